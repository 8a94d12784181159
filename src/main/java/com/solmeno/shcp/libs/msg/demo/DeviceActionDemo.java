/*
 * Simulates the device back end for demo mode: each command edits the in-memory DeviceBean objects
 * that the service and the DataSet lists hold, then posts a code to the service's top-activity
 * handler so the screen refreshes. Every method returns null, so callers never get a frame to
 * send. The two String overloads of device_exe turn the command into bytes and pass it to the byte
 * overload, where all state changes for a command happen. device_config_exe first clears old
 * channels through device_del, then builds one bean per channel with createDeviceDesc and
 * saveDataInfo. Refresh codes used are 8195 after a state change, 8194 after a delete, 8213 after
 * a config and 8214 after a config delete.
 */
package com.solmeno.shcp.libs.msg.demo;

import android.os.Message;
import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.DeviceAction;
import com.solmeno.shcp.libs.util.Convertion;
import com.solmeno.shcp.libs.util.Debug;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

public class DeviceActionDemo extends DeviceAction {

	/**
	 * Source of every device lookup (get_device), the room lookup by description, and
	 * mTopActivityHandler, which receives every refresh message sent here.
	 */
	public ShService m_service;

	public DeviceActionDemo(ShService m_service) {
		super(false, null);
		this.m_service = m_service;
	}

	@Override
	public byte[] device_exe(String device_mac, String cmd)
			throws UnsupportedEncodingException {
		// Passes a null value array, so only commands that never read value[0] (the on, off, up,
		// down and stop commands) can come through this overload.
		return device_exe(device_mac, cmd, null);
	}

	@Override
	public byte[] device_exe(String device_mac, String cmd, byte[] cmddata)
			throws UnsupportedEncodingException {
		// A null command returns at once, without a device lookup or a message; otherwise the
		// bytes use the default charset, which the byte overload also uses to turn them back into
		// a String.
		if (cmd == null)
			return null;
		else
			return device_exe(device_mac, cmd.getBytes(), cmddata);
	}

