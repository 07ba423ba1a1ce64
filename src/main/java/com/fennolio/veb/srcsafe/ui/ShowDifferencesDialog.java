/*
 * Builds the dialog where the user picks a target and a source for a comparison, each taken from
 * the local file system or from source control, and records the choices in the SSTempFile passed
 * in by the caller. createDialogArea lays out both rows with OK and Cancel inside the dialog area.
 * Each Browse button opens a popup menu through displayMenu. The menu's source-control item runs
 * onSCBrowseMenu, which drives the SrcSafeObject to pick a file and fetch a copy, then writes
 * "path;label" into the field. OK rejects a blank field, copies both fields into ssTmp and closes.
 */
package com.fennolio.veb.srcsafe.ui;

import java.io.File;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Holds the widget references and the two shared objects; ssTmp both fills the fields on open and
 * receives the results.
 */
public class ShowDifferencesDialog extends Dialog {

	private Shell shell;

	private Label lblTarget;

	private Label lblSource;

	private Text txtTarget;

	private Text txtSource;

	private Button btnTarBrowse;

	private Button btnSrcBrowse;

	private Button btnOk;

	private Button btnCancel;

	private SSTempFile ssTmp;

	private SrcSafeObject ssObj;

	private Label lblNewLabel;

	/**
	 * Points at the text field the source-control menu item was opened for, and only while
	 * onSCBrowseMenu runs from that item; at any other time it is null and onSCBrowseMenu chooses
	 * its side by focus.
	 */
	private Text scSelect;

