/*
 * Pulls patches into the active project. perform() asks for a project and a label, then opens the
 * associated-patches dialog, and goes back to label selection whenever no patch is found. The
 * three static apply methods each run a job in a cancelable ProgressMonitorDialog. For
 * non-component patches they fetch or copy a .7z archive into a temp folder and unzip it, then
 * check project files and differences. Each patch that succeeds is recorded in the PushInfo shared
 * through PatchManager. The static shell, dialog and status fields link the instance flow to the
 * static methods, so a constructor and perform() must run before applyPatches.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.FileModificationInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.core.PushInfo;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class provides methods for getting the Push patch file information.
 * 
 */
public class PullPatchOperation extends Dialog {

	/**
	 * Every constructor overwrites this static field, and the static apply methods use whichever
	 * shell was assigned last for their dialogs.
	 */
	static Shell shell;
	/**
	 * perform() assigns this dialog, and applyPatches removes each applied patch from it, so
	 * applyPatches relies on perform having created it first.
	 */
	static PullAssociatedPatchesListDialog dialog;
	/**
	 * When true, perform() skips the project browse and reopens the label dialog kept from the
	 * previous call.
	 */
	private boolean bRetry = false;
	private PullPatchesLabelSelectionDialog labelDialog = null;
	/**
	 * Holds the job's result so it can be returned after the progress dialog closes, because the
	 * runnable cannot return a value itself.
	 */
	static boolean status = false;;

	/**
	 * The constructor
	 * 
	 * @param shell
	 * @param window
	 */
	public PullPatchOperation(Shell shell, IWorkbenchWindow window) {

		super(shell);

		PullPatchOperation.shell = shell;
	}

	/**
	 * This is used to perform the operation.
	 */
	public void perform() {
		// When browsing is skipped on a retry, the path stays empty and the bRetry check alone
		// lets the flow continue.
		String projPath = "";

		if (!bRetry) {
			projPath = PatchExportDialog.browseProject();
		}
		// An empty path from the browse, outside a retry, ends perform without opening any dialog.
		if (bRetry || !projPath.isEmpty()) {
			if (!bRetry) {
				labelDialog = new PullPatchesLabelSelectionDialog(shell,
						projPath, PullAssociatedPatchesListDialog.ID_PULL_PATCHES_DIALOG);
			}
			// The flag is cleared before the label dialog opens, so only a later "No patch found."
			// result sets it again.
			bRetry = false;
			labelDialog.open();
			// A label dialog return code of 1 ends the flow; any other code builds the patch list
			// from the chosen labels.
			if (labelDialog.getReturnCode() != 1) {
				dialog = new PullAssociatedPatchesListDialog(shell,
						PullPatchesLabelSelectionDialog.labels, SrcSafeObject.getInstance(), PullAssociatedPatchesListDialog.ID_PULL_PATCHES_DIALOG,
						null);
				// create() builds the dialog contents without showing it, so getIsPatchPresent can
				// be checked before open().
				dialog.create();
				if (dialog.getIsPatchPresent()) {
					dialog.open();
				} else {
					MessageDialog.openWarning(null, "VisualeBIOS",
							"No patch found.");
					bRetry = true;
					// The recursive call reopens the same label dialog and repeats until patches
					// are found or the label dialog returns 1.
					perform();
				}

			}
		}

	}

	/**
	 * This is used to apply the patches list that is selected by the user.
	 * 
	 * @param list
	 */
	public static void applyPatches(final List<String> list) {
		IRunnableWithProgress op = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {

				// A total of -1 marks the job's amount of work as unknown.
				monitor.beginTask("Applying patch is in progress", -1);
				PatchManager patchManager = new PatchManager();
				PushInfo pushInfo = getPushInfo();
				for (String patchID : list) {
					// Only a patch that applyPatch reports as applied is removed from the dialog,
					// moved to pulled in PushInfo and stored back.
					if (patchManager.applyPatch(patchID, shell, monitor)) {
						dialog.removePatchItem(patchID);
						pushInfo.moveToPulled(patchID);
						PatchManager.setPushInfo(pushInfo);
						VeBLogger
								.getInstance()
								.log("\nPatch " + patchID
										+ " applied sucessfully.");
					}
				}
			}
		};
		try {
			// The job runs forked and is cancelable. Cancellation arrives as InterruptedException
			// and is logged, and other failures are logged as plugin errors.
			new ProgressMonitorDialog(null).run(true, true, op);
		} catch (InterruptedException e) {
			VeBLogger.getInstance().log(
					"\n----- User Cancelled the Operation ----- ");
			VeBLogger.getInstance().log("\nOperation failed.");
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}

