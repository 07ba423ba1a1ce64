/*
 * Holds the filter settings for a history query: an optional date range with a flag for each
 * bound, a user name, and a label range. It also carries flags for including labels, showing
 * labels only, filtering by label, skipping the log or showing only the log, plus a patch type.
 * Booleans start false and object fields start null.
 */
package com.fennolio.veb.srcsafe.core.helper;

import java.util.Date;

public class SSHistoryOptions {

	private boolean includeLabel;
	private boolean includeLabelOnly;
	/**
	 * The date flags are stored apart from the dates, so setting fromDate or toDate does not set
	 * its flag, and callers must set both.
	 */
	private boolean isToDateSpecified;
	private boolean isFromDateSpecified;
	private Date fromDate;
	private Date toDate;
	private String userName;
	/**
	 * Boxed Long, so an unset label bound reads as null rather than 0.
	 */
	private Long startLabel;
	private Long endLabel;
	private boolean filterByLabel;
	private boolean skipLog;
	private boolean isonlyLog=false;
	private String patchType=null;

	public boolean isIncludeLabel() {
		return includeLabel;
	}
	public void setIncludeLabel(boolean includeLabel) {
		this.includeLabel = includeLabel;
	}
	public Date getFromDate() {
		return fromDate;
	}
	public void setFromDate(Date fromDate) {
		this.fromDate = fromDate;
	}
	public boolean isIncludeLabelOnly() {
		return includeLabelOnly;
	}
	public void setIncludeLabelOnly(boolean includeLabelOnly) {
		this.includeLabelOnly = includeLabelOnly;
	}
	public boolean isFromDateSpecified() {
		return isFromDateSpecified;
	}
	public void setFromDateSpecified(boolean isFromDateSpecified) {
		this.isFromDateSpecified = isFromDateSpecified;
	}
	public boolean isToDateSpecified() {
		return isToDateSpecified;
	}
	public void setToDateSpecified(boolean isToDateSpecified) {
		this.isToDateSpecified = isToDateSpecified;
	}
	public Date getToDate() {
		return toDate;
	}
	public void setToDate(Date toDate) {
		this.toDate = toDate;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Long getStartLabel() {
		return startLabel;
	}
	public void setStartLabel(Long startLabel) {
		this.startLabel = startLabel;
	}
	public Long getEndLabel() {
		return endLabel;
	}
	public void setEndLabel(Long endLabel) {
		this.endLabel = endLabel;
	}
	public boolean isFilterByLabel() {
		return filterByLabel;
	}
	public void setFilterByLabel(boolean filterByLabel) {
		this.filterByLabel = filterByLabel;
	}
	public boolean isSkipLog() {
		return skipLog;
	}
	public void setSkipLog(boolean skipLog) {
		this.skipLog = skipLog;
	}
	
	public void setPatchType(String patchType) {
		this.patchType = patchType;
	}
	
	public String getPatchType() {
		return this.patchType;
	}

	public boolean isIsonlyLog() {
		return isonlyLog;
	}
	public void setIsonlyLog(boolean isonlyLog) {
		this.isonlyLog = isonlyLog;
	}
}
