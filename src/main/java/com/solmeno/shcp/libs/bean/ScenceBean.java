/*
 * Models a scene: a scene id, a creation time, two mode flags and the list of devices the scene
 * drives, which may include PlayerBean entries. There are two copy routes. clone returns a new
 * bean with every device cloned, while shenCopy writes a chosen subset of fields from one existing
 * bean into another and rebuilds each device from its getters.
 */
package com.solmeno.shcp.libs.bean;

import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScenceBean extends MainBean implements Serializable, Cloneable {
	public static final int SceneTypeNum = 9;
	/**
	 * 场景数据类
	 */
	private static final long serialVersionUID = 1L;
	private int Scene_id;
	
	private String createTime;	//创建时间

	private boolean isAllDeviceMode = false;
	private boolean isSingleExec = false;

	private ArrayList<DeviceBean> deviceList = new ArrayList<DeviceBean>();

	public ScenceBean() {
		mainType = 2;
	}

	@Override
	public ScenceBean clone() {
		// super.clone leaves the copy pointing at this scene's device list, so a fresh list is
		// built and swapped in. PlayerBean is tested first so a player goes through
		// PlayerBean.clone, and the other entries go through DeviceBean.clone. Throws if
		// deviceList was set to null.
		ScenceBean copy = (ScenceBean) super.clone();
		ArrayList<DeviceBean> deviceListCopy = copy.getDeviceList();
		ArrayList<DeviceBean> deviceList = new ArrayList<DeviceBean>();
		for (DeviceBean deviceBean : deviceListCopy) {
			if (deviceBean instanceof PlayerBean) {
				PlayerBean player = (PlayerBean) deviceBean;
				deviceList.add(player.clone());
			} else {
				DeviceBean dev = deviceBean.clone();
				deviceList.add(dev);
			}
		}
		copy.setDeviceList(deviceList);
		return copy;
	}

	public int getScene_id() {
		return Scene_id;
	}

	public void setScene_id( int scene_id ) {
		Scene_id = scene_id;
	}

	public ArrayList<DeviceBean> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList( ArrayList<DeviceBean> deviceList ) {
		this.deviceList = deviceList;
	}

	public boolean isAllDeviceMode() {
		return isAllDeviceMode;
	}

	public void setAllDeviceMode( boolean isAllDeviceMode ) {
		this.isAllDeviceMode = isAllDeviceMode;
	}

	public boolean isSingleExec() {
		return isSingleExec;
	}

	public void setSingleExec( boolean isSingleExec ) {
		this.isSingleExec = isSingleExec;
	}

	/**
	 * Copies the id, name, image path and device list from src into des. It leaves des's scene id,
	 * creation time, pinyin name and mode flags as they were. A null src or des makes it do
	 * nothing, and a null field in src leaves the matching des field unchanged.
	 */
	public static void shenCopy( ScenceBean des, ScenceBean src ) {
		if (des == null || src == null) {
			return;
		}
		if (src.getObjItemId() != null) {
			// new String gives des its own string object rather than the same reference.
			des.setObjItemId(new String(src.getObjItemId()));
		}
		if (src.getName() != null) {
			des.setName(new String(src.getName()));
		}
		if (src.getImagePath() != null) {
			des.setImagePath(new String(src.getImagePath()));
		}
		if (src.getDeviceList() != null) {
			ArrayList<DeviceBean> deviceList = src.getDeviceList();
			ArrayList<DeviceBean> copyList = new ArrayList<DeviceBean>();
			for (int i = 0; i < deviceList.size(); i++) {
				DeviceBean deviceBean = deviceList.get(i);
				// Every entry in the copied list is a plain DeviceBean, except for player entries,
				// which are copied as a PlayerBean.
				DeviceBean tmp = new DeviceBean();

				// A player entry becomes a new PlayerBean with device type 41 and the source's
				// volume, play mode, music total and music list. The music list is passed as
				// returned by getMusicList and is not rebuilt here.
				if (deviceBean instanceof PlayerBean) {
					PlayerBean player = (PlayerBean) deviceBean;
					PlayerBean tmpP = new PlayerBean();
					tmpP.setDeviceType(41);
					tmpP.setPlayerVolume(player.getPlayerVolume());
					tmpP.setPlayMode(player.getPlayMode());
					tmpP.setMusicTotal(player.getMusicTotal());
					tmpP.setMusicList(player.getMusicList());
					tmp = tmpP;
				} else {
					// Only non-player entries copy their device type from the source.
					tmp.setDeviceType(deviceBean.getDeviceType());
				}
				// These fields are set on both kinds of entry. Any other DeviceBean field keeps
				// the value a freshly constructed bean starts with.
				tmp.setDeviceDesc(deviceBean.getDeviceDesc());
				tmp.setName(deviceBean.getName());
				tmp.setIsFavorite(deviceBean.getIsFavorite());
				tmp.setObjItemId(deviceBean.getObjItemId());
				tmp.setParal(deviceBean.getParal());
				tmp.setParalData(deviceBean.getParalData());
				tmp.setRoom(deviceBean.getRoom());
				tmp.setStatus(deviceBean.getStatus());
				tmp.setActionDelay(deviceBean.getActionDelay());

				copyList.add(tmp);
			}
			des.setDeviceList(copyList);
		}
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime( String createTime ) {
		this.createTime = createTime;
	}

	@Override
	public int getMainType() {
		// Resets the field to 2 on every call, matching the constructor.
		mainType = 2;
		return mainType;
	}
}
