/*
 * Encodes an item-listing query: item name, a 4-byte type integer, a mask string and a label
 * string, with the strings zero-terminated. readFromBuffer reads them in that order and returns
 * the offset after the label's terminator. writeToBuffer emits the same sequence.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

class RSSGetSSItemsRequest implements RSSRequestConstructor{
    String itemName;
    public String getLabel() {
        return label;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public String getMask() {
        return mask;
    }
    public void setMask(String mask) {
        this.mask = mask;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    int type;
    String mask;
    String label;
    
    public RSSGetSSItemsRequest()
    {
        itemName="";
        type=0;
        mask="";
        label="";
    }
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset = 0;
        int itemLength = 0;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        itemName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset = offset + itemLength +1;
        // The type sits right after the name's terminator; for a 6-byte name it is read at offset
        // 7, and the mask starts at 11.
        type = SrcSafeUtils.readInteger(inRSSReqData,offset);
        offset+=4;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        mask = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset = offset + itemLength +1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        label = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset = offset + itemLength +1;
        return offset;
    }
    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(itemName.getBytes(),0,itemName.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string 
        dataStream.write(SrcSafeUtils.writeInteger(type),0,4);
        // mask is written with no null check, so it must be non-null; the constructor sets it to
        // an empty string.
        dataStream.write(mask.getBytes(),0,mask.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string 
        // A null label writes no bytes at all, not even its terminator, so the output then ends
        // after the mask's zero byte. An empty label still writes its terminator.
        if (label!=null)
        {
            dataStream.write(label.getBytes(),0,label.getBytes().length);
            dataStream.write(new byte[1],0,1); // Null terminated string 
        }
        return dataStream.toByteArray();
    }
}
