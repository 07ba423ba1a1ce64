/*
 * A container node whose only accepted children are VariableInfo elements. It has no value of its
 * own and exposes those children through the IValue2 view.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.ArrayList;
import java.util.List;

public class VariableListXMLElement extends XMLElement {
	
	public static final String NAME = "VariableList";
	

	//Constants
	public static final String ATTRIBUTE_VARIABLE_COUNT = "VariableCount";
	

	
	//Constructor
	public VariableListXMLElement() {
		setName(NAME);
	}

	
	@Override
	public boolean isChildType(Object XMLElement) {
		if (XMLElement instanceof VariableInfoXMLElement)
			return true;
		else
			return false;
	}
	
	
	@Override
	public List<IValue2> getIValue2s() {
		List<IValue2> result = new ArrayList<IValue2>();
		// Copies the references into a new list, so adding to or removing from the result leaves
		// Children unchanged.
		result.addAll(Children);
		return result;
	}
	
	
	@Override
	public void setValue(String value) {
		
	}


	@Override
	public String getValue() {
	
		return null;
	}


	@Override
	public String getSpecificName() {
		
		return this.getName();
	}
	
	
	

}
