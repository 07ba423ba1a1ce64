package com.fennolio.veb.core.base;

import com.fennolio.veb.core.ComponentDependency;
import java.io.*;
import java.util.*;

/**
 * The part of a VeB component (.cif) that the command-line tools read: its attributes, its
 * source-control location, its dependencies and the components that list it in their [parts].
 * No Eclipse type is used here. The fields are protected so that BaseVeBProject (same package)
 * can fill plain objects when it loads a project headless; equality is identity.
 */
public class BaseVeBComponent {

	protected String name;

	protected String refName;

	protected String category = "";

	protected String fileName;

	/** Full path of the .cif file. */
	protected String fullPath;

	/** Folder of the .cif file. */
	protected String dir;

	protected boolean isPrivate;

	protected String ssBase;

	protected String ssPath;

	protected String ssLabel;

	/** The components that list this one as a sub-component. */
	protected Vector<BaseVeBComponent> owners = new Vector<BaseVeBComponent>();

	protected Vector<ComponentDependency> mandatoryDependencies = new Vector<ComponentDependency>();

	protected Vector<ComponentDependency> optionalDependencies = new Vector<ComponentDependency>();

	protected Vector<ComponentDependency> incompatibleDependencies = new Vector<ComponentDependency>();

	protected BaseVeBProject vebProject;

	public String getCategory() {
		return category;
	}

	public String getDir() {
		return dir;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFullPath() {
		return fullPath;
	}

	/** The live list of incompatible dependencies. */
	public Vector<ComponentDependency> getIncompatibleDependencies() {
		return incompatibleDependencies;
	}

	public boolean getIsPrivate() {
		return isPrivate;
	}

	/** The live list of mandatory dependencies. */
	public Vector<ComponentDependency> getMandatoryDependencies() {
		return mandatoryDependencies;
	}

	public String getName() {
		return name;
	}

	/** The live list of optional dependencies. */
	public Vector<ComponentDependency> getOptionalDependencies() {
		return optionalDependencies;
	}

	public String getRefName() {
		return refName;
	}

	/**
	 * The path of fullPath seen from the folder basePath, with File.separator between the parts.
	 * Both '/' and '\' separate, a trailing separator of either path does not count, and on Windows
	 * names are compared ignoring case. A path outside basePath climbs with "..":
	 * ("C:\p\", "C:\p\Mod\a.c") gives "Mod\a.c", ("C:\p\Mod", "C:\p\Lib\b.c") gives
	 * "..\Lib\b.c", and equal folders give "". With an empty or null basePath, or when the two
	 * paths have no first part in common (another drive), fullPath comes back unchanged; a null
	 * fullPath gives null.
	 */
	public static String getRelativePath(String basePath, String fullPath) {
		if (fullPath == null)
			return null;
		if (basePath == null || basePath.isEmpty())
			return fullPath;
		String[] base = basePath.split("[/\\\\]+");
		String[] full = fullPath.split("[/\\\\]+");
		int common = 0;
		while (common < base.length && common < full.length && sameName(base[common], full[common]))
			common++;
		if (common == 0)
			return fullPath;
		StringBuilder relPath = new StringBuilder();
		for (int i = common; i < base.length; i++) {
			relPath.append("..").append(File.separator);
		}
		for (int i = common; i < full.length; i++) {
			relPath.append(full[i]);
			if (i < full.length - 1)
				relPath.append(File.separator);
		}
		// Only ".." parts: drop the separator after the last one.
		if (common == full.length && relPath.length() > 0)
			relPath.setLength(relPath.length() - File.separator.length());
		return relPath.toString();
	}

	/** File names match ignoring case on Windows and exactly elsewhere. */
	private static boolean sameName(String a, String b) {
		return File.separatorChar == '\\' ? a.equalsIgnoreCase(b) : a.equals(b);
	}

	public String getSSBase() {
		return ssBase;
	}

	public String getSSLabel() {
		return ssLabel;
	}

	public String getSSPath() {
		return ssPath;
	}

	/** The live list of the components that list this one in their [parts]. */
	public Vector<? extends BaseVeBComponent> getOwners() {
		return owners;
	}

	public BaseVeBProject getVebProject() {
		return vebProject;
	}
}
