/*
 * Builds background-music request packets. Each method fills a fresh BackMusicMessageBean with a
 * command code and the fields that command needs. Hex-string ids are converted to bytes with
 * StringToByte16. The method returns the bytes that the shared MusicExecte produces from the bean.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.backmusic.BackMusicMessageBean;
import com.solmeno.shcp.libs.backmusic.MusicExecte;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.util.ArrayList;
import java.util.HashMap;

public class BackMusicAction {

	/**
	 * One encoder is created per instance and reused by every request method.
	 */
	MusicExecte musicExecte;

	public BackMusicAction() {
		musicExecte = new MusicExecte();
	}

	/**
	 * 创建指定播放器相应的连接，返回相应的byte数组
	 * 
	 * @return
	 */
	public byte[] channelCreateReq() {
		BackMusicMessageBean mBean = new BackMusicMessageBean();

		mBean.setCmd(0x0103);

		String mac = DataSet.musicServiceBean.getServiceMac();
		// The MAC bytes fill the start of a fixed 12-byte buffer, and the remaining bytes stay
		// zero; a MAC string that converts to more than 12 bytes makes arraycopy throw.
		byte[] authInfo = new byte[12];
		byte[] macByte = StringToByte16.HexStringtoBytes(mac);
		System.arraycopy(macByte, 0, authInfo, 0, macByte.length);
		mBean.setAuthInfo(authInfo);
		mBean.setCilentType(1);
		return musicExecte.doMessage(mBean);
	}

	/**
	 * 获取MusicV2服务器地址
	 * 
	 * @param musicID
	 * @return
	 */
	public byte[] musicV2Req(byte[] musicID) {
		BackMusicMessageBean mBean = new BackMusicMessageBean();
		mBean.setCmd(0x0203);
		mBean.setMusicID(musicID);
		return musicExecte.doMessage(mBean);
	}

	/**
	 * 播放控制
	 * 
	 * @param playerID
	 * @param playCmd
	 * @param param
	 * @return
	 */
	public byte[] playControl(String playerID, int playCmd, int param) {
		BackMusicMessageBean mBean = new BackMusicMessageBean();
		mBean.setCmd(0x0501);
		mBean.setPlayerID(StringToByte16.HexStringtoBytes(playerID));
		mBean.setPlayControl(playCmd);
		// The command decides which bean field receives param: 0x06, 0x07 and 0x08 each use a
		// different field, and for any other command param is ignored.
		if (playCmd == 0x06) {
			mBean.setPlayControlParam1(param);
		} else if (playCmd == 0x07) {
			mBean.setPlayControlParam2(param);
		} else if (playCmd == 0x08) {
			mBean.setPlayMode(param);
		}
		return musicExecte.doMessage(mBean);
	}

	/**
	 * Sends a player id, a parameter code and a raw value under one command; the value is passed
	 * through unchanged.
	 */
	public byte[] parameterControl(String playerID, int param, byte[] value) {
		BackMusicMessageBean mBean = new BackMusicMessageBean();
		mBean.setCmd(0x0109);
		mBean.setPlayerID(StringToByte16.HexStringtoBytes(playerID));
		mBean.setParam(param);
		mBean.setParamValue(value);
		return musicExecte.doMessage(mBean);
	}

	/**
	 * 音乐列表编辑
	 * 
	 * @param playerID
	 * @param musicList
	 * @return
	 */
	public byte[] musicListEdit(String playerID, ArrayList<MusicBean> musicList) {
		BackMusicMessageBean mBean = new BackMusicMessageBean();
		mBean.setCmd(0x0303);
		mBean.setPlayerID(StringToByte16.HexStringtoBytes(playerID));
		ArrayList<byte[]> musics = new ArrayList<byte[]>();
		// Each track's hex id becomes one byte-array entry, kept in list order.
		for (MusicBean musicBean : musicList) {
			musics.add(StringToByte16.HexStringtoBytes(musicBean.getMusicID()));
		}
		mBean.setMusicList(musics);
		return musicExecte.doMessage(mBean);
	}

	/**
	 * 音乐播放列表
	 * 
	 * @param selfName
	 * @param musicList
	 * @param isCreateOrAdd
	 * @return
	 */
	public byte[] selfListAdd(String selfName, ArrayList<String> musicList,
			boolean isCreateOrAdd) {
		BackMusicMessageBean mBean = new BackMusicMessageBean();
		if (isCreateOrAdd) {
			mBean.setCmd(0x060c); // 自定义列表创建
		} else {
			mBean.setCmd(0x060e); // 自定义列表增加，清空列表
		}
		// The entry is added to the bean's existing map; byte-array keys compare by identity, so
		// repeating a name adds a second entry rather than replacing the first.
		HashMap<byte[], ArrayList<byte[]>> listList = mBean.getListList();
		ArrayList<byte[]> idList = new ArrayList<byte[]>();
		for (String idString : musicList) {
			idList.add(StringToByte16.HexStringtoBytes(idString));
		}
		// The list name is encoded with the platform default charset.
		listList.put(selfName.getBytes(), idList);
		mBean.setListList(listList);
		return musicExecte.doMessage(mBean);
	}

	public byte[] selfListDel(String selfName) {
		BackMusicMessageBean mBean = new BackMusicMessageBean();
		mBean.setCmd(0x0610);
		// The list name travels in the generic parameter-value field, encoded with the platform
		// default charset.
		mBean.setParamValue(selfName.getBytes());
		return musicExecte.doMessage(mBean);
	}
}
