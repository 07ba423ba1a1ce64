package com.fennolio.aptio.tools.amisdl.util;

/**
 * Helpers for SDL values.
 */
public class SDLUtil {

	/**
	 * The value without leading and trailing white space (blanks, tabs): " SetupData.xml\t" gives
	 * "SetupData.xml". Null stays null.
	 */
	public static String stripSpace(String value) {
		if (value == null)
			return null;
		return value.strip();
	}
}
