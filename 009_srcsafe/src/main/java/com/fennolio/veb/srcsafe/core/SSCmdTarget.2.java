package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.pms.core.PatchFileParser;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.ui.DiscoverPatchDialog;
import com.fennolio.veb.srcsafe.pms.ui.PullAssociatedPatchesListDialog;
import com.fennolio.veb.srcsafe.pms.ui.PullPatchOperation;
import com.fennolio.veb.srcsafe.pms.ui.PushedPatchOperation;
import com.fennolio.veb.srcsafe.ui.SelectItemDialog;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.osgi.framework.Bundle;

public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
    static IWorkbenchWindow window;

    private static SSCmdTarget CmdTgt;

    public boolean disConnect = false;

    /**
     * Flag set when publishing patches.
     */
    public static boolean isDifferenceCase = false;

    private String workingComponent = null;

    private static boolean checkFlavor = true;

    /**
     * ssPullPatches Method, which runs the PullPatches command.
     * 
     */
    private void ssPullPatches ()
    {
        //Open up patches listing wizard for Pull operation.
        PullPatchOperation pullPatchWizard = new PullPatchOperation (window.getShell (),window);
        pullPatchWizard.perform ();
        resetProjectSSParams ();
    }

    /**
     * method to import the local XML patch
     */
    private void importLocalPatch ()
    {
        boolean status = true;

        DirectoryDialog dialog = new DirectoryDialog (window.getShell (),4);
        dialog.open ();

        String folderPath = dialog.getFilterPath ();

        FilenameFilter xmlFileter = new FilenameFilter ()
        {
            public boolean accept (File dir,String name)
            {
                return (name.toLowerCase ().endsWith (".xml"));
            }
        };


        FilenameFilter zipFileter = new FilenameFilter ()
        {
            public boolean accept (File dir,String name)
            {
                return (name.toLowerCase ().endsWith (".7z"));
            }
        };

        new PatchFileParser ();

        PatchInfo validPatchInfo = new PatchInfo ();
        PatchInfo invalidPatchInfo = new PatchInfo ();

        PatchInfo tempPatchInfo ;

        File folder = new File (folderPath);
        File[] listOfFiles = folder.listFiles (xmlFileter);
        // The full list of .7z files is passed for every XML file, so each patch can be matched to
        // its archive.
        File[] listOfZipFiles = folder.listFiles (zipFileter);

        // listFiles returns null when the folder is missing or unreadable
        if (listOfFiles != null)
        {
            for (File file : listOfFiles)
            {
                tempPatchInfo = new PatchInfo ();
                try
                {

                    PatchFileParser.parsePatchFile (file.getCanonicalPath (),tempPatchInfo);

                    validPatchInfo.differentiatePatches (invalidPatchInfo,tempPatchInfo,listOfZipFiles);

                }
                catch (IOException e)
                {
                    VeBCorePluginActivator.getDefault ().logPluginError (e);

                }
            }
        }

        // The dialog is built only if at least one valid or invalid patch was parsed.
        if (((validPatchInfo.getPatchIteratorList () != null) && !validPatchInfo.getPatchIteratorList ().isEmpty ())
                || ((invalidPatchInfo.getPatchIteratorList () != null) && !invalidPatchInfo
                        .getPatchIteratorList ().isEmpty ()))
        {
            PullAssociatedPatchesListDialog pulldialog = new PullAssociatedPatchesListDialog (window.getShell (),
                    60,validPatchInfo,invalidPatchInfo,true,folderPath);

            pulldialog.create ();

            // The dialog can still find no patch after create, and that case reports the same
            // error as finding nothing.
            if (pulldialog.getIsPatchPresent ())
            {
                pulldialog.open ();
            }
            else
            {
                status = false;
            }
        }
        else
        {
            status = false;
        }

        if (!status)
        {
            MessageDialog.openError (window.getShell (),"VisualeBios","No valid patches found");
        }
    }

    /**
     * Checks pending patches for push when patch support is available.
     * 
     */
    private void ssPushPatches (boolean isCheck)
    {
        // Nothing is checked when isCheck is false.
        if (isCheck == true)
        { 
            if (checkPatchSupport (false))
            {
                PushedPatchOperation pushedPatchWizard = new PushedPatchOperation (window.getShell ());
                pushedPatchWizard.checkPendingPatches ();
            }
        }
    }

    /**
     * verifies patch support
     * @param isSkipLog is used to show message or not
     * @return True means Supports Patching else false
     */
    public boolean checkPatchSupport (boolean isSkipLog)
    {
        SrcSafeObject ssObj = SrcSafeObject.getInstance ();
        boolean status = true; 

        // The UI is opened only when no commander exists yet. If openUI returns false, the support
        // check is skipped and false is returned.
        if (ssObj.getCommander () == null)
        {
            status = ssObj.openUI (false);
        }

        if(status == true && !ssObj.getCommander ().hasPatchSupport ())
        {
            status = false;
            // isSkipLog only suppresses the log line; the return value is the same either way.
            if(isSkipLog == false)
            {
                VeBLogger.getInstance ().log ("\n" + "Patch operation is not permitted in this database");
            }
        }

        return status;
    }

    /**
     * Publish Patches
     * @param isExportLocal
     * @param isExportToOrgMod boolean variable to see if the patch should be allowed to export
     */
    private void ssPublishPatches (boolean isExportLocal,boolean isExportToOrgMod)
    {
        String folderPath = null;
        String projDir = null;
        // The flag is set before any early return, so it stays true even when the directory dialog
        // is cancelled.
        isDifferenceCase = true;

        //Select directory for export if local is selected
        if (isExportLocal)
        {
            DirectoryDialog dialog = new DirectoryDialog (window.getShell (),4);
            folderPath = dialog.open ();
            // DirectoryDialog.open returns null on cancel, which ends the publish without touching
            // source-control settings.
            if (folderPath == null)
            {
                return;
            }
        }

        SrcSafeObject ssObj = SrcSafeObject.getInstance ();
        SelectItemDialog itemDialog = new SelectItemDialog (window.getShell (),
                10);
        if (checkPatchSupport (false))
        {
            itemDialog.ssObj = ssObj;
            itemDialog.filter = "*.veb;*.cif";

            Object obj =  CommonUtils.getSelectedObject ();
            if (obj instanceof VeBComponent)
            {
                VeBComponent vebComp = (VeBComponent)obj;
                if(((VeBComponent)obj).getIsPrivate ())
                {
                    // The project path is joined to getSSProjPath with no separator, unlike the
                    // public component branch, which inserts "/".
                    projDir = ssObj.getSSProjPath () +  CommonUtils.getActiveProject ().getFileName ();
                }
                else
                {
                    projDir = vebComp.getSSPath () + "/" + vebComp.getFileName ();
                }
            }
            else
            {
                projDir = ssObj.getSSProjPath () +  CommonUtils.getActiveProject ().getFileName ();
            }
            itemDialog.projDir = projDir;
            itemDialog.setIsSSFile (true);

            int returnCode = itemDialog.open ();
            if (returnCode == Window.OK)
            {
                //Call the fuction to publish patches
                ssObj.publishPatches (itemDialog.getSelectProjectPath (),"","",!isExportLocal,folderPath,
                        isExportToOrgMod);
                resetProjectSSParams ();
            }
            else if (returnCode == Window.CANCEL)
            {
                resetProjectSSParams ();
            }
        }
    }

    /**
     * This function discovers patches and lists them in a dialog
     */
    private void ssDiscoverPatches ()
    {
        if (checkPatchSupport (false))
        {
            PullAssociatedPatchesListDialog dialog = new PullAssociatedPatchesListDialog (window.getShell (),
                    70);
            dialog.create ();
            // Both the presence flag and a non-empty discovered list are required before the
            // dialog is shown.
            if ((dialog.getIsPatchPresent () == true)
                    && (dialog.discoverPatchesList != null && !dialog.discoverPatchesList
                    .isEmpty ()))
            {    
                dialog.open ();
            }
            else
            {
                MessageDialog
                .openInformation (window.getShell (),"VisualeBios","No patches found.");
            }
        }
        // The paths are reset even when patch support is unavailable.
        resetProjectSSParams ();
    }

    /**
     * This function discovers patches certain patch id
     */
    private void ssDiscoverByPatchId ()
    {
        if (checkPatchSupport (false))
        {
            DiscoverPatchDialog dialog = new DiscoverPatchDialog (window.getShell ());
            dialog.create ();
            dialog.open ();
        }
    }

    /**
     * reset Project to, source control variables.
     */
    public void resetProjectSSParams ()
    {
        SrcSafeObject ssObj = SrcSafeObject.getInstance ();
        VeBProject vebProject =  CommonUtils.getActiveProject ();
        // Requires an active project. The database, project path and working directory come from
        // the working component when one is set, and otherwise from the project.
        VeBComponent wrkComp = vebProject.getWorkingComponent ();
        if (wrkComp == null)
        {
            ssObj.setSSDbPath (vebProject.getSsDBPath ());
            ssObj.setSSProjPath (vebProject.getSsProjPath ());
            ssObj.setSSWrkDir (vebProject.getPath ());
        }
        else
        {
            ssObj.setSSDbPath (wrkComp.getSSBase ());
            ssObj.setSSProjPath (wrkComp.getSSPath ());
            ssObj.setSSWrkDir (wrkComp.getDir ());
        }
    }

    /**
     * disconnect VeB from Source-Safe
     */
    private void onDisconnectVeBFromSS ()
    {
        if (CommonUtils.getActiveProject () != null)
        {
            if (disconnectFromSS (false) == true)
            {
                // The flag is set on the shared CmdTgt instance. The project is then reopened
                // synchronously on the UI thread so the views pick up the disconnected state.
                CmdTgt.disConnect = true;
                window.getShell ().getDisplay ().syncExec (new Runnable ()
                {
                    public void run ()
                    {
                        openProject (CommonUtils.getActiveProject ().getPath () + 
                                CommonUtils.getActiveProject ().getFileName ());
                    }
                });
            }
        }
    }

    /**
     * disconnect VeB from SS And disconnect file from SS
     */
    private void onDisconnectAllFromSS ()
    {
        if (CommonUtils.getActiveProject () != null)
        {
            // true also disconnects the files, unlike onDisconnectVeBFromSS, which passes false.
            if (disconnectFromSS (true) == true)
            {
                CmdTgt.disConnect = true;
                window.getShell ().getDisplay ().syncExec (new Runnable ()
                {
                    public void run ()
                    {
                        openProject (CommonUtils.getActiveProject ().getPath () + 
                                CommonUtils.getActiveProject ().getFileName ());
                    }
                });
            }
        }
    }

    /**
     * Method checks for missing files.
     * 
     */
    public void ssChkForMissingFiles ()
    {
        VeBProject vebProject = CommonUtils.getActiveProject ();
        // The collection is emptied before scanning, so results from an earlier run are not
        // reported again.
        vebProject.getMessingFiles ().clear ();
        VeBComponent vebComponent = null;
        Object selectedObject = CommonUtils.getSelectedObject (window);
        IViewPart moduleView =  window.getActivePage ().findView ("com.fennolio.veb.views.ModuleExplorerView");
        // The selection is used only while the module explorer is visible and no editor is active;
        // otherwise the whole project is scanned.
        if (CommonUtils.isEditorViewActive () == false && moduleView != null
                && window.getActivePage ().isPartVisible (moduleView))
        {
            if (selectedObject != null)
            {
                if (selectedObject instanceof VeBComponent)
                {
                    vebComponent = (VeBComponent) selectedObject;
                }
                else if (selectedObject instanceof VeBFile)
                {
                    vebComponent = CommonUtils.getSelectedFileComponent (selectedObject, window);
                }
                else if (selectedObject instanceof DSCFile)
                {
                    vebComponent = CommonUtils.getSelectedFileComponent (selectedObject, window);
                }
                else if (selectedObject instanceof DSCComponent)
                {
                    vebComponent = CommonUtils.getSelectedFileComponent (selectedObject, window);
                }
            }
        }
        if (vebComponent == null)
        {
            for (VeBComponent vebComp : vebProject.getComponents ())
            {

                File file = new File (CoreUtils.formatSlashInPath (vebComp.getFullPath ()));
                // Only valid components whose file exists on disk are scanned.
                if (vebComp.isValid () && file.exists ())
                {
                    vebComp.checkforMissingFiles (vebProject);
                }
            }
        }
        else
        {
            File file = new File (CoreUtils.formatSlashInPath (vebComponent.getFullPath ()));
            if (vebComponent.isValid () && file.exists ())
            {
                vebComponent.checkforMissingFiles (vebProject);

                // Direct subcomponents of the selected component are scanned as well, under the
                // same validity and existence test.
                for (VeBComponent vebComp : vebComponent.getSubComponents ())
                {
                    file = new File (CoreUtils.formatSlashInPath (vebComp.getFullPath ()));
                    if (vebComp.isValid () && file.exists ())
                    {
                        vebComp.checkforMissingFiles (vebProject);
                    }
                }
            }
        }

        LinkedHashMap<Object, Vector<Object>> missingFiles = CommonUtils.getActiveProject ().getMissingFiles ();
        if (missingFiles.size () > 0)
        {
            String pluginID = "com.fennolio.veb.ui";

            try
            {
                // The editor class is found by name in the com.fennolio.veb.ui bundle.
                // Platform.getBundle returns null when that bundle is absent, and the resulting
                // exception is logged rather than thrown, the same as any reflection failure.
                Bundle bundle = Platform.getBundle (pluginID);

                Class locatorClass = bundle.loadClass ("com.fennolio.veb.ui.actions.MissingFileEditor");
                Constructor[] constructors = locatorClass.getConstructors ();
                for (Constructor currentConstructor : constructors)
                {
                    for (Class paramClass : currentConstructor.getParameterTypes ())
                    {
                        // Every constructor taking an IWorkbenchWindow parameter is tried with the
                        // window as its only argument. A constructor with more parameters makes
                        // newInstance throw, and the catch below logs it and ends the loop.
                        if (paramClass.getName ().equals ("org.eclipse.ui.IWorkbenchWindow"))
                        {
                            Object locatorClassObject = currentConstructor.newInstance (window);
                            Class[] args = new Class[] {};
                            Method method = locatorClass.getMethod ("checkAndAddPage",args);
                            method.invoke (locatorClassObject);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                VeBCommonPluginActivator.getDefault ().logPluginError (e);
            }
        }
        else
        {
            VeBLogger.getInstance ().log ("\n" + "No missing files detected in the Project source tree.");
        }
    }

    /**
     * Runs the source-control action given by actionID on the selected item: 80 undo check-out, 70
     * check-in, 60 check-out, 40 add and 50 remove. When isSkipSelectedObject is true, selObj is
     * used in place of the current selection.
     */
    public boolean ssCommands (int actionID,boolean isSkipSelectedObject,Object selObj)
    {
        boolean status = false;
        int ssStatus = 0;
        int nodeType = 0;
        int changeFlag = 0;

        VeBFile file = null;
        Vector<AddToSSRec> filesList = null;
        VeBComponent selectedComp = null;
        VeBComponent workComp = null;
        String refName = "";
        Object selectedObj = "";
        boolean bCheckUI = false;
        Map<String,Vector<AddToSSRec>> mapCompVsFiles = null;

        SrcSafeObject ssObj = getSrcSafeObject ();
        String[] buttonNames = { "&Yes", "&No" };
        boolean isChangeWorkingPath = false;
        VeBComponent originalWorkComponent = null;


        VeBProject vebProject =  CommonUtils.getActiveProject ();
        if (vebProject != null)
        {
            originalWorkComponent =  CommonUtils.getActiveProject ().getWorkingComponent ();
            // get Selected Module Explorer / File Explorer Item
            if (isSkipSelectedObject==false)
            {
                selectedObj =  CommonUtils.getSelectedObject (window);
            }
            else
            {
                selectedObj = selObj;
            }

            // get Node Type
            nodeType = getNodeType (selectedObj);

            // Check for Corresponding Component
            if (actionID == 40)
            {
                filesList = getSSFiles (nodeType,selectedObj,false,false);
            }
            else
            {
                if (selectedObj instanceof VeBComponent)
                {
                    mapCompVsFiles = new HashMap<String,Vector<AddToSSRec>> ();
                    if (checkRefNameRecursive ((VeBComponent) selectedObj) == false)
                    {
                        return false;
                    }

                    getSSFilesRecursive ((VeBComponent) selectedObj,mapCompVsFiles);
                    ssObj.setComponentList (mapCompVsFiles);
                }
                else if (selectedObj instanceof ComponentGroup)
                {
                    mapCompVsFiles = collectFilesFromProject ();
                    ssObj.setComponentList (mapCompVsFiles);
                }
                else
                {
                    filesList = getSSFiles (nodeType,selectedObj,false,false);
                }
            }

            // With an editor active, the component is taken from the selected object itself rather
            // than from the component group logic below.
            if (CommonUtils.isEditorViewActive () == true && !(selectedObj instanceof VeBProject))
            {
                if (selectedObj instanceof VeBComponent)
                {
                    selectedComp = (VeBComponent) selectedObj;
                }
                else
                {
                    selectedComp = CommonUtils.getSelectedFileComponent (selectedObj,null);
                }
            }
            else
            {
                if (selectedObj instanceof ComponentGroup)
                {
                    if (vebProject.getWorkingComponent () == null
                            && vebProject.getFlavorComponents ().size () > 0)
                    {
                        // Only the first non-private component is considered; the loop always
                        // breaks after it, whether or not the user was asked.
                        for (VeBComponent comp : vebProject.getComponents ())
                        {
                            if (comp.getIsPrivate ())
                            {
                                continue;
                            }

                            selectedComp = comp;
                            if (vebProject.isUnderSrcControl ())
                            {
                                String message = "No component is selected. So you want to change working path to "
                                    + comp.getName () + " to proceed further?";

                                MessageDialog dialog = new MessageDialog (window.getShell (),
                                        "Visual eBIOS",null,message,0,
                                        buttonNames,0);

                                dialog.open ();
                                int action = 0;
                                action = dialog.getReturnCode ();
                                // 0 is the "Yes" button, 1 the "No" button
                                if (action == 0)
                                {
                                    changeWorkingPath (comp,false);
                                    isChangeWorkingPath = true;
                                }

                                // checkFlavor is static, so answering No turns off the
                                // flavor-component fallback below for every later call, not just
                                // this one. A return code other than 0 or 1 leaves both flags
                                // unchanged.
                                if (action == 1)
                                {
                                    checkFlavor = false;
                                }
                            }
                            break;
                        }

                        // When the user did not switch paths, the first flavor component is used.
                        // Status 1 on it ends the operation with a warning.
                        if (isChangeWorkingPath == false && checkFlavor)
                        {
                            selectedComp = (VeBComponent) vebProject.getFlavorComponents ().get (0);
                            if (selectedComp.getSSStatus () == 1)
                            {
                                MessageDialog.openWarning (null,"Visual eBios","Couldn\u2019t  complete the operation - Both the project and the components in the project are not connected with source control.");
                                return status;
                            }
                        }
                    }
                    else
                    {
                        selectedComp = vebProject.getWorkingComponent ();
                        if (selectedComp == null)
                        {
                            MessageDialog.openWarning (null,"Visual eBios","Couldn\u2019t  complete the operation - Both the project and the components in the project are not connected with source control.");
                            return status;
                        }
                    }
                }
                else
                {
                    selectedComp = getComponent (selectedObj);
                }
            }
            // get working Comp
            workComp = vebProject.getWorkingComponent ();

            // The source-control paths must be set before checkSSList and changePath below, which
            // read ssObj.getSSWrkDir ().
            if (workComp != null)
            {
                ssObj.setSSWrkDir (workComp.getDir ());
                ssObj.setSSDbPath (workComp.getSSBase ());
                ssObj.setSSProjPath (workComp.getSSPath ());
            }
            else
            {
                ssObj.setSSWrkDir (vebProject.getPath ());
                ssObj.setSSDbPath (vebProject.getSsDBPath ());
                ssObj.setSSProjPath (vebProject.getSsProjPath ());
            }

            // Check for Working Comp and Selected Comp and Correspoding Comp
            if (workComp != null && workComp != selectedComp)
            {
                String message = "Current Project path set to '" + workComp.getName ()
                + "' Library location." + "\nPlease do change working path for component '"
                + selectedComp.getName () + "' and proceed further.";
                MessageDialog.openWarning (window.getShell (),"Visual eBIOS",message);
                return status;
            }

            if (actionID != 40)
            {
                if (nodeType == 4)
                {
                    Iterator<Map.Entry<String,Vector<AddToSSRec>>> iterator = mapCompVsFiles.entrySet ()
                    .iterator ();
                    while (iterator.hasNext ())
                    {
                        Map.Entry<String,Vector<AddToSSRec>> entry = iterator.next ();
                        refName = entry.getKey ();
                        VeBComponent vebComp = vebProject.findComponent (refName);
                        checkSSList (entry.getValue (),actionID,vebComp,nodeType);
                        if (vebComp.getIsPrivate ())
                        {
                            // Files of a private component are moved to the current working
                            // directory; all other components keep their own directory.
                            changePath (entry.getValue (),ssObj.getSSWrkDir ());
                        }
                        else
                        {
                            changePath (entry.getValue (),vebComp.getDir ());
                        }
                    }
                    filesList = new Vector<AddToSSRec> ();
                }
                else
                {
                    if (selectedObj instanceof ComponentGroup)
                    {
                        filesList = new Vector<AddToSSRec> ();
                        if (workComp != null)
                        {
                            checkSSList (mapCompVsFiles.get (workComp.getRefName ()),actionID,selectedComp,
                                    nodeType);
                            changePath (mapCompVsFiles.get (workComp.getRefName ()),ssObj.getSSWrkDir ());
                        }
                    }
                    else
                    {
                        checkSSList (filesList,actionID,selectedComp,nodeType);
                        changePath (filesList,ssObj.getSSWrkDir ());
                    }
                }
            }
            // When a component map was built, only its size decides; otherwise the flat file list
            // must be non-empty.
            if ((mapCompVsFiles != null && mapCompVsFiles.size () <= 0)
                    || (mapCompVsFiles == null && filesList.size () <= 0))
            {
                return status;
            }
            // process actions
            switch (actionID)
            {
                case 80:
                    status = ssObj.undoCheckOutUI (filesList);
                    break;
                case 70:
                    // Check for SelComp
                    if (selectedComp != null)
                    {
                        refName = selectedComp.getRefName ();
                    }
                    status = ssObj.checkInUI (filesList,false,"",refName);
                    break;
                case 60:
                    status = ssObj.checkOutUI (filesList,false,false,"");
                    break;
                case 40:
                    boolean generatePatch = true;
                    ssStatus = vebProject.getSSStatus ();
                    // The project file is added only when the project status is 0 or 1, the target
                    // is not a component group and no working component is set. It is added only
                    // if it is not already in the list, and the private components follow it.
                    if ((ssStatus == 0 || ssStatus == 1)
                            && nodeType != 32
                            && workComp == null)
                    {
                        AddToSSRec addToSS = new AddToSSRec (vebProject.getFileName (),true,vebProject);
                        if (filesList.contains (addToSS) == false)
                        {
                            filesList.add (addToSS);
                        }
                        fillAllPrivateComp (filesList);
                    }
                    // bCheckUI is set only for project status 1 without a working component, and
                    // it is passed to checkAndOpen.
                    if (ssStatus == 1 && workComp == null)
                    {
                        bCheckUI = true;
                    }
                    checkSSList (filesList,40,selectedComp,nodeType);
                    changePath (filesList,ssObj.getSSWrkDir ());

                    if (nodeType == 4 && selectedComp != null
                            && selectedComp.isPrivateOrWorking () != true)
                    {
                        // changeFlag is a bit set handed to ssAddCommand. 0x01 means a component
                        // that is neither private nor working, 0x02 means a single file outside
                        // any private component, and 0x04 means the VeB file is to be saved. For
                        // example, a non-private component with saveVeB set gives 0x05.
                        changeFlag |= 0x01;
                    }
                    // Check for SelObject
                    if ((nodeType == 1 || nodeType == 2)
                            && vebProject
                            .isFileInPrivateComponent (filesList.firstElement ().getObject ()) == false)
                    {
                        changeFlag |= 0x02;
                        file = (VeBFile) selectedObj;
                    }

                    SSTempFile ssTmp = new SSTempFile ();
                    String projFolder = "";
                    String projPath = vebProject.getProjLocation ();
                    if (projPath.endsWith (File.separator))
                    {
                        projPath = projPath.substring (0,projPath.length () - 1);
                    }
                    // The trailing separator is stripped first so that lastIndexOf finds the one
                    // before the last folder name. For example "C:\work\proj\" becomes
                    // "C:\work\proj" and then "proj". With no separator at all, lastIndexOf gives
                    // -1 and the whole path is kept.
                    projFolder = projPath.substring (projPath.lastIndexOf (File.separator) + 1);
                    if (ssObj.checkAndOpen (ssTmp,projFolder,bCheckUI))
                    {
                        if (ssTmp.saveVeB == true)
                        {
                            changeFlag |= 0x04;
                        }
                        
                        if (nodeType == 4
                        		|| nodeType == 32)
                        {
                            // Patch generation is turned off when a whole component or a component
                            // group is added.
                            generatePatch = false;
                        }
                        status = ssAddCommand (ssObj,file,nodeType,selectedComp,changeFlag,filesList,
                                true,null,generatePatch);
                        ssObj.seteipNoProvided (false);
                        ssObj.closeDb (true);
                    }
                    break;
                case 50:
                    ssObj.removeFileUI (filesList);
                    break;
            }

            // For a component group, the working path is switched back to the component named by
            // workingComponent if it differs from the current one. Otherwise the temporary change
            // is undone, and the views are refreshed only when undoing reports false.
            if (selectedObj instanceof ComponentGroup)
            {
                VeBComponent currentWorking = vebProject.getWorkingComponent ();
                if (currentWorking != null && workingComponent != null
                        && !currentWorking.getRefName ().equalsIgnoreCase (workingComponent)
                        || (currentWorking == null && workingComponent != null))
                {
                    changeWorkingPath (vebProject.findComponent (workingComponent),false);
                }
                else
                {
                    if (!undoChangeWorkingPath (vebProject,false))
                    {
                        refreshViews ();
                    }
                }
            }
            else
            {
                updateExplorerTabs (filesList);
                refreshViews ();
            }

            // Call Revert Operation
            if (actionID == 60
                    && (nodeType == 4 || nodeType == 32))
            {
                RetargetAction revertAction = new RetargetAction ("revert",
                        WorkbenchMessages.Workbench_revert);
                revertAction.run ();
            }

            // The component map is cleared both here and in ssObj, so a later call does not see
            // files from this run.
            if (mapCompVsFiles != null)
            {
                mapCompVsFiles.clear ();
                mapCompVsFiles = null;
                ssObj.getComponentList ().clear ();
                ssObj.setComponentList (null);
            }

        }

        // This runs even without an active project. It restores the working component in effect
        // before the call when the current selection is a component group and that component's
        // status is not 0.
        Object selectObj = CommonUtils.getSelectedObject (window);

        if ((selectObj instanceof ComponentGroup && originalWorkComponent != null)
                && (originalWorkComponent.getSSStatus () != 0))
        {
            changeWorkingPath (originalWorkComponent,false);
        }

        return false;
    }
}
