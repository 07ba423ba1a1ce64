/*
 * Models one variable entry of the setup data, keeping name, size and GUID as plain attributes and
 * two packed values as flag-aware pairs. setAttribute wraps "ExtendedAttributes" and
 * "VariableAttributes" in AttributeValuePairFlag objects tied to the FlagInfo tables below. The
 * smart getters and setters, the modified checks and the flag lookups then send each flag name to
 * the pair that holds it, and pass every other name to XMLElement. Those pairs must have been
 * created through setAttribute before any flag name is read, written or checked. Only
 * ControlXmlElement children are accepted.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;

/**
 * 
 * Class to represent the "VariableInfo" node of the XML model.
 * 
 */
public class VariableInfoXMLElement extends XMLElement {		
	/**
	 * Set as the element name by the constructor and shown first in getLabel.
	 */
	public static final String NAME = "VariableInfo";

	//Constants
	public static final String ATTRIBUTE_VARIABLE_NAME = "VariableName";
	public static final String ATTRIBUTE_VARIABLE_ATTRIBUTES = "VariableAttributes";
	public static final String ATTRIBUTE_EXTENDED_ATTRIBUTES = "ExtendedAttributes";
	public static final String FLAG_EXTENDED_ATTRIBUTES = "Extended Attribute";
	public static final String FLAG_VARSTORE_TYPE = "VarStore Type";	
	public static final String ATTRIBUTE_VARIABLE_SIZE = "VariableSize";
	public static final String ATTRIBUTE_VARIABLE_GUID = "VariableGuid";
	/**
	 * Value name lists handed to the FlagInfo tables below; they are not read anywhere else in
	 * this class.
	 */
	public static final String[] VarStoreTypes = {"VARIABLE_ATTRIBUTE_VARSTORE","VARIABLE_ATTRIBUTE_EFI_VARSTORE","VARIABLE_ATTRIBUTE_NAMEVALUE"};
	public static final String[] extAttributeValues = {"AMI_SPECIAL_NO_DEFAULTS", "AMI_SPECIAL_VARIABLE_NO_SET", "AMI_SPECIAL_VARIABLE_NO_GET"};
	public static final String[] varAttributeValues = {"EFI_VARIABLE_NON_VOLATILE", "EFI_VARIABLE_BOOTSERVICE_ACCESS", "EFI_VARIABLE_RUNTIME_ACCESS",
		"EFI_VARIABLE_HARDWARE_ERROR_RECORD", "EFI_VARIABLE_AUTHENTICATED_WRITE_ACCESS", "EFI_VARIABLE_TIME_BASED_AUTHENTICATED_WRITE_ACCESS",
		"EFI_VARIABLE_APPEND_WRITE"};


	//Constructor
	public VariableInfoXMLElement() {
		setName(NAME);
	}


	/**
	 * Both groups live in the single "ExtendedAttributes" pair; setAttribute attaches this table
	 * to that pair only, and getFlagInfo searches it before variableAttributesFlagInfos.
	 */
	public static final FlagInfo[] flagInfos = {
		new FlagInfo(FLAG_EXTENDED_ATTRIBUTES, 0, 3, extAttributeValues),
		new FlagInfo(FLAG_VARSTORE_TYPE, 28, 2, VarStoreTypes) 
	};

	/**
	 * Attached only to the "VariableAttributes" pair; its single entry covers that whole attribute
	 * with the EFI names.
	 */
	public static final FlagInfo[] variableAttributesFlagInfos = {
		new FlagInfo(ATTRIBUTE_VARIABLE_ATTRIBUTES, 0, 32, varAttributeValues)};

	@Override
	public String getLabel() {		
		// VariableName has no override, so it falls through to the plain stored string; a name of
		// "Setup" gives "VariableInfo Setup", and a missing one gives "VariableInfo null".
		return getName() + " " + smartGetAttribute(ATTRIBUTE_VARIABLE_NAME);
	}	

	@Override
	public void setAttribute(String attribute, String value) {
		// The name is matched case-insensitively, but the pair is stored under the spelling that
		// was passed in.
		if (ATTRIBUTE_EXTENDED_ATTRIBUTES.equalsIgnoreCase(attribute)) {
			// If the flag pair cannot be built, the exception is dropped and nothing is put, so
			// any earlier pair for this name stays in place.
			try {
				AttributeValuePairFlag avpf = new AttributeValuePairFlag(attribute, value);
				avpf.setFlagInfos(flagInfos);
				Attributes.put(attribute, avpf);
			} catch (Exception e1) {
				//nothing
			}
		}else if (ATTRIBUTE_VARIABLE_ATTRIBUTES.equalsIgnoreCase(attribute)) {

			try {
				AttributeValuePairFlag avpf = new AttributeValuePairFlag(attribute, value);
				avpf.setFlagInfos(variableAttributesFlagInfos);
				Attributes.put(attribute, avpf);
			} catch (Exception e1) {
				//nothing
			}

		}else{
			super.setAttribute(attribute, value);
		}
	}
	
	
	@Override
	public String smartGetAttribute(String attribute) {
		try {
			if (attribute != null){
				// The pair name itself is matched exactly, and the two flag names are matched
				// case-insensitively; getFlag receives the requested name, so one pair answers for
				// all three.
				if (attribute.equals(ATTRIBUTE_EXTENDED_ATTRIBUTES) ||
						FLAG_EXTENDED_ATTRIBUTES.equalsIgnoreCase(attribute) ||
						FLAG_VARSTORE_TYPE.equalsIgnoreCase(attribute))
					return ((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_EXTENDED_ATTRIBUTES)).getFlag(attribute).toString();

				// A missing pair or a failing getFlag lands in the catch below, which logs the
				// error and returns the raw stored string (or null) from the superclass.
				if (attribute.equals(ATTRIBUTE_VARIABLE_ATTRIBUTES))
					return ((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_VARIABLE_ATTRIBUTES)).getFlag(attribute).toString();
			}
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);
		}

