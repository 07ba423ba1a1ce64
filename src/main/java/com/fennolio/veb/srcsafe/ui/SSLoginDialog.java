/*
 * Prompts for a username, a password and a database path, and writes them back to a SrcSafeObject.
 * A caller sets the starting values with init before open; createDialogArea fills the fields from
 * them and shows the alias that setAliasPath derives from the path. The custom OK button, Return
 * in any text field and the standard button-bar OK all run onOk. onOk copies the fields into ssObj
 * and into this dialog, and sets isChange when the user or password differs, ignoring case, from
 * the values given to init. Browse picks a database through OpenSSDBDialog, refreshes the fields
 * and may close the dialog at once.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * <p>Title: SSLoginDialog</p>
 * <p>Description: Displays a dialog for prompting the end user to provide the login credentials and the location of the source control database</p>
 */
public class SSLoginDialog extends Dialog implements SelectionListener, TraverseListener
{
   private Shell            shell;
   private Label            lblUsername;
   private Label            lblPassword;
   private Label            lblDatabase;
   private Text             txtDatabase;
   private Text             txtUsername;
   private Text             txtPassword;
   private Button           btnBrowse;
   private Button           btnOk;
   private Button           btnCancel;
   private Button			btnHelp;
   private Label 			lblAliasInformation;
   /**
    * Copies of the user and password taken in init; onOk and onSsBrowse compare the current values
    * against them to set isChange.
    */
   private String 			backupUserName;
   private String 			backupPassword;
   private boolean 			isChange;
   private String 			dbName;
   private String 			user;
   private String 			password;
   private String 			aliasPath;

   /**
    * Stored as widget data and dispatched in widgetSelected. They differ from IDialogConstants
    * IDs, so clicks on these buttons never reach buttonPressed.
    */
   private static final int 		BUTTON_BROWSE_ID=10;
   private static final int 		BUTTON_OK_ID=20;
   private static final int 		BUTTON_CANCEL_ID=30;
   private SrcSafeObject 			ssObj;               

   public SSLoginDialog(Shell parentShell, SrcSafeObject ssObj) 
   {
      super(parentShell);
      shell = parentShell;
      this.ssObj = ssObj;
      isChange = false;
      backupUserName = "";
      backupPassword = "";
      
   }

   @Override
   protected void configureShell(Shell newShell) 
   {
      super.configureShell(newShell);
      shell = newShell;
      shell.setText("Source Control Login");
   }

