package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.core.helper.RelativeCheckSSStatus;
import com.fennolio.veb.srcsafe.core.helper.SSCheckStatus;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.ui.SSAddDialog;
import com.fennolio.veb.srcsafe.ui.SSWarningDialog;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import org.eclipse.jface.dialogs.MessageDialog;

public class SrcSafeObject {
    private CommonSSCommander    comSSCmd;

    private String               ssDBPath;

    private String               wrkDir;

    private String               ssProjPath;

    private String               ssUser               = "";

    private String               ssPassword           = "";

    private String               ssLabel;

    private static SrcSafeObject SSObj;

    private VeBLogger            logView;

    private boolean              isProjChecked;

    private boolean              isThreaded;

    private VeBProject           vebProject;

    private VeBComponent         vebComponent;

    public static int            isInternalAccessUser = 0;

    public static String         isTagAccess          = "";

    public String                AMISVN_INTERNAL_TRUNK  = "trunk";                

    String                       selectedObj;

    private Map<String, Vector<AddToSSRec>> mapComponentVsFiles = null;

    private SSWarningDialog dlg = new SSWarningDialog(null);

    public static boolean msgFlag = true;

    /**
     * Copies the record's status onto the object by its type. Nothing happens when the object is
     * null or there is no instance.
     */
    public void setSSParams(AddToSSRec addToSS) {
        SrcSafeObject ssObj = getInstance();
        Object object = addToSS.getObject();
        if (object != null && ssObj != null) {
            if (object instanceof VeBComponent) {
                VeBComponent vebComponent = (VeBComponent) object;
                updateSSParams(vebComponent);
                vebComponent.setSSStatus(addToSS.getSSStatus());
            } else if (object instanceof VeBFile) {
                VeBFile vebFile = (VeBFile) object;
                vebFile.setSSStatus(addToSS.getSSStatus());
            } else if (object instanceof DSCComponent) {
                DSCComponent dscComponent = (DSCComponent) object;
                dscComponent.setSSStatus(addToSS.getSSStatus());
            } else if (object instanceof DSCFile) {
                DSCFile dscFile = (DSCFile) object;
                dscFile.setSSStatus(addToSS.getSSStatus());
            }
        }
    }

    /**
     * Only private components take their base and path from SSObj; the path is the project path
     * merged with the component's local root.
     */
    private void updateSSParams(VeBComponent component) {
        if (component.getIsPrivate()) {
            component.setSSBase(SSObj.getSSDbPath());
            component.setSSPath(mergePaths(SSObj.getSSProjPath(), component.getLocalRoot()));
        }
    }

    public void setSSDbPath(String dbPath) {
        ssDBPath = dbPath;
    }

    public void setSSUser(String user) {
        ssUser = user;
    }

    public String getSSUser() {
        return ssUser;
    }

    public String getSSPassword() {
        return ssPassword;
    }

    public void setSSLabel(String label) {
        ssLabel = label;
    }

    public void setSSProjPath(String ssProjPath) {
        this.ssProjPath = ssProjPath;
    }

    public void setSSWrkDir(String wrkDir) {
        this.wrkDir = wrkDir;
        // A trailing separator is added only when the value is longer than one character. Null,
        // empty and one-character values are stored as given.
        if (this.wrkDir != null && this.wrkDir.length() > 1 && !this.wrkDir.endsWith("\\") && !this.wrkDir.endsWith("/")) {
            String currentDir = this.wrkDir;
            this.wrkDir = currentDir + File.separator;
        }
    }

    public String getSSWrkDir() {
        return wrkDir;
    }

    /**
     * Parameters are stored before validation, so they stay even when the check fails. Returns
     * true when db or prj is null, or when the project check succeeds; otherwise false. msgFlag is
     * back to true on every return after openUI.
     */
    public boolean setAndCheckSSParam(String db, String prj, String wDir) {
        setSSDbPath(db);
        setSSProjPath(prj);
        setSSWrkDir(wDir);
        if (db == null || prj == null) {
            isProjChecked = false;
            closeDb(true);
            return true;
        }

        if (openUI(false)) {
            msgFlag = false;
            String aliasPath = determineAlias(db);
            // This reduces to: skip the check only for AMISVN aliases when isInternalAccessUser is
            // 2.
            if (!aliasPath.startsWith("AMISVN") || (aliasPath.startsWith("AMISVN") &&
                    isInternalAccessUser != 2)) {                

                boolean check = checkPrjOnSrcSafe();
                closeDb(false);
                if (!check) {

                    // Declining clears both paths and saves the project with createSSAccParams("",
                    // "", ""), which is "SS: ;;".
                    if (!MessageDialog.openQuestion(null, "Visual eBios",
                            "Unable to connect to source code control project "
                                    + getSSProjPath() + ".\n\nDo you wish to reattempt this "
                                    + "connection in future session?")) {
                        setSSDbPath("");
                        setSSProjPath("");

                        vebProject = CommonUtils.getActiveProject();
                        vebProject.setSourceControl(createSSAccParams("", "", ""));
                        vebProject.save();
                    }
                } else {
                    logView.log("\r\n" + "Updating Source Code Control status...  ");
                    checkSSStatus();
                    logView.log("OK\r\n");
                    msgFlag = true;
                    return true;
                }
            } else {
                closeDb(false);
            }
        }
        msgFlag = true;
        return false;
    }