	/**
	 * An unknown mac changes nothing and sends no message. The light, outlet and sensor commands are
	 * tested before any type check, so they apply to every device type. An unmatched command on
	 * types 39, 37, 38, 6 or 11 leaves the device unchanged but still sends the update.
	 */
	@Override
	public byte[] device_exe(String device_mac, byte[] cmd, byte[] value)
			throws UnsupportedEncodingException {
		DeviceBean device = m_service.get_device(null, device_mac);
		// Holds the current curtain position, read from the first parameter value, for
		// curtain-point and curtain-light; it falls back to 100 when no parameters exist.
		int tvl;
		if (device != null) {
			int devType = device.getDeviceType();
			if (device != null) {
				String cmdStr = new String(cmd);
				if ("light-on".equals(cmdStr)) {
					device.setStatus(1);
					if (devType != 40) // a colour light keeps its colour
						device.setParalData(new int[] { 100 });
				}else if ("light-off".equals(cmdStr)) {
					device.setStatus(0);
					if (devType != 40)
						device.setParalData(new int[] { 0 });
				}else if ("light-move".equals(cmdStr)) {
					// value[0] is a signed byte, so 128 to 255 arrive as negatives and also switch
					// the light off; 0 gives off with level 0, and 60 gives on with level 60.
					if (value[0] < 1) {
						device.setStatus(0);
						device.setParalData(new int[] { 0 });
					}else {
						device.setStatus(1);
						device.setParalData(new int[] { value[0] });
					}
				}else if ("outlet-on".equals(cmdStr)) {
					// Outlets report 2 for on and 3 for off, unlike the lights and sensors, which
					// use 1 and 0.
					device.setStatus(2);
				}else if ("outlet-off".equals(cmdStr)) {
					device.setStatus(3);
				}else if ("sensor-on".equals(cmdStr)) {
					device.setStatus(1);
				}else if ("sensor-off".equals(cmdStr)) {
					device.setStatus(0);
				}else if (devType==39) {
					if ("freshair-open".equals(cmdStr)) {
						device.setStatus(1);
						device.setParalData(new int[] { 5,10 });
					}else if ("freshair-close".equals(cmdStr)) {
						device.setStatus(0);
					}
				}else if (devType==37) {
					if ("pump-auth-open".equals(cmdStr)) {
						device.setStatus(0x80);
					}else if ("pump-auth-close".equals(cmdStr)) {
						device.setStatus(0);
					}
				}else if (devType==38) {
					if ("aircon-power-on".equals(cmdStr)) {
						device.setStatus(1);
						// Power-on loads a fixed five-value parameter set; the other aircon
						// commands write into indices 0 to 2 of that same array.
						device.setParalData(new int[] { 1,54,1,0,23 });
					}else if ("aircon-power-off".equals(cmdStr)) {
						device.setStatus(0);
					}else if ("aircon-temp-del".equals(cmdStr)) {
						// temp-del and temp-add both write value[0] to index 1; an array shorter
						// than four, such as the one-value array a light command leaves, is
						// skipped, and a null array is replaced by a fresh five-value one whose
						// last value is 0 here but 23 in the others.
						int[] cmddata = device.getParalData();
						if (cmddata != null) {
							if (cmddata.length>=4) {
								cmddata[1] = value[0];
							}
						}else {
							device.setParalData(new int[] { 0,value[0],0,0,0 });
						}
					}else if ("aircon-temp-add".equals(cmdStr)) {
						int[] cmddata = device.getParalData();
						if (cmddata != null) {
							if (cmddata.length>=4) {
								cmddata[1] = value[0];
							}
						}else {
							device.setParalData(new int[] { 0,value[0],0,0,23 });
						}
					}else if ("aircon-mode".equals(cmdStr)) {
						// Mode goes to index 0; wind-adjust and wind both go to index 2, with the
						// same length rule and the same fallback array shape.
						int[] cmddata = device.getParalData();
						if (cmddata != null) {
							if (cmddata.length>=4) {
								cmddata[0] = value[0];
							}
						}else {
							device.setParalData(new int[] { value[0],0,0,0,23 });
						}
					}else if ("aircon-wind-adjust".equals(cmdStr)) {
						int[] cmddata = device.getParalData();
						if (cmddata != null) {
							if (cmddata.length>=4) {
								cmddata[2] = value[0];
							}
						}else {
							device.setParalData(new int[] { 0,0,value[0],0,23 });
						}
					}else if ("aircon-wind".equals(cmdStr)) {
						int[] cmddata = device.getParalData();
						if (cmddata != null) {
							if (cmddata.length>=4) {
								cmddata[2] = value[0];
							}
						}else {
							device.setParalData(new int[] { 0,0,value[0],0,23 });
						}
					}
				}else if (devType==6 ||
							devType==11) {
					// Curtain types 6 and 11 keep two values, position then angle: up stores 0 and
					// 0, down stores 100 and 180.
					if ("curtain-up".equals(cmdStr)) {
						device.setStatus(0x11);
						device.setParalData(new int[] { 0,0 });
					}else if ("curtain-down".equals(cmdStr)) {
						device.setStatus(0x10);
						device.setParalData(new int[] { 100,180 });
					}else if ("curtain-stop".equals(cmdStr)) {
						device.setStatus(0x12);
					}else if ("curtain-point".equals(cmdStr)) {
						// The angle depends on the move direction: from position 100 to target 40,
						// tvl is greater than the target, so angle 0; from 30 to 40 the angle is
						// 0xb4, which is 180.
						device.setStatus(0x11);
						int[] cmddata = device.getParalData();
						if (cmddata != null && cmddata.length>=1) {
							tvl = cmddata[0];
						}else {
							tvl = 100;
						}
						int angle;
						if (tvl>value[0]) {
							angle = 0;
						}else {
							angle = 0xb4;
						}
						device.setParalData(new int[] { value[0],angle });
					}else if ("curtain-light".equals(cmdStr)) {
						device.setStatus(0x11);
						int[] cmddata = device.getParalData();
						if (cmddata != null && cmddata.length>=1) {
							tvl = cmddata[0];
						}else {
							tvl = 100;
						}
						// Keeps the current position and masks the byte, so a sent 0xb4 (the
						// signed byte -76) is stored as 180 rather than -76.
						device.setParalData(new int[] { tvl,value[0] & 0xff });
					}
				}else {
					// All other types keep a single parameter value, the position, with the same
					// status codes as the two-value curtains.
					if ("curtain-up".equals(cmdStr)) {
						device.setStatus(0x11);
						device.setParalData(new int[] { 0 });
					}else if ("curtain-down".equals(cmdStr)) {
						device.setStatus(0x10);
						device.setParalData(new int[] { 100 });
					}else if ("curtain-stop".equals(cmdStr)) {
						device.setStatus(0x12);
					}else if ("curtain-point".equals(cmdStr)) {
						device.setStatus(0x11);
						device.setParalData(new Convertion().convertionToInt(value));
					}else if (new String(cmdStr).indexOf("-learn")!=-1) {
						// learn commands leave the demo device unchanged
					}else if ("pump-mod".equals(cmdStr)) {//水泵模式设置指令
						// The status is the signed byte value[0] as it is.
						device.setStatus(value[0]);
					}else {
						// Any other command on these types replaces the parameters with the
						// converted value bytes, so a non-null value is needed here.
						device.setParalData(new Convertion().convertionToInt(value));
					}
				}
				// The changed bean travels as msg.obj with code 8195; with no handler the state
				// still changes but nothing is told.
				if (m_service.mTopActivityHandler != null) {
					Message msg = m_service.mTopActivityHandler.obtainMessage();
					msg.what = 8195;
					msg.obj = device;
					if ( m_service.mTopActivityHandler!=null ) {
						m_service.mTopActivityHandler.sendMessage(msg);
					}
				}
			}
		}
		return null;
	}
	/**
	 * Switching config mode on or off has no demo effect.
	 */
	@Override
	public byte[] device_config_onoff_exe(boolean onoff) {

		return null;
	}

