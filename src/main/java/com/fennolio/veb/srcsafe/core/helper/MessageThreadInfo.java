/*
 * Plain holder that bundles a message dialog, a SrcSafeObject, an int type and thread data so they
 * travel as one object; each value is set and read through its own accessor without checks and
 * starts as null or 0.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.ui.SSMessageDialog;

public class MessageThreadInfo {
	private SSMessageDialog messageDlg;
	private SrcSafeObject ssObj;
	private int type;
	private SSThreadData threadData;

	public void setMessageDialog(SSMessageDialog dialog) {
		this.messageDlg = dialog;
	}
	
	public SSMessageDialog getMessageDialog() {
		return messageDlg;
	}
	
	public SrcSafeObject getSSObject() {
		return ssObj;
	}
	
	public void setSSObject(SrcSafeObject obj) {
		this.ssObj = obj;
	}
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public SSThreadData getSSThreadData() {
		return threadData;
	}
	
	public void setSSThreadData(SSThreadData threadData) {
		this.threadData = threadData;
	}
}
