package com.fennolio.veb.srcsafe.core;

import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The class which provides the common utilities for the commander.
 * 
 */

public abstract class CommonSSCommander {

	/**
	 * Subclasses set this and the error code. Nothing shown here clears them, so they hold the
	 * most recent error until they are overwritten.
	 */
	protected String lastErrorMessage;

	protected int lastErrorCode;

	/**
	 * Stays false until a subclass sets it; isDBOpened reports it.
	 */
	protected boolean isOpened = false;

	/**
	 * This is static, so one flag is shared by every commander instance.
	 */
	public static Boolean bReconnect = false;

	/**
	 * Return True, if comparison is done successfully.
	 * 
	 */
	public abstract boolean isFileDifferent(String veBPath,
			String localProject, String ssFile);

	/**
	 * Checks whether the file is under sourcesafe, and returns true if the file
	 * exists in the Source Safe.
	 * 
	 * @param fullPath
	 * @return Returns true if the file exists in the Source Safe, else false.
	 */
	public abstract boolean isFileOnSS(String fullPath);

	/**
	 * Return True, if the sourcesafe supports the mirror feature.
	 * 
	 */
	public abstract boolean hasMirrorSupport();

	/**
	 * Checks for the mirror support of the database.
	 */
	public abstract boolean isMirrorDataBase();

	/**
	 * Setting the mirror support for the database.
	 * 
	 * @param isMirrorSupport
	 */
	public abstract void setIsMirrorDataBase(boolean isMirrorSupport);

	/**
	 * This method opens the SourceSafe database at the specified path. If the
	 * database is already opened then the old database is closed.
	 * 
	 * @param objDatabasePath
	 *            Path to the sourcesafe database
	 * @param objUserName
	 *            UserName of the sourcesafe
	 * @param objPswd
	 *            Password of the sourcesafe
	 * @param objSrcSafeProjectPath
	 *            The sourcesafe project path which needs to be opened.
	 * @return Returns true if the database is opened successfully.
	 */
	public abstract boolean openDB(String objDatabasePath,
			String objUserName, String objPswd, String objSrcSafeProjectPath);

	/**
	 * Closes the database currently opened.
	 */
	public abstract void closeDB();

	/**
	 * This method creates the project in the Source Safe server.
	 * 
	 * @param objSecurityPegProjectPath
	 *            The VeB project path which has the security peg file that is
	 *            the parent of the Source Safe project path.
	 * @param objSrcSafeProjectPath
	 *            The new Source Safe project path which needs to be created.
	 * @param objProjectDesc
	 *            The description about the new project.
	 * @return
	 */
	public abstract boolean createProject(
			String objSecurityPegProjectPath, String objSrcSafeProjectPath,
			String objProjectDesc);

	/**
	 * Adds the file to the Source Safe.
	 * 
	 * @param objVebParentProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project.
	 * @param objLocalFileFullPath
	 * @param objSCFileDescription
	 *            Description of the file.
	 * @param objLocalFileRelativePath
	 * @param objSSNextAction
	 * @param ssLabel
	 * @return
	 */
	public abstract boolean internalAddFile(String objVebParentProjectPath,
			String objLocalFileFullPath, String objSCFileDescription,
			String objLocalFileRelativePath, int objSSNextAction,
			String ssLabel, PatchInfo incomingPatchInfo);

	/**
	 * CheckOut the given file if it is checked in
	 * 
	 */
	public abstract boolean internalCheckOut(
			String objVebParentProjectPath, String objLocalFileRelativePath,
			String objSCFileDescription, int objSSNextAction);

	/**
	 * checkin the given file if it is a file under Source Safe
	 * 
	 */
	public abstract boolean internalCheckIn(String objVebParentProjectPath,
			String objLocalFileRelativePath, String objLocalPathOfFileToBeAdded,
			int objSSNextAction, String objSCFileDescription, String ssLabel,
			PatchInfo incomingPatchInfo);

	/**
	 * GetFile for the given file
	 * 
	 * @param objVebParentProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param objLocalFileRelativePath
	 *            The file relative path of the file which needs to get checked
	 *            out
	 * @param objSSNextAction
	 *            The next action to be taken for getFile process. The user
	 *            action can be either Usersupplied or CopyForceReplaceWriteable
	 *            or CopyNoReplace or ForceReplaceNoWritable
	 * @param objLocalPathOfFileToBeAdded
	 *            local relative path for the file to be get.
	 * @return
	 */
	public abstract boolean internalGetFile(
			String objVebParentProjectPath, String objLocalFileRelativePath,
			int objSSNextAction, String objLocalPathOfFileToBeAdded);

