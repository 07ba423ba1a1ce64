package com.fennolio.veb.srcsafe.core;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.srcsafe.core.helper.AddToSSRec;
import com.fennolio.veb.srcsafe.core.helper.MessageThreadInfo;
import com.fennolio.veb.srcsafe.core.helper.SSDatabase;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.core.helper.SSTempFile;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.pms.ui.SSEIPCheckInDialog;
import com.fennolio.veb.srcsafe.ui.AdvancedEIPDialog;
import com.fennolio.veb.srcsafe.ui.LabelWizardDialog;
import com.fennolio.veb.srcsafe.ui.SSAddDialog;
import com.fennolio.veb.srcsafe.ui.SSCommentsDialog;
import com.fennolio.veb.srcsafe.ui.SSLoginDialog;
import com.fennolio.veb.srcsafe.ui.SSOutWarningDialog;
import com.fennolio.veb.srcsafe.ui.SSProjectDialog;
import com.fennolio.veb.srcsafe.ui.SSWarningDialog;
import com.fennolio.veb.ui.AliasHelper;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Holds the connection to one source control database: the commander, the credentials and the
 * project paths used by add and check-in. The static fields are shared by every instance,
 * including any built with the public constructor rather than through getInstance.
 */
public class SrcSafeObject {
	
	private String ssDBPath; // current database
	private String ssUser = "";
	private String ssPassword = "";
	public String AMISVN_INTERNAL_TRUNK = "trunk";
	public static int isInternalAccessUser;
	public static String isTagAccess = "";
	public static boolean isShowDifference = false;
  private MessageThreadInfo mesInfo;
	
	private CommonSSCommander comSSCmd;
	private boolean bRetry = false;
	private SSDatabase ssDatabase;
	private Shell shell;
	private VeBProject vebProject;
	private VeBComponent vebComponent;
	private Vector<String> commonCOOList;
	private Vector<String> masterCOOList;
	private boolean bMasterCOOLoaded = false;
  private Map<String,Vector <AddToSSRec>> mapComponentVsFiles = null;
	private boolean status;
	private boolean isThreaded;
	private static SrcSafeObject SSObj;
	private VeBLogger logView;
  private String wrkDir;
  private String ssProjPath;
  private String ssLabel;
  private int flagToAll;
  private boolean isProjChecked;
  private boolean isApplyToAll;
  private static boolean isTempCacheReqFromUser;
  private static int tempCacheRespFlag;
  private LabelWizardDialog lblWizardDlg;
  public  static boolean clearPublishPathList;
  private static int TEMP_REQUIRED = 10;
  private static int TEMP_NOT_REQUIRED = 20;
  private static int CHECKIN_ABORT = 0;
  private static int CHECKIN_IGNORE = 1;
  private static int CHECKIN_SUCCESS = 2;
  public static int latestLabelMapUpdateFlag = 0;
  public static boolean checkForLatestLabel = false;
  public static int UPDATE_MAP = 1;
  public static int CLEAR_UPDATE_MAP = 2;
  public static String NETWORK_ERROR = "No connection could be made because the target machine actively refused it.";
  public static String CONNECTION_RESET = "Connection reset";
  public static String INVALID_ARGUMENT = "An invalid argument was supplied.";
  public static String CONNECTION_TIMEOUT = "Connection timed out: connect";
  public static String HOST_RESPOND_FAILURE = "A connection attempt failed because the connected party did not properly " +
  		                                        "respond after a period of time, or established connection failed because connected host has failed to respond.";
  public static String CONNECTION_REFUSED = "Connection refused: connect";
  public static String INVALID_INPUT = "Invalid Input stream"; 
  public static String INVALID_SOCKET = "Invalid Socket";
  public static String SOCKET_NOT_CONNECTED = "A request to send or receive data was disallowed because the socket is not connected";
  public static String NON_SOCKET_ISSUE = "An operation was attempted on something that is not a socket";
  public static String SOCKET_CLOSED = "Remote socket was closed.";
  public static String CONNECTION_CLOSED = "An existing connection was forcibly closed by the remote host";
  public static String CONNECTION_ABORTED = "An established connection was aborted by the software in your host machine.";
  public static boolean downloadAll = false;
    SSWarningDialog  dlgWrn;
    SSOutWarningDialog dlgOutWrn;
    AddToSSRec addToSS;
    public static int commanderType = -1;
  public static HashMap<String, String> aliasList = new HashMap<String, String>();
  String selectedObj;
  String tempselectObj;
  boolean bCOOApplyAll = false; // COO warning prompt apply to all
  boolean bCOOSupport = false;  // COO Support is enabled for particular project
  SrcSafeObject COOSSAgent = null;
  private boolean eipNoProvided = false;
  private SSWarningDialog dlg = new SSWarningDialog(null);
  private String refName;
	private String issueNo;
	boolean isProject = false;
  private PatchManager patchManager = new PatchManager();
	private int returnCode;
	private boolean fromBack = false;
	public static boolean msgFlag = true;
  public SrcSafeObject() {
    logView = VeBLogger.getInstance();
    vebProject = new VeBProject();
    vebComponent = new VeBComponent();
    mesInfo = new MessageThreadInfo();
    status = false;
    commonCOOList = new Vector <String>();
    masterCOOList = new Vector <String>();
  }
  
