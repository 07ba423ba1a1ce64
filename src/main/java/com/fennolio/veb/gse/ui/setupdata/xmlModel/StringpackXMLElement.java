/*
 * Root element of a string pack that accepts only per-language strings elements as children and
 * carries no value of its own.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.List;

public class StringpackXMLElement extends XMLElement{
	public final static String NAME = "stringpack";
	public StringpackXMLElement(){
		this.setName(NAME);
	}
	@Override
	public boolean isChildType(Object element) {
		if(element instanceof StringsXMLElement) return true;
		return false;
	}
	@Override
	public List<IValue2> getIValue2s() {
		return null;
	}
	@Override
	public void setValue(String value) {
		
	}
	@Override
	public String getValue() {
		return null;
	}
	@Override
	public String getSpecificName() {
		return getName();
	}

}
