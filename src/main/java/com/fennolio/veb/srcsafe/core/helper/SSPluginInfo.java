/*
 * Holds string settings that describe one source-control plugin. Each value is stored by its
 * setter and returned unchanged by its getter, with no checks or derived values.
 */
package com.fennolio.veb.srcsafe.core.helper;

/**
 * 
 * <p>
 * stores the details all source control plugin details
 * 
 */
public class SSPluginInfo {

	/**
	 * Every field stays null until its setter is called, so callers must allow for null when an
	 * entry was never set.
	 */
	private String ssPrefix;
	private String changePasswordDialogClass;
	private String aliasDialogClass;
	private String commanderClass;
	private String ssName;
	private String extensionId;
	private String declaringPluginId;

	public String getSSPrefix() {
		return ssPrefix;
	}

	public void setSSPrefix(String prefix) {
		this.ssPrefix = prefix;
	}

	public String getAliasDialogClass() {
		return aliasDialogClass;
	}

	public void setAliasDialogClass(String aliasDialogClass) {
		this.aliasDialogClass = aliasDialogClass;
	}

	public String getCommanderClass() {
		return commanderClass;
	}

	public void setCommanderClass(String commanderClass) {
		this.commanderClass = commanderClass;
	}

	/**
	 * This accessor pair is named ChangePasswordClass but reads and writes the
	 * changePasswordDialogClass field.
	 */
	public String getChangePasswordClass() {
		return changePasswordDialogClass;
	}

	public void setChangePasswordClass(String changePasswordDialogClass) {
		this.changePasswordDialogClass = changePasswordDialogClass;
	}

	public String getDeclaringPluginId() {
		return declaringPluginId;
	}

	public void setDeclaringPluginId(String declaringPluginId) {
		this.declaringPluginId = declaringPluginId;
	}

	public String getSsName() {
		return ssName;
	}

	public void setSsName(String ssName) {
		this.ssName = ssName;
	}

	/**
	 * @return the extensionId
	 */
	public String getExtensionId() {
		// The class stores extensionId and declaringPluginId independently and never links or
		// compares them.
		return extensionId;
	}

	/**
	 * @param extensionId
	 *            the extensionId to set
	 */
	public void setExtensionId(String extensionId) {
		this.extensionId = extensionId;
	}
}