  public static SrcSafeObject getInstance() {
    if (SSObj == null) {
      SSObj = new SrcSafeObject();
    }
    
    return SSObj;
  }
  
  /**
   * Returns false both when the files match and when no commander is available. Paths are sent
   * with '/' in the source control path and the local path in its formatted form.
   */
  public boolean isFileDifferent(String srcSafePath, String localPath, String label) {
	  if( (comSSCmd != null) && checkandSetCommanderState(false, comSSCmd, ssDBPath) ) {
      srcSafePath = srcSafePath.replace("\\", "/");
	    localPath = CoreUtils.formatSlashInPath(localPath);
	    return comSSCmd.isFileDifferent(srcSafePath, localPath, label);
    }
    return false;
  }
  /**
   * Returns the text before the first ':' of the resolved server. For example, "RSS:host" gives
   * "RSS". A server with no colon, or an alias that does not resolve, gives "". A null or empty db
   * falls back to the current database.
   */
  public String getSCType(String db) {
		String scType="";
		String serverName = "";
		if (db != null && db.length() > 0) {
			serverName = determineAlias(db);
		}
		else {
			serverName = determineAlias(ssDBPath);
		}
		if (serverName != null) {
			if (serverName.indexOf(":") != -1) {
				scType = serverName.substring(0,serverName.indexOf(":"));
			}
		}
		return (scType);
	}
  public boolean isLabelRenameSupported() {
    if(comSSCmd == null) {
      return false;
    }
    return comSSCmd.isLabelRenameSupported();
  }
  /**
   * Returns false without any UI when no database path is set and showError is false. ssUser and
   * ssPassword are replaced by the session values only when the commander reports the database
   * open.
   */
  public boolean openDB(boolean showError, String userName) {
    // open (create) the database
    String ssDB = "";
    boolean result = false;
    String scType = "";
    
    if((ssDBPath == null || ssDBPath.trim().length() == 0) && !showError) {
      return result;
    }
    
    // if we have a database already open, close it first
    if (comSSCmd != null) {
      closeDb(true);
    }
    
    scType = getSCType(ssDBPath);
    
    SSSession ssSession = SSSession.getInstance();
    String oldUserName = ssSession.getUser();
    ssSession.setUser(ssUser);
    ssSession.setPassword(ssPassword);
    
    try{
      boolean useCache = true;
      // The session cache is reused only when the previous session user matches this user,
      // ignoring case. It is also reused when there was no previous user.
      if(oldUserName != null && !oldUserName.isEmpty()) {
        useCache = (oldUserName.equalsIgnoreCase(ssUser));
      }
      ssDatabase = ssSession.openDB(ssDBPath, false, false, useCache);
    } catch(Exception e) {
      logView.log(e.getMessage());
    }
    
    CommonSSCommander commander = ssDatabase.getCommander();
    
    if(commander == null) {
      if((ssSession.getUser() != null) && !ssSession.getUser().isEmpty()) {
        logView.log("\nFailed to access the specified source control: " + ssDBPath);
      }
      return result;
    }
    
    comSSCmd = commander;
    //set the Alias name in commander
    String aliasPath = determineAlias(ssDBPath);
    if(aliasPath != null) {
        // The "PVCS" alias is given to both PVCS and CC servers. The PVCS check runs first, so a
        // CC server is never given "SS".
        if(aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC")) {
          comSSCmd.setAlias("PVCS");
        } else if(aliasPath.startsWith("SS")) {
          comSSCmd.setAlias("SS");
        }
    }
    
    ssDB = ssDBPath;
    
    if(comSSCmd.isDBOpened()) {
      result = true;
      ssUser = ssSession.getUser();
      ssPassword = ssSession.getPassword();
    }
    
    if(result && ssSession.getNotifyExpiration() && ((scType.equalsIgnoreCase("RSS"))) && ssSession.getEnableNotification()) {
      if(isCustomer()) {
        ssSession.setNotifyExpiration(false);
        //if the operation succeeded, then check expiration time.
        int days = -1;
        
        if(0 != comSSCmd.getLastErrorCode()) {
          logView.log("\n" + comSSCmd.getLastErrorMessage());
        }
        
        if(days != -1) {
          MessageDialog.openInformation(null, "Visual eBios", "Your account will be expiry within " + days + " days");
          ssSession.setEnableNotification(false);
        }
      }

    }
    
    if(!result) {
      if(showError) {
        MessageDialog.openError(null, "Visual eBios", comSSCmd.getLastErrorMessage());
      }
      // For "file" databases the connect messages are not logged. Success messages are also
      // suppressed when msgFlag is false.
      if(!scType.equalsIgnoreCase("file")) {
        logView.log("\nConnecting as \"" + ssUser + "\": " + comSSCmd.getLastErrorMessage() + "\n");
      }
    } else if(!scType.equalsIgnoreCase("file") && msgFlag) {
      if(ssUser.isEmpty()) {
        logView.log("\nConnected to \"" + ssDB + "\"\n");
      }
      else {
        logView.log("\nConnected as \"" + ssUser + "\" to \"" + ssDBPath + "\"\n");
      }
    }
    
    return result;
  }
  
