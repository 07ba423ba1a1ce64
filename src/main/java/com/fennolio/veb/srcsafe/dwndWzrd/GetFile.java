/*
 * Fetches one file of a component through a FileAccObject into the project, reporting progress and
 * driving ExceptionRecovery until the attempt succeeds, is skipped or is aborted. setRecoSup must
 * be called before getFile, since each call builds its recovery object from that RecoverySupport
 * and shares its ignore-all and override-all choices across files. The progress counters and
 * monitor are static, so all instances in a download count toward the same totals. Once a call
 * ends aborted, every later call on that instance returns false at once.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class GetFile {

	boolean isdefault;
	boolean fail;
	VeBComponent comp;
	String dstRoot;
	FileAccObject accObject ;
	public static int fileCount = 0;

	public static int totalFileCount = 0;
	
	public static IProgressMonitor progressMonitor;
	int options;
	VeBProject vebProject;
	boolean		prjDownload;
	RecoverySupport recoSup;
	
	public GetFile(VeBProject prj, VeBComponent comp, FileAccObject accObject, boolean fail, int options, boolean prjDnl) 
	{
		this.comp = comp;
		this.fail = fail;
		this.accObject = accObject;
		this.options=options;
		this.dstRoot= comp.getDir();
		this.isdefault=true;
		this.vebProject = prj;	
		this.prjDownload = prjDnl;
	}
	
	public boolean getFile(final String filePath, final String srcPath) throws InterruptedException 
	{
		if( fail ) {
			return false;
		}
		
		String relPath  = VeBComponent.getRelativePath(this.comp.getDir(), filePath);		
		String src = srcPath;
		String dstFolder = VeBComponent.getRelativePath(vebProject.getProjLocation(),VeBComponent.getPath(filePath));
		// A file directly in the project location gives an empty relative folder, which the log
		// shows as ".".
		if( dstFolder == null || dstFolder.trim().length() == 0){
			dstFolder = ".";
		}
		VeBLogger.getInstance().log("\n\t\t\t"+relPath+ "\tto\t"+dstFolder);
		if(GetFile.progressMonitor != null){
			if(GetFile.progressMonitor.isCanceled()){
				// Cancelling in the monitor ends the download before the file counter advances.
				throw new java.lang.InterruptedException();
			}
			GetFile.progressMonitor.setTaskName("Downloading Files "+(++GetFile.fileCount) + " of "+GetFile.totalFileCount);
			GetFile.progressMonitor.subTask("File:\t"+relPath);
		}
		if(SSSession.roboVeb)
		{
			// In this mode access errors are skipped without a warning dialog.
			this.recoSup.ignoreAll = true;
		}
		final ExceptionRecovery recovery = new ExceptionRecovery(this.recoSup );
		boolean overrideOK = recovery.overrideOk();
		do {
			if(SSSession.roboVeb == false && SrcSafeUtils.getBooleanPreference("ToolsOptionsEditorConfirmFileOverwrite") && CommonUtils.checkIsPrivate(filePath, CommonUtils.getActiveProject())){
				overrideOK = !recovery.overrideOk();
			}				
			recovery.setDst(filePath);
			recovery.setSrc(src);
			final int res = this.accObject.getFile(relPath, filePath, overrideOK);
			// 2: access error
			if (res == 2)
			{
				recovery.setErrMsg(accObject.getErrMsg());
			}
			if(SSSession.roboVeb)
			{
				// Here accept runs on the calling thread and only one attempt is made.
				recovery.accept(res);
				break;
			}
			else
			{
				// The recovery may open dialogs, so it runs on the SWT display thread while this
				// thread waits for its answer.
				Display.getDefault().syncExec(new Runnable() {

					@Override
					public void run() {
						recovery.accept(res);
					}

				});
			}
		} while (recovery.stayInLoop());
		
		fail = recovery.isAborted();
		
		if (!fail)
			return true;
		else
			return false;
	}

	public void setRecoSup(RecoverySupport rec) {
		this.recoSup = rec;
	}
}
