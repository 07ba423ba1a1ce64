/*
 * Builds the menu and toolbar actions for source control and project management, one named factory
 * constant per action. Each constant is an anonymous subclass whose create method rejects a null
 * window, makes a new SSCmdTarget for that window, and gives it the constant's action ID, a
 * disabled state, a description and a label. The only state the factories share is the static
 * CmdTargetInstance slot. Within this class only the Check for Missing Files factory fills that
 * slot, so getCmdTargetInstance returns null until that factory's create has run, and each later
 * run replaces the stored action.
 */
package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.ui.IVeBWorkbenchAction;

import org.eclipse.ui.IWorkbenchWindow;

/**
 *         VeBSSActionFactory - Factory that creates and manages the
 *         available and required source control actions of VeB
 * 
 */
public abstract class VeBSSActionFactory {

	/** Action Ids */
	public static final String SET_PRIVATE_ACTION_ID = "com.fennolio.veb.ui.menu.project.setprivate";
	public static final String SET_PRIVATE_TO_FLAVOR_ACTION_ID = "com.fennolio.veb.ui.menu.project.setprivatetoflavor";
	public static final String OVERRIDE_DIFF_ACTION_ID = "com.fennolio.veb.ui.menu.project.overridedifferent";
	public static final String SET_AS_BOARD_FLAVOR_ACTION_ID = "com.fennolio.veb.ui.menu.project.setasboardflavor";
	/**
	 * IDs from here to CHANGE_RSC_PASSWORD_ACTION_ID share the sourcecontrol path segment.
	 */
	public static final String ADD_TO_SS_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.addtosourcecontrol";
	public static final String DEL_FROM_SS_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.delfromsourcecontrol";
	public static final String CHECK_OUT_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.checkout";
	public static final String CHECK_IN_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.checkin";
	public static final String UNDO_CHECK_OUT_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.undocheckout";
	public static final String RENAME_FILE_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.rename";
	public static final String GET_LATEST_VERSION_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.getlatestversion";
	public static final String UPDATE_BY_LABEL_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.updatebylabel";
	/**
	 * The factory that takes this ID is PULL_PATCHES, labelled "Pull Patches from SS". It is
	 * matched by the constant, not by the wording of the last path segment.
	 */
	public static final String PULL_PATCH_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.pullpush";
	public static final String EXPORT_PATCH_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.exportpatch";
	public static final String EXPORT_ORG_MOD_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.exporttoorgmod";
	public static final String PULL_PATCH_LOCAL_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.pullpushlocal";
	public static final String PUSH_PATCH_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.push";
	public static final String PUBLISH_PATCH_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.publishpatch";
	public static final String DISCOVER_PATCH_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.discoverpatch";
	public static final String DISCOVER_SINGLE_PATCH_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.discoverbypatchid";
	public static final String SHOW_HISTORY_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.showhistory";
	public static final String SHOW_DIFF_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.showdifferences";
	public static final String CHANGE_WORKING_PATH_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.changeworkingpath";
	public static final String LABEL_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.label";
	public static final String CHECK_IS_DIFF_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.checkisdifferent";
	public static final String REFRESH_STATUS_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.refreshstatus";
	public static final String AMISVN_CONNECT_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect";
	public static final String AMISVN_DISCONNECT_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect";
	public static final String EDIT_DEPENDENCY_EXPRESSION_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.editdependencyexpression";
	/**
	 * This ID has one more dotted segment, changepassword, than the other sourcecontrol IDs. Code
	 * that matches IDs by prefix or by splitting on dots has to allow for that extra segment.
	 */
	public static final String CHANGE_RSC_PASSWORD_ACTION_ID = "com.fennolio.veb.ui.menu.project.sourcecontrol.changepassword.changerscpassword";

