package com.fennolio.veb.core;

import java.io.*;
import java.util.*;
import org.eclipse.ui.IWorkbenchWindow;

public class VeBLogger {

	public void addLogger(String p0) {
		throw new UnsupportedOperationException();
	}

	public static VeBLogger getInstance() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsIDE() {
		throw new UnsupportedOperationException();
	}

	public void log(String p0) {
		throw new UnsupportedOperationException();
	}

	public void log(java.util.logging.Level p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public void removeLogger() {
		throw new UnsupportedOperationException();
	}

	public void setIsIDE(boolean p0) {
		throw new UnsupportedOperationException();
	}

	public void setWindow(IWorkbenchWindow p0) {
		throw new UnsupportedOperationException();
	}
}
