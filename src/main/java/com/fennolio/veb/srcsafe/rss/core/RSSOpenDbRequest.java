/*
 * Builds an open-database request holding a database path, a user name and a password as
 * zero-terminated strings. writeToBuffer places the 4-byte cmdId integer in front of the three
 * strings. readFromBuffer starts directly at the path and reads no integer.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

class RSSOpenDbRequest implements RSSRequestConstructor{
    int cmdId;
    public String getDbPath() {
        return dbPath;
    }
    public void setDbPath(String dbPath) {
        this.dbPath = dbPath;
    }
    public String getPassword() {
        return password;
    }
    public void setPassword(String password) {
        this.password = password;
    }
    public String getUserName() {
        return userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    String dbPath;
    String userName;
    String password;
    
    public RSSOpenDbRequest()
    {
        // Nothing in this class changes cmdId after the constructor sets it to 0.
        cmdId = 0;
        dbPath = "";
        userName ="";
        password ="";
    }
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset = 0;
        int itemLength = 0;
        
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        dbPath = SrcSafeUtils.readString(inRSSReqData,offset, itemLength);
        offset = offset+itemLength+1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        userName = SrcSafeUtils.readString(inRSSReqData,offset, itemLength);
        offset = offset+itemLength+1;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        password = SrcSafeUtils.readString(inRSSReqData,offset, itemLength);
        // With a path, user and password of 4, 5 and 8 bytes, the returned offset is 5 + 6 + 9 =
        // 20.
        offset = offset+itemLength+1;  
        return offset;
    }

    @Override
    public byte[] writeToBuffer() {
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        byte[] buf;
        // The single-argument write(byte[]) is declared to throw IOException, which is why the try
        // block is here. The offset-and-length writes used below do not declare it.
        buf = SrcSafeUtils.writeInteger(cmdId);
        try
        {
            dataStream.write(buf);
        
            // A null or empty value writes its terminator alone.
            if(dbPath!=null && !dbPath.isEmpty())
            {
                dataStream.write(dbPath.getBytes(),0,dbPath.getBytes().length);
            }
            dataStream.write(new byte[1],0,1); // Null terminated string
            if(userName!=null && !userName.isEmpty())
            {
                dataStream.write(userName.getBytes(),0,userName.getBytes().length);
            }
            dataStream.write(new byte[1],0,1); // Null terminated string                
            if(password!=null && !password.isEmpty())
            {
                dataStream.write(password.getBytes(),0,password.getBytes().length);
            }
            dataStream.write(new byte[1],0,1); // Null terminated string
        }
        catch(IOException ioEx)
        {
            // On failure the stack trace is printed, and whatever bytes were written so far are
            // still returned.
            ioEx.printStackTrace();
        }
        return dataStream.toByteArray();
    }

}
