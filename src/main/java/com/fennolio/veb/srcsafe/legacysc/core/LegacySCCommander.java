/*
 * Adapts the common source-control commander to JNAWrapperInterface: each operation normalizes its
 * repository path, calls the wrapper, and on failure copies the wrapper's error message into
 * lastErrorMessage. How paths are normalized depends on the alias given to setAlias. For "PVCS" a
 * leading slash or dollar sign is stripped. Other aliases get backslashes turned into slashes and
 * doubled slashes collapsed. The list variants call the single-item methods in a loop, pairing
 * lists by index and joining every failure message. Many overrides do no work and return false,
 * null or a constant, or only set an unsupported-command message.
 */
package com.fennolio.veb.srcsafe.legacysc.core;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.jnawrapper.JNAWrapperInterface;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class LegacySCCommander extends CommonSSCommander {
	
	/**
	 * Empty until setAlias is called. Its case-insensitive match with "PVCS" decides how paths are
	 * formatted throughout this class.
	 */
	private String scAliasName;
	JNAWrapperInterface jnaWrapper;
	/**
	 * Static, so initSourceControls runs only for the first commander created. Every later
	 * instance goes straight to init.
	 */
	static boolean interfaceInitialized = false;
	
	public LegacySCCommander(String aliasPrefix, String aliasName) {
		isOpened = false;
		lastErrorMessage = "";
		lastErrorCode = -1;
		scAliasName = "";
		
		jnaWrapper = new JNAWrapperInterface();
		
		if(!interfaceInitialized) {
			jnaWrapper.initSourceControls();
			interfaceInitialized = true;
		}
		// Per-instance setup with the given prefix and alias name, always after the one-time
		// global initialization above.
		jnaWrapper.init(aliasPrefix, aliasName);
		
		// Only the prefix "LRSS", in any letter case, loads proxy or port settings from the
		// preferences while the commander is being built.
		if ( aliasPrefix.equalsIgnoreCase("LRSS") )
			 setProxySettings();
	}
	
	public String getAlias()
	{
		return scAliasName;
	}
	
    public void setAlias(String vssAliasName)
    {
    	scAliasName = vssAliasName;
    }
    
    public boolean openDB(String dbName, String userName, String password, String server)
    {
    	// The inherited bReconnect flag is passed through. isOpened keeps the outcome for
    	// isDBOpened and for formatPathForPVCS, which returns null while it is false.
    	isOpened = jnaWrapper.openDb(dbName, userName, password, server, bReconnect);
    	if (!isOpened)
		{	
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return isOpened;
    }
    
	public void closeDB() {
		jnaWrapper.closeDB();
	}
	
	public boolean createProject(String path, String projectName, String comment)
	{
		boolean result = false;

		// For "PVCS" only the path is rewritten against the wrapper's root. Other aliases get both
		// the path and the project name slash-normalized.
		if ( getAlias().equalsIgnoreCase("PVCS") )
			 path = formatPathForPVCS(path);
		else {
			 path = formatSlashInSSPath(path);
			 projectName = formatSlashInSSPath(projectName);
		}
		
		result = jnaWrapper.createProject(path, projectName, comment);
		
		if (!result)
		{	
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public void checkInAfterAdd(String srcSafePath)
	{
		lastErrorMessage = "The command \"CheckInAfterAdd\" is not supported in this release.";
	}
	
	public String getSCRoot()
	{
		return "$/";//SourceSafe root folder is always this 
	}

	/**
	 * Strips one leading slash or dollar sign and prefixes the wrapper's root, minus a trailing
	 * backslash, unless the path already holds the root. It then turns backslashes into slashes.
	 * Example: root C:\work\ and path /src/a.c give C:/work/src/a.c. With no open database it sets
	 * a message and returns null.
	 */
	private String formatPathForPVCS(String sTestPath) {
		String trunkFolder = jnaWrapper.getSCRoot();	
		
		if (!isOpened) {
			lastErrorMessage = "Client is not connected";
			return null;
		}
		
		if (sTestPath.length() > 0) {
			if ((sTestPath.charAt(0) == '/') || (sTestPath.charAt(0) == '$')) {
				sTestPath = sTestPath.substring(1);
			}
		}
		
		if (trunkFolder.length() > 0) {
			if (trunkFolder.endsWith("\\"))
				trunkFolder = trunkFolder.substring(0, trunkFolder.lastIndexOf("\\"));
		}
		
		// The root text may match anywhere in the path, not only at its start, and a match skips
		// the prefixing.
		if (!sTestPath.contains(trunkFolder)) {
			sTestPath = trunkFolder + "/" + sTestPath;
		} 
		sTestPath = sTestPath.replace("\\", "/");
		
		return sTestPath;
	}
	
	/**
	 * rootDir is rewritten by alias exactly as in createProject. A null vector from the wrapper
	 * means failure, and the wrapper's message is then kept.
	 */
	public Vector<SSFileDescriptor> getSSItems(String rootDir,
			int type, String mask, String label)
	{
		Vector<SSFileDescriptor> 	fileDescs = null;  
		
		if ( getAlias().equalsIgnoreCase("PVCS") )  
			 rootDir = formatPathForPVCS(rootDir);
		else
		     rootDir = formatSlashInSSPath(rootDir);
		
		fileDescs = jnaWrapper.getSSItems(rootDir, type, mask, label);
		
		if (fileDescs == null) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return fileDescs;
	}
	
	public SSCheckOutInformation getCheckOutInformation(String srcSafePath)
	{
		SSCheckOutInformation checkOutInfo = null; 
		
		srcSafePath = formatSSPath(srcSafePath);
		
		checkOutInfo = jnaWrapper.getCheckOutInformation(srcSafePath);
		
		if (checkOutInfo == null) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return checkOutInfo;
	}
	
	public Vector<SSHistory> getFileReports(String rootDir, Vector<String> filesList,
			SSFileReportOptions reportOptions, int flags)
	{
		Vector<SSHistory> ssHistoryObjects = null;
		
		rootDir = formatSSPath(rootDir);
		
		ssHistoryObjects = jnaWrapper.getFileReports(rootDir, filesList, reportOptions, flags);
			
		if (ssHistoryObjects == null) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return ssHistoryObjects;
	}
	
	public Vector<SSHistory> getHistory(String srcSafePath, SSHistoryOptions historyOptions, int flags)
	{
		Vector<SSHistory> ssHistoryObjects = null;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		ssHistoryObjects = jnaWrapper.getHistory(srcSafePath, historyOptions, flags);
			
		if (ssHistoryObjects == null) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return ssHistoryObjects;
	}
	
	public HashMap<String,SSFileDescriptor> getSSFileStatus(String srcSafePath, 
			String localPath, String refName)
	{
		HashMap<String,SSFileDescriptor> fileDescsMap = null;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		fileDescsMap = jnaWrapper.getSSFileStatus(srcSafePath, localPath, refName);
		
		if (fileDescsMap == null) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return fileDescsMap;
	}
	
	public boolean internalAddFile(String srcSafePath, String item, String localPath, 
			String comment, int flags, String origin, PatchInfo patchinfo)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		// Normalizing first lets the loop below also recognize "..\" steps, since they have become
		// "../" by then.
		item = formatSlashInSSPath(item);
	
		//Each leading "../" of the item moves the target one folder up
		while(item != null &&  item.startsWith("../")) {
			// The trailing slash is dropped so that lastIndexOf finds the parent's separator.
			// Example: path $/a/b with item ../../c.txt steps to $/a, then to $, leaving item
			// c.txt.
			if (srcSafePath.endsWith("/")) {
				srcSafePath = srcSafePath.substring(0, srcSafePath.length() - 1);
			}
			// Each step needs a slash left in the path; without one, lastIndexOf gives -1 and
			// substring throws StringIndexOutOfBoundsException.
			srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf("/"));
			item = item.replaceFirst("../", "");
		} 
		
		// Climbing all the way up leaves "$", which gets its slash back as "$/" before the call.
		if(srcSafePath.equals("$")) {
			srcSafePath = srcSafePath + "/";
		}
		// origin and patchinfo are accepted but not forwarded to the wrapper.
		result = jnaWrapper.internalAddFile(srcSafePath, item, localPath, comment, flags);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean internalCheckIn(String srcSafePath, String localPath, String comment,
			int flags, String origin, String license, PatchInfo patchinfo)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		// origin, license and patchinfo are accepted but not forwarded to the wrapper.
		result = jnaWrapper.internalCheckIn(srcSafePath, localPath, comment, flags);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean internalCheckOut(String srcSafePath, String localPath, String comment,
			int flags)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		result = jnaWrapper.internalCheckOut(srcSafePath, localPath, comment, flags);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean internalGetByVersion(String srcSafePath, String localPath, String label)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		// The wrapper takes the label before localPath, the reverse of this method's own parameter
		// order.
		result = jnaWrapper.internalGetByVersion(srcSafePath, label, localPath);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean internalGetFile(String srcSafePath, String localPath, int flags, String label)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		result = jnaWrapper.internalGetFile(srcSafePath, localPath, flags, label);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean internalRemoveFile(String srcSafePath, int flags)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		// formatSSPath already slash-normalizes non-"PVCS" paths. This second pass applies the
		// same normalization to "PVCS" paths as well.
		srcSafePath = formatSlashInSSPath(srcSafePath);
		
		result = jnaWrapper.internalRemoveFile(srcSafePath, flags);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean internalSetLabel(String srcSafePath, String label, String comment, String oldLabel)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		result = jnaWrapper.internalSetLabel(srcSafePath, label, comment, oldLabel);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean internalUndoCheckOutFile(String srcSafePath, String localPath, int flags)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		result = jnaWrapper.internalUndoCheckOutFile(srcSafePath, localPath, flags);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean isFileDifferent(String srcSafePath, String localPath, String label)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		result = jnaWrapper.isFileDifferent(srcSafePath, localPath, label);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public boolean isFileOnSS(String srcSafePath)
	{
		boolean result = false;
		
		srcSafePath = formatSSPath(srcSafePath);
		
		result = jnaWrapper.isFileOnSS(srcSafePath);
		
		if (!result) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
		}
		return result;
	}
	
	public void setLocalPath(String srcSafePath, String localPath)
	{
		lastErrorMessage = "The command \"Set Local Path\" is not supported in this release.";
	}
	
	public void setSCRoot(String root)
	{
		lastErrorMessage = "The command \"SetSCRoot\" is not supported in this release.";
	}
	
	public int getSSItemType(String itemPath)
			
	{
		int type = -1;
		
		itemPath = formatSSPath(itemPath);
		
		type = jnaWrapper.getSSItemType(itemPath);
		
		// A -1 from the wrapper marks failure. The message is saved and 0 is returned instead, so
		// callers never receive -1.
		if (type == -1) {
			lastErrorMessage = jnaWrapper.getErrorMessage();
			type = 0;
		}
		return type;
	}
	
	public boolean isDBOpened()
	{
		return isOpened;
	}
	
	public boolean connectToServer(String serverName, String userName, String password, 
			int canCompress) {
		//The command is not supported
		return false;
	}
	
	public List<String> getAliasesFromServer(String server, String userName, String password) {
		
		List<String> aliasList = new ArrayList<String>();
		
		// With the proxy preference on and a server written as host:port, the text after the first
		// colon becomes the wrapper's port. The full string, port included, is still passed as the
		// server. A non-numeric port throws NumberFormatException.
		if (SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRSCUseProxy"))  {//Remote Source safe
			if (server.contains(":")) {
				
				int port = Integer.parseInt(server.substring(server.indexOf(":") + 1));
				jnaWrapper.setRSCPort(port);
				jnaWrapper.GetAliasesFromServer(server, userName, password, aliasList);
				// The wrapper fills aliasList in place. lastErrorMessage is replaced by the
				// wrapper's message even when the lookup succeeds.
				lastErrorMessage = jnaWrapper.getErrorMessage();
				return aliasList;
			}
		}
		
		jnaWrapper.GetAliasesFromServer(server, userName, password, aliasList);
		lastErrorMessage = jnaWrapper.getErrorMessage();
		
		return aliasList;
	}
	
	public List<String> getCCViews() {
		List<String> ccViewsList = new ArrayList<String>();
		// The wrapper fills the list in place, and its message is copied whatever the outcome.
		jnaWrapper.getCCViews(ccViewsList);
		lastErrorMessage = jnaWrapper.getErrorMessage();
		
		return ccViewsList;
	}
	
	/**
	 * With the proxy option on, four proxy preferences go to the wrapper. Otherwise proxy settings
	 * are cleared and the port comes from the default-port preference, where a non-numeric value
	 * throws NumberFormatException.
	 */
	public void setProxySettings() {
		if (SrcSafeUtils.
				getBooleanPreference
				(
						"ToolsOptionsSourceControlRSCUseProxy"
				)
			) 
		{
			String proxyName = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlRSCProxy");
			String proxyPort = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlRSCPort");
			String proxyUser = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlRSCUser");
			String proxyPWD = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlRSCPassword");
			
			jnaWrapper.setProxySettings(proxyName, proxyPort, proxyUser, proxyPWD);
		}
		else {
			jnaWrapper.clearProxySettings();
			jnaWrapper.setRSCPort(Integer.parseInt(SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlIPPortDeflt")));
		}
	}
	
	/**
	 * Adds each item with the shared comment, flags and patch info, taking the local path and
	 * origin at the item's index. Those lists must be at least as long as itemList. A failure does
	 * not stop the loop. lastErrorMessage ends as the joined messages, empty when all items
	 * succeed.
	 */
	public  boolean internalAddFile(String srcSafePath, List<String> itemList, 
									List<String> localPathList, String comment, int flags, 
									List<String> originList, PatchInfo patchinfo)
	{
		boolean status = true;
		String error = "";
		int index = 0;
		
		// Formatted once here, and each single-item call formats the path again.
		srcSafePath = formatSSPath(srcSafePath);
		for (String name : itemList) {
			if (!internalAddFile(srcSafePath, 
								name, localPathList.get(index), 
								comment, flags, 
								originList.get(index), 
								patchinfo)) {
				// Read straight after the failed call, because the next failing single-item call
				// overwrites lastErrorMessage.
				error += lastErrorMessage + "\n";
				status = false;
				
			}
			index ++;
		}
		
		lastErrorMessage = error;
		return status;
	}
	
	/**
	 * Same accumulate-and-continue loop, indexed by srcSafePathList. licenseList and patchinfo are
	 * ignored, and null is passed for both.
	 */
	public boolean internalCheckIn(List<String> srcSafePathList, List<String> localPathList,
			String comment, int flags, List<String> originList, List<String> licenseList,
			PatchInfo patchinfo)
	{
		boolean status = true;
		String error = "";
		int index = 0;
		
		for (String ssPath : srcSafePathList) {
			ssPath = formatSSPath(ssPath);
			
			if (!internalCheckIn(ssPath, 
								localPathList.get(index), 
								comment, flags, 
								originList.get(index), 
								null,
								null))
			{
				error += lastErrorMessage + "\n";
				status = false;
				
			}
			index ++;
		}
		
		lastErrorMessage = error;
		return status;
	}
	
	/**
	 * Each path is paired with the local path and flag at the same index, so flags can differ per
	 * file while the comment is shared.
	 */
	public boolean internalCheckOut(List<String> srcSafePathList, 
									List<String> localPathList, 
									String comment, List<Integer> flagList)
	{
		boolean status = true;
		String error = "";
		int index = 0;
		
		for (String ssPath : srcSafePathList) {
			ssPath = formatSSPath(ssPath);
			
			if (!internalCheckOut(ssPath, 
								localPathList.get(index), 
								comment, 
								flagList.get(index))) 
			{
				error += lastErrorMessage + "\n";
				status = false;
				
			}
			index ++;
		}
		
		lastErrorMessage = error;
		return status;
	}
	
	/**
	 * Same loop over paths with one shared flags value. An empty path list returns true and leaves
	 * an empty message.
	 */
	public boolean internalUndoCheckOut(List<String> srcSafePathList, List<String> localPathList, int flags)
	{
		boolean status = true;
		String error = "";
		int index = 0;
		
		for (String ssPath : srcSafePathList) {
			ssPath = formatSSPath(ssPath);
			
			if (!internalUndoCheckOutFile(ssPath, 
								localPathList.get(index), 
								flags)) 
			{
				error += lastErrorMessage + "\n";
				status = false;
				
			}
			index ++;
		}
		
		lastErrorMessage = error;
		return status;
	}
	
	/**
	 * This override and most that follow do nothing, or return false, null or a fixed value.
	 * loadCOO also logs a notice.
	 */
	public boolean hasMirrorSupport() {
		
		return false;
	}
	
	public boolean isMirrorDataBase() {
		return false; 
	}
	public void setIsMirrorDataBase(boolean isMirror) {
		
	}
	
	public String getFileRenamed(String srcSafePath, String localPath, String label) {
		return null;
	}
	
	public boolean internalRenameFile(String srcSafePath, String localPath, 
			String newFileName, String fileNameExists) {
		return false;
	}
	
	public boolean internalQuickProjectDownload(String srcSafePath, String localPath, String label) 
	{
		return false;
	}
	
	public boolean isCacheFileOnSS(String srcSafePath, String label) 
	{
		return false;
	}
	
	public String loadCOO(String srcSafePath, String label) {
		
		VeBLogger.getInstance().log("\nThis feature is not supported for this Data base.. \n");
		return null;
		
	}
	
	public HashMap<String,String> loadCOO(List<String> srcSafePath, String label) {
		
		VeBLogger.getInstance().log("\nThis feature is not supported for this Data base.. \n");
		
		return null;
	}
	
	public void setCOOSupport(boolean isCOOSupport) {
		
	}
	
	/**
	 * Trims the path, then for "PVCS" drops a single leading slash or dollar sign without adding
	 * the root, unlike formatPathForPVCS. Example: $/src/a becomes /src/a. Other aliases go
	 * through formatSlashInSSPath.
	 */
	private String formatSSPath(String srcSafePath)
	{
		srcSafePath = srcSafePath.trim();
		if ( getAlias().equalsIgnoreCase("PVCS") ) {
			if (srcSafePath.length() > 0) {
				if (srcSafePath.charAt(0) == '/' || srcSafePath.charAt(0) == '$') {
					srcSafePath = srcSafePath.substring(1);
				}
			}
		} else {
			srcSafePath = formatSlashInSSPath(srcSafePath);
		}
		return srcSafePath;
	}
	
	/**
	 * Trims, turns backslashes into slashes, then replaces non-overlapping doubled slashes in one
	 * pass. Example: $\a\\b becomes $/a//b, then $/a/b. Three slashes in a row leave two.
	 */
	private String formatSlashInSSPath(String pathString)
	{
		String formattedString = pathString.trim();
		if(formattedString.length() > 0) {
			formattedString = formattedString.replace("\\", "/");
			formattedString = formattedString.replace("//", "/");
		}
		
		return formattedString;
	}
	
	public HashMap<String,HashMap<String, Long>> pullPatchID(String srcSafePath,String ver1,String ver2,boolean skipPublish)
	{
		return null;
	}
	public Vector<SSHistory> getPatchReports(String rootDir, Vector<String> fileList, SSFileReportOptions fileReportOptions)
	{
		return null;
		
	}
	public boolean generatePatchZipFile(String ExportPath, HashMap<String,PatchIterator> patchMap, boolean isExportLocal, String localPath)
	{
		 return false;
	}

	@Override
	public boolean editPropertyKey(String srcSafePath, String oldProperty,
			String newProperty, Long revisionNumber) {
		 return false;
	}

	@Override
	public boolean hasPatchSupport() {
		return false;
	}

	@Override
	public File getPatchOutput(String srcSafePath, String orginalVersion,
			String modifiedVersion) {
		return null;
	}

	@Override
	public String getMasterFileName(String ssPath) {
		return null;
	}

	@Override
	public String updateCurrentMasterFile(String srcSafePath, String masterPath) {
		return null;
	}

	@Override
	public boolean updateSecurityProperty(String srcPath, String value) {
		return false;
	}

	@Override
	public String getSecurityProperty(String srcPath) {
		return null;
	}

	@Override
	public String getAmiURL() {
		return "http://www.vendor.example";
	}

	@Override
	public String getCacheLocation(String ssPath) {
		return null;
	}

	@Override
	public ArrayList<String> getFileRenamedList() {
		return null;
	}

	@Override
	public void setFileRenamedList(ArrayList<String> fileRenamedList) {
		//not implemented
	}

	@Override
	public String getLicenseTypeInfo(String srcSafePath) {
		return "";
	}

	@Override
	public int scanForViruses(List<String>nameList) {
		return 0;
	}
}
