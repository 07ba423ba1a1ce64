/*
 * Turns a build command line into a command path and argument array kept in static fields, then
 * runs that command through the CDT CommandLauncher and records its exit value in
 * RoboVeB.exitValue. Callers set projLocation and the project name, call scanBuildProperty and
 * then startVeBBuild. The child gets the launcher's environment plus VEB set to the project name.
 * Its output goes either to System.out or to a build log file under projLocation, which copyLog
 * can later append to another file.
 */
package com.fennolio.veb.roboveb;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.ui.BuildLogFileOutputStream;
import com.fennolio.veb.ui.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

class BuildProject {
	/**
	 * buildFileName is written by scanBuildProperty and used as the command path. buildLog is a
	 * name resolved against projLocation. logFilePath is the file that copyLog appends to.
	 */
	private static String buildFileName, buildLog, logFilePath;
	static String projLocation = "", projectName = "";
	static String[] buildArguments = null;
	/**
	 * Holds the last launched process so that the finally block in startVeBBuild can wait on it
	 * and read its exit value.
	 */
	static Process p = null;


	/**
	 * This method will set the project name
	 * 
	 * @param projectName - holds the project name
	 */
	public static void setProjectName(String projectName)
	{
		BuildProject.projectName = projectName;
	}


	/**
	 * Example: "build.xml -Dx=1 all" gives buildFileName "build.xml" and arguments [-buildfile,
	 * build.xml, -Dx=1, all]. "make all" gives "make" and [all].
	 */
	public static void scanBuildProperty(String buildProfile) throws Exception{
		String fileName = "";
		String buildString = buildProfile;
		String buildProperty = null;
		buildArguments = null;
		try{
			// Leading whitespace makes this first token empty, so the exception below is thrown. A
			// null profile fails here with a NullPointerException.
			buildFileName = buildProfile.split("\\s")[0];
			
			buildFileName = buildFileName.trim();
			// Tabs become spaces so that the indexOf(' ') below also finds a tab that separates
			// the command from its arguments.
			buildProperty = buildProfile.trim().replace('\t', ' ');
			
			if(buildFileName.isEmpty())
			{
				throw new Exception("Command to execute not provided\n");
			}
			
			int index = buildProperty.indexOf(' ');
			
			if(index != -1)
				buildProperty = buildProperty.substring(index);
			else
				buildProperty = "";
			buildProperty = buildProperty.trim();
			// Without the isEmpty check, splitting "" would give one empty argument instead of
			// none.
			buildArguments = buildProperty.isEmpty() ? new String[0] : buildProperty.split("\\s+");
			//build.xml match
			
			if((buildFileName.endsWith(".xml")))
			{
				buildProperty = "-buildfile " + buildFileName +  " " + buildProperty;
				buildProperty = buildProperty.trim();
				buildArguments = buildProperty.split("\\s+");
			}
			else
			{
				
				buildString = buildFileName;
				File f = new File(buildFileName);
				// The name is tried as given, then with projLocation prepended. If neither file
				// exists, the bare name is restored.
				if(!f.exists())
				{
					buildFileName = projLocation + buildFileName;
					f = new File(buildFileName);
				}
				if(!f.exists())
				{
					buildFileName = buildString;
				}
			}
			
		} catch(IOException e){
			throw new Exception("Error while reading the file " + fileName);
		}catch(Exception e){
			throw e;
		}
	}
	
