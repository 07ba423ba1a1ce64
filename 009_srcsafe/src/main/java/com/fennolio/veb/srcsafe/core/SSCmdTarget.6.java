package com.fennolio.veb.srcsafe.core;
import com.fennolio.aptio.tools.amisdl.core.SDLComparator;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.dwndWzrd.DwndProject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Source control operations
 */
public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
	
	/**
	 * Shared by all instances; dialogs use its shell, so it must be set before any operation runs.
	 */
	static IWorkbenchWindow window;
	SDLComparator sdlComparator;
	Vector<UploadComponentInfo> uploadComponentInfo = new Vector<UploadComponentInfo>();
	
	/**
	 * Function to roll back files to a version from source control
	 *  
	 * @param labelAvailable : SourceSafe label is available or not
	 * @param label : SourceSafe label or version
	 * @param ssObj : Instance of SrcSafeObject
	 * @param selectedCIF : selected component
	 * @param filesList : List of files to roll back
	 * @param local : Path where files should be saved
	 * @param nodeType : Type of node
	 * @param name : name of the selected item
	 * @return true if operation succefull
	 */
	public boolean ssRollback(boolean labelAvailable, String label,
			SrcSafeObject ssObj, VeBComponent selectedCIF, Vector<AddToSSRec> filesList, String local, int nodeType,  String name) 
	{
		boolean status = false;
		int ssStatus = 0;
		String msg = "";
		String workDir = ssObj.getSSWrkDir();
		String refName = "";
		
		// The working directory points at local for the whole rollback and is set back before the
		// final return.
		ssObj.setSSWrkDir(local);
		msg = "Rollback to version" + label;
		
		status = ssObj.checkOutUI(filesList, true, true,""); 
		
		if(status)
		{
			String sErr = "";
			for (AddToSSRec addRec : filesList) 
			{
				if(addRec != null)
				{
					
					ssStatus = addRec.getSSStatus();
					switch (ssStatus) 
					{
					// Only status 8 marks a record for action; every other code logs a message and
					// clears status, which leads to the Yes/No prompt.
					case 1:
						sErr = "File " + addRec.getName() + " not in source control";
						break;
					case 2:
						sErr = "File " + addRec.getName() + " not checked out";
						break;
					case 4:
						sErr = "File " + addRec.getName() + " checked out by different user";
						break;
					case 8:
						addRec.setAction(true);
						break;
					default:
						sErr = "File " + addRec.getName() + " not accessible";
						break;
					}		
					if(sErr.trim().length() >  0)
					{
						VeBLogger.getInstance().log(sErr);
						status = false;
					}
				}
			}

		}
		if(!status)
		{
		
			String message = "Failed to checkout one or more files. See output window for details. These files will not be rolled back." +
						" Still you want to proceed rollback operation?";

			String[] buttonNames = {"&Yes","&No"};
			
			MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null,
		            message, MessageDialog.NONE,
		            buttonNames, 0);
			
			dialog.open();
		
		    int returnCode = dialog.getReturnCode(); 
		
		    // Button 0 is "Yes"; any other return code, including closing the dialog, cancels the
		    // rollback.
		    if(returnCode!=0)
		    {
		    	VeBLogger.getInstance().log("Operation Canceled");
		    	return false;
		    }
		    else
		    	status = true;
		}
		
		 if(status)
		 {
			// The local folder is emptied before fetching so only the requested version is
			// present.
			SrcSafeUtils.deleteDir(local,true);
			
			// Without a label, files are fetched one at a time by version and the loop stops at
			// the first failure; with a label, the whole list is fetched in one call.
			if(!labelAvailable)
			{
				for (AddToSSRec addRec : filesList) 
				{
					if(addRec != null)
					{
						status = ssObj.getFileByVersion(addRec.getName(), label,
								null, false);
						
						if (!status)
							break;
					}
				}
			}
			else
			{
				int flags = 4;
				String prevLabel  = null;
				status = ssObj.getFileNoUI(filesList, label,prevLabel,flags,null);
			}
		 }
		 
		 if(status)
		 {
			 IFile file  =  null;
			 String sErr = "";
				for (AddToSSRec addRec : filesList) 
				{
					if(addRec != null)
					{
						if(addRec.getObject() instanceof VeBComponent)
							file = (IFile)((VeBComponent)addRec.getObject()).getComponentAsResource((IProject)CommonUtils.getActiveProject().getEclipseProject());
						else if(addRec.getObject() instanceof VeBFile)
							file = (IFile)((VeBFile)addRec.getObject()).getFileAsResource((IProject)CommonUtils.getActiveProject().getEclipseProject());
						else if(addRec.getObject() instanceof VeBProject)
						{
							VeBProject vebProject = ((VeBProject)addRec.getObject());
							file =  (((IProject)vebProject.getEclipseProject()).getFile(vebProject.getName()+"/"+vebProject.getFileName()));
						}
						
						else if(addRec.getObject() instanceof DSCFile)
							file = (IFile)((DSCFile)addRec.getObject()).getFileAsResource((IProject)CommonUtils.getActiveProject().getEclipseProject());
						
						// A file still read-only after the fetch is logged and left unmarked so
						// check-in skips it.
						if(file != null)
						{
							ResourceAttributes attributes = file.getResourceAttributes();
							
							if(attributes.isReadOnly())
							{
								sErr = "\nFile " + addRec.getName() + " not accessible";
								VeBLogger.getInstance().log(sErr);
								continue;
							}
							else
								addRec.setAction(true);
						}
					}
				}
		 }
		 if(!status)
		 {
			String message = "Failed to retrieve one or more files from selected version. See output window for details. These files will not be rolled back." +
						" Still you want to proceed rollback operation?";

			String[] buttonNames = {"&Yes","&No"};
			
			MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null,
		            message, MessageDialog.NONE,
		            buttonNames, 0);
			
			dialog.open();
		
		    int returnCode = dialog.getReturnCode(); 
		
		    if(returnCode!=0)
		    {
		    	VeBLogger.getInstance().log("Operation Canceled");
		    	return false;
		    }
		    else
		    	status = true;
		}
		// refName stays empty when no component is selected.
		if(selectedCIF != null)
			refName = selectedCIF.getRefName(); 
		if(status) //check in files
		{
		 status = ssObj.checkInUI(filesList, true, msg,refName);
		}
		
		if(status)
		{
			MessageDialog.openInformation(window.getShell(),
					"Visual eBIOS", "Rollback performed");
			
			updateExplorerTabs(filesList);
		}
		// Views are refreshed whether or not the check-in succeeded.
		refreshViews();
		ssObj.setSSWrkDir(workDir);
		return status;

	}
	
	/**
	 * Function to get rollback files from source control and check whether
	 * they differ from the selected version
	 *  
	 * @param ssHist : Instance of selected source control version
	 * @param ssObj : Instance of SrcSafeObject
	 * @param rollbackFilesList : List of files to roll back
	 * @param local : Path where files should be saved
	 * @param nodeType : Type of node
	 * @param vebComp : selected component
	 * @param relPath : relative path of the selected file
	 * @param fileName : name of the selected file
	 * @return true if operation succefull
	 */
	public boolean ssGetRollbackStatus(SSHistory ssHist, SrcSafeObject ssObj,
			Vector<AddToSSRec> rollbackFilesList, String local, int nodeType, VeBComponent vebComp,String relPath, String fileName)
			throws InterruptedException {
		String wrkDir;
		boolean status = false;
		if (ssHist == null)
			return status;
		boolean labelAvail = false;
		AddToSSRec addRec = null;
		String label = null;

		label = ssHist.getLabel();
		VeBProject vebProject;
		switch (nodeType) {
		case 1:
		case 2:
			vebProject = CommonUtils.getActiveProject();
			addRec = new AddToSSRec(relPath, true, vebProject
			.findFile(fileName));

			// Records are added only when not already present, as judged by AddToSSRec equality,
			// so repeated calls do not duplicate entries.
			if (!(rollbackFilesList.contains(addRec)))
				rollbackFilesList.add(addRec);
			break;
		case 4:
		case 8:
			addRec = new AddToSSRec(relPath, true, vebComp);

			if (!(rollbackFilesList.contains(addRec)))
				rollbackFilesList.add(addRec);
			// labelAvail is still false at this point; it is computed only after the fetch below.
			updateNameList(ssObj, 4,
					vebComp, rollbackFilesList, label, labelAvail,
					false, "");
			break;		
		case 32:
			// getProjectNameList clears the list and refills it with the project file and its
			// components.
			getProjectNameList(rollbackFilesList, ssObj, label,
					labelAvail);
			break;
		case 64:
			String fullPath = "";
			// The DSC path is the component directory joined with relPath, adding a separator only
			// when missing, e.g. "src" and "x.dsc" give "src" + separator + "x.dsc". With no
			// component the path is empty.
			if (vebComp != null) {
				if (!(vebComp.getDir().endsWith(File.separator))) {
					fullPath = vebComp.getDir() + File.separator + relPath;
				} else {
					fullPath = vebComp.getDir() + relPath;
				}
			}
			DSCFile dscFile = CommonUtils.getActiveProject().getDSCProject()
					.findFileByPath(fullPath);
			addRec = new AddToSSRec(relPath, true,
					dscFile);

			if (!(rollbackFilesList.contains(addRec)))
				rollbackFilesList.add(addRec);

			break;
			default :break;
		}
		// Returns false without touching the working directory when the node type added nothing.
		if (rollbackFilesList.size() == 0)
			return status;

		String localPath = "";
		String spec = "";

		wrkDir = ssObj.getSSWrkDir();
		ssObj.setSSWrkDir(local);

		int flags = 4;
		status = ssObj.getFileNoUI(rollbackFilesList, null, null, flags, null);

		// Latest versions were fetched into local above; each file is now compared with the
		// selected label, and the first difference sets diffFromLatest and ends the loop. The
		// returned status reflects only the fetch.
		labelAvail = true;
		label = ssHist.getLabel();
		// An empty label means the history entry has only a version; nodes 1 and 2 then compare
		// against the version number, other node types against the empty label.
		if (label.trim().length() == 0) {
			labelAvail = false;
			if (nodeType == 1
					|| nodeType == 2)
				label = Integer.toString(ssHist.getVersion());
		}
		ssHist.setDiffFromLatest(false);

		for (AddToSSRec addToSS : rollbackFilesList) {
			spec = SrcSafeObject.mergePaths(ssObj.getSSProjPath(), addToSS
					.getName());
			localPath = SrcSafeObject.mergePaths(local, addToSS.getName());

			if (ssObj.isFileDifferent(spec, localPath, label)) {
				ssHist.setDiffFromLatest(true);
				break;
			}
		}
		ssObj.setSSWrkDir(wrkDir);
		return status;
	}
	
	/**
	 * Function to get history files from source control
	 *  
	 * @param labelAvailable : SourceSafe label is available or not
	 * @param label : SourceSafe label
	 * @param ssObj : Instance of SrcSafeObject
	 * @param nodeType : Type of node
	 * @param selectedCIF : selected component
	 * @param showHistDialogAttr : Source control file/folder information
	 * @return true if operation succefull
	 */
	private boolean ssGetFromHistory(boolean labelAvailable,String label,SrcSafeObject ssObj, int nodeType,VeBComponent selectedCIF,ShowHistDialogAttr showHistDialogAttr)
	{		
		String prevLabel = "";
		boolean status  = false;
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		
		AddToSSRec addToSS;
		VeBProject vebProject;
		switch(nodeType) 
		{
			case 1:
			case 2:
				if(selectedCIF != null)
					prevLabel = selectedCIF.getSSLabel();
				
				VeBFile vebFile =  CommonUtils.getActiveProject().findFile(showHistDialogAttr.getSelectedFileName());
				
				addToSS = new AddToSSRec(showHistDialogAttr.getSelectedFile(),
						true, vebFile);
				if ( !(filesList.contains(addToSS)))
					filesList.add(addToSS);
				
				if(labelAvailable)
				{
					addToSS.setAction(true);
					status = ssObj.getFileByLabelUI(filesList, labelAvailable, label, prevLabel);
				
				}
				else
				{
					String relPath = ssObj.getRelativeToSSProjPath(showHistDialogAttr.getSelectedFile());
					status = ssObj.getFileByVersion(relPath, label, null, false);
				}
				
			break;
			case 4:
			case 8:
	        				
				if(selectedCIF != null)
				{
					PatchManager patchManager = new PatchManager();
					
					// Nothing is fetched for the component unless the patch reference check
					// returns true.
					if(patchManager.checkForPatchReferences(selectedCIF, window.getShell()))
					{
						prevLabel = selectedCIF.getSSLabel();
	               	
						uploadComponentInfo = getUploadComponentInfo(selectedCIF,true, label);
						
						
						Vector<SDLModel> sdlModelList = new Vector<SDLModel>();
		               	vebProject = CommonUtils.getActiveProject();
		               	if(vebProject != null)
		               	{
	                        if(selectedCIF.isValid())
	                            vebProject.getSDLFiles(selectedCIF, sdlModelList,true);    
	                        if(sdlModelList.size() > 0)
			             	{
			             		// Old SDL objects are collected before updateComponents replaces
			             		// the files, so reloadSDLAndCheckStatusForComps can compare
			             		// against them afterwards; destroyResource clears earlier ones
			             		// first.
			             		sdlComparator = SDLComparator.getInstance(vebProject.getPath());	
			             		SDLComparator.destroyResource();
								
								for(SDLModel sdlModel : sdlModelList)
								{	
									sdlComparator.getSDLObjects(sdlModel,SDLComparator.getOldSdlList());
								}
			             	}
		               	}
		               	status = updateComponents(uploadComponentInfo, true, false,false,false,120);
		               	// Cleared after the update so the next call starts with an empty list.
		               	uploadComponentInfo.removeAllElements();
		               	
		               	if(status && sdlModelList.size() > 0)
	                        reloadSDLAndCheckStatusForComps(sdlModelList,vebProject);
					}
				}
				break;
			case 32:
		        	
				// The download runs forked and cancelable; exceptions inside are only logged, and
				// the project is reopened afterwards whatever the outcome. This branch never sets
				// status, so it returns false.
				IRunnableWithProgress op = new  IRunnableWithProgress(){
		
					public void run(IProgressMonitor monitor)throws InvocationTargetException,InterruptedException
					{
						try
						{
							monitor.beginTask("Downloading Files...", IProgressMonitor.UNKNOWN);
									
								if(getProjectDifferences(label,SrcSafeObject.getInstance() ,CommonUtils.getActiveProject(),monitor))
							{
								return;
							}
						}
						catch(Exception e)
						{
							VeBCorePluginActivator.getDefault().logPluginError(e);
						}
						finally
						{
							monitor.done();
						}
					}
				};
				try
				{
					new ProgressMonitorDialog(window.getShell()).run(true, true, op);
				}
				catch(InterruptedException ie)
				{
					VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");	
					VeBLogger.getInstance().log("\nOperation failed.");
					VeBCorePluginActivator.getDefault().logPluginError(ie);
				} 
				catch (InvocationTargetException e)
				{
					VeBLogger.getInstance().log(e.getMessage());	
				}
				openProject(CommonUtils.getActiveProject().getPath() + CommonUtils.getActiveProject().getFileName());
				break;
			
			case 64:
				if(selectedCIF != null)
					prevLabel = selectedCIF.getSSLabel();
				
				DSCFile dscFile = CommonUtils.getActiveProject().getDSCProject().findFile(showHistDialogAttr.getSelectedFileName());
	
				addToSS = new AddToSSRec(showHistDialogAttr.getSelectedFile(),
						true, dscFile);
				if ( !(filesList.contains(addToSS)))
					filesList.add(addToSS);
				
				if(labelAvailable)
				{
					addToSS.setAction(true);
					status = ssObj.getFileByLabelUI(filesList, labelAvailable, label, prevLabel);
				
				}
				else
				{
					String relPath = ssObj.getRelativeToSSProjPath(showHistDialogAttr.getSelectedFile());
					status = ssObj.getFileByVersion(relPath, label, null, false);
				}
				break;
			
			case 128:
				if(selectedCIF != null)
					prevLabel = selectedCIF.getSSLabel();
				
				DSCComponent dscComponent = selectedCIF.getDSCComponentByName(showHistDialogAttr.getSelectedFileName());

				AddToSSRec addToSSRec = new AddToSSRec(showHistDialogAttr.getSelectedFile(),
						true, dscComponent);
				if ( !(filesList.contains(addToSSRec)))
					filesList.add(addToSSRec);
				
				if(labelAvailable)
				{
					addToSSRec.setAction(true);
					status = ssObj.getFileByLabelUI(filesList, labelAvailable, label, prevLabel);
				
				}
				else
				{
					// This branch resolves the version path from getFile(), not getSelectedFile()
					// as the other branches do.
					String relPath = ssObj.getRelativeToSSProjPath(showHistDialogAttr.getFile());
					status = ssObj.getFileByVersion(relPath, label, null, false);
				}
				
			break;
		}
		return status;
	}
	
	/**
	 * Function to create names list of the project files
	 *  
	 * @param fileList : List of files to fill
	 * @param ssGetObject : Instance of SrcSafeObject
	 * @param label : SourceSafe label
	 * @param labelAvailable : SourceSafe label is available or not
	 * @throws InterruptedException 
	 */
	
	public void getProjectNameList(Vector<AddToSSRec> fileList,SrcSafeObject ssGetObject,String label,boolean labelAvailable) throws InterruptedException
	{
		String tempDir = "" ;
		VeBProject vebProject = CommonUtils.getActiveProject();
		LoadLibrary lib = new LoadLibrary();
			tempDir = SrcSafeUtils.createTempDir();
			
			// A trailing separator is required because projPath is appended directly below.
			if(!tempDir.endsWith(File.separator))
				tempDir += File.separator;
		
		String s = vebProject.getFileName();
		
		// The list is rebuilt from scratch, with the project file as its first entry.
		fileList.removeAllElements();
		
		AddToSSRec	newRec = new AddToSSRec(s,
				true, vebProject);
		
		if ( !(fileList.contains(newRec)))
			fileList.add(newRec);
		
		String path = vebProject.getSourceControl();
		
		if (vebProject.getSsLabel() != null
				&& vebProject.getSsLabel().trim().length() > 0) 
		{
			// With a label, the source-control string must contain ";": lastIndexOf returns -1
			// otherwise and substring throws. The result has the form folder, separator, file
			// name, ";", label.
			path = path.substring(0, vebProject
					.getSourceControl().lastIndexOf(";"));
			
			if (path != null && !path.endsWith(File.separator)) 
				path += File.separator;
			
			path += vebProject.getFileName();
			path += ";" + vebProject.getSsLabel();
		} 
		else 
		{
			// Without a label the path ends in an empty label, e.g. "$/Proj;" with file "p.veb"
			// becomes "$/Proj/p.veb;".
			if (path.endsWith(";"))
			{
				path = path.substring(0, path.length() - 1);
			}
			
			if(!path.endsWith("\\") && !path.endsWith("/"))
			{
				path += "/";
			}
			
			path += vebProject.getFileName();
			path += ";";
		}
		// The download helper is a shared instance, so the project is set on it before loading.
		DwndProject.getInstance().setVebProject(vebProject);
		DwndProject.getInstance().setVebActualProject(new VeBProject());
		
		if(DwndProject.getInstance().loadProjectRemote(tempDir, path, lib,label,false))
		{
			for (VeBComponent vebComponent : lib.getComponents()) 
			{
				// Only valid components contribute their files.
				if(vebComponent.isValid())
					fillGetHistoryComponents(vebComponent,fileList,ssGetObject,label,labelAvailable,tempDir);
			}
			
			// Skips the "$" and the one character after it, so "$/Proj/Sub" becomes "Proj/Sub"
			// before slashes are formatted; the files were downloaded under tempDir plus this
			// path.
			String projPath = CoreUtils.formatSlashInPath(vebProject.getSsProjPath().substring(vebProject.getSsProjPath().indexOf("$")+2));
			
			tempDir += projPath;	
			
			changePath(fileList,tempDir);
		}
	}
}
