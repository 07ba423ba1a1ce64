package com.fennolio.veb.srcsafe.core;

import com.fennolio.aptio.tools.amisdl.AMISDL;
import com.fennolio.aptio.tools.amisdl.core.SDLComparator;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.ui.UpdateByLabelDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchMessages;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
	static IWorkbenchWindow window;	
	private SrcSafeObject ssObj;
	private static SSCmdTarget CmdTgt = null;	
	private Map<String,String> differFileList = null;
	SDLComparator sdlComparator; 
	public static boolean isWizardActive = false;
	private String workingComponent =null;
	
	private static boolean checkFlavor = true;
	
    /**
     * Every component in the tree needs a non-empty RefName; the check is depth first and stops at
     * the first missing one, showing an error for that component only.
     */
    private boolean checkRefNameRecursive(VeBComponent selectedObj) {
        if (selectedObj.getRefName() != null && !selectedObj.getRefName().isEmpty()) {
            for (Iterator iterator = selectedObj.getSubComponents().iterator(); iterator.hasNext();) {
                VeBComponent subComp = (VeBComponent) iterator.next();
                if (!checkRefNameRecursive(subComp)) {
                    return false;
                }
            }
            return true;
        }
        MessageDialog.openError(window.getShell(), "VisualeBios", selectedObj.getFileName() + " does not contains RefName.\n" +
        		"Please fix the error to proceed.");
        return false;
    }
	
	public boolean isCheckFlavor() {
		return checkFlavor;
	}
	 
	/**
	 * Valid components are included when public, or when private and the project is under source
	 * control, and then only if private or their source-control path starts with "SS". Entries are
	 * keyed by RefName, so a repeated RefName replaces the earlier entry.
	 */
	private HashMap<String, Vector<AddToSSRec>> collectFilesFromProject() {
		VeBProject vebProject = CommonUtils.getActiveProject();
		HashMap<String,Vector<AddToSSRec>> mapCompVsFiles = new HashMap<String, Vector<AddToSSRec>>();
		VeBComponent firstComponent = null;
		for (VeBComponent vebComponent : vebProject.getComponents()) {
			if(vebComponent.isValid() && (vebComponent.getIsPrivate() && vebProject.isUnderSrcControl() || !vebComponent.getIsPrivate())) {
				if(vebComponent.getIsPrivate() || vebComponent.getSSFullPath() != null && vebComponent.getSSFullPath().startsWith("SS")) {
					mapCompVsFiles.put(vebComponent.getRefName(), getSSFiles(4, vebComponent,false,false));
					if(firstComponent == null) {
						firstComponent = vebComponent;
					}
				}
			}
		}
		if( vebProject.getWorkingComponent() != null) {
			workingComponent = vebProject.getWorkingComponent().getRefName();
		} else {
			workingComponent = null;
		}
		// A project not under source control and without a working component gets the first
		// collected component as its working path.
		if(firstComponent != null && vebProject.getWorkingComponent() == null && !vebProject.isUnderSrcControl())
			changeWorkingPath(firstComponent,true);
		return mapCompVsFiles;
	}
	
	/**
	 * Types 1, 2 and 64 resolve to the owning component, 32 to the main CIF, 128 to the DSC
	 * component's owner, and any other type gives null.
	 */
	public VeBComponent getComponent(Object selectedObj){
		VeBComponent vebComponent = null;
		VeBProject vebProject = CommonUtils.getActiveProject();
		int nodeType = 0;
		nodeType = getNodeType(selectedObj);

		if (nodeType == 4) {
			vebComponent = (VeBComponent) selectedObj;
		} else if (nodeType == 2 || nodeType == 64
				|| nodeType == 1) {
			// While the SDL wizard runs, no window is passed for resolving the selected file.
			if(isWizardActive){
				vebComponent = CommonUtils.getSelectedFileComponent(selectedObj , null);
			} else {
				vebComponent = CommonUtils.getSelectedFileComponent(selectedObj , window);
			}
		} else if (nodeType == 32) {
			vebComponent = vebProject.getMainCIF();
		} else if(nodeType == 128) {
			DSCComponent dscComponent = (DSCComponent) selectedObj;
			vebComponent = dscComponent.getVeBComponent();
		}
		return vebComponent;
	}
	
	/**
	 * Each record's name is rewritten relative to wrkDir, and one leading separator is stripped.
	 * Example: wrkDir "C:\proj" and "C:\Proj\a\b.c" give "a\b.c", since the prefix test ignores
	 * case.
	 */
	public void changePath( Vector<AddToSSRec> filesList , String wrkDir){		
		String file ="";

		for (AddToSSRec addToSS : filesList) {
			file = addToSS.getName();
				if (addToSS.getObject() instanceof VeBFile) {
					VeBFile vebFile = (VeBFile) addToSS.getObject();
					String tempPath = vebFile.getFullPath();
					
					if (tempPath.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = vebFile.getFullPath().substring(wrkDir.length());
					} else {
					
						// Names containing ".." and projects with an empty path keep the name
						// already in the record.
						if (vebFile.getVebProject().getPath().isEmpty() || (addToSS.getName()).contains("..") ) { 
							file = addToSS.getName();
						} else {
							file = vebFile.getFullPath().substring(vebFile.getVebProject().getPath().length());
						}
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				} else if (addToSS.getObject() instanceof VeBComponent) {
					VeBComponent vebComponent = (VeBComponent) addToSS.getObject();
					String path = vebComponent.getFullPath();
					if (path.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = path.replace(wrkDir, ""); 
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				} else if (addToSS.getObject() instanceof DSCFile) {
					DSCFile dscFile = (DSCFile) addToSS.getObject();
					String path = dscFile.getFullPath();
					if (path.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = path.replace(wrkDir, ""); 
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				} else if (addToSS.getObject() instanceof DSCComponent) {
					DSCComponent dscComponent = (DSCComponent) addToSS.getObject();
					String path = dscComponent.getFullPath();
					if (path.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = path.replace(wrkDir, ""); 
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				}			
		}
	}
	
	/**
	 * The type codes are 1, 4, 32, 64 and 128; 0 means unrecognised, including null. The first
	 * matching check wins.
	 */
	public int getNodeType(Object obj) {
		int nodeType = 0;

		if (obj instanceof VeBProject) {
			nodeType = 32;
		} else if (obj instanceof VeBComponent) {
			nodeType = 4;
		} else if (obj instanceof VeBFile) {
			nodeType = 1;
		} else if (obj instanceof DSCFile) {
			nodeType = 64;
		} else if (obj instanceof DSCComponent) {
			nodeType = 128;
		}
		return nodeType;
	}
	
	/**
	 * Old SDL objects are captured before the update and new ones after the reload, so the SDL
	 * diff dialog can compare them.
	 */
	public boolean ssGetLatestLabel() {
		boolean status = false;
		
		Vector<UploadComponentInfo> uploadCompsInfo = new Vector<UploadComponentInfo>();
		SrcSafeObject ssGetObj = new SrcSafeObject();
		
	    ssGetObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
	    ssGetObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		
	    Vector<SDLModel> sdlModelList = new Vector<SDLModel>();
	    
	    VeBProject vebProject = CommonUtils.getActiveProject();
	    if (vebProject != null) {
			Object selectedObject = CommonUtils.getSelectedObject(window);
			int nodeType = 0;
			nodeType = getNodeType(selectedObject);
			if (nodeType == 4) {
				VeBComponent selectedComp = (VeBComponent) selectedObject;
				UpdateByLabelDialog updateDialog = new UpdateByLabelDialog(window.getShell(), selectedComp, uploadCompsInfo,this);
				updateDialog.open();
				if (updateDialog.getReturnCode() == Window.OK) 
				{
					sdlModelList = collectSDLFiles(uploadCompsInfo);
	
					sdlComparator = SDLComparator.getInstance(vebProject.getPath());
					// Comparator resources are cleared before the old snapshot so no earlier
					// comparison leaks into it.
					SDLComparator.destroyResource();
	
					for (SDLModel sdlModel : sdlModelList)
						sdlComparator.getSDLObjects(sdlModel, SDLComparator.getOldSdlList());
	
					status = updateComponents(uploadCompsInfo, true, false, updateDialog.bFinerChecked, false, 110);
					
					if (status) 
					{
						reloadSDL();
						for (SDLModel sdlModel : sdlModelList)
							sdlComparator.getSDLObjects(sdlModel, SDLComparator.getNewSdlList());
						CmdTgt.checkStatusForComponents(vebProject, false);
						CmdTgt.collapseView("com.fennolio.veb.views.ModuleExplorerView");
						launchSdlCloneDialog();
					}
				}
			}
		}
	    return status;
	}
	
	public Vector<SDLModel> collectSDLFiles(Vector<UploadComponentInfo> uploadCompsInfo) {
		Vector<SDLModel> sdlList = new Vector<SDLModel>();
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		for (UploadComponentInfo comp : uploadCompsInfo) {
			VeBComponent component = comp.getVeBComponent();
			if (component.isValid()) {
				vebProject.getSDLFiles(component, sdlList, true);
			}
		}
		return sdlList;
	}
	
	public void reloadSDL() {
		AMISDL amiSDL = new AMISDL();
		VeBProject vebProject = CommonUtils.getActiveProject();
		amiSDL.setVebProject(vebProject);
		/*
		 * Before starting processing, clean up the resources from a given internal map
		 */
		amiSDL.destroy();
		amiSDL.setVebProject(vebProject);
		amiSDL.execute();
	}
	
	/**
	 * The flag is set while the command runs, and the finally block always clears the comparator
	 * resources and the flag, even when the command fails.
	 */
	public void launchSdlCloneDialog() {
		try {
            isWizardActive = true;
            IHandlerService handlerService = null;
            handlerService = (IHandlerService) window.getWorkbench().getService(IHandlerService.class);
            if (handlerService != null) {
                handlerService.executeCommand("com.fennolio.veb.sdldiff.command", null);
            }
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			VeBLogger.getInstance().log("Exception occurred while opening the SDL clone Management dialog");
		} finally {// Clean up the temp resources after SDL Diff
			SDLComparator.destroyResource();
		    isWizardActive = false;
		}
	}
	
	public boolean updateComponents( Vector<UploadComponentInfo> uploadCompsInfo, 
									 boolean isSourceControl, 
									 boolean isUpdateWizard,
									 boolean isFinerchecked, 
									 boolean isProjectUpdate,
									 int actionID) {
		boolean status = true;
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		Vector<AddToSSRec> filenameList = new Vector<AddToSSRec>();
		VeBComponent vebCmp = null, tempComp = null;

		
		boolean action = false;
		
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		VeBComponent vebComponent;
		String sLabel = null, currLabel="";
		boolean labelAvailable = false;
		SrcSafeObject ssGetObj = new SrcSafeObject();
		
	    ssGetObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
	    ssGetObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		

        PatchManager patchManager = new PatchManager();

        boolean removedPatches=true;
        
		if(isSourceControl) {
			differFileList = new HashMap<String, String>();
            // In roboVeb mode the patch reference check is skipped, so no dialog is shown and
            // removedPatches stays true.
            removedPatches=SSSession.roboVeb || patchManager.checkForPatchReferences(uploadCompsInfo,window.getShell());
			for (UploadComponentInfo cmpInfo : uploadCompsInfo) {
				vebCmp = cmpInfo.getVeBComponent();
				vebComponent = vebProject.findComponent(vebCmp.getRefName());

				// The list is cleared for each component so no files carry over from the previous
				// one.
				filesList.removeAllElements();

				// The loop stops at the first component that is not marked for action, not found
				// in the project, or blocked by patch references, and the whole update reports
				// failure.
				if (!cmpInfo.getAction() || vebComponent == null || !removedPatches) {
					status = false;
					break;
				}
				
				action = true;
				// A refused modify check ends the loop without changing status.
				if (!checkCanModify(vebProject, 3) ) {
					break;
				}

				sLabel = cmpInfo.getSSLabel();
                currLabel = vebComponent.getSSLabel();
		    
				if (sLabel.trim().length() != 0)
					labelAvailable = true;
	   
				if(vebCmp.getIsPrivate()) {
			    	ssGetObj.setSSDbPath(vebProject.getSsDBPath());
					ssGetObj.setSSProjPath(vebProject.getSsProjPath());
					ssGetObj.setSSWrkDir(vebProject.getPath());
				} else {
			    	ssGetObj.setSSDbPath(vebCmp.getSSBase());
					ssGetObj.setSSProjPath(vebCmp.getSSPath());	
					ssGetObj.setSSWrkDir(vebCmp.getDir());
				}
				
		    	// Open the database and update only when the label differs from the current one
				if(ssGetObj.openUI(false) && (currLabel == null || currLabel.trim().length() == 0 || currLabel.compareToIgnoreCase(sLabel) != 0)) {
					try {
						tempComp = updateComponentWithoutDeleteComponentOrFile(vebCmp, sLabel, filesList, ssGetObj, isUpdateWizard, isSourceControl);
					} catch (Exception ex) {
						// The database is closed on every path out of this block: after an
						// exception, after loading, and when the component is skipped as up to
						// date.
						ssGetObj.closeDb(true);
						VeBLogger.getInstance().log("Error: " + ex.getMessage());
						break;
					}

					if (filesList.size() > 0) {
						// Robo and project-wide updates fetch each file silently; otherwise
						// actionID picks the dialog: 90 gets latest, 120 gets by label, and any
						// other value gets by label only when a label was entered.
						if(SSSession.roboVeb || (isProjectUpdate))
						{
    						for (AddToSSRec addToSS : filesList) {
    							status = ssGetObj.internalGetFile(addToSS.getName(), sLabel, 4, true, null);
    							addToSS.setAction(action);	
    						}
						} else { // Update all files
							if (actionID == 90) {
									status = ssGetObj.getFileUI(filesList, sLabel);
							} else if (actionID == 120) {
									status = ssGetObj.getFileByLabelUI(filesList, labelAvailable, sLabel, currLabel);
							} else {
								if (!labelAvailable) {
										status = ssGetObj.getFileUI(filesList, currLabel, true, isFinerchecked);
								} else {
										status = ssGetObj.getFileByLabelUI(filesList, true, sLabel, currLabel, true, isFinerchecked);
								}
							}
						}
					}
						
					if (status) {
						loadComponent(vebComponent, tempComp, filesList, sLabel, ssGetObj, true, isSourceControl);
					}
						
					ssGetObj.closeDb(true);

					if (status) {
						// filenameList refers to the same Vector as filesList, so the records
						// added below also reach getOriginalFileFromSS through filenameList.
						filenameList = filesList;
						// Add the component's files and DSC components to the files list
						if(!tempComp.getCategory().equalsIgnoreCase("Flavor") && actionID==120) {
							fillFiles(tempComp, filesList,true);
							for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
								AddToSSRec addToSS = new AddToSSRec(dscComponent.getFullPath().replace(dscComponent.getVeBComponent().getDir(), ""), true, dscComponent);
								addToSS.setSSStatus(dscComponent.getSSStatus());
								if (!filesList.contains(addToSS)) {
									filesList.add(addToSS);
								}
								fillSrcFiles(dscComponent, filesList,true);
							}
							changePath(filesList, ssObj.getSSWrkDir());
						} else {
							for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
								AddToSSRec addToSS = new AddToSSRec(dscComponent.getFullPath().replace(dscComponent.getVeBComponent().getDir(), ""), true, dscComponent);
								addToSS.setSSStatus(dscComponent.getSSStatus());
								if (!filesList.contains(addToSS)) {
									filesList.add(addToSS);
								}
							}
						}
						getOriginalFileFromSS(vebComponent, vebProject, filenameList, ssGetObj,null,currLabel);
					    patchManager.removeAppliedPatches(vebComponent.getRefName());
					}

					if (status && !isProjectUpdate) {
						vebComponent.setSSLabel(sLabel);
						vebComponent.createSSParams();
						vebComponent.setIsPrivate(false);
						VeBLogger.getInstance().log("\nUpdate Component \"" + vebCmp.getName() + "\" Complete");
					}
					
					// The source-control paths from the fetched component are copied back whether
					// or not the update succeeded.
					vebComponent.setSSPath(tempComp.getSSPath());
					vebComponent.setSSFullPath(tempComp.getSSFullPath());
					VeBProject.parseSSAttr(tempComp.getSSFullPath(), vebComponent);
					continue;
				}
				// Skipping update as it is upto date
				VeBLogger.getInstance().log("The component \"" + vebCmp.getName() + "\" is upto date, hence skipping the update");
				ssGetObj.closeDb(true);
			}
			// A project-wide update hands the differing files to the project and syncs nothing
			// here; otherwise overrides are synced at once.
			if(isProjectUpdate) {
				CommonUtils.getActiveProject().addAllEntrydifferFileList(differFileList);
			}
				
	    	if(!isProjectUpdate && differFileList != null &&  !differFileList.isEmpty())
                SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);
			
			// Without a working component, the shared source-control object is pointed back at the
			// project root.
			if(vebProject.getWorkingComponent() == null) {	
				if (ssObj == null) {
					ssObj = SrcSafeObject.getInstance();
				}
				ssObj.setSSProjPath(vebProject.getSsProjPath());
				ssObj.setSSWrkDir(vebProject.getPath());
			}
		} else if (isUpdateWizard && !isSourceControl) {
			for (UploadComponentInfo cmpInfolocal : uploadCompsInfo) {
					filesList.removeAllElements();
					if (!cmpInfolocal.getAction()) {
							continue;
					}
					action = true;	
					vebCmp = cmpInfolocal.getVeBComponent();
					vebComponent = vebProject.findComponent(vebCmp.getRefName());
					if (vebComponent != null) {
							try {
								tempComp = updateComponentWithoutDeleteComponentOrFile(vebCmp, sLabel, filesList, ssGetObj, isUpdateWizard, isSourceControl);
							} catch (Exception ex) {
								VeBLogger.getInstance().log("Error: " + ex.getMessage());
								break;
							}
							if (filesList.size() > 0 ) {
								if(!SSSession.roboVeb) {
									status = ssGetObj.getFileUI(filesList, currLabel, false, isFinerchecked);
								} else {
									status = true;
								}
								if (status) {
									loadComponent(vebComponent, tempComp, filesList, sLabel, ssGetObj,true, isSourceControl);
									for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
										AddToSSRec addToSS = new AddToSSRec(dscComponent.getFullPath().replace(dscComponent.getVeBComponent().getDir(), ""), true, dscComponent);
										addToSS.setSSStatus(dscComponent.getSSStatus());
										if (!filesList.contains(addToSS))
										{
											filesList.add(addToSS);
										}
									}
									copyComponent(vebComponent, filesList);
								}
							}
							if (status) {
								vebComponent.setIsPrivate(false);
								// The component is marked as coming from a local copy through a
								// file URL to the fetched component.
								vebComponent.setSSFullPath("file://" + tempComp.getFullPath());
								VeBLogger.getInstance().log("\nUpdate Component \"" + vebCmp.getName() + "\" Complete");
							}
					}
				}
		}
			
		vebProject.save();
		// Views are refreshed alone only when action 90 failed or action 120 succeeded; otherwise,
		// outside robo and project updates, editors are also reverted to reload.
		if ( (!status && (actionID == 90)) ||
		     status && (actionID == 120)) {
			updateExplorerTabs(null);
			refreshViews();
		} else if(!SSSession.roboVeb && !isProjectUpdate) {
			updateExplorerTabs(null);
			refreshViews();
			RetargetAction revertAction = new RetargetAction("revert", WorkbenchMessages.Workbench_revert);		    
			revertAction.run();
		    // No warning is shown when a patch check stopped the update, even though no component
		    // was reached.
		    if(!action && removedPatches)
		    	MessageDialog.openWarning(window.getShell(), "Visual eBIOS","No components were selected for update.");		    
		}
		return status;
	}

}
