/*
 * A mutable data holder with no logic of its own: each private field has a getter that returns it
 * and a setter that overwrites it. Callers fill one instance field by field and read it back
 * elsewhere, with no required call order. Array, list and map values are stored and returned by
 * reference, never copied, so changes made through a returned object also change the bean.
 */
package com.solmeno.shcp.libs.backmusic;

import java.util.ArrayList;
import java.util.HashMap;

public class BackMusicMessageBean {
	/**
	 * Every byte[] field starts as null and stays null until its setter is called, so callers
	 * reading a field that was never set must handle null.
	 */
	private byte[] servMac;
	private int servType;
	private byte[] authInfo;
	private int cilentType;

	/**
	 * A Java byte is signed, so a header value of 0xAA read back through getHead() comes out as
	 * -86; mask it with 0xFF to compare it as an unsigned value.
	 */
	private byte head;// 消息头
	private int msgLen;// 消息长度
	private int cmd; // 消息指令码

	/**
	 * Both arrays are kept exactly as handed in, so a caller that reuses one buffer for several
	 * messages will see earlier beans change too.
	 */
	private byte[] handle;
	private byte[] seq;

	private int param;
	private byte[] paramValue;
	private int channelStatus;
	private byte[] channelTime;

	/**
	 * Both lists start empty rather than null, so getPlayerList().add(...) works on a fresh bean;
	 * passing null to a setter removes that guarantee.
	 */
	private ArrayList<byte[]> playerList = new ArrayList<byte[]>();
	private ArrayList<byte[]> musicList = new ArrayList<byte[]>();
	private byte[] musicTotal;
	private byte[] musicOffset;
	private byte[] musicID;
	private byte[] musicV1;
	private byte[] musicV2;
	private byte[] playerID;
	/**
	 * Unset int fields read as 0, so a field that was never set cannot be told apart from one
	 * explicitly set to zero.
	 */
	private int playStatus;
	private int playMode;
	private int playmusicTotal;
	private int playmusicCurrent;
	private int playmusicRate;

	private int playControl;
	private int playControlParam1;
	private int playControlParam2;

	/**
	 * Arrays do not override equals or hashCode, so keys in this map match by instance, not by
	 * content.
	 */
	private HashMap<byte[], ArrayList<byte[]>> listList = new HashMap<byte[], ArrayList<byte[]>>();

	public byte[] getServMac() {
		return servMac;
	}

	public void setServMac(byte[] servMac) {
		this.servMac = servMac;
	}

	public int getServType() {
		return servType;
	}

	public void setServType(int servType) {
		this.servType = servType;
	}

	public byte[] getAuthInfo() {
		return authInfo;
	}

	public void setAuthInfo(byte[] authInfo) {
		this.authInfo = authInfo;
	}

	public int getCilentType() {
		return cilentType;
	}

	public void setCilentType(int cilentType) {
		this.cilentType = cilentType;
	}

	public byte getHead() {
		return head;
	}

	public void setHead(byte head) {
		this.head = head;
	}

	public int getMsgLen() {
		return msgLen;
	}

	public void setMsgLen(int msgLen) {
		this.msgLen = msgLen;
	}

	public int getCmd() {
		return cmd;
	}

	public void setCmd(int cmd) {
		this.cmd = cmd;
	}

	public byte[] getHandle() {
		return handle;
	}

	public void setHandle(byte[] handle) {
		this.handle = handle;
	}

	public byte[] getSeq() {
		return seq;
	}

	public void setSeq(byte[] seq) {
		this.seq = seq;
	}

	public int getParam() {
		return param;
	}

	public void setParam(int param) {
		this.param = param;
	}

	public byte[] getParamValue() {
		return paramValue;
	}

	public void setParamValue(byte[] paramValue) {
		this.paramValue = paramValue;
	}

	public int getChannelStatus() {
		return channelStatus;
	}

	public void setChannelStatus(int channelStatus) { 
		this.channelStatus = channelStatus;
	}

	public byte[] getChannelTime() {
		return channelTime;
	}

	public void setChannelTime(byte[] channelTime) {
		this.channelTime = channelTime;
	}

	/**
	 * Returns the live list, so adding to or clearing the result edits this bean's state directly.
	 */
	public ArrayList<byte[]> getPlayerList() {
		return playerList;
	}

	/**
	 * Replaces the list reference; lists fetched earlier through the getter no longer reflect
	 * later changes.
	 */
	public void setPlayerList(ArrayList<byte[]> playerList) {
		this.playerList = playerList;
	}

	public ArrayList<byte[]> getMusicList() {
		return musicList;
	}

	public void setMusicList(ArrayList<byte[]> musicList) {
		this.musicList = musicList;
	}

	public byte[] getMusicTotal() {
		return musicTotal;
	}

	public void setMusicTotal(byte[] musicTotal) {
		this.musicTotal = musicTotal;
	}

	public byte[] getMusicOffset() {
		return musicOffset;
	}

	public void setMusicOffset(byte[] musicOffset) {
		this.musicOffset = musicOffset;
	}

	public byte[] getMusicID() {
		return musicID;
	}

	public void setMusicID(byte[] musicID) {
		this.musicID = musicID;
	}

	public byte[] getMusicV1() {
		return musicV1;
	}

	public void setMusicV1(byte[] musicV1) {
		this.musicV1 = musicV1;
	}

	public byte[] getMusicV2() {
		return musicV2;
	}

	public void setMusicV2(byte[] musicV2) {
		this.musicV2 = musicV2;
	}

	public byte[] getPlayerID() {
		return playerID;
	}

	public void setPlayerID(byte[] playerID) {
		this.playerID = playerID;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getPlayMode() {
		return playMode;
	}

	public void setPlayMode(int playMode) {
		this.playMode = playMode;
	}

	public int getPlaymusicTotal() {
		return playmusicTotal;
	}

	public void setPlaymusicTotal(int playmusicTotal) {
		this.playmusicTotal = playmusicTotal;
	}

	public int getPlaymusicCurrent() {
		return playmusicCurrent;
	}

	public void setPlaymusicCurrent(int playmusicCurrent) {
		this.playmusicCurrent = playmusicCurrent;
	}

	public int getPlaymusicRate() {
		return playmusicRate;
	}

	public void setPlaymusicRate(int playmusicRate) {
		this.playmusicRate = playmusicRate;
	}

	public int getPlayControl() {
		return playControl;
	}

	public void setPlayControl(int playControl) {
		this.playControl = playControl;
	}

	public int getPlayControlParam1() {
		return playControlParam1;
	}

	public void setPlayControlParam1(int playControlParam1) {
		this.playControlParam1 = playControlParam1;
	}

	public int getPlayControlParam2() {
		return playControlParam2;
	}

	public void setPlayControlParam2(int playControlParam2) {
		this.playControlParam2 = playControlParam2;
	}

	/**
	 * A lookup only succeeds with the very array instance used as the key: get(new byte[]{1})
	 * returns null even when a key holding {1} is present.
	 */
	public HashMap<byte[], ArrayList<byte[]>> getListList() {
		return listList;
	}

	/**
	 * The map passed in becomes the bean's own, so later edits by the caller show up here.
	 */
	public void setListList(HashMap<byte[], ArrayList<byte[]>> listList) {
		this.listList = listList;
	}
}
