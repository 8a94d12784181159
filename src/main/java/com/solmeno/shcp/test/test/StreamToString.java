/*
 * Reads a stream to its end in 5120-byte chunks, decoding each with ISO-8859-1 into one returned
 * string and writing the same bytes to a fixed file opened on the first chunk; both streams are
 * closed in finally. string2InputStream writes a string's bytes to a given file.
 */
package com.solmeno.shcp.test.test;

import android.util.Log;

import com.solmeno.shcp.libs.util.StringToByte16;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamToString {
	public String converts(InputStream is) {
		String ss = "";
		FileOutputStream fos = null;
		try {
			byte b[] = new byte[5120];
			int len;

			while ((len = is.read(b)) != -1) {
				Log.w("fanfan", "b=" + b.length);
				Log.w("fanfan", "lenlenlenlenlen=" + len);
				// ISO-8859-1 maps each byte to exactly one char and back, so chunk.length() equals
				// bb.length, here len.
				String chunk = new String(b, 0, len, "ISO-8859-1");
				ss += chunk;
				Log.w("fanfan", "ss=" + ss.length());
				byte[] bb = chunk.getBytes("ISO-8859-1");
				Log.w("fanfan", "bb=" + bb.length);
				// An empty stream opens no file, and the method returns an empty string.
				if (fos == null) {
					fos = new FileOutputStream(
						"/sdcard/income2.png");
				}
				fos.write(bb,0,bb.length);
				fos.flush();
				
			}
			is.close();
		} catch (IOException e) {
			// After a read or write error, the returned string holds only the chunks read so far.
			System.out.println("converts failed.");
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
			}
			try {
				is.close();
			} catch (IOException e) {
			}
		}
		Log.w("fanfan", "ss.length=" + ss.length());
		return ss;
	}
  
	public void string2InputStream(String string, String file) {
		try {
			// getBytes() uses the platform default charset, so bytes.length can differ from
			// string.length() for characters above 0x7F.
			byte[] bytes = string.getBytes();
			Log.w("fanfan", "bbbbbbbbbbbbbb.length=" + bytes.length
					+ "  result " + string.length());
			Log.w("fanfan", "11111111111111result " + StringToByte16.toHexString2(string));
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(bytes,0,bytes.length);
			fos.flush();
			fos.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
