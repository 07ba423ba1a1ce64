package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSAskData;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.ui.SSAddDialog;
import com.fennolio.veb.srcsafe.ui.SSOutWarningDialog;
import com.fennolio.veb.srcsafe.ui.SSWarningDialog;
import com.fennolio.veb.srcsafe.ui.SelectItemDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Source control operations for checking out, getting, removing, renaming and
 * reporting on files.
 */
public class SrcSafeObject {
	private CommonSSCommander comSSCmd;
	// Source Safe DataBase and current working directory
	private String ssDBPath;
	private String wrkDir;
	
	// Source safe projPath
	private String ssProjPath;
	
	private int flagToAll;
	private static SrcSafeObject SSObj;
	
	// Logger to the console
	private VeBLogger logView;
	
	private boolean isProjChecked;
	private boolean isApplyToAll;
	private VeBProject vebProject;
	private Shell shell;
	SSWarningDialog dlgWrn;
	SSOutWarningDialog dlgOutWrn;
	AddToSSRec addToSS;
	String selectedObj;
	private Map<String, Vector<AddToSSRec>> mapComponentVsFiles = null;
	
	/**
	 * Construct the path list
	 * @param srcPathList - Source safe path
	 * @param localPathList - Local path list
	 * @param nameList -Path list
	 * @param originList - origin list
	 * @param licenseList - license list
	 */
	private void constructPathList(ArrayList<String> srcPathList, ArrayList<String> localPathList, Vector<AddToSSRec> nameList,ArrayList<String> originList,ArrayList<String> licenseList){
		// The lists are filled in step, one entry per record. Index i in each list always refers
		// to the same record.
		String spec = ""; //$NON-NLS-1$
		for (AddToSSRec addToSS : nameList) {				
			// A working directory or project path set on the record overrides the object's wrkDir
			// and ssProjPath.
			if (addToSS.getSSWrkDir()!=null ){
				localPathList.add(CoreUtils.formatSlashInPath(
						mergePaths(addToSS.getSSWrkDir(), addToSS.getName())));		
			}
			else
				localPathList.add(CoreUtils.formatSlashInPath(
						mergePaths(wrkDir, addToSS.getName())));
			if (addToSS.getSSProjPath()!=null){
				spec = mergePaths(addToSS.getSSProjPath(), addToSS.getName());
			}				
			else
				spec = mergePaths(ssProjPath, addToSS.getName());
			spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			srcPathList.add(spec);
			// originList and licenseList may be null, which skips them.
			if(originList != null){
				originList.add(SrcSafeUtils.mergeCOO(addToSS.cooList,false));
			}
			if(licenseList != null){
				if(addToSS.getLicenseType() != null && !addToSS.getLicenseType().isEmpty())
					licenseList.add(addToSS.getLicenseType());
				else if (addToSS.getObject() instanceof VeBComponent){
					licenseList.add("AMI Copyright"); //$NON-NLS-1$
				}
				else{
					licenseList.add(""); //$NON-NLS-1$
				}
			}
			
		}
	}
	
