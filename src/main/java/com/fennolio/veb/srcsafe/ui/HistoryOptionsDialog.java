/*
 * Collects history query settings from the user and writes them into a caller-supplied
 * SSHistoryOptions object. createDialogArea builds the controls in a three-column grid. The
 * dialog's own OK button runs populateHistoryOptions and closes only when each date field is empty
 * or passes SrcSafeUtils.validateDateFormat; otherwise an error box is shown and the dialog stays
 * open. Cancel closes without touching the options. setNodeType must be called before the dialog
 * opens, because the node type is read only while the controls are built, to decide whether Labels
 * Only starts checked.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Dialog for entering the options used when querying history
 */

public class HistoryOptionsDialog extends Dialog 
{
	
	private Shell shell;	
	private Button chkIncludeLabels;
	private Button chkLabelsOnly;
	private Button btnOk;
	private Button btnCancel;
	private Button btnHelp;
	private Label lblFrom;
	private Label lblTo;
	private Label lblUser;
	
	private Text txtFrom;
	private Text txtTo;
	private Text txtUser;
	
	/**
	 * Historyoptions
	 */
	private Group grpIncludeOptions;
	/**
	 * Owned by the caller and updated in place; the caller reads the chosen settings from this
	 * same object after OK.
	 */
	private SSHistoryOptions ssHisOpt;
	/**
	 * Defaults to 0 when setNodeType is never called, which falls into the case where Labels Only
	 * starts checked.
	 */
	private int nodeType;
	private GridData gridData_1;
	
	/**
	 * Populates SSHistoryOptions-pojo based on dialog fields
	 */
	private boolean populateHistoryOptions()
	{
		// Each flag turns false only when its field has text that fails validateDateFormat. A
		// ParseException after validation clears the matching specified flag but leaves the flag
		// true, so the dialog still closes.
		boolean isValidToDate = true;
		boolean isValidFromDate = true;
		
		// An empty or blank From field means no lower bound, so fromDateSpecified is cleared
		// rather than keeping an earlier value.
		if(txtFrom.getText()!= null && txtFrom.getText().trim().length() > 0)
		{
			try
			{
				DateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy");
				String fromDate = txtFrom.getText().trim();
				if(SrcSafeUtils.validateDateFormat(fromDate))
				{				
					ssHisOpt.setFromDate(dateFormatter.parse(txtFrom.getText()));
					ssHisOpt.setFromDateSpecified(true);
				}
				else
				{
					isValidFromDate=false;
				}
			}
			catch(ParseException parseEx)
			{
				ssHisOpt.setFromDateSpecified(false);
				VeBCorePluginActivator.getDefault().logPluginError(parseEx);
			}
		}
		else
		{
			ssHisOpt.setFromDateSpecified(false);
		}
		
		// Label and user settings are written even when a date is invalid, so a false result still
		// leaves these parts of ssHisOpt updated.
		ssHisOpt.setIncludeLabel(chkIncludeLabels.getSelection());
		// Labels-only is taken only while include-labels is selected, so it is never true while
		// include-labels is false.
		ssHisOpt.setIncludeLabelOnly(chkIncludeLabels.getSelection() && chkLabelsOnly.getSelection());
		
		if(txtTo.getText()!= null && txtTo.getText().trim().length() > 0)
		{
			try
			{				
				//Setting last time of the day for ToDate.					
				DateFormat dateFormatter =  new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss");
				String toDate = txtTo.getText().trim();
				if(SrcSafeUtils.validateDateFormat(toDate))
				{
					// Appending T23:59:59 to the MM/dd/yyyy text makes the upper bound the last
					// second of that day, so entries made during the To day are included. For
					// example, text in the form MM/dd/yyyy becomes MM/dd/yyyyT23:59:59 and is
					// parsed with the matching pattern above.
					ssHisOpt.setToDate(dateFormatter.parse(toDate + "T23:59:59"));
					ssHisOpt.setToDateSpecified(true);
				}
				else
				{
					isValidToDate = false;					
				}
			}
			catch(ParseException parseEx)
			{
				ssHisOpt.setToDateSpecified(false);
				VeBCorePluginActivator.getDefault().logPluginError(parseEx);
			}
		}
		else
		{
			ssHisOpt.setToDateSpecified(false);
		}
		
		// Stored as typed, without trimming; an empty field gives an empty user name.
		ssHisOpt.setUserName(txtUser.getText());
		if(isValidFromDate && isValidToDate)
			return true;
		else
			return false;
	}

