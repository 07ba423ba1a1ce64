/*
 * Downloads features from a remote update site and installs them into the running application's
 * install area. getFeaturesFromUpdateSite copies site.xml into a per-instance temp folder, loads
 * it as an UpdateSite, groups features by their first category and downloads each feature jar.
 * installUpdates then runs performInstall in a cancellable progress dialog: it downloads the
 * feature's plugin jars, copies plugin files into the install area, unzips the feature, may
 * extract a build tools jar, and asks for a restart. The site, selectedFeature, pluginList and
 * install paths are shared fields, so the site must be loaded before installUpdates; rollBack
 * cleans temp files and, on failure or cancel, the installed copies.
 */
package com.fennolio.veb.updatemanager.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.EIPInfo;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.URIUtil;
import org.eclipse.equinox.internal.p2.publisher.eclipse.FeatureParser;
import org.eclipse.equinox.internal.p2.touchpoint.natives.Util;
import org.eclipse.equinox.internal.p2.updatesite.SiteCategory;
import org.eclipse.equinox.internal.p2.updatesite.SiteFeature;
import org.eclipse.equinox.internal.p2.updatesite.UpdateSite;
import org.eclipse.equinox.p2.core.ProvisionException;
import org.eclipse.equinox.p2.publisher.eclipse.Feature;
import org.eclipse.equinox.p2.publisher.eclipse.FeatureEntry;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Single shared instance whose fields carry state from loading the site through installing one
 * feature.
 */
public class VeBUpdateManager {
	
	IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	SiteFeature selectedFeature;
	String buildToolPath = "";
	String buildToolJar = "";
	private final String PROTOCOL_FILE = "file";
	/**
	 * Read once when the instance is built and read again on every getInstance call, so changes to
	 * the preference take effect.
	 */
	private String UPDATE_SITE_LOCATION = VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsWorkspaceUpdateSiteServerURL");
	/**
	 * The millisecond suffix gives each instance its own temp folder, for example
	 * user.home/VeB_Temp/12345. Field order matters: VEB_TEMP_LOCATION and the three paths below
	 * read location while fields initialise, and would see null if they were declared before it.
	 */
	private String location = getTempDir();
	private String VEB_TEMP_LOCATION = getVeBTempLocation();
			
	private String FEATURES = "features";
	private String BUILD_TOOLS = "buildTools";
	private String PLUGINS = "plugins";
	private String JAR_EXTENSION = ".jar";
	/**
	 * With location /home/u/VeB_Temp/12345 this becomes /home/u/VeB_Temp/12345/features/, with a
	 * trailing separator so that file names can be appended directly.
	 */
	private final String featureLocation = location + File.separator +  FEATURES + File.separator;
	private final String pluginsLocation = location + File.separator +  PLUGINS + File.separator;
	private final String builtToolsLocation = location + File.separator +  BUILD_TOOLS + File.separator;
	/**
	 * Stay empty until populateInstallLocation fills them, and rollBack checks featureLoc for
	 * emptiness before deleting anything.
	 */
	String pluginLoc = "";
	String featureLoc = "";
	
	UpdateSite site = null;
	/**
	 * Names of the plugin jars taken for the current install, so rollBack(true) knows which files
	 * to delete from pluginLoc.
	 */
	Vector<String> pluginList = new Vector<String>();
	
	private static VeBUpdateManager vebUpdate;
	HashMap<SiteCategory, ArrayList<SiteFeature>> categoryFeatures;
	
	private VeBUpdateManager() {
	}
	
	/**
	 * Creates the instance lazily and refreshes the update site URL on each call.
	 */
	public static VeBUpdateManager getInstance(){
		if(vebUpdate == null){
			vebUpdate = new VeBUpdateManager();
		}
		vebUpdate.initialiseUpdateSiteLocation();
		return vebUpdate;
	}
	
