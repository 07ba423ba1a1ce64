package com.fennolio.veb.srcsafe.pms.core;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**************************************************************************
 * Model class for push patch info
 * 
 **************************************************************************/
public class PushInfo {

	// map of applied patches
	private HashMap<PatchIterator, List<String>> appliedPullPatchesMap;
	// map of unloaded patches
	private HashMap<PatchIterator, List<String>> unloadedPullPatches;

	private String pushFilePath; // full path where push info file will be saved

	/**
	 * Both maps start empty rather than null, so a new instance can be filled by moveToPulled or
	 * written without further setup.
	 */
	public PushInfo() {
		pushFilePath = "";
		appliedPullPatchesMap = new HashMap<PatchIterator, List<String>>();
		unloadedPullPatches = new HashMap<PatchIterator, List<String>>();		
	}

	/**********************************************************************
	 * Load push info file from specified path
	 * @param filePath		Path of push info file
	 *********************************************************************/
	public void load(String filePath) {

		// The path is stored before the parser is built, because the parser is given only this
		// object and not the path.
		this.setPushFilePath(filePath);
		PushFileParser parser = new PushFileParser(PushInfo.this);
		try {
			parser.parsePushFile();
		} catch (Exception e) {
			// Parse failures are only logged and not rethrown, so the maps keep whatever the
			// parser had added before the failure.
			VeBLogger.getInstance().log(
					"Error in parsing file " + filePath);
		}
	}

	/**********************************************************************
	 * Write push file 
	 *********************************************************************/
	public void write() {

		File pushFile = new File(pushFilePath);
		// The result of setWritable is ignored. If the file still cannot be written, the transform
		// below fails and is only logged.
		pushFile.setWritable(true);
		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();

		DocumentBuilder docBuilder = null;
		try {
			docBuilder = docFactory.newDocumentBuilder();

			Document doc = docBuilder.newDocument();
			Element root = doc.createElement("Patches");
			doc.appendChild(root);

			Element appliedSection = doc.createElement("Applied");
			root.appendChild(appliedSection);

			// The Pulled element is always written, even when there are no applied patches, so the
			// file keeps the same structure.
			Element appliedPulledSection = doc.createElement("Pulled");
			appliedSection.appendChild(appliedPulledSection);

			// write all applied pull patches
			if (appliedPullPatchesMap != null && !appliedPullPatchesMap.isEmpty()) {
				writePushPullSection(doc, appliedPulledSection,
						appliedPullPatchesMap);
			}

			// write the content into xml file
			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			DOMSource source = new DOMSource(doc);
			StreamResult strResult = new StreamResult(pushFile);
			transformer.transform(source, strResult);

		} catch (Exception e) {
			// Any failure from building, transforming or writing is logged and swallowed. The
			// caller cannot tell whether the file was saved.
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}

	/**********************************************************************
	 * Write all the patches in section
	 * @param doc			Current document
	 * @param section		Section where patches are to be added
	 * @param patchesMap	Patches map
	 *********************************************************************/
	private void writePushPullSection(Document doc, Element section,
			HashMap<PatchIterator, List<String>> patchesMap) {

		// Only the patch keys are written. The file lists held as map values are not saved. Order
		// follows HashMap iteration, so it is unspecified.
		Iterator iter = patchesMap.entrySet().iterator();
		while (iter.hasNext()) {
			
			Element patch = doc.createElement(PatchManager.PATCH);
			Map.Entry entry = (Map.Entry) iter.next();
			
			PatchIterator patchIterator = (PatchIterator)entry.getKey();
			// Example: patch ID "P1" with sequence "3" is written as "P1.3". A null or empty
			// sequence gives just "P1".
			String seqNo = "";
			if (patchIterator.getSequenceNumber() != null && 
					!patchIterator.getSequenceNumber().isEmpty()) {
				seqNo = "." + patchIterator.getSequenceNumber();
			}
			
			patch.setAttribute("ID", patchIterator.getPatchID() + seqNo);
			section.appendChild(patch);
		}
	}

	/**********************************************************************
	 * Move the patch to pulled section
	 * @param patchID	PatchID to be moved as pulled patch
	 *********************************************************************/
	public void moveToPulled(String patchID) {

		PatchManager patchManager = new PatchManager();
		PatchInfo patchInfo = patchManager.getPatchInfo();
		
		// load only the patch where patch id matches 
		patchInfo.load(patchID, null, false);
		
		// The patch ID must match a key of this map exactly. An unknown ID leaves the applied map
		// unchanged.
		HashMap<String, PatchIterator> patchIteratorMap = patchInfo.getPatchIteratorList();
		if (patchIteratorMap.containsKey(patchID)) {

			// populate patch iterator and fileList from the matched patch id to be moved as applied one
			PatchIterator patchIterator = patchIteratorMap.get(patchID);
			// Collects each path once, in first-seen order. File modification paths come first,
			// then component SS paths.
			ArrayList<String> fileList = new ArrayList<String>();
			for (FileModificationInfo file : patchIterator.getFileModInfo()) {
				if (!fileList.contains(file.getFilePath())) {
					fileList.add(file.getFilePath());
				}
			}
			for (ComponentModificationInfo comp : patchIterator.getComponentInfo()) {
				if (!fileList.contains(comp.getSSPath())) {
					fileList.add(comp.getSSPath());
				}
			}

			// If checkEquals finds a match, the patch is not added, so the existing entry and its
			// file list are kept.
			if (!patchManager.checkEquals(patchIterator, appliedPullPatchesMap)) {
				appliedPullPatchesMap.put(patchIterator, fileList);
			}
		}
	}

	/**********************************************************************
	 * Get push file path
	 * @return pushFilePath		Push file path
	 *********************************************************************/
	public String getPushFilePath() {
		return pushFilePath;
	}

	/***********************************************************************
	 * Set push file path
	 * @param pushFilePath		Push file path to be set
	 *********************************************************************/
	public void setPushFilePath(String pushFilePath) {
		this.pushFilePath = pushFilePath;
	}

	// setter for applied pull patches
	public void setAppliedPullPatchesMap(
			HashMap<PatchIterator, List<String>> appliedPullPatches) {
		// Stores the given map itself. A null map makes write() skip the Pulled entries.
		this.appliedPullPatchesMap = appliedPullPatches;	
	}
	
	// getter for applied pull patches
	public HashMap<PatchIterator, List<String>> getAppliedPullPatchesMap() {
		return appliedPullPatchesMap;
	}

	// getter for unloaded pull patches
	public HashMap<PatchIterator, List<String>> getUnloadedPullPatchesMap() {
		return unloadedPullPatches;
	}
}
