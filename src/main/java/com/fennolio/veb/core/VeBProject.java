package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.base.BaseVeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import java.io.*;
import java.util.*;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;

/**
 * The project (.veb) as the IDE and RoboVeB use it: the header attributes of the .veb, its
 * components (.cif) with their files, the INF modules (DSC project), the flavor overrides, the
 * source-control state and the results of the missing-file and dependency checks.
 *
 * Components are looked up by ref name, name and SS path in the component list, and by full path
 * in a path map. The path maps (components, files, original copies of overridden files) use the
 * path with this platform's separators, lower-cased, so a lookup ignores the separator and case.
 * addComponent, addFile and initComponents keep them; a caller that changes a full path moves the
 * entry with removeFromMapbyPath/addtoMapbyPath (CommonUtils.loadComponent does).
 */
public class VeBProject extends BaseVeBProject implements IVeBEclipseProject {

	/** Filled by compare: the components of the other project that this one lacks */
	public Vector<VeBComponent> lstAddFile = new Vector<VeBComponent>();

	/** Filled by compare: the components of this project that the other one lacks */
	public Vector<VeBComponent> lstRemoveFile = new Vector<VeBComponent>();

	/** Filled by compare: the components of the other project whose location, label or private flag differ */
	public Vector<VeBComponent> lstUpdateFile = new Vector<VeBComponent>();

	private String name;
	private String version = "";
	private String projectType = "";
	private String build = "";
	private String buildAll = "";
	private String buildDir = "";
	private String buildLog = "";
	private String cleanCmd = "";
	private String execCmdLine = "";
	private String libPath = "";
	private String projLocation;
	private String projectFileLocation;
	/** Source-control location of the .veb folder, "SS: <db>;<path>" */
	private String sourceControl = "";
	private String ssDBPath = "";
	private String ssProjPath = "";
	private String ssLabel = "";
	private String moduleBuildDir = "";
	private boolean setActiveConfiguration;
	/** Ref names of the platform components */
	private Vector<String> platformComponents = new Vector<String>();

	private int ssStatus;
	/** Set when the download wizard loads the project from source control */
	private boolean isRemote;
	/** The project (components, files) changed since it was read or saved */
	private boolean isDirty;
	/** Only the header of the .veb changed */
	private boolean isVebDirty;
	/** Read by load: check every component for missing files (RoboVeB -e) */
	private boolean checkMissingFiles;

	private Vector<VeBComponent> components = new Vector<VeBComponent>();
	private HashMap<String, VeBComponent> componentPathMap = new HashMap<String, VeBComponent>();
	private Vector<VeBFile> files = new Vector<VeBFile>();
	private HashMap<String, VeBFile> filePathMap = new HashMap<String, VeBFile>();
	/** The copies under <project>/Original of the files that a flavor overrides, by path */
	private HashMap<String, VeBFile> originalFileMap = new HashMap<String, VeBFile>();
	/** Overridden file (relative to the project) to its override copies (relative to the project) */
	private HashMap<String, ArrayList<String>> overrides = new HashMap<String, ArrayList<String>>();
	/** Override copy to the original it is based on, where the original changed since */
	private Map<String, String> differFileList = new LinkedHashMap<String, String>();
	/** Component (VeBComponent or DSCComponent) to its missing files (VeBFile, DSCFile, DSCComponent) */
	private LinkedHashMap<Object, Vector<Object>> missingFiles = new LinkedHashMap<Object, Vector<Object>>();
	private Vector<VeBComponent> missingComponents = new Vector<VeBComponent>();
	/** Null until a dependency evaluation first runs */
	private Hashtable<String, Vector<ComponentDependency>> dependencyError;
	private Hashtable<String, Vector<ComponentDependency>> validationDependencyTable;

	/** The component whose library path is the current working path, or null */
	private VeBComponent workingComponent;
	/** True while the working path was moved away from the project's own (saveWorkCIF) */
	private boolean isOriginalPath;
	/** The database of the project's own working path, kept by saveWorkCIF */
	private String sBase;

	private DSCProject dscProject;
	private Object eclipseProject;

	public VeBProject() {
	}

	// ---------------------------------------------------------------- attributes