	/**
	 * The feature is stored before the dialog runs because performInstall reads it from the field.
	 * Errors inside the runnable are logged and not rethrown, so the outer catch only sees
	 * failures of the dialog itself.
	 */
	public void installUpdates(final SiteFeature selectedFeature){
		this.selectedFeature = selectedFeature;
		IRunnableWithProgress op = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					monitor.beginTask("Install in Progress...",
							IProgressMonitor.UNKNOWN);
					performInstall(monitor);

				} catch (InterruptedException e) {
					VeBLogger.getInstance().log("--------User Canceled the Operation-----\n");
					VeBLogger.getInstance().log("\n--------Operation failed------\n");
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
					VeBLogger.getInstance().log(e.getMessage());
				} finally {
					monitor.done();
				}
			}

		};	
		try {
			new ProgressMonitorDialog(
					window.getShell()).run(true, true, op);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
	}
	
	/**
	 * Order is download, cancel check, copy plugins, unzip feature, cancel check, optional build
	 * tools, then cleanup of temp files and a restart prompt.
	 */
	private void performInstall(IProgressMonitor monitor) throws IOException, InterruptedException {
		boolean isUpdateToBuildToolsExist = false;
		// The site field must already be loaded by getFeaturesFromUpdateSite, or this call fails.
		URI featureURI = site.getFeatureURI(selectedFeature
				.getFeatureIdentifier(), selectedFeature
				.getFeatureVersion());
		int pluginCount = 0;
		pluginList.clear();
		FeatureEntry[] entries = null;
		FeatureParser featureParser = new FeatureParser();
		featureURI.getPath().substring(
					featureURI.getPath().lastIndexOf("/") + 1);
		// parseFeature returns null for any URI that is not a file: URI, which leaves entries null
		// and ends in the IOException below.
		Feature feature = parseFeature(featureParser, featureURI);
		if (feature != null && feature.getId().equalsIgnoreCase(selectedFeature.getFeatureIdentifier())) {
			entries = feature.getEntries();
		}
		if (entries == null) {
			throw new IOException("Unable to read feature " + selectedFeature.getFeatureIdentifier());
		}
		
		URI[] pluginURI = new URI[entries.length];
		monitor.setTaskName("Downloading plugins..");
		VeBLogger.getInstance().log("Downloading plugins..\n");
		// Build tools entries are only remembered for later. Every other entry is checked against
		// the temp plugins folder, recorded in pluginList and downloaded right away.
		for (FeatureEntry featEntry : entries) {
			pluginURI[pluginCount] = site.getPluginURI(featEntry);
			String pluginJar = pluginURI[pluginCount]
					.getPath().substring(
							pluginURI[pluginCount]
									.getPath().lastIndexOf(
											"/") + 1);
			// Matches case-insensitively anywhere in the jar name, for example a jar named
			// x.BuildTools_1.0.jar. If several entries match, only the last name is kept.
			if(pluginJar.toLowerCase().contains("buildtools")){
				isUpdateToBuildToolsExist = true;
				buildToolJar = pluginJar;
				monitor.subTask("Plugin: " + pluginJar);
				VeBLogger.getInstance().log("Plugin: " + pluginJar + "..." );
				VeBLogger.getInstance().log("Ok\n" );
			}
			else{
				// Used only as a check: it throws for a name that would escape the plugins folder,
				// such as ../x.jar, before anything is downloaded.
				resolveInside(pluginsLocation, pluginJar);
				// The jar is added before its download, so a rollback after a failed download
				// still considers it.
				pluginList.add(pluginJar);
				monitor.subTask("Plugin: " + pluginJar);
				VeBLogger.getInstance().log("Plugin: " + pluginJar + "...");
				performDownload(UPDATE_SITE_LOCATION.trim() + "/" + PLUGINS.trim()
							+ "/" + pluginJar, pluginsLocation	+ pluginJar);
				VeBLogger.getInstance().log("Ok\n" );
				pluginCount++;
			}						
		}				
		// Cancellation is only checked once all downloads are done, and isCancelRequested has
		// already rolled back by the time this throws.
		if(isCancelRequested(monitor)){
			throw new InterruptedException("");
		}
		
		monitor.subTask("");
		pluginLoc = "";
		featureLoc = "";
		// Sets pluginLoc and featureLoc from osgi.install.area. If that property is unset, both
		// stay empty.
		populateInstallLocation();		
	
		// Slots 0 to pluginCount-1 hold only non-build-tools plugins, because a build tools
		// entry's slot is either overwritten by the next entry or left just past this range.
		for(int i=0; i<pluginCount; i++){
			String pluginURIPath = CoreUtils.formatSlashInPath(pluginURI[i].getPath());
			monitor.setTaskName("Installing plugins");
			VeBLogger.getInstance().log("Installing plugin :" + pluginURIPath.substring(pluginURIPath.lastIndexOf(File.separator) + 1) + "\n" );
			FileUtils.copyFile(pluginURIPath, pluginLoc);
		}
		
		monitor.setTaskName("Updating the application...");									
		// With isFeature true the featureLoc argument is not used. The jar is extracted into
		// featureLoc/id_version, and a failure removes both that folder and the copied plugins.
		if(!unzipFeature(featureURI.getPath(), featureLoc, monitor, true)){
			rollBack(true);
			throw new IOException("Unable to install feature " + selectedFeature.getFeatureIdentifier());
		}
		
		if(isCancelRequested(monitor)){
			throw new InterruptedException("");
		}

		// syncExec runs the question on the UI thread and blocks this worker until it is answered.
		// Download errors and cancels inside it are only logged and end the runnable, so the
		// install still finishes normally below.
		if(isUpdateToBuildToolsExist){
			Display.getDefault().syncExec(new Runnable() {
				public void run() {
					if (MessageDialog
							.openQuestion(
									window.getShell(),
									"VisualeBios",
									"Update to BuildTools are available for the selected item. Do you want to install them ?")) {
						monitor.setTaskName("Verifying dependencies..");
						try {
							resolveInside(builtToolsLocation, buildToolJar);
							performDownload(UPDATE_SITE_LOCATION.trim() + "/"
									+ PLUGINS.trim() + "/" + buildToolJar,
									builtToolsLocation + buildToolJar);
							if (isCancelRequested(monitor)) {
								throw new InterruptedException("");
							}
						} catch (IOException e) {
							VeBLogger.getInstance()
									.log("Problem occurred during download..so unable to perform update to Build tools\n");
							return;
						} catch (InterruptedException e) {
							VeBLogger
									.getInstance()
									.log("--------User Canceled the Operation-----\n");
							VeBLogger
									.getInstance()
									.log("\n--------Operation failed------\n");
							return;
						}
						installBuildTools();
					}
				}
			});
		}									
		// Passing false deletes only the temp folder and keeps the installed files.
		rollBack(false);
		monitor.setCanceled(true);
		requestRestart(true);
	}
	
	/**
	 * Only local files are parsed. Any other scheme yields null without touching the parser.
	 */
	public Feature parseFeature(FeatureParser featureParser, URI featureURI) {
		File featureFile = null;
		if (PROTOCOL_FILE.equals(featureURI.getScheme())) {
			featureFile = URIUtil.toFile(featureURI);
			return featureParser.parse(featureFile);
		}
		return null;
	}
	
	/**
	 * Does nothing when no build tools jar was found. Otherwise it extracts the jar into the
	 * TOOLS_DIR preference, or into a folder the user picks when that preference is missing.
	 */
	public void installBuildTools(){
		if (!buildToolJar.isEmpty()) {
			String buildToolsDir = getToolsDirLocation();
			if(buildToolsDir.isEmpty()){
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						InputLocationDialog inputDialog = new InputLocationDialog(null, window);
						inputDialog.open();
						if(inputDialog.getReturnCode() == Window.OK){
							String toolFilePath = inputDialog.getFilePath();	
							if(toolFilePath.isEmpty()){
								MessageDialog.openWarning(window.getShell(), "VisualeBios", "Location remains empty. Kindly specify a location: ");
								// Calling run again re-opens the dialog, so it repeats until a
								// non-empty path is given or the cancel is confirmed.
								run();
								return;
							}
							unzipFeature(builtToolsLocation + buildToolJar, toolFilePath, null, false);
						}
						else if(!MessageDialog.openQuestion(window.getShell(), "VisualeBios", "Cancelling this might create problems with the project build. Do you still want to cancel? ")){
							run();
						}
					}
				});
			}
			else{
				unzipFeature(builtToolsLocation + buildToolJar, buildToolsDir, null, false);
			}																			
		}
	}
	
	/**
	 * Scans the indexed name/value preference pairs and returns the first value whose name equals
	 * TOOLS_DIR, ignoring case. For example, with a count of 2 and name_1 set to tools_dir,
	 * value_1 is returned. The result is empty when there is no match.
	 */
	private String getToolsDirLocation(){
		VeBPluginActivator pluginActivator = VeBPluginActivator.getDefault();
		int envVariablesCount = pluginActivator.getPreferenceStore().getInt("ToolsOptionsEnvVariableCount");
		for ( int i=0; i< envVariablesCount; i++ ){
			String envVariableName = pluginActivator.getPreferenceStore().getString("ToolsOptionsEnvVariableName_"+i);
			String envVariableValue = pluginActivator.getPreferenceStore().getString("ToolsOptionsEnvVariableValue_"+i);			
			if(envVariableName.equalsIgnoreCase("TOOLS_DIR"))
				return envVariableValue;
		}
		return "";
	}
	
	/**
	 * Must go through syncExec because it is called from the progress worker thread. Button 0,
	 * Restart Now, is the default and the only choice that restarts the workbench.
	 */
	public void requestRestart(final boolean isInstall) {
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				String dynamicMsg = isInstall ? "installation" : "un-installation";
				MessageDialog requestRestartDialog = new MessageDialog(
						window.getShell(), "Software Updates", null,
						"You will need to restart VisualeBios for the "+ dynamicMsg +" changes to take effect.",
						MessageDialog.CONFIRM, new String[] { "Restart Now", "Not Now" }, 0);
				int index = requestRestartDialog.open();
				if (index == 0) {
					PlatformUI.getWorkbench().restart();
				} else {
					requestRestartDialog.close();
				}
			}
		});
	}
	
	/**
	 * Returns false and logs the message on an IOException instead of throwing, so callers decide
	 * whether to roll back.
	 */
	public boolean unzipFeature(String jarPath, String outputDir, IProgressMonitor monitor, boolean isFeature){
		String resolvedPath = CoreUtils.formatSlashInPath(jarPath);
		try{						
			if(isFeature){
				// resolveInside refuses an id_version that would leave featureLoc before
				// extraction starts.
				Util.unzipFile(new File(resolvedPath), resolveInside(featureLoc, selectedFeature.getFeatureIdentifier() + "_" + selectedFeature.getFeatureVersion()), null, "", monitor);
			}
			else{
				Util.unzipFile(new File(resolvedPath), new File(outputDir), null, "", monitor);
			}
		}
		catch(IOException ie)
		{			
			VeBLogger.getInstance().log(ie.getMessage() + "\n");			
			return false;
		}
		return true;
	}
	
	/**
	 * Removes one trailing slash so the joins below produce a single slash. Failures while
	 * downloading site.xml are rethrown with a generic message, but load and feature download
	 * failures are only logged.
	 */
	public void getFeaturesFromUpdateSite() throws IOException{
		URI updateSiteURI = null;
		if(UPDATE_SITE_LOCATION.endsWith("/"))
			UPDATE_SITE_LOCATION = UPDATE_SITE_LOCATION.substring(0, UPDATE_SITE_LOCATION.lastIndexOf("/"));
		try{					
			performDownload(UPDATE_SITE_LOCATION.trim() + "/site.xml", location.trim() + File.separator + "site.xml");
			// The site is loaded from the local temp copy, so later URIs from UpdateSite resolve
			// against the temp folder.
			updateSiteURI = new URI(VEB_TEMP_LOCATION.trim() + "/site.xml");
			
		}
		catch(URISyntaxException ue){
			VeBLogger.getInstance().log(ue.getMessage() + "\n");
			throw new IOException("Invalid temporary location");
		}
		catch(IOException ioe){
			VeBLogger.getInstance().log(ioe.getMessage() + "\n");
			throw new IOException("Error occurred during download");
		}
		try {
			site = UpdateSite.load(updateSiteURI, null, new NullProgressMonitor());						
			populateCategoryFeatures();
			downloadFeatures();
		} catch (ProvisionException pe) {
			VeBLogger.getInstance().log(pe.getMessage() + "\n");
		} catch (IOException ioe) {
			VeBLogger.getInstance().log(ioe.getMessage() + "\n");
		}
	}
	
	/**
	 * LOCAL_FILE must contain File.separator, because its folder is cut at the last one and
	 * created if missing. A FileNotFoundException, such as a missing remote file, keeps its type.
	 * Every other failure becomes a generic IOException.
	 */
	public void performDownload(String URL_LOCATION, String LOCAL_FILE)
			throws IOException {		
		File dstFile = null;	
		String dstFolder = LOCAL_FILE.substring(0,LOCAL_FILE.lastIndexOf(File.separator));
		
		if(!dstFolder.endsWith(File.separator) && !dstFolder.endsWith("/"))
			dstFolder = dstFolder + File.separator;
		
		dstFile = new File(dstFolder);
		if (!dstFile.exists()) 
			dstFile.mkdirs();

		try {
			URL url = new URL(URL_LOCATION);
			copyURLToFile(url, new File(LOCAL_FILE));
		} catch (Exception e) {
			if (e instanceof FileNotFoundException) {
				throw new FileNotFoundException("File Not found in the specified URL, Specify a valid URL !!");
			} 
			else {
				throw new IOException("Error occurred during download");
			}
		} 
	}
	
	/**
	 * Each jar is named id_version.jar both on the server and locally, and a jar already in the
	 * temp folder is not downloaded again.
	 */
	public void downloadFeatures() throws IOException
	{		
		for (SiteFeature siteFeature : site.getSite().getFeatures()) {
			String featureURL =  UPDATE_SITE_LOCATION.trim() + "/" +  FEATURES + "/" + siteFeature.getFeatureIdentifier() + "_" +  siteFeature.getFeatureVersion() + JAR_EXTENSION;
			String featureJar = siteFeature.getFeatureIdentifier() + "_" +  siteFeature.getFeatureVersion() + JAR_EXTENSION;
			resolveInside(featureLocation, featureJar);
			String localPath = featureLocation + featureJar;			
			File feat = new File(localPath);
			if(!feat.exists()){				
				performDownload(featureURL, localPath);
			}					
		}
	}
		
	/**
	 * Both paths are made canonical before comparing, so .. segments and links are resolved. With
	 * base /t/plugins, the name ../x gives /t/x, which is rejected, and an empty name gives the
	 * base itself, which is also rejected.
	 */
	private File resolveInside(String baseDir, String name) throws IOException {
		File base = new File(baseDir).getCanonicalFile();
		File target = new File(base, name).getCanonicalFile();
		if (target.equals(base) || !target.toPath().startsWith(base.toPath())) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}
	
	/**
	 * Creates missing parent folders and refuses an existing file that cannot be written. The
	 * output stream is closed before the input stream.
	 */
	private void copyURLToFile(URL source, File destination) throws IOException {

		if (destination.getParentFile() != null
				&& !destination.getParentFile().exists()) {
			destination.getParentFile().mkdirs();
		}

		if (destination.exists() && !destination.canWrite()) {
			String message = "Unable to open file " + destination
					+ " for writing.";
			throw new IOException(message);
		}

		InputStream input = source.openStream();
		try {
			FileOutputStream output = new FileOutputStream(destination);
			try {
				copy(input, output);
			} finally {
				if (output != null)
					output.close();
			}
		} finally {
			if (input != null)
				input.close();
		}

	}
	
	/**
	 * transferFrom writes from position 0, and because Long.MAX_VALUE is far above any real size,
	 * a blocking source is read until its end. The channels are closed in finally even when the
	 * transfer fails.
	 */
	public void copy(InputStream in, FileOutputStream out) throws IOException {
		FileChannel dstChannel = null;
		ReadableByteChannel rbc = Channels.newChannel(in);
		try {
			dstChannel = out.getChannel();
			dstChannel.transferFrom(rbc, 0, Long.MAX_VALUE);
		} catch (IOException ioe) {
			VeBPluginActivator.getDefault().logPluginError(ioe);
			throw ioe;
		} finally {
			if (dstChannel != null && dstChannel.isOpen())
				dstChannel.close();
			if (rbc != null && rbc.isOpen())
				rbc.close();
		}
	}	
		
	private String getTempDir(){
		// The VeB_Temp parent is shared between instances, and rollBack tries to remove it once
		// this folder is gone.
		return System.getProperty("user.home").trim() + File.separator + "VeB_Temp"+File.separator + System.currentTimeMillis();
	}
	
	public String getVeBTempLocation(){		
		String vebTemp = "";
		String osName = System.getProperty("os.name");
		if(osName.toLowerCase().contains("linux")){
			vebTemp  =  "file:" + location.replace("\\", "/") ;
		}
		else{
			vebTemp  =  "file:/" + location.replace("\\", "/") ;
		}
		return vebTemp;
	}
	
	public UpdateSite getUpdateSite(){
		return site;
	}
	
	public String getUpdateSiteLocation(){
		return UPDATE_SITE_LOCATION;
	}
	
	/**
	 * With cleanAll it also removes the extracted feature folder and every plugin jar named in
	 * pluginList from pluginLoc. The temp folder is always cleared.
	 */
	public void rollBack(boolean cleanAll){		
		if(cleanAll){			
			if(!featureLoc.isEmpty()){
				File deletableFile = null;
				try {
					deletableFile = resolveInside(featureLoc, selectedFeature.getFeatureIdentifier()+"_"+selectedFeature.getFeatureVersion());
				} catch (IOException e) {
					VeBLogger.getInstance().log(e.getMessage() + "\n");
				}
				if(deletableFile != null && deletableFile.exists()){
					FileUtils.deleteContent(deletableFile.getPath());
				}
			}
			
			if(!pluginList.isEmpty()){				
				for(String jarFile : pluginList){
					File deletableFile = new File(pluginLoc + jarFile);
					if(deletableFile.exists()){
						deletableFile.delete();
					}
				}
			}
		}
		FileUtils.deleteContent(location);
		// Strips the millisecond folder to reach VeB_Temp, and File.delete only removes it if it
		// is empty.
		String tempLocation = location.substring(0, location.lastIndexOf(File.separator));
		File tempFile = new File(tempLocation);
		if(tempFile.exists()){
			tempFile.delete();
		}
	}
	
	/**
	 * Has a side effect: a cancel triggers a full rollback before returning true.
	 */
	public boolean isCancelRequested(IProgressMonitor monitor){
		if(monitor.isCanceled()){
			monitor.setTaskName("Roll Back operation in progress...");
			rollBack(true);
			return true;
		}
		return false;
	}
		
	/**
	 * osgi.install.area holds a URL, so its path is taken and a trailing separator is dropped. For
	 * example, file:/opt/app/ gives featureLoc /opt/app/features/ and pluginLoc /opt/app/plugins/.
	 * A malformed value leaves both unchanged.
	 */
	public void populateInstallLocation(){
		String installLocation = System.getProperty("osgi.install.area");
		URL installURL;
		if(installLocation != null && installLocation.trim().length() > 0){
			try {										
				installURL = new URL(installLocation);
				if(installURL.getPath().endsWith(File.separator)){
					installLocation = installURL.getPath().substring(0, installURL.getPath().lastIndexOf(File.separator));
				}
				else{
					installLocation = installURL.getPath();
				}				
				featureLoc = installLocation + File.separator + "features" + File.separator;
				pluginLoc = installLocation + File.separator + "plugins" + File.separator;												
			} catch (MalformedURLException e) {
				VeBLogger.getInstance().log("Problem occurred while evaluating VeB install location\n");
				VeBCorePluginActivator.getDefault().logPluginError(e);				
			}
		}
	}
	
	public String getFeaturelocation()
	{
		return featureLoc;
	}
	
	public String getPluginLocation()
	{
		return pluginLoc;
	}
	
	public void initialiseUpdateSiteLocation(){
		UPDATE_SITE_LOCATION = VeBPluginActivator.getDefault().getPreferenceStore().getString("ToolsOptionsWorkspaceUpdateSiteServerURL");
	}
	/**
	 * Only an HTTPS HEAD answered with 200 counts as valid. Redirects are turned off for all HTTPS
	 * connections, so a redirect answer counts as invalid, and a non-HTTPS URL fails the cast and
	 * is logged as a server error.
	 */
	public boolean isUpdateSiteLocationValid(String URLName){

		try {
			HttpsURLConnection.setFollowRedirects(false);
			EIPInfo.authenticateCertificateValidation(); 
			HttpsURLConnection con = (HttpsURLConnection) new URL(URLName).openConnection();
			con.setRequestMethod("HEAD");
			return (con.getResponseCode() == HttpURLConnection.HTTP_OK);
		} catch (Exception e) {
			if(e.getMessage().contains("port out of range"))
				VeBLogger.getInstance().log("Specified Port Number is Invalid (Out of Range) !!\nKindly specify a valid one.\n");
			else
				VeBLogger.getInstance().log("Error occurred while contacting server. Kindly specify a valid URL\n");
			return false;
		}
	}
	
	/**
	 * Rebuilds the map on every call, keying each feature by its first category only, so a feature
	 * with several categories appears once.
	 */
	public void populateCategoryFeatures(){
		categoryFeatures = new HashMap<SiteCategory, ArrayList<SiteFeature>>();
		for (SiteFeature siteFeature : site.getSite().getFeatures()) {			
			// A feature without a category has no place in the category tree and is not listed.
			if(siteFeature.getCategoryNames().length == 0)
				continue;
			SiteCategory siteCategory = siteFeature.getSiteModel().getCategory(siteFeature.getCategoryNames()[0]);
			if(!categoryFeatures.containsKey(siteCategory)){
				categoryFeatures.put(siteCategory, new ArrayList<SiteFeature>());
				categoryFeatures.get(siteCategory).add(siteFeature);
			}
			else{
				categoryFeatures.get(siteCategory).add(siteFeature);
			}							
		}		
	}
	
	public HashMap<SiteCategory, ArrayList<SiteFeature>> getCategoryFeatures(){
		return categoryFeatures;
	}
}
