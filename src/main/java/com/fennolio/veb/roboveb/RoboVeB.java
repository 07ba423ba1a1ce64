/*
 * Runs a headless Equinox application that carries out a project workflow from command-line
 * switches. It parses the switches into fields and may download a .veb project from source control
 * or from a local file. It then runs, in a fixed order, a missing-file check, a component add,
 * update and delete, dependency evaluation and a build. The steps share state through instance
 * fields such as loadedProject and the static prjLocation and setErrorFlag, and each later step
 * checks the flag, so one failure skips the rest. processCommandLine must run first because it
 * fills vebFileName, prjLocation, the credentials and the aliases the other steps read; errors go
 * to VeBLogger and to an application log file opened at startup.
 */
package com.fennolio.veb.roboveb;

import com.fennolio.veb.core.CIFFileParser;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFileParser;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SSPluginsIdentifier;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.core.helper.SSDatabase;
import com.fennolio.veb.srcsafe.core.helper.SSException;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.dwndWzrd.DwndProject;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccFactory;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccObject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.actions.AddComponentScriptAction;
import com.fennolio.veb.ui.actions.RemoveComponentAction;
import com.fennolio.veb.ui.actions.UpdateComponentScriptAction;
import com.fennolio.veb.ui.util.CommonFileUtils;
import com.fennolio.veb.ui.util.ExtractorUtil;
import com.fennolio.veb.ui.wizards.SelectComponentWizardDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

public class RoboVeB implements IApplication {
	
	 /**
	  * Exit code that start returns when the error flag is set; it starts at 1, and buildProject
	  * treats a value of 0 after the build as success and anything else as failure.
	  */
	 public static int exitValue = 1;
	 String RoBoVeBLogFile = "RoBoVeBLog.txt";
	 private final String DEFAULT_BUILD_LOG = "build.log";
	 /**
	  * Append stream on the application log file, opened in start; writeAppLog writes to it, so it
	  * needs to be opened before writeAppLog is first called.
	  */
	 static FileOutputStream errorStream = null;
	 public File applicationLogFile = null;
	 String TOOL_NAME = "RoboVeB";
	 /**
	  * Project model filled during download, by the template load for a source-control project or
	  * by the local .veb parse, before the sources are downloaded.
	  */
	 VeBProject vebProject = new VeBProject();
	 /**
	  * Shared failure flag: each step in start and most helpers check it before doing work and set
	  * it on failure, and start then returns exitValue instead of 0.
	  */
	 private static boolean setErrorFlag = false;
	 SSSession session = SSSession.getInstance();
	 String vebFileName;
	 String outputFileName;
	 String logFile;
	 String component;
	 String componentUpdt;
	 String componentDlt;
	 /**
	  * Alias name to source-control path pairs parsed from the -a switch; registerAliases
	  * publishes them to SrcSafeObject.aliasList.
	  */
	 HashMap<String, String> aliasPathes = new HashMap<String, String>();
	 boolean build = false;
	 boolean buildAll = false;
	 /**
	  * Destination folder from -d, static and read by loadProject, logFile, download and
	  * buildProject; it is parsed in a first pass so -log and -dup can rely on it.
	  */
	 private static String prjLocation;
	 /**
	  * Component locations listed after -dup, handed to a LoadLibrary instance during add and
	  * update when -dup is present.
	  */
	 public static Vector<String> dupComponentLoc = new Vector<String>();
	 /**
	  * Becomes true only from a successful extraction or a successful project download result;
	  * start stops with "Download Failed" while it is false.
	  */
	 private boolean isdwnloaded = false;
	 private boolean addComponent = false;
	 private boolean updateComponent = false;
	 private boolean deleteComponent = false;
	 private boolean evaluateDependency = false;
	 private boolean evaluateDependencyOffline = false;
	 boolean isIgnoreLoadErrors = false;
	 boolean isMissingFilesCheckEnabled = false;
	 /**
	  * Set when the build log name comes from the -log switch instead of from the project itself.
	  */
	 public static boolean logBuild = false;
	 private static String auth = "";
	 /**
	  * Project model shared by the later steps. Add, update, delete and build load it only when it
	  * is still null, while the missing-file check, dependency evaluation and the -noDepend
	  * download path call loadProject directly, which replaces it with a new instance.
	  */
	 VeBProject loadedProject = null;
	 String copyRight = "\nCopyright (C) Example Vendor Corp.  All rights reserved.";
	 /**
	  * Help text printed by printUsageHelp for -? or -h and whenever a switch or value is
	  * rejected.
	  */
	 String usage = "\nUsage : RoboVeB.exe -a <AliasName=Path>;<AliasName=Path> -u <DB:userName=pwd>;<DB:userName=pwd> -c <certificate authentication option>" +
				"-v <VeBfile>  -d <Destination Directory> -Add <Component Location> -Upd <Component Location> -Del <Component Ref Name> -evalDep -evalDepOff -noDepend -b [all] -log <log file name> -noSpeedup <-i> <-e> <-s> -Dup <Component Location>\n" +
				"Options:\n" +
				"\tAliasName\t- [in] Alias name\n" +
				"Path\t\t- [in] URL of the Alias \n" +
				"\tDB:UserName=Pwd\t- [in] DataBase Name with Credentials\n" +
				"\t-c\t\t\t- [in] SVN SSL Certificate authentication option[r (Reject), t (Accept temporarily) and p (Accept permanently)]\n" +
				"\tVEBfile\t- [in] Source Control/Local path of the project file\n" +
				"\tDestination Directory\t- [in] Destination folder location\n" +
				"\tComponent Location\t- [in] [Alias];[Source control URI];[Label] | [local file Path]\n" +
				"\t-evalDep\t - [in] To evaluate component dependency for the whole project in online mode (i.e.., by connecting to source safe)\n" +
				"\t-evalDepOff\t - [in] To evaluate component dependency for the whole project in offline mode (without performing any connection to SC)\n" +
				"\t-noDepend\t - [in] To strip the component dependency information (if any present) as part of component(s) download process\n" +
				"\t-b [all]\t\t- [in] Build Option [all]\n" +
				"\t-i\t\t\t- [in] Ignore project load error due to missing CIF/unresolved references\n" +
				"\t-e\t\t\t- [in] To enable the check for missing Files\n" +
				"\t-s\t\t\t- [in] to skip download project\n" +
				"\t-Dup\t\t\t- [in] to download the selected component and skip duplicate component during add/update operation\n" +
				"-log\t\t- [in] to save the download and build log in a file\n" +
				"\t-?, -h\t\t- Prints this message\n" +
				"\t-noSpeedup\t- Skips speedup download\n" +
				"\t-consoleLog\t- Prints log in console\n" +
				"\t-noExit\t- Stops RoboVeB from exiting automatically\n" +
				"Usage Example: \n>RoboVeB.exe -v Project.veb -d destinationFolder -b -i -log logFileName -consoleLog -noExit \n";
	 	
