/*
 * Lets the user pick one project to pull patches for, either from a radio button per entry of
 * PatchManager.projectList or by typing or browsing a path into a text field. Clicking a radio
 * stores that entry's key in projectselection. OK checks a non-empty typed path with isItemOnSS
 * and lets it replace the radio choice. getSelectedProject then returns whichever path was chosen.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class PullPatchesProjectSelectionDialog extends Dialog implements SelectionListener 
{
	private Shell shell;
	/**
	 * Holds the key of the last radio clicked or the validated typed path; it stays null until one
	 * of these happens.
	 */
	private String projectselection;
	private Text txtOther;
	private Button btnBrowse;
	private Button btnOthers; 
	/**
	 * Reassigned for each map entry, so after populateList it refers to the last radio created;
	 * each radio reports its own choice through its own listener.
	 */
	private Button btnProject;
	private Button okButton,cancelButton;
	private Group grpProjects;
	private ScrolledComposite scrolledComposite;
	private Composite grpComp;	
	/**
	 * These IDs are stored as button data and switched on in widgetSelected.
	 */
	private final int OK_BUTTON_ID = 10;
	private final int CANCEL_BUTTON_ID = 20;
	private final int BROWSE_BUTTON_ID = 30;
	SrcSafeObject ssObj = SrcSafeObject.getInstance();
	/**
	 * Keeps the parent shell until configureShell replaces it with the dialog's own shell.
	 */
	public PullPatchesProjectSelectionDialog(Shell parentShell, ShowHistDialogAttr ssShowHistoryAttr)
	{
		super(parentShell);
		shell = parentShell;	
	}	

	
	@Override
	protected void configureShell(Shell shell) 
	{
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Pull Patches");
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(3, false));
		
		grpProjects = new Group(composite, SWT.NONE);
		grpProjects.setLayout(new GridLayout(3, false));
		// The group spans four columns of the three-column dialog layout and is given a fixed
		// width hint of 450.
		GridData gd_grpProjects = new GridData(SWT.LEFT, SWT.TOP, false, false, 4, 1);
		gd_grpProjects.widthHint = 450;
		grpProjects.setLayoutData(gd_grpProjects);
		grpProjects.setText("Select Projects/Components");
		
		scrolledComposite = new ScrolledComposite(grpProjects, 769);
		scrolledComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 3, 1));
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);
			
		grpComp = new Composite(scrolledComposite,SWT.NONE);
		grpComp.setLayout(new GridLayout(3, false));
		GridData gd_grpProject = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 2);
		grpComp.setLayoutData(gd_grpProject);
		populateList(grpComp);
		new Label(grpComp,SWT.NONE);			
		scrolledComposite.setContent(grpComp);
		// The size is measured before the two filler labels are added. When the content is taller
		// than 290 pixels, the scroll area is capped at that height.
		Point point = grpComp.computeSize(SWT.DEFAULT, SWT.DEFAULT); 
		
		new Label(grpComp, SWT.NONE);
		new Label(grpComp, SWT.NONE);
		
		if(point.y > 290)
		{
			GridData gd_scrolledComposit = new GridData(SWT.LEFT, SWT.CENTER, true, true, 3, 1);
			gd_scrolledComposit.heightHint = 290;
			scrolledComposite.setLayoutData(gd_scrolledComposit);
		}
		// The minimum size is recomputed after the filler labels. Together with the expand flags,
		// this makes scrollbars appear whenever the visible area is smaller than the content.
		scrolledComposite.setMinSize(grpComp.computeSize(SWT.DEFAULT,SWT.DEFAULT));
		
		//ok button
		okButton = new Button(composite, SWT.NONE);
		okButton.setText("OK");
		okButton.setData(OK_BUTTON_ID);
		GridData gd_btnOk = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnOk.horizontalIndent = 85;
		gd_btnOk.widthHint = 93;
		okButton.setLayoutData(gd_btnOk);
		okButton.addSelectionListener(this);
		
		//Cancel Button
		cancelButton = new Button(composite, SWT.NONE);
		cancelButton.setText("Cancel");
		cancelButton.setData(CANCEL_BUTTON_ID);
		GridData gd_btnCancel = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_btnCancel.horizontalIndent = 30;
		gd_btnCancel.widthHint = 93;
		cancelButton.setLayoutData(gd_btnCancel);
		// An empty label fills the third column of the row that holds OK and Cancel.
		new Label(composite, SWT.NONE);
		cancelButton.addSelectionListener(this);
		// Packing after all widgets exist sizes the shell to fit them before it is centred by
		// getInitialLocation.
		shell.pack();
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		return composite;
	}

	

    /**
     * Left empty so the framework adds no button bar buttons; OK and Cancel are built in the
     * dialog area instead.
     */
    protected void createButtonsForButtonBar(Composite parent)
	{
		
	}
		
    @SuppressWarnings("unused")
	private void initialize()
	{
		txtOther.setEnabled(btnOthers.getSelection());
		btnBrowse.setEnabled(btnOthers.getSelection());
	}
    
    /**
     * Adds one radio per project map entry, then the free-text field and the browse button; both
     * stay enabled whatever radio is chosen.
     */
    private void populateList(Composite grpProj)
 	{
 			
 		for (Map.Entry<String, String> entry : PatchManager.projectList.entrySet())
        {
    		btnProject = new Button(grpProj,SWT.RADIO);
    	
            GridData gd_btnOthers = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
            btnProject.setLayoutData(gd_btnOthers);	
            // For key "$/A/B" with value "B", the text is "B.veb -" followed by the key as
            // formatted by formatSlashInPath; the raw key is kept as the button data.
            btnProject.setText(entry.getValue()+".veb"+" -"+CoreUtils.formatSlashInPath(entry.getKey()));
            btnProject.setData(entry.getKey());   
            btnProject.addSelectionListener(new SelectionListener()
            {
				@Override
				public void widgetSelected(SelectionEvent e)
				{
						// Each radio reads the key from the button that fired, so no shared field
						// has to track which radio was created last.
						projectselection = (String) ((Button) e.getSource()).getData();
				}
				
				@Override
				public void widgetDefaultSelected(SelectionEvent e)
				{
				}
			});
         }
        txtOther = new Text(grpProj, SWT.BORDER);
		GridData gd_text = new GridData(SWT.LEFT, SWT.CENTER, false, false, 2, 1);
		gd_text.widthHint = 350;		
		txtOther.setLayoutData(gd_text);
		txtOther.setEnabled(true);

        btnBrowse = new Button(grpProj, SWT.NONE);
        btnBrowse.setAlignment(SWT.LEFT);
        btnBrowse.setText("...");
        btnBrowse.setData(BROWSE_BUTTON_ID);
        btnBrowse.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, true, false, 1, 1));
        btnBrowse.addSelectionListener(this);
        btnBrowse.setEnabled(true);
 	}
    
    @Override
	public void widgetSelected(SelectionEvent e)
    {
        if(e.getSource() instanceof Button)
        {
        	Button source = (Button) e.getSource();
            // Only OK, Cancel and browse register this listener, so the data is always one of the
            // three Integer IDs.
            int buttonId = ((Integer)source.getData()).intValue();

            switch(buttonId)
    		{
    			case OK_BUTTON_ID:
    				// OK closes the dialog only when the text field holds a path that isItemOnSS
    				// accepts; that text then replaces any radio choice. An empty field accepts the
    				// radio choice, or shows a warning when none is picked.
    				if(txtOther.getText() != null && !txtOther.getText().trim().isEmpty())
    				{
    					if(ssObj.isItemOnSS(txtOther.getText(), false) != false)
    					{
    						projectselection = txtOther.getText();
       					   	okPressed();
    					}
    					else
    					{
    						MessageDialog.openError(shell, "Visual eBIOS", "Project does not exists. Please enter a existing project path");
    					}
    				}
    				else if(projectselection != null)
    				{
    					okPressed();
    				}
    				else
    				{
    					MessageDialog.openWarning(shell, "Visual eBIOS", "Others field is empty.");
    				}
    			
    				break;
    			case CANCEL_BUTTON_ID:
    				cancelPressed();
    				break; 
    			case BROWSE_BUTTON_ID:
    				// The browsed path only fills the text field; it is checked later, when OK is
    				// pressed.
    				txtOther.setText(PatchExportDialog.browseProject());    				
    				break;
    		}
        }
    }
    		
    @Override
	public void widgetDefaultSelected(SelectionEvent e)
    {

    }
    /**
     * Returns the chosen radio's key or the typed path that passed the check, or null when neither
     * was chosen.
     */
    public String getSelectedProject()
    {
    	return projectselection;
    }
}
