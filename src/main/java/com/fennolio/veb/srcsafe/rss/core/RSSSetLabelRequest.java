/*
 * Holds the fields of a label request and converts them to and from a run of zero-terminated
 * strings. writeToBuffer emits the old label only when it is non-blank, and readFromBuffer reads
 * it only when bytes remain, so both sides agree on whether it is present.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

/**
 * Layout: file name, NUL, label, NUL, comment, NUL, then the old label with its NUL when one is
 * set (command 43, relabel).
 */
class RSSSetLabelRequest implements RSSRequestConstructor{
	String fileName;
	String label;
	String comment;
	String oldLabel;

	public RSSSetLabelRequest()
	{
		fileName = "";
		label = "";
		comment = "";
		oldLabel = "";
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public void setOldLabel(String oldLabel) {
		this.oldLabel = oldLabel;
	}

	@Override
	public int readFromBuffer(byte[] inRSSReqData) {
		int offset = 0;
		int itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
		fileName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
		offset = offset+itemLength+1;
		itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
		label = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
		offset = offset+itemLength+1;
		itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
		comment = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
		// Each step skips the field and its zero byte; with name, label and comment lengths 4, 2
		// and 0, the offset ends at 5+3+1 = 9.
		offset = offset+itemLength+1;
		// The old label is present only when the buffer goes on.
		if (offset < inRSSReqData.length)
		{
			itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
			oldLabel = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
			offset = offset+itemLength+1;
		}
		return offset;
	}

	@Override
	public byte[] writeToBuffer() {
		ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
		dataStream.write(fileName.getBytes(),0,fileName.getBytes().length);
		dataStream.write(new byte[1],0,1); // Null terminated string
		// A null label or comment is written as an empty field whose zero byte is still emitted,
		// which keeps later fields in place.
		if (label != null)
			dataStream.write(label.getBytes(),0,label.getBytes().length);
		dataStream.write(new byte[1],0,1); // Null terminated string
		if (comment != null)
			dataStream.write(comment.getBytes(),0,comment.getBytes().length);
		dataStream.write(new byte[1],0,1); // Null terminated string
		// A blank old label writes nothing, not even its zero byte, so parsing that buffer stops
		// after the comment and leaves oldLabel unchanged.
		if (oldLabel != null && oldLabel.trim().length() > 0)
		{
			dataStream.write(oldLabel.getBytes(),0,oldLabel.getBytes().length);
			dataStream.write(new byte[1],0,1); // Null terminated string
		}
		return dataStream.toByteArray();
	}
}
