package com.fennolio.veb.srcsafe.pms.core;

/**
 * One file of a patch iteration: its source-control path, the component that owns it, and the
 * versions before and after the change. Versions are "" until the commander fills them in; a newly
 * added file has no original version and records its path relative to the component instead.
 */
public class FileModificationInfo {

	/** source-control path of the file */
	private String filePath;

	/** ref name of the component the file belongs to */
	private String compRefName;

	/** path of the file relative to its component, used for newly added files */
	private String relativePath;

	private String orgVersion = "";

	private String modVersion = "";

	private boolean isNewlyAdded;

	/** set once the file has been committed for this iteration */
	private boolean isModified;

	public FileModificationInfo(String filePath, String compRefName, String relativePath) {
		this.filePath = filePath;
		this.compRefName = compRefName;
		this.relativePath = relativePath;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getCompRefName() {
		return compRefName;
	}

	public String getRelativePath() {
		return relativePath;
	}

	public String getOrgVersion() {
		return orgVersion;
	}

	public void setOrgVersion(String orgVersion) {
		this.orgVersion = orgVersion;
	}

	public String getModVersion() {
		return modVersion;
	}

	public void setModVersion(String modVersion) {
		this.modVersion = modVersion;
	}

	public boolean isNewlyAddedFile() {
		return isNewlyAdded;
	}

	public void setNewlyAdded(boolean isNewlyAdded) {
		this.isNewlyAdded = isNewlyAdded;
	}

	public boolean isModified() {
		return isModified;
	}

	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}
}