  /**
   * comSSCmd is cleared only when both the commander and the database exist. Callers test it for
   * null to tell whether a database is open.
   */
  public void closeDb(boolean delete) {
    if((comSSCmd != null) && (ssDatabase != null)) {
      ssDatabase.closeDB(ssDBPath, delete);
      comSSCmd = null;
    }
  }
  
  /**
   * Loops between connecting and the login dialog until a connect succeeds with alwaysShowUI
   * cleared, or the user cancels. Cancel returns the state of the last connect attempt.
   */
  public boolean openUI(boolean alwaysShowUI) {
    boolean connected = false;
    boolean tryDomainAuth = false;
    SSLoginDialog dialog = new SSLoginDialog(shell, this);
    SSSession ssSession = SSSession.getInstance();
    //to clear if any perivious database opened
    if(ssSession != null) {
      ssSession.clearDBNames();
    }
    while (true) {
      if (ssDBPath != null && ssDBPath.trim().length() > 0) {
        connected = openDB(false, ssUser); // The open db will show some information on status
        if (connected) {
          if (tryDomainAuth == true) {
            tryDomainAuth = false;
            if (!MessageDialog.openConfirm(null, "VisualeBios",
                    "Error while authenticating with the specified user credentials.\nBut still you have access to the database with your current user context. Do you want to continue?")) {
              closeDb(true); // close the database
              ssDBPath = ""; // removing the remembered port name, since user
              // wants to cancel out of this db selection
              return (!connected);
            }
          }
          if (alwaysShowUI == false) {
            return connected;
          }
        }
      }
      if (comSSCmd != null) {
        if ((connected == false) && (tryDomainAuth == false)) {
          // The following errors should lead to showing the UI and not fall
          // to domain authentication
          if ((comSSCmd.getLastErrorCode() != 19)
          && (comSSCmd.getLastErrorCode() != 8)
          && (comSSCmd.getLastErrorCode() != 1)
          && (comSSCmd.getLastErrorCode() != 3)) {
            tryDomainAuth = true;
          }
        }
      }
      tryDomainAuth = false;
      dialog.init(ssDBPath, ssUser, ssPassword);
      if ((dialog.open() == IDialogConstants.CANCEL_ID)
        || ((connected == true)
        && (tryDomainAuth == true)
        && (ssDBPath.compareToIgnoreCase(dialog.getDBName()) == 0)
        && (ssUser
          .compareToIgnoreCase(dialog.getUser()) == 0) 
        && (ssPassword
          .compareToIgnoreCase(dialog.getPassword()) != 0))) {
            return (connected);
      }
      // Get the new login information and loop around again
      ssDBPath = dialog.getDBName();
      ssUser = dialog.getUser();
      ssPassword = dialog.getPassword();
      
      // After the dialog has been shown once, the next successful connect returns instead of
      // reopening it.
      alwaysShowUI = false;
    }
  }
  
