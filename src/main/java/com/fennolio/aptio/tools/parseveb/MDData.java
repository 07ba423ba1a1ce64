package com.fennolio.aptio.tools.parseveb;

/** 
 ** This class is to store the context of the MD4 function
 *************************************************************************/

public class MDData {

	/**
	 * The 64-byte block being filled.
	 */
	byte hBuf[] = new byte[64];		//Input Buffer
			    			    
	/**
	 * Eight 32-bit chaining words, stored in longs.
	 */
	long mdBuf[] = new long[8];		//buffers of Md
			    
	int hLen;				//length in bytes		
	/**
	 * Stays from 0 to 63 between calls.
	 */
	int hPtr;				//buffer location	   
    
}  /* End of MDData */
