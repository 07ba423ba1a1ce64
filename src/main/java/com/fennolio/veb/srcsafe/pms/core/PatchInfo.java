/*
 * Keeps the iterations of one patch in a map keyed by iteration id and moves them between the
 * source safe repository, local XML files and 7z difference archives. load fetches "<patchId>.xml"
 * into a local or temporary path and lets PatchFileParser fill this object.
 * addPatchDetailsInPatchFile prunes and merges the current iteration's entries and then calls
 * writeandUploadPatchFile, which serializes every iteration through writePatchFile and checks the
 * file in or adds it. patchFilePath is the shared hand-off: load or createTempPatchFile sets it,
 * and writePatchFile and the check-out/check-in calls read it. currentPachId selects the iteration
 * that getCurrentPatchIterator returns, so it must be set before the merge, write or export steps
 * run.
 */
package com.fennolio.veb.srcsafe.pms.core;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.pms.ui.PatchExportOperation;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Class which handles patch information
 * 
 */
public class PatchInfo {

	/** instance holding last caluclated sequence number */
	private String sequenceNumber = "";

	/** Directory path of patch file */
	private String patchFilePath = "";

	/** Patch ID is holding */
	private String patchID = "";

	/** map to store the patch iterator objects for each patch iteration */
	private HashMap<String, PatchIterator> patchIteratorList;

	/** ID of the current patch iteration */
	private String currentPachId;

	/** Flag indicates revoke or merge */
	private boolean isRevoke;

	/** list of the revoke merge ID corresponding objects */
	private List<String> revokeMergeList;

	/**
	 * Constructor. Creates an instance of <code>LinkedHashMap</code>
	 */
	public PatchInfo() {
		// A LinkedHashMap keeps iterations in insertion order, but writePatchFile re-sorts them by
		// key before writing, so this order does not reach the XML.
		setPatchIteratorList(new LinkedHashMap<String, PatchIterator>());
	}

	/**
	 * Returns next iteration value for the patch to be generated.
	 * 
	 * @return String
	 */
	public String getNextSequenceIterator() {

		// The next number is the iteration count plus one: with three iterations stored,
		// sequenceNumber becomes "4" and is returned as "04". When the map is null, the last
		// stored value is returned unchanged.
		if (getPatchIteratorList() != null) {
			int nextSeq = getPatchIteratorList().size() + 1;
			sequenceNumber = "" + nextSeq;
		}

		return getSequenceNumber();
	}

	/**
	 * returns patch iteration object for current patch id
	 * 
	 * @return PatchIterator
	 */
	public PatchIterator getCurrentPatchIterator() {

		// Returns null when no iteration is registered under currentPachId. setMergeRevoke,
		// addPatchDetailsInPatchFile and writePatchFile callers use the result without a check, so
		// the id must be set first.
		if (getPatchIteratorList().containsKey(currentPachId)) {
			return getPatchIteratorList().get(currentPachId);
		}
		return null;
	}

	/**
	 * Adds <PatchIterator> in <code>PatchIteratorList</code>
	 * 
	 * @param patchId
	 * @param patchIterator
	 */
	public void addPatchIterator(String patchId, PatchIterator patchIterator) {

		// put replaces any iteration already stored under the same id.
		getPatchIteratorList().put(patchId, patchIterator);
	}

	/**
	 * Sets the list
	 * 
	 * @param patchIteratorList
	 */
	public void setPatchIteratorList(HashMap<String, PatchIterator> patchIteratorList) {

		this.patchIteratorList = patchIteratorList;
	}

