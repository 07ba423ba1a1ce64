/*
 * Holds the fields of an add request and converts them to and from bytes in this layout: item
 * name, zero byte, file name, zero byte, 4-byte flags, comment, zero byte. writeToBuffer builds
 * the layout, and readFromBuffer parses it from offset 0 and returns the number of bytes consumed,
 * so a caller can find what follows.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

class RSSAddRequest implements RSSRequestConstructor{
	String itemName;
	String fileName;
	int flags;
	String comment;
	
	/**
	 * Empty strings rather than null, so writeToBuffer can call getBytes on both names.
	 */
	public RSSAddRequest()
	{
		itemName = "";
		fileName = "";
		flags = 0;
		comment = "";
	}
	
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public int getFlags() {
		return flags;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}

	@Override
	public int readFromBuffer(byte requestBytes[]) {
		int bytesRead = 0;
		// Each string step skips its text plus one terminator byte. For example, item "a.txt" and
		// file "b" move the offset to 6, then 8, and the flags end at 12.
		int strLen = SrcSafeUtils.readStringLength(requestBytes, bytesRead);
		itemName = SrcSafeUtils.readString(requestBytes, bytesRead, strLen);
		bytesRead += strLen+1;
		
		strLen = SrcSafeUtils.readStringLength(requestBytes, bytesRead);
		fileName = SrcSafeUtils.readString(requestBytes, bytesRead, strLen);
		bytesRead += strLen+1;
		
		flags = SrcSafeUtils.readInteger(requestBytes, bytesRead);
		bytesRead += 4;
		
		strLen = SrcSafeUtils.readStringLength(requestBytes, bytesRead);
		comment = SrcSafeUtils.readString(requestBytes, bytesRead, strLen);
		bytesRead += strLen+1;
		
		return bytesRead;
	}

	@Override
	public byte [] writeToBuffer()
	{
		ByteArrayOutputStream requestBytes = new ByteArrayOutputStream();
		
		int startIndex = 0;
		requestBytes.write(itemName.getBytes(), startIndex, itemName.getBytes().length); 
		requestBytes.write(new byte[1], 0, 1);
		requestBytes.write(fileName.getBytes(), startIndex, fileName.getBytes().length);
		requestBytes.write(new byte[1], 0, 1);
		requestBytes.write(SrcSafeUtils.writeInteger(flags), startIndex, 4);
		// A null comment is written as only its terminator, so the layout keeps the same shape.
		if(comment != null)
		requestBytes.write(comment.getBytes(), startIndex, comment.getBytes().length);
		requestBytes.write(new byte[1], 0, 1);
		return requestBytes.toByteArray();
	}



}
