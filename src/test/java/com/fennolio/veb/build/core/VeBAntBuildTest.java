/*
 * Checks that a -D option on the ant line of a build file reaches the Ant run. The test makes a
 * project in a temporary folder the active one and ensures the UI plugin activator exists. It
 * sends both of the build manager's streams to one buffer. It then sets and initialises the Ant
 * builder, scans the build file and starts the run, which writes its output asynchronously.
 */
package com.fennolio.veb.build.core;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A build file whose ant line sets a property with -D builds with that property. */
class VeBAntBuildTest {

	@Test
	void antLineOfBuildFileSetsProperty(@TempDir Path dir) throws Exception {
		// The -D name is Greeting, while the echo reads ${greeting}, and the assertion expects
		// hello through the lowercase name.
		Files.writeString(dir.resolve("build.txt"), "# the build\nant -f build.xml -DGreeting=hello show\n");
		Files.writeString(dir.resolve("build.xml"), "<project default=\"show\"><target name=\"show\">"
				+ "<echo message=\"greeting is ${greeting}\"/></target></project>");
		VeBProject project = new VeBProject();
		project.setProjLocation(dir.toString() + File.separator);
		VeBCorePluginActivator.getDefault().setActiveProject(project);
		// The new instance isn't stored; the call is made for its effect on getDefault.
		if (VeBPluginActivator.getDefault() == null)
			new VeBPluginActivator();
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		VeBBuildManager manager = new VeBBuildManager() {
			public OutputStream getStdOut() {
				return out;
			}

			public OutputStream getStdErr() {
				return out;
			}
		};
		try {
			manager.setVebAntBuilder(new VeBAntBuilder(manager));
			manager.getVebAntBuilder().initAntBuilder();
			manager.scanBuildProperty(dir.resolve("build.txt").toString());
			assertTrue(manager.isAntBuildEnabled());
			manager.getVebAntBuilder().run();
			// The loop polls up to 200 times at 100 ms, about 20 s, until Ant's closing "BUILD …"
			// line appears. ByteArrayOutputStream is synchronized, so reading it while the build
			// writes is allowed.
			for (int i = 0; i < 200 && !out.toString().contains("BUILD"); i++)
				Thread.sleep(100);
		} finally {
			// Clearing the active project in finally keeps it from leaking into other tests
			// through the shared activator.
			VeBCorePluginActivator.getDefault().setActiveProject(null);
		}
		assertTrue(out.toString().contains("greeting is hello"), out.toString());
	}
}
