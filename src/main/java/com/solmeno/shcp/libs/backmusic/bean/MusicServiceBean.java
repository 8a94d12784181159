/*
 * Plain mutable holder that discovery code fills through setters and screens read back through
 * getters; it does no checking or copying of its own, so the collections it hands out are the
 * bean's live state.
 */
package com.solmeno.shcp.libs.backmusic.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The background-music box found by discovery: its address, MAC, channel state, players, songs
 * and the user's own lists (list name to song ids).
 */
public class MusicServiceBean {
	private String ipAddr;
	private int portNum;
	/** 12 hex characters */
	private String serviceMac;
	private int serviceType;
	private String linkTime;
	private int status;
	/**
	 * The three collections start empty, so a new bean gives empty lists and an empty map rather
	 * than null until a setter passes null.
	 */
	private ArrayList<PlayerBean> playerList = new ArrayList<PlayerBean>();
	private ArrayList<MusicBean> allMusicList = new ArrayList<MusicBean>();
	private HashMap<String, ArrayList<String>> selfMusicMap = new HashMap<String, ArrayList<String>>();

	public String getIpAddr() {
		return ipAddr;
	}
	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}
	public int getPortNum() {
		return portNum;
	}
	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}
	public String getServiceMac() {
		return serviceMac;
	}
	public void setServiceMac(String serviceMac) {
		this.serviceMac = serviceMac;
	}
	public int getServiceType() {
		return serviceType;
	}
	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}
	public String getLinkTime() {
		return linkTime;
	}
	public void setLinkTime(String linkTime) {
		this.linkTime = linkTime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * Returns the bean's own list, so adding or removing players through it changes this bean.
	 */
	public ArrayList<PlayerBean> getPlayerList() {
		return playerList;
	}
	/**
	 * Keeps the list passed in rather than a copy, so later changes made by the caller show up
	 * here.
	 */
	public void setPlayerList(ArrayList<PlayerBean> playerList) {
		this.playerList = playerList;
	}
	public ArrayList<MusicBean> getAllMusicList() {
		return allMusicList;
	}
	public void setAllMusicList(ArrayList<MusicBean> allMusicList) {
		this.allMusicList = allMusicList;
	}
	public HashMap<String, ArrayList<String>> getSelfMusicMap() {
		return selfMusicMap;
	}
	public void setSelfMusicMap(HashMap<String, ArrayList<String>> selfMusicMap) {
		this.selfMusicMap = selfMusicMap;
	}
}
