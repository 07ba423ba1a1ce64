package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.ui.SSCompAskDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.osgi.framework.Bundle;

/**
 * Action that runs source-safe commands for the active project: pulling sub-components,
 * disconnecting from source safe and downloading missing files.
 */
public class SSCmdTarget extends Action implements IVeBWorkbenchAction {

   static IWorkbenchWindow window;
   private static SSCmdTarget CmdTgt = null;
   boolean status = false;

   public String projectLabel = null;

   private VeBProject tempVeBProject;
   private Vector<VeBComponent> dependencyList;

   /**
    * Deletes the file only when the temporary project has no file at tempPath and no other
    * component shares the file.
    */
   public void deleteVeBFile(final String fullPath, String tempPath) {
      VeBFile tempVebfile = this.tempVeBProject.findFileByPath(tempPath);
      if ((tempVebfile == null) && !CommonFileUtils.isFileShared(fullPath))
      {
         deleteFile(fullPath);
      }
   }

   /**
    * Same rule as deleteVeBFile, but looked up in the temporary project's DSC project. With no DSC
    * project, the lookup counts as not found.
    */
   public void deleteDSCFile(final String fullPath, String tempPath) {
      DSCFile tempDSCFile = null;
      if (this.tempVeBProject.getDSCProject() != null) {
         tempDSCFile = this.tempVeBProject.getDSCProject().findFileByPath(tempPath);
      }
      if ((tempDSCFile == null) && !CommonFileUtils.isFileShared(fullPath))
      {
         deleteFile(fullPath);
      }
   }

   /**
    * Loads every DSC component of the component that has a non-blank path and marks it dirty.
    * Source files are added to filesList only when isFillFiles is set.
    */
   private void loadDSCComponent(final VeBComponent vebComponent, final Vector<AddToSSRec> filesList,
         final boolean allFiles, boolean isFillFiles) {
      VeBProject vebProject = CommonUtils.getActiveProject();

      // The DSC components are loaded into this DSC project, so it must exist first.
      if (vebProject.getDSCProject() == null) {
         vebProject.createDSCProject();
      }

      for (DSCComponent updatedDSCComp : vebComponent.getDSCComponents()) {

         String infFileName = updatedDSCComp.getFullPath();
         if ((infFileName != null) && !infFileName.trim().isEmpty()) {
            updatedDSCComp.load(vebProject.getDSCProject(), infFileName);
            updatedDSCComp.setIsDirty(true);
            if (isFillFiles) {
               fillSrcFiles(updatedDSCComp, filesList, allFiles);
            }
         }
      }
   }

   private void copyDSCComponent(VeBComponent vebComponent, VeBComponent tempVeBComponent) {

      // Copies each DSC component file from the temporary component into the same relative folder
      // under vebComponent.
      for (DSCComponent updatedDSCComp : tempVeBComponent.getDSCComponents()) {
         String relPath =
               VeBComponent.getRelativePath(tempVeBComponent.getDir(), updatedDSCComp.getFullPath());

         // Cuts the file name off the relative path. For example, "inc\x.inf" becomes "inc" and a
         // bare "x.inf" becomes "".
         if (relPath.endsWith(updatedDSCComp.getFileName())) {
            if (relPath.contains(File.separator)) {
               relPath = relPath.substring(0, relPath.lastIndexOf(File.separator));
            } else {
               relPath = "";
            }
         }
         CommonFileUtils.copyFile(updatedDSCComp.getFullPath(), vebComponent.getDir() + relPath);
      }
   }

