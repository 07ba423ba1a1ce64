package com.fennolio.veb.core.base;

import com.fennolio.veb.core.ComponentDependency;
import java.io.*;
import java.util.*;

public class BaseVeBComponent {

	public String getCategory() {
		throw new UnsupportedOperationException();
	}

	public String getDir() {
		throw new UnsupportedOperationException();
	}

	public String getFileName() {
		throw new UnsupportedOperationException();
	}

	public String getFullPath() {
		throw new UnsupportedOperationException();
	}

	public Vector<ComponentDependency> getIncompatibleDependencies() {
		throw new UnsupportedOperationException();
	}

	public boolean getIsPrivate() {
		throw new UnsupportedOperationException();
	}

	public Vector<ComponentDependency> getMandatoryDependencies() {
		throw new UnsupportedOperationException();
	}

	public String getName() {
		throw new UnsupportedOperationException();
	}

	public Vector<ComponentDependency> getOptionalDependencies() {
		throw new UnsupportedOperationException();
	}

	public String getRefName() {
		throw new UnsupportedOperationException();
	}

	public static String getRelativePath(String basePath, String fullPath) {
		throw new UnsupportedOperationException();
	}

	public String getSSBase() {
		throw new UnsupportedOperationException();
	}

	public String getSSLabel() {
		throw new UnsupportedOperationException();
	}

	public String getSSPath() {
		throw new UnsupportedOperationException();
	}

	public Vector<? extends BaseVeBComponent> getOwners() {
		throw new UnsupportedOperationException();
	}

	public BaseVeBProject getVebProject() {
		throw new UnsupportedOperationException();
	}
}
