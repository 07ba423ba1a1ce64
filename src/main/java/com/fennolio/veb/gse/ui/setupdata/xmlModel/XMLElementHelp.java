package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import com.fennolio.veb.core.VeBCorePluginActivator;

/**
 * 
 * Helper checks shared for XMLElements.
 *
 */
public class XMLElementHelp {
	
	/**
	 * Bit 21 of ControlFlags.
	 */
	private static int MARSK_FOR_CONTROL_FLAGS_ExtFlags_CUSTOM =0x200000;
	
	/**
	 * 
	 * According to the XMLElement and AttributeName, to distinguish whether the value of
	 * the XMLElement's AttributeName is editable or not. 
	 * 
	 * True : is editable
	 * False: is NOT editable
	 * 
	 * @param xmlElement
	 * @param attributeName
	 * 
	 * @return Whether the value of the  XMLElement's AttributeName is editable or not. 
	 */
	public static boolean isXMLElementAttributeEditable(XMLElement xmlElement, String attributeName){
		// Only ControlDataLength and ControlDataWidth on controls are gated: they are editable
		// only when ControlFlags has bit 0x200000 set. If ControlFlags cannot be parsed, this is
		// logged and they count as editable. Every other attribute is editable.
		if(ControlXmlElement.class.isInstance(xmlElement)){
			if("ControlDataLength".equals(attributeName)
					|| "ControlDataWidth".equals(attributeName)){
				try {
					int nFlags = Convert.stringToInteger(xmlElement.getAttribute("ControlFlags"));
					if((nFlags & MARSK_FOR_CONTROL_FLAGS_ExtFlags_CUSTOM) != 0){
						return true;
					} else {
						return false;
					}
				} catch(Exception e) {
					VeBCorePluginActivator.getDefault().logPluginError(e);
				}
			}
		}
		return true;
	}
}
