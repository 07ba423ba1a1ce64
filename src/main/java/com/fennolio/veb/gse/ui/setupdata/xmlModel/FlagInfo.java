/*
 * Holds, in final fields, one bit field's name, lowest bit, width in bits and optional value
 * names.
 */
package com.fennolio.veb.gse.ui.setupdata.xmlModel;

public class FlagInfo {
	public final String flagName;
	public final int start;
	public final int length;
	public final String[] strings;
	public FlagInfo(String bitName, int start, int length, String[] strings){
		this.flagName = bitName;
		this.start = start;
		this.length = length;
		this.strings = strings;
	}
}
