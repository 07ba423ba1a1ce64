package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBComponent;
import java.io.*;
import java.util.*;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

public class VeBFile implements IAdaptable {

	public VeBFile() {
		throw new UnsupportedOperationException();
	}

	public void addToCompOrgPathMap(VeBComponent p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public <T> T getAdapter(Class<T> c) {
		throw new UnsupportedOperationException();
	}

	public IResource getFileAsResource(IProject p) {
		throw new UnsupportedOperationException();
	}

	public String getFileName() {
		throw new UnsupportedOperationException();
	}

	public String getFileType() {
		throw new UnsupportedOperationException();
	}

	public String getFullPath() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsPrivate() {
		throw new UnsupportedOperationException();
	}

	public String getOverridenFilePath() {
		throw new UnsupportedOperationException();
	}

	public Vector<BaseVeBComponent> getOwners() {
		throw new UnsupportedOperationException();
	}

	public String getRelativePath() {
		throw new UnsupportedOperationException();
	}

	public int getSSStatus() {
		throw new UnsupportedOperationException();
	}

	public VeBProject getVebProject() {
		throw new UnsupportedOperationException();
	}

	public void load(String p0, VeBProject p1) {
		throw new UnsupportedOperationException();
	}

	public void setFile(IFile p0) {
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

	public void setIsReadOnly(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setOverridenFilePath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSStatus(int p0) {
		throw new UnsupportedOperationException();
	}

	public void setVebProject(VeBProject p0) {
		throw new UnsupportedOperationException();
	}
}
