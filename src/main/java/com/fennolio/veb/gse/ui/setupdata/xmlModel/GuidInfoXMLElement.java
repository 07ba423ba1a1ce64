/*
 * Models a GuidInfo element whose GuidFlags integer is split into four single-bit launch flags at
 * bits 0 to 3. setAttribute stores GuidFlags as an AttributeValuePairFlag with that layout.
 * smartGetAttribute and smartSetAttribute then read and write each bit by its flag name, and all
 * other attributes go to the base element. The label is the element name followed by GuidName, and
 * only ControlXmlElement children are accepted.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;

public class GuidInfoXMLElement extends XMLElement {
	public static final String NAME = "GuidInfo";
	public static final String ATTRIBUTE_GUID = "Guid";
	public static final String ATTRIBUTE_GUID_FLAGS = "GuidFlags";
	public static final String ATTRIBUTE_GUID_NAME = "GuidName";
	public static final String ATTRIBUTE_GUID_KEY = "GuidKey";
	public static final String ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHCALLBACK = "GuidLaunchCallback";
	public static final String ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHGUID = "GuidLaunchGuid";
	public static final String ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHFILENAME = "GuidLaunchFilename";
	public static final String ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHCALLBACKUPDATETEMPLATE = "GuidLaunchCallbackUpdateTemplate";
	public static final String ATTRIBUTE_GUIDFLAGS_RESERVED = "Reserved";
	/**
	 * Lists Yes before No, the reverse of ControlXmlElement.FLAG_booleanValues; all four flags use
	 * this table.
	 */
	public static final String[] FLAG_booleanValues = { "Yes", "No" };

	/**
	 * Only bits 0–3 are described. The Reserved name has no entry, so isFlagAttribute here does
	 * not match it and defers to the base class.
	 */
	public static final FlagInfo[] flagInfos = { new FlagInfo(GuidInfoXMLElement.ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHCALLBACK, 0, 1,
			GuidInfoXMLElement.FLAG_booleanValues), new FlagInfo(GuidInfoXMLElement.ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHGUID, 1, 1,
			GuidInfoXMLElement.FLAG_booleanValues), new FlagInfo(GuidInfoXMLElement.ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHFILENAME, 2, 1,
			GuidInfoXMLElement.FLAG_booleanValues), new FlagInfo(GuidInfoXMLElement.ATTRIBUTE_GUIDFLAGS_GUIDLAUNCHCALLBACKUPDATETEMPLATE, 3, 1,
			GuidInfoXMLElement.FLAG_booleanValues) };

	public GuidInfoXMLElement() {
		super();
		this.setName(GuidInfoXMLElement.NAME);
	}

	@Override
	public String getLabel() {
		// For example, GuidName "Setup" gives the label "GuidInfo Setup".
		return this.getName() + " " + this.smartGetAttribute(GuidInfoXMLElement.ATTRIBUTE_GUID_NAME);
	}

	@Override
	public void setAttribute(String key, String value) {
		// As in ControlXmlElement, an unparsable GuidFlags is logged and stored as a plain
		// attribute.
		if (GuidInfoXMLElement.ATTRIBUTE_GUID_FLAGS.equalsIgnoreCase(key)) {
			try {
				AttributeValuePairFlag avpFlag = new AttributeValuePairFlag(key, value);
				avpFlag.setFlagInfos(GuidInfoXMLElement.flagInfos);
				this.Attributes.put(key, avpFlag);
				return;
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		}
		super.setAttribute(key, value);
	}

	@Override
	public String smartGetAttribute(String attribute) {
		if (this.isFlagAttribute(attribute)) {
			// A decoding failure is logged and, unlike in ControlXmlElement, falls through to the
			// base lookup instead of returning an empty string.
			try {
				return ((AttributeValuePairFlag) this.getAttributes().get(GuidInfoXMLElement.ATTRIBUTE_GUID_FLAGS)).getFlag(attribute).toString();
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		}
		return super.smartGetAttribute(attribute);
	}

	@Override
	public void smartSetAttribute(String key, String value) {
		// A null key or value is ignored; an empty key is not, and goes on to the flag check and
		// the base class.
		if (key == null || value == null) {
			return;
		}
		if (this.isFlagAttribute(key)) {
			// The bit value is parsed as decimal or 0x hex, for example "1" for GuidLaunchGuid; a
			// bad format is logged and changes nothing.
			try {
				((AttributeValuePairFlag) this.getAttributes().get(GuidInfoXMLElement.ATTRIBUTE_GUID_FLAGS)).setFlag(key, Convert.stringToInteger(value));
			} catch (Exception e) {
				VeBCorePluginActivator.getDefault().logPluginError(e);
			}
		} else {
			super.smartSetAttribute(key, value);
		}
	}

	@Override
	public boolean isModified(String attribute) {
		// The instanceof check sends a GuidFlags value that was stored plainly after a parse
		// failure to the base class instead of failing the cast.
		if (this.isFlagAttribute(attribute) && this.getAttributes().get(GuidInfoXMLElement.ATTRIBUTE_GUID_FLAGS) instanceof AttributeValuePairFlag) {
			return ((AttributeValuePairFlag) this.getAttributes().get(GuidInfoXMLElement.ATTRIBUTE_GUID_FLAGS)).getModifiedFlag(attribute);
		}
		return super.isModified(attribute);
	}

	@Override
	public void setModified(String attribute, boolean value) {
		if (this.isFlagAttribute(attribute) && this.getAttributes().get(GuidInfoXMLElement.ATTRIBUTE_GUID_FLAGS) instanceof AttributeValuePairFlag) {
			((AttributeValuePairFlag) this.getAttributes().get(GuidInfoXMLElement.ATTRIBUTE_GUID_FLAGS)).setModifiedFlag(attribute, value);
			return;
		}
		super.setModified(attribute, value);
	}

	@Override
	public boolean isChildType(Object element) {
		if (element instanceof ControlXmlElement) {
			return true;
		}
		return false;
	}

	@Override
	public boolean isFlagAttribute(Object attribute) {
		for (FlagInfo flagInfo : GuidInfoXMLElement.flagInfos) {
			if (flagInfo.flagName.equals(attribute)) {
				return true;
			}
		}
		return super.isFlagAttribute(attribute);
	}
}