	 private boolean isDownldSkip = false;
	 private boolean isNoSpeedup = false;
	 private boolean isOnlySpeedUpDownload = false;
	 boolean isLoadSuccess = true;
	 boolean isDup = false;
	 /** The one reader of standard input, shared by every prompt, so no answer is buffered away. */
	 public static BufferedReader userInputReader = new BufferedReader(new InputStreamReader(System.in));
	 
	 /* (non-Javadoc)
	 * @see org.eclipse.equinox.app.IApplication#start(org.eclipse.equinox.app.IApplicationContext)
	 */
	@SuppressWarnings("unchecked")
	public Object start(IApplicationContext context) throws Exception {
	 	
			// osgi.install.area holds a URL; its path part names the install folder where the
			// application log file is kept.
			String exportLocation = "";
			try{
				exportLocation = System.getProperty("osgi.install.area");
				if(exportLocation != null && exportLocation.trim().length() > 0){
					URL installURL = new URL(exportLocation);
					exportLocation = installURL.getPath();
					
				}
			}catch(IOException ioEx){
				// A MalformedURLException from the URL constructor is an IOException, so a bad
				// install area is only logged to the plugin log and the path stays as read.
				VeBCorePluginActivator.getDefault().logPluginError(ioEx);
			}
	 	
			// The log file is deleted and recreated on each run, so it holds only this run's
			// messages even though the stream below opens it in append mode.
			if(null != exportLocation && exportLocation.trim().length() > 0){
		 		applicationLogFile = new File(exportLocation + File.separator + RoBoVeBLogFile);
		 		if (applicationLogFile.exists()) {
		 			applicationLogFile.delete();
		 		}
		 		applicationLogFile.createNewFile();
	 		}
			
		 	errorStream = new FileOutputStream(applicationLogFile ,true);
		 	printCopyRight();
		 	// The launcher passes the command-line switches under the application.args key.
		 	Map args = context.getArguments();
		 	String[] appArgs = (String[])args.get("application.args");
		 	
		 	
			boolean updateStatus = true;
			
			// Set RoboVeb mode
			SSSession.roboVeb = true;
		 	CommonUtils.roboVeB = true;
		 	CoreUtils.roboVeb = true;
			VeBLogger.getInstance().setIsIDE(false);
			
			// With no arguments nothing can run; the usage is shown and 0 is returned rather than
			// exitValue.
			if(appArgs.length == 0 ){
				VeBLogger.getInstance().log("\nProject name and the project location can not be empty");
				printUsageHelp();
				return new Integer(0);
			}
							
			// A true result means help was requested; start returns 0 even though the help path
			// also sets the error flag.
			if(processCommandLine(appArgs))
				return new Integer(0);
			
			if(setErrorFlag)
				return new Integer(exitValue);
			
			// -noDepend together with -s and neither -Add nor -Upd has no download or upgrade to
			// act on, so only a warning is logged and the run continues.
			if(CIFFileParser.noDepend && !(addComponent) && !(updateComponent) && isDownldSkip){
				VeBLogger.getInstance().log("\nWARNING : The switch '-noDepend' is applicable only for Component/Project download as well as for Component upgrade !!\n" +
						" If provided for Local project Build then it may not have any effect..\n");
			}

			if(!isDownldSkip){
				// [evaluateDependency] represents "-evalDep" switch while [CIFFileParser.noDepend] represents "-noDepend" switch
				if(CIFFileParser.noDepend && evaluateDependency){
					String message = "\nBoth switches '-evalDep' and '-noDepend' should not be used during project download.\n In this case '-noDepend' assumes Higher Priority and will strip out all the dependencies and therefore '-evalDep' will have no effect !!\n Do you still want to proceed (Y / N )?";  
					// The user must answer Y to continue; N or end of input stops the run with
					// exitValue.
					if(!doWarnUser(message)){
						VeBLogger.getInstance().log("\nDownload Operation Skipped !!\n");
						return new Integer(exitValue);
					}
				}
				
				// download leaves isdwnloaded false on any failure, including a refused
				// -onlySpeedup attempt, and that ends the run here.
				download();
				
				if(!isdwnloaded){
					VeBLogger.getInstance().log("\nDownload Failed!!\n");
					return new Integer(exitValue);
				}
				VeBLogger.getInstance().log("\nDownload Complete!!\n");
			}
			
			if(!setErrorFlag && isMissingFilesCheckEnabled){
				
				// loadProject passes isMissingFilesCheckEnabled to the project, so the load itself
				// collects missing items. Missing files are reported first, and missing components
				// are checked only when no file is missing; either one sets the flag.
				isLoadSuccess = loadProject(isIgnoreLoadErrors);
				if(!setErrorFlag){
					if(loadedProject.getMissingFiles().size() > 0){
						setErrorFlag = true;
						VeBLogger.getInstance().log("\nMissing files detected in the project. For more details, kindly, check the log.\n");
					}else if (loadedProject.getMissingComponents().size() > 0) {
						setErrorFlag = true;
						VeBLogger.getInstance().log("\nMissing component detected in the project. For more details, kindly, check the log.\n");
					}else {
						VeBLogger.getInstance().log("\nNo Missing file detected in the project.\n");
					}
				}
				// A load that returns false also fails the run, even when no missing item was
				// reported.
				if(!isLoadSuccess)
					setErrorFlag = true;
			}

			// Add, update and delete run in this order, each only while no earlier step has
			// failed, and each reuses loadedProject when it is already loaded.
			if(!setErrorFlag && addComponent){
				addComponent();
				VeBLogger.getInstance().log("\n");
			}

			if(!setErrorFlag && updateComponent) {
				// updateStatus stays true unless the update ran and returned false; it gates
				// dependency evaluation below.
				updateStatus = updateComponent();
				VeBLogger.getInstance().log("\n");
			}

			if(!setErrorFlag && deleteComponent){
				dltComponent();
				VeBLogger.getInstance().log("\n");
			}
			
			// A false result from updateComponent skips dependency evaluation. updateComponent
			// returns true once the local update path has run.
			if(!setErrorFlag && (evaluateDependency || evaluateDependencyOffline) && updateStatus){
				
				// A fresh load is taken after add, update and delete have run, and it is set as
				// the active project in both the core plugin and CommonUtils before evaluation.
				isLoadSuccess = loadProject(isIgnoreLoadErrors);
				
				VeBCorePluginActivator.getDefault().setActiveProject(loadedProject);
				CommonUtils.setActiveProject(loadedProject);
				
				// The boolean passed selects offline evaluation; neither mode runs once the
				// source-control session has recorded an error.
				if(evaluateDependency && !SSSession.isError){
					SSCmdTarget.getInstance().evaluateProjectDependencies(false, null);
				}else if(evaluateDependencyOffline && !SSSession.isError){
					SSCmdTarget.getInstance().evaluateProjectDependencies(true, null);
				}
			}
			
			// isLoadSuccess starts true, so a build runs unless a load in an earlier step failed.
			if(!setErrorFlag && (build || buildAll) && isLoadSuccess){
				buildProject();
			}
			
			// remove the logger after doing build and before exiting from the application
	    	VeBLogger.getInstance().removeLogger();
			
			if(setErrorFlag)
				return new Integer(exitValue);
			return new Integer(0);
		}
	 
