/*
 * Applies, publishes and exports patches for the active project, which is kept in a source-control
 * database. Applying runs getFiles, then checkFileExistsInProject, which maps each patched file to
 * a project object and may run component add, remove or update actions. Then checkForDifferences
 * and showDifference find a patch output for each file, confirm local edits, open the patch wizard
 * and reload changed components. Publishing through copyToPublishFolder loads patches, renumbers
 * sec patches and either writes ORG/MOD copies or appends entries to numbered master XML files.
 * Static fields share state across instances and with other classes, and UI steps run on the
 * display thread through syncExec.
 */
package com.fennolio.veb.srcsafe.pms.core;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBFileParser;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccFactory;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccObject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.pms.ui.PullAssociatedPatchesListDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.internal.patch.PatchWizardDialog;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * An instance holds one loaded PatchInfo, the status flag its runnables write, and the
 * per-component map of patches to drop. Every other field is static and so is shared by all
 * instances.
 */
public class PatchManager {
	/**
	 * Tag name of the per-patch elements that addUsedProject looks for in a patch XML file.
	 */
	public static String PATCH = "Patch";
	/**
	 * Filled by the one-argument constructor and reloaded by getFiles. updateFilesModifiedList
	 * writes into its current iterator, and getReferenceNumber reads its next sequence.
	 */
	private PatchInfo patchInfo = new PatchInfo();
	/**
	 * Written by performMergeOperation from inside its runnable and returned afterwards. True
	 * means the user kept the file read-only or cancelled the patch wizard, or the merge threw.
	 * showDifference clears it after reading it.
	 */
	static boolean skipped = false;
	/**
	 * Keyed by source-control folder path, with the project name stripped of ".veb" as the value.
	 * Filled by setProjectList, where a second project file in the same folder overwrites the
	 * first name.
	 */
	public static Map<String, String> projectList = new HashMap<String, String>();
	/**
	 * Shared push-file model. updatePushFile creates it when it is null, exportPatches replaces
	 * it, and getAppliedPatchesInProject loads it only when it is still null.
	 */
	private static PushInfo pushInfo;
	/**
	 * Index into the owner vector when a patched file has more than one owner in showDifference.
	 * It stays 0 in this class, so the first owner is used.
	 */
	private static int selectionIndex = 0;
	/**
	 * Read by upload and exportPatches. When false, upload adds the push file as a new item and
	 * sets this true on success. When true, the file is checked out and in, and exportPatches
	 * downloads it first.
	 */
	public static boolean isFileAvailable = true;
	public static boolean isReapply = false;
	/**
	 * Written inside the syncExec runnables and read by the enclosing method after syncExec
	 * returns. syncExec waits for the runnable, so the value is final by then.
	 */
	boolean status = false;
	/**
	 * Component ref name mapped to the pull patches that reference it. populateRemovedPatches
	 * fills it, displayPatchWarning shows it, and removeAppliedPatches drains it.
	 */
	private HashMap<String, Vector<PatchIterator>> removedPatches = new HashMap<String, Vector<PatchIterator>>();
	/**
	 * True only while performComponentOperation runs the add-component command. It is cleared in
	 * that call's finally block and at the start of applyPatch.
	 */
	public static boolean addcomponentPatch = false;
	/**
	 * Source-control path of the component being added. The label and a trailing ';' are appended
	 * when the label is not empty. It keeps its value after the command ends.
	 */
	public static String componentPath = "";
	/**
	 * Read at the start of checkFileExistsInProject to seed the reopen decision, and rewritten
	 * there for component patches.
	 */
	public static boolean isComponentApplied = false;

	/**
	 * Constructor
	 */
	public PatchManager() {
	}

	/**
	 * Constructor
	 * 
	 * @param patchID
	 *            Patch ID
	 */
	public PatchManager(String patchID) {
		// The boolean result of load is ignored, so a failed load leaves an empty or partial
		// PatchInfo.
		patchInfo.load(patchID, null, false);
	}

	/**
	 * Adds used project.
	 * 
	 * @param patchFile
	 *            Patch file
	 * @param projectName
	 *            Project name
	 * @throws ParserConfigurationException
	 *             ParserConfigurationException
	 * @throws SAXException
	 *             SAXException
	 * @throws IOException
	 *             IOException
	 * @throws TransformerException
	 *             TransformerException
	 */
	public static void addUsedProject(String patchFile, String projectName)
			throws ParserConfigurationException, SAXException, IOException, TransformerException {
		// Build the document from the specified file
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		// External entities are not resolved while parsing
		documentBuilderFactory.setFeature(
				"http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature(
				"http://xml.org/sax/features/external-parameter-entities", false);
		documentBuilderFactory.setExpandEntityReferences(false);
		DocumentBuilder documentBuilder = documentBuilderFactory
				.newDocumentBuilder();
		// The whole file is parsed into memory and rewritten below, so the file must be both
		// readable and writable.
		Document document = documentBuilder.parse(new File(patchFile));
		// Each Patch element of the file gets the project as a Used entry of its Projects element.
		NodeList patches = document.getElementsByTagName(PATCH);
		for (int i = 0; i < patches.getLength(); i++) {
			Element root = (Element) patches.item(i);

			Element current = null;
			// getElementsByTagName searches all descendants, so the first Projects element
			// anywhere under this Patch is used. One is created and appended only when none
			// exists.
			current = (Element) root.getElementsByTagName("Projects").item(0);
			if (current == null) {
				current = document.createElement("Projects");
				root.appendChild(current);
			}

			// A new Used entry is appended on every call with no duplicate check. Adding the same
			// project twice gives two Used elements.
			Element checkincomment = document.createElement("Used");
			checkincomment.appendChild(document.createTextNode(projectName));
			current.appendChild(checkincomment);
		}
		// The default transformer serializes the changed DOM back over the same file it was read
		// from.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(new File(patchFile)));
	}

	/**
	 * Updates modified file list.
	 * 
	 * @param filePath
	 *            File path
	 * @param compRefName
	 *            Component reference name
	 * @param relativePath
	 *            Relative path
	 */
	public void updateFilesModifiedList(String filePath, String compRefName,
			String relativePath) {
		// Both the file entry and the ref name go to whichever iterator patchInfo reports as
		// current, so this depends on a patch having been loaded or started there.
		patchInfo.getCurrentPatchIterator().addFileModInfo(filePath,
				compRefName, relativePath);
		patchInfo.getCurrentPatchIterator().addCompRefName(compRefName);
	}

	/**
	 * Gets reference number.
	 * 
	 * @param patchID
	 *            Patch ID
	 * @return Reference number
	 */
	public String getReferenceNumber(String patchID) {
		// The patchID argument is not used. The next sequence comes from the PatchInfo this
		// instance already holds.
		return patchInfo.getNextSequenceIterator();
	}

	/**
	 * Gets files.
	 * 
	 * @param patchID
	 *            Patch ID
	 * @param checkinFileList
	 *            Check in file list
	 * @param shell
	 *            Shell
	 * @return True if files are obtained.
	 */
	public boolean getFiles(String patchID,
			HashMap<FileModificationInfo, Object> checkinFileList, Shell shell,
			IProgressMonitor monitor) {
		boolean status = false;

		String tmpPatchID = patchID;
		
		// The patch file is loaded by its base ID, meaning the text before the first dot, while
		// the iterator is looked up under the full ID. For example, "ABC.2" loads "ABC" and then
		// looks for the key "ABC.2".
		if(tmpPatchID.contains(".")){
			tmpPatchID = tmpPatchID.substring(0,
					tmpPatchID.indexOf("."));
		}
		
		PatchIterator patchIterator = null;
		// If loading fails, or the full ID has no iterator, false or the load result is returned
		// and nothing is checked.
		status = patchInfo.load(tmpPatchID, null, false);
		if (status) {
			HashMap<String, PatchIterator> patchInfoList = patchInfo
					.getPatchIteratorList();
			if (patchInfoList != null && patchInfoList.containsKey(patchID)) {
				patchIterator = patchInfoList.get(patchID);
			}
			if (patchIterator != null) {
				// isCustomer is false and patchLocation is null, so newly added files are fetched
				// from source control rather than copied from a local folder.
				status = checkFileExistsInProject(patchIterator, patchID,
						false, checkinFileList, shell, monitor, null);
			}
		}
		return status;
	}

