/*
 * Models one "option" leaf of the setup tree: it accepts no children, ignores setValue and exposes
 * no IValue2 list. Its text and its Option, Type and Value attributes are string IDs. When the
 * grandparent element supplies a string factory, the smart accessors and getLabel resolve those
 * IDs through it instead of returning the raw attribute.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.List;
import java.util.Set;

public class OptionXmlElement extends XMLElement {

	public static final String NAME = "option";

	public static final String ATTRIBUTE_VALUE = "Value";
	public static final String ATTRIBUTE_TYPE = "Type";
	public static final String ATTRIBUTE_OPTION = "Option";

	public OptionXmlElement() {
		super();
		setName(NAME);
	}
	
	@Override
	public void setValue(String value) {
	}

	@Override
	public boolean isChildType(Object obj) {
		return false;
	}

	@Override
	public String getSpecificName() {
		return getName();
	}
	
	public Set<String> getUsedStringIDsOnlyOfThis() {
		Set<String> set = super.getUsedStringIDsOnlyOfThis();
		set.add(getText());
		set.remove(null);
		set.remove("");
		return set;
	}
	
	public void setAttribute(String name, String value) {
		// The three ID-bearing attributes, matched ignoring case, are stored as ID pairs keyed by
		// the name as given; if building the pair throws, the put is skipped and the attribute map
		// is left as it was.
		if ("Option".equalsIgnoreCase(name) || "Type".equalsIgnoreCase(name)
				|| "Value".equalsIgnoreCase(name)) {
			try {
				AttributeValuePairID p = new AttributeValuePairID(name, value);
				Attributes.put(name, p);
			} catch (Exception e) {

			}
		} else
			super.setAttribute(name, value);

	}

	public void smartSetAttribute(String name, String value) {
		if (name != null && !name.isEmpty()) {
			// Needs a parent and a grandparent, or this throws NullPointerException. With a
			// factory present, writing an ID-bearing attribute replaces the string that its ID
			// points to and leaves the ID itself unchanged.
			if (getParent().getParent().getStringFactory() != null
					&& (name.equalsIgnoreCase(ATTRIBUTE_OPTION)
							|| name.equalsIgnoreCase(ATTRIBUTE_TYPE) || name
								.equalsIgnoreCase(ATTRIBUTE_VALUE))) {
				getParent().getParent().getStringFactory().SetStringById(getAttribute(name), value);
			} else {
				super.smartSetAttribute(name, value);
			}
		}
	}

	public String smartGetAttribute(String key) {
		// A null or empty key yields an empty string here, whereas MenuXmlElement returns null.
		if (key != null && !key.isEmpty()) {
			if (getParent().getParent().getStringFactory() != null
					&& (key.equalsIgnoreCase(ATTRIBUTE_VALUE)
							|| key.equalsIgnoreCase(ATTRIBUTE_TYPE) || key
								.equalsIgnoreCase(ATTRIBUTE_OPTION))) {
				return getParent().getParent().getStringFactory().getStringByID(getAttribute(key));
			} else
				return super.smartGetAttribute(key);
		} else
			return "";
	}
	
	public String getLabel() {
		String label = "";
		if (getParent().getParent().getStringFactory() != null) {
			label = getParent().getParent().getStringFactory().getStringByID(getAttribute(ATTRIBUTE_VALUE));
			// For example, a Value ID resolving to "Fast" gives "Option - Fast", while a blank
			// string gives just "Option".
			if (label.trim().isEmpty()) {
				label = "Option";
			} else {
				label = "Option - " + label;
			}
		} else {
			// Without a factory, smartGetAttribute falls through to the base lookup, so the label
			// shows the stored Value as is.
			if (smartGetAttribute(ATTRIBUTE_VALUE) != null && !smartGetAttribute(ATTRIBUTE_VALUE).isEmpty())
				label += "Option - " + smartGetAttribute(ATTRIBUTE_VALUE);
			else 
				label += "Option";
		}
		return label;
	}
	
	public boolean textIsStringId() {
		return true;
	}

	@Override
	public List<IValue2> getIValue2s() {
		return null;
	}
	
}
