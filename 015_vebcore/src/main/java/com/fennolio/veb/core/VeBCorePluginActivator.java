package com.fennolio.veb.core;

import java.io.*;
import java.util.*;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class VeBCorePluginActivator extends AbstractUIPlugin {

	public IVeBEclipseProject getActiveProject() {
		throw new UnsupportedOperationException();
	}

	public static VeBCorePluginActivator getDefault() {
		throw new UnsupportedOperationException();
	}

	public boolean isSaveEditor() {
		throw new UnsupportedOperationException();
	}

	public void logPluginError(Throwable e) {
		throw new UnsupportedOperationException();
	}

	public void setActiveProject(IVeBEclipseProject p) {
		throw new UnsupportedOperationException();
	}

	public void setReloadSDL(boolean p0) {
		throw new UnsupportedOperationException();
	}
}
