/*
 * Models a "menu" node of the setup XML tree; only control elements are accepted as children. Its
 * title attribute holds a string ID rather than display text, so that ID is reported among the
 * string IDs this element uses.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.Set;

@SuppressWarnings("unused")
public class MenuXmlElement extends XMLElement {
	public static final String NAME = "menu";
	public static final String ATTRIBUTE_ID = "id";
	public static final String ATTRIBUTE_TITLE = "title";
	public static final String ATTRIBUTE_ROOT = "root";
	
	public MenuXmlElement() {
		super();
		setName(NAME);
	}

	/**
	 * Null or empty keys return null without consulting the base lookup.
	 */
	public String smartGetAttribute(String key) {
		if (key != null && !key.isEmpty()) {
			return super.smartGetAttribute(key);
		} else
			return null;
	}

	public void smartSetAttribute(String name, String value) {
		if (name != null && !name.isEmpty()) {
			super.smartSetAttribute(name, value);
		}
	}

	public boolean attributeIsStringId(String name) {
		if (name != null && !name.isEmpty()) {
			if (name.equals(ATTRIBUTE_TITLE))
				return true;
			return false;
		}
		return false;
	}

	public boolean isChildType(Object obj) {
		if (obj instanceof ControlXmlElement) {
			return true;
		}
		return false;
	}
	
	public Set<String> getUsedStringIDsOnlyOfThis() {
		Set<String> set = super.getUsedStringIDsOnlyOfThis();
		// A missing title adds null or an empty string; the two removals below drop those, so only
		// real IDs are returned.
		set.add(getAttribute(ATTRIBUTE_TITLE));
		set.remove(null);
		set.remove("");
		return set;
	}
}