	/**
	 * IDs from here to the end of the block share the projectmgmt path segment instead of
	 * sourcecontrol.
	 */
	public static final String FILE_STATUS_CHECK_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.filestatuscheck";
	public static final String DIFF_CHECK_LATEST_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklatest";
	public static final String DIFF_CHECK_LABELLED_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.differencechecklabelled";
	public static final String CHECK_FOR_LATEST_UPDATES_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.checkforlatestupdates";
	public static final String CHECK_FOR_MISSING_FILES_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.checkformissingfiles";
	public static final String FILES_REPORT_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.filesreport";
	public static final String GENERATE_REPORT_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.generatereport";
	public static final String SET_WORKING_PATH_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.setworkingpath";
	public static final String LOCATE_WORK_COMP_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.locateworkcomponent";
	public static final String UPLOAD_COMPONENT_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.uploadcomponent";
	public static final String DISCONNECT_PROJ_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.disconnectproject";
	public static final String DISCONNECT_ALL_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.disconnectall";
	public static final String EVALUATE_DEPENDENCY_EXPRESSION_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.evaluatedepencyexpression";
	/**
	 * PATCH_REPORT and PATCH_REPORT_LOCAL use this ID and the next one. Their labels are only
	 * "From Source Control" and "From Local", so the two actions are told apart by ID, not by
	 * text.
	 */
	public static final String PATCH_REPORT_SS_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.patchreport";
	public static final String PATCH_REPORT_LOCAL_ACTION_ID = "com.fennolio.veb.ui.menu.project.projectmgmt.patchreportlocal";

	/*
	 * Singleton instance of SSCmdTarget
	 */
	private static SSCmdTarget CmdTargetInstance;
	
