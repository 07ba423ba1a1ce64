package com.fennolio.veb.core;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reader of a component file (.cif). The file is read through CIFTokenizer:
 *
 * <pre>
 * Name = "Board"
 * RefName = "Board"
 * Category = "Flavor"
 * LocalRoot = "Board"
 * [files]
 * "Board.sdl"
 * "Override/Core/Core.h";"Core/Core.h"
 * [parts]
 * "BoardLib"
 * [dependencies]
 * Mandatory "Core" >= "CORE_1.01";"SS: db;/trunk/Core;"
 * </pre>
 *
 * The attributes come first (LocalRoot is the folder, relative to the project, where the
 * component is placed when it is fetched alone; ModuleParent the ref name of the component it
 * belongs to). [files] lists the component's files relative to the folder of the
 * .cif; a Flavor lists an override as "copy relative to the .cif folder";"overridden file relative
 * to the project". [parts] lists the ref names of the sub-components. [dependencies] lists
 * Mandatory, Optional or Incompatible dependencies with an optional operator (&gt;=, &lt;=, =) and
 * label, then, after ';', the source-control location it is fetched from. VeBComponent.save writes the same form.
 */
public class CIFFileParser {

	/** Set by RoboVeB -noDepend: dependencies are stripped after each load. */
	public static boolean noDepend;

	/** The header keys, in the order VeBComponent.save writes them. */
	public static final String[] ATTRIBUTES = { "Name", "RefName", "Category", "LocalRoot", "ModuleParent" };

	private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)\\s*=\\s*\"([^\"]*)\"");
	private static final Pattern SECTION = Pattern.compile("\\[(\\w+)\\]");
	private static final Pattern FILE = Pattern.compile("\"([^\"]*)\"(;\"([^\"]*)\")?");
	private static final Pattern PART = Pattern.compile("\"([^\"]*)\"");
	private static final Pattern DEPENDENCY = Pattern
			.compile("(\\w+)\\s+\"([^\"]*)\"(\\s*(>=|<=|=)\\s*\"([^\"]*)\")?(;\"([^\"]*)\")?");

	private String cifFile;
	private LinkedHashMap<String, String> attributes = new LinkedHashMap<String, String>();
	private Vector<String> files = new Vector<String>();
	private LinkedHashMap<String, String> overrides = new LinkedHashMap<String, String>();
	private Vector<String> parts = new Vector<String>();
	private Vector<ComponentDependency> mandatoryDependencies = new Vector<ComponentDependency>();
	private Vector<ComponentDependency> optionalDependencies = new Vector<ComponentDependency>();
	private Vector<ComponentDependency> incompatibleDependencies = new Vector<ComponentDependency>();

	public CIFFileParser(String cifFile) {
		this.cifFile = cifFile;
	}

	/**
	 * Reads the file. A syntax error is a ParserException with this file, the line and the column.
	 */
	public void parse() throws IOException, ParserException {
		BufferedReader bufferedReader = new BufferedReader(new FileReader(cifFile));
		CIFTokenizer cifTokenizer = new CIFTokenizer();
		String section = "";
		try {
			cifTokenizer.setBufferedReader(bufferedReader);
			String currentLine = cifTokenizer.getCurrentLine();
			while (!currentLine.equals("<EOF>")) {
				Matcher matcher = SECTION.matcher(currentLine);
				if (matcher.matches()) {
					section = matcher.group(1).toLowerCase();
					if (!section.equals("files") && !section.equals("parts") && !section.equals("dependencies")) {
						throw cifTokenizer.error(0, "Unknown section " + currentLine);
					}
				} else if (section.isEmpty()) {
					matcher = ATTRIBUTE.matcher(currentLine);
					if (!matcher.matches()) {
						throw cifTokenizer.error(0, "Expected Key = \"value\"");
					}
					if (!isAttribute(matcher.group(1))) {
						throw cifTokenizer.error(0, "Unknown attribute " + matcher.group(1));
					}
					attributes.put(matcher.group(1), matcher.group(2));
				} else if (section.equals("files")) {
					matcher = FILE.matcher(currentLine);
					if (!matcher.matches()) {
						throw cifTokenizer.error(0, "Expected \"file\" or \"override\";\"original\" in section [files]");
					}
					files.add(matcher.group(1));
					if (matcher.group(3) != null) {
						overrides.put(matcher.group(1), matcher.group(3));
					}
				} else if (section.equals("parts")) {
					matcher = PART.matcher(currentLine);
					if (!matcher.matches()) {
						throw cifTokenizer.error(0, "Expected \"RefName\" in section [parts]");
					}
					parts.add(matcher.group(1));
				} else {
					matcher = DEPENDENCY.matcher(currentLine);
					if (!matcher.matches()) {
						throw cifTokenizer.error(0, "Expected Mandatory|Optional|Incompatible \"RefName\" [>=|<=|= \"Label\"] in section [dependencies]");
					}
					addDependency(cifTokenizer, matcher);
				}
				cifTokenizer.getNextLine();
				currentLine = cifTokenizer.getCurrentLine();
			}
		} catch (ParserException e) {
			e.setFileName(cifFile);
			throw e;
		} finally {
			bufferedReader.close();
		}
	}

	private static boolean isAttribute(String key) {
		for (String attribute : ATTRIBUTES) {
			if (attribute.equals(key)) {
				return true;
			}
		}
		return false;
	}

	private void addDependency(CIFTokenizer cifTokenizer, Matcher matcher) throws ParserException {
		String operator = matcher.group(4) == null ? "" : matcher.group(4);
		String label = matcher.group(5) == null ? "" : matcher.group(5);
		ComponentDependency dependency = new ComponentDependency(matcher.group(2), operator, label,
				matcher.group(7) == null ? "" : matcher.group(7), "",
				attributes.get("RefName"));
		String kind = matcher.group(1);
		if (kind.equalsIgnoreCase("Mandatory")) {
			dependency.setDependencyType(54);
			mandatoryDependencies.add(dependency);
		} else if (kind.equalsIgnoreCase("Optional")) {
			dependency.setDependencyType(55);
			optionalDependencies.add(dependency);
		} else if (kind.equalsIgnoreCase("Incompatible")) {
			dependency.setDependencyType(56);
			incompatibleDependencies.add(dependency);
		} else {
			throw cifTokenizer.error(0, "Unknown dependency kind " + kind);
		}
	}

	/**
	 * One of the ATTRIBUTES, or null when the file does not set it.
	 */
	public String getAttribute(String key) {
		return attributes.get(key);
	}

	/** Files relative to the folder of the .cif, override copies included. */
	public Vector<String> getFiles() {
		return files;
	}

	/** Override copy (relative to the .cif folder) to overridden file (relative to the project). */
	public LinkedHashMap<String, String> getOverrides() {
		return overrides;
	}

	/** Ref names of the sub-components. */
	public Vector<String> getParts() {
		return parts;
	}

	public Vector<ComponentDependency> getMandatoryDependencies() {
		return mandatoryDependencies;
	}

	public Vector<ComponentDependency> getOptionalDependencies() {
		return optionalDependencies;
	}

	public Vector<ComponentDependency> getIncompatibleDependencies() {
		return incompatibleDependencies;
	}
}
