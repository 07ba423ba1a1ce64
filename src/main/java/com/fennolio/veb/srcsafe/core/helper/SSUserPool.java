package com.fennolio.veb.srcsafe.core.helper;

import java.util.Vector;

/**
 * The SSUserPool class provides the user credentials of source control features
 * <p>
 * This class provides properties and methods to return users, updated
 * credentials after successfully making all the operations
 * 
 * 
 */
public class SSUserPool {
	/** instance for SSUserPool */
	private static SSUserPool instance;
	/** contains the password caching on UserRecords */
	private Vector<PswrdCashRec> pwdCashRecs;

	/**
	 * Constructor
	 */
	private SSUserPool() {
		pwdCashRecs = new Vector<PswrdCashRec>();
	}

	/**
	 * For SSUserPool and returns the instance
	 * 
	 * @return SSUserPool
	 */
	public static SSUserPool getInstance() {
		if (instance == null) {
			instance = new SSUserPool();
		}
		return instance;
	}

	/**
	 * searches the password in its pool
	 * 
	 * @param srcPath
	 *            source control path
	 * @param userName
	 *            the user
	 * @param pwd
	 *            user password
	 * @param strict
	 *            the strict
	 * @return found the user
	 */
	public boolean lookupPswrdCash(String srcPath, String userName, String pwd,
			boolean strict) {
		boolean found = false;

		// An empty pool never matches.
		if (pwdCashRecs == null || pwdCashRecs.size() == 0) {
			return false;
		}
		// A blank user accepts the first record in scope.
		if (userName == null || userName.isEmpty()) {
			found = true;
		}

		for (PswrdCashRec pwdRec : pwdCashRecs) {
			// With strict set, only records for this database path, ignoring case, are considered;
			// otherwise all records are.
			if (strict && !(strict && srcPath.equalsIgnoreCase(pwdRec.getDB()))) {
				continue;
			}

			if (found) {
				// These assignments stay inside the method; the caller receives only the boolean
				// result.
				userName = pwdRec.getUser();
				pwd = pwdRec.getPassword();
				return true;
			}
			if (userName.equalsIgnoreCase(pwdRec.getUser())
					&& pwd.equals(pwdRec.getPassword())) {
				return true;
			}

		}

		return false;
	}

	/**
	 * caches the password
	 * 
	 * @param srcPath
	 *            source control path
	 * @param userName
	 *            the user
	 * @param pwd
	 *            user password
	 * @param strict
	 *            the strict
	 */
	public void cashPswrd(String srcPath, String userName, String pwd,
			boolean strict) {
		// Blank users are never cached.
		if (userName == null || userName.length() == 0) {
			return;
		}

		boolean isPresent = false;
		for (PswrdCashRec pwdRec : pwdCashRecs) {
			if (strict && !(strict && srcPath.equalsIgnoreCase(pwdRec.getDB()))) {
				continue;
			}

			// A record with the same user, ignoring case, and the same password in scope is not
			// added a second time.
			if (userName.equalsIgnoreCase(pwdRec.getUser())
					&& pwd.equals(pwdRec.getPassword())) {
				isPresent = true;
				break;
			}
		}

		if (!isPresent) {
			pwdCashRecs.add(new PswrdCashRec(srcPath, userName, pwd));
		}
	}

	/**
	 * Gets the credentials for the source control database
	 * 
	 * @param srcPath
	 *            source control path
	 * @return pswrdRecord
	 */
	public PswrdCashRec getCashPswrd(String srcPath) {
		// The last matching record wins, and a fresh copy is returned so changing it leaves the
		// pool untouched. A null path or no match gives null.
		PswrdCashRec pswrdRecord = null;
		if (srcPath != null) {
			for (PswrdCashRec pwdRec : pwdCashRecs) {
				if (srcPath.equalsIgnoreCase(pwdRec.getDB())) {
					pswrdRecord = new PswrdCashRec(srcPath,
							pwdRec.getUser(), pwdRec.getPassword());
				}

			}
		}
		return pswrdRecord;
	}
}
