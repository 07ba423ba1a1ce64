/*
 * Clears cached connection data. run picks the cache root, or the subfolder named by key unless
 * key is null, empty or "All". If that folder exists and has entries, it clears MutexFile's map,
 * disconnects the SrcSafeObject instance and removes the folder, logging each outcome.
 */
package com.fennolio.veb.srcsafe.ui;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.MutexFile;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

public class ClearConnectionDataAction extends Action implements IVeBWorkbenchAction {
	
	Shell objShell;
	String key;
	IWorkbenchWindow window;
	
	public ClearConnectionDataAction() {
	}
	
	public ClearConnectionDataAction(Shell objShell,String key) {
		this.objShell = objShell;
		this.key = key;
	}

	public void dispose() {
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	public void run() {
		SrcSafeObject srcObject = SrcSafeObject.getInstance();
		String veb_Cache = SSCmdTarget.getCacheRootDir();
		if(key!=null && !key.isEmpty() && !key.equals("All"))
		{
			veb_Cache =  veb_Cache + File.separator + key; 			
		}

		File cacheFile = new File(veb_Cache);
		if(cacheFile.exists() && cacheFile.list().length > 0) {	
			MutexFile.getInstance().clearMap();
			try {
				// Any exception here is logged and skips the rest of the block, so the folder is
				// left in place when disconnect fails.
				srcObject.disConnect(MutexFile.getInstance());
				
				SrcSafeUtils.renameAndDeleteFolder(veb_Cache);
				
				VeBLogger.getInstance().log("\nDeleting SVN Cache...\n");
			} catch (Exception e) {
				VeBLogger.getInstance().log(e.getMessage());
			}			
		}
		else
			VeBLogger.getInstance().log("\nSVN Cache is already empty.\n");
		
	}
	
}
