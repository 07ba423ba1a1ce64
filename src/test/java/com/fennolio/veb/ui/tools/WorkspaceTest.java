package com.fennolio.veb.ui.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorkspaceTest {

	@Test
	void readsCommandsEnvironmentAndToolDirs(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("workspace.properties");
		Files.writeString(file, "DSCBuildCommand_0=setup.bat\nDSCBuildCommand_1=build.bat all\n"
				+ "DSCCleanCommand_0=build.bat clean\n"
				+ "EnvVariableCount=3\nEnvVariableName_0=TOOLS_DIR\nEnvVariableValue_0=/opt/tools\n"
				+ "EnvVariableName_1=ARCH\n"
				+ "ToolDirName_0=/opt/tools/bin\nToolDirName_1=/opt/nasm\nToolDirName_3=/skipped\n");
		Workspace workspace = new Workspace(file.toFile());

		assertEquals("[setup.bat, build.bat all]", workspace.getDSCBuildCommands().toString());
		assertEquals("[build.bat clean]", workspace.getDSCCleanCommands().toString());
		// the stored count may exceed the lists; values may be missing
		assertEquals(3, workspace.getEnvVarsCount());
		assertEquals("[TOOLS_DIR, ARCH]", workspace.getEnvVars().toString());
		assertEquals("[/opt/tools]", workspace.getEnvVals().toString());
		// indexed entries stop at the first gap, and the tool dir count follows the list
		assertEquals("[/opt/tools/bin, /opt/nasm]", workspace.getToolsDir().toString());
		assertEquals(2, workspace.getToolsDirCount());

		Workspace none = new Workspace(dir.resolve("missing").toFile());
		assertEquals(0, none.getEnvVarsCount() + none.getToolsDirCount() + none.getDSCBuildCommands().size());
	}
}
