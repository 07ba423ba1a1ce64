/*
 * Asks whether to overwrite a file that already exists in the destination, showing the name held
 * in the public fileName field. Each of the four buttons sets its own SSConstants return code
 * (yes, yes-to-all, no, cancel) and closes the dialog, so the caller reads the choice from open().
 * fileName must be set before open(), because it is read only when the dialog area is built.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SSConstants;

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

/** <pre>
 * Purpose	- FileOverrideDialog class is used to get approval from user to 
 * 				override the files.
 * Sample Code to use this Class <br/> <code>FileOverrideDialog ovrDlg = new FileOverrideDialog(shell);<br/>
 *					ovrDlg.fileName = destFile.getName(); <br/>
 *					int ovrrride = ovrDlg.open(); <br/></code>
 * </pre>
 */
public class FileOverrideDialog extends Dialog {

	/** Name of the file to be kept on screen. */
	public String fileName;
	/**
	 * Set in configureShell and sized at the end of createDialogArea.
	 */
	private Shell shell;
	
	/**
	 * Instantiates a new file override dialog.
	 *
	 * @param parentShell the parent shell
	 */
	public FileOverrideDialog(final Shell parentShell) {
		super(parentShell);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Warning");
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(final Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
	
		// Four columns let the three message labels span the full width while the four buttons
		// share the last row, one per column.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginLeft = 20;
		gridLayout.marginTop = 25;	
		gridLayout.marginBottom = 10;
		composite.setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.horizontalSpan = 4;
		gridData.widthHint = 373;
		
		// Displays the existing file message.
		Label lblMsg = new Label(composite,SWT.NONE);
		lblMsg.setText("Destination directory already has a file");
		lblMsg.setLayoutData(gridData);
		
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.horizontalSpan = 4;
		// A height of two text lines, with SWT.WRAP on the label, lets a long file name wrap
		// instead of widening the dialog.
		gridData.heightHint = convertHeightInCharsToPixels(2);
		gridData.widthHint = 250;
		final Label lblMsg1 = new Label(composite, SWT.WRAP);
		// A null fileName leaves the name label blank.
		if(fileName!=null) {
			lblMsg1.setText(fileName);
		}
		lblMsg1.setLayoutData(gridData);
		
		gridData = new GridData();
		gridData.horizontalSpan = 4;
		gridData.widthHint = 250;		
		gridData.verticalIndent = 15;
		Label lblMsg2 = new Label(composite,SWT.NONE);
		lblMsg2.setText("Override?");
		lblMsg2.setLayoutData(gridData);

		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 80;
		gridData.verticalIndent = 10;
		Button btnYes = new Button(composite,SWT.PUSH);
		btnYes.setText("&Yes");
		btnYes.setLayoutData(gridData);
			
		btnYes.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}			
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The value the caller gets back from open() for overwriting this one file.
				setReturnCode(SSConstants.ID_YES);
				close();				
			}
		});
		
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 80;
		gridData.verticalIndent = 10;
		Button btnYesAll = new Button(composite,SWT.PUSH);
		btnYesAll.setText("Yes&ALL");
		btnYesAll.setLayoutData(gridData);
			
		btnYesAll.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
			}			
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The value the caller gets back from open() for overwriting this file and the
				// ones that follow.
				setReturnCode(SSConstants.ID_YESALL);
				close();				
			}
		});
		
		Button btnNo = new Button(composite, SWT.PUSH);
		GridData gd_btnNo = new GridData(SWT.LEFT, SWT.BOTTOM, false, false, 1, 1);
		btnNo.setLayoutData(gd_btnNo);
		btnNo.setText("&No");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 80;
		gridData.verticalIndent = 10;
		// The same 80-pixel width and 10-pixel indent as the other buttons keeps the row even.
		btnNo.setLayoutData(gridData);
			
		btnNo.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				
			}
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// The value the caller gets back from open() for keeping the existing file.
				setReturnCode(SSConstants.ID_NO);
				close();				
			}
		});
		
		Button btnCancel = new Button(composite,SWT.PUSH);
		btnCancel.setText("&Cancel");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 80;
		gridData.verticalIndent = 10;
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The value the caller gets back from open() for stopping the whole operation.
				setReturnCode(SSConstants.ID_CANCEL);
				close();				
			}
		});		
		shell.setSize(composite.getSize());
		// pack runs last, so the final size comes from the controls' width hints.
		shell.pack();
		return composite;
	}
}
