package com.fennolio.veb.ui.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;

import com.fennolio.veb.toolmap.actions.CheckForToolsLableAction;
import com.fennolio.veb.ui.VeBPluginActivator;
import com.fennolio.veb.ui.util.VeBUIUtils;

/**
 * The defaults of the Tools -> Options keys that the code implies: the RSS server port, the tool
 * signature list's address, the flavors' override folder (as the example project's flavor has it).
 */
public class PreferenceInitializer extends AbstractPreferenceInitializer {

	public void initializeDefaultPreferences() {
		VeBPluginActivator.getDefault().getPreferenceStore().setDefault("ToolsOptionsSourceControlIPPortDeflt", VeBUIUtils.DEFAULT_RSC_PORT);
		VeBPluginActivator.getDefault().getPreferenceStore().setDefault("ToolsOptionsWorkspaceOverrideFolderLocation", "Override");
		VeBPluginActivator.getDefault().getPreferenceStore().setDefault(CheckForToolsLableAction.SIGNATURES_URL, "https://docs.vendor.example/Signatures/MD5-Signatures.XML");
	}
}
