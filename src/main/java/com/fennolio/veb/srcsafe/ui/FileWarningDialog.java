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

/**
 * Class displays the File Warning dialog to the User in case of File Access Failures.
 * The dialog provides options like Abort, Retry, Ignore and Ignore All.
 */

public class FileWarningDialog extends Dialog {
	
	/**
	 * Holds the parent shell until configureShell() replaces it with this dialog's own shell,
	 * which createDialogArea() then sizes.
	 */
	public Shell shell;           // represents the entire dialog.
	private String errMsg;        // holds the error message to be displayed in the content area.
	
	/**
	 * Dialog Constructor
	 * 
	 * @param parentShell     - Shell representing the parent
	 * @param errMsg          - Error text if any.
	 */
	public FileWarningDialog(Shell parentShell, String errMsg) {
		super(parentShell);
		shell = parentShell;
		this.errMsg = errMsg;
	}

	/**
	 * Called to configure the shell by the <code> open() </code>
	 * method before the shell appears
	 *
	 * @param shell the shell configured
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Source Control");
	}

	/**
	 * creates the dialog's content area where the error message is displayed.
	 * Four buttons i.e. Abort, Retry, Ignore and Ignore All are introduced each one of them 
	 * provides a specific handling to the error callback received.
	 * 
	 * @param parent - parent Composite of this dialog
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// Four columns: the message label spans all four, then the four buttons sit one per column
		// on a single row.
		GridLayout gridLayout = new GridLayout(4, false);                 // declaring the Layout.
		gridLayout.marginLeft = 10;
		gridLayout.marginTop = 10;
		gridLayout.marginBottom = 10;
		composite.setLayout(gridLayout);
		
		GridData gridData = new GridData();
		gridData.horizontalSpan = 4;
		// Ten text lines at the current font give long messages room to wrap within the 398-pixel
		// width.
		gridData.heightHint = this.convertHeightInCharsToPixels(10);
		gridData.widthHint = 398;
		Label lblMsg = new Label(composite, SWT.WRAP);    // Label to display the Error message.
		// A null or empty message falls back to a fixed socket-closed text, so the label is never
		// blank.
		if ((errMsg == null) || (errMsg.isEmpty())) {
			lblMsg.setText("Error: Failed to access Source Control. Remote socket was closed");
		} else {
			lblMsg.setText("Error: " + errMsg);
		}
		
		lblMsg.setLayoutData(gridData);
		
		// Each control gets its own GridData, since SWT layout data must not be shared between
		// controls.
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 77;
		gridData.horizontalIndent = 30;
		gridData.verticalIndent = 10;
		Button abort = new Button(composite, SWT.PUSH);                             // Abort button
		abort.setText("&Abort");
		abort.setLayoutData(gridData);
		abort.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				// Default selection, such as pressing Enter on the focused button, acts exactly
				// like a click.
				widgetSelected(arg0);
			}

			/**
			 * Sets the return code to ABORT. This can be used by callers to handle the events accordingly. Returns the 
			 * control to the caller.
			 */
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				 // Callers read these codes from getReturnCode() after open(): Abort, Retry,
				 // Ignore and IgnoreAll return 3, 4, 5 and 9, so any change here must match the
				 // values every caller checks.
				 setReturnCode(SSConstants.ID_ABORT);
				 close();
			}
			
		});
		
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 80;
		gridData.verticalIndent = 10;
		Button retry = new Button(composite, SWT.PUSH);                             // Retry button
		retry.setText("&Retry");
		retry.setLayoutData(gridData);
		retry.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}

			/**
			 * Sets the return code to RETRY. This can be used by callers to handle the events accordingly. Returns the 
			 * control to the caller.
			 */
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				setReturnCode(SSConstants.ID_RETRY);
				close();
			}
			
		});
		

		Button ignore = new Button(composite, SWT.PUSH);
		GridData gridDataIgnore = new GridData();
		gridDataIgnore.horizontalSpan = 1;
		gridDataIgnore.widthHint = 80;
		gridDataIgnore.verticalIndent = 10;
		ignore.setText("&Ignore");
		ignore.setLayoutData(gridDataIgnore);
		ignore.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}

			/**
			 * Sets the return code to IGNORE. This can be used by callers to handle the events accordingly. Returns the 
			 * control to the caller.
			 */
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				setReturnCode(SSConstants.ID_IGNORE);
				close();
			}
			
		});
		
		Button IgnoreAll = new Button(composite, SWT.PUSH);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.widthHint = 80;
		gridData.verticalIndent = 10;
		IgnoreAll.setText("&IgnoreAll");
		IgnoreAll.setLayoutData(gridData);
		IgnoreAll.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent arg0) {
				widgetSelected(arg0);
			}

			/**
			 * Sets the return code to IGNORE_ALL. This can be used by callers to handle the events accordingly. Returns the 
			 * control to the caller.
			 */
			@Override
			public void widgetSelected(SelectionEvent arg0) {
				setReturnCode(SSConstants.ID_IGNOREALL);
				close();
			}
			
		});

		shell.setSize(composite.getSize());
		shell.pack();

		return composite;
	} 
}
