/*
 * Encodes and decodes a remove request's item name and flags; writeToBuffer emits the layout that
 * readFromBuffer parses, and readFromBuffer returns the bytes consumed.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

/**
 * Layout: item name, NUL, 4-byte flags; item "x" gives 6 bytes.
 */
class RSSRemoveRequest implements RSSRequestConstructor{
    String itemName;
    int flags;
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public int getFlags() {
        return flags;
    }
    public void setFlags(int flags) {
        this.flags = flags;
    }
    
    /**
     * Defaults write as a lone NUL plus four flag bytes, 5 bytes in all.
     */
    public RSSRemoveRequest()
    {
        itemName = "";
        flags = 0;
    }
    
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        // Parsing always starts at index 0, so the buffer must begin with this request.
        int offset =0;
        int itemLength = 0;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        itemName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        // The extra one skips the terminator, so the flags start right after it.
        offset = offset+itemLength+1;
        flags=SrcSafeUtils.readInteger(inRSSReqData, offset);
        offset=offset+4;
        return offset;
    }
    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // itemName must be non-null, or getBytes throws NullPointerException; bytes use the
        // platform default charset.
        byte[] itemNameBytes = itemName.getBytes();
        dataStream.write(itemNameBytes,0,itemNameBytes.length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        dataStream.write(SrcSafeUtils.writeInteger(flags),0,4);
        return dataStream.toByteArray();
    }

}