	public ShowDifferencesDialog(Shell parentShell, IWorkbenchWindow window,
			SSTempFile ssTmp, SrcSafeObject ssObj) {
		super(parentShell);
		// Starts as the parent shell and is replaced by the dialog's own shell in configureShell,
		// so later warnings and popup menus are parented to the dialog.
		this.shell = parentShell;
		this.ssTmp = ssTmp;
		this.ssObj = ssObj;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		this.shell = shell;
		this.shell.setText("Difference Options");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		// The four columns are label, text field, Browse button and OK or Cancel, so each row
		// needs exactly four cells.
		GridLayout gridLayout = new GridLayout(4, false);
		gridLayout.marginTop = 8;
		gridLayout.marginLeft = 10;
		gridLayout.marginRight = 8;
		gridLayout.marginHeight = 2;
		gridLayout.verticalSpacing = 0;
		composite.setLayout(gridLayout);

		GridData gridData;

		lblTarget = new Label(composite, SWT.NONE);
		lblTarget.setText("Target:");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = SWT.BEGINNING;
		gridData.verticalIndent = 6;
		lblTarget.setLayoutData(gridData);

		txtTarget = new Text(composite, SWT.BORDER | SWT.LEFT);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = SWT.BEGINNING;
		gridData.widthHint = 250;
		txtTarget.setLayoutData(gridData);
		// The field is read-only, so its text changes only through the Browse menu choices.
		txtTarget.setEditable(false);
		// A null or blank stored path leaves the field empty, which OK then rejects.
		if (ssTmp.targetPath != null && ssTmp.targetPath.trim().length() > 0) {
			txtTarget.setText(ssTmp.targetPath);
		}

		btnTarBrowse = new Button(composite, SWT.PUSH);
		btnTarBrowse.setText("Browse...");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = SWT.BEGINNING;
		gridData.widthHint = 75;
		btnTarBrowse.setLayoutData(gridData);

		btnTarBrowse.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {

			}

			public void widgetSelected(SelectionEvent e) {
				displayMenu(txtTarget, btnTarBrowse);
			}
		});

		btnOk = new Button(composite, SWT.NONE);
		btnOk.setText("OK");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 16;
		gridData.widthHint = 75;
		btnOk.setLayoutData(gridData);

		btnOk.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// The target is checked before the source, so only one warning shows when both
				// fields are blank.
				if (txtTarget.getText().trim().length() == 0) {
					MessageDialog.openWarning(shell, "Visual eBIOS",
							"Target file does not exist");
					return;
				} else if (txtSource.getText().trim().length() == 0) {
					MessageDialog.openWarning(shell, "Visual eBIOS",
							"Source file does not exist");
					return;
				} else {

					// The field text is stored as shown, so a source-control pick leaves
					// "path;label" here and replaces the temp name that onSCBrowseMenu stored.
					ssTmp.sourcePath = txtSource.getText();
					ssTmp.targetPath = txtTarget.getText();
					// Only a local file is copied into targetFile/srcFile; a source-control path
					// ("$/..." or a Subversion "/trunk/...") keeps the fetched copy.
					if (new File(ssTmp.targetPath.trim()).isFile()) {
						ssTmp.targetFile = ssTmp.targetPath.trim();
					}
					if (new File(ssTmp.sourcePath.trim()).isFile()) {
						ssTmp.srcFile = ssTmp.sourcePath.trim();
					}
					// Closes the dialog with the OK return code only after both fields passed the
					// checks.
					okPressed();

				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});

		// This empty label spans all four columns, which ends the first row and places Source on
		// the second.
		lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel
				.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false,
						false, 4, 1));
		lblNewLabel.setText("");

		lblSource = new Label(composite, SWT.NONE);
		lblSource.setText("Source:");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = SWT.BEGINNING;
		gridData.verticalIndent = 6;
		lblSource.setLayoutData(gridData);

		txtSource = new Text(composite, SWT.BORDER | SWT.LEFT);
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = SWT.BEGINNING;
		gridData.widthHint = 250;
		txtSource.setLayoutData(gridData);
		txtSource.setEditable(false);
		if (ssTmp.sourcePath != null && ssTmp.sourcePath.trim().length() > 0) {
			txtSource.setText(ssTmp.sourcePath);
		}

		btnSrcBrowse = new Button(composite, SWT.PUSH);
		btnSrcBrowse.setText("Browse...");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalAlignment = SWT.BEGINNING;
		gridData.widthHint = 75;
		btnSrcBrowse.setLayoutData(gridData);

		btnSrcBrowse.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				displayMenu(txtSource, btnSrcBrowse);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});

		btnCancel = new Button(composite, SWT.NONE);
		btnCancel.setText("Cancel");
		gridData = new GridData();
		gridData.horizontalSpan = 1;
		gridData.horizontalIndent = 16;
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
		// Tab order runs target row, source row, then OK and Cancel, rather than the order the
		// widgets were created in.
		composite.setTabList(new Control[] { txtTarget, btnTarBrowse,
				txtSource, btnSrcBrowse, btnOk, btnCancel });
		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK and Cancel are placed in the dialog area instead
	}

	/**
	 * Each call disposes the menu already attached to the button, so repeated clicks do not pile
	 * up menus. The bounds are relative to the parent, so they are converted through the parent to
	 * place the menu just below the button.
	 */
	private void displayMenu(final Text txtSelect, final Button btnBrowse) {
		if (btnBrowse.getMenu() != null) {
			btnBrowse.getMenu().dispose();
		}
		final Menu menu = new Menu(shell, SWT.POP_UP);
		MenuItem srcCtrlItem = new MenuItem(menu, SWT.PUSH);
		srcCtrlItem.setText("Source Control");

		srcCtrlItem.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				// Cleared in finally, so an exception from onSCBrowseMenu cannot leave a stale
				// field for a later focus-based call.
				scSelect = txtSelect;
				try {
					onSCBrowseMenu();
				} finally {
					scSelect = null;
				}
			}
		});

		MenuItem winFolder = new MenuItem(menu, SWT.PUSH);
		winFolder.setText("Local File System");

		winFolder.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(shell);
				// open returns null when the user cancels, and the field then keeps its old text.
				String selected = dialog.open();
				if (selected != null) {
					txtSelect.setText(selected);
				}
			}
		});

		btnBrowse.setMenu(menu);
		Rectangle rect = btnBrowse.getBounds();
		Point menuLocation = btnBrowse.getParent().toDisplay(rect.x,
				rect.y + rect.height);
		menu.setLocation(menuLocation.x, menuLocation.y);
		btnBrowse.getMenu().setVisible(true);
	}

	/**
	 * Browse Menu click event
	 */
	public void onSCBrowseMenu() {
		// path and label stay empty unless both source-control steps succeed; result gates every
		// change to the fields.
		String path = "";
		String ssProjDir = "";
		String ssFile = "";
		String label = "";
		String file;
		boolean isFrom = false;
		boolean result = false;
		// The side is chosen by the field the menu was opened for; without one, by focus: only
		// when the target Browse button holds focus is this the target.
		if (scSelect != null ? scSelect == txtTarget : btnTarBrowse.isFocusControl()) {
			isFrom = true;
		}
		// Per side: the temp name, the current field text as the starting project path, and which
		// of the two ssTmp flags is set.
		if (isFrom) {
			file = "SCversion1";
			ssObj.setSSProjPath(txtTarget.getText().trim());
			ssTmp.isTargetFile = true;
			ssTmp.isSourceFile = false;
		} else {
			file = "SCversion2";
			ssObj.setSSProjPath(txtSource.getText().trim());
			ssTmp.isSourceFile = true;
			ssTmp.isTargetFile = false;
		}
		ssTmp.tempPath = file;
		// This static flag is set here and is not reset by this method.
		SSCmdTarget.isDifferenceCase = true;
		// A file is fetched only when both selectProject and openUI succeed; otherwise result
		// stays false and neither field changes.
		if (ssObj.selectProject("", 3, false)) {
			if (ssObj.openUI(false)) {
				path = ssObj.getSSProjPath();
				// Backslashes become slashes before the split. For example, "$\Proj\src\a.c"
				// becomes "$/Proj/src/a.c", giving the directory "$/Proj/src" and the file "a.c".
				// The path must contain a slash, because lastIndexOf returning -1 makes
				// substring(0, -1) throw.
				path = path.replace("\\", "/").trim();
				ssProjDir = path.substring(0, path.lastIndexOf("/"));
				ssFile = path.substring(path.lastIndexOf("/") + 1);
				// The project path is narrowed to the directory so that getTempFile can find the
				// file by its bare name.
				ssObj.setSSProjPath(ssProjDir);
				// A missing label becomes "", so the field text then ends in ";".
				label = ssObj.getSSLabel() != null ? ssObj.getSSLabel().trim()
						: "";
				result = ssObj.getTempFile(ssFile, ssTmp, label,
						ssObj.isOpened());
				// The database is closed only on the branch where openUI succeeded.
				ssObj.closeDb(true);
			}
		}
		if (result) {
			if (isFrom) {
				// The field shows the picked path and label, for example "$/Proj/src/a.c;", while
				// ssTmp keeps the temp name until OK overwrites it.
				txtTarget.setText(path + ";" + label);
				ssTmp.targetPath = file;
			} else {
				txtSource.setText(path + ";" + label);
				ssTmp.sourcePath = file;
			}
		}
	}

}
