package com.fennolio.veb.srcsafe.amisvn.core;

import com.fennolio.veb.amisubversion.subclipse.core.SVNException;
import org.tigris.subversion.svnclientadapter.SVNClientException;
import org.tigris.subversion.svnclientadapter.SVNRevision;
import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.pms.core.FileModificationInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.eclipse.jface.dialogs.MessageDialog;

public class AMISVNCommander extends CommonSSCommander
{
	AMISVNInterface  amiSvnInterface;
	public static final String AMISVN_VEB_CHECK_FILE_NAME = "AMI";
	public static final String AMISVN_THIRD_PARTY = "CustAccess/CustMapUrl.txt";
	/**
	 * Matched by substring against exception messages when adding, so changing the text changes
	 * which errors are recognised.
	 */
	public static final String FILE_ALREADY_EXISTS = " File\\Folder is already found in database with different case";
	private boolean isAccessChecked;
	/**
	 * 1 trunk, 2 tags, 3 repository root, 4 third party, -1 while probing.
	 */
	private int isInternalAccessUser;
	// Mapping between alias name and "server;access level", reused when reconnecting.
	private static Hashtable<String, String> aliasTable;
	/**
	 * Per-folder result of the empty-folder check for the current add batch. true means the case
	 * check is skipped.
	 */
	private HashMap<String,Boolean> publishPathList;
	private boolean isMirror;
	public static boolean isCurrent = false;
	/**
	 * Folder tree for third party users, built by checkThirdPartyAccess.
	 */
	public  Map<String,Vector<String>> listFolder = null;
	public static String AMI_THIRD_PARTY_TRUNK = "";
	public ArrayList<String> fileRenamedList = new ArrayList<String>();
	public static Map<String,String> svnErrors= null;
	private static final String SVN_ERRORS_FILE_NAME= "SvnErrors.properties";



	public AMISVNCommander( String aliasPrefix, String aliasName)
	{
		amiSvnInterface = new AMISVNInterface();
		isOpened = false;
		amiSvnInterface.setAliasName(aliasName);
		isAccessChecked = false;
		// Clears the shared level until this instance probes access. The instance field starts at
		// 0 until then.
		SrcSafeObject.isInternalAccessUser = -1;
		if (null == aliasTable) {
			aliasTable = new Hashtable<String, String>();
		}
		// svnErrors is static and filled once for all instances.
		if(svnErrors==null) {
			svnErrors= new HashMap<String, String>();
			parseSvnErrorsPropertiesFile();
		}
	}
	public static void parseSvnErrorsPropertiesFile(){

		// osgi.install.area is normally a URL, so its path part is used. A value that is not a URL
		// is used as a plain folder path.
		String installLocation= System.getProperty("osgi.install.area");
		String filePath="";
		Properties properties = new Properties();
		if(null!=installLocation && installLocation.trim().length()>0){
			try {

				URL installURL= new URL(installLocation);
				filePath=installURL.getPath()+File.separator+"configuration"+File.separator+SVN_ERRORS_FILE_NAME;
			} catch (MalformedURLException e) {
				filePath=installLocation+File.separator+"configuration"+File.separator+SVN_ERRORS_FILE_NAME;

				VeBCommonPluginActivator.getDefault().logPluginError(e);
			}

			try (FileInputStream fis = new FileInputStream(filePath)) {
				properties.load( fis );
			} catch (FileNotFoundException e) {
				VeBLogger.getInstance().log("\n"+SVN_ERRORS_FILE_NAME+" - File not available."+"\n");
			} catch (IOException e) {
				VeBCommonPluginActivator.getDefault().logPluginError(e);
			}

			// Runs even after a load failure. svnErrors then stays empty and is not loaded again,
			// since the constructor only parses it while it is null.
			for(String key: properties.stringPropertyNames())
				svnErrors.put(key, properties.get(key).toString());
		}
	}