   /**
    * Recursively copies or fetches every sub-component named in refNameList into the active
    * project and attaches it to vebComponent. Unresolved names are logged and skipped.
    */
   public void addSubComponent(VeBProject tempProject, VeBComponent vebComponent,
         Vector<String> refNameList,
         String newLabel, SrcSafeObject ssGetobj, boolean isSrcControl) throws Exception {

      VeBProject vebProject = CommonUtils.getActiveProject();
      VeBComponent newComp = null;

      Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();

      String localPath = "";
      int flags = 65604;

      VeBComponent tempVeBComponent = tempProject.findComponent(vebComponent.getRefName());

      // Loops over a copy of the name list.
      Vector<String> subComponents = (Vector<String>) refNameList.clone();
      for (String newRefName : subComponents) {
         VeBComponent tempSubComponent = tempProject.findComponent(newRefName);

         if (tempSubComponent != null) {
            newComp = new VeBComponent();
            // Uses the sub-component's local root if it has one. Otherwise it uses its path
            // relative to the parent component in the temporary project.
            localPath = tempSubComponent.getLocalRoot();
            if ((localPath == null) || localPath.isEmpty()) {
               localPath = VeBComponent.getRelativePath(tempVeBComponent.getDir(),
                     tempSubComponent.getFullPath());
            }

            // The match ignores case. It keeps only the folder part, e.g. "sub\a.cif" becomes
            // "sub".
            if (localPath.toLowerCase().endsWith(tempSubComponent.getFileName().toLowerCase())) {
               if (localPath.contains(File.separator)) {
                  localPath = localPath.substring(0, localPath.lastIndexOf(File.separator));
               } else {
                  localPath = "";
               }
            }

            newComp.setDir(vebProject.getPath() + localPath);

            if (!CommonFileUtils.copyFile(tempSubComponent.getFullPath(), newComp.getDir()))//Copy the component file from the temp folder to the respective folder
            {
               VeBLogger.getInstance()
                     .log("\nCannot copy the file " + tempSubComponent.getFullPath());
            }
            copyDSCComponent(newComp, tempSubComponent);
            newComp.setFullPath(newComp.getDir() + File.separator + tempSubComponent.getFileName());
            newComp.setIsSubComponent(true);
            newComp.load(newComp.getFullPath(), tempSubComponent.getSSFullPath(), vebProject,
                  true);
            newComp.setIsPrivate(false);

            if (!isSrcControl) {
               fillFiles(tempSubComponent, filesList, true);
               loadDSCComponent(newComp, filesList, true, isSrcControl);

               for (DSCComponent updatedDSCComp : tempSubComponent.getDSCComponents()) {
                  fillSrcFiles(updatedDSCComp, filesList, true);
               }

               copyComponent(newComp, filesList);
               newComp.setSSFullPath("file://" + tempSubComponent.getFullPath());
            } else {
               // With source control, the file list is built from the new component and fetched
               // into its working folder.
               fillFiles(newComp, filesList, true);
               loadDSCComponent(newComp, filesList, true, isSrcControl);

               if (ssGetobj != null) {
                  ssGetobj.setSSDbPath(newComp.getSSBase());
                  ssGetobj.setSSProjPath(newComp.getSSPath());
                  ssGetobj.setSSWrkDir(newComp.getDir());
                  changePath(filesList, ssGetobj.getSSWrkDir());
                  if (ssGetobj.openUI(false)) {
                     // In this mode files are fetched one by one, and status keeps only the result
                     // of the last file.
                     if (SSSession.roboVeb) {
                        for (AddToSSRec addToSS : filesList) {
                           status = ssGetobj.internalGetFile(addToSS.getName(), newLabel, flags,
                                 true, null);
                        }
                     } else {
                        ssGetobj.getFileNoUI(filesList, newLabel, vebComponent.getSSLabel(),
                              flags, null);
                     }
                     ssGetobj.closeDb(true);
                  }
               }
            }

            // The list is reused for the next sub-component, so files must not carry over.
            filesList.removeAllElements();
            vebComponent.addSubComponent(newComp);

            // Check for duplicate component and if not add to dependency list
            if (dependencyList != null) {
               // contains() uses equals, so a component already in the list is not added twice.
               if (!dependencyList.contains(newComp))
                  dependencyList.add(newComp);
            }
            // Goes depth first into the new component's own sub-components.
            if ((newComp.getSubComponentNames() != null)
                  && (newComp.getSubComponentNames().size() > 0)) {
               addSubComponent(tempProject, newComp, newComp.getSubComponentNames(), newLabel,
                     ssGetobj, isSrcControl);
            }

         } else {
            VeBLogger.getInstance()
                  .log("\nError: Unresolved reference in Component " + vebComponent.getName()
                        + ". See ref " + newRefName + " in section [parts].\n");
         }

      }
   }

