/*
 * Carries an error message and database name in its own fields, not in Exception's message, so
 * callers read them through getMsg and getDb.
 */
package com.fennolio.veb.srcsafe.core.helper;

public class SSException extends Exception {

	private static final long serialVersionUID = 1L;
	private String msg;
	private String db;


	public SSException(String msg,String db) {
		this.setMsg(msg);
		this.setDb(db);
	}

	/**
	 * Leaves the message untouched and returns false when the current one is empty.
	 */
	boolean GetErrorMessage(String msg) {
		if(this.msg.isEmpty()) return false;
		setMsg(msg);
		return true;
	}


	public String getMsg() {
		return msg;
	}


	public void setMsg(String msg) {
		this.msg = msg;
	}


	public String getDb() {
		return db;
	}


	public void setDb(String db) {
		this.db = db;
	}

}
