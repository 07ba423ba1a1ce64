package com.fennolio.veb.srcsafe.util;

import java.util.Arrays;

/**
 * MD4-style hash with an 8-word state split into two independent 4-word halves. Both halves read
 * the same 64-byte block but use different round constants, and together they give a 32-byte
 * result.
 */
public class MD4Hash {

	public MD4Hash() {
	}

	/**
	 * Hash state
	 */
	public MDData mdData = new MDData();
	/**
	 * md4Step buffers incoming data locally and passes control to md4,
	 * the core of the mechanism, each time a full block of exactly
	 * 64 bytes has been collected.
	 */
	
	
	//MD4 initialization. Begins an MD4 operation, writing a new context
	public void md4Init() 
	{
		// Eight starting words, four for each half of the state.
		long[] mdInit = new long[]
	    {
	        0x67452301L, 0xefcdab89L, 0x98badcfeL, 0x10325476L,
	        0x33221100L, 0x77665544L, 0xbbaa9988L, 0xffeeddccL

	    };
		
		// Resetting the count and the pointer lets one instance hash a new message after md4Get.
		mdData.hLen = 0;
		
	    mdData.hPtr = 0;

	    for (int i = 0; i < 8; i++)
	    	mdData.mdBuf[i] = mdInit[i];

	}

	//MD4 block update operation. Continues an MD4 message-digest
	//operation, processing another message block, and updating the context.
	public void md4Step(byte[] data, int len) 
	{
		// This byte count later becomes the bit length in int arithmetic, so hLen*8 is exact only
		// below 2^28 bytes.
		mdData.hLen += len;
		
        for (int i = 0; i < len; i++)
        {
        	mdData.hBuf[mdData.hPtr++] = data[i];
            // A full 64-byte block is compressed at once. md4 resets hPtr, so hPtr never stays at
            // 64 between calls.
            if (mdData.hPtr == 0x40)
                md4( );
        }
	}

	//MD4 finalization. Ends an MD4 message-digest operation, writing the
	//message digest.
	public byte[] md4Get() 
	{
		byte[] hashData = new byte[32];			//Space to return hash data.
		
		//Pad message
		mdData.hBuf[mdData.hPtr++] = (byte)0x80;	//Record one bit followed by seven zero bits.

		// Zeros fill up to offset 56, leaving 8 bytes for the length. If the 0x80 byte lands past
		// 56, the block is finished and compressed first. Example: 60 data bytes put 0x80 at 60,
		// fill 61..63, compress, then fill 0..55.
		while (mdData.hPtr != 0x38) {
			if (mdData.hPtr == 0x40)
				md4( );
			mdData.hBuf[mdData.hPtr++] = 0;
		}
		
		// Bit length, e.g. 3 bytes gives 24. The high length word is always zero.
		System.arraycopy(SrcSafeUtils.writeInteger(mdData.hLen*8), 0, mdData.hBuf, 0x38, 4);
		System.arraycopy(SrcSafeUtils.writeInteger(0), 0, mdData.hBuf, 0x3C, 4);
		
		md4();

		for (int i = 0; i < 8; i++)
		{
			System.arraycopy(SrcSafeUtils.writeLong(mdData.mdBuf[i]), 0, hashData, i*4, 4);
		}
		return hashData;
	}
	
	//MD4 basic transformation. Transforms state based on block. 

	public void md4() 
	{
		// md4P reads hBuf directly, so clearing the pointer first only makes the next input start
		// a new block.
		mdData.hPtr = 0;
		
		// Each half works on a copy, and its result is folded back into its own four state words.
		md4P(Arrays.copyOfRange(mdData.mdBuf, 0, 4), 0x5a827999, 0x6ed9eba1, 1);
		md4P(Arrays.copyOfRange(mdData.mdBuf, 4, 8), 0x50a28be6, 0x5c4dd124, 2);
		
	}
	
