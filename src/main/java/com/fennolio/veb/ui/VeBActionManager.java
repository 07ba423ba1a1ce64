package com.fennolio.veb.ui;

import java.util.Vector;

/**
 * Holds the workbench actions of the Build and Help menus, found again by id to enable or disable
 * them, and switches the build actions when a build starts or stops or the project closes.
 */
public class VeBActionManager {

	//Vector to contain all the actions important for EnableActions and DisableActions
	private Vector<IVeBWorkbenchAction> vebWorkbenchActions = new Vector<IVeBWorkbenchAction>();

	/**
	 * Set by the build start event and cleared by the stop and project closed events.
	 */
	private boolean isBuildInProcess = false;

	/**
	 * Registers the action. An action already registered under the same id is replaced, so the
	 * Set Configuration entries that BuildListener creates anew on every opening of the menu are
	 * the ones found by id.
	 */
	public void addAction(IVeBWorkbenchAction veBWorkbenchAction) {
		vebWorkbenchActions.remove(getActionById(veBWorkbenchAction.getId()));
		vebWorkbenchActions.add(veBWorkbenchAction);
	}

	/**
	 * @return the action with this id, ignoring case, or null if none is registered
	 */
	public IVeBWorkbenchAction getActionById(String id) {
		for(IVeBWorkbenchAction veBWorkbenchAction : vebWorkbenchActions) {
			if(veBWorkbenchAction.getId().equalsIgnoreCase(id)) {
				return veBWorkbenchAction;
			}
		}
		return null;
	}

	/**
	 * Null is ignored because getActionById returns null for ids not registered yet.
	 */
	public void enableAction(IVeBWorkbenchAction veBWorkbenchAction) {
		if(veBWorkbenchAction != null) {
			veBWorkbenchAction.setEnabled(true);
		}
	}

	public void disableAction(IVeBWorkbenchAction veBWorkbenchAction) {
		if(veBWorkbenchAction != null) {
			veBWorkbenchAction.setEnabled(false);
		}
	}

	public boolean isBuildInProcess() {
		return isBuildInProcess;
	}

	/**
	 * Next Error works on the Build console and on the Find In Files view; it is enabled while
	 * either of them can be searched.
	 */
	public void updateFindNextInViewActionState(boolean isBuildViewEnabled, boolean isFindInFilesViewEnabled) {
		if(isBuildViewEnabled || isFindInFilesViewEnabled)
			enableAction(getActionById("com.fennolio.veb.ui.menu.build.nexterror"));
		else
			disableAction(getActionById("com.fennolio.veb.ui.menu.build.nexterror"));
	}

	/**
	 * Only Stop stays usable while a build runs. VeBBuildManager.startReBuildAll waits for the
	 * Build action to be enabled again, which happens in handleBuildStopEvent.
	 */
	public void handleBuildStartEvent() {
		isBuildInProcess = true;
		disableBuildActions();
		enableAction(getActionById("com.fennolio.veb.ui.menu.build.stop"));
	}

	/**
	 * Called from the build job when a build ends, and when a project opens.
	 */
	public void handleBuildStopEvent() {
		isBuildInProcess = false;
		enableAction(getActionById("com.fennolio.veb.ui.menu.file.closeproject"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.build.activeplatform"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.build.allplatforms"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.build.rebuildall"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.build.build"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.build.run"));
		enableAction(getActionById("com.fennolio.veb.ui.menu.build.clean"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.stop"));
	}

	/**
	 * Without a project nothing in the Build menu can run.
	 */
	public void handleProjectClosedEvent() {
		isBuildInProcess = false;
		disableBuildActions();
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.stop"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.helpbuilder"));
	}

	/** Close Project and every build action but Stop and Help Builder. */
	private void disableBuildActions() {
		disableAction(getActionById("com.fennolio.veb.ui.menu.file.closeproject"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.activeplatform"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.allplatforms"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.rebuildall"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.build"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.run"));
		disableAction(getActionById("com.fennolio.veb.ui.menu.build.clean"));
	}
}
