package com.fennolio.veb.build.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Path;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The launcher the build and Help Builder run their commands with. */
class CommandLauncherTest {

	@Test
	void runsCommandInItsDirectoryWithGivenEnvironment(@TempDir Path dir) throws Exception {
		CommandLauncher launcher = new CommandLauncher();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		Process p = launcher.execute(new org.eclipse.core.runtime.Path("sh"),
				new String[] { "-c", "echo $VEB in $(pwd); echo oops >&2; exit 3" },
				new String[] { "VEB=Demo" }, new org.eclipse.core.runtime.Path(dir.toString()), null);

		assertEquals(CommandLauncher.OK, launcher.waitAndRead(out, err, new NullProgressMonitor()));
		assertEquals(3, p.exitValue());
		assertEquals("Demo in " + dir.toRealPath() + "\n", out.toString());
		assertEquals("oops\n", err.toString());
	}

	@Test
	void cancelKillsTheCommandAndMissingProgramGivesNoProcess() throws Exception {
		CommandLauncher launcher = new CommandLauncher();
		Process p = launcher.execute(new org.eclipse.core.runtime.Path("sleep"), new String[] { "30" }, null, null, null);
		NullProgressMonitor monitor = new NullProgressMonitor();
		monitor.setCanceled(true);
		long start = System.currentTimeMillis();
		assertEquals(CommandLauncher.COMMAND_CANCELED, launcher.waitAndRead(new ByteArrayOutputStream(), new ByteArrayOutputStream(), monitor));
		assertTrue(System.currentTimeMillis() - start < 10000);
		assertFalse(p.isAlive());
		assertFalse(launcher.getErrorMessage().isEmpty());

		assertNull(launcher.execute(new org.eclipse.core.runtime.Path("no-such-program-veb"), new String[0], null, null, null));
		assertFalse(launcher.getErrorMessage().isEmpty());
	}
}
