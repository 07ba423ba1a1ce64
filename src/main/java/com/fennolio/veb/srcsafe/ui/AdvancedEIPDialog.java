package com.fennolio.veb.srcsafe.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks, before files are added to source control, for the issue (EIP) number the addition belongs
 * to. The number may be left empty; the comment dialog is then skipped. getIssueNo returns the
 * trimmed entry after OK, "" otherwise.
 */
public class AdvancedEIPDialog extends Dialog {

	private Text txtIssueNo;
	private String issueNo = "";

	/**
	 * @param parentShell
	 * @param dialogType 40 for add
	 */
	public AdvancedEIPDialog(Shell parentShell, int dialogType) {
		super(parentShell);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Add to Source Control");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(2, false));

		Label lblIssueNo = new Label(composite, SWT.NONE);
		lblIssueNo.setText("EIP No (optional):");
		txtIssueNo = new Text(composite, SWT.LEFT | SWT.BORDER);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = convertWidthInCharsToPixels(30);
		txtIssueNo.setLayoutData(gridData);

		return composite;
	}

	@Override
	protected void okPressed() {
		issueNo = txtIssueNo.getText().trim();
		super.okPressed();
	}

	public String getIssueNo() {
		return issueNo;
	}
}
