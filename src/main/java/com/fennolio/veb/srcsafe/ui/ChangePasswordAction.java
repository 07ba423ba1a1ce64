/*
 * Opens a change-password dialog supplied by another plugin. run loads the class named by the
 * plugin info from that plugin's bundle and looks for a public constructor taking a single SWT
 * Shell. It builds an instance with the stored shell and, if the result is a JFace Dialog, opens
 * it and returns. Nothing happens when the plugin info is null.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.helper.SSPluginInfo;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.lang.reflect.Constructor;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.Bundle;

public class ChangePasswordAction extends Action implements IVeBWorkbenchAction {


	
	SSPluginInfo ssPluginItem;
	Shell objShell;

	public void dispose() {
	}

	public ChangePasswordAction(Shell objShell, SSPluginInfo ssPluginItem){
		this.ssPluginItem =ssPluginItem;
		this.objShell = objShell;
	}
	
	public void init(IWorkbenchWindow window) {
		
	}

	public void run() {
		run(this);
	}

	/**
	 * Invocation function
	 * 
	 * @param action
	 */
	public void run(IAction action) {
		if (ssPluginItem != null) {
			Bundle pluginBundle;
			Class changePasswordDialog = null;
			Object changePasswordDialogObject = null;
			try {
				pluginBundle = Platform.getBundle(ssPluginItem
						.getDeclaringPluginId());
				changePasswordDialog = pluginBundle.loadClass(ssPluginItem
						.getChangePasswordClass());
				if (changePasswordDialog != null) {
					Constructor[] constructors = changePasswordDialog
							.getConstructors();
					for (Constructor currentConstructor : constructors) {
						// Matches the parameter by fully qualified class name; constructors of any
						// other shape are skipped.
						if (currentConstructor.getParameterTypes().length == 1) {
							if (currentConstructor.getParameterTypes()[0]
									.getName().equals(
											"org.eclipse.swt.widgets.Shell")) {
								try {
									changePasswordDialogObject = currentConstructor
											.newInstance(objShell);
									// JFace dialogs block in open by default. No alias table is
									// refreshed: the Open Source Control Database dialog that holds
									// one is closed while this menu runs.
									if (changePasswordDialogObject instanceof Dialog) {
										((Dialog) changePasswordDialogObject)
												.open();
										((Dialog) changePasswordDialogObject)
												.close();
										// Stops at the first constructor that yields a Dialog; an
										// instance of another type is dropped and the search goes
										// on.
										return;
									}
								} catch (Exception e) {
									// A failing constructor is logged and the loop tries the next
									// one.
									VeBLogger.getInstance().log(
											e.getMessage()); 
								}
							}
						}
					}
				}
			} catch (ClassNotFoundException e) {
				// Reached when the bundle lacks the named class; only the message is logged.
				VeBLogger.getInstance().log(e.getMessage());
			}

		}
	}
	
}
