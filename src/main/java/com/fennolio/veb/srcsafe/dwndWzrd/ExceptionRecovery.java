/*
 * Decides, after each attempt to fetch one file, whether to retry, overwrite, skip or abort,
 * asking the user through an overwrite or warning dialog when needed. A caller makes one instance
 * per file from the shared RecoverySupport and sets the destination, source and error message. It
 * then calls accept with the fetch result and repeats the attempt while stayInLoop holds. "Ignore
 * all" and "override all" answers are written back into the RecoverySupport, so later instances
 * start with them and skip the dialogs.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.ui.FileOverrideDialog;
import com.fennolio.veb.srcsafe.ui.FileWarningDialog;

import org.eclipse.ui.PlatformUI;

public class ExceptionRecovery {

	boolean		aborted		= false;
	boolean		loop		= true;
	boolean		ovrride;
	boolean		ignore;
	boolean		ignoreAll;
	boolean		overrideAll;
	String		dstName;
	String		srcName;
	String		errMsg;
	RecoverySupport recoSup;

	public ExceptionRecovery(RecoverySupport recosup) {
		// Overwrite permission starts granted when the batch already chose override-all.
		this.ovrride = recosup.overrideAll;
		this.ignore = false;
		
		this.ignoreAll = recosup.ignoreAll;
		this.overrideAll = recosup.overrideAll;
		this.dstName = null;
		this.recoSup = recosup;
	}

	public void accept(int res) {
		int dlgRes = 0;
		// Each call starts from "stop, not ignored"; only the retry and overwrite answers below
		// set loop again, so an unknown dialog code ends the loop.
		this.loop = false;
		this.ignore = false;
		if (res == 0) {
			return;
		}
		if (res == 1) {
			return;

		}
		// 3: destination file already exists
		if (res == 3)
		{
			if( overrideAll )
			{
				// override all existing files
				return;
			}

			FileOverrideDialog dlg = new FileOverrideDialog(PlatformUI
					.getWorkbench().getActiveWorkbenchWindow().getShell());
			dlg.fileName = this.dstName;
			
			// Without an active project no dialog is shown, and the answer counts as
			// overwrite-all.
			if( VeBCorePluginActivator.getDefault().getActiveProject() != null){
				dlg.open();
				dlgRes = dlg.getReturnCode();
			}else{
				// no active project: override all
				dlgRes = SSConstants.ID_YESALL;
			}
		} else {			
			if( ignoreAll ){
				dlgRes = SSConstants.ID_IGNORE;
			}else{
				FileWarningDialog warn = new FileWarningDialog(
							PlatformUI.getWorkbench()
									.getActiveWorkbenchWindow().getShell(),
							this.errMsg);
				warn.open();
				dlgRes = warn.getReturnCode();
			}
		}
		// dialog return codes of FileOverrideDialog / FileWarningDialog
		switch (dlgRes) {
		case 1:
		case SSConstants.ID_YES:
			// Only a destination-exists result turns a yes into overwrite permission; control then
			// falls through to the retry case.
			if (res == 3) {
				this.ovrride = true;
			}
		case SSConstants.ID_RETRY:
			this.loop = true;
			break;
		case SSConstants.ID_CANCEL:
		case SSConstants.ID_ABORT:
			this.aborted = true;
			VeBLogger.getInstance().log("Operation Aborted.");
			return;
		case SSConstants.ID_IGNOREALL:
			// Falls through, so ignore-all also marks this file ignored and logs the skip.
			recoSup.ignoreAll = true;
			ignoreAll= true;
		case SSConstants.ID_IGNORE:
			this.ignore=true;
		case SSConstants.ID_NO:
			VeBLogger.getInstance().log("\tSkip "+srcName+"\n");
			return;
		case SSConstants.ID_YESALL:
			recoSup.overrideAll = true;
			overrideAll = true;
			this.ovrride = true;
			this.loop = true;
			break;
		default:
			break;
		}
	}

	public boolean stayInLoop() {
		if (this.loop && (!this.aborted))
			return true;
		else
			return false;
	}

	public boolean isIgnored() {
		return this.ignore;
	}

	public boolean isAborted() {
		return this.aborted;
	}

	public boolean overrideOk() {
		return this.ovrride;
	}

	public void setDst(String val) {
		this.dstName = val;
	}

	public void setSrc(String val) {
		this.srcName = val;
	}
	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}
}
