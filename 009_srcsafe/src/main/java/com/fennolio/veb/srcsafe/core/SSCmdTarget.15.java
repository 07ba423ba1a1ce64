package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.srcsafe.ui.RenameFileDialog;
import com.fennolio.veb.srcsafe.ui.ShowHistoryDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction {
	static IWorkbenchWindow window = null;
	private SrcSafeObject ssObj;
	boolean status = false;
	boolean isDependencyPresent = false;
	
	public String projectLabel;
	
	private String backupProjectName;
	private String backupProjectPath;
	
	// For log the file status case.
	public static boolean isLogFileCase = false;
	public static HashMap<String, String> logForFileCase;
	
	private Vector<SSHistory> historyList = null;
	
	private static int dependencyCount = 0;

	public boolean getLabel()
	{
		projectLabel = null;
		
		VeBProject vebProject = CommonUtils.getActiveProject();

		projectLabel = vebProject.getSsLabel();
		
		
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		ssObj.setSSDbPath(vebProject.getSsDBPath());
		ssObj.setSSProjPath(vebProject.getSsProjPath());
		ssObj.setSSWrkDir(vebProject.getPath());
		// openUI runs on the UI thread, and its result is kept in the status field because the
		// Runnable cannot assign a local variable.
		window.getShell().getDisplay().syncExec(new Runnable() {
			public void run() {
				status = SrcSafeObject.getInstance().openUI(false);
			}
		});

		if (status) {
			SSHistoryOptions ssHstOpt = new SSHistoryOptions();
			ssHstOpt.setIncludeLabel(true);
			ssHstOpt.setIncludeLabelOnly(true);
			ssHstOpt.setFromDate(null);
			ssHstOpt.setToDate(null);
			SSTempFile tmpFile = new SSTempFile();
			// projectLabel ends up null on cancel or when no history exists, and "" when OK is
			// pressed with no row selected.
			if(!getLabelFromHistory(vebProject, ssObj, ssHstOpt, tmpFile)){
				projectLabel = null;
			}else{
				projectLabel = tmpFile.label;
			}
			
		} else {
			projectLabel = null;
		}
		
		return status;
	}


	
	/**
	 * Returns true only when the dialog is closed with OK. A null history list returns false
	 * without logging; an object that is neither a component nor a project queries history for "".
	 */
	public boolean getLabelFromHistory(Object SelectedObj, SrcSafeObject ssObj,SSHistoryOptions ssHistOpt,SSTempFile tmpFile)
	{
		boolean result = false;
		int type = 0;
		ShowHistDialogAttr showHistDialogAttr = new ShowHistDialogAttr();
		ShowHistoryDialog ssHistDlg = null;
		SSHistory selHistory = null;
		String fileName="";
		
		if(SelectedObj instanceof VeBComponent)	{
			fileName = ((VeBComponent)SelectedObj).getFileName();				
		}
		else if (SelectedObj instanceof VeBProject){
			fileName = ((VeBProject)SelectedObj).getFileName();
		}
		
		Vector<SSHistory> historyList = ssObj.getHistory(fileName, ssHistOpt, type);
		
		if(historyList != null)
		{
			showHistDialogAttr.setCurrLabel(tmpFile.label);
			showHistDialogAttr.setTitle("");
			showHistDialogAttr.setFile(fileName);
			if(historyList.size() > 0)
			{
				showHistDialogAttr.setHistoryList(historyList);
				showHistDialogAttr.setSrcSafeObject(ssObj);
				showHistDialogAttr.setSSCmdTarget(this);
				showHistDialogAttr.setType(2);
				// type is always 0 here, so the dialog always runs in project mode.
				showHistDialogAttr.setProject(type == 0);
				showHistDialogAttr.setSelectedFile(fileName);
				if (SelectedObj instanceof VeBComponent){
					showHistDialogAttr.setSelectedComponent((VeBComponent)SelectedObj);
				}				
				ssHistDlg = new ShowHistoryDialog(window.getShell(), window, showHistDialogAttr);
				ssHistDlg.open();
				if(ssHistDlg.getReturnCode() == Dialog.OK)
				{								
					if(showHistDialogAttr.getSelHistory() >= 0) 
					{
						selHistory = historyList.get(showHistDialogAttr.getSelHistory());
						tmpFile.label = selHistory.getLabel();
					}
					else
						tmpFile.label = ""; 
					result = true;
				}
			}
			else
			{
				VeBLogger.getInstance().log("  No latest labeled version is available");
				result = false;
			}
							
		}
		
		return result;
	}
	
	// True when the project or any of its valid, non-private components is under source control
	public boolean isRelatedtoSS()
	{
		VeBProject vebProject =(VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		if(!vebProject.isUnderSrcControl())
		{
			for (VeBComponent comp : vebProject.getComponents()) {
				if (comp.isValid() && !comp.getIsPrivate())
				{
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
    
    public static String getCacheRootDir(){
    	String cacheLocation = "";
    	// The default location under the workspace parent is used unless running in the IDE with
    	// the custom checkbox on and a non-empty custom location.
    	if (!VeBLogger.getInstance().getIsIDE() || !SrcSafeUtils.getPreferenceStore().getBoolean("ToolsOptionsSourceControlCustomSVNCheckBoxState") ||
    			((cacheLocation = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlCustomSVNCacheLocation")) == null) || cacheLocation.isEmpty()){
    		cacheLocation = CommonUtils.workspaceParent + File.separator + "VeB_Cache";
    	}
    	
    	// In limited-access lock state each session gets its own subfolder named by
    	// System.nanoTime(); the first path built is stored with setCacheLocation, so later calls
    	// return that same folder instead of a new timestamp.
    	if (MutexFile.getInstance().getLockState() == MutexFile.LOCKED_LIMITED_ACCESS){
    		if(getInstance().getCacheLocation() == null){
    			cacheLocation += File.separator + System.nanoTime();
        		getInstance().setCacheLocation(cacheLocation);
    		} else {
    			cacheLocation =  getInstance().getCacheLocation();
    		}
    	} else {
    		// Otherwise the folder name is appended a second time, e.g. a workspace parent of
    		// "/ws" gives "/ws/VeB_Cache/VeB_Cache".
    		cacheLocation += File.separator + "VeB_Cache";
    	}
    	return cacheLocation;
    }
    
    public String getDissconnectedProjectPath(){
    	return backupProjectPath;
    }
    
    public String getDissconnectedProjectName(){
    	return backupProjectName;
    }
    
    
    public static void refreshLogForFileCase(){
    	logForFileCase.clear();
    	
    	isLogFileCase = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlCheckAndLogFileCase");
    }
    
    private void renameFile() {
    	SrcSafeObject ssObj = getSrcSafeObject();  
		String ext = "";
		boolean isupdated = false;
		VeBProject vebProject = CommonUtils.getActiveProject();
		if(vebProject != null) {
			String fullPath = "";
			String fileName = "";
			VeBComponent vebComponent = null;
			Object selectedObject = CommonUtils.getSelectedObject(window);
			int nodeType = getNodeType(selectedObject);
			// Each code is cast to its own type below; only components that have an SS label count
			// as not up to date and prompt for confirmation.
			if(nodeType == 32) {
				fullPath = vebProject.getPath() + vebProject.getFileName();
				fileName = vebProject.getFileName();
				isupdated = true;
			} else if(nodeType == 1) {
				VeBFile selectedFile = (VeBFile)selectedObject;
				vebComponent = CommonUtils.getSelectedFileComponent(selectedFile, window);
				fullPath = selectedFile.getFullPath();
				fileName = selectedFile.getFileName();
				if(!checkoutAllParents(selectedFile))
					return;
				ext = ".cif";
				if(vebComponent.getSSLabel()==null || vebComponent.getSSLabel().isEmpty()){
					isupdated = true;
				}
			} else if(nodeType == 4) {
				vebComponent = (VeBComponent)selectedObject;
				fullPath = vebComponent.getFullPath();
				fileName = vebComponent.getFileName();
				if(!checkoutAllParents(selectedObject))
					return;
				ext = ".veb";
				isupdated = true;
			} else if(nodeType == 64) {
				DSCFile selectedFile = (DSCFile)selectedObject;
				vebComponent = CommonUtils.getSelectedFileComponent(selectedFile, window);
				fullPath = selectedFile.getFullPath();
				fileName = selectedFile.getFileName();
				if(!checkoutAllParents(selectedFile))
					return;
				ext = ".inf";
				if(vebComponent.getSSLabel()==null || vebComponent.getSSLabel().isEmpty()){
					isupdated = true;
				}
			} else if(nodeType == 128) {
				DSCComponent selectedComp = (DSCComponent)selectedObject;
				vebComponent = CommonUtils.getSelectedFileComponent(selectedComp, window);
				fullPath = selectedComp.getFullPath();
				fileName = selectedComp.getFileName();
				if(!checkoutAllParents(selectedObject))
					return;
				ext = ".cif";
				if(vebComponent.getSSLabel()==null || vebComponent.getSSLabel().isEmpty()){
					isupdated = true;
				}
			}		
			
			String message = "";
			if(!isupdated) {
				message = "Component " + vebComponent.getRefName() + " is not upto date. Please do the update component to latest and then rename " +
						"the file. Do you want to still proceed the Rename operation?"; 
				if (!MessageDialog.openQuestion(window.getShell(), "Visual eBIOS", message))
					return;
			}
			VeBComponent workComp = vebProject.getWorkingComponent();
			// The working component's source-control paths replace the project ones for the
			// rename.
			if(workComp != null) {
				ssObj.setSSWrkDir(workComp.getDir());
				ssObj.setSSDbPath(workComp.getSSBase());
				ssObj.setSSProjPath(workComp.getSSPath());
			}
			RenameFileDialog renameDlg = new RenameFileDialog(window.getShell(), fileName);
			renameDlg.open();
			
			if(renameDlg.getReturnCode() == Dialog.OK) {
				String newFileName = renameDlg.getFileName();
				ssObj.openUI(false);
				// fileName becomes the path relative to the working directory; for a project,
				// replace() swaps every occurrence of it in fullPath before reopening.
				fileName = VeBComponent.getRelativePath(ssObj.getSSWrkDir(), fullPath);
				boolean status = ssObj.renameFile(fullPath, newFileName, fileName);
				if(status && nodeType == 32) {
					String modifiedFilePath = fullPath.replace(fileName, newFileName);
					openProject(modifiedFilePath);
				} else if(status) {
					// ext names the file type the rename edited and that still has to be checked
					// in.
					message="Rename Operation required modification to the \"" + ext + "\" file. Please check-in the modifications to source control.";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS", message);
					refreshViews();
				} else {
					VeBLogger.getInstance().log(ssObj.getCommander().getLastErrorMessage());
					message = "Rename Operation got failed. Please see the log for more details.";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS", message);
					refreshViews();
				}
			}
		}
	}
	
	/**
	 * Stops at the first owner whose file cannot be made writable. Types not listed leave the list
	 * empty and return true.
	 */
	private boolean checkoutAllParents(Object selectedFile) {
		Vector<String> fullPath = new Vector<String>();
		if(selectedFile instanceof VeBFile) {
			VeBFile vebFile = ((VeBFile)selectedFile);  
			for (BaseVeBComponent vebComponent : vebFile.getOwners())
				fullPath.add(vebComponent.getFullPath());
		} else if (selectedFile instanceof DSCFile) {
			DSCFile dscFile = ((DSCFile)selectedFile);  
			for (BaseDSCComponent dscComponent : dscFile.getOwners())
				fullPath.add(dscComponent.getFullPath());
		} else if (selectedFile instanceof DSCComponent) {
			DSCComponent dscComponent = (DSCComponent)selectedFile;
			fullPath.add(dscComponent.getVeBComponent().getFullPath());
		} else if (selectedFile instanceof VeBComponent) {
			return checkCanModify(null, null, 3);
		}
		for (String path : fullPath) 
			if (!doEnableFileChanges(path, true)) return false;
		return true;
	}
	
	public void getSSFilesRecursive(VeBComponent vebComponent, Map<String, Vector<AddToSSRec>> mapCompVsFiles)
    {       
        mapCompVsFiles.put(vebComponent.getRefName(), getSSFiles(4, vebComponent, false, false));
       
        //Now find files of all sub components
         
        for (VeBComponent subComp : vebComponent.getSubComponents()){
        	// Sub components with status 0 or 1 are skipped together with all their descendants.
        	// Entries are keyed by refName, so a repeated refName replaces the earlier file list.
        	if( subComp.getSSStatus() == 1 ||
        			subComp.getSSStatus() == 0 ){
        		continue;
            }else{
        		getSSFilesRecursive(subComp, mapCompVsFiles);
        	}
        }                
    } 
	

	public void evaluateProjectDependencies(boolean isOffline, IProgressMonitor monitor) throws InterruptedException{
		VeBProject veBProject = CommonUtils.getActiveProject();

		status = true;
		if(veBProject.getDependencyError() == null){
			veBProject.initializeDependencyMaps();
		}else{
			veBProject.clearDependencyMaps();
		}
		
		for(VeBComponent vebComponent: veBProject.getComponents()){

			validateDependencies(vebComponent, vebComponent.getMandatoryDependencies(), isOffline, monitor);
			validateDependencies(vebComponent, vebComponent.getOptionalDependencies(), isOffline, monitor);
			validateDependencies(vebComponent, vebComponent.getIncompatibleDependencies(), isOffline, monitor);
		}
		// This overwrites the status reset above, so the outcome depends on the conflict check and
		// the cycle checks only.
		status = collectConflictingDependenciesOnComponent();
		try{
			for(BaseVeBComponent vebComp : veBProject.getComponents()){
				
				// The type codes passed here must be 54, 55 or 56, the only values
				// detectCyclicReference maps to a dependency list; any other value leaves it with
				// nothing to walk.
				checkCyclicDependencies(vebComp.getMandatoryDependencies(), 54);
				checkCyclicDependencies(vebComp.getOptionalDependencies(), 55);
				checkCyclicDependencies(vebComp.getIncompatibleDependencies(), 56);
			}
		}catch(Exception e){
			status = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		
		if(status && isDependencyPresent) //printing in log only if any dependency is present in ComponentDependency
			VeBLogger.getInstance().log("\n" + "All component dependencies are satisfied!!!" + "\n");

		// Reset so the next evaluation logs the success line only if it finds dependencies of its
		// own.
		isDependencyPresent = false;
	}
	
	/** Check for cyclic dependencies recursively
	 * @param compDependencies - it could be any of mandatory/optional/incompatible dependencies
	 * @param dependencyType - parameter to dictate the type of dependencies
	 * @throws Exception
	 */
	private void checkCyclicDependencies(Vector<ComponentDependency> compDependencies, int dependencyType) throws Exception{
		VeBProject veBProject = CommonUtils.getActiveProject();
		for(ComponentDependency compDep: compDependencies){
			try{
				String refName = compDep.getComponentRefName();
				// Reset per root dependency so the 5000-call cap applies to each walk separately;
				// the counter is static and shared by all instances.
				dependencyCount = 0;
				detectCyclicReference(refName, veBProject.findComponent(refName), dependencyType);
			}
			catch(ParserException e){
				status = false;
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		}
	}
	
	
	/**
	 * Each call bumps dependencyCount, including calls for unresolved components, so the 5000 cap
	 * limits total calls from one root, not depth. Only a chain leading back to refName (compared
	 * ignoring case) is reported as a cycle; a loop that never reaches refName keeps recursing
	 * until the cap throws a plain Exception.
	 */
	public void detectCyclicReference(String refName, BaseVeBComponent vebComponent, int dependencyType) throws ParserException, Exception{
		
		dependencyCount ++;
		
		Vector<ComponentDependency> compDependencies = null;
		if(vebComponent == null)
			return;
		
		if(dependencyType == 54){
			compDependencies = vebComponent.getMandatoryDependencies();
		}
		else if(dependencyType == 55){
			compDependencies = vebComponent.getOptionalDependencies();
		}
		else if(dependencyType == 56){
			compDependencies = vebComponent.getIncompatibleDependencies();
		}
		
		if(compDependencies != null){
			VeBProject veBProject = CommonUtils.getActiveProject();
			for(ComponentDependency compDep : compDependencies){
				String depRefName = compDep.getComponentRefName();
				if(depRefName.equalsIgnoreCase(refName)){
					// The message is appended and logged only when addDependencyError returns
					// true, but the ParserException is always thrown, ending this root's walk.
					if(veBProject.addDependencyError(depRefName, compDep)){
						compDep.setErrorMessage(compDep.getErrorMessage() + "\n" +  "CyclicDependency Detected!!" + "  " + vebComponent.getRefName() + " \t refers " + depRefName);
						VeBLogger.getInstance().log("\n" +  "CyclicDependency Detected!!" + "  " + vebComponent.getRefName() + " \t refers " + depRefName);
					}
					ParserException parserException = new ParserException();
					parserException.setFileName(vebComponent.getFullPath());
					parserException.setLineNumber(0);
					parserException.setColumnNumber(0);
					parserException.setErrorMessage("\n" + "CyclicDependency Detected!!" + "  " + vebComponent.getRefName() + " \t refers "+ depRefName);
					throw parserException;
				}
				else{
					// Guard against runaway recursion
					if(dependencyCount >= 5000)
					{
						// Shown only in the IDE, and through syncExec because evaluation may run
						// off the UI thread.
						if(VeBLogger.getInstance().getIsIDE()){
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageDialog.openError(window.getShell(), "Dependency Error", "Dependency evaluation has encountered a problem");
								}
							});
						}
						VeBLogger.getInstance().log("\n" +  "Dependency evaluation has encountered a problem !!" + "\n" );
						throw new Exception ("Dependency evaluation has encountered a problem"); 
					}
						
					detectCyclicReference(refName, veBProject.findComponent(depRefName), dependencyType);
				}
			}
		}
	}

	public void validateDependencies(VeBComponent vebComponent, Vector<ComponentDependency> compDependency, boolean isOffline, IProgressMonitor monitor) throws InterruptedException{
		if(compDependency == null ||compDependency.isEmpty()){
			return;
		}
		for(ComponentDependency compDep: compDependency){

			isDependencyPresent = true;
			// Cleared before each evaluation so messages from a previous run do not pile up; cycle
			// detection later appends to this text.
			compDep.setErrorMessage("");
			
			// Cancellation is ignored in roboVeb sessions; otherwise it aborts the whole
			// evaluation with InterruptedException.
			if(!SSSession.roboVeb && 
					monitor != null &&  
					monitor.isCanceled()){
				throw new InterruptedException();
			}
			
			if(compDep.getDependencyType() == 56){
				evaluateIncompatibleExpression(vebComponent, compDep, isOffline);
			}else 
			{
				evaluateExpression(vebComponent, compDep, isOffline);
			}
			
			addComponentDependencyIntoTable(compDep);
			
		}
	}
	
	
	private void evaluateIncompatibleExpression(VeBComponent vebComponent, ComponentDependency compDep, boolean isOffline){
		String dependencyCompRefName = compDep.getComponentRefName();
		String dependencyExpLabel = compDep.getLabelName();
		String operator = compDep.getOperator();
		VeBProject vebProject = CommonUtils.getActiveProject();
		VeBComponent dependencyComponent = vebProject.findComponent(dependencyCompRefName);
		
		String errorMsg = "";
		// A missing incompatible component is never an error. With no operator, its mere presence
		// is the error.
		if(dependencyComponent != null){

			Hashtable<String, Long> labelMap = new Hashtable<String, Long>();
			if(operator == null || operator.isEmpty()){ //Presence check
				// incompatible dependent component is found in project case
				errorMsg = errorMsg + dependencyCompRefName + " should not present in the Project.";
				
			}else{
				
				if(operator != null && !operator.isEmpty()){
					
					String dependencyComponentLabel = dependencyComponent.getSSLabel();
					
					errorMsg = errorMsg + validateInternalComponetLabelCheck(vebComponent, dependencyExpLabel); 
					
					labelMap = getLabelList(dependencyComponent, isOffline, "");
					
					if(dependencyComponentLabel != null && !dependencyComponentLabel.isEmpty()){
						
						if(dependencyComponentLabel.equalsIgnoreCase(dependencyExpLabel)){
							
							errorMsg = errorMsg + dependencyCompRefName + " label should not be " + dependencyComponentLabel + ".";
							
						} else if(operator.equals(">=") || operator.equals("<="))
						{
							
							// Ranges are evaluated offline whenever no labels could be fetched, as
							// well as in offline mode.
							if(isOffline || labelMap == null || labelMap.isEmpty()){
								ComponentDependency.evaluateLabelOffline(vebComponent, compDep);
								
							}else
							{
								if(!labelMap.isEmpty())
									evaluateLabel(vebComponent, compDep, labelMap);
								else
									errorMsg = errorMsg + "Unable to connect to Source control to evaluvate the label.";
								
							}
						}	
						
					}
				}
			}
			
			if(!isOffline && labelMap != null && !labelMap.isEmpty()){
				errorMsg = errorMsg + validateSSPathforComponentDependents(compDep, labelMap);
			}
	
		}
		
		// Errors are registered under the dependent component's refName, and the message is
		// prefixed with the dependency text.
		if(!errorMsg.isEmpty()){
			vebProject.addDependencyError(vebComponent.getRefName(), compDep);
			compDep.setErrorMessage(compDep.toString() + " : " + errorMsg + "\n");
		}

	}
	
	
	private String validateSSPathforComponentDependents(ComponentDependency compDep, Hashtable<String, Long> labelMap){
		
		String errorMsg = "";
		boolean isSrcSafePathValid = true;
		
		String dependencyCompRefName = compDep.getComponentRefName();
	
		// Only an empty label map triggers a lookup on source control; otherwise the path is taken
		// as valid.
		if(labelMap == null ||labelMap.isEmpty()){
			String sourcePath = compDep.getUpdatedSourcePath();
			isSrcSafePathValid = ssObj.isItemOnSS(sourcePath, true);
		}
		
		if (!compDep.getUpdatedSourcePath().isEmpty() && !isSrcSafePathValid) {
			errorMsg = errorMsg + dependencyCompRefName + " with SS Path '" + compDep.getUpdatedSourcePath() + "' is inValid.\n";
		}

		return errorMsg;
	}
	
}
