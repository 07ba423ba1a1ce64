package com.fennolio.veb.core.dsc;

import com.fennolio.veb.core.IVeBEclipseProject;
import java.io.*;
import java.util.*;

public class DSCProject implements IVeBEclipseProject {

	public void addDscFiletoMapbyPath(DSCFile p0) {
		throw new UnsupportedOperationException();
	}

	public DSCFile findFile(String p0) {
		throw new UnsupportedOperationException();
	}

	public DSCFile findFileByPath(String p0) {
		throw new UnsupportedOperationException();
	}

	public DSCComponent getComponent(String p0) {
		throw new UnsupportedOperationException();
	}

	public Vector<DSCComponent> getComponents() {
		throw new UnsupportedOperationException();
	}

	public Object getEclipseProject() {
		throw new UnsupportedOperationException();
	}

	public DSCFile getFile(String p0) {
		throw new UnsupportedOperationException();
	}

	public Vector<DSCFile> getFiles() {
		throw new UnsupportedOperationException();
	}

	public String getFullPath() {
		throw new UnsupportedOperationException();
	}

	public String getPath() {
		throw new UnsupportedOperationException();
	}

	public String getProjLocation() {
		throw new UnsupportedOperationException();
	}

	public void removeComponent(DSCComponent p0, int p1, Object p2) {
		throw new UnsupportedOperationException();
	}

	public void removeDscFileFromMapbyPath(DSCFile p0) {
		throw new UnsupportedOperationException();
	}

	public void setProjLocation(String p0) {
		throw new UnsupportedOperationException();
	}

	public String getBuildLog() {
		throw new UnsupportedOperationException();
	}

	public Object getCProject() {
		throw new UnsupportedOperationException();
	}
}
