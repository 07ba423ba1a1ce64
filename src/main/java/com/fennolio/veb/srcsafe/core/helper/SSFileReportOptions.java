/*
 * Bundles history filters with a keyword and a starting label. The constructor gives each field a
 * non-null default: a fresh SSHistoryOptions and empty strings.
 */
package com.fennolio.veb.srcsafe.core.helper;

public class SSFileReportOptions {

	private SSHistoryOptions historyOptionsRecord;
	private String keyword;
	private String fromLabel;

	public SSFileReportOptions(){
		historyOptionsRecord = new SSHistoryOptions();
		keyword = "";
		fromLabel = "";
	}

	public String getFromLabel() {
		return fromLabel;
	}

	public void setFromLabel(String fromLabel) {
		this.fromLabel = fromLabel;
	}

	public SSHistoryOptions getHistoryOptionsRecord() {
		return historyOptionsRecord;
	}

	public void setHistoryOptionsRecord(SSHistoryOptions historyOptionsRecord) {
		this.historyOptionsRecord = historyOptionsRecord;
	}


	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

}
