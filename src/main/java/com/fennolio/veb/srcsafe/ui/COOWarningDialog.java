/*
 * Shows a warning message with a "do not show again" checkbox and its own OK and Cancel buttons,
 * titled by dialogType. setMessage must be called before open, because createDialogArea splits the
 * message to size the label. Both buttons share one listener that tells them apart by the integer
 * stored with setData. OK writes the inverted checkbox state to a preference for the COO and
 * add-directory types, records it for isApplyaAll and closes; Cancel just closes.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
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

public class COOWarningDialog extends Dialog implements SelectionListener {
	public Shell shell;
	private String message;
	private Button btnDoNotShow;
	private Button btnOk;
	private Button btnCancel;
	private int dialogType;
	private boolean isapplyAll = false;

	public COOWarningDialog(Shell parentShell, int dialogType) {
		super(parentShell);
		this.dialogType = dialogType;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		if (this.dialogType == SSConstants.ID_COO) {
			this.shell.setText("Source Control");
		} else {
			this.shell.setText("Visual eBIOS");
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout gridLayout = (GridLayout) composite.getLayout();
		gridLayout.numColumns = 2;
		Label label = new Label(composite, SWT.WRAP);
		GridData gd_label = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2,
				1);
		// Width grows 20 pixels per line beyond two: a four-line message gives lineCount 2 and
		// width 340, and a single line gives -1 and width 280; the height stays at five character
		// rows.
		int lineCount = message.split("\n").length - 2;
		gd_label.heightHint = convertHeightInCharsToPixels(5);
		gd_label.widthHint = 300 + (lineCount * 20);
		label.setLayoutData(gd_label);
		label.setText(message);

		btnDoNotShow = new Button(composite, SWT.CHECK);
		btnDoNotShow.setText("Do not show this message again.");

		// Empty label fills the second column beside the checkbox, so OK and Cancel start a new
		// row.
		new Label(composite, SWT.NONE);

		btnOk = new Button(composite, SWT.NONE);
		GridData gd_btnOk = new GridData(SWT.CENTER, SWT.CENTER, false, false,
				1, 1);
		gd_btnOk.widthHint = 100;
		btnOk.setLayoutData(gd_btnOk);
		btnOk.setText(IDialogConstants.OK_LABEL);
		btnOk.addSelectionListener(this);
		btnOk.setData(0);

		btnCancel = new Button(composite, SWT.NONE);
		GridData gd_btnCancel = new GridData(SWT.LEFT, SWT.CENTER, false, false,
				1, 1);
		gd_btnCancel.widthHint = 100;
		btnCancel.setLayoutData(gd_btnCancel);
		btnCancel.setText(IDialogConstants.CANCEL_LABEL);
		btnCancel.addSelectionListener(this);
		btnCancel.setData(1);

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Do nothing
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		int button_id = (Integer) e.widget.getData();
		switch (button_id) {

		case 0:
			if (dialogType == SSConstants.ID_COO) {
				// The preference means "show the warning", so a checked box stores false.
				SrcSafeUtils
						.getPreferenceStore()
						.setValue(
								"ToolsOptionsSourceControlShowCOOWarning",
								!btnDoNotShow.getSelection());
			} else if (dialogType == SSConstants.ID_SSADD_DIR) {
				SrcSafeUtils.getPreferenceStore().setValue(
						"ToolsOptionsSourceControlShowAddWarning",
						!btnDoNotShow.getSelection());
			}
			// Stays false on Cancel, so isApplyaAll is true only after OK with the box checked.
			isapplyAll = btnDoNotShow.getSelection();
			okPressed();
			break;
		case 1:
			cancelPressed();
			break;
		}

	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void setMessage(String message) {
		this.message = message;

	}

	public boolean isApplyaAll() {
		return this.isapplyAll;
	}

}