	/**
	 * Apply patches
	 * 
	 * @param appliedDiscoverPatches
	 * 
	 */

	public static boolean applyCustomerPatches(final Map<String, PatchIterator> appliedDiscoverPatches) {
		// Cleared so a value from an earlier call cannot leak. The returned value is whatever the
		// last entry that reached the checks left, because skipped entries do not change it.
		status = false;
		IRunnableWithProgress op = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {

				monitor.beginTask("Applying patch is in progress", -1);
				String patchID = "";
				PatchIterator patchIterator = null;
				HashMap<FileModificationInfo, Object> checkinFileList = new HashMap<FileModificationInfo, Object>();
				
				PatchManager patchManager = new PatchManager();
				PushInfo pushInfo = getPushInfo();

				for (Map.Entry<String, PatchIterator> entry : appliedDiscoverPatches
						.entrySet()) {
					checkinFileList.clear();
					patchID = entry.getKey();
					patchIterator = entry.getValue();
					// For patch "P100" the temp location is the new temp dir plus "/P100", and the
					// archive is fetched into it as "P100.7z".
					String tempLocation = SrcSafeUtils.createTempDir() + File.separator
							+ patchID;
					/*create temp location and get patch file from sourcesafe */
					if(!patchIterator.getIsComponentPatch()){
						final String message;
						String srcPath = PatchManager
						.getPatchLocation(patchID, true, true) + patchID + ".7z";
						// The patch runnable runs off the UI thread, so the error dialog is posted
						// with syncExec, and the entry is skipped when the archive cannot be
						// fetched.
						if (SrcSafeObject.getInstance().getCommander()
								.internalGetFile(srcPath, tempLocation + File.separator + patchID +".7z", 0, "")) {
							Vector<String> patchOutputList = new Vector<String>();
							PatchInfo.unZipPatchFile(tempLocation+File.separator +
									patchID +".7z", patchOutputList);
						} else {
							message = "Patch can't be applied.\n" + patchID
									+ ".7z is not present in sourcesafe";

							PlatformUI
							.getWorkbench()
							.getDisplay()
							.syncExec(
									new Runnable() {
										public void run() {
											MessageDialog.openError(shell,
													"VisualeBios",
													message);
										}
									});
                          continue;
						}
					}

					// The assignment stores the existence check in status, and checkForDifferences
					// replaces it only when that check passes.
					if (status = patchManager.checkFileExistsInProject(patchIterator,
							patchID, true, checkinFileList, shell, monitor,tempLocation)) {
						status = patchManager.checkForDifferences(checkinFileList,
								patchID, shell, true, false, null);
					}

					if (status) {
						List<String> fileList = new ArrayList<String>();
						for (FileModificationInfo tempList : entry.getValue().getFileModInfo()) {
							fileList.add(tempList.getFilePath());
						}
						// The patch is keyed by its iterator in the applied-pull map, with the
						// paths of its modified files.
						pushInfo.getAppliedPullPatchesMap().put(entry.getValue(), fileList);
						VeBLogger
								.getInstance()
								.log("\nPatch " + patchID
										+ " applied sucessfully.");
					}
				}
			}
		};
		try {
			new ProgressMonitorDialog(null).run(true, true, op);
			
		} catch (InterruptedException e) {
			VeBLogger.getInstance().log(
					"\n----- User Cancelled the Operation ----- ");
			VeBLogger.getInstance().log("\nOperation failed.");
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return status;
	}

