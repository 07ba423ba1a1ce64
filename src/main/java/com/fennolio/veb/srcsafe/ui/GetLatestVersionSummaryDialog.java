package com.fennolio.veb.srcsafe.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the summary of what getting the latest labelled project changes (the text of
 * VeBProject.compare) and asks whether to go on. open() returns 0 (OK) to update the project.
 */
public class GetLatestVersionSummaryDialog extends Dialog {

	private String pageText = "";

	public GetLatestVersionSummaryDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Sets the summary to show; must be called before open().
	 * 
	 * @param summary
	 */
	public void setPageText(StringBuffer summary) {
		pageText = summary.toString();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Get Latest Version Summary");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));

		Label lblMessage = new Label(composite, SWT.NONE);
		lblMessage.setText("The project will be updated as follows. Do you want to continue?");

		Text txtSummary = new Text(composite, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.widthHint = convertWidthInCharsToPixels(80);
		gridData.heightHint = convertHeightInCharsToPixels(20);
		txtSummary.setLayoutData(gridData);
		txtSummary.setText(pageText);

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, "Update", true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
}
