package com.fennolio.veb.core.dsc;

import java.util.*;

/**
 * A group of entries of a module, shown as one tree node under the module. Only groups of type 3
 * and 4 hold files (DSCFile); the objects of the other types are not files.
 */
public class FileGroup {

	private int type;

	private Vector<Object> objects = new Vector<Object>();

	public FileGroup(int type) {
		this.type = type;
	}

	/** The live list of the group's entries. */
	public Vector<Object> getObjects() {
		return objects;
	}

	public int getType() {
		return type;
	}

	/** Whether this group's entries are files: true for types 3 and 4. */
	boolean holdsFiles() {
		return type == 3 || type == 4;
	}
}
