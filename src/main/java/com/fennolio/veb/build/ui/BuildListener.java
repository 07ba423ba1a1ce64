/*
 * Keeps the build menu in step with the workbench each time it opens. It enables the help builder
 * only for a selected VeBComponent or VeBProject. It then enables or disables the build, rebuild,
 * run, clean, stop and platform actions, depending on whether a project is active, a build is
 * running and something is selected. It also rebuilds two submenus, Set Configuration and Build
 * Module. Both submenu managers are created lazily, held in fields, removed from the menu and
 * re-inserted on each opening. addINFFilesToSubMenu uses the infFiles field directly, so
 * getINFFilesMenuManager must run before it.
 */
package com.fennolio.veb.build.ui;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.VeBActionFactory;
import com.fennolio.veb.ui.VeBActionManager;
import com.fennolio.veb.ui.VeBPluginActivator;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class BuildListener implements IMenuListener
{
	/**
	 * Build Module submenu, created on first use and reused, so its id-based removal and re-adding
	 * act on the same instance.
	 */
	IMenuManager infFiles;
	
	/**
	 * Set Configuration submenu, created on first use and emptied and refilled on each opening.
	 */
	IMenuManager setConfiguration;

	
	/**
	 * Runs just before the menu appears, so every enable state below reflects the current
	 * selection and build state.
	 */
	public void menuAboutToShow(IMenuManager manager)
	{
		Object object = null;
		VeBActionManager actionManager = VeBPluginActivator.getDefault().getVeBActionManager();
		/**
		 * Enable/Disable Help Builder based on selection
		 * */
		if((object=CommonUtils.getSelectedObject(VeBPluginActivator.getDefault().getWorkbench().getActiveWorkbenchWindow()))!=null)
		{
			// Any other kind of selection, or none, leaves the help builder disabled.
			if(object instanceof VeBComponent || object instanceof VeBProject)
				actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.helpbuilder"));
			else
				actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.helpbuilder"));
		}
		else  
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.helpbuilder"));
		
		updateBuildMenu(actionManager, manager);
	}

	private void updateBuildMenu(
			VeBActionManager actionManager, IMenuManager manager) {
		// Both submenus are removed on every opening so that each is inserted again only when its
		// condition still holds.
		manager.remove("com.fennolio.veb.ui.menu.build.setconfiguration");
		manager.remove("com.fennolio.veb.ui.menu.build.buildmodule");
		// A project counts as open when the plugin reports an active project; status defaults to
		// true when none is active.
		boolean enabled = (VeBPluginActivator.getDefault().getActiveProject()== null)?false:true;
		Object obj = CommonUtils.getSelectedObject();		
		VeBProject vebProject = CommonUtils.getActiveProject();
		boolean status = true;
		if(enabled)
		{
			status = vebProject.isSetActiveConfiguration();
		}
		// The Set Configuration submenu is offered only when the multi-platform preference is on
		// and the project has more than one platform component, for example two or more.
		boolean isMultiPlatformEnabled = VeBPluginActivator.getDefault().getPreferenceStore().getBoolean("ToolsOptionsWorkspaceEnableMultiPlatformSupport");
		if(isMultiPlatformEnabled && vebProject != null && vebProject.getPlatformComponents().size() > 1){
			manager.insertBefore("com.fennolio.veb.ui.menu.build.rebuildall", getSetConfigBuildMenuManager(enabled, actionManager, status));				
		}
		// While a build runs, everything but Stop is disabled, including Close Project. The Build
		// Module submenu is still added, but with buildStatus true nothing is put into it.
		if(enabled && actionManager.isBuildInProcess()){
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.file.closeproject"));
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.activeplatform"));
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.allplatforms"));
					actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.rebuildall"));
					actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.build"));
					actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.run"));
					actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.clean"));
					actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.stop"));
					manager.add(getINFFilesMenuManager());
					addINFFilesToSubMenu(obj,true);
		}else if(enabled && !actionManager.isBuildInProcess() && obj != null){
			if(obj instanceof VeBComponent || obj instanceof DSCComponent || obj instanceof VeBProject
					|| obj.toString().contains("ComponentGroup")){
					manager.add(getINFFilesMenuManager());
					addINFFilesToSubMenu(obj,false);
			}				
		}else if(enabled){			
			if(vebProject !=null && vebProject.getPlatformComponents() != null && vebProject.getPlatformComponents().size() > 1){
				actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.activeplatform"));
				actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.allplatforms"));
			}
			actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.rebuildall"));
			actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.build"));
			actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.run"));
			actionManager.enableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.clean"));
		}else{
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.activeplatform"));
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.allplatforms"));
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.rebuildall"));
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.build"));
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.run"));
			actionManager.disableAction(actionManager.getActionById("com.fennolio.veb.ui.menu.build.clean"));
		}
		actionManager.updateFindNextInViewActionState(true,true);
	}

	/**
	 * Returns the same lazily built submenu on every call, so callers can remove and re-add it by
	 * its id.
	 */
	public IMenuManager getINFFilesMenuManager(){
		if(infFiles == null){
			infFiles = new MenuManager("Build Module","com.fennolio.veb.ui.menu.build.buildmodule");  //$NON-NLS-1$
			infFiles.add(new GroupMarker("infFilesList"));
		}
		return infFiles;
	}
	
	/**
	 * Empties the submenu, then adds one entry per DSC component, but only when obj is a
	 * VeBComponent and no build is running; in every other case the submenu stays empty.
	 */
	public void addINFFilesToSubMenu(Object obj, boolean buildStatus){
		IAction action;
		String text = "";
		infFiles.removeAll();
		if(obj != null && obj instanceof VeBComponent && !buildStatus){
			VeBComponent vebComp = (VeBComponent) obj;
			Vector<DSCComponent> dscComps = vebComp.getDSCComponents();
			
			for (DSCComponent dscComp : dscComps) {
				// Each entry carries its component's full path in its description. Running it
				// strips the project location prefix to get a relative path, stores that as the
				// module build dir, and starts a build. For example, with location C:/ws/p and
				// path C:/ws/p/M/A.inf, the result before slash formatting is /M/A.inf. The full
				// path must begin with the project location.
				action = new Action(){
					@Override
					public void run() {
						VeBProject vebProject = (VeBProject) VeBPluginActivator.getDefault().getActiveProject();
						String projPath = vebProject.getProjLocation();
						String fullPath = this.getDescription();
						String relPath = fullPath.substring(projPath.length());
						relPath = CoreUtils.formatSlashInPath(relPath);
						vebProject.setModuleBuildDir(relPath);
						// If the console view fails to open, the error is logged and the build
						// still starts.
						try {
							  PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().
									showView("com.fennolio.veb.views.BuildConsoleView");
							  } catch (Exception e) {			
							  VeBPluginActivator.getDefault().logPluginError(e);
						}
						VeBPluginActivator.getDefault().getVebBuildManager().startBuild();					
					}					
				};
				text = dscComp.getName();			
				action.setText(text);
				action.setDescription(dscComp.getFullPath());				
				infFiles.add(action);				
			}			
		}
	}

	/**
	 * Creates fresh active-platform and all-platforms actions on every call, enabled only when a
	 * project is active, and registers both with the action manager. The check marks are then set
	 * by id lookup: status true checks active-platform and clears all-platforms, and false does
	 * the reverse.
	 */
	public IMenuManager getSetConfigBuildMenuManager(boolean enabled, VeBActionManager actionManager, boolean status){
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if(setConfiguration == null){
			setConfiguration = new MenuManager("Set Configuration", "com.fennolio.veb.ui.menu.build.setconfiguration");  //$NON-NLS-1$
			setConfiguration.add(new GroupMarker("infFilesList"));
		}
		setConfiguration.removeAll();
		IVeBWorkbenchAction vebWorkbenchAction = VeBActionFactory.SET_ACTIVE_PLATFORM_ACTION.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		setConfiguration.add(vebWorkbenchAction);
		VeBPluginActivator.getDefault().getVeBActionManager().addAction(vebWorkbenchAction);
		
		vebWorkbenchAction = VeBActionFactory.SET_ALL_PLATFORM_ACTION.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		setConfiguration.add(vebWorkbenchAction);
		actionManager.addAction(vebWorkbenchAction);
		actionManager.getActionById("com.fennolio.veb.ui.menu.build.activeplatform").setChecked(status);
		actionManager.getActionById("com.fennolio.veb.ui.menu.build.allplatforms").setChecked(!status);
	
		return setConfiguration;
	}
}
