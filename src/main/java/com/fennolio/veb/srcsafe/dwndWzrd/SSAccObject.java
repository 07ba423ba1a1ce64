package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSDatabase;
import com.fennolio.veb.srcsafe.core.helper.SSItem;
import com.fennolio.veb.srcsafe.core.helper.SSItemException;
import com.fennolio.veb.srcsafe.core.helper.SSItems;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.File;

/**
 * A FileAccObject implementation which supports download of files under SS.
 */
public class SSAccObject extends FileAccObject {
	private String ssBase; 
	private String ssLabel; 
	private SSDatabase ssDb;
	private SSItem searchItem;	
	private int itemType;
	private SSItem currItem;
	private String tmpRoot;
		
	
	/**
	 * C'tor
	 *
	 * @param base The name of the srcsafe.ini file.
	 * @param path The srcsafe project path
	 * @param label The label
	 */
	
	public SSAccObject(String base, String path, String label)
	{
		ssBase  = base;
		ssLabel = label;
		tmpRoot = SrcSafeUtils.createTempDir();
		setRoot(path);
	}

	/**
	 * Return the path in ss
	 *
	 */
	
	@Override
	public String getName() 
	{
		return this.getSSPath();
	}
	
	/**
	 * Return the label
	 *
	 */
	
	public String getSSLabel()
	{		
		return ssLabel; 
	}
	
	/**
	 * Returns the current root prefix.
	 */	

	public String getSSPath()
	{
		return super.getRoot();		
	}
	
	/**
	 * Returns true if the root folder under this acc object is valid.
	 */	
	
	public boolean isValid()  throws SSItemException
	{
		boolean isValid = false;
		boolean isExc = false;
		boolean doTry = true;
		
		if( getSSPath() == null || getSSDbPath() == null ) return isValid;
		
		String ssPath = getSSPath();
		
		if( ssPath.equalsIgnoreCase("$") )
			ssPath = ssPath + "/";
		
		while(doTry)
		{
			try {
		    	SSDatabase ssDb  = null; 
		    	
		    	ssDb = getSSDB();
		    	
		    	if( ssDb != null ) {
		    		if( ssPath.indexOf(".") != -1 )
		    		{
		    			CommonSSCommander commander = ssDb.getCommander();
		    			if( commander != null    		
		    					&& SrcSafeObject.checkandSetCommanderState( false, commander, ssDb.getName()) ) {
		    				try {
		    					if( SSSession.roboVeb
		    							&& null != commander.getLastErrorMessage() ) {
		    						VeBLogger.getInstance().log( commander.getLastErrorMessage()+"\n");
		    					}
		    					
		    					itemType = ssDb.getCommander().getSSItemType(ssPath); 
		    				}
		    				catch( Exception e ) {
		    					if( SrcSafeObject.checkandSetCommanderState( true, commander, ssDb.getName())) {
		    						VeBCorePluginActivator.getDefault().logPluginError(e);
		    						itemType = ssDb.getCommander().getSSItemType(ssPath);
		    					}
		    				}
		    			}
		    			else if( commander == null )
		    				throw new SSItemException();
		    			
			     		if( 8 != itemType ) 
			     		{    		    
				    		currItem = ssDb.getSSItem(ssPath,false);
				    		if( File.separator.equalsIgnoreCase("\\"))
				    			ssPath = ssPath.replace("/", File.separator);	
				    		else
				    			ssPath = ssPath.replace("\\", File.separator);	
				    		String folderPath = ssPath.substring(0,ssPath.lastIndexOf(File.separator));
				    		setRoot(folderPath);
			     		}
			    		else	
			    			setRoot(ssPath);
		    		}
		    		else
		    		{
		    			itemType = 0;
		    			setRoot(ssPath);		    			
		    		}		    			
		    	}
			    isValid= true;
		    	doTry = false;
			 }	
			 catch( SSItemException sie ) {
				doTry = false;
				 throw sie;
			 }
			 catch( Exception e ) {	
				setErrMsg(e.getMessage());
				if(!isExc ) {
					isExc = true;
					
					String errorMsg = e.getMessage();
				 	String rscTimeoutMsg = SrcSafeObject.NON_SOCKET_ISSUE;
				 	String rscTimeoutMsg1 = SrcSafeObject.CONNECTION_ABORTED;
				 
					// re-establish connection on socket problems, then retry once
					if( errorMsg != null 
							&& !errorMsg.isEmpty()
						 	&& (errorMsg.contains(rscTimeoutMsg ) 
						 			|| errorMsg.contains(rscTimeoutMsg1))) {		
						VeBLogger.getInstance().log("Retrying connection to \""+getSSDbPath()+"\": ");
						
						try {
					    	ssDb = getSSDB(); 
					    	
					    	if( ssDb != null ) {
								SSSession ss = SSSession.getInstance();
								
								ss.openDB(getSSDbPath(), true, true, true);
					    	}					    	
						} catch( Exception ie ) {
							VeBLogger.getInstance().log("Error: "+ie.getMessage());
							setErrMsg(ie.getMessage());
							doTry = false;
						}						
					}
				} else
					doTry = false;
			}
		}
			
		
		return isValid;		
	}

