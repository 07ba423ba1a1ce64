/*
 * Downloads a project kept in source control to a local folder. loadTemplate and loadProjectRemote
 * fetch the project's .veb description and parse it with LoadLibrary into vebProject, copying its
 * components into vebActualProject when that is set. getSources, reached directly, through
 * doDownloadProject or through doGetSources on a worker thread, passes each component of
 * vebProject through collectCompSrc, which opens an access object, moves the component's paths
 * under dwndLoc and adds it to vebActualProject; BringComponent then fetches the files. The fields
 * dwndLoc, dwndFileName, vebProject and vebActualProject carry state from earlier calls to later
 * ones, so setVebActualProject must be called before getSources, which dereferences that project.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.LibSrcRec;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.WarningDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Callers normally use the single instance from getInstance, so download state persists between
 * calls and between wizard steps.
 */
public class DwndProject
{
    /**
     * Local target folder: set from tempDir by loadProjectRemote, defaulted to the project path in
     * getSources, given a trailing separator by collectCompSrc and reset to null when getSources
     * finishes.
     */
    public String dwndLoc;
    /**
     * Project name without the ".veb" suffix, taken from the downloaded file or from vebProject's
     * own name.
     */
    public String dwndFileName;

    /**
     * Source project being read; it starts as an empty VeBProject, so getVebProject returns an
     * object even before setVebProject is called.
     */
    private  VeBProject vebProject = new VeBProject();
    /**
     * Target project that receives the downloaded components; it stays null until
     * setVebActualProject is called.
     */
    private VeBProject vebActualProject;

    IWorkbenchWindow window;

    private static DwndProject instance = null;

    /**
     * Static switch between modal dialogs (true) and plain log lines (false) when reporting
     * failures.
     */
    public static boolean isIDE = true;
    public LoadLibrary  libObj;
    private Vector<VeBComponent> vebComponents;
    private IProgressMonitor progressMonitor;
    private Shell shell;
    /**
     * Local file that the last quickProjectDownload wrote the cache copy to; getCacheTempLocation
     * returns it.
     */
    String cacheTempPath;


    /**
     * Created lazily on the first call and then returned to every caller.
     */
    public static DwndProject getInstance()
    {
        if( instance == null )
            instance = new DwndProject();

        return instance;
    }


    /**
     * Sets the project to fill and then loads it from ssPath with a fresh LoadLibrary and an empty
     * label.
     */
    public  boolean loadTemplate( VeBProject vebProject, String tempDir, String ssPath, boolean isReferenceDownload )
    {
        setVebProject(vebProject);
        return loadProjectRemote(tempDir, ssPath, null, "", isReferenceDownload);
    }


