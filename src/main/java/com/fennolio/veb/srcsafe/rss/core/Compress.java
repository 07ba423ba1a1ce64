/*
 * Wraps byte arrays for the wire. Type 2 uses bzip2 behind a "ZL32" marker and a length field,
 * types 0 and 1 pass a copy through, and other types yield null. compressByBZip2 and
 * deCompressByBZip2 add and strip the 8-byte header around bzip2Compress and bzip2Decompress,
 * which in turn write and skip two "BZ" bytes outside the CBZip2 streams. Input that is short,
 * already marked or would not shrink stays unmarked, and deCompressByBZip2 returns unmarked input
 * unchanged.
 */
package com.fennolio.veb.srcsafe.rss.core;

import com.fennolio.veb.srcsafe.util.SrcSafeUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.apache.tools.bzip2.CBZip2InputStream;
import org.apache.tools.bzip2.CBZip2OutputStream;

//Compression and decompression logic.
public class Compress {

	public static byte[] compress(byte[] src, int compressType) {

		byte[] dest = null;

		switch (compressType) {

		case 0:
			dest = new byte[src.length];
			System.arraycopy(src, 0, dest, 0, src.length);
			break;

		case 1:
			dest = new byte[src.length];
			System.arraycopy(src, 0, dest, 0, src.length);
			break;

		case 2:
			dest = compressByBZip2(src);
			break;

		// Unknown types return null; the copy made here is never returned.
		default:
			dest = new byte[src.length];
			System.arraycopy(src, 0, dest, 0, src.length);
			return null;
		}

		return dest;
	}

	public static byte[] deCompress(byte[] src, int deCompressType) {
		byte[] dest = null;
		switch (deCompressType) {
		case 0:
			dest = new byte[src.length];
			System.arraycopy(src, 0, dest, 0, src.length);
			break;

		case 1:
			dest = new byte[src.length];
			System.arraycopy(src, 0, dest, 0, src.length);
			break;
		case 2:
			dest = deCompressByBZip2(src);
			break;
		// As in compress, an unknown type yields null.
		default:
			dest = new byte[src.length];
			System.arraycopy(src, 0, dest, 0, src.length);
			return null;
		}

		return dest;
	}

	// bzip2Compression
	public static byte[] compressByBZip2(byte[] src) {
		// Stays null if any exception is thrown, so callers see a null result.
		byte[] destByte = null;
		try {
			// Only inputs of at least 1500 bytes that do not already start with "ZL32" are
			// compressed. A 1000-byte input, or one beginning with the marker, comes back as a
			// plain copy.
			if (!(src.length >= 1500
					&& !Arrays.equals(Arrays.copyOf(src, 4),
							"ZL32".getBytes()))) {
				destByte = Arrays.copyOf(src, src.length);
			} else {
				byte[] compressedbyte = bzip2Compress(src);
				// destByte will be header(4 bytes: "ZL32")+data size(4
				// bytes)+compressed data;
				destByte = new byte[(compressedbyte.length + 8)];
				System.arraycopy(compressedbyte, 0, destByte, 8,
						compressedbyte.length);
				// If header plus compressed data is longer than the input, the original bytes are
				// kept unmarked, so output never grows. For example, 1600 bytes that compress to
				// 1650 stay as 1600 bytes.
				if (destByte == null || destByte.length > src.length) {
					destByte = Arrays.copyOf(src, src.length);
				} else {
					// Layout is "ZL32" in bytes 0-3, the original length from
					// SrcSafeUtils.writeInteger in bytes 4-7, then the bzip2 data from offset 8.
					System.arraycopy("ZL32".getBytes(),
							0, destByte, 0, 4);
					System.arraycopy(SrcSafeUtils.writeInteger(src.length), 0,
							destByte, 4, 4);
				}
			}
		} catch (Exception e) {

		}
		return destByte;
	}

	// BZip2Decompression
	public static byte[] deCompressByBZip2(byte[] src) {
		byte[] destByte = null;
		byte[] actualSrcLengthInByte = new byte[4];
		byte[] compressedSrc = null;
		try {
			// Data without the marker is returned unchanged, which matches compressByBZip2 leaving
			// small or incompressible data unmarked.
			if (!Arrays.equals(Arrays.copyOf(src, 4),
					"ZL32".getBytes())) {
				destByte = Arrays.copyOf(src, src.length);
			} else {
				compressedSrc = new byte[src.length - 8];
				System.arraycopy(src, 4, actualSrcLengthInByte, 0, 4);
				//convert src length in byte array to Integer
				int actualSrcLength = SrcSafeUtils.readInteger(
						actualSrcLengthInByte, 0);
				System.arraycopy(src, 8, compressedSrc, 0,
						compressedSrc.length);
				
				// A negative stored length leaves the result null; any other length only sizes the
				// read chunk in bzip2Decompress.
				if (actualSrcLength >= 0) {
					destByte=bzip2Decompress(compressedSrc,actualSrcLength);
				}
			}
		} catch (Exception e) {
		}
		return destByte;
	}

	public static byte[] bzip2Compress(byte[] input) {
		byte[] output = null;

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		CBZip2OutputStream bzos = null;
		try {
			//BZIP2 header "BZ"
			baos.write("BZ".getBytes());
			// The "BZ" signature bytes are written just before this stream, and bzip2Decompress
			// skips those two bytes before reading.
			bzos = new CBZip2OutputStream(baos);
			bzos.write(input);
			bzos.close();
		} catch (IOException ioe) {
		}
		output = baos.toByteArray();
		return output;
	}

	//BZip2Decompression used
	public static byte[] bzip2Decompress(byte[] input, int actualDataSize) {
		byte[] output = null;
		//Here 2 byte is skipped, because BZIP2 headers contains "BZ"
		ByteArrayInputStream bais = new ByteArrayInputStream(
				Arrays.copyOfRange(input, 2, input.length));
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		CBZip2InputStream bzis = null;
		try {
			bzis = new CBZip2InputStream(bais);
			// The stored size only picks the chunk, capped at MAX_BUFFER. The loop reads to end of
			// stream, so output length comes from the data; for example, size 5000 reads in
			// 5000-byte chunks.
			int chunkSize = (actualDataSize > 0 && actualDataSize < BaseClient.MAX_BUFFER)
					? actualDataSize : BaseClient.MAX_BUFFER;
			output = new byte[chunkSize];
			int bytesRead;
			while ((bytesRead = bzis.read(output)) != -1)
				baos.write(output, 0, bytesRead);

		} catch (IOException ioe) {
			// A read failure returns null rather than a partial result.
			return null;
		}
		output = baos.toByteArray();
		return output;
	}
}
