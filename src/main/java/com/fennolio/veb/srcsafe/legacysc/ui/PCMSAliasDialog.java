/*
 * Collects PCMS login details and Dimensions database details, checks them with a test connection
 * and records an alias. createDialogArea lays out a System group (user, password), a Dimensions
 * group (alias, server, DB name, DB connection) and Connect and Cancel buttons that tag themselves
 * with Integer ids. widgetSelected reads those ids. Connect requires DB name, server, user and
 * alias to be non-blank, opens the database through LegacySCCommander and, only if that works,
 * stores "<server>;<dbName>:<dbConn>" under the alias through AliasHelper before closing. Password
 * and DB connection may be left blank.
 */
package com.fennolio.veb.srcsafe.legacysc.ui;

import com.fennolio.veb.srcsafe.legacysc.core.LegacySCCommander;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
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

/**
 * Dialog for creating Aliases for PCMS DBs
 *
 */
public class PCMSAliasDialog extends Dialog implements SelectionListener {
	
	/**
	 * The dialog's own shell from configureShell; it is packed and positioned in createDialogArea
	 * and is the parent of the message boxes.
	 */
	private Shell shell;
	private Text txtUserName;
	private Text txtPassword;
	private Text txtAlias;
	private Text txtServer;
	private Text txtDbName;
	private Text txtDbConn;
	private Button btnConnect;
	private Button btnCancel;

	/**
	 * Ids put on the buttons with setData; widgetSelected treats any id other than Connect as
	 * Cancel.
	 */
	private static int ID_CONNECT_BUTTON = 10;
	private static int ID_CANCEL_BUTTON = 20;
	
	public PCMSAliasDialog(Shell parentShell, String sPrefix) {
		super(parentShell);
		
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
	  }
	
	@Override
	  protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.getShell().setText("PCMS Login");
		
		// Two columns: the System group spans rows one and two of column one (verticalSpan 2),
		// Connect takes column two of row one, Cancel column two of row two, and the Dimensions
		// group spans both columns in row three.
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginHeight = 15;
		gridLayout.marginWidth = 15;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 10;
		composite.setLayout(gridLayout);
		
		Group groupSystem = new Group(composite, SWT.SHADOW_ETCHED_IN);
        groupSystem.setText("System");
		// This same layout instance is later given to the Dimensions group too, so both groups use
		// a two-column label/field grid.
		GridLayout groupLayout = new GridLayout();
        groupLayout.numColumns = 2;
	    
        GridData gridData = new GridData();
    	gridData.grabExcessVerticalSpace = true;
    	gridData.verticalAlignment = SWT.BEGINNING;
    	gridData.grabExcessHorizontalSpace = true;
    	gridData.horizontalAlignment = SWT.FILL;
    	gridData.verticalSpan = 2;
        groupSystem.setLayoutData(gridData);
        