	 	/**
	 	 * deletes the selected component
	 	 */
	 	private void dltComponent() {
		
			// If project was not loaded ealier (may be due to '-e' SW), then load the project
			if(loadedProject == null){
				
	    		// A load exception sets the flag inside loadProject, while a plain false result
	    		// does not, so both are checked and either ends the delete as a failure.
	    		isLoadSuccess = loadProject(isIgnoreLoadErrors);
	    		
	    		if(setErrorFlag || !isLoadSuccess){
	    			setErrorFlag = true;
	    			return;
	    		}
	    	}

			CommonUtils.setActiveProject(loadedProject);
			
			// componentDlt is the reference name given to -Del; a null result from findComponent
			// is reported and fails the run.
			VeBComponent selectedVeBComponent = loadedProject.findComponent(componentDlt);
			if(selectedVeBComponent != null){
				SSCmdTarget cmdTargt = SSCmdTarget.getInstance();
				// If either check refuses, nothing is removed and the error flag is set.
				if(!cmdTargt.checkCanModify(null, null, 3)){
					setErrorFlag = true;
					return;
				}
				else{
					// Each owner component must allow file changes; the first one that refuses
					// stops the loop and the delete, leaving the project unchanged.
					if(selectedVeBComponent.getOwners().size() > 0){
						for(Object parent : selectedVeBComponent.getOwners()){
							VeBComponent parentComponent = (VeBComponent)parent;
							if(!cmdTargt.doEnableFileChanges(parentComponent.getFullPath(), true)){
								setErrorFlag = true;
								return;
							}
						}
					}
				}
				
				VeBLogger.getInstance().log("\nDeleting " + selectedVeBComponent.getName());
				
				RemoveComponentAction deleteAction = new RemoveComponentAction();
		    	// The removal goes through RemoveComponentAction, and the project is saved
		    	// afterwards so the change is written out.
		    	deleteAction.removeComponent(selectedVeBComponent, true);
		    	
				VeBLogger.getInstance().log("\nDone.");	
		    	loadedProject.save();
			}else{
				VeBLogger.getInstance().log("\nComponent not found in the current project!!");
				setErrorFlag = true;
			}
			
		}
		
		/**
		 * Loads the project into the model (i.e.., Referenced projects).
		 * @param ignoreLoadError whether to ignore load error during project load
		 * @return <b>true</b> if project load is success else <b>false</b>
		 */
		private boolean loadProject(boolean ignoreLoadError){
			
			boolean isSuccess = false;
			
			// Each call builds a new model and replaces loadedProject, so any model loaded earlier
			// is discarded.
			loadedProject = new VeBProject();
			
			// Reduces vebFileName to a bare file name by cutting the folder part before the last
			// separator and any ";label" suffix. Example with backslash separators:
			// "C:\src\App.veb;REL1" becomes "App.veb;REL1" and then "App.veb".
			String projFileName = CoreUtils.formatSlashInPath(vebFileName);
			if(projFileName != null && projFileName.contains(File.separator)){
				projFileName = projFileName.substring(projFileName.lastIndexOf(File.separator) + 1);
			}

			if(projFileName.contains(";"))
				projFileName = projFileName.substring(0, projFileName.indexOf(";")); 
			
			loadedProject.setProjLocation(prjLocation);
			loadedProject.setName(projFileName);
			loadedProject.setCheckMissingFiles(isMissingFilesCheckEnabled);
			
			// A load exception is logged, sets the shared error flag and returns false; a load
			// that simply returns false leaves the flag alone, so callers check both.
			try{
				isSuccess = loadedProject.load(prjLocation, projFileName, ignoreLoadError);
			}catch(Exception e){
				VeBLogger.getInstance().log("\nProject loading failed. ");
				writeAppLog(e.getMessage());
				setErrorFlag = true;
			}
			
			return isSuccess;
		}




		/**
		 * Writes the message bytes in the platform default charset without adding a newline; a
		 * null message writes nothing, and a write failure is reported on standard output.
		 */
		public static void writeAppLog(String errorMsg) {
			try{
				if(errorMsg != null){
					byte[] errMsg = errorMsg.getBytes();
					errorStream.write(errMsg);	

				}
			}
			catch(IOException e){
				System.out.print("\nException occurred while writing to the application log file !!!");
			}
		}

	/**
	 * Method to build the given project
	 */
	private void buildProject() {
		// isSuccess stays true when a project is already loaded, so the build uses that model.
		boolean isSuccess = true;
		try {

			if (loadedProject == null)
				isSuccess = loadProject(isIgnoreLoadErrors);
			if (isSuccess) {
				// Build settings come from the project's Build entry for -b and from its BuildAll
				// entry for -b all.
				BuildProject.projLocation = prjLocation + File.separator;
				if (build)
					BuildProject.scanBuildProperty(loadedProject.getBuild());
				else
					BuildProject.scanBuildProperty(loadedProject.getBuildAll());
				// The build log is chosen in priority order: the project's own log, then the -log
				// value, then build.log. By this point logFile holds only the file name, because
				// logFile() strips its folder part.
				if (loadedProject.getBuildLog() != null
						&& !loadedProject.getBuildLog().trim().isEmpty()) {
					BuildProject.setBuildLog(loadedProject.getBuildLog());
				} else if (logFile != null) {
					logBuild = true;
					BuildProject.setBuildLog(logFile);
				} else {
					BuildProject.setBuildLog(DEFAULT_BUILD_LOG);
				}
				BuildProject.setProjectName(loadedProject.getName());
				BuildProject.startVeBBuild();
			}

			// Success is read from exitValue after the build rather than from isSuccess; only a
			// value of 0 clears the error flag.
			if (exitValue == 0)
				setErrorFlag = false;
			else
				setErrorFlag = true;
		} catch (Exception e) {
			setErrorFlag = true;
			VeBLogger.getInstance().log(e.getMessage());
			writeAppLog(e.getMessage());
		} finally {
			// The log is copied in every case, including when loading or the build throws.
			BuildProject.copyLog();
		}
	}	
	