  /**
   * An empty path, or a database that is not open, gives false.
   */
  public boolean isItemOnSS(String srcSafePath, boolean isWrite) {
    boolean status = false;
    if ((comSSCmd == null) || !comSSCmd.isDBOpened() || !checkandSetCommanderState(isWrite, comSSCmd, ssDBPath)) {
      return false;
    }
    srcSafePath = srcSafePath.replace("\\", "/");
    if (!srcSafePath.isEmpty()) {
      status = comSSCmd.isFileOnSS(srcSafePath);
      // retry with write access when the read access did not find the item
      if (!status && !isWrite && checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
        status = comSSCmd.isFileOnSS(srcSafePath);
      }
    }
    return status;
  }
  
  /**
   * The result is also kept in isProjChecked. An empty project path offers the project browser
   * instead. Choosing a project there counts as found without querying the server.
   */
  public boolean checkPrjOnSrcSafe() {
    boolean isProjOnSS = false;
    if ((comSSCmd == null) || !comSSCmd.isDBOpened() || !checkandSetCommanderState(false, comSSCmd, ssDBPath)) {
      return false;
    }
    ssProjPath = ssProjPath.replace("\\", "/");
    if (!ssProjPath.isEmpty()) {
      String projectPath = ssProjPath;
      String aliasPath = determineAlias(ssDBPath);
      // strip the source control root for PVCS and CC aliases
      if ((aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC"))
          && ssProjPath.startsWith(comSSCmd.getSCRoot())) {
        // The cut keeps the last character of the root. With root "/root/", "/root/proj" becomes
        // "/proj".
        projectPath = ssProjPath.substring(comSSCmd.getSCRoot().length() - 1);
      }
      if (comSSCmd.isFileOnSS(projectPath)) {
        isProjOnSS = true;
      } else if (checkandSetCommanderState(true, comSSCmd, ssDBPath) && comSSCmd.isFileOnSS(projectPath)) {
        isProjOnSS = true;
      }
    } else if (MessageDialog.openConfirm(null, "VisualeBios",
        "Project " + ssProjPath + " was not found. " + "Would you like to browse for the project?")) {
      SSProjectDialog dialog = new SSProjectDialog(null, 310, this);
      dialog.wrkDir = wrkDir;
      if (dialog.open() == IDialogConstants.OK_ID) {
        ssProjPath = dialog.projDir;
        isProjOnSS = true;
      }
    }
    isProjChecked = isProjOnSS;
    return isProjOnSS;
  }
  
  /**
   * Resolves an alias to its server string and records in the static commanderType which lookup
   * matched. It is reset to -1 on every call, so callers must read it straight after this call.
   * The bare alias is tried first, then "alias;0" (type 0), then "alias;1" (type 1). Null is
   * returned when none resolve.
   */
  public static String determineAlias(String alias) {
    commanderType = -1;
    AliasHelper aliasHelper = AliasHelper.getInstance();
    aliasHelper.loadAliases();
    if (aliasList != null && !aliasList.isEmpty()) {
      Iterator<String> elements = aliasList.keySet().iterator();
      while (elements.hasNext()) {
        String key = elements.next();
        String value = aliasList.get(key);
        // Keys whose server starts with "AMISVN" are stored with a ";1" suffix unless they already
        // carry one, so they resolve through the type 1 lookup below.
        if (key.trim().length() > 0 && value.startsWith("AMISVN") && !key.contains(";")) {
          key = key + ";1";
        }
        aliasHelper.getAvailableAliases().put(key, value);
      }
      // Under roboVeb the alias itself is suffixed the same way, but only when aliasList has
      // entries.
      if (SSSession.roboVeb && !alias.contains(";")) {
        alias = alias + ";1";
      }
    }
    String server = aliasHelper.getServer(alias);
    // fall back to the alias with a commander type suffix
    if (server == null || server.isEmpty()) {
      server = aliasHelper.getServer(alias + ";" + 0);
      if (server != null && !server.isEmpty()) {
        commanderType = 0;
      } else {
        server = aliasHelper.getServer(alias + ";" + 1);
        if (server != null && !server.isEmpty()) {
          commanderType = 1;
        }
      }
    }
    return server;
  }
  
  public void seteipNoProvided(boolean value) {
    eipNoProvided = value;
  }

/**
 * Returns true only when the comments dialog ends with OK and the COO warning is accepted. The
 * issue prompt is shown only while eipNoProvided is false. Once it is answered, later calls reuse
 * issueNo until seteipNoProvided(false).
 */
public boolean selectFiles(IWorkbenchWindow window, Vector <AddToSSRec> nameList, int kind, String item, SSTempFile tmpFile, PatchInfo patchInfo, boolean isGeneratePatch) {
	resetCOOData();
	SSAddDialog dialog = new SSAddDialog( window.getShell(), 40 );
	EIPInfo eipInfo = null;
	boolean isDisplayAssociatedPatch=false;
	if(!isGeneratePatch){
	AdvancedEIPDialog advEIPDlg = new AdvancedEIPDialog( window.getShell(), 40 );
	if(!eipNoProvided){
	  if ( advEIPDlg.open() == IDialogConstants.CANCEL_ID){
		   return false;
	  }
		  eipNoProvided = true;
		  issueNo = advEIPDlg.getIssueNo();
	}
	   if ( issueNo != null && !issueNo.isEmpty() ){
		   eipInfo = EIPInfo.retrieveEIPInformation( issueNo );
	   }
	   dialog.setCOOSupport(bCOOSupport, masterCOOList);
		dialog.setNameList(nameList);
		dialog.ssObject = this;
		dialog.addItemKind = kind;
		dialog.addRootItem = mergePaths( ssProjPath, item );
		SSCommentsDialog commentsDlg = new SSCommentsDialog( window.getShell(), 270, dialog, eipInfo );
		if(mapComponentVsFiles != null) {
			dialog.setComponentList( mapComponentVsFiles);
			commentsDlg.setComponentList( mapComponentVsFiles);
		}
	  if ( issueNo != null && !issueNo.isEmpty() ){  
		commentsDlg.setNameList(nameList);
		commentsDlg.open();
	  }else{
		  commentsDlg.setShell(null);
		  commentsDlg.okPressed();
	  }
		if ( commentsDlg.getReturnCode() == IDialogConstants.OK_ID ) {
			dialog.comments = commentsDlg.getMessageBody();
			//To Show the COO warning Check. 
	        if( showCOOWarningDialog(dialog, nameList ) ) {
		        tmpFile.isCheckedOut = dialog.isCheckedOut;
		        tmpFile.comments = dialog.comments;	
		        return true;
	        }
		} else {
			return false;
		}
	  }else{
		    SSEIPCheckInDialog eipCheckInDlg = new SSEIPCheckInDialog( null, 40 );
		    if(!eipNoProvided){
		    	if ( eipCheckInDlg.open() == IDialogConstants.CANCEL_ID){
				   return false;
			  }
		    isDisplayAssociatedPatch = eipCheckInDlg.isDisplayAssociatedPatch();
		    eipNoProvided = true;
			issueNo = eipCheckInDlg.getIssueNo();
		    }
		    if ( issueNo != null && !issueNo.isEmpty() ){
				   eipInfo = EIPInfo.retrieveEIPInformation( issueNo );
			}
		    dialog.setCOOSupport(bCOOSupport, masterCOOList);
		    dialog.setNameList(nameList);
		    dialog.ssObject = this;
		    dialog.addItemKind = kind;
		    dialog.addRootItem = mergePaths( ssProjPath, item );
		    SSCommentsDialog commentsDlg = new SSCommentsDialog( window.getShell(), 40, dialog, eipInfo );
		    commentsDlg.setPatchInfo(patchInfo);
		  if(mapComponentVsFiles != null) {
			dialog.setComponentList( mapComponentVsFiles);
			commentsDlg.setComponentList( mapComponentVsFiles);
		}
		  commentsDlg.setNameList(nameList);
		  commentsDlg.setIssueNo(issueNo);
		  commentsDlg.setIssueType(eipCheckInDlg.getIssueType());
		  commentsDlg.loadPatchInfo();
		  displayAssociatedPatches(isDisplayAssociatedPatch,commentsDlg, eipCheckInDlg);
			commentsDlg.open();
			if ( commentsDlg.getReturnCode() == IDialogConstants.OK_ID ) {
				dialog.comments = commentsDlg.getMessageBody();
				if( showCOOWarningDialog(dialog, nameList ) ) {
			        tmpFile.isCheckedOut = dialog.isCheckedOut;
			        tmpFile.comments = dialog.comments;	
			        return true;
		        }
			} else {
				return false;
			}
		  }
	return false;
	
}

/**
 * Returns false without adding when there is no commander or write access cannot be set.
 */
public boolean addFile(String spec, String item, String local, String comment, int flags, String origin, PatchInfo patchInfo) {
	boolean result = false;
	item = item.replace("\\", "/");
	
	// formatting the local with specific slash(\ or /) as per what user has mentioned
	local = CoreUtils.formatSlashInPath(local);

	if ((comSSCmd == null)
			|| !checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
		return result;
	}
	comSSCmd.setCOOSupport(bCOOSupport);
	String sctype =SSObj.getSCType(null);				// source control type
	if(sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS") ) {
		// As with the project path, the cut keeps the root's last separator, so the spec stays
		// rooted.
		if(spec.startsWith(getSCRoot())) {
			spec = spec.substring(getSCRoot().length() - 1);
		}
	}
	if(isThreaded) {
		// Threaded adds need the spec to end with '/'.
		spec = spec.replace("\\", "/");
		if( !spec.endsWith("/") ) {
			spec = spec.concat("/");
		}
		result = comSSCmd.internalAddFile(spec, item, local, comment, flags, origin, patchInfo);
	} else {
		logView.log("\nAdding file " + item + "  ");
		if(spec != null) spec = spec.replace("\\", "/");
		result = comSSCmd.internalAddFile(spec, item, local, comment, flags, origin, patchInfo);
	}

	// A user cancel returns straight away, without the project creation and retry below.
	if(comSSCmd.getLastErrorMessage() != null && comSSCmd.getLastErrorMessage().equalsIgnoreCase("Process is cancelled by user") ) {
		logView.log("\n" + comSSCmd.getLastErrorMessage());
		return result;
	}
	
	// If the add failed, the missing part of the project path may not exist yet. The code walks up
	// the path to the nearest existing project, creates what is missing below it, and retries
	// once.
	if (!result) {
		String sToPath = getSSProjPath(); 
		String tmp = sToPath;
		tmp = CoreUtils.formatSlashInPath(tmp);
		sToPath = tmp;
		if(tmp.endsWith(File.separator)) {
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		if(!isItemOnSS(tmp, true)) {
			int posB;
			int posE;
			while(true) {
				posB = tmp.indexOf(File.separator);
				posE = tmp.lastIndexOf(File.separator);
				// The walk stops when only one separator is left, so the top-level segment is
				// never removed. For example, "/a/b/c" with only "/a" present gives tmp "/a" and
				// creates "/b/c" under it.
				if(posB >= posE) {
					break;
				}
				tmp = tmp.substring(0, posE);
				if(isItemOnSS(tmp, true)) {
					break;
				}
			}

			sToPath = sToPath.replace(tmp, "");
			if(!createProject(tmp, sToPath)) {
				return false;
			}
		}
		result = comSSCmd.internalAddFile(spec, item, local, comment, flags, origin, patchInfo);
		
		if (!result) {
			logView.log("\nERROR: Add file " + item + comSSCmd.getLastErrorMessage() );
			return result;
		}
	}
	// The renamed list is cleared once reported, so the next add does not report the same rename
	// again.
	if( (comSSCmd.getFileRenamedList() != null) && !comSSCmd.getFileRenamedList().isEmpty() ) {
		logView.log("\nRenamed the file in project location " + item);
		comSSCmd.getFileRenamedList().clear();
	} else {
		logView.log("\nDONE: Add file " + item );
	}
	return result;
}

}
