/*
 * Models a "pageinfo" XML element whose PageFlags attribute packs several named bit fields into
 * one value. setAttribute stores PageFlags as an AttributeValuePairFlag that carries this class's
 * flagInfos layout. smartGetAttribute, smartSetAttribute, isModified and setModified then send any
 * flag name to that stored pair instead of treating it as its own attribute. PageSubTitle holds a
 * string ID, which is resolved through the string factory when one is present. Flag access depends
 * on PageFlags having been set first, because every flag lookup fetches that pair from the
 * attribute map.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PageXmlElement extends XMLElement {

	public static final String NAME = "pageinfo";

	public static final String ATTRIBUTE_ID = "PageID";
	public static final String ATTRIBUTE_TITLE = "PageTitle";
	public static final String ATTRIBUTE_PAGESUBTITLE = "PageSubTitle";
	public static final String ATTRIBUTE_PAGE_PARENTID = "PageParentID";
	public static final String ATTRIBUTE_PAGE_VARIABLE = "PageVariable";
	public static final String ATTRIBUTE_PAGE_ID_INDEX = "PageIdIndex";
	public static final String ATTRIBUTE_PAGE_FORMID = "PageFormID";
	public static final String ATTRIBUTE_HII_FORMID = "HIIFormId";
	public static final String ATTRIBUTE_HII_TITL = "HIITitle";
	
    /**
     * Value-name tables indexed 0 and 1 for the one-bit fields; HidePage uses the No/Yes table and
     * the other one-bit flags use false/true.
     */
    public static final String [] FLAG_boolean = {
    	"false",
    	"true"
    };
    
    public static final String [] FLAG_booleanValues = {
    	"No",
    	"Yes"
    };

    /**
     * Four names supplied for the four-bit ExtFlags field.
     */
    public static final String [] FLAG_ExtFlags = {
    	"EXCLUDE_IN_ESA",
    	"EXCLUDE_IN_TSE",
    	"EXCLUDE_IN_REMOTE_BIOS",
    	"CUSTOM",
    };

    public static final String ATTRIBUTE_PAGEFLAGS = "PageFlags";
    public static final String ATTRIBUTE_PAGEFLAGS_PAGEVISIBLE = "HidePage";
    public static final String ATTRIBUTE_PAGEFLAGS_PAGEDISABLEHOTKEYS = "PageDisableHotKeys";
    public static final String ATTRIBUTE_PAGEFLAGS_PAGEPEFRESH = "PageRefresh";
    public static final String ATTRIBUTE_PAGEFLAGS_PAGEMODAL = "PageModal";
    public static final String ATTRIBUTE_PAGEFLAGS_PAGEDYNAMIC = "PageDynamic";
    public static final String ATTRIBUTE_PAGEFLAGS_PAGESTDMAP = "PageStdMap";
    /**
     * ExtFlags covers bits 7 through 10 (offset 7, width 4), and Reserved covers bits 11 through
     * 31, so the layout reaches bit 31 of a 32-bit value; bit 1 belongs to no field.
     */
    public static final String ATTRIBUTE_PAGEFLAGS_PAGEEXTFLAGS = "ExtFlags";
    public static final String ATTRIBUTE_PAGEFLAGS_RESERVED = "Reserved";
    
	// Bit layout of the "PageFlags" attribute: name, bit offset, bit width, value names
	public static final FlagInfo flagInfos[] = {
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_PAGEVISIBLE,		0, 1, FLAG_booleanValues),
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_PAGEDISABLEHOTKEYS,	2, 1, FLAG_boolean),
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_PAGEPEFRESH,		3, 1, FLAG_boolean),
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_PAGEMODAL,			4, 1, FLAG_boolean),
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_PAGEDYNAMIC,		5, 1, FLAG_boolean),
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_PAGESTDMAP,			6, 1, FLAG_boolean),
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_PAGEEXTFLAGS,		7, 4, FLAG_ExtFlags),
		new FlagInfo(	ATTRIBUTE_PAGEFLAGS_RESERVED,			11, 21, null)
	};

	/**
	 * Fixes the element name to "pageinfo".
	 */
	public PageXmlElement() {
		super();
		setName(NAME);
	}

	// ///////////////////////////////////////////////////////////////////////
	// override method

	public String smartGetAttribute(String key) {
		// Flag names read their bit field from PageFlags. If PageFlags is missing or the lookup
		// throws, the error is logged and the superclass value is returned.
		if (key != null) {
			// The stored subtitle is a string ID, so the text looked up by that ID is returned.
			// Without a string factory, the key falls through to the ordinary or flag handling
			// below.
			if (getStringFactory() != null && key.equals(ATTRIBUTE_PAGESUBTITLE))
				return getStringFactory().getStringByID(getAttribute(key));
			else if (!isFlagAttribute(key))
				return super.smartGetAttribute(key);
			else {
				try {
					// If PageFlags was never set, the map lookup yields null and the call throws,
					// which lands in the catch.
					return ((AttributeValuePairFlag) getAttributes().get(ATTRIBUTE_PAGEFLAGS)).getFlag(key).toString();
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		}
		// Reached for a null key or after a logged flag lookup failure.
		return super.smartGetAttribute(key);
	}

	public void smartSetAttribute(String key, String value) {
		// A null value is ignored. Flag values go through Convert.stringToInteger and only change
		// their own bit field inside PageFlags.
		if (key != null && value != null) {
			// Writes the new text under the subtitle's existing string ID; the stored ID itself is
			// not changed.
			if (getStringFactory() != null && key.equals(ATTRIBUTE_PAGESUBTITLE))
				getStringFactory().SetStringById(getAttribute(key), value);
			else if (isFlagAttribute(key)) {
				// Only the named field's bits are replaced, so the other flags in the packed value
				// keep their settings.
				try {
					((AttributeValuePairFlag) getAttributes().get(ATTRIBUTE_PAGEFLAGS)).setFlag(key,
									Convert.stringToInteger(value));
				} catch (Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
			else
				super.smartSetAttribute(key, value);
		}
	}

	public boolean attributeIsStringId(String key) {
		// Only PageSubTitle counts here, although PageTitle's value is also reported as a used
		// string ID below.
		if (key != null && key.equals(ATTRIBUTE_PAGESUBTITLE))
			return true;
		return false;
	}

	/**
	 * Flags track their modified state per field inside PageFlags, not per attribute.
	 */
	public boolean isModified(String attributeKey) {
		// This path has no catch, so a missing PageFlags pair makes the exception propagate to the
		// caller.
		if (isFlagAttribute(attributeKey))
			return ((AttributeValuePairFlag) getAttributes().get(ATTRIBUTE_PAGEFLAGS)).getModifiedFlag(attributeKey);
		return super.isModified(attributeKey);
	}

	/**
	 * Local flag names are searched first. Unknown names are passed to the superclass.
	 */
	public FlagInfo getFlagInfo(Object flagName) {
		for (FlagInfo flag : flagInfos) {
			// Names are matched case-sensitively, while setAttribute recognises PageFlags
			// case-insensitively.
			if (flag.flagName.equals(flagName)) {
				return flag;
			}
		}
		return super.getFlagInfo(flagName);
	}

	public void setModified(String key, boolean modified) {
		if (isFlagAttribute(key))
			((AttributeValuePairFlag) getAttributes().get(ATTRIBUTE_PAGEFLAGS)).setModifiedFlag(key, modified);
		else
			super.setModified(key, modified);
	}

	public void setAttribute(String name, String value) {
		// PageFlags is parsed with this class's bit layout, so the flag fields can be looked up
		// later. If parsing throws, the attribute is not stored.
		if (ATTRIBUTE_PAGEFLAGS.equalsIgnoreCase(name)) {
			try {
				// The layout is attached before the pair is stored, so later getFlag and setFlag
				// calls decode fields with this class's offsets and widths.
				AttributeValuePairFlag p = new AttributeValuePairFlag(name, value);
				p.setFlagInfos(flagInfos);
				Attributes.put(name, p);
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		} else if (ATTRIBUTE_PAGE_PARENTID.equalsIgnoreCase(name) || ATTRIBUTE_TITLE.equalsIgnoreCase(name)) {
			try {
				// PageParentID and PageTitle are kept as ID-typed pairs rather than plain strings.
				AttributeValuePairID p = new AttributeValuePairID(name, value);
				Attributes.put(name, p);
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		} else
			super.setAttribute(name, value);

	}

	public String getLabel() {
		// A subtitle of "Main" gives the label "Main Page".
		return smartGetAttribute(ATTRIBUTE_PAGESUBTITLE) + " Page";
	}

	public boolean isChildType(Object obj) {
		// Only ControlXmlElement instances are accepted as children of a page.
		if (obj instanceof ControlXmlElement) {
			return true;
		}
		return false;
	}
	
	public Set<String> getUsedStringIDsOnlyOfThis() {
		Set<String> set = super.getUsedStringIDsOnlyOfThis();
		// Adds the title's string ID to the parent's set. Null and empty entries are removed
		// afterwards, so a missing or blank title adds nothing.
		set.add(getAttribute(ATTRIBUTE_TITLE));
		set.remove(null);
		set.remove("");
		return set;
	}

	@Override
	public boolean isFlagAttribute(Object flagName) {
		// Used by all four flag-routing methods to decide whether a key is a PageFlags field.
		for (FlagInfo flag : flagInfos) {
			if (flag.flagName.equals(flagName)) {
				return true;
			}
		}
		return super.isFlagAttribute(flagName);
	}
	
	/**
	 * Builds a new list on each call, so callers may change it freely.
	 */
	public static List<String> getNonDisplayAttribute() {
		// Mixes flag field names with the element name and plain attribute names. HidePage,
		// PageDisableHotKeys and PageModal are not included.
		List<String> list = new ArrayList<String>();
		list.add(ATTRIBUTE_PAGEFLAGS_PAGEPEFRESH);
		list.add(ATTRIBUTE_PAGEFLAGS_PAGEDYNAMIC);
		list.add(ATTRIBUTE_PAGEFLAGS_PAGESTDMAP);
		list.add(NAME);
		list.add(ATTRIBUTE_PAGE_VARIABLE);
		list.add(ATTRIBUTE_PAGE_ID_INDEX);
		list.add(ATTRIBUTE_PAGEFLAGS_RESERVED);
		list.add(ATTRIBUTE_PAGEFLAGS_PAGEEXTFLAGS);
		return list;
	}
}
