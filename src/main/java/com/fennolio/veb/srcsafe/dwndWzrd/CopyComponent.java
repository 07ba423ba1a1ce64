/*
 * Adds a library component to a project: addComponentNested returns true for a null or invalid
 * component, and otherwise returns false after adding it to the project when a project is set.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.LibSrcRec;

import java.util.Vector;

public class CopyComponent {
	
	VeBProject vebProject;

	boolean isFail;

	public CopyComponent(VeBProject vebProject) {
		this.vebProject = vebProject;
	}

	public boolean addComponentNested(VeBComponent origLibComp) {
		if(origLibComp == null || !origLibComp.isValid())
			return true;
		boolean error = false;
		VeBComponent libComp = origLibComp;
	
		Vector<LibSrcRec> libSrcList = new Vector<LibSrcRec>();
		
		libSrcList.add(new LibSrcRec(libComp));
		
		// The list holds only the given component, so this loop handles that one entry.
		for (int i = 0; i < libSrcList.size(); i++) {

			libComp = libSrcList.elementAt(i).vebComponent;
			
			libComp.getLocalRoot();

			if (vebProject != null)
				vebProject.addComponent(libComp);
		}

		return error;
	}
}
