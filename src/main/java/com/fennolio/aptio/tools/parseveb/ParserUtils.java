/*
 * Default output file names used by ParseVeB when an option is left out, plus helpers that convert
 * between int or long values and byte arrays in little-endian order.
 */
package com.fennolio.aptio.tools.parseveb;

import com.fennolio.veb.core.VeBLogger;

public class ParserUtils {
	public static final String DEFAULT_LSD_FILENAME = "project.lsd";
	public static final String DEFAULT_LFO_FILENAME = "project.lfo";
	public static final String DEFAULT_MD5_FILENAME = "projectChecksum.txt";
    public static final String DEFAULT_AUX_LDL_FILENAME = "InActivePlatforms_project.ldl";

	/**
	 * Little-endian: data[offset] is the least significant byte, e.g. {0x78,0x56,0x34,0x12} gives
	 * 0x12345678. Any exception is logged and 0 returned.
	 */
	public static int readInteger(byte data[], int offset) {
		int intValue = 0;
		try {
			// Each byte is masked with 0xff before shifting, because Java bytes are signed and a
			// byte such as 0x80 would otherwise sign-extend and set all the higher bits.
			intValue = (((data[offset + 3] & 0xff) << 24)
					| ((data[offset + 2] & 0xff) << 16)
					| ((data[offset + 1] & 0xff) << 8) | (data[offset ] & 0xff));
		} catch (Exception e) {
			VeBLogger.getInstance().log(e.getMessage());
		}

		return intValue;
	}

	/**
	 * Inverse of readInteger, least significant byte first.
	 */
	public static byte[] writeInteger(int value) {
		byte[] intArray = new byte[4];
		intArray[0] = (byte) (value & 0xFF);
		intArray[1] = (byte) ((value & 0xFF00) >>> 8);
		intArray[2] = (byte) ((value & 0xFF0000) >>> 16);
		intArray[3] = (byte) ((value & 0xFF000000) >>> 24);
		return intArray;
	}

	public static byte[] writeLong(long value) {
		byte[] longArray = new byte[4];
		for (int index = 0; index < longArray.length; index++) {
			// The shifts are 0, 8, 16 and 24 bits, so only the low four bytes of value are
			// written, least significant first, the same layout as writeInteger.
			longArray[index] = (byte) (value >>> (index * 8));
		}
		return longArray;
	}
}
