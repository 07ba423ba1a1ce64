/*
 * Fetches the database alias names an LRSS server offers for a user and password, lets the user
 * pick one and records it locally. The ">>>" button runs getAvailableAliases, which clears the
 * combo, loads names through the overridable getAliasesFromServer and selects the first. OK needs
 * a selection and stores "<prefix>:<server>" under the chosen name, taking the prefix from the
 * overridable getAliasPrefix. The credentials are used only for fetching and are not stored. All
 * buttons send their clicks to widgetSelected, which branches on the Integer id each one carries.
 */
package com.fennolio.veb.srcsafe.legacysc.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.legacysc.core.LegacySCCommander;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for creating Aliases for Remote LRSS DBs
 *
 */
public class RSSAliasDialog extends Dialog implements SelectionListener {
	
	private Shell shell;
	private Label lblUsername;
	private Label lblPassword;
	private Text txtUsername;
	private Text txtPassword;
	private Button btnOk;
	private Button btnCancel;
	private Label lblServer;
	private Text txtServer;
	private Combo comboAlias;
	private Button btnGetAliases;
	
	/**
	 * Ids set on the buttons with setData; widgetSelected treats any id other than OK or the
	 * aliases button as Cancel.
	 */
	private static int ID_OK_BUTTON = 10;
	private static int ID_CANCEL_BUTTON = 20;
	private static int ID_ALIASES_BUTTON = 30;
	
	public RSSAliasDialog(Shell parentShell, String preFix) {
		super(parentShell);
		// Holds the parent shell until configureShell replaces it with the dialog's own shell.
		this.shell = parentShell;
		// Must run before the shell is created, because JFace applies this style when it builds
		// the shell; it makes the dialog modal, closable and resizable.
		setShellStyle(SWT.APPLICATION_MODAL | SWT.BORDER | SWT.CLOSE | SWT.RESIZE);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		this.shell = newShell;
    }
	