	/**
	 * Loads Patch information from Source Safe. If isexportLocal == true then it downloads
	 * the patch information at localPath
	 * 
	 * @param patchId
	 * @param localPath
	 * @param isExportLocal
	 * @return boolean
	 */
	public boolean load(String patchId, String localPath, boolean isExportLocal) {

		boolean status = false;
		setCurrentPachId("");

		// Only the text after the last dot is dropped, e.g. "P100.03" becomes "P100", so the
		// lookup always uses the base patch file name.
		if (patchId.contains(".")) {
			patchId = patchId.substring(0, patchId.lastIndexOf("."));
		}

		setPatchID(patchId);
		String patchFileName = patchId + ".xml";
		String srcPath = PatchManager.getPatchLocation(patchId, false, false);

		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		// The database is opened on first use so that getCommander returns a commander for the
		// download below.
		if (ssObj.getCommander() == null) {
			ssObj.openDB(true, "");
		}

		// Lists the items in the patch folder; the patch file is matched by name, ignoring case.
		Vector<SSFileDescriptor> fileDesp = SrcSafeObject.getInstance().getSSItems(srcPath, 1, "", "", false);

		if (null != fileDesp) {
			for (SSFileDescriptor file : fileDesp) {
				String fileName = file.getItemName();
				if (fileName.equalsIgnoreCase(patchFileName)) {

					String path = null;
					// A local export needs both the flag and a path; otherwise a new temporary
					// directory is used, and its path is joined to the file name without adding a
					// separator.
					if (isExportLocal && (localPath != null)) {
						path = localPath + File.separator;
					} else {
						path = PatchManager.createTempDirectory();
					}

					setPatchFilePath(path + patchFileName);
					// Parsing runs only after a successful download, and the loop stops at the
					// first match that is fetched. A failed download lets the loop go on, and
					// status stays false.
					status = SrcSafeObject.getInstance().getCommander().internalGetFile(srcPath + patchId + ".xml", getPatchFilePath(), 67108864, "");
					if (status) {
						status = PatchFileParser.parsePatchFile(getPatchFilePath(), this);
						break;
					}
				}
			}
		}
		// False when the listing is null, no item matches, or the download or parse fails.
		return status;
	}

	/**
	 * Returns <code>sequenceNumber</code>
	 * 
	 * @return String
	 */
	public String getSequenceNumber() {
		// Zero-pads to at least two digits: "4" gives "04", "123" stays "123".
		return String.format("%02d", Integer.valueOf(sequenceNumber));
	}

	/**
	 * Returns patchIteratorList <code>HashMap</code>
	 */
	public HashMap<String, PatchIterator> getPatchIteratorList() {
		return patchIteratorList;
	}

	/**
	 * Returns <code>currentPachId</code>
	 * 
	 * @return String
	 */
	public String getCurrentPachId() {
		return currentPachId;
	}

	/**
	 * Sets the <code>currentPachId</code>
	 * 
	 * @param currentPachId
	 */
	public void setCurrentPachId(String currentPachId) {
		this.currentPachId = currentPachId;
	}

	/**
	 * Matches all the revoke/merge id with master id
	 * 
	 * @return Map<String, List<String>>
	 */
	public Map<String, List<String>> setMergeRevoke() {

		Map<String, List<String>> masterList = new HashMap<String, List<String>>();
		// Nothing to revoke or merge yields an empty map, so the caller skips the master update.
		if ((null == revokeMergeList) || (revokeMergeList.isEmpty())) {
			return masterList;
		}

		List<FileModificationInfo> mergeList = new ArrayList<FileModificationInfo>();
		List<FileModificationInfo> removeList = new ArrayList<FileModificationInfo>();
		PatchIterator tmpPatchIterator = null;
		List<String> tmpList = null;
		String masterFile = null;
		String patchid = "";
		// Each listed id that exists in the map is marked invalid. Ids missing from the map are
		// ignored.
		for (String key : revokeMergeList) {
			tmpPatchIterator = patchIteratorList.get(key);
			if (null != tmpPatchIterator) {
				tmpPatchIterator.setValid(false);
				masterFile = tmpPatchIterator.getPublishUrl();
				if ((null != masterFile) && (!masterFile.isEmpty())) {

					patchid = "";
					// Secondary patches are named by their published id; the others by
					// "<patchID>.<sequence>", e.g. "P100.03". Each name is grouped under its
					// publish URL.
					if (tmpPatchIterator.isSecPatch()) {
						patchid = tmpPatchIterator.getPublisedSecID();
					} else {
						patchid = tmpPatchIterator.getPatchID() + "." + tmpPatchIterator.getSequenceNumber();
					}
					if (masterList.containsKey(masterFile)) {
						masterList.get(masterFile).add(patchid);
					} else {
						tmpList = new ArrayList<String>();
						tmpList.add(patchid);
						masterList.put(masterFile, tmpList);
					}
				}

				// Merge mode folds the old iteration's file entries into the current one. For the
				// same path (case ignored), the old entry replaces the current one only when its
				// ModVer is numerically higher: old "7" against current "5" removes the "5" entry
				// and adds the "7" entry. Old paths missing from the current iteration are simply
				// added. Both versions must parse as integers.
				if (!isRevoke) {
					boolean isPresent;
					for (FileModificationInfo oldFileInfo : tmpPatchIterator.getFileModInfo()) {
						isPresent = false;
						for (FileModificationInfo newFileInfo : getCurrentPatchIterator().getFileModInfo()) {
							if (oldFileInfo.getFilePath().equalsIgnoreCase(newFileInfo.getFilePath())) {
								isPresent = true;
								if (Integer.valueOf(oldFileInfo.getModVersion()) > Integer.valueOf(newFileInfo.getModVersion())) {
									removeList.add(newFileInfo);
									mergeList.add(oldFileInfo);
								}
								break;
							}
						}
						if (!isPresent) {
							mergeList.add(oldFileInfo);
						}
					}
					// Additions go in before removals, and the scratch lists are cleared so the
					// next revoked or merged id starts empty.
					getCurrentPatchIterator().getFileModInfo().addAll(mergeList);
					if (!removeList.isEmpty()) {
						getCurrentPatchIterator().getFileModInfo().removeAll(removeList);
					}
					mergeList.clear();
					removeList.clear();
					// Component names are taken again from every entry, so components that arrive
					// only through merged files still get a Components element when written.
					for (FileModificationInfo fileInfo : getCurrentPatchIterator().getFileModInfo()) {
						getCurrentPatchIterator().addCompRefName(fileInfo.getCompRefName());
					}
				}
			}
		}
		// Maps each publish URL to the ids invalidated under it.
		return masterList;
	}

