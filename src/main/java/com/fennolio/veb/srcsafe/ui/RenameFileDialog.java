/*
 * Asks for a new file name, prefilled with the given one, and hands it back trimmed through
 * getFileName after OK. A modify listener enables the OK button only while the trimmed text is
 * non-empty and contains no backslash, slash, |, <, >, *, :, ?, &, double quote or space.
 * okPressed refuses to close while that button is disabled.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class RenameFileDialog extends Dialog implements SelectionListener {

	private Shell shell;
	private Button btnOk;
	private Button btnCancel;
	private Text renameFileText;
	/**
	 * Holds the name passed in until a successful OK replaces it with the trimmed text; Cancel
	 * leaves it unchanged.
	 */
	private String fileName;

	public RenameFileDialog(Shell parentShell,String fileName) {
		super(parentShell);
		this.shell = parentShell;
		this.fileName=fileName;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);	
		this.shell = newShell;
		this.shell.setText("Rename");		
	}

	@Override
	protected Control createDialogArea(Composite composite) {
		composite = (Composite) super.createDialogArea(composite);
		// Three columns: label, text field and OK on the first row, then Cancel alone on the next
		// row, spanning all three and right-aligned.
		GridLayout gridLayout = new GridLayout(3, false);
		composite.setLayout(gridLayout);

		GridData gridData1 = new GridData();		
		gridData1.horizontalSpan = 1;
		Label lblRenameFile = new Label(composite, SWT.NONE);
		lblRenameFile.setText("Rename File : ");
		lblRenameFile.setLayoutData(gridData1);

		renameFileText = new Text(composite, SWT.BORDER);
		GridData gridData2 = new GridData();
		gridData2.horizontalSpan = 1;			
		gridData2.widthHint = convertWidthInCharsToPixels(20);
		renameFileText.setLayoutData(gridData2);
		// The text is set before the modify listener is added and before btnOk exists, so this
		// prefill never runs the check that reads btnOk. OK therefore starts enabled whatever name
		// was passed in.
		if(fileName!=null)
		{
			renameFileText.setText(fileName);
		}
		renameFileText.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Trimming happens before the character test, so outer spaces pass but inner ones
				// do not: " a.txt " enables OK, while "my file.txt" disables it.
				btnOk.setEnabled(!(renameFileText.getText().trim().length()<=0 
						|| renameFileText.getText().trim().matches(".*[\\\\/|<>*:?&\" ].*")));
			}
		});

		btnOk = new Button(composite, SWT.PUSH);
		btnOk.setText("OK");
		GridData gridData=new GridData();
		gridData.widthHint=70;
		btnOk.setLayoutData(gridData);
		btnOk.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// This button only fires while enabled, and okPressed then stores the same trimmed
				// value again.
				fileName = renameFileText.getText().trim();
				RenameFileDialog.this.okPressed();
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel");
		GridData gridData3=new GridData();
		gridData3.widthHint=71;
		gridData3.horizontalSpan=3;
		gridData3.horizontalAlignment=SWT.END; 
		btnCancel.setLayoutData(gridData3);
		btnCancel.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				widgetDefaultSelected(e);
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				// The return code is set to CANCEL explicitly, and fileName keeps its earlier
				// value.
				RenameFileDialog.this.setReturnCode(CANCEL);
				RenameFileDialog.this.cancelPressed();			
			}
		});

		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		return composite;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
	}
	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	@Override
	protected void okPressed() {
		// The name rules of the dialog's own OK apply to the standard OK and Enter too.
		if (!btnOk.isEnabled())
			return;
		fileName = renameFileText.getText().trim();
		super.okPressed();
	}
	public String getFileName(){
		return fileName;
	}

}
