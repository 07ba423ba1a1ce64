package com.fennolio.veb.srcsafe.core;
import com.fennolio.aptio.tools.amisdl.core.SDLComparator;
import com.fennolio.aptio.tools.amisdl.core.SDLProcessor;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.SDLModel;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.UploadComponentInfo;
import com.fennolio.veb.srcsafe.ui.EditDependencyDialog;
import com.fennolio.veb.srcsafe.ui.FilesReportDialog;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;
import com.fennolio.aptio.tools.amisdl.AMISDL;
import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.ComponentDependency;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBFileParser;
import com.fennolio.veb.core.base.BaseDSCComponent;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.LibSrcRec;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.core.helper.SSCheckStatus;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.core.helper.SetLabelAttr;
import com.fennolio.veb.srcsafe.core.helper.ShowHistDialogAttr;
import com.fennolio.veb.srcsafe.dwndWzrd.BringComponent;
import com.fennolio.veb.srcsafe.dwndWzrd.DwndProject;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccFactory;
import com.fennolio.veb.srcsafe.dwndWzrd.FileAccObject;
import com.fennolio.veb.srcsafe.dwndWzrd.LoadLibrary;
import com.fennolio.veb.srcsafe.pms.core.PatchFileParser;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.core.PatchReports;
import com.fennolio.veb.srcsafe.pms.ui.DiscoverPatchDialog;
import com.fennolio.veb.srcsafe.pms.ui.PullAssociatedPatchesListDialog;
import com.fennolio.veb.srcsafe.pms.ui.PullPatchOperation;
import com.fennolio.veb.srcsafe.pms.ui.PushedPatchOperation;
import com.fennolio.veb.srcsafe.ui.GetLatestVersionSummaryDialog;
import com.fennolio.veb.srcsafe.ui.HistoryOptionsDialog;
import com.fennolio.veb.srcsafe.ui.LabelWizardDialog;
import com.fennolio.veb.srcsafe.ui.RenameFileDialog;
import com.fennolio.veb.srcsafe.ui.ResolveDependenciesDialog;
import com.fennolio.veb.srcsafe.ui.SSCompAskDialog;
import com.fennolio.veb.srcsafe.ui.SelectFlavorDialog;
import com.fennolio.veb.srcsafe.ui.SelectItemDialog;
import com.fennolio.veb.srcsafe.ui.ShowDifferencesDialog;
import com.fennolio.veb.srcsafe.ui.ShowHistoryDialog;
import com.fennolio.veb.srcsafe.ui.UpdateByLabelDialog;
import com.fennolio.veb.srcsafe.ui.UploadAllDialog;
import com.fennolio.veb.srcsafe.ui.checkOutStatusOptDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.SelectComponentsDialog;
import com.fennolio.veb.ui.util.CommonFileUtils;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import javax.net.ssl.HttpsURLConnection;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.WorkbenchMessages;
import org.eclipse.ui.navigator.CommonNavigator;
import org.osgi.framework.Bundle;

/**
 * Source-safe commands behind a workbench action: updating a project, adding and reloading
 * components, showing history and pushing SS status to explorer items.
 * <p>
 * Source control operations
 * <p>
 * Workbench action for source control commands. Static state tracks the one background report job
 * and whether it is running.
 * <p>
 * This class can be extended or enhanced further to suit the commands for source control operations.
 * <p>
 * Action that runs source-safe commands for the active project: pulling sub-components,
 * disconnecting from source safe and downloading missing files.
 */
@SuppressWarnings("rawtypes")
public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
	/**
	 * 2 while a command is being handled, 0 otherwise.
	 */
	public static int bitmask = 0;
	/**
	 * Shared by all instances; ssHistoryCommand builds its dialogs on window's shell, so it must
	 * be set before that call.
	 * <p>
	 * Shared by all instances; dialogs use its shell, so it must be set before any operation runs.
	 * <p>
	 * Static, so the window is shared by every instance and used as the parent shell of all
	 * dialogs here.
	 * <p>
	 * This field is shared by all instances. Every dialog takes its shell from it, so it must be
	 * set before any prompt is shown.
	 * <p>
	 * Variable to hold current window instance.
	 * <p>
	 * Shared by all instances and used for the shell and the selection, so it must be set before
	 * any of these methods run.
	 * <p>
	 * Static, so every instance shares the window most recently passed to setWindow.
	 */
	static IWorkbenchWindow window;
	boolean reply = false;
	private String selectedFlavor;
	private boolean copyFile;
	/**
	 * Source Safe Object instance.
	 */
	private SrcSafeObject ssObj;
	public SrcSafeObject ssObj1;
	private static SSCmdTarget CmdTgt;
	FilesReportDialog fileRepDialog;
	/**
	 * Written from the UI-thread Runnable below, which cannot assign a local. Display.syncExec
	 * blocks until that Runnable finishes, so the value read afterwards reflects the dialog
	 * choice.
	 * <p>
	 * Kept as a field rather than a local so the anonymous runnable in verifyCOOInfo can assign it
	 * from the progress thread. The local of the same name in ssSetLabel shadows it, so labeling
	 * never touches this field.
	 */
	boolean status = false;
	boolean isDependencyPresent = false;
	boolean partialStatus = false;
	public String projectLabel;
	private boolean duplicateAtProjectLoc;
	/**
	 * <b>projectOptionInProcess</b> is boolean variable which denotes
	 * whether the project option is in process or not.
	 */
	private static boolean projectOptionInProcess;
	private String cacheLocation;
	public boolean disConnect = false;
	private String backupProjectName;
	private String backupProjectPath;
	private Vector<String> newNameList;
	private Vector<VeBComponent> deleteComponent;
	private VeBProject tempVeBProject;
	// For log the file status case.
	public static boolean isLogFileCase = false;
	/**
	 * Flag set when publishing patches.
	 */
	public static boolean isDifferenceCase = false;
	public static HashMap<String, String> logForFileCase;
	/**
	 * Variable holds a job.
	 */
	private static Job projectMgmtOptionsProcess;
	public static boolean changeWorkingPathErrorStatus = false;
	private HashMap<String, String> cooList;
	/**
	 * Must hold a map before getOriginalFileFromSS runs, because that method puts entries into it
	 * without a null check. ssGetCommands assigns a fresh map just before calling it.
	 */
	private Map<String, String> differFileList = null;
	/**
	 * Maps a source control path to a map of label to revision or date. It is created lazily and
	 * filled by getLabelList.
	 */
	private Hashtable<String, Hashtable<String, Long>> labelMappingTable = null;
	private Vector<SSHistory> historyList = null;
	SDLComparator sdlComparator;
	private boolean isCifUpdate = false;
	private String oldLabel = "";
	private String newLabel = "";
	private String ssPath = "";
	/**
	 * This is raised only around the second getComponent call in doEnableFileChanges.
	 */
	public static boolean isWizardActive = false;
	Vector<UploadComponentInfo> uploadComponentInfo = new Vector<UploadComponentInfo>();
	public static boolean isSSDownload = true;
	private Vector<VeBComponent> dependencyList;
	private boolean isConnectedDependencyURL = false;
	private boolean udateDependencyExpression = false;
	public static final String CUSTOM_SVN_CACHE_LOCATION = "ToolsOptionsSourceControlCustomSVNCacheLocation";
	public SSFileReportOptions fileRepOptsForReport;
	public static final String CUSTOM_SVN_CACHE_CHECK_BOX = "ToolsOptionsSourceControlCustomSVNCheckBoxState";
	public long toLabel;
	private String workingComponent = null;
	private static Map<String, Vector<String>> checkedoutComponentList;
	private static boolean checkFlavor = true;
	public static boolean isPlatformOpted = false;
	private boolean isConnected = false;
	private static int dependencyCount = 0;
	private boolean isPrivateSelected = false;

	/**
	 * Does not set window or logForFileCase. Both are static and come from the windowed
	 * constructor or init.
	 */
	public SSCmdTarget()
	{
		if (checkedoutComponentList == null)
		{
			checkedoutComponentList = new HashMap<String, Vector<String>>();
		}
	}

	public SSCmdTarget(IWorkbenchWindow window)
	{

		// window is static, so every instance shares the last window given.
		SSCmdTarget.window = window;
		// The windowed instance becomes the one returned by getInstance.
		CmdTgt = this;
		// The log map is replaced on every windowed construction.
		logForFileCase = new HashMap<String, String>();
		if (checkedoutComponentList == null)
		{
			checkedoutComponentList = new HashMap<String, Vector<String>>();
		}
	}

	public void dispose()
	{

	}

	public void init(IWorkbenchWindow window)
	{
		SSCmdTarget.window = window;
	}

	public void run()
	{
		run(this);
	}

	public void run(IAction action)
	{
		int actionID = SSConstants.getActionID(action.getId());
		// Each action refreshes the shared SrcSafeObject before it is dispatched.
		ssObj = setSrcSafeObject(SrcSafeObject.getInstance());
		handleSSCommands(actionID);
	}

	/**
	 * Created lazily without a window when no windowed instance exists yet.
	 */
	public static SSCmdTarget getInstance()
	{
		if (CmdTgt == null)
		{
			CmdTgt = new SSCmdTarget();
		}
		return CmdTgt;
	}

	/**
	 * window must already be set. Paths are filled from the active project only when the SS
	 * project path is null or empty, so a path that is already set is kept.
	 */
	public SrcSafeObject setSrcSafeObject(SrcSafeObject ssObj)
	{
		ssObj.setShell(window.getShell());
		if (ssObj.getSSProjPath() == null || ssObj.getSSProjPath().length() == 0)
		{
			VeBProject vebProject = CommonUtils.getActiveProject();
			ssObj.setSSDbPath(vebProject.getSsDBPath());
			ssObj.setSSProjPath(vebProject.getSsProjPath());
			ssObj.setSSWrkDir(vebProject.getPath());
		}
		return ssObj;
	}

	public void setCacheLocation(String cacheLocation)
	{
		this.cacheLocation = CoreUtils.formatSlashInPath(cacheLocation);
	}

	public String getCacheLocation()
	{
		return this.cacheLocation;
	}


	public void checkStatusForComponents(VeBProject vebProject, boolean skipPlatform)
	{
		Vector<VeBComponent> vebComps = vebProject.getComponents();
		for (VeBComponent vebComp : vebComps)
		{
			if (!vebComp.isValid())
			{
				continue; // We won't show invalid components.
			}
			vebComp.setActiveStatus(true);
			vebComp = checkForMasterFlagRecursive(vebComp, false);
			Vector<DSCComponent> dscs = vebComp.getDSCComponents();
			for (DSCComponent dscComp : dscs)
			{
				// DSC components mirror their parent's result after the master-flag check.
				dscComp.setActiveStatus(vebComp.getActiveStatus());
			}
		}
		// The platform pass runs after the general pass so it can override the statuses set above.
		// Passing skipPlatform (false here) means master flags are not evaluated a second time.
		if (skipPlatform == false)
		{
			checkAndSetStatusForPlatformComps(vebProject, skipPlatform);
		}
	}

	/**
	 * A platform component with no SDL files is made active. For each SDL file the status becomes
	 * that file's master-flag result while the status is still true, so the first false result
	 * ends the loop. The component stays active only if every file checked passes. A non-platform
	 * component with no SDL files keeps its current status.
	 */
	public VeBComponent checkForMasterFlagRecursive(VeBComponent vebComp, boolean skipPlatformStatus)
	{
		SDLProcessor sdlProcessor = new SDLProcessor(CommonUtils.getActiveProject().getPath());
		Vector<String> sdlFiles = vebComp.getSDLFiles();
		if (vebComp.isPlatform() && sdlFiles.isEmpty())
		{
			vebComp.setActiveStatus(true);
		}
		for (String sdlFile : sdlFiles)
		{
			SDLModel sdlModel = sdlProcessor.getSDLModel(sdlFile);
			boolean isActive = sdlProcessor.checkMasterFlagRecursive(sdlModel);
			if (skipPlatformStatus == true || vebComp.getActiveStatus() == true)
			{
				vebComp.setActiveStatus(isActive);
				// skipPlatformStatus forces only the first file to be evaluated regardless of the
				// prior status; later files follow the normal rule.
				skipPlatformStatus = false;
			}
			else
			{
				break;
			}
		}
		return vebComp;
	}

	/**
	 * Names are looked up untrimmed, and the trimmed name is used only for the board-flavor
	 * comparison. Unknown and invalid names are skipped.
	 */
	public void checkAndSetStatusForPlatformComps(VeBProject vebProject, boolean doMasterFlagProcess)
	{
		// Lets parse the platform list and mark them as platform.
		Vector<String> platformList = vebProject.getPlatformComponents();
		for (String vebCompName : platformList)
		{
			VeBComponent vebComp = vebProject.findComponent(vebCompName);
			if (vebComp != null)
			{
				if (doMasterFlagProcess == true)
				{
					vebComp = checkForMasterFlagRecursive(vebComp, false);
				}
			}
			else
			{
				continue;
			}
			vebCompName = vebCompName.trim();
			if (vebComp == null || !(vebComp.isValid()))
			{
				continue; // We won't show invalid components.
			}
			if (!(vebComp.isPlatform()))
			{
				vebComp.setPlatform(true);
			}
			// Only the active component matching the board flavor keeps its status. Every other
			// platform component is deactivated along with its whole subtree and DSC components.
			if (vebComp.getActiveStatus() && (vebCompName.equalsIgnoreCase(vebProject.getBoardFlavor())))
			{
				continue; // We don't need to disable.
			}
			updateSubComponentsActiveStatus(vebComp, false);
		}
	}

	/**
	 * Recurses through every subcomponent, and each level's DSC components get the same status.
	 */
	private void updateSubComponentsActiveStatus(VeBComponent vebComponent, boolean isActive)
	{
		vebComponent.setActiveStatus(isActive);
		Vector<VeBComponent> vebComps = vebComponent.getSubComponents();
		for (VeBComponent vebComp : vebComps)
		{
			updateSubComponentsActiveStatus(vebComp, isActive);
		}
		Vector<DSCComponent> dscs = vebComponent.getDSCComponents();
		for (DSCComponent dscComp : dscs)
		{
			dscComp.setActiveStatus(isActive);
		}
	}

	public void collapseView(String id)
	{
		IViewPart view;
		view = window.getActivePage().findView(id);

		if (view != null)
		{
			// The view's selection provider is assumed to be a TreeViewer, otherwise the cast
			// fails.
			TreeViewer viewExplorer = (TreeViewer) view.getViewSite().getSelectionProvider();
			viewExplorer.collapseAll();
		}
	}

	/**
	 * Commands run with bitmask set to 2, and it goes back to 0 only when the switch completes
	 * normally, so it stays 2 if a command throws.
	 */
	public void handleSSCommands(int actionID)
	{
		// Set bit mask for disable action
		bitmask = 2;
		SsStatusChildWnd.notAsynchronous = false;

		switch (actionID)
		{

		case SSConstants.ID_SET_PRIVATE:
			setPrivate();
			break;

		case SSConstants.ID_SET_PRIVATE_TO_FLAVOR:
			setPrivateToFlavor();
			break;

		case SSConstants.ID_SET_AS_BOARD_FLAVOR:
			onSetBoardFlavor();
			break;

		case SSConstants.ID_ADD_TO_SS:
		case SSConstants.ID_DEL_FROM_SS:
		case SSConstants.ID_CHECK_OUT:
		case SSConstants.ID_CHECK_IN:
		case SSConstants.ID_UNDO_CHECK_OUT:
			ssCommands(actionID, false, null);
			break;

		case SSConstants.ID_GET_LATEST_VERSION:
		case SSConstants.ID_SHOW_HISTORY:
			if (ssGetCommands(actionID))
			{
				// isCifUpdate is consumed once, so the dependency update runs only for the get
				// that set it.
				if (isCifUpdate)
				{
					updateComponentDependency();
					isCifUpdate = false;
				}
			}
			break;

		case SSConstants.ID_UPDATE_BY_LABEL:
			if (ssGetLatestLabel())
			{
				updateComponentDependency();
			}
			break;

		case SSConstants.ID_SHOW_DIFF:
		case SSConstants.ID_CHECK_IS_DIFF:
			ssShowDifferent();
			break;

		case SSConstants.ID_CHANGE_WORKING_PATH:
			setWorkComponent();
			break;

		case SSConstants.ID_LABEL:
		{
			// Label setting and patch publishing run with notAsynchronous true. It is cleared
			// again before leaving this case.
			SsStatusChildWnd.notAsynchronous = true;
			// Publishing needs both a successful label and patch support. If the user declines,
			// the SS project path is restored from the selected component.
			if (ssSetLabel() && checkPatchSupport(true))
			{
				SrcSafeObject ssObj = SrcSafeObject.getInstance();
				String message = "Do you want to proceed publish patches to this label \"" + newLabel + "\"?";
				if (MessageDialog.openQuestion(window.getShell(), "Visual eBios", message))
				{
					ssObj.publishPatches(ssPath, oldLabel, newLabel, false, "", false);
				}
				else
				{
					resetSSProjectPath();
				}
			}
			SsStatusChildWnd.notAsynchronous = false;
			break;
		}

		case SSConstants.ID_REFRESH_STATUS:
			updateExplorerTabs(null);
			refreshViews();
			break;

		case SSConstants.ID_FILE_STATUS_CHECK:
		{
			Object object = CommonUtils.getSelectedObject(window);
			if (isRelatedtoSS())
			{
				if (object instanceof VeBComponent)
				{
					ssShowStatus(SsStatusChildWnd.iSSStatus, (VeBComponent) object);
				}
				else if (object instanceof VeBProject || object instanceof ComponentGroup)
				{
					ssShowStatus(SsStatusChildWnd.iSSStatus, null);
				}
			}
			else
			{
				MessageDialog.openWarning(null, "VisualeBIOS", "File status check is not applicable.");
			}
			break;
		}

		case SSConstants.ID_DIFF_CHECK_LATEST:
		{
			Object selectedObj = CommonUtils.getSelectedObject(window);
			if (isRelatedtoSS())
			{
				if (selectedObj instanceof VeBComponent)
				{
					ssDifferent(SsStatusChildWnd.iSSDifferent, (VeBComponent) selectedObj);
				}
				else if (selectedObj instanceof VeBProject || selectedObj instanceof ComponentGroup)
				{
					ssDifferent(SsStatusChildWnd.iSSDifferent, null);
				}
			}
			else
			{
				MessageDialog.openWarning(null, "VisualeBIOS", "Different check, Latest is not applicable.");
			}
			break;
		}

		case SSConstants.ID_DIFF_CHECK_LABELLED:
		{
			Object obj = CommonUtils.getSelectedObject(window);
			if (isRelatedtoSS())
			{
				if (obj instanceof VeBComponent)
				{
					// Both flags are combined to request a labeled difference check.
					ssDifferent((SsStatusChildWnd.iSSDifferent | SsStatusChildWnd.iSSDifferentLbl), (VeBComponent) obj);
				}
				else if (obj instanceof VeBProject || obj instanceof ComponentGroup)
				{
					ssDifferent((SsStatusChildWnd.iSSDifferent | SsStatusChildWnd.iSSDifferentLbl), null);
				}
			}
			else
			{
				MessageDialog.openWarning(null, "VisualeBIOS", "Difference Check, Labeled is not applicable.");
			}
			break;
		}

		case SSConstants.ID_CHECK_FOR_LATEST_UPDATES:
		{
			Object selObj = CommonUtils.getSelectedObject(window);
			if (isRelatedtoSS())
			{
				if (selObj instanceof VeBComponent)
				{
					ssChkForUpdates((VeBComponent) selObj);
				}
				else if (selObj instanceof VeBProject || selObj instanceof ComponentGroup)
				{
					ssChkForUpdates(null);
				}
			}
			else
			{
				MessageDialog.openWarning(null, "VisualeBIOS", "Check for Latest Updates, is not applicable.");
			}
			break;
		}

		case SSConstants.ID_CHECK_FOR_MISSING_FILES:
			ssChkForMissingFiles();
			break;

		case SSConstants.ID_FILES_REPORT:
			CommonUtils.getSelectedObject(window);
			if (isRelatedtoSS())
			{
				ssFileReport();
			}
			else
			{
				MessageDialog.openWarning(null, "VisualeBIOS", "Files Report is not applicable.");
			}
			break;

		case SSConstants.ID_SET_WORKING_PATH:
			setWorkComponent();
			break;

		case SSConstants.ID_LOCATE_WORK_COMP:
			locateWorkComponent();
			break;

		case SSConstants.ID_UPLOAD_COMPONENT:
			ssUploadComponent();
			break;

		case SSConstants.ID_GENERATE_REPORT:
		{
			// Final so the progress operation can read the selection.
			final Object selObj = CommonUtils.getSelectedObject(window);
			if (selObj == null)
			{
				VeBLogger.getInstance().log("\nNo Object is been selected in the explorer view. Kindly perform any selection "
						+ "in the tree view and then do the action of generating the report\n");
				break;
			}
			IRunnableWithProgress op = new IRunnableWithProgress()
			{
				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
				{
					try
					{
						monitor.beginTask("COO Report Generation in progress....", IProgressMonitor.UNKNOWN);
						// This runs on a forked thread. The outcome is written to the status and
						// partialStatus fields that the code after the dialog reads.
						status = generateCOOReport(selObj, monitor, null);
					}
					catch (InterruptedException ie)
					{
						VeBLogger.getInstance().log("\n----- User Canceled the Operation ----- ");
						VeBLogger.getInstance().log("\nOperation failed.");
						VeBCorePluginActivator.getDefault().logPluginError(ie);
						partialStatus = true;
						return;
					}
					catch (Exception e)
					{
						VeBCorePluginActivator.getDefault().logPluginError(e);
						return;
					}
					finally
					{
						monitor.done();
					}
				}
			};
			try
			{
				// The dialog blocks until the operation ends; fork and cancel are both enabled.
				new ProgressMonitorDialog(window.getShell()).run(true, true, op);
			}
			catch (Exception e)
			{
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
			// A cancel is reported as an incomplete report and partialStatus is cleared. Without a
			// cancel, status alone decides success.
			if (!status && !partialStatus)
			{
				VeBLogger.getInstance().log("\n\nFile is not created succesfully\n");
			}
			else if (partialStatus)
			{
				VeBLogger.getInstance().log("\n\n---------Incomplete report is generated---------\n");
				partialStatus = false;
			}
			else
			{
				VeBLogger.getInstance().log("\n\nCOO File is generated succesfully and it is available at project location\n");
			}
			break;
		}
		
		case SSConstants.ID_DISCONNECT_PROJ:
			onDisconnectVeBFromSS();
			break;

		case SSConstants.ID_DISCONNECT_ALL:
			onDisconnectAllFromSS();
			break;

		case SSConstants.ID_AMISVN_CONNECT:
			SrcSafeObject.connect();
			break;

		case SSConstants.ID_AMISVN_DISCONNECT:
			this.ssObj.disConnect(MutexFile.getInstance());
			break;

		case SSConstants.ID_RENAME_FILE:
			renameFile();
			break;

		case SSConstants.ID_EVALUATE_DEPENDENCY_EXPRESSION:
		{
			VeBComponent component = null;
			Object obj1 = CommonUtils.getSelectedObject(window);
			if (obj1 instanceof VeBComponent)
			{
				component = (VeBComponent) obj1;
			}
			validateComponentDependency(component, false, null);
			refreshViews();
			break;
		}

		case SSConstants.ID_EDIT_DEPENDENCY_EXPRESSION:
		{
			SSCmdTarget sSCmdTarget = getInstance();
			// The selection must be a VeBComponent, otherwise the cast fails before the dependency
			// check.
			VeBComponent ssComponent = (VeBComponent) CommonUtils.getSelectedObject();
			boolean bCanExecuteAddDependency = sSCmdTarget.doEnableFileChanges(ssComponent.getFullPath(), true);
			if (bCanExecuteAddDependency)
			{
				EditDependencyDialog editDependencyDialog = new EditDependencyDialog(window, window.getShell(), (VeBComponent) CommonUtils.getSelectedObject());
				int returnCode = editDependencyDialog.open();
				// 0 is the JFace OK return code, so dependencies are revalidated only when the
				// dialog is confirmed.
				if (returnCode == 0)
				{
					validateComponentDependency(null, false, null);
				}
			}
			break;
		}

		case SSConstants.ID_PULL_PATCHES:
			ssPullPatches();
			refreshViews();
			break;

		case SSConstants.ID_PUSH_PATCHES:
			ssPushPatches(false);
			break;

		case SSConstants.ID_SS_PATCH_REPORT:
			ssPatchReport(false);
			break;

		case SSConstants.ID_PUBLISH_PATCHES:
			ssPublishPatches(false, false);
			break;
		case SSConstants.ID_DISCOVER_PATCHES:
			ssDiscoverPatches();
			refreshViews();
			break;

		case SSConstants.ID_PULL_PATCHES_LOCAL:
			importLocalPatch();
			refreshViews();
			break;

		case SSConstants.ID_OVERRIDE_DIFFERENCE:
			showOverrideDifference();
			break;

		case SSConstants.ID_DISCOVER_BY_PATCH:
			ssDiscoverByPatchId();
			refreshViews();
			break;

		case SSConstants.ID_EXPORT_PATCHES_LOCAL:
			ssPublishPatches(true, false);
			break;

		case SSConstants.ID_LOCAL_PATCH_REPORT:
			ssPatchReport(true);
			break;

		case SSConstants.ID_EXPORT_TO_ORG_MOD:
			ssPublishPatches(true, true);
			break;
		}
		// Reset bit mask after action
		bitmask = 0;
	}

	/**
	 * ssObj must already be set by run. Only a selected VeBComponent changes the path.
	 */
	public void resetSSProjectPath()
	{
		Object selectedObject = CommonUtils.getSelectedObject();
		if (selectedObject instanceof VeBComponent)
		{
			VeBComponent vebComponent = (VeBComponent) (selectedObject);
			String ssProjectPath = vebComponent.getSSPath();
			if (!ssObj.getSSProjPath().equalsIgnoreCase(ssProjectPath))
			{
				ssObj.setSSProjPath(ssProjectPath);
			}
		}
	}

	/**
	 * A null cooList means an interactive run, where an existing report file is offered for
	 * overwrite first. For a DSCComponent that check always runs. For a project, components are
	 * processed non-recursively and the loop stops at the first failure.
	 */
	public boolean generateCOOReport(Object obj, IProgressMonitor monitor, HashMap<String, String> cooList) throws InterruptedException, Exception
	{
		boolean status = false;
		VeBProject vebProject = (VeBProject) VeBCorePluginActivator.getDefault().getActiveProject();
		ssObj1 = new SrcSafeObject();
		Vector<VeBComponent> vebComps = null;
		if (obj instanceof VeBProject || obj instanceof ComponentGroup)
		{
			ssObj1.selectedObj = vebProject.getName();

			if (cooList == null)
			{
				if (!(performFileCheck(vebProject)))
				{
					return false;
				}
			}
			vebComps = vebProject.getComponents();
			for (VeBComponent vebComponent : vebComps)
			{
				status = collectComponentDetails(vebComponent, false, monitor, cooList);
				if (!status)
				{
					break;
				}
			}
		} // end if
		else if (obj instanceof VeBComponent)
		{
			VeBComponent vebComp = (VeBComponent) obj;
			ssObj1.selectedObj = vebComp.getName();
			if (cooList == null)
			{
				if (!(performFileCheck(vebProject)))
				{
					return false;
				}
			}
			status = collectComponentDetails(vebComp, true, monitor, cooList);

		} // end else
		else if (obj instanceof DSCComponent)
		{
			DSCComponent dscComponent = (DSCComponent) obj;
			ssObj1.selectedObj = dscComponent.getName();
			if (!(performFileCheck(vebProject)))
			{
				return false;
			}
			status = collectComponentDetails(dscComponent, false, monitor, cooList);
		}
		return status;
	}

	/**
	 * The report goes to <project location>COOFile_<name>.csv. The question is asked through
	 * syncExec because this runs off the UI thread, and the answer comes back through the reply
	 * field. A declined overwrite returns false and leaves the file in place.
	 */
	public boolean performFileCheck(VeBProject vebProject)
	{
		String fileName = "";
		fileName = ssObj1.validateCOOReportFileName();
		File cooFile = new File(vebProject.getProjLocation() + "COOFile_" + fileName + ".csv");
		if (cooFile.exists())
		{
			Display.getDefault().syncExec(new Runnable()
			{
				@Override
				public void run()
				{
					reply = MessageDialog.openQuestion(null, "VisualeBios", "Already a file with the same name exists."
							+ "\nDo you want to override it");
				}
			});
			if (!reply)
			{
				return false;
			}
			cooFile.delete();
		}
		return true;
	}

	/**
	 * The component must be a VeBComponent or DSCComponent, otherwise vebComponent stays null and
	 * the SS path setup below fails. Here status is the instance field, so the UI-thread result
	 * below is visible to createCOOFile.
	 */
	private boolean collectComponentDetails(Object component, boolean isRecursive, final IProgressMonitor monitor, HashMap<String, String> cooList) throws Exception, InterruptedException
	{
		VeBComponent vebComponent = null;
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();

		if (component instanceof VeBComponent)
		{
			vebComponent = (VeBComponent) component;
			monitor.setTaskName("Getting COO Report for - " + vebComponent.getName());
			VeBLogger.getInstance().log("Getting COO Report for - " + vebComponent.getName() + "\n");
			fillFilesInComponent(vebComponent, filesList);
		}
		else if (component instanceof DSCComponent)
		{
			DSCComponent dscComponent = (DSCComponent) component;
			monitor.setTaskName("Getting COO Report for - " + dscComponent.getName());
			VeBLogger.getInstance().log("Getting COO Report for - " + dscComponent.getName() + "\n");
			vebComponent = dscComponent.getVeBComponent();
			fillFiles(dscComponent, filesList);
		}

		ssObj1.setSSDbPath(vebComponent.getSSBase());
		ssObj1.setSSProjPath(vebComponent.getSSPath());
		ssObj1.setSSWrkDir(vebComponent.getDir());

		// openUI and the commander state are run on the UI thread, because this is reached from
		// the forked progress operation.
		Display.getDefault().syncExec(new Runnable()
		{
			@Override
			public void run()
			{
				if (ssObj1.openUI(false) == true)
				{
					// If the commander state check fails, it is set explicitly, and status
					// reflects whether that succeeded.
					if (!(SrcSafeObject.checkandSetCommanderState(false, ssObj1.getCommander(), ssObj1.getSSDbPath())))
					{
						status = SrcSafeObject.checkandSetCommanderState(true, ssObj1.getCommander(), ssObj1.getSSDbPath());
					} // end if
					else
					{
						status = true;
					}
				}
				else
				{
					status = false;
				}
			} // end run
		});
		status = ssObj1.createCOOFile(filesList, vebComponent.getSSLabel(), vebComponent.getName(), monitor, status, cooList);

		// All subcomponents are visited even after one fails, and only the result of the last one
		// is returned.
		if (status == true && isRecursive)
		{
			if (vebComponent.getSubComponents() != null && vebComponent.getSubComponents().size() > 0)
			{
				for (VeBComponent subComp : vebComponent.getSubComponents())
				{
					status = collectComponentDetails(subComp, true, monitor, cooList);
				}
			}
		}
		return status;
	}

    /**
     * ssPullPatches Method, which runs the PullPatches command.
     * 
     */
    private void ssPullPatches ()
    {
        //Open up patches listing wizard for Pull operation.
        PullPatchOperation pullPatchWizard = new PullPatchOperation (window.getShell (),window);
        pullPatchWizard.perform ();
        resetProjectSSParams ();
    }

    /**
     * method to import the local XML patch
     */
    private void importLocalPatch ()
    {
        boolean status = true;

        DirectoryDialog dialog = new DirectoryDialog (window.getShell (),4);
        dialog.open ();

        String folderPath = dialog.getFilterPath ();

        FilenameFilter xmlFileter = new FilenameFilter ()
        {
            public boolean accept (File dir,String name)
            {
                return (name.toLowerCase ().endsWith (".xml"));
            }
        };


        FilenameFilter zipFileter = new FilenameFilter ()
        {
            public boolean accept (File dir,String name)
            {
                return (name.toLowerCase ().endsWith (".7z"));
            }
        };

        new PatchFileParser ();

        PatchInfo validPatchInfo = new PatchInfo ();
        PatchInfo invalidPatchInfo = new PatchInfo ();

        PatchInfo tempPatchInfo ;

        File folder = new File (folderPath);
        File[] listOfFiles = folder.listFiles (xmlFileter);
        // The full list of .7z files is passed for every XML file, so each patch can be matched to
        // its archive.
        File[] listOfZipFiles = folder.listFiles (zipFileter);

        // listFiles returns null when the folder is missing or unreadable
        if (listOfFiles != null)
        {
            for (File file : listOfFiles)
            {
                tempPatchInfo = new PatchInfo ();
                try
                {

                    PatchFileParser.parsePatchFile (file.getCanonicalPath (),tempPatchInfo);

                    validPatchInfo.differentiatePatches (invalidPatchInfo,tempPatchInfo,listOfZipFiles);

                }
                catch (IOException e)
                {
                    VeBCorePluginActivator.getDefault ().logPluginError (e);

                }
            }
        }

        // The dialog is built only if at least one valid or invalid patch was parsed.
        if (((validPatchInfo.getPatchIteratorList () != null) && !validPatchInfo.getPatchIteratorList ().isEmpty ())
                || ((invalidPatchInfo.getPatchIteratorList () != null) && !invalidPatchInfo
                        .getPatchIteratorList ().isEmpty ()))
        {
            PullAssociatedPatchesListDialog pulldialog = new PullAssociatedPatchesListDialog (window.getShell (),
                    60,validPatchInfo,invalidPatchInfo,true,folderPath);

            pulldialog.create ();

            // The dialog can still find no patch after create, and that case reports the same
            // error as finding nothing.
            if (pulldialog.getIsPatchPresent ())
            {
                pulldialog.open ();
            }
            else
            {
                status = false;
            }
        }
        else
        {
            status = false;
        }

        if (!status)
        {
            MessageDialog.openError (window.getShell (),"VisualeBios","No valid patches found");
        }
    }

    /**
     * Checks pending patches for push when patch support is available.
     * 
     */
    private void ssPushPatches (boolean isCheck)
    {
        // Nothing is checked when isCheck is false.
        if (isCheck == true)
        { 
            if (checkPatchSupport (false))
            {
                PushedPatchOperation pushedPatchWizard = new PushedPatchOperation (window.getShell ());
                pushedPatchWizard.checkPendingPatches ();
            }
        }
    }

    /**
     * verifies patch support
     * @param isSkipLog is used to show message or not
     * @return True means Supports Patching else false
     */
    public boolean checkPatchSupport (boolean isSkipLog)
    {
        SrcSafeObject ssObj = SrcSafeObject.getInstance ();
        boolean status = true; 

        // The UI is opened only when no commander exists yet. If openUI returns false, the support
        // check is skipped and false is returned.
        if (ssObj.getCommander () == null)
        {
            status = ssObj.openUI (false);
        }

        if(status == true && !ssObj.getCommander ().hasPatchSupport ())
        {
            status = false;
            // isSkipLog only suppresses the log line; the return value is the same either way.
            if(isSkipLog == false)
            {
                VeBLogger.getInstance ().log ("\n" + "Patch operation is not permitted in this database");
            }
        }

        return status;
    }

    /**
     * Publish Patches
     * @param isExportLocal
     * @param isExportToOrgMod boolean variable to see if the patch should be allowed to export
     */
    private void ssPublishPatches (boolean isExportLocal,boolean isExportToOrgMod)
    {
        String folderPath = null;
        String projDir = null;
        // The flag is set before any early return, so it stays true even when the directory dialog
        // is cancelled.
        isDifferenceCase = true;

        //Select directory for export if local is selected
        if (isExportLocal)
        {
            DirectoryDialog dialog = new DirectoryDialog (window.getShell (),4);
            folderPath = dialog.open ();
            // DirectoryDialog.open returns null on cancel, which ends the publish without touching
            // source-control settings.
            if (folderPath == null)
            {
                return;
            }
        }

        SrcSafeObject ssObj = SrcSafeObject.getInstance ();
        SelectItemDialog itemDialog = new SelectItemDialog (window.getShell (),
                10);
        if (checkPatchSupport (false))
        {
            itemDialog.ssObj = ssObj;
            itemDialog.filter = "*.veb;*.cif";

            Object obj =  CommonUtils.getSelectedObject ();
            if (obj instanceof VeBComponent)
            {
                VeBComponent vebComp = (VeBComponent)obj;
                if(((VeBComponent)obj).getIsPrivate ())
                {
                    projDir = ssObj.getSSProjPath () + "/" + CommonUtils.getActiveProject ().getFileName ();
                }
                else
                {
                    projDir = vebComp.getSSPath () + "/" + vebComp.getFileName ();
                }
            }
            else
            {
                projDir = ssObj.getSSProjPath () + "/" + CommonUtils.getActiveProject ().getFileName ();
            }
            itemDialog.projDir = projDir;
            itemDialog.setIsSSFile (true);

            int returnCode = itemDialog.open ();
            if (returnCode == Window.OK)
            {
                //Call the fuction to publish patches
                ssObj.publishPatches (itemDialog.getSelectProjectPath (),"","",!isExportLocal,folderPath,
                        isExportToOrgMod);
                resetProjectSSParams ();
            }
            else if (returnCode == Window.CANCEL)
            {
                resetProjectSSParams ();
            }
        }
    }

    /**
     * This function discovers patches and lists them in a dialog
     */
    private void ssDiscoverPatches ()
    {
        if (checkPatchSupport (false))
        {
            PullAssociatedPatchesListDialog dialog = new PullAssociatedPatchesListDialog (window.getShell (),
                    70);
            dialog.create ();
            // Both the presence flag and a non-empty discovered list are required before the
            // dialog is shown.
            if ((dialog.getIsPatchPresent () == true)
                    && (dialog.discoverPatchesList != null && !dialog.discoverPatchesList
                    .isEmpty ()))
            {    
                dialog.open ();
            }
            else
            {
                MessageDialog
                .openInformation (window.getShell (),"VisualeBios","No patches found.");
            }
        }
        // The paths are reset even when patch support is unavailable.
        resetProjectSSParams ();
    }

    /**
     * This function discovers patches certain patch id
     */
    private void ssDiscoverByPatchId ()
    {
        if (checkPatchSupport (false))
        {
            DiscoverPatchDialog dialog = new DiscoverPatchDialog (window.getShell ());
            dialog.create ();
            dialog.open ();
        }
    }

    /**
     * reset Project to, source control variables.
     */
    public void resetProjectSSParams ()
    {
        SrcSafeObject ssObj = SrcSafeObject.getInstance ();
        VeBProject vebProject =  CommonUtils.getActiveProject ();
        // Requires an active project. The database, project path and working directory come from
        // the working component when one is set, and otherwise from the project.
        VeBComponent wrkComp = vebProject.getWorkingComponent ();
        if (wrkComp == null)
        {
            ssObj.setSSDbPath (vebProject.getSsDBPath ());
            ssObj.setSSProjPath (vebProject.getSsProjPath ());
            ssObj.setSSWrkDir (vebProject.getPath ());
        }
        else
        {
            ssObj.setSSDbPath (wrkComp.getSSBase ());
            ssObj.setSSProjPath (wrkComp.getSSPath ());
            ssObj.setSSWrkDir (wrkComp.getDir ());
        }
    }

    /**
     * disconnect VeB from Source-Safe
     */
    private void onDisconnectVeBFromSS ()
    {
        if (CommonUtils.getActiveProject () != null)
        {
            if (disconnectFromSS (false) == true)
            {
                // The flag is set on the shared CmdTgt instance. The project is then reopened
                // synchronously on the UI thread so the views pick up the disconnected state.
                CmdTgt.disConnect = true;
                window.getShell ().getDisplay ().syncExec (new Runnable ()
                {
                    public void run ()
                    {
                        openProject (CommonUtils.getActiveProject ().getPath () + 
                                CommonUtils.getActiveProject ().getFileName ());
                    }
                });
            }
        }
    }

    /**
     * disconnect VeB from SS And disconnect file from SS
     */
    private void onDisconnectAllFromSS ()
    {
        if (CommonUtils.getActiveProject () != null)
        {
            // true also disconnects the files, unlike onDisconnectVeBFromSS, which passes false.
            if (disconnectFromSS (true) == true)
            {
                CmdTgt.disConnect = true;
                window.getShell ().getDisplay ().syncExec (new Runnable ()
                {
                    public void run ()
                    {
                        openProject (CommonUtils.getActiveProject ().getPath () + 
                                CommonUtils.getActiveProject ().getFileName ());
                    }
                });
            }
        }
    }

    /**
     * Method checks for missing files.
     * 
     */
    public void ssChkForMissingFiles ()
    {
        VeBProject vebProject = CommonUtils.getActiveProject ();
        // The collection is emptied before scanning, so results from an earlier run are not
        // reported again.
        vebProject.getMessingFiles ().clear ();
        VeBComponent vebComponent = null;
        Object selectedObject = CommonUtils.getSelectedObject (window);
        IViewPart moduleView =  window.getActivePage ().findView ("com.fennolio.veb.views.ModuleExplorerView");
        // The selection is used only while the module explorer is visible and no editor is active;
        // otherwise the whole project is scanned.
        if (CommonUtils.isEditorViewActive () == false && moduleView != null
                && window.getActivePage ().isPartVisible (moduleView))
        {
            if (selectedObject != null)
            {
                if (selectedObject instanceof VeBComponent)
                {
                    vebComponent = (VeBComponent) selectedObject;
                }
                else if (selectedObject instanceof VeBFile)
                {
                    vebComponent = CommonUtils.getSelectedFileComponent (selectedObject, window);
                }
                else if (selectedObject instanceof DSCFile)
                {
                    vebComponent = CommonUtils.getSelectedFileComponent (selectedObject, window);
                }
                else if (selectedObject instanceof DSCComponent)
                {
                    vebComponent = CommonUtils.getSelectedFileComponent (selectedObject, window);
                }
            }
        }
        if (vebComponent == null)
        {
            for (VeBComponent vebComp : vebProject.getComponents ())
            {

                File file = new File (CoreUtils.formatSlashInPath (vebComp.getFullPath ()));
                // Only valid components whose file exists on disk are scanned.
                if (vebComp.isValid () && file.exists ())
                {
                    vebComp.checkforMissingFiles (vebProject);
                }
            }
        }
        else
        {
            File file = new File (CoreUtils.formatSlashInPath (vebComponent.getFullPath ()));
            if (vebComponent.isValid () && file.exists ())
            {
                vebComponent.checkforMissingFiles (vebProject);

                // Direct subcomponents of the selected component are scanned as well, under the
                // same validity and existence test.
                for (VeBComponent vebComp : vebComponent.getSubComponents ())
                {
                    file = new File (CoreUtils.formatSlashInPath (vebComp.getFullPath ()));
                    if (vebComp.isValid () && file.exists ())
                    {
                        vebComp.checkforMissingFiles (vebProject);
                    }
                }
            }
        }

        LinkedHashMap<Object, Vector<Object>> missingFiles = CommonUtils.getActiveProject ().getMissingFiles ();
        if (missingFiles.size () > 0)
        {
            String pluginID = "com.fennolio.veb.ui";

            try
            {
                // The editor class is found by name in the com.fennolio.veb.ui bundle.
                // Platform.getBundle returns null when that bundle is absent, and the resulting
                // exception is logged rather than thrown, the same as any reflection failure.
                Bundle bundle = Platform.getBundle (pluginID);

                Class locatorClass = bundle.loadClass ("com.fennolio.veb.ui.actions.MissingFileEditor");
                Constructor[] constructors = locatorClass.getConstructors ();
                for (Constructor currentConstructor : constructors)
                {
                    for (Class paramClass : currentConstructor.getParameterTypes ())
                    {
                        // Every constructor taking an IWorkbenchWindow parameter is tried with the
                        // window as its only argument. A constructor with more parameters makes
                        // newInstance throw, and the catch below logs it and ends the loop.
                        if (paramClass.getName ().equals ("org.eclipse.ui.IWorkbenchWindow"))
                        {
                            Object locatorClassObject = currentConstructor.newInstance (window);
                            Class[] args = new Class[] {};
                            Method method = locatorClass.getMethod ("checkAndAddPage",args);
                            method.invoke (locatorClassObject);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                VeBCommonPluginActivator.getDefault ().logPluginError (e);
            }
        }
        else
        {
            VeBLogger.getInstance ().log ("\n" + "No missing files detected in the Project source tree.");
        }
    }

    /**
     * Runs the source-control action given by actionID on the selected item: 80 undo check-out, 70
     * check-in, 60 check-out, 40 add and 50 remove. When isSkipSelectedObject is true, selObj is
     * used in place of the current selection.
     */
    public boolean ssCommands (int actionID,boolean isSkipSelectedObject,Object selObj)
    {
        boolean status = false;
        int ssStatus = 0;
        int nodeType = 0;
        int changeFlag = 0;

        VeBFile file = null;
        Vector<AddToSSRec> filesList = null;
        VeBComponent selectedComp = null;
        VeBComponent workComp = null;
        String refName = "";
        Object selectedObj = "";
        boolean bCheckUI = false;
        Map<String,Vector<AddToSSRec>> mapCompVsFiles = null;

        SrcSafeObject ssObj = getSrcSafeObject ();
        String[] buttonNames = { "&Yes", "&No" };
        boolean isChangeWorkingPath = false;
        VeBComponent originalWorkComponent = null;


        VeBProject vebProject =  CommonUtils.getActiveProject ();
        if (vebProject != null)
        {
            originalWorkComponent =  CommonUtils.getActiveProject ().getWorkingComponent ();
            // get Selected Module Explorer / File Explorer Item
            if (isSkipSelectedObject==false)
            {
                selectedObj =  CommonUtils.getSelectedObject (window);
            }
            else
            {
                selectedObj = selObj;
            }

            // get Node Type
            nodeType = getNodeType (selectedObj);

            // Check for Corresponding Component
            if (actionID == SSConstants.ID_ADD_TO_SS)
            {
                filesList = getSSFiles (nodeType,selectedObj,false,false);
            }
            else
            {
                if (selectedObj instanceof VeBComponent)
                {
                    mapCompVsFiles = new HashMap<String,Vector<AddToSSRec>> ();
                    if (checkRefNameRecursive ((VeBComponent) selectedObj) == false)
                    {
                        return false;
                    }

                    getSSFilesRecursive ((VeBComponent) selectedObj,mapCompVsFiles);
                    ssObj.setComponentList (mapCompVsFiles);
                }
                else if (selectedObj instanceof ComponentGroup)
                {
                    mapCompVsFiles = collectFilesFromProject ();
                    ssObj.setComponentList (mapCompVsFiles);
                }
                else
                {
                    filesList = getSSFiles (nodeType,selectedObj,false,false);
                }
            }

            // With an editor active, the component is taken from the selected object itself rather
            // than from the component group logic below.
            if (CommonUtils.isEditorViewActive () == true && !(selectedObj instanceof VeBProject))
            {
                if (selectedObj instanceof VeBComponent)
                {
                    selectedComp = (VeBComponent) selectedObj;
                }
                else
                {
                    selectedComp = CommonUtils.getSelectedFileComponent (selectedObj,null);
                }
            }
            else
            {
                if (selectedObj instanceof ComponentGroup)
                {
                    if (vebProject.getWorkingComponent () == null
                            && vebProject.getFlavorComponents ().size () > 0)
                    {
                        // Only the first non-private component is considered; the loop always
                        // breaks after it, whether or not the user was asked.
                        for (VeBComponent comp : vebProject.getComponents ())
                        {
                            if (comp.getIsPrivate ())
                            {
                                continue;
                            }

                            selectedComp = comp;
                            if (vebProject.isUnderSrcControl ())
                            {
                                String message = "No component is selected. So you want to change working path to "
                                    + comp.getName () + " to proceed further?";

                                MessageDialog dialog = new MessageDialog (window.getShell (),
                                        "Visual eBIOS",null,message,0,
                                        buttonNames,0);

                                dialog.open ();
                                int action = 0;
                                action = dialog.getReturnCode ();
                                // 0 is the "Yes" button, 1 the "No" button
                                if (action == 0)
                                {
                                    changeWorkingPath (comp,false);
                                    isChangeWorkingPath = true;
                                }

                                // checkFlavor is static, so answering No turns off the
                                // flavor-component fallback below for every later call, not just
                                // this one. A return code other than 0 or 1 leaves both flags
                                // unchanged.
                                if (action == 1)
                                {
                                    checkFlavor = false;
                                }
                            }
                            break;
                        }

                        // When the user did not switch paths, the first flavor component is used.
                        // Status 1 on it ends the operation with a warning.
                        if (isChangeWorkingPath == false && checkFlavor)
                        {
                            selectedComp = vebProject.getFlavorComponents ().get (0);
                            if (selectedComp.getSSStatus () == 1)
                            {
                                MessageDialog.openWarning (null,"Visual eBios","Couldn\u2019t  complete the operation - Both the project and the components in the project are not connected with source control.");
                                return status;
                            }
                        }
                    }
                    else
                    {
                        selectedComp = vebProject.getWorkingComponent ();
                        if (selectedComp == null)
                        {
                            MessageDialog.openWarning (null,"Visual eBios","Couldn\u2019t  complete the operation - Both the project and the components in the project are not connected with source control.");
                            return status;
                        }
                    }
                }
                else
                {
                    selectedComp = getComponent (selectedObj);
                }
            }
            // get working Comp
            workComp = vebProject.getWorkingComponent ();

            // The source-control paths must be set before checkSSList and changePath below, which
            // read ssObj.getSSWrkDir ().
            if (workComp != null)
            {
                ssObj.setSSWrkDir (workComp.getDir ());
                ssObj.setSSDbPath (workComp.getSSBase ());
                ssObj.setSSProjPath (workComp.getSSPath ());
            }
            else
            {
                ssObj.setSSWrkDir (vebProject.getPath ());
                ssObj.setSSDbPath (vebProject.getSsDBPath ());
                ssObj.setSSProjPath (vebProject.getSsProjPath ());
            }

            // Check for Working Comp and Selected Comp and Correspoding Comp
            if (workComp != null && workComp != selectedComp)
            {
                String message = "Current Project path set to '" + workComp.getName ()
                + "' Library location." + "\nPlease do change working path for component '"
                + selectedComp.getName () + "' and proceed further.";
                MessageDialog.openWarning (window.getShell (),"Visual eBIOS",message);
                return status;
            }

            if (actionID != SSConstants.ID_ADD_TO_SS)
            {
                if (nodeType == 4)
                {
                    Iterator<Map.Entry<String,Vector<AddToSSRec>>> iterator = mapCompVsFiles.entrySet ()
                    .iterator ();
                    while (iterator.hasNext ())
                    {
                        Map.Entry<String,Vector<AddToSSRec>> entry = iterator.next ();
                        refName = entry.getKey ();
                        VeBComponent vebComp = vebProject.findComponent (refName);
                        checkSSList (entry.getValue (),actionID,vebComp,nodeType);
                        if (vebComp.getIsPrivate ())
                        {
                            // Files of a private component are moved to the current working
                            // directory; all other components keep their own directory.
                            changePath (entry.getValue (),ssObj.getSSWrkDir ());
                        }
                        else
                        {
                            changePath (entry.getValue (),vebComp.getDir ());
                        }
                    }
                    filesList = new Vector<AddToSSRec> ();
                }
                else
                {
                    if (selectedObj instanceof ComponentGroup)
                    {
                        filesList = new Vector<AddToSSRec> ();
                        if (workComp != null)
                        {
                            checkSSList (mapCompVsFiles.get (workComp.getRefName ()),actionID,selectedComp,
                                    nodeType);
                            changePath (mapCompVsFiles.get (workComp.getRefName ()),ssObj.getSSWrkDir ());
                        }
                    }
                    else
                    {
                        checkSSList (filesList,actionID,selectedComp,nodeType);
                        changePath (filesList,ssObj.getSSWrkDir ());
                    }
                }
            }
            // When a component map was built, only its size decides; otherwise the flat file list
            // must be non-empty.
            if ((mapCompVsFiles != null && mapCompVsFiles.size () <= 0)
                    || (mapCompVsFiles == null && filesList.size () <= 0))
            {
                return status;
            }
            // process actions
            switch (actionID)
            {
                case SSConstants.ID_UNDO_CHECK_OUT:
                    status = ssObj.undoCheckOutUI (filesList);
                    break;
                case SSConstants.ID_CHECK_IN:
                    // Check for SelComp
                    if (selectedComp != null)
                    {
                        refName = selectedComp.getRefName ();
                    }
                    status = ssObj.checkInUI (filesList,false,"",refName);
                    break;
                case SSConstants.ID_CHECK_OUT:
                    status = ssObj.checkOutUI (filesList,false,false,"");
                    break;
                case SSConstants.ID_ADD_TO_SS:
                    boolean generatePatch = true;
                    ssStatus = vebProject.getSSStatus ();
                    // The project file is added only when the project status is 0 or 1, the target
                    // is not a component group and no working component is set. It is added only
                    // if it is not already in the list, and the private components follow it.
                    if ((ssStatus == 0 || ssStatus == 1)
                            && nodeType != 32
                            && workComp == null)
                    {
                        AddToSSRec addToSS = new AddToSSRec (vebProject.getFileName (),true,vebProject);
                        if (filesList.contains (addToSS) == false)
                        {
                            filesList.add (addToSS);
                        }
                        fillAllPrivateComp (filesList);
                    }
                    // bCheckUI is set only for project status 1 without a working component, and
                    // it is passed to checkAndOpen.
                    if (ssStatus == 1 && workComp == null)
                    {
                        bCheckUI = true;
                    }
                    checkSSList (filesList,40,selectedComp,nodeType);
                    changePath (filesList,ssObj.getSSWrkDir ());

                    if (nodeType == 4 && selectedComp != null
                            && selectedComp.isPrivateOrWorking () != true)
                    {
                        // changeFlag is a bit set handed to ssAddCommand. 0x01 means a component
                        // that is neither private nor working, 0x02 means a single file outside
                        // any private component, and 0x04 means the VeB file is to be saved. For
                        // example, a non-private component with saveVeB set gives 0x05.
                        changeFlag |= SSConstants.MAKE_CIF_PRIVATE;
                    }
                    // Check for SelObject
                    if ((nodeType == 1 || nodeType == 2)
                            && vebProject
                            .isFileInPrivateComponent (filesList.firstElement ().getObject ()) == false)
                    {
                        changeFlag |= SSConstants.ADD_FILE_TO_FLAVOR;
                        file = (VeBFile) selectedObj;
                    }

                    SSTempFile ssTmp = new SSTempFile ();
                    String projFolder = "";
                    String projPath = vebProject.getProjLocation ();
                    if (projPath.endsWith (File.separator))
                    {
                        projPath = projPath.substring (0,projPath.length () - 1);
                    }
                    // The trailing separator is stripped first so that lastIndexOf finds the one
                    // before the last folder name. For example "C:\work\proj\" becomes
                    // "C:\work\proj" and then "proj". With no separator at all, lastIndexOf gives
                    // -1 and the whole path is kept.
                    projFolder = projPath.substring (projPath.lastIndexOf (File.separator) + 1);
                    if (ssObj.checkAndOpen (ssTmp,projFolder,bCheckUI))
                    {
                        if (ssTmp.saveVeB == true)
                        {
                            changeFlag |= SSConstants.CHANGE_VEB_PATH;
                        }
                        
                        if (nodeType == 4
                        		|| nodeType == 32)
                        {
                            // Patch generation is turned off when a whole component or a component
                            // group is added.
                            generatePatch = false;
                        }
                        status = ssAddCommand (ssObj,file,nodeType,selectedComp,changeFlag,filesList,
                                true,null,generatePatch);
                        ssObj.seteipNoProvided (false);
                        ssObj.closeDb (true);
                    }
                    break;
                case SSConstants.ID_DEL_FROM_SS:
                    ssObj.removeFileUI (filesList);
                    break;
            }

            // For a component group, the working path is switched back to the component named by
            // workingComponent if it differs from the current one. Otherwise the temporary change
            // is undone, and the views are refreshed only when undoing reports false.
            if (selectedObj instanceof ComponentGroup)
            {
                VeBComponent currentWorking = vebProject.getWorkingComponent ();
                if (currentWorking != null && workingComponent != null
                        && !currentWorking.getRefName ().equalsIgnoreCase (workingComponent)
                        || (currentWorking == null && workingComponent != null))
                {
                    changeWorkingPath (vebProject.findComponent (workingComponent),false);
                }
                else
                {
                    if (!undoChangeWorkingPath (vebProject,false))
                    {
                        refreshViews ();
                    }
                }
            }
            else
            {
                updateExplorerTabs (filesList);
                refreshViews ();
            }

            // Call Revert Operation
            if (actionID == SSConstants.ID_CHECK_OUT
                    && (nodeType == 4 || nodeType == 32))
            {
                RetargetAction revertAction = new RetargetAction ("revert",
                        WorkbenchMessages.Workbench_revert);
                revertAction.run ();
            }

            // The component map is cleared both here and in ssObj, so a later call does not see
            // files from this run.
            if (mapCompVsFiles != null)
            {
                mapCompVsFiles.clear ();
                mapCompVsFiles = null;
                ssObj.getComponentList ().clear ();
                ssObj.setComponentList (null);
            }

        }

        // This runs even without an active project. It restores the working component in effect
        // before the call when the current selection is a component group and that component's
        // status is not 0.
        Object selectObj = CommonUtils.getSelectedObject (window);

        if ((selectObj instanceof ComponentGroup && originalWorkComponent != null)
                && (originalWorkComponent.getSSStatus () != 0))
        {
            changeWorkingPath (originalWorkComponent,false);
        }

        return false;
    }

    /**
     * Every component in the tree needs a non-empty RefName; the check is depth first and stops at
     * the first missing one, showing an error for that component only.
     */
    private boolean checkRefNameRecursive(VeBComponent selectedObj) {
        if (selectedObj.getRefName() != null && !selectedObj.getRefName().isEmpty()) {
            for (Iterator iterator = selectedObj.getSubComponents().iterator(); iterator.hasNext();) {
                VeBComponent subComp = (VeBComponent) iterator.next();
                if (!checkRefNameRecursive(subComp)) {
                    return false;
                }
            }
            return true;
        }
        MessageDialog.openError(window.getShell(), "VisualeBios", selectedObj.getFileName() + " does not contains RefName.\n" +
        		"Please fix the error to proceed.");
        return false;
    }
	
	public boolean isCheckFlavor() {
		return checkFlavor;
	}
	 
	/**
	 * Valid components are included when public, or when private and the project is under source
	 * control, and then only if private or their source-control path starts with "SS". Entries are
	 * keyed by RefName, so a repeated RefName replaces the earlier entry.
	 */
	private HashMap<String, Vector<AddToSSRec>> collectFilesFromProject() {
		VeBProject vebProject = CommonUtils.getActiveProject();
		HashMap<String,Vector<AddToSSRec>> mapCompVsFiles = new HashMap<String, Vector<AddToSSRec>>();
		VeBComponent firstComponent = null;
		for (VeBComponent vebComponent : vebProject.getComponents()) {
			if(vebComponent.isValid() && (vebComponent.getIsPrivate() && vebProject.isUnderSrcControl() || !vebComponent.getIsPrivate())) {
				if(vebComponent.getIsPrivate() || vebComponent.getSSFullPath() != null && vebComponent.getSSFullPath().startsWith("SS")) {
					mapCompVsFiles.put(vebComponent.getRefName(), getSSFiles(4, vebComponent,false,false));
					if(firstComponent == null) {
						firstComponent = vebComponent;
					}
				}
			}
		}
		if( vebProject.getWorkingComponent() != null) {
			workingComponent = vebProject.getWorkingComponent().getRefName();
		} else {
			workingComponent = null;
		}
		// A project not under source control and without a working component gets the first
		// collected component as its working path.
		if(firstComponent != null && vebProject.getWorkingComponent() == null && !vebProject.isUnderSrcControl())
			changeWorkingPath(firstComponent,true);
		return mapCompVsFiles;
	}
	
	/**
	 * Types 1, 2 and 64 resolve to the owning component, 32 to the main CIF, 128 to the DSC
	 * component's owner, and any other type gives null.
	 */
	public VeBComponent getComponent(Object selectedObj){
		VeBComponent vebComponent = null;
		VeBProject vebProject = CommonUtils.getActiveProject();
		int nodeType = 0;
		nodeType = getNodeType(selectedObj);

		if (nodeType == 4) {
			vebComponent = (VeBComponent) selectedObj;
		} else if (nodeType == 2 || nodeType == 64
				|| nodeType == 1) {
			// While the SDL wizard runs, no window is passed for resolving the selected file.
			if(isWizardActive){
				vebComponent = CommonUtils.getSelectedFileComponent(selectedObj , null);
			} else {
				vebComponent = CommonUtils.getSelectedFileComponent(selectedObj , window);
			}
		} else if (nodeType == 32) {
			vebComponent = vebProject.getMainCIF();
		} else if(nodeType == 128) {
			DSCComponent dscComponent = (DSCComponent) selectedObj;
			vebComponent = dscComponent.getVeBComponent();
		}
		return vebComponent;
	}
	
	/**
	 * Each record's name is rewritten relative to wrkDir, and one leading separator is stripped.
	 * Example: wrkDir "C:\proj" and "C:\Proj\a\b.c" give "a\b.c", since the prefix test ignores
	 * case.
	 */
	public void changePath( Vector<AddToSSRec> filesList , String wrkDir){		
		String file ="";

		for (AddToSSRec addToSS : filesList) {
			file = addToSS.getName();
				if (addToSS.getObject() instanceof VeBFile) {
					VeBFile vebFile = (VeBFile) addToSS.getObject();
					String tempPath = vebFile.getFullPath();
					
					if (tempPath.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = vebFile.getFullPath().substring(wrkDir.length());
					} else {
					
						// Names containing ".." and projects with an empty path keep the name
						// already in the record.
						if ((addToSS.getName()).contains("..") || vebFile.getVebProject().getPath().isEmpty()) { 
							file = addToSS.getName();
						} else {
							file = vebFile.getFullPath().substring(vebFile.getVebProject().getPath().length());
						}
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				} else if (addToSS.getObject() instanceof VeBComponent) {
					VeBComponent vebComponent = (VeBComponent) addToSS.getObject();
					String path = vebComponent.getFullPath();
					if (path.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = path.replace(wrkDir, ""); 
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				} else if (addToSS.getObject() instanceof DSCFile) {
					DSCFile dscFile = (DSCFile) addToSS.getObject();
					String path = dscFile.getFullPath();
					if (path.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = path.replace(wrkDir, ""); 
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				} else if (addToSS.getObject() instanceof DSCComponent) {
					DSCComponent dscComponent = (DSCComponent) addToSS.getObject();
					String path = dscComponent.getFullPath();
					if (path.toLowerCase().startsWith(wrkDir.toLowerCase())) {
						file = path.replace(wrkDir, ""); 
					}
					if(file.startsWith(File.separator)){
						file = file.substring(1);
					}
					addToSS.setName(file);
				}			
		}
	}
	
	/**
	 * The type codes are 1, 4, 32, 64 and 128; 0 means unrecognised, including null. The first
	 * matching check wins.
	 */
	public int getNodeType(Object obj) {
		int nodeType = 0;

		if (obj instanceof VeBProject) {
			nodeType = 32;
		} else if (obj instanceof VeBComponent) {
			nodeType = 4;
		} else if (obj instanceof VeBFile) {
			nodeType = 1;
		} else if (obj instanceof DSCFile) {
			nodeType = 64;
		} else if (obj instanceof DSCComponent) {
			nodeType = 128;
		}
		return nodeType;
	}
	
	/**
	 * Old SDL objects are captured before the update and new ones after the reload, so the SDL
	 * diff dialog can compare them.
	 */
	public boolean ssGetLatestLabel() {
		boolean status = false;
		
		Vector<UploadComponentInfo> uploadCompsInfo = new Vector<UploadComponentInfo>();
		SrcSafeObject ssGetObj = new SrcSafeObject();
		
	    ssGetObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
	    ssGetObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		
	    Vector<SDLModel> sdlModelList = new Vector<SDLModel>();
	    
	    VeBProject vebProject = CommonUtils.getActiveProject();
	    if (vebProject != null) {
			Object selectedObject = CommonUtils.getSelectedObject(window);
			int nodeType = 0;
			nodeType = getNodeType(selectedObject);
			if (nodeType == 4) {
				VeBComponent selectedComp = (VeBComponent) selectedObject;
				UpdateByLabelDialog updateDialog = new UpdateByLabelDialog(window.getShell(), selectedComp, uploadCompsInfo,this);
				updateDialog.open();
				if (updateDialog.getReturnCode() == Window.OK) 
				{
					sdlModelList = collectSDLFiles(uploadCompsInfo);
	
					sdlComparator = SDLComparator.getInstance(vebProject.getPath());
					// Comparator resources are cleared before the old snapshot so no earlier
					// comparison leaks into it.
					SDLComparator.destroyResource();
	
					for (SDLModel sdlModel : sdlModelList)
						sdlComparator.getSDLObjects(sdlModel, SDLComparator.getOldSdlList());
	
					status = updateComponents(uploadCompsInfo, true, false, updateDialog.bFinerChecked, false, 110);
					
					if (status) 
					{
						reloadSDL();
						for (SDLModel sdlModel : sdlModelList)
							sdlComparator.getSDLObjects(sdlModel, SDLComparator.getNewSdlList());
						CmdTgt.checkStatusForComponents(vebProject, false);
						CmdTgt.collapseView("com.fennolio.veb.views.ModuleExplorerView");
						launchSdlCloneDialog();
					}
				}
			}
		}
	    return status;
	}
	
	public Vector<SDLModel> collectSDLFiles(Vector<UploadComponentInfo> uploadCompsInfo) {
		Vector<SDLModel> sdlList = new Vector<SDLModel>();
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		for (UploadComponentInfo comp : uploadCompsInfo) {
			VeBComponent component = comp.getVeBComponent();
			if (component.isValid()) {
				vebProject.getSDLFiles(component, sdlList, true);
			}
		}
		return sdlList;
	}
	
	public void reloadSDL() {
		AMISDL amiSDL = new AMISDL();
		VeBProject vebProject = CommonUtils.getActiveProject();
		amiSDL.setVebProject(vebProject);
		/*
		 * Before starting processing, clean up the resources from a given internal map
		 */
		amiSDL.destroy();
		amiSDL.setVebProject(vebProject);
		amiSDL.execute();
	}
	
	/**
	 * The flag is set while the command runs, and the finally block always clears the comparator
	 * resources and the flag, even when the command fails.
	 */
	public void launchSdlCloneDialog() {
		try {
            isWizardActive = true;
            IHandlerService handlerService = null;
            handlerService = window.getWorkbench().getService(IHandlerService.class);
            if (handlerService != null) {
                handlerService.executeCommand("com.fennolio.veb.sdldiff.command", null);
            }
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			VeBLogger.getInstance().log("Exception occurred while opening the SDL clone Management dialog");
		} finally {// Clean up the temp resources after SDL Diff
			SDLComparator.destroyResource();
		    isWizardActive = false;
		}
	}
	
	public boolean updateComponents( Vector<UploadComponentInfo> uploadCompsInfo, 
									 boolean isSourceControl, 
									 boolean isUpdateWizard,
									 boolean isFinerchecked, 
									 boolean isProjectUpdate,
									 int actionID) {
		boolean status = true;
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		Vector<AddToSSRec> filenameList = new Vector<AddToSSRec>();
		VeBComponent vebCmp = null, tempComp = null;

		
		boolean action = false;
		
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		VeBComponent vebComponent;
		String sLabel = null, currLabel="";
		boolean labelAvailable = false;
		SrcSafeObject ssGetObj = new SrcSafeObject();
		
	    ssGetObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
	    ssGetObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		

        PatchManager patchManager = new PatchManager();

        boolean removedPatches=true;
        
		if(isSourceControl) {
			differFileList = new HashMap<String, String>();
            // In roboVeb mode the patch reference check is skipped, so no dialog is shown and
            // removedPatches stays true.
            removedPatches=SSSession.roboVeb || patchManager.checkForPatchReferences(uploadCompsInfo,window.getShell());
			for (UploadComponentInfo cmpInfo : uploadCompsInfo) {
				vebCmp = cmpInfo.getVeBComponent();
				vebComponent = vebProject.findComponent(vebCmp.getRefName());

				// The list is cleared for each component so no files carry over from the previous
				// one.
				filesList.removeAllElements();

				// The loop stops at the first component that is not marked for action, not found
				// in the project, or blocked by patch references, and the whole update reports
				// failure.
				if (!cmpInfo.getAction() || vebComponent == null || !removedPatches) {
					status = false;
					break;
				}
				
				action = true;
				// A refused modify check ends the loop without changing status.
				if (!checkCanModify(vebProject, 3) ) {
					break;
				}

				sLabel = cmpInfo.getSSLabel();
                currLabel = vebComponent.getSSLabel();
		    
				if (sLabel.trim().length() != 0)
					labelAvailable = true;
	   
				if(vebCmp.getIsPrivate()) {
			    	ssGetObj.setSSDbPath(vebProject.getSsDBPath());
					ssGetObj.setSSProjPath(vebProject.getSsProjPath());
					ssGetObj.setSSWrkDir(vebProject.getPath());
				} else {
			    	ssGetObj.setSSDbPath(vebCmp.getSSBase());
					ssGetObj.setSSProjPath(vebCmp.getSSPath());	
					ssGetObj.setSSWrkDir(vebCmp.getDir());
				}
				
		    	// Open the database and update only when the label differs from the current one
				if(ssGetObj.openUI(false) && (currLabel == null || currLabel.trim().length() == 0 || currLabel.compareToIgnoreCase(sLabel) != 0)) {
					try {
						tempComp = updateComponentWithoutDeleteComponentOrFile(vebCmp, sLabel, filesList, ssGetObj, isUpdateWizard, isSourceControl);
					} catch (Exception ex) {
						// The database is closed on every path out of this block: after an
						// exception, after loading, and when the component is skipped as up to
						// date.
						ssGetObj.closeDb(true);
						VeBLogger.getInstance().log("Error: " + ex.getMessage());
						break;
					}

					if (filesList.size() > 0) {
						// Robo and project-wide updates fetch each file silently; otherwise
						// actionID picks the dialog: 90 gets latest, 120 gets by label, and any
						// other value gets by label only when a label was entered.
						if(SSSession.roboVeb || (isProjectUpdate))
						{
    						for (AddToSSRec addToSS : filesList) {
    							status = ssGetObj.internalGetFile(addToSS.getName(), sLabel, 4, true, null);
    							addToSS.setAction(action);	
    						}
						} else { // Update all files
							if (actionID == SSConstants.ID_GET_LATEST_VERSION) {
									status = ssGetObj.getFileUI(filesList, sLabel);
							} else if (actionID == SSConstants.ID_SHOW_HISTORY) {
									status = ssGetObj.getFileByLabelUI(filesList, labelAvailable, sLabel, currLabel);
							} else {
								if (!labelAvailable) {
										status = ssGetObj.getFileUI(filesList, currLabel, true, isFinerchecked);
								} else {
										status = ssGetObj.getFileByLabelUI(filesList, true, sLabel, currLabel, true, isFinerchecked);
								}
							}
						}
					}
						
					if (status) {
						loadComponent(vebComponent, tempComp, filesList, sLabel, ssGetObj, true, isSourceControl);
					}
						
					ssGetObj.closeDb(true);

					if (status) {
						// filenameList refers to the same Vector as filesList, so the records
						// added below also reach getOriginalFileFromSS through filenameList.
						filenameList = filesList;
						// Add the component's files and DSC components to the files list
						if(!tempComp.getCategory().equalsIgnoreCase("Flavor") && actionID==SSConstants.ID_SHOW_HISTORY) {
							fillFiles(tempComp, filesList,true);
							for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
								AddToSSRec addToSS = new AddToSSRec(dscComponent.getFullPath().replace(dscComponent.getVeBComponent().getDir(), ""), true, dscComponent);
								addToSS.setSSStatus(dscComponent.getSSStatus());
								if (!filesList.contains(addToSS)) {
									filesList.add(addToSS);
								}
								fillSrcFiles(dscComponent, filesList,true);
							}
							changePath(filesList, ssObj.getSSWrkDir());
						} else {
							for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
								AddToSSRec addToSS = new AddToSSRec(dscComponent.getFullPath().replace(dscComponent.getVeBComponent().getDir(), ""), true, dscComponent);
								addToSS.setSSStatus(dscComponent.getSSStatus());
								if (!filesList.contains(addToSS)) {
									filesList.add(addToSS);
								}
							}
						}
						getOriginalFileFromSS(vebComponent, vebProject, filenameList, ssGetObj,null,currLabel);
					    patchManager.removeAppliedPatches(vebComponent.getRefName());
					}

					if (status && !isProjectUpdate) {
						vebComponent.setSSLabel(sLabel);
						vebComponent.createSSParams();
						vebComponent.setIsPrivate(false);
						VeBLogger.getInstance().log("\nUpdate Component \"" + vebCmp.getName() + "\" Complete");
					}
					
					// The source-control paths from the fetched component are copied back whether
					// or not the update succeeded.
					vebComponent.setSSPath(tempComp.getSSPath());
					vebComponent.setSSFullPath(tempComp.getSSFullPath());
					VeBProject.parseSSAttr(tempComp.getSSFullPath(), vebComponent);
					continue;
				}
				// Skipping update as it is upto date
				VeBLogger.getInstance().log("The component \"" + vebCmp.getName() + "\" is upto date, hence skipping the update");
				ssGetObj.closeDb(true);
			}
			// A project-wide update hands the differing files to the project and syncs nothing
			// here; otherwise overrides are synced at once.
			if(isProjectUpdate) {
				CommonUtils.getActiveProject().addAllEntrydifferFileList(differFileList);
			}
				
	    	if(!isProjectUpdate && differFileList != null &&  !differFileList.isEmpty())
                SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);
			
			// Without a working component, the shared source-control object is pointed back at the
			// project root.
			if(vebProject.getWorkingComponent() == null) {	
				if (ssObj == null) {
					ssObj = SrcSafeObject.getInstance();
				}
				ssObj.setSSProjPath(vebProject.getSsProjPath());
				ssObj.setSSWrkDir(vebProject.getPath());
			}
		} else if (isUpdateWizard && !isSourceControl) {
			for (UploadComponentInfo cmpInfolocal : uploadCompsInfo) {
					filesList.removeAllElements();
					if (!cmpInfolocal.getAction()) {
							continue;
					}
					action = true;	
					vebCmp = cmpInfolocal.getVeBComponent();
					vebComponent = vebProject.findComponent(vebCmp.getRefName());
					if (vebComponent != null) {
							try {
								tempComp = updateComponentWithoutDeleteComponentOrFile(vebCmp, sLabel, filesList, ssGetObj, isUpdateWizard, isSourceControl);
							} catch (Exception ex) {
								VeBLogger.getInstance().log("Error: " + ex.getMessage());
								break;
							}
							if (filesList.size() > 0 ) {
								if(!SSSession.roboVeb) {
									status = ssGetObj.getFileUI(filesList, currLabel, false, isFinerchecked);
								} else {
									status = true;
								}
								if (status) {
									loadComponent(vebComponent, tempComp, filesList, sLabel, ssGetObj,true, isSourceControl);
									for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
										AddToSSRec addToSS = new AddToSSRec(dscComponent.getFullPath().replace(dscComponent.getVeBComponent().getDir(), ""), true, dscComponent);
										addToSS.setSSStatus(dscComponent.getSSStatus());
										if (!filesList.contains(addToSS))
										{
											filesList.add(addToSS);
										}
									}
									copyComponent(vebComponent, filesList);
								}
							}
							if (status) {
								vebComponent.setIsPrivate(false);
								// The component is marked as coming from a local copy through a
								// file URL to the fetched component.
								vebComponent.setSSFullPath("file://" + tempComp.getFullPath());
								VeBLogger.getInstance().log("\nUpdate Component \"" + vebCmp.getName() + "\" Complete");
							}
					}
				}
		}
			
		vebProject.save();
		// Views are refreshed alone only when action 90 failed or action 120 succeeded; otherwise,
		// outside robo and project updates, editors are also reverted to reload.
		if ( (!status && (actionID == SSConstants.ID_GET_LATEST_VERSION)) ||
		     status && (actionID == SSConstants.ID_SHOW_HISTORY)) {
			updateExplorerTabs(null);
			refreshViews();
		} else if(!SSSession.roboVeb && !isProjectUpdate) {
			updateExplorerTabs(null);
			refreshViews();
			RetargetAction revertAction = new RetargetAction("revert", WorkbenchMessages.Workbench_revert);		    
			revertAction.run();
		    // No warning is shown when a patch check stopped the update, even though no component
		    // was reached.
		    if(!action && removedPatches)
		    	MessageDialog.openWarning(window.getShell(), "Visual eBIOS","No components were selected for update.");		    
		}
		return status;
	}

	/**
	 * For each overridden file involved, fetches the source-control copy into the project's
	 * "Original" folder, stopping at the first owner that yields it. When enabled by preference,
	 * it also records which overriding files differ from that copy.
	 */
	public void getOriginalFileFromSS(VeBComponent vebCmp, VeBProject vebProject, Vector<AddToSSRec> compfilesList,
			SrcSafeObject ssGetObj, String currLabel,String prevlabel) {

		@SuppressWarnings("unchecked")
		Vector<VeBComponent> flavorCompList = vebProject.getFlavorComponents();
		Vector<String> overriddenFileList = new Vector<String>();
		Vector<String> fileList = new Vector<String>();
		// For a flavor, the override paths come from the files themselves. Otherwise every flavor
		// component's overrides are matched case-insensitively against this component's files.
		if (vebCmp.getCategory().equalsIgnoreCase("Flavor")
				|| CommonUtils.isFlavor(vebCmp)) {
			for (AddToSSRec addToSS : compfilesList) {
				if (addToSS.getObject() instanceof VeBFile) {
					VeBFile vebfile = (VeBFile) addToSS.getObject();
					String overridePath = vebfile.getOverridenFilePath();
					if (overridePath != null && !overridePath.isEmpty()) {
						overriddenFileList.add(vebProject.getPath()
								+ overridePath);
					}
				}

			}
		} else {
			for (VeBComponent flavorComp : flavorCompList) {
				fileList = CommonUtils.searchOverridenFile(
						flavorComp.getFullPath(), vebProject, false);
				for (String overriddenFile : fileList) {
					for (AddToSSRec file : compfilesList) {
						String wrkDir = vebCmp.getDir();
						// Adds the separator so that the directory plus the file name forms a
						// valid path.
						if (!vebCmp.getDir().endsWith(File.separator)) {
							wrkDir += File.separator;
						}
						if (overriddenFile.equalsIgnoreCase(wrkDir
								+ file.getName())) {
							// Skips duplicates when several flavors override the same file.
							if (!overriddenFileList.contains(overriddenFile)) {
								overriddenFileList.add(overriddenFile);
							}
						}
					}
				}
			}
		}

		if (overriddenFileList != null) {
			for (String filePath : overriddenFileList) {
				VeBFile vebFile = vebProject.findFileByPath(filePath);
				DSCFile dscFile = null;
				DSCComponent dscCmp = null;
				if(vebProject.getDSCProject() != null) {
					dscCmp = vebProject.getDSCProject().getComponent(filePath);
					dscFile = vebProject.getDSCProject().findFileByPath(filePath);
				}
				Vector<BaseVeBComponent> vebOwnerList = new Vector<BaseVeBComponent>();
				Vector<BaseDSCComponent> dscOwnerList = new Vector<BaseDSCComponent>();

				String originalFilePath = vebProject.getPath() + "Original"
						+ File.separator;
				String fileName = null;
				ssGetObj.getSSProjPath();
				// A DSC file takes precedence over a VeB file or a DSC component at the same path,
				// but not one its .inf names through a macro ($(WORKSPACE)/...): that lies outside
				// the module's folder and is fetched from its VeB file's owner.
				if (dscFile != null && dscFile.getMacroFilePath() == null) {
					dscOwnerList = dscFile.getOwners();

					for (BaseDSCComponent dscOwner : dscOwnerList) {

						// The name is relative to the owner's directory. For example,
						// "C:\P\Mod\x.c" with dir "C:\P\Mod\" gives "x.c".
						fileName = dscFile.getFullPath().replace(dscOwner.getVeBComponent().getDir(), "");
						originalFilePath += dscFile.getRelativePath();

						ssGetObj.setSSProjPath(dscOwner.getVeBComponent()
								.getSSPath());
						ssGetObj.setSSDbPath(dscOwner.getVeBComponent()
								.getSSBase());
						if (ssGetObj.openDB(false, "")) {
							int flag = 128;
							// Read-only is cleared first so the retrieved copy can overwrite an
							// existing one.
							SrcSafeUtils.setReadOnlyAttributes(originalFilePath, false);
							// Once assigned from the first owner, currLabel is no longer null.
							// Later owners keep that label unless the component is a flavor.
							if (currLabel == null
									|| CommonUtils.isFlavor(vebCmp)) {
								currLabel = dscOwner.getVeBComponent().getSSLabel();
							} if(ssGetObj.internalGetFile(fileName, currLabel,
									flag, true, originalFilePath)) {
								break;
							}
						}
					}
				} else if(vebFile != null || dscCmp != null) {

						String relativePath = "";
						if(dscCmp != null) {
							vebOwnerList.add(dscCmp.getVeBComponent());
							relativePath = dscCmp.getFullPath().replace(dscCmp.getVeBComponent().getRootDir(), "");
							fileName = dscCmp.getFullPath().replace(dscCmp.getVeBComponent().getDir(), "");
						} else {
							vebOwnerList = vebFile.getOwners();
							relativePath = vebFile.getRelativePath();
							fileName = vebFile.getFileName();
						}

						for (BaseVeBComponent vebOwner : vebOwnerList) {
							originalFilePath += relativePath;
							ssGetObj.setSSProjPath(vebOwner.getSSPath());
							ssGetObj.setSSDbPath(vebOwner.getSSBase());
							if (ssGetObj.openDB(false, "")) {
								int flag = 128;
								SrcSafeUtils.setReadOnlyAttributes(
										originalFilePath, false);

								if (currLabel == null || CommonUtils.isFlavor(vebCmp)) {
									currLabel = vebOwner.getSSLabel();
								}

								if (ssGetObj.internalGetFile(fileName,
										currLabel, flag, true,
										originalFilePath)) {
									break;
								}
							}
						}

				}
				// Uses the SS project path of the last owner tried, and compares the original copy
				// against prevlabel. It only runs when the sync preference is enabled.
				if (SrcSafeUtils.getPreferenceStore()
						.getBoolean("ToolsOptionsSourceControlSyncOverrideFile")
						&& (ssGetObj.isFileDifferent(SrcSafeObject
								.mergePaths(ssGetObj.getSSProjPath(), fileName),
								originalFilePath, prevlabel))) {

					// Keys the overrides map by project-relative path. Each overriding file is
					// mapped to the fetched original.
					String relativePath = filePath.replace(
							vebProject.getProjLocation(), "");
					ArrayList<String> overridenList = vebProject
							.getOverrides().get(relativePath);
					for (String path : overridenList) {
						differFileList.put(vebProject.getProjLocation() + path,
								originalFilePath);
					}
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private void copyComponent(VeBComponent vebComponent,
			Vector<AddToSSRec> filesList) {

		for (AddToSSRec addToSS : filesList) {

			String localRoot = "";
			String fullPath = "";

			localRoot = vebComponent.getDir();

			fullPath = CommonUtils.checkIsOverriden(localRoot + addToSS.getName());
			// Keeps the directory part with its trailing separator. For example, "C:\P\Mod\a.c"
			// gives "C:\P\Mod\". With no separator, lastIndexOf gives -1, so the result is an
			// empty string.
			localRoot = fullPath.substring(0, fullPath.lastIndexOf(File.separator)+1);

			CommonFileUtils.copyFile(addToSS.getFullPath(), localRoot);
		}
	}

	public void setduplicateAtProjectLoc(boolean duplicateAtProjectLoc) {
		this.duplicateAtProjectLoc = duplicateAtProjectLoc;
	}

	/**
	 * actionID 90 gets files and 120 shows history. Any other ID, or having no active project,
	 * returns false.
	 */
	@SuppressWarnings("unchecked")
	public boolean ssGetCommands(int actionID) {

		boolean bOk = false;
		String prevlabel ="";
		// A separate object that carries only the shared credentials, so the paths set below do
		// not change the shared instance.
		SrcSafeObject ssGetObject = new SrcSafeObject();
		ssGetObject.setSSUser(SrcSafeObject.getInstance().getSSUser());
		ssGetObject.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		VeBComponent workCIF = null;
		VeBComponent selectedCIF = null;
		String message = "";

		Vector<AddToSSRec> fileList = new Vector<AddToSSRec>();

		int nodeType = 0;
		VeBFile selectedFile = null;

		PatchManager patchManager = new PatchManager();
		VeBProject vebProject = CommonUtils.getActiveProject();
		if (vebProject != null) {
			// get selected object either might be file or folder or project or
			// explorer.
			Object selectedObject = CommonUtils.getSelectedObject(window);
			nodeType = getNodeType(selectedObject);
			// get vebproject
			ssGetObject.setVebProject(vebProject);

			// set default SS path,proj,wrkdir_loc.

			if (selectedObject instanceof VeBProject) {
				ssGetObject.setSSDbPath(vebProject.getSsDBPath()); // ProjSSDdPath
				ssGetObject.setSSProjPath(vebProject.getSsProjPath()); // ProjSSPath
				ssGetObject.setSSWrkDir(vebProject.getPath()); // ProjWrkDir
			} else if (selectedObject instanceof VeBComponent) {
				isCifUpdate = true;
				selectedCIF = (VeBComponent) selectedObject;
			} else if (selectedObject instanceof VeBFile) {
				selectedFile = (VeBFile) selectedObject;
				selectedCIF = CommonUtils.getSelectedFileComponent(
						selectedFile, window);
				fileList = getSSFiles(nodeType, selectedFile, true,
						false);
			} else if (selectedObject instanceof DSCFile) {
				selectedCIF = CommonUtils.getSelectedFileComponent(
						selectedObject, window);
				fileList = getSSFiles(nodeType, selectedObject, true, false);
			} else if (selectedObject instanceof DSCComponent) {
				selectedCIF = CommonUtils.getSelectedFileComponent(
						selectedObject, window);
				fileList = getSSFiles(nodeType, selectedObject, true, false);
			}

			// selected CIF should be in sync with Project set.
			if (selectedCIF != null) {

				prevlabel = selectedCIF.getSSLabel();
				workCIF = vebProject.getWorkingComponent();
				if (workCIF != null) {
					if (workCIF != selectedCIF) {
						message = "Current Project path set to '"
								+ workCIF.getName() + "' Library location.";
						message += "\nPlease do change working path for component '"
								+ selectedCIF.getName() + "' and proceed further.";
						MessageDialog.openWarning(window.getShell(),
								"Visual eBIOS", message);
						return bOk;
					}
				}

				// The component's locations replace the project defaults.
				ssGetObject.setSSDbPath(selectedCIF.getSSBase());
				ssGetObject.setSSProjPath(selectedCIF.getSSPath());
				ssGetObject.setSSWrkDir(selectedCIF.getDir());
			}

			switch (actionID) {
			case SSConstants.ID_GET_LATEST_VERSION: // GET SS COMMAND
				// Continues only if the dialog succeeds or the project is already checked;
				// otherwise the DB is closed and false is returned.
				if (!ssGetObject.openUI(false) && !ssGetObject.isPrjChecked()) {
					ssGetObject.closeDb(true);
					return bOk;
				}
				boolean removePatches = false;
				Vector<SDLModel> sdlModelList = new Vector<SDLModel>();
				if (nodeType == 4) {
					removePatches = patchManager.checkForPatchReferences(
							selectedCIF, window.getShell());
					if (!removePatches)
						return bOk;
					
					if (!checkCanModify(vebProject, 3)) {
						return bOk;
					}
					if(selectedCIF.isValid()){
						vebProject.getSDLFiles(selectedCIF, sdlModelList, true);
					}
					
					// Old SDL objects must be captured before updateComponents replaces the files.
					// reloadSDLAndCheckStatusForComps later compares them with the new ones.
					if (sdlModelList.size() > 0) {
						// get old SDL details
						sdlComparator = SDLComparator
								.getInstance(vebProject.getPath());
						SDLComparator.destroyResource();
						for (SDLModel sdlModel : sdlModelList) {
							sdlComparator.getSDLObjects(sdlModel, 
									SDLComparator.getOldSdlList());
						}
					}
					uploadComponentInfo = getUploadComponentInfo(selectedCIF,
							true, "");
					try {
						bOk = updateComponents(uploadComponentInfo, true,
								false, false, false, actionID);
						// Cleared only on success. On an exception bOk stays false and the switch
						// is left.
						uploadComponentInfo.removeAllElements();
					} catch (Exception e) {
						VeBLogger.getInstance().log(
								"Error: " + e.getMessage());
						break;
					}
				} else if(nodeType == 32){
					
					IRunnableWithProgress op = new IRunnableWithProgress() {
						@Override
						public void run(IProgressMonitor monitor)
								throws InvocationTargetException,
								InterruptedException {

							try {

								monitor.beginTask("Downloading Files...", -1);

								// Both outcomes reach the finally block, so the return has no
								// effect of its own.
								if (getProjectDifferences("",SrcSafeObject.getInstance(), CommonUtils.getActiveProject(), monitor)) {
									return;
								}
							} catch (Exception e) {
								VeBCorePluginActivator.getDefault().logPluginError(e);
							} finally {
								monitor.done();
							}

						}
					};
					try {
						// Runs forked and cancelable. Cancellation arrives as
						// InterruptedException.
						new ProgressMonitorDialog(window.getShell()).run(
								true, true, op);
					} catch (InterruptedException ie) {
						VeBLogger.getInstance().log(
								"\n----- User Cancelled the Operation ----- ");
						VeBLogger.getInstance()
								.log("\nOperation failed.");
						VeBCorePluginActivator.getDefault().logPluginError(ie);
					} catch (InvocationTargetException e) {
						VeBLogger.getInstance().log(e.getMessage());
					}
					openProject(vebProject.getPath()
							+ vebProject.getFileName());
					// bOk is never set in this branch, so it returns false and the save and
					// refresh block below is skipped.
					return bOk;
				}
				
				String label = "";
				// Node types 1, 64 and 128 use the component label and rebase file paths onto the
				// working directory. All others use the project label.
				if (!(nodeType == 1
						|| nodeType == 64 || nodeType == 128)) {
					label = vebProject.getSsLabel();
				} else {
					label = selectedCIF.getSSLabel();
					changePath(fileList, ssGetObject.getSSWrkDir());
				}
				if(nodeType!=4) {
					if (fileList.size() > 0) {
						bOk = ssGetObject.getFileUI(fileList, label);

					} else {
						bOk = true;
					}
				}

				// The originals of overridden files are fetched per component; the project node has none.
				if (bOk && nodeType!=4 && selectedCIF != null) {
					differFileList = new HashMap<String, String>();
					getOriginalFileFromSS(selectedCIF, vebProject, fileList,
							ssGetObject, "", prevlabel);
					if (differFileList != null && !differFileList.isEmpty()) {
						SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);
					}
				}
				// sdlModelList is only filled on the node type 4 path.
				if (bOk && sdlModelList.size() > 0) {
					reloadSDLAndCheckStatusForComps(sdlModelList, vebProject);
				}

				break;

			case SSConstants.ID_SHOW_HISTORY: // GET HISTORY SS COMMAND

				if (!ssGetObject.openUI(false) && !ssGetObject.isPrjChecked()) {
					ssGetObject.closeDb(true);
					return bOk;
				}
				if(nodeType == 32)
					bOk = ssHistoryCommand(ssGetObject, fileList, nodeType,null);
				else
					bOk = ssHistoryCommand(ssGetObject, fileList, nodeType,selectedCIF);
				ssGetObject.closeDb(true);
				break;
			default:
				// do nothing.
				break;
			}

			// && binds tighter than ||, so the second branch means a failed get, or a successful
			// history. Node type 4 skips all of this.
			if (nodeType != 4) {
				if (bOk && actionID != SSConstants.ID_SHOW_HISTORY) { // on success
					vebProject.save();
					updateExplorerTabs(null);
					refreshViews(); // refresh active views

					RetargetAction revertAction = new RetargetAction("revert",
							WorkbenchMessages.Workbench_revert);
					revertAction.run();
				} else if (!bOk && (actionID == SSConstants.ID_GET_LATEST_VERSION)
						|| bOk && actionID == SSConstants.ID_SHOW_HISTORY) { // on failure, or after history
					updateExplorerTabs(null);
					refreshViews(); // refresh active views
				}
			}
		}
		return bOk;
	}

	private void reloadSDLAndCheckStatusForComps(
			Vector<SDLModel> sdlModelList, VeBProject vebProject) {
		// New SDL objects can only be read after the reload, otherwise they would match the old
		// list.
		reloadSDL();
		// get new SDL details
		for (SDLModel sdlModel : sdlModelList) {
			sdlComparator.getSDLObjects(sdlModel,
					SDLComparator.getNewSdlList());
		}
		
		//check for Comparator status
		CmdTgt.checkStatusForComponents(vebProject,false);
		CmdTgt.collapseView("com.fennolio.veb.views.ModuleExplorerView");

		// show dialog
		launchSdlCloneDialog();
		
	}
	
	private boolean getProjectDifferences(String label,SrcSafeObject ssObj,
			VeBProject vebProject, IProgressMonitor monitor) throws Exception {
		
		// Reset on each call, since the field persists between runs.
		status = false;
		String localName="";
		String tmpPath = "";
		VeBProject tempVeBProject = new VeBProject();
		ProjectAttributes projAttr = new ProjectAttributes();
		LoadLibrary lib = new LoadLibrary();
		Vector<SSHistory> historyList = null;
		SSHistoryOptions hisOpt = new SSHistoryOptions();
		int type = 0;
		
		
		// With no label given, it uses the first history entry whose action contains "Labeled".
		if(label == null || label.isEmpty()) {
			
			hisOpt.setIncludeLabel(true);
			hisOpt.setIncludeLabelOnly(false);
			hisOpt.setFromDateSpecified(false);
			hisOpt.setToDateSpecified(false);
			historyList = ssObj.getHistory(vebProject.getFileName(), hisOpt,type);
			
			if (historyList != null) {
				for (SSHistory ssHis : historyList) {
					String action = ssHis.getAction();
					if (action.contains("Labeled")) {
						label = ssHis.getLabel();
						break;
					}
				}
				historyList.removeAllElements();
			}
		}
		
		String ssPath = ssObj.createSSAccParams(vebProject.getSsDBPath(), CommonUtils.validPath(vebProject.getSsProjPath()) + 
				vebProject.getFileName() , label);
		FileAccObject fileAccObj = FileAccFactory.createObject(ssPath,ssPath,	null);
		lib.setVebProject(tempVeBProject);
		tmpPath = vebProject.getFileName();
		if(fileAccObj != null) {
			tmpPath = SrcSafeObject.mergePaths(fileAccObj.getRoot(), tmpPath);
			VeBLogger.getInstance().log("\nGet " + vebProject.getFileName() + ": ");
			localName = fileAccObj.openFile(tmpPath);
		}
		
		// Continues only when a local copy of the project file was obtained.
		if (localName != null && localName.trim().length() > 0) {
			VeBLogger.getInstance().log("OK");
			// Strips the file name to get its folder. For example, "X\proj.veb" gives "X\".
			String path = localName.replace(vebProject.getFileName(), "");
			tempVeBProject.setFileName(vebProject.getFileName());
			tempVeBProject.setPath(path);
			tempVeBProject.setProjLocation(path);
			VeBFileParser vebParser = new VeBFileParser(tempVeBProject);
			// The download flag is set only for the duration of this parse.
			vebParser.setDownload(true);
			status = lib.parseVeBFile(vebParser,tempVeBProject, projAttr);
			vebParser.setDownload(false);
			// Later file access uses the source root read from the downloaded project.
			if (status && fileAccObj != null && projAttr.getSourceRoot() != null && 
					projAttr.getSourceRoot().trim().length() >0) {
				fileAccObj.setRoot(projAttr.getSourceRoot());
			}
			
			// With an empty summary, status keeps the parse result and only an information dialog
			// is shown.
			StringBuffer summary = vebProject.compare(tempVeBProject, label);
			if(summary.length() > 0) {
				Display.getDefault().syncExec(new Runnable() {
					
					@Override
					public void run() {
						GetLatestVersionSummaryDialog summaryDlg = new GetLatestVersionSummaryDialog(null);
						summaryDlg.setPageText(summary);
						// JFace returns 0 (Window.OK) when the user accepts. Any other result
						// cancels the project update.
						if(summaryDlg.open() == 0) {
							status = true;
						} else
							status = false;
					}
				});
				if(status)
					updateVeBProject(vebProject,fileAccObj,lib,projAttr,monitor);
			} else {
				Display.getDefault().syncExec(new Runnable() {
					@Override
					public void run() {
						String message = "The selected project is already updated to latest labelled version.";
						MessageDialog.openInformation(null,
								"Update Confirmation Dialog", message);
					}
				});
			}
		}
		
		if(fileAccObj != null)
			fileAccObj.onCloseLastFile();

		return status;
		
	}

	/**
	 * The whole update runs synchronously on the UI thread. Adds run before updates and removes,
	 * and bringAllComponents runs only after every add has filled libSrcList. Returns false if
	 * bringing sources is interrupted or init/save throws.
	 */
	public boolean updateVeBProject(VeBProject vebProject,FileAccObject fileAccObj,LoadLibrary lib,ProjectAttributes projAttr, final IProgressMonitor monitor) {
		// status is a field so the runnable can write it; it is reset to true before each run and
		// read once syncExec returns.
		status = true;
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				String label = "";
				Vector<LibSrcRec> libSrcList = new Vector<LibSrcRec>();
				for (VeBComponent vebComponent : vebProject.lstAddFile) {
					monitor.subTask("Adding component"+vebComponent.getFileName());
					addComponent(fileAccObj, vebComponent, lib, projAttr, libSrcList);					
				}
				for (VeBComponent vebComponent : vebProject.lstUpdateFile) {
					monitor.subTask("Updating component"+vebComponent.getFileName());
					Vector<UploadComponentInfo> info = new Vector<UploadComponentInfo>();
					// The listed entry is only a description; the private flag and upload go to
					// the project's own component, found by project path plus local path.
					VeBComponent vebComp = vebProject.findComponentByPath(vebProject.getPath() + vebComponent.getLocalPath());
									
					// set private flag of original CIF
					if (vebComponent.getIsPrivate()) {						
						// A private component is uploaded under the project label, any other under
						// its own SS label.
						label = vebProject.getSsLabel();
					} else {
						label = vebComponent.getSSLabel();						
					}
					vebComp.setIsPrivate(vebComponent.getIsPrivate());					
					info.add(new UploadComponentInfo(vebComp,true,label));	
					updateComponents(info,true,false,false,true,100);						
				}
				for (VeBComponent tempcomp : vebProject.lstRemoveFile) {
					monitor.subTask("Removing component"+tempcomp.getFileName());
					vebProject.removeComponent(tempcomp);
					tempcomp.removeComponent();
				}
				try {
					BringComponent.getInstance().bringAllComponents(vebProject, libSrcList, 0, false, false, true);
					libSrcList.removeAllElements();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					status = false;
				}

				try {
					// Components are re-initialised before saving so the saved project reflects
					// the adds and removes above.
					vebProject.initComponents(true);
					vebProject.save();
				} catch (Exception e) {
					VeBLogger.getInstance().log("Error: " + e.getMessage());
					status = false;
				}

			}
		});
		return status;
	}

	/**
	 * The passed accessor is used only for a private component or one without an SS full path;
	 * otherwise a new one is created and the method returns without collecting sources if that
	 * fails. The local tempVeBProject hides the field of the same name.
	 */
	public void addComponent(FileAccObject fileAccObj,VeBComponent vebComponent,
			LoadLibrary lib,ProjectAttributes projAttr,Vector<LibSrcRec> libSrcList) {
		String localName = "";
		String tmpPath = "";
		DwndProject dwndProject = null;
		VeBProject tempVeBProject = lib.getVebProject();
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		dwndProject = DwndProject.getInstance();
		dwndProject.dwndLoc = vebProject.getPath();
		
		// get full project path from the web server or SS server	
		if(vebComponent.getIsPrivate() || vebComponent.getSSFullPath()==null){			
			// The local path is later merged with the accessor root; with no accessor the
			// component directory itself is the local name.
			tmpPath = vebComponent.getLocalPath();
		}else {
			fileAccObj = FileAccFactory.createObject(vebComponent.getDir(), vebComponent.getSSFullPath(),tempVeBProject.getSsProjPath());
			if (fileAccObj == null) {
				VeBLogger.getInstance().log("\nFailed to access file:" + vebComponent.getLocalRoot());
				VeBLogger.getInstance().log("  Unable to read CIF" + vebComponent.getLocalRoot());
				return;
			}			
			tmpPath = vebComponent.getFileName();
		}
		if(fileAccObj!=null){			
			tmpPath = SrcSafeObject.mergePaths(fileAccObj.getRoot(), tmpPath);
			
			VeBLogger.getInstance().log("\nGet " + vebComponent.getFileName() + ": ");
			localName = fileAccObj.openFile(tmpPath);				
		}
		else {
			localName = vebComponent.getDir();
		}
		
		// A null or blank local name skips loading, but the accessor is still closed and sources
		// still collected below.
		if(localName != null && localName.trim().length()>0){
			VeBLogger.getInstance().log("OK\n");
			boolean status = false;
            try {
            	localName = CoreUtils.formatSlashInPath(localName);
    			status = vebComponent.load(localName,vebComponent.getSSFullPath(), tempVeBProject,true);
    			// DSC components are read only after the component itself loaded.
    			if(status && vebComponent.getDSCComponents().size()>0 ){                        
    				for(DSCComponent dscComponent : vebComponent.getDSCComponents()){
    					String ssPath = lib.getSSPathForDSCComponent(dscComponent,fileAccObj);
    		        	String infFileName = fileAccObj.openFile(ssPath);
    		        	if(infFileName!=null && !infFileName.trim().isEmpty()){
    		        		dscComponent.load(tempVeBProject.getDSCProject(),infFileName);
    		        	}
    				}
    			}
    		} catch (Exception e) {
    			VeBLogger.getInstance().log(e.getMessage());
    		}
    		// The root is switched only after a successful load, before getParams and
    		// collectCompSrc below use the accessor.
    		if ((status) && (fileAccObj != null))
    		{
    			if ((projAttr.getSourceRoot() != null) && (projAttr.getSourceRoot().trim().length() > 0)) {
    				fileAccObj.setRoot(projAttr.getSourceRoot());
    			}
    		}
		}
		if (fileAccObj != null)
      	{
			vebComponent.setSSFullPath(fileAccObj.getParams(tmpPath));
			fileAccObj.onCloseLastFile();
			fileAccObj.release();
			
			dwndProject.setVebActualProject(vebProject);
			dwndProject.collectCompSrc(vebComponent, libSrcList, false, true, false);				
      	}
	}

	/**
	 * needCopy replaces the component files with those of tempComp; dependencies are always
	 * cleared and reloaded. newNameList must be non-null here.
	 */
	public void loadComponent(VeBComponent vebComponent, VeBComponent tempComp,
			Vector<AddToSSRec> filesList, String newLabel, SrcSafeObject ssGetObj, boolean needCopy,
			boolean isSourceControl) {

		// Kept across calls; each reloaded component is listed once.
		if (dependencyList == null) {
			dependencyList = new Vector<VeBComponent>();
		}

		try {
			// copy the component file from the temporary component
			if (needCopy) {

				// Old files and DSC components are removed from the DSC project before copying, so
				// no stale DSC entries remain next to the copied ones.
				vebComponent.removeNonPrivateFiles();					
				if(vebComponent.getVebProject().getDSCProject() != null){
					for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
						DSCProject dscProject =vebComponent.getVebProject().getDSCProject();
						dscProject.removeComponent(dscComponent,0,null);
					}
				}
				vebComponent.removeAllDSCComponents();
				CommonFileUtils.copyFile(tempComp.getFullPath(), vebComponent.getDir());
				copyDSCComponent(vebComponent, tempComp);					
			}			
			vebComponent.removeOptionalDependency();
			vebComponent.removeMandatoryDependency();			
			vebComponent.removeIncompatibleDependency();
			String ssPath = "";
			// With no SS path the component loads with an empty SS access string.
			if (vebComponent.getSSPath()!=null && !vebComponent.getSSPath().isEmpty()) {
				ssPath = ssGetObj.createSSAccParams(ssGetObj.getSSDbPath(), vebComponent.getSSPath(), newLabel);
			}			
			status = vebComponent.load(vebComponent.getFullPath(), ssPath, vebComponent.getVebProject(), true);				
			if (!dependencyList.contains(vebComponent)) {					
				dependencyList.add(vebComponent);
			}			

		} catch (Exception e) {
			VeBLogger.getInstance().log("Error: " + e.getMessage());
		}
		
		VeBProject vebProject = CommonUtils.getActiveProject();

		// add subcomponent
		if (newNameList.size() > 0) {
			try {				
				addSubComponent(tempVeBProject, vebComponent, newNameList, newLabel, ssGetObj,isSourceControl);
				vebProject.initComponents(true);				
			} catch (Exception e) {
				VeBLogger.getInstance().log("Error: " + e.getMessage());
			}
		}
		// Every DSC component with an inf path is reloaded and marked dirty, even if the load
		// above failed.
		for(DSCComponent updatedDSCComp : vebComponent.getDSCComponents()){
			String infFileName = updatedDSCComp.getFullPath();
			if ((infFileName != null) && (!infFileName.trim().isEmpty())) {
				updatedDSCComp.load(vebComponent.getVebProject().getDSCProject(),infFileName);
		 		updatedDSCComp.setIsDirty(true);
			}
		}
	}
	
	/**
	 * Node types: 1/2 file, 4/8 component, 32 project, 64 DSC file, 128 DSC component. Returns
	 * false when no history was fetched, otherwise whether a get from history happened.
	 */
	public boolean ssHistoryCommand(SrcSafeObject ssObject, Vector<AddToSSRec> filesList, int nodeType,VeBComponent selectedCIF) {
		boolean status = false ;
		// type stays 0 here, so history is requested with flags 0 and the dialog is marked as a
		// project view.
		int type = 0;
		boolean bGet = false;
		String fileName;
		String prevLable = null;
		
		if (selectedCIF != null)
		{
			prevLable = selectedCIF.getSSLabel();
		}
		SSHistory ssHist = null;
		String label = "";
		boolean labelAvailable = true;
		String local = null;
		SSHistoryOptions ssHisOpt = new SSHistoryOptions();		
		HistoryOptionsDialog histOptDialog = new HistoryOptionsDialog(window.getShell(),window,ssHisOpt);	
		histOptDialog.setNodeType(nodeType);
		ShowHistDialogAttr showHistDialogAttr = new ShowHistDialogAttr();
		showHistDialogAttr.setNodeType(nodeType);
		showHistDialogAttr.setSSCmdTarget(this);
		
		ShowHistoryDialog showHistoryDialog;
		showHistoryDialog = new ShowHistoryDialog(window.getShell(), window,showHistDialogAttr);
		// Cleared so a list from an earlier call cannot open the dialog; it stays null if the
		// options dialog is cancelled or a node check fails.
		if(historyList != null){
			historyList.clear();
			historyList = null;
		}
		VeBFile vebFile;
		// node types: 1/2 file, 4/8 component, 32 project, 64 DSC file, 128 DSC component
		switch(nodeType){		
		case 1:	
		case 2:	
			// For node types 1, 2, 64 and 128 filesList must not be empty; firstElement throws on
			// an empty Vector.
			if (filesList.firstElement().getObject() instanceof VeBFile) {
				vebFile = (VeBFile)(filesList.firstElement().getObject());
				
				// A private or working component whose file has SS status 1 gets no history.
				if(selectedCIF != null &&  (!selectedCIF.isPrivateOrWorking() || vebFile.getSSStatus() != 1)){			
					showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel()) ;

					showHistDialogAttr.setSelectedComponent(selectedCIF);
					histOptDialog.open();	
					int returnCode = histOptDialog.getReturnCode();
					// 0 is the JFace OK return code.
					if(returnCode == 0){
						fileName = VeBComponent.getRelativePath(selectedCIF.getDir(),vebFile.getFullPath());
						showHistDialogAttr.setSelectedFile(fileName);	
						showBusyIndicatorInShowHistory(ssObject,fileName,ssHisOpt, type);
						// History is fetched with the component-relative name; the dialog keeps
						// the SS project path merged with it, using forward slashes.
						fileName = SrcSafeObject.mergePaths(ssObject.getSSProjPath(), fileName).replace("\\", "/");
						showHistDialogAttr.setFile(fileName);	
					}
				}
			}
			break;
		case 4:
		case 8:			
			if(selectedCIF != null && (!selectedCIF.isPrivateOrWorking() || selectedCIF.getSSStatus() != 1)){
				showHistDialogAttr.setSelectedComponent(selectedCIF);
				showHistDialogAttr.setSelectedFile(selectedCIF.getFileName());	
				showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel());
				showHistDialogAttr.setType(1) ;
				histOptDialog.open();	
				int returnCode = histOptDialog.getReturnCode();
				if(returnCode == 0){
					showBusyIndicatorInShowHistory(ssObject,selectedCIF.getFileName(),ssHisOpt,type);
					showHistDialogAttr.setFile(selectedCIF.getFileName());	
				}
			}
			break;		
		case 32:
			{
				VeBProject activeProject = CommonUtils.getActiveProject(); 
				if(activeProject != null && activeProject.getSSStatus() != 1) {				
					showHistDialogAttr.setSelectedFile(activeProject.getFileName());
					showHistDialogAttr.setType(1) ;
					histOptDialog.open();				
					int returnCode = histOptDialog.getReturnCode();
					if(returnCode == 0){
						showBusyIndicatorInShowHistory(ssObject,activeProject.getFileName(),ssHisOpt,type);					
						showHistDialogAttr.setFile(activeProject.getFileName());	
					}
				}	
				break;
			}
		case 64:
			if (filesList.firstElement().getObject() instanceof DSCFile) {
				DSCFile dscFile = (DSCFile)(filesList.firstElement().getObject());
				
				if(selectedCIF != null &&  (!selectedCIF.getIsPrivate() || dscFile.getSSStatus() != 1)){			
					showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel()) ;

					showHistDialogAttr.setSelectedComponent(selectedCIF);
					histOptDialog.open();	
					int returnCode = histOptDialog.getReturnCode();
					if(returnCode == 0){
						fileName = VeBComponent.getRelativePath(selectedCIF.getDir(),dscFile.getFullPath());
						showHistDialogAttr.setSelectedFile(fileName);	
						showBusyIndicatorInShowHistory(ssObject,fileName,ssHisOpt, type);
						fileName = SrcSafeObject.mergePaths(ssObject.getSSProjPath(), fileName).replace("\\", "/");
						showHistDialogAttr.setFile(fileName);	
					}
				}
			}
			break;
		case 128:
			if (filesList.firstElement().getObject() instanceof DSCComponent) {
				DSCComponent dscComponent = (DSCComponent)(filesList.firstElement().getObject());
				if(selectedCIF != null && (!selectedCIF.getIsPrivate() || dscComponent.getSSStatus() != 1)){
					showHistDialogAttr.setCurrLabel(selectedCIF.getSSLabel()) ;

					showHistDialogAttr.setSelectedComponent(selectedCIF);
					histOptDialog.open();	
					int returnCode = histOptDialog.getReturnCode();
					if(returnCode == 0){
						fileName = VeBComponent.getRelativePath(selectedCIF.getDir(),dscComponent.getFullPath());
						showHistDialogAttr.setSelectedFile(fileName);	
						showBusyIndicatorInShowHistory(ssObject,fileName,ssHisOpt, type);
						fileName = SrcSafeObject.mergePaths(ssObject.getSSProjPath(), fileName).replace("\\", "/");
						showHistDialogAttr.setFile(fileName);	
					}
				}
			}
			break;
		default:
			break;
		}
		if (historyList != null) {	
			showHistDialogAttr.setHistoryList(historyList);
			showHistDialogAttr.setSrcSafeObject(ssObject);
			showHistDialogAttr.setProject(type == 0);
			local = SrcSafeUtils.createTempDir();
			SrcSafeUtils.deleteDir(local,true);
			showHistoryDialog.setTempDir(local);
			// show the dialog
			showHistoryDialog.open();
			// For node type 4 the project must also pass checkCanModify with 3; selectedCIF must
			// then be non-null.
			if ((showHistoryDialog.getReturnCode() == 0) && 
				((nodeType != 4) || 
				 (checkCanModify(selectedCIF.getVebProject(), 3)))) 
			{
				// -1 means no history entry was selected.
				if (showHistDialogAttr.getSelHistory() != -1) {
					ssHist = historyList.elementAt(showHistDialogAttr.getSelHistory());
					label =  ssHist.getLabel();
					// Example: a blank label on version 7 gives label "7" with labelAvailable
					// false.
					if(label.trim().length()==0){
						// no label: use the version number instead
						labelAvailable = false;
						if(ssHist != null){
							label =  Integer.toString(ssHist.getVersion());
						}
					}
					if (showHistDialogAttr.getRollback()) {
						// Rollback runs only when the chosen version differs from the latest.
						if (ssHist.isDiffFromLatest()) {
							status = ssRollback(labelAvailable,label, ssObject, selectedCIF, showHistDialogAttr.getRollbackFilesList(), local, nodeType,ssHist.getItemName());
						}
					} else {						
						bGet = ssGetFromHistory(labelAvailable,label,ssObject,nodeType,selectedCIF,showHistDialogAttr);		
						// For node type 4 no path change, original-file sync, refresh or save
						// happens.
						if(nodeType != 4) {	
							
						// Flavor components skip syncing override files with their originals.
						if((selectedCIF != null) && (!selectedCIF.getCategory().equalsIgnoreCase("Flavor"))){
								changePath(filesList, ssObject.getSSWrkDir());
								// A fresh map for getOriginalFileFromSS to fill; it is synced only
								// when non-empty.
								differFileList = new HashMap<String,String>();
								getOriginalFileFromSS(selectedCIF,CommonUtils.getActiveProject(), filesList, ssObject, label, prevLable);
								if(differFileList != null && !differFileList.isEmpty()){								
									SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);							
								}
							}
							
							if(bGet){
								refreshViews();
								if(selectedCIF != null){
									selectedCIF.getVebProject().save();	
								}
							}
						}	
					}
				}
				if(local.trim().length()>0){
					SrcSafeUtils.deleteDir(local,false);
				}
			}
			return bGet;
		}
		return status;
	}

	/**
	 * Fetches history on the UI thread under a busy cursor; the result lands in historyList.
	 */
	private void showBusyIndicatorInShowHistory(final SrcSafeObject ssObject,final String file,final SSHistoryOptions historyOptions,
			final int flags) {
		BusyIndicator.showWhile(Display.getDefault(), new Runnable() {
	    public void run() {
	    	historyList =ssObject.getHistory(file,historyOptions, flags);
	    }
		});		
	}
	
	
	
	/**
	 * Only records with an action set and a status other than -1 are updated; a null list rechecks
	 * status through the shared SrcSafeObject.
	 */
	public void updateExplorerTabs(Vector<AddToSSRec> filesList) {
		int ssStatus;
		
		if (filesList != null) {
			for (AddToSSRec ssRec : filesList) {
				if (ssRec.getAction()) {
					Object obj = ssRec.getObject();
					ssStatus = ssRec.getSSStatus();
					if (ssStatus != -1) {
						if (obj instanceof VeBProject) {
							VeBProject vebProject = (VeBProject)obj;
							vebProject.setSSStatus(ssStatus);
						} else if (obj instanceof VeBComponent) { 
							VeBComponent vebComp = (VeBComponent)obj;
							vebComp.setSSStatus(ssStatus);
						} else if (obj instanceof DSCComponent) {
							DSCComponent dscComponent = (DSCComponent) obj;
							dscComponent.setSSStatus(ssStatus);
						} else if (obj instanceof VeBFile) {
							VeBFile vebFile = (VeBFile)obj;
							vebFile.setSSStatus(ssStatus);
						}else if (obj instanceof DSCFile) {
							DSCFile dscFile = (DSCFile)obj;
							dscFile.setSSStatus(ssStatus);
						}
					}
				}		
			}
		} else {
			SrcSafeObject ssObj = SrcSafeObject.getInstance();
			ssObj.checkSSStatus();			
		}
	}

	/**
	 * Function to roll back files to a version from source control
	 *  
	 * @param labelAvailable : SourceSafe label is available or not
	 * @param label : SourceSafe label or version
	 * @param ssObj : Instance of SrcSafeObject
	 * @param selectedCIF : selected component
	 * @param filesList : List of files to roll back
	 * @param local : Path where files should be saved
	 * @param nodeType : Type of node
	 * @param name : name of the selected item
	 * @return true if operation succefull
	 */
	public boolean ssRollback(boolean labelAvailable, String label,
			SrcSafeObject ssObj, VeBComponent selectedCIF, Vector<AddToSSRec> filesList, String local, int nodeType,  String name) 
	{
		boolean status = false;
		int ssStatus = 0;
		String msg = "";
		String workDir = ssObj.getSSWrkDir();
		String refName = "";
		
		// The working directory points at local for the whole rollback and is set back before the
		// final return.
		ssObj.setSSWrkDir(local);
		msg = "Rollback to version" + label;
		
		status = ssObj.checkOutUI(filesList, true, true,""); 
		
		if(status)
		{
			String sErr = "";
			for (AddToSSRec addRec : filesList) 
			{
				if(addRec != null)
				{
					
					ssStatus = addRec.getSSStatus();
					switch (ssStatus) 
					{
					// Only status 8 marks a record for action; every other code logs a message and
					// clears status, which leads to the Yes/No prompt.
					case SSConstants.SS_STATUS_NOT_ON_SRCSAFE:
						sErr = "File " + addRec.getName() + " not in source control";
						break;
					case SSConstants.SS_STATUS_ON_SRCSAFE:
						sErr = "File " + addRec.getName() + " not checked out";
						break;
					case SSConstants.SS_STATUS_CHECKED_OUT:
						sErr = "File " + addRec.getName() + " checked out by different user";
						break;
					case SSConstants.SS_STATUS_CHECKED_OUT_ON_ME:
						addRec.setAction(true);
						break;
					default:
						sErr = "File " + addRec.getName() + " not accessible";
						break;
					}		
					if(sErr.trim().length() >  0)
					{
						VeBLogger.getInstance().log(sErr);
						status = false;
					}
				}
			}

		}
		if(!status)
		{
		
			String message = "Failed to checkout one or more files. See output window for details. These files will not be rolled back." +
						" Still you want to proceed rollback operation?";

			String[] buttonNames = {"&Yes","&No"};
			
			MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null,
		            message, MessageDialog.NONE,
		            buttonNames, 0);
			
			dialog.open();
		
		    int returnCode = dialog.getReturnCode(); 
		
		    // Button 0 is "Yes"; any other return code, including closing the dialog, cancels the
		    // rollback.
		    if(returnCode!=0)
		    {
		    	VeBLogger.getInstance().log("Operation Canceled");
		    	return false;
		    }
		    else
		    	status = true;
		}
		
		 if(status)
		 {
			// The local folder is emptied before fetching so only the requested version is
			// present.
			SrcSafeUtils.deleteDir(local,true);
			
			// Without a label, files are fetched one at a time by version and the loop stops at
			// the first failure; with a label, the whole list is fetched in one call.
			if(!labelAvailable)
			{
				for (AddToSSRec addRec : filesList) 
				{
					if(addRec != null)
					{
						status = ssObj.getFileByVersion(addRec.getName(), label,
								null, false);
						
						if (!status)
							break;
					}
				}
			}
			else
			{
				int flags = 4;
				String prevLabel  = null;
				status = ssObj.getFileNoUI(filesList, label,prevLabel,flags,null);
			}
		 }
		 
		 if(status)
		 {
			 IFile file  =  null;
			 String sErr = "";
				for (AddToSSRec addRec : filesList) 
				{
					if(addRec != null)
					{
						if(addRec.getObject() instanceof VeBComponent)
							file = (IFile)((VeBComponent)addRec.getObject()).getComponentAsResource((IProject)CommonUtils.getActiveProject().getEclipseProject());
						else if(addRec.getObject() instanceof VeBFile)
							file = (IFile)((VeBFile)addRec.getObject()).getFileAsResource((IProject)CommonUtils.getActiveProject().getEclipseProject());
						else if(addRec.getObject() instanceof VeBProject)
						{
							VeBProject vebProject = ((VeBProject)addRec.getObject());
							file =  (((IProject)vebProject.getEclipseProject()).getFile(vebProject.getName()+"/"+vebProject.getFileName()));
						}
						
						else if(addRec.getObject() instanceof DSCFile)
							file = (IFile)((DSCFile)addRec.getObject()).getFileAsResource((IProject)CommonUtils.getActiveProject().getEclipseProject());
						
						// A file still read-only after the fetch is logged and left unmarked so
						// check-in skips it.
						if(file != null)
						{
							ResourceAttributes attributes = file.getResourceAttributes();
							
							if(attributes.isReadOnly())
							{
								sErr = "\nFile " + addRec.getName() + " not accessible";
								VeBLogger.getInstance().log(sErr);
								continue;
							}
							else
								addRec.setAction(true);
						}
					}
				}
		 }
		 if(!status)
		 {
			String message = "Failed to retrieve one or more files from selected version. See output window for details. These files will not be rolled back." +
						" Still you want to proceed rollback operation?";

			String[] buttonNames = {"&Yes","&No"};
			
			MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null,
		            message, MessageDialog.NONE,
		            buttonNames, 0);
			
			dialog.open();
		
		    int returnCode = dialog.getReturnCode(); 
		
		    if(returnCode!=0)
		    {
		    	VeBLogger.getInstance().log("Operation Canceled");
		    	return false;
		    }
		    else
		    	status = true;
		}
		// refName stays empty when no component is selected.
		if(selectedCIF != null)
			refName = selectedCIF.getRefName(); 
		if(status) //check in files
		{
		 status = ssObj.checkInUI(filesList, true, msg,refName);
		}
		
		if(status)
		{
			MessageDialog.openInformation(window.getShell(),
					"Visual eBIOS", "Rollback performed");
			
			updateExplorerTabs(filesList);
		}
		// Views are refreshed whether or not the check-in succeeded.
		refreshViews();
		ssObj.setSSWrkDir(workDir);
		return status;

	}
	
	/**
	 * Function to get rollback files from source control and check whether
	 * they differ from the selected version
	 *  
	 * @param ssHist : Instance of selected source control version
	 * @param ssObj : Instance of SrcSafeObject
	 * @param rollbackFilesList : List of files to roll back
	 * @param local : Path where files should be saved
	 * @param nodeType : Type of node
	 * @param vebComp : selected component
	 * @param relPath : relative path of the selected file
	 * @param fileName : name of the selected file
	 * @return true if operation succefull
	 */
	public boolean ssGetRollbackStatus(SSHistory ssHist, SrcSafeObject ssObj,
			Vector<AddToSSRec> rollbackFilesList, String local, int nodeType, VeBComponent vebComp,String relPath, String fileName)
			throws InterruptedException {
		String wrkDir;
		boolean status = false;
		if (ssHist == null)
			return status;
		boolean labelAvail = false;
		AddToSSRec addRec = null;
		String label = null;

		label = ssHist.getLabel();
		VeBProject vebProject;
		switch (nodeType) {
		case 1:
		case 2:
			vebProject = CommonUtils.getActiveProject();
			addRec = new AddToSSRec(relPath, true, vebProject
			.findFile(fileName));

			// Records are added only when not already present, as judged by AddToSSRec equality,
			// so repeated calls do not duplicate entries.
			if (!(rollbackFilesList.contains(addRec)))
				rollbackFilesList.add(addRec);
			break;
		case 4:
		case 8:
			addRec = new AddToSSRec(relPath, true, vebComp);

			if (!(rollbackFilesList.contains(addRec)))
				rollbackFilesList.add(addRec);
			// labelAvail is still false at this point; it is computed only after the fetch below.
			updateNameList(ssObj, 4,
					vebComp, rollbackFilesList, label, labelAvail,
					false, "");
			break;		
		case 32:
			// getProjectNameList clears the list and refills it with the project file and its
			// components.
			getProjectNameList(rollbackFilesList, ssObj, label,
					labelAvail);
			break;
		case 64:
			String fullPath = "";
			// The DSC path is the component directory joined with relPath, adding a separator only
			// when missing, e.g. "src" and "x.dsc" give "src" + separator + "x.dsc". With no
			// component the path is empty.
			if (vebComp != null) {
				if (!(vebComp.getDir().endsWith(File.separator))) {
					fullPath = vebComp.getDir() + File.separator + relPath;
				} else {
					fullPath = vebComp.getDir() + relPath;
				}
			}
			DSCFile dscFile = CommonUtils.getActiveProject().getDSCProject()
					.findFileByPath(fullPath);
			addRec = new AddToSSRec(relPath, true,
					dscFile);

			if (!(rollbackFilesList.contains(addRec)))
				rollbackFilesList.add(addRec);

			break;
			default :break;
		}
		// Returns false without touching the working directory when the node type added nothing.
		if (rollbackFilesList.size() == 0)
			return status;

		String localPath = "";
		String spec = "";

		wrkDir = ssObj.getSSWrkDir();
		ssObj.setSSWrkDir(local);

		int flags = 4;
		status = ssObj.getFileNoUI(rollbackFilesList, null, null, flags, null);

		// Latest versions were fetched into local above; each file is now compared with the
		// selected label, and the first difference sets diffFromLatest and ends the loop. The
		// returned status reflects only the fetch.
		labelAvail = true;
		label = ssHist.getLabel();
		// An empty label means the history entry has only a version; nodes 1 and 2 then compare
		// against the version number, other node types against the empty label.
		if (label.trim().length() == 0) {
			labelAvail = false;
			if (nodeType == 1
					|| nodeType == 2)
				label = Integer.toString(ssHist.getVersion());
		}
		ssHist.setDiffFromLatest(false);

		for (AddToSSRec addToSS : rollbackFilesList) {
			spec = SrcSafeObject.mergePaths(ssObj.getSSProjPath(), addToSS
					.getName());
			localPath = SrcSafeObject.mergePaths(local, addToSS.getName());

			if (ssObj.isFileDifferent(spec, localPath, label)) {
				ssHist.setDiffFromLatest(true);
				break;
			}
		}
		ssObj.setSSWrkDir(wrkDir);
		return status;
	}
	
	/**
	 * Function to get history files from source control
	 *  
	 * @param labelAvailable : SourceSafe label is available or not
	 * @param label : SourceSafe label
	 * @param ssObj : Instance of SrcSafeObject
	 * @param nodeType : Type of node
	 * @param selectedCIF : selected component
	 * @param showHistDialogAttr : Source control file/folder information
	 * @return true if operation succefull
	 */
	private boolean ssGetFromHistory(boolean labelAvailable,String label,SrcSafeObject ssObj, int nodeType,VeBComponent selectedCIF,ShowHistDialogAttr showHistDialogAttr)
	{		
		String prevLabel = "";
		boolean status  = false;
		Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
		
		AddToSSRec addToSS;
		VeBProject vebProject;
		switch(nodeType) 
		{
			case 1:
			case 2:
				if(selectedCIF != null)
					prevLabel = selectedCIF.getSSLabel();
				
				VeBFile vebFile =  CommonUtils.getActiveProject().findFile(showHistDialogAttr.getSelectedFileName());
				
				addToSS = new AddToSSRec(showHistDialogAttr.getSelectedFile(),
						true, vebFile);
				if ( !(filesList.contains(addToSS)))
					filesList.add(addToSS);
				
				if(labelAvailable)
				{
					addToSS.setAction(true);
					status = ssObj.getFileByLabelUI(filesList, labelAvailable, label, prevLabel);
				
				}
				else
				{
					String relPath = ssObj.getRelativeToSSProjPath(showHistDialogAttr.getSelectedFile());
					status = ssObj.getFileByVersion(relPath, label, null, false);
				}
				
			break;
			case 4:
			case 8:
	        				
				if(selectedCIF != null)
				{
					PatchManager patchManager = new PatchManager();
					
					// Nothing is fetched for the component unless the patch reference check
					// returns true.
					if(patchManager.checkForPatchReferences(selectedCIF, window.getShell()))
					{
						prevLabel = selectedCIF.getSSLabel();
	               	
						uploadComponentInfo = getUploadComponentInfo(selectedCIF,true, label);
						
						
						Vector<SDLModel> sdlModelList = new Vector<SDLModel>();
		               	vebProject = CommonUtils.getActiveProject();
		               	if(vebProject != null)
		               	{
	                        if(selectedCIF.isValid())
	                            vebProject.getSDLFiles(selectedCIF, sdlModelList,true);    
	                        if(sdlModelList.size() > 0)
			             	{
			             		// Old SDL objects are collected before updateComponents replaces
			             		// the files, so reloadSDLAndCheckStatusForComps can compare
			             		// against them afterwards; destroyResource clears earlier ones
			             		// first.
			             		sdlComparator = SDLComparator.getInstance(vebProject.getPath());	
			             		SDLComparator.destroyResource();
								
								for(SDLModel sdlModel : sdlModelList)
								{	
									sdlComparator.getSDLObjects(sdlModel,SDLComparator.getOldSdlList());
								}
			             	}
		               	}
		               	status = updateComponents(uploadComponentInfo, true, false,false,false,120);
		               	// Cleared after the update so the next call starts with an empty list.
		               	uploadComponentInfo.removeAllElements();
		               	
		               	if(status && sdlModelList.size() > 0)
	                        reloadSDLAndCheckStatusForComps(sdlModelList,vebProject);
					}
				}
				break;
			case 32:
		        	
				// The download runs forked and cancelable; exceptions inside are only logged, and
				// the project is reopened afterwards whatever the outcome. This branch never sets
				// status, so it returns false.
				IRunnableWithProgress op = new  IRunnableWithProgress(){
		
					public void run(IProgressMonitor monitor)throws InvocationTargetException,InterruptedException
					{
						try
						{
							monitor.beginTask("Downloading Files...", IProgressMonitor.UNKNOWN);
									
								if(getProjectDifferences(label,SrcSafeObject.getInstance() ,CommonUtils.getActiveProject(),monitor))
							{
								return;
							}
						}
						catch(Exception e)
						{
							VeBCorePluginActivator.getDefault().logPluginError(e);
						}
						finally
						{
							monitor.done();
						}
					}
				};
				try
				{
					new ProgressMonitorDialog(window.getShell()).run(true, true, op);
				}
				catch(InterruptedException ie)
				{
					VeBLogger.getInstance().log("\n----- User Cancelled the Operation ----- ");	
					VeBLogger.getInstance().log("\nOperation failed.");
					VeBCorePluginActivator.getDefault().logPluginError(ie);
				} 
				catch (InvocationTargetException e)
				{
					VeBLogger.getInstance().log(e.getMessage());	
				}
				openProject(CommonUtils.getActiveProject().getPath() + CommonUtils.getActiveProject().getFileName());
				break;
			
			case 64:
				if(selectedCIF != null)
					prevLabel = selectedCIF.getSSLabel();
				
				DSCFile dscFile = CommonUtils.getActiveProject().getDSCProject().findFile(showHistDialogAttr.getSelectedFileName());
	
				addToSS = new AddToSSRec(showHistDialogAttr.getSelectedFile(),
						true, dscFile);
				if ( !(filesList.contains(addToSS)))
					filesList.add(addToSS);
				
				if(labelAvailable)
				{
					addToSS.setAction(true);
					status = ssObj.getFileByLabelUI(filesList, labelAvailable, label, prevLabel);
				
				}
				else
				{
					String relPath = ssObj.getRelativeToSSProjPath(showHistDialogAttr.getSelectedFile());
					status = ssObj.getFileByVersion(relPath, label, null, false);
				}
				break;
			
			case 128:
				if(selectedCIF != null)
					prevLabel = selectedCIF.getSSLabel();
				
				DSCComponent dscComponent = selectedCIF.getDSCComponentByName(showHistDialogAttr.getSelectedFileName());

				AddToSSRec addToSSRec = new AddToSSRec(showHistDialogAttr.getSelectedFile(),
						true, dscComponent);
				if ( !(filesList.contains(addToSSRec)))
					filesList.add(addToSSRec);
				
				if(labelAvailable)
				{
					addToSSRec.setAction(true);
					status = ssObj.getFileByLabelUI(filesList, labelAvailable, label, prevLabel);
				
				}
				else
				{
					// This branch resolves the version path from getFile(), not getSelectedFile()
					// as the other branches do.
					String relPath = ssObj.getRelativeToSSProjPath(showHistDialogAttr.getFile());
					status = ssObj.getFileByVersion(relPath, label, null, false);
				}
				
			break;
		}
		return status;
	}
	
	/**
	 * Function to create names list of the project files
	 *  
	 * @param fileList : List of files to fill
	 * @param ssGetObject : Instance of SrcSafeObject
	 * @param label : SourceSafe label
	 * @param labelAvailable : SourceSafe label is available or not
	 * @throws InterruptedException 
	 */
	
	public void getProjectNameList(Vector<AddToSSRec> fileList,SrcSafeObject ssGetObject,String label,boolean labelAvailable) throws InterruptedException
	{
		String tempDir = "" ;
		VeBProject vebProject = CommonUtils.getActiveProject();
		LoadLibrary lib = new LoadLibrary();
			tempDir = SrcSafeUtils.createTempDir();
			
			// A trailing separator is required because projPath is appended directly below.
			if(!tempDir.endsWith(File.separator))
				tempDir += File.separator;
		
		String s = vebProject.getFileName();
		
		// The list is rebuilt from scratch, with the project file as its first entry.
		fileList.removeAllElements();
		
		AddToSSRec	newRec = new AddToSSRec(s,
				true, vebProject);
		
		if ( !(fileList.contains(newRec)))
			fileList.add(newRec);
		
		String path = vebProject.getSourceControl();
		
		if (vebProject.getSsLabel() != null
				&& vebProject.getSsLabel().trim().length() > 0) 
		{
			// With a label, the source-control string must contain ";": lastIndexOf returns -1
			// otherwise and substring throws. The result has the form folder, separator, file
			// name, ";", label.
			path = path.substring(0, vebProject
					.getSourceControl().lastIndexOf(";"));
			
			if (path != null && !path.endsWith(File.separator)) 
				path += File.separator;
			
			path += vebProject.getFileName();
			path += ";" + vebProject.getSsLabel();
		} 
		else 
		{
			// Without a label the path ends in an empty label, e.g. "$/Proj;" with file "p.veb"
			// becomes "$/Proj/p.veb;".
			if (path.endsWith(";"))
			{
				path = path.substring(0, path.length() - 1);
			}
			
			if(!path.endsWith("\\") && !path.endsWith("/"))
			{
				path += "/";
			}
			
			path += vebProject.getFileName();
			path += ";";
		}
		// The download helper is a shared instance, so the project is set on it before loading.
		DwndProject.getInstance().setVebProject(vebProject);
		DwndProject.getInstance().setVebActualProject(new VeBProject());
		
		if(DwndProject.getInstance().loadProjectRemote(tempDir, path, lib,label,false))
		{
			for (VeBComponent vebComponent : lib.getComponents()) 
			{
				// Only valid components contribute their files.
				if(vebComponent.isValid())
					fillGetHistoryComponents(vebComponent,fileList,ssGetObject,label,labelAvailable,tempDir);
			}
			
			// Skips the "$" and the one character after it, so "$/Proj/Sub" becomes "Proj/Sub"
			// before slashes are formatted; the files were downloaded under tempDir plus this
			// path.
			String projPath = CoreUtils.formatSlashInPath(vebProject.getSsProjPath().substring(vebProject.getSsProjPath().indexOf("$")+2));
			
			tempDir += projPath;	
			
			changePath(fileList,tempDir);
		}
	}

    /**
     * Set Label
     */
    public boolean ssSetLabel() {
        // Local result only. The field of the same name is left unchanged by this method.
        boolean status = false;

        // Ask before labeling while dependency evaluation is running
        if (VeBSSActionManager.getDefault().isProjectDependencyGoing()) {
            String message = "Dependency evaluation under progress. Do you want to proceed with Labeling?";
            if (!MessageDialog.openQuestion(window.getShell(), "Visual eBios", message)) {
                return false;
            }
        }

        // This local instance shadows the ssObj field for the rest of the method.
        SrcSafeObject ssObj = SrcSafeObject.getInstance();
        VeBProject vebProject = CommonUtils.getActiveProject();
        if (vebProject == null) {
            return status;
        }
        Object selectedObject = CommonUtils.getSelectedObject(window);
        SSTempFile ssTmp = null;
        int nodeType = getNodeType(selectedObject);
        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
        filesList = getSSFiles(nodeType, selectedObject, true, false);

        switch (nodeType) {
        case 4: { // component node
            if (selectedObject instanceof VeBComponent) {
                VeBComponent selectedComp = (VeBComponent) selectedObject;
                ssPath = selectedComp.getSSPath();
                if (selectedComp != null) {
                    ssTmp = new SSTempFile();
                    if (ssObj.getCommander() == null) {
                        ssObj.openUI(false);
                    }
                    ssObj.getNewestLabel(selectedComp.getFileName(), ssTmp, true);
                    oldLabel = ssTmp.label;
                    // With no files found under the component and its direct sub components, no
                    // label is applied and false is returned.
                    if (filesList.size() > 0) {
                        String buttonNames[] = {"&Yes", "&No"};
                        MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to make sure all component files are checked in on source control?", 0, buttonNames, 0);
                        dialog.open();
                        int returnCode = dialog.getReturnCode();
                        // Button index 0 is "&Yes" and 1 is "&No". The same mapping holds for
                        // every dialog in this method.
                        if (returnCode == 0) {
                            if (ssShowStatus(SsStatusChildWnd.iSSStatus, selectedComp)) {
                                dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Checked out files are found.\nDo you still want to label component?", 0,
                                        buttonNames, 0);
                                dialog.open();
                                if (dialog.getReturnCode() == 1) {
                                    return status;
                                }
                            } else {
                                dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to conduct the file difference search?", 0, buttonNames, 0);
                                dialog.open();
                                if (dialog.getReturnCode() == 0) {
                                    if (ssDifferent(SsStatusChildWnd.iSSDifferent, selectedComp)) {
                                        VeBLogger.getInstance().log("\nFile differences were encountered...");
                                        dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "File differences were encountered.\nDo you still want to label component?",
                                                0, buttonNames, 0);
                                        dialog.open();
                                        if (dialog.getReturnCode() == 1) {
                                            return status;
                                        }
                                    }
                                }
                            }
                        }

                        // Only a working component reaches the wizard. Otherwise the method
                        // returns false without saving.
                        if (selectedComp.getIsWorking()) {
                            
                            String ssPath = selectedComp.getSSPath();
             
                            String ssBase = "";

                            LabelWizardDialog labelWizardDialog = new LabelWizardDialog(window.getShell(), window);
                            ssObj.setLabelWizard(labelWizardDialog);
                           
                            // Get all components under selected parents
                            // especially handy for complex components but
                            // helps for all
                            Vector<UploadComponentInfo> uploadCompsInfo = new Vector<UploadComponentInfo>();
                            // Pre-order walk: the selected component comes first, then each sub
                            // component before its own children, at any depth.
                            collectAllComponents(selectedComp, uploadCompsInfo);

                            SetLabelAttr setLabelAttr = new SetLabelAttr();
                            labelWizardDialog.set(LabelWizardDialog.LABEL_COMPONENT, ssObj, selectedComp, uploadCompsInfo, setLabelAttr);
                            // The empty first argument is not the label. The label stored on
                            // components below is read back from setLabelAttr after this call.
                            status = ssObj.setLabel("", setLabelAttr);

                            if (status) {
                                VeBLogger.getInstance().log("\nStoring new label \"" + setLabelAttr.getLabel() + "\" to Project file:\n");
                               
                                for (UploadComponentInfo cmpInfo : uploadCompsInfo) {
                                    VeBComponent vebCmp = cmpInfo.getVeBComponent();
                                    VeBLogger.getInstance().log(vebCmp.getFileName() + ": \"" + vebCmp.getRefName());
                                    ssBase = vebCmp.getSSBase();
                                    ssPath = vebCmp.getSSPath();
                                    // Check and Label
                                    if (selectedComp.getSSBase().equalsIgnoreCase(ssBase) && ssPath.startsWith(selectedComp.getSSPath())) {
                                        vebCmp.setSSLabel(setLabelAttr.getLabel());
                                        vebCmp.createSSParams();
                                        VeBLogger.getInstance().log("...done\n");
                                        // newLabel ends up holding the label of the last component
                                        // that passed the path check. It keeps its old value if
                                        // none passed.
                                        newLabel = vebCmp.getSSLabel();
                                    } else {
                                        // Target/ssPath mismatch....skip
                                        VeBLogger.getInstance().log("...skipped(target path mismatch)\n");
                                    }
                                }
                            } else {
                                resetSSProjectPath();
                            }
                            // The project is saved whether or not labeling succeeded. On failure,
                            // the project path has been reset first.
                            vebProject.save();
                        }
                    }
                }
            }
            break;
        }
        case 32: { // project node
            if (vebProject != null) {
                // Project labeling runs only when the project's status is not 1 and no component
                // is being worked on. Otherwise false is returned without any prompt.
                if (vebProject.getSSStatus() != 1 && vebProject.getWorkingComponent() == null) {
                    ssPath = vebProject.getSsProjPath();
                    ssObj.setSSProjPath(ssPath);

                    String buttonNames[] = {"&Yes", "&No"};
                    MessageDialog dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to make sure all private files are checked in on source control?", 0, buttonNames, 0);
                    dialog.open();
                    int returnCode = dialog.getReturnCode();

                    if (returnCode == 0) {
                        // The static flag is raised only for the status check and must be cleared
                        // on both exits. The early return below resets it first.
                        SsStatusChildWnd.isProjectLabel = true;
                        if (ssShowStatus(SsStatusChildWnd.iSSStatus | SsStatusChildWnd.iSSPrivate, null)) {
                            dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Some Private files are checked out.\nDo you want to label the Project anyway?", 0, buttonNames, 0);
                            dialog.open();
                            if (dialog.getReturnCode() == 1) {
                                SsStatusChildWnd.isProjectLabel = false;
                                return status;
                            }
                        }
                        SsStatusChildWnd.isProjectLabel = false;
                    }
                    LabelWizardDialog labelWizardDialog = new LabelWizardDialog(window.getShell(), window);

                    // Take care of unlabeled AMI components
                    SetLabelAttr setLabelAttr = new SetLabelAttr();
                    labelWizardDialog.set(LabelWizardDialog.LABEL_PROJECT, ssObj, null, null, setLabelAttr);

                    Vector<String> unLabelledComp = new Vector<String>();
                    if (vebProject.checkIfUnLabelledComp(unLabelledComp)) {
                        String cmpsList = "";
                        for (String cmpName : unLabelledComp) {
                            // Each name is followed by " , ", so the message text ends with a
                            // trailing separator.
                            cmpsList += cmpName + " , ";
                        }
                        dialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "The Project includes unlabeled component(s) " + cmpsList + " .\n" +
                        		"Do you want to label the Project anyway?", 0, buttonNames, 0);
                        dialog.open();
                        // Anything other than Yes, including closing the dialog, aborts the
                        // labeling.
                        if (dialog.getReturnCode() != 0) {
                            return false;
                        }
                    }

                    // Store old label
                    ssTmp = new SSTempFile();
                    // The commander is opened without UI only when missing, before the newest
                    // label is queried.
                    if (ssObj.getCommander() == null) {
                        ssObj.openUI(false);
                    }
                    ssObj.getNewestLabel(vebProject.getFileName(), ssTmp, true);
                    // The previous label is captured before setLabel so both old and new labels
                    // are available afterwards.
                    oldLabel = ssTmp.label;

                    ssObj.setLabelWizard(labelWizardDialog);
                    status = ssObj.setLabel("", setLabelAttr);
                    newLabel = setLabelAttr.getLabel();
                }
            }
            break;
        }

        default: {
            break;
        }
        }
        return status;
    }

    boolean verifyCOOInfo(final Object selectedObject, VeBProject vebProject) {
        status = false;
        String buttonNames[] = {"&Yes", "&No"};
        MessageDialog dialog = new MessageDialog(SSCmdTarget.getInstance().getWindow().getShell(), "Visual eBIOS", null, "Have you verified all COO information?", 0, buttonNames, 0);
        dialog.open();
        int returnCode = dialog.getReturnCode();
        // Yes means the user has already verified the COO information, so no report is generated.
        if (returnCode == 0) {
            status = true;
        } else {

            cooList = new HashMap<String, String>();
            final IRunnableWithProgress op = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException, InterruptedException {
                    try {
                        monitor.beginTask("COO Report Generation in progress....", IProgressMonitor.UNKNOWN);
                        status = generateCOOReport(selectedObject, monitor, cooList);
                    } catch (InterruptedException ie) {
                        VeBLogger.getInstance().log("\n----- User Canceled the Operation ----- ");
                        VeBLogger.getInstance().log("\nOperation failed.");
                        VeBCorePluginActivator.getDefault().logPluginError(ie);
                        // A user cancel still sets status true, so the partial report is shown.
                        // Any other exception leaves status false, and the method then returns
                        // false without showing a report.
                        status = true;
                        return;
                    } catch (Exception e) {
                        VeBCorePluginActivator.getDefault().logPluginError(e);
                        return;
                    } finally {
                        monitor.done();
                    }
                }
            };

            try {
                // Forked and cancelable. run blocks until the runnable finishes, so status and
                // cooList are complete when read below. Exceptions from run are only logged, and
                // status keeps whatever the runnable set.
                new ProgressMonitorDialog(SSCmdTarget.getInstance().getWindow().getShell()).run(true, true, op);
            } catch (Exception e) {
                VeBCorePluginActivator.getDefault().logPluginError(e);
            }
            if (status) {
                COOreportDialog reportDialog = new COOreportDialog(SSCmdTarget.getInstance().getWindow().getShell(), cooList);

                reportDialog.open();
                returnCode = reportDialog.getReturnCode();
                // Only return code 0 from the report dialog accepts. Any other outcome returns
                // false.
                if (returnCode == 0) {
                    status = true;
                } else {
                    status = false;
                }
            }
        }
        return status;
    }

    public void collectAllComponents(VeBComponent vebComponent, Vector<UploadComponentInfo> uploadCompsInfo) {
        // A null component or list adds nothing. Recursion depth follows sub-component nesting.
        if (vebComponent == null || uploadCompsInfo == null) {
            return;
        }

        // This component
        UploadComponentInfo compInfo = new UploadComponentInfo(vebComponent);
        uploadCompsInfo.add(compInfo);
        
        // Add all sub components
        for (VeBComponent subComp : vebComponent.getSubComponents()) {
            collectAllComponents(subComp, uploadCompsInfo);
        }
    }

    public SrcSafeObject getSrcSafeObject() {
        return ssObj;
    }

    public boolean ssDifferent(int type, VeBComponent selectedComp) {

        FileReportParams fileRepParams;

        // Both bits of iSSDifferentLbl must be set to compare against the label rather than the
        // latest version.
        if ((type & SsStatusChildWnd.iSSDifferentLbl) == SsStatusChildWnd.iSSDifferentLbl) {
            fileRepParams = setParameters(type, selectedComp, null, "Source Control: Difference Check, Labelled");
        } else {
            fileRepParams = setParameters(type, selectedComp, null, "Source Control: Difference Check, Latest");
        }

        // The static SsStatusChildWnd state must be set before checkAndAddPage. The result comes
        // from the static different flag afterwards, not from checkAndAddPage's return value.
        SsStatusChildWnd.setFileRepParams(fileRepParams);
        SsStatusChildWnd.setCmdTarget(this);
        SsStatusChildWnd.setWindow(window);
        SsStatusChildWnd.addFileRepList(fileRepParams);
        SsStatusChildWnd.checkAndAddPage();
        return SsStatusChildWnd.different;
    }

    public boolean updateNameList(SrcSafeObject ssGetObject, int nodeType, VeBComponent selectedCIF, Vector<AddToSSRec> fileList, String label, boolean labelAvailable,
            boolean prjRelWorkDir, String tempDir) throws InterruptedException
    {
        String fileName = "";
        String compPath = "";
        boolean result = false;

        // A blank tempDir is replaced with a freshly created one. A null tempDir would throw here.
        if (tempDir.trim().length() == 0) {
            tempDir = SrcSafeUtils.createTempDir();
        }
        fileName = tempDir; // location of the tempFile

        // Project nodes skip the version fetch. Files are appended to fileList without clearing
        // it, and the temp directory is only prepared, never used.
        if (nodeType == 32) { // project node
            result = true;
            fillFilesInComponent(selectedCIF, fileList);
            return true;
        } else {
            if (!fileName.endsWith(File.separator)) {
                fileName = fileName + File.separator;
            }
            // For example, a tempDir of "/tmp/ss" gives "/tmp/ss/SrcSafeVersion", the file the
            // fetched version is written to and later deleted.
            fileName += "SrcSafeVersion";
            // The caller's list is emptied before the fetch. If getFileByVersion fails, the list
            // stays empty and false is returned.
            fileList.removeAllElements();

            // A private component under a project-relative work dir is fetched by its local root
            // joined with its file name, for example "root" + "/" + "Comp.cif". Otherwise the bare
            // file name is used.
            if (prjRelWorkDir && selectedCIF.getIsPrivate())
            {
                compPath = selectedCIF.getLocalRoot();
                if (!compPath.endsWith(File.separator)) {
                    compPath += File.separator;
                }
                compPath += selectedCIF.getFileName();
            } else {
                compPath = selectedCIF.getFileName();
            }

            result = ssGetObject.getFileByVersion(compPath, label, fileName, labelAvailable);

            if (result) {
                LoadLibrary lib = new LoadLibrary();
                lib.setProjLocation(tempDir);
                lib.setIsRemote(true);
                lib.loadELibrary(fileName, true, false, false);
                fillFilesInComponent(selectedCIF, fileList);

                // Paths from the temp copy are rebased onto the selected component's directory
                // before the temp file is removed. A failed delete is only logged.
                changePath(fileList, selectedCIF.getDir());
                deleteFile(fileName);
                return true;
            }

        }

        return false;
    }

    private void deleteFile(String fileName) {
        File file = new File(fileName);
        if (!file.delete()) {
            VeBLogger.getInstance().log("Error: " + fileName + " cannot be deleted");
        }
    }

    public void refreshViews() {

        // Refresh Files;
        CommonUtils.isChangedWorkingpath = true;
        try {
            ((IProject) CommonUtils.getActiveProject().getEclipseProject()).refreshLocal(IResource.DEPTH_INFINITE, null);
        } catch (CoreException e) {
            VeBLogger.getInstance().log("Internal error occurred while refreshing the resources. Please do \"Refresh\" using Module explorer context menu.\n");
            VeBCorePluginActivator.getDefault().logPluginError(e);
        }

        // Refresh Module Explorer
        IViewPart moduleView = window.getActivePage().findView("com.fennolio.veb.views.ModuleExplorerView");
        CommonNavigator fileView = (CommonNavigator) window.getActivePage().findView("com.fennolio.veb.views.FileExplorerView");
        if (moduleView != null) {
            TreeViewer explorer = (TreeViewer) moduleView.getViewSite().getSelectionProvider();
            explorer.getControl().setRedraw(false);

            // try to maintain nodes expanded states
            Object elements[] = explorer.getExpandedElements();
            explorer.refresh();
            explorer.setExpandedElements(elements);

            explorer.getControl().setRedraw(true);
        }

        // Refresh File Explorer
        if (fileView != null) {
            fileView.getCommonViewer().refresh();
        }
    }

    public boolean ssShowStatus(int type, VeBComponent selectedComp) {

        boolean result = false;
        SSHistoryOptions ssHistOpt = new SSHistoryOptions();
        // The options dialog is shown only when the status bit is set. Cancel (return code 1)
        // aborts with false. Otherwise the options stay default-constructed.
        if ((type & SsStatusChildWnd.iSSStatus) == SsStatusChildWnd.iSSStatus) {
            checkOutStatusOptDialog chkoutStatusDialog = new checkOutStatusOptDialog(window.getShell(), ssHistOpt);
            chkoutStatusDialog.open();
            if (chkoutStatusDialog.getReturnCode() == 1) {
                return false;
            }
        }

        FileReportParams fileRepParams = setParameters(type, selectedComp, ssHistOpt, "Source Control: Status Check");
        SsStatusChildWnd.setCmdTarget(this);
        SsStatusChildWnd.setWindow(window);
        SsStatusChildWnd.setFileRepParams(fileRepParams);

        SsStatusChildWnd.addFileRepList(fileRepParams);
        result = SsStatusChildWnd.checkAndAddPage();
        return result;
    }

    /**
     * isNoWindowInstance makes the component lookup run without the workbench window, for callers
     * that have none.
     */
    public Vector<AddToSSRec> getSSFiles(int nodeType, Object selectedObject, boolean isRecursive, boolean isNoWindowInstance) {

        VeBComponent vebComponent = null;
        AddToSSRec newFileRec = null;

        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();

        switch (nodeType) {
        case 1: { // file node
            VeBFile file = (VeBFile) selectedObject;
            if (isNoWindowInstance) {
                vebComponent = CommonUtils.getSelectedFileComponent(file, null);
            } else {
                vebComponent = CommonUtils.getSelectedFileComponent(file, window);
            }

            newFileRec = new AddToSSRec(VeBComponent.getRelativePath(vebComponent.getDir(), file.getFullPath()), true, file);
            newFileRec.setComponentRefName(vebComponent.getRefName());
            newFileRec.setSSStatus(file.getSSStatus());
            if (!filesList.contains(newFileRec)) {
                filesList.add(newFileRec);
            }

            break;
        }
        case 4: { // component node
            fillFilesInComponent((VeBComponent) selectedObject, filesList);
            // Also collect files of the direct sub components
            if (isRecursive) {
                for (VeBComponent subComp : ((VeBComponent) selectedObject).getSubComponents()) {
                    fillFilesInComponent(subComp, filesList);
                }
            }
            break;
        }
        case 32: { // project node
            VeBProject vebProject = (VeBProject) selectedObject;

            newFileRec = new AddToSSRec(vebProject.getFileName(), true, vebProject);
            newFileRec.setSSStatus(vebProject.getSSStatus());
            if (!filesList.contains(newFileRec)) {
                filesList.add(newFileRec);
            }
            // Private components are appended after the project record itself.
            fillAllPrivateComp(filesList);
            break;
        }
        case 64: { // DSC file node
            DSCFile dscFile = (DSCFile) selectedObject;

            VeBComponent vebComp = null;
            if (isNoWindowInstance) {
                vebComp = CommonUtils.getSelectedFileComponent(dscFile, null);
            } else {
                vebComp = CommonUtils.getSelectedFileComponent(dscFile, window);
            }

            newFileRec = new AddToSSRec(VeBComponent.getRelativePath(vebComp.getDir(), dscFile.getFullPath()), true, dscFile);
            newFileRec.setSSStatus(dscFile.getSSStatus());
            newFileRec.setComponentRefName(vebComp.getRefName());

            if (!filesList.contains(newFileRec)) {
                filesList.add(newFileRec);
            }
            break;
        }
        case 128: { // DSC component node
            DSCComponent dscComponent = (DSCComponent) selectedObject;
            fillFiles(dscComponent, filesList);
            break;
        }

        default: {
            break;
        }
        }// end of nodeType switch
        return filesList;
    }

    public void checkSSList(Vector<AddToSSRec> filesList, int actionID, VeBComponent selectedCIF, int nodeType) {

        int ssStatus = 0;
        // ssStatus is declared outside the loop, so a record whose object matches none of the five
        // types reuses the previous record's status, or 0 for the first record.
        Iterator iterator = filesList.iterator();
        while (iterator.hasNext()) {
            AddToSSRec fileRec = (AddToSSRec) iterator.next();
            if (fileRec.getObject() instanceof VeBFile) {
                VeBFile vebFile = (VeBFile) fileRec.getObject();
                ssStatus = vebFile.getSSStatus();
            } else if (fileRec.getObject() instanceof VeBComponent) {
                VeBComponent vebComponent = (VeBComponent) fileRec.getObject();
                ssStatus = vebComponent.getSSStatus();
            } else if (fileRec.getObject() instanceof DSCFile) {
                DSCFile dscFile = (DSCFile) fileRec.getObject();
                ssStatus = dscFile.getSSStatus();
            } else if (fileRec.getObject() instanceof DSCComponent) {
                DSCComponent dscComponent = (DSCComponent) fileRec.getObject();
                ssStatus = dscComponent.getSSStatus();
            } else if (fileRec.getObject() instanceof VeBProject) {
                VeBProject vebProject = (VeBProject) fileRec.getObject();
                ssStatus = vebProject.getSSStatus();
            }
            fileRec.setSSStatus(ssStatus);
            // status 0: not under source control
            if (ssStatus == 0) {
                fileRec.setAction(false);
            } else {
                switch (actionID) {
                case SSConstants.ID_ADD_TO_SS:
                    if (ssStatus != SSConstants.SS_STATUS_NOT_ON_SRCSAFE) {
                        fileRec.setAction(false);
                    }
                    break;
                case SSConstants.ID_DEL_FROM_SS:
                    if (ssStatus == SSConstants.SS_STATUS_NOT_ON_SRCSAFE) {
                        fileRec.setAction(false);
                    }
                    break;
                case SSConstants.ID_CHECK_OUT:
                    if (ssStatus != SSConstants.SS_STATUS_ON_SRCSAFE) {
                        fileRec.setAction(false);
                    }
                    break;
                case SSConstants.ID_UNDO_CHECK_OUT:
                    if (ssStatus != SSConstants.SS_STATUS_CHECKED_OUT_ON_ME) {
                        fileRec.setAction(false);
                    }
                    break;
                case SSConstants.ID_GET_LATEST_VERSION:
                    // For a component that is neither private nor working, action 90 treats every
                    // record as status 2. The real status was already stored on the record above,
                    // so this override only steers the decision. selectedCIF must be non-null for
                    // this action.
                    if (!selectedCIF.isPrivateOrWorking()) {
                        ssStatus = SSConstants.SS_STATUS_ON_SRCSAFE;
                    }
                    if (ssStatus == SSConstants.SS_STATUS_NOT_ON_SRCSAFE) {
                        fileRec.setAction(false);
                    }
                    break;
                default:
                    break;
                }
            }
        }
    }

	private void fillFilesInComponent (VeBComponent vebCmp, Vector<AddToSSRec> filesList) {
		AddToSSRec addToSS = null;
		boolean isModuleProject = false;
		addToSS = new AddToSSRec(vebCmp.getFileName(),true, vebCmp);
		addToSS.setSSStatus(vebCmp.getSSStatus());
		if (vebCmp.getIsPrivate()) {
			VeBProject vebProject = CommonUtils.getActiveProject();
			// A private component is stored under the active project's working directory and
			// database path, not its own. Every fill method below follows the same rule.
			addToSS.setSSWrkDir(vebProject.getPath());
			addToSS.setSSProjPath(vebProject.getSsProjPath());
		} else {
			addToSS.setSSWrkDir(vebCmp.getDir());
			addToSS.setSSProjPath(vebCmp.getSSPath());
		}
		addToSS.setComponentRefName(vebCmp.getRefName());
		if(CommonUtils.getSelectedObject() instanceof VeBProject)  {
			isModuleProject = true;
		}
		// for action 40 the component itself is only added when the project is selected
		if(!filesList.contains(addToSS) && ! (SSConstants.getActionID(getId()) == SSConstants.ID_ADD_TO_SS && !isModuleProject)) {
			filesList.add(addToSS);
		}
		fillFiles(vebCmp, filesList, true);
		fillFilesInDSCComponent(vebCmp, filesList);
	}

	private void fillFilesInDSCComponent(VeBComponent vebCmp, Vector<AddToSSRec> filesList) {
       Iterator<DSCComponent> comItr = vebCmp.getDSCComponents().iterator();
		DSCComponent dscComponent = null;
		
		while(comItr.hasNext() ) {
			dscComponent = comItr.next();
			fillFiles(dscComponent, filesList);
		}		
	}

	private void fillFiles(DSCComponent dscComponent, Vector<AddToSSRec> filesList) {
		AddToSSRec addToSS = new AddToSSRec(dscComponent.getFileName(),true, dscComponent);
		if (dscComponent.getVeBComponent().getIsPrivate()) {
			VeBProject vebProject = CommonUtils.getActiveProject();
			addToSS.setSSWrkDir(vebProject.getPath());
			addToSS.setSSProjPath(vebProject.getSsProjPath());
		} else {
			addToSS.setSSWrkDir(dscComponent.getVeBComponent().getDir());
			addToSS.setSSProjPath(dscComponent.getVeBComponent().getSSPath());
		}
		addToSS.setComponentRefName(dscComponent.getVeBComponent().getRefName());
		addToSS.setSSStatus(dscComponent.getSSStatus());
		if(!filesList.contains(addToSS)){
			filesList.add(addToSS);
		}
		fillSrcFiles(dscComponent,filesList,true);
		
	}
	
	private void fillSrcFiles(DSCComponent dscComponent, Vector<AddToSSRec> filesList, boolean allFiles) {
		AddToSSRec addToSS = null;
		VeBComponent vebComponent = dscComponent.getVeBComponent();
		String workDir = vebComponent.getDir();
		String ssPath = vebComponent.getSSPath();
				
		// add source files; as in BringComponent, files with a macro path ($(WORKSPACE)/...) belong
		// elsewhere and are not fetched with the module
		java.util.Iterator<?> iter = ((Vector<?>)dscComponent.getSourceFiles().clone()).iterator();
        DSCFile dscFile = null;
        while(iter.hasNext() ) 
		{
            dscFile = (DSCFile)iter.next();

            if ((!allFiles && dscFile.getIsPrivate()) || dscFile.getMacroFilePath() != null)
                continue;

            addToSS = new AddToSSRec(VeBComponent.getRelativePath(dscComponent.getPath(), dscFile.getFullPath()),true, dscFile);
			addToSS.setSSStatus(dscFile.getSSStatus());
			if  (vebComponent.getIsPrivate()) {
				VeBProject vebProject = CommonUtils.getActiveProject();
				addToSS.setSSWrkDir(vebProject.getPath());
				addToSS.setSSProjPath(vebProject.getSsProjPath());
			} else {
				addToSS.setSSWrkDir(workDir);
				addToSS.setSSProjPath(ssPath);
			}
			addToSS.setComponentRefName(vebComponent.getRefName());
			// Duplicates are detected with AddToSSRec.equals, so a file reached through more than
			// one path is listed once.
			if(!filesList.contains(addToSS)) {
				filesList.add(addToSS);
			}
		}
        
		// add binary files
		iter = dscComponent.getBinaryFiles().iterator();
        dscFile = null;
		while(iter.hasNext() ) 
		{
			dscFile = (DSCFile)iter.next();
            if ((!allFiles && dscFile.getIsPrivate()) || dscFile.getMacroFilePath() != null)
                continue;

			addToSS = new AddToSSRec(VeBComponent.getRelativePath(dscComponent.getPath(), dscFile.getFullPath()),true, dscFile);
			addToSS.setSSStatus(dscFile.getSSStatus());
			if  (vebComponent.getIsPrivate()) {
				VeBProject vebProject = CommonUtils.getActiveProject();
				addToSS.setSSWrkDir(vebProject.getPath());
				addToSS.setSSProjPath(vebProject.getSsProjPath());
			} else {
				addToSS.setSSWrkDir(workDir);
				addToSS.setSSProjPath(ssPath);
			}
			addToSS.setComponentRefName(vebComponent.getRefName());
			if(!filesList.contains(addToSS)) {
				filesList.add(addToSS);
			}
		}

        // add files of file groups of type 3 and 4
        Iterator<FileGroup> fgIter = null;
		fgIter = dscComponent.getFileGroups().iterator();
                
		FileGroup fileGroup = null;
		while (fgIter.hasNext())
		{
			fileGroup = fgIter.next();
			// Only file groups of type 3 and 4 contribute files. All other groups are skipped.
			if( (fileGroup.getType() != 3) && (fileGroup.getType() != 4))
				continue;
			iter = fileGroup.getObjects().iterator();
			while (iter.hasNext() ) 
			{
				dscFile = (DSCFile)iter.next();
	
	            if ((!allFiles && dscFile.getIsPrivate()) || dscFile.getMacroFilePath() != null)
	                continue;

				addToSS = new AddToSSRec(VeBComponent.getRelativePath(dscComponent.getPath(), dscFile.getFullPath()),true, dscFile);
				addToSS.setSSStatus(dscFile.getSSStatus());
				if  (vebComponent.getIsPrivate()) {
					VeBProject vebProject = CommonUtils.getActiveProject();
					addToSS.setSSWrkDir(vebProject.getPath());
					addToSS.setSSProjPath(vebProject.getSsProjPath());
				} else {
					addToSS.setSSWrkDir(workDir);
					addToSS.setSSProjPath(ssPath);
				}
				addToSS.setComponentRefName(vebComponent.getRefName());
				if(!filesList.contains(addToSS)) {
					filesList.add(addToSS);
				}
			}
		}
	}

	// Function to read the file list of a component
	// set allFiles flag to false if one wants to skip the private files
	private void fillFiles(VeBComponent comp, Vector<AddToSSRec> filesList, boolean allFiles)  {
		AddToSSRec addToSS = null;
		
		Iterator<VeBFile> iter = comp.getFiles().iterator();
		VeBFile vebFile = null;
		VeBProject vebProject;
		while(iter.hasNext() ) {
			vebFile = iter.next();
			if (!allFiles && vebFile.getIsPrivate())
				continue;
			addToSS = new AddToSSRec(VeBComponent.getRelativePath(comp.getDir(), vebFile.getFullPath()),true, vebFile);
			addToSS.setSSStatus(vebFile.getSSStatus());
			if  (comp.getIsPrivate()) {
				vebProject = CommonUtils.getActiveProject();
				addToSS.setSSWrkDir(vebProject.getPath());
				addToSS.setSSProjPath(vebProject.getSsProjPath());
			} else {
				addToSS.setSSWrkDir(comp.getDir());
				addToSS.setSSProjPath(comp.getSSPath());
			}
			addToSS.setComponentRefName(comp.getRefName());
			if(!filesList.contains(addToSS))
				filesList.add(addToSS);
		}
    }

	// Function to fill the files of all valid private or working components
	private void fillAllPrivateComp(Vector<AddToSSRec> filesList) 
    {
		// Only components that are valid and are private or working are collected.
		Vector<VeBComponent> compList = CommonUtils.getActiveProject().getComponents();
		for (VeBComponent vebCmp : compList) {
			if (vebCmp.isValid() && vebCmp.isPrivateOrWorking()){
				fillFilesInComponent(vebCmp, filesList);
			}
		}
	}
	
	/**
	 * Adds files to source control.
	 * @param srcsafeObject : the source control object
	 * @param vebFile : file added to the board flavor when bit 0x2 of changeFlag is set
	 * @param nodeType : the type of the selected node
	 * @param selectedCIF : The component to be added 
	 * @param changeFlag : bit flags selecting the extra steps to run
	 * @param filesList : the list of the files to be added
	 * @param isUI : true to let the user select the files first
	 * @param ssTmp : comments and check out option of the add
	 * @param generatePatch : true to generate a patch
	 * @return boolean
	 */

     public boolean ssAddCommand(SrcSafeObject srcsafeObject, VeBFile vebFile,
                        int nodeType, VeBComponent selectedCIF, int changeFlag, 
						Vector<AddToSSRec> filesList, boolean isUI,SSTempFile ssTmp, boolean generatePatch) 
	{
		boolean status = false;
		boolean doAdd = false;
		boolean isSetToPrivate = false;
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		// A missing ssTmp is replaced with a default, so comments and the check-out option are
		// always available.
		if(ssTmp == null)
			ssTmp = new SSTempFile();
		
		// With no selected component, file selection gets an empty item.
		String item = selectedCIF != null ?selectedCIF.getLocalRoot() : ""; 
		PatchInfo patchInfo = new PatchInfo();

		// Bit 0x10 skips file selection and the add itself. doAdd stays false, so the method
		// returns true unless a later modify check fails.
		if((changeFlag & SSConstants.DO_NOT_ADD_FILES) != SSConstants.DO_NOT_ADD_FILES)
		{
			if(isUI) {
				
				if(!srcsafeObject.selectFiles(window, filesList, nodeType, item,ssTmp, patchInfo,generatePatch))
					return false;
				doAdd = true;
				
			} else {
				doAdd = true;
			}
		} else
			status = true;
		// Masking with 0xd keeps bits 0, 2 and 3, so this check runs only when bit 0 is set and
		// bits 2 and 3 are clear; bit 1 does not matter. For example, changeFlag 1 or 3 runs the
		// check, but 5 or 9 skips it.
		if( ((changeFlag & 0xd) == 1) && !checkCanModify(null, null, 3) )  {
			return false;
		}
		// Bit 2 needs every affected file to be modifiable before the board flavor is touched.
		// selectedCIF must be non-null here because it is dereferenced.
		if( (changeFlag & SSConstants.ADD_FILE_TO_FLAVOR) == SSConstants.ADD_FILE_TO_FLAVOR)  {
			if(!checkCanModify(null, null, 1)) {
				return false;
			}
			addFileToBoardFlavor(selectedCIF.getVebProject(), vebFile);
		}
		if( ((changeFlag & SSConstants.MAKE_CIF_PRIVATE) == SSConstants.MAKE_CIF_PRIVATE) && selectedCIF != null )  {
			selectedCIF.setIsPrivate(true);
		}
		if( (changeFlag & SSConstants.CHANGE_VEB_PATH) == SSConstants.CHANGE_VEB_PATH ) {
			vebProject.createSSParams(srcsafeObject.getSSDbPath(), srcsafeObject.getSSProjPath(), "", selectedCIF);
		}
		if( ((changeFlag & SSConstants.CHANGE_CIF_PATH) == SSConstants.CHANGE_CIF_PATH) &&
				selectedCIF != null 
		) {
			// This applies only to action 270, when the database path chosen for the add contains
			// the project's own database path.
			if(SSConstants.getActionID(getId()) == SSConstants.ID_UPLOAD_COMPONENT
					&& vebProject != null && vebProject.getSsProjPath() != null
					&& !vebProject.getSsProjPath().isEmpty() && srcsafeObject.getSSProjPath() != null 
					&& !srcsafeObject.getSSProjPath().isEmpty() && srcsafeObject.getSSProjPath().contains(vebProject.getSsProjPath()))
			{
				// isPrivateSelected records that the question was asked on this instance. Later
				// calls take the else branch and set the component private without asking.
				if(!isPrivateSelected){
					if(MessageDialog.openQuestion(null, "Visual eBIOS", "Do you want to make the component private?")){
						isSetToPrivate = true;
						selectedCIF.setIsPrivate(true);	
					}
					isPrivateSelected = true;
				} else {
					isSetToPrivate = true;
					selectedCIF.setIsPrivate(true);	
				}
			}
			// A component not made private gets its own source control parameters and is
			// explicitly marked not private.
			if(!isSetToPrivate) {
				selectedCIF.createSSParams();
				selectedCIF.setIsPrivate(false);
			}
		}
		// The project is saved even when no add follows, so flag changes made above are kept.
		vebProject.setDirty(true);
		vebProject.save();
		//To Add the Files to Source Safe ..
		if(doAdd) {
			// ssObj is assigned only in doEnableFileChanges. When changeFlag has bit 0 set, the
			// check at the top normally assigns it first. When doAdd is true, status is still
			// false here, so failing to open the UI returns false.
			if(ssObj.getCommander() == null && !ssObj.openUI(false) )
				return status;
			
			// A list kept by srcsafeObject for this component's ref name replaces the filesList
			// argument.
			if(srcsafeObject.getComponentList() != null && selectedCIF != null) {
				filesList = srcsafeObject.getComponentList().get(selectedCIF.getRefName());
			}

			status = srcsafeObject.runAddThread(filesList, ssTmp.comments, ssTmp.isCheckedOut, patchInfo, generatePatch);
		}
		return status;
	} /* ssAddCommand */
	
	
	/**
	 * Adding a file to mainCIF's under [Files]
	 * @param vebProject
	 * @param vebFile
	 * @return true if the file was added
	 */
	public boolean addFileToBoardFlavor(VeBProject vebProject, VeBFile vebFile) 
	{
		VeBLogger logger = VeBLogger.getInstance();
		boolean status = false;
		
		if(vebProject.getMainCIF() == null) {
			createMainCIF(vebProject);
		}
		if(vebProject.getMainCIF() != null) {
			vebProject.getMainCIF().addFile(vebFile);
			vebProject.getMainCIF().setIsDirty(true);	// else VeBComponent.save leaves the .cif as it was
			logger.log("File '"+vebFile.getFileName()+"' added to the project\n");	
			status = true;
		}
		return status;
	}

	/**
	 * creating a new cif name same as veb file , if no cif exist.
	 * and adding to the project
	 * @param vebProject
	 */

	public void createMainCIF(VeBProject vebProject) {
		File mainPath = new File(vebProject.getPath());
		String createFileName = vebProject.getFileName();
		// The project file name must contain a '.'. Otherwise lastIndexOf gives -1 and substring
		// throws. For example, "board.veb" becomes "board".
		createFileName = createFileName.substring(0, createFileName.lastIndexOf('.'));
		// The path is concatenated without a separator, so getPath() is expected to end with one.
		// For example, "C:\p\" and "board" give "C:\p\board.cif".
		File newCIFFile =  new File(vebProject.getPath() + createFileName+".cif");
		
		if(newCIFFile != null ) {
			mainPath.setWritable(true);
			try {
				// An existing file is reused. If creation throws IOException, the error is logged
				// and no component is added, so addFileToBoardFlavor returns false.
				if(newCIFFile.exists()  || newCIFFile.createNewFile()) {
					VeBComponent newCmp = new VeBComponent();
					newCmp.setFileName(createFileName + ".cif");
					newCmp.setDir(vebProject.getPath());
					newCmp.setFullPath(vebProject.getPath() + createFileName + ".cif");
					vebProject.addComponent(newCmp);
					vebProject.setBoardFlavor(createFileName);
					newCmp.setCategory("flavor");
					newCmp.setIsPrivate(true);
					newCmp.setName(createFileName);
					newCmp.setVebProject(vebProject);
					newCmp.setRefName(createFileName);
				}
			} catch (IOException e) {
				VeBLogger.getInstance().log( e.getMessage());
			}
		}
	}
	
	/**
	 * boolean checkCanModify
	 * @param VeBComponent vebcmp : component
	 * @param VeBFile vebFile : VeBFile
	 * @param int flag : selects the affected files
	 * @returns true if all affected files can be modified
	 */
     public boolean checkCanModify(VeBComponent vebcmp, VeBFile vebFile,int flag) {
		boolean status =  true;
		String filePath = null;
		Vector<String> filePathLst = getAffectedFiles(vebcmp, vebFile, flag);
		// Checking stops at the first file that cannot be made modifiable.
		for(String fp : filePathLst) {
			filePath = fp;
			if(!doEnableFileChanges(filePath, true)) {
				status = false;
				break;
			}	
		}
		return status;
	}

	/*
	 * @description Function to be called before doing any operation on SSI files:
	 * It will check state of files and take user decision for the same
	 * @return boolean Returns false if can't do any operation on files i.e. cancel clicked
	 */
	public boolean checkCanModify(VeBProject vebCmp, int flag) {
		boolean status = true;
		// The vebCmp argument is ignored, and only flag selects the affected files.
		status = checkCanModify(null, null, flag);
		return status;
	}
	
	public boolean doEnableFileChanges(String path, boolean bShow) {
        int ssStatus = 0;
        boolean bStatus = false;
        boolean bRepeat = false;
        boolean bEnableForEdit = false;
        boolean isReadOnly = false;
        boolean bOverriden = false;
        String text = "";
        String relPath = "";
        String origPath = "";
        ssObj = SrcSafeObject.getInstance();
        String[] buttonNames = {"&Yes", "&No"};
        VeBFile vebFile = null;
        VeBComponent vebComponent = null;
        DSCComponent dscComponent = null;
        DSCFile dscFile = null;
        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
        MessageDialog dlg= null;
        int retCode;
        Object selObject = null;

        // With bShow false the method returns false without touching the file.
        if (!bShow)
            return bStatus;
        
        VeBProject vebProject = CommonUtils.getActiveProject();
        if (vebProject == null)
            return bStatus;

			DSCProject dscProject = vebProject.getDSCProject();  
            // The file extension decides which kind of object the path belongs to. A plain file is
            // looked up in the project first and in the DSC project only if that lookup fails.
            if (path.endsWith(".cif")) {
                vebComponent = vebProject.findComponentByPath(path);
                selObject = vebComponent;
            } 
            else if (path.endsWith(".veb")) {		
                selObject = vebProject;
            }
            else if (path.endsWith(".inf") && dscProject != null) {
                dscComponent = dscProject.getComponent(path);
                selObject = dscComponent;
            }
            else
            {
                vebFile = vebProject.findFileByPath(path);
                selObject = vebFile;

                if ((dscProject != null) && (vebFile == null))
                {
                    dscFile = dscProject.findFileByPath(path);
                    selObject = dscFile;
                }
            }

		if(selObject == null){
            //Check whether this file is overriden.
            VeBFile orFile = null;

			orFile = vebProject.findOriginalFileByPath(path);

            if (orFile != null) {
			// This file is overriden, so it has to be checked as per the original
            // file. selectedObject should be correctly set, so that SrcSafe will run
            // for the original file
			origPath = path;
			// Stripping "Original" plus one separator character turns "Original/Chipset/a.c" into
			// "Chipset/a.c", which is then appended to the project path.
			path = orFile.getRelativePath();
			bOverriden = true;

			/* Remove the "Original" prefix and append the remaining path
			to the project path, so selectedObject will be set from the original file */
			if (path.startsWith("Original"))
				path = path.substring(("Original".length() ) + 1);

			path = vebProject.getPath() + path;

			if ((path.endsWith(".inf")) && (dscProject != null)) {
				dscComponent = dscProject.getComponent(path);
				selObject = dscComponent;
				}
				else
				{
					if (dscProject != null) {
						dscFile = dscProject.findFileByPath(path);
				selObject = dscFile;
				}

				if (dscFile == null) {
					vebFile = vebProject.findFileByPath(path);
					selObject = vebFile;
				}
			}
		}
	}

	do {
		File file = null;
		bRepeat = false;

		file = new File(path);

		// For an overridden file, the read-only test uses the overriding file at origPath. Source
		// control status and lookups use the original file's path.
		if (bOverriden)
			file = new File(origPath);

        if (file != null && file.exists()) {
            isReadOnly = (file.canRead() && !file.canWrite() );
        }
        if(isReadOnly) {
			// In roboVeb mode the read-only attribute is cleared without any prompt and the method
			// returns at once.
			if(SSSession.roboVeb) {
				try {
					file.setWritable(true);
                    return true;
                }catch(Exception e)
                {
                    VeBCorePluginActivator.getDefault().logPluginError(e);
					VeBLogger.getInstance().log("\nUnable to clear the read only attribute of  " + file.getName());
                    bStatus = false;
                    return bStatus;
                }
            }
			bEnableForEdit = SrcSafeUtils.getBooleanPreference("ToolsOptionsWorkspaceLibraryDataBaseForEditing");
			ssStatus = vebProject.getSSFileStatus(path);

			// Status 8 is the state set after a successful check-out. Library files outside
			// private components stay blocked unless editing of library databases is enabled.
			if(!bEnableForEdit && !(selObject instanceof VeBProject) 
					&& !vebProject.isFileInPrivateComponent(selObject) && ssStatus != SSConstants.SS_STATUS_CHECKED_OUT_ON_ME)
			{
				// library files can't be edited unless library databases are enabled for editing
				if(selObject != null) {
					relPath = VeBComponent.getRelativePath(vebProject.getPath(), path);
					text = ""+ relPath + ".\nThe file is under Library source control and has read-only attributes.";
					text = text + "\nPlease make sure the option \"Enable library databases for editing\" is checked.";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS", text);
					return false;
				}
			} else {
				// Statuses 2 and 4 offer a check-out. After a successful one the loop runs again
				// to re-read the file's attributes.
				if(ssStatus == SSConstants.SS_STATUS_ON_SRCSAFE || ssStatus == SSConstants.SS_STATUS_CHECKED_OUT) {
					relPath = VeBComponent.getRelativePath (ssObj.getSSWrkDir(), path);
					if(relPath != null) {
						text = ""+ relPath+ ". \nThe file is under Project source control and has read-only attributes.";
						text = text + "\n\nDo you want to check it out?";
						dlg = new MessageDialog(
    			    		window.getShell(),
    						"Visual eBIOS", 
    						null,	// accept the default window icon
    						text,
    						MessageDialog.NONE, 
    						buttonNames, 
    						0
		    	    	);
						dlg.open();
						retCode = dlg.getReturnCode();
						if(retCode == 0) {
							AddToSSRec addToSSRec= new  AddToSSRec(relPath ,true, selObject,ssStatus);
							filesList.add(addToSSRec);
							if(ssObj.checkOutUI(filesList, false, false,"") && addToSSRec.getAction()) {
								//Check_out has done
								ssStatus = SSConstants.SS_STATUS_CHECKED_OUT_ON_ME;
								bRepeat = true;
								updateExplorerTabs(filesList);
								refreshViews();
							}
							filesList.removeAllElements();
							// In a do-while, continue goes to the bRepeat test. If the check-out
							// failed, bRepeat is false and the method returns false.
							continue;
						}
						return false;
					}
				}

				if(ssStatus != SSConstants.SS_STATUS_CHECKED_OUT_ON_ME && !(selObject instanceof VeBProject)
						&& !vebProject.isFileInPrivateComponent(selObject)
						&& (isSSDownload || ssStatus != SSConstants.SS_STATUS_NOT_ON_SRCSAFE)) {
					// offer to move the working path to the library location of the file
					if(selObject != null) {
						relPath = VeBComponent.getRelativePath(vebProject.getPath(), path);
						VeBComponent selComponent = getComponent(selObject);
						// The lookup is retried with isWizardActive raised, and the flag is
						// lowered right after.
						if(selComponent == null) {
							isWizardActive = true;
							selComponent = getComponent(selObject);
							isWizardActive = false;
						}
						text = ""+ relPath + ".\nThe file is under Library source control and has read-only attributes.";
						text = text + "\n\nDo you want to set Working Path at the above Library location?";
						dlg = new MessageDialog(
    			    		window.getShell(),
							"Visual eBIOS", 
							null,	// accept the default window icon
							text,
							MessageDialog.NONE, 
							buttonNames, 
							0
	    				);
						dlg.open();
						if(dlg.getReturnCode() == 0) {
							// For a private component the working path is restored instead of
							// being moved. The loop repeats only if that restore succeeded.
							if(selComponent.getIsPrivate()) {
								bRepeat = undoChangeWorkingPath(vebProject, false);
								continue;
							}
							// The current working component is cleared before the new working path
							// is set.
							VeBComponent currentWorking = vebProject.getWorkingComponent();
							if(currentWorking != null) {
								currentWorking.setIsWorking(false);
							}
							if(changeWorkingPath(selComponent, false)) {
								bRepeat = true;
								continue;
							}
						}
					}
					return false;
				}

				// This is the last option when no source control action applies: clear the
				// read-only attribute if the user agrees.
				text = ""+ path +"\nThe file has read-only attributes. Do you want to clear read-only attributes?";
				dlg = new MessageDialog(
		    		window.getShell(),
					"Visual eBIOS", 
					null,	// accept the default window icon
					text,
					MessageDialog.NONE, 
					buttonNames, 
					0
				);
				dlg.open(); 
				retCode = dlg.getReturnCode();
			    if (retCode != 0) {
			    	return false;
			    }
		    	//Clear the read only attributes of file
				try {
                    file.setWritable(true);
                    CommonUtils.updateTitle();
                }catch(Exception e){
                	VeBCorePluginActivator.getDefault().logPluginError(e);
                	VeBLogger.getInstance().log("\nUnable to clear the read only attribute of  " + file.getName());
					bStatus = false;
				}
				
				updateExplorerTabs(filesList);
				refreshViews();
				bStatus = true;
			}
		} else {	
			bStatus = true;
		}
	} while(bRepeat);

	return bStatus;
}
			
	public boolean undoChangeWorkingPath(VeBProject vebProject,boolean skipRefresh) {

		String sBase = "";
		String sPath = "";
		VeBComponent vebCmp = null;
		boolean status = false;

		// Nothing is undone unless getOriginalPath() is true, and the method then returns false.
		if(vebProject.getOriginalPath()) {

			vebCmp = vebProject.getWorkingComponent();
			sBase = vebProject.getSBase();
			sPath = vebProject.getSsProjPath();
			// The database parameters are pointed back at the project's own base, path and working
			// directory.
			status = SrcSafeObject.getInstance().changeSSParam(sBase, sPath, vebProject.getPath());
			if (status && vebCmp != null) {
				vebCmp.setIsWorking(false);
				vebProject.resetWorkCIF();
				SSCmdTarget.getInstance().updateExplorerTabs(null);
				if(!skipRefresh)
					SSCmdTarget.getInstance().refreshViews();
			} else {
				status = false;
			}			
		} 
		return status;
	}

	/* This function will change working path. */
	public boolean changeWorkingPath(VeBComponent vebComponent, boolean skipRefresh) {

		boolean isChanged = true;
		changeWorkingPathErrorStatus = false;
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		VeBProject vebProject = vebComponent.getVebProject();
		VeBComponent prevWorkingComp = vebProject.getWorkingComponent();
		
		
		// Private components skip the switch entirely and the method returns true without touching
		// the working component or the SS parameters.
		if (vebComponent.getIsPrivate() == false && vebProject != null){
			
			// The work CIF is saved before the SS parameters change, so every failure path below
			// must call resetWorkCIF to undo it.
			vebProject.saveWorkCIF(vebComponent, ssObj.getSSDbPath(), ssObj.getSSProjPath());
			
		
			 isChanged = ssObj.changeSSParam(vebComponent.getSSBase(), vebComponent.getSSPath(), vebComponent.getDir());
			 
		
			if (isChanged) {
				// The static error flag is cleared at the start of this method, so only an error
				// raised during this call, including by this tab update, turns a successful
				// parameter change into a failure.
				updateExplorerTabs(null);
				if (changeWorkingPathErrorStatus){
					isChanged = false;
					vebProject.resetWorkCIF();
				}
				else{
					vebComponent.setIsWorking(true);
					// The new component is marked working before the previous one is cleared, so
					// the project always has a working component during the switch.
					if (prevWorkingComp != null)
						prevWorkingComp.setIsWorking(false);
					if (skipRefresh != true)
						refreshViews();
					
				}
			}
			else{
				vebProject.resetWorkCIF();
			}
		}
		if (isChanged == false){
			VeBLogger.getInstance().log("\nError occurred while change working path.");
		}
		return isChanged;
	}
	
	/* This function will return vector of affected files for the given selection */
	private Vector<String> getAffectedFiles(VeBComponent vebComponent, VeBFile vebFile, int flag)
	{
		Vector<String> fileList = null;
		// When both a component and a file are given, the flag is ignored and the component file
		// is returned.
		if (vebComponent != null && vebFile != null)
			fileList = getAffectedFiles(vebComponent);
		else if (vebComponent != null)
		{
			// Flags 1 and 3 both give the component file and flag 2 gives the main project file.
			// Any other flag leaves the result null.
			switch (flag)
			{
				case 1:
					fileList = getAffectedFiles(vebComponent);
					break;
				case 2:
					fileList = getAffectedFiles();
					break;
				case 3:
					fileList = getAffectedFiles(vebComponent);
					break;
				default:
					break;
			}
		}
		else if (flag == 1)
			fileList = getAffectedFiles((VeBComponent)null);
		else if (vebFile != null)
			fileList = getAffectedFiles(vebFile);
		else
		{
			VeBProject vebProject = CommonUtils.getActiveProject();
			fileList = getAffectedFiles(vebProject);
		}
		return fileList;
	}
	
	private Vector<String> getAffectedFiles(VeBFile vebFile)
	{
		Vector<String> fileList = new Vector<String>();
		// The owners are iterated over a shallow copy, so changes to the owner list during the
		// loop cannot invalidate the iteration.
		for (VeBComponent comp : (Vector<VeBComponent>)vebFile.getOwners().clone()){
			fileList.add(comp.getFullPath());
		}
		return fileList;
	}

	public boolean ssUploadComponent(){
		int nodeType;
		HashMap<String, SSFileDescriptor> ssFiles = null;
		VeBComponent selectedComp = null;
		SrcSafeObject srcsafeObject = new SrcSafeObject();
		SSCheckStatus ssChk = new SSCheckStatus();
		boolean ssFileStatus = true;
		boolean status = false;							
		Map<String, Vector<AddToSSRec>> mapCompVsFiles = new HashMap<String, Vector<AddToSSRec>>();

		boolean isSelectFiles = true;
		SSTempFile ssTmp = null;
		isPrivateSelected = false;
		VeBProject vebProject;
		// If the active project is not a VeBProject, nothing is uploaded and the method still runs
		// the cleanup and refresh below, returning false.
		if((Object)VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject)
		{
			vebProject = (VeBProject)(Object)VeBCorePluginActivator.getDefault().getActiveProject();
			if (vebProject != null)
			{
				// While a library component is the working component, the upload is refused before
				// any selection is read.
				if(vebProject.getWorkingComponent() != null)
				{
					String message = "Operation is disabled during Library editing mode." + "\n" +
					"Current Library path set to " + vebProject.getWorkingComponent().getName() +
					" component. ";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS",	message);
					return status;
				}
			}
		
			Object selectedObject = CommonUtils.getSelectedObject(window);		
			nodeType = getNodeType(selectedObject);
			if (selectedObject instanceof VeBComponent)
				selectedComp = (VeBComponent)selectedObject;

			// Only node type 4 with a selected component opens the upload dialog. Any other
			// selection returns false without refreshing views.
			if (nodeType == 4 && selectedComp != null) {
				Vector<UploadComponentInfo> uploadCompsInfo = new Vector<UploadComponentInfo>();
				UploadAllDialog dialog = new UploadAllDialog(this.window.getShell(), 
						this.window, selectedComp, uploadCompsInfo);
				dialog.open();
				if (dialog.getReturnCode() == Window.OK) {
					SrcSafeObject.clearPublishPathList = true;

					if (uploadCompsInfo.size() > 0 && 
							checkCanModify(null, null, 3)) {
						// Upload all files to source control including all components.
						// Step 1: Get Files to be uploaded from VeBexplorer
						for (UploadComponentInfo cmpInfo : uploadCompsInfo) {
							Vector<AddToSSRec> filesList = getSSFiles(4, 
									cmpInfo.getVeBComponent(), false, false);

							changePath(filesList, cmpInfo.getVeBComponent().getDir());
							// The map is keyed by reference name, so two components with the same
							// name keep only the last file list.
							mapCompVsFiles.put(cmpInfo.getVeBComponent().getRefName(), filesList);
						}

						// Step 2: Set map of component files lists
						srcsafeObject.setComponentList(mapCompVsFiles);

						// Step 3: For each component check modify access and add files 
						// to source control
						for (UploadComponentInfo cmpInfo : uploadCompsInfo)	{
							if (cmpInfo.getSrcCtrl()) {
								// Set change flag.
								int changeFlag = SSConstants.DO_NOT_ADD_FILES;
								 
								// Set Add flag.
								if (cmpInfo.getAddSource())  
									changeFlag &= (~SSConstants.DO_NOT_ADD_FILES);
								
								// Set SS Data Base and Project path.
								srcsafeObject.setSSDbPath(cmpInfo.getTargetDb()); 
								srcsafeObject.setSSProjPath(cmpInfo.getTargetPath());
								srcsafeObject.setSSWrkDir(cmpInfo.getVeBComponent().getDir());
								if (cmpInfo.getChangePath()) {
									// The change flag starts at 0x10 and the add-source option
									// clears it. For example, adding source with a path change
									// gives 0 | 0x28 | 0x20 = 0x28, and neither option gives 0x10
									// | 0x20 = 0x30.
									changeFlag |= SSConstants.CHANGE_CIF_PATH | SSConstants.CREATE_SS_PATH;
									cmpInfo.getVeBComponent().setSSBase(cmpInfo.getTargetDb());
									cmpInfo.getVeBComponent().setSSPath(cmpInfo.getTargetPath());
									cmpInfo.getVeBComponent().setSSLabel(""); // Clear SS Label.
									// Create param file in .vbp of the component.
									if (! cmpInfo.getAddSource()) {
										// Returning here skips the component-list cleanup and
										// final refresh, and the SS base, path and empty label set
										// just above stay on the component.
										if (checkCanModify(null, null, 3)) 
											cmpInfo.getVeBComponent().createSSParams();
										else 
											return false; // Terminate the operation.
										 
										cmpInfo.getVeBComponent().setIsPrivate(false);
										vebProject.setDirty(true);
										vebProject.save();
									}
								}
								changeFlag |= SSConstants.CREATE_SS_PATH;

								// All setting should be done.
								// Now open the data base and set the project path.	
								// If the files' source addition to source control is requested,
								// ask for the comment. 
								// Process the request.
								if (srcsafeObject.openUI(false)) {
									// Without add-source, only the target project is created in
									// the database and no files are sent.
									if (! cmpInfo.getAddSource()) {
										srcsafeObject.checkAndCreateProject(cmpInfo.getTargetPath());
									} else {
										// VebExplorer node selected is a library or project component
										//  Set source controlled status for all files
										for (VeBFile vebFile : cmpInfo.getVeBComponent().getFiles()) {
											// Files not yet at status 1 are set to status 1 and
											// marked dirty before the add, so the add sees them as
											// source controlled.
											if (vebFile.getSSStatus() != 1 ) {
												vebFile.setSSStatus(1);
												vebFile.setIsDirty(true);
											}
										}
										// Get files and DSC elements to be uploaded to source control.
										Vector<AddToSSRec> filesList = getSSFiles(
												4, 
												cmpInfo.getVeBComponent(), 
												false, false);
										

										// Adjust path with respect to new SSWrkDir
										changePath(filesList, srcsafeObject.getSSWrkDir());
										
										// Use the selected files approach to add
										// Library or project files to the source control.
										if (isSelectFiles) {
											String item = "";
											if (cmpInfo.getVeBComponent() != null)
												item = cmpInfo.getVeBComponent().getLocalRoot();
											
											ssTmp = new SSTempFile();
											// The file selection dialog is shown once. Later
											// components reuse the same temporary file with their
											// own lists, and cancelling the dialog aborts the
											// whole upload.
											if(srcsafeObject.selectFiles(this.window, filesList,
												nodeType, item,
												ssTmp, null, false)) {
												
												status = ssAddCommand(srcsafeObject, null, nodeType, cmpInfo.getVeBComponent(),
														changeFlag, filesList,false, ssTmp, false);

												isSelectFiles = false;
											}
											else{
												return false;
											}
										}
										else{
											status = ssAddCommand(srcsafeObject, null, nodeType, cmpInfo.getVeBComponent(),
													changeFlag, filesList, false, ssTmp, false);
										}
									
										if (status == false) {
											// The SS file list is fetched only once per upload and
											// shared by all later components whose add fails.
											if (ssFileStatus) {
												// The project SS path is used unless the project
												// itself has status 1, in which case the root path
												// is used.
												if (vebProject.getSsProjPath() != null && 
														vebProject.getSSStatus() != 1)
													{
														srcsafeObject.setSSProjPath(vebProject.getSsProjPath());
													}
												else
													srcsafeObject.setSSProjPath("");
												srcsafeObject.setSSWrkDir(vebProject.getPath());
												ssFiles = srcsafeObject.fillSSFileList(null);
												ssChk.setSSFiles(ssFiles);
												ssFileStatus = false;
											}
											
											
											for (VeBFile vebFile : cmpInfo.getVeBComponent().getFiles()) {
												// Update vebFile status with new information
												ssChk.checkAndSetStatus(vebFile);
												// Clear isDirty flag.
												vebFile.setIsDirty(false);
												
												for (DSCComponent dscComponent : cmpInfo.getVeBComponent().getDSCComponents()) {
													// Update dscComponent status with new information
													ssChk.checkAndSetStatus(dscComponent);
													
													// Update dscComponent's source file status with new information
													for (DSCFile dscFile : (Vector<DSCFile>)dscComponent.getSourceFiles().clone()) {
														ssChk.checkAndSetStatus(dscFile);
													}
													
													// Update dscComponent's binary file status with new information
													for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
														ssChk.checkAndSetStatus(dscFile);
													}
													for (FileGroup fileGroup : dscComponent.getFileGroups()) {
														// Only file groups of type 3 or 4 are refreshed, and
														// their objects are cast to DSCFile.
														if (fileGroup.getType() == 3 || 
																fileGroup.getType() == 4) {
															for (Object object : fileGroup.getObjects()) {
																DSCFile dscFile = (DSCFile)object;
																ssChk.checkAndSetStatus(dscFile);
															}
														} 
													}
												}
											}
										}
										// The database is closed only when openUI succeeded for
										// this component.
										srcsafeObject.closeDb(true);								
									}
								}
							}
							else {
								// Perform the local upload
								// Firstly, change the path if requested
								if (cmpInfo.getChangePath()) {
									if (cmpInfo.getVeBComponent() != null && 
											checkCanModify(null, null, 3)) {
										cmpInfo.getVeBComponent().setIsPrivate(false);
										// Flag Component as dirty so that it will be saved
										cmpInfo.getVeBComponent().setIsDirty(true);
										// Now change the SSFullPath for resolution to RELATIVE.
										cmpInfo.getVeBComponent().setSSFullPath("file:" + cmpInfo.getTargetPath() + ";");
										vebProject.save();
									}
								}
								// Now perform local upload
								uploadComponentLocally(cmpInfo.getVeBComponent(), 
										cmpInfo.getTargetPath(), cmpInfo);
							}
						}
						// The explorer tabs are refreshed once, after all components are
						// processed.
						updateExplorerTabs(null);
					} // End if (uploadCompsInfo.size() > 0)
				} // if (dialog.getReturnCode() == Window.OK)
			}
			else
				return status;
		}			
		// Release the component file lists.
		if (mapCompVsFiles != null){
			mapCompVsFiles.clear();
			mapCompVsFiles = null;
			if (srcsafeObject.getComponentList()!=null)
  			  srcsafeObject.getComponentList().clear();
			srcsafeObject.setComponentList(null);
		}
		refreshViews();
		return status;
	}
	
	private boolean changeFileLibComp(VeBComponent vebComponent)
	{
		// File-based library components may only be edited when library databases are enabled for
		// editing.
		if(vebComponent.getSSFullPath() != null && vebComponent.getSSFullPath().startsWith("file"))
		{
			if (SrcSafeUtils.getBooleanPreference("ToolsOptionsWorkspaceLibraryDataBaseForEditing")== false)
			{
				String message = vebComponent.getFileName() + " \n" +
				"The file is under Project source control." + "\n\n" +
				"Make file Private to be able to check out the source control copy." +
				"\nPlease make sure the option \"Enable library databases for editing\" " +
				"is checked.";
				MessageDialog.openWarning(window.getShell(), "Visual eBIOS",	message);
				return false;
			}
		}

		IFile file = (IFile)vebComponent.getComponentAsResource((IProject)vebComponent.getVebProject().getEclipseProject());
		ResourceAttributes attributes = file.getResourceAttributes();
		// The read-only prompt appears only when library databases are enabled for editing.
		// Otherwise a read-only file passes unchanged.
		if ((attributes != null) && attributes.isReadOnly() && 
			(SrcSafeUtils.getBooleanPreference("ToolsOptionsWorkspaceLibraryDataBaseForEditing")  == true))

		{
			String message = vebComponent.getFileName() + "\n" +
			"The file has read-only attributes. " +
			"Do you want to clear read-only attributes?";
			String[] buttonNames ={"&Yes","&No"};
			MessageDialog dialog = new MessageDialog(window.getShell(),	"Visual eBIOS", null,
					message,MessageDialog.NONE, buttonNames, 0);
			dialog.open();

			int returnCode = dialog.getReturnCode();
			// Anything but Yes, including closing the dialog, leaves the file read-only and
			// returns false.
			if (returnCode != 0)
				return false;
			//remove the read only attribute from the file
			attributes.setReadOnly(false);
			try
			{
				file.setResourceAttributes(attributes);
			} 
			catch (CoreException e)
			{
				VeBCorePluginActivator.getDefault().logPluginError(e);
				VeBLogger.getInstance().log("\nUnable to clear the read only attribute of  " + file.getName());
				return false;
			}
			// Views are refreshed only when the attribute was actually cleared.
			refreshViews();
		}
		return true;
	}
	
	private void uploadComponentLocally(VeBComponent vebComponent, 
			String targetPath, UploadComponentInfo cmpInfo) {
		String relPath = "";
		// A trailing separator lets relative paths be appended directly. For example, C:\Out with
		// relPath src becomes C:\Out\src.
		if (! targetPath.endsWith(File.separator)) 
			targetPath += File.separator;
		if (cmpInfo.getAddSource()) {
			// Copy files
			for (VeBFile vebFile : vebComponent.getFiles()) {
				// A separator missing or only at index 0 gives an empty relative path, so the file
				// is copied into the target root.
				if (vebFile.getFullPath().lastIndexOf(File.separator) > 0) {
					relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
						vebFile.getFullPath().substring(0, 
							vebFile.getFullPath().lastIndexOf(File.separator)));
				}
				else 
					relPath = "";

				// Copy failures are only logged. The remaining files are still copied and the
				// method never reports failure.
				if (! CommonFileUtils.copyFile(vebFile.getFullPath(), 
						targetPath + relPath)) {
					String message = "Error: Failed to copy file " + 
						vebFile.getFileName() + " to target location";
					VeBLogger.getInstance().log("\n" + message);
				}
			}
			
			// Copy DSC Files and path support
			for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
				for (DSCFile	dscFile : (Vector<DSCFile>)dscComponent.getSourceFiles().clone()) {
					if (dscFile.getFullPath().lastIndexOf(File.separator) > 0) {
						relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
							dscFile.getFullPath().substring(0, 
								dscFile.getFullPath().lastIndexOf(File.separator)));
					}
					else 
						relPath = "";
					
					try {
						if (! CommonFileUtils.copyFile(dscFile.getFullPath(), 
								new File(targetPath + relPath).getCanonicalPath())) {
							String message = "Error: Failed to copy file " + 
								dscFile.getFileName() + " to target location";
							VeBLogger.getInstance().log("\n" + message);
						}
					} catch (IOException e) {
						String message = "Error: Failed to copy file " +
								dscFile.getFileName() + " to target location";
						VeBLogger.getInstance().log("\n" + message);
						VeBCorePluginActivator.getDefault().logPluginError(e);
					}
				}
				for (DSCFile	dscFile : dscComponent.getBinaryFiles()) {
					if (dscFile.getFullPath().lastIndexOf(File.separator) > 0) {
						relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
								dscFile.getFullPath().substring(0, 
										dscFile.getFullPath().lastIndexOf(File.separator)));
					}
					else 
						relPath = "";
					if (! CommonFileUtils.copyFile(dscFile.getFullPath(), 
							targetPath + relPath)) {
						String message = "Error: Failed to copy file " + 
							dscFile.getFileName() + " to target location";
						VeBLogger.getInstance().log("\n" + message);
					}
				}
				for (FileGroup fileGroup : dscComponent.getFileGroups()) {
					if (fileGroup.getType() == 3 || 
							fileGroup.getType() == 4) {
					
						for (Object object : fileGroup.getObjects()) {
							DSCFile dscFile = (DSCFile)object;
							if (dscFile.getFullPath().lastIndexOf(File.separator) > 0) {
								relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
										dscFile.getFullPath().substring(0, 
												dscFile.getFullPath().lastIndexOf(File.separator)));
							}
							else 
								relPath = "";
							if (! CommonFileUtils.copyFile(dscFile.getFullPath(), 
									targetPath + relPath)) {
								String message = "Error: Failed to copy file " + 
									dscFile.getFileName() + " to target location";
								VeBLogger.getInstance().log("\n" + message);
							}
						}
					}
				}
				if (dscComponent.getFullPath().lastIndexOf(File.separator) > 0) {
					relPath = VeBComponent.getRelativePath(vebComponent.getDir(), 
							dscComponent.getFullPath().substring(0, 
									dscComponent.getFullPath().lastIndexOf(File.separator)));
				}
				else 
					relPath = "";
				if (! CommonFileUtils.copyFile(dscComponent.getFullPath(), 
						targetPath + relPath)) {
					String message = "Error: Failed to copy file " + 
								dscComponent.getFileName() + " to target location";
					VeBLogger.getInstance().log("\n" + message);
				}

			}
			
			// Copy VBP file.
			if (! CommonFileUtils.copyFile(vebComponent.getFullPath(), 
					targetPath)) {
				String message = "Error: Failed to copy file " + 
					vebComponent.getFileName() + " to target location";
				VeBLogger.getInstance().log("\n" + message);
			}
		} else {
			// Only make sure the target directory exists.
			File dstFile = new File(targetPath);
			// Without add-source, only the target directory is created and no files are copied.
			if (! dstFile.exists()) {
				dstFile.mkdirs();
			}
		}
	}
	
	/* This function will return vector of affected files */
	private Vector<String> getAffectedFiles(VeBComponent vebComponent)
	{
		Vector<String> fileList = new Vector<String>();
		VeBProject vebProject = null;
		if(vebComponent == null)
		{			
			vebProject = CommonUtils.getActiveProject();
			if(vebProject!=null){
				// If no board flavor component exists, the main project file is used instead.
				vebComponent = vebProject.findComponentByName(vebProject.getBoardFlavor());
			}		
		}
		String file = null;
		if(vebComponent!=null){
			file = vebComponent.getFullPath();
			fileList.add(file);
		}
		else
			fileList = getAffectedFiles();
		return fileList;
		
	}
	
	/* This function will return vector of Affected files */
	private Vector<String> getAffectedFiles()
	{
		Vector<String> fileList = new Vector<String>();
		VeBProject vebProject = CommonUtils.getActiveProject();
		
		if (vebProject != null)
		{			
			// The main CIF path is preferred, otherwise the project path is joined with the file
			// name using a separator.
			if(vebProject.getMainCIF() != null)
				fileList.add(vebProject.getMainCIF().getFullPath());
			else	
				fileList.add(vebProject.getPath() + File.separator + vebProject.getFileName());
		}
		return fileList;
	}
	
	/* This function will return vector of Affected files */
	private Vector<String> getAffectedFiles(VeBProject vebProject)
	{
		Vector<String> fileList = new Vector<String>();
		if (vebProject != null)
		{
			fileList.add(vebProject.getPath() + vebProject.getFileName());
		}
		return fileList;
	}
	
	/* This function will set the flag to indicate SSRunCommand will work for Duplicate(VeBexplorer->Duplicate) */
	public void setDuplicate(boolean copyFile)
	{
		this.copyFile = copyFile ;
		
	}
	
	/* This function will update the selected flavor added while change working file */
	public void setSelectedFlavor(String selectedFlavor)
	{
		this.selectedFlavor = selectedFlavor ;
		
	}
	
	static void startProcess(SSThreadData threadData, boolean notAsynchronous, HashMap<PatchIterator, List<String>> appliedPatchList, PatchReports patchReport)
	{
		String jobName = "";
		int type = threadData.getType();
		switch(type)
		{
			// Exact type codes are matched first. Other types are tested bit by bit in order, so a
			// type with the status bit set is always named "Status Check" even if other bits are
			// set.
			case SSConstants.ID_FILES_REPORT:
				jobName = "File Report";	
				break;	
				
			case SSConstants.ID_SS_PATCH_REPORT:
				jobName = "Patch Report";
				break;
				
			case SSConstants.ID_LOCAL_PATCH_REPORT:
				jobName = "Local Patch Report";
				break;
				
			default:
				if((type & SsStatusChildWnd.iSSStatus)==SsStatusChildWnd.iSSStatus)
				{
					jobName = "Status Check";
					break;
				}
					
				if((type & SsStatusChildWnd.iSSDifferent)==SsStatusChildWnd.iSSDifferent){
					// The difference check is named by label only when both the difference and
					// labelled bits are set.
					if((type & SsStatusChildWnd.iSSDifferentLbl)==SsStatusChildWnd.iSSDifferentLbl){
						jobName = "Difference Check, Labelled";
						break;
					}else{
						jobName = "Difference Check, Latest";
						break;
					}
				}
				
				// If no known bit matches, the job name stays empty.
				if((type & SsStatusChildWnd.iSSNewestLbl)==SsStatusChildWnd.iSSNewestLbl){
					jobName = "Check for Latest Updates";
					break;
				}		
		}		
 		if(notAsynchronous)
		{
			notAsynchronousProcess(threadData, jobName);
		}
		else
		{
			asynchronousProcess(threadData, jobName, appliedPatchList, patchReport);
		}
	}

	/**
	 * Method to initiate process.
	 * 
	 * @param threadData
	 *            - Thread Data in containing details about the process to be
	 *            performed.
	 * @param jobName
	 *            - Name of the job.
	 * @param patchMap
	 *            - Map Containing details about Patches.
	 * @param patchReport
	 *            - Patch Report.
	 */
	private static void asynchronousProcess(final SSThreadData threadData,
			final String jobName,
			final HashMap<PatchIterator, List<String>> patchMap,
			final PatchReports patchReport)
	{

		// Read once so the job and the switch work from the same report type.
		final int type = threadData.getType();

		projectMgmtOptionsProcess = new Job(jobName)
		{

			@Override
			protected IStatus run(IProgressMonitor monitor)
			{
				try
				{
					// The flag is raised inside run, so between schedule() and the job starting,
					// isProjectOptionInProcess() still returns false.
					setProjectOptionInProcess(true);
					// 240: file report, 400: component patch report,
					// 530: applied patch report
					switch (type)
					{
						case SSConstants.ID_FILES_REPORT:
							getReport(threadData, SSConstants.ID_FILES_REPORT,
									monitor, null, null);
							break;
						case SSConstants.ID_SS_PATCH_REPORT:
							getReport(threadData, SSConstants.ID_SS_PATCH_REPORT,
									monitor, null, null);
							break;
						case SSConstants.ID_LOCAL_PATCH_REPORT:
							getReport(threadData, SSConstants.ID_LOCAL_PATCH_REPORT,
									monitor, patchReport, patchMap);
							break;
						default:
							fillReport(threadData, monitor);
							break;
					}
				}
				catch (InterruptedException e1)
				{
					VeBCorePluginActivator.getDefault().logPluginError(e1);
					VeBLogger.getInstance().log(
							"\n----- User Cancelled the Operation ----- ");
					VeBLogger.getInstance().log("\nOperation failed.");
					// Cancellation and any other exception both end the job with CANCEL_STATUS.
					// For other exceptions only the message is logged, and it may be null.
					return Status.CANCEL_STATUS;
				}
				catch (Exception ex)
				{
					VeBLogger.getInstance().log(ex.getMessage());
					return Status.CANCEL_STATUS;
				}
				finally
				{
					// Runs on every exit, including cancel and failure, so the in-process flag is
					// always cleared when the job ends.
					monitor.done();
					setProjectOptionInProcess(false);
				}
				return Status.OK_STATUS;
			}
		};

		// schedule() returns at once. Only the latest job is kept in the static field, so
		// stopProjectMgmtOptionsProcess can reach only that one.
		projectMgmtOptionsProcess.schedule();

	}

	/**
	 * Method for performing tasks which are not asynchronous.
	 * 
	 * @param threadData
	 *            - Thread Data in containing details about the process to be
	 *            performed.
	 * @param jobName
	 *            - Job Name
	 */
	private static void notAsynchronousProcess(final SSThreadData threadData,
			final String jobName)
	{

		final int type = threadData.getType();

		IRunnableWithProgress op = new IRunnableWithProgress()
		{

			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException
			{
				try
				{
					monitor.beginTask(jobName, IProgressMonitor.UNKNOWN);
					switch (type)
					{
						case SSConstants.ID_FILES_REPORT:
							getReport(threadData, SSConstants.ID_FILES_REPORT,
									monitor, null, null);
							break;

						default:
							fillReport(threadData, monitor);
							break;
					}
				}
				catch (Exception ex)
				{
					VeBLogger.getInstance().log(ex.getMessage());
				}
				finally
				{
					monitor.done();
				}
			}
		};

		try
		{
			// fork=true runs the operation off the UI thread, and cancelable=true shows a cancel
			// button; the caller blocks until the modal dialog closes. The operation logs and
			// swallows its own exceptions.
			new ProgressMonitorDialog(null).run(true, true, op);
		}
		catch (InterruptedException ie)
		{
			VeBLogger.getInstance().log(
					"\n----- User Cancelled the Operation ----- ");
			VeBLogger.getInstance().log("\nOperation failed.");
			VeBCorePluginActivator.getDefault().logPluginError(ie);
		}
		catch (Exception ex)
		{
			VeBLogger.getInstance().log(ex.getMessage());
		}
	}

	/**
	 * Method for stopping a Process of getting patches, file status, file
	 * Differences and label.
	 */
	public static void stopProjectMgmtOptionsProcess()
	{
		// Only a RUNNING job is cancelled; a job still waiting to start is left scheduled.
		// Job.cancel is cooperative, so the job may keep working until it checks its monitor,
		// while the flag is cleared at once.
		if (projectMgmtOptionsProcess != null
				&& projectMgmtOptionsProcess.getState() == Job.RUNNING)
		{
			projectMgmtOptionsProcess.cancel();
			setProjectOptionInProcess(false);
		}
	}

	/**
	 * Method to set status for 'Getting Report' process.
	 * 
	 * @param state
	 *            - true or false
	 */
	private static void setProjectOptionInProcess(boolean state)
	{
		projectOptionInProcess = state;
	}

	/**
	 * Method to know the current status of 'Getting report' process.
	 * 
	 * @return true or false.
	 */
	public static boolean isProjectOptionInProcess()
	{
		return projectOptionInProcess;
	}

	/**
	 * Method for getting report about Patches, File Status or File Labels for
	 * all components in a project.
	 * 
	 * @param threadData
	 *            - Thread Data.
	 * @param type
	 *            - kind of report Information.
	 * @param monitor
	 *            - Progress monitor.
	 * @param patchReport
	 *            - patch Report.
	 * @param patchMap
	 *            - patch Map.
	 * @throws Exception
	 */
	private static void getReport(SSThreadData threadData, int type,
			IProgressMonitor monitor, PatchReports patchReport,
			HashMap<PatchIterator, List<String>> patchMap) throws Exception
	{

		VeBComponent component = threadData.getComponent();

		CollectForComponentReports cfc = threadData.getCfc();

		// Marks the collector busy for this report type. The outer finally resets it on every
		// path, including the 530 path, which also resets it in its own finally.
		cfc.setProgress(true, type);

		try
		{
			if (component != null)
			{
				int k = 0;
				// Total work is the selected component plus all nested sub-components, matching
				// the recursive walk started below.
				int totalWork = getTotalComponentSize(component, 1);
				if (type == SSConstants.ID_FILES_REPORT)
				{
					k = 1;
					monitor.beginTask("Getting file report is in progress...",
							totalWork);

					// Recursive here because only the one selected component is passed in; the
					// project-wide branch below turns recursion off and loops over the top-level
					// components instead.
					cfc.setRecursive(true);

					cfc.collectReportForComponent(component, monitor, k);

				}
				else
				{
					if (type == SSConstants.ID_SS_PATCH_REPORT)
					{
						k = 1;
						monitor.beginTask(
								"Getting patch report is in progress",
								totalWork);

						cfc.setRecursive(true);

						cfc.collectPatchReportForComponent(component, monitor,
								k);
					}

				}
			}
			else
			{

				if (type == SSConstants.ID_LOCAL_PATCH_REPORT)
				{
					try
					{
						// For type 530 the patch map must be non-null; each entry is one unit of
						// work. Failures are logged and not rethrown, so the job still reports OK.
						monitor.beginTask("Getting patch report is in progress",
								patchMap.size());

						patchReport.getDataForReport(patchMap, monitor);
					}
					catch (Exception ex)
					{
						VeBCorePluginActivator.getDefault().logPluginError(ex);
					}
					finally
					{
						cfc.setProgress(false, type);
					}
				}
				else
				{

					cfc.setRecursive(false);
					boolean k = true;
					VeBProject vebProject = CommonUtils.getActiveProject();
					// With no active project nothing is collected and no task is begun.
					if (vebProject != null)
					{
						if (type == SSConstants.ID_FILES_REPORT)
						{
							int j = 1;
							monitor.beginTask(
									"Getting file report is in progress...",
									vebProject.getComponents().size());

							// A false result stops the loop, and the remaining components are
							// skipped.
							for (VeBComponent comp : CommonUtils.getActiveProject()
									.getComponents())
							{
								k = cfc.collectReportForComponent(comp,
										monitor, j++);
								if (!k)
								{
									break;
								}
							}
						}
						else
						{
							if (type == SSConstants.ID_SS_PATCH_REPORT)
							{
								int j = 1;
								monitor.beginTask(
										"Getting patch report is in progress",
										vebProject.getComponents().size());

								for (VeBComponent comp : CommonUtils.getActiveProject()
										.getComponents())
								{
									k = cfc.collectPatchReportForComponent(
											comp, monitor, j++);
									if (!k)
									{
										break;
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			cfc.setProgress(false, type);
		}
	}

	/**
	 * Method to determine exact number of sub-components in the given component
	 * by recursively calculating number of sub-component inside the component
	 * until all components are covered.
	 * 
	 * @param component
	 *            - VeBComponent
	 * @param size
	 *            - Total number of sub-components in the given component
	 * @return - Total number of sub-components.
	 */
	private static int getTotalComponentSize(VeBComponent component, int size)
	{
		// Each level adds the number of its direct sub-component names and then recurses with 0,
		// so a component is counted once, through its parent. For example, a root with two subs,
		// one of which has three subs, gives 1 + 2 + 3 = 6.
		if (component.getSubComponents() != null)
		{
			size += component.getSubComponentNames().size();
			for (VeBComponent comp : component.getSubComponents())
			{
				size += getTotalComponentSize(comp, 0);
			}
		}
		return size;
	}

	/**
	 * Method for getting report for a component or the whole project. It gets
	 * report about File Status, Differences or Latest Labels.
	 * 
	 * @param threadData
	 *            - Thread Data.
	 * @param monitor
	 *            - Progress monitor.
	 * @throws Exception
	 */
	public static void fillReport(SSThreadData threadData,
			IProgressMonitor monitor) throws Exception
	{

		final SsStatusChildWnd ssWnd = threadData.getSsWnd();
		final int type = threadData.getType();
		final SSHistoryOptions ssHistOpt = threadData.getSsHistOpt();
		final VeBComponent selectedComp = threadData.getComponent();

		// A separate SrcSafeObject carries only the credentials of the shared instance, so closeDb
		// below closes this one and not the shared object.
		SrcSafeObject ssObj = new SrcSafeObject();

		ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
		ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());

		// The last argument is true when a single component was selected and false for the whole
		// project.
		SSReportDifferences rssd = new SSReportDifferences(ssWnd, ssObj, type,
				(selectedComp == null) ? false : true);

		SSReportLatestLabel rssll = new SSReportLatestLabel(ssWnd, ssObj, type,
				(selectedComp == null) ? false : true);

		SSReportSsStatus rsss = new SSReportSsStatus(ssWnd, ssObj, type,
				(selectedComp == null) ? false : true);
		rsss.ssHistOpt = ssHistOpt;

		// beginTask runs on the UI thread; syncExec blocks this worker until it has run. Total
		// work is counted the same way as in getReport.
		ssWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
		{
			public void run()
			{
				int totalWork = 0;
				if (selectedComp != null)
				{
					totalWork = getTotalComponentSize(selectedComp, 1);
				}
				else
				{
					totalWork = CommonUtils.getActiveProject().getComponents().size();
				}
				monitor.beginTask("Getting Component details is in progress...",
						totalWork);
			}
		});

		try
		{
			// The bits are tested in a fixed order (status, then differences, then newest label),
			// so only one report runs even when several bits are set.
			if ((type & SsStatusChildWnd.iSSStatus) == SsStatusChildWnd.iSSStatus)
			{
				rsss.setProcess(true);
				rsss.getStatusOfComponent(selectedComp, monitor);
			}
			else
			{
				if ((type & SsStatusChildWnd.iSSDifferent) == SsStatusChildWnd.iSSDifferent)
				{
					rssd.setProcess(true);
					rssd.getDiffReport(selectedComp, monitor);
				}
				else
				{
					if ((type & SsStatusChildWnd.iSSNewestLbl) == SsStatusChildWnd.iSSNewestLbl)
					{
						SrcSafeObject.checkForLatestLabel = true;
						rssll.setProcess(true);
						boolean k = true;

						// The map flag starts as CLEAR_UPDATE_MAP. A project-wide run switches it
						// to UPDATE_MAP before every valid component, while a single selected
						// component is filled with it still CLEAR_UPDATE_MAP.
						SrcSafeObject.latestLabelMapUpdateFlag = SrcSafeObject.CLEAR_UPDATE_MAP;
						if (selectedComp == null)
						{
							for (VeBComponent comp : CommonUtils.getActiveProject()
									.getComponents())
							{
								// Invalid components are skipped and never filled.
								if (comp.isValid())
								{
									SrcSafeObject.latestLabelMapUpdateFlag = SrcSafeObject.UPDATE_MAP;
									k = rssll.fillComponent(comp, monitor);
									if (!k)
									{
										break;
									}
								}

							}

						}
						else
						{

							k = rssll.fillComponent(selectedComp, monitor);
						}
						SrcSafeObject.checkForLatestLabel = false;
					}
				}
			}

			// After a newest-label report, every table row starts checked; the change is made on
			// the UI thread.
			if ((type & SsStatusChildWnd.iSSNewestLbl) == SsStatusChildWnd.iSSNewestLbl)
			{
				ssWnd.getWindow().getShell().getDisplay()
						.syncExec(new Runnable()
						{
							public void run()
							{
								for (TableItem tableItem : ssWnd.getTable()
										.getItems())
								{
									tableItem.setChecked(true);
								}
							}
						});
			}
			ssObj.closeDb(true);
		}
		catch (Exception e)
		{
			throw e;
		}
		finally
		{
			// All three reporters are cleared whichever one ran, so none is left marked as busy.
			rsss.setProcess(false);
			rssd.setProcess(false);
			rssll.setProcess(false);

		}
	}

	/**
	 * Returns source safe status of a component or file.
	 * 
	 * @param node
	 *            - Component of file.
	 * @param window
	 *            - Current workbench window.
	 * @return Source safe status of a component or file.
	 */
	public int getSSFileStatus(Object node, IWorkbenchWindow window)
	{
		// Status bits from the node are OR-ed together, and 0x20 is added for private content. A
		// null node or an unhandled node type gives 0.
		int ssStatus = 0;

		if (node != null)
		{
			int type = getNodeType(node);

			VeBFile vebFile;
			VeBComponent vebCmp;
			// 1: file node, 4: component node; 0x20 marks a private file
			switch (type)
			{
				case 1:
					vebFile = (VeBFile) node;
					ssStatus |= vebFile.getSSStatus();

					if (vebFile.getVebProject() != null)
					{
						if (vebFile.getVebProject().isFileInPrivateComponent(
								vebFile))
						{
							ssStatus |= 0x20;
						}
					}
					break;

				case 4:
					vebCmp = (VeBComponent) node;
					// A component's status is the OR of its own bits, its files and all nested
					// sub-components.
					ssStatus = fillCompAndFileStatus(vebCmp, ssStatus);
					if (vebCmp.getIsPrivate())
					{
						ssStatus |= 0x20;
					}
					break;

			}
		}
		return ssStatus;
	}

	/**
	 * Method for checking update of a component
	 * 
	 * @param component
	 *            - VeBcomponent
	 */
	public void ssChkForUpdates(VeBComponent component)
	{

		FileReportParams fileRepParams = null;
		// Checking for updates is a newest-label report with no history options; the parameters
		// are registered before the page is added.
		fileRepParams = setParameters(SsStatusChildWnd.iSSNewestLbl, component,
				null, "Source Control: Check for Latest Updates");

		SsStatusChildWnd.setFileRepParams(fileRepParams);
		SsStatusChildWnd.setCmdTarget(this);
		SsStatusChildWnd.setWindow(window);
		SsStatusChildWnd.addFileRepList(fileRepParams);
		SsStatusChildWnd.checkAndAddPage();
	}

	/**
	 * Builds the FileReportParams holding the parameters required for the
	 * generation of a report.
	 */
	public FileReportParams setParameters(int type, VeBComponent vebCmp,
			SSHistoryOptions ssHistOpt, String windowName)
	{
		FileReportParams fileRepParams = new FileReportParams();
		fileRepParams.setSsHistoryOptions(ssHistOpt);
		fileRepParams.setType(type);
		fileRepParams.setVeBComponent(vebCmp);
		// window is a static field shared by every instance of this action.
		fileRepParams.setWindow(window);
		fileRepParams.setWindowName(windowName);
		return fileRepParams;

	}

	/**
	 * Method to check status of various components and files.
	 * 
	 * @param vebCmp
	 *            - VebComponent.
	 * @param ssStatus
	 *            - source safe status
	 * @return Source Safe status of (Component + files).
	 */
	private static int fillCompAndFileStatus(VeBComponent vebCmp, int ssStatus)
	{
		if (vebCmp != null)
		{
			ssStatus |= vebCmp.getSSStatus();

			for (VeBFile vebFile : vebCmp.getFiles())
			{
				ssStatus |= vebFile.getSSStatus();
			}
			// getSubComponents must not be null here, unlike in getTotalComponentSize, which
			// checks for it.
			for (VeBComponent subComp : vebCmp.getSubComponents())
			{
				ssStatus |= fillCompAndFileStatus(subComp, ssStatus);
			}

		}

		return ssStatus;
	}

	/**
	 * method Name: locateWorkComponent Description: Bring up the Working CIF
	 * 
	 */
	public void locateWorkComponent()
	{
		VeBProject vebProject;

		if (VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject)
		{
			vebProject = (VeBProject) VeBCorePluginActivator.getDefault()
					.getActiveProject();
		}
		else
		{
			return;
		}

		if (vebProject != null)
		{
			if (vebProject.getWorkingComponent() != null)
			{
				TreeViewer viewer = null;
				IViewPart moduleView = null;
				moduleView = window.getActivePage().findView(
						"com.fennolio.veb.views.ModuleExplorerView");
				if (moduleView != null)
				{
					viewer = (TreeViewer) moduleView.getViewSite()
							.getSelectionProvider();

					Vector<Object> nodes = new Vector<Object>();

					CommonUtils.expandNode(nodes,
							vebProject.getWorkingComponent());
					Object[] objectNodes = nodes.toArray();
					Object[] currentlyExpandedElements = viewer.getExpandedElements();

					// copy both objectNodes and currentlyExpandedElements into
					// elementsToExpand
					Object[] elementsToExpand = new Object[objectNodes.length
							+ currentlyExpandedElements.length];
					System.arraycopy(objectNodes, 0, elementsToExpand, 0,
							objectNodes.length);
					System.arraycopy(currentlyExpandedElements, 0,
							elementsToExpand, objectNodes.length,
							currentlyExpandedElements.length);
					viewer.setExpandedElements(elementsToExpand);
					window.getActivePage().activate(moduleView);
					// The selection path uses the nodes in the order expandNode filled them.
					TreeSelection treeSelection = new TreeSelection(new TreePath(
							objectNodes));
					viewer.setSelection(treeSelection);
				}
			}
		}
	}

	/**
	 * Method to set the selected component or file to working copy.
	 */
	public boolean setWorkComponent()
	{
		VeBComponent vebComponentToSet = null;
		Object selectedObject = null;
		int objectType = 0;
		VeBProject vebProject;
		VeBComponent workCIF = null;
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		String ssBase = "";
		String ssPath = "";
		boolean status = false;
		VeBComponent compFromView = null;
		boolean isFileType = false;

		if (VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject)
		{
			vebProject = (VeBProject) VeBCorePluginActivator.getDefault()
					.getActiveProject();
		}
		else
		{
			return status;
		}
		if (vebProject == null)
		{
			return status;
		}
		if (vebProject.getWorkingComponent() != null)
		{
			workCIF = vebProject.getWorkingComponent();
		}
		selectedObject = CommonUtils.getSelectedObject(window);
		objectType = getNodeType(selectedObject);
		isFileType = CommonUtils.hasFileProtoType(selectedObject);
		compFromView = null;

		if (selectedObject instanceof VeBComponent)
		{
			compFromView = (VeBComponent) selectedObject;
		}

		// When modification is not allowed, nothing changes and false is returned.
		boolean canModify = checkCanModify(null, null, 3);

		if (canModify == false)
		{
			return status;
		}

		boolean isOriginalPath;
		isOriginalPath = vebProject.getOriginalPath();
		// Need to find out if last call is for original path.
		if (isOriginalPath)
		{
			// On the original path, the source safe parameters are switched back to the project
			// base. If the selection is the current working component, its working state is
			// cleared, the views are refreshed and the method stops there.
			ssBase = vebProject.getSBase();
			ssPath = vebProject.getSsProjPath();
			status = ssObj.changeSSParam(ssBase, ssPath, vebProject.getPath());

			if (status)
			{
				// Restore working en masse by clicking on root CIF
				if (workCIF == compFromView)
				{
					workCIF.setIsWorking(false);
					vebProject.resetWorkCIF();
					updateExplorerTabs(null);
					refreshViews();
					return status;
				}
				workCIF.setIsWorking(false);
				vebProject.resetWorkCIF();
			}

		}

		// Re-read because the step above may have changed the project's path state.
		isOriginalPath = vebProject.getOriginalPath();
		// Check component type here
		if (isOriginalPath == false)
		{
			if (objectType != 4
					|| compFromView.isPrivateOrWorking())
			{
				Vector<VeBComponent> publicCIFs = new Vector<VeBComponent>();

				for (VeBComponent vebComponent : vebProject.getComponents())
				{
					if (vebComponent.isValid()
							&& vebComponent.getIsPrivate() == false)
					{
						publicCIFs.add(vebComponent);
					}
				}
				if (publicCIFs.size() > 0)
				{
					SelectComponentsDialog dialog = new SelectComponentsDialog(
							window.getShell(), publicCIFs);
					int selectionIndex = dialog.open();
					vebComponentToSet = vebProject.getComponents().elementAt(
							selectionIndex);
				}
			}
			else
			{
				vebComponentToSet = compFromView;
			}

			if (vebComponentToSet != null)
			{
				// Only public components with a source safe base become the working component, and
				// never while a file node is selected.
				if (vebComponentToSet.getIsPrivate() == false
						&& vebComponentToSet.getSSBase() != null
						&& isFileType == false)
				{
					status = changeWorkingPath(vebComponentToSet, false);
				}
			}
			else
			{
				return status;
			}

		}
		return status;
	}

	/**
	 * Method for showing difference between source file and current file.
	 */
	@SuppressWarnings("deprecation")
	public void ssShowDifferent()
	{

		SrcSafeObject ssObj;
		SrcSafeObject ssGetObj = new SrcSafeObject();
		SSTempFile ssTmp = new SSTempFile();

		ShowDifferencesDialog showDiffDialog = new ShowDifferencesDialog(
				window.getShell(), window, ssTmp, ssGetObj);

		int nodeType;
		boolean isPrivate = false;
		String fullPath = "";
		String fileName = "";
		String ssBase = "";
		String ssPath = "";
		boolean status = false;

		VeBComponent vebComponent = null;

		VeBProject vebProject = CommonUtils.getActiveProject();

		if (vebProject != null)
		{
			Object selectedObject = CommonUtils.getSelectedObject(window);
			nodeType = getNodeType(selectedObject);

			// 32: project, 1: file, 4: component, 64: DSC file,
			// 128: DSC component
			if (nodeType == 32)
			{
				fullPath = vebProject.getPath() + vebProject.getFileName();
				fileName = vebProject.getFileName();
				ssBase = vebProject.getSsDBPath();
				ssPath = vebProject.getSsProjPath();
				VeBComponent mainCIF = vebProject.getMainCIF();
				if (mainCIF != null)
				{
					isPrivate = mainCIF.getIsPrivate();
				}
			}
			else
			{
				if (nodeType == 1)
				{
					VeBFile selectedFile = (VeBFile) selectedObject;
					vebComponent = CommonUtils.getSelectedFileComponent(
							selectedFile, window);

					fullPath = selectedFile.getFullPath();
					fileName = selectedFile.getFileName();
				}
				else
				{
					if (nodeType == 4)
					{
						vebComponent = (VeBComponent) selectedObject;
						fullPath = vebComponent.getFullPath();
						fileName = vebComponent.getFileName();

					}
					else
					{

						if (nodeType == 64)
						{
							DSCFile selectedFile = (DSCFile) selectedObject;
							vebComponent = CommonUtils.getSelectedFileComponent(
									selectedFile, window);

							fullPath = selectedFile.getFullPath();
							fileName = selectedFile.getFileName();
						}
						else
						{
							if (nodeType == 128)
							{
								DSCComponent selectedComp = (DSCComponent) selectedObject;
								vebComponent = CommonUtils.getSelectedFileComponent(
										selectedComp, window);

								fullPath = selectedComp.getFullPath();
								fileName = selectedComp.getFileName();
							}
						}
					}

				}
				if (vebComponent != null)
				{
					isPrivate = vebComponent.isPrivateOrWorking();
					ssBase = vebComponent.getSSBase();
					ssPath = vebComponent.getSSPath();
				}
			}
			ssObj = getSrcSafeObject();

			// Private or working content is compared using the shared object's database, project
			// and working directory; public content uses the component's own base and path.
			if (isPrivate)
			{
				ssGetObj.setSSDbPath(ssObj.getSSDbPath());
				ssGetObj.setSSProjPath(ssObj.getSSProjPath());
				ssGetObj.setSSWrkDir(ssObj.getSSWrkDir());
			}
			else
			{
				ssGetObj.setSSDbPath(ssBase);
				ssGetObj.setSSProjPath(ssPath);
				if (vebComponent != null)
				{
					ssGetObj.setSSWrkDir(vebComponent.getDir());
				}
				else
				{
					ssGetObj.setSSWrkDir(vebProject.getPath());
				}
			}

			ssGetObj.setSSUser(SSSession.getInstance().getUser());
			ssGetObj.setSSPassword(SSSession.getInstance().getPassword());

			// The file name is recomputed relative to the working directory and replaces the value
			// taken from the node.
			fileName = BaseVeBComponent.getRelativePath(
					ssGetObj.getSSWrkDir(), fullPath);

			// Without a source safe project path no temporary copy is fetched, and the dialog
			// opens with an empty target.
			if (ssPath == null || ssPath.isEmpty())
			{
				status = false;
			}
			else
			{
				ssTmp.tempPath = "SrcSafeVersion";//$NON-NLS-1$
				ssTmp.isTargetFile = true;
				status = ssGetObj.getTempFile(fileName, ssTmp, null, false);
			}
			if (nodeType != 32
					|| nodeType != 4)
			{
				fullPath = CommonUtils.checkIsOverriden(fullPath);
			}
			if (status)
			{
				ssPath = ssGetObj.getSSProjPath();
				if (ssPath != null && (!ssPath.endsWith("/") || ssPath.endsWith("\\")))//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				{
					ssPath += "/";//$NON-NLS-1$

				}

				ssTmp.targetPath = SrcSafeObject.mergePaths(ssPath, fileName).replace("\\", "/");//$NON-NLS-2$ //$NON-NLS-3$//$NON-NLS-1$
				ssTmp.sourcePath = fullPath;

			}
			else
			{
				ssTmp.targetPath = "";//$NON-NLS-1$
				ssTmp.sourcePath = fullPath;
			}
			showDiffDialog.open();
			// On OK, a non-blank path typed by the user replaces the computed target path or,
			// failing that, the source path.
			if (showDiffDialog.getReturnCode() == IDialogConstants.OK_ID)
			{

				if (ssTmp.isTargetFile && ssTmp.targetFile != null
						&& ssTmp.targetFile.trim().length() > 0)
				{
					ssTmp.targetPath = ssTmp.targetFile.trim();
				}
				else if (ssTmp.isSourceFile && ssTmp.srcFile != null
						&& ssTmp.srcFile.trim().length() > 0)
				{

					ssTmp.sourcePath = ssTmp.srcFile.trim();
				}

				SrcSafeUtils.compareFiles(ssTmp.targetFile, ssTmp.srcFile);
			}

		}
	}

	private void onSetBoardFlavor() {
		if (!(VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject))
			return;
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		if(vebProject  == null)
			return;
		Object obj = CommonUtils.getSelectedObject(window);
		int objType = getNodeType(obj);
		
		if(objType != 4)
			return; 	//	user has not selected a component in the SDL viewer.
		
		VeBComponent vebComp = (VeBComponent)obj;
		
		// A null or blank flavor name counts as no flavor, so no confirmation is asked.
		if( vebProject.getBoardFlavor() == null || vebProject.getBoardFlavor().trim().length() <= 0)
			setBoardFlavorComponent(vebComp);
		else {
			if(MessageDialog.openQuestion(window.getShell(), "Visual eBIOS", 
					"This project already contains a Board Flavor component. Do you want to Replace it?"))
				setBoardFlavorComponent(vebComp);
		}
	}
	
	private void setBoardFlavorComponent(VeBComponent vebComponent)	{
		VeBProject vebProject = vebComponent.getVebProject();
		if(! checkCanModify(vebProject, 3)	)
			return;
		
		vebProject.setBoardFlavor(vebComponent.getRefName());
		vebProject.setVebDirty(true);
		// Components are sorted in place before saving.
		Collections.sort(vebProject.getComponents());
		// The project is reloaded only after a successful save. If the reload fails, the saved
		// change is kept and the user is asked to reload.
		if(vebProject.save()) {
			try {
				IHandlerService handlerService = window.getWorkbench().getService(IHandlerService.class);
				if (handlerService != null) {
					handlerService.executeCommand("com.fennolio.veb.ui.menu.file.openlastproject.command", null);
				}
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
					VeBLogger.getInstance().log(
								"Exception occurred while re-loading this project.\n" +
									"Please re-load this project for the change in board flavor to reflect in the project properly");
				}
		}
		else
			VeBLogger.getInstance().log("Error occurred while saving the project") ;
	}
	
	
	/**
	 * selected file will add to board flavor and the file node will get disappear from the treeviewer ,
	 * but file is existing in internal package node.
	 * when we are adding the file and also workspace settings are selected for source control, then it will add this file in SS.
	 */
	public boolean setPrivate() {
		boolean status = false;
		if (!(VeBCorePluginActivator.getDefault().getActiveProject() instanceof VeBProject))
			return status;
		VeBProject vebProject = (VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		if(vebProject  == null)
			return status;
		
		Object obj = CommonUtils.getSelectedObject(window);
		int objType = getNodeType(obj);
		switch(objType) {
			case 4:
				{
					VeBComponent vebComp = (VeBComponent)obj;
					SrcSafeObject srcSafeObj = SrcSafeObject.getInstance();
					// The project's SS path is set on the shared instance before the component is
					// made private, so the add commands issued in that step use it.
					srcSafeObj.setSSProjPath(vebProject.getSsProjPath());
					if(!makeCIFPrivate(vebProject, vebComp))
						return status;
					
					vebProject.setDirty(true);
					vebProject.save();
					srcSafeObj.checkSSStatus(); //explicitly we need to refresh the source control ui.
					refreshViews();
					
				}
				break;
			case 128:
				{
					if(obj instanceof DSCComponent) {
						DSCComponent dscCmp = ((DSCComponent)obj); 
						VeBComponent vebComponent = CommonUtils.getSelectedFileComponent(dscCmp, window);	//	get enclosing component
						 
						IFile file = dscCmp.getAdapter(IFile.class);
						VeBFile vebfile = new VeBFile();
						vebfile.setFile(file);
						vebfile.setFileName(dscCmp.getFileName());
						vebfile.setFullPath(dscCmp.getFullPath());
						vebfile.setVebProject(vebProject);
						
						if( vebComponent != null)	{
							// Files already in a private component, or that may not be modified,
							// return before the project is saved.
							if (vebProject.isFileInPrivateComponent(vebfile) || !checkCanModify(null, vebfile, 1) )
								return status;
							
							status = addFileToBoardFlavor(vebProject, vebfile);
							
							if(status)	{
								vebProject.addFile(vebfile);
								// Adding to source control happens only when the project has a
								// non-blank database path.
								if(vebProject.getSsDBPath() != null && vebProject.getSsDBPath().trim().length() > 0) {
									addFileToSS(vebProject, vebfile, null, objType, vebComponent);
								}
							}
						}
						// The project is saved and the views refreshed even when no enclosing
						// component was found.
						vebProject.save();
						refreshViews();
					}
	
				}
				break;
			case 64:{
				if(obj instanceof DSCFile) {
					DSCFile dscFile = ((DSCFile)obj); 
					VeBComponent vebComponent = CommonUtils.getSelectedFileComponent(dscFile, window);
							
					IFile file = dscFile.getFile();
					VeBFile vebfile = new VeBFile();
					vebfile.setFile(file);
					vebfile.setFileName(dscFile.getFileName());
					vebfile.setFullPath(dscFile.getFullPath());
					vebfile.setVebProject(vebProject);
					
					if( vebComponent != null)	{
						if (vebProject.isFileInPrivateComponent(vebfile) || !checkCanModify(null, vebfile, 1) )
							return status;
						status = addFileToBoardFlavor(vebProject, vebfile);	//	add the resource to board flavor.
						
						if(status)	{
							vebProject.addFile(vebfile);	// rem added to file hash table in vebProject
							// The DSC file is flagged private only after it was added to the
							// flavor.
							dscFile.setIsPrivate(true);
								if(vebProject.getSsDBPath() != null && vebProject.getSsDBPath().trim().length() > 0) {
									addFileToSS(vebProject, vebfile, dscFile, objType, vebComponent);
								}
						}
					}
					vebProject.save();
					refreshViews();
				}
				}
				break;
				
			case 1:	{	
				if (obj instanceof VeBFile) {
					VeBFile vebFile = (VeBFile) obj;
					VeBComponent vebComponent = CommonUtils.getSelectedFileComponent(
						vebFile, window); // get enclosing component
					if (vebComponent != null ) {
						if (vebProject.isFileInPrivateComponent(vebFile)
								|| !checkCanModify(null, vebFile, 1))
							break;

						status = addFileToBoardFlavor(vebProject, vebFile);
						if (status && vebProject.getSsDBPath() != null
								&& vebProject.getSsDBPath().trim().length() > 0) {
							addFileToSS(vebProject, vebFile, null, objType, vebComponent);
						}
					}
					vebProject.save();
					refreshViews();
				}
			}
		break;
			
			default:
				break;
		}
		
		return status;
	}

	/**
	 *  Make component as private and call markSubComponentsPrivate, which
	 * recursively makes the whole hierarchy of sub-components private.
	 * @param vebProject
	 * @param vebComp
	 */
	
	boolean makeCIFPrivate(VeBProject vebProject, VeBComponent vebComp) {
		boolean isAddToSS;
		String message  =	"Do you want to set Component private ? \n\n [Yes] Disconnect Component from '"
			+ vebComp.getSSPath()	+"' library location.\n\n [No] Component remains connected to library location";
		if( !checkCanModify(vebProject, 3) )
			return false;
		// Answering No to the first question leaves the component unchanged.
		if( !MessageDialog.openQuestion(window.getShell(), "Visual eBios",	message) )	//	user has not pressed the Yes button.
			return false;
		
		message  =	"Do you want to add '" + BaseVeBComponent.getRelativePath(
				vebProject.getPath() , vebComp.getFullPath())
			+"' under Project source control ?";
		isAddToSS = MessageDialog.openQuestion(window.getShell(), "Visual eBios",	message);
		
		// The second answer only decides whether each component is also added to source control;
		// the components are made private either way.
		markSubComponentsPrivate(vebProject, vebComp, !isAddToSS);
		return true;
		
	}
	
	/**
	 * Recurses through subcomponents with no visited set, so the hierarchy must be acyclic. Each
	 * component is cleared of its library path and label before its children are visited.
	 */
	void markSubComponentsPrivate(VeBProject vebProject, VeBComponent vebComp, boolean isSkipAdd) {
		vebComp.setIsPrivate(true);
		vebComp.setSSPath("");
		vebComp.setSSFullPath("");
		vebComp.setSSLabel("");
		
		//	we have to really add this component to SS corresponding to the project.
		if(! isSkipAdd) {
			SrcSafeObject ssObj = getSrcSafeObject();
			if(ssObj != null) {
				ssObj.seteipNoProvided(true); // mark the eip number as already provided before adding to source control.
			}
			ssCommands(SSConstants.ID_ADD_TO_SS,true,vebComp);
		}
		Vector<VeBComponent> subComponents = vebComp.getSubComponents();
		for(VeBComponent subComponent	:	subComponents)
			markSubComponentsPrivate(vebProject, subComponent, isSkipAdd);
	}
	/**
	 * Set Private functionality added for .inf file in a component to get add in to flavor region. 
	 */
	public boolean setPrivateToFlavor() {
		boolean status = false;
		VeBProject vebProject = CommonUtils.getActiveProject();
		if(vebProject  == null)	{
			return status;
		}
		
		Object obj = CommonUtils.getSelectedObject(window);
		int objType = getNodeType(obj);
		

		VeBFile veb_file = null;
		DSCFile dscFile = null;
		DSCComponent dscCmp = null;
		
		switch(objType) {
		
		// A VeBFile selection needs no conversion; it is picked up after the switch.
		case 1:
		break;	

		
		case 128:	//	DSC component, falls through to the DSC file case
			
			if(obj instanceof DSCComponent) {
				dscCmp = ((DSCComponent)obj);
					IFile file = dscCmp.getAdapter(IFile.class);
					veb_file = new VeBFile();
					veb_file.setFile(file);
					veb_file.setFileName(dscCmp.getFileName());
					String filePath = dscCmp.getFullPath();
					// A path containing ".." is split into the part before it, without its
					// separator, and the part from ".." on, and both go to mergePaths;
					// "C:\p\Pkg\..\Com\a.inf" gives "C:\p\Pkg" and "..\Com\a.inf".
					if (filePath.contains("..")) {
						int index = filePath.indexOf("..");
						String relPath = filePath.substring(0, index - 1);
						String fileName = filePath.substring(index);
						filePath = SrcSafeObject.mergePaths(relPath, fileName);
					}
					veb_file.setFullPath(filePath);
					veb_file.setVebProject(vebProject);
			}
			
		case 64:
			if(obj instanceof DSCFile) {
				dscFile = ((DSCFile)obj);
				IFile file = dscFile.getFile();
				veb_file = new VeBFile();
				veb_file.setFile(file);
				veb_file.setFileName(dscFile.getFileName());
				String filePath = dscFile.getFullPath();
				if (dscFile.getFullPath().contains("..")) {
					int index = dscFile.getFullPath().indexOf("..");
					String relPath = dscFile.getFullPath().substring(0, index - 1);
					String fileName = dscFile.getFullPath().substring(index);
					filePath = SrcSafeObject.mergePaths(relPath, fileName);
				}
				veb_file.setFullPath(filePath);
				veb_file.setVebProject(vebProject);
			}
			break;
		default:
			{
				return status;
			}
		}
		
		if (obj instanceof VeBFile) {
			veb_file = (VeBFile) obj;
		}
		
		
		VeBFile selectedFile = veb_file;
		boolean bCheckedOut = false;
		String projectPath = vebProject.getPath();
		// Nothing is done and false is returned when no file could be built from the selection or
		// the project has no flavor components.
		if ((selectedFile != null) && (vebProject.getFlavorComponents().size() > 0)) {
			
			Vector<VeBComponent> flavorComps = vebProject.getAvailableFlavorList(obj);
			SelectFlavorDialog selectDialog = new SelectFlavorDialog(
					window.getShell(), flavorComps, obj, this);
			selectDialog.open();
			
			int returnCode = selectDialog.getReturnCode();
			// 1 is the JFace cancel code; the selection is left unchanged.
			if (1 == returnCode) //	do nothing
				return status;
			
			VeBComponent flavorCmp = getSelectedFlavorComponent(flavorComps);
			
			// copyFile and duplicateAtProjectLoc are read only after the dialog, which is given
			// this action.
			if (copyFile == true &&(!checkFileExistsInFlavorLoc(flavorCmp.getDir(), selectedFile
					.getFileName(), flavorCmp.getName())))
				return status;
			
			Vector<AddToSSRec> filesList  = new Vector<AddToSSRec>();
			AddToSSRec addToSSRec = new AddToSSRec(flavorCmp.getFileName(),
					true, flavorCmp);
			addToSSRec.setComponentRefName(flavorCmp.getRefName());
			filesList.add(addToSSRec);
			
			if (flavorCmp != null) {
				VeBFile vebFile =  null;
				
				IProject iProject = (IProject) vebProject.getEclipseProject();
				IFile file = (IFile) flavorCmp.getComponentAsResource(iProject);
				ResourceAttributes attributes = file.getResourceAttributes();
				
				if (!flavorCmp.getFiles().contains(selectedFile)) {
					
					// A result of 0 aborts and 2 means the file was checked out and must be
					// checked in after saving; any other result continues without a check-in.
					if(attributes.isReadOnly()){
						
						int iResBtn = changeRDOnlyLibFile(flavorCmp, filesList);
						if(iResBtn == 0)
							return status;	//do nothing						
						if(iResBtn == 2)
							bCheckedOut = true;	//remember to check_in the files
						
					}
					else if(false == flavorCmp.getIsPrivate()){
						
						changeWorkingPath(flavorCmp, false);
						
					}
					String dstFolder =  flavorCmp.getDir();
					String orgPath = selectedFile.getRelativePath();
					// When the selected file is itself an override copy, orgPath is taken from its
					// overridden path so it names the original location.
					if (orgPath.contains(SrcSafeUtils.getPreferenceStore().getString(
							"ToolsOptionsWorkspaceOverrideFolderLocation"))) {
						orgPath = selectedFile.getOverridenFilePath();
					}

					// projectPath is joined with no separator, so it must already end with one;
					// "C:\p\" gives "C:\p\Original\".
					String originalFolder = projectPath
							+ "Original";
					if (!originalFolder.endsWith(File.separator)) {
						originalFolder = originalFolder + File.separator;
					}
					boolean isOwnerFlavor = false;
					String srcFolder = selectedFile.getFullPath();
					String filePath = "";
					if (copyFile == true) {
						Vector<BaseVeBComponent> ownerList = selectedFile
								.getOwners();
						VeBFile vebfile = null;
						DSCProject dscProject = vebProject.getDSCProject();
						// Only the first owner that is a flavor is used. Through it, orgPath is
						// resolved from the project, from the DSC component for .inf files, or
						// from the DSC file, and the file counts as already owned by a flavor.
						for (BaseVeBComponent owner : ownerList) {
							if (!(owner.getCategory().equalsIgnoreCase(
									"Flavor") || CommonUtils
									.isFlavor(owner))) {
								continue;
							}
							String path = "";
							if(selectedFile.getOverridenFilePath() != null)
							{
								path = projectPath+selectedFile.getOverridenFilePath();
							}
							else
							{
								path = selectedFile.getFullPath();
							}
							vebfile = vebProject.findFileByPath(path);
							if (vebfile != null) {
								orgPath = vebfile.getRelativePath();
							} else if(dscProject != null) {
								DSCFile selectedDscFile = null;
								DSCComponent selectedDscComponent = null;
								if(selectedFile.getFileType().equalsIgnoreCase("inf"))
								{
									selectedDscComponent = dscProject.getComponent(path);
									if(selectedDscComponent != null && selectedDscComponent.getVeBComponent() != null)
									{
										orgPath = VeBComponent.getRelativePath(projectPath, path);
									}
								}
								else
								{
									selectedDscFile = dscProject.findFileByPath(path);
									if(selectedDscFile != null)
									orgPath = selectedDscFile.getRelativePath();
								}
							}
							isOwnerFlavor = true;
							break;
						}
						vebFile = duplicateVeBFile(selectedFile);
						// When the file is already overridden elsewhere, the copy under the
						// Original folder becomes the source, so the flavor gets the unmodified
						// file rather than another flavor's edited one.
						if (!isOwnerFlavor
								&& vebProject.checkFileInFlavor(orgPath, true, true)
								&& vebProject.getOverrides().get(orgPath) != null) {
							srcFolder = originalFolder + orgPath;
						} else if (isOwnerFlavor
								&& vebProject.checkInOtherFlavor(vebProject
										.getFlavorComponents(), ownerList,
										selectedFile) && null == selectedFile
									.getOverridenFilePath()) {
							srcFolder = originalFolder + orgPath;
						}
						// Unless the copy goes to the project location, it lands under the flavor
						// folder, then the override folder, then the directory part of orgPath;
						// "C:\p\Flv", "Ovr" and "Pkg\a.c" give "C:\p\Flv\Ovr\Pkg\".
						if (!duplicateAtProjectLoc) {
							if (!dstFolder.endsWith(File.separator)) {
								dstFolder = dstFolder + File.separator;
							}
							String relativePath = "";
							if (orgPath.contains(File.separator)) {
								relativePath = orgPath.
									substring(0, orgPath.lastIndexOf(File.separator));
							}
							dstFolder = dstFolder
									+ SrcSafeUtils
											.getPreferenceStore()
											.getString(
													"ToolsOptionsWorkspaceOverrideFolderLocation")
									+ File.separator + relativePath;
						}
						if (!dstFolder.endsWith(File.separator)) {
							dstFolder = dstFolder + File.separator;
						}
						vebFile.setFullPath(dstFolder + selectedFile.getFileName());
						vebFile.addToCompOrgPathMap(flavorCmp, orgPath);
						vebFile.setOverridenFilePath(orgPath);
						filePath = vebFile.getRelativePath();
						// The SDL view is flagged for reload because the flavor and the project
						// now hold a new file.
						VeBCorePluginActivator.getDefault().setReloadSDL(true);
						flavorCmp.addFile(vebFile);
						vebProject.addFile(vebFile);
					} else {
						flavorCmp.addFile(selectedFile);
						if (objType != 1){
							vebProject.addFile(selectedFile);
						}
					}
					if (copyFile == true) {
						/** Copy the file to the flavor location */
						if (CommonFileUtils.copyFile(srcFolder, dstFolder)) {
							ArrayList<String> path = vebProject.getOverrides().get(orgPath);
							if(path != null)
							{
								vebProject.addFileOverrides(orgPath, filePath);
							}
							else
							{
								vebProject.addFileOverrides(orgPath, filePath);
							}
							// The Original copy is made only when none exists yet; an existing one
							// is kept as it is.
							File original_file = new File(originalFolder+orgPath);
							if (!original_file.exists())
							{
								if (orgPath.contains(File.separator)) {
									// The directory of orgPath is appended so the Original tree
									// mirrors the project layout.
									originalFolder = originalFolder
									+ orgPath	.substring(0, orgPath.lastIndexOf(File.separator));
								}
								/** Copy the file to the Original location */
								if (CommonFileUtils.copyFile(srcFolder, originalFolder)) {
									vebFile.setIsReadOnly(true);
									VeBFile originalFile = CommonUtils
											.createOriginalFile(originalFolder
													+ File.separator
													+ selectedFile
															.getFileName());
									if (originalFile != null) {
										vebProject.addFileToOriginal(originalFile);
									}
								} else {
									// If the copy to Original fails, the override entry added
									// above is removed again before returning false.
									String message = "Error: Failed to copy file to Original location";
									VeBLogger.getInstance().log(message + "\n");
									vebFile.getVebProject().getOverrides().get(
											orgPath).remove(filePath);
									return false;
								}
							}
						} else {
							// error message when file copy failed
							String message = "Error: Failed to copy file to selected Flavor location";
							VeBLogger.getInstance().log(message + "\n");							
							return false;
						}
						// From here on, the flavor copy rather than the selection is what gets
						// added to source control.
						selectedFile = vebFile;
						selectedFile.load(selectedFile.getFullPath(), vebProject);
					}

					// Refresh the project
					try {
						// The workspace is refreshed so Eclipse sees the copied files; a failure
						// here is only logged.
						iProject.refreshLocal(IProject.DEPTH_INFINITE, null);
					} catch (CoreException e2) {
						VeBLogger.getInstance().log(e2.getMessage());
					}
					flavorCmp.setIsDirty(true);

					if (dscFile != null) {
						dscFile.setIsPrivate(true);
					}
			
					if (vebProject.getSsDBPath() != null
							&& vebProject.getSsDBPath().trim().length() > 0) {
						addFileToSS(vebProject, selectedFile, dscFile, objType,
								flavorCmp);
					}
					
					vebProject.save();
					
					//	check-in after save of project and job done.
					if(bCheckedOut)	{
						checkInFile(filesList, flavorCmp);
						bCheckedOut = false;
					}
					
					refreshViews();
				}
			}
		}	
		return status;
	}

	/**
	 * Show differences between Override file
	 */
	public void showOverrideDifference() {	
		SSTempFile ssTmp = new SSTempFile();
		
		ShowDifferencesDialog showDiffDialog = new ShowDifferencesDialog(window.getShell(), SSCmdTarget.window, ssTmp, null);
		
		VeBProject vebProject = CommonUtils.getActiveProject();
		if(null != vebProject) {
			VeBFile vebFile = null;
			String fullPath = "";
			String targetPath = "";
			
			Object selObj = CommonUtils.getSelectedObject(window);
			int nodeType = getNodeType(selObj);
			
			// Only these node types resolve a path. For any other type, fullPath and targetPath
			// stay empty and the dialog still opens with them.
			if(nodeType==1 || nodeType==64 || nodeType==128) {
				
				String relativePath = null;
				String overridenPath = null;

				//Get ss full path Object
				fullPath = getFullAndRelativePath(selObj, true);
				
				//Get ss relative path Object (Remove Project path to make relative path)
				relativePath = getFullAndRelativePath(selObj, false);
				
				if((null != fullPath) && (!fullPath.isEmpty())) { 
					
					// An overridden file gets its target from the project's override list, keyed
					// by relative path. Otherwise the file's own overridden path is used.
					boolean overriddenFlg = isFileOverriden(fullPath);
					if(overriddenFlg) {
					
						ArrayList<String> overrideList = null;
						
						if((null != relativePath) && (!relativePath.isEmpty())){
							overrideList = CommonUtils.getActiveProject().getOverrides().get(relativePath); //Get override list 
						}
						
						if((null != overrideList) &&(overrideList.size()>0)){
							
							Vector<VeBComponent> dupFlavorComp = new Vector<VeBComponent>();
							for(String overrideFile : overrideList) {
								
								vebFile = vebProject.findFileByPath(vebProject.getPath() + overrideFile);
								if(null != vebFile) {
									Vector<BaseVeBComponent> vebComp = vebFile.getOwners();
								
									// Only the first owner of each override file counts, and it is
									// added once, so the size of dupFlavorComp is the number of
									// distinct owning components.
									if((null != vebComp)&&(!dupFlavorComp.contains(vebComp.get(0)))) {
										dupFlavorComp.add((VeBComponent)vebComp.get(0));
									}
								}
							}
							
						
							// The user picks a component only when the override files belong to
							// more than one component.
							if(dupFlavorComp.size()>1) {
								SelectComponentsDialog dialog = new SelectComponentsDialog(window.getShell(), dupFlavorComp); 
								int selectionIndex = dialog.open();
					
								// The dialog's return value is used directly as the index into
								// dupFlavorComp.
								VeBComponent targetFlavor = dupFlavorComp.elementAt(selectionIndex);
									
								// The first file of the chosen component whose relative path is in
								// the override list becomes the target. If none matches,
								// targetPath stays empty.
								for(VeBFile vebFilesTemp : targetFlavor.getFiles()) {
									if(overrideList.contains(vebFilesTemp.getRelativePath())) {
										targetPath = vebFilesTemp.getFullPath();
										break;
									}
								}
							}else {
									
								// Get Overriden path from Override list
								overridenPath = overrideList.get(0);
				
								if((null != overridenPath) && (!overridenPath.isEmpty())){
									targetPath = vebProject.getPath()+overridenPath;
								}
							}
						}
					}else{
						if(selObj instanceof VeBFile) {
							vebFile = (VeBFile)selObj;
						
							overridenPath = vebFile.getOverridenFilePath();
						
							if((null != overridenPath) && (!overridenPath.isEmpty())){
								targetPath = vebProject.getPath()+overridenPath;
							}
						}
					}
				}
			}
			// These are set on the same SSTempFile the dialog was built with, before it opens, so
			// the dialog sees both paths.
			ssTmp.sourcePath = fullPath;
			ssTmp.targetPath = targetPath;
			showDiffDialog.open();
			
			// A return code of 0 is the dialog's OK. Any other code skips the comparison.
			if(showDiffDialog.getReturnCode() == 0) {
				
				SrcSafeUtils.compareFiles(ssTmp.targetFile, ssTmp.srcFile);
				
			}
		}
	}

	/**
	 * Check if file is overridden.
	 * @param filePath - path of file to be checked for override
	 */
	public boolean isFileOverriden(String filePath) {
		// A file counts as overridden only when checkIsOverriden returns a non-empty path that
		// differs from filePath ignoring case. A null or empty result means not overridden.
		boolean overriddnenFlag = false; //By default set as false
		
		String overFilePath = CommonUtils.checkIsOverriden(filePath);
			
		if((null != overFilePath) && !(overFilePath.isEmpty())) {
			if(!overFilePath.equalsIgnoreCase(filePath)) {
				overriddnenFlag = true;					
			}
		}
		return overriddnenFlag;			
	}
	
	/**
	 * Get file or component Full Path or relative path.
	 * @param selObject - Object of selected component or file
	 * @param fullPathFlag - flag for full path (true = full path, false = relative path)
	 */
	public String getFullAndRelativePath(Object selObject, boolean fullPathFlag) {
		
		// Any other object type yields an empty string.
		String path = "";
		
		if(selObject instanceof VeBFile) {
			if(fullPathFlag) {
				path = ((VeBFile) selObject).getFullPath();
			}else {
				path = ((VeBFile) selObject).getRelativePath();
			}
		}else if(selObject instanceof DSCComponent) {
			
			if(fullPathFlag) {
				path = ((DSCComponent) selObject).getFullPath();
			}else {
				VeBProject vebProject = CommonUtils.getActiveProject();
				if(null != vebProject) {
					// A DSCComponent's relative path is computed against the active project's
					// path. With no active project it stays empty.
					path = BaseVeBComponent.getRelativePath(vebProject.getPath(), ((DSCComponent) selObject).getFullPath());
				}
			}
		}else if(selObject instanceof DSCFile) {
			if(fullPathFlag) {
				path = ((DSCFile) selObject).getFullPath();
			}else {
				path = ((DSCFile) selObject).getRelativePath();  
			}
		}
		
		return path;
	}
	
	/**
	 * Only the file name and project are copied into the new VeBFile. A null input returns null.
	 */
	public VeBFile duplicateVeBFile(VeBFile selectedFile) {
		
		VeBFile newFile = null;
		if(selectedFile != null) {
			newFile = new VeBFile();
			newFile.setFileName(selectedFile.getFileName());
			newFile.setVebProject(selectedFile.getVebProject());
		}
		return newFile;
		
	}
	
	/**
	 * Check if file exists in Flavor location.
	 * @param flavorDir - path of Flavor 
	 * @param fileName - name of file
	 * @param compName - name of component
	 */
	
	public boolean checkFileExistsInFlavorLoc(String flavorDir, String fileName, String compName) {
		// Defaults to true, so the caller proceeds when the file is absent. When it exists, the
		// user's answer decides.
		boolean status = true;
		
		// A trailing separator is added so fileName is joined as a child of flavorDir.
		if(!flavorDir.endsWith(File.separator)) {
			flavorDir = flavorDir + File.separator;
		}
		
		String path = flavorDir + fileName;	
		if((path != null) && (path.trim().length() > 0)) {
			File file = new File(path);
			if(file != null) {
				if(file.exists()) {
					String message = "File '" + fileName + "' already exists in '" + compName + "' component directory.\n" + "Do you want to continue?";
					status = MessageDialog.openQuestion(window.getShell(), "Visual eBios", message);
				}
			}
		}
		return status;
	}
	
	
	/*
	 * Adds file to source safe for project if the project is in uder source control.
	 */
	public void addFileToSS(VeBProject vebProject, VeBFile vebFile, DSCFile dscFile, int nodeType, VeBComponent vebComponent)
	{
		SrcSafeObject ssObj = getSrcSafeObject();
		
		// Nothing is offered unless a source safe database path is configured.
		if((ssObj.getSSDbPath() != null) && (ssObj.getSSDbPath().trim().length() > 0))
		{
			
			String messages[] = { "&Yes", "&No" };
			MessageDialog mDialog = new MessageDialog(window.getShell(), "Visual eBIOS", null, "Do you want to add "+ 
					vebFile.getFileName() + " under Project source control ?", MessageDialog.NONE, messages, 0);
			mDialog.open();
			int status = mDialog.getReturnCode();
			
			// 0 is the index of "&Yes" in messages.
			if(status == 0)
			{
				 
				boolean SSopenUIflag = ssObj.openUI(false);
				if(SSopenUIflag){
					
				// The path is made relative to the source safe working directory.
				AddToSSRec addToSS = new AddToSSRec(VeBComponent.getRelativePath(ssObj.getSSWrkDir(), vebFile.getFullPath()), true, vebFile);
				Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
				filesList.add(addToSS);
				
				changePath(filesList, ssObj.getSSWrkDir());
				
				// status is always 0 here, since this branch only runs on "&Yes".
				boolean success = ssAddCommand(ssObj, vebFile, nodeType, vebComponent, status, filesList, true, null, true);

				if(success) {
					if(null != dscFile){
						dscFile.setSSStatus(addToSS.getSSStatus());
					}
					updateExplorerTabs(filesList);
				}
				
				// Runs after every opened add, whether or not it succeeded.
				ssObj.seteipNoProvided(false);
				ssObj.closeDb(true); 
			}
		}
	}
	}

	public void checkInFile(Vector<AddToSSRec> fileList, VeBComponent flavorCmp)
	{
		// This writes the component's paths into the shared instance, replacing whatever it held.
		SrcSafeObject SSObj = SrcSafeObject.getInstance();
		SSObj.setSSDbPath(flavorCmp.getSSBase());
		SSObj.setSSProjPath(flavorCmp.getSSPath());
		SSObj.setSSWrkDir(flavorCmp.getDir());
		
		boolean status = SSObj.checkInUI(fileList, false, "", flavorCmp.getRefName());
		
		if(status){
			 updateExplorerTabs(fileList);
			 refreshViews(); 
		}
	}
	
	/**
	 * this function checks for the file, if the file is read only and if user confirms 
	 * will change the file to read only false so cleaned own files show up clean.
	 * 
	 * @param vebComponent
	 * @param filesList
	 * @return 0 if nothing was changed, 1 if the files were made writable,
	 *         2 if the files also took the component's source control status
	 */
	public int changeRDOnlyLibFile(VeBComponent vebComponent,Vector<AddToSSRec> filesList)
	{
		
		int result;
		// Components whose source safe path starts with "file" go through changeFileLibComp. They
		// return 1 or 0, never 2.
		if(vebComponent.getSSFullPath() != null && vebComponent.getSSFullPath().startsWith("file"))
		{
			if(changeFileLibComp(vebComponent))
				result = 1; //Status when READWRITE
			else
				result = 0; //Status when changeFileLibrary is failed
		}else
		{
			if(doEnableFileChanges(vebComponent.getFullPath(), true))
				if(!vebComponent.getIsPrivate() || (vebComponent.getIsPrivate() && vebComponent.getVebProject().isUnderSrcControl()))
				{
					for(AddToSSRec file:filesList)
						file.setSSStatus(vebComponent.getSSStatus());
					result = 2;
				}else
					result = 1;
			else
				result = 0;
		}
		return result;
	}	
	
	public VeBComponent getSelectedFlavorComponent(Vector<VeBComponent> matchedFlavors)
	{	
		// Matches by name. Returns null when no flavor is selected or none matches.
		if(selectedFlavor != null)
		{
			for(VeBComponent flavor:matchedFlavors)
				if(flavor.getName().equals(selectedFlavor))
					return flavor;
		}
		return null;
	}
	
	/**
	 *	A Shell from the WorkBench is received. Connect to the 
	 *	SourceSafe Database and get the reports into the Shell's 
	 *  TableViewer 
	 */
	public void getFileReport(final SCFileReports fileRepWnd, VeBComponent selectedComp)
	{
		// A fresh object is used so the component's paths do not overwrite the shared instance.
		// Only the user and password are taken from the shared one.
		SrcSafeObject ssObj = new SrcSafeObject();
		ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
		ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		
		SSTempFile ssTmp = new SSTempFile();
		fileRepDialog = new FilesReportDialog(SSCmdTarget.window.getShell(), ssTmp);
		
		SSFileReportOptions fileReportRec = new SSFileReportOptions();
		Vector<SSHistory> ssHistList = new Vector<SSHistory>();
		fileRepDialog.setFileReportRec(fileReportRec);
		
		if(selectedComp != null)
		{
			final int flag = 0;
			
			// Fetches labels only, with no label or date filter, to build the label to version map
			// shown in the dialog.
			SSHistoryOptions historyOptions = new SSHistoryOptions();
			historyOptions.setIncludeLabel(true);
			historyOptions.setIncludeLabelOnly(true);
			historyOptions.setFilterByLabel(false);
			historyOptions.setFromDateSpecified(false);
			historyOptions.setToDateSpecified(false);
			
			ssObj.setSSDbPath(selectedComp.getSSBase());
			ssObj.setSSProjPath(selectedComp.getSSPath());
			ssObj.setSSWrkDir(selectedComp.getDir());
					
			boolean SSopenUIflag = ssObj.openUI(false);
			if(SSopenUIflag){
				
				Vector<SSHistory> labelList = ssObj.getHistory(selectedComp.getFileName(), historyOptions, flag);
				HashMap<String,Long> labelMap = new HashMap<String,Long>();
				
				if(labelList != null)
				{
					for(SSHistory label:labelList)
						labelMap.put(label.getLabel(),new Long(label.getVersion()));
				}
				fileRepDialog.setLabelMap(labelMap);
			}else{
				// When the database cannot be opened, the active editor is closed and no report
				// runs.
				IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
				return;
			}
		}
		
		// syncExec runs on the display thread and blocks until the dialog closes, so the return
		// code read below is final.
		fileRepWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
		{
			public void run()
			{
				fileRepDialog.open();
			}
		});	
		
		// 1 -> Cancel
		if(fileRepDialog.getReturnCode() == 1)
		{
			IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			SCFileReports scFileReport =  (SCFileReports) wbWindow.getActivePage().getActiveEditor();
			// Cancelling on the first page closes the whole editor. On any other page only that
			// page is removed.
			int currentPage = scFileReport.getActivePage();
			if(currentPage == 0)
				wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
			else
				scFileReport.removePage(currentPage);
			return;
		}
		
		// A null mask means no filter. Otherwise the mask is split on commas, and entries are not
		// trimmed.
		String[] mask = null;
		
		if((ssTmp.fileMask != null) && (ssTmp.fileMask.trim().length() > 0))
			mask = ssTmp.fileMask.split(",");
		
		//creating a object of the run operation
		CollectForComponentReports cfc = new CollectForComponentReports(fileReportRec, ssTmp.currLabel, fileRepWnd, ssHistList,mask, ssObj);
		SSThreadData threadData = new SSThreadData(cfc, SSConstants.ID_FILES_REPORT, selectedComp);
		
		startProcess(threadData, false, null, null);
	}
	
	public VeBProject getProjectReport(final SCFileReports fileRepWnd, VeBProject selectedProj)
	{
		SrcSafeObject ssObj = new SrcSafeObject();
		ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
		ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
		
		SSTempFile ssTmp = SSTempFile.getInstance();
		fileRepDialog = new FilesReportDialog(SSCmdTarget.window.getShell(), ssTmp);
		
		SSFileReportOptions fileReportRec = new SSFileReportOptions();
		fileRepDialog.setFileReportRec(fileReportRec);
		final int flag = 0;
		
		SSHistoryOptions historyOptions = new SSHistoryOptions();
		historyOptions.setIncludeLabel(true);
		historyOptions.setIncludeLabelOnly(true);
		historyOptions.setFilterByLabel(false);
		historyOptions.setFromDateSpecified(false);
		historyOptions.setToDateSpecified(false);
		
		ssObj.setSSDbPath(selectedProj.getSsDBPath());
		ssObj.setSSProjPath(selectedProj.getSsProjPath());
		
		boolean SSopenUIflag = ssObj.openUI(false);
		if(SSopenUIflag){
				
			Vector<SSHistory> labelList = ssObj.getHistory(selectedProj.getFileName(), historyOptions, flag);
			HashMap<String,Long> labelMap = new HashMap<String,Long>();
			
			if(labelList != null)
			{
				for(SSHistory label:labelList)
					labelMap.put(label.getLabel(),new Long(label.getVersion()));
			}
			fileRepDialog.setLabelMap(labelMap);
		}else{
			IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
			return null;
		}
		
		fileRepWnd.getWindow().getShell().getDisplay().syncExec(new Runnable()
		{
			public void run()
			{
				fileRepDialog.open();
			}
		});	
		
		// 1 -> Cancel
		if(fileRepDialog.getReturnCode() == 1)
		{
			IWorkbenchWindow wbWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			SCFileReports scFileReport =  (SCFileReports) wbWindow.getActivePage().getActiveEditor();
			int currentPage = scFileReport.getActivePage();
			if(currentPage == 0)
				wbWindow.getActivePage().closeEditor(wbWindow.getActivePage().getActiveEditor(), false);
			else
				scFileReport.removePage(currentPage);			
			return null;
		}
		return projectReport(selectedProj);
	}
	
	public SSFileReportOptions getFileRepOptsForReport() {
		return fileRepOptsForReport;
	}

	public void setFileRepOptsForReport(SSFileReportOptions fileRepOptsForReport) {
		this.fileRepOptsForReport = fileRepOptsForReport;
	}

	public VeBProject projectReport(VeBProject selectedProj)
	{
		VeBProject proj1=new VeBProject();
		VeBProject proj2=new VeBProject();
		String projSSPath=selectedProj.getSsProjPath() + "/";
		SSHistoryOptions histOptions=fileRepDialog.getFileReportRec().getHistoryOptionsRecord();
		setFileRepOptsForReport(fileRepDialog.getFileReportRec());
		String username=histOptions.getUserName();
		// The user name is cleared for the history queries below and put back before returning.
		histOptions.setUserName(null);
		String label1 = null;
		String label2 = null;
		PatchManager patchManager=new PatchManager();
		SrcSafeObject srcObj = SrcSafeObject.getInstance();
		srcObj.setSSDbPath(selectedProj.getSsDBPath());
		srcObj.setSSProjPath(selectedProj.getSsProjPath());
		srcObj.setCommander(srcObj.getCommander());
		// The report may be the first use of the database in this session
		if(srcObj.getCommander() == null)
			srcObj.openDB(false, "");
		if(histOptions.isFilterByLabel())
		{
			// With a label filter, the project at the start label is compared with the project at
			// the end label.
			label1 = histOptions.getStartLabel().toString();
			label2 = histOptions.getEndLabel().toString();
			setToLabel(histOptions.getEndLabel());
			proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
			proj1=addComponentsToProject(proj1);
			proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
			proj2=addComponentsToProject(proj2);
			proj1.compare(proj2, label2);
		}else
		{
			Vector<SSHistory> histList=srcObj.getHistory(selectedProj.getFileName(),histOptions,0);
			if(histOptions.isFromDateSpecified())
			{
				// The last history entry is taken as the start version and the first as the end.
				// An empty history list throws IndexOutOfBoundsException here.
				label1 = String.valueOf(histList.get(histList.size()-1).getVersion());
				proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
				proj1=addComponentsToProject(proj1);
				if(histOptions.isToDateSpecified())
				{
					label2 = String.valueOf(histList.get(0).getVersion());
					setToLabel(histList.get(0).getVersion());
					proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
					proj2=addComponentsToProject(proj2);
				}else
				{
					// With no end date, the start version is compared with the selected project's
					// current version.
					label2 = String.valueOf(selectedProj.getVersion());
					proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
					proj2=addComponentsToProject(proj2);
				}
			}else if(histOptions.isToDateSpecified())
			{
				label2 = String.valueOf(histList.get(0).getVersion());
				proj2=patchManager.getProjectInstance(label2, projSSPath+selectedProj.getFileName(), false);
				proj2=addComponentsToProject(proj2);
				label1 = String.valueOf(selectedProj.getVersion());
				proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
				proj1=addComponentsToProject(proj1);
			}else
			{
				proj2=patchManager.getProjectInstance("", projSSPath+selectedProj.getFileName(), false);
				proj2=addComponentsToProject(proj2);
				label1 = String.valueOf(histList.get(histList.size()-1).getVersion());
				proj1=patchManager.getProjectInstance(label1, projSSPath+selectedProj.getFileName(), false);
				proj1=addComponentsToProject(proj1);
			}
			
			// label2 is still null when neither date was given.
			proj1.compare(proj2, label2);
		}
		histOptions.setUserName(username);
		return proj1;
	}
	/**
	 *  Add the project and component to vebProject
	 * @param proj
	 * @return
	 */
	private VeBProject addComponentsToProject( VeBProject proj) {		
		// Any exception is printed, and the project is returned with whatever components were set.
		try{			  
				for ( VeBComponent vebcomp : proj.getComponents() ) {
					vebcomp.setVebProject(proj);
					proj.addComponent(vebcomp);
				}
			}
		catch(Exception e){e.printStackTrace();  }
		return proj;
	}

	public long getToLabel() {
		return toLabel;
	}

	public void setToLabel(long toLabel) {
		this.toLabel = toLabel;
	}
	

	public void ssFileReport() {
		SCFileReports scFileReports = new SCFileReports();
		// Only a component selection is passed to the report. Any other selection clears it to
		// null.
		if(CommonUtils.getSelectedObject(window) instanceof VeBComponent) {
			SCFileReports.setSelectedComp((VeBComponent)CommonUtils.getSelectedObject(window));
		} else {
			SCFileReports.setSelectedComp(null);
		}
		SCFileReports.setCmdTarget(this);
		scFileReports.getInstance().checkAndAddPage();
	}

    public void getPatchReport(final PatchReports patchRepWnd,
        VeBComponent component) {
        // This local object shadows the field. It copies only user and password from the shared
        // instance, so the paths set below never change the shared object.
        SrcSafeObject ssObj = new SrcSafeObject();
        ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
        ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());
        Object selectedObject = CommonUtils.getSelectedObject();
        // A selected project gets the push-file based report inside a progress dialog, and the
        // method returns. The label dialog and the component collection below run only when no
        // project is selected.
        if (selectedObject instanceof VeBProject) {
            IRunnableWithProgress op = new IRunnableWithProgress() {
                @Override
                public void run(IProgressMonitor monitor) {
                    try {
                        monitor.beginTask(
                            "Getting patch report is in progress", -1);
                        // The runnable is forked (run(true, ...)), so the report must run on the
                        // display thread. syncExec blocks until it is done, so a cancel seen
                        // afterwards is only logged.
                        patchRepWnd.getWindow().getShell().getDisplay()
                            .syncExec(new Runnable() {
                                @Override
                                public void run() {
                                    patchRepWnd.getPatchReportBasedOnPushFile();
                                }
                            });
                        if (monitor != null && monitor.isCanceled()) {
                            VeBLogger.getInstance().log(
                                "\n----- User Cancelled the Operation ----- ");
                        }
                    }
                    catch (Exception e) {
                        VeBLogger.getInstance().log(e.getMessage());
                    }
                    finally {
                        // Runs on success and on a logged exception alike.
                        monitor.done();
                    }
                }
            };
            try {
                // Forked and cancelable, with no parent shell.
                new ProgressMonitorDialog(null).run(true, true, op);
            }
            catch (Exception e) {
                VeBLogger.getInstance().log(e.getMessage());
            }
            return;
        }
        SSTempFile ssTmp = new SSTempFile();
        fileRepDialog = new FilesReportDialog(window.getShell(), ssTmp);
        fileRepDialog.setPatchReport(true);
        SSFileReportOptions fileReportRec = new SSFileReportOptions();
        Vector<SSHistory> ssHistList = new Vector<SSHistory>();
        fileRepDialog.setFileReportRec(fileReportRec);

        // With a null component no label map is set, and the dialog opens without one.
        if (component != null) {
            int flag = 0;
            SSHistoryOptions historyOptions = new SSHistoryOptions();
            historyOptions.setIncludeLabel(true);
            historyOptions.setIncludeLabelOnly(true);
            historyOptions.setFilterByLabel(false);
            historyOptions.setFromDateSpecified(false);
            historyOptions.setToDateSpecified(false);
            ssObj.setSSDbPath(component.getSSBase());
            ssObj.setSSProjPath(component.getSSPath());
            ssObj.setSSWrkDir(component.getDir());
            // If the database cannot be opened, the active editor (the report) is closed without
            // saving and nothing is collected.
            if (!ssObj.openUI(false)) {
                IWorkbenchWindow window =
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                window.getActivePage().closeEditor(
                    window.getActivePage().getActiveEditor(), false);
                return;
            }

            Vector<SSHistory> labelList =
                ssObj.getHistory(component.getFileName(), historyOptions, flag);
            // Maps each label to its version. If a label appears twice, the later entry wins.
            HashMap<String, Long> labelMap = new HashMap<String, Long>();
            if (labelList != null) {
                for (SSHistory label : labelList) {
                    labelMap.put(label.getLabel(), new Long(label.getVersion()));
                }
            }
            fileRepDialog.setLabelMap(labelMap);
        }
        // Opened synchronously, so the return code below is already final when it is read.
        patchRepWnd.getWindow().getShell().getDisplay()
            .syncExec(new Runnable() {
                public void run() {
                    fileRepDialog.open();
                }
            });
        // On cancel, page 0 means the report has no earlier page, so the whole editor closes.
        // Otherwise only the page just added is removed.
        if (fileRepDialog.getReturnCode() == Window.CANCEL) {
            IWorkbenchWindow window =
                PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            PatchReports patchReport =
                (PatchReports)window.getActivePage().getActiveEditor();
            int index = patchReport.getActivePage();
            if (index == 0)
                window.getActivePage().closeEditor(
                    window.getActivePage().getActiveEditor(), false);
            else
                patchReport.removePage(index);
            return;
        }
        // A blank or whitespace-only mask stays null. "*.c,*.h" gives {"*.c", "*.h"}. Items are
        // not trimmed, so "*.c, *.h" keeps the leading space on the second one.
        String[] mask = null;
        if (ssTmp.fileMask != null && ssTmp.fileMask.trim().length() > 0)
            mask = ssTmp.fileMask.split(new String(","));
        CollectForComponentReports collectForComponentReports =
            new CollectForComponentReports(fileReportRec, ssTmp.currLabel,
                patchRepWnd, ssHistList, mask, ssObj);
        SSThreadData threadData =
            new SSThreadData(collectForComponentReports, SSConstants.ID_SS_PATCH_REPORT, component);
        startProcess(threadData, false, null, null);
    }

    public void getLocalPatchReport(final PatchReports patchReport) {
        final VeBProject vebProject = CommonUtils.getActiveProject();
        final PatchManager patchManager = new PatchManager();
        // asyncExec returns at once. Collection and the applied-patch lookup run later on the
        // display thread, for the project that was active when this was called.
        patchReport.getWindow().getShell().getDisplay()
            .asyncExec(new Runnable() {
                @Override
                public void run() {
                    CollectForComponentReports cfc =
                        new CollectForComponentReports(null, true, patchReport,
                            null, null, null);
                    SSThreadData threadData = new SSThreadData(cfc, SSConstants.ID_LOCAL_PATCH_REPORT, null);
                    HashMap<PatchIterator, List<String>> appliedPatchList =
                        patchManager.getAppliedPatchesInProject(vebProject);
                    // Only a null result is logged and skipped. An empty map still starts the
                    // process.
                    if (appliedPatchList != null) {
                        SSCmdTarget.startProcess(threadData, false,
                            appliedPatchList, patchReport);
                    }
                    else {
                        VeBLogger.getInstance().log(
                            "No Patches Applied to this project");
                    }
                }
            });
    }

    public void ssPatchReport(boolean isReportLocal) {
        // The selection and this target are stored statically before the page is added, so the new
        // report page can read them.
        if (checkPatchSupport(true)) {
            if (CommonUtils.getSelectedObject(window) instanceof VeBComponent)
                PatchReports.setSelectedComp((VeBComponent)CommonUtils.getSelectedObject(window));
            else
                PatchReports.setSelectedComp(null);
            PatchReports.setCmdTarget(this);
            PatchReports.setReportLocal(isReportLocal);
            PatchReports.checkAndAddPage();
        }
    }

    public void fillGetHistoryComponents(VeBComponent vebComponent,
        Vector<AddToSSRec> fileList, SrcSafeObject ssObj, String label,
        boolean labelAvailable, String projectPath)
        throws InterruptedException {
        // A null component does nothing.
        if (vebComponent != null)
            updateNameList(
                ssObj,
                32,
                vebComponent,
                fileList,
                label,
                labelAvailable,
                false,
                projectPath);
    }

    public IWorkbenchWindow getWindow() {
        return window;
    }

    public void setWindow(IWorkbenchWindow window) {
        SSCmdTarget.window = window;
    }
    
    /**
     * Order matters here. Old SDL objects are captured before any component is updated, so they
     * can be compared after the SDL reload at the end.
     */
    public void updateAllComponents(Table table) throws Exception {
        String sPath = null, sLocal = null;

        differFileList = new HashMap<String, String>();
        boolean bRes = false;
        deleteComponent = new Vector<VeBComponent>();
        Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();
        Vector<SDLModel> sdlModelList = new Vector<SDLModel>();

        // get vebproject and synchronize the connected SS project configuration
        VeBProject vebproject = CommonUtils.getActiveProject();
        ssObj.setSSProjPath(vebproject.getSsProjPath());
        PatchManager patchManager = new PatchManager();
        // Returns before anything is read or changed when the project may not be modified.
        if (!checkCanModify(vebproject, 3))
            return;
        for (TableItem tableItem : table.getItems()) {
            if (tableItem.getChecked()) {
                Object obj = tableItem.getData();
                if (obj instanceof VeBComponent) {
                    VeBComponent vebComponent = (VeBComponent)obj;
                    vebproject.getSDLFiles(vebComponent, sdlModelList, true);
                }
            }
        }
        // get all the old sdl objects before refresh sdl.
        if (sdlModelList.size() > 0) {
            sdlComparator = SDLComparator.getInstance(vebproject.getPath());
            SDLComparator.destroyResource();
            for (SDLModel sdlModel : sdlModelList) {
                sdlComparator.getSDLObjects(sdlModel, SDLComparator.getOldSdlList());
            }
        }
        // If this returns false, no checked component is updated, because of the condition below.
        boolean removedPatches =
            patchManager.checkForPatchReferences(table, window.getShell());
        for (TableItem tableItem : table.getItems()) {
            if (tableItem.getChecked()) {
                Object obj = tableItem.getData();
                if (obj instanceof VeBComponent) {
                    VeBComponent vebComponent = (VeBComponent)obj;
                    if (vebComponent != null && removedPatches) {
                        // Skips components already deleted in this run as sub-components of an
                        // earlier updated component.
                        if (deleteComponent.contains(vebComponent))
                            continue;
                        // Column 1 holds the current label and column 2 the target label. This
                        // local hides the newLabel field.
                        String curLabel = tableItem.getText(1);
                        String newLabel = tableItem.getText(2);
                        ssObj.setSSDbPath(vebComponent.getSSBase());
                        ssObj.setSSProjPath(vebComponent.getSSPath());
                        ssObj.setSSWrkDir(vebComponent.getDir());
                        if (ssObj.openUI(false)) {

                            VeBComponent tempComp = null;
                            sPath = ssObj.getSSProjPath();
                            sPath +=
                                sPath.endsWith(File.separator) ? vebComponent
                                    .getFileName() : File.separator
                                    + vebComponent.getFileName();
                            sLocal = ssObj.getSSWrkDir();
                            sLocal +=
                                sLocal.endsWith(File.separator) ? vebComponent
                                    .getFileName() : File.separator
                                    + vebComponent.getFileName();
                            try {
                                tempComp =
                                    updateComponent(vebComponent, newLabel,
                                        filesList, ssObj, false, true);
                            }
                            catch (Exception e) {
                                VeBLogger.getInstance().log(
                                    "Error: " + e.getMessage());
                                // Stops the whole loop, so later checked rows are not processed
                                // and closeDb below is not reached for this one.
                                break;
                            }
                            int flags = 65604;
                            // An empty file list counts as success, so the component is still
                            // reloaded.
                            if (filesList.size() > 0) {
                                bRes =
                                    ssObj.getFileNoUI(filesList, newLabel,
                                        curLabel, flags, null);
                            }
                            else {
                                bRes = true;
                            }
                            if (bRes) {
                                loadComponent(
                                    vebComponent,
                                    tempComp,
                                    filesList,
                                    newLabel, ssObj, true, true);
                            }
                            // After loading, each DSC component is listed with its status so
                            // getOriginalFileFromSS sees it. An equal record already in the list
                            // is not added again.
                            vebComponent.setIsPrivate(false);
                            for (DSCComponent dscComponent : vebComponent
                                .getDSCComponents()) {
                                // The path is made relative by removing the component directory.
                                // For example "C:\w\Comp\a.dsc" with dir "C:\w\Comp" gives
                                // "\a.dsc". replace removes every occurrence, not just the leading
                                // one.
                                AddToSSRec addToSS =
                                    new AddToSSRec(dscComponent
                                        .getFullPath()
                                        .replace(
                                            dscComponent.getVeBComponent()
                                                .getDir(),
                                            ""),
                                        true, dscComponent);
                                addToSS.setSSStatus(dscComponent.getSSStatus());
                                if (!filesList.contains(addToSS))
                                    filesList.add(addToSS);
                            }
                            getOriginalFileFromSS(vebComponent, vebproject,
                                filesList, ssObj, null, curLabel);
                            // The list is reused for the next checked row, so it is emptied here.
                            filesList.removeAllElements();
                        }
                        // Closed for every row that got this far, even when openUI failed.
                        ssObj.closeDb(true);
                        // bRes keeps its value across rows. Patches are removed only when this
                        // row's fetch succeeded.
                        if (bRes)
                            patchManager.removeAppliedPatches(vebComponent
                                .getRefName());
                    }
                }
            }
        }
        // Cleared so the next run does not skip components deleted in this one.
        deleteComponent.clear();
        if (differFileList != null && !differFileList.isEmpty()) {
        	SrcSafeUtils.syncOverrideFilesWithOrignal(differFileList);
        }
        // Need to check the sdl status and reload sdl if needed
        if (sdlModelList.size() > 0) {
            reloadSDLAndCheckStatusForComps(sdlModelList, vebproject);
        }
        // bRes holds the result of the last row processed.
        if (bRes) {
            final VeBProject vebProject = CommonUtils.getActiveProject();
            // The loop left the last component's paths on ssObj. They are reset to the working
            // component, or to the project when there is none.
            if (vebProject.getWorkingComponent() == null) {
                ssObj.setSSProjPath(vebProject.getSsProjPath());
                ssObj.setSSWrkDir(vebProject.getPath());
            }
            else {
                ssObj.setSSProjPath(vebProject.getWorkingComponent()
                    .getSSPath());
                ssObj.setSSWrkDir(vebProject.getWorkingComponent().getDir());
            }

            updateExplorerTabs(null);
            vebProject.save();
            refreshViews();
            RetargetAction revertAction =
                new RetargetAction("revert", WorkbenchMessages.Workbench_revert);
            revertAction.run();
            updateComponentDependency();
        }
    }

    
    /**
     * Outside the wizard, the labelled version is loaded into a fresh temporary project, and that
     * copy is returned. In the wizard, the given component is already the new version, and the
     * local one is looked up by ref name. Nothing is deleted here unless isSourceControl is set.
     */
    public VeBComponent updateComponentWithoutDeleteComponentOrFile(
        VeBComponent vebComponent, String newLabel,
        Vector<AddToSSRec> filesList, SrcSafeObject ssGetobj,
        boolean isUpdateWizard, boolean isSourceControl) throws Exception {

        VeBProject vebProject = CommonUtils.getActiveProject();
        tempVeBProject = new VeBProject();
        VeBComponent tempVeBComponent = null;
        String tempDir = "";
        String ssPath = "";
        LoadLibrary lib = null;
        VeBLogger.getInstance().log(
            "\nUpdating component " + vebComponent.getName());
        if (!isUpdateWizard) {
            // A private component has no path of its own: it lies under the project's path, which
            // the caller set on ssGetobj, at its local root.
            ssPath =
                ssGetobj.createSSAccParams(ssGetobj.getSSDbPath(),
                    CommonUtils.validPath(vebComponent.getIsPrivate() ? SrcSafeObject.mergePaths(
                        ssGetobj.getSSProjPath(), vebComponent.getLocalRoot()) : vebComponent.getSSPath())
                        + vebComponent.getFileName(), newLabel);
            if (tempDir == null || tempDir.isEmpty())
                tempDir = SrcSafeUtils.createTempDir();
            tempVeBProject.setProjectFileLocation(vebProject
                .getProjectFileLocation());
            lib = new LoadLibrary();
            lib.setVebProject(tempVeBProject);
            DwndProject.getInstance()._uI_LoadLibrary(lib, ssPath, true);
            // Throws if the load produced no component.
            tempVeBComponent =
                tempVeBProject.getComponents().get(0);
        }
        else {
            tempVeBComponent = vebComponent;
            vebComponent = vebProject.findComponent(tempVeBComponent.getRefName());
        }
        Vector<String> newRefNameList =
            tempVeBComponent.getSubComponentNames();
        newNameList = new Vector<String>();
        // Collects sub-components of the new version that the project does not have yet.
        for (String newRefName : newRefNameList) {
            if (vebProject.findComponent(newRefName) == null) {
                newNameList.add(newRefName);
            }
        }
        // When new sub-components exist, the parent path is reloaded so they are loaded too. A
        // trailing separator is dropped first: "$/A/B/" becomes "$/A/B".
        if (newNameList.size() > 0) {
            // Remove all components from the temporary project
            String tempSSPath = vebComponent.getSSPath();
            if(tempSSPath!=null && tempSSPath.endsWith(File.separator))
            tempSSPath = tempSSPath.substring(0, tempSSPath.length()-1);
            tempVeBProject.getComponents().removeAllElements();
            if (!isUpdateWizard) {
                ssPath =
                    ssGetobj.createSSAccParams(ssGetobj.getSSDbPath(),
                        tempSSPath, newLabel);
                DwndProject.getInstance()._uI_LoadLibrary(lib, ssPath, true);

            }
            else {
                tempVeBProject = tempVeBComponent.getVebProject();
            }

        }
        boolean includePrivateFiles = false;
        // Board flavors also carry their private files.
        if (vebComponent.isBoardFlavor()) {
            includePrivateFiles = true;
        }
        fillFiles(tempVeBComponent, filesList, includePrivateFiles);
        loadDSCComponent(tempVeBComponent, filesList,
            includePrivateFiles, true);
        if (isSourceControl) {
            removeNonExistComponetAndFile(vebComponent, tempVeBComponent);
        }

        if (isSourceControl) {
            // An empty base keeps the database path already set.
            if (!tempVeBComponent.getSSBase().isEmpty()) {
                ssGetobj.setSSDbPath(tempVeBComponent.getSSBase());
            }
            String temp = tempVeBComponent.getSSPath();
            // For a .cif path the folder is kept, cutting at the last "/": "$/A/B/X.cif" becomes
            // "$/A/B".
            if (temp.contains(".cif"))
                temp =
                    tempVeBComponent.getSSPath().substring(
                        0,
                        tempVeBComponent.getSSPath().lastIndexOf("/"));
            ssGetobj.setSSProjPath(temp);
            ssGetobj.setSSWrkDir(vebComponent.getDir());
        }
        changePath(filesList, tempVeBComponent.getDir());
        // Must run before setModuleParent below, because it is handed the old parent, which is
        // overwritten next.
        vebProject.updateModuleParent(vebComponent.getModuleParent(),
            tempVeBComponent.getModuleParent(), vebComponent);
        vebComponent.setIsOrphan(tempVeBComponent.getIsOrphan());
        vebComponent.setModuleParent(tempVeBComponent.getModuleParent());

        return tempVeBComponent;

    }
    
    public VeBComponent updateComponent(VeBComponent vebComponent,
        String newLabel, Vector<AddToSSRec> filesList, SrcSafeObject ssGetobj,  boolean isUpdateWizard,
        boolean isSourceControl) throws Exception {
        VeBComponent tempVeBComponent =
            updateComponentWithoutDeleteComponentOrFile(vebComponent, newLabel,
                filesList, ssGetobj, isUpdateWizard, isSourceControl);
        // Runs unconditionally, so with isSourceControl set the removal happens twice.
        removeNonExistComponetAndFile(vebComponent, tempVeBComponent);
        return tempVeBComponent;
    }
    
    /**
     * Sub-components of the old version missing from the new one are deleted with their whole
     * subtree. Then the old files are matched against the new component.
     */
    public void removeNonExistComponetAndFile(
        VeBComponent oldVebComponent, VeBComponent newVeBComponent) {
        VeBProject vebProject = CommonUtils.getActiveProject();
        Vector<String> newRefNameList = newVeBComponent.getSubComponentNames();
        Vector<String> removeComponent = new Vector<String>();
        // Created lazily, because this can be called outside updateAllComponents.
        if (deleteComponent == null) {
            deleteComponent = new Vector<VeBComponent>();
        }
        // Remove sub-components from local
        for (VeBComponent comp : oldVebComponent.getSubComponents()) {
            if (!newRefNameList.contains(comp.getRefName()))
                removeComponent.add(comp.getRefName());
        }
        if (removeComponent.size() > 0) {
            Vector<VeBComponent> delComplistFrmProj =
                new Vector<VeBComponent>();
            for (String refName : removeComponent) {
                VeBComponent componentToDel =
                    vebProject.findComponent(refName);
                deleteComponentFromLocal(componentToDel,
                    delComplistFrmProj);
            }
            // Removed from the project only after all file deletion, so the recursion above walks
            // an intact tree.
            for (VeBComponent comp : delComplistFrmProj) {
                comp.removeComponent();
            }
        }
        deleteFilesFromLocal(oldVebComponent, newVeBComponent, false);
    }

    /**
     * Depth-first. The files go first, then the component file, then the sub-components. Every
     * visited component lands in both lists.
     */
    private void deleteComponentFromLocal(
        VeBComponent component, Vector<VeBComponent> delComplistFrmProj) {
        deleteFilesFromLocal(component, null, true);
        deleteFile(component.getFullPath());
        delComplistFrmProj.add(component);
        deleteComponent.add(component);
        for (VeBComponent subComp : component.getSubComponents())
            deleteComponentFromLocal(subComp, delComplistFrmProj);
    }

    /**
     * With confirmDelete, every file is deleted outright. Without it, tempVeBComponent must be
     * non-null, and each file is passed along with its counterpart path under the temp component's
     * directory.
     */
    void deleteFilesFromLocal(VeBComponent vebComponent,
        VeBComponent tempVeBComponent, boolean confirmDelete) {
        for (VeBFile vebFile : vebComponent.getFiles()) {
            if(!confirmDelete)
            deleteVeBFile(
                vebFile.getFullPath(),
                tempVeBComponent.getDir()
                    + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                    vebFile.getFullPath()));
            else
                deleteFile(vebFile.getFullPath());
        }

        for (DSCComponent dscComp : vebComponent.getDSCComponents()) {
            if(!confirmDelete)
            {
                DSCComponent tempDSCComponent = tempVeBComponent
                        .getDSCComponent(tempVeBComponent.getDir()
                                + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                                dscComp.getFullPath()));
                // A DSC file is deleted only when the new version has no counterpart and the file
                // is not shared.
                if(tempDSCComponent == null && !CommonFileUtils.isFileShared(dscComp.getFullPath()))
                    deleteFile(dscComp.getFullPath());
                }
            else
                deleteFile(dscComp.getFullPath());
            // Iterates a copy, so the loop is unaffected if the source-file list changes while
            // files are deleted.
            for (DSCFile dscFile : (Vector<DSCFile>)dscComp.getSourceFiles()
                .clone()) {
                if(!confirmDelete)
                    deleteDSCFile(
                        dscFile.getFullPath(),
                        tempVeBComponent.getDir()
                            + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                            dscFile.getFullPath()));
                else
                    deleteFile(dscFile.getFullPath());
            }
            for (DSCFile dscFile : dscComp.getBinaryFiles()) {
                if(!confirmDelete)
                    deleteDSCFile(
                        dscFile.getFullPath(),
                        tempVeBComponent.getDir()
                            + BaseVeBComponent.getRelativePath(vebComponent.getDir(),
                            dscFile.getFullPath()));
                else
                    deleteFile(dscFile.getFullPath());
            }
            for (FileGroup fileGroup : dscComp.getFileGroups()) {

                // Only file groups of type 3 or 4 are handled, and their objects are treated as
                // DSCFile.
                if (fileGroup.getType() == 3
                    || fileGroup.getType() == 4) {
                    for (Object object : fileGroup.getObjects()) {
                        DSCFile dscFile = (DSCFile)object;
                        if(!confirmDelete)
                            deleteDSCFile(
                                dscFile.getFullPath(),
                                tempVeBComponent.getDir()
                                    + BaseVeBComponent.getRelativePath(
                                    vebComponent.getDir(),
                                    dscFile.getFullPath()));
                            else
                                deleteFile(dscFile.getFullPath());

                    }
                }
            }
        }
    }

   /**
    * Deletes the file only when the temporary project has no file at tempPath and no other
    * component shares the file.
    */
   public void deleteVeBFile(final String fullPath, String tempPath) {
      VeBFile tempVebfile = this.tempVeBProject.findFileByPath(tempPath);
      if ((tempVebfile == null) && !CommonFileUtils.isFileShared(fullPath))
      {
         deleteFile(fullPath);
      }
   }

   /**
    * Same rule as deleteVeBFile, but looked up in the temporary project's DSC project. With no DSC
    * project, the lookup counts as not found.
    */
   public void deleteDSCFile(final String fullPath, String tempPath) {
      DSCFile tempDSCFile = null;
      if (this.tempVeBProject.getDSCProject() != null) {
         tempDSCFile = this.tempVeBProject.getDSCProject().findFileByPath(tempPath);
      }
      if ((tempDSCFile == null) && !CommonFileUtils.isFileShared(fullPath))
      {
         deleteFile(fullPath);
      }
   }

   /**
    * Loads every DSC component of the component that has a non-blank path and marks it dirty.
    * Source files are added to filesList only when isFillFiles is set.
    */
   private void loadDSCComponent(final VeBComponent vebComponent, final Vector<AddToSSRec> filesList,
         final boolean allFiles, boolean isFillFiles) {
      VeBProject vebProject = CommonUtils.getActiveProject();

      // The DSC components are loaded into this DSC project, so it must exist first.
      if (vebProject.getDSCProject() == null) {
         vebProject.createDSCProject();
      }

      for (DSCComponent updatedDSCComp : vebComponent.getDSCComponents()) {

         String infFileName = updatedDSCComp.getFullPath();
         if ((infFileName != null) && !infFileName.trim().isEmpty()) {
            updatedDSCComp.load(vebProject.getDSCProject(), infFileName);
            updatedDSCComp.setIsDirty(true);
            if (isFillFiles) {
               fillSrcFiles(updatedDSCComp, filesList, allFiles);
            }
         }
      }
   }

   private void copyDSCComponent(VeBComponent vebComponent, VeBComponent tempVeBComponent) {

      // Copies each DSC component file from the temporary component into the same relative folder
      // under vebComponent.
      for (DSCComponent updatedDSCComp : tempVeBComponent.getDSCComponents()) {
         String relPath =
               VeBComponent.getRelativePath(tempVeBComponent.getDir(), updatedDSCComp.getFullPath());

         // Cuts the file name off the relative path. For example, "inc\x.inf" becomes "inc" and a
         // bare "x.inf" becomes "".
         if (relPath.endsWith(updatedDSCComp.getFileName())) {
            if (relPath.contains(File.separator)) {
               relPath = relPath.substring(0, relPath.lastIndexOf(File.separator));
            } else {
               relPath = "";
            }
         }
         CommonFileUtils.copyFile(updatedDSCComp.getFullPath(), vebComponent.getDir() + relPath);
      }
   }

   /**
    * Recursively copies or fetches every sub-component named in refNameList into the active
    * project and attaches it to vebComponent. Unresolved names are logged and skipped.
    */
   public void addSubComponent(VeBProject tempProject, VeBComponent vebComponent,
         Vector<String> refNameList,
         String newLabel, SrcSafeObject ssGetobj, boolean isSrcControl) throws Exception {

      VeBProject vebProject = CommonUtils.getActiveProject();
      VeBComponent newComp = null;

      Vector<AddToSSRec> filesList = new Vector<AddToSSRec>();

      String localPath = "";
      int flags = 65604;

      VeBComponent tempVeBComponent = tempProject.findComponent(vebComponent.getRefName());

      // Loops over a copy of the name list.
      Vector<String> subComponents = (Vector<String>) refNameList.clone();
      for (String newRefName : subComponents) {
         VeBComponent tempSubComponent = tempProject.findComponent(newRefName);

         if (tempSubComponent != null) {
            newComp = new VeBComponent();
            // Uses the sub-component's local root if it has one. Otherwise it uses its path
            // relative to the parent component in the temporary project.
            localPath = tempSubComponent.getLocalRoot();
            if ((localPath == null) || localPath.isEmpty()) {
               localPath = VeBComponent.getRelativePath(tempVeBComponent.getDir(),
                     tempSubComponent.getFullPath());
            }

            // The match ignores case. It keeps only the folder part, e.g. "sub\a.cif" becomes
            // "sub".
            if (localPath.toLowerCase().endsWith(tempSubComponent.getFileName().toLowerCase())) {
               if (localPath.contains(File.separator)) {
                  localPath = localPath.substring(0, localPath.lastIndexOf(File.separator));
               } else {
                  localPath = "";
               }
            }

            newComp.setDir(vebProject.getPath() + localPath);

            if (!CommonFileUtils.copyFile(tempSubComponent.getFullPath(), newComp.getDir()))//Copy the component file from the temp folder to the respective folder
            {
               VeBLogger.getInstance()
                     .log("\nCannot copy the file " + tempSubComponent.getFullPath());
            }
            copyDSCComponent(newComp, tempSubComponent);
            newComp.setFullPath(newComp.getDir() + File.separator + tempSubComponent.getFileName());
            newComp.setIsSubComponent(true);
            newComp.load(newComp.getFullPath(), tempSubComponent.getSSFullPath(), vebProject,
                  true);
            newComp.setIsPrivate(false);

            if (!isSrcControl) {
               fillFiles(tempSubComponent, filesList, true);
               loadDSCComponent(newComp, filesList, true, isSrcControl);

               for (DSCComponent updatedDSCComp : tempSubComponent.getDSCComponents()) {
                  fillSrcFiles(updatedDSCComp, filesList, true);
               }

               copyComponent(newComp, filesList);
               newComp.setSSFullPath("file://" + tempSubComponent.getFullPath());
            } else {
               // With source control, the file list is built from the new component and fetched
               // into its working folder.
               fillFiles(newComp, filesList, true);
               loadDSCComponent(newComp, filesList, true, isSrcControl);

               if (ssGetobj != null) {
                  ssGetobj.setSSDbPath(newComp.getSSBase());
                  ssGetobj.setSSProjPath(newComp.getSSPath());
                  ssGetobj.setSSWrkDir(newComp.getDir());
                  changePath(filesList, ssGetobj.getSSWrkDir());
                  if (ssGetobj.openUI(false)) {
                     // In this mode files are fetched one by one, and status keeps only the result
                     // of the last file.
                     if (SSSession.roboVeb) {
                        for (AddToSSRec addToSS : filesList) {
                           status = ssGetobj.internalGetFile(addToSS.getName(), newLabel, flags,
                                 true, null);
                        }
                     } else {
                        ssGetobj.getFileNoUI(filesList, newLabel, vebComponent.getSSLabel(),
                              flags, null);
                     }
                     ssGetobj.closeDb(true);
                  }
               }
            }

            // The list is reused for the next sub-component, so files must not carry over.
            filesList.removeAllElements();
            vebComponent.addSubComponent(newComp);

            // Check for duplicate component and if not add to dependency list
            if (dependencyList != null) {
               // contains() uses equals, so a component already in the list is not added twice.
               if (!dependencyList.contains(newComp))
                  dependencyList.add(newComp);
            }
            // Goes depth first into the new component's own sub-components.
            if ((newComp.getSubComponentNames() != null)
                  && (newComp.getSubComponentNames().size() > 0)) {
               addSubComponent(tempProject, newComp, newComp.getSubComponentNames(), newLabel,
                     ssGetobj, isSrcControl);
            }

         } else {
            VeBLogger.getInstance()
                  .log("\nError: Unresolved reference in Component " + vebComponent.getName()
                        + ". See ref " + newRefName + " in section [parts].\n");
         }

      }
   }

   /**
    * Asks for a new .veb file and saves the project there with all source-safe settings cleared.
    * Returns false on cancel or on a path that starts with '.'.
    */
   boolean disconnectFromSS(boolean disAll) {
      String srcRootPath = "";
      VeBProject vebProject = CommonUtils.getActiveProject();
      String filePath = null;
      // 8192 is SWT.SAVE, which makes this a save dialog.
      FileDialog fileDialog = new FileDialog(window.getShell(), 8192);
      fileDialog.setText("Save As");
      fileDialog.setFilterExtensions(new String[] {"*.veb"});
      fileDialog.setFilterPath(vebProject.getPath());
      filePath = fileDialog.open();
      if (filePath != null) {
         vebProject.setDirty(true);
         // The old project location and name are kept on the shared instance before the project is
         // moved.
         CmdTgt.backupProjectPath = vebProject.getProjectFileLocation();
         if (CmdTgt.backupProjectPath == null || CmdTgt.backupProjectPath.trim().length() == 0) {
            CmdTgt.backupProjectPath = vebProject.getProjLocation();
         }
         CmdTgt.backupProjectName = vebProject.getName();
         // Saves once with the current settings before they are rewritten.
         vebProject.save();
         VeBComponent vebCmp = vebProject.getMainCIF();
         String projPath = null;
         srcRootPath = filePath;
         if (!srcRootPath.isEmpty()) {
            if (srcRootPath.charAt(0) == '.') {
               return false;
            }
            if (srcRootPath.indexOf(File.separator) != -1) {
               // projPath keeps the trailing separator, and the file name is whatever follows it.
               projPath = srcRootPath.substring(0, srcRootPath.lastIndexOf(File.separator) + 1);
            }
         }
         vebProject.setFileName(srcRootPath.replace(projPath, ""));
         // disAll makes every component private. Otherwise only the main component is marked
         // changed.
         if (disAll) {
            vebProject.makeAllPrivate();
         } else {
            vebCmp.setChanged(true);
         }
         vebProject.setPath(projPath);
         vebProject.setProjLocation(projPath);
         vebProject.setSsDBPath("");
         vebProject.setSsProjPath("");
         vebProject.setSsLabel("");
         vebProject.setSourceControl("");
         vebProject.setDirty(true);
         vebProject.setEclipseProject(null);
         vebProject.save();
         return true;
      }
      return false;
   }

   /**
    * Opens a project file by loading the UI bundle's OpenProjectAction through reflection. It is
    * built from a constructor that takes an IWorkbenchWindow, then onFileSelected is called.
    */
   public void openProject(String prjFileName) {

      String pluginID = "com.fennolio.veb.ui";
      Bundle bundle = Platform.getBundle(pluginID);
      Class locatorClass = null;
      try {
         locatorClass = bundle.loadClass("com.fennolio.veb.ui.actions.OpenProjectAction");
      } catch (ClassNotFoundException e) {
         e.printStackTrace();
      }

      for (Constructor c : locatorClass.getConstructors()) {
         for (Class<?> p : c.getParameterTypes()) {
            if (p.getName().equals("org.eclipse.ui.IWorkbenchWindow"))
               try {
                  Object locatorClassObject = c.newInstance(window);

                  Method method = locatorClass.getMethod("onFileSelected", String.class);
                  method.invoke(locatorClassObject, prjFileName);

               } catch (Exception ex) {
                  VeBLogger.getInstance().log("Error: " + ex.getMessage());
               }
         }
      }

   }

   /**
    * Walks the missing-files table. Component rows set the database, path, working folder and
    * label used by the file rows that follow them. Each run of file rows is downloaded in one
    * batch.
    */
   public void downloadAll(Table table) {
      LinkedHashMap<Object, Vector<Object>> hashTable =
            CommonUtils.getActiveProject().getMissingFiles();

      SrcSafeObject ssObj = new SrcSafeObject();

      // The new object reuses the shared object's project path and credentials.
      ssObj.setSSProjPath(SrcSafeObject.getInstance().getSSProjPath());
      ssObj = setSrcSafeObject(ssObj);
      ssObj.setSSUser(SrcSafeObject.getInstance().getSSUser());
      ssObj.setSSPassword(SrcSafeObject.getInstance().getSSPassword());

      String sLabel = null;
      String projLabel = null;
      boolean bGotPrivateLabel = false;
      boolean isUserCancelled = false;

      for (int index = 0; index < table.getItemCount(); index++) {

         TableItem tableItem = table.getItem(index);
         VeBComponent vebComponent = null;
         Object missingFile = null;

         if (tableItem.getData("COMPONENT") instanceof VeBComponent)
            vebComponent = (VeBComponent) tableItem.getData("COMPONENT");
         else
            vebComponent = ((DSCComponent) tableItem.getData("COMPONENT")).getVeBComponent();

         missingFile = tableItem.getData("file");
         // A file row starts a batch that runs until the next row without file data.
         if ((vebComponent == null) || (missingFile != null)) {

            if (ssObj.openUI(false)) {

               VeBLogger.getInstance().log(
                     "\nDownloading files in " + vebComponent.getName() + " component\n");
               int j = index;
               Vector<Object> parentList = new Vector<Object>();
               Vector<Object> missingFileList = new Vector<Object>();
               for (; j < table.getItemCount(); j++) {
                  TableItem item = table.getItem(j);
                  missingFile = item.getData("file");
                  if (missingFile == null)
                     break;
                  if (item.getChecked()) {
                     parentList.add(item.getData("COMPONENT"));
                     missingFileList.add(missingFile);
                  } else {
                     // Unchecked rows get "Skip" placeholders. This keeps list positions equal to
                     // row offsets from index, so downloadedIndex can map back to table rows.
                     parentList.add("Skip");
                     missingFileList.add("Skip");
                  }

               }

               Vector<Object> downloadedIndex = new Vector<Object>();
               try {
                  SrcSafeObject.downloadAll = true;
                  performDownload(parentList, missingFileList, vebComponent.getDir(), sLabel,
                        ssObj, downloadedIndex);
                  SrcSafeObject.downloadAll = false;
                  CommonUtils.copyToOriginalFolder(CommonUtils.getActiveProject(), false, null,
                        false, missingFileList, true);
               } catch (InterruptedException e) {
                  VeBCorePluginActivator.getDefault().logPluginError(e);
                  isUserCancelled = true;
               } finally {
                  ssObj.closeDb(true);
                  // index is moved back to match the rows removed from the table.
                  index = updateMissingFileTable(index, j, downloadedIndex, table);
                  table.setRedraw(true);
                  table.redraw();
                  table.update();
                  if (isUserCancelled)
                     break;
               }
            } else {
               // If the database cannot be opened, the batch is skipped. The decrement offsets the
               // loop's increment, so the next pass lands on the first non-file row.
               for (; index < table.getItemCount(); index++) {
                  TableItem item = table.getItem(index);
                  missingFile = item.getData("file");
                  if (missingFile == null)
                     break;
               }
               index--;
            }
         } else {
            // Private components share one label, asked for once. If the user declines, the whole
            // walk stops.
            if (vebComponent.getIsPrivate()) {
               if (!bGotPrivateLabel) {
                  if (!getLabel())
                     break;

                  projLabel = projectLabel;
                  bGotPrivateLabel = true;
               }
               sLabel = projLabel;
            } else {
               sLabel = vebComponent.getSSLabel();

            }
            ssObj.setSSDbPath(vebComponent.getSSBase());
            ssObj.setSSProjPath(vebComponent.getSSPath());
            ssObj.setSSWrkDir(vebComponent.getDir());
         }
      }

      if (!hashTable.isEmpty()) {
         final String message = "\nMissing files detected in the Project Source Tree";
         MessageDialog.openWarning(table.getShell(), "Visual eBIOS", message);
         VeBLogger.getInstance().log(message);
      }
      refreshViews();
   }

   /**
    * Removes downloaded rows and returns the index to resume from, before the caller's increment.
    * If every row in the batch was downloaded, the component row above is removed too. For
    * example, component 3, file index 6 and 3 files remove rows 2 to 5 and return 1, so the next
    * row checked is the old row 6.
    */
   private int updateMissingFileTable(int componentIndex, int fileIndex,
         Vector<Object> downloadedIndex, Table table) {

      int fileCount = downloadedIndex.size();
      if ((fileIndex - componentIndex) == fileCount) {
         table.remove(componentIndex - 1, fileIndex - 1);
         return (fileIndex - fileCount - 2);
      } else {
         int i = 0;
         int[] indexArray = new int[fileCount];
         for (Object file : downloadedIndex) {
            indexArray[i++] = (((Integer) file).intValue() + componentIndex);
         }
         table.remove(indexArray);

      }
      // With component 3, file index 6 and 1 file downloaded, one row is removed and 4 is
      // returned, so the next row checked is again the old row 6.
      return (fileIndex - fileCount - 1);
   }

   /**
    * Runs the downloads in a cancellable background thread. downloadedIndex gets the list
    * positions that succeeded. A cancel is rethrown and any other failure is only logged.
    */
   private void performDownload(final Vector<Object> parentComponentList,
         final Vector<Object> missingFileList, final String componentPath, final String label,
         final SrcSafeObject ssObj, final Vector<Object> downloadedIndex)
         throws InterruptedException {
      IRunnableWithProgress op = new IRunnableWithProgress() {

         @Override
         public void run(IProgressMonitor monitor)
               throws InvocationTargetException, InterruptedException {
            monitor.beginTask("Downloading Missing Files...", IProgressMonitor.UNKNOWN);

            int index = 0;
            for (Object missingFile : missingFileList) {
               if (monitor.isCanceled())
                  throw new InterruptedException();
               Object parentComponent = parentComponentList.get(index);
               // A String parent marks a "Skip" entry.
               if (parentComponent != null && !(parentComponent instanceof String)) {
                  String fullPath = "";
                  if (missingFile instanceof VeBFile)
                     fullPath = ((VeBFile) missingFile).getFullPath();
                  else if (missingFile instanceof DSCFile)
                     fullPath = ((DSCFile) missingFile).getFullPath();
                  else if (missingFile instanceof DSCComponent) {
                     fullPath = ((DSCComponent) missingFile).getFullPath();
                  }
                  String relativePath =
                        VeBComponent.getRelativePath(componentPath, fullPath);
                  monitor.setTaskName("Downloading File - " + relativePath);
                  if (getMissingFiles(ssObj, parentComponent, relativePath, missingFile, label))
                     downloadedIndex.add(index);
               }

               index++;
            }
         }
      };

      try {
         ProgressMonitorDialog monitorDialog = new ProgressMonitorDialog(window.getShell());
         monitorDialog.run(true, true, op);
      } catch (InterruptedException e) {
         VeBLogger.getInstance().log("\n----- User cancel the operation ----- ");
         throw e;
      } catch (Exception e) {
         VeBLogger.getInstance().log(e.getMessage());
      }
   }

   /**
    * Fetches one missing file. For a DSC component, it also loads the component and fetches its
    * source files, binary files and type 3 and 4 file groups. A successful file is removed from
    * the project's missing-file map.
    */
   private boolean getMissingFiles(SrcSafeObject ssObj, Object component, String fileName,
         Object missingFile, String label) {
      VeBComponent vebComponent = null;

      if (component instanceof VeBComponent)
         vebComponent = (VeBComponent) component;

      status = promptAskDialog(missingFile, fileName, ssObj);
      if (status) {
         // The label is used as a version only when it is non-empty.
         status =
               ssObj.getFileByVersion(fileName, label, null, !(label == null || label.isEmpty()));
         if (status) {
            // This branch needs component to be a VeBComponent. The nested calls pass a
            // DSCComponent, but with DSCFile entries, so they never reach it.
            if (missingFile instanceof DSCComponent) {
               DSCComponent dscComponent = (DSCComponent) missingFile;
               vebComponent.addDSCComponent(dscComponent);
               dscComponent.load(CommonUtils.getActiveProject().getDSCProject(),
                     dscComponent.getFullPath());
               dscComponent.setIsDirty(true);
               for (DSCFile dscFile : (Vector<DSCFile>) dscComponent.getSourceFiles().clone()) {
                  getMissingFiles(ssObj, dscComponent, VeBComponent
                        .getRelativePath(vebComponent.getDir(), dscFile.getFullPath()), dscFile,
                        label);
               }
               for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
                  getMissingFiles(ssObj, dscComponent, VeBComponent
                        .getRelativePath(vebComponent.getDir(), dscFile.getFullPath()), dscFile,
                        label);
               }
               for (FileGroup fileGroup : dscComponent.getFileGroups()) {
                  // Only file groups of type 3 and 4 hold files to download
                  if ((fileGroup.getType() != 3)
                        && (fileGroup.getType() != 4)) {
                     continue;
                  }
                  for (Object object : fileGroup.getObjects()) {
                     DSCFile dscFile = (DSCFile) object;
                     getMissingFiles(ssObj, dscComponent, VeBComponent
                           .getRelativePath(vebComponent.getDir(), dscFile.getFullPath()), dscFile,
                           label);
                  }
               }
            }
            VeBProject vebProject = CommonUtils.getActiveProject();
            vebProject.removeMissingFiles(component, missingFile);
         }
      }
      return status;
   }

   /**
    * Returns true when the normal download should go ahead. Only private files are asked about.
    * Every other file always downloads.
    */
   private boolean promptAskDialog(Object missingFile, String fileName, SrcSafeObject ssObj) {
      final SSCompAskDialog askDlg = new SSCompAskDialog(null);

      if ((missingFile != null)
            && ((missingFile instanceof VeBFile) || (missingFile instanceof DSCFile))
            && (((missingFile instanceof VeBFile) ? ((VeBFile) missingFile).getIsPrivate()
                  : ((DSCFile) missingFile).getIsPrivate()))) {
         if (missingFile instanceof VeBFile) {
            askDlg.setFileName(((VeBFile) missingFile).getFullPath());
         }

         if (missingFile instanceof DSCFile) {
            askDlg.setFileName(((DSCFile) missingFile).getFullPath());
         }

         // After "apply to all", the flag chosen earlier is reused without showing the dialog
         // again.
         if (!askDlg.getIsApplyToAll()) {
            // The download runs off the UI thread, so the dialog is opened on the display thread.
            Display.getDefault().syncExec(new Runnable() {
               @Override
               public void run() {
                  askDlg.open();
               }
            });
            // Return code 1 is JFace Window.CANCEL, which skips the file.
            if (askDlg.getReturnCode() == 1) {
               return false;
            }
         }

         switch (askDlg.getFlag()) {
            // Skip the file
            case SSConstants.VSSFLAG_REPSKIP: {
               return false;
            }

            // Merge the source-safe version into the local file
            case SSConstants.VSSFLAG_REPMERGE: {
               String tmpFile = SrcSafeUtils.createTempDir();
               if (!tmpFile.endsWith(File.separator)) {
                  tmpFile = tmpFile + File.separator;
               }

               tmpFile = tmpFile + "NewSSFile.tmp";
               // Removes any temp file left from an earlier merge before fetching into it.
               ssObj.doFileRemove(tmpFile);
               if (ssObj.internalGetFile(
                     fileName, null, 0, true, tmpFile)) {
                  File file = new File(tmpFile);
                  // The fetched copy may be read-only, so it is made writable before the merge.
                  if (file.exists() && !file.canWrite()) {
                     file.setWritable(true);
                  }
                  SrcSafeUtils.mergeFile(fileName, null, tmpFile,
                        ssObj.getSSWrkDir());
               }
               // The merge has already updated the local file, so the normal download must not
               // overwrite it.
               return false;
            }

            default:
               break;
         }
      }
      return true;
   }

	public boolean getLabel()
	{
		projectLabel = null;
		
		VeBProject vebProject = CommonUtils.getActiveProject();

		projectLabel = vebProject.getSsLabel();
		
		
		SrcSafeObject ssObj = SrcSafeObject.getInstance();
		ssObj.setSSDbPath(vebProject.getSsDBPath());
		ssObj.setSSProjPath(vebProject.getSsProjPath());
		ssObj.setSSWrkDir(vebProject.getPath());
		// openUI runs on the UI thread, and its result is kept in the status field because the
		// Runnable cannot assign a local variable.
		window.getShell().getDisplay().syncExec(new Runnable() {
			public void run() {
				status = SrcSafeObject.getInstance().openUI(false);
			}
		});

		if (status) {
			SSHistoryOptions ssHstOpt = new SSHistoryOptions();
			ssHstOpt.setIncludeLabel(true);
			ssHstOpt.setIncludeLabelOnly(true);
			ssHstOpt.setFromDate(null);
			ssHstOpt.setToDate(null);
			SSTempFile tmpFile = new SSTempFile();
			// projectLabel ends up null on cancel or when no history exists, and "" when OK is
			// pressed with no row selected.
			if(!getLabelFromHistory(vebProject, ssObj, ssHstOpt, tmpFile)){
				projectLabel = null;
			}else{
				projectLabel = tmpFile.label;
			}
			
		} else {
			projectLabel = null;
		}
		
		return status;
	}


	
	/**
	 * Returns true only when the dialog is closed with OK. A null history list returns false
	 * without logging; an object that is neither a component nor a project queries history for "".
	 */
	public boolean getLabelFromHistory(Object SelectedObj, SrcSafeObject ssObj,SSHistoryOptions ssHistOpt,SSTempFile tmpFile)
	{
		boolean result = false;
		int type = 0;
		ShowHistDialogAttr showHistDialogAttr = new ShowHistDialogAttr();
		ShowHistoryDialog ssHistDlg = null;
		SSHistory selHistory = null;
		String fileName="";
		
		if(SelectedObj instanceof VeBComponent)	{
			fileName = ((VeBComponent)SelectedObj).getFileName();				
		}
		else if (SelectedObj instanceof VeBProject){
			fileName = ((VeBProject)SelectedObj).getFileName();
		}
		
		Vector<SSHistory> historyList = ssObj.getHistory(fileName, ssHistOpt, type);
		
		if(historyList != null)
		{
			showHistDialogAttr.setCurrLabel(tmpFile.label);
			showHistDialogAttr.setTitle("");
			showHistDialogAttr.setFile(fileName);
			if(historyList.size() > 0)
			{
				showHistDialogAttr.setHistoryList(historyList);
				showHistDialogAttr.setSrcSafeObject(ssObj);
				showHistDialogAttr.setSSCmdTarget(this);
				showHistDialogAttr.setType(2);
				// type is always 0 here, so the dialog always runs in project mode.
				showHistDialogAttr.setProject(type == 0);
				showHistDialogAttr.setSelectedFile(fileName);
				if (SelectedObj instanceof VeBComponent){
					showHistDialogAttr.setSelectedComponent((VeBComponent)SelectedObj);
				}				
				ssHistDlg = new ShowHistoryDialog(window.getShell(), window, showHistDialogAttr);
				ssHistDlg.open();
				if(ssHistDlg.getReturnCode() == Dialog.OK)
				{								
					if(showHistDialogAttr.getSelHistory() >= 0) 
					{
						selHistory = historyList.get(showHistDialogAttr.getSelHistory());
						tmpFile.label = selHistory.getLabel();
					}
					else
						tmpFile.label = ""; 
					result = true;
				}
			}
			else
			{
				VeBLogger.getInstance().log("  No latest labeled version is available");
				result = false;
			}
							
		}
		
		return result;
	}
	
	// True when the project or any of its valid, non-private components is under source control
	public boolean isRelatedtoSS()
	{
		VeBProject vebProject =(VeBProject)VeBCorePluginActivator.getDefault().getActiveProject();
		if(!vebProject.isUnderSrcControl())
		{
			for (VeBComponent comp : vebProject.getComponents()) {
				if (comp.isValid() && !comp.getIsPrivate())
				{
					return true;
				}
			}
			return false;
		}
		
		return true;
	}
    
    public static String getCacheRootDir(){
    	String cacheLocation = "";
    	// The default location under the workspace parent is used unless running in the IDE with
    	// the custom checkbox on and a non-empty custom location.
    	if (!VeBLogger.getInstance().getIsIDE() || !SrcSafeUtils.getPreferenceStore().getBoolean("ToolsOptionsSourceControlCustomSVNCheckBoxState") ||
    			((cacheLocation = SrcSafeUtils.getPreferenceStore().getString("ToolsOptionsSourceControlCustomSVNCacheLocation")) == null) || cacheLocation.isEmpty()){
    		cacheLocation = CommonUtils.workspaceParent + File.separator + "VeB_Cache";
    	}
    	
    	// In limited-access lock state each session gets its own subfolder named by
    	// System.nanoTime(); the first path built is stored with setCacheLocation, so later calls
    	// return that same folder instead of a new timestamp.
    	if (MutexFile.getInstance().getLockState() == MutexFile.LOCKED_LIMITED_ACCESS){
    		if(getInstance().getCacheLocation() == null){
    			cacheLocation += File.separator + System.nanoTime();
        		getInstance().setCacheLocation(cacheLocation);
    		} else {
    			cacheLocation =  getInstance().getCacheLocation();
    		}
    	} else {
    		// Otherwise the folder name is appended a second time, e.g. a workspace parent of
    		// "/ws" gives "/ws/VeB_Cache/VeB_Cache".
    		cacheLocation += File.separator + "VeB_Cache";
    	}
    	return cacheLocation;
    }
    
    public String getDissconnectedProjectPath(){
    	return backupProjectPath;
    }
    
    public String getDissconnectedProjectName(){
    	return backupProjectName;
    }
    
    
    public static void refreshLogForFileCase(){
    	logForFileCase.clear();
    	
    	isLogFileCase = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlCheckAndLogFileCase");
    }
    
    private void renameFile() {
    	SrcSafeObject ssObj = getSrcSafeObject();  
		String ext = "";
		boolean isupdated = false;
		VeBProject vebProject = CommonUtils.getActiveProject();
		if(vebProject != null) {
			String fullPath = "";
			String fileName = "";
			VeBComponent vebComponent = null;
			Object selectedObject = CommonUtils.getSelectedObject(window);
			int nodeType = getNodeType(selectedObject);
			// Each code is cast to its own type below; only components that have an SS label count
			// as not up to date and prompt for confirmation.
			if(nodeType == 32) {
				fullPath = vebProject.getPath() + vebProject.getFileName();
				fileName = vebProject.getFileName();
				isupdated = true;
			} else if(nodeType == 1) {
				VeBFile selectedFile = (VeBFile)selectedObject;
				vebComponent = CommonUtils.getSelectedFileComponent(selectedFile, window);
				fullPath = selectedFile.getFullPath();
				fileName = selectedFile.getFileName();
				if(!checkoutAllParents(selectedFile))
					return;
				ext = ".cif";
				if(vebComponent.getSSLabel()==null || vebComponent.getSSLabel().isEmpty()){
					isupdated = true;
				}
			} else if(nodeType == 4) {
				vebComponent = (VeBComponent)selectedObject;
				fullPath = vebComponent.getFullPath();
				fileName = vebComponent.getFileName();
				if(!checkoutAllParents(selectedObject))
					return;
				ext = ".veb";
				isupdated = true;
			} else if(nodeType == 64) {
				DSCFile selectedFile = (DSCFile)selectedObject;
				vebComponent = CommonUtils.getSelectedFileComponent(selectedFile, window);
				fullPath = selectedFile.getFullPath();
				fileName = selectedFile.getFileName();
				if(!checkoutAllParents(selectedFile))
					return;
				ext = ".inf";
				if(vebComponent.getSSLabel()==null || vebComponent.getSSLabel().isEmpty()){
					isupdated = true;
				}
			} else if(nodeType == 128) {
				DSCComponent selectedComp = (DSCComponent)selectedObject;
				vebComponent = CommonUtils.getSelectedFileComponent(selectedComp, window);
				fullPath = selectedComp.getFullPath();
				fileName = selectedComp.getFileName();
				if(!checkoutAllParents(selectedObject))
					return;
				ext = ".cif";
				if(vebComponent.getSSLabel()==null || vebComponent.getSSLabel().isEmpty()){
					isupdated = true;
				}
			}		
			
			String message = "";
			if(!isupdated) {
				message = "Component " + vebComponent.getRefName() + " is not upto date. Please do the update component to latest and then rename " +
						"the file. Do you want to still proceed the Rename operation?"; 
				if (!MessageDialog.openQuestion(window.getShell(), "Visual eBIOS", message))
					return;
			}
			VeBComponent workComp = vebProject.getWorkingComponent();
			// The working component's source-control paths replace the project ones for the
			// rename.
			if(workComp != null) {
				ssObj.setSSWrkDir(workComp.getDir());
				ssObj.setSSDbPath(workComp.getSSBase());
				ssObj.setSSProjPath(workComp.getSSPath());
			}
			RenameFileDialog renameDlg = new RenameFileDialog(window.getShell(), fileName);
			renameDlg.open();
			
			if(renameDlg.getReturnCode() == Dialog.OK) {
				String newFileName = renameDlg.getFileName();
				ssObj.openUI(false);
				// fileName becomes the path relative to the working directory; for a project,
				// replace() swaps every occurrence of it in fullPath before reopening.
				fileName = VeBComponent.getRelativePath(ssObj.getSSWrkDir(), fullPath);
				boolean status = ssObj.renameFile(fullPath, newFileName, fileName);
				if(status && nodeType == 32) {
					String modifiedFilePath = fullPath.replace(fileName, newFileName);
					openProject(modifiedFilePath);
				} else if(status) {
					// ext names the file type the rename edited and that still has to be checked
					// in.
					message="Rename Operation required modification to the \"" + ext + "\" file. Please check-in the modifications to source control.";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS", message);
					refreshViews();
				} else {
					VeBLogger.getInstance().log(ssObj.getCommander().getLastErrorMessage());
					message = "Rename Operation got failed. Please see the log for more details.";
					MessageDialog.openWarning(window.getShell(), "Visual eBIOS", message);
					refreshViews();
				}
			}
		}
	}
	
	/**
	 * Stops at the first owner whose file cannot be made writable. Types not listed leave the list
	 * empty and return true.
	 */
	private boolean checkoutAllParents(Object selectedFile) {
		Vector<String> fullPath = new Vector<String>();
		if(selectedFile instanceof VeBFile) {
			VeBFile vebFile = ((VeBFile)selectedFile);  
			for (BaseVeBComponent vebComponent : vebFile.getOwners())
				fullPath.add(vebComponent.getFullPath());
		} else if (selectedFile instanceof DSCFile) {
			DSCFile dscFile = ((DSCFile)selectedFile);  
			for (BaseDSCComponent dscComponent : dscFile.getOwners())
				fullPath.add(dscComponent.getFullPath());
		} else if (selectedFile instanceof DSCComponent) {
			DSCComponent dscComponent = (DSCComponent)selectedFile;
			fullPath.add(dscComponent.getVeBComponent().getFullPath());
		} else if (selectedFile instanceof VeBComponent) {
			return checkCanModify(null, null, 3);
		}
		for (String path : fullPath) 
			if (!doEnableFileChanges(path, true)) return false;
		return true;
	}
	
	public void getSSFilesRecursive(VeBComponent vebComponent, Map<String, Vector<AddToSSRec>> mapCompVsFiles)
    {       
        mapCompVsFiles.put(vebComponent.getRefName(), getSSFiles(4, vebComponent, false, false));
       
        //Now find files of all sub components
         
        for (VeBComponent subComp : vebComponent.getSubComponents()){
        	// Sub components with status 0 or 1 are skipped together with all their descendants.
        	// Entries are keyed by refName, so a repeated refName replaces the earlier file list.
        	if( subComp.getSSStatus() == 1 ||
        			subComp.getSSStatus() == 0 ){
        		continue;
            }else{
        		getSSFilesRecursive(subComp, mapCompVsFiles);
        	}
        }                
    } 
	

	public void evaluateProjectDependencies(boolean isOffline, IProgressMonitor monitor) throws InterruptedException{
		VeBProject veBProject = CommonUtils.getActiveProject();

		status = true;
		if(veBProject.getDependencyError() == null){
			veBProject.initializeDependencyMaps();
		}else{
			veBProject.clearDependencyMaps();
		}
		
		for(VeBComponent vebComponent: veBProject.getComponents()){

			validateDependencies(vebComponent, vebComponent.getMandatoryDependencies(), isOffline, monitor);
			validateDependencies(vebComponent, vebComponent.getOptionalDependencies(), isOffline, monitor);
			validateDependencies(vebComponent, vebComponent.getIncompatibleDependencies(), isOffline, monitor);
		}
		// This overwrites the status reset above, so the outcome depends on the conflict check and
		// the cycle checks only.
		status = collectConflictingDependenciesOnComponent();
		try{
			for(BaseVeBComponent vebComp : veBProject.getComponents()){
				
				// The type codes passed here must be 54, 55 or 56, the only values
				// detectCyclicReference maps to a dependency list; any other value leaves it with
				// nothing to walk.
				checkCyclicDependencies(vebComp.getMandatoryDependencies(), 54);
				checkCyclicDependencies(vebComp.getOptionalDependencies(), 55);
				checkCyclicDependencies(vebComp.getIncompatibleDependencies(), 56);
			}
		}catch(Exception e){
			status = false;
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		
		if(status && isDependencyPresent) //printing in log only if any dependency is present in ComponentDependency
			VeBLogger.getInstance().log("\n" + "All component dependencies are satisfied!!!" + "\n");

		// Reset so the next evaluation logs the success line only if it finds dependencies of its
		// own.
		isDependencyPresent = false;
	}
	
	/** Check for cyclic dependencies recursively
	 * @param compDependencies - it could be any of mandatory/optional/incompatible dependencies
	 * @param dependencyType - parameter to dictate the type of dependencies
	 * @throws Exception
	 */
	private void checkCyclicDependencies(Vector<ComponentDependency> compDependencies, int dependencyType) throws Exception{
		VeBProject veBProject = CommonUtils.getActiveProject();
		for(ComponentDependency compDep: compDependencies){
			try{
				String refName = compDep.getComponentRefName();
				// Reset per root dependency so the 5000-call cap applies to each walk separately;
				// the counter is static and shared by all instances.
				dependencyCount = 0;
				detectCyclicReference(refName, veBProject.findComponent(refName), dependencyType);
			}
			catch(ParserException e){
				status = false;
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		}
	}
	
	
	/**
	 * Each call bumps dependencyCount, including calls for unresolved components, so the 5000 cap
	 * limits total calls from one root, not depth. Only a chain leading back to refName (compared
	 * ignoring case) is reported as a cycle; a loop that never reaches refName keeps recursing
	 * until the cap throws a plain Exception.
	 */
	public void detectCyclicReference(String refName, BaseVeBComponent vebComponent, int dependencyType) throws ParserException, Exception{
		
		dependencyCount ++;
		
		Vector<ComponentDependency> compDependencies = null;
		if(vebComponent == null)
			return;
		
		if(dependencyType == 54){
			compDependencies = vebComponent.getMandatoryDependencies();
		}
		else if(dependencyType == 55){
			compDependencies = vebComponent.getOptionalDependencies();
		}
		else if(dependencyType == 56){
			compDependencies = vebComponent.getIncompatibleDependencies();
		}
		
		if(compDependencies != null){
			VeBProject veBProject = CommonUtils.getActiveProject();
			for(ComponentDependency compDep : compDependencies){
				String depRefName = compDep.getComponentRefName();
				if(depRefName.equalsIgnoreCase(refName)){
					// The message is appended and logged only when addDependencyError returns
					// true, but the ParserException is always thrown, ending this root's walk.
					if(veBProject.addDependencyError(depRefName, compDep)){
						compDep.setErrorMessage(compDep.getErrorMessage() + "\n" +  "CyclicDependency Detected!!" + "  " + vebComponent.getRefName() + " \t refers " + depRefName);
						VeBLogger.getInstance().log("\n" +  "CyclicDependency Detected!!" + "  " + vebComponent.getRefName() + " \t refers " + depRefName);
					}
					ParserException parserException = new ParserException();
					parserException.setFileName(vebComponent.getFullPath());
					parserException.setLineNumber(0);
					parserException.setColumnNumber(0);
					parserException.setErrorMessage("\n" + "CyclicDependency Detected!!" + "  " + vebComponent.getRefName() + " \t refers "+ depRefName);
					throw parserException;
				}
				else{
					// Guard against runaway recursion
					if(dependencyCount >= 5000)
					{
						// Shown only in the IDE, and through syncExec because evaluation may run
						// off the UI thread.
						if(VeBLogger.getInstance().getIsIDE()){
							Display.getDefault().syncExec(new Runnable() {
								public void run() {
									MessageDialog.openError(window.getShell(), "Dependency Error", "Dependency evaluation has encountered a problem");
								}
							});
						}
						VeBLogger.getInstance().log("\n" +  "Dependency evaluation has encountered a problem !!" + "\n" );
						throw new Exception ("Dependency evaluation has encountered a problem"); 
					}
						
					detectCyclicReference(refName, veBProject.findComponent(depRefName), dependencyType);
				}
			}
		}
	}

	public void validateDependencies(VeBComponent vebComponent, Vector<ComponentDependency> compDependency, boolean isOffline, IProgressMonitor monitor) throws InterruptedException{
		if(compDependency == null ||compDependency.isEmpty()){
			return;
		}
		for(ComponentDependency compDep: compDependency){

			isDependencyPresent = true;
			// Cleared before each evaluation so messages from a previous run do not pile up; cycle
			// detection later appends to this text.
			compDep.setErrorMessage("");
			
			// Cancellation is ignored in roboVeb sessions; otherwise it aborts the whole
			// evaluation with InterruptedException.
			if(!SSSession.roboVeb && 
					monitor != null &&  
					monitor.isCanceled()){
				throw new InterruptedException();
			}
			
			if(compDep.getDependencyType() == 56){
				evaluateIncompatibleExpression(vebComponent, compDep, isOffline);
			}else 
			{
				evaluateExpression(vebComponent, compDep, isOffline);
			}
			
			addComponentDependencyIntoTable(compDep);
			
		}
	}
	
	
	private void evaluateIncompatibleExpression(VeBComponent vebComponent, ComponentDependency compDep, boolean isOffline){
		String dependencyCompRefName = compDep.getComponentRefName();
		String dependencyExpLabel = compDep.getLabelName();
		String operator = compDep.getOperator();
		VeBProject vebProject = CommonUtils.getActiveProject();
		VeBComponent dependencyComponent = vebProject.findComponent(dependencyCompRefName);
		
		String errorMsg = "";
		// A missing incompatible component is never an error. With no operator, its mere presence
		// is the error.
		if(dependencyComponent != null){

			Hashtable<String, Long> labelMap = new Hashtable<String, Long>();
			if(operator == null || operator.isEmpty()){ //Presence check
				// incompatible dependent component is found in project case
				errorMsg = errorMsg + dependencyCompRefName + " should not present in the Project.";
				
			}else{
				
				if(operator != null && !operator.isEmpty()){
					
					String dependencyComponentLabel = dependencyComponent.getSSLabel();
					
					errorMsg = errorMsg + validateInternalComponetLabelCheck(vebComponent, dependencyExpLabel); 
					
					labelMap = getLabelList(dependencyComponent, isOffline, "");
					
					if(dependencyComponentLabel != null && !dependencyComponentLabel.isEmpty()){
						
						if(dependencyComponentLabel.equalsIgnoreCase(dependencyExpLabel)){
							
							errorMsg = errorMsg + dependencyCompRefName + " label should not be " + dependencyComponentLabel + ".";
							
						} else if(operator.equals(">=") || operator.equals("<="))
						{
							
							// Ranges are evaluated offline whenever no labels could be fetched, as
							// well as in offline mode.
							if(isOffline || labelMap == null || labelMap.isEmpty()){
								ComponentDependency.evaluateLabelOffline(vebComponent, compDep);
								
							}else
							{
								if(!labelMap.isEmpty())
									evaluateLabel(vebComponent, compDep, labelMap);
								else
									errorMsg = errorMsg + "Unable to connect to Source control to evaluvate the label.";
								
							}
						}	
						
					}
				}
			}
			
			if(!isOffline && labelMap != null && !labelMap.isEmpty()){
				errorMsg = errorMsg + validateSSPathforComponentDependents(compDep, labelMap);
			}
	
		}
		
		// Errors are registered under the dependent component's refName, and the message is
		// prefixed with the dependency text.
		if(!errorMsg.isEmpty()){
			vebProject.addDependencyError(vebComponent.getRefName(), compDep);
			compDep.setErrorMessage(compDep.toString() + " : " + errorMsg + "\n");
		}

	}
	
	
	private String validateSSPathforComponentDependents(ComponentDependency compDep, Hashtable<String, Long> labelMap){
		
		String errorMsg = "";
		boolean isSrcSafePathValid = true;
		
		String dependencyCompRefName = compDep.getComponentRefName();
	
		// Only an empty label map triggers a lookup on source control; otherwise the path is taken
		// as valid.
		if(labelMap == null ||labelMap.isEmpty()){
			String sourcePath = compDep.getUpdatedSourcePath();
			isSrcSafePathValid = ssObj.isItemOnSS(sourcePath, true);
		}
		
		if (!compDep.getUpdatedSourcePath().isEmpty() && !isSrcSafePathValid) {
			errorMsg = errorMsg + dependencyCompRefName + " with SS Path '" + compDep.getUpdatedSourcePath() + "' is inValid.\n";
		}

		return errorMsg;
	}

	/**
	 * Validate that a component in a public label
	 * does not depend on an internal label.
	 * @param vebComponent - component whose label is checked.
	 * @param dependencyExpLabel - label of the dependency expression.
	 * @return error - empty if no error is present
	 */
	private String validateInternalComponetLabelCheck(VeBComponent vebComponent,String dependencyExpLabel)
	{
		String currentCompLabel = vebComponent.getSSLabel();
		String errorMsg = "";
		// An error is reported only when the current label is non-empty and not "(INT)"-prefixed
		// while the dependency label is, ignoring case. Example: "Rel_1" depending on "(int)Beta"
		// fails.
		if(!(currentCompLabel == null || currentCompLabel.isEmpty()) && 
			!currentCompLabel.toUpperCase().startsWith("(INT)")&&
			dependencyExpLabel.toUpperCase().startsWith("(INT)"))
        {
			errorMsg	+= vebComponent.getRefName()+" component is in public label " +
					currentCompLabel+ ". It should not depend on any internal labels.\n";
        }
		return errorMsg;
	}
	/**
	 * Add the ComponentDependency into the Validation Table.
	 * @param compDep - dependency to add.
	 */
	private void addComponentDependencyIntoTable(ComponentDependency compDep){
		String refName = compDep.getComponentRefName();
		VeBProject vebProject = CommonUtils.getActiveProject();
		Hashtable<String, Vector<ComponentDependency>> validateDependecy = vebProject.getValidationDependencyTable();
		if(validateDependecy.containsKey(refName))
		{
			Vector<ComponentDependency> compVector=validateDependecy.get(refName);
			if(!compVector.contains(compDep)){
				compVector.add(compDep);
			}
		}else{
			Vector<ComponentDependency> compVector= new Vector<ComponentDependency>();
			compVector.add(compDep);
			validateDependecy.put(refName, compVector);
		}
	}

	/**
	 * Evaluates a dependency expression of the component and
	 * adds the dependency errors into the project.
	 * @param vebComponent - component owning the dependency
	 * @param compDep - dependency expression to evaluate
	 * @param isOffline - whether source control is not used
	 */
	private void evaluateExpression(VeBComponent vebComponent,
			ComponentDependency compDep, final boolean isOffline) {
		Hashtable<String,Long> labelMap = new Hashtable<String,Long>();	
		String dependencyCompRefName = compDep.getComponentRefName();
		String dependencyExpLabel = compDep.getLabelName();
		String operator = compDep.getOperator();
		int dependencyType = compDep.getDependencyType();
		VeBProject vebProject = CommonUtils.getActiveProject();
		VeBComponent dependencyComponent = vebProject.findComponent(dependencyCompRefName);
		String errorMsg = "";
		//If component is not present in project.
		if(dependencyComponent==null){
			errorMsg += dependencyCompRefName + " is missing in the Project.\n";
			// Even when the component is missing, labels are read from the updated path so that
			// the dependents' source control path can still be validated.
			if(compDep.getUpdatedSourcePath() != null && !compDep.getUpdatedSourcePath().isEmpty())
				labelMap = getLabelList(null,isOffline,compDep.getUpdatedSourcePath());
			// Optional dependency (type 55)
			if(dependencyType == 55)
			{
				return;
			}
		}
		else
		{
			String dependencyComponentLabel = "";
			// Without an operator there is nothing to compare, so no error is recorded, not even
			// the internal label check.
			if(operator == null || operator.isEmpty()){
				return;
			}
			dependencyComponentLabel = dependencyComponent.getSSLabel();
			labelMap = getLabelList(dependencyComponent,isOffline,compDep.getUpdatedSourcePath());
			errorMsg += validateInternalComponetLabelCheck(vebComponent,dependencyExpLabel);
			if(dependencyComponentLabel != null && !dependencyComponentLabel.isEmpty())
			{ //Label name of componenet validation
				if(!dependencyComponentLabel.equalsIgnoreCase(dependencyExpLabel))
				{
					if(!isOffline && (labelMap!=null && !labelMap.isEmpty()))
					{
						if(!labelMap.isEmpty()) //Component is checked in sourcesafe and so it connects to sourcesafe
						{
							evaluateLabel(vebComponent, compDep, labelMap);
						}
						else
						{
							errorMsg += "Unable to connect to Source control to evaluate the label.";
						}
					}
					else //Offline or no labels available
					{
						ComponentDependency.evaluateLabelOffline(vebComponent, compDep);
					}
				}else{ //Dependency expression label name and component label name are same.
					// so simply check the validity of the label.
					if((isOffline || labelMap == null || labelMap.isEmpty()) &&
							!ComponentDependency.validateLabel(dependencyComponentLabel, dependencyComponent, false)){
						errorMsg += " component label "+dependencyComponentLabel+ " is inValid.\n";
					}
				}
			}else{
				// With no label on the component, only "=", ">=" and "<=" report an error.
				if(operator.equalsIgnoreCase("="))
				{
					errorMsg += dependencyCompRefName + " label should be "+dependencyExpLabel+".";
				}
				else if(operator.equals(">=") || operator.equals("<="))
				{
					String message = operator.equals(">=") ? "since" :"until" ;
					errorMsg += dependencyCompRefName + " label should be "+dependencyExpLabel+ 
							" or all versions of the component " + message +
							" label " + dependencyExpLabel;
				}
			}
		}
		//Validate the source control path of the dependents.
		if(!isOffline && (labelMap!=null && !labelMap.isEmpty())){
			errorMsg	+= validateSSPathforComponentDependents(compDep, labelMap);
		}
		//Add the Error into VeBProject.
		if(!errorMsg.isEmpty()){
			vebProject.addDependencyError(vebComponent.getRefName(), compDep);
			compDep.setErrorMessage(compDep.toString()+" : "+ errorMsg +"\n");
		}
	}

	private void evaluateLabel(VeBComponent vebComponent, ComponentDependency compDep, Hashtable<String,Long> labelMap){

		String refName = compDep.getComponentRefName();
		String dependencyLabel = compDep.getLabelName();
		String operator = compDep.getOperator();
		int dependencyType = compDep.getDependencyType();
		// Messages are appended to the error already stored on the dependency.
		String errorMsg = compDep.getErrorMessage();
		VeBProject vebProject = CommonUtils.getActiveProject();
		VeBComponent dependencyComponent = vebProject.findComponent(refName);
		String curLabel = dependencyComponent.getSSLabel();				
		String dependencyExp = compDep.toString();
		Long curRevision = labelMap.get(curLabel);
		Long dependencyRevision = labelMap.get(dependencyLabel);
		//If the label Name is not valid.
		if(curRevision==null){
			errorMsg += refName+" component label "+curLabel+" is not Valid.\n";
		}
		if(dependencyRevision==null){
			errorMsg += dependencyExp +" : Dependency Expression Label "+dependencyLabel+" is inValid.\n";
		}
		// Equal revisions give an error only for an incompatible dependency.
		if((curRevision!=null ) && (dependencyRevision!=null)){
			// Incompatible dependency (type 56)
			if(dependencyType != 56)
			{
				if((operator.equalsIgnoreCase(">=") && curRevision<dependencyRevision) || 
						(operator.equalsIgnoreCase("<=") && curRevision>dependencyRevision)){
					String message = operator.equals(">=") ? "since" :"until" ;
					errorMsg	+= dependencyExp+" : "+refName+" label should be "+dependencyLabel+
							" or "+"all versions of the component "+message+" label "+dependencyLabel+".\n";
				}
				else if(operator.equals("=") && !curRevision.equals(dependencyRevision)){
					errorMsg	+= dependencyExp+" : "+refName+" label should be "+ dependencyLabel+".\n";
				}
			}
			else
			{
				if((operator.equalsIgnoreCase(">=") && curRevision>=dependencyRevision) || 
						(operator.equalsIgnoreCase("<=") && curRevision<=dependencyRevision)){
					String message = operator.equals(">=") ? "until" :"since" ;
					errorMsg	+= dependencyExp+" : "+refName+" label should not be "+dependencyLabel+
							" and "+"all versions of the component "+message+" label "+dependencyLabel+".\n";
				}
			}		
		}

		//If error is present add into error hash table.
		if(!errorMsg.isEmpty())
		{
			vebProject.addDependencyError(vebComponent.getRefName(), compDep);
			compDep.setErrorMessage(errorMsg);
		}
	}

	/**
	 * Returns the map of labels to revisions for the given source control path
	 * or component, caching it per source control path.
	 **/
	public Hashtable<String,Long> getLabelList(VeBComponent vebComponent,boolean isOffline, String ssPath)
	{
		int flag=0;
		SSHistoryOptions historyOptions = new SSHistoryOptions();
		Vector<SSHistory> labelList = null;
		Hashtable<String,Long> labelMap = null;
		historyOptions.setIncludeLabel(true);
		historyOptions.setIncludeLabelOnly(true);
		historyOptions.setFilterByLabel(false);
		historyOptions.setFromDateSpecified(false);
		historyOptions.setToDateSpecified(false);
		historyOptions.setSkipLog(true);
		String sourceControlPath = "";
		final SrcSafeObject ssObj = new SrcSafeObject();
		String SSBase = "";
		String filename = "";
		isConnected = true;
		
		// A non-empty ssPath takes precedence over the component. Example: "SS: base;$/Comp;"
		// gives the cache key "SS: base;$/Comp" and SSBase "base".
		if(!ssPath.isEmpty())
		{
			if(ssPath.endsWith(";")){
				sourceControlPath = ssPath.substring(0,ssPath.length() - 1);
			}else{
				sourceControlPath = ssPath;
			}
			
			SSBase = ssPath.substring(0,ssPath.indexOf(";"));
			SSBase = SSBase.replace("SS:","").trim();
		}
		else if(vebComponent != null)
		{
			SSBase = vebComponent.getSSBase();
			ssObj.setSSDbPath(vebComponent.getSSBase());
			ssObj.setSSProjPath(vebComponent.getSSPath());
			ssObj.setSSWrkDir(vebComponent.getDir());
			filename = vebComponent.getFileName();
			sourceControlPath = "SS: "+ vebComponent.getSSBase()
					+";" + vebComponent.getSSPath();
		}

		// A component with no source-control location (a private one) has no labels to read. It is
		// no failed connection, so the components evaluated after it still read theirs.
		if(SSBase == null || SSBase.isEmpty())
			return labelMap;

		if((ssObj.getCommander() == null || (!ssObj.getSSDbPath().equalsIgnoreCase(SSBase))))
		{
			ssObj.setSSDbPath(SSBase);
			isConnected = false;
		}
		
		// On the first call the table is only created, so the cache can hit only from the second
		// call on. Only online, connected lookups are stored; the offline path returns null and
		// caches nothing.
		if(labelMappingTable == null)
		{
			labelMappingTable = new Hashtable<String,Hashtable<String,Long>>();
		}
		else if(labelMappingTable.containsKey(sourceControlPath) )
		{
			return labelMappingTable.get(sourceControlPath);
		}
		
		//Connect to the source control database on the UI thread.
		Display.getDefault().syncExec(new Runnable() {

			@Override
			public void run() {
				isConnected = ssObj.connectToDB(!SSSession.roboVeb);
			}
		});
		
		// History is fetched only when status is already true, and evaluate sets it true before
		// validating. Once this branch sets status to false, later calls still connect but return
		// null without fetching history until status is set true again.
		if(!isOffline && status && isConnected)
		{
			SrcSafeObject.checkandSetCommanderState(false, ssObj.getCommander(),SSBase);
			status = true;

			if(sourceControlPath!= null && !(sourceControlPath.isEmpty()))
			{
				if(sourceControlPath.contains(";"))
				{
					// The spec is everything after the first ";", so "SS: base;$/Comp" queries
					// "$/Comp".
					String spec = sourceControlPath.substring(sourceControlPath.indexOf(";")+1);
					labelList = ssObj.getCommander().getHistory(spec, historyOptions, flag);
				}
			}
			else if(vebComponent!=null)
			{
				labelList = ssObj.getHistory(filename, historyOptions, flag);
			}
			// The map is created and cached even when the history is null, so an empty map means
			// no labels were found. Callers treat an empty map the same as offline.
			labelMap = new Hashtable<String,Long>();

			String aliasPath = SrcSafeObject.determineAlias(ssObj.getSSDbPath());

			if(labelList !=null)
			{
				for (SSHistory label : labelList) {
					// evaluateLabel compares these values with < and >, so both the version
					// numbers and the label dates in milliseconds must grow with newer labels.
					// When two entries share a label name, the later one overwrites the earlier.
					if(aliasPath.startsWith("AMISVN"))
					{
						labelMap.put(label.getLabel(), new Long(label.getVersion()));
					}
					else
					{
						labelMap.put(label.getLabel(), new Long(label.getDate().getTime()));
					}
				}
			}
			//Cache the label map for this path.
			labelMappingTable.put(sourceControlPath,labelMap);
		}
		else  //Offline or not connected
		{
			status = false;
		}
		return labelMap;
	}
	
	public Hashtable<String,Hashtable<String,Long>> getLabelMappingTable()
	{
		return labelMappingTable;
	}


	/**
	 * This method identifies the dependency failures and collect them into Dependency Errors map.
	 * Logs conflicting dependencies.
	 */
	static public boolean collectConflictingDependenciesOnComponent()  {
		VeBProject vebProject = CommonUtils.getActiveProject();
		Hashtable<String, Vector<ComponentDependency>> validateDependecy = vebProject.getValidationDependencyTable();
		Iterator<String> iterator = validateDependecy.keySet().iterator();
		String refName;
		Vector<ComponentDependency> compVector = null;
		boolean setError = false,
				status = true;
		String errorMessage,mandatoryError,optionalError,incompatibleError;
		errorMessage = mandatoryError = optionalError = incompatibleError="";
		String lines = "----------------------------------------------------------------------------------------------\n";

		while(iterator.hasNext()){
			refName = iterator.next();
			compVector = validateDependecy.get(refName);
			setError = false;
			errorMessage = "";
			//If more than one components are conflicting with same component.
			if(compVector.size() > 1)
			{
				//Compute the errorMessage and set to all Dependency expressions.
				for(ComponentDependency baseComp : compVector){
					String error = baseComp.getErrorMessage();
					if(error != null && !error.isEmpty()){
						setError = true;
						for(ComponentDependency baseComponent : compVector)
						{
							errorMessage += "\n\t" +baseComponent.getComponent()+" -> " + baseComponent.toString();
						}

						// The list is built once, from the first error found.
						break;
					}
				}
				if(setError)
				{
					String errorMsg = "Following Dependency Expressions also referring this component -"+errorMessage +"\n";
					for(ComponentDependency baseComp : compVector){
						String error = baseComp.getErrorMessage();
						if(error != null && !error.isEmpty()){
							baseComp.setErrorMessage(baseComp.getErrorMessage() + errorMsg);
							//Make sure dependency error hashtable
							//in project also has same error message.
							vebProject.addDependencyError(baseComp.getComponent(), baseComp);
						}
					}
				}
			}  
			for(ComponentDependency componentDependency : compVector){
				String error = componentDependency.getErrorMessage();
				if(error != null && !error.isEmpty())
				{
					// Mandatory dependency (type 54)
					if(componentDependency.getDependencyType() == 54)
					{
						mandatoryError +=componentDependency.getComponent()
								+": "+error + lines;
					}
					// Optional dependency (type 55)
					else if(componentDependency.getDependencyType() == 55)
					{

						optionalError +=componentDependency.getComponent()
								+": "+error + lines;
					}
					else // Incompatible dependency
					{
						incompatibleError +=componentDependency.getComponent()
								+": "+error + lines;
					}
				}
			}
		}
		if(!mandatoryError.isEmpty() || !optionalError.isEmpty() || !incompatibleError.isEmpty())
		{
			VeBLogger.getInstance().log("\nProject contains following Dependency Errors : \n"+lines
					+ mandatoryError+optionalError +incompatibleError);
			status = false;
		}
		// Returns false when any dependency error was logged.
		return status;
	}

	/**
	 * This function does the validation on the component and its dependency.
	 */
	public static void validateComponentDependency(
			final VeBComponent vebComponent,
			final boolean isHideDialog, IProgressMonitor monitor) {
		// Evaluation is turned off entirely by this workspace preference.
		if(!SrcSafeUtils.getPreferenceStore().getBoolean("ToolsOptionsWorkspaceEvaluateDependenyExpression"))
		{
			return;
		}
		try {
			if (monitor == null) {
				IRunnableWithProgress op = new IRunnableWithProgress() {
					public void run(IProgressMonitor monitor)
							throws InterruptedException {
						evaluate(monitor, vebComponent);
					}
				};
				// The operation is forked and cancelable. A cancel surfaces as
				// InterruptedException, and the static window must already be set.
				new ProgressMonitorDialog(window.getShell()).run(true,
						true, op);
			} else {
				evaluate(monitor, vebComponent);
			}
		} catch (InterruptedException e) {
			VeBLogger.getInstance().log(
					"\n----- User Cancel the Operation ----- ");
			VeBLogger.getInstance().log("\nDependency evaluation failed.");
			// Cancelling clears the project-dependency-in-progress flag so a later run can start.
			VeBSSActionManager.getDefault().setIsProjectDependencyGoing(false);
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return;
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
			return;
		}

		// Prompts run on the UI thread only after evaluation has finished.
		window.getShell().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				try{ 
					String mandatoryError = "";
					// offer to resolve the dependency errors unless the dialog is hidden
					if (!isHideDialog
							&& !CommonUtils.getActiveProject()
									.getDependencyError().isEmpty()) {
						// This is true when every stored error message contains "is inValid", and
						// in that case the fix offer is skipped. It is also true for an empty
						// table.
						boolean isInvalid = validateDependencyExpressions();
						mandatoryError += "Project having dependency errors. Do you wish to fix these failures?";
						if (!isInvalid
								&& MessageDialog.openQuestion(
										window.getShell(),
										"Visual eBIOS", mandatoryError)) {
							Dialog resolveDependenciesDialog = new ResolveDependenciesDialog(
									window.getShell(), window);
							if (resolveDependenciesDialog.open() == Window.OK)
								validateComponentDependency(null, isInvalid, null);
						} 
					}
				}catch(Exception e){
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		});
	}
	/**
	 * This method traverse the dependency error lists and return status based on that information
	 */
	private static boolean validateDependencyExpressions() {
		VeBProject vebProject = CommonUtils.getActiveProject();
		Hashtable<String, Vector<ComponentDependency>> updateDependencyErrorList = vebProject
				.getDependencyError();
		Enumeration<Vector<ComponentDependency>> compDepends = updateDependencyErrorList
				.elements();
		while (compDepends.hasMoreElements()) {
			Vector<ComponentDependency> dependencies = compDepends
					.nextElement();
			for (ComponentDependency compDepend : dependencies) {
				if (!compDepend.getErrorMessage().contains("is inValid"))
					return false;
			}
		}
		return true;
	}
	/**
	 * evaluate the Component Dependencies
	 * @param monitor
	 * @param vebComponent
	 * @throws InterruptedException
	 */
	private static void evaluate(IProgressMonitor monitor,
			VeBComponent vebComponent) throws InterruptedException {
		// -1 makes the progress indeterminate.
		monitor.beginTask("Dependency evaluation in progress...", -1);
		
		// Clearing the cache makes every evaluation fetch labels from source control again.
		if(getInstance().labelMappingTable != null)
		{
			getInstance().labelMappingTable.clear();
		}
		
		// A null component evaluates the whole project. Otherwise the project's dependency maps
		// are cleared first.
		if (vebComponent == null) { 
			getInstance().evaluateProjectDependencies(false, monitor);
		} else {
			CommonUtils.getActiveProject().clearDependencyMaps();
			if (vebComponent.getMandatoryDependencies().isEmpty()
					&& vebComponent.getOptionalDependencies().isEmpty()
					&& vebComponent.getIncompatibleDependencies().isEmpty()) {
				VeBLogger.getInstance().log(
						"\nNo Dependency present for the component!!!\n");
			} else {
				// This enables source control lookups in getLabelList.
				getInstance().status = true;
				getInstance().validateDependencies(vebComponent,
						vebComponent.getMandatoryDependencies(), false, monitor);
				getInstance().validateDependencies(vebComponent,
						vebComponent.getOptionalDependencies(), false, monitor);
				getInstance().validateDependencies(vebComponent,
						vebComponent.getIncompatibleDependencies(), false,
						monitor);
				// Success is logged only when no dependency errors were collected.
				if (collectConflictingDependenciesOnComponent())
					VeBLogger
							.getInstance()
							.log("\nEvaluation of Dependency Expression is succeeded!!!\n");
			}
		}
	}

	/*This function is used to get the dependency information from dependency file*/
	public void retrieveDependencyInformation(Vector<VeBComponent> vebComponents, IProgressMonitor monitor){
		
		if(vebComponents == null || vebComponents.isEmpty()) return;
		
		// The probe runs on the UI thread through syncExec, and its result is kept on this
		// instance. After one success later calls skip it. After a failure the next call probes
		// again.
		if(!isConnectedDependencyURL)
		{
			//checking the dependency URL is connectable or not
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run() {
					try
					{
						URL url = new URL("https://componentguide.example/_layouts/15/CUSTOMER_PORTAL/APTIOVCOMPONENTGUIDEXML.aspx?SvnLocation=");
						HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
						conn.getInputStream();
						isConnectedDependencyURL = true;
					}
					catch(Exception e){
						isConnectedDependencyURL = false;
						//if dependency url is not accessible, come out from this.
						VeBLogger.getInstance().log("\nError occurred while retrieving dependency information from component guide");
					}
				}
			});
		}
		// When the guide cannot be reached, no component is read, changed or saved.
		if(!isConnectedDependencyURL)
			return;
		try
		{
			monitor.beginTask("Dependency evaluation in progress...",vebComponents.size());
			ComponentDependency componentDependency = new ComponentDependency();
			for(VeBComponent vebComponent: vebComponents)
			{
				String srcSafePath = vebComponent.getSSPath();
				String label = vebComponent.getSSLabel();
				// Backslash paths become URL paths, and only spaces are escaped before the path
				// goes into the query. For example, "A\B C" becomes "A/B%20C/".
				srcSafePath = srcSafePath.replace(File.separator, "/");
				srcSafePath = srcSafePath.replace(" ", "%20");			 
				 
				if(!srcSafePath.endsWith("/"))
					srcSafePath += "/";
				 
				String dependencyURL = "https://componentguide.example/_layouts/15/CUSTOMER_PORTAL/APTIOVCOMPONENTGUIDEXML.aspx?SvnLocation=" + srcSafePath + "&Label=" + label;
				// This local shadows the field. It is reset for each component so that one
				// component's changes never mark the next as dirty.
				boolean status = false;
				
				if(dependencyURL != null && !dependencyURL.isEmpty())
				{
					URL url = new URL(dependencyURL);
			        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
			        InputStream inputstream = conn.getInputStream();
			        if(inputstream != null)
			        {
				        DependencyParser dependencyParser = new DependencyParser(inputstream);
			            dependencyParser.setVebcomponent(vebComponent);
			            dependencyParser.parseDependecyFile();
			            
			            // Empty parsed lists are skipped, so a guide entry without a section
			            // leaves the component's existing dependencies in place.
			            if(!dependencyParser.getMandatoryDependencies().isEmpty())
			            	status |= componentDependency.upadateComponentDependency(vebComponent.getMandatoryDependencies(), dependencyParser.getMandatoryDependencies());
			            
			            if(!dependencyParser.getOptionalDependencies().isEmpty())
			            	status |= componentDependency.upadateComponentDependency(vebComponent.getOptionalDependencies(), dependencyParser.getOptionalDependencies());
			            
			            if(!dependencyParser.getIncompatibleDependencies().isEmpty())
			            	status |= componentDependency.upadateComponentDependency(vebComponent.getIncompatibleDependencies(), dependencyParser.getIncompatibleDependencies());
			            
			            // The component is saved only when at least one of the three updates
			            // reported a change.
			            if(status)
			            {
			            	vebComponent.setIsDirty(true);
			            	vebComponent.save();
			            }
			            
			            dependencyParser.destroy();
			            inputstream.close();
			        }
				}
				// Progress advances once per component, so it matches the total given to
				// beginTask.
				monitor.worked(1);
			}
			// The project is saved once after the loop, and only if it is dirty.
			VeBProject vebProject = CommonUtils.getActiveProject();
			if(vebProject != null && vebProject.getDirty())
			{
				vebProject.save();
			}
		}
		catch(Exception e)
		{
			VeBLogger.getInstance().log("\nError occurred while retrieving dependency information from component guide");
		}
	}
	
	public void updateComponentDependency(){
		Job dependency = new Job("Dependency Evaluation"){

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// The answer is reset on every run so that a stale yes from an earlier run cannot
				// trigger a retrieval.
				udateDependencyExpression = false;
				VeBSSActionManager.getDefault().setIsProjectDependencyGoing(true);
				Display.getDefault().syncExec(new Runnable(){
					public void run(){
						String message = "Do you want to update dependency expression from component guide?";
						// The user is asked only when components are queued. Declining still
						// clears the queue below.
						if(dependencyList != null && !dependencyList.isEmpty() && MessageDialog.openQuestion(null, "Visual eBios", message)){
							udateDependencyExpression = true;
						}
					}
				});
				if(udateDependencyExpression)
					retrieveDependencyInformation(dependencyList, monitor);
				//Clear the dependency list to avoid holding unnecessary memory
				if(dependencyList != null){
					dependencyList.clear();
					dependencyList = null;
				}
				// After a component patch the project is reloaded instead of validated, and the
				// patch flag is reset first so the reload happens only once.
				if(PatchManager.getIsComponentPatchApplied()){
					PatchManager.setComponentPatchApplied(false);
					Display.getDefault().syncExec(new Runnable(){
						public void run(){
							MessageDialog.openInformation(null, "Visual eBios", "Component structure has been changed. Project is reloaded.");
							openProject(CommonUtils.getActiveProject().getPath() + CommonUtils.getActiveProject().getFileName());
						}
					});
				}
				else{
					validateComponentDependency(null,false,monitor);
				}
				VeBSSActionManager.getDefault().setIsProjectDependencyGoing(false);
				return Status.OK_STATUS;
			}
		};
		dependency.schedule();
	}

	public void setDependencyList(Vector<VeBComponent> dependencyList) {
		this.dependencyList = dependencyList;
	}

	public Vector<VeBComponent> getDependencyList() {
		return dependencyList;
	}

	/**
	 * The list is created on first use, and null components are ignored.
	 */
	public void addToDependencyList(VeBComponent vebComponent){
		if(dependencyList == null)
			dependencyList = new Vector<VeBComponent>();
		if(vebComponent != null)
			dependencyList.add(vebComponent);
	}
	
	public boolean validatePlatformComponent(String compCategory, VeBProject project, VeBComponent comp, boolean isAddComp)
	{
		boolean isCategoryChange = false;
		boolean reply = false;
		String message = "";
		// The user is asked about Platform when a Flavor component is added, or when a
		// non-platform component is moved into Flavor.
		if((isAddComp && compCategory.equalsIgnoreCase("Flavor"))||(!comp.getCategory().equalsIgnoreCase("Flavor") && compCategory.equalsIgnoreCase("Flavor") && !comp.isPlatform()))
		{
			message = "Do you want to set the component '"+ comp.getName() +"' as Platform ? ";
			reply = synchronousMessagePrompt(message);
			if(reply)
			{
				isPlatformOpted = true;	
				isCategoryChange = true;
				project.addPlatformComponent(comp.getRefName());
				message = "No active platform component is available in the Project.\nDo you want to set this new component as active platform ?";
				// The user is offered the active platform only when the project has none.
				// Otherwise the new platform starts inactive.
				if(project.getBoardFlavor().isEmpty())
				{
					reply = synchronousMessagePrompt(message);
					comp.setActiveStatus(reply);
					if(reply)
					{
						project.setBoardFlavor(comp.getRefName());
					}
				}
				else
				{
					comp.setActiveStatus(false);
				}
				
				checkAndSetStatusForPlatformComps(project, true);
				comp.setPlatform(true);
			}
			else
			{
				// If the user declines Platform, a differing category still counts as a change.
				if(!comp.getCategory().equalsIgnoreCase(compCategory))
				{
					isCategoryChange = true;
				}
			}
		}
		else if(comp.isPlatform() && !compCategory.equalsIgnoreCase("Flavor"))
		{
			message = "This is currently set as platform component. Modifying the category will remove it from the platform list. Do you want to Proceed ?";
			reply = synchronousMessagePrompt(message);
			if(reply)
			{
				isCategoryChange = true;
				comp.setPlatform(false);
				project.removePlatformComponent(comp.getRefName());
				// Removing the component from the platform list also clears the board flavor when
				// it named this component.
				if(!project.getBoardFlavor().isEmpty() && project.getBoardFlavor().equalsIgnoreCase(comp.getRefName()))
					project.setBoardFlavor("");
				
			}
		}
		else if(!comp.getCategory().equalsIgnoreCase(compCategory))
		{
			isCategoryChange = true;
		}
		return isCategoryChange;
	}
	
	/**
	 * The answer goes through the reply field because the Runnable cannot assign a local. syncExec
	 * blocks until the dialog closes.
	 */
	private boolean synchronousMessagePrompt(final String message)
	{
		Display.getDefault().syncExec(new Runnable() {
		@Override
		public void run() {
				reply = MessageDialog.openQuestion(null,"VisualeBios",message);
			};
		});
		return reply;
	}

	public static Map<String, Vector<String>> getCheckedoutComponentList() {
		return checkedoutComponentList;
	}
	
	/**
	 * Nothing is recorded until the map has been set. Duplicate file names are added again.
	 */
	public static void addCheckedoutFile(String refName, String fileName) {
		if(checkedoutComponentList != null && refName != null) {
			Vector<String> filesList = checkedoutComponentList.get(refName);
			if(filesList == null) {
				filesList = new Vector<String>();
				checkedoutComponentList.put(refName, filesList);
			}
			filesList.add(fileName);
		}
	}
	
	/**
	 * One occurrence is removed. A component with no files left is dropped from the map.
	 */
	public static void removeCheckedoutFile(String refName, String fileName) {
		if(checkedoutComponentList != null) {
			Vector<String> filesList = checkedoutComponentList.get(refName);
			if(filesList != null) {
				filesList.remove(fileName);
				if(filesList.isEmpty())
					checkedoutComponentList.remove(refName);
			}
		}
	}

	public static void setCheckedoutComponentList(HashMap<String, Vector<String>> chekedoutComponentList) {
		SSCmdTarget.checkedoutComponentList = chekedoutComponentList;
	}

	/**
	 * Components are added depth-first, parent before subcomponents, into the shared field.
	 * Repeated calls keep adding to the same vector.
	 */
	private Vector<UploadComponentInfo> getUploadComponentInfo(VeBComponent vebcomponent, boolean action,String label)
	{
		if(vebcomponent!=null)
		{
			UploadComponentInfo compInfo = new UploadComponentInfo(vebcomponent, action,label);
			uploadComponentInfo.add(compInfo);
			for(VeBComponent subComponent : vebcomponent.getSubComponents())
			{
				getUploadComponentInfo(subComponent, action, label);
			}
		}
		return uploadComponentInfo;
	}
}
