package com.fennolio.veb.srcsafe.core.helper;

import com.fennolio.veb.core.VeBLogger;
import com.fennolio.veb.srcsafe.core.CommonSSCommander;
import com.fennolio.veb.srcsafe.core.SrcSafeObject;

import java.util.Vector;

/**
 * The SSItem class supports the Source Safe objects.
 * 
 * <p>
 * Represents a Source Safe object(project/file/folder),any file system object
 * within a source control database. This class provides properties and methods
 * to return various types of information about source control objects, such as
 * name, under what default paths exist, and commands related to the objects
 * 
 * 
 */
public class SSItem {
	/**
	 * Database this item belongs to; every commander call goes through it.
	 */
	private SSDatabase db;
	private String spec;
	private String label;
	private int ssState;
	/**
	 * Values returned by getType: 0 for a project, 1 for a file.
	 */
	int VSSITEM_PROJECT = 0;
	int VSSITEM_FILE = 1;

	/**
	 * constructor to intialzie values for ssdatabase and spec
	 * 
	 * @param db
	 *            the source control database
	 * @param spec
	 *            the path specification of the item
	 */
	public SSItem(SSDatabase db, String spec, int item_state) {
		this.db = db;
		this.spec = spec;
		this.ssState = item_state;
		// A one-character spec is stored as the root "$/", because getParent treats a
		// two-character spec as the root.
		if (this.spec.length() == 1) {
			this.spec = "$/";
		}
	}

	/**
	 * constructor
	 * 
	 * @param ssItem
	 *            indicate the parent item for which child item to be retrieved
	 * @param spec
	 *            the path specification of the child item
	 */
	public SSItem(SSItem ssItem, String spec, int item_state) {
		// A child keeps the parent's database and label, so child commands run against the same
		// labelled version.
		this.db = ssItem.db;
		this.ssState = item_state;
		this.spec = spec;
		this.label = ssItem.label;
	}

	/**
	 * constructor
	 * 
	 * @param ssItem
	 *            indicate the parent item for which child item to be retrieved
	 * @param label
	 *            related label for the SSitem
	 */
	public SSItem(SSItem ssItem, String label) {
		// Same database, spec and state as the given item; only the label differs.
		this.db = ssItem.db;
		this.ssState = ssItem.ssState;
		this.spec = ssItem.spec;
		this.label = label;
	}

	/**
	 * gets the name of this SSItem .
	 * 
	 * @return the name of this SSItem
	 */
	public String getName() {
		// Text after the last '/'. For example "$/proj/a.c" gives "a.c", the root "$/" gives an
		// empty name, and a spec without '/' is returned whole.
		return this.spec.substring(this.spec.lastIndexOf("/") + 1);
	}

	/**
	 * Gets the name specification of this SSItem . <br>
	 * This property is read-only
	 * 
	 * @return the name specification
	 */
	public String getSpec() {
		return this.spec;
	}

	/**
	 * gets the type of this SSItem
	 * 
	 * @return the type of this SSItem .(One of VSSItemType)
	 * @throws Exception
	 *             the exception if operation fails
	 */
	public int getType() throws Exception {
		// State 0 means not yet known, so it is fetched from the commander. A failed first query
		// is logged and retried once after calling checkandSetCommanderState with true; a second
		// failure throws the commander's last error.
		if (this.ssState == 0) {
			CommonSSCommander cmdr = this.db.getCommander();
			if (cmdr != null
					&& SrcSafeObject.checkandSetCommanderState(false, cmdr,
							this.db.getName())) {
				this.ssState = cmdr.getSSItemType(this.spec);
				if (this.ssState == 0) {
					VeBLogger.getInstance().log(cmdr.getLastErrorMessage());
					if (SrcSafeObject.checkandSetCommanderState(true, cmdr,
							this.db.getName())) {
						this.ssState = cmdr.getSSItemType(this.spec);
						if (this.ssState == 0) {
							this.throwException(this.db.getCommander()
									.getLastErrorMessage());
						}
					}
				}
			}
		}
		// The low four bits must hold something, or the item is invalid; bit 0x8 marks a project.
		// So 0x9 is a project, 0x1 a file and 0x10 invalid. A state still 0 here, when no
		// commander was usable, also counts as invalid.
		if (!getBoolean((this.ssState & 0x0000000F))) {
			throwException("Invalid item.");
		}
		return getBoolean((this.ssState & 0x00000008)) ? VSSITEM_PROJECT
				: VSSITEM_FILE;
	}

	/**
	 * gets the Parent property of this SSItem
	 * 
	 * @return the parent property of this SSItem
	 * @throws SSException
	 *             the exception if source control connection lost
	 */
	public SSItem getParent() throws SSException {
		String parentSpec = "";
		// The root "$/" is its own parent; otherwise the spec is cut at the last '/', so
		// "$/proj/a.c" gives "$/proj".
		if (this.spec.length() == 2) {
			return this;
		} else {
			parentSpec = this.spec.substring(0, this.spec.lastIndexOf("/"));
			return this.getDB().getSSItem(parentSpec, false);
		}
	}

