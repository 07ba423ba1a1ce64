/*
 * Loads, checks and saves the example project's .veb, .cif and .lfo files, working on a fresh copy
 * placed in a JUnit temporary directory before each test. The round-trip test loads Example.veb,
 * checks the model built from it, deletes the five project files and saves, expecting identical
 * text back. The other tests cover a flavor entry written through "..", the line and column given
 * in syntax errors, a missing component, and the override list reader's errors. Each test builds
 * its own VeBProject, so only the copied files are shared, and those are recopied each time.
 */
package com.fennolio.veb.core;

import com.fennolio.veb.ExampleProject;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The readers and writers of the .veb, .cif and .lfo files, on a copy of the example project.
 */
class ProjectFilesTest {

	/**
	 * Deleted by the round-trip test and expected back from save(); before-texts are read and
	 * compared in this same order.
	 */
	private static final String[] PROJECT_FILES = { "Example.veb", "Example/Example.cif", "OtherBoard/OtherBoard.cif",
			"Core/Core.cif", "Core/CoreLib/CoreLib.cif" };

	/**
	 * A new empty directory for each test, so one test's edits and deletions never reach the next.
	 */
	@TempDir
	Path project;

	/**
	 * Ends with a separator because load() takes it that way and expected paths are built by
	 * concatenation, e.g. dir + "Core" + separator + "Core.sdl".
	 */
	private String dir;

	@BeforeEach
	void copyExample() throws Exception {
		// Needed before every test because several tests overwrite or delete project files.
		ExampleProject.copyTo(project);
		dir = project.toString() + File.separator;
	}

	@Test
	void loadThenSaveWritesTheSameFiles() throws Exception {
		VeBProject vebProject = new VeBProject();
		assertTrue(vebProject.load(dir, "Example.veb", false));

		assertEquals("Example", vebProject.getBoardFlavor());
		assertEquals(List.of("Example", "OtherBoard"), vebProject.getPlatformComponents());
		VeBComponent core = vebProject.findComponent("Core");
		assertEquals("CORE_1.01", core.getSSLabel());
		assertEquals(List.of(core), vebProject.findComponent("CoreLib").getOwners());
		assertEquals("CoreLib.inf", vebProject.findComponent("CoreLib").getDSCComponents().get(0).getFileName());
		VeBComponent example = vebProject.findComponent("Example");
		assertEquals(List.of("Example" + File.separator + "Override" + File.separator + "Core" + File.separator + "Core.h"),
				vebProject.getOverrides().get("Core" + File.separator + "Core.h"));
		ComponentDependency dependency = example.getMandatoryDependencies().get(0);
		// The four parts are joined with spaces so that one assertion covers ref name, operator,
		// label and dependency type.
		assertEquals("Core >= CORE_1.01 54", dependency.getComponentRefName() + " " + dependency.getOperator() + " "
				+ dependency.getLabelName() + " " + dependency.getDependencyType());
		Vector<SDLModel> sdlFiles = new Vector<SDLModel>();
		// Appends into the given vector, so index 0 is the first file added, here Core.sdl.
		vebProject.getSDLFiles(core, sdlFiles, true);
		assertEquals(dir + "Core" + File.separator + "Core.sdl", sdlFiles.get(0).getFilePath());
		// The active platform's list, as ParseVeB gives it, from the IDE's model too.
		assertEquals(2, vebProject.getSDLModel().size());
		assertEquals(dir + "OtherBoard" + File.separator + "OtherBoard.sdl",
				vebProject.getSDLModelForInActivePlatforms().get(0).getFilePath());

		// Each text is kept and its file deleted, so a passing comparison shows that save()
		// rewrote every file from the model.
		Vector<String> before = new Vector<String>();
		for (String file : PROJECT_FILES) {
			before.add(Files.readString(project.resolve(file)));
			Files.delete(project.resolve(file));
		}
		// Every component is marked dirty so that none is passed over as unchanged since the load.
		for (VeBComponent component : vebProject.getComponents())
			component.setIsDirty(true);
		assertTrue(vebProject.save());
		for (int i = 0; i < PROJECT_FILES.length; i++)
			assertEquals(before.get(i), Files.readString(project.resolve(PROJECT_FILES[i])), PROJECT_FILES[i]);
	}

