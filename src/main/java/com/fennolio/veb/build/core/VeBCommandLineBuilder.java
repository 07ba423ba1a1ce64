/*
 * Runs the project's build script as an external process inside an Eclipse background job, either
 * in its own console window or through the CDT command launcher, which feeds the build manager's
 * output streams. run chooses between a plain build and several multiplatform paths. Each path
 * builds an argument array from the base buildArguments plus extra NAME=VALUE pairs and hands it
 * to buildProcess. buildFileName must be set before run, and buildActivePlatform may reload it and
 * the arguments from the build manager during a rebuild-all. Per-platform builds that succeed copy
 * the top-level Build folder files into a subfolder named after the platform; p and errMsg are
 * shared by the job, buildProcess and stopBuildProcess.
 */
package com.fennolio.veb.build.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.ui.IntellisenseHelper;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Vector;

import org.eclipse.cdt.core.CommandLauncher;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;

public class VeBCommandLineBuilder {
	/**
	 * Owner that supplies environment variables, output streams, build settings and the sink for
	 * printed messages.
	 */
	private VeBBuildManager vebBuildManager = null;
	/**
	 * Build script path, used as the launcher command and, in the console-window path, as the
	 * literal program name passed to cmd or xterm.
	 */
	private String buildFileName;
	/**
	 * Base arguments; null is allowed and is treated as no arguments by both buildProcess and
	 * addMPBuildArguments.
	 */
	private String[] buildArguments = null;
	/**
	 * Holds the most recently started process; only its exit value decides the post-build index
	 * refresh. stopBuildProcess destroys it with every process it started (the make of an xterm),
	 * the job's finally block destroys it alone.
	 */
	Process p = null;
	/**
	 * Receives the launcher's error message when a captured build fails or cannot start; the job
	 * prints it in its finally block on every run.
	 */
	protected String errMsg = "";
	/**
	 * Becomes true after the first per-platform build of a rebuild-all, so each later platform
	 * reloads the build file name and arguments from the build manager first.
	 */
	private boolean isRebuildDone = false;
	/** Set by startRun: a run starts its command once, without the multiplatform steps. */
	private boolean isRun = false;
	
