/*
 * Opens an AvailableUpdatesDialog only after the update site location from the VeBUpdateManager
 * singleton passes two ordered checks. The location must be non-empty and must pass
 * isUpdateSiteLocationValid. Either failure shows an error on the stored window's shell and
 * returns without opening the dialog.
 */
package com.fennolio.veb.updatemanager.ui.actions;

import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.updatemanager.ui.AvailableUpdatesDialog;
import com.fennolio.veb.updatemanager.ui.VeBUpdateManager;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class CheckForUpdatesAction extends Action implements IVeBWorkbenchAction{
	IWorkbenchWindow window;

	public CheckForUpdatesAction(IWorkbenchWindow window)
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
		// The dialog is constructed on the active window's shell before the checks run.
		AvailableUpdatesDialog availUpdate = new AvailableUpdatesDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		VeBUpdateManager vebUpdateManager = VeBUpdateManager.getInstance();
		String updateSiteLocation = vebUpdateManager.getUpdateSiteLocation();
		// An empty location means nothing is configured, so this check runs before validation.
		if(updateSiteLocation.isEmpty())
		{
			MessageDialog.openError(window.getShell(), "VisualeBios", "Update Site is not configured in Tools -> Options -> WorkspaceTab.");
			return;
		}
		else if (!vebUpdateManager.isUpdateSiteLocationValid(updateSiteLocation))
		{
			MessageDialog.openError(window.getShell(), "Invalid URL", "The URL configured in Tools -> Options -> WorkspaceTab is not a valid one.");
			return;
		}
		// Reached only when the location is non-empty and valid.
		availUpdate.open();
	}

}