	/**
	 * gets the labeled SSItem
	 * 
	 * @param labelName
	 *            label to identify
	 * @return the labelled SSItem
	 * @throws Exception
	 *             the exception if operation fails
	 */
	public SSItem getLabel(String labelName) throws Exception {
		// Null or blank labels are rejected before any item is built.
		if (labelName == null || labelName.trim().isEmpty()) {
			throwException("Invalid label specified");
		}
		return new SSItem(this, labelName);
	}

	/**
	 * gets a collection of all child objects of this project
	 * 
	 * @param mask
	 *            a mask used to limit the members of the collection
	 * @param type
	 *            any bitmap (the sum) of VSSItemType constants that indicates
	 *            the types of items to be included in the collection
	 * @return the collection of child items.
	 * @throws Exception
	 *             the exception if operation fails
	 */
	public SSItems getItems(String mask, int type) throws Exception {
		Vector<SSFileDescriptor> sourceListVector = null;
		CommonSSCommander cmdr = this.db.getCommander();
		// A null list from the first query leads to one retry after checkandSetCommanderState with
		// true. If the list is still null, the commander's last error message decides: an empty
		// one returns null, any other is thrown.
		if (cmdr != null
				&& SrcSafeObject.checkandSetCommanderState(false, cmdr,
						this.db.getName())) {
			sourceListVector = this.db.getCommander().getSSItems(this.spec,
					type, mask, this.label);
			if (sourceListVector == null) {
				if (SrcSafeObject.checkandSetCommanderState(true, cmdr,
						this.db.getName())) {
					sourceListVector = this.db.getCommander().getSSItems(
							this.spec, type, mask, this.label);
				}
				if (sourceListVector == null
						&& this.db.getCommander().getLastErrorMessage().isEmpty()) {
					return null;
				} else if (sourceListVector == null) {
					throwException(this.db.getCommander().getLastErrorMessage());
				}
			}

		}
		// Each descriptor's status becomes the child's type state, so a child built by
		// SSItems.getItem needs no commander query in getType when that status is nonzero.
		Vector<SSItemInfo> ssItems = new Vector<SSItemInfo>();
		for (SSFileDescriptor ssFileDescp : sourceListVector) {
			SSItemInfo ssItem = new SSItemInfo();
			ssItem.setItemName(ssFileDescp.getItemName());
			ssItem.setType(ssFileDescp.getSSStatus());
			ssItems.add(ssItem);
		}
		return new SSItems(this, ssItems);

	}

	/**
	 * Retrieves a copy of the specified version of this SSItem
	 * 
	 * @param localName
	 *            the name of file
	 * @param flags
	 *            a bitmap of GetFlag constants that indicate the type of
	 *            operations to be performed
	 * @throws Exception
	 *             the exception if operation fails
	 */
	public void get(String localName, int flags) throws Exception {
		CommonSSCommander cmdr = this.db.getCommander();
		String orgFile = "";
		if (cmdr != null
				&& SrcSafeObject.checkandSetCommanderState(false, cmdr,
						this.db.getName())) {
			// A failed fetch is first checked for a rename. The fetch is retried after
			// checkandSetCommanderState with true only when no new name is reported; a second
			// failure with no rename throws.
			if (!cmdr.internalGetFile(this.spec, localName, flags, this.label)) {
				orgFile = cmdr.getFileRenamed(this.spec, localName, this.label);
				if (orgFile == null || orgFile.isEmpty()) {
					if (!SrcSafeObject.checkandSetCommanderState(true, cmdr,
							this.db.getName()))
						this.throwException(this.db.getCommander()
								.getLastErrorMessage());
					if (!cmdr.internalGetFile(this.spec, localName, flags,
							this.label)) {
						orgFile = cmdr.getFileRenamed(this.spec, localName,
								this.label);
						if (orgFile == null || orgFile.isEmpty())
							this.throwException(this.db.getCommander()
									.getLastErrorMessage());
					}
				}
				// After a rename, the spec keeps its folder and takes the new name, so
				// "$/proj/old.c" with "new.c" becomes "$/proj/new.c" for later calls.
				if (orgFile != null && !orgFile.isEmpty()) {
					String folder = spec
							.substring(0, spec.lastIndexOf("/") + 1);
					folder += orgFile;
					spec = folder;
				}
			}
		}
	}

	/**
	 * Compares the specified version of this SSItem with a local file
	 * 
	 * 
	 * @param localName
	 *            the name of file
	 * @return true if file is different otherwise false
	 */
	public boolean getIsDifferent(String localName) {
		return this.db.getCommander().isFileDifferent(this.spec, localName,
				this.label);
	}

	/**
	 * Gets the label associated with this SSItem
	 * 
	 * @return the label associated with this SSItem
	 */
	public String getLabel() {
		return this.label;
	}

	/**
	 * gets the sourcesafe database
	 * 
	 * @return the sourcesafe database
	 */
	public SSDatabase getDB() {
		return this.db;
	}

	/**
	 * gets boolean value
	 * 
	 * @param bitMask
	 *            to specify mask value
	 * @return boolean value
	 */
	private boolean getBoolean(int bitMask) {
		if (bitMask != 0)
			return true;
		return false;
	}

	/**
	 * Always throws; the exception carries the spec as it is at the moment of the throw.
	 */
	private void throwException(String errorMessage) throws Exception {
		throw new SSItemException(errorMessage, this.db.getName(), this.spec);
	}
}
