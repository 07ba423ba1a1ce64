package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.common.VeBCommonPluginActivator;
import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SSConstants;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;

import java.util.Vector;

/**
 * The SSSession class supports for the whole source control functions
 * <p>
 * This class provides properties and methods to return source control,
 * login details and methods providing source control operations.
 * 
 * 
 */
public class SSSession {
	/** Singleton */
	private static SSSession instance;

	/** Source Safe plugin user value */
	private String user = "";

	/** Source Safe plugin password value */
	private String pwd = "";

	/**
	 * Both notification flags start true in the constructor.
	 */
	private boolean notifyExpiration;

	private boolean enableNotification;

	/**
	 * Open connections, each with its own reference count; entries are matched by database path,
	 * ignoring case.
	 */
	private Vector<SSConnection> ssCons;
	private Vector<String> dbNames;

	/**
	 * Raised by every getInstance call; only setRefCount lowers it.
	 */
	private int refCount;

	/** Veb Logger */
	private VeBLogger logView = VeBLogger.getInstance();

	private SrcSafeObject srcObj;

	/** to check whether roboveb is enabled */
	public static boolean roboVeb = false;

	public static String auth = "";

	public static boolean isError = false;

	private DBLoginUI loginUI;

	/** to get Opensourcecontrol connections */
	public Vector<SSConnection> getSsCons() {
		return ssCons;
	}

	/** to set OpenSourceControl connections */
	public void setSsCons(Vector<SSConnection> ssCons) {
		this.ssCons = ssCons;
	}

	/**
	 * Static, so all sessions share it. It is false until the first successful open, then true for
	 * every later SSDatabase.open call.
	 */
	static Boolean bReconnect = false;

	/**
	 * Constructor
	 */
	private SSSession() {
		notifyExpiration = true;
		enableNotification = true;
		setRefCount(0);
		ssCons = new Vector<SSConnection>();
	}

	/**
	 * Gets the single instance of this class
	 * 
	 * @return the SSSession instance
	 */
	public static SSSession getInstance() {
		if (instance == null) {
			instance = new SSSession();
		}
		// Each call counts as one reference, including the call that creates the instance.
		instance.setRefCount(instance.getRefCount() + 1);
		return instance;
	}

	/**
	 * deletes a connection from the list of connections
	 * 
	 * @param dbName
	 *            database name
	 * @param commander
	 *            alias commander
	 * @param successfulCOn
	 *            whether the connection is removed once its count drops to zero
	 * @return boolean true or false
	 */
	public boolean deleteConnection(String dbName,
			CommonSSCommander commander, boolean successfulCOn) {
		boolean isDeleted = false;
		for (SSConnection con : ssCons) {
			// A blank or null name never matches, and a match also needs the very same commander
			// object.
			if (dbName != null && dbName.trim().length() > 0
					&& dbName.equalsIgnoreCase(con.getDBIni())) {
				if (con.getSSDB().getCommander() == commander) {
					// The entry is removed only when its count reaches zero and successfulCOn is
					// true; otherwise only the count drops.
					if (--con.refCount == 0 && successfulCOn) {
						ssCons.remove(con);
						isDeleted = true;
					}
					// Leaving the for-each right after remove avoids a
					// ConcurrentModificationException from the Vector's iterator.
					break;
				}
			}
		}
		return isDeleted;
	}