	/**
	 * call 1 updates words 0-3 and call 2 updates words 4-7. Any other value changes nothing.
	 */
	public void md4P(long[] M, int C2,int C3,int call) {
		long A = M[0];
		long B = M[1];
		long C = M[2];
		long D = M[3];
		
		//16 operations using F
		//repeated circular shifts of four words (A, B, C, D)
		A = OP1(A, B, C, D,		0,		3, mdData) 		& 0xFFFFFFFFL;
		D = OP1(D, A, B, C,		1,		7, mdData) 		& 0xFFFFFFFFL;
		C = OP1(C, D, A, B,		2,		11, mdData) 	& 0xFFFFFFFFL;
		B = OP1(B, C, D, A,		3,		19, mdData) 	& 0xFFFFFFFFL;

		A = OP1(A, B, C, D,		4,		3, mdData)		& 0xFFFFFFFFL;
		D = OP1(D, A, B, C,		5,		7, mdData) 		& 0xFFFFFFFFL;
		C = OP1(C, D, A, B,		6,		11, mdData)		& 0xFFFFFFFFL;
		B = OP1(B, C, D, A,		7,		19, mdData)		& 0xFFFFFFFFL;

		A = OP1(A, B, C, D,		8,		3, mdData)		& 0xFFFFFFFFL;
		D = OP1(D, A, B, C,		9,		7, mdData)		& 0xFFFFFFFFL;
		C = OP1(C, D, A, B,		10,		11, mdData)		& 0xFFFFFFFFL;
		B = OP1(B, C, D, A,		11,		19, mdData)		& 0xFFFFFFFFL;

		A = OP1(A, B, C, D,		12,		3, mdData)		& 0xFFFFFFFFL;
		D = OP1(D, A, B, C,		13,		7, mdData)		& 0xFFFFFFFFL;
		C = OP1(C, D, A, B,		14,		11, mdData)		& 0xFFFFFFFFL;
		B = OP1(B, C, D, A,		15,		19, mdData)		& 0xFFFFFFFFL;

		//16 operations using G
		//repeated circular shifts of four words (A, B, C, D)
		A = OP2(A, B, C, D,		0,		3, mdData, C2)				& 0xFFFFFFFFL;
		D = OP2(D, A, B, C,		4,		5, mdData, C2)					& 0xFFFFFFFFL;
		C = OP2(C, D, A, B,		8,		9, mdData, C2)					& 0xFFFFFFFFL;
		B = OP2(B, C, D, A,		12,		13, mdData, C2)					& 0xFFFFFFFFL;

		A = OP2(A, B, C, D,		1,		3, mdData, C2)					& 0xFFFFFFFFL;
		D = OP2(D, A, B, C,		5,		5, mdData, C2)					& 0xFFFFFFFFL;
		C = OP2(C, D, A, B,		9,		9, mdData, C2)					& 0xFFFFFFFFL;
		B = OP2(B, C, D, A,		13,		13, mdData, C2)					& 0xFFFFFFFFL;
		
		A = OP2(A, B, C, D,		2,		3, mdData, C2)					& 0xFFFFFFFFL;
		D = OP2(D, A, B, C,		6,		5, mdData, C2)					& 0xFFFFFFFFL;			
		C = OP2(C, D, A, B,		10,		9, mdData, C2)					& 0xFFFFFFFFL;
		B = OP2(B, C, D, A,		14,		13, mdData, C2)					& 0xFFFFFFFFL;

		A = OP2(A, B, C, D,		3,		3, mdData, C2)					& 0xFFFFFFFFL;
		D = OP2(D, A, B, C,		7,		5, mdData, C2)					& 0xFFFFFFFFL;
		C = OP2(C, D, A, B,		11,		9, mdData, C2)					& 0xFFFFFFFFL;
		B = OP2(B, C, D, A,		15,		13, mdData, C2)					& 0xFFFFFFFFL;

		//16 operations using H
		//repeated circular shifts of four words (A, B, C, D)
		A = OP3(A, B, C, D,		0,		3, mdData, C3)					& 0xFFFFFFFFL;
		D = OP3(D, A, B, C,		8,		9, mdData, C3)					& 0xFFFFFFFFL;
		C = OP3(C, D, A, B,		4,		11, mdData, C3)					& 0xFFFFFFFFL;
		B = OP3(B, C, D, A,		12,		15, mdData, C3)					& 0xFFFFFFFFL;

		A = OP3(A, B, C, D,		2,		3, mdData, C3)					& 0xFFFFFFFFL;
		D = OP3(D, A, B, C,		10,		9, mdData, C3)					& 0xFFFFFFFFL;
		C = OP3(C, D, A, B,		6,		11, mdData, C3)					& 0xFFFFFFFFL;
		B = OP3(B, C, D, A,		14,		15, mdData, C3)					& 0xFFFFFFFFL;

		A = OP3(A, B, C, D,		1,		3, mdData, C3)					& 0xFFFFFFFFL;
		D = OP3(D, A, B, C,		9,		9, mdData, C3)					& 0xFFFFFFFFL;
		C = OP3(C, D, A, B,		5,		11, mdData, C3)					& 0xFFFFFFFFL;
		B = OP3(B, C, D, A,		13,		15, mdData, C3)					& 0xFFFFFFFFL;

		A = OP3(A, B, C, D,		3,		3, mdData, C3)					& 0xFFFFFFFFL;
		D = OP3(D, A, B, C,		11,		9, mdData, C3)					& 0xFFFFFFFFL;
		C = OP3(C, D, A, B,		7,		11, mdData, C3)					& 0xFFFFFFFFL;
		B = OP3(B, C, D, A,		15,		15, mdData, C3)					& 0xFFFFFFFFL;

		if (call == 1) {
			mdData.mdBuf[0] ^= A;
			mdData.mdBuf[1] ^= B;
			mdData.mdBuf[2] ^= C;
			mdData.mdBuf[3] ^= D;
		} else if (call == 2) {
			mdData.mdBuf[4] ^= A;
			mdData.mdBuf[5] ^= B;
			mdData.mdBuf[6] ^= C;
			mdData.mdBuf[7] ^= D;
		}
	}
	
