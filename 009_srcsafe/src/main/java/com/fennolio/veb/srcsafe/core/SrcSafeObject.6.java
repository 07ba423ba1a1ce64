package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSCheckStatus;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.ui.SSCompAskDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SrcSafeObject
{
    private CommonSSCommander comSSCmd; /* type of SCM commander */
    private String ssDBPath;            /* Alias/dbName */
    private String wrkDir;              /* Working directory */
    private String ssProjPath;          /* Path for the Source Control Project */
    private VeBLogger logView;
    private boolean isThreaded;
    private boolean isApplyToAll;
    private VeBProject vebProject;
    private Shell shell;
    AddToSSRec addToSS;
    boolean bCOOSupport = false;
    private String refName;
    private PatchManager patchManager = new PatchManager();

    /**
     * Adds the records in the thread data to source control and returns the last add result. A
     * commander with more than one record takes one batch call; otherwise records are added one at
     * a time. A virus scan result of 1 or 3 aborts with false before anything is added, while 0, 2
     * or any other value lets the add go ahead.
     */
    public boolean addFilesInThread(SSThreadData data) throws Exception
    {
        ArrayList<String> addList = new ArrayList<String>();
        ArrayList<String> renameList = new ArrayList<String>();

        SSThreadData thrdData = data;
        Vector<AddToSSRec> nameList = thrdData.getNameList();
        boolean isCheckedOut = thrdData.getCheckOut();
        String local = "";
        String name = "";
        String comments = "";
        comments = thrdData.getComments();

        PatchInfo patchInfo = thrdData.getPatchInfo();
        IProgressMonitor monitor = data.getProgressMonitor();
        // These fields are reset on every call, so nothing carries over from an earlier run.
        isApplyToAll = false;
        isThreaded = false;
        boolean action = false;
        int fileCounter = 0;
        boolean isGeneratePatch = thrdData.getIsGeneratePatch();;
        boolean isPmsSupport = false;
        // Without patch generation the patch info is dropped. The add calls then get null, and no
        // patch is created at the end.
        if (!isGeneratePatch) {
            patchInfo = null;
        }
        // PMS handling only applies to aliases starting with "AMISVN".
        if (patchInfo != null && SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN")) {
            isPmsSupport = true;
            patchManager.setPatchInfo(patchInfo);
            boolean isImported = patchInfo.getCurrentPatchIterator().isImported();
            if (!isImported) {
                // Files are recorded in the modified list only when the current patch is not
                // imported. The refName field ends up holding the last record's component
                // reference name.
                for (AddToSSRec addToSSRec : nameList) {
                    String srcSafePath = SrcSafeObject.mergePaths(getProjectPath(addToSSRec), addToSSRec.getName());
                    VeBComponent component = SsStatusChildWnd.getParentComponent(
                            SrcSafeObject.getInstance(), addToSSRec.getObject());
                    refName = component.getRefName();
                    String relativePath = VeBComponent.getRelativePath(component.getDir(),
                            addToSSRec.getFullPath());
                    patchManager.updateFilesModifiedList(srcSafePath, refName, relativePath);
                }
            }
        }

        if (comSSCmd != null && nameList.size() > 1) {
            comSSCmd.setCOOSupport(bCOOSupport);
            if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, this.ssDBPath)) {
                ArrayList<String> localPath = new ArrayList<String>();
                ArrayList<String> item = new ArrayList<String>();
                ArrayList<String> orginList = new ArrayList<String>();
                String spec = this.ssProjPath;
                String aliasPath = SrcSafeObject.determineAlias(this.ssDBPath);

                if (aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC")) {
                    if (this.ssProjPath.startsWith(comSSCmd.getSCRoot())) {
                        // Cutting at length - 1 keeps the root's last character, so root "/repo/"
                        // and project path "/repo/proj" give spec "/proj".
                        spec = this.ssProjPath.substring(comSSCmd.getSCRoot().length() - 1);
                    }
                }
                if (spec != null) {
                    spec = spec.replace("\\", "/");
                }
                for (AddToSSRec addToSS : nameList) {
                    localPath.add(CoreUtils.formatSlashInPath(SrcSafeObject.mergePaths(
                            getWorkingDir(addToSS, isGeneratePatch), addToSS.getName())));
                    item.add(addToSS.getName().replace("\\", "/"));
                    orginList.add(SrcSafeUtils.mergeCOO(addToSS.cooList, false));
                }

                logView.log("\nAdding files... ");

                List<String> itemList = new ArrayList<String>();
                List<String> LocalPathList = new ArrayList<String>();
                for ( int i = 0 ; i < item.size() ; i++) {
                    String tempName = item.get(i);
                    String rPath = "";
                    AddToSSRec addToSSRec = nameList.get(i);
                    // The lists item, localPath and nameList were filled in one loop, so index i
                    // refers to the same record in all three. A name starting with ".." is kept
                    // only if it resolves under spec.
                    if (!(tempName.startsWith("..")) || this.isValidPathToPublish(tempName, spec)) {

                        // When generating a patch, a record with its own project path gets its
                        // path relative to spec put in front of its name.
                        if (thrdData.getIsGeneratePatch()) {
                            if(addToSSRec.getSSProjPath() != null) {
                                rPath = BaseVeBComponent.getRelativePath(spec, nameList.get(i).getSSProjPath());
                            }
                            if (!rPath.isEmpty()) {
                                tempName = rPath + "/" + tempName;
                            }
                        }
                        itemList.add(tempName);
                        LocalPathList.add(localPath.get(i));
                    }
                }
                if (SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN") &&
                        SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                    int retVal = comSSCmd.scanForViruses(LocalPathList);
                    if (retVal == 0) {
                        VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                    } else if (retVal == 1) {
                        VeBLogger.getInstance().log("\nVirus Detected!\n");
                        return false;
                    } else if (retVal == 2 ) {
                        VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                    } else if (retVal == 3) {
                        VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                        return false;
                    }
                }
                action = comSSCmd.internalAddFile(spec, itemList, LocalPathList, comments,
                        5505024,
                        orginList, patchInfo );
                // The error is read before any retry, so the message logged below is the one from
                // the first attempt.
                String lasterror = comSSCmd.getLastErrorMessage();
                // On failure the project is created unless it is the root "$/". The add is then
                // retried with the full item and local path lists, unless the error says the items
                // already exist.
                if (!(action)) {

                    if (!(this.getSSProjPath().equalsIgnoreCase("$/"))) {
                        if (!(this.checkAndCreateProject(getSSProjPath()))) {
                            return false;
                        }
                    }

                    if(!lasterror.contains("File/ Folder already exist in Source control")) {
                        action =
                            comSSCmd.internalAddFile(spec, item, localPath, comments,
                                    5505024,
                                    orginList, patchInfo);
                    }

                    if (!action) {
                        logView.log("\nERROR: Add file " + lasterror);
                        setSSStatus(nameList);
                        return action;
                    }
                }
                // Every record gets status 2 here, including those left out of itemList above. The
                // status is raised to 8 only where the checkout succeeds.
                for (AddToSSRec addToSSRec : nameList) {
                    addToSSRec.setSSStatus(2);
                    if (isCheckedOut) {
                        if (this.internalCheckOut(comments, addToSSRec.getName(), 0)) {
                            addToSSRec.setSSStatus(8);
                        }
                    }
                }

                if(SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN")) {
                    for (String list : itemList) {
                        // An item whose text appears in the string form of nameList is logged as
                        // added. Any other item, such as one with a relative prefix, is logged as
                        // renamed.
                        if (nameList.toString().contains(list)) {
                            addList.add(list);
                        }
                        else {
                            renameList.add(list);
                        }
                    }

                    if (!addList.isEmpty()) {
                        for (String aList : addList) {
                            logView.log("\n" + aList);
                        }
                        logView.log("\nDone..." );

                    }
                    if (!renameList.isEmpty()) {
                        logView.log("\nRenaming the files in project location..." );
                        for (String rList : renameList)
                        {
                            logView.log("\n" + rList);
                        }
                        logView.log("\nDone..." );
                    }

                    // These lists and the commander's renamed list are cleared, so the next add
                    // starts with none left over.
                    addList.clear();
                    renameList.clear();
                    comSSCmd.getFileRenamedList().clear();
                }
                else {
                    for (AddToSSRec addToSSRec : nameList) {
                        logView.log("\n" + addToSSRec.getName());
                    }
                    logView.log("\nDone..." );
                }
            }
        } else {
            comSSCmd.setCOOSupport(bCOOSupport);

            if (SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN") &&
                    SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                List<String> pathList = new ArrayList<String>();
                for (AddToSSRec addToSS : nameList) {
                    if (addToSS.getAction()) {
                        local = SrcSafeObject.mergePaths(getWorkingDir(addToSS, isGeneratePatch), addToSS.getName());
                        pathList.add(local);
                    }
                }
                int retVal = comSSCmd.scanForViruses(pathList);
                if (retVal == 0) {
                    VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                } else if (retVal == 1) {
                    VeBLogger.getInstance().log("\nVirus Detected!\n");
                    return false;
                } else if (retVal == 2 ) {
                    VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                } else if (retVal == 3) {
                    VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                    return false;
                }
            }
            for (AddToSSRec addToSS : nameList) {
                // Cancellation is checked before each file and raised as InterruptedException.
                // Files already added stay added.
                if ((monitor != null) && (monitor.isCanceled())) {
                    throw new InterruptedException("Process is cancelled by user\n");
                }
                if (monitor != null) {
                    monitor.setTaskName("Adding File " + (++fileCounter)
                            + " of" + nameList.size());
                    monitor.subTask("Adding File: "+addToSS.getName());
                }
                if (addToSS.getAction()) {
                    local = SrcSafeObject.mergePaths(getWorkingDir(addToSS, isGeneratePatch), addToSS.getName());
                    name = addToSS.getName();
                    // One record whose ".." path does not resolve under the project path stops the
                    // loop with false. Files added before it stay added.
                    if ((name.startsWith("..") && !(isValidPathToPublish(name.replace("\\", "/"), this.ssProjPath)))) {
                        return false;
                    }
                    action = this.addFile(this.ssProjPath, name, local, comments, 5505024,
                            SrcSafeUtils.mergeCOO(addToSS.cooList, false),patchInfo );
                    // The value of action is overwritten for each record, so the method returns
                    // the result of the last record it tried to add.
                    addToSS.setAction(action);
                    if (addToSS.getAction()) {
                        addToSS.setSSStatus(2);
                        setSSParams(addToSS);
                        if (isCheckedOut) {
                            if (this.internalCheckOut(comments, addToSS.getName(), 0)) {
                                addToSS.setSSStatus(8);
                            }
                        }
                    }
                }
            }
        }

        // A patch is made only if the adds succeeded, PMS handling is on, and the current patch
        // has file modification info. Project "MyProj" gives "myproj.patch", appended straight to
        // the project path.
        if (action) {
            if (isPmsSupport && patchInfo.getCurrentPatchIterator().getFileModInfo() != null &&
                    !patchInfo.getCurrentPatchIterator().getFileModInfo().isEmpty()) {
                String projectName = vebProject.getName().toLowerCase();
                String projSSPath = vebProject.getSsProjPath();
                String pushFileName = projectName + ".patch";
                String pushFilePath = vebProject.getPath() + pushFileName;
                createPatch(projSSPath, true, pushFileName, pushFilePath, false, null);
            }
        }
        // This runs after both add paths whatever the result, but not after an early return.
        comSSCmd.checkInAfterAdd(ssProjPath);

        return action;
    }

    /**
     * A record's own working directory is used only when generating a patch.
     */
    private String getWorkingDir(AddToSSRec addtoSS, boolean isGeneratePatch) {
        String workingDir = this.wrkDir;
        if (isGeneratePatch && addtoSS.getSSWrkDir() != null) {
            workingDir = addtoSS.getSSWrkDir();
        }
        return workingDir;
    }

    /**
     * A record's own project path is used whenever it is set, whether or not a patch is being
     * generated.
     */
    private String getProjectPath(AddToSSRec addtoSS) {
        String projectPath = this.ssProjPath;
        if (addtoSS.getSSProjPath() != null) {
            projectPath = addtoSS.getSSProjPath();
        }
        return projectPath;
    }

    /**
     * Each leading "../" strips one trailing segment from srcPath. With srcPath "/a/b/", "../../x"
     * gives "/a/b", then "/a", then "", and returns true. A third "../" finds no "/", the
     * substring call throws, and false is returned. A null item name returns true.
     */
    public boolean isValidPathToPublish(String itemName, String srcPath) {
        String tempSrcPath = srcPath;
        if (tempSrcPath.endsWith("/")) {
            tempSrcPath = srcPath.substring(0, tempSrcPath.length() - 1);
        }

        while (itemName != null && itemName.startsWith("../")) {
            try {
                tempSrcPath = tempSrcPath.substring(0, tempSrcPath.lastIndexOf("/"));
                itemName = itemName.replaceFirst("../", "");
            } catch (Exception e) {
                VeBCorePluginActivator.getDefault().logPluginError(e);
                VeBLogger.getInstance().log("\nFail to publish file" + " : " + itemName + " Couldn't construct the path relative to specified publish path (" + srcPath + ")");
                return false;
            }
        }
        return true;
    }
    /**
     * Recomputes each record's status from a fresh file list, so records whose add failed show
     * their real state.
     */
    public void setSSStatus(Vector<AddToSSRec> filesList)
    {
        HashMap<String, SSFileDescriptor> ssFiles = fillSSFileList(null);

        SSCheckStatus ssChk = new SSCheckStatus();
        ssChk.setSSFiles(ssFiles);

        for (AddToSSRec addToSSRec : filesList) {
            addToSSRec.setSSStatus(ssChk.checkAndSetStatus(addToSSRec.getObject()));
        }
    }

    /* Returns true when either path starts with the part of the other path
     * that follows its first separator.
     * */
    public boolean pathFindCommonMore(String ssProjPath, String name)
    {
        boolean result = false;

        // With no separator, indexOf gives -1, so the whole string is kept: "a" and "ab" give dir1
        // "a" and dir2 "ab", and "ab".startsWith("a") makes the result true.
        String dir1 = ssProjPath.substring(ssProjPath.indexOf(File.separator) + 1);
        String dir2 = name.substring(name.indexOf(File.separator) + 1);

        if(ssProjPath.startsWith(dir2) || name.startsWith(dir1))
            result = true;

        return result;
    }

    /**
     * Undoes checkouts for the records and returns the last result. The base flags 1536 are always
     * combined with the thread's flags. If the commander state cannot be set in the batch case,
     * nothing is done and false is returned.
     */
    public boolean undoCheckOutFilesInThread(SSThreadData data) throws InterruptedException
    {
        boolean action = false;

        SSThreadData thrdData = data;
        int flags = 1536;
        IProgressMonitor monitor = data.getProgressMonitor();
        Vector<AddToSSRec> nameList = thrdData.getNameList();
        flags |= thrdData.flags;

        if (comSSCmd != null && nameList.size() > 1) {
            if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, this.ssDBPath)) {
                ArrayList<String> localPathList = new ArrayList<String>();
                ArrayList<String> srcPathList = new ArrayList<String>();
                constructPathList(srcPathList, localPathList, nameList, null, null);
                logView.log("\nUndo CheckOut files... ");
                if (comSSCmd.internalUndoCheckOut(srcPathList, localPathList, flags)) {
                    for (AddToSSRec addToSS : nameList) {
                        addToSS.setSSStatus(2);
                        logView.log("\n" + addToSS.getName());
                    }
                    logView.log("...DONE.\n" );
                    action = true;
                } else {
                    logView.log("ERROR: Undo CheckOut file " + comSSCmd.getLastErrorMessage());

                    this.setSSStatus(nameList);
                    return false;
                }
            }
        } else {
            for (AddToSSRec addToSS : nameList) {
                //Ignore Check Out Flag, when all the files are selected.
                if (!(CommonUtils.getSelectedObject() instanceof ComponentGroup) &&
                        !addToSS.getAction()) {
                    continue;
                }
                if ((monitor != null)) {
                    if ((monitor.isCanceled())) {
                        throw new InterruptedException("\nProcess is cancelled by User\n");
                    }
                    monitor.subTask("Undo CheckOut File :"+addToSS.getName());
                }
                action = this.internalUndoCheckOut(addToSS.getName(), flags);
                addToSS.setAction(action);
                if (addToSS.getAction()) {
                    addToSS.setSSStatus(2);
                }
            }
        }
        // On success the checked-out entry is removed for every record in the list, not only for
        // those that were processed.
        if (action) {
            for (AddToSSRec addToSSRec : nameList) {
                SSCmdTarget.removeCheckedoutFile(addToSSRec.getComponentRefName(),
                        addToSSRec.getName());
            }
        }
        return action;
    }

    public int getSSStatus(String itemName)
    {
        int uSSStatus = 1;
        String spec = "";

        spec = SrcSafeObject.mergePaths(this.ssProjPath, itemName);

        spec = spec.replace("\\", "/");

        // Without a commander or connection the status is 0, which differs from the default 1.
        if (comSSCmd != null && checkandSetCommanderState(true, comSSCmd, this.ssDBPath)) {
            int dwStatus = comSSCmd.getSSItemType(spec);
            /* Map the commander's item type to a status value */
            switch (dwStatus) {
                case 0:
                case 256:
                    uSSStatus = 1;
                    break;
                case 1:
                case 8:
                    uSSStatus = 2;
                    break;
                case 2:
                    uSSStatus = 4;
                    break;
                case 4:
                    uSSStatus = 8;
                    break;
                // An unknown item type keeps the default status 1.
                default:
                    logView.log("\nunknown source control status: \"" + dwStatus + "\" for \"" + spec + "\"\n");
                    break;
            }
        } else {
            logView.log("\nnot connected to source control: \"" + spec + "\"\n");
            uSSStatus = 0;
        }
        return uSSStatus;
    }

    /**
     * Gets the records whose action is set from source control, asking first about private copies.
     * Cancellation is rethrown; any other exception is logged and returns false.
     */
    public boolean getFilesInThread(SSThreadData data) throws  InterruptedException
    {
        boolean action = false;
        try
        {
            SSCompAskDialog askDlg = new SSCompAskDialog(shell);

            SSThreadData thrdData = data;
            int flags = 0;
            IProgressMonitor monitor = data.getProgressMonitor();
            flags |= thrdData.flags;
            String tmpFile = "";
            String clonedFiles = "";
            String label = null;

            Vector<AddToSSRec> nameList = thrdData.getNameList();
            isApplyToAll = false;
            // An earlier "apply to all" answer is preset, so the dialog is not shown again and its
            // stored flag is used for every file.
            if ((thrdData.getSSAskData() != null) && (thrdData.getSSAskData().getApplyToAll())) {
                askDlg.setIsApplyToAll(thrdData.getSSAskData().getApplyToAll());
                askDlg.setFlag(thrdData.getSSAskData().getFlags());
            }

            for (AddToSSRec addToSS : nameList) {
                boolean isGet = true;
                if (addToSS.getAction()) {
                    if ((monitor != null)) {
                        if ((monitor.isCanceled())) {
                          throw new InterruptedException("\nProcess is cancelled by User\n");
                        } else {
                            monitor.subTask("Get File :"+addToSS.getName());
                        }
                    }

                    Object ssObj = addToSS.getObject();
                    /*Check if the file is a private copy, ask appropriate question*/
                    if (ssObj != null && (ssObj instanceof VeBFile || ssObj instanceof DSCFile)) {
                        boolean vebFilePrivate = false;
                        if (ssObj instanceof VeBFile) {
                            String fileName = addToSS.getName();
                            VeBFile vebFile = vebProject.findFileByPath(getSSWrkDir() + File.separator + fileName);
                            if (vebFile != null) {
                                vebFilePrivate = vebFile.getIsPrivate();
                            }
                        }
                        /*Check for DSCFile file store*/
                        if (ssObj instanceof DSCFile) {
                            String fileName = addToSS.getName();
                            DSCFile dscFile = vebProject.getDSCProject().findFileByPath(getSSWrkDir() + File.separator + fileName);

                            // If lookup by working path fails, the file is looked up by name
                            // alone.
                            if (dscFile == null) {
                                dscFile = vebProject.getDSCProject().findFile(((DSCFile)ssObj).getFileName());
                            }
                            if (dscFile != null) {
                                vebFilePrivate = dscFile.getIsPrivate();
                            }
                        }
                        if (vebFilePrivate) {
                            askDlg.setFileName(getSSWrkDir() + addToSS.getName());
                            if (!(askDlg.getIsApplyToAll())) {
                                // The dialog must run on the UI thread. syncExec blocks this
                                // worker until the dialog closes, so the return code is final when
                                // read below.
                                Display.getDefault().syncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        askDlg.open();
                                    }
                                });

                                // Return code 1 ends the whole loop, so later files are not
                                // fetched, and the cancel is recorded in the shared ask data.
                                if (askDlg.getReturnCode() == 1) {
                                    if (thrdData.getSSAskData() != null) {
                                        thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
                                        thrdData.getSSAskData().setCanceled(true);
                                    }
                                    break;
                                } else {
                                  // An "apply to all" answer is stored so later files and calls
                                  // reuse its flag without asking again.
                                  if ((thrdData.getSSAskData() != null) && askDlg.getIsApplyToAll()) {
                                      thrdData.getSSAskData().setCanceled(false);
                                      thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
                                      thrdData.getSSAskData().setFlags(askDlg.getFlag());
                                  }
                                }
                            }

                            // Flag 128 still fetches the file and lists its name, 192 skips it,
                            // and 256 fetches into a temp file and merges it in place of a normal
                            // get.
                            switch (askDlg.getFlag()) {
                            case 128:
                                clonedFiles += addToSS.getName();
                                clonedFiles += "\r\n";
                                break;
                            case 192:
                                isGet=false;
                                break;
                            case 256:
                                tmpFile = SrcSafeUtils.createTempDir();
                                if(!tmpFile.endsWith(File.separator))
                                    tmpFile += File.separator;
                                tmpFile += "NewSSFile.tmp";
                                // Any leftover temp file from an earlier merge is removed before
                                // fetching into it.
                                doFileRemove(tmpFile);
                                if (internalGetFile(addToSS.getName(), null, flags, true, tmpFile)) {
                                    // make the temporary file writable
                                    File file = new File(tmpFile);
                                    if((file.exists()) && (!(file.canWrite()))) {
                                        file.setWritable(true);
                                    }
                                    // An empty base label leaves the merge label null.
                                    if (!thrdData.getBaseLabel().isEmpty()) {
                                        label = thrdData.getBaseLabel();
                                    }
                                    addToSS
                                            .setAction(SrcSafeUtils.mergeFile(addToSS.getName(), label, tmpFile, getSSWrkDir()));
                                }
                                isGet=false;
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    if (isGet) {
                     action = this.internalGetFile(addToSS.getName(), null, flags, true, null);
                      addToSS.setAction(action);
                   }
                }
            }
            if(!clonedFiles.isEmpty()) {
               logView.log("\nList of replaced overriden files : \n" + clonedFiles);
            }
            return action;
        } catch(InterruptedException e) {
            throw e;
        } catch(Exception e) {
            VeBLogger.getInstance().log(e.getMessage());
            return false;
        }
    }

}
