/*
 * Looks for a patch file named after the active project and loads it into a PushInfo. The loaded
 * PushInfo is also published through PatchManager.setPushInfo, and that shared copy is what the
 * later steps and PushedPatchesDialog read back. Both public entry points run their work on the UI
 * thread through Display.syncExec. Any slow loading or applying runs in a forked, cancelable
 * ProgressMonitorDialog. The pushInfo field is written by that worker and read by the UI code once
 * the dialog's run call returns.
 */
package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.core.PushInfo;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class PushedPatchOperation {
	private Shell shell;
	/**
	 * Both fields are resolved once, when the object is built, so a project switched to later is
	 * not seen by this instance.
	 */
	private SrcSafeObject srcObj = SrcSafeObject.getInstance();
	private VeBProject vebProject = CommonUtils.getActiveProject();
	/**
	 * Stays null when no patch file exists or the user cancelled the check; a non-null value is
	 * what lets the follow-up steps run.
	 */
	private PushInfo pushInfo = null;

	public PushedPatchOperation(Shell shell) {
		this.shell = shell;
	}

	/**
	 * checks for pending(unapplied) patches in the project
	 */
	public void checkPendingPatches() {
		// syncExec blocks the caller until run finishes on the UI thread, which both the progress
		// dialog and the message dialogs need.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// Set when the user cancels, so the "no pending patches" log line is not written.
				boolean pending = false;

				// For example, a project named "Demo" gives "demo.patch".
				String pushFileName = vebProject.getName().toLowerCase() + ".patch";
				String projectPath = vebProject.getSsProjPath();
				projectPath = CoreUtils.formatSlashInPath(projectPath);

				// Drops a single trailing separator, e.g. "/ss/demo/" becomes "/ss/demo" where the
				// separator is '/'.
				if (projectPath.endsWith(File.separator)) {
					projectPath = projectPath.substring(0, projectPath.length() - 1);
				}

				IRunnableWithProgress op = new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
						try {
							monitor.beginTask("Checking for available patches", IProgressMonitor.UNKNOWN);
							// Runs on the forked worker thread and writes the shared field that
							// the UI code reads after the dialog returns.
							pushInfo = getPushInfo();

							// Cancellation is only checked after the load completes, so a cancel
							// throws away an already loaded result.
							if (monitor != null && monitor.isCanceled()) {
								throw new InterruptedException();
							}
						} catch (InterruptedException ie) {
							// Clearing the field makes the UI code below skip all follow-up work
							// after a cancel.
							pushInfo = null;
							VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");
							throw ie;
						}
						catch (Exception e) {
							// Other failures are only logged, and pushInfo keeps whatever value it
							// held before this run.
							VeBLogger.getInstance().log(e.getMessage());
						} finally {
							monitor.done();
						}
					}
				};

				try {
					// fork=true runs op off the UI thread; run blocks until op ends and rethrows
					// the InterruptedException raised on cancel.
					new ProgressMonitorDialog(null).run(true, true, op);
				} catch (InterruptedException e) {pending=true;
				} catch (Exception e) {
					VeBLogger.getInstance().log(e.getMessage());
				}

				// Reached only when a patch file was found and loaded.
				if (pushInfo != null) {
					try {
						String message = "";
						if (!message.isEmpty()) {
							pending = true;
							if (MessageDialog.openQuestion(shell, "Visual eBios", message)) {
								PushedPatchesDialog pushPatchDialog = new PushedPatchesDialog(shell,projectPath,pushFileName);
								pushPatchDialog.open();
							}
						}
					} catch (Exception e) {
						VeBLogger.getInstance().log(e.getMessage());
					}

					if(!pending){
						VeBLogger.getInstance().log("\nNo pending patches detected in the Project.");
					}
					// Clears the commander's last error message, but only after a successful load.
					srcObj.getCommander().setLastErrorMessage("");
				}
			}
		});
	}

	/**
	 * checks for applied patches and offers to re-apply them
	 */
	public void checkReApplyPatches() {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// No progress dialog here; the file is loaded directly on the UI thread.
				pushInfo = getPushInfo();
				if (pushInfo != null) {
					reApplyPatches(pushInfo);
				}
			}
		});
	}

	/**
	 * Returns null when the project has no patch file, so callers must check for null.
	 */
	private PushInfo getPushInfo(){
		String patchFileName = "";
		PushInfo pushInfo = null;

		patchFileName = vebProject.getName().toLowerCase() + ".patch";
		if (patchFileName == null || patchFileName.trim().isEmpty()) {
			return pushInfo;
		}

		// Plain concatenation with no separator added, so getPath must end with one, e.g.
		// "/ws/demo/" + "demo.patch".
		String patchFilePath = vebProject.getPath() + patchFileName;
		File file = new File(patchFilePath);
		if (file.exists()) {
			pushInfo = parsePushInfo(patchFilePath);
		}
		return pushInfo;
	}

	/**
	 * parses the patch file and fetches the applied patch list
	 */
	private PushInfo parsePushInfo(String patchFilePath) {
		PushInfo pushInfo = new PushInfo();
		pushInfo.load(patchFilePath);
		// Publishing here is what later lets reApplyPatches and PushedPatchesDialog see this data
		// through PatchManager.getPushInfo.
		PatchManager.setPushInfo(pushInfo);
		return pushInfo;
	}

	/**
	 * re-applies the patches recorded as applied to the project
	 */
	private void reApplyPatches(PushInfo pushInfo) {
		// One manager instance is shared by every apply call in the loop below.
		final PatchManager patchManager=new PatchManager();
		try {
			// With no recorded applied patches the user is not asked anything.
			if (pushInfo != null && pushInfo.getAppliedPullPatchesMap()!=null && !pushInfo.getAppliedPullPatchesMap().isEmpty()) {
				String message = "There are patches applied to this project. Do you want to reapply them?";
				if (MessageDialog.openQuestion(shell, "Visual eBios", message)) {
					IRunnableWithProgress op = new IRunnableWithProgress() {
						public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
							try {
								monitor.beginTask("Applying patch is in progress", IProgressMonitor.UNKNOWN);
								// Reads the copy published by parsePushInfo rather than the method
								// parameter; both refer to the same object after getPushInfo.
								Map<PatchIterator, List<String>> appliedPullPatchesMap = PatchManager.getPushInfo().getAppliedPullPatchesMap();
								for (Map.Entry<PatchIterator, List<String>> entry : appliedPullPatchesMap.entrySet()) {
									PatchIterator patchIterator=entry.getKey();
									// Only the keys are used, each turned into "id.sequence", e.g.
									// patch ID "EIP12" with sequence 3 gives "EIP12.3".
									patchManager.applyPatch(patchIterator.getPatchID() + "."+ patchIterator.getSequenceNumber(),shell,monitor);
								}
							} catch (Exception e) {
								// The catch sits outside the loop, so the first failing patch
								// stops all remaining ones.
								VeBLogger.getInstance().log(e.getMessage());
							} finally {
								monitor.done();
							}
						}
					};

					try {
						new ProgressMonitorDialog(null).run(true, true, op);
					} catch (InterruptedException e) {
						VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");
						VeBLogger.getInstance().log("\nOperation failed.");
					} catch (Exception e) {
						VeBLogger.getInstance().log(e.getMessage());
					}
				}//if question
			}
		} catch (Exception e) {
			// Also covers failures in the confirmation prompt itself.
			VeBLogger.getInstance().log(e.getMessage());
		}
	}
}
