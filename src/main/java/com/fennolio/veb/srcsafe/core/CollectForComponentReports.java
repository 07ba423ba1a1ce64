package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.pms.core.PatchReports;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The entry point of this class is class to retrieve history of files for
 * several components. To satisfy this also it plays the role of the manager who
 * collect histories in finite quantities and pass them to the report window.
 */
public class CollectForComponentReports {
	private SrcSafeObject ssObject;

	private SSFileReportOptions reportRec;

	private String[] mask;

	private Vector<SSHistory> historyList;

	private SCFileReports fileRepWnd;

	private PatchReports patchRepWnd;

	/**
	 * When currLabel is set, each component's SS label becomes the from-label of the shared
	 * reportRec. When recursive is set, sub-components are visited too.
	 */
	boolean currLabel, recursive;

	/**
	 * Written inside display-thread runnables and read afterwards on the calling thread. syncExec
	 * waits for the runnable to finish, so the value is set by the time it is checked.
	 */
	private boolean status;

	VeBComponent vebComponent;

	Vector<String> names;

	/**
	 * Constructor for the file reports window
	 */
	public CollectForComponentReports(SSFileReportOptions reportRec, boolean currLabel,
			SCFileReports fileRepWnd, Vector<SSHistory> historyList,
			String[] mask, SrcSafeObject ssObject) {
		this.reportRec = reportRec;
		this.currLabel = currLabel;
		this.fileRepWnd = fileRepWnd;
		this.historyList = historyList;
		this.mask = mask;
		this.ssObject = ssObject;
		status = true;
		names = new Vector<String>();
	}

	/**
	 * Constructor for patch reports
	 * 
	 * @param reportRec
	 * @param currLabel
	 * @param patchRepWnd
	 * @param historyList
	 * @param mask
	 * @param ssObject
	 */
	public CollectForComponentReports(SSFileReportOptions reportRec, boolean currLabel,
			PatchReports patchRepWnd, Vector<SSHistory> historyList,
			String[] mask, SrcSafeObject ssObject) {
		this.reportRec = reportRec;
		this.currLabel = currLabel;
		this.patchRepWnd = patchRepWnd;
		this.historyList = historyList;
		this.mask = mask;
		this.ssObject = ssObject;
		status = true;
		names = new Vector<String>();
	}

