/*
 * Holds the name of one item and converts it to and from its byte form: the name's bytes in the
 * platform default charset, followed by a single zero byte.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

/**
 * Layout: item name, NUL.
 */
class RSSGetCheckOutInfoRequest implements RSSRequestConstructor{
	String itemName;

	public RSSGetCheckOutInfoRequest()
	{
		itemName = "";
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	@Override
	public int readFromBuffer(byte[] inRSSReqData) {
		int offset = 0;
		int itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
		itemName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
		// Moves past the name and its terminating zero byte, so the returned offset is where the
		// next data starts; for an itemLength of 5 it returns 6.
		offset = offset+itemLength+1;
		return offset;
	}

	@Override
	public byte[] writeToBuffer() {
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		byte[] nameBytes = itemName.getBytes();
		dataStream.write(nameBytes,0,nameBytes.length);
		dataStream.write(new byte[1],0,1); // Null terminated string
		return dataStream.toByteArray();
	}
}
