package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import java.io.*;
import java.util.*;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;

/**
 * A component (.cif) of a VeB project: its files, its EDK modules (.inf), the sub-components of
 * its [parts], its dependencies and its source-control location. Two components are equal when
 * they have the same .cif (full path, separators and, on Windows, case ignored); components sort
 * by that path.
 */
public class VeBComponent extends BaseVeBComponent implements Comparable<VeBComponent>, IAdaptable {

	/** The key of the component in the [files] of the .veb (path relative to the project). */
	private String localPath;

	/** The folder of the .cif relative to the download location. */
	private String localRoot;

	/** The folder the project was downloaded to. */
	private String rootDir;

	/** Ref name of the component an orphan is shown under. */
	private String moduleParent;

	/** The source-control location, "SS: base;path;label". */
	private String ssFullPath;

	private int ssStatus;

	private boolean isOrphan;

	private boolean isSubComponent;

	private boolean isWorking;

	private boolean isPlatform;

	private boolean activeStatus = true;

	private boolean isDirty;

	private boolean isChanged;

	private Vector<VeBFile> files = new Vector<VeBFile>();

	private Vector<VeBComponent> subComponents = new Vector<VeBComponent>();

	/** Ref names of the [parts]. */
	private Vector<String> subComponentNames = new Vector<String>();

	private Vector<String> sdlFiles = new Vector<String>();

	/** The orphans whose module parent is this component. */
	private Vector<VeBComponent> orphanComponents = new Vector<VeBComponent>();

	private Vector<DSCComponent> dscComponents = new Vector<DSCComponent>();

	/** The modules by the key of their .inf path (see pathKey). */
	private HashMap<String, DSCComponent> dscComponentsByPath = new HashMap<String, DSCComponent>();

	public VeBComponent() {
	}

	/** Adds the module once and maps it by its .inf path. */
	public void addDSCComponent(DSCComponent dscComponent) {
		if (!dscComponents.contains(dscComponent))
			dscComponents.add(dscComponent);
		addtoMapbyPath(dscComponent);
	}

	/** Adds the file once and makes this component one of its owners. */
	public void addFile(VeBFile vebFile) {
		if (!files.contains(vebFile))
			files.add(vebFile);
		if (!vebFile.getOwners().contains(this))
			vebFile.getOwners().add(this);
	}

	/** Links subComponent as a sub-component: it gets this component as owner, and its ref name joins the [parts]. */
	public void addSubComponent(VeBComponent subComponent) {
		if (!subComponents.contains(subComponent))
			subComponents.add(subComponent);
		if (!subComponent.owners.contains(this))
			subComponent.owners.add(this);
		if (subComponent.getRefName() != null && !subComponentNames.contains(subComponent.getRefName()))
			subComponentNames.add(subComponent.getRefName());
	}

	/** Maps the module by its .inf path, e.g. again after a rename. */
	public void addtoMapbyPath(DSCComponent dscComponent) {
		if (dscComponent.getFullPath() != null)
			dscComponentsByPath.put(pathKey(dscComponent.getFullPath()), dscComponent);
	}

	/**
	 * Records in project.getMissingFiles() what of this component is not on disk: under this component
	 * its files and the .inf of its modules, under each module whose .inf exists its source files,
	 * binary files and the files of groups 3 and 4 (files named through a macro are not checked).
	 * Entries of an earlier check of this component are replaced. Each missing file is logged.
	 */
	public void checkforMissingFiles(VeBProject project) {
		LinkedHashMap<Object, Vector<Object>> missingFiles = project.getMissingFiles();
		missingFiles.remove(this);
		for (DSCComponent dscComponent : dscComponents)
			missingFiles.remove(dscComponent);

		Vector<Object> missing = new Vector<Object>();
		for (VeBFile vebFile : files)
			addIfMissing(missing, vebFile, vebFile.getFullPath());
		for (DSCComponent dscComponent : dscComponents)
			addIfMissing(missing, dscComponent, dscComponent.getFullPath());
		if (!missing.isEmpty())
			missingFiles.put(this, missing);

		for (DSCComponent dscComponent : dscComponents) {
			if (missing.contains(dscComponent))
				continue;
			Vector<Object> missingDSCFiles = new Vector<Object>();
			for (DSCFile dscFile : dscComponent.getAllFiles()) {
				if (dscFile.getMacroFilePath() == null)
					addIfMissing(missingDSCFiles, dscFile, dscFile.getFullPath());
			}
			if (!missingDSCFiles.isEmpty())
				missingFiles.put(dscComponent, missingDSCFiles);
		}
	}

