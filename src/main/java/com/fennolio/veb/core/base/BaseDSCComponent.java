package com.fennolio.veb.core.base;

import com.fennolio.veb.core.VeBComponent;

/**
 * The part of an EDK module (.inf) that the headless code reads: the module file and the VeB
 * component (.cif) that lists it.
 */
public class BaseDSCComponent {

	protected String fullPath;

	protected VeBComponent vebComponent;

	/** Full path of the .inf file. */
	public String getFullPath() {
		return fullPath;
	}

	/** The component whose .cif lists this module. */
	public VeBComponent getVeBComponent() {
		return vebComponent;
	}
}