	/**
	 * opens database by supplying source safe path
	 * 
	 * @param ssSrcPath
	 *            source path
	 * @param isSocErr
	 *            socket error
	 * @param dlgOn
	 *            dialog status
	 * @param useCache
	 *            use cache values
	 * @return SSDatabase
	 * @throws Exception
	 *             the exception if operation fails
	 */
	public SSDatabase openDB(String ssSrcPath, boolean isSocErr,
			boolean dlgOn, boolean useCache) throws Exception {
		String prevuser = "";
		String prevpassword = "";
		String user = "";
		String password = "";
		String scType = "";
		boolean dbStrict = false;
		boolean isFirstLogin = true;

		SSDatabase ssDB = null;

		if (useCache) {
			for (SSConnection con : ssCons) {
				// Without a socket error the cached database is reused and its count raised. With
				// one, the same database object is reopened below, and a new connection entry is
				// added on success.
				if (ssSrcPath.equalsIgnoreCase(con.getDBIni())) {
					if (isSocErr == false) {
						con.refCount++;
						return con.getSSDB();
					}

					ssDB = con.getSSDB();
					break;
				}
			}
		}

		// Runs until an open succeeds and returns, or a break gives up. Each SSLoginException
		// chooses between cached credentials, the login dialog, or giving up.
		do {
			if (ssDB == null)
				ssDB = getSSDatabase();

			try {
				scType = SrcSafeObject.getInstance().getSCType(ssSrcPath);
				// Only the first attempt in roboVeb mode takes credentials from the cache; a blank
				// cached password keeps the current one.
				if (roboVeb && isFirstLogin) {
					PswrdCashRec cshPwd = this
							.getPswrdCashRec(ssSrcPath);
					if (cshPwd != null) {
						this.user = cshPwd.getUser();
						if (cshPwd.getPassword() != null
								&& cshPwd.getPassword().trim().length() > 0) {
							pwd = cshPwd.getPassword();
						}
					}
				}
				ssDB.open(ssSrcPath, this.user, pwd, bReconnect);
			} catch (SSLoginException e) {
				VeBCommonPluginActivator.getDefault().logPluginError(e);
				if (scType.equals("")) {
					logView.log("\n"
							+ ssSrcPath
							+ ": Source Control path is not registered in the Alias database.");
				}

				boolean bOpenUI = false;
				// If the cache yields the same user and password as the previous failed try,
				// retrying would loop forever, so the dialog is requested instead.
				if (this
						.lookupPswrdCash(ssSrcPath, user, password, dbStrict)) {
					PswrdCashRec cshPwd = this
							.getPswrdCashRec(ssSrcPath);
					if (cshPwd != null) {
						this.user = cshPwd.getUser();
						if (cshPwd.getPassword() != null
								&& cshPwd.getPassword().trim().length() > 0) {
							pwd = cshPwd.getPassword();
						}
					}
					password = pwd;
					user = this.user;

					if (password.equals(prevpassword)
							&& user.equals(prevuser)) {
						bOpenUI = true;
					} else {
						prevpassword = pwd;
						prevuser = user;
					}
				} else {
					bOpenUI = true;
				}

				if (bOpenUI) {
					prevpassword = "";
					prevuser = "";

					if (dlgOn) {
						// With dialogs on, the first failure is retried without the dialog, which
						// appears from the second failure on. An AMISVN type or a cancelled dialog
						// ends the loop.
						if (isFirstLogin) {
							isFirstLogin = false;
							continue;
						}
						String scType1 = SrcSafeObject.getInstance()
								.getSCType(ssSrcPath);
						if (scType1 != null
								&& scType1.equalsIgnoreCase("AMISVN")) {
							break;
						}
						loginUI = new DBLoginUI();
						if (!loginUI.login(ssSrcPath, user, password,
								srcObj))
							break;
						else {
							// login dialog parameters: database, user, password
							ssSrcPath = loginUI.getLoginParam(SSConstants.SS_LOGIN_DB_NAME);
							this.user = loginUI
									.getLoginParam(SSConstants.SS_LOGIN_USER);
							pwd = loginUI
									.getLoginParam(SSConstants.SS_LOGIN_PASSWORD);

						}
					} else {
						// Without dialogs, needing the login dialog ends the loop.
						break;
					}
				}
				continue;
			}

			// On success the credentials are cached and a new connection starting at count 1 is
			// recorded.
			cashPswrd(ssSrcPath, this.user, pwd, dbStrict);
			SSConnection ssCon = new SSConnection(ssSrcPath, ssDB);
			ssCon.refCount++;
			ssCons.add(ssCon);
			bReconnect = true;
			return ssDB;
		} while (true);

		// Reached only through a break, after the last open failed.
		return ssDB;
	}

	/**
	 * gives the status of source safe data base
	 * 
	 * @return SSDatabase
	 */
	public SSDatabase getSSDatabase() {
		// Returns a new, unopened database on every call.
		return new SSDatabase();
	}

	/**
	 * allows to lookup with password
	 * 
	 * @param srcpath
	 *            source path
	 * @param user1
	 *            indicates the user name
	 * @param pwd
	 *            password
	 * @param dbStrict
	 *            validation
	 * @return boolean
	 */
	public boolean lookupPswrdCash(String srcpath, String user1,
			String pwd, boolean dbStrict) {
		return SSUserPool.getInstance().lookupPswrdCash(srcpath, user1,
				pwd, dbStrict);
	}

	/**
	 * caches the password for further references by the session
	 * 
	 * @param srcPath
	 *            source path
	 * @param userName
	 *            indicates the user name
	 * @param pwd
	 *            password
	 * @param dbStrict
	 *            validation
	 */
	public void cashPswrd(String srcPath, String userName, String pwd,
			boolean dbStrict) {
		SSUserPool.getInstance().cashPswrd(srcPath, userName, pwd, dbStrict);
	}

	/**
	 * gets the credentials of user
	 * 
	 * @param srcPath
	 *            source path
	 * @return PswrdCashRec
	 */
	public PswrdCashRec getPswrdCashRec(String srcPath) {
		return SSUserPool.getInstance().getCashPswrd(srcPath);
	}

	/**
	 * to Clear the DataBase name
	 */
	public void clearDBNames() {
		if (dbNames != null)
			dbNames.clear();
	}

	/**
	 * sets source control value
	 * 
	 * @param ssObj
	 *            source control object
	 */
	public void setSrcObject(SrcSafeObject ssObj) {
		srcObj = ssObj;

	}

	/**
	 * gives the user name
	 * 
	 * @return user name
	 */
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * gives the password value
	 * 
	 * @return password
	 */
	public String getPassword() {
		return pwd;
	}

	public void setPassword(String password) {
		this.pwd = password;
	}

	/**
	 * gets the expiration value
	 * 
	 * @return boolean
	 */
	public boolean getNotifyExpiration() {
		return notifyExpiration;
	}

	/**
	 * sets the expiration value
	 * 
	 * @param notifyExpiration
	 *            expiration values
	 */
	public void setNotifyExpiration(boolean notifyExpiration) {
		this.notifyExpiration = notifyExpiration;
	}

	public boolean getEnableNotification() {
		return enableNotification;
	}

	public void setEnableNotification(boolean enableNotification) {
		this.enableNotification = enableNotification;
	}

	/** to get the reference count */
	public int getRefCount() {
		return refCount;
	}

	public void setRefCount(int refCount) {
		this.refCount = refCount;
	}

}
