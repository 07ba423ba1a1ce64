/*
 * A workbench action that opens the help builder dialog when the current selection is a
 * VeBComponent or VeBProject, and does nothing for any other selection or none. Its no-argument
 * run delegates to run(IAction).
 */
package com.fennolio.veb.build.ui.actions;

import com.fennolio.veb.build.ui.HelpBuilderDialog;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.VeBPluginActivator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class HelpBuilderAction extends Action implements IVeBWorkbenchAction
{
	/**
	 * Set by the constructor or by init; the run methods look up the active workbench window
	 * instead.
	 */
	IWorkbenchWindow window;

	@Override
	public void dispose() {
	}

	public HelpBuilderAction(IWorkbenchWindow window)
	{
		this.window = window;
	}
	
	@Override
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}

	@Override
	public void run()
	{
		run(this);
	}
	
	public void run(IAction action)
	{
		Object object = null;
		
		if ((object=CommonUtils.getSelectedObject(VeBPluginActivator.getDefault().getWorkbench().getActiveWorkbenchWindow())) != null)
		{
			if(object instanceof VeBComponent || object instanceof VeBProject)
			{
				// The dialog is parented to the active window's shell and opened at once.
				HelpBuilderDialog dialog=new HelpBuilderDialog(VeBPluginActivator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell());
				dialog.open();
			}
		}
	}
}
