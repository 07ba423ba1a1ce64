package com.fennolio.veb.srcsafe.core.helper;

/**
 * One cached credential of the user pool: the database (alias or ini path) with the user name and
 * password that opened it. SSUserPool keeps these in memory only.
 */
public class PswrdCashRec {

	private String db;
	private String user;
	private String password;

	public PswrdCashRec(String db, String user, String password) {
		this.db = db;
		this.user = user;
		this.password = password;
	}

	public String getDB() {
		return db;
	}

	public String getUser() {
		return user;
	}

	public String getPassword() {
		return password;
	}
}
