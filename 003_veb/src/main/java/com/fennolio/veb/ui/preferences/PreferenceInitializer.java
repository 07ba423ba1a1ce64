package com.fennolio.veb.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.util.VeBUIUtils;

/**
 * The defaults of the Tools -> Options keys that the code implies: the RSS server port.
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		VeBPluginActivator.getDefault().getPreferenceStore().setDefault("ToolsOptionsSourceControlIPPortDeflt", VeBUIUtils.DEFAULT_RSC_PORT);
	}
}