	/**
	 * Reads all the command line switches and their values by processing the command line arguements.
	 * @param appArgs arguments provided in the command line
	 * @return <b>true</b> if only the usage help was requested else <b>false</b>
	 */
	private boolean processCommandLine(String[] appArgs){
		
		SSPluginsIdentifier.getInstance().populateSSPlugins();
		
		//Load Aliases from Alias.xml
    	AliasHelper.getInstance().loadAliases();
    	HashMap<String, String[]> credentialMap = new HashMap<String, String[]>();
    	// Arrays.asList is backed by appArgs, so the lowercasing in manipulateSwitchesInArguments
    	// rewrites appArgs too. Lookups through list.contains and list.indexOf then match the
    	// lowercase '-' forms such as "-add".
    	List<String> list = Arrays.asList(appArgs);
		manipulateSwitchesInArguments(list);
		
		String switchName = "";
		
		
		// A first pass handles only -d, so prjLocation is set before -log and -dup, which are
		// processed only once it is present.
		for(int i=0; i<appArgs.length; i++){
			if((appArgs[i].charAt(0) == '/') || (appArgs[i].charAt(0) == '-')){
				switchName = appArgs[i].toLowerCase().substring(1);		  //remove Switch Symbol
			
				if("d".equalsIgnoreCase(switchName))
					projectFullPath(appArgs, list, i);
			}
		}
		
		// -log and -dup are ignored when no project location was given; the validation below then
		// reports the missing location.
		if(prjLocation != null && !prjLocation.isEmpty()){
			if(list.contains("-log"))
				logFile(list, appArgs);
		}
		
		if(prjLocation != null && !prjLocation.isEmpty()){
			if(list.contains("-dup"))
				skipDupComponent(list, appArgs);
		}
		
		// Credentials are parsed before the main pass because registerAliases, called from it for
		// -a, looks up each database's user and password in credentialMap.
		if(list.contains("-u"))
			userCredentials(list, appArgs, credentialMap);
		
		// Switch to accept user response for SSL certificate errors
		if(list.contains("-c")){
			// The value after -c must be r, p or t in any case; anything else, or no value, prints
			// the usage and returns false with the error flag set.
			int index = list.indexOf("-c");
			if(appArgs.length > (index+1) && (appArgs[index+1].equalsIgnoreCase("r") 
												|| appArgs[index+1].equalsIgnoreCase("p")
												|| appArgs[index+1].equalsIgnoreCase("t")))
				auth = appArgs[++index];
			else{
				VeBLogger.getInstance().log("\nInvalid Input for SVN SSL Certificate authentication ");
				printUsageHelp();
				setErrorFlag = true;
				return false;
			}
			SSSession.auth = auth;
		}
		
		String switches = "";
		
		// The main pass sets flags and skips the value of each switch that takes one. Arguments
		// that start with neither '-' nor '/' are passed over, which is how the extra -dup
		// locations get past this loop.
		for(int i=0; i<appArgs.length; i++){
			
			if((appArgs[i].charAt(0) == '/') || (appArgs[i].charAt(0) == '-')){
			    switches = appArgs[i].toLowerCase().substring(1);  //Remove switch Symbol
			
				// Help ends parsing at once, and the true result tells start to exit with 0.
				if(switches.equals("?") || switches.equalsIgnoreCase("h")){
					printUsageHelp();
					setErrorFlag = true;
					return true;
				}
				
				if(switches.equalsIgnoreCase("a")){
					registerAliases(appArgs, i, credentialMap);
					if(setErrorFlag)
						return false;
				}
				else if(switches.equalsIgnoreCase("c"))
					++i;
				else if(switches.equalsIgnoreCase("v")){
					// A missing value, or a value that starts with '-', leaves vebFileName empty,
					// and the validation below rejects it.
					if(appArgs.length > (i+1))
						vebFileName = appArgs[++i];
					if(vebFileName == null || vebFileName.isEmpty() || vebFileName.charAt(0) == '-')
						vebFileName = "";
				}
				else if(switches.equalsIgnoreCase("i"))
					isIgnoreLoadErrors = true;
				else if(switches.equalsIgnoreCase("e"))
					isMissingFilesCheckEnabled = true;
				else if(switches.equalsIgnoreCase("s"))
					isDownldSkip = true;
				else if(switches.equalsIgnoreCase("noSpeedup"))
					isNoSpeedup = true;
				else if(switches.equalsIgnoreCase("onlySpeedup"))
				    isOnlySpeedUpDownload = true;
				else if(switches.equalsIgnoreCase("dup"))
					isDup = true;
				else if(switches.equalsIgnoreCase("b")){
					// Any next argument containing "all" selects a build-all and is consumed;
					// otherwise a plain build is selected.
					if(i+1 < appArgs.length && appArgs[i+1].contains("all")){
						buildAll = true;
						++i;
					}
					else
						build = true;
				}
				else if(switches.equalsIgnoreCase("evaldep") || switches.equalsIgnoreCase("evaldepoff") || switches.equalsIgnoreCase("nodepend")){
					// handled after validation
				}
				else if(appArgs[i].equalsIgnoreCase("-d") || appArgs[i].equalsIgnoreCase("-log") || appArgs[i].equalsIgnoreCase("-Add")
						|| appArgs[i].equalsIgnoreCase("-Upd") || appArgs[i].equalsIgnoreCase("-Del") || appArgs[i].equalsIgnoreCase("-u"))
					++i;
				else{
					VeBLogger.getInstance().log("\nUnknown parameter " + appArgs[i]);
					printUsageHelp();
					setErrorFlag = true;
					return false;
				}
			}
		}

		//Check Validations
		if(vebFileName == null || vebFileName.isEmpty() || prjLocation == null || prjLocation.isEmpty()){
			VeBLogger.getInstance().log("\nProject name and the project location can not be empty");
			printUsageHelp();
			setErrorFlag = true;
			return false;
		}
		
		// A download needs at least one alias, either saved in the alias store or given with -a.
		if(!isDownldSkip){
			if(AliasHelper.getInstance().getAvailableAliases().isEmpty() && aliasPathes != null && aliasPathes.isEmpty()){
				VeBLogger.getInstance().log("\nSource Control path is not registered in the Alias database.\n");
				setErrorFlag = true;
				return false;
			}
		}
		
		// Speedup applies only to a source-control project, which is recognised by the "SS:"
		// prefix.
		if(isOnlySpeedUpDownload && (vebFileName != null && !vebFileName.startsWith("SS:")) ){
		    VeBLogger.getInstance().log("\nLocal Project download can't be downloaded using speedup so '-onlySpeedup' switch is not valid while downloading project from local.");
		    printUsageHelp();
		    setErrorFlag = true;
		    return false;
		}
		
		if(isNoSpeedup && isOnlySpeedUpDownload){
		    VeBLogger.getInstance().log("\nBoth switches '-noSpeedup' and '-onlySpeedup' should not be used same time.\n" +
		    		"'-noSpeedup' will taken as higher priority and download will proceed without speedup support\n");
		    isOnlySpeedUpDownload = false;
		}
		
		// For -add, -upd and -del the next argument is the value; a missing value or one that
		// starts with '-' ends parsing with an error. Otherwise the step's flag is set for start.
		if(list.contains("-add")){
			int index = list.indexOf("-add");
			if(appArgs.length > (index+1))
				component = appArgs[++index];
			if(component == null || component.isEmpty() || component.charAt(0) == '-'){
				VeBLogger.getInstance().log("\nComponent details can not be empty");
				printUsageHelp();
				setErrorFlag = true;
				return false;
			}
			addComponent = true;
		}
		
		if(list.contains("-upd")){
			int index = list.indexOf("-upd");
			if(appArgs.length > (index+1))
				componentUpdt = appArgs[++index];
			if(componentUpdt == null || componentUpdt.isEmpty() ||componentUpdt.charAt(0) == '-'){
				VeBLogger.getInstance().log("\nComponent details can not be empty");
				printUsageHelp();
				setErrorFlag = true;
				return false;
			}
			updateComponent = true;
		}

		if(list.contains("-del")){
			int index = list.indexOf("-del");
			if(appArgs.length > (index+1))
				componentDlt = appArgs[++index];
			if(componentDlt == null || componentDlt.isEmpty() ||componentDlt.charAt(0) == '-'){
				VeBLogger.getInstance().log("\nComponent details can not be empty");
				printUsageHelp();
				setErrorFlag = true;
				return false;
			}
			
			deleteComponent = true;
		}
		
		if(list.contains("-evaldep")){
			evaluateDependency = true;
		}
		
		if(list.contains("-evaldepoff")){
			evaluateDependencyOffline = true;
		}
		
		if(list.contains("-nodepend")){
			CIFFileParser.noDepend = true;
		}
		
		// Asking for both evaluation modes sets the error flag, but parsing still returns false,
		// so start stops at its flag check.
		if(evaluateDependency && evaluateDependencyOffline){
			VeBLogger.getInstance().log("\nBoth '-evalDepOff' and '-evalDep' switches cannot be processed at a time. Kindly give either of them !!! \n");
			setErrorFlag = true;
		}
		
		return false;
	}
	
