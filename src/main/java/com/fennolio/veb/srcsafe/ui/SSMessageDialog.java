/*
 * Shows one line of message text with a Cancel button while work is in progress. The same title
 * string is used as the shell title in configureShell and as the label text in createDialogArea,
 * so setTitle or setSSMessage called before open sets both. After open, setSSMessage changes only
 * the label, and it goes through Display.syncExec so it can be called from a non-UI thread. The
 * default button bar is removed, so Cancel is the dialog's only button.
 */
package com.fennolio.veb.srcsafe.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * <p>Title: SSMessageDialog</p>
 * <p>Description: Displays a Progress dialog with 'Cancel' button to cancel progress hang on </p>
 */
public class SSMessageDialog extends Dialog {
	
    private Shell shell;
    private Label lblMessage;
    private Button btnCancel;
    private String title = "";
    boolean isOkToClose;
    Composite composite;
        
    public SSMessageDialog(Shell parentShell) {
        super(parentShell);
        shell = parentShell;
    }
    
    public SSMessageDialog(Shell parentShell, IWorkbenchWindow window) {
        super(parentShell);
        shell = parentShell;
    }
    
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        this.shell = shell;
        // The title is read only when the shell is configured; later setSSMessage calls change the
        // label, not the window title.
        this.shell.setText(title);
    }
    
    @Override
    protected Control createDialogArea(Composite parent){
        composite = (Composite)super.createDialogArea(parent);
        
        GridData gridData;
        GridLayout gridLayout = new GridLayout(2, false);
        gridLayout.marginWidth=10;
        gridLayout.marginHeight = 10;
        gridLayout.horizontalSpacing = 5;
        gridLayout.verticalSpacing = 2;
        composite.setLayout(gridLayout);
              
               
        lblMessage = new Label(composite, SWT.NONE);
        lblMessage.setText(title);
        
        gridData = new GridData();
        gridData.widthHint = 300;
        gridData.verticalIndent = 4;    

        lblMessage.setLayoutData(gridData);
                            	
        btnCancel = new Button(composite, SWT.NONE);
        btnCancel.setText("Cancel");
        gridData = new GridData();
        gridData.widthHint = 75;           
        btnCancel.setLayoutData(gridData);
                
        btnCancel.addSelectionListener(new SelectionListener() {
            public void widgetDefaultSelected(SelectionEvent e) {
                widgetSelected(e);                               
            }
            public void widgetSelected(SelectionEvent e) {
            	cancelPressed();
            }        
        });
        return composite;
    } 
    
    public void setSSMessage(final String message) {
    	this.title = message;
    	// Before createDialogArea runs, the label is null; the message is then only stored in
    	// title, and the label picks it up when it is created.
    	if(lblMessage != null) {
	    	// syncExec blocks the calling thread until the UI thread has run the update.
	    	Display.getDefault().syncExec(new Runnable() {
	    		@Override
	        	public void run() {
	        		// The dialog may be closed before the runnable runs; a disposed label is
	        		// skipped to avoid touching a dead widget.
	        		if (lblMessage.isDisposed()) {
	        			return;
	        		}
	        		lblMessage.setText(title);
	        		// redraw followed by update paints the new text at once instead of waiting for
	        		// the event loop.
	        		composite.setRedraw(true);
	        		composite.redraw();
	        		composite.update();
	        	}
	        });
    	}
    }
    
    /**
     * Empty override removes JFace's default OK/Cancel bar, leaving the Cancel button in the
     * dialog area.
     */
    protected void createButtonsForButtonBar(Composite parent){
        // override the default implementation to do nothing
    }

    public void setTitle(String title) {
    	this.title = title;
    }
}
