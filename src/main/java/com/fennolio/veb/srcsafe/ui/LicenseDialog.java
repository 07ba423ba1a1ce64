/*
 * Shows a dialog that displays a component's license text file, lets the user edit it, writes
 * changes to disk and optionally sends the file to source control. When the dialog area is built,
 * checkLicense searches the component and then its owners for a file named license.txt. If one is
 * found, its text becomes originalFile and stays read-only until Edit is pressed; otherwise a path
 * in the component directory is prepared. OK runs performLicenseOperation, which compares the text
 * with originalFile, writes it with writeToFile, then checks in the existing file (CheckInFile) or
 * registers and uploads a new one (addNewLicenseFile). The fields vebFile, veBComponent, fullPath,
 * status and commander carry state between these steps, and the source-control work runs inside a
 * ProgressMonitorDialog.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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
import org.eclipse.swt.widgets.Text;

/**
 * Acts as the selection listener for its own three buttons; each button stores an "id" data entry
 * that widgetSelected switches on, since the standard button bar is left empty.
 */
public class LicenseDialog extends Dialog implements SelectionListener, ModifyListener {

	// shell
	private Shell shell = null;

	/**
	 * Text of the license file as read when the dialog opened; stays null when no license file was
	 * found, which performLicenseOperation uses to choose between updating and creating.
	 */
	private String originalFile = null;
	/**
	 * Set as a side effect of isLicenseFilePresent to the matching file of a component that was
	 * searched.
	 */
	private VeBFile vebFile = null;
	private Text txtLicense;
	/**
	 * May be replaced by checkLicense with the owner component that holds the license file, so
	 * later source-control paths refer to that owner.
	 */
	private VeBComponent veBComponent;
	/**
	 * Local path the text is written to; addNewLicenseFile loads the new file from it.
	 */
	private String fullPath = null;
	private Button btnEdit;
	private Button btnok;
	private Button btnCancel;
	private Label lblLicense;

	private static final int BUTTON_OK_ID = 10;
	private static final int BUTTON_CANCEL_ID = 20;
	private static final int BUTTON_EDIT_ID = 30;
	public static final String LICENSE_FILE = "license.txt"; 

	/**
	 * Result of the background operations, written inside the runnable and read after the progress
	 * dialog returns.
	 */
	boolean status = true;
	/**
	 * Holds the user's merge-or-replace answer, set on the UI thread through syncExec while the
	 * worker thread waits.
	 */
	boolean resultStatus = true;
	/**
	 * Obtained from the shared source-control object on first use when the constructor was not
	 * given one.
	 */
	CommonSSCommander commander;

	public LicenseDialog(Shell parentShell) {
		super(parentShell);
		this.shell = parentShell;
	}