	/**
	 * Adds all the patch details in the patch file respective to current patch iteration
	 * 
	 * @param compRefName
	 * @param isProjectPatch
	 * @param oldVebProject
	 * @return boolean
	 * @throws Exception
	 */
	public boolean addPatchDetailsInPatchFile(String compRefName, boolean isProjectPatch, VeBProject oldVebProject) throws Exception {

		boolean status = false;
		PatchIterator patchIterator = getCurrentPatchIterator();
		String patchID = patchIterator.getPatchID();
		boolean isImported = patchIterator.isImported();
		PatchManager patchManager = null;

		// Assumes an active project; its name is stored as the generating project.
		VeBProject vebProject = CommonUtils.getActiveProject();

		patchIterator.setGeneratedProject(vebProject.getName());
		patchIterator.addCompRefName(compRefName);
		patchIterator.setIsComponentPatch(isProjectPatch);

		// For project patches, the component changes between the repository project file and
		// oldVebProject are recorded on the iteration.
		if (isProjectPatch) {
			String projSSPath = vebProject.getSsProjPath() + vebProject.getFileName();
			patchManager = new PatchManager();
			patchIterator.addComponentInfo(patchManager.getComponentChanges("", projSSPath, oldVebProject));
		}

		// Imported patches are only logged; nothing is written, and the result stays false.
		if (!isImported) {
			// Unchanged entries are pruned before merging, so entries merged in from older
			// iterations are not pruned.
			removeInvalidPatches(patchIterator);
			Map<String, List<String>> mastermap = setMergeRevoke();
			// Master patches of the invalidated iterations are updated only when setMergeRevoke
			// matched at least one publish URL.
			if (mastermap != null && !mastermap.isEmpty()) {

				PatchManager pmgr = new PatchManager();
				pmgr.updatePatchInvalidMaster(SrcSafeObject.getInstance().getCommander(), mastermap);
			}

			// The file is written only when file or component changes remain; otherwise the result
			// is false.
			if (((patchIterator.getFileModInfo() != null) && (!patchIterator.getFileModInfo().isEmpty())) || ((patchIterator.getComponentInfo() != null) && (!patchIterator.getComponentInfo().isEmpty()))) {
				status = writeandUploadPatchFile(patchIterator, patchID, PatchManager.getPatchLocation(patchID, false, false), true);
			} else {
				VeBLogger.getInstance().log("\nNo file modification for this patch,So patch is not created \n");
			}

		} else {
			VeBLogger.getInstance().log("\nSet the Imported Patch " + patchID + ".\n");
		}
		return status;
	}

