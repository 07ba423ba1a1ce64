/*
 * One action class serves several build menu entries and dispatches on the action id, compared
 * without regard to case. It always brings up the build console first, on the display thread. Stop
 * kills a running external tool process if one exists; otherwise it asks the build manager to stop
 * and cancels the active build monitor. Every other id clears the module build dir and then starts
 * rebuild all, build, clean or run, or opens the help builder, each only while a project is
 * active.
 */
package com.fennolio.veb.build.ui.actions;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.actions.VeBToolAction;
import com.fennolio.veb.views.LogView;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.IWorkbenchWindow;

public class VeBBuildAction extends Action implements IVeBWorkbenchAction
{
	IWorkbenchWindow window;
	
	public VeBBuildAction(IWorkbenchWindow window)
	{
		this.window = window;
	}

	@Override
	public void dispose() {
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

	public void run(final IAction action)
	{
		// syncExec runs the view change on the UI thread and waits for it, so the dispatch below
		// begins only after the console is shown.
		window.getShell().getDisplay().syncExec( new Runnable() {
			public void run() {
		          try {
		        	  window.getActivePage().showView("com.fennolio.veb.views.BuildConsoleView");
		        	  } catch (Exception e) {			
		        	  VeBPluginActivator.getDefault().logPluginError(e);
		          }
			}
		});

		if(action.getId().equalsIgnoreCase("com.fennolio.veb.ui.menu.build.stop"))
		{
			if(VeBToolAction.getProcess()!=null)
			{
				window.getShell().getDisplay().syncExec( new Runnable() {
					public void run() {
				          try {
				        	  window.getActivePage().showView(LogView.ID);
				        	  } catch (Exception e) {			
				        	  VeBPluginActivator.getDefault().logPluginError(e);
				          }
					}
				});

				// The process streams are closed before destroy; an IOException on one skips the
				// remaining closes but is logged, and destroy still runs.
				Process process = VeBToolAction.getProcess();
				if (process != null) {
						InputStream isInput = null;
						InputStream isError = null;
						OutputStream isOutput = null;
						try {
							  isInput =process.getInputStream();
							  isError = process.getErrorStream();
							  isOutput =process.getOutputStream();
							  if(isError != null){
									isError.close();
									isError = null;
								}
								if (isInput != null) {
									isInput.close();
									isInput = null;
								}
								if(isOutput != null){
									isOutput.close();
									isOutput = null;
								}
						} catch (IOException e) {
							VeBPluginActivator.getDefault().logPluginError(e);
						}
					process.destroy();
					VeBToolAction.setProcess(null);
				}
				
				 // The action manager handles a closed project or a stopped build, and the return
				 // skips the build manager stop below.
				 if(VeBPluginActivator.getDefault().getActiveProject() == null)
					 VeBPluginActivator.getDefault().getVeBActionManager().handleProjectClosedEvent();
				 else
					 VeBPluginActivator.getDefault().getVeBActionManager().handleBuildStopEvent();
				 return;
			}
			VeBPluginActivator.getDefault().getVebBuildManager().stopBuild();
			try
			{
				if (VeBPluginActivator.getDefault().getActiveBuildMonitor() != null) {
					VeBPluginActivator.getDefault().getActiveBuildMonitor().setCanceled(true);
					// The cancel flag is set again every 500 ms until the monitor reports it
					// canceled; an interrupted sleep is logged and the loop continues.
					while(!VeBPluginActivator.getDefault().getActiveBuildMonitor().isCanceled())
					{
						VeBPluginActivator.getDefault().getActiveBuildMonitor().setCanceled(true);
						try{
							Thread.sleep(500);
						}catch(Exception e)
						{
							VeBPluginActivator.getDefault().logPluginError(e);
						}
					}
				}
			}
			catch(Exception e)
			{
				VeBPluginActivator.getDefault().logPluginError(e);
			}
		}
		else
		{
			// Clears the module build dir that a Build Module entry sets, before whichever entry
			// runs below.
			if(VeBPluginActivator.getDefault().getActiveProject() != null)
				((VeBProject)VeBPluginActivator.getDefault().getActiveProject()).setModuleBuildDir("");
			// Each id is checked separately, so only the matching entry runs.
			if(action.getId().equalsIgnoreCase("com.fennolio.veb.ui.menu.build.rebuildall")
					&& VeBPluginActivator.getDefault().getActiveProject() != null)
				VeBPluginActivator.getDefault().getVebBuildManager().startReBuildAll();
			if(action.getId().equalsIgnoreCase("com.fennolio.veb.ui.menu.build.build") 
					&& VeBPluginActivator.getDefault().getActiveProject() != null)
				VeBPluginActivator.getDefault().getVebBuildManager().startBuild();
			if(action.getId().equalsIgnoreCase("com.fennolio.veb.ui.menu.build.helpbuilder") 
					&& VeBPluginActivator.getDefault().getActiveProject() != null)
			{
				Object object = null;
				if((object=CommonUtils.getSelectedObject(VeBPluginActivator.getDefault().getWorkbench().getActiveWorkbenchWindow())) != null)
				{
					if(object instanceof VeBComponent || object instanceof VeBProject)
					{
						// HelpBuilderAction checks the selection again before it opens its dialog.
						new HelpBuilderAction(window).run();
					}
				}
			}
			if(action.getId().equalsIgnoreCase("com.fennolio.veb.ui.menu.build.clean") 
					&& VeBPluginActivator.getDefault().getActiveProject() != null)
				VeBPluginActivator.getDefault().getVebBuildManager().startBuildClean();
			if(action.getId().equalsIgnoreCase("com.fennolio.veb.ui.menu.build.run") 
					&& VeBPluginActivator.getDefault().getActiveProject() != null)
				VeBPluginActivator.getDefault().getVebBuildManager().startRun();
		}
	}

}
