package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccObject;

/**
 * Fields are public and set by callers; accObject and refName start null and ignore starts false.
 */
public class LibSrcRec {
	public VeBComponent	vebComponent;	//Component without source
	public String		newCIFName;		//If the new CIF name for this same component is found
										//on a different interface.
	public FileAccObject    accObject;      //File accessibility object
	public boolean ignore;
	public String		refName;
	
	public LibSrcRec(VeBComponent vebComp) {
		vebComponent = vebComp;
		accObject = null;
		ignore = false;
		refName = null;
	}
	
	//Compares category, name and reference name, ignoring case
	public boolean equals(VeBComponent vebComp) {
		// This overload takes a VeBComponent, not Object, so collection lookups do not use it.
		// Category, name and reference name of the held component must be non-null.
		if(vebComponent.getCategory().equalsIgnoreCase(vebComp.getCategory()) &&
				vebComponent.getName().equalsIgnoreCase(vebComp.getName()) &&
				vebComponent.getRefName().equalsIgnoreCase(vebComp.getRefName()))
			return true;
		return false;
	}
}
