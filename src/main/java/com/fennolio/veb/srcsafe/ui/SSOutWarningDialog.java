/*
 * Shows a modal prompt that a file is checked out and asks whether to replace it, merge it or
 * leave it, with an option to apply the choice to every remaining item. Each action button ORs one
 * bit from SSConstants into the public flag field and closes through okPressed, while Cancel
 * closes through cancelPressed and leaves flag untouched. After open returns, the caller reads the
 * return code, flag and isApplyToAll.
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
import org.eclipse.ui.IWorkbenchWindow;

public class SSOutWarningDialog extends Dialog {
	
	/*
	 * Variables
	 */
	public Shell shell;		// dialog shell

	private Label lblFile;
	private Label lblChkOut;
	private Button btnApplyAll;
	private Button btnReplace;
	private Button btnMerge;
	private Button btnLeave;
	private Button btnCancel;
	private Button btnHelp;
	
	public String fileName;			// file name used to display on dialog
	/**
	 * Kept in step with the check box by its selection listener, and stays false unless the user
	 * ticks it.
	 */
	public boolean isApplyToAll;	// indicates whether apply to all items checked in
	/**
	 * Bit mask of the chosen action. It starts at 0 for a new instance, and each action button ORs
	 * in one bit.
	 */
	public int flag;
	

	/*
	 * Constructs 
	 */
	public SSOutWarningDialog(Shell parentShell, String fileName) {
		super(parentShell);
		
		// This holds the parent shell only until configureShell runs and replaces it with the
		// dialog's own shell.
		shell = parentShell;
		this.fileName = fileName;
	}
	
	public SSOutWarningDialog(Shell parentShell, IWorkbenchWindow window) 
	{
		super(parentShell);		
		
		// This constructor never sets fileName, so the file label is left blank.
		shell = parentShell;		
	}
	
	/*
	 * Initialize dialog
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		
		// Once the dialog is created, shell refers to the dialog window rather than the parent.
		this.shell = shell;
		
		// set dialog title
		shell.setText("Source Control"); //$NON-NLS-1$
	}
	/*
	 * Creates area to display text. 
	 */
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridData gridData;
		// The grid has five columns. The two labels and the check box span all five. The five
		// buttons then fill one row, one column each.
		GridLayout gridLayout = new GridLayout(5, false);
		gridLayout.marginWidth = 10;
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 7;
		composite.setLayout(gridLayout);
		
		// file name
		lblFile = new Label(composite, SWT.NONE);
		// Label text is set only when fileName is non-null, so a missing name gives an empty label
		// instead of passing null to setText.
		if (fileName != null) {
			lblFile.setText(fileName);
		}
		
		gridData = new GridData();
		gridData.verticalIndent = 4;
		gridData.horizontalSpan = 5;
		
		lblFile.setLayoutData(gridData);
		
		// Check out warnning message
		lblChkOut = new Label(composite, SWT.NONE);
		lblChkOut.setText("is checked out, replace?"); //$NON-NLS-1$
		
		gridData = new GridData();
		gridData.verticalIndent = 4;
		gridData.horizontalSpan = 5;
		
		lblChkOut.setLayoutData(gridData);
		
		// apply to all items
		btnApplyAll = new Button(composite, SWT.CHECK);
		btnApplyAll.setText("Apply to all items"); //$NON-NLS-1$
		
		gridData = new GridData();
		gridData.widthHint = 130;
		gridData.horizontalSpan = 5;
		
		btnApplyAll.setLayoutData(gridData);
				
		// add listener to button
		btnApplyAll.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			public void widgetSelected(SelectionEvent e) {
				// The field mirrors the box's state after each toggle, so ticking it twice leaves
				// isApplyToAll false again.
				if ( ( (Button) e.getSource() ).getSelection() ) {
					isApplyToAll = true;
				} else {
					isApplyToAll = false;
				}
			}						
		});
		
		// replace
		btnReplace = new Button(composite, SWT.NONE);
		btnReplace.setText("&Replace"); //$NON-NLS-1$
		
		gridData = new GridData();
		gridData.widthHint = 75;
		
		btnReplace.setLayoutData(gridData);
		
		// add listener to button
		btnReplace.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			public void widgetSelected(SelectionEvent e) {
				// replace flag
				flag |= SSConstants.VSSFLAG_REPREPLACE;
				okPressed();
			}						
		});
		
		// merge
		btnMerge = new Button(composite, SWT.NONE);
		btnMerge.setText("&Merge"); //$NON-NLS-1$
		
		gridData = new GridData();
		gridData.widthHint = 75;
		
		btnMerge.setLayoutData(gridData);
		
		// add listener to button
		btnMerge.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			public void widgetSelected(SelectionEvent e) {
				// merge flag
				flag |= SSConstants.VSSFLAG_REPMERGE;
				okPressed();
			}						
		});
		
		// leave
		btnLeave = new Button(composite, SWT.NONE);
		btnLeave.setText("&Leave"); //$NON-NLS-1$
		
		gridData = new GridData();
		gridData.widthHint = 75;
		
		btnLeave.setLayoutData(gridData);
		
		// add listener to button
		btnLeave.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}
			
			public void widgetSelected(SelectionEvent e) {
				// leave flag
				flag |= SSConstants.VSSFLAG_REPSKIP;
				okPressed();
			}						
		});
		
		// cancel
		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel"); //$NON-NLS-1$
		
		gridData = new GridData();
		// The extra indent sets Cancel apart from the three action buttons in the same row.
		gridData.horizontalIndent = 20;
		gridData.widthHint = 75;
		
		btnCancel.setLayoutData(gridData);
		
		// add listener to the button
		btnCancel.addSelectionListener(new SelectionListener() {			
			// Default selection goes to the same path, so either event ends in cancelPressed and a
			// CANCEL return code.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
			
			public void widgetSelected(SelectionEvent e) {
				cancelPressed();			
			}
		});		
		
		// Help
		btnHelp = new Button(composite, SWT.NONE);
		btnHelp.setText("Help"); //$NON-NLS-1$
		
		gridData = new GridData();
		gridData.widthHint = 75;
		
		btnHelp.setLayoutData(gridData);		
		
		return composite;
	}
	   
    /**
     * Leaving this empty drops the standard OK/Cancel bar, so the buttons built in
     * createDialogArea are the only buttons that close the dialog.
     */
    protected void createButtonsForButtonBar(Composite parent) {
    		
    }
	
}
