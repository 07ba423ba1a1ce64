/*
 * Holds one version-history entry and converts it to and from a byte layout. The layout is a
 * 4-byte version, a zero-terminated user name, an 8-byte date, and then zero-terminated comment,
 * label, label comment, action and item name. Patch and iteration numbers, the diff flag and the
 * linked component and source-safe object are kept only in memory. Both directions use the same
 * field order, so a written record reads back into the same text fields.
 */
package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBComponent;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;
import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;
import java.util.Date;

public class SSHistory {

	private int version;
	private String userName;
	private Date date;
	private String comment;
	private String label;
	private String labelComment;
	private String action;
	private String itemName;
	private boolean isDiffFromLatest;
	private VeBComponent vebComponent;
	private SrcSafeObject srcSafeObject;
	private String patchNumber;
	private String iterationNumber;
	
	
	
	public SSHistory(){

	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public String getPatchNumber() {
		return patchNumber;
	}

	public void setPatchNumber(String patchNumber) {
		this.patchNumber = patchNumber;
	}
	
	public String getIterationNumber() {
		return iterationNumber;
	}

	public void setIterationNumber(String iterationNumber) {
		this.iterationNumber = iterationNumber;
	}

	public Date getDate() {
		return date;
	}


	public void setDate(Date date) {
		this.date = date;
	}

	public boolean isDiffFromLatest() {
		return isDiffFromLatest;
	}

	public void setDiffFromLatest(boolean isDiffFromLatest) {
		this.isDiffFromLatest = isDiffFromLatest;
	}

	public String getItemName() {
		return itemName;
	}


	public void setItemName(String itemName) {
		this.itemName = itemName;
	}


	public String getLabel() {
		return label;
	}


	public void setLabel(String label) {
		this.label = label;
	}


	public String getLabelComment() {
		return labelComment;
	}


	public void setLabelComment(String labelComment) {
		this.labelComment = labelComment;
	}


	public String getUserName() {
		return userName;
	}


	public void setUserName(String userName) {
		this.userName = userName;
	}


	public int getVersion() {
		return version;
	}


	public void setVersion(int version) {
		this.version = version;
	}



	/**
	 * Returns the offset just past this record, so consecutive records can be read by passing each
	 * result as the next start. For example, from start 0 with user name "bob", the name begins at
	 * 4 and the date at 8, and the comment starts at 16.
	 */
	public int readFromBuffer(byte[] buffer,int start){
		int bytesRead= start;
		this.version=SrcSafeUtils.readInteger(buffer, bytesRead);
		bytesRead=bytesRead+4;
		int strLen=SrcSafeUtils.readStringLength(buffer, bytesRead);
		this.userName=SrcSafeUtils.readString(buffer, bytesRead, strLen);
		// The added 1 skips the terminating zero byte, which the returned length does not count.
		bytesRead=bytesRead+strLen+1;
		double dateDouble=SrcSafeUtils.readDouble(buffer, bytesRead);
		this.date=SrcSafeUtils.convertDoubleToDate(dateDouble);
		bytesRead=bytesRead+8;
		strLen = SrcSafeUtils.readStringLength(buffer, bytesRead);
		this.comment=SrcSafeUtils.readString(buffer, bytesRead, strLen);
		bytesRead=bytesRead+strLen+1;
		strLen = SrcSafeUtils.readStringLength(buffer, bytesRead);
		this.label=SrcSafeUtils.readString(buffer, bytesRead, strLen);
		bytesRead=bytesRead+strLen+1;
		strLen = SrcSafeUtils.readStringLength(buffer, bytesRead);
		this.labelComment=SrcSafeUtils.readString(buffer, bytesRead, strLen);
		bytesRead=bytesRead+strLen+1;
		strLen = SrcSafeUtils.readStringLength(buffer, bytesRead);
		this.action=SrcSafeUtils.readString(buffer, bytesRead, strLen);
		bytesRead=bytesRead+strLen+1;
		strLen = SrcSafeUtils.readStringLength(buffer, bytesRead);
		this.itemName=SrcSafeUtils.readString(buffer, bytesRead, strLen);
		bytesRead=bytesRead+strLen+1;
		return bytesRead;
	}

	/**
	 * Every string field must be non-null here, since each is dereferenced with no check.
	 */
	public byte[] writeToBuffer(){
		ByteArrayOutputStream buffer= new ByteArrayOutputStream();
		int startIndex=0;
		buffer.write(SrcSafeUtils.writeInteger(version),startIndex,4);startIndex=4;
		buffer.write(userName.getBytes(),0,userName.length());buffer.write(0);startIndex=startIndex+userName.length()+1;
		Double doubleVal=SrcSafeUtils.convertDateToDouble(date);
		buffer.write(SrcSafeUtils.writeDouble(doubleVal),0,8);startIndex=startIndex+8;
		buffer.write(comment.getBytes(),0,comment.length());buffer.write(0);startIndex=startIndex+comment.length()+1;
		buffer.write(label.getBytes(),0,label.length());buffer.write(0);startIndex=startIndex+label.length()+1;
		buffer.write(labelComment.getBytes(),0,labelComment.length());buffer.write(0);startIndex=startIndex+labelComment.length()+1;
		buffer.write(action.getBytes(),0,action.length());buffer.write(0);startIndex=startIndex+action.length()+1;
		buffer.write(itemName.getBytes(),0,itemName.length());buffer.write(0);startIndex=startIndex+itemName.length()+1;
		return buffer.toByteArray();


	}

	/**
	 * Reads the same field as isDiffFromLatest, and setIsDiffFromLatest writes the same field as
	 * setDiffFromLatest.
	 */
	public boolean getIsDiffFromLatest() {
		return isDiffFromLatest;
	}

	public void setIsDiffFromLatest(boolean isDiffFromLatest) {
		this.isDiffFromLatest = isDiffFromLatest;
	}

	public void setVeBComponent(VeBComponent vebComponent) {
		this.vebComponent =vebComponent;
	}
	
	public VeBComponent getVeBComponent() {
		return this.vebComponent;
	}
	
	public SrcSafeObject getSrcSafeObject() {
		return this.srcSafeObject;
	}
	
	public void setSrcSafeObject(SrcSafeObject srcsafeObject) {
		this.srcSafeObject =srcsafeObject;
	}
	
	
}
