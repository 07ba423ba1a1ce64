package com.fennolio.veb.gse.ui.setupdata.xmlModel;

public class Convert {
	/**
	 * Accepts decimal digits, or 0x/0X hex with an optional trailing h/H. For example, "0x1Fh"
	 * gives 31. Signs and spaces throw, a null value throws NullPointerException, and values past
	 * the int range (for hex, past 32 bits, so bit 31 may be set) throw NumberFormatException.
	 */
	public static Integer stringToInteger(String value) throws Exception {
		if (value.matches("^[0-9]+$")) {
			return Integer.parseInt(value, 10);
		} else if (value.matches("^0(x|X)[0-9A-Fa-f]+(h|H){0,1}$")) {
			value = value.replaceFirst("0(x|X)", "").replaceFirst("h|H", "");
			return Integer.parseUnsignedInt(value, 16);
		} else {
			throw new Exception("Wrong Integer Format!");
		}
	}

	public static Long stringToLong(String value) throws Exception {
		if (value.matches("^[0-9]+$")) {
			return Long.parseLong(value, 10);
		} else if (value.matches("^0(x|X)[0-9A-Fa-f]+(h|H){0,1}$")) {
			value = value.replaceFirst("0(x|X)", "").replaceFirst("h|H", "");
			return Long.parseLong(value, 16);
		} else {
			throw new Exception("Wrong Integer Format!");
		}
	}

	/**
	 * matcher prefix index
	 * 
	 * @param value
	 * @param items
	 * @return index
	 * @throws Exception
	 */
	public static Integer integerIndexPrefixMatcher(Object value, String[] items) throws Exception {
		// Each item must start with a number followed by a space, as in "2 Foo". The first match
		// wins.
		String string = value.toString();
		for (int i = 0; i < items.length; i++) {
			String item = items[i].substring(0, items[i].indexOf(" "));
			if (stringToInteger(string).equals(stringToInteger(item))) {
				return i;
			}
		}
		throw new Exception("not match!");
	}

	// [start,start+length[, start count from right (lowest position) to left
	// (highest position)
	public static Integer getBits(int value, int start, int length) {
		// For example, getBits(108, 2, 3) reads bits 2-4 of 0b1101100 and gives 3.
		value <<= 32 - length - start;
		value >>>= 32 - length;
		return value;
	}

	/**
	 * newBits is truncated to length bits before shifting. For example, setBits(8, 1, 0, 1) gives
	 * 9.
	 */
	public static Integer setBits(int value, int newBits, int start, int length) {
		int oldBits = Convert.getBits(value, start, length);
		value = value - (oldBits << start);
		value = value + (newBits << (32 - length) >>> (32 - length - start));
		return value;
	}
}
