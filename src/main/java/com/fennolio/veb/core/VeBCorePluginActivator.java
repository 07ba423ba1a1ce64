package com.fennolio.veb.core;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator of the core plug-in; it also holds the active project. getDefault returns the
 * started plug-in. The command-line tools run without OSGi, so there no bundle starts it: the first
 * getDefault() then creates an instance, whose logPluginError prints to standard error.
 */
public class VeBCorePluginActivator extends AbstractUIPlugin {

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.fennolio.veb.core";
	/** The preference of the UI plug-in that asks to save the editors first */
	private static final String UI_PLUGIN_ID = "com.fennolio.veb.ui";
	private static final String SAVE_FILES_PREFERENCE = "ToolsOptionsEditorSaveFiles";

	//The shared instance
	private static VeBCorePluginActivator plugin;

	private IVeBEclipseProject activeProject = null;
	/** Set when the SDL files of the project changed and must be read again */
	private boolean reloadSDL = false;

	/**
	 * The constructor
	 */
	public VeBCorePluginActivator() {
		// Only the first instance constructed becomes the shared one; start() makes the started
		// one shared.
		if(plugin == null)
			plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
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
	 * Returns the shared instance, created here when no bundle started one (command-line tools).
	 *
	 * @return the shared instance
	 */
	public static synchronized VeBCorePluginActivator getDefault() {
		if(plugin == null)
			new VeBCorePluginActivator();
		return plugin;
	}

	public IVeBEclipseProject getActiveProject() {
		return activeProject;
	}

	public void setActiveProject(IVeBEclipseProject activeProject) {
		this.activeProject = activeProject;
	}

	public void setReloadSDL(boolean reloadSDL) {
		this.reloadSDL = reloadSDL;
	}

	/**
	 * Whether open editors are saved before an action reads the files, as the tools option
	 * "save files" of the UI plug-in says.
	 */
	public boolean isSaveEditor() {
		return Platform.getPreferencesService().getBoolean(UI_PLUGIN_ID, SAVE_FILES_PREFERENCE, false, null);
	}

	/**
	 * Logs the given error to the plug-in log, unless running in robo mode. Without OSGi (no
	 * bundle) it goes to standard error.
	 */
	public void logPluginError(Throwable t) {
		// When CoreUtils.roboVeb is set, errors are dropped instead of logged.
		if(!CoreUtils.roboVeb){
			if(getBundle() != null){
				final Status status = new Status(IStatus.ERROR,PLUGIN_ID, 0, t.getMessage(), t);
				getLog().log(status);
			}
			else{
				t.printStackTrace();
			}
		}
	}

}
