package com.fennolio.veb.core.base;

/**
 * The part of a file listed in an EDK module (.inf) that the headless code reads.
 */
public class BaseDSCFile {

	protected String fullPath;

	public String getFullPath() {
		return fullPath;
	}
}