	/** The name given with setName, else the file name without its extension. */
	public String getName() {
		if (name == null && fileName != null) {
			int dot = fileName.lastIndexOf('.');
			return dot == -1 ? fileName : fileName.substring(0, dot);
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String v) {
		version = v;
	}

	public String getProjectType() {
		return projectType;
	}

	public void setProjectType(String projectType) {
		this.projectType = projectType;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getBuildAll() {
		return buildAll;
	}

	public void setBuildAll(String buildAll) {
		this.buildAll = buildAll;
	}

	public String getBuildDir() {
		return buildDir;
	}

	void setBuildDir(String buildDir) {
		this.buildDir = buildDir;
	}

	public String getBuildLog() {
		return buildLog;
	}

	void setBuildLog(String buildLog) {
		this.buildLog = buildLog;
	}

	public String getCleanCmd() {
		return cleanCmd;
	}

	public void setCleanCmd(String cleanCmd) {
		this.cleanCmd = cleanCmd;
	}

	public String getExecCmdLine() {
		return execCmdLine;
	}

	void setExecCmdLine(String execCmdLine) {
		this.execCmdLine = execCmdLine;
	}

	public String getLibPath() {
		return libPath;
	}

	void setLibPath(String libPath) {
		this.libPath = libPath;
	}

	public String getProjLocation() {
		return projLocation;
	}

	public void setProjLocation(String projLocation) {
		this.projLocation = projLocation;
	}

	public String getProjectFileLocation() {
		return projectFileLocation;
	}

	public void setProjectFileLocation(String projectFileLocation) {
		this.projectFileLocation = projectFileLocation;
	}

	public String getSourceControl() {
		return sourceControl;
	}

	public void setSourceControl(String sourceControl) {
		this.sourceControl = sourceControl;
	}

	public String getSsDBPath() {
		return ssDBPath;
	}

	public void setSsDBPath(String ssDBPath) {
		this.ssDBPath = ssDBPath;
	}

	public String getSsProjPath() {
		return ssProjPath;
	}

	public void setSsProjPath(String ssProjPath) {
		this.ssProjPath = ssProjPath;
	}

	public String getSsLabel() {
		return ssLabel;
	}

	public void setSsLabel(String ssLabel) {
		this.ssLabel = ssLabel;
	}

	public String getModuleBuildDir() {
		return moduleBuildDir;
	}

	public void setModuleBuildDir(String moduleBuildDir) {
		this.moduleBuildDir = moduleBuildDir;
	}

	public boolean isSetActiveConfiguration() {
		return setActiveConfiguration;
	}

	public void setSetActiveConfiguration(boolean setActiveConfiguration) {
		this.setActiveConfiguration = setActiveConfiguration;
	}

	public int getSSStatus() {
		return ssStatus;
	}

	public void setSSStatus(int ssStatus) {
		this.ssStatus = ssStatus;
	}

	public boolean getIsRemote() {
		return isRemote;
	}

	public void setIsRemote(boolean isRemote) {
		this.isRemote = isRemote;
	}

	/** A project is under source control when it has a database and a path there. */
	public boolean isUnderSrcControl() {
		return ssDBPath != null && ssDBPath.trim().length() > 0
				&& ssProjPath != null && ssProjPath.trim().length() > 0;
	}

	/** True when the project or only its .veb header changed. */
	public boolean getDirty() {
		return isDirty || isVebDirty;
	}

	/** Marks the project changed; false (after a save) clears the header flag too. */
	public void setDirty(boolean dirty) {
		isDirty = dirty;
		if (!dirty)
			isVebDirty = false;
	}

	/** Marks only the .veb header (e.g. the board flavor) changed or not. */
	public void setVebDirty(boolean vebDirty) {
		isVebDirty = vebDirty;
	}

	public void setCheckMissingFiles(boolean checkMissingFiles) {
		this.checkMissingFiles = checkMissingFiles;
	}

	/**
	 * Sets the project's source-control location (database, path, label) when the project is
	 * added to source control. Each private component (the one added with it too) gets the same
	 * database and label and, as path, the project path plus the component's folder relative to
	 * the project.
	 */
	public void createSSParams(String dbPath, String projPath, String label, VeBComponent component) {
		ssDBPath = dbPath;
		ssProjPath = projPath;
		ssLabel = label;
		sourceControl = "SS: " + dbPath + ";" + projPath;
		Vector<VeBComponent> privateComponents = new Vector<VeBComponent>(getComponents());
		if (component != null && !privateComponents.contains(component))
			privateComponents.add(component);
		for (VeBComponent privateComponent : privateComponents) {
			if (!privateComponent.getIsPrivate())
				continue;
			String compPath = projPath;
			while (compPath.endsWith("/"))
				compPath = compPath.substring(0, compPath.length() - 1);
			String relDir = BaseVeBComponent.getRelativePath(getPath(), privateComponent.getDir());
			if (relDir != null && relDir.length() > 0)
				compPath = compPath + "/" + relDir.replace('\\', '/');
			privateComponent.setSSBase(dbPath);
			privateComponent.setSSPath(compPath);
			privateComponent.setSSLabel(label);
			privateComponent.createSSParams();
		}
		setDirty(true);
	}

	/**
	 * Splits a source-control location "SS:<db>;<path>[;<label>]" ("SS: " also) into db, path and
	 * label, trimmed; a path may itself hold ';', the label is what follows the last one. Without
	 * ';' all three are "". Null when the text is not such a location.
	 */
	private static String[] splitSSAttr(String ssParams) {
		if (ssParams == null || !ssParams.trim().startsWith("SS:"))
			return null;
		String ssPath = ssParams.trim();
		String db = "";
		String path = "";
		String label = "";
		if (ssPath.contains(";")) {
			db = ssPath.substring(ssPath.indexOf(":") + 1, ssPath.indexOf(";")).trim();
			path = ssPath.substring(ssPath.indexOf(";") + 1);
		}
		if (path.contains(";")) {
			label = ssPath.substring(ssPath.lastIndexOf(";") + 1).trim();
			path = ssPath.substring(ssPath.indexOf(";") + 1, ssPath.lastIndexOf(";"));
		}
		return new String[] { db, path.trim(), label };
	}

	/** Sets SSBase, SSPath and SSLabel of the component from "SS:<db>;<path>[;<label>]"; other text changes nothing. */
	public static void parseSSAttr(String ssParams, VeBComponent target) {
		String[] attr = splitSSAttr(ssParams);
		if (attr == null)
			return;
		target.setSSBase(attr[0]);
		target.setSSPath(attr[1]);
		target.setSSLabel(attr[2]);
	}

	/** Sets SsDBPath, SsProjPath and SsLabel of the project from "SS:<db>;<path>[;<label>]"; other text changes nothing. */
	public static void parseSSAttr(String ssParams, VeBProject target) {
		String[] attr = splitSSAttr(ssParams);
		if (attr == null)
			return;
		target.setSsDBPath(attr[0]);
		target.setSsProjPath(attr[1]);
		target.setSsLabel(attr[2]);
	}

	/** Every run of '/' becomes one: "a//b///c" gives "a/b/c". */
	public static String truncateRecursiveSlash(String path) {
		return path.replaceAll("/{2,}", "/");
	}

	// ---------------------------------------------------------------- components

	/** The live component list, in .veb order. */
	public Vector<VeBComponent> getComponents() {
		return components;
	}

	/** The components, as the base model sees them. */
	public Vector<BaseVeBComponent> getBaseComponents() {
		return new Vector<BaseVeBComponent>(components);
	}

	/** Adds the component once and indexes it by its full path. */
	public void addComponent(VeBComponent component) {
		if (!components.contains(component))
			components.add(component);
		addtoMapbyPath(component);
	}

	/**
	 * Takes the component out of the project, with the files that no other component lists.
	 * Callers then call component.removeComponent().
	 */
	public void removeComponent(VeBComponent component) {
		components.remove(component);
		removeFromMapbyPath(component);
		for (VeBFile file : component.getFiles()) {
			boolean otherOwner = false;
			for (BaseVeBComponent owner : file.getOwners()) {
				if (owner != component) {
					otherOwner = true;
					break;
				}
			}
			if (!otherOwner) {
				files.remove(file);
				removeVebFileFromMapbyPath(file);
			}
		}
	}

	public void addtoMapbyPath(VeBComponent component) {
		if (component.getFullPath() != null)
			componentPathMap.put(pathKey(component.getFullPath()), component);
	}

	public void removeFromMapbyPath(VeBComponent component) {
		String key = pathKey(component.getFullPath());
		if (componentPathMap.get(key) == component)
			componentPathMap.remove(key);
	}

	/** The component with this ref name (case ignored), or null. */
	public VeBComponent findComponent(String refName) {
		if (refName == null)
			return null;
		for (VeBComponent component : components) {
			if (refName.equalsIgnoreCase(component.getRefName()))
				return component;
		}
		return null;
	}

	/** The component with this name, or this .cif file name (case ignored), or null. */
	public VeBComponent findComponentByName(String name) {
		if (name == null)
			return null;
		for (VeBComponent component : components) {
			if (name.equalsIgnoreCase(component.getName()) || name.equalsIgnoreCase(component.getFileName()))
				return component;
		}
		return null;
	}

	/** The component whose .cif has this full path (separators and case ignored), or null. */
	public VeBComponent findComponentByPath(String path) {
		return componentPathMap.get(pathKey(path));
	}

	/**
	 * The component at this source-control path, given as a path ("$/Lib/Comp") or as a location
	 * "SS: <db>;<path>;[label]" whose path counts. '/' and '\', a trailing '/' and case are ignored.
	 */
	public VeBComponent findComponentBySSPath(String ssPath) {
		String[] attr = splitSSAttr(ssPath);
		String wanted = ssPathKey(attr != null ? attr[1] : ssPath);
		for (VeBComponent component : components) {
			if (component.getSSPath() != null && ssPathKey(component.getSSPath()).equals(wanted))
				return component;
		}
		return null;
	}

	private static String ssPathKey(String ssPath) {
		String key = ssPath.trim().replace('\\', '/').toLowerCase();
		while (key.endsWith("/"))
			key = key.substring(0, key.length() - 1);
		return key;
	}

	/** The board-flavor component: the one whose ref name is the board flavor, or null. */
	public VeBComponent getMainCIF() {
		if (boardFlavor == null || boardFlavor.isEmpty())
			return null;
		return findComponent(boardFlavor);
	}

	public Vector<String> getPlatformComponents() {
		return platformComponents;
	}

	/** Lists the ref name as a platform, once. */
	public void addPlatformComponent(String refName) {
		for (String platform : platformComponents) {
			if (platform.equalsIgnoreCase(refName))
				return;
		}
		platformComponents.add(refName);
	}

	public void removePlatformComponent(String refName) {
		platformComponents.removeIf(platform -> platform.equalsIgnoreCase(refName));
	}

	/**
	 * Links the components after components were added, loaded or removed: each gets this project,
	 * the path maps and the project file list are rebuilt from the components and their files, each
	 * ref name of a [parts] section becomes a sub-component, and each orphan is listed by its module
	 * parent. With logErrors, a [parts] ref name that no component has is logged.
	 */
	public void initComponents(boolean logErrors) {
		componentPathMap.clear();
		filePathMap.clear();
		files.clear();
		for (VeBComponent component : components) {
			component.setVebProject(this);
			addtoMapbyPath(component);
			for (VeBFile file : component.getFiles()) {
				if (!files.contains(file))
					files.add(file);
				addVebFiletoMapbyPath(file);
			}
		}
		for (VeBComponent component : components) {
			// addSubComponent may add the ref name to the list, so walk a copy.
			for (String refName : new Vector<String>(component.getSubComponentNames())) {
				VeBComponent subComponent = findComponent(refName);
				if (subComponent == null) {
					if (logErrors)
						VeBLogger.getInstance().log("\nError: Unresolved reference in Component " + component.getName()
								+ ". See ref " + refName + " in section [parts].\n");
				} else if (!component.getSubComponents().contains(subComponent)) {
					component.addSubComponent(subComponent);
				}
			}
			// A dependency that its .cif gives no location is fetched from where the project holds
			// the component it names.
			for (Vector<ComponentDependency> dependencies : Arrays.asList(component.getMandatoryDependencies(),
					component.getOptionalDependencies(), component.getIncompatibleDependencies())) {
				for (ComponentDependency dependency : dependencies) {
					VeBComponent target = findComponent(dependency.getComponentRefName());
					if (dependency.getUpdatedSourcePath().isEmpty() && target != null && target.getSSBase() != null
							&& !target.getSSBase().isEmpty())
						dependency.setUpdatedSourcePath("SS: " + target.getSSBase() + ";" + target.getSSPath() + ";");
				}
			}
			if (component.getIsOrphan()) {
				VeBComponent parent = findComponent(component.getModuleParent());
				if (parent != null && !parent.getOrphanComponentList().contains(component))
					parent.getOrphanComponentList().add(component);
			}
		}
	}

	/** Moves the component from the orphan list of its old module parent to that of the new one. */
	public void updateModuleParent(String oldParent, String newParent, VeBComponent component) {
		VeBComponent oldOwner = findComponent(oldParent);
		if (oldOwner != null)
			oldOwner.getOrphanComponentList().remove(component);
		VeBComponent newOwner = findComponent(newParent);
		if (newOwner != null && !newOwner.getOrphanComponentList().contains(component))
			newOwner.getOrphanComponentList().add(component);
	}

	/** Makes every component private (Disconnect from source control). */
	public void makeAllPrivate() {
		for (VeBComponent component : components)
			component.setIsPrivate(true);
	}

	/** Adds the names of the library (non-private) components that have no label; true when any. */
	public boolean checkIfUnLabelledComp(Vector<String> unLabelledComps) {
		for (VeBComponent component : components) {
			if (!component.getIsPrivate()
					&& (component.getSSLabel() == null || component.getSSLabel().trim().isEmpty()))
				unLabelledComps.add(component.getName());
		}
		return !unLabelledComps.isEmpty();
	}

	public DSCProject getDSCProject() {
		return dscProject;
	}

	/** The DSC project of the INF modules: the .veb as its file, the project folder as its location. */
	public void createDSCProject() {
		dscProject = new DSCProject(getPath() + getFileName(), getPath());
	}

	// ---------------------------------------------------------------- files

	/** The live list of the files of all components, one object per path. */
	public Vector<VeBFile> getFiles() {
		return files;
	}

	/** Adds the file once and indexes it by its full path. */
	public void addFile(VeBFile file) {
		if (!files.contains(file))
			files.add(file);
		addVebFiletoMapbyPath(file);
	}

	public void addVebFiletoMapbyPath(VeBFile file) {
		if (file.getFullPath() != null)
			filePathMap.put(pathKey(file.getFullPath()), file);
	}

	public void removeVebFileFromMapbyPath(VeBFile file) {
		String key = pathKey(file.getFullPath());
		if (filePathMap.get(key) == file)
			filePathMap.remove(key);
	}

	/** The first file with this file name (case ignored), or null. */
	public VeBFile findFile(String fileName) {
		for (VeBFile file : files) {
			if (file.getFileName() != null && file.getFileName().equalsIgnoreCase(fileName))
				return file;
		}
		return null;
	}

	/** The file with this full path (separators and case ignored), or null. */
	public VeBFile findFileByPath(String path) {
		return filePathMap.get(pathKey(path));
	}

	/** Registers the copy, under <project>/Original, of a file that a flavor overrides. */
	public void addFileToOriginal(VeBFile originalFile) {
		originalFileMap.put(pathKey(originalFile.getFullPath()), originalFile);
	}

	/** The original copy at this full path, or null. */
	public VeBFile findOriginalFileByPath(String path) {
		return originalFileMap.get(pathKey(path));
	}

	/**
	 * The object of the component named fileName: the component's own .cif, one of its files, one
	 * of its INF modules or a file of these (source, binary, file groups 3 and 4). Null when none.
	 */
	public Object getFileFromComponent(VeBComponent component, String fileName) {
		if (fileName.equalsIgnoreCase(component.getFileName()))
			return component;
		for (VeBFile file : component.getFiles()) {
			if (fileName.equalsIgnoreCase(file.getFileName()))
				return file;
		}
		for (DSCComponent dscComponent : component.getDSCComponents()) {
			if (fileName.equalsIgnoreCase(dscComponent.getFileName()))
				return dscComponent;
			for (DSCFile dscFile : dscComponent.getAllFiles()) {
				if (fileName.equalsIgnoreCase(dscFile.getFileName()))
					return dscFile;
			}
		}
		return null;
	}

	/** True when the project has a file, component, INF module or module file at this full path. */
	public boolean isFileAvailable(String path) {
		if (findFileByPath(path) != null || findComponentByPath(path) != null)
			return true;
		return dscProject != null
				&& (dscProject.findFileByPath(path) != null || dscProject.getComponent(path) != null);
	}

	/**
	 * For a source-control item that is not where the project expects it: the full path of the file
	 * named fileName in the component refName (its files, modules and module files). Of several, the
	 * one whose path below localPath ends ssPath wins, else the first. Null when none is named so.
	 */
	public String seachFileInComponent(String localPath, String ssPath, String fileName, String refName) {
		VeBComponent component = findComponent(refName);
		if (component == null)
			return null;
		Vector<String> candidates = new Vector<String>();
		for (VeBFile file : component.getFiles()) {
			if (fileName.equalsIgnoreCase(file.getFileName()))
				candidates.add(file.getFullPath());
		}
		for (DSCComponent dscComponent : component.getDSCComponents()) {
			if (fileName.equalsIgnoreCase(dscComponent.getFileName()))
				candidates.add(dscComponent.getFullPath());
			for (DSCFile dscFile : dscComponent.getAllFiles()) {
				if (fileName.equalsIgnoreCase(dscFile.getFileName()))
					candidates.add(dscFile.getFullPath());
			}
		}
		if (candidates.isEmpty())
			return null;
		String ssTail = ssPath.replace('\\', '/').toLowerCase();
		for (String candidate : candidates) {
			String relPath = BaseVeBComponent.getRelativePath(localPath, candidate);
			if (ssTail.endsWith("/" + relPath.replace('\\', '/').toLowerCase()))
				return candidate;
		}
		return candidates.firstElement();
	}

	/**
	 * The source-control status of what the project has at this full path: the .veb itself, a
	 * component, a file, an INF module or a module file; 0 when nothing.
	 */
	public int getSSFileStatus(String path) {
		if (fileName != null && getPath() != null && pathKey(getPath() + fileName).equals(pathKey(path)))
			return ssStatus;
		VeBComponent component = findComponentByPath(path);
		if (component != null)
			return component.getSSStatus();
		VeBFile file = findFileByPath(path);
		if (file != null)
			return file.getSSStatus();
		if (dscProject != null) {
			DSCComponent dscComponent = dscProject.getComponent(path);
			if (dscComponent != null)
				return dscComponent.getSSStatus();
			DSCFile dscFile = dscProject.findFileByPath(path);
			if (dscFile != null)
				return dscFile.getSSStatus();
		}
		return 0;
	}

	// ---------------------------------------------------------------- private components and flavors

	/**
	 * True when the object belongs to a private or working component: a component itself, a file
	 * through its owners, an INF module through its component, a module file through its modules.
	 * A file object without owners (made for a selection) is judged by what the project has at its path.
	 */
	public boolean isFileInPrivateComponent(Object object) {
		if (object instanceof VeBComponent)
			return ((VeBComponent) object).isPrivateOrWorking();
		if (object instanceof VeBFile) {
			VeBFile file = (VeBFile) object;
			if (file.getOwners().isEmpty())
				return isPathInPrivateComponent(file.getFullPath(), file);
			return hasPrivateOwner(file.getOwners());
		}
		if (object instanceof DSCComponent) {
			VeBComponent component = ((DSCComponent) object).getVeBComponent();
			return component != null && component.isPrivateOrWorking();
		}
		if (object instanceof DSCFile) {
			for (BaseDSCComponent owner : ((DSCFile) object).getOwners()) {
				VeBComponent component = owner.getVeBComponent();
				if (component != null && component.isPrivateOrWorking())
					return true;
			}
		}
		return false;
	}

	/** True when what the project has at this full path belongs to a private or working component. */
	public boolean checkFileInPrivate(String path) {
		return isPathInPrivateComponent(path, null);
	}

	private boolean isPathInPrivateComponent(String path, Object except) {
		VeBFile file = findFileByPath(path);
		if (file != null && file != except && hasPrivateOwner(file.getOwners()))
			return true;
		if (dscProject != null) {
			DSCFile dscFile = dscProject.findFileByPath(path);
			if (dscFile != null && isFileInPrivateComponent(dscFile))
				return true;
			DSCComponent dscComponent = dscProject.getComponent(path);
			if (dscComponent != null && isFileInPrivateComponent(dscComponent))
				return true;
		}
		VeBComponent component = findComponentByPath(path);
		return component != null && component.isPrivateOrWorking();
	}

	private static boolean hasPrivateOwner(Vector<BaseVeBComponent> owners) {
		for (BaseVeBComponent owner : owners) {
			if (((VeBComponent) owner).isPrivateOrWorking())
				return true;
		}
		return false;
	}

	/** The components of category "Flavor" (case ignored). */
	public Vector<VeBComponent> getFlavorComponents() {
		Vector<VeBComponent> flavors = new Vector<VeBComponent>();
		for (VeBComponent component : components) {
			if ("Flavor".equalsIgnoreCase(component.getCategory()))
				flavors.add(component);
		}
		return flavors;
	}

	public int hasFlavorComponents() {
		return getFlavorComponents().size();
	}

	/**
	 * The flavors that the selected file (VeBFile, DSCFile or INF module) can still be made private
	 * to: those that neither list it nor hold an override copy of it.
	 */
	public Vector<VeBComponent> getAvailableFlavorList(Object object) {
		String relPath = null;
		if (object instanceof VeBFile)
			relPath = ((VeBFile) object).getRelativePath();
		else if (object instanceof DSCFile)
			relPath = ((DSCFile) object).getRelativePath();
		else if (object instanceof DSCComponent)
			relPath = BaseVeBComponent.getRelativePath(getPath(), ((DSCComponent) object).getFullPath());
		Vector<VeBComponent> available = new Vector<VeBComponent>();
		for (VeBComponent flavor : getFlavorComponents()) {
			if (!flavorHasFile(flavor, object, relPath))
				available.add(flavor);
		}
		return available;
	}

	/** True when the flavor lists the file, a file at relPath, or an override copy of relPath. */
	private static boolean flavorHasFile(VeBComponent flavor, Object file, String relPath) {
		for (VeBFile flavorFile : flavor.getFiles()) {
			if (flavorFile == file || samePath(relPath, flavorFile.getRelativePath())
					|| samePath(relPath, flavorFile.getOverridenFilePath()))
				return true;
		}
		return false;
	}

	/** checkFileInFlavor(relPath, withOverridden, false): any flavor counts. */
	public boolean checkFileInFlavor(String relPath, boolean withOverridden) {
		return checkFileInFlavor(relPath, withOverridden, false);
	}

	/**
	 * True when a flavor lists the file at relPath (relative to the project) or, withOverridden,
	 * holds an override copy of it. With privateOnly, only private flavors count.
	 */
	public boolean checkFileInFlavor(String relPath, boolean withOverridden, boolean privateOnly) {
		for (VeBComponent flavor : getFlavorComponents()) {
			if (privateOnly && !flavor.getIsPrivate())
				continue;
			for (VeBFile file : flavor.getFiles()) {
				if (samePath(relPath, file.getRelativePath())
						|| (withOverridden && samePath(relPath, file.getOverridenFilePath())))
					return true;
			}
		}
		return false;
	}

	/**
	 * True when a flavor other than the file's owners lists the file, a file at its path, or an
	 * override copy of it.
	 */
	public boolean checkInOtherFlavor(Vector<VeBComponent> flavors, Vector<BaseVeBComponent> owners, VeBFile file) {
		String relPath = file.getRelativePath();
		for (VeBComponent flavor : flavors) {
			if (!owners.contains(flavor) && flavorHasFile(flavor, file, relPath))
				return true;
		}
		return false;
	}

	/** Relative paths compared ignoring separators, a leading separator and case. */
	private static boolean samePath(String path1, String path2) {
		if (path1 == null || path2 == null)
			return false;
		return relKey(path1).equals(relKey(path2));
	}

	private static String relKey(String relPath) {
		String key = pathKey(relPath);
		while (key.startsWith(File.separator))
			key = key.substring(File.separator.length());
		return key;
	}

	/** Overridden file (relative to the project) to its override copies; live. */
	public HashMap<String, ArrayList<String>> getOverrides() {
		return overrides;
	}

	/** Records that a flavor's copy overridePath overrides the file orgPath (both relative to the project). */
	public void addFileOverrides(String orgPath, String overridePath) {
		ArrayList<String> overrideList = overrides.get(orgPath);
		if (overrideList == null) {
			overrideList = new ArrayList<String>();
			overrides.put(orgPath, overrideList);
		}
		overrideList.add(overridePath);
	}

	/** Override copies whose original changed, to be offered for syncing; live. */
	public Map<String, String> getAlldifferFileList() {
		return differFileList;
	}

	public void addAllEntrydifferFileList(Map<String, String> differFiles) {
		differFileList.putAll(differFiles);
	}

	// ---------------------------------------------------------------- working path

	public VeBComponent getWorkingComponent() {
		return workingComponent;
	}

	/**
	 * Makes component the working component. The first switch away from the project's own working
	 * path keeps that path's database (getSBase) for the way back.
	 */
	public void saveWorkCIF(VeBComponent component, String dbPath, String projPath) {
		if (!isOriginalPath) {
			sBase = dbPath;
			isOriginalPath = true;
		}
		workingComponent = component;
	}

	/** Back on the project's own working path: no working component. */
	public void resetWorkCIF() {
		workingComponent = null;
		isOriginalPath = false;
	}

	/** True while the working path is a component's, so the project's own path must be restored. */
	public boolean getOriginalPath() {
		return isOriginalPath;
	}

	public String getSBase() {
		return sBase;
	}

	// ---------------------------------------------------------------- missing files, dependencies

	/** Component to its missing files; live, filled by VeBComponent.checkforMissingFiles. */
	public LinkedHashMap<Object, Vector<Object>> getMissingFiles() {
		return missingFiles;
	}

	/** The same map as getMissingFiles. */
	public LinkedHashMap<Object, Vector<Object>> getMessingFiles() {
		return missingFiles;
	}

	/** Forgets a missing file once it was fetched, and the component when none is left. */
	public void removeMissingFiles(Object component, Object missingFile) {
		Vector<Object> componentFiles = missingFiles.get(component);
		if (componentFiles != null) {
			componentFiles.remove(missingFile);
			if (componentFiles.isEmpty())
				missingFiles.remove(component);
		}
	}

	public Vector<VeBComponent> getMissingComponents() {
		return missingComponents;
	}

	public void addMissingComponent(VeBComponent component) {
		if (!missingComponents.contains(component))
			missingComponents.add(component);
	}

	/** Ref name to its failed dependencies; null before the first evaluation. */
	public Hashtable<String, Vector<ComponentDependency>> getDependencyError() {
		return dependencyError;
	}

	/** Ref name of a depended-on component to the dependencies that name it. */
	public Hashtable<String, Vector<ComponentDependency>> getValidationDependencyTable() {
		return validationDependencyTable;
	}

	public void initializeDependencyMaps() {
		dependencyError = new Hashtable<String, Vector<ComponentDependency>>();
		validationDependencyTable = new Hashtable<String, Vector<ComponentDependency>>();
	}

	/** Empties both dependency maps before an evaluation (creates them on the first). */
	public void clearDependencyMaps() {
		if (dependencyError == null) {
			initializeDependencyMaps();
			return;
		}
		dependencyError.clear();
		validationDependencyTable.clear();
	}

	/** Records a failed dependency under the ref name; false when it is recorded already. */
	public boolean addDependencyError(String refName, ComponentDependency dependency) {
		Vector<ComponentDependency> errors = dependencyError.get(refName);
		if (errors == null) {
			errors = new Vector<ComponentDependency>();
			dependencyError.put(refName, errors);
		}
		if (errors.contains(dependency))
			return false;
		errors.add(dependency);
		return true;
	}

	// ---------------------------------------------------------------- compare, destroy

	/**
	 * Compares this project with another version of it (other, read at label) and fills lstAddFile
	 * (other's components that this one lacks), lstRemoveFile (this one's components that other
	 * lacks) and lstUpdateFile (other's components whose location, label or private flag differ).
	 * Components match by their path in the project (.veb [files] entry). Returns the summary shown
	 * to the user; empty when nothing differs.
	 */
	public StringBuffer compare(VeBProject other, String label) {
		lstAddFile.clear();
		lstRemoveFile.clear();
		lstUpdateFile.clear();
		HashMap<String, VeBComponent> mine = new HashMap<String, VeBComponent>();
		for (VeBComponent component : components)
			mine.put(componentKey(component, this), component);
		HashSet<String> theirs = new HashSet<String>();
		for (VeBComponent otherComponent : other.getComponents()) {
			String key = componentKey(otherComponent, other);
			theirs.add(key);
			VeBComponent component = mine.get(key);
			if (component == null)
				lstAddFile.add(otherComponent);
			else if (!ssKey(component.getSSFullPath()).equals(ssKey(otherComponent.getSSFullPath()))
					|| component.getIsPrivate() != otherComponent.getIsPrivate())
				lstUpdateFile.add(otherComponent);
		}
		for (VeBComponent component : components) {
			if (!theirs.contains(componentKey(component, this)))
				lstRemoveFile.add(component);
		}

		StringBuffer summary = new StringBuffer();
		if (lstAddFile.isEmpty() && lstRemoveFile.isEmpty() && lstUpdateFile.isEmpty())
			return summary;
		summary.append("Changes in project " + getName() + (label != null && !label.isEmpty() ? " at label " + label : "") + ":\n");
		appendSummary(summary, "Components to be added:", lstAddFile, other);
		appendSummary(summary, "Components to be removed:", lstRemoveFile, this);
		appendSummary(summary, "Components to be updated:", lstUpdateFile, other);
		return summary;
	}

	private static void appendSummary(StringBuffer summary, String title, Vector<VeBComponent> list, VeBProject project) {
		if (list.isEmpty())
			return;
		summary.append("\n" + title + "\n");
		for (VeBComponent component : list) {
			summary.append("\t" + componentPath(component, project));
			if (component.getIsPrivate())
				summary.append("  (Private)");
			else if (component.getSSFullPath() != null)
				summary.append("  (" + component.getSSFullPath().trim() + ")");
			summary.append("\n");
		}
	}

	/** The component's path in the project: its .veb entry, else its .cif relative to the project. */
	private static String componentPath(VeBComponent component, VeBProject project) {
		String localPath = component.getLocalPath();
		if (localPath == null || localPath.trim().isEmpty())
			localPath = BaseVeBComponent.getRelativePath(project.getPath(), component.getFullPath());
		return localPath;
	}

	private static String componentKey(VeBComponent component, VeBProject project) {
		return relKey(String.valueOf(componentPath(component, project)));
	}

	/** A source-control location compared by its parts (spaces, separators and case ignored). */
	private static String ssKey(String ssFullPath) {
		String[] attr = splitSSAttr(ssFullPath);
		if (attr == null)
			return ssFullPath == null ? "" : ssFullPath.trim().toLowerCase();
		return (attr[0] + ";" + ssPathKey(attr[1]) + ";" + attr[2]).toLowerCase();
	}

	/** Releases what the project holds. The components themselves are left alone: another project may hold them. */
	public void destroy() {
		components.clear();
		componentPathMap.clear();
		files.clear();
		filePathMap.clear();
		originalFileMap.clear();
		overrides.clear();
		differFileList.clear();
		missingFiles.clear();
		missingComponents.clear();
		platformComponents.clear();
		lstAddFile.clear();
		lstRemoveFile.clear();
		lstUpdateFile.clear();
		dependencyError = null;
		validationDependencyTable = null;
		workingComponent = null;
		dscProject = null;
		eclipseProject = null;
	}

	/** Key of the path maps: this platform's separators, trimmed, lower-cased. */
	private static String pathKey(String path) {
		if (path == null)
			return null;
		return CoreUtils.formatSlashInPath(path.trim()).toLowerCase();
	}

	// ---------------------------------------------------------------- Eclipse

	/**
	 * The workspace project (IProject) of this project, when running in Eclipse (IDE, RoboVeB);
	 * null otherwise. It is named like the project and holds a folder of that name linked to the
	 * project folder, so the .veb is "<name>/<file name>" in it. Created on first use.
	 */
	public Object getEclipseProject() {
		if (eclipseProject == null && getName() != null && getPath() != null && Platform.isRunning())
			eclipseProject = linkEclipseProject();
		return eclipseProject;
	}

	/** null makes the next getEclipseProject link the project folder again (after a move). */
	public void setEclipseProject(Object eclipseProject) {
		this.eclipseProject = eclipseProject;
	}

	private IProject linkEclipseProject() {
		try {
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(getName());
			if (!project.exists())
				project.create(null);
			if (!project.isOpen())
				project.open(null);
			IFolder folder = project.getFolder(getName());
			IPath location = new Path(new File(getPath()).getAbsolutePath());
			if (folder.exists() && !location.equals(folder.getLocation()))
				folder.delete(true, null);
			if (!folder.exists())
				folder.createLink(location, IResource.ALLOW_MISSING_LOCAL, null);
			return project;
		} catch (CoreException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return null;
		}
	}

	/** The project the C indexer works on: the Eclipse project. */
	public Object getCProject() {
		return getEclipseProject();
	}

	/** Adds an SDLModel for each SDL file of the component and, when recursive, of its sub-components. */
	public void getSDLFiles(VeBComponent component, Vector<SDLModel> sdlModels, boolean recursive) {
		for (String sdlFile : component.getSDLFiles())
			sdlModels.add(new SDLModel(sdlFile));
		if (recursive) {
			for (VeBComponent subComponent : component.getSubComponents())
				getSDLFiles(subComponent, sdlModels, true);
		}
	}

	// ---------------------------------------------------------------- load and save

	/**
	 * Opens the project dir + file: the .veb (VeBFileParser) and each of its components
	 * (VeBComponent.load, which reads the .inf of their modules into getDSCProject()), then links
	 * them (initComponents), registers the Original copies of the
	 * overridden files that exist and, when asked (setCheckMissingFiles), checks every component
	 * for missing files. A component whose .cif is missing is reported and kept, invalid, in
	 * getMissingComponents(); a syntax error in a file throws ParserException. False when a .cif is
	 * missing or a [parts] reference is unresolved, unless isIgnoreLoadErrors.
	 */
	@Override
	public boolean load(String dir, String file, boolean isIgnoreLoadErrors) throws IOException, ParserException {
		setPath(dir.endsWith(File.separator) ? dir : dir + File.separator);
		setFileName(file);
		if (getProjLocation() == null)
			setProjLocation(getPath());
		createDSCProject();
		VeBFileParser vebFileParser = new VeBFileParser(this);
		vebFileParser.setDownload(false);
		vebFileParser.parseVebFile();
		initComponents(true);
		boolean isResolved = true;
		for (VeBComponent component : components) {
			for (String refName : component.getSubComponentNames()) {
				if (findComponent(refName) == null)
					isResolved = false;
			}
		}
		for (String orgPath : overrides.keySet()) {
			File originalFile = new File(getPath() + "Original" + File.separator + orgPath);
			if (originalFile.exists()) {
				VeBFile vebFile = new VeBFile();
				vebFile.load(originalFile.getPath(), this);
				addFileToOriginal(vebFile);
			}
		}
		if (checkMissingFiles) {
			for (VeBComponent component : components) {
				if (component.isValid())
					component.checkforMissingFiles(this);
			}
		}
		setDirty(false);
		return isIgnoreLoadErrors || (isResolved && missingComponents.isEmpty());
	}

	/**
	 * Writes the .veb in the form VeBFileParser reads: the header attributes that are set, then
	 * [files] with each component's .cif relative to the project folder (with '/') and its
	 * source-control location or Private. Then each changed component writes its .cif. False when
	 * the .veb cannot be written.
	 */
	public boolean save() {
		StringBuilder text = new StringBuilder();
		String[] values = { getVersion(), getBoardFlavor(), getProjectType(), getBuild(), getBuildAll(), getBuildDir(),
				getBuildLog(), getCleanCmd(), getExecCmdLine(), getLibPath(), getSourceControl(), getSsDBPath(),
				getSsProjPath(), getSsLabel(), String.join(";", platformComponents) };
		for (int i = 0; i < VeBFileParser.ATTRIBUTES.length; i++) {
			if (values[i] != null && !values[i].isEmpty())
				text.append(VeBFileParser.ATTRIBUTES[i]).append(" = \"").append(values[i]).append("\"\n");
		}
		text.append("[files]\n");
		for (VeBComponent component : components) {
			String cifFile = component.getFullPath() != null
					? BaseVeBComponent.getRelativePath(getPath(), component.getFullPath()) : component.getLocalPath();
			text.append("\"").append(cifFile.replace('\\', '/')).append("\" = ");
			if (component.getIsPrivate())
				text.append("Private\n");
			else
				text.append("\"").append(component.getSSFullPath() == null ? "" : component.getSSFullPath()).append("\"\n");
		}
		try (Writer writer = new FileWriter(getPath() + getFileName())) {
			writer.write(text.toString());
		} catch (IOException e) {
			VeBLogger.getInstance().log("\nError: Unable to save " + getPath() + getFileName() + ": " + e.getMessage());
			return false;
		}
		for (VeBComponent component : components)
			component.save();
		setDirty(false);
		return true;
	}
}