	public static void skipDupComponent(List<String> list, String[] appArgs) {
		
		// The for loop only caps how many entries are taken; index, not i, walks the arguments
		// after -dup. Entries are appended to the static list, so repeated calls accumulate them.
		int index = list.indexOf("-dup");
		if(appArgs.length > (index+1)){
			for(int i=0;i<appArgs.length;i++){
				// Collects every following argument until one starts with a '-'. A hyphen inside
				// a location does not end the list. Example: "-dup A;/x;L1 B;/y;L2 -b" adds
				// two entries.
				if((index+1) < appArgs.length && !appArgs[index+1].startsWith("-")){
					RoboVeB.dupComponentLoc.add(appArgs[++index]);
				}
				else
					break;
			}
		}
	}

	/**
	 * Reads the -d value into the static prjLocation and prepares that folder; a value starting
	 * with '-' sets it to empty, which the later validation rejects.
	 */
	private void projectFullPath(String[] appArgs, List<String> list, int i){
		
		if(appArgs.length > (i+1))
			prjLocation = appArgs[++i];
		if(prjLocation != null && !prjLocation.isEmpty() && prjLocation.charAt(0) != '-'){
			
			// checkIsValid creates the folder when it does not exist, so a path is rejected only
			// when it can't be created.
			if(!checkIsValid(prjLocation)){
				VeBLogger.getInstance().log("\nInvalid path specified, please specify valid path for project location");
				setErrorFlag = true;
				return;
			}
			
			// With -s no download happens, so the folder's contents are left alone and no prompt
			// is shown.
			if(!list.contains("-s")){
				File projectFolder = new File(prjLocation);
				if(projectFolder.exists()) {
					File[] files = projectFolder.listFiles();
					// A non-empty folder needs a Y answer. On Y everything inside is deleted
					// recursively while the folder itself stays; on N the run is cancelled.
					if(files.length > 0){
						String message = "\nDirectory already exists. All files will be removed.Do you want to Proceed( Y / N )?";
						if(!doWarnUser(message)){
							VeBLogger.getInstance().log("\nOperation Canceled!!");
							setErrorFlag = true;
							return;
						}
						else{
							if(projectFolder.isDirectory()){
								files = projectFolder.listFiles();
								deleteFile(files);
							}
						}
					}							
				}
			}											
		}
		else
			prjLocation = "";
	}
	
	/**
	 * Parses the -u value, "DB:user=pwd" entries separated by ';', into credentialMap keyed by
	 * database name and caches each password in the session. The first malformed entry sets the
	 * error flag and stops, leaving the entries before it cached.
	 */
	private void userCredentials(List<String> list, String[] appArgs, HashMap<String, String[]> credentialMap){
		
		int i=list.indexOf("-u");
		String credentials="";
		if(appArgs.length > (i+1))
			credentials = appArgs[++i];
		
		String[] credential= null;
		// A value without ';' holds a single entry and goes to the else branch with the same split
		// rules; an empty value fails the ':' and '=' test and is reported as an invalid user
		// name.
		if(credentials.contains(";"))
			credential = credentials.split(";");
		
		if(credential!=null){
			for(String db :credential){
				if(db.contains(":") && db.contains("=")){
				  // For "DB1:user1=pw1" the key is "DB1", the user is "user1" and the password is
				  // "pw1". The split uses the first ':' and the first '=' after it. With
				  // "DB1:user1=a=b" the user is "user1" and the password "a=b".
				  int colon = db.indexOf(":");
				  int equals = db.indexOf("=", colon);
				  String[] data={db.substring(colon+1,equals),
								 db.substring(equals+1)};
				  credentialMap.put(db.substring(0, colon), data);
				  session.cashPswrd(db.substring(0, colon), data[0], data[1], false);
				}
				else{
					setErrorFlag = true;
					VeBLogger.getInstance().log("\nInvalid User Name");
					printUsageHelp();
					return;
				}
			}
		}else{
			if(credentials.contains(":") && credentials.contains("=")){
				  int colon = credentials.indexOf(":");
				  int equals = credentials.indexOf("=", colon);
				  String[] data={credentials.substring(colon+1,equals),
								 credentials.substring(equals+1)};
				  credentialMap.put(credentials.substring(0, colon), data);
				  session.cashPswrd(credentials.substring(0, colon), data[0], data[1], false);
				}
				else{
					setErrorFlag = true;
					VeBLogger.getInstance().log("\nInvalid User Name");
					printUsageHelp();
					return;
				}
		}
	}
	
	/**
	 * Reads the -log value, makes sure its folder and file exist, and registers the file with
	 * VeBLogger so later messages are also written there.
	 */
	private void logFile(List<String> list, String[] appArgs){
		
		int index = list.indexOf("-log");
		if(appArgs.length > (index+1))
			logFile = appArgs[++index];
		// The raw value goes to BuildProject before it is validated or split.
		BuildProject.setLogFilePath(logFile);
		if(logFile == null || logFile.isEmpty() ||logFile.charAt(0) == '-'){
			VeBLogger.getInstance().log("\nLog File Name can not be empty");
			printUsageHelp();
			setErrorFlag = true;
			return;
		}
		else{
			
			// A value with a folder part is split, and the folder is checked or created. Example
			// with backslash separators: "D:\logs\run.txt" gives folder "D:\logs\" and file
			// "run.txt", while a bare "run.txt" is placed in prjLocation.
			String projectPath = prjLocation;
			if(logFile.contains(File.separator)){
				projectPath = logFile.substring(0, logFile.lastIndexOf(File.separator) + 1);
				logFile = logFile.substring(logFile.lastIndexOf(File.separator) + 1);
				if(!checkIsValid(projectPath)){
					VeBLogger.getInstance().log("\nInvalid path specified, please specify valid path for output log file");
					setErrorFlag = true;
					return;
				}
			}
			
			// Normalize path
			projectPath = projectPath.replace("\\", File.separator);
			
			// A trailing separator is ensured so that projectPath+logFile forms the full path.
			if(!projectPath.endsWith(File.separator)){
				projectPath += File.separator;
			}
			
			File projectfolder = new File(projectPath);
			if(!projectfolder.exists()){
				projectfolder.mkdirs();
			}
			
			File log =new File(projectPath+logFile);
			try {
				if (!log.exists())
					log.createNewFile();
				// The file is registered even when it already existed; start calls removeLogger
				// after the build.
				VeBLogger.getInstance().addLogger(projectPath+logFile);
			} catch (IOException e) {
				VeBLogger.getInstance().log("\nFailed to create " + log.getName() + "Log File!!!\n");
				writeAppLog(e.getMessage());
			}
		}
	}

