/*
 * Search agent that takes a found path as the project file name.
 */
package com.fennolio.veb.srcsafe.dwndWzrd;

import com.fennolio.veb.core.VeBLogger;

public class DownloadVeBAgent extends SearchAgent {

	String vebName;
	String dest;
	public DownloadVeBAgent(String ssPath, String vebName) {
		this.vebName = vebName;
		this.dest = ssPath;
	}
	

	/**
	 * Stores and returns the path only while vebName is blank; if vebName is set, logs an error
	 * and returns null.
	 */
	@Override
	public String onFound(String path, SSAccObject accObj) {
		if(vebName != null && vebName.trim().length() > 0) {
			VeBLogger.getInstance().log("Error: expecting source that points to single project file.");
			return null;
		} else {
			vebName = path;
		}
		
		return vebName;
	}

}
