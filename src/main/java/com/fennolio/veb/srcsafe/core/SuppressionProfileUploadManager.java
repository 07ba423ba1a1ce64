package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.cppch.core.SuppressionManager;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Uploads component suppression profiles to source safe and compares local profiles with their
 * server copies.
 */
public class SuppressionProfileUploadManager {
	
	/**VeB supprsesion file extension */
	public static final String EXTENSION = ".suppression";
	
	/**
	 * This method is used to get the list of components associated to the parameter component. This method visits all the sub components recursively.
	 * 
	 * @param vebComponent veb component from which the components were got
	 * @return set of Sub Component
	 */
	public Set<VeBComponent> getVeBComponents(VeBComponent vebComponent){
		// The result holds the component and all its descendants; the set keeps a component
		// reached through several parents only once.
		Set<VeBComponent> set = new HashSet<VeBComponent>();
		for (VeBComponent subVeBComponent : vebComponent.getSubComponents()) {
			set.addAll(getVeBComponents(subVeBComponent));
		}
		set.add(vebComponent);
		return set;
	}
	
	/**
	 * This method is used to get the list of components associated to the parameter component collection. This method visits all the sub components recursively.
	 * 
	 * @param vebComponents component set 
	 * @return set of Sub Component
	 */
	public Set<VeBComponent> getVeBComponents(Set<VeBComponent> vebComponents){
		Set<VeBComponent> set = new HashSet<VeBComponent>();
		for (VeBComponent subVeBComponent : vebComponents) {
			set.addAll(getVeBComponents(subVeBComponent));
		}
		return set;
	}
	
	/**
	 * This method is used to get the list of all private components of the project, starting from the private top level components. This method visits all the sub components recursively.
	 * 
	 * @return set of Sub Component
	 */
	public Set<VeBComponent> getVeBComponents(){
		Set<VeBComponent> set = new HashSet<VeBComponent>();
		for (BaseVeBComponent baseVeBComponent : getTopVeBComponents()) {
			// Only private top-level components are starting points; their descendants are added
			// whether private or not.
			if(baseVeBComponent.getIsPrivate()) {
				set.add((VeBComponent)baseVeBComponent);
			}
		}
		
		return getVeBComponents(set);
	}
	
	/**
	 * This method is used to add a file to source safe
	 * 
	 * @param srcSafePath path of the file on source safe
	 * @param localPath local file path
	 * @param fileName local file name
	 * @return status of the file add
	 */
	public boolean addFileToSS(String srcSafePath, String localPath, String fileName){
		SrcSafeObject ssObject = SrcSafeObject.getInstance();
		// Connects on first use when no commander exists yet.
		if(ssObject.getCommander() == null) {
			ssObject.connectToDB(false);
		}
		CommonSSCommander commander = ssObject.getCommander();
		if(commander.isFileOnSS(srcSafePath + fileName)) { /* file already exists on server. need to check in after checked out */
			// An existing server file must be checked out before it can be checked in. If the
			// checkout fails, no check-in is attempted.
			if(commander.internalCheckOut(srcSafePath + fileName, localPath, "", 134217728)){
				return commander.internalCheckIn(srcSafePath + fileName, localPath, "", 0,null,null,null);
			} else {
				return false;
			}
		} else {
			// A file not yet on the server is added as new.
			return commander.internalAddFile(srcSafePath, fileName, localPath, "", 0,null,null);
		}
	}
	
	
	
	/**
	 * This method is used to add the suppression profile to source safe for component parameter
	 * @param vebComponent component for which the suppression profile needs to be added
	 * @return status of the operation
	 */
	public boolean addFileToSS(VeBComponent vebComponent){
		Set<VeBComponent> set = getVeBComponents(vebComponent);
		boolean status = true;
		for (VeBComponent component : set) {
			String srcSafePath = SuppressionManager.getsrcSafePathDir(component);
			String localPath = SuppressionManager.getLocalPathDir(component);
			String fileName = SuppressionManager.getSuppressionFileName(component);
			// Every component is uploaded; false is returned if any of the uploads failed.
			if(!addFileToSS(srcSafePath, localPath +fileName, fileName)) {
				status = false;
			}
		}
		
		return status;
	}
	
	
	
	/**
	 * This method is used to add the suppression profile to source safe for the components from the component set parameter
	 * @param vebComponents suppression profile components set
	 * @return operation status
	 */
	public boolean addFileToSS(Set<VeBComponent> vebComponents){
		boolean status = true;
		for (VeBComponent veBComponent : vebComponents) {
			// Every component is uploaded; false is returned if any of the uploads failed.
			if(!addFileToSS(veBComponent)) {
				status = false;
			}
		}
		return status;
	}
	
	/**
	 * This method is used to find that the local verion of the file is different from the source safe verion of the file parameter
	 * @param srcSafePath source safe path
	 * @param localPath local file path
	 * @param label label of the project
	 * @return boolean flag to say the file is different ot not
	 */
	public boolean isFileDifferent(String srcSafePath, String localPath, String label){
		SrcSafeObject ssObject = SrcSafeObject.getInstance();
		if(ssObject.getCommander() == null) {
			ssObject.connectToDB(false);
		}
		CommonSSCommander commander = ssObject.getCommander();
		// A file absent from the server counts as different.
		if(commander.isFileOnSS(srcSafePath)) {
			return commander.isFileDifferent(srcSafePath, localPath,label);
		} else {
			return true;
		}
	}
	
	/**
	 * This method is used to find that the local verion of the file is different from the source safe verion of the file parameter
	 * @param vebComponent component to ehich the suppression profile to be checked for difference
	 * @return <code>true</code> if diffrence found in any of the component associated to the component parameter else returns <code>false</code>
	 */
	public boolean isFileDifferent(VeBComponent vebComponent){
		Set<VeBComponent> set = getVeBComponents(vebComponent);
		for (VeBComponent component : set) {
			String srcSafePath = SuppressionManager.getsrcSafePathDir(component);
			String localPath = SuppressionManager.getLocalPathDir(component);
			String fileName = SuppressionManager.getSuppressionFileName(component);
			String label = component.getSSLabel();
			File file = new File(localPath + fileName);
			// Components with no local profile file are skipped rather than counted as different.
			// The first difference ends the search.
			if(file.exists()){
				if(isFileDifferent(srcSafePath + fileName, localPath + fileName, label)){
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * This method is used to get the top elvel components from the active project
	 * @return return the set of top level veb components
	 */
	public Set<BaseVeBComponent> getTopVeBComponents(){
		Set<BaseVeBComponent> set = new HashSet<BaseVeBComponent>(); 
		VeBProject vebProject = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject(); 
		for (VeBComponent comp : vebProject.getComponents()) {
			// A top-level component is valid, has no owners, and has a module parent not found in
			// the project.
			if(comp.isValid() && comp.getOwners().size() == 0 && vebProject.findComponent(comp.getModuleParent()) == null)
			{
				set.add(comp);
			}
		}
		return set;
	}
	
	/**
	 * This method is used to find that the local verion of the file is different from the source safe verion of the file parameter
	 * @param vebComponents component set to ehich the suppression profile to be checked for difference
	 * @return <code>true</code> if diffrence found in any of the component associated to the component from the component set parameter else returns <code>false</code>
	 */
	public boolean isFileDifferent(Set<VeBComponent> vebComponents){
		for (VeBComponent veBComponent : vebComponents) {
			// Stops at the first component that differs.
			if(isFileDifferent(veBComponent)){
				return true;
			}
		}
		return false;
	}

	
}
