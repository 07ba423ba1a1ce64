/*
 * Encodes a file-hash query as the item name followed by an optional label, each sent as its bytes
 * plus a zero terminator. readFromBuffer reads both strings from offset 0 and returns the offset
 * after the second terminator.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

class RSSGetFileHashRequest implements RSSRequestConstructor{
    String itemName;
    String label;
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
    
    public RSSGetFileHashRequest()
    {
        itemName = "";
        label="";
    }
    
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset=0;
        int itemLength = 0;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        itemName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        // Moves past the name and its terminator to where the label starts.
        offset = offset+itemLength+1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        label = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset=offset+itemLength+1;
        return offset;
    }

    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        dataStream.write(itemName.getBytes(),0,itemName.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        // A null, empty or all-blank label writes nothing, not even a terminator, so the output
        // then ends right after the item name's zero byte.
        if(label != null && label.trim().length()>0)
        {
            dataStream.write(label.getBytes(),0,label.getBytes().length);
            dataStream.write(0); // Null terminated string
        }
        return dataStream.toByteArray();
    }
}
