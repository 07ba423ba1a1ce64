/*
 * Loads a project description through a FileAccObject and fills a ProjectAttributes from it, for a
 * single .veb file, a single .cif file, or a directory searched for .cif files. The String form of
 * loadELibrary builds the accessor and runs _loadELibrary either inside a cancellable progress
 * dialog or directly. It then hands the resulting VeBProject to DwndProject. For a .veb file,
 * loadVeBFile parses the project and then loadComponents fetches each component's CIF and its DSC
 * INF files. For a .cif file, loadCifFile loads one component and records its reference name so
 * that duplicates gather in duplicateComp, which checkDup later resolves against the static
 * dupcomp list. Warning counters and warningMsg are static and add up across calls until a new
 * instance resets them.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CIFFileParser;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBFileParser;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;

/**
 * Extends VeBProject, so the inherited getComponents list of this loader is separate from the
 * vebProject field; loadComponents adds to the former and loadCifFile to the latter.
 */
public class LoadLibrary extends VeBProject {
	/**
	 * Set to 1 when _loadELibrary receives no accessor, and reset to 0 before any load starts.
	 */
	private int errLevel;
    private String uniPath  ;
    private boolean isVebFile;
    private VeBProject vebProject = null;
    int warningCount;
    /**
     * These counters and the message are static, so all loaders share them and each constructor
     * call clears them.
     */
    public static int cifWarningCount;
    public static int infWarningCount;
    public static String warningMsg ;
    /**
     * Entries are matched by checkDup, which needs this set whenever duplicateComp is non-empty.
     */
    public static Vector<String> dupcomp;
    public static boolean isDup=false;
    /**
     * Non-null only while the dialog operation runs, so the cancel checks and subtask labels apply
     * only to IDE loads.
     */
    private IProgressMonitor progressMonitor;
    /**
     * Written inside the UI-thread Runnable in loadComponents, because an anonymous class cannot
     * assign a local, and read straight after syncExec returns.
     */
    FileAccObject accObject;
    ProjectAttributes attributes;
    
    /**
     * Components whose reference name occurs in more than one entry of list; each is held once.
     */
    private Vector<VeBComponent> duplicateComp = new Vector<VeBComponent>();
    /**
     * One single-entry map per CIF loaded by loadCifFile, keyed by reference name; kept until
     * clearDup.
     */
    ArrayList<HashMap<String, VeBComponent>> list = new ArrayList<>();


    /**
     * LoadLibrary Constructor
     */
    public LoadLibrary()
    {
        super();
        warningCount = 0;
        cifWarningCount = 0;
        infWarningCount = 0;
        warningMsg= "";
    }

    /**
     * Returns null when no accessor can be built for ssPath; otherwise returns the attributes set
     * by _loadELibrary, which stay null if the load failed, threw or was cancelled.
     */
    public ProjectAttributes loadELibrary(final String ssPath,boolean isIDE,boolean isReferenceDownload,boolean isOnlyVeB)
    {
        final ProjectAttributes attr= new ProjectAttributes();
        // Cleared first so that a failed or cancelled run returns null and not the result of an
        // earlier call.
        attributes=null;
        FileAccObject accTmp = FileAccFactory.createObject(ssPath, ssPath, null);
        if(accTmp==null)
        	return null;
        if(isIDE)
        {
            // The dialog runs this on a worker thread (fork and cancel both true), and a total of
            // -1 is IProgressMonitor.UNKNOWN, which gives an indeterminate bar.
            IRunnableWithProgress op = new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor)
                        throws InvocationTargetException, InterruptedException {
                    try {
                        monitor.beginTask("Download of Files in progress", -1); 
                        progressMonitor=monitor;
                        attributes=_loadELibrary(accTmp, attr,isOnlyVeB);
                    } 
                    catch(InterruptedException ie){
                    	// Rethrown so that ProgressMonitorDialog.run throws it and the cancel is
                    	// logged below; other exceptions are only logged here.
                    	throw ie;
                    }
                    catch(Exception e) {
                    	VeBLogger.getInstance().log(e.getMessage());
                    }
                    finally {
                        // progressMonitor is cleared so later calls outside the dialog do not
                        // check a finished monitor.
                        monitor.done();
                        progressMonitor=null;
                    }
                }
            };