    /**
     * Opens an access object on ssPath and looks for a .veb file. It then parses that file either
     * with the caller's lib or with a temporary LoadLibrary whose components are copied into
     * vebActualProject. A failure is shown as a dialog or log line depending on isIDE. On success,
     * warnings collected by LoadLibrary are shown if a shell was set.
     */
    public boolean loadProjectRemote(String tempDir, String ssPath, LoadLibrary lib, String label, boolean isReferenceDownload)
    {
        boolean status = true;
        ProjectAttributes attr;
        FileAccObject fileAccObj = null;

        // status is initialised to true just above, so this block runs on every call.
        if (status == true)
        {
            fileAccObj = FileAccFactory.createObject(ssPath, ssPath, null);

            if (fileAccObj == null)
            {
                VeBLogger.getInstance().log("\n---- Failed to get from " + ssPath + " ---\n\n");
                status = false;
            }
            else
            {
            
            	VeBLogger.getInstance().log("\n---- Downloading from "+ssPath + ((label == null || (label.isEmpty())) ? "" :label) + " ---\n\n");
                String vebName = null;
                // The DownloadVeBAgent receives vebName while it is still null; search returns the
                // name of the .veb it found, and a null or blank result means none was found.
                vebName = fileAccObj.search(null, new DownloadVeBAgent(ssPath, vebName));

                if (vebName == null || vebName.trim().length() == 0)
                {
                    status = false;
                }
                else
                {
                	// With a caller-supplied library, only the parse result matters; dwndFileName,
                	// dwndLoc and vebActualProject are left unchanged.
                	if(lib != null)
                	{
                		lib.setIsRemote(true);
                		attr = lib.loadELibrary(ssPath, isIDE, isReferenceDownload, false);
                								
						if (attr != null) {
							status = true;
						} 
						else {
							status = false;
						}
                	}
                	else
                	{
                		 LoadLibrary tempLib = new LoadLibrary();
                		 
                		 attr = tempLib.loadELibrary(ssPath, isIDE, isReferenceDownload, false);

                         // For example, "board.veb" gives "board", the name the actual project
                         // will be saved under.
                         dwndFileName = vebName.replace(".veb", "");
                         dwndLoc = tempDir;

                         if (attr == null)
                         {
                             status = false;
                         }
                         else
                         {
                             status = true;
                             if (vebActualProject != null) {
                                 // The name already on vebProject wins when it differs, ignoring
                                 // case, from the downloaded file name.
                                 if (!vebProject.getName().equalsIgnoreCase(dwndFileName))
                                     dwndFileName = vebProject.getName();
                                 // The actual project gets the same name and location only if
                                 // applying them to vebProject succeeded; the parsed components
                                 // are then copied into it together with their nested components.
                                 if (CommonUtils.setVeBProjectAttributes(vebProject, dwndFileName, dwndLoc, ".veb")) {
                                     CommonUtils.setVeBProjectAttributes(vebActualProject, dwndFileName, dwndLoc, ".veb");
                                     VeBProject.parseSSAttr(ssPath, getVebProject());
                                     CopyComponent copyComponent = new CopyComponent(vebActualProject);
                                     for (VeBComponent vebCmp : tempLib.getComponents()) {
                                     	copyComponent.addComponentNested(vebCmp);
                                     }
                                 }
                             }
                         }	
                	}

                }
            }
        }
        // The source control label is read from the access object before it is released below.
        if (fileAccObj != null)
            vebProject.setSsLabel(((SSAccObject)fileAccObj).getSSLabel());

        if (fileAccObj != null)
            fileAccObj.release();

        if (status == false)
        {
        	if(isIDE == true){
        		MessageDialog.openWarning(null,"Visual eBIOS","Failed to process specified template. See the log for more details.");
        	}
        	else{
        		VeBLogger.getInstance().log("Failed to process specified template. See the log for more details.");
        	}
        }
        else
        {
        	// The warning counts and message are static fields of LoadLibrary; nothing is shown
        	// when setShell was never called.
        	if(LoadLibrary.cifWarningCount>0 || LoadLibrary.infWarningCount>0)
        	{
        		if(shell!=null){
        			WarningDialog warningdialog = new WarningDialog(shell);
	    	    	warningdialog.setMessage("Errors found while processing specified template.\nLoaded project may be incomplete.");
	    	    	warningdialog.setDetail(LoadLibrary.warningMsg);
	    	    	warningdialog.open();
        		}
        	}
        }
        return true;
    }


    /**
     * For downloading only libray projects
     * @param vebProject
     * @param isReferenceProjDownload
     * @param filename
     * @param isSkipVeB
     * @throws InterruptedException
     */
    public boolean doDownloadProject(VeBProject vebProject,boolean isReferenceProjDownload, String filename, boolean isSkipVeB) throws InterruptedException
    {

        // A null project returns false before any access object is created.
        if (vebProject == null) return false;

        // The access path is the project's source control string followed by ";" and its label.
        FileAccObject accObj = FileAccFactory.createObject(null, vebProject.getSourceControl() + ";" + vebProject.getSsLabel(), null);
        // res starts non-zero, so a null accObj is treated as a failed copy.
        int res = 2;
        // Reference downloads and callers that pass isSkipVeB do not fetch the .veb file itself;
        // the access object is only released.
        if(!isReferenceProjDownload && !isSkipVeB)
        {
	    	if(accObj != null){
	    		res = accObj.getFile(vebProject.getFileName(),
	    				dwndLoc+File.separator+vebProject.getFileName(), false);
	    	}

	    	if(accObj != null)
	    		accObj.release();

	    	if(res!=0) {
	    		if(isIDE == true){
	                // The warning is shown through syncExec because this method can run on a
	                // worker thread, for example under doGetSources.
	                Display.getDefault().syncExec(new Runnable() {
	        	        public void run() {
	        	        	final String message = "---- Failed to get copy of " +  vebProject.getSsProjPath() + " ---";
	        	        	MessageDialog.openWarning(null,"Visual eBIOS",message);
	        	        }
	        	    });
	    		}

	    		return false;
	        }

        }
        else if(accObj != null)
        	accObj.release();

        // Runs as the download wizard (isDwndWizard true) without saving or copying overrides.
        return getSources(vebProject, false, false, false, true, isReferenceProjDownload, filename);
    }

