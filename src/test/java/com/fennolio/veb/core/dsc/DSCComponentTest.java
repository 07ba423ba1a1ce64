/*
 * Exercises reading and writing .inf modules, both through a full project load and on their own,
 * on a copy of the example made before each test. The describe helper turns a module into a list
 * of strings, so two modules compare with one assertEquals, and path builds expected full paths
 * with the platform separator. The tests cover a full load against a download-mode load, a save
 * round trip that includes a renamed source, and malformed or unreadable .inf input that is logged
 * while the module keeps its earlier content.
 */
package com.fennolio.veb.core.dsc;

import com.fennolio.veb.ExampleProject;
import static org.junit.jupiter.api.Assertions.*;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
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
 * The .inf reader and writer (DSCComponent.load/save) on a copy of the example project, whose
 * Core/CoreLib/CoreLib.inf lists sources (one through $(WORKSPACE)), an X64 source, a binary, a
 * package and a library class.
 */
class DSCComponentTest {

	@TempDir
	Path project;

	private String dir;

	@BeforeEach
	void copyExample() throws Exception {
		ExampleProject.copyTo(project);
		dir = project.toString() + File.separator;
	}

	@Test
	void loadingTheProjectReadsTheModulesFilesGroupsAndOwners() throws Exception {
		VeBProject vebProject = new VeBProject();
		// Makes the load fill getMissingFiles, which is then asserted empty.
		vebProject.setCheckMissingFiles(true);
		assertTrue(vebProject.load(dir, "Example.veb", false));

		VeBComponent coreLib = vebProject.findComponent("CoreLib");
		DSCComponent module = coreLib.getDSCComponents().get(0);
		// The same module object is reached both from its component and from the DSC project by
		// full path.
		assertSame(module, vebProject.getDSCProject().getComponent(path("Core/CoreLib/CoreLib.inf")));
		// The $(WORKSPACE) entry is listed by its resolved full path, and the X64 source goes into
		// a group rather than the sources list.
		assertEquals(List.of("CoreLib", "sources " + path("Core/CoreLib/CoreLib.c") + " " + path("Core/Core.h"),
				"binaries " + path("Core/CoreLib/CoreLib.bin"), "group 3 " + path("Core/CoreLib/X64/CoreLibX64.c"),
				"group 1 MdePkg/MdePkg.dec", "group 2 BaseLib"), describe(module));
		// Only an entry written with a macro keeps that spelling; a plain entry gives null.
		assertNull(module.getSourceFiles().get(0).getMacroFilePath());
		assertEquals("$(WORKSPACE)/Core/Core.h", module.getSourceFiles().get(1).getMacroFilePath());
		DSCFile binary = module.getBinaryFiles().get(0);
		// A binary is registered in the DSC project's path lookup, with the module as its only
		// owner.
		assertSame(binary, vebProject.getDSCProject().findFileByPath(path("Core/CoreLib/CoreLib.bin")));
		assertEquals(List.of(module), binary.getOwners());
		assertSame(coreLib, module.getVeBComponent());
		assertTrue(module.getParentNodes().isEmpty());
		// Every listed file is found on disk.
		assertTrue(vebProject.getMissingFiles().isEmpty(), vebProject.getMissingFiles().toString());

		// As LoadLibrary loads it: a project read in download mode has no DSC project yet.
		VeBProject download = new VeBProject();
		download.setPath(dir);
		download.setFileName("Example.veb");
		VeBComponent component = new VeBComponent();
		component.load(path("Core/CoreLib/CoreLib.cif"), null, download, true);
		DSCComponent downloaded = component.getDSCComponents().get(0);
		// The module is read by its own load into the project's DSC project, which then holds only
		// this module; it must match the fully loaded one.
		downloaded.load(download.getDSCProject(), downloaded.getFullPath());
		assertEquals(List.of(downloaded), download.getDSCProject().getComponents());
		assertEquals(describe(module), describe(downloaded));
	}

