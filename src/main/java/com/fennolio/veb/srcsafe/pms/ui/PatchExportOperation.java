package com.fennolio.veb.srcsafe.pms.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.ui.CommonUtils;

import java.io.File;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * This class provides the methods for copying patch files to other projects.
 * 
 */
public class PatchExportOperation {
	private Shell shell;
	private SrcSafeObject srcObj = SrcSafeObject.getInstance();
	private VeBProject vebProject = CommonUtils.getActiveProject();
	Vector<String> selectedProject = null;

	/**
	 * The constructor
	 * 
	 * @param shell
	 */
	public PatchExportOperation(Shell shell) {
		this.shell = shell;
	}

	/**
	 * This is used to copy the patch to other project.
	 * 
	 * @param patchIterator
	 * @throws Exception
	 */
	public void exporttoOtherProject(final PatchIterator patchIterator)
			throws Exception {

		// syncExec blocks the calling thread until the question and the project dialog are done,
		// so selectedProject is already set when checkAndExportPatch runs below.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				String message = "Do you want to export this to other projects?";

				if (MessageDialog.openQuestion(shell, "Visual eBios", message)) {
					final PatchExportDialog exportDialog = new PatchExportDialog(
							shell);
					String projectPath = vebProject.getSsProjPath();
					projectPath = CoreUtils.formatSlashInPath(projectPath);
					// The trailing separator is dropped first so lastIndexOf finds the parent's
					// separator. With "\" as separator, "D:\ss\proj\" gives root "D:\ss\proj" and
					// projectPath "D:\ss".
					if (projectPath.endsWith(File.separator)) {
						projectPath = projectPath.substring(0,
								projectPath.length() - 1);
					}
					String root = projectPath;
					projectPath = projectPath.substring(0,
							projectPath.lastIndexOf(File.separator));
					// projectList is static and shared, so it is emptied before setVeBFileList
					// fills it again for this dialog.
					PatchManager.projectList.clear();

					// try to load the patch manager
					try {
						SrcSafeObject srcObj = SrcSafeObject.getInstance();
						srcObj.openDB(false, "");
						PatchManager patchManager = new PatchManager();
						patchManager.setVeBFileList(projectPath, root, null,
								srcObj);
					} catch (InterruptedException e) {
						VeBLogger.getInstance().log(e.getMessage());
					}

					final int[] returnCode = new int[1];
					Display.getDefault().syncExec(new Runnable() {
						public void run() {
							returnCode[0] = exportDialog.open();
						}
					});

					// Read only after the dialog closes. If the user answers No, selectedProject
					// keeps its earlier value, which is null on a new instance.
					selectedProject = returnCode[0] == Window.OK ? exportDialog
							.getSelectedProject() : null;

				}
			}

		});

		checkAndExportPatch(patchIterator);
	}

	/**
	 * This is used to export the patch to each selected project.
	 * 
	 * @param patchIterator
	 * @throws Exception
	 */
	private void checkAndExportPatch(PatchIterator patchIterator)
			throws Exception {

		// null means nothing is exported.
		if (selectedProject != null) {
			for (String projPath : selectedProject) {
				// isFileAvailable is a static flag that exportPatches reads, so it must be set for
				// each project just before that call.
				PatchManager.isFileAvailable = isPushFileavailable(projPath);
				PatchManager.exportPatches(patchIterator, projPath);
			}
		}

	}

	/**
	 * This is used to check whether the project is already available checked in
	 * the source safe.
	 * 
	 * @param projPath
	 * @return
	 */
	private boolean isPushFileavailable(String projPath) {
		return srcObj.isItemOnSS(projPath, false);
	}

}
