package com.solmeno.shcp.libs.backmusic;

public class MusicProtolcolFunc {
	
	// The low bit of the head byte selects a 4-byte length field, otherwise 2 bytes;
	// the length follows the head byte, little-endian.
	
	public int getlengthOfLenByHead(byte head) {
		// Only bit 0 is tested. A head of 0x03 gives 4 and 0x02 gives 2.
		if ((head&0x01) == 1) {
			return 4;
		}
        return 2;
	}
	/**
	 * The buffer must hold at least 5 bytes for a 4-byte length, or 3 bytes for a 2-byte length.
	 * Bytes 00 34 12 give 0x1234 = 4660.
	 */
	public int getlengthInfo(byte[] usedBuf) {
		int result = 0;
		if ((usedBuf[0]&0x01) == 1){
			result = usedBuf[1]&0xff | (((int)usedBuf[2]&0xFF)<<8) | (((int)usedBuf[3]&0xFF)<<16)| (((int)usedBuf[4]&0xFF)<<24);
		} else {
			result = usedBuf[1]&0xff | (((int)usedBuf[2]&0xFF)<<8);
		}
		return result;
	}
}
