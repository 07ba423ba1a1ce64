// Stands in for Subclipse's SVNProviderPlugin (core plug-in, served nowhere): the provider's client manager, repositories and prompts.
package com.fennolio.veb.amisubversion.subclipse.core;

import com.fennolio.veb.amisubversion.subclipse.ui.SVNFileModificationValidatorPrompt;

import org.tigris.subversion.svnclientadapter.ISVNPromptUserPassword;

public class SVNProviderPlugin {
	private static SVNProviderPlugin plugin;
	private final SVNClientManager svnClientManager = new SVNClientManager();
	private final SVNRepositories repositories = new SVNRepositories();
	/**
	 * Until a prompt is set, the one Subclipse's UI would register is replaced by one that knows
	 * no user and answers nothing.
	 */
	private ISVNPromptUserPassword svnPromptUserPassword = new NoUserPrompt();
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

	private static class NoUserPrompt implements ISVNPromptUserPassword {
		public boolean askYesNo(String realm, String question, boolean yesIsDefault) {
			return false;
		}
		public String getUsername() {
			return null;
		}
		public String getPassword() {
			return null;
		}
		public int askTrustSSLServer(String info, boolean allowPermanently) {
			return Reject;
		}
		public boolean prompt(String realm, String username, boolean maySave) {
			return false;
		}
		public boolean promptUser(String realm, String username, boolean maySave) {
			return false;
		}
		public String askQuestion(String realm, String question, boolean showAnswer, boolean maySave) {
			return null;
		}
		public boolean userAllowedSave() {
			return false;
		}
		public boolean promptSSH(String realm, String username, int sshPort, boolean maySave) {
			return false;
		}
		public String getSSHPrivateKeyPath() {
			return null;
		}
		public String getSSHPrivateKeyPassphrase() {
			return null;
		}
		public int getSSHPort() {
			return -1;
		}
		public boolean promptSSL(String realm, boolean maySave) {
			return false;
		}
		public String getSSLClientCertPassword() {
			return null;
		}
		public String getSSLClientCertPath() {
			return null;
		}
	}
}
