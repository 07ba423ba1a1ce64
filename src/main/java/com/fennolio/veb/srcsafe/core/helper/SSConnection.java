/*
 * Pairs a database ini string with its SSDatabase and exposes a public refCount counter field.
 */
package com.fennolio.veb.srcsafe.core.helper;

public class SSConnection {

	private String dbIni;
	private SSDatabase ssDB;
	public int refCount;

	public SSConnection(String dbIni, SSDatabase ssDB) {
		this.dbIni = dbIni;
		this.ssDB = ssDB;
	}

	public String getDBIni() {
		return dbIni;
	}

	public SSDatabase getSSDB() {
		return ssDB;
	}

}
