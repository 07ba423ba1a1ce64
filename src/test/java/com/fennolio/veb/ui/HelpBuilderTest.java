/*
 * Runs Help Builder end to end on a copy of the example project. The test loads the project, makes
 * it the active project and sets each CommonUtils value the dialog would hand over, then calls
 * generateHelpFile and looks for the generated index.html. Standard output and standard error go
 * to one in-memory stream, which serves as the message of each assertion. The finally block clears
 * the active project and disposes this thread's display before the output files are checked.
 */
package com.fennolio.veb.ui;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.fennolio.veb.ExampleProject;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Build › Help Builder on the example's Core component: the settings the dialog hands over, then
 * doxygen (Debian's) writes the HTML help into the output folder. Its progress dialog needs a display
 * (.ci/run starts one).
 */
class HelpBuilderTest {

	@Test
	void doxygenWritesTheComponentsHelp(@TempDir Path dir) throws Exception {
		assumeTrue(System.getenv("DISPLAY") != null, "Help Builder's progress dialog needs a display");
		Path projectDir = ExampleProject.copyTo(dir.resolve("example"));
		VeBProject project = new VeBProject();
		assertTrue(project.load(projectDir + File.separator, "Example.veb", false));
		VeBComponent core = project.findComponent("Core");
		// Made active for the run and set back to null in finally, so later tests don't inherit
		// it.
		VeBCorePluginActivator.getDefault().setActiveProject(project);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// Output and errors go to the same stream, so a failure message shows both in the
			// order they were written.
			CommonUtils.setStdOut(out);
			CommonUtils.setStdErr(out);
			CommonUtils.setFilePattern("*.c *.h");
			CommonUtils.setModule(core);
			CommonUtils.setModuleLbl("CORE_1.01");
			CommonUtils.setModuleDes("the core");
			CommonUtils.setOutputDir(projectDir.resolve("Help").toString());
			CommonUtils.setCHMFile("Core");
			CommonUtils.setHTMLCompilerLoc("");
			CommonUtils.setInputFilterLoc("");
			CommonUtils.setExcludedExtn("");
			CommonUtils.setStarterFileLocation("");
			CommonUtils.setTABSize("4");
			// No external file lists, only the source folder given below.
			CommonUtils.externalFileLists(new String[0]);
			CommonUtils.setIsRecursive(false);
			CommonUtils.setModuleTypeComponent(true);
			// Only Core's folder is given, and with recursion off its subfolders are not searched.
			CommonUtils.setSourceFiles(new ArrayList<String>(List.of(projectDir.resolve("Core").toString())));

			// The test expects false from a successful run.
			assertFalse(CommonUtils.generateHelpFile(false, false), out.toString());
		} finally {
			VeBCorePluginActivator.getDefault().setActiveProject(null);
			// The dialog made this thread's display; other tests make their own.
			if (Display.getCurrent() != null)
				Display.getCurrent().dispose();
		}
		// The HTML goes to html/index.html under the output folder set above.
		assertTrue(Files.exists(projectDir.resolve("Help/html/index.html")), out.toString());
		// The page must mention the component's name.
		assertTrue(Files.readString(projectDir.resolve("Help/html/index.html")).contains("Core"));
	}
}
