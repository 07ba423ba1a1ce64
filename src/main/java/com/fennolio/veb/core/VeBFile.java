package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBComponent;
import java.io.*;
import java.util.*;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A file listed in the [files] of one or more components (.cif). The project keeps one object per
 * path, so a file listed by several components has each of them as an owner
 * (VeBComponent.addFile adds it). Equality is identity.
 */
public class VeBFile implements IAdaptable {

	private String fileName;

	private String fullPath;

	private VeBProject vebProject;

	/** The workspace file, found on first use; setFile(null) forgets it after a rename. */
	private IFile file;

	private int ssStatus;

	private boolean isDirty;

	private boolean isReadOnly;

	/** For a flavor's override copy: the overridden file, relative to the project. */
	private String overridenFilePath;

	/** For a flavor's override copy: per flavor component, the overridden file it replaces. */
	HashMap<VeBComponent, String> compOrgPathMap = new HashMap<VeBComponent, String>();

	private Vector<BaseVeBComponent> owners = new Vector<BaseVeBComponent>();

	public VeBFile() {
	}

	/** Records that, in the flavor component comp, this file overrides orgPath. */
	public void addToCompOrgPathMap(VeBComponent comp, String orgPath) {
		compOrgPathMap.put(comp, orgPath);
	}

	/** IFile and IResource give the workspace file at the full path (linked folders included), or null. */
	public <T> T getAdapter(Class<T> c) {
		if (c == IFile.class || c == IResource.class) {
			if (file == null)
				file = findWorkspaceFile(fullPath, null);
			return c.cast(file);
		}
		return null;
	}

	/** The workspace file of project p at this file's location, or null. */
	public IResource getFileAsResource(IProject p) {
		return findWorkspaceFile(fullPath, p);
	}

	public String getFileName() {
		return fileName;
	}

	/** The extension of the file name without the dot ("c", "sdl", "inf"), "" when it has none. */
	public String getFileType() {
		if (fileName == null)
			return null;
		int dot = fileName.lastIndexOf('.');
		return dot == -1 ? "" : fileName.substring(dot + 1);
	}

	public String getFullPath() {
		return fullPath;
	}

	/**
	 * A file is private when a private component lists it too, as "Set Private To Flavor" does:
	 * it adds the file to the private board flavor (a DSC file is flagged private at that point).
	 */
	public boolean getIsPrivate() {
		for (BaseVeBComponent owner : owners) {
			if (owner.getIsPrivate())
				return true;
		}
		return false;
	}

	public String getOverridenFilePath() {
		return overridenFilePath;
	}

	/** The live list of the components that list this file. */
	public Vector<BaseVeBComponent> getOwners() {
		return owners;
	}

	/**
	 * The path relative to the project folder, e.g. "Mod\a.c" for "C:\p\Mod\a.c" in project
	 * "C:\p\"; this is the key of the project's override map. Null without project or path.
	 */
	public String getRelativePath() {
		if (vebProject == null || fullPath == null)
			return null;
		return BaseVeBComponent.getRelativePath(vebProject.getPath(), fullPath);
	}

	public int getSSStatus() {
		return ssStatus;
	}

	public VeBProject getVebProject() {
		return vebProject;
	}

	/** Makes this the file at fullPath (name = last part of the path) in project vebProject. */
	public void load(String fullPath, VeBProject vebProject) {
		this.fullPath = fullPath;
		fileName = fullPath.substring(VeBComponent.getPath(fullPath).length());
		this.vebProject = vebProject;
		file = null;
	}

	public void setFile(IFile file) {
		this.file = file;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public void setIsDirty(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public void setIsReadOnly(boolean isReadOnly) {
		this.isReadOnly = isReadOnly;
	}

	public void setOverridenFilePath(String overridenFilePath) {
		this.overridenFilePath = overridenFilePath;
	}

	public void setSSStatus(int ssStatus) {
		this.ssStatus = ssStatus;
	}

	public void setVebProject(VeBProject vebProject) {
		this.vebProject = vebProject;
	}

	/**
	 * The workspace file at a location (linked folders included); when project is not null, only
	 * a file of that project. Null when the workspace has none.
	 */
	public static IFile findWorkspaceFile(String fullPath, IProject project) {
		if (fullPath == null)
			return null;
		IFile[] files = ResourcesPlugin.getWorkspace().getRoot().findFilesForLocationURI(new File(fullPath).toURI());
		for (IFile found : files) {
			if (project == null || project.equals(found.getProject()))
				return found;
		}
		return null;
	}
}