	/**
	 * Parses the -a value, "Name=Path" entries separated by ';', into aliasPathes, publishes them
	 * to SrcSafeObject.aliasList and then tries to open the source-control databases among them.
	 */
	private void registerAliases(String[] appArgs, int i, HashMap<String, String[]> credentialMap){
	
		String aliasList="";
		if(appArgs.length > (i+1))
			aliasList = appArgs[++i];
		
		String[] aliases= null;
		if(aliasList.contains(";"))
			aliases = aliasList.split(";");
		
		if(aliases!=null){
			for(String alias :aliases){
				// The key is the text before the first '=' and the path is everything after it, so
				// a path may itself contain '='. A malformed entry reports the whole -a value and
				// stops.
				if(alias.contains("="))
					aliasPathes.put(alias.substring(0, alias.indexOf("=")), alias.substring(alias.indexOf("=")+1, alias.length()));
				else{
					setErrorFlag = true;
					VeBLogger.getInstance().log("\nInvalid Alias " + appArgs[i]);
					printUsageHelp();
					return;
				}
			}
		}else{
			if(aliasList.contains("="))
				aliasPathes.put(aliasList.substring(0, aliasList.indexOf("=")), aliasList.substring(aliasList.indexOf("=")+1, aliasList.length()));
			else{
				setErrorFlag = true;
				VeBLogger.getInstance().log("\nInvalid Alias " + appArgs[i]);
				printUsageHelp();
				return;
			}
		}
				
		if(aliasPathes != null && !aliasPathes.isEmpty())
			SrcSafeObject.aliasList = aliasPathes;
		
		// Check whether database with user name and password is open to access or not
		boolean errFlag = true;
		// Only aliases whose path starts with "AMISVN" are opened, using credentials from -u or
		// empty strings. The loop walks a clone because a failed alias is removed from the live
		// map during iteration.
		if(SrcSafeObject.aliasList != null && !SrcSafeObject.aliasList.isEmpty()){
				Iterator<String> elements = ((HashMap<String, String>)SrcSafeObject.aliasList.clone()).keySet().iterator();
				while(elements.hasNext()){
					String key = elements.next();
					String value = SrcSafeObject.aliasList.get(key);
					
					if(key.trim().length() > 0 && value.startsWith("AMISVN")){
						SSDatabase ssdb = new SSDatabase();
						try{
							String userName = "";
							String password = "";
							if(credentialMap.containsKey(key)){
								String[] user_pwd = credentialMap.get(key);
								userName = user_pwd[0];
								password = user_pwd[1];
							}
							
							ssdb.open(key, userName, password, false);
							errFlag = false;	
						}catch(SSException e){
							VeBLogger.getInstance().log("\n"+ key + ":" + e.getMsg() + "\n");
							SrcSafeObject.aliasList.remove(key);
						}
					}
				}
				
				// errFlag stays true unless at least one such database opened, so when no alias
				// path has that prefix, or all of them fail, the error flag is set.
				setErrorFlag = setErrorFlag || errFlag;	
		}	
	}
	
	/**
	 * Returns true when the path exists or mkdirs can create it; the folders are created as a side
	 * effect.
	 */
	private boolean checkIsValid(String path){
		
		File DirPath = new File(path);
		if ((!DirPath.exists())&&(!DirPath.mkdirs()))
		{
			return false;
		}
		else
			return true;
	}
	
	/**
	 * Deletes the given files and folders depth-first, emptying each folder before deleting it,
	 * since File.delete removes only empty folders.
	 */
	public static void deleteFile(File[] files) {
		for(int i =0;i< files.length;i++)
		{
			File delfile=files[i];
		
		if(delfile.isFile()){
			delfile.delete();
		}
		else if(delfile.isDirectory()){
			deleteFile(delfile.listFiles());		
			delfile.delete();			
		}		
		}
	}
	
	/**
	 * warns user by displaying a message
	 * @param message to be displayed to user
	 * @return <b>true</b> if user input is Y else <b>false</b>
	 */
	private boolean doWarnUser(String message){
		String userInput = null;
		
		VeBLogger.getInstance().log(message);
		VeBLogger.getInstance().log("\nProvide input and press enter key ");
	    BufferedReader in = userInputReader;
	    try{
	    	userInput = in.readLine();	
	    }	    
	    catch(IOException e){
	    	VeBLogger.getInstance().log("\nException occurred while reading the user input !!!");
			writeAppLog(e.getMessage());
	    	return false;
	    }
	    // end of input: treat as no answer
	    if(userInput == null)
	    	return false;
	    // Only a single y or n, in any case, is accepted; other input repeats the prompt through
	    // recursion until a valid answer or end of input.
	    if(userInput.equalsIgnoreCase("y"))
	    	return true;
	    else if(userInput.equalsIgnoreCase("n"))
	    	return false;
	    else{
	    	VeBLogger.getInstance().log("\nInvalid Input.");
	    	return doWarnUser(message);
	    }
		
	}
	
	/**
	 * Updates the -Upd component in loadedProject and returns whether dependency evaluation may
	 * follow. It returns false after a failed load, a refused modification check or an invalid or
	 * failing source-control update, returns handleSrc's result otherwise for "SS:" locations, and
	 * returns true after a local update.
	 */
	public boolean updateComponent(){
    	boolean status = false;
    	LoadLibrary libInst = new LoadLibrary();
    	// If project was not loaded ealier (may be due to '-e' SW), then load the project
    	if(loadedProject == null){
    		
    		isLoadSuccess = loadProject(isIgnoreLoadErrors);
    		
    		if(setErrorFlag || !isLoadSuccess){
    			setErrorFlag = true;
    			return false;
    		}
    	}
    	
    	// With -dup, the collected locations are handed to a LoadLibrary instance before the
    	// update.
    	if(isDup){
			libInst.setDup(isDup);
			libInst.setDupcomp(dupComponentLoc);
		}
    	
		CommonUtils.setActiveProject(loadedProject);
		
		// A refused modification check returns false without setting the error flag, so delete and
		// build can still run.
		if(!SSCmdTarget.getInstance().checkCanModify(null, 3))
			return false;
		UpdateComponentScriptAction updAction = new UpdateComponentScriptAction();
		
		// Update, like add, requires the "SS:" prefix.
		if(componentUpdt.startsWith("SS:")){
			// setSrcSafeObject points the shared SrcSafeObject at the component's path, label and
			// database before the database is opened and the update runs.
			if(!setSrcSafeObject(componentUpdt))
				return false;
			
			try{
				SrcSafeObject.getInstance().openDB(false, "");
				status = updAction.handleSrc(true, SrcSafeObject.getInstance());
				
			}catch(Exception e){
				setErrorFlag = true;
				VeBLogger.getInstance().log("\nFailed to update the component !!!");
				writeAppLog(e.getMessage());
				return false;
			}
		}
		else{
			updAction.updateFromLocal(componentUpdt);
			status = true;
		}
		return status;
	}
	