		return super.smartGetAttribute(attribute);
	}




	@Override
	public void smartSetAttribute(String attribute, String value) {
		try {
			// A null name or value makes the call do nothing; conversion or lookup errors are
			// logged, not thrown.
			if (attribute != null && value != null) {
				if (ATTRIBUTE_EXTENDED_ATTRIBUTES.equalsIgnoreCase(attribute) ||
						FLAG_EXTENDED_ATTRIBUTES.equalsIgnoreCase(attribute) ||
						FLAG_VARSTORE_TYPE.equalsIgnoreCase(attribute) ) {
					((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_EXTENDED_ATTRIBUTES)).setFlag(attribute,Convert.stringToInteger(value));		
				}else if (ATTRIBUTE_VARIABLE_ATTRIBUTES.equalsIgnoreCase(attribute)) {
					((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_VARIABLE_ATTRIBUTES)).setFlag(attribute,Convert.stringToInteger(value));		
				}else {
					super.smartSetAttribute(attribute, value);
				}
			}
		} catch (Exception e) {
			VeBCorePluginActivator.getDefault().logPluginError(e);         
		}
	}


	@Override
	public boolean isModified(String attribute) {
		// The attribute must be non-null, and the matching flag pair must already exist, because
		// nothing here catches a failed lookup.
		if (attribute.equals(ATTRIBUTE_EXTENDED_ATTRIBUTES) ||
				FLAG_EXTENDED_ATTRIBUTES.equalsIgnoreCase(attribute) ||
				FLAG_VARSTORE_TYPE.equalsIgnoreCase(attribute))
		{
			return ((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_EXTENDED_ATTRIBUTES)).getModifiedFlag(attribute);
		}

		if (attribute.equals(ATTRIBUTE_VARIABLE_ATTRIBUTES))
		{
			return ((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_VARIABLE_ATTRIBUTES)).getModifiedFlag(attribute);
		}


		return super.isModified(attribute);

	}


	@Override
	public void setModified(String attribute, boolean modified) {
		if (attribute.equals(ATTRIBUTE_EXTENDED_ATTRIBUTES) ||
				FLAG_EXTENDED_ATTRIBUTES.equalsIgnoreCase(attribute) ||
				FLAG_VARSTORE_TYPE.equalsIgnoreCase(attribute)){

			((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_EXTENDED_ATTRIBUTES)).setModifiedFlag(attribute, modified);
		}else if (attribute.equals(ATTRIBUTE_VARIABLE_ATTRIBUTES)){
			((AttributeValuePairFlag)getAttributes().get(ATTRIBUTE_VARIABLE_ATTRIBUTES)).setModifiedFlag(attribute, modified);
		}else{
			super.setModified(attribute, modified);
		}
	}



	@Override
	public boolean isChildType(Object XMLElement) {
		// addChild accepts only ControlXmlElement children, so every other element type is
		// refused.
		if (XMLElement instanceof ControlXmlElement)
			return true;
		else
			return false;
	}


	@Override
	public boolean isFlagAttribute(Object attribute) {
		// Only flagInfos is searched, so names in variableAttributesFlagInfos are answered by the superclass.
		for (FlagInfo info : flagInfos) {
			// With the shown table this returns true for "Extended Attribute" and "VarStore Type".
			// The match is case-sensitive, unlike the smart accessors.
			if (info.flagName.equals(attribute)){
				if (attribute.equals(ATTRIBUTE_EXTENDED_ATTRIBUTES) || attribute.equals(ATTRIBUTE_VARIABLE_ATTRIBUTES))
					return false;
				else
					return true;
			}
		}
		return super.isFlagAttribute(attribute);
	}


	@Override
	public FlagInfo getFlagInfo(Object attribute) {
		// First name match wins, with flagInfos checked before variableAttributesFlagInfos.
		for (FlagInfo info : flagInfos) {
			if (info.flagName.equals(attribute))
				return info;
		}	
		
		for (FlagInfo info : variableAttributesFlagInfos) {
			if (info.flagName.equals(attribute))
				return info;
		}	

		return super.getFlagInfo(attribute);
	}


}
