package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.base.BaseVeBProject;
import com.fennolio.veb.core.dsc.DSCProject;
import java.io.*;
import java.util.*;

public class VeBProject extends BaseVeBProject implements IVeBEclipseProject {

	public VeBProject() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> lstAddFile;

	public Vector<VeBComponent> lstRemoveFile;

	public Vector<VeBComponent> lstUpdateFile;

	public void addAllEntrydifferFileList(Map<String,String> p0) {
		throw new UnsupportedOperationException();
	}

	public void addComponent(VeBComponent p0) {
		throw new UnsupportedOperationException();
	}

	public boolean addDependencyError(String p0, ComponentDependency p1) {
		throw new UnsupportedOperationException();
	}

	public void addFile(VeBFile p0) {
		throw new UnsupportedOperationException();
	}

	public void addFileOverrides(String p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public void addFileToOriginal(VeBFile p0) {
		throw new UnsupportedOperationException();
	}

	public void addMissingComponent(VeBComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void addPlatformComponent(String p0) {
		throw new UnsupportedOperationException();
	}

	public void addtoMapbyPath(VeBComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void addVebFiletoMapbyPath(VeBFile p0) {
		throw new UnsupportedOperationException();
	}

	public boolean checkFileInFlavor(String p0, boolean p1) {
		throw new UnsupportedOperationException();
	}

	public boolean checkFileInFlavor(String p0, boolean p1, boolean p2) {
		throw new UnsupportedOperationException();
	}

	public boolean checkFileInPrivate(String p0) {
		throw new UnsupportedOperationException();
	}

	public boolean checkIfUnLabelledComp(Vector<String> p0) {
		throw new UnsupportedOperationException();
	}

	public boolean checkInOtherFlavor(Vector<VeBComponent> p0, Vector<BaseVeBComponent> p1, VeBFile p2) {
		throw new UnsupportedOperationException();
	}

	public void clearDependencyMaps() {
		throw new UnsupportedOperationException();
	}

	public StringBuffer compare(VeBProject p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public void createDSCProject() {
		throw new UnsupportedOperationException();
	}

	public void createSSParams(String p0, String p1, String p2, VeBComponent p3) {
		throw new UnsupportedOperationException();
	}

	public void destroy() {
		throw new UnsupportedOperationException();
	}

	public VeBComponent findComponent(String refName) {
		throw new UnsupportedOperationException();
	}

	public VeBComponent findComponentByName(String p0) {
		throw new UnsupportedOperationException();
	}

	public VeBComponent findComponentByPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public VeBComponent findComponentBySSPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public VeBFile findFile(String p0) {
		throw new UnsupportedOperationException();
	}

	public VeBFile findFileByPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public VeBFile findOriginalFileByPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public Map<String,String> getAlldifferFileList() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> getAvailableFlavorList(Object p0) {
		throw new UnsupportedOperationException();
	}

	public String getBoardFlavor() {
		throw new UnsupportedOperationException();
	}

	public String getBuild() {
		throw new UnsupportedOperationException();
	}

	public String getBuildAll() {
		throw new UnsupportedOperationException();
	}

	public String getBuildDir() {
		throw new UnsupportedOperationException();
	}

	public String getBuildLog() {
		throw new UnsupportedOperationException();
	}

	public String getCleanCmd() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> getComponents() {
		throw new UnsupportedOperationException();
	}

	public Hashtable<String,Vector<ComponentDependency>> getDependencyError() {
		throw new UnsupportedOperationException();
	}

	public boolean getDirty() {
		throw new UnsupportedOperationException();
	}

	public DSCProject getDSCProject() {
		throw new UnsupportedOperationException();
	}

	public Object getEclipseProject() {
		throw new UnsupportedOperationException();
	}

	public String getExecCmdLine() {
		throw new UnsupportedOperationException();
	}

	public Object getFileFromComponent(VeBComponent p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBFile> getFiles() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> getFlavorComponents() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsRemote() {
		throw new UnsupportedOperationException();
	}

	public String getLibPath() {
		throw new UnsupportedOperationException();
	}

	public VeBComponent getMainCIF() {
		throw new UnsupportedOperationException();
	}

	public Vector<Object> getMessingFiles() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> getMissingComponents() {
		throw new UnsupportedOperationException();
	}

	public LinkedHashMap<Object,Vector<Object>> getMissingFiles() {
		throw new UnsupportedOperationException();
	}

	public String getModuleBuildDir() {
		throw new UnsupportedOperationException();
	}

	public String getName() {
		throw new UnsupportedOperationException();
	}

	public boolean getOriginalPath() {
		throw new UnsupportedOperationException();
	}

	public HashMap<String,ArrayList<String>> getOverrides() {
		throw new UnsupportedOperationException();
	}

	public Vector<String> getPlatformComponents() {
		throw new UnsupportedOperationException();
	}

	public String getProjectFileLocation() {
		throw new UnsupportedOperationException();
	}

	public String getProjectType() {
		throw new UnsupportedOperationException();
	}

	public String getProjLocation() {
		throw new UnsupportedOperationException();
	}

	public String getSBase() {
		throw new UnsupportedOperationException();
	}

	public void getSDLFiles(VeBComponent p0, Vector<SDLModel> p1, boolean p2) {
		throw new UnsupportedOperationException();
	}

	public String getSourceControl() {
		throw new UnsupportedOperationException();
	}

	public String getSsDBPath() {
		throw new UnsupportedOperationException();
	}

	public int getSSFileStatus(String p0) {
		throw new UnsupportedOperationException();
	}

	public String getSsLabel() {
		throw new UnsupportedOperationException();
	}

	public String getSsProjPath() {
		throw new UnsupportedOperationException();
	}

	public int getSSStatus() {
		throw new UnsupportedOperationException();
	}

	public Hashtable<String,Vector<ComponentDependency>> getValidationDependencyTable() {
		throw new UnsupportedOperationException();
	}

	public String getVersion() {
		throw new UnsupportedOperationException();
	}

	public VeBComponent getWorkingComponent() {
		throw new UnsupportedOperationException();
	}

	public int hasFlavorComponents() {
		throw new UnsupportedOperationException();
	}

	public void initComponents(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void initializeDependencyMaps() {
		throw new UnsupportedOperationException();
	}

	public boolean isFileAvailable(String p0) {
		throw new UnsupportedOperationException();
	}

	public boolean isFileInPrivateComponent(Object p0) {
		throw new UnsupportedOperationException();
	}

	public boolean isSetActiveConfiguration() {
		throw new UnsupportedOperationException();
	}

	public boolean isUnderSrcControl() {
		throw new UnsupportedOperationException();
	}

	public void makeAllPrivate() {
		throw new UnsupportedOperationException();
	}

	public static void parseSSAttr(String ssParams, VeBComponent target) {
		throw new UnsupportedOperationException();
	}

	public static void parseSSAttr(String ssParams, VeBProject target) {
		throw new UnsupportedOperationException();
	}

	public void removeComponent(VeBComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void removeFromMapbyPath(VeBComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void removeMissingFiles(Object p0, Object p1) {
		throw new UnsupportedOperationException();
	}

	public void removePlatformComponent(String p0) {
		throw new UnsupportedOperationException();
	}

	public void removeVebFileFromMapbyPath(VeBFile p0) {
		throw new UnsupportedOperationException();
	}

	public void resetWorkCIF() {
		throw new UnsupportedOperationException();
	}

	public boolean save() {
		throw new UnsupportedOperationException();
	}

	public void saveWorkCIF(VeBComponent p0, String p1, String p2) {
		throw new UnsupportedOperationException();
	}

	public String seachFileInComponent(String p0, String p1, String p2, String p3) {
		throw new UnsupportedOperationException();
	}

	public void setBuild(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setBuildAll(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setCheckMissingFiles(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setCleanCmd(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setDirty(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setEclipseProject(Object p) {
		throw new UnsupportedOperationException();
	}

	public void setFileName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setModuleBuildDir(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setProjectFileLocation(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setProjectType(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setProjLocation(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSetActiveConfiguration(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setSourceControl(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSsDBPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSsLabel(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSsProjPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSStatus(int p0) {
		throw new UnsupportedOperationException();
	}

	public void setVebDirty(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setVersion(String v) {
		throw new UnsupportedOperationException();
	}

	public static String truncateRecursiveSlash(String p0) {
		throw new UnsupportedOperationException();
	}

	public void updateModuleParent(String oldParent, String newParent, VeBComponent c) {
		throw new UnsupportedOperationException();
	}

	public Object getCProject() {
		throw new UnsupportedOperationException();
	}
}