	/**
	 * Returns the path of the ss.ini file.
	 */
    public String getSSDbPath()
    {
    	return ssBase;
    }

    /**
     * Returns true if the current item is known to be a file.
     */
    @Override
    public boolean isFile()
    {
    	if( currItem != null )
    		return true;
    	else
    		return false;
    }

    /**
     * Returns the item name.
     */
    @Override
    public String getItemName()
    {
    	SSItem ssItemObj = null;
    	try
    	{
    		if( currItem != null)
    			ssItemObj = currItem;
    		else {
		    	SSDatabase ssDb  = getSSDB(); 
		    	ssItemObj = ssDb.getSSItem(getSSPath(), false);
		    	if( getSSLabel() != null && !getSSLabel().isEmpty() )
		    		ssItemObj = ssItemObj.getLabel(getSSLabel());
    		}
    	}
    	catch (Exception e)
    	{    	    
    		VeBLogger.getInstance().log(e.getMessage());
    		setErrMsg(e.getMessage());
    	}    	
    	return ssItemObj != null ? ssItemObj.getName() : null;
    }

    /**
     * Returns SSDatabase object. It is going to stay until final cleanup.
     */
	public SSDatabase getSSDB() throws Exception
	{
		if( ssDb == null )
		{
			SSSession ss = SSSession.getInstance();
			boolean isIDE =	SSSession.roboVeb;
			try
			{
				ssDb = ss.openDB(ssBase, false, !isIDE, true);
			}
			catch( Exception e )
			{
				if( e instanceof SSItemException )
				{
					SSItemException ex = (SSItemException)e;
					throw ex;
				}				
				throw e;
			}
			if( ssDb != null )
				ss.deleteConnection(ssBase, ssDb.getCommander(), false);
		}
    	return ssDb;
	}
    
    /**
     * Gets the file in question. 
	 * @param path The item path relative to the root.
	 * @param localSpec The local destination file.
	 * @param failOvr Whether to compare with an existing local file
	 *        instead of downloading over it.
	 *  
     *  @return 0 means success, 1 means the existing local file is the same,
     *        	3 means the existing local file is different, 2 means failure
     */
	@Override
	public int getFile(String path, String localSpec, boolean failOvr)
	{
		int result = 2;
		try
		{
	    	SSDatabase ssDb  = getSSDB();
	    	String sSpec = SrcSafeObject.mergePaths(getSSPath(), path);
	    	SSItem vssItem = ssDb.getSSItem(sSpec, false);
	    	if( getSSLabel() != null && !getSSLabel().isEmpty() )
	    		vssItem = vssItem.getLabel(getSSLabel());
	
			if( failOvr )
			{
				File file = new File(localSpec);
				if( file.exists() )
				{
					result = (vssItem.getIsDifferent(localSpec))
								? 3 : 1;
					return result;
				}
			}
			vssItem.get(localSpec, 18048);
			result = 0;
		}
		catch( Exception e )
		{			
			VeBLogger.getInstance().log("\tFailed - Error:"+e.getMessage());
			setErrMsg(e.getMessage());
		}
	    return result;
	}	

