package com.fennolio.veb.core;

import com.fennolio.veb.core.base.BaseVeBProject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reader of the project file (.veb), read through CIFTokenizer:
 *
 * <pre>
 * Version = "1"
 * BoardFlavor = "Board"
 * Platforms = "Board;OtherBoard"
 * [files]
 * "Board/Board.cif" = Private
 * "Core/Core.cif" = "SS:Repo;/trunk/Core;CORE_1.01"
 * </pre>
 *
 * The attributes come first; [files] maps each .cif, relative to the project folder, to its
 * source-control location or Private, and is the last section. VeBProject.save writes the same
 * form.
 */
public class VeBFileParser {

	/** The header keys, in the order VeBProject.save writes them. */
	public static final String[] ATTRIBUTES = { "Version", "BoardFlavor", "ProjectType", "Build", "BuildAll",
			"BuildDir", "BuildLog", "CleanCmd", "Execute", "LibPath", "SourceControl", "SsDBPath", "SsProjPath",
			"SsLabel", "Platforms" };

	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern ENTRY = Pattern.compile("\"([^\"]*)\"\\s*=\\s*(\"([^\"]*)\"|[Pp]rivate)");

	private BaseVeBProject vebProject;
	private boolean isDownload;
	private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private LinkedHashMap<String, String> fileEntries = new LinkedHashMap<String, String>();
	/** Line and column of each [files] entry, for the error about a missing .cif. */
	private HashMap<String, int[]> entryPositions = new HashMap<String, int[]>();

	public VeBFileParser(BaseVeBProject vebProject) {
		this.vebProject = vebProject;
	}

	/**
	 * Reads getPath() + getFileName() of the project. For a VeBProject the attributes are set on
	 * it and each .cif of [files] becomes a VeBComponent. In download mode the components are not
	 * loaded (the caller fetches and loads them, as LoadLibrary does); otherwise each is loaded,
	 * and one whose .cif is missing goes to the missing components.
	 */
	public boolean parseVebFile() throws IOException, ParserException {
		String vebFile = vebProject.getPath() + vebProject.getFileName();
		BufferedReader bufferedReader = new BufferedReader(new FileReader(vebFile));
		CIFTokenizer cifTokenizer = new CIFTokenizer();
		boolean isFiles = false;
		try {
			cifTokenizer.setBufferedReader(bufferedReader);
			String currentLine = cifTokenizer.getCurrentLine();
			while (!currentLine.equals("<EOF>")) {
				if (isFiles) {
					Matcher matcher = ENTRY.matcher(currentLine);
					if (!matcher.matches()) {
						throw cifTokenizer.error(0, "Expected \"file.cif\" = \"SS:...\" or Private in section [files]");
					}
					String value = matcher.group(3) == null ? "Private" : matcher.group(3);
					fileEntries.put(matcher.group(1), value);
					entryPositions.put(matcher.group(1),
							new int[] { cifTokenizer.getLineNumber(), cifTokenizer.getColumn(0) });
				} else if (currentLine.equalsIgnoreCase("[files]")) {
					isFiles = true;
				} else {
					Matcher matcher = ATTRIBUTE.matcher(currentLine);
					if (!matcher.matches()) {
						throw cifTokenizer.error(0, "Expected Key = \"value\" or [files]");
					}
					if (!isAttribute(matcher.group(1))) {
						throw cifTokenizer.error(0, "Unknown attribute " + matcher.group(1));
					}
					attributes.put(matcher.group(1), matcher.group(2));
				}
				cifTokenizer.getNextLine();
				currentLine = cifTokenizer.getCurrentLine();
			}
		} catch (ParserException e) {
			e.setFileName(vebFile);
			throw e;
		} finally {
			bufferedReader.close();
		}
		if (vebProject instanceof VeBProject) {
			fillVeBProject((VeBProject) vebProject);
		}
		return true;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	/** One of the ATTRIBUTES, or null when the file does not set it. */
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	/** The [files] section: .cif relative to the project folder to "SS:..." or "Private". */
	public LinkedHashMap<String, String> getFileEntries() {
		return fileEntries;
	}

	/** Full path of a [files] entry. */
	public String fullPath(String cifFile) {
		return CoreUtils.formatSlashInPath(vebProject.getPath() + cifFile);
	}

	/**
	 * An error located at the given [files] entry, e.g. for a .cif that cannot be found or read.
	 */
	public ParserException createEntryError(String cifFile, String message) {
		ParserException parserException = new ParserException();
		parserException.setFileName(vebProject.getPath() + vebProject.getFileName());
		parserException.setLineNumber(entryPositions.get(cifFile)[0]);
		parserException.setColumnNumber(entryPositions.get(cifFile)[1]);
		parserException.setErrorMessage(message);
		return parserException;
	}

	private static boolean isAttribute(String key) {
		for (String attribute : ATTRIBUTES) {
			if (attribute.equals(key)) {
				return true;
			}
		}
		return false;
	}

	private void fillVeBProject(VeBProject project) throws IOException, ParserException {
		for (String key : attributes.keySet()) {
			String value = attributes.get(key);
			switch (key) {
			case "Version":
				project.setVersion(value);
				break;
			case "BoardFlavor":
				project.setBoardFlavor(value);
				break;
			case "ProjectType":
				project.setProjectType(value);
				break;
			case "Build":
				project.setBuild(value);
				break;
			case "BuildAll":
				project.setBuildAll(value);
				break;
			case "BuildDir":
				project.setBuildDir(value);
				break;
			case "BuildLog":
				project.setBuildLog(value);
				break;
			case "CleanCmd":
				project.setCleanCmd(value);
				break;
			case "Execute":
				project.setExecCmdLine(value);
				break;
			case "LibPath":
				project.setLibPath(value);
				break;
			case "SourceControl":
				project.setSourceControl(value);
				break;
			case "SsDBPath":
				project.setSsDBPath(value);
				break;
			case "SsProjPath":
				project.setSsProjPath(value);
				break;
			case "SsLabel":
				project.setSsLabel(value);
				break;
			case "Platforms":
				for (String platform : value.split(";")) {
					if (!platform.trim().isEmpty()) {
						project.addPlatformComponent(platform.trim());
					}
				}
			}
		}
		for (String cifFile : fileEntries.keySet()) {
			String value = fileEntries.get(cifFile);
			VeBComponent vebComponent = new VeBComponent();
			vebComponent.setLocalPath(cifFile);
			vebComponent.setFullPath(fullPath(cifFile));
			vebComponent.setFileName(new File(vebComponent.getFullPath()).getName());
			vebComponent.setDir(VeBComponent.getPath(vebComponent.getFullPath()));
			vebComponent.setIsPrivate(value.equalsIgnoreCase("Private"));
			if (!vebComponent.getIsPrivate()) {
				vebComponent.setSSFullPath(value);
				VeBProject.parseSSAttr(value, vebComponent);
			}
			vebComponent.setVebProject(project);
			if (!isDownload) {
				// A component whose .cif is missing stays in the project, invalid, so that saving
				// the project keeps its entry.
				if (new File(vebComponent.getFullPath()).exists()) {
					vebComponent.load(vebComponent.getFullPath(), vebComponent.getSSFullPath(), project, true);
				} else {
					VeBLogger.getInstance().log("\nError: " + createEntryError(cifFile, "Cannot find file " + cifFile));
					project.addMissingComponent(vebComponent);
				}
			}
			project.addComponent(vebComponent);
		}
	}
}
