/*
 * Extends a device with playback state: volume, mode, status, rate, current and total song counts,
 * a display flag and the song list. clone builds on super.clone and then swaps in a new list
 * holding a clone of each song. Editing the copy's list, or its songs' V1 data, therefore leaves
 * the original alone.
 */
package com.solmeno.shcp.libs.backmusic.bean;

import com.solmeno.shcp.libs.bean.DeviceBean;

import java.io.Serializable;
import java.util.ArrayList;

public class PlayerBean extends DeviceBean implements Serializable,Cloneable{
	private static final long serialVersionUID = 1L;
	/**
	 * Volume and mode start at -1, while the other int counters start at 0.
	 */
	private int playerVolume = -1;
	private ArrayList<MusicBean> musicList;
	private int playMode = -1;
	private int musicTotal;
	private int musicCurrent;
	private int playStatus;
	private int playRate;
	private boolean canShow = false;
	public PlayerBean() {
		musicList = new ArrayList<MusicBean>();
	}
	@Override
	public PlayerBean clone() {
		PlayerBean playBean = (PlayerBean) super.clone();
		ArrayList<MusicBean> list = playBean.getMusicList();
		ArrayList<MusicBean> copyList = new ArrayList<MusicBean>();
		// A null list set through setMusicList, a null element, or a song with no V1 data makes
		// this loop throw a NullPointerException.
		for (MusicBean musicBean : list) {
			copyList.add(musicBean.clone());
		}
		playBean.setMusicList(copyList);
		return playBean;
	}
	
	public int getPlayerVolume() {
		return playerVolume;
	}
	public void setPlayerVolume(int playerVolume) {
		this.playerVolume = playerVolume;
	}
	
	public ArrayList<MusicBean> getMusicList() {
		return musicList;
	}
	public void setMusicList(ArrayList<MusicBean> musicList) {
		this.musicList = musicList;
	}
	public int getMusicTotal() {
		return musicTotal;
	}
	public void setMusicTotal(int musicTotal) {
		this.musicTotal = musicTotal;
	}
	public int getMusicCurrent() {
		return musicCurrent;
	}
	public void setMusicCurrent(int musicCurrent) {
		this.musicCurrent = musicCurrent;
	}
	public int getPlayRate() {
		return playRate;
	}
	public void setPlayRate(int playRate) {
		this.playRate = playRate;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}
	public boolean isCanShow() {
		return canShow;
	}
	public void setCanShow(boolean canShow) {
		this.canShow = canShow;
	}
	
}
