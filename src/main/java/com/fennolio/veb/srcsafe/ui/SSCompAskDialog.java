/*
 * Asks whether a file that belongs to more than one component should be replaced, left or merged,
 * and reports the answer through static state. createDialogArea builds a five-column grid: a row
 * each for the file name, the question and a note, then an "Apply to all items" checkbox, then one
 * row of five buttons. Replace, Leave and Merge each store an SSConstants code in the static flag,
 * set the static isApplyToAll if the box is ticked, and close with OK. Cancel closes without
 * touching either value. Because both values are static, every instance shares them and they
 * outlive each dialog.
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

/**
 * <p>Title: SSCompAskDialog</p>
 * <p>Description: Asks the end user whether to replace, leave or merge a file that belongs to more than one component</p>
 */
public class SSCompAskDialog extends Dialog {
	
    private Shell shell;
    private Label lblFile;
    private Label lblReplace;
    private Label lblNote;
    private Button btnApplyAll;
    private Button btnReplace;
    private Button btnMerge;
    private Button btnLeave;
    private Button btnCancel;
    private Button btnHelp;
    /**
     * Static, so one value is shared by all instances and keeps the last choice until an action
     * button or setFlag changes it; callers read it with getFlag after open returns.
     */
    private static int flag;
    /**
     * The action buttons only ever set this to true, never back to false, so once the box has been
     * ticked it stays true for later dialogs until setIsApplyToAll(false) is called.
     */
    private static boolean isApplyToAll;
    private String fileName;
    
    public SSCompAskDialog(Shell parentShell) {
        super(parentShell);
        shell = parentShell;
        fileName = "";
    }
    
    public SSCompAskDialog(Shell parentShell, IWorkbenchWindow window) {
        super(parentShell);
        shell = parentShell;
        fileName = "";
    }
    
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        // Replaces the parent shell kept by the constructor with the dialog's own shell, so the
        // title is set on the dialog window.
        this.shell = shell;
        this.shell.setText("VeB");
    }
    
    @Override
    protected Control createDialogArea(Composite parent){
        Composite composite = (Composite)super.createDialogArea(parent);
        GridData gridData;
        // Five columns so the five buttons sit in one row while the labels and checkbox each span
        // all five.
        GridLayout gridLayout = new GridLayout(5, false);
        gridLayout.marginWidth=10;
        gridLayout.horizontalSpacing = 5;
        gridLayout.verticalSpacing = 7;
        composite.setLayout(gridLayout);
       
        lblFile = new Label(composite, SWT.WRAP);
        GridData gd_lblFile = new GridData(SWT.FILL, SWT.FILL, false, true, 5, 1);
        gd_lblFile.widthHint = 500;
        lblFile.setLayoutData(gd_lblFile);
        // The name is read only here, so setFileName must be called before open; calling it later
        // does not change the label.
        lblFile.setText(fileName);
        
        lblReplace = new Label(composite, SWT.WRAP);
        lblReplace.setText("belongs to more than one component, replace?");
        
        gridData = new GridData();
        gridData.widthHint = 500;
        gridData.verticalIndent = 4;
        gridData.horizontalSpan = 5;
        lblReplace.setLayoutData(gridData);
        
        lblNote = new Label(composite, SWT.WRAP);
        lblNote.setText("Note: If 'Replace' action is selected,\n" +
        				"make sure other components do not override the the file.");
        
        gridData = new GridData();
        gridData.widthHint = 500;
        // Reserves three text lines of height so the two-line wrapped note is not cut off.
        gridData.heightHint = convertHeightInCharsToPixels(3);
        gridData.verticalIndent = 4;
        gridData.horizontalSpan = 5;
        lblNote.setLayoutData(gridData);
        
        btnApplyAll = new Button(composite, SWT.CHECK);
        btnApplyAll.setText("Apply to all items");
        
        gridData = new GridData();
        gridData.widthHint = 200;
        gridData.horizontalSpan = 5;
        btnApplyAll.setLayoutData(gridData);
        
        btnReplace = new Button(composite, SWT.NONE);
        btnReplace.setText("&Replace");
        
        gridData = new GridData();
        gridData.widthHint = 75;           
        btnReplace.setLayoutData(gridData);
                
        btnReplace.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);                                
            }
            public void widgetSelected(SelectionEvent e) {
            	// Checked at click time, so ticking the box and then choosing an action applies
            	// that action to all items.
            	if(btnApplyAll.getSelection()) {
            		isApplyToAll = true;
            	}
            	
            	// replace action
            	flag = SSConstants.VSSFLAG_REPREPLACE;
                // The flag is assigned before okPressed closes the dialog, so the caller sees the
                // new code as soon as open returns OK.
                okPressed();
            }        
        });

        btnLeave = new Button(composite, SWT.NONE);
        btnLeave.setText("&Leave");
        
        gridData = new GridData();
        gridData.widthHint = 75;
        btnLeave.setLayoutData(gridData);
        
        btnLeave.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);                                
            }
            public void widgetSelected(SelectionEvent e) {
            	if(btnApplyAll.getSelection()) {
            		isApplyToAll = true;
            	}
            	
            	// leave action
            	flag = SSConstants.VSSFLAG_REPSKIP;
                okPressed();
            }        
        });
        
        btnMerge = new Button(composite, SWT.NONE);
        btnMerge.setText("&Merge");
        
        gridData = new GridData();
        gridData.widthHint = 75;
        btnMerge.setLayoutData(gridData);
        
        btnMerge.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);                                
            }
            public void widgetSelected(SelectionEvent e) {
            	if(btnApplyAll.getSelection()) {
            		isApplyToAll = true;
            	}
            	
            	// merge action
            	flag = SSConstants.VSSFLAG_REPMERGE;
                okPressed();
            }        
        });
        
        btnCancel = new Button(composite, SWT.NONE);
        btnCancel.setText("Cancel");
        
        gridData = new GridData();
        // The extra indent visually separates Cancel from the three action buttons.
        gridData.horizontalIndent = 55;
        gridData.widthHint = 75;
        btnCancel.setLayoutData(gridData);
        
        btnCancel.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);                                
            }
            public void widgetSelected(SelectionEvent e) {
            	// cancelPressed leaves flag and isApplyToAll holding their previous values, so the
            	// caller must check the return code of open to tell a cancel from a choice.
            	cancelPressed();                
            }        
        });
        
        btnHelp = new Button(composite, SWT.NONE);
        btnHelp.setText("Help");
        
        gridData = new GridData();
        gridData.widthHint = 75;
        btnHelp.setLayoutData(gridData);
 
        return composite;
    }
    
    /**
     * Empty override removes JFace's default OK/Cancel bar, leaving the buttons built in
     * createDialogArea as the controls that close the dialog.
     */
    protected void createButtonsForButtonBar(Composite parent){
        // override the default implementation to do nothing
    }
   
    
    public void setFlag(int flag) {
    	// Writes the shared static field, so the new value is seen by every instance.
    	SSCompAskDialog.flag = flag;
    }
    
    public int getFlag() {
    	return flag;    	
    }
    
    public void setIsApplyToAll(boolean isApplyToAll) {
    	SSCompAskDialog.isApplyToAll = isApplyToAll;
    }
    
    public boolean getIsApplyToAll() {
    	return isApplyToAll;    	
    }
    
    public void setFileName(String fileName) {
    	this.fileName = fileName;
    }
    
    public String getFileName() {
    	return fileName;
    }
}