        groupSystem.setLayout(groupLayout);
	    Label lblUserName = new Label(groupSystem, SWT.NONE);
	    // The trailing spaces widen this label, and with it the label column of the System group.
	    lblUserName.setText("User Name:       ");
	    txtUserName = new Text(groupSystem, SWT.BORDER);
	    gridData = new GridData();
    	gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtUserName, 25);
    	txtUserName.setLayoutData(gridData);	
	    // The lblUserName variable is reused for every label; only the text differs and no
	    // reference is kept.
	    lblUserName = new Label(groupSystem, SWT.NONE);
	    lblUserName.setText("Password:");
	    // SWT.PASSWORD masks the typed characters.
	    txtPassword = new Text(groupSystem, SWT.PASSWORD | SWT.BORDER);
	    gridData = new GridData();
    	gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtPassword, 25);
    	txtPassword.setLayoutData(gridData);
	      
	    btnConnect = new Button(composite, SWT.PUSH);
	    btnConnect.setText("Connect");
	    gridData = new GridData();
	    gridData.horizontalAlignment = SWT.RIGHT;
	    gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnConnect, 14);
	    btnConnect.setData(ID_CONNECT_BUTTON);
	    btnConnect.addSelectionListener(this);
	    btnConnect.setLayoutData(gridData);
	      
	    btnCancel = new Button(composite, SWT.NONE);
	    btnCancel.setText("Cancel");
	    btnCancel.setAlignment(SWT.CENTER);
	    btnCancel.setFont(JFaceResources.getDialogFont());
	    gridData = new GridData();
	    gridData.horizontalAlignment = SWT.RIGHT;
	    gridData.verticalAlignment = SWT.BEGINNING;
	    gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnCancel, 14);
	    btnCancel.setLayoutData(gridData);
	    btnCancel.addSelectionListener(this);
	    btnCancel.setData(ID_CANCEL_BUTTON);
	    
	    Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
	    group.setText("Dimensions");
	    gridData = new GridData();
    	gridData.grabExcessVerticalSpace = true;
    	gridData.verticalAlignment = SWT.BEGINNING;
    	gridData.grabExcessHorizontalSpace = true;
    	gridData.horizontalSpan = 2;
        group.setLayoutData(gridData);
        
        group.setLayout(groupLayout);
	    lblUserName = new Label(group, SWT.NONE);
	    lblUserName.setText("Alias:");
	    txtAlias = new Text(group, SWT.BORDER);
	    gridData = new GridData();
    	gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtAlias, 25);
    	txtAlias.setLayoutData(gridData);	
	    lblUserName = new Label(group, SWT.NONE);
	    lblUserName.setText("Server:");
	    txtServer = new Text(group, SWT.BORDER);
	    gridData = new GridData();
    	gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtServer, 25);
    	txtServer.setLayoutData(gridData);	
	    lblUserName = new Label(group, SWT.NONE);
	    lblUserName.setText("DB Name:");
	    txtDbName = new Text(group, SWT.BORDER);
	    gridData = new GridData();
    	gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtDbName, 25);
    	txtDbName.setLayoutData(gridData);
	    lblUserName = new Label(group, SWT.NONE);
	    lblUserName.setText("DB Connection:");
	    txtDbConn = new Text(group, SWT.BORDER);
	    gridData = new GridData();
    	gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtDbConn, 25);
    	txtDbConn.setLayoutData(gridData);
	    
	    // Tab order is both groups first, then the buttons, instead of the creation order, which
	    // puts the buttons between the groups.
	    composite.setTabList(new Control[]{groupSystem, group, btnConnect, btnCancel});
	    
	    shell.pack();
	    
	    //set the initial location of the dialog
	    shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
	      
	    return composite;
	  }

	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
		int buttonId = ((Integer)((Button)e.getSource()).getData()).intValue();
		// The check below trims before testing, so fields holding only spaces count as empty;
		// password and DB connection are not checked.
		if (buttonId == ID_CONNECT_BUTTON){
			//check parameters
			if (
				    txtDbName.getText().trim().isEmpty()    || 
					txtServer.getText().trim().isEmpty()    || 
					txtUserName.getText().trim().isEmpty()  || 
					txtAlias.getText().trim().isEmpty()          	
				){
				MessageDialog.openWarning(shell, "Visual eBIOS", "Check parameters, please.");
				return;
			}
			
			// A PCMS commander named after the trimmed alias; the password is trimmed too before
			// it is used.
			LegacySCCommander commander = new LegacySCCommander("PCMS", txtAlias.getText().trim());
			// DB name and connection joined with ":", e.g. "intdb" and "dim10" give "intdb:dim10";
			// user, password and server go to openDB as separate arguments.
			String connString = new StringBuilder(txtDbName.getText().trim()).append(":").append(txtDbConn.getText().trim()).toString();
			if (commander.openDB(connString, txtUserName.getText().trim(), txtPassword.getText().trim(), txtServer.getText().trim()) == false){
				// The commander's own error text is shown and the dialog stays open for
				// corrections.
				MessageDialog.openError(shell, "Visual eBIOS", commander.getLastErrorMessage());
				return;
			}
			commander.closeDB();
			// Stored form prefixes the server with ";", e.g. "srv01;intdb:dim10"; user name and
			// password are not part of it.
			connString = new StringBuilder(txtServer.getText().trim()).append(";").append(txtDbName.getText().trim()).append(":").append(txtDbConn.getText().trim()).toString();
			AliasHelper.getInstance().addAlias(txtAlias.getText().trim(), connString);
			super.okPressed();
		}
		else{
			// Cancel, or any other id, closes with the CANCEL return code.
			super.cancelPressed();
		}
	}
}