	/**
	 * Removes the File.
	 * 
	 * @param objLocalFileRelativePath
	 *            The relative path of the file which needs to be removed in
	 *            sourcesafe.
	 * @param objSSNextAction
	 *            The next action to be taken for remove process. The user
	 *            action can be either Usersupplied or CopyForceReplaceWriteable
	 *            or CopyNoReplace or ForceReplaceNoWritable
	 * @return Returns true if the file is removed, else false.
	 */
	public abstract boolean internalRemoveFile(
			String objLocalFileRelativePath, int objSSNextAction);

	/**
	 * Sets the label for the project.
	 * 
	 * @param objVebParentProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param strLabel
	 *            The label name which needs to be set.
	 * @param objComment
	 *            The comment string which indicates the details of the label.
	 * @param objLocalFileRelativePath
	 *            The relative local path from the security peg file.
	 * @return Returns true if the label for the project is set successfully,
	 *         else false.
	 */
	public abstract boolean internalSetLabel(String objVebParentProjectPath,
			String strLabel, String objComment, String objLocalFileRelativePath);

	/**
	 * UndoCheckOutFile for the file.
	 * 
	 * @param objVebParentProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param objLocalFileRelativePath
	 *            The relative local path to the file from the security peg
	 *            file.
	 * @param objSSNextAction
	 *            The next action to be taken for undoCheckOut process. The user
	 *            action can be either Usersupplied or ReplaceLocal or
	 *            ReadOnlyLocal or Cancel.
	 * @return Returns true if the undo check out operation for the file
	 *         succeeds, else false.
	 */
	public abstract boolean internalUndoCheckOutFile(
			String objVebParentProjectPath, String objLocalFileRelativePath,
			int objSSNextAction);

	/**
	 * The method which is called from the VeB tree, which either does checkout ,
	 * checkin or get file version based on the files state.
	 * 
	 * @param objVeBProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param objLocalFileRelativePath
	 *            The relative local path for the file which needs to be
	 *            GetByVersion.
	 * @param objVersionValue
	 *            The values can be CURRENT - Get the current version, LABEL -
	 *            Get the file by label, VERSION - Get the file by version, DATE
	 *            - Get the file by date.information about the Operation to be
	 *            performed on the file. If a label is needed to do the Get
	 *            Latest then operation will contain the details about what
	 *            label.
	 * @return It returns true if the GetLatest is performed and the check out
	 *         has been successful and also adds the file to the cache. Cache is
	 *         responsible for whether the VeB has to check out the file or Get
	 *         The latest version file of the file from the sourcesafe database.
	 *         If the user has supplied the label name then this method must set
	 *         the label variable in the sourcesafe component.
	 */
	public abstract boolean internalGetByVersion(
			String objVeBProjectPath, String objLocalFileRelativePath,
			String objVersionValue);

	/**
	 * Opens the UI that is responsible to connect the SS DLL with the SS
	 * installed in the server.
	 * 
	 * @param ObjMgrServerName
	 *            The name of the server
	 * @param ObjMgrRemoteUser
	 *            The remote user name used to send the Files to the server
	 * @param ObjMgrRemotePassword
	 *            The remote password used to get the file and upload the file to
	 *            the server
	 * @param objMgrServerPort
	 *            The connection should be established at this port in the remote
	 *            server
	 * @return Returns true if the connection is established successfully to the
	 *         remote server, else false.
	 */
	public abstract boolean connectToServer(String ObjMgrServerName,
			String ObjMgrRemoteUser, String ObjMgrRemotePassword,
			int objMgrServerPort);

	/**
	 * Gets the sourcesafe related info for the file.
	 * 
	 * @param objVeBProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param objLocalFileRelativePath
	 *            The relative local path for the file which needs the Source
	 *            safe status info.
	 * @param strLabel
	 *            The sourcesafe label for which the status of the file needs to
	 *            be got.
	 * @return Returns the status in a hashtable with the key as the
	 *         "DSC_COMPONENT_STATUS_KEY". The tooltip updater determines the
	 *         operation to be done with this key. Returns null if the operation
	 *         has failed.
	 */
	public abstract HashMap<String, SSFileDescriptor> getSSFileStatus(
			String objVeBProjectPath, String objLocalFileRelativePath,
			String strLabel);

	/**
	 * Returns the check out information of the file.
	 * 
	 * @param fileRelativePath
	 *            The relative path of the file for which the checkout info
	 *            needs to be determined. This local path must be relative to the
	 *            security peg file.
	 * @return The checkout info for the file
	 */
	public abstract SSCheckOutInformation getCheckOutInformation(
			String fileRelativePath);

	/**
	 * Gets the history for the given file
	 * 
	 * @param objVeBProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param filesList
	 *            The list of files which needs to be checked by the file reports.
	 * @param SSFileReportRec
	 *            The Source Safe file report options.
	 * @param iOperationId
	 *            The operation Id.
	 * @return History of the file.
	 */
	public abstract Vector<SSHistory> getFileReports(
			String objVeBProjectPath, Vector<String> filesList,
			SSFileReportOptions SSFileReportRec, int iOperationId);