	/**
	 * Constructor
	 * @param parentShell is a Shell
	 */

	public HistoryOptionsDialog(Shell parentShell,
								IWorkbenchWindow window,
								SSHistoryOptions ssHisOpt) 
	{
		super(parentShell);
		// Replaced by the dialog's own shell once configureShell runs.
		this.shell = parentShell; 
		this.ssHisOpt = ssHisOpt;
	}
	
	
	@Override
	protected void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("History Options");
	}
	
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		// Three columns: the label and field rows use the first two, and the buttons use the
		// third.
		Composite composite = (Composite)super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout(3,false);
		gridLayout.verticalSpacing = 0;
		gridLayout.marginWidth = 10;
		gridLayout.marginHeight = 4;
		composite.setLayout(gridLayout);
		
		// The group spans two columns and three rows, so OK, a one-cell spacer and Cancel stack in
		// the third column beside it.
		grpIncludeOptions = new Group(composite, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.marginWidth = 8;
		grpIncludeOptions.setLayout(gridLayout);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.widthHint = 160;
		gridData.heightHint = convertHeightInCharsToPixels(4);
		gridData.verticalSpan = 3;
		grpIncludeOptions.setLayoutData(gridData);
				
		chkIncludeLabels = new Button(grpIncludeOptions,SWT.CHECK);
		chkIncludeLabels.setText("Include Labels:");
		gridData = new GridData();		
		chkIncludeLabels.setLayoutData(gridData);		
		// Include Labels starts checked, so Labels Only starts enabled; the listener below reacts
		// only to later clicks.
		chkIncludeLabels.setSelection(true);
		chkIncludeLabels.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent e){}
			public void widgetSelected(SelectionEvent e) 
			{
				//Labels Only checkbox is enabled only while Include Labels is checked.
				if(((Button)e.getSource()).getSelection())
				{
					chkLabelsOnly.setEnabled(true);
				}
				else
				{
					chkLabelsOnly.setEnabled(false);
				}
			}
			
		});
		
		chkLabelsOnly = new Button(grpIncludeOptions,SWT.CHECK);
		chkLabelsOnly.setText("Labels Only");
		gridData = new GridData();
		gridData.horizontalIndent = 13;
		chkLabelsOnly.setLayoutData(gridData);
		
		//Labels Only is preselected except for node types 1, 2 and 64
		if(1 != nodeType && 2 != nodeType && 64 != nodeType){			
			// Depends on nodeType having been set before the dialog area is created.
			chkLabelsOnly.setSelection(true);
		}
		
		btnOk = new Button(composite,SWT.NONE);
		btnOk.setText("OK");
		gridData = new GridData();
		gridData.widthHint = convertWidthInCharsToPixels(11);		
		gridData.horizontalIndent = 5;
		gridData.horizontalAlignment = SWT.END;
		gridData.verticalIndent = 5;
		btnOk.setLayoutData(gridData);
		btnOk.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) 
			{
				// The options are filled in before okPressed closes the dialog, so the caller sees
				// them as soon as open returns.
				if(populateHistoryOptions())
				{
					okPressed();
				}else
				{
					MessageDialog.openError(null,
											"Visual eBIOS",
											"Enter valid Date(MM/DD/YYYY)." );
				}
				
			}
		});
		
		// Fills the third column of the group's second row, which pushes Cancel down to the third
		// row.
		createSpacer(composite,1);
		
		btnCancel = new Button(composite,SWT.NONE);
		btnCancel.setText("Cancel");
		gridData = new GridData();
		gridData.widthHint = convertWidthInCharsToPixels(11);
		gridData.verticalAlignment = SWT.TOP;
		gridData.horizontalAlignment = SWT.END;
		gridData.horizontalIndent = 5;
		gridData.verticalIndent = 4;
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(new SelectionListener()
		{

			public void widgetDefaultSelected(SelectionEvent e) 
			{
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) 
			{
				cancelPressed();
				
			}
		
			
		});
		
		//spacer.
		createSpacer(composite,3);
		
		lblFrom = new Label(composite,SWT.NONE);
		lblFrom.setText("From:");
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.LEFT;
		gridData.verticalIndent = 8;
		lblFrom.setLayoutData(gridData);
		
		txtFrom = new Text(composite,SWT.LEFT|SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = convertWidthInCharsToPixels(20);
		gridData.horizontalAlignment = SWT.LEFT;
		gridData.verticalIndent = 8;
		txtFrom.setLayoutData(gridData);
		txtFrom.setVisible(true);
		txtFrom.setEnabled(true);
		
		btnHelp = new Button(composite,SWT.NONE);
		btnHelp.setText("Help");
		gridData = new GridData();
		gridData.widthHint = convertWidthInCharsToPixels(11);
		gridData.verticalAlignment = SWT.TOP;
		gridData.horizontalAlignment = SWT.END;
		gridData.horizontalIndent = 5;
		btnHelp.setLayoutData(gridData);
		
		createSpacer(composite,3);
		
		lblTo = new Label(composite,SWT.NONE);
		lblTo.setText("To:");
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.LEFT;
		lblTo.setLayoutData(gridData);
		
		txtTo = new Text(composite,SWT.LEFT|SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = convertWidthInCharsToPixels(20);
		gridData.horizontalAlignment = SWT.LEFT;
		gridData.verticalAlignment = SWT.TOP;
		gridData.horizontalSpan = 2;
		txtTo.setLayoutData(gridData);
		txtTo.setVisible(true);
		txtTo.setEnabled(true);	
		
		//spacer
		createSpacer(composite,3);		

		lblUser = new Label(composite,SWT.NONE);
		lblUser.setText("User:");
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.LEFT;
		lblUser.setLayoutData(gridData);
		
		txtUser = new Text(composite,SWT.LEFT|SWT.BORDER);
		gridData = new GridData();
		gridData.widthHint = convertWidthInCharsToPixels(20);
		gridData.horizontalAlignment = SWT.LEFT;
		gridData.verticalAlignment = SWT.TOP;
		gridData.horizontalSpan = 2;
		txtUser.setLayoutData(gridData);		
		txtUser.setVisible(true);
		txtUser.setEnabled(true);
		
		//spacer
		createSpacer(composite,3);
		
		//Display date format
		Label lblFormat = new Label(composite,SWT.NONE);
		lblFormat.setText("Date Format: MM/DD/YYYY");
		gridData_1 = new GridData();
		gridData_1.horizontalAlignment = SWT.LEFT;
		gridData_1.horizontalSpan = 3;
		lblFormat.setLayoutData(gridData_1);
		
		// The tab order follows the visual layout rather than creation order, in which the buttons
		// come before the text fields.
		composite.setTabList(new Control[]{grpIncludeOptions,txtFrom,txtTo,
										   txtUser,btnOk,btnCancel,btnHelp});
	
		return composite;
	}
	
	/**
	 * Adds a blank label spanning the given number of columns, which keeps the three-column grid
	 * aligned and adds vertical gaps between rows.
	 */
	private void createSpacer(Composite composite, int horizontalSpan) 
	{
		Label filler = new Label(composite,SWT.NONE);
		filler.setLayoutData(new GridData(SWT.LEFT,SWT.CENTER,
										  false,false,horizontalSpan,1));	
	}
	
	/**
	 * Left empty so the standard dialog button bar is not created; the OK and Cancel buttons built
	 * in createDialogArea take its place.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
	
	}
	
	/* 
	 * Method to setNode type
	 */
	public void setNodeType(int nodeType)
	{
		// Has no effect on a dialog whose area is already built.
		this.nodeType =  nodeType;
	}

}