   @Override
   protected Control createDialogArea(Composite parent) 
   {
      Composite composite = (Composite) super.createDialogArea(parent);
      composite.getShell().setText("Source Control Login");

      GridLayout gridLayout = new GridLayout(4, false);
      gridLayout.marginWidth = 11;
      gridLayout.marginHeight = 10;
      gridLayout.verticalSpacing = 7;
      composite.setLayout(gridLayout);

      // One label column plus a three-column field fills the four-column grid, so each of these
      // rows holds a label and its field.
      GridData labelData = new GridData();
      labelData.horizontalSpan = 1;
      labelData.widthHint = 80;

      GridData fieldData = new GridData();
      fieldData.horizontalSpan = 3;
      fieldData.widthHint = 100;
      fieldData.horizontalAlignment = SWT.FILL;
      fieldData.verticalAlignment = GridData.CENTER;

      lblUsername = new Label(composite, SWT.NONE);
      lblUsername.setLayoutData(labelData);
      lblUsername.setText("Username:");

      txtUsername = new Text(composite, SWT.BORDER);
      txtUsername.setLayoutData(fieldData);
      txtUsername.addTraverseListener(this);

      lblPassword = new Label(composite, SWT.NONE);
      lblPassword.setText("Password:");
      lblPassword.setLayoutData(labelData);

      txtPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
      txtPassword.setLayoutData(fieldData);
      txtPassword.addTraverseListener(this);
      
      GridData aliasData = new GridData();
      aliasData.horizontalSpan = 4;
      // The alias line spans the whole row at 80 + 100 = 180 pixels.
      aliasData.widthHint = labelData.widthHint+fieldData.widthHint;

      GridData dbData = new GridData();
      // 180 * 2 / 3 = 120 pixels over two columns, which leaves the fourth column for Browse.
      dbData.widthHint = aliasData.widthHint*2/3;
      dbData.horizontalSpan = 2;
      
      lblDatabase = new Label(composite, SWT.NONE);
      lblDatabase.setLayoutData(labelData);
      lblDatabase.setText("Database:");
      

      txtDatabase = new Text(composite, SWT.BORDER);
      txtDatabase.setLayoutData(dbData);
      // getDBName trims the path and gives "" when init was never called.
      txtDatabase.setText(this.getDBName());
      txtDatabase.addTraverseListener(this);
      
      if (this.user != null) {
    	  txtUsername.setText(this.user);
      }
      if (this.password != null) {
          txtPassword.setText(this.password);
      }


      fieldData = new GridData(3);
      fieldData.widthHint = 66;
      fieldData.horizontalSpan = 1;
      
      btnBrowse = new Button(composite, SWT.PUSH);
      btnBrowse.setText("Browse");
      btnBrowse.setLayoutData(fieldData);
      btnBrowse.setData(new Integer(BUTTON_BROWSE_ID));
      btnBrowse.addSelectionListener(this);
      
      lblAliasInformation = new Label(composite, SWT.NONE);
      lblAliasInformation.setLayoutData(aliasData);
      
      setAliasPath();            
      lblAliasInformation.setText(this.getAliasPath());

      // The last row holds a filler label, OK, Cancel and Help, which fills the four columns.
      fieldData = new GridData(3);
      fieldData.widthHint = 60;
      fieldData.horizontalSpan = 1;

      Label filler1 = new Label(composite, SWT.NONE);
      filler1.setLayoutData(fieldData);

      btnOk = new Button(composite, SWT.PUSH);
      btnOk.setText("OK");
      btnOk.setLayoutData(fieldData);
      btnOk.setData(new Integer(BUTTON_OK_ID));
      btnOk.addSelectionListener(this);

      btnCancel = new Button(composite, SWT.NONE);
      btnCancel.setText("Cancel");
      btnCancel.setLayoutData(fieldData);
      btnCancel.setData(new Integer(BUTTON_CANCEL_ID));
      btnCancel.addSelectionListener(this);
      
      btnHelp = new Button(composite, SWT.PUSH);
      btnHelp.setText("Help");
      btnHelp.setLayoutData(fieldData);
      
      // The shell is packed first, so the location is computed from its final size.
      shell.pack();
      shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
      return composite;
   }

   public void widgetDefaultSelected(SelectionEvent e) 
   {
      // Nothing do to here
   }

   @Override
   protected void buttonPressed(int buttonId)
   {
      // The standard OK button of the button bar must save the entered values too.
      if ( buttonId == IDialogConstants.OK_ID ) onOk();
      super.buttonPressed(buttonId);
   }
   
   public void widgetSelected(SelectionEvent e) 
   {
      // Only the Browse, OK and Cancel buttons register this listener, and each carries Integer
      // data, so the cast holds for every event that reaches here.
      int button_id = ((Integer)e.widget.getData()).intValue();
      
      if ( button_id == BUTTON_BROWSE_ID ) onSsBrowse();
      else if ( button_id == BUTTON_OK_ID )
      {
         onOk();
         // onOk runs before okPressed because the text widgets are disposed once the dialog
         // closes.
         okPressed();
      }
      else if ( button_id == BUTTON_CANCEL_ID ) cancelPressed();
   }
   
   /**
    * Initialize user,password and database name parameters.
    * @param ssDBPath - DbName
    * @param ssUser - User
    * @param ssPassword - Password
    */
   public void init(String ssDBPath, String ssUser, String ssPassword)
   {
      this.dbName = ssDBPath;
      this.user = ssUser;
      this.password = ssPassword;
      // Example: after init("db", "Bob", "x"), typing "BOB" with password "X" leaves isChange
      // false, because both comparisons ignore case.
      this.backupUserName = this.user;
      this.backupPassword = this.password;
   }