	/**
	 * Gets the list of patch items for the given file.
	 * 
	 * @param objVeBProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param filesList
	 *            The list of files which needs to be checked by the file reports.
	 * @param patchReportRec
	 *            The patch report options.
	 * @return Returns the list of files for the given patch item.
	 */
	public abstract Vector<SSHistory> getPatchReports(
			String objVeBProjectPath, Vector<String> filesList,
			SSFileReportOptions patchReportRec);

	/**
	 * Gets history of the given file.
	 * 
	 * @param objFileRelativePath
	 *            The relative local path for the file for which the history of
	 *            selected file needs to be displayed.
	 * @param objSSFileHistoryRec
	 *            The Source Safe history options.
	 * @param iOperationId
	 *            The operation type available is the JList viewer.
	 * @return
	 */
	public abstract Vector<SSHistory> getHistory(String objFileRelativePath,
			SSHistoryOptions objSSFileHistoryRec, int iOperationId);

	/**
	 * Gets the list of the items that can be present inside the Source Safe
	 * project path.
	 * 
	 * @param objVebProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param objSrcSafeComponentType
	 *            The component type project tree or the file tree.
	 * @param objLocalFileRelativePath
	 *            The relative local path of the file for which the items needs to
	 *            be fetched.
	 * @param objString
	 * @return
	 */
	public abstract Vector<SSFileDescriptor> getSSItems(
			String objVebProjectPath, int objSrcSafeComponentType,
			String objLocalFileRelativePath, String objString);

	/**
	 * Returns the path root of the sourcesafe.
	 * 
	 * @return
	 */
	public abstract String getSCRoot();

	/**
	 * Sets the local path for the objVeBProjectPath.
	 * 
	 * @param objVeBProjectPath
	 *            The VeB project path which has the security peg file. This
	 *            project path or its child projects should be the parent of the
	 *            Source Safe project path.
	 * @param objLocalPathFullDir
	 *            The full local path for the given VeBProject Path.
	 */
	public abstract void setLocalPath(String objVeBProjectPath,
			String objLocalPathFullDir);

	/**
	 * This method should be invoked after the add operation is done,
	 * and it should invoke the checkIn and unlock method of Source safe API.
	 * @param objOperationFileRelativePath The file relative path
	 * on which the operation has to be performed.
	 */
	public abstract void checkInAfterAdd(String objOperationFileRelativePath);
	
	/**
	 * Counterpart of getSCRoot.
	 */
	public abstract void setSCRoot(String sscRoot);

	/**
	 * Method for switching over to different sourcesafe alias DLL.
	 * 
	 * @param ssAlias
	 */
	public void setAlias(String ssAlias) {

	}

	/**
	 * Return tha Last occurred error to this class.
	 * 
	 * @return lastErrorMessage
	 */
	public String getLastErrorMessage() {
		// Returns null until an error message has been set.
		return lastErrorMessage;
	}

	/**
	 * Returns the last occurred error code.
	 * 
	 * @return lastErrorCode
	 */
	public int getLastErrorCode() {
		// Returns 0 until an error code has been set.
		return lastErrorCode;
	}

	/**
	 * Returns the status of the DB i.e True - if opened , False - If closed .
	 * 
	 * @return isOpened
	 */
	public boolean isDBOpened() {
		return isOpened;
	}

	/**
	 * Returns the item type of adapter component, i.e Project or Item
	 * 
	 * @param objSrcSafeFileRelativePath
	 * @return
	 */
	public abstract int getSSItemType(String objSrcSafeFileRelativePath);

	/**
	 * Returns true if the source control supports label renaming operation.
	 * 
	 * @return false by default
	 */
	public boolean isLabelRenameSupported() {
		// Subclasses that can rename labels override this to return true.
		return false;
	}

	/**
	 * Enables multi file transfer.
	 * 
	 * @return
	 */
	public boolean enableMultiFileTransfer() {
		// The base does nothing and returns false. Subclasses that support multi-file transfer
		// override this and disableMultiFileTransfer together.
		return false;
	}

	/**
	 * Disables multi file transfer.
	 * 
	 * @return
	 */
	public boolean disableMultiFileTransfer() {
		return false;
	}

	/**
	 * Sets the last error code
	 * 
	 * @param lastErrorCode
	 */
	public void setLastErrorCode(int lastErrorCode) {
		this.lastErrorCode = lastErrorCode;
	}

	/**
	 * Sets the last error message
	 * 
	 * @param lastErrorMessage
	 */
	public void setLastErrorMessage(String lastErrorMessage) {
		this.lastErrorMessage = lastErrorMessage;
	}

