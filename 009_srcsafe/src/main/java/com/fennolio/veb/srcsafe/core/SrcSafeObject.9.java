package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.PswrdCashRec;
import com.fennolio.veb.srcsafe.core.helper.SSDatabase;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.ui.PullAssociatedPatchesListDialog;
import com.fennolio.veb.srcsafe.pms.ui.PullPatchesLabelSelectionDialog;
import com.fennolio.veb.srcsafe.ui.SSWarningDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SrcSafeObject 
{	
	private CommonSSCommander comSSCmd;
	private SSDatabase ssDatabase;	
	private String ssDBPath;
	private String  wrkDir;
	private String ssProjPath;
	private String ssUser = "";
	private String ssPassword = "";

	private static SrcSafeObject SSObj;	
	private boolean isApplyToAll;
	private VeBProject vebProject;
	private VeBComponent vebComponent;
	private Shell shell;
	private boolean status;		
	public static int isInternalAccessUser;
	public static String isTagAccess = "";
	public String AMISVN_INTERNAL_TRUNK = "trunk";
	private boolean bRetry = false;
	public static int commanderType = -1;
	String selectedObj;
	String tempselectObj;
	boolean bCOOSupport=false;
	private Map<String, Vector<AddToSSRec>> mapComponentVsFiles = null;
	private SSWarningDialog dlg = new SSWarningDialog(null);
	private String refName;
	private int returnCode;
	
	/**
	 * The resolved alias is read as "<prefix>:<server>", and only the part after the first colon
	 * is used. commanderType is set only when the alias resolves. Flag 0 means the master
	 * database, and only that case is logged.
	 */
	public static boolean connectWithServer(String aliasName, CommonSSCommander commander, int flag, boolean isMirror)
	{
		boolean status = true;
		String server = determineAlias(aliasName + ";" + flag);
		if(server != null && !server.isEmpty())
		{
			server = server.substring(server.indexOf(":") + 1);
			commanderType = flag;
			String user = "";
			String password = "";
			// Cached credentials are only used when running as RoboVeB
			if(SSSession.roboVeb)
			{
				PswrdCashRec cshPwd = SSSession.getInstance().getPswrdCashRec(aliasName);
				if(cshPwd != null)
				{
					user = cshPwd.getUser();
					// A blank cached password is passed on as an empty string.
					if(cshPwd.getPassword() != null && cshPwd.getPassword().trim().length() > 0)
					{
						password = cshPwd.getPassword();
					}
				}
			}
			if(commander.openDB(aliasName, user, password, server))
			{
				commander.setIsMirrorDataBase(isMirror);
			}
			else
			{
				VeBLogger.getInstance().log(commander.getLastErrorMessage());
				status = false;
			}
		}
		else if(flag == 0)
		{
			VeBLogger.getInstance().log("Master Database is not registered for Alias " + aliasName + ".\n");
			status = false;
		}
		else
		{
			status = false;
		}
		return status;
	}
	
	public void setComponentRefName(String refName)
	{
		this.refName = refName;
	}
	
	/**
	 * Returns true at once when the path already exists. Otherwise it finds the deepest parent
	 * that exists and creates the rest under it. For example, "$/A/B/C" with only "$/A" present
	 * gives parent "$/A" and remainder "/B/C".
	 */
	public boolean checkAndCreateProject(String srcPath)
	{
		String tmp = srcPath;
		tmp = CoreUtils.formatSlashInPath(tmp);
		srcPath = tmp;
		if(tmp.endsWith(File.separator))
		{
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		if(!isItemOnSS(tmp, true))
		{
			// Walk up to the deepest parent that already exists on the server
			do
			{
				int posB = tmp.indexOf(File.separator);
				int posE = tmp.lastIndexOf(File.separator);
				// Stops when one separator or none is left; with no separator both indexes are -1
				// and are equal.
				if(posB < posE)
				{
					tmp = tmp.substring(0, posE);
				}
				else if(posB == posE)
				{
					break;
				}
			} while(!isItemOnSS(tmp, true));
			srcPath = srcPath.replace(tmp, "");
			String sctype = SSObj.getSCType(null);
			if((sctype.equalsIgnoreCase("PVCS") || sctype.equalsIgnoreCase("CC"))
					&& (tmp.length() == 0 || tmp.charAt(0) != '$'))
			{
				tmp = SSObj.getSCRoot() + tmp;
			}
			if(!createProject(tmp, srcPath))
			{
				return false;
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Resolves each file's server spec, asks the server for country-of-origin data and writes it
	 * to a CSV file or into cooList. Returns false if that writing step fails. Cancelling always
	 * throws InterruptedException, but when cooList is given the user is first asked to confirm
	 * and can undo the cancel.
	 */
	public boolean	createCOOFile(Vector<AddToSSRec> filesList, String label, String compName,  IProgressMonitor monitor, boolean isConnected, HashMap<String, String> cooList ) throws InterruptedException, Exception
    {
		SSCmdTarget.getInstance().changePath(filesList, wrkDir);
		
		String spec="";	
		if(monitor.isCanceled() && cooList != null )
		{
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run(){
					if (!MessageDialog.openConfirm(SSCmdTarget.getInstance().getWindow().getShell(), "Visual eBIOS", "Generating COO report is not yet completed. Cancelling at this point will result an incomplete result.\n Are you sure you want to cancel?"))
						monitor.setCanceled(false);
				}
			});
		}		
		if(monitor.isCanceled())
			throw new InterruptedException("");
		Vector<String> specList = new Vector<String>();
		HashMap<String, String > copyrightInfo = null;
		HashMap<String, String > latestCopyrightInfo = null;
		for(AddToSSRec addToSSRec : filesList )
		{			
			spec = mergePaths(this.ssProjPath, addToSSRec.getName());	  		  		   
			specList.add(spec);
			monitor.subTask("\tFile - "+addToSSRec.getName());	   
			VeBLogger.getInstance().log("\n\t\t " +addToSSRec.getName());
		}  
	
		// First lookup uses the label. Files with no labelled entry are looked up again with an
		// empty label, but only when a label was given; otherwise that second call would just
		// repeat the first.
		if(isConnected)
		{				
			copyrightInfo = comSSCmd.loadCOO(specList, label);
		 
			Vector<String> remainingFiles = checkCOOEmpty(specList,copyrightInfo);	
			if(remainingFiles != null && !remainingFiles.isEmpty() && label != null && !label.isEmpty())
			{
				 latestCopyrightInfo = comSSCmd.loadCOO(remainingFiles, "");				
			}				
				
		}
		else 
		{
			VeBLogger.getInstance().log("\nUnable to Connect to the DataBase..\n");
		}				
		status = createFile(compName,specList,copyrightInfo, latestCopyrightInfo, cooList); 
		if(status)
		{
			VeBLogger.getInstance().log("..Done\n");
		}
		else
		{
			VeBLogger.getInstance().log("\n Error in COO Report generation.\n");	
		}
		return  status;
	 }
	private Vector<String> checkCOOEmpty(Vector<String> specList, HashMap<String, String> copyrightInfo)
	{
		// A null or empty result means no file was found, so the same vector is returned rather
		// than a copy.
		if(copyrightInfo == null || copyrightInfo.isEmpty())
			return specList;
		Vector<String> remainingFiles = new Vector<String>();
		for(String  path : specList)
		{
			if(!copyrightInfo.containsKey(path))
			{
				remainingFiles.add(path);
			}
		}

		return remainingFiles;
	
	}
    /**
     * With cooList null, rows "component,path,coo" are appended to COOFile_<tempselectObj>.csv in
     * the project location, so running twice adds rows to the existing file. With cooList given,
     * the same pairs go into the map and nothing is written.
     */
    public boolean createFile(String vebComp, Vector<String> speclist, HashMap<String,  String> copyrightInfo , HashMap<String, String > latestCopyrightInfo, HashMap<String, String> cooList)
    {  
        BufferedWriter bufferedWriter =null;
        vebProject = CommonUtils.getActiveProject();         
         File cooFile = new File(vebProject.getProjLocation()+"COOFile_"+tempselectObj+".csv");
         try 
        {		
        	 if(cooList == null)
        	 {
		    	 cooFile.createNewFile();		                
		         FileWriter fileWriter =new FileWriter(cooFile,true);
		         bufferedWriter=new BufferedWriter(fileWriter);
        	 }
	     
	         for(String spec : speclist )
	         {
	        	// Priority is labelled data, then latest data, then this placeholder.
	        	String coo = "To be manually filled";
        		if(copyrightInfo != null && copyrightInfo.containsKey(spec))
        		{
	        		coo = copyrightInfo.get(spec);
	        	}
        		else if(latestCopyrightInfo != null && latestCopyrightInfo.containsKey(spec))
        		{
        			coo =latestCopyrightInfo.get(spec);
        		}
        	
	            // Paths are made relative to ssProjPath, e.g. "$/Proj/Src/a.c" with ssProjPath
	            // "$/Proj" becomes "Src/a.c" once the leading separator is stripped.
	            if(ssProjPath != null && !ssProjPath.isEmpty()  )
	            {
		            spec = CoreUtils.formatSlashInPath(spec);
		            if(!spec.contains(CoreUtils.formatSlashInPath(ssProjPath)))
		            {
		            	spec = BaseVeBComponent.getRelativePath(ssProjPath,spec);
		            }
		            else
		            {
		            	spec = spec.replace(CoreUtils.formatSlashInPath(ssProjPath), "");
		            }
					if(spec.startsWith(File.separator))
						spec = spec.substring(1);
	            }
	            if(cooList != null)
	            {
	            	cooList.put(spec, coo);
	            }
	            else
	            {
		            bufferedWriter.write(vebComp);
		        	bufferedWriter.append(',');     
		            bufferedWriter.write(spec);        	
		        	bufferedWriter.append(',');
		        	bufferedWriter.write(coo);
		        	bufferedWriter.append("\n");		
	        	}
	        }
	        if(cooList == null)	
	        {
	        	bufferedWriter.flush();
	        	bufferedWriter.close();  
	        }
            
    	} 
	    catch (IOException e) 
	    {
			VeBLogger.getInstance().log("\nUnable to generate the COO file report. Maybe the file is been used by someother process."+
									"\nPlease close the file and try it again.\n");
		    VeBCorePluginActivator.getDefault().logPluginError(e);
		    return false;
		}		
        return true;
    }
	public String validateCOOReportFileName()
	{
		// Keeps only word characters, e.g. "My Comp-1" becomes "MyComp1". The result is stored
		// because createFile builds the file name from tempselectObj.
		tempselectObj = selectedObj;
		tempselectObj = tempselectObj.replaceAll("[^\\w]", "");
		tempselectObj = tempselectObj.replaceAll("[\\s]", "");
		return tempselectObj; 
	}
	public boolean getbCOOSupport()
	{
		return bCOOSupport;
	}
	public void setComponentList(Map<String, Vector<AddToSSRec>> mapComponentVsFiles)
	{
		this.mapComponentVsFiles = mapComponentVsFiles;
	}
	public Map<String, Vector<AddToSSRec>> getComponentList()
	{
		return mapComponentVsFiles;
	}
	
	/**
	 * Rebuilds nameList so ordinary files come first, then the last .cif, then the last .veb. Any
	 * earlier .cif or .veb is put back in its original position and goes to check-in. Ordinary
	 * files whose server path lies outside the current project path are dropped from nameList.
	 */
	public void moveCifLastInFilesList(Vector<AddToSSRec> nameList, Vector<AddToSSRec> tempCheckinList,Vector<AddToSSRec> tempAddList, Vector<AddToSSRec> overriddenFileList)
	{
	
		AddToSSRec ssRecCIF = null;
		AddToSSRec ssRecPrj = null;
		String temp = "";
		Vector<String > fileNameList = new Vector<String>();
		Vector<AddToSSRec> tempNameList = new Vector<AddToSSRec>();
		if(nameList != null)
		{
			for (AddToSSRec addToSSRec : nameList)
			{
			
				String originalPath = addToSSRec.getFullPath();
				String fileName = originalPath.substring(originalPath.lastIndexOf( File.separator)+1);	
				String isOverriden = CommonUtils.checkIsOverriden(originalPath);
				// Only overridden files with status 8 are collected.
				if(!isOverriden.equalsIgnoreCase(originalPath) && addToSSRec.getSSStatus() == 8)
				{
					overriddenFileList.add(addToSSRec);
					fileNameList.add(fileName);
				}
				temp = addToSSRec.getName();
				if(temp.trim().toLowerCase().endsWith(".veb"))
				{
					if (ssRecPrj != null)
					{
						tempCheckinList.add(ssRecPrj);
						tempNameList.add(ssRecPrj);                
					}	 
					ssRecPrj = addToSSRec;
				}   	      
				else if(temp.trim().toLowerCase().endsWith(".cif"))
				{
					if (ssRecCIF!= null)
					{
						tempCheckinList.add(ssRecCIF);
						tempNameList.add(ssRecCIF);   
					}	
					ssRecCIF = addToSSRec;
				}
				else if(addToSSRec.getSSProjPath() == null ||  addToSSRec.getSSProjPath().startsWith(SSObj.getSSProjPath()))
				{
					
					int ssStatus = addToSSRec.getSSStatus();
					// Status 0 or 1 means the file is not yet on the server, so it is added rather
					// than checked in.
					if(ssStatus == 1 ||
							ssStatus == 0)
					{
						tempAddList.add(addToSSRec);
					}
					else
					{
						tempCheckinList.add(addToSSRec);
					} 	
					tempNameList.add(addToSSRec);
				}
			}
        
			if(ssRecCIF!= null)
			{
				int ssStatus = ssRecCIF.getSSStatus();
				if(ssStatus == 1 ||
						ssStatus == 0)
				{
					tempAddList.add(ssRecCIF);
				}
				else
				{
					tempCheckinList.add(ssRecCIF);
				} 	   
				tempNameList.add(ssRecCIF);
			}
			// The .veb file always goes to check-in, whatever its status.
			if(ssRecPrj != null)
			{
				tempCheckinList.add(ssRecPrj);				
				tempNameList.add(ssRecPrj);
			}
			nameList.removeAllElements();
			nameList.addAll(tempNameList);	
		
		}
		
	}

	/**
	 * Write access is granted for access levels 1 and 3, and for level 4 only when the tag access
	 * is the internal trunk (case-insensitive).
	 */
	public boolean isWriteAccess(final boolean printLog)
	{
		if(isInternalAccessUser != 1 &&  
		   isInternalAccessUser !=  3 &&
		  (isInternalAccessUser !=  4 ||
		  	!isTagAccess.equalsIgnoreCase(AMISVN_INTERNAL_TRUNK)))
		{
			if(printLog)
			{
				VeBLogger.getInstance().log("\nAccess denied, couldn't perform change working path for the specified user");
			}
			return false;
		}
		return true;
	}
	
	public void publishPatches(String srcSafePath,String oldLabel, String newLabel, boolean isFetchLabelsFromSS, String localPath, boolean isExportToOrgMod)
	{
	
		try
		{
			PullAssociatedPatchesListDialog patchDlg = null;
			PullPatchesLabelSelectionDialog patchSelectionDlg = null;
			boolean status = true;
			
				// The database is opened lazily with the stored credentials on first use.
				if(comSSCmd == null)
				{	
					ssDatabase.open(ssDBPath, ssUser, ssPassword, false);
					comSSCmd = ssDatabase.getCommander();
				}
				
				setSSProjPath(srcSafePath);
				// Mode 100 is export to a local path and 110 is export to the original module. The
				// 110 mode, set below, overrides both 50 and 100.
				int displayMode = 50; //Publish
	         	if (localPath != null && !localPath.isEmpty())
	         	{
	         		displayMode = 100;
	         		patchSelectionDlg = new PullPatchesLabelSelectionDialog(shell, srcSafePath,displayMode);
	         		patchSelectionDlg.open();
	         		// Return code 1 from the label dialog stops before the patch list is shown.
	         		if(patchSelectionDlg.getReturnCode() == 1)
	         		{
	       	    		status = false;
	         		}
	         	}
	         	else
	         	{
		         	// With no local path, labels are supplied directly in the order new, old.
		         	PullPatchesLabelSelectionDialog.labels = 
		         	new String[]{ newLabel, oldLabel};      
		         		
	         	}
	         	
	         	if(isExportToOrgMod )   
	         	{
	         		displayMode = 110;
	         	}
         		if(status)
         		{
	         		patchDlg = new PullAssociatedPatchesListDialog(getShell(),PullPatchesLabelSelectionDialog.labels, this, displayMode, localPath);
		        	patchDlg.setIsFetchLabelsFromSS(isFetchLabelsFromSS);
		        	patchDlg.create();
		         	if(patchDlg.getIsPatchPresent())
		         		patchDlg.open();
					else
					{
						MessageDialog.openWarning(null, "VisualeBIOS", "No Internal Patch found.");
					}
        		}
         		
		   }
	        catch(Exception exp)
	        {
	        	VeBCorePluginActivator.getDefault().logPluginError(exp);
	        	if (localPath != null && !localPath.isEmpty())
		        {
	        		VeBLogger.getInstance().log("\n Error occurred during Export Patch.\n");
	        	}
	        	else if(isExportToOrgMod )
	        	{
	        		VeBLogger.getInstance().log("\nError occured during Export to Org Mod\n");
	        	}
	        	else 
	        	{
			    	VeBLogger.getInstance().log("\n Error occurred during Publish Patch.\n");
			    }
	     
		  }
		
	}

	public void setProperty(HashMap<String,  Long> srcSafePathMap, String patchID)
	{
		if(comSSCmd == null)
		{	
			try 
			{
				ssDatabase.open(ssDBPath, ssUser, ssPassword, false);
				comSSCmd = ssDatabase.getCommander();
			} catch (Exception e) 
			{
				VeBLogger.getInstance().log(e.getMessage());
			}
		}
		for (Map.Entry<String,Long>  entry : srcSafePathMap.entrySet())
		{	
			// Each path is tagged with "<patchID>;Published" at the revision stored in the map.
			comSSCmd.editPropertyKey(entry.getKey(), PatchManager.PATCH, patchID+";Published" , entry.getValue());
	
 		}	

	}
	
	/**
	 * Returns an empty string whenever the database cannot be opened or the query throws.
	 */
	public String getInfoFilePathAndRevisionNumber()
	{
		try
		{
			if(comSSCmd == null)
			{		
				try
				{
					ssDatabase.open(ssDBPath, ssUser, ssPassword, false);
					comSSCmd = ssDatabase.getCommander();
				}
				catch(Exception ex)
				{
					VeBCorePluginActivator.getDefault().logPluginError(ex);
					return "";				
				}
			}
			if(comSSCmd == null)
				return "";
			return comSSCmd.getInfoFilePathAndRevisionNumber();
		}
		catch(Exception exp)
		{
			VeBCorePluginActivator.getDefault().logPluginError(exp);
		}
		return "";
	}
	/**
	 * Returns false if the user answers with code 1 for any .cif file. The loop still goes on, and
	 * files marked for stripping are stripped even then.
	 */
	private boolean checkforDependentCIFFiles(Vector<AddToSSRec> nameList )
	{
		boolean isProceed = true;
		Vector<AddToSSRec> cifFilesList = new Vector<AddToSSRec>();
		for(final AddToSSRec cifFile : nameList)
		{		
			
			if(cifFile.getName().endsWith(".cif"))
			{
				if(hasDependencyExpression(cifFile))
				{				
					// With apply-to-all set, no dialog is shown and the previous returnCode is
					// reused for this file.
					if(!dlg.isApplyToAll)
					{
						Display.getDefault().syncExec(new Runnable(){
							String message = cifFile.getName() + " defines dependency information which  will break backward compatibility."
									+ "If you proceed customers using older incompatible VeB must use RoboVeB to download the component and project. "
									+ "\n\nDo you want to still proceed with checking-in the dependency information?"
									+ "\n[Yes]The file will be checked in"
									+ "\n[No]The dependencies will be removed and the file will be checked in";
							@Override
							public void run() {
								dlg.setIsComponentDependency(true);
								dlg.setMessage(message);
								dlg.open();
								returnCode = dlg.getReturnCode();
							}						
						});
					}
					// 2: strip the dependencies before check-in, 1: cancel
					if (returnCode == 2)
					{
						if(!cifFilesList.contains(cifFile))
							cifFilesList.add(cifFile);
					}
					else if(returnCode == 1)
					{
						isProceed = false;
					}
				}
			}		
		}
		if(cifFilesList.size() > 0)
			removeDependency(cifFilesList);
		return isProceed;
		
	}
	/**
	 * True only when the local component declares dependencies and the server copy, fetched to a
	 * temp directory, declares none. That is, the check-in would introduce dependencies. If
	 * loading the fetched copy throws, the empty component counts as having none.
	 */
	private boolean hasDependencyExpression(AddToSSRec cifFile)
	{
		boolean status = false;
		VeBComponent vebComp = CommonUtils.getActiveProject().findComponentByPath(cifFile.getFullPath());
		if(vebComp != null)
		{
			if(vebComp.getIncompatibleDependencies().size() > 0
			||vebComp.getMandatoryDependencies().size() > 0	
			||vebComp.getOptionalDependencies().size() > 0)
			{	
				String fileName = cifFile.getName();
				String localPath=SrcSafeUtils.createTempDir();
				if(!localPath.endsWith(File.separator))
				{
					localPath = localPath + File.separator;
				}
				localPath+= fileName;
				VeBComponent tempComp;
				String ssPath = "";
				if(vebComp.getSSPath()!= null &&  !vebComp.getSSPath().isEmpty())
					ssPath = createSSAccParams(getSSDbPath(), vebComp.getSSPath(), "");
				if(getCommander().internalGetFile(cifFile.getSSProjPath() + "/" + fileName, localPath, 0, ""))
				{
					tempComp = new VeBComponent();	
					try
					{
						tempComp.load(localPath,ssPath, new VeBProject(), true);
					}
					catch(Exception e)
					{
						VeBLogger.getInstance().log(e.getMessage());
					}
					if(tempComp.getIncompatibleDependencies().size() == 0
					&&tempComp.getMandatoryDependencies().size() == 0	
					&&tempComp.getOptionalDependencies().size() == 0)
						status = true;
				}	
				
			}

		}
		return status;
		
	}
	private void removeDependency(Vector<AddToSSRec> cifFilesList)
	{	
		for(AddToSSRec cifFile : cifFilesList )
		{			
			VeBComponent vebComponent = CommonUtils.getActiveProject().findComponentByPath(cifFile.getFullPath());
			if(vebComponent  != null)
				vebComponent.stripDependencies(true);		
		}	
	}
	public boolean isbRetry() {
		return bRetry;
	}
	public void setbRetry(boolean bRetry) {
		this.bRetry = bRetry;
	}

	private boolean fromBack = false;
	public boolean isFromBack()
	{
		return fromBack;
	}
	public void setFromBack(boolean fromBack)
	{
		this.fromBack = fromBack;
	}	
	
	/**
	 * Only private components with a non-empty server path yield a location; everything else
	 * returns null. For a file, its first owner component is used.
	 */
	private String getSSProjLoc(Object object)
	{
		String ssProjectLoc = null;
		DSCComponent component;
		VeBComponent vebComponent = null;
		if(object instanceof VeBFile ||object instanceof VeBComponent)
		{
			if(object instanceof VeBFile)
			{
				VeBFile file = ((VeBFile)object);
				if(file.getOwners().size() > 0)
				{
					vebComponent = (VeBComponent)file.getOwners().get(0);
				}
			}
			else
			{
				vebComponent = (VeBComponent)object;
			}
			if(vebComponent != null 
					&& vebComponent.getIsPrivate()
					&& vebComponent.getSSPath() != null
					&& !vebComponent.getSSPath().isEmpty())
			{
				ssProjectLoc = vebComponent.getSSPath();							
			}
			else
			{
				return null;
			}
		}
		else if(object instanceof DSCFile
			||object instanceof DSCComponent )
		{
			component = null;
			if(object instanceof DSCFile)
			{
				DSCFile file = ((DSCFile)object);
				if(file.getOwners().size() > 0)
				{
					component = (DSCComponent)file.getOwners().get(0);
				}
			}
			else
			{
				component = (DSCComponent)object;
			}
			if(component == null)
				return null;
			vebComponent = component.getVeBComponent();
			if(vebComponent != null 
					&& vebComponent.getIsPrivate()
					&& vebComponent.getSSPath() != null
					&& !vebComponent.getSSPath().isEmpty())
			{
				ssProjectLoc = vebComponent.getSSPath();						
			}
			else return null;
		}
		return ssProjectLoc;
	}
	
}
