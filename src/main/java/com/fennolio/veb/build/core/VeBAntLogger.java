/*
 * Relays Ant build output through DefaultLogger while polling an Eclipse progress monitor for
 * cancellation. A cancel takes effect only between targets, by throwing
 * OperationCanceledException, and completion or stop is reported through VeBBuildManager.
 */
package com.fennolio.veb.build.core;

import org.apache.tools.ant.BuildEvent;
import org.apache.tools.ant.DefaultLogger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;

public class VeBAntLogger extends DefaultLogger {
	IProgressMonitor monitor = null;
	/**
	 * True from targetStarted to targetFinished, so a cancel requested mid-target waits until that
	 * target ends.
	 */
	boolean isTaskInProgress = false;
	public VeBAntLogger(){

	}
	
	public VeBAntLogger(IProgressMonitor pMonitor) {
		this.monitor = pMonitor;
	}
	public void buildStarted(BuildEvent event) {
		super.buildStarted(event);
	}
	public void buildFinished(BuildEvent event){
		super.buildFinished(event);
		VeBBuildManager.getInstance().printBuildMessage("Build completed");
	}

	public void targetStarted(BuildEvent event){
		super.targetStarted(event);
		checkCanceled();
		isTaskInProgress = true;
	}
	
	public void targetFinished(BuildEvent event){
		super.targetFinished(event);
		// Cleared before checking, so a pending cancel stops the build right here.
		isTaskInProgress = false;
		checkCanceled();
	}
	public void log(String line){
		super.log(line);
		checkCanceled();
	}

	void checkCanceled() {
		// Without a monitor, as with the no-argument constructor, cancellation is never checked.
		if(monitor == null)
			return;
		
       if(monitor.isCanceled() && ! isTaskInProgress) {
    	    VeBBuildManager.getInstance().printBuildMessage("Build Stopped");
            throw new OperationCanceledException("Build canceled");
        }
    }
}
