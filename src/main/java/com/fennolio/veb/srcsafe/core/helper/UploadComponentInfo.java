/*
 * Holds the upload settings for one VeBComponent: target database, target directory, label and
 * four flags. Two instances are equal when their components' reference names match ignoring case,
 * and hashCode folds case the same way, so instances can be keyed by component in hash-based
 * collections.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBComponent;

/**
 * This class will hold the information of the component that needs to be uploaded 
 * to the repository.
 *
 */
public class UploadComponentInfo 
{
	/**
	 * Starts with an empty target database, path and label, with action, changePath and addSource
	 * on and srcCtrl off.
	 */
	public UploadComponentInfo(VeBComponent component)
	{
		targetDb = "";
		targetPath = "";
		ssLabel = "";
		vebComponent = component;
		action = true;
		changePath = true;
		srcCtrl = false;
		addSource = true;
	}
	
	/**
	 * Only the component, action and label are set here; targetDb and targetPath stay null, and
	 * changePath, srcCtrl and addSource stay false.
	 */
	public UploadComponentInfo(VeBComponent component, boolean action, String label)
	{
		vebComponent = component;
		this.action = action;
		ssLabel = label;
	}
	/**
	 * Copies every setting except the component, so this instance keeps its own VeBComponent.
	 */
	public void Copy(UploadComponentInfo compInfo)
	{
		action = compInfo.action;
		changePath = compInfo.changePath;
		srcCtrl = compInfo.srcCtrl;
		addSource = compInfo.addSource;
		targetDb = compInfo.targetDb;
		ssLabel = compInfo.ssLabel;
		targetPath = compInfo.targetPath;
	}
	
	public String getTargetDb() {
		return targetDb;
	}
	public void setTargetDb(String targetDb) {
		this.targetDb = targetDb;
	}
	public String getTargetPath() {
		return targetPath;
	}
	public void setTargetPath(String targetPath) {
		this.targetPath = targetPath;
	}
	public VeBComponent getVeBComponent() {
		return vebComponent;
	}
	public void setVeBComponent(VeBComponent vebComponent) {
		this.vebComponent = vebComponent;
	}
	public void setChangePath(boolean changePath) {
		this.changePath = changePath;
	}
	
	public boolean getChangePath() {
		return changePath;
	}
	
	public void setAddSource(boolean addSource) {
		this.addSource = addSource;
	}
	
	public boolean getAddSource() {
		return this.addSource;
	}
	public void setAction(boolean action) {
		this.action = action;
	}
	/**
	 * @return the action
	 */
	public boolean getAction() {
		return action;
	}
	
	public void setSrcCtrl(boolean srcCtrl) {
		this.srcCtrl = srcCtrl;
	}
	
	public boolean getSrcCtrl() {
		return this.srcCtrl;
	}
	
	public void setSSLabel(String ssLabel) {
		this.ssLabel = ssLabel;
	}
	
	public String getSSLabel() {
		return this.ssLabel;
	}
	
	@Override
	public boolean equals(Object compareComponent){
		boolean status = false;
		UploadComponentInfo upComp = (UploadComponentInfo)compareComponent;
		if(upComp.getVeBComponent().getRefName().equalsIgnoreCase(this.getVeBComponent().getRefName())){
			status = true;
		}
		return status;
	}

	@Override
	public int hashCode(){
		// Each character is upper-cased and then lower-cased before hashing, so names that are
		// equal under equalsIgnoreCase get the same hash; for example "Ab", "AB" and "ab" all give
		// 31*97+98 = 3105.
		String refName = this.getVeBComponent().getRefName();
		int hash = 0;
		for(int i = 0; i < refName.length(); i++){
			hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(refName.charAt(i)));
		}
		return hash;
	}

	private VeBComponent vebComponent;
	private boolean action;
	private boolean changePath;
	private boolean srcCtrl;
	private boolean addSource;
	private String targetDb;
	private String targetPath;//the complete dir where the components need to be uploaded 
	private String ssLabel;
}