    /**
     * The work runs on a thread named "Get Source", and this method waits for it, dispatching
     * events on the UI thread for the worker's dialogs. The worker stores its result in param.res
     * and then sets param.finished.
     */
    public boolean doGetSources(VeBProject vebProject, boolean doSave, boolean copyOverrides)
    {
        // Shared with the worker thread, which writes res before the wait loop below reads it.
        final GetSourcesProcParam param = new GetSourcesProcParam();
        param.vebProject = vebProject;
        param.doSave = doSave;
        param.copyOverrides = copyOverrides;
        param.finished = false;
        param.res = false;

        Runnable mesThread = new Runnable() {
            public void run() {

                try {
                    DwndProject.this.getSourceProcessThreadProc(param);
                } catch (InterruptedException e) {
                    VeBCorePluginActivator.getDefault().logPluginError(e);
                }
            }
        };

       Thread worker = new Thread(mesThread,"Get Source");
       worker.start();
       // getCurrent is null off the UI thread; then join(0) blocks until the worker ends. On the
       // UI thread, events are dispatched so the worker's syncExec dialogs can run, and the loop
       // joins for 10 ms only when no event is pending.
       Display display = Display.getCurrent();
       try {
           while (worker.isAlive())
               if (display == null || !display.readAndDispatch())
                   worker.join(display == null ? 0 : 10);
       } catch (InterruptedException e) {
           VeBCorePluginActivator.getDefault().logPluginError(e);
       }

        // The worker has ended here, and Thread.join makes its write to res visible to this
        // thread.
        return param.res;
    }

    protected void getSourceProcessThreadProc(GetSourcesProcParam param) throws InterruptedException
    {
        // Uses the wizard path without skipping the load, and it is never a reference download.
        param.res = getSources(param.vebProject, param.doSave, param.copyOverrides, false, true, false, "");
        param.finished = true;
    }

