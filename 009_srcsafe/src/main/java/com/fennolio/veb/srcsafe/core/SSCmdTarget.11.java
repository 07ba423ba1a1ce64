package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.ui.SelectFlavorDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * This class can be extended or enhanced further to suit the commands for source control operations.
 */

public class SSCmdTarget extends Action implements IVeBWorkbenchAction {
	private SrcSafeObject ssObj;
	private boolean copyFile;
	private boolean duplicateAtProjectLoc = false;
	/**
	 * Shared by all instances and used for the shell and the selection, so it must be set before
	 * any of these methods run.
	 */
	static IWorkbenchWindow window = null;
	
	private void onSetBoardFlavor() {
		if (!(VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject))
			return;
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		if(vebProject  == null)
			return;
		Object obj = CommonUtils.getSelectedObject(window);
		int objType = getNodeType(obj);
		
		if(objType != 4)
			return; 	//	user has not selected a component in the SDL viewer.
		
		VeBComponent vebComp = (VeBComponent)obj;
		
		// A null or blank flavor name counts as no flavor, so no confirmation is asked.
		if( vebProject.getBoardFlavor() == null || vebProject.getBoardFlavor().trim().length() <= 0)
			setBoardFlavorComponent(vebComp);
		else {
			if(MessageDialog.openQuestion(window.getShell(), "Visual eBIOS", 
					"This project already contains a Board Flavor component. Do you want to Replace it?"))
				setBoardFlavorComponent(vebComp);
		}
	}
	
	private void setBoardFlavorComponent(VeBComponent vebComponent)	{
		VeBProject vebProject = vebComponent.getVebProject();
		if(! checkCanModify(vebProject, 3)	)
			return;
		
		vebProject.setBoardFlavor(vebComponent.getRefName());
		vebProject.setVebDirty(true);
		// Components are sorted in place before saving.
		Collections.sort(vebProject.getComponents());
		// The project is reloaded only after a successful save. If the reload fails, the saved
		// change is kept and the user is asked to reload.
		if(vebProject.save()) {
			try {
				IHandlerService handlerService = (IHandlerService)window.getWorkbench().getService(IHandlerService.class);
				if (handlerService != null) {
					handlerService.executeCommand("com.fennolio.veb.ui.menu.file.openlastproject.command", null);
				}
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
					VeBLogger.getInstance().log(
								"Exception occurred while re-loading this project.\n" +
									"Please re-load this project for the change in board flavor to reflect in the project properly");
				}
		}
		else
			VeBLogger.getInstance().log("Error occurred while saving the project") ;
	}
	
	
	/**
	 * selected file will add to board flavor and the file node will get disappear from the treeviewer ,
	 * but file is existing in internal package node.
	 * when we are adding the file and also workspace settings are selected for source control, then it will add this file in SS.
	 */
	public boolean setPrivate() {
		boolean status = false;
		if (!(VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject))
			return status;
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		if(vebProject  == null)
			return status;
		
		Object obj = CommonUtils.getSelectedObject(window);
		int objType = getNodeType(obj);
		switch(objType) {
			case 4:
				{
					VeBComponent vebComp = (VeBComponent)obj;
					SrcSafeObject srcSafeObj = SrcSafeObject.getInstance();
					// The project's SS path is set on the shared instance before the component is
					// made private, so the add commands issued in that step use it.
					srcSafeObj.setSSProjPath(vebProject.getSsProjPath());
					if(!makeCIFPrivate(vebProject, vebComp))
						return status;
					
					vebProject.setDirty(true);
					vebProject.save();
					srcSafeObj.checkSSStatus(); //explicitly we need to refresh the source control ui.
					refreshViews();
					
				}
				break;
			case 128:
				{
					if(obj instanceof DSCComponent) {
						DSCComponent dscCmp = ((DSCComponent)obj); 
						VeBComponent vebComponent = CommonUtils.getSelectedFileComponent(dscCmp, window);	//	get enclosing component
						 
						IFile file = (IFile) dscCmp.getAdapter(IFile.class);
						VeBFile vebfile = new VeBFile();
						vebfile.setFile(file);
						vebfile.setFileName(dscCmp.getFileName());
						vebfile.setFullPath(dscCmp.getFullPath());
						vebfile.setVebProject(vebProject);
						
						if( vebComponent != null)	{
							// Files already in a private component, or that may not be modified,
							// return before the project is saved.
							if (vebProject.isFileInPrivateComponent(vebfile) || !checkCanModify(null, vebfile, 1) )
								return status;
							
							status = addFileToBoardFlavor(vebProject, vebfile);
							
							if(status)	{
								vebProject.addFile(vebfile);
								// Adding to source control happens only when the project has a
								// non-blank database path.
								if(vebProject.getSsDBPath() != null && vebProject.getSsDBPath().trim().length() > 0) {
									addFileToSS(vebProject, vebfile, null, objType, vebComponent);
								}
							}
						}
						// The project is saved and the views refreshed even when no enclosing
						// component was found.
						vebProject.save();
						refreshViews();
					}
	
				}
				break;
			case 64:{
				if(obj instanceof DSCFile) {
					DSCFile dscFile = ((DSCFile)obj); 
					VeBComponent vebComponent = CommonUtils.getSelectedFileComponent(dscFile, window);
							
					IFile file = dscFile.getFile();
					VeBFile vebfile = new VeBFile();
					vebfile.setFile(file);
					vebfile.setFileName(dscFile.getFileName());
					vebfile.setFullPath(dscFile.getFullPath());
					vebfile.setVebProject(vebProject);
					
					if( vebComponent != null)	{
						if (vebProject.isFileInPrivateComponent(vebfile) || !checkCanModify(null, vebfile, 1) )
							return status;
						status = addFileToBoardFlavor(vebProject, vebfile);	//	add the resource to board flavor.
						
						if(status)	{
							vebProject.addFile(vebfile);	// rem added to file hash table in vebProject
							// The DSC file is flagged private only after it was added to the
							// flavor.
							dscFile.setIsPrivate(true);
								if(vebProject.getSsDBPath() != null && vebProject.getSsDBPath().trim().length() > 0) {
									addFileToSS(vebProject, vebfile, dscFile, objType, vebComponent);
								}
						}
					}
					vebProject.save();
					refreshViews();
				}
				}
				break;
				
			case 1:	{	
				if (obj instanceof VeBFile) {
					VeBFile vebFile = (VeBFile) obj;
					VeBComponent vebComponent = CommonUtils.getSelectedFileComponent(
						vebFile, window); // get enclosing component
					if (vebComponent != null ) {
						if (vebProject.isFileInPrivateComponent(vebFile)
								|| !checkCanModify(null, vebFile, 1))
							break;

						status = addFileToBoardFlavor(vebProject, vebFile);
						if (status && vebProject.getSsDBPath() != null
								&& vebProject.getSsDBPath().trim().length() > 0) {
							addFileToSS(vebProject, vebFile, null, objType, vebComponent);
						}
					}
					vebProject.save();
					refreshViews();
				}
			}
		break;
			
			default:
				break;
		}
		
		return status;
	}

