/*
 * Builds the rows of a table for one XMLElement; each row is an XMLTableItem with the attribute
 * name in column 0 and its value in column 1. For element names registered in the constructor,
 * only the listed attributes are shown, while other elements show every attribute.
 * setModifiedValue sets the value to look for: attribute pairs whose value equals it are flagged
 * as modified during getElements. The matching rows are then flagged so that the label provider
 * paints them as modified.
 */
package com.fennolio.veb.gse.ui.setupdata;

import com.fennolio.veb.gse.ui.setupdata.xmlModel.AttributeValuePair;
import com.fennolio.veb.gse.ui.setupdata.xmlModel.XMLElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class XMLElementTableViewerContentProvider implements IStructuredContentProvider  {

	/**
	 * Keyed by element name; each vector lists the attribute names to show for that element.
	 */
	HashMap<String, Vector<String> > readOnlyAttribs; 
	XMLTableItemTableContentProvider  tableValue   = new XMLTableItemTableContentProvider();
	String modifiedValue;
	/**
	 * Registers six element names; registering a name that is already present replaces its list.
	 */
	public XMLElementTableViewerContentProvider(){
		this.readOnlyAttribs = new HashMap<String, Vector<String> >();
		Vector<String> collections = new Vector<String>();
		// For PageInfo
		collections.add("PageTitle");
		collections.add("PageID");
		collections.add("PageParentID");
		constructReadOnlyAttributes("PageInfo", collections);
		//For ControlInfo
		collections = new Vector<String>();
		collections.add("DefaultStoreCount");
		collections.add("ControlPageID");
		collections.add("ControlDestPageID");
		collections.add("ControlDataLength");
		collections.add("ControlDataWidth");
		collections.add("ControlFailsafeValue");
		collections.add("ControlOptimalValue");
		collections.add("ControlOffset");
		collections.add("ControlLength");
		collections.add("MD5Hash");
		constructReadOnlyAttributes("ControlInfo", collections);
		//For VariableList
		collections = new Vector<String>();
		collections.add("VariableCount");
		constructReadOnlyAttributes("VariableList", collections);
		//For VariableInfo
		collections = new Vector<String>();
		collections.add("VariableGuid");
		collections.add("VariableName");
		collections.add("VariableAttributes");
		collections.add("ExtendedAttributes");
		collections.add("VariableSize");
		constructReadOnlyAttributes("VariableInfo", collections);
		//For GuidList
		collections = new Vector<String>();
		collections.add("GuidCount");
		constructReadOnlyAttributes("GuidList", collections);
		//For GuidInfo
		collections = new Vector<String>();
		collections.add("Guid");
		collections.add("GuidName");
		collections.add("GuidFlags");
		collections.add("GuidKey");
		constructReadOnlyAttributes("GuidInfo", collections);
	}

	private void constructReadOnlyAttributes(String key, Vector<String> readOnlyAttrs){
		this.readOnlyAttribs.put(key, readOnlyAttrs);
	}
	public void dispose() {

	}


	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

	}
	/**
	 * For an element named VariableList with attributes VariableCount and Size, only the
	 * VariableCount row is returned; input that is not an XMLElement, or a null attribute map,
	 * yields an empty array.
	 */
	public Object[] getElements(Object inputElement) {
		List<XMLTableItem> list = new ArrayList<XMLTableItem>();
		Vector<XMLTableItem>  xmlTableItemList = new Vector<XMLTableItem>();
		if(inputElement instanceof XMLElement){
			XMLElement element=(XMLElement)inputElement;
			Map<String, AttributeValuePair> attributeList=element.getAttributes();
			if(attributeList!=null){
				Iterator<Entry<String, AttributeValuePair>> iterator = attributeList.entrySet().iterator();
				while ( iterator.hasNext() ) {
					Entry<String, AttributeValuePair> entry = iterator.next();
					AttributeValuePair attributeValuePair = entry.getValue();

					XMLTableItem xmlTableItem; 
					if(this.readOnlyAttribs.containsKey(element.getName())){
						Vector<String> readOnlyAttrs = this.readOnlyAttribs.get(element.getName());
						for(String attr: readOnlyAttrs){
							if(attributeValuePair.getAttribute().equals(attr)){ 
								xmlTableItem = new XMLTableItem();
								xmlTableItem.add(attributeValuePair.getAttribute());
								xmlTableItem.add(attributeValuePair.getValue());
								// The flag is set on the model pair and is never cleared here, so
								// a pair stays modified on later refreshes even after
								// modifiedValue changes.
								if(modifiedValue!=null && modifiedValue.equals(attributeValuePair.getValue()))
									attributeValuePair.setisModified(true);
								// Rows from a listed set are marked modifyable, the same as the
								// rows of unlisted elements.
								xmlTableItem.setModifyable(true);
								list.add(xmlTableItem);
								
								
								if(attributeValuePair.isModified()==true)
									xmlTableItemList.add(xmlTableItem);

							}							
						}					
					} else {
						xmlTableItem = new XMLTableItem();
						xmlTableItem.add(attributeValuePair.getAttribute());
						xmlTableItem.add(attributeValuePair.getValue());
						xmlTableItem.setModifyable(true);
						list.add(xmlTableItem);
					}
				}
			}
		}

		// Rows are flagged only after the scan, and only for pairs already flagged as modified.
		for(XMLTableItem xmlTableItem: xmlTableItemList){
			xmlTableItem.setisModified(true);
			tableValue.getForeground(xmlTableItem, 1);

		}

		return list.toArray();
	}

	/**
	 * getElements compares the stored string against attribute values, not against attribute
	 * names.
	 */
	public String getModifiedValue() {
		return modifiedValue;
	}
	public void setModifiedValue(String attribute) {
		
		this.modifiedValue = attribute;
	}

}
