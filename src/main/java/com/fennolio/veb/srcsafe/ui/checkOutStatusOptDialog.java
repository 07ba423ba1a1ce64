/*
 * A modal dialog that collects an optional From date, To date and user name and writes them into
 * the SSHistoryOptions object passed to its constructor. Clicking OK first checks each non-empty
 * date with SrcSafeUtils.validateDateFormat; a bad date shows a warning and keeps the dialog open.
 * Only when both dates pass does okPressed parse the fields, copy them into the options object and
 * close the dialog. The layout is a six-column grid with one label, text field and button per row.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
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
import org.eclipse.swt.widgets.Text;

public class checkOutStatusOptDialog extends Dialog {
	private Button btnOk;
	private Button btnCancel;
	private Label lblFrom;
	private Label lblTo;
	private Label lblUser;
	private Text txtFrom;
	private Text txtTo;
	private Text txtUser;
	/**
	 * Starts as the parent shell, but configureShell replaces it with the dialog's own shell
	 * before createDialogArea runs, so the pack and setLocation calls there size and place the
	 * dialog window.
	 */
	private Shell shell;
	
	/**
	 * The caller's object, changed in place only when OK succeeds; a date left blank leaves the
	 * matching field as the caller set it.
	 */
	private SSHistoryOptions ssHistOpt;
	
	public checkOutStatusOptDialog(Shell parentShell, SSHistoryOptions ssHistOpt){
		super(parentShell);
		shell = parentShell;
		this.ssHistOpt = ssHistOpt;
	}
	
	/**
	 * Method declared on Window.
	 */
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Check Out status options");
	}
	
	/*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent){
    	Composite composite = (Composite) super.createDialogArea(parent);
    	// Six columns fit each row exactly: label span 1, text span 3 and button span 2. The User
    	// row has no button, so its last two cells stay empty.
    	GridLayout gridLayout = new GridLayout(6, false);
    	gridLayout.verticalSpacing = 0;
    	gridLayout.marginWidth = 15;
    	gridLayout.marginHeight = 12;
    	composite.setLayout(gridLayout);
    	
    	//From
    	lblFrom = new Label(composite, SWT.NONE);
    	lblFrom.setText("From:");
    	GridData labelData = new GridData();
    	labelData.widthHint = 38;
    	labelData.horizontalAlignment = SWT.LEFT;
    	labelData.horizontalSpan = 1;
    	lblFrom.setLayoutData(labelData);
    	
    	txtFrom = new Text(composite, SWT.LEFT | SWT.BORDER);
    	GridData textData = new GridData();
    	textData.widthHint = 150;
    	textData.horizontalAlignment = SWT.LEFT;
    	textData.horizontalSpan = 3;
    	txtFrom.setLayoutData(textData);
    	
    	btnOk = new Button(composite, SWT.NONE);
    	btnOk.setText("OK");
    	GridData buttonData = new GridData();
    	buttonData.widthHint = 73;
    	buttonData.horizontalSpan = 2;
    	buttonData.horizontalAlignment = SWT.RIGHT;
    	buttonData.horizontalIndent = 8;
    	btnOk.setLayoutData(buttonData);
    	btnOk.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				
			}

			public void widgetSelected(SelectionEvent e) {
				// A blank or all-space field skips validation and means no bound. From is checked
				// first, and its warning returns before To is looked at.
				if(txtFrom.getText() != null && txtFrom.getText().trim().length() > 0 && !SrcSafeUtils.validateDateFormat(txtFrom.getText().trim())) {
					MessageDialog.openWarning(null, "Visual eBIOS", "Enter valid Date(MM/DD/YYYY) for From Date.");
					return;
				}
				if(txtTo.getText() != null && txtTo.getText().trim().length() > 0 && !SrcSafeUtils.validateDateFormat(txtTo.getText().trim())) {
					MessageDialog.openWarning(null, "Visual eBIOS", "Enter valid Date(MM/DD/YYYY) for To Date.");
					return;
				}
				// Reached only when each date field is blank or valid.
				okPressed();
			}
    		
    	});
    	
    	//To
    	lblTo = new Label(composite, SWT.NONE);
    	lblTo.setText("To:");
    	lblTo.setLayoutData(labelData);
    	
    	txtTo = new Text(composite, SWT.LEFT | SWT.BORDER);
    	txtTo.setLayoutData(textData);
    	txtTo.setVisible(true);
    	txtTo.setEnabled(true);
    	
    	btnCancel = new Button(composite, SWT.NONE);
    	btnCancel.setText("Cancel");
    	btnCancel.setLayoutData(buttonData);
    	btnCancel.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				cancelPressed();
			}
    		
    	});
    	
    	lblUser = new Label(composite, SWT.NONE);
    	lblUser.setText("User:");
    	lblUser.setLayoutData(labelData);
    	
    	txtUser = new Text(composite, SWT.LEFT | SWT.BORDER);
    	txtUser.setLayoutData(textData);
    	txtUser.setVisible(true);
    	txtUser.setEnabled(true);
    	
    	//tab list formed to maintain sequence while TAB is pressed
    	composite.setTabList(new Control[]{txtFrom, txtTo, txtUser, btnOk, btnCancel});
    	
    	// Packing first makes getSize return the final size that the location helper uses.
    	shell.pack();
    	shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
    	
    	return composite;
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    public void okPressed(){
    	DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    	try {
    		Date fromDate = null;
    		if (txtFrom.getText() != null && txtFrom.getText().trim().length() > 0)
    			fromDate = dateFormat.parse(txtFrom.getText());
    		
    		if (txtTo.getText() != null && txtTo.getText().trim().length() > 0) {
    			// "T23:59:59" is added to the To text so the bound covers the whole chosen day:
    			// "MM/DD/YYYY" becomes the last second of that date.
    			dateFormat = new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss");
    			ssHistOpt.setToDate(dateFormat.parse(txtTo.getText().trim()+"T23:59:59"));
    		}
    		// Both dates are parsed before either is stored, so a ParseException in either field
    		// leaves the options object unchanged.
    		if (fromDate != null)
    			ssHistOpt.setFromDate(fromDate);
			// The user name is always stored, even when it is empty.
			ssHistOpt.setUserName(txtUser.getText());
	    	super.okPressed();
		} catch (ParseException e) {
			// On a parse failure the error is logged and super.okPressed is skipped, so the dialog
			// stays open.
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
    }
}