	/**
	 * Revert of changes file in SSS repository without UI
	 * @param file - File name
	 * @param flag - flag value for undo check out
	 * @return true if success
	 */
	public boolean internalUndoCheckOut(String file,int flag) {
		boolean result = false;
		String spec = "";//$NON-NLS-1$
		String local ="";//$NON-NLS-1$
		// When there is no commander or the state check fails, false is returned and nothing is
		// logged.
		if (comSSCmd != null
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			spec = mergePaths(ssProjPath, file);
			local = mergePaths(wrkDir, file);
			logView.log("\nUndo Checking out file " + spec + "  "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			spec = spec.replace("\\", "/");//$NON-NLS-1$ //$NON-NLS-2$
			local = CoreUtils.formatSlashInPath(local);
			result = comSSCmd.internalUndoCheckOutFile(spec, local,flag);
			if (!result) {
				logView.log("\n" + comSSCmd.getLastErrorMessage()); //$NON-NLS-1$
			} else
				logView.log("OK \n"); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Revert of changes file in SSS repository
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean undoCheckOutUI(Vector<AddToSSRec> nameList) {
		boolean ok = false;
		SSAddDialog dlg = new SSAddDialog(null, 80);
		SSThreadData thrdData = new SSThreadData();

		// The operation proceeds if the database opens or a project was already chosen through
		// selectProject.
		if (!openUI(false) && !isProjChecked) {
			closeDb(true);
			return ok;
		}
		if(mapComponentVsFiles != null)
			dlg.setComponentList(mapComponentVsFiles);
		dlg.setNameList(nameList);
		if (dlg.open() == Window.OK) {
			Object selectedObj = CommonUtils.getSelectedObject();
			thrdData.flags = dlg.flags;

			// A ComponentGroup selection goes through performMultipleOperation with the dialog's
			// reference list. Any other selection is a single worker call with code 730.
			if (selectedObj instanceof ComponentGroup) {
				ok = performMultipleOperation(thrdData, nameList,
						80, dlg.getRefList());
			} else {
				thrdData.setNameList(nameList);
				ok = callWorkingThread(this, 730,thrdData);
			}
		}
		closeDb(true);
		return ok;
	}

	public boolean selectProject(String mask, int options, boolean isWrite) {
		boolean check = false;
		SelectItemDialog dlgPrj = new SelectItemDialog(null,
			0);
		if (!openUI(false))
			return false;
		// The database path is saved so that a cancelled dialog restores it.
		String dbPath = getSSDbPath();
		dlgPrj.ssObj = this;
		dlgPrj.projDir = ssProjPath;
		dlgPrj.options = options;
		dlgPrj.filter = mask;
		dlgPrj.setisWrite(isWrite);
		if (dlgPrj.open() == Window.OK) {
			ssProjPath = getSSProjPath();
			check = true;
		} else
			setSSDbPath(dbPath);
		closeDb(false);
		// This records whether a project was chosen. The UI operations use it to continue when
		// openUI fails.
		isProjChecked = check;
		return check;
	}

	public boolean internalGetFile(String file, String label, int flag,
			boolean showError, String local) {
		// The active project is looked up again on each call. It supplies the file status and the
		// Eclipse project used below.
		vebProject = CommonUtils.getActiveProject();
		boolean result = false;
		boolean isReadOnly = true;
		try {
			String spec = ""; //$NON-NLS-1$
			String sLocal = ""; //$NON-NLS-1$
			if (comSSCmd == null
					|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
				return result;
			spec = mergePaths(ssProjPath, file);
			spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			if (local == null) {
				// This is plain concatenation, not mergePaths, so no separator is inserted between
				// wrkDir and file.
				sLocal = wrkDir + file;
			} else {
				sLocal = local;
			}
			if (sLocal != null) {
				// check if reference is not overridden
				String localPath = sLocal;
				sLocal = CommonUtils.checkIsOverriden(sLocal);
				// A different path back from checkIsOverriden means the reference is overridden,
				// so nothing is fetched and the call still reports success.
				if (!localPath.equals(sLocal))
					return true;
			}
			sLocal = CoreUtils.formatSlashInPath(sLocal);
			// With roboVeb set, no dialog is shown and the caller's flag is used unchanged, even
			// for writable local files.
			if (!SSSession.roboVeb) {
				isReadOnly = getIsReadOnly(sLocal);
				dlgWrn = new SSWarningDialog(null);
				dlgOutWrn = new SSOutWarningDialog(shell, file);
				if (((flag & 0x40) > 0) && !isReadOnly) {
					// writable local file: ask the user before overwriting it
					flag &= ~(0x40);
					// Files whose project status is 8 get SSOutWarningDialog. All other writable
					// files get SSWarningDialog.
					if (vebProject.getSSFileStatus(sLocal) == 8) {
						// isApplyToAll and flagToAll are instance fields. A choice made with
						// "apply to all" is reused for every later writable file handled by this
						// object, without asking again.
						if (isApplyToAll) {
							flag = flagToAll;
						} else {
							dlgOutWrn.fileName = sLocal;
							dlgOutWrn.flag = flag;
							// syncExec runs the dialog on the display thread and blocks until it
							// closes, so its return code and flag can be read on the next line
							// from any calling thread.
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									dlgOutWrn.open();
								}
							});
							if (dlgOutWrn.getReturnCode() == Window.CANCEL) {
								flag |= (0xc0);
								return result;
							} else {
								flag = dlgOutWrn.flag;
								isApplyToAll = dlgOutWrn.isApplyToAll;
								if (isApplyToAll)
									flagToAll = flag;
							}
						}
					} else if (isApplyToAll) {
						flag = flagToAll;
					} else {
						dlgWrn.fileName = sLocal;
						dlgWrn.flag = flag;
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								dlgWrn.open();
							}
						});
						if (dlgWrn.getReturnCode() == Window.CANCEL) {
							flag |= (0xc0);
							return result;
						} else {
							flag = dlgWrn.flag;
							isApplyToAll = dlgWrn.isApplyToAll;
							if (isApplyToAll)
								flagToAll = flag;
						}
					}
				}
			}
			if (showError) {
				logView.log("\nGetting file " + spec + "  ");   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				spec = spec.replace("\\", "/");//$NON-NLS-1$  //$NON-NLS-2$
				sLocal = CoreUtils.formatSlashInPath(sLocal);
			}
			//get file from SS
			result = comSSCmd.internalGetFile(spec, sLocal,flag, label);
			if (!result) {
				if (showError)
						logView.log("\n" + comSSCmd.getLastErrorMessage());  //$NON-NLS-1$
				if (checkandSetCommanderState(true, comSSCmd, ssDBPath))
					result = comSSCmd.internalGetFile(spec, sLocal,	flag, label);
			}
			// Flag bit 0x20000 clears the read-only attribute of the fetched file in the Eclipse
			// project. getResourceAttributes returns null for a resource that does not exist, so
			// nothing is changed then.
			if (result && (flag & 0x20000) > 0) {
				IFile iFile = ((IProject)vebProject.getEclipseProject()).getFile(sLocal);
				ResourceAttributes attributes = iFile.getResourceAttributes();
				if (attributes != null) { 
					attributes.setReadOnly(false);
					iFile.setResourceAttributes(attributes);
				}
			}
			if (showError) {
				if (!result) {
					logView.log("\n" + comSSCmd.getLastErrorMessage()); //$NON-NLS-1$
				} else
					logView.log("OK"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get the file
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean getFileNoUI(Vector<AddToSSRec> nameList, String label,
			String curLabel, int flags, SSAskData askData) {
		if (!isOpened())
			return false;
		SSThreadData thrdData = new SSThreadData();
		thrdData.setBaseLabel(label);
		thrdData.setPrevLabel(curLabel);
		thrdData.setNameList(nameList);
		thrdData.flags = flags;
		thrdData.setSSAskData(askData);
		// A null label uses operation 740, as getFileUI does. Otherwise 760 runs with both the
		// base and the previous label.
		if (label == null)
			return callWorkingThread(this, 740, thrdData);
		else
			return callWorkingThread(this, 760,thrdData);
	}
	
	public boolean getFileUI(Vector<AddToSSRec> nameList, String baseLabel) {
		return getFileUI(nameList, baseLabel, true, true);
	}

	/**
	 * Get the file
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean getFileUI(Vector<AddToSSRec> nameList, String baseLabel,	boolean isSourceControl, boolean isFinerChecked) {
		boolean ok = false;
		SSAddDialog dlg = new SSAddDialog(null, 90);
		SSThreadData thrdData = new SSThreadData();
		
		// check that ss db is accessible
		if (isSourceControl && !openUI(false) && !isProjChecked) {
			closeDb(true);
			return ok;
		}
		dlg.setNameList(nameList);
		dlg.ssObject = this;
		if (isFinerChecked) {
			// Cancelling returns false before any worker starts.
			if (dlg.open() == Window.CANCEL) {
				VeBLogger.getInstance().log("\nUser cancelled the operation\n"); //$NON-NLS-1$
				return ok;
			}
		}		
		// Without source control, the dialog only collects choices. True is returned and nothing
		// is fetched.
		if (!isSourceControl)
			return true;

		thrdData.setBaseLabel(baseLabel);
		thrdData.setNameList(nameList);
		// When isFinerChecked is false, the dialog was never opened, so its flags are whatever it
		// starts with.
		thrdData.flags = dlg.flags;
		ok = callWorkingThread(this, 740, thrdData);
		if (isSourceControl)
			closeDb(true);
		return ok;
	}

	/**
	 * Remove the files without UI in SS repository
	 * 
	 * @param file - File name
	 * @param flags - Flag values
	 * @return true if success
	 */
	public boolean internalRemoveFile(String file, int flags) {
		String spec = "";//$NON-NLS-1$
		boolean result = false;
		if (comSSCmd != null
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			spec = mergePaths(ssProjPath, file);
			spec = spec.replace("\\", "/");//$NON-NLS-1$ //$NON-NLS-2$
			logView.log("\nRemoving file " + spec + "  "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			result = comSSCmd.internalRemoveFile(spec, flags);
			if (!result) {
				logView.log(comSSCmd.getLastErrorMessage());
			} else
				logView.log("OK"); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Rename the file in SS repository without UI
	 * 
	 * @param localPath - Local path
	 * @param newFileName - New file name
	 * @param fileNameExist - Existing file name
	 * @return true if success
	 */
	public boolean renameFile(String localPath, String newFileName,	String fileNameExist) {
		String spec = ""; //$NON-NLS-1$
		boolean result = false;
		if (comSSCmd != null && checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			spec = mergePaths(ssProjPath, fileNameExist);
			// CC and PVCS paths use backslashes. All other source control types use forward
			// slashes.
			String sctype = SSObj.getSCType(null);
			if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) //$NON-NLS-1$ //$NON-NLS-2$
				spec = spec.replace("/", "\\");//$NON-NLS-1$//$NON-NLS-2$
			else
				spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			// Only the part after the last File.separator is passed as the existing name.
			if (fileNameExist.contains(File.separator))
				fileNameExist = fileNameExist.substring(fileNameExist.lastIndexOf(File.separator) + 1);
			result = comSSCmd.internalRenameFile(spec, localPath, newFileName,fileNameExist);
		}
		return result;
	}

	/**
	 * Remove file with UI from the SS repository
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean removeFileUI(Vector<AddToSSRec> nameList) {
		boolean ok = false;
		SSAddDialog dlg = new SSAddDialog(null, 50);
		SSThreadData thrdData = new SSThreadData();

		if (!MessageDialog
				.openConfirm(null, "Visual eBios", //$NON-NLS-1$
						"Press \"OK\" if you want selected file(s) to be DELETED from Source Control Database.")) { //$NON-NLS-1$
			return ok;
		}

		if (!openUI(false) && !isProjChecked) {
			closeDb(true);
		}
		dlg.setNameList(nameList);
		if (dlg.open() == Window.OK) {
			thrdData.setNameList(nameList);
			thrdData.flags = dlg.flags;
			ok = callWorkingThread(this, 770, thrdData);
		}
		closeDb(true);
		return ok;
	}

	/**
	 * Get the history report for the given file in SS repository
	 * @param file
	 * @param historyOptions
	 * @param flags
	 * @return Vector<SSHistory> - History
	 */
	public Vector<SSHistory> getHistory(String file,
			SSHistoryOptions historyOptions, int flags) {
		String spec = ""; //$NON-NLS-1$
		Vector<SSHistory> historyList;
		if (comSSCmd == null
				|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
			return null;
		spec = mergePaths(ssProjPath, file);
		String sctype = SSObj.getSCType(null);
		if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) //$NON-NLS-1$ //$NON-NLS-2$
			spec = spec.replace("/", "\\");//$NON-NLS-1$//$NON-NLS-2$
		else
			spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		logView.log("\nGetting history of the file " + spec + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		historyList = comSSCmd.getHistory(spec, historyOptions, flags);
		
		// As with getting files, a null history gets one retry after
		// checkandSetCommanderState(true, ...). Null is returned if both attempts fail.
		if (historyList == null) {
			logView.log("\n" + comSSCmd.getLastErrorMessage());  //$NON-NLS-1$
			if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
				historyList = comSSCmd.getHistory(spec, historyOptions, flags);
				if (historyList == null) {
					logView.log("\n" + comSSCmd.getLastErrorMessage());  //$NON-NLS-1$
				} else
					logView.log("OK");  //$NON-NLS-1$
			}
		} else
			logView.log("OK");  //$NON-NLS-1$
		return historyList;
	}
	/**
	 * Getting the list of files report
	 * @param fileList - List of file
	 * @param fileReportOptions - Report options
	 * @param flags - Flags
	 * @param compName - Component name
	 * @return Vector<SSHistory> - History list
	 */
	public Vector<SSHistory> getFileReports(Vector<String> fileList,SSFileReportOptions fileReportOptions,int flags,String compName) {
		Vector<SSHistory> result = null;
		if (comSSCmd == null
				|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
			return result;
		for (String file:fileList){
			String sctype = SSObj.getSCType(null);
			if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) //$NON-NLS-1$ //$NON-NLS-2$
				file.replace("/", "\\");//$NON-NLS-1$//$NON-NLS-2$
			else
				file.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// The field itself is rewritten to forward slashes with a trailing slash. For example,
		// "$/A\B" becomes "$/A/B/" and stays so for later calls.
		ssProjPath = ssProjPath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!ssProjPath.endsWith("/")) //$NON-NLS-1$
			ssProjPath += "/"; //$NON-NLS-1$
		logView.log("\nGetting files report for \"" + compName + "\" - "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		result = comSSCmd.getFileReports(ssProjPath,fileList,fileReportOptions,flags);

		// The retry happens only when the result is empty and no error message was set. A reported
		// error is logged without a second attempt.
		if ((result == null || result.size() == 0) 
				&& 
			(comSSCmd.getLastErrorMessage()== null || comSSCmd.getLastErrorMessage().isEmpty()) 
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			result = comSSCmd.getFileReports(ssProjPath,fileList,fileReportOptions,flags);
		}
		// An empty result counts as "No files to process" unless the commander left an error
		// message.
		if(result != null && result .size() != 0)
			logView.log("OK");  //$NON-NLS-1$
		else{
			if (comSSCmd.getLastErrorMessage() != null && !comSSCmd.getLastErrorMessage().isEmpty()) {
				logView.log(comSSCmd.getLastErrorMessage());
			} else
				logView.log("No files to process"); //$NON-NLS-1$
		}		
		
		return result;
	}
	public Vector<SSHistory> getPatchReports(Vector<String> fileList,SSFileReportOptions fileReportOptions,String compName) {
		Vector<SSHistory> result = null;
		if (comSSCmd == null
				|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
			return result;
		for (String file:fileList){
			file.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ssProjPath = ssProjPath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!ssProjPath.endsWith("/")) //$NON-NLS-1$
			ssProjPath += "/"; //$NON-NLS-1$
		logView.log("\nGetting patch report for \"" + compName + "\" - "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		result = comSSCmd.getPatchReports(ssProjPath,fileList,fileReportOptions);

		if ((result == null || result.size() == 0) 
				&& 
			(comSSCmd.getLastErrorMessage()== null || comSSCmd.getLastErrorMessage().isEmpty()) 
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			result = comSSCmd.getPatchReports(ssProjPath,fileList,fileReportOptions);
		}
		
		// Only null counts as a failure here. An empty vector is logged as OK, unlike in
		// getFileReports.
		if(result == null)
		{
			if (comSSCmd.getLastErrorMessage() != null && !comSSCmd.getLastErrorMessage().isEmpty())
			{
				logView.log(comSSCmd.getLastErrorMessage());
			} else
				logView.log("No files to process"); //$NON-NLS-1$
		}
		else
		{
			logView.log("OK");  //$NON-NLS-1$
		}
		return result;
	}

}