	@Test
	void saveWritesBackWhatLoadReadWithTheNewPathOfARenamedFile() throws Exception {
		VeBProject vebProject = new VeBProject();
		vebProject.load(dir, "Example.veb", false);
		DSCComponent module = vebProject.findComponent("CoreLib").getDSCComponents().get(0);
		Path inf = Paths.get(module.getFullPath());
		String before = Files.readString(inf);
		module.setIsDirty(true);
		// Saving an unchanged module writes the same text it read.
		module.save();
		assertEquals(before, Files.readString(inf));

		// Renamed as CommonUtils.loadComponent does it.
		DSCFile file = module.getSourceFiles().get(0);
		DSCProject dscProject = vebProject.getDSCProject();
		// Taken out of the path map under its old path before the change, and added back under the
		// new one afterwards.
		dscProject.removeDscFileFromMapbyPath(file);
		file.setFileName("Renamed.c");
		file.setFullPath(path("Core/CoreLib/Renamed.c"));
		dscProject.addDscFiletoMapbyPath(file);
		module.setIsDirty(true);
		module.save();
		// Only the renamed source's line changes, written relative to the .inf's directory.
		assertEquals(before.replace("  CoreLib.c\n", "  Renamed.c\n"), Files.readString(inf));

		VeBProject reloaded = new VeBProject();
		reloaded.load(dir, "Example.veb", false);
		assertEquals(describe(module), describe(reloaded.findComponent("CoreLib").getDSCComponents().get(0)));
	}

	@Test
	void anUnreadableOrMalformedInfIsLoggedAndLeavesTheModuleAsItWas() throws Exception {
		VeBProject vebProject = new VeBProject();
		vebProject.load(dir, "Example.veb", false);
		DSCComponent module = vebProject.findComponent("CoreLib").getDSCComponents().get(0);
		List<String> loaded = describe(module);
		String inf = module.getFullPath();
		Path log = project.resolve("log.txt");
		// The logger is a shared singleton; the finally block detaches the file even if a load
		// throws.
		VeBLogger.getInstance().addLogger(log.toString());
		try {
			// Four bad inputs follow: text before any section header, an unclosed header, a
			// Defines line without "=", and a file that does not exist.
			Files.writeString(Paths.get(inf), "BASE_NAME = X\n");
			module.load(module.getDSCProject(), inf);
			Files.writeString(Paths.get(inf), "[Defines]\n  BASE_NAME = X\n[Sources\n");
			module.load(module.getDSCProject(), inf);
			Files.writeString(Paths.get(inf), "[Defines]  # header\n\n  BASE_NAME\n");
			module.load(module.getDSCProject(), inf);
			module.load(module.getDSCProject(), dir + "Missing.inf");
		} finally {
			VeBLogger.getInstance().removeLogger();
		}
		assertEquals(loaded, describe(module));
		// The failed loads add no second module to the DSC project.
		assertEquals(List.of(module), vebProject.getDSCProject().getComponents());
		// Index 0 is not checked; from index 1 each line holds one load's error, in order.
		String[] errors = Files.readString(log).split("\n");
		assertEquals("Error: " + inf + "(1,1): Expected a [section]", errors[1]);
		assertEquals("Error: " + inf + "(3,1): Missing ] of the section header", errors[2]);
		assertEquals("Error: " + inf + "(3,3): Expected NAME = value in section [Defines]", errors[3]);
		assertTrue(errors[4].startsWith("Error: Unable to read " + dir + "Missing.inf: "), errors[4]);
	}

	private String path(String relPath) {
		// For example, "Core/Core.h" becomes dir + "Core\Core.h" on Windows and stays as it is on
		// '/' systems.
		return dir + relPath.replace('/', File.separatorChar);
	}

	/** Name, source and binary files, then each group (type and entries), by full path. */
	private static List<String> describe(DSCComponent module) {
		Vector<String> lines = new Vector<String>();
		lines.add(module.getName());
		// Copied into Vector<Object> so that entries() takes them just as it takes group entries,
		// which can be plain strings.
		lines.add("sources" + entries(new Vector<Object>(module.getSourceFiles())));
		lines.add("binaries" + entries(new Vector<Object>(module.getBinaryFiles())));
		for (FileGroup group : module.getFileGroups())
			lines.add("group " + group.getType() + entries(group.getObjects()));
		return lines;
	}

	private static String entries(Vector<Object> objects) {
		String text = "";
		// A DSCFile is shown by its full path and anything else, such as a package name, by
		// toString; each entry gets a leading space, so an empty list gives "".
		for (Object object : objects)
			text += " " + (object instanceof DSCFile ? ((DSCFile) object).getFullPath() : object);
		return text;
	}
}
