package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.srcsafe.core.SSConstants;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks, before an add (40) or a check-in (70) that records a patch, for the issue the change
 * belongs to: its type, which becomes the patch ID prefix ("EIP", "SP", "Tag" or "Imported Patch"),
 * its number, and whether the patches already associated with it should be listed. The values are
 * read back after open(); without open() they stay "EIP", "" and false.
 */
public class SSEIPCheckInDialog extends Dialog {

	/** issue types offered, as SSCommentsDialog.setIssueType expects them */
	private static final String[] ISSUE_TYPES = { "EIP", "SP", "Tag", "Imported Patch" };

	private int dialogType;
	private Combo comboIssueType;
	private Text txtIssueNo;
	private Button chkDisplayAssociatedPatch;

	private String issueType = ISSUE_TYPES[0];
	private String issueNo = "";
	private boolean isDisplayAssociatedPatch;

	/**
	 * @param parentShell
	 * @param dialogType 40 for add, 70 for check-in
	 */
	public SSEIPCheckInDialog(Shell parentShell, int dialogType) {
		super(parentShell);
		this.dialogType = dialogType;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		if (dialogType == SSConstants.ID_CHECK_IN) {
			newShell.setText("Check In - Patch Information");
		} else {
			newShell.setText("Add to Source Control - Patch Information");
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));

		Label lblIssueType = new Label(composite, SWT.NONE);
		lblIssueType.setText("Issue Type:");
		comboIssueType = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboIssueType.setItems(ISSUE_TYPES);
		comboIssueType.select(0);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		comboIssueType.setLayoutData(gridData);

		Label lblIssueNo = new Label(composite, SWT.NONE);
		lblIssueNo.setText("Issue No:");
		txtIssueNo = new Text(composite, SWT.LEFT | SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(30);
		txtIssueNo.setLayoutData(gridData);

		chkDisplayAssociatedPatch = new Button(composite, SWT.CHECK);
		chkDisplayAssociatedPatch.setText("Display associated patches");
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		chkDisplayAssociatedPatch.setLayoutData(gridData);

		return composite;
	}

	/**
	 * Keeps the entered values, which are read after the widgets are gone.
	 */
	@Override
	protected void okPressed() {
		issueType = comboIssueType.getText();
		issueNo = txtIssueNo.getText().trim();
		isDisplayAssociatedPatch = chkDisplayAssociatedPatch.getSelection();
		super.okPressed();
	}

	public String getIssueType() {
		return issueType;
	}

	public String getIssueNo() {
		return issueNo;
	}

	public boolean isDisplayAssociatedPatch() {
		return isDisplayAssociatedPatch;
	}
}
