package com.fennolio.veb.srcsafe.core.helper;

/**
 * Name and type of one child of an SSItem, as listed by the commander. SSItems builds the child
 * SSItem from it.
 */
public class SSItemInfo {

	private String itemName;
	private int type;

	public SSItemInfo() {
		itemName = "";
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