   /**
    * Asks for a new .veb file and saves the project there with all source-safe settings cleared.
    * Returns false on cancel or on a path that starts with '.'.
    */
   boolean disconnectFromSS(boolean disAll) {
      String srcRootPath = "";
      VeBProject vebProject = CommonUtils.getActiveProject();
      String filePath = null;
      // 8192 is SWT.SAVE, which makes this a save dialog.
      FileDialog fileDialog = new FileDialog(window.getShell(), 8192);
      fileDialog.setText("Save As");
      fileDialog.setFilterExtensions(new String[] {"*.veb"});
      fileDialog.setFilterPath(vebProject.getPath());
      filePath = fileDialog.open();
      if (filePath != null) {
         vebProject.setDirty(true);
         // The old project location and name are kept on the shared instance before the project is
         // moved.
         CmdTgt.backupProjectPath = vebProject.getProjectFileLocation();
         if (CmdTgt.backupProjectPath == null || CmdTgt.backupProjectPath.trim().length() == 0) {
            CmdTgt.backupProjectPath = vebProject.getProjLocation();
         }
         CmdTgt.backupProjectName = vebProject.getName();
         // Saves once with the current settings before they are rewritten.
         vebProject.save();
         VeBComponent vebCmp = vebProject.getMainCIF();
         String projPath = null;
         srcRootPath = filePath;
         if (!srcRootPath.isEmpty()) {
            if (srcRootPath.charAt(0) == '.') {
               return false;
            }
            if (srcRootPath.indexOf(File.separator) != -1) {
               // projPath keeps the trailing separator, and the file name is whatever follows it.
               projPath = srcRootPath.substring(0, srcRootPath.lastIndexOf(File.separator) + 1);
            }
         }
         vebProject.setFileName(srcRootPath.replace(projPath, ""));
         // disAll makes every component private. Otherwise only the main component is marked
         // changed.
         if (disAll) {
            vebProject.makeAllPrivate();
         } else {
            vebCmp.setChanged(true);
         }
         vebProject.setPath(projPath);
         vebProject.setProjLocation(projPath);
         vebProject.setSsDBPath("");
         vebProject.setSsProjPath("");
         vebProject.setSsLabel("");
         vebProject.setSourceControl("");
         vebProject.setDirty(true);
         vebProject.setEclipseProject(null);
         vebProject.save();
         return true;
      }
      return false;
   }

   /**
    * Opens a project file by loading the UI bundle's OpenProjectAction through reflection. It is
    * built from a constructor that takes an IWorkbenchWindow, then onFileSelected is called.
    */
   public void openProject(String prjFileName) {

      String pluginID = "com.fennolio.veb.ui";
      Bundle bundle = Platform.getBundle(pluginID);
      Class locatorClass = null;
      try {
         locatorClass = bundle.loadClass("com.fennolio.veb.ui.actions.OpenProjectAction");
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      }

      for (Constructor c : locatorClass.getConstructors()) {
         for (Class<?> p : c.getParameterTypes()) {
            if (p.getName().equals("org.eclipse.ui.IWorkbenchWindow"))
               try {
                  Object locatorClassObject = c.newInstance(window);

                  Method method = locatorClass.getMethod("onFileSelected", String.class);
                  method.invoke(locatorClassObject, prjFileName);

               } catch (Exception ex) {
                  VeBLogger.getInstance().log("Error: " + ex.getMessage());
               }
         }
      }

   }

