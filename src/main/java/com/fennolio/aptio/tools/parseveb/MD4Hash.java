package com.fennolio.aptio.tools.parseveb;

import java.util.Arrays;

/**
 * Holds eight 32-bit chaining words in mdData and hashes each 64-byte block in two separate
 * four-word passes. md4Get returns a 32-byte digest. One instance holds one running hash, so call
 * md4Init before each new message.
 */
public class MD4Hash {
	
    public MDData mdData = new MDData();

    public void md4Init()		
    {
    	// The first four words seed the pass that md4 runs with call 1, and the last four seed the
    	// pass with call 2.
    	long[] vs = {(long) 0x67452301, 0xefcdab89L, 0x98badcfeL, (long) 0x10325476, 
                0x33221100L, 0x77665544L, 0xbbaa9988L, 0xffeeddccL};
    	
    	mdData.hLen = 0;
    	mdData.hPtr = 0;
    	
    	for(int i=0; i < 8; i++)
    		mdData.mdBuf[i] = vs[i];
    } 

    
    /**
     * len must not exceed hBuf.length. Whenever the 64-byte block fills, it is processed and hPtr
     * returns to 0, so hPtr stays between 0 and 63 between calls.
     */
    public void md4Step(byte[] hBuf, int len)	
    {
    	// hLen counts bytes in an int, so the bit count taken from it in md4Get is exact only
    	// below 2^28 bytes.
    	mdData.hLen += len;  //Increase the length by byte count
    	
    	for(int i=0; i < len; i++)
    	{
    		mdData.hBuf[mdData.hPtr++] = hBuf[i];
    		if( mdData.hPtr==64 )
    		{
    			md4();
    		}
    	}
    }
    
    /**
     * Compute the MD4 message digest from the
     * internal buffers.
     *
     * @return MD4Hash raw value
     */
    public byte[] md4Get()		
    {
    	// Eight words of four bytes each.
    	byte[] digest = new byte[32];

    	//Pad the message with 0x80 followed by zeros
        mdData.hBuf[mdData.hPtr++] = (byte) 0x80;
        // Pads until 8 bytes remain for the length. Example: after 3 bytes, 0x80 lands at 3 and
        // zeros fill 4..55, all in one block. After 56 bytes, 0x80 lands at 56 and zeros fill up
        // to 63. That block is processed, and zeros then fill 0..55 of a second block.
        while (mdData.hPtr != 56)
        {
            // Reached only when padding runs past offset 56. md4 resets hPtr to 0.
            if (mdData.hPtr == 64)
            {
            	md4();
            }
            mdData.hBuf[mdData.hPtr++] = 0;
        }
        
        //Append the number of significant bits in the message
        byte[] buf = ParserUtils.writeInteger(mdData.hLen * 8);
        // Bytes 56..59 hold the bit count, e.g. 24 for a 3-byte message. Bytes 60..63 are zero.
        System.arraycopy(buf, 0, mdData.hBuf, 56, 4);
        buf = ParserUtils.writeInteger(0);
        System.arraycopy(buf, 0, mdData.hBuf, 56+4, 4);
        // This resets hPtr, but hLen and the chaining words keep their values, so reuse still
        // needs md4Init.
        md4();

        //Copy Buffers data to message_digest
        for(int i=0; i < 8; i++){
        	// Only the first four bytes of each writeLong result are kept.
        	buf = ParserUtils.writeLong(mdData.mdBuf[i]);
        	System.arraycopy(buf, 0, digest, i*4, 4);
        }
        return digest;
    } 

    
    public void md4()			
    {
    	// Resetting first lets the callers keep writing from offset 0. The block itself is read
    	// from hBuf without using hPtr.
    	mdData.hPtr = 0;
        /* Copy data to work variables */
    	md4P(Arrays.copyOfRange(mdData.mdBuf, 0, 4), 0x5a827999, 0x6ed9eba1, 1);
    	// Runs after the first pass has updated words 0..3. It reads only words 4..7, so the order
    	// does not change the result.
    	md4P(Arrays.copyOfRange(mdData.mdBuf, 4, 8), 0x50a28be6, 0x5c4dd124, 2);
     }
    