	/**
	 * Action Factory for Set Private
	 */
	public static final VeBSSActionFactory SET_PRIVATE = new VeBSSActionFactory(SET_PRIVATE_ACTION_ID) {
		// The window is checked before any action is built, so a null window throws
		// IllegalArgumentException with no message and nothing is created or changed.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			// A new action is constructed on every call and the factory keeps no reference to it.
			// Two calls with the same window give two separate action objects that carry the same
			// ID.
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			// getId returns the string given to this constant's constructor. For SET_PRIVATE that
			// is SET_PRIVATE_ACTION_ID, so the action ends up with the ID
			// "com.fennolio.veb.ui.menu.project.setprivate".
			action.setId(getId());
			// Every factory in this class returns its action disabled. Nothing in this class
			// enables it again, so the action stays inactive until outside code calls
			// setEnabled(true).
			action.setEnabled(false);
			action.setDescription("Set Private");
			// Description and text are set to the same string here. Most factories in this class
			// do the same; RENAME_FILE is the exception.
			action.setText("Set Private");
			return action;
		}
	};
	/**
	 * Action Factory for Set Private to Flavor
	 */
	public static final VeBSSActionFactory SET_PRIVATE_TO_FLAVOR = new VeBSSActionFactory(
			SET_PRIVATE_TO_FLAVOR_ACTION_ID) {
		// Same build order as SET_PRIVATE: null check, new SSCmdTarget, ID, disabled state, then
		// the same string for description and text.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Set Private To Flavor");
			action.setText("Set Private To Flavor");
			return action;
		}
	};

	/**
	 * Action Factory for override different
	 */
	public static final VeBSSActionFactory OVERRIDE_DIFF = new VeBSSActionFactory(
			OVERRIDE_DIFF_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			// The action ID says overridedifferent but the label is "Compare to overridden copy",
			// so search for the ID constant rather than the label when tracing this action.
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Compare to overridden copy");
			action.setText("Compare to overridden copy");
			return action;
		}
	};

	/**
	 * Action Factory for Set As Board Flavor
	 */
	public static final VeBSSActionFactory SET_AS_BOARD_FLAVOR = new VeBSSActionFactory(
			SET_AS_BOARD_FLAVOR_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Set as Board Flavor");
			action.setText("Set as Board Flavor");
			return action;
		}
	};
	/**
	 * Action Factory for Check Out
	 */
	public static final VeBSSActionFactory CHECK_OUT = new VeBSSActionFactory(
			CHECK_OUT_ACTION_ID) {
		// The trailing "..." in the Check Out, Check In and Undo Check Out labels is part of the
		// literal string, both in the description and in the menu text.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Check Out...");
			action.setText("Check Out...");
			return action;
		}
	};
	/**
	 * Action Factory for Check In
	 */
	public static final VeBSSActionFactory CHECK_IN = new VeBSSActionFactory(
			CHECK_IN_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Check In...");
			action.setText("Check In...");
			return action;
		}
	};
	/**
	 * Action Factory for Undo Check Out
	 */
	public static final VeBSSActionFactory UNDO_CHECK_OUT = new VeBSSActionFactory(
			UNDO_CHECK_OUT_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// The label uses lower-case "out" ("Undo Check out..."), unlike the Check Out
			// factory's "Check Out...". Code that compares labels must match the exact case.
			action.setDescription("Undo Check out...");
			action.setText("Undo Check out...");
			return action;
		}
	};
	/**
	 * Action Factory for Rename File
	 */
	public static final VeBSSActionFactory RENAME_FILE = new VeBSSActionFactory(
			RENAME_FILE_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// This is the only factory where description and text differ. The description reads
			// "Rename File" while the visible text is the shorter "Rename...".
			action.setDescription("Rename File");
			action.setText("Rename...");
			return action;
		}
	};
	/**
	 * Action Factory for Add To Source Control
	 */
	public static final VeBSSActionFactory ADD_TO_SS = new VeBSSActionFactory(
			ADD_TO_SS_ACTION_ID) {
		// The Add and Delete factories follow the shared pattern. Their labels are the only thing
		// that separates them from the neighbouring factories.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Add to Source Control...");
			action.setText("Add to Source Control...");
			return action;
		}
	};
	/**
	 * Action Factory for Delete From Source Control
	 */
	public static final VeBSSActionFactory DEL_FROM_SS = new VeBSSActionFactory(
			DEL_FROM_SS_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Delete from Source Control");
			action.setText("Delete from Source Control");
			return action;
		}
	};
	/**
	 * Action Factory for Update By Label
	 */
	public static final VeBSSActionFactory UPDATE_BY_LABEL = new VeBSSActionFactory(
			UPDATE_BY_LABEL_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Update by Label...");
			action.setText("Update by Label...");
			return action;
		}
	};

	/**
	 * Action Factory for Get Latest Version
	 */
	public static final VeBSSActionFactory GET_LATEST_VERSION = new VeBSSActionFactory(
			GET_LATEST_VERSION_ACTION_ID) {
		// The label here uses lower-case "version" ("Get Latest version..."), so string
		// comparisons against the text must match that case exactly.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Get Latest version...");
			action.setText("Get Latest version...");
			return action;
		}
	};
	/**
	 * Action Factory for Show History
	 */
	public static final VeBSSActionFactory SHOW_HISTORY = new VeBSSActionFactory(
			SHOW_HISTORY_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Show History...");
			action.setText("Show History...");
			return action;
		}
	};
	/**
	 * Action Factory for Show Differences
	 */
	public static final VeBSSActionFactory SHOW_DIFF = new VeBSSActionFactory(
			SHOW_DIFF_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Show Differences...");
			action.setText("Show Differences...");
			return action;
		}
	};
	/**
	 * Action Factory for Label
	 */
	public static final VeBSSActionFactory LABEL = new VeBSSActionFactory(
			LABEL_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Label...");
			action.setText("Label...");
			return action;
		}
	};
	/**
	 * Action Factory for Check Is Different
	 */
	public static final VeBSSActionFactory CHECK_IS_DIFF = new VeBSSActionFactory(
			CHECK_IS_DIFF_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Check is Different...");
			action.setText("Check is Different...");
			return action;
		}
	};

	/**
	 * Action Factory for Refresh Status
	 */
	public static final VeBSSActionFactory REFRESH_STATUS = new VeBSSActionFactory(
			REFRESH_STATUS_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Refresh Status");
			action.setText("Refresh Status");
			return action;
		}
	};
	/**
	 * Action Factory for AMISVN Connect
	 */
	public static final VeBSSActionFactory AMISVN_CONNECT = new VeBSSActionFactory(
			AMISVN_CONNECT_ACTION_ID) {
		// The Connect and Disconnect actions have the generic labels "Connect" and "Disconnect".
		// Their AMISVN-specific meaning is carried only by the ID constants.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Connect");
			action.setText("Connect");
			return action;
		}
	};

	/**
	 * Action Factory for AMISVN Disconnect
	 */
	public static final VeBSSActionFactory AMISVN_DISCONNECT = new VeBSSActionFactory(
			AMISVN_DISCONNECT_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Disconnect");
			action.setText("Disconnect");
			return action;
		}
	};

	/**
	 * Action Factory for Change RSC Password
	 */
	public static final VeBSSActionFactory CHANGE_RSC_PASSWORD = new VeBSSActionFactory(
			CHANGE_RSC_PASSWORD_ACTION_ID) {
		// Like the others, this factory only sets up the action. What the action does with the
		// password is up to SSCmdTarget, not this class.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Change RSC Password");
			action.setText("Change RSC Password");
			return action;
		}
	};
	
	/**
	 * Action Factory for File Status Check
	 */
	public static final VeBSSActionFactory FILE_STATUS_CHECK = new VeBSSActionFactory(
			FILE_STATUS_CHECK_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("File Status Check");
			action.setText("File Status Check");
			return action;
		}
	};
	/**
	 * Action Factory for Difference Check,Latest
	 */
	public static final VeBSSActionFactory DIFF_CHECK_LATEST = new VeBSSActionFactory(
			DIFF_CHECK_LATEST_ACTION_ID) {
		// The comma with no following space in "Difference Check,Latest" is part of the literal
		// label. The Labeled variant below has the same form.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Difference Check,Latest");
			action.setText("Difference Check,Latest");
			return action;
		}
	};

	/**
	 * Action Factory for Difference Check,Labeled
	 */
	public static final VeBSSActionFactory DIFF_CHECK_LABELLED = new VeBSSActionFactory(
			DIFF_CHECK_LABELLED_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// The label spells "Labeled" with one l while the ID constant and field spell
			// "LABELLED" with two. Searches by text and searches by ID will not match each other's
			// spelling.
			action.setDescription("Difference Check,Labeled");
			action.setText("Difference Check,Labeled");
			return action;
		}
	};
	/**
	 * Action Factory for Check For Latest Updates
	 */
	public static final VeBSSActionFactory CHECK_FOR_LATEST_UPDATES = new VeBSSActionFactory(
			CHECK_FOR_LATEST_UPDATES_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Check for Latest Updates");
			action.setText("Check for Latest Updates");
			return action;
		}
	};
	/**
	 * Action Factory for Check For Missing Files
	 */
	public static final VeBSSActionFactory CHECK_FOR_MISSING_FILES = new VeBSSActionFactory(
			CHECK_FOR_MISSING_FILES_ACTION_ID) {
		// This is the only factory in this class that also publishes its action through the static
		// CmdTargetInstance slot. That makes it reachable later by code that has no reference to
		// the returned action.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			// The action is declared as IVeBWorkbenchAction but built as an SSCmdTarget on this
			// same line. That is why the cast on the next line cannot fail.
			IVeBWorkbenchAction action = new SSCmdTarget(window);			
			// The action is stored before its ID, enabled state and labels are set. Because the
			// slot holds the same object that is returned, the stored instance still ends up fully
			// configured once create returns. Each call overwrites the slot, so after creating
			// actions for two windows, the slot holds the one for the second window.
			setCmdTargetInstance((SSCmdTarget) action);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Check for Missing Files");
			action.setText("Check for Missing Files");
			return action;
		}
	};
	/**
	 * Action Factory for Files Report
	 */
	public static final VeBSSActionFactory FILES_REPORT = new VeBSSActionFactory(
			FILES_REPORT_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Files Report");
			action.setText("Files Report");
			return action;
		}
	};

	/**
	 * Action Factory for Patch Report
	 */
	public static final VeBSSActionFactory PATCH_REPORT = new VeBSSActionFactory(
			PATCH_REPORT_SS_ACTION_ID) {
		// The two patch report factories differ only in ID and label.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// The visible text is only "From Source Control", with no mention of patches. Anything
			// that needs to know which report was chosen should check the action ID, not the text.
			action.setDescription("From Source Control");
			action.setText("From Source Control");
			return action;
		}
	};

	/**
	 * Action Factory for Patch Report Local
	 */
	public static final VeBSSActionFactory PATCH_REPORT_LOCAL = new VeBSSActionFactory(
			PATCH_REPORT_LOCAL_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("From Local");
			action.setText("From Local");
			return action;
		}
	};

	/**
	 * Action Factory for Generate COO Report
	 */
	public static final VeBSSActionFactory GENERATE_REPORT = new VeBSSActionFactory(
			GENERATE_REPORT_ACTION_ID) {
		// The label "Generate COO Report" matches the Javadoc above. The ID constant uses the
		// shorter name GENERATE_REPORT_ACTION_ID.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Generate COO Report");
			action.setText("Generate COO Report");
			return action;
		}
	};

	/**
	 * Action Factory for Evaluate Dependency Expression
	 */
	public static final VeBSSActionFactory EVALUATE_DEPENDENCY_EXPRESSION = new VeBSSActionFactory(
			EVALUATE_DEPENDENCY_EXPRESSION_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Evaluate dependency expression");
			action.setText("Evaluate dependency expression");
			return action;
		}
	};

	/**
	 * Action Factory for Edit Dependency Expression
	 */
	public static final VeBSSActionFactory EDIT_DEPENDENCY_EXPRESSION = new VeBSSActionFactory(
			EDIT_DEPENDENCY_EXPRESSION_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// The label reads "Edit module dependencies" although the ID and constant name speak
			// of a dependency expression. The wording differs only in the visible text.
			action.setDescription("Edit module dependencies");
			action.setText("Edit module dependencies");
			return action;
		}
	};

	/**
	 * Action Factory for Set Working Path
	 */
	public static final VeBSSActionFactory SET_WORKING_PATH = new VeBSSActionFactory(
			SET_WORKING_PATH_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Set Working Path");
			action.setText("Set Working Path");
			return action;
		}
	};
	/**
	 * Action Factory for Locate Work Component
	 */
	public static final VeBSSActionFactory LOCATE_WORK_COMPONENT = new VeBSSActionFactory(
			LOCATE_WORK_COMP_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Locate Work Component");
			action.setText("Locate Work Component");
			return action;
		}
	};
	/**
	 * Action Factory for Upload Component
	 */
	public static final VeBSSActionFactory UPLOAD_COMPONENT = new VeBSSActionFactory(
			UPLOAD_COMPONENT_ACTION_ID) {
		// The constant and ID refer to uploading a component, but the label shown is "Publish
		// Item...".
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Publish Item...");
			action.setText("Publish Item...");
			return action;
		}
	};

	/**
	 * Action Factory for Pull Project Patches
	 */
	public static final VeBSSActionFactory PULL_PATCHES = new VeBSSActionFactory(
			PULL_PATCH_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// The label "Pull Patches from SS" belongs to the ID PULL_PATCH_ACTION_ID. The local
			// variant below, PULL_PATCHES_LOCAL, is labelled "Import Local patch".
			action.setDescription("Pull Patches from SS");
			action.setText("Pull Patches from SS");
			return action;
		}
	};

	/**
	 * Action Factory for Export Patches
	 */
	public static final VeBSSActionFactory EXPORT_PATCHES = new VeBSSActionFactory(
			EXPORT_PATCH_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// The Export Patches and Export to ORG/MOD factories differ only in ID and label. Both
			// build the same SSCmdTarget type.
			action.setDescription("Export patch to local");
			action.setText("Export patch to local");
			return action;
		}
	};

	/**
	 * Action Factory for Export Org/Mod format
	 */
	public static final VeBSSActionFactory EXPORT_ORG_MOD_FORMAT = new VeBSSActionFactory(
			EXPORT_ORG_MOD_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Export to ORG/MOD");
			action.setText("Export to ORG/MOD");
			return action;
		}
	};

	/**
	 * Action Factory for Pull Local Project Patches
	 */
	public static final VeBSSActionFactory PULL_PATCHES_LOCAL = new VeBSSActionFactory(
			PULL_PATCH_LOCAL_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Import Local patch");
			action.setText("Import Local patch");
			return action;
		}
	};

	/**
	 * Action Factory for Push Patches
	 */
	public static final VeBSSActionFactory PUSH_PATCHES = new VeBSSActionFactory(
			PUSH_PATCH_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// PUSH_PATCHES uses the push ID but its label is "Check for Pending Project Patches",
			// so the text does not name the push.
			action.setDescription("Check for Pending Project Patches");
			action.setText("Check for Pending Project Patches");
			return action;
		}
	};
	/**
	 * Action Factory for Publish Patches
	 */
	public static final VeBSSActionFactory PUBLISH_PATCHES = new VeBSSActionFactory(
			PUBLISH_PATCH_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Publish Patches");
			action.setText("Publish Patches");
			return action;
		}
	};

	/**
	 * Action Factory for Discover Project Patches
	 */
	public static final VeBSSActionFactory DISCOVER_PATCHES = new VeBSSActionFactory(
			DISCOVER_PATCH_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			// The leading and trailing spaces are part of the label and description strings.
			// Trimming or comparing this text has to account for them; the Search by Patch ID
			// factory below does the same.
			action.setDescription(" All Patches ");
			action.setText(" All Patches ");
			return action;
		}
	};

	/**
	 * Action Factory for Discover By Patch Id
	 */
	public static final VeBSSActionFactory DISCOVER_BY_PATCH_ID = new VeBSSActionFactory(
			DISCOVER_SINGLE_PATCH_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription(" Search by Patch ID ");
			action.setText(" Search by Patch ID ");
			return action;
		}
	};
	/**
	 * Action Factory for Disconnect Project
	 */
	public static final VeBSSActionFactory DISCONNECT_PROJECT = new VeBSSActionFactory(
			DISCONNECT_PROJ_ACTION_ID) {
		// The two disconnect factories differ only in ID and label. The "..." in their text is
		// part of the literal string.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Disconnect Project...");
			action.setText("Disconnect Project...");
			return action;
		}
	};
	/**
	 * Action Factory for Disconnect All
	 */
	public static final VeBSSActionFactory DISCONNECT_ALL = new VeBSSActionFactory(
			DISCONNECT_ALL_ACTION_ID) {
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Disconnect All...");
			action.setText("Disconnect All...");
			return action;
		}
	};
	/**
	 * Action Factory for Change Working Path
	 */
	public static final VeBSSActionFactory CHANGE_WORKING_PATH = new VeBSSActionFactory(
			CHANGE_WORKING_PATH_ACTION_ID) {
		// This last factory uses CHANGE_WORKING_PATH_ACTION_ID from the sourcecontrol group.
		// SET_WORKING_PATH above uses the projectmgmt group, so the two working path actions have
		// different IDs.
		public IVeBWorkbenchAction create(IWorkbenchWindow window) {
			if (window == null) {
				throw new IllegalArgumentException();
			}
			IVeBWorkbenchAction action = new SSCmdTarget(window);
			action.setId(getId());
			action.setEnabled(false);
			action.setDescription("Change Working Path");
			action.setText("Change Working Path");
			return action;
		}
	};
	/**
	 * Set once by the constructor and never changed, so every action a given factory creates
	 * receives the same ID string.
	 */
	private final String actionId;

	/**
	 * Method to create the action
	 * 
	 * @param window the workbench window the action belongs to
	 * @return the created action
	 */
	public abstract IVeBWorkbenchAction create(IWorkbenchWindow window);

	/**
	 * Constructor for child classes
	 * 
	 * @param actionId
	 */
	protected VeBSSActionFactory(String actionId) {
		// The ID is stored as given, with no null or empty check. A factory built with null would
		// stamp null on its actions through getId.
		this.actionId = actionId;

	}

	/**
	 * Method to return the Action Id
	 * 
	 * @return the string Action ID
	 */
	public String getId() {
		// Each anonymous create method calls this to label its new action, so the ID always comes
		// from the constant that was passed in when the factory was built.
		return actionId;
	}

	/**
	 * Method to return the singleton instance of SSCmdTarget
	 * @return the SSCmdTarget instance
	 */
	public static SSCmdTarget getCmdTargetInstance() {
		// The slot starts as null because the static field has no initializer. It stays null until
		// CHECK_FOR_MISSING_FILES.create or an outside call to setCmdTargetInstance fills it, so
		// callers must handle a null result.
		return CmdTargetInstance;
	}

	/**
	 * Method to set the singleton instance of SSCmdTarget
	 * @param cmdTargetInstance 
	 */
	public static void setCmdTargetInstance(SSCmdTarget cmdTargetInstance) {
		// The assignment replaces any earlier instance without checking it and without
		// synchronization. The value seen here is whichever action was stored by the most recent
		// call, and passing null clears the slot.
		CmdTargetInstance = cmdTargetInstance;
	}
}