	/**
	 * Upserts a config entry for the mac in the room's config list, then rebuilds the working
	 * device beans for each of its channels.
	 */
	@Override
	public byte[] device_config_exe(String mac, String devicename,
			String roomDesc, int devFunc,int maxChannel,int devnumber,int multigang)
			throws UnsupportedEncodingException {

		// roomDesc must name an existing room, since the result is used straight away.
		RoomBean room = m_service.getRoomBeanByDesc(roomDesc);
		ArrayList<DeviceBean> devList = room.getConfiglist();
		DeviceBean devConfig = new DeviceBean();
		devConfig.setObjItemId(mac);
		devConfig.setName(devicename);
		devConfig.setRoom(roomDesc);
		devConfig.setDeviceFunc(devFunc);
		devConfig.setMaxChannel(maxChannel);
		devConfig.setMultiChannel(multigang);
		devConfig.setDeviceNum(devnumber);
		boolean hasDev = false;
		for (DeviceBean deviceBean : devList) {
			if (mac.equals(deviceBean.getObjItemId())) {
				hasDev = true;
				// set is not a structural change, so the for-each loop is not disturbed, and the
				// break ends the search at the first entry with the same mac.
				devList.set(devList.indexOf(deviceBean), devConfig);
				break;
			}
		}
		if (!hasDev) {
			devList.add(devConfig);
		}

		// Removes existing channels that share the first 16 characters of mac, along with their
		// scene entries, so a reconfigure with fewer gangs leaves no stale channels; mac needs at
		// least 16 characters.
		device_del(mac);
		String macAddr = mac;
		// multi keeps the requested gang count before funcs 113 to 117 force a single bean, so
		// saveDataInfo still sizes that bean's arrays by it; func 113 with 3 gangs gives one bean,
		// id mac plus "00", with 30 parameter values.
		int multi = multigang;
		if (devFunc == 113 || devFunc == 114
				|| devFunc == 115
				|| devFunc == 116
				|| devFunc == 117) {
			multigang = 1;
		}

		// At most 16 channels; a single channel gets suffix "00" and the plain name, while 12
		// gangs give suffixes "01" to "0c" and names ending 1 to 12.
		for(int i = 0; i < multigang && i < 16; i++) {
			DeviceBean device = new DeviceBean();
			if (multigang == 1) {
				device.setName(devicename);
				device.setObjItemId(macAddr + "00");
			}else {
				device.setName(devicename + (i+1));
				device.setObjItemId(macAddr + String.format("%02x", i+1));
			}
			device.setRoom(roomDesc);
			String desc = createDeviceDesc(roomDesc, devFunc);
			device.setDeviceDesc(desc);
			// The device type is derived from the generated description, not from devFunc
			// directly.
			device.setDeviceType(DeviceBean.filterDeviceBigType(desc));
			device.setMultiChannel(multi);

			// DataSet.pumpDevices holds one pump bean only; it is cleared before each add, so with
			// several gangs the last channel is the one kept.
			if (devFunc==84) {
				if (!DataSet.pumpDevices.isEmpty()) {
					DataSet.pumpDevices.clear();
				}
				DataSet.pumpDevices.add(device);
			}
			saveDataInfo(room, device, devFunc, multi);
		}
		// Sent whatever the outcome, and this handler must be set here, unlike in device_exe.
		m_service.mTopActivityHandler.sendEmptyMessage(8213);
		return null;
	}

