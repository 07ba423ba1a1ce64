package com.fennolio.veb.core.dsc;

import com.fennolio.veb.core.base.BaseDSCComponent;
import java.io.*;
import java.util.*;
import org.eclipse.core.runtime.IAdaptable;

public class DSCComponent extends BaseDSCComponent implements IAdaptable {

	public void destory() {
		throw new UnsupportedOperationException();
	}

	public Object findFile(String p0) {
		throw new UnsupportedOperationException();
	}

	public <T> T getAdapter(Class<T> c) {
		throw new UnsupportedOperationException();
	}

	public Vector<DSCFile> getBinaryFiles() {
		throw new UnsupportedOperationException();
	}

	public DSCProject getDSCProject() {
		throw new UnsupportedOperationException();
	}

	public FileGroup getFileGroup(DSCFile p0) {
		throw new UnsupportedOperationException();
	}

	public Vector<FileGroup> getFileGroups() {
		throw new UnsupportedOperationException();
	}

	public String getFileName() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsPrivate() {
		throw new UnsupportedOperationException();
	}

	public String getLocalRoot() {
		throw new UnsupportedOperationException();
	}

	public String getName() {
		throw new UnsupportedOperationException();
	}

	public Vector<Object> getParentNodes() {
		throw new UnsupportedOperationException();
	}

	public String getPath() {
		throw new UnsupportedOperationException();
	}

	public Vector<DSCFile> getSourceFiles() {
		throw new UnsupportedOperationException();
	}

	public int getSSStatus() {
		throw new UnsupportedOperationException();
	}

	public void load(DSCProject p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public void save() {
		throw new UnsupportedOperationException();
	}

	public void setActiveStatus(boolean p0) {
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

	public void setLocalRoot(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSStatus(int p0) {
		throw new UnsupportedOperationException();
	}
}
