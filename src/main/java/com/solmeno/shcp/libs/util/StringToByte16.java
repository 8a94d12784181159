package com.solmeno.shcp.libs.util;

import java.io.UnsupportedEncodingException;

/** 16进制转换类: bytes and text to hex text and back.
 * The plain forms carry one byte per character; the "ss" forms carry UTF-8 text (names).
 */
public class StringToByte16 {
	private static final String HEX = "0123456789ABCDEF";

	/** "0A1b" gives {0x0A, 0x1B}; a trailing odd digit is dropped. */
	public static byte[] HexStringtoBytes(String hex) {
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	/** Upper-case hex, two digits a byte. */
	public static String toHexString(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
		}
		return sb.toString();
	}

	/** Lower-case hex of a digest, as the box stores MD5 passwords. */
	public static String toHexString1(byte[] bytes) {
		return toHexString(bytes).toLowerCase();
	}

	/** Each character's low byte as two hex digits. */
	public static String toHexString2(String s) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			sb.append(String.format("%02x", s.charAt(i) & 0xff));
		}
		return sb.toString();
	}

	/** The UTF-8 bytes of the text as hex. */
	public static String toHexString2ss(String s) {
		try {
			return toHexString(s.getBytes("UTF-8")).toLowerCase();
		} catch (UnsupportedEncodingException e) {
			return toHexString2(s);
		}
	}

	/** Hex to text, one character a byte. */
	public static String hexStr2Str(String hex) {
		byte[] bytes = HexStringtoBytes(hex);
		char[] chars = new char[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			chars[i] = (char) (bytes[i] & 0xff);
		}
		return new String(chars);
	}

	/** Hex of UTF-8 bytes back to text. */
	public static String hexStr2Strss(String hex) {
		try {
			return new String(HexStringtoBytes(hex), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return hexStr2Str(hex);
		}
	}
}
