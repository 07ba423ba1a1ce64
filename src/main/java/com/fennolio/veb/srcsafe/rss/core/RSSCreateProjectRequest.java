/*
 * Carries a create-project request as three zero-terminated strings in a fixed order: item name,
 * project name, comment. readFromBuffer walks them from offset 0 and returns the offset just past
 * the last terminator. writeToBuffer writes them back in the same order.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;

class RSSCreateProjectRequest implements RSSRequestConstructor{
    String itemName;
    String projectName;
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
    public String getProjectName() {
        return projectName;
    }
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
    String comment;
    
    public RSSCreateProjectRequest()
    {
        itemName = "";
        projectName = "";
        comment = "";
    }
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset =0;
        int itemLength = 0;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        itemName = SrcSafeUtils.readString(inRSSReqData,offset, itemLength);        
        // Each string takes its length plus one terminator byte, so names of 3 and 4 bytes put the
        // comment at offset 4 + 5 = 9.
        offset = offset+itemLength+1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        projectName = SrcSafeUtils.readString(inRSSReqData,offset, itemLength);        
        offset = offset+itemLength+1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        comment = SrcSafeUtils.readString(inRSSReqData,offset, itemLength); 
        offset = offset+itemLength+1;
        return offset;
    }
    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // itemName and projectName must be non-null here, because getBytes is called on them with
        // no check.
        dataStream.write(itemName.getBytes(),0,itemName.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        dataStream.write(projectName.getBytes(),0,projectName.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        // The null comment is replaced in the field itself, so getComment returns an empty string
        // once this has run.
        if (comment==null)
            comment = "";
        dataStream.write(comment.getBytes(),0,comment.getBytes().length);
        dataStream.write(new byte[1],0,1); // Null terminated string
        return dataStream.toByteArray();
    }

}
