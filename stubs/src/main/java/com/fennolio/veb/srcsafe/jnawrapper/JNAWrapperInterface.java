// Stands in for the JNA bridge to the native Windows source-control clients (VSS, PVCS, ClearCase, Dimensions, legacy RSS), which can't be had: every operation fails with a message.
package com.fennolio.veb.srcsafe.jnawrapper;

import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class JNAWrapperInterface {
	private String prefix = "";
	private String errorMessage = "";
	private int rscPort;
	private String proxyName;
	private String proxyPort;
	private String proxyUser;
	private String proxyPassword;

	/** Loads the native clients; there are none here. */
	public void initSourceControls() {
	}

	/**
	 * Only the prefix is kept, and only for the failure text; aliasName is ignored here.
	 */
	public void init(String aliasPrefix, String aliasName) {
		prefix = aliasPrefix;
	}

	/** The text of the last failure. */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * Every operation that can fail here calls this. It sets the message and returns false, so
	 * boolean operations fail and getErrorMessage tells why. Operations that return collections or
	 * descriptors return null, and getSSItemType returns -1.
	 */
	private boolean unavailable() {
		errorMessage = "The native client of the \"" + prefix + "\" source control is not available on this system.";
		return false;
	}

	public boolean openDb(String dbName, String userName, String password, String server, Boolean reconnect) {
		return unavailable();
	}

	public void closeDB() {
	}

	/** The source-control root; empty while no database is open. */
	public String getSCRoot() {
		return "";
	}

	public boolean createProject(String path, String projectName, String comment) {
		return unavailable();
	}

	public Vector<SSFileDescriptor> getSSItems(String rootDir, int type, String mask, String label) {
		unavailable();
		return null;
	}

	public SSCheckOutInformation getCheckOutInformation(String srcSafePath) {
		unavailable();
		return null;
	}

	public Vector<SSHistory> getFileReports(String rootDir, Vector<String> filesList, SSFileReportOptions reportOptions, int flags) {
		unavailable();
		return null;
	}

	public Vector<SSHistory> getHistory(String srcSafePath, SSHistoryOptions historyOptions, int flags) {
		unavailable();
		return null;
	}

	public HashMap<String, SSFileDescriptor> getSSFileStatus(String srcSafePath, String localPath, String refName) {
		unavailable();
		return null;
	}

	public boolean internalAddFile(String srcSafePath, String item, String localPath, String comment, int flags) {
		return unavailable();
	}

	public boolean internalCheckIn(String srcSafePath, String localPath, String comment, int flags) {
		return unavailable();
	}

	public boolean internalCheckOut(String srcSafePath, String localPath, String comment, int flags) {
		return unavailable();
	}

	public boolean internalGetByVersion(String srcSafePath, String label, String localPath) {
		return unavailable();
	}

	public boolean internalGetFile(String srcSafePath, String localPath, int flags, String label) {
		return unavailable();
	}

	public boolean internalRemoveFile(String srcSafePath, int flags) {
		return unavailable();
	}

	public boolean internalSetLabel(String srcSafePath, String label, String comment, String oldLabel) {
		return unavailable();
	}

	public boolean internalUndoCheckOutFile(String srcSafePath, String localPath, int flags) {
		return unavailable();
	}

	public boolean isFileDifferent(String srcSafePath, String localPath, String label) {
		return unavailable();
	}

	public boolean isFileOnSS(String srcSafePath) {
		return unavailable();
	}

	/** @return the item type, -1 on failure */
	public int getSSItemType(String itemPath) {
		unavailable();
		return -1;
	}

	public void setRSCPort(int port) {
		rscPort = port;
	}

	/** Adds the aliases the server knows to aliasList. */
	public void GetAliasesFromServer(String server, String userName, String password, List<String> aliasList) {
		unavailable();
	}

	/** Adds the ClearCase views to viewList. */
	public void getCCViews(List<String> viewList) {
		unavailable();
	}

	public void setProxySettings(String proxyName, String proxyPort, String proxyUser, String proxyPassword) {
		this.proxyName = proxyName;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPassword = proxyPassword;
	}

	public void clearProxySettings() {
		proxyName = null;
		proxyPort = null;
		proxyUser = null;
		proxyPassword = null;
	}
}
