/*
 * Hashes text with MD5 and returns the 16 raw digest bytes.
 */
package com.solmeno.shcp.libs.encrypt;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 of a password's UTF-8 bytes. */
public class MD5Encrypt {

	public static byte[] encrypt(String text) {
		try {
			return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			// MD5 and UTF-8 are required on every Java platform, so neither exception is expected.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