	@Override
	public byte[] device_edit_name(String device_mac, String name)
			throws UnsupportedEncodingException {
		DeviceBean device = m_service.get_device(null, device_mac);

		if (device!=null) {
			device.setName(name.trim());
		}
		// When the list entry already has the new name it is removed and, since has stays false,
		// the looked-up bean is appended, moving it to the end; a differing name is renamed in
		// place; no entry means an append.
		boolean has = false;
		for (DeviceBean dev : DataSet.demoDeviceList) {
			if (!dev.getObjItemId().equals(device_mac)) {
				continue;
			}
			if (dev.getName().equals(name)) {
				// Removing inside the for-each is followed straight away by the break, so the
				// iterator is never advanced after the change.
				DataSet.demoDeviceList.remove(dev);
			}else {
				// The list entry gets the untrimmed name, while the looked-up bean above got the
				// trimmed one.
				dev.setName(name);
				has = true;
			}
			break;
		}
		if (!has) {
			DataSet.demoDeviceList.add(device);
		}
		// Sent with no obj, unlike the state updates in device_exe.
		m_service.mTopActivityHandler.sendEmptyMessage(8195);
		return null;
	}

	@Override
	public byte[] device_del(String device_mac)
			throws UnsupportedEncodingException {
		boolean hasDel = false;
		// hasDel is reset for each room, and the scan stops at the first room where anything was
		// removed.
		for (RoomBean room : DataSet.roomlist) {
			hasDel = false;

			ArrayList<DeviceBean> devList = room.getDevicelist();
			// Channel ids are the config mac plus a two-character suffix, so this prefix matches
			// every channel of the device; ids shorter than 16 characters throw
			// StringIndexOutOfBoundsException.
			String realMac = device_mac.substring(0, 16);
			// The iterator's remove lets every matching channel go in one pass, where a list
			// remove inside a for-each would break the loop.
			for (Iterator<DeviceBean> iter = devList.iterator(); iter.hasNext();) {
				DeviceBean deviceBean = iter.next();
				if (deviceBean.getObjItemId().startsWith(realMac)) {
					iter.remove();

					hasDel = true;
				}
			}
			// Emitter and transfer lists are searched only when the device list had no match, and
			// there only the first match is removed; the break right after the remove ends the
			// loop before the iterator would move on.
			if (!hasDel) {
				devList = room.getEmitterlist();
				for (DeviceBean deviceBean : devList) {
					if (deviceBean.getObjItemId().startsWith(realMac)) {
						devList.remove(deviceBean);

						hasDel = true;
						break;
					}
				}
				if (!hasDel) {
					devList = room.getTransferlist();
					for (DeviceBean deviceBean : devList) {
						if (deviceBean.getObjItemId().startsWith(realMac)) {
							devList.remove(deviceBean);

							hasDel = true;
							break;
						}
					}
				}
			}else {
				// The scene and demo-list cleanup runs only for beans removed from the device
				// list, not for emitters or transfers.
				del_more(device_mac);
			}
			// 8194 is sent once, for the first room with a removal; if nothing matched anywhere,
			// no message goes out.
			if (hasDel) {
				m_service.mTopActivityHandler.sendEmptyMessage(8194);
				break;
			}
		}
		return null;
	}
	/**
	 * 为演示设备做的额外删除操作
	 */
	private void del_more(String device_mac) {
		// Uses the same 16-character prefix as device_del, so every channel of the device is
		// cleared from the demo list.
		String realMac = device_mac.substring(0, 16);
		for (Iterator<DeviceBean> iter = DataSet.demoDeviceList.iterator(); iter.hasNext();) {
			DeviceBean dev = iter.next();
			if (dev.getObjItemId().startsWith(realMac)) {
				iter.remove();
			}
		}

		DeviceBean deviceBean;
		// Channels are removed from every scene; any scene left with no devices, including one
		// that was already empty, is cleared from each timer whose scene mask names its id.
		for (ScenceBean sceneBean : DataSet.sceneList) {
			ArrayList<DeviceBean> deviceList = sceneBean.getDeviceList();
			for (Iterator<DeviceBean> iterator = deviceList.iterator();
					iterator.hasNext();) {
				deviceBean = iterator.next();
				if (deviceBean.getObjItemId().startsWith(realMac)) {
					iterator.remove();
				}
			}
			if (deviceList.size()==0) {
				for (TimerBean timerBean : DataSet.timerList) {
					String scene = timerBean.getScenemask();
					if (scene != null && scene.equals(sceneBean.getObjItemId())) {
						timerBean.setScenemask(null);
					}
				}
			}
		}
	}

