/*
 * Stores and loads small text files, picking the location by whether external storage is mounted
 * at the moment of each call. When it is mounted, saveToSDCard and readFromSDCard use the
 * SHCPDEMODATA folder path; otherwise the activity's private app files are used through
 * writeFileData and readFileData. Exceptions are printed and swallowed, so saveData never throws
 * and readData returns an empty string on failure.
 */
package com.solmeno.shcp.libs.msg.demo;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.http.util.EncodingUtils;

public class ConfigDataParser {
	private static final String unCardPath = "/data/data/com.solmeno.shcp/SHCPDEMODATA/";
	private static final String sdCardPath = "/sdcard/SHCPDEMODATA/";

	public void saveData(Activity act, String fileName, String message) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				saveToSDCard(sdCardPath + fileName, message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				writeFileData(act, fileName, message);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The message parameter is never read, and the result stays "" when the file is missing or
	 * cannot be read.
	 */
	public String readData(Activity act, String fileName, String message) {
		String res = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			try {
				res = readFromSDCard(sdCardPath + fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				res = readFileData(act, fileName);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return res;
	}

	private void saveToSDCard(String filename, String content) throws Exception {
		// The folder path is resolved as a child of the external storage root, and mkdirs creates
		// any missing parent folders so that the first write does not fail on an absent directory.
		File file = new File(Environment.getExternalStorageDirectory(), filename);
		file.getParentFile().mkdirs();
		// 创建FileOutputStream对象
		FileOutputStream outStream = new FileOutputStream(file);
		// 将字符数转换成字节数写入到文件中
		outStream.write(content.getBytes());
		// 关闭输出流
		outStream.close();
	}

	private String readFromSDCard(String filename) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), filename);
		FileInputStream inStream = new FileInputStream(file);
		return readFile(inStream);
	}

	public void writeFileData(Activity act, String fileName, String message)
			throws Exception {
		FileOutputStream fout = act.openFileOutput(fileName,
				Context.MODE_PRIVATE);
		writeFile(fout, message);
	}

	public String readFileData(Activity act, String fileName) throws Exception {
		FileInputStream fin = act.openFileInput(fileName);
		return readFile(fin);
	}

	private String readFile(FileInputStream inStream) throws Exception {
		// 得到输入流的字节长度
		int length = inStream.available();
		// The buffer is sized from available() and filled by a single read; an empty file gives a
		// zero-length buffer and an empty string.
		byte[] buffer = new byte[length];
		inStream.read(buffer);
		// Bytes are decoded as UTF-8, while both write paths encode with getBytes() in the
		// platform default charset.
		String res = EncodingUtils.getString(buffer, "UTF-8");
		inStream.close();
		return res;
	}

	private void writeFile(FileOutputStream fout, String message)
			throws Exception {
		byte[] bytes = message.getBytes();
		fout.write(bytes);
		fout.close();
	}
}
