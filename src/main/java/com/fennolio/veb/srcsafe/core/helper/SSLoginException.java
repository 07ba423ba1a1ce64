package com.fennolio.veb.srcsafe.core.helper;

/**
 * The SSLoginException class represents Login errors that can occur
 * 
 * 
 */
class SSLoginException extends SSException {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * instantiate an exception object
	 * 
	 * @param errorMessage
	 *            used to specifiy error message
	 * @param dataBaseName
	 *            to specifies the name of database
	 */

	public SSLoginException(String errorMessage, String dataBaseName) {
		// Package-private; openDB catches this type to retry the login with cached or newly
		// entered credentials.
		super(errorMessage, dataBaseName);
	}
}
