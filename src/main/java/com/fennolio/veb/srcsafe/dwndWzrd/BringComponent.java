/*
 * Downloads library components from source control into a VeB project in three passes. First it
 * fetches each component's CIF file and its DSC component files into the project; this pass is
 * skipped when skipLoad is set. Then it reloads the components from those files and registers
 * them, and finally it copies every file each loaded component lists. Progress, cancellation and
 * the file counters run through the static progressMonitor, which the caller sets beforehand, and
 * through GetFile's static counters. Failed copies go through showConfirmOverwriteDialog, and
 * getInstance hands out one shared instance.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.LibSrcRec;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class BringComponent {

	/**
	 * Shared by every showConfirmOverwriteDialog call, so an ignore-all or override-all choice
	 * carries over to later files.
	 */
	RecoverySupport recoSup = new RecoverySupport();
	/**
	 * 
	 * @param vebProject
	 * @param libSrcList
	 * @param options
	 * @param projectDownload 
	 * @param skipLoad
	 * @param isDwndWizard
	 * @return true in case of failure
	 * @throws InterruptedException
	 */
	public boolean bringAllComponents(VeBProject vebProject, Vector<LibSrcRec> libSrcList, int options,
			boolean projectDownload, boolean skipLoad, boolean isDwndWizard )  throws InterruptedException {

		// Returns true on failure. The helpers each get their own copy of this flag by value, so
		// their fail fields are checked separately below.
		boolean fail = false;
		// Count File Components to copy
		int filesCount = libSrcList.size();
		// filesCount is the number of records plus their DSC components. For example, two records
		// with 0 and 3 DSC components give 2+3 = 5, and that becomes the n of 5 total in the
		// download task names.
		for (LibSrcRec rec : libSrcList) {
			if (rec.vebComponent.getDSCComponents().size() > 0){
				filesCount+=rec.vebComponent.getDSCComponents().size();
			}
		}

		fileCounter = 0;

		getCifFiles getFiles = new getCifFiles(vebProject, fail);
		if (filesCount > 0) {
			cifAndInfcount=filesCount;
			/**
			 * Download CIF and INF files into the archive's dir with the target 
			 * name and location.
			 */

			if(!skipLoad){
				for (LibSrcRec libSrcRec : libSrcList) {
				
					// Stops the CIF pass at the first record whose download failed or was aborted.
					if (getFiles.fail)
						return true;

					getFiles.getCIFandINFFile( libSrcRec ,isDwndWizard);
				}
				if (getFiles.fail)
					return true;
				/**
				 * Now, when all the CIF and INF files are downloaded, load them.
				 * Prepare for the file-by-file load by listing the actual components.
				 */
			}
			Vector<ComponentGetRec> newComponents = new Vector<ComponentGetRec>();

			// Every record is handed over, but once one load fails, loadCIFFiles returns at once
			// for the rest.
			LoadCifFiles loadFiles = new LoadCifFiles(vebProject, newComponents, fail);

			for(LibSrcRec libSrcRec : libSrcList) {
				loadFiles.loadCIFFiles(libSrcRec,skipLoad,isDwndWizard);
			}
			if (loadFiles.fail)
				return true;

			// Count File Components to copy

			int tot_filesCount = 0;
			// Totals the files of the loaded components, as counted by
			// CommonFileUtils.getFilesCount, to size the progress task and GetFile's counters.
			int count = 0;
			for (ComponentGetRec compGetRec : loadFiles.newComponents) {
				VeBComponent newComp = compGetRec.newComp;
				if(newComp != null){
					count = CommonFileUtils.getFilesCount(newComp); 
					if(count>0){
						tot_filesCount = tot_filesCount + count; 
					}
				}

			}

			if (tot_filesCount > 0) {

				// GetFile's counters are static, so they are reset for each run before any file is
				// copied.
				GetFile.fileCount = 0;
				GetFile.totalFileCount = tot_filesCount;
				GetFile.progressMonitor = progressMonitor;
				if(projectDownload) {
					if(progressMonitor!=null){
						progressMonitor.beginTask("Project download in progress", tot_filesCount);
					}
				}

				// File copies use a fresh RecoverySupport, separate from the recoSup used in the
				// CIF pass.
				RecoverySupport recoverySupport = new RecoverySupport();

				for (ComponentGetRec compGetRec : newComponents) {
					// After the first failure, bringFilesOfComponent returns true at once, so the
					// remaining components are skipped and fail stays true.
					fail = bringFilesOfComponent(compGetRec, vebProject, fail, options ,projectDownload, recoverySupport);
				}
			}
		}
		return fail;
	}

	/**
	 * This is a component-by-file action. Copies every file of the component to the project. 
	 * @param compGetRec
	 * @param vebProject
	 * @param fail
	 * @param options
	 * @param projectDownload
	 * @param recoverySupport 
	 * @return true in case of failure
	 */
	private boolean bringFilesOfComponent(ComponentGetRec compGetRec,
			VeBProject vebProject, boolean fail, int options, boolean projectDownload, 
			RecoverySupport recoverySupport) throws InterruptedException {
		if (fail)
			return true;

		VeBComponent vebComp = compGetRec.newComp;
		FileAccObject acc = compGetRec.accObject;

		String src = acc.getName();
		String dst = VeBComponent.getPath(vebComp.getFullPath());


		VeBLogger.getInstance().log(
				"\nExtracting component \t" + vebComp.getCategory() +
				"\n\t\t\tSource:\t"+ src +
				"\n\t\t\tDestination:\t"+ dst +
				"\nFile Copying...");

		GetFile getProc = new GetFile(vebProject, vebComp, acc, fail, options, projectDownload);

		getProc.setRecoSup(recoverySupport); 

		// getFilesInComponent returns true on success, so its result is negated into a failure
		// flag.
		fail = ! getFilesInComponent(getProc, vebComp);

		return fail;

	}

	/**
	 * Returns false at the first file GetFile cannot fetch, true otherwise; a null component
	 * counts as success with nothing copied.
	 */
	public boolean getFilesInComponent(GetFile getProc, VeBComponent vebComp) throws InterruptedException {

		if (vebComp == null)
			return true;

		Vector<VeBFile> vebFiles = vebComp.getFiles();
		for (VeBFile vebFile : vebFiles) {
			if (!getProc.getFile(vebFile.getFullPath(), vebFile.getFileName())) {
				return false;
			}
			setWork();
		}

		//Retriving all the DSCFiles in all the DSC Components; macro files are not fetched
		for(DSCComponent dscComponent : vebComp.getDSCComponents()){
			// Walks a clone of the source-file list, so the loop sees the list as it was before
			// any getFile call. Files with a non-blank macro path are not fetched, but they still
			// advance progress.
			for(DSCFile dscFile :(Vector<DSCFile>)dscComponent.getSourceFiles().clone()){
				if((dscFile.getMacroFilePath()==null || dscFile.getMacroFilePath().trim().length()==0)
						&& !getProc.getFile(dscFile.getFullPath(), dscFile.getFileName())){
					return false;
				}
				setWork();
			}
			for(DSCFile dscFile :dscComponent.getBinaryFiles()){
				if((dscFile.getMacroFilePath()==null || dscFile.getMacroFilePath().trim().length()==0)
						&& !getProc.getFile(dscFile.getFullPath(), dscFile.getFileName())){
					return false;
				}
				setWork();
			}
			for(FileGroup fileGroup : dscComponent.getFileGroups()){
				// Only file groups of type 3 or 4 are copied, and each non-empty group adds one
				// more unit of progress after its files.
				if(fileGroup.getType()==3 || fileGroup.getType()==4){
					if(fileGroup.getObjects().size()>0){
						for(Object obj: fileGroup.getObjects()){
							DSCFile dscFile=(DSCFile) obj;
							if((dscFile.getMacroFilePath()==null || dscFile.getMacroFilePath().trim().length()==0)
									&& !getProc.getFile(dscFile.getFullPath(), dscFile.getFileName())){
								return false;
							}
							setWork();
						}
						setWork();
					}
				}
			}
		}


		return true;
	}

	/**
	 * Does nothing when no monitor is set.
	 */
	private void setWork()
	{
		if (progressMonitor != null)
		{
			progressMonitor.worked(1);
		}
	}

	class LoadCifFiles {

		VeBProject vebProject;
		Vector<ComponentGetRec> newComponents;
		boolean fail;

		LoadCifFiles(VeBProject vebProject, 
				Vector<ComponentGetRec> newComponents, boolean fail) {
			this.vebProject = vebProject;
			this.newComponents = newComponents;
			this.fail = fail;
		}

		/**
		 * With skipLoad off, the component's file and DSC lists are cleared and reloaded from its
		 * CIF file. Either way, the component is then added to the project and queued for the copy
		 * pass.
		 */
		public void loadCIFFiles(LibSrcRec libSrcRec,boolean skipLoad , boolean projectDownload) {

			if (fail) {
				return;
			}
			VeBComponent newComp = libSrcRec.vebComponent;

			// Null or invalid components are skipped without setting fail.
			if(newComp!=null && newComp.isValid())
			{
				try{

					if(!skipLoad){
						newComp.getFiles().removeAllElements();
						newComp.getDSCComponents().removeAllElements();
						VeBProject pro = null;
						// This local shadows the field only inside this block, so addComponent
						// below uses the project given at construction.
						VeBProject vebProject = CommonUtils.getActiveProject();
						/**
						 * If project downloading, getActiveProject returnes the 
						 * project which is being downloaded. If a specific 
						 * component is downloaded, then active project will be 
						 * null, thus we need a separate instance of the active 
						 * project to store the components as MODULES.
						 */
						if(projectDownload || vebProject == null){
							pro = this.vebProject;
						} else{
							pro = vebProject;
						}
						newComp.load(newComp.getFullPath(), newComp.getSSFullPath(), pro , skipLoad);
					}

					java.lang.String tmp = null;
					vebProject.addComponent(newComp);
					ComponentGetRec compGetRec;
					compGetRec = new ComponentGetRec(null, newComp, libSrcRec.accObject);
					newComponents.add(compGetRec);
					VeBProject.parseSSAttr(libSrcRec.accObject.getParams(tmp), newComp);
				} catch(Exception e){
					VeBCorePluginActivator.getDefault().logPluginError(e);
					fail = true;
				}
			}
		}
	}



	public class ComponentGetRec {
		ComponentGetRec(
				VeBComponent libComp, VeBComponent newComp,
				FileAccObject accObject) {
			this.libComp = libComp;
			this.newComp = newComp;
			this.accObject = accObject;
		}

		VeBComponent libComp;
		VeBComponent newComp;
		FileAccObject accObject;

	}



	class getCifFiles {
		VeBProject vebProj;
		boolean fail;

		public getCifFiles(VeBProject vebProject, boolean fail) {
			this.vebProj = vebProject;
			this.fail = fail;
		}

		/**
		 * The CIF file is fetched first. Its DSC component files follow only if it succeeded, and
		 * that loop stops at the first DSC file that fails.
		 */
		public void getCIFandINFFile(LibSrcRec libSrcRec , boolean isDwndWizard) throws InterruptedException {

			// Save directly in the target project directory

			String localPath = libSrcRec.newCIFName;
			// In the download wizard, the CIF's directory comes from newCIFName with the file name
			// cut off, so lib, separator, a.cif gives lib and a bare name gives "". Otherwise the
			// component's local root is used.
			if(isDwndWizard && localPath!=null && localPath.trim().length()>0) {
				localPath = CoreUtils.formatSlashInPath(localPath);
				if(localPath.lastIndexOf(File.separator) != -1) {
					localPath = localPath.substring(0,  localPath.lastIndexOf(File.separator));
				} else {
					localPath="";
				}
			} else {
				if((libSrcRec.vebComponent.getLocalRoot()!=null) && !libSrcRec.vebComponent.getLocalRoot().isEmpty()) {
					localPath = libSrcRec.vebComponent.getLocalRoot();
				} else{
					localPath = "";
				}
			}


			if (getFile(libSrcRec, localPath, libSrcRec.vebComponent.getFileName(),null, isDwndWizard)) {
				for(DSCComponent dscComponent : libSrcRec.vebComponent.getDSCComponents()){
					if (getFile(libSrcRec, dscComponent.getLocalRoot(), dscComponent.getFileName(),dscComponent, isDwndWizard)==false){
						return;
					}
				}
			}
		}


		/**
		 * Returns false when fail is already set or when the overwrite recovery ends aborted, true
		 * otherwise.
		 */
		public boolean getFile(LibSrcRec libSrcRec, String localRoot, String fileName,DSCComponent dscComponent, boolean isDwndWizard)
		throws InterruptedException {

			// Get & Save directly in the target project directory

			if (fail) {
				return false;
			}

			String pathComplete = SrcSafeObject.mergePaths(vebProj.getProjLocation(), localRoot+File.separator+fileName);

			pathComplete = CoreUtils.formatSlashInPath(pathComplete);
			VeBLogger.getInstance().log("Get " + pathComplete + "\n");

			String tempRoot = libSrcRec.accObject.getRoot();

			// For a DSC component, the temp source path gets the DSC local root relative to the
			// CIF's root. For example, CIF root src and DSC root src, separator, lib give relPath
			// lib, so same-named files in different local paths stay apart.
			if(dscComponent!=null){
				if(!tempRoot.endsWith(File.separator)){
					tempRoot=tempRoot+File.separator;
				}

				String cifLocalRoot = libSrcRec.vebComponent.getLocalRoot();
				if(isDwndWizard && libSrcRec.vebComponent.getLocalPath()!=null && !libSrcRec.vebComponent.getLocalPath().trim().isEmpty()) {
					cifLocalRoot = libSrcRec.vebComponent.getLocalPath();
					if(cifLocalRoot.toLowerCase().endsWith(".cif")) {
						if(cifLocalRoot.lastIndexOf(File.separator) != -1) {
							cifLocalRoot = cifLocalRoot.substring(0, cifLocalRoot.lastIndexOf(File.separator));
						} else {
							cifLocalRoot="";
						}
					}
				}
				String relPath =cifLocalRoot != null && dscComponent.getLocalRoot().startsWith(cifLocalRoot) ? dscComponent.getLocalRoot().substring(cifLocalRoot.length()) : dscComponent.getLocalRoot();

				if(relPath.startsWith(File.separator)){
					relPath=relPath.substring(1);
				}
				tempRoot=tempRoot+relPath;
				fileName = relPath + fileName;
			}
			//Modifying the above tempRoot with the local path of build so that same name files in different local path can be defferntiated.
			String tempSrcLocation = libSrcRec.accObject.getTempPath(tempRoot+File.separator+fileName);
			//adding the source and destination for including it in DSC file
			if(SSCmdTarget.logForFileCase==null){
				SSCmdTarget.logForFileCase = new HashMap<String, String>();
			}
			if(SSCmdTarget.logForFileCase.containsKey(tempSrcLocation)){
				String value =SSCmdTarget.logForFileCase.get(tempSrcLocation);
				SSCmdTarget.logForFileCase.remove(tempSrcLocation);
				SSCmdTarget.logForFileCase.put(pathComplete, value);
			} 
			String dstFolder = pathComplete.substring(0, pathComplete.lastIndexOf(File.separator));
			dstFolder = dstFolder + File.separator;



			// Cancelling the monitor throws InterruptedException, which leaves bringAllComponents
			// through its throws clause.
			if (progressMonitor != null) {
				if (progressMonitor.isCanceled()) {
					throw new InterruptedException();
				}
				// fileCounter runs across all calls in a run and is reset only in
				// bringAllComponents.
				progressMonitor.setTaskName("Downloading File " + ++fileCounter
						+ " of "
						+ BringComponent.this.cifAndInfcount);	
				progressMonitor.subTask("File:\t" + fileName);
			}

			String fullPath = dstFolder + fileName.substring(fileName.lastIndexOf(File.separator)+1);
			// Outside robo mode, when the overwrite-confirm preference is on, a private
			// destination is not copied over directly but goes to the recovery dialog. Any copy
			// that fails goes there too.
			if(!SSSession.roboVeb &&SrcSafeUtils.getBooleanPreference("ToolsOptionsEditorConfirmFileOverwrite") 
					&& CommonUtils.checkIsPrivate(fullPath, CommonUtils.getActiveProject())){

				fail = showConfirmOverwriteDialog( true, pathComplete, fileName, libSrcRec,
						true);

			}else if (CommonFileUtils.copyFile(tempSrcLocation, dstFolder) == false){

				fail = showConfirmOverwriteDialog( false, pathComplete, fileName, libSrcRec,
						true);

			}
			// fail now holds whether recovery was aborted, so later calls return false at once.
			return !fail;
		}
	}

	/**
	 * Retries a failed or refused file until the recovery says to leave the loop, and returns true
	 * when the user aborted.
	 */
	public boolean showConfirmOverwriteDialog( boolean isPrivate, 
			String pathComplete, 
			String fileName,
			LibSrcRec libSrcRec,
			boolean isSSDownload){

		// Robo mode runs with no dialog: ignore-all is set on the shared recoSup, and the loop
		// body runs once.
		if (SSSession.roboVeb){
			BringComponent.this.recoSup.ignoreAll = true;
		}
		
		final ExceptionRecovery recovery = new ExceptionRecovery(recoSup);
		boolean overrideOk = recovery.overrideOk();

		do{
			recovery.setDst(pathComplete);
			recovery.setSrc(fileName);

			// For a private file, the recovery's override answer is inverted before fetching.
			if(isPrivate){
				//private file so should not be overwritten.
				overrideOk = !recovery.overrideOk();
			}
			if(isSSDownload){
				final int res =libSrcRec.accObject.getFile(fileName, pathComplete, overrideOk);
				// A result of 2 carries the access object's error message into the recovery.
				if(res == 2) {
					recovery.setErrMsg(libSrcRec.accObject.getErrMsg());
				}
				if (SSSession.roboVeb){
					recovery.accept(res);
					break;
				}else{
					// syncExec runs accept on the UI thread and waits for it, so the ignore flag
					// read next reflects the user's answer.
					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							recovery.accept(res);
						}});
					libSrcRec.ignore = recovery.isIgnored();
				}
			}

			else{

				if (SSSession.roboVeb){
					recovery.accept(3);
					break;
				}else{
					// If override-all was already chosen, no dialog is shown. If overriding is
					// allowed, the file is copied into pathComplete's folder and the loop ends.
					Display.getDefault().syncExec(new Runnable() {
						@Override
						public void run() {
							if (recoSup.isOverrideAll() == false)
							{
								recovery.accept(3);
							}
						}});
					if(recovery.overrideOk()){
						CommonFileUtils.copyFile(fileName, pathComplete.substring(0, pathComplete.lastIndexOf(File.separator)));
						recovery.loop = false;
					}
				}
			}

		}while(recovery.stayInLoop());

		return recovery.isAborted();
	}

	/**
	 * Created lazily by getInstance and reused afterwards, so recoSup and fileCounter persist
	 * between calls on it.
	 */
	static BringComponent instance;

	private int fileCounter, cifAndInfcount;
	/**
	 * Static and set from outside; when it is null, no progress is reported and cancellation is
	 * never seen.
	 */
	public static IProgressMonitor progressMonitor; 

	public static BringComponent getInstance() {
		if (instance == null) {
			instance = new BringComponent();
		}
		return instance;
	}

	/**
	 * @return the recoSup
	 */
	public RecoverySupport getRecoverySupport() {
		return recoSup;
	}

	/**
	 * @param recoSup the recoSup to set
	 */
	public void setRecoverySupport(RecoverySupport recoSup) {
		this.recoSup = recoSup;
	}

}
