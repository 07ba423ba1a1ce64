package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchWindow;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction {
	/**
	 * This field is shared by all instances. Every dialog takes its shell from it, so it must be
	 * set before any prompt is shown.
	 */
	static IWorkbenchWindow window;
	private SrcSafeObject ssObj;
	/**
	 * This is raised only around the second getComponent call in doEnableFileChanges.
	 */
	public static boolean isWizardActive = false;
	public static boolean isSSDownload = true;
	private boolean isPrivateSelected = false;

	private void fillFilesInComponent (VeBComponent vebCmp, Vector<AddToSSRec> filesList) {
		AddToSSRec addToSS = null;
		boolean isModuleProject = false;
		addToSS = new AddToSSRec(vebCmp.getFileName(),true, vebCmp);
		addToSS.setSSStatus(vebCmp.getSSStatus());
		if (vebCmp.getIsPrivate()) {
			VeBProject vebProject = CommonUtils.getActiveProject();
			// A private component is stored under the active project's working directory and
			// database path, not its own. Every fill method below follows the same rule.
			addToSS.setSSWrkDir(vebProject.getPath());
			addToSS.setSSProjPath(vebProject.getSsProjPath());
		} else {
			addToSS.setSSWrkDir(vebCmp.getDir());
			addToSS.setSSProjPath(vebCmp.getSSPath());
		}
		addToSS.setComponentRefName(vebCmp.getRefName());
		if(CommonUtils.getSelectedObject() instanceof VeBProject)  {
			isModuleProject = true;
		}
		// for action 40 the component itself is only added when the project is selected
		if(!filesList.contains(addToSS) && ! (SSConstants.getActionID(getId()) == 40 && !isModuleProject)) {
			filesList.add(addToSS);
		}
		fillFiles(vebCmp, filesList, true);
		fillFilesInDSCComponent(vebCmp, filesList);
	}

	private void fillFilesInDSCComponent(VeBComponent vebCmp, Vector<AddToSSRec> filesList) {
       Iterator<DSCComponent> comItr = vebCmp.getDSCComponents().iterator();
		DSCComponent dscComponent = null;
		
		while(comItr.hasNext() ) {
			dscComponent = comItr.next();
			fillFiles(dscComponent, filesList);
		}		
	}

	private void fillFiles(DSCComponent dscComponent, Vector<AddToSSRec> filesList) {
		AddToSSRec addToSS = new AddToSSRec(dscComponent.getFileName(),true, dscComponent);
		if (dscComponent.getVeBComponent().getIsPrivate()) {
			VeBProject vebProject = CommonUtils.getActiveProject();
			addToSS.setSSWrkDir(vebProject.getPath());
			addToSS.setSSProjPath(vebProject.getSsProjPath());
		} else {
			addToSS.setSSWrkDir(dscComponent.getVeBComponent().getDir());
			addToSS.setSSProjPath(dscComponent.getVeBComponent().getSSPath());
		}
		addToSS.setComponentRefName(dscComponent.getVeBComponent().getRefName());
		addToSS.setSSStatus(dscComponent.getSSStatus());
		if(!filesList.contains(addToSS)){
			filesList.add(addToSS);
		}
		fillSrcFiles(dscComponent,filesList,true);
		
	}
	
	private void fillSrcFiles(DSCComponent dscComponent, Vector<AddToSSRec> filesList, boolean allFiles) {
		AddToSSRec addToSS = null;
		VeBComponent vebComponent = dscComponent.getVeBComponent();
		String workDir = vebComponent.getDir();
		String ssPath = vebComponent.getSSPath();
				
		// add source files
		java.util.Iterator<?> iter = ((Vector<?>)dscComponent.getSourceFiles().clone()).iterator();
        DSCFile dscFile = null;
        while(iter.hasNext() ) 
		{
            dscFile = (DSCFile)iter.next();

            if (!allFiles && dscFile.getIsPrivate())
                continue;

            addToSS = new AddToSSRec(VeBComponent.getRelativePath(dscComponent.getPath(), dscFile.getFullPath()),true, dscFile);
			addToSS.setSSStatus(dscFile.getSSStatus());
			if  (vebComponent.getIsPrivate()) {
				VeBProject vebProject = CommonUtils.getActiveProject();
				addToSS.setSSWrkDir(vebProject.getPath());
				addToSS.setSSProjPath(vebProject.getSsProjPath());
			} else {
				addToSS.setSSWrkDir(workDir);
				addToSS.setSSProjPath(ssPath);
			}
			addToSS.setComponentRefName(vebComponent.getRefName());
			// Duplicates are detected with AddToSSRec.equals, so a file reached through more than
			// one path is listed once.
			if(!filesList.contains(addToSS)) {
				filesList.add(addToSS);
			}
		}
        
		// add binary files
		iter = dscComponent.getBinaryFiles().iterator();
        dscFile = null;
		while(iter.hasNext() ) 
		{
			dscFile = (DSCFile)iter.next();
            if (!allFiles && dscFile.getIsPrivate())
                continue;

			addToSS = new AddToSSRec(VeBComponent.getRelativePath(dscComponent.getPath(), dscFile.getFullPath()),true, dscFile);
			addToSS.setSSStatus(dscFile.getSSStatus());
			if  (vebComponent.getIsPrivate()) {
				VeBProject vebProject = CommonUtils.getActiveProject();
				addToSS.setSSWrkDir(vebProject.getPath());
				addToSS.setSSProjPath(vebProject.getSsProjPath());
			} else {
				addToSS.setSSWrkDir(workDir);
				addToSS.setSSProjPath(ssPath);
			}
			addToSS.setComponentRefName(vebComponent.getRefName());
			if(!filesList.contains(addToSS)) {
				filesList.add(addToSS);
			}
		}

        // add files of file groups of type 3 and 4
        Iterator<FileGroup> fgIter = null;
		fgIter = dscComponent.getFileGroups().iterator();
                
		FileGroup fileGroup = null;
		while (fgIter.hasNext())
		{
			fileGroup = fgIter.next();
			// Only file groups of type 3 and 4 contribute files. All other groups are skipped.
			if( (fileGroup.getType() != 3) && (fileGroup.getType() != 4))
				continue;
			iter = fileGroup.getObjects().iterator();
			while (iter.hasNext() ) 
			{
				dscFile = (DSCFile)iter.next();
	
	            if (!allFiles && dscFile.getIsPrivate())
	                continue;

				addToSS = new AddToSSRec(VeBComponent.getRelativePath(dscComponent.getPath(), dscFile.getFullPath()),true, dscFile);
				addToSS.setSSStatus(dscFile.getSSStatus());
				if  (vebComponent.getIsPrivate()) {
					VeBProject vebProject = CommonUtils.getActiveProject();
					addToSS.setSSWrkDir(vebProject.getPath());
					addToSS.setSSProjPath(vebProject.getSsProjPath());
				} else {
					addToSS.setSSWrkDir(workDir);
					addToSS.setSSProjPath(ssPath);
				}
				addToSS.setComponentRefName(vebComponent.getRefName());
				if(!filesList.contains(addToSS)) {
					filesList.add(addToSS);
				}
			}
		}
	}

	// Function to read the file list of a component
	// set allFiles flag to false if one wants to skip the private files
	private void fillFiles(VeBComponent comp, Vector<AddToSSRec> filesList, boolean allFiles)  {
		AddToSSRec addToSS = null;
		
		Iterator<VeBFile> iter = comp.getFiles().iterator();
		VeBFile vebFile = null;
		VeBProject vebProject;
		while(iter.hasNext() ) {
			vebFile = iter.next();
			if (!allFiles && vebFile.getIsPrivate())
				continue;
			addToSS = new AddToSSRec(VeBComponent.getRelativePath(comp.getDir(), vebFile.getFullPath()),true, vebFile);
			addToSS.setSSStatus(vebFile.getSSStatus());
			if  (comp.getIsPrivate()) {
				vebProject = CommonUtils.getActiveProject();
				addToSS.setSSWrkDir(vebProject.getPath());
				addToSS.setSSProjPath(vebProject.getSsProjPath());
			} else {
				addToSS.setSSWrkDir(comp.getDir());
				addToSS.setSSProjPath(comp.getSSPath());
			}
			addToSS.setComponentRefName(comp.getRefName());
			if(!filesList.contains(addToSS))
				filesList.add(addToSS);
		}
    }

	// Function to fill the files of all valid private or working components
	private void fillAllPrivateComp(Vector<AddToSSRec> filesList) 
    {
		// Only components that are valid and are private or working are collected.
		Vector<VeBComponent> compList = CommonUtils.getActiveProject().getComponents();
		for (VeBComponent vebCmp : compList) {
			if (vebCmp.isValid() && vebCmp.isPrivateOrWorking()){
				fillFilesInComponent(vebCmp, filesList);
			}
		}
	}
	
	/**
	 * Adds files to source control.
	 * @param srcsafeObject : the source control object
	 * @param vebFile : file added to the board flavor when bit 0x2 of changeFlag is set
	 * @param nodeType : the type of the selected node
	 * @param selectedCIF : The component to be added 
	 * @param changeFlag : bit flags selecting the extra steps to run
	 * @param filesList : the list of the files to be added
	 * @param isUI : true to let the user select the files first
	 * @param ssTmp : comments and check out option of the add
	 * @param generatePatch : true to generate a patch
	 * @return boolean
	 */

     public boolean ssAddCommand(SrcSafeObject srcsafeObject, VeBFile vebFile,
                        int nodeType, VeBComponent selectedCIF, int changeFlag, 
						Vector<AddToSSRec> filesList, boolean isUI,SSTempFile ssTmp, boolean generatePatch) 
	{
		boolean status = false;
		boolean doAdd = false;
		boolean isSetToPrivate = false;
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		// A missing ssTmp is replaced with a default, so comments and the check-out option are
		// always available.
		if(ssTmp == null)
			ssTmp = new SSTempFile();
		
		// With no selected component, file selection gets an empty item.
		String item = selectedCIF != null ?selectedCIF.getLocalRoot() : ""; 
		PatchInfo patchInfo = new PatchInfo();

		// Bit 0x10 skips file selection and the add itself. doAdd stays false, so the method
		// returns true unless a later modify check fails.
		if((changeFlag & 0x10) != 0x10)
		{
			if(isUI) {
				
				if(!srcsafeObject.selectFiles(window, filesList, nodeType, item,ssTmp, patchInfo,generatePatch))
					return false;
				doAdd = true;
				
			} else {
				doAdd = true;
			}
		} else
			status = true;
		// Masking with 0xd keeps bits 0, 2 and 3, so this check runs only when bit 0 is set and
		// bits 2 and 3 are clear; bit 1 does not matter. For example, changeFlag 1 or 3 runs the
		// check, but 5 or 9 skips it.
		if( ((changeFlag & 0xd) == 1) && !checkCanModify(null, null, 3) )  {
			return false;
		}
		// Bit 2 needs every affected file to be modifiable before the board flavor is touched.
		// selectedCIF must be non-null here because it is dereferenced.
		if( (changeFlag & 2) == 2)  {
			if(!checkCanModify(null, null, 1)) {
				return false;
			}
			addFileToBoardFlavor(selectedCIF.getVebProject(), vebFile);
		}
		if( ((changeFlag & 1) == 1) && selectedCIF != null )  {
			selectedCIF.setIsPrivate(true);
		}
		if( (changeFlag & 4) == 4 ) {
			vebProject.createSSParams(srcsafeObject.getSSDbPath(), srcsafeObject.getSSProjPath(), "", selectedCIF);
		}
		if( ((changeFlag & 8) == 8) &&
				selectedCIF != null 
		) {
			// This applies only to action 270, when the database path chosen for the add contains
			// the project's own database path.
			if(SSConstants.getActionID(getId()) == 270
					&& vebProject != null && vebProject.getSsProjPath() != null
					&& !vebProject.getSsProjPath().isEmpty() && srcsafeObject.getSSProjPath() != null 
					&& !srcsafeObject.getSSProjPath().isEmpty() && srcsafeObject.getSSProjPath().contains(vebProject.getSsProjPath()))
			{
				// isPrivateSelected records that the question was asked on this instance. Later
				// calls take the else branch and set the component private without asking.
				if(!isPrivateSelected){
					if(MessageDialog.openQuestion(null, "Visual eBIOS", "Do you want to make the component private?")){
						isSetToPrivate = true;
						selectedCIF.setIsPrivate(true);	
					}
					isPrivateSelected = true;
				} else {
					isSetToPrivate = true;
					selectedCIF.setIsPrivate(true);	
				}
			}
			// A component not made private gets its own source control parameters and is
			// explicitly marked not private.
			if(!isSetToPrivate) {
				selectedCIF.createSSParams();
				selectedCIF.setIsPrivate(false);
			}
		}
		// The project is saved even when no add follows, so flag changes made above are kept.
		vebProject.setDirty(true);
		vebProject.save();
		//To Add the Files to Source Safe ..
		if(doAdd) {
			// ssObj is assigned only in doEnableFileChanges. When changeFlag has bit 0 set, the
			// check at the top normally assigns it first. When doAdd is true, status is still
			// false here, so failing to open the UI returns false.
			if(ssObj.getCommander() == null && !ssObj.openUI(false) )
				return status;
			
			// A list kept by srcsafeObject for this component's ref name replaces the filesList
			// argument.
			if(srcsafeObject.getComponentList() != null && selectedCIF != null) {
				filesList = ( Vector<AddToSSRec> ) (srcsafeObject.getComponentList().get(selectedCIF.getRefName()));
			}

			status = srcsafeObject.runAddThread(filesList, ssTmp.comments, ssTmp.isCheckedOut, patchInfo, generatePatch);
		}
		return status;
	} /* ssAddCommand */
	
	
	/**
	 * Adding a file to mainCIF's under [Files]
	 * @param vebProject
	 * @param vebFile
	 * @return true if the file was added
	 */
	public boolean addFileToBoardFlavor(VeBProject vebProject, VeBFile vebFile) 
	{
		VeBLogger logger = VeBLogger.getInstance();
		boolean status = false;
		
		if(vebProject.getMainCIF() == null) {
			createMainCIF(vebProject);
		}
		if(vebProject.getMainCIF() != null) {
			vebProject.getMainCIF().addFile(vebFile);
			logger.log("File '"+vebFile.getFileName()+"' added to the project\n");	
			status = true;
		}
		return status;
	}

	/**
	 * creating a new cif name same as veb file , if no cif exist.
	 * and adding to the project
	 * @param vebProject
	 */

	public void createMainCIF(VeBProject vebProject) {
		File mainPath = new File(vebProject.getPath());
		String createFileName = vebProject.getFileName();
		// The project file name must contain a '.'. Otherwise lastIndexOf gives -1 and substring
		// throws. For example, "board.veb" becomes "board".
		createFileName = createFileName.substring(0, createFileName.lastIndexOf('.'));
		// The path is concatenated without a separator, so getPath() is expected to end with one.
		// For example, "C:\p\" and "board" give "C:\p\board.cif".
		File newCIFFile =  new File(vebProject.getPath() + createFileName+".cif");
		
		if(newCIFFile != null ) {
			mainPath.setWritable(true);
			try {
				// An existing file is reused. If creation throws IOException, the error is logged
				// and no component is added, so addFileToBoardFlavor returns false.
				if(newCIFFile.exists()  || newCIFFile.createNewFile()) {
					VeBComponent newCmp = new VeBComponent();
					newCmp.setFileName(createFileName + ".cif");
					newCmp.setDir(vebProject.getPath());
					newCmp.setFullPath(vebProject.getPath() + createFileName + ".cif");
					vebProject.addComponent(newCmp);
					vebProject.setBoardFlavor(createFileName);
					newCmp.setCategory("flavor");
					newCmp.setIsPrivate(true);
					newCmp.setName(createFileName);
					newCmp.setVebProject(vebProject);
					newCmp.setRefName(createFileName);
				}
			} catch (IOException e) {
				VeBLogger.getInstance().log( e.getMessage());
			}
		}
	}
	
	/**
	 * boolean checkCanModify
	 * @param VeBComponent vebcmp : component
	 * @param VeBFile vebFile : VeBFile
	 * @param int flag : selects the affected files
	 * @returns true if all affected files can be modified
	 */
     public boolean checkCanModify(VeBComponent vebcmp, VeBFile vebFile,int flag) {
		boolean status =  true;
		String filePath = null;
		Vector<String> filePathLst = getAffectedFiles(vebcmp, vebFile, flag);
		// Checking stops at the first file that cannot be made modifiable.
		for(String fp : filePathLst) {
			filePath = fp;
			if(!doEnableFileChanges(filePath, true)) {
				status = false;
				break;
			}	
		}
		return status;
	}

	/*
	 * @description Function to be called before doing any operation on SSI files:
	 * It will check state of files and take user decision for the same
	 * @return boolean Returns false if can't do any operation on files i.e. cancel clicked
	 */
	public boolean checkCanModify(VeBProject vebCmp, int flag) {
		boolean status = true;
		// The vebCmp argument is ignored, and only flag selects the affected files.
		status = checkCanModify(null, null, flag);
		return status;
	}
	
	public boolean doEnableFileChanges(String path, boolean bShow) {
        int ssStatus = 0;
        boolean bStatus = false;
        boolean bRepeat = false;
        boolean bEnableForEdit = false;
        boolean isReadOnly = false;
        boolean bOverriden = false;
        String text = "";
        String relPath = "";
        String origPath = "";
        ssObj = SrcSafeObject.getInstance();
        String[] buttonNames = {"&Yes", "&No"};
        VeBFile vebFile = null;
        VeBComponent vebComponent = null;
        DSCComponent dscComponent = null;
        DSCFile dscFile = null;
        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
        MessageDialog dlg= null;
        int retCode;
        Object selObject = null;

        // With bShow false the method returns false without touching the file.
        if (!bShow)
            return bStatus;
        
        VeBProject vebProject = CommonUtils.getActiveProject();
        if (vebProject == null)
            return bStatus;

			DSCProject dscProject = vebProject.getDSCProject();  
            // The file extension decides which kind of object the path belongs to. A plain file is
            // looked up in the project first and in the DSC project only if that lookup fails.
            if (path.endsWith(".cif")) {
                vebComponent = vebProject.findComponentByPath(path);
                selObject = (VeBComponent)vebComponent;
            } 
            else if (path.endsWith(".veb")) {		
                selObject = (VeBProject)vebProject;
            }
            else if (path.endsWith(".inf") && dscProject != null) {
                dscComponent = dscProject.getComponent(path);
                selObject = (DSCComponent) dscComponent;
            }
            else
            {
                vebFile = vebProject.findFileByPath(path);
                selObject = (VeBFile)vebFile;

                if ((dscProject != null) && (vebFile == null))
                {
                    dscFile = dscProject.findFileByPath(path);
                    selObject = (DSCFile)dscFile;
                }
            }

		if(selObject == null){
            //Check whether this file is overriden.
            VeBFile orFile = null;

			orFile = vebProject.findOriginalFileByPath(path);

            if (orFile != null) {
			// This file is overriden, so it has to be checked as per the original
            // file. selectedObject should be correctly set, so that SrcSafe will run
            // for the original file
			origPath = path;
			// Stripping "Original" plus one separator character turns "Original/Chipset/a.c" into
			// "Chipset/a.c", which is then appended to the project path.
			path = orFile.getRelativePath();
			bOverriden = true;

			/* Remove the "Original" prefix and append the remaining path
			to the project path, so selectedObject will be set from the original file */
			if (path.startsWith("Original"))
				path = path.substring(("Original".length() ) + 1);

			path = vebProject.getPath() + path;

			if ((path.endsWith(".inf")) && (dscProject != null)) {
				dscComponent = dscProject.getComponent(path);
				selObject = (DSCComponent) dscComponent;
				}
				else
				{
					if (dscProject != null) {
						dscFile = dscProject.findFileByPath(path);
				selObject = (DSCFile)dscFile;
				}

				if (dscFile == null) {
					vebFile = vebProject.findFileByPath(path);
					selObject = (VeBFile)vebFile;
				}
			}
		}
	}

	do {
		File file = null;
		bRepeat = false;

		file = new File(path);

		// For an overridden file, the read-only test uses the overriding file at origPath. Source
		// control status and lookups use the original file's path.
		if (bOverriden)
			file = new File(origPath);

        if (file != null && file.exists()) {
            isReadOnly = (file.canRead() && !file.canWrite() );
        }
        if(isReadOnly) {
			// In roboVeb mode the read-only attribute is cleared without any prompt and the method
			// returns at once.
			if(SSSession.roboVeb) {
				try {
					file.setWritable(true);
                    return true;
                }catch(Exception e)
                {
                    VeBCorePluginActivator.getDefault().logPluginError(e);
					VeBLogger.getInstance().log("\nUnable to clear the read only attribute of  " + file.getName());
                    bStatus = false;
                    return bStatus;
                }
            }
			bEnableForEdit = SrcSafeUtils.getBooleanPreference("ToolsOptionsWorkspaceLibraryDataBaseForEditing");
			ssStatus = vebProject.getSSFileStatus(path);

			// Status 8 is the state set after a successful check-out. Library files outside
			// private components stay blocked unless editing of library databases is enabled.
			if(!bEnableForEdit && !(selObject instanceof VeBProject) 
					&& !vebProject.isFileInPrivateComponent(selObject) && ssStatus != 8)
			{
				// library files can't be edited unless library databases are enabled for editing
				if(selObject != null) {
					relPath = VeBComponent.getRelativePath(vebProject.getPath(), path);
					text = ""+ relPath + ".\nThe file is under Library source control and has read-only attributes.";
					text = text + "\nPlease make sure the option \"Enable library databases for editing\" is checked.";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS", text);
					return false;
				}
			} else {
				// Statuses 2 and 4 offer a check-out. After a successful one the loop runs again
				// to re-read the file's attributes.
				if(ssStatus == 2 || ssStatus == 4) {
					relPath = VeBComponent.getRelativePath (ssObj.getSSWrkDir(), path);
					if(relPath != null) {
						text = ""+ relPath+ ". \nThe file is under Project source control and has read-only attributes.";
						text = text + "\n\nDo you want to check it out?";
						dlg = new MessageDialog(
    			    		window.getShell(),
    						"Visual eBIOS", 
    						null,	// accept the default window icon
    						text,
    						MessageDialog.NONE, 
    						buttonNames, 
    						0
		    	    	);
						dlg.open();
						retCode = dlg.getReturnCode();
						if(retCode == 0) {
							AddToSSRec addToSSRec= new  AddToSSRec(relPath ,true, selObject,ssStatus);
							filesList.add(addToSSRec);
							if(ssObj.checkOutUI(filesList, false, false,"") && addToSSRec.getAction()) {
								//Check_out has done
								ssStatus = 8;
								bRepeat = true;
								updateExplorerTabs(filesList);
								refreshViews();
							}
							filesList.removeAllElements();
							// In a do-while, continue goes to the bRepeat test. If the check-out
							// failed, bRepeat is false and the method returns false.
							continue;
						}
						return false;
					}
				}

				if(ssStatus != 8 && !(selObject instanceof VeBProject)
						&& !vebProject.isFileInPrivateComponent(selObject)
						&& (isSSDownload || ssStatus != 1)) {
					// offer to move the working path to the library location of the file
					if(selObject != null) {
						relPath = VeBComponent.getRelativePath(vebProject.getPath(), path);
						VeBComponent selComponent = getComponent(selObject);
						// The lookup is retried with isWizardActive raised, and the flag is
						// lowered right after.
						if(selComponent == null) {
							isWizardActive = true;
							selComponent = getComponent(selObject);
							isWizardActive = false;
						}
						text = ""+ relPath + ".\nThe file is under Library source control and has read-only attributes.";
						text = text + "\n\nDo you want to set Working Path at the above Library location?";
						dlg = new MessageDialog(
    			    		window.getShell(),
							"Visual eBIOS", 
							null,	// accept the default window icon
							text,
							MessageDialog.NONE, 
							buttonNames, 
							0
	    				);
						dlg.open();
						if(dlg.getReturnCode() == 0) {
							// For a private component the working path is restored instead of
							// being moved. The loop repeats only if that restore succeeded.
							if(selComponent.getIsPrivate()) {
								bRepeat = undoChangeWorkingPath(vebProject, false);
								continue;
							}
							// The current working component is cleared before the new working path
							// is set.
							VeBComponent currentWorking = vebProject.getWorkingComponent();
							if(currentWorking != null) {
								currentWorking.setIsWorking(false);
							}
							if(changeWorkingPath(selComponent, false)) {
								bRepeat = true;
								continue;
							}
						}
					}
					return false;
				}

				// This is the last option when no source control action applies: clear the
				// read-only attribute if the user agrees.
				text = ""+ path +"\nThe file has read-only attributes. Do you want to clear read-only attributes?";
				dlg = new MessageDialog(
		    		window.getShell(),
					"Visual eBIOS", 
					null,	// accept the default window icon
					text,
					MessageDialog.NONE, 
					buttonNames, 
					0
				);
				dlg.open(); 
				retCode = dlg.getReturnCode();
			    if (retCode != 0) {
			    	return false;
			    }
		    	//Clear the read only attributes of file
				try {
                    file.setWritable(true);
                    CommonUtils.updateTitle();
                }catch(Exception e){
                	VeBCorePluginActivator.getDefault().logPluginError(e);
                	VeBLogger.getInstance().log("\nUnable to clear the read only attribute of  " + file.getName());
					bStatus = false;
				}
				
				updateExplorerTabs(filesList);
				refreshViews();
				bStatus = true;
			}
		} else {	
			bStatus = true;
		}
	} while(bRepeat);

	return bStatus;
}
			
	public boolean undoChangeWorkingPath(VeBProject vebProject,boolean skipRefresh) {

		String sBase = "";
		String sPath = "";
		VeBComponent vebCmp = null;
		boolean status = false;

		// Nothing is undone unless getOriginalPath() is true, and the method then returns false.
		if(vebProject.getOriginalPath()) {

			vebCmp = vebProject.getWorkingComponent();
			sBase = vebProject.getSBase();
			sPath = vebProject.getSsProjPath();
			// The database parameters are pointed back at the project's own base, path and working
			// directory.
			status = SrcSafeObject.getInstance().changeSSParam(sBase, sPath, vebProject.getPath());
			if (status && vebCmp != null) {
				vebCmp.setIsWorking(false);
				vebProject.resetWorkCIF();
				SSCmdTarget.getInstance().updateExplorerTabs(null);
				if(!skipRefresh)
					SSCmdTarget.getInstance().refreshViews();
			} else {
				status = false;
			}			
		} 
		return status;
	}
}
