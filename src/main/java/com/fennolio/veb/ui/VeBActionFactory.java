package com.fennolio.veb.ui;

import com.fennolio.veb.build.ui.actions.NextErrorAction;
import com.fennolio.veb.build.ui.actions.SetActiveConfigurationAction;
import com.fennolio.veb.build.ui.actions.VeBBuildAction;
import com.fennolio.veb.toolmap.actions.CheckForToolsLableAction;
import com.fennolio.veb.ui.actions.CloseProjectAction;
import com.fennolio.veb.updatemanager.ui.actions.CheckForInstalledItemsAction;
import com.fennolio.veb.updatemanager.ui.actions.CheckForUpdatesAction;

import org.eclipse.ui.IWorkbenchWindow;

/**
 * Factory that creates the actions of the Build and Help menus and File > Close Project. Each
 * create returns a new action with the factory's id, which VeBActionManager.getActionById finds
 * once it is registered with addAction.
 */
public abstract class VeBActionFactory {

	/** Action Ids */
	public static final String BUILD_ACTION_ID = "com.fennolio.veb.ui.menu.build.build";
	public static final String REBUILD_ALL_ACTION_ID = "com.fennolio.veb.ui.menu.build.rebuildall";
	public static final String CLEAN_ACTION_ID = "com.fennolio.veb.ui.menu.build.clean";
	public static final String RUN_ACTION_ID = "com.fennolio.veb.ui.menu.build.run";
	public static final String STOP_ACTION_ID = "com.fennolio.veb.ui.menu.build.stop";
	public static final String HELP_BUILDER_ACTION_ID = "com.fennolio.veb.ui.menu.build.helpbuilder";
	public static final String SET_ACTIVE_PLATFORM_ACTION_ID = "com.fennolio.veb.ui.menu.build.activeplatform";
	public static final String SET_ALL_PLATFORM_ACTION_ID = "com.fennolio.veb.ui.menu.build.allplatforms";
	public static final String NEXT_ERROR_ACTION_ID = "com.fennolio.veb.ui.menu.build.nexterror";
	public static final String CHECK_FOR_UPDATES_ACTION_ID = "com.fennolio.veb.ui.menu.help.checkforupdates";
	public static final String INSTALLED_ITEMS_ACTION_ID = "com.fennolio.veb.ui.menu.help.installeditems";
	public static final String CHECK_TOOLS_LABEL_ACTION_ID = "com.fennolio.veb.ui.menu.help.checktoolslabel";
	public static final String CLOSE_PROJECT_ACTION_ID = "com.fennolio.veb.ui.menu.file.closeproject";

	/**
	 * VeBBuildAction tells Build, Rebuild All, Clean, Run, Stop and Help Builder apart by id.
	 */
	public static final VeBActionFactory BUILD = new VeBActionFactory(BUILD_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new VeBBuildAction(window), "Build");
		}
	};

	public static final VeBActionFactory REBUILD_ALL = new VeBActionFactory(REBUILD_ALL_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new VeBBuildAction(window), "Rebuild All");
		}
	};

	public static final VeBActionFactory CLEAN = new VeBActionFactory(CLEAN_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new VeBBuildAction(window), "Clean");
		}
	};

	public static final VeBActionFactory RUN = new VeBActionFactory(RUN_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new VeBBuildAction(window), "Run");
		}
	};

	/**
	 * Stop starts disabled: only the build start event enables it.
	 */
	public static final VeBActionFactory STOP = new VeBActionFactory(STOP_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			IVeBWorkbenchAction action = init(new VeBBuildAction(window), "Stop");
			action.setEnabled(false);
			return action;
		}
	};

	public static final VeBActionFactory HELP_BUILDER = new VeBActionFactory(HELP_BUILDER_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new VeBBuildAction(window), "Help Builder...");
		}
	};

	public static final VeBActionFactory SET_ACTIVE_PLATFORM_ACTION = new VeBActionFactory(SET_ACTIVE_PLATFORM_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new SetActiveConfigurationAction(window), "Active Platform");
		}
	};

	public static final VeBActionFactory SET_ALL_PLATFORM_ACTION = new VeBActionFactory(SET_ALL_PLATFORM_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new SetActiveConfigurationAction(window), "All Platforms");
		}
	};

	public static final VeBActionFactory NEXT_ERROR = new VeBActionFactory(NEXT_ERROR_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new NextErrorAction(window), "Next Error");
		}
	};

	public static final VeBActionFactory CHECK_FOR_UPDATES = new VeBActionFactory(CHECK_FOR_UPDATES_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new CheckForUpdatesAction(window), "Check for Updates...");
		}
	};

	public static final VeBActionFactory INSTALLED_ITEMS = new VeBActionFactory(INSTALLED_ITEMS_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new CheckForInstalledItemsAction(window), "Installed Items...");
		}
	};

	public static final VeBActionFactory CHECK_TOOLS_LABEL = new VeBActionFactory(CHECK_TOOLS_LABEL_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new CheckForToolsLableAction(window), "Check Tools Label");
		}
	};

	public static final VeBActionFactory CLOSE_PROJECT = new VeBActionFactory(CLOSE_PROJECT_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			return init(new CloseProjectAction(window), "&Close Project");
		}
	};

	/**
	 * Set once in the constructor and never changed.
	 */
	private final String actionId;

	/**
	 * Method to create the action
	 *
	 * @param window the workbench window the action belongs to
	 * @return a new action carrying this factory's id
	 */
	public abstract IVeBWorkbenchAction create(IWorkbenchWindow window);

	/**
	 * Constructor for child classes
	 *
	 * @param actionId
	 */
	protected VeBActionFactory(String actionId) {
		this.actionId = actionId;
	}

	/**
	 * Method to return the Action Id
	 *
	 * @return the string Action ID
	 */
	public String getId() {
		return actionId;
	}

	/**
	 * Gives the new action this factory's id and the menu text, also as description.
	 */
	IVeBWorkbenchAction init(IVeBWorkbenchAction action, String text) {
		action.setId(getId());
		action.setDescription(text);
		action.setText(text);
		return action;
	}
}
