/*
 * Builds the source-control, project and project-management menu actions and then keeps their
 * enabled state in step with the current selection, the lock state and whether a project has a
 * source-control connection. The create*MenuActions methods make each action through
 * VeBSSActionFactory, add it to a menu, and append it to the shared vebSSWorkbenchActions
 * registry. Later update passes find actions by id through getActionById and switch them with the
 * null-tolerant enableAction and disableAction. updateSSActions is the main entry point: it reads
 * the selection's status and then runs the set-private, source-control and project-menu checks in
 * that order. Context menus use a separate group of action fields that createContextMenuActions
 * must build before any add*ItemActions call. Static state holds the default instance and the
 * no-duplication flag read through isNoDuplicationEnabled.
 */
package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.ui.ClearConnectionDataAction;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.AliasHelper;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.internal.resources.Folder;
import org.eclipse.core.resources.IFolder;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class VeBSSActionManager {
	
	//Vector to contain all the actions important for EnableActions and DisableActions
	private Vector<IVeBWorkbenchAction> vebSSWorkbenchActions;

	//Action poninters for context menu options
	private IVeBWorkbenchAction setPrivateAction;
	/**
	 * Like setPrivateAction above, these context-menu actions are created only in
	 * createContextMenuActions and are never added to vebSSWorkbenchActions. getActionById
	 * therefore never returns them, and the add*ItemActions methods set their enabled state
	 * directly.
	 */
	private IVeBWorkbenchAction setPrivateToFlavorAction;
	private IVeBWorkbenchAction overrideDifferenceAction;
	private IVeBWorkbenchAction addtoSSAction;
	private IVeBWorkbenchAction getLatestVersionAction;
	private IVeBWorkbenchAction showHistoryAction;
	private IVeBWorkbenchAction showDiffAction;	
	private IVeBWorkbenchAction checkOutAction;
	private IVeBWorkbenchAction checkInAction;
	private IVeBWorkbenchAction undoCheckOutAction;
	private IVeBWorkbenchAction setAsBoardFlavorAction;
	private IVeBWorkbenchAction changeWorkingPathAction;
	private IVeBWorkbenchAction editDependencyAction;

	/**
	 * Set by the first constructor call and never replaced afterwards. getDefault and the static
	 * handleMenusForLock both act on this instance, so its registry is the one that lock updates
	 * reach.
	 */
	private static VeBSSActionManager vebSSActionManager;
	
	/**
	 * Static flag that follows whether Set Private was last enabled, written by
	 * checkAndEnableSetPrivateActions and addFileItemActions. Other code reads it through
	 * isNoDuplicationEnabled.
	 */
	private static boolean bCheckNoDuplication;
	
	/**
	 * Both fields are assigned only in createSSMenuActions. updateClearConDataStatus dereferences
	 * clearConnectionDataMenu, so it must not run before that method.
	 */
	MenuManager clearConnectionDataMenu = null;
	Shell shell = null;
	
	/**
	 * While true, each update pass disables the edit and evaluate dependency-expression actions.
	 * Setting it has no visible effect until the next update pass.
	 */
	private boolean isProjectDependencyGoing = false;
	
	/**
	 * Text and id of the extra entry that createClearConDataMenu appends after the per-alias
	 * entries.
	 */
	public static final String CLEARALL = "All";
	
	/**
	 * Only the first instance becomes the shared default. Later instances have their own empty
	 * registries, and getDefault and handleMenusForLock never see them.
	 */
	public VeBSSActionManager() {
		vebSSWorkbenchActions = new Vector<IVeBWorkbenchAction>();
		if(vebSSActionManager == null)
			vebSSActionManager = this;
	}
	
	/**
	 * When no instance exists yet, the new object registers itself as the default in the
	 * constructor, so later calls return that same object. Its registry starts empty, so id
	 * lookups return null until menus are created on it.
	 */
	public static VeBSSActionManager getDefault() {
		if(vebSSActionManager != null) {
			return vebSSActionManager;
		} else {
			return new VeBSSActionManager();
		}
	}
	
	/**
	 * Adds four actions to the project menu in a fixed order, all with the same enabled value. The
	 * returned vector holds only these four, while the registry keeps growing. If this runs twice,
	 * the registry holds duplicate ids and getActionById returns the earliest one.
	 */
	public Vector<IVeBWorkbenchAction> createProjectMenuActions(MenuManager projectMenu, IWorkbenchWindow window, boolean enabled) {
		Vector<IVeBWorkbenchAction> veBWorkbenchActions = new Vector<IVeBWorkbenchAction>();
		IVeBWorkbenchAction vebWorkbenchAction = VeBSSActionFactory.SET_PRIVATE.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		veBWorkbenchActions.add(vebWorkbenchAction);
		projectMenu.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.SET_PRIVATE_TO_FLAVOR.create(window);		
		vebWorkbenchAction.setEnabled(enabled);
		veBWorkbenchActions.add(vebWorkbenchAction);
		projectMenu.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.SET_AS_BOARD_FLAVOR.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		veBWorkbenchActions.add(vebWorkbenchAction);
		projectMenu.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.OVERRIDE_DIFF.create(window);		
		vebWorkbenchAction.setEnabled(enabled);
		veBWorkbenchActions.add(vebWorkbenchAction);
		projectMenu.add(vebWorkbenchAction);
			// Registering here is what lets checkAndEnableSetPrivateActions find these actions by
			// id. An action that is only added to the menu cannot be switched by any update pass.
			vebSSWorkbenchActions.addAll(veBWorkbenchActions);
		return veBWorkbenchActions;
	}
	
	/**
	 * Builds the Source Control menu in four groups divided by separators: version operations, add
	 * and delete, history and status, and connect/disconnect with the clear-connection-data
	 * submenu. The change-password submenu follows the last separator. Every action made here goes
	 * into both the returned vector and the registry.
	 */
	public Vector<IVeBWorkbenchAction> createSSMenuActions(MenuManager srcCtrlMenu, IWorkbenchWindow window, boolean enabled) {
		Vector<IVeBWorkbenchAction> veBWorkbenchActions = new Vector<IVeBWorkbenchAction>();
		IVeBWorkbenchAction vebWorkbenchAction = VeBSSActionFactory.GET_LATEST_VERSION.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.UPDATE_BY_LABEL.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.CHECK_OUT.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.CHECK_IN.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.UNDO_CHECK_OUT.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);		
		vebWorkbenchAction = VeBSSActionFactory.EDIT_DEPENDENCY_EXPRESSION.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.RENAME_FILE.create(window);		
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		srcCtrlMenu.add(new Separator("com.fennolio.ui.menu.project.srccontrol.group"));
		
		vebWorkbenchAction = VeBSSActionFactory.ADD_TO_SS.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		vebWorkbenchAction = VeBSSActionFactory.DEL_FROM_SS.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		srcCtrlMenu.add(new Separator("com.fennolio.ui.menu.project.srccontrol.group"));
		
		vebWorkbenchAction = VeBSSActionFactory.SHOW_HISTORY.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.LABEL.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.CHECK_IS_DIFF.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.REFRESH_STATUS.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		srcCtrlMenu.add(new Separator("com.fennolio.ui.menu.project.srccontrol.group"));
		// Connect and disconnect ignore the enabled argument and start as enabled and disabled
		// respectively. handleMenusForLock later sets them from the mutex lock state.
		vebWorkbenchAction = VeBSSActionFactory.AMISVN_CONNECT.create(window);			
		vebWorkbenchAction.setEnabled(true);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.AMISVN_DISCONNECT.create(window);			
		vebWorkbenchAction.setEnabled(false);
		srcCtrlMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		// updateClearConDataStatus fills it with one entry per alias.
		clearConnectionDataMenu = new MenuManager("Clear Connection Data");
		// The shell must be stored before updateClearConDataStatus runs, because
		// createClearConDataMenu passes it to every ClearConnectionDataAction it creates.
		shell = window.getShell();
		srcCtrlMenu.add(clearConnectionDataMenu);
		updateClearConDataStatus();
		srcCtrlMenu.add(new Separator("com.fennolio.ui.menu.project.srccontrol.group"));
		
		// The change-password entries are built by SSPluginsIdentifier and are not added to the
		// returned vector or the registry, so no enable or disable pass here affects them.
		MenuManager changePwdMenu = new MenuManager("Change Password");
		SSPluginsIdentifier sspi = SSPluginsIdentifier.getInstance();
		sspi.createChangePasswordMenu(changePwdMenu, window.getShell());
		srcCtrlMenu.add(changePwdMenu);
		
		vebSSWorkbenchActions.addAll(veBWorkbenchActions);
		return veBWorkbenchActions;
	}
	
	/**
	 * this function finds available Alias and creates a menu for clearing connection data
	 * 
	 * @param menu
	 * @param shell
	 * @return name of aliases which is used for clearing connection data
	 */
	public Vector<String> createClearConDataMenu(MenuManager menu, Shell shell) {
		// Only keys that contain ";0" or ";1" and whose value starts with "AMISVN" produce an
		// entry. The text after the last ';' is removed, so "Repo;0" and "Repo;1" give a single
		// "Repo" action. Iteration follows HashMap order, so the order of the per-alias entries is
		// not fixed.
		HashMap<String, String> availableAliases = AliasHelper.getInstance().getAvailableAliases();
		IVeBWorkbenchAction clearConnectionDataAction = new ClearConnectionDataAction();
		String key = "";
		Iterator<String> element = availableAliases.keySet().iterator();
		Vector<String> aliasName = new Vector<String>();
		boolean hasElement = false;
		while (element.hasNext()) {
			key = element.next();
			// This is a contains test, not a suffix test. For a key like "a;0b;c", the substring
			// at the next step cuts at the last ';' and gives "a;0b".
			if(key.contains(";0") || key.contains(";1")){
				if(availableAliases.get(key).startsWith("AMISVN")) {
					key = key.substring(0, key.lastIndexOf(';'));
					// The contains check drops the second key of a pair that differ only in their
					// suffix. hasElement is still set for that duplicate key.
					if(!aliasName.contains(key)) {
						clearConnectionDataAction = new ClearConnectionDataAction(shell, key);
						clearConnectionDataAction.setText(key);
						clearConnectionDataAction.setEnabled(true);
						clearConnectionDataAction.setId(key);
						menu.add(clearConnectionDataAction);
						aliasName.add(key);
					}
					hasElement = true;
				}
			}
		}
		// "All" is appended only when at least one AMISVN alias matched. The contains check keeps
		// it from appearing twice if an alias is itself named "All".
		if(hasElement) {
			key = CLEARALL;
			if(!aliasName.contains(key)) {
				clearConnectionDataAction = new ClearConnectionDataAction(shell, key);
				clearConnectionDataAction.setText(key);
				clearConnectionDataAction.setEnabled(true);
				clearConnectionDataAction.setId(key);
				menu.add(clearConnectionDataAction);
				aliasName.add(key);
			}
		}
		// The names come back in the order they were added, with "All" last.
		// updateClearConDataStatus uses only whether the vector is empty.
		return aliasName;
	}
	
	/**
	 * Builds the project-management menu. The Pull Patch, Discover Patches and Patch Report
	 * submenus hold two actions each, and those nested actions are registered just like the
	 * top-level ones, so id lookups reach them.
	 */
	public Vector<IVeBWorkbenchAction> createProjMgmtMenuActions(MenuManager prjMgmtMenu, IWorkbenchWindow window, boolean enabled) {
		boolean isShowPendingPatches = false;
		Vector<IVeBWorkbenchAction> veBWorkbenchActions = new Vector<IVeBWorkbenchAction>();
		
		IVeBWorkbenchAction vebWorkbenchAction = VeBSSActionFactory.FILE_STATUS_CHECK.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		// The submenu is added to prjMgmtMenu only after both of its actions are attached. Its
		// actions go into the registry before the submenu itself is attached.
		MenuManager pullPatchMenu = new MenuManager("Pull Patch");
		vebWorkbenchAction = VeBSSActionFactory.PULL_PATCHES.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		pullPatchMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.PULL_PATCHES_LOCAL.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		pullPatchMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		prjMgmtMenu.add(pullPatchMenu);

		if(isShowPendingPatches) {
			vebWorkbenchAction = VeBSSActionFactory.PUSH_PATCHES.create(window);			
			vebWorkbenchAction.setEnabled(enabled);
			prjMgmtMenu.add(vebWorkbenchAction);
			veBWorkbenchActions.add(vebWorkbenchAction);
		}
				
		vebWorkbenchAction = VeBSSActionFactory.PUBLISH_PATCHES.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.EXPORT_PATCHES.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.EXPORT_ORG_MOD_FORMAT.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		MenuManager discoverPatchMenu = new MenuManager("Discover Patches");
		vebWorkbenchAction = VeBSSActionFactory.DISCOVER_PATCHES.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		discoverPatchMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.DISCOVER_BY_PATCH_ID.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		discoverPatchMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		prjMgmtMenu.add(discoverPatchMenu);
		
		vebWorkbenchAction = VeBSSActionFactory.DIFF_CHECK_LATEST.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.DIFF_CHECK_LABELLED.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.CHECK_FOR_LATEST_UPDATES.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.CHECK_FOR_MISSING_FILES.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);		
		
		vebWorkbenchAction = VeBSSActionFactory.FILES_REPORT.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);

		MenuManager patchReportMenu = new MenuManager("Patch Report");
		vebWorkbenchAction = VeBSSActionFactory.PATCH_REPORT.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		patchReportMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);		
		vebWorkbenchAction = VeBSSActionFactory.PATCH_REPORT_LOCAL.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		patchReportMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);		
		prjMgmtMenu.add(patchReportMenu);
		
		vebWorkbenchAction = VeBSSActionFactory.GENERATE_REPORT.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.EVALUATE_DEPENDENCY_EXPRESSION.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);		
		
		
		// The separators split reports and checks from the working-component actions, and those
		// from the two disconnect actions.
		prjMgmtMenu.add(new Separator("com.fennolio.ui.menu.project.prjmgmt.group"));
		
		vebWorkbenchAction = VeBSSActionFactory.SET_WORKING_PATH.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);		
		vebWorkbenchAction = VeBSSActionFactory.LOCATE_WORK_COMPONENT.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		vebWorkbenchAction = VeBSSActionFactory.UPLOAD_COMPONENT.create(window);
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		prjMgmtMenu.add(new Separator("com.fennolio.ui.menu.project.prjmgmt.group"));
		
		vebWorkbenchAction = VeBSSActionFactory.DISCONNECT_PROJECT.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		vebWorkbenchAction = VeBSSActionFactory.DISCONNECT_ALL.create(window);			
		vebWorkbenchAction.setEnabled(enabled);
		prjMgmtMenu.add(vebWorkbenchAction);
		veBWorkbenchActions.add(vebWorkbenchAction);
		
		vebSSWorkbenchActions.addAll(veBWorkbenchActions);
		return veBWorkbenchActions;
	}
	
	/**
	 * Every type not listed here, such as ComponentGroup, TableItem or Folder, keeps status -1 and
	 * skips the set-private check. Because -1 has every bit set, each (status & n) == n test in
	 * checkAndEnableSSMenuActions passes, while status == 0 and status == 1 fail.
	 */
	public void updateSSActions(Object selection) {
		int status = -1;		
		if(selection instanceof VeBFile) {
			status = ((VeBFile)selection).getSSStatus();			
			checkAndEnableSetPrivateActions(selection);
		} else if(selection instanceof VeBComponent) {
			status = ((VeBComponent)selection).getSSStatus();			
			checkAndEnableSetPrivateActions(selection);
		} else	if(selection instanceof VeBProject) {
			status = ((VeBProject)selection).getSSStatus();	
			checkAndEnableSetPrivateActions(selection);
		} else	if(selection instanceof DSCFile) {
			status = ((DSCFile)selection).getSSStatus();
			checkAndEnableSetPrivateActions(selection);
		} else	if(selection instanceof DSCComponent) {
			status = ((DSCComponent)selection).getSSStatus();
			checkAndEnableSetPrivateActions(selection);
		}
		
		// The source-control check runs after the set-private check and before the project-menu
		// check. Where two of them touch the same id, the later call decides the final state.
		checkAndEnableSSMenuActions(status, selection);
		checkAndEnableProjectMenuOptions(selection);
	}
	
	/**
	 * Sets the Set Private, Set Private To Flavor, Override Difference and Set as Board Flavor
	 * actions. The first three can be enabled only when the selection is not a project and the
	 * active project has no working component. The method reads setAsBoardFlavorAction directly,
	 * so createContextMenuActions must have run first.
	 */
	public void checkAndEnableSetPrivateActions(Object selectedObject) {
		int status = 0;
		VeBProject vebProject = CommonUtils.getActiveProject();
		String fullPath = "";
		if( ! (selectedObject instanceof VeBProject) && vebProject.getWorkingComponent() == null) {
			// For a component, only Set Private depends on the selection: it is enabled exactly
			// when the component is not already private. The flavor and override actions are
			// always off for components.
			if(selectedObject instanceof VeBComponent) {
				VeBComponent vebComp = (VeBComponent)selectedObject;
				if(!vebComp.getIsPrivate()) {
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivate"));
				} else {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivate"));
				}				
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivatetoflavor"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.overridedifferent"));
			} else {
				// For any other type, status and fullPath keep their initial 0 and "". With status
				// 0 the 0x20 test still passes, so the flavor and private checks below decide the
				// result.
				if(selectedObject instanceof VeBFile) {
					status = ((VeBFile)selectedObject).getSSStatus();
					fullPath = ((VeBFile)selectedObject).getFullPath();				
				} else if(selectedObject instanceof DSCComponent) {
					status = ((DSCComponent)selectedObject).getSSStatus();
					fullPath = ((DSCComponent)selectedObject).getFullPath();
				} else if(selectedObject instanceof DSCFile) {
					status = ((DSCFile)selectedObject).getSSStatus();
					fullPath = ((DSCFile)selectedObject).getFullPath();
				}
				// Files ending in ".sdl", compared case-insensitively, keep all three set-private
				// actions disabled whatever their status.
				boolean isSdlFile = false;
				if(fullPath.toLowerCase().endsWith(".sdl")) {
					isSdlFile = true;
				}
				// The relative path loses one trailing separator of any style before the flavor
				// lookup. For example, "comp/dir/" becomes "comp/dir".
				String relPath = VeBComponent.getRelativePath(CommonUtils.getActiveProject().getPath(), fullPath);
				if(relPath != null && (relPath.endsWith(File.separator) || relPath.endsWith("/") || relPath.endsWith("\\")))
					relPath = relPath.substring(0, relPath.length() - 1);
				// files already in a flavor or private component count as private
				if(vebProject.checkFileInFlavor(relPath, true) ||
					vebProject.isFileInPrivateComponent(selectedObject))
					status |= 0x20;		

				// Set Private needs bit 0x20 clear and a non-SDL file. A status of 2 gives 2 &
				// 0x20 = 0 and enables it. A status of 0x22, or any file the check above marked,
				// disables it. bCheckNoDuplication follows this result.
				if(((status & 0x20) == 0x00) && !isSdlFile) {
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivate"));
					bCheckNoDuplication = true;
				} else {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivate"));
					bCheckNoDuplication = false;
				}
				// Set Private To Flavor needs at least one flavor component in the project and a
				// non-null, non-empty list of flavors available for this object. The list is
				// fetched twice by the condition.
				if( (vebProject.hasFlavorComponents() > 0) && !isSdlFile 
						&& ( (vebProject.getAvailableFlavorList(selectedObject) !=null) 
								&& !(vebProject.getAvailableFlavorList(selectedObject).isEmpty()))) 
				{
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivatetoflavor"));
				} else {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivatetoflavor"));
				}
							
				// setAndCheckOverrideFileDifference relabels the action before its result is used.
				// The label therefore changes even when the action ends up disabled, including for
				// SDL files.
				IVeBWorkbenchAction overrideWorkBench = getActionById("com.fennolio.veb.ui.menu.project.overridedifferent");			
				if(!isSdlFile && setAndCheckOverrideFileDifference(selectedObject, overrideWorkBench)) {
					enableAction(overrideWorkBench);
				} else { 
					disableAction(overrideWorkBench);
				}
			}
		} else {
			// Reached when the selection is a project or a working component is set; all three
			// actions are disabled.
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivate"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivatetoflavor"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.overridedifferent"));
		}
		
		// Set as Board Flavor is enabled only for a component whose category is "Flavor" and whose
		// refName differs, case-insensitively, from the project's board flavor. Both the
		// context-menu field and the registered menu action are updated, so the two menus agree.
		if(selectedObject instanceof VeBComponent) {
			VeBComponent vebComp = (VeBComponent)selectedObject;
			if(vebComp.getCategory().equalsIgnoreCase("Flavor") &&
					!vebComp.getVebProject().getBoardFlavor().equalsIgnoreCase(vebComp.getRefName())) {
				setAsBoardFlavorAction.setEnabled(true);
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.setasboardflavor"));
			} else {
				setAsBoardFlavorAction.setEnabled(false);
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.setasboardflavor"));
			}			
		} else {
			setAsBoardFlavorAction.setEnabled(false);
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.setasboardflavor"));
		}

	}
	
	/**
	 * Sets the main Source Control menu from a status value and the selection. Several blocks
	 * below write the same ids in turn, so their order matters: the last write for an id decides
	 * its state.
	 */
	public void checkAndEnableSSMenuActions(int status, Object selection) {
		boolean isComponentGroupName = false;
		// The name test is case-insensitive here. checkAndEnableProjectMenuOptions compares
		// "Components" case-sensitively.
		if(selection instanceof ComponentGroup) {
			isComponentGroupName = ((ComponentGroup)selection).getName().equalsIgnoreCase("Components");
		}
		
		// For table rows only five actions are disabled. Check-out, check-in, delete, label,
		// rename and the others keep whatever state an earlier pass gave them.
		if(selection instanceof TableItem) {
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.updatebylabel"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.addtosourcecontrol"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkisdifferent"));
		} else {
			boolean isFileType = CommonUtils.hasFileProtoType(selection);
			boolean isPrivate = false;
			boolean others = false;
			boolean isComponentGroup = false;
			boolean isCheckedOut = false;
			
			if(selection instanceof ComponentGroup)
				isComponentGroup = true;
			
			// Only for a VeBComponent is isCheckedOut computed. isFileCheckedOut collects the
			// component's files recursively and stops at the first one with status 8.
			if(selection instanceof VeBComponent) {
				isPrivate = ((VeBComponent)selection).isPrivateOrWorking();
				if (isFileCheckedOut(selection))
					isCheckedOut = true;
			}else if (selection instanceof DSCComponent) {
				isPrivate = ((DSCComponent)selection).getIsPrivate();
			} else if	(selection instanceof VeBFile) {				
				isPrivate = ((VeBFile)selection).getVebProject().isFileInPrivateComponent(selection);
			} else if	(selection instanceof DSCFile) {
				isPrivate = ((DSCFile)selection).getIsPrivate();
			} else
				others = true;
		
			// In every non-table case, Check Is Different is enabled.
			enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkisdifferent"));		
			// Check-out needs a non-file-type selection with bit 2 or bit 4 set. For example,
			// status 6 enables it and status 8 alone does not.
			if(!isFileType && (((status & 2) == 2) ||
					((status & 4) == 4))) {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkout"));
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkout"));				
			}		
			
			// Check-in and Undo Check-out are enabled when bit 8 is set or, for a component, when
			// any contained file has status 8.
			if(isCheckedOut || ((status & 8) == 8)) {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkin"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.undocheckout"));
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkin"));	
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.undocheckout"));
			}

			// Any group not named "Components" turns the three actions off. The "Components" group
			// also turns them off when the multiple-check-in preference is true, so for that group
			// the actions stay as set above only while the preference is false.
			if(isComponentGroup && 
					(!isComponentGroupName || SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlMultipleCheckin")) ) {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkout"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkin"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.undocheckout"));
			}				
		
			// Exact status 0 or 1, or a file-type selection, takes the first branch. There Get
			// Latest and Show History follow the private flag. Status 3 does not equal 1, so it
			// goes to the second branch through its bit 2.
			if(!others && ((status == 1) ||
				(status == 0) || (isFileType))) {
				if(isPrivate || isFileType) {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion"));		
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory"));								
				} else {
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion"));		
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory"));			
				} 			
			} else if(!isFileType && (((status & 2) == 2) ||
					((status & 8) == 8) ||
					((status & 4) == 4))) {
				// Delete is enabled here, but the block further down recomputes it for every
				// selection, so this value never survives the method.
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory"));
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion"));				
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory"));
			}
		
			if(isComponentGroup)
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol"));
			
			// This final decision on delete and add overrides the earlier blocks. For a VeBFile
			// with status 3, the branch above enabled delete through bit 2. Here 3 & 1 == 1, so
			// delete ends disabled and Add to Source Control ends enabled.
			if((!isComponentGroup && ((status & 1) == 1)) ||
					(status == 0) ||
					isFileType) {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol"));
 				// Components never get Add to Source Control from this menu. Other selections
 				// reaching this branch get it enabled.
 				if(selection instanceof VeBComponent)
 					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.addtosourcecontrol"));
 				else
 					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.addtosourcecontrol"));
			} else {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.addtosourcecontrol"));
			}
		
			// Update by Label applies only to components that are not file-type selections. Edit
			// Dependency Expression also needs no dependency operation to be running.
			if((selection instanceof VeBComponent) && !isFileType)
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.updatebylabel"));
			else
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.updatebylabel"));
			
			if((selection instanceof VeBComponent) && !isProjectDependencyGoing)
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.editdependencyexpression"));
			else
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.editdependencyexpression"));
			
			// These three helpers run last and set the label, connect/disconnect and rename
			// actions on top of the states chosen above.
			updateLabelMenuStatus(selection);
			handleMenusForLock();
			updateRenameStatus(status, selection);
		}
	}
	
	/**
	 * to Update Clear connection Data menu
	 */
	public void updateClearConDataStatus(){
		// The submenu is emptied first so that repeated calls rebuild it instead of appending
		// duplicate alias entries.
		clearConnectionDataMenu.removeAll();
		Vector<String> aliasName = createClearConDataMenu(clearConnectionDataMenu, shell);
		// The submenu is shown only when at least one AMISVN alias produced an entry.
		// createClearConDataMenu always returns a vector, never null.
		if(aliasName != null  && !aliasName.isEmpty())
			clearConnectionDataMenu.setVisible(true);
		else
			clearConnectionDataMenu.setVisible(false);
	}
	
	/**
	 * Based on the lock state, Connect and Disconnect buttons in the Source Control menu will be enabled or
	 * disabled.
	 */
	public static void handleMenusForLock() {
		// Works on the default instance rather than on this. Calls made on a later, non-default
		// instance still change the default instance's registry.
		VeBSSActionManager veBSSActionManager = VeBSSActionManager.getDefault();
		// Exactly one of connect and disconnect ends enabled: connect when the mutex reports
		// UNLOCKED, disconnect for any other lock state.
		if (MutexFile.getInstance().getLockState() == MutexFile.UNLOCKED) {
			veBSSActionManager.enableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect"));
			veBSSActionManager.disableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect"));
		} else {
			veBSSActionManager.enableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect"));
			veBSSActionManager.disableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect"));
		}
	}
	
	/**
	 * Rename is enabled only for a status of exactly 2. A status of 6 disables it even though bit
	 * 2 is set. For selections other than a project, it also needs a component to be resolved.
	 */
	public void updateRenameStatus(int status, Object selection) {
			if(selection instanceof VeBProject) {
				if(status != 2) {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.rename"));
				} else {
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.rename"));
				}
			} else {
				SSCmdTarget cmdTarget = SSCmdTarget.getInstance();
				VeBComponent selectedComp = null;
				if(!(selection instanceof VeBProject)) {
					// A component selection is used as it is, and anything else is mapped to its
					// owning component through CommonUtils.getSelectedFileComponent. When that
					// gives null, rename is disabled whatever the status.
					if (selection instanceof VeBComponent) 
						selectedComp = (VeBComponent)selection;
					else 
						selectedComp = CommonUtils.getSelectedFileComponent(selection, null);					
				} else {
					selectedComp = cmdTarget.getComponent(selection);
				}

				if(selectedComp != null) {
					if(status == 2) {
						enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.rename"));
					} else {
						disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.rename"));
					}
				} else {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.rename"));
				}
			}
	}
	
	/**
	 * Sets the project-management and patch actions. The alias block at the end runs after the
	 * report blocks and can disable patchreport and patchreportlocal again after they were
	 * enabled.
	 */
	public void checkAndEnableProjectMenuOptions(Object selection) {
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		
		// For table rows only the patch and difference actions are disabled. Upload, working path,
		// generate report and locate keep their earlier states.
		if(selection instanceof TableItem) {
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filestatuscheck"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklatest"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklabelled"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.checkforlatestupdates"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreport"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch"));

			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverpatch"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverbypatchid"));

			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.push"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpushlocal"));

			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch"));
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod"));
		} else {
			if((selection instanceof VeBComponent)) {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.uploadcomponent"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.setworkingpath"));				
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.uploadcomponent"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.setworkingpath"));
			}
			
			// When evaluate is enabled, it also needs no dependency operation to be running. For
			// selections outside this list, generate report is disabled but evaluate keeps its
			// previous state.
			if((selection instanceof VeBComponent) || (selection instanceof DSCComponent) || 
				(selection instanceof VeBProject) || ((selection instanceof ComponentGroup) && 
														(((ComponentGroup)selection).getName().equals("Components")))) {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.generatereport"));
				if(!isProjectDependencyGoing) {
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.evaluatedepencyexpression"));
				}
				else {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.evaluatedepencyexpression"));
				}
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.generatereport"));
			}
			
			// With no active project, Locate Work Component is left as it was. Otherwise it
			// follows whether a working component exists.
			VeBProject project = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
			if(project !=null) {
				if(project.getWorkingComponent() !=null)
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.locateworkcomponent"));
				else
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.locateworkcomponent"));
			}
			
			// The Folder tested here is the Eclipse internal resources class. While any project
			// option is in process, all six report and check actions are disabled whatever the
			// selection.
			if(!SSCmdTarget.isProjectOptionInProcess() && 
					((selection instanceof Folder) || (selection instanceof VeBComponent) ||(selection instanceof VeBProject) || 
							((selection instanceof ComponentGroup) && 
							(((ComponentGroup)selection).getName().equals("Components"))))) {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filestatuscheck"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklatest"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklabelled"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.checkforlatestupdates"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filesreport"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreport"));
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filestatuscheck"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklatest"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklabelled"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.checkforlatestupdates"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filesreport"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreport"));
			}
			
			if(!SSCmdTarget.isProjectOptionInProcess()) {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal"));
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal"));
			}
			
			// Without a database path, a resolved alias, or an alias starting with "AMISVN",
			// pullpushlocal is the only patch action left enabled. Both patch reports are disabled
			// here even if they were enabled just above.
			if(ssObj.getSSDbPath() == null || (SrcSafeObject.determineAlias(ssObj.getSSDbPath()) == null) || 
					!(SrcSafeObject.determineAlias(ssObj.getSSDbPath()).startsWith("AMISVN")) ) {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpushlocal"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.push"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch"));
				
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverpatch"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverbypatchid"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreport"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal"));
				
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch"));
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod"));
			} else {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverpatch"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverbypatchid"));
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpushlocal"));
				// With an AMISVN alias, discover and local pull stay enabled. The write operations
				// need isWriteAccess(false), and without write access the remote patch report is
				// disabled too.
				if(ssObj.isWriteAccess(false)) {
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush"));
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.push"));
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch"));

					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch"));
					enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod"));
				} else {
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush"));
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.push"));
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch"));
					
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch"));
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod"));
					
					disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreport"));
				}
			}
		}
	}
	
	/**
	 * Selection types not tested here, such as DSCFile or ComponentGroup when no editor is active,
	 * leave the label action unchanged.
	 */
	public void updateLabelMenuStatus(Object selection) {
		if(CommonUtils.isEditorViewActive() || (selection instanceof IFolder) || (selection instanceof VeBFile)) {
			disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.label"));
		} else if(selection instanceof VeBProject) {
			VeBProject vebProject = (VeBProject)selection;
			// A project can be labelled only when its source-control string is non-null and
			// non-empty.
			if((vebProject.getSourceControl() == null) || (vebProject.getSourceControl().length() <= 0)) {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.label"));
			} else {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.label"));
			}				
		} else if(selection instanceof VeBComponent) {
			VeBProject vebProject = ((VeBComponent)selection).getVebProject();
			// A component can be labelled only when it equals the project's working component.
			if(selection.equals(vebProject.getWorkingComponent()) ) {
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.label"));
			} else {
				disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.label"));
			}
		}
	}
	
	/**
	 * Each action is created for the currently active workbench window and gets the context-menu
	 * text set here. Set as Board Flavor starts disabled and the rest start enabled. This must run
	 * before the add*ItemActions methods and checkAndEnableSetPrivateActions, which use these
	 * fields.
	 */
	public void createContextMenuActions() {
		setPrivateAction = VeBSSActionFactory.SET_PRIVATE.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());			
		setPrivateAction.setText("Set Private");
		setPrivateAction.setEnabled(true);
		
		setPrivateToFlavorAction = VeBSSActionFactory.SET_PRIVATE_TO_FLAVOR.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());			
		setPrivateToFlavorAction.setText("Set Private To Flavor");
		setPrivateToFlavorAction.setEnabled(true);
		
		overrideDifferenceAction = VeBSSActionFactory.OVERRIDE_DIFF.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		overrideDifferenceAction.setText("Compare to generic copy");		
		overrideDifferenceAction.setEnabled(true);
		
		getLatestVersionAction = VeBSSActionFactory.GET_LATEST_VERSION.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		getLatestVersionAction.setText("Get Latest version");
		getLatestVersionAction.setEnabled(true);
	
		addtoSSAction = VeBSSActionFactory.ADD_TO_SS.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		addtoSSAction.setText("Add to Source Control...");
		addtoSSAction.setEnabled(true);
	
		showHistoryAction = VeBSSActionFactory.SHOW_HISTORY.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		showHistoryAction.setText("Show History...");
		showHistoryAction.setEnabled(true);
		
		showDiffAction = VeBSSActionFactory.SHOW_DIFF.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		showDiffAction.setText("Show Differences...");
		showDiffAction.setEnabled(true);
		
		checkOutAction = VeBSSActionFactory.CHECK_OUT.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		checkOutAction.setText("Check Out...");
		checkOutAction.setEnabled(true);
		
		checkInAction = VeBSSActionFactory.CHECK_IN.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		checkInAction.setText("Check In...");
		checkInAction.setEnabled(true);		
		
		undoCheckOutAction = VeBSSActionFactory.UNDO_CHECK_OUT.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		undoCheckOutAction.setText("Undo Check Out...");
		undoCheckOutAction.setEnabled(true);
		
		setAsBoardFlavorAction = VeBSSActionFactory.SET_AS_BOARD_FLAVOR.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		setAsBoardFlavorAction.setText("Set as Board Flavor");
		setAsBoardFlavorAction.setEnabled(false);
		
		changeWorkingPathAction = VeBSSActionFactory.CHANGE_WORKING_PATH.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		changeWorkingPathAction.setText("Change Working Path");
		changeWorkingPathAction.setEnabled(true);
		
		editDependencyAction= VeBSSActionFactory.EDIT_DEPENDENCY_EXPRESSION.create(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		editDependencyAction.setText("Edit Component Dependency");
		editDependencyAction.setEnabled(true);
	}
	
	/**
	 * With a null object, only the trailing separator is added. Otherwise the object is handled as
	 * either a VeBFile or a DSCFile; when it is not a VeBFile it is read as a DSCFile.
	 */
	public void addFileItemActions(IMenuManager manager, Object object) {	
		if(object != null) {		
			boolean bOverride = true;
			VeBFile vebFile = null;
			DSCFile dscFile = null;
			VeBProject vebProject = CommonUtils.getActiveProject();
			boolean isFileType = CommonUtils.hasFileProtoType(object);
			
			if(object instanceof VeBFile) {
				vebFile = (VeBFile)object;
			} else if(object instanceof DSCFile) {
				dscFile = (DSCFile)object;
			}
			
			boolean isPrivate = false;
			boolean isSdlFile = false;
			// A DSC file counts as private when any owner's VeB component is private or working.
			// The loop stops at the first such owner.
			if(vebFile == null) {
				Iterator iterator = dscFile.getOwners().iterator();
				while (iterator.hasNext()) {
					BaseDSCComponent comp = (BaseDSCComponent)iterator.next();
					if( comp.getVeBComponent().isPrivateOrWorking()) {
						isPrivate = true;
						break;
					}						
				}
			} else {
				isPrivate = vebFile.getVebProject().isFileInPrivateComponent(object);
				if(vebFile.getFileType()!=null && vebFile.getFileType().equalsIgnoreCase("sdl")) {
					isSdlFile = true;
				}
			}
			
			// A DSC file that is not private yet shares its full path with a VeB file counts as
			// private if that file has any owner that is private and in the "Flavor" category.
			if(!isPrivate && dscFile != null) {
				VeBFile overriden_file = vebProject.findFileByPath(dscFile.getFullPath());
				if(overriden_file != null) {
					Vector<BaseVeBComponent> owners = overriden_file.getOwners();
					Iterator iterator = owners.iterator();
					while(iterator.hasNext()) {
						BaseVeBComponent owner = (BaseVeBComponent)iterator.next();
						if(owner.getIsPrivate() && owner.getCategory().equalsIgnoreCase("Flavor")) {
					    	isPrivate = true;
					    	break;
					    }
					}
				}
			}
			
			// The three set-private actions and a separator always lead the context menu. Their
			// enabled state is set below, before the menu is shown.
			manager.add(setPrivateAction);
			manager.add(setPrivateToFlavorAction);
			manager.add(overrideDifferenceAction);
			manager.add(new Separator());
		
			String relPath = "";
			if(vebFile != null)
				relPath = vebFile.getRelativePath();
			else
 				relPath = dscFile.getRelativePath();

			// Any override entry for the relative path counts as an override, even an empty list.
			// Only a missing key leaves bOverride true.
			ArrayList<String> overrideList = new ArrayList<String>();
			overrideList = CommonUtils.getActiveProject().getOverrides().get(relPath);
			if(overrideList == null)
				bOverride = false;
			
			// Set Private is disabled for private files, SDL files, files with an override entry,
			// or any file while a working component exists. The static flag follows it.
			if(isPrivate || vebProject.getWorkingComponent() !=null ||  bOverride || isSdlFile) {
				setPrivateAction.setEnabled(false);
				bCheckNoDuplication = false;
			} else {
				setPrivateAction.setEnabled(true);
				bCheckNoDuplication = true;
			}
			
			// Unlike the main-menu check, this calls size() directly and does not test the flavor
			// list for null or the project for flavor components.
			if((vebProject.getAvailableFlavorList(object).size() != 0) && vebProject.getWorkingComponent() ==null && !isSdlFile) {
				setPrivateToFlavorAction.setEnabled(true);
			} else {
				setPrivateToFlavorAction.setEnabled(false);
			}
		
			if(!isSdlFile && setAndCheckOverrideFileDifference(object, overrideDifferenceAction)) {
				overrideDifferenceAction.setEnabled(true);
			} else 
				overrideDifferenceAction.setEnabled(false);
		
			int ssStatus;
			if(vebFile != null)
				ssStatus = vebFile.getSSStatus();
			else
				ssStatus = dscFile.getSSStatus();
			
			// Status 0 or 1, or a file type, shows the add group; every other status shows the
			// check-out group. Private or file-type items can be added but not fetched.
			// Non-private items are the reverse. Show Differences stays enabled in both cases.
			if((ssStatus == 1) || (ssStatus == 0) || (isFileType)) {
				manager.add(addtoSSAction);
				manager.add(new Separator());
				manager.add(getLatestVersionAction);
				manager.add(showHistoryAction);
				manager.add(showDiffAction);
				if(isPrivate || isFileType) {
					addtoSSAction.setEnabled(true);
					getLatestVersionAction.setEnabled(false);
					showHistoryAction.setEnabled(false);
					showDiffAction.setEnabled(true);
				} else {
					addtoSSAction.setEnabled(false);
					getLatestVersionAction.setEnabled(true);
					showHistoryAction.setEnabled(true);
					showDiffAction.setEnabled(true);
				} 
			} else {
				manager.add(getLatestVersionAction);
				manager.add(checkOutAction);
				manager.add(checkInAction);
				manager.add(undoCheckOutAction);
				manager.add(new Separator());
				manager.add(showHistoryAction);
				manager.add(showDiffAction);
				// Any status other than 2 or 4 is treated like status 8: check-out off, check-in
				// and undo on. Status 2 or 4 gives the opposite.
				if((ssStatus != 2) && (ssStatus != 4)) {
					getLatestVersionAction.setEnabled(true);
					checkOutAction.setEnabled(false);
					checkInAction.setEnabled(true);
					undoCheckOutAction.setEnabled(true);
					showHistoryAction.setEnabled(true);
					showDiffAction.setEnabled(true);
				} else {
					getLatestVersionAction.setEnabled(true);
					checkOutAction.setEnabled(true);
					checkInAction.setEnabled(false);
					undoCheckOutAction.setEnabled(false);
					showHistoryAction.setEnabled(true);
					showDiffAction.setEnabled(true);
				}
			}
		}
		manager.add(new Separator());
	}
	
	/**
	 * Returns true when a VeBFile has an overridden path, or when SSCmdTarget reports the full
	 * path as overridden. Only a VeBFile with an overridden path gets the label "Compare to
	 * generic copy". Other non-null objects get "Compare to overridden copy", and a null object
	 * leaves the label unchanged and returns false.
	 */
	public boolean setAndCheckOverrideFileDifference(Object selectedObject, IVeBWorkbenchAction overrideDifferenceAction) {
		boolean isOverrideCompare = false;
		String overFilePath = null;
		if(selectedObject !=null) {
			boolean compareToOverriddenCopy = true;
			if(selectedObject instanceof VeBFile) {
				VeBFile vebFile = null;
				vebFile = (VeBFile)selectedObject;					
				overFilePath = vebFile.getOverridenFilePath();
				if(overFilePath != null) {
					compareToOverriddenCopy = false;
					isOverrideCompare = true;
				} else {
					compareToOverriddenCopy = true;
					if(SSCmdTarget.getInstance().isFileOverriden(vebFile.getFullPath()))
						isOverrideCompare = true;
				}					
			} else if(selectedObject instanceof DSCComponent) {
				DSCComponent dscComp = null;
				dscComp = (DSCComponent)selectedObject;
				compareToOverriddenCopy = true;
				if(SSCmdTarget.getInstance().isFileOverriden(dscComp.getFullPath()))
					isOverrideCompare = true;
			} else if(selectedObject instanceof DSCFile) {
				DSCFile dscFile = null;
				dscFile = (DSCFile)selectedObject;
				compareToOverriddenCopy = true;
				overFilePath = CommonUtils.checkIsOverriden(dscFile.getFullPath());
				if(SSCmdTarget.getInstance().isFileOverriden(dscFile.getFullPath()))
					isOverrideCompare = true;
			}
			// For a type not listed above, compareToOverriddenCopy keeps its initial true, so the
			// label is still set while the result stays false.
			if(compareToOverriddenCopy == true)
				overrideDifferenceAction.setText("Compare to overridden copy");
			else
				overrideDifferenceAction.setText("Compare to generic copy");
		}
		return isOverrideCompare;
	}

	/**
	 * Status 0 or 1 adds only Add to Source Control. Status 2, 4 or 8 adds the check-out group.
	 * Any other status adds nothing after the leading separator.
	 */
	public void addProjectItemActions(IMenuManager manager, VeBProject vebProject) {
		manager.add(new Separator());
		int ssStatus = vebProject.getSSStatus();
		if((ssStatus == 0) || (ssStatus == 1)){
			addtoSSAction.setEnabled(true);
			manager.add(addtoSSAction);
		} else if((ssStatus == 2) || (ssStatus == 4) ||
					(ssStatus == 8)) {
			manager.add(getLatestVersionAction);
			manager.add(checkOutAction);		
			manager.add(checkInAction);		
			manager.add(undoCheckOutAction);
			manager.add(new Separator());
			manager.add(showHistoryAction);
			manager.add(showDiffAction);
			// Status 8 fixes check-in and undo on. For 2 or 4, they depend on whether
			// isFileCheckedOut finds any project file with status 8, while check-out stays
			// enabled.
			if(ssStatus == 8) {
				getLatestVersionAction.setEnabled(true);
				checkOutAction.setEnabled(false);		
				checkInAction.setEnabled(true);
				undoCheckOutAction.setEnabled(true);
				showHistoryAction.setEnabled(true);
				showDiffAction.setEnabled(true);
			} else {
				if(isFileCheckedOut(vebProject)) {
					checkInAction.setEnabled(true);
					undoCheckOutAction.setEnabled(true);
				} else {
					checkInAction.setEnabled(false);
					undoCheckOutAction.setEnabled(false);
				}
				getLatestVersionAction.setEnabled(true);
				checkOutAction.setEnabled(true);		
				showHistoryAction.setEnabled(true);
				showDiffAction.setEnabled(true);
			}
		}
	}
	
	/**
	 * A VeBComponent first gets board-flavor, working-path, dependency and upload entries. The
	 * upload entry comes from the registry, so it is whatever createProjMgmtMenuActions
	 * registered. A DSCComponent gets only the source-control group, and other objects keep status
	 * -1.
	 */
	public void addComponentItemActions(IMenuManager manager, Object compSelected) {
		int ssStatus = -1;
		boolean isPrivate = false;
		boolean isFileType = CommonUtils.hasFileProtoType(compSelected);
		if (compSelected instanceof VeBComponent) {
			VeBComponent vebComponent = (VeBComponent)compSelected;
			ssStatus = vebComponent.getSSStatus();
			isPrivate = vebComponent.isPrivateOrWorking();
			manager.add(setAsBoardFlavorAction);
			if(vebComponent.getCategory().equalsIgnoreCase("Flavor") &&
					!vebComponent.getVebProject().getBoardFlavor().equalsIgnoreCase(vebComponent.getRefName())) {
				setAsBoardFlavorAction.setEnabled(true);
			} else {
				setAsBoardFlavorAction.setEnabled(false);
			}			
			manager.add(new Separator());
			manager.add(changeWorkingPathAction);
			manager.add(editDependencyAction);
			editDependencyAction.setEnabled(!isProjectDependencyGoing);
			manager.add(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.uploadcomponent"));			
		} else if (compSelected instanceof DSCComponent) {
			ssStatus = ((DSCComponent)compSelected).getSSStatus();
			isPrivate = ((DSCComponent)compSelected).getIsPrivate();
		}
		
		// The first branch is a bit test on 1, unlike the equality tests in addFileItemActions, so
		// status 3 or 9 also lands here. Add to Source Control is enabled in both sub-branches but
		// is added to the menu only for non-VeB components.
		if(((ssStatus & 1) == 1) 
				|| (ssStatus == 0) || (isFileType)) {
			if(!(compSelected instanceof VeBComponent)) {
				manager.add(addtoSSAction);
			}
			
			manager.add(getLatestVersionAction);
			manager.add(new Separator());
			manager.add(showHistoryAction);
			manager.add(showDiffAction);
			if(isPrivate || isFileType) {
				addtoSSAction.setEnabled(true);
				getLatestVersionAction.setEnabled(false);
				showHistoryAction.setEnabled(false);
				showDiffAction.setEnabled(false);
			} else {
				addtoSSAction.setEnabled(true);
				getLatestVersionAction.setEnabled(true);
				showHistoryAction.setEnabled(true);			
				showDiffAction.setEnabled(true);			
			}
		} else {
			manager.add(getLatestVersionAction);
			manager.add(checkOutAction);		
			manager.add(checkInAction);		
			manager.add(undoCheckOutAction);
			manager.add(new Separator());
			manager.add(showHistoryAction);
			manager.add(showDiffAction);
			// Only 2, 4 and 8 set states here. Any other status, such as -1 for unrelated objects
			// or 6, adds the group but leaves each action as a previous menu left it.
			if((ssStatus == 2) || (ssStatus == 4)) {
				getLatestVersionAction.setEnabled(true);
				if(isFileCheckedOut(compSelected)) {
					checkInAction.setEnabled(true);
					undoCheckOutAction.setEnabled(true);
				} else {
					checkInAction.setEnabled(false);
					undoCheckOutAction.setEnabled(false);
				}
				checkOutAction.setEnabled(true);		
				showHistoryAction.setEnabled(true);
				showDiffAction.setEnabled(true);
			} else if(ssStatus == 8) {
				getLatestVersionAction.setEnabled(true);
				checkOutAction.setEnabled(false);		
				checkInAction.setEnabled(true);
				undoCheckOutAction.setEnabled(true);
				showHistoryAction.setEnabled(true);
				showDiffAction.setEnabled(true);
			}
		}
		manager.add(new Separator());
	}
	
	/**
	 * To handle enable/disable of Source Control Menu and Toolbar actions based
	 * in Project Open But no Source Control Aliase connected
	 */
	public void handleProjectClosedState() {
		// Turns off every id-based action except connect, disconnect and the clear-connection and
		// change-password submenus. Ids never registered are looked up as null and skipped.
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivate"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivatetoflavor"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.setasboardflavor"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.updatebylabel"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkout"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkin"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.undocheckout"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.rename"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.addtosourcecontrol"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.label"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkisdifferent"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.refreshstatus"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod"));

		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpushlocal"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.push"));

		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverpatch"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverbypatchid"));

		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filestatuscheck"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklatest"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklabelled"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.checkforlatestupdates"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.checkformissingfiles"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filesreport"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreport"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.generatereport"));

		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.setworkingpath"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.locateworkcomponent"));			
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.uploadcomponent"));
		
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.disconnectproject"));	
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.disconnectall"));
		
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.changeworkingpath"));
		 //Dependency Context menu to be disabled
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.evaluatedepencyexpression"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.editdependencyexpression"));
	}
	
	/**
	 * To handle enable/disable of Source Control Menu and Toolbar actions based
	 * in Project Open With Source Control Aliase connected
	 */
	public void handleProjectOpenedState() {
		// The enables here are only a baseline. The calls to updateSSActions or
		// handleProjectClosedState below can turn any of them off again.
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.refreshstatus"));

		enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.setworkingpath"));		

		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.checkisdifferent"));

		enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.evaluatedepencyexpression"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.setprivate"));

		// The batch report and check actions are enabled only while no project option is in
		// process. Otherwise they keep their previous state.
		if(!SSCmdTarget.isProjectOptionInProcess()) {
			enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filestatuscheck"));
			enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklatest"));
			enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklabelled"));
			enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.checkforlatestupdates"));
			enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.checkformissingfiles"));
			enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.filesreport"));
		}

		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.pullpushlocal"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.push"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverpatch"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.discoverbypatchid"));

		enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal"));		
		
		// Generate report starts disabled. updateSSActions on a VeBProject enables it again
		// through checkAndEnableProjectMenuOptions.
		disableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.generatereport"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.disconnectproject"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.disconnectall"));
		Object project = VeBCorePluginActivator.getDefault().getActiveProject();
		
		// instanceof is false for null, so the explicit null test adds nothing. A project whose
		// source-control string is null or empty is handled as closed, which disables nearly all
		// actions.
		if(project!= null && project instanceof  VeBProject 
				&& ((VeBProject) project).getSourceControl() != null
				&& ((VeBProject) project).getSourceControl().length() >0) {
			updateSSActions(project);
		} else {
			handleProjectClosedState();
		}
		
		// Runs after a possible handleProjectClosedState, so evaluate dependency is enabled again
		// for any VeBProject even without a source-control connection.
		if(project!=null) {
			if(project instanceof  VeBProject )
			{
				enableAction(getActionById("com.fennolio.veb.ui.menu.project.projectmgmt.evaluatedepencyexpression"));
			}
		}
		
		// The current selection is processed last, so its state wins over the project-level pass
		// above.
		if(CommonUtils.getSelectedObject() != null)
			updateSSActions(CommonUtils.getSelectedObject());
	}
	
	/**
	 * Enabled the passed action
	 * 
	 * @param veBWorkbenchAction
	 */
	public void enableAction(IVeBWorkbenchAction veBWorkbenchAction) {
		// Because null is ignored, update passes can name ids that were never registered. Those
		// calls simply do nothing.
		if(veBWorkbenchAction != null) {			
			veBWorkbenchAction.setEnabled(true);
		}
	}
	
	/**
	 * Disables the passed action
	 * 
	 * @param veBWorkbenchAction
	 */
	void disableAction(IVeBWorkbenchAction veBWorkbenchAction) {
		// Package-private, unlike enableAction, so only classes in this package can disable
		// actions through it.
		if(veBWorkbenchAction != null) {			
			veBWorkbenchAction.setEnabled(false);
		}
	}
	
	/**
	 * Get the action pointer using unique id
	 * 
	 * @param id
	 * @return the matching action, or null if none
	 */
	public IVeBWorkbenchAction getActionById(String id) {		
		// Linear scan that compares ids case-insensitively and returns the first match. Every
		// registered action must return a non-null id from getId.
		for(IVeBWorkbenchAction veBWorkbenchAction : vebSSWorkbenchActions) {
			if(veBWorkbenchAction.getId().equalsIgnoreCase(id)) {		
				return veBWorkbenchAction;	
			}
		}
		return null;
	}
	
	/**
	 * To clear all actions
	 */
	public void clearSSActionManagers() {
		// After clearing, every id lookup returns null and update passes do nothing until menus
		// are created again. The context-menu fields are not affected.
		vebSSWorkbenchActions.clear();
	}
	
	public static boolean isNoDuplicationEnabled() {
		return bCheckNoDuplication;
	}
	
	/**
	 * Checks whether the file/component is checked out
	 * 
	 * @param selectedObject 
	 * @return boolean
	 */
	public boolean isFileCheckedOut(Object selectedObject) {
		// Components are walked recursively and their per-component file lists are merged.
		// Projects, DSC components and any other type go through getSSFiles with the node code
		// chosen below, which is 0 for other types.
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		SSCmdTarget ssCmdTgt = SSCmdTarget.getInstance();
		int nodeType = 0;	
		boolean isFileCheckOut = false;
		
		if (selectedObject instanceof VeBComponent) {
			nodeType = 4;
		} else if (selectedObject instanceof DSCComponent) {
			nodeType = 128;
		} else if (selectedObject instanceof VeBProject) {
			nodeType = 32;
		}
	
		if(nodeType == 4) {
			Map<String, Vector<AddToSSRec>> mapCompVsFiles = new HashMap<String, Vector<AddToSSRec>>();			
			ssCmdTgt.getSSFilesRecursive((VeBComponent)selectedObject, mapCompVsFiles);
			
			for (Map.Entry<String, Vector<AddToSSRec>> entry : mapCompVsFiles.entrySet()) {
				filesList.addAll(entry.getValue());			  
			}
			// The temporary map is emptied once its lists have been copied into filesList.
			mapCompVsFiles.clear();
			mapCompVsFiles = null;
		} else {
			filesList = ssCmdTgt.getSSFiles(nodeType, selectedObject, false, false);
		}
		
		Enumeration<AddToSSRec> e = filesList.elements();
		int noOfItemCheckedOut = 0;
		
		while (e.hasMoreElements()) {		
			AddToSSRec file = e.nextElement();		
			// The loop returns on the first record with status 8, so a single checked-out file
			// makes the whole selection count as checked out.
			if(file.getSSStatus() == 8) {
				if(++noOfItemCheckedOut > 0) {
					isFileCheckOut = true;
					break;
				}				
			}
		}
		return isFileCheckOut;
	}
	
	/**
	 * The new value takes effect on the next update pass. Actions already enabled or disabled keep
	 * their state until then.
	 */
	public void setIsProjectDependencyGoing(boolean value)
	{
		isProjectDependencyGoing = value;
	}
	
	public boolean isProjectDependencyGoing() {
		return isProjectDependencyGoing;
	}
}
