/*
 * Runs OverrideProcessor and ParseVeB as child JVMs inside a fresh copy of the example project,
 * then checks their exit codes, console text and the files they leave behind. Before each test,
 * the BeforeEach method copies the project. Each call to run overwrites the exitCode and output
 * fields, so every assertion reads the latest run only. Options are a slash with the value
 * attached, as in "/iExample.lfo".
 */
package com.fennolio.aptio.tools;

import com.fennolio.veb.ExampleProject;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * OverrideProcessor and ParseVeB run as a user starts them: a child JVM in a copy of the example
 * project (the mains end with System.exit).
 */
class CommandLineToolsTest {

	private static final String OVERRIDE_PROCESSOR = "com.fennolio.aptio.tools.OverrideProcessor.OverrideProcessor";
	private static final String PARSE_VEB = "com.fennolio.aptio.tools.parseveb.ParseVeB";

	/**
	 * JUnit gives each test a new temporary folder, so every test starts from an unchanged copy
	 * and one test's writes never reach another.
	 */
	@TempDir
	Path project;

	private int exitCode;
	private String output;

	@BeforeEach
	void copyExample() throws Exception {
		ExampleProject.copyTo(project);
	}

	/**
	 * The child uses the java found under this JVM's java.home and runs in the project copy, so
	 * relative names in args resolve there. Standard error is merged into output, so error
	 * messages appear in output too.
	 */
	private void run(String mainClass, String... args) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(Paths.get(System.getProperty("java.home"), "bin", "java").toString());
		command.add("-cp");
		command.add(classPath());
		command.add(mainClass);
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).directory(project.toFile()).redirectErrorStream(true).start();
		// The output is read in full before waitFor because a child whose pipe buffer fills up
		// would block and never exit. The bytes are decoded with the platform's default charset.
		output = new String(process.getInputStream().readAllBytes());
		exitCode = process.waitFor();
	}

	/** Where the tools' classes were loaded from, then the class path of this JVM. */
	private static String classPath() throws Exception {
		// The code-source location is a URL, so it goes through a URI to become a plain path for
		// -cp. File.pathSeparator joins the entries the way the platform expects.
		return Paths.get(com.fennolio.aptio.tools.parseveb.ParseVeB.class.getProtectionDomain().getCodeSource()
				.getLocation().toURI()) + File.pathSeparator + System.getProperty("java.class.path");
	}

	private String read(String file) throws IOException {
		return Files.readString(project.resolve(file));
	}

	@Test
	void overrideProcessorCopiesTheOverridesInAndRestoresTheOriginals() throws Exception {
		String original = read("Core/Core.h");
		String override = read("Example/Override/Core/Core.h");
		// The list names one override, relative to the project folder, which is the child's
		// working directory: Example's copy of Core/Core.h replaces Core/Core.h.
		Files.writeString(project.resolve("Example.lfo"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<FileOverrides>\n"
				+ "\t<FileOverride Component=\"Example\" OverrideFile=\"Example/Override/Core/Core.h\" OriginalFile=\"Core/Core.h\"/>\n"
				+ "</FileOverrides>\n");

		run(OVERRIDE_PROCESSOR, "/iExample.lfo");
		assertEquals(0, exitCode, output);
		// After the run, Core/Core.h holds the override text, and the replaced file is kept under
		// Original/ with the same relative path.
		assertEquals(override, read("Core/Core.h"));
		assertEquals(original, read("Original/Core/Core.h"));

		// /restore with the same list puts the saved original back.
		run(OVERRIDE_PROCESSOR, "/iExample.lfo", "/restore");
		assertEquals(0, exitCode, output);
		assertEquals(original, read("Core/Core.h"));

		// A missing list is only reported, and the run still ends with 0, unlike an unknown
		// option, which ends with 255.
		run(OVERRIDE_PROCESSOR, "/iMissing.lfo");
		assertEquals(0, exitCode, output);
		assertTrue(output.contains("Missing.lfo file doesn't exist"), output);

		run(OVERRIDE_PROCESSOR, "/x");
		assertEquals(255, exitCode, output);
		assertTrue(output.contains("Unknown parameter /x") && output.contains("Usage:"), output);
	}

	@Test
	void parseVeBWritesTheListsAndSkipsWhenUpToDate() throws Exception {
		// With /dout, the outputs named by /s, /o and /c are written under out, as the reads below
		// show.
		run(PARSE_VEB, "/vExample.veb", "/sExample.ldl", "/oExample.lfo", "/cExample.md5", "/dout", "/pExample", "/a");
		assertEquals(0, exitCode, output);
		String sep = File.separator;
		// Lines end in CRLF on every platform, while paths use the platform's separator. The
		// inactive board goes to a separate list.
		assertEquals("Example" + sep + "Example.sdl\r\nCore" + sep + "Core.sdl\r\n", read("out/Example.ldl"));
		assertEquals("OtherBoard" + sep + "OtherBoard.sdl\r\n", read("out/InActivePlatforms_project.ldl"));
		assertTrue(read("out/Example.lfo").contains(
				"<FileOverride Component=\"Example\" OverrideFile=\"Example/Override/Core/Core.h\" OriginalFile=\"Core/Core.h\"/>"));
		// One line per root component: Example, OtherBoard and Core (CoreLib is a part of Core).
		String checksums = read("out/Example.md5");
		// The check requires exactly three lines, each 32 lowercase hex digits followed by CRLF.
		assertTrue(checksums.matches("([0-9a-f]{32}\r\n){3}"), checksums);

		// /b compares with the outputs named on the command line, so write them in the project.
		String[] skip = { "/vExample.veb", "/sExample.ldl", "/oExample.lfo", "/cExample.md5", "/pExample", "/b" };
		// The first /b run finds nothing in the project to compare with, so it writes the outputs.
		// Only the second run can report them up to date.
		run(PARSE_VEB, skip);
		run(PARSE_VEB, skip);
		assertTrue(output.contains("are up to date"), output);

		// Core.c gets new content and Core.cif a timestamp 10 s ahead, so Core looks newer than
		// the outputs. The expected result is that Example.ldl stays current while the checksums
		// are written again.
		Files.writeString(project.resolve("Core/Core.c"), "int changed;\n");
		project.resolve("Core/Core.cif").toFile().setLastModified(System.currentTimeMillis() + 10000);
		run(PARSE_VEB, skip);
		assertEquals(0, exitCode, output);
		assertTrue(output.contains("Output file Example.ldl is up to date")
				&& output.contains("Output to Example.md5 has been generated successfully"), output);
		// The comparison is with the first run's out/Example.md5, read before Core/Core.c changed.
		assertNotEquals(checksums, read("Example.md5"));
	}

	@Test
	void parseVeBFailsWhenTheOutputDirectoryCannotBeMade() throws Exception {
		// Example.veb is a file, so no folder can be made under it. The message prints the path
		// with the platform's separator.
		run(PARSE_VEB, "/vExample.veb", "/sExample.ldl", "/pExample", "/dExample.veb/out");
		assertEquals(255, exitCode, output);
		assertTrue(output.contains("Error: Output Directory Example.veb" + File.separator + "out does not exists"), output);
	}

	@Test
	void aLoneSlashShowsTheUsage() throws Exception {
		// A slash with no letter is an unknown option for both tools. They print differently
		// spelled usage headings, "Usage:" and "Usage :".
		run(OVERRIDE_PROCESSOR, "/");
		assertEquals(255, exitCode, output);
		assertTrue(output.contains("Usage:"), output);

		run(PARSE_VEB, "/");
		assertEquals(255, exitCode, output);
		assertTrue(output.contains("Unknown parameter /") && output.contains("Usage :"), output);
	}

	@Test
	void parseVeBFailsOnAMissingComponentUnlessIgnored() throws Exception {
		// Without this component file, ParseVeB fails with an error that names the project file in
		// the "file(...):" form, and it writes no list.
		Files.delete(project.resolve("OtherBoard/OtherBoard.cif"));

		run(PARSE_VEB, "/vExample.veb", "/sExample.ldl", "/pExample");
		assertEquals(255, exitCode, output);
		assertTrue(output.contains("Example.veb(10,1): Cannot find file OtherBoard/OtherBoard.cif"), output);
		assertFalse(Files.exists(project.resolve("Example.ldl")));

		// /i lets the run continue past the missing component and write the list with exit code 0.
		run(PARSE_VEB, "/vExample.veb", "/sExample.ldl", "/pExample", "/i");
		assertEquals(0, exitCode, output);
		assertTrue(Files.exists(project.resolve("Example.ldl")));
	}
}