	/**
	 * It is used to get the PushInfo. PushInfo is information
	 * which read from Push file
	 * 
	 * @return
	 */
	public static PushInfo getPushInfo() {
		// The push file is the lower-cased project name plus ".patch", joined directly to the
		// project path. For example, "Alpha" at "/w/alpha/" gives "/w/alpha/alpha.patch".
		VeBProject vebProject = CommonUtils.getActiveProject();
		String pushFileName = vebProject.getName().toLowerCase() + ".patch";
		String pushFilePath = vebProject.getPath() + pushFileName;
		PushInfo pushInfo = PatchManager.getPushInfo();
		// A PushInfo already held by PatchManager is reused. Otherwise a new one is created,
		// loaded only if the file exists, and registered.
		if (pushInfo == null) {
			pushInfo = new PushInfo();
			pushInfo.setPushFilePath(pushFilePath);
			File pushFile = new File(pushFilePath);
			if (pushFile.exists()) {
				pushInfo.load(pushFilePath);
			}
			PatchManager.setPushInfo(pushInfo);
		}
		return pushInfo;
	}

	/**
	 * It is used to apply patches locally.
	 * 
	 * @param patchlist
	 * @param localPath
	 * @return
	 */
	public static boolean applyPatchesLocally(
			final List<PatchIterator> patchlist, final String localPath) {
		status = false;
		IRunnableWithProgress op = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {

				HashMap<FileModificationInfo, Object> checkinFileList = new HashMap<FileModificationInfo, Object>();
				
				PatchManager patchManager = new PatchManager();
				PushInfo pushInfo = getPushInfo();

				for (final PatchIterator patchIterator : patchlist) {
					checkinFileList.clear();
					// Component patches keep this empty temp location, because no archive is
					// unpacked for them.
					String tempLocation = "";
					String patchId = patchIterator.getPatchID();
					/*create temp location and get patch file from local storage */
					if(!patchIterator.getIsComponentPatch()){
						File patchFile;
						final String message;
						// A non-empty sequence is added to the ID, so "P100" with sequence "3"
						// looks for "P100.3.7z" in localPath.
						if (patchIterator.getSequenceNumber() != null
								&& !patchIterator.getSequenceNumber().isEmpty()) {
							patchId = patchId + "."
									+ patchIterator.getSequenceNumber();

						}
						String zipFileName = patchId + ".7z";
						patchFile = new File(localPath + File.separator + zipFileName);
						if (patchFile.exists()) {
							tempLocation = SrcSafeUtils.createTempDir() + File.separator
							+ patchId;
							// The archive is copied into the temp location and unzipped from
							// there, which leaves the file in localPath unchanged.
							CommonFileUtils.copyFile(patchFile.getPath(), tempLocation);
							Vector<String> patchOutputList = new Vector<String>();
							PatchInfo.unZipPatchFile(tempLocation+File.separator +
									zipFileName, patchOutputList);
						}
						else {
							message = "Patch can't be applied.\n" + patchId
									+ ".7z is not present.";

							PlatformUI
							.getWorkbench()
							.getDisplay()
							.syncExec(
									new Runnable() {
										public void run() {
											MessageDialog.openError(shell,
													"VisualeBios",
													message);
										}
									});
                          continue;
						}
					}

					if (status = patchManager.checkFileExistsInProject(patchIterator,
							patchId, true, checkinFileList, shell, monitor, tempLocation)) {
						// Component patches skip the difference check and count as applied once
						// the file check passes.
						if(!patchIterator.getIsComponentPatch()){
							status = patchManager.checkForDifferences(checkinFileList, patchId,
									shell, true, true, localPath);
						} else {
							status = true;
						}
					}

					if (status) {
						List<String> fileList = new ArrayList<String>();
						for (FileModificationInfo tempList : patchIterator
								.getFileModInfo()) {
							fileList.add(tempList.getFilePath());
						}
						pushInfo.getAppliedPullPatchesMap().put(patchIterator,
								fileList);
						PatchManager.setPushInfo(pushInfo);
						VeBLogger.getInstance().log(
								"\nPatch " + patchId
										+ " applied sucessfully.");
					}
				}

			}
		};

		try {
			new ProgressMonitorDialog(null).run(true, true, op);
		} catch (InterruptedException e) {
			VeBLogger.getInstance().log(
					"\n----- User Cancelled the Operation ----- ");
			VeBLogger.getInstance().log("\nOperation failed.");
			// Unlike applyCustomerPatches, a cancel or failure here forces a false result whatever
			// earlier patches returned.
			status = false;
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			status = false;
		}
		return status;
	}
}
