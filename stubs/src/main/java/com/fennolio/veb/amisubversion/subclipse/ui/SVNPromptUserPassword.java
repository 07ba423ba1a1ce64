// Stands in for the password prompt that Subclipse's UI plug-in registers (served nowhere): when Subversion asks for
// credentials, a dialog asks the user for user name and password, and the answer is handed to Subversion.
package com.fennolio.veb.amisubversion.subclipse.ui;

import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.tigris.subversion.svnclientadapter.ISVNPromptUserPassword;

/**
 * Asks on the workbench's UI thread; without a running workbench (RoboVeB, tests) nobody is asked
 * and the answer is "no". getUsername and getPassword give the last answer; it is kept for the
 * session, so the user is asked once per realm and again only when Subversion refuses the answer.
 */
public class SVNPromptUserPassword implements ISVNPromptUserPassword {
	private String username;
	private String password;
	private boolean allowedSave;
	/** The last user name and password given for each realm in this session. */
	private final HashMap<String, String[]> answers = new HashMap<String, String[]>();

	public boolean prompt(final String realm, final String user, final boolean maySave) {
		// Subversion asks at the first try of each operation with a suggested user, and again after
		// a refused answer with none: the first try gets the answer given for the realm before.
		String[] answer = answers.get(realm);
		if (user != null && answer != null) {
			username = answer[0];
			password = answer[1];
			allowedSave = false;
			return true;
		}
		if (!PlatformUI.isWorkbenchRunning()) {
			return false;
		}
		final boolean[] answered = new boolean[1];
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				// The user Subversion suggests (from its cache), else the last one given.
				LoginDialog dialog = new LoginDialog(display.getActiveShell(), realm,
						user != null && !user.isEmpty() ? user : username);
				answered[0] = dialog.open() == Window.OK;
				if (answered[0]) {
					username = dialog.user;
					password = dialog.password;
					answers.put(realm, new String[] { username, password });
				}
			}
		});
		allowedSave = answered[0] && maySave;
		return answered[0];
	}

	/**
	 * Subversion asks this before it keeps a password unencrypted in its cache.
	 */
	public boolean askYesNo(final String realm, final String question, boolean yesIsDefault) {
		if (!PlatformUI.isWorkbenchRunning()) {
			return false;
		}
		final boolean[] yes = new boolean[1];
		final Display display = PlatformUI.getWorkbench().getDisplay();
		display.syncExec(new Runnable() {
			public void run() {
				yes[0] = MessageDialog.openQuestion(display.getActiveShell(), realm, question);
			}
		});
		return yes[0];
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public boolean userAllowedSave() {
		return allowedSave;
	}

	public int askTrustSSLServer(String info, boolean allowPermanently) {
		return Reject;
	}

	public boolean promptUser(String realm, String username, boolean maySave) {
		return false;
	}

	public String askQuestion(String realm, String question, boolean showAnswer, boolean maySave) {
		return null;
	}

	public boolean promptSSH(String realm, String username, int sshPort, boolean maySave) {
		return false;
	}

	public String getSSHPrivateKeyPath() {
		return null;
	}

	public String getSSHPrivateKeyPassphrase() {
		return null;
	}

	public int getSSHPort() {
		return -1;
	}

	public boolean promptSSL(String realm, boolean maySave) {
		return false;
	}

	public String getSSLClientCertPassword() {
		return null;
	}

	public String getSSLClientCertPath() {
		return null;
	}

	/**
	 * The realm (server and repository name), then user name and password.
	 */
	private static class LoginDialog extends Dialog {
		private final String realm;
		private String user;
		private String password;
		private Text txtUser;
		private Text txtPassword;

		LoginDialog(Shell parentShell, String realm, String user) {
			super(parentShell);
			this.realm = realm;
			this.user = user;
		}

		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("Subversion Login");
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			composite.setLayout(new GridLayout(2, false));
			Label lblRealm = new Label(composite, SWT.NONE);
			lblRealm.setText(realm);
			lblRealm.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1));
			new Label(composite, SWT.NONE).setText("User name:");
			txtUser = new Text(composite, SWT.BORDER);
			GridData fieldData = new GridData(SWT.FILL, SWT.CENTER, true, false);
			fieldData.widthHint = convertWidthInCharsToPixels(30);
			txtUser.setLayoutData(fieldData);
			if (user != null) {
				txtUser.setText(user);
			}
			new Label(composite, SWT.NONE).setText("Password:");
			txtPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
			txtPassword.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
			if (user != null && !user.isEmpty()) {
				txtPassword.setFocus();
			}
			return composite;
		}

		@Override
		protected void okPressed() {
			user = txtUser.getText().trim();
			password = txtPassword.getText();
			super.okPressed();
		}
	}
}
