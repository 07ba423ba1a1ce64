/*
 * A check action for choosing the build configuration. Running it checks the action and records on
 * the active project whether the active-platform configuration is chosen, which is true only when
 * this action's id is the active-platform id. BuildListener reads that flag back to set the check
 * marks.
 */
package com.fennolio.veb.build.ui.actions;

import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class SetActiveConfigurationAction extends Action implements IVeBWorkbenchAction 
{
	IWorkbenchWindow window;

	@Override
	public void dispose() {
	}
	
	public SetActiveConfigurationAction(IWorkbenchWindow window) {
		this.window = window;
		// Starts unchecked; BuildListener later sets the check state from the project flag.
		this.setChecked(false);
	}

	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
	
	@Override
	public void run(){
		run(this);
	}

	public void run(IAction action) {
		VeBProject vebProject = CommonUtils.getActiveProject();
		action.setChecked(true);
		// Expects an active project; the all-platforms id stores false.
		vebProject.setSetActiveConfiguration(action.getId().equalsIgnoreCase("com.fennolio.veb.ui.menu.build.activeplatform"));		
	}

}