    /**
     * Works on a copy of four chaining words. Call 1 xors the result into words 0..3 and call 2
     * into words 4..7; any other value discards it. Both constants must stay below 0x80000000,
     * because a negative int sign-extends on xor and the rotate would fold those upper bits back
     * in.
     */
    public void md4P(long[] mdBuf, int stage2Constant, int stage3Constant, int call){
        long A,B,C,D;
        
    	// Each step is masked back to 32 bits so that the next rotate sees no bits above 31.
    	A = mdBuf[0]; B = mdBuf[1]; C = mdBuf[2]; D = mdBuf[3];

        /* Round 1 */
        A = OP1(A, B, C, D, 0, 3, mdData) & 0xffffffffL;
        D = OP1(D, A, B, C, 1, 7, mdData) & 0xffffffffL;
        C = OP1(C, D, A, B, 2, 11, mdData) & 0xffffffffL;
        B = OP1(B, C, D, A, 3, 19, mdData) & 0xffffffffL;
        A = OP1(A, B, C, D, 4, 3, mdData) & 0xffffffffL;
        D = OP1(D, A, B, C, 5, 7, mdData) & 0xffffffffL;
        C = OP1(C, D, A, B, 6, 11, mdData) & 0xffffffffL;
        B = OP1(B, C, D, A, 7, 19, mdData) & 0xffffffffL;
        A = OP1(A, B, C, D, 8, 3, mdData) & 0xffffffffL;
        D = OP1(D, A, B, C, 9, 7, mdData) & 0xffffffffL;
        C = OP1(C, D, A, B, 10, 11, mdData) & 0xffffffffL;
        B = OP1(B, C, D, A, 11, 19, mdData) & 0xffffffffL;
        A = OP1(A, B, C, D, 12, 3, mdData) & 0xffffffffL;
        D = OP1(D, A, B, C, 13, 7, mdData) & 0xffffffffL;
        C = OP1(C, D, A, B, 14, 11, mdData) & 0xffffffffL;
        B = OP1(B, C, D, A, 15, 19, mdData) & 0xffffffffL;

        /* Round 2 */
        A = OP2(A, B, C, D, 0, 3, mdData, stage2Constant) & 0xffffffffL;
        D = OP2(D, A, B, C, 4, 5, mdData, stage2Constant) & 0xffffffffL;
        C = OP2(C, D, A, B, 8, 9, mdData, stage2Constant) & 0xffffffffL;
        B = OP2(B, C, D, A, 12, 13, mdData, stage2Constant) & 0xffffffffL;
        A = OP2(A, B, C, D, 1, 3, mdData, stage2Constant) & 0xffffffffL;
        D = OP2(D, A, B, C, 5, 5, mdData, stage2Constant) & 0xffffffffL;
        C = OP2(C, D, A, B, 9, 9, mdData, stage2Constant) & 0xffffffffL;
        B = OP2(B, C, D, A, 13, 13, mdData, stage2Constant) & 0xffffffffL;
        A = OP2(A, B, C, D, 2, 3, mdData, stage2Constant) & 0xffffffffL;
        D = OP2(D, A, B, C, 6, 5, mdData, stage2Constant) & 0xffffffffL;
        C = OP2(C, D, A, B, 10, 9, mdData, stage2Constant) & 0xffffffffL;
        B = OP2(B, C, D, A, 14, 13, mdData, stage2Constant) & 0xffffffffL;
        A = OP2(A, B, C, D, 3, 3, mdData, stage2Constant) & 0xffffffffL;
        D = OP2(D, A, B, C, 7, 5, mdData, stage2Constant) & 0xffffffffL;
        C = OP2(C, D, A, B, 11, 9, mdData, stage2Constant) & 0xffffffffL;
        B = OP2(B, C, D, A, 15, 13, mdData, stage2Constant) & 0xffffffffL;

        /* Round 3 */
        A = OP3(A, B, C, D, 0, 3, mdData, stage3Constant) & 0xffffffffL;
        D = OP3(D, A, B, C, 8, 9, mdData, stage3Constant) & 0xffffffffL;
        C = OP3(C, D, A, B, 4, 11, mdData, stage3Constant) & 0xffffffffL;
        B = OP3(B, C, D, A, 12, 15, mdData, stage3Constant) & 0xffffffffL;
        A = OP3(A, B, C, D, 2, 3, mdData, stage3Constant) & 0xffffffffL;
        D = OP3(D, A, B, C, 10, 9, mdData, stage3Constant) & 0xffffffffL;
        C = OP3(C, D, A, B, 6, 11, mdData, stage3Constant) & 0xffffffffL;
        B = OP3(B, C, D, A, 14, 15, mdData, stage3Constant) & 0xffffffffL;
        A = OP3(A, B, C, D, 1, 3, mdData, stage3Constant) & 0xffffffffL;
        D = OP3(D, A, B, C, 9, 9, mdData, stage3Constant) & 0xffffffffL;
        C = OP3(C, D, A, B, 5, 11, mdData, stage3Constant) & 0xffffffffL;
        B = OP3(B, C, D, A, 13, 15, mdData, stage3Constant) & 0xffffffffL;
        A = OP3(A, B, C, D, 3, 3, mdData, stage3Constant) & 0xffffffffL;
        D = OP3(D, A, B, C, 11, 9, mdData, stage3Constant) & 0xffffffffL;
        C = OP3(C, D, A, B, 7, 11, mdData, stage3Constant) & 0xffffffffL;
        B = OP3(B, C, D, A, 15, 15, mdData, stage3Constant) & 0xffffffffL;
     
        if(call==1) {
	        mdData.mdBuf[0] ^= A;
	        mdData.mdBuf[1] ^= B;
	        mdData.mdBuf[2] ^= C;
	        mdData.mdBuf[3] ^= D;
        }
        else if(call==2) {
	        mdData.mdBuf[4] ^= A;
	        mdData.mdBuf[5] ^= B;
	        mdData.mdBuf[6] ^= C;
	        mdData.mdBuf[7] ^= D;
        }
    }
    
