package com.fennolio.veb.ui.tools;

import com.fennolio.veb.core.VeBCorePluginActivator;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * The build settings of the workspace, read from a properties file:
 * <pre>
 * EnvVariableCount=2
 * EnvVariableName_0=TOOLS_DIR
 * EnvVariableValue_0=/opt/tools
 * ToolDirName_0=/opt/tools/bin
 * DSCBuildCommand_0=build.bat
 * DSCCleanCommand_0=build.bat clean
 * </pre>
 * Indexed entries count from 0 and stop at the first missing index. EnvVariableCount is kept as
 * written and may be larger than the lists; without it, it is the number of names. A missing file
 * gives empty settings.
 */
public class Workspace {

	private Vector<String> envVars = new Vector<String>();
	private Vector<String> envVals = new Vector<String>();
	private int envVarsCount;
	private Vector<String> toolsDir = new Vector<String>();
	private Vector<String> dscBuildCommands = new Vector<String>();
	private Vector<String> dscCleanCommands = new Vector<String>();

	public Workspace(File file) {
		Properties properties = new Properties();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		}
		readList(properties, "EnvVariableName_", envVars);
		readList(properties, "EnvVariableValue_", envVals);
		envVarsCount = Integer.parseInt(properties.getProperty("EnvVariableCount", String.valueOf(envVars.size())).trim());
		readList(properties, "ToolDirName_", toolsDir);
		readList(properties, "DSCBuildCommand_", dscBuildCommands);
		readList(properties, "DSCCleanCommand_", dscCleanCommands);
	}

	private static void readList(Properties properties, String prefix, Vector<String> list) {
		for (int i = 0; properties.containsKey(prefix + i); i++) {
			list.add(properties.getProperty(prefix + i));
		}
	}

	/**
	 * @return the commands a DSC build writes into its script, one per line
	 */
	public Vector<String> getDSCBuildCommands() {
		return dscBuildCommands;
	}

	/**
	 * @return the commands a DSC clean writes into its script, one per line
	 */
	public Vector<String> getDSCCleanCommands() {
		return dscCleanCommands;
	}

	public int getEnvVarsCount() {
		return envVarsCount;
	}

	public Vector<String> getEnvVars() {
		return envVars;
	}

	public Vector<String> getEnvVals() {
		return envVals;
	}

	/**
	 * Always the size of getToolsDir.
	 */
	public int getToolsDirCount() {
		return toolsDir.size();
	}

	/**
	 * @return directories put in front of PATH for builds
	 */
	public Vector<String> getToolsDir() {
		return toolsDir;
	}
}