   /**
    * Callback function to invoke when the OK button is pressed.
    */
   public void onOk()
   {
      //Save the current values in the SrcSafe object
      if ( ssObj != null )
      {
         ssObj.setSSDbPath(txtDatabase.getText());
         ssObj.setSSUser( txtUsername.getText() ); 
         if  (txtPassword.getText()!=null){
        	 ssObj.setSSPassword( txtPassword.getText() );
         }
      }

      // The user and path are trimmed but the password is stored as typed; getPassword trims it
      // only when read.
      this.setUser(txtUsername.getText().trim());
      this.setPassword(txtPassword.getText());
      this.setDBName(txtDatabase.getText().trim());
      
      // If init was given a null user or password, the backup is null, equalsIgnoreCase(null) is
      // false, and isChange becomes true.
      this.isChange = !this.user.equalsIgnoreCase(this.backupUserName) ||
					  !this.password.equalsIgnoreCase(this.backupPassword);   
   }
   
   /**
    * Callback function to call SrcSafe Dialog.
    */
   public void onSsBrowse()
   {

       OpenSSDBDialog dialog = new OpenSSDBDialog(shell); 

       //set User parameter for wizard user select dialog
       this.setUser(txtUsername.getText().trim());
       this.setPassword(txtPassword.getText());
       // Records from the typed values whether the user or password has changed, before the browse
       // dialog may replace the user.
       this.isChange = !this.user.equalsIgnoreCase(this.backupUserName) ||
       					!this.password.equalsIgnoreCase(this.backupPassword);

       // The browse dialog is pre-filled only when a non-empty user has been typed.
       if (this.user != null && !this.user.isEmpty())
    	   dialog.setUser(this.user);
       
       // Cancelling the browse leaves every field and ssObj unchanged.
       if (dialog.open()==Dialog.CANCEL)
    	   return;

		// The chosen alias and user replace the current ones, and the alias label is recomputed
		// from the new path.
		this.dbName = dialog.getAliasName();
		this.user = dialog.getUser();
		this.setAliasPath();
		txtDatabase.setText(this.dbName);
		txtUsername.setText(this.user);
		lblAliasInformation.setText(this.aliasPath);
		
		// For aliases starting with "AMISVN" the credential fields are cleared and disabled, and
		// ssObj's user and password are blanked.
		if(null != this.aliasPath && this.aliasPath.startsWith("AMISVN"))
		{
			txtUsername.setEnabled(false);
			txtPassword.setEnabled(false);
			txtUsername.setText("");
			txtPassword.setText("");
			ssObj.setSSUser("");
			ssObj.setSSPassword("");
		} else {
			txtUsername.setEnabled(true);
			txtPassword.setEnabled(true);
		}

		// onOk writes the new values to ssObj and overwrites isChange with the comparison against
		// the init values. The next line also counts a change when the user differs from the
		// browse dialog's backup user.
		onOk();
		this.isChange = this.isChange || !this.user.equalsIgnoreCase(dialog.getBackupUserName().trim());
		// The login closes by itself for "AMISVN" aliases or when nothing changed; otherwise it
		// stays open, for example so a password can be entered for the newly chosen user.
		if ((null != this.aliasPath && this.aliasPath.startsWith("AMISVN")) || !this.isChange)
			okPressed();
   }
   
public void setUser(String user) {
	this.user = user;
}

public String getUser() {
	// Getters never return null: they return the trimmed value, or "" when it is unset.
	return this.user != null? this.user.trim():"";
}

public void setDBName(String dbName) {
	this.dbName = dbName;
}

public String getDBName() {
	return this.dbName != null ? this.dbName.trim() : "";
}

public void setPassword(String password) {
	this.password = password;
}

public String getPassword() {
	return this.password != null ? this.password.trim() : "";
}

public void setAliasPath() {
	// "???" marks a path that is empty, blank or that determineAlias cannot resolve; for example a
	// dbName of "  " shows "???".
	if (this.dbName == null || this.dbName.trim().length() == 0){
		this.aliasPath = "???";
		return;
	}
	
	this.aliasPath = SrcSafeObject.determineAlias(this.dbName);
	
	if (aliasPath == null || aliasPath.trim().isEmpty())
		this.aliasPath = "???";
	
}

public String getAliasPath() {
	return (this.aliasPath != null ? this.aliasPath.trim() : "");
}

public void keyTraversed(TraverseEvent e) {
	// Return in the username, password or database field submits just like the OK button.
	if( e.detail == SWT.TRAVERSE_RETURN ){
        onOk();
        okPressed();
	 }
}

}