    /**
     * Round 1 step: xor a with (b & c) | (~b & d) and with the k-th
     * little-endian input word, then rotate the 32-bit result left by va bits.
     */
    private static long OP1(long a, long b, long c, long d, int k, int va, MDData mdData){
        // ~b sets bits 32..63, and masking with d keeps the term within 32 bits.
        a ^= (b & c & 0xffffffffL) | (~b & d & 0xffffffffL);    //Step 1
        a ^= (((long)ParserUtils.readInteger(Arrays.copyOfRange(mdData.hBuf, k*4, (k*4)+4), 0))&0xffffffffL);

        // This works as a rotate only for a value below 2^32 and va from 1 to 31; the callers pass
        // 3 to 19.
        a = ((a << va) & 0xffffffffL) | (a >> (32 - va));        //Step 2. bits 32-r are discarded and bits 31 down to 0 are rotated by r bits.
        return a;                   //Step 3
    }

    /**
     * Round 2 step: xor a with the majority of (b, c, d), stage2Constant and
     * the k-th input word, then rotate the 32-bit result left by va bits.
     */
    private static long OP2(long a, long b, long c, long d, int k, int va, MDData mdData, int stage2Constant){
        // Majority: a bit is set when at least two of b, c and d have it set.
        a ^= (b & c & 0xffffffffL) | (b & d & 0xffffffffL) | (c & d & 0xffffffffL); //Step 1
        a ^= stage2Constant;
        a ^= ((long)ParserUtils.readInteger(Arrays.copyOfRange(mdData.hBuf, k*4, (k*4)+4),0)&0xffffffffL); 

        a = ((a << va) & 0xffffffffL) | (a >> (32 - va));           //Step 2
        return a;                                       //Step 3
    }

    /**
     * Round 3 step: xor a with b ^ c ^ d, stage3Constant and the k-th
     * input word, then rotate the 32-bit result left by va bits.
     */
    private static long OP3(long a, long b, long c, long d, int k, int va, MDData mdData, int stage3Constant){
        // & binds tighter than ^, so this is ((b ^ c) & mask) ^ d, masked again.
        a ^= ((b ^ c)&0xffffffffL ^ d)&0xffffffffL;
        a ^= stage3Constant;
        a ^= (ParserUtils.readInteger(Arrays.copyOfRange(mdData.hBuf, k*4, (k*4)+4),0)&0xffffffffL);

        a = ((a << va) & 0xffffffffL) | (a >> (32 - va));
        return a;
    }
}
