/*
 * Configures each VeB workbench window: VeBActionBarAdvisor fills its menus, preWindowOpen sets a
 * 1200 by 900 initial size with status line and progress indicator but no cool bar, and
 * postWindowOpen creates the Log view and updates the window title.
 */
package com.fennolio.veb.ui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import com.fennolio.veb.views.LogView;

/**
 * VeBWorkbenchWindowAdvisor - VeB's main window: menus, status line, title.
 */
public class VeBWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	public VeBWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new VeBActionBarAdvisor(configurer);
	}

	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
		configurer.setInitialSize(new Point(1200, 900));
		configurer.setShowCoolBar(false);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
	}

	public void postWindowOpen() {
		// VeBLogger's messages reach the Log view only once the view exists
		try {
			// VIEW_CREATE creates the view without bringing it to the front, so the page keeps its
			// focus.
			getWindowConfigurer().getWindow().getActivePage().showView(LogView.ID, null, IWorkbenchPage.VIEW_CREATE);
		} catch (PartInitException e) {
			// A failure to create the Log view is only logged, and the title is still updated.
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		CommonUtils.updateTitle();
	}
}
