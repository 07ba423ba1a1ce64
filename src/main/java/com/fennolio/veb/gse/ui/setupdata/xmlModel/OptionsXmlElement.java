/*
 * Models the "options" container, which accepts only option children and carries no value. Its
 * IValue2 list is a fresh list of all children, so adding to it or removing from it leaves the
 * child list untouched.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.ArrayList;
import java.util.List;

public class OptionsXmlElement extends XMLElement {

	public static final String NAME = "options";

	public OptionsXmlElement() {
		super();
		setName(NAME);
	}

	public boolean isChildType(Object obj) {
		if (obj instanceof OptionXmlElement) {
			return true;
		}
		return false;
	}

	public void setValue(String value) {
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