	public static void startVeBBuild()
	{
		OutputStream stdOut = null,
				systemOut = null,
				stdErr = null;

		BuildLogFileOutputStream blog = null;
		try{
			if(buildLog != null && !buildLog.isEmpty())
			{
				// The log file lives under projLocation and is created if it does not exist yet.
				File log = new File(projLocation + buildLog);
					if(!log.exists()){
						log.createNewFile();
					}
					blog = new BuildLogFileOutputStream(log, RoboVeB.logBuild);
			}
			if(blog != null)
			{
				// Stdout and stderr each get their own stream from blog, and blog is also given
				// System.out.
				stdOut = blog.getNewOutputStream();
				stdErr = blog.getNewOutputStream();
				systemOut = System.out;
				blog.setOutputStream(systemOut);
			}
			else
			{
				stdOut = System.out; //VeB+System Output
				stdErr = System.out;
			}

			final CommandLauncher cl = new CommandLauncher();
			cl.showCommand(false);
			final List<String> strings = new ArrayList<String>();
			Properties systemProps = cl.getEnvironment();
			// The environment is rebuilt as KEY=VALUE strings because execute takes a string
			// array. The casts assume that every key and value is a String.
			Iterator<Map.Entry<Object, Object>> iter = systemProps.entrySet().iterator();

			while (iter.hasNext()) {
				Map.Entry<Object, Object> envVar = iter.next();
				StringBuffer buffer = new StringBuffer((String) envVar.getKey());
				// add the value
				buffer.append('=').append((String) envVar.getValue()); //$NON-NLS-1$
				strings.add(buffer.toString());
			}

			// If none of the three toolchain variables is set, the build stops here before any
			// process is launched.
			if (!systemProps.containsKey("CCX64DIR") && !systemProps.containsKey("CCX86DIR") && !systemProps.containsKey("TOOLS_DIR")) {
				VeBLogger.getInstance().log(" *** TOOLS_DIR is not defined. Set TOOLS_DIR to an absolute path of the build tools directory.. Stop. ");
				return;
			}
			strings.add("VEB=" + projectName);
			String[] env = strings.toArray(new String[strings.size()]);
			// Still null when scanBuildProperty was never called or failed before it set the
			// arguments.
			if(buildArguments == null)
			{
				buildArguments = new String[0];
			}

			IPath workingDir = new Path(projLocation);
			IPath commandPath = new Path(buildFileName);
			p = cl.execute(commandPath, buildArguments, env, workingDir, null);
			if (p != null)
			{
				try
				{
					// Closing the child's stdin means it reads end of input instead of waiting for
					// input.
					p.getOutputStream().close();
				} catch (IOException e) {
					VeBLogger.getInstance().log("Exception occurred while closing and releasing the system ");
					RoboVeB.writeAppLog(e.getMessage());
				}

				// waitAndRead copies the child's stdout and stderr into the chosen streams and
				// reports failure through getErrorMessage.
				if (cl.waitAndRead(stdOut, stdErr) != CommandLauncher.OK) {
					VeBLogger.getInstance().log(cl.getErrorMessage());
				}
			}
		}
		catch (CoreException e)
		{
			// A CoreException without a message is not written to the app log.
			VeBLogger.getInstance().log("\nFailed to build the project !!!");
			if(e.getMessage() != null)
			{
				RoboVeB.writeAppLog(e.getMessage());
			}
		}
		catch (IOException e){
			VeBLogger.getInstance().log("\nException occurred while setting the log File" + buildLog);
				RoboVeB.writeAppLog(e.getMessage());
		}
		finally
		{
			// This also runs after an exception, so the exit value is recorded whenever a process
			// exists.
			if (p != null)
			{
				try
				{
					p.waitFor();
				}
				catch (InterruptedException e)
				{
					VeBLogger.getInstance().log("\nException occured");
				}
				RoboVeB.exitValue = p.exitValue();
				p.destroy();
			}
		}
	}

	public static String getBuildLog()
	{
		return BuildProject.buildLog;
	}

	public static void setBuildLog(String buildLog)
	{
		BuildProject.buildLog = buildLog;
	}

	public static void setLogFilePath(String logFile)
	{
		BuildProject.logFilePath = logFile;
	}

	public static void copyLog()
	{
		// Does nothing when no destination path has been set.
		if(logFilePath == null || logFilePath.isEmpty())
		return;

		File logFile = null;
		logFile = new File(logFilePath);
		if(logFile != null && logFile.exists())
		{
			try {
				// Reads the build log under projLocation and appends it to the destination,
				// because the output stream is opened with append set to true.
				FileInputStream fis = new FileInputStream(new File(projLocation + buildLog));
				FileOutputStream fos = new FileOutputStream(logFile, true);
				FileUtils.copyContent(fis, fos);
				} catch (FileNotFoundException e) {
				VeBLogger.getInstance().log("\nUnable to locate the file");
				RoboVeB.writeAppLog(e.getMessage());
				}
		}
	}
}