    /**
     * Builds the list of components to fetch, brings them into vebActualProject, optionally saves,
     * copies valid components back to their original folder and logs the outcome. It returns true
     * on success. An InterruptedException still runs the cleanup in finally.
     */
    public boolean getSources(VeBProject vebProject, boolean doSave, boolean copyOverrides,
    		boolean skipLoad, boolean isDwndWizard, boolean isReferenceProjDownload, String filename) throws InterruptedException
    {
        boolean fail = false;
        // A reference download rebuilds the actual project from scratch, so its current components
        // are removed first.
        if(isReferenceProjDownload){
        	vebActualProject.getComponents().removeAllElements();
        }

        // Without a prior loadProjectRemote, files go into the source project's own folder.
        if (dwndLoc == null)
            dwndLoc = vebProject.getPath();

        // dwndFileName left by an earlier loadProjectRemote renames the target project to match
        // the downloaded file.
        if(dwndFileName!=null)
        {
	        vebActualProject.setFileName(dwndFileName+".veb");
	        vebActualProject.setName(dwndFileName);
        }
        vebActualProject.setPath(dwndLoc);
        vebActualProject.setProjLocation( dwndLoc );

        Vector<LibSrcRec> libSrcList = new Vector<LibSrcRec>();
        
        for (VeBComponent vebComponent : vebProject.getComponents())
        {
        	// Once collectCompSrc has failed it returns at once, so later components are neither
        	// opened nor added.
        	fail = collectCompSrc( vebComponent, libSrcList, fail, isDwndWizard, isReferenceProjDownload);
        }

        // After a failure BringComponent never runs, so the access objects already opened are
        // released here.
        if (fail)
        {
        	for (LibSrcRec libSrcRec : libSrcList)
        		if (libSrcRec.accObject != null)
        			libSrcRec.accObject.release();
        }

        try
        {
            if (!fail)
            {
                BringComponent.progressMonitor = progressMonitor;

                // bringAllComponents's result is stored as fail, so a true return means the fetch
                // failed.
                fail = BringComponent.getInstance().bringAllComponents(vebActualProject, libSrcList, 0, true, skipLoad, isDwndWizard);

            }
        }

        catch (InterruptedException e)
        {
            throw e;
        }
        finally
        {
            if (!fail)
            {
                // Saving only happens after success, and a failed save turns the whole result into
                // a failure.
                if (doSave)
                    fail = !vebActualProject.save();
            }
            // A reference download always renames the target to filename, copies version and build
            // settings from the source, marks it dirty and saves it, whether or not the fetch
            // failed.
            if(isReferenceProjDownload){
	            vebActualProject.setDirty(true);
	            vebActualProject.setFileName(filename);
	            vebActualProject.setBoardFlavor("");
                vebActualProject.setVersion(vebProject.getVersion());
                vebActualProject.setBuild(vebProject.getBuild());
                vebActualProject.setBuildAll(vebProject.getBuildAll());
                vebActualProject.setCleanCmd(vebProject.getCleanCmd());

                vebActualProject.setProjectType(vebProject.getProjectType());

                vebActualProject.save();
            }
            for(LibSrcRec libSrcRec : libSrcList)
            {
            	if(libSrcRec.vebComponent.isValid())
            	{
            		VeBProject tempVebProject = null;
            		// In the wizard the source project decides where files are copied back;
            		// otherwise the currently active project does.
            		if(isDwndWizard)
            			tempVebProject = vebProject;
            		else
            			tempVebProject = CommonUtils.getActiveProject();
                    CommonUtils.copyToOriginalFolder(tempVebProject, false, libSrcRec.vebComponent,true,null,false);
            	}
            }

            libSrcList.removeAllElements();

            if (fail)
            	VeBLogger.getInstance().log("\nOperation failed.");
            else
            {
            	VeBLogger.getInstance().log("\nDone.\n");

            	// The map is created when absent so that the isEmpty check below cannot
            	// dereference null.
            	if(SSCmdTarget.logForFileCase == null){
            		SSCmdTarget.logForFileCase = new HashMap<String, String>();
            	}

            	// Each case mismatch is logged as "value - key", and the map is then reset so
            	// later downloads start clean.
            	if(SSCmdTarget.isLogFileCase && !(SSCmdTarget.logForFileCase.isEmpty())){
        			VeBLogger.getInstance().log("\nThe following are file case mismatch identified during download.\n\n");
        			Iterator iter = SSCmdTarget.logForFileCase.entrySet().iterator();
            		while(iter.hasNext())
            		{
            			Map.Entry entry = (Map.Entry)iter.next();
            			VeBLogger.getInstance().log("\t\t"+entry.getValue() +" - "+entry.getKey()+"\n");
            		}

            		SSCmdTarget.refreshLogForFileCase();
            	}
		    }

            // Cleared so that the next call derives the target folder again instead of reusing
            // this one.
            dwndLoc = null;
        }

        return (!fail);
    }
    /**
     * Prepares one component for download: opens its access object, rewrites its full path, dir
     * and root under dwndLoc, moves any DSC children and adds it to both libSrcList and
     * vebActualProject. It returns the updated failure flag, which the caller feeds into the next
     * call.
     */
    public boolean collectCompSrc(VeBComponent vebComponent, Vector<LibSrcRec> libSrcList, boolean fail, boolean isDwndWizard, boolean isReferenceProjDownload)
    {
    	if (fail) return fail;

        LibSrcRec libSrcRec;
        FileAccObject acc;
        String ssPath;
        String compPath;

        ssPath = vebComponent.getSSFullPath();
        compPath = vebComponent.getFullPath();

        // A component without a source control path or a local path is not downloaded; a reference
        // download still adds it as a missing component.
        if (ssPath == null || ssPath.isEmpty() || (compPath == null || compPath.isEmpty()) )
        {
        	if(isReferenceProjDownload){
        		collectMissingComponent(vebComponent);
        	}
        	return fail;
        }


        libSrcRec = new LibSrcRec(vebComponent);

        VeBLogger.getInstance().log("Locate " + vebComponent.getSSFullPath() + "\n");

        acc = FileAccFactory.createObject(vebComponent.getDir(), vebComponent.getSSFullPath(), vebComponent.getSSBase());

        if (acc == null)
        {
            VeBLogger.getInstance().log("Failed to get " + vebComponent.getSSFullPath());
            fail = true;
            return fail;
        }

        libSrcRec.accObject = acc;
        libSrcRec.vebComponent = vebComponent;
        libSrcRec.newCIFName = vebComponent.getLocalPath();

        // The old directory is captured before setFullPath below changes it, so DSC paths can be
        // moved from it later.
        String oldCompPath  = VeBComponent.getPath(vebComponent.getFullPath());

        // The trailing separator lets the replace below match a whole directory prefix.
        if (!oldCompPath.endsWith(File.separator) && !oldCompPath.endsWith("\\") && !oldCompPath.endsWith("/"))
        	oldCompPath  += File.separator;

        // dwndLoc itself is extended here, so the separator persists for later components and
        // calls.
        if (!this.dwndLoc.endsWith(File.separator) && !this.dwndLoc.endsWith("\\") && !this.dwndLoc.endsWith("/"))
            this.dwndLoc  += File.separator;
        String fullPath = this.dwndLoc;

        // Example of the root branch: dwndLoc "/dl/", localRoot "drv" and file "a.c" give
        // "/dl/drv/a.c" when the separator is "/".
        if(isDwndWizard && vebComponent.getLocalPath() != null && (vebComponent.getLocalPath().isEmpty()==false))
        {
        	fullPath = fullPath + File.separator + vebComponent.getLocalPath();
        }
        else if (vebComponent.getLocalRoot() != null && (vebComponent.getLocalRoot().isEmpty()==false))
        {
        	String localRoot = vebComponent.getLocalRoot();

        	if (localRoot != null && (localRoot.endsWith(File.separator) == false))
                localRoot  += File.separator;
            fullPath = fullPath + localRoot + vebComponent.getFileName();
        }
        else
        	fullPath = (fullPath + vebComponent.getFileName());

        fullPath = CoreUtils.formatSlashInPath(fullPath);

        libSrcRec.vebComponent.setFullPath(fullPath);

       	// The new dir is derived from the path just set, and the root becomes the download folder.
       	libSrcRec.vebComponent.setDir(VeBComponent.getPath(vebComponent.getFullPath()));
            libSrcRec.vebComponent.setRootDir(this.dwndLoc);

            if(isReferenceProjDownload){
            	libSrcRec.vebComponent.setIsPrivate(false);
            }

        // DSC children need the DSC project to exist and to point at the download folder before
        // their own paths are moved.
        if(libSrcRec.vebComponent.getDSCComponents().size() > 0){
        	if(libSrcRec.vebComponent.getVebProject().getDSCProject() == null){
        		libSrcRec.vebComponent.getVebProject().createDSCProject();
        	}
        	libSrcRec.vebComponent.getVebProject().getDSCProject().setProjLocation(this.dwndLoc);

        	for(DSCComponent dscComponent: libSrcRec.vebComponent.getDSCComponents()){
        		dscComponent.setFullPath(dscComponent.getFullPath().replace(oldCompPath, vebComponent.getDir()));
        		String localRoot = VeBComponent.getPath(dscComponent.getFullPath());

        		if (!localRoot.endsWith(File.separator))
        			localRoot += File.separator;
            	if (!this.dwndLoc.endsWith(File.separator))
            		this.dwndLoc  += File.separator;
        		// The local root becomes relative to the download folder; for example "/dl/pkg/x/"
        		// with dwndLoc "/dl/" gives "pkg/x/".
        		dscComponent.setLocalRoot(localRoot.replace(this.dwndLoc, ""));
        	}
           }

        libSrcList.add(libSrcRec);
        vebActualProject.addComponent(vebComponent);

        return fail;
    }

