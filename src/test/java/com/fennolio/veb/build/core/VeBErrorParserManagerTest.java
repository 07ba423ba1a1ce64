/*
 * Checks which console lines the error parser treats as "file(line):" errors. A stub project with
 * an empty location and no Eclipse project is made active. The manager's file lookup and marker
 * creation are overridden to append to one list, so the list shows the calls in order, a file name
 * and then its line, for each accepted line.
 */
package com.fennolio.veb.build.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.junit.jupiter.api.Test;

class VeBErrorParserManagerTest {

	@Test
	void fileLinePatternReportsFileAndLine() {
		// The stub returns only empty strings and null, so nothing on disk or in the workspace is
		// needed.
		VeBCorePluginActivator.getDefault().setActiveProject(new IVeBEclipseProject() {
			public String getBuildLog() { return ""; }
			public Object getEclipseProject() { return null; }
			public String getProjLocation() { return ""; }
			public Object getCProject() { return null; }
		});
		if (VeBPluginActivator.getDefault() == null)
			new VeBPluginActivator();
		final Vector<String> reported = new Vector<String>();
		VeBErrorParserManager manager = new VeBErrorParserManager() {
			// Returning null means no file is found, yet the expected list shows that
			// generateMarker is still called with the line.
			public IFile findFileName(String fileName) {
				reported.add(fileName);
				return null;
			}
			public void generateMarker(IResource file, int lineNumber, String desc, int severity, String varName) {
				reported.add("line " + lineNumber);
			}
		};

		assertTrue(manager.processLine("NetSetupLibrary.c(31):  Warning_KYC_21 : Found tab in source code"));
		// Spaces around the number and before the colon are accepted, and the name keeps its
		// folder part.
		assertTrue(manager.processLine("Mod/b.h( 7 ) : error C2065"));
		assertEquals("[NetSetupLibrary.c, line 31, Mod/b.h, line 7]", reported.toString());
		// no "(line):", or a line over 1000 characters, is not an error line
		assertFalse(manager.processLine("make: *** [all] Error 2"));
		assertFalse(manager.processLine("a.c(1): " + "x".repeat(1000)));
		// The two rejected lines add nothing, so the list keeps the four entries from the accepted
		// lines.
		assertEquals(4, reported.size());
	}
}
