package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.util.MD4Hash;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.util.VeBUIUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * This class contains the implementation of the Source Control Commands used.
 */
public class RSSCommander extends CommonSSCommander {

	private GenericClient objGenClient;
	
	/** This will hold the alias name. */
	private String rssAliasName;
	
	/** Member variable used to check for connection error */
	private boolean isConnectionError;
	
	/** The port to connect */
	private int rscPortToConnect;

	/**
	 * Constructor.
	 * <br>
	 * Initialize the object as not opened connection.
	 * Reset last error code and message
	 *
	 */
	public RSSCommander(String aliasPrefix,String aliasName) {
		
		isOpened = false;
		lastErrorCode = -1;
		lastErrorMessage = "";		
		rssAliasName = "";
		objGenClient = new GenericClient();
		isConnectionError = false;
		if (SrcSafeUtils.getPreferenceStore() != null
				&& !SrcSafeUtils.getPreferenceStore()
						.getString("ToolsOptionsSourceControlIPPortDeflt")
						.trim().equals("")) {
			rscPortToConnect = Integer.parseInt(SrcSafeUtils
					.getPreferenceStore().getString(
							"ToolsOptionsSourceControlIPPortDeflt").trim());
		} else {
			rscPortToConnect = Integer.parseInt(VeBUIUtils.DEFAULT_RSC_PORT);
		}

	}

	/**
	 * Getter function
	 * @return alias name of the source control open
	 */
	public String getAlias() {
	
		return rssAliasName;
	}
	
	/**
	 * Setter function 
	 * @param aliasName alias name
	 */
	public void setAlias(String aliasName) {
		this.rssAliasName = aliasName;
	}
	/**
	 * Connect to the RSS client.
	 * 	set lastErrorOrReturnCode and lastErrorOrReturnMessage
	 * 
	 * @param server IP address of the RemoteCommander server.
	 * @param userName user name.
	 * @param password password for the selected user.
	 * @param canCompress compression option passed to the client.
	 * 
	 * @return true if successful
	 */
	public boolean connectToServer(String server, String userName,String password,int canCompress) {
		
		if(userName == null || userName.trim().length() == 0) {
			lastErrorCode = 3;
			lastErrorMessage = "User name cannot be empty";
			return false;
		}
		if (objGenClient.connectToServer(server, rscPortToConnect, userName, password, canCompress) == false) {
			lastErrorCode = objGenClient.getLastErrorCode();
			lastErrorMessage = objGenClient.getLastErrorMessage();
			return false;
		}
		return true;
	}

	/**
	 * This function does the following.<br> 
	 * 1.If the SS db is already open, then it will close the db.<br> 
	 * 2.Connect to server.<br>
	 * 3.Open the database with the given alias.<br>
	 * 
	 * @param dbPath The alias name
	 * @param userName User name
	 * @param password Password for user
	 * @param server Ip address or server name
	 */
	public boolean openDB(String dbPath, String userName,String password, String server) {

		closeDB();
		if(server == null || server.trim().length() == 0) {
			lastErrorMessage = "You should specify IP-address or server name";
			return false;
		}
		if (connectToServer(server, userName, password, 2)) {
			isOpened = internalOpenDb(1, dbPath, "", "");
		}
		return isOpened;
	}

	/** 
	 * This function closes the database connection.
	 */
	public void closeDB() {
		
		closeSocket();
	}

