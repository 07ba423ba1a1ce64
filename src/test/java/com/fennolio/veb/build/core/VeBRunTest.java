/*
 * Runs the example project's Execute command through Build › Run with multi-platform support on,
 * and checks that it is announced and run once. The test puts an Execute line at the top of a copy
 * of the project file, loads the copy and makes it the active project. It replaces the UI plugin's
 * preference store by reflection, so only two boolean settings read true. The build manager
 * subclass installs only a command-line builder on the start event, writes to a buffer, gives an
 * empty environment and releases a latch on the first build message. The original store and the
 * active project are put back in finally.
 */
package com.fennolio.veb.build.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fennolio.veb.ExampleProject;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.preferences.ScopedPreferenceStore;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Build › Run with multi-platform support on runs the project's Execute once, as without it. */
class VeBRunTest {

	@Test
	void runUnderMultiPlatformSupportRunsExecuteOnce(@TempDir Path dir) throws Exception {
		Path project = ExampleProject.copyTo(dir.resolve("project"));
		Path veb = project.resolve("Example.veb");
		// Prepending leaves the rest of the project file unchanged. /bin/echo must exist on the
		// machine that runs the test.
		Files.writeString(veb, "Execute = \"/bin/echo ran\"\n" + Files.readString(veb));
		VeBProject vebProject = new VeBProject();
		vebProject.load(project.toString(), "Example.veb", true);
		VeBCorePluginActivator.getDefault().setActiveProject(vebProject);
		if (VeBPluginActivator.getDefault() == null)
			new VeBPluginActivator();
		// the workbench's settings: multi-platform support and the build log on, the rest off
		Field store = AbstractUIPlugin.class.getDeclaredField("preferenceStore");
		store.setAccessible(true);
		Object settings = store.get(VeBPluginActivator.getDefault());
		// getBoolean returns false for every key except the two named here. Other getters read a
		// scoped store under the "test" qualifier.
		store.set(VeBPluginActivator.getDefault(), new ScopedPreferenceStore(InstanceScope.INSTANCE, "test") {
			public boolean getBoolean(String name) {
				return name.equals("ToolsOptionsWorkspaceEnableMultiPlatformSupport") || name.equals("ToolsOptionsWorkspaceBuildLogEnabled");
			}
		});
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		// With a count of 1, the first printBuildMessage call releases the wait below. After 30 s
		// without it, the assertion fails.
		final CountDownLatch ended = new CountDownLatch(1);
		VeBBuildManager manager = new VeBBuildManager() {
			public void hanldeBuildStartEvent() {
				// no Build console here: the builder alone, writing to out
				setVebCommandLineBuilder(new VeBCommandLineBuilder(this));
			}

			public OutputStream getStdOut() {
				return out;
			}

			public OutputStream getStdErr() {
				return out;
			}

			public HashMap<String, String> getEnvironmentVariables() {
				return new HashMap<String, String>();
			}

			public void printBuildMessage(String message) {
				ended.countDown();
			}
		};
		try {
			manager.startRun();
			assertTrue(ended.await(30, TimeUnit.SECONDS));
		} finally {
			store.set(VeBPluginActivator.getDefault(), settings);
			VeBCorePluginActivator.getDefault().setActiveProject(null);
		}
		// A single "ran" line shows that Execute ran once. The line before it is the announcement
		// that names the command.
		assertEquals("\nRunning .../bin/echo ran\nran\n", out.toString());
	}
}
