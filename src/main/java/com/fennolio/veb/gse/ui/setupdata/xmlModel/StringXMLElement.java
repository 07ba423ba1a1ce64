/*
 * Models one string entry as a leaf element with an id and a value attribute; the value attribute
 * serves as the element's value, and the label shows the id and the value together.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.List;

public class StringXMLElement extends XMLElement{

	
	
	public  static final String NAME = "string";
	
	public StringXMLElement(){
		this.setName(NAME);
	}
	
	public static final String ATTRIBUTE_ID = "id";
	public static final String ATTRIBUTE_VALUE = "value";
	@Override
	public boolean isChildType(Object element) {
		return false;
	}
	@Override
	public List<IValue2> getIValue2s() {
		return null;
	}

	@Override
	public void setValue(String value) {
		this.setAttribute(ATTRIBUTE_VALUE, value);
		
	}

	@Override
	public String getValue() {
		return this.getAttribute(ATTRIBUTE_VALUE);
	}
	
	@Override
	public String getLabel(){
		return this.getAttribute(ATTRIBUTE_ID) + " " + this.getAttribute(ATTRIBUTE_VALUE);
	}
	
	@Override
	 public int compareTo(XMLElement o) {
		// Orders strings numerically by hex ID after removing a leading 0x or 0X and the first h
		// or H, so "0x1F" (31) sorts before "20h" (32); if either ID is not hex it compares the
		// raw ID strings, and other element types use the base ordering.
		if( o instanceof StringXMLElement ){
			String value_this = this.getAttribute(ATTRIBUTE_ID).replaceFirst("^0[x|X]", "").replaceFirst("[h|H]", "");
			String value_o = o.getAttribute(ATTRIBUTE_ID).replaceFirst("^0[x|X]", "").replaceFirst("[h|H]", "");
			try{
				
				int int_this = Integer.parseInt(value_this, 16);
				int int_o = Integer.parseInt(value_o, 16);
				return int_this - int_o;
			}catch (NumberFormatException e) {
				return this.getAttribute(ATTRIBUTE_ID).compareTo(o.getAttribute(ATTRIBUTE_ID));
			}
		}else{
			return super.compareTo(o);
		}
	}


	@Override
	public String getSpecificName() {
		return getName();
	}

}