	/**
	 * Checks if the files of the patch exist in the project.
	 * 
	 * @param patchIterator
	 *            Patch iterator
	 * @param patchID
	 *            Patch ID
	 * @param isCustomer
	 *            Is customer
	 * @param checkinFileList
	 *            Check in file list
	 * @param shell
	 *            Shell
	 * 
	 * @return True if the patch files are available.
	 */
	public boolean checkFileExistsInProject(final PatchIterator patchIterator,
			final String patchID, final boolean isCustomer,
			final HashMap<FileModificationInfo, Object> checkinFileList,
			final Shell shell, final IProgressMonitor monitor,
			final String patchLocation) {
		// The whole check runs on the UI thread because it can open the ambiguity, read-only and
		// error dialogs. syncExec blocks the caller until the check ends.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				// The result starts as true and is set per file. A file found after a skipped one
				// sets it back to true.
				status = true;
				// Seeded from the static flag, so a component patch applied in an earlier call
				// still counts toward the result here.
				boolean reopenProject = getIsComponentPatchApplied();
				Vector<String> missingFiles = new Vector<String>();
				VeBProject openedProj = CommonUtils.getActiveProject();
				for (FileModificationInfo fileMod : patchIterator.getFileModInfo()) {
					// Newly added files are copied straight into their component and are not put
					// into checkinFileList, so no diff or merge is run for them.
					if(fileMod.isNewlyAddedFile()){
						// code for download newly added files in patch.
						copyFileToComponent(fileMod, patchLocation);
					} else {
						String compRefName = fileMod.getCompRefName();
						String filePath = fileMod.getFilePath();
						// Windows separators are turned into '/' so the name can be cut at the
						// last '/'. For example, "src\a.c" becomes "src/a.c", giving "a.c".
						if (filePath.contains(File.separator)) {
							filePath = filePath.replace(File.separator, "/");
						}
						String fileName = filePath.substring(filePath
								.lastIndexOf("/") + 1);

						Object fileInProject = null;

						// A .cif entry is matched by its component ref name. Any other name is
						// searched across the project and may prompt the user to pick an owner.
						if (fileName.endsWith(".cif")) {
							fileInProject = openedProj.findComponent(compRefName);
						} else {
							fileInProject = searchFileInWholeProject(fileName);
							// An Integer comes back only when the ambiguity dialog returns -1.
							// That file is skipped and is not reported as missing.
							if (fileInProject instanceof Integer) {
								status = false;
								continue;
							} else {
								status = true;
							}
						}

						// Objects whose file is absent on disk come back as null and are reported
						// as missing.
						fileInProject = existsInLocal(fileInProject);
						if (fileInProject == null) {
							// Missing files are de-duplicated by bare file name, so two missing
							// files with the same name in different folders show once.
							if (!missingFiles.contains(fileName)) {
								missingFiles.add(fileName);
							}
						} else {
							checkinFileList.put(fileMod, fileInProject);
						}
					}
				}
				// Component actions run only when the pull dialog's static selection flag is set.
				// The result is stored in the static flag, and status is forced to false when
				// neither an earlier nor this call applied components.
				if(patchIterator.getIsComponentPatch()){
					if(PullAssociatedPatchesListDialog.selection){
						reopenProject |= performComponentOperation(monitor);
					}
					setComponentPatchApplied(reopenProject);
					if(!reopenProject){
						status = false;	
					}
				} 
				// Any missing file turns the whole result into false after the error dialog, even
				// when other files were found.
				if (missingFiles != null && !missingFiles.isEmpty()) {
					String message = "Patch cannot be applied as the necessary file(s) are missing";
					for (String missingFile : missingFiles) {
						message += "\n" + missingFile;
					}
					MessageDialog.openError(shell, "VisualeBios",
							message);
					status = false;
					return;
				}
			}
		});
		return status;
	}

	/**
	 * Copies file to component.
	 * 
	 * @param fileMod
	 *            File modification information
	 * 
	 */
	private void copyFileToComponent(FileModificationInfo fileMod, String patchLocation) {
		// Two sources are possible. With no patchLocation, the file is fetched by version from
		// source control. Otherwise it is copied from a flat folder of patch files.
		String relativePath = fileMod.getRelativePath();
		String filePath = fileMod.getFilePath();
		boolean status = false;
		VeBComponent vebComp = CommonUtils.getActiveProject().findComponent(
				fileMod.getCompRefName());
		// If the component is not in the active project, nothing is copied and the failure message
		// is logged.
		if (vebComp != null) {
			String dirPath = vebComp.getDir();
			if (patchLocation == null) {
				// The destination is the component directory concatenated directly with the
				// recorded relative path.
				String destination = dirPath + relativePath;
				// The fetch runs only when the destination resolves inside the component
				// directory. Otherwise status stays false and the failure is logged.
				if (isInsideDirectory(dirPath, destination)) {
					status = SrcSafeObject
							.getInstance()
							.getCommander()
							.internalGetFile(fileMod.getFilePath(),
									destination, 0,
									fileMod.getModVersion());
				}
			} else {
				// The relative path is reduced to its folder. For example, a filePath of
				// "$/x/src/a.c" with relativePath "src/a.c" gives a filename of "a.c" and a
				// relativePath of "src/".
				String filename = filePath.substring(filePath.lastIndexOf("/") + 1);
				relativePath = relativePath.replace(filename, "");
				if (!dirPath.endsWith(File.separator)) {
					dirPath = dirPath + File.separator;
				}
				// In a patch folder, files sit directly under patchLocation by name. Both the
				// source and the destination must resolve inside their base directories before
				// copyFile runs.
				String source = patchLocation + File.separator + filename;
				String destination = dirPath + relativePath;
				if (isInsideDirectory(patchLocation, source)
						&& isInsideDirectory(dirPath, destination)) {
					status = CommonFileUtils.copyFile(source, destination);
				}
			}
		}
		// In the patchLocation branch the logged path is only the folder part left after the
		// filename was removed.
		if(status){
			VeBLogger.getInstance().log("\nDownloading file " + relativePath + " successfully");
		} else {
			VeBLogger.getInstance().log("\nDownloading file " + relativePath + " failed");
		}
	}

	/**
	 * Checks whether a path resolves to the given directory or a location below it.
	 * 
	 * @param baseDir
	 *            Base directory
	 * @param path
	 *            Path to check
	 * @return True if the path lies inside the base directory.
	 */
	private static boolean isInsideDirectory(String baseDir, String path) {
		try {
			// Canonical paths resolve "." and ".." and links before comparison. For example, base
			// "/w/comp" and path "/w/comp/../other/a.c" give "/w/other/a.c", which fails the
			// prefix test.
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			if (target.equals(base)) {
				return true;
			}
			// The trailing separator stops a sibling such as "/w/comp2" from matching the base
			// "/w/comp".
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Checks if file existing in local.
	 * 
	 * @param fileInProject
	 *            File in project
	 * 
	 * @return The given object if its file exists locally, otherwise null.
	 */
	private Object existsInLocal(Object fileInProject) {
		// Only the four project object types are checked on disk. A null input, or any other type,
		// yields null.
		if (fileInProject != null) {
			File file = null;
			if (fileInProject instanceof VeBComponent) {
				file = new File(((VeBComponent) fileInProject).getFullPath());
			} else if (fileInProject instanceof DSCComponent) {
				file = new File(((DSCComponent) fileInProject).getFullPath());
			} else if (fileInProject instanceof VeBFile) {
				file = new File(((VeBFile) fileInProject).getFullPath());
			} else if (fileInProject instanceof DSCFile) {
				file = new File(((DSCFile) fileInProject).getFullPath());
			}
			if (file == null || !file.exists()) {
				fileInProject = null;
			}
		}
		return fileInProject;
	}

	/**
	 * Creates temporary directory.
	 * 
	 * @return Returns a string temporary directory
	 */
	public static String createTempDirectory() {
		// A trailing separator is guaranteed so callers can append a file name directly.
		String tempDir = SrcSafeUtils.createTempDir();
		if (!tempDir.endsWith(File.separator)) {
			tempDir = tempDir + File.separator;
		}
		return tempDir;
	}

	/**
	 * Apply patch.
	 * 
	 * @param patchID
	 *            Patch ID
	 * @param shell
	 *            Shell
	 * 
	 * @return True if patch applied.
	 */
	public boolean applyPatch(String patchID, Shell shell,
			IProgressMonitor monitor) {
		boolean status = false;
		// Clears the static add-component flag left from an earlier run before any component
		// action can set it again.
		addcomponentPatch = false;

		HashMap<FileModificationInfo, Object> checkinFileList = new HashMap<FileModificationInfo, Object>();
		
		// If getFiles fails, status stays false.
		if (getFiles(patchID, checkinFileList, shell, monitor)) {
			// If the files check passes but nothing needs merging, for example when the patch only
			// adds files or only changes components, the patch counts as applied.
			if (!checkinFileList.isEmpty()) {
				status |= checkForDifferences(checkinFileList, patchID, shell,
						false, false, null);
			} else {
				status = true;
			}
		}
		return status;
	}

	/**
	 * Checks for differences.
	 * 
	 * @param checkinFileList
	 *            Check in file list
	 * @param patchID
	 *            Patch ID
	 * @param shell
	 *            Shell
	 * 
	 * @return True if patch enabled.
	 */
	public boolean checkForDifferences(
			HashMap<FileModificationInfo, Object> checkinFileList,
			String patchID, Shell shell, boolean isCustomer,
			boolean isPullLocal, String folderpath) {
		boolean status = false;
		HashMap<FileModificationInfo, Object> fileList = new HashMap<FileModificationInfo, Object>();

		for (Map.Entry<FileModificationInfo, Object> entry : checkinFileList
				.entrySet()) {
			// As soon as any entry maps to a VeBProject, the method returns true without showing
			// any difference.
			Object obj = entry.getValue();
			if (obj instanceof VeBProject) {
				return true;
			} else {
				fileList.put(entry.getKey(), entry.getValue());
			}
		}
		// The returned status is false when the filtered map is empty.
		if (!fileList.isEmpty()) {
			status |= showDifference(fileList, patchID, shell, isCustomer,
					isPullLocal, folderpath);
		}
		return status;
	}

	/**
	 * Returns source safe path.
	 * 
	 * @param obj
	 *            Object
	 * @return Returns a string source safe path.
	 */
	private static String getSrcSafePath(Object obj, VeBComponent owner) {
		// Builds the source-control path as the owner's SS path plus the file's path relative to
		// the owner directory.
		String srcSafePath = "";
		String fileName = "";
		// For a component, its own SS path and directory are used, and the owner argument is
		// ignored.
		if (obj instanceof VeBComponent) {
			VeBComponent veBComponent = (VeBComponent) obj;
			srcSafePath = VeBComponent.getRelativePath(veBComponent.getDir(),
					veBComponent.getFullPath());
			srcSafePath = veBComponent.getSSPath() + "/" + srcSafePath;
			fileName = veBComponent.getFileName();
		} else if (obj instanceof DSCComponent) {
			DSCComponent dscComponent = (DSCComponent) obj;
			// When no owner is given, a DSC component falls back to its parent component and a
			// file falls back to its first owner.
			if (owner == null) {
				owner = dscComponent.getVeBComponent();
			}
			srcSafePath = owner.getSSPath();
			if (!srcSafePath.endsWith("/")) {
				srcSafePath += "/";
			}
			fileName = VeBComponent.getRelativePath(owner.getDir(),
					dscComponent.getFullPath());
			srcSafePath += fileName;
		} else if (obj instanceof VeBFile) {
			VeBFile vebFile = (VeBFile) obj;
			if (owner == null) {
				owner = (VeBComponent) vebFile.getOwners().get(0);
			}
			srcSafePath = owner.getSSPath();
			if (!srcSafePath.endsWith("/")) {
				srcSafePath += "/";
			}
			fileName = VeBComponent.getRelativePath(owner.getDir(),
					vebFile.getFullPath());
			srcSafePath += fileName;
		} else if (obj instanceof DSCFile) {
			DSCFile dscFile = (DSCFile) obj;
			if (owner == null) {
				owner = dscFile.getOwners()
						.get(0).getVeBComponent();
			}
			srcSafePath = owner.getSSPath();
			if (!srcSafePath.endsWith("/")) {
				srcSafePath += "/";
			}
			fileName = VeBComponent.getRelativePath(owner.getDir(),
					dscFile.getFullPath());
			srcSafePath += fileName;
		}

		// A relative path containing ".." means the file lies outside the owner directory.
		// mergePaths joins the owner's SS path with that relative name instead.
		if (srcSafePath.contains("..")) {
			srcSafePath = SrcSafeObject.mergePaths(owner.getSSPath(), fileName);
		}
		// Backslashes become '/' and one pass of doubled slashes is collapsed. For example,
		// "$/a//b\c.c" becomes "$/a/b/c.c".
		return srcSafePath.replace("\\", "/").replace("//", "/");
	}

	/**
	 * Shows the differences of the patch files and applies the patch to them.
	 * 
	 * @param checkinMap
	 *            Map of file modification information to project objects
	 * @param patchID
	 *            Patch ID
	 * @return True if the patch was applied.
	 */
	private boolean showDifference(
			final HashMap<FileModificationInfo, Object> checkinMap,
			final String patchID, final Shell shell, final boolean isCustomer,
			final boolean isPullLocal, final String folderPath) {
		// Everything runs synchronously on the UI thread because the loop opens question, error
		// and wizard dialogs.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				Vector<Object> modifiedObject = new Vector<Object>();

				CommonSSCommander commander = SrcSafeObject.getInstance()
						.getCommander();
				// If there is no commander yet, the database is opened once and the commander is
				// read again. It can still be null afterwards.
				if (commander == null) {
					SrcSafeObject.getInstance().openDB(false, "");
					commander = SrcSafeObject.getInstance().getCommander();
				}
				Vector<String> patchOutputList = null;
				// The customer and pull-local modes use patch difference files already generated
				// for this patch in folderPath. The other mode asks the commander for a patch per
				// file.
				if(isCustomer || isPullLocal) {
					patchOutputList = PatchInfo
							.ssGetPatchDifferenceFile(patchID, folderPath);
				}

				for (Iterator iter = checkinMap.entrySet().iterator(); iter
						.hasNext();) {
					// The shared status is set true at the start of each entry and is read further
					// down to decide whether to merge.
					PatchManager.this.status = true;
					Map.Entry entry = (Map.Entry) iter.next();
					FileModificationInfo fileInfo = (FileModificationInfo) entry
							.getKey();
					Object obj = entry.getValue();
					String localPath = "";
					String label = "";
					VeBComponent veBComponent = null;
					String baseSrcSafePath = fileInfo.getFilePath();
					// Each object kind gives the local path to patch and the owning component
					// whose label and SS path describe the file.
					if (obj instanceof VeBComponent) {
						veBComponent = (VeBComponent) obj;
						localPath = veBComponent.getFullPath();
					} else if (obj instanceof DSCComponent) {
						DSCComponent dscComponent = (DSCComponent) obj;
						localPath = dscComponent.getFullPath();
						veBComponent = dscComponent.getVeBComponent();
					} else if (obj instanceof VeBFile) {
						VeBFile vebFile = (VeBFile) obj;
						localPath = vebFile.getFullPath();
						if (vebFile.getOwners().size() > 1) {
							veBComponent = (VeBComponent) ((Vector) vebFile.getOwners()
									.clone()).elementAt(selectionIndex);
						} else {
							veBComponent = (VeBComponent) ((Vector) vebFile.getOwners()
									.clone()).firstElement();
						}
					} else if (obj instanceof DSCFile) {
						DSCFile dscFile = (DSCFile) obj;
						localPath = dscFile.getFullPath();
						if (dscFile.getOwners().size() > 1) {
							veBComponent = ((DSCComponent) ((Vector) dscFile.getOwners()
									.clone()).elementAt(selectionIndex))
									.getVeBComponent();
						} else {
							veBComponent = ((DSCComponent) ((Vector) dscFile.getOwners()
									.clone()).firstElement()).getVeBComponent();
						}
					}

					String srcSafePath = getSrcSafePath(obj, veBComponent);
					if (veBComponent != null) {
						label = veBComponent.getSSLabel();
					}

					// Without a commander, only pull-local mode can go on, because the other steps
					// need the database.
					if (commander == null && !isPullLocal) {
						continue;
					}
					
					
					VeBProject vebProject = CommonUtils.getActiveProject();
					// The path under the project location is mapped into the project's Original
					// folder. If the project knows that original file, the patch targets it
					// instead. For example, "C:\w\src\a.c" under "C:\w\" becomes "<project
					// path>\Original\src\a.c".
					String orgPath = localPath.substring(vebProject.getProjLocation().length());
					orgPath = vebProject.getPath() + File.separator + "Original" + File.separator + orgPath;
					orgPath = CoreUtils.formatSlashInPath(orgPath);
					VeBFile orginalVeBFile = vebProject.findOriginalFileByPath(orgPath);
					if(orginalVeBFile != null){
						localPath = orgPath; 
					}
					
					if (!isPullLocal) {
						// The error text is reset so that a comparison that fails does not look
						// like a real difference. Only a difference reported with "No error"
						// triggers the question.
						commander.setLastErrorMessage("No error");
						if (commander.isFileDifferent(srcSafePath, localPath,
								label)
								&& commander.getLastErrorMessage()
										.equalsIgnoreCase("No error")) {
							String message = "The file " + srcSafePath
									+ " has user modifications.\n"
									+ "Once the patch is applied the user will not be able to create a patch for this changes. ";
							message += "Do you want to apply the patch for this file?";
							boolean res = MessageDialog.openQuestion(null,
									"Visual eBios", message);
							// Declining removes the entry from the caller's map through the
							// iterator and skips the file without merging it.
							if (!res) {
								iter.remove();
								PatchManager.this.status = false;
								continue;
							}
						}
					}
					File patchOutPutFile = null;
					if (isCustomer || isPullLocal) {

						if (patchOutputList != null) {
							File patchFile;
							// Difference files are matched to the local file by bare name,
							// ignoring case. The matched path is removed from the list so a second
							// file with the same name cannot reuse it.
							String fileName = localPath
									.substring(localPath
											.lastIndexOf(File.separator) + 1);

							for (Iterator iterator = patchOutputList.iterator(); iterator
									.hasNext();) {
								String filePath = (String) iterator.next();
								String patchOutputFileName = filePath
										.substring(filePath
												.lastIndexOf(File.separator) + 1);
								if (fileName
										.equalsIgnoreCase(patchOutputFileName)) {
									patchFile = new File(filePath);
									patchOutPutFile = patchFile;
									patchOutputList.remove(filePath);
									break;
								} 
							}
						} else {
							status = false;
						}
					} else {
						// The commander builds a patch between the recorded original and modified
						// versions, using the source-control path stored in the patch.
						patchOutPutFile = commander.getPatchOutput(
								baseSrcSafePath, fileInfo.getOrgVersion(),
								fileInfo.getModVersion());
					}
					// If no patch output is found for one file, the loop stops. Files after it are
					// left unpatched and the result is false.
					if (patchOutPutFile == null) {
						String message = "No patch file for " + localPath;
						MessageDialog.openError(null, "Visual eBios", message);
						PatchManager.this.status = false;
						break;
					} else {
						if (status) {
							if (patchOutPutFile != null) {
								// performMergeOperation returns true when the user kept the file
								// read-only, cancelled, or the merge threw. That file is marked
								// failed and is not queued for reload.
								if (performMergeOperation(localPath,
										patchOutPutFile)) {
									skipped = false;
									PatchManager.this.status = false;
									continue;
								}
							}
						}

						// Only component-level objects are reloaded afterwards. Plain file objects
						// are left as they are in the model.
						if (obj instanceof VeBComponent
								|| obj instanceof DSCComponent) {
							modifiedObject.add(obj);
						}
						PatchManager.this.status = true;
					}
				}
				// Reloading is done once, after all merges, for every component object that was
				// patched.
				if(!modifiedObject.isEmpty()) {
					reloadComponentLocal(modifiedObject);
				}
			}
		});
		return status;
	}

	/**
	 * Reloads component local.
	 * 
	 * 
	 * @param modifiedObject
	 *            Modified object
	 */
	private void reloadComponentLocal(Vector<Object> modifiedObject) {
		// Rebuilds the in-memory model of each patched component from its changed file on disk,
		// then refreshes the source-control status and views.
		boolean updated = false;
		SSCmdTarget ssCmd = SSCmdTarget.getInstance();
		for (Object obj : modifiedObject) {
			if (obj instanceof VeBComponent) {
				VeBComponent vebComponent = (VeBComponent) obj;
				VeBProject vebProject = vebComponent.getVebProject();

				// Existing state is torn down before the reload. The DSC components are removed
				// from the DSC project before removeAllDSCComponents, because afterwards the list
				// would be empty.
				vebComponent.removeNonPrivateFiles();

				if (vebComponent.getVebProject().getDSCProject() != null) {
					for (DSCComponent dscComponent : vebComponent
							.getDSCComponents()) {
						DSCProject dscProject = vebProject.getDSCProject();
						dscProject.removeComponent(dscComponent, 0, null);
					}
				}
				vebComponent.removeAllDSCComponents();

				vebComponent.removeOptionalDependency();
				vebComponent.removeMandatoryDependency();
				vebComponent.removeIncompatibleDependency();
				try {

					// After the component is reloaded, each child DSC component is loaded again
					// from its own file, if it has a non-blank path.
					vebComponent.load(vebComponent.getFullPath(), vebComponent
							.getSSFullPath(), vebComponent.getVebProject(),
							true);
					for (DSCComponent updatedDSCComp : vebComponent
							.getDSCComponents()) {
						String infFileName = updatedDSCComp.getFullPath();
						if (infFileName != null
								&& !infFileName.trim().isEmpty()) {
							updatedDSCComp.load(vebProject.getDSCProject(),
									infFileName);
						}
					}
					updated = true;
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			} else if (obj instanceof DSCComponent) {
				DSCComponent dscComponent = (DSCComponent) obj;
				// A DSC component whose parent component is in the same list is skipped, because
				// the parent's reload already reloads it.
				if (modifiedObject.contains(dscComponent.getVeBComponent())) {
					continue;
				}
				DSCProject dscProject = dscComponent.getDSCProject();
				String fullPath = dscComponent.getFullPath();
				dscComponent.destory();
				dscComponent.load(dscProject, fullPath);
				updated = true;
			}
			// The refresh runs inside the loop after every object. Once updated is true, every
			// later object triggers the full view refresh again.
			ssCmd.resetProjectSSParams();
			if (updated) {
				ssCmd.reloadSDL();
				ssCmd.checkStatusForComponents(CommonUtils.getActiveProject(),
						false);
				ssCmd.collapseView("com.fennolio.veb.views.ModuleExplorerView");
				ssCmd.updateExplorerTabs(null);
				ssCmd.refreshViews();
			}
		}
	}

	/**
	 * Checkout file and check-in.
	 * 
	 * @param commander
	 *            Commander
	 * @param srcSafePath
	 *            VSS path
	 * @param localPath
	 *            Local path
	 * 
	 * @return True if checked in and checked in.
	 */
	public static boolean checkoutAndCheckIn(CommonSSCommander commander,
			String srcSafePath, String localPath) {
		VeBLogger.getInstance().log(
				"Checking Out File " + srcSafePath);
		// Check-out and check-in pass fixed flag values unchanged to the commander, and each
		// step's result is logged.
		if (!commander.internalCheckOut(srcSafePath, localPath, "",
				134217728)) {
			VeBLogger.getInstance().log(
					commander.getLastErrorMessage() + "\n");
			return false;
		} else {
			VeBLogger.getInstance().log(" - Ok\n");
		}

		VeBLogger.getInstance().log(
				"Check-in File " + srcSafePath);

		if (!commander.internalCheckIn(srcSafePath, localPath, "",
				0, "", null, null)) {
			VeBLogger.getInstance().log(
					commander.getLastErrorMessage() + "\n");
			// If the check-in fails, the check-out is undone so the file is not left checked out.
			commander.internalUndoCheckOutFile(srcSafePath, localPath,
					0);
			return false;
		} else {
			VeBLogger.getInstance().log(" - Ok\n");
		}
		return true;
	}

	/**
	 * Performs merge operation.
	 * 
	 * @param localPath
	 *            Local path
	 * @param patchOutPutFile
	 *            Patch output file
	 * 
	 * @return True if merge done.
	 */
	public static boolean performMergeOperation(final String localPath,
			final File patchOutPutFile) {
		try {

			// Runs the wizard on the UI thread. A syncExec made from the UI thread runs at once,
			// so the result is set before the return.
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					IWorkspace workspace = ResourcesPlugin.getWorkspace();
					IFileStore fileStore = EFS.getLocalFileSystem().getStore(
							new Path(localPath));

					// The local path is mapped to workspace files, and the first match becomes the
					// target of the patch wizard.
					IFile[] files = workspace.getRoot().findFilesForLocationURI(
							fileStore.toURI());
					CompareConfiguration config = new CompareConfiguration();
					// Both sides are set read-only in the compare configuration, so the patch is
					// applied only through the wizard.
					config.setLeftEditable(false);
					config.setRightEditable(false);

					LocalFileStorage storage = new LocalFileStorage(patchOutPutFile);

					// If the file is read-only and the user declines to make it writable, the
					// wizard is not opened and the file counts as skipped.
					skipped = removeReadOnlyProperty(localPath);
					if (!skipped) {
						final VeBPatchWizard wizard = new VeBPatchWizard(storage,files[0],config);
						wizard.setWindowTitle("VisualeBios - Apply Patch");
						wizard.setNeedsProgressMonitor(true);

						PatchWizardDialog patchWizarddlg = new PatchWizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
						patchWizarddlg.open();
						// Cancelling the wizard also counts as skipped. Any other return code
						// leaves skipped false.
						if (patchWizarddlg.getReturnCode() == WizardDialog.CANCEL) {
							skipped = true;
						}
					}
				}
			});
		} catch (Exception e) {
			VeBLogger.getInstance().log(
					"Exception occurred while applying patch");
			skipped = true;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		// Returns the shared static flag, so true means the patch was not applied to this file.
		return skipped;
	}

	/**
	 * Sets virtual block file list.
	 * 
	 * @param projectPath
	 *            Project path
	 * @param root
	 *            Root
	 * @param monitor
	 *            Monitor
	 * @throws InterruptedException
	 *             InterruptedException
	 */
	public void setVeBFileList(String projectPath, String root,
			IProgressMonitor monitor, SrcSafeObject srcObj)
			throws InterruptedException {
		// Walks the source-control tree below projectPath and records each folder that directly
		// holds .veb files, except the root, in projectList.
		projectPath = CoreUtils.formatSlashInPath(projectPath);
		Vector<SSFileDescriptor> ssFileList = srcObj.getSSItems(projectPath,
				8, "*.veb", "", false);
		if (ssFileList != null) {
			for (SSFileDescriptor file : ssFileList) {
				// Cancellation is checked once per child item and ends the whole recursion with
				// InterruptedException.
				if (monitor != null && monitor.isCanceled()) {
					throw new InterruptedException();
				}
				// A child that holds .veb files directly is recorded and not descended into. A
				// child that holds none is searched again recursively.
				Vector<SSFileDescriptor> fileList = srcObj.getSSItems(
						projectPath + "/" + file.getItemName(), 1, "*.veb", "",
						false);
				if (fileList != null && !fileList.isEmpty()) {
					// The root folder is compared case-insensitively after slash normalising, so
					// the starting project is never recorded.
					if (!root.equalsIgnoreCase(CoreUtils
							.formatSlashInPath(projectPath + "/"
									+ file.getItemName()))) {
						setProjectList(projectPath + "/" + file.getItemName(),
								fileList);
					}
				} else {
					setVeBFileList(projectPath + "/" + file.getItemName(),
							root, monitor, srcObj);
				}
			}
		}
	}

	/**
	 * Sets project list.
	 * 
	 * @param projectPath
	 *            Project path
	 * @param ssFileList
	 *            Source Safe file list
	 */
	public void setProjectList(String projectPath,
			Vector<SSFileDescriptor> ssFileList) {
		if (ssFileList != null) {
			for (SSFileDescriptor file : ssFileList) {
				String projectName = file.getItemName();
				// Every ".veb" occurrence is removed from the name. All files in one folder share
				// the key, so the last one wins. For example, "a.veb" and "b.veb" under "$/P/X"
				// leave "b".
				if (projectName.endsWith(".veb")) {
					projectName = projectName.replace(".veb", "");
				}
				projectList.put(projectPath, projectName);
			}
		}
	}

	/**
	 * Performs component operation.
	 * 
	 * 
	 * @param monitor
	 *            Monitor
	 * 
	 * @return True if component operation performed.
	 */
	private static boolean performComponentOperation(IProgressMonitor monitor) {
		// Runs the add, remove and update actions chosen in the pull dialog against the active
		// project. The result is overwritten on each entry, so it reflects the last entry
		// processed.
		boolean status = false;
		VeBProject vebProject = CommonUtils.getActiveProject();
		// With no components selected nothing happens and false is returned.
		if(PullAssociatedPatchesListDialog.selectedComponent == null)
			return status;
		// If the project file is read-only and the user keeps it so, no component action is run.
		if(removeReadOnlyProperty(vebProject.getPath() + vebProject.getFileName())){
			return status;
		}
		Vector<VeBComponent> components = vebProject.getComponents();
		String ssPath = "";
		String action = "";
		String compName = "";
		VeBComponent vebComponent = null;
		
		for (Iterator iter = PullAssociatedPatchesListDialog.selectedComponent
				.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			ComponentModificationInfo compInfo = (ComponentModificationInfo) entry
					.getValue();
			ssPath = compInfo.getSSPath();
			// The name is the text after the last '/' with the final character dropped, and it is
			// used only in log messages.
			compName = ssPath.substring(ssPath.lastIndexOf("/") + 1, ssPath
					.length() - 1);
			action = compInfo.getAction();
			vebComponent = vebProject.findComponentBySSPath(ssPath);
			// Three cases are handled. A component that is missing and not being added is skipped.
			// One that is present and being added is logged as a duplicate and left alone.
			// Otherwise the action is removed, added, or an update to a new label.
			if (vebComponent == null && !action.contains("Added")) {
				VeBLogger.getInstance().log(
						"\n\"" + compName + "\" doesn't exists in the project.");
				continue;
			} else if (vebComponent != null && action.contains("Added")) {
				VeBLogger
						.getInstance()
						.log(
								"\nDuplicate components \"" + compName
										+ "\" exists in the project.");
			} else {
				if (action.contains("Removed")) {
					// The component is removed from the project model first. status becomes true
					// only if its own removal then succeeds.
					vebProject.removeComponent(vebComponent);
					if (vebComponent.removeComponent()) {
						VeBLogger.getInstance().log(
								"\n" + compName + "\" removed successfully.");
						status = true;
					}
				} else if (action.contains("Added")) {
					// The static flag and componentPath are set for the add-component command run
					// next. The finally block clears the flag but leaves componentPath set.
					addcomponentPatch = true;
					componentPath = compInfo.getSSPath();
					if (!compInfo.getLabel().isEmpty()) {
						componentPath += compInfo.getLabel() + ";";
					}
					IHandlerService handlerService = PlatformUI
							.getWorkbench().getService(IHandlerService.class);
					try {
						handlerService.executeCommand(
								"com.fennolio.veb.ui.menu.file.new.components.addcomponentwizard.command",
								null);
						status = true;
						// After the command, the component is looked up again by its SS path and
						// put in the dependency list.
						SSCmdTarget.getInstance().addToDependencyList(vebProject.findComponentBySSPath(ssPath));
					} catch (Exception e) {
						status = false;
						VeBCorePluginActivator.getDefault().logPluginError(e);
					} finally{
						addcomponentPatch = false;
					}
				} else {
					// Only components already in the project's list are updated. A matching label
					// is logged as up to date and still counts as success.
					if (components.contains(vebComponent)) {
						String newLabel = compInfo.getLabel();
						if (!newLabel.equals(vebComponent.getSSLabel())) {
							status = updateComponent(vebComponent, newLabel);
						} else {
							VeBLogger.getInstance().log(
									"\nThe component \""
											+ vebComponent.getName()
											+ "\" is upto date, hence skipping "
											+ "the update");
							status = true;
						}
					}
				}
			}
		}
		return status;
	}

	/**
	 * Updates component.
	 * 
	 * @param vebComponent
	 *            VeB component
	 * @param newLable
	 *            New label
	 * 
	 * @return True if component updated.
	 */
	private static boolean updateComponent(VeBComponent vebComponent,
			String newLable) {
		String sPath = "";
		String sLocal = "";
		boolean bRes = false;
		// A separate source-control object is set up from the component's database base, SS path
		// and working directory, so the shared instance's settings stay as they were.
		SrcSafeObject ssObj = new SrcSafeObject();
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		SSCmdTarget sscmdTarget = SSCmdTarget.getInstance();
		ssObj.setSSDbPath(vebComponent.getSSBase());
		ssObj.setSSProjPath(vebComponent.getSSPath());
		ssObj.setSSWrkDir(vebComponent.getDir());

		// If the database cannot be opened, nothing is fetched or loaded and false is returned
		// after closing.
		if (ssObj.openUI(false)) {
			VeBComponent tempComp = null;
			sPath = ssObj.getSSProjPath();
			sPath = sPath
					+ (sPath.endsWith(File.separator) ? vebComponent
							.getFileName() : File.separator
							+ vebComponent.getFileName());

			sLocal = ssObj.getSSWrkDir();
			sLocal = sLocal
					+ (sLocal.endsWith(File.separator) ? vebComponent
							.getFileName() : File.separator
							+ vebComponent.getFileName());

			try {
				// updateComponent fills filesList with the files to fetch for the new label. An
				// exception is logged, the database is closed, and false is returned.
				tempComp = sscmdTarget.updateComponent(vebComponent, newLable,
						filesList, ssObj, false, true);
			} catch (Exception e) {
				VeBLogger.getInstance()
						.log("Error: " + e.getMessage());
				ssObj.closeDb(true);
				return false;
			}
			int flags = 65604;
			// With no files to fetch, the update counts as successful. The component is marked
			// non-private and the database closed whatever the fetch's outcome.
			if (filesList.size() > 0) {
				bRes = ssObj.getFileNoUI(filesList, newLable,
						vebComponent.getSSLabel(), flags, null);

			} else {
				bRes = true;
			}
			// The component is reloaded with the new label only when all files were fetched, or
			// when there were none to fetch.
			if (bRes) {
				sscmdTarget.loadComponent(vebComponent, tempComp, filesList,
						newLable, ssObj, true, true);
			}
			vebComponent.setIsPrivate(false);
			filesList.removeAllElements();
		}
		ssObj.closeDb(true);
		return bRes;
	}

	/**
	 * Searches file in whole project.
	 * 
	 * @param fileName
	 *            File name
	 * 
	 * @return Object file name
	 */
	private Object searchFileInWholeProject(String fileName) {
		// Finds the project object for a bare file name by collecting every component that could
		// own it. The user is asked to choose when there is more than one owner.
		Object selectedFile = null;
		Vector<Object> ownerList = new Vector<Object>();
		VeBProject vebProject = CommonUtils.getActiveProject();
		DSCProject dscProject = vebProject.getDSCProject();
		DSCFile dscFile = null;
		VeBFile vebFile = vebProject.findFile(fileName);
		// A flavor's override copy bears the name of the file it overrides: start from the original,
		// so that its owners are offered too.
		if (vebFile != null && vebFile.getOverridenFilePath() != null
				&& vebProject.findFileByPath(vebProject.getPath() + vebFile.getOverridenFilePath()) != null) {
			vebFile = vebProject.findFileByPath(vebProject.getPath() + vebFile.getOverridenFilePath());
		}
		// A DSC file is looked up only when the project has a DSC project.
		if (dscProject != null) {
			dscFile = dscProject.findFile(fileName);
		}
		// For an .inf file, the candidates are DSC components with that file name plus the owners
		// of the matching VeBFile. Without a choice, the first candidate is returned.
		if (fileName.endsWith(".inf")) {
			if (vebProject.getDSCProject() != null) {
				for (DSCComponent dscComp : vebProject.getDSCProject()
						.getComponents()) {
					if (dscComp.getFileName().equalsIgnoreCase(fileName)) {
						if (!ownerList.contains(dscComp)) {
							ownerList.add(dscComp);
						}
					}
				}
			}
			if (vebFile != null) {
				addToOwenerList(ownerList, (Vector) vebFile.getOwners()
						.clone());
			}

			if (ownerList.size() > 0) {
				selectedFile = ownerList.get(0);
			}
		} else {
			// If only a VeBFile matches, its owners and the owners of files overriding it are
			// gathered, and the VeBFile is the default result.
			if (dscFile == null && vebFile != null) {
				addToOwenerList(ownerList,
						(Vector) vebFile.getOwners().clone());
				for (VeBFile overriddenFile : getOverriddenFile(vebFile
						.getRelativePath(), vebProject)) {
					addToOwenerList(ownerList, (Vector) overriddenFile
							.getOwners().clone());
				}
				selectedFile = vebFile;
			} else if (dscFile != null) {
				addToOwenerList(ownerList,
						(Vector) dscFile.getOwners().clone());
				if (vebFile != null) {
					addToOwenerList(ownerList, (Vector) vebFile.getOwners()
							.clone());
					for (VeBFile overriddenFile : getOverriddenFile(vebFile
							.getRelativePath(), vebProject)) {
						addToOwenerList(ownerList, (Vector) overriddenFile
								.getOwners().clone());
					}
				}
				selectedFile = dscFile;
			}
		}
		// With more than one owner, the result is the file inside the chosen owner, or an Integer
		// when the dialog returns -1. If no file is found, the result is null.
		if (ownerList.size() > 1) {
			selectedFile = getSelectedObject(ownerList, fileName);
		}

		return selectedFile;
	}

	/**
	 * Return a selected object
	 * 
	 * @param ownerList
	 *            Owner list
	 * @param fileName
	 *            file name
	 * @return The selected file, or the dialog result if nothing was selected
	 */
	private Object getSelectedObject(Vector<Object> ownerList, String fileName) {
		Object selectedFile = null;
		if (ownerList.size() > 1) {
			int selection = showAmbiguityDialog(ownerList);
			Object object = null;
			// -1 from the dialog means no owner was chosen.
			if (selection != -1) {
				object = ownerList.get(selection);
				if (object instanceof DSCComponent) {
					DSCComponent dscComp = (DSCComponent) object;
					// In a DSC component, an .inf name selects the component itself. Other names
					// are looked up directly, and if that fails, by scanning the component's file
					// groups for a DSC file with the same name, ignoring case.
					if (fileName.endsWith(".inf")) {
						selectedFile = dscComp;
					} else {
						selectedFile = dscComp.findFile(fileName);
						if (selectedFile == null) {
							for (FileGroup fileGroup : dscComp.getFileGroups()) {
								for (Object obj : fileGroup.getObjects()) {
									if (obj instanceof DSCFile) {
										if (((DSCFile) obj).getFileName()
												.equalsIgnoreCase(fileName)) {
											selectedFile = obj;
											break;
										}
									}
								}
							}
						}
					}
				} else {
					// Any owner that is not a DSC component is treated as a VeBComponent and asked
					// for the file by name.
					VeBComponent vebcomp = (VeBComponent) object;
					selectedFile = vebcomp.findFile(fileName);
				}
			} else {
				// Returns the Integer -1 so callers can tell a cancelled choice apart from a found
				// object or null.
				selectedFile = selection;
			}

		}
		return selectedFile;
	}

	/**
	 * Adds to owner Vector.
	 * 
	 * @param ownerList
	 *            Owner list
	 * @param owners
	 *            Owners to add
	 * @return The owner list
	 */
	private Vector<Object> addToOwenerList(Vector<Object> ownerList,
			Vector<Object> owners) {
		// Adds owners in their order, skipping any already present by equals. The same list is
		// returned for chaining.
		for (Object owner : owners) {
			if (!ownerList.contains(owner)) {
				ownerList.add(owner);
			}
		}
		return ownerList;
	}

	/**
	 * Returns overridden file.
	 * 
	 * @param filePath
	 *            File path
	 * @param vebProject
	 *            VeB project
	 * 
	 * @return VeB file.
	 */
	private static Vector<VeBFile> getOverriddenFile(String filePath,
			VeBProject vebProject) {
		VeBFile vebFile = null;
		Vector<VeBFile> overridenFileList = new Vector<VeBFile>();
		String relativePath = "";
		// The override map is keyed by a relative path, and each value lists the relative paths of
		// the files overriding it. Each one is resolved against the project path, and unresolved
		// or repeated files are skipped.
		HashMap<String, ArrayList<String>> override = vebProject.getOverrides();
		if (override.containsKey(filePath)) {
			ArrayList<String> fileList = override.get(filePath);
			for (String relativePart : fileList) {
				relativePath = vebProject.getPath() + relativePart;
				vebFile = vebProject.findFileByPath(relativePath);
				if (vebFile != null && !overridenFileList.contains(vebFile)) {
					overridenFileList.add(vebFile);
				}

			}
		} else {
			return overridenFileList;
		}
		return overridenFileList;
	}

	/**
	 * Gets patch information.
	 * 
	 * @return Patch information
	 */
	public PatchInfo getPatchInfo() {
		return patchInfo;
	}

	/**
	 * Sets patch information.
	 * 
	 * @param patchInfo
	 *            Patch information
	 */
	public void setPatchInfo(PatchInfo patchInfo) {
		this.patchInfo = patchInfo;
	}

	/**
	 * Gets push information.
	 * 
	 * @return Push information
	 */
	public static PushInfo getPushInfo() {
		return pushInfo;
	}

	/**
	 * Sets push information.
	 * 
	 * @param pusinfo
	 *            Push information
	 */
	public static void setPushInfo(PushInfo pusinfo) {
		pushInfo = pusinfo;
	}

	/**
	 * Updates push file.
	 * 
	 * @param projPath
	 *            Project path
	 * @param fileName
	 *            File name
	 */
	public static void updatePushFile(String projPath, String fileName) {
		// The push model is created on first use, then points at projPath + fileName and is
		// written. projPath must end with a separator.
		if (pushInfo == null) {
			pushInfo = new PushInfo();
		}
		pushInfo.setPushFilePath(projPath + fileName);
		pushInfo.write();
	}

	/**
	 * Uploads file.
	 * 
	 * @param projPath
	 *            Project path
	 * @param fileName
	 *            File name
	 */
	public static void upload(String projPath, String fileName) {
		CommonSSCommander commander;
		// The file to send is expected to be under the directory returned by createTempDirectory,
		// with the given name.
		String localPath = createTempDirectory() + fileName;
		SrcSafeObject ssobj;
		// If the file is not yet in source control it is added, and the availability flag is set
		// only on success.
		if (!isFileAvailable) {
			ssobj = SrcSafeObject.getInstance();
			if (ssobj.addFile(projPath, fileName, localPath, "patchID",
					40, "", null)) {
				isFileAvailable = true;
			}
		} else {
			commander = SrcSafeObject.getInstance().getCommander();
			// Otherwise the file is checked out and checked in under projPath. A failed check-in
			// undoes the check-out, and every failure is only logged.
			projPath += File.separator + fileName;
			if (commander.internalCheckOut(projPath, localPath, "",
					134217728)) {
				if (commander.internalCheckIn(projPath, localPath, "",
						128, "", null,
						null)) {
					VeBLogger.getInstance().log(
							"\nSuccessfully updated the file " + fileName + ".\n");
				} else {
					VeBLogger.getInstance().log(
							"\nError occurred while updating file " + fileName
									+ ".\n" + commander.getLastErrorMessage()
									+ "\n");
					commander.internalUndoCheckOutFile(projPath, localPath, 0);
				}
			} else {
				VeBLogger.getInstance().log(
						"\nError occurred while updating file " + fileName
								+ ".\n" + commander.getLastErrorMessage()
								+ "\n");
			}
		}
	}

	/**
	 * Exports patches.
	 * 
	 * @param patchIterator
	 *            Patch iterator
	 * @param projectPath
	 *            Project path
	 */
	public static void exportPatches(PatchIterator patchIterator,
			String projectPath) {
		// The source-control path is split at the last '/'. For example, "$/P/X/proj.patch" gives
		// the file name "proj.patch".
		String fileName = projectPath.substring(projectPath.lastIndexOf("/") + 1);
		String tempProjectPath = projectPath.substring(0, projectPath.lastIndexOf("/"));
		String tmpFile = createTempDirectory();
		tmpFile += fileName;
		// The shared push model is replaced with a new one that points at a temp copy of the push
		// file.
		pushInfo = new PushInfo();
		pushInfo.setPushFilePath(tmpFile);
		if (isFileAvailable) {
			// The existing push file is downloaded and loaded only when it is known to exist in
			// source control. Otherwise the new empty model is used.
			SrcSafeObject.getInstance().getCommander().internalGetFile(projectPath,tmpFile, 67108864, "");
			pushInfo.load(tmpFile);
		}
		// The temp directory is recovered by cutting the file name off tmpFile, so updatePushFile
		// writes back to the same temp file.
		updatePushFile(tmpFile.substring(0, tmpFile.length() - fileName.length()), fileName);
	}

	/**
	 * Gets the patch location.
	 * 
	 * @param patchId
	 *            Patch ID
	 * @param isPublish
	 *            Publish
	 * @param isDelta
	 *            Delta
	 * @return the patch location.
	 */
	public static String getPatchLocation(String patchId,
			boolean isPublish, boolean isDelta) {
		// Publish locations start at "$/tags/Patches/" and others at "$/Patches/". For example,
		// ("SP5", false, false) gives "$/Patches/SP/" before getPatchPath refines it, and ("",
		// true, false) returns "$/tags/Patches/" as is.
		String srcPath = "";
		if (isPublish) {
			srcPath = "$/tags/Patches/";
		} else {
			srcPath = "$/Patches/";
		}
		// Delta requests always use the Delta folder. Otherwise IDs starting with SP, TAG or EIP
		// get their own subfolder, and any other ID gets none.
		if (!isDelta) {
			if (patchId.startsWith("SP")) {
				srcPath += "SP/";
			} else if (patchId.startsWith("TAG")) {
				srcPath += "TAG/";
			}  else if (patchId.startsWith("EIP")) {
				srcPath += "EIP/";
			}
		} else {
			srcPath += "Delta/";
		}

		// Only plain publish paths are returned without asking PatchInfo for the per-patch path.
		// That is the master-file folder used by the publish methods.
		if (!isPublish || isDelta) {
			PatchInfo patchInfo = new PatchInfo();
			srcPath = patchInfo.getPatchPath(srcPath, patchId);
		}
		return srcPath;
	}

	/**
	 * Copies the patches to the publish folder or exports them.
	 * 
	 * @param historyList
	 *            Patches to publish or export
	 * @param isExportLocal
	 *            Export to a local folder
	 * @param localPath
	 *            Local path
	 * @param isExportToOrgMod
	 *            Export in ORG-MOD format
	 * @return True if the operation completed.
	 */
	public boolean copyToPublishFolder(
			final HashMap<String, HashMap<String, Long>> historyList,
			final boolean isExportLocal, final String localPath,
			final boolean isExportToOrgMod) {

		// The shared status is reset here and set by the runnable, which the progress dialog runs
		// forked and cancelable while this method waits.
		status = false;
		IRunnableWithProgress op = new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor)
					throws InterruptedException {
				try {
					if (isExportLocal) {
						monitor.beginTask("Export operation in progress...", -1);
					} else {
						monitor.beginTask("Publish operation in progress...", -1);
					}
					String publishPath = getPatchLocation("", true, false);

					// The counter for renumbering sec patches is read from a property of the
					// publish folder. It is written back below only after a successful publish
					// that renumbered at least one patch.
					String secPatchID = SrcSafeObject.getInstance()
							.getCommander().getSecurityProperty(publishPath);
					boolean isSec = false;
					PatchInfo patchInfo = new PatchInfo();
					if (historyList != null && !historyList.isEmpty()) {
						// A TreeMap orders the patch IDs, so patches of the same base number are
						// processed together and sec numbers are handed out in key order.
						Map<String, HashMap<String, Long>> sortedMapByKeys = new TreeMap<String, HashMap<String, Long>>();
						sortedMapByKeys.putAll(historyList);
						HashMap<String, PatchIterator> patchIteratorMap = new HashMap<String, PatchIterator>();
						for (Map.Entry<String, HashMap<String, Long>> entry : sortedMapByKeys
								.entrySet()) {
							PatchIterator tempPatch;
								String patchId = entry.getKey();
								String patchnumber = null;
								// The base number is the text before the last dot, and it is null
								// when there is no dot. The patch file is loaded again only when
								// the loaded ID differs from that base.
								if (patchId.contains(".")) {
									patchnumber = patchId.substring(0, patchId
											.lastIndexOf("."));
								}
								if (!patchInfo.getPatchID().equalsIgnoreCase(
										patchnumber)) {
									if (isExportToOrgMod) {
										patchInfo.load(patchId, null,
												isExportLocal);
									} else {
										patchInfo.load(patchId, localPath,
												isExportLocal);
									}
								}
								tempPatch = patchInfo.getPatchIteratorList()
										.get(patchId);
								if (tempPatch != null && tempPatch.isValid()) {
									// A sec patch keeps its old "ID.sequence" as the original sec
									// ID and is renamed "SP" plus the counter, with an empty
									// sequence. For example, with the counter at "41", the first
									// such patch becomes "SP41" and the counter becomes "42".
									if (tempPatch.isSecPatch()) {
										tempPatch
												.setOriginalSecID(tempPatch
														.getPatchID()
														+ "."
														+ tempPatch
																.getSequenceNumber());
										tempPatch.setPatchID("SP"
												+ secPatchID);
										tempPatch.setSequenceNumber("");
										secPatchID = (Integer
												.valueOf(secPatchID) + 1)
												+ "";
										isSec = true;
									}
									// The map stays keyed by the original patch ID, even for
									// renamed sec patches.
									patchIteratorMap.put(patchId, tempPatch);
								}
						}
						if (isExportToOrgMod) {
							exportOrgModFormat(patchIteratorMap, localPath);
						} else {
							status = createUpdateMasterFile(patchIteratorMap,
									isExportLocal, localPath);
						}
					}
					if (status && isSec) {
						SrcSafeObject.getInstance()
								.getCommander().updateSecurityProperty(publishPath,secPatchID);
					}
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		};

		try {
			new ProgressMonitorDialog(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell()).run(true, true, op);
		} catch (InterruptedException e1) {
			VeBLogger.getInstance().log("\n----- User Cancel the Operartion ----- ");
			if (isExportLocal || isExportToOrgMod) {
				VeBLogger.getInstance().log("\nExport Operation failed.");
			} else {
				VeBLogger.getInstance().log("\nPublish operation failed.");
			}
			status = false;
		} catch (InvocationTargetException e1) {
			VeBCorePluginActivator.getDefault().logPluginError(e1);
			status = false;
		}
		return status;
	}

	/**
	 * Exports the files of the given patches in ORG-MOD format into the folder selected by the user.
	 * @param patchIteratorMap
	 * @param localPath
	 */
	private void exportOrgModFormat(HashMap<String, PatchIterator> patchIteratorMap, String localPath) {
		String fileName = null;
		List<String> unappliedPatches = new ArrayList<String>();
		VeBProject vebProject = CommonUtils.getActiveProject();
		CommonSSCommander commander = SrcSafeObject.getInstance().getCommander();
		String fullPath;
		// For each patch, each modified file is fetched twice into localPath/<patch>/ORG/... and
		// localPath/<patch>/MOD/..., keeping the component's folder layout when the component is
		// known.
		for (final PatchIterator iter : patchIteratorMap.values()) {
			if (!iter.getFileModInfo().isEmpty()) {
				for (FileModificationInfo fileModInfo : iter.getFileModInfo()) {
					fullPath = null;
					
					String filePath = fileModInfo.getFilePath();
					String orgPath = localPath + File.separator + iter.toString() + File.separator + "ORG" + File.separator;
					String modPath = localPath + File.separator + iter.toString() + File.separator + "MOD" + File.separator;

					// The file name is the text after the last '/' of the source-control path.
					if (filePath.contains("/")) {
						fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
					}
					
					String patchId = iter.toString();
					VeBComponent vebComp = vebProject.findComponent(fileModInfo.getCompRefName());
					
					if(vebComp != null){
						// The full path comes from the project object for this file in the
						// component, falling back to the component's own path.
						Object fileObject = vebProject.getFileFromComponent(vebComp, fileName);
						if(fileObject instanceof VeBComponent){
							fullPath = ((VeBComponent) fileObject).getFullPath();
						} else if(fileObject instanceof VeBFile){
							fullPath = ((VeBFile) fileObject).getFullPath();
						} else if(fileObject instanceof DSCComponent){
							fullPath = ((DSCComponent) fileObject).getFullPath();
						} else if(fileObject instanceof DSCFile){
							fullPath = ((DSCFile) fileObject).getFullPath();
						}
						
						// The root is the project folder, where a download placed the component
						String rootPath = vebComp.getRootDir() == null ? vebProject.getPath() : vebComp.getRootDir();
						
						if(fullPath == null){
							fullPath = vebComp.getFullPath();
						}
						
						// The folder part of the path relative to the root is kept. For example,
						// root "C:\w\" and "C:\w\Pkg\Sub\a.c" give "Pkg\Sub", so the ORG copy goes
						// to ".../ORG/Pkg/Sub/a.c". A board flavor uses its component name
						// instead.
						String relPath = VeBComponent.getRelativePath(rootPath, fullPath);
						if (relPath.contains(File.separator)) {
							relPath = relPath.substring(0, relPath.lastIndexOf(File.separator));
						}
						if(vebComp.isBoardFlavor()){
							relPath = vebComp.getName();
						}
						
						orgPath += relPath + File.separator + fileName;
						modPath += relPath + File.separator + fileName;
					} else {
						final String msg = "\nThe component/file " + fileName + " in the patch " + patchId + 
											" doesn't exist in the project. " + 
											"Hence, VeB couldn't construct the relative folder structure. " + 
											"Patch will be exported to the selected location without relative path.\n";
						Display.getDefault().syncExec(new Runnable() {
			                public void run() {
			                 	MessageDialog.openInformation(null, "Visual eBios", msg);
			                }
			            });
						VeBLogger.getInstance().log(msg);
						orgPath += fileName;
						modPath += fileName;
					}
					// Newly added files have no original version, so only the MOD copy is fetched
					// for them. The shared status keeps the result of the last fetch.
					if(!fileModInfo.isNewlyAddedFile()){
						status = commander.internalGetByVersion(filePath, orgPath, fileModInfo.getOrgVersion());
					}
					status = commander.internalGetByVersion(filePath, modPath, fileModInfo.getModVersion());
				}
			} else if (!iter.getComponentInfo().isEmpty()) {
				final String pId = iter.toString();
				unappliedPatches.add(pId);
				Display.getDefault().syncExec(new Runnable() {
	                public void run() {
	                 	MessageDialog.openInformation(null, "Visual eBios", pId+" is a project patch so it can't be exported");
	                }
	            });
			}
		}
		if(status){
			VeBLogger.getInstance().log("\nFile export in ORG-MOD format successful for the following patch(s) :\n");
			for (Map.Entry<String, PatchIterator> entry : patchIteratorMap
					.entrySet()) {
				String patchId = entry.getKey();
				if(!unappliedPatches.isEmpty()){
					boolean unapplied = false;
					for(String unapp : unappliedPatches){
						if(patchId.equalsIgnoreCase(unapp)){
							unapplied = true;
						}
					}
					if(!unapplied){
						VeBLogger.getInstance().log(patchId+"\n");
					}
				} else {
					VeBLogger.getInstance().log(patchId+"\n");
				}
			}
		}
	}

	/**
	 * Creates or updates the master file.
	 * 
	 * @param patchIteratorMap
	 *            Map of patch iterators
	 * @param isExportLocal
	 *            Export to a local folder
	 * @param localPath
	 *            Local path
	 * @return False if uploading the master file failed
	 */
	public boolean createUpdateMasterFile(
			HashMap<String, PatchIterator> patchIteratorMap,
			boolean isExportLocal, String localPath) {
		// Appends the given patches to the current master XML under the publish folder and uploads
		// it. Entries beyond 1000 go into the next master file.
		boolean status = true;
		String path = getPatchLocation("", true, false);
		String masterFileName = null;
		String filepath = null;
		String tempPath = SrcSafeUtils.createTempDir();
		CommonSSCommander commander = SrcSafeObject.getInstance()
				.getCommander();
		HashMap<String, PatchIterator> addOldMap = new HashMap<String, PatchIterator>();
		HashMap<String, PatchIterator> addNewMap = new HashMap<String, PatchIterator>();

		PatchInfo tmppatchInfo = new PatchInfo();
		int MAX_COUNT = 1000;
		int currentCount = 0;
		String masterfilepath = null;
		int newPatchCount = patchIteratorMap.size();

		// Get the Current Master File Name
		masterFileName = commander.getMasterFileName(path);

		// The master file is always downloaded into a temp folder. Only the path for the rewritten
		// copy switches to the local folder when exporting.
		masterfilepath = tempPath + File.separator + masterFileName;
		if (isExportLocal) {
			filepath = localPath + File.separator + masterFileName;
		} else {
			filepath = tempPath + File.separator + masterFileName;
		}
		// Download The Master File
		if (commander.internalGetFile(path + masterFileName, masterfilepath, 0, "")) {
			if (commander.generatePatchZipFile(getPatchLocation("", true, true),
				patchIteratorMap, isExportLocal, localPath)) {
				// Parse The Existing File
				if (PatchFileParser.parsePatchFile(masterfilepath, tmppatchInfo)) {
					// A local export ends after the zip is generated. The master is parsed but not
					// rewritten or uploaded.
					if (!isExportLocal) {
						//Count of Patch Iterators in the Master
						currentCount = tmppatchInfo.getPatchIteratorList().size();
						tmppatchInfo.setPatchFilePath(filepath);
						// The new entries fit under the limit, so they are appended to the current
						// master and uploaded. Each patch file first records which master file
						// lists it.
						if (currentCount + newPatchCount < MAX_COUNT) {
							// Add the New Patch Iterators
							setMasterFilePath(patchIteratorMap, masterFileName);
							tmppatchInfo.getPatchIteratorList().putAll(patchIteratorMap);
							if (uploadMasterFile(commander, path + masterFileName,
									tmppatchInfo)) {
								showPublishLog(patchIteratorMap, true);
							} else {
								showPublishLog(patchIteratorMap, false);
								return false;
							}
						} else if (currentCount + newPatchCount > MAX_COUNT) {
							int i = 0;
							for (Map.Entry<String, PatchIterator> entry : patchIteratorMap.entrySet()) {
								if (i < (MAX_COUNT - currentCount)) {
									addOldMap.put(entry.getKey(), entry.getValue());
								} else {
									addNewMap.put(entry.getKey(), entry.getValue());
								}
								i++;
							}
							setMasterFilePath(addOldMap, masterFileName);
							tmppatchInfo.getPatchIteratorList().putAll(addOldMap);
							if (uploadMasterFile(commander, path + masterFileName,
									tmppatchInfo)) {
								showPublishLog(patchIteratorMap, true);
							} else {
								showPublishLog(patchIteratorMap, false);
								return false;
							}
							// Increment the Master file
							masterFileName = commander.updateCurrentMasterFile(path,
									masterFileName);
							filepath = tempPath + File.separator + masterFileName;
							PatchFileParser.parsePatchFile(filepath, tmppatchInfo);
							tmppatchInfo.setPatchFilePath(filepath);
							setMasterFilePath(addNewMap, masterFileName);
							tmppatchInfo.getPatchIteratorList().putAll(addNewMap);
							if (uploadMasterFile(commander, path + masterFileName,
									tmppatchInfo)) {
								showPublishLog(patchIteratorMap, true);
							} else {
								showPublishLog(patchIteratorMap, false);
								return false;
							}
						} else {
							setMasterFilePath(patchIteratorMap, masterFileName);
							tmppatchInfo.getPatchIteratorList().putAll(patchIteratorMap);
							if (uploadMasterFile(commander, path + masterFileName,
									tmppatchInfo)) {
								showPublishLog(patchIteratorMap, true);
							} else {
								showPublishLog(patchIteratorMap, false);
								return false;
							}
							commander.updateCurrentMasterFile(path, masterFileName);
						}
					}
				}
			}
		}
		if(isExportLocal){
			VeBLogger.getInstance().log("\nExport patch operation successful for the following patch(s) :\n");
			for (Map.Entry<String, PatchIterator> entry : patchIteratorMap
					.entrySet()) {
				String patchId = entry.getKey();
				VeBLogger.getInstance().log(patchId+"\n");
			}
		}
		return status;
	}

	/**
	 * Logs one success or failure heading followed by every key of the given map.
	 */
	public void showPublishLog(
			HashMap<String, PatchIterator> patchIteratorMap, boolean isSuccess) {
		if (!isSuccess) {
			VeBLogger.getInstance().log("\nPublish patch operation failed for the following patch(s) :\n");
		} else {
			VeBLogger.getInstance().log("\nPublish patch operation successful for the following patch(s) :\n");
		}
		for (Map.Entry<String, PatchIterator> entry : patchIteratorMap
				.entrySet()) {
			String patchId = entry.getKey();
			VeBLogger.getInstance().log(patchId+"\n");
		}
	}

	/**
	 * For each master file name, the file is downloaded to a temp folder, the listed patch IDs are
	 * marked invalid, and the file is uploaded again through uploadMasterFile.
	 */
	public void updatePatchInvalidMaster(CommonSSCommander commander,
			Map<String, List<String>> mastermap) {
		String tempPath = SrcSafeUtils.createTempDir();
		String masterLocation = getPatchLocation("", true, false);
		String filepath = null;
		for (Map.Entry<String, List<String>> entry : mastermap.entrySet()) {
			filepath = tempPath + File.separator + entry.getKey();
			commander.internalGetFile(masterLocation + entry.getKey(),
					filepath, 0, "");
			PatchInfo tmppatchInfo = new PatchInfo();
			tmppatchInfo.setPatchFilePath(filepath);
			PatchFileParser.parsePatchFile(filepath, tmppatchInfo);
			for (String list : entry.getValue()) {
				tmppatchInfo.getPatchIteratorList().get(list).setValid(
						false);
			}
			uploadMasterFile(commander, masterLocation + entry.getKey(),
					tmppatchInfo);
		}
	}

	/**
	 * Each patch file is reloaded on its own, stamped with the master file name (and the new sec
	 * ID for sec patches), and written and uploaded to its unpublished location. The first
	 * exception is logged and ends the loop.
	 */
	private void setMasterFilePath(
			HashMap<String, PatchIterator> patchIteratorMap, String masterfileName) {
		PatchInfo patchInfo = new PatchInfo();
		try {
			for (Map.Entry<String, PatchIterator> entry : patchIteratorMap
					.entrySet()) {
				patchInfo.load(entry.getKey(), null, false);
				PatchIterator patchIterator = patchInfo.getPatchIteratorList().get(entry.getKey());
				patchIterator.setPublishUrl(masterfileName);
				if(entry.getValue().isSecPatch()) {
					patchIterator.setPublisedSecID(entry.getValue().getPatchID());
				}
				patchInfo.writeandUploadPatchFile(patchIterator, patchIterator.getPatchID(),
								getPatchLocation(patchIterator.getPatchID(), false, false), false);
			}
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}

	public boolean uploadMasterFile(CommonSSCommander commander, String srcpath,
			PatchInfo patchinfo) {
		boolean status = false;
		boolean checkedOut = false;
		// The file is checked out onto the patch file path, the in-memory PatchInfo is written
		// over it, and it is checked in. The finally block undoes the check-out whenever the
		// check-out succeeded but the check-in did not.
		try {
			if (commander.internalCheckOut(srcpath, patchinfo.getPatchFilePath(), "",
					0)) {
				checkedOut = true;
				patchinfo.writePatchFile();
				if (commander.internalCheckIn(srcpath, patchinfo.getPatchFilePath(),
						"", 0, "", null, null)) {
					status = true;
				}
			}
		} catch (ParserConfigurationException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (TransformerException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} finally {
			if (checkedOut && !status) {
				commander.internalUndoCheckOutFile(srcpath,
						patchinfo.getPatchFilePath(), 0);
			}
		}
		return status;
	}

	public void setPublishProperty(
			HashMap<String, HashMap<String, Long>> pullPatchList) {
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		Iterator itr = pullPatchList.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry mapEntry = (Map.Entry) itr.next();
			String patchID = (String) mapEntry.getKey();
			// Each patch ID's map of values is stored as a property through the shared
			// source-control object.
			ssObj.setProperty(pullPatchList.get(patchID), patchID);
		}
	}

	/**
	 * Gets push file from the project path.
	 * 
	 * @param project
	 *            VeB project
	 */
	public static boolean getProjectPatchFile(VeBProject project) {
		boolean status = false;
		if (project != null) {
			String projSSPath = project.getSsProjPath();
			// Fetches "<project name>.patch" from the project's source-control folder into the
			// project path, using the current SS label. This happens only when the patch-support
			// check passes.
			String pushFileName = project.getName() + ".patch";
			SSCmdTarget ssObj = SSCmdTarget.getInstance();
			if (ssObj.checkPatchSupport(true)) {
				SrcSafeObject srcObj = SrcSafeObject.getInstance();
				if (!projSSPath.endsWith("/")) {
					projSSPath += "/";
				}
				status = srcObj.getCommander().internalGetFile(
						projSSPath + pushFileName, project.getPath()
								+ pushFileName,
						128, srcObj
								.getSSLabel());
			}
		}
		return status;
	}

	/**
	 * Checks equals
	 * 
	 * @param patchIterator
	 * @param appliedPullPatchesMap
	 * @return True if the patch iterator is in the map
	 */
	public boolean checkEquals(PatchIterator patchIterator,
			HashMap<PatchIterator, List<String>> appliedPullPatchesMap) {
		// Matching uses PatchIterator.equals against each key in turn.
		for (Map.Entry<PatchIterator, List<String>> entry : appliedPullPatchesMap
				.entrySet()) {
			PatchIterator tempPatchIterator = entry.getKey();
			if (tempPatchIterator.equals(patchIterator)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets the applied patches.
	 * 
	 * @param vebProject
	 *            VeB project
	 */
	public HashMap<PatchIterator, List<String>> getAppliedPatchesInProject(
			VeBProject vebProject) {
		HashMap<PatchIterator, List<String>> appliedMap = null;
		// The push file path uses the lower-cased project name. The result is null when that file
		// does not exist.
		String pushFilePath = vebProject.getPath() + vebProject.getName().toLowerCase() + ".patch";
		File file = new File(pushFilePath);
		if (file.exists()) {
			PushInfo pushInfo = PatchManager.getPushInfo();
			// The push file is read only when no push model is cached yet. A cached model is
			// reused as is.
			if (pushInfo == null) {
				pushInfo = new PushInfo();
				pushInfo.load(pushFilePath);
				PatchManager.setPushInfo(pushInfo);
			}
			appliedMap = pushInfo.getAppliedPullPatchesMap();
		}
		return appliedMap;
	}

	/**
	 * Populates the removedPatches.
	 * 
	 * @param appliedMap
	 */
	public void populateRemovedPatches(String refName,
			HashMap<PatchIterator, List<String>> appliedMap) {
		Vector<PatchIterator> patchesList = new Vector<PatchIterator>();
		for (Map.Entry<PatchIterator, List<String>> entry : appliedMap
				.entrySet()) {
			PatchIterator patchIterator = entry.getKey();
			// Collects the applied pull patches whose component list contains this ref name. A
			// second call for the same name appends the same iterators again.
			if (patchIterator.getCompRefNameList().contains(refName)) {
				patchesList.add(patchIterator);
			}
		}

		if (patchesList != null && !patchesList.isEmpty()) {
			if (removedPatches.containsKey(refName)) {
				removedPatches.get(refName).addAll(patchesList);
			} else {
				removedPatches.put(refName, patchesList);
			}
		}
	}

	/**
	 * Display the patch warning message contains references which will be removed
	 * 
	 * 
	 * @param shell
	 *            shell
	 */
	public boolean displayPatchWarning(Shell shell) {
		boolean status = true;
		String message = "Following Patch references associated with the component will be removed.";
		// With nothing recorded, no dialog is shown and true is returned. Otherwise, each ref name
		// is listed with its patches, and answering No returns false.
		if (removedPatches != null && !removedPatches.isEmpty()) {
			for (Map.Entry<String, Vector<PatchIterator>> entry : removedPatches
					.entrySet()) {
				message += "\n" + entry.getKey() + " - ";
				message += entry.getValue().toString();
			}
			message += "\n\nDo you still want to update it?";
			if (!MessageDialog.openQuestion(shell, "Visual eBios", message)) {
				status = false;
			}
		} else {
			return status;
		}

		return status;
	}

	/**
	 * Removes the applied pull patches
	 * 
	 * @param refName
	 *            ref name
	 */
	public void removeAppliedPatches(String refName) {
		if (removedPatches != null && !removedPatches.isEmpty()) {
			PushInfo pushInfo = PatchManager.getPushInfo();
			// The loop runs over a shallow clone of the map, so removing the matched key from
			// removedPatches does not disturb it.
			for (Map.Entry<String, Vector<PatchIterator>> entry : ((Map<String, Vector<PatchIterator>>) removedPatches
					.clone()).entrySet()) {
				if (entry.getKey().equalsIgnoreCase(refName)) {
					for (PatchIterator patchIterator : entry.getValue()) {
						pushInfo.getAppliedPullPatchesMap().remove(
								patchIterator);
					}
					removedPatches.remove(refName);
				}
			}
			// The push file is written and the shared model is stored again even when no ref name
			// matched.
			pushInfo.write();
			PatchManager.setPushInfo(pushInfo);
		}
	}

	/**
	 * Checks for references in patch files and return true if to be continued
	 * or false to terminate the operation.
	 * 
	 * 
	 * @param object
	 *            ref name
	 * @param shell
	 *            shell
	 */
	public boolean checkForPatchReferences(Object object, Shell shell) {
		VeBProject vebProject = CommonUtils.getActiveProject();
		// No push file, or no applied patches, means there are no references and the operation may
		// go on.
		HashMap<PatchIterator, List<String>> appliedMap = getAppliedPatchesInProject(vebProject);
		boolean status = true;
		if (appliedMap != null && !appliedMap.isEmpty()) {
			// Three inputs are accepted. A table contributes its checked rows that hold a
			// component. A vector of upload infos contributes those components found in the active
			// project. A single component contributes itself.
			if(object instanceof Table){
				Table table = (Table) object;
				for (TableItem tableItem : table.getItems()) {
					if (tableItem.getChecked()) {
						Object obj = tableItem.getData();
						if (obj instanceof VeBComponent) {
							VeBComponent vebComponent = (VeBComponent) obj;
							populateRemovedPatches(vebComponent.getRefName(), appliedMap);
						}
					}
				}
			} else if(object instanceof Vector){
				Vector<UploadComponentInfo> uploadCompsInfo = (Vector<UploadComponentInfo>) object;
				for (UploadComponentInfo cmpInfo : uploadCompsInfo) {
					VeBComponent vebComponent = vebProject.findComponent(cmpInfo.getVeBComponent().getRefName());
					if (vebComponent != null) {
						populateRemovedPatches(vebComponent.getRefName(), appliedMap);
					}
				}
			} else if(object instanceof VeBComponent){
				VeBComponent vebComponent = (VeBComponent) object;
				populateRemovedPatches(vebComponent.getRefName(), appliedMap);
			}

			status = displayPatchWarning(shell);
		}
		return status;
	}

	/**
	 * Gets the component changes .
	 * 
	 * @param label
	 *            Label
	 * @param ssPath
	 *            Source safe path
	 * @return HashMap<VeBComponent, String>
	 */

	public HashMap<VeBComponent, String> getComponentChanges(String label,
			String ssPath, VeBProject oldVebProject) {
		Vector<VeBComponent> lstRemoveFile = new Vector<VeBComponent>();
		HashMap<VeBComponent, String> lstAddFile = new HashMap<VeBComponent, String>();
		HashMap<VeBComponent, String> lstUpdateFile = new HashMap<VeBComponent, String>();
		HashMap<VeBComponent, String> component = new HashMap<VeBComponent, String>();

		// The old project is compared with the active one. The values are "Added" or "Updated"
		// followed by the new label, or "Removed".
		compareProject(oldVebProject, CommonUtils.getActiveProject(),
				lstRemoveFile, lstAddFile, lstUpdateFile);

		for (Iterator iter = lstAddFile.entrySet().iterator(); iter.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			component.put((VeBComponent) entry.getKey(), (String) entry
					.getValue());
		}
		for (VeBComponent vebComponent : lstRemoveFile) {
			component.put(vebComponent, "Removed");
		}

		for (Iterator iter = lstUpdateFile.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry entry = (Map.Entry) iter.next();
			component
					.put((VeBComponent) entry.getKey(), (String) entry.getValue());
		}
		return component;
	}

	/**
	 * Compares project
	 * 
	 * @param oldProj
	 *            Old project
	 * @param latestProject
	 *            New project
	 * @param lstRemoveFile
	 *            List of remove file
	 * @param lstAddFile
	 *            List of added file
	 * @param lstUpdateFile
	 *            List of updated file
	 */
	private void compareProject(VeBProject oldProj,
			VeBProject latestProject, Vector<VeBComponent> lstRemoveFile,
			HashMap<VeBComponent, String> lstAddFile,
			HashMap<VeBComponent, String> lstUpdateFile) {
		if (oldProj != null && latestProject != null) {
			Vector<VeBComponent> vebCompList1 = oldProj.getComponents();
			Vector<VeBComponent> vebCompList2 = latestProject.getComponents();

			// Membership and index lookups depend on VeBComponent.equals. A label change, compared
			// ignoring case, is reported with the new label. For example, "L1" changing to "L2"
			// gives "UpdatedL2".
			for (VeBComponent vebComp : vebCompList2) {
				if (!vebCompList1.contains(vebComp)) {
					lstAddFile.put(vebComp, "Added"
							+ vebComp.getSSLabel());
				} else {
					int index = vebCompList1.indexOf(vebComp);
					if (!vebComp.getSSLabel().equalsIgnoreCase(
							vebCompList1.get(index).getSSLabel())) {
						lstUpdateFile.put(vebComp, "Updated"
								+ vebComp.getSSLabel());
					}
				}
			}

			// Components found only in the old project are reported as removed.
			for (VeBComponent vebComp : vebCompList1) {
				if (!vebCompList2.contains(vebComp)) {
					lstRemoveFile.add(vebComp);
				}
			}
		}
	}

	/**
	 * Gets VeB project instance.
	 * 
	 * @param label
	 *            Source Safe Label
	 * @param srcPath
	 *            Source Safe path
	 * @return VeB project
	 */
	public VeBProject getProjectInstance(String label, String srcPath, boolean isPatch) {
		boolean status = false;
		String localName = "";
		String tmpPath = "";
		// Builds an in-memory project from the .veb file at srcPath under the given label, without
		// opening it in the workspace.
		String vebProjectFileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
		VeBProject tempVeBProject = new VeBProject();
		ProjectAttributes projAttr = new ProjectAttributes();
		LoadLibrary lib = new LoadLibrary();
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		String ssPath = ssObj.createSSAccParams(ssObj.getSSDbPath(),
				srcPath, label);
		FileAccObject fileAccObj = FileAccFactory.createObject(ssPath, ssPath,
				null);
		lib.setVebProject(tempVeBProject);
		tmpPath = vebProjectFileName;

		if (fileAccObj != null) {
			// The project file is opened through the access object's root, and localName is the
			// local copy it returns. An empty name skips parsing and leaves an empty project.
			tmpPath = SrcSafeObject.mergePaths(fileAccObj.getRoot(), tmpPath);
			localName = fileAccObj.openFile(tmpPath);
		}
		if (localName != null && localName.trim().length() > 0) {
			// The project directory is the local copy's path with the file name removed, and it
			// serves as both path and location.
			String path = localName.replace(vebProjectFileName, "");
			tempVeBProject.setFileName(vebProjectFileName);
			tempVeBProject.setPath(path);
			tempVeBProject.setProjLocation(path);
			VeBFileParser vebParser = new VeBFileParser(tempVeBProject);
			// Download mode is on only for the duration of the parse.
			vebParser.setDownload(true);
			status = lib.parseVeBFile(vebParser, tempVeBProject, projAttr);
			vebParser.setDownload(false);
			if(status){
				if(fileAccObj != null){
					if(projAttr.getSourceRoot() != null && projAttr.getSourceRoot().trim().length() > 0) {
						fileAccObj.setRoot(projAttr.getSourceRoot());
					}
				}
			}
		}
		// For patches, component paths are resolved under the active project's path so they point
		// at the local working files. Otherwise they stay under the temporary project path.
		if (isPatch) {
			for (VeBComponent comp : tempVeBProject.getComponents()) {
				comp.setFullPath(CommonUtils.getActiveProject().getPath()
						+ comp.getLocalPath());
			}
			return tempVeBProject;
		} else {
			for (VeBComponent comp : tempVeBProject.getComponents()) {
				comp.setFullPath(tempVeBProject.getPath()
						+ comp.getLocalPath());
			}
		}
		return tempVeBProject;
	}
	
	/**
	 * Remove read only property
	 * 
	 * @param localPath
	 */
	private static boolean removeReadOnlyProperty(String localPath) {
		boolean skipped = false;
		File locFile = new File(localPath);
		// A writable file returns false without a dialog. Yes (index 0) makes the file writable,
		// and any other return code counts as skipped.
		if (!locFile.canWrite()) {
			String message = "The following file has read-only attributes.\n" + localPath + "\n";
			message += "Do you want to make writable ?";

			String[] buttonNames = { "&Yes", "&No" };

			MessageDialog dialog = new MessageDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Visual eBIOS",
							null, message, MessageDialog.NONE, buttonNames, 0);

			dialog.open();

			// See if the return code is the YES button index
			int returnCode = dialog.getReturnCode();
			if (returnCode == 0) {
				locFile.setWritable(true);
				skipped = false;
			} else {
				skipped = true;
			}	
		}
		return skipped;
	}

	/**
	 * Sets the component patch applied status
	 * 
	 * 
	 * @param componentApplied
	 *            boolean
	 */
	public static void setComponentPatchApplied(boolean componentApplied) {
		isComponentApplied = componentApplied;
	}

	/**
	 * Gets the component patch applied status
	 * 
	 * 
	 * @return boolean
	 */
	public static boolean getIsComponentPatchApplied() {
		return isComponentApplied;
	}

	/**
	 * Download and parse the Source Safe Master File .
	 * 
	 * @return True if the master file was downloaded
	 */
	public boolean loadAndParseMasterFile(int masterFileIndex,
			PatchInfo patchInfo) {
		boolean status = false;
		SrcSafeObject srcObj = SrcSafeObject.getInstance();
		String publishLocation = getPatchLocation("", true, false);
		String tempPath = SrcSafeUtils.createTempDir();
		// The index is padded to three digits. For example, 7 gives "Master_007.xml". status
		// becomes true once the download succeeds, whatever the parse result.
		String sequenceNumber = String.format("%03d", masterFileIndex);
		if (srcObj.getCommander().internalGetFile(publishLocation + "Master_"
				+ sequenceNumber + ".xml", tempPath + File.separator + "Master_"
				+ sequenceNumber + ".xml",
				128, "")) {
			PatchFileParser.parsePatchFile(tempPath + File.separator + "Master_"
					+ sequenceNumber + ".xml", patchInfo);

			status = true;
		}
		return status;
	}

	/**
	 * The owner-choice dialog is loaded by reflection from the UI bundle. It is built with the
	 * first constructor that takes a Shell, passing the shell and the owners, and then opened. If
	 * the result is not an Integer, or anything throws, 0 is returned, so the first owner is
	 * chosen.
	 */
	private int showAmbiguityDialog(Vector<Object> owners) {
		String pluginID = "com.fennolio.veb.ui";
		Bundle bundle = Platform.getBundle(pluginID);
		try {
			Class locatorClass = bundle.loadClass("com.fennolio.veb.ui.ResolveFileAmbiguityDialog");
			Constructor[] constructors = locatorClass.getConstructors();
			for (Constructor currentConstructor : constructors) {
				for (Class paramClass : currentConstructor.getParameterTypes()) {
					if (paramClass.getName().equals("org.eclipse.swt.widgets.Shell")) {
						Object locatorClassObject = currentConstructor.newInstance(
								PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), owners);
						Method method = locatorClass.getMethod("open"); 
						Object selection = method.invoke(locatorClassObject);
						if(selection instanceof Integer){
							return ((Integer) selection);
						}
					}
				}
			}
		} catch (Exception e) {
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		}
		return 0;
	}
}
