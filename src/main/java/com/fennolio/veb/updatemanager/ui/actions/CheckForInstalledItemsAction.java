/*
 * Opens an InstallationDetailsDialog when the action runs, with run() passing itself to
 * run(IAction); dispose and init are empty, and the window given to the constructor is stored but
 * the dialog is built from the active window instead.
 */
package com.fennolio.veb.updatemanager.ui.actions;

import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.updatemanager.ui.InstallationDetailsDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CheckForInstalledItemsAction extends Action implements IVeBWorkbenchAction{
	IWorkbenchWindow window; 

	public CheckForInstalledItemsAction(IWorkbenchWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void dispose() {
	}

	@Override
	public void init(IWorkbenchWindow window) {
	}

	@Override
	public void run() {
		run(this);
	}

	public void run(IAction action) {
		// Both the parent shell and the window argument are taken from the workbench's active
		// window when the action runs.
		InstallationDetailsDialog install = new InstallationDetailsDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		install.open();
	}

}