	public LicenseDialog(Shell parentShell, VeBComponent veBComponent, CommonSSCommander commander) {
		super(parentShell);
		this.shell = parentShell;
		this.veBComponent = veBComponent;
		this.commander = commander;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.makeColumnsEqualWidth = false;
		composite.setLayout(gridLayout);

		lblLicense = new Label(composite, SWT.NONE);
		lblLicense.setText("License");
		lblLicense.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));

		// Multi-line wrapping text with a vertical scroll bar; the width and height hints set its
		// starting size in the grid.
		txtLicense = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
		GridData gdTxtLicense = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		gdTxtLicense.widthHint = 481;
		gdTxtLicense.heightHint = 193;
		txtLicense.setLayoutData(gdTxtLicense);

		btnEdit = new Button(composite, SWT.NONE);
		GridData gdBtnEdit = new GridData(SWT.END, SWT.CENTER, true, false, 1, 1);
		gdBtnEdit.widthHint = 85;
		btnEdit.setLayoutData(gdBtnEdit);
		btnEdit.setText("Edit");
		btnEdit.addSelectionListener(this);
		btnEdit.setData("id", BUTTON_EDIT_ID);

		btnok = new Button(composite, SWT.NONE);
		GridData gdBtnok = new GridData(SWT.CENTER, SWT.CENTER, true, false, 1, 1);
		gdBtnok.widthHint = 85;
		btnok.setLayoutData(gdBtnok);
		btnok.setText("OK");
		btnok.addSelectionListener(this);
		btnok.setData("id", BUTTON_OK_ID);

		btnCancel = new Button(composite, SWT.NONE);
		GridData gdBtnCancel = new GridData(SWT.LEFT, SWT.FILL, true, false, 1, 1);
		gdBtnCancel.widthHint = 85;
		btnCancel.setLayoutData(gdBtnCancel);
		btnCancel.setText("Cancel");
		btnCancel.addSelectionListener(this);
		btnCancel.setData("id", BUTTON_CANCEL_ID);

		// checkLicense must run first because it sets vebFile. With no license, the field stays
		// empty and editable, and the target path becomes the component directory plus separator
		// plus license.txt.
		if (checkLicense()) {
			originalFile = getFileString(vebFile.getFullPath());
			txtLicense.setText(originalFile);
			fullPath = vebFile.getFullPath();
			txtLicense.setData("filePath", vebFile.getFullPath());
			txtLicense.setEditable(false);
		} else {
			fullPath = veBComponent.getDir() + File.separator + LICENSE_FILE;
			txtLicense.setData("filePath", fullPath);
		}

		return composite;
	}

	/* Looks for the license file in the component, then walks up through its owners */
	private boolean checkLicense() {
		// The while loop ends only when the current component has no owners. On each pass
		// parentVeBComponent moves to the first owner holding the file, or else to the last owner
		// iterated, and the result of the last check is returned.
		boolean isLicensePresent = false;
		VeBComponent parentVeBComponent = veBComponent;
		if (!(isLicensePresent = isLicenseFilePresent(veBComponent))) {
			while (!parentVeBComponent.getOwners().isEmpty()) {
				for (Iterator iterator = parentVeBComponent.getOwners().iterator(); iterator.hasNext();) {
					VeBComponent owner = (VeBComponent) iterator.next();
					isLicensePresent = isLicenseFilePresent(owner);
					parentVeBComponent = owner;
					if (isLicensePresent) {
						veBComponent = owner;
						break;
					}
				}
			}
			return isLicensePresent;
		} else {
			return isLicensePresent;
		}
	}

	/**
	 * Matching ignores case, so LICENSE.TXT also counts; the first match is stored in the vebFile
	 * field and ends the search, and a component with no files gives false.
	 */
	private boolean isLicenseFilePresent(VeBComponent vebComponent) {
		boolean isFilePresent = false;
		Vector<VeBFile> files = vebComponent.getFiles();
		for (VeBFile vebFile : files) {
			if (vebFile.getFileName().equalsIgnoreCase(LICENSE_FILE)) {
				this.vebFile = vebFile;
				isFilePresent = true;
				break;
			}
		}
		return isFilePresent;
	}

	/**
	 * Reads the whole file with one read call into a buffer sized by File.length and decodes it as
	 * UTF-8; any exception is logged and the empty string is returned.
	 */
	public String getFileString(String filePath) {
		String fileData = "";
		File file = new File(filePath);
		try {
			FileInputStream fis = new FileInputStream(file);
			byte[] oldData = new byte[(int) file.length()];
			fis.read(oldData);
			fis.close();
			fileData = new String(oldData, "UTF-8");
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e); /*Log the error message*/
		}
		return fileData;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Replaces the parent shell, so later message and progress dialogs are parented to this
		// dialog's own window.
		this.shell = newShell;
		shell.setText("License Information");
	}

	@Override
	public void modifyText(ModifyEvent e) {

	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Unboxes the Integer stored under "id" in createDialogArea.
		int button_id = (Integer)e.widget.getData("id");
		if (button_id == BUTTON_EDIT_ID) {
			txtLicense.setEditable(true);
		} else if (button_id == BUTTON_OK_ID) {
			// The file work runs before okPressed closes the dialog, while txtLicense can still be
			// read.
			performLicenseOperation();
			okPressed();
		} else if (button_id == BUTTON_CANCEL_ID) {
			cancelPressed();
		}
	}

	private void performLicenseOperation() {
		String strLicense = txtLicense.getText();
		String filePath = (String)txtLicense.getData("filePath");

		// Update branch: a license existed and the text differs. Create branch: no license existed
		// and the text is not blank. Unchanged text, or blank text with no file, does nothing.
		if (originalFile != null && strLicense.compareTo(originalFile) != 0) {
			boolean status = MessageDialog.openQuestion(this.shell, "VisualeBios", "License file is changed.\n" +
					"Do you want to update it?");
			if (status) {
				if (writeToFile(filePath, strLicense)) {
					status = MessageDialog.openConfirm(this.shell, "VisualeBios", "Do you want to check-in the changes for license file?");
					if (status) {
						// vebFile's path is the same path stored as filePath, because both come
						// from the license file found earlier.
						CheckInFile(veBComponent.getSSPath(), vebFile.getFullPath(), vebFile.getFileName());
					}
				}
			}
		} else if (originalFile == null && !strLicense.trim().isEmpty()) {
			boolean status = MessageDialog.openQuestion(this.shell, "VisualeBios", "License file is not present in the component.\n" +
					"Do you want to create it?");
			if (status) {

				if (writeToFile(filePath, strLicense)) {
					status = MessageDialog.openConfirm(this.shell, "VisualeBios", "Do you want to upload the license file?");
					if (status) {
						// addNewLicenseFile loads the file from fullPath, the component-directory
						// path set in createDialogArea.
						addNewLicenseFile();
					}
				}
			}
		}

	}
	
	/**
	 * Builds the repository path as prjSSPath + "/" + fileName, for example "root/proj" and
	 * "license.txt" give "root/proj/license.txt". An existing repository file is checked out and
	 * back in; a missing one is added. status starts false, so an exception inside the runnable
	 * leaves false.
	 */
	public boolean CheckInFile(final String prjSSPath, final String localPath, final String fileName){
		status = false;
		
		IRunnableWithProgress op = new IRunnableWithProgress(){
			@Override
			public void run( IProgressMonitor monitor)throws InvocationTargetException, InterruptedException {
				try {
					monitor.beginTask("License operation in progress...", IProgressMonitor.UNKNOWN);
					if (commander == null) {
						SrcSafeObject.getInstance().openDB(false, "");
						commander = SrcSafeObject.getInstance().getCommander();
					}
					String fileSSPath = prjSSPath + "/" + fileName;
					boolean isfileOnSS = commander.isFileOnSS(fileSSPath);
					if (isfileOnSS){
						status = checkinLicense(commander, fileSSPath, localPath);
						
					} else {
						/*Adding the new file content to sourcesafe*/
						if(SrcSafeObject.getInstance().addFile(prjSSPath, fileName,localPath, "", 40, "", null)){
							VeBLogger.getInstance().log("Add File " + fileSSPath + " - OK"); /*Eclipse Console*/
							status = true;
						} else {
							VeBLogger.getInstance().log("Add File " + fileSSPath + commander.getLastErrorMessage()); /*Eclipse Console*/
							status = false;
						}
					}
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e); /*Log the error message*/
				} finally {
					monitor.done();
				}
			}
		};

		try {
			// With fork and cancelable both true, op runs on a worker thread while this call
			// blocks until it finishes.
			new ProgressMonitorDialog(this.shell).run(true, true, op);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e); /*Log the error message*/
		}
		return status;
	}
	
	/**
	 * Check-in needs a prior checkout; when check-in fails, the checkout is undone so the file is
	 * not left checked out. Either failure logs the commander's last error and returns false.
	 */
	private boolean checkinLicense (CommonSSCommander commander, String fileSSPath, String localPath) {
		boolean status = true;
		if(commander.internalCheckOut(fileSSPath, localPath, "", 134217728)) {
			VeBLogger.getInstance().log("Check-in File " + fileSSPath); /*Eclipse Console*/
			if(commander.internalCheckIn(fileSSPath, localPath, "", 0, "", null, null)){
				VeBLogger.getInstance().log( " - Ok\n");
			} else {	  
				/* Otherwise, cancel the checkout.*/
				VeBLogger.getInstance().log(commander.getLastErrorMessage() + "\n"); /*Eclipse Console*/
				commander.internalUndoCheckOutFile(fileSSPath, localPath, 0); 
				status = false;
			}
		} else {
			VeBLogger.getInstance().log(commander.getLastErrorMessage() + "\n"); /*Eclipse Console*/
			status = false;
		}
		return status;
	}

	/**
	 * Checks out the component's own file, adds the new license file to the active project and the
	 * component and saves the component, then merges or replaces an existing repository copy and
	 * checks it in, or adds the file.
	 */
	private boolean addNewLicenseFile() {
		status = false;
		IRunnableWithProgress op = new IRunnableWithProgress(){
			@Override
			public void run( IProgressMonitor monitor)throws InvocationTargetException, InterruptedException {
				File cifFile = null;
				String compSrcPath = null;
				if (commander == null) {
					SrcSafeObject.getInstance().openDB(false, "");
					commander = SrcSafeObject.getInstance().getCommander();
				}
				try {
					monitor.beginTask("License operation in progress...", IProgressMonitor.UNKNOWN);
					cifFile = new File (veBComponent.getFullPath());
					// The component file must be writable before checkout and save.
					if (!cifFile.canWrite()) {
						cifFile.setWritable(true);
					}
					compSrcPath = veBComponent.getSSPath() + "/" + veBComponent.getFileName();
					if(commander != null && commander.internalCheckOut(compSrcPath,veBComponent.getFullPath(),"", 134217728))
					{

						VeBProject vebProject = CommonUtils.getActiveProject();
						VeBFile vebFile = new VeBFile();
						vebFile.load(fullPath, vebProject);
						vebProject.addFile(vebFile);
						veBComponent.addFile(vebFile);
						veBComponent.setIsDirty(true);
						veBComponent.save();

						String srcSafePath = veBComponent.getSSPath(); 
						String srcFullPath = srcSafePath + "/" + vebFile.getFileName();

						if(commander.isFileOnSS(srcFullPath)){
							// Message dialogs must open on the UI thread; syncExec blocks the
							// worker until the answer is stored in resultStatus.
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									resultStatus = MessageDialog.openQuestion(shell, "VisualeBios", "License file is already present in sourcesafe.\n" +
											"Select \"Yes\" for Merge the new content to SS License and " +
											"\"No\" for replace?");
								}
							});
							if (resultStatus) {
								// Yes merges: the repository version is fetched into a temporary
								// directory and appended to the local text. No replaces: the local
								// text is checked in as it is.
								String sTempFile = SrcSafeUtils.createTempDir();
								if (sTempFile == null || sTempFile.isEmpty()) {
									status = false;
									// Returning from run here leaves status false; the finally
									// block still calls monitor.done.
									return;
								}
								sTempFile += File.separator + "SVNVersion";
								int flags = 128;
								commander.internalGetFile(srcFullPath, sTempFile, flags, null);
								BufferedReader in = null;
								BufferedWriter out = null;
								try{
									File fin = new File(sTempFile);
									FileInputStream fis = new FileInputStream(fin);
									in = new BufferedReader(new InputStreamReader(fis));
									// FileWriter opens in append mode, so the repository lines go
									// after the newly written text, each followed by the platform
									// line separator.
									FileWriter fstream = new FileWriter(vebFile.getFullPath(), true);
									out = new BufferedWriter(fstream);
									String aLine = null;
									while ((aLine = in.readLine()) != null) {
										out.write(aLine);
										out.newLine();
									}
								}catch(Exception ex){
									/*Do nothing*/
								}finally{
									if(in != null){
										in.close();
									}
									if(out != null){
										out.close();
									}
								}
							}
							// Both the merge and replace choices reach this check-in, and
							// setSSStatus(2) runs whatever its result.
							status = checkinLicense(commander, srcFullPath, vebFile.getFullPath());
							vebFile.setSSStatus(2);
						} else {
							if(commander.internalAddFile(srcSafePath, vebFile.getFileName(), vebFile.getFullPath(), "", 40, "", null)){
								VeBLogger.getInstance().log("Add File " + vebFile.getFullPath() + " - OK"); /*Eclipse Console*/
								vebFile.setSSStatus(2);
							} else {
								VeBLogger.getInstance().log(commander.getLastErrorMessage() + "\n"); /*Eclipse Console*/
								status = false;
							}
						}
					} else {
						VeBLogger.getInstance().log(commander.getLastErrorMessage() + "\n"); /*Eclipse Console*/
						status = false;
					}
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e); /*Log the error message*/
					VeBLogger.getInstance().log(commander.getLastErrorMessage() + "\n"); /*Eclipse Console*/
					status = false;
				} finally {
					monitor.done();
				}
			}
		};

		try {
			new ProgressMonitorDialog(this.shell).run(true, true, op);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e); /*Log the error message*/
		}
		return status;
	}

	/**
	 * Creates the file if it is missing; a read-only file is overwritten only after the user
	 * agrees and setWritable succeeds. Returns false when the user declines or the file cannot be
	 * made writable, and true for a null or empty path without writing.
	 */
	public boolean writeToFile (String filePath, String licenseString) {
		boolean status = true;
		if (filePath != null && !filePath.isEmpty()) {
			File file = new File(filePath);
			
			try {
				if (!file.exists()) {
					file.createNewFile();
				}
				if (!file.canWrite()) {
					status = MessageDialog.openQuestion(this.shell, "VisualeBios", "License file is readonly. " +
							"Do you want to change to writable.");
					if (status) {
						status = file.setWritable(status);
					}
				}
				if (status) {
					FileOutputStream fos = new FileOutputStream(file);
					// Writes UTF-8 bytes, matching the decoding in getFileString, and replaces any
					// earlier content.
					fos.write(licenseString.getBytes("UTF-8"));
					fos.close();
				}
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e); /*Log the error message*/
			}
		}
		return status;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {

	}

	/**
	 * Left empty so no default OK and Cancel buttons are created; the buttons in the dialog area
	 * take their place.
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {

	}
}
