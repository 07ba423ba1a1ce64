package com.fennolio.veb.srcsafe.core;

import com.fennolio.aptio.tools.amisdl.core.SDLComparator;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.dwndWzrd.DwndProject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.core.PatchReports;
import com.fennolio.veb.srcsafe.ui.FilesReportDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.internal.WorkbenchMessages;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction {
    /**
     * Static, so every instance shares the window most recently passed to setWindow.
     */
    static IWorkbenchWindow window;
    private SrcSafeObject ssObj;

    FilesReportDialog fileRepDialog;
    private Vector<String> newNameList;
    private Vector<VeBComponent> deleteComponent;
    private VeBProject tempVeBProject;
    private Map<String, String>  differFileList =null;

    SDLComparator sdlComparator;
    
    private String newLabel = "";

    public void getPatchReport(final PatchReports patchRepWnd,
        VeBComponent component) {
        // This local object shadows the field. It copies only user and password from the shared
        // instance, so the paths set below never change the shared object.
        SrcSafeObject ssObj = new SrcSafeObject();
        ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
        ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
        Object selectedObject = CommonUtils.getSelectedObject();
        // A selected project gets the push-file based report inside a progress dialog, and the
        // method returns. The label dialog and the component collection below run only when no
        // project is selected.
        if (selectedObject instanceof VeBProject) {
            IRunnableWithProgress op = new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) {
                    try {
                        monitor.beginTask(
                            "Getting patch report is in progress", -1);
                        // The runnable is forked (run(true, ...)), so the report must run on the
                        // display thread. syncExec blocks until it is done, so a cancel seen
                        // afterwards is only logged.
                        patchRepWnd.getWindow().getShell().getDisplay()
                            .syncExec(new Runnable() {
                                @Override
                                public void run() {
                                    patchRepWnd.getPatchReportBasedOnPushFile();
                                }
                            });
                        if (monitor != null && monitor.isCanceled()) {
                            VeBLogger.getInstance().log(
                                "\n----- User Cancelled the Operation ----- ");
                        }
                    }
                    catch (Exception e) {
                        VeBLogger.getInstance().log(e.getMessage());
                    }
                    finally {
                        // Runs on success and on a logged exception alike.
                        monitor.done();
                    }
                }
            };
            try {
                // Forked and cancelable, with no parent shell.
                new ProgressMonitorDialog(null).run(true, true, op);
            }
            catch (Exception e) {
                VeBLogger.getInstance().log(e.getMessage());
            }
            return;
        }
        SSTempFile ssTmp = new SSTempFile();
        fileRepDialog = new FilesReportDialog(window.getShell(), ssTmp);
        fileRepDialog.setPatchReport(true);
        SSFileReportOptions fileReportRec = new SSFileReportOptions();
        Vector<SSHistory> ssHistList = new Vector<SSHistory>();
        fileRepDialog.setFileReportRec(fileReportRec);

        // With a null component no label map is set, and the dialog opens without one.
        if (component != null) {
            int flag = 0;
            SSHistoryOptions historyOptions = new SSHistoryOptions();
            historyOptions.setIncludeLabel(true);
            historyOptions.setIncludeLabelOnly(true);
            historyOptions.setFilterByLabel(false);
            historyOptions.setFromDateSpecified(false);
            historyOptions.setToDateSpecified(false);
            ssObj.setSSDbPath(component.getSSBase());
            ssObj.setSSProjPath(component.getSSPath());
            ssObj.setSSWrkDir(component.getDir());
            // If the database cannot be opened, the active editor (the report) is closed without
            // saving and nothing is collected.
            if (!ssObj.openUI(false)) {
                IWorkbenchWindow window =
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                window.getActivePage().closeEditor(
                    window.getActivePage().getActiveEditor(), false);
                return;
            }

            Vector<SSHistory> labelList =
                ssObj.getHistory(component.getFileName(), historyOptions, flag);
            // Maps each label to its version. If a label appears twice, the later entry wins.
            HashMap<String, Long> labelMap = new HashMap<String, Long>();
            if (labelList != null) {
                for (SSHistory label : labelList) {
                    labelMap.put(label.getLabel(), new Long(label.getVersion()));
                }
            }
            fileRepDialog.setLabelMap(labelMap);
        }
        // Opened synchronously, so the return code below is already final when it is read.
        patchRepWnd.getWindow().getShell().getDisplay()
            .syncExec(new Runnable() {
                public void run() {
                    fileRepDialog.open();
                }
            });
        // On cancel, page 0 means the report has no earlier page, so the whole editor closes.
        // Otherwise only the page just added is removed.
        if (fileRepDialog.getReturnCode() == Window.CANCEL) {
            IWorkbenchWindow window =
                PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            PatchReports patchReport =
                (PatchReports)window.getActivePage().getActiveEditor();
            int index = patchReport.getActivePage();
            if (index == 0)
                window.getActivePage().closeEditor(
                    window.getActivePage().getActiveEditor(), false);
            else
                patchReport.removePage(index);
            return;
        }
        // A blank or whitespace-only mask stays null. "*.c,*.h" gives {"*.c", "*.h"}. Items are
        // not trimmed, so "*.c, *.h" keeps the leading space on the second one.
        String[] mask = null;
        if (ssTmp.fileMask != null && ssTmp.fileMask.trim().length() > 0)
            mask = ssTmp.fileMask.split(new String(","));
        CollectForComponentReports collectForComponentReports =
            new CollectForComponentReports(fileReportRec, ssTmp.currLabel,
                patchRepWnd, ssHistList, mask, ssObj);
        SSThreadData threadData =
            new SSThreadData(collectForComponentReports, 400, component);
        startProcess(threadData, false, null, null);
    }

    public void getLocalPatchReport(final PatchReports patchReport) {
        final VeBProject vebProject = CommonUtils.getActiveProject();
        final PatchManager patchManager = new PatchManager();
        // asyncExec returns at once. Collection and the applied-patch lookup run later on the
        // display thread, for the project that was active when this was called.
        patchReport.getWindow().getShell().getDisplay()
            .asyncExec(new Runnable() {
                @Override
                public void run() {
                    CollectForComponentReports cfc =
                        new CollectForComponentReports(null, true, patchReport,
                            null, null, null);
                    SSThreadData threadData = new SSThreadData(cfc, 530, null);
                    HashMap<PatchIterator, List<String>> appliedPatchList =
                        patchManager.getAppliedPatchesInProject(vebProject);
                    // Only a null result is logged and skipped. An empty map still starts the
                    // process.
                    if (appliedPatchList != null) {
                        SSCmdTarget.startProcess(threadData, false,
                            appliedPatchList, patchReport);
                    }
                    else {
                        VeBLogger.getInstance().log(
                            "No Patches Applied to this project");
                    }
                }
            });
    }

    public void ssPatchReport(boolean isReportLocal) {
        // The selection and this target are stored statically before the page is added, so the new
        // report page can read them.
        if (checkPatchSupport(true)) {
            if (CommonUtils.getSelectedObject(window) instanceof VeBComponent)
                PatchReports.setSelectedComp((VeBComponent)CommonUtils.getSelectedObject(window));
            else
                PatchReports.setSelectedComp(null);
            PatchReports.setCmdTarget(this);
            PatchReports.setReportLocal(isReportLocal);
            PatchReports.checkAndAddPage();
        }
    }

    public void fillGetHistoryComponents(VeBComponent vebComponent,
        Vector<AddToSSRec> fileList, SrcSafeObject ssObj, String label,
        boolean labelAvailable, String projectPath)
        throws InterruptedException {
        // A null component does nothing.
        if (vebComponent != null)
            updateNameList(
                ssObj,
                32,
                vebComponent,
                fileList,
                label,
                labelAvailable,
                false,
                projectPath);
    }

    public IWorkbenchWindow getWindow() {
        return window;
    }

    public void setWindow(IWorkbenchWindow window) {
        SSCmdTarget.window = window;
    }
    
    /**
     * Order matters here. Old SDL objects are captured before any component is updated, so they
     * can be compared after the SDL reload at the end.
     */
    public void updateAllComponents(Table table) throws Exception {
        String sPath = null, sLocal = null;

        differFileList = new HashMap<String, String>();
        boolean bRes = false;
        deleteComponent = new Vector<VeBComponent>();
        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
        Vector<SDLModel> sdlModelList = new Vector<SDLModel>();

        // get vebproject and synchronize the connected SS project configuration
        VeBProject vebproject = CommonUtils.getActiveProject();
        ssObj.setSSProjPath(vebproject.getSsProjPath());
        PatchManager patchManager = new PatchManager();
        // Returns before anything is read or changed when the project may not be modified.
        if (!checkCanModify(vebproject, 3))
            return;
        for (TableItem tableItem : table.getItems()) {
            if (tableItem.getChecked()) {
                Object obj = tableItem.getData();
                if (obj instanceof VeBComponent) {
                    VeBComponent vebComponent = (VeBComponent)obj;
                    vebproject.getSDLFiles(vebComponent, sdlModelList, true);
                }
            }
        }
        // get all the old sdl objects before refresh sdl.
        if (sdlModelList.size() > 0) {
            sdlComparator = SDLComparator.getInstance(vebproject.getPath());
            SDLComparator.destroyResource();
            for (SDLModel sdlModel : sdlModelList) {
                sdlComparator.getSDLObjects(sdlModel, SDLComparator.getOldSdlList());
            }
        }
        // If this returns false, no checked component is updated, because of the condition below.
        boolean removedPatches =
            patchManager.checkForPatchReferences(table, window.getShell());
        for (TableItem tableItem : table.getItems()) {
            if (tableItem.getChecked()) {
                Object obj = tableItem.getData();
                if (obj instanceof VeBComponent) {
                    VeBComponent vebComponent = (VeBComponent)obj;
                    if (vebComponent != null && removedPatches) {
                        // Skips components already deleted in this run as sub-components of an
                        // earlier updated component.
                        if (deleteComponent.contains(vebComponent))
                            continue;
                        // Column 1 holds the current label and column 2 the target label. This
                        // local hides the newLabel field.
                        String curLabel = tableItem.getText(1);
                        String newLabel = tableItem.getText(2);
                        ssObj.setSSDbPath(vebComponent.getSSBase());
                        ssObj.setSSProjPath(vebComponent.getSSPath());
                        ssObj.setSSWrkDir(vebComponent.getDir());
                        if (ssObj.openUI(false)) {

                            VeBComponent tempComp = null;
                            sPath = ssObj.getSSProjPath();
                            sPath +=
                                sPath.endsWith(File.separator) ? vebComponent
                                    .getFileName() : File.separator
                                    + vebComponent.getFileName();
                            sLocal = ssObj.getSSWrkDir();
                            sLocal +=
                                sLocal.endsWith(File.separator) ? vebComponent
                                    .getFileName() : File.separator
                                    + vebComponent.getFileName();
                            try {
                                tempComp =
                                    updateComponent(vebComponent, newLabel,
                                        filesList, ssObj, false, true);
                            }
                            catch (Exception e) {
                                VeBLogger.getInstance().log(
                                    "Error: " + e.getMessage());
                                // Stops the whole loop, so later checked rows are not processed
                                // and closeDb below is not reached for this one.
                                break;
                            }
                            int flags = 65604;
                            // An empty file list counts as success, so the component is still
                            // reloaded.
                            if (filesList.size() > 0) {
                                bRes =
                                    ssObj.getFileNoUI(filesList, newLabel,
                                        curLabel, flags, null);
                            }
                            else {
                                bRes = true;
                            }
                            if (bRes) {
                                loadComponent(
                                    vebComponent,
                                    tempComp,
                                    filesList,
                                    newLabel, ssObj, true, true);
                            }
                            // After loading, each DSC component is listed with its status so
                            // getOriginalFileFromSS sees it. An equal record already in the list
                            // is not added again.
                            vebComponent.setIsPrivate(false);
                            for (DSCComponent dscComponent : vebComponent
                                .getDSCComponents()) {
                                // The path is made relative by removing the component directory.
                                // For example "C:\w\Comp\a.dsc" with dir "C:\w\Comp" gives
                                // "\a.dsc". replace removes every occurrence, not just the leading
                                // one.
                                AddToSSRec addToSS =
                                    new AddToSSRec(dscComponent
                                        .getFullPath()
                                        .replace(
                                            dscComponent.getVeBComponent()
                                                .getDir(),
                                            ""),
                                        true, dscComponent);
                                addToSS.setSSStatus(dscComponent.getSSStatus());
                                if (!filesList.contains(addToSS))
                                    filesList.add(addToSS);
                            }
                            getOriginalFileFromSS(vebComponent, vebproject,
                                filesList, ssObj, null, curLabel);
                            // The list is reused for the next checked row, so it is emptied here.
                            filesList.removeAllElements();
                        }
                        // Closed for every row that got this far, even when openUI failed.
                        ssObj.closeDb(true);
                        // bRes keeps its value across rows. Patches are removed only when this
                        // row's fetch succeeded.
                        if (bRes)
                            patchManager.removeAppliedPatches(vebComponent
                                .getRefName());
                    }
                }
            }
        }
        // Cleared so the next run does not skip components deleted in this one.
        deleteComponent.clear();
        if (differFileList != null && !differFileList.isEmpty()) {
        	SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);
        }
        // Need to check the sdl status and reload sdl if needed
        if (sdlModelList.size() > 0) {
            reloadSDLAndCheckStatusForComps(sdlModelList, vebproject);
        }
        // bRes holds the result of the last row processed.
        if (bRes) {
            final VeBProject vebProject = CommonUtils.getActiveProject();
            // The loop left the last component's paths on ssObj. They are reset to the working
            // component, or to the project when there is none.
            if (vebProject.getWorkingComponent() == null) {
                ssObj.setSSProjPath(vebProject.getSsProjPath());
                ssObj.setSSWrkDir(vebProject.getPath());
            }
            else {
                ssObj.setSSProjPath(vebProject.getWorkingComponent()
                    .getSSPath());
                ssObj.setSSWrkDir(vebProject.getWorkingComponent().getDir());
            }

            updateExplorerTabs(null);
            vebProject.save();
            refreshViews();
            RetargetAction revertAction =
                new RetargetAction("revert", WorkbenchMessages.Workbench_revert);
            revertAction.run();
            updateComponentDependency();
        }
    }

    
    /**
     * Outside the wizard, the labelled version is loaded into a fresh temporary project, and that
     * copy is returned. In the wizard, the given component is already the new version, and the
     * local one is looked up by ref name. Nothing is deleted here unless isSourceControl is set.
     */
    public VeBComponent updateComponentWithoutDeleteComponentOrFile(
        VeBComponent vebComponent, String newLabel,
        Vector<AddToSSRec> filesList, SrcSafeObject ssGetobj,
        boolean isUpdateWizard, boolean isSourceControl) throws Exception {

        VeBProject vebProject = CommonUtils.getActiveProject();
        tempVeBProject = new VeBProject();
        VeBComponent tempVeBComponent = null;
        String tempDir = "";
        String ssPath = "";
        LoadLibrary lib = null;
        VeBLogger.getInstance().log(
            "\nUpdating component " + vebComponent.getName());
        if (!isUpdateWizard) {
            ssPath =
                ssGetobj.createSSAccParams(ssGetobj.getSSDbPath(),
                    CommonUtils.validPath(vebComponent.getSSPath())
                        + vebComponent.getFileName(), newLabel);
            if (tempDir == null || tempDir.isEmpty())
                tempDir = SrcSafeUtils.createTempDir();
            tempVeBProject.setProjectFileLocation(vebProject
                .getProjectFileLocation());
            lib = new LoadLibrary();
            lib.setVebProject(tempVeBProject);
            DwndProject.getInstance()._uI_LoadLibrary(lib, ssPath, true);
            // Throws if the load produced no component.
            tempVeBComponent =
                (VeBComponent)tempVeBProject.getComponents().get(0);
        }
        else {
            tempVeBComponent = vebComponent;
            vebComponent = vebProject.findComponent(tempVeBComponent.getRefName());
        }
        Vector<String> newRefNameList =
            tempVeBComponent.getSubComponentNames();
        newNameList = new Vector<String>();
        // Collects sub-components of the new version that the project does not have yet.
        for (String newRefName : newRefNameList) {
            if (vebProject.findComponent(newRefName) == null) {
                newNameList.add(newRefName);
            }
        }
        // When new sub-components exist, the parent path is reloaded so they are loaded too. A
        // trailing separator is dropped first: "$/A/B/" becomes "$/A/B".
        if (newNameList.size() > 0) {
            // Remove all components from the temporary project
            String tempSSPath = vebComponent.getSSPath();
            if(tempSSPath!=null && tempSSPath.endsWith(File.separator))
            tempSSPath = tempSSPath.substring(0, tempSSPath.length()-1);
            tempVeBProject.getComponents().removeAllElements();
            if (!isUpdateWizard) {
                ssPath =
                    ssGetobj.createSSAccParams(ssGetobj.getSSDbPath(),
                        tempSSPath, newLabel);
                DwndProject.getInstance()._uI_LoadLibrary(lib, ssPath, true);

            }
            else {
                tempVeBProject = tempVeBComponent.getVebProject();
            }

        }
        boolean includePrivateFiles = false;
        // Board flavors also carry their private files.
        if (vebComponent.isBoardFlavor()) {
            includePrivateFiles = true;
        }
        fillFiles(tempVeBComponent, filesList, includePrivateFiles);
        loadDSCComponent(tempVeBComponent, filesList,
            includePrivateFiles, true);
        if (isSourceControl) {
            removeNonExistComponetAndFile(vebComponent, tempVeBComponent);
        }

        if (isSourceControl) {
            // An empty base keeps the database path already set.
            if (!tempVeBComponent.getSSBase().isEmpty()) {
                ssGetobj.setSSDbPath(tempVeBComponent.getSSBase());
            }
            String temp = tempVeBComponent.getSSPath();
            // For a .cif path the folder is kept, cutting at the last "/": "$/A/B/X.cif" becomes
            // "$/A/B".
            if (temp.contains(".cif"))
                temp =
                    tempVeBComponent.getSSPath().substring(
                        0,
                        tempVeBComponent.getSSPath().lastIndexOf("/"));
            ssGetobj.setSSProjPath(temp);
            ssGetobj.setSSWrkDir(vebComponent.getDir());
        }
        changePath(filesList, tempVeBComponent.getDir());
        // Must run before setModuleParent below, because it is handed the old parent, which is
        // overwritten next.
        vebProject.updateModuleParent(vebComponent.getModuleParent(),
            tempVeBComponent.getModuleParent(), vebComponent);
        vebComponent.setIsOrphan(tempVeBComponent.getIsOrphan());
        vebComponent.setModuleParent(tempVeBComponent.getModuleParent());

        return tempVeBComponent;

    }
    
    public VeBComponent updateComponent(VeBComponent vebComponent,
        String newLabel, Vector<AddToSSRec> filesList, SrcSafeObject ssGetobj,  boolean isUpdateWizard,
        boolean isSourceControl) throws Exception {
        VeBComponent tempVeBComponent =
            updateComponentWithoutDeleteComponentOrFile(vebComponent, newLabel,
                filesList, ssGetobj, isUpdateWizard, isSourceControl);
        // Runs unconditionally, so with isSourceControl set the removal happens twice.
        removeNonExistComponetAndFile(vebComponent, tempVeBComponent);
        return tempVeBComponent;
    }
    
    /**
     * Sub-components of the old version missing from the new one are deleted with their whole
     * subtree. Then the old files are matched against the new component.
     */
    public void removeNonExistComponetAndFile(
        VeBComponent oldVebComponent, VeBComponent newVeBComponent) {
        VeBProject vebProject = CommonUtils.getActiveProject();
        Vector<String> newRefNameList = newVeBComponent.getSubComponentNames();
        Vector<String> removeComponent = new Vector<String>();
        // Created lazily, because this can be called outside updateAllComponents.
        if (deleteComponent == null) {
            deleteComponent = new Vector<VeBComponent>();
        }
        // Remove sub-components from local
        for (VeBComponent comp : oldVebComponent.getSubComponents()) {
            if (!newRefNameList.contains(comp.getRefName()))
                removeComponent.add(comp.getRefName());
        }
        if (removeComponent.size() > 0) {
            Vector<VeBComponent> delComplistFrmProj =
                new Vector<VeBComponent>();
            for (String refName : removeComponent) {
                VeBComponent componentToDel =
                    vebProject.findComponent(refName);
                deleteComponentFromLocal(componentToDel,
                    delComplistFrmProj);
            }
            // Removed from the project only after all file deletion, so the recursion above walks
            // an intact tree.
            for (VeBComponent comp : delComplistFrmProj) {
                comp.removeComponent();
            }
        }
        deleteFilesFromLocal(oldVebComponent, newVeBComponent, false);
    }

    /**
     * Depth-first. The files go first, then the component file, then the sub-components. Every
     * visited component lands in both lists.
     */
    private void deleteComponentFromLocal(
        VeBComponent component, Vector<VeBComponent> delComplistFrmProj) {
        deleteFilesFromLocal(component, null, true);
        deleteFile(component.getFullPath());
        delComplistFrmProj.add(component);
        deleteComponent.add(component);
        for (VeBComponent subComp : component.getSubComponents())
            deleteComponentFromLocal(subComp, delComplistFrmProj);
    }

    /**
     * With confirmDelete, every file is deleted outright. Without it, tempVeBComponent must be
     * non-null, and each file is passed along with its counterpart path under the temp component's
     * directory.
     */
    void deleteFilesFromLocal(VeBComponent vebComponent,
        VeBComponent tempVeBComponent, boolean confirmDelete) {
        for (VeBFile vebFile : vebComponent.getFiles()) {
            if(!confirmDelete)
            deleteVeBFile(
                vebFile.getFullPath(),
                tempVeBComponent.getDir()
                    + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                    vebFile.getFullPath()));
            else
                deleteFile(vebFile.getFullPath());
        }

        for (DSCComponent dscComp : vebComponent.getDSCComponents()) {
            if(!confirmDelete)
            {
                DSCComponent tempDSCComponent = tempVeBComponent
                        .getDSCComponent(tempVeBComponent.getDir()
                                + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                                dscComp.getFullPath()));
                // A DSC file is deleted only when the new version has no counterpart and the file
                // is not shared.
                if(tempDSCComponent == null && !CommonFileUtils.isFileShared(dscComp.getFullPath()))
                    deleteFile(dscComp.getFullPath());
                }
            else
                deleteFile(dscComp.getFullPath());
            // Iterates a copy, so the loop is unaffected if the source-file list changes while
            // files are deleted.
            for (DSCFile dscFile : (Vector<DSCFile>)dscComp.getSourceFiles()
                .clone()) {
                if(!confirmDelete)
                    deleteDSCFile(
                        dscFile.getFullPath(),
                        tempVeBComponent.getDir()
                            + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                            dscFile.getFullPath()));
                else
                    deleteFile(dscFile.getFullPath());
            }
            for (DSCFile dscFile : dscComp.getBinaryFiles()) {
                if(!confirmDelete)
                    deleteDSCFile(
                        dscFile.getFullPath(),
                        tempVeBComponent.getDir()
                            + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                            dscFile.getFullPath()));
                else
                    deleteFile(dscFile.getFullPath());
            }
            for (FileGroup fileGroup : dscComp.getFileGroups()) {

                // Only file groups of type 3 or 4 are handled, and their objects are treated as
                // DSCFile.
                if (fileGroup.getType() == 3
                    || fileGroup.getType() == 4) {
                    for (Object object : fileGroup.getObjects()) {
                        DSCFile dscFile = (DSCFile)object;
                        if(!confirmDelete)
                            deleteDSCFile(
                                dscFile.getFullPath(),
                                tempVeBComponent.getDir()
                                    + BaseVeBComponent.getRelativePath(
                                    vebComponent.getDir(),
                                    dscFile.getFullPath()));
                            else
                                deleteFile(dscFile.getFullPath());

                    }
                }
            }
        }
    }

}