	@Override
	public byte[] device_config_del(String device_mac)
			throws UnsupportedEncodingException {
		boolean hasDel = false;
		// Only the first matching config entry is removed, and the search stops at the room where
		// it was found.
		for (RoomBean room : DataSet.roomlist) {
			ArrayList<DeviceBean> devList = room.getConfiglist();
			String realMac = device_mac.substring(0, 16);
			for (Iterator<DeviceBean> iter = devList.iterator(); iter
					.hasNext();) {
				DeviceBean deviceBean = iter.next();
				if (deviceBean.getObjItemId().startsWith(realMac)) {
					iter.remove();

					hasDel = true;
					break;
				}
			}
			if (hasDel) {
				break;
			}
		}
		// Without a config entry nothing else happens; with one, the working channels are removed
		// too, which may send 8194 before this 8214.
		if (hasDel) {
			device_del(device_mac);

			m_service.mTopActivityHandler.sendEmptyMessage(8214);
		}
		return null;
	}

	/**
	 * Keeps the floor-heating curve on the demo device, as the box does, and sends 8195.
	 */
	@Override
	public byte[] updateHearting(String device_mac, String cmd, String timePin, String powerStr) {
		// An unknown mac stores nothing and sends no message.
		DeviceBean device = m_service.get_device(null, device_mac);
		if (device != null) {
			device.setTimerPin(timePin);
			device.setPowerStr(powerStr);
			if (m_service.mTopActivityHandler != null) {
				Message msg = m_service.mTopActivityHandler.obtainMessage();
				msg.what = 8195;
				msg.obj = device;
				m_service.mTopActivityHandler.sendMessage(msg);
			}
		}
		return null;
	}

	/**
	 * Group button delete and learn have no demo effect and change no state.
	 */
	@Override
	public byte[] device_group_btn_delete(String device_mac, String groupCmd) {

		return null;
	}

	@Override
	public byte[] device_group_btn_learn(String device_mac,
											String cmd,String groupDesc,String groupName, String data)
			throws UnsupportedEncodingException {

		return null;
	}

	@Override
	public byte[] emitter_setting(String device_mac,
			String cmd ,byte[] cmddataStr,byte[] sceneModeStr) throws UnsupportedEncodingException {
		for ( RoomBean room: DataSet.roomlist ) {
			boolean hasSet = false;
			ArrayList<DeviceBean> devList = room.getEmitterlist();
			for ( DeviceBean deviceBean: devList ) {
				// Matches the full id, not the 16-character prefix used for deletes.
				if ( deviceBean.getObjItemId().equals(device_mac)) {
					// Joins the two inputs around a ':' byte: 2 command bytes and 3 scene bytes
					// give 6 bytes, with ':' at index 2.
					byte[] cmddata = new byte[cmddataStr.length+1+sceneModeStr.length];

					System.arraycopy(cmddataStr, 0, cmddata, 0, cmddataStr.length);
					cmddata[cmddataStr.length] = ':';
					System.arraycopy(sceneModeStr, 0, cmddata, cmddataStr.length+1, sceneModeStr.length);
					deviceBean.setParalData(new Convertion().convertionToInt(cmddata));
					hasSet = true;
					break;
				}
			}
			// 8195 is sent once, and only if some room held the emitter.
			if ( hasSet ) {
				m_service.mTopActivityHandler.sendEmptyMessage(8195);
				break;
			}
		}
		return null;
	}

