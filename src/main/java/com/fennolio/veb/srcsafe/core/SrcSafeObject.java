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
import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CIFTokenizer;
import com.fennolio.veb.core.ParserException;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBFile;
import com.fennolio.veb.core.base.BaseVeBComponent;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.core.dsc.DSCFile;
import com.fennolio.veb.core.dsc.FileGroup;
import com.fennolio.veb.srcsafe.core.helper.LabelInfo;
import com.fennolio.veb.srcsafe.core.helper.ProjectAttributes;
import com.fennolio.veb.srcsafe.core.helper.PswrdCashRec;
import com.fennolio.veb.srcsafe.core.helper.RelativeCheckSSStatus;
import com.fennolio.veb.srcsafe.core.helper.SSAskData;
import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSCheckStatus;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSFileReportOptions;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSThreadData;
import com.fennolio.veb.srcsafe.core.helper.SetLabelAttr;
import com.fennolio.veb.srcsafe.pms.ui.PullAssociatedPatchesListDialog;
import com.fennolio.veb.srcsafe.pms.ui.PullPatchesLabelSelectionDialog;
import com.fennolio.veb.srcsafe.ui.COOWarningDialog;
import com.fennolio.veb.srcsafe.ui.LabelDialog;
import com.fennolio.veb.srcsafe.ui.SSCompAskDialog;
import com.fennolio.veb.srcsafe.ui.SelectItemDialog;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.views.moduleexplorer.ComponentGroup;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourceAttributes;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;

/**
 * Holds the connection to one source control database: the commander, the credentials and the
 * project paths used by add and check-in. The static fields are shared by every instance,
 * including any built with the public constructor rather than through getInstance.
 * <p>
 * Source control operations for checking out, getting, removing, renaming and
 * reporting on files.
 */
public class SrcSafeObject {
	
	// Source Safe DataBase and current working directory
	/* Alias/dbName */
	private String ssDBPath; // current database
	/**
	 * Credentials start empty rather than null, so openDB's isEmpty checks and log messages work
	 * before any login; openDB overwrites both with the session's values after a successful open.
	 */
	private String ssUser = "";
	private String ssPassword = "";
	/**
	 * Name of the trunk tag; checkSSStatus and isWriteAccess compare isTagAccess against it,
	 * ignoring case.
	 */
	public String AMISVN_INTERNAL_TRUNK = "trunk";
	/**
	 * Access value shared by all instances. The code tests the values 1 to 4: isWriteAccess grants
	 * write for 1 and 3, and for 4 only while isTagAccess equals the trunk name; checkSSStatus and
	 * setAndCheckSSParam skip server work for 2 on aliases with the prefix they test.
	 */
	public static int isInternalAccessUser;
	public static String isTagAccess = "";
	/**
	 * Raised by getTempFile only while its fetch runs, and cleared before it returns, including
	 * after a failure.
	 */
	public static boolean isShowDifference = false;
  /**
   * One holder per instance, overwritten by every callWorkingThread call, so two operations
   * started on the same object at the same time would share it.
   */
  private MessageThreadInfo mesInfo;
	
	/* type of SCM commander */
	// holds Commander object
	private CommonSSCommander comSSCmd;
	/**
	 * Set by setLabel before it calls itself again after a rejected label, so the nested call
	 * skips connecting and reopening the wizard; every normal exit from setLabel resets it to
	 * false.
	 */
	private boolean bRetry = false;
	private SSDatabase ssDatabase;
	private Shell shell;
	private VeBProject vebProject;
	private VeBComponent vebComponent;
	/**
	 * Origin list shared by all files when the add dialog reports one common origin; resetCOOData
	 * drops it.
	 */
	private Vector<String> commonCOOList;
	/**
	 * Lines read from the master origin file. getCOOMasterList refills it, and bMasterCOOLoaded
	 * stops later calls from downloading it again unless the server copy differs from the local
	 * one.
	 */
	private Vector<String> masterCOOList;
	private boolean bMasterCOOLoaded = false;
  /**
   * Maps a component reference name to the records selected under it. performMultipleOperation,
   * checkInUI and loadAuthenticationProperties read it, and checkInUI may remove records from its
   * vectors.
   */
  private Map<String,Vector <AddToSSRec>> mapComponentVsFiles = null;
	/**
	 * Result of the last worker run. It is written on the progress thread inside callWorkingThread
	 * and read on the caller's thread after the dialog returns; createCOOFile also stores its
	 * result here.
	 */
	private boolean status;
	/**
	 * When true, addFile and internalCheckOut use their threaded logging and path handling;
	 * addFilesInThread sets it to false before adding.
	 */
	private boolean isThreaded;
	/**
	 * Lazily created shared instance. Several methods call SSObj.getSCType or SSObj.getSCRoot, so
	 * getInstance must have run before them.
	 */
	private static SrcSafeObject SSObj;
	// Logger to the console
	private VeBLogger logView;
  /* Working directory */
  private String wrkDir;
  // Source safe projPath
  /* Path for the Source Control Project */
  private String ssProjPath;
  private String ssLabel;
  /**
   * Flag remembered after the user ticks apply-to-all in an overwrite prompt; later files in the
   * same run reuse it without asking.
   */
  private int flagToAll;
  /**
   * True once the project path has been confirmed on the server or chosen in a dialog; the UI
   * entry points proceed on it even when openUI fails.
   */
  private boolean isProjChecked;
  /**
   * Reset to false at the start of each check-out, add, get and get-by-label run, so an
   * apply-to-all choice from an earlier operation does not carry into a new one.
   */
  private boolean isApplyToAll;
  /**
   * Static, so that connect asks about limited cache access at most once per session; the answer
   * is kept in tempCacheRespFlag.
   */
  private static boolean isTempCacheReqFromUser;
  private static int tempCacheRespFlag;
  private LabelWizardDialog lblWizardDlg;
  public  static boolean clearPublishPathList;
  /**
   * TEMP_REQUIRED and TEMP_NOT_REQUIRED are the two answers connect stores in tempCacheRespFlag.
   */
  private static int TEMP_REQUIRED = 10;
  private static int TEMP_NOT_REQUIRED = 20;
  /**
   * Return codes of internalCheckIn: checkInFilesInThread treats ABORT as a failed record that
   * stops the run, IGNORE as a skipped record that lets the run continue, and SUCCESS as a record
   * that gets a new status.
   */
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
  /**
   * When set, getFileByVersion fetches even files whose local path is overridden, instead of
   * skipping them.
   */
  public static boolean downloadAll = false;
    SSWarningDialog  dlgWrn;
    SSOutWarningDialog dlgOutWrn;
    AddToSSRec addToSS;
    /**
     * Set by determineAlias to -1, 0 or 1 depending on which alias form matched, and by
     * connectWithServer to the server flag it used; every determineAlias call resets it to -1
     * first.
     */
    public static int commanderType = -1;
  /**
   * Extra aliases that determineAlias merges into AliasHelper's table on every call.
   */
  public static HashMap<String, String> aliasList = new HashMap<String, String>();
  String selectedObj;
  String tempselectObj;
  /**
   * bCOOApplyAll holds the add dialog's common-origin answer inside showCOOWarningDialog;
   * bCOOSupport becomes true only when the master origin file could be fetched.
   */
  boolean bCOOApplyAll = false; // COO warning prompt apply to all
  boolean bCOOSupport = false;  // COO Support is enabled for particular project
  SrcSafeObject COOSSAgent = null;
  private boolean eipNoProvided = false;
  /**
   * One dialog for the dependency prompt in checkforDependentCIFFiles. Its apply-to-all state
   * lasts as long as this object, so once it is ticked later prompts are skipped and the last
   * returnCode is reused.
   */
  private SSWarningDialog dlg = new SSWarningDialog(null);
  private String refName;
	private String issueNo;
	boolean isProject = false;
  private PatchManager patchManager = new PatchManager();
	/**
	 * Written on the UI thread inside the dependency prompt and read right after syncExec returns,
	 * so it carries the user's last answer.
	 */
	private int returnCode;
	private boolean fromBack = false;
	public static boolean msgFlag = true;
  /**
   * Each instance gets its own project, component and origin lists; connection state stays empty
   * until openDB or setCommander.
   */
  public SrcSafeObject() {
    logView = VeBLogger.getInstance();
    vebProject = new VeBProject();
    vebComponent = new VeBComponent();
    mesInfo = new MessageThreadInfo();
    status = false;
    commonCOOList = new Vector <String>();
    masterCOOList = new Vector <String>();
  }
  
  /**
   * Not synchronized; two threads calling this on first use could each create an instance.
   */
  public static SrcSafeObject getInstance() {
    if (SSObj == null) {
      SSObj = new SrcSafeObject();
    }
    
    return SSObj;
  }
  