	/**
	 * Returns the file name of the downloaded file.
	 * @param fileName relative path.
	 * @return temp name is success, null otherwise.	
	 */
	
	@Override
	public String openFile( String fileName )
	{
		String tmpName = null;
		String initialPath = "";
		String modifiedPath = "";
		
		try
		{			
			String path = fileName;
	    	SSDatabase ssDb  = getSSDB();
	    	SSItem vssItem ;
	    	if( searchItem != null 
	    			&& path.equalsIgnoreCase(searchItem.getSpec()) 
		    		&& ( getSSLabel() == null || getSSLabel().isEmpty() )) {
	    		vssItem = searchItem;
	    	} else {
		    	vssItem = ssDb.getSSItem(path, false);
		    	if( getSSLabel() != null && !getSSLabel().isEmpty() )
		    		vssItem = vssItem.getLabel(getSSLabel());
	    	}
			initialPath = vssItem.getSpec();
	    	String spec = getTempPath(fileName);
			vssItem.get(spec, 18048);
			modifiedPath = vssItem.getSpec();
			if( !initialPath.equalsIgnoreCase(modifiedPath) )
			{
				String modFileName = modifiedPath.substring(modifiedPath.lastIndexOf("/")+1);
				String folder = spec.substring(0, spec.lastIndexOf(File.separator)+1);
				folder = folder+modFileName;
				spec = folder;
			}
			tmpName = spec;
		}
		catch( Exception e )
		{			
			VeBLogger.getInstance().log("Failed - Error:"+e.getMessage()+"\n");
			setErrMsg(e.getMessage());
		}
		return tmpName;
	}
	
	/**
	 * Returns the temporary path assigned for fileName
	 *
	 */
	
	@Override
	public String getTempPath(String name)
	{
		String spec = name.replace("$", "");
		spec = tmpRoot+spec;
		spec = CoreUtils.formatSlashInPath(spec);
		return spec;
	}
	
	/**
	 * Standard way of reporting ss access errors. 
	 *
	 */
	public String ssErrorReport()
	{
		VeBLogger.getInstance().log("Error accessing SS. Operation Aborted");
		return null;
	}
	
	/**
	 * Search within the SS item at the level of the current item.
	 * @param mask mask to be used to search for items.
	 * @param searchAgent Callback object which implements the search.
	 *
	 * @return Would be non-null to indicate a resulting value from search; 
	 * Else search is aborted. 
	 */
	   
	@Override
	public String search(String mask, SearchAgent searchAgent)
	{
		String res = null;
		if( tmpRoot == null || tmpRoot.trim().length() == 0) 		
		{
			VeBLogger.getInstance().log("Error accessing SS: Temporary directory is not available.\n");		
			return ssErrorReport();

		}		

		try
		{
			if( currItem != null )
			{
				searchItem = currItem;
				res = searchAgent.onFound(searchItem.getName(), this );
				searchItem = null;
				return res;
			}
			
			SearchSSParams prms = new SearchSSParams( searchAgent, this, mask );
			
			
	    	SSDatabase ssDb  = getSSDB();
	    	
	    	SSItem vssItem = ssDb.getSSItem(getSSPath(), false);
	    	
	    	if( getSSLabel() != null && !getSSLabel().isEmpty() )
	    		vssItem = vssItem.getLabel(getSSLabel());
	    	res = searchInSS(vssItem, "", prms);
			searchItem = null;
		}
		catch( Exception e )
		{
			VeBLogger.getInstance().log(e.getMessage());
			setErrMsg(e.getMessage());
			res = null;
		}
		
		return res;
	}
	