	/**
	 * Overridden so JFace adds no default OK and Cancel to a button bar, which would bypass
	 * widgetSelected.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel are created in the dialog area.
	}

	@Override
    protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.getShell().setText("Set Alias");
		
		// Four columns: each label (1) + field (span 3) fills a row, the group spans all 4, and
		// the last row is two fillers, OK and Cancel.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginHeight = 10;
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;
		gridLayout.verticalSpacing = 7;
		composite.setLayout(gridLayout);
		
		GridData gridDataLabel = new GridData();
		gridDataLabel.horizontalSpan = 1;
		gridDataLabel.widthHint = 75;

		GridData gridDataSpan2 = new GridData();
		gridDataSpan2.horizontalSpan = 2;
		gridDataSpan2.horizontalAlignment = SWT.FILL;
		gridDataSpan2.verticalAlignment = GridData.CENTER;
		
		lblServer = new Label(composite, SWT.NONE);
		lblServer.setLayoutData(gridDataLabel);
		lblServer.setText("Server:");

		// One GridData shared by the server, user and password fields: span 3, 200 pixels wide.
		GridData gridDataField = new GridData();
		gridDataField.horizontalSpan = 3;
		gridDataField.widthHint = 200;
		txtServer = new Text(composite, SWT.BORDER);
		txtServer.setLayoutData(gridDataField);
		
		lblUsername = new Label(composite, SWT.NONE);
		lblUsername.setLayoutData(gridDataLabel);
		lblUsername.setText("User:");

		txtUsername = new Text(composite, SWT.BORDER);
		txtUsername.setLayoutData(gridDataField);

		lblPassword = new Label(composite, SWT.NONE);
		lblPassword.setText("Password:");
		lblPassword.setLayoutData(gridDataLabel);
		
		txtPassword = new Text(composite, SWT.PASSWORD | SWT.BORDER);
		txtPassword.setLayoutData(gridDataField);

		Group group = new Group(composite, SWT.SHADOW_ETCHED_IN);
        group.setText("Aliases");
        // The group reuses the outer four-column layout, so the ">>>" button (1) + combo (span 3)
        // fill its one row.
        group.setLayout(gridLayout);
        GridData gridDataGroup = new GridData();
        gridDataGroup.horizontalSpan = 4;
        // Read before the hint is changed below: 75 + 200 + 17 = 292 pixels.
        gridDataGroup.widthHint = gridDataLabel.widthHint + gridDataField.widthHint + 17;
        group.setLayoutData(gridDataGroup);

		btnGetAliases = new Button(group, SWT.PUSH);
		btnGetAliases.setText(">>>");
		GridData gridDataButton = gridDataLabel;
		gridDataButton.widthHint -= 15;
		btnGetAliases.setLayoutData(gridDataLabel);
		btnGetAliases.pack();
		btnGetAliases.setData(ID_ALIASES_BUTTON);
		btnGetAliases.addSelectionListener(this);

		GridData gridDataCombo = new GridData();
		gridDataCombo.widthHint = 170;
		gridDataCombo.horizontalSpan = 3;
		comboAlias = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
		comboAlias.setLayoutData(gridDataCombo);
		comboAlias.pack();

		group.pack();
		
		GridData gridDataFiller = new GridData();
		gridDataFiller.horizontalSpan = 1;
		// Integer arithmetic: 200 * 1 / 3 = 66, the width shared by both fillers, OK and Cancel.
		gridDataFiller.widthHint = gridDataField.widthHint * 1 / 3;
		
		Label filler = new Label(composite, SWT.NONE);
		filler.setLayoutData(gridDataFiller);
		
		Label filler1 = new Label(composite, SWT.NONE);
		filler1.setLayoutData(gridDataFiller);
		
		btnOk = new Button(composite, SWT.NONE);
		btnOk.setText("OK");
		btnOk.setLayoutData(gridDataFiller);
		btnOk.addSelectionListener(this);
		btnOk.setData(ID_OK_BUTTON);

		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel");
		btnCancel.setLayoutData(gridDataFiller);
		btnCancel.addSelectionListener(this);
		btnCancel.setData(ID_CANCEL_BUTTON);
		
		// Packing first lets the getSize call below place the dialog by its final size.
		shell.pack();
	    
	    //set the initial location of the dialog
	    shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
	      
	    return composite;
	}
	
	/**
	 * Pressing Enter on a focused button is handled exactly like a click.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	public void widgetSelected(SelectionEvent e) {
		int buttonId = ((Integer)((Button)e.getSource()).getData()).intValue();
		if (buttonId == ID_OK_BUTTON){
			
			// -1 until a fetch has filled the read-only combo, or when the fetch returned no
			// names.
			if (comboAlias.getSelectionIndex() == -1){
				MessageDialog.openWarning(shell, "Visual eBIOS", "No database Alias is defined.");
				return;
			}
			
			String aliasName = comboAlias.getItem(comboAlias.getSelectionIndex());
			// Prefix plus server text as typed, e.g. server "lrss01" gives "LRSS:lrss01".
			String connString= new StringBuilder(getAliasPrefix()).append(":").append(txtServer.getText()).toString();
			
			AliasHelper.getInstance().addAlias(aliasName, connString);
			super.okPressed();
		}
		else
			if (buttonId == ID_ALIASES_BUTTON)
				getAvailableAliases();
			else
				super.cancelPressed();
	}
	
	/**
	 * Gets the list of available database Alias names from the server
	 */
	private void getAvailableAliases(){
		// User name and password are trimmed here; the server text is passed as typed.
		String userName = txtUsername.getText().trim();
		String password = txtPassword.getText().trim();
		// Cleared first so repeated fetches do not pile up duplicates; an empty result leaves it
		// empty, and OK then warns.
		comboAlias.removeAll();
		List<String> aliasesList = getAliasesFromServer(txtServer.getText(), userName, password);
		
		if (aliasesList.size() > 0){
			for (int i=0; i<aliasesList.size(); i++)
				comboAlias.add(aliasesList.get(i));
			
			//select the first item in the aliases list
			if (aliasesList.size()>0)
				comboAlias.select(0);
		}
	}

	/**
	 * Asks the LRSS server for its database aliases. An empty result is only logged, and the user
	 * sees no message here.
	 */
	protected List<String> getAliasesFromServer(String server, String userName, String password){
		// The commander is used only to query the server, so its alias name is left empty.
		LegacySCCommander commanderObj = new LegacySCCommander("LRSS", "");
		List<String> aliasesList = commanderObj.getAliasesFromServer(server, userName, password);
		if (aliasesList.isEmpty())
			VeBLogger.getInstance().log(new StringBuilder("\n").append(commanderObj.getLastErrorMessage()).toString());
		return aliasesList;
	}

	/**
	 * The source control that OK stores with the alias, before the server: "LRSS".
	 */
	protected String getAliasPrefix(){
		// Subclasses can override this to store a different source control type with the alias.
		return "LRSS";
	}
}
