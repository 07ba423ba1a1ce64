/*
 * Carries a get-file request laid out as file name, label, a 4-byte flags integer and then the raw
 * hash bytes, with both strings zero-terminated. readFromBuffer consumes the fields in that order
 * from offset 0 and returns the total length. writeToBuffer produces them in the same order.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

class RSSGetRequest implements RSSRequestConstructor{
    String fileName;
    String label;
    int flags;
    byte[] mdHash;
    
    RSSGetRequest() {
        fileName = "";
        label = "";
        flags=0;
        // The hash buffer is 32 bytes by default. Its length, not a constant, decides how many
        // bytes are copied in and written out.
        mdHash=new byte[32];
    }
    
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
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
    
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset =0;
        int itemLength = 0;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        fileName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset = offset+itemLength+1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        label = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);        
        offset=offset+itemLength+1;
        flags=SrcSafeUtils.readInteger(inRSSReqData, offset);
        offset=offset+4;
        // Throws IndexOutOfBoundsException if fewer than mdHash.length bytes follow the flags.
        System.arraycopy(inRSSReqData, offset, mdHash, 0, mdHash.length);
        offset=offset+mdHash.length;
        return offset;
    }

    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(fileName.getBytes(),0,fileName.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        // A null or blank label writes only its terminator, so a label made of spaces is sent as
        // an empty one.
        if (label != null && label.trim().length()>0)
            dataStream.write(label.getBytes(),0,label.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        dataStream.write(SrcSafeUtils.writeInteger(flags),0,4);
        dataStream.write(mdHash,0,mdHash.length);
        return dataStream.toByteArray();
    }

}