	public String searchInSS(SSItem ssItem, String path, SearchSSParams params) throws Exception
	{
    	int piCount = 0;
    	String res = "true";
    	SSItems vssItems = null;
    	if( ssItem.getType() == 1 )
    	{
    		res = fireOnFile( ssItem, path, params );
    	}
    	else
    	{
    		vssItems = ssItem.getItems(params.mask, 65535);
    		if( vssItems != null )
    		{
    			piCount = vssItems.getCount();
		    	for( int i = 0; i < piCount && res != null; i++ )
		    	{	    	
		    		SSItem vssItemChld = vssItems.getItem(i);
		    		String s = path;
		    		s = s + vssItemChld.getName();
		    		if( vssItemChld.getType() == 1 )
		    		{
		    			res = fireOnFile( vssItemChld, s, params );
		    		}
		    		else
		    		{	    		
		    			s = s + "/"; 
		    			res = searchInSS(vssItemChld, s, params);
		    		}
		    	}
    		}
    	}
		return res;
	}
	
	public String fireOnFile( SSItem  ssItem, String path, SearchSSParams params )
	{
		String res = null;
		
		String scType = SrcSafeObject.determineAlias(this.ssBase);
		
		if( isInMask( params.mask, ssItem.getName()) )
		{
			params.accObject.searchItem = ssItem;
			res = params.agent.onFound(path, params.accObject);
			params.accObject.searchItem = null;
		}
		else if( scType.startsWith("PVCS") || scType.startsWith("CC") )
		{
			res = "";
		}
		return res;
	}
	
	public boolean isInMask(String mask, String name)
	{
		if(name.length() > mask.length() && (name.endsWith(mask) || name.endsWith(mask.toUpperCase()))) {
				return true;
		}
		return false;
	}
	
    /**
	 * Return the parameters for anything that is showing to the user, such as the SS home path.
	 *    Example: "SS: c:\\vssdb\\srcsafe.ini;$/;ISE;"
	 * @param file the device specified path.
     */
	@Override
	public String getParams(String file)
	{
		String ssPath;
		
		if( file != null && file.trim().length() != 0 ) {			
			String slashedFile = file.replace( "\\", "/");
			int index = slashedFile.lastIndexOf("/");
			ssPath = file.substring(0, index);					
		} else 
			ssPath = getSSPath();
		
	 	String ssFullPath = createSSAccParams(getSSDbPath(), ssPath, getSSLabel());
		return ssFullPath;
	}
	
	/**
	 * Returns the temporary root assigned for this item.
	 *
	 */

	@Override
	public String getTmpRoot()
	{
		return tmpRoot;
	}
	
	/**
	 * Release the resources held.
	 *
	 */

	@Override
	public void release()
	{		
		ssBase = null;
		ssLabel = null;
		ssDb = null;
	    searchItem = null;
		currItem = null;
		tmpRoot = null;
	}	
	
	public class SearchSSParams {
		SearchAgent agent;
		SSAccObject accObject;
		String mask;

		SearchSSParams(SearchAgent agent, SSAccObject accObject, String mask)
		{
			this.agent = agent;
			this.accObject = accObject;
		    this.mask = mask;
		}
	}

	public String createSSAccParams(String ssBase, String ssPath, String label)
    {
       	String ssFullPath = "";
       	
    	if( ssPath != null && ssPath.trim().length() > 0
    			&& ssBase != null && ssBase.trim().length() > 0) {
    		if(ssLabel != null && ssLabel.trim().length() > 0) {
    			ssFullPath = "SS: "+ssBase+';'+ssPath+";"+ssLabel;					        		
    		}
    		else {
    			ssFullPath = "SS: "+ssBase+';'+ssPath+';';					        	
    		}	
    	}
    	
    	return ssFullPath;
    }

	public SSItem getCurrItem() {
		return currItem;
	}
}
