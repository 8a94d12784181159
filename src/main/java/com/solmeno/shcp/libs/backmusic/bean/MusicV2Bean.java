/*
 * Carries one V2 frame of a song: the frame id, raw frame type bytes and text value, the data
 * length and code, and, for pictures, an image id, image type and MIME type.
 */
package com.solmeno.shcp.libs.backmusic.bean;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 歌曲V2Bean
 */
public class MusicV2Bean  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Because it is static, every instance shares this one map and it is left out of
	 * serialization, which matters because Bitmap is not Serializable. The getter hands out the
	 * live map, not a copy.
	 */
	private static HashMap<String, Bitmap> v2ImageMap = new HashMap<String, Bitmap>();
	private String frameID;		//帧id
	private String imageId;
	private int dataLen;
	private byte[] frameType;	//帧类型
	private String frameStr;	//值
	private int dataCode;
	private int imageType;
	private String mimeType;
	
	public String getFrameID() {
		return frameID;
	}
	public void setFrameID(String frameID) {
		this.frameID = frameID;
	}
	public int getDataLen() {
		return dataLen;
	}
	public void setDataLen(int dataLen) {
		this.dataLen = dataLen;
	}
	public byte[] getFrameType() {
		return frameType;
	}
	public void setFrameType(byte[] frameType) {
		this.frameType = frameType;
	}
	
	public String getFrameStr() {
		return frameStr;
	}
	public void setFrameStr(String frameStr) {
		this.frameStr = frameStr;
	}
	public int getDataCode() {
		return dataCode;
	}
	public void setDataCode(int dataCode) {
		this.dataCode = dataCode;
	}
	public int getImageType() {
		return imageType;
	}
	public void setImageType(int imageType) {
		this.imageType = imageType;
	}
	public String getMimeType() {
		return mimeType;
	}
	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}
	public static HashMap<String, Bitmap> getV2ImageMap() {
		return v2ImageMap;
	}
	public String getImageId() {
		return imageId;
	}
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}
}
