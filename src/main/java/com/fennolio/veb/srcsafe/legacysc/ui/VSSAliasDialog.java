/*
 * Shows a dialog that collects a database path and an alias name, checks both, and registers the
 * alias through AliasHelper with a connection prefix chosen from the constructor's prefix
 * argument. The dialog area builds its own browse, OK and Cancel buttons, so the standard button
 * bar stays empty. Each button stores an integer id in its data, and one shared selection handler
 * dispatches on that id. configureShell must run before createDialogArea, because the latter packs
 * and positions the stored shell.
 */
package com.fennolio.veb.srcsafe.legacysc.ui;

import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.File;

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
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class VSSAliasDialog extends Dialog implements SelectionListener {

	private Shell shell;

	private Label lblPath;
	private Label lblAlias;

	private Text txtPath;
	private Text txtAlias;

	private Button btnBrowse;
	private Button btnOk;
	private Button btnCancel;

	/**
	 * Ids are attached with setData and compared in widgetSelected; they must stay distinct for
	 * dispatch to work.
	 */
	private static int ID_OK_BUTTON = 10;
	private static int ID_CANCEL_BUTTON = 20;
	private static int ID_BROWSE_BUTTON = 30;

	/**
	 * Any case of "PVCS" selects the PVCS: prefix and the *.cfg filter; any other value selects
	 * SS: and *.ini. It must be non-null, since it is dereferenced when OK or browse is handled.
	 */
	private String ssPrefix;

	public VSSAliasDialog(Shell parentShell, String sPrefix) {
		super(parentShell);
		ssPrefix = sPrefix;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Kept for packing and positioning, and as parent of the warnings and the file chooser.
		shell = newShell;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel are created in the dialog area.
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.getShell().setText("Set Alias");

		// Each row fills five columns: description spans 5; label, path (3) and browse; label and
		// alias (4); OK (3) and Cancel (2).
		GridLayout gridLayout = new GridLayout(5, false);
		gridLayout.marginHeight = 10;
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 10;
		gridLayout.verticalSpacing = 7;
		composite.setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.horizontalSpan = 5;
		Label lblDescription = new Label(composite, SWT.NONE);
		lblDescription.setLayoutData(gridData);
		lblDescription
				.setText("Both fields need to be filled in order to establish a link to Source Control Database");

		lblPath = new Label(composite, SWT.NONE);
		lblPath.setText("Path:");

		txtPath = new Text(composite, SWT.BORDER);
		gridData = new GridData();
		gridData.horizontalSpan = 3;
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtPath, 75);
		txtPath.setLayoutData(gridData);

		btnBrowse = new Button(composite, SWT.PUSH);
		btnBrowse.setText("...");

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
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(txtAlias,
				80);
		txtAlias.setLayoutData(gridData);

		btnOk = new Button(composite, SWT.NONE);
		btnOk.setText("OK");
		btnOk.setAlignment(SWT.CENTER);
		btnOk.setFont(JFaceResources.getDialogFont());
		btnOk.addSelectionListener(this);
		btnOk.setData(ID_OK_BUTTON);

		gridData = new GridData();
		gridData.horizontalSpan = 3;
		// A 58-character indent pushes OK and Cancel toward the right edge under the text fields.
		gridData.horizontalIndent = VeBUIUtils.convertWidthInCharsToPixels(
				btnOk, 58);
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
		gridData.widthHint = VeBUIUtils.convertWidthInCharsToPixels(btnCancel,
				14);
		btnCancel.setLayoutData(gridData);
		btnCancel.addSelectionListener(this);
		btnCancel.setData(ID_CANCEL_BUTTON);

		// Packing after all controls exist sizes the shell to fit them, and the location is then
		// computed from that packed size.
		shell.pack();

		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));
		return composite;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// Default selection, such as Enter on a button, is handled exactly like a click.
		widgetSelected(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// The cast relies on every button registered with this listener carrying an Integer id,
		// which all three do.
		int buttonId = (Integer) ((Button) e.getSource()).getData();

		if (buttonId == ID_OK_BUTTON) {
			// Checks run in order (empty path, empty alias, path not on disk); the first failure
			// warns and leaves the dialog open.
			if (txtPath.getText().trim().isEmpty()) {
				MessageDialog.openWarning(shell, "Visual eBIOS",
						"Please specify the database path.");
			} else if (txtAlias.getText().trim().isEmpty()) {
				MessageDialog.openWarning(shell, "Visual eBIOS",
						"Please provide an alias name");
			} else {
				File file = new File(txtPath.getText().trim());
				if (!file.exists()) {
					MessageDialog.openWarning(shell, "Visual eBIOS",
							"Invalid path \"" + txtPath.getText().trim()
									+ "\".");
					return;
				} else {
					String connString = txtPath.getText().trim();
					String aliasName = txtAlias.getText().trim();
					// For example, prefix "pvcs" and path C:\db\repo.cfg give
					// "PVCS:C:\db\repo.cfg".
					if (ssPrefix.equalsIgnoreCase("PVCS"))
						connString = "PVCS:"+connString;
					else
						connString = "SS:"+connString;
					AliasHelper.getInstance().addAlias(aliasName, connString);
				}
				// Reached only after the alias is added, so the dialog closes with the OK return
				// code.
				super.okPressed();
			}
		} else if (buttonId == ID_BROWSE_BUTTON) {

			FileDialog fileDialog = new FileDialog(shell);

			if (ssPrefix.equalsIgnoreCase("PVCS"))
				fileDialog.setFilterExtensions(new String[] { "*.cfg" });
			else
				fileDialog.setFilterExtensions(new String[] { "*.ini" });

			// Seeds the chooser's start folder: a directory is used as is, an existing file gives
			// its parent, and a path that does not exist leaves the default.
			if (txtPath.getText() != null && !txtPath.getText().isEmpty()) {
				File location = new File(txtPath.getText().trim());
				if (location.isDirectory()) {
					fileDialog.setFilterPath(location.getPath());
				} else if (location.isFile()) {
					fileDialog.setFilterPath(location.getParent());
				}
			}

			String srcSafeFile = fileDialog.open();
			// open returns null when the chooser is cancelled, leaving the field unchanged.
			if (srcSafeFile != null) {
				txtPath.setText(srcSafeFile.trim());
			}
		} else { // cancel button
			// Any id other than OK or browse is treated as Cancel.
			cancelPressed();
		}
	}
}
