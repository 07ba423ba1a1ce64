/*
 * Gives source-control operations (get, check-out and check-in through SVN locks, labels, history,
 * patches and file properties) over one Subversion repository, staging files through a local
 * working-copy cache. Paths such as "$/P/F" are normalised by getProjectLocation and appended to
 * reposPath to form URLs. Each folder is checked out or updated into a per-alias cache folder by
 * lockAndSynchronizeCache, which records the revision in MutexFile. Labels live in a "Label"
 * property holding "rev:name;" entries, are looked up on the path and its ancestors, and are
 * memoised in labelMappingTable under alias-qualified keys. openDB must run before the other
 * calls, since it creates svnClient, listOfRightPath, reposPath and the JavaHL client used by
 * lock, unlock, getInfo and getLogMessages; mapping-repository helpers work through a second
 * instance held in mappingInterface.
 */
package com.fennolio.veb.srcsafe.amisvn.core;

import com.fennolio.veb.amisubversion.subclipse.core.ISVNRepositoryLocation;
import com.fennolio.veb.amisubversion.subclipse.core.SVNException;
import com.fennolio.veb.amisubversion.subclipse.core.SVNProviderPlugin;
import com.fennolio.veb.amisubversion.subclipse.ui.SVNFileModificationValidatorPrompt;
import org.tigris.subversion.svnclientadapter.ISVNClientAdapter;
import org.tigris.subversion.svnclientadapter.ISVNDirEntry;
import org.tigris.subversion.svnclientadapter.ISVNDirEntryWithLock;
import org.tigris.subversion.svnclientadapter.ISVNInfo;
import org.tigris.subversion.svnclientadapter.ISVNLogMessage;
import org.tigris.subversion.svnclientadapter.ISVNLogMessageCallback;
import org.tigris.subversion.svnclientadapter.ISVNLogMessageChangePath;
import org.tigris.subversion.svnclientadapter.ISVNNotifyListener;
import org.tigris.subversion.svnclientadapter.ISVNPromptUserPassword;
import org.tigris.subversion.svnclientadapter.ISVNProperty;
import org.tigris.subversion.svnclientadapter.SVNClientException;
import org.tigris.subversion.svnclientadapter.SVNInfoUnversioned;
import org.tigris.subversion.svnclientadapter.SVNLogMessageCallback;
import org.tigris.subversion.svnclientadapter.SVNNodeKind;
import org.tigris.subversion.svnclientadapter.SVNRevision;
import org.tigris.subversion.svnclientadapter.SVNUrl;
import org.tigris.subversion.svnclientadapter.javahl.JhlConverter;
import org.tigris.subversion.svnclientadapter.javahl.JhlInfoCallback;
import org.tigris.subversion.svnclientadapter.javahl.JhlNotificationHandler;
import org.tigris.subversion.svnclientadapter.javahl.JhlProgressListener;
import org.tigris.subversion.svnclientadapter.javahl.JhlPromptUserPassword;
import org.tigris.subversion.svnclientadapter.utils.Depth;
import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.CoreUtils;
import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.core.VeBCorePluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.core.VeBProject;
import com.fennolio.veb.core.dsc.DSCComponent;
import com.fennolio.veb.srcsafe.core.MutexFile;
import com.fennolio.veb.srcsafe.core.SSCmdTarget;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.core.helper.SSCheckOutInformation;
import com.fennolio.veb.srcsafe.core.helper.SSFileDescriptor;
import com.fennolio.veb.srcsafe.core.helper.SSHistory;
import com.fennolio.veb.srcsafe.core.helper.SSHistoryOptions;
import com.fennolio.veb.srcsafe.core.helper.SSSession;
import com.fennolio.veb.srcsafe.pms.core.FileModificationInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchInfo;
import com.fennolio.veb.srcsafe.pms.core.PatchIterator;
import com.fennolio.veb.srcsafe.pms.core.PatchManager;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;
import com.fennolio.veb.ui.CommonUtils;
import com.fennolio.veb.ui.util.CommonFileUtils;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SVNClient;
import org.apache.subversion.javahl.types.RevisionRange;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;

/*
 * This class provides an interface to AMISVN
 */
public class AMISVNInterface {

    /**
     * Adapter used for most repository and working-copy calls; null until openDB asks the
     * provider's client manager for it.
     */
    private ISVNClientAdapter svnClient;

    /**
     * Repository root URL, always ending in "/" after openDB; getReposUrl prefixes each normalised
     * relative path with it.
     */
    protected String reposPath;

    /**
     * URLs that isFileOnSS has already found on the server, so repeated checks skip the round
     * trip; openDB replaces it with an empty vector, and isFileOnSS needs it non-null.
     */
    private Vector<SVNUrl> listOfRightPath;

    /**
     * Only written and read through setLastError and getLastError.
     */
    private String sLastError;

    /**
     * Memo of label lookups: the key is an alias-qualified folder path ending in "/", and the
     * inner table maps a label name to its revision. Filled by updateLabelMappingTable, read by
     * retrieveFromLabelMappingTable, pruned by removeLabelMapEntries when a cache is cleared.
     */
    private Hashtable<String, Hashtable<String, SVNRevision>> labelMappingTable; // Path-HashTable(LabelName-Revision)

    /**
     * JavaHL client created once by initializeSVNClientForLockUnlock; used for lock, unlock,
     * info2, logs with revision properties, and the AMIURL revision property.
     */
    private SVNClient apacheClient;

    /**
     * Names the cache subfolder under the cache root and prefixes MutexFile and label-memo keys;
     * as string concatenation, an unset alias appears as the text "null" in those paths and keys.
     */
    private String aliasName;

    /**
     * Button code of the rename prompt in checkFileForCaseDifference; written on the display
     * thread and read afterwards by that method and synchronizeReferences.
     */
    private int userSelection;

    /**
     * Created with apacheClient; each JavaHL wrapper sets its command and logs the command line
     * and any exception through it.
     */
    private JhlNotificationHandler notificationHandler;

    /**
     * Raw Label property text per path, used only while SrcSafeObject.checkForLatestLabel is set
     * so each folder's property is read once; getHistory clears it when latestLabelMapUpdateFlag
     * equals CLEAR_UPDATE_MAP.
     */
    private HashMap<String, String> labelPropMap;

    /**
     * URL of the mapping repository, derived by updatePath from the parent of reposPath; reset to
     * "" when no alias file there could be reached.
     */
    private String mapPath = null;

    /**
     * Repository-relative folder "CustAccess//<id>" in the mapping repository whose alias file was
     * reachable; getReposUrl collapses the double slash.
     */
    private String UUIDPath = null;

    /**
     * Second instance with alias "Mapping_Info", created on first use by checkMapPathAndUuidPath
     * and connected to mapPath, so this instance keeps its own reposPath and cache.
     */
    private AMISVNInterface mappingInterface = null;

    /**
     * Credential cache folder under APPDATA; when APPDATA is unset the text starts with "null", so
     * clearAuthCacheAndPromptUser checks the variable before choosing this path.
     */
    private final String SVN_USER_AUTH_CACHE_WIN = System.getenv("APPDATA")
            + File.separator + "Subversion" + File.separator + "auth"
            + File.separator + "svn.simple";

    /**
     * Credential cache folder under the user's home, used on every non-Windows system.
     */
    private final String SVN_USER_AUTH_CACHE_LINUX = System.getProperty("user.home")
            + File.separator + ".subversion" + File.separator + "auth"
            + File.separator + "svn.simple";

    /**
     * When true, setCOOProperty writes a COO property on each added or checked-in cached file; set
     * through setCOOSupport.
     */
    private boolean isCOOSupport;

    /**
     * Appended after the parent of the server root: a root ending in ".../A/" gives
     * ".../Mapping_Info/CustomerInfo".
     */
    String MAPPING_REPO_PATH   =   "Mapping_Info/CustomerInfo";

    /**
     * Folder in the mapping repository whose entry names, cut at their first ".", give the
     * candidate ids tried by updatePath.
     */
    String CUST_MAP_FOLDER     =    "CustMap";

    /**
     * Repository paths renamed to the repository's case by the No choice in
     * checkFileForCaseDifference; internalAddFile skips copying files whose names end one of
     * these.
     */
    public ArrayList<String> fileRenamed  = new ArrayList<String>();

    /**
     * Set by either rename choice in checkFileForCaseDifference; internalAddFile then skips
     * scheduling an add for a file already in the cache.
     */
    private boolean isFileRenamed    = false;

	/**
	 * Finds the first svnErrors entry whose value occurs in the message, replaces "server" with
	 * "veb" in its key, and returns the value of the entry whose key equals that text ignoring
	 * case. Returns "" when no value matches or no rewritten key exists, e.g. a match on a key
	 * "serverX" yields the value stored under "vebX".
	 */
	public static String getSvnErrorsMappedValue(String SVNErrorMessage) {

		String value = "";
		Set mapSet = AMISVNCommander.svnErrors.entrySet();
		Iterator mapIterator = mapSet.iterator();
		while (mapIterator.hasNext()) {

			Map.Entry mapEntry = (Map.Entry) mapIterator.next();
			String keyValue = (String) mapEntry.getKey();
			String values = (String) mapEntry.getValue();

			if (SVNErrorMessage.contains(values)) {

				keyValue = keyValue.replace("server", "veb");

				// Restarting the iterator scans the whole map again for the rewritten key; the
				// break that follows ends the outer loop, so the reassigned iterator is not used
				// by it.
				mapIterator = mapSet.iterator();
				while (mapIterator.hasNext()) {
					mapEntry = (Map.Entry) mapIterator.next();
					String candidateKey = (String) mapEntry.getKey();

					if (candidateKey.equalsIgnoreCase(keyValue)) {
						value = (String) mapEntry.getValue();
						break;
					}
				}
				break;
			}
		}
		return value;
	}
	/**
	 * Group 1 consumes whole preceding lines ("." does not match a newline); group 2 then needs a
	 * double quote at the very start of a line, optional spaces, "AMISVN", optional spaces and
	 * "(", and captures to the end of that line.
	 */
	private final String pattern = "(.*\\n)*(\\\"\\s*AMISVN\\s*\\(.*)";

	/**
	 * Returns true only for messages whose AMISVN line follows zero or more complete lines, and as
	 * a side effect stores the quoted text in svnErrorMessage, so callers read getSVNErrorMessage
	 * right after a true result.
	 */
	public boolean checkAMISVNErrorFormat(String errorMessage) {

		boolean isAMISVNMsgFrmt = false;
		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(errorMessage);

		/** Handling the case where AMISVN error in stack trace */
		if (matcher.find() && (matcher.start() == 0)) {

			setSVNErrorMessage(matcher.group(2));
			isAMISVNMsgFrmt = true;
		}
		return isAMISVNMsgFrmt;
	}

	private String svnErrorMessage;

	/**
	 * Strips one pair of surrounding double quotes after trimming; text not wrapped in quotes is
	 * stored as given, untrimmed.
	 */
	public void setSVNErrorMessage(String AMISVNErrorMessage) {

		if (AMISVNErrorMessage.trim().startsWith("\"")
				&& AMISVNErrorMessage.trim().endsWith("\"")) {
			AMISVNErrorMessage = AMISVNErrorMessage.trim();
			AMISVNErrorMessage = AMISVNErrorMessage.substring(1,
					(AMISVNErrorMessage.length() - 1)).trim();
		}
		svnErrorMessage = AMISVNErrorMessage;
	}

	public String getSVNErrorMessage() {

		return svnErrorMessage;
	}

	/**
	 * Logs the exception, then returns the AMISVN text when the message has that form, else the
	 * mapped svnErrors value with " : path" appended when a path is given, else the raw message,
	 * which may be null.
	 */
	public String handleSVNErrorMessage(Exception e, String path) {

		VeBCommonPluginActivator.getDefault().logPluginError(e);
		String svnErrorValue = "";
		String message = e.getMessage();
		if (message != null && !message.isEmpty()) {

			if (checkAMISVNErrorFormat(message)) {

				message = getSVNErrorMessage();
			} else

			{
				// An empty mapped value means no entry matched, so the raw message is kept.
				svnErrorValue = getSvnErrorsMappedValue(message).trim();
				if (svnErrorValue != null && !svnErrorValue.isEmpty()) {

					message = svnErrorValue;
					if (path != null && !path.isEmpty()) {

						message += " : " + path;
					}
				}
			}
		}
		return message;
	}

    /*
     * Checks and returns SVN URL for the given path
     */
    private SVNUrl getReposUrl (String projLocation) throws MalformedURLException {
        projLocation = getProjectLocation(projLocation);
        String ssPath = String.format("%s%s", reposPath, projLocation);
        SVNUrl svnUrl = new SVNUrl(ssPath);
        return svnUrl;
    }

    /**
     * Removes a leading "/", then "$", then "/" again, so "$/A/B", "/$/A/B", "$\\A\\B" and "A/B"
     * all become "A/B"; an empty path stays empty and maps to the repository root.
     */
    private String getProjectLocation(String srcSafePath) {
        String projLocation = formatSlashInPath(srcSafePath);
        if (projLocation.startsWith(getSVNSeparator())) {
            projLocation = projLocation.substring(1);
        }
        if (projLocation.length() > 0 && projLocation.charAt(0) == '$') {
            projLocation = projLocation.substring(1);
        }
        if (projLocation.startsWith(getSVNSeparator())) {
            projLocation = projLocation.substring(1);
        }

        projLocation = formatSlashInPath(projLocation);
        return projLocation;
    }

    /**
     * Trims, turns backslashes into "/", and collapses doubled slashes, recursing until none
     * remain: "a///b" becomes "a//b" after one replace pass and "a/b" after the recursive call.
     */
    public String formatSlashInPath(String pathString) {
        String formattedString = pathString.trim();
        if (formattedString.length() > 0) {
            formattedString = formattedString.replace("\\", "/");
            formattedString = formattedString.replace("//", "/");
            if (formattedString.contains("//")) {
                formattedString = formatSlashInPath(formattedString);
            }
        }
        return formattedString;
    }

    /*
     * Connects to the SVN repository URL and checks if it exists
     */
    public synchronized boolean openDB(String dbName, String userName, String password, String server) throws SVNException, InterruptedException, Exception {
        boolean status = true;
        SVNProviderPlugin provider = SVNProviderPlugin.getPlugin();
        // Must be created before isFileOnSS is called below, which reads it.
        listOfRightPath = new Vector<SVNUrl>();

        String mode = System.getProperty("svn.mode");
        if (mode == null)
            mode = "javahl";
        provider.getSVNClientManager().setSvnClientInterface(mode.toLowerCase());
        svnClient = provider.getSVNClientManager().getSVNClient();

        SSSession session = SSSession.getInstance();
        // Only in roboVeb mode are the given user name and password pushed to the adapter and
        // registered as the prompt callback; otherwise the provider's existing prompt is used.
        if (SSSession.roboVeb) {
            if (svnClient != null) {
                svnClient.setUsername(userName);
                svnClient.setPassword(password);
            }
            VeBSVNPromptUserPassword svnPromptUserPwd = new VeBSVNPromptUserPassword();
            svnPromptUserPwd.setUsername(userName);
            svnPromptUserPwd.setPassword(password);
            svnPromptUserPwd.setAuth(SSSession.auth);
            // svnClient is dereferenced here without the null check made just above.
            svnClient.addPasswordCallback(svnPromptUserPwd);
            provider.setSvnPromptUserPassword(svnPromptUserPwd);
        }
        /* For file changes indication feature start */
        provider.setSvnFileModificationValidatorPrompt(new SVNFileModificationValidatorPrompt());
        /* For file changes indication feature end */
        ISVNRepositoryLocation[] root = new ISVNRepositoryLocation[1];
        this.reposPath = server;

        // The trailing separator lets getReposUrl join root and relative path by plain
        // concatenation.
        if (!reposPath.endsWith(getSVNSeparator())) {
        	reposPath += getSVNSeparator();
        }

        // On Windows the reachability check is skipped; elsewhere isFileOnSS("") reads the root's
        // properties, and failure aborts the connection.
        if (System.getProperty("os.name").contains("Windows")) {
        } else {
            if (!isFileOnSS("")) {
                throw new SVNClientException("RA layer request failed");
            }
        }
        root[0] = provider.getRepositories().getRepository(this.reposPath);
        // The session user comes from the registered repository location, not from the userName
        // argument.
        session.setUser(root[0].getUsername());
        root[0].setRepositoryRoot(getReposUrl(this.reposPath));
        provider.getRepositories().addOrUpdateRepository(root[0]);

        // Only the first call per instance creates the JavaHL client, so the prompt passed here on
        // later connections is not installed.
        initializeSVNClientForLockUnlock(provider.getSvnPromptUserPassword());
        SrcSafeObject.connect();
        return status;
    }