	/** Adds the object and logs its path when no file is at that path. */
	private void addIfMissing(Vector<Object> missing, Object object, String fullPath) {
		if (fullPath != null && new File(fullPath).exists())
			return;
		missing.add(object);
		VeBLogger.getInstance().log("\nMissing file " + fullPath + " in component " + getName());
	}

	/** Builds the source-control location "SS: base;path;label" from SSBase, SSPath and SSLabel. */
	public void createSSParams() {
		ssFullPath = "SS: " + (ssBase == null ? "" : ssBase) + ";" + (ssPath == null ? "" : ssPath) + ";"
				+ (ssLabel == null ? "" : ssLabel);
	}

	/** Drops every list and the project, for a component that is no longer used. */
	public void destroy() {
		files.clear();
		subComponents.clear();
		subComponentNames.clear();
		sdlFiles.clear();
		orphanComponents.clear();
		owners.clear();
		dscComponents.clear();
		dscComponentsByPath.clear();
		mandatoryDependencies.clear();
		optionalDependencies.clear();
		incompatibleDependencies.clear();
		vebProject = null;
	}

	/** Same .cif: full paths equal once separators (and, on Windows, case) are ignored. */
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof VeBComponent) || fullPath == null)
			return false;
		return pathKey(fullPath).equals(pathKey(((VeBComponent) o).fullPath));
	}

	/** The file (VeBFile) of that name, else the module (DSCComponent) of that .inf name, case ignored; null if none. */
	public Object findFile(String fileName) {
		for (VeBFile vebFile : files) {
			if (fileName.equalsIgnoreCase(vebFile.getFileName()))
				return vebFile;
		}
		for (DSCComponent dscComponent : dscComponents) {
			if (fileName.equalsIgnoreCase(dscComponent.getFileName()))
				return dscComponent;
		}
		return null;
	}

	public boolean getActiveStatus() {
		return activeStatus;
	}

	/** IFile and IResource give the workspace file of the .cif (linked folders included), or null. */
	public <T> T getAdapter(Class<T> c) {
		if (c == IFile.class || c == IResource.class)
			return c.cast(VeBFile.findWorkspaceFile(fullPath, null));
		return null;
	}

	/** The workspace file of the .cif in project p, or null. */
	public IResource getComponentAsResource(IProject p) {
		return VeBFile.findWorkspaceFile(fullPath, p);
	}

	/** The module whose .inf is at that path, or null. */
	public DSCComponent getDSCComponent(String infPath) {
		return infPath == null ? null : dscComponentsByPath.get(pathKey(infPath));
	}

	/** The module whose .inf has that file name (case ignored), or null. */
	public DSCComponent getDSCComponentByName(String fileName) {
		for (DSCComponent dscComponent : dscComponents) {
			if (fileName.equalsIgnoreCase(dscComponent.getFileName()))
				return dscComponent;
		}
		return null;
	}

	/** The live list of modules. */
	public Vector<DSCComponent> getDSCComponents() {
		return dscComponents;
	}

	/** The live list of files. */
	public Vector<VeBFile> getFiles() {
		return files;
	}

	public boolean getIsOrphan() {
		return isOrphan;
	}

	public boolean getIsWorking() {
		return isWorking;
	}

	public String getLocalPath() {
		return localPath;
	}

	public String getLocalRoot() {
		return localRoot;
	}

	public String getModuleParent() {
		return moduleParent;
	}

	/**
	 * The live list of the orphans shown under this component: components that no [parts] lists
	 * and whose module parent is this one (the project fills it).
	 */
	public Vector<VeBComponent> getOrphanComponentList() {
		return orphanComponents;
	}

	/** The live list of the components that list this one in their [parts]. */
	@SuppressWarnings("unchecked")
	public Vector<VeBComponent> getOwners() {
		// Only VeBComponents are added to the owners of a VeBComponent (addSubComponent).
		return (Vector<VeBComponent>) (Vector<?>) owners;
	}

	/**
	 * The folder of a path, with its trailing separator: "C:\p\Mod\a.cif" gives "C:\p\Mod\".
	 * Both '/' and '\' count; a path without separator gives "", null gives null.
	 */
	public static String getPath(String path) {
		if (path == null)
			return null;
		int index = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		return path.substring(0, index + 1);
	}

	public String getRootDir() {
		return rootDir;
	}

	/** The live list of the component's SDL files. */
	public Vector<String> getSDLFiles() {
		return sdlFiles;
	}

	public String getSSFullPath() {
		return ssFullPath;
	}

	public int getSSStatus() {
		return ssStatus;
	}

	/** The live list of the ref names of the [parts]. */
	public Vector<String> getSubComponentNames() {
		return subComponentNames;
	}

	/** The live list of linked sub-components. */
	public Vector<VeBComponent> getSubComponents() {
		return subComponents;
	}

	public VeBProject getVebProject() {
		return (VeBProject) vebProject;
	}

	/** Whether this is the project's board flavor (its ref name, case ignored). */
	public boolean isBoardFlavor() {
		return getVebProject() != null && refName != null && refName.equalsIgnoreCase(getVebProject().getBoardFlavor());
	}

	public boolean isPlatform() {
		return isPlatform;
	}

	public boolean isPrivateOrWorking() {
		return isPrivate || isWorking;
	}

	/** A component is valid once it has a ref name (a .cif that failed to load has none). */
	public boolean isValid() {
		return refName != null && !refName.trim().isEmpty();
	}

	/**
	 * Reads cifFile (CIFFileParser) into this component of the project: its attributes, its
	 * INF modules (the .inf of [files], each read by DSCComponent.load into its DSC project when
	 * it is there), its files (with the SDL files among them), the ref names
	 * of [parts], the dependencies and, for the override lines of a flavor, the overridden path of
	 * each copy. ssLocation, when given, is the source-control location "SS:...". With addToProject
	 * the files are also the project's (its file list and path map, one object per path) and the overrides join
	 * the project's getOverrides(). What an earlier load listed is replaced. A .cif that cannot be
	 * read or parsed throws, and the component is left as it was.
	 */
	public boolean load(String cifFile, String ssLocation, VeBProject project, boolean addToProject) throws IOException, ParserException {
		CIFFileParser cifFileParser = new CIFFileParser(cifFile);
		cifFileParser.parse();
		setFullPath(cifFile);
		setFileName(cifFile.substring(getPath(cifFile).length()));
		setDir(getPath(cifFile));
		setVebProject(project);
		if (ssLocation != null && !ssLocation.isEmpty()) {
			setSSFullPath(ssLocation);
			VeBProject.parseSSAttr(ssLocation, this);
		}
		name = cifFileParser.getAttribute("Name");
		refName = cifFileParser.getAttribute("RefName");
		category = cifFileParser.getAttribute("Category") == null ? "" : cifFileParser.getAttribute("Category");
		localRoot = cifFileParser.getAttribute("LocalRoot");
		moduleParent = cifFileParser.getAttribute("ModuleParent");

		for (VeBFile vebFile : files)
			vebFile.getOwners().remove(this);
		files.clear();
		sdlFiles.clear();
		Vector<DSCComponent> modules = new Vector<DSCComponent>(dscComponents);
		removeAllDSCComponents();
		for (String file : cifFileParser.getFiles()) {
			String fullPath = new File(CoreUtils.formatSlashInPath(getDir() + file)).toPath().normalize().toString();
			String originalFile = cifFileParser.getOverrides().get(file);
			if (originalFile == null && file.toLowerCase().endsWith(".inf")) {
				DSCComponent dscComponent = null;
				for (DSCComponent module : modules) {
					if (pathKey(fullPath).equals(pathKey(module.getFullPath())))
						dscComponent = module;
				}
				if (dscComponent == null)
					dscComponent = new DSCComponent(this);
				dscComponent.setFileName(fullPath.substring(getPath(fullPath).length()));
				dscComponent.setFullPath(fullPath);
				// The module's folder relative to the project, from the component's LocalRoot.
				String infDir = getPath(file);
				if (localRoot != null)
					dscComponent.setLocalRoot(CoreUtils.formatSlashInPath(infDir.isEmpty() ? localRoot
							: localRoot + "/" + infDir.substring(0, infDir.length() - 1)));
				addDSCComponent(dscComponent);
				continue;
			}
			VeBFile vebFile = addToProject ? project.findFileByPath(fullPath) : null;
			if (vebFile == null) {
				vebFile = new VeBFile();
				vebFile.load(fullPath, project);
			}
			if (file.toLowerCase().endsWith(".sdl"))
				sdlFiles.add(fullPath);
			if (originalFile != null) {
				originalFile = CoreUtils.formatSlashInPath(originalFile);
				vebFile.setOverridenFilePath(originalFile);
				vebFile.addToCompOrgPathMap(this, originalFile);
				if (addToProject) {
					String overridePath = vebFile.getRelativePath();
					if (project.getOverrides().get(originalFile) == null
							|| !project.getOverrides().get(originalFile).contains(overridePath))
						project.addFileOverrides(originalFile, overridePath);
				}
			}
			addFile(vebFile);
			if (addToProject)
				project.addFile(vebFile);
		}
		// A missing .inf is left to checkforMissingFiles.
		for (DSCComponent dscComponent : getDSCComponents()) {
			if (new File(dscComponent.getFullPath()).isFile())
				dscComponent.load(project.getDSCProject(), dscComponent.getFullPath());
		}
		subComponentNames.clear();
		subComponentNames.addAll(cifFileParser.getParts());
		mandatoryDependencies.clear();
		mandatoryDependencies.addAll(cifFileParser.getMandatoryDependencies());
		optionalDependencies.clear();
		optionalDependencies.addAll(cifFileParser.getOptionalDependencies());
		incompatibleDependencies.clear();
		incompatibleDependencies.addAll(cifFileParser.getIncompatibleDependencies());
		return true;
	}

	public void removeAllDSCComponents() {
		dscComponents.clear();
		dscComponentsByPath.clear();
	}

	/**
	 * Takes the component out of its project: it leaves the sub-components of its owners, the
	 * owners of its sub-components and files, and the orphan lists; a file no other component
	 * lists leaves the project, its modules leave the DSC project, and the component leaves the
	 * project's list if it is still there. False without a project.
	 */
	public boolean removeComponent() {
		VeBProject project = getVebProject();
		if (project == null)
			return false;
		for (VeBComponent owner : getOwners())
			owner.subComponents.remove(this);
		owners.clear();
		for (VeBComponent subComponent : subComponents)
			subComponent.owners.remove(this);
		for (VeBComponent component : project.getComponents())
			component.orphanComponents.remove(this);
		for (VeBFile vebFile : files) {
			vebFile.getOwners().remove(this);
			if (vebFile.getOwners().isEmpty()) {
				project.getFiles().remove(vebFile);
				project.removeVebFileFromMapbyPath(vebFile);
			}
		}
		DSCProject dscProject = project.getDSCProject();
		if (dscProject != null) {
			for (DSCComponent dscComponent : dscComponents)
				dscProject.removeComponent(dscComponent, 0, null);
		}
		if (project.getComponents().contains(this))
			project.removeComponent(this);
		return true;
	}

	public void removeFromMapbyPath(DSCComponent dscComponent) {
		if (dscComponent.getFullPath() != null)
			dscComponentsByPath.remove(pathKey(dscComponent.getFullPath()));
	}

	public void removeIncompatibleDependency() {
		incompatibleDependencies.clear();
	}

	public void removeMandatoryDependency() {
		mandatoryDependencies.clear();
	}

	/**
	 * Drops the files that are not private (before a reload lists them again); a dropped file no
	 * other component lists leaves the project.
	 */
	public void removeNonPrivateFiles() {
		for (VeBFile vebFile : new Vector<VeBFile>(files)) {
			if (vebFile.getIsPrivate())
				continue;
			files.remove(vebFile);
			vebFile.getOwners().remove(this);
			if (vebFile.getOwners().isEmpty() && getVebProject() != null) {
				getVebProject().getFiles().remove(vebFile);
				getVebProject().removeVebFileFromMapbyPath(vebFile);
			}
		}
	}

	public void removeOptionalDependency() {
		optionalDependencies.clear();
	}

	/**
	 * Writes the .cif when the component changed (setIsDirty), in the form CIFFileParser reads:
	 * the attributes that are set, [files] with the INF modules and then the files (a flavor's
	 * override copy with its overridden path), [parts] and [dependencies]; paths relative to the
	 * folder of the .cif, with '/'. Empty sections are left out.
	 */
	public void save() {
		if (!isDirty)
			return;
		StringBuilder text = new StringBuilder();
		String[] values = { name, refName, category, localRoot, moduleParent };
		for (int i = 0; i < CIFFileParser.ATTRIBUTES.length; i++) {
			if (values[i] != null && !values[i].isEmpty())
				text.append(CIFFileParser.ATTRIBUTES[i]).append(" = \"").append(values[i]).append("\"\n");
		}
		if (!dscComponents.isEmpty() || !files.isEmpty()) {
			text.append("[files]\n");
			for (DSCComponent dscComponent : dscComponents)
				text.append("\"").append(cifPath(dscComponent.getFullPath())).append("\"\n");
			for (VeBFile vebFile : files) {
				text.append("\"").append(cifPath(vebFile.getFullPath())).append("\"");
				if (vebFile.compOrgPathMap.get(this) != null)
					text.append(";\"").append(vebFile.compOrgPathMap.get(this).replace('\\', '/')).append("\"");
				text.append("\n");
			}
		}
		if (!subComponentNames.isEmpty()) {
			text.append("[parts]\n");
			for (String subComponentName : subComponentNames)
				text.append("\"").append(subComponentName).append("\"\n");
		}
		if (!mandatoryDependencies.isEmpty() || !optionalDependencies.isEmpty() || !incompatibleDependencies.isEmpty()) {
			text.append("[dependencies]\n");
			appendDependencies(text, "Mandatory", mandatoryDependencies);
			appendDependencies(text, "Optional", optionalDependencies);
			appendDependencies(text, "Incompatible", incompatibleDependencies);
		}
		try (Writer writer = new FileWriter(fullPath)) {
			writer.write(text.toString());
			isDirty = false;
		} catch (IOException e) {
			VeBLogger.getInstance().log("\nError: Unable to save " + fullPath + ": " + e.getMessage());
		}
	}

	/** A path of a file of this component as the .cif lists it: relative to its folder, with '/'. */
	private String cifPath(String fullPath) {
		return getRelativePath(dir, fullPath).replace('\\', '/');
	}

	private void appendDependencies(StringBuilder text, String kind, Vector<ComponentDependency> dependencies) {
		for (ComponentDependency dependency : dependencies) {
			text.append(kind).append(" \"").append(dependency.getComponentRefName()).append("\"");
			if (!dependency.getOperator().isEmpty())
				text.append(" ").append(dependency.getOperator()).append(" \"").append(dependency.getLabelName()).append("\"");
			// The location of a component that the project holds is the project's (VeBProject.initComponents)
			if (!dependency.getUpdatedSourcePath().isEmpty()
					&& (getVebProject() == null || getVebProject().findComponent(dependency.getComponentRefName()) == null))
				text.append(";\"").append(dependency.getUpdatedSourcePath()).append("\"");
			text.append("\n");
		}
	}

	public void setActiveStatus(boolean activeStatus) {
		this.activeStatus = activeStatus;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setChanged(boolean isChanged) {
		this.isChanged = isChanged;
	}

	public void setDir(String dir) {
		this.dir = dir;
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

	public void setIsOrphan(boolean isOrphan) {
		this.isOrphan = isOrphan;
	}

	public void setIsPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public void setIsSubComponent(boolean isSubComponent) {
		this.isSubComponent = isSubComponent;
	}

	public void setIsWorking(boolean isWorking) {
		this.isWorking = isWorking;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	public void setModuleParent(String moduleParent) {
		this.moduleParent = moduleParent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlatform(boolean isPlatform) {
		this.isPlatform = isPlatform;
	}

	public void setRefName(String refName) {
		this.refName = refName;
	}

	public void setRootDir(String rootDir) {
		this.rootDir = rootDir;
	}

	public void setSSBase(String ssBase) {
		this.ssBase = ssBase;
	}

	/** Also sets SSBase, SSPath and SSLabel when ssFullPath is a location "SS:<db>;<path>[;<label>]". */
	public void setSSFullPath(String ssFullPath) {
		this.ssFullPath = ssFullPath;
		VeBProject.parseSSAttr(ssFullPath, this);
	}

	public void setSSLabel(String ssLabel) {
		this.ssLabel = ssLabel;
	}

	public void setSSPath(String ssPath) {
		this.ssPath = ssPath;
	}

	public void setSSStatus(int ssStatus) {
		this.ssStatus = ssStatus;
	}

	public void setVebProject(VeBProject vebProject) {
		this.vebProject = vebProject;
	}

	/**
	 * Removes every dependency and saves the .cif, when asked (force) or when RoboVeB runs with
	 * -noDepend (CIFFileParser.noDepend): the loaders call it after each load with the switch, the
	 * check-in with true. A component without dependencies is left as it is.
	 */
	public void stripDependencies(boolean force) {
		if (!force && !CIFFileParser.noDepend)
			return;
		if (mandatoryDependencies.isEmpty() && optionalDependencies.isEmpty() && incompatibleDependencies.isEmpty())
			return;
		mandatoryDependencies.clear();
		optionalDependencies.clear();
		incompatibleDependencies.clear();
		setIsDirty(true);
		save();
	}

	/** Orders by the same path key as equals; a component without path comes first. */
	public int compareTo(VeBComponent o) {
		String key = pathKey(fullPath);
		String otherKey = pathKey(o.fullPath);
		if (key == null || otherKey == null)
			return key == null ? (otherKey == null ? 0 : -1) : 1;
		return key.compareTo(otherKey);
	}

	public int hashCode() {
		return fullPath == null ? System.identityHashCode(this) : pathKey(fullPath).hashCode();
	}

	/**
	 * A path as compared: '\' as '/', repeated and trailing separators dropped, lower case on
	 * Windows. "C:\p\\Mod\a.cif" and "C:/p/Mod/a.cif" give the same key.
	 */
	private static String pathKey(String path) {
		if (path == null)
			return null;
		String key = path.replace('\\', '/').replaceAll("/+", "/");
		if (key.length() > 1 && key.endsWith("/"))
			key = key.substring(0, key.length() - 1);
		return File.separatorChar == '\\' ? key.toLowerCase() : key;
	}
}