	private void saveDataInfo(RoomBean room,DeviceBean device,int devFunc,int multigang){
		// The device list is the default target; func 30 goes to the transfer list, and funcs 113
		// to 117 to the emitter list.
		ArrayList<DeviceBean> devList = room.getDevicelist();
		// Each case sets the starting status and parameters for a freshly configured channel;
		// functions not listed start with status 0.
		switch (devFunc) {
			case -1:
				device.setStatus(0);
				break;
			case 1:
				device.setStatus(1);
				break;
			case 2:
			case 3:
				device.setStatus(1);
				device.setParalData(new int[] { 76 });
				break;
			case 4:
				device.setStatus(1);
				device.setParalData(new int[] { 76,76,76 });
				break;
			case 17:
			case 18:
				device.setStatus(0x10);
				break;
			case 19:
			case 20:
			case 25:
			case 26:
			case 27:
			case 31:
				device.setStatus(0x13);
				device.setParalData(new int[] { 76 });
				break;
			case 21:
				device.setStatus(0x10);
				device.setParalData(new int[] { 76 });
				break;
			case 22:
			case 28:
			case 29:
				device.setStatus(0x13);
				device.setParalData(new int[] { 76, 76 });
				break;
			case 23:
				device.setStatus(0x10);
				break;
			case 24:
				device.setStatus(0x13);
				device.setParalData(new int[] { 76 });
				break;
			case 30:
				devList = room.getTransferlist();
				break;
			case 33:
			case 34:
			case 35:
			case 36:
			case 37:
				device.setStatus(0);
				break;
			case 81:
			case 82:
			case 85:
			case 86:
				device.setStatus(0);
				break;
			case 84:
				// Pump beans start from fixed demo readings that writePumpDeviceData later
				// overwrites register by register.
				device.setPumpAuthPassword("123456");
				device.setPumpColdModeTemperator(16.8f);
				device.setPumpHotModeTemperature(40.6f);
				device.setPumpLifeWaterRealTemperature(23.5f);
				device.setPumpLifeWaterSetTemperator(34.7f);
				device.setPumpMode(0);
				device.setPumpPowerSavingStatus(1);
				device.setPumpStatusMode(0);
				device.setPumpTemperature(32.5f);
				device.setErciPumpState(0);//未二次循环
				break;
			case 113:
			case 114:
			case 116:
			case 117:
				devList = room.getEmitterlist();
				// Ten values per gang with every tenth set to 0x3b: 2 gangs give 20 values, with
				// 0x3b at indices 9 and 19 and 0 elsewhere.
				int[] channel = new int[multigang * 10];
				for (int i = 1; i < channel.length+1; i++) {
					if (i%10==0) {
						channel[i-1] = 0x3b;
					}else {
						channel[i-1] = 0x00;
					}
				}
				device.setParalData(channel);
				break;
			case 115:
				devList = room.getEmitterlist();
				// Func 115 keeps one 0x3b value per gang instead of ten.
				int[] tchannel = new int[multigang];
				for (int i = 0; i < tchannel.length; i++) {
					tchannel[i] = 0x3b;
				}
				device.setParalData(tchannel);
				break;
			case 129:
			case 130:
			case 131:
			case 132:
			case 133:
			case 134:
			case 135:
			case 136:
			case 137:
			case 138:
			case 139:
				device.setStatus(0);
				break;
			default:
				device.setStatus(0);
				break;
		}
		// Upserts by exact id, so configuring the same channel twice replaces its bean instead of
		// adding a duplicate.
		boolean hasDev = false;
		for (DeviceBean deviceBean : devList) {
			if ( deviceBean.getObjItemId().equals(device.getObjItemId()) ) {
				hasDev = true;
				devList.set(devList.indexOf(deviceBean), device);
				break;
			}
		}
		if ( !hasDev ) {
			devList.add(device);
		}
	}

