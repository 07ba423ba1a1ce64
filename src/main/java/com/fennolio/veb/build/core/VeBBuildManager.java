/*
 * Starts builds, cleans and run commands for the active project and routes their output to the
 * console and an optional build log file. Each start method sets the clean and rebuild flags, then
 * hanldeBuildStartEvent creates new Ant and command-line builders, an error parser and the
 * stdout/stderr streams. The command text is then split into a file name and arguments, which go
 * either to the Ant builder or to the command-line builder. DSC projects (type 1) instead have
 * their configured commands written into a temporary script. hanldeBuildStopEvent ends each build
 * by closing the streams and dropping both builders, so it must follow a start event;
 * getEnvironmentVariables supplies the variables and tool-chain PATH for launched processes.
 */
package com.fennolio.veb.build.core;

import com.fennolio.veb.core.IBuildView;
import com.fennolio.veb.core.IVeBBuildManager;
import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.ui.BuildLogFileOutputStream;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.tools.Workspace;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.console.MessageConsole;

public class VeBBuildManager implements IVeBBuildManager {

	/**
	 * Console stream that the log file stream copies its output to; it is set only while a log
	 * file is open and is closed at stop.
	 */
	private OutputStream consoleOutputStream = null;

	/**
	 * Streams the builders write to through getStdOut and getStdErr; each start event replaces
	 * them and each stop event closes them and sets them to null.
	 */
	private OutputStream stdOut = null;
	private OutputStream stdErr = null;
	BuildLogFileOutputStream buildLogFileOutputStream = null;
	private VeBErrorParserManager vebErrorParserManager = null;
	/**
	 * Finished with done() and cleared at stop; it is also passed to the workspace when the log
	 * file has to be created.
	 */
	private IProgressMonitor activeBuildMonitor;
	private String buildLogFileName;
	/**
	 * Command or script to launch; startDSCBuild, startRun and scanBuildProperty each overwrite it
	 * before a builder reads it.
	 */
	String buildFileName;

	/**
	 * Both flags are set by every start method; isCleanCmd also stops the start event from opening
	 * a new log stream.
	 */
	private boolean isCleanCmd = false;
	private boolean isRebuildAll = false;
	/**
	 * The command line builder gets whatever value this holds; scanBuildProperty leaves it null
	 * when there are no arguments, while startRun sets an empty array.
	 */
	String buildArguments[] = null;

	private static final String ENV_VAR_PATH = "PATH"; //$NON-NLS-1$
	private static final String ENV_VAR_PLATFORM_FILE = "PLATFORM_FILE"; //$NON-NLS-1$
	private static final String ENV_VAR_BUILD_DIR = "VEB_BUILD_DIR"; //$NON-NLS-1$
	
	/** Build module directory defined in VeB project settings.
	 */
	private static final String ENV_VAR_BUILD_MODULE = "VEB_BUILD_MODULE"; //$NON-NLS-1$
	
	// set to the name of the active VeB project during builds
	private static final String ENV_VAR_VEB = "VEB"; //$NON-NLS-1$

	/**
	 * Chosen by scanBuildProperty, and startVeBBuild uses it to pick the Ant builder or the
	 * command line builder.
	 */
	private boolean isAntBuildEnabled = false;
	private VeBAntBuilder vebAntBuilder = null;
	private VeBCommandLineBuilder vebCommandLineBuilder = null;
	/**
	 * Created on the first getInstance call and registered with the plugin activator at that time.
	 */
	private static VeBBuildManager VebBuildManagerObj = null;

	public static VeBBuildManager getInstance() {
		if (VebBuildManagerObj == null) {
			VebBuildManagerObj = new VeBBuildManager();
			VeBPluginActivator.getDefault().setVebBuildManager(
					VebBuildManagerObj);
		}
		return VebBuildManagerObj;
	}

	public VeBErrorParserManager getVebErrorParserManager() {
		return vebErrorParserManager;
	}

