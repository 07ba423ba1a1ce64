/*
 * Adds library components and all their nested subcomponents to a project. bringComponent walks a
 * list of LibSrcRec entries that grows as it goes: for each entry it builds a target CIF name,
 * stops if the project already has the component, gets a file access object, then appends unseen
 * subcomponents for later passes. Only when every entry passes is the whole list handed to
 * BringComponent, after which the project's components are re-initialised.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.LibSrcRec;

import java.util.Vector;

public class BringComponentProc {
	
	/**
	 * Shared by the helpers: libComp is overwritten on each loop pass, while newCIFs collects
	 * every record that passed the checks.
	 */
	class BringParams {
		VeBProject vebProject;
		VeBComponent libComp;
		Vector<LibSrcRec> newCIFs;
		
		public BringParams(VeBProject vebProject, VeBComponent libComp, Vector<LibSrcRec> newNames) {
			super();
			this.vebProject = vebProject;
			this.libComp = libComp;
			this.newCIFs = newNames;
		}
		
	}
	
	VeBProject vebProject;
	Vector<VeBComponent> libComponents;
	String errMsg;
	
	boolean resultType, result;
	
	public BringComponentProc(VeBProject vebProject, Vector<VeBComponent> vebComponents, String errMsg) {
		super();
		this.vebProject = vebProject;
		this.libComponents = vebComponents; 
		this.errMsg = errMsg;
		this.result = false;
	}

	
	/**
	 * Returns true for a null or empty input and on success, and false once any component fails a
	 * check or the bulk bring reports an error.
	 */
	public boolean bringComponent() throws InterruptedException {
		if(libComponents != null && libComponents.size() != 0) {
		} else
			return true;
		
		Vector<LibSrcRec> newCIFNames = new Vector<LibSrcRec>();
		boolean error = false;
		BringParams prms = new BringParams(vebProject, null, newCIFNames);
		// subcomponents are appended to the list while it is being iterated
		Vector<LibSrcRec> libSrcList = new Vector<LibSrcRec>();
		// add root components
		for(VeBComponent libComp : libComponents) {
			libSrcList.add(new LibSrcRec(libComp));
		}
		// size() is re-read on each pass because the list grows: roots A and B, where A has child
		// C, become A, B, C, so C is handled third.
		for(int i = 0; i < libSrcList.size() && !result; i++) {
			prms.libComp = libSrcList.elementAt(i).vebComponent;
			String newCIFName = createCIFName(prms);
			if(! canAddComponent(prms, newCIFName)) {
				error = true;
				break;
			}
			
			FileAccObject accObject = FileAccFactory.createObject(prms.libComp.getSSPath(), 
					prms.libComp.getSSFullPath(), prms.libComp.getSSBase());
			if(accObject == null) {
				VeBLogger.getInstance().log("Failed to get " + prms.libComp.getSSFullPath());
				error = true;
				break;
			}
			
			libSrcList.elementAt(i).accObject = accObject;
			libSrcList.elementAt(i).newCIFName = newCIFName;
			
			prms.newCIFs.add(libSrcList.elementAt(i));
			//collect subcomponents
			if(prms.libComp.getSubComponents().size() > 0) {
				for(VeBComponent subComp : prms.libComp.getSubComponents())
					collectPartsList(subComp, libSrcList, true, true);
			}
		}
		
		if(error) {
			errMsg = "Failed to complete adding the component " + prms.libComp.getCategory() + prms.libComp.getName() + " to the Project";
		}
		
		if(!error) {
			// Runs only if every component passed, and its return value becomes the error flag.
			error = BringComponent.getInstance().bringAllComponents(vebProject, libSrcList, 
					3, false, false, false);
			
		}

		if(!error) {		
			try {
				vebProject.initComponents(true);
			}catch (Exception e) {
			}
		}
		
		if(error)
			VeBLogger.getInstance().log("\nFailed to complete adding the Component to the Project.");
		return !(error);
	}

	/**
	 * Appends libComp and, when recursive, its subtree depth-first. A component whose subcomponent
	 * list is null is not added, and with skipDup an entry equal to one already listed stops that
	 * branch.
	 */
	private void collectPartsList(VeBComponent libComp, Vector<LibSrcRec> libSrcList, boolean skipDup, boolean recursive) {
		if(libComp == null)
			return ;
		if(libComp.getSubComponents() == null)
			return;
		// if skip duplicates return if the component in the list
		if(skipDup) {
			for(LibSrcRec src : libSrcList) 
				if(src.vebComponent.equals(libComp))
					return;
		}
		
		//if here then add component to the list
		libSrcList.add(new LibSrcRec(libComp));
		
		// now recurse on subcomponents
		if(recursive && libComp.getSubComponents().size() > 0) {
			for(VeBComponent subComp : libComp.getSubComponents())
				collectPartsList(subComp, libSrcList, skipDup, recursive);
		} 
		return ;
	}


	/**
	 * True only when the project neither holds the component nor has one with the same file name;
	 * false makes bringComponent stop.
	 */
	private boolean canAddComponent(BringParams prms, String newCIFName) {
		VeBComponent libComp = prms.libComp;
		if (!prms.vebProject.getComponents().contains(libComp)
				&& prms.vebProject.findComponentByName(libComp.getFileName()) == null) {
			return true;
		}

		VeBLogger
				.getInstance()
				.log("Error: Duplicate CIF for Component "
						+ libComp.getFileName());
		VeBLogger
				.getInstance()
				.log("ATTENTION: Component "
						+ libComp.getFileName()
						+ " already exists in the project.\n Continue using existing component\n");
		return false;
	}

	/**
	 * Prefixes the file name with the local root via mergePaths when there is one, else returns
	 * the bare file name.
	 */
	private String createCIFName(BringParams prms) {
		VeBComponent libComp = prms.libComp;
		String root = null;
		String newName;
		
		// collect info
		if (root == null)
			root = libComp.getLocalRoot();
		// get new name
		if (root != null)
			newName = SrcSafeObject.mergePaths(root, libComp.getFileName());
		else
			newName = libComp.getFileName();
	
		return newName;
	}

}
