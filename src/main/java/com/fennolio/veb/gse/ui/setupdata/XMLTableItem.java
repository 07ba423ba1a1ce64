/*
 * Holds one table row as an ordered list of cell values, which are plain Strings or IValue
 * objects, plus the editable and modified flags read by the table's providers.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.IValue;

import java.util.ArrayList;
import java.util.List;

public class XMLTableItem {

	List<Object> list = new ArrayList<Object>();
	private String id;
	boolean Modifyable=false;
	private boolean isModified = false;
	public void add(Object value){
		list.add(value);
	}
	/**
	 * Index i is the column: an index past the end returns null, a String is returned as it is,
	 * and an IValue is read through getValue.
	 */
	public String getValue(int i) {
		if(list.size()>i){
			Object object=list.get(i);
			if(object instanceof String)
				return (String)object;
			if(object instanceof IValue)
				return ((IValue)object).getValue();
		}
		return null;
	}
	public IValue getIValue(int i){
		if(list.size()>i){
			Object object=list.get(i);
			if(object instanceof String)
				return null;
			if(object instanceof IValue)
				return (IValue)object;
		}
		return null;
	}
	/**
	 * Only IValue cells are written through; String cells and indexes out of range are left
	 * unchanged without any error.
	 */
	public void setValue(int i, String value){
		if(list.size()>i){
			Object object=list.get(i);
			if(object instanceof IValue)
				((IValue)object).setValue(value);
		}
	}

	public boolean isModifyable() {
		return Modifyable;
	}
	public void setModifyable(boolean modifyable){
		this.Modifyable = modifyable;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * @param isModified the isModified to set
	 */
	public void setisModified(boolean isModified) {
		this.isModified = isModified;
	}
	/**
	 * @return the isModified
	 */
	public boolean isModified() {
		return isModified;
	}


}
