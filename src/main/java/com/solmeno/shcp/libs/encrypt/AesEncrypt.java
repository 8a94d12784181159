package com.solmeno.shcp.libs.encrypt;

import com.solmeno.shcp.libs.util.StringToByte16;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128 with a 16-byte key, ECB and no padding: a 16-byte block stays 16 bytes, so the frame
 * header can be encrypted in place. Data must be a whole number of blocks.
 */
public class AesEncrypt {

	public static byte[] encrypt(byte[] key, byte[] data) {
		return doCipher(Cipher.ENCRYPT_MODE, key, data);
	}

	public static byte[] decrypt(byte[] key, byte[] data) {
		return doCipher(Cipher.DECRYPT_MODE, key, data);
	}

	/** The hex text of the encrypted bytes of data. */
	public static String encrypt(String key, String data) {
		return StringToByte16.toHexString(encrypt(key.getBytes(), data.getBytes()));
	}

	private static byte[] doCipher(int mode, byte[] key, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
			cipher.init(mode, new SecretKeySpec(key, "AES"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
}