   /**
    * Walks the missing-files table. Component rows set the database, path, working folder and
    * label used by the file rows that follow them. Each run of file rows is downloaded in one
    * batch.
    */
   public void downloadAll(Table table) {
      LinkedHashMap<Object, Vector<Object>> hashTable =
            CommonUtils.getActiveProject().getMissingFiles();

      SrcSafeObject ssObj = new SrcSafeObject();

      // The new object reuses the shared object's project path and credentials.
      ssObj.setSSProjPath(SrcSafeObject.getInstance().getSSProjPath());
      ssObj = setSrcSafeObject(ssObj);
      ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
      ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());

      String sLabel = null;
      String projLabel = null;
      boolean bGotPrivateLabel = false;
      boolean isUserCancelled = false;

      for (int index = 0; index < table.getItemCount(); index++) {

         TableItem tableItem = table.getItem(index);
         VeBComponent vebComponent = null;
         Object missingFile = null;

         if (tableItem.getData("COMPONENT") instanceof VeBComponent)
            vebComponent = (VeBComponent) tableItem.getData("COMPONENT");
         else
            vebComponent = ((DSCComponent) tableItem.getData("COMPONENT")).getVeBComponent();

         missingFile = tableItem.getData("file");
         // A file row starts a batch that runs until the next row without file data.
         if ((vebComponent == null) || (missingFile != null)) {

            if (ssObj.openUI(false)) {

               VeBLogger.getInstance().log(
                     "\nDownloading files in " + vebComponent.getName() + " component\n");
               int j = index;
               Vector<Object> parentList = new Vector<Object>();
               Vector<Object> missingFileList = new Vector<Object>();
               for (; j < table.getItemCount(); j++) {
                  TableItem item = table.getItem(j);
                  missingFile = item.getData("file");
                  if (missingFile == null)
                     break;
                  if (item.getChecked()) {
                     parentList.add(item.getData("COMPONENT"));
                     missingFileList.add(missingFile);
                  } else {
                     // Unchecked rows get "Skip" placeholders. This keeps list positions equal to
                     // row offsets from index, so downloadedIndex can map back to table rows.
                     parentList.add("Skip");
                     missingFileList.add("Skip");
                  }

               }

               Vector<Object> downloadedIndex = new Vector<Object>();
               try {
                  SrcSafeObject.downloadAll = true;
                  performDownload(parentList, missingFileList, vebComponent.getDir(), sLabel,
                        ssObj, downloadedIndex);
                  SrcSafeObject.downloadAll = false;
                  CommonUtils.copyToOriginalFolder(CommonUtils.getActiveProject(), false, null,
                        false, missingFileList, true);
               } catch (InterruptedException e) {
                  VeBCorePluginActivator.getDefault().logPluginError(e);
                  isUserCancelled = true;
               } finally {
                  ssObj.closeDb(true);
                  // index is moved back to match the rows removed from the table.
                  index = updateMissingFileTable(index, j, downloadedIndex, table);
                  table.setRedraw(true);
                  table.redraw();
                  table.update();
                  if (isUserCancelled)
                     break;
               }
            } else {
               // If the database cannot be opened, the batch is skipped. The decrement offsets the
               // loop's increment, so the next pass lands on the first non-file row.
               for (; index < table.getItemCount(); index++) {
                  TableItem item = table.getItem(index);
                  missingFile = item.getData("file");
                  if (missingFile == null)
                     break;
               }
               index--;
            }
         } else {
            // Private components share one label, asked for once. If the user declines, the whole
            // walk stops.
            if (vebComponent.getIsPrivate()) {
               if (!bGotPrivateLabel) {
                  if (!getLabel())
                     break;

                  projLabel = projectLabel;
                  bGotPrivateLabel = true;
               }
               sLabel = projLabel;
            } else {
               sLabel = vebComponent.getSSLabel();

            }
            ssObj.setSSDbPath(vebComponent.getSSBase());
            ssObj.setSSProjPath(vebComponent.getSSPath());
            ssObj.setSSWrkDir(vebComponent.getDir());
         }
      }