	//Multiplatform 
	private static final String SET_MULTIPLATFORM = "MULTIPLATFORM=1";
	/**
	 * Values are concatenated directly onto these prefixes, e.g. PLATFORM_SET_ACTIVE= plus a
	 * platform ref name, and appended after the base arguments.
	 */
	private static final String SET_ACTIVE_PLATFORM = "PLATFORM_SET_ACTIVE=";
	private static final String PROJECT_PLATFORMS = "PROJECT_PLATFORMS=";
	/**
	 * When the project contains this component, all platforms are built in one call that receives
	 * the platform list, instead of one call per platform.
	 */
	private String MPBUILD_MODULE = "AmiModulePkg.MultiPlatform.Build";

	
	public VeBCommandLineBuilder(VeBBuildManager parent)
	{
		vebBuildManager = parent;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void run() {
		// The build runs on an Eclipse job so run returns at once; scheduling is the only step
		// done on the calling thread.
		Job buildJob = new Job("") {
			// Dirty flag read before any board flavor switch and written back in the finally
			// block.
			boolean isDirtySet;
			@Override
			protected IStatus run(IProgressMonitor monitor) {
				VeBProject vebProject = VeBPluginActivator.getDefault().getActiveVeBProject();
				// Forced false for a run, so a run never takes any multiplatform branch.
				boolean isMPEnabled = !isRun && VeBPluginActivator.getDefault().getPreferenceStore().getBoolean("ToolsOptionsWorkspaceEnableMultiPlatformSupport");
				VeBComponent mpBuildComponent = vebProject.findComponent(MPBUILD_MODULE);
				// Flavor active before the build; the per-platform loop overwrites it, so it is
				// saved here for restoring.
				String activePlatformRefName = vebProject.getBoardFlavor();
				try{
					SSCmdTarget sscmd = SSCmdTarget.getInstance();
					boolean isCaptureBuldOutputEnabled = VeBPluginActivator.getDefault().getPreferenceStore().getBoolean("ToolsOptionsWorkspaceBuildLogEnabled");
					isDirtySet = vebProject.getDirty();
					// Four multiplatform branches: module or no module, each with or without
					// active configuration. All need support enabled, no run and more than one platform;
					// anything else falls through to a plain single build.
					if(mpBuildComponent != null && isMPEnabled && vebProject.getPlatformComponents().size() > 1 && vebProject.isSetActiveConfiguration() != true){
						if(startMPBuildThroughModuleMAK(vebProject, monitor, isCaptureBuldOutputEnabled, false) != 0){
							return Status.CANCEL_STATUS;
						}
					}
					else if(mpBuildComponent == null && isMPEnabled && vebProject.getPlatformComponents().size() > 1 && vebProject.isSetActiveConfiguration() != true && vebBuildManager.isCleanCmd() != true){
						// Builds each platform whose resolved component is active, making it the
						// board flavor first; the first nonzero status cancels the job, and the
						// finally block still restores the flavor.
						for (String refName : vebProject.getPlatformComponents()) {
							VeBComponent vebComp = vebProject.findComponent(refName);
							vebComp = sscmd.checkForMasterFlagRecursive(vebComp, true);
							if(vebComp.getActiveStatus()){
								vebProject.setBoardFlavor(refName);
								vebBuildManager.resetBuildOutputStreams();
								if(buildActivePlatform(vebProject, refName, monitor, isCaptureBuldOutputEnabled) != 0){
									return Status.CANCEL_STATUS;
								}
							}
						}
						// After the platforms, a combining step runs the build script with a fixed
						// argument list that replaces the base buildArguments entirely.
						IPath buildCommand = new Path(buildFileName);
						Vector<String> argument = new Vector<String>();
						argument.add("AptioV");
						argument.add("target=MultiPlatformRom");
						argument.add("PLATFORM_NAME=MultiPlatform");
						String[] tempBuildArguments = argument.toArray(new String[argument.size()]);						
						vebBuildManager.resetBuildOutputStreams();
						buildProcess(buildCommand, monitor, isCaptureBuldOutputEnabled, tempBuildArguments);
					}
					else if(mpBuildComponent != null && isMPEnabled && vebProject.getPlatformComponents().size() > 1 && vebProject.isSetActiveConfiguration()){
						if(startMPBuildThroughModuleMAK(vebProject, monitor, isCaptureBuldOutputEnabled, true) != 0){
							return Status.CANCEL_STATUS;
						}
					}
					else if(mpBuildComponent == null && isMPEnabled && vebProject.getPlatformComponents().size() > 1 && vebProject.isSetActiveConfiguration()){
						// With no active flavor name this branch builds nothing and p stays null,
						// so no index refresh follows.
						if(activePlatformRefName != null && !activePlatformRefName.isEmpty())
							if(buildActivePlatform(vebProject, activePlatformRefName, monitor, isCaptureBuldOutputEnabled) != 0){
								return Status.CANCEL_STATUS;
							}
					}
					else{
						// Plain single build; a clean command in a project without the
						// multiplatform module also ends up here.
						IPath buildCommand = new Path(buildFileName);
						buildProcess(buildCommand, monitor, isCaptureBuldOutputEnabled, buildArguments);
					}
					if(p != null && p.exitValue() == 0){
						if(VeBPluginActivator.getDefault().getPreferenceStore().getBoolean("ToolsOptionsIntellisenseEnableIndexer") && VeBPluginActivator.getDefault().getPreferenceStore().getBoolean("ToolsOptionsIntellisenseIndexAfterProjectBuild")){
							//Refresh the index after a successful build
							IntellisenseHelper.updateIndex(VeBPluginActivator.getDefault().getActiveProject().getCProject());
						}
					}
				}catch(Exception e)
				{
					//Print the error message to display in the IDE.
					vebBuildManager.printBuildMessage(e.getMessage());
				}finally
				{
					//Print the error message to display in the IDE.
					vebBuildManager.printBuildMessage(errMsg);	
					// This will reset active configuration flavour
					if(vebProject.getPlatformComponents().size() > 0 && (activePlatformRefName != null && !activePlatformRefName.isEmpty())){
						// Restores only when the project has platforms and a non-empty flavor was
						// saved; otherwise the last flavor set by the per-platform loop stays.
						vebProject.setBoardFlavor(activePlatformRefName);
						vebProject.setVebDirty(isDirtySet);
					}
					if(p != null)
					{
						// In the normal path the process has already ended; destroy also covers a
						// process still alive after an exception.
						p.destroy();
					}
				}
				return Status.OK_STATUS;
			}

		};
		buildJob.schedule();
	}
	/**
	 * This function will start build process.
	 * @param buildCommand - string representation of build command
	 * @param monitor - IProgressMonitor
	 * @param isCaptureBuldOutputEnabled - boolean representation of settings console option
	 * @param tempBuildArguments - arguments passed to the build command
	 * @return - Builder Status - 0 indicates Success
	 * @throws Exception
	 */
	//The build code is placed as separate method to make easier flow for Multiplatform
	private int buildProcess(IPath buildCommand, IProgressMonitor monitor, boolean isCaptureBuldOutputEnabled, String[] tempBuildArguments) throws Exception{
		// Publishes this job's monitor through the activator before the process starts.
		VeBPluginActivator.getDefault().setActiveBuildMonitor(monitor);
		HashMap<String,String> envMap = vebBuildManager.getEnvironmentVariables();
		IPath workingDirectory = new Path(VeBPluginActivator.getDefault().getActiveProject().getProjLocation());
		// Without output capture the build runs in its own console window, and nothing reaches the
		// build manager's streams.
		if(isCaptureBuldOutputEnabled == false){
			//Use xterm command on Linux platform
			ProcessBuilder pb = null;
			// cmd /c start /wait opens a new console and blocks until the inner cmd /c finishes
			// the build script, so waitFor below returns only after the build ends.
			if(System.getProperty("os.name").indexOf("Windows") != -1){				
				ArrayList<String> command = new ArrayList<String>();
				command.add("cmd");
				command.add("/c");
				command.add("start");
				command.add("/wait");
				command.add("cmd");
				command.add("/c");
				command.add(buildFileName);
				if(tempBuildArguments != null){
					for(int i = 0; i < tempBuildArguments.length; i++) {
						command.add(tempBuildArguments[i]);
					}
				}
				pb= new ProcessBuilder(command);			
			}else{
				// Elsewhere the build runs under xterm -e, which closes when the build script's
				// command ends.
				ArrayList<String> command = new ArrayList<String>();
				command.add("xterm");
				command.add("-e");
				command.add(buildFileName);
				if(tempBuildArguments != null){
					for(int i = 0; i < tempBuildArguments.length; i++) {
						command.add(tempBuildArguments[i]);
					}
				}
				pb= new ProcessBuilder(command);
			}
			//Add environment variables
			Map<String,String> environ = pb.environment();									
			// Removes every inherited variable named Path in any letter case, so the only PATH
			// left is the one from envMap, if it has one.
			Iterator<Entry<String, String>> enIter = environ.entrySet().iterator();
			while (enIter.hasNext()) {
				Entry<String, String> entry = enIter.next();
				StringBuffer buffer = new StringBuffer(entry.getKey());
				if((buffer.toString()).equalsIgnoreCase("Path")){
					enIter.remove();//avoid duplicate "PATH" environment variable
					continue;					  
				}
			} 
			// envMap entries override inherited entries with the same key.
			Iterator<Entry<String, String>> iter = envMap.entrySet().iterator();
			while (iter.hasNext()) {
				Entry<String, String> entry = iter.next();									
				if(environ.containsKey(entry.getKey()) == true){
					environ.remove(entry.getKey());
				}
				environ.put(entry.getKey(), entry.getValue());
			}									
			//Finally process start
			if(pb != null)
			{
				// The working directory is the active project's location in both launch paths.
				pb.directory(new File(workingDirectory.toOSString()));		
				p = pb.start();	
				//Wait for termination		
				if(p != null)
					p.waitFor();
			}
		}else{
			// Captured path: the CDT launcher streams stdout and stderr into the build manager.
			CommandLauncher launcher = new CommandLauncher();
			launcher.showCommand(false);	
			List<String> strings = new ArrayList<String>();
			Properties systemProps = launcher.getEnvironment();
			// Environment strings list envMap entries first, then the launcher's environment
			// without Path.
			strings = populateEnvVariables(envMap, systemProps);
			String[] env = strings.toArray(new String[strings.size()]);
			// The launcher gets an empty array instead of null.
			if(tempBuildArguments == null)
				tempBuildArguments = new String[] { };
			p = launcher.execute(buildCommand, tempBuildArguments,env, workingDirectory, null);		
			if(p != null)
			{					
				try {
					// Closes the child's stdin, so a build that reads input sees end of file
					// instead of waiting.
					p.getOutputStream().close();
				} catch (IOException e) {
					VeBPluginActivator.getDefault().logPluginError(e);
				}			
				// A SubProgressMonitor with zero ticks lets waitAndRead see cancellation of the
				// job's monitor without reporting any work.
				if (launcher.waitAndRead(vebBuildManager.getStdOut(), vebBuildManager.getStdErr(),new SubProgressMonitor(monitor, 0)) != CommandLauncher.OK) {
					errMsg = launcher.getErrorMessage();
				}
			}else
				errMsg = launcher.getErrorMessage();
		}
		// A program that could not start has no exit value; errMsg tells why.
		return p != null ? p.exitValue() : -1;
	}
	
	/**
	 * Builds the given platform as the active one and copies its output on success.
	 * @param vebProject
	 * @param activePlatformRefName
	 * @param monitor
	 * @param isCaptureBuldOutputEnabled
	 * @return - Builder Status - 0 indicates Success
	 * @throws Exception
	 */
	private int buildActivePlatform(VeBProject vebProject, String activePlatformRefName, IProgressMonitor monitor, boolean isCaptureBuldOutputEnabled) throws Exception{
		int status;
		// On the second and later platforms of a rebuild-all, rescans the build property and
		// reloads the file name and arguments; the first platform uses the values given through
		// the setters.
		if(vebBuildManager.isRebuildAll() == true && isRebuildDone == true){
			vebBuildManager.scanBuildProperty(vebProject.getBuild());
			buildArguments = vebBuildManager.buildArguments;
			buildFileName  = vebBuildManager.buildFileName;
		}
		Vector<String> argument = new Vector<String>();
		// Example: base {"all"} and ref "PlatA" give
		// {"all","PLATFORM_SET_ACTIVE=PlatA","MULTIPLATFORM=1"}.
		argument.add(SET_ACTIVE_PLATFORM + activePlatformRefName);
		argument.add(SET_MULTIPLATFORM);
		String[] tempBuildArguments = addMPBuildArguments(argument);
		IPath buildCommand = new Path(buildFileName);				
		status = buildProcess(buildCommand, monitor, isCaptureBuldOutputEnabled, tempBuildArguments);
		//Copy the build output into the platform folder on success
		if(status == 0){
			// Only a zero status copies output, so a failed platform leaves its folder unchanged.
			copyWithTimeStamp(vebProject, activePlatformRefName);
		}
		if(isRebuildDone != true && vebBuildManager.isRebuildAll() == true)
			isRebuildDone = true;
		return status;
	}
	
	private String[] addMPBuildArguments(Vector<String> arg){
		String[] tempArguments = null;
		int destPos = 0;
		// Null base arguments yield just the new entries; otherwise the base entries come first
		// and the new ones follow from destPos.
		if(buildArguments == null){
			tempArguments = new String[arg.size()];			
		}
		else{
			destPos = buildArguments.length;
	        tempArguments = new String[buildArguments.length + arg.size()];	        
	        System.arraycopy(buildArguments, 0, tempArguments, 0, buildArguments.length);
		}
		System.arraycopy(arg.toArray(), 0, tempArguments, destPos, arg.size());
		return tempArguments;
	}
	
	private int startMPBuildThroughModuleMAK(VeBProject vebProject, IProgressMonitor monitor, boolean isCaptureBuldOutputEnabled, boolean isActiveConfigBuild) throws Exception{
		int status;
		Vector<String> argument = new Vector<String>();
		String projectPlatform = "";
		// Joins the platform refs with a trailing space, which is cut off below: refs A and B give
		// "A B " and then "A B". Callers reach this only with more than one platform; an empty
		// list would make lastIndexOf return -1 and substring throw.
		for (String refName : vebProject.getPlatformComponents()) {
			projectPlatform += refName + " ";
		}
		projectPlatform = projectPlatform.substring(0, projectPlatform.lastIndexOf(" "));
		// Active-configuration builds pass the current flavor ahead of the platform list;
		// otherwise only PROJECT_PLATFORMS is added.
		if(isActiveConfigBuild)
			argument.add(SET_ACTIVE_PLATFORM + vebProject.getBoardFlavor());
		argument.add(PROJECT_PLATFORMS + projectPlatform);
		String[] tempBuildArguments = addMPBuildArguments(argument);
		IPath buildCommand = new Path(buildFileName);		
		status = buildProcess(buildCommand, monitor, isCaptureBuldOutputEnabled, tempBuildArguments);
		return status;
	}
	
	private void copyWithTimeStamp(VeBProject vebProject, String activePlatformRefName) throws IOException{
		// The project location is followed directly by Build, with no separator added between
		// them.
		String srcBuildFolder = vebProject.getProjLocation()+ "Build" + File.separator;
		String destPlatformFolder = srcBuildFolder + File.separator + activePlatformRefName.trim() + File.separator;
		File srcFile = new File(srcBuildFolder);
		if(srcFile.isDirectory()){
			// Only plain files at the top level are copied; subfolders, including earlier platform
			// folders, are skipped.
			for (File file : srcFile.listFiles()) {
				File destFile = new File(destPlatformFolder + file.getName());
		        if (file.isFile()) {
		            // The platform folder is created on first use; if that fails, an IOException
		            // aborts the copy before any file is written.
		            if(destFile.getParentFile() != null && destFile.getParentFile().exists() == false){
		                if (destFile.getParentFile().mkdirs() == false) {
		                    throw new IOException("Destination '" + destFile + "' directory cannot be created");		                    
		                }
		            }
		            doCopyFile(file, destFile, true);
				}
			}
		}
	}
	
	private void doCopyFile(File srcFile, File destFile, boolean preserveFileDate) throws IOException {
        FileInputStream input = null;
        FileOutputStream output = null;
        FileChannel dstChannel = null;
        ReadableByteChannel rbc = null;
        try {
            input = new FileInputStream(srcFile);
            output = new FileOutputStream(destFile);
            rbc = Channels.newChannel(input); 
            dstChannel = output.getChannel();
            // transferFrom with Long.MAX_VALUE copies until the source channel ends, writing from
            // position 0 of the newly truncated file.
            dstChannel.transferFrom(rbc, 0, Long.MAX_VALUE);            
        } catch (Exception e) {
        	// Copy errors are only logged here; the length check below turns an incomplete copy
        	// into an IOException.
        	VeBPluginActivator.getDefault().logPluginError(e);
        } finally {   
            if(input != null)input.close();
            if(output != null)output.close();
            if (dstChannel != null && dstChannel.isOpen()) {
            	dstChannel.close();
        	}
            if (rbc != null && rbc.isOpen()) {
				rbc.close();
			}        
        }
        
        if (srcFile.length() != destFile.length()) {
			throw new IOException("Failed to copy full contents from '" + srcFile + "' to '" + destFile + "'");
		}
        if (preserveFileDate) {
			// The copy takes the source's modification time rather than the time of copying.
			destFile.setLastModified(srcFile.lastModified());
		}
    }
	/**
	 * This function is to populate all evnvironment variables in List<String>
	 * @param envMap
	 * @param systemProps
	 * @return - list of NAME=VALUE entries
	 */
	@SuppressWarnings("rawtypes")
	List<String> populateEnvVariables(HashMap<String,String> envMap, Properties systemProps){
		// Entries come out as NAME=VALUE with envMap first; a name present in both maps, other
		// than Path, appears twice.
		List<String> strings = new ArrayList<String>();		
		Iterator<Entry<String, String>> iter = envMap.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String,String> entry = iter.next();
			StringBuffer buffer = new StringBuffer(entry.getKey());
			buffer.append('=').append(entry.getValue());
			strings.add(buffer.toString());
		}
		Iterator<Entry<Object,Object>> propsIter = systemProps.entrySet().iterator();
		while (propsIter.hasNext()) {
			Entry<Object,Object> entry = propsIter.next();
			StringBuffer buffer = new StringBuffer((String) entry.getKey());
			//avoid duplicate "PATH" environment variable
			if(!(buffer.toString()).equalsIgnoreCase("Path")){
				buffer.append('=').append((String) entry.getValue());
				strings.add(buffer.toString());
			}				
		} 
		return strings;
	}
	/**
	 * This function is to process the arguments and prepare a String array
	 * @param buildProperty - String representation of build property.
	 * @return - String array of arguments.
	 */
	String[] processTempArguments(String buildProperty)
	{
		// Drops the first whitespace-separated token and splits the rest: "make\tall  DEBUG=1"
		// becomes {"all","DEBUG=1"}; a value with no space gives an empty array.
		String[] tempArgument = new String[0];
		buildProperty = buildProperty.replace('\t',' ');
		// A leading space gives index 0, so the first token is kept: " make all" yields
		// {"make","all"}.
		int index = buildProperty.indexOf(' ');
		if(index != -1)
			buildProperty = buildProperty.substring(index);
		else
			buildProperty = "";
		//Remove white space at start and end
		buildProperty = buildProperty.trim();
		if(!buildProperty.isEmpty())
		{
			tempArgument =  buildProperty.split("\\s+");
		}
		return tempArgument;
	}

	public void setBuildArguments(String[] buildArguments) {
		this.buildArguments = buildArguments;
	}

	public void setBuildFileName(String buildFileName) {
		this.buildFileName = buildFileName;
	}

	public void setRun(boolean isRun) {
		this.isRun = isRun;
	}

	public void stopBuildProcess() {
		if(p != null) {
			// Destroys child processes as well, since in the console path the build runs under a
			// cmd or xterm wrapper.
			p.descendants().forEach(ProcessHandle::destroy);
			p.destroy();	
		}
	}
}