    /**
     * Collect components which have no SS Path and add them to actual project
     * @param vebComponent
     */
    private void collectMissingComponent(VeBComponent vebComponent)
    {
        if(vebComponent.getSSFullPath() == null || (vebComponent.getSSFullPath().trim().isEmpty())){
        	// The source control path is the component's dir with its final character dropped.
        	vebComponent.setSSPath(vebComponent.getDir().substring(0, vebComponent.getDir().length()-1));
        	vebComponent.setSSLabel(vebProject.getSsLabel());
        	vebComponent.setSSBase(vebProject.getSsDBPath());
        	vebComponent.createSSParams();
        }

        String prjPath = vebProject.getSsProjPath();
        // For example, project path "/p" and dir "/p/drv/" give "/drv/", which is inserted between
        // the actual project path and the file name.
        String localPath = vebComponent.getDir().substring(prjPath.length());
        vebComponent.setFullPath(vebActualProject.getPath() + File.separator + localPath + File.separator + vebComponent.getFileName());

        vebComponent.setIsPrivate(false);
        vebActualProject.addMissingComponent(vebComponent);
    }

    /**
     * Uses the SrcSafeObject's current project path and label. For "/projects/sample/VeB/xyz.veb"
     * the project file name is "xyz.veb", the cache is fetched from
     * "/projects/sample/VeB/.cache/xyz.cache" and saved as xyz.cache in a new temp dir.
     */
    public boolean quickProjectDownload(VeBProject vebProj){

    	boolean status = false;
    	String cacheFileName = "";
    	String fileName = ""; //Just the name of project e.g. abc.veb
    	SrcSafeObject ssObject = SrcSafeObject.getInstance();
    	String ssPath = ssObject.getSSProjPath().trim();
    	String label = ssObject.getSSLabel();

    	fileName = ssPath.substring((ssPath.lastIndexOf("/") + 1));
    	vebProj.setFileName(fileName);

    	ssPath = getInstance().contructPathForCache(ssPath);
    	cacheFileName = ssPath.substring((ssPath.lastIndexOf("/") + 1));

    	cacheTempPath  = SrcSafeUtils.createTempDir() + File.separator +  cacheFileName;
    	status = ssObject.getCommander().internalQuickProjectDownload(ssPath, cacheTempPath, label);
    	return status;
    }

