package com.fennolio.veb.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;

import java.io.File;
import java.nio.file.Path;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Next Error and a double-click open the file a console line names; the lines that name none, or
 * a file that is not there, open nothing, and Next Error goes on to the next line.
 */
class VeBConsoleViewTest {

	@Test
	void linesThatOpenNothing(@TempDir Path dir) {
		final Vector<String> log = new Vector<String>();
		Handler logView = new Handler() {
			public void publish(LogRecord record) {
				log.add(record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		};
		VeBProject project = new VeBProject();
		project.setProjLocation(dir.toString() + File.separator);
		VeBCorePluginActivator.getDefault().setActiveProject(project);
		Logger.getLogger(VeBLogger.class.getName()).addHandler(logView);
		try {
			assertFalse(VeBConsoleView.openFile("make: Nothing to be done for 'all'.", true));
			assertFalse(VeBConsoleView.openFile("1 file(s) copied", true));
			// Relative to the project location, which has no such file; reported only when asked.
			assertFalse(VeBConsoleView.openFile("Core\\Gone.c(12): error C2065: 'x' undeclared", false));
			assertFalse(VeBConsoleView.openFile("Core\\Gone.c ( 12 ) : warning", true));
		} finally {
			Logger.getLogger(VeBLogger.class.getName()).removeHandler(logView);
			VeBCorePluginActivator.getDefault().setActiveProject(null);
		}
		assertEquals(1, log.size());
		assertEquals("\nFile Core" + File.separator + "Gone.c not found.\n", log.get(0));
	}
}