    public void setProjectSource(String source) {
        vebComponent.setChanged(true);
        ProjectAttributes projAttr = new ProjectAttributes();
        projAttr.setPrjSource(source);
    }

    public void checkSSStatus() {
        HashMap<String, SSFileDescriptor> ssFiles = null;
        SSCheckStatus ssChk = new SSCheckStatus();
        String ssDb = getSSDbPath();
        String ssProj = getSSProjPath();
        String refName = null;
        String vebSSPath = "";
        VeBProject vebProject = CommonUtils.getActiveProject();
        vebSSPath = vebProject.getSsProjPath();

        // With no database or project, or a failed open, statuses are set against a null file map.
        // This branch also walks the DSC project and never calls closeDb. openDB runs only when
        // both paths are non-empty.
        if (ssDb == null || ssProj == null || ssDb.isEmpty() || ssProj.isEmpty() || !openDB(false, "")) {
            ssChk.setSSFiles(ssFiles);
            for (VeBFile vebFile : vebProject.getFiles()) {
                ssChk.checkAndSetStatus(vebFile);
            }
            for (VeBComponent vebComp : vebProject.getComponents()) {
                if (vebComp.isValid()) {
                    ssChk.checkAndSetStatus(vebComp);
                }
            }
            if (vebProject.getDSCProject() != null) {
                for (DSCFile dscFile : vebProject.getDSCProject().getFiles()) {
                    ssChk.checkAndSetStatus(dscFile);
                }
                for (DSCComponent dscComp : vebProject.getDSCProject().getComponents()) {
                    ssChk.checkAndSetStatus(dscComp);
                }
            }
            return;
        }

        String aliasPath = determineAlias(ssDb);
        boolean status = true;

        // Tag-based users only get status updates when their tag is the trunk
        if (aliasPath.startsWith("AMISVN") && !isTagAccess.isEmpty()
                && isInternalAccessUser == 4) {
            // A tag user keeps status updates only when the tag equals the trunk name, ignoring
            // case.
            status = isTagAccess.equalsIgnoreCase(AMISVN_INTERNAL_TRUNK);
        }
        // AMISVN users at access level 2, or on a non-trunk tag, get no refresh and statuses stay
        // as they were.
        if (aliasPath.startsWith("AMISVN") && (isInternalAccessUser == 2 || !status)) {
            closeDb(true);
            return;
        }

        if (!checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
            closeDb(true);
            return;
        }

        // The project file's own status is queried only when no working component is set;
        // otherwise it is set to 1.
        if (vebProject.getWorkingComponent() == null && vebSSPath != null) {
            vebSSPath = CoreUtils.formatSlashInPath(vebSSPath);
            String vebLocalPath = CoreUtils.formatSlashInPath(vebProject.getPath());

            String sctype = SSObj.getSCType(null);
            // For CC and PVCS the project file name is not appended to the remote path; the local
            // path always gets it.
            if (!sctype.equalsIgnoreCase("CC") && !sctype.equalsIgnoreCase("PVCS")) {
                vebSSPath += vebSSPath.endsWith(File.separator) ? vebProject.getFileName() : File.separator
                        + vebProject.getFileName();
            }
            vebLocalPath += vebLocalPath.endsWith(File.separator) ? vebProject.getFileName() : File.separator
                    + vebProject.getFileName();

            if ((aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC"))
                    && ssProjPath.startsWith(comSSCmd.getSCRoot())) {
                // The test is on ssProjPath, but the cut is applied to vebSSPath. It keeps the
                // root's last character, so the result starts where the root ended.
                vebSSPath = vebSSPath.substring(comSSCmd.getSCRoot().length() - 1);
            }

            HashMap<String, SSFileDescriptor> fileDescsMap = comSSCmd.getSSFileStatus(vebSSPath,
                    vebProject.getPath(), null);
            if (fileDescsMap != null) {
                // The lookup key is the trimmed, lower-cased local path, so this match ignores
                // case.
                SSFileDescriptor fileDesc = fileDescsMap.get(vebLocalPath.trim().toLowerCase());
                if (fileDesc != null) {
                    vebProject.setSSStatus(fileDesc.getSSStatus());
                }
            }
        } else {
            vebProject.setSSStatus(1);
        }

        if (vebProject.getWorkingComponent() != null) {
            refName = vebProject.getWorkingComponent().getRefName();
        }

        ssFiles = fillSSFileList(refName);
        ssChk.setSSFiles(ssFiles);

        for (VeBFile vebFile : vebProject.getFiles()) {
            ssChk.checkAndSetStatus(vebFile);
        }

        for (VeBComponent vebComp : vebProject.getComponents()) {
            if (!vebComp.isValid()) {
                continue;
            }
            ssChk.checkAndSetStatus(vebComp);
            updateSSParams(vebComp);

            for (DSCComponent dscComp : vebComp.getDSCComponents()) {
                ssChk.checkAndSetStatus(dscComp);

                // Looping over a copy means changes to the source-file list during the check can't
                // break the loop.
                for (DSCFile dscFile : ((Vector<DSCFile>) dscComp.getSourceFiles().clone())) {
                    ssChk.checkAndSetStatus(dscFile);
                }

                for (DSCFile dscFile : dscComp.getBinaryFiles()) {
                    ssChk.checkAndSetStatus(dscFile);
                }

                for (FileGroup fileGroup : dscComp.getFileGroups()) {
                    // Only groups of type 3 or 4 are checked, and their objects must all be
                    // DSCFile or the cast fails.
                    if (fileGroup.getType() == 3 || fileGroup.getType() == 4) {
                        for (Object object : fileGroup.getObjects()) {
                            DSCFile dscFile = (DSCFile) object;
                            ssChk.checkAndSetStatus(dscFile);
                        }
                    }
                }
            }
        }

        // The absolute map is emptied before the relative pass, which resolves paths against the
        // working component's directory.
        if (ssFiles != null) {
            ssFiles.clear();
        }

        VeBComponent vebComponent = vebProject.getWorkingComponent();
        if (vebComponent != null) {
            RelativeCheckSSStatus relChk = new RelativeCheckSSStatus(SSObj);
            relChk.setLocalRootDir(vebComponent.getDir());

            for (VeBFile vebFile : vebComponent.getFiles()) {
                relChk.relativeCheckAndSetStatus(vebFile);
            }

            for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
                relChk.relativeCheckAndSetStatus(dscComponent);

                for (DSCFile dscFile : ((Vector<DSCFile>) dscComponent.getSourceFiles().clone())) {
                    relChk.relativeCheckAndSetStatus(dscFile);
                }

                for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
                    relChk.relativeCheckAndSetStatus(dscFile);
                }

                for (FileGroup fileGroup : dscComponent.getFileGroups()) {
                    if (fileGroup.getType() == 3 || fileGroup.getType() == 4) {
                        for (Object object : fileGroup.getObjects()) {
                            DSCFile dscFile = (DSCFile) object;
                            relChk.relativeCheckAndSetStatus(dscFile);
                        }
                    }
                }
            }
        }
        closeDb(true);
    }

    public String createSSAccParams(String base, String path, String label) {
        SSTempFile tmpFile = SSTempFile.getInstance();
        // Format is "SS: base;path;label". If base or path is null, the value already held by the
        // shared SSTempFile is returned unchanged.
        if (label == null) {
            label = "";
        }
        if ((base != null) && (path != null)) {
            tmpFile.ssAccParam = "SS: " + base + ";" + path + ";" + label;
        }
        return tmpFile.ssAccParam;
    }

    public boolean internalCheckOut(String comment, String file, int flag) {
        boolean result = false;
        if (comSSCmd == null) {
            return result;
        }

        if (!checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
            return result;
        }
        String spec = mergePaths(ssProjPath, file);
        String local = mergePaths(wrkDir, file);
        if (local != null) {
            local = CommonUtils.checkIsOverriden(local);
        }
        // Threaded mode logs separate ERROR/DONE lines; otherwise the result is appended inline.
        if (isThreaded) {
            logView.log("\nChecking out file " + spec);
            // Separators are switched to "/" after the first log line, so that line shows the
            // original separators.
            spec = spec.replace("\\", "/"); 
            local = CoreUtils.formatSlashInPath(local);
            result = comSSCmd.internalCheckOut(spec, local, comment, flag);
            if (!result) {
                logView.log("\nERROR: Check out file " + spec + comSSCmd.getLastErrorMessage());
            } else {
                logView.log("\nDONE: Check out file " + spec);
            }
        } else {
            logView.log("\nChecking out file " + spec + "  ");
            spec = spec.replace("\\", "/");
            local = CoreUtils.formatSlashInPath(local);
            result = comSSCmd.internalCheckOut(spec, local, comment, flag);
            if (!result) {
                logView.log("\n" + comSSCmd.getLastErrorMessage());
            } else {
                logView.log("OK \n");
            }
        }
        return result;
    }

    /**
     * A missing file counts as read-only. An existing file is read-only only when it is readable
     * and not writable.
     */
    public boolean getIsReadOnly(String localFile) {
        boolean isReadOnly = true;
        File file = new File(localFile);
        if (file != null && file.exists()) {
            isReadOnly = file.canRead() && !file.canWrite();
        }
        return isReadOnly;
    }

    public static String mergePaths(String ssProjPath, String file) {
        String path = "";

        // A null or empty file returns the project path untouched. Otherwise ssProjPath must not
        // be null.
        if (file == null || file.isEmpty()) {
            return ssProjPath;
        }

        // UNC paths starting with "\\\\" keep their backslashes; every other project path is
        // switched to forward slashes.
        if (!ssProjPath.startsWith("\\\\")) {
            ssProjPath = ssProjPath.replace("\\", "/");
        }

        if (file.startsWith("../") || file.startsWith("..\\")) {
            file = file.replace("\\", "/");

            // Each leading "../" drops one trailing segment from the project path. For example,
            // mergePaths("$/A/B", "../C.txt") gives "$/A/C.txt".
            while (file.startsWith("../")) {
                if (ssProjPath.endsWith("/")) {
                    ssProjPath = ssProjPath.substring(0, ssProjPath.length() - 1);
                }

                int index = ssProjPath.lastIndexOf("/"); 

                if (index > 0) {
                    path = ssProjPath.substring(0, index);
                    file = file.substring(3, file.length());
                    ssProjPath = ssProjPath.substring(0, index);
                } else {
                    file = file.substring(3, file.length());
                    ssProjPath = "";
                }
            }

            if (!path.endsWith("/")) {
                path += "/";
            }
            path += file;

            return path;
        }

        // A ".." inside the path is resolved first against the part before it. The character just
        // before ".." is dropped as that part's separator.
        if (file.contains("..")) {
            int index = file.indexOf("..");
            String relPath = file.substring(0, (index - 1));
            String fileName = file.substring(index);
            file = mergePaths(relPath, fileName);
        }

        // A separator is added only when the project path is non-empty and doesn't already end in
        // one.
        if (ssProjPath != null && !ssProjPath.isEmpty() && !ssProjPath.endsWith("/") && !ssProjPath.endsWith("\\")
                && !file.startsWith("../") && !file.startsWith("..\\")) {
            ssProjPath += "/";
        }
        path = ssProjPath + file;
        return path;
    }

    public boolean checkOutUI(Vector<AddToSSRec> nameList, boolean forceDontGetLocal, boolean skipDlg, String comments) {
        boolean ok = false;
        SSThreadData thrdData = new SSThreadData();

        // Carries on if openUI succeeds or the project was already checked.
        if (!openUI(false) && !isProjChecked) {
            closeDb(true);
            return ok;
        }

        // Unlike the dialog path, this branch never calls closeDb.
        if (skipDlg) {
            thrdData.setNameList(nameList);
            thrdData.setComments(comments);
            thrdData.flags = forceDontGetLocal ? 134217728 : 67108932;

            try {
                ok = checkOutFilesInThread(thrdData);
            } catch (InterruptedException e) {
                VeBLogger.getInstance().log(e.getMessage());
            }
        } else {
            SSAddDialog dlg = new SSAddDialog(null, 60);
            dlg.setNameList(nameList);
            if (mapComponentVsFiles != null) {
                dlg.setComponentList(mapComponentVsFiles);
            }

            dlg.forceDontGetLocal = forceDontGetLocal;
            dlg.ssObject = this;
            dlg.open();

            if (dlg.getReturnCode() == 0) {
                Object selectedObj = CommonUtils.getSelectedObject();

                thrdData.setChDoc(dlg.chDoc);
                thrdData.setComments(dlg.comments);
                thrdData.flags = dlg.flags;
                // The per-component route is used only when a ComponentGroup is selected and the
                // dialog returned references.
                if (selectedObj instanceof ComponentGroup && !dlg.getRefList().isEmpty()) {
                    ok = performMultipleOperation(thrdData, nameList, 60, dlg.getRefList());
                } else {
                    thrdData.setNameList(nameList);
                    ok = callWorkingThread(this, 710, thrdData);
                }
            }
            closeDb(true);
        }
        return ok;
    }

    /**
     * Handles each referenced component in turn: switch to its path, reload parameters, run the
     * thread. The return value reflects only the last component handled. Every ref must be a key
     * in mapComponentVsFiles.
     */
    private boolean performMultipleOperation(SSThreadData thrdData, Vector<AddToSSRec> nameList, int type,
                                             ArrayList<String> refList) {
        Vector<AddToSSRec> componentFileList = null;
        Vector<AddToSSRec> componentFileListAdd = null;

        vebProject = CommonUtils.getActiveProject();
        boolean ok = false;
        int threadType = 0;

        // Any other type leaves threadType at 0.
        if (type == 70) {
            threadType = 750;
        } else if (type == 60) {
            threadType = 710;
        } else if (type == 80) {
            threadType = 730;
        }

        for (String refname : refList) {
            componentFileList = new Vector<AddToSSRec>();
            componentFileListAdd = new Vector<AddToSSRec>();
            VeBComponent checkinComponent = vebProject.findComponent(refname);
            VeBComponent workComp = vebProject.getWorkingComponent();

            for (AddToSSRec file : mapComponentVsFiles.get(refname)) {
                if (nameList.contains(file)) {
                    // For type 70, status 8 goes to the main list and status 0 or 1 to the add
                    // list. Status 4 is logged and skipped, as are all other statuses.
                    if (threadType == 750) {
                        if (file.getSSStatus() == 4) {
                            VeBLogger.getInstance().log(file.getName() + "- Checked out by some other user.\n");
                        }
                        if (file.getSSStatus() == 8) {
                            componentFileList.add(file);
                        } else if (file.getSSStatus() == 1 || file.getSSStatus() == 0) {
                            componentFileListAdd.add(file);
                        }
                    } else {
                        componentFileList.add(file);
                    }
                }
            }

            if (!componentFileList.isEmpty()) {
                // A shared component that isn't already the working one becomes the working path.
                // A private component switches back to the project.
                if (!checkinComponent.getIsPrivate() && (workComp == null || !workComp.equals(checkinComponent))) {
                    SSCmdTarget.getInstance().changeWorkingPath(checkinComponent, true);
                } else if (checkinComponent.getIsPrivate()) {
                    SSCmdTarget.getInstance().undoChangeWorkingPath(vebProject, true);
                }

                // Re-read here because the calls above can change the working component.
                workComp = vebProject.getWorkingComponent();
                if (workComp != null) {

                    setSSWrkDir(workComp.getDir());
                    setSSDbPath(workComp.getSSBase());
                    setSSProjPath(workComp.getSSPath());
                } else {
                    setSSWrkDir(vebProject.getPath());
                    setSSDbPath(vebProject.getSsDBPath());
                    setSSProjPath(vebProject.getSsProjPath());
                }
                SSCmdTarget.getInstance().checkSSList(componentFileList, type, workComp, 0);
                SSCmdTarget.getInstance().changePath(componentFileList, getSSWrkDir());
                SSCmdTarget.getInstance().changePath(componentFileListAdd, getSSWrkDir());

                // Failing to open stops the whole loop, so later components are not processed.
                if (comSSCmd == null && !openUI(false)) {
                    closeDb(true);
                    return ok;
                }

                VeBLogger.getInstance().log("********** " + checkinComponent.getRefName() + " ********** ");
                if (type == 70 && componentFileListAdd != null
                        && !componentFileListAdd.isEmpty()) {
                    final String message = "File(s) " + componentFileListAdd.toString()
                            + " are newly added into component - " + checkinComponent.getRefName()
                            + ".\nDo you want to add these files to source control?";

                    boolean addFiles = MessageDialog.openQuestion(SSCmdTarget.getInstance().getWindow().getShell(),
                            "Visual eBIOS", message);

                    // Adding runs before the main operation, and its result does not affect ok.
                    if (addFiles) {
                        thrdData.setNameList(componentFileListAdd);
                        callWorkingThread(this, 720, thrdData);
                    }
                }

                thrdData.setNameList(componentFileList);
                ok = callWorkingThread(this, threadType, thrdData);
                // Explorer tabs are refreshed only after a successful run.
                if (ok) {
                    SSCmdTarget.getInstance().updateExplorerTabs(componentFileList);
                }
            }
        }
        return ok;
    }
}