    /**
     * Parses "SS:db;project;label"; for example "SS:db1;/p/x.veb;L1" gives database "db1", project
     * "/p/x.veb" and label "L1". The parsed values are stored in SrcSafeObject even when the
     * method returns false. It returns true only for an AMISVN alias, a non-blank label and a
     * cache file present on the server.
     */
    public boolean checkForQuickProjectDownload(String strSSPath){
    	String ssPath = strSSPath;
    	SrcSafeObject ssObj = SrcSafeObject.getInstance();

    	if (ssPath.startsWith("SS:")) {
			String sDBPath = "";
			String label = "";
			String projPath = "";

			if(ssPath.contains(";")){
				sDBPath = ssPath.substring(ssPath.indexOf(":") + 1, ssPath.indexOf(";")).trim();
			    projPath = ssPath.substring(ssPath.indexOf(";") + 1, ssPath.length());
			}

			// A second ";" after the database part marks the label at the end of the string.
			if(projPath.contains(";")){
				label = ssPath.substring(ssPath.lastIndexOf(";") + 1, ssPath.length()).trim();
				projPath = ssPath.substring(ssPath.indexOf(";") + 1, ssPath.lastIndexOf(";")).trim();
			}

			ssObj.setSSDbPath(sDBPath);
			ssObj.setSSLabel(label);
			ssObj.setSSProjPath(projPath);

			String aliasPath = SrcSafeObject.determineAlias(sDBPath);
			if(aliasPath.startsWith("AMISVN") && (label != null && (!label.trim().isEmpty()))){
				ssObj.openDB(false,"");

				String srcSafePath = ssObj.getSSProjPath().trim();
				srcSafePath = contructPathForCache(srcSafePath);

				if(ssObj.getCommander().isCacheFileOnSS(srcSafePath, label)){
					return true;
				}
			}
    	}
    	return false;
	}

