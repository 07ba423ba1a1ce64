/*
 * Works out a source-control status code for a project object and stores it on that object.
 * checkAndSetStatus picks a branch by the object's runtime type and asks
 * isFilePrivateOrCurrentWorking whether the object qualifies. If it does, the object's path,
 * trimmed and lower-cased, is looked up in the map given to setSSFiles. While that map is null
 * every object gets the default status 1.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.ui.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SSCheckStatus  {
	private HashMap<String, SSFileDescriptor> ssFiles;
	private boolean status=false;
	/**
	 * Captured once when the instance is created, so this instance never sees a later change of
	 * active project.
	 */
	VeBProject vebProject=CommonUtils.getActiveProject();
	
	public void setSSFiles(HashMap<String, SSFileDescriptor> ssFiles) {
		this.ssFiles = ssFiles;
	}
	public HashMap<String, SSFileDescriptor> getSSFiles() {
		return this.ssFiles;
	}

	/**
	 * Returns 1 when the map is null or the object does not qualify, the descriptor's status when
	 * the path is found, and 0 when the object qualifies but has no entry. The instanceof tests
	 * run in this order, so an object matching an earlier type never reaches a later branch.
	 */
	public int checkAndSetStatus(Object objToSet) {
		int ssStatus=1;
		if(objToSet instanceof VeBFile) {
			if(ssFiles!=null){
				status=isFilePrivateOrCurrentWorking(objToSet);
				if(status){
					SSFileDescriptor ssFileDesc= ssFiles.get(((VeBFile)objToSet).getFullPath().trim().toLowerCase());
					if(ssFileDesc!=null){
						ssStatus=ssFileDesc.getSSStatus();
					}else {
						ssStatus=0;
					}
				}
			}
			((VeBFile)objToSet).setSSStatus(ssStatus);
		}else if (objToSet instanceof VeBComponent) {
			if(ssFiles!=null){
				status=isFilePrivateOrCurrentWorking(objToSet);
				if(status){
					SSFileDescriptor ssFileDesc= ssFiles.get(((VeBComponent)objToSet).getFullPath().trim().toLowerCase());
					if(ssFileDesc!=null){
						ssStatus=ssFileDesc.getSSStatus();
					}else {
						ssStatus=0;
					}
				}
			}
			((VeBComponent)objToSet).setSSStatus(ssStatus);
		}else if (objToSet instanceof DSCComponent) {
			if(ssFiles!=null){
				status=isFilePrivateOrCurrentWorking(objToSet);
				if(status){
					SSFileDescriptor ssFileDesc= ssFiles.get(((DSCComponent)objToSet).getFullPath().trim().toLowerCase());
					if(ssFileDesc!=null){
						ssStatus=ssFileDesc.getSSStatus();
					}else {
						ssStatus=0;
					}
				}
			}
			((DSCComponent)objToSet).setSSStatus(ssStatus);
		}else if (objToSet instanceof DSCFile) {
			if(ssFiles!=null){
				status=isFilePrivateOrCurrentWorking(objToSet);
				if(status){
					String fullPath=((DSCFile)objToSet).getFullPath();
					// A path starting with two backslashes keeps them; any other path has them
					// turned into forward slashes, so "C:\src\a.c" becomes "C:/src/a.c" before
					// truncateRecursiveSlash.
					if(!fullPath.startsWith("\\\\")) {
						fullPath=VeBProject.truncateRecursiveSlash(fullPath.replace("\\", "/"));
					}
					fullPath=CoreUtils.formatSlashInPath(fullPath);
					SSFileDescriptor ssFileDesc= ssFiles.get(fullPath.trim().toLowerCase());
					if(ssFileDesc!=null){
						ssStatus=ssFileDesc.getSSStatus();
					}else {
						ssStatus=0;
					}
				}
			}
			((DSCFile)objToSet).setSSStatus(ssStatus);
		}else if(objToSet instanceof VeBProject && ssFiles!=null){
			SSFileDescriptor ssFileDesc= ssFiles.get((((VeBProject)objToSet).getPath()+((VeBProject)objToSet).getFileName()).trim().toLowerCase());
			if(ssFileDesc!=null){
				ssStatus=ssFileDesc.getSSStatus();
			}else {
				ssStatus=0;
			}
		}
		return ssStatus;
	}
	private boolean isFilePrivateOrCurrentWorking(Object objToSet) {	
		status=false;
		// While the project has a working component, every object qualifies whatever its privacy.
		VeBComponent workingComponent= vebProject.getWorkingComponent();
		if(workingComponent!=null){
			return true;
		}
		if(objToSet instanceof VeBFile){
			if(((VeBFile)objToSet).getOwners()!=null) {
				Iterator iterator=((VeBFile)objToSet).getOwners().iterator();
				BaseVeBComponent comp;
				while(iterator.hasNext()){
					comp =(BaseVeBComponent)iterator.next();
					if(comp.getIsPrivate()){
						status=true;
						break;
					}
				}
			}
		}else if(objToSet instanceof VeBComponent){
			if(((VeBComponent)objToSet).getIsPrivate()){
				status=true;
			}
		}else if(objToSet instanceof DSCComponent){
			DSCComponent dsccomp=(DSCComponent)objToSet;
			if(dsccomp.getVeBComponent()!=null && dsccomp.getVeBComponent().getIsPrivate()){
				status=true;
			}else {
				// When the linked component is missing or not private, the matching project file
				// needs an owner that is private and in the "Flavor" category, compared without
				// case.
				VeBFile vebFile=vebProject.findFileByPath(dsccomp.getFullPath());
				if(vebFile!=null){
					Vector<BaseVeBComponent> owners=vebFile.getOwners();
					Iterator iterator=owners.iterator();
					BaseVeBComponent owner;
					while(iterator.hasNext()){
						owner =(BaseVeBComponent)iterator.next();
						if(owner.getIsPrivate() && owner.getCategory().equalsIgnoreCase("Flavor")){
							status=true;
							break;
						}
					}
				}
			}
		}else if(objToSet instanceof DSCFile){
			DSCFile dscFile=(DSCFile)objToSet;
			Vector<BaseDSCComponent> owners=dscFile.getOwners();
			// The file's own private flag is only tested inside the loop, so a file with no owners
			// yields false.
			for(BaseDSCComponent owner: owners) {
				if(dscFile.getIsPrivate() || (owner.getVeBComponent()!=null && owner.getVeBComponent().getIsPrivate())){
					status=true;
					break;
				}
			}
		}
		return status;
	}
}