	@Override
	public byte[] writePumpDeviceData(String mac,int pumpFuncNo,int registAddress,String value) {
		DeviceBean deviceBean = m_service.get_device(null, mac);
		// A value that is not a number makes Float.parseFloat throw; the catch below logs it, so
		// no state changes and no message is sent.
		try {
			if (deviceBean != null) {
				// Each branch matches a register and function-code pair; an unmatched pair changes
				// nothing but still sends 8195.
				if (registAddress == 16 && pumpFuncNo == 4){//获取水泵实时温度信息
					deviceBean.setPumpTemperature(Float.parseFloat(value));
				}else if (registAddress == 17 && pumpFuncNo == 4){//获取热水温度信息
					deviceBean.setPumpLifeWaterRealTemperature(Float.parseFloat(value));
				}else if (registAddress == 130 && pumpFuncNo == 4){//读取出厂水泵工作模式
					// Integer registers also go through parseFloat and a cast, so "2.0" gives 2
					// and "2.7" is cut to 2.
					deviceBean.setPumpStatusMode( (int) Float.parseFloat(value));
				}else if (registAddress == 2 && pumpFuncNo == 6){//设置制冷温度
					deviceBean.setPumpColdModeTemperator(Float.parseFloat(value));
				}else if (registAddress == 4 && pumpFuncNo == 6){//设置制热温度
					deviceBean.setPumpHotModeTemperature(Float.parseFloat(value));
				}else if (registAddress == 6 && pumpFuncNo == 6){//设置热水温度
					deviceBean.setPumpLifeWaterSetTemperator(Float.parseFloat(value));
				}else if (registAddress == 131 && pumpFuncNo == 6){//设置水泵工作模式
					// 1 cold, 2 hot in the register; 0 cold, 1 hot on the pump screens
					deviceBean.setPumpMode( (int) Float.parseFloat(value) - 1);
				}else if (registAddress == 130 && pumpFuncNo == 6){//设置水泵电源开关
					deviceBean.setPumpPowerStatus( (int) Float.parseFloat(value));
				}else if (registAddress == 132 && pumpFuncNo == 6){//打开关闭热水
					deviceBean.setPumpHotWaterMode((int) Float.parseFloat(value));
				}else if(registAddress == 9 && pumpFuncNo == 5){//设置二次循环
					// Inverted mapping: "0" sets status mode 3, and any other whole value sets 0.
					deviceBean.setPumpStatusMode((int)Float.parseFloat(value) == 0 ? 3 : 0);
				}else if(registAddress == 102 && pumpFuncNo == 5){//设置节能省电
					deviceBean.setPumpPowerSavingStatus((int)Float.parseFloat(value));
				}
				if (m_service.mTopActivityHandler != null) {
					Message msg = m_service.mTopActivityHandler.obtainMessage();
					msg.what = 8195;
					msg.obj = deviceBean;
					if ( m_service.mTopActivityHandler!=null ) {
						m_service.mTopActivityHandler.sendMessage(msg);
					}
				}
			}
		}catch (Exception e){
			Debug.log.e("demo_device_action",e.toString());
		}

		return null;
	}


