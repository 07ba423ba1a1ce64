package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;

import java.util.Vector;

/**
 * Plain mutable holder for the show-history dialog's settings. Nothing is validated, and the
 * vectors and objects are stored and returned as the same references, not copies.
 */
public class ShowHistDialogAttr {
	private String vebFile = null;
	private boolean project;
	private String title;
	private String currLabel;
	private int type;
	private int selHistory;
	private SrcSafeObject srcSafeObject =null; 
	private SSCmdTarget ssCmdTarget = null;
	private String file = null;
	private Vector<SSHistory> hisList;
	private Vector<AddToSSRec> rollbackFiles;
	private boolean rollback;
	private int nodeType;
	private VeBComponent selComponent;
	/**the fully qualified path of the selected file*/
	private String selFile;
	private String tempDir;
	/**The name of the file selected*/
	private String fileName;
	
	public void setNodeType(int nodeType){
		this.nodeType = nodeType;
	}
	
	public int getNodeType(){
		return this.nodeType;
	}

	/**
	 * The component of the cif file which was selected. In case no files 
	 * were selected, then this is NULL.
	 * @param comp
	 */
	public void setSelectedComponent(VeBComponent comp){
		this.selComponent = comp;
	}
	
	public VeBComponent getSelectedComponent(){
		return this.selComponent;
	}
	
	/**
	 * Sets the selected file into  the attribute.
	 * @param file
	 */
	public void setSelectedFile(String file){
		// fileName keeps the leading separator, because substring starts at the last separator:
		// "a/b/c.txt" gives "/c.txt". "/" is checked before "\".
		fileName = file;
		if(file!=null){
			// A path with no separator gives the path itself as fileName, and a null path gives
			// a null fileName. selFile is still replaced.
			if(file.contains("/")){
				fileName = file.substring(file.lastIndexOf("/"));
			} else if(file.contains("\\")){
				fileName = file.substring(file.lastIndexOf("\\"));
			}
		}
		selFile = file;
	}
	
	/**
	 * Returns the fully qualified path of the selected file in the cif file
	 * @return
	 */
	public String getSelectedFile(){
		return selFile;
	}
	
	/**
	 * The name of the file selected in the cif file
	 * @return
	 */
	public String getSelectedFileName(){
		return this.fileName;
	}
	
	public void setTempDir(String tmpDir){
		this.tempDir = tmpDir;
	}
	
	public String getTempDir(){
		return this.tempDir;
	}
	
	public void setFile(String file) {
		this.file = file;
	}
	
	public void setProject(boolean b) {
		this.project = b;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType(){
		return this.type;
	}
	
	public void setCurrLabel(String currLabel) {
		this.currLabel = currLabel;
	}
	
	public String getCurrLabel() {
		return this.currLabel;
	}
	
	public void setSelHistory(int selHistory) {
		this.selHistory = selHistory;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setVeBFile(String vebFile){
		this.vebFile = vebFile;
	}
	
	/**
	 * The caller's vector is stored itself, so later changes made through either reference are
	 * seen by both.
	 */
	public void setHistoryList(Vector<SSHistory> hisList) {
		this.hisList = hisList;
	}
	
	public Vector<SSHistory> getHistoryList() {
		return this.hisList;
	}
	
	/**
	 * Stored as given, like the history list.
	 */
	public void setRollbackFilesList(Vector<AddToSSRec> rollbackFiles) {
		this.rollbackFiles = rollbackFiles;
	}
	
	public Vector<AddToSSRec> getRollbackFilesList() {
		return this.rollbackFiles;
	}
	
	public int getSelHistory(){
		return this.selHistory;
	}
	
	public boolean getRollback() {
		return this.rollback;
	}
	
	public void setRollback(boolean rollback) {
		this.rollback = rollback;
	}
	
	public String getFile() {
		return this.file;
	}
	
	/**
	 * @return the srcSafeObject
	 */
	public SrcSafeObject getSrcSafeObject() {
		return srcSafeObject;
	}

	/**
	 * @param srcsafeObject the srcSafeObject to set
	 */
	public void setSrcSafeObject(SrcSafeObject srcsafeObject) {
		this.srcSafeObject = srcsafeObject;
	}

	/**
	 * @return the ssCmdTarget
	 */
	public SSCmdTarget getSSCmdTarget() {
		return ssCmdTarget;
	}

	/**
	 * @param ssCmdTarget the ssCmdTarget to set
	 */
	public void setSSCmdTarget(SSCmdTarget ssCmdTarget) {
		this.ssCmdTarget = ssCmdTarget;
	}

}
