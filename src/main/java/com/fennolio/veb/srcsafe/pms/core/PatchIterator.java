package com.fennolio.veb.srcsafe.pms.core;

import com.fennolio.veb.core.VeBComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One iteration of a patch: the patch ID with its sequence number, the comment, the files and
 * component changes it carries and the projects that generated or used it. An iteration is known
 * by its key "ID.sequence" ("ID" alone when the sequence is empty, as for published security
 * patches); toString, equals and hashCode all use that key.
 */
public class PatchIterator {

	private String patchID = "";

	/** iteration number, e.g. "04"; empty for a published security patch */
	private String sequenceNumber = "";

	private String patchComment = "";

	private boolean isSecPatch;

	private boolean isImported;

	/** an iteration is valid until it is revoked or merged into another one */
	private boolean isValid = true;

	/** name of the master file that lists this iteration once published */
	private String publishUrl = "";

	/** the "SP" ID given to a security patch when it was published */
	private String publisedSecID = "";

	/** the "ID.sequence" a published security patch had before it was renamed */
	private String originalSecID = "";

	private String generatedProject = "";

	private boolean isComponentPatch;

	private List<String> usedProjectList = new ArrayList<String>();

	private List<String> compRefNameList = new ArrayList<String>();

	private List<FileModificationInfo> fileModInfo = new ArrayList<FileModificationInfo>();

	private List<ComponentModificationInfo> componentInfo = new ArrayList<ComponentModificationInfo>();

	public PatchIterator() {
	}

	/**
	 * Sets ID and sequence from a key "ID.sequence", split at the last dot. For example, "EIP12.03"
	 * gives "EIP12" and "03"; a key without a dot is the ID alone.
	 * 
	 * @param patchKey
	 */
	public void setPatchInfo(String patchKey) {
		if (patchKey.contains(".")) {
			patchID = patchKey.substring(0, patchKey.lastIndexOf("."));
			sequenceNumber = patchKey.substring(patchKey.lastIndexOf(".") + 1);
		} else {
			patchID = patchKey;
			sequenceNumber = "";
		}
	}

	/**
	 * Records a file checked in for this iteration. Its versions stay empty until the commander
	 * commits it.
	 * 
	 * @param filePath source-control path of the file
	 * @param compRefName ref name of the owning component
	 * @param relativePath path of the file relative to the component
	 */
	public void addFileModInfo(String filePath, String compRefName, String relativePath) {
		fileModInfo.add(new FileModificationInfo(filePath, compRefName, relativePath));
	}

	/**
	 * Returns, in the order they were added, the files not yet committed for this iteration.
	 * 
	 * @return List<FileModificationInfo>
	 */
	public List<FileModificationInfo> getNotModifiedFileInfo() {
		List<FileModificationInfo> notModified = new ArrayList<FileModificationInfo>();
		for (FileModificationInfo fileInfo : fileModInfo) {
			if (!fileInfo.isModified()) {
				notModified.add(fileInfo);
			}
		}
		return notModified;
	}

	/**
	 * Records the component changes of a project patch. Each value is "Added" or "Updated"
	 * followed by the new label, or "Removed". A component is recorded by its location without
	 * label, "SS: base;$/path;", which VeBProject.findComponentBySSPath resolves.
	 * 
	 * @param components component changes as built by PatchManager.getComponentChanges
	 */
	public void addComponentInfo(HashMap<VeBComponent, String> components) {
		for (Map.Entry<VeBComponent, String> entry : components.entrySet()) {
			VeBComponent vebComponent = entry.getKey();
			String change = entry.getValue();
			String ssPath = "SS: " + vebComponent.getSSBase() + ";" + vebComponent.getSSPath() + ";";
			String action = "Removed";
			String label = "";
			if (change.startsWith("Added")) {
				action = "Added";
				label = change.substring(action.length());
			} else if (change.startsWith("Updated")) {
				action = "Updated";
				label = change.substring(action.length());
			}
			componentInfo.add(new ComponentModificationInfo(ssPath, action, label));
		}
	}

	/**
	 * Adds a component name once; later calls with the same name change nothing.
	 * 
	 * @param compRefName
	 */
	public void addCompRefName(String compRefName) {
		if (!compRefNameList.contains(compRefName)) {
			compRefNameList.add(compRefName);
		}
	}

	/**
	 * Adds a project that uses this iteration, once.
	 * 
	 * @param projectName
	 */
	public void addUsedProject(String projectName) {
		if (!usedProjectList.contains(projectName)) {
			usedProjectList.add(projectName);
		}
	}

	public String getPatchID() {
		return patchID;
	}

	public void setPatchID(String patchID) {
		this.patchID = patchID;
	}

	public String getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(String sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public String getPatchComment() {
		return patchComment;
	}

	public void setPatchComment(String patchComment) {
		this.patchComment = patchComment;
	}

	public boolean isSecPatch() {
		return isSecPatch;
	}

	public void setIsSecPatch(boolean isSecPatch) {
		this.isSecPatch = isSecPatch;
	}

	public boolean isImported() {
		return isImported;
	}

	public void setImported(boolean isImported) {
		this.isImported = isImported;
	}

	public boolean isValid() {
		return isValid;
	}

	public void setValid(boolean isValid) {
		this.isValid = isValid;
	}

	public String getPublishUrl() {
		return publishUrl;
	}

	public void setPublishUrl(String publishUrl) {
		this.publishUrl = publishUrl;
	}

	public String getPublisedSecID() {
		return publisedSecID;
	}

	public void setPublisedSecID(String publisedSecID) {
		this.publisedSecID = publisedSecID;
	}

	public String getOriginalSecID() {
		return originalSecID;
	}

	public void setOriginalSecID(String originalSecID) {
		this.originalSecID = originalSecID;
	}

	public String getGeneratedProject() {
		return generatedProject;
	}

	public void setGeneratedProject(String generatedProject) {
		this.generatedProject = generatedProject;
	}

	public boolean getIsComponentPatch() {
		return isComponentPatch;
	}

	public void setIsComponentPatch(boolean isComponentPatch) {
		this.isComponentPatch = isComponentPatch;
	}

	public List<String> getUsedProjectList() {
		return usedProjectList;
	}

	public List<String> getCompRefNameList() {
		return compRefNameList;
	}

	public List<FileModificationInfo> getFileModInfo() {
		return fileModInfo;
	}

	public List<ComponentModificationInfo> getComponentInfo() {
		return componentInfo;
	}

	/**
	 * Returns the key of the iteration: "ID.sequence", or "ID" when the sequence is empty.
	 */
	@Override
	public String toString() {
		if (sequenceNumber == null || sequenceNumber.isEmpty()) {
			return patchID;
		}
		return patchID + "." + sequenceNumber;
	}

	/**
	 * Two iterations are equal when their keys are equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PatchIterator) {
			return toString().equals(obj.toString());
		}
		return false;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}