    /**
     * This function constructs the path of cache file from actual file.
     * Example:
     * Actual File Path:
     * /projects/sample/Tools/VeB/xyz.veb
     * Cache File Path:
     * /projects/sample/Tools/VeB/.cache/xyz.cache
     *
     * @param srcSafePath
     */
    public String contructPathForCache(String srcSafePath){
    	// A path without "/" makes lastIndexOf return -1, so the whole string becomes the name and
    	// the result is ".cache/" followed by it.
    	srcSafePath = srcSafePath.replace(".veb", ".cache");
    	String pjName = srcSafePath.substring(srcSafePath.trim().lastIndexOf("/") + 1);
    	srcSafePath = srcSafePath.substring(0, srcSafePath.trim().lastIndexOf("/") + 1);
    	srcSafePath = (srcSafePath + ".cache/" + pjName);
    	return srcSafePath;
    }

    public String getCacheTempLocation(){
    	return cacheTempPath;
    }
    /**
     * @param vebProject the vebProject to set
     */
    public void setVebProject(VeBProject vebProject)
    {
        this.vebProject = vebProject;
    }


    /**
     * @return the vebProject
     */
    public VeBProject getVebProject()
    {
        return vebProject;
    }


    /**
     * @param vebActualProject the vebActualProject to set
     */
    public void setVebActualProject(VeBProject vebActualProject)
    {
        this.vebActualProject = vebActualProject;
    }


    /**
     * @return the vebActualProject
     */
    public VeBProject getVebActualProject()
    {
        return vebActualProject;
    }

    /**
     * Stores lib as libObj and loads it from a new access object on ssPath. Interruption and a
     * null parse result return false, reported by dialog or log depending on isIde rather than the
     * static isIDE. Each return after the access object is created releases it first.
     */
    public boolean _uI_LoadLibrary(LoadLibrary lib, String ssPath, boolean isIde)
    {
    	this.libObj = lib;
    	ProjectAttributes attr;
        FileAccObject fileAccObj = null;

        fileAccObj = FileAccFactory.createObject(ssPath, ssPath, null);

        if (fileAccObj == null)
        {
            VeBLogger.getInstance().log("\n---- Failed to get library from " + ssPath + " ---\n");
            return false;
        }

        VeBLogger.getInstance().log("\n---- Loading library components from "+ssPath + " ---\n");

        try
        {
        	attr = libObj.loadELibrary(fileAccObj);
        }
        catch (InterruptedException e){
    		VeBCorePluginActivator.getDefault().logPluginError(e);
    		VeBLogger.getInstance().log("\n---- Operation on "+ssPath + " was interrupted by User---\n");
    		fileAccObj.release();
        	return false;
        }

        if(isIde == true)
        {
        	if (attr == null)
        	{
        		// The warning is shown through syncExec because this may run on a non-UI thread.
        		Display.getDefault().syncExec(new Runnable() {
        			public void run() {
            			MessageDialog.openWarning(null,"Visual eBIOS","Failed to process specified template.");
        			}
        		});

        		fileAccObj.release();
        		return false;
        	}
        }
        else{
        	if (attr == null)
            {
        		VeBLogger.getInstance().log("\nFailed to process specified template.\n");
        		fileAccObj.release();
        		return false;
            }
        }
        fileAccObj.release();
        return true;
    }

	/**
	 * @param vebComponents the vebComponents to set
	 */
	public void setVebComponents(Vector<VeBComponent> vebComponents) {
		this.vebComponents = vebComponents;
	}

	/**
	 * @return the vebComponents
	 */
	public Vector<VeBComponent> getVebComponents() {
		return vebComponents;
	}

	/**
	 * @return the progressMonitor
	 */
	public IProgressMonitor getProgressMonitor()
	{
	    return progressMonitor;
	}


	/**
	 * @param progressMonitor the progressMonitor to set
	 */
	public void setProgressMonitor(IProgressMonitor progressMonitor)
	{
	    this.progressMonitor = progressMonitor;
	}

	/**
	 * @param shell the shell to set
	 */
	public void setShell(Shell shell)
	{
	    this.shell = shell;
	}

	/**
	 * Destroys the source project and the stored components and drops both references;
	 * vebActualProject and the shared instance are left as they are.
	 */
	public void destroy() {
		if (vebProject != null)
			vebProject.destroy();
		if (vebComponents != null) {
			for (VeBComponent component : vebComponents) {
				if (component != null)
					component.destroy();
			}
			vebComponents.clear();
		}
		vebComponents = null;
		vebProject = null;
	}
}
