/*
 * Attribute pair whose value is a number kept as hex text "0x...". Both constructors parse the
 * text with Convert, as an int or a long. On failure they show an error dialog and throw. setValue
 * rewrites parsable text into "0x" plus lowercase hex and stores other text as given. getInteger
 * strips "0x" and "h" and parses the rest back.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import org.eclipse.jface.dialogs.MessageDialog;

public class AttributeValuePairID extends AttributeValuePair {

	/**
	 * 
	 * @param attribute
	 * @param value Must be Integer which formatte like : 0xfe
	 * @throws Exception 
	 */
	public AttributeValuePairID(String attribute, String value)throws Exception {
		super(attribute, value);
		
		try {
			Integer integer = Convert.stringToInteger(value);
			setInteger(integer);
		} catch (Exception e) {
			MessageDialog.openError(null, "Visual eBios", "Incorrect Value \"" + value + "\" for Attribute: " + attribute);
			throw new Exception("Wrong Number Format!");
		} 
	}
	
	public AttributeValuePairID(String attribute, String value, boolean isLong)throws Exception {
		super(attribute, value);
		
		try {
			long longvalue = Convert.stringToLong(value);
			// setLong goes through the overridden setValue. That setValue keeps the long's hex
			// text unchanged whenever Convert.stringToInteger rejects it.
			setLong(longvalue);
		} catch (Exception e) {
			MessageDialog.openError(null, "Visual eBios", "Incorrect Value \"" + value + "\" for Attribute: " + attribute);
			throw new Exception("Wrong Number Format!");
		} 
	}
	
	@Override
	public void setValue(String value){
		
		try {
			Integer integer = Convert.stringToInteger(value);

			// Integer.toHexString gives the two's-complement pattern: 10 becomes "0xa" and -1
			// becomes "0xffffffff".
			value = "0x" + Integer.toHexString(integer);//保持格式是0x0a
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.setValue(value);
	}
	
	public Integer getInteger(int radix){
		try {
			// Every "0x" and "h" anywhere in the text is removed. Unsigned parsing lets "ffffffff"
			// come back as -1, so 32-bit patterns round-trip. Only text starting with "-" is
			// parsed as signed.
			String text = getValue().replaceAll("0x", "").replaceAll("h", "");
			return text.startsWith("-") ? Integer.parseInt(text, radix) : Integer.parseUnsignedInt(text, radix);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			// Unparsable text yields -1, the same value "0xffffffff" yields.
			return -1;
		}
	}
	public Integer getInteger(){
		return getInteger(16);
	}
	
	/**
	 * The hex text passes through the overridden setValue, which parses it again and stores the
	 * same form.
	 */
	public void setInteger(Integer integer){
		try {
			String hexString = "0x" + Integer.toHexString(integer);//保持格式是0x0a
			setValue(hexString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setLong(long value){
		try {
			String hexString = "0x" + Long.toHexString(value);//保持格式是0x0a
			setValue(hexString);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
