package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.ui.LabelWizardDialog;
import com.fennolio.veb.srcsafe.ui.SSProjectDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import java.io.File;
import java.util.HashMap;
import java.util.Vector;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class SrcSafeObject {

	private CommonSSCommander comSSCmd;
	private String ssDBPath;
	private String wrkDir;
	private String ssProjPath;
	private String ssPassword = "";
	private String ssLabel;
	private static SrcSafeObject SSObj;
	private VeBLogger logView;
	private boolean isProjChecked;
	private LabelWizardDialog lblWizardDlg;
	private VeBProject vebProject;
	private Shell shell;
	public static boolean isShowDifference = false;
	private static boolean isTempCacheReqFromUser = false;
	private static int tempCacheRespFlag = 0;
	private static int TEMP_REQUIRED = 10;
	private static int TEMP_NOT_REQUIRED = 20;
	public static boolean downloadAll = false;

	/**
	 * Reads a file of the current project reference from the DB <br/>
	 * into a temporary file.
	 * 
	 * @param file
	 * @return true if the temporary file was fetched; its location is stored
	 *         in <code>ssTmpFile</code>
	 */
	public boolean getTempFile(String file, SSTempFile ssTmpFile, String label, boolean isOpen) {

		boolean ok = false;
		try {
			int flag = 0x80;
			String tmpFile = "";
			String spec = "";

			tmpFile = SrcSafeUtils.createTempDir();

			if (tmpFile.isEmpty()) {
				return ok;
			}

			if (!tmpFile.endsWith(File.separator)) {
				tmpFile = tmpFile + File.separator;
			}

			tmpFile = tmpFile + ssTmpFile.tempPath;

			File tempFile = new File(tmpFile);

			try {
				if (!tempFile.exists()) {
					File dir = new File(VeBComponent.getPath(tmpFile));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					tempFile.createNewFile();
				}
			} catch (Exception e) {
				VeBLogger.getInstance().log(e.getMessage());
			}

			if (tempFile.canRead()) {
				if (!tempFile.canWrite()) {
					tempFile.setWritable(true);
				}
			}

			// Only the parent directories are kept. The empty file is deleted again, so the fetch
			// below writes to a path that does not exist yet.
			new File(tmpFile).delete();

			if (!isOpen) {
				if (!openUI(false))
					return ok;
			}

			if (comSSCmd != null) {
				// The first attempt uses the read state, which may use a mirror. On failure it
				// retries in the write state, which leaves the mirror for the main server.
				if (checkandSetCommanderState(false, comSSCmd, ssDBPath)) {
					spec = mergePaths(ssProjPath, file);
					spec = spec.replace("\\", "/");
					logView.log("\nGetting temp file " + spec + "  ");
					// The flag stays true only while the fetch runs. Line 133 resets it on every
					// path that got this far, including after an exception.
					isShowDifference = true;
					ok = comSSCmd.internalGetFile(spec, tmpFile, flag, label);
					if (!ok) {
						if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
							ok = comSSCmd.internalGetFile(spec, tmpFile, flag, label);
						}
					}
					if (ok) {
						logView.log("OK");

					} else {
						logView.log(comSSCmd.getLastErrorMessage());
					}
					// Only one of srcFile and targetFile is set, with source taking precedence.
					// tempPath is then replaced by the full path, so the relative value passed in
					// is lost after the call.
					if (ssTmpFile.isSourceFile) {
						ssTmpFile.srcFile = tmpFile;
					} else if (ssTmpFile.isTargetFile) {
						ssTmpFile.targetFile = tmpFile;
					}
					ssTmpFile.tempPath = tmpFile;

					// The database is closed only when this method opened it through the UI. A
					// caller that passes isOpen keeps its connection.
					if (!isOpen)
						closeDb(true);
				}
			}

		} catch (Exception e) {
			logView.log("\nError : " + e.getMessage());
		}
		isShowDifference = false;
		return ok;
	}

	public boolean getFileFromSS(String root) {

		SrcSafeObject ssObj = new SrcSafeObject();
		boolean result = false;
		SSTempFile tmpFile = SSTempFile.getInstance();

		if (ssObj.selectProject(null, 0x03, false)) {
			ssObj.setSSWrkDir(root);

			if (ssObj.openDB(false, "")) {
				String path = ssObj.getSSProjPath();
				if (tmpFile.filePath != null) {
					tmpFile.filePath = tmpFile.file;
				}

				String filename = null;
				String sctype = SSObj.getSCType(null);
				// CC and PVCS paths use backslashes and the others use forward slashes. For
				// example, "a\b\c.txt" under CC gives "c.txt".
				if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) {
					filename = path.substring(path.lastIndexOf("\\") + 1, path.length());
				} else {
					filename = path.substring(path.lastIndexOf("/") + 1, path.length());
				}

				if (filename != null) {
					// file should be the absolute path here
					tmpFile.file = mergePaths(root, filename);
					ssObj.setSSProjPath(path);

					String label = ssObj.getSSLabel();
					// With no label the latest copy is fetched. Otherwise the labelled version is
					// fetched.
					if (label.isEmpty()) {
						result = ssObj.internalGetFile(filename, null, 0x80, true, null);
					} else {
						result = ssObj.getFileByVersion(filename, label, null, false);
					}
				}

				ssObj.closeDb(true);
			}
		}

		return result;
	}

	public boolean getFileByVersion(String file, String label, String local, boolean isLabel) {

		String spec = "";
		String sLocal = "";
		boolean result = false;

		if (comSSCmd != null) {
			if (checkandSetCommanderState(false, comSSCmd, ssDBPath)) {
				spec = mergePaths(ssProjPath, file);
				// A null local path means the file goes to the same relative place under the
				// working directory.
				if (local == null) {
					sLocal = mergePaths(getSSWrkDir(), file);
				} else {
					sLocal = local;
				}
				// When downloadAll is set, the override check is skipped and every file is
				// fetched.
				if (sLocal != null && !downloadAll) {
					String localPath = sLocal;
					sLocal = CommonUtils.checkIsOverriden(sLocal);
					// A path changed by checkIsOverriden means this file is skipped.
					if (!localPath.equals(sLocal)) {
						return true;
					}

				}

				spec = spec.replace("\\", "/");
				sLocal = CoreUtils.formatSlashInPath(sLocal);
				logView.log("\nGetting file by version " + spec + "  ");
				// isLabel picks a fetch by label. Otherwise the label string is passed as a
				// version.
				if (!isLabel)
					result = comSSCmd.internalGetByVersion(spec, sLocal, label);
				else
					result = comSSCmd.internalGetFile(spec, sLocal, 0x80, label);
				if (!result) {
					if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
						if (!isLabel)
							result = comSSCmd.internalGetByVersion(spec, sLocal, label);
						else
							result = comSSCmd.internalGetFile(spec, sLocal, 0x80, label);
					}
				}
				if (!result) {
					logView.log("\n" + comSSCmd.getLastErrorMessage());
				} else {
					logView.log("OK");
				}
				return result;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param file
	 *            relative path of the item
	 */
	public SSCheckOutInformation getCheckOutInformation(String file) {

		SSCheckOutInformation chkInfo = null;
		String path = "";

		if (comSSCmd != null) {
			// This asks for the write state directly, so a mirror connection is switched to the
			// main server before the query.
			if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
				path = mergePaths(ssProjPath, file);
				path = path.replace("\\", "/");
				chkInfo = comSSCmd.getCheckOutInformation(path);
				return chkInfo;
			}
		}
		return chkInfo;
	}

	public Vector<SSFileDescriptor> getSSItems(String root, int type, String mask, String label, boolean isWrite) {

		String spec = root;
		spec = spec.replace("\\", "/");

		Vector<SSFileDescriptor> ssFileDes = null;

		if (comSSCmd != null) {
			if (SrcSafeObject.checkandSetCommanderState(isWrite, comSSCmd, ssDBPath)) {
				ssFileDes = comSSCmd.getSSItems(spec, type, mask, label);
				// A null result is retried on the main server only for read calls. A write call
				// already used that state.
				if (ssFileDes == null) {
					if (!isWrite && SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath))
						ssFileDes = comSSCmd.getSSItems(spec, type, mask, label);
				}
			}
		}
		return ssFileDes;
	}

	public boolean getNewestLabel(String file, SSTempFile tmpFile, boolean isPublic) {
		String spec = "";
		boolean result = false;

		if (this.comSSCmd != null) {
			if (SrcSafeObject.checkandSetCommanderState(false, comSSCmd, ssDBPath)) {

				spec = mergePaths(this.ssProjPath, file);
				spec = spec.replace("\\", "/");
				SSHistoryOptions hisOpt = new SSHistoryOptions();
				hisOpt.setFromDateSpecified(false);
				hisOpt.setIncludeLabel(true);
				hisOpt.setIncludeLabelOnly(true);
				hisOpt.setToDateSpecified(false);
				int type = 0;
				logView.log("\nGetting Latest Label of the file " + spec + " ");
				Vector<SSHistory> historyList = this.comSSCmd.getHistory(spec, hisOpt, type);

				// Both a null and an empty history trigger the retry on the main server.
				if ((historyList == null) || (historyList.size() == 0)) {
					if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath))
						historyList = this.comSSCmd.getHistory(spec, hisOpt, type);
				}
				int index = 0;

				if (historyList != null)
					if (historyList.size() > 0) {
						// Example: with labels "X (INT)", "Y", "Z", the index ends at 1 and "Y" is
						// chosen. If every label is internal, the index equals the size and the
						// method returns false.
						if (isPublic) {
							// skip the leading internal labels
							for (SSHistory sshistory : historyList) {
								if (sshistory.getLabel().toUpperCase().contains("(INT)")) {
									index++;
								} else {
									break;
								}
							}
						}
						if (index < historyList.size()) {
							result = true;
							SSHistory ssHistory = historyList.get(index);
							tmpFile.version = ssHistory.getVersion();
							tmpFile.label = ssHistory.getLabel();
						}
					}
				return result;
			}
		}
		return false;

	}

	public boolean enableMultipleFileTransfer() {
		boolean isEnable = false;

		if (comSSCmd != null) {
			try {
				isEnable = comSSCmd.enableMultiFileTransfer();
			} catch (Exception e) {
				logView.log("\nWarning: " + e.getMessage());
			}
		}
		return isEnable;
	}

	public boolean disableMultipleFileTransfer() {
		if (comSSCmd != null) {
			return comSSCmd.disableMultiFileTransfer();
		}

		return false;
	}

	public boolean getIsDifferent(String file, SSTempFile tmpFile, String label) {
		boolean result = false;
		String path = "";
		String local = "";
		// folder is cleared first and set again only when the file differs. Callers can test it
		// for emptiness.
		tmpFile.folder = "";
		if (comSSCmd != null && (comSSCmd.isDBOpened() || !SrcSafeObject.checkandSetCommanderState(false, comSSCmd, ssDBPath))) {

			path = mergePaths(ssProjPath, file);
			local = mergePaths(wrkDir, file);
			path = path.replace("\\", "/");
			local = CoreUtils.formatSlashInPath(local);
				result = comSSCmd.isFileDifferent(path, local, label);

				if (result) {
					// Example: "C:\w\a\b.c" gives the folder "C:\w\a". A path without a separator
					// gives "".
					int index = local.lastIndexOf(File.separator);
					if (index == -1) {
						tmpFile.folder = "";
					} else {
						tmpFile.folder = local.substring(0, index);
					}
				}
		}
		return result;

	}

	public boolean checkAndOpen(SSTempFile tmpFile, String prj, boolean isCheckUI) {
		boolean result = true;
		// saveVeB is set whenever a dialog is shown, so the chosen settings can be stored by the
		// caller.
		if (!openDB(false, ""))// first without login
		{
			tmpFile.saveVeB = true;
			result = openUI(isCheckUI);
		} else if (isCheckUI) {
			tmpFile.saveVeB = true;
			result = openUI(isCheckUI);
		}

		if (result) {
			// The project dialog is forced when no project path is known or the UI check was
			// requested. Otherwise the path is looked up first through the read state and then
			// through the main server.
			if (ssProjPath == null || ssProjPath.isEmpty() || isCheckUI) {
				tmpFile.saveVeB = true;
				result = createProjectUI(prj);
			} else if (checkandSetCommanderState(false, comSSCmd, ssDBPath) && !comSSCmd.isFileOnSS(ssProjPath)) {
				tmpFile.saveVeB = true;
				result = checkPrjOnSrcSafe();
			} else if (checkandSetCommanderState(true, comSSCmd, ssDBPath) && !comSSCmd.isFileOnSS(ssProjPath)) {
				tmpFile.saveVeB = true;
				result = checkPrjOnSrcSafe();
			}
		}
		return result;
	}

	public boolean connectToDB(boolean isIDE) {

		boolean result = false;
		try {
			result = openDB(false, "");
			if (!result && isIDE)
				result = openUI(isIDE);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return result;
	}

	public boolean createProjectUI(String prj) {
		isProjChecked = false;

		SSProjectDialog addDlg = new SSProjectDialog(null, 40, this);
		// The dialog opens only on an opened database. Otherwise the result is false and
		// isProjChecked stays reset.
		if ((comSSCmd != null && comSSCmd.isDBOpened())) {
			addDlg.projName = prj;
			addDlg.open();
			// A return code of 0 is the dialog's OK. Any other close leaves isProjChecked false.
			if (addDlg.getReturnCode() == 0)
				isProjChecked = true;

			return isProjChecked;
		}
		return false;
		
	}
	
	public boolean isCustomer() {
		return false;
	}

	public String getSSDbPath() {
		return ssDBPath;
	}

	public String getSSProjPath() {
		return ssProjPath;
	}

	public String getSSLabel() {
		return ssLabel;
	}

	public boolean isPrjChecked() {
		return isProjChecked;
	}

	public void createSSProjPath() {
		if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath) && !comSSCmd.isFileOnSS(ssProjPath)) {
			String root = "/";
			String project = ssProjPath.substring(ssProjPath.length() - root.length());
			createProject(root, project);
		}
	}

	public boolean createProject(String root, String project) {

		boolean result = false;

		if (comSSCmd != null && SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			String strRoot = root;
			String strProject = project;
			logView.log("\nCreating project " + project + "  ");
			strRoot = strRoot.replace("\\", "/");
			strProject = strProject.replace("\\", "/");
			result = comSSCmd.createProject(strRoot, strProject, null);
			if (!result)
				logView.log("\n" + comSSCmd.getLastErrorMessage());
			else
				logView.log("OK");
			return result;
		}

		return result;
	}

	public boolean isOpened() {
		if (comSSCmd != null && comSSCmd.isDBOpened())
			return true;

		return false;
	}

	public HashMap<String, SSFileDescriptor> fillSSFileList(String refName) {
		HashMap<String, SSFileDescriptor> ssFiles = null;
		if (comSSCmd != null && comSSCmd.isDBOpened()) {
			String sctype = SSObj.getSCType(null);
			if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) {
				ssProjPath = ssProjPath.replace("/", "\\");
			} else {
				ssProjPath = ssProjPath.replace("\\", "/");
			}
			wrkDir = CoreUtils.formatSlashInPath(wrkDir);

			if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
				String projectPath = ssProjPath;
				String aliasPath = determineAlias(ssDBPath);
				// For PVCS and CC aliases the SC root is removed but its last character is kept.
				// For example, root "C:\SC\" and path "C:\SC\proj" give "\proj".
				if (aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC")) {

					if (ssProjPath.startsWith(comSSCmd.getSCRoot())) {
						projectPath = ssProjPath.substring(comSSCmd.getSCRoot().length() - 1);
					}

				}

				ssFiles = comSSCmd.getSSFileStatus(projectPath, wrkDir, refName);
			}
		}
		return ssFiles;
	}

	public void setLabelWizard(LabelWizardDialog lblWizard) {
		lblWizardDlg = lblWizard;
	}

	public String getSCRoot() {
		return comSSCmd.getSCRoot();
	}
	
	public void setSSPassword(String ssPassword) {
		this.ssPassword = ssPassword;
	}

	public Shell getShell() {
		return shell;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	public void setVebProject(VeBProject vebProject) {
		this.vebProject = vebProject;
	}

	/**
	 * Prompts the user with a confirmation dialog to check whether temporary
	 * access to the SVN Cache is wanted. No dialog is shown in robo mode.
	 * 
	 * @return true if the user wants temporary access to the SVN Cache.
	 */
	private static boolean promptForTempCacheAccess() {
		// In robo mode no dialog is shown and temporary access is always granted.
		boolean status = true;
		if (!SSSession.roboVeb) {
			String message = "Another VeB instance is already using the SVN Cache and using this instance to work with the SVN databases will not provide optimal user experience. \nDo you still want to proceed working with SVN Databases?";
			status = MessageDialog.openConfirm(SSCmdTarget.getInstance().getWindow().getShell(), "VisualeBios", message);
		}
		return status;
	}

	/**
	 * Function which creates a lock if no lock exists on cache.
	 */
	public static void connect() {

		MutexFile mutexFile = MutexFile.getInstance();

		if (mutexFile.getLockState() == MutexFile.UNLOCKED) {
			try {
				// The mutex is held elsewhere when isMutexLocked is true. The user is asked only
				// once per session, and the answer in tempCacheRespFlag is reused on later calls.
				if (!mutexFile.isMutexLocked()) {

					if (!mutexFile.lockMutex()) {
						throw new Exception("Unable to acquire lock for the Cache location");
					}

					mutexFile.setLockState(MutexFile.LOCKED);
					// The location is logged only when the cache file is not the default one under
					// the workspace parent.
					String location = mutexFile.mutexFileName.equals(CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator + "cache.dat") ? "" : "[ " + mutexFile.mutexFileName + " ]";
					VeBLogger.getInstance().log("\nConnected to SVN Cache " + location + " successfully");

				} else if (!isTempCacheReqFromUser) {
					if (promptForTempCacheAccess()) {
						VeBLogger.getInstance().log(
								"\nTemporary SVN Cache access is provided due to which working with the SVN databases might not provide optimal user experience.\n");
						// Limited access takes no lock, but the state is no longer UNLOCKED. The
						// menus then offer disconnect.
						mutexFile.setLockState(MutexFile.LOCKED_LIMITED_ACCESS);
						tempCacheRespFlag = TEMP_REQUIRED;

					} else {
						VeBLogger
								.getInstance()
								.log("\nUnable to connect to SVN Cache. This issue may be due to another VeB instance connected to SourceControl. If so, please do \u201CProject->Source Control->Disconnect\u201C in that instance of VeB and Try again");
						tempCacheRespFlag = TEMP_NOT_REQUIRED;
					}
					isTempCacheReqFromUser = true;
				} else {
					if (tempCacheRespFlag == TEMP_REQUIRED) {
						VeBLogger
								.getInstance()
								.log("\nTemporary SVN Cache access is provided due to which working with the SVN databases might not provide optimal user experience.\n");
						mutexFile.setLockState(MutexFile.LOCKED_LIMITED_ACCESS);
					} else {
						VeBLogger
								.getInstance()
								.log("\nUnable to connect to SVN Cache. This issue may be due to another VeB instance connected to SourceControl. If so, please do \u201CProject->Source Control->Disconnect\u201C in that instance of VeB and Try again");
					}

				}
			} catch (Exception e) {
				// Any failure releases the mutex and returns to UNLOCKED, so a later connect
				// starts over.
				try {
					mutexFile.release();
					MessageDialog.openInformation(null, "VisualeBIOS", e.getMessage());
				} catch (Exception e1) {
					MessageDialog.openInformation(null, "VisualeBIOS", e1.getMessage());
				}
				mutexFile.setLockState(MutexFile.UNLOCKED);
			}
		}
		// This runs in every case, including when the state was not UNLOCKED and nothing was done.
		handleMenusForLock(MutexFile.getInstance());
	}

	/**
	 * Enables the connect or the disconnect action of the svn menu depending
	 * on the lock state and disables the other one.
	 */

	public static void handleMenusForLock(MutexFile mutexFile) {
		VeBSSActionManager veBSSActionManager = VeBSSActionManager.getDefault();
		if (mutexFile.getLockState() == MutexFile.UNLOCKED) {
			veBSSActionManager.enableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect"));
			veBSSActionManager.disableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect"));

		} else {
			veBSSActionManager.enableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect"));
			veBSSActionManager.disableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect"));

		}

	}

	/**
	 * Releases the lock on the Cache and updates the menus.
	 */
	public void disConnect(MutexFile mutexFile) {
		try {

			// Only LOCKED holds the mutex. LIMITED_ACCESS just drops back to UNLOCKED.
			if (mutexFile.getLockState() == MutexFile.LOCKED) {
				mutexFile.release();
			}
			mutexFile.setLockState(MutexFile.UNLOCKED);

			handleMenusForLock(mutexFile);
			String location = mutexFile.mutexFileName.equals(CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator + "cache.dat") ? "" : "[ " + mutexFile.mutexFileName + " ]";
			VeBLogger.getInstance().log("\nDisconnected from SVN Cache " + location + " successfully");

		} catch (Exception e) {
			MessageDialog.openInformation(null, "VisualeBIOS", e.getMessage());
		}
	}

	/**
	 * @return the comSSCmd
	 */
	public CommonSSCommander getCommander() {
		return comSSCmd;
	}

	/**
	 * @param comSSCmd
	 *            the comSSCmd to set
	 */
	public void setCommander(CommonSSCommander comSSCmd) {
		this.comSSCmd = comSSCmd;
	}

	/**
	 * Method to check if the data base referenced by SrcSafeObject is on mirror
	 * server.
	 * 
	 * <p>
	 * It also switches its instance to mirror status if aliasname is a mirror
	 * server and the operation is not a write operation.Method switches to
	 * non-mirror state if the operation is to write over the same.
	 * </p>
	 * 
	 * @param isWriteOperation
	 * @return false if there is no commander or switching the connection failed
	 * 
	 */
	public static boolean checkandSetCommanderState(boolean isWriteOperation, CommonSSCommander commander, String aliasName) {
		boolean status = true;
		if (commander != null) {
			// Without mirror support the state is left alone and the result is true.
			if (commander.hasMirrorSupport()) {
				if (isWriteOperation) {
					if (commander.isMirrorDataBase()) {
						status = connectWithServer(aliasName, commander, 0, false);
					}
				} else {
					// Example: alias "DB" looks for a mirror registered as "DB;1". If connecting
					// to the mirror fails, the method falls back to the main server, and that
					// result is returned.
					if (!commander.isMirrorDataBase() && isAliasRegistered(aliasName + ";" + 1)) {
						if (!connectWithServer(aliasName, commander, 1, true)) {
							status = connectWithServer(aliasName, commander, 0, false);
						}
					}
				}
			}
		} else {
			// A missing commander is the only case that returns false without any connection
			// attempt.
			status = false;
		}
		return status;
	}

	/**
	 * @param aliasName
	 * @return true if the alias resolves to a non-empty server
	 */
	private static boolean isAliasRegistered(String aliasName) {
		// A null or empty server counts as not registered.
		String server = determineAlias(aliasName);
		if (server != null && !server.isEmpty()) {
			return true;
		}
		return false;
	}

}
