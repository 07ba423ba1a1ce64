package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SetLabelAttr;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.ui.LabelWizardDialog;
import com.fennolio.veb.srcsafe.ui.checkOutStatusOptDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.navigator.CommonNavigator;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction {

    /**
     * Static, so the window is shared by every instance and used as the parent shell of all
     * dialogs here.
     */
    static IWorkbenchWindow window;

    private SrcSafeObject ssObj;

    /**
     * Kept as a field rather than a local so the anonymous runnable in verifyCOOInfo can assign it
     * from the progress thread. The local of the same name in ssSetLabel shadows it, so labeling
     * never touches this field.
     */
    boolean status = false;
    private HashMap<String, String> cooList;

    private String oldLabel = "";
    private String newLabel = "";
    private String ssPath   = "";

    /**
     * Set Label
     */
    public boolean ssSetLabel() {
        // Local result only. The field of the same name is left unchanged by this method.
        boolean status = false;

        // Ask before labeling while dependency evaluation is running
        if (VeBSSActionManager.getDefault().isProjectDependencyGoing()) {
            String message = "Dependency evaluation under progress. Do you want to proceed with Labeling?";
            if (!MessageDialog.openQuestion(window.getShell(), "Visual eBios", message)) {
                return false;
            }
        }

        // This local instance shadows the ssObj field for the rest of the method.
        SrcSafeObject ssObj = SrcSafeObject.getInstance();
        VeBProject vebProject = CommonUtils.getActiveProject();
        if (vebProject == null) {
            return status;
        }
        Object selectedObject = CommonUtils.getSelectedObject(window);
        SSTempFile ssTmp = null;
        int nodeType = getNodeType(selectedObject);
        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
        filesList = getSSFiles(nodeType, selectedObject, true, false);

        switch (nodeType) {
        case 4: { // component node
            if (selectedObject instanceof VeBComponent) {
                VeBComponent selectedComp = (VeBComponent) selectedObject;
                ssPath = selectedComp.getSSPath();
                if (selectedComp != null) {
                    ssTmp = new SSTempFile();
                    if (ssObj.getCommander() == null) {
                        ssObj.openUI(false);
                    }
                    ssObj.getNewestLabel(selectedComp.getFileName(), ssTmp, true);
                    oldLabel = ssTmp.label;
                    // With no files found under the component and its direct sub components, no
                    // label is applied and false is returned.
                    if (filesList.size() > 0) {
                        String buttonNames[] = {"&Yes", "&No"};
                        MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to make sure all component files are checked in on source control?", 0, buttonNames, 0);
                        dialog.open();
                        int returnCode = dialog.getReturnCode();
                        // Button index 0 is "&Yes" and 1 is "&No". The same mapping holds for
                        // every dialog in this method.
                        if (returnCode == 0) {
                            if (ssShowStatus(SsStatusChildWnd.iSSStatus, selectedComp)) {
                                dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Checked out files are found.\nDo you still want to label component?", 0,
                                        buttonNames, 0);
                                dialog.open();
                                if (dialog.getReturnCode() == 1) {
                                    return status;
                                }
                            } else {
                                dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to conduct the file difference search?", 0, buttonNames, 0);
                                dialog.open();
                                if (dialog.getReturnCode() == 0) {
                                    if (ssDifferent(SsStatusChildWnd.iSSDifferent, selectedComp)) {
                                        VeBLogger.getInstance().log("\nFile differences were encountered...");
                                        dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "File differences were encountered.\nDo you still want to label component?",
                                                0, buttonNames, 0);
                                        dialog.open();
                                        if (dialog.getReturnCode() == 1) {
                                            return status;
                                        }
                                    }
                                }
                            }
                        }

                        // Only a working component reaches the wizard. Otherwise the method
                        // returns false without saving.
                        if (selectedComp.getIsWorking()) {
                            
                            String ssPath = selectedComp.getSSPath();
             
                            String ssBase = "";

                            LabelWizardDialog labelWizardDialog = new LabelWizardDialog(window.getShell(), window);
                            ssObj.setLabelWizard(labelWizardDialog);
                           
                            // Get all components under selected parents
                            // especially handy for complex components but
                            // helps for all
                            Vector<UploadComponentInfo> uploadCompsInfo = new Vector<UploadComponentInfo>();
                            // Pre-order walk: the selected component comes first, then each sub
                            // component before its own children, at any depth.
                            collectAllComponents(selectedComp, uploadCompsInfo);

                            SetLabelAttr setLabelAttr = new SetLabelAttr();
                            labelWizardDialog.set(LabelWizardDialog.LABEL_COMPONENT, ssObj, selectedComp, uploadCompsInfo, setLabelAttr);
                            // The empty first argument is not the label. The label stored on
                            // components below is read back from setLabelAttr after this call.
                            status = ssObj.setLabel("", setLabelAttr);

                            if (status) {
                                VeBLogger.getInstance().log("\nStoring new label \"" + setLabelAttr.getLabel() + "\" to Project file:\n");
                               
                                for (UploadComponentInfo cmpInfo : uploadCompsInfo) {
                                    VeBComponent vebCmp = cmpInfo.getVeBComponent();
                                    VeBLogger.getInstance().log(vebCmp.getFileName() + ": \"" + vebCmp.getRefName());
                                    ssBase = vebCmp.getSSBase();
                                    ssPath = vebCmp.getSSPath();
                                    // Check and Label
                                    if (selectedComp.getSSBase().equalsIgnoreCase(ssBase) && ssPath.startsWith(selectedComp.getSSPath())) {
                                        vebCmp.setSSLabel(setLabelAttr.getLabel());
                                        vebCmp.createSSParams();
                                        VeBLogger.getInstance().log("...done\n");
                                        // newLabel ends up holding the label of the last component
                                        // that passed the path check. It keeps its old value if
                                        // none passed.
                                        newLabel = vebCmp.getSSLabel();
                                    } else {
                                        // Target/ssPath mismatch....skip
                                        VeBLogger.getInstance().log("...skipped(target path mismatch)\n");
                                    }
                                }
                            } else {
                                resetSSProjectPath();
                            }
                            // The project is saved whether or not labeling succeeded. On failure,
                            // the project path has been reset first.
                            vebProject.save();
                        }
                    }
                }
            }
            break;
        }
        case 32: { // project node
            if (vebProject != null) {
                // Project labeling runs only when the project's status is not 1 and no component
                // is being worked on. Otherwise false is returned without any prompt.
                if (vebProject.getSSStatus() != 1 && vebProject.getWorkingComponent() == null) {
                    ssPath = vebProject.getSsProjPath();
                    ssObj.setSSProjPath(ssPath);

                    String buttonNames[] = {"&Yes", "&No"};
                    MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to make sure all private files are checked in on source control?", 0, buttonNames, 0);
                    dialog.open();
                    int returnCode = dialog.getReturnCode();

                    if (returnCode == 0) {
                        // The static flag is raised only for the status check and must be cleared
                        // on both exits. The early return below resets it first.
                        SsStatusChildWnd.isProjectLabel = true;
                        if (ssShowStatus(SsStatusChildWnd.iSSStatus | SsStatusChildWnd.iSSPrivate, null)) {
                            dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Some Private files are checked out.\nDo you want to label the Project anyway?", 0, buttonNames, 0);
                            dialog.open();
                            if (dialog.getReturnCode() == 1) {
                                SsStatusChildWnd.isProjectLabel = false;
                                return status;
                            }
                        }
                        SsStatusChildWnd.isProjectLabel = false;
                    }
                    LabelWizardDialog labelWizardDialog = new LabelWizardDialog(window.getShell(), window);

                    // Take care of unlabeled AMI components
                    SetLabelAttr setLabelAttr = new SetLabelAttr();
                    labelWizardDialog.set(LabelWizardDialog.LABEL_PROJECT, ssObj, null, null, setLabelAttr);

                    Vector<String> unLabelledComp = new Vector<String>();
                    if (vebProject.checkIfUnLabelledComp(unLabelledComp)) {
                        String cmpsList = "";
                        for (String cmpName : unLabelledComp) {
                            // Each name is followed by " , ", so the message text ends with a
                            // trailing separator.
                            cmpsList += cmpName + " , ";
                        }
                        dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "The Project includes unlabeled component(s) " + cmpsList + " .\n" +
                        		"Do you want to label the Project anyway?", 0, buttonNames, 0);
                        dialog.open();
                        // Anything other than Yes, including closing the dialog, aborts the
                        // labeling.
                        if (dialog.getReturnCode() != 0) {
                            return false;
                        }
                    }

                    // Store old label
                    ssTmp = new SSTempFile();
                    // The commander is opened without UI only when missing, before the newest
                    // label is queried.
                    if (ssObj.getCommander() == null) {
                        ssObj.openUI(false);
                    }
                    ssObj.getNewestLabel(vebProject.getFileName(), ssTmp, true);
                    // The previous label is captured before setLabel so both old and new labels
                    // are available afterwards.
                    oldLabel = ssTmp.label;

                    ssObj.setLabelWizard(labelWizardDialog);
                    status = ssObj.setLabel("", setLabelAttr);
                    newLabel = setLabelAttr.getLabel();
                }
            }
            break;
        }

        default: {
            break;
        }
        }
        return status;
    }

    boolean verifyCOOInfo(final Object selectedObject, VeBProject vebProject) {
        status = false;
        String buttonNames[] = {"&Yes", "&No"};
        MessageDialog dialog = new MessageDialog(SSCmdTarget.getInstance().getWindow().getShell(), "Visual eBIOS", null, "Have you verified all COO information?", 0, buttonNames, 0);
        dialog.open();
        int returnCode = dialog.getReturnCode();
        // Yes means the user has already verified the COO information, so no report is generated.
        if (returnCode == 0) {
            status = true;
        } else {

            cooList = new HashMap<String, String>();
            final IRunnableWithProgress op = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException, InterruptedException {
                    try {
                        monitor.beginTask("COO Report Generation in progress....", IProgressMonitor.UNKNOWN);
                        status = generateCOOReport(selectedObject, monitor, cooList);
                    } catch (InterruptedException ie) {
                        VeBLogger.getInstance().log("\n----- User Canceled the Operation ----- ");
                        VeBLogger.getInstance().log("\nOperation failed.");
                        VeBCorePluginActivator.getDefault().logPluginError(ie);
                        // A user cancel still sets status true, so the partial report is shown.
                        // Any other exception leaves status false, and the method then returns
                        // false without showing a report.
                        status = true;
                        return;
                    } catch (Exception e) {
                        VeBCorePluginActivator.getDefault().logPluginError(e);
                        return;
                    } finally {
                        monitor.done();
                    }
                }
            };

            try {
                // Forked and cancelable. run blocks until the runnable finishes, so status and
                // cooList are complete when read below. Exceptions from run are only logged, and
                // status keeps whatever the runnable set.
                new ProgressMonitorDialog(SSCmdTarget.getInstance().getWindow().getShell()).run(true, true, op);
            } catch (Exception e) {
                VeBCorePluginActivator.getDefault().logPluginError(e);
            }
            if (status) {
                COOreportDialog reportDialog = new COOreportDialog(SSCmdTarget.getInstance().getWindow().getShell(), cooList);

                reportDialog.open();
                returnCode = reportDialog.getReturnCode();
                // Only return code 0 from the report dialog accepts. Any other outcome returns
                // false.
                if (returnCode == 0) {
                    status = true;
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    public void collectAllComponents(VeBComponent vebComponent, Vector<UploadComponentInfo> uploadCompsInfo) {
        // A null component or list adds nothing. Recursion depth follows sub-component nesting.
        if (vebComponent == null || uploadCompsInfo == null) {
            return;
        }

        // This component
        UploadComponentInfo compInfo = new UploadComponentInfo(vebComponent);
        uploadCompsInfo.add(compInfo);
        
        // Add all sub components
        for (VeBComponent subComp : vebComponent.getSubComponents()) {
            collectAllComponents(subComp, uploadCompsInfo);
        }
    }

    public SrcSafeObject getSrcSafeObject() {
        return ssObj;
    }

    public boolean ssDifferent(int type, VeBComponent selectedComp) {

        FileReportParams fileRepParams;

        // Both bits of iSSDifferentLbl must be set to compare against the label rather than the
        // latest version.
        if ((type & SsStatusChildWnd.iSSDifferentLbl) == SsStatusChildWnd.iSSDifferentLbl) {
            fileRepParams = setParameters(type, selectedComp, null, "Source Control: Difference Check, Labelled");
        } else {
            fileRepParams = setParameters(type, selectedComp, null, "Source Control: Difference Check, Latest");
        }

        // The static SsStatusChildWnd state must be set before checkAndAddPage. The result comes
        // from the static different flag afterwards, not from checkAndAddPage's return value.
        SsStatusChildWnd.setFileRepParams(fileRepParams);
        SsStatusChildWnd.setCmdTarget(this);
        SsStatusChildWnd.setWindow(window);
        SsStatusChildWnd.addFileRepList(fileRepParams);
        SsStatusChildWnd.checkAndAddPage();
        return SsStatusChildWnd.different;
    }

    public boolean updateNameList(SrcSafeObject ssGetObject, int nodeType, VeBComponent selectedCIF, Vector<AddToSSRec> fileList, String label, boolean labelAvailable,
            boolean prjRelWorkDir, String tempDir) throws InterruptedException
    {
        String fileName = "";
        String compPath = "";
        boolean result = false;

        // A blank tempDir is replaced with a freshly created one. A null tempDir would throw here.
        if (tempDir.trim().length() == 0) {
            tempDir = SrcSafeUtils.createTempDir();
        }
        fileName = tempDir; // location of the tempFile

        // Project nodes skip the version fetch. Files are appended to fileList without clearing
        // it, and the temp directory is only prepared, never used.
        if (nodeType == 32) { // project node
            result = true;
            fillFilesInComponent(selectedCIF, fileList);
            return true;
        } else {
            if (!fileName.endsWith(File.separator)) {
                fileName = fileName + File.separator;
            }
            // For example, a tempDir of "/tmp/ss" gives "/tmp/ss/SrcSafeVersion", the file the
            // fetched version is written to and later deleted.
            fileName += "SrcSafeVersion";
            // The caller's list is emptied before the fetch. If getFileByVersion fails, the list
            // stays empty and false is returned.
            fileList.removeAllElements();

            // A private component under a project-relative work dir is fetched by its local root
            // joined with its file name, for example "root" + "/" + "Comp.cif". Otherwise the bare
            // file name is used.
            if (prjRelWorkDir && selectedCIF.getIsPrivate())
            {
                compPath = selectedCIF.getLocalRoot();
                if (!compPath.endsWith(File.separator)) {
                    compPath += File.separator;
                }
                compPath += selectedCIF.getFileName();
            } else {
                compPath = selectedCIF.getFileName();
            }

            result = ssGetObject.getFileByVersion(compPath, label, fileName, labelAvailable);

            if (result) {
                LoadLibrary lib = new LoadLibrary();
                lib.setProjLocation(tempDir);
                lib.setIsRemote(true);
                lib.loadELibrary(fileName, true, false, false);
                fillFilesInComponent(selectedCIF, fileList);

                // Paths from the temp copy are rebased onto the selected component's directory
                // before the temp file is removed. A failed delete is only logged.
                changePath(fileList, selectedCIF.getDir());
                deleteFile(fileName);
                return true;
            }

        }

        return false;
    }

    private void deleteFile(String fileName) {
        File file = new File(fileName);
        if (!file.delete()) {
            VeBLogger.getInstance().log("Error: " + fileName + " cannot be deleted");
        }
    }

    public void refreshViews() {

        // Refresh Files;
        CommonUtils.isChangedWorkingpath = true;
        try {
            ((IProject) CommonUtils.getActiveProject().getEclipseProject()).refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch (CoreException e) {
            VeBLogger.getInstance().log("Internal error occurred while refreshing the resources. Please do \"Refresh\" using Module explorer context menu.\n");
            VeBCorePluginActivator.getDefault().logPluginError(e);
        }

        // Refresh Module Explorer
        IViewPart moduleView = window.getActivePage().findView("com.fennolio.veb.views.ModuleExplorerView");
        CommonNavigator fileView = (CommonNavigator) window.getActivePage().findView("com.fennolio.veb.views.FileExplorerView");
        if (moduleView != null) {
            TreeViewer explorer = (TreeViewer) moduleView.getViewSite().getSelectionProvider();
            explorer.getControl().setRedraw(false);

            // try to maintain nodes expanded states
            Object elements[] = explorer.getExpandedElements();
            explorer.refresh();
            explorer.setExpandedElements(elements);

            explorer.getControl().setRedraw(true);
        }

        // Refresh File Explorer
        if (fileView != null) {
            fileView.getCommonViewer().refresh();
        }
    }

    public boolean ssShowStatus(int type, VeBComponent selectedComp) {

        boolean result = false;
        SSHistoryOptions ssHistOpt = new SSHistoryOptions();
        // The options dialog is shown only when the status bit is set. Cancel (return code 1)
        // aborts with false. Otherwise the options stay default-constructed.
        if ((type & SsStatusChildWnd.iSSStatus) == SsStatusChildWnd.iSSStatus) {
            checkOutStatusOptDialog chkoutStatusDialog = new checkOutStatusOptDialog(window.getShell(), ssHistOpt);
            chkoutStatusDialog.open();
            if (chkoutStatusDialog.getReturnCode() == 1) {
                return false;
            }
        }

        FileReportParams fileRepParams = setParameters(type, selectedComp, ssHistOpt, "Source Control: Status Check");
        SsStatusChildWnd.setCmdTarget(this);
        SsStatusChildWnd.setWindow(window);
        SsStatusChildWnd.setFileRepParams(fileRepParams);

        SsStatusChildWnd.addFileRepList(fileRepParams);
        result = SsStatusChildWnd.checkAndAddPage();
        return result;
    }

    /**
     * isNoWindowInstance makes the component lookup run without the workbench window, for callers
     * that have none.
     */
    public Vector<AddToSSRec> getSSFiles(int nodeType, Object selectedObject, boolean isRecursive, boolean isNoWindowInstance) {

        VeBComponent vebComponent = null;
        AddToSSRec newFileRec = null;

        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();

        switch (nodeType) {
        case 1: { // file node
            VeBFile file = (VeBFile) selectedObject;
            if (isNoWindowInstance) {
                vebComponent = CommonUtils.getSelectedFileComponent(file, null);
            } else {
                vebComponent = CommonUtils.getSelectedFileComponent(file, window);
            }

            newFileRec = new AddToSSRec(VeBComponent.getRelativePath(vebComponent.getDir(), file.getFullPath()), true, file);
            newFileRec.setComponentRefName(vebComponent.getRefName());
            newFileRec.setSSStatus(file.getSSStatus());
            if (!filesList.contains(newFileRec)) {
                filesList.add(newFileRec);
            }

            break;
        }
        case 4: { // component node
            fillFilesInComponent((VeBComponent) selectedObject, filesList);
            // Also collect files of the direct sub components
            if (isRecursive) {
                for (VeBComponent subComp : ((VeBComponent) selectedObject).getSubComponents()) {
                    fillFilesInComponent(subComp, filesList);
                }
            }
            break;
        }
        case 32: { // project node
            VeBProject vebProject = (VeBProject) selectedObject;

            newFileRec = new AddToSSRec(vebProject.getFileName(), true, vebProject);
            newFileRec.setSSStatus(vebProject.getSSStatus());
            if (!filesList.contains(newFileRec)) {
                filesList.add(newFileRec);
            }
            // Private components are appended after the project record itself.
            fillAllPrivateComp(filesList);
            break;
        }
        case 64: { // DSC file node
            DSCFile dscFile = (DSCFile) selectedObject;

            VeBComponent vebComp = null;
            if (isNoWindowInstance) {
                vebComp = CommonUtils.getSelectedFileComponent(dscFile, null);
            } else {
                vebComp = CommonUtils.getSelectedFileComponent(dscFile, window);
            }

            newFileRec = new AddToSSRec(VeBComponent.getRelativePath(vebComp.getDir(), dscFile.getFullPath()), true, dscFile);
            newFileRec.setSSStatus(dscFile.getSSStatus());
            newFileRec.setComponentRefName(vebComp.getRefName());

            if (!filesList.contains(newFileRec)) {
                filesList.add(newFileRec);
            }
            break;
        }
        case 128: { // DSC component node
            DSCComponent dscComponent = (DSCComponent) selectedObject;
            fillFiles(dscComponent, filesList);
            break;
        }

        default: {
            break;
        }
        }// end of nodeType switch
        return filesList;
    }

    public void checkSSList(Vector<AddToSSRec> filesList, int actionID, VeBComponent selectedCIF, int nodeType) {

        int ssStatus = 0;
        // ssStatus is declared outside the loop, so a record whose object matches none of the five
        // types reuses the previous record's status, or 0 for the first record.
        Iterator iterator = filesList.iterator();
        while (iterator.hasNext()) {
            AddToSSRec fileRec = (AddToSSRec) iterator.next();
            if (fileRec.getObject() instanceof VeBFile) {
                VeBFile vebFile = (VeBFile) fileRec.getObject();
                ssStatus = vebFile.getSSStatus();
            } else if (fileRec.getObject() instanceof VeBComponent) {
                VeBComponent vebComponent = (VeBComponent) fileRec.getObject();
                ssStatus = vebComponent.getSSStatus();
            } else if (fileRec.getObject() instanceof DSCFile) {
                DSCFile dscFile = (DSCFile) fileRec.getObject();
                ssStatus = dscFile.getSSStatus();
            } else if (fileRec.getObject() instanceof DSCComponent) {
                DSCComponent dscComponent = (DSCComponent) fileRec.getObject();
                ssStatus = dscComponent.getSSStatus();
            } else if (fileRec.getObject() instanceof VeBProject) {
                VeBProject vebProject = (VeBProject) fileRec.getObject();
                ssStatus = vebProject.getSSStatus();
            }
            fileRec.setSSStatus(ssStatus);
            // status 0: not under source control
            if (ssStatus == 0) {
                fileRec.setAction(false);
            } else {
                switch (actionID) {
                case 40:
                    if (ssStatus != 1) {
                        fileRec.setAction(false);
                    }
                    break;
                case 50:
                    if (ssStatus == 1) {
                        fileRec.setAction(false);
                    }
                    break;
                case 60:
                    if (ssStatus != 2) {
                        fileRec.setAction(false);
                    }
                    break;
                case 80:
                    if (ssStatus != 8) {
                        fileRec.setAction(false);
                    }
                    break;
                case 90:
                    // For a component that is neither private nor working, action 90 treats every
                    // record as status 2. The real status was already stored on the record above,
                    // so this override only steers the decision. selectedCIF must be non-null for
                    // this action.
                    if (!selectedCIF.isPrivateOrWorking()) {
                        ssStatus = 2;
                    }
                    if (ssStatus == 1) {
                        fileRec.setAction(false);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }
}
