/*
 * Wraps a history request and extends it with a file list, a bug number and a starting label. Both
 * directions begin with the embedded RSSGetHistoryRequest. readFromBuffer lets it parse the front
 * of the buffer and continues from the offset it returns, and writeToBuffer puts its bytes first.
 * After those bytes come a 4-byte file count, each file name zero-terminated, and then the bug
 * number and label strings.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

class RSSGetFileReportsRequest implements RSSRequestConstructor{
    RSSGetHistoryRequest getHistoryReq;
    public String getBugNumString() {
        return bugNumString;
    }
    public void setBugNumString(String bugNumString) {
        this.bugNumString = bugNumString;
    }
    public Vector<String> getFilesList() {
        return filesList;
    }
    public void setFilesList(Vector<String> filesList) {
        this.filesList = filesList;
    }
    public String getFromLabel() {
        return fromLabel;
    }
    public void setFromLabel(String fromLabel) {
        this.fromLabel = fromLabel;
    }
    public RSSGetHistoryRequest getHistoryRequest() {
        return getHistoryReq;
    }
    public void setHistoryRequest(RSSGetHistoryRequest getHistoryRequest) {
        this.getHistoryReq = getHistoryRequest;
    }
    Vector<String> filesList;
    String bugNumString;
    String fromLabel;
    
    public RSSGetFileReportsRequest()
    {
        // Created at construction because both readFromBuffer and writeToBuffer call into it with
        // no null check.
        getHistoryReq = new RSSGetHistoryRequest();
        filesList = new Vector<String>();
    }
    
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset=0;
        int filesCount = 0;
        int itemLength = 0;       
        // The returned offset is where the history fields end, so all of this request's own data
        // is read relative to it.
        offset = getHistoryReq.readFromBuffer(inRSSReqData);
        filesCount = SrcSafeUtils.readInteger(inRSSReqData,offset);
        offset+=4;
        // Reads filesCount strings, each advancing the offset by its length plus one; a count of 0
        // skips straight to the bug number. Names are appended, so reading twice into the same
        // object keeps the earlier entries.
        for (int iCount =0; iCount < filesCount; iCount++)
        {
            itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
            String itemStr = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
            offset = offset + itemLength+1;
            filesList.add(itemStr);
        }
        
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        bugNumString = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset=offset+itemLength+1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        fromLabel = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset=offset+itemLength+1;
        return offset;
    }

    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        byte[] historyReqData=getHistoryReq.writeToBuffer();
        dataStream.write(historyReqData,0,historyReqData.length);
        // The count comes from the list's current size, so it matches the number of names the loop
        // writes after it.
        dataStream.write(SrcSafeUtils.writeInteger(filesList.size()),0,4);
        for (String fileName : filesList)
        {
            dataStream.write(fileName.getBytes(),0,fileName.getBytes().length);
            dataStream.write(0);
        }
        // A null bug number or label writes its terminator alone, as an empty one.
        if (bugNumString !=null)
        {
            dataStream.write(bugNumString.getBytes(),0,bugNumString.getBytes().length);
        }
        dataStream.write(0); // Null terminated string
        if (fromLabel !=null)
        {
            dataStream.write(fromLabel.getBytes(),0,fromLabel.getBytes().length);
        }
        dataStream.write(0); // Null terminated string
        
        return dataStream.toByteArray();
    }
}
