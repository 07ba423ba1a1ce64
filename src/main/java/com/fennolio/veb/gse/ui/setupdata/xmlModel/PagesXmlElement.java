/*
 * Models the "pages" container, which accepts page and menu children and ignores any value set on
 * it.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.ArrayList;
import java.util.List;

public class PagesXmlElement extends XMLElement {

	public static final String NAME = "pages";

	public PagesXmlElement() {
		super();
		setName(NAME);
	}

	public boolean isChildType(Object obj) {
		if (obj instanceof PageXmlElement
				|| obj instanceof MenuXmlElement) {
			return true;
		}
		return false;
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
		return getName();
	}
	
	@Override
	public List<IValue2> getIValue2s() {
		// Returns every child in a new list, so changes to the returned list do not alter the
		// element's own children.
		List<IValue2> iValue2s = new ArrayList<IValue2>();
		iValue2s.addAll(Children);
		return iValue2s;
	}
}
