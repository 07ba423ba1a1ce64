/*
 * Shows the login dialog on the SWT display thread and then hands out the database name, user or
 * password entered in it. getInstance builds a new object on each call, so call login on the same
 * instance before getLoginParam, which otherwise returns null, as it does for unknown selectors.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.ui.SSLoginDialog;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class DBLoginUI {
	private SSLoginDialog dialog;	//Dialog where user inputs DB details
	
	public static DBLoginUI getInstance() {
		return new DBLoginUI();
	}
	
	public boolean login(final String dbName, final String user,
			final String password, final SrcSafeObject ssObj) throws Exception {
      	if (dialog == null) {
      		// syncExec waits for the block to end, so dialog is already set when its return code
      		// is read below.
      		Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					dialog = new SSLoginDialog(
							PlatformUI.getWorkbench().getActiveWorkbenchWindow()
							.getShell(), ssObj);
					dialog.setDBName(dbName);
					dialog.open();
				}
			});
      	}
		// Any return code other than 0 throws SSItemException, so this method never returns false.
		if (dialog.getReturnCode() == 0) {
			// User has confirmed the login details
			return true;
		} else {
			throw new SSItemException();
		}
	}
	
	public String getLoginParam(int value) {
		if (dialog == null)
			return null;
		
		switch (value) {
		case SSConstants.SS_LOGIN_DB_NAME:
			   return dialog.getDBName();
		case SSConstants.SS_LOGIN_USER:
			   return dialog.getUser();
			   
		case SSConstants.SS_LOGIN_PASSWORD:
			   return dialog.getPassword();
		default:
			   return null;
		}
	}
}