  /**
   * Returns false both when the files match and when there is no commander or the read-state
   * switch fails, so callers cannot tell these cases apart. Server paths get forward slashes,
   * local paths the platform form.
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
   * Returns the text before the first colon of the server string the alias resolves to; for
   * example a server string "ABC:host" yields "ABC". A null or empty argument uses this object's
   * database alias, and an unknown alias or a server string without a colon gives "".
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
  /**
   * Without a connection label renaming is reported as unsupported.
   */
  public boolean isLabelRenameSupported() {
    if(comSSCmd == null) {
      return false;
    }
    return comSSCmd.isLabelRenameSupported();
  }
  /**
   * Opens the database through the shared SSSession, replacing any open commander, and returns
   * true only when the new commander reports the database opened. On success the session's
   * credentials are copied back into this object and a connect message is logged unless msgFlag is
   * false.
   */
  public boolean openDB(boolean showError, String userName) {
    // open (create) the database
    String ssDB = "";
    boolean result = false;
    String scType = "";
    
    // Without a database alias and without error display there is nothing to try, so the call
    // fails quietly.
    if((ssDBPath == null || ssDBPath.trim().length() == 0) && !showError) {
      return result;
    }
    
    // if we have a database already open, close it first
    if (comSSCmd != null) {
      // Closing first releases the previous database through SSDatabase before the session opens
      // the new one.
      closeDb(true);
    }
    
    scType = getSCType(ssDBPath);
    
    SSSession ssSession = SSSession.getInstance();
    String oldUserName = ssSession.getUser();
    ssSession.setUser(ssUser);
    ssSession.setPassword(ssPassword);
    
    try{
      boolean useCache = true;
      // The session cache is reused only when the previous session user equals the new one
      // ignoring case, or when no user was set before; a changed user forces a fresh open.
      if(oldUserName != null && !oldUserName.isEmpty()) {
        useCache = (oldUserName.equalsIgnoreCase(ssUser));
      }
      ssDatabase = ssSession.openDB(ssDBPath, false, false, useCache);
    } catch(Exception e) {
      // Open failures are only logged here; the null check on the commander below turns them into
      // a false result.
      logView.log(e.getMessage());
    }
    
    CommonSSCommander commander = (ssDatabase != null) ? ssDatabase.getCommander() : null;
    
    if(commander == null) {
      // The failure is logged only when a user name is set, so an attempt without a user fails
      // silently.
      if((ssSession.getUser() != null) && !ssSession.getUser().isEmpty()) {
        logView.log("\nFailed to access the specified source control: " + ssDBPath);
      }
      return result;
    }
    
    comSSCmd = commander;
    //set the Alias name in commander
    String aliasPath = determineAlias(ssDBPath);
    // Server strings with the first two tested prefixes tag the commander with one alias name and
    // those with the third prefix with another; other types keep the commander's own setting.
    if(aliasPath != null) {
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
    
    // The expiry block runs at most once per session: only when the open succeeded, the session
    // asks for notification and has it enabled, the type is the one tested here and isCustomer
    // returns true; the notify flag is cleared first.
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
    
    // On failure the error goes to a dialog only when showError is set, and to the log for every
    // type except "file".
    if(!result) {
      if(showError) {
        MessageDialog.openError(null, "Visual eBios", comSSCmd.getLastErrorMessage());
      }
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
   * The commander is dropped only when a database object exists as well; delete is passed on to
   * SSDatabase.closeDB unchanged.
   */
  public void closeDb(boolean delete) {
    if((comSSCmd != null) && (ssDatabase != null)) {
      ssDatabase.closeDB(ssDBPath, delete);
      comSSCmd = null;
    }
  }
  
  /**
   * Loops between openDB and the login dialog until a connection is made or the user cancels. The
   * first pass tries the stored alias and credentials and, when that succeeds and alwaysShowUI is
   * false, returns at once. Otherwise the dialog is filled with the current values; cancelling
   * returns the connection state, and accepted values replace ssDBPath, ssUser and ssPassword
   * before the next pass.
   */
  public boolean openUI(boolean alwaysShowUI) {
    boolean connected = false;
    boolean tryDomainAuth = false;
    SSLoginDialog dialog = new SSLoginDialog(shell, this);
    SSSession ssSession = SSSession.getInstance();
    //to clear if any perivious database opened
    if(ssSession != null) {
      // Forgetting the session's database names makes the next open start fresh rather than match
      // a database opened earlier.
      ssSession.clearDBNames();
    }
    while (true) {
      if (ssDBPath != null && ssDBPath.trim().length() > 0) {
        connected = openDB(false, ssUser); // The open db will show some information on status
        if (connected) {
          if (tryDomainAuth == true) {
            tryDomainAuth = false;
            // Declining closes the database and clears the alias so the choice is not reused; the
            // value returned is the negation of connected, so it is false here.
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
      // After a failed open, error codes 19, 8, 1 and 3 are kept out of the domain-authentication
      // branch; tryDomainAuth is reset before the dialog opens in every case.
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
      
      // Cleared so that the next successful openDB returns instead of showing the dialog again.
      alwaysShowUI = false;
    }
  }
  
  /**
   * Checks the path with the requested access first; a read check that finds nothing is repeated
   * after switching the commander to the write server. Returns false without an open database or
   * when the state switch fails.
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
   * Confirms ssProjPath on the server, rewriting the field itself to forward slashes; an empty
   * path instead offers a browse dialog whose choice counts as found. The result is also stored in
   * isProjChecked.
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
        // For the two root-based types the root prefix is cut off but its last character kept, so
        // root "/scm/" and path "/scm/proj" give "/proj".
        projectPath = ssProjPath.substring(comSSCmd.getSCRoot().length() - 1);
      }
      // A miss on the read server is repeated on the write server before the project counts as
      // missing.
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
   * Resolves an alias to its server string through AliasHelper and records in commanderType which
   * form matched. The static aliasList is merged into the helper first, appending ";1" to keys
   * without ";" whose value starts with the tested prefix. If the bare alias has no server,
   * "alias;0" and then "alias;1" are tried; for example "DB" missing but "DB;0" present returns
   * that server with commanderType 0. Null or "" comes back when nothing matches.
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
        if (key.trim().length() > 0 && value.startsWith("AMISVN") && !key.contains(";")) {
          key = key + ";1";
        }
        aliasHelper.getAvailableAliases().put(key, value);
      }
      // When SSSession.roboVeb is set the alias itself also gets ";1", but only when aliasList has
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
  
  /**
   * Set to true after the issue dialog has been answered once, so selectFiles asks only the first
   * time; callers reset it with false.
   */
  public void seteipNoProvided(boolean value) {
    eipNoProvided = value;
  }

/**
 * Collects the issue number, comments and origin confirmation for adding files, returning true
 * only when the comments dialog ends with OK and showCOOWarningDialog accepts; the check-out
 * choice and comments are then copied into tmpFile. The first branch serves a plain add, the
 * second (isGeneratePatch) also loads patch data and may list associated patches. The issue dialog
 * appears only while eipNoProvided is false, and its answer stays in issueNo for later calls.
 */
public boolean selectFiles(IWorkbenchWindow window, Vector <AddToSSRec> nameList, int kind, String item, SSTempFile tmpFile, PatchInfo patchInfo, boolean isGeneratePatch) {
	// Refreshes the master origin list and the support flag before the add dialog is told about
	// them.
	resetCOOData();
	SSAddDialog dialog = new SSAddDialog( window.getShell(), SSConstants.ID_ADD_TO_SS);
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
		   // With an issue number the issue details are fetched and passed to the comments dialog.
		   eipInfo = EIPInfo.retrieveEIPInformation( issueNo );
	   }
	   dialog.setCOOSupport(bCOOSupport, masterCOOList);
		dialog.setNameList(nameList);
		dialog.ssObject = this;
		dialog.addItemKind = kind;
		// The add root is the project path joined with the selected item by mergePaths.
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
		  // Without an issue number the comments dialog is not shown; okPressed is called with no
		  // shell so its return code and message body are set as if the user had accepted.
		  commentsDlg.setShell(null);
		  commentsDlg.okPressed();
	  }
		// Comments come from the comments dialog; they reach tmpFile only after the origin check
		// passes.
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
		    // In the patch branch the check-in issue dialog also decides whether associated
		    // patches are listed, and the comments dialog is always opened.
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
		  // Patch info is loaded before the associated patch list is shown, because that list
		  // reads it from the comments dialog.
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
 * Adds one file under spec, creating missing parent projects once and retrying when the first add
 * fails. Returns false without a commander or when the write-state switch fails. A user cancel
 * reported by the commander ends the call with the first result. Flags, origin and patch info go
 * to the commander unchanged.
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
	// SSObj is read here, so getInstance must have run before; for the two root-based types the
	// root prefix is cut from spec as in checkPrjOnSrcSafe.
	String sctype =SSObj.getSCType(null);				// source control type
	if(sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS") ) {
		if(spec.startsWith(getSCRoot())) {
			spec = spec.substring(getSCRoot().length() - 1);
		}
	}
	// The threaded style makes sure spec ends with "/"; the other style logs the item first and
	// only normalizes slashes.
	if(isThreaded) {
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

	if(comSSCmd.getLastErrorMessage() != null && comSSCmd.getLastErrorMessage().equalsIgnoreCase("Process is cancelled by user") ) {
		logView.log("\n" + comSSCmd.getLastErrorMessage());
		return result;
	}
	
	// Climbs from the project path to the deepest ancestor that exists, then creates the rest
	// below it. With "/" as separator and only "/a" on the server, "/a/b/c" yields
	// createProject("/a", "/b/c"). The climb stops when one separator is left.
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
				if(posB >= posE) {
					break;
				}
				tmp = tmp.substring(0, posE);
				if(isItemOnSS(tmp, true)) {
					break;
				}
			}

			// The part of the path below the found ancestor is what createProject receives as the
			// project to create.
			sToPath = sToPath.replace(tmp, "");
			if(!createProject(tmp, sToPath)) {
				return false;
			}
		}
		// The add is tried once more after the projects exist; a second failure is logged with the
		// commander's message and returned.
		result = comSSCmd.internalAddFile(spec, item, local, comment, flags, origin, patchInfo);
		
		if (!result) {
			logView.log("\nERROR: Add file " + item + comSSCmd.getLastErrorMessage() );
			return result;
		}
	}
	// A non-empty rename list from the commander means the add renamed the file; it is cleared so
	// the next add starts with an empty list.
	if( (comSSCmd.getFileRenamedList() != null) && !comSSCmd.getFileRenamedList().isEmpty() ) {
		logView.log("\nRenamed the file in project location " + item);
		comSSCmd.getFileRenamedList().clear();
	} else {
		logView.log("\nDONE: Add file " + item );
	}
	return result;
}

    /**
     * Copies the status stored in the record onto the project object it wraps; components also get
     * base and path refreshed by updateSSParams. Null objects and other types are left alone.
     */
    public void setSSParams(AddToSSRec addToSS) {
        SrcSafeObject ssObj = getInstance();
        Object object = addToSS.getObject();
        if (object != null && ssObj != null) {
            if (object instanceof VeBComponent) {
                VeBComponent vebComponent = (VeBComponent) object;
                updateSSParams(vebComponent);
                vebComponent.setSSStatus(addToSS.getSSStatus());
            } else if (object instanceof VeBFile) {
                VeBFile vebFile = (VeBFile) object;
                vebFile.setSSStatus(addToSS.getSSStatus());
            } else if (object instanceof DSCComponent) {
                DSCComponent dscComponent = (DSCComponent) object;
                dscComponent.setSSStatus(addToSS.getSSStatus());
            } else if (object instanceof DSCFile) {
                DSCFile dscFile = (DSCFile) object;
                dscFile.setSSStatus(addToSS.getSSStatus());
            }
        }
    }

    /**
     * Only private components take the project's base and path (not SSObj's, which points at the
     * working component when there is one); the path is the project path merged with the
     * component's local root.
     */
    private void updateSSParams(VeBComponent component) {
        if (component.getIsPrivate()) {
            component.setSSBase(component.getVebProject().getSsDBPath());
            component.setSSPath(mergePaths(component.getVebProject().getSsProjPath(), component.getLocalRoot()));
        }
    }

    public void setSSDbPath(String dbPath) {
        ssDBPath = dbPath;
    }

    public void setSSUser(String user) {
        ssUser = user;
    }

    public String getSSUser() {
        return ssUser;
    }

    public String getSSPassword() {
        return ssPassword;
    }

    public void setSSLabel(String label) {
        ssLabel = label;
    }

    public void setSSProjPath(String ssProjPath) {
        this.ssProjPath = ssProjPath;
    }

    /**
     * Appends the platform separator when the path is longer than one character and ends with
     * neither slash, so "/w" becomes "/w/" on Unix; internalGetFile relies on this trailing
     * separator when it concatenates file names.
     */
    public void setSSWrkDir(String wrkDir) {
        this.wrkDir = wrkDir;
        if (this.wrkDir != null && this.wrkDir.length() > 1 && !this.wrkDir.endsWith("\\") && !this.wrkDir.endsWith("/")) {
            String currentDir = this.wrkDir;
            this.wrkDir = currentDir + File.separator;
        }
    }

    public String getSSWrkDir() {
        return wrkDir;
    }

    /**
     * Stores the three parameters, then checks the connection and the project. Null database or
     * project disconnects and reports success. When the project is found the status of all project
     * items is refreshed and true returned; when it is not, the user may drop the source control
     * setting from the active project, which is then saved, and false is returned either way.
     */
    public boolean setAndCheckSSParam(String db, String prj, String wDir) {
        setSSDbPath(db);
        setSSProjPath(prj);
        setSSWrkDir(wDir);
        if (db == null || prj == null) {
            isProjChecked = false;
            closeDb(true);
            return true;
        }

        if (openUI(false)) {
            // msgFlag is cleared so the repeated opens below do not log connect messages; each
            // exit after this point sets it back to true.
            msgFlag = false;
            String aliasPath = determineAlias(db);
            // For the tested prefix, users with access value 2 skip the project check and the
            // status refresh.
            if (!aliasPath.startsWith("AMISVN") || (aliasPath.startsWith("AMISVN") &&
                    isInternalAccessUser != 2)) {                

                boolean check = checkPrjOnSrcSafe();
                closeDb(false);
                if (!check) {

                    if (!MessageDialog.openQuestion(null, "Visual eBios",
                            "Unable to connect to source code control project "
                                    + getSSProjPath() + ".\n\nDo you wish to reattempt this "
                                    + "connection in future session?")) {
                        setSSDbPath("");
                        setSSProjPath("");

                        // Declining clears this object's paths and writes an empty access string
                        // into the active project.
                        vebProject = CommonUtils.getActiveProject();
                        vebProject.setSourceControl(createSSAccParams("", "", ""));
                        vebProject.save();
                    }
                } else {
                    logView.log("\r\n" + "Updating Source Code Control status...  ");
                    checkSSStatus();
                    logView.log("OK\r\n");
                    msgFlag = true;
                    return true;
                }
            } else {
                closeDb(false);
            }
        }
        msgFlag = true;
        return false;
    }

    public void setProjectSource(String source) {
        vebComponent.setChanged(true);
        ProjectAttributes projAttr = new ProjectAttributes();
        projAttr.setPrjSource(source);
    }

    /**
     * Recomputes the status of every file and component of the active project. Without a database,
     * project path or connection, SSCheckStatus runs with a null server map. Otherwise the map
     * from fillSSFileList is applied to project files, valid components and their DSC parts, and a
     * working component's files are then checked relative to its directory. The database is closed
     * at the end of the connected path.
     */
    public void checkSSStatus() {
        HashMap<String, SSFileDescriptor> ssFiles = null;
        SSCheckStatus ssChk = new SSCheckStatus();
        String ssDb = getSSDbPath();
        String ssProj = getSSProjPath();
        String refName = null;
        String vebSSPath = "";
        VeBProject vebProject = CommonUtils.getActiveProject();
        vebSSPath = vebProject.getSsProjPath();

        // openDB is attempted only when both paths are non-empty; its failure also leads to the
        // offline pass.
        if (ssDb == null || ssProj == null || ssDb.isEmpty() || ssProj.isEmpty() || !openDB(false, "")) {
            ssChk.setSSFiles(ssFiles);
            for (VeBFile vebFile : vebProject.getFiles()) {
                ssChk.checkAndSetStatus(vebFile);
            }
            for (VeBComponent vebComp : vebProject.getComponents()) {
                if (vebComp.isValid()) {
                    ssChk.checkAndSetStatus(vebComp);
                }
            }
            if (vebProject.getDSCProject() != null) {
                for (DSCFile dscFile : vebProject.getDSCProject().getFiles()) {
                    ssChk.checkAndSetStatus(dscFile);
                }
                for (DSCComponent dscComp : vebProject.getDSCProject().getComponents()) {
                    ssChk.checkAndSetStatus(dscComp);
                }
            }
            return;
        }

        String aliasPath = determineAlias(ssDb);
        boolean status = true;

        // Tag-based users only get status updates when their tag is the trunk
        if (aliasPath.startsWith("AMISVN") && !isTagAccess.isEmpty()
                && isInternalAccessUser == 4) {
            status = isTagAccess.equalsIgnoreCase(AMISVN_INTERNAL_TRUNK);
        }
        // Access value 2 never gets server updates for this prefix, and neither does a tag user
        // whose tag is not the trunk.
        if (aliasPath.startsWith("AMISVN") && (isInternalAccessUser == 2 || !status)) {
            closeDb(true);
            return;
        }

        if (!checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
            closeDb(true);
            return;
        }

        // The project file's own status is read only while no working component is active; with
        // one active the project gets status 1.
        if (vebProject.getWorkingComponent() == null && vebSSPath != null) {
            vebSSPath = CoreUtils.formatSlashInPath(vebSSPath);
            String vebLocalPath = CoreUtils.formatSlashInPath(vebProject.getPath());

            String sctype = SSObj.getSCType(null);
            if (!sctype.equalsIgnoreCase("CC") && !sctype.equalsIgnoreCase("PVCS")) {
                // For types other than the root-based ones the project file name is added to the
                // server path; the local path always gets it. The map is keyed by the lowercased,
                // trimmed local path, so the lookup uses that same form.
                vebSSPath += vebSSPath.endsWith(File.separator) ? vebProject.getFileName() : File.separator
                        + vebProject.getFileName();
            }
            vebLocalPath += vebLocalPath.endsWith(File.separator) ? vebProject.getFileName() : File.separator
                    + vebProject.getFileName();

            // Same root stripping as checkPrjOnSrcSafe, tested on ssProjPath and applied to
            // vebSSPath.
            if ((aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC"))
                    && ssProjPath.startsWith(comSSCmd.getSCRoot())) {
                vebSSPath = vebSSPath.substring(comSSCmd.getSCRoot().length() - 1);
            }

            HashMap<String, SSFileDescriptor> fileDescsMap = comSSCmd.getSSFileStatus(vebSSPath,
                    vebProject.getPath(), null);
            if (fileDescsMap != null) {
                SSFileDescriptor fileDesc = fileDescsMap.get(vebLocalPath.trim().toLowerCase());
                if (fileDesc != null) {
                    vebProject.setSSStatus(fileDesc.getSSStatus());
                }
            }
        } else {
            vebProject.setSSStatus(1);
        }

        if (vebProject.getWorkingComponent() != null) {
            refName = vebProject.getWorkingComponent().getRefName();
        }

        // Passing the working component's reference name narrows the server query; null queries
        // the whole project.
        ssFiles = fillSSFileList(refName);
        ssChk.setSSFiles(ssFiles);

        for (VeBFile vebFile : vebProject.getFiles()) {
            ssChk.checkAndSetStatus(vebFile);
        }

        for (VeBComponent vebComp : vebProject.getComponents()) {
            if (!vebComp.isValid()) {
                continue;
            }
            ssChk.checkAndSetStatus(vebComp);
            updateSSParams(vebComp);

            for (DSCComponent dscComp : vebComp.getDSCComponents()) {
                ssChk.checkAndSetStatus(dscComp);

                // A clone is iterated so the loop is not disturbed if checkAndSetStatus changes
                // the source file vector.
                for (DSCFile dscFile : ((Vector<DSCFile>) dscComp.getSourceFiles().clone())) {
                    ssChk.checkAndSetStatus(dscFile);
                }

                for (DSCFile dscFile : dscComp.getBinaryFiles()) {
                    ssChk.checkAndSetStatus(dscFile);
                }

                for (FileGroup fileGroup : dscComp.getFileGroups()) {
                    // Only file groups of type 3 or 4 are walked, and their objects are cast to
                    // DSCFile.
                    if (fileGroup.getType() == 3 || fileGroup.getType() == 4) {
                        for (Object object : fileGroup.getObjects()) {
                            DSCFile dscFile = (DSCFile) object;
                            ssChk.checkAndSetStatus(dscFile);
                        }
                    }
                }
            }
        }

        // The map is cleared after use so its entries are not kept until the next refresh.
        if (ssFiles != null) {
            ssFiles.clear();
        }

        // A working component's own files are checked relative to its directory after the
        // project-wide pass.
        VeBComponent vebComponent = vebProject.getWorkingComponent();
        if (vebComponent != null) {
            RelativeCheckSSStatus relChk = new RelativeCheckSSStatus(SSObj);
            relChk.setLocalRootDir(vebComponent.getDir());

            for (VeBFile vebFile : vebComponent.getFiles()) {
                relChk.relativeCheckAndSetStatus(vebFile);
            }

            for (DSCComponent dscComponent : vebComponent.getDSCComponents()) {
                relChk.relativeCheckAndSetStatus(dscComponent);

                for (DSCFile dscFile : ((Vector<DSCFile>) dscComponent.getSourceFiles().clone())) {
                    relChk.relativeCheckAndSetStatus(dscFile);
                }

                for (DSCFile dscFile : dscComponent.getBinaryFiles()) {
                    relChk.relativeCheckAndSetStatus(dscFile);
                }

                for (FileGroup fileGroup : dscComponent.getFileGroups()) {
                    if (fileGroup.getType() == 3 || fileGroup.getType() == 4) {
                        for (Object object : fileGroup.getObjects()) {
                            DSCFile dscFile = (DSCFile) object;
                            relChk.relativeCheckAndSetStatus(dscFile);
                        }
                    }
                }
            }
        }
        closeDb(true);
    }

    /**
     * Builds the access string "SS: base;path;label" and stores it in the shared SSTempFile; base
     * "DB", path "/p" and a null label give "SS: DB;/p;". When base or path is null the previously
     * stored string is returned unchanged.
     */
    public String createSSAccParams(String base, String path, String label) {
        SSTempFile tmpFile = SSTempFile.getInstance();
        if (label == null) {
            label = "";
        }
        if ((base != null) && (path != null)) {
            tmpFile.ssAccParam = "SS: " + base + ";" + path + ";" + label;
        }
        return tmpFile.ssAccParam;
    }

    /**
     * Checks out one file given relative to the project: the server path is ssProjPath joined with
     * the name, the local path the working directory joined with it, replaced by its override when
     * one exists. Returns false without a commander or when the write-state switch fails.
     */
    public boolean internalCheckOut(String comment, String file, int flag) {
        boolean result = false;
        if (comSSCmd == null) {
            return result;
        }

        if (!checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
            return result;
        }
        String spec = mergePaths(ssProjPath, file);
        String local = mergePaths(wrkDir, file);
        if (local != null) {
            local = CommonUtils.checkIsOverriden(local);
        }
        if (isThreaded) {
            logView.log("\nChecking out file " + spec);
            spec = spec.replace("\\", "/"); 
            local = CoreUtils.formatSlashInPath(local);
            result = comSSCmd.internalCheckOut(spec, local, comment, flag);
            if (!result) {
                logView.log("\nERROR: Check out file " + spec + comSSCmd.getLastErrorMessage());
            } else {
                logView.log("\nDONE: Check out file " + spec);
            }
        } else {
            logView.log("\nChecking out file " + spec + "  ");
            spec = spec.replace("\\", "/");
            local = CoreUtils.formatSlashInPath(local);
            result = comSSCmd.internalCheckOut(spec, local, comment, flag);
            if (!result) {
                logView.log("\n" + comSSCmd.getLastErrorMessage());
            } else {
                logView.log("OK \n");
            }
        }
        return result;
    }

    /**
     * A missing file counts as read-only, so the overwrite prompts in the check-out and get paths
     * are not shown for it; an existing file is read-only when it is readable but not writable.
     */
    public boolean getIsReadOnly(String localFile) {
        boolean isReadOnly = true;
        File file = new File(localFile);
        if (file != null && file.exists()) {
            isReadOnly = file.canRead() && !file.canWrite();
        }
        return isReadOnly;
    }

    /**
     * Joins a base path with a relative name, resolving leading "../" steps. An empty or null name
     * returns the base unchanged, and backslashes in the base become "/" unless it starts with
     * "\\\\". With base "/p/q/" and name "../r/a.c" the trailing slash is dropped, the single
     * "../" removes one segment giving "/p", and the result is "/p/r/a.c". A plain name is joined
     * with one "/", so "/p" and "a.c" give "/p/a.c".
     */
    public static String mergePaths(String ssProjPath, String file) {
        String path = "";

        if (file == null || file.isEmpty()) {
            return ssProjPath;
        }

        if (!ssProjPath.startsWith("\\\\")) {
            ssProjPath = ssProjPath.replace("\\", "/");
        }

        if (file.startsWith("../") || file.startsWith("..\\")) {
            file = file.replace("\\", "/");

            while (file.startsWith("../")) {
                if (ssProjPath.endsWith("/")) {
                    ssProjPath = ssProjPath.substring(0, ssProjPath.length() - 1);
                }

                int index = ssProjPath.lastIndexOf("/"); 

                if (index > 0) {
                    path = ssProjPath.substring(0, index);
                    file = file.substring(3, file.length());
                    ssProjPath = ssProjPath.substring(0, index);
                } else {
                    file = file.substring(3, file.length());
                    ssProjPath = "";
                }
            }

            if (!path.endsWith("/")) {
                path += "/";
            }
            path += file;

            return path;
        }

        // A ".." inside the name is resolved by a recursive call on the part before it.
        if (file.contains("..")) {
            int index = file.indexOf("..");
            String relPath = file.substring(0, (index - 1));
            String fileName = file.substring(index);
            file = mergePaths(relPath, fileName);
        }

        if (ssProjPath != null && !ssProjPath.isEmpty() && !ssProjPath.endsWith("/") && !ssProjPath.endsWith("\\")
                && !file.startsWith("../") && !file.startsWith("..\\")) {
            ssProjPath += "/";
        }
        path = ssProjPath + file;
        return path;
    }

    /**
     * Checks out the records either directly or after the check-out dialog. skipDlg runs
     * checkOutFilesInThread on the caller's thread with one of two fixed flag sets chosen by
     * forceDontGetLocal. The dialog path uses the dialog's flags and comments and, for a
     * component-group selection with references chosen, runs one operation per component. The
     * connection is closed only on the dialog path.
     */
    public boolean checkOutUI(Vector<AddToSSRec> nameList, boolean forceDontGetLocal, boolean skipDlg, String comments) {
        boolean ok = false;
        SSThreadData thrdData = new SSThreadData();

        // Continues when either a connection opens or the project was already confirmed earlier.
        if (!openUI(false) && !isProjChecked) {
            closeDb(true);
            return ok;
        }

        if (skipDlg) {
            thrdData.setNameList(nameList);
            thrdData.setComments(comments);
            thrdData.flags = forceDontGetLocal ? 134217728 : 67108932;

            try {
                ok = checkOutFilesInThread(thrdData);
            } catch (InterruptedException e) {
                VeBLogger.getInstance().log(e.getMessage());
            }
        } else {
            SSAddDialog dlg = new SSAddDialog(null, SSConstants.ID_CHECK_OUT);
            dlg.setNameList(nameList);
            if (mapComponentVsFiles != null) {
                dlg.setComponentList(mapComponentVsFiles);
            }

            dlg.forceDontGetLocal = forceDontGetLocal;
            dlg.ssObject = this;
            dlg.open();

            if (dlg.getReturnCode() == 0) {
                Object selectedObj = CommonUtils.getSelectedObject();

                thrdData.setChDoc(dlg.chDoc);
                thrdData.setComments(dlg.comments);
                thrdData.flags = dlg.flags;
                if (selectedObj instanceof ComponentGroup && !dlg.getRefList().isEmpty()) {
                    ok = performMultipleOperation(thrdData, nameList, SSConstants.ID_CHECK_OUT, dlg.getRefList());
                } else {
                    thrdData.setNameList(nameList);
                    ok = callWorkingThread(this, SSConstants.SSTYPE_THREAD_CHECKOUT, thrdData);
                }
            }
            closeDb(true);
        }
        return ok;
    }

    /**
     * Runs one check-in, check-out or undo check-out per component reference, switching the
     * working path to each component before its files are processed. For check-in, records with
     * status 8 are checked in, status 1 or 0 are offered for adding, and status 4 is only logged.
     * The value returned is that of the last component that had files; components without matching
     * records are skipped.
     */
    private boolean performMultipleOperation(SSThreadData thrdData, Vector<AddToSSRec> nameList, int type,
                                             ArrayList<String> refList) {
        Vector<AddToSSRec> componentFileList = null;
        Vector<AddToSSRec> componentFileListAdd = null;

        vebProject = CommonUtils.getActiveProject();
        boolean ok = false;
        int threadType = 0;

        if (type == SSConstants.ID_CHECK_IN) {
            threadType = SSConstants.SSTYPE_THREAD_CHECKIN;
        } else if (type == SSConstants.ID_CHECK_OUT) {
            threadType = SSConstants.SSTYPE_THREAD_CHECKOUT;
        } else if (type == SSConstants.ID_UNDO_CHECK_OUT) {
            threadType = SSConstants.SSTYPE_THREAD_UNDOCHECKOUT;
        }

        for (String refname : refList) {
            componentFileList = new Vector<AddToSSRec>();
            componentFileListAdd = new Vector<AddToSSRec>();
            VeBComponent checkinComponent = vebProject.findComponent(refname);
            VeBComponent workComp = vebProject.getWorkingComponent();

            // Each reference must be a key of mapComponentVsFiles; only records also present in
            // nameList are used.
            for (AddToSSRec file : mapComponentVsFiles.get(refname)) {
                if (nameList.contains(file)) {
                    if (threadType == SSConstants.SSTYPE_THREAD_CHECKIN) {
                        if (file.getSSStatus() == 4) {
                            VeBLogger.getInstance().log(file.getName() + "- Checked out by some other user.\n");
                        }
                        if (file.getSSStatus() == 8) {
                            componentFileList.add(file);
                        } else if (file.getSSStatus() == 1 || file.getSSStatus() == 0) {
                            componentFileListAdd.add(file);
                        }
                    } else {
                        componentFileList.add(file);
                    }
                }
            }

            if (!componentFileList.isEmpty()) {
                // A public component other than the current working one becomes the working path;
                // a private component restores the project's own path.
                if (!checkinComponent.getIsPrivate() && (workComp == null || !workComp.equals(checkinComponent))) {
                    SSCmdTarget.getInstance().changeWorkingPath(checkinComponent, true);
                } else if (checkinComponent.getIsPrivate()) {
                    SSCmdTarget.getInstance().undoChangeWorkingPath(vebProject, true);
                }

                workComp = vebProject.getWorkingComponent();
                // This object's directory, database and project path are then taken from the
                // working component, or from the project when none is active, so the paths built
                // below belong to this component.
                if (workComp != null) {

                    setSSWrkDir(workComp.getDir());
                    setSSDbPath(workComp.getSSBase());
                    setSSProjPath(workComp.getSSPath());
                } else {
                    setSSWrkDir(vebProject.getPath());
                    setSSDbPath(vebProject.getSsDBPath());
                    setSSProjPath(vebProject.getSsProjPath());
                }
                SSCmdTarget.getInstance().checkSSList(componentFileList, type, workComp, 0);
                SSCmdTarget.getInstance().changePath(componentFileList, getSSWrkDir());
                SSCmdTarget.getInstance().changePath(componentFileListAdd, getSSWrkDir());

                // Reconnects when the path switch left no commander; a failed reconnect ends the
                // whole run.
                if (comSSCmd == null && !openUI(false)) {
                    closeDb(true);
                    return ok;
                }

                VeBLogger.getInstance().log("********** " + checkinComponent.getRefName() + " ********** ");
                if (type == SSConstants.ID_CHECK_IN && componentFileListAdd != null
                        && !componentFileListAdd.isEmpty()) {
                    final String message = "File(s) " + componentFileListAdd.toString()
                            + " are newly added into component - " + checkinComponent.getRefName()
                            + ".\nDo you want to add these files to source control?";

                    boolean addFiles = MessageDialog.openQuestion(SSCmdTarget.getInstance().getWindow().getShell(),
                            "Visual eBIOS", message);

                    // New files are added first, using the same thread data, before the check-in
                    // list is handed to the worker.
                    if (addFiles) {
                        thrdData.setNameList(componentFileListAdd);
                        callWorkingThread(this, SSConstants.SSTYPE_THREAD_ADD, thrdData);
                    }
                }

                thrdData.setNameList(componentFileList);
                ok = callWorkingThread(this, threadType, thrdData);
                if (ok) {
                    SSCmdTarget.getInstance().updateExplorerTabs(componentFileList);
                }
            }
        }
        return ok;
    }

    /**
     * Checks out the records in the thread data. First a flag is computed per record: the base
     * flags plus the caller's, and when bit 0x40 is set and the local file is writable the user is
     * asked through SSWarningDialog on the UI thread. Then a single record or a missing commander
     * is handled file by file, more records in one commander call. On success every record is
     * added to SSCmdTarget's checked-out set.
     */
    public boolean checkOutFilesInThread (SSThreadData data) throws InterruptedException {

        String local;
        boolean bRes = false;
        SSThreadData thrdData = data;
        int flags = 1310720;
        flags |= thrdData.flags; // checkout command options chosen through the file selection

        Vector<AddToSSRec> nameList = thrdData.getNameList();
        String comments = thrdData.getComments();
        IProgressMonitor monitor = data.getProgressMonitor();
        SSWarningDialog dlgWrn = new SSWarningDialog(null);
        boolean isReadOnly = true;
        isApplyToAll = false;
        String clonedFiles = "";

        // flagList gets exactly one entry per record in nameList order, so both paths below can
        // look a record's flag up by its index.
        ArrayList<Integer> flagList = new ArrayList<Integer>();
        for (AddToSSRec addToSSRec : nameList) {
            int fileFlag = flags;

            local = "";
            if (addToSSRec.getSSWrkDir() != null) {
                local = mergePaths(addToSSRec.getSSWrkDir(), addToSSRec.getName());
            } else {
                local = mergePaths(wrkDir, addToSSRec.getName());
            }

            isReadOnly = getIsReadOnly(local);

            // The prompt appears only for writable local files, and bit 0x40 is cleared from that
            // file's flag before any answer is applied.
            if (((flags & 0x40) > 0) && (!isReadOnly)) {

                fileFlag &= ~0x40;
                // After "apply to all", later files take flagToAll without asking again.
                if (isApplyToAll) {
                    fileFlag = flagToAll;
                } else {
                    dlgWrn.fileName = local;
                    dlgWrn.flag = fileFlag;
                    Display.getDefault().syncExec(new Runnable() {
                        public void run() {
                            dlgWrn.open();
                        }
                    });
                    // Return code 1 cancels the whole check-out; nothing has been checked out yet,
                    // because every prompt runs before the first commander call.
                    if (dlgWrn.getReturnCode() == 1) {
                        fileFlag |= 0xc0;
                        return false;
                    }

                    fileFlag = dlgWrn.flag;
                    isApplyToAll = dlgWrn.isApplyToAll;
                    if (isApplyToAll)
                        flagToAll = fileFlag;
                }
            }
            // store the flag of each file for the checkout
            flagList.add(fileFlag);
        }

        if (comSSCmd == null || nameList.size() <= 1) {
            for (AddToSSRec addToSS : nameList) {
                // A record is checked out when its action flag is set, or every record when a
                // component group is selected.
                boolean checkOut = true;
                // only selected files are checked out, unless a component group is selected
                if (CommonUtils.getSelectedObject() instanceof ComponentGroup || addToSS.getAction()) {

                    if (monitor != null) {
                        if (monitor.isCanceled()) {
                            throw new InterruptedException("\nProcess is cancelled by User\n");
                        }
                        monitor.subTask("Checking Out File :" + addToSS.getName());
                    }

                    if (checkOut) {
                        // indexOf finds the first equal record, so a record listed twice uses the
                        // flag of its first occurrence.
                        if (internalCheckOut(comments, addToSS.getName(), flagList.get(nameList.indexOf(addToSS)))) {
                            bRes = true;
                            addToSS.setSSStatus(8);
                        }
                    }
                }
            }
        } else {
            // several files are checked out in one call to the commander
            if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
                ArrayList<String> localPathList = new ArrayList<String>();
                ArrayList<String> srcPathList = new ArrayList<String>();
                ArrayList<String> originList = new ArrayList<String>();

                constructPathList(srcPathList, localPathList, nameList, originList, null);

                logView.log("\nCheckOut files... ");

                // On failure setSSStatus re-reads every record's status from the server before
                // false is returned.
                if (!comSSCmd.internalCheckOut(srcPathList, localPathList, comments, flagList)) {
                    logView.log("ERROR: CheckOut file " + comSSCmd.getLastErrorMessage());
                    setSSStatus(nameList);
                    return false;
                } else {
                    for (AddToSSRec addToSSRec: nameList) {
                        // Only records whose status was 2 become 8 after the batch succeeds; the
                        // others keep their status.
                        if(addToSSRec.getSSStatus() == 2) {
                            addToSSRec.setSSStatus(8);
                            logView.log("\n" + addToSSRec.getName());
                        }
                    }                    
                }
                logView.log("...DONE.\n");
                bRes = true;
            }
        }

        if (!clonedFiles.isEmpty()) {
            logView.log("\n" + "List of replaced overriden files : " + clonedFiles);
        }

        if (bRes) {
            for(AddToSSRec addToSS : nameList){
                SSCmdTarget.addCheckedoutFile(addToSS.getComponentRefName(),addToSS.getName());
            }
            return bRes;
        } else {
            return bRes;
        }
    }

    /**
     * Dispatches the type code in mesInfo to the matching *InThread method and stores its result
     * in status. Check-out and add run on this object, the other types on the object held by
     * mesInfo. Cancellation is passed on, any other exception is printed and gives false, and an
     * unknown type code leaves status unchanged.
     */
    public boolean messageDialogWorkerThread (MessageThreadInfo mesInfo) throws InterruptedException {

        try {
            switch (mesInfo.getType()) {
            case SSConstants.SSTYPE_THREAD_CHECKOUT:
                status = checkOutFilesInThread(mesInfo.getSSThreadData());
                break;
            case SSConstants.SSTYPE_THREAD_ADD:
                status = addFilesInThread(mesInfo.getSSThreadData());
                break;

            case SSConstants.SSTYPE_THREAD_UNDOCHECKOUT:
                status = mesInfo.getSSObject().undoCheckOutFilesInThread(mesInfo.getSSThreadData());
                break;
            case SSConstants.SSTYPE_THREAD_GET:
                status = mesInfo.getSSObject().getFilesInThread(mesInfo.getSSThreadData());
                break;
            case SSConstants.SSTYPE_THREAD_CHECKIN:
                status = mesInfo.getSSObject().checkInFilesInThread(mesInfo.getSSThreadData());
                break;
            case SSConstants.SSTYPE_THREAD_GETBYLABEL:
                status = mesInfo.getSSObject().getFilesByLabelInThread(mesInfo.getSSThreadData());
                break;
            case SSConstants.SSTYPE_THREAD_REMOVE:
                status = mesInfo.getSSObject().removeFilesInThread(mesInfo.getSSThreadData());
                break;
            }

        } catch (InterruptedException e) {
            // Cancellation is rethrown so it reaches the progress dialog; any other exception is
            // printed and false is returned. An unknown type code returns the previous status.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * Runs one worker operation in a ProgressMonitorDialog on a forked thread and returns the
     * stored status. The task name is chosen from the type, the monitor is put into data so the
     * worker can report progress and check for cancel, and monitor.done runs in every case. Only
     * get, get-by-label and remove show a cancel button. An interrupt returns false; other
     * failures are printed and the previous status is returned.
     */
    public boolean callWorkingThread (SrcSafeObject ssObj, final int type, final SSThreadData data) {

        // The shared mesInfo is filled before the dialog starts, since the runnable reads it on
        // the worker thread.
        mesInfo.setSSObject(ssObj);
        mesInfo.setType(type);
        mesInfo.setSSThreadData(data);
        boolean cancelAble = false;
        if (type == SSConstants.SSTYPE_THREAD_GET || type == SSConstants.SSTYPE_THREAD_GETBYLABEL || type == SSConstants.SSTYPE_THREAD_REMOVE) { // enable cancel button in Get Files, Get by Label, & Remove
            cancelAble = true;
        }

        IRunnableWithProgress op = new IRunnableWithProgress() {

            public void run (IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

                try {
                    switch (type) {
                    case SSConstants.SSTYPE_THREAD_CHECKOUT:
                        monitor.beginTask("Check Out files...", IProgressMonitor.UNKNOWN);
                        break;

                    case SSConstants.SSTYPE_THREAD_ADD:
                        monitor.beginTask("Add files...", IProgressMonitor.UNKNOWN);
                        break;

                    case SSConstants.SSTYPE_THREAD_UNDOCHECKOUT:
                        monitor.beginTask("Undo Check Out files...", IProgressMonitor.UNKNOWN);
                        break;

                    case SSConstants.SSTYPE_THREAD_GET:
                        monitor.beginTask("Get files..", IProgressMonitor.UNKNOWN);
                        break;

                    case SSConstants.SSTYPE_THREAD_CHECKIN:
                        monitor.beginTask("Check In files...", IProgressMonitor.UNKNOWN);
                        break;

                    case SSConstants.SSTYPE_THREAD_GETBYLABEL:
                        monitor.beginTask("Get files by Label...", IProgressMonitor.UNKNOWN);
                        break;

                    case SSConstants.SSTYPE_THREAD_REMOVE:
                        monitor.beginTask("Remove files...", IProgressMonitor.UNKNOWN);
                        break;
                    }
                    data.setProgressMonitor(monitor);
                    status = messageDialogWorkerThread(mesInfo);
                } catch (InterruptedException e) {
                    throw e;
                } catch (Exception e) {
                    VeBLogger.getInstance().log(e.getMessage());
                } finally {
                    monitor.done();
                }
            }
        };

        // This runs the operation in a separate, interruptable thread.
        try {

            // The dialog's parent is this object's shell, which stays null until setShell is
            // called.
            ProgressMonitorDialog dialog = new ProgressMonitorDialog(shell);
    
            dialog.run(true, cancelAble, op);
        } catch (InterruptedException exception) {
            VeBLogger.getInstance().log("\n" + exception.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * Checks in one file and returns CHECKIN_SUCCESS, CHECKIN_IGNORE or CHECKIN_ABORT. On a
     * commander failure the user decides: a merge conflict offers OK (ignore) or Cancel (abort);
     * any other error offers Abort, Retry or Ignore, and Retry runs the check-in again. Without a
     * commander or write access the result is CHECKIN_ABORT.
     */
    public int internalCheckIn (String comment, String file, int flag, String origin, String license, PatchInfo patchinfo) {

        int result = CHECKIN_ABORT;
        String spec = "";
        String local = "";
        boolean retry;
        if (comSSCmd == null)
            return result;

        if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {

            comSSCmd.setCOOSupport(bCOOSupport);

            local = mergePaths(wrkDir, file);
            if (local != null)
                local = CommonUtils.checkIsOverriden(local);

            spec = mergePaths(ssProjPath, file);

            logView.log("\nChecking in file " + spec + "  ");
            spec = spec.replace("\\", "/");

            local = CoreUtils.formatSlashInPath (local);

            do {
                retry = false;
                if (!comSSCmd.internalCheckIn(spec, local, comment, flag, origin, license, patchinfo)) {
                    String err = comSSCmd.getLastErrorMessage();
                    logView.log("\n" + err);

                    String[] buttonNames = {"&Abort", "&Retry", "&Ignore"};
                    // A message containing "automatic merge" is treated as a merge conflict, which
                    // changes both the text and the buttons.
                    if (err.contains("automatic merge")) { // if merge conflict occurs 
                        buttonNames = new String[2];
                        buttonNames[0] = "&OK";
                        buttonNames[1] = "&Cancel";
                        err = err + "\n\nYou need to resolve this conflict and checkin the resolved version of the file";
                        err = err + "\n\nPress \"Ok\" to skip this file or\nPress \"Cancel\" to resolve this conflict now";
                        final MessageDialog dialog = new MessageDialog(shell, "Warning", null, err, MessageDialog.WARNING,
                                buttonNames, 0);
                        // This method runs on the progress thread, so the dialog is opened through
                        // syncExec, which blocks until the user answers; any answer other than OK
                        // leaves the result at abort.
                        Display.getDefault().syncExec(new Runnable() {
                            public void run () {
                                dialog.open();
                            }
                        });
                        switch (dialog.getReturnCode()) {
                        case 0: // "OK" skips this file
                            result = CHECKIN_IGNORE;
                            break;
                        default:
                            break;
                        }
                    } else {
                        err = err + "\n\nFix this error and try again";
                        final MessageDialog dialog = new MessageDialog(shell, "Warning", null, err, MessageDialog.WARNING,
                                buttonNames, 0);

                        Display.getDefault().syncExec(new Runnable() {
                            public void run () {
                                dialog.open();
                            }
                        });
                        switch (dialog.getReturnCode()) {
                        case 0:
                            result = CHECKIN_ABORT;
                            break;

                        case 1:
                            retry = true;
                            break;

                        case 2:
                            result = CHECKIN_IGNORE;
                            break;
                        }
                    }
                } else {
                    result = CHECKIN_SUCCESS;
                    logView.log("OK");

                }
            } while (retry);

            return result;
        } else {
            return result;
        }
    }

    /**
     * Checks in the selected files, together with the project patch file when a project
     * file is part of the selection.
     * @param data : SSThreadData object mapped to the current active project
     * @return true if the files were checked in
     * @throws Exception
     */

    public boolean checkInFilesInThread (SSThreadData data) throws Exception {

        boolean isPmsSupport = false;
        isProject = false;
        boolean isProjectPatch = false;
        SSThreadData thrdData = data;
        boolean isFileAvailable = false;
        boolean isImported = false;
        // Base flags, then 0x20000 when the files stay checked out and 0x10000 otherwise; the same
        // choice later sets the final status to 8 or 2.
        int flags = 1312256;

        IProgressMonitor monitor = data.getProgressMonitor();
        Vector<AddToSSRec> nameList = thrdData.getNameList();
        boolean isCheckedOut = thrdData.getCheckOut();
        String comments = thrdData.getComments();
        String spec = "";
        boolean action = false;

        VeBProject vebProject = CommonUtils.getActiveProject();
        VeBProject oldVebProject = null;
        String projectName = vebProject.getName().toLowerCase();
        String projSSPath = vebProject.getSsProjPath();
        String pushFileName = projectName + ".patch";
        String pushFilePath = vebProject.getPath() + pushFileName;

        if (isCheckedOut) {
            flags |= 0x20000;
        } else {
            flags |= 0x10000;
        }

        // For the tested prefix the patch manager receives the patch info and, unless the patch
        // iterator is imported, every record is noted as modified with its component reference. A
        // project file (".veb") loads the server project for later comparison; when its push file
        // exists locally the user must confirm, and declining ends the check-in early with true.
        if (determineAlias(ssDBPath).startsWith("AMISVN")) {
            isPmsSupport = true;
            patchManager.setPatchInfo(thrdData.getPatchInfo());
            isImported = thrdData.getPatchInfo().getCurrentPatchIterator().isImported();
            if (!isImported) {
                for (AddToSSRec addToSSRec : nameList) {
                    String srcSafePath = mergePaths(getProjectPath(addToSSRec), addToSSRec.getName());
                    VeBComponent component = SsStatusChildWnd.getParentComponent(
                            SrcSafeObject.getInstance(), addToSSRec.getObject());
                    if (component != null) {
                        // refName is an instance field; after the loop it holds the reference of
                        // the last record with a component, and createPatch uses that value.
                        refName = component.getRefName();
                    }
                    if (addToSSRec.getName().toLowerCase().endsWith(".veb")) {
                        if (projSSPath != null && (!projSSPath.endsWith("/"))) {
                            projSSPath = projSSPath + "/";
                        }
                        isProjectPatch = true;
                        oldVebProject = patchManager.getProjectInstance("", srcSafePath, true);
                        if ((new File(pushFilePath)).exists()) {
                            // isFileAvailable tells whether the push file is already on the
                            // server; it decides both whether the push file joins the batch
                            // check-in and whether createPatch adds it.
                            isFileAvailable = isItemOnSS(projSSPath + pushFileName, false);
                            final String message = "If Applied Patches were removed during component update"
                                    + ", Check-In of " + addToSSRec.getName()
                                    + " would remove those patch references in source control (if exists). " +
                                    "\nDo you want to proceed?";
                            Display.getDefault().syncExec(new Runnable() {
                                public void run () {
                                    isProject = MessageDialog.openQuestion(shell, "Visual eBios", message);
                                }
                            });
                            if (!isProject) {
                                return true;
                            }
                        }
                    }
                    patchManager.updateFilesModifiedList(srcSafePath, refName, "");
                }
            }
        }

        // CIF files with new dependency information are confirmed first, and a refusal returns
        // false without checking anything in. After that the file-by-file path is taken for a
        // single record or a missing commander, unless the confirmed project push file must be
        // checked in with them, which needs the batch call.
        if (checkforDependentCIFFiles(nameList)) {
            // files are checked in one by one unless several are selected or the project push file
            // is to be checked in with them
            if ((comSSCmd == null || nameList.size() <= 1) && (!isProject || !isFileAvailable)) {
                /*
                 * Perform virus scan before checkin 
                 */
                for (AddToSSRec addToSSRec : nameList) {
                    if (determineAlias(ssDBPath).startsWith("AMISVN")) {
                        if (SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                            ArrayList<String> localPathList = new ArrayList<String>();
                            ArrayList<String> srcPathList = new ArrayList<String>();
                            ArrayList<String> originList = new ArrayList<String>();
                            ArrayList<String> licenseList = new ArrayList<String>();

                            // The scan builds its path list from the whole nameList, so it covers
                            // all records once per record in this loop.
                            constructPathList(srcPathList, localPathList, nameList, originList, licenseList);
                            int retVal = comSSCmd.scanForViruses(localPathList);
                            if (retVal == 0) {
                                VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                            } else if (retVal == 1) {
                                VeBLogger.getInstance().log("\nVirus Detected!\n");
                                return false;
                            } else if (retVal == 2) {
                                VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                            } else if (retVal == 3) {
                                VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                                return false;
                            }
                        }
                    }
                    // addToSS is an instance field, so it holds the last processed record when the
                    // loop ends.
                    addToSS = addToSSRec;
                    // only selected files are checked in, unless a component group is selected
                    if (CommonUtils.getSelectedObject() instanceof ComponentGroup || addToSS.getAction()) {

                        if (monitor != null) {
                            if (monitor.isCanceled()) {
                                throw new InterruptedException("\nProcess is cancelled by User\n");
                            }
                            monitor.subTask("Checking In File: " + addToSS.getName());
                        }

                        int result;
                        // With origin support the record's origin list is merged into one string;
                        // otherwise no origin is sent.
                        if (bCOOSupport) {
                            result = internalCheckIn(comments, addToSS.getName(), flags,
                                    SrcSafeUtils.mergeCOO(addToSSRec.cooList, false), addToSS.getLicenseType(),
                                    patchManager.getPatchInfo());
                        } else {
                            result = internalCheckIn(comments, addToSS.getName(), flags, null, addToSS.getLicenseType(),
                                    patchManager.getPatchInfo());
                        }

                        if (result == CHECKIN_SUCCESS) {
                            addToSS.setAction(true);
                            action = true;
                            if (isCheckedOut) {
                                addToSS.setSSStatus(8);
                            } else {
                                addToSS.setSSStatus(2);
                            }
                        } else {
                            // ABORT clears the action flag and stops the loop below; IGNORE keeps
                            // it set so the loop goes on to the next record.
                            if (result == CHECKIN_ABORT) {
                                addToSS.setAction(false);
                            } else if (result == CHECKIN_IGNORE) {
                                addToSS.setAction(true);
                            }

                            if (comSSCmd != null) {
                                // After a failed or ignored check-in the record's status is taken
                                // from the item type the server now reports; item types not listed
                                // leave the status unchanged.
                                spec = mergePaths(ssProjPath, addToSSRec.getName());
                                spec = spec.replace("\\", "/");

                                // take the status from the item type in source control
                                switch (comSSCmd.getSSItemType(spec)) {
                                case SSConstants.SS_ITEM_TYPE_FILENOTONSS:
                                    addToSS.setSSStatus(SSConstants.SS_STATUS_NOT_ON_SRCSAFE);
                                    break;

                                case SSConstants.SS_ITEM_TYPE_FILETYPE:
                                    addToSS.setSSStatus(SSConstants.SS_STATUS_ON_SRCSAFE);
                                    break;

                                case SSConstants.SS_ITEM_TYPE_FILEOUT:
                                    addToSS.setSSStatus(SSConstants.SS_STATUS_CHECKED_OUT);
                                    break;

                                case SSConstants.SS_ITEM_TYPE_FILEOUTME:
                                    addToSS.setSSStatus(SSConstants.SS_STATUS_CHECKED_OUT_ON_ME);
                                    break;
                                }
                            }
                        }
                        if (addToSS.getAction() == false) {
                            return false;
                        }
                    }
                }
            } else {
                // several files are checked in with one call to the commander
                if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {

                    comSSCmd.setCOOSupport(bCOOSupport);
                    ArrayList<String> localPathList = new ArrayList<String>();
                    ArrayList<String> srcPathList = new ArrayList<String>();
                    ArrayList<String> originList = new ArrayList<String>();
                    ArrayList<String> licenseList = new ArrayList<String>();

                    constructPathList(srcPathList, localPathList, nameList, originList, licenseList);

                    logView.log("\nCheckin files... ");

                    String override;

                    // If overriden file is present then check it in else check in same source file again 

                    for (String tempPath : localPathList) {
                        // Each local path with an override is replaced in place by that override;
                        // set keeps the list size, so the loop is not disturbed.
                        override = CommonUtils.checkIsOverriden(tempPath);
                        if (!override.equalsIgnoreCase(tempPath)) {
                            localPathList.set(localPathList.indexOf(tempPath), override);
                        }
                    }
                    // If the project is checked in, check in its patch file with it
                    if (isProject && isFileAvailable) {
                        // The push file is appended to all four lists at once so they stay
                        // index-aligned; the origin and license sent for it are fixed values.
                        localPathList.add(pushFilePath);
                        srcPathList.add(projSSPath + pushFileName);
                        originList.add("(C)ExampleCorp");
                        licenseList.add("");
                    }

                    if (determineAlias(ssDBPath).startsWith("AMISVN")) {
                        if (SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                            int retVal = comSSCmd.scanForViruses(localPathList);
                            if (retVal == 0) {
                                VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                            } else if (retVal == 1) {
                                VeBLogger.getInstance().log("\nVirus Detected!\n");
                                return false;
                            } else if (retVal == 2) {
                                VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                            } else if (retVal == 3) {
                                VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                                return false;
                            }
                        }
                    }

                    // A failed batch re-reads all statuses from the server; success sets 8 or 2 on
                    // every record.
                    if (!comSSCmd.internalCheckIn(srcPathList, localPathList, comments, flags, originList,
                            licenseList, patchManager.getPatchInfo())) {
                        logView.log("ERROR: Checkin file " + comSSCmd.getLastErrorMessage());
                        setSSStatus(nameList);
                        action = false;
                    } else {
                        for (AddToSSRec addToSSRec : nameList) {
                            if (isCheckedOut) {
                                addToSSRec.setSSStatus(8);
                            } else {
                                addToSSRec.setSSStatus(2);
                            }
                            logView.log("\n" + addToSSRec.getName());
                        }
                        logView.log("...DONE.\n");
                        action = true;
                    }

                }
            }
            // Only a successful run for the tested prefix removes the records from the checked-out
            // set and writes the patch.
            if (action && isPmsSupport) {
                for(AddToSSRec addToSSRec : nameList){
                    SSCmdTarget.removeCheckedoutFile(addToSSRec.getComponentRefName(),addToSSRec.getName());
                }
                createPatch(projSSPath, isFileAvailable, pushFileName, pushFilePath,
                        isProjectPatch, oldVebProject);
            }
            return action;
        }
        return action;
    }

    /**
     * Creates the patch for the project and the components below it, if found.
     * @param projSSPath : Project source path in source control
     * @param isFileAvailable : Checks if push file for respective project is existing
     *            or not.
     * @param pushFileName : Push file name only
     * @param pushFilePath : Push file complete path
     * @param isProjectPatch : boolean value to check if project patch is there
     * @param oldVebProject : project instance taken from source control
     * @throws Exception
     */

    public void createPatch (String projSSPath, boolean isFileAvailable, String pushFileName,
            String pushFilePath, boolean isProjectPatch, VeBProject oldVebProject) throws Exception {

        // The patch is exported only when addPatchDetailsInPatchFile reports that details were
        // added.
        PatchInfo patchinfo = patchManager.getPatchInfo();
        
        if (patchinfo.addPatchDetailsInPatchFile(refName, isProjectPatch, oldVebProject)) {
            patchinfo.patchExportOperation(false);
        }

        // When the project file was confirmed and its push file is not yet on the server, it is
        // added with fixed flags and comment.
        if (isProject && !isFileAvailable) {
            addFile(projSSPath, pushFileName, pushFilePath, "patchID", 40, "", null);
        }
    }

	/**
	 * Construct the path list
	 * @param srcPathList - Source safe path
	 * @param localPathList - Local path list
	 * @param nameList -Path list
	 * @param originList - origin list
	 * @param licenseList - license list
	 */
	private void constructPathList(ArrayList<String> srcPathList, ArrayList<String> localPathList, Vector<AddToSSRec> nameList,ArrayList<String> originList,ArrayList<String> licenseList){
		String spec = ""; //$NON-NLS-1$
		for (AddToSSRec addToSS : nameList) {				
			if (addToSS.getSSWrkDir()!=null ){
				localPathList.add(CoreUtils.formatSlashInPath(
						mergePaths(addToSS.getSSWrkDir(), addToSS.getName())));		
			}
			else
				localPathList.add(CoreUtils.formatSlashInPath(
						mergePaths(wrkDir, addToSS.getName())));
			if (addToSS.getSSProjPath()!=null){
				spec = mergePaths(addToSS.getSSProjPath(), addToSS.getName());
			}				
			else
				spec = mergePaths(ssProjPath, addToSS.getName());
			spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			srcPathList.add(spec);
			if(originList != null){
				originList.add(SrcSafeUtils.mergeCOO(addToSS.cooList,false));
			}
			if(licenseList != null){
				if(addToSS.getLicenseType() != null && !addToSS.getLicenseType().isEmpty())
					licenseList.add(addToSS.getLicenseType());
				else if (addToSS.getObject() instanceof VeBComponent){
					licenseList.add("AMI Copyright"); //$NON-NLS-1$
				}
				else{
					licenseList.add(""); //$NON-NLS-1$
				}
			}
			
		}
	}
	
	/**
	 * Revert of changes file in SSS repository without UI
	 * @param file - File name
	 * @param flag - flag value for undo check out
	 * @return true if success
	 */
	public boolean internalUndoCheckOut(String file,int flag) {
		boolean result = false;
		String spec = "";//$NON-NLS-1$
		String local ="";//$NON-NLS-1$
		if (comSSCmd != null
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			spec = mergePaths(ssProjPath, file);
			local = mergePaths(wrkDir, file);
			logView.log("\nUndo Checking out file " + spec + "  "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			spec = spec.replace("\\", "/");//$NON-NLS-1$ //$NON-NLS-2$
			local = CoreUtils.formatSlashInPath(local);
			// Uses the same path rules as internalCheckOut, except that an overridden local path
			// is not substituted.
			result = comSSCmd.internalUndoCheckOutFile(spec, local,flag);
			if (!result) {
				logView.log("\n" + comSSCmd.getLastErrorMessage()); //$NON-NLS-1$
			} else
				logView.log("OK \n"); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Revert of changes file in SSS repository
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean undoCheckOutUI(Vector<AddToSSRec> nameList) {
		boolean ok = false;
		SSAddDialog dlg = new SSAddDialog(null, SSConstants.ID_UNDO_CHECK_OUT);
		SSThreadData thrdData = new SSThreadData();

		// Continues when either a connection opens or the project was already confirmed earlier.
		if (!openUI(false) && !isProjChecked) {
			closeDb(true);
			return ok;
		}
		if(mapComponentVsFiles != null)
			dlg.setComponentList(mapComponentVsFiles);
		dlg.setNameList(nameList);
		if (dlg.open() == Window.OK) {
			Object selectedObj = CommonUtils.getSelectedObject();
			thrdData.flags = dlg.flags;

			// Unlike checkOutUI, a component-group selection goes to performMultipleOperation
			// whatever the reference list holds.
			if (selectedObj instanceof ComponentGroup) {
				ok = performMultipleOperation(thrdData, nameList,
						SSConstants.ID_UNDO_CHECK_OUT, dlg.getRefList());
			} else {
				thrdData.setNameList(nameList);
				ok = callWorkingThread(this, SSConstants.SSTYPE_THREAD_UNDOCHECKOUT,thrdData);
			}
		}
		closeDb(true);
		return ok;
	}

	/**
	 * Opens a SelectItemDialog for choosing a server project after connecting; the dialog is given
	 * this object and may change it. On OK the path read through getSSProjPath is kept and
	 * isProjChecked set; on cancel the database alias is restored to its value before the dialog.
	 * Either way the database is closed with delete false.
	 */
	public boolean selectProject(String mask, int options, boolean isWrite) {
		boolean check = false;
		SelectItemDialog dlgPrj = new SelectItemDialog(null,
			0);
		if (!openUI(false))
			return false;
		String dbPath = getSSDbPath();
		dlgPrj.ssObj = this;
		dlgPrj.projDir = ssProjPath;
		dlgPrj.options = options;
		dlgPrj.filter = mask;
		dlgPrj.setisWrite(isWrite);
		if (dlgPrj.open() == Window.OK) {
			ssProjPath = getSSProjPath();
			check = true;
		} else
			setSSDbPath(dbPath);
		closeDb(false);
		isProjChecked = check;
		return check;
	}

	/**
	 * Fetches one file into the working directory or into local. A local path replaced by an
	 * override counts as done and returns true without a fetch. Unless SSSession.roboVeb is set,
	 * bit 0x40 with a writable local file prompts: the checked-out-file dialog when the project
	 * reports status 8 for it, the general overwrite dialog otherwise, with apply-to-all reusing
	 * flagToAll. A failed fetch is retried on the write server, and exceptions are printed and
	 * give false.
	 */
	public boolean internalGetFile(String file, String label, int flag,
			boolean showError, String local) {
		vebProject = CommonUtils.getActiveProject();
		boolean result = false;
		boolean isReadOnly = true;
		try {
			String spec = ""; //$NON-NLS-1$
			String sLocal = ""; //$NON-NLS-1$
			if (comSSCmd == null
					|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
				return result;
			spec = mergePaths(ssProjPath, file);
			spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			if (local == null) {
				// wrkDir is concatenated without a separator, relying on the trailing separator
				// setSSWrkDir adds.
				sLocal = wrkDir + file;
			} else {
				sLocal = local;
			}
			if (sLocal != null) {
				// check if reference is not overridden
				String localPath = sLocal;
				sLocal = CommonUtils.checkIsOverriden(sLocal);
				if (!localPath.equals(sLocal))
					return true;
			}
			sLocal = CoreUtils.formatSlashInPath(sLocal);
			if (!SSSession.roboVeb) {
				isReadOnly = getIsReadOnly(sLocal);
				dlgWrn = new SSWarningDialog(null);
				dlgOutWrn = new SSOutWarningDialog(shell, file);
				if (((flag & 0x40) > 0) && !isReadOnly) {
					// writable local file: ask the user before overwriting it
					flag &= ~(0x40);
					if (vebProject.getSSFileStatus(sLocal) == 8) {
						if (isApplyToAll) {
							flag = flagToAll;
						} else {
							dlgOutWrn.fileName = sLocal;
							dlgOutWrn.flag = flag;
							Display.getDefault().syncExec(new Runnable() {
								@Override
								public void run() {
									dlgOutWrn.open();
								}
							});
							// Cancel ends the get for this file with false.
							if (dlgOutWrn.getReturnCode() == Window.CANCEL) {
								flag |= (0xc0);
								return result;
							} else {
								flag = dlgOutWrn.flag;
								isApplyToAll = dlgOutWrn.isApplyToAll;
								if (isApplyToAll)
									flagToAll = flag;
							}
						}
					} else if (isApplyToAll) {
						flag = flagToAll;
					} else {
						dlgWrn.fileName = sLocal;
						dlgWrn.flag = flag;
						Display.getDefault().syncExec(new Runnable() {
							@Override
							public void run() {
								dlgWrn.open();
							}
						});
						if (dlgWrn.getReturnCode() == Window.CANCEL) {
							flag |= (0xc0);
							return result;
						} else {
							flag = dlgWrn.flag;
							isApplyToAll = dlgWrn.isApplyToAll;
							if (isApplyToAll)
								flagToAll = flag;
						}
					}
				}
			}
			if (showError) {
				logView.log("\nGetting file " + spec + "  ");   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				spec = spec.replace("\\", "/");//$NON-NLS-1$  //$NON-NLS-2$
				sLocal = CoreUtils.formatSlashInPath(sLocal);
			}
			//get file from SS
			result = comSSCmd.internalGetFile(spec, sLocal,flag, label);
			if (!result) {
				if (showError)
						logView.log("\n" + comSSCmd.getLastErrorMessage());  //$NON-NLS-1$
				if (checkandSetCommanderState(true, comSSCmd, ssDBPath))
					result = comSSCmd.internalGetFile(spec, sLocal,	flag, label);
			}
			// With 0x20000 set, a successful fetch also clears the read-only attribute of the
			// local file through the workspace.
			if (result && (flag & 0x20000) > 0) {
				IFile iFile = ((IProject)vebProject.getEclipseProject()).getFile(sLocal);
				ResourceAttributes attributes = iFile.getResourceAttributes();
				if (attributes != null) { 
					attributes.setReadOnly(false);
					iFile.setResourceAttributes(attributes);
				}
			}
			if (showError) {
				if (!result) {
					logView.log("\n" + comSSCmd.getLastErrorMessage()); //$NON-NLS-1$
				} else
					logView.log("OK"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Get the file
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean getFileNoUI(Vector<AddToSSRec> nameList, String label,
			String curLabel, int flags, SSAskData askData) {
		// Needs an open database. A null label runs a plain get, any other label a get by label
		// with curLabel as the previous label used for merges.
		if (!isOpened())
			return false;
		SSThreadData thrdData = new SSThreadData();
		thrdData.setBaseLabel(label);
		thrdData.setPrevLabel(curLabel);
		thrdData.setNameList(nameList);
		thrdData.flags = flags;
		thrdData.setSSAskData(askData);
		if (label == null)
			return callWorkingThread(this, SSConstants.SSTYPE_THREAD_GET, thrdData);
		else
			return callWorkingThread(this, SSConstants.SSTYPE_THREAD_GETBYLABEL,thrdData);
	}
	
	public boolean getFileUI(Vector<AddToSSRec> nameList, String baseLabel) {
		return getFileUI(nameList, baseLabel, true, true);
	}

	/**
	 * Get the file
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean getFileUI(Vector<AddToSSRec> nameList, String baseLabel,	boolean isSourceControl, boolean isFinerChecked) {
		// isSourceControl false uses the dialog only to pick records and returns true without
		// connecting; isFinerChecked false skips the dialog, so the flags are those of a dialog
		// that was never opened.
		boolean ok = false;
		SSAddDialog dlg = new SSAddDialog(null, SSConstants.ID_GET_LATEST_VERSION);
		SSThreadData thrdData = new SSThreadData();
		
		// check that ss db is accessible
		if (isSourceControl && !openUI(false) && !isProjChecked) {
			closeDb(true);
			return ok;
		}
		dlg.setNameList(nameList);
		dlg.ssObject = this;
		if (isFinerChecked) {
			if (dlg.open() == Window.CANCEL) {
				VeBLogger.getInstance().log("\nUser cancelled the operation\n"); //$NON-NLS-1$
				return ok;
			}
		}		
		if (!isSourceControl)
			return true;

		thrdData.setBaseLabel(baseLabel);
		thrdData.setNameList(nameList);
		thrdData.flags = dlg.flags;
		ok = callWorkingThread(this, SSConstants.SSTYPE_THREAD_GET, thrdData);
		// The connection opened above is closed again whenever source control is used.
		if (isSourceControl)
			closeDb(true);
		return ok;
	}

	/**
	 * Remove the files without UI in SS repository
	 * 
	 * @param file - File name
	 * @param flags - Flag values
	 * @return true if success
	 */
	public boolean internalRemoveFile(String file, int flags) {
		// Removes one file by its relative path; the commander's message or OK is logged.
		String spec = "";//$NON-NLS-1$
		boolean result = false;
		if (comSSCmd != null
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			spec = mergePaths(ssProjPath, file);
			spec = spec.replace("\\", "/");//$NON-NLS-1$ //$NON-NLS-2$
			logView.log("\nRemoving file " + spec + "  "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			result = comSSCmd.internalRemoveFile(spec, flags);
			if (!result) {
				logView.log(comSSCmd.getLastErrorMessage());
			} else
				logView.log("OK"); //$NON-NLS-1$
		}
		return result;
	}

	/**
	 * Rename the file in SS repository without UI
	 * 
	 * @param localPath - Local path
	 * @param newFileName - New file name
	 * @param fileNameExist - Existing file name
	 * @return true if success
	 */
	public boolean renameFile(String localPath, String newFileName,	String fileNameExist) {
		// Root-based types get backslashes in the server path and others forward slashes; the
		// existing name is reduced to its last segment after the platform separator.
		String spec = ""; //$NON-NLS-1$
		boolean result = false;
		if (comSSCmd != null && checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			spec = mergePaths(ssProjPath, fileNameExist);
			String sctype = SSObj.getSCType(null);
			if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) //$NON-NLS-1$ //$NON-NLS-2$
				spec = spec.replace("/", "\\");//$NON-NLS-1$//$NON-NLS-2$
			else
				spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
			if (fileNameExist.contains(File.separator))
				fileNameExist = fileNameExist.substring(fileNameExist.lastIndexOf(File.separator) + 1);
			result = comSSCmd.internalRenameFile(spec, localPath, newFileName,fileNameExist);
		}
		return result;
	}

	/**
	 * Remove file with UI from the SS repository
	 * 
	 * @param nameList
	 * @return
	 */
	public boolean removeFileUI(Vector<AddToSSRec> nameList) {
		boolean ok = false;
		SSAddDialog dlg = new SSAddDialog(null, SSConstants.ID_DEL_FROM_SS);
		SSThreadData thrdData = new SSThreadData();

		// Confirmation comes before connecting, so declining opens no connection.
		if (!MessageDialog
				.openConfirm(null, "Visual eBios", //$NON-NLS-1$
						"Press \"OK\" if you want selected file(s) to be DELETED from Source Control Database.")) { //$NON-NLS-1$
			return ok;
		}

		if (!openUI(false) && !isProjChecked) {
			closeDb(true);
			return ok;
		}
		dlg.setNameList(nameList);
		if (dlg.open() == Window.OK) {
			thrdData.setNameList(nameList);
			thrdData.flags = dlg.flags;
			ok = callWorkingThread(this, SSConstants.SSTYPE_THREAD_REMOVE, thrdData);
		}
		closeDb(true);
		return ok;
	}

	/**
	 * Get the history report for the given file in SS repository
	 * @param file
	 * @param historyOptions
	 * @param flags
	 * @return Vector<SSHistory> - History
	 */
	public Vector<SSHistory> getHistory(String file,
			SSHistoryOptions historyOptions, int flags) {
		// Reads history on the read server first and repeats on the write server when that returns
		// null; null comes back when both fail or there is no connection.
		String spec = ""; //$NON-NLS-1$
		Vector<SSHistory> historyList;
		if (comSSCmd == null
				|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
			return null;
		spec = mergePaths(ssProjPath, file);
		String sctype = SSObj.getSCType(null);
		if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) //$NON-NLS-1$ //$NON-NLS-2$
			spec = spec.replace("/", "\\");//$NON-NLS-1$//$NON-NLS-2$
		else
			spec = spec.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		logView.log("\nGetting history of the file " + spec + " "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		historyList = comSSCmd.getHistory(spec, historyOptions, flags);
		
		if (historyList == null) {
			logView.log("\n" + comSSCmd.getLastErrorMessage());  //$NON-NLS-1$
			if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
				historyList = comSSCmd.getHistory(spec, historyOptions, flags);
				if (historyList == null) {
					logView.log("\n" + comSSCmd.getLastErrorMessage());  //$NON-NLS-1$
				} else
					logView.log("OK");  //$NON-NLS-1$
			}
		} else
			logView.log("OK");  //$NON-NLS-1$
		return historyList;
	}
	/**
	 * Getting the list of files report
	 * @param fileList - List of file
	 * @param fileReportOptions - Report options
	 * @param flags - Flags
	 * @param compName - Component name
	 * @return Vector<SSHistory> - History list
	 */
	public Vector<SSHistory> getFileReports(Vector<String> fileList,SSFileReportOptions fileReportOptions,int flags,String compName) {
		// The caller's fileList is rewritten in place to the slash form of the type, and
		// ssProjPath gets forward slashes and a trailing "/" that remain after the call. A null or
		// empty result without an error message is retried on the write server; an empty result
		// with a message is not.
		Vector<SSHistory> result = null;
		if (comSSCmd == null
				|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
			return result;
		for (String file:fileList){
			String sctype = SSObj.getSCType(null);
			if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) //$NON-NLS-1$ //$NON-NLS-2$
				fileList.set(fileList.indexOf(file), file.replace("/", "\\"));//$NON-NLS-1$//$NON-NLS-2$
			else
				fileList.set(fileList.indexOf(file), file.replace("\\", "/")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ssProjPath = ssProjPath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!ssProjPath.endsWith("/")) //$NON-NLS-1$
			ssProjPath += "/"; //$NON-NLS-1$
		logView.log("\nGetting files report for \"" + compName + "\" - "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		result = comSSCmd.getFileReports(ssProjPath,fileList,fileReportOptions,flags);

		if ((result == null || result.size() == 0) 
				&& 
			(comSSCmd.getLastErrorMessage()== null || comSSCmd.getLastErrorMessage().isEmpty()) 
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			result = comSSCmd.getFileReports(ssProjPath,fileList,fileReportOptions,flags);
		}
		if(result != null && result .size() != 0)
			logView.log("OK");  //$NON-NLS-1$
		else{
			if (comSSCmd.getLastErrorMessage() != null && !comSSCmd.getLastErrorMessage().isEmpty()) {
				logView.log(comSSCmd.getLastErrorMessage());
			} else
				logView.log("No files to process"); //$NON-NLS-1$
		}		
		
		return result;
	}
	/**
	 * Works like getFileReports but always with forward slashes; an empty result that is not null
	 * is logged as OK.
	 */
	public Vector<SSHistory> getPatchReports(Vector<String> fileList,SSFileReportOptions fileReportOptions,String compName) {
		Vector<SSHistory> result = null;
		if (comSSCmd == null
				|| !checkandSetCommanderState(false, comSSCmd, ssDBPath))
			return result;
		for (String file:fileList){
			fileList.set(fileList.indexOf(file), file.replace("\\", "/")); //$NON-NLS-1$ //$NON-NLS-2$
		}
		ssProjPath = ssProjPath.replace("\\", "/"); //$NON-NLS-1$ //$NON-NLS-2$
		if (!ssProjPath.endsWith("/")) //$NON-NLS-1$
			ssProjPath += "/"; //$NON-NLS-1$
		logView.log("\nGetting patch report for \"" + compName + "\" - "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		result = comSSCmd.getPatchReports(ssProjPath,fileList,fileReportOptions);

		if ((result == null || result.size() == 0) 
				&& 
			(comSSCmd.getLastErrorMessage()== null || comSSCmd.getLastErrorMessage().isEmpty()) 
				&& checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			result = comSSCmd.getPatchReports(ssProjPath,fileList,fileReportOptions);
		}
		
		if(result == null)
		{
			if (comSSCmd.getLastErrorMessage() != null && !comSSCmd.getLastErrorMessage().isEmpty())
			{
				logView.log(comSSCmd.getLastErrorMessage());
			} else
				logView.log("No files to process"); //$NON-NLS-1$
		}
		else
		{
			logView.log("OK");  //$NON-NLS-1$
		}
		return result;
	}

	//
	//Function    : 	checkInUI()
	//Description : This will check in the selected files/folder.Depending upon the value of the
	//			    the parameter(skipDlg),dialog box is displayed 
	//Parameters  : Vector of selected files/folder 
	//Returns     : true  on success
	//              false otherwise
	//

	public boolean checkInUI(Vector<AddToSSRec> nameList, boolean skipDlg,String comments,String refName)
	{
		// Connects, sorts the records so CIF and project files come last, splits them into
		// check-in and add lists, and then checks in either directly (skipDlg) or after the issue,
		// comments, origin and license dialogs. Outside a component-group selection the user may
		// confirm overridden files and agree to add new ones. A component group is handed to
		// performMultipleOperation; otherwise new files are added first and the rest checked in
		// through callWorkingThread, and the database is closed at the end.
		boolean ok = false;
		SSAddDialog dlg;
		SSThreadData thrdData = new SSThreadData();
		Vector<AddToSSRec> tempCheckinList=new Vector<AddToSSRec>();
		Vector<AddToSSRec> tempAddList=new Vector<AddToSSRec>();
		Vector<AddToSSRec> overriddenFileList=new Vector<AddToSSRec>();
		boolean addFiles=false,isDisplayAssociatedPatch=false;
		
		if (!openUI(false) && !isProjChecked)
		{
			closeDb(true);
			return ok;
		}
		Object selectedObj=CommonUtils.getSelectedObject();
		
		// A component-group selection skips this sorting; its lists are built per component in
		// performMultipleOperation.
		if(!(selectedObj instanceof ComponentGroup))
		{
			// In case we are building dir/files for a component, or files for a component group
			// then need to set the name as "Component Name : [component_refName] " for check-in dialog box
			setComponentRefName(refName);

			// An empty selection takes the records of every component in mapComponentVsFiles.
			if(nameList.size()<=0)
			{
				Iterator iterator = mapComponentVsFiles.entrySet().iterator();
				while(iterator.hasNext())
				{
					Map.Entry entry = (Map.Entry) iterator.next();
					moveCifLastInFilesList((Vector<AddToSSRec>)entry.getValue(),tempCheckinList,tempAddList,overriddenFileList);
				}
			}
			else
			{
				moveCifLastInFilesList(nameList,tempCheckinList,tempAddList,overriddenFileList);
			}
			//Message displayed if files with component/without component is overridden into different
			//component/without component
			if(SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCheckInWarning"))
			{
				// Declining removes the overridden records from every component's vector in the
				// map; the check-in list already built keeps them.
				if(!overriddenFileList.isEmpty())
				{
					String message="";
					if(overriddenFileList.size()==1)
						message="File Name: \""+overriddenFileList.firstElement()+"\" "+"is being overridden into a different location\nDo you still want to perform check-in on this file ?";
					else
						message="Files: \""+overriddenFileList+"\" "+"are being overridden into a different location\nDo you still want to perform check-in on these files ?";
					if(!MessageDialog.openConfirm((SSCmdTarget.getInstance().getWindow().getShell()), "VisualeBios", message))
					{	
						Iterator iterator = mapComponentVsFiles.entrySet().iterator();
						while(iterator.hasNext())
						{
							Map.Entry entry = (Map.Entry) iterator.next();
							Vector<AddToSSRec> addToSSRecList=(Vector<AddToSSRec>)entry.getValue();
							addToSSRecList.removeAll(overriddenFileList);
						}
					}
				}
			}
			//Message for adding the files to source safes
			if(selectedObj==null || !(selectedObj instanceof VeBProject))
			{
				// New files are offered for adding unless a project is selected; the answer is
				// used on both the direct and the dialog path.
				if(!tempAddList.isEmpty())
				{
					String message=	"File(s) "+tempAddList.toString()+" are newly added into component."
								+"\nDo you want to add these files to source control?";
					addFiles=MessageDialog.openQuestion((SSCmdTarget.getInstance().getWindow().getShell()), "Visual eBIOS", message);
					
				}
			}
		}//if
		
		if(skipDlg)
		{
			// never display dialog, so will use the label and comments already specified.
			// first add then checkin
			
			thrdData.setNameList(tempCheckinList);
			
			thrdData.setComments(comments);
			thrdData.setCheckOut(false);

			try
			{  
				// On the direct path the add result is overwritten by the check-in result.
				if(addFiles){
					ok=runAddThread(tempAddList,comments,false,null,true);
				}
				 ok=checkInFilesInThread(thrdData);
			}
			catch (InterruptedException e)
			{
				VeBLogger.getInstance().log (e.getMessage());
			}
			catch (Exception e)
			{
				VeBLogger.getInstance().log (e.getMessage());
			}
		}
		else
		{
			dlg=new SSAddDialog(null, SSConstants.ID_CHECK_IN);
			EIPInfo eipInfo=null;
			SSEIPCheckInDialog eipCheckInDlg = new SSEIPCheckInDialog(null,70);
			// Return code 1 of the issue dialog cancels before any comment dialog opens.
			if(eipCheckInDlg.open()==1)
				return false;
			isDisplayAssociatedPatch=eipCheckInDlg.isDisplayAssociatedPatch();
			issueNo=eipCheckInDlg.getIssueNo();
			
			if(issueNo!=null &&!issueNo.isEmpty())
				eipInfo = EIPInfo.retrieveEIPInformation(issueNo);
			
			SSCommentsDialog commentsDlg = new SSCommentsDialog(null,70,dlg, eipInfo);
			// Just before showing the dialog, check if this is a COO file
			// if yes, check for the flags.
			// load COO data here.
			dlg.ssObject=this;
			// Origins and licenses are loaded from the server just before the comments dialog;
			// per-record origins are loaded only outside a component-group selection.
			resetCOOData();
			//LicenseIssue : If component ,license issue has same behavior as COO (for checkin component,for checkin files license issue does not come)
			if(bCOOSupport&&!(CommonUtils.getSelectedObject() instanceof ComponentGroup)){
					loadAuthenticationProperties(nameList,true);						
			}
			loadAuthenticationProperties(nameList,false);
			
			dlg.setCOOSupport(bCOOSupport, masterCOOList);

			if(mapComponentVsFiles!=null){
				dlg.setComponentList(mapComponentVsFiles);
				commentsDlg.setComponentList(mapComponentVsFiles);
			}
			dlg.setNameList(nameList);	
			commentsDlg.setIssueNo(issueNo);
			
			commentsDlg.setIssueType(eipCheckInDlg.getIssueType());
			commentsDlg.setNameList(nameList);
			dlg.setAddFiles(addFiles);
			commentsDlg.loadPatchInfo();
			//Display Patch Logic
			displayAssociatedPatches(isDisplayAssociatedPatch, commentsDlg, eipCheckInDlg);
			dlg.setFileCheckInWizard(commentsDlg);
			commentsDlg.open();
			
			// A non-zero return of the comments dialog cancels and closes the database.
			if (commentsDlg.getReturnCode() != 0)
			{
				closeDb(true);
				return false;
			}
		
			// The origin warning must be accepted before the license warning is shown.
			if(dlg.getReturnCode()==0)
			{
			   ok = showCOOWarningDialog(dlg, nameList); // show and update the new origin.
			   if(ok)  //if cooWarning is not accepted , no need to move on..
			   ok = showLicenseWarning(dlg, nameList);
			}
			if(ok && (selectedObj instanceof ComponentGroup))
			{
				thrdData.setComments(dlg.getComment());
				thrdData.setPatchInfo(commentsDlg.getPatchInfo());
				
				// In case of Component Group checked-in files are those
				// files which are listed in nameList.
				return performMultipleOperation(thrdData,nameList,SSConstants.ID_CHECK_IN,dlg.getRefList());
			}
			else
			{
				// The dialogs may have removed records from nameList, so both temporary lists are
				// trimmed to what remains there.
				if(ok){
					Iterator<AddToSSRec> iterCheckin=tempCheckinList.iterator();
					while(iterCheckin.hasNext())
					{
						if(!nameList.contains(iterCheckin.next()))iterCheckin.remove();
					}
					
					Iterator<AddToSSRec> iterAdd=tempAddList.iterator();
					while(iterAdd.hasNext())
					{
						if(!nameList.contains(iterAdd.next()))iterAdd.remove();
					}
				}
				// In case of building dir/files for component(used for
				// InputFrame) checked-in files are those
				// which are actually added. Remaining files from nameList are
				// requested to checked-out.
				if(ok && !tempAddList.isEmpty()){
					ok=runAddThread(tempAddList,comments,false,commentsDlg.getPatchInfo(),true);
				}
			}
			
			if(ok)
			{
				thrdData.setChDoc(dlg.chDoc);
				thrdData.setNameList(tempCheckinList);

				thrdData.setComments(dlg.comments);
			    thrdData.setCheckOut(dlg.isCheckedOut);
			    thrdData.setPatchInfo(commentsDlg.getPatchInfo());

				if(ok)
				ok = callWorkingThread(this, SSConstants.SSTYPE_THREAD_CHECKIN, thrdData);
			}
			}
		closeDb(true);
		return ok;
	}
	
	/**
	 * Shows the associated patch list only when requested and when patches exist; otherwise an
	 * information message names the issue type and number.
	 */
	private void displayAssociatedPatches(boolean isDisplayAssociatedPatch,SSCommentsDialog commentsDlg, SSEIPCheckInDialog eipCheckInDlg) {
		if(isDisplayAssociatedPatch){
			if(commentsDlg.getPatchInfo()!=null&&  !commentsDlg.getPatchInfo().getPatchIteratorList().isEmpty()){
				PullAssociatedPatchesListDialog dialog = new PullAssociatedPatchesListDialog(shell,getInstance(),commentsDlg.getPatchInfo(),40);
				dialog.open();
			}
			else{
				MessageDialog.openInformation(shell, "VeB","There is no associated patches for "+eipCheckInDlg.getIssueType()+eipCheckInDlg.getIssueNo());
			}
			}
		}
	
	/**
	 * Runs the add worker through callWorkingThread with fresh thread data carrying the files,
	 * comments, check-out choice and patch settings.
	 */
	protected boolean runAddThread(Vector<AddToSSRec> filesList, String comments,boolean checkOut ,PatchInfo patchInfo , boolean generatePatch)
	{
		MessageThreadInfo mesInfo = new MessageThreadInfo();
		mesInfo.setSSObject(this);
		SSThreadData threadData = new SSThreadData();
		
		threadData.setNameList(filesList);
		threadData.setCheckOut(checkOut);
		threadData.setComments(comments);
		threadData.setPatchInfo(patchInfo);
		threadData.setIsGeneratePatch(generatePatch);
		mesInfo.setSSThreadData(threadData);
		mesInfo.setType(SSConstants.SSTYPE_THREAD_ADD);
		return callWorkingThread(this, SSConstants.SSTYPE_THREAD_ADD, threadData);
	}
	
	/**
	 * Confirms origin strings before adding or checking in; without origin support it returns
	 * true. When the dialog reports one origin for several files, one confirmation covers them: No
	 * reopens the add dialog and checks again, Yes with the default origin writes it into every
	 * record. Otherwise each file is confirmed separately, files without origins get the default,
	 * and any No cancels with false. With warnings turned off no dialog appears.
	 */
	public boolean showCOOWarningDialog(SSAddDialog dlg, Vector<AddToSSRec> nameList)
	{
		boolean showWarning = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCOOWarning");
		if(bCOOSupport)
		{
			String origin = "";
			COOWarningDialog warningDialog = new COOWarningDialog( null,420);
			bCOOApplyAll = dlg.checkEnableApplyAll(nameList); // check if name list has same origin of all files.
			
			String message = "";
			if(bCOOApplyAll && nameList.size()>1)
			{
				commonCOOList = nameList.get(0).cooList;
				origin = SrcSafeUtils.mergeCOO(commonCOOList, false);
				// An empty merged origin is shown and applied as the default origin string.
				if(origin == null || origin.isEmpty())
				{
					origin = "(C)AMI";
				}
				message = "Are you sure you want to set the following string as the origin for all files?"+"\n\n"+origin;
				if(showWarning)
				{
				warningDialog.setMessage(message);
				if(warningDialog.open() == 1) // i.e. NO to disable COOApplyALL
				{
				int ok;
					ok = dlg.open();
					if(ok == 0)
					{
						// The recursion repeats until the user accepts the origin or cancels the
						// add dialog.
						return showCOOWarningDialog(dlg, nameList);
					}
					else
						return false;
				} // if condition(Ok)
				else
				{
					if(origin.equals("(C)AMI"))
					{
						Iterator<AddToSSRec> iter = nameList.iterator();
						while(iter.hasNext())
						{
							AddToSSRec name = iter.next();
							if(name.cooList == null)
							name.cooList = new Vector<String>();
							else
							name.cooList.removeAllElements();
							name.cooList.add(origin);
						}
					}
					
					return true; // i.e. YES to enable COOApplyALL
				}
			  } // if (shows warning)
				
			} // if Origin common for all file
			else // files doesnt have common origin.
			{
				Iterator<AddToSSRec> iter = nameList.iterator();
				while(iter.hasNext())
				{
					AddToSSRec name = iter.next();
					if(name.cooList != null && !name.cooList.isEmpty())
					origin = SrcSafeUtils.mergeCOO(name.cooList, true);
					else
					{
						if(name.cooList == null)
						name.cooList = new Vector<String>(); // init
						origin = "(C)AMI";
						name.cooList.add(origin);
					}
					message = "Are you sure you want to set the following string as the origin for " + name.getName() + " ?"+"\n\n"+origin;
					showWarning  = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCOOWarning");
					if(showWarning)
					{
					 warningDialog.setMessage(message);
					 if(warningDialog.open() == 1) // i.e. NO to disable COOApplyALL
					 {
						// checkin operation should get Cancelled.
						 showWarning  = SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlShowCOOWarning");
						 return false;
					 }
				  }//if condition(show Warning)
				}//while condition(checking for files no common List)
				return true;
			}
		 } // if COO.
		return true;
	}

	public boolean showLicenseWarning(SSAddDialog dlg, Vector<AddToSSRec> nameList)
	{
		COOWarningDialog warningDialog = new COOWarningDialog( null,420);
		
		String message = "";
		boolean isApplyAll=false;
		for(AddToSSRec addSrc:nameList){

			if(!isApplyAll && addSrc.getObject() instanceof VeBComponent && addSrc.isNewLicense() && addSrc.getLicenseType().equalsIgnoreCase("AMI Copyright"))
			{
				message = "The component " + ((VeBComponent)addSrc.getObject()).getName() + " does not set any license property. It will set to AMI Copyright"+"?\n\n"+"Do you want to proceed.";
				warningDialog.setMessage(message);
					if(warningDialog.open() == 1){
					 return false;
				}
				else{
						addSrc.setLicenseType("AMI Copyright");
						isApplyAll=warningDialog.isApplyaAll();

				}
			}
		}
		return true;
	}

	
	/**
	 * For records with status 8 loads either origins (isCOO) or license types from the server;
	 * license loading only looks at component records. An empty nameList walks every record of
	 * mapComponentVsFiles and falls back to the record's own project path, a non-empty list falls
	 * back to ssProjPath. Under a component-group selection a private component supplies its own
	 * server path through getSSProjLoc.
	 */
	public void loadAuthenticationProperties(Vector<AddToSSRec> nameList,boolean isCOO)
	{
		String spec="";
		String ssProjectLoc;
		if(comSSCmd==null){
			return;
		}

		if(nameList.size()==0){
			Iterator iterator = mapComponentVsFiles.entrySet().iterator();
			while(iterator.hasNext())
			{
				Map.Entry entry = (Map.Entry) iterator.next();
				Iterator<AddToSSRec> itr = ((Vector<AddToSSRec>)entry.getValue()).iterator();
				while(itr.hasNext())
				{
					AddToSSRec addToSSRec = itr.next();
					ssProjectLoc = null;
					if(addToSSRec.getSSStatus() == 8 && ((isCOO)? true:(addToSSRec.getObject() instanceof VeBComponent)? true:false))
					{
						if(CommonUtils.getSelectedObject() instanceof ComponentGroup)
							ssProjectLoc = getSSProjLoc(addToSSRec.getObject()); 
						if(ssProjectLoc == null)
							ssProjectLoc = addToSSRec.getSSProjPath();
						spec = mergePaths(ssProjectLoc, addToSSRec.getName());
						spec = spec.replace("\\", "/");
						
						if(isCOO){
							// Server origins are appended as returned onto the record's list,
							// which is created when missing.
							addToSSRec.newCOOList = addToSSRec.getOriginList(comSSCmd.loadCOO(spec,null));
							if(addToSSRec.cooList == null)
								addToSSRec.cooList = new Vector<String>();
							if(addToSSRec.newCOOList!=null)
							addToSSRec.cooList.addAll(addToSSRec.newCOOList);
						}else{
							String licenseInfo = comSSCmd.getLicenseTypeInfo(spec);
							if(licenseInfo==null ||licenseInfo.isEmpty()){
								// An empty license from the server marks the record as new, which
								// showLicenseWarning acts on later.
								addToSSRec.setNewLicense(true);
							}
							addToSSRec.setLicenseType(licenseInfo);
						}
					}
				}
			}
		}
		else{
			for(AddToSSRec addToSSRec:nameList){
				ssProjectLoc = null;
				if(addToSSRec.getSSStatus() == 8 && ((isCOO)? true:(addToSSRec.getObject() instanceof VeBComponent)? true:false))
				{
					if(CommonUtils.getSelectedObject() instanceof ComponentGroup)
						ssProjectLoc = getSSProjLoc(addToSSRec.getObject()); 
					if(ssProjectLoc == null)
						ssProjectLoc = ssProjPath;
					spec = mergePaths(ssProjectLoc, addToSSRec.getName());
					spec = spec.replace("\\", "/");
					if(isCOO)
					{
						addToSSRec.newCOOList = addToSSRec.getOriginList(comSSCmd.loadCOO(spec,null));
						if(addToSSRec.cooList == null)
							addToSSRec.cooList = new Vector<String>();
						if(addToSSRec.newCOOList!=null){
						for(String org:addToSSRec.newCOOList){
							if(!addToSSRec.cooList.contains(org))
							 addToSSRec.cooList.add(org);
						}}
					}else{
						String licenseInfo = comSSCmd.getLicenseTypeInfo(spec);
						if(licenseInfo==null ||licenseInfo.isEmpty()){
							addToSSRec.setNewLicense(true);
						}
						addToSSRec.setLicenseType(licenseInfo);
					}
				}
			}
		}
	}

	
	
	/**
	 * Drops the shared origin list when it has entries, then refreshes the master list and the
	 * support flag.
	 */
	public void resetCOOData()
	{
		if(commonCOOList != null && commonCOOList.size()>0)
			commonCOOList = null;
		getCOOMasterList();
		
	}
	/**
	 * Downloads the master origin file into the temp directory when it was not loaded yet or the
	 * server copy differs from the local one. A successful download turns origin support on and
	 * replaces masterCOOList with the file's distinct non-empty lines; a failed one turns it off.
	 * Without a commander the flag keeps its previous value.
	 */
	private void getCOOMasterList()
	{
		String localPath = SrcSafeUtils.createTempDir();
		File masterFile = new File(localPath+"/"+"COOMaster.txt");
		String ssPath = "/COO/COOMaster.txt";
		if(!bMasterCOOLoaded || isFileDifferent(ssPath, masterFile.getPath(), ""))
		{
			if(comSSCmd != null)
			bCOOSupport = comSSCmd.internalGetFile(ssPath, masterFile.getPath(), 128, "");
			if(bCOOSupport)
			{
				masterCOOList.removeAllElements();

				if(masterFile.exists()){
				try{
					BufferedReader bufferedReader = new BufferedReader(new FileReader(masterFile));
					String fileLine;
					// The loop reads at least one line and stops once the reader reports nothing
					// more ready.
					do
					{
						fileLine=bufferedReader.readLine();
						if(fileLine!=null && !fileLine.isEmpty()){
							if(!masterCOOList.contains(fileLine))
									masterCOOList.add(fileLine);
						}
					}while(bufferedReader.ready());
					bufferedReader.close();
				bMasterCOOLoaded = true;
				}
				catch (IOException e) {
					e.printStackTrace();
				}
				}
			}else{
				String fileNotFounderrorMsg="Unable to connect to the repository; Please check the URL for server and try to connect again";
				
				// Errors other than the repository connection message are logged; that message
				// stays silent here.
				if(comSSCmd!=null && comSSCmd.getLastErrorMessage()!=null && !comSSCmd.getLastErrorMessage().contains(fileNotFounderrorMsg))
				VeBLogger.getInstance().log(comSSCmd.getLastErrorMessage());
			}
		}
	}		
	/**
	 * Downloads the master properties file to the temp directory and returns its local path, or ""
	 * when there is no commander or the download fails.
	 */
	public String getCOOMasterPropertiesFile()
	{
		String localPath = SrcSafeUtils.createTempDir();
		File masterFile = new File(localPath+"/"+"COOMaster.properties");
		String ssPath = "/COO/COOMaster.properties";
		if(comSSCmd != null)
		{
			boolean status = comSSCmd.internalGetFile(ssPath, masterFile.getPath(), 128, "");
			if(status==true){
				return masterFile.getPath();
			}
		}
		return "";
	}
	
	public boolean getFileByLabelUI(Vector<AddToSSRec> nameList, boolean isLabel, String baseLabel, String prevLabel)
	{
		return getFileByLabelUI( nameList,  isLabel,  baseLabel,  prevLabel,true,true);
	}
	/**
	 * Needs an already open database when isSourceControl is set; it does not connect by itself.
	 * With isLabel the dialog starts with baseLabel. isSourceControl false returns true after the
	 * dialog; otherwise the get-by-label worker runs with the base and previous labels.
	 */
	public boolean getFileByLabelUI(Vector<AddToSSRec> nameList, boolean isLabel, String baseLabel, String prevLabel, boolean isSourceControl, boolean isFinerChecked) 
	{
		boolean ok = false;
		SSThreadData thrdData = new SSThreadData();
		SSAddDialog dlg = new SSAddDialog(null, SSConstants.ID_GET_BY_LABEL);
		if(isSourceControl && (comSSCmd == null || !comSSCmd.isDBOpened()))
			return ok;
		if (isLabel) {
			dlg.label = baseLabel;
		}
		
		dlg.setNameList(nameList);
		dlg.ssObject=this;
		if(isFinerChecked)
		{
			if (dlg.open() == 1)
				return ok;
		}
		if(!isSourceControl)
			return true;
		
		thrdData.setBaseLabel(baseLabel);
		thrdData.setPrevLabel(prevLabel);
		thrdData.setNameList(nameList);
		thrdData.flags = dlg.flags;
		ok = callWorkingThread(this, SSConstants.SSTYPE_THREAD_GETBYLABEL, thrdData);

		return ok;
	}		
	/**
	 * Removes the project path prefix from a file path, both in forward-slash form: with project
	 * "/p" the file "/p/a/b.c" becomes "a/b.c". Paths outside the project come back only
	 * slash-normalized, and null stays null.
	 */
	public String getRelativeToSSProjPath(String file)
	{
		if(file!=null)
		{
			file = file.replace("\\", "/");
			String prjPath = ssProjPath;
			prjPath = prjPath.replace("\\", "/");
			if(!prjPath.endsWith("/"))
				prjPath = prjPath + "/";
			file = file.replace(prjPath, "");	
		}
		return file;
	}	

    /**
     * Adds the records to the server, in one commander call for several records or through addFile
     * one at a time otherwise. With patch generation on an alias of the tested prefix, each record
     * is first noted as modified in the patch manager with its component-relative path. Added
     * records get status 2, or 8 when the requested check-out afterwards succeeds. A successful
     * run writes the project patch when modified files were noted, and checkInAfterAdd runs for
     * the project path whenever the end is reached.
     */
    public boolean addFilesInThread(SSThreadData data) throws Exception
    {
        ArrayList<String> addList = new ArrayList<String>();
        ArrayList<String> renameList = new ArrayList<String>();

        SSThreadData thrdData = data;
        Vector<AddToSSRec> nameList = thrdData.getNameList();
        boolean isCheckedOut = thrdData.getCheckOut();
        String local = "";
        String name = "";
        String comments = "";
        comments = thrdData.getComments();

        PatchInfo patchInfo = thrdData.getPatchInfo();
        IProgressMonitor monitor = data.getProgressMonitor();
        isApplyToAll = false;
        // isThreaded false makes addFile log each file itself.
        isThreaded = false;
        boolean action = false;
        int fileCounter = 0;
        boolean isGeneratePatch = thrdData.getIsGeneratePatch();;
        boolean isPmsSupport = false;
        if (!isGeneratePatch) {
            // Patch data is dropped unless patch generation was requested, so the commander then
            // receives null.
            patchInfo = null;
        }
        if (patchInfo != null && SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN")) {
            isPmsSupport = true;
            patchManager.setPatchInfo(patchInfo);
            boolean isImported = patchInfo.getCurrentPatchIterator().isImported();
            if (!isImported) {
                for (AddToSSRec addToSSRec : nameList) {
                    String srcSafePath = SrcSafeObject.mergePaths(getProjectPath(addToSSRec), addToSSRec.getName());
                    VeBComponent component = SsStatusChildWnd.getParentComponent(
                            SrcSafeObject.getInstance(), addToSSRec.getObject());
                    refName = component.getRefName();
                    String relativePath = VeBComponent.getRelativePath(component.getDir(),
                            addToSSRec.getFullPath());
                    patchManager.updateFilesModifiedList(srcSafePath, refName, relativePath);
                }
            }
        }

        if (comSSCmd != null && nameList.size() > 1) {
            comSSCmd.setCOOSupport(bCOOSupport);
            if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, this.ssDBPath)) {
                ArrayList<String> localPath = new ArrayList<String>();
                ArrayList<String> item = new ArrayList<String>();
                ArrayList<String> orginList = new ArrayList<String>();
                String spec = this.ssProjPath;
                String aliasPath = SrcSafeObject.determineAlias(this.ssDBPath);

                // Same root stripping as checkPrjOnSrcSafe.
                if (aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC")) {
                    if (this.ssProjPath.startsWith(comSSCmd.getSCRoot())) {
                        spec = this.ssProjPath.substring(comSSCmd.getSCRoot().length() - 1);
                    }
                }
                if (spec != null) {
                    spec = spec.replace("\\", "/");
                }
                // localPath, item and orginList are built index-aligned, one entry per record.
                for (AddToSSRec addToSS : nameList) {
                    localPath.add(CoreUtils.formatSlashInPath(SrcSafeObject.mergePaths(
                            getWorkingDir(addToSS, isGeneratePatch), addToSS.getName())));
                    item.add(addToSS.getName().replace("\\", "/"));
                    orginList.add(SrcSafeUtils.mergeCOO(addToSS.cooList, false));
                }

                logView.log("\nAdding files... ");

                List<String> itemList = new ArrayList<String>();
                List<String> LocalPathList = new ArrayList<String>();
                for ( int i = 0 ; i < item.size() ; i++) {
                    String tempName = item.get(i);
                    String rPath = "";
                    AddToSSRec addToSSRec = nameList.get(i);
                    // Names climbing out with ".." are kept only when isValidPathToPublish can
                    // resolve them below spec; dropped names are neither scanned nor added in the
                    // first attempt.
                    if (!(tempName.startsWith("..")) || this.isValidPathToPublish(tempName, spec)) {

                        // For patch generation the name is prefixed with the relative path from
                        // spec to the record's own project path, joined by "/"; an empty relative
                        // path leaves the name unchanged.
                        if (thrdData.getIsGeneratePatch()) {
                            if(addToSSRec.getSSProjPath() != null) {
                                rPath = BaseVeBComponent.getRelativePath(spec, nameList.get(i).getSSProjPath());
                            }
                            if (!rPath.isEmpty()) {
                                tempName = rPath + "/" + tempName;
                            }
                        }
                        itemList.add(tempName);
                        LocalPathList.add(localPath.get(i));
                    }
                }
                if (SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN") &&
                        SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                    int retVal = comSSCmd.scanForViruses(LocalPathList);
                    if (retVal == 0) {
                        VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                    } else if (retVal == 1) {
                        VeBLogger.getInstance().log("\nVirus Detected!\n");
                        return false;
                    } else if (retVal == 2 ) {
                        VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                    } else if (retVal == 3) {
                        VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                        return false;
                    }
                }
                // The same fixed flag value is used here and for the single-file add.
                action = comSSCmd.internalAddFile(spec, itemList, LocalPathList, comments,
                        5505024,
                        orginList, patchInfo );
                String lasterror = comSSCmd.getLastErrorMessage();
                // On failure the project path is created when missing, unless it is "$/", and the
                // add is retried with the unfiltered name and path lists, except when the server
                // says the items already exist.
                if (!(action)) {

                    if (!(this.getSSProjPath().equalsIgnoreCase("$/"))) {
                        if (!(this.checkAndCreateProject(getSSProjPath()))) {
                            return false;
                        }
                    }

                    if(!lasterror.contains("File/ Folder already exist in Source control")) {
                        action =
                            comSSCmd.internalAddFile(spec, item, localPath, comments,
                                    5505024,
                                    orginList, patchInfo);
                    }

                    if (!action) {
                        logView.log("\nERROR: Add file " + lasterror);
                        setSSStatus(nameList);
                        return action;
                    }
                }
                // Every record is then marked 2, and 8 when a requested check-out succeeds.
                for (AddToSSRec addToSSRec : nameList) {
                    addToSSRec.setSSStatus(2);
                    if (isCheckedOut) {
                        if (this.internalCheckOut(comments, addToSSRec.getName(), 0)) {
                            addToSSRec.setSSStatus(8);
                        }
                    }
                }

                // For the tested prefix the log separates names found in nameList's text from
                // those that are not, which are reported as renamed; the commander's rename list
                // is cleared afterwards.
                if(SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN")) {
                    for (String list : itemList) {
                        if (nameList.toString().contains(list)) {
                            addList.add(list);
                        }
                        else {
                            renameList.add(list);
                        }
                    }

                    if (!addList.isEmpty()) {
                        for (String aList : addList) {
                            logView.log("\n" + aList);
                        }
                        logView.log("\nDone..." );

                    }
                    if (!renameList.isEmpty()) {
                        logView.log("\nRenaming the files in project location..." );
                        for (String rList : renameList)
                        {
                            logView.log("\n" + rList);
                        }
                        logView.log("\nDone..." );
                    }

                    addList.clear();
                    renameList.clear();
                    comSSCmd.getFileRenamedList().clear();
                }
                else {
                    for (AddToSSRec addToSSRec : nameList) {
                        logView.log("\n" + addToSSRec.getName());
                    }
                    logView.log("\nDone..." );
                }
            }
        } else {
            // File-by-file path; the virus scan here covers only records whose action flag is set.
            comSSCmd.setCOOSupport(bCOOSupport);

            if (SrcSafeObject.determineAlias(this.ssDBPath).startsWith("AMISVN") &&
                    SrcSafeUtils.getBooleanPreference("ToolsOptionsSourceControlRunVirusScan")) {
                List<String> pathList = new ArrayList<String>();
                for (AddToSSRec addToSS : nameList) {
                    if (addToSS.getAction()) {
                        local = SrcSafeObject.mergePaths(getWorkingDir(addToSS, isGeneratePatch), addToSS.getName());
                        pathList.add(local);
                    }
                }
                int retVal = comSSCmd.scanForViruses(pathList);
                if (retVal == 0) {
                    VeBLogger.getInstance().log("\nAnti virus scan successful!\n");
                } else if (retVal == 1) {
                    VeBLogger.getInstance().log("\nVirus Detected!\n");
                    return false;
                } else if (retVal == 2 ) {
                    VeBLogger.getInstance().log("\nAnti virus tool not supportted!\n");
                } else if (retVal == 3) {
                    VeBLogger.getInstance().log("\nVirus Scan failed!\n");
                    return false;
                }
            }
            for (AddToSSRec addToSS : nameList) {
                if ((monitor != null) && (monitor.isCanceled())) {
                    throw new InterruptedException("Process is cancelled by user\n");
                }
                if (monitor != null) {
                    monitor.setTaskName("Adding File " + (++fileCounter)
                            + " of" + nameList.size());
                    monitor.subTask("Adding File: "+addToSS.getName());
                }
                if (addToSS.getAction()) {
                    local = SrcSafeObject.mergePaths(getWorkingDir(addToSS, isGeneratePatch), addToSS.getName());
                    name = addToSS.getName();
                    // A ".." name that cannot be resolved below the project path ends the whole
                    // add with false.
                    if ((name.startsWith("..") && !(isValidPathToPublish(name.replace("\\", "/"), this.ssProjPath)))) {
                        return false;
                    }
                    action = this.addFile(this.ssProjPath, name, local, comments, 5505024,
                            SrcSafeUtils.mergeCOO(addToSS.cooList, false),patchInfo );
                    addToSS.setAction(action);
                    if (addToSS.getAction()) {
                        addToSS.setSSStatus(2);
                        // setSSParams copies the new status onto the wrapped project object.
                        setSSParams(addToSS);
                        if (isCheckedOut) {
                            if (this.internalCheckOut(comments, addToSS.getName(), 0)) {
                                addToSS.setSSStatus(8);
                            }
                        }
                    }
                }
            }
        }

        // vebProject here is this object's field, which other methods set to the active project.
        if (action) {
            if (isPmsSupport && patchInfo.getCurrentPatchIterator().getFileModInfo() != null &&
                    !patchInfo.getCurrentPatchIterator().getFileModInfo().isEmpty()) {
                String projectName = vebProject.getName().toLowerCase();
                String projSSPath = vebProject.getSsProjPath();
                String pushFileName = projectName + ".patch";
                String pushFilePath = vebProject.getPath() + pushFileName;
                createPatch(projSSPath, true, pushFileName, pushFilePath, false, null);
            }
        }
        comSSCmd.checkInAfterAdd(ssProjPath);

        return action;
    }

    /**
     * The record's own working directory is used only when generating patches; otherwise this
     * object's.
     */
    private String getWorkingDir(AddToSSRec addtoSS, boolean isGeneratePatch) {
        String workingDir = this.wrkDir;
        if (isGeneratePatch && addtoSS.getSSWrkDir() != null) {
            workingDir = addtoSS.getSSWrkDir();
        }
        return workingDir;
    }

    /**
     * The record's project path wins when it is set.
     */
    private String getProjectPath(AddToSSRec addtoSS) {
        String projectPath = this.ssProjPath;
        if (addtoSS.getSSProjPath() != null) {
            projectPath = addtoSS.getSSProjPath();
        }
        return projectPath;
    }

    /**
     * Checks that each leading "../" of itemName can climb one segment of srcPath. With srcPath
     * "/a/b", "../../x" climbs to "/a" and then "" and passes; a third "../" finds no "/" left,
     * the substring call throws, and false is returned after logging. Names without a leading
     * "../" always pass.
     */
    public boolean isValidPathToPublish(String itemName, String srcPath) {
        String tempSrcPath = srcPath;
        if (tempSrcPath.endsWith("/")) {
            tempSrcPath = srcPath.substring(0, tempSrcPath.length() - 1);
        }

        while (itemName != null && itemName.startsWith("../")) {
            try {
                tempSrcPath = tempSrcPath.substring(0, tempSrcPath.lastIndexOf("/"));
                itemName = itemName.replaceFirst("../", "");
            } catch (Exception e) {
                VeBCorePluginActivator.getDefault().logPluginError(e);
                VeBLogger.getInstance().log("\nFail to publish file" + " : " + itemName + " Couldn't construct the path relative to specified publish path (" + srcPath + ")");
                return false;
            }
        }
        return true;
    }
    /**
     * Re-reads the server status of the whole project and stores each record's resulting status;
     * the batch paths call it after a failed commander call.
     */
    public void setSSStatus(Vector<AddToSSRec> filesList)
    {
        HashMap<String, SSFileDescriptor> ssFiles = fillSSFileList(null);

        SSCheckStatus ssChk = new SSCheckStatus();
        ssChk.setSSFiles(ssFiles);

        for (AddToSSRec addToSSRec : filesList) {
            addToSSRec.setSSStatus(ssChk.checkAndSetStatus(addToSSRec.getObject()));
        }
    }

    /* Returns true when either path starts with the part of the other path
     * that follows its first separator.
     * */
    public boolean pathFindCommonMore(String ssProjPath, String name)
    {
        boolean result = false;

        // With "/" as separator, "a/b" and "b/c" give dir1 "b" and dir2 "c"; "b/c" starts with
        // "b", so the result is true. A path without a separator is compared whole.
        String dir1 = ssProjPath.substring(ssProjPath.indexOf(File.separator) + 1);
        String dir2 = name.substring(name.indexOf(File.separator) + 1);

        if(ssProjPath.startsWith(dir2) || name.startsWith(dir1))
            result = true;

        return result;
    }

    /**
     * Undoes check-outs with the base flags plus the dialog's: several records in one commander
     * call, otherwise file by file for selected records, or all records under a component-group
     * selection. Successful records get status 2; a failed batch re-reads statuses and returns
     * false. The file-by-file result is that of the last file tried, and a true result removes
     * every record from the checked-out set.
     */
    public boolean undoCheckOutFilesInThread(SSThreadData data) throws InterruptedException
    {
        boolean action = false;

        SSThreadData thrdData = data;
        int flags = 1536;
        IProgressMonitor monitor = data.getProgressMonitor();
        Vector<AddToSSRec> nameList = thrdData.getNameList();
        flags |= thrdData.flags;

        if (comSSCmd != null && nameList.size() > 1) {
            if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, this.ssDBPath)) {
                ArrayList<String> localPathList = new ArrayList<String>();
                ArrayList<String> srcPathList = new ArrayList<String>();
                constructPathList(srcPathList, localPathList, nameList, null, null);
                logView.log("\nUndo CheckOut files... ");
                if (comSSCmd.internalUndoCheckOut(srcPathList, localPathList, flags)) {
                    for (AddToSSRec addToSS : nameList) {
                        addToSS.setSSStatus(2);
                        logView.log("\n" + addToSS.getName());
                    }
                    logView.log("...DONE.\n" );
                    action = true;
                } else {
                    logView.log("ERROR: Undo CheckOut file " + comSSCmd.getLastErrorMessage());

                    this.setSSStatus(nameList);
                    return false;
                }
            }
        } else {
            for (AddToSSRec addToSS : nameList) {
                //Ignore Check Out Flag, when all the files are selected.
                if (!(CommonUtils.getSelectedObject() instanceof ComponentGroup) &&
                        !addToSS.getAction()) {
                    continue;
                }
                if ((monitor != null)) {
                    if ((monitor.isCanceled())) {
                        throw new InterruptedException("\nProcess is cancelled by User\n");
                    }
                    monitor.subTask("Undo CheckOut File :"+addToSS.getName());
                }
                action = this.internalUndoCheckOut(addToSS.getName(), flags);
                addToSS.setAction(action);
                if (addToSS.getAction()) {
                    addToSS.setSSStatus(2);
                }
            }
        }
        if (action) {
            for (AddToSSRec addToSSRec : nameList) {
                SSCmdTarget.removeCheckedoutFile(addToSSRec.getComponentRefName(),
                        addToSSRec.getName());
            }
        }
        return action;
    }

    /**
     * Maps the server item type of one project file to a status: not on the server for missing or
     * deleted items, on the server for files and projects, and the two checked-out values. Without
     * a connection or write access 0 is returned; an unknown type is logged and the default 1
     * kept.
     */
    public int getSSStatus(String itemName)
    {
        int uSSStatus = 1;
        String spec = "";

        spec = SrcSafeObject.mergePaths(this.ssProjPath, itemName);

        spec = spec.replace("\\", "/");

        if (comSSCmd != null && checkandSetCommanderState(true, comSSCmd, this.ssDBPath)) {
            int dwStatus = comSSCmd.getSSItemType(spec);
            /* Map the commander's item type to a status value */
            switch (dwStatus) {
                case SSConstants.SS_ITEM_TYPE_FILENOTONSS:
                case SSConstants.SS_ITEM_TYPE_DELETED:
                    uSSStatus = SSConstants.SS_STATUS_NOT_ON_SRCSAFE;
                    break;
                case SSConstants.SS_ITEM_TYPE_FILETYPE:
                case SSConstants.SS_ITEM_TYPE_PROJTYPE:
                    uSSStatus = SSConstants.SS_STATUS_ON_SRCSAFE;
                    break;
                case SSConstants.SS_ITEM_TYPE_FILEOUT:
                    uSSStatus = SSConstants.SS_STATUS_CHECKED_OUT;
                    break;
                case SSConstants.SS_ITEM_TYPE_FILEOUTME:
                    uSSStatus = SSConstants.SS_STATUS_CHECKED_OUT_ON_ME;
                    break;
                default:
                    logView.log("\nunknown source control status: \"" + dwStatus + "\" for \"" + spec + "\"\n");
                    break;
            }
        } else {
            logView.log("\nnot connected to source control: \"" + spec + "\"\n");
            uSSStatus = 0;
        }
        return uSSStatus;
    }

    /**
     * Gets the latest version of records whose action flag is set. Private files prompt through
     * SSCompAskDialog on the UI thread: replace fetches normally and lists the file, skip leaves
     * it, merge fetches into a temp file and merges it into the local copy. Cancel stops the loop,
     * leaving the remaining records unfetched. The result is that of the last plain get;
     * exceptions other than cancellation are logged and give false.
     */
    public boolean getFilesInThread(SSThreadData data) throws  InterruptedException
    {
        boolean action = false;
        try
        {
            SSCompAskDialog askDlg = new SSCompAskDialog(shell);

            SSThreadData thrdData = data;
            int flags = 0;
            IProgressMonitor monitor = data.getProgressMonitor();
            flags |= thrdData.flags;
            String tmpFile = "";
            String clonedFiles = "";
            String label = null;

            Vector<AddToSSRec> nameList = thrdData.getNameList();
            isApplyToAll = false;
            // An apply-to-all answer carried in SSAskData from an earlier batch presets the
            // dialog, so no prompt appears.
            if ((thrdData.getSSAskData() != null) && (thrdData.getSSAskData().getApplyToAll())) {
                askDlg.setIsApplyToAll(thrdData.getSSAskData().getApplyToAll());
                askDlg.setFlag(thrdData.getSSAskData().getFlags());
            }

            for (AddToSSRec addToSS : nameList) {
                boolean isGet = true;
                if (addToSS.getAction()) {
                    if ((monitor != null)) {
                        if ((monitor.isCanceled())) {
                          throw new InterruptedException("\nProcess is cancelled by User\n");
                        } else {
                            monitor.subTask("Get File :"+addToSS.getName());
                        }
                    }

                    Object ssObj = addToSS.getObject();
                    /*Check if the file is a private copy, ask appropriate question*/
                    if (ssObj != null && (ssObj instanceof VeBFile || ssObj instanceof DSCFile)) {
                        boolean vebFilePrivate = false;
                        if (ssObj instanceof VeBFile) {
                            String fileName = addToSS.getName();
                            // The project is searched by the working-directory path first; DSC
                            // files fall back to a search by file name.
                            VeBFile vebFile = vebProject.findFileByPath(getSSWrkDir() + File.separator + fileName);
                            if (vebFile != null) {
                                vebFilePrivate = vebFile.getIsPrivate();
                            }
                        }
                        /*Check for DSCFile file store*/
                        if (ssObj instanceof DSCFile) {
                            String fileName = addToSS.getName();
                            DSCFile dscFile = vebProject.getDSCProject().findFileByPath(getSSWrkDir() + File.separator + fileName);

                            if (dscFile == null) {
                                dscFile = vebProject.getDSCProject().findFile(((DSCFile)ssObj).getFileName());
                            }
                            if (dscFile != null) {
                                vebFilePrivate = dscFile.getIsPrivate();
                            }
                        }
                        if (vebFilePrivate) {
                            askDlg.setFileName(getSSWrkDir() + addToSS.getName());
                            if (!(askDlg.getIsApplyToAll())) {
                                Display.getDefault().syncExec(new Runnable() {
                                    @Override
                                    public void run() {
                                        askDlg.open();
                                    }
                                });

                                if (askDlg.getReturnCode() == 1) {
                                    if (thrdData.getSSAskData() != null) {
                                        // The cancel and apply-to-all state is written back into
                                        // SSAskData for the caller to read.
                                        thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
                                        thrdData.getSSAskData().setCanceled(true);
                                    }
                                    break;
                                } else {
                                  if ((thrdData.getSSAskData() != null) && askDlg.getIsApplyToAll()) {
                                      thrdData.getSSAskData().setCanceled(false);
                                      thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
                                      thrdData.getSSAskData().setFlags(askDlg.getFlag());
                                  }
                                }
                            }

                            switch (askDlg.getFlag()) {
                            case SSConstants.VSSFLAG_REPREPLACE:
                                clonedFiles += addToSS.getName();
                                clonedFiles += "\r\n";
                                break;
                            case SSConstants.VSSFLAG_REPSKIP:
                                isGet=false;
                                break;
                            case SSConstants.VSSFLAG_REPMERGE:
                                tmpFile = SrcSafeUtils.createTempDir();
                                if(!tmpFile.endsWith(File.separator))
                                    tmpFile += File.separator;
                                tmpFile += "NewSSFile.tmp";
                                // The previous temp file is removed first so an older copy is not
                                // merged.
                                doFileRemove(tmpFile);
                                if (internalGetFile(addToSS.getName(), null, flags, true, tmpFile)) {
                                    // make the temporary file writable
                                    File file = new File(tmpFile);
                                    if((file.exists()) && (!(file.canWrite()))) {
                                        file.setWritable(true);
                                    }
                                    // A non-empty base label is passed to the merge; otherwise the
                                    // merge gets null.
                                    if (!thrdData.getBaseLabel().isEmpty()) {
                                        label = thrdData.getBaseLabel();
                                    }
                                    addToSS
                                            .setAction(SrcSafeUtils.mergeFile(addToSS.getName(), label, tmpFile, getSSWrkDir()));
                                }
                                isGet=false;
                                break;
                            default:
                                break;
                            }
                        }
                    }
                    if (isGet) {
                     action = this.internalGetFile(addToSS.getName(), null, flags, true, null);
                      addToSS.setAction(action);
                   }
                }
            }
            if(!clonedFiles.isEmpty()) {
               logView.log("\nList of replaced overriden files : \n" + clonedFiles);
            }
            return action;
        } catch(InterruptedException e) {
            throw e;
        } catch(Exception e) {
            VeBLogger.getInstance().log(e.getMessage());
            return false;
        }
    }

	/** 
	 * Tries to remove a file: first a plain delete, then clears the read-only
	 * attribute and retries the delete up to four times.
	 * 
	 * @param name File name
	 * @return true if the file was deleted
	 */
	public boolean doFileRemove(String name)
	{
		boolean isDeleted = false;
		try {
			File file = new File(name);
			if(file.exists() == false) {
				return isDeleted;
			}
			isDeleted = file.delete();
			if( isDeleted == true) {
				return true;
			}

			// When the plain delete fails, the read-only and archive attributes are cleared
			// through the workspace before the retries; when the workspace has no attributes for
			// the path, true is returned without another attempt.
			IFile iFile = ((IProject)vebProject.getEclipseProject()).getFile(name);
			ResourceAttributes attributes = iFile.getResourceAttributes();

			if( attributes != null) {
				if( attributes.isReadOnly()) {
					attributes.setReadOnly(false);
					attributes.setArchive(false);
					iFile.setResourceAttributes(attributes);
				}
				// retry the delete a few times
				for(int nAtempt = 4 ; nAtempt >= 1; nAtempt--) {
					if(isDeleted)
						break;
					isDeleted = (new File(name)).delete();
					
						
				}
			
			}
			else {
				return true;
			}
			
		} 
		catch (Exception e) {
			VeBLogger.getInstance().log(e.getMessage());
		
		}
		return isDeleted;
	}
	
	/**
	 * Gets the files of the thread data by label; private files are handled as the user chooses
	 * @param data Reference
	 * @return status of the last get
	 * @throws Exception Any exception
	 */
	
	public boolean getFilesByLabelInThread(SSThreadData data) throws Exception
	{
		// Works like getFilesInThread but fetches at the base label, starts from flag 64 (bit
		// 0x40) so overwrite prompts are possible, and merges against the previous label.
		// Exceptions reach the caller, and the result is that of the last fetch, a merge fetch
		// included.
		int flags;
		IProgressMonitor monitor;
		boolean bRet = false;
		try 
		{	
			SSCompAskDialog askDlg = new SSCompAskDialog(null);
			SSThreadData thrdData = data;
			flags = 64;
			monitor = data.getProgressMonitor();
			flags |= thrdData.flags ;	
			Vector<AddToSSRec> nameList = thrdData.getNameList();
			String tmpFile = "";
			String clonedFiles = "";
			
			isApplyToAll = false;
			vebProject = CommonUtils.getActiveProject();

			if ((thrdData.getSSAskData() != null)
                 && (thrdData.getSSAskData().getApplyToAll() == true)) {
               askDlg.setIsApplyToAll(thrdData.getSSAskData().getApplyToAll());
               askDlg.setFlag(thrdData.getSSAskData().getFlags());
			 }

			for(AddToSSRec addToSS : nameList)	{	
				boolean isGet = true;
				if(addToSS.getAction()) {
					if(monitor != null) {
						if(monitor.isCanceled()) {
							throw new InterruptedException("\nProcess is cancelled by User\n");
						}
						monitor.subTask("Get File :"+addToSS.getName());
					}
					Object ssObj = addToSS.getObject();
					// private chk box
					boolean vebFilePrivate = false;
					if(ssObj instanceof VeBFile) {
						String fileName = addToSS.getName();		 
						VeBFile vebFile = vebProject.findFileByPath(getSSWrkDir() + File.separator + fileName);
						if( vebFile != null) {
							vebFilePrivate = vebFile.getIsPrivate();
						}		 
					}
					if(ssObj instanceof DSCFile) {
						String fileName = addToSS.getName();
						DSCFile dscFile = vebProject.getDSCProject().findFileByPath(getSSWrkDir() + File.separator + fileName);
						if( dscFile == null) {
							dscFile = vebProject.getDSCProject().findFile(((DSCFile) ssObj).getFileName());
						}		 
						if( dscFile != null)
							vebFilePrivate = dscFile.getIsPrivate();		 					
					}
					// Private files: ask the user how to handle them
					if( (ssObj != null && (ssObj instanceof VeBFile || ssObj instanceof DSCFile)) && vebFilePrivate) {	

						
						askDlg.setFileName(getSSWrkDir() + addToSS.getName());
						if( askDlg.getIsApplyToAll() == false) {
							Display.getDefault().syncExec(new Runnable(){
								public void run() {
									askDlg.open(); 
								}
							});
							
							
							// cancelled
							if(askDlg.getReturnCode() == Window.CANCEL){									
								if ((thrdData.getSSAskData() != null)) {
									thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
									thrdData.getSSAskData().setCanceled(true);
								}
								break;			 
							}

							if ((thrdData.getSSAskData() != null) && ( askDlg.getIsApplyToAll() == true)) {
								thrdData.getSSAskData().setCanceled(false);
								thrdData.getSSAskData().setApplyToAll(askDlg.getIsApplyToAll());
								thrdData.getSSAskData().setFlags(askDlg.getFlag());	
							}
						}

						switch(askDlg.getFlag()) {
						case SSConstants.VSSFLAG_REPREPLACE: 
							clonedFiles += addToSS.getName();
							clonedFiles += "\r\n";
							break;

						case SSConstants.VSSFLAG_REPSKIP: 
							isGet = false; 
							break;

						case SSConstants.VSSFLAG_REPMERGE: 
						{
							tmpFile = SrcSafeUtils.createTempDir();
							if(tmpFile.endsWith(File.separator) == false) {
								tmpFile += File.separator;
							}
							tmpFile += "NewSSFile.tmp";
							doFileRemove(tmpFile);
							bRet = internalGetFile(addToSS.getName(), thrdData.getBaseLabel(), 
									flags, true, tmpFile) ;
							if(bRet) {
								File file = new File(tmpFile);
								if(file.exists() && (file.canWrite() == false) ) {
									file.setWritable(true);
								}
								addToSS.setAction(SrcSafeUtils.mergeFile(addToSS.getName(), 
										thrdData.getPrevLabel(), tmpFile, getSSWrkDir()));
							}
							isGet = false; 
						}
						break;
						}
					}

					if(isGet) {
						bRet = internalGetFile(addToSS.getName(), thrdData.getBaseLabel()
						, flags, true, null);
						addToSS.setAction(bRet);
					}
				}
			}

			if(clonedFiles.isEmpty() == false) {
				logView.log("\nList of replaced overriden files : \n" + clonedFiles);
			}
		}
		catch(Exception e){
			throw e;
		}

		return bRet;
	}
	public boolean removeFilesInThread(SSThreadData data) throws InterruptedException
	{
		// Removes records with the action flag set one at a time; a removed record gets status 1
		// and the last removal's result is returned. The monitor is checked for cancel before each
		// file.
		boolean bRet = false;
		SSThreadData thrdData = data;
		IProgressMonitor monitor = data.getProgressMonitor();

		Vector<AddToSSRec> nameList = thrdData.getNameList();
		int flags = thrdData.flags;

		for(AddToSSRec addToSS : nameList)	{
			if(addToSS.getAction()) {
				if(monitor != null) {
					if(monitor.isCanceled()) 
						throw new InterruptedException("\nProcess is cancelled by User\n"); 

					data.getProgressMonitor()
					.subTask("Removing File :"+addToSS.getName());
				}
				bRet = internalRemoveFile(addToSS.getName(), flags);
				addToSS.setAction(bRet);
				if(addToSS.getAction()) {
					// 1 means SUCCESS in SS
					addToSS.setSSStatus(1);
				}
			}
		}

		return bRet;
	}
	/** 
	 * Changes the SS parameter. The name is self explanatory
	 * @param db SS database
	 * @param prj SS project path
	 * @param wDir Working dir
	 * @return status  true - implies success
	 */
	public boolean changeSSParam(String db, String prj, String wDir) 
	{
		// Switches this object to a new database, project and working directory and keeps them
		// only when the project is found. Null db or prj disconnects and succeeds. For the tested
		// prefix a user without write access gets false with the new values left in place. When no
		// connection opens, success is still reported if this object's project and this object
		// already hold exactly these values. Any other failure restores the previous three values.
		boolean isCheck = false;
		String sDb = "", sPrj = "", sWDir = "" ;
		sDb = getSSDbPath();
		sPrj = getSSProjPath();
		sWDir = getSSWrkDir();

		if(db != null && prj != null) {
			setSSDbPath(db);
			setSSProjPath(prj);
			setSSWrkDir(wDir);

			// The read state is requested first; a project missing on the read server is looked up
			// again on the write server.
			if((openUI(false) && checkandSetCommanderState(false, comSSCmd, ssDBPath)) == true) {
				
				String aliasPath = determineAlias(db);
				if(aliasPath != null && aliasPath.startsWith("AMISVN") && isWriteAccess(true) == false) {
					
					return false;
		        }

				ssProjPath = ssProjPath.replace("\\","/");
				if(ssProjPath.isEmpty() == false) {

					isCheck = comSSCmd.isFileOnSS(ssProjPath);
					if( isCheck == false) {				 
						if(checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
							isCheck = comSSCmd.isFileOnSS(ssProjPath);					 
						}
					}		

				}
				else {
					MessageDialog.openInformation(null, "Visual eBios",
							"Project "+ssProjPath + " was not found");
				}

				closeDb(true);

				if(isCheck) {
					return true;
				}

			}
			else {
				if( vebProject.getSsDBPath().equalsIgnoreCase(db) == true 
						&& vebProject.getSsProjPath().equalsIgnoreCase(prj) == true) {
					if(ssDBPath.equals(db) == true && ssProjPath.equals(prj) == true) {
						return true;
					}
				}
			}
		}
		else {
			setSSDbPath(null);
			setSSProjPath(null);
			setSSWrkDir(wDir);
			isProjChecked = false;
			closeDb(true);

			return true;
		}

		// failed reset original
		setSSDbPath(sDb);
		setSSProjPath(sPrj);
		setSSWrkDir(sWDir);

		return false ;
	}

	/**
	 * @param item SS file path
	 * @param setLabelAttr Label object, may be null
	 * @return true if the label was set
	 */
	public boolean setLabel(String item, SetLabelAttr setLabelAttr) 
	{
		// Asks for a label and applies it to item. The first call connects and, for the tested
		// type with origin support, verifies origin data; a nested call after a rejected label
		// (bRetry) skips that and the wizard. A label wizard, when set, supplies label, path and
		// comments unless LabelInfo already holds comments. A label in setLabelAttr renames the
		// existing label instead of adding a new one.
		boolean ok = false;
		int label = SSConstants.SSLABELCODE_NO_LABEL;
		LabelDialog dlg = new LabelDialog(null, null);

		String spec = "", strMsg = "";
		LabelInfo lblInfo = LabelInfo.getInstance();
		SSTempFile tmpFile = SSTempFile.getInstance();
		java.util.Set<VeBComponent> vebComponents = null;
		Object selectedObj = CommonUtils.getSelectedObject();
		int selectionType = -1;

		if(item == null) item = "";
		spec = mergePaths(ssProjPath, item);
		// Nested retries skip connecting and the origin verification.
		if(bRetry == false) {
			if((openUI(false)== true ) || isProjChecked == true) 
			{
				boolean isVerifyForCOO = true;

				// aliasName may be AMISVN
				if(getSCType(ssDBPath).equalsIgnoreCase("AMISVN")) {
					resetCOOData();
					if(bCOOSupport) {
						isVerifyForCOO = (SSCmdTarget.getInstance()).verifyCOOInfo (selectedObj , vebProject);
						if(!isVerifyForCOO) {
							lblWizardDlg = null;
							return false;
						}
					}
				}
			}
			else {

				closeDb(true);
				lblWizardDlg = null;
				return ok;
			}
		}

		dlg.setItem( spec);
		dlg.setLabel(lblInfo.getLabel());

		tmpFile.label = lblInfo.getLabel();
		selectionType = -1;
		if( lblWizardDlg != null) {

			selectionType = lblWizardDlg.getDialogType();
			if( lblWizardDlg.getSSPath() == null 
					|| lblWizardDlg.getSSPath().isEmpty()) {
				lblWizardDlg.setSSPath(dlg.getItem());
			}

			if(lblInfo.getComments() == null ||
					lblInfo.getComments().isEmpty()) {

				// The newest public label is loaded into tmpFile before the wizard's data is
				// filled from it.
				if(bRetry == false) {
					getNewestLabel(item, tmpFile, true);
					if (lblWizardDlg.setDataWithProgressMonitor(tmpFile) == false) {
						return false;
					};
				}
				if(bRetry == false && lblWizardDlg.open() != Window.OK) {
					lblWizardDlg = null;
					bRetry = false;
					return false;
				}

				dlg.setLabel(lblWizardDlg.getLabelName());
				tmpFile.label = lblWizardDlg.getLabelName();
				dlg.setItem(lblWizardDlg.getSSPath());
				dlg.setComments(lblWizardDlg.getMessageBody());
				tmpFile.comments = lblWizardDlg.getMessageBody();
			}	
		}

		// A missing commander is reopened from the stored alias and credentials; failures are only
		// logged.
		try {
			if(comSSCmd == null) {
				ssDatabase.open(ssDBPath, ssUser, ssPassword , false);
				comSSCmd = ssDatabase.getCommander();	
			}
		} catch (Exception e) {
			
			VeBLogger.getInstance().log(e.getMessage());

		}

		
		// comments already set skip the label dialog
		if( (lblInfo.getComments() != null && !lblInfo.getComments().isEmpty()) || (dlg.open() == Window.OK) ) {
			// Upload suppression profiles
			if (isInternalAccessUser == 1) {
				// Preset comments in LabelInfo skip the label dialog; otherwise it must end with
				// OK. Users with access value 1 who tick suppression upload profiles for the
				// selected component, or for all components of a selected project.
				if (dlg.isCheckInSuppression()) {
					if (selectedObj != null) {
						SuppressionProfileUploadManager suppressionProfileUploadManager = new SuppressionProfileUploadManager();
						if (selectedObj instanceof VeBComponent)
							suppressionProfileUploadManager.addFileToSS((VeBComponent)selectedObj);
						else if (selectedObj instanceof VeBProject) {
							vebComponents = suppressionProfileUploadManager.getVeBComponents();
							suppressionProfileUploadManager.addFileToSS(vebComponents);
						}
					}
				}
			}

			// A project label that is not internal needs checkForInternalLabel to pass; a failure
			// restarts setLabel.
			if( (selectionType == LabelWizardDialog.LABEL_PROJECT ) 
					&& (!(dlg.getLabel().trim()).startsWith("(INT)")) ) {

				if (!checkForInternalLabel()) {
					bRetry = true;
					return setLabel(item, setLabelAttr);
				}
			}

			/*
			 * Before showing Already Used Label Dialog, check whether lable and label
			 * that we are trying to apply are same 
			 */
			if(!((lblInfo.getComments() != null && !lblInfo.getComments().isEmpty()) &&
					(setLabelAttr == null || setLabelAttr.getLabel() == null ||
					setLabelAttr.getLabel().isEmpty() || lblInfo.getLabel() == null ||
					!lblInfo.getLabel().equalsIgnoreCase(setLabelAttr.getLabel())))) {

				// The duplicate check runs unless LabelInfo already holds comments and
				// setLabelAttr does not carry the same label as LabelInfo.
				label = checkIfItemHasLabel( dlg.getItem(), dlg.getLabel());
			}
			else {
				label = SSConstants.SSLABELCODE_NO_LABEL;
			}

			switch(label) {

			case SSConstants.SSLABELCODE_HAS_OWNED_LABEL:
				strMsg = "The label \"" + 
						dlg.getLabel() + "\" is already used. Remove the old label?";
				break;

			case SSConstants.SSLABELCODE_HAS_LABEL:
				strMsg = "The label \"" + 
						dlg.getLabel() + "\" is already used. Create a duplicate of the label?";
				break;
			}

			// For the tested prefix an existing label is always an error, and the user is sent
			// back to choose another.
			if(! (strMsg == null || strMsg.isEmpty()) 
					&& determineAlias(ssDBPath).startsWith("AMISVN")) {
				strMsg =  "The label \"" + dlg.getLabel() + "\" is already used. Cannot apply the same label again";
				MessageDialog.openError(null, "Visual eBios", strMsg);
				bRetry = true;
				return setLabel(item, setLabelAttr);
			}

			if(label != SSConstants.SSLABELCODE_NO_LABEL) {
				if(MessageDialog.openQuestion(null, "Visual eBios", 
						strMsg) == false) {
					bRetry = true;
					return setLabel(item, setLabelAttr);
				}
			}

			// A label in setLabelAttr means rename: the LabelInfo label and comments are applied
			// with that label as the old one, and the method returns right after.
			if( setLabelAttr != null && setLabelAttr.getLabel() != null && (!(setLabelAttr.getLabel().isEmpty()))) {

				if(openUI(false) || isProjChecked ) {
					ok = internalSetLabel( dlg.getItem(), lblInfo.getLabel() ,
							lblInfo.getComments() , setLabelAttr.getLabel());
				} else {
					closeDb(true);
					lblWizardDlg = null;
					bRetry = false;
					return ok;
				}
				closeDb(true);
				lblWizardDlg = null;
				bRetry = false;
				return ok;
			}
			else if(lblInfo.getComments() == null || (lblInfo.getComments().isEmpty()) ) {
				// Dialog values are stored in LabelInfo only when no comments were preset.
				lblInfo.setLabel(dlg.getLabel());
				lblInfo.setComments(dlg.getComments());		 
			}

			ok = internalSetLabel( dlg.getItem(), lblInfo.getLabel() ,
					lblInfo.getComments()  , "");
			// The applied label is written back into setLabelAttr for the caller.
			if (setLabelAttr != null) {
				setLabelAttr.setLabel(lblInfo.getLabel());
			}

		}

		bRetry = false;
		lblWizardDlg = null;
		closeDb(true);

		return ok;
	}

	/**
	 * Fetches the active project file into a temp file and applies two checks to its [files]
	 * entries: no entry may carry an "(INT)" label, and every entry must carry some label or be
	 * marked private. Either failure is logged and returns false. If the file cannot be fetched,
	 * true is returned.
	 */
	private boolean checkForInternalLabel() {
		SSTempFile ssTmpFile = SSTempFile.getInstance();
		ssTmpFile.tempPath = "temp";
		String sPattern = null;

		// Get Temp File
		if(getTempFile(CommonUtils.getActiveProject().getFileName(), ssTmpFile, "", true)) {

			// Matches an entry of the form "name" = "SS:base;path;(INT)label".
			sPattern = "\"([^\"]|\\.)*\"(\\s)*=(\\s)*\"SS:([^;]|\\.)*;([^;]|\\.)*;\\(INT\\)([^\"]|\\.)*\"";
			if(searchInternalLabel(ssTmpFile, sPattern, true) == false) {
				VeBLogger.getInstance().log("\nInternal labeling is done for some library components of the project."
						+ "  Only Internal Labeling for this project can be done");
				return false;
			}

			// Matches an entry with a non-empty label after the second ";", or the word Private or
			// private; it is searched with isCorrect false, so any entry that does not match fails
			// the check.
			sPattern = "\"([^\"]|\\.)*\"(\\s)*=(\\s)*((\"SS:([^;]|\\.)*;([^;]|\\.)*;(\\s*[\\S]\\s*)+\")|(P|p)rivate)";
			if(searchInternalLabel(ssTmpFile, sPattern, false) == false) {
				VeBLogger.getInstance().log("\nPublic Label cannot be done on this project.\n"
						+ "Reason: Project contains unlabeled components.. Please apply a public label on the components and try again ");
				return false;
			}			
		}

		return true;
	}

	/**
	 * Returns false as soon as a line after the [files] header matches the pattern as isCorrect
	 * asks; lines before and including the header are not tested. Read and parse errors are logged
	 * and leave the result true.
	 */
	private boolean searchInternalLabel(SSTempFile ssTmpFile, String sPattern, boolean isCorrect) {
		CIFTokenizer cifTokenizer = new CIFTokenizer();
		BufferedReader bufferedReader = null;
		boolean isCanLabel = true;

		/* The end of file marker is used in the CIFTokenizer after the reader has reached the end of file */
		final String endofFile = "<EOF>";

		String filePath = "";
		String currentLine = null;

		Pattern pattern = Pattern.compile(sPattern);
		boolean isStart = false;

		try {
			filePath = ssTmpFile.tempPath;
			bufferedReader = new BufferedReader(new FileReader(filePath)); 
			cifTokenizer.setBufferedReader(bufferedReader); // Tokenizer initialization

			currentLine = cifTokenizer.getCurrentLine();
			while (!(currentLine.equals(endofFile) ) ) {
				if ( (isStart == true) && (pattern.matcher(currentLine).matches() == isCorrect) ) {
					isCanLabel = false;
					break;
				}

				if ( (isStart == false) && (currentLine.trim().equalsIgnoreCase("[files]") ) ) {
					isStart = true;
				}
				cifTokenizer.getNextLine();
				currentLine = cifTokenizer.getCurrentLine();
			}
			bufferedReader.close(); // File closing

		} catch (IOException e) {

			VeBLogger.getInstance().log("Exception occurred while reading the file");
			VeBCommonPluginActivator.getDefault().logPluginError(e);

		} catch (Exception e) { 
			if (e instanceof ParserException) {
				ParserException parserException = (ParserException)e;
				if (parserException.getFileName().trim().length() == 0) {
					parserException.setFileName(vebProject.getPath() + vebProject.getFileName());
				}
			}
			VeBCommonPluginActivator.getDefault().logPluginError(e);
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					VeBCommonPluginActivator.getDefault().logPluginError(e);
				}
			}
		}

		return isCanLabel;
	}

	/**
	 * Set Label
	 * @param item Path
	 * @param label string
	 * @param comment string
	 * @param labelOld Old label
	 * @return  true if success
	 */
	public boolean internalSetLabel(String item, String label, String comment, String labelOld)
	{
		// Sets a new label, or renames labelOld to label when labelOld is not empty; labelOld must
		// not be null. LabelInfo's comments are cleared after every attempt, so the next setLabel
		// asks again.
		boolean result = false; 
		String spec = item;
		if(comSSCmd != null && checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			if(labelOld.isEmpty()) {
				logView.log("\nSetting label on the item "+item + "  ");
			}
			else {
				logView.log("\nUpdating label details on the item "+item + "  ");
			}
			spec = spec.replace("\\","/");
			result = comSSCmd.internalSetLabel(spec, label, comment, labelOld);
			if (!result) {							
				String err = comSSCmd.getLastErrorMessage();
				logView.log("\n" + err );	

				if (!labelOld.isEmpty() && err.contains("Unknown Command")) {
					logView.log("Server does not supports Label Rename");
				}
			}
			else {
				logView.log("OK");
			}
			LabelInfo.getInstance().setComments("");
		}

		return result;
	}

	/** 
	 * 
	 * @param file name
	 * @param label 
	 * @return 910 if the label is not found, 920 if it is on this item, 930 if it is on another item
	 */
	public int checkIfItemHasLabel(String file, String label)
	{
		// Queries label-only history of the item with flag 4096, retrying on the write server when
		// nothing comes back. Any entry with the label gives SSLABELCODE_HAS_LABEL; one whose item
		// name equals the item gives SSLABELCODE_HAS_OWNED_LABEL and ends the search. A trailing
		// "/" is removed first, so "/p/" and "/p" compare alike.
		int result = SSConstants.SSLABELCODE_NO_LABEL;{
			if(comSSCmd != null && checkandSetCommanderState(false, comSSCmd, ssDBPath)) {

				// Determine the file path in SVN to issue command

				String spec = file;
				spec = spec.replace("\\","/");
				if(spec.endsWith("/")) {
					spec = spec.substring( 0, spec.lastIndexOf("/"));
				}
				SSHistoryOptions hisOpt = new SSHistoryOptions();
				hisOpt.setFromDateSpecified( false);
				hisOpt.setIncludeLabel(true);
				hisOpt.setIncludeLabelOnly(true);
				hisOpt.setToDateSpecified(false);
				Vector<SSHistory> historyList = 
						comSSCmd.getHistory(spec, hisOpt, 4096);

				if( (historyList == null || historyList.size() == 0 )
						&& (checkandSetCommanderState(true, comSSCmd, ssDBPath) )) {
					historyList = 
							comSSCmd.getHistory(spec, hisOpt, 4096);
				}

				if( historyList != null && historyList.size() > 0){

					for( SSHistory ssHistory : historyList)	{	
						if(ssHistory.getLabel().equalsIgnoreCase(label)) {	
							result = SSConstants.SSLABELCODE_HAS_LABEL;

							// exact match
							if( ssHistory.getItemName().equalsIgnoreCase(spec)) {	
								result = SSConstants.SSLABELCODE_HAS_OWNED_LABEL;	
								break;
							}	
						}
					}
				}
			}
		}

		return result;
	}

	/**
	 * Reads a file of the current project reference from the DB <br/>
	 * into a temporary file.
	 * 
	 * @param file
	 * @return true if the temporary file was fetched; its location is stored
	 *         in <code>ssTmpFile</code>
	 */
	public boolean getTempFile(String file, SSTempFile ssTmpFile, String label, boolean isOpen) {

		// Fetches a project file into a temp path and records where it went in ssTmpFile. The path
		// is the temp directory plus ssTmpFile.tempPath; its directories and file are created,
		// made writable and the file deleted again, leaving only the directories for the fetch.
		// Without isOpen the database is opened and closed here. Afterwards tempPath holds the
		// full temp path whether the fetch worked or not, and srcFile or targetFile is set as
		// ssTmpFile asks.
		boolean ok = false;
		try {
			int flag = 0x80;
			String tmpFile = "";
			String spec = "";

			tmpFile = SrcSafeUtils.createTempDir();

			if (tmpFile.isEmpty()) {
				return ok;
			}

			if (!tmpFile.endsWith(File.separator)) {
				tmpFile = tmpFile + File.separator;
			}

			tmpFile = tmpFile + ssTmpFile.tempPath;

			File tempFile = new File(tmpFile);

			try {
				if (!tempFile.exists()) {
					File dir = new File(VeBComponent.getPath(tmpFile));
					if (!dir.exists()) {
						dir.mkdirs();
					}
					tempFile.createNewFile();
				}
			} catch (Exception e) {
				VeBLogger.getInstance().log(e.getMessage());
			}

			if (tempFile.canRead()) {
				if (!tempFile.canWrite()) {
					tempFile.setWritable(true);
				}
			}

			new File(tmpFile).delete();

			if (!isOpen) {
				if (!openUI(false))
					return ok;
			}

			if (comSSCmd != null) {
				if (checkandSetCommanderState(false, comSSCmd, ssDBPath)) {
					spec = mergePaths(ssProjPath, file);
					spec = spec.replace("\\", "/");
					logView.log("\nGetting temp file " + spec + "  ");
					isShowDifference = true;
					ok = comSSCmd.internalGetFile(spec, tmpFile, flag, label);
					if (!ok) {
						if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
							ok = comSSCmd.internalGetFile(spec, tmpFile, flag, label);
						}
					}
					if (ok) {
						logView.log("OK");

					} else {
						logView.log(comSSCmd.getLastErrorMessage());
					}
					if (ssTmpFile.isSourceFile) {
						ssTmpFile.srcFile = tmpFile;
					} else if (ssTmpFile.isTargetFile) {
						ssTmpFile.targetFile = tmpFile;
					}
					ssTmpFile.tempPath = tmpFile;

					if (!isOpen)
						closeDb(true);
				}
			}

		} catch (Exception e) {
			logView.log("\nError : " + e.getMessage());
		}
		isShowDifference = false;
		return ok;
	}

	/**
	 * Lets the user pick a server item through a separate SrcSafeObject and fetches it into root
	 * under its last path segment, at the stored label or the latest version. The helper shares
	 * this class's static fields but has its own connection, which it closes at the end.
	 */
	public boolean getFileFromSS(String root) {

		SrcSafeObject ssObj = new SrcSafeObject();
		boolean result = false;
		SSTempFile tmpFile = SSTempFile.getInstance();

		if (ssObj.selectProject(null, 0x03, false)) {
			ssObj.setSSWrkDir(root);

			if (ssObj.openDB(false, "")) {
				String path = ssObj.getSSProjPath();
				if (tmpFile.filePath != null) {
					tmpFile.filePath = tmpFile.file;
				}

				String filename = null;
				String sctype = ssObj.getSCType(null);
				if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) {
					filename = path.substring(path.lastIndexOf("\\") + 1, path.length());
				} else {
					filename = path.substring(path.lastIndexOf("/") + 1, path.length());
				}

				if (filename != null) {
					// file should be the absolute path here
					tmpFile.file = mergePaths(root, filename);
					ssObj.setSSProjPath(path);

					String label = ssObj.getSSLabel();
					if (label.isEmpty()) {
						result = ssObj.internalGetFile(filename, null, 0x80, true, null);
					} else {
						result = ssObj.getFileByVersion(filename, label, null, false);
					}
				}

				ssObj.closeDb(true);
			}
		}

		return result;
	}

	/**
	 * Fetches one file either by version (isLabel false) or at a label, retrying on the write
	 * server when the first attempt fails.
	 */
	public boolean getFileByVersion(String file, String label, String local, boolean isLabel) {

		String spec = "";
		String sLocal = "";
		boolean result = false;

		if (comSSCmd != null) {
			if (checkandSetCommanderState(false, comSSCmd, ssDBPath)) {
				spec = mergePaths(ssProjPath, file);
				if (local == null) {
					sLocal = mergePaths(getSSWrkDir(), file);
				} else {
					sLocal = local;
				}
				// An overridden local path is skipped with true unless downloadAll is set.
				if (sLocal != null && !downloadAll) {
					String localPath = sLocal;
					sLocal = CommonUtils.checkIsOverriden(sLocal);
					// A path changed by checkIsOverriden means this file is skipped.
					if (!localPath.equals(sLocal)) {
						return true;
					}

				}

				spec = spec.replace("\\", "/");
				sLocal = CoreUtils.formatSlashInPath(sLocal);
				logView.log("\nGetting file by version " + spec + "  ");
				if (!isLabel)
					result = comSSCmd.internalGetByVersion(spec, sLocal, label);
				else
					result = comSSCmd.internalGetFile(spec, sLocal, 0x80, label);
				if (!result) {
					if (checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
						if (!isLabel)
							result = comSSCmd.internalGetByVersion(spec, sLocal, label);
						else
							result = comSSCmd.internalGetFile(spec, sLocal, 0x80, label);
					}
				}
				if (!result) {
					logView.log("\n" + comSSCmd.getLastErrorMessage());
				} else {
					logView.log("OK");
				}
				return result;
			}
		}
		return false;
	}

	/**
	 * 
	 * @param file
	 *            relative path of the item
	 */
	public SSCheckOutInformation getCheckOutInformation(String file) {

		// Returns null without a connection or write access.
		SSCheckOutInformation chkInfo = null;
		String path = "";

		if (comSSCmd != null) {
			if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
				path = mergePaths(ssProjPath, file);
				path = path.replace("\\", "/");
				chkInfo = comSSCmd.getCheckOutInformation(path);
				return chkInfo;
			}
		}
		return chkInfo;
	}

	/**
	 * Lists items under root; a null read result is repeated on the write server, but a write
	 * request is not repeated.
	 */
	public Vector<SSFileDescriptor> getSSItems(String root, int type, String mask, String label, boolean isWrite) {

		String spec = root;
		spec = spec.replace("\\", "/");

		Vector<SSFileDescriptor> ssFileDes = null;

		if (comSSCmd != null) {
			if (SrcSafeObject.checkandSetCommanderState(isWrite, comSSCmd, ssDBPath)) {
				ssFileDes = comSSCmd.getSSItems(spec, type, mask, label);
				if (ssFileDes == null) {
					if (!isWrite && SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath))
						ssFileDes = comSSCmd.getSSItems(spec, type, mask, label);
				}
			}
		}
		return ssFileDes;
	}

	/**
	 * Reads label-only history and stores the version and label of the first entry into tmpFile;
	 * with isPublic, leading entries whose label contains "(INT)" are skipped. For labels
	 * "(INT)a", "b", "c" in that order the result is "b". Returns false when no entry remains or
	 * there is no connection.
	 */
	public boolean getNewestLabel(String file, SSTempFile tmpFile, boolean isPublic) {
		String spec = "";
		boolean result = false;

		if (this.comSSCmd != null) {
			if (SrcSafeObject.checkandSetCommanderState(false, comSSCmd, ssDBPath)) {

				spec = mergePaths(this.ssProjPath, file);
				spec = spec.replace("\\", "/");
				SSHistoryOptions hisOpt = new SSHistoryOptions();
				hisOpt.setFromDateSpecified(false);
				hisOpt.setIncludeLabel(true);
				hisOpt.setIncludeLabelOnly(true);
				hisOpt.setToDateSpecified(false);
				int type = 0;
				logView.log("\nGetting Latest Label of the file " + spec + " ");
				Vector<SSHistory> historyList = this.comSSCmd.getHistory(spec, hisOpt, type);

				if ((historyList == null) || (historyList.size() == 0)) {
					if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath))
						historyList = this.comSSCmd.getHistory(spec, hisOpt, type);
				}
				int index = 0;

				if (historyList != null)
					if (historyList.size() > 0) {
						if (isPublic) {
							// skip the leading internal labels
							for (SSHistory sshistory : historyList) {
								if (sshistory.getLabel().toUpperCase().contains("(INT)")) {
									index++;
								} else {
									break;
								}
							}
						}
						if (index < historyList.size()) {
							result = true;
							SSHistory ssHistory = historyList.get(index);
							tmpFile.version = ssHistory.getVersion();
							tmpFile.label = ssHistory.getLabel();
						}
					}
				return result;
			}
		}
		return false;

	}

	/**
	 * Exceptions from the commander are logged as warnings and reported as false.
	 */
	public boolean enableMultipleFileTransfer() {
		boolean isEnable = false;

		if (comSSCmd != null) {
			try {
				isEnable = comSSCmd.enableMultiFileTransfer();
			} catch (Exception e) {
				logView.log("\nWarning: " + e.getMessage());
			}
		}
		return isEnable;
	}

	public boolean disableMultipleFileTransfer() {
		if (comSSCmd != null) {
			return comSSCmd.disableMultiFileTransfer();
		}

		return false;
	}

	/**
	 * Compares the server and local copies; when they differ, tmpFile.folder gets the local
	 * folder, so "/w/a/b.c" gives "/w/a", and "" otherwise.
	 */
	public boolean getIsDifferent(String file, SSTempFile tmpFile, String label) {
		boolean result = false;
		String path = "";
		String local = "";
		tmpFile.folder = "";
		if (comSSCmd != null && (comSSCmd.isDBOpened() || !SrcSafeObject.checkandSetCommanderState(false, comSSCmd, ssDBPath))) {

			path = mergePaths(ssProjPath, file);
			local = mergePaths(wrkDir, file);
			path = path.replace("\\", "/");
			local = CoreUtils.formatSlashInPath(local);
				result = comSSCmd.isFileDifferent(path, local, label);

				if (result) {
					int index = local.lastIndexOf(File.separator);
					if (index == -1) {
						tmpFile.folder = "";
					} else {
						tmpFile.folder = local.substring(0, index);
					}
				}
		}
		return result;

	}

	/**
	 * Connects without a dialog first and falls back to the login dialog; isCheckUI forces the
	 * dialog. Then the project is confirmed: a missing path or isCheckUI leads to the create
	 * dialog, a project absent on the read or write server leads to checkPrjOnSrcSafe. saveVeB is
	 * set on every branch that may show a dialog.
	 */
	public boolean checkAndOpen(SSTempFile tmpFile, String prj, boolean isCheckUI) {
		boolean result = true;
		if (!openDB(false, ""))// first without login
		{
			tmpFile.saveVeB = true;
			result = openUI(isCheckUI);
		} else if (isCheckUI) {
			tmpFile.saveVeB = true;
			result = openUI(isCheckUI);
		}

		if (result) {
			if (ssProjPath == null || ssProjPath.isEmpty() || isCheckUI) {
				tmpFile.saveVeB = true;
				result = createProjectUI(prj);
			} else if (checkandSetCommanderState(false, comSSCmd, ssDBPath) && !comSSCmd.isFileOnSS(ssProjPath)) {
				tmpFile.saveVeB = true;
				result = checkPrjOnSrcSafe();
			} else if (checkandSetCommanderState(true, comSSCmd, ssDBPath) && !comSSCmd.isFileOnSS(ssProjPath)) {
				tmpFile.saveVeB = true;
				result = checkPrjOnSrcSafe();
			}
		}
		return result;
	}

	/**
	 * Tries a silent open, then the login dialog only when isIDE is set; exceptions go to the
	 * plug-in log.
	 */
	public boolean connectToDB(boolean isIDE) {

		boolean result = false;
		try {
			result = openDB(false, "");
			if (!result && isIDE)
				result = openUI(isIDE);
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return result;
	}

	/**
	 * Opens the create dialog only with an open database; isProjChecked becomes true when it ends
	 * with return code 0.
	 */
	public boolean createProjectUI(String prj) {
		isProjChecked = false;

		SSProjectDialog addDlg = new SSProjectDialog(null, 40, this);
		if ((comSSCmd != null && comSSCmd.isDBOpened())) {
			addDlg.projName = prj;
			addDlg.open();
			if (addDlg.getReturnCode() == 0)
				isProjChecked = true;

			return isProjChecked;
		}
		return false;
		
	}
	
	public boolean isCustomer() {
		return false;
	}

	public String getSSDbPath() {
		return ssDBPath;
	}

	public String getSSProjPath() {
		return ssProjPath;
	}

	public String getSSLabel() {
		return ssLabel;
	}

	public boolean isPrjChecked() {
		return isProjChecked;
	}

	/**
	 * Creates the project under "/" when it is missing, so "/a/b" becomes createProject("/",
	 * "a/b").
	 */
	public void createSSProjPath() {
		if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath) && !comSSCmd.isFileOnSS(ssProjPath)) {
			String root = "/";
			String project = ssProjPath.substring(root.length());
			createProject(root, project);
		}
	}

	/**
	 * Slashes in both parts become "/" before the commander creates the project.
	 */
	public boolean createProject(String root, String project) {

		boolean result = false;

		if (comSSCmd != null && SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
			String strRoot = root;
			String strProject = project;
			logView.log("\nCreating project " + project + "  ");
			strRoot = strRoot.replace("\\", "/");
			strProject = strProject.replace("\\", "/");
			result = comSSCmd.createProject(strRoot, strProject, null);
			if (!result)
				logView.log("\n" + comSSCmd.getLastErrorMessage());
			else
				logView.log("OK");
			return result;
		}

		return result;
	}

	public boolean isOpened() {
		if (comSSCmd != null && comSSCmd.isDBOpened())
			return true;

		return false;
	}

	/**
	 * Returns the server's status map for the project, or null without an open database or write
	 * access. ssProjPath is rewritten in place to the slash form of the type and wrkDir to the
	 * platform form, and the root-based types get their root stripped as in checkPrjOnSrcSafe.
	 */
	public HashMap<String, SSFileDescriptor> fillSSFileList(String refName) {
		HashMap<String, SSFileDescriptor> ssFiles = null;
		if (comSSCmd != null && comSSCmd.isDBOpened()) {
			String sctype = SSObj.getSCType(null);
			if (sctype.equalsIgnoreCase("CC") || sctype.equalsIgnoreCase("PVCS")) {
				ssProjPath = ssProjPath.replace("/", "\\");
			} else {
				ssProjPath = ssProjPath.replace("\\", "/");
			}
			wrkDir = CoreUtils.formatSlashInPath(wrkDir);

			if (SrcSafeObject.checkandSetCommanderState(true, comSSCmd, ssDBPath)) {
				String projectPath = ssProjPath;
				String aliasPath = determineAlias(ssDBPath);
				if (aliasPath.startsWith("PVCS") || aliasPath.startsWith("CC")) {

					if (ssProjPath.startsWith(comSSCmd.getSCRoot())) {
						projectPath = ssProjPath.substring(comSSCmd.getSCRoot().length() - 1);
					}

				}

				ssFiles = comSSCmd.getSSFileStatus(projectPath, wrkDir, refName);
			}
		}
		return ssFiles;
	}

	public void setLabelWizard(LabelWizardDialog lblWizard) {
		lblWizardDlg = lblWizard;
	}

	/**
	 * Needs a commander; with none this call throws.
	 */
	public String getSCRoot() {
		return comSSCmd.getSCRoot();
	}
	
	public void setSSPassword(String ssPassword) {
		this.ssPassword = ssPassword;
	}

	public Shell getShell() {
		return shell;
	}

	public void setShell(Shell shell) {
		this.shell = shell;
	}

	public void setVebProject(VeBProject vebProject) {
		this.vebProject = vebProject;
	}

	/**
	 * Prompts the user with a confirmation dialog to check whether temporary
	 * access to the SVN Cache is wanted. No dialog is shown in robo mode.
	 * 
	 * @return true if the user wants temporary access to the SVN Cache.
	 */
	private static boolean promptForTempCacheAccess() {
		boolean status = true;
		if (!SSSession.roboVeb) {
			String message = "Another VeB instance is already using the SVN Cache and using this instance to work with the SVN databases will not provide optimal user experience. \nDo you still want to proceed working with SVN Databases?";
			status = MessageDialog.openConfirm(SSCmdTarget.getInstance().getWindow().getShell(), "VisualeBios", message);
		}
		return status;
	}

	/**
	 * Function which creates a lock if no lock exists on cache.
	 */
	public static void connect() {

		// Does nothing unless the lock state is UNLOCKED. A free mutex is locked and the state set
		// to LOCKED. A mutex held elsewhere leads to one question per session about limited
		// access; the answer is kept in tempCacheRespFlag and later calls reuse it, setting
		// LOCKED_LIMITED_ACCESS when it was yes. Any failure releases the mutex, shows the message
		// and sets the state back to UNLOCKED, and the menus are updated at the end in every case.
		MutexFile mutexFile = MutexFile.getInstance();

		if (mutexFile.getLockState() == MutexFile.UNLOCKED) {
			try {
				if (!mutexFile.isMutexLocked()) {

					if (!mutexFile.lockMutex()) {
						throw new Exception("Unable to acquire lock for the Cache location");
					}

					mutexFile.setLockState(MutexFile.LOCKED);
					// The location is printed only when the mutex file is not the default cache
					// file under the workspace parent.
					String location = mutexFile.mutexFileName.equals(CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator + "cache.dat") ? "" : "[ " + mutexFile.mutexFileName + " ]";
					VeBLogger.getInstance().log("\nConnected to SVN Cache " + location + " successfully");

				} else if (!isTempCacheReqFromUser) {
					if (promptForTempCacheAccess()) {
						VeBLogger.getInstance().log(
								"\nTemporary SVN Cache access is provided due to which working with the SVN databases might not provide optimal user experience.\n");
						mutexFile.setLockState(MutexFile.LOCKED_LIMITED_ACCESS);
						tempCacheRespFlag = TEMP_REQUIRED;

					} else {
						VeBLogger
								.getInstance()
								.log("\nUnable to connect to SVN Cache. This issue may be due to another VeB instance connected to SourceControl. If so, please do \u201CProject->Source Control->Disconnect\u201C in that instance of VeB and Try again");
						tempCacheRespFlag = TEMP_NOT_REQUIRED;
					}
					isTempCacheReqFromUser = true;
				} else {
					if (tempCacheRespFlag == TEMP_REQUIRED) {
						VeBLogger
								.getInstance()
								.log("\nTemporary SVN Cache access is provided due to which working with the SVN databases might not provide optimal user experience.\n");
						mutexFile.setLockState(MutexFile.LOCKED_LIMITED_ACCESS);
					} else {
						VeBLogger
								.getInstance()
								.log("\nUnable to connect to SVN Cache. This issue may be due to another VeB instance connected to SourceControl. If so, please do \u201CProject->Source Control->Disconnect\u201C in that instance of VeB and Try again");
					}

				}
			} catch (Exception e) {
				try {
					mutexFile.release();
					MessageDialog.openInformation(null, "VisualeBIOS", e.getMessage());
				} catch (Exception e1) {
					MessageDialog.openInformation(null, "VisualeBIOS", e1.getMessage());
				}
				mutexFile.setLockState(MutexFile.UNLOCKED);
			}
		}
		handleMenusForLock(MutexFile.getInstance());
	}

	/**
	 * Enables the connect or the disconnect action of the svn menu depending
	 * on the lock state and disables the other one.
	 */

	public static void handleMenusForLock(MutexFile mutexFile) {
		VeBSSActionManager veBSSActionManager = VeBSSActionManager.getDefault();
		if (mutexFile.getLockState() == MutexFile.UNLOCKED) {
			veBSSActionManager.enableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect"));
			veBSSActionManager.disableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect"));

		} else {
			veBSSActionManager.enableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvndisconnect"));
			veBSSActionManager.disableAction(veBSSActionManager.getActionById("com.fennolio.veb.ui.menu.project.sourcecontrol.amisvnconnect"));

		}

	}

	/**
	 * Releases the lock on the Cache and updates the menus.
	 */
	public void disConnect(MutexFile mutexFile) {
		// The mutex is released only when fully locked; limited access only has its state reset.
		try {

			if (mutexFile.getLockState() == MutexFile.LOCKED) {
				mutexFile.release();
			}
			mutexFile.setLockState(MutexFile.UNLOCKED);

			handleMenusForLock(mutexFile);
			String location = mutexFile.mutexFileName.equals(CommonUtils.workspaceParent + File.separator + "VeB_Cache" + File.separator + "cache.dat") ? "" : "[ " + mutexFile.mutexFileName + " ]";
			VeBLogger.getInstance().log("\nDisconnected from SVN Cache " + location + " successfully");

		} catch (Exception e) {
			MessageDialog.openInformation(null, "VisualeBIOS", e.getMessage());
		}
	}

	/**
	 * @return the comSSCmd
	 */
	public CommonSSCommander getCommander() {
		return comSSCmd;
	}

	/**
	 * @param comSSCmd
	 *            the comSSCmd to set
	 */
	public void setCommander(CommonSSCommander comSSCmd) {
		this.comSSCmd = comSSCmd;
	}

	/**
	 * Method to check if the data base referenced by SrcSafeObject is on mirror
	 * server.
	 * 
	 * <p>
	 * It also switches its instance to mirror status if aliasname is a mirror
	 * server and the operation is not a write operation.Method switches to
	 * non-mirror state if the operation is to write over the same.
	 * </p>
	 * 
	 * @param isWriteOperation
	 * @return false if there is no commander or switching the connection failed
	 * 
	 */
	public static boolean checkandSetCommanderState(boolean isWriteOperation, CommonSSCommander commander, String aliasName) {
		boolean status = true;
		if (commander != null) {
			// Commanders without mirror support keep their connection and report success. A write
			// on a mirror reconnects to the master (flag 0); a read on the master moves to the
			// mirror when "alias;1" is registered, falling back to the master if that fails. The
			// result is false only without a commander or when the needed reconnect fails.
			if (commander.hasMirrorSupport()) {
				if (isWriteOperation) {
					if (commander.isMirrorDataBase()) {
						status = connectWithServer(aliasName, commander, 0, false);
					}
				} else {
					if (!commander.isMirrorDataBase() && isAliasRegistered(aliasName + ";" + 1)) {
						if (!connectWithServer(aliasName, commander, 1, true)) {
							status = connectWithServer(aliasName, commander, 0, false);
						}
					}
				}
			}
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * @param aliasName
	 * @return true if the alias resolves to a non-empty server
	 */
	private static boolean isAliasRegistered(String aliasName) {
		String server = determineAlias(aliasName);
		if (server != null && !server.isEmpty()) {
			return true;
		}
		return false;
	}

	public static boolean connectWithServer(String aliasName, CommonSSCommander commander, int flag, boolean isMirror)
	{
		// Reopens the commander on the server registered for "alias;flag". The part after the
		// first colon of the server string is passed as the server, so "ABC:host" gives "host".
		// With SSSession.roboVeb set the cached credentials for the alias are used, otherwise
		// empty ones. A missing master entry (flag 0) is logged; a missing mirror entry fails
		// silently.
		boolean status = true;
		String server = determineAlias(aliasName + ";" + flag);
		if(server != null && !server.isEmpty())
		{
			server = server.substring(server.indexOf(":") + 1);
			commanderType = flag;
			String user = "";
			String password = "";
			// Cached credentials are only used when running as RoboVeB
			if(SSSession.roboVeb)
			{
				PswrdCashRec cshPwd = SSSession.getInstance().getPswrdCashRec(aliasName);
				if(cshPwd != null)
				{
					user = cshPwd.getUser();
					if(cshPwd.getPassword() != null && cshPwd.getPassword().trim().length() > 0)
					{
						password = cshPwd.getPassword();
					}
				}
			}
			if(commander.openDB(aliasName, user, password, server))
			{
				commander.setIsMirrorDataBase(isMirror);
			}
			else
			{
				VeBLogger.getInstance().log(commander.getLastErrorMessage());
				status = false;
			}
		}
		else if(flag == 0)
		{
			VeBLogger.getInstance().log("Master Database is not registered for Alias " + aliasName + ".\n");
			status = false;
		}
		else
		{
			status = false;
		}
		return status;
	}
	
	public void setComponentRefName(String refName)
	{
		this.refName = refName;
	}
	
	/**
	 * Climbs from srcPath to the deepest existing ancestor, as addFile does, and creates the rest
	 * below it. For the root-based types the server root is put in front of the ancestor unless it
	 * starts with "$". Returns true at once when the path already exists.
	 */
	public boolean checkAndCreateProject(String srcPath)
	{
		String tmp = srcPath;
		tmp = CoreUtils.formatSlashInPath(tmp);
		srcPath = tmp;
		if(tmp.endsWith(File.separator))
		{
			tmp = tmp.substring(0, tmp.length() - 1);
		}
		if(!isItemOnSS(tmp, true))
		{
			// Walk up to the deepest parent that already exists on the server
			do
			{
				// The do-while tests each parent before the next step; with one separator left the
				// loop ends even if that level is missing.
				int posB = tmp.indexOf(File.separator);
				int posE = tmp.lastIndexOf(File.separator);
				if(posB < posE)
				{
					tmp = tmp.substring(0, posE);
				}
				else if(posB == posE)
				{
					break;
				}
			} while(!isItemOnSS(tmp, true));
			srcPath = srcPath.replace(tmp, "");
			String sctype = SSObj.getSCType(null);
			if((sctype.equalsIgnoreCase("PVCS") || sctype.equalsIgnoreCase("CC"))
					&& (tmp.length() == 0 || tmp.charAt(0) != '$'))
			{
				tmp = SSObj.getSCRoot() + tmp;
			}
			if(!createProject(tmp, srcPath))
			{
				return false;
			}
			return true;
		}
		return true;
	}
	
	/**
	 * Builds an origin report for the records. If the monitor is already cancelled and cooList is
	 * given, the user must confirm on the UI thread, and answering no resumes the work. Origins
	 * are loaded at label, and files without one are loaded again at the latest version when a
	 * label was given. createFile then writes the CSV or fills cooList; its result is stored in
	 * status and returned.
	 */
	public boolean	createCOOFile(Vector<AddToSSRec> filesList, String label, String compName,  IProgressMonitor monitor, boolean isConnected, HashMap<String, String> cooList ) throws InterruptedException, Exception
    {
		SSCmdTarget.getInstance().changePath(filesList, wrkDir);
		
		String spec="";	
		if(monitor.isCanceled() && cooList != null )
		{
			Display.getDefault().syncExec(new Runnable() {
				@Override
				public void run(){
					if (!MessageDialog.openConfirm(SSCmdTarget.getInstance().getWindow().getShell(), "Visual eBIOS", "Generating COO report is not yet completed. Cancelling at this point will result an incomplete result.\n Are you sure you want to cancel?"))
						monitor.setCanceled(false);
				}
			});
		}		
		if(monitor.isCanceled())
			throw new InterruptedException("");
		Vector<String> specList = new Vector<String>();
		HashMap<String, String > copyrightInfo = null;
		HashMap<String, String > latestCopyrightInfo = null;
		for(AddToSSRec addToSSRec : filesList )
		{			
			spec = mergePaths(this.ssProjPath, addToSSRec.getName());	  		  		   
			specList.add(spec);
			monitor.subTask("\tFile - "+addToSSRec.getName());	   
			VeBLogger.getInstance().log("\n\t\t " +addToSSRec.getName());
		}  
	
		if(isConnected)
		{				
			copyrightInfo = comSSCmd.loadCOO(specList, label);
		 
			Vector<String> remainingFiles = checkCOOEmpty(specList,copyrightInfo);	
			if(remainingFiles != null && !remainingFiles.isEmpty() && label != null && !label.isEmpty())
			{
				 latestCopyrightInfo = comSSCmd.loadCOO(remainingFiles, "");				
			}				
				
		}
		else 
		{
			VeBLogger.getInstance().log("\nUnable to Connect to the DataBase..\n");
		}				
		status = createFile(compName,specList,copyrightInfo, latestCopyrightInfo, cooList); 
		if(status)
		{
			VeBLogger.getInstance().log("..Done\n");
		}
		else
		{
			VeBLogger.getInstance().log("\n Error in COO Report generation.\n");	
		}
		return  status;
	 }
	private Vector<String> checkCOOEmpty(Vector<String> specList, HashMap<String, String> copyrightInfo)
	{
		if(copyrightInfo == null || copyrightInfo.isEmpty())
			return specList;
		Vector<String> remainingFiles = new Vector<String>();
		for(String  path : specList)
		{
			if(!copyrightInfo.containsKey(path))
			{
				remainingFiles.add(path);
			}
		}

		return remainingFiles;
	
	}
    public boolean createFile(String vebComp, Vector<String> speclist, HashMap<String,  String> copyrightInfo , HashMap<String, String > latestCopyrightInfo, HashMap<String, String> cooList)
    {  
        BufferedWriter bufferedWriter =null;
        vebProject = CommonUtils.getActiveProject();         
         File cooFile = new File(vebProject.getProjLocation()+"COOFile_"+tempselectObj+".csv");
         try 
        {		
        	 if(cooList == null)
        	 {
		    	 cooFile.createNewFile();		                
		         FileWriter fileWriter =new FileWriter(cooFile,true);
		         bufferedWriter=new BufferedWriter(fileWriter);
        	 }
	     
	         for(String spec : speclist )
	         {
	        	String coo = "To be manually filled";
        		if(copyrightInfo != null && copyrightInfo.containsKey(spec))
        		{
	        		coo = copyrightInfo.get(spec);
	        	}
        		else if(latestCopyrightInfo != null && latestCopyrightInfo.containsKey(spec))
        		{
        			coo =latestCopyrightInfo.get(spec);
        		}
        	
	            if(ssProjPath != null && !ssProjPath.isEmpty()  )
	            {
		            spec = CoreUtils.formatSlashInPath(spec);
		            if(!spec.contains(CoreUtils.formatSlashInPath(ssProjPath)))
		            {
		            	spec = BaseVeBComponent.getRelativePath(ssProjPath,spec);
		            }
		            else
		            {
		            	spec = spec.replace(CoreUtils.formatSlashInPath(ssProjPath), "");
		            }
					if(spec.startsWith(File.separator))
						spec = spec.substring(1);
	            }
	            if(cooList != null)
	            {
	            	cooList.put(spec, coo);
	            }
	            else
	            {
		            bufferedWriter.write(vebComp);
		        	bufferedWriter.append(',');     
		            bufferedWriter.write(spec);        	
		        	bufferedWriter.append(',');
		        	bufferedWriter.write(coo);
		        	bufferedWriter.append("\n");		
	        	}
	        }
	        if(cooList == null)	
	        {
	        	bufferedWriter.flush();
	        	bufferedWriter.close();  
	        }
            
    	} 
	    catch (IOException e) 
	    {
			VeBLogger.getInstance().log("\nUnable to generate the COO file report. Maybe the file is been used by someother process."+
									"\nPlease close the file and try it again.\n");
		    VeBCorePluginActivator.getDefault().logPluginError(e);
		    return false;
		}		
        return true;
    }
	public String validateCOOReportFileName()
	{
		// Turns selectedObj into a file-name part by removing every non-word character, so "My
		// Comp-1" gives "MyComp1"; selectedObj must be set before.
		tempselectObj = selectedObj;
		tempselectObj = tempselectObj.replaceAll("[^\\w]", "");
		tempselectObj = tempselectObj.replaceAll("[\\s]", "");
		return tempselectObj; 
	}
	public boolean getbCOOSupport()
	{
		return bCOOSupport;
	}
	public void setComponentList(Map<String, Vector<AddToSSRec>> mapComponentVsFiles)
	{
		this.mapComponentVsFiles = mapComponentVsFiles;
	}
	public Map<String, Vector<AddToSSRec>> getComponentList()
	{
		return mapComponentVsFiles;
	}
	
	/**
	 * Reorders nameList so CIF and project files come last and sorts the records into check-in and
	 * add lists. The last ".veb" record ends the list and the last ".cif" record comes just before
	 * it, while earlier ones stay where they were; [a.veb, x.c, b.cif] becomes [x.c, b.cif,
	 * a.veb]. Other records are kept only when their project path is null or lies under SSObj's
	 * project path; status 1 or 0 sends them to tempAddList, anything else to tempCheckinList.
	 */
	public void moveCifLastInFilesList(Vector<AddToSSRec> nameList, Vector<AddToSSRec> tempCheckinList,Vector<AddToSSRec> tempAddList, Vector<AddToSSRec> overriddenFileList)
	{
	
		AddToSSRec ssRecCIF = null;
		AddToSSRec ssRecPrj = null;
		String temp = "";
		Vector<String > fileNameList = new Vector<String>();
		Vector<AddToSSRec> tempNameList = new Vector<AddToSSRec>();
		if(nameList != null)
		{
			for (AddToSSRec addToSSRec : nameList)
			{
			
				String originalPath = addToSSRec.getFullPath();
				String fileName = originalPath.substring(originalPath.lastIndexOf( File.separator)+1);	
				String isOverriden = CommonUtils.checkIsOverriden(originalPath);
				// A path changed by checkIsOverriden marks the record as overridden; only those
				// with status 8 are collected for the warning.
				if(!isOverriden.equalsIgnoreCase(originalPath) && addToSSRec.getSSStatus() == 8)
				{
					overriddenFileList.add(addToSSRec);
					fileNameList.add(fileName);
				}
				temp = addToSSRec.getName();
				if(temp.trim().toLowerCase().endsWith(".veb"))
				{
					if (ssRecPrj != null)
					{
						tempCheckinList.add(ssRecPrj);
						tempNameList.add(ssRecPrj);                
					}	 
					ssRecPrj = addToSSRec;
				}   	      
				else if(temp.trim().toLowerCase().endsWith(".cif"))
				{
					if (ssRecCIF!= null)
					{
						tempCheckinList.add(ssRecCIF);
						tempNameList.add(ssRecCIF);   
					}	
					ssRecCIF = addToSSRec;
				}
				else if(addToSSRec.getSSProjPath() == null ||  addToSSRec.getSSProjPath().startsWith(SSObj.getSSProjPath()))
				{
					
					int ssStatus = addToSSRec.getSSStatus();
					if(ssStatus == 1 ||
							ssStatus == 0)
					{
						tempAddList.add(addToSSRec);
					}
					else
					{
						tempCheckinList.add(addToSSRec);
					} 	
					tempNameList.add(addToSSRec);
				}
			}
        
			if(ssRecCIF!= null)
			{
				int ssStatus = ssRecCIF.getSSStatus();
				if(ssStatus == 1 ||
						ssStatus == 0)
				{
					tempAddList.add(ssRecCIF);
				}
				else
				{
					tempCheckinList.add(ssRecCIF);
				} 	   
				tempNameList.add(ssRecCIF);
			}
			// The project record goes to the check-in list whatever its status.
			if(ssRecPrj != null)
			{
				tempCheckinList.add(ssRecPrj);				
				tempNameList.add(ssRecPrj);
			}
			// Records dropped by the path filter disappear from the caller's nameList.
			nameList.removeAllElements();
			nameList.addAll(tempNameList);	
		
		}
		
	}

	/**
	 * Access values 1 and 3 have write access, and 4 only on the trunk tag; 4 on any other tag, 2
	 * and all other values get false and, with printLog, a log line.
	 */
	public boolean isWriteAccess(final boolean printLog)
	{
		if(isInternalAccessUser != 1 &&  
		   isInternalAccessUser !=  3 &&
		  (isInternalAccessUser !=  4 ||
		  	!isTagAccess.equalsIgnoreCase(AMISVN_INTERNAL_TRUNK)))
		{
			if(printLog)
			{
				VeBLogger.getInstance().log("\nAccess denied, couldn't perform change working path for the specified user");
			}
			return false;
		}
		return true;
	}
	
	/**
	 * Shows patch lists between two labels. With a local path the user picks labels in a selection
	 * dialog and cancelling stops; otherwise the static labels are set to newLabel and oldLabel.
	 * Export to the original module uses a different display mode from publish. The list dialog
	 * opens only when it finds a patch; otherwise a warning appears, and errors are logged with a
	 * message naming the operation.
	 */
	public void publishPatches(String srcSafePath,String oldLabel, String newLabel, boolean isFetchLabelsFromSS, String localPath, boolean isExportToOrgMod)
	{
	
		try
		{
			PullAssociatedPatchesListDialog patchDlg = null;
			PullPatchesLabelSelectionDialog patchSelectionDlg = null;
			boolean status = true;
			
				if(comSSCmd == null)
				{	
					ssDatabase.open(ssDBPath, ssUser, ssPassword, false);
					comSSCmd = ssDatabase.getCommander();
				}
				
				setSSProjPath(srcSafePath);
				int displayMode = 50; //Publish
	         	if (localPath != null && !localPath.isEmpty())
	         	{
	         		displayMode = 100;
	         		patchSelectionDlg = new PullPatchesLabelSelectionDialog(shell, srcSafePath,displayMode);
	         		patchSelectionDlg.open();
	         		if(patchSelectionDlg.getReturnCode() == 1)
	         		{
	       	    		status = false;
	         		}
	         	}
	         	else
	         	{
		         	PullPatchesLabelSelectionDialog.labels = 
		         	new String[]{ newLabel, oldLabel};      
		         		
	         	}
	         	
	         	if(isExportToOrgMod )   
	         	{
	         		displayMode = 110;
	         	}
         		if(status)
         		{
	         		patchDlg = new PullAssociatedPatchesListDialog(getShell(),PullPatchesLabelSelectionDialog.labels, this, displayMode, localPath);
		        	patchDlg.setIsFetchLabelsFromSS(isFetchLabelsFromSS);
		        	patchDlg.create();
		         	if(patchDlg.getIsPatchPresent())
		         		patchDlg.open();
					else
					{
						MessageDialog.openWarning(null, "VisualeBIOS", "No Internal Patch found.");
					}
        		}
         		
		   }
	        catch(Exception exp)
	        {
	        	VeBCorePluginActivator.getDefault().logPluginError(exp);
	        	if (localPath != null && !localPath.isEmpty())
		        {
	        		VeBLogger.getInstance().log("\n Error occurred during Export Patch.\n");
	        	}
	        	else if(isExportToOrgMod )
	        	{
	        		VeBLogger.getInstance().log("\nError occured during Export to Org Mod\n");
	        	}
	        	else 
	        	{
			    	VeBLogger.getInstance().log("\n Error occurred during Publish Patch.\n");
			    }
	     
		  }
		
	}

	/**
	 * Reconnects when needed, then writes the patch id followed by ";Published" into the patch
	 * property of each server path, together with the number mapped to that path.
	 */
	public void setProperty(HashMap<String,  Long> srcSafePathMap, String patchID)
	{
		if(comSSCmd == null)
		{	
			try 
			{
				ssDatabase.open(ssDBPath, ssUser, ssPassword, false);
				comSSCmd = ssDatabase.getCommander();
			} catch (Exception e) 
			{
				VeBLogger.getInstance().log(e.getMessage());
			}
		}
		for (Map.Entry<String,Long>  entry : srcSafePathMap.entrySet())
		{	
			comSSCmd.editPropertyKey(entry.getKey(), PatchManager.PATCH, patchID+";Published" , entry.getValue());
	
 		}	

	}
	
	/**
	 * Returns "" when no commander can be opened or any call fails.
	 */
	public String getInfoFilePathAndRevisionNumber()
	{
		try
		{
			if(comSSCmd == null)
			{		
				try
				{
					ssDatabase.open(ssDBPath, ssUser, ssPassword, false);
					comSSCmd = ssDatabase.getCommander();
				}
				catch(Exception ex)
				{
					VeBCorePluginActivator.getDefault().logPluginError(ex);
					return "";				
				}
			}
			if(comSSCmd == null)
				return "";
			return comSSCmd.getInfoFilePathAndRevisionNumber();
		}
		catch(Exception exp)
		{
			VeBCorePluginActivator.getDefault().logPluginError(exp);
		}
		return "";
	}
	/**
	 * For each ".cif" record whose component would newly bring dependency information to the
	 * server, asks on the UI thread unless apply-to-all was ticked on the shared dialog, in which
	 * case the last answer is reused. Answer 2 strips the dependencies from the local component
	 * before check-in; answer 1 makes the method return false. Stripping still happens for all
	 * collected files when another file was refused.
	 */
	private boolean checkforDependentCIFFiles(Vector<AddToSSRec> nameList )
	{
		boolean isProceed = true;
		Vector<AddToSSRec> cifFilesList = new Vector<AddToSSRec>();
		for(final AddToSSRec cifFile : nameList)
		{		
			
			if(cifFile.getName().endsWith(".cif"))
			{
				if(hasDependencyExpression(cifFile))
				{				
					if(!dlg.isApplyToAll)
					{
						Display.getDefault().syncExec(new Runnable(){
							String message = cifFile.getName() + " defines dependency information which  will break backward compatibility."
									+ "If you proceed customers using older incompatible VeB must use RoboVeB to download the component and project. "
									+ "\n\nDo you want to still proceed with checking-in the dependency information?"
									+ "\n[Yes]The file will be checked in"
									+ "\n[No]The dependencies will be removed and the file will be checked in";
							@Override
							public void run() {
								dlg.setIsComponentDependency(true);
								dlg.setMessage(message);
								dlg.open();
								returnCode = dlg.getReturnCode();
							}						
						});
					}
					// 2: strip the dependencies before check-in, 1: cancel
					if (returnCode == 2)
					{
						if(!cifFilesList.contains(cifFile))
							cifFilesList.add(cifFile);
					}
					else if(returnCode == 1)
					{
						isProceed = false;
					}
				}
			}		
		}
		if(cifFilesList.size() > 0)
			removeDependency(cifFilesList);
		return isProceed;
		
	}
	/**
	 * True only when the local component has dependencies and the server copy, fetched into the
	 * temp directory and loaded into a throwaway component, has none. Components not found in the
	 * active project, or whose server copy cannot be fetched, give false.
	 */
	private boolean hasDependencyExpression(AddToSSRec cifFile)
	{
		boolean status = false;
		VeBComponent vebComp = CommonUtils.getActiveProject().findComponentByPath(cifFile.getFullPath());
		if(vebComp != null)
		{
			if(vebComp.getIncompatibleDependencies().size() > 0
			||vebComp.getMandatoryDependencies().size() > 0	
			||vebComp.getOptionalDependencies().size() > 0)
			{	
				String fileName = cifFile.getName();
				String localPath=SrcSafeUtils.createTempDir();
				if(!localPath.endsWith(File.separator))
				{
					localPath = localPath + File.separator;
				}
				localPath+= fileName;
				VeBComponent tempComp;
				String ssPath = "";
				if(vebComp.getSSPath()!= null &&  !vebComp.getSSPath().isEmpty())
					ssPath = createSSAccParams(getSSDbPath(), vebComp.getSSPath(), "");
				if(getCommander().internalGetFile(cifFile.getSSProjPath() + "/" + fileName, localPath, 0, ""))
				{
					tempComp = new VeBComponent();	
					try
					{
						tempComp.load(localPath,ssPath, new VeBProject(), true);
					}
					catch(Exception e)
					{
						VeBLogger.getInstance().log(e.getMessage());
					}
					if(tempComp.getIncompatibleDependencies().size() == 0
					&&tempComp.getMandatoryDependencies().size() == 0	
					&&tempComp.getOptionalDependencies().size() == 0)
						status = true;
				}	
				
			}

		}
		return status;
		
	}
	/**
	 * Strips the dependencies of the active project's component for each record; records without a
	 * matching component are skipped.
	 */
	private void removeDependency(Vector<AddToSSRec> cifFilesList)
	{	
		for(AddToSSRec cifFile : cifFilesList )
		{			
			VeBComponent vebComponent = CommonUtils.getActiveProject().findComponentByPath(cifFile.getFullPath());
			if(vebComponent  != null)
				vebComponent.stripDependencies(true);		
		}	
	}
	public boolean isbRetry() {
		return bRetry;
	}
	public void setbRetry(boolean bRetry) {
		this.bRetry = bRetry;
	}
	public boolean isFromBack()
	{
		return fromBack;
	}
	public void setFromBack(boolean fromBack)
	{
		this.fromBack = fromBack;
	}	
	
	/**
	 * Returns the server path of the private component that owns the object, using a file's first
	 * owner; public components, ownerless files, empty paths and other object types give null.
	 */
	private String getSSProjLoc(Object object)
	{
		String ssProjectLoc = null;
		DSCComponent component;
		VeBComponent vebComponent = null;
		if(object instanceof VeBFile ||object instanceof VeBComponent)
		{
			if(object instanceof VeBFile)
			{
				VeBFile file = ((VeBFile)object);
				if(file.getOwners().size() > 0)
				{
					vebComponent = (VeBComponent)file.getOwners().get(0);
				}
			}
			else
			{
				vebComponent = (VeBComponent)object;
			}
			if(vebComponent != null 
					&& vebComponent.getIsPrivate()
					&& vebComponent.getSSPath() != null
					&& !vebComponent.getSSPath().isEmpty())
			{
				ssProjectLoc = vebComponent.getSSPath();							
			}
			else
			{
				return null;
			}
		}
		else if(object instanceof DSCFile
			||object instanceof DSCComponent )
		{
			component = null;
			if(object instanceof DSCFile)
			{
				DSCFile file = ((DSCFile)object);
				if(file.getOwners().size() > 0)
				{
					component = (DSCComponent)file.getOwners().get(0);
				}
			}
			else
			{
				component = (DSCComponent)object;
			}
			if(component == null)
				return null;
			vebComponent = component.getVeBComponent();
			if(vebComponent != null 
					&& vebComponent.getIsPrivate()
					&& vebComponent.getSSPath() != null
					&& !vebComponent.getSSPath().isEmpty())
			{
				ssProjectLoc = vebComponent.getSSPath();						
			}
			else return null;
		}
		return ssProjectLoc;
	}

}
