/*
 * Eclipse UI plug-in activator: the first instance created, whether by the platform or by
 * getDefault, is kept in a static field, and getDefault returns that instance afterwards.
 */
package com.fennolio.veb.srcsafe.legacysc;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class LegacySCSystemsSupportActivator extends AbstractUIPlugin {

	private static LegacySCSystemsSupportActivator plugin;
	
	public static LegacySCSystemsSupportActivator getDefault() {
		if (plugin == null)
			plugin = new LegacySCSystemsSupportActivator();
		return plugin;
	}
	
	public LegacySCSystemsSupportActivator() {
		if (plugin == null) 
			plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

}