	/**
	 * Closes the database connection on exit of the plugin.
	 * 
	 */
	public void destroy() {
		// Delegates to closeDB. isOpened is not reset here, so the implementation of closeDB must
		// do that.
		closeDB();
	}

	/**
	 * List-based form of internalAddFile, taking several paths, descriptions and labels in one
	 * call.
	 */
	public abstract boolean internalAddFile(String objVebParentProjectPath,
			List<String> LstFullPath,
			List<String> vLocalFileRelativePathDescriptions,
			String objSCFileDescription, int objSSNextAction,
			List<String> Labels, PatchInfo patchInfo);

	/**
	 * List-based form of internalCheckOut, with one next-action value per entry.
	 */
	public abstract boolean internalCheckOut(
			List<String> vVebParentProjectPath,
			List<String> vCORelativePath, String objSCFileDescription,
			List<Integer> objSSNextAction);

	/**
	 * List-based form of internalCheckIn, taking one patch info for the whole call.
	 */
	public abstract boolean internalCheckIn(
			List<String> vVebParentProjectPath,
			List<String> vFilesList, String objLocalFileRelativePath,
			int objSSNextAction, List<String> vObjSCFileDescription,
			List<String> lstLabelsForAll, PatchInfo patchInfo);

	/**
	 * List-based form of undo check-out, taking one next-action value for all files.
	 */
	public abstract boolean internalUndoCheckOut(
			List<String> vVebParentProjectPath,
			List<String> vCOORelativePath, int objSSNextAction);

	/**
	 * This method is used to obtain COO details of the files as a comment
	 * against each file.
	 * 
	 * @param filePaths
	 *            : List of the file paths for which the COO details required.
	 * @param comment
	 *            : Comment string containing the information for display in the
	 *            dialog of each file
	 * @return The parameter comment which was provided will be replaced with
	 *         corresponding COO details of each file for informing the user
	 *         which is currently doing CO
	 */
	public abstract HashMap<String, String> loadCOO(List<String> filePaths,
			String comment);

	/**
	 * This method is used to obtain COO details of the files as a comment
	 * against each file.
	 * 
	 * @param path
	 *            : The file path for which the COO details required.
	 * @param projectPath
	 * @return The COO details string
	 */
	public abstract String loadCOO(String path, String projectPath);

	public abstract String getFileRenamed(String projectPath, String sourcePath,
			String destPath);

	/**
	 * Performs the following operations<br>
	 * i) Renames the SourceSafe project<br>
	 * ii) Renames the local folder
	 * 
	 * @param projectPath
	 * @param sourcePath
	 * @param destPath
	 * @param oldLabel
	 * @return
	 */
	public abstract boolean internalRenameFile(String projectPath,
			String sourcePath, String destPath, String oldLabel);

	public abstract boolean internalQuickProjectDownload(
			String sourcePath, String destinationPath, String label);

	public abstract boolean isCacheFileOnSS(String ssPath, String localPath);

	public abstract void setCOOSupport(boolean isCOOSupported);

	/**
	 * Returns a map of maps with Long values. editPropertyKey takes its ssID as a Long as well.
	 */
	public abstract HashMap<String, HashMap<String, Long>> pullPatchID(
			String fileType, String fileName, String label, boolean hasAll);

	public abstract boolean editPropertyKey(String filePath, String extn,
			String value, Long ssID);

	public abstract boolean generatePatchZipFile(String name,
			HashMap<String, PatchIterator> patchNameList, boolean includeAll,
			String sourceDir);

	/**
	 * Callers check this before using the patch methods such as pullPatchID and
	 * generatePatchZipFile.
	 */
	public abstract boolean hasPatchSupport();

	public abstract File getPatchOutput(String ssPath, String localPath,
			String label);

	public abstract String getMasterFileName(String projectPath);
	
	public abstract String updateCurrentMasterFile(String projectPath,
			String newFileFullPath);	
	
	public abstract boolean updateSecurityProperty (String key, String value);
	
    public abstract String getSecurityProperty (String key);	
    
	public abstract String getAmiURL();

	public abstract String getCacheLocation(String projectPath);

	public abstract ArrayList<String> getFileRenamedList();
	
	/**
	 * Replaces the list returned by getFileRenamedList.
	 */
	public abstract void setFileRenamedList (ArrayList<String> fileRenamedList);
	
	public abstract String getLicenseTypeInfo(String string);

	/**
	 * Scans the given files for viruses.
	 * 
	 * @param lstFileNames
	 */
	public abstract int scanForViruses(List<String> lstFileNames);
	
	/**
	 * Returns the file path and revision number information.
	 * 
	 * @return an empty string by default
	 */
	public String getInfoFilePathAndRevisionNumber() {
		// The base never returns null here, so callers need no null check.
		return "";
	}
}
