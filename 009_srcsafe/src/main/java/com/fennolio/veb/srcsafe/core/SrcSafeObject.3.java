package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.MessageThreadInfo;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.ui.SSWarningDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SrcSafeObject {

    private CommonSSCommander comSSCmd;
    private String ssDBPath;
    private String wrkDir;
    private String ssProjPath;

    private int flagToAll;

    private VeBLogger logView;
    private boolean isApplyToAll;

    private MessageThreadInfo mesInfo;

    private Shell shell;
    private boolean status;
    /**
     * Result codes of internalCheckIn. ABORT stops the batch, IGNORE skips the file and goes on.
     */
    private static int CHECKIN_ABORT = 0;
    private static int CHECKIN_IGNORE = 1;
    private static int CHECKIN_SUCCESS = 2;
    AddToSSRec addToSS;
    boolean bCOOSupport = false;
    private String refName;
    boolean isProject = false;

    private PatchManager patchManager = new PatchManager();

    public boolean checkOutFilesInThread (SSThreadData data) throws InterruptedException {

        String local;
        boolean bRes = false;
        SSThreadData thrdData = data;
        int flags = 1310720;
        flags |= thrdData.flags; // checkout command options chosen through the file selection

        Vector<AddToSSRec> nameList = thrdData.getNameList();
        String comments = thrdData.getComments();
        IProgressMonitor monitor = data.getProgressMonitor();
        SSWarningDialog dlgWrn = new SSWarningDialog(null);
        boolean isReadOnly = true;
        isApplyToAll = false;
        String clonedFiles = "";

        ArrayList<Integer> flagList = new ArrayList<Integer>();
        for (AddToSSRec addToSSRec : nameList) {
            int fileFlag = flags;

            local = "";
            // A per-record working directory takes precedence over the object's wrkDir.
            if (addToSSRec.getSSWrkDir() != null) {
                local = mergePaths(addToSSRec.getSSWrkDir(), addToSSRec.getName());
            } else {
                local = mergePaths(wrkDir, addToSSRec.getName());
            }

            isReadOnly = getIsReadOnly(local);

            // A writable local copy with bit 0x40 set triggers a prompt. The bit is always cleared
            // for this file, and the dialog decides what flag the file gets.
            if (((flags & 0x40) > 0) && (!isReadOnly)) {

                fileFlag &= ~0x40;
                // After "apply to all", later files start from flagToAll instead of the original
                // flags, so later prompts depend on whether flagToAll still has bit 0x40.
                if (isApplyToAll) {
                    flags &= ~0x40;
                    flags = flagToAll;
                } else {
                    dlgWrn.fileName = local;
                    dlgWrn.flag = fileFlag;
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            dlgWrn.open();
                        }
                    });
                    // Return code 1 ends the whole check-out and returns false before any file is
                    // checked out.
                    if (dlgWrn.getReturnCode() == 1) {
                        fileFlag |= 0xc0;
                        return false;
                    }

                    // The dialog may rewrite the flag; this value is what goes into flagList for
                    // this file.
                    fileFlag = dlgWrn.flag;
                    isApplyToAll = dlgWrn.isApplyToAll;
                    if (isApplyToAll)
                        flagToAll = fileFlag;
                }
            }
            // store the flag of each file for the batch checkout
            flagList.add(fileFlag);
        }

        if (comSSCmd == null || nameList.size() <= 1) {
            for (AddToSSRec addToSS : nameList) {
                boolean checkOut = true;
                // only selected files are checked out, unless a component group is selected
                if (CommonUtils.getSelectedObject() instanceof ComponentGroup || addToSS.getAction()) {

                    if (monitor != null) {
                        if (monitor.isCanceled()) {
                            // Throwing here propagates through messageDialogWorkerThread and the
                            // runnable to the progress dialog, which logs it and makes
                            // callWorkingThread return false.
                            throw new InterruptedException("\nProcess is cancelled by User\n");
                        }
                        monitor.subTask("Checking Out File :" + addToSS.getName());
                    }

                    if (checkOut) {
                        if (internalCheckOut(comments, addToSS.getName(), flags)) {
                            bRes = true;
                            addToSS.setSSStatus(8);
                        }
                    }
                }
            }
        } else {
            // several files are checked out in one call to the commander
            if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
                ArrayList<String> localPathList = new ArrayList<String>();
                ArrayList<String> srcPathList = new ArrayList<String>();
                ArrayList<String> originList = new ArrayList<String>();

                constructPathList(srcPathList, localPathList, nameList, originList, null);

                logView.log("\nCheckOut files... ");

                if (!comSSCmd.internalCheckOut(srcPathList, localPathList, comments, flagList)) {
                    logView.log("ERROR: CheckOut file " + comSSCmd.getLastErrorMessage());
                    // On a batch failure every record goes through setSSStatus and nothing is
                    // registered as checked out.
                    setSSStatus(nameList);
                    return false;
                } else {
                    for (AddToSSRec addToSSRec: nameList) {
                        // Only records with status 2 move to 8; records in any other status keep
                        // it.
                        if(addToSSRec.getSSStatus() == 2) {
                            addToSSRec.setSSStatus(8);
                            logView.log("\n" + addToSSRec.getName());
                        }
                    }                    
                }
                logView.log("...DONE.\n");
                bRes = true;
            }
        }

        if (!clonedFiles.isEmpty()) {
            logView.log("\n" + "List of replaced overriden files : " + clonedFiles);
        }

        // On success every record in nameList is registered under its component reference name and
        // file name.
        if (bRes) {
            for(AddToSSRec addToSS : nameList){
                SSCmdTarget.addCheckedoutFile(addToSS.getComponentRefName(),addToSS.getName());
            }
            return bRes;
        } else {
            return bRes;
        }
    }

    public boolean messageDialogWorkerThread (MessageThreadInfo mesInfo) throws InterruptedException {

        try {
            switch (mesInfo.getType()) {
            // Codes 710 and 720 run on this object, the rest on the object held in mesInfo.
            case 710:
                status = checkOutFilesInThread(mesInfo.getSSThreadData());
                break;
            case 720:
                status = addFilesInThread(mesInfo.getSSThreadData());
                break;

            case 730:
                status = mesInfo.getSSObject().undoCheckOutFilesInThread(mesInfo.getSSThreadData());
                break;
            case 740:
                status = mesInfo.getSSObject().getFilesInThread(mesInfo.getSSThreadData());
                break;
            case 750:
                status = mesInfo.getSSObject().checkInFilesInThread(mesInfo.getSSThreadData());
                break;
            case 760:
                status = mesInfo.getSSObject().getFilesByLabelInThread(mesInfo.getSSThreadData());
                break;
            case 770:
                status = mesInfo.getSSObject().removeFilesInThread(mesInfo.getSSThreadData());
                break;
            }

        } catch (InterruptedException e) {
            // Cancellation is rethrown so it reaches the progress dialog; any other exception is
            // only printed and the previous value of status is returned, since status is not reset
            // here. An unknown type code also returns the previous status.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public boolean callWorkingThread (SrcSafeObject ssObj, final int type, final SSThreadData data) {

        // mesInfo is one shared field that each call overwrites, so only one operation can be in
        // flight per object. It must be non-null before this is called.
        mesInfo.setSSObject(ssObj);
        mesInfo.setType(type);
        mesInfo.setSSThreadData(data);
        boolean cancelAble = false;
        // Only Get Files, Get by Label and Remove get a Cancel button; the other operations still
        // poll the monitor but the user cannot request a cancel from the dialog.
        if (type == 740 || type == 760 || type == 770) { // enable cancel button in Get Files, Get by Label, & Remove
            cancelAble = true;
        }

        IRunnableWithProgress op = new IRunnableWithProgress() {

            public void run (IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

                try {
                    switch (type) {
                    case 710:
                        monitor.beginTask("Check Out files...", IProgressMonitor.UNKNOWN);
                        break;

                    case 720:
                        monitor.beginTask("Add files...", IProgressMonitor.UNKNOWN);
                        break;

                    case 730:
                        monitor.beginTask("Undo Check Out files...", IProgressMonitor.UNKNOWN);
                        break;

                    case 740:
                        monitor.beginTask("Get files..", IProgressMonitor.UNKNOWN);
                        break;

                    case 750:
                        monitor.beginTask("Check In files...", IProgressMonitor.UNKNOWN);
                        break;

                    case 760:
                        monitor.beginTask("Get files by Label...", IProgressMonitor.UNKNOWN);
                        break;

                    case 770:
                        monitor.beginTask("Remove files...", IProgressMonitor.UNKNOWN);
                        break;
                    }
                    // Must be set before the worker runs, because each *InThread method reads its
                    // monitor back from data.
                    data.setProgressMonitor(monitor);
                    status = messageDialogWorkerThread(mesInfo);
                } catch (InterruptedException e) {
                    throw e;
                } catch (Exception e) {
                    VeBLogger.getInstance().log(e.getMessage());
                } finally {
                    monitor.done();
                }
            }
        };

        // This runs the operation in a separate, interruptable thread.
        try {

            ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
    
            // The first argument forks the operation onto a non-UI thread, which is why every
            // dialog opened inside it goes through Display.syncExec. run() blocks until the
            // operation ends, so status read below is the value the worker wrote.
            dialog.run(true, cancelAble, op);
        } catch (InterruptedException exception) {
            VeBLogger.getInstance().log("\n" + exception.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    public int internalCheckIn (String comment, String file, int flag, String origin, String license, PatchInfo patchinfo) {

        // ABORT is also the result when there is no commander or its state cannot be set.
        int result = CHECKIN_ABORT;
        String spec = "";
        String local = "";
        boolean retry;
        if (comSSCmd == null)
            return result;

        if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {

            comSSCmd.setCOOSupport(bCOOSupport);

            local = mergePaths(wrkDir, file);
            if (local != null)
                local = CommonUtils.checkIsOverriden(local);

            spec = mergePaths(ssProjPath, file);

            logView.log("\nChecking in file " + spec + "  ");
            // Source-control paths always use forward slashes.
            spec = spec.replace("\\", "/");

            local = CoreUtils.formatSlashInPath (local);

            // The loop repeats only when the user picks Retry; every other choice, including
            // closing the dialog, ends it with the result as set below.
            do {
                retry = false;
                if (!comSSCmd.internalCheckIn(spec, local, comment, flag, origin, license, patchinfo)) {
                    String err = comSSCmd.getLastErrorMessage();
                    logView.log("\n" + err);

                    String[] buttonNames = {"&Abort", "&Retry", "&Ignore"};
                    // A merge conflict is recognised only by this text in the error message. It
                    // gets an OK/Cancel dialog where OK (index 0) means ignore and Cancel leaves
                    // the result at ABORT.
                    if (err.contains("automatic merge")) { // if merge conflict occurs 
                        buttonNames = new String[2];
                        buttonNames[0] = "&OK";
                        buttonNames[1] = "&Cancel";
                        err = err + "\n\nYou need to resolve this conflict and checkin the resolved version of the file";
                        err = err + "\n\nPress \"Ok\" to skip this file or\nPress \"Cancel\" to resolve this conflict now";
                        final MessageDialog dialog = new MessageDialog(shell, "Warning", null, err, MessageDialog.WARNING,
                                buttonNames, 0);
                        Display.getDefault().syncExec(new Runnable() {
                            public void run () {
                                dialog.open();
                            }
                        });
                        switch (dialog.getReturnCode()) {
                        case 0: // "OK" skips this file
                            result = CHECKIN_IGNORE;
                            break;
                        default:
                            break;
                        }
                    } else {
                        err = err + "\n\nFix this error and try again";
                        final MessageDialog dialog = new MessageDialog(shell, "Warning", null, err, MessageDialog.WARNING,
                                buttonNames, 0);

                        Display.getDefault().syncExec(new Runnable() {
                            public void run () {
                                dialog.open();
                            }
                        });
                        switch (dialog.getReturnCode()) {
                        case 0:
                            result = CHECKIN_ABORT;
                            break;

                        case 1:
                            retry = true;
                            break;

                        case 2:
                            result = CHECKIN_IGNORE;
                            break;
                        }
                    }
                } else {
                    result = CHECKIN_SUCCESS;
                    logView.log("OK");

                }
            } while (retry);

            return result;
        } else {
            return result;
        }
    }

    /**
     * Checks in the selected files, together with the project patch file when a project
     * file is part of the selection.
     * @param data : SSThreadData object mapped to the current active project
     * @return true if the files were checked in
     * @throws Exception
     */

    public boolean checkInFilesInThread (SSThreadData data) throws Exception {

        boolean isPmsSupport = false;
        isProject = false;
        boolean isProjectPatch = false;
        SSThreadData thrdData = data;
        boolean isFileAvailable = false;
        boolean isImported = false;
        int flags = 1312256;

        IProgressMonitor monitor = data.getProgressMonitor();
        Vector<AddToSSRec> nameList = thrdData.getNameList();
        boolean isCheckedOut = thrdData.getCheckOut();
        String comments = thrdData.getComments();
        String spec = "";
        boolean action = false;

        VeBProject vebProject = CommonUtils.getActiveProject();
        VeBProject oldVebProject = null;
        String projectName = vebProject.getName().toLowerCase();
        String projSSPath = vebProject.getSsProjPath();
        String pushFileName = projectName + ".patch";
        String pushFilePath = vebProject.getPath() + pushFileName;

        if (isCheckedOut) {
            // Keeping files checked out selects 0x20000 and later status 8; otherwise 0x10000 and
            // status 2.
            flags |= 0x20000;
        } else {
            flags |= 0x10000;
        }

        if (determineAlias(ssDBPath).startsWith("AMISVN")) {
            isPmsSupport = true;
            patchManager.setPatchInfo(thrdData.getPatchInfo());
            isImported = thrdData.getPatchInfo().getCurrentPatchIterator().isImported();
            // Modified-file bookkeeping is skipped when the current patch iterator is imported.
            if (!isImported) {
                for (AddToSSRec addToSSRec : nameList) {
                    String srcSafePath = mergePaths(getProjectPath(addToSSRec), addToSSRec.getName());
                    VeBComponent component = SsStatusChildWnd.getParentComponent(
                            SrcSafeObject.getInstance(), addToSSRec.getObject());
                    if (component != null) {
                        // refName is a field, so after the loop it holds the reference name of the
                        // last record that had a component, and createPatch uses that value.
                        refName = component.getRefName();
                    }
                    if (addToSSRec.getName().toLowerCase().endsWith(".veb")) {
                        // Ensures a trailing slash so projSSPath + pushFileName forms a valid
                        // path.
                        if (projSSPath != null && (!projSSPath.endsWith("/"))) {
                            projSSPath = projSSPath + "/";
                        }
                        isProjectPatch = true;
                        oldVebProject = patchManager.getProjectInstance("", srcSafePath, true);
                        // The question is asked only when the push file exists locally; isProject
                        // stays false otherwise and the project file is checked in without its
                        // push file.
                        if ((new File(pushFilePath)).exists()) {
                            isFileAvailable = isItemOnSS(projSSPath + pushFileName, false);
                            final String message = "If Applied Patches were removed during component update"
                                    + ", Check-In of " + addToSSRec.getName()
                                    + " would remove those patch references in source control (if exists). " +
                                    "\nDo you want to proceed?";
                            Display.getDefault().syncExec(new Runnable() {
                                public void run () {
                                    // Written to a field because the Runnable cannot assign a
                                    // local of this method.
                                    isProject = MessageDialog.openQuestion(shell, "Visual eBios", message);
                                }
                            });
                            if (!isProject) {
                                // Declining returns true with nothing checked in and no patch
                                // created.
                                return true;
                            }
                        }
                    }
                    patchManager.updateFilesModifiedList(srcSafePath, refName, "");
                }
            }
        }

        if (checkforDependentCIFFiles(nameList)) {
            // files are checked in one by one unless several are selected or the project push file
            // is to be checked in with them
            if ((comSSCmd == null || nameList.size() <= 1) && (!isProject || !isFileAvailable)) {
                /*
                 * Perform virus scan before checkin 
                 */
                for (AddToSSRec addToSSRec : nameList) {
                    // The scan covers the local paths of all records. A detection (1) or failed
                    // scan (3) stops the check-in before the file is checked in; code 2 only logs
                    // and continues.
                    if (determineAlias(ssDBPath).startsWith("AMISVN")) {
                        if (SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                            ArrayList<String> localPathList = new ArrayList<String>();
                            ArrayList<String> srcPathList = new ArrayList<String>();
                            ArrayList<String> originList = new ArrayList<String>();
                            ArrayList<String> licenseList = new ArrayList<String>();

                            constructPathList(srcPathList, localPathList, nameList, originList, licenseList);
                            int retVal = comSSCmd.scanForViruses(localPathList);
                            if (retVal == 0) {
                                VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                            } else if (retVal == 1) {
                                VeBLogger.getInstance().log("\nVirus Detected!\n");
                                return false;
                            } else if (retVal == 2) {
                                VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                            } else if (retVal == 3) {
                                VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                                return false;
                            }
                        }
                    }
                    addToSS = addToSSRec;
                    // only selected files are checked in, unless a component group is selected
                    if (CommonUtils.getSelectedObject() instanceof ComponentGroup || addToSS.getAction()) {

                        if (monitor != null) {
                            if (monitor.isCanceled()) {
                                throw new InterruptedException("\nProcess is cancelled by User\n");
                            }
                            monitor.subTask("Checking In File: " + addToSS.getName());
                        }

                        int result;
                        if (bCOOSupport) {
                            result = internalCheckIn(comments, addToSS.getName(), flags,
                                    SrcSafeUtils.mergeCOO(addToSSRec.cooList, false), addToSS.getLicenseType(),
                                    patchManager.getPatchInfo());
                        } else {
                            result = internalCheckIn(comments, addToSS.getName(), flags, null, addToSS.getLicenseType(),
                                    patchManager.getPatchInfo());
                        }

                        if (result == CHECKIN_SUCCESS) {
                            addToSS.setAction(true);
                            action = true;
                            if (isCheckedOut) {
                                addToSS.setSSStatus(8);
                            } else {
                                addToSS.setSSStatus(2);
                            }
                        } else {
                            // ABORT marks the record and, after its status is refreshed, returns
                            // false at the check below, leaving the remaining files untouched;
                            // files checked in earlier stay checked in.
                            if (result == CHECKIN_ABORT) {
                                addToSS.setAction(false);
                            } else if (result == CHECKIN_IGNORE) {
                                addToSS.setAction(true);
                            }

                            if (comSSCmd != null) {
                                spec = mergePaths(ssProjPath, addToSSRec.getName());
                                spec = spec.replace("\\", "/");

                                // take the status from the item type in source control
                                switch (comSSCmd.getSSItemType(spec)) {
                                case 0:
                                    addToSS.setSSStatus(1);
                                    break;

                                case 1:
                                    addToSS.setSSStatus(2);
                                    break;

                                case 2:
                                    addToSS.setSSStatus(4);
                                    break;

                                case 4:
                                    addToSS.setSSStatus(8);
                                    break;
                                }
                            }
                        }
                        if (addToSS.getAction() == false) {
                            return false;
                        }
                    }
                }
            } else {
                // several files are checked in with one call to the commander
                if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {

                    comSSCmd.setCOOSupport(bCOOSupport);
                    ArrayList<String> localPathList = new ArrayList<String>();
                    ArrayList<String> srcPathList = new ArrayList<String>();
                    ArrayList<String> originList = new ArrayList<String>();
                    ArrayList<String> licenseList = new ArrayList<String>();

                    constructPathList(srcPathList, localPathList, nameList, originList, licenseList);

                    logView.log("\nCheckin files... ");

                    String override;

                    // If overriden file is present then check it in else check in same source file again 

                    for (String tempPath : localPathList) {
                        override = CommonUtils.checkIsOverriden(tempPath);
                        if (!override.equalsIgnoreCase(tempPath)) {
                            localPathList.set(localPathList.indexOf(tempPath), override);
                        }
                    }
                    // If the project is checked in, check in its patch file with it
                    if (isProject && isFileAvailable) {
                        localPathList.add(pushFilePath);
                        srcPathList.add(projSSPath + pushFileName);
                        originList.add("(C)ExampleCorp");
                        licenseList.add("");
                    }

                    // The scan runs after the push file is appended, so it is scanned too.
                    if (determineAlias(ssDBPath).startsWith("AMISVN")) {
                        if (SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                            int retVal = comSSCmd.scanForViruses(localPathList);
                            if (retVal == 0) {
                                VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                            } else if (retVal == 1) {
                                VeBLogger.getInstance().log("\nVirus Detected!\n");
                                return false;
                            } else if (retVal == 2) {
                                VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                            } else if (retVal == 3) {
                                VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                                return false;
                            }
                        }
                    }

                    if (!comSSCmd.internalCheckIn(srcPathList, localPathList, comments, flags, originList,
                            licenseList, patchManager.getPatchInfo())) {
                        logView.log("ERROR: Checkin file " + comSSCmd.getLastErrorMessage());
                        setSSStatus(nameList);
                        action = false;
                    } else {
                        for (AddToSSRec addToSSRec : nameList) {
                            if (isCheckedOut) {
                                addToSSRec.setSSStatus(8);
                            } else {
                                addToSSRec.setSSStatus(2);
                            }
                            logView.log("\n" + addToSSRec.getName());
                        }
                        logView.log("...DONE.\n");
                        action = true;
                    }

                }
            }
            // Check-out registrations are removed and the patch is created only after a successful
            // check-in with patch support.
            if (action && isPmsSupport) {
                for(AddToSSRec addToSSRec : nameList){
                    SSCmdTarget.removeCheckedoutFile(addToSSRec.getComponentRefName(),addToSSRec.getName());
                }
                createPatch(projSSPath, isFileAvailable, pushFileName, pushFilePath,
                        isProjectPatch, oldVebProject);
            }
            return action;
        }
        return action;
    }

    /**
     * Creates the patch for the project and the components below it, if found.
     * @param projSSPath : Project source path in source control
     * @param isFileAvailable : Checks if push file for respective project is existing
     *            or not.
     * @param pushFileName : Push file name only
     * @param pushFilePath : Push file complete path
     * @param isProjectPatch : boolean value to check if project patch is there
     * @param oldVebProject : project instance taken from source control
     * @throws Exception
     */

    public void createPatch (String projSSPath, boolean isFileAvailable, String pushFileName,
            String pushFilePath, boolean isProjectPatch, VeBProject oldVebProject) throws Exception {

        PatchInfo patchinfo = patchManager.getPatchInfo();
        
        // The patch is exported only when details were actually added to the patch file.
        if (patchinfo.addPatchDetailsInPatchFile(refName, isProjectPatch, oldVebProject)) {
            patchinfo.patchExportOperation(false);
        }

        // isProject can only be true if the push file existed locally, so this adds it to source
        // control when it was not there yet.
        if (isProject && !isFileAvailable) {
            addFile(projSSPath, pushFileName, pushFilePath, "patchID", 40, "", null);
        }
    }
}