	/**
	 * Creates a parser when none exists, because handleClearConsole and the initial state leave
	 * the field null.
	 */
	public boolean processLine(String line) {
		if (vebErrorParserManager == null) {
			vebErrorParserManager = new VeBErrorParserManager();
		}
		return vebErrorParserManager.processLine(line);
	}

	public IBuildView getBuildConsoleView() {
		return VeBPluginActivator.getDefault().getBuildView();
	}

	/**
	 * Builders and the parser are recreated on every start, so no state carries over from a
	 * previous build; the Ant builder is initialised before any command text is scanned.
	 */
	public void hanldeBuildStartEvent() {
		getBuildConsoleView().clearConsole();
		vebAntBuilder = new VeBAntBuilder(this);
		vebCommandLineBuilder = new VeBCommandLineBuilder(this);
		vebErrorParserManager = new VeBErrorParserManager();
		vebAntBuilder.initAntBuilder();

		// A clean opens no log stream, so the field keeps whatever was left; after a normal stop
		// that is null and clean output goes only to the console.
		if (!isCleanCmd) {
			createBuildLogStream(false);
		}
		if (buildLogFileOutputStream != null) {
			// Both streams come from the log stream, which writes to the log file and copies the
			// output to the console stream set just below.
			stdOut = buildLogFileOutputStream.getNewOutputStream();
			stdErr = buildLogFileOutputStream.getNewOutputStream();
			consoleOutputStream = getBuildConsoleView().getMessageConsole()
					.newOutputStream();
			buildLogFileOutputStream.setOutputStream(consoleOutputStream);
		} else {
			// The field is null on this branch, so resetBuildOutputStreams takes its console-only
			// path and opens two plain console streams.
			resetBuildOutputStreams();
		}
		// The action manager is told only after the output streams exist.
		VeBPluginActivator.getDefault().getVeBActionManager()
				.handleBuildStartEvent();
	}

	public void handleClearConsole() {
		// processLine creates a new parser on its next call.
		vebErrorParserManager = null;
	}

