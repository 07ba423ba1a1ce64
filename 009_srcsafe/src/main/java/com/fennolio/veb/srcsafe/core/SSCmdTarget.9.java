package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSCheckStatus;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchReports;
import com.fennolio.veb.srcsafe.ui.UploadAllDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
	static IWorkbenchWindow window;
	private String selectedFlavor;
	private boolean copyFile;
	public static boolean changeWorkingPathErrorStatus;
	private boolean isPrivateSelected=false;	
	
	/* This function will change working path. */
	public boolean changeWorkingPath(VeBComponent vebComponent, boolean skipRefresh) {

		boolean isChanged = true;
		changeWorkingPathErrorStatus = false;
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		VeBProject vebProject = vebComponent.getVebProject();
		VeBComponent prevWorkingComp = vebProject.getWorkingComponent();
		
		
		// Private components skip the switch entirely and the method returns true without touching
		// the working component or the SS parameters.
		if (vebComponent.getIsPrivate() == false && vebProject != null){
			
			// The work CIF is saved before the SS parameters change, so every failure path below
			// must call resetWorkCIF to undo it.
			vebProject.saveWorkCIF(vebComponent, ssObj.getSSDbPath(), ssObj.getSSProjPath());
			
		
			 isChanged = ssObj.changeSSParam(vebComponent.getSSBase(), vebComponent.getSSPath(), vebComponent.getDir());
			 
		
			if (isChanged) {
				// The static error flag is cleared at the start of this method, so only an error
				// raised during this call, including by this tab update, turns a successful
				// parameter change into a failure.
				updateExplorerTabs(null);
				if (changeWorkingPathErrorStatus){
					isChanged = false;
					vebProject.resetWorkCIF();
				}
				else{
					vebComponent.setIsWorking(true);
					// The new component is marked working before the previous one is cleared, so
					// the project always has a working component during the switch.
					if (prevWorkingComp != null)
						prevWorkingComp.setIsWorking(false);
					if (skipRefresh != true)
						refreshViews();
					
				}
			}
			else{
				vebProject.resetWorkCIF();
			}
		}
		if (isChanged == false){
			VeBLogger.getInstance().log("\nError occurred while change working path.");
		}
		return isChanged;
	}
	
	/* This function will return vector of affected files for the given selection */
	private Vector<String> getAffectedFiles(VeBComponent vebComponent, VeBFile vebFile, int flag)
	{
		Vector<String> fileList = null;
		// When both a component and a file are given, the flag is ignored and the component file
		// is returned.
		if (vebComponent != null && vebFile != null)
			fileList = getAffectedFiles(vebComponent);
		else if (vebComponent != null)
		{
			// Flags 1 and 3 both give the component file and flag 2 gives the main project file.
			// Any other flag leaves the result null.
			switch (flag)
			{
				case 1:
					fileList = getAffectedFiles(vebComponent);
					break;
				case 2:
					fileList = getAffectedFiles();
					break;
				case 3:
					fileList = getAffectedFiles(vebComponent);
					break;
				default:
					break;
			}
		}
		else if (flag == 1)
			fileList = getAffectedFiles((VeBComponent)null);
		else if (vebFile != null)
			fileList = getAffectedFiles(vebFile);
		else
		{
			VeBProject vebProject = CommonUtils.getActiveProject();
			fileList = getAffectedFiles(vebProject);
		}
		return fileList;
	}
	
	private Vector<String> getAffectedFiles(VeBFile vebFile)
	{
		Vector<String> fileList = new Vector<String>();
		// The owners are iterated over a shallow copy, so changes to the owner list during the
		// loop cannot invalidate the iteration.
		for (VeBComponent comp : (Vector<VeBComponent>)vebFile.getOwners().clone()){
			fileList.add(comp.getFullPath());
		}
		return fileList;
	}

	public boolean ssUploadComponent(){
		int nodeType;
		HashMap<String, SSFileDescriptor> ssFiles = null;
		VeBComponent selectedComp = null;
		SrcSafeObject srcsafeObject = new SrcSafeObject();
		SSCheckStatus ssChk = new SSCheckStatus();
		boolean ssFileStatus = true;
		boolean status = false;							
		Map<String, Vector<AddToSSRec>> mapCompVsFiles = new HashMap<String, Vector<AddToSSRec>>();

		boolean isSelectFiles = true;
		SSTempFile ssTmp = null;
		isPrivateSelected = false;
		VeBProject vebProject;
		// If the active project is not a VeBProject, nothing is uploaded and the method still runs
		// the cleanup and refresh below, returning false.
		if((Object)VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject)
		{
			vebProject = (VeBProject)(Object)VeBCorePluginActivator.getDefault().getActiveProject();
			if (vebProject != null)
			{
				// While a library component is the working component, the upload is refused before
				// any selection is read.
				if(vebProject.getWorkingComponent() != null)
				{
					String message = "Operation is disabled during Library editing mode." + "\n" +
					"Current Library path set to " + vebProject.getWorkingComponent().getName() +
					" component. ";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS",	message);
					return status;
				}
			}
		
			Object selectedObject = CommonUtils.getSelectedObject(window);		
			nodeType = getNodeType(selectedObject);
			if (selectedObject instanceof VeBComponent)
				selectedComp = (VeBComponent)selectedObject;

			// Only node type 4 with a selected component opens the upload dialog. Any other
			// selection returns false without refreshing views.
			if (nodeType == 4 && selectedComp != null) {
				Vector<UploadComponentInfo> uploadCompsInfo = new Vector<UploadComponentInfo>();
				UploadAllDialog dialog = new UploadAllDialog(this.window.getShell(), 
						this.window, selectedComp, uploadCompsInfo);
				dialog.open();
				if (dialog.getReturnCode() == Window.OK) {
					SrcSafeObject.clearPublishPathList = true;

					if (uploadCompsInfo.size() > 0 && 
							checkCanModify(null, null, 3)) {
						// Upload all files to source control including all components.
						// Step 1: Get Files to be uploaded from VeBexplorer
						for (UploadComponentInfo cmpInfo : uploadCompsInfo) {
							Vector<AddToSSRec> filesList = getSSFiles(4, 
									cmpInfo.getVeBComponent(), false, false);

							changePath(filesList, cmpInfo.getVeBComponent().getDir());
							// The map is keyed by reference name, so two components with the same
							// name keep only the last file list.
							mapCompVsFiles.put(cmpInfo.getVeBComponent().getRefName(), filesList);
						}

						// Step 2: Set map of component files lists
						srcsafeObject.setComponentList(mapCompVsFiles);

						// Step 3: For each component check modify access and add files 
						// to source control
						for (UploadComponentInfo cmpInfo : uploadCompsInfo)	{
							if (cmpInfo.getSrcCtrl()) {
								// Set change flag.
								int changeFlag = 16;
								 
								// Set Add flag.
								if (cmpInfo.getAddSource())  
									changeFlag &= (~0x10);
								
								// Set SS Data Base and Project path.
								srcsafeObject.setSSDbPath(cmpInfo.getTargetDb()); 
								srcsafeObject.setSSProjPath(cmpInfo.getTargetPath());
								srcsafeObject.setSSWrkDir(cmpInfo.getVeBComponent().getDir());
								if (cmpInfo.getChangePath()) {
									// The change flag starts at 0x10 and the add-source option
									// clears it. For example, adding source with a path change
									// gives 0 | 0x28 | 0x20 = 0x28, and neither option gives 0x10
									// | 0x20 = 0x30.
									changeFlag |= 0x28;
									cmpInfo.getVeBComponent().setSSBase(cmpInfo.getTargetDb());
									cmpInfo.getVeBComponent().setSSPath(cmpInfo.getTargetPath());
									cmpInfo.getVeBComponent().setSSLabel(""); // Clear SS Label.
									// Create param file in .vbp of the component.
									if (! cmpInfo.getAddSource()) {
										// Returning here skips the component-list cleanup and
										// final refresh, and the SS base, path and empty label set
										// just above stay on the component.
										if (checkCanModify(null, null, 3)) 
											cmpInfo.getVeBComponent().createSSParams();
										else 
											return false; // Terminate the operation.
										 
										cmpInfo.getVeBComponent().setIsPrivate(false);
										vebProject.setDirty(true);
										vebProject.save();
									}
								}
								changeFlag |= 0x20;

								// All setting should be done.
								// Now open the data base and set the project path.	
								// If the files' source addition to source control is requested,
								// ask for the comment. 
								// Process the request.
								if (srcsafeObject.openUI(false)) {
									// Without add-source, only the target project is created in
									// the database and no files are sent.
									if (! cmpInfo.getAddSource()) {
										srcsafeObject.checkAndCreateProject(cmpInfo.getTargetPath());
									} else {
										// VebExplorer node selected is a library or project component
										//  Set source controlled status for all files
										for (VeBFile vebFile : cmpInfo.getVeBComponent().getFiles()) {
											// Files not yet at status 1 are set to status 1 and
											// marked dirty before the add, so the add sees them as
											// source controlled.
											if (vebFile.getSSStatus() != 1 ) {
												vebFile.setSSStatus(1);
												vebFile.setIsDirty(true);
											}
										}
										// Get files and DSC elements to be uploaded to source control.
										Vector<AddToSSRec> filesList = getSSFiles(
												4, 
												cmpInfo.getVeBComponent(), 
												false, false);
										

										// Adjust path with respect to new SSWrkDir
										changePath(filesList, srcsafeObject.getSSWrkDir());
										
										// Use the selected files approach to add
										// Library or project files to the source control.
										if (isSelectFiles) {
											String item = "";
											if (cmpInfo.getVeBComponent() != null)
												item = cmpInfo.getVeBComponent().getLocalRoot();
											
											ssTmp = new SSTempFile();
											// The file selection dialog is shown once. Later
											// components reuse the same temporary file with their
											// own lists, and cancelling the dialog aborts the
											// whole upload.
											if(srcsafeObject.selectFiles(this.window, filesList,
												nodeType, item,
												ssTmp, null, false)) {
												
												status = ssAddCommand(srcsafeObject, null, nodeType, cmpInfo.getVeBComponent(),
														changeFlag, filesList,false, ssTmp, false);

												isSelectFiles = false;
											}
											else{
												return false;
											}
										}
										else{
											status = ssAddCommand(srcsafeObject, null, nodeType, cmpInfo.getVeBComponent(),
													changeFlag, filesList, false, ssTmp, false);
										}
									
										if (status == false) {
											// The SS file list is fetched only once per upload and
											// shared by all later components whose add fails.
											if (ssFileStatus) {
												// The project SS path is used unless the project
												// itself has status 1, in which case the root path
												// is used.
												if (vebProject.getSsProjPath() != null && 
														vebProject.getSSStatus() != 1)
													{
														srcsafeObject.setSSProjPath(vebProject.getSsProjPath());
													}
												else
													srcsafeObject.setSSProjPath("");
												srcsafeObject.setSSWrkDir(vebProject.getPath());
												ssFiles = srcsafeObject.fillSSFileList(null);
												ssChk.setSSFiles(ssFiles);
												ssFileStatus = false;
											}
											
											
											for (VeBFile vebFile : cmpInfo.getVeBComponent().getFiles()) {
												// Update vebFile status with new information
												ssChk.checkAndSetStatus(vebFile);
												// Clear isDirty flag.
												vebFile.setIsDirty(false);
												
												for (DSCComponent dscComponent : cmpInfo.getVeBComponent().getDSCComponents()) {
													// Update dscComponent status with new information
													ssChk.checkAndSetStatus(dscComponent);
													
													// Update dscComponent's source file status with new information
													for (DSCFile dscFile : (Vector<DSCFile>)dscComponent.getSourceFiles().clone()) {
														ssChk.checkAndSetStatus(dscFile);
													}
													
													// Update dscComponent's binary file status with new information
													for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
														ssChk.checkAndSetStatus(dscFile);
													}
													for (FileGroup fileGroup : dscComponent.getFileGroups()) {
														// Only file groups of type 3 or 4 are refreshed, and
														// their objects are cast to DSCFile.
														if (fileGroup.getType() == 3 || 
																fileGroup.getType() == 4) {
															for (Object object : fileGroup.getObjects()) {
																DSCFile dscFile = (DSCFile)object;
																ssChk.checkAndSetStatus(dscFile);
															}
														} 
													}
												}
											}
										}
										// The database is closed only when openUI succeeded for
										// this component.
										srcsafeObject.closeDb(true);								
									}
								}
							}
							else {
								// Perform the local upload
								// Firstly, change the path if requested
								if (cmpInfo.getChangePath()) {
									if (cmpInfo.getVeBComponent() != null && 
											checkCanModify(null, null, 3)) {
										cmpInfo.getVeBComponent().setIsPrivate(false);
										// Flag Component as dirty so that it will be saved
										cmpInfo.getVeBComponent().setIsDirty(true);
										// Now change the SSFullPath for resolution to RELATIVE.
										cmpInfo.getVeBComponent().setSSFullPath("file:" + cmpInfo.getTargetPath() + ";");
										vebProject.save();
									}
								}
								// Now perform local upload
								uploadComponentLocally(cmpInfo.getVeBComponent(), 
										cmpInfo.getTargetPath(), cmpInfo);
							}
						}
						// The explorer tabs are refreshed once, after all components are
						// processed.
						updateExplorerTabs(null);
					} // End if (uploadCompsInfo.size() > 0)
				} // if (dialog.getReturnCode() == Window.OK)
			}
			else
				return status;
		}			
		// Release the component file lists.
		if (mapCompVsFiles != null){
			mapCompVsFiles.clear();
			mapCompVsFiles = null;
			if (srcsafeObject.getComponentList()!=null)
  			  srcsafeObject.getComponentList().clear();
			srcsafeObject.setComponentList(null);
		}
		refreshViews();
		return status;
	}
	
	private boolean changeFileLibComp(VeBComponent vebComponent)
	{
		// File-based library components may only be edited when library databases are enabled for
		// editing.
		if(vebComponent.getSSFullPath() != null && vebComponent.getSSFullPath().startsWith("file"))
		{
			if (SrcSafeUtils.getBooleanPreference("ToolsOptionsWorkspaceLibraryDataBaseForEditing")== false)
			{
				String message = vebComponent.getFileName() + " \n" +
				"The file is under Project source control." + "\n\n" +
				"Make file Private to be able to check out the source control copy." +
				"\nPlease make sure the option \"Enable library databases for editing\" " +
				"is checked.";
				MessageDialog.openWarning(window.getShell(), "Visual eBIOS",	message);
				return false;
			}
		}

		IFile file = (IFile)vebComponent.getComponentAsResource((IProject)vebComponent.getVebProject().getEclipseProject());
		ResourceAttributes attributes = file.getResourceAttributes();
		// The read-only prompt appears only when library databases are enabled for editing.
		// Otherwise a read-only file passes unchanged.
		if ((attributes != null) && attributes.isReadOnly() && 
			(SrcSafeUtils.getBooleanPreference("ToolsOptionsWorkspaceLibraryDataBaseForEditing")  == true))

		{
			String message = vebComponent.getFileName() + "\n" +
			"The file has read-only attributes. " +
			"Do you want to clear read-only attributes?";
			String[] buttonNames ={"&Yes","&No"};
			MessageDialog dialog = new MessageDialog(window.getShell(),	"Visual eBIOS", null,
					message,MessageDialog.NONE, buttonNames, 0);
			dialog.open();

			int returnCode = dialog.getReturnCode();
			// Anything but Yes, including closing the dialog, leaves the file read-only and
			// returns false.
			if (returnCode != 0)
				return false;
			//remove the read only attribute from the file
			attributes.setReadOnly(false);
			try
			{
				file.setResourceAttributes(attributes);
			} 
			catch (CoreException e)
			{
				VeBCorePluginActivator.getDefault().logPluginError(e);
				VeBLogger.getInstance().log("\nUnable to clear the read only attribute of  " + file.getName());
				return false;
			}
			// Views are refreshed only when the attribute was actually cleared.
			refreshViews();
		}
		return true;
	}
	
	private void uploadComponentLocally(VeBComponent vebComponent, 
			String targetPath, UploadComponentInfo cmpInfo) {
		String relPath = "";
		// A trailing separator lets relative paths be appended directly. For example, C:\Out with
		// relPath src becomes C:\Out\src.
		if (! targetPath.endsWith(File.separator)) 
			targetPath += File.separator;
		if (cmpInfo.getAddSource()) {
			// Copy files
			for (VeBFile vebFile : vebComponent.getFiles()) {
				// A separator missing or only at index 0 gives an empty relative path, so the file
				// is copied into the target root.
				if (vebFile.getFullPath().lastIndexOf(File.separator) > 0) {
					relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
						vebFile.getFullPath().substring(0, 
							vebFile.getFullPath().lastIndexOf(File.separator)));
				}
				else 
					relPath = "";

				// Copy failures are only logged. The remaining files are still copied and the
				// method never reports failure.
				if (! CommonFileUtils.copyFile(vebFile.getFullPath(), 
						targetPath + relPath)) {
					String message = "Error: Failed to copy file " + 
						vebFile.getFileName() + " to target location";
					VeBLogger.getInstance().log("\n" + message);
				}
			}
			
			// Copy DSC Files and path support
			for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
				for (DSCFile	dscFile : (Vector<DSCFile>)dscComponent.getSourceFiles().clone()) {
					if (dscFile.getFullPath().lastIndexOf(File.separator) > 0) {
						relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
							dscFile.getFullPath().substring(0, 
								dscFile.getFullPath().lastIndexOf(File.separator)));
					}
					else 
						relPath = "";
					
					try {
						if (! CommonFileUtils.copyFile(dscFile.getFullPath(), 
								new File(targetPath + relPath).getCanonicalPath())) {
							String message = "Error: Failed to copy file " + 
								dscFile.getFileName() + " to target location";
							VeBLogger.getInstance().log("\n" + message);
						}
					} catch (IOException e) {
						String message = "Error: Failed to copy file " +
								dscFile.getFileName() + " to target location";
						VeBLogger.getInstance().log("\n" + message);
						VeBCorePluginActivator.getDefault().logPluginError(e);
					}
				}
				for (DSCFile	dscFile : dscComponent.getBinaryFiles()) {
					if (dscFile.getFullPath().lastIndexOf(File.separator) > 0) {
						relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
								dscFile.getFullPath().substring(0, 
										dscFile.getFullPath().lastIndexOf(File.separator)));
					}
					else 
						relPath = "";
					if (! CommonFileUtils.copyFile(dscFile.getFullPath(), 
							targetPath + relPath)) {
						String message = "Error: Failed to copy file " + 
							dscFile.getFileName() + " to target location";
						VeBLogger.getInstance().log("\n" + message);
					}
				}
				for (FileGroup fileGroup : dscComponent.getFileGroups()) {
					if (fileGroup.getType() == 3 || 
							fileGroup.getType() == 4) {
					
						for (Object object : fileGroup.getObjects()) {
							DSCFile dscFile = (DSCFile)object;
							if (dscFile.getFullPath().lastIndexOf(File.separator) > 0) {
								relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
										dscFile.getFullPath().substring(0, 
												dscFile.getFullPath().lastIndexOf(File.separator)));
							}
							else 
								relPath = "";
							if (! CommonFileUtils.copyFile(dscFile.getFullPath(), 
									targetPath + relPath)) {
								String message = "Error: Failed to copy file " + 
									dscFile.getFileName() + " to target location";
								VeBLogger.getInstance().log("\n" + message);
							}
						}
					}
				}
				if (dscComponent.getFullPath().lastIndexOf(File.separator) > 0) {
					relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
							dscComponent.getFullPath().substring(0, 
									dscComponent.getFullPath().lastIndexOf(File.separator)));
				}
				else 
					relPath = "";
				if (! CommonFileUtils.copyFile(dscComponent.getFullPath(), 
						targetPath + relPath)) {
					String message = "Error: Failed to copy file " + 
								dscComponent.getFileName() + " to target location";
					VeBLogger.getInstance().log("\n" + message);
				}

			}
			
			// Copy VBP file.
			if (! CommonFileUtils.copyFile(vebComponent.getFullPath(), 
					targetPath)) {
				String message = "Error: Failed to copy file " + 
					vebComponent.getFileName() + " to target location";
				VeBLogger.getInstance().log("\n" + message);
			}
		} else {
			// Only make sure the target directory exists.
			File dstFile = new File(targetPath);
			// Without add-source, only the target directory is created and no files are copied.
			if (! dstFile.exists()) {
				dstFile.mkdirs();
			}
		}
	}
	
	/* This function will return vector of affected files */
	private Vector<String> getAffectedFiles(VeBComponent vebComponent)
	{
		Vector<String> fileList = new Vector<String>();
		VeBProject vebProject = null;
		if(vebComponent == null)
		{			
			vebProject = CommonUtils.getActiveProject();
			if(vebProject!=null){
				// If no board flavor component exists, the main project file is used instead.
				vebComponent = vebProject.findComponentByName(vebProject.getBoardFlavor());
			}		
		}
		String file = null;
		if(vebComponent!=null){
			file = vebComponent.getFullPath();
			fileList.add(file);
		}
		else
			fileList = getAffectedFiles();
		return fileList;
		
	}
	
	/* This function will return vector of Affected files */
	private Vector<String> getAffectedFiles()
	{
		Vector<String> fileList = new Vector<String>();
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		if (vebProject != null)
		{			
			// The main CIF path is preferred, otherwise the project path is joined with the file
			// name using a separator.
			if(vebProject.getMainCIF() != null)
				fileList.add(vebProject.getMainCIF().getFullPath());
			else	
				fileList.add(vebProject.getPath() + File.separator + vebProject.getFileName());
		}
		return fileList;
	}
	
	/* This function will return vector of Affected files */
	private Vector<String> getAffectedFiles(VeBProject vebProject)
	{
		Vector<String> fileList = new Vector<String>();
		if (vebProject != null)
		{
			fileList.add(vebProject.getPath() + vebProject.getFileName());
		}
		return fileList;
	}
	
	/* This function will set the flag to indicate SSRunCommand will work for Duplicate(VeBexplorer->Duplicate) */
	public void setDuplicate(boolean copyFile)
	{
		this.copyFile = copyFile ;
		
	}
	
	/* This function will update the selected flavor added while change working file */
	public void setSelectedFlavor(String selectedFlavor)
	{
		this.selectedFlavor = selectedFlavor ;
		
	}
	
	static void startProcess(SSThreadData threadData, boolean notAsynchronous, HashMap<PatchIterator, List<String>> appliedPatchList, PatchReports patchReport)
	{
		String jobName = "";
		int type = threadData.getType();
		switch(type)
		{
			// Exact type codes are matched first. Other types are tested bit by bit in order, so a
			// type with the status bit set is always named "Status Check" even if other bits are
			// set.
			case 240:
				jobName = "File Report";	
				break;	
				
			case 400:
				jobName = "Patch Report";
				break;
				
			case 530:
				jobName = "Local Patch Report";
				break;
				
			default:
				if((type & SsStatusChildWnd.iSSStatus)==SsStatusChildWnd.iSSStatus)
				{
					jobName = "Status Check";
					break;
				}
					
				if((type & SsStatusChildWnd.iSSDifferent)==SsStatusChildWnd.iSSDifferent){
					// The difference check is named by label only when both the difference and
					// labelled bits are set.
					if((type & SsStatusChildWnd.iSSDifferentLbl)==SsStatusChildWnd.iSSDifferentLbl){
						jobName = "Difference Check, Labelled";
						break;
					}else{
						jobName = "Difference Check, Latest";
						break;
					}
				}
				
				// If no known bit matches, the job name stays empty.
				if((type & SsStatusChildWnd.iSSNewestLbl)==SsStatusChildWnd.iSSNewestLbl){
					jobName = "Check for Latest Updates";
					break;
				}		
		}		
 		if(notAsynchronous)
		{
			notAsynchronousProcess(threadData, jobName);
		}
		else
		{
			asynchronousProcess(threadData, jobName, appliedPatchList, patchReport);
		}
	}
}
