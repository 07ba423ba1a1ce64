package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import java.io.*;
import java.util.*;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

public class VeBComponent extends BaseVeBComponent implements Comparable<VeBComponent>, IAdaptable {

	public VeBComponent() {
		throw new UnsupportedOperationException();
	}

	public void addDSCComponent(DSCComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void addFile(VeBFile p0) {
		throw new UnsupportedOperationException();
	}

	public void addSubComponent(VeBComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void addtoMapbyPath(DSCComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void checkforMissingFiles(VeBProject p0) {
		throw new UnsupportedOperationException();
	}

	public void createSSParams() {
		throw new UnsupportedOperationException();
	}

	public void destroy() {
		throw new UnsupportedOperationException();
	}

	public boolean equals(Object o) {
		throw new UnsupportedOperationException();
	}

	public Object findFile(String p0) {
		throw new UnsupportedOperationException();
	}

	public boolean getActiveStatus() {
		throw new UnsupportedOperationException();
	}

	public <T> T getAdapter(Class<T> c) {
		throw new UnsupportedOperationException();
	}

	public IResource getComponentAsResource(IProject p) {
		throw new UnsupportedOperationException();
	}

	public DSCComponent getDSCComponent(String p0) {
		throw new UnsupportedOperationException();
	}

	public DSCComponent getDSCComponentByName(String p0) {
		throw new UnsupportedOperationException();
	}

	public Vector<DSCComponent> getDSCComponents() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBFile> getFiles() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsOrphan() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsWorking() {
		throw new UnsupportedOperationException();
	}

	public String getLocalPath() {
		throw new UnsupportedOperationException();
	}

	public String getLocalRoot() {
		throw new UnsupportedOperationException();
	}

	public String getModuleParent() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> getOrphanComponentList() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> getOwners() {
		throw new UnsupportedOperationException();
	}

	public static String getPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public String getRootDir() {
		throw new UnsupportedOperationException();
	}

	public Vector<String> getSDLFiles() {
		throw new UnsupportedOperationException();
	}

	public String getSSFullPath() {
		throw new UnsupportedOperationException();
	}

	public int getSSStatus() {
		throw new UnsupportedOperationException();
	}

	public Vector<String> getSubComponentNames() {
		throw new UnsupportedOperationException();
	}

	public Vector<VeBComponent> getSubComponents() {
		throw new UnsupportedOperationException();
	}

	public VeBProject getVebProject() {
		throw new UnsupportedOperationException();
	}

	public boolean isBoardFlavor() {
		throw new UnsupportedOperationException();
	}

	public boolean isPlatform() {
		throw new UnsupportedOperationException();
	}

	public boolean isPrivateOrWorking() {
		throw new UnsupportedOperationException();
	}

	public boolean isValid() {
		throw new UnsupportedOperationException();
	}

	public boolean load(String p0, String p1, VeBProject p2, boolean p3) {
		throw new UnsupportedOperationException();
	}

	public void removeAllDSCComponents() {
		throw new UnsupportedOperationException();
	}

	public boolean removeComponent() {
		throw new UnsupportedOperationException();
	}

	public void removeFromMapbyPath(DSCComponent p0) {
		throw new UnsupportedOperationException();
	}

	public void removeIncompatibleDependency() {
		throw new UnsupportedOperationException();
	}

	public void removeMandatoryDependency() {
		throw new UnsupportedOperationException();
	}

	public void removeNonPrivateFiles() {
		throw new UnsupportedOperationException();
	}

	public void removeOptionalDependency() {
		throw new UnsupportedOperationException();
	}

	public void save() {
		throw new UnsupportedOperationException();
	}

	public void setActiveStatus(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setCategory(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setChanged(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setDir(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setFileName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setFullPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setIsDirty(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setIsOrphan(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setIsPrivate(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setIsSubComponent(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setIsWorking(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setLocalPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setModuleParent(String p) {
		throw new UnsupportedOperationException();
	}

	public void setName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setPlatform(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setRefName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setRootDir(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSBase(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSFullPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSLabel(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSStatus(int p0) {
		throw new UnsupportedOperationException();
	}

	public void setVebProject(VeBProject p0) {
		throw new UnsupportedOperationException();
	}

	public void stripDependencies(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public int compareTo(VeBComponent o) {
		throw new UnsupportedOperationException();
	}

	public int hashCode() {
		throw new UnsupportedOperationException();
	}
}
