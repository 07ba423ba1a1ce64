package com.fennolio.veb.common;

import com.fennolio.veb.ui.CommonUtils;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Bundle activator for the common plug-in. getDefault returns the instance the framework created,
 * and null once the bundle has stopped.
 */
public class VeBCommonPluginActivator extends AbstractUIPlugin {
	
	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.fennolio.veb.common";
	//The shared instance
	private static VeBCommonPluginActivator plugin;
	
	
	/**
	 * The constructor
	 */
	public VeBCommonPluginActivator() {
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
	public static VeBCommonPluginActivator getDefault() {
		return plugin;
	}
	
	/**
	 * Logs the given error to the plug-in log, unless running in robo mode.
	 */
	public void logPluginError(Throwable t) {
		// When CommonUtils.roboVeB is set, errors are dropped instead of logged.
		if(!CommonUtils.roboVeB){
			final Status status = new Status(IStatus.ERROR,PLUGIN_ID, 0, t.getMessage(), t);
			getLog().log(status);		
		}
	}

}
