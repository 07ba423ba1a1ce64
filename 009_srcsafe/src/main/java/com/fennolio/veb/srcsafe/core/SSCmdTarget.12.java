package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.ui.FilesReportDialog;
import com.fennolio.veb.srcsafe.ui.ShowDifferencesDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.SelectComponentsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
	
	public SSFileReportOptions fileRepOptsForReport;
	public long toLabel;
	static IWorkbenchWindow window;
	private String selectedFlavor = null;
	FilesReportDialog fileRepDialog;
	boolean status = false;

	/**
	 * Show differences between Override file
	 */
	public void showOverrideDifference() {	
		SSTempFile ssTmp = new SSTempFile();
		
		ShowDifferencesDialog showDiffDialog = new ShowDifferencesDialog(window.getShell(), SSCmdTarget.window, ssTmp, null);
		
		VeBProject vebProject = CommonUtils.getActiveProject();
		if(null != vebProject) {
			VeBFile vebFile = null;
			String fullPath = "";
			String targetPath = "";
			
			Object selObj = CommonUtils.getSelectedObject(window);
			int nodeType = getNodeType(selObj);
			
			// Only these node types resolve a path. For any other type, fullPath and targetPath
			// stay empty and the dialog still opens with them.
			if(nodeType==1 || nodeType==64 || nodeType==128) {
				
				String relativePath = null;
				String overridenPath = null;

				//Get ss full path Object
				fullPath = getFullAndRelativePath(selObj, true);
				
				//Get ss relative path Object (Remove Project path to make relative path)
				relativePath = getFullAndRelativePath(selObj, false);
				
				if((null != fullPath) && (!fullPath.isEmpty())) { 
					
					// An overridden file gets its target from the project's override list, keyed
					// by relative path. Otherwise the file's own overridden path is used.
					boolean overriddenFlg = isFileOverriden(fullPath);
					if(overriddenFlg) {
					
						ArrayList<String> overrideList = null;
						
						if((null != relativePath) && (!relativePath.isEmpty())){
							overrideList = (ArrayList<String>)CommonUtils.getActiveProject().getOverrides().get(relativePath); //Get override list 
						}
						
						if((null != overrideList) &&(overrideList.size()>0)){
							
							Vector<VeBComponent> dupFlavorComp = new Vector<VeBComponent>();
							for(String overrideFile : overrideList) {
								
								vebFile = vebProject.findFileByPath(vebProject.getPath() + overrideFile);
								if(null != vebFile) {
									Vector<BaseVeBComponent> vebComp = vebFile.getOwners();
								
									// Only the first owner of each override file counts, and it is
									// added once, so the size of dupFlavorComp is the number of
									// distinct owning components.
									if((null != vebComp)&&(!dupFlavorComp.contains(vebComp.get(0)))) {
										dupFlavorComp.add((VeBComponent)vebComp.get(0));
									}
								}
							}
							
						
							// The user picks a component only when the override files belong to
							// more than one component.
							if(dupFlavorComp.size()>1) {
								SelectComponentsDialog dialog = new SelectComponentsDialog(window.getShell(), dupFlavorComp); 
								int selectionIndex = dialog.open();
					
								// The dialog's return value is used directly as the index into
								// dupFlavorComp.
								VeBComponent targetFlavor = (VeBComponent)dupFlavorComp.elementAt(selectionIndex);
									
								// The first file of the chosen component whose relative path is in
								// the override list becomes the target. If none matches,
								// targetPath stays empty.
								for(VeBFile vebFilesTemp : targetFlavor.getFiles()) {
									if(overrideList.contains(vebFilesTemp.getRelativePath())) {
										targetPath = vebFilesTemp.getFullPath();
										break;
									}
								}
							}else {
									
								// Get Overriden path from Override list
								overridenPath = overrideList.get(0);
				
								if((null != overridenPath) && (!overridenPath.isEmpty())){
									targetPath = vebProject.getPath()+overridenPath;
								}
							}
						}
					}else{
						if(selObj instanceof VeBFile) {
							vebFile = (VeBFile)selObj;
						
							overridenPath = vebFile.getOverridenFilePath();
						
							if((null != overridenPath) && (!overridenPath.isEmpty())){
								targetPath = vebProject.getPath()+overridenPath;
							}
						}
					}
				}
			}
			// These are set on the same SSTempFile the dialog was built with, before it opens, so
			// the dialog sees both paths.
			ssTmp.sourcePath = fullPath;
			ssTmp.targetPath = targetPath;
			showDiffDialog.open();
			
			// A return code of 0 is the dialog's OK. Any other code skips the comparison.
			if(showDiffDialog.getReturnCode() == 0) {
				
				SrcSafeUtils.compareFiles(ssTmp.targetFile, ssTmp.srcFile);
				
			}
		}
	}

	/**
	 * Check if file is overridden.
	 * @param filePath - path of file to be checked for override
	 */
	public boolean isFileOverriden(String filePath) {
		// A file counts as overridden only when checkIsOverriden returns a non-empty path that
		// differs from filePath ignoring case. A null or empty result means not overridden.
		boolean overriddnenFlag = false; //By default set as false
		
		String overFilePath = CommonUtils.checkIsOverriden(filePath);
			
		if((null != overFilePath) && !(overFilePath.isEmpty())) {
			if(!overFilePath.equalsIgnoreCase(filePath)) {
				overriddnenFlag = true;					
			}
		}
		return overriddnenFlag;			
	}
	
	/**
	 * Get file or component Full Path or relative path.
	 * @param selObject - Object of selected component or file
	 * @param fullPathFlag - flag for full path (true = full path, false = relative path)
	 */
	public String getFullAndRelativePath(Object selObject, boolean fullPathFlag) {
		
		// Any other object type yields an empty string.
		String path = "";
		
		if(selObject instanceof VeBFile) {
			if(fullPathFlag) {
				path = ((VeBFile) selObject).getFullPath();
			}else {
				path = ((VeBFile) selObject).getRelativePath();
			}
		}else if(selObject instanceof DSCComponent) {
			
			if(fullPathFlag) {
				path = ((DSCComponent) selObject).getFullPath();
			}else {
				VeBProject vebProject = CommonUtils.getActiveProject();
				if(null != vebProject) {
					// A DSCComponent's relative path is computed against the active project's
					// path. With no active project it stays empty.
					path = BaseVeBComponent.getRelativePath(vebProject.getPath(), ((DSCComponent) selObject).getFullPath());
				}
			}
		}else if(selObject instanceof DSCFile) {
			if(fullPathFlag) {
				path = ((DSCFile) selObject).getFullPath();
			}else {
				path = ((DSCFile) selObject).getRelativePath();  
			}
		}
		
		return path;
	}
	
	/**
	 * Only the file name and project are copied into the new VeBFile. A null input returns null.
	 */
	public VeBFile duplicateVeBFile(VeBFile selectedFile) {
		
		VeBFile newFile = null;
		if(selectedFile != null) {
			newFile = new VeBFile();
			newFile.setFileName(selectedFile.getFileName());
			newFile.setVebProject(selectedFile.getVebProject());
		}
		return newFile;
		
	}
	
	/**
	 * Check if file exists in Flavor location.
	 * @param flavorDir - path of Flavor 
	 * @param fileName - name of file
	 * @param compName - name of component
	 */
	
	public boolean checkFileExistsInFlavorLoc(String flavorDir, String fileName, String compName) {
		// Defaults to true, so the caller proceeds when the file is absent. When it exists, the
		// user's answer decides.
		boolean status = true;
		
		// A trailing separator is added so fileName is joined as a child of flavorDir.
		if(!flavorDir.endsWith(File.separator)) {
			flavorDir = flavorDir + File.separator;
		}
		
		String path = flavorDir + fileName;	
		if((path != null) && (path.trim().length() > 0)) {
			File file = new File(path);
			if(file != null) {
				if(file.exists()) {
					String message = "File '" + fileName + "' already exists in '" + compName + "' component directory.\n" + "Do you want to continue?";
					status = MessageDialog.openQuestion(window.getShell(), "Visual eBios", message);
				}
			}
		}
		return status;
	}
	
	
	/*
	 * Adds file to source safe for project if the project is in uder source control.
	 */
	public void addFileToSS(VeBProject vebProject, VeBFile vebFile, DSCFile dscFile, int nodeType, VeBComponent vebComponent)
	{
		SrcSafeObject ssObj = getSrcSafeObject();
		
		// Nothing is offered unless a source safe database path is configured.
		if((ssObj.getSSDbPath() != null) && (ssObj.getSSDbPath().trim().length() > 0))
		{
			
			String messages[] = { "&Yes", "&No" };
			MessageDialog mDialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to add "+ 
					vebFile.getFileName() + " under Project source control ?", MessageDialog.NONE, messages, 0);
			mDialog.open();
			int status = mDialog.getReturnCode();
			
			// 0 is the index of "&Yes" in messages.
			if(status == 0)
			{
				 
				boolean SSopenUIflag = ssObj.openUI(false);
				if(SSopenUIflag){
					
				// The path is made relative to the source safe working directory.
				AddToSSRec addToSS = new AddToSSRec(VeBComponent.getRelativePath(ssObj.getSSWrkDir(), vebFile.getFullPath()), true, vebFile);
				Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
				filesList.add(addToSS);
				
				changePath(filesList, ssObj.getSSWrkDir());
				
				// status is always 0 here, since this branch only runs on "&Yes".
				boolean success = ssAddCommand(ssObj, vebFile, nodeType, vebComponent, status, filesList, true, null, true);

				if(success) {
					if(null != dscFile){
						dscFile.setSSStatus(addToSS.getSSStatus());
					}
					updateExplorerTabs(filesList);
				}
				
				// Runs after every opened add, whether or not it succeeded.
				ssObj.seteipNoProvided(false);
				ssObj.closeDb(true); 
			}
		}
	}
	}

	public void checkInFile(Vector<AddToSSRec> fileList, VeBComponent flavorCmp)
	{
		// This writes the component's paths into the shared instance, replacing whatever it held.
		SrcSafeObject SSObj = SrcSafeObject.getInstance();
		SSObj.setSSDbPath(flavorCmp.getSSBase());
		SSObj.setSSProjPath(flavorCmp.getSSPath());
		SSObj.setSSWrkDir(flavorCmp.getDir());
		
		boolean status = SSObj.checkInUI(fileList, false, "", flavorCmp.getRefName());
		
		if(status){
			 updateExplorerTabs(fileList);
			 refreshViews(); 
		}
	}
	
	/**
	 * this function checks for the file, if the file is read only and if user confirms 
	 * will change the file to read only false so cleaned own files show up clean.
	 * 
	 * @param vebComponent
	 * @param filesList
	 * @return 0 if nothing was changed, 1 if the files were made writable,
	 *         2 if the files also took the component's source control status
	 */
	public int changeRDOnlyLibFile(VeBComponent vebComponent,Vector<AddToSSRec> filesList)
	{
		
		int result;
		// Components whose source safe path starts with "file" go through changeFileLibComp. They
		// return 1 or 0, never 2.
		if(vebComponent.getSSFullPath() != null && vebComponent.getSSFullPath().startsWith("file"))
		{
			if(changeFileLibComp(vebComponent))
				result = 1; //Status when READWRITE
			else
				result = 0; //Status when changeFileLibrary is failed
		}else
		{
			if(doEnableFileChanges(vebComponent.getFullPath(), true))
				if(!vebComponent.getIsPrivate() || (vebComponent.getIsPrivate() && vebComponent.getVebProject().isUnderSrcControl()))
				{
					for(AddToSSRec file:filesList)
						file.setSSStatus(vebComponent.getSSStatus());
					result = 2;
				}else
					result = 1;
			else
				result = 0;
		}
		return result;
	}	
	
	public VeBComponent getSelectedFlavorComponent(Vector<VeBComponent> matchedFlavors)
	{	
		// Matches by name. Returns null when no flavor is selected or none matches.
		if(selectedFlavor != null)
		{
			for(VeBComponent flavor:matchedFlavors)
				if(flavor.getName().equals(selectedFlavor))
					return flavor;
		}
		return null;
	}
	
	/**
	 *	A Shell from the WorkBench is received. Connect to the 
	 *	SourceSafe Database and get the reports into the Shell's 
	 *  TableViewer 
	 */
	public void getFileReport(final SCFileReports fileRepWnd, VeBComponent selectedComp)
	{
		// A fresh object is used so the component's paths do not overwrite the shared instance.
		// Only the user and password are taken from the shared one.
		SrcSafeObject ssObj = new SrcSafeObject();
		ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
		ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		
		SSTempFile ssTmp = new SSTempFile();
		fileRepDialog = new FilesReportDialog(SSCmdTarget.window.getShell(), ssTmp);
		
		SSFileReportOptions fileReportRec = new SSFileReportOptions();
		Vector<SSHistory> ssHistList = new Vector<SSHistory>();
		fileRepDialog.setFileReportRec(fileReportRec);
		
		if(selectedComp != null)
		{
			final int flag = 0;
			
			// Fetches labels only, with no label or date filter, to build the label to version map
			// shown in the dialog.
			SSHistoryOptions historyOptions = new SSHistoryOptions();
			historyOptions.setIncludeLabel(true);
			historyOptions.setIncludeLabelOnly(true);
			historyOptions.setFilterByLabel(false);
			historyOptions.setFromDateSpecified(false);
			historyOptions.setToDateSpecified(false);
			
			ssObj.setSSDbPath(selectedComp.getSSBase());
			ssObj.setSSProjPath(selectedComp.getSSPath());
			ssObj.setSSWrkDir(selectedComp.getDir());
					
			boolean SSopenUIflag = ssObj.openUI(false);
			if(SSopenUIflag){
				
				Vector<SSHistory> labelList = ssObj.getHistory(selectedComp.getFileName(), historyOptions, flag);
				HashMap<String,Long> labelMap = new HashMap<String,Long>();
				
				if(labelList != null)
				{
					for(SSHistory label:labelList)
						labelMap.put(label.getLabel(),new Long(label.getVersion()));
				}
				fileRepDialog.setLabelMap(labelMap);
			}else{
				// When the database cannot be opened, the active editor is closed and no report
				// runs.
				IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
				return;
			}
		}
		
		// syncExec runs on the display thread and blocks until the dialog closes, so the return
		// code read below is final.
		fileRepWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
		{
			public void run()
			{
				fileRepDialog.open();
			}
		});	
		
		// 1 -> Cancel
		if(fileRepDialog.getReturnCode() == 1)
		{
			IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			SCFileReports scFileReport =  (SCFileReports) wbWindow.getActivePage().getActiveEditor();
			// Cancelling on the first page closes the whole editor. On any other page only that
			// page is removed.
			int currentPage = scFileReport.getActivePage();
			if(currentPage == 0)
				wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
			else
				scFileReport.removePage(currentPage);
			return;
		}
		
		// A null mask means no filter. Otherwise the mask is split on commas, and entries are not
		// trimmed.
		String[] mask = (String[])null;
		
		if((ssTmp.fileMask != null) && (ssTmp.fileMask.trim().length() > 0))
			mask = ssTmp.fileMask.split(",");
		
		//creating a object of the run operation
		CollectForComponentReports cfc = new CollectForComponentReports(fileReportRec, ssTmp.currLabel, fileRepWnd, ssHistList,mask, ssObj);
		SSThreadData threadData = new SSThreadData(cfc, 240, selectedComp);
		
		startProcess(threadData, false, null, null);
	}
	
	public VeBProject getProjectReport(final SCFileReports fileRepWnd, VeBProject selectedProj)
	{
		SrcSafeObject ssObj = new SrcSafeObject();
		ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
		ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		
		SSTempFile ssTmp = SSTempFile.getInstance();
		fileRepDialog = new FilesReportDialog(SSCmdTarget.window.getShell(), ssTmp);
		
		SSFileReportOptions fileReportRec = new SSFileReportOptions();
		fileRepDialog.setFileReportRec(fileReportRec);
		final int flag = 0;
		
		SSHistoryOptions historyOptions = new SSHistoryOptions();
		historyOptions.setIncludeLabel(true);
		historyOptions.setIncludeLabelOnly(true);
		historyOptions.setFilterByLabel(false);
		historyOptions.setFromDateSpecified(false);
		historyOptions.setToDateSpecified(false);
		
		ssObj.setSSDbPath(selectedProj.getSsDBPath());
		ssObj.setSSProjPath(selectedProj.getSsProjPath());
		
		boolean SSopenUIflag = ssObj.openUI(false);
		if(SSopenUIflag){
				
			Vector<SSHistory> labelList = ssObj.getHistory(selectedProj.getFileName(), historyOptions, flag);
			HashMap<String,Long> labelMap = new HashMap<String,Long>();
			
			if(labelList != null)
			{
				for(SSHistory label:labelList)
					labelMap.put(label.getLabel(),new Long(label.getVersion()));
			}
			fileRepDialog.setLabelMap(labelMap);
		}else{
			IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
			return null;
		}
		
		fileRepWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
		{
			public void run()
			{
				fileRepDialog.open();
			}
		});	
		
		// 1 -> Cancel
		if(fileRepDialog.getReturnCode() == 1)
		{
			IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			SCFileReports scFileReport =  (SCFileReports) wbWindow.getActivePage().getActiveEditor();
			int currentPage = scFileReport.getActivePage();
			if(currentPage == 0)
				wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
			else
				scFileReport.removePage(currentPage);			
			return null;
		}
		return projectReport(selectedProj);
	}
	
	public SSFileReportOptions getFileRepOptsForReport() {
		return fileRepOptsForReport;
	}

	public void setFileRepOptsForReport(SSFileReportOptions fileRepOptsForReport) {
		this.fileRepOptsForReport = fileRepOptsForReport;
	}

	public VeBProject projectReport(VeBProject selectedProj)
	{
		VeBProject proj1=new VeBProject();
		VeBProject proj2=new VeBProject();
		String projSSPath=selectedProj.getSsProjPath();
		SSHistoryOptions histOptions=fileRepDialog.getFileReportRec().getHistoryOptionsRecord();
		setFileRepOptsForReport(fileRepDialog.getFileReportRec());
		String username=histOptions.getUserName();
		// The user name is cleared for the history queries below and put back before returning.
		histOptions.setUserName(null);
		String label1 = null;
		String label2 = null;
		PatchManager patchManager=new PatchManager();
		SrcSafeObject srcObj = SrcSafeObject.getInstance();
		srcObj.setSSDbPath(selectedProj.getSsDBPath());
		srcObj.setSSProjPath(selectedProj.getSsProjPath());
		srcObj.setCommander(srcObj.getCommander());
		if(histOptions.isFilterByLabel())
		{
			// With a label filter, the project at the start label is compared with the project at
			// the end label.
			label1 = histOptions.getStartLabel().toString();
			label2 = histOptions.getEndLabel().toString();
			setToLabel(histOptions.getEndLabel());
			proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
			proj1=addComponentsToProject(proj1);
			proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
			proj2=addComponentsToProject(proj2);
			proj1.compare(proj2, label2);
		}else
		{
			Vector<SSHistory> histList=srcObj.getHistory(selectedProj.getFileName(),histOptions,0);
			if(histOptions.isFromDateSpecified())
			{
				// The last history entry is taken as the start version and the first as the end.
				// An empty history list throws IndexOutOfBoundsException here.
				label1 = String.valueOf(histList.get(histList.size()-1).getVersion());
				proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
				proj1=addComponentsToProject(proj1);
				if(histOptions.isToDateSpecified())
				{
					label2 = String.valueOf(histList.get(0).getVersion());
					setToLabel(histList.get(0).getVersion());
					proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
					proj2=addComponentsToProject(proj2);
				}else
				{
					// With no end date, the start version is compared with the selected project's
					// current version.
					label2 = String.valueOf(selectedProj.getVersion());
					proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
					proj2=addComponentsToProject(proj2);
				}
			}else if(histOptions.isToDateSpecified())
			{
				label2 = String.valueOf(histList.get(0).getVersion());
				proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
				proj2=addComponentsToProject(proj2);
				label1 = String.valueOf(selectedProj.getVersion());
				proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
				proj1=addComponentsToProject(proj1);
			}else
			{
				proj2=patchManager.getProjectInstance("", projSSPath+selectedProj.getFileName(), false);
				proj2=addComponentsToProject(proj2);
				label1 = String.valueOf(histList.get(histList.size()-1).getVersion());
				proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
				proj1=addComponentsToProject(proj1);
			}
			
			// label2 is still null when neither date was given.
			proj1.compare(proj2, label2);
		}
		histOptions.setUserName(username);
		return proj1;
	}
	/**
	 *  Add the project and component to vebProject
	 * @param proj
	 * @return
	 */
	private VeBProject addComponentsToProject( VeBProject proj) {		
		// Any exception is printed, and the project is returned with whatever components were set.
		try{			  
				for ( VeBComponent vebcomp : proj.getComponents() ) {
					vebcomp.setVebProject(proj);
					proj.addComponent(vebcomp);
				}
			}
		catch(Exception e){e.printStackTrace();  }
		return proj;
	}

	public long getToLabel() {
		return toLabel;
	}

	public void setToLabel(long toLabel) {
		this.toLabel = toLabel;
	}
	

	public void ssFileReport() {
		SCFileReports scFileReports = new SCFileReports();
		// Only a component selection is passed to the report. Any other selection clears it to
		// null.
		if(CommonUtils.getSelectedObject(window) instanceof VeBComponent) {
			SCFileReports.setSelectedComp((VeBComponent)CommonUtils.getSelectedObject(window));
		} else {
			SCFileReports.setSelectedComp(null);
		}
		SCFileReports.setCmdTarget(this);
		scFileReports.getInstance().checkAndAddPage();
	}
}