	/**
	* @param dbName
	* @param userName
	* @param password
	* @param server
	* Description: Opens the database.
	* @return true if the database is successfully opened otherwise false.
	*/
	public boolean openDB( String dbName, String userName, String password, String server )
	{
		boolean bFound = false;
		try
		{
			// isOpened must be true before formatPathForSVN below runs, or that call throws
			// "Client is not connected".
			isOpened = amiSvnInterface.openDB( dbName, userName, password, server );
			//check if database is successfully opened.
			if (isOpened) {
				String aliasName = amiSvnInterface.getAliasName();
				// aliasTable values have the form "server;level". Example: "svn1;2" for the same
				// server reuses level 2 without probing. An entry for another server is dropped
				// and replaced below.
				if ( aliasTable.containsKey( aliasName ) ) {
					String url = aliasTable.get( aliasName );
					String urlList[] = url.split( ";" );
					if (urlList[0].equalsIgnoreCase( server ) ) {
						int internalAccess = Integer.parseInt( urlList[1]);
						isAccessChecked = true;
						isInternalAccessUser = internalAccess;
						bFound= true;
					} else {
						aliasTable.remove( aliasName );
					}
				}

				// Formatting "/" runs the access probe. This sets isInternalAccessUser before it
				// is stored in aliasTable.
				String srcSafePath = formatPathForSVN("/");
				amiSvnInterface.validateVeBCache(srcSafePath, true, true);
				// Level 4 users get no working copy.
				if (isInternalAccessUser !=4) {
					amiSvnInterface.createWorkingCopy(srcSafePath);
				}

				if ( !bFound ) {
					aliasTable.put( aliasName, server + ";"+ isInternalAccessUser);
				}
			}
		} catch (SVNException e ) {
			isOpened = false;
			setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, ""));
		} catch (InterruptedException e) {
			isOpened = false;
			setLastErrorMessage( e.getMessage() );
		} catch ( Exception e ) {
			isOpened = false;
			setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, ""));
		}
		// On failure the third party folder list and repository UUID are cleared, and isCurrent is
		// reset, so the next open starts from nothing.
		if ( !isOpened ) {
			AMISVNCommander.isCurrent = false;
			if(listFolder != null)
				listFolder.clear();
			amiSvnInterface.clearUUID();// To clear the UUID of the Repository.
		}

		return (isOpened);
	}

	/**
	 * Description: Check if the database is opened.
	 * @return true if the database is opened otherwise false.
	 */
	public boolean isDBOpened()
	{
        return (isOpened);
	}

	/**
	 * Description: Get the current source control safe root folder.
	 * @return  scRoot, always "$/".
	 */
	public String getSCRoot()
	{
        return "$/";
	}

	/**
	 * @param 	(in)	srcSafePath
	 * @param	(in)	localPath
	 * @param	(in)	flags
	 * Description: Get the file from source safe.
	 * @return	true if file is successfully get otherwise false.
	 */
	public boolean internalGetFile( String srcSafePath, String localPath, int flags, String label )
	{
		boolean status = true;

        try
        {
        	srcSafePath = formatPathForSVN( srcSafePath );
        	// When both bits of 0xC0 are set, nothing is fetched and the call reports success.
        	if (  SSConstants.VSSFLAG_REPSKIP == (flags & SSConstants.VSSFLAG_REPSKIP) ) {
        		setLastErrorMessage("No error");
    		} else {
    			amiSvnInterface.internalGetFile( srcSafePath, localPath, label );
            	SrcSafeUtils.setReadOnly( localPath, true );
    		}
        }
        catch (MalformedURLException e)
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }
        catch (SVNClientException e)
        {
			status = false;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, ""));
        }
        catch (ParseException e)
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }
        catch (Exception e)
        {
			status = false;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
        }

        return (status);
	}

	/**
	 * @param 	(in)	srcSafePath
	 * @param	(in)	localPath
	 * @param	(in)	refName
	 * Description: Provides hash table of SSFileDescriptor object correspond to the source safe path and working path.
	 * @return 	fileDescsMap if the function succeeds otherwise null.
	 */
	public HashMap<String, SSFileDescriptor> getSSFileStatus( String srcSafePath, String localPath, String refName )
	{
		HashMap<String, SSFileDescriptor> fileDescsMap = null;

		try
        {
        	srcSafePath = formatPathForSVN( srcSafePath );
        	// Outside Windows a missing path is reported here and null is returned, before the
        	// status query runs.
        	if(!(System.getProperty("os.name").contains("Windows"))) {
    			if (!amiSvnInterface.isFileOnSS( srcSafePath ) ) {
    				setLastErrorMessage("Path '"+srcSafePath+"' non-existent in revision.");
        			return null;
    			}
        	}
        	fileDescsMap = amiSvnInterface.getSSFileStatus(srcSafePath, localPath, refName);
        }
        catch (MalformedURLException e)
        {
			setLastErrorMessage(e.getMessage());
        }
        catch (SVNClientException e)
        {
        	// Tells SSCmdTarget that the working path query failed.
        	SSCmdTarget.changeWorkingPathErrorStatus = true;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
        }
        catch (ParseException e)
        {
			setLastErrorMessage(e.getMessage());
        }
        catch (Exception e)
        {
			setLastErrorMessage(e.getMessage());
        }
        return (fileDescsMap);
	}

	/**
	 * @param 	(in)	srcSafePath
	 * @param	(in)	historyOptions
	 * @param	(in)	flags
	 * Description: This function will give list of SSHistory object from database which is filtered based on historyOptions and flags.
	 * @return 	the filtered history items, or null on error.
	 */
	public Vector<SSHistory> getHistory( String srcSafePath, SSHistoryOptions historyOptions, int flags )
	{
		Vector<SSHistory> ssHistItems 	= null;
		Vector<SSHistory> ssFilteredHistItems = new Vector<SSHistory>();

        try
        {
        	srcSafePath = formatPathForSVN( srcSafePath );
        	ssHistItems = amiSvnInterface.getHistory(srcSafePath, historyOptions);
        }
        catch (ParseException e)
        {
			setLastErrorMessage(e.getMessage());
			return null;
        }
        catch (SVNClientException e)
        {
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
			return null;
        }
        catch (MalformedURLException e)
		{
			setLastErrorMessage( e.getMessage() );
			return null;
		} catch (NullPointerException e) {
			setLastErrorMessage( e.getMessage() );
			return null;
		}

        // The filter decides which entries to drop and collects them. removeAll runs after the
        // loop, so the list is not changed while it is iterated.
        for (SSHistory ssHistory : ssHistItems)
        {
        	boolean bNeedToAdd = true;

        	String sAction = ssHistory.getAction();

        	if ( historyOptions.isIncludeLabel() )
        	{
        		// With labels included, "label only" keeps just actions starting with "Label".
        		// Without labels, those actions are dropped.
        		if ( historyOptions.isIncludeLabelOnly() && ( sAction.indexOf("Label")!=0 ) )
        			bNeedToAdd = false;
        	}
        	else
        	{
        		if ( sAction.startsWith("Label") )
        			bNeedToAdd = false;
        	}

        	Date svnHistDate = ssHistory.getDate();
        	// Entries without a date pass both date bounds. Both bounds are inclusive.
        	if ( svnHistDate!=null )
        	{
		    	if ( bNeedToAdd )
				{
					if ( historyOptions.isFromDateSpecified() )
					{
						if ( null != historyOptions.getFromDate() )
							if ( svnHistDate.compareTo(historyOptions.getFromDate()) < 0 )
								bNeedToAdd = false;
					}
				}

		    	if ( bNeedToAdd )
				{
		    		if ( historyOptions.isToDateSpecified() )
					{
		    			if ( null != historyOptions.getToDate() )
	    					if ( svnHistDate.compareTo(historyOptions.getToDate()) > 0 )
	    						bNeedToAdd = false;
					}
				}
        	}

	    	String sUser  = ssHistory.getUserName();

	    	// With a user name filter the match is case-insensitive, and entries with no user are
	    	// dropped. An empty or null filter keeps everyone.
	    	if ( bNeedToAdd && null != historyOptions.getUserName() && !historyOptions.getUserName().isEmpty() && null != sUser && sUser.equalsIgnoreCase(historyOptions.getUserName()) )
	    	{
				bNeedToAdd = true;
	    	}
	    	else if ( bNeedToAdd && (null == historyOptions.getUserName() || historyOptions.getUserName().isEmpty()) )
	    	{
	    		bNeedToAdd = true;
	    	}
	    	else
	    	{
	    		bNeedToAdd = false;
	    	}

			//Add SSHistory item to the list of commits to be removed
			if (!bNeedToAdd) {
				ssFilteredHistItems.add(ssHistory);
			}
        }

		//Remove filtered entries
		//Ensure neither is null
		if ((ssHistItems != null) && (ssFilteredHistItems != null)) {
			ssHistItems.removeAll(ssFilteredHistItems);
		}

        return ssHistItems;
	}

	/**
	 * @param 	(in)	srcSafePath
	 * @param	(in)	historyOptions
	 * Description: This function will give list of SSHistory object from database which is filtered based on historyOptions.
	 * @return 	ssHistItems.
	 */
	public Vector<SSHistory> getPatchHistory( String srcSafePath, SSHistoryOptions historyOptions )
	{
		Vector<SSHistory> ssHistItems 	= null;
		Vector<SSHistory> ssFilteredHistItems = new Vector<SSHistory>();

        try
        {
        	srcSafePath = formatPathForSVN( srcSafePath );
        	ssHistItems = amiSvnInterface.getPatchHistory(srcSafePath, historyOptions);
        }
        catch (ParseException e)
        {
			setLastErrorMessage(e.getMessage());
			return null;
        }
        catch (SVNClientException e)
        {
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, ""));
			return null;
        }
        catch (MalformedURLException e)
		{
			setLastErrorMessage( e.getMessage() );
			return null;
		}

        for (SSHistory ssHistory : ssHistItems)
        {
        	boolean bNeedToAdd = true;

        	String sAction = ssHistory.getAction();

        	if ( historyOptions.isIncludeLabel() )
        	{
        		if ( historyOptions.isIncludeLabelOnly() && ( sAction.indexOf("Label")!=0 ) )
        			bNeedToAdd = false;
        	}
        	else
        	{
        		if ( sAction.startsWith("Label") )
        			bNeedToAdd = false;
        	}

        	Date svnHistDate = ssHistory.getDate();
        	if ( svnHistDate!=null )
        	{
		    	if ( bNeedToAdd )
				{
					if ( historyOptions.isFromDateSpecified() )
					{
						if ( null != historyOptions.getFromDate() )
							if ( svnHistDate.compareTo(historyOptions.getFromDate()) < 0 )
								bNeedToAdd = false;
					}
				}

		    	if ( bNeedToAdd )
				{
		    		if ( historyOptions.isToDateSpecified() )
					{
		    			if ( null != historyOptions.getToDate() )
	    					if ( svnHistDate.compareTo(historyOptions.getToDate()) > 0 )
	    						bNeedToAdd = false;
					}
				}
        	}

	    	String sUser  = ssHistory.getUserName();

	    	// Unlike getHistory, here a matching user name removes the entry, and entries with no
	    	// user are kept.
	    	if ((null != sUser) && bNeedToAdd && (null != historyOptions.getUserName()) && (!historyOptions.getUserName().isEmpty()) 
	    			&& (sUser.equalsIgnoreCase(historyOptions.getUserName())) )
	    	{
				bNeedToAdd = false;
	    	}

			//Add SSHistory item to the list of commits to be removed
			if (!bNeedToAdd) {
				ssFilteredHistItems.add(ssHistory);
			}
        }

		//Remove filtered entries
		//Ensure neither is null
		if ((ssHistItems != null) && (ssFilteredHistItems != null)) {
			ssHistItems.removeAll(ssFilteredHistItems);
		}

        return ssHistItems;
	}

	/**
	 * @param 	(in)	rootDir
	 * @param	(in)	type
	 * @param	(in)	mask
	 * Description: Get the source control file items (File and/or Folder) associates to the safe path.
	 * @return 	fileDescs if the function succeeds otherwise null.
	 */
	public Vector< SSFileDescriptor > getSSItems( String rootDir, int type, String mask, String label )
	{
		boolean status = true;
		rootDir = amiSvnInterface.formatSlashInPath( rootDir );

        Vector<SSFileDescriptor> ssFileDescrip = null;

        try
        {
			// Third party users see folders from listFolder where the alias file defines them.
			// Below that, the real repository listing is used only if checkSSFromList allows the
			// path. The root is always allowed.
			if (isInternalAccessUser == 4) {

				// listFolder is rebuilt from the alias file whenever isCurrent is false.
				if (!isCurrent || listFolder == null) {
					checkThirdPartyAccess();
				}
				if (listFolder != null && !listFolder.isEmpty()) {
					ssFileDescrip = getSSFromList(rootDir);
					if (ssFileDescrip != null) {
						return ssFileDescrip;
					}
				}

				if (ssFileDescrip == null) {
					if (!checkSSFromList(rootDir)) {
						status = false;
					}

					if (rootDir.equalsIgnoreCase(getSCRoot())) {
						status = true;
					}
				}
			}
			
			// A path refused for a third party user returns null without setting an error message.
			if (status) {
				rootDir = formatPathForSVN(rootDir);
				ssFileDescrip = amiSvnInterface.getSSItems(rootDir, type, mask, label);
			}
        }
        catch (SVNClientException e)
        {
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, rootDir));
        }
        catch (MalformedURLException e)
		{
			setLastErrorMessage( e.getMessage() );
		}
        catch (ParseException e)
        {
			setLastErrorMessage( e.getMessage() );
        }
        catch (SVNException e)
        {
        	setLastErrorMessage( e.getMessage() );
        }
        catch (Exception e)
        {
			setLastErrorMessage( e.getMessage() );
        }
        return (ssFileDescrip);
	}

	/**
	 * @param 	(in)	itemPath
	 * Description: Returns source control status for a given item.
	 * @return 	the source control status of the item, or 0 if it could not be determined.
	 */
	public int getSSItemType( String itemPath )
	{
		SSFileDescriptor fileDescs = null;
		try
        {
        	itemPath = formatPathForSVN( itemPath );
        	if(!System.getProperty("os.name").contains("Windows")) {
        		if (!amiSvnInterface.isFileOnSS( itemPath ) ){
        			setLastErrorMessage("Path '"+itemPath+"' non-existent in revision.");
        		} else {
            		fileDescs = amiSvnInterface.getSSItemType( itemPath );
            	}
        	} else {
        		fileDescs = amiSvnInterface.getSSItemType( itemPath );
        	}
        }
        catch (MalformedURLException e)
        {
			setLastErrorMessage(e.getMessage());
        }
        catch (SVNClientException e)
        {
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, ""));
        }
        catch (ParseException e)
        {
			setLastErrorMessage(e.getMessage());
        }

        // 0 stands for "unknown": the path is missing or an error occurred.
        if ( null != fileDescs )
        {
        	return fileDescs.getSSStatus();
        }
        else
        	return 0;
	}

	/**
	* @param 	(in) 	srcSafePath
	* Description: Get check out information.
	* @return	ssCheckOutInfos if the function succeeds otherwise null.
	*/
	public SSCheckOutInformation getCheckOutInformation( String srcSafePath )
	{
		SSCheckOutInformation ssCheckOutInfo = null;
        try
        {
        	srcSafePath = formatPathForSVN( srcSafePath );
        	if(!(System.getProperty("os.name").contains("Windows"))) {
    			if (!amiSvnInterface.isFileOnSS( srcSafePath ) ) {
    				setLastErrorMessage("Path '"+srcSafePath+"' non-existent in revision.");
        			return null;
    			}
        	}
        	ssCheckOutInfo = amiSvnInterface.getCheckOutInformation( srcSafePath );
        }
        catch (MalformedURLException e)
        {
			setLastErrorMessage(e.getMessage());
        }
        catch (SVNClientException e)
        {
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
        }
        catch (ParseException e)
        {
			setLastErrorMessage(e.getMessage());
        }
        return ssCheckOutInfo;
	}

	/**
	 * @param sTestPath
	 * @return Source control valid path
	 * @throws MalformedURLException
	 * @throws SVNClientException
	 * @throws ParseException
	 * Description: Converts a source safe path into a repository path. Paths below
	 * "tags/Patches/" are placed under "tags"; all other paths are placed under the
	 * folder matching the user's access level (trunk, tags, the repository root or
	 * the third party folder).
	 */
	private String formatPathForSVN( String sTestPath ) throws MalformedURLException, SVNClientException, ParseException
	{
		// Every public path goes through here. It throws before any repository call when the
		// database is not open, so callers report "Client is not connected" instead of touching
		// the repository. Example: "$/tags/Patches/P1" loses "$" and then "/", and
		// already starts with "tags", so it stays "tags/Patches/P1". Patch paths never probe
		// access.
		String trunkFolder = "";

		if(!isOpened) {
			lastErrorMessage= "Client is not connected";
			throw new SVNClientException(lastErrorMessage);
		}

		String externalPatchFolder = "tags/Patches/";
		if (sTestPath.startsWith("$/" + externalPatchFolder) ||
				sTestPath.startsWith("/" + externalPatchFolder) ||
				sTestPath.startsWith(externalPatchFolder)) {
			if (sTestPath.startsWith("$/")) {
				sTestPath = sTestPath.substring(1);
			}
			trunkFolder = "tags";

		} else {
			int state = doesUserHaveInternalAccess();

			if ( state == 1 ) {
				trunkFolder = "trunk";
			} else if ( state == 2 ) {
				trunkFolder = "tags";
			} else if ( state == 3 ) {
				trunkFolder = "";
			} else if ( state == 4) {
				trunkFolder = AMI_THIRD_PARTY_TRUNK;
			}
		}

		// Every leading "$" and "/" is removed. With access level 1, "$/Foo/a.c" becomes
		// "Foo/a.c" and then "/trunk/Foo/a.c", and "$/trunk/Foo/a.c" stays "trunk/Foo/a.c".
		while ((sTestPath.length() > 0) && ((sTestPath.charAt(0) == '/') || (sTestPath.charAt(0) == '$'))) {
			sTestPath = sTestPath.substring(1);
		}
		
		// The first segment must equal the access folder name for the path to be left without a
		// prefix. With level 3 the folder is "", and the path is left as it is.
		if (!trunkFolder.isEmpty() && !sTestPath.equals(trunkFolder) && !sTestPath.startsWith(trunkFolder + "/")) {
			sTestPath = "/" + trunkFolder + "/" + sTestPath;
		}

		return (amiSvnInterface.formatSlashInPath( sTestPath ));
	}


	/**
	 * @throws MalformedURLException
	 * @throws SVNClientException
	 * Description: Determines the access level of the user once and caches it.
	 * isInternalAccessUser = 1 when the trunk check file is accessible, 2 when tags is accessible,
	 * 3 when only the repository root is accessible, 4 for third party access.
	 * Throws an exception when nothing is accessible.
	 */
	private int doesUserHaveInternalAccess() throws MalformedURLException, SVNClientException
	{
		// The default of 1 is only used when probing finds the trunk check file. All other
		// outcomes set a different value or throw.
		int isUserInternal = 1;

		// The level is probed once per instance and then cached. openDB can preset isAccessChecked
		// from aliasTable so that a reconnect to the same server skips probing.
		if( !isAccessChecked ) {

			isInternalAccessUser   = -1;

			// Third party access is checked first and wins over every other level. Any exception
			// it raises is logged, and probing falls through to the trunk, tags and root checks.
			try {

				if ( checkThirdPartyAccess() ) {

					isInternalAccessUser = 4;

				}

			} catch ( SVNException e ) {
				VeBCommonPluginActivator.getDefault().logPluginError(e);
			} catch ( InterruptedException e ) {
				VeBCommonPluginActivator.getDefault().logPluginError(e);
			} catch ( Exception e ) {
				VeBCommonPluginActivator.getDefault().logPluginError(e);
			}

			if ( -1 == isInternalAccessUser ) {
				if ( amiSvnInterface.isFileOnSS( "trunk" + AMISVNInterface.getSVNSeparator() + AMISVN_VEB_CHECK_FILE_NAME ) )
				{
					isUserInternal = 1;
				}
				else
				{
					if ( amiSvnInterface.checkIfAccessible( "tags" ) )
					{
						isUserInternal = 2;
					}
					else
					{
						if( amiSvnInterface.checkIfAccessible("") ) {
							isUserInternal = 3;
						} else {
							// isAccessChecked stays false here, so the next formatted path probes
							// again.
							throw new SVNClientException( "Access Denied." );//raise an exception to indicate invalid login credentials.
						}
					}
				}
				isInternalAccessUser = isUserInternal;
			}

			isAccessChecked = true;
		}
		// Mirrors the level into the shared SrcSafeObject field on every call, including cached
		// ones.
		SrcSafeObject.isInternalAccessUser = isInternalAccessUser;
		return( isInternalAccessUser );

	}

	/**
	 * @param 	(in)	srcSafePath
	 * Description: Check if file is available in source control.
	 * @return	true if file is found otherwise false.
	 */
	public boolean isFileOnSS( String srcSafePath )
	{
		boolean status = false;

        try
        {
        	srcSafePath = formatPathForSVN(srcSafePath);
        	status = amiSvnInterface.isFileOnSS(srcSafePath);
        }
        catch (MalformedURLException e)
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }
        catch (SVNClientException e)
        {
			status = false;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
        }
        catch (ParseException e)
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }

        return (status);
	}

	/**
	 * @param 	(in)	srcSafePath
	 * @param	(in)	label
	 * @param	(in)	comment
	 * @param	(in)	oldLabel
	 * Description: This will create label on filePath provided and place a snapshot of
	 * current tree of that item.
	 * @return	true if the label is set successfully.
	 */
	public boolean internalSetLabel( String srcSafePath, String label, String comment, String oldLabel )
	{
		boolean status = true;
        try
        {
        	// ':' and ';' are refused before any repository call.
        	if ((label.contains(":")) || (label.contains(";"))) {
        		throw new  Exception("The Label should not contain the special characters ':' and ';'.");
        	}
       	 	srcSafePath = formatPathForSVN(srcSafePath);
       	 	status = amiSvnInterface.internalSetLabel(srcSafePath, label, comment, oldLabel);
        }
        catch (MalformedURLException e)
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }
        catch (SVNClientException e)
        {
			status = false;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
        }
        catch ( Exception e )
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }

        if (!status) {
			// Any failure also opens a modal error dialog.
			MessageDialog.openError(null, "Visual eBios" , "Internal error occurred unable to set the label. Contact Administrator for further details" );
        }
       	return (status);
	}

	/**
	 * @param	(in)	srcSafePath
	 * @param	(in)	localPath
	 * Description: Not supported; only records an error message.
	 */
	public void setLocalPath( String srcSafePath, String localPath )
	{
		lastErrorMessage = "The command \"SetLocalSpec\" is not supported in this release.";
	}

	/**
	 * @param	(in)	srcSafePath
	 * Description: Not supported; only records an error message.
	 */
	public void checkInAfterAdd( String srcSafePath )
	{
		lastErrorMessage = "The command \"CheckInAfterAdd\" is not supported in this release.";
	}

	/**
	 * @param	(in)	root
	 * Description: Not supported; only records an error message.
	 */
	public void setSCRoot( String root )
	{
		lastErrorMessage = "The command \"SetSCRoot\" is not supported in this release.";
	}

	/**
	 * Description: Closes the database. Nothing needs to be done.
	 */
	public void closeDB()
	{
	}

	/**
	 * @param 	(in)	rootDir
	 * @param	(in)	fileList
	 * @param	(in)	fileReportOptions
	 * @param	(in)	flags
	 * Description: Get source control report for filtered by fileReportOptions and flags
	 * @return 	sshistoryList the source control history.
	 */
	public Vector<SSHistory> getFileReports( String rootDir, Vector<String> fileList, SSFileReportOptions fileReportOptions, int flags )
	{
		Vector<SSHistory> sshistoryList = new Vector<SSHistory>();
		Vector<SSHistory> ssTempHistoryList;
		for ( String sFile : fileList )
		{
			String sSpec = SrcSafeObject.mergePaths( rootDir, sFile );
			ssTempHistoryList = getHistory(sSpec, fileReportOptions.getHistoryOptionsRecord(), flags);

			if ( null != ssTempHistoryList )
			{
				// The same objects are added, so names set in the loop below show in the result.
				sshistoryList.addAll( ssTempHistoryList );

				for ( SSHistory ssHistory : ssTempHistoryList )
					ssHistory.setItemName(sFile);

				if ( ! fileReportOptions.getKeyword().isEmpty() )
				{
					checkForBugNumber( fileReportOptions.getKeyword(), fileList, ssTempHistoryList, sshistoryList );
				}
				if ( ! fileReportOptions.getFromLabel().isEmpty() )
				{
					checkForLabel( fileReportOptions.getFromLabel(), fileList, ssTempHistoryList, sshistoryList );
				}
			}
		}
		return sshistoryList;
	}

	public Vector<SSHistory> getPatchReports(String rootDir, Vector<String> fileList, SSFileReportOptions fileReportOptions) {
		Vector<SSHistory> sshistoryList = new Vector<SSHistory>();
		Vector<SSHistory> ssTempHistoryList;
		Vector<String> files = new Vector<String>();

		for (String sFile : fileList) {
			String sSpec = SrcSafeObject.mergePaths(rootDir, sFile);
			ssTempHistoryList = getPatchHistory(sSpec, fileReportOptions.getHistoryOptionsRecord());
			if (ssTempHistoryList != null && ssTempHistoryList.size() > 0) {
				sshistoryList.addAll(ssTempHistoryList);

				for (SSHistory ssHistory : ssTempHistoryList) {
					ssHistory.setItemName(sFile);
				}

				if (!fileReportOptions.getKeyword().isEmpty()) {
					checkForBugNumber(fileReportOptions.getKeyword(), fileList, ssTempHistoryList, sshistoryList);
				}

				if (!fileReportOptions.getFromLabel().isEmpty()) {
					checkForLabel(fileReportOptions.getFromLabel(), fileList, ssTempHistoryList, sshistoryList);
				}
			} else {
				// Files without patch history are removed from the caller's fileList. They are
				// collected first so the list is not changed while it is iterated.
				files.add(sFile);
			}
		}

		for (String file : files) {
			fileList.remove(file);
		}

		return sshistoryList;
	}

	void checkForBugNumber( String sBug, Vector<String> fileList, Vector<SSHistory> ssTempHistoryList, Vector<SSHistory> sshistoryList )
	{
		if ( null == sBug || sBug.isEmpty() )
			return;

		SSHistory ssHistory = null;
		for (Iterator<SSHistory> it = ssTempHistoryList.iterator(); it.hasNext(); )
    	{
    		ssHistory = it.next();

    		String comment = ssHistory.getComment();
    		String labelComment = ssHistory.getLabelComment();

    		// An entry is kept only if each of its non-empty fields, comment and label comment,
    		// contains the keyword. Entries with both fields empty are removed.
    		if ( (null == comment || comment.isEmpty()) && (null == labelComment || labelComment.isEmpty()) )
    		{
    			sshistoryList.remove( ssHistory );
    		}
    		else
    		{
    			if ( null != comment && !comment.isEmpty() && !comment.contains( sBug ) )
    			{
    				sshistoryList.remove( ssHistory );
    			}
    			else if ( null != labelComment && !labelComment.isEmpty() && !labelComment.contains( sBug ) )
    			{
    				sshistoryList.remove( ssHistory );
    			}
    		}
    	}
	}

	/**
	 * Removes this file's entries from the result in list order, up to and including the first
	 * whose label equals sLabel, ignoring case. When no label matches, all of this file's entries
	 * are removed.
	 */
	void checkForLabel( String sLabel, Vector<String> fileList, Vector<SSHistory> ssTempHistoryList, Vector<SSHistory> sshistoryList )
	{
		if ( null == sLabel || sLabel.isEmpty() )
			return;

		SSHistory ssHistory = null;
    	for (Iterator<SSHistory> it = ssTempHistoryList.iterator(); it.hasNext(); )
    	{
    		ssHistory = it.next();
    		sshistoryList.remove( ssHistory );

    		if ( null != ssHistory.getLabel() )
    		{
    			if ( 0 == ssHistory.getLabel().compareToIgnoreCase( sLabel ) )
    				break;
    		}
    	}
	}

	/**
	 * @param 	(in)	srcSafePath
	 * @param	(in)	flags
	 * Description: Remove file. Not supported; records an error message.
	 * @return 	always false.
	 */
	public boolean internalRemoveFile( String srcSafePath, int flags )
	{
		lastErrorMessage = "The command \"Remove File\" is not supported in this release.";
		return false;
	}

	/**
	 * Description: Undo check out for the given files.
	 * @param  (in)  srcSafePath
	 * @param  (in)	 localPath
	 * @param  (in)  flags
	 * Returns:  true if the undo check out succeeded, otherwise false.
	 */
	public boolean internalUndoCheckOutFile( String srcSafePath, String localPath, int flags )
	{
		return ( internalUndoCheckOut( createList(srcSafePath), createList(localPath), flags ) );
	}

	/**
	 * Description: Gives the file by version when file is checking in/out multiple number of times.
	 * @param  (in)  srcSafePath
	 * @param  (in)	 localPath
	 * @param  (in)  label
	 * Returns:  true if the file was retrieved, otherwise false.
	 */
	public boolean internalGetByVersion( String srcSafePath, String localPath, String label )
	{
		boolean status = false;

        try
        {
        	srcSafePath = formatPathForSVN( srcSafePath );
        	status = amiSvnInterface.internalGetFile( srcSafePath, localPath, label );
        	SrcSafeUtils.setReadOnly( localPath, true );
        }
        catch (MalformedURLException e)
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }
        catch (SVNClientException e)
        {
			status = false;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
        }
        catch (ParseException e)
        {
			status = false;
			setLastErrorMessage(e.getMessage());
        }
		catch (Exception e)
		{
			status = false;
			setLastErrorMessage(e.getMessage());
		}
        return ( status );
	}

	public boolean connectToServer( String serverName, String userName
          , String password, int canCompress )
	{
		return (false);
	}

	/** Description: Returns flag indicating the file is different or not.
	 * @param  (in) Source safe path
	 * @param  (in) Local path
	 * @param  (in) File label
	 * Returns: Flag indicating the file is different or not.
	 */
	public boolean isFileDifferent( String srcSafePath, String localPath, String label )
	{
		boolean bRes = false;
		// REPREPLACE (0x80) is not REPSKIP (0xC0), so internalGetFile really fetches the file.
		int flags = SSConstants.VSSFLAG_REPREPLACE;
		String sTempFile = SrcSafeUtils.createTempDir();

		if (!(sTempFile == null || sTempFile.isEmpty())) {
			sTempFile = sTempFile + File.separator +"SVNVersion";
			File file = new File(sTempFile);

			if ( file.exists() ) {
				file.setWritable(true);
				file.delete();
			}

			int nVersion = 0;
			try {
				// Only a label that is a plain number in canonical form is fetched by version.
				// "12" qualifies. "012" parses to 12 but differs from "12", so it is fetched
				// through internalGetFile with the label. A null label is treated as 0.
				nVersion = (null == label)?0:Integer.parseInt(label);
			} catch(NumberFormatException exception) {
				nVersion = 0;
				VeBCommonPluginActivator.getDefault().logPluginError(exception);
			}

			if (nVersion != 0) {
				if (String.valueOf(nVersion).equalsIgnoreCase(label)) {
					bRes = internalGetByVersion( srcSafePath, sTempFile, label);
				} else {
					nVersion = 0;
				}
			}

			if (nVersion == 0) {
				bRes = internalGetFile( srcSafePath, sTempFile, flags, label);
			}

			// A failed fetch counts as "different". A failure to create the temporary folder
			// returns false.
			if (!bRes) {
				file.delete();
				return true;
			} else {
				return (SrcSafeUtils.checkIsDifferent(sTempFile, localPath));
			}
		}
		return bRes;
	}

	public boolean createProject(String srcSafePath, String projLocation, String comment)
	{
		boolean status = false;
		try
		{
			srcSafePath = formatPathForSVN( srcSafePath );
			status = amiSvnInterface.createProject( srcSafePath, projLocation, comment );
		}
		catch (SVNClientException e)
		{
			status = false;
			setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, srcSafePath) );
		}
		catch (MalformedURLException e)
		{
			status = false;
			setLastErrorMessage( e.getMessage() );
		}
		catch (ParseException e)
		{
			status = false;
			setLastErrorMessage( e.getMessage() );
		}
		return( status );
	}

	/**
	 * Description: Add file to source control
	 * @param  (in) Source safe path
	 * @param  (in) Item
	 * @param  (in) Local Path
	 * @param  (in) Comment
	 * @param  (in) Flags
	 * @param  (in) Origin
  	 * Returns: true if file add is successful otherwise false.
	 */
	public boolean internalAddFile( String srcSafePath, String item, String localPath, String comment, int flags, String origin, PatchInfo patchinfo )
	{
		if( (null==origin) || (origin.isEmpty()) )
		{
			origin = "(C)AMI" ;
		}

		return( internalAddFile( srcSafePath, createList(item), createList(localPath), comment, flags, createList(origin), patchinfo ) );
	}

	private List<String> createList(String path) {
		List<String> pathList = new ArrayList<String>();
		pathList.add(path);
		return pathList;
	}



	public boolean internalCheckOut(String srcSafePath, String localPath,String comment, int flags)
	{
		List<Integer> flagsList=new ArrayList<Integer>();
		flagsList.add( flags );
		return (internalCheckOut(createList(srcSafePath), createList(localPath), comment, flagsList));
	}

	/**
	 * Description: Checkin file to source control
	 * @param  (in) Source safe path
	 * @param  (in) Local Path
	 * @param  (in) Comment
	 * @param  (in) Flags
	 * @param  (in) Origin
	 * @param  (in) License
	 * @param  (in) Patch information
  	 * Returns: true if file checkin is successful otherwise false.
	 */
	public boolean internalCheckIn( String srcSafePath, String localPath
            , String comment, int flags, String origin, String license, PatchInfo patchinfo)
	{
		if( (null==origin) || (origin.isEmpty()) )
		{
			origin = "(C)AMI" ;
		}

		return( internalCheckIn( createList(srcSafePath), createList(localPath), comment, flags, createList(origin), createList(license), patchinfo) );
	}

	/**
	 * Returns the repository path with the case the repository already uses. Example: the parent
	 * folder of "/trunk/A/b.c" is "/trunk/A". For additions, each parent folder is checked once
	 * per batch. An empty folder cannot clash and skips the check, and the cache is locked and
	 * synchronised only on the first visit.
	 */
	private String checkFileForCase( String srcSafePath, String localPath, boolean isAddOperation ) throws Exception
	{
		HashMap<String, String> filePathMap = null;
		String sSrcDirPath = srcSafePath;
		if (sSrcDirPath.endsWith(AMISVNInterface.getSVNSeparator()))
			sSrcDirPath = sSrcDirPath.substring( 0, sSrcDirPath.lastIndexOf(AMISVNInterface.getSVNSeparator()) );

		if (sSrcDirPath.lastIndexOf(AMISVNInterface.getSVNSeparator()) != -1 )
			sSrcDirPath = sSrcDirPath.substring( 0, sSrcDirPath.lastIndexOf(AMISVNInterface.getSVNSeparator()) );

		if ( isAddOperation ) {
			if (publishPathList == null) {
				publishPathList = new HashMap<>();
			}
			// The shared flag lets other code start a new batch. The per-folder results are
			// forgotten and the flag is consumed.
			if (SrcSafeObject.clearPublishPathList) {
				publishPathList.clear();
				SrcSafeObject.clearPublishPathList = false;
			}

			if (!publishPathList.containsKey( sSrcDirPath )) {
				if (amiSvnInterface.isEmpty(sSrcDirPath)) {
					publishPathList.put( sSrcDirPath, true );
					return srcSafePath;
				} else {
					publishPathList.put( sSrcDirPath, false );
				}
				amiSvnInterface.lockAndSynchronizeCache( sSrcDirPath, SVNRevision.HEAD );
			} else if (publishPathList.get( sSrcDirPath )) {
				return srcSafePath;
			}
		} else {
			amiSvnInterface.lockAndSynchronizeCache( sSrcDirPath, SVNRevision.HEAD );
		}

		// Component files (".cif" and ".inf") also have every file they list checked, but only the
		// component file's own path is returned.
		if (srcSafePath.toLowerCase().endsWith(".cif")) {
			filePathMap = CommonUtils.collectVeBComponentFilesPath(localPath);
		} else if (srcSafePath.toLowerCase().endsWith(".inf")) {
			filePathMap = CommonUtils.collectDSCComponentFilesPath(localPath);
		} else {
			return amiSvnInterface.checkFileForCaseDifference(srcSafePath, localPath, isAddOperation);
		}
		
		srcSafePath = amiSvnInterface.checkFileForCaseDifference( srcSafePath, localPath, isAddOperation );
		Iterator<Map.Entry<String, String>> iter = filePathMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, String> filePath = iter.next();
			amiSvnInterface.checkFileForCaseDifference( formatPathForSVN( filePath.getKey() ), filePath.getValue(), isAddOperation );
		}
		return srcSafePath;
	}

	/**
	 * Description: Add file to source control
	 * @param  (in) Source safe path
	 * @param  (in) Item
	 * @param  (in) Local Path
	 * @param  (in) Comment
	 * @param  (in) Flags
	 * @param  (in) Origin
  	 * Returns: To add new file to repository
	 */
	public boolean internalAddFile( String srcSafePath, List<String> itemList, List<String> localPathList, String comment, int flags, List<String> originList, PatchInfo patchinfo )
	{
		boolean status = true;

		// A trailing separator is added before formatting. The item paths below are then built
		// from the formatted folder.
		if (!srcSafePath.endsWith(AMISVNInterface.getSVNSeparator()))
		{
			//add a trail '/'
			srcSafePath += AMISVNInterface.getSVNSeparator();
		}

		try
		{
    		srcSafePath = formatPathForSVN(srcSafePath);
    		int index = 0;
    		for (String name : itemList) {
    			if (name.endsWith(AMISVNInterface.getSVNSeparator())) {
    				name = name.substring(0, name.lastIndexOf(AMISVNInterface.getSVNSeparator()));
    			}
    			// The test is on the folder, not the item, so either every item gets the case
    			// check or none does. Index only advances inside this branch.
    			if (!srcSafePath.contains("Patches")) {
	    			// itemList and localPathList are changed in place. If the folder formats to
	    			// "/trunk/A" and the repository holds "/trunk/A/B.c" for "b.c", the item
	    			// becomes "B.c" and the local ".../b.c" becomes ".../B.c".
	    			String filePath = srcSafePath + AMISVNInterface.getSVNSeparator() + name;
	    			String srcPath = checkFileForCase( filePath, localPathList.get(index), true);
	    			String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
	    			String localPath = localPathList.get(index);
	    			localPathList.set(index, localPath.substring(0, localPath.lastIndexOf(File.separator) + 1) + fileName);
	    			itemList.set(index++, srcPath.substring(srcSafePath.length() + 1) );
    			}
    		}
    		amiSvnInterface.internalAddFile(srcSafePath, itemList, localPathList, comment, originList, patchinfo);

    		// Renamed items are removed from the current patch's file list by a case-insensitive
    		// suffix match. This keeps them out of the patch.
    		if (!amiSvnInterface.fileRenamed.isEmpty() && patchinfo!=null) {
    			List<FileModificationInfo> fileList = patchinfo.getCurrentPatchIterator().getFileModInfo();

    			for (String paths : amiSvnInterface.fileRenamed) {
    				for (String subPath : itemList) {
    					if (paths.endsWith(subPath) && fileList!=null) {
							//Remove items from fileList
							Iterator<FileModificationInfo> iterator = fileList.iterator();
							while (iterator.hasNext()) {
								FileModificationInfo fInfo = iterator.next();
								if (fInfo.getFilePath().toLowerCase().endsWith(subPath.toLowerCase())) {
									iterator.remove();
								}
							}
        				}
        			}
    			}
    			setFileRenamedList(amiSvnInterface.fileRenamed);
    		}
		}
		catch (MalformedURLException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (SVNClientException e)
		{
			status = false;

			// Errors in the AMISVN format take precedence over the fixed-text matches below.
			if ( amiSvnInterface.checkAMISVNErrorFormat( e.getMessage() ) ) {
				setLastErrorMessage( amiSvnInterface.getSVNErrorMessage() );
			} else if (e.getMessage().contains( "Server sent unexpected return value")){
				setLastErrorMessage("File is already locked by some other user");
			} else if (e.getMessage().contains(FILE_ALREADY_EXISTS)) {
				setLastErrorMessage(FILE_ALREADY_EXISTS);
			} else {
				setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, srcSafePath) );
			}
		}
		catch (ParseException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (Exception e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}

		if (status) {
			for (String localPath : localPathList) {
				SrcSafeUtils.setReadOnly( localPath, true );
			}
		}

		// Always reset, even on failure, so a rename seen here does not carry into the next add.
		amiSvnInterface.setFileRenamed(false);
		return( status );
	}

	public boolean internalCheckIn( List<String> srcSafePathList, List<String> localPathList, String comment, int flags, List<String> originList, List<String> licenseList, PatchInfo patchInfo )
	{
		boolean status = true;
        int index = 0;

        // This must run before the loop below rewrites srcSafePathList with formatted paths,
        // because the patch info is matched against the paths as given.
        List<FileModificationInfo> checkInFileInfo = getFileInfoList(patchInfo, srcSafePathList);
		try
		{
			for (String ssPath : srcSafePathList) {
				ssPath = formatPathForSVN( ssPath);
		    	srcSafePathList.set( index, ssPath );
		    	index++;
    		}
			amiSvnInterface.internalCheckIn( srcSafePathList, localPathList, comment, flags, originList, patchInfo, licenseList, checkInFileInfo );
		}
		catch (MalformedURLException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (SVNClientException e)
		{
			status = false;

			if ( amiSvnInterface.checkAMISVNErrorFormat( e.getMessage() ) ) {
				setLastErrorMessage( amiSvnInterface.getSVNErrorMessage() );
			} else if (e.getMessage().contains( "Unable to check-in the file")){
				setLastErrorMessage(e.getMessage());
			}
			else if (e.getMessage().contains( "Server sent unexpected return value")){
				setLastErrorMessage("File is already locked by some other user");
			} else {
				setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, "") );
			}
		}
		catch (ParseException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (Exception e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}

		if (status)
		{
			for (String localPath : localPathList) {
				// When bit 0x20000 of flags is set the local files stay writable; otherwise they
				// become read-only.
				if ( (flags & SSConstants.VSSFLAG_KEEPYES) == SSConstants.VSSFLAG_KEEPYES )
				{
					SrcSafeUtils.setReadOnly( localPath, false );
				}
				else
				{
					SrcSafeUtils.setReadOnly( localPath, true );
				}
			}
		}
		return (status);
	}

	/**
	 * Walks the patch file entries in order and advances through srcSafePathList only on a match.
	 * The two lists are therefore expected to share the same order. A non-matching entry is
	 * skipped. A path ending in ".patch" never matches. Returns an empty list when there is no
	 * patch info.
	 */
	private List<FileModificationInfo> getFileInfoList(PatchInfo patchInfo, List<String> srcSafePathList) {
		List<FileModificationInfo> fileInfoList = null;
		List<FileModificationInfo> checkInFileInfo = new ArrayList<FileModificationInfo>();
        int index = 0;

        if ( null != patchInfo && null != patchInfo.getCurrentPatchIterator() ) {
	        PatchIterator patchIterator = patchInfo.getCurrentPatchIterator();
	        fileInfoList = patchIterator.getFileModInfo();
        }

        if (null != fileInfoList && !fileInfoList.isEmpty()) {

        	for (FileModificationInfo fileInfo : fileInfoList) {
        		if (index >= srcSafePathList.size()) {
        			break;
        		}
        		String ssPath = srcSafePathList.get( index );
        		if (!ssPath.endsWith(".patch") && fileInfo.getFilePath().equalsIgnoreCase(ssPath)) {
        			checkInFileInfo.add(fileInfo);
    				index++;
        		}
    		}
        	return checkInFileInfo;
        } else {
        	return checkInFileInfo;
        }

	}

	/**
	 * Children go first because File.delete does not remove a non-empty directory.
	 */
	public void deleteFile(File[] files)
	{
		if (files != null)
		{
			for (int i = 0; i < files.length; i++)
			{
				File delfile = files[i];
				if (delfile.isFile())
				{
					delfile.delete();
				}
				else if (delfile.isDirectory())
				{
					deleteFile(delfile.listFiles());
					delfile.delete();
				}

			}
		}
	}

	//Update Zip file
	public boolean generatePatchZipFile( String publisPath, HashMap<String, PatchIterator> patchMap, boolean isExportLocal, String localPath )
	{
		boolean status 			    = true;
		String patchFolderLocation 	= null;

		try {
			PatchInfo patchInfo = new PatchInfo();
			String ssPath = "";

			for (Map.Entry<String, PatchIterator> entry : patchMap.entrySet()) {
				PatchIterator patchIterator = entry.getValue();
				String fileName = "";
				List<FileModificationInfo> fileModInfo = null;
				if (null != patchIterator) {
					String patchID = patchIterator.getPatchID();
					fileModInfo = patchIterator.getFileModInfo();
					if (!patchIterator.isSecPatch()) {
						// Non security patches are stored per sequence. Patch "P1" with sequence 3
						// uses folder "P1.3" and archive "P1.3.7z" beside it.
						patchID = patchID + "." + patchIterator.getSequenceNumber();
					}
					fileName = patchID + ".7z";

					if (isExportLocal) {
						patchFolderLocation = localPath;
					} else {
						patchFolderLocation = SrcSafeUtils.createTempDir();
					}

					//Create Folder
					String zipFileLocation = patchFolderLocation + File.separator + patchID;
					File folder = new File(zipFileLocation);
					if (!folder.exists()) {
						folder.mkdirs();
					}

					if (null != fileModInfo && !fileModInfo.isEmpty()) {
						for (FileModificationInfo fileMod : fileModInfo) {
							String orgVersion = fileMod.getOrgVersion();
							String modVersion = fileMod.getModVersion();
							String filePath   = fileMod.getFilePath();
							filePath = formatPathForSVN( filePath );

							if (fileMod.isNewlyAddedFile()) {
								try {
									String filename = filePath.substring( filePath.lastIndexOf( AMISVNInterface.getSVNSeparator() ) + 1 );
									// A newly added file that cannot be fetched is logged and left
									// out. The remaining files still go into the archive.
									amiSvnInterface.internalGetFile( filePath, zipFileLocation + File.separator + filename, modVersion );
								} catch (Exception e) {
									VeBCorePluginActivator.getDefault().logPluginError( e );
								}
							} else {
								amiSvnInterface.generatePatchZipFile( patchID, orgVersion, modVersion, filePath, zipFileLocation );
							}
							// The archive is rewritten after every file, so after the last file it
							// holds the whole folder.
							do7ZipforPatch( zipFileLocation );
						}


						if (!isExportLocal) {
							ssPath = patchInfo.getPatchPath( publisPath, patchIterator.getPatchID() );
							// Uploaded only when not exporting locally. The null origin falls back
							// to "(C)AMI".
							if (!internalAddFile( ssPath, fileName, patchFolderLocation + File.separator + fileName, "", 0, null, null )) {
								status = false;
							}
						}
					}
				}
			}

			// Remove the intermediate patch folders, keeping only the archives
			if (isExportLocal) {
				for (Map.Entry<String, PatchIterator> entry : patchMap.entrySet()) {
					PatchIterator patchIterator = entry.getValue();
					String patchID = patchIterator.getPatchID();
					if (!patchIterator.isSecPatch()) {
						patchID = patchID + "." + patchIterator.getSequenceNumber();
					}
					String folderPath = localPath + File.separator + patchID;
					File patchFolder = new File(folderPath);
					if (patchFolder.exists()) {
						if (patchFolder.listFiles() != null) {
							File[] dFile = patchFolder.listFiles();
							deleteFile(dFile);
						}
						patchFolder.delete();
					}
				}
			}
		} catch (IOException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
			status = false;
		} catch (SVNClientException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
			status = false;
		} catch (ParseException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
			status = false;
		}
		return status;
	}

	/**
	 * Only the direct children of the folder are archived. Each file is read whole into memory,
	 * and its size is cast to int.
	 */
	private void do7ZipforPatch( String patchFolderLocation ) throws IOException {
		SevenZOutputFile sevenZOutput = new SevenZOutputFile(new File(patchFolderLocation + ".7z"));
        FileInputStream fileInputStream = null;
        File patchFolder = new File(patchFolderLocation);
        for (File inputfile : patchFolder.listFiles()) {
	        SevenZArchiveEntry entry = sevenZOutput.createArchiveEntry(inputfile, inputfile.getName());
			sevenZOutput.putArchiveEntry(entry);
			byte[] bytes = new byte[(int)inputfile.length()];
			fileInputStream = new FileInputStream(inputfile);
			fileInputStream.read(bytes);
			sevenZOutput.write(bytes);
			sevenZOutput.closeArchiveEntry();
			fileInputStream.close();
        }
        sevenZOutput.finish();
        sevenZOutput.close();
	}
	public boolean internalCheckOut( List<String> srcSafePathList, List<String> localPathList, String comment, List<Integer> flagList )
	{
		boolean status = true;
		int index = 0;

		try
		{
			for (String ssPath : srcSafePathList) {
				ssPath = formatPathForSVN( ssPath);
		    	srcSafePathList.set( index, ssPath );
		    	index++;
    		}
			amiSvnInterface.internalCheckOut( srcSafePathList, localPathList, comment, flagList );
		}
		catch (MalformedURLException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (SVNClientException e)
		{
			status = false;

			if ( amiSvnInterface.checkAMISVNErrorFormat( e.getMessage() ) ) {
				setLastErrorMessage( amiSvnInterface.getSVNErrorMessage() );
			} else if (e.getMessage().contains( "locked by" )) {
				setLastErrorMessage( e.getMessage() );
			} else {
				setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, "") );
			}
		}
		catch (ParseException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (Exception e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}

		if (status)
		{
			for (String localPath : localPathList) {
				SrcSafeUtils.setReadOnly( localPath, false );
			}
		}
		return (status);
	}

	/** Description: Scan the files for viruses provided file path
	 * @param  (in) files path
	 * Returns: exit code of the virus scan tool, 0 if the tool was not run.
	 */
	public int scanForViruses( List<String> nameList )
	{
		int retVal = 0;
		String toolName = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlVirusToolName");

		// The list file holds one path per line. It is written even when no scan runs and is
		// always deleted at the end.
		File file = new File(SrcSafeUtils.createTempDir() + File.separator + "fileList.txt");
		Process scanFroViruses = null;
		try {
			if (file.exists()) {
				file.delete();
				file.createNewFile();
			}
			FileWriter fw = new FileWriter(file, true);
			if (nameList != null) {
				for (String fullPath : nameList) {
					fw.write(fullPath);
					fw.write("\n");
				}
			}
			fw.close();
		} catch (IOException e) {
			setLastErrorMessage( e.getMessage() );
		}
		String toolArgs = toolName + " " + file.getPath();
		int separatorIndex = toolName.lastIndexOf(File.separator);
		File wrkDir = (separatorIndex >= 0) ? new File(toolName.substring(0, separatorIndex)) : null;

		try {
			// The tool runs only on Windows, with the preference on and a tool name set. It runs
			// in the tool's own folder, and the call blocks until it exits.
			if ((  System.getProperty("os.name").indexOf("Windows") != -1 ) && ( SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan") )
					&& ( null != toolName ) && ( !toolName.isEmpty() ) )
			{
				scanFroViruses = Runtime.getRuntime().exec("cmd /c " + toolArgs, null, wrkDir);
				scanFroViruses.waitFor();
				retVal = scanFroViruses.exitValue();
			}
		} catch (InterruptedException e) {
			setLastErrorMessage(e.getMessage());
		} catch (IOException e) {
			setLastErrorMessage(e.getMessage());
		}
		file.delete();
		return retVal;
	}

	public boolean internalUndoCheckOut( List<String> srcSafePathList, List<String> localPathList, int flags )
	{
		boolean status = true;
		int index = 0;
		try
		{
    		for (String ssPath : srcSafePathList) {
    			ssPath = formatPathForSVN( ssPath);
		    	srcSafePathList.set( index, ssPath );
		    	index++;
    		}
    		amiSvnInterface.internalUndoCheckout( srcSafePathList, localPathList, flags );
		}
		catch (MalformedURLException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (SVNClientException e)
		{
			status = false;

			if ( amiSvnInterface.checkAMISVNErrorFormat( e.getMessage() ) ) {
				setLastErrorMessage( amiSvnInterface.getSVNErrorMessage() );
			} else if (e.getMessage().contains("Server sent unexpected return value")){
				setLastErrorMessage("File is already locked by some other user");
			} else {
				setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, "") );
			}
		}
		catch (ParseException e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}
		catch (Exception e)
		{
			status = false;
			lastErrorMessage = e.getMessage();
		}

		if (status) {
			for (String localPath : localPathList) {
				SrcSafeUtils.setReadOnly( localPath, true );
			}
		}
		return (status);
	}

	/**
	 * Description: Function to check for Mirror DataBase for SVN
	 * @return always true.
	 */
	public boolean hasMirrorSupport()
	{
		return true;
	}

	/**
	 * Description: Function to check for Mirror DataBase for SVN
	 * @return true if the repository from which the files are checked out is mirrored one.
	 */
	public boolean isMirrorDataBase()
	{
		return isMirror;
	}

	/**
	 * Description: Function to set for Mirror DataBase flag for SVN
	 * @return void.
	 */
	public void setIsMirrorDataBase( boolean isMirror )
	{
		this.isMirror=isMirror;
	}

	/**
	 * @param	(in)	srcSafePath
	 * @param	(in)	localPath
	 * @param	(in)	label
	 * Description: Finds the renamed file original name
	 * @return   returns the original name of renamed file.
	 */
	public String getFileRenamed(String srcSafePath,String localPath, String label)
	{
		String orgFileName = "";
		String ssPath = "";
		try {
			ssPath = formatPathForSVN(srcSafePath) ;
			orgFileName = amiSvnInterface.getFileRenamed(ssPath,localPath,label);
		} catch (Exception e) {
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, ssPath));

			if ( SSCmdTarget.isLogFileCase ) {
				amiSvnInterface.checkandlogFileRename(ssPath, localPath);
			}
		}
		if( (null!=orgFileName) && (!(orgFileName.isEmpty()) ))
		{
			// Only the last path component of the original name is returned.
			orgFileName=orgFileName.substring(orgFileName.lastIndexOf(AMISVNInterface.getSVNSeparator())+1);
		}
		return orgFileName;
	}

	/**
	 * @param (in) Source safe path
	 * @param (in) Local path
	 * @param (in) New file name
	 * @param (in) Existing file name
	 * Description: Source safe implementation for Rename file
	 * @return true:rename is success, false: rename is not success.
	 */
	public boolean internalRenameFile( String srcSafePath, String localPath, String newFileName,String fileNameExists)
	{
		boolean status = true;
		Object selectedObj= CommonUtils.getSelectedObject();
		try {
			String ssPath= formatPathForSVN(srcSafePath);
			amiSvnInterface.internalRenameFile(ssPath,localPath, newFileName,fileNameExists);
			// With a project selected, the component is not reloaded after a successful rename. A
			// failed rename still reloads it.
			if (selectedObj instanceof VeBProject) {
				return status;
			}
		} catch (Exception e) {
			status = false;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, srcSafePath));
		}
		/* Reload the file in the local DB */
		CommonUtils.loadComponent(localPath, newFileName,fileNameExists);
		return status;
	}

	public boolean internalQuickProjectDownload(String srcSafePath, String localPath, String label) {
		boolean status = false;
		if ((srcSafePath.length() > 0)
				&& ((srcSafePath.charAt(0) == '/') || (srcSafePath.charAt(0) == '$'))) {
			srcSafePath = srcSafePath.substring(1);
		}
		
		// These two methods bypass formatPathForSVN, so they neither need an open database nor use
		// the access level. "(INT)" labels go under trunk and all others under tags. "$/Proj/a.c"
		// with label "5.0" becomes "/tags//Proj/a.c" before formatSlashInPath.
		if (label.startsWith("(INT)")) {
			if (!srcSafePath.contains("trunk")) {
				srcSafePath = "/trunk/" + srcSafePath;
			}

		} else if (!srcSafePath.contains("tags")) {
			srcSafePath = "/tags/" + srcSafePath;
		}
		
		srcSafePath = amiSvnInterface.formatSlashInPath( srcSafePath );
		try {
			status = amiSvnInterface.internalGetFile(srcSafePath, localPath, label);
		} catch (Exception e) {
			status = false;
			VeBCommonPluginActivator.getDefault().logPluginError( e );
		}
		return status;
	}

	/**
	 * Description: Function to acheive quick access to resource files on SVN
	 * @return true: if file is present in SVN Server, false:if not present
	 */
	public boolean isCacheFileOnSS(String srcSafePath, String label) {
		if ((srcSafePath.length() > 0)
				&& ((srcSafePath.charAt(0) == '/') || (srcSafePath.charAt(0) == '$'))) {
			srcSafePath = srcSafePath.substring(1);
		}

		if (label.startsWith("(INT)")) {
			if (!srcSafePath.contains("trunk")) {
				srcSafePath = "/trunk/" + srcSafePath;
			}

		} else if (!srcSafePath.contains("tags")) {
			srcSafePath = "/tags/" + srcSafePath;
		}

		srcSafePath = amiSvnInterface.formatSlashInPath( srcSafePath );
			 return (amiSvnInterface.isFileOnSS(srcSafePath));
	}

	/**
	 * Builds listFolder from the alias file, one path per line. The key "$/" holds the top
	 * folders, and each "$/a/b/" key holds the children of that folder. With separator "/", the
	 * line "$/trunk/Board/Chip/x.c" yields {"$/":[Board], "$/Board/":[Chip],
	 * "$/Board/Chip/":[x.c]}. AMI_THIRD_PARTY_TRUNK is set to "trunk".
	 */
	public boolean checkThirdPartyAccess() throws SVNException, InterruptedException, Exception {
		boolean result = false;
		if ( listFolder==null ) {
			listFolder = new HashMap<>();
		}
		String tempLocation= amiSvnInterface.getAliasFilePath();

		BufferedReader br = null;
		try {
			// The map is cleared before reading, so a missing or unreadable file leaves it empty
			// and the method returns false.
			listFolder.clear();
			if (tempLocation != null && !tempLocation.isEmpty()) {
				br = new BufferedReader(new FileReader( tempLocation ));
				String sCurrentLine;
				while ((sCurrentLine = br.readLine()) != null) {
					if (sCurrentLine.startsWith(getSCRoot())) {
						sCurrentLine = sCurrentLine.substring(2);
					} else if (sCurrentLine.startsWith( AMISVNInterface.getSVNSeparator() )) {
						sCurrentLine = sCurrentLine.substring(1);
					}

					// The access folder is global. When lines disagree, the last line beginning
					// with "tags" or "trunk" decides it.
					if (sCurrentLine.startsWith( "tags" )) {
						sCurrentLine = sCurrentLine.substring("tags".length());
						AMI_THIRD_PARTY_TRUNK = "tags";
					} else if (sCurrentLine.startsWith( "trunk") ) {
						sCurrentLine = sCurrentLine.substring("trunk".length());
						AMI_THIRD_PARTY_TRUNK = "trunk";
					}

					if (sCurrentLine.startsWith( AMISVNInterface.getSVNSeparator() )) {
						sCurrentLine = sCurrentLine.substring(1);
					}

					if (!sCurrentLine.isEmpty()) {
						String[] path = sCurrentLine.split( AMISVNInterface.getSVNSeparator() );
						if (!listFolder.containsKey(getSCRoot())) {
							listFolder.put(getSCRoot(), new Vector<String>());
						}

						if (!listFolder.get(getSCRoot()).contains(path[0])) {
							listFolder.get(getSCRoot()).add(path[0]);
						}
						String sPath = getSCRoot() + path[0] + AMISVNInterface.getSVNSeparator();

						for (int index = 1; index < (path.length); index++) {
							if (listFolder.containsKey(sPath)) {
								if (!listFolder.get(sPath).contains(path[index])) {
									listFolder.get(sPath).add(path[index]);
								}
							} else {
								listFolder.put(sPath, new Vector<String>());
								listFolder.get(sPath).add(path[index]);
							}
							sPath = sPath + path[index] + AMISVNInterface.getSVNSeparator();
						}
					}
				}
				if ( br != null ) {
					br.close();
				}
				result= true;
			}
			// Set even when no file was read, carrying whatever folder an earlier call left.
			SrcSafeObject.isTagAccess = AMI_THIRD_PARTY_TRUNK;
		} catch (IOException e) {
			VeBCommonPluginActivator.getDefault().logPluginError( e );
			return false;
		}

		// Returns true only when the file was read and gave at least one folder.
		if (listFolder.isEmpty()) {
			result = false;
		}

		return result;
	}

	public Vector<SSFileDescriptor> getSSFromList(String path) {
		// Keys in listFolder end with a separator, so the path is given one before lookup. Returns
		// null when the folder is not a key.
		if (!path.endsWith( AMISVNInterface.getSVNSeparator() )) {
			path +=  AMISVNInterface.getSVNSeparator();
		}

		Vector<SSFileDescriptor> ssFileList = null;
		if (listFolder != null && !listFolder.isEmpty() && listFolder.containsKey( path )) {
			ssFileList = new Vector<SSFileDescriptor>();

			for (String sPath : listFolder.get( path )) {
				SSFileDescriptor s = new SSFileDescriptor( sPath );
				// Listed entries are built only from the alias file, with a fixed status of 8. No
				// repository lookup is made.
				s.setSSStatus( SSConstants.SS_ITEM_TYPE_PROJTYPE );
				ssFileList.add( s );
			}
		}
		return ssFileList;
	}

	/**
	 * Walks up from rPath and stops at the first component listed under its parent. Being inside
	 * any listed folder is enough. Example: "$/Board/Other/" fails at "$/Board/" (only Chip
	 * listed), then succeeds because "Board" is listed under "$/". The root itself gives false.
	 */
	public boolean checkSSFromList(String rPath) {
		boolean status = true;
		if (rPath.equals( getSCRoot() )) {
			status = false;
		}

		while (!rPath.equals( getSCRoot() ) && !rPath.isEmpty()) {
			if (rPath.endsWith( AMISVNInterface.getSVNSeparator() )) {
				rPath = rPath.substring( 0, rPath.lastIndexOf( AMISVNInterface.getSVNSeparator() ) );
			}
			int index = rPath.lastIndexOf(AMISVNInterface.getSVNSeparator()) + 1;
			String subPath = rPath.substring( index );
			rPath = rPath.substring( 0, index );
			Vector<String> list = listFolder.get( rPath );
			if (list != null && list.contains( subPath )) {
				status = true;
				break;
			} else {
				status = false;
			}
		}
		return status;
	}

	/**
	 * @param srcSafePathList
	 * @param label
	 * @return
	 * Description: Function to read COO data from SS while opening the database.
	 */
	public HashMap<String, String> loadCOO(List<String> srcSafePathList, String label) {

		try {
			List<String> ssPathList = new ArrayList<String>();
			for(String ssPath : srcSafePathList) {
				ssPathList.add(formatPathForSVN(ssPath));
			}
			// The original paths are passed along with the formatted ones. loadCOO(String) looks
			// the result up by the path as given.
			return amiSvnInterface.loadCOO(srcSafePathList, ssPathList, label);
		} catch (SVNClientException e) {
			setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage(e, "") );
		} catch (MalformedURLException e) {
			setLastErrorMessage(e.getMessage());
		} catch (ParseException e) {
			setLastErrorMessage(e.getMessage());
		} catch (Exception e) {
			setLastErrorMessage(e.getMessage());
		}
		return null;
	}

	/**
	 * @param (in) 	srcSafePath
	 * @param (in) 	label
	 * @return
	 * Description: Returns COO data of the specified Patch File, required for Pack Source Files at the specified location.
	 */
	public String loadCOO(String srcSafePath, String label) {
		HashMap<String, String> cooMap =  loadCOO(createList(srcSafePath), label);
		if (cooMap != null) {
			return cooMap.get(srcSafePath);
		} return null;
	}
	/**
	 *
	 * @param isCOOSupport to set COO supported or not
	 */

	public void setCOOSupport(boolean isCOOSupport) {
		amiSvnInterface.setCOOSupport(isCOOSupport);
	}

	public boolean editPropertyKey(String srcSafePath, String propertyKey, String propertyValue, Long revisionNumber) {
		boolean status = true;
		try {
			srcSafePath = formatPathForSVN(srcSafePath);
			amiSvnInterface.editPropertyKey(srcSafePath, propertyKey, propertyValue, revisionNumber);
		} catch (MalformedURLException e) {
			status = false;
			setLastErrorMessage(e.getMessage());
		} catch (SVNClientException e) {
			status = false;
			setLastErrorMessage(amiSvnInterface.handleSVNErrorMessage(e, ""));
		} catch (ParseException e) {
			status = false;
			setLastErrorMessage(e.getMessage());
		} catch (Exception e) {
			status = false;
			setLastErrorMessage(e.getMessage());
		}
		return status;
	}

	public HashMap<String,HashMap<String,Long> > pullPatchID( String srcSafePath, String ver1, String ver2, boolean skipPublish ) {
		try {
			srcSafePath = formatPathForSVN( srcSafePath );
			return (amiSvnInterface.pullPatchID( srcSafePath, ver1, ver2, skipPublish ));
		} catch (MalformedURLException e) {
			setLastErrorMessage( e.getMessage() );
		} catch (SVNClientException e) {
			setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage( e, "" ) );
		} catch (ParseException e) {
			setLastErrorMessage( e.getMessage() );
		} catch (Exception e) {
			setLastErrorMessage( e.getMessage() );
		}
		return null;
	}

	/**
	 * Description: Function returns whether the SS supports patches or not.
	 * @return true
	 */
	@Override
	public boolean hasPatchSupport() {
		return true;
	}

	/**
	 * Description: Function to return patch file into respective folders along with patch data.
	 * @param (in)	srcSafePath
	 * @param (in)   orginalVersion
	 * @param (in)   modifiedVersion
	 * 
	 * @return the file object with patch information
	 */
	public File getPatchOutput( String srcSafePath, String orginalVersion, String modifiedVersion ) {
		File outputFile = null;
		try {
			srcSafePath = formatPathForSVN( srcSafePath );
			outputFile = amiSvnInterface.getPatchOutput(srcSafePath, orginalVersion, modifiedVersion);
		} catch (MalformedURLException e) {
			setLastErrorMessage( e.getMessage() );
		} catch (SVNClientException e) {
			setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage( e, "" ) );
		} catch (ParseException e) {
			setLastErrorMessage( e.getMessage() );
		}
		return outputFile;
	}

	/**
	 * Description: Get the current master file name for given srcSafePath 
	 * @param (in)   srcSafePath
	 * 
	 * Retuns: If master file exists then it returns the current master file name otherwise creates master file  
	 */
	public String getMasterFileName( String srcSafePath ) {
		String path = null;
		try {
			srcSafePath = formatPathForSVN( srcSafePath );
			path=amiSvnInterface.getProperty(srcSafePath, "PATCH_FILE");
			// Without a PATCH_FILE property the folder is created if missing and a first master
			// file, "Master_001.xml", is made.
			if (null==path) {
				if (!(isFileOnSS( srcSafePath ))) {
					if ( !createProject(srcSafePath, "", "")) {
						VeBLogger.getInstance().log( "\n" + getLastErrorMessage() );
					}
				}
				path = updateCurrentMasterFile( srcSafePath, null );
			}
		} catch (MalformedURLException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (SVNClientException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (ParseException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		return path;
	}

	/**
	 * Description: Update the master file with latest sequence number in properties window for given srcSafePath 
	 * @param (in)   srcSafePath
	 * @param (in)   masterPath
	 * 
	 * Retuns: the name of the newly created master file, or null on failure
	 */
	public String updateCurrentMasterFile( String srcSafePath, String masterPath ) {
		String NewMasterPath = null;
		try {
			srcSafePath = formatPathForSVN( srcSafePath );
			int sequenceNumber = 1;
			if (null!=masterPath) {
				// The sequence is the text between the first '_' and the first '.'.
				// "Master_007.xml" gives 8 and "Master_008.xml". 999 gives "Master_1000.xml",
				// since %03d is only a minimum width. A non-numeric part throws
				// NumberFormatException to the caller.
				String num = masterPath.substring( masterPath.indexOf('_')+1, masterPath.indexOf('.') );
				sequenceNumber = Integer.valueOf( num );
				sequenceNumber = (sequenceNumber+1);
			}
			String sequen = String.format( "%03d", sequenceNumber );;
			String fileName = "Master_"+sequen+".xml";
			String localPath = SrcSafeUtils.createTempDir()+ File.separator + fileName;
			PatchInfo patchinfo = new  PatchInfo();
			patchinfo.setPatchFilePath( localPath );
			patchinfo.writePatchFile();
			
			// A name is returned only when both the upload and the PATCH_FILE property update
			// succeed.
			if (internalAddFile( srcSafePath, fileName, localPath, "", 0, null, null ) && amiSvnInterface.setProperty( srcSafePath, "PATCH_FILE",  fileName )) {
				NewMasterPath = fileName;
			}
		} catch (MalformedURLException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (SVNClientException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (ParseException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (ParserConfigurationException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (TransformerException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		return NewMasterPath;
	}
	
	public boolean updateSecurityProperty( String srcPath, String value ) {
		boolean isSuccess = true;
		// Normalises the number, so "007" is stored as "7". Non-numeric text throws
		// NumberFormatException before any repository call.
		value = (Integer.valueOf( value ).toString());
		try {
			srcPath = formatPathForSVN( srcPath );
			isSuccess = amiSvnInterface.setProperty(srcPath, "SEC_ID", value);
		} catch (MalformedURLException e) {
			isSuccess = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (SVNClientException e) {
			isSuccess = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (ParseException e) {
			isSuccess = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		return isSuccess;
	}

	public String getSecurityProperty(String srcPath) {
		String secID = null;
		try {
			srcPath=formatPathForSVN( srcPath );
			secID = amiSvnInterface.getProperty( srcPath, "SEC_ID" );
			// A missing SEC_ID property reads as "50001". Errors return null.
			if (secID==null) {
				secID = "50001";
			}
		} catch (MalformedURLException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		} catch (SVNClientException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		} catch (ParseException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		}
		return secID;
	}

	public String getInfoFilePathAndRevisionNumber() {
		try {
			return amiSvnInterface.getInfoFilePath();
		} catch (SVNException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		} catch (InterruptedException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		}
		return "";
	}

	public String getAmiURL() {
		String amiurl= amiSvnInterface.getAMIUrl();
		if (amiurl==null || amiurl.trim().isEmpty()) {
			amiurl="http://www.vendor.example";
		}
		return amiurl;
	}

	public String getCacheLocation( String srcSafePath ) {
		try {
			srcSafePath = formatPathForSVN( srcSafePath );
		} catch (MalformedURLException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		} catch (SVNClientException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		} catch (ParseException e) {
			VeBCorePluginActivator.getDefault().logPluginError( e );
		} finally {
			srcSafePath= amiSvnInterface.getCacheLocation(srcSafePath);
		}
		return srcSafePath;
		
	}
	public ArrayList<String> getFileRenamedList() {
		return fileRenamedList;
	}
	public void setFileRenamedList(ArrayList<String> fileRenamedList) {
		this.fileRenamedList = fileRenamedList;
	}

	@Override
	public String getLicenseTypeInfo(String srcSafePath)
	{
		try {
			srcSafePath = formatPathForSVN(srcSafePath);
			return amiSvnInterface.loadLicense(srcSafePath);
		} catch (MalformedURLException e) {
			setLastErrorMessage(e.getMessage());
		} catch (ParseException e) {
			setLastErrorMessage(e.getMessage());
		} catch (Exception e) {
			setLastErrorMessage( amiSvnInterface.handleSVNErrorMessage( e, "" ) );
		}
		return null;
	}
}
