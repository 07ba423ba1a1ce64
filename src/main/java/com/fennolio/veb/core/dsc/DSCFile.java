package com.fennolio.veb.core.dsc;

import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseDSCFile;
import com.fennolio.veb.core.base.BaseVeBComponent;
import java.io.*;
import java.util.*;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A file listed by one or more modules (.inf). The DSC project keeps one object per path, so a
 * file shared by several modules has each of them as an owner.
 */
public class DSCFile extends BaseDSCFile implements IAdaptable {

	private String fileName;

	private boolean isPrivate;

	/** Set by DSCComponent.load for an entry written with a macro. */
	String macroFilePath;

	private int ssStatus;

	private Vector<BaseDSCComponent> owners = new Vector<BaseDSCComponent>();

	/** The project the file is registered in; its location is the base of the relative path. */
	DSCProject dscProject;

	/** IFile and IResource give the workspace file at the full path, or null. */
	public <T> T getAdapter(Class<T> c) {
		if (c == IFile.class || c == IResource.class) {
			return c.cast(getFile());
		}
		return null;
	}

	/** The workspace file at this file's location (linked folders included), or null. */
	public IFile getFile() {
		return VeBFile.findWorkspaceFile(fullPath, null);
	}

	/** The workspace file of project p at this file's location, or null. */
	public IResource getFileAsResource(IProject p) {
		return VeBFile.findWorkspaceFile(fullPath, p);
	}

	public String getFileName() {
		return fileName;
	}

	public boolean getIsPrivate() {
		return isPrivate;
	}

	/**
	 * The path as the module writes it with a macro, or null when the module names the file
	 * plainly. Such files are not fetched from source control.
	 */
	public String getMacroFilePath() {
		return macroFilePath;
	}

	/** The live list of the modules (DSCComponent) that list this file. */
	public Vector<BaseDSCComponent> getOwners() {
		return owners;
	}

	/** The path relative to the project location, e.g. "Mod\a.c" for "C:\p\Mod\a.c" in "C:\p\". */
	public String getRelativePath() {
		return BaseVeBComponent.getRelativePath(dscProject.getProjLocation(), fullPath);
	}

	public int getSSStatus() {
		return ssStatus;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public void setIsPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public void setSSStatus(int ssStatus) {
		this.ssStatus = ssStatus;
	}

	/** Two DSCFiles are equal when they have the same full path. */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DSCFile))
			return false;
		return Objects.equals(fullPath, ((DSCFile) obj).fullPath);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(fullPath);
	}
}