    /*
     * Returns true given path doesn't contain any child items
     */
    public synchronized boolean isEmpty (String srcSafePath) throws IOException {
        SVNUrl svnUrl = null;
        try {
            svnUrl = getReposUrl(srcSafePath);
            ISVNDirEntry[] ssItems = null;
            ssItems = svnClient.getList(svnUrl, SVNRevision.HEAD, false);
            if (ssItems == null) {
                return true;
            } else if (ssItems.length > 0) {
                return false;
            } else {
                return true;
            }
        } catch( MalformedURLException e) {

        	VeBCommonPluginActivator.getDefault().logPluginError(e);
            return true;
        } catch (SVNClientException e) {
        	VeBCommonPluginActivator.getDefault().logPluginError(e);
            return true;
        }
    }

    public static String getSVNSeparator() {
        return "/";
    }

    /*
     * Gets the file at the given label into the local path through the Cache Location
     */
    public boolean internalGetFile(String srcSafePath, String localPath, String label) throws Exception {
        boolean status = true;
        // A trailing "/" is dropped so the last segment is the file name.
        if (srcSafePath.endsWith(getSVNSeparator())) {
            srcSafePath = srcSafePath.substring(0, srcSafePath.length() - 1);
        }

        String fileName = srcSafePath.substring(srcSafePath.lastIndexOf(getSVNSeparator()) + 1);
        // The path must contain "/": without one lastIndexOf gives -1 and this substring throws
        // StringIndexOutOfBoundsException.
        String dirPath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));

        // ".." segments are resolved by SrcSafeObject.mergePaths so the folder gives one cache key
        // and URL.
        if (dirPath.contains("..")) {
            dirPath = SrcSafeObject.mergePaths("", dirPath);
        }

        // The label is resolved against the folder, so a label stored on the folder or one of its
        // ancestors is found; null means neither a number nor a known label.
        SVNRevision svnRevision = getRevisionForFile(dirPath, label);
        String cacheLoc = getCacheLocation(dirPath);
        if (svnRevision != null) {
            try {
                // Needs the MutexFile cache lock; without it lockAndSynchronizeCache throws before
                // any file is copied.
                lockAndSynchronizeCache(dirPath, svnRevision);
            } catch (InterruptedException e1) {
                throw new Exception ("Error occurred while accessing the Cache: " + e1.getMessage());
            }
            // Records in SSCmdTarget.logForFileCase when the cached file's on-disk name differs in
            // case from the requested one.
            if (SSCmdTarget.isLogFileCase) {
                checkandlogFileRename(fileName, cacheLoc + fileName, localPath);
            }
            getFile(srcSafePath, cacheLoc + fileName, localPath, svnRevision);
        } else {
            throw new Exception("Invalid version/label (" + label + ") specified...");
        }
        return status;
    }

    /*
     * Returns the renamed file path
     */
    public synchronized  String getFileRenamed(String srcSafePath, String localPath, String label) throws Exception {
        SVNUrl svnUrl = getReposUrl(srcSafePath);
        SVNRevision revisionStart = null;
        SVNRevision revisionEnd = SVNRevision.HEAD;
        revisionStart = getRevisionForFile(srcSafePath,label);
        if (revisionStart == null) {
            throw new Exception("Invalid version/label (" + label + ") specified...");
        }
        // An unknown label throws above, so the log range always has a start.
        ISVNLogMessage[] logMsgs = svnClient.getLogMessages(svnUrl, revisionStart, revisionEnd);
        String orgFileName = svnUrl.getLastPathSegment();

        if (logMsgs != null) {
            for (int logIndex = 0; logIndex < logMsgs.length; logIndex++) {
                ISVNLogMessage logMsg = logMsgs[logIndex];

                if (logMsg.getChangedPaths() == null) {
                    continue;
                }

                for (ISVNLogMessageChangePath changePath : logMsg.getChangedPaths()) {
                    String itemPath = changePath.toString();

                    if (itemPath.endsWith(srcSafePath)){
                        String action = getActionString(changePath.getAction());
                        if (action != null && !action.isEmpty()) {
                            String cpySrcPath = changePath.getCopySrcPath();
                            if (action.equalsIgnoreCase("Added") && cpySrcPath != null && !cpySrcPath.isEmpty()) {

                                // The trailing separator is removed so the last segment of the
                                // cache path is the copy source's file name.
                                String cacheLoc = getCacheLocation(cpySrcPath);
                                if (cacheLoc.endsWith(File.separator)) {
                                    cacheLoc = cacheLoc.substring(0, cacheLoc.length()-1);
                                }

                                String fileName = cacheLoc.substring(cacheLoc.lastIndexOf(File.separator) + 1);

                                // Names that are equal ignoring case but differ in case are
                                // recorded so the caller can log the rename.
                                if (orgFileName.equalsIgnoreCase(fileName) && !orgFileName.equals(fileName)) {
                                    if (SSCmdTarget.logForFileCase == null) {
                                        SSCmdTarget.logForFileCase = new HashMap<String, String>();
                                    }
                                    SSCmdTarget.logForFileCase.put(localPath, fileName);
                                }
                                // The local target keeps its folder but takes the copy source's
                                // file name.
                                localPath = localPath.substring(0, localPath.lastIndexOf(File.separator) + 1) + fileName;
                                // getFile fails unless the cache folder is already at
                                // revisionStart (when that is not HEAD); this method does not sync
                                // the cache itself.
                                getFile(cpySrcPath, cacheLoc, localPath, revisionStart);
                                return cpySrcPath;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }

            }

        }
        return "";
    }
    /**
     * For a non-HEAD request the cache folder's working-copy revision must equal the requested
     * one, else it throws; HEAD skips the check. Then the cached file is copied to the
     * slash-normalised local path.
     */
    private synchronized void getFile(String srcSafePath, String cacheLoc, String localPath, SVNRevision svnRevision) throws Exception {
    	File cacheFile = new File(cacheLoc);
        ISVNInfo svninfo = svnClient.getInfoFromWorkingCopy(cacheFile.getParentFile());
        if (!svnRevision.equals(SVNRevision.HEAD)) {
	        if (svninfo == null || !svninfo.getRevision().equals(svnRevision)) {
	        	throw new Exception("Failed to get the file" + srcSafePath);
	        }
       }
        localPath = CoreUtils.formatSlashInPath(localPath);
        // A false result from the copy means the cached file was absent, reported as "File not
        // found".
        if (!CommonFileUtils.copyFileWithNameSpecified(cacheLoc, localPath)) {
            throw new Exception("File not found - " + srcSafePath);
        }
    }

    /*
     * Updates the Cache location to a label specified in the History Options UI
     */
    public synchronized void
    		lockAndSynchronizeCache(String srcsafePath, SVNRevision svnRevision)
    				throws Exception {
    	MutexFile mutexFile = MutexFile.getInstance();

		if (mutexFile.getLockState() != MutexFile.UNLOCKED) {

			try {
				synchronizeCache(srcsafePath, mutexFile, svnRevision, false);
			} catch (SVNClientException e) {

				/**
				 * A locked working copy is cleaned up and synchronized again
				 */
				if (checkAMISVNErrorFormat(e.getMessage())) {

					// The cache is left as it is and the caller continues.
					VeBLogger.getInstance().log(getSVNErrorMessage());
				}
				else if (e.getMessage().contains("cleanup")
						|| e.getMessage().contains(
								"Attempted to lock an already-locked dir")) {
					
					// Cleanup clears the working-copy locks so the retry can update; passing true
					// makes validateVeBCache log cleanup errors on this second attempt.
					svnClient.cleanup(new File (getCacheLocation(srcsafePath)));
					synchronizeCache(srcsafePath, mutexFile, svnRevision, true);
					
				} else {
					throw new Exception(e.getMessage());
				}
			} catch (IOException e) {
				throw new Exception(e.getMessage());
			}
		} else {
			throw new Exception("Lock the Cache using Source Control Connect option");
		}
    }

	/**
	 * First checks and relocates the cached folder through validateVeBCache, then uses the
	 * MutexFile entry for the alias-qualified path, which holds the revision last loaded. No
	 * entry: fresh checkout of the folder's files and record. Different revision: update and
	 * record. Same revision: only HEAD is updated again, since "HEAD" stays equal while the
	 * repository moves. E.g. entry "15" and request 15 does nothing.
	 */
	private synchronized void synchronizeCache(String srcsafePath,
			MutexFile mutexFile, SVNRevision svnRevision, boolean log)
			throws Exception {

		validateVeBCache(srcsafePath, false, log);
		SVNUrl svnUrl = getReposUrl(srcsafePath);
		String cacheLoc = getCacheLocation(srcsafePath);
		// URL and cache path are built from the plain path before it is turned into the MutexFile
		// key.
		srcsafePath = updatePathWithAliasName(srcsafePath);
		String svnRevID = mutexFile.getValue(srcsafePath);

		if (svnRevID != null) {

			File revertFolder = new File(cacheLoc);

			/* for file difference feature starts */
			if (SrcSafeObject.isShowDifference) {

				for (File revertFile : revertFolder.listFiles()) {

					if (revertFile.isFile()) {

						svnClient.revert(revertFile, false);
					}
				}
			}
			/* for file difference feature ends */

			if (!svnRevision.toString().equals(svnRevID)) {

				// Depth.files keeps the cache to the folder's own files; subfolders get their own
				// cache entries through their own sync.
				svnClient.update(revertFolder, svnRevision,
						Depth.files, true, true, false);
				mutexFile.addEntryToFile(srcsafePath, svnRevision.toString());
			} else {

				if (svnRevision.equals(SVNRevision.HEAD)) {
					svnClient.update(revertFolder, svnRevision,
							Depth.files, true, true, false);
				}
			}
		} else {

			svnClient.checkout(svnUrl, new File(cacheLoc), svnRevision,
					Depth.files, true, false);
			mutexFile.addEntryToFile(srcsafePath, svnRevision.toString());
		}
	}

    /*
     * Fetches the revision for a file based on the label specifed
     */
    private SVNRevision getRevisionForFile(String srcSafePath, String label) throws MalformedURLException, SVNClientException, ParseException {
        SVNRevision svnRevision = null;
        if (label != null && !label.isEmpty()) {
            boolean isNumber = true;
            try {
                int revisionNumber = Integer.parseInt(label);
                if (revisionNumber >= 0) {
                	
                	 svnRevision = new SVNRevision.Number(revisionNumber);
                } else {
                	isNumber = false;
                }
            } catch (NumberFormatException e) {
                // Ordinary label names reach this handler, so each label lookup also logs this
                // exception.
                VeBCommonPluginActivator.getDefault().logPluginError(e);
                isNumber = false;
            }
            if (isNumber == false) {
                svnRevision = retrieveFromLabelMappingTable(srcSafePath, label);
                if (svnRevision == null) {
                    svnRevision = getRevisionIDForLabel(srcSafePath, label);
                }
            }
        } else {
            svnRevision = SVNRevision.HEAD; //Assume Head revision if the label is not specified.
        }
        return svnRevision;
    }
    /**
     * Walks from the path up through its parents reading the "Label" property, whose value looks
     * like "17:Rel1;12:Rel0;". The first entry whose name equals the label ignoring case is
     * memoised under the folder where it was found and returned; null if none is found.
     */
    private synchronized SVNRevision getRevisionIDForLabel(String srcSafePath, String label) throws MalformedURLException, SVNClientException, ParseException {
        SVNUrl svnUrl = getReposUrl(srcSafePath);
        SVNRevision revForLabel = null;
        // The walk stops when the URL has a single path segment or the path is empty.
        while (svnUrl.getPathSegments().length > 1 && srcSafePath.length() > 0) {
            ISVNProperty svnProp = null;
            try {
                svnProp = svnClient.propertyGet(svnUrl, "Label");
            } catch (SVNClientException svnCE) {
                VeBCommonPluginActivator.getDefault().logPluginError(svnCE);
                if (srcSafePath.endsWith(".cache")) {
                    break;
                }
                svnUrl = svnUrl.getParent();
                srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));
                continue;
            }

            if (svnProp != null) {
                StringTokenizer labelTokenizer = new StringTokenizer(svnProp.getValue(), ";");
                while (labelTokenizer.countTokens() > 0) {
                    String labelName = "";
                    int revisionId = -1;
                    String labelRevID = labelTokenizer.nextToken();
                    int labelIndex = labelRevID.indexOf(":");
                    if (labelIndex != -1) {
                        // The text before ":" must be an integer; otherwise parseInt throws
                        // NumberFormatException out of this method.
                        revisionId = Integer.parseInt(labelRevID.substring(0, labelIndex));
                        if (labelRevID.length() > labelIndex + 1) {
                            labelName = labelRevID.substring(labelIndex + 1);
                        }
                        if (label.equalsIgnoreCase(labelName)) {
                            SVNRevision svnRevision = new SVNRevision.Number(revisionId);
                            updateLabelMappingTable(srcSafePath, labelName, svnRevision);
                            return svnRevision;
                        }
                    }
                }
            }
            // A path ending in ".cache", a path without "/", and a parent equal to "/" end the
            // walk.
            if (srcSafePath.endsWith(".cache")) {
                break;
            }

            if (srcSafePath.lastIndexOf(getSVNSeparator()) == -1) {
                break;
            }
            svnUrl = svnUrl.getParent();
            srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));
            if (!srcSafePath.isEmpty() && srcSafePath.equals(getSVNSeparator())) {
                break;
            }
        }

        return revForLabel;
    }
    /**
     * The first call only creates the table and returns null. Later calls walk the alias-qualified
     * path upward, e.g. "A/$/P/Q" then "A/$/P", "A/$", "A"; the first folder with any memo entry
     * decides, returning its revision for the label or null without looking higher, and
     * getRevisionForFile then asks the repository.
     */
    private SVNRevision retrieveFromLabelMappingTable(String ssPath, String label) {
        if (labelMappingTable == null) {
            labelMappingTable = new Hashtable<String, Hashtable<String, SVNRevision>>();
        } else {

            Hashtable<String, SVNRevision> labelRevTable = null;

            ssPath = updatePathWithAliasName(ssPath);
            while (!ssPath.isEmpty() && !ssPath.equals(getSVNSeparator())) {
                // Keys are stored with a trailing "/", so the lookup adds one.
                labelRevTable = labelMappingTable.get(!ssPath.endsWith(getSVNSeparator())? (ssPath + getSVNSeparator()) : ssPath);

                // A ".cache" path without an entry stops the walk at once.
                if (ssPath.endsWith(".cache") && labelRevTable == null) {
                    break;
                }

                if (labelRevTable == null) {
                    if (ssPath.lastIndexOf(getSVNSeparator()) != -1) {
                        ssPath = ssPath.substring(0, ssPath.lastIndexOf(getSVNSeparator()));
                    } else {
                        ssPath = "";
                    }                    
                } else {
                    return labelRevTable.get(label);
                }
            }
        }
        return null;
    }
    /**
     * Adds "/" before qualifying the key so stored keys match the form looked up by
     * retrieveFromLabelMappingTable; a null path is ignored and a repeated label overwrites its
     * revision.
     */
    private void updateLabelMappingTable(String srcSafePath, String label, SVNRevision revForLabel) {
        if (srcSafePath != null) {
            if (!srcSafePath.endsWith(getSVNSeparator())) {
                srcSafePath += getSVNSeparator();
            }

            srcSafePath = updatePathWithAliasName(srcSafePath);
            if (labelMappingTable == null) {
                labelMappingTable = new Hashtable<String, Hashtable<String, SVNRevision>>();
            }

            Hashtable<String, SVNRevision> labelRevIdTable = labelMappingTable.get(srcSafePath);
            if (labelRevIdTable == null) {
                labelRevIdTable = new Hashtable<String, SVNRevision>();
            }
            labelRevIdTable.put(label, revForLabel);
            labelMappingTable.put(srcSafePath, labelRevIdTable);
        }
    }
    /**
     * Builds the key shared by MutexFile and the label memo: a leading "/" is ensured and the
     * alias prefixed; in LOCKED_LIMITED_ACCESS with a cache location, the last folder name of that
     * location comes first. E.g. alias "A", path "P/Q", location ".../Cache1" gives
     * "Cache1/A/P/Q".
     */
    private String updatePathWithAliasName(String srcSafePath) {
        String cacheRootDir = "";
        if (!srcSafePath.startsWith(getSVNSeparator())) {
            srcSafePath = getSVNSeparator() + srcSafePath;
        }

        if (MutexFile.getInstance().getLockState() == MutexFile.LOCKED_LIMITED_ACCESS && SSCmdTarget.getInstance().getCacheLocation() != null) {
            cacheRootDir = SSCmdTarget.getInstance().getCacheLocation().substring(SSCmdTarget.getInstance().getCacheLocation().lastIndexOf(File.separator) + 1);
        }
        srcSafePath = (!cacheRootDir.isEmpty() ? cacheRootDir + getSVNSeparator() : "") + aliasName + srcSafePath;
        
        return srcSafePath;
    }

    /**
     * Removes each key starting with the given prefix through the iterator, which keeps the
     * iteration valid; a plain prefix also matches sibling keys such as "A/PX/" for "A/P".
     */
    private void removeLabelMapEntries(String key) {
    	if (labelMappingTable == null || labelMappingTable.size() <= 0) {
    		return;
    	}

        Iterator<String> keyIterator = labelMappingTable.keySet().iterator();
        while (keyIterator.hasNext()) {
    		String folderKey = keyIterator.next();
    		if (folderKey.startsWith(key)) {
    			keyIterator.remove();
    		}
    	}
    }

    /*
     * Returns the Cache Location of a variable
     */
    public String getCacheLocation (String srcSafePath){
    	String cacheLoc = SSCmdTarget.getCacheRootDir() + File.separator + aliasName + File.separator + (srcSafePath != null && !srcSafePath.isEmpty()? (srcSafePath + File.separator) : "");
    	if(cacheLoc.contains("..")){
    		File f=new File(cacheLoc);
    		try {
    			 cacheLoc = f.getCanonicalPath();
			} catch(Exception e) {
				VeBCommonPluginActivator.getDefault().logPluginError(e);
			}
    	}
        return CoreUtils.formatSlashInPath(cacheLoc);
    }

    /*
     * Sets the Label to given revision
     */
    public synchronized boolean internalSetLabel (String srcSafePath, String label, String comment, String oldLabel) throws Exception {
        SVNUrl svnUrl = getReposUrl(srcSafePath);

        String labelValue = null;
        //Remove "/" from the end
        if (srcSafePath.endsWith(getSVNSeparator())) {
            srcSafePath = srcSafePath.substring(0, srcSafePath.length() - 1);
        }

        ISVNProperty svnProp = null;
        // Read from the repository before the cache sync, so the existing labels come from HEAD.
        svnProp = svnClient.propertyGet(svnUrl, "Label");
        if (svnProp != null) {
            labelValue = svnProp.getValue();
        }

        try {
            lockAndSynchronizeCache(srcSafePath, SVNRevision.HEAD);
        } catch (InterruptedException e1) {
            throw new Exception ("Error occurred while accessing the Cache: " + e1.getMessage());
        }

        if (labelValue != null && !labelValue.isEmpty()) {
            labelValue = " " + labelValue;
        } else {
            labelValue = " ";
        }
        String cacheLoc = getCacheLocation(srcSafePath);
        File file = new File(cacheLoc);
        long labelRevision = -1;

        // On Windows the newest revision comes from info on the root; elsewhere from the log entry
        // at HEAD, and an empty log throws "No access".
        if (System.getProperty("os.name").contains("Windows")) {
            labelRevision = svnClient.getInfo(new SVNUrl(reposPath)).getLastChangedRevision().getNumber();           
        } else {
            /* Latest repository revision taken from the HEAD log entry */
            ISVNLogMessage[] logmsg = svnClient.getLogMessages(new SVNUrl(reposPath), SVNRevision.HEAD, SVNRevision.HEAD);
            if (logmsg == null || logmsg.length == 0 || logmsg[0].getRevision() == null) {
                throw new Exception("No access to " + reposPath);
            } else {
                labelRevision = logmsg[0].getRevision().getNumber();
            }
        }

        //The label refers to the revision created by the commit below
        labelRevision ++;

        // The property value is taken again here and used unchanged as the tail of the new value.
        if (svnProp != null) {
            labelValue = svnProp.getValue();
        } else {
            labelValue = "";
        }

        if (labelValue != null && !labelValue.isEmpty()) {
            label = labelRevision + ":" + label + ";" + labelValue;
        } else {
            label = labelRevision + ":" + label + ";";
        }

        try {
            svnClient.propertySet(file, "Label", label, false);
            File[] files = {file};
            svnClient.commit(files, comment, false);
        } catch (SVNClientException ex) {
            // A failed set or commit reverts the cached folder recursively so no pending property
            // change is left for later commits.
            svnClient.revert(file,true);
            throw ex;
        }

        if (SrcSafeObject.getInstance().getbCOOSupport()) {
        	// Written on the same computed revision that the label names.
        	svnClient.setRevProperty(svnUrl, new SVNRevision.Number(labelRevision), "COOVerified", "Yes", true);
        }

        return true;
    }

    /*
     * Gets the history of the Global Workflow Item
     */
    public synchronized Vector <SSHistory> getHistory (String srcSafePath, SSHistoryOptions historyOptions) throws ParseException, SVNClientException, MalformedURLException {
        Vector< SSHistory > ssHistoryItems = new Vector<SSHistory>();

        ISVNLogMessage logMsg;

        SVNUrl svnUrl = getReposUrl(srcSafePath);
        if (srcSafePath.endsWith(getSVNSeparator())) {
            srcSafePath = srcSafePath.substring(0, srcSafePath.length() - 1);
        }

        // With no options the range runs from revision 1 to a null end.
        SVNRevision revisionStart = new SVNRevision.Number(1);
        SVNRevision revisionEnd = null;
        ISVNLogMessage[] logMsgs = null;

        int addedAtRevision = -1;
        Date addedAtDate = null;

        if (historyOptions != null) {
            if (historyOptions.isFromDateSpecified()) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                String fromDate = sdf.format(historyOptions.getFromDate());
                // Formatting and parsing back with MM/dd/yyyy keeps only the day, so the range
                // starts at the beginning of the from date.
                revisionStart = SVNRevision.getRevision(fromDate, new SimpleDateFormat("MM/dd/yyyy"));
            } else if (historyOptions.isIsonlyLog() && historyOptions.getStartLabel() != null) {
                revisionStart = new SVNRevision.Number(historyOptions.getStartLabel());
            }
            if (historyOptions.isToDateSpecified()) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss");

                try {
                    // With limit 1 the log from revisionStart to HEAD returns at most one entry,
                    // the first change of the URL at or after the start.
                    logMsgs = svnClient.getLogMessages(svnUrl, SVNRevision.HEAD, revisionStart, SVNRevision.HEAD, false, true, 1, false);
                    
                    if (logMsgs.length == 0) {
                    	return ssHistoryItems;
                    }

                    for (int logIndex = 0; logIndex < logMsgs.length; logIndex++) {
                        logMsg = logMsgs[logIndex];

                        if (logMsg.getChangedPaths() == null) {
                            continue;
                        }

                        for (ISVNLogMessageChangePath changePath : logMsg.getChangedPaths()) {
                            String itemPath = changePath.toString();

                            if (itemPath.endsWith(srcSafePath)){
                                String action = getActionString(changePath.getAction());
                                if (action != null && !action.isEmpty()) {
                                    addedAtDate = logMsg.getDate();
                                    Date toDate = historyOptions.getToDate();
                                    revisionEnd = SVNRevision.getRevision(sdf.format(toDate), new SimpleDateFormat("MM/dd/yyyy'T'HH:mm:ss"));
                                    // If that first change is later than the to-date, nothing
                                    // falls in the range and the empty vector is returned.
                                    if (toDate.compareTo(addedAtDate) < 0) {
                                        return ssHistoryItems;
                                    }
                                }
                            }
                        }
                    }

                } catch (SVNClientException svnException) {
                	// AMISVN-formatted errors are rethrown; "Filesystem has no item" and "Server
                	// sent unexpected return value" give an empty history; "forbidden" keeps the
                	// range as built; others are rethrown.
                	if(checkAMISVNErrorFormat(svnException.getMessage())){
                		throw svnException;
                	}
                    if (svnException.getMessage().contains("Filesystem has no item")) {
                        return ssHistoryItems;
                    } else if (svnException.getMessage().contains("Server sent unexpected return value"))  {
                        // A from-date at or before 01/01/1970, parsed by the deprecated
                        // Date(String) constructor, gets an extra log line.
                        if (historyOptions.getFromDate() != null && historyOptions.getFromDate().compareTo(new Date("01/01/1970")) <= 0) {
                            VeBLogger.getInstance().log("Invalid date provided in fromdate : Provide a valid date after \"01/01/1970\"");
                        }
                        return ssHistoryItems;
                    } else if (svnException.getMessage().indexOf("forbidden") != -1) {
                        // No need to throw except.There might be files which are not in filesystem
                    } else {
                        throw svnException;
                    }
                }
            } else {
                revisionEnd = SVNRevision.HEAD;
            }

            // The label filter overrides both ends even when dates were given.
            if (historyOptions.isFilterByLabel()) {
                revisionStart = new SVNRevision.Number(historyOptions.getStartLabel());
                revisionEnd = new SVNRevision.Number(historyOptions.getEndLabel());
            }
        }
        
        try {
            if ((historyOptions != null) && historyOptions.isIncludeLabel() && historyOptions.isIncludeLabelOnly()) {
            	// Include-label-only reads a single entry, the first one found going back from
            	// revisionEnd towards revisionStart.
            	logMsgs = svnClient.getLogMessages(svnUrl, revisionEnd, revisionStart, revisionEnd, false, true, 1, false);
            } else {
            		logMsgs = svnClient.getLogMessages(svnUrl, revisionStart, revisionEnd);
            }
            // The returned revision is where the item was added without a copy source, or -1;
            // getLabelHistory hides labels older than it.
            addedAtRevision = getHistoryLog(ssHistoryItems, logMsgs, srcSafePath);
        } catch (SVNClientException svnException) {
            if (svnException.getMessage().contains("Filesystem has no item")) {
            	return ssHistoryItems;
            } else if (svnException.getMessage().indexOf("forbidden") != -1) {
                // No need to throw except.There might be files which are not in filesystem
            } else {
                throw svnException;
            }
        }
        if (SrcSafeObject.checkForLatestLabel) {
            if (SrcSafeObject.latestLabelMapUpdateFlag == SrcSafeObject.CLEAR_UPDATE_MAP && labelPropMap != null) {
                labelPropMap.clear();
            }            
        }
        if (!historyOptions.isIsonlyLog()) {
            // Labels on the item's folders belong to its history too: "$/P/F" is followed by "$/P"
            // and "$", each with its parent URL.
            while (srcSafePath != null && !srcSafePath.isEmpty()) {
                getLabelHistory(srcSafePath,svnUrl, ssHistoryItems, addedAtRevision, historyOptions);
                svnUrl = svnUrl.getParent();
                if (srcSafePath.lastIndexOf(getSVNSeparator()) != -1) {
                    srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));
                } else {
                    srcSafePath = "";
                }
            }            
        }

        // Entries with two dates compare by date; otherwise by version number. Label-only entries
        // may lack a date and are then ordered by revision.
        Comparator<SSHistory> comparator = new Comparator<SSHistory>() {
            public int compare(SSHistory hist1, SSHistory hist2) {
                int compareValue = 0;
                if (hist1.getDate() != null && hist2.getDate() != null) {
                    compareValue = hist1.getDate().compareTo(hist2.getDate());
                } else {
                    if (hist1.getVersion() < hist2.getVersion()) {
                        compareValue = -1;
                    }
                    
                    if (hist1.getVersion() > hist2.getVersion()) {
                        compareValue = 1;
                    }
                }
                return compareValue;
            }
        };
        // reverseOrder puts the newest entries first.
        Collections.sort(ssHistoryItems, Collections.reverseOrder(comparator));
        return ssHistoryItems;
    }

    /*
     * Gets the patch history of the Global Workflow Item
     */
    public synchronized Vector <SSHistory> getPatchHistory (String srcSafePath, SSHistoryOptions historyOptions) throws ParseException, SVNClientException, MalformedURLException {
        Vector< SSHistory > ssHistoryItems = new Vector<SSHistory>();

        ISVNLogMessage logMsg;

        SVNUrl svnUrl = getReposUrl(srcSafePath);
        if (srcSafePath.endsWith(getSVNSeparator())) {
            srcSafePath = srcSafePath.substring(0, srcSafePath.length() - 1);
        }

        SVNRevision revisionStart = new SVNRevision.Number(1);
        SVNRevision revisionEnd = null;
        String patchType = null;
        if (historyOptions != null) {
            if (historyOptions.isFromDateSpecified()) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                String fromDate = sdf.format(historyOptions.getFromDate());
                revisionStart = SVNRevision.getRevision(fromDate, new SimpleDateFormat("MM/dd/yyyy"));
            }

            if (historyOptions.isToDateSpecified()) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
                String toDate = sdf.format(historyOptions.getToDate());
                revisionEnd = SVNRevision.getRevision(toDate, new SimpleDateFormat("MM/dd/yyyy"));
            } else {
                revisionEnd = SVNRevision.HEAD;
            }

            if (historyOptions.isFilterByLabel()) {
                revisionStart = new SVNRevision.Number(historyOptions.getStartLabel());
                revisionEnd = new SVNRevision.Number(historyOptions.getEndLabel());
            }

            // Lowercased first; the comparisons below ignore case, so "security" also maps to
            // "SP".
            patchType = historyOptions.getPatchType().toLowerCase();
            patchType = patchType.equalsIgnoreCase("EIP") ? "EIP" : patchType
                    .equalsIgnoreCase("Security") ? "SP"
                    : patchType.equalsIgnoreCase("TAG") ? "TAG" : "All";
        }

        ISVNLogMessage[] logMsgs = null;
        try {

        	// Include-label-only reads a single entry going back from revisionEnd.
        	if ((historyOptions != null) && historyOptions.isIncludeLabel() && historyOptions.isIncludeLabelOnly()) {
        		logMsgs = svnClient.getLogMessages(svnUrl, revisionEnd, revisionStart, revisionEnd, false, true, 1, false);
        	} else {
        		logMsgs = svnClient.getLogMessages(svnUrl, revisionStart, revisionEnd);
        	}

            for (int logIndex = 0; logIndex < logMsgs.length; logIndex++) {
                logMsg = logMsgs[logIndex];

                if (logMsg.getChangedPaths() == null) {
                    continue;
                }

                for (ISVNLogMessageChangePath changePath : logMsg.getChangedPaths()) {
                    String itemPath = changePath.toString();

                    if (itemPath.endsWith(srcSafePath)){
                        try {
                        	// Revision properties are read through the changed path's own URL at
                        	// that log message's revision.
                        	SVNUrl srcURL = getReposUrl(changePath.getPath());
                            ISVNProperty[] properties = svnClient.getRevProperties(srcURL, logMsg.getRevision());
                            for (ISVNProperty property : properties) {
                                if (property != null  && property.getName().equals(PatchManager.PATCH)) {
                                    String patchID = property.getValue();

                                    // A patch ID matches when it starts with the mapped type, e.g.
                                    // "EIP123.4" for "EIP".
                                    if (patchType == null || patchType.equalsIgnoreCase("All") || patchID.startsWith(patchType)) {
                                        SSHistory ssHistory = new SSHistory();
                                        ssHistory.setDate(logMsg.getDate());

                                        String iterationNumber = "";
                                        // IDs containing "SP" get no iteration. For others, the
                                        // text after the first "." is the iteration, so "EIP123.4"
                                        // gives "4"; without "." indexOf gives -1 and the whole
                                        // ID, e.g. "TAG5", becomes the iteration.
                                        if (!patchID.contains("SP")) {
                                            iterationNumber = patchID.substring(patchID.indexOf(".") + 1);
                                        }

                                        if (patchID.contains(".")) {
                                            // "EIP123.4" becomes patch number "EIP123"; "SP7"
                                            // stays "SP7".
                                            patchID = patchID.substring(0, patchID.indexOf("."));
                                        }
                                        ssHistory.setPatchNumber(patchID);
                                        ssHistory.setIterationNumber(iterationNumber);
                                        ssHistory.setComment(logMsg.getMessage());
                                        ssHistoryItems.add(ssHistory);
                                        break;
                                    }
                                }
                            }
                            // Only the first matching changed path of each message is examined, so
                            // each revision adds at most one entry.
                            break;
                        } catch (SVNClientException svnException) {
                            // Only a "Filesystem has no item" error moves on to the message's next
                            // changed path; other errors end that message.
                            if (svnException.getMessage().indexOf("Filesystem has no item") == -1) {
                                break;
                            }
                        }
                    }
                }
            }
        } catch (SVNClientException svnException) {
            // A "forbidden" error returns what was collected so far.
            if (svnException.getMessage().indexOf("forbidden") != -1) {
                // No need to throw except.There might be files which are not in filesystem
            } else {
                throw svnException;
            }
        }
        return ssHistoryItems;
    }

    /**
     * Retrieves the history entries of the item specified.
     * For an item added as a copy, the history of the copy source is followed.
     */
	private int getHistoryLog(Vector<SSHistory> ssHistoryItems,
			ISVNLogMessage[] logMsgs, String srcSafePath) {

		ISVNLogMessage logMsg;
		int addedAtRevision = -1;

		// cpying logs into vector is required for applying revisit logic
		Vector<ISVNLogMessage> reVisitlogMsgsVector = new Vector<ISVNLogMessage>();
		for (int logIndex = (logMsgs.length - 1); logIndex >= 0; logIndex--) {

			logMsg = logMsgs[logIndex];
			// Null messages and messages without changed paths are skipped.
			if (logMsg == null || logMsg.getChangedPaths() == null) {
				continue;
			}

			for (ISVNLogMessageChangePath changePath : logMsg.getChangedPaths()) {

				String itemPath = changePath.toString();
				if (!itemPath.endsWith(srcSafePath)) {
					continue;
				}
				String action = getActionString(changePath.getAction());
				if (action != null && !action.isEmpty()) {

					SSHistory ssHistory = new SSHistory();
					ssHistory.setDate(logMsg.getDate());
					// The version is parsed from the revision's string form, so the log must carry
					// numeric revisions.
					ssHistory.setVersion(Integer.parseInt(logMsg.getRevision()
							.toString()));
					ssHistory.setUserName(logMsg.getAuthor());
					ssHistory.setItemName(changePath != null ? changePath
							.getPath() : "");
					ssHistory.setAction(action);
					ssHistory.setLabel("");
					ssHistory.setComment(logMsg.getMessage());

					/**
					 * Avoid duplicate entries in history
					 */
					if (!ssHistoryItems.contains(ssHistory)) {

						ssHistoryItems.add(ssHistory);
					}
					if (action != null && action.equalsIgnoreCase("Added")) {

						String cpySrcPath = changePath.getCopySrcPath();
						if (cpySrcPath != null && !cpySrcPath.isEmpty()) {

							/**
							 * To fetch the log starting from now on
							 * cpySrcPath(from where the add operation has
							 * taken)
							 */
							for (; logIndex >= 0; logIndex--) {

								reVisitlogMsgsVector.add(logMsgs[logIndex]);
							}
							// Reversing the collected vector restores array order, so the
							// recursion starts again at the copy's own message and reads it for
							// the source path.
							logMsgs = new ISVNLogMessage[reVisitlogMsgsVector
									.size()];

							int targetIndex = 0;
							int sourceIndex = reVisitlogMsgsVector.size() - 1;
							while (targetIndex < reVisitlogMsgsVector.size()) {

								logMsgs[targetIndex] = reVisitlogMsgsVector
										.get(sourceIndex);
								targetIndex++;
								sourceIndex--;
							}

							/**
							 * Continue with the copy source path
							 */
							return getHistoryLog(ssHistoryItems, logMsgs,
									cpySrcPath);
						} else {

							addedAtRevision = Integer.parseInt(logMsg
									.getRevision().toString());
						}
					}
				}
				// Only the first matching changed path of a message is used, even when its action
				// string is empty.
				break;
			}
		}

		return addedAtRevision;
	}

    /**
     * Reads the Label property of the path (memoised in labelPropMap while checkForLatestLabel is
     * set), memoises each "rev:name" entry in labelMappingTable, and for labels inside the filter
     * range and not older than addedRevision marks or creates the entry of that revision as
     * "Labeled 'name'". Without checkForLatestLabel and unless skipLog is set, user, date and
     * label comment come from the log.
     */
    private synchronized void getLabelHistory (String srcsafePath, SVNUrl svnUrl, Vector<SSHistory> ssHistoryItems, int addedRevision, SSHistoryOptions historyOptions) throws SVNClientException {

        boolean bFilterByLabel = historyOptions.isFilterByLabel();
        Long startLabelRevision = historyOptions.getStartLabel();
        Long endLabelRevision = historyOptions.getEndLabel();

        ISVNLogMessage[] logMsgs = null;
        String labelRevIDString = "";
        try {
            if (SrcSafeObject.checkForLatestLabel) {
                if (labelPropMap == null ) {
                    labelPropMap = new HashMap<String, String>();
                }
                labelRevIDString = labelPropMap.get(srcsafePath);

                if (labelRevIDString == null) {
                    ISVNProperty svnProp = svnClient.propertyGet(svnUrl, "Label");
                    if (svnProp != null) {
                        labelRevIDString = svnProp.getValue();
                    } else {
                        labelRevIDString = "";
                    }
                    labelPropMap.put(srcsafePath, labelRevIDString);
                }
            } else {
                ISVNProperty svnProp = svnClient.propertyGet(svnUrl, "Label");
                if (svnProp != null) {
                    labelRevIDString = svnProp.getValue();
                }              
            }
        } catch (SVNClientException svnException) {
            // A "forbidden" error leaves the label text unset and the method returns below; other
            // errors propagate.
            if (svnException.getMessage().indexOf("forbidden") != -1) {
            } else {
                throw svnException;
            }
        }
        if (labelRevIDString == null || labelRevIDString.isEmpty()) {
            return;
        }

        String label = "";
        // Both persist across tokens, so a token without ":" repeats the previous token's label.
        int revision = -1;
        StringTokenizer labelTokenizer = new StringTokenizer(labelRevIDString, ";");
        while (labelTokenizer.hasMoreTokens()) {
            String labelRevID = labelTokenizer.nextToken();
            int labelIndex = labelRevID.indexOf(":");
            if (labelIndex != -1) {
                // The revision text is trimmed; non-numeric text throws NumberFormatException.
                revision = Integer.parseInt(labelRevID.substring(0, labelIndex).trim());
                if (labelRevID.length() > labelIndex + 1) {
                    label = labelRevID.substring(labelIndex + 1);
                }
            }

            if ((label.length() > 0) && (revision != -1)) {
                updateLabelMappingTable(srcsafePath, label, new SVNRevision.Number(revision));
                // A null bound or no label filter admits every label.
                if (!(bFilterByLabel) || (startLabelRevision == null) || (endLabelRevision == null) || (revision >= startLabelRevision && revision <= endLabelRevision)) {
                    // A label of a revision before the item was added is not the item's; one of the
                    // revision that added it is, as getRevisionIDForLabel reads it for a get.
                    if (revision < addedRevision) {
                        continue;
                    }
                    SSHistory ssHistory = null;
                    // An existing entry of the same revision is reused, so a labeled commit shows
                    // one row whose action becomes the label.
                    for (SSHistory histObj : ssHistoryItems) {
                        if (histObj.getVersion() == revision) {
                            ssHistory = histObj;
                            break;
                        }
                    }
                    if (ssHistory == null) {
                        ssHistory = new SSHistory();
                        ssHistory.setComment("");
                        ssHistory.setItemName(srcsafePath);
                        ssHistoryItems.add(ssHistory);
                    }

                    ssHistory.setAction("Labeled '" + label + "'");
                    ssHistory.setLabel(label);
                    ssHistory.setVersion(revision);

                    if (!SrcSafeObject.checkForLatestLabel) {
                    	if (historyOptions.isSkipLog()) {
                    		continue;
                    	}
                        if (logMsgs  == null) {
                            // The log of this URL from revision 1 to HEAD is fetched once per call
                            // and reused for each later label.
                            logMsgs = svnClient.getLogMessages(svnUrl, new SVNRevision.Number(1), SVNRevision.HEAD);
                        }

                        boolean incorrectLabelMappingflag = false;
                        int logIndex = 0;
                        ISVNLogMessage logMsg = null;
                        for (; logIndex < logMsgs.length; logIndex++) {
                            logMsg = logMsgs[logIndex];

                            // Only the first changed path of each message is compared with the
                            // item path.
                            if (logMsg.getChangedPaths() != null && logMsg.getChangedPaths()[0].toString().endsWith(srcsafePath)) {
                                // internalSetLabel names the revision its own property commit
                                // creates, so that commit's message carries the label's author and
                                // comment.
                                if (logMsg.getRevision().getNumber() == revision) {
                                    ssHistory.setUserName(logMsg.getAuthor());
                                    ssHistory.setDate(logMsg.getDate());
                                    ssHistory.setLabelComment(logMsg.getMessage());
                                    incorrectLabelMappingflag = true;
                                    break;
                                }
                            }
                        }

                        if (!incorrectLabelMappingflag) {
                            // Fallback: the first later revision whose Label property at that
                            // revision contains the name, by substring (so "Rel1" also matches
                            // "Rel10"), supplies author, date and comment.
                            for (int logIndex1 = 0; logIndex1 < logMsgs.length; logIndex1++) {
                                logMsg = logMsgs[logIndex1];

                                if (logMsg.getChangedPaths() != null && logMsg.getChangedPaths()[0].toString().endsWith(srcsafePath)) {
                                    if (logMsg.getRevision().getNumber() > revision) {
                                        ISVNProperty svnProps = svnClient.propertyGet(svnUrl, logMsg.getRevision(), logMsg.getRevision(), "Label");
                                        String labelRevIDStringFromNextCommit = svnProps != null ? svnProps.getValue() : "";
                                        if (labelRevIDStringFromNextCommit.contains(label)) {
                                            ssHistory.setUserName(logMsg.getAuthor());
                                            ssHistory.setDate(logMsg.getDate());
                                            ssHistory.setLabelComment(logMsg.getMessage());
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    /*
     * Retrieves the Check Out information for a variable
     */
    public synchronized SSCheckOutInformation getCheckOutInformation(String srcSafePath) throws MalformedURLException, SVNClientException {
        SVNUrl svnUrl = getReposUrl(srcSafePath);
        ISVNInfo svnInfo = svnClient.getInfo(svnUrl);

        SSCheckOutInformation ssCheckOutInfo = new SSCheckOutInformation();
        // URL encoding of spaces is undone for display.
        ssCheckOutInfo.setCheckedOutPath(svnUrl.toString().replace("%20", " "));

        if (svnInfo.getLockCreationDate() != null) {
            ssCheckOutInfo.setCheckedOutTime(svnInfo.getLockCreationDate().toString());
            ssCheckOutInfo.setCheckedOutUser(svnInfo.getLockOwner());
            if(verifyConnectedUserName(svnInfo.getLockOwner())) {
                ssCheckOutInfo.setFileCheckOutStatus(8);
            } else {
                ssCheckOutInfo.setFileCheckOutStatus(4);
            }
        }
        return ssCheckOutInfo;
    }

    /*
     * Retrieves the action string for a given character
     */
    private String getActionString(char actionChar) {
        String action = "";
        if (actionChar == 'A') {
            action = "Added";
        } else if (actionChar == 'D') {
            action = "Deleted";
        } else if (actionChar == 'R') {
            action = "Replace";
        } else if (actionChar == 'M') {
            action = "Modified";
        }
        return action;
    }

    /**
     * Runs a recursive info at HEAD on the URL and, for each file, builds a "$/..." repository
     * path and a local item name from the part of its URL after the target. Item names missing
     * from the active project are searched for in its components; each descriptor is stored under
     * its lowercased, slash-normalised name.
     */
    public  HashMap<String,SSFileDescriptor> getSSFileStatus(String srcSafePath,  String localPath, String refName) throws Exception {
        HashMap <String, SSFileDescriptor> fileDescsMap = new HashMap <String, SSFileDescriptor>();
        SSFileDescriptor fileDesp = null;
        SVNUrl svnUrl = getReposUrl(srcSafePath);
        ISVNInfo [] svnInfoList = getInfo(svnUrl);
        for (ISVNInfo info : svnInfoList) {
            if (info.getNodeKind() == SVNNodeKind.FILE) {
                // For target ".../repo/P" and entry ".../repo/P/sub/F", the suffix "sub/F" gives
                // "P/sub/F" here and localPath + "sub/F" as the item name.
                String ssPath = srcSafePath + getSVNSeparator() + info.getUrlString().replace(svnUrl.toString() + getSVNSeparator(), "");
                String itemName = localPath + info.getUrlString().replace(svnUrl.toString() + getSVNSeparator(), "");
                // When the target is itself a file, its URL equals the entry's, and the item name
                // is localPath plus the last URL segment with its leading "/".
                if (info.getUrlString().equalsIgnoreCase(svnUrl.toString())) {
                    itemName = svnUrl.toString().substring(svnUrl.toString().lastIndexOf(getSVNSeparator()));
                    itemName = localPath + itemName;
                    ssPath = srcSafePath;
                }
                itemName = itemName.replace("%20", " ");
                itemName = CoreUtils.formatSlashInPath(itemName);
                if(ssPath.charAt(0) == '/'){
                	ssPath = ssPath.substring(1);
                }
                // Drops the first path segment, which is then replaced by "$": "Root/P/F" becomes
                // "/P/F" and then "$/P/F".
                ssPath = ssPath.substring(ssPath.indexOf(getSVNSeparator()));

                ssPath = "$" + ssPath;//adding Dollar symbol at the begening for AMI Strartup file
                ssPath = CoreUtils.formatSlashInPath(ssPath);

                VeBProject vebProject =  CommonUtils.getActiveProject();

                if ((vebProject != null) && (refName != null)) {
                    if(!vebProject.isFileAvailable(itemName)) {

                        String fileName = "";              
                        if(itemName.indexOf(File.separator) != -1){
                            fileName = itemName.substring(itemName.lastIndexOf(File.separator) + 1);
                        }
                        fileName = vebProject.seachFileInComponent(localPath, ssPath, fileName, refName);
                        if(fileName != null){
                            itemName = CoreUtils.formatSlashInPath(fileName);
                        }
                    }
                }
                fileDesp = new SSFileDescriptor(itemName);
                // Status 2 for no lock, 8 when the connected user holds it, 4 otherwise.
                if (info != null && info.getLockOwner() == null) {
                    fileDesp.setSSStatus(2);
                } else if (verifyConnectedUserName(info.getLockOwner())) {
                    fileDesp.setSSStatus(8);
                } else {
                    fileDesp.setSSStatus(4);
                }
                fileDescsMap.put(CoreUtils.formatSlashInPath((fileDesp.getItemName().trim().toLowerCase())), fileDesp);
            }
        }

        return fileDescsMap;
    }

    /*
     * Retieves the list of items under the Global Workflow Item specified
     */
    public synchronized Vector <SSFileDescriptor> getSSItems (String rootDir, int type, String mask, String label) throws Exception {
        Vector <SSFileDescriptor> ssFileDescrip = new Vector <SSFileDescriptor> ();
        ISVNDirEntryWithLock[] ssItemsWithLockList = null;

        SVNUrl svnUrl = getReposUrl(rootDir);
        SVNRevision rev = getRevisionForFile(rootDir, label);
        if (rev == null) {
            throw new Exception("Invalid version/label (" + label + ") specified...");
        }

        ssItemsWithLockList = svnClient.getListWithLocks(svnUrl, rev, rev, false);
        for (ISVNDirEntryWithLock ssItemWithLock : ssItemsWithLockList) {
            SSFileDescriptor fileDesp;
            boolean bFound;
            String sDirEntry = ssItemWithLock.getDirEntry().getPath();

            // Entries whose relative path contains "/" are deeper than the folder and skipped.
            if (sDirEntry.contains(getSVNSeparator())) {
                continue;
            }

            if ((ssItemWithLock.getDirEntry().getNodeKind() == SVNNodeKind.DIR) && ((type & SSConstants.SS_ITEM_TYPE_PROJTYPE) != 0)) {
                fileDesp = new SSFileDescriptor(sDirEntry);
                fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_PROJTYPE);
                if (ssFileDescrip != null) {
                    ssFileDescrip.add(fileDesp);
                }
            } else if (ssItemWithLock.getDirEntry().getNodeKind() == SVNNodeKind.FILE) {
                bFound = false;

                if (!mask.isEmpty()) {
                    // A mask like "*.c;*.h" is cut to ".c" and ".h" and compared as suffixes
                    // ignoring case, so "F.C" matches; a part without "." must match the whole
                    // name's end.
                    String[] sMaskList = mask.trim().split(";");
                    for (String sMask : sMaskList) {
                        if (sMask.indexOf(".") != -1) {
                            sMask = sMask.substring(sMask.indexOf("."));
                        }
                        if ((ssItemWithLock.getDirEntry().getPath() != null) && ssItemWithLock.getDirEntry().getPath().toLowerCase().endsWith(sMask.toLowerCase())) {
                            bFound = true;
                            break;
                        }
                    }
                }

                if (mask.isEmpty() || bFound) {
                    fileDesp = new SSFileDescriptor(sDirEntry);
                    // No lock or no lock owner marks a plain file; otherwise the owner decides
                    // between checked out by me and by someone else.
                    if ((ssItemWithLock.getLock() == null) || (ssItemWithLock.getLock().getOwner() == null)) {
                        fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_FILETYPE);
                    } else {
                        if (verifyConnectedUserName(ssItemWithLock.getLock().getOwner())) {
                            fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_FILEOUTME);
                        } else {
                            fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_FILEOUT);
                        }
                    }
                    ssFileDescrip.add(fileDesp);
                }
            }
        }
        return ssFileDescrip;
    }

    /*
     * Returns the last error message
     */
    public String getLastError() {
        return sLastError;
    }
    public void setLastError(String sLastError) {
        this.sLastError = sLastError;
    }

    /*
     * Returns true if the given path exists in the SVN repository
     */
    public synchronized boolean isFileOnSS (String srcSafePath) {
        SVNUrl svnUrl = null;
        try {
            svnUrl = getReposUrl(srcSafePath);
        } catch (MalformedURLException e) {
            VeBCommonPluginActivator.getDefault().logPluginError(e);
            return false;
        }
        if (listOfRightPath.contains(svnUrl)) {
            return true;
        } else {
            ISVNProperty[] ssItems = (ISVNProperty [])null;
            ISVNInfo svnInfo = null;
            try {
                if (System.getProperty("os.name").contains("Windows")) {
                    svnInfo = svnClient.getInfo(svnUrl);
                } else {
                    ssItems = svnClient.getProperties(svnUrl, SVNRevision.HEAD, SVNRevision.HEAD, false);
                }
            } catch (SVNClientException e) {
                VeBCommonPluginActivator.getDefault().logPluginError(e);
                return false;
            } catch (ArrayIndexOutOfBoundsException e) {
                VeBCommonPluginActivator.getDefault().logPluginError(e);
                return false;
            }
            if ((ssItems == null) && (svnInfo == null)) {
                return false;
            } else {
                listOfRightPath.add(svnUrl);
                return true;
            }
        }
    }

    /*
     * Removes the file from the Repository
     */
    public synchronized boolean internalRemoveFile(String srcSafePath, int flags) throws MalformedURLException, SVNClientException {
        boolean status = true;
        SVNUrl svnUrl = getReposUrl(srcSafePath);
        SVNUrl[] svnUrls = {svnUrl};
        //Removes the file directly from repository
        svnClient.remove(svnUrls, "");
        return status;
    }

    /**
     * Creates the JavaHL client, its notification handler and progress listener once; later calls
     * change nothing.
     */
    public void initializeSVNClientForLockUnlock(ISVNPromptUserPassword isvnPromptUserPassword)
    {
    	if(apacheClient == null)
    	{
    		apacheClient = new SVNClient();
    		notificationHandler = new JhlNotificationHandler();
            JhlProgressListener progressListener = new JhlProgressListener();
            apacheClient.notification2(notificationHandler);
            apacheClient.setProgressCallback(progressListener);
            apacheClient.setPrompt(new JhlPromptUserPassword(isvnPromptUserPassword));
    	}
    }
    /**
     * The command line is built only for the notification log; URLs go to JavaHL as a string set,
     * so duplicates collapse. JavaHL failures are logged and wrapped.
     */
    public void unlock(SVNUrl[] svnUrls, boolean force) throws SVNClientException
    {
        notificationHandler.setCommand(ISVNNotifyListener.Command.UNLOCK);
        String commandLine = "unlock ";
        if (force) commandLine += "--force";
        for (int i = 0; i < svnUrls.length; i++) {
            commandLine += " " + svnUrls[i];
        }
        notificationHandler.logCommandLine(commandLine);
        Set<String> urls = new HashSet<String>();
        for (SVNUrl svnUrl : svnUrls) {
            urls.add(svnUrl.toString());
        }

        try {
        	apacheClient.unlock(urls, force);
        } catch (ClientException e) {

            notificationHandler.logException(e);
            throw new SVNClientException(e);
        }
    }

    /**
     * Locks the URLs through JavaHL, then reads each lock owner back through the adapter and
     * throws if it is not the connected user; verifyConnectedUserName accepts a null owner.
     */
    public void lock(SVNUrl[] svnUrls, String comment, boolean force) throws SVNClientException
    {
        notificationHandler.setCommand(ISVNNotifyListener.Command.LOCK);
        String commandLine = "lock ";
        if (force) commandLine += "--force";
        if (comment != null && !comment.equals(""))
            commandLine += "-m" + comment;
        for (int i = 0; i < svnUrls.length; i++) {
            commandLine += " " + svnUrls[i];
        }
        notificationHandler.logCommandLine(commandLine);
        Set<String> urls = new HashSet<String>();
        for (SVNUrl svnUrl : svnUrls) {
            urls.add(svnUrl.toString());
        }
        try {
        	apacheClient.lock(urls, comment, force);
        	// JavaHL 1.14 refuses a lock held by another user without an exception: the owner is read back.
        	for (SVNUrl svnUrl : svnUrls) {
        		String lockOwner = svnClient.getInfo(svnUrl).getLockOwner();
        		if (!verifyConnectedUserName(lockOwner))
        			throw new SVNClientException("- Unable to lock the file, Its locked by " + lockOwner);
        	}
        } catch (ClientException e) {

            notificationHandler.logException(e);

            // A conflict reports "- Unable to lock the file, Its " plus the message text from the
            // last "locked by" up to its last double quote, unless an AMISVN-formatted message
            // replaces it.
            if (e.getMessage().contains("already locked by"))
            {
                String errorMessage = "- Unable to lock the file, Its "+e.getMessage().substring(e.getMessage().lastIndexOf("locked by"), e.getMessage().lastIndexOf("\""));

            	if(checkAMISVNErrorFormat(e.getMessage())){

                    errorMessage = getSVNErrorMessage();
                }
                throw new SVNClientException(errorMessage);
            }
            else
            {
            	throw new SVNClientException(e);
            }

        }
    }

    /**
     * srcSafePath and orgPath are parallel lists. Each distinct folder is synced once to the
     * label's revision, then the COO property is read from each cached file and stored under the
     * orgPath entry of the same index. Returns null when the label cannot be resolved for some
     * folder; property read errors are only logged.
     */
    public synchronized HashMap<String, String> loadCOO(List<String> orgPath, List<String> srcSafePath, String label) throws Exception {
        String fileName = "";
        Vector<String> folderList = new Vector<String> ();
        HashMap<String, String> cooList = new HashMap<String, String>();
        int index = 0;
        for (String ssPath : srcSafePath){
            String ssDirPath = "";
            if (ssPath.endsWith(getSVNSeparator())) {
                ssPath = ssPath.substring(0, ssPath.lastIndexOf(getSVNSeparator()));
            }
            if (ssPath.lastIndexOf(getSVNSeparator()) != -1) {
                ssDirPath = ssPath.substring(0, ssPath.lastIndexOf(getSVNSeparator()));
            }
            fileName = ssPath.substring(ssPath.lastIndexOf(getSVNSeparator()) + 1);
            if(!folderList.contains(ssDirPath)) {
                folderList.add(ssDirPath);

                SVNRevision currentRevision = getRevisionForFile(ssDirPath, label);
                if(currentRevision == null) return null;
                lockAndSynchronizeCache(ssDirPath, currentRevision);
            }            

            ISVNProperty svnProp = null;
            String cacheLoc = getCacheLocation(ssPath);
            File cacheFile = new File(cacheLoc);

            try {
            	if(cacheFile.exists()){
            		svnProp = svnClient.propertyGet(cacheFile, "COO");
                }
            } catch (SVNClientException svn) {

            	if(checkAMISVNErrorFormat(svn.getMessage())){

                    VeBLogger.getInstance().log(getSVNErrorMessage());

                } else{
                	  VeBLogger.getInstance().log("\nUnable to fetch COO property for the file : " + fileName);
                }
            	VeBCorePluginActivator.getDefault().logPluginError(svn);
            }

            if (svnProp != null) {
                cooList.put(orgPath.get(index), svnProp.getValue());
            }
            index++;
        }
        return cooList;
    }
    
    /**
     * Reads the License property from the cached copy only, without syncing the cache; returns ""
     * when the file is not cached, has no property or the read fails.
     */
    public synchronized String loadLicense(String srcSafePath) throws Exception {
        String fileName = "";
        String licenseProp = "";

            if (srcSafePath.endsWith(getSVNSeparator())) {
                srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));
            }
            
            fileName = srcSafePath.substring(srcSafePath.lastIndexOf(getSVNSeparator()) + 1);
            
            ISVNProperty svnProp = null;
            String cacheLoc = getCacheLocation(srcSafePath);
            File cacheFile = new File(cacheLoc);

            try {
            	if(cacheFile.exists()){
            		svnProp = svnClient.propertyGet(cacheFile, "License");
                }
            } catch (SVNClientException svn) {

            	if(checkAMISVNErrorFormat(svn.getMessage())){

                    VeBLogger.getInstance().log(getSVNErrorMessage());

                } else{
                	  VeBLogger.getInstance().log("\nUnable to fetch License property for the file : " + fileName);
                }
            	VeBCorePluginActivator.getDefault().logPluginError(svn);
            }

            if (svnProp != null) {
            	licenseProp = svnProp.getValue();
            } 


        return licenseProp;
    }

    /**
     * Runs JavaHL info2 at HEAD with recursive depth, collecting into a callback; an empty result
     * becomes one unversioned info so callers always get at least one element.
     */
    public synchronized ISVNInfo[] getInfo(SVNUrl url) throws SVNClientException {
        try {
            notificationHandler.setCommand(ISVNNotifyListener.Command.INFO);
            String target = url.toString();
            notificationHandler.logCommandLine("info " + target);

                JhlInfoCallback callback = new JhlInfoCallback();
                apacheClient.info2(target,
                JhlConverter.convert(SVNRevision.HEAD),
                JhlConverter.convert(SVNRevision.HEAD),
                JhlConverter.depth(Depth.fromRecurse(true)),
                null,
                callback);
            ISVNInfo[] items = callback.getInfo();
        if (items == null || items.length == 0) {
            return new ISVNInfo[] {new SVNInfoUnversioned (null)};
        } else return items;

        } catch (ClientException e) {
            notificationHandler.logException(e);
            throw new SVNClientException(e);
        }
    }

    /*
     * Creates project to the SVN repository
     */
    public synchronized boolean createProject(String srcSafePath, String projectName, String comment) throws SVNClientException, MalformedURLException {
        boolean status = true;
        
        if (projectName.length() > 0 && projectName.charAt(0) != '/') {
        	projectName = "/" + projectName;
        }

        String sProjPath = srcSafePath != null ? srcSafePath + projectName : projectName;
        SVNUrl svnUrl = getReposUrl(sProjPath);
        svnClient.mkdir(svnUrl, true, comment);
        return status;
    }

    /**
     * Compares the local file name with the cached file's on-disk name. Equal names return the
     * path unchanged. Otherwise the user chooses: Yes renames the repository file to the local
     * name, No renames the local file to the repository name and records the path in fileRenamed,
     * any other answer throws. Both then rename locally and update the components that reference
     * the file.
     */
    public String checkFileForCaseDifference(String srcSafePath, String localPath, boolean isAddOperation) throws Exception {
        String slocalPath = localPath;
        String sSrcSafePath = srcSafePath;

        if(srcSafePath.endsWith(getSVNSeparator())){
            srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));
        }
        // srcSafePath is cut to the parent folder for the cache lookup; the original path stays in
        // sSrcSafePath.
        if (srcSafePath.lastIndexOf(getSVNSeparator()) != -1) {
            srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));
        } 

        String localFileName = localPath.substring(localPath.lastIndexOf(File.separator) + 1);
        if (localPath.lastIndexOf(File.separator) != -1) {
            localPath = localPath.substring(0, localPath.lastIndexOf(File.separator));
        }

        String sCachelocation = getCacheLocation(srcSafePath);

        File cacheFile = new File(sCachelocation + localFileName);
        cacheFile = CommonUtils.getFileWithDifferCase(cacheFile, sCachelocation);
        if(cacheFile.exists()){
            // On case-insensitive file systems the canonical path carries the case stored on disk.
            String canonicalPath = cacheFile.getCanonicalPath();

            final String srcSafeFileName = canonicalPath.substring(canonicalPath.lastIndexOf(File.separator) + 1);

            if(srcSafeFileName.equals(localFileName)){    
                return sSrcSafePath;
            }
            else{
                // syncExec runs the dialog on the display thread and waits, so userSelection is
                // set before it is read below.
                Display.getDefault().syncExec(new Runnable() {
                    @Override
                    public void run() {
                        String message = "The file name "+ localFileName +" is different from source control file name "+ srcSafeFileName +". Click Yes to proceed with rename the file in repository as "+ localFileName +". Click No to rename the project location file name as "+srcSafeFileName +".";
                        MessageBox msgbox = new MessageBox(SrcSafeObject.getInstance().getShell(), 16777666);
                        msgbox.setText("VisualeBios");
                        msgbox.setMessage(message);
                        userSelection = msgbox.open();
                    }
                });
                if (userSelection == SWT.YES) {
                    this.renameFileinRepository(sSrcSafePath,srcSafeFileName);
                    this.lockAndSynchronizeCache(srcSafePath,SVNRevision.HEAD);
                    // String.replace swaps every occurrence of the old name in the path, not only
                    // the last segment.
                    sSrcSafePath = sSrcSafePath.replace(srcSafeFileName,localFileName);
                    setFileRenamed(true);
                }
                else if(userSelection == SWT.NO)  {      	
                    sSrcSafePath = sSrcSafePath.replace(localFileName,srcSafeFileName);
                    slocalPath = slocalPath.replace(localFileName,srcSafeFileName);
                    fileRenamed.add(sSrcSafePath);   
                    setFileRenamed(true);
                }
                else {
                    throw new Exception("Process is cancelled by user");
                }
                HashMap<String,String> componentPathMap = CommonUtils.getParentPath(slocalPath);
                CommonUtils.renameLocalFile(slocalPath);
                this.synchronizeReferences(componentPathMap,slocalPath,localFileName,srcSafeFileName);
            }
        }
        return sSrcSafePath;        
    }
   
    /**
     * For each referencing component (key: repository path, value: local path) builds the
     * repository path by access mode ("trunk/" for 1, "tags/" for 2, unchanged for 3, "" for any
     * other value). It gets the file unless a component is selected and reloads the component with
     * the old and new names; only after a Yes answer is the reference checked in.
     */
    private synchronized void synchronizeReferences(HashMap<String, String> componentPathMap,String slocalPath,String localFileName,String srcSafeFileName) throws Exception{
    	String ssPath;
    	String ssOrgPath;
    	for (Iterator<Map.Entry<String, String>> iter = componentPathMap.entrySet().iterator(); iter.hasNext();) {
    		ssOrgPath = "";
			Map.Entry<String, String> componentPath = iter.next();
			ssPath = componentPath.getKey();
			if(ssPath.startsWith("$/")){
				ssPath = ssPath.substring(2);
			}

			if (SrcSafeObject.isInternalAccessUser == 1) {
				ssOrgPath = "trunk" + getSVNSeparator() + ssPath;
			} else if (SrcSafeObject.isInternalAccessUser == 2) {
				ssOrgPath = "tags" + getSVNSeparator() + ssPath;
			} else if (SrcSafeObject.isInternalAccessUser == 3) {
				ssOrgPath = ssPath;
			}

			Object selectedObj = CommonUtils.getSelectedObject();
			if(!((selectedObj instanceof VeBComponent || selectedObj instanceof DSCComponent))) {	
				this.internalGetFile(ssOrgPath, componentPath.getValue(), "");
			}
        	CommonUtils.loadComponent(slocalPath,userSelection == SWT.YES ? localFileName : srcSafeFileName,userSelection == SWT.YES ? srcSafeFileName : localFileName);
        	SVNUrl svnUrl = getReposUrl(ssOrgPath);
        	SVNUrl[] svnUrls = {svnUrl};
        	if (userSelection == SWT.YES) {
        		if (!System.getProperty("os.name").contains("Windows")) {
            		if (!isFileOnSS(ssOrgPath)) {
            			throw new Exception("File not found - " + ssOrgPath);
            		}
        		}
        		ISVNInfo refInfo = svnClient.getInfo(svnUrl);
        		List<String> srcSafePathList = new ArrayList<String>();
            	srcSafePathList.add(ssOrgPath);
            	List<String> localPathList = new ArrayList<String>();
            	localPathList.add(componentPath.getValue());
        		// An unlocked reference is locked, checked in and force-unlocked; one locked by
        		// the connected user is checked in and locked again; another owner's lock throws.
        		if (refInfo != null && (refInfo.getLockOwner() == null)) {

                    this.lock(svnUrls,"",false);
                    this.internalCheckIn(srcSafePathList, localPathList, "", 0, null, null, null, null);
                    this.unlock(svnUrls, true);
                } else {
                	if(verifyConnectedUserName(refInfo.getLockOwner())) {
                		this.internalCheckIn(srcSafePathList, localPathList, "", 0, null, null, null, null);
                    	this.lock(svnUrls,"",false);
                    } else {
                    	throw new Exception("Unable to modify the file " + ssPath + ". It's already locked by " + refInfo.getLockOwner());
                    }
                }
        	}
		}
    }
    /**
     * The cache path of sSrcSafePath is the move target, and the cached file named srcSafeFileName
     * in the same folder is the source. The folder is synced at HEAD, the file moved in the
     * working copy and the folder committed with "Rename the file".
     */
    public synchronized void renameFileinRepository(String sSrcSafePath,String srcSafeFileName) throws Exception {

        String renamePath =  getCacheLocation(sSrcSafePath);
        File renameFile = new File(renamePath);
        String cacheFolder = renameFile.getParent();
        if (sSrcSafePath.endsWith(getSVNSeparator())){
            sSrcSafePath = sSrcSafePath.substring(0, sSrcSafePath.length()-1);
        }
        String folerPath = sSrcSafePath.substring(0, sSrcSafePath.lastIndexOf(getSVNSeparator()));
        this.lockAndSynchronizeCache(folerPath,SVNRevision.HEAD);
        String orgFilePath =   cacheFolder + File.separator + srcSafeFileName;
        File orgFile = new File(orgFilePath);
        // The canonical form gives the source's on-disk case.
        orgFile = orgFile.getCanonicalFile();
        svnClient.move(orgFile, renameFile, true);
        File[] fileList = {orgFile.getParentFile()};
        try {
            svnClient.commit(fileList, "Rename the file", true);
        } catch (Exception e) {

        	if (checkAMISVNErrorFormat(e.getMessage())) {

                throw new Exception(getSVNErrorMessage());
            }
            throw new Exception ("Unable to rename the file - " + e.getMessage());
        }

    }

    /*
     * Checks out the local file to the Global Workflow
     */
    public boolean internalCheckOut(List<String> srcSafePath, List<String> localPath, String comment, List<Integer> flagList) throws Exception{
        boolean status = true;

        SVNUrl[] urlList = new SVNUrl[srcSafePath.size()];
        int index = 0;
        for (String ssPath : srcSafePath) {
            urlList[index] = getReposUrl(ssPath);
            index++;
        }

        this.lock(urlList,comment, false);
        index = 0;
        for (String ssPath : srcSafePath){
            int flags = flagList.get(index);
            if(((flags & SSConstants.VSSFLAG_GETNO) < 1 ) && ((flags & SSConstants.VSSFLAG_REPSKIP) != SSConstants.VSSFLAG_REPSKIP)){
                status = this.internalGetFile(ssPath, localPath.get(index), "");
            }
            index++;
        }
        return status;
    }

    /*
     * Undoes the check out and gets the files again when requested by the flags
     */
    public boolean internalUndoCheckout(List<String> srcSafePath, List<String> localPath, int flags) throws Exception {
        boolean status = true;
        SVNUrl[] urlList = new SVNUrl[srcSafePath.size()];
        int index = 0;
        for (String ssPath : srcSafePath) {
            urlList[index] = getReposUrl(ssPath);
            index++;
        }

        this.unlock(urlList, true);
        if((flags & ~SSConstants.VSSFLAG_CMPCHKSUM) == SSConstants.VSSFLAG_DELNO){
            index = 0;
            for (String ssPath : srcSafePath){
                status = this.internalGetFile(ssPath, localPath.get(index) , "");
                index ++;
            }
        }

        return status;
    }

    /**
     * True in roboVeb mode or for a null owner. Otherwise compares the owner with the prompt's
     * user name ignoring case; when no name is known, first tries the OS user name, and on
     * mismatch clears the credential cache and reads the name again after a new repository
     * request. A name still null gives false.
     */
    boolean verifyConnectedUserName(String sLockOwner) {

        boolean bStatus = true;
        if(SSSession.roboVeb){
            return bStatus;
        }

        if(sLockOwner == null){
            return bStatus;
        }

        String connectedUserName = SVNProviderPlugin.getPlugin().getSvnPromptUserPassword().getUsername();

        if (connectedUserName == null || connectedUserName.isEmpty()) {

            /* Ami auth cache may contain old/invalid auth. */
            connectedUserName = System.getProperty("user.name");
            bStatus = sLockOwner.equalsIgnoreCase(connectedUserName);
            if (!bStatus) {
                /* clear AMI auth cache and Get username */
                clearAuthCacheAndPromptUser();
                connectedUserName = SVNProviderPlugin.getPlugin().getSvnPromptUserPassword().getUsername();
            }
        }

        bStatus = sLockOwner.equalsIgnoreCase(connectedUserName);
        return bStatus;
    }

    /**
     * Deletes the cached svn.simple credentials, then makes a request to the repository root,
     * which needs credentials again.
     */
    private void clearAuthCacheAndPromptUser() {

        String authFolder = "";
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
            // With APPDATA unset the folder stays "", which deleteContent ignores since new
            // File("") does not exist.
            if (System.getenv("APPDATA") != null)
                authFolder = SVN_USER_AUTH_CACHE_WIN;
        } else {
            authFolder = SVN_USER_AUTH_CACHE_LINUX;
        }
        deleteContent(authFolder);
        checkIfAccessible("");
    }

    /**
     * Deletes files recursively but leaves the folders themselves; a failed delete is ignored.
     */
    private void deleteContent(String location) {

        File locationFile = new File(location);
        if (!locationFile.exists() || !locationFile.isDirectory()) {
            return;
        }
        for (File file : locationFile.listFiles()) {
            if(file.isDirectory()) {
                deleteContent(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
    }
    /*
     * Retrieves the type of the Global Workflow variable
     */
    public synchronized SSFileDescriptor getSSItemType(String itemPath) throws MalformedURLException, SVNClientException, ParseException {

        SVNUrl svnUrl = getReposUrl(itemPath);
        SSFileDescriptor fileDesp = null;

            ISVNInfo svnInfo = svnClient.getInfo(svnUrl);
            if (svnInfo != null) {
                fileDesp = new SSFileDescriptor(itemPath);
                SVNNodeKind node = svnInfo.getNodeKind();

            if(node == SVNNodeKind.FILE) {
                fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_FILETYPE);
                if(svnInfo.getLockOwner() != null) {
                    if(verifyConnectedUserName(svnInfo.getLockOwner()))
                        fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_FILEOUTME);
                    else
                        fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_FILEOUT);
                }
            } else if (node == SVNNodeKind.DIR) {
                fileDesp.setSSStatus(SSConstants.SS_ITEM_TYPE_PROJTYPE);
            }
        }
        return fileDesp;
    }

    /* To check  whether SVN connection exists or not */
    public synchronized boolean checkIfAccessible(String ssPath) {
        try {
            SVNUrl svnURL = getReposUrl(ssPath);
            if (System.getProperty("os.name").contains("Windows")) {
                if (svnClient.getInfo(svnURL) != null) {
                    return true;
                } else {
                    return false;
                }
            } else {
                ISVNProperty[] property = svnClient.getProperties(svnURL, SVNRevision.HEAD, SVNRevision.HEAD, false);
                if (property == null) {
                    return false;
                } else {
                    return true;
                }
            }
        } catch (MalformedURLException e) {
        	VeBCommonPluginActivator.getDefault().logPluginError(e);
            return false;
        } catch (SVNClientException e) {
        	VeBCommonPluginActivator.getDefault().logPluginError(e);
            return false;
        } catch (ArrayIndexOutOfBoundsException e) {
        	VeBCommonPluginActivator.getDefault().logPluginError(e);
            return false;
        }
    }

    // Validate cache with respect to server connection. If there is a mismatch between the URL in the cache and the server for the same path, relocate or clear it.

	public synchronized void validateVeBCache(String srcSafePath,
			boolean clearEntireAlias, boolean log) throws Exception {

		String dirPath = srcSafePath;
		if (dirPath.endsWith(getSVNSeparator())) {

			dirPath = dirPath.substring(0, dirPath.lastIndexOf(getSVNSeparator()));
		}

		try {

			SVNUrl svnUrl = getReposUrl(dirPath);
			String cacheLoc = getCacheLocation(dirPath);
			File cacheFile = new File(cacheLoc);

			if (cacheFile.exists()) {

				ISVNInfo svninfo = svnClient.getInfoFromWorkingCopy(cacheFile);
				// A cached working copy that points at another URL than the current server is
				// relocated. If relocation fails, either the whole alias cache or only this path
				// is cleared, so it is checked out again.
				// A folder that is not a working copy gives an info without a URL.
				if (svninfo != null && svninfo.getUrlString() != null
						&& !svninfo.getUrlString().equalsIgnoreCase(
								svnUrl.toString())) {

					try {

						svnClient.relocate(svninfo.getUrlString(),
								svnUrl.toString(), cacheLoc, true);
					} catch (SVNClientException e) {

						VeBLogger.getInstance()
								.log(handleSVNErrorMessage(e, ""));
						if (clearEntireAlias) {

							clearVeBCache("", clearEntireAlias);
						} else {

							/* retore cache of only requested variable */
							clearVeBCache(srcSafePath, clearEntireAlias);
						}
					}
				}
			}
		} catch (SVNClientException e) {

			// A folder that is not a working copy is accepted unless its admin directory exists in
			// the cache, in which case the error is logged and rethrown.
			if (e.getMessage().contains("Can't find a working copy path")
					|| e.getMessage().contains("Path is not a working copy")) {

				String sAdminDir = srcSafePath.concat(getSVNSeparator()
						+ svnClient.getAdminDirectoryName());

				File adminDir = new File(getCacheLocation(sAdminDir));

				if (adminDir.exists()) {

					VeBLogger.getInstance().log(handleSVNErrorMessage(e, ""));
					throw e;
				}

			} else {

				// Cleanup errors are not logged unless log is set, because lockAndSynchronizeCache
				// cleans up and retries on them; all other errors are logged and rethrown.
				if (log || !e.getMessage().contains("cleanup")) {

					VeBLogger.getInstance().log(handleSVNErrorMessage(e, ""));
				}
				throw e;
			}
		} catch (MalformedURLException e) {

			VeBLogger.getInstance().log(e.getMessage());
			throw e;
		}
	}

	/**
	 * Clearing the whole alias renames and deletes the alias folder only when it exists and has
	 * content; clearing one path always deletes its folder. Both drop the label memo entries and
	 * the MutexFile entry of the alias-qualified key, so the next sync checks out afresh.
	 */
	private void clearVeBCache(String srcSafePath, boolean clearEntireAlias)
			throws Exception {

		String aliasFolderLoc = CoreUtils
				.formatSlashInPath(getCacheLocation(srcSafePath));

		if (aliasFolderLoc.endsWith(File.separator)) {

			aliasFolderLoc = aliasFolderLoc.substring(0,
					(aliasFolderLoc.length() - 1));
		}
		File aliasFolder = new File(aliasFolderLoc);

		if (clearEntireAlias) { // Clear the entire alias folder

			if (aliasFolder.exists() && aliasFolder.list().length > 0) {

				SrcSafeUtils.renameAndDeleteFolder(aliasFolderLoc);
				srcSafePath = updatePathWithAliasName(srcSafePath);
				removeLabelMapEntries(srcSafePath);
				MutexFile.getInstance().removeEntry(srcSafePath);
			}
		} else { // Clear only the requested path

			srcSafePath = updatePathWithAliasName(srcSafePath);
			removeLabelMapEntries(srcSafePath);
			MutexFile.getInstance().removeEntry(srcSafePath);
			SrcSafeUtils.deleteDir(aliasFolderLoc, true);
		}
	}

    /*
     * Clears the cache when its AMI file differs from the repository and checks out the working copy if missing.
     */
    public synchronized void createWorkingCopy(String srcSafePath) throws Exception {

        String cacheLoc = getCacheLocation(srcSafePath);
        File cache = new File(cacheLoc);
        File amiFile = new File(cacheLoc + "AMI");
        SVNUrl amiFileSvnUrl = getReposUrl(srcSafePath + getSVNSeparator() + "AMI");
        boolean isAMIFileAvailableInSS = isFileOnSS(srcSafePath + getSVNSeparator() + "AMI");

        if (amiFile.exists()) { // handling first time connection
            if (isAMIFileAvailableInSS) {
                File file = new File(getCacheLocation("") + "AmiFileDiffRes");
                try {
                    // Differences are written to "AmiFileDiffRes" in the alias folder; any content
                    // there means the cached AMI differs from HEAD.
                    svnClient.diff(amiFile, amiFileSvnUrl, SVNRevision.HEAD, file, false);
                } catch (SVNClientException e) {
                    // The cache is cleared when its working copy revision is newer than the repository file
                    ISVNInfo info = svnClient.getInfo(amiFileSvnUrl);
                    ISVNInfo wcInfo = svnClient.getInfoFromWorkingCopy(amiFile);
                    // A failed diff clears the cache only when the repository revision is lower
                    // than the working copy's; otherwise the error is rethrown.
                    if (info != null && wcInfo != null && info.getRevision().getNumber() < wcInfo.getRevision().getNumber()) {
                        clearVeBCache("", true);
                    } else {
                        throw e;
                    }
                }
                if (file.exists() && file.length() != 0) {
                    clearVeBCache("", true);
                }
            } else {
                clearVeBCache("", true);
            }
        } else {
            if (isAMIFileAvailableInSS) {
                clearVeBCache("", true);
            }
        }
        if (!(cache.exists() && (new File(cacheLoc + "AMI").exists()))) {
            svnClient.checkout(getReposUrl(srcSafePath), cache, SVNRevision.HEAD, Depth.files, true, false);
        }
    }
    /*
     * Adds file to Global Workflow
     */
    public synchronized void internalAddFile(String srcSafePath, List<String> item, List<String> localPath, String comment, List<String> originList, PatchInfo patchinfo) throws Exception {
        File dirPath;
        Vector<String> folderList = new Vector<String> ();
        Vector<String> syncFolder = new Vector<String> ();
        int i = 0;
        boolean fileExist;
        String folderPath = "";
        String filePath = "";
        List<String> cacheLocation = new ArrayList<String>();
        try {
        	String cacheFileLocation;
	        for (String name : item) {
	            if(name.endsWith(getSVNSeparator())){
	            	name = name.substring(0, name.lastIndexOf(getSVNSeparator()));
	            }
	            
	            if (name.contains("..")) {
	                filePath = SrcSafeObject.mergePaths(srcSafePath, name);
	            } else {
	                filePath = srcSafePath + getSVNSeparator() + name;
	            }
            
	            // On Windows the separator is "\\", which is turned into "/" for repository paths.
	            if (filePath.contains(File.separator)) {
	                filePath = filePath.replace(File.separator, getSVNSeparator());
	            }
	
	            if (filePath.lastIndexOf(getSVNSeparator()) != -1) {
	                folderPath = filePath.substring(0, filePath.lastIndexOf(getSVNSeparator()));
	            }
	
	            // The copy goes to the requested folder's cache location even when the sync below
	            // falls back to an ancestor.
	            String sCachelocation = getCacheLocation(folderPath);
	            if(!syncFolder.contains(folderPath)) {
	                syncFolder.add(folderPath);
	
	                //Checkout the File Path
	                folderPath = checkAndSynchronizeCache(folderPath, syncFolder);
	
	                // The folder actually synced is what gets committed.
	                if (!folderList.contains(folderPath)) {
	                    folderList.add(folderPath);
	                }                
	            }
	            
	            cacheFileLocation = getCacheLocation(filePath);	        			           
                File cacheFile = new File(getCacheLocation(filePath));
                fileExist=false;
	            if(cacheFile!=null&&cacheFile.exists()){
	            	fileExist=true;
	            }
	            // Names in fileRenamed are not copied, since the cache already holds the renamed
	            // file.
	            if(!isContainsRenamedFile(name) && !CommonFileUtils.copyFile(localPath.get(i),sCachelocation)){
	                throw new Exception ("Unable to add the file "+ srcSafePath);
	            }
	            
	            // When a rename happened and the file already exists in the cache, it is already
	            // versioned, so no add is scheduled.
	            if(!(getFileRenamed()&&fileExist))
	            	svnClient.addFile(cacheFile);
	
	            cacheLocation.add(cacheFileLocation);	           
	            File orgFile = new File(localPath.get(i));
	         
	            if (!System.getProperty("os.name").contains("Windows") && orgFile.canExecute()) {
	                /*
	                 * Keep the executable permission of the local file in the repository
	                 */
	                svnClient.propertySet(cacheFile, "svn:executable", cacheFile.getName(), false);
	            }
	            if(!isContainsRenamedFile(name)){
	            	
	            	setCOOProperty(originList, i, filePath);
	            }
	            i++;
	        }
	        File[] fileList = new File[folderList.size()];
	        i = 0;
	        for (String folder : folderList) {
	            dirPath = new File(getCacheLocation(folder));
	            fileList[i] = dirPath;
	            i++;
	        }
	         // Trigger commit
	        commitFiles(fileList, comment, null, patchinfo, cacheLocation, true);
	      
        } catch (Exception e) {
        	
        	//Revert all the files which were added against the commit, so that on Next check-in the added files shall not be committedd.
        	for (String folder : folderList) {
	            // Reverting the synced folders drops the scheduled adds so a later check-in does
	            // not commit them.
	            dirPath = new File(getCacheLocation(folder));
	            svnClient.revert(dirPath, true);
	        }        
	    	throw e;
        }
    }
    /**
     * Only with COO support: the origin comes from originList at index i, defaulting to "(C)AMI"
     * when the list is null or empty or the entry is empty, and is set on the cached file.
     */
    private synchronized void setCOOProperty(List<String> originList, int i,
			String filePath) throws SVNClientException {

    	if (isCOOSupport) {

			String origin = "";
			if (originList != null && originList.size() > 0) {

				origin = originList.get(i);
			}

			if (origin == null || origin.isEmpty()) {

				origin = "(C)AMI";
			}
			svnClient.propertySet(new File(getCacheLocation(filePath)), "COO",
					origin, false);

		}
	}
    /**
     * The License property is set on the cached file only when a non-empty value exists at index
     * i.
     */
    private synchronized void setLicenseProperty(List<String> licenseList, int i,
			String filePath) throws SVNClientException {

			String license = "";
			if (licenseList != null && licenseList.size() > 0) {
				license = licenseList.get(i);
			}

			if (license != null && !license.isEmpty()) {
				//save the license info to the repository
				svnClient.propertySet(new File(getCacheLocation(filePath)), "License",
						license, false);
			}
	}
    
    /*
     * Checks in the file to Global Workflow
     */
    public synchronized void internalCheckIn(List<String> srcSafePath, List<String> localPath, String comment, int flag, List<String> originList, PatchInfo patchInfo, List<String> licenseList, List<FileModificationInfo> checkInFileInfo) throws Exception {
        Vector<String> folderList = new Vector<String> ();
        SVNUrl[] urlList = new SVNUrl[srcSafePath.size()];
        File dirPath;
        int i = 0;
        ISVNInfo svnInfo = null;
        File file = null;
        List<String> cacheLocation = new ArrayList<String>();
        for (String ssPath : srcSafePath) {
            String ssDirPath = "";
            if (ssPath.endsWith(getSVNSeparator())) {
                ssPath = ssPath.substring(0, ssPath.lastIndexOf(getSVNSeparator()));
            }
            if (ssPath.lastIndexOf(getSVNSeparator()) != -1) {
                ssDirPath = ssPath.substring(0, ssPath.lastIndexOf(getSVNSeparator()));
            }
            String sCachelocation = getCacheLocation(ssDirPath);

            if (!folderList.contains(ssDirPath)) {
                folderList.add(ssDirPath);             
                lockAndSynchronizeCache(ssDirPath,SVNRevision.HEAD);
            }
            
            String cacheFileLocation = getCacheLocation(ssPath);
            cacheLocation.add(cacheFileLocation);
            file = new File(getCacheLocation(ssPath));

            if(checkInFileInfo != null && !checkInFileInfo.isEmpty()) {
                // Read before the copy, so this is the cached base revision before the commit.
                svnInfo = svnClient.getInfoFromWorkingCopy(file);
                if(!ssPath.endsWith(".patch")) {
                    checkInFileInfo.get(i).setOrgVersion(svnInfo.getRevision().toString());
                }
            }

            setCOOProperty(originList, i, ssPath);
            setLicenseProperty(licenseList, i, ssPath);
            urlList[i] = getReposUrl(ssPath);

            if (!CommonFileUtils.copyFile(localPath.get(i), sCachelocation)) {
                throw new Exception("Unable to checkin the file " + ssPath);
            }
            i++;
        }

        // Locks are released before the commit; if the commit fails they are taken again below so
        // the user keeps the check-out.
        this.unlock(urlList, true);
        File[] fileList = new File[folderList.size()];
        i = 0;
        for (String folder : folderList) {
            dirPath = new File(getCacheLocation(folder));
            fileList[i] = dirPath;
            i++;
        }
        
        //Trigger commit
        try {
        	commitFiles(fileList, comment, checkInFileInfo, patchInfo, cacheLocation, false);
        }
        catch (Exception e) {   
        	for (String ssPath : srcSafePath) {
        		File revetFile = new File(getCacheLocation(ssPath));
        		// Reverting each cached file non-recursively drops its copied content and property
        		// changes.
        		svnClient.revert(revetFile,false);
        	}
        	this.lock (urlList, "", false);
        	throw e;
        }
       
        
        for (String ssPath : srcSafePath) {
            // The same flag applies to every path; each is locked in its own call.
            if ((flag & SSConstants.VSSFLAG_KEEPYES) == SSConstants.VSSFLAG_KEEPYES) {
                SVNUrl[] svnUrls = {getReposUrl(ssPath)};
                this.lock(svnUrls, "", false);
            }
        }
    }

    /**
	 * Commits the specified folders. When a patch iterator is selected, the
	 * file information of the committed files is updated and the patch
	 * revision properties are set on the new revisions.
	 * 
	 * @param fileList
	 *            folders to commit
	 * @param comment
	 *            provided by user
	 * @param checkInFileInfo
	 *            model of files info
	 * @param patchInfo
	 *            details
	 * @param cacheLocationList
	 *            cache locations of the committed files
	 * @param isAddFile
	 *            true for add operation
	 * 
	 * @throws SVNClientException
	 */
	private void commitFiles(File[] fileList, String comment,
			List<FileModificationInfo> checkInFileInfo, PatchInfo patchInfo,
			List<String> cacheLocationList, boolean isAddFile)
			throws SVNClientException {

		ISVNInfo svnInfo;

		PatchIterator patchIterator = null;

		/* If patch file is selected to import */
		if (patchInfo != null && patchInfo.getCurrentPatchIterator() != null) {

			patchIterator = patchInfo.getCurrentPatchIterator();

			/*
			 * Without file info the not modified files of the patch iterator are used
			 */
			if (checkInFileInfo == null) {

				checkInFileInfo = patchIterator.getNotModifiedFileInfo();
			}
		}

		// A null comment is committed as "".
		svnClient.commit(fileList, comment != null ? comment : "", true);

		/* If patch file is selected to import */
		if (patchInfo != null && patchIterator != null) {

			int i = 0;
			File file;
			String patchID;

			// cacheLocationList and checkInFileInfo are walked with the same index, so both must
			// list files in the same order.
			for (String ssPath : cacheLocationList) {

				file = new File(ssPath);
				// Read after the commit, so the working-copy revision is the one the commit
				// created.
				svnInfo = svnClient.getInfoFromWorkingCopy(file);

				/* Update the file info of the committed file */
				if (checkInFileInfo != null && !checkInFileInfo.isEmpty()
						&& !file.getPath().endsWith(".patch")) {

					FileModificationInfo fileInfo = checkInFileInfo.get(i);

					fileInfo.setModVersion(svnInfo.getRevision().toString());
					fileInfo.setNewlyAdded(isAddFile);

					// for patch file list UI 'Status' column
					fileInfo.setModified(true);
				}

				/*
				 * Setting patch revision properties on the committed revision
				 */
				if (patchIterator != null && checkInFileInfo != null
						&& !file.getName().toLowerCase().endsWith(".patch")) {

					// Patch ID "EIP12" with sequence 3 gives "EIP12.3", which getPatchHistory
					// splits back into "EIP12" and iteration "3".
					patchID = patchIterator.getPatchID() + "."
							+ patchIterator.getSequenceNumber();

					if (!patchIterator.isImported()) { // Patch case

						svnClient.setRevProperty(svnInfo.getUrl(),
								svnInfo.getRevision(), PatchManager.PATCH, patchID,
								true);

					} else // Import package case
					{

						svnClient.setRevProperty(svnInfo.getUrl(),
								svnInfo.getRevision(), PatchManager.PATCH,
								"Imported", true);
					}
					/* Clear the SCAN_REPORT revision property */
					svnClient.setRevProperty(svnInfo.getUrl(),
							svnInfo.getRevision(), SSConstants.SCAN_REPORT, "",
							true);
				}

				i++;
			}
		}
	}

	/**
	 * Writes the diff of the file between the two revisions to the patch folder
	 * 
	 * @param patchID
	 * @param orgVersion
	 * @param modVersion
	 * @param ssPath
	 * @param PatchFolderLocation
	 * @throws SVNClientException
	 * @throws IOException
	 */
	public void generatePatchZipFile(String patchID, String orgVersion,
			String modVersion, String ssPath, String PatchFolderLocation)
			throws SVNClientException, IOException {

		// Both versions must be decimal integers, else parseInt throws NumberFormatException.
		SVNRevision oldUrlRevision = new SVNRevision.Number(
				Integer.parseInt(orgVersion));

		SVNRevision newUrlRevision = new SVNRevision.Number(
				Integer.parseInt(modVersion));

		SVNUrl svnUrl = getReposUrl(ssPath);

		// The diff is written to a file named after the last URL segment in the patch folder,
		// created empty first when absent.
		File outFile = new File(PatchFolderLocation + File.separator + svnUrl.getLastPathSegment());

		if (!outFile.exists()) {
			outFile.createNewFile();
		}
		svnClient.diff(svnUrl, oldUrlRevision, newUrlRevision, outFile, false);
	}

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    /**
     * Syncs the folder at HEAD; on a "doesn't exist" error retries with the parent, or "" for the
     * root, unless that path was already tried. Returns the folder that was tried last:
     * "$/P/new/sub" missing gives "$/P/new", then "$/P". Other errors are swallowed and the path
     * returned.
     */
    private String checkAndSynchronizeCache(String srcSafePath, Vector<String> syncFolder) {

        try {
            this.lockAndSynchronizeCache(srcSafePath, SVNRevision.HEAD);
        } catch (Exception e) {
            if ((srcSafePath != null && !srcSafePath.isEmpty()) && e.getMessage().contains("doesn't exist")) {
                if (srcSafePath.contains(getSVNSeparator())) {
                    srcSafePath = srcSafePath.substring(0, srcSafePath.lastIndexOf(getSVNSeparator()));
                } else {
                    srcSafePath = "";
                }

                // syncFolder marks tried paths, so one add never syncs the same ancestor twice.
                if (!syncFolder.contains(srcSafePath)) {
                    syncFolder.add(srcSafePath);
                    return checkAndSynchronizeCache(srcSafePath, syncFolder);
                }
            }
        }
        return srcSafePath;
    }

    /**
     * Records the on-disk name, taken from the canonical path, when it differs from the requested
     * name; nothing happens for a file missing from the cache.
     */
    private void checkandlogFileRename(String fileNameRequested, String cacheLocation, String localPath) throws IOException {

        File file = new File(cacheLocation);
        if (file.exists()) {
            String canonicalPath = file.getCanonicalPath();

            String actualFileName = canonicalPath.substring(canonicalPath.lastIndexOf(File.separator) + 1);
            if (!fileNameRequested.equals(actualFileName)) {
                if (SSCmdTarget.logForFileCase == null) {
                    SSCmdTarget.logForFileCase = new HashMap<String, String>();
                }
                SSCmdTarget.logForFileCase.put(localPath, actualFileName);
            }
        }
    }
    /**
     * Renames the local file to the new name, then renames the repository file from fileNameExists
     * to newFileName; replace acts on every occurrence of the old name in both paths.
     */
    public void internalRenameFile(String ssPath, String localPath, String newFileName, String fileNameExists) throws Exception {
        String slocalPath = localPath.replace(fileNameExists, newFileName);
        CommonUtils.renameFile(localPath, slocalPath);
        ssPath = ssPath.replace(fileNameExists, newFileName);
        this.renameFileinRepository(ssPath,fileNameExists);
    }
    //Function to log the file rename detail, in case if the files which were previously added to repoisitory with differet caase than the current file case
    public void checkandlogFileRename(String srcSafePath, String localPath) {

        if (srcSafePath != null && !srcSafePath.isEmpty()) {

            String cacheLocation = getCacheLocation(srcSafePath);
            File cacheFile = new File(cacheLocation);
            File folder = cacheFile.getParentFile();
            if (folder.exists() && folder.list().length > 0) {
                for (File file : folder.listFiles()) {
                    if (file.isFile() && (file.getName().equalsIgnoreCase(cacheFile.getName()))) {
                        SSCmdTarget.logForFileCase.put(localPath, file.getName());
                    }
                }
            }
        }
    }

    /*
     * Returns the cached info file path and its last changed revision
     */
    public String getInfoFilePath() throws SVNException, InterruptedException, Exception {
        String SVNSeparator = getSVNSeparator();
        AMISVNInterface ami = checkMapPathAndUuidPath(false);

        String revision = svnClient.getInfo(ami.getReposUrl(UUIDPath + SVNSeparator + "info.html")).getLastChangedRevision().toString();
        return getFilePathFormCache(ami, "info.html") + ";" + revision;
    }

    /**
     * With both mapPath and UUIDPath known, reconnects the mapping instance with empty credentials
     * and, when asked, refreshes the alias access check; otherwise discovers both through
     * updatePath. The mapping instance is returned whether or not access was found.
     */
    private AMISVNInterface checkMapPathAndUuidPath(boolean updateNavMap) throws SVNException, InterruptedException,
            Exception {
        if (mappingInterface == null) {
            mappingInterface = new AMISVNInterface();
            mappingInterface.setAliasName("Mapping_Info");
        }
        AMISVNInterface ami = mappingInterface;
        if ((UUIDPath != null) && (mapPath != null) && (!UUIDPath.trim().isEmpty()) && (!mapPath.trim().isEmpty())) {

            ami.UUIDPath = UUIDPath;
            ami.openDB(mapPath, "", "", mapPath);

            if (updateNavMap) {
                boolean haveAccess = ami.updateUUIDPath(aliasName + ".txt");
                if(!haveAccess) {
                    return ami;
                }
            }
        } else {
            boolean haveAccess = updatePath(ami);
            if(!haveAccess) {
                return ami;
            }
        }
        return ami;
    }

    private String getFilePathFormCache(AMISVNInterface ami, String name) throws Exception {
        // The file is looked up in the mapping instance's cache after syncing UUIDPath at HEAD;
        // null when it is not there.
        String fileName = UUIDPath + getSVNSeparator() + name;
        ami.lockAndSynchronizeCache(UUIDPath, SVNRevision.HEAD);
        String cacheLoc = ami.getCacheLocation(fileName);
        File cacheFile = new File(cacheLoc);
        if (cacheFile.exists()) {
            fileName = cacheFile.getPath();
        } else {
            fileName = null;
        }
        return fileName;
    }

    /*
     * Returns the cached alias map file path
     */
    public String getAliasFilePath() throws SVNException, InterruptedException, Exception {

        // Always refreshes the alias access check before returning the cached path of
        // "<alias>.txt".
        AMISVNInterface ami = checkMapPathAndUuidPath(true);
        return getFilePathFormCache(ami, aliasName + ".txt");
    }

    /**
     * Derives mapPath from the parent of reposPath, connects the mapping instance (with the
     * provider's credentials in roboVeb mode), lists CustMap at HEAD, and tries each entry's id
     * until updateUUIDPath succeeds. With no success both mapPath and UUIDPath are reset to "".
     */
    public synchronized boolean updatePath(AMISVNInterface ami) throws SVNException, InterruptedException, Exception {
        boolean status = false;
        this.mapPath = reposPath;
        if (mapPath.endsWith(getSVNSeparator())) {
            mapPath = mapPath.substring(0, mapPath.length() - 1);
        }

        // Keeps everything up to the last "/" of the trimmed root, i.e. its parent.
        mapPath = mapPath.substring(0, mapPath.lastIndexOf(getSVNSeparator()) + 1);
        mapPath = mapPath + MAPPING_REPO_PATH;

        ISVNDirEntry[] ssItemsList = null;

        if ((mapPath != null) && (!mapPath.isEmpty())) {
            if (SSSession.roboVeb) {

                String username = SVNProviderPlugin.getPlugin().getSvnPromptUserPassword().getUsername();
                String pword = SVNProviderPlugin.getPlugin().getSvnPromptUserPassword().getPassword();

                if(username == null){
                    username = "";
                }

                if(pword == null){
                    pword = "";
                }

                ami.openDB(mapPath, username, pword, mapPath);

            } else {
                ami.openDB(mapPath, "", "", mapPath);
            }

            SVNUrl svnUrl = ami.getReposUrl(CUST_MAP_FOLDER);
            ssItemsList = ami.svnClient.getList(svnUrl, SVNRevision.HEAD, SVNRevision.HEAD, false);

            if (ssItemsList != null && ssItemsList.length > 0) {
                 main: for (ISVNDirEntry ssItem : ssItemsList) {
                	 String UUID = ssItem.getPath();
                	 // The id is the entry name before its first "."; it is set on both instances
                	 // so this one can reconnect later through checkMapPathAndUuidPath.
                	 UUID = UUID.substring(0, UUID.indexOf("."));
                	ami.UUIDPath = "CustAccess//" + UUID;
                	UUIDPath = "CustAccess//" + UUID;
                    if(ami.updateUUIDPath(aliasName + ".txt")){
                        status = true;
                        break main;
                    }
                }
            }
        }
        if (!status) {
            this.mapPath = "";
            UUIDPath = "";

        }
        return status;
    }

    public void clearUUID() {
        UUIDPath = "";
        mapPath = "";
    }

    /**
     * Requests the log of "<alias>.txt_(NavMap)", then checks whether the alias file's newest log
     * message marks it current and sets AMISVNCommander.isCurrent. Returns false only when the
     * alias file is missing or the URL or client fails.
     */
    private boolean updateUUIDPath(String aliasName) {

        boolean haveAccess = false;
        boolean isCurrent  =false;
        String fileName = UUIDPath + getSVNSeparator() + aliasName;
        try{
        	SVNUrl navUrl = getReposUrl(fileName + "_(NavMap)");
        	triggerNavMap(navUrl);
        	isCurrent = getFileProperty(fileName);
        }catch (SVNClientException e) {
        	VeBCommonPluginActivator.getDefault().logPluginError(e);
            return haveAccess;
        } catch (MalformedURLException e) {
        	VeBCommonPluginActivator.getDefault().logPluginError(e);
            return haveAccess;
        }

        if(isCurrent)
        {
            AMISVNCommander.isCurrent =true;
            VeBLogger.getInstance().log("\nConnected to SVN Cache successfully\n");
        }
        else
        {
            AMISVNCommander.isCurrent =false;
            VeBLogger.getInstance().log("\nAccess control is not updated. For latest access control pl. try again later.");
        }
        haveAccess   = true;
        return haveAccess;
    }
    /**
     * Fetches the log of the URL and discards it; errors are only logged.
     */
    private synchronized void triggerNavMap(SVNUrl svnUrl) {

        try {
            svnClient.getLogMessages(svnUrl, SVNRevision.HEAD,new SVNRevision.Number(1));
        }catch (SVNClientException e) {
        	VeBCommonPluginActivator.getDefault().logPluginError(e);

        }
    }

    /**
     * True when the first ";"-separated part of the newest log message contains "current" but not
     * "not", ignoring case: "Current;x" gives true, "Not current" false. A path missing from the
     * repository throws SVNClientException.
     */
    public synchronized boolean getFileProperty(String srcPath) throws MalformedURLException, SVNClientException {

        boolean status = false;
        String fileProperty = "";
        SVNUrl svnUrl = null;
        ISVNLogMessage[] logMsgs = null;

            svnUrl = getReposUrl(srcPath);

            if(isFileOnSS(srcPath)){
                logMsgs = svnClient.getLogMessages(svnUrl, SVNRevision.HEAD,new SVNRevision.Number(1));
            }
            else {
            	throw new SVNClientException();
            }

            if(logMsgs != null && logMsgs.length > 0){
                fileProperty = logMsgs[0].getMessage();
                if(fileProperty != null) {
                    String[] log = fileProperty.split(";");
                    if(!log[0].isEmpty() && log[0].toLowerCase().contains("current") && !(log[0].toLowerCase().contains("not"))) {
                        status = true;
                    }

                }
            }

        return status;
    }

    public void setCOOSupport(boolean isCOOSupport) {
        this.isCOOSupport = isCOOSupport;
    }

	/**
	 * Overwrites a revision property only when it already exists on that revision; otherwise does
	 * nothing.
	 */
	public void editPropertyKey(String srcSafePath, String propertyKey,
			String value, Long revision) throws Exception {
		SVNRevision.Number num = new SVNRevision.Number(revision);
		SVNUrl srcURL = getReposUrl(srcSafePath);
		String property = svnClient.getRevProperty(srcURL, num, propertyKey);
		if (property != null) {
			svnClient.setRevProperty(srcURL, num, propertyKey, value, true);
		}
	}

	/**
	 * Resolves both labels to revisions (revision 1 and HEAD when empty), reads the PATCH revision
	 * property of each log entry through AMISVNLogMessageCallback, and when skipPublish is set
	 * drops keys containing ";Published". A "forbidden" error returns an empty map.
	 */
	public HashMap<String, HashMap<String, Long>> pullPatchID(String srcSafePath, String oldLabel, String newLabel, boolean skipPublish) throws Exception {
		SVNUrl svnURL = getReposUrl(srcSafePath);
		HashMap<String, HashMap<String, Long>> patchList = new HashMap<String, HashMap<String, Long>>();
	
		SVNRevision revisionStart = null;
		SVNRevision revisionEnd = null;
		SVNLogMessageCallback svnCallback = new SVNLogMessageCallback();
	 	try {
	 		if(oldLabel != null && !oldLabel.isEmpty()) {
		        revisionStart = getRevisionForFile(srcSafePath, oldLabel);
	        } else {
	            revisionStart = new SVNRevision.Number(1);
	        }

	        if(newLabel != null && !newLabel.isEmpty()) {
	        	revisionEnd = getRevisionForFile(srcSafePath, newLabel);
	        } else{
	        	revisionEnd = SVNRevision.HEAD;
	        }
	
		 	/**
		     *     limit 0 returns all revisions in the range
		     */
	        AMISVNLogMessageCallback callback=getLogMessages(svnURL.toString(), null, revisionStart, revisionEnd, false, true,0, false, new String[] {PatchManager.PATCH}, svnCallback);
	
	     	patchList = callback.getPatchDetails();

	 		// Iterating a clone lets entries be removed from patchList without disturbing the
	 		// iteration.
	 		for (Map.Entry<String, HashMap<String, Long>> entry: ((HashMap <String, HashMap<String, Long>>)patchList.clone()).entrySet()) {
	 			String key = entry.getKey();
	 			// Published patches are skipped from the list when requested.
	 			if(skipPublish && key.contains(";Published")){
	 			patchList.remove(key);
	 		}
		}
		return patchList;

     	} catch (SVNClientException svnException) {
	            if (svnException.getMessage().indexOf("forbidden") != -1) {
	                // No need to throw except.There might be files which are not in filesystem
	            } else {
	                throw svnException;
	            }
     	}
     	return patchList;
	}

	/**
	 * Writes the diff between the two revisions of the path to "PatchOutput" in the alias cache
	 * folder; failures are only logged, and the returned file may not have been written by this
	 * call.
	 */
	public File getPatchOutput(String srcSafePath, String orginalVersion,
			String modifiedVersion) {
		File outFile = new File(getCacheLocation("") + "PatchOutput");
		try {
			SVNRevision revBeforePatch = SVNRevision.getRevision(orginalVersion);
			SVNRevision revAfterPatch = SVNRevision.getRevision(modifiedVersion);
			SVNUrl srcURL = getReposUrl(srcSafePath);
			svnClient.diff(srcURL, null, revBeforePatch,
					revAfterPatch, outFile, 0, true, true,
					true);
		} catch (Exception e) {

			if(checkAMISVNErrorFormat(e.getMessage())){

                VeBLogger.getInstance().log(getSVNErrorMessage());
            }

			VeBLogger.getInstance().log(
					"Exception occured while applying patch: " + e.getMessage());
		}
		return outFile;
	}

	/**
	 * Returns the property value when present under the same name ignoring case, else null; errors
	 * are logged.
	 */
	public String getProperty(String srcSafePath, String key) {
		String propVal = null;
		try {
			SVNUrl srcUrl = getReposUrl(srcSafePath);
			ISVNProperty svnProperty = svnClient.propertyGet(srcUrl, key);
			if (svnProperty != null && svnProperty.getName().equalsIgnoreCase(key)) {
				propVal = svnProperty.getValue();
			}
		} catch (MalformedURLException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (SVNClientException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		return propVal;
	}

	/**
	 * Sets the property on the URL using its last changed revision as the base, with an empty
	 * message; false on any client or URL error.
	 */
	public boolean setProperty(String srcSafePath, String key, String value) {
		boolean isSuccess = false;
		try {
			SVNUrl srcUrl = getReposUrl(srcSafePath);
			SVNRevision.Number basRev = this.svnClient.getInfo(srcUrl)
					.getLastChangedRevision();
			svnClient.propertySet(srcUrl, basRev, key, value, "");
			isSuccess = true;
		} catch (SVNClientException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		} catch (MalformedURLException e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}
		return isSuccess;
	}

	/**
	 * Reads the AMIURL revision property of revision 0 at reposPath through JavaHL and decodes its
	 * bytes with the platform default charset; null when absent or on error.
	 */
	public String getAMIUrl() {
        String amiUrlPath = null;
        try {
            SVNRevision rev = SVNRevision.Number.getRevision("0");
            byte[] proxyByte = apacheClient.revProperty(this.reposPath, "AMIURL", JhlConverter.convert(rev));
            if (proxyByte != null) {
                amiUrlPath  = new String(proxyByte);
            }
        } catch (ClientException e) {
            notificationHandler.logException(e);
        }
        catch(Exception e){
        	VeBCommonPluginActivator.getDefault().logPluginError(e);
        }
        return amiUrlPath;
    }
	
	//Handling Log command for getting Patch Details


	private AMISVNLogMessageCallback getLogMessages(String target,
			SVNRevision pegRevision, SVNRevision revisionStart,
			SVNRevision revisionEnd, boolean stopOnCopy,
			boolean fetchChangePath, long limit,
			boolean includeMergedRevisions, String[] requestedProperties,
			ISVNLogMessageCallback worker) throws SVNClientException {

		AMISVNLogMessageCallback callback = new AMISVNLogMessageCallback(worker);
		try {
			notificationHandler.setCommand(ISVNNotifyListener.Command.LOG);
			String logExtras = "";
			if (includeMergedRevisions) {
				logExtras += " -g";
			}

			if (stopOnCopy) {
				logExtras += " --stop-on-copy";
			}

			// A limit of 0 adds no limit text, matching JavaHL's meaning of all entries.
			if (limit > 0) {
				logExtras += " --limit " + limit;
			}

			notificationHandler.logCommandLine("log -r "
					+ revisionStart.toString() + ":" + revisionEnd.toString()
					+ " " + target + logExtras);
			Set<String> revProps = new HashSet<String>(
					requestedProperties.length);
			for (int i = 0; i < requestedProperties.length; i++) {
				revProps.add(requestedProperties[i]);
			}

			List<RevisionRange> range = new ArrayList<RevisionRange>();
			range.add(new RevisionRange(JhlConverter.convert(revisionStart),
					JhlConverter.convert(revisionEnd)));

			apacheClient.logMessages(target,
					JhlConverter.convert(pegRevision), range,
					stopOnCopy, fetchChangePath, includeMergedRevisions,
					revProps, limit, callback);

			return callback;
		} catch (ClientException e) {
			if (e.getAprError() == 200007 && includeMergedRevisions) {
				getLogMessages(target, pegRevision, revisionStart, revisionEnd,
						stopOnCopy, fetchChangePath, limit, false,
						requestedProperties, worker);
			} else if (e.getAprError() == 160013
					|| e.getAprError() == 195012) { // Retry from the peg revision
				if (pegRevision != null && !pegRevision.equals(revisionStart)) {
					getLogMessages(target, pegRevision, pegRevision,
							revisionEnd, stopOnCopy, fetchChangePath, limit,
							includeMergedRevisions, requestedProperties, worker);
				} else {
					notificationHandler.logException(e);
					throw new SVNClientException(e);
				}
			} else {
				notificationHandler.logException(e);
				throw new SVNClientException(e);
			}
		}
		return callback;
	}


	public boolean getFileRenamed() {
		return isFileRenamed;
	}
	
	/**
	 * True when any recorded path ends with the name ignoring case, so "F.c" matches both
	 * "$/P/F.c" and "$/P/xF.c".
	 */
	public boolean isContainsRenamedFile(String name) {
		
		if(fileRenamed==null||fileRenamed.isEmpty())
			return false;
		for (String fName : fileRenamed) {
			if (fName.toLowerCase().endsWith(name.toLowerCase()))
				return true;
		}
		return false;
	}
	
	public void setFileRenamed(boolean isFileRenamed) {
		this.isFileRenamed = isFileRenamed;
	}
}
