package com.fennolio.veb.core.dsc;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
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

	private static final Pattern MACRO = Pattern.compile("\\$\\((\\w+)\\)");

	/** The lines of the .inf as load read them, and their separator; save writes them back. */
	private Vector<String> infLines = new Vector<String>();

	private String lineSeparator = "\n";

	/** The file entries of infLines. */
	private Vector<FileEntry> fileEntries = new Vector<FileEntry>();

	/** A line of the .inf that lists a file, with the file's path as the line writes it. */
	private static class FileEntry {
		int line;
		DSCFile file;
		String path;

		FileEntry(int line, DSCFile file, String path) {
			this.line = line;
			this.file = file;
			this.path = path;
		}
	}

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
	public Object findFile(String fileName) {
		for (DSCFile file : sourceFiles) {
			if (file.getFileName().equalsIgnoreCase(fileName))
				return file;
		}
		for (DSCFile file : binaryFiles) {
			if (file.getFileName().equalsIgnoreCase(fileName))
				return file;
		}
		return null;
	}

	/** IFile and IResource give the workspace file of the .inf, or null. */
	public <T> T getAdapter(Class<T> c) {
		if (c == IFile.class || c == IResource.class) {
			return c.cast(VeBFile.findWorkspaceFile(fullPath, null));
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
	public FileGroup getFileGroup(DSCFile file) {
		for (FileGroup group : fileGroups) {
			if (group.getObjects().contains(file))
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

	/**
	 * Reads the .inf infFile into this module of the given DSC project (with null, the DSC project of its
	 * VeB project, created when missing: a project read in download mode has none yet). What an
	 * earlier load listed is replaced. The module reads:
	 * <ul>
	 * <li>[Defines]: NAME = value lines (also DEFINE NAME = value); BASE_NAME is the module name,
	 * and the names are the macros $(NAME) of the file entries;</li>
	 * <li>[Sources] and [Binaries] (also .common): the source and binary files;</li>
	 * <li>[Sources.&lt;arch&gt;] and [Binaries.&lt;arch&gt;]: a file group of type 3 and 4 per section;</li>
	 * <li>[Packages] and [LibraryClasses]: a group of type 1 and 2 with the entries as text.</li>
	 * </ul>
	 * The first field of an entry (fields split by '|') is its path; in [Binaries] it is the
	 * second one when there are more (FileType|Path). A path is relative to the folder of the .inf;
	 * in a path with a macro, $(WORKSPACE) is the project location and the others come from
	 * [Defines], and the file keeps the path as written (getMacroFilePath). '#' starts a comment;
	 * other sections are kept as they are. The parent nodes stay empty: they name the section of a
	 * platform (.dsc) that lists a module, and a module of a VeB component is shown under it.
	 * A file that cannot be read, or a line outside a section, a section header without ']' or a
	 * [Defines] line without '=', is logged (file, line, column) and the module is left as it was.
	 */
	public void load(DSCProject project, String infFile) {
		if (project == null) {
			if (vebComponent.getVebProject().getDSCProject() == null)
				vebComponent.getVebProject().createDSCProject();
			project = vebComponent.getVebProject().getDSCProject();
		}
		String content;
		try {
			content = new String(Files.readAllBytes(Paths.get(infFile)));
		} catch (IOException e) {
			VeBLogger.getInstance().log("\nError: Unable to read " + infFile + ": " + e.getMessage());
			return;
		}
		String[] lines = content.split("\r?\n", -1);
		HashMap<String, String> defines = new HashMap<String, String>();
		// Each entry of a section other than [Defines]: its line and section.
		Vector<Integer> entryLines = new Vector<Integer>();
		Vector<String> entrySections = new Vector<String>();
		String section = null;
		for (int i = 0; i < lines.length; i++) {
			String text = entryText(lines[i]);
			if (text.isEmpty())
				continue;
			if (text.startsWith("[")) {
				if (!text.endsWith("]")) {
					logError(infFile, i, lines[i], "Missing ] of the section header");
					return;
				}
				section = text.substring(1, text.length() - 1).split(",")[0].trim().toLowerCase();
			} else if (section == null) {
				logError(infFile, i, lines[i], "Expected a [section]");
				return;
			} else if (section.equals("defines")) {
				int equals = text.indexOf('=');
				if (equals == -1) {
					logError(infFile, i, lines[i], "Expected NAME = value in section [Defines]");
					return;
				}
				String key = text.substring(0, equals).trim();
				if (key.startsWith("DEFINE "))
					key = key.substring(7).trim();
				defines.put(key, text.substring(equals + 1).trim());
			} else {
				entryLines.add(i);
				entrySections.add(section);
			}
		}

		destory();
		project.addComponent(this);
		name = defines.get("BASE_NAME");
		infLines = new Vector<String>(Arrays.asList(lines));
		lineSeparator = content.contains("\r\n") ? "\r\n" : "\n";
		fileEntries.clear();
		HashMap<String, FileGroup> groups = new HashMap<String, FileGroup>();
		for (int i = 0; i < entryLines.size(); i++) {
			section = entrySections.get(i);
			String kind = section.split("\\.")[0];
			boolean isGroup = section.contains(".") && !section.endsWith(".common");
			String[] fields = entryText(lines[entryLines.get(i)]).split("\\|");
			if (kind.equals("sources") || kind.equals("binaries")) {
				String path = (kind.equals("binaries") && fields.length > 1 ? fields[1] : fields[0]).trim();
				DSCFile file = project.addFile(this, expandPath(path, defines, project, infFile));
				if (path.contains("$("))
					file.macroFilePath = path;
				if (isGroup)
					group(groups, section, kind.equals("sources") ? 3 : 4).getObjects().add(file);
				else
					(kind.equals("sources") ? sourceFiles : binaryFiles).add(file);
				fileEntries.add(new FileEntry(entryLines.get(i), file, path));
			} else if (kind.equals("packages") || kind.equals("libraryclasses")) {
				group(groups, section, kind.equals("packages") ? 1 : 2).getObjects().add(fields[0].trim());
			}
		}
		isDirty = false;
	}

	/**
	 * Writes the .inf back as load read it, the entry of a file whose path changed (a rename)
	 * with its new path relative to the folder of the .inf. Writes only when dirty.
	 */
	public void save() {
		if (!isDirty)
			return;
		for (FileEntry entry : fileEntries) {
			if (entry.file.getMacroFilePath() != null)
				continue;
			String path = BaseVeBComponent.getRelativePath(getPath(), entry.file.getFullPath()).replace('\\', '/');
			if (!CoreUtils.formatSlashInPath(path).equals(CoreUtils.formatSlashInPath(entry.path))) {
				String line = infLines.get(entry.line);
				int index = line.indexOf(entry.path);
				infLines.set(entry.line, line.substring(0, index) + path + line.substring(index + entry.path.length()));
				entry.path = path;
			}
		}
		try {
			Files.write(Paths.get(fullPath), String.join(lineSeparator, infLines).getBytes());
			isDirty = false;
		} catch (IOException e) {
			VeBLogger.getInstance().log("\nError: Unable to save " + fullPath + ": " + e.getMessage());
		}
	}

	public void setActiveStatus(boolean activeStatus) {
		this.activeStatus = activeStatus;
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

	public void setLocalRoot(String localRoot) {
		this.localRoot = localRoot;
	}

	public void setSSStatus(int ssStatus) {
		this.ssStatus = ssStatus;
	}

	/** An entry line without its comment, trimmed. */
	private static String entryText(String line) {
		int comment = line.indexOf('#');
		return (comment == -1 ? line : line.substring(0, comment)).trim();
	}

	/** Logs a syntax error of the .inf at line index i, column of its first character. */
	private static void logError(String infFile, int i, String line, String message) {
		ParserException parserException = new ParserException();
		parserException.setFileName(infFile);
		parserException.setLineNumber(i + 1);
		parserException.setColumnNumber(line.indexOf(line.trim().charAt(0)) + 1);
		parserException.setErrorMessage(message);
		VeBLogger.getInstance().log("\nError: " + parserException.toString());
	}

	/** The group of that section, made (of that type) and added to the file groups on first use. */
	private FileGroup group(HashMap<String, FileGroup> groups, String section, int type) {
		FileGroup group = groups.get(section);
		if (group == null) {
			group = new FileGroup(type);
			groups.put(section, group);
			fileGroups.add(group);
		}
		return group;
	}

	/** The full path of an entry path: macros replaced, relative to the folder of the .inf. */
	private static String expandPath(String path, HashMap<String, String> defines, DSCProject project, String infFile) {
		Matcher matcher = MACRO.matcher(path);
		StringBuffer expanded = new StringBuffer();
		while (matcher.find()) {
			String value = defines.get(matcher.group(1));
			if (value == null && matcher.group(1).equals("WORKSPACE"))
				value = project.getProjLocation();
			matcher.appendReplacement(expanded, Matcher.quoteReplacement(value != null ? value : matcher.group()));
		}
		matcher.appendTail(expanded);
		if (!new File(expanded.toString()).isAbsolute())
			expanded.insert(0, VeBComponent.getPath(infFile));
		return CoreUtils.formatSlashInPath(expanded.toString());
	}

	/** Set when the module joins a DSC project (DSCProject.addComponent). */
	void setDSCProject(DSCProject project) {
		dscProject = project;
	}

	/** Every file the module lists: source files, binary files and the files of groups 3 and 4. */
	public Vector<DSCFile> getAllFiles() {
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
