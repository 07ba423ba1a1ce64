package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchReports;
import com.fennolio.veb.srcsafe.ui.ShowDifferencesDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.IVeBWorkbenchAction;
import com.fennolio.veb.ui.SelectComponentsDialog;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Workbench action for source control commands. Static state tracks the one background report job
 * and whether it is running.
 */
public class SSCmdTarget extends Action implements IVeBWorkbenchAction
{

	/**
	 * Variable to hold current window instance.
	 */
	static IWorkbenchWindow window;

	/**
	 * Source Safe Object instance.
	 */
	private SrcSafeObject		ssObj;

	/**
	 * <b>projectOptionInProcess</b> is boolean variable which denotes
	 * whether the project option is in process or not.
	 */
	private static boolean		projectOptionInProcess;

	/**
	 * Variable holds a job.
	 */
	private static Job			projectMgmtOptionsProcess;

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
						case 240:
							getReport(threadData, 240,
									monitor, null, null);
							break;
						case 400:
							getReport(threadData, 400,
									monitor, null, null);
							break;
						case 530:
							getReport(threadData, 530,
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
						case 240:
							getReport(threadData, 240,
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
				if (type == 240)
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
					if (type == 400)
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

				if (type == 530)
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
						if (type == 240)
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
							if (type == 400)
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
				moduleView = (IViewPart) window.getActivePage().findView(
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

}