	@Test
	void aFlavorEntryThroughDotDotIsTheOtherComponentsFile() throws Exception {
		Path cif = project.resolve("Example/Example.cif");
		// Inserts the entry just before the [dependencies] header, so it ends up in whatever
		// section precedes it; the path climbs out of Example/ into Core/.
		Files.writeString(cif, Files.readString(cif).replace("[dependencies]", "\"../Core/Checked.c\"\n[dependencies]"));
		VeBProject vebProject = new VeBProject();
		assertTrue(vebProject.load(dir, "Example.veb", false));

		// Found by its resolved full path Core/Checked.c, not by the "../" spelling.
		VeBFile checked = vebProject.findFileByPath(dir + "Core" + File.separator + "Checked.c");
		VeBComponent example = vebProject.findComponent("Example");
		assertTrue(example.getFiles().contains(checked));
		assertTrue(vebProject.isFileInPrivateComponent(checked));
		String before = Files.readString(cif);
		example.setIsDirty(true);
		example.save();
		// Saving again must write the entry back with its "../" spelling; writing the resolved
		// path instead would change the file.
		assertEquals(before, Files.readString(cif));
	}

	@Test
	void syntaxErrorsNameTheFileLineAndColumn() throws Exception {
		String cif = dir + "Core" + File.separator + "Core.cif";
		// Columns count from 1: in RefName = "Core the quote is the 11th character, and the error
		// is placed at that opening quote.
		assertEquals(cif + "(2,11): Missing closing quote", parseError(cif, "Name = \"Core\"\nRefName = \"Core\n"));
		assertEquals(cif + "(3,1): Unknown section [sources]", parseError(cif, "Name = \"Core\"\n\n[sources]\n"));
		// Column 3 is where Core.c starts after two spaces of indentation.
		assertEquals(cif + "(2,3): Expected \"file\" or \"override\";\"original\" in section [files]",
				parseError(cif, "[files]\n  Core.c\n"));
		assertEquals(cif + "(2,1): Unknown dependency kind Required",
				parseError(cif, "[dependencies]\nRequired \"Core\"\n"));

		// The SS value is left unquoted; unlike a missing .cif, this makes load() throw instead of
		// returning false.
		Files.writeString(project.resolve("Example.veb"), "Version = \"1\"\n[files]\n\"Core/Core.cif\" = SS:x\n");
		ParserException error = assertThrows(ParserException.class, () -> new VeBProject().load(dir, "Example.veb", false));
		assertEquals(dir + "Example.veb(3,1): Expected \"file.cif\" = \"SS:...\" or Private in section [files]", error.toString());
	}

	@Test
	void aMissingComponentIsKeptInvalidAndFailsTheLoadUnlessIgnored() throws Exception {
		Files.delete(project.resolve("OtherBoard/OtherBoard.cif"));
		VeBProject vebProject = new VeBProject();
		assertFalse(vebProject.load(dir, "Example.veb", false));
		// Four components remain, as many as the .cif files in PROJECT_FILES, so the one whose
		// file is gone stays in the list.
		assertEquals(4, vebProject.getComponents().size());
		assertFalse(vebProject.getMissingComponents().get(0).isValid());
		// With the last argument true, the same missing file no longer fails the load.
		assertTrue(new VeBProject().load(dir, "Example.veb", true));
	}

	@Test
	void overrideListReaderErrors() throws Exception {
		Path lfo = project.resolve("Example.lfo");
		// With no Example.lfo on disk the reader returns null, while an empty file gives an empty
		// result.
		assertNull(FileOverrideParser.parseFileOverride(lfo.toString()));
		Files.writeString(lfo, "");
		assertTrue(FileOverrideParser.parseFileOverride(lfo.toString()).isEmpty());
		Files.writeString(lfo, "<FileOverrides>\n<FileOverride OverrideFile=\"a\">\n</FileOverrides>\n");
		XMLParseException error = assertThrows(XMLParseException.class, () -> FileOverrideParser.parseFileOverride(lfo.toString()));
		assertTrue(error.getErrorMessage().startsWith("Error: " + lfo + "(3,15): "), error.getErrorMessage());
		// Well-formed XML, but the entry lacks OriginalFile; entries in the message are counted
		// from 1.
		Files.writeString(lfo, "<FileOverrides><FileOverride OverrideFile=\"a\"/></FileOverrides>");
		error = assertThrows(XMLParseException.class, () -> FileOverrideParser.parseFileOverride(lfo.toString()));
		assertEquals("Error: " + lfo + ": FileOverride 1 needs both OverrideFile and OriginalFile", error.getErrorMessage());
	}

	/**
	 * Overwrites the whole file with text, parses it, and returns the thrown ParserException's
	 * toString.
	 */
	private String parseError(String cif, String text) throws Exception {
		Files.writeString(Paths.get(cif), text);
		return assertThrows(ParserException.class, () -> new CIFFileParser(cif).parse()).toString();
	}
}
