package com.fennolio.veb.core.dsc;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.base.BaseDSCComponent;
import java.util.*;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

/**
 * An EDK module (.inf) listed by a VeB component: its source files, binary files and file groups.
 * A file shared with other modules is one DSCFile with several owners (see DSCProject).
 */
public class DSCComponent extends BaseDSCComponent implements IAdaptable {

	private String fileName;

	private String name;

	private String localRoot;

	private int ssStatus;

	private boolean activeStatus;

	private boolean isDirty;

	private DSCProject dscProject;

	private Vector<DSCFile> sourceFiles = new Vector<DSCFile>();

	private Vector<DSCFile> binaryFiles = new Vector<DSCFile>();

	private Vector<FileGroup> fileGroups = new Vector<FileGroup>();

	private Vector<Object> parentNodes = new Vector<Object>();

	public DSCComponent(VeBComponent vebComponent) {
		this.vebComponent = vebComponent;
	}

	/**
	 * Undoes a load: the module leaves its DSC project, which drops the files no other module
	 * lists, and its file lists are emptied. load(project, path) fills it again.
	 */
	public void destory() {
		if (dscProject != null) {
			dscProject.removeComponent(this, 0, null);
		}
		sourceFiles.removeAllElements();
		binaryFiles.removeAllElements();
		fileGroups.removeAllElements();
		dscProject = null;
	}

	/**
	 * The source or binary file of that name (case ignored), or null. Files of the file groups are
	 * not searched.
	 */
	public Object findFile(String p0) {
		for (DSCFile file : sourceFiles) {
			if (file.getFileName().equalsIgnoreCase(p0))
				return file;
		}
		for (DSCFile file : binaryFiles) {
			if (file.getFileName().equalsIgnoreCase(p0))
				return file;
		}
		return null;
	}

	/** IFile and IResource give the workspace file of the .inf, or null. */
	public <T> T getAdapter(Class<T> c) {
		if (c == IFile.class || c == IResource.class) {
			return c.cast(DSCFile.findWorkspaceFile(fullPath, null));
		}
		return null;
	}

	/** The live list of binary files. */
	public Vector<DSCFile> getBinaryFiles() {
		return binaryFiles;
	}

	public DSCProject getDSCProject() {
		return dscProject;
	}

	/** The group whose entries hold the file, or null when no group lists it. */
	public FileGroup getFileGroup(DSCFile p0) {
		for (FileGroup group : fileGroups) {
			if (group.getObjects().contains(p0))
				return group;
		}
		return null;
	}

	/** The live list of file groups. */
	public Vector<FileGroup> getFileGroups() {
		return fileGroups;
	}

	/** The .inf file name. */
	public String getFileName() {
		return fileName;
	}

	/** A module is private when the VeB component that lists it is. */
	public boolean getIsPrivate() {
		return vebComponent != null && vebComponent.getIsPrivate();
	}

	/** The folder of the .inf relative to the download location, e.g. "Mod\". */
	public String getLocalRoot() {
		return localRoot;
	}

	/** The module name. */
	public String getName() {
		return name;
	}

	/**
	 * The tree nodes above the module: an Integer for its section (0 Components, 1 Libraries,
	 * 2 LibraryClasses), then a ModuleGroup when it belongs to one.
	 */
	public Vector<Object> getParentNodes() {
		return parentNodes;
	}

	/** The folder of the .inf. */
	public String getPath() {
		return VeBComponent.getPath(fullPath);
	}

	/** The live list of source files. */
	public Vector<DSCFile> getSourceFiles() {
		return sourceFiles;
	}

	public int getSSStatus() {
		return ssStatus;
	}

	public void load(DSCProject p0, String p1) {
		throw new UnsupportedOperationException();
	}

	public void save() {
		throw new UnsupportedOperationException();
	}

	public void setActiveStatus(boolean p0) {
		activeStatus = p0;
	}

	public void setFileName(String p0) {
		fileName = p0;
	}

	public void setFullPath(String p0) {
		fullPath = p0;
	}

	public void setIsDirty(boolean p0) {
		isDirty = p0;
	}

	public void setLocalRoot(String p0) {
		localRoot = p0;
	}

	public void setSSStatus(int p0) {
		ssStatus = p0;
	}

	/** Set when the module joins a DSC project (DSCProject.addComponent). */
	void setDSCProject(DSCProject project) {
		dscProject = project;
	}

	/** Every file the module lists: source files, binary files and the files of groups 3 and 4. */
	Vector<DSCFile> getAllFiles() {
		Vector<DSCFile> files = new Vector<DSCFile>(sourceFiles);
		files.addAll(binaryFiles);
		for (FileGroup group : fileGroups) {
			if (group.holdsFiles()) {
				for (Object obj : group.getObjects())
					files.add((DSCFile) obj);
			}
		}
		return files;
	}

	/** Two modules are equal when they have the same .inf path and VeB component. */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DSCComponent))
			return false;
		DSCComponent other = (DSCComponent) obj;
		return Objects.equals(fullPath, other.fullPath) && Objects.equals(vebComponent, other.vebComponent);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(fullPath);
	}
}
