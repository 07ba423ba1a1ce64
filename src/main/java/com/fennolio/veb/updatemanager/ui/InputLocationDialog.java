/*
 * Asks the user for a build tools directory, either typed in or picked with a directory browser,
 * and keeps it in toolsFilePath. Callers read it through getFilePath once the dialog closes. The
 * Browse and OK handlers copy the text field into toolsFilePath; Cancel closes the shell without
 * changing it.
 */
package com.fennolio.veb.updatemanager.ui;

import com.fennolio.veb.ui.util.VeBUIUtils;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Dialog asking the user to specify the location where the build tools are stored.
 *
 */
public class InputLocationDialog extends Dialog {

	private Shell shell = null;
	IWorkbenchWindow window;
	private Label label;
	private Text toolsLocation;
	private String toolsFilePath = "";
	private Button ok;
	private Button cancel;
	private Button browser;

	public InputLocationDialog(Shell parentShell, IWorkbenchWindow window) {
		super(parentShell);

		// Replaced by the dialog's own shell once configureShell runs.
		shell = parentShell;

		this.window = window;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// JFace calls configureShell before createDialogArea, so the shell that createDialogArea
		// packs and positions is this dialog's own shell.
		shell = newShell;
		shell.setText("Specify Location ");
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite composite = (Composite) super.createDialogArea(parent);

		GridData gridData1 = new GridData();
		gridData1.horizontalAlignment = GridData.END;
		gridData1.verticalAlignment = GridData.CENTER;

		GridData gridData = new GridData();
		gridData.horizontalSpan = 2;
		gridData.horizontalAlignment = GridData.FILL;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.widthHint = 292;

		GridLayout gridLayout = new GridLayout();
		// Four columns: the label, the text field spanning two columns and Browse make one row; OK
		// spanning three columns and Cancel make the next row.
		gridLayout.numColumns = 4;
		gridLayout.marginWidth = 11;
		gridLayout.marginHeight = 10;
		gridLayout.verticalSpacing = 7;
		composite.setLayout(gridLayout);
		label = new Label(composite, SWT.NONE);

		label.setText("Specify the build tools location: ");

		toolsLocation = new Text(composite, SWT.BORDER);
		toolsLocation.setLayoutData(gridData);
		toolsFilePath = toolsLocation.getText();

		browser = new Button(composite, SWT.NONE);

		GridData gd_browser = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
		gd_browser.widthHint = 66;
		browser.setLayoutData(gd_browser);
		browser.setText("Browse");
		browser.addSelectionListener( new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e) {
				String selectedDir = "";
				DirectoryDialog dialog = new DirectoryDialog(shell);
				// Starts the directory browser at the typed path when the field is not blank.
				selectedDir = toolsLocation.getText().trim();
				if (selectedDir != null && !selectedDir.isEmpty()) {
					dialog.setFilterPath(selectedDir);
				}
				selectedDir = dialog.open();
				// open() returns null when the user cancels the browser, and the field then keeps
				// its text.
				if (selectedDir != null) {
					toolsLocation.setText(selectedDir);
				}
				toolsFilePath = toolsLocation.getText();
			}
		});

		ok = new Button(composite, SWT.None);
		GridData gridDataBtn = new GridData();
		gridDataBtn.grabExcessHorizontalSpace = true;
		gridDataBtn.horizontalAlignment = GridData.END;
		gridDataBtn.verticalAlignment = GridData.CENTER;
		gridDataBtn.widthHint = 66;
		gridDataBtn.horizontalSpan=3;
		ok.setLayoutData(gridDataBtn);
		ok.setText("Ok");
		ok.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent e) {
				// Copies the field before okPressed closes the dialog, after which the text widget
				// is disposed.
				toolsFilePath = toolsLocation.getText();
				okPressed();
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				toolsFilePath = toolsLocation.getText();
			}
		});

		cancel = new Button(composite, SWT.None);
		gridDataBtn = new GridData();
		gridDataBtn.widthHint = 66;
		cancel.setLayoutData(gridDataBtn);
		cancel.setText("Cancel");
		cancel.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				shell.close();
			}
		});
		// Makes OK the shell's default button.
		parent.getShell().setDefaultButton(ok);

		// Sizing and positioning the shell manually
		shell.pack();
		// The shell is packed around the controls just created, then placed at the location
		// VeBUIUtils computes for that size.
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		//Preventing From adding Native buttons OK and CANCEL
	}

	private void createControls(Composite composite) {
	}

	public String getFilePath(){
		// Holds the last value copied from the field by Browse or OK, or "" if neither ran.
		return toolsFilePath;
	}
}
