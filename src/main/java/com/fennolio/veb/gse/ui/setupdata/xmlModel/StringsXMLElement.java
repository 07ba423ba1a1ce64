/*
 * Holds the strings of one language, named by its language attribute and marked as the default
 * through its default attribute.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.Collections;
import java.util.List;

public class StringsXMLElement extends XMLElement{

	public  static final String NAME = "strings";
	
	public  static final String ATTRIBUTE_LANGUAGE  = "language";
	public  static final String ATTRIBUTE_DEFAULT   = "default";
	public  static final String ATTRIBUTE_DEFAULT_TRUE = "true";
	public  static final String ATTRIBUTE_DEFAULT_FALSE = "false";
	
	 public StringsXMLElement(){
		 this.setName(NAME);
		
	 }
	 
	 @Override
	 public boolean addChild(XMLElement Child){
		boolean success = false; 
		if(isChildType(Child)){
			if(super.addChild(Child)){
				Collections.sort(this.Children);
				success = true;
			}
		}
		
		return success;
	 }
	@Override
	public boolean isChildType(Object element) {
		if(element instanceof StringXMLElement) return true;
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
