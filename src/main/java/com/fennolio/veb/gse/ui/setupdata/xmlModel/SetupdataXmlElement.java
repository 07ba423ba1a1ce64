/*
 * Models the root element, named "SetupPackage", which sits above platforms, variable lists and
 * GUID lists. It holds no value, and its IValue2 list is a new list holding all its children.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.ArrayList;
import java.util.List;

public class SetupdataXmlElement extends XMLElement {

	public static final String NAME = "SetupPackage";

	public SetupdataXmlElement() {
		super();
		setName(NAME);
	}

	public boolean isChildType(Object obj) {
		if (obj instanceof PlatformXMLElement
				|| obj instanceof VariableListXMLElement
				|| obj instanceof GuidListXMLElement) {
			return true;
		}
		return true;
	}

	public void setValue(String value) {
		System.out.println("fjgj");
	}

	public String getValue() {
		return null;
	}

	public String getSpecificName() {
		return getName();
	}
	
	@Override
	public List<IValue2> getIValue2s() {
		List<IValue2> iValue2s = new ArrayList<IValue2>();
		iValue2s.addAll(Children);
		return iValue2s;
	}
}