	/**
	 * Validates an "SS:" component location and copies the path, label and database parsed by
	 * VeBProject.parseSSAttr into the SrcSafeObject singleton that add and update pass on; an
	 * invalid location sets the error flag.
	 */
	private boolean setSrcSafeObject(String component){
		if(checkValidPath(component)){
			VeBComponent vebComp = new VeBComponent();

			VeBProject.parseSSAttr(component, vebComp);
			SrcSafeObject  ssObj = SrcSafeObject.getInstance();
			ssObj.setSSProjPath(vebComp.getSSPath());
			ssObj.setSSLabel(vebComp.getSSLabel());
			ssObj.setSSDbPath(vebComp.getSSBase());
			return true;
		}else{
			VeBLogger.getInstance().log("\nInvalid Sc path for the Component to be added");
			setErrorFlag = true;
			return false;
		}
		
	}
	
	/**
	 * Accepts a location whose text between the first ':' and the last ';' holds exactly one ';'.
	 * Example: "SS:Alias;/proj/comp;LBL" gives "Alias;/proj/comp" and passes,
	 * "SS:Alias;/proj/comp" gives "Alias" and fails, and a location with no ';' fails at once.
	 */
	private boolean checkValidPath(String path){
		if(path.indexOf(";")!=-1)
		{
			String subString =path.substring(path.indexOf(":")+1,path.lastIndexOf(";"));

			Pattern pattern = Pattern.compile("([^;]|\\.)*;([^;]|\\.)*");
			Matcher matcher = pattern.matcher(subString);
			
			if(matcher.matches())
				return true;
				
		}
		
		return false;
	}
	
    /**
     * Adds the -Add component to loadedProject, from source control for an "SS:" location or from
     * a local file otherwise; a refused modification check returns without setting the error flag.
     */
    public void addComponent(){
    	// Dialog object that carries the component selection
    	SelectComponentWizardDialog selectDialog = new SelectComponentWizardDialog(null);
    	LoadLibrary libInst = new LoadLibrary();
    	// If project was not loaded ealier (may be due to '-e' SW), then load the project
    	if(loadedProject == null){
    		
    		isLoadSuccess = loadProject(isIgnoreLoadErrors);
    		
    		if(setErrorFlag || !isLoadSuccess){
    			setErrorFlag = true;
    			return;
    		}
    	}
    	
    	if(isDup){
			libInst.setDup(isDup);
			libInst.setDupcomp(dupComponentLoc);
		}
    	
		AddComponentScriptAction addAction = new  AddComponentScriptAction();
		CommonUtils.setActiveProject(loadedProject);
		
		if(!SSCmdTarget.getInstance().checkCanModify(null, 3))
			return;
    	
    	// For source control, the dialog is given the SrcSafeObject prepared by setSrcSafeObject
    	// before the add action receives it.
    	if(component.startsWith("SS:")){
    		if(!setSrcSafeObject(component))
    			return;
    		
			selectDialog.setSsObj(SrcSafeObject.getInstance());
	        addAction.addComponentFromSS(selectDialog, false, false);
		}else
			addAction.addComponentFromLocal(selectDialog, component, false);
    }
    
    /**
     * Downloads the project either from source control (with speedup when possible) or,
     * for a local .veb file, copies it through a temp folder and downloads the labeled sources
     * to the project location
     */
    public void download(){
    	// A name without ".veb", in any case, is rejected as invalid input.
    	if(vebFileName.toLowerCase().contains(".veb")){    		
    		try{
	    		if(vebFileName.startsWith("SS:")){
	    		    
	    		    DwndProject dwnload = DwndProject.getInstance();
	    		    DwndProject.isIDE = false;
	    		    // Speedup is tried unless -noSpeedup is set; quickProjectDownload runs only
	    		    // when checkForQuickProjectDownload passes, and both must succeed.
	    		    if(!isNoSpeedup && dwnload.checkForQuickProjectDownload(vebFileName) && dwnload.quickProjectDownload(vebProject)){
	    		        VeBLogger.getInstance().log("\nSpeedup download is in progress...");
	    		        String dest = prjLocation+File.separator;
	    		        String tempPath = dwnload.getCacheTempLocation();
	    		        
	    		        // The cached archive is extracted into the project folder; only a
	    		        // successful extraction deletes the temp file and marks the download as
	    		        // done.
	    		        if(ExtractorUtil.extract(tempPath, dest)){
	    		            File file = new File(tempPath);
	    		            file.delete();
	    		        	isdwnloaded = true;
	    		        }
	    		        
					    // With -noDepend, reload the extracted project and strip the dependencies of its valid components
	    		        if(CIFFileParser.noDepend){
		    		        Boolean isProjectLoaded = loadProject(isIgnoreLoadErrors);
		    		        if(isProjectLoaded){
		    		        	for(VeBComponent vebComponent : loadedProject.getComponents()){
		    		        		
		    		        		if(!vebComponent.isValid()){
		    		        			continue;
		    		        		}
		    		        		
									vebComponent.stripDependencies(false);
		    		        	}
		    		        }
	    		        }
					}
					else{
					    // When speedup is skipped or fails, -onlySpeedup rules out the normal
					    // download, so the method returns with isdwnloaded false and start reports
					    // the failure.
					    if(isOnlySpeedUpDownload){
						    VeBLogger.getInstance().log("\nWarning: Speed up download failed !!!");
						    return;
					    }
					    
					    // The normal path loads the template into a fresh actual project and then
					    // downloads the project DwndProject exposes; a failed template load sets
					    // the error flag.
					    dwnload.setVebActualProject(new VeBProject());
					    if(!dwnload.loadTemplate(vebProject, prjLocation, vebFileName, false)){
					        setErrorFlag = true;
					        return;
					    }
					    
						vebProject = DwndProject.getInstance().getVebProject();
						if(vebProject != null){
						    boolean isReferenceProjDownload = false;
							isdwnloaded = DwndProject.getInstance().doDownloadProject(vebProject, isReferenceProjDownload,null, false);
						}
					 }
				}
				else{
					String projectPath = "";
					String fileName = "";
					String label = "";
					
					
					// A local .veb needs the "path;label" form. Example with backslash separators:
					// "C:\work\App.veb;REL1" gives path "C:\work\App.veb", file "App.veb" and
					// label "REL1".
					if(!vebFileName.contains(";")){
						VeBLogger.getInstance().log("\nTrailing semicolon (;) is expected after '" + vebFileName + "' in order to download using a local .veb file");
						setErrorFlag = true;
						return;
					}

					projectPath = vebFileName.substring(0 , vebFileName.indexOf(";"));
					fileName = projectPath.substring(projectPath.lastIndexOf(File.separator) + 1, projectPath.length());
					label = vebFileName.substring(projectPath.length() + 1 , vebFileName.length());
					
					VeBLogger.getInstance().log("\nGet " + fileName);
					// The .veb is copied into a temp folder and parsed there before anything is
					// written to the project location.
					String tempdir = SrcSafeUtils.createTempDir();
					if(!CommonFileUtils.copyFile(projectPath, tempdir)){
						VeBLogger.getInstance().log("\nFailed to get " + projectPath);
						setErrorFlag = true;
						return;
					}
					
					VeBLogger.getInstance().log(" OK\n");
					if(vebProject != null && populateProjectAttributes(fileName, tempdir)){
						downloadSources(fileName, tempdir, label);
					 }
    		     }
    		}
    		catch(Exception e){
    			VeBLogger.getInstance().log("\nFailed to download the project !!!");
				writeAppLog(e.getMessage());
    			setErrorFlag = true;
    			return;
    		}
    		
    		if(vebFileName == null){
    			VeBLogger.getInstance().log("\nFailed to Load Project");
    			setErrorFlag = true;
    			return;
    		}
    	}
    	else{
    		VeBLogger.getInstance().log("\nInvalid Input");
    		setErrorFlag = true;
    	}
	}

