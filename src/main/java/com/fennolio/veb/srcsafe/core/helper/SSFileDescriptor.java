/*
 * Holds one tracked item's name, file path and status, which starts at 1. Equality compares item
 * names ignoring case.
 */
package com.fennolio.veb.srcsafe.core.helper;

public class SSFileDescriptor {
	
	String filePath;
	private String itemName;
	int ssStatus;
	private int refCount;


	public SSFileDescriptor(String itemName)
	{
		this.itemName = itemName;
		ssStatus = 1;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setFilePath(String fp)
	{
		this.filePath = fp;
	}



	public int getSSStatus() {
		return ssStatus;
	}

	public void setSSStatus(int status){
		ssStatus = status;	
	}
	
	public int getRefCnt() { 
		return refCount;
	}	

	@Override
	public boolean equals(Object obj){
		if(obj instanceof SSFileDescriptor){
			return ((SSFileDescriptor)obj).getItemName().equalsIgnoreCase(this.itemName);
		}
		return false;
	}

}
