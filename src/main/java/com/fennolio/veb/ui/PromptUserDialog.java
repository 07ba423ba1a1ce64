/*
 * Asks the user, when an alias name already exists, whether to add the new setting as a mirror or
 * to replace the existing one. The constructor keeps the message, and while the dialog opens JFace
 * calls configureShell and then createDialogArea, which shows the message above two push buttons.
 * Each button sets a return code, ID_ADD_A_MIRROR (10) or ID_REPLACE (20), and closes the dialog,
 * so the caller reads getReturnCode after open returns. Any other code means neither button was
 * chosen.
 */
package com.fennolio.veb.ui;

import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

class PromptUserDialog extends Dialog {

	public Shell shell;
	/**
	 * These values sit apart from the JFace OK and Cancel codes (0 and 1), so a caller can tell
	 * the two choices apart from a plain close.
	 */
	public static final int ID_ADD_A_MIRROR = 10;
	public static final int ID_REPLACE = 20;

	private String message;

	public PromptUserDialog(Shell parentShell, String msg){
		super(parentShell);

		shell = parentShell;
		message = msg;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);

		// Swaps the parent shell stored by the constructor for the dialog's own shell, which
		// createDialogArea later sizes and places. JFace configures the shell before it builds the
		// contents.
		this.shell = shell;
		this.shell.setText("Visual eBIOS");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout gridLayout = new GridLayout(3, false);
		gridLayout.marginLeft = 10;
		gridLayout.marginTop = 10;
		gridLayout.marginBottom = 10;
		composite.setLayout(gridLayout);

		// The label spans the whole row, so both buttons start on the row below it.
		GridData gridData = new GridData();
		gridData.horizontalSpan = 4;
		gridData.widthHint = 398;
		Label lblMsg = new Label(composite, SWT.WRAP);
		lblMsg.setText(message);
		lblMsg.setLayoutData(gridData);

		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 30;
		gridData.verticalIndent = 10;

		Button addAsMirrorButton = new Button(composite, SWT.PUSH);
		addAsMirrorButton.setText("Add as a Mirror");
		addAsMirrorButton.setLayoutData(gridData);
		addAsMirrorButton.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				setReturnCode(PromptUserDialog.ID_ADD_A_MIRROR);
				close();
			}
		});

		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 90;
		gridData.verticalIndent = 10;

		Button replaceButton = new Button(composite, SWT.PUSH);
		replaceButton.setText("Replace");
		replaceButton.setLayoutData(gridData);
		replaceButton.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				setReturnCode(PromptUserDialog.ID_REPLACE);
				close();
			}
		});



		// Packs the shell to its preferred size once the contents exist, then places it using that
		// final size.
		shell.setSize(composite.getSize());
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));

		return composite;
	}
}