	public boolean isRecursive() {
		return recursive;
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	/**
	 * Method used to collect the file details
	 * 
	 * @throws Exception
	 */
	public boolean collectReportForComponent(VeBComponent component,
			IProgressMonitor progressMonitor, int workDone) throws Exception {
		if (component == null || !component.isValid()) {
			return false;
		}

		vebComponent = component;
		int type = 0;

		// Each component gets its own SrcSafeObject. Only the user and password come from the
		// object given to the constructor.
		SrcSafeObject ssObject = new SrcSafeObject();
		if ((component.getSSBase() != null && component.getSSPath() != null
				&& component.getSSBase().trim().length() != 0)
				&& component.getSSPath().trim().length() != 0)
		{
			ssObject.setSSDbPath(component.getSSBase());
			ssObject.setSSProjPath(component.getSSPath());
			ssObject.setSSLabel(component.getSSLabel());
			ssObject.setSSWrkDir(component.getDir());
			ssObject.setSSUser(this.ssObject.getSSUser());
			ssObject.setSSPassword(this.ssObject.getSSPassword());
		}
		// If the project or database path was not set above, openUI is skipped; the object stays
		// unopened, so the component adds no history, and its sub-components are still visited.
		fileRepWnd.getWindow().getShell().getDisplay().syncExec(new Runnable() {

			public void run() {
				progressMonitor.subTask("Component : " + "   "
						+ component.getName());
				if (ssObject.getSSProjPath() != null
						&& ssObject.getSSDbPath() != null) {
					status = ssObject.openUI(false);
				} else {
					status = true;
				}
			}
		});

		if (!status) {
			return false;
		}
		try {

		// names is one vector shared with CollectForFileReport and with the recursive calls. It is
		// cleared here, so recursion below must run only after this component's names have been
		// handed to the window.
		names.removeAllElements();
		CollectForFileReport cfr = new CollectForFileReport(
				component.getDir(), names, mask);

		Iterator<VeBFile> iterator = component.getFiles().iterator();
		while (iterator.hasNext()) {
			// Cancellation is checked before each file, and the window is marked as no longer
			// processing before the throw.
			if (progressMonitor != null && progressMonitor.isCanceled()) {
				fileRepWnd.setIsProcess(false);
				throw new InterruptedException("Process is cancelled by user");
			}
			VeBFile vebFile = iterator.next();
			cfr.collectReportForFile(vebFile);
		}
		Iterator<DSCComponent> fileItr = component.getDSCComponents()
				.iterator();
		while (fileItr.hasNext()) {
			if (progressMonitor != null && progressMonitor.isCanceled()) {
				fileRepWnd.setIsProcess(false);
				throw new InterruptedException("Process is cancelled by user");
			}
			cfr.collectReportForDSCComp(fileItr.next());
		}

		// reportRec is shared, so each component, sub-components included, overwrites the
		// from-label.
		if (currLabel)
			reportRec.setFromLabel(component.getSSLabel());

		historyList = ssObject.getFileReports(names, reportRec, type, component
				.getName());

		// progressMonitor is used here without a null check, so callers must pass one. Each
		// component adds one unit of work, whether or not any history was found.
		if (historyList != null && historyList.size() > 0 && names.size() > 0) {
			fileRepWnd.getWindow().getShell().getDisplay().syncExec(
					new Runnable() {

						public void run() {
							try {
								fileRepWnd.appendList(vebComponent, names,
										historyList);
								progressMonitor.worked(1);
								status = true;
							} catch (Exception e) {
								VeBLogger.getInstance().log(
										"\nError : " + e.getMessage() + "\n");
								status = false;
							}
						}
					});
		}
		else {
			progressMonitor.worked(1);
			status = true;
		}

		if (!status) {
			fileRepWnd.setIsProcess(false);
			throw new InterruptedException();
		}

		// A false result from a sub-component does not stop its siblings. Cancellation or a failed
		// append does, through the exception.
		if (recursive) {
			Iterator iterComp = component.getSubComponents().iterator();
			while (iterComp.hasNext()) {
				collectReportForComponent((VeBComponent) iterComp.next(),
						progressMonitor, workDone + 1);
			}
		}

		// This component's database is closed only after all its sub-components have been handled.
		} finally {
			ssObject.closeDb(true);
		}
		return true;
	}

	/**
	 * Method used to collect the patch report details
	 * 
	 * @param component
	 * @param progressMonitor
	 * @param workDone
	 * @return
	 * @throws InterruptedException
	 */
	public boolean collectPatchReportForComponent(VeBComponent component,
			IProgressMonitor progressMonitor, int workDone)
			throws InterruptedException {
		if (component == null || !component.isValid()) {
			return false;
		}

		vebComponent = component;

		SrcSafeObject ssObject = new SrcSafeObject();
		if ((component.getSSBase() != null && component.getSSPath() != null
				&& component.getSSBase().trim().length() != 0)
				&& component.getSSPath().trim().length() != 0)
		{
			ssObject.setSSDbPath(component.getSSBase());
			ssObject.setSSProjPath(component.getSSPath());
			ssObject.setSSLabel(component.getSSLabel());
			ssObject.setSSWrkDir(component.getDir());
			ssObject.setSSUser(this.ssObject.getSSUser());
			ssObject.setSSPassword(this.ssObject.getSSPassword());
		}

		patchRepWnd.getWindow().getShell().getDisplay().syncExec(new Runnable() {

			public void run() {
				progressMonitor.subTask("Component : " + "   "
						+ component.getName());
				if (ssObject.getSSProjPath() != null
						&& ssObject.getSSDbPath() != null) {
					status = ssObject.openUI(false);
				} else {
					status = true;
				}
			}
		});

		if (!status) {
			return false;
		}
		try {

		names.removeAllElements();
		CollectForFileReport collectForFileReport = new CollectForFileReport(
				component.getDir(), names, mask);

		Iterator<VeBFile> iterator = component.getFiles().iterator();
		while (iterator.hasNext()) {
			if (progressMonitor != null && progressMonitor.isCanceled()) {
				patchRepWnd.setIsProcess(false);
				throw new InterruptedException("Process is cancelled by user");
			}
			VeBFile vebFile = iterator.next();
			collectForFileReport.collectReportForFile(vebFile);
		}
		Iterator<DSCComponent> dscComponents = component.getDSCComponents()
				.iterator();
		while (dscComponents.hasNext()) {
			if (progressMonitor != null && progressMonitor.isCanceled()) {
				patchRepWnd.setIsProcess(false);
				throw new InterruptedException("Process is cancelled by user");
			}
			collectForFileReport.collectReportForDSCComp(dscComponents.next());
		}

		if (currLabel)
			reportRec.setFromLabel(component.getSSLabel());

		historyList = ssObject.getPatchReports(names, reportRec, component
				.getName());

		if (historyList != null && historyList.size() > 0 && names.size() > 0) {
			patchRepWnd.getWindow().getShell().getDisplay().syncExec(
					new Runnable() {

						public void run() {
							try {
								patchRepWnd.appendPatchList(vebComponent, names,
										historyList);
								progressMonitor.worked(1);
								status = true;
							} catch (Exception e) {
								VeBLogger.getInstance().log(
										"\nError : " + e.getMessage() + "\n");
								status = false;
							}
						}
					});
		}
		else {
			progressMonitor.worked(1);
			status = true;
		}

		if (!status) {
			patchRepWnd.setIsProcess(false);
			throw new InterruptedException();
		}

		if (recursive) {
			Iterator iterComp = component.getSubComponents().iterator();
			while (iterComp.hasNext()) {
				collectPatchReportForComponent((VeBComponent) iterComp.next(),
						progressMonitor, workDone + 1);
			}
		}

		} finally {
			ssObject.closeDb(true);
		}

		return true;
	}

	/**
	 * Inner class used for collecting the file report details
	 */
	public class CollectForFileReport {
		String rootDir;

		Vector<String> names;

		String[] mask;

		/**
		 * Constructor
		 * 
		 * @param rootDir
		 *            : Root folder path
		 * @param names
		 *            : Name of the files which has report to be generated
		 * @param mask
		 *            : File type which needs to be selected from folder
		 */
		public CollectForFileReport(String rootDir, Vector<String> names,
				String[] mask) {
			this.rootDir = rootDir;
			this.names = names;
			this.mask = mask;
		}

		/**
		 * Method used to add the VSS files to the list which must be processed
		 * 
		 * @param dscComponent
		 *            : DSCComponent instance containing file details to be
		 *            initialized
		 */
		public void collectReportForDSCComp(DSCComponent dscComponent) {

			// The component's own file is added first, with extension "inf".
			collectReportForFile(dscComponent);

			// The loops iterate over clones, so changes to the component's vectors during
			// collection do not disturb them.
			for (DSCFile file : (Vector<DSCFile>) dscComponent.getSourceFiles()
					.clone())
				collectReportForFile(file);

			for (DSCFile file : (Vector<DSCFile>) dscComponent
					.getBinaryFiles().clone())
				collectReportForFile(file);

			Iterator<FileGroup> fgIter = dscComponent.getFileGroups()
					.iterator();
			while (fgIter.hasNext()) {
				FileGroup group = fgIter.next();
				// File groups of other types contribute nothing.
				if (group.getType() == 4
						|| group.getType() == 3) {
					Vector files = group.getObjects();
					Iterator i = files.iterator();

					while (i.hasNext()) {
						collectReportForFile((DSCFile) i.next());
					}
				}
			}
		}

		/**
		 * Method used for initializing list of file
		 * 
		 * @param file
		 *            : File instance for which details have be added
		 */
		public void collectReportForFile(Object file) {
			boolean match = false;
			String fileType = "";
			String fullPath = "";
			if (file instanceof VeBFile) {
				fileType = ((VeBFile) file).getFileType();
				fullPath = ((VeBFile) file).getFullPath();
			}
			else if (file instanceof DSCFile) {
				fullPath = ((DSCFile) file).getFullPath();
				// The extension is taken after the last dot of the file name. For example,
				// "src/foo.c" gives "c", while "dir.v1/file" gives no extension.
				int dot = fullPath.lastIndexOf(".");
				if (dot > Math.max(fullPath.lastIndexOf('/'), fullPath.lastIndexOf('\\'))) {
					fileType = fullPath.substring(dot + 1,
							fullPath.length());
				}
			}
			else if (file instanceof DSCComponent) {
				fileType = "inf";
				fullPath = ((DSCComponent) file).getFullPath();
			}
			// With a null mask, no file is ever added.
			if (mask != null) {
				for (int i = 0; i < mask.length; i++) {
					if (wildMatch(mask[i], fileType, false)) {
						match = true;
						break;
					}
				}

				if (match) {
					String tmp = VeBComponent.getRelativePath(rootDir, fullPath);
					tmp = CoreUtils.formatSlashInPath(tmp);
					// A trailing separator is dropped; for example, "sub\dir\" becomes "sub\dir".
					if (tmp.endsWith(File.separator)) {
						tmp = tmp.substring(0, tmp.length() - 1);
					}
					names.add(tmp);
				}
			}

		}

		/**
		 * Matching is by suffix and is always case-insensitive, whatever ignoreCase says. A mask
		 * ending in "*" matches everything, and "*.asm" matches only "asm".
		 */
		private boolean wildMatch(String mask, String extn, boolean ignoreCase) {
			if (mask.equals("*.*")) {
				return true;
			}
			if (mask.endsWith("*"))
				return true;
			mask = mask.toLowerCase();

			if (mask.endsWith("." + extn.toLowerCase()) || mask.equals(extn.toLowerCase()))
				return true;

			return false;
		}
	}

	public void setProgress(boolean progress, int type) {
		// Types 400 and 530 are handled by the patch report window
		if (type != SSConstants.ID_SS_PATCH_REPORT && type != SSConstants.ID_LOCAL_PATCH_REPORT) {
			// The window for the chosen type must have come from the matching constructor.
			fileRepWnd.setIsProcess(progress);
		}
		else {
			patchRepWnd.setIsProcess(progress);
		}
	}

}
