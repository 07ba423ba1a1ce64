/*
 * Serializes a history query as a fixed sequence of zero-terminated strings, 4-byte integers and
 * 8-byte doubles. Booleans are sent as integers of 1 or 0, and dates as doubles converted by
 * SrcSafeUtils. readFromBuffer and writeToBuffer walk that sequence in the same order, so a field
 * added to one must go at the same place in the other. RSSGetFileReportsRequest embeds this
 * request and starts parsing its own data at the offset readFromBuffer returns, so that value must
 * be the exact count of bytes consumed.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayOutputStream;
import java.util.Date;

class RSSGetHistoryRequest implements RSSRequestConstructor{
    String itemName;
    boolean canIncludeLabel;
    boolean includeLabelOnly;
    boolean isToDateAvailable;
    Date toDate;
    boolean isFromDateAvailable;
    Date fromDate;
    String user;
    int flags;
    
    public RSSGetHistoryRequest()
    {
        itemName = "";
        canIncludeLabel = false;
        includeLabelOnly = false;
        isToDateAvailable = false;
        toDate = null;
        isFromDateAvailable = false;
        fromDate = null;
        user = "";
        flags = 0;
    }    
    public boolean isCanIncludeLabel() {
        return canIncludeLabel;
    }
    public void setCanIncludeLabel(boolean canIncludeLabel) {
        this.canIncludeLabel = canIncludeLabel;
    }
    public int getFlags() {
        return flags;
    }
    public void setFlags(int flags) {
        this.flags = flags;
    }            
    public Date getFromDate() {
        return fromDate;
    }
    public void setFromDate(Date fromDate) {
        this.fromDate = fromDate;
    }
    public boolean isIncludeLabelOnly() {
        return includeLabelOnly;
    }
    public void setIncludeLabelOnly(boolean includeLabelOnly) {
        this.includeLabelOnly = includeLabelOnly;
    }
    public boolean isFromDateAvailable() {
        return isFromDateAvailable;
    }
    public void setFromDateAvailable(boolean isFromDateAvailable) {
        this.isFromDateAvailable = isFromDateAvailable;
    }
    public boolean isToDateAvailable() {
        return isToDateAvailable;
    }
    public void setToDateAvailable(boolean isToDateAvailable) {
        this.isToDateAvailable = isToDateAvailable;
    }
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public Date getToDate() {
        return toDate;
    }
    public void setToDate(Date toDate) {
        this.toDate = toDate;
    }
    public String getUser() {
        return user;
    }
    public void setUser(String user) {
        // Null is turned into an empty string here, so the user slot written later holds the
        // terminator alone.
        this.user = user != null ? user : "";
    }   
    
    @Override
    public int readFromBuffer(byte[] inRSSReqData) {
        int offset = 0;
        int itemLength = 0;        
        double dateData;
        // Parsed order, as writeToBuffer writes it: name, three 4-byte flags, 8-byte to-date,
        // 4-byte flag, 8-byte from-date, user, 4-byte flags.
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        itemName = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset = offset + itemLength +1;
        // Only a value equal to 1 reads as true; any other value reads as false.
        canIncludeLabel = (SrcSafeUtils.readInteger(inRSSReqData,offset) == 1);        
        includeLabelOnly = (SrcSafeUtils.readInteger(inRSSReqData,offset+4) == 1) ;
        isToDateAvailable = (SrcSafeUtils.readInteger(inRSSReqData,offset+8) == 1) ;
        // Skips the three 4-byte flags read above at offset, offset+4 and offset+8. For a 4-byte
        // name they sit at 5, 9 and 13, and the to-date starts at 17.
        offset+=12;
        // Eight zero bytes stand for no date, as writeToBuffer writes a null one.
        dateData = SrcSafeUtils.readDouble(inRSSReqData,offset);
        // The date is decided by its own eight bytes, not by isToDateAvailable, so the flag and
        // the date can disagree after reading.
        toDate = dateData != 0 ? SrcSafeUtils.convertDoubleToDate(dateData) : null;
        offset+=8;
        isFromDateAvailable = (SrcSafeUtils.readInteger(inRSSReqData,offset) == 1);
        offset+=4;
        dateData = SrcSafeUtils.readDouble(inRSSReqData,offset);
        fromDate = dateData != 0 ? SrcSafeUtils.convertDoubleToDate(dateData) : null;
        offset+=8;
        itemLength = SrcSafeUtils.readStringLength(inRSSReqData,offset);
        user = SrcSafeUtils.readString(inRSSReqData,offset,itemLength);
        offset=itemLength + offset+1;
        flags=SrcSafeUtils.readInteger(inRSSReqData,offset);
        offset+=4;
        
        // This is the total number of bytes consumed. With an empty name and an empty user it is 1
        // + 12 + 8 + 4 + 8 + 1 + 4 = 38.
        return offset;
    }

    @Override
    public byte[] writeToBuffer() {
        // All-zero placeholders, written when a flag is false, a date is null or flags is 0.
        byte[] zeroInt = new byte[4];
        byte[] zeroDouble = new byte[8];
        
        ByteArrayOutputStream dataStream = new ByteArrayOutputStream();
        // itemName must be non-null, because getBytes is called on it directly.
        byte[] itemNameBytes = itemName.getBytes();
        dataStream.write(itemNameBytes ,0,itemNameBytes.length);
        dataStream.write(new byte[1] ,0,1); //Null terminated string       
        // Can Include Label
        byte[] inclLabelCheck = canIncludeLabel ?SrcSafeUtils.writeInteger(1): zeroInt;
        dataStream.write(inclLabelCheck,0,4);
        // Only include label
        inclLabelCheck = includeLabelOnly ?SrcSafeUtils.writeInteger(1): zeroInt;
        dataStream.write(inclLabelCheck,0,4);
        // Is to date available
        inclLabelCheck = isToDateAvailable ?SrcSafeUtils.writeInteger(1): zeroInt;
        dataStream.write(inclLabelCheck,0,4);
        byte[] dateArr;
        // The slot is chosen from toDate alone; isToDateAvailable was written just before and is
        // not consulted.
        if (toDate != null)
        {
            double dumpDate = SrcSafeUtils.convertDateToDouble(toDate);
            dateArr = SrcSafeUtils.writeDouble(dumpDate);
        }
        else
        {
            dateArr = zeroDouble;
        }
        dataStream.write(dateArr ,0,dateArr.length);           
        
        // Is from date available
        inclLabelCheck = isFromDateAvailable ?SrcSafeUtils.writeInteger(1): zeroInt;
        dataStream.write(inclLabelCheck,0,4);
        
        if (fromDate != null)
        {
            double dumpDate = SrcSafeUtils.convertDateToDouble(fromDate);
            dateArr = SrcSafeUtils.writeDouble(dumpDate);
        }
        else
        {
            dateArr = zeroDouble;
        }
        dataStream.write(dateArr ,0,dateArr.length);
        // A null user writes just its terminator, the same bytes as an empty one.
        if (user !=null)
            dataStream.write(user.getBytes() ,0,user.getBytes().length); 
        
        dataStream.write(new byte[1],0,1); // Null terminated string
        if(flags != 0)
            dateArr = SrcSafeUtils.writeInteger(flags);
        else
            dateArr = zeroInt;
        dataStream.write(dateArr ,0,4);
        
        // With an empty name and user and both dates null, this is 38 bytes, the same count
        // readFromBuffer consumes for that layout.
        return dataStream.toByteArray();
    }               
}
