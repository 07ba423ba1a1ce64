package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.LibSrcRec;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.dwndWzrd.BringComponent;
import com.fennolio.veb.srcsafe.dwndWzrd.DwndProject;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccFactory;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccObject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.ui.HistoryOptionsDialog;
import com.fennolio.veb.srcsafe.ui.ShowHistoryDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.util.CommonFileUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Source-safe commands behind a workbench action: updating a project, adding and reloading
 * components, showing history and pushing SS status to explorer items.
 */
public class SSCmdTarget extends Action implements IVeBWorkbenchAction {
	/**
	 * Shared by all instances; ssHistoryCommand builds its dialogs on window's shell, so it must
	 * be set before that call.
	 */
	static IWorkbenchWindow window;
	boolean status = false;
	private Vector<String> newNameList;
	private VeBProject tempVeBProject;
	private Map<String, String> differFileList = null;
	private Vector<SSHistory> historyList = null;
	private String ssPath = "";
	private Vector<VeBComponent> dependencyList;

	/**
	 * The whole update runs synchronously on the UI thread. Adds run before updates and removes,
	 * and bringAllComponents runs only after every add has filled libSrcList. Returns false if
	 * bringing sources is interrupted or init/save throws.
	 */
	public boolean updateVeBProject(VeBProject vebProject,FileAccObject fileAccObj,LoadLibrary lib,ProjectAttributes projAttr, final IProgressMonitor monitor) {
		// status is a field so the runnable can write it; it is reset to true before each run and
		// read once syncExec returns.
		status = true;
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				String label = "";
				Vector<LibSrcRec> libSrcList = new Vector<LibSrcRec>();
				for (VeBComponent vebComponent : vebProject.lstAddFile) {
					monitor.subTask("Adding component"+vebComponent.getFileName());
					addComponent(fileAccObj, vebComponent, lib, projAttr, libSrcList);					
				}
				for (VeBComponent vebComponent : vebProject.lstUpdateFile) {
					monitor.subTask("Updating component"+vebComponent.getFileName());
					Vector<UploadComponentInfo> info = new Vector<UploadComponentInfo>();
					// The listed entry is only a description; the private flag and upload go to
					// the project's own component, found by project path plus local path.
					VeBComponent vebComp = vebProject.findComponentByPath(vebProject.getPath() + vebComponent.getLocalPath());
									
					// set private flag of original CIF
					if (vebComponent.getIsPrivate()) {						
						// A private component is uploaded under the project label, any other under
						// its own SS label.
						label = vebProject.getSsLabel();
					} else {
						label = vebComponent.getSSLabel();						
					}
					vebComp.setIsPrivate(vebComponent.getIsPrivate());					
					info.add(new UploadComponentInfo(vebComp,true,label));	
					updateComponents(info,true,false,false,true,100);						
				}
				for (VeBComponent tempcomp : vebProject.lstRemoveFile) {
					monitor.subTask("Removing component"+tempcomp.getFileName());
					vebProject.removeComponent(tempcomp);
					tempcomp.removeComponent();
				}
				try {
					BringComponent.getInstance().bringAllComponents(vebProject, libSrcList, 0, false, false, true);
					libSrcList.removeAllElements();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					status = false;
				}

				try {
					// Components are re-initialised before saving so the saved project reflects
					// the adds and removes above.
					vebProject.initComponents(true);
					vebProject.save();
				} catch (Exception e) {
					VeBLogger.getInstance().log("Error: " + e.getMessage());
					status = false;
				}

			}
		});
		return status;
	}

	/**
	 * The passed accessor is used only for a private component or one without an SS full path;
	 * otherwise a new one is created and the method returns without collecting sources if that
	 * fails. The local tempVeBProject hides the field of the same name.
	 */
	public void addComponent(FileAccObject fileAccObj,VeBComponent vebComponent,
			LoadLibrary lib,ProjectAttributes projAttr,Vector<LibSrcRec> libSrcList) {
		String localName = "";
		String tmpPath = "";
		DwndProject dwndProject = null;
		VeBProject tempVeBProject = lib.getVebProject();
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		dwndProject = DwndProject.getInstance();
		dwndProject.dwndLoc = vebProject.getPath();
		
		// get full project path from the web server or SS server	
		if(vebComponent.getIsPrivate() || vebComponent.getSSFullPath()==null){			
			// The local path is later merged with the accessor root; with no accessor the
			// component directory itself is the local name.
			tmpPath = vebComponent.getLocalPath();
		}else {
			fileAccObj = FileAccFactory.createObject(vebComponent.getDir(), vebComponent.getSSFullPath(),tempVeBProject.getSsProjPath());
			if (fileAccObj == null) {
				VeBLogger.getInstance().log("\nFailed to access file:" + vebComponent.getLocalRoot());
				VeBLogger.getInstance().log("  Unable to read CIF" + vebComponent.getLocalRoot());
				return;
			}			
			tmpPath = vebComponent.getFileName();
		}
		if(fileAccObj!=null){			
			tmpPath = SrcSafeObject.mergePaths(fileAccObj.getRoot(), tmpPath);
			
			VeBLogger.getInstance().log("\nGet " + vebComponent.getFileName() + ": ");
			localName = fileAccObj.openFile(tmpPath);				
		}
		else {
			localName = vebComponent.getDir();
		}
		
		// A null or blank local name skips loading, but the accessor is still closed and sources
		// still collected below.
		if(localName != null && localName.trim().length()>0){
			VeBLogger.getInstance().log("OK\n");
			boolean status = false;
            try {
            	localName = CoreUtils.formatSlashInPath(localName);
    			status = vebComponent.load(localName,vebComponent.getSSFullPath(), tempVeBProject,true);
    			// DSC components are read only after the component itself loaded.
    			if(status && vebComponent.getDSCComponents().size()>0 ){                        
    				for(DSCComponent dscComponent : vebComponent.getDSCComponents()){
    					String ssPath = lib.getSSPathForDSCComponent(dscComponent,fileAccObj);
    		        	String infFileName = fileAccObj.openFile(ssPath);
    		        	if(infFileName!=null && !infFileName.trim().isEmpty()){
    		        		dscComponent.load(tempVeBProject.getDSCProject(),infFileName);
    		        	}
    				}
    			}
    		} catch (Exception e) {
    			VeBLogger.getInstance().log(e.getMessage());
    		}
    		// The root is switched only after a successful load, before getParams and
    		// collectCompSrc below use the accessor.
    		if ((status) && (fileAccObj != null))
    		{
    			if ((projAttr.getSourceRoot() != null) && (projAttr.getSourceRoot().trim().length() > 0)) {
    				fileAccObj.setRoot(projAttr.getSourceRoot());
    			}
    		}
		}
		if (fileAccObj != null)
      	{
			vebComponent.setSSFullPath(fileAccObj.getParams(tmpPath));
			fileAccObj.onCloseLastFile();
			fileAccObj.release();
			
			dwndProject.setVebActualProject(vebProject);
			dwndProject.collectCompSrc(vebComponent, libSrcList, false, true, false);				
      	}
	}

	/**
	 * needCopy replaces the component files with those of tempComp; dependencies are always
	 * cleared and reloaded. newNameList must be non-null here.
	 */
	public void loadComponent(VeBComponent vebComponent, VeBComponent tempComp,
			Vector<AddToSSRec> filesList, String newLabel, SrcSafeObject ssGetObj, boolean needCopy,
			boolean isSourceControl) {

		// Kept across calls; each reloaded component is listed once.
		if (dependencyList == null) {
			dependencyList = new Vector<VeBComponent>();
		}

		try {
			// copy the component file from the temporary component
			if (needCopy) {

				// Old files and DSC components are removed from the DSC project before copying, so
				// no stale DSC entries remain next to the copied ones.
				vebComponent.removeNonPrivateFiles();					
				if(vebComponent.getVebProject().getDSCProject() != null){
					for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
						DSCProject dscProject =vebComponent.getVebProject().getDSCProject();
						dscProject.removeComponent(dscComponent,0,null);
					}
				}
				vebComponent.removeAllDSCComponents();
				CommonFileUtils.copyFile(tempComp.getFullPath(), vebComponent.getDir());
				copyDSCComponent(vebComponent, tempComp);					
			}			
			vebComponent.removeOptionalDependency();
			vebComponent.removeMandatoryDependency();			
			vebComponent.removeIncompatibleDependency();
			String ssPath = "";
			// With no SS path the component loads with an empty SS access string.
			if (vebComponent.getSSPath()!=null && !vebComponent.getSSPath().isEmpty()) {
				ssPath = ssGetObj.createSSAccParams(ssGetObj.getSSDbPath(), vebComponent.getSSPath(), newLabel);
			}			
			status = vebComponent.load(vebComponent.getFullPath(), ssPath, vebComponent.getVebProject(), true);				
			if (!dependencyList.contains(vebComponent)) {					
				dependencyList.add(vebComponent);
			}			

		} catch (Exception e) {
			VeBLogger.getInstance().log("Error: " + e.getMessage());
		}
		
		VeBProject vebProject = CommonUtils.getActiveProject();

		// add subcomponent
		if (newNameList.size() > 0) {
			try {				
				addSubComponent(tempVeBProject, vebComponent, newNameList, newLabel, ssGetObj,isSourceControl);
				vebProject.initComponents(true);				
			} catch (Exception e) {
				VeBLogger.getInstance().log("Error: " + e.getMessage());
			}
		}
		// Every DSC component with an inf path is reloaded and marked dirty, even if the load
		// above failed.
		for(DSCComponent updatedDSCComp : vebComponent.getDSCComponents()){
			String infFileName = updatedDSCComp.getFullPath();
			if ((infFileName != null) && (!infFileName.trim().isEmpty())) {
				updatedDSCComp.load(vebComponent.getVebProject().getDSCProject(),infFileName);
		 		updatedDSCComp.setIsDirty(true);
			}
		}
	}
	
	/**
	 * Node types: 1/2 file, 4/8 component, 32 project, 64 DSC file, 128 DSC component. Returns
	 * false when no history was fetched, otherwise whether a get from history happened.
	 */
	public boolean ssHistoryCommand(SrcSafeObject ssObject, Vector<AddToSSRec> filesList, int nodeType,VeBComponent selectedCIF) {
		boolean status = false ;
		// type stays 0 here, so history is requested with flags 0 and the dialog is marked as a
		// project view.
		int type = 0;
		boolean bGet = false;
		String fileName;
		String prevLable = null;
		
		if (selectedCIF != null)
		{
			prevLable = selectedCIF.getSSLabel();
		}
		SSHistory ssHist = null;
		String label = "";
		boolean labelAvailable = true;
		String local = null;
		SSHistoryOptions ssHisOpt = new SSHistoryOptions();		
		HistoryOptionsDialog histOptDialog = new HistoryOptionsDialog(window.getShell(),window,ssHisOpt);	
		histOptDialog.setNodeType(nodeType);
		ShowHistDialogAttr showHistDialogAttr = new ShowHistDialogAttr();
		showHistDialogAttr.setNodeType(nodeType);
		showHistDialogAttr.setSSCmdTarget(this);
		
		ShowHistoryDialog showHistoryDialog;
		showHistoryDialog = new ShowHistoryDialog(window.getShell(), window,showHistDialogAttr);
		// Cleared so a list from an earlier call cannot open the dialog; it stays null if the
		// options dialog is cancelled or a node check fails.
		if(historyList != null){
			historyList.clear();
			historyList = null;
		}
		VeBFile vebFile;
		// node types: 1/2 file, 4/8 component, 32 project, 64 DSC file, 128 DSC component
		switch(nodeType){		
		case 1:	
		case 2:	
			// For node types 1, 2, 64 and 128 filesList must not be empty; firstElement throws on
			// an empty Vector.
			if (filesList.firstElement().getObject() instanceof VeBFile) {
				vebFile = (VeBFile)(filesList.firstElement().getObject());
				
				// A private or working component whose file has SS status 1 gets no history.
				if(selectedCIF != null &&  (!selectedCIF.isPrivateOrWorking() || vebFile.getSSStatus() != 1)){			
					showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel()) ;

					showHistDialogAttr.setSelectedComponent(selectedCIF);
					histOptDialog.open();	
					int returnCode = histOptDialog.getReturnCode();
					// 0 is the JFace OK return code.
					if(returnCode == 0){
						fileName = VeBComponent.getRelativePath(selectedCIF.getDir(),vebFile.getFullPath());
						showHistDialogAttr.setSelectedFile(fileName);	
						showBusyIndicatorInShowHistory(ssObject,fileName,ssHisOpt, type);
						// History is fetched with the component-relative name; the dialog keeps
						// the SS project path merged with it, using forward slashes.
						fileName = SrcSafeObject.mergePaths(ssObject.getSSProjPath(), fileName).replace("\\", "/");
						showHistDialogAttr.setFile(fileName);	
					}
				}
			}
			break;
		case 4:
		case 8:			
			if(selectedCIF != null && (!selectedCIF.isPrivateOrWorking() || selectedCIF.getSSStatus() != 1)){
				showHistDialogAttr.setSelectedComponent(selectedCIF);
				showHistDialogAttr.setSelectedFile(selectedCIF.getFileName());	
				showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel());
				showHistDialogAttr.setType(1) ;
				histOptDialog.open();	
				int returnCode = histOptDialog.getReturnCode();
				if(returnCode == 0){
					showBusyIndicatorInShowHistory(ssObject,selectedCIF.getFileName(),ssHisOpt,type);
					showHistDialogAttr.setFile(selectedCIF.getFileName());	
				}
			}
			break;		
		case 32:
			{
				VeBProject activeProject = CommonUtils.getActiveProject(); 
				if(activeProject != null && activeProject.getSSStatus() != 1) {				
					showHistDialogAttr.setSelectedFile(activeProject.getFileName());
					showHistDialogAttr.setType(1) ;
					histOptDialog.open();				
					int returnCode = histOptDialog.getReturnCode();
					if(returnCode == 0){
						showBusyIndicatorInShowHistory(ssObject,activeProject.getFileName(),ssHisOpt,type);					
						showHistDialogAttr.setFile(activeProject.getFileName());	
					}
				}	
				break;
			}
		case 64:
			if (filesList.firstElement().getObject() instanceof DSCFile) {
				DSCFile dscFile = (DSCFile)(filesList.firstElement().getObject());
				
				if(selectedCIF != null &&  (!selectedCIF.getIsPrivate() || dscFile.getSSStatus() != 1)){			
					showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel()) ;

					showHistDialogAttr.setSelectedComponent(selectedCIF);
					histOptDialog.open();	
					int returnCode = histOptDialog.getReturnCode();
					if(returnCode == 0){
						fileName = VeBComponent.getRelativePath(selectedCIF.getDir(),dscFile.getFullPath());
						showHistDialogAttr.setSelectedFile(fileName);	
						showBusyIndicatorInShowHistory(ssObject,fileName,ssHisOpt, type);
						fileName = SrcSafeObject.mergePaths(ssObject.getSSProjPath(), fileName).replace("\\", "/");
						showHistDialogAttr.setFile(fileName);	
					}
				}
			}
			break;
		case 128:
			if (filesList.firstElement().getObject() instanceof DSCComponent) {
				DSCComponent dscComponent = (DSCComponent)(filesList.firstElement().getObject());
				if(selectedCIF != null && (!selectedCIF.getIsPrivate() || dscComponent.getSSStatus() != 1)){
					showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel()) ;

					showHistDialogAttr.setSelectedComponent(selectedCIF);
					histOptDialog.open();	
					int returnCode = histOptDialog.getReturnCode();
					if(returnCode == 0){
						fileName = VeBComponent.getRelativePath(selectedCIF.getDir(),dscComponent.getFullPath());
						showHistDialogAttr.setSelectedFile(fileName);	
						showBusyIndicatorInShowHistory(ssObject,fileName,ssHisOpt, type);
						fileName = SrcSafeObject.mergePaths(ssObject.getSSProjPath(), fileName).replace("\\", "/");
						showHistDialogAttr.setFile(fileName);	
					}
				}
			}
			break;
		default:
			break;
		}
		if (historyList != null) {	
			showHistDialogAttr.setHistoryList(historyList);
			showHistDialogAttr.setSrcSafeObject(ssObject);
			showHistDialogAttr.setProject(type == 0);
			local = SrcSafeUtils.createTempDir();
			SrcSafeUtils.deleteDir(local,true);
			showHistoryDialog.setTempDir(local);
			// show the dialog
			showHistoryDialog.open();
			// For node type 4 the project must also pass checkCanModify with 3; selectedCIF must
			// then be non-null.
			if ((showHistoryDialog.getReturnCode() == 0) && 
				((nodeType != 4) || 
				 (checkCanModify(selectedCIF.getVebProject(), 3)))) 
			{
				// -1 means no history entry was selected.
				if (showHistDialogAttr.getSelHistory() != -1) {
					ssHist = historyList.elementAt(showHistDialogAttr.getSelHistory());
					label =  ssHist.getLabel();
					// Example: a blank label on version 7 gives label "7" with labelAvailable
					// false.
					if(label.trim().length()==0){
						// no label: use the version number instead
						labelAvailable = false;
						if(ssHist != null){
							label =  Integer.toString(ssHist.getVersion());
						}
					}
					if (showHistDialogAttr.getRollback()) {
						// Rollback runs only when the chosen version differs from the latest.
						if (ssHist.isDiffFromLatest()) {
							status = ssRollback(labelAvailable,label, ssObject, selectedCIF, showHistDialogAttr.getRollbackFilesList(), local, nodeType,ssHist.getItemName());
						}
					} else {						
						bGet = ssGetFromHistory(labelAvailable,label,ssObject,nodeType,selectedCIF,showHistDialogAttr);		
						// For node type 4 no path change, original-file sync, refresh or save
						// happens.
						if(nodeType != 4) {	
							
						// Flavor components skip syncing override files with their originals.
						if((selectedCIF != null) && (!selectedCIF.getCategory().equalsIgnoreCase("Flavor"))){
								changePath(filesList, ssObject.getSSWrkDir());
								// A fresh map for getOriginalFileFromSS to fill; it is synced only
								// when non-empty.
								differFileList = new HashMap<String,String>();
								getOriginalFileFromSS(selectedCIF,CommonUtils.getActiveProject(), filesList, ssObject, label, prevLable);
								if(differFileList != null && !differFileList.isEmpty()){								
									SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);							
								}
							}
							
							if(bGet){
								refreshViews();
								if(selectedCIF != null){
									selectedCIF.getVebProject().save();	
								}
							}
						}	
					}
				}
				if(local.trim().length()>0){
					SrcSafeUtils.deleteDir(local,false);
				}
			}
			return bGet;
		}
		return status;
	}

	/**
	 * Fetches history on the UI thread under a busy cursor; the result lands in historyList.
	 */
	private void showBusyIndicatorInShowHistory(final SrcSafeObject ssObject,final String file,final SSHistoryOptions historyOptions,
			final int flags) {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
	    public void run() {
	    	historyList =ssObject.getHistory(file,historyOptions, flags);
	    }
		});		
	}
	
	
	
	/**
	 * Only records with an action set and a status other than -1 are updated; a null list rechecks
	 * status through the shared SrcSafeObject.
	 */
	public void updateExplorerTabs(Vector<AddToSSRec> filesList) {
		int ssStatus;
		
		if (filesList != null) {
			for (AddToSSRec ssRec : filesList) {
				if (ssRec.getAction()) {
					Object obj = ssRec.getObject();
					ssStatus = ssRec.getSSStatus();
					if (ssStatus != -1) {
						if (obj instanceof VeBProject) {
							VeBProject vebProject = (VeBProject)obj;
							vebProject.setSSStatus(ssStatus);
						} else if (obj instanceof VeBComponent) { 
							VeBComponent vebComp = (VeBComponent)obj;
							vebComp.setSSStatus(ssStatus);
						} else if (obj instanceof DSCComponent) {
							DSCComponent dscComponent = (DSCComponent) obj;
							dscComponent.setSSStatus(ssStatus);
						} else if (obj instanceof VeBFile) {
							VeBFile vebFile = (VeBFile)obj;
							vebFile.setSSStatus(ssStatus);
						}else if (obj instanceof DSCFile) {
							DSCFile dscFile = (DSCFile)obj;
							dscFile.setSSStatus(ssStatus);
						}
					}
				}		
			}
		} else {
			SrcSafeObject ssObj = SrcSafeObject.getInstance();
			ssObj.checkSSStatus();			
		}
	}

}
