package com.fennolio.veb.core.base;

import com.fennolio.veb.core.CIFFileParser;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBFileParser;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.XMLParseException;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;

/**
 * The project (.veb) as the command-line tools see it: its file, its folder, the active board
 * flavor (platform) and its components. It uses no Eclipse type, so OverrideProcessor and
 * ParseVeB can run it as plain Java. VeBProject extends it with the IDE model.
 */
public class BaseVeBProject {

	/** Name of the .veb file, e.g. "board.veb" */
	protected String fileName;
	/** Folder of the .veb file; the callers keep a trailing separator */
	protected String path;
	/** Ref name of the active board flavor (platform) component; "" when none */
	protected String boardFlavor = "";
	/** The components read by load, in the order of the [files] section */
	protected Vector<BaseVeBComponent> baseComponents = new Vector<BaseVeBComponent>();
	/** The folder in the project that keeps the overridden files as they were */
	private static final String ORIGINAL_FOLDER = "Original";
	/** Ref names of the platform components (the Platforms of the .veb) read by load */
	private Vector<String> platforms = new Vector<String>();

	public BaseVeBProject() {
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getBoardFlavor() {
		return boardFlavor;
	}

	public void setBoardFlavor(String boardFlavor) {
		this.boardFlavor = boardFlavor;
	}

	public Vector<BaseVeBComponent> getBaseComponents() {
		return baseComponents;
	}

	/**
	 * Reads the project headless: the .veb dir + file, then each .cif of its [files] into a plain
	 * BaseVeBComponent, and links each [parts] ref name to its component (which gets the owner).
	 * A missing .cif is a ParserException at its [files] entry; with isIgnoreLoadErrors it is
	 * reported and left out. An unresolved [parts] ref is reported and gives false, unless
	 * ignored.
	 */
	public boolean load(String dir, String file, boolean isIgnoreLoadErrors) throws IOException, ParserException {
		boolean isLoaded = true;
		path = dir.endsWith(File.separator) ? dir : dir + File.separator;
		fileName = file;
		baseComponents.clear();
		platforms.clear();
		Vector<CIFFileParser> cifFiles = new Vector<CIFFileParser>();
		VeBFileParser vebFileParser = new VeBFileParser(this);
		vebFileParser.parseVebFile();
		if (vebFileParser.getAttribute("BoardFlavor") != null) {
			boardFlavor = vebFileParser.getAttribute("BoardFlavor");
		}
		if (vebFileParser.getAttribute("Platforms") != null) {
			for (String platform : vebFileParser.getAttribute("Platforms").split(";")) {
				if (!platform.trim().isEmpty()) {
					platforms.add(platform.trim());
				}
			}
		}
		for (Map.Entry<String, String> entry : vebFileParser.getFileEntries().entrySet()) {
			String cifPath = vebFileParser.fullPath(entry.getKey());
			if (!new File(cifPath).exists()) {
				ParserException parserException = vebFileParser.createEntryError(entry.getKey(),
						"Cannot find file " + entry.getKey());
				if (!isIgnoreLoadErrors) {
					throw parserException;
				}
				VeBLogger.getInstance().log("Warning: " + parserException + "\n");
				continue;
			}
			CIFFileParser cifFileParser = new CIFFileParser(cifPath);
			cifFileParser.parse();
			BaseVeBComponent vebComponent = new BaseVeBComponent();
			vebComponent.name = cifFileParser.getAttribute("Name");
			vebComponent.refName = cifFileParser.getAttribute("RefName");
			if (cifFileParser.getAttribute("Category") != null) {
				vebComponent.category = cifFileParser.getAttribute("Category");
			}
			vebComponent.fileName = new File(cifPath).getName();
			vebComponent.fullPath = cifPath;
			vebComponent.dir = new File(cifPath).getParent() + File.separator;
			vebComponent.isPrivate = entry.getValue().equalsIgnoreCase("Private");
			vebComponent.mandatoryDependencies.addAll(cifFileParser.getMandatoryDependencies());
			vebComponent.optionalDependencies.addAll(cifFileParser.getOptionalDependencies());
			vebComponent.incompatibleDependencies.addAll(cifFileParser.getIncompatibleDependencies());
			vebComponent.vebProject = this;
			baseComponents.add(vebComponent);
			cifFiles.add(cifFileParser);
		}
		for (int i = 0; i < baseComponents.size(); i++) {
			BaseVeBComponent vebComponent = baseComponents.get(i);
			for (String refName : cifFiles.get(i).getParts()) {
				BaseVeBComponent subComponent = findBaseComponent(refName);
				if (subComponent != null) {
					subComponent.owners.add(vebComponent);
				} else {
					VeBLogger.getInstance().log((isIgnoreLoadErrors ? "Warning" : "Error")
							+ ": Unresolved reference in Component " + vebComponent.getName() + ". See ref " + refName
							+ " in section [parts].\n");
					isLoaded = isIgnoreLoadErrors;
				}
			}
		}
		return isLoaded;
	}

	/**
	 * Ref names of the platform components, as load read them. VeBProject overrides it with its
	 * own list, so the SDL and override lists below serve the IDE's projects too.
	 */
	protected Vector<String> getPlatformComponents() {
		return platforms;
	}

	/** The .cif of the component read again, or null (reported) when it cannot be read. */
	private CIFFileParser readCIF(BaseVeBComponent vebComponent) {
		if (vebComponent.getFullPath() == null || !new File(vebComponent.getFullPath()).exists()) {
			return null;
		}
		CIFFileParser cifFileParser = new CIFFileParser(vebComponent.getFullPath());
		try {
			cifFileParser.parse();
		} catch (IOException | ParserException e) {
			VeBLogger.getInstance().log("Error: " + e.getMessage() + "\n");
			return null;
		}
		return cifFileParser;
	}

	private BaseVeBComponent findBaseComponent(String refName) {
		for (BaseVeBComponent vebComponent : baseComponents) {
			if (refName.equals(vebComponent.getRefName())) {
				return vebComponent;
			}
		}
		return null;
	}

	/**
	 * A component is inactive when it is a platform other than the board flavor, or when all the
	 * components that list it in [parts] are inactive.
	 */
	private boolean isInActive(BaseVeBComponent vebComponent) {
		for (String platform : getPlatformComponents()) {
			if (platform.equalsIgnoreCase(vebComponent.getRefName())) {
				return !platform.equalsIgnoreCase(boardFlavor.trim());
			}
		}
		if (vebComponent.getOwners().isEmpty()) {
			return false;
		}
		for (BaseVeBComponent owner : vebComponent.getOwners()) {
			if (!isInActive(owner)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies each value (source) onto its key (target), both relative to projectLocation, which
	 * ends with a separator. Before a file is overwritten the first time, it is kept as
	 * Original/&lt;target&gt;, which restoreOverriddenFilesList copies back.
	 */
	public void copyOverriddenFiles(LinkedHashMap<String, String> overriddenFiles, String projectLocation) {
		for (Map.Entry<String, String> entry : overriddenFiles.entrySet()) {
			File source = new File(projectLocation + entry.getValue());
			File target = new File(projectLocation + entry.getKey());
			File original = new File(projectLocation + ORIGINAL_FOLDER + File.separator + entry.getKey());
			if (!source.exists()) {
				VeBLogger.getInstance().log("Error: " + source.getPath() + " doesn't exist\n");
				continue;
			}
			try {
				if (target.exists() && !original.exists()) {
					original.getParentFile().mkdirs();
					Files.copy(target.toPath(), original.toPath());
				}
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
				VeBLogger.getInstance().log("Copied " + entry.getValue() + " to " + entry.getKey() + "\n");
			} catch (IOException e) {
				VeBLogger.getInstance().log("Error: Failed to copy " + source.getPath() + " to " + target.getPath() + ": "
						+ e.getMessage() + "\n");
			}
		}
	}

	/** The SDL files of the active components, in the order of the .veb and .cif files. */
	public Vector<SDLModel> getSDLModel() {
		return getSDLModel(false);
	}

	/** The SDL files of the components of the platforms other than the board flavor. */
	public Vector<SDLModel> getSDLModelForInActivePlatforms() {
		return getSDLModel(true);
	}

	private Vector<SDLModel> getSDLModel(boolean isInActive) {
		Vector<SDLModel> sdlFiles = new Vector<SDLModel>();
		for (BaseVeBComponent vebComponent : getBaseComponents()) {
			CIFFileParser cifFileParser = readCIF(vebComponent);
			if (cifFileParser == null || isInActive(vebComponent) != isInActive) {
				continue;
			}
			for (String file : cifFileParser.getFiles()) {
				if (file.toLowerCase().endsWith(".sdl")) {
					sdlFiles.add(new SDLModel(CoreUtils.formatSlashInPath(vebComponent.getDir() + file)));
				}
			}
		}
		return sdlFiles;
	}

	/**
	 * The list of file overrides (.lfo) of the active Flavor components, as FileOverrideParser
	 * reads it; paths relative to the project folder with '/'. Unless isSkipOutput it is also
	 * written to lfoFile.
	 */
	public byte[] prepareLfoRegistry(Object unused, String lfoFile, boolean isSkipOutput) throws IOException, XMLParseException, ParserException {
		StringBuilder registry = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FileOverrides>\n");
		for (BaseVeBComponent vebComponent : getBaseComponents()) {
			if (!vebComponent.getCategory().equalsIgnoreCase("Flavor") || isInActive(vebComponent)) {
				continue;
			}
			CIFFileParser cifFileParser = new CIFFileParser(vebComponent.getFullPath());
			cifFileParser.parse();
			for (Map.Entry<String, String> override : cifFileParser.getOverrides().entrySet()) {
				String overrideFile = BaseVeBComponent.getRelativePath(path, vebComponent.getDir() + override.getKey());
				registry.append("\t<FileOverride Component=\"").append(escape(vebComponent.getRefName()))
						.append("\" OverrideFile=\"").append(escape(overrideFile.replace('\\', '/')))
						.append("\" OriginalFile=\"").append(escape(override.getValue().replace('\\', '/')))
						.append("\"/>\n");
			}
		}
		registry.append("</FileOverrides>\n");
		byte[] lfoRegistry = registry.toString().getBytes(StandardCharsets.UTF_8);
		if (!isSkipOutput) {
			try (FileOutputStream outputStream = new FileOutputStream(lfoFile)) {
				outputStream.write(lfoRegistry);
			}
		}
		return lfoRegistry;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** Each original (key) to the copy in Original/ that restores it. */
	public LinkedHashMap<String, String> restoreOverriddenFilesList(Vector<FileOverrideInfo> fileOverrides) {
		LinkedHashMap<String, String> overriddenFiles = new LinkedHashMap<String, String>();
		for (FileOverrideInfo fileOverrideInfo : fileOverrides) {
			overriddenFiles.put(fileOverrideInfo.getOriginalFile(),
					ORIGINAL_FOLDER + "/" + fileOverrideInfo.getOriginalFile());
		}
		return overriddenFiles;
	}

	/**
	 * Each original (key) to the override copy (value). A file overridden twice keeps the first
	 * copy, with a warning.
	 */
	public LinkedHashMap<String, String> validateOverriddenFiles(Vector<FileOverrideInfo> fileOverrides) {
		LinkedHashMap<String, String> overriddenFiles = new LinkedHashMap<String, String>();
		for (FileOverrideInfo fileOverrideInfo : fileOverrides) {
			String originalFile = fileOverrideInfo.getOriginalFile();
			if (overriddenFiles.containsKey(originalFile)) {
				VeBLogger.getInstance().log("Warning: " + originalFile + " is overridden by "
						+ overriddenFiles.get(originalFile) + " and by " + fileOverrideInfo.getOverrideFile()
						+ "; the first is used\n");
				continue;
			}
			overriddenFiles.put(originalFile, fileOverrideInfo.getOverrideFile());
		}
		return overriddenFiles;
	}
}
