package com.fennolio.veb.srcsafe.util;

/**
 * MD4 structure
 */
public class MDData
{
	byte[] hBuf;		// Input buffer
	long[] mdBuf;		// Buffer for md4 core
	int hLen;			// Total byte count
	int hPtr;			// Input buffer pointer
	
	/**
	 * hBuf holds exactly one 64-byte block, and hPtr stays between 0 and 63 between calls.
	 */
	public MDData() {
		hBuf = new byte[0x40];
		mdBuf = new long[8];
	}
}
