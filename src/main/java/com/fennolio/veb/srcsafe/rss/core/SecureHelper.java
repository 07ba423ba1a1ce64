package com.fennolio.veb.srcsafe.rss.core;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The cipher of the RSS protocol, shared by client and server: AES in GCM mode, keyed by the hash
 * given to initKey. An encrypted message is a fresh 12-byte IV followed by the cipher text and its
 * 16-byte tag, so decrypt notices a wrong key (or a damaged message) and returns null.
 */
public class SecureHelper {
	private static final int IV_LENGTH = 12;
	private static final int TAG_BITS = 128;
	private static final SecureRandom random = new SecureRandom();
	private SecretKeySpec key;

	public SecureHelper() {
	}

	/**
	 * @param keyBytes 16, 24 or 32 bytes (RSS passes the 32-byte MD4Hash of the password)
	 */
	public void initKey(byte[] keyBytes) {
		key = new SecretKeySpec(keyBytes, "AES");
	}

	public byte[] encrypt(byte[] data) {
		byte[] iv = new byte[IV_LENGTH];
		random.nextBytes(iv);
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, iv));
			byte[] sealed = cipher.doFinal(data);
			byte[] result = Arrays.copyOf(iv, IV_LENGTH + sealed.length);
			System.arraycopy(sealed, 0, result, IV_LENGTH, sealed.length);
			return result;
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * @return the plain bytes, or null when the key is wrong or the data was not encrypted with it
	 */
	public byte[] decrypt(byte[] data) {
		if (data == null || data.length < IV_LENGTH + TAG_BITS / 8) {
			return null;
		}
		try {
			Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
			cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, data, 0, IV_LENGTH));
			return cipher.doFinal(data, IV_LENGTH, data.length - IV_LENGTH);
		} catch (GeneralSecurityException e) {
			return null;
		}
	}
}
