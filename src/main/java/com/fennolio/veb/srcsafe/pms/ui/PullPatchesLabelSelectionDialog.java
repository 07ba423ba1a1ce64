/*
 * Shows a modal list of source-control labels for a project or component and lets the user pick
 * exactly two as the beginning and end labels. createDialogArea builds the list widget, then
 * populateList fetches label-only history for the item's folder under a cancellable progress
 * dialog. When no labels come back, the dialog sets CANCEL and closes itself once its event loop
 * runs. Pressing OK copies the two chosen labels into the static labels array before okPressed.
 * selectedItem and labels are static, so every instance shares them.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class PullPatchesLabelSelectionDialog extends Dialog implements SelectionListener
{
	private Shell parentShell;
	public  SrcSafeObject ssObj = SrcSafeObject.getInstance();
	private List listLabel;
	/**
	 * The constructor writes the project path here, and populateList cuts a trailing .veb or .cif
	 * file name off it.
	 */
	public static String selectedItem;
	private Button okButton,cancelButton;
	/**
	 * OK fills these two slots in the order getSelection returns the rows; "Latest" is stored as
	 * an empty string, and any other row as its label text.
	 */
	public static String[] labels = new String[2];
	/**
	 * These IDs are stored as button data and switched on in widgetSelected.
	 */
	private final int OK_BUTTON_ID = 10;
	private final int CANCEL_BUTTON_ID = 20;
	/**
	 * Holds the result of the history query; populateList runs the query only while this is null
	 * or empty.
	 */
	Vector<SSHistory> historyList;
	private String progressMessage = "";
	/**
	 * Compared with ID_PULL_PATCHES_DIALOG to pick the title; any other value gives the export
	 * title.
	 */
	private int dialogType = 0;
	
	public PullPatchesLabelSelectionDialog (Shell shell, String project, int dialogType)
	{
		super(shell);
		this.parentShell = shell;
		this.selectedItem = project;
		this.dialogType = dialogType;
	}	

	
	@Override
	protected void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		parentShell = shell;
		if(dialogType == PullAssociatedPatchesListDialog.ID_PULL_PATCHES_DIALOG)
		{
			parentShell.setText("Pull Patches - Select Labels");
		}
		else
		{
			parentShell.setText("Export Patches - Select Labels");
		}
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(3, false));
		
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);
		new Label(composite, SWT.NONE);				
		
		Label lblLabel = new Label(composite, SWT.NONE);
		lblLabel.setText("Select the beginning and end labels");
		GridData gd_lblLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		lblLabel.setLayoutData(gd_lblLabel);
		
		// MULTI selection lets two labels be picked; the listener below enables OK only at exactly
		// two selected rows and shows an error when more than two are selected.
		listLabel = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.MULTI);
		GridData gd_tblLabel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gd_tblLabel.heightHint = convertHeightInCharsToPixels(8);
		gd_tblLabel.widthHint = 320;
		listLabel.setLayoutData(gd_tblLabel);			
		listLabel.addSelectionListener(new SelectionListener()
		{					
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if(listLabel.getSelectionCount() < 2)
				{
					okButton.setEnabled(false);
				}
				else
				{
					if(listLabel.getSelectionCount() > 2)
					{
						MessageDialog.openError(parentShell, "Visual eBIOS", "You have selected more than 2 labels," +
								" to proceed further , please select  only 2 labels.");
						okButton.setEnabled(false);	
					}
					else
					{
						okButton.setEnabled(true);	
					}
				}
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e)
			{
				widgetSelected(e);				
			}
		});
	
		// When no labels are found no buttons are built and the dialog closes with CANCEL.
		if(populateList())
		{
			new Label(composite, SWT.NONE);
			
			okButton = new Button(composite, SWT.PUSH);
			okButton.setText("OK");
			okButton.setAlignment(SWT.CENTER);
			GridData gridData = new GridData();
			gridData.horizontalAlignment = SWT.END;
			gridData.widthHint = 89;
			gridData.grabExcessHorizontalSpace = true;
			okButton.setLayoutData(gridData);
			okButton.setData(OK_BUTTON_ID);
			// Starts disabled because populateList selects only the first row, and one selection
			// is not enough.
			okButton.setEnabled(false);
			okButton.addSelectionListener(this);			
			
			cancelButton = new Button(composite, SWT.PUSH);
			cancelButton.setText("Cancel");
			cancelButton.setAlignment(SWT.CENTER);
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.END;
			gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(cancelButton, 9);
			cancelButton.setLayoutData(gridData);
			cancelButton.setData(CANCEL_BUTTON_ID);
			cancelButton.addSelectionListener(this);
			
			// Packing after all widgets exist sizes the shell to fit them before it is positioned.
			parentShell.pack();
			parentShell.setLocation(VeBUIUtils.getInitialLocation(parentShell, parentShell.getSize()));
			CommonUtils.redrawRefresh(composite, parentShell);		
			return composite;
		}
		else
		{
			// Closed once open() runs its event loop: closed here, the shell would be disposed
			// before the framework builds the button bar on it. CANCEL tells the callers to stop.
			setReturnCode(CANCEL);
			getShell().getDisplay().asyncExec(new Runnable()
			{
				@Override
				public void run()
				{
					close();
				}
			});
			return null;
		}
		
	}
    
	/**
	 * Left empty so the framework adds no button bar buttons; the OK and Cancel built in the
	 * dialog area replace them.
	 */
	protected void createButtonsForButtonBar(Composite parent)
	{
		
	}
		
	private boolean populateList()
	{	
		String label = "";
        // Requests label entries only, with no date range.
        SSHistoryOptions ssHisOpt = new SSHistoryOptions();
        ShowHistDialogAttr showHistDialogAttr = new ShowHistDialogAttr();

        ssHisOpt.setIncludeLabel(true);
        ssHisOpt.setIncludeLabelOnly(true);
        ssHisOpt.setFromDateSpecified(false);
        ssHisOpt.setToDateSpecified(false);
        ssHisOpt.setSkipLog(true);
        String componentPath = "";

        // For a project or component file the query runs on its folder, so "$/A/B/x.veb" becomes
        // "$/A/B"; for any other item progressMessage stays empty.
        if(selectedItem.endsWith(".veb") || selectedItem.endsWith(".cif"))
        {
        	if(selectedItem.endsWith(".veb"))
        	{
        		progressMessage = "Getting project label history is in progress";
        	}
        	else
        	{
        		progressMessage = "Getting component label history is in progress";
        	}
            selectedItem = selectedItem.substring(0, selectedItem.lastIndexOf("/"));
        }
        componentPath = selectedItem;                   
        
        // The folder path and an empty label are set on the SrcSafeObject instance before the
        // history query runs.
        ssObj.setSSProjPath(componentPath);
            
        ssObj.setSSLabel(label);

        // Runs getHistory with an indeterminate monitor. A cancel seen after the query clears
        // historyList so the list counts as empty, and other exceptions are only logged, which
        // leaves historyList as it was.
        IRunnableWithProgress op = new IRunnableWithProgress()
		{
			@Override
			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
			{
				try
				{
					monitor.beginTask(progressMessage, IProgressMonitor.UNKNOWN);
					//get the label history
					historyList = ssObj.getHistory("", ssHisOpt, 0);
					if(null != monitor && monitor.isCanceled())
					{
						throw new InterruptedException();	
					}
				}
				catch(InterruptedException ie)
				{
					VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");
					VeBLogger.getInstance().log("\nOperation failed.");
					VeBCommonPluginActivator.getDefault().logPluginError(ie);
					historyList = null;
					return;
				}
				catch(Exception e)
				{
					VeBLogger.getInstance().log(e.getMessage());
					return;
				}
				finally
				{
					// Runs on every path, including the early returns from the catch blocks, so
					// the progress dialog always ends.
					monitor.done();
				}
			}
		};
		
		try
		{
			if(historyList == null || historyList.isEmpty())
			{
				// The first flag forks the operation off the UI thread and the second makes it
				// cancellable; the call blocks until the operation finishes.
				new ProgressMonitorDialog(null).run(true,true, op);
			}
		}
		catch(InterruptedException ie)
		{
			VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");
			VeBLogger.getInstance().log("\nOperation failed.");
			VeBCommonPluginActivator.getDefault().logPluginError(ie);
		}
		catch(Exception e)
		{
			VeBLogger.getInstance().log(e.getMessage());
		}
			
        showHistDialogAttr.setFile(selectedItem);

        if(historyList != null && !historyList.isEmpty())
        {
        	showHistDialogAttr.setHistoryList(historyList);
        	showHistDialogAttr.setSrcSafeObject(ssObj);
        	showHistDialogAttr.setProject(true);
        	showHistDialogAttr.setType(2);

        	// "Latest" comes first with empty data, then one row per history entry. Each row's
        	// data is keyed by its text, and OK reads it back by that key.
        	listLabel.add("Latest");
			listLabel.setData("Latest","");

        	for (SSHistory ssHist : showHistDialogAttr.getHistoryList())
        	{
        		listLabel.add(ssHist.getLabel());
        		listLabel.setData(ssHist.getLabel(), ssHist.getLabel());
        	}
        	// Selecting row 0 gives one selection, so OK stays disabled until the user selects a
        	// second row.
        	listLabel.select(0);
        	return true;
        } 
        else
        {
			MessageDialog.openError(parentShell, "Visual eBIOS", "Labels are not found for this project."+
					" So you can't proceed further.");			
			// Returning false makes createDialogArea build no buttons and schedule the close.
			return false;
        }
	}

    @Override
	public void widgetSelected(SelectionEvent e)
    {
        if(e.getSource() instanceof Button)
        {
        	Button source = (Button) e.getSource();
            // Only the OK and Cancel buttons register this listener, and each carries an Integer
            // ID as its data.
            int button_id = ((Integer)source.getData()).intValue();
    		int count = 0;
            switch(button_id)
    		{
    			case OK_BUTTON_ID:
    				//store the data of the selected beginning and end labels
    				for(String label  : listLabel.getSelection())
    				{
    					labels[count] = (String)(listLabel.getData(label));
    					count++;
    				}
    				okPressed();
    				break;
    			case CANCEL_BUTTON_ID:
    				cancelPressed();
    				this.close();
    				break;     		
    		}
        }
    }
    		
    @Override
	public void widgetDefaultSelected(SelectionEvent e)
    {

    }

}