	private String createDeviceDesc(String roomDesc,int devfunc){
		// Fills a fixed 16-character template: index 9 takes the fifth character of roomDesc (at
		// least 5 characters), index 10 a category letter, and indices 12 and 13 the subtype; func
		// 25 gives 'c', '3', '1', and unlisted functions keep the template values.
		char[] desc = new char[]{'d','o','o','y','a','r','o','o','m','1','c','1','1','1','0','1'};
		desc[9] = roomDesc.charAt(4);
		switch (devfunc) {
			case -1:
				desc[10] = 'h';
				desc[12] = '1';
				break;
			case 1://普通灯光
				desc[10] = 'l';
				desc[12] = '1';
				break;
			case 2://调光灯光
				desc[10] = 'l';
				desc[12] = '2';
				break;
			case 3://双色温灯光
				desc[10] = 'l';
				desc[12] = '3';
				break;
			case 4://彩色灯光
				desc[10] = 'l';
				desc[12] = '4';
				break;
			case 17:
				desc[10] = 'c';
				desc[12] = '1';
				desc[13] = '0';
				break;
			case 18:
				desc[10] = 'c';
				desc[12] = '2';
				break;
			case 19://卷帘
				desc[10] = 'c';
				desc[12] = '3';
				desc[13] = '0';
				break;
			case 20:
				desc[10] = 'c';
				desc[12] = '4';
				break;
			case 21:
				desc[10] = 'c';
				desc[12] = '5';
				break;
			case 22:
				desc[10] = 'c';
				desc[12] = '6';
				desc[13] = '0';
				break;
			case 23:
				desc[10] = 'c';
				desc[12] = '7';
				break;
			case 24:
				desc[10] = 'c';
				desc[12] = '8';
				break;
			case 25://双开
				desc[10] = 'c';
				desc[12] = '3';
				desc[13] = '1';
				break;
			case 26://平开帘
				desc[10] = 'c';
				desc[12] = '3';
				desc[13] = '3';
				break;
			case 27://帘+纱
				desc[10] = 'c';
				desc[12] = '3';
				desc[13] = '4';
				break;
			case 28:
				desc[10] = 'c';
				desc[12] = '6';
				desc[13] = '1';
				break;
			case 29:
				desc[10] = 'c';
				desc[12] = '6';
				desc[13] = '2';
				break;
			case 30:
				desc[10] = 'c';
				desc[12] = '9';
				break;
			case 31://开合帘
				desc[10] = 'c';
				desc[12] = '3';
				desc[13] = '2';
				break;
			case 33:
				desc[10] = 'm';
				desc[12] = '1';
				break;
			case 34:
				desc[10] = 'm';
				desc[12] = '2';
				break;
			case 35://插座
				desc[10] = 'o';
				desc[12] = '1';
				break;
			case 36:
				desc[10] = 'm';
				desc[12] = '4';
				break;
			case 37:
				desc[10] = 'm';
				desc[12] = '5';
				break;
			case 84://水泵
				desc[10] = 'a';
				desc[12] = '4';
				break;
			case 85://空调
				desc[10] = 'a';
				desc[12] = '5';
				break;
			case 86://新风
				desc[10] = 'a';
				desc[12] = '6';
				break;
			case 97:
				desc[10] = 'a';
				desc[12] = '1';
				break;
			case 98:
				desc[10] = 'a';
				desc[12] = '2';
				break;
			case 113:
				desc[10] = 'r';
				desc[12] = '2';
				desc[13] = '1';
				break;
			case 114:
				desc[10] = 'r';
				desc[12] = '2';
				desc[13] = '2';
				break;
			case 115:
				desc[10] = 'r';
				desc[12] = '1';
				break;
			case 116:
				desc[10] = 'r';
				desc[12] = '4';
				desc[13] = '1';
				break;
			case 117:
				desc[10] = 'r';
				desc[12] = '4';
				desc[13] = '2';
				break;
			//情景模式
			case 129://彩虹
				desc[10] = 's';
				desc[12] = '1';
				break;
			case 130://圣诞
				desc[10] = 's';
				desc[12] = '2';
				break;
			case 131://大地
				desc[10] = 's';
				desc[12] = '3';
				break;
			case 132://篝火
				desc[10] = 's';
				desc[12] = '4';
				break;
			case 133://聚会
				desc[10] = 's';
				desc[12] = '5';
				break;
			case 134://就餐
				desc[10] = 's';
				desc[12] = '6';
				break;
			case 135://和风
				desc[10] = 's';
				desc[12] = '7';
				break;
			case 136://新年
				desc[10] = 's';
				desc[12] = '8';
				break;
			case 137://情人
				desc[10] = 's';
				desc[12] = '9';
				break;
			case 138://智能
				desc[10] = 's';
				desc[12] = 'a';
				break;
			case 139://自动
				desc[10] = 's';
				desc[12] = 'b';
				break;
			default:
				break;
		}
		Log.w("demo_desc", "DEMO desc  "+String.valueOf(desc));
		return new String(desc);
	}

}
