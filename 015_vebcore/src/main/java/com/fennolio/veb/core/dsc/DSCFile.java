package com.fennolio.veb.core.dsc;

import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseDSCFile;
import java.io.*;
import java.util.*;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

public class DSCFile extends BaseDSCFile implements IAdaptable {

	public <T> T getAdapter(Class<T> c) {
		throw new UnsupportedOperationException();
	}

	public IFile getFile() {
		throw new UnsupportedOperationException();
	}

	public IResource getFileAsResource(IProject p) {
		throw new UnsupportedOperationException();
	}

	public String getFileName() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsPrivate() {
		throw new UnsupportedOperationException();
	}

	public String getMacroFilePath() {
		throw new UnsupportedOperationException();
	}

	public Vector<BaseDSCComponent> getOwners() {
		throw new UnsupportedOperationException();
	}

	public String getRelativePath() {
		throw new UnsupportedOperationException();
	}

	public int getSSStatus() {
		throw new UnsupportedOperationException();
	}

	public void setFileName(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setFullPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public void setIsPrivate(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setSSStatus(int p0) {
		throw new UnsupportedOperationException();
	}
}
