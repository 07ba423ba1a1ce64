/*
 * Collects server, user, old and new password, and on OK changes the password through a
 * short-lived RSSCommander. On failure it shows the commander's last error and stays open; on
 * success it confirms and closes. The shell field starts as the parent shell and is replaced in
 * configureShell by the dialog's own shell. initializeBounds and the message boxes then use that
 * shell.
 */
package com.fennolio.veb.srcsafe.rss.ui;

import com.fennolio.veb.srcsafe.rss.core.RSSCommander;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for changing the password of a user on an RSS server
 *
 */
public class RSSChangePasswordDialog extends Dialog {
	
	private Shell shell;
	private Text txtServer;
	private Text txtUsername;
	private Text txtOldPassword;
	private Text txtNewPassword;
	
	public RSSChangePasswordDialog(Shell parentShell) {
		super(parentShell);
		this.shell = parentShell;
		setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.RESIZE);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// This replacement must happen before initializeBounds, so the dialog itself is positioned
		// rather than its parent window.
		this.shell = newShell;
		newShell.setText("Change RSS Password");
    }
	
	@Override
    protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 10;
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;
		gridLayout.verticalSpacing = 7;
		composite.setLayout(gridLayout);
		
		txtServer = createField(composite, "Server:", SWT.BORDER);
		txtUsername = createField(composite, "User:", SWT.BORDER);
		txtOldPassword = createField(composite, "Old password:", SWT.PASSWORD | SWT.BORDER);
		txtNewPassword = createField(composite, "New password:", SWT.PASSWORD | SWT.BORDER);
		return composite;
	}
	
	/**
	 * Each call adds one row to the two-column grid: a caption and a text 200 pixels wide. The
	 * order of the calls therefore sets the order of the rows.
	 */
	private Text createField(Composite composite, String label, int style) {
		Label lbl = new Label(composite, SWT.NONE);
		lbl.setText(label);
		
		GridData gridDataField = new GridData();
		gridDataField.widthHint = 200;
		Text txt = new Text(composite, style);
		txt.setLayoutData(gridDataField);
		return txt;
	}
	
	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		//set the initial location of the dialog
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
	}
	
	/**
	 * Changes the password on the server; on failure the dialog stays open with the server's message.
	 */
	@Override
	protected void okPressed() {
		RSSCommander commanderObj = new RSSCommander("RSS", "");
		// Server and user are trimmed but both passwords are passed exactly as typed, so leading
		// or trailing spaces count as part of a password.
		boolean changed = commanderObj.changePassword(txtServer.getText().trim(), txtUsername.getText().trim(),
				txtOldPassword.getText(), txtNewPassword.getText());
		// The database is closed before the result is checked; the error text is still read from
		// the commander afterwards.
		commanderObj.closeDB();
		if (!changed) {
			MessageDialog.openError(shell, "Visual eBIOS", commanderObj.getLastErrorMessage());
			// Returning without super.okPressed keeps the dialog open with the fields as entered,
			// so the user can correct them and retry.
			return;
		}
		MessageDialog.openInformation(shell, "Visual eBIOS", "The password has been changed.");
		super.okPressed();
	}
}