	/**
	 * This function will create a project.
	 * 
	 * @param path the path where the projects has to be created
	 * @param projectName the name of the project.
	 * @param comment the comment given for the project (optional).
	 * @return true on success, false on failure. 
	 * 				lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean createProject(String path, String projectName,String comment) {
		
		RSSCreateProjectRequest ssRequest = new RSSCreateProjectRequest();
		path = formatSlashInSSPath(path);
		projectName = formatSlashInSSPath(projectName);
		int cmdId = 10;
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		
		ssRequest.setItemName(path);
		ssRequest.setProjectName(projectName);
		ssRequest.setComment(comment);
		
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer, 0, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		
		if (lastErrorCode != 0) {
			
			lastErrorMessage = new String(buffer,4,buffer.length-5);
			return false;
		}
		
		return true;
	}

	/**
	 * This function will get the checkout information for a file.
	 * lastErrorOrReturnCode and lastErrorOrReturnMessage
	 * 
	 * @param srcSafePath path of the file to be checkout information
	 * @return SSCheckOutInformation object
	 */
	public SSCheckOutInformation getCheckOutInformation(String srcSafePath) {
		
		int startIndex =0;
		
		RSSGetCheckOutInfoRequest ssRequest = new RSSGetCheckOutInfoRequest();
		int cmdId = 20;
		int strLen = 0;
		String value;
		int status;
		srcSafePath = formatSlashInSSPath(srcSafePath);
		ssRequest.setItemName(srcSafePath);
		byte[] buffer = ssRequest.writeToBuffer();
		
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		
		reqBuffer.write(buffer, 0, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		startIndex +=4;
		
		if ( lastErrorCode != 0) {
			lastErrorMessage = new String(buffer,startIndex,buffer.length-5);
			return null;
		}
		status = SrcSafeUtils.readInteger(buffer, startIndex);
		startIndex +=4;
		SSCheckOutInformation checkOutInfo = new SSCheckOutInformation();
		checkOutInfo.setFileCheckOutStatus(status);
		
		if (status == 1	||	status == 2) {
			
			strLen = SrcSafeUtils.readStringLength(buffer, startIndex);
			value = SrcSafeUtils.readString(buffer, startIndex, strLen);
			startIndex +=strLen+1;
			checkOutInfo.setCheckedOutUser(value);
			strLen = SrcSafeUtils.readStringLength(buffer, startIndex);
			value = SrcSafeUtils.readString(buffer, startIndex, strLen);
			startIndex +=strLen+1;
			checkOutInfo.setCheckedOutTime(value);
			strLen = SrcSafeUtils.readStringLength(buffer, startIndex);
			value = SrcSafeUtils.readString(buffer, startIndex, strLen);
			startIndex +=strLen;
			checkOutInfo.setCheckedOutPath(value);
		}
		return checkOutInfo;
	}
	
	/**
	 * This function will check in after add.
	 * 
	 * @param srcSafePath the path of the file to be checked in after add.
	 */
	public void checkInAfterAdd(String srcSafePath) {
		lastErrorMessage = "The command \"CheckInAfterAdd\" is not supported in this release.";
	}
	
	/**
	 * This function will return a vector of SSHistory objects.
	 * lastErrorOrReturnCode and lastErrorOrReturnMessage
	 * 
	 * @param rootDir The root directory 
	 * @param filesList File list vector
	 * @param reportOptions The options
	 * @param flags Sorce safe flags
	 * @return vector of SSHistory objects 
	 */
	public Vector<SSHistory> getFileReports(String rootDir,	Vector<String> filesList, SSFileReportOptions reportOptions,
			int flags) {
		
		int startIndex = 0;
		int size;
		RSSGetFileReportsRequest ssRequest = new RSSGetFileReportsRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		Vector<SSHistory> ssHistoryObjects = null;
		
		rootDir = formatSlashInSSPath(rootDir);
		
		ssRequest.setFilesList(filesList);
		ssRequest.setBugNumString(reportOptions.getKeyword());
		ssRequest.setFromLabel(reportOptions.getFromLabel());
		ssRequest.getHistoryRequest().setItemName(rootDir);
		ssRequest.getHistoryRequest().setCanIncludeLabel(reportOptions.getHistoryOptionsRecord().isIncludeLabel());
		ssRequest.getHistoryRequest().setIncludeLabelOnly(reportOptions.getHistoryOptionsRecord().isIncludeLabelOnly());
		ssRequest.getHistoryRequest().setToDateAvailable(reportOptions.getHistoryOptionsRecord().isToDateSpecified());
		ssRequest.getHistoryRequest().setToDate(reportOptions.getHistoryOptionsRecord().getToDate());
		ssRequest.getHistoryRequest().setFromDateAvailable(reportOptions.getHistoryOptionsRecord().isFromDateSpecified());
		ssRequest.getHistoryRequest().setFromDate(reportOptions.getHistoryOptionsRecord().getFromDate());
		ssRequest.getHistoryRequest().setUser(reportOptions.getHistoryOptionsRecord().getUserName());
		ssRequest.getHistoryRequest().setFlags(flags);
		byte[] buffer = ssRequest.writeToBuffer();
		int cmdId = 23;
		
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		reqBuffer.write(buffer, 0, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		startIndex +=4;
		
		if (lastErrorCode != 0) {
			lastErrorMessage = new String(buffer,startIndex,buffer.length-5);
			return null;
		}
				
		int isGroupByFile = SrcSafeUtils.readInteger(buffer, startIndex);
		startIndex +=4;
		size = SrcSafeUtils.readInteger(buffer, startIndex);
		startIndex +=4;
		filesList = new Vector<String>();
		
		for (int i = 0; i < size; i++) {
			
			int strLen = SrcSafeUtils.readStringLength(buffer, startIndex);
			String fileName;
			fileName= SrcSafeUtils.readString(buffer, startIndex, strLen);
			startIndex +=strLen+1;
			filesList.add(fileName);
		}
		ssHistoryObjects = new Vector<SSHistory>();
	
		while (startIndex < buffer.length) {
			SSHistory ssHistObj = new SSHistory();
			startIndex = ssHistObj.readFromBuffer(buffer, startIndex);			
			ssHistoryObjects.add(ssHistObj);
		}
		return ssHistoryObjects;
	}

	 /**
	  *This function will return a vector of SSHistory objects.
	  * lastErrorOrReturnCode and lastErrorOrReturnMessage
	  * 
	  * @param srcSafePath The path of the file or project
	  * @param SSHistOption The options
	  * @param flags Visual source safe flags
	  * @return vector of SSHistory objects 
	  */
	public Vector<SSHistory> getHistory(String srcSafePath, SSHistoryOptions SSHistOption,int flags) {
		
		int cmdId;
		int startIndex = 0;
		int bytesRead;
		
		RSSGetHistoryRequest  ssRequest = new RSSGetHistoryRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		
		Vector<SSHistory> ssHistoryObjects = null;
		srcSafePath = formatSlashInSSPath(srcSafePath);
		
		cmdId = 7;
		
		ssRequest.setItemName(srcSafePath);
		ssRequest.setCanIncludeLabel(SSHistOption.isIncludeLabel());
		ssRequest.setIncludeLabelOnly(SSHistOption.isIncludeLabelOnly());
		ssRequest.setToDateAvailable(SSHistOption.isToDateSpecified());
		ssRequest.setToDate(SSHistOption.getToDate());	
		ssRequest.setFromDateAvailable(SSHistOption.isFromDateSpecified());
		ssRequest.setFromDate(SSHistOption.getFromDate());
		ssRequest.setUser(SSHistOption.getUserName());	
		ssRequest.setFlags(flags);
		
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		startIndex += 4;
		byte[] buffer = ssRequest.writeToBuffer();

		reqBuffer.write(buffer, 0, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		startIndex = 0;
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		startIndex +=4;
		
		if (lastErrorCode != 0) {
			
			lastErrorMessage = new String(buffer,startIndex,buffer.length-5);
			return null;
		}		
		
		startIndex += 4;
		int size = buffer.length - startIndex;
		ssHistoryObjects = new Vector<SSHistory>();

		if (size > 0) {
			for (int i = 0; i < size; i++) {
				SSHistory ssHistObj = new SSHistory();
				bytesRead = ssHistObj.readFromBuffer(buffer, startIndex);
				i += bytesRead - startIndex;
				startIndex = bytesRead;
				ssHistoryObjects.add(ssHistObj);
			}
			return ssHistoryObjects;
		}
		return ssHistoryObjects;
	}

	/**
	 * This function is used to get the source control project root
	 * 
	 * @return source control root
	 */
	public String getSCRoot() {
		
		return "$/";
	}

	/**
	 * This function will return a map of status of the files in the SS
	 * database.
	 * 
	 * @param tempSrcSafePath The source control path of the file or folder
	 * @param localPath The local path of the file or folder (Used to match and get the file status)
	 * @param refName The reference name used to search files in components
	 * @return map of SSFileDescriptor objects keyed by lower-case item name
	 */
	public HashMap<String, SSFileDescriptor> getSSFileStatus(String tempSrcSafePath, String localPath, String refName) {

		int startIndex = 0;
		RSSGetFileStatusRequest  ssRequest = new RSSGetFileStatusRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		HashMap<String, SSFileDescriptor> fileDescsMap = null;

		tempSrcSafePath = formatSlashInSSPath(tempSrcSafePath);

		int cmdId = 19;
		ssRequest.setItemName(tempSrcSafePath);
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		startIndex +=4;
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer, 0, buffer.length);
		
		// Also appending one more byte with end character
		reqBuffer.write(new byte[1], 0, 1);
		startIndex += buffer.length + 1;

		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		startIndex = 0;
		lastErrorCode = SrcSafeUtils.readInteger(buffer, 0);
		startIndex +=4;

		if (lastErrorCode != 0) {

			lastErrorMessage = new String(buffer, startIndex, buffer.length - 5);
			return fileDescsMap;
		}
		if (startIndex < buffer.length) {
			
			byte[] remainingBuffer = new byte[buffer.length - 4];
		
			System.arraycopy(buffer, startIndex, remainingBuffer, 0,
					(buffer.length - 4));
			
			fileDescsMap = new HashMap<String, SSFileDescriptor>();
			
			for (int i = startIndex; i < buffer.length; i++) {
				
				int ssStatus = SrcSafeUtils.readInteger(buffer, i);
				i += 4;
				int strLen = SrcSafeUtils.readStringLength(buffer, i);
				String filePath = SrcSafeUtils.readString(buffer, i, strLen);
				i += strLen;
				if (File.separator.equalsIgnoreCase("\\")) {
					filePath = filePath.replace("/", File.separator);
				} else {
					filePath = filePath.replace("\\", File.separator);
				}
				String ssPath = ""; //$NON-NLS-1$
				if (!tempSrcSafePath.contains(filePath)) {

					ssPath = tempSrcSafePath + File.separator + filePath;
				} else {
					ssPath = tempSrcSafePath;
				}
				
				ssPath = CoreUtils.formatSlashInPath(ssPath);

				String itemName = localPath + filePath;
				VeBProject vebProject = (VeBProject) VeBCorePluginActivator
						.getDefault().getActiveProject();
				if (vebProject != null && refName != null
						&& !vebProject.isFileAvailable(itemName)) {

					String fileName = ""; //$NON-NLS-1$
					if (itemName.indexOf(File.separator) != -1) {

						fileName = itemName.substring(itemName
								.lastIndexOf(File.separator) + 1);
					}
					fileName = vebProject.seachFileInComponent(localPath,
							ssPath, fileName, refName);
					if (fileName != null) {

						itemName = CoreUtils.formatSlashInPath(fileName);
					}
				}

				SSFileDescriptor fileDes = new SSFileDescriptor(itemName);
				fileDes.setSSStatus(ssStatus);
				fileDescsMap.put(fileDes.getItemName().trim().toLowerCase(),
						fileDes);
			}
			return fileDescsMap;
		}
		return fileDescsMap;
	}


	/**
	 * This function will return a vector of SS file descriptors
	 * 
	 * @param rootDir The directory for which the Vss items has to be found out
	 * @param type    The type of the Vss item files/projects
	 * @param mask	  The wild card of the items 
	 * @param label   The label for which this has to be found out
	 * @return Vector of SSFileDescriptor objects
	 */
	public Vector<SSFileDescriptor> getSSItems(String rootDir,int type, String mask, String label) {
		
		int startIndex = 0;
		int strLen;
		RSSGetSSItemsRequest ssRequest ;
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		Vector<SSFileDescriptor> fileDescs = null;
		if(rootDir.equalsIgnoreCase("$/")) //$NON-NLS-1$
			ssRequest = new RSSGetSSItemsRequest();
		else
			ssRequest = new RSSGetSSItemsRequest();
		rootDir = formatSlashInSSPath(rootDir);	
		ssRequest.setItemName(rootDir);
		ssRequest.setType(type);
		ssRequest.setMask(mask);
		ssRequest.setLabel(label);
		int cmdId = 3;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer, 0, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		startIndex +=4;
		
		
		if (lastErrorCode != 0) {	
			
			lastErrorMessage = new String(buffer,4,buffer.length-5);
			return null;
		}
		if (startIndex < buffer.length) {
			
			fileDescs = new Vector<SSFileDescriptor>();
			for (int i = startIndex; i < buffer.length;) {
				
				int ssStatus = SrcSafeUtils.readInteger(buffer,i);
				i+= 4;
				strLen = SrcSafeUtils.readStringLength(buffer, i);
				String filePath = SrcSafeUtils.readString(buffer, i, strLen);
				i += strLen+1;
				SSFileDescriptor fileDes = new SSFileDescriptor(filePath);
				fileDes.setSSStatus(ssStatus);
				fileDescs.add(fileDes);
			}
			return fileDescs;
		}
		return fileDescs;
	}

	/**
	 * This is the internal function used by VSSProject class. This function
	 * will add project/file to the SS database.
	 * 
	 * @param srcSafePath
	 *            The path on the visual source safe database
	 * @param item
	 *            The item's name
	 * @param localPath
	 *            The local path of the project/file
	 * @param comment
	 *            The comment while adding the file (optional)
	 * @param flags
	 *            Visual source safe flags
	 * @param origin
	 *            The origin where the project added
	 * @param patchinfo
	 * @return true on success / false on failure.
	 * 			lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalAddFile(String srcSafePath, String item, String localPath, String comment,
			int flags, String origin, PatchInfo patchinfo) {
		boolean result = true;
		int startIndex =0;
		RSSAddRequest ssRequest = new RSSAddRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		item = formatSlashInSSPath(item);
		// Each leading "../" of the item moves the target one folder up
		while (item != null && item.startsWith("../")) //$NON-NLS-1$
		{
			//Remove ../ from the Item
			item = item.replaceFirst("../", ""); //$NON-NLS-1$ //$NON-NLS-2$
			
			if (srcSafePath.endsWith("/")) //$NON-NLS-1$
			{
				srcSafePath = srcSafePath.substring(0, srcSafePath.length()-1);
			}
			//Get the folder
			srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf("/")); //$NON-NLS-1$
			
		}
		
		if(srcSafePath.equals("$")) //$NON-NLS-1$
		{
			//If just $ then append /
			srcSafePath += "/"; //$NON-NLS-1$
		}
		ssRequest.setItemName(srcSafePath);
		
		ssRequest.setFileName(item);
		ssRequest.setFlags(flags);
		ssRequest.setComment(comment);		
		int cmdId = 8;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer, startIndex, buffer.length);	

		byte[] fileContnet = SrcSafeUtils.getFileContentsAsByteArray(localPath);
		if(fileContnet != null) { 
			reqBuffer.write(fileContnet,startIndex,fileContnet.length);	
			if(isConnectionError) {
				openDB(getAlias(), objGenClient.getUser(), objGenClient.getPassword(), objGenClient.getIPAddress());
				
			}
			buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
			lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
			startIndex += 4;
			if(lastErrorCode != 0) {
				lastErrorMessage = new String(buffer,startIndex,buffer.length-5);
				//check for the patter matching of the network issue
				if(checkIsConnectionError(lastErrorMessage)) {
					setConnectionError();
				}
			}
			else {
			  if (startIndex < buffer.length)
			  SrcSafeUtils.writeByteArrayAsFileContents(localPath, buffer, startIndex);
			  else
			  SrcSafeUtils.setReadOnlyAttributes(localPath, true);
			}
		}
		else if(fileContnet == null ) {
			
			lastErrorCode = 5;
			lastErrorMessage = "There is no file: " + localPath;//$NON-NLS-1$
		}
		
		result = (lastErrorCode == 0);
		return result;
	}

	/**
	 * This is the internal function used by VssProject class. It will check in
	 * a file into the vss database.
	 * 
	 * @param srcSafePath
	 *            The path of the file on the vss database
	 * @param localPath
	 *            The local path of the file
	 * @param comment
	 *            The comment while checkin (optional)
	 * @param flags
	 *            Visual Source Safe flags
	 * @param origin
	 *            The origin where the check in has to be done
	 * @param license
	 *            The license required for the component
	 * @param patchinfo
	 *            The patchinfo object.
	 * @return true on success / false on failure.
	 * 				lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalCheckIn(String srcSafePath, String localPath, String comment,
			int flags, String origin, String license, PatchInfo patchinfo) {

		boolean result = true;
		int startIndex =0;
		RSSCheckInRequest ssRequest = new RSSCheckInRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		
		ssRequest.setItemName(srcSafePath);
		ssRequest.setFlags(flags);
		ssRequest.setComment(comment);
		
		int cmdId = 6;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer, startIndex, buffer.length);
		byte[] fileContent = SrcSafeUtils.getFileContentsAsByteArray(localPath);
		if(fileContent != null) {
			reqBuffer.write(fileContent,startIndex,fileContent.length);	
			if(isConnectionError) {
				openDB(getAlias(), objGenClient.getUser(), objGenClient.getPassword(), objGenClient.getIPAddress());
			}
			buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
			startIndex = 0;
			lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
			startIndex += 4;
			if(lastErrorCode != 0) {
				
				lastErrorMessage = new String(buffer,startIndex,buffer.length-5);
				if(checkIsConnectionError(lastErrorMessage)) {
					setConnectionError();
				}
			}
			else { 

			if (startIndex < buffer.length) 
					SrcSafeUtils.writeByteArrayAsFileContents(localPath, buffer, startIndex);
			else if ((flags & SSConstants.VSSFLAG_KEEPYES) == SSConstants.VSSFLAG_KEEPYES)
			
				// Keep the file writable when flag 0x20000 is set
				SrcSafeUtils.setReadOnlyAttributes(localPath, false);
			else
				SrcSafeUtils.setReadOnlyAttributes(localPath, true);
			}
		}
		else {
			
			lastErrorCode = 5;
			lastErrorMessage = "There is no file: " + localPath;//$NON-NLS-1$
		}
		result = (lastErrorCode == 0);
		return result;
	}
	
	/**
	 * This is the internal function of checkout and this will suse by VssProject
	 * and this will override in specific package
	 * 
	 * @param srcSafePath
	 *            The path of file on vss database
	 * @param localPath
	 *            The local path of the file
	 * @param comment
	 *            The comment while checkout (optional)
	 * @param flags
	 *            VSS flags for check out.
	 * @return true on success / false on failure.
	 * 				lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalCheckOut(String srcSafePath, String localPath, String comment,
			int flags) {
	
		boolean result = true;
		int startIndex =0;
		RSSCheckOutRequest ssRequest = new RSSCheckOutRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		MD4Hash mdHash = new MD4Hash();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		ssRequest.setItemName(srcSafePath);
		ssRequest.setComment(comment);
		ssRequest.setFlags(flags);
		byte[]  fileContent  = SrcSafeUtils.getFileContentsAsByteArray(localPath);
		if (fileContent != null && fileContent.length > 0) {
			
			mdHash.md4Init();
			mdHash.md4Step(fileContent,fileContent.length);
			ssRequest.setMdHash(mdHash.md4Get());
		}
		else
			ssRequest.setMdHash(new byte[32]);
		int cmdId = 5;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer, startIndex, buffer.length);
		if(isConnectionError) {
			openDB(getAlias(), objGenClient.getUser(), objGenClient.getPassword(), objGenClient.getIPAddress());
			
		}
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		if(lastErrorCode == 0) {
			if(buffer.length > 4) {
				byte[] remainingBuffer = new byte[buffer.length-4];		
				
				System.arraycopy(buffer, 4, remainingBuffer, 0, remainingBuffer.length);
				byte[] hashBuffer = new byte[ssRequest.getMdHash().length];
				System.arraycopy(remainingBuffer, 0, hashBuffer, 0, Math.min(remainingBuffer.length, hashBuffer.length));
				
				if((remainingBuffer.length != ssRequest.getMdHash().length) ||
						!Arrays.equals(hashBuffer, ssRequest.getMdHash())) {
					
					if(((flags & SSConstants.VSSFLAG_GETNO) < 1) && (flags & SSConstants.VSSFLAG_REPSKIP) != SSConstants.VSSFLAG_REPSKIP ) 
						SrcSafeUtils.writeByteArrayAsFileContents(localPath, remainingBuffer, startIndex);
				}
			}
		}

		if(lastErrorCode != 0) {
			
			lastErrorMessage = new String(buffer,4,buffer.length-5);
			if(checkIsConnectionError(lastErrorMessage)) {
				setConnectionError();
			}
		}else
			SrcSafeUtils.setReadOnlyAttributes(localPath, false);
		result = (lastErrorCode == 0);
		return result;
	}

	/**
	 * This is the internal function for get by version of a file in vss. This
	 * will obtain a specific version of the file using the label.
	 * 
	 * @param srcSafePath
	 *            VSS file path for the source file
	 * @param localPath
	 *            Local file path of the file
	 * @param obj
	 *            Label for which the version has to be got from the repository
	 * @return true on success / false on failure.
	 * 				lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalGetByVersion(String srcSafePath, String localPath, String obj) {
		
		srcSafePath = formatSlashInSSPath(srcSafePath);
		return internalGetFile(srcSafePath, localPath, 0, obj);
	}

	/**
	 * This function will get the file from the source control.
	 * 
	 * @param srcSafePath -
	 *            The source path of the item to be get from SourceControl
	 * @param localPath -
	 *            The Local path where the file to be downloaded
	 * @param flags -
	 *            The flags for the get request
	 * @param label -
	 *            The Label for the version or Label Name for item
	 * @return true on success / false on failure. 
	 * 		lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalGetFile(String srcSafePath, String localPath, int flags,String label) {
		boolean result = true;
		int startIndex = 0;
		
		RSSGetRequest ssRequest = new RSSGetRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		MD4Hash mdHash = new MD4Hash();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		
		if((flags & SSConstants.VSSFLAG_REPSKIP) == SSConstants.VSSFLAG_REPSKIP) {
			lastErrorCode = 0;
			return true;
		}
		
		ssRequest.setFileName(srcSafePath);
		ssRequest.setLabel(label);
		ssRequest.setFlags(flags);

		byte[] fileContents = SrcSafeUtils.getFileContentsAsByteArray(localPath);
		if(fileContents != null && fileContents.length > 0) {
			
			mdHash.md4Init();
			mdHash.md4Step(fileContents,fileContents.length);
			ssRequest.setMdHash(mdHash.md4Get());
		}
		else
			ssRequest.setMdHash(new byte[32]);
		
		int cmdId = 2;
			
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		startIndex +=4;
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer,0, buffer.length);
		startIndex += buffer.length;
		if(isConnectionError) {
			openDB(getAlias(), objGenClient.getUser(), objGenClient.getPassword(), objGenClient.getIPAddress());
			
		}
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		startIndex = 0;
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		startIndex +=4;
		
		if(lastErrorCode == 0) {
			byte[] remainingBuffer = new byte[buffer.length - 4];
			startIndex = 0;
			if(remainingBuffer.length >= 32) {
			
				System.arraycopy(buffer, 4, remainingBuffer, 0, remainingBuffer.length);
				byte[] hashBuffer = new byte[ssRequest.getMdHash().length];
				System.arraycopy(remainingBuffer, 0, hashBuffer, 0, hashBuffer.length);
				startIndex += hashBuffer.length;
			
				if((remainingBuffer.length != ssRequest.getMdHash().length) || 
						!Arrays.equals(hashBuffer, ssRequest.getMdHash())) {
						SrcSafeUtils.writeByteArrayAsFileContents(localPath, remainingBuffer, 0);
				}
			}
			else {
				if(remainingBuffer.length == 0){
					SrcSafeUtils.writeByteArrayAsFileContents(localPath, remainingBuffer, startIndex);
				}else {
					System.arraycopy(buffer, 4, remainingBuffer, 0, remainingBuffer.length);
					SrcSafeUtils.writeByteArrayAsFileContents(localPath, remainingBuffer, startIndex);
				}				
			}
		}
		
		if(lastErrorCode != 0) {
			
			lastErrorMessage = new String(buffer);
			if(buffer.length > 4) {
				String pattern = "(^[a-zA-Z])+"; //$NON-NLS-1$
				Pattern reg = Pattern.compile(pattern);
				if(!reg.matcher(lastErrorMessage).find()) {
					lastErrorMessage = new String(buffer,startIndex,buffer.length-(startIndex + 1));
				}
			}
		}
		
		result = (lastErrorCode == 0 );
		if(!result)
		{
			if(checkIsConnectionError(lastErrorMessage)) {
				setConnectionError();
			}
		}
		return result;
	}

	/**
	 * This function is used to remove the item form the source control
	 * 
	 * @param srcSafePath
	 *            - The item to be remove
	 * @param flags
	 *            - VSS flag which may be used for remove
	 * @return true on success/false on failure.
	 *               lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalRemoveFile(String srcSafePath, int flags) {
		boolean result = true;
		RSSAddRequest ssRequest = new RSSAddRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		ssRequest.setItemName(srcSafePath);
		ssRequest.setFlags(flags);
		
		int cmdId = 9;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer,0, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		if(lastErrorCode != 0) {
			
			lastErrorMessage = new String(buffer,4,buffer.length-5);
		}
		result = (lastErrorCode == 0);
		return result;
	}

	/**
	 * This function will set the label.
	 * 
	 * @param srcSafePath The item of the file or project
	 * @param label The label to be changed
	 * @param comment The comment for the label
	 * @param oldLabel The old label before setting the label
	 * @return true on success / false on failure
	 * 	lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalSetLabel(String srcSafePath, String label, String comment, String oldLabel) {
		boolean result=true;
		RSSSetLabelRequest ssRequest = new RSSSetLabelRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		int cmdId = 16;
			
		ssRequest.setFileName(srcSafePath);
		ssRequest.setComment(comment);
		ssRequest.setLabel(label);
		if(oldLabel != null && oldLabel.trim().length() > 0) {
			ssRequest.setOldLabel(oldLabel);
			cmdId = 43;
		}
					
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer,0, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		
		if (lastErrorCode != 0)
			lastErrorMessage = new String(buffer,4,buffer.length-4);
		result = (lastErrorCode == 0);
		return result;
	}
	
	/**
	 * This is the internal function of UndoCheckout and this will suse by VssProject
	 * 
	 * @param srcSafePath
	 *            The path of file on vss database
	 * @param localPath
	 *            The local path of the file
	 * @param flags
	 *            VSS flags for undo CheckOut.
	 * @return true on success / false on failure.
	 * 		lastErrorOrReturnCode and lastErrorOrReturnMessage
	 */
	public boolean internalUndoCheckOutFile(String srcSafePath, String localPath, int flags) {
		boolean result = true;
		int startIndex = 0;
		RSSUndoCheckOutRequest ssRequest = new RSSUndoCheckOutRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		MD4Hash mdHash = new MD4Hash();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		ssRequest.setItemName(srcSafePath);
		ssRequest.setFlags(flags);
		byte[]  fileContent  = SrcSafeUtils.getFileContentsAsByteArray(localPath);
		if (fileContent != null && fileContent.length > 0) {
			
			mdHash.md4Init();
			mdHash.md4Step(fileContent,fileContent.length);
			ssRequest.setMdHash(mdHash.md4Get());
		}
		else
			ssRequest.setMdHash(new byte[32]);
		int cmdId = 11;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer, startIndex, buffer.length);
		if(isConnectionError) {
			openDB(getAlias(), objGenClient.getUser(), objGenClient.getPassword(), objGenClient.getIPAddress());
			
		}
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
        startIndex += 4;

        if(lastErrorCode == 0) {
            if (buffer.length > startIndex) {
                byte[] remainingBuffer = new byte[buffer.length - startIndex];

                System.arraycopy(buffer, 4, remainingBuffer, 0, remainingBuffer.length);
                if (remainingBuffer.length != ssRequest.getMdHash().length) {
                    byte[] hashBuffer = new byte[ssRequest.getMdHash().length];
                    System.arraycopy(remainingBuffer, 0, hashBuffer, 0, Math.min(remainingBuffer.length, hashBuffer.length));
                    if (!Arrays.equals(hashBuffer, ssRequest.getMdHash())) {
                        if ((flags & ~SSConstants.VSSFLAG_CMPCHKSUM) == SSConstants.VSSFLAG_DELNO) {
                            SrcSafeUtils.writeByteArrayAsFileContents(localPath, buffer, startIndex);
                        }
                    }
                }
            }
        }

		if(lastErrorCode != 0)
		{
			lastErrorMessage = new String(buffer, startIndex, buffer.length-5); //$NON-NLS-1$
			if(checkIsConnectionError(lastErrorMessage))
			{
				setConnectionError();
			}
		}
		else
			SrcSafeUtils.setReadOnlyAttributes(localPath, true);
		
		result = (lastErrorCode == 0);
		return result;
	}
	
	public boolean hasMirrorSupport() {
		
		return false;
	}
	
	public void setIsMirrorDataBase(boolean isMirrorBased) {
		
	}

	public boolean isMirrorDataBase()
	{
		return false;
	}
	
	/**
	 * Renamed file lookup is not supported here.
	 * 
	 * @param rRCPath - This must be relative path with respect SC rot
	 * @param filePath - local Path
	 * @param label -
	 *            Label Name for item
	 * @return always null.
	 */
	public String getFileRenamed(String rRCPath, String filePath, String label) {

		return null;
	}
	public boolean internalRenameFile(String tempSrcPath, String localPath, String itemName, String fileNameWithoutPath) {
	
		return false;
	}
	public boolean internalQuickProjectDownload(String string, String sSourceDir, String refName) {
		return false;
	}
	public boolean isCacheFileOnSS(String filePath, String refName) {
		return false;
	}
	public String loadCOO(String srcSafePath, String label) {
		VeBLogger.getInstance().log("\nThis feature is not supported for RSS Data base.. \n"); //$NON-NLS-1$
		return null;
	}
	public HashMap<String,String> loadCOO(List<String> srcSafePath, String label) {
		VeBLogger.getInstance().log("\nThis feature is not supported for RSS Data base.. \n"); //$NON-NLS-1$
		return null;
	}
	public void setCOOSupport(boolean isSupported) {
	}

	/**
	 * This will set the local path of a project.
	 * 
	 * @param srcSafePath the project path.
	 * @param localPath the local path required to be set(full path).
	 */
	public void setLocalPath(String srcSafePath, String localPath) {
		lastErrorMessage = "The command \"Set Local Path\" is not supported in this release.";
	}

	/**
	 * This function sets the Source control root to the project Path.
	 * @param root the project path.
	 */
	public void setSCRoot(String root) {
		lastErrorMessage = "The command \"SetSCRoot\" is not supported in this release.";
	}

	/**
	 * Sends the open database request for the given alias.
	 * @param cmdId the command id of the request.
	 * @param alias the alias to open.
	 * @param userName user name.
	 * @param password password.
	 * @return true if the database was opened.
	 */
	private boolean internalOpenDb(int cmdId, String alias, String userName, String password) {
		
		RSSOpenDbRequest ssRequest = new RSSOpenDbRequest();
		ssRequest.cmdId = cmdId;
		ssRequest.setDbPath(alias);
		ssRequest.setUserName(userName);
		ssRequest.setPassword(password);
		byte[] buffer = ssRequest.writeToBuffer();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		if(ssRequest.writeToBuffer().length > 0)
			reqBuffer.write(ssRequest.writeToBuffer(),0,ssRequest.writeToBuffer().length);
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		if(lastErrorCode != 0) {
			
			lastErrorMessage = new String(buffer,4,buffer.length-4);
			VeBLogger.getInstance().log(lastErrorMessage);
			return false;
		}
		rssAliasName = alias;
		return true;
	}
	
	/**
	 * This function will format the path that is sent from the source control
	 * project level root.
	 * 
	 * @param pathString
	 *            item name to check for the one with a slash
	 * @return the path with forward slash in the path.
	 */
	private String formatSlashInSSPath(String pathString) {
		
		String formattedString = pathString.trim();
		if(formattedString.length() > 0) {
			
			formattedString = formattedString.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			formattedString = formattedString.replace("//", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return formattedString;
	}
	/**
	 * This will close the client socket wrapper.
	 */
	private void closeSocket() {
		
		if(objGenClient != null) {
			
			objGenClient.cleanup();
		}
		isOpened = false;
	}
	/**
	 * This tells whether a connection error was detected.
	 */
	public boolean getIsConnectionError() {
		
		return isConnectionError;
	}
	
	/**
	 * This will make the connection error true.
	 */
	public void setConnectionError() {
		
		isConnectionError = true; 
	}

	/**
	 * This will check whether the error message matches a known connection error.
	 * @param errorMessage string
	 * @return if pattern match found
	 */
	private boolean checkIsConnectionError(String errorMessage) {
		
		if(-1 == errorMessage.indexOf(SrcSafeObject.SOCKET_CLOSED) &&
				-1 == errorMessage.indexOf(SrcSafeObject.CONNECTION_CLOSED) &&
				-1 == errorMessage.indexOf(SrcSafeObject.NETWORK_ERROR) &&
				-1 == errorMessage.indexOf(SrcSafeObject.HOST_RESPOND_FAILURE) &&
				-1 == errorMessage.indexOf(SrcSafeObject.NON_SOCKET_ISSUE) &&
				-1 == errorMessage.indexOf(SrcSafeObject.SOCKET_NOT_CONNECTED)) {

			return false;
		}
		else {
			
			return true;
		}
	}

	/**
	 * This will return the vector of alias names using the rrc server.
	 * @param server name where rrc server is running
	 * @param userName user name to enter
	 * @param password password to enter
	 * @return vector of alias names present in the alias db
	 */
	public Vector<String> getAliasesFromServer(String server,String userName, String password) {

		Vector<String> aliasList = new Vector<String>();
		int startIndex = 0;
		int strLen;
		String aliasName;
		int cmdId;
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		if(connectToServer(server, userName, password,0)) {
			
			cmdId = 4;
			reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
			startIndex +=4;
			byte[] buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
			lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
			
			if(lastErrorCode != 0) {
				
				lastErrorMessage = new String(buffer,4,buffer.length-5);
				return aliasList;
			}
			if(buffer == null) 
			{
				lastErrorMessage = objGenClient.getLastErrorMessage();
			}				
			
			if (startIndex < buffer.length) {
			
				for (int i = startIndex; i < buffer.length; i++) {

					strLen = SrcSafeUtils.readStringLength(buffer,i);
					aliasName = SrcSafeUtils.readString(buffer, i, strLen);
					i += strLen;				
					aliasList.add(aliasName);
				}
				return aliasList;
			}
		}
		return aliasList;
	}

	/**
	 * Returns the type of the item according to the path given (file or project).
	 * @param itemPath path whose type is required.
	 * @return the item type.
	 */
	public int getSSItemType(String itemPath) {

		int startIndex = 0;
		int type = 0;
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		itemPath = formatSlashInSSPath(itemPath);
		int cmdId = 22;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		reqBuffer.write(itemPath.getBytes(), startIndex, itemPath.getBytes().length);
		reqBuffer.write(new byte[1], 0, 1);
		if(isConnectionError) {
			openDB(getAlias(), objGenClient.getUser(), objGenClient.getPassword(), objGenClient.getIPAddress());
			
		}
		byte[] buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer, 0);
		startIndex += 4;

		if(lastErrorCode != 0) {

			lastErrorMessage = new String(buffer, startIndex, buffer.length-5);
			
			if(checkIsConnectionError(lastErrorMessage)) {
				
				setConnectionError();
			}
			return type;
		}
		type = SrcSafeUtils.readInteger(buffer, startIndex);
		return type;
	}

	/**
	 * This gives whether data base is opened or not.
	 * @return true if database is opened.
	 */
	public boolean isDBOpened() {
		
		return isOpened;
	}

	/**
	 * This will change the password for the given user.
	 * @param server to hit
	 * @param user name.
	 * @param oldPWD old password.
	 * @param newPWD new password.
	 * @return true if passwrod changed successfully
	 */
	public boolean changePassword(String server, String user, String oldPWD, String newPWD) {
		
		int cmdId;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		MD4Hash mdHash = new MD4Hash();
		SecureHelper schHelp = new SecureHelper();
		byte[] newPassword = new byte[16];
		System.arraycopy(newPWD.getBytes(), 0, newPassword, 0, Math.min(newPWD.getBytes().length, newPassword.length));
		if(connectToServer(server, user, oldPWD,0)) {
			
			cmdId = 25;
			
			if (newPWD.trim().length() < 16) {
				buffer.write(SrcSafeUtils.writeInteger(objGenClient.getRandom()),0, 4);
				buffer.write(newPassword, 0, newPassword.length);
				mdHash.md4Init();
				mdHash.md4Step(oldPWD.getBytes(), oldPWD.getBytes().length);
				/**
				 * Initializing the cipher for encryption.
				 */
				schHelp.initKey(mdHash.md4Get());

				byte[] encryptedValue = schHelp.encrypt(buffer.toByteArray());

				reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
				reqBuffer.write(encryptedValue, 0, encryptedValue.length);
				
				byte[] resBuffer = objGenClient.sendReceive(reqBuffer.toByteArray());
				
				lastErrorCode = SrcSafeUtils.readInteger(resBuffer, 0);

				if (lastErrorCode != 0) {

					lastErrorMessage = new String(resBuffer, 4, resBuffer.length-5);
					return false;
				}
			
				return true;
			}
			else {
				lastErrorCode = 8;
				lastErrorMessage = "Password too long";
			}
		}
		return false;
	}

	public boolean internalAddFile(String srcSafePath, List<String> itemList, List<String> fileNameList, String comment, int flags, List<String> folderList, PatchInfo obj) {
		
		boolean status = true;
		String error = "";
		int index = 0;
		for(String name : itemList) {
			
			if(!internalAddFile(srcSafePath, name, fileNameList.get(index), comment, flags, folderList.get(index), obj)) {
				
				error += lastErrorMessage + "\n";
				status = false;
			}
			index++;
		}
		lastErrorMessage = error;
		return status;
	}

	public boolean internalCheckIn(List<String> itemList, List<String> localFileList, String comment, int flags, List<String> folderList, List<String> obj, PatchInfo patchinfo) {
		
		boolean status = true;
		String error = "";
		int index = 0;
		for(String ssPath : itemList) {
			
			if(!internalCheckIn(ssPath, localFileList.get(index), comment, flags, folderList.get(index), null, null)) {
				
				error += lastErrorMessage + "\n";
				status = false;
			}
			index++;
		}
		lastErrorMessage = error;
		return status;
	}

	public boolean internalCheckOut(List<String> srcSafePath, List<String> localPathList, String comment, List<Integer> flagList) {
		
		boolean status = true;
		String error = "";
		int index = 0;
		for(String ssPath : srcSafePath) {
			
			if(!internalCheckOut(ssPath, localPathList.get(index), comment, flagList.get(index))) {
				
				error += lastErrorMessage + "\n";
				status = false;
			}
			index++;
		}
		lastErrorMessage = error;
		return status;
	}

	public boolean internalUndoCheckOut(List<String> itemList, List<String> localItemList, int flags) {
		
		boolean status = true;
		String error = "";
		int index = 0;
		for(String ssPath : itemList) {
			
			if(!internalUndoCheckOutFile(ssPath, localItemList.get(index), flags)) {
				
				error += lastErrorMessage + "\n";
				status = false;
			}
			index++;
		}
		lastErrorMessage = error;
		return status;
	}

	public boolean isFileDifferent(String remotePath, String localPath, String label) {
		boolean result = true;
		RSSGetFileHashRequest ssRequest = new RSSGetFileHashRequest();
		ByteArrayOutputStream reqBuffer = new ByteArrayOutputStream();
		MD4Hash md4Hash = new MD4Hash();
		remotePath = formatSlashInSSPath(remotePath);
		ssRequest.setItemName(remotePath);
		ssRequest.setLabel(label);
		int cmdId = 21;
		reqBuffer.write(SrcSafeUtils.writeInteger(cmdId), 0, 4);
		byte[] buffer = ssRequest.writeToBuffer();
		reqBuffer.write(buffer,0, buffer.length);
		if(isConnectionError) {
			openDB(getAlias(), objGenClient.getUser(), objGenClient.getPassword(), objGenClient.getIPAddress());
			
		}
		buffer = objGenClient.sendReceive(reqBuffer.toByteArray());
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		
		try {
			
			if(lastErrorCode == 0) {
				byte[] ssHash = new byte[32];
				if(buffer.length >= 32)
					System.arraycopy(buffer, buffer.length - 32, ssHash, 0, ssHash.length);
				else
					System.arraycopy(buffer, 0, ssHash, 0, buffer.length);
				
				byte[]  fileContent  = SrcSafeUtils.getFileContentsAsByteArray(localPath);
				byte[] localHash = new byte[32];
				if (fileContent != null) {
					
					md4Hash.md4Init();
					md4Hash.md4Step(fileContent, fileContent.length);
					localHash = md4Hash.md4Get();
					
					if(Arrays.equals(ssHash, localHash))
						result = false;
				}
			}
		}
		catch(Exception e) {
			
			e.printStackTrace();
		}
		if(lastErrorCode != 0) {	
			
			lastErrorMessage = new String(buffer,4,buffer.length-5);
		}
		if(checkIsConnectionError(lastErrorMessage)) {
			
			setConnectionError();
		}
		return result;
	}

	/**
	 * Pulling patch ids is not supported here.
	 * @return always null.
	 */
	public HashMap<String, HashMap<String, Long>> pullPatchID(String masterPath, String version1, String version2, boolean isOriginalView) {
		
		return null;
	}

	/**
	 * Patch reports are not supported here (hasPatchSupport is false).
	 * @return always null.
	 */
	public Vector<SSHistory> getPatchReports(String rootDir, Vector<String> fileList, SSFileReportOptions fileReportOptions) {

		return null;
	}
	
	public String getMasterFileName(String ssPath) {
		
		return null;
	}

	public boolean isFileOnSS(String srcSafePath) {

		RSSGetHistoryRequest  ssRequest = new RSSGetHistoryRequest();
		srcSafePath = formatSlashInSSPath(srcSafePath);
		int cmdId = 18;		
		ssRequest.setItemName(srcSafePath);
		byte[] buffer = ssRequest.writeToBuffer();
		byte[] reqBuffer = new byte[4 + buffer.length];
		System.arraycopy(SrcSafeUtils.writeInteger(cmdId), 0, reqBuffer, 0, 4);
		System.arraycopy(buffer, 0, reqBuffer, 4, buffer.length);
		buffer = objGenClient.sendReceive(reqBuffer);
		lastErrorCode = SrcSafeUtils.readInteger(buffer,0);
		
		if (lastErrorCode != 0) {
			
			lastErrorMessage = new String(buffer,4,buffer.length-4);
			return false;
		}
		return true;
	}
	
	public void setFileRenamedList(ArrayList<String> fileRenamedList) {
		
	}
	
	public ArrayList<String> getFileRenamedList()
	{
		return null;
	};

	/**
	 * Patch output is not supported here.
	 * @return always null.
	 */
	public File getPatchOutput(String branchPath, String patchID, String overPath) {

		return null;
	}

	public boolean generatePatchZipFile(String branchPath, HashMap<String, PatchIterator> patchiteratorMAp, boolean isLocalFilesOnly, String tmpID) {
		
		return false;
	}

	public boolean editPropertyKey(String fullSCPath, String updatedTime, String patchToSSPatchUnitMap, Long patchID) {
		
		return false;
	}

	/**
	 * Tells whether patches are supported by this source control.
	 * @return always false.
	 */
	public boolean hasPatchSupport() {
		
		return false;
	}

	/**
	 * Updating the current master file is not supported here.
	 * @return always null.
	 */
	public String updateCurrentMasterFile(String masterPath, String currentMasterPath) {

		return null;
	}


	public String getLicenseTypeInfo(String component) {
		
		return "";
	}
	
	/**
	 * Update the security property
	 * @param ssPath ss path of the file or folder.
	 * @param updateVlaue values to update.
	 * @return true if updated
	 */
	public boolean updateSecurityProperty(String ssPath, String updateVlaue) {
		
		return false;
	}

	/**
	 * @param ssPath ss path to get the security path
	 * @return security path string
	 */
	public String getSecurityProperty(String ssPath) {
		
		return null;
	}
	
	
	/**
	 * This will return the vendor URL.
	 * @return the url.
	 */
	public String getAmiURL() {
		
		return "http://www.vendor.example"; //$NON-NLS-1$
	}

	/**
	 * This will return cache path.
	 * @param ssPath the file path.
	 * @return cache path.
	 */
	public String getCacheLocation(String ssPath) {
		
		return null;
	}
	/**
	 * virus scanning success code 
	 * @param nameList the file names.
	 * @return always 0.
	 */	
	public int scanForViruses(List<String> nameList) {
		
		return 0;
	}
}
