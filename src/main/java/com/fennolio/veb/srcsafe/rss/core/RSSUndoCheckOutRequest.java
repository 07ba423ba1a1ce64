/*
 * Builds and parses the byte form of an undo-check-out request. writeToBuffer and readFromBuffer
 * follow the same order, and readFromBuffer returns how many bytes it read. With item "ab" and a
 * 32-byte hash, the message is 2+1+4+32 = 39 bytes.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

/**
 * Layout: item name, NUL, 4-byte flags, then the hash bytes of the local file (zeros when there
 * is none).
 */
class RSSUndoCheckOutRequest implements RSSRequestConstructor{
	String itemName;
	int flags;
	byte[] mdHash;

	RSSUndoCheckOutRequest()
	{
		itemName = "";
		flags = 0;
		// readFromBuffer copies exactly mdHash.length bytes, so an array passed to setMdHash sets
		// how many hash bytes are read.
		mdHash = new byte[32];
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public void setFlags(int flags) {
		this.flags = flags;
	}
	public void setMdHash(byte[] mdHash) {
		this.mdHash = mdHash;
	}
	public byte[] getMdHash() {
		return mdHash;
	}

	@Override
	public int readFromBuffer(byte[] inRSSReqData) {
		int offset = 0;
		int itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
		itemName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
		// The +1 skips the NUL after the name, so for "ab" the flags start at offset 3.
		offset = offset+itemLength+1;
		flags = SrcSafeUtils.readInteger(inRSSReqData, offset);
		offset = offset+4;
		System.arraycopy(inRSSReqData, offset, mdHash, 0, mdHash.length);
		offset = offset+mdHash.length;
		return offset;
	}

	@Override
	public byte[] writeToBuffer() {
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		dataStream.write(itemName.getBytes(),0,itemName.getBytes().length);
		dataStream.write(new byte[1],0,1); // Null terminated string
		dataStream.write(SrcSafeUtils.writeInteger(flags),0,4);
		dataStream.write(mdHash,0,mdHash.length);
		return dataStream.toByteArray();
	}
}
