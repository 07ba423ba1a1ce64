// Stands in for Subclipse's SVNProviderPlugin (core plug-in, served nowhere): the provider's client manager, repositories and prompts.
package com.fennolio.veb.amisubversion.subclipse.core;

import com.fennolio.veb.amisubversion.subclipse.ui.SVNFileModificationValidatorPrompt;
import com.fennolio.veb.amisubversion.subclipse.ui.SVNPromptUserPassword;

import org.tigris.subversion.svnclientadapter.ISVNPromptUserPassword;

public class SVNProviderPlugin {
	private static SVNProviderPlugin plugin;
	private final SVNClientManager svnClientManager = new SVNClientManager();
	private final SVNRepositories repositories = new SVNRepositories();
	/**
	 * Until another prompt is set, the one Subclipse's UI registers: a dialog that asks the user.
	 */
	private ISVNPromptUserPassword svnPromptUserPassword = new SVNPromptUserPassword();
	private SVNFileModificationValidatorPrompt svnFileModificationValidatorPrompt;

	public static synchronized SVNProviderPlugin getPlugin() {
		if (plugin == null) {
			plugin = new SVNProviderPlugin();
		}
		return plugin;
	}

	public SVNClientManager getSVNClientManager() {
		return svnClientManager;
	}

	public SVNRepositories getRepositories() {
		return repositories;
	}

	public ISVNPromptUserPassword getSvnPromptUserPassword() {
		return svnPromptUserPassword;
	}

	public void setSvnPromptUserPassword(ISVNPromptUserPassword svnPromptUserPassword) {
		this.svnPromptUserPassword = svnPromptUserPassword;
	}

	public void setSvnFileModificationValidatorPrompt(SVNFileModificationValidatorPrompt prompt) {
		this.svnFileModificationValidatorPrompt = prompt;
	}
}
