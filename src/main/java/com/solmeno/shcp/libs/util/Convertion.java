/*
 * Converts between signed bytes and ints holding unsigned byte values; null input gives null.
 */
package com.solmeno.shcp.libs.util;

/** 转换类
 *
 */
public class Convertion {
// Exchange byte[] to int[]
	public int[] convertionToInt(byte[] bt){
		int[] ints;
		if (bt == null){
			ints = null;
		}
		else{
			ints = new int[bt.length];
			for (int i = 0; i < ints.length; i++) {
				// Masking maps byte -1 to 255.
				ints[i] = (bt[i]&0xff);
			}
		}
		return ints;
	}

	public byte[] convertionToByte(int[] ints){
		byte[] bt;
		if (ints == null){
			bt = null;
		}
		else{
			bt = new byte[ints.length];
			for (int i = 0; i < ints.length; i++) {
				// The cast keeps only the low 8 bits, so 255 becomes -1 and 256 becomes 0.
				bt[i] = (byte) ints[i];
			}
		}
		return bt;
	}
}