            try {
                new ProgressMonitorDialog(null).run(true, true, op);
            } catch (InterruptedException e) {
            	VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");
                VeBLogger.getInstance().log("\nOperation failed.");
            } catch (Exception e) {
            	VeBLogger.getInstance().log(e.getMessage());
            }
        }
        else{        	
            try {            	
                attributes=_loadELibrary(accTmp, attr,isOnlyVeB);
            }catch(Exception e) {
            	VeBLogger.getInstance().log(e.getMessage());
            }
        }
        // The project is published whether or not the load succeeded, and the accessor is released
        // only after that.
        DwndProject.getInstance().setVebProject(getVebProject());
        accTmp.release();
        return attributes;
    }

    /**
     * Runs on the caller's thread with no monitor, so there are no cancel checks, and it does not
     * release acc. It also gives DwndProject a fresh, empty actual project.
     */
    public ProjectAttributes loadELibrary(FileAccObject acc) throws InterruptedException
    {
        ProjectAttributes projAttr = new ProjectAttributes();

        projAttr = _loadELibrary(acc,projAttr,false);
        DwndProject.getInstance().setVebProject(getVebProject());
        DwndProject.getInstance().setVebActualProject(new VeBProject());
        return projAttr;
    }

    /**
     * Returns null when accTmp is null or a single-file load fails; a directory search leaves
     * status true, so projAttr is returned.
     */
    public ProjectAttributes _loadELibrary(FileAccObject accTmp,ProjectAttributes projAttr,boolean isOnlyVeB) throws InterruptedException
    {
        boolean status = true;
        if(accTmp == null)
        {
            this.errLevel = 1;
            return null;
        }
       
        this.uniPath = accTmp.getParams(this.uniPath  );

        LoadLibCIFAgent agent = new LoadLibCIFAgent(this,projAttr);

        //check for file access methods
        if(! this.getIsRemote()) {
            this.setPath(accTmp.getRoot());
        }
        else{
            if(this.getPath() == null) {
                this.setPath(File.separator);
            }
        }

        this.errLevel = 0;
        if(accTmp.isFile()) {
            isVebFile = true;
            // The extension test trims and lower-cases the name, so "Board.VEB " is taken as a
            // .veb file, while every other file name goes to the CIF loader.
            if(accTmp.getItemName() !=null && accTmp.getItemName().trim().toLowerCase().endsWith(".veb")) {
                status = loadVeBFile( accTmp.getItemName() ,projAttr,accTmp,isOnlyVeB);
            }
            else
                status =loadCifFile( accTmp.getItemName(),projAttr,accTmp);
        }
        else{
            // The agent wraps this loader and projAttr, and each .cif match found by the search is
            // passed to it.
            accTmp.search(".cif",agent );
        }

        if(! status) {
            projAttr = null;
        }
        return projAttr;
    }

    /**
     * With acc null nothing is opened, localName stays empty and the method returns false.
     * Otherwise the .veb file is fetched and parsed, and unless isOnlyVeB is set its components
     * are loaded.
     */
    public boolean loadVeBFile(String itemName,ProjectAttributes projAttr,FileAccObject acc,boolean isOnlyVeB) throws InterruptedException
    {
        boolean loadLocal = (acc == null);
        boolean res = true;
        String tmpPath = "";

        // The existing project is reused, so repeated calls parse into the same VeBProject.
        if(vebProject == null) {
            setVebProject(new VeBProject());
        }

        String localName = "";
        FileAccObject accTmp = acc;

        getVebProject().setFileName( itemName );
        accTmp = acc;

        tmpPath = getVebProject().getFileName();
        if(accTmp != null) {
            tmpPath = SrcSafeObject.mergePaths(accTmp.getRoot(), tmpPath);
        	if(progressMonitor!=null){
        		if (progressMonitor.isCanceled()) 
		            throw new InterruptedException();
        		progressMonitor.subTask("File:    "+getVebProject().getFileName());
        	}
            VeBLogger.getInstance().log( "Get " + getVebProject().getFileName() + ": " );
            // A null or blank result from openFile is treated as a failed fetch.
            localName = accTmp.openFile(tmpPath);
        }

        if(localName != null && localName.trim().length()>0) {
            VeBLogger.getInstance().log( "OK"+"\n");
            
            // If the local copy has another name, the file name is taken from after the last
            // separator; for example "/tmp/dl/board_1.veb" becomes "board_1.veb".
            if(!localName.contains(itemName)){
            	itemName=localName.substring(localName.lastIndexOf(File.separator)+1);
            	getVebProject().setFileName(itemName);
            }
            
            // Removing the file name leaves the directory, for example "/tmp/dl/board.veb" gives
            // "/tmp/dl/". Every occurrence of the name is removed, not only the last one.
            String path = localName.replace(itemName, "");
            getVebProject().setPath(path);
            getVebProject().setProjLocation(path);
            VeBFileParser vebParser = new VeBFileParser( getVebProject());
            // The download flag is on only while this parse runs.
            vebParser.setDownload(true);
            res = parseVeBFile(vebParser,getVebProject(),projAttr);
            vebParser.setDownload(false);
            
            // After a good parse, the source root named in the .veb becomes the accessor's root,
            // so component paths resolve under it.
            if(res &&  accTmp !=null && projAttr.getSourceRoot()!= null  && projAttr.getSourceRoot().trim().length()>0) {
                accTmp.setRoot( projAttr.getSourceRoot() );
            }
        }
        else{
            res =false;
        }

        if(accTmp !=null) {
            accTmp.onCloseLastFile();
            if(  accTmp !=acc) {
                accTmp.release();
            }
        }
        accTmp = null;
        if(res && !isOnlyVeB)
        	res=loadComponents(acc, projAttr, loadLocal);
        return res;
    }
   
    

	/**
	 * Fetches and loads each component of vebProject, along with the INF file of each DSC
	 * component it holds. Returns the outcome of the last component handled, or false when there
	 * are none.
	 */
	public boolean loadComponents(FileAccObject acc,ProjectAttributes projAttr,boolean loadLocal) throws InterruptedException{    	
    	FileAccObject accTmp = null;
    	String tmpPath = "";
        String localName = "";
        boolean res = false;
        
        Vector<VeBComponent> vebComponents = getVebProject().getComponents();
                
        for(final VeBComponent vebComponent : vebComponents) {
            // Shared components that have an SS path get their own accessor, and remote projects
            // skip them altogether; private ones, and all of them in a local load, use acc with
            // their local path.
            if (!loadLocal && !vebComponent.getIsPrivate() && vebComponent.getSSFullPath() != null ) {
                if (getIsRemote())
                	continue;

                // access object is created on the UI thread
                Display.getDefault().syncExec(new Runnable() {
                    public void run() {
                        accObject = FileAccFactory.createObject(vebComponent.getDir(), vebComponent.getSSFullPath(), getVebProject().getSsProjPath());
                    }
                });
                accTmp=accObject;

                if(accTmp == null )
                {
                    VeBLogger.getInstance().log(  "\nFailed to access file:" + vebComponent.getLocalPath());
                    VeBLogger.getInstance().log(  "  Unable to read CIF " + vebComponent.getFileName());
                    warningCount++;
                    continue;
                }

                tmpPath = vebComponent.getFileName();
            }
            else {
                accTmp = acc;
                tmpPath = vebComponent.getLocalPath();
            }
           
            if(accTmp != null) {                	
                tmpPath = SrcSafeObject.mergePaths(accTmp.getRoot(), tmpPath);
            	if(progressMonitor!=null) {
	            	if (progressMonitor.isCanceled()) {
	            		// An accessor created here is released before cancelling; the caller's acc
	            		// is left open.
	            		if(accTmp !=acc)
	            			accTmp.release();
			           throw new InterruptedException();
	            	}
	            	progressMonitor.subTask("File:    "+vebComponent.getFileName());
            	}
                VeBLogger.getInstance().log( "Get " + vebComponent.getFileName() + ": " );
                localName = accTmp.openFile(tmpPath);
            }else{
                // With no accessor, the component's directory is used as the local file name.
                localName = vebComponent.getDir();
            }
            if(localName != null && localName.trim().length()>0) {                	
            	boolean status = false;
                try {
                	localName = CoreUtils.formatSlashInPath(localName);                	
                    status = vebComponent.load(localName,vebComponent.getSSFullPath(),getVebProject(),true);
                    if(status) {
                        VeBLogger.getInstance().log( "OK"+"\n");
                        vebComponent.stripDependencies(CIFFileParser.noDepend );
                    }
                    if(status && vebComponent.getDSCComponents().size() > 0){
                       for(DSCComponent dscComponent : vebComponent.getDSCComponents()){
                            //Load INF
                            String ssPath = getSSPathForDSCComponent(dscComponent,accTmp);
                            if(progressMonitor!=null) {
		                    	 if(progressMonitor.isCanceled()) 
		                    		 throw new InterruptedException(); 
		                    	 progressMonitor.subTask("File:    "+dscComponent.getFileName());
                            }
                            VeBLogger.getInstance().log("Get " + dscComponent.getFileName() + ": ");
                            String infFileName = accTmp.openFile(ssPath);
                            if(infFileName != null && !infFileName.trim().isEmpty()){
                            	VeBLogger.getInstance().log( "OK"+"\n");
                                dscComponent.load(getVebProject().getDSCProject(),infFileName);
                            }else{
                                // A missing INF is counted and its accessor error appended to
                                // warningMsg, and the other DSC components are still tried.
                                infWarningCount++;
                                warningMsg= warningMsg+accTmp.getErrMsg()+"\n";
                            }
                        }
                    }
                    
                }
                catch(Exception e) {
                    VeBLogger.getInstance().log(e.getMessage());
                    res = false;
                }
                if(status &&  accTmp !=null && projAttr.getSourceRoot()!= null  && projAttr.getSourceRoot().trim().length()>0) {
                    accTmp.setRoot( projAttr.getSourceRoot());
                }

                // This is reached whenever a local copy was obtained, even after a caught
                // exception or a false load result, so such a component is still added below.
                res = true;
            }
            else{
                res = false;
                // Counts a CIF fetch failure, and the accessor's error text is appended to
                // warningMsg.
                cifWarningCount++;
                warningMsg=warningMsg+accTmp.getErrMsg()+"\n";
            }
            if(accTmp !=null ) {
                accTmp.onCloseLastFile();
                if(  accTmp !=acc) {
                    accTmp.release();
                }
                else{
                    // When the caller's accessor was used, the component's SS path is replaced by
                    // the accessor's form of the merged path.
                    vebComponent.setSSFullPath( acc.getParams( tmpPath ) );
                }
            }
            // Adds the component to this loader's own list, skipping any already present.
            if( res && getComponents() !=null && !getComponents().contains(vebComponent))
                getComponents().add( vebComponent );
                
            accTmp =null;
        }
    
        return res;
    }    

    /**
     * Loads one CIF through acc, adds it to vebProject, and recomputes duplicateComp over every
     * CIF loaded since the last clearDup. Returns false when the fetch fails or loading throws.
     */
    public boolean loadCifFile(String itemName,ProjectAttributes projAttr,FileAccObject acc)
    {
        // Fixed at false, so the component is always read through acc using its local path.
        boolean loadLocal = false;
        boolean res = true;
        String tmpPath = "";

        String localName = "";

        if(vebProject == null) {
            setVebProject(new VeBProject());
        }

        // addCIF reads acc.getRoot(), so acc must be non-null here.
        VeBComponent vebComponent = addCIF(itemName,acc);
        FileAccObject accTmp =acc;
        HashMap<String, VeBComponent> map=new HashMap<>();
        if(vebComponent != null)
        {
            if(loadLocal && !vebComponent.isPrivateOrWorking())
            {
                if (getIsRemote()){
                    accTmp = FileAccFactory.createObject(vebComponent.getDir(), vebComponent.getSSFullPath(), getVebProject().getSsProjPath());
                }
                if(accTmp == null)
                {
                    VeBLogger.getInstance().log( "\nFailed to access file:" + vebComponent.getLocalRoot() );
                    VeBLogger.getInstance().log(  "  Unable to read CIF" + vebComponent.getLocalRoot() );
                }
                tmpPath = vebComponent.getFileName();
            }
            else
            {
                accTmp = acc;
                tmpPath = vebComponent.getLocalPath();
            }

            if(accTmp != null)
            {
                tmpPath = SrcSafeObject.mergePaths(accTmp.getRoot(), tmpPath);
                tmpPath =  CoreUtils.formatSlashInPath(tmpPath);
                VeBLogger.getInstance().log( "Get " + vebComponent.getFileName() + ": " );
                localName = accTmp.openFile( tmpPath );
            }
            else{
                localName = vebComponent.getDir();
            }

            if(localName != null && localName.trim().length()>0)
            {
            	VeBLogger.getInstance().log( "OK"+"\n");
            	boolean status = false;
                try
                {
                	// Separators are normalised for the host: on Windows "/" becomes "\" and
                	// doubled backslashes collapse; elsewhere "lib\x.cif" becomes "lib/x.cif" and
                	// "//" collapses to "/".
                	if(File.separator.equalsIgnoreCase("\\")){
            			localName=localName.replace("/", File.separator);
                		localName=localName.replace("\\\\", File.separator);
                	}
                	else
                	{
                		localName=localName.replace("\\", File.separator);
                		localName=localName.replace("//", File.separator);
                	}
                    
                    status = vebComponent.load(localName,vebComponent.getSSFullPath(),getVebProject(),true);
                    
                    if(status)
                    {
                        vebComponent.stripDependencies(CIFFileParser.noDepend );
                    }
                    if(status && vebComponent.getDSCComponents().size() > 0){
                        for(DSCComponent dscComponent : vebComponent.getDSCComponents()){
                            //Load INF

                            String ssPath = getSSPathForDSCComponent(dscComponent,accTmp);
                            
                            VeBLogger.getInstance().log( "Get " + dscComponent.getFileName() + ": " );
                            String infFileName = accTmp.openFile(ssPath);
                            if(infFileName != null && !infFileName.trim().isEmpty()){
                            	VeBLogger.getInstance().log( "OK"+"\n");
                            	dscComponent.load(getVebProject().getDSCProject(),infFileName);
                            }
                        }
                    }
                }
                catch(Exception e)
                {
                    // Any failure while loading the CIF or its INF files is written to the plugin
                    // log and makes the result false.
                    res = false;
                    VeBCommonPluginActivator.getDefault().logPluginError(e);
                }

                if(status &&  accTmp !=null && projAttr.getSourceRoot()!= null  && projAttr.getSourceRoot().trim().length()>0)
                {
                    accTmp.setRoot( projAttr.getSourceRoot());
                }
            }
            else
            {
                res = false;
            }

            if(accTmp !=null )
            {
                accTmp.onCloseLastFile();
                if(  accTmp !=acc)
                {
                    accTmp.release();
                }
                else
                {
                    vebComponent.setSSFullPath( acc.getParams( tmpPath )   );
                }
            }

            accTmp =null;

            if(res && getVebProject().getComponents() !=null )
            {
                // The component goes into vebProject, and its reference name is recorded as a
                // single-entry map in list.
                vebProject.addComponent(vebComponent); 
                
                map.put(vebComponent.getRefName(), vebComponent);
                list.add(map);
                
				// The first pass collects every reference name seen more than once. The second
				// adds each component under such a name to duplicateComp. For example, loading
				// A("uart"), B("spi") and C("uart") puts A and C there.
				Set<String> set = new HashSet<>();
				Vector<String> duplicate = new Vector<>();
				for (HashMap<String, VeBComponent>  vebPrjc : list) {
					Set<String> keys = vebPrjc.keySet();
					for (String outConList : keys) {
						if (!set.add(outConList)) {
							duplicate.add(outConList);
						}
					}	
				}				
				for (HashMap<String, VeBComponent>   entrysListtrings : list) {
					Set<String> keys = entrysListtrings.keySet();
					for (String comp : keys) {
						for (String outConList : duplicate) {
							if (comp.equals(outConList)) {
								if(!duplicateComp.contains(entrysListtrings.get(comp)))
									duplicateComp.add(entrysListtrings.get(comp));								
							}
						}
					}
				}
            }

        }

        return res;
    }

    /**
     * Replaces the accessor's temp root, without its trailing separator, with "$" in the DSC
     * component's full path. For example, root "/tmp/dl/" and "/tmp/dl/drv/x.inf" give
     * "$/drv/x.inf". A null component gives "".
     */
    public String getSSPathForDSCComponent(DSCComponent dscComponent,FileAccObject accTmp){
        String localPath = "";
        String tempRoot = "";
        if(dscComponent != null){
            localPath = dscComponent.getFullPath();
            tempRoot = CoreUtils.formatSlashInPath(accTmp.getTmpRoot());
            if(tempRoot != null && tempRoot.endsWith(File.separator)){
                tempRoot = tempRoot.substring(0, tempRoot.length()-1); //remove trailing back slash
            }
            localPath = localPath.replace(tempRoot,"$");
        }
        return localPath;
    }

    /**
     * The local path keeps the given name, the SS path is the accessor root merged with it, and
     * the file name is the part after the last "/". For example, "drivers/uart.cif" gives
     * "uart.cif"; backslashes are not split.
     */
    private VeBComponent addCIF( String fileName,FileAccObject acc)
    {
        VeBComponent vebComp = new VeBComponent( );
        vebComp.setLocalPath( fileName );
        String Path = SrcSafeObject.mergePaths(acc.getRoot(),fileName);
        vebComp.setSSPath(Path );
        int index= fileName.lastIndexOf("/");
        if (index!=-1)
        	fileName=fileName.substring(index+1, fileName.length());
        vebComp.setFileName(fileName);
        return vebComp;
    }

    /**
     * Returns the parser's result, or false if it throws. Attributes are copied only when parsing
     * did not throw, even if it returned false. A ParserException's text also goes to VeBLogger.
     */
    public boolean parseVeBFile(VeBFileParser vebParser,VeBProject vebProject,ProjectAttributes projAttr) {
        boolean status = false;
        try {
            status = vebParser.parseVebFile();
            populateProjAttr(vebProject,projAttr);
        }
        catch (Exception e) {
            if(e instanceof ParserException) {
                ParserException  parserException = (ParserException)e;
                VeBLogger.getInstance().log(parserException.toString());
            }
            VeBCommonPluginActivator.getDefault().logPluginError(e);
        }

        return status;
    }

    /**
     * Some fields change names on the way: execute comes from the exec command line, libSrcPath
     * from the library path, prjSource from the project location set during download, and ssRoot
     * from the source control value.
     */
    public void populateProjAttr( VeBProject vebProject , ProjectAttributes projAttr)
    {
        projAttr.setBoardFlavor(vebProject.getBoardFlavor());
        projAttr.setBuild(vebProject.getBuild());
        projAttr.setBuildAll(vebProject.getBuildAll());
        projAttr.setBuildDir(vebProject.getBuildDir());
        projAttr.setBuildLog(vebProject.getBuildLog()); 
        projAttr.setCleanCmd(vebProject.getCleanCmd());
        projAttr.setExecute(vebProject.getExecCmdLine());
        projAttr.setLibSrcPath(vebProject.getLibPath());
        projAttr.setPrjSource(vebProject.getProjLocation());
        projAttr.setPrjType(vebProject.getProjectType());
        projAttr.setSsDbPath(vebProject.getSsDBPath());
        projAttr.setSsPrjPath(vebProject.getSsProjPath());
        projAttr.setSsLabel(vebProject.getSsLabel());
        projAttr.setSsRoot(vebProject.getSourceControl());
        projAttr.setVersion(vebProject.getVersion());
    }
    
    public void setVebProject(VeBProject vebProject) {
        this.vebProject = vebProject;
    }

    public VeBProject getVebProject() {
        return vebProject;
    }
    
    public int getErrLevel() {
		return errLevel;
	}

	public void setErrLevel(int errLevel) {
		this.errLevel = errLevel;
	}

	public boolean isVebFile() {
		return isVebFile;
	}

	public void setVebFile(boolean isVebFile) {
		this.isVebFile = isVebFile;
	}
	
	public Vector<String> getDupcomp() {
		return dupcomp;
	}

	public void setDupcomp(Vector<String> dupComponentLoc) {
		dupcomp = dupComponentLoc;
	}

	public boolean isDup() {
		return isDup;
	}

	/**
	 * isDup is static, so this changes the flag for every loader.
	 */
	public void setDup(boolean isDup) {
		LoadLibrary.isDup = isDup;
	}

	/**
	 * Clears the duplicate tracking that loadCifFile adds to, so CIFs from an earlier load are not
	 * compared with new ones.
	 */
	public void clearDup(){
		duplicateComp.clear();
		list.clear();
		isDup=false;
	}

	public Vector<VeBComponent> getDuplicateComp() {
		return duplicateComp;
	}

	public void setDuplicateComp(Vector<VeBComponent> duplicateComp) {
		this.duplicateComp = duplicateComp;
	}

	/**
	 * Each dupcomp entry, with semicolons dropped, is either a .cif path compared exactly with a
	 * component's SS path (its folder) joined with its file name, or a folder compared with that
	 * SS path. Components that match none of the entries are returned with their subcomponents.
	 * dupcomp must be set whenever duplicateComp is non-empty.
	 */
	public Vector<VeBComponent> checkDup(VeBProject vebProject) {

		// Removals and additions below go to the vector that getComponents returns.
		Vector<VeBComponent> vebComponents = vebProject.getComponents();
		Vector<VeBComponent> dupComponents = new Vector<VeBComponent>();
		Vector<String> refNames=new Vector<String>();
		// For each duplicate component checked against each entry, a mismatch puts it and its
		// subcomponents in dupComponents, and a match puts its reference name in refNames. One
		// component can therefore land in both.
		for (VeBComponent vebComp : duplicateComp) {
			for(String vebPath : dupcomp){
				// Semicolons are dropped before comparing, so "/lib/uart;" is compared as
				// "/lib/uart".
				if(vebPath.contains(";"))
					vebPath=vebPath.replace(";", "");
				if(vebPath.toLowerCase().endsWith(".cif")){
					String compPath=vebComp.getSSPath()+"/"+vebComp.getFileName();
					if(!compPath.equals(vebPath)){
						if(!dupComponents.contains(vebComp))
							dupComponents.add(vebComp);
						for (VeBComponent comp : vebComp.getSubComponents()) {
							if(!dupComponents.contains(comp))
								dupComponents.add(comp);
						}
					}
					else{
						if(!refNames.contains(vebComp.getRefName()))
							refNames.add(vebComp.getRefName());
					}
				}
				else{
					String path=vebComp.getSSPath();
					if(!path.equals(vebPath)){
						if(!dupComponents.contains(vebComp))
							dupComponents.add(vebComp);
						for (VeBComponent comp : vebComp.getSubComponents()) {
							if(!dupComponents.contains(comp))
								dupComponents.add(comp);
						}
					}
					else{
						if(!refNames.contains(vebComp.getRefName()))
							refNames.add(vebComp.getRefName());
					}
				}
			}
		}
		
		// The project changes only when isDup is set and duplicates exist; otherwise the
		// first-pass list is returned and the project is left alone.
		if(!duplicateComp.isEmpty() && isDup){
			
			// Every duplicate whose reference name matched some entry, ignoring case, is removed
			// with its subcomponents, including those at other locations.
			for (VeBComponent vebComp : duplicateComp) {
				if(vebComponents.contains(vebComp)){
					for(String ref :refNames){
						if(vebComp.getRefName().equalsIgnoreCase(ref)){
							vebComponents.remove(vebComp);
							for (VeBComponent comp : vebComp.getSubComponents()) {
								vebComponents.remove(comp);
							}
						}
					}
				}
			}
			
			// Only the components at a location named by an entry are added back, with their
			// subcomponents.
			for (VeBComponent vebComp : duplicateComp) {
				for(String vebPath : dupcomp){
					if(vebPath.contains(";"))
						vebPath=vebPath.replace(";", "");
					if(vebPath.toLowerCase().endsWith(".cif")){
						String compPath=vebComp.getSSPath()+"/"+vebComp.getFileName();
						if(compPath.equals(vebPath)){
							vebComponents.add(vebComp);
							for (VeBComponent comp : vebComp.getSubComponents()) {
								vebComponents.add(comp);
							}
						}
					}
					else{
						String path=vebComp.getSSPath();
						if(path.equals(vebPath)){
							vebComponents.add(vebComp);
							for (VeBComponent comp : vebComp.getSubComponents()) {
								vebComponents.add(comp);
							}
						}
					}
				}
			}
			
			  // For valid SSPath do not show warning message
			Vector<VeBComponent> duplicateComp = (Vector<VeBComponent>) dupComponents.clone();
			  // The clone shadows the field, so dupComponents can be edited while the copy is
			  // walked; any component whose SS path equals, ignoring case, that of one now in the
			  // project is dropped.
			  for(VeBComponent vebComponent: duplicateComp){
				  for(VeBComponent vebComp:vebComponents){
					  if(vebComp.getSSPath().equalsIgnoreCase(vebComponent.getSSPath()) )
						  dupComponents.remove(vebComponent);
				  }
			  }
			
			return dupComponents;
		}
		return dupComponents;
	}
    
}