	private static long OP1(long Pa, long Pb, long Pc, long Pd, int Pi, int Ps, MDData pD) 
	{ 
		//Pa ^= F(Pb, Pc, Pd) ^ block word Pi, then rotate left by Ps
		Pa ^= (Pb & Pc & 0xFFFFFFFFL | ~Pb & Pd & 0xFFFFFFFFL) ^ SrcSafeUtils.readInteger(Arrays.copyOfRange(pD.hBuf, Pi*4, Pi*4+4),0)& 0xFFFFFFFFL;
		// Operator precedence makes this (Pa << Ps) & mask | (Pa >> (32 - Ps)). This is a 32-bit
		// rotate only if Pa has no bits above bit 31.
		return Pa = Pa << Ps & 0xFFFFFFFFL|Pa >> (32 - Ps);
	}
	
	/**
	 * C2 and C3 must be non-negative ints. A negative int would sign-extend into the upper 32 bits
	 * and break the rotate.
	 */
	private static long OP2(long Pa, long Pb, long Pc, long Pd, int Pi, int Ps, MDData pD, int C2) 
	{ 
		//Pa ^= G(Pb, Pc, Pd) ^ C2 ^ block word Pi, then rotate left by Ps
		Pa ^= (Pb & Pc & 0xFFFFFFFFL| Pb & Pd & 0xFFFFFFFFL| Pc & Pd & 0xFFFFFFFFL) ^ C2 ^ SrcSafeUtils.readInteger(Arrays.copyOfRange(pD.hBuf, Pi*4, Pi*4+4),0)& 0xFFFFFFFFL;
		return Pa = Pa << Ps & 0xFFFFFFFFL|Pa >> (32 - Ps);
	}

	private static long OP3(long Pa, long Pb, long Pc, long Pd, int Pi, int Ps, MDData pD, int C3) 
	{	
		//Pa ^= H(Pb, Pc, Pd) ^ C3 ^ block word Pi, then rotate left by Ps
		Pa ^= ((Pb ^ Pc)& 0xFFFFFFFFL ^ Pd) & 0xFFFFFFFFL ^ C3 ^ SrcSafeUtils.readInteger(Arrays.copyOfRange(pD.hBuf, Pi*4, Pi*4+4),0)& 0xFFFFFFFFL;
		return Pa = Pa << Ps & 0xFFFFFFFFL|Pa >> (32 - Ps);
	}
}
