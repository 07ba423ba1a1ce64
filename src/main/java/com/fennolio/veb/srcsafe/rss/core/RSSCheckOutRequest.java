/*
 * Builds and parses a check-out request laid out as item name, a zero byte, a 4-byte flags
 * integer, the comment, a zero byte, and then the raw hash bytes. readFromBuffer fills the fields
 * from offset 0 and returns the number of bytes it consumed. writeToBuffer emits the same order,
 * so the two methods stay in step only while both are changed together.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

class RSSCheckOutRequest implements RSSRequestConstructor{
    String itemName;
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
    public void setMdHash(byte[] mdHash) {
        this.mdHash = mdHash;
    }
    public byte[] getMdHash() {
        return mdHash;
    }
    public int getFlags() {
        return flags;
    }
    public void setFlags(int flags) {
        this.flags = flags;
    }
    int flags;
    
    String comment;
    byte[] mdHash;
    
    RSSCheckOutRequest()
    {
        itemName = "";
        flags=0;
        comment="";
        // Starts as 32 zero bytes. readFromBuffer copies exactly mdHash.length bytes, so an array
        // of another size set through setMdHash changes how many bytes are read and written.
        mdHash=new byte[32];
    }
    
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset =0;
        int itemLength = 0;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        itemName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        // Steps past the string and its single terminator byte; for a name read as 5 bytes long,
        // the flags start at offset 6.
        offset = offset+itemLength+1;
        flags=SrcSafeUtils.readInteger(inRSSReqData, offset);
        offset=offset+4;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        comment = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset=offset+itemLength+1;
        // System.arraycopy throws IndexOutOfBoundsException when fewer than mdHash.length bytes
        // remain after the comment's terminator.
        System.arraycopy(inRSSReqData, offset, mdHash, 0, mdHash.length);
        offset=offset+mdHash.length;
        return offset;
    }

    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // Writes every byte of getBytes(), so names are sent whole in the default charset.
        dataStream.write(itemName.getBytes(),0,itemName.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        dataStream.write(SrcSafeUtils.writeInteger(flags),0,4);
        // A null comment writes only its terminator.
        if(comment != null)
        {
            dataStream.write(comment.getBytes(),0,comment.getBytes().length);
        }
        dataStream.write(new byte[1],0,1); // Null terminated string
        dataStream.write(mdHash,0,mdHash.length);
        
        return dataStream.toByteArray();
    }

}
