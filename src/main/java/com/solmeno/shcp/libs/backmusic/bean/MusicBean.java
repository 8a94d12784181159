/*
 * Holds one song: its ID, V1 data, a map of V2 frames and a cover image name. clone makes a
 * shallow copy and then gives it its own clone of musicV1, so the V2 map and the strings stay
 * shared. musicV1 must not be null, or clone throws a NullPointerException.
 */
package com.solmeno.shcp.libs.backmusic.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 歌曲Bean
 */
public class MusicBean implements Serializable ,Cloneable{

	private static final long serialVersionUID = 1L;
	private String musicID;
	private MusicV1Bean musicV1;
	private HashMap<String, MusicV2Bean> musicV2;
	private String imageName;
	
	@Override
	protected MusicBean clone() {
		MusicBean musicBean = null;
		try{
			musicBean = (MusicBean) super.clone();
			musicBean.setMusicV1(musicBean.getMusicV1().clone());
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return musicBean;
	}
	
	
	public String getMusicID() {
		return musicID;
	}
	public void setMusicID(String musicID) {
		this.musicID = musicID;
	}
	public MusicV1Bean getMusicV1() {
		return musicV1;
	}
	public void setMusicV1(MusicV1Bean musicV1) {
		this.musicV1 = musicV1;
	}
	public HashMap<String, MusicV2Bean> getMusicV2() {
		return musicV2;
	}
	public void setMusicV2(HashMap<String, MusicV2Bean> musicV2) {
		this.musicV2 = musicV2;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
