/*
 * Models the "platform" element, whose accepted children are menus, page containers and string
 * packs, and which holds no value of its own.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.ArrayList;
import java.util.List;

public class PlatformXMLElement extends XMLElement {

	public static final String NAME = "platform";

	public static final String ATTRIBUTE_GUID = "Guid";

	public PlatformXMLElement() {
		super();
		setName(NAME);
	}

	public boolean isChildType(Object obj) {
		if (obj instanceof MenuXmlElement
				|| obj instanceof PagesXmlElement
				|| obj instanceof StringpackXMLElement) {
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
		// The children are copied into a new list in their stored order; the list belongs to the
		// caller alone, though the child objects in it are shared with the tree.
		List<IValue2> iValue2s = new ArrayList<IValue2>();
		iValue2s.addAll(Children);
		return iValue2s;
	}
}
