/*
 * Lets a property source, such as FlagProperties, report the XML element it edits.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

public interface IPropertySourceElement {
	XMLElement getElement();
}
