/*
 * Holds check-out details for one item: an int status plus the user, time and path, all kept as
 * plain strings, with no parsing of the time. Values start as 0 or null and change only through
 * the setters.
 */
package com.fennolio.veb.srcsafe.core.helper;

public class SSCheckOutInformation {
	private int fileCheckOutStatus;
	private String checkedOutUser;
	private String checkedOutTime;
	private String checkedOutPath;
	
	
	public String getCheckedOutPath() {
		return checkedOutPath;
	}
	public void setCheckedOutPath(String checkedOutPath) {
		this.checkedOutPath = checkedOutPath;
	}
	public String getCheckedOutTime() {
		return checkedOutTime;
	}
	public void setCheckedOutTime(String checkedOutTime) {
		this.checkedOutTime = checkedOutTime;
	}
	public String getCheckedOutUser() {
		return checkedOutUser;
	}
	public void setCheckedOutUser(String checkedOutUser) {
		this.checkedOutUser = checkedOutUser;
	}
	public int getFileCheckOutStatus() {
		return fileCheckOutStatus;
	}
	public void setFileCheckOutStatus(int fileCheckOutStatus) {
		this.fileCheckOutStatus = fileCheckOutStatus;
	}
}