	/**
	 * Removes the file entries whose modversion and origversion are the same, unless the file is newly added.
	 * 
	 * @param patchIterator
	 */
	private void removeInvalidPatches(PatchIterator patchIterator) {

		// Matches are collected first and removed after the loop, so the list is not modified
		// while it is being iterated. Versions are compared as text: ModVer "5" with OrigVer "5"
		// is removed unless the file is newly added.
		List<FileModificationInfo> removeList = new ArrayList<FileModificationInfo>();
		for (FileModificationInfo fileInfo : patchIterator.getFileModInfo()) {
			if (!fileInfo.isNewlyAddedFile() && (fileInfo.getModVersion().equalsIgnoreCase(fileInfo.getOrgVersion()))) {
				removeList.add(fileInfo);
			}
		}
		patchIterator.getFileModInfo().removeAll(removeList);
	}

	/**
	 * check the patchiterator is null or not, if notnull generate XMLand write to output xml file. If validation pass add patch
	 * details to source safe
	 * 
	 * @param patchIterator
	 * @param patchID
	 * @param srcpath
	 * @param isShowLog
	 * @return boolean value indicates whether write the file was successful or not
	 * @throws Exception
	 */
	public boolean writeandUploadPatchFile(PatchIterator patchIterator, String patchID, String srcpath, boolean isShowLog) throws Exception {

		// This label appears only in the success log: the current iteration id when an iterator is
		// passed, otherwise patchID.
		String patch = patchID;

		if (patchIterator != null) {
			patch = getCurrentPachId();
		}

		String patchFileName = patchID + ".xml";

		SrcSafeObject srcObj = SrcSafeObject.getInstance();

		// An existing file is checked out to patchFilePath, rewritten and checked back in.
		// patchFilePath must already point at the local copy, for example the one set by load.
		if (srcObj.isItemOnSS(srcpath + patchFileName, false)) {

			CommonSSCommander commander = srcObj.getCommander();
			srcpath = srcpath + patchFileName;

			if (commander.internalCheckOut(srcpath, getPatchFilePath(), "", 0)) {

				HashMap<String, PatchIterator> patchInfoList = patchIteratorList;

				// A null map, or a failed check-out, falls through to the final false.
				if (patchInfoList != null) {
					try {
						writePatchFile();
						if (commander.internalCheckIn(srcpath, getPatchFilePath(), "", 0, "", null, null)) {
							if (isShowLog) {
								VeBLogger.getInstance().log("\nPatch " + patch + " created successfully.\n");
							}
							return true;
						} else {
							return false;
						}

					} catch (Exception e) {
						VeBLogger.getInstance().log(e.getMessage());
						return false;
					}
				}

			}
		} else {
			// A new file is written to a fresh temporary copy, which also repoints patchFilePath,
			// before the repository folder is checked.
			String patchFilePath = createTempPatchFile(patchID);

			writePatchFile();
			// The folder is created only when it is absent; a failed creation returns false before
			// any add.
			if (!srcObj.isItemOnSS(srcpath, false) && (!srcObj.createProject(srcpath, ""))) {
				VeBLogger.getInstance().log("\nPatch folder " + srcpath + " creation failed.\n");
				return false;
			}
			if (srcObj.addFile(srcpath, patchID + ".xml", patchFilePath, "", 0, "", null)) {
				VeBLogger.getInstance().log("\nPatch " + patchID + " created successfully.\n");
				return true;
			} else {
				VeBLogger.getInstance().log("\nUnable to create the Patch file for ID " + patchID + ".\n");
			}

		}
		return false;
	}

