package com.fennolio.veb.core.base;

/**
 * One entry of the override list (.lfo): the flavor component (ref name) whose copy of a file
 * overrides the original. Both paths are relative to the project directory.
 */
public class FileOverrideInfo {

	private String component = "";
	/** The overriding copy */
	private String overrideFile = "";
	/** The overridden file */
	private String originalFile = "";

	public FileOverrideInfo() {
	}

	public String getComponent() {
		return component;
	}

	public void setComponent(String component) {
		this.component = component;
	}

	public String getOverrideFile() {
		return overrideFile;
	}

	public void setOverrideFile(String overrideFile) {
		this.overrideFile = overrideFile;
	}

	public String getOriginalFile() {
		return originalFile;
	}

	public void setOriginalFile(String originalFile) {
		this.originalFile = originalFile;
	}
}
