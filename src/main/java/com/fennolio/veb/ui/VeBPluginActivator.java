package com.fennolio.veb.ui;

import com.fennolio.veb.build.core.VeBBuildManager;
import com.fennolio.veb.core.IBuildView;
import com.fennolio.veb.core.IVeBEclipseProject;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCProject;
import com.fennolio.veb.ui.tools.Workspace;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator for the UI plug-in. getDefault returns the instance the framework created, and
 * null once the bundle has stopped. It also gives the build code the active project, the build
 * console, the action and build managers and the workspace settings.
 */
public class VeBPluginActivator extends AbstractUIPlugin {

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.fennolio.veb.ui";
	/** The view that getBuildView returns */
	private static final String BUILD_VIEW_ID = "com.fennolio.veb.views.BuildConsoleView";
	/** The file in the state location that the workspace settings are read from */
	private static final String WORKSPACE_FILE = "workspace.properties";
	//The shared instance
	private static VeBPluginActivator plugin;

	private VeBActionManager vebActionManager;
	private VeBBuildManager vebBuildManager;
	private Workspace wrkSpaceFileManager;
	/**
	 * The monitor of the running build job. Unlike the build manager's own monitor, the stop event
	 * leaves it set, so Stop can still cancel the job after the streams are closed.
	 */
	private IProgressMonitor activeBuildMonitor;

	/**
	 * The constructor
	 */
	public VeBPluginActivator() {
		// Only the first instance constructed becomes the shared one; later instances leave it
		// unchanged.
		if(plugin == null)
			plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static VeBPluginActivator getDefault() {
		return plugin;
	}

	/**
	 * Logs the given error to the plug-in log, unless running in robo mode.
	 */
	public void logPluginError(Throwable t) {
		if(!CommonUtils.roboVeB){
			final Status status = new Status(IStatus.ERROR, PLUGIN_ID, 0, t.getMessage(), t);
			getLog().log(status);
		}
	}

	/**
	 * @return the project the core plug-in holds as active, or null
	 */
	public IVeBEclipseProject getActiveProject() {
		return VeBCorePluginActivator.getDefault().getActiveProject();
	}

	/**
	 * @return 0 for a VeB project, 1 for a DSC project, -1 without an active project
	 */
	public int getActiveProjectType() {
		IVeBEclipseProject project = getActiveProject();
		if (project instanceof DSCProject)
			return 1;
		if (project instanceof VeBProject)
			return 0;
		return -1;
	}

	/**
	 * While a DSC project is active this is the VeB project it was opened from.
	 */
	public VeBProject getActiveVeBProject() {
		return CommonUtils.getActiveProject();
	}

	public VeBActionManager getVeBActionManager() {
		if (vebActionManager == null)
			vebActionManager = new VeBActionManager();
		return vebActionManager;
	}

	/**
	 * The build manager registers itself through setVebBuildManager when it is first created.
	 */
	public VeBBuildManager getVebBuildManager() {
		if (vebBuildManager == null)
			VeBBuildManager.getInstance();
		return vebBuildManager;
	}

	public void setVebBuildManager(VeBBuildManager vebBuildManager) {
		this.vebBuildManager = vebBuildManager;
	}

	/**
	 * The Build console of the workbench window, created if it is not open yet. Safe to call from
	 * a build job: the lookup runs on the UI thread.
	 */
	public IBuildView getBuildView() {
		final IBuildView[] view = new IBuildView[1];
		getWorkbench().getDisplay().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = getWorkbench().getActiveWorkbenchWindow();
				if (window == null && getWorkbench().getWorkbenchWindowCount() > 0)
					window = getWorkbench().getWorkbenchWindows()[0];
				try {
					view[0] = (IBuildView) window.getActivePage().showView(BUILD_VIEW_ID, null, IWorkbenchPage.VIEW_CREATE);
				} catch (Exception e) {
					logPluginError(e);
				}
			}
		});
		return view[0];
	}

	public IProgressMonitor getActiveBuildMonitor() {
		return activeBuildMonitor;
	}

	public void setActiveBuildMonitor(IProgressMonitor activeBuildMonitor) {
		this.activeBuildMonitor = activeBuildMonitor;
	}

	/**
	 * The workspace settings, read once from WORKSPACE_FILE in the plug-in's state location.
	 */
	public Workspace getWrkSpaceFileManager() {
		if (wrkSpaceFileManager == null)
			wrkSpaceFileManager = new Workspace(getStateLocation().append(WORKSPACE_FILE).toFile());
		return wrkSpaceFileManager;
	}
}
