/*
 * Refreshes the status of items that lie relative to a local root folder. For a VeBFile,
 * DSCComponent or DSCFile, relativeCheckAndSetStatus turns the item's full path into a path
 * relative to localRootDir and, only when that path contains "..", asks the SrcSafeObject for its
 * status and writes it back to the item. Other object types and paths without ".." are left
 * unchanged.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;

public class RelativeCheckSSStatus {
	private SrcSafeObject srcSafeObj;
	/**
	 * Starts as the empty string, so set it with setLocalRootDir before checking items.
	 */
	private String localRootDir = "";
	
	public RelativeCheckSSStatus(SrcSafeObject ssObj)
	{
		srcSafeObj = ssObj;
	}
	
	public void setLocalRootDir(String localRootDir)
	{
		this.localRootDir = localRootDir;
	}
	
	public String getLocalRootDir()
	{
		return localRootDir;
	}
	
	public void relativeCheckAndSetStatus(Object object)
	{
		// An item is updated only after a query, so this default is never written to any item.
		int ssStatus = 1; //Assume it is available.
		
		//Get the object status
		if(object instanceof VeBFile)	
		{
			VeBFile vebFile = (VeBFile)object;
			
			String fileFullPath = vebFile.getFullPath();
			fileFullPath = VeBComponent.getRelativePath(localRootDir, fileFullPath);
			
			if(fileFullPath.contains("..")) {
				//True relative path, so query its SSStatus.
				ssStatus = srcSafeObj.getSSStatus(fileFullPath);
				vebFile.setSSStatus(ssStatus);
			}
		} else if(object instanceof DSCComponent) {
			
			DSCComponent dscComponent = (DSCComponent)object;
			
			String fileFullPath = dscComponent.getFullPath();
			fileFullPath = VeBComponent.getRelativePath(localRootDir, fileFullPath);
			
			if(fileFullPath.contains("..")) {
				//True relative path, so query its SSStatus.
				ssStatus = srcSafeObj.getSSStatus(fileFullPath);
				dscComponent.setSSStatus(ssStatus);
			}
		} else if(object instanceof DSCFile) {
			
			DSCFile dscFile = (DSCFile)object;
			
			String fileFullPath = dscFile.getFullPath();
			fileFullPath = VeBComponent.getRelativePath(localRootDir, fileFullPath);
			
			if(fileFullPath.contains("..")) {
				//True relative path, so query its SSStatus.
				ssStatus = srcSafeObj.getSSStatus(fileFullPath);
				dscFile.setSSStatus(ssStatus);
			}
		}
	}
}
