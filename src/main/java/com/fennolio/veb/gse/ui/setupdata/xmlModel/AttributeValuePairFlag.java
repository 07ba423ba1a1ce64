/*
 * Hex-valued attribute whose integer packs named bit fields. Each FlagInfo gives a flag's name,
 * start bit and length. getFlag and setFlag find a flag by case-insensitive name, then read or
 * write its bits with getBits and setBits. setFlag writes back through setInteger, so the value
 * stays "0x..." text. A separate map records per-flag modified markers.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

import java.util.HashMap;
import java.util.Map;

public class AttributeValuePairFlag extends AttributeValuePairID{

	Map<String, Boolean> modifiedsMap = new HashMap<String, Boolean>();
	/**
	 * Must be set through setFlagInfos before getFlag or setFlag, which otherwise throw.
	 */
	FlagInfo[] flagInfos = null; 
	
	public AttributeValuePairFlag(String attribute, String value) throws Exception {
		super(attribute, value);
	}
	
	public void setFlagInfos(FlagInfo[] flagInfos){
		
		this.flagInfos = flagInfos;
	}
	
	public FlagInfo[] getFlagInfos(){
		return flagInfos;
	}
	
	/**
	 * Names never set report false.
	 */
	public boolean getModifiedFlag(String flagName) {
		
		if(modifiedsMap.containsKey(flagName))
			return modifiedsMap.get(flagName);
		
		return false;
	}
	
	public void setModifiedFlag(String flagName, boolean modified) {
		
		modifiedsMap.put(flagName, modified);
		return;
	}
	
	public void setFlag(String flagName, int value) throws Exception {
		if(null == flagName || flagName.isEmpty()){
			throw new Exception("Null or Empty Flag Name!");
		}
		
		if(null == flagInfos){
			throw new Exception("Empty Flag info");
		}
		
		// The first entry whose name matches wins.
		for(FlagInfo flagInfo : flagInfos){
			if(flagName.equalsIgnoreCase(flagInfo.flagName)){
				
				Integer integer = getInteger();
				setInteger(setBits(integer, value, flagInfo.start, flagInfo.length));
				return;
			}
		}
		
		throw new Exception("No such Flag Name!");
	}
	
	public Integer getFlag(String flagName) throws Exception {
		if(null == flagName || flagName.isEmpty()){
			throw new Exception("Null or Empty Flag Name!");
		}
		
		if(null == flagInfos){
			throw new Exception("Empty Flag info");
		}
		
		for(FlagInfo flagInfo : flagInfos){
			if(flagName.equalsIgnoreCase(flagInfo.flagName)){
				
				Integer integer = getInteger();
				return getBits(integer, flagInfo.start, flagInfo.length);
			}
		}
		
		throw new Exception("No such Flag Name!");
	}
	
	
	/**
	 * Example: integer 0xF0, start 4, length 4. Shifting left by 24 gives 0xF0000000, and the
	 * unsigned shift right by 28 gives 0xF. Java takes shift counts modulo 32, so length must be 1
	 * to 32 and start + length at most 32.
	 */
	public static Integer getBits(int integer, int start, int length){
		int value = integer << (32 - length - start);//先把climb位左边的位置移走
		value = value >>> (32 - length);//在把climb位移到最右边
		
		return value;
	}
	
	public static Integer setBits(int integer, int value, int start, int length){
		int oldBits = getBits(integer, start, length);
		// Subtracting the old field moved back into place clears it: 0xF5 with start 4 and length
		// 4 has old bits 0xF, and 0xF5 - 0xF0 = 0x05.
		int integer_without_oldBits = integer - (oldBits << start);
		// value is cut to its low length bits and moved to start. For example, 0x3 becomes 0x30,
		// giving 0x35; 0x13 would also give 0x35.
		int target_integer = integer_without_oldBits + ((value << (32 - length)) >>> (32 - length - start));
		
		return target_integer;
	}
}
