package com.fennolio.veb.srcsafe.core.helper;

import java.util.Vector;

/**
 * <p>
 * represents the collection of SSItem(s) contained in an SSItem
 * 
 */
public class SSItems {

	/**
	 * Held by reference, so later changes to the passed Vector show through getCount and getItem.
	 */
	private Vector<SSItemInfo> items;

	private SSItem owner;

	/**
	 * constructor
	 * 
	 * @param item
	 *            the item owning the collection
	 * @param vSourceListV
	 *            indicate the children to be a part of collection
	 */
	public SSItems(SSItem item, Vector<SSItemInfo> vSourceListV) {
		this.owner = item;
		this.items = vSourceListV;
	}

	/**
	 * gets the number of SSItems in the collection. <br>
	 * This property is read-only.
	 * 
	 * @return the number of SSItems in the collection
	 */
	public int getCount() {
		return this.items.size();
	}

	/**
	 * Returns an SSItem from the collection based on its position
	 * 
	 * @param index
	 *            integer value to indicate the index of an SSitem
	 * @return type of SSitem
	 * @throws SSItemException
	 *             the exception if the index is invalid
	 */
	public SSItem getItem(int index) throws SSItemException {
		// An index at or past the count raises SSItemException; a negative index reaches
		// Vector.get, which throws ArrayIndexOutOfBoundsException.
		if (index >= this.items.size())
			this.throwException("Operation failed. Invalid index.");
		SSItemInfo ssItemInfo = this.items.get(index);
		// Child spec is the owner spec, '/' unless the spec already ends with one, then
		// the name, so "$/proj" and "a.c" give "$/proj/a.c".
		String ownerSpec = owner.getSpec();
		String spec = (ownerSpec.endsWith("/") ? ownerSpec : ownerSpec + "/") + ssItemInfo.getItemName();
		// The stored type becomes the child's state, and the child inherits the owner's label.
		return new SSItem(this.owner, spec, ssItemInfo.getType());
	}

	/**
	 * throws exception and gives the error description
	 * 
	 * @param errorMessage
	 *            error message
	 * @throws SSItemException
	 *             always
	 */
	private void throwException(String errorMessage) throws SSItemException {
		throw new SSItemException(errorMessage, this.owner.getDB().getName(),
				this.owner.getSpec());
	}
}
