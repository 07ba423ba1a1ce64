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

public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{
	/**
	 * 2 while a command is being handled, 0 otherwise.
	 */
	public static int bitmask = 0;
	static IWorkbenchWindow window;
	boolean reply = false;
	private String selectedFlavor;
	private boolean copyFile;
	private SrcSafeObject ssObj;
	public SrcSafeObject ssObj1;
	private static SSCmdTarget CmdTgt;
	FilesReportDialog fileRepDialog;
	boolean status = false;
	boolean isDependencyPresent = false;
	boolean partialStatus = false;
	public String projectLabel;
	private boolean duplicateAtProjectLoc;
	private static boolean projectOptionInProcess;
	private String cacheLocation;
	public boolean disConnect = false;
	private String backupProjectName;
	private String backupProjectPath;
	private Vector<String> newNameList;
	private Vector<VeBComponent> deleteComponent;
	private VeBProject tempVeBProject;
	public static boolean isLogFileCase = false;
	public static boolean isDifferenceCase = false;
	public static HashMap<String, String> logForFileCase;
	private static Job projectMgmtOptionsProcess;
	public static boolean changeWorkingPathErrorStatus = false;
	private HashMap<String, String> cooList;
	private Map<String, String> differFileList = null;
	private Hashtable<String, Hashtable<String, Long>> labelMappingTable = null;
	private Vector<SSHistory> historyList = null;
	SDLComparator sdlComparator;
	private boolean isCifUpdate = false;
	private String oldLabel = "";
	private String newLabel = "";
	private String ssPath = "";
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

		case 10:
			setPrivate();
			break;

		case 20:
			setPrivateToFlavor();
			break;

		case 30:
			onSetBoardFlavor();
			break;

		case 40:
		case 50:
		case 60:
		case 70:
		case 80:
			ssCommands(actionID, false, null);
			break;

		case 90:
		case 120:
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

		case 110:
			if (ssGetLatestLabel())
			{
				updateComponentDependency();
			}
			break;

		case 130:
		case 160:
			ssShowDifferent();
			break;

		case 140:
			setWorkComponent();
			break;

		case 150:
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

		case 170:
			updateExplorerTabs(null);
			refreshViews();
			break;

		case 190:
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

		case 200:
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

		case 210:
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

		case 220:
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

		case 230:
			ssChkForMissingFiles();
			break;

		case 240:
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

		case 250:
			setWorkComponent();
			break;

		case 260:
			locateWorkComponent();
			break;

		case 270:
			ssUploadComponent();
			break;

		case 280:
		{
			Object selObjc = CommonUtils.getSelectedObject(window);
			// A final copy is kept so the progress operation can read the selection.
			final Object selObj = selObjc;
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
		
		case 290:
			onDisconnectVeBFromSS();
			break;

		case 300:
			onDisconnectAllFromSS();
			break;

		case 320:
			SrcSafeObject.connect();
			break;

		case 330:
			this.ssObj.disConnect(MutexFile.getInstance());
			break;

		case 350:
			renameFile();
			break;

		case 360:
		{
			VeBComponent component = null;
			Object obj1 = CommonUtils.getSelectedObject(window);
			if (obj1 instanceof VeBComponent)
			{
				component = (VeBComponent) obj1;
			}
			validateComponentDependency(component, false, null);
			break;
		}

		case 370:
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

		case 380:
			ssPullPatches();
			refreshViews();
			break;

		case 390:
			ssPushPatches(false);
			break;

		case 400:
			ssPatchReport(false);
			break;

		case 410:
			ssPublishPatches(false, false);
			break;
		case 440:
			ssDiscoverPatches();
			refreshViews();
			break;

		case 450:
			importLocalPatch();
			refreshViews();
			break;

		case 460:
			showOverrideDifference();
			break;

		case 480:
			ssDiscoverByPatchId();
			refreshViews();
			break;

		case 490:
			ssPublishPatches(true, false);
			break;

		case 530:
			ssPatchReport(true);
			break;

		case 540:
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
}