	/**
	 *  Make component as private and call markSubComponentsPrivate, which
	 * recursively makes the whole hierarchy of sub-components private.
	 * @param vebProject
	 * @param vebComp
	 */
	
	boolean makeCIFPrivate(VeBProject vebProject, VeBComponent vebComp) {
		boolean isAddToSS;
		String message  =	"Do you want to set Component private ? \n\n [Yes] Disconnect Component from '"
			+ vebComp.getSSPath()	+"' library location.\n\n [No] Component remains connected to library location";
		if( !checkCanModify(vebProject, 3) )
			return false;
		// Answering No to the first question leaves the component unchanged.
		if( !MessageDialog.openQuestion(window.getShell(), "Visual eBios",	message) )	//	user has not pressed the Yes button.
			return false;
		
		message  =	"Do you want to add '" + BaseVeBComponent.getRelativePath(
				vebProject.getPath() , vebComp.getFullPath())
			+"' under Project source control ?";
		isAddToSS = MessageDialog.openQuestion(window.getShell(), "Visual eBios",	message);
		
		// The second answer only decides whether each component is also added to source control;
		// the components are made private either way.
		markSubComponentsPrivate(vebProject, vebComp, !isAddToSS);
		return true;
		
	}
	
	/**
	 * Recurses through subcomponents with no visited set, so the hierarchy must be acyclic. Each
	 * component is cleared of its library path and label before its children are visited.
	 */
	void markSubComponentsPrivate(VeBProject vebProject, VeBComponent vebComp, boolean isSkipAdd) {
		vebComp.setIsPrivate(true);
		vebComp.setSSPath("");
		vebComp.setSSFullPath("");
		vebComp.setSSLabel("");
		
		//	we have to really add this component to SS corresponding to the project.
		if(! isSkipAdd) {
			SrcSafeObject ssObj = getSrcSafeObject();
			if(ssObj != null) {
				ssObj.seteipNoProvided(true); // mark the eip number as already provided before adding to source control.
			}
			ssCommands(40,true,vebComp);
		}
		Vector<VeBComponent> subComponents = vebComp.getSubComponents();
		for(VeBComponent subComponent	:	subComponents)
			markSubComponentsPrivate(vebProject, subComponent, isSkipAdd);
	}
	/**
	 * Set Private functionality added for .inf file in a component to get add in to flavor region. 
	 */
	public boolean setPrivateToFlavor() {
		boolean status = false;
		VeBProject vebProject = CommonUtils.getActiveProject();
		if(vebProject  == null)	{
			return status;
		}
		
		Object obj = CommonUtils.getSelectedObject(window);
		int objType = getNodeType(obj);
		

		VeBFile veb_file = null;
		DSCFile dscFile = null;
		DSCComponent dscCmp = null;
		
		switch(objType) {
		
		// A VeBFile selection needs no conversion; it is picked up after the switch.
		case 1:
		break;	

		
		case 128:	//	DSC component, falls through to the DSC file case
			
			if(obj instanceof DSCComponent) {
				dscCmp = ((DSCComponent)obj);
					IFile file = (IFile) dscCmp.getAdapter(IFile.class);
					veb_file = new VeBFile();
					veb_file.setFile(file);
					veb_file.setFileName(dscCmp.getFileName());
					String filePath = dscCmp.getFullPath();
					// A path containing ".." is split into the part before it, without its
					// separator, and the part from ".." on, and both go to mergePaths;
					// "C:\p\Pkg\..\Com\a.inf" gives "C:\p\Pkg" and "..\Com\a.inf".
					if (filePath.contains("..")) {
						int index = filePath.indexOf("..");
						String relPath = filePath.substring(0, index - 1);
						String fileName = filePath.substring(index);
						filePath = SrcSafeObject.mergePaths(relPath, fileName);
					}
					veb_file.setFullPath(filePath);
					veb_file.setVebProject(vebProject);
			}
			
		case 64:
			if(obj instanceof DSCFile) {
				dscFile = ((DSCFile)obj);
				IFile file = dscFile.getFile();
				veb_file = new VeBFile();
				veb_file.setFile(file);
				veb_file.setFileName(dscFile.getFileName());
				String filePath = dscFile.getFullPath();
				if (dscFile.getFullPath().contains("..")) {
					int index = dscFile.getFullPath().indexOf("..");
					String relPath = dscFile.getFullPath().substring(0, index - 1);
					String fileName = dscFile.getFullPath().substring(index);
					filePath = SrcSafeObject.mergePaths(relPath, fileName);
				}
				veb_file.setFullPath(filePath);
				veb_file.setVebProject(vebProject);
			}
			break;
		default:
			{
				return status;
			}
		}
		
		if (obj instanceof VeBFile) {
			veb_file = (VeBFile) obj;
		}
		
		
		VeBFile selectedFile = veb_file;
		boolean bCheckedOut = false;
		String projectPath = vebProject.getPath();
		// Nothing is done and false is returned when no file could be built from the selection or
		// the project has no flavor components.
		if ((selectedFile != null) && (vebProject.getFlavorComponents().size() > 0)) {
			
			Vector<VeBComponent> flavorComps = vebProject.getAvailableFlavorList(obj);
			SelectFlavorDialog selectDialog = new SelectFlavorDialog(
					window.getShell(), flavorComps, obj, this);
			selectDialog.open();
			
			int returnCode = selectDialog.getReturnCode();
			// 1 is the JFace cancel code; the selection is left unchanged.
			if (1 == returnCode) //	do nothing
				return status;
			
			VeBComponent flavorCmp = getSelectedFlavorComponent(flavorComps);
			
			// copyFile and duplicateAtProjectLoc are read only after the dialog, which is given
			// this action.
			if (copyFile == true &&(!checkFileExistsInFlavorLoc(flavorCmp.getDir(), selectedFile
					.getFileName(), flavorCmp.getName())))
				return status;
			
			Vector<AddToSSRec> filesList  = new Vector<AddToSSRec>();
			AddToSSRec addToSSRec = new AddToSSRec(flavorCmp.getFileName(),
					true, flavorCmp);
			addToSSRec.setComponentRefName(flavorCmp.getRefName());
			filesList.add(addToSSRec);
			
			if (flavorCmp != null) {
				VeBFile vebFile =  null;
				
				IProject iProject = (IProject) vebProject.getEclipseProject();
				IFile file = (IFile) flavorCmp.getComponentAsResource(iProject);
				ResourceAttributes attributes = file.getResourceAttributes();
				
				if (!flavorCmp.getFiles().contains(selectedFile)) {
					
					// A result of 0 aborts and 2 means the file was checked out and must be
					// checked in after saving; any other result continues without a check-in.
					if(attributes.isReadOnly()){
						
						int iResBtn = changeRDOnlyLibFile(flavorCmp, filesList);
						if(iResBtn == 0)
							return status;	//do nothing						
						if(iResBtn == 2)
							bCheckedOut = true;	//remember to check_in the files
						
					}
					else if(false == flavorCmp.getIsPrivate()){
						
						changeWorkingPath(flavorCmp, false);
						
					}
					String dstFolder =  flavorCmp.getDir();
					String orgPath = selectedFile.getRelativePath();
					// When the selected file is itself an override copy, orgPath is taken from its
					// overridden path so it names the original location.
					if (orgPath.contains(SrcSafeUtils.getPreferenceStore().getString(
							"ToolsOptionsWorkspaceOverrideFolderLocation"))) {
						orgPath = selectedFile.getOverridenFilePath();
					}

					// projectPath is joined with no separator, so it must already end with one;
					// "C:\p\" gives "C:\p\Original\".
					String originalFolder = projectPath
							+ "Original";
					if (!originalFolder.endsWith(File.separator)) {
						originalFolder = originalFolder + File.separator;
					}
					boolean isOwnerFlavor = false;
					String srcFolder = selectedFile.getFullPath();
					String filePath = "";
					if (copyFile == true) {
						Vector<BaseVeBComponent> ownerList = selectedFile
								.getOwners();
						VeBFile vebfile = null;
						DSCProject dscProject = vebProject.getDSCProject();
						// Only the first owner that is a flavor is used. Through it, orgPath is
						// resolved from the project, from the DSC component for .inf files, or
						// from the DSC file, and the file counts as already owned by a flavor.
						for (BaseVeBComponent owner : ownerList) {
							if (!(owner.getCategory().equalsIgnoreCase(
									"Flavor") || CommonUtils
									.isFlavor(owner))) {
								continue;
							}
							String path = "";
							if(selectedFile.getOverridenFilePath() != null)
							{
								path = projectPath+selectedFile.getOverridenFilePath();
							}
							else
							{
								path = selectedFile.getFullPath();
							}
							vebfile = vebProject.findFileByPath(path);
							if (vebfile != null) {
								orgPath = vebfile.getRelativePath();
							} else if(dscProject != null) {
								DSCFile selectedDscFile = null;
								DSCComponent selectedDscComponent = null;
								if(selectedFile.getFileType().equalsIgnoreCase("inf"))
								{
									selectedDscComponent = dscProject.getComponent(path);
									if(selectedDscComponent != null && selectedDscComponent.getVeBComponent() != null)
									{
										orgPath = VeBComponent.getRelativePath(projectPath, path);
									}
								}
								else
								{
									selectedDscFile = dscProject.findFileByPath(path);
									if(selectedDscFile != null)
									orgPath = selectedDscFile.getRelativePath();
								}
							}
							isOwnerFlavor = true;
							break;
						}
						vebFile = duplicateVeBFile(selectedFile);
						// When the file is already overridden elsewhere, the copy under the
						// Original folder becomes the source, so the flavor gets the unmodified
						// file rather than another flavor's edited one.
						if (!isOwnerFlavor
								&& vebProject.checkFileInFlavor(orgPath, true, true)
								&& vebProject.getOverrides().get(orgPath) != null) {
							srcFolder = originalFolder + orgPath;
						} else if (isOwnerFlavor
								&& vebProject.checkInOtherFlavor(vebProject
										.getFlavorComponents(), ownerList,
										selectedFile) && null == selectedFile
									.getOverridenFilePath()) {
							srcFolder = originalFolder + orgPath;
						}
						// Unless the copy goes to the project location, it lands under the flavor
						// folder, then the override folder, then the directory part of orgPath;
						// "C:\p\Flv", "Ovr" and "Pkg\a.c" give "C:\p\Flv\Ovr\Pkg\".
						if (!duplicateAtProjectLoc) {
							if (!dstFolder.endsWith(File.separator)) {
								dstFolder = dstFolder + File.separator;
							}
							String relativePath = "";
							if (orgPath.contains(File.separator)) {
								relativePath = orgPath.
									substring(0, orgPath.lastIndexOf(File.separator));
							}
							dstFolder = dstFolder
									+ SrcSafeUtils
											.getPreferenceStore()
											.getString(
													"ToolsOptionsWorkspaceOverrideFolderLocation")
									+ File.separator + relativePath;
						}
						if (!dstFolder.endsWith(File.separator)) {
							dstFolder = dstFolder + File.separator;
						}
						vebFile.setFullPath(dstFolder + selectedFile.getFileName());
						vebFile.addToCompOrgPathMap(flavorCmp, orgPath);
						vebFile.setOverridenFilePath(orgPath);
						filePath = vebFile.getRelativePath();
						// The SDL view is flagged for reload because the flavor and the project
						// now hold a new file.
						VeBCorePluginActivator.getDefault().setReloadSDL(true);
						flavorCmp.addFile(vebFile);
						vebProject.addFile(vebFile);
					} else {
						flavorCmp.addFile(selectedFile);
						if (objType != 1){
							vebProject.addFile(selectedFile);
						}
					}
					if (copyFile == true) {
						/** Copy the file to the flavor location */
						if (CommonFileUtils.copyFile(srcFolder, dstFolder)) {
							ArrayList<String> path = (ArrayList<String>)vebProject.getOverrides().get(orgPath);
							if(path != null)
							{
								vebProject.addFileOverrides(orgPath, filePath);
							}
							else
							{
								vebProject.addFileOverrides(orgPath, filePath);
							}
							// The Original copy is made only when none exists yet; an existing one
							// is kept as it is.
							File original_file = new File(originalFolder+orgPath);
							if (!original_file.exists())
							{
								if (orgPath.contains(File.separator)) {
									// The directory of orgPath is appended so the Original tree
									// mirrors the project layout.
									originalFolder = originalFolder
									+ orgPath	.substring(0, orgPath.lastIndexOf(File.separator));
								}
								/** Copy the file to the Original location */
								if (CommonFileUtils.copyFile(srcFolder, originalFolder)) {
									vebFile.setIsReadOnly(true);
									VeBFile originalFile = CommonUtils
											.createOriginalFile(originalFolder
													+ File.separator
													+ selectedFile
															.getFileName());
									if (originalFile != null) {
										vebProject.addFileToOriginal(originalFile);
									}
								} else {
									// If the copy to Original fails, the override entry added
									// above is removed again before returning false.
									String message = "Error: Failed to copy file to Original location";
									VeBLogger.getInstance().log(message + "\n");
									((ArrayList<String>) vebFile.getVebProject().getOverrides().get(
											orgPath)).remove(filePath);
									return false;
								}
							}
						} else {
							// error message when file copy failed
							String message = "Error: Failed to copy file to selected Flavor location";
							VeBLogger.getInstance().log(message + "\n");							
							return false;
						}
						// From here on, the flavor copy rather than the selection is what gets
						// added to source control.
						selectedFile = vebFile;
						selectedFile.load(selectedFile.getFullPath(), vebProject);
					}

					// Refresh the project
					try {
						// The workspace is refreshed so Eclipse sees the copied files; a failure
						// here is only logged.
						iProject.refreshLocal(IProject.DEPTH_INFINITE, null);
					} catch (CoreException e2) {
						VeBLogger.getInstance().log(e2.getMessage());
					}
					flavorCmp.setIsDirty(true);

					if (dscFile != null) {
						dscFile.setIsPrivate(true);
					}
			
					if (vebProject.getSsDBPath() != null
							&& vebProject.getSsDBPath().trim().length() > 0) {
						addFileToSS(vebProject, selectedFile, dscFile, objType,
								flavorCmp);
					}
					
					vebProject.save();
					
					//	check-in after save of project and job done.
					if(bCheckedOut)	{
						checkInFile(filesList, flavorCmp);
						bCheckedOut = false;
					}
					
					refreshViews();
				}
			}
		}	
		return status;
	}
	
}