    /**
     * Points vebProject at the copy in tempdir, using the file name without its extension, and
     * parses it with the parser in download mode, which is switched off again afterwards; it
     * returns whether parsing succeeded.
     */
    private boolean populateProjectAttributes(String fileName, String tempdir) throws Exception{
    	
    	boolean isSuccess = false;
    	
    	CommonUtils.setVeBProjectAttributes(vebProject, fileName.substring(0, fileName.lastIndexOf(".")), tempdir, ".veb");
	  	VeBFileParser vebParser = new VeBFileParser(vebProject);
	  	
	  	vebParser.setDownload(true);
        isSuccess = vebParser.parseVebFile();
        vebParser.setDownload(false);
        
        return isSuccess;
	}
    
    /**
     * Loads the project's components from source control at the given label, switches the project
     * from tempdir to prjLocation, copies the .veb there and runs the project download; a failed
     * copy sets the error flag.
     */
    private void downloadSources(String fileName, String tempdir, String label) throws InterruptedException{
    	LoadLibrary tempLib = new LoadLibrary();
    	tempLib.setVebProject(vebProject);
    	ProjectAttributes attr = new ProjectAttributes();
    	// The project's source-control path is joined with the label by ';', the same
    	// "location;label" form used elsewhere, and passed as both arguments to
    	// FileAccFactory.createObject.
    	String ssFullPath = vebProject.getSourceControl() + ";" + label;
    	FileAccObject accTmp = FileAccFactory.createObject(ssFullPath, ssFullPath, null);
    	vebProject.setSsLabel(label);

    	tempLib.loadComponents(accTmp, attr, false);
    	// The project attributes are switched from tempdir to prjLocation only after the
    	// components have been loaded.
    	CommonUtils.setVeBProjectAttributes(vebProject, fileName.substring(0, fileName.lastIndexOf(".")), prjLocation, ".veb");
    	
    	DwndProject dwnload = DwndProject.getInstance();
		DwndProject.isIDE = false;
		dwnload.setVebActualProject(new VeBProject());
		
		// A trailing separator is added so tempdir+fileName names the copied .veb.
		if(!tempdir.endsWith(File.separator)){
			tempdir += File.separator;
		}
		
		if(CommonFileUtils.copyFile(tempdir+fileName, prjLocation))
			isdwnloaded = dwnload.doDownloadProject(vebProject, false,null, true);
		else{
			VeBLogger.getInstance().log("\nFailed to copy " + fileName + " to destination location " + prjLocation);
			setErrorFlag = true;
		}
    }
	
	public void printUsageHelp(){
		System.out.println(usage);
	}
	public void printCopyRight()
	{
		Hashtable<String, String> builtInfo = null;
		
		builtInfo = getBuiltInfo();	
		String builtVersion = "";
		String builtDate = "";
		if(builtInfo != null && builtInfo.size() >0){
			builtVersion = builtInfo.get("Built-Version");
			builtDate = builtInfo.get("Built-Date");
		}
		System.out.println("\n" +	TOOL_NAME +" "+builtVersion +"\n" +"Release date: " +builtDate+ copyRight);
	}
	
	/**
	 * Returns the built version in 'Built-Version' and the built date in 'Built-Date',
	 * read from the /versioning/build.properties resource
	 * @return Hashtable contain build number and Built Date
	 */
	public Hashtable<String, String> getBuiltInfo(){
		
		// Stays null when the build.properties resource is missing.
		Hashtable<String, String> builtInfo = null;
		InputStream is = null;
		String builtVersion = "";
		String versionNo = "";
		String buildNo = "";
		try{
			try{
				is = this.getClass().getResourceAsStream("/versioning/build.properties");
		
				if (is != null) {
	
					Properties property = new Properties();
					property.load(is);
					builtInfo =	new Hashtable<String, String>();
					builtVersion = property.getProperty("Built-Version");	
					
					if(builtVersion != null && builtVersion.trim().length() > 0){
						// The part after the last '.' is the build number, left-padded with zeros
						// to four digits: "3.2.7" becomes "3.2.0007" and "3.2.45" becomes
						// "3.2.0045", while four or more digits are kept. A version with no '.'
						// throws in substring, the outer catch swallows it, and the table created
						// above is returned empty.
						versionNo = builtVersion.substring(0, builtVersion.lastIndexOf("."));
						buildNo = builtVersion.substring(builtVersion.lastIndexOf(".") + 1, builtVersion.length()).trim();
						if(buildNo != null && buildNo.trim().length() == 1){
							builtVersion = versionNo + "." +  "000" + buildNo.trim();
						}else if(buildNo != null && buildNo.trim().length() == 2){
							builtVersion = versionNo + "." +  "00" + buildNo.trim();
						}else if(buildNo != null && buildNo.trim().length() == 3){
							builtVersion = versionNo + "." +  "0" + buildNo.trim();
						}
					}
					
					builtInfo.put("Built-Version", builtVersion);
					builtInfo.put("Built-Date", property.getProperty("Built-Date"));
				}
			}catch(IOException ioe){
				writeAppLog(ioe.getMessage());
			}
		}catch(Throwable e){}
		finally{
			
			try{
				// The stream is closed in every case, and close failures are only logged.
				if(is != null){
					is.close();
					is = null;
				}
			}catch(IOException ioe){
				writeAppLog(ioe.getMessage());
			}catch(Throwable e){}
		}
		return builtInfo;
	}
	
	 /* (non-Javadoc)
     * @see org.eclipse.equinox.app.IApplication#stop()
     */
    public void stop() {
    	// nothing to do
    }
    
    /**
     * Lowercases each argument that starts with '-' through the list iterator; when the list comes
     * from Arrays.asList, as in processCommandLine, the change is written into the wrapped array.
     * Values such as paths are left as they are unless they start with '-'.
     */
    private void manipulateSwitchesInArguments(List<String> list){
    	ListIterator< String > items = list.listIterator();
		while (items.hasNext()) {
			String element = items.next();
			if(element.charAt(0) == '-')
				items.set(element.toLowerCase());
		}
    	
    }
    
}
