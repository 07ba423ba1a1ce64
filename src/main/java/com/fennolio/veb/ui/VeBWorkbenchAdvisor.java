package com.fennolio.veb.ui;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.ide.IDE;

import com.fennolio.veb.srcsafe.core.SSPluginsIdentifier;

/**
 * VeBWorkbenchAdvisor - opens VeB's windows in the VeB perspective.
 */
public class VeBWorkbenchAdvisor extends WorkbenchAdvisor {

	public void initialize(IWorkbenchConfigurer configurer) {
		super.initialize(configurer);
		// The explorers show workspace resources: their adapters come from the IDE
		IDE.registerAdapters();
		// The source-control back ends (alias dialogs, commanders) are known before the menus are built
		SSPluginsIdentifier.getInstance().populateSSPlugins();
		// and the aliases, which Clear Connection Data lists
		AliasHelper.getInstance().loadAliases();
	}

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		return new VeBWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return VeBPerspective.ID;
	}
}