	/**
	 * Builds the patch folder path below the given source path
	 * 
	 * @param srcPath
	 * @param patchID
	 * @return
	 */
	public String getPatchPath(String srcPath, String patchID) {

		// Everything from the first dot is dropped, unlike load, which cuts at the last dot.
		// Letters, whitespace and apostrophes are then removed, leaving the digits.
		final String format_big = "%02d";

		if (patchID.contains(".")) {
			patchID = patchID.substring(0, patchID.indexOf("."));
		}

		String patch = patchID.replaceAll("[a-zA-Z\\s']+", "");
		String path = "";

		if (!srcPath.endsWith("/")) {
			srcPath = srcPath + "/";
		}
		try {
			// For TAG ids, the first seven remaining characters become one folder, but only when
			// more than seven remain; otherwise no subfolder is added.
			if (patchID.startsWith("TAG")) {
				if (patch.length() > 7) {
					path = patch.substring(0, 7) + "/";
				}
			} else {
				// Numeric ids split into two two-digit levels: "P123456" gives 123456,
				// 123456/10000 = 12 and (123456%10000)/100 = 34, so the path is "srcPath/12/34/".
				// "P42" gives "00/00/".
				int patchNumber = Integer.valueOf(patch);

				path = path + String.format(format_big, patchNumber / 10000) + "/";

				patchNumber = patchNumber % 10000;

				path = path + String.format(format_big, patchNumber / 100) + "/";
			}
		} catch (NumberFormatException e) {
			// A value that is not an int, including one too large for int, is logged, and only
			// srcPath with its trailing slash is returned.
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return srcPath + path;
	}

	/**
	 * Exports the patch file to another project.
	 * 
	 * @param isExportPatch
	 * @throws Exception
	 */
	public void patchExportOperation(boolean isExportPatch) throws Exception {

		// Does nothing unless the flag is set; otherwise the current iteration is handed to the
		// export wizard.
		if (isExportPatch) {
			PatchIterator patchIterator = getCurrentPatchIterator();
			SrcSafeObject srcObj = SrcSafeObject.getInstance();
			PatchExportOperation exportWizard = new PatchExportOperation(srcObj.getShell());
			exportWizard.exporttoOtherProject(patchIterator);
		}
	}

	/**
	 * Create a temp file for patch
	 * 
	 * @param patchID
	 * @return String
	 * @throws Exception
	 */
	private String createTempPatchFile(String patchID) throws Exception {
		// Also repoints patchFilePath, so the next writePatchFile writes to this temporary file.
		String tmpFile = PatchManager.createTempDirectory();

		tmpFile = tmpFile + patchID + ".xml";
		setPatchFilePath(tmpFile);

		File patchFile = new File(tmpFile);

		try {

			// Any leftover file is deleted and an empty one is created; an IOException becomes a
			// generic Exception naming the patch id.
			if (patchFile.exists()) {
				patchFile.delete();
			}
			patchFile.createNewFile();

		} catch (IOException e) {
			throw new Exception("Unable to create the Patch file for" + patchID);
		}
		return tmpFile;
	}

	/**
	 * Writes Patch in out Xml file
	 * 
	 * @throws ParserConfigurationException
	 * @throws TransformerException
	 */
	public void writePatchFile() throws ParserConfigurationException, TransformerException {

		// A TreeMap orders iterations by string key, so ids compare character by character, not by
		// number.
		Map<String, PatchIterator> sortedMapByKeys = new TreeMap<String, PatchIterator>();

		sortedMapByKeys.putAll(patchIteratorList);
		PatchIterator patchIterator = null;

		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		Document doc = docBuilder.newDocument();
		Element root = doc.createElement("Patches");
		doc.appendChild(root);

		// Patch Iterator list for MAP element
		Iterator iter = sortedMapByKeys.entrySet().iterator();
		Map.Entry mapEntry;
		List<FileModificationInfo> fileInfo;
		List<ComponentModificationInfo> componentInfo;

		while (iter.hasNext()) {

			mapEntry = (Map.Entry) iter.next();

			patchIterator = (PatchIterator) mapEntry.getValue();

			// One Patch element is written per iteration, carrying its iteration number, validity
			// flag, publish data and secondary ids as attributes.
			Element patchElement = doc.createElement(PatchManager.PATCH);
			patchElement.setAttribute("Iteration", "" + patchIterator.getSequenceNumber());
			patchElement.setAttribute("IsValid", patchIterator.isValid() ? "true" : "false");
			patchElement.setAttribute("PublishURL", patchIterator.getPublishUrl());
			patchElement.setAttribute("PublishSecId", patchIterator.getPublisedSecID());
			patchElement.setAttribute("OriginalSecID", patchIterator.getOriginalSecID());
			root.appendChild(patchElement);

			patchElement.setAttribute("PatchId", patchIterator.getPatchID());
			root.appendChild(patchElement);

			Element commentElement = doc.createElement("Comment");
			commentElement.appendChild(doc.createTextNode(patchIterator.getPatchComment()));
			patchElement.appendChild(commentElement);

			fileInfo = patchIterator.getFileModInfo();
			componentInfo = patchIterator.getComponentInfo();

			// ProjectUpdates appears only when there are component changes, and Removed actions
			// carry no Label.
			if ((componentInfo != null) && (!componentInfo.isEmpty())) {

				Element projectElement = doc.createElement("ProjectUpdates");
				patchElement.appendChild(projectElement);

				for (ComponentModificationInfo compInfo : componentInfo) {

					Element componentElement = doc.createElement("Component");
					componentElement.setAttribute("Path", compInfo.getSSPath());
					componentElement.setAttribute("Action", compInfo.getAction());
					if (!compInfo.getAction().equalsIgnoreCase("Removed")) {
						componentElement.setAttribute("Label", compInfo.getLabel());
					}
					projectElement.appendChild(componentElement);
				}
			}

			// Files are grouped under each component ref name, matched ignoring case. ".veb" files
			// and files whose ref name is not in the list are not written. A component without
			// matching files gets an empty Files element.
			if ((fileInfo != null) && (!fileInfo.isEmpty())) {

				Element componentsElement = doc.createElement("Components");
				patchElement.appendChild(componentsElement);

				for (String compRefName : patchIterator.getCompRefNameList()) {

					Element componentElement = doc.createElement("Component");
					componentElement.setAttribute("RefName", compRefName);
					componentsElement.appendChild(componentElement);

					Element filesElement = doc.createElement("Files");
					componentElement.appendChild(filesElement);

					for (FileModificationInfo fileModInfo : fileInfo) {

						if ((!fileModInfo.getFilePath().endsWith(".veb")) && (fileModInfo.getCompRefName().equalsIgnoreCase(compRefName))) {

							Element fileElement = doc.createElement("File");
							filesElement.appendChild(fileElement);

							fileElement.setAttribute("IsNewlyAdded", fileModInfo.isNewlyAddedFile() ? "true" : "false");

							Element nameElement = doc.createElement("Name");
							nameElement.appendChild(doc.createTextNode(fileModInfo.getFilePath()));
							fileElement.appendChild(nameElement);

							// Existing files record OrigVer; newly added files record RelPath
							// instead. ModVer is always written.
							if (!fileModInfo.isNewlyAddedFile()) {
								Element orgVersion = doc.createElement("OrigVer");
								orgVersion.appendChild(doc.createTextNode(fileModInfo.getOrgVersion()));
								fileElement.appendChild(orgVersion);

							} else {
								Element relPath = doc.createElement("RelPath");
								relPath.appendChild(doc.createTextNode(fileModInfo.getRelativePath()));
								fileElement.appendChild(relPath);
							}
							Element modVersion = doc.createElement("ModVer");
							modVersion.appendChild(doc.createTextNode(fileModInfo.getModVersion()));

							fileElement.appendChild(modVersion);

						}
					}
				}
			}

			// Projects is written for every iteration, with the generating project first and then
			// each used project.
			Element project = doc.createElement("Projects");
			patchElement.appendChild(project);
			Element generated = doc.createElement("Generated");
			generated.appendChild(doc.createTextNode(patchIterator.getGeneratedProject()));
			project.appendChild(generated);
			for (String usedProject : patchIterator.getUsedProjectList()) {
				Element used = doc.createElement("Used");
				used.appendChild(doc.createTextNode(usedProject));
				project.appendChild(used);
			}

		}

		// write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		DOMSource source = new DOMSource(doc);

		// The target is made writable so that the transformer can overwrite it; the output is
		// indented.
		File file = new File(getPatchFilePath());
		if (!file.canWrite()) {
			file.setWritable(true);
		}

		StreamResult result = new StreamResult(file);
		transformer.transform(source, result);

	}

	/**
	 * Returns <code> patchFilePath</code>
	 * 
	 * @return String
	 */
	public String getPatchFilePath() {
		return patchFilePath;
	}

	/**
	 * Sets the <code> patchFilePath</code>
	 * 
	 * @param patchFilePath
	 */
	public void setPatchFilePath(String patchFilePath) {
		this.patchFilePath = patchFilePath;
	}

	/**
	 * Returns <code> isRevoke</code>
	 * 
	 * @return boolean
	 */
	public boolean isRevoke() {
		return isRevoke;
	}

	/**
	 * Sets the <code>isRevoke</code>
	 * 
	 * @param isRevoke
	 */
	public void setRevoke(boolean isRevoke) {
		this.isRevoke = isRevoke;
	}

	/**
	 * Returns revokeMergeList - <code>List</code>
	 * 
	 * @return List<String>
	 */
	public List<String> getRevokeMergeList() {
		return revokeMergeList;
	}

	/**
	 * Sets the <code>revokeMergeList</code>
	 * 
	 * @param revokeMergeList
	 */
	public void setRevokeMergeList(List<String> revokeMergeList) {
		this.revokeMergeList = revokeMergeList;
	}

	/**
	 * Returns patch Id
	 * 
	 * @return String
	 */
	public String getPatchID() {
		return patchID;
	}

	/**
	 * Sets the Patch Id
	 * 
	 * @param patchID
	 */
	public void setPatchID(String patchID) {
		this.patchID = patchID;
	}

	/**
	 * Adds "<patchID>.<sequence>.7z", e.g. "P100.03.7z", from a new temporary directory to the
	 * difference location and logs the outcome. Nothing happens when there is no current
	 * iteration.
	 */
	public void uploadPatchDifferenceFile() {

		PatchIterator patchIterator = getCurrentPatchIterator();
		if (null != patchIterator) {
			String patchID = getPatchID();
			patchID = patchID + "." + patchIterator.getSequenceNumber();
			String fileName = patchID + ".7z";

			String patchFolderLocation = SrcSafeUtils.createTempDir();
			SrcSafeObject srcObj = SrcSafeObject.getInstance();
			String srcpath = PatchManager.getPatchLocation(patchID, true, true);

			if (srcObj.addFile(srcpath, fileName, patchFolderLocation + File.separator + fileName, "", 0, "", null)) {
				VeBLogger.getInstance().log("\nPatch file " + fileName + " added successfully.\n");
			} else {
				VeBLogger.getInstance().log("\nUnable to create the Patch file for ID " + patchID + ".\n");
			}

		}

	}

	/**
	 * With a null folderPath, the archive is fetched from the repository into a temporary tree
	 * that mirrors the part of the repository path from its first slash. Otherwise it is copied
	 * from folderPath into "<temp>/<patchID>". Returns the extracted paths, or null when the
	 * repository fetch fails.
	 */
	public static Vector<String> ssGetPatchDifferenceFile(String patchID, String folderPath) {

		Vector<String> patchOutputList = null;
		String patchLocation = null;
		String tempLocation = SrcSafeUtils.createTempDir();

		if (null == folderPath) {
			patchLocation = PatchManager.getPatchLocation(patchID, true, true);
			tempLocation = tempLocation + File.separator + patchLocation.substring(patchLocation.indexOf("/"));
		} else {
			tempLocation = tempLocation + File.separator + patchID;
			patchLocation = folderPath;
		}

		// The local archive path is "<folder>/<patchID>.7z" with its slashes normalized, e.g.
		// ".../P100.03.7z".
		tempLocation = tempLocation + File.separator + patchID + ".7z";
		tempLocation = CoreUtils.formatSlashInPath(tempLocation);

		// path and name for the patch difference
		String fileName = patchLocation + "/" + patchID + ".7z";
		CommonSSCommander commander = SrcSafeObject.getInstance().getCommander();

		if (null == folderPath) {

			if (commander.internalGetFile(fileName, tempLocation, 0, "")) {
				patchOutputList = new Vector<String>();
				unZipPatchFile(tempLocation, patchOutputList);
			} else {
				VeBLogger.getInstance().log("\nUnable to get the Patch file for ID " + patchID + ".\n");
			}
		} else {
			patchOutputList = new Vector<String>();
			fileName = CoreUtils.formatSlashInPath(fileName);
			// The copy goes into the archive's folder, so the extraction below finds it at
			// tempLocation.
			CommonFileUtils.copyFile(fileName, tempLocation.substring(0, tempLocation.lastIndexOf(File.separator)));
			unZipPatchFile(tempLocation, patchOutputList);

		}

		return patchOutputList;
	}

	/**
	 * This method unzip the difference file
	 * 
	 * @param localPath
	 * @param patchOutputList
	 */
	public static void unZipPatchFile(String localPath, Vector<String> patchOutputList) {

		SevenZFile sevenZFile = null;
		try {
			// Entries are extracted into the folder that holds the archive, and canonical paths
			// are compared.
			String extractFilePath = localPath.substring(0, localPath.lastIndexOf(File.separator) + 1);
			String tempExtractFilePath = extractFilePath;
			File extractDir = new File(extractFilePath).getCanonicalFile();

			sevenZFile = new SevenZFile(new File(localPath));
			SevenZArchiveEntry entry = sevenZFile.getNextEntry();
			while (entry != null) {

				tempExtractFilePath = extractFilePath + entry.getName();
				File targetFile = new File(tempExtractFilePath).getCanonicalFile();
				// An entry whose canonical path lies outside the extraction folder is logged and
				// skipped.
				if (!targetFile.toPath().startsWith(extractDir.toPath())) {
					VeBLogger.getInstance().log("\nSkipping entry " + entry.getName() + " outside the extraction folder.\n");
					entry = sevenZFile.getNextEntry();
					continue;
				}
				FileOutputStream out = new FileOutputStream(tempExtractFilePath);
				try {

					// Each extracted path is listed once, even if several entries resolve to it.
					if (!patchOutputList.contains(tempExtractFilePath)) {
						patchOutputList.add(tempExtractFilePath);
					}

					// The buffer is sized from the entry's size. The read loop repeats because a
					// single read may return fewer bytes than asked; at end of data it stops and
					// writes only the bytes read.
					byte[] content = new byte[(int) entry.getSize()];
					int offset = 0;
					while (offset < content.length) {
						int count = sevenZFile.read(content, offset, content.length - offset);
						if (count < 0) {
							break;
						}
						offset += count;
					}
					out.write(content, 0, offset);
				} finally {
					out.close();
				}
				entry = sevenZFile.getNextEntry();
			}
			sevenZFile.close();

		} catch (IOException e) {

			// On an IOException the method logs and returns; the list keeps the paths added before
			// the failure.
			VeBLogger.getInstance().log("\nUnable to unzip the Patch file.\n");
		} finally {
			if (sevenZFile != null) {
				try {
					sevenZFile.close();
				} catch (IOException e) {
					VeBLogger.getInstance().log("\nUnable to close the Patch file.\n");
				}
			}
		}

	}

	/**
	 * Splits tempPatchInfo's iterations: one is valid when an archive named "<id>.7z" (case
	 * ignored) is in the list, or when it is a valid component patch. Both tests run inside the
	 * archive loop, so with an empty archive array every iteration, component patches included, is
	 * classed invalid.
	 */
	public void differentiatePatches(PatchInfo invaildPatchInfo, PatchInfo tempPatchInfo, File[] listOfZipFiles) {

		HashMap<String, PatchIterator> patchIteratorlist = tempPatchInfo.getPatchIteratorList();
		HashMap<String, PatchIterator> validIterator = new HashMap<>();
		HashMap<String, PatchIterator> invalidIterator = new HashMap<>();

		String fileName = null;
		int status = 0;

		for (Map.Entry<String, PatchIterator> tempIterator : patchIteratorlist.entrySet()) {

			fileName = tempIterator.getKey() + ".7z";

			PatchIterator tempPatchIterator = tempIterator.getValue();

			for (File item : listOfZipFiles) {

				if ((item.getName().equalsIgnoreCase(fileName)) || (tempPatchIterator.getIsComponentPatch() && (tempPatchIterator.isValid()))) {
					validIterator.put(tempIterator.getKey(), tempIterator.getValue());
					status = 1;
					break;
				}
			}

			if (status == 0) {
				invalidIterator.put(tempIterator.getKey(), tempIterator.getValue());

			}
			// The flag is reset for each iteration, so one match does not carry over to the next
			// id.
			status = 0;
		}

		// Invalid iterations go to invaildPatchInfo and valid ones to this object; putAll
		// overwrites entries that already use the same ids.
		invaildPatchInfo.getPatchIteratorList().putAll(invalidIterator);
		getPatchIteratorList().putAll(validIterator);
	}
}