	/**
	 * Each stream is closed in its own try block, so one failure does not leave the others open.
	 * The cancel message is written before stdOut is closed. It runs once a build, after its start
	 * event: Stop runs it at once, printBuildMessage only while the build has not ended.
	 */
	public void hanldeBuildStopEvent(boolean isForcedStop) {
		// The action manager is told first, so the UI state changes even when closing the streams
		// below fails.
		VeBPluginActivator.getDefault().getVeBActionManager().handleBuildStopEvent();
		try {
			if (activeBuildMonitor != null) {
				activeBuildMonitor.done();
				activeBuildMonitor = null;
			}

			// remove the temporary build script of a DSC project
			if ( VeBPluginActivator.getDefault().getActiveProjectType() == 1){
				File buildFile = new File(buildFileName);
				if (buildFile.exists()) {
					buildFile.delete();
				}	
			}			
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}

		try {
			if (isForcedStop) {
				// Written before stdOut is closed below, which is the only point at which it can
				// still reach the output.
				getStdOut().write(
						"Build process cancelled by user".getBytes());
				getStdOut().flush();
			}
			if (consoleOutputStream != null) {
				consoleOutputStream.close();
			}
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		// Set to null even when close failed, so the next start event never reuses a stream in an
		// unknown state.
		consoleOutputStream = null;

		try {
			if (buildLogFileOutputStream != null) {
				buildLogFileOutputStream.close();
			}
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		buildLogFileOutputStream = null;

		try {
			if (stdOut != null) {
				stdOut.close();
			}
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		stdOut = null;

		try {
			if (stdErr != null) {
				stdErr.close();
			}
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
		stdErr = null;
		// The process is stopped after the streams are closed. Dropping the builders afterwards
		// makes printBuildMessage return at once until the next start event.
		vebCommandLineBuilder.stopBuildProcess();
		vebAntBuilder = null;
		vebCommandLineBuilder = null;
	}

	
	public OutputStream getStdOut() {
		return stdOut;
	}
	
	public OutputStream getStdErr() {
		return stdErr;
	}
	
	/**
	 * For DSC projects this runs a clean, blocks the calling thread until the build action is
	 * enabled again, and then starts a normal build. Other project types run their build-all
	 * command as a single build.
	 */
	public void startReBuildAll() {
		isCleanCmd = false;
		isRebuildAll = true;
		
        // Save all editors first if the corresponding tools option is enabled.
        if( VeBPluginActivator.getDefault().getWorkbench() != null &&
            VeBPluginActivator.getDefault().getPreferenceStore().getBoolean("ToolsOptionsEditorSaveFiles") ){
            VeBPluginActivator.getDefault().getWorkbench().saveAllEditors(false);
        }
		
		if (VeBPluginActivator.getDefault().getActiveProjectType() == 1) {
			// The enabled state of this build action is the only signal used to tell that the
			// clean has finished.
			IVeBWorkbenchAction action = VeBPluginActivator.getDefault().getVeBActionManager().getActionById("com.fennolio.veb.ui.menu.build.build");

			startBuildClean();
			// wait until the clean has finished and building is possible again
			try {
				// The state is polled once a second with no time limit. After an interruption the
				// message ends the build, and startBuild still runs.
				while (!action.isEnabled()) {
					Thread.sleep(1000);
				}
			} catch (InterruptedException ie) {
				printBuildMessage(ie.getMessage());
			}

			startBuild();
		} else {
			// The build-all text is scanned like any build property, so it may name a command, an
			// Ant file or a script.
			startVeBBuild(((VeBProject)(VeBPluginActivator.getDefault().getActiveProject())).getBuildAll());
		}
	}

	public void startBuild() {
		isCleanCmd = false;
		isRebuildAll = false;

        // Save all editors first if the corresponding tools option is enabled.
		if( VeBPluginActivator.getDefault().getWorkbench() != null &&
				VeBPluginActivator.getDefault().getPreferenceStore().getBoolean("ToolsOptionsEditorSaveFiles") ){
		     VeBPluginActivator.getDefault().getWorkbench().saveAllEditors(false);
		}

		if (VeBPluginActivator.getDefault().getActiveProjectType() == 1) {
			// DSC builds take their commands from the workspace file manager instead of from a
			// single build property.
			startDSCBuild(VeBPluginActivator.getDefault().getWrkSpaceFileManager().getDSCBuildCommands());
		} else {
			VeBProject vebProject = (VeBProject)VeBPluginActivator.getDefault().getActiveProject();			
			startVeBBuild(vebProject.getBuild());
		}
	}

	public boolean isRebuildAll(){
		return isRebuildAll;
	}
	
	public boolean isCleanCmd() {
		return isCleanCmd;
	}

	public void startBuildClean() {
		isCleanCmd = true;
		isRebuildAll = false;
		// Shares the same dispatch as startBuild, but uses the clean commands or the project's
		// clean property.
		if (VeBPluginActivator.getDefault().getActiveProjectType() == 1) {
			startDSCBuild(VeBPluginActivator.getDefault()
					.getWrkSpaceFileManager().getDSCCleanCommands());
		} else {
			VeBProject vebProject = (VeBProject)VeBPluginActivator.getDefault().getActiveProject();
			startVeBBuild(vebProject.getCleanCmd());
		}
	}

	public void startDSCBuild(Vector<String>configuredCommands) {
		// The start event must run first because it creates the command-line builder that is used
		// below.
		hanldeBuildStartEvent();

		DSCProject activeProject = (DSCProject) VeBPluginActivator.getDefault().getActiveProject(); 
		String tempBuildFileName = activeProject.getProjLocation() + File.separator + "DSCBuildTemp";
		
		if (System.getProperty("os.name").indexOf("Windows") != -1){
			tempBuildFileName += ".bat";
		} else {
			tempBuildFileName += ".sh";
		}		
		buildFileName = tempBuildFileName;
		
		constructBuildJob(configuredCommands);
		try {
			vebCommandLineBuilder.setBuildFileName(buildFileName);
			// The arguments are the current field value and are not reset here.
			vebCommandLineBuilder.setBuildArguments(buildArguments);
			vebCommandLineBuilder.run();
		} catch (Exception e) {
			printBuildMessage(e.getMessage());
		}
	}

	/**
	 * Rewrites the script at buildFileName from scratch, one command per line, and marks it
	 * executable. Any command containing ".bat" in any case is wrapped, so setup.bat becomes call
	 * "setup.bat"; without call, control would not come back from that batch file to the next
	 * line.
	 */
	private void constructBuildJob(Vector<String>configuredCommands) {

		String buildCommands = new String();
		String command;
		
		File buildFile = new File(buildFileName);		
		if (buildFile.exists()) {
			buildFile.delete();
		}
		
		try {
			buildFile.createNewFile();
            if (!buildFile.canExecute()) {
                buildFile.setExecutable(true);
            }
            
			Iterator<String>it = configuredCommands.iterator();
			while (it.hasNext()) {
				command = it.next();
				if (command.toLowerCase().indexOf(".bat") != -1) {
					command = "call \"" + command + "\"";
				}				
				buildCommands += command + "\n";
			}			
			
			BufferedWriter bufferedWriter = null;
			bufferedWriter = new BufferedWriter(new FileWriter(buildFile.getAbsolutePath()));
			bufferedWriter.write(buildCommands);
			bufferedWriter.close();
			
		} catch (IOException ioException) {
			printBuildMessage(ioException.getMessage());
		}
	}

	/**
	 * Any exception from scanning or running is printed to the build output, and that also ends
	 * the build.
	 */
	public void startVeBBuild(String buildProperty) {
		hanldeBuildStartEvent();
		try {
			scanBuildProperty(buildProperty);
			if (isAntBuildEnabled()) {
				vebAntBuilder.run();
			} else {
				vebCommandLineBuilder.setBuildFileName(buildFileName);
				vebCommandLineBuilder.setBuildArguments(buildArguments);
				vebCommandLineBuilder.run();
			}
		} catch (Exception e) {
			printBuildMessage(e.getMessage());
		}
	}

	/**
	 * Only project types 0 and 2 can run. An empty execution command opens the project settings
	 * action and starts nothing.
	 */
	public void startRun() {
		String commandLine = "";

		if (VeBPluginActivator.getDefault().getActiveProjectType() == 0
				|| VeBPluginActivator.getDefault().getActiveProjectType() == 2) {
			commandLine = ((VeBProject) VeBPluginActivator.getDefault()
					.getActiveProject()).getExecCmdLine().trim();
			if (commandLine.length() == 0) {
				IVeBWorkbenchAction projectSettingAction = VeBPluginActivator
						.getDefault().getVeBActionManager().getActionById(
								"com.fennolio.veb.ui.menu.project.settings");
				projectSettingAction.run();
				return;
			}
			isCleanCmd = false;
			isRebuildAll = false;
			hanldeBuildStartEvent();
			try {
				// "app.exe -v x" gives buildFileName "app.exe" and the arguments ["-v", "x"]; a
				// single word gives an empty argument array.
				String arguments[] = commandLine.split("\\s+");
				buildFileName = arguments[0];
				if (arguments.length > 1) {
					buildArguments = new String[arguments.length - 1];
					System.arraycopy(arguments, 1, buildArguments, 0,
							arguments.length - 1);
				} else {
					buildArguments = new String[0];
				}
				// The command is echoed to the build output before it is launched.
				getStdOut().write(
						("\nRunning ..." + commandLine + "\n").getBytes());
				getStdOut().flush();
				vebCommandLineBuilder.setBuildFileName(buildFileName);
				vebCommandLineBuilder.setBuildArguments(buildArguments);
				// Marks this launch as a run and not a build.
				vebCommandLineBuilder.setRun(true);
				vebCommandLineBuilder.run();
			} catch (Exception e) {
				printBuildMessage(e.getMessage());
			}
		}
	}

	/**
	 * Every call ends the build through the stop event, even when the message is empty, so this is
	 * the common exit for failed starts. A build ends once: after Stop or an earlier call has ended
	 * it, the build job's own end finds it ended and does nothing.
	 */
	public void printBuildMessage(String message) {
		if (vebCommandLineBuilder == null)
			return;
		try {
			if (message != null && message.trim().length() != 0) {
				getStdOut().write(message.getBytes());
				getStdOut().flush();
				getStdOut().flush();
			}
			hanldeBuildStopEvent(false);
		} catch (IOException e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
		}
	}

	/**
	 * Splits the property into buildFileName and buildArguments and decides between Ant and the
	 * command line. For example, "ant -f b.xml" sends ["-f", "b.xml"] to Ant, and "build.xml
	 * clean" sends ["-buildfile", "build.xml", "clean"]. Any other first token is treated as a
	 * file, which is searched for an ant line; if it has none, the file itself is run.
	 */
	public void scanBuildProperty(String buildProperty) throws Exception {
		String buildString = buildProperty;

		int index;
		String[] antArguments;
		buildArguments = null;
		buildLogFileName = null;
		try {

			// An empty property splits to a single empty token and is rejected just below.
			buildFileName = buildProperty.split("\\s")[0];
			buildFileName = buildFileName.trim();			
			
			buildProperty = buildProperty.trim();			
			buildProperty = buildProperty.replace('\t',' ');
			
			if (buildFileName.isEmpty()) {
				throw new Exception("Command to execute not provided\n");
			}

			// Everything after the first space becomes the arguments, for example "make all
			// install" gives ["all", "install"].
			index = buildProperty.indexOf(' ');
			if (index != -1) {
				buildProperty = buildProperty.substring(index);
			} else {
				buildProperty = "";
			}
			buildProperty = buildProperty.trim();
			if (!buildProperty.isEmpty()) {
				// buildArguments stays null when there is nothing after the command.
				buildArguments = buildProperty.split("\\s+");
			}
			
			

			// Reset on every scan so the choice made by a previous build never carries over.
			setAntBuildEnabled(false);
			if (buildFileName.equalsIgnoreCase("ant")) {
				setAntBuildEnabled(true);
				// The argument array passed on may be null when the property was just "ant".
				vebAntBuilder.processArgs(buildArguments);				
				return;
				
			} else if (buildFileName.endsWith(".xml")) {
				setAntBuildEnabled(true);
				buildProperty = "-buildfile " + buildFileName + " " + buildProperty;
				buildProperty = buildProperty.trim();
				
				buildArguments = buildProperty.split("\\s+");
				vebAntBuilder.processArgs(buildArguments);
				
				return;
				
			}
			
			
			
			// handling build property when it is a file
			
			buildString = buildFileName;
			File file = new File(buildFileName);
			// A relative name not found as given is tried again with the project location put
			// directly in front of it.
			if (!file.exists()) {
				buildFileName = VeBPluginActivator.getDefault()
						.getActiveProject().getProjLocation()
						+ buildFileName ;
				file = new File(buildFileName);
			}

			if (file.exists()) {
				
				BufferedReader bufferedReader = new BufferedReader(
						new FileReader(file));
				
				// reading of ant-command from the file starts
				String fileLine = bufferedReader.readLine();
				while (fileLine != null) {
					// The line is lowercased, so the match ignores case, and the Ant arguments
					// taken from it are lowercased as well.
					fileLine = fileLine.trim().toLowerCase();
					// leave the line written as comment
					if (fileLine.length() != 0 && fileLine.charAt(0) == '#') {
						// continue
					} else if (fileLine.startsWith("ant ") || fileLine.contains("antrunner ") || fileLine.equalsIgnoreCase("ant")) {
						// Lines that start with '#' are skipped. The first line that starts with
						// "ant ", contains "antrunner " or is exactly "ant" stops the search.
						break;
					}				
					fileLine = bufferedReader.readLine();
				}
				bufferedReader.close();
				// no ant command in the file
				if (fileLine == null) {
					// When no line matched, Ant stays disabled and buildFileName keeps the
					// resolved path, so the command line builder runs the file itself.
					return;
				}
				
				setAntBuildEnabled(true);
				
				// The arguments start at the first space after antrunner, or after ant, so "call
				// antrunner -f b.xml" gives "-f b.xml".
				index = fileLine.indexOf("antrunner");
				if (index == -1) {
					index = fileLine.indexOf("ant");
				}

				// Tabs are swapped for spaces one for one, so the index found above still points
				// to the same place.
				fileLine = fileLine.replace('\t',' ');			
				index = fileLine.indexOf(" ", index);
				if (index != -1) {
					fileLine = fileLine.substring(index);
				} else {
					fileLine = "";
				}				
				fileLine = fileLine.trim();

				// substituting the place holders of ant command
				antArguments = fileLine.split("\\s+");
				for (int i = 0; i < antArguments.length; i++) {
					// A token %n is replaced by the nth build argument, counting from 1. With the
					// property "build.bat release" and the line "ant -f x.xml %1", Ant gets ["-f",
					// "x.xml", "release"].
					if (antArguments[i].length() > 0 && antArguments[i].charAt(0) == '%') {
						try {
							int argumentIndex = Integer.valueOf(antArguments[i].substring(1));
							antArguments[i] = buildArguments[argumentIndex - 1];
						} catch (Exception e) {
							// A placeholder that is not a number or has no matching argument is
							// logged and left as it is.
							VeBPluginActivator.getDefault().logPluginError(e);
						}
					}
				}
				vebAntBuilder.processArgs(antArguments);
				
			} else {
				// When the file was not found under either name, the original first token is
				// restored and run as a command.
				buildFileName = buildString;				
				return;
			}

		} catch (IOException e) {
			// A read failure is reported with the file name; any other exception is passed on
			// unchanged.
			throw new Exception("Error while reading the file " + buildFileName);
		} catch (Exception e) {
			throw e;
		}
	}

	public boolean isAntBuildEnabled() {
		return isAntBuildEnabled;
	}

	private void setAntBuildEnabled(boolean isAntBuildEnabled) {
		this.isAntBuildEnabled = isAntBuildEnabled;
	}

	/**
	 * @return the activeBuildMonitor
	 */
	public IProgressMonitor getActiveBuildMonitor() {
		return activeBuildMonitor;
	}

	/**
	 * @param activeBuildMonitor
	 *            the activeBuildMonitor to set
	 */
	public void setActiveBuildMonitor(IProgressMonitor activeBuildMonitor) {
		this.activeBuildMonitor = activeBuildMonitor;
	}

	public MessageConsole getBuildConsole() {
		return getBuildConsoleView().getMessageConsole();
	}

	/**
	 * Opens the project's build log file and adds to its end when append is true. An empty log
	 * setting or any failure leaves the field null, and callers then fall back to console-only
	 * output.
	 */
	public void createBuildLogStream(boolean append) {
		IVeBEclipseProject vebEclipseProject = null;

		vebEclipseProject = VeBPluginActivator.getDefault().getActiveProject();

		// Cleared first, so an early return always means no log stream.
		buildLogFileOutputStream = null;
		String buildLogFile = vebEclipseProject.getBuildLog();
		buildLogFile = buildLogFile.trim();
		if (buildLogFile == null || buildLogFile.length() == 0)
			return;

		buildLogFile = ((IProject) vebEclipseProject.getEclipseProject())
				.getName()
				+ "/" + buildLogFile;

		IFile logFile = ((IProject) vebEclipseProject.getEclipseProject())
				.getFile(buildLogFile);
		try {
			// force creation of log file
			if (!logFile.exists()) {
				// The workspace file is created when missing, so the stream below can be opened on
				// its raw file location.
				logFile.create(null, true, activeBuildMonitor);
			}
			buildLogFileOutputStream = new BuildLogFileOutputStream(logFile
					.getRawLocation().toFile(), append);

		} catch (FileNotFoundException e) {
			VeBPluginActivator.getDefault().logPluginError(e);
			buildLogFileOutputStream = null;
		} catch (Exception e) {
			VeBPluginActivator.getDefault().logPluginError(e);
			buildLogFileOutputStream = null;
		}
	}

	public String[] getBuildArguments() {
		return buildArguments;
	}

	public void setBuildArguments(String[] buildArguments) {
		this.buildArguments = buildArguments;
	}

	public String getBuildFileName() {
		return buildFileName;
	}

	public void setBuildFileName(String buildFileName) {
		this.buildFileName = buildFileName;
	}

	public String getBuildLogFileName() {
		return buildLogFileName;
	}

	public void setBuildLogFileName(String buildLogFileName) {
		this.buildLogFileName = buildLogFileName;
	}

	public VeBAntBuilder getVebAntBuilder() {
		return vebAntBuilder;
	}

	public void setVebAntBuilder(VeBAntBuilder vebAntBuilder) {
		this.vebAntBuilder = vebAntBuilder;
	}

	public VeBCommandLineBuilder getVebCommandLineBuilder() {
		return vebCommandLineBuilder;
	}

	public void setVebCommandLineBuilder(
			VeBCommandLineBuilder vebCommandLineBuilder) {
		this.vebCommandLineBuilder = vebCommandLineBuilder;
	}

	public void setVebErrorParserManager(
			VeBErrorParserManager vebErrorParserManager) {
		this.vebErrorParserManager = vebErrorParserManager;
	}

    /**
     * The order of the puts sets which value wins for a name. Preference variables come first,
     * then workspace variables with the same name overwrite them, then the build directory
     * variables, then PLATFORM_FILE or VEB, and finally PATH overwrites any PATH entry given
     * earlier.
     */
    public HashMap<String, String> getEnvironmentVariables(){
		
    	HashMap<String, String> envVars = new HashMap<String, String>();
    	
    	VeBPluginActivator pluginActivator = VeBPluginActivator.getDefault();
    	
    	String buildDir = null;
    	String buildModule = null;
    	
		// add build environment
    	if (pluginActivator.getActiveProjectType() == 0 ||
    		pluginActivator.getActiveProjectType() == 2) {
    		  
    		VeBProject project = (VeBProject) pluginActivator.getActiveProject();
    		if (project != null) {
    			buildDir = project.getBuildDir();
    			buildModule = project.getModuleBuildDir();
    		}
    	}
		// add environment variables from the tools options
    	
    	IPreferenceStore preferenceStore = pluginActivator.getPreferenceStore();
    	int envVariablesCount = preferenceStore.getInt("ToolsOptionsEnvVariableCount");
		
    	String envVariableName, envVariableValue;
    	for (int i = 0; i < envVariablesCount; i++) {
    		
    		envVariableName = preferenceStore.getString("ToolsOptionsEnvVariableName_" + i);
    		envVariableValue = preferenceStore.getString("ToolsOptionsEnvVariableValue_" + i);
    		
    		// Entries with a blank name are skipped, so empty preference rows add nothing.
    		if (envVariableName.trim().length() > 0) {
    			envVars.put(envVariableName, envVariableValue);
    		}
		}
    	
		// add environment variables from the workspace

		Workspace wrkSpaceFileManager = pluginActivator.getWrkSpaceFileManager();
		envVariablesCount = wrkSpaceFileManager.getEnvVarsCount();
		Vector<String> projVars = wrkSpaceFileManager.getEnvVars();
		Vector<String> projVals = wrkSpaceFileManager.getEnvVals();
		
		for (int i = 0; i < envVariablesCount; i++) {
			envVariableName = "";
			envVariableValue = "";
			// The count may be larger than either vector; a missing name skips the entry, and a
			// missing value becomes an empty string.
			if(i < projVars.size()){
				envVariableName = projVars.get(i);
			}
			if (envVariableName.trim().length() > 0) {
				if (i < projVals.size()) {
					envVariableValue = projVals.get(i);
				}
				envVars.put(envVariableName, envVariableValue);
			}
		}
    
		
		// add variables holding the build and module build directories
		if (buildDir != null) {
			// VEB_BUILD_DIR is set whenever a type 0 or 2 project gives a non-null directory, even
			// an empty one; the module variable also needs a non-empty value.
			envVars.put(ENV_VAR_BUILD_DIR, buildDir);
		}

		if (buildModule != null && !buildModule.isEmpty()) {
			envVars.put(ENV_VAR_BUILD_MODULE, buildModule);
		}
		
		
		// adding platform file path to envVars
		if(pluginActivator.getActiveProjectType() == 1){
	
			String platformFile = "";
			DSCProject currActiveProject;
			currActiveProject = (DSCProject) VeBPluginActivator.getDefault().getActiveProject();
			// PLATFORM_FILE is the full path with the project location removed, so location /w/p
			// and full path /w/p/x.dsc give /x.dsc.
			platformFile = currActiveProject.getFullPath().substring(currActiveProject.getProjLocation().length(), currActiveProject.getFullPath().length());			
			
			envVars.put(ENV_VAR_PLATFORM_FILE, platformFile);	
		} else { 
			VeBProject project = (VeBProject) pluginActivator.getActiveProject();
			if (project != null) { 
				// For every type except 1, VEB carries the active project's name.
				envVars.put(ENV_VAR_VEB, project.getName());
			}
		}
	
		// building the tool chain PATH
		StringBuffer toolPaths = new StringBuffer();
		String value;
		
		// add path variables from the preference store
		
		int toolPathCount = preferenceStore.getInt("ToolsOptionsToolDirCount");
		// Preference tool directories come first, then workspace tool directories, then the system
		// PATH. Every entry is followed by the path separator, so on Linux dirs "/t1" and system
		// PATH "X" give "/t1:X:".
		for (int i = 0; i < toolPathCount; i++) {
			value = preferenceStore.getString("ToolsOptionsToolDirName_" + i );
			if(value != null) {
				toolPaths.append(value);
				toolPaths.append(File.pathSeparator);
			}
		}
	
		// add path variables from Workspace
		envVariablesCount = wrkSpaceFileManager.getToolsDirCount();
		projVars = wrkSpaceFileManager.getToolsDir();
		for (int i=0; i < envVariablesCount; ++i) {
			value = projVars.get(i); 
			if(value != null) {
				toolPaths.append(value);
				toolPaths.append(File.pathSeparator);
			}
		}
				
		// at the end add system path variable
		value = System.getenv(ENV_VAR_PATH);
		if(value != null) {
			toolPaths.append(value);
			toolPaths.append(File.pathSeparator);
		}
	
		// set the Tool-Chain PATH in the returned variables, not in the System environment
	    envVars.put(ENV_VAR_PATH, toolPaths.toString());

		return envVars;
	}

	public void stopBuild() {
		// A forced stop writes the cancel message to the output before the streams are closed.
		hanldeBuildStopEvent(true);
	}	

	/**
	 * When a log stream exists, it is reopened in append mode and new log and console streams
	 * replace the current ones; otherwise both outputs get new console streams.
	 */
	public void resetBuildOutputStreams() {
        if( buildLogFileOutputStream != null ){ // reset the output streams to create new log files.
            createBuildLogStream(true);
            if( buildLogFileOutputStream != null ) {
                    stdOut = buildLogFileOutputStream.getNewOutputStream();
                    stdErr = buildLogFileOutputStream.getNewOutputStream();
                    consoleOutputStream = getBuildConsoleView().getMessageConsole().newOutputStream();
                    buildLogFileOutputStream.setOutputStream(consoleOutputStream);
            }
        }else{
        	stdOut = getBuildConsoleView().getMessageConsole().newOutputStream();
        	stdErr = getBuildConsoleView().getMessageConsole().newOutputStream();
        }
	}
}
