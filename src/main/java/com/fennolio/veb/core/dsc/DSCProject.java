package com.fennolio.veb.core.dsc;

import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBComponent;
import java.io.*;
import java.util.*;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.ResourcesPlugin;

/**
 * The EDK platform of a project: its modules (DSCComponent) and every file they list, one
 * DSCFile per path, also found by path through a map. A VeB project with modules has one (its
 * platform file is then the .veb); a .dsc opened alone is one too.
 */
public class DSCProject implements IVeBEclipseProject {

	private String fullPath;

	private String projLocation;

	private Vector<DSCComponent> components = new Vector<DSCComponent>();

	private Vector<DSCFile> files = new Vector<DSCFile>();

	private HashMap<String, DSCFile> filesByPath = new HashMap<String, DSCFile>();

	/**
	 * @param fullPath the platform file (.dsc, or the .veb of a VeB project)
	 * @param projLocation the root the files' relative paths start from
	 */
	public DSCProject(String fullPath, String projLocation) {
		this.fullPath = fullPath;
		this.projLocation = projLocation;
	}

	/** Puts the file in the path map under its current full path. */
	public void addDscFiletoMapbyPath(DSCFile file) {
		filesByPath.put(file.getFullPath(), file);
	}

	/** The first file of the project with that file name (case ignored), or null. */
	public DSCFile findFile(String fileName) {
		for (DSCFile file : files) {
			if (file.getFileName().equalsIgnoreCase(fileName))
				return file;
		}
		return null;
	}

	/** The file with that full path in the path map, or null. */
	public DSCFile findFileByPath(String path) {
		return filesByPath.get(path);
	}

	/** The module whose .inf has that full path, or null. */
	public DSCComponent getComponent(String infPath) {
		for (DSCComponent component : components) {
			if (infPath.equals(component.getFullPath()))
				return component;
		}
		return null;
	}

	/** The live list of modules. */
	public Vector<DSCComponent> getComponents() {
		return components;
	}

	/**
	 * The workspace project (IProject) that holds the project location, or null outside a
	 * workspace.
	 */
	public Object getEclipseProject() {
		IContainer[] containers = ResourcesPlugin.getWorkspace().getRoot().findContainersForLocationURI(new File(projLocation).toURI());
		for (IContainer container : containers) {
			if (container.getProject() != null)
				return container.getProject();
		}
		return null;
	}

	/** The file of the project's file list with that full path, or null. */
	public DSCFile getFile(String path) {
		for (DSCFile file : files) {
			if (path.equals(file.getFullPath()))
				return file;
		}
		return null;
	}

	/** The live list of all files of all modules. */
	public Vector<DSCFile> getFiles() {
		return files;
	}

	/** The platform file. */
	public String getFullPath() {
		return fullPath;
	}

	/** The folder of the platform file. */
	public String getPath() {
		return VeBComponent.getPath(fullPath);
	}

	public String getProjLocation() {
		return projLocation;
	}

	/**
	 * Takes the module out of the project. Each of its files loses it as an owner; a file left
	 * without owners leaves the file list and the path map. The section (see
	 * DSCComponent.getParentNodes) and module group name the tree node the module is shown under;
	 * the project keeps one list of modules, so the module leaves it whatever the node.
	 */
	public void removeComponent(DSCComponent component, int section, Object moduleGroup) {
		components.remove(component);
		for (DSCFile file : component.getAllFiles()) {
			file.getOwners().remove(component);
			if (file.getOwners().isEmpty()) {
				files.remove(file);
				removeDscFileFromMapbyPath(file);
			}
		}
	}

	/** Takes the file out of the path map under its current full path. */
	public void removeDscFileFromMapbyPath(DSCFile file) {
		filesByPath.remove(file.getFullPath());
	}

	public void setProjLocation(String projLocation) {
		this.projLocation = projLocation;
	}

	/** A platform carries no build-log setting, so a DSC build writes no log file. */
	public String getBuildLog() {
		return "";
	}

	/** The C project is the workspace project itself (see getEclipseProject). */
	public Object getCProject() {
		return getEclipseProject();
	}

	/** Adds the module to the project (once) and makes this its project. */
	void addComponent(DSCComponent component) {
		component.setDSCProject(this);
		if (!components.contains(component))
			components.add(component);
	}

	/**
	 * The project's file at that path with owner added to its owners: a file already listed by
	 * another module is shared, not copied. A new file joins the file list and the path map.
	 */
	DSCFile addFile(DSCComponent owner, String fullPath) {
		DSCFile file = filesByPath.get(fullPath);
		if (file == null) {
			file = new DSCFile();
			file.setFullPath(fullPath);
			file.setFileName(fullPath.substring(Math.max(fullPath.lastIndexOf('/'), fullPath.lastIndexOf('\\')) + 1));
			file.dscProject = this;
			files.add(file);
			addDscFiletoMapbyPath(file);
		}
		if (!file.getOwners().contains(owner))
			file.getOwners().add(owner);
		return file;
	}
}
