package com.fennolio.veb.ui.actions;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.cppch.core.SuppressionManager;
import com.fennolio.veb.srcsafe.core.VeBSSActionManager;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.views.ModuleExplorerView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * File > Close Project: the active project is closed, the views that show it are emptied and the
 * project and build actions are turned off. The build actions turn it on and off by its id.
 */
public class CloseProjectAction extends Action implements IVeBWorkbenchAction {

	private IWorkbenchWindow window;

	public CloseProjectAction(IWorkbenchWindow window) {
		this.window = window;
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void dispose() {
	}

	public void run() {
		VeBCorePluginActivator.getDefault().setActiveProject(null);
		CommonUtils.setActiveProject(null);
		CommonUtils.resetSelectedObject();
		IViewPart moduleView = window.getActivePage().findView(ModuleExplorerView.ID);
		if (moduleView != null)
			((TreeViewer) moduleView.getViewSite().getSelectionProvider()).setInput(null);
		SuppressionManager.refreshView();
		VeBPluginActivator.getDefault().getVeBActionManager().handleProjectClosedEvent();
		VeBSSActionManager.getDefault().handleProjectClosedState();
		CommonUtils.updateTitle();
	}
}
