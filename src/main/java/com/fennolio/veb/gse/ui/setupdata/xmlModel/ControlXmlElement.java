/*
 * Models one ControlInfo element of the setup XML tree and maps its attributes onto typed holders.
 * setAttribute stores the ControlFlags integer as an AttributeValuePairFlag that carries the
 * flagInfos bit layout. It stores the numeric page, length, width, offset and count fields as
 * AttributeValuePairID and passes everything else to the base element. smartGetAttribute and
 * smartSetAttribute then let callers address each bit field by its own name, or read and write the
 * text behind the prompt, ControlHelp and value string IDs through the string factory. The flag
 * read, write and modified-state methods rely on ControlFlags having been stored through
 * setAttribute first.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ControlXmlElement extends XMLElement {
	public static final String NAME = "ControlInfo";
	public static final String ATTRIBUTE_TYPE_SELECT = "POPUPSEL";
	public static final String ATTRIBUTE_TYPE_SUBMENU = "submenu";
	public static final String ATTRIBUTE_PROMPT = "prompt";
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String[] FLAG_boolean = { "false", "true" };
	public static final String[] FLAG_booleanValues = { "No", "Yes" };
	/**
	 * Lists Yes before No, the reverse of FLAG_booleanValues; it is the name table given to
	 * HideControl in flagInfos.
	 */
	public static final String[] FLAG_pageVisible_booleanValue = { "Yes", "No" };
	/**
	 * Four names for ControlAccess, whose field in flagInfos is two bits wide and so holds values
	 * 0 to 3.
	 */
	public static final String[] FLAG_CONTROL_ACCESS = { "CONTROL_ACCESS_DEFAULT", "CONTROL_ACCESS_EXT_USER", "CONTROL_ACCESS_USER",
			"CONTROL_ACCESS_ADMIN" };
	/**
	 * Four names for the four-bit ExtFlags field; FlagProperties treats entry i as the name of bit
	 * i of the field.
	 */
	public static final String[] FLAG_ExtFlags = { "EXCLUDE_IN_ESA", "EXCLUDE_IN_TSE", "EXCLUDE_IN_REMOTE_BIOS", "CUSTOM" };
	public static final String ATTRIBUTE_PAGE_ID_INDEX = "PageIdIndex";
	public static final String ATTRIBUTE_CONTROL_ID = "ControlID";
	public static final String ATTRIBUTE_CONTROL_TYPE = "ControlType";
	public static final String ATTRIBUTE_CONTROL_PAGE_ID = "ControlPageID";
	public static final String ATTRIBUTE_QUESTION_ID = "QuestionId";
	public static final String ATTRIBUTE_CONTROL_HELP = "ControlHelp";
	public static final String ATTRIBUTE_CONTROL_DEST_PAGE_ID = "ControlDestPageID";
	public static final String ATTRIBUTE_DEST_QUESTION_ID = "DestQuestionID";
	public static final String ATTRIBUTE_DEFAULT_STORE_COUNT = "DefaultStoreCount";
	public static final String ATTRIBUTE_CONTROL_DATA_LENGTH = "ControlDataLength";
	public static final String ATTRIBUTE_CONTROL_DATA_WIDTH = "ControlDataWidth";
	public static final String ATTRIBUTE_CONTROL_FAILS_SAFE_VALUE = "ControlFailsafeValue";
	public static final String ATTRIBUTE_CONTROL_OPTIMAL_VALUE = "ControlOptimalValue";
	public static final String ATTRIBUTE_CONTROL_OFFSET = "ControlOffset";
	public static final String ATTRIBUTE_CONTROL_LENGTH = "ControlLength";
	public static final String ATTRIBUTE_CONTROL_FLAGS = "ControlFlags";

	// control flags information
	public static final String ATTRIBUTE_CONTROLFLAGS_PAGEVISIBLE = "HideControl";
	public static final String ATTRIBUTE_CONTROLFLAGS_CONTROLACCESS = "ControlAccess";
	public static final String ATTRIBUTE_CONTROLFLAGS_CONTROLRESET = "ControlReset";
	public static final String ATTRIBUTE_CONTROLFLAGS_CONTROLREADONLY = "ControlReadOnly";
	public static final String ATTRIBUTE_CONTROLFLAGS_CONTROLINTERACTIVE = "ControlInteractive";
	public static final String ATTRIBUTE_CONTROLFLAGS_CONTROLEVALUATEDEFAULT = "ControlEvaluateDefault";
	public static final String ATTRIBUTE_CONTROLFLAGS_RESERVED1 = "Reserved1";
	public static final String ATTRIBUTE_CONTROLFLAGS_CONTROLREFRESH = "ControlRefresh";
	public static final String ATTRIBUTE_CONTROLFLAGS_REFRESHID = "RefreshID";
	public static final String ATTRIBUTE_CONTROLFLAGS_CONTROLRWEVALUATE = "ControlRWEvaluate";
	public static final String ATTRIBUTE_CONTROLFLAGS_PAGEEXTFLAGS = "ExtFlags";
	public static final String ATTRIBUTE_CONTROLFLAGS_RESERVED2 = "Reserved2";
	/**
	 * Bit layout of the ControlFlags integer as (name, lowest bit, width, value names). The twelve
	 * fields run contiguously from bit 0 to bit 31 with no overlap: HideControl 0, ControlAccess
	 * 1–2, single bits 3–7, ControlRefresh 8–15, RefreshID 16, ControlRWEvaluate 17, ExtFlags
	 * 18–21 and Reserved2 22–31. Entries with a null table have no value names. Changing a start
	 * or width changes how every stored ControlFlags value is decoded.
	 */
	public static final FlagInfo[] flagInfos = { new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_PAGEVISIBLE, 0, 1,
			ControlXmlElement.FLAG_pageVisible_booleanValue), new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLACCESS, 1, 2,
			ControlXmlElement.FLAG_CONTROL_ACCESS), new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLRESET, 3, 1,
			ControlXmlElement.FLAG_booleanValues), new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLREADONLY, 4, 1,
			ControlXmlElement.FLAG_booleanValues), new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLINTERACTIVE, 5, 1,
			ControlXmlElement.FLAG_boolean), new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLEVALUATEDEFAULT, 6, 1,
			ControlXmlElement.FLAG_boolean), new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_RESERVED1, 7, 1, null),
			new FlagInfo(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLREFRESH, 8, 8, null), new FlagInfo(
					ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_REFRESHID, 16, 1, ControlXmlElement.FLAG_boolean), new FlagInfo(
					ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLRWEVALUATE, 17, 1, ControlXmlElement.FLAG_boolean), new FlagInfo(
					ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_PAGEEXTFLAGS, 18, 4, ControlXmlElement.FLAG_ExtFlags), new FlagInfo(
					ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_RESERVED2, 22, 10, null) };

	public ControlXmlElement() {
		this.setName(ControlXmlElement.NAME);
	}

	@Override
	public void setAttribute(String key, String value) {
		// If ControlFlags cannot be parsed into a flag pair, only a stack trace is printed.
		// Control then falls through, misses the ID branch below, and super.setAttribute stores
		// the value as a plain attribute. After that, reads by flag name return an empty string.
		if (ControlXmlElement.ATTRIBUTE_CONTROL_FLAGS.equalsIgnoreCase(key)) {
			try {
				AttributeValuePairFlag avpFlag = new AttributeValuePairFlag(key, value);
				avpFlag.setFlagInfos(ControlXmlElement.flagInfos);
				this.Attributes.put(key, avpFlag);
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// These numeric fields are parsed into AttributeValuePairID. If parsing throws, the method
		// returns without storing anything, so an unparsable value leaves any earlier value for
		// the key in place.
		if (ControlXmlElement.ATTRIBUTE_PAGE_ID_INDEX.equalsIgnoreCase(key) || ControlXmlElement.ATTRIBUTE_CONTROL_DEST_PAGE_ID.equalsIgnoreCase(key)
				|| ControlXmlElement.ATTRIBUTE_CONTROL_DATA_LENGTH.equalsIgnoreCase(key) || ControlXmlElement.ATTRIBUTE_CONTROL_LENGTH.equalsIgnoreCase(key)
				|| ControlXmlElement.ATTRIBUTE_DEFAULT_STORE_COUNT.equalsIgnoreCase(key) || ControlXmlElement.ATTRIBUTE_CONTROL_DATA_WIDTH.equalsIgnoreCase(key)
				|| ControlXmlElement.ATTRIBUTE_CONTROL_OFFSET.equalsIgnoreCase(key)) {

			AttributeValuePairID avpId = null;
			try {
				avpId = new AttributeValuePairID(key, value);
				this.Attributes.put(key, avpId);
				return;
			} catch (Exception e) {
				return;
			}
		} else if (ControlXmlElement.ATTRIBUTE_CONTROL_OPTIMAL_VALUE.equalsIgnoreCase(key) || ControlXmlElement.ATTRIBUTE_CONTROL_FAILS_SAFE_VALUE.equalsIgnoreCase(key)) {

			AttributeValuePairID avpId = null;
			try {
				// Same handling for the optimal and failsafe values, but through the
				// three-argument constructor with true; a parse failure again stores nothing.
				avpId = new AttributeValuePairID(key, value, true);
				this.Attributes.put(key, avpId);
				return;
			} catch (Exception e) {
				return;
			}
		}
		super.setAttribute(key, value);
	}

	@Override
	public String smartGetAttribute(String attribute) {
		// Null or empty names return an empty string at once instead of reaching the base class.
		if (attribute == null || attribute.isEmpty()) {
			return ""; //$NON-NLS-1$
		}
		// prompt, ControlHelp and value hold string IDs. With a string factory, the resolved text is
		// returned instead of the ID, as smartSetAttribute sets it.
		if (this.getStringFactory() != null && this.attributeIsStringId(attribute)) {
			return this.getStringFactory().getStringByID(this.getAttribute(attribute));
		} else if (this.isFlagAttribute(attribute)) {
			try {
				// The ControlFlags pair decodes the named field. If ControlFlags is missing or
				// held as a plain value, the null or the failed cast lands in the catch, which
				// logs the error and returns an empty string.
				return ((AttributeValuePairFlag) this.getAttributes().get(ControlXmlElement.ATTRIBUTE_CONTROL_FLAGS)).getFlag(attribute).toString();
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
				return "";
			}
		} else {
			return super.smartGetAttribute(attribute);
		}
	}

	@Override
	public void smartSetAttribute(String key, String value) {
		if (key == null || key.isEmpty()) {
			return;
		}
		if (this.getStringFactory() != null && (key.equals(ControlXmlElement.ATTRIBUTE_PROMPT) || key.equals(ControlXmlElement.ATTRIBUTE_CONTROL_HELP) || key
				.equals(ControlXmlElement.ATTRIBUTE_VALUE))) {
			// The text stored under the element's current string ID is replaced; the ID attribute
			// itself stays the same. Keys match case-sensitively here, unlike in setAttribute.
			this.getStringFactory().SetStringById(this.getAttribute(key), value);

		} else if (this.isFlagAttribute(key)) {
			// The new field value is parsed with Convert.stringToInteger, so decimal or
			// 0x-prefixed hex is accepted, for example "0x3" for ControlAccess. A bad format is
			// logged and leaves the flags unchanged.
			try {
				((AttributeValuePairFlag) this.getAttributes().get(ControlXmlElement.ATTRIBUTE_CONTROL_FLAGS)).setFlag(key, Convert.stringToInteger(value));
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		} else {
			super.smartSetAttribute(key, value);
		}
	}

	@Override
	public boolean isModified(String attribute) {
		// There is no instanceof check here, unlike in GuidInfoXMLElement. ControlFlags must
		// already be held as a flag pair, or the cast or a null entry throws out of this method.
		if (this.isFlagAttribute(attribute)) {
			return ((AttributeValuePairFlag) this.getAttributes().get(ControlXmlElement.ATTRIBUTE_CONTROL_FLAGS)).getModifiedFlag(attribute);
		}
		return super.isModified(attribute);
	}

	@Override
	public void setModified(String attribute, boolean value) {
		// Same precondition as isModified: ControlFlags must be stored as an
		// AttributeValuePairFlag.
		if (this.isFlagAttribute(attribute)) {
			((AttributeValuePairFlag) this.getAttributes().get(ControlXmlElement.ATTRIBUTE_CONTROL_FLAGS)).setModifiedFlag(attribute, value);
			return;
		}
		super.setModified(attribute, value);
	}

	@Override
	public boolean attributeIsStringId(String attribute) {
		if (attribute == null || attribute.isEmpty()) {
			return false;
		}
		// Exact-case match on the same three names that smartSetAttribute and
		// getUsedStringIDsOnlyOfThis treat as string IDs.
		if (attribute.equals(ControlXmlElement.ATTRIBUTE_PROMPT) || attribute.equals(ControlXmlElement.ATTRIBUTE_CONTROL_HELP) || attribute
				.equals(ControlXmlElement.ATTRIBUTE_VALUE)) {
			return true;
		}
		return false;
	}

	@Override
	public FlagInfo getFlagInfo(Object attribute) {
		for (FlagInfo flagInfo : ControlXmlElement.flagInfos) {
			// Linear search of the twelve layout entries by exact name; names not found here are
			// looked up by the base class.
			if (flagInfo.flagName.equals(attribute)) {
				return flagInfo;
			}
		}
		return super.getFlagInfo(attribute);
	}

	@Override
	public boolean isFlagAttribute(Object attribute) {
		for (FlagInfo flagInfo : ControlXmlElement.flagInfos) {
			if (flagInfo.flagName.equals(attribute)) {
				return true;
			}
		}
		return super.isFlagAttribute(attribute);
	}

	@Override
	public String getLabel() {
		String returnValue = "";
		if (this.getStringFactory() != null) {
			// With a string factory, the label starts with the text for QuestionId plus a space.
			// For example, text "Boot Mode" and ControlType "POPUPSEL" give "Boot Mode POPUPSEL
			// Control"; without a factory the label is just "POPUPSEL Control".
			returnValue = this.getStringFactory().getStringByID(this.getAttribute(ControlXmlElement.ATTRIBUTE_QUESTION_ID)) + " ";
		}
		returnValue += this.smartGetAttribute(ControlXmlElement.ATTRIBUTE_CONTROL_TYPE) + " Control";
		return returnValue;
	}

	@Override
	public boolean isChildType(Object Child) {
		// Only selection controls accept OptionsXmlElement children; this ControlType check
		// ignores case, while getIValue2s compares exactly.
		if (Child instanceof OptionsXmlElement && this.smartGetAttribute(ControlXmlElement.ATTRIBUTE_CONTROL_TYPE).equalsIgnoreCase(ControlXmlElement.ATTRIBUTE_TYPE_SELECT)) {
			return true;
		}
		return false;
	}

	@Override
	public Set<String> getUsedStringIDsOnlyOfThis() {
		Set<String> usedStringIDs = super.getUsedStringIDsOnlyOfThis();
		usedStringIDs.add(this.getAttribute(ControlXmlElement.ATTRIBUTE_PROMPT));
		usedStringIDs.add(this.getAttribute(ControlXmlElement.ATTRIBUTE_CONTROL_HELP));
		usedStringIDs.add(this.getAttribute(ControlXmlElement.ATTRIBUTE_VALUE));
		// An absent attribute can add null or an empty string; both are removed so neither is
		// reported as a used ID.
		usedStringIDs.remove(null);
		usedStringIDs.remove("");
		return usedStringIDs;
	}

	@Override
	public Set<String> getTargets() {
		Set<String> usedStringIDs = super.getTargets();
		// Adds the ControlDestPageID value to the base class's targets, then removes null and
		// empty entries as above.
		usedStringIDs.add(this.getAttribute(ControlXmlElement.ATTRIBUTE_CONTROL_DEST_PAGE_ID));
		usedStringIDs.remove(null);
		usedStringIDs.remove("");
		return usedStringIDs;
	}

	@Override
	public List<IValue2> getIValue2s() {
		// Only a control whose ControlType is exactly POPUPSEL gathers values, by concatenating
		// what each child returns. Any other type returns null rather than an empty list, so
		// callers must check for null.
		if (this.getAttribute(ControlXmlElement.ATTRIBUTE_CONTROL_TYPE) != null && this.getAttribute(ControlXmlElement.ATTRIBUTE_CONTROL_TYPE).equals(
				ControlXmlElement.ATTRIBUTE_TYPE_SELECT)) {
			List<IValue2> iValue2s = new ArrayList<IValue2>();
			for (XMLElement child : Children) {
				iValue2s.addAll(child.getIValue2s());
			}
			return iValue2s;
		} else {
			return null;
		}
	}

	/**
	 * A value set on a control has no effect.
	 */
	@Override
	public void setValue(String value) {
	}

	/**
	 * Returns a new list on each call, mixing flag-field names such as ExtFlags with plain
	 * attribute names such as QuestionId.
	 */
	public static List<String> getNonDisplayAttribute() {
		List<String> list = new ArrayList<String>();
		list.add(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLINTERACTIVE);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLEVALUATEDEFAULT);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_RESERVED1);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_REFRESHID);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_CONTROLRWEVALUATE);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_RESERVED2);
		list.add(ControlXmlElement.ATTRIBUTE_PAGE_ID_INDEX);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROL_HELP);
		list.add(ControlXmlElement.ATTRIBUTE_QUESTION_ID);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROL_PAGE_ID);
		list.add(ControlXmlElement.ATTRIBUTE_CONTROLFLAGS_PAGEEXTFLAGS);
		return list;
	}

}
