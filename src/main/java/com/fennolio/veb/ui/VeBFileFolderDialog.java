package com.fennolio.veb.ui;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.File;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.TreeViewer;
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
import org.eclipse.ui.internal.ide.dialogs.FileFolderSelectionDialog;

/**
 * This class is a combination of FileFolderSelectionDialog, Composite, Label, Combo, Selection Listener.
 * 
 *@see <code>FileFolderSelectionDialog</code>
 */

public class VeBFileFolderDialog extends FileFolderSelectionDialog {

	private Shell shell;
	String sDirectoryToBrowse = "";
	/**
	 * Roots are captured once at construction. open() and createControl read element 0, so at
	 * least one root is required.
	 */
	File systemDrives[] = File.listRoots();

	public VeBFileFolderDialog(Shell parent, boolean allowMultiple, int style) {

		super(parent, allowMultiple, style);

		//Title bar with a close button only.
		setShellStyle(SWT.CLOSE);

		shell = parent;
		setMessage("Select the file(s) or folder(s) to include: ");
	}

	protected void configureShell(Shell newShell){
		super.configureShell(newShell);
		shell = newShell;
		shell.setText("File Folder Dialog");
	}

	//When the dialog opens, the first file system root is set as input.
	public int open() {
		// The input must be set before super.open(), because the tree is built from it while the
		// dialog opens.
		setInput(EFS.getLocalFileSystem().getStore(new Path(systemDrives[0].getPath())));
		return super.open();
	}

	/**
	 * The drive row is created before the inherited tree area, so it sits above it in the outer
	 * single-column layout.
	 */
	protected Control createDialogArea(Composite parent) {

		Composite outerComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		outerComposite.setLayout(layout);
		GridData data = new GridData(GridData.FILL);
		data.grabExcessHorizontalSpace = true;
		outerComposite.setLayoutData(data);
		createControl(outerComposite);

		Composite composite = (Composite) super.createDialogArea(outerComposite);

		GridData gridData_main = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData_main.widthHint = 385;
		composite.setLayoutData(gridData_main);

		//Creating the composite for buttons
		Composite compBtn = new Composite(composite, SWT.CENTER);
		gridData_main = new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1);
		gridData_main.widthHint = 209;
		compBtn.setLayoutData(gridData_main);
		layout = new GridLayout();
		layout.numColumns = 3;
		compBtn.setLayout(layout);

		// The empty label fills the first of three columns, pushing OK and Cancel to the right.
		Label lblNewLabelOk = new Label(compBtn, SWT.NONE);

		// OK button
		Button btnOk = new Button(compBtn, SWT.NONE);
		btnOk.setText("OK");
		GridData gridData_btn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData_btn.widthHint = 75;
		btnOk.setLayoutData(gridData_btn);
		btnOk.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				//To close the dialog with ok pressed.
				okPressed();
			}

		});

		// Cancel button
		Button btnCancel = new Button(compBtn, SWT.NONE);
		btnCancel.setText("Cancel");
		gridData_btn = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gridData_btn.widthHint = 75;
		btnCancel.setLayoutData(gridData_btn);
		btnCancel.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			public void widgetSelected(SelectionEvent e) {
				//To close the dialog with cancel pressed.
				cancelPressed();
			}

		});

		composite.pack();

		// The position is computed from the shell's size at this point in creation.
		shell.setLocation(VeBUIUtils.getInitialLocation(shell, shell.getSize()));

		return composite;
	}


	//This method to remove the original button bar from dialog.
	protected Control createButtonBar(Composite parent){
		return null;
	}

	private void createControl(Composite parent){

		//Creating another composite to the existing composite
		//This composite holds the drive label and combo box.
		Composite compositeDrive = new Composite(parent, SWT.NONE);
		compositeDrive.setLayout(new GridLayout(3, false));

		GridData gridData_compositeDrive = new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1);
		gridData_compositeDrive.widthHint = 225;
		compositeDrive.setLayoutData(gridData_compositeDrive);

		//Creating label for the drive selection.
		Label lblDirectoryToBrowse = new Label(compositeDrive, SWT.NONE);
		lblDirectoryToBrowse.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, false, 1, 1));
		lblDirectoryToBrowse.setText("Select Drive : ");

		//Creating combo.
		Combo drive = new Combo(compositeDrive, SWT.READ_ONLY | SWT.BORDER);
		GridData gridData_comboDrive = new GridData (SWT.FILL, SWT.FILL, true, false, 2, 1);
		gridData_comboDrive.widthHint = 94;
		drive.setLayoutData(gridData_comboDrive);

		//Adding Drives to the combo 'drives'.
		for(File file : systemDrives){

			drive.add(file.getPath());

		}

		//By default selects the first drive in the combo.
		drive.select(0);
		// Kept in step with the combo. It starts at the same root that open() used as input.
		sDirectoryToBrowse = drive.getItem(0);


		//listens each single event for the combo.
		drive.addSelectionListener(new SelectionListener(){

			public void widgetDefaultSelected(SelectionEvent arg0) {

			}

			// The tree already exists, so its viewer is given the new store directly. The dialog's
			// own input is updated as well.
			public void widgetSelected(SelectionEvent event) {

				//Retrieves current String value of the combo.
				sDirectoryToBrowse = ((Combo)event.getSource()).getText();

				try {
					//Sets the combo's selection as input for the tree view.  
					IFileStore input = EFS.getLocalFileSystem().getStore(new Path(sDirectoryToBrowse));
					setInput(input);
					TreeViewer viewer = getTreeViewer();
					viewer.setInput(EFS.getLocalFileSystem().getStore(new Path(sDirectoryToBrowse)));
				} catch (Exception ex) {
					VeBCorePluginActivator.getDefault().logPluginError(ex);
				}

			}

		});

	}

}
