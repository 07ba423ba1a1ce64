/*
 * A GuidList container element that accepts only GuidInfoXMLElement children; this class never
 * reads or sets its GuidCount attribute.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

public class GuidListXMLElement extends XMLElement {
	public static final String NAME = "GuidList";
	public static final String ATTRIBUTE_GUID_COUNT = "GuidCount";

	public GuidListXMLElement() {
		super();
		this.setName(GuidListXMLElement.NAME);
	}

	@Override
	public boolean isChildType(Object element) {
		if (element instanceof GuidInfoXMLElement) {
			return true;
		}
		return false;
	}
}