      if (!hashTable.isEmpty()) {
         final String message = "\nMissing files detected in the Project Source Tree";
         MessageDialog.openWarning(table.getShell(), "Visual eBIOS", message);
         VeBLogger.getInstance().log(message);
      }
      refreshViews();
   }

   /**
    * Removes downloaded rows and returns the index to resume from, before the caller's increment.
    * If every row in the batch was downloaded, the component row above is removed too. For
    * example, component 3, file index 6 and 3 files remove rows 2 to 5 and return 1, so the next
    * row checked is the old row 6.
    */
   private int updateMissingFileTable(int componentIndex, int fileIndex,
         Vector<Object> downloadedIndex, Table table) {

      int fileCount = downloadedIndex.size();
      if ((fileIndex - componentIndex) == fileCount) {
         table.remove(componentIndex - 1, fileIndex - 1);
         return (fileIndex - fileCount - 2);
      } else {
         int i = 0;
         int[] indexArray = new int[fileCount];
         for (Object file : downloadedIndex) {
            indexArray[i++] = (((Integer) file).intValue() + componentIndex);
         }
         table.remove(indexArray);

      }
      // With component 3, file index 6 and 1 file downloaded, one row is removed and 4 is
      // returned, so the next row checked is again the old row 6.
      return (fileIndex - fileCount - 1);
   }

   /**
    * Runs the downloads in a cancellable background thread. downloadedIndex gets the list
    * positions that succeeded. A cancel is rethrown and any other failure is only logged.
    */
   private void performDownload(final Vector<Object> parentComponentList,
         final Vector<Object> missingFileList, final String componentPath, final String label,
         final SrcSafeObject ssObj, final Vector<Object> downloadedIndex)
         throws InterruptedException {
      IRunnableWithProgress op = new IRunnableWithProgress() {

         @Override
         public void run(IProgressMonitor monitor)
               throws InvocationTargetException, InterruptedException {
            monitor.beginTask("Downloading Missing Files...", IProgressMonitor.UNKNOWN);

            int index = 0;
            for (Object missingFile : missingFileList) {
               if (monitor.isCanceled())
                  throw new InterruptedException();
               Object parentComponent = parentComponentList.get(index);
               // A String parent marks a "Skip" entry.
               if (parentComponent != null && !(parentComponent instanceof String)) {
                  String fullPath = "";
                  if (missingFile instanceof VeBFile)
                     fullPath = ((VeBFile) missingFile).getFullPath();
                  else if (missingFile instanceof DSCFile)
                     fullPath = ((DSCFile) missingFile).getFullPath();
                  else if (missingFile instanceof DSCComponent) {
                     fullPath = ((DSCComponent) missingFile).getFullPath();
                  }
                  String relativePath =
                        VeBComponent.getRelativePath(componentPath, fullPath);
                  monitor.setTaskName("Downloading File - " + relativePath);
                  if (getMissingFiles(ssObj, parentComponent, relativePath, missingFile, label))
                     downloadedIndex.add(index);
               }

               index++;
            }
         }
      };

      try {
         ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(window.getShell());
         monitorDialog.run(true, true, op);
      } catch (InterruptedException e) {
         VeBLogger.getInstance().log("\n----- User cancel the operation ----- ");
         throw e;
      } catch (Exception e) {
         VeBLogger.getInstance().log(e.getMessage());
      }
   }

   /**
    * Fetches one missing file. For a DSC component, it also loads the component and fetches its
    * source files, binary files and type 3 and 4 file groups. A successful file is removed from
    * the project's missing-file map.
    */
   private boolean getMissingFiles(SrcSafeObject ssObj, Object component, String fileName,
         Object missingFile, String label) {
      VeBComponent vebComponent = null;

      if (component instanceof VeBComponent)
         vebComponent = (VeBComponent) component;

      status = promptAskDialog(missingFile, fileName, ssObj);
      if (status) {
         // The label is used as a version only when it is non-empty.
         status =
               ssObj.getFileByVersion(fileName, label, null, !(label == null || label.isEmpty()));
         if (status) {
            // This branch needs component to be a VeBComponent. The nested calls pass a
            // DSCComponent, but with DSCFile entries, so they never reach it.
            if (missingFile instanceof DSCComponent) {
               DSCComponent dscComponent = (DSCComponent) missingFile;
               vebComponent.addDSCComponent(dscComponent);
               dscComponent.load(CommonUtils.getActiveProject().getDSCProject(),
                     dscComponent.getFullPath());
               dscComponent.setIsDirty(true);
               for (DSCFile dscFile : (Vector<DSCFile>) dscComponent.getSourceFiles().clone()) {
                  getMissingFiles(ssObj, dscComponent, VeBComponent
                        .getRelativePath(vebComponent.getDir(), dscFile.getFullPath()), dscFile,
                        label);
               }
               for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
                  getMissingFiles(ssObj, dscComponent, VeBComponent
                        .getRelativePath(vebComponent.getDir(), dscFile.getFullPath()), dscFile,
                        label);
               }
               for (FileGroup fileGroup : dscComponent.getFileGroups()) {
                  // Only file groups of type 3 and 4 hold files to download
                  if ((fileGroup.getType() != 3)
                        && (fileGroup.getType() != 4)) {
                     continue;
                  }
                  for (Object object : fileGroup.getObjects()) {
                     DSCFile dscFile = (DSCFile) object;
                     getMissingFiles(ssObj, dscComponent, VeBComponent
                           .getRelativePath(vebComponent.getDir(), dscFile.getFullPath()), dscFile,
                           label);
                  }
               }
            }
            VeBProject vebProject = CommonUtils.getActiveProject();
            vebProject.removeMissingFiles(component, missingFile);
         }
      }
      return status;
   }

   /**
    * Returns true when the normal download should go ahead. Only private files are asked about.
    * Every other file always downloads.
    */
   private boolean promptAskDialog(Object missingFile, String fileName, SrcSafeObject ssObj) {
      final SSCompAskDialog askDlg = new SSCompAskDialog(null);

      if ((missingFile != null)
            && ((missingFile instanceof VeBFile) || (missingFile instanceof DSCFile))
            && (((missingFile instanceof VeBFile) ? ((VeBFile) missingFile).getIsPrivate()
                  : ((DSCFile) missingFile).getIsPrivate()))) {
         if (missingFile instanceof VeBFile) {
            askDlg.setFileName(((VeBFile) missingFile).getFullPath());
         }

         if (missingFile instanceof DSCFile) {
            askDlg.setFileName(((DSCFile) missingFile).getFullPath());
         }

         // After "apply to all", the flag chosen earlier is reused without showing the dialog
         // again.
         if (!askDlg.getIsApplyToAll()) {
            // The download runs off the UI thread, so the dialog is opened on the display thread.
            Display.getDefault().syncExec(new Runnable() {
               @Override
               public void run() {
                  askDlg.open();
               }
            });
            // Return code 1 is JFace Window.CANCEL, which skips the file.
            if (askDlg.getReturnCode() == 1) {
               return false;
            }
         }

         switch (askDlg.getFlag()) {
            // Skip the file
            case 192: {
               return false;
            }

            // Merge the source-safe version into the local file
            case 256: {
               String tmpFile = SrcSafeUtils.createTempDir();
               if (!tmpFile.endsWith(File.separator)) {
                  tmpFile = tmpFile + File.separator;
               }

               tmpFile = tmpFile + "NewSSFile.tmp";
               // Removes any temp file left from an earlier merge before fetching into it.
               ssObj.doFileRemove(tmpFile);
               if (ssObj.internalGetFile(
                     fileName, null, 0, true, tmpFile)) {
                  File file = new File(tmpFile);
                  // The fetched copy may be read-only, so it is made writable before the merge.
                  if (file.exists() && !file.canWrite()) {
                     file.setWritable(true);
                  }
                  SrcSafeUtils.mergeFile(fileName, null, tmpFile,
                        ssObj.getSSWrkDir());
               }
               // The merge has already updated the local file, so the normal download must not
               // overwrite it.
               return false;
            }

            default:
               break;
         }
      }
      return true;
   }
}
