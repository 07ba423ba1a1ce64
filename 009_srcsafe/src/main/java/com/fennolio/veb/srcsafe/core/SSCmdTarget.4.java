package com.fennolio.veb.srcsafe.core;
import com.fennolio.aptio.tools.amisdl.core.SDLComparator;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBFileParser;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccFactory;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccObject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.ui.GetLatestVersionSummaryDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.internal.WorkbenchMessages;

@SuppressWarnings("rawtypes")
public class SSCmdTarget extends Action implements IVeBWorkbenchAction {
	static IWorkbenchWindow window;
	private static SSCmdTarget CmdTgt;
	private boolean duplicateAtProjectLoc;
	Vector<UploadComponentInfo> uploadComponentInfo = new Vector<UploadComponentInfo>();

	/**
	 * Must hold a map before getOriginalFileFromSS runs, because that method puts entries into it
	 * without a null check. ssGetCommands assigns a fresh map just before calling it.
	 */
	private Map<String, String> differFileList = null;
	private Vector<SSHistory> historyList = null;
	SDLComparator sdlComparator;

	private boolean isCifUpdate = false;
	
	/**
	 * For each overridden file involved, fetches the source-control copy into the project's
	 * "Original" folder, stopping at the first owner that yields it. When enabled by preference,
	 * it also records which overriding files differ from that copy.
	 */
	public void getOriginalFileFromSS(VeBComponent vebCmp, VeBProject vebProject, Vector<AddToSSRec> compfilesList,
			SrcSafeObject ssGetObj, String currLabel,String prevlabel) {

		@SuppressWarnings("unchecked")
		Vector<VeBComponent> flavorCompList = vebProject.getFlavorComponents();
		Vector<String> overriddenFileList = new Vector<String>();
		Vector<String> fileList = new Vector<String>();
		// For a flavor, the override paths come from the files themselves. Otherwise every flavor
		// component's overrides are matched case-insensitively against this component's files.
		if (vebCmp.getCategory().equalsIgnoreCase("Flavor")
				|| CommonUtils.isFlavor(vebCmp)) {
			for (AddToSSRec addToSS : compfilesList) {
				if (addToSS.getObject() instanceof VeBFile) {
					VeBFile vebfile = (VeBFile) addToSS.getObject();
					String overridePath = vebfile.getOverridenFilePath();
					if (overridePath != null && !overridePath.isEmpty()) {
						overriddenFileList.add(vebProject.getPath()
								+ overridePath);
					}
				}

			}
		} else {
			for (VeBComponent flavorComp : flavorCompList) {
				fileList = CommonUtils.searchOverridenFile(
						flavorComp.getFullPath(), vebProject, false);
				for (String overriddenFile : fileList) {
					for (AddToSSRec file : compfilesList) {
						String wrkDir = vebCmp.getDir();
						// Adds the separator so that the directory plus the file name forms a
						// valid path.
						if (!vebCmp.getDir().endsWith(File.separator)) {
							wrkDir += File.separator;
						}
						if (overriddenFile.equalsIgnoreCase(wrkDir
								+ file.getName())) {
							// Skips duplicates when several flavors override the same file.
							if (!overriddenFileList.contains(overriddenFile)) {
								overriddenFileList.add(overriddenFile);
							}
						}
					}
				}
			}
		}

		if (overriddenFileList != null) {
			for (String filePath : overriddenFileList) {
				VeBFile vebFile = vebProject.findFileByPath(filePath);
				DSCFile dscFile = null;
				DSCComponent dscCmp = null;
				if(vebProject.getDSCProject() != null) {
					dscCmp = vebProject.getDSCProject().getComponent(filePath);
					dscFile = vebProject.getDSCProject().findFileByPath(filePath);
				}
				Vector<BaseVeBComponent> vebOwnerList = new Vector<BaseVeBComponent>();
				Vector<BaseDSCComponent> dscOwnerList = new Vector<BaseDSCComponent>();

				String originalFilePath = vebProject.getPath() + "Original"
						+ File.separator;
				String fileName = null;
				ssGetObj.getSSProjPath();
				// A DSC file takes precedence over a VeB file or a DSC component at the same path.
				if (dscFile != null) {
					dscOwnerList = dscFile.getOwners();

					for (BaseDSCComponent dscOwner : dscOwnerList) {

						// The name is relative to the owner's directory. For example,
						// "C:\P\Mod\x.c" with dir "C:\P\Mod\" gives "x.c".
						fileName = dscFile.getFullPath().replace(dscOwner.getVeBComponent().getDir(), "");
						originalFilePath += dscFile.getRelativePath();

						ssGetObj.setSSProjPath(dscOwner.getVeBComponent()
								.getSSPath());
						ssGetObj.setSSDbPath(dscOwner.getVeBComponent()
								.getSSBase());
						if (ssGetObj.openDB(false, "")) {
							int flag = 128;
							// Read-only is cleared first so the retrieved copy can overwrite an
							// existing one.
							SrcSafeUtils.setReadOnlyAttributes(originalFilePath, false);
							// Once assigned from the first owner, currLabel is no longer null.
							// Later owners keep that label unless the component is a flavor.
							if (currLabel == null
									|| CommonUtils.isFlavor(vebCmp)) {
								currLabel = dscOwner.getVeBComponent().getSSLabel();
							} if(ssGetObj.internalGetFile(fileName, currLabel,
									flag, true, originalFilePath)) {
								break;
							}
						}
					}
				} else if(vebFile != null || dscCmp != null) {

						String relativePath = "";
						if(dscCmp != null) {
							vebOwnerList.add(dscCmp.getVeBComponent());
							relativePath = dscCmp.getFullPath().replace(dscCmp.getVeBComponent().getRootDir(), "");
							fileName = dscCmp.getFullPath().replace(dscCmp.getVeBComponent().getDir(), "");
						} else {
							vebOwnerList = vebFile.getOwners();
							relativePath = vebFile.getRelativePath();
							fileName = vebFile.getFileName();
						}

						for (BaseVeBComponent vebOwner : vebOwnerList) {
							originalFilePath += relativePath;
							ssGetObj.setSSProjPath(vebOwner.getSSPath());
							ssGetObj.setSSDbPath(vebOwner.getSSBase());
							if (ssGetObj.openDB(false, "")) {
								int flag = 128;
								SrcSafeUtils.setReadOnlyAttributes(
										originalFilePath, false);

								if (currLabel == null || CommonUtils.isFlavor(vebCmp)) {
									currLabel = vebOwner.getSSLabel();
								}

								if (ssGetObj.internalGetFile(fileName,
										currLabel, flag, true,
										originalFilePath)) {
									break;
								}
							}
						}

				}
				// Uses the SS project path of the last owner tried, and compares the original copy
				// against prevlabel. It only runs when the sync preference is enabled.
				if (SrcSafeUtils.getPreferenceStore()
						.getBoolean("ToolsOptionsSourceControlSyncOverrideFile")
						&& (ssGetObj.isFileDifferent(SrcSafeObject
								.mergePaths(ssGetObj.getSSProjPath(), fileName),
								originalFilePath, prevlabel))) {

					// Keys the overrides map by project-relative path. Each overriding file is
					// mapped to the fetched original.
					String relativePath = filePath.replace(
							vebProject.getProjLocation(), "");
					ArrayList<String> overridenList = vebProject
							.getOverrides().get(relativePath);
					for (String path : overridenList) {
						differFileList.put(vebProject.getProjLocation() + path,
								originalFilePath);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void copyComponent(VeBComponent vebComponent,
			Vector<AddToSSRec> filesList) {

		for (AddToSSRec addToSS : filesList) {

			String localRoot = "";
			String fullPath = "";

			localRoot = vebComponent.getDir();

			fullPath = CommonUtils.checkIsOverriden(localRoot + addToSS.getName());
			// Keeps the directory part with its trailing separator. For example, "C:\P\Mod\a.c"
			// gives "C:\P\Mod\". With no separator, lastIndexOf gives -1, so the result is an
			// empty string.
			localRoot = fullPath.substring(0, fullPath.lastIndexOf(File.separator)+1);

			CommonFileUtils.copyFile(addToSS.getFullPath(), localRoot);
		}
	}

	public void setduplicateAtProjectLoc(boolean duplicateAtProjectLoc) {
		this.duplicateAtProjectLoc = duplicateAtProjectLoc;
	}

	/**
	 * actionID 90 gets files and 120 shows history. Any other ID, or having no active project,
	 * returns false.
	 */
	@SuppressWarnings("unchecked")
	public boolean ssGetCommands(int actionID) {

		boolean bOk = false;
		String prevlabel ="";
		// A separate object that carries only the shared credentials, so the paths set below do
		// not change the shared instance.
		SrcSafeObject ssGetObject = new SrcSafeObject();
		ssGetObject.setSSUser(SrcSafeObject.getInstance().getSSUser());
		ssGetObject.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		VeBComponent workCIF = null;
		VeBComponent selectedCIF = null;
		String message = "";

		Vector<AddToSSRec> fileList = new Vector<AddToSSRec>();

		int nodeType = 0;
		VeBFile selectedFile = null;

		PatchManager patchManager = new PatchManager();
		VeBProject vebProject = CommonUtils.getActiveProject();
		if (vebProject != null) {
			// get selected object either might be file or folder or project or
			// explorer.
			Object selectedObject = CommonUtils.getSelectedObject(window);
			nodeType = getNodeType(selectedObject);
			// get vebproject
			ssGetObject.setVebProject(vebProject);

			// set default SS path,proj,wrkdir_loc.

			if (selectedObject instanceof VeBProject) {
				ssGetObject.setSSDbPath(vebProject.getSsDBPath()); // ProjSSDdPath
				ssGetObject.setSSProjPath(vebProject.getSsProjPath()); // ProjSSPath
				ssGetObject.setSSWrkDir(vebProject.getPath()); // ProjWrkDir
			} else if (selectedObject instanceof VeBComponent) {
				isCifUpdate = true;
				selectedCIF = (VeBComponent) selectedObject;
			} else if (selectedObject instanceof VeBFile) {
				selectedFile = (VeBFile) selectedObject;
				selectedCIF = CommonUtils.getSelectedFileComponent(
						selectedFile, window);
				fileList = getSSFiles(nodeType, (VeBFile) selectedFile, true,
						false);
			} else if (selectedObject instanceof DSCFile) {
				selectedCIF = CommonUtils.getSelectedFileComponent(
						selectedObject, window);
				fileList = getSSFiles(nodeType, selectedObject, true, false);
			} else if (selectedObject instanceof DSCComponent) {
				selectedCIF = CommonUtils.getSelectedFileComponent(
						selectedObject, window);
				fileList = getSSFiles(nodeType, selectedObject, true, false);
			}

			// selected CIF should be in sync with Project set.
			if (selectedCIF != null) {

				prevlabel = selectedCIF.getSSLabel();
				workCIF = vebProject.getWorkingComponent();
				if (workCIF != null) {
					if (workCIF != selectedCIF) {
						message = "Current Project path set to '"
								+ workCIF.getName() + "' Library location.";
						message += "\nPlease do change working path for component '"
								+ selectedCIF.getName() + "' and proceed further.";
						MessageDialog.openWarning(window.getShell(),
								"Visual eBIOS", message);
						return bOk;
					}
				}

				// The component's locations replace the project defaults.
				ssGetObject.setSSDbPath(selectedCIF.getSSBase());
				ssGetObject.setSSProjPath(selectedCIF.getSSPath());
				ssGetObject.setSSWrkDir(selectedCIF.getDir());
			}

			switch (actionID) {
			case 90: // GET SS COMMAND
				// Continues only if the dialog succeeds or the project is already checked;
				// otherwise the DB is closed and false is returned.
				if (!ssGetObject.openUI(false) && !ssGetObject.isPrjChecked()) {
					ssGetObject.closeDb(true);
					return bOk;
				}
				boolean removePatches = false;
				Vector<SDLModel> sdlModelList = new Vector<SDLModel>();
				if (nodeType == 4) {
					removePatches = patchManager.checkForPatchReferences(
							selectedCIF, window.getShell());
					if (!removePatches)
						return bOk;
					
					if (!checkCanModify(vebProject, 3)) {
						return bOk;
					}
					if(selectedCIF.isValid()){
						vebProject.getSDLFiles(selectedCIF, sdlModelList, true);
					}
					
					// Old SDL objects must be captured before updateComponents replaces the files.
					// reloadSDLAndCheckStatusForComps later compares them with the new ones.
					if (sdlModelList.size() > 0) {
						// get old SDL details
						sdlComparator = SDLComparator
								.getInstance(vebProject.getPath());
						SDLComparator.destroyResource();
						for (SDLModel sdlModel : sdlModelList) {
							sdlComparator.getSDLObjects(sdlModel, 
									SDLComparator.getOldSdlList());
						}
					}
					uploadComponentInfo = getUploadComponentInfo(selectedCIF,
							true, "");
					try {
						bOk = updateComponents(uploadComponentInfo, true,
								false, false, false, actionID);
						// Cleared only on success. On an exception bOk stays false and the switch
						// is left.
						uploadComponentInfo.removeAllElements();
					} catch (Exception e) {
						VeBLogger.getInstance().log(
								"Error: " + e.getMessage());
						break;
					}
				} else if(nodeType == 32){
					
					IRunnableWithProgress op = new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {

							try {

								monitor.beginTask("Downloading Files...", -1);

								// Both outcomes reach the finally block, so the return has no
								// effect of its own.
								if (getProjectDifferences("",SrcSafeObject.getInstance(), CommonUtils.getActiveProject(), monitor)) {
									return;
								}
							} catch (Exception e) {
								VeBCorePluginActivator.getDefault().logPluginError(e);
							} finally {
								monitor.done();
							}

						}
					};
					try {
						// Runs forked and cancelable. Cancellation arrives as
						// InterruptedException.
						new ProgressMonitorDialog(window.getShell()).run(
								true, true, op);
					} catch (InterruptedException ie) {
						VeBLogger.getInstance().log(
								"\n----- User Cancelled the Operation ----- ");
						VeBLogger.getInstance()
								.log("\nOperation failed.");
						VeBCorePluginActivator.getDefault().logPluginError(ie);
					} catch (InvocationTargetException e) {
						VeBLogger.getInstance().log(e.getMessage());
					}
					openProject(vebProject.getPath()
							+ vebProject.getFileName());
					// bOk is never set in this branch, so it returns false and the save and
					// refresh block below is skipped.
					return bOk;
				}
				
				String label = "";
				// Node types 1, 64 and 128 use the component label and rebase file paths onto the
				// working directory. All others use the project label.
				if (!(nodeType == 1
						|| nodeType == 64 || nodeType == 128)) {
					label = vebProject.getSsLabel();
				} else {
					label = selectedCIF.getSSLabel();
					changePath(fileList, ssGetObject.getSSWrkDir());
				}
				if(nodeType!=4) {
					if (fileList.size() > 0) {
						bOk = ssGetObject.getFileUI(fileList, label);

					} else {
						bOk = true;
					}
				}

				if (bOk && nodeType!=4) {
					differFileList = new HashMap<String, String>();
					getOriginalFileFromSS(selectedCIF, vebProject, fileList,
							ssGetObject, "", prevlabel);
					if (differFileList != null && !differFileList.isEmpty()) {
						SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);
					}
				}
				// sdlModelList is only filled on the node type 4 path.
				if (bOk && sdlModelList.size() > 0) {
					reloadSDLAndCheckStatusForComps(sdlModelList, vebProject);
				}

				break;

			case 120: // GET HISTORY SS COMMAND

				if (!ssGetObject.openUI(false) && !ssGetObject.isPrjChecked()) {
					ssGetObject.closeDb(true);
					return bOk;
				}
				if(nodeType == 32)
					bOk = ssHistoryCommand(ssGetObject, fileList, nodeType,null);
				else
					bOk = ssHistoryCommand(ssGetObject, fileList, nodeType,selectedCIF);
				ssGetObject.closeDb(true);
				break;
			default:
				// do nothing.
				break;
			}

			// && binds tighter than ||, so the second branch means a failed get, or a successful
			// history. Node type 4 skips all of this.
			if (nodeType != 4) {
				if (bOk && actionID != 120) { // on success
					vebProject.save();
					updateExplorerTabs(null);
					refreshViews(); // refresh active views

					RetargetAction revertAction = new RetargetAction("revert",
							WorkbenchMessages.Workbench_revert);
					revertAction.run();
				} else if (!bOk && (actionID == 90)
						|| bOk && actionID == 120) { // on failure, or after history
					updateExplorerTabs(null);
					refreshViews(); // refresh active views
				}
			}
		}
		return bOk;
	}

	private void reloadSDLAndCheckStatusForComps(
			Vector<SDLModel> sdlModelList, VeBProject vebProject) {
		// New SDL objects can only be read after the reload, otherwise they would match the old
		// list.
		reloadSDL();
		// get new SDL details
		for (SDLModel sdlModel : sdlModelList) {
			sdlComparator.getSDLObjects(sdlModel,
					SDLComparator.getNewSdlList());
		}
		
		//check for Comparator status
		CmdTgt.checkStatusForComponents(vebProject,false);
		CmdTgt.collapseView("com.fennolio.veb.views.ModuleExplorerView");

		// show dialog
		launchSdlCloneDialog();
		
	}
	
	/**
	 * Written from the UI-thread Runnable below, which cannot assign a local. Display.syncExec
	 * blocks until that Runnable finishes, so the value read afterwards reflects the dialog
	 * choice.
	 */
	boolean status = false;
	
	private boolean getProjectDifferences(String label,SrcSafeObject ssObj,
			VeBProject vebProject, IProgressMonitor monitor) throws Exception {
		
		// Reset on each call, since the field persists between runs.
		status = false;
		String localName="";
		String tmpPath = "";
		VeBProject tempVeBProject = new VeBProject();
		ProjectAttributes projAttr = new ProjectAttributes();
		LoadLibrary lib = new LoadLibrary();
		Vector<SSHistory> historyList = null;
		SSHistoryOptions hisOpt = new SSHistoryOptions();
		int type = 0;
		
		
		// With no label given, it uses the first history entry whose action contains "Labeled".
		if(label == null || label.isEmpty()) {
			
			hisOpt.setIncludeLabel(true);
			hisOpt.setIncludeLabelOnly(false);
			hisOpt.setFromDateSpecified(false);
			hisOpt.setToDateSpecified(false);
			historyList = ssObj.getHistory(vebProject.getFileName(), hisOpt,type);
			
			if (historyList != null) {
				for (SSHistory ssHis : historyList) {
					String action = ssHis.getAction();
					if (action.contains("Labeled")) {
						label = ssHis.getLabel();
						break;
					}
				}
				historyList.removeAllElements();
			}
		}
		
		String ssPath = ssObj.createSSAccParams(vebProject.getSsDBPath(), CommonUtils.validPath(vebProject.getSsProjPath()) + 
				vebProject.getFileName() , label);
		FileAccObject fileAccObj = FileAccFactory.createObject(ssPath,ssPath,	null);
		lib.setVebProject(tempVeBProject);
		tmpPath = vebProject.getFileName();
		if(fileAccObj != null) {
			tmpPath = SrcSafeObject.mergePaths(fileAccObj.getRoot(), tmpPath);
			VeBLogger.getInstance().log("\nGet " + vebProject.getFileName() + ": ");
			localName = fileAccObj.openFile(tmpPath);
		}
		
		// Continues only when a local copy of the project file was obtained.
		if (localName != null && localName.trim().length() > 0) {
			VeBLogger.getInstance().log("OK");
			// Strips the file name to get its folder. For example, "X\proj.veb" gives "X\".
			String path = localName.replace(vebProject.getFileName(), "");
			tempVeBProject.setFileName(vebProject.getFileName());
			tempVeBProject.setPath(path);
			tempVeBProject.setProjLocation(path);
			VeBFileParser vebParser = new VeBFileParser(tempVeBProject);
			// The download flag is set only for the duration of this parse.
			vebParser.setDownload(true);
			status = lib.parseVeBFile(vebParser,tempVeBProject, projAttr);
			vebParser.setDownload(false);
			// Later file access uses the source root read from the downloaded project.
			if (status && fileAccObj != null && projAttr.getSourceRoot() != null && 
					projAttr.getSourceRoot().trim().length() >0) {
				fileAccObj.setRoot(projAttr.getSourceRoot());
			}
			
			// With an empty summary, status keeps the parse result and only an information dialog
			// is shown.
			StringBuffer summary = vebProject.compare(tempVeBProject, label);
			if(summary.length() > 0) {
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						GetLatestVersionSummaryDialog summaryDlg = new GetLatestVersionSummaryDialog(null);
						summaryDlg.setPageText(summary);
						// JFace returns 0 (Window.OK) when the user accepts. Any other result
						// cancels the project update.
						if(summaryDlg.open() == 0) {
							status = true;
						} else
							status = false;
					}
				});
				if(status)
					updateVeBProject(vebProject,fileAccObj,lib,projAttr,monitor);
			} else {
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						String message = "The selected project is already updated to latest labelled version.";
						MessageDialog.openInformation(null,
								"Update Confirmation Dialog", message);
					}
				});
			}
		}
		
		if(fileAccObj != null)
			fileAccObj.onCloseLastFile();

		return status;
		
	}
}
