/*
 * Mutable attribute-name/value string pair with a modified flag. clone is a shallow field copy.
 * equals and hashCode use only name and value, never the flag.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

public class AttributeValuePair implements Cloneable, IValue{
	private String Attribute;
	private String Value;
	private boolean isModified = false;
	
	public AttributeValuePair(String attribute, String value){
		Attribute = attribute;
		Value = value;
	}
	
	public String getAttribute(){
		return Attribute;
	}
	
	public void setAttribute(String attribute){
		Attribute = attribute;
	}
	
	public String getValue(){
		return Value;
	}
	
	public void setValue(String value){
		Value = value;
	}
	
	@Override
    public Object clone(){
        try {
            // Object.clone copies all three fields; the strings are shared. Because the class
            // implements Cloneable, the catch branch is not reached.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
	
	@Override
	public boolean equals(Object obj){
		
		// A null argument fails instanceof and returns false. Subclass instances such as
		// AttributeValuePairID compare equal to a plain pair with the same strings.
		if(!(obj instanceof AttributeValuePair))
			return false;
		if(obj == this)
			return true;
		
		if(!((AttributeValuePair)obj).Attribute.equals(this.Attribute))
			return false;
		
		if(!((AttributeValuePair)obj).Value.equals(this.Value))
			return false;
		
		return true;
		
	}
	
	@Override
	public int hashCode(){
		// Null parts add 0. The sum is order-free, so swapping name and value gives the same hash.
		int code = 0;
		
		if(Attribute != null)
			code += Attribute.hashCode();
		
		if(Value != null)
			code += Value.hashCode();
		
		return code;
	}

	/**
	 * Nothing in this class sets the flag; callers set it themselves.
	 */
	public void setisModified(boolean isModified) {
		this.isModified = isModified;
	}

	public boolean isModified() {
		return isModified;
	}
	
}
