/*
 * Lets the user pick a ClearCase view and name an alias for it. All three buttons report to
 * widgetSelected, which branches on the Integer id each one carries via setData. Browse fills the
 * combo from LegacySCCommander.getCCViews. OK requires both fields, test-opens the view, closes
 * it, stores "CC:<view>" under the alias through AliasHelper and closes the dialog. Any other id
 * cancels. JFace calls configureShell before createDialogArea, so the saved shell exists when
 * createDialogArea packs and places it.
 */
package com.fennolio.veb.srcsafe.legacysc.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.legacysc.core.LegacySCCommander;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for creating Aliases for ClearCase DBs
 *
 */
public class CCAliasDialog extends Dialog implements SelectionListener{
	private Shell shell;
	private Label lblView;
	private Label lblAlias;
	private Combo comboViews;
	private Text txtAlias;
	private Button btnBrowse;
	private Button btnOk;
	private Button btnCancel;
	
	/**
	 * Ids stored on the buttons with setData and compared in widgetSelected; any id other than OK
	 * or browse falls through to Cancel.
	 */
	private static int ID_OK_BUTTON = 10;
	private static int ID_CANCEL_BUTTON = 20;
	private static int ID_BROWSE_BUTTON = 30;
	
	public CCAliasDialog(Shell parentShell, String sPrefix) {
		super(parentShell);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		shell = newShell;
	}
	
	/**
	 * Overridden so JFace adds no default OK and Cancel to a button bar; those would call
	 * okPressed directly and skip the checks in widgetSelected.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel are created in the dialog area.
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.getShell().setText("Set ClearCaseAlias");
		
		// Five columns, filled row by row: View label (1) + combo (span 3) + browse (1) = 5, Alias
		// label (1) + text (span 4) = 5, then OK (span 3) + Cancel (span 2) = 5.
		GridLayout gridLayout = new GridLayout(5, false);
		gridLayout.marginHeight = 10;
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;
		gridLayout.verticalSpacing = 7;
		composite.setLayout(gridLayout);
		
		
		lblView = new Label(composite, SWT.NONE);
		lblView.setText("View:");
		
		comboViews = new Combo(composite, SWT.SINGLE | SWT.READ_ONLY);
		GridData gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(comboViews, 25);
		comboViews.setLayoutData(gridData);

		btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setText("<<<");
		gridData = new GridData();
		gridData.horizontalAlignment = SWT.RIGHT;
		btnBrowse.setData(ID_BROWSE_BUTTON);
		btnBrowse.addSelectionListener(this);
		btnBrowse.setLayoutData(gridData);
		
		lblAlias = new Label(composite, SWT.NONE);
		lblAlias.setText("Alias:");
		
		txtAlias = new Text(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalSpan = 4;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtAlias,	35);
		txtAlias.setLayoutData(gridData);
	
		btnOk = new Button(composite, SWT.NONE);
		btnOk.setText("OK");
		btnOk.setAlignment(SWT.CENTER);
		btnOk.setFont(JFaceResources.getDialogFont());
		btnOk.addSelectionListener(this);
		btnOk.setData(ID_OK_BUTTON);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.horizontalIndent = VeBUIUtils.convertWidthInCharsToPixels(btnOk, 13);
		gridData.horizontalAlignment = SWT.RIGHT;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnOk, 14);
		btnOk.setLayoutData(gridData);
		
		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel");
		btnCancel.setAlignment(SWT.CENTER);
		btnCancel.setFont(JFaceResources.getDialogFont());
		gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = SWT.RIGHT;

		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnCancel, 14);
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(this);
		btnCancel.setData(ID_CANCEL_BUTTON);
	
		// Sizes the shell to its controls first, so the getSize call below places the dialog by
		// its final size.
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
		// Every control that reports here must carry an Integer id via setData; that value picks
		// the branch.
		int buttonId = ((Integer)((Button)e.getSource()).getData()).intValue();
		
		if (buttonId == ID_OK_BUTTON){

			if (comboViews.getText().trim().isEmpty()){
				MessageDialog.openWarning(shell, "Visual eBIOS", "View field is empty");
				return;
			}
			
			if (txtAlias.getText().trim().isEmpty()){
				MessageDialog.openWarning(shell, "Visual eBIOS", "Please provide an alias name");
				return;
			}
			
			// Type prefix plus trimmed view, e.g. view "dev_view" gives "CC:dev_view".
			String connString = new StringBuilder("CC:").append(comboViews.getText().trim()).toString();
			String aliasName = txtAlias.getText().trim();
			
			// Opening the view with empty user, password and server shows it can be reached; on
			// failure nothing is stored and the dialog stays open.
			LegacySCCommander commander = new LegacySCCommander("CC", aliasName);
			if (!commander.openDB(comboViews.getText(), "", "", "")){
				MessageDialog.openError(shell, "Visual eBIOS", "The specified ClearCase View could not be opened.\nPlease check the view specified");
				return;
			}
			// The connection served only as a check, so it is closed at once.
			commander.closeDB();
			
			// Reached only with both fields filled and the view opened; okPressed then sets the OK
			// return code and closes the dialog.
			AliasHelper.getInstance().addAlias(aliasName, connString);
			super.okPressed();			
		}
		else{
			if (buttonId == ID_BROWSE_BUTTON){
				// Clear the combo first so repeated browsing does not add duplicates. An empty
				// result leaves it empty, the Log view tells why, and OK then warns.
				comboViews.removeAll();
				LegacySCCommander commander  = new LegacySCCommander("CC", "");
				List<String> ccViews =  commander.getCCViews();
				if (ccViews.isEmpty())
					VeBLogger.getInstance().log(new StringBuilder("\n").append(commander.getLastErrorMessage()).toString());
				for (String ccView: ccViews)
					comboViews.add(ccView);
				// Selecting the first view gives OK a value without another click.
				if (ccViews.size() > 0)
					comboViews.select(0);
				return;
			}
			// Cancel, or any other id, closes with the CANCEL return code.
			super.cancelPressed();
		}
	}
}
