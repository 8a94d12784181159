/*
 * Turns decoded protocol messages, each an ordered list of typed fields with byte values, into the
 * app's beans. decode_data handles full list responses: it reads the response kind from field 15,
 * then walks the fields in order. A "start" field creates a new bean, and the fields after it fill
 * the most recently created bean, which is then stored in the shared DataSet lists.
 * decode_update_data handles single-item change notices keyed by field 27: it builds one bean and
 * hands it to a DataSet offer method with an "add", "update" or "delete" action, and on device or
 * scene deletes it also drops the matching favourite. For pump devices (type 37), field 257
 * carries a function number that routes the following field-10 value to either the bit-flag parser
 * or the register parser, which write the pump readings onto the shared pump instance.
 */
package com.solmeno.shcp.libs.data;

import android.text.TextUtils;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListItemBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.ProtocolBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.SensorBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.encrypt.AesEncrypt;
import com.solmeno.shcp.libs.msg.MainAction;
import com.solmeno.shcp.libs.util.Convertion;
import com.solmeno.shcp.libs.util.Debug;
import com.solmeno.shcp.libs.util.StringToByte16;
import com.solmeno.shcp.libs.util.UtilTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

/**
 * Holds only static helpers and no state of its own; every decoded result goes into DataSet's
 * static collections or the service's favourite list, so callers read results from there, or from
 * the return value of decode_update_data.
 */
public class MsgDataRecode {

	/**
	 * Returns the response kind, taken as the unsigned first byte of field 15 (0 to 255), or -1
	 * when field 15 is missing, empty or zero. For example, a first byte of 0x06 gives 6, which
	 * selects the timer branch. Kinds with no branch below are returned unchanged and leave
	 * DataSet untouched, so a caller can branch on the result to refresh the matching list.
	 */
	public static int decode_data(final ProtocolBean coder){
		int datareqtype=-1;//数据获取响应类型
		byte [] paratype=getValueByTypeInMsg(coder, 15);
		if(paratype!=null&&paratype.length>0){
			datareqtype=paratype[0]&0xff;
			if(datareqtype<=0){
				return -1;
			}
			if(datareqtype==8){
				// Kind 8 carries the host time as text; the bytes are decoded with the platform
				// default charset.
				DataSet.timeHost=new String(getValueByTypeInMsg(coder, 28));
			}else if(datareqtype==6){
				// Stays null until a field 20 arrives. Every other timer field writes into the
				// timer created by the latest field 20, so each timer's field 20 has to come
				// before its other fields in the message.
				TimerBean bean=null;
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					// Null or empty values are skipped, so the cases below that read index 0 have
					// at least one byte to read.
					if(attrstring==null||attrstring.length<=0){
						continue;
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 20:
						bean=new TimerBean();
						bean.timermask=new String(attrstring);
						DataSet.timerList.add(bean);
						break;
					case 21:
						try {
							String timerName=new String(attrstring,"UTF-8").trim();
							bean.timername=timerName;
							bean.timernamepinyin= UtilTools.cn2Spell(timerName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 2:
						bean.scenemask=new String(attrstring);
						break;
					case 18:
						// Masking with 0xff reads the byte as unsigned, so 0xC8 becomes 200 rather
						// than -56; the same pattern is used for every single-byte number in this
						// class.
						bean.scenenum=attrstring[0]&0xff;
						break;
					case 22:
						bean.startstop=attrstring[0]&0xff;
						break;
					case 23:
						bean.weekrepeat=attrstring[0]&0xff;
						break;
					case 25:
						bean.timerbegin=new String(attrstring);
						break;
					case 26:
						bean.timerend=new String(attrstring);
						break;
					case 56:
						bean.setCreateTime(new String(attrstring));
						break;
					}
				}
			}else if(datareqtype==5){
				// Scene response: field 2 opens a new scene, and field 4 opens or reuses a device
				// entry inside it. Fields 80, 9, 10 and 64 to 67 then fill that current device,
				// held in dev.
				ScenceBean bean=null;
				DeviceBean dev=null;
				// Holds the text of the most recent field 9 command, so that field 10 can check
				// whether its values belong to an aircon power on or off command.
				String curCmd = "";
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;	
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 2:
						bean=new ScenceBean();
						DataSet.sceneList.add(bean);
						bean.setObjItemId(new String(attrstring));
						String sceneName = new String(attrstring).trim();
						// Picks a default image from SceneConstant by the trimmed scene mask; a
						// later field 94 in the same scene overrides it.
						bean.setImagePath(SceneConstant.getSceneMaskArr(sceneName));
						break;
					case 1:
						try {
							String cenceName = new String(attrstring,"UTF-8").trim();
							String pinName = UtilTools.cn2Spell(cenceName);
							bean.setName(cenceName);
							bean.setPinyinName(pinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 56:
						bean.setCreateTime(new String(attrstring));
						break;
					case 94:
						bean.setImagePath(new String(attrstring).trim());
						break;
					case 4:
						// Compares the mac only with the last device in the scene, so repeated
						// consecutive fields for one mac merge into a single entry. For example,
						// macs A, A, B, A produce the three entries A, B, A.
						ArrayList<DeviceBean> deviceList = bean.getDeviceList();
						boolean hasMac = false;
						dev=new DeviceBean();
						// The id is lower-cased so it compares equal to ids stored elsewhere in
						// the same lower-case form.
						String mac = StringToByte16.toHexString(attrstring).toLowerCase();
						if (deviceList.size() > 0) {
							DeviceBean dd = deviceList.get(deviceList.size() - 1);
							if (mac.equals(dd.getObjItemId())) {
								hasMac = true;
								dev = dd;
							}
						}
						if (!hasMac) {
							bean.getDeviceList().add(dev);
							dev.setObjItemId(mac);
						}
						break;
					case 80:
						// The delay is a little-endian 16-bit value. For example, bytes 0x2C 0x01
						// give 0x012C = 300, and a single byte gives that byte alone.
						int delay = attrstring[0] & 0xff;
						if (attrstring.length > 1) {
							delay |= (attrstring[1] & 0xff)<<8;
						}
						dev.setActionDelay(delay);
						break;
					case 9:
						// Field 9 may repeat for one device; the commands are joined with commas,
						// so "on" followed by "dim" becomes "on,dim".
						if (dev.getParal()!=null) {
							curCmd = new String(attrstring);
							dev.setParal(dev.getParal() + "," + new String(attrstring));
						} else {
							curCmd = new String(attrstring);
							dev.setParal(new String(attrstring));
						}
						break;
					case 10:
						// Values that follow an aircon power on or off command are dropped, so
						// those commands carry no parameter data.
						if (!TextUtils.isEmpty(curCmd) && (curCmd.equalsIgnoreCase("aircon-power-on") 
								|| curCmd.equalsIgnoreCase("aircon-power-off"))) {
							break;
						}
						
						// The first field 10 for a device is converted whole by Convertion. Each
						// later one appends only its first byte: existing [1, 2] plus the value
						// {5, 9} gives [1, 2, 5].
						int[] cmddata = dev.getParalData();
						if (cmddata != null && cmddata.length > 0) {
							int[] temData = new int[cmddata.length + 1];
							System.arraycopy(cmddata, 0, temData, 0, cmddata.length);
							temData[temData.length - 1] = attrstring[0] & 0xff;
							dev.setParalData(temData);
						}else{
							dev.setParalData(new Convertion().convertionToInt(attrstring));
						}
						
						break;
					case 64: {
						// Fields 64 to 67 turn the current device into a PlayerBean. If it is not
						// one yet, a new player copies only the id, the command string and the
						// delay, then replaces the last entry of the scene's device list. It then
						// becomes dev, so later player fields for the same device reuse it.
						PlayerBean player = new PlayerBean();
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
						}
						player.setMusicTotal(attrstring[0] & 0xff);
						bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						dev = player;
					} break;
					case 65: {
						PlayerBean player = null;
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player = new PlayerBean();
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
						}
						if (attrstring.length >= 4) {
							MusicBean music = new MusicBean();
							// Joins four bytes as eight uppercase hex digits; Formatter prints a
							// negative Byte as unsigned, so 0x00 0x1A 0x9F 0x03 becomes
							// "001A9F03". Values shorter than four bytes add no track.
							music.setMusicID(String.format("%02X%02X%02X%02X", attrstring[0], attrstring[1], attrstring[2], attrstring[3]));
							player.getMusicList().add(music);
						}
						bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						dev = player;
					} break;
					case 66: {
						PlayerBean player = null;
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player = new PlayerBean();
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
						}
						player.setPlayerVolume(attrstring[0] & 0xff);
						bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						dev = player;
					} break;
					case 67: {
						PlayerBean player = null;
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player = new PlayerBean();
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
						}
						player.setPlayMode(attrstring[0] & 0xff);
						bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						dev = player;
					} break;
					}
				}
			}else if(datareqtype==12){
				// Room response: field 48 opens a room and adds it to DataSet.roomlist, and fields
				// 54 and 55 fill that latest room.
				RoomBean roombean=null;
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 48:
						roombean=new RoomBean();
						roombean.setObjItemId(new String(attrstring).trim());
						DataSet.roomlist.add(roombean);
						break;
					case 54:
						try {
							String roonName=new String(attrstring,"UTF-8").trim();
							String pinyinName=UtilTools.cn2Spell(roonName);
							roombean.setName(roonName);
							roombean.setPinyinName(pinyinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 55:
						roombean.setImagePath(new String(attrstring).trim());
						break;
					}
				}
			}else if(datareqtype==4){
				// Device response. pumpFuncNo is set by field 257 and is not reset inside the
				// loop, so it stays in effect for every later field 10 in the message, including
				// the fields of later devices.
				DeviceBean dev=null;
				int pumpFuncNo = -1;
				ArrayList<DataFieldBean> fieldList=coder.getDataField();
				for(int i=0;i<fieldList.size();i++){
					DataFieldBean attr=fieldList.get(i);
					
					int datatype=attr.getDataType();
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;
					}
					switch (datatype) {
					case 4:
						String mac = StringToByte16.toHexString(attrstring).toLowerCase();
						if(mac!=null){
							// Looks the mac up in DataSet first, so a reload updates the existing
							// device object instead of creating a second one with the same id.
							DeviceBean anotherDev=DataSet.get_device(mac);
							if(anotherDev!=null){
								dev=anotherDev;
							}else{
								dev=new DeviceBean();
							}
						}
						dev.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
						break;
					case 5:
						String ss = new String(attrstring);
						dev.setDeviceDesc(new String(attrstring));
						// The room code is bytes 5 to 9 of the description, and it is read only
						// when the description has at least 10 bytes.
						if (attrstring.length >= 10) {
							String room = new String(new byte[] { attrstring[5], attrstring[6], attrstring[7], attrstring[8], attrstring[9] });
							dev.setRoom(room);
						}
						int devType = DeviceBean.filterDeviceBigType(ss);
						dev.setDeviceType(devType);

						int num = 0;
						// Byte 15 is read without masking, so it is signed here: 0x80 gives -128.
						// Descriptions of 15 bytes or fewer give device number 0.
						if (attrstring.length > 15) {
							num = attrstring[15];
						}
						dev.setDeviceNum(num);

						// Finds the room list for this description through DataSet. Pump devices
						// (type 37) are also kept once in DataSet.pumpDevices, which the register
						// parsing below relies on.
						ArrayList<DeviceBean> devList = DataSet.getDevListInRoomByDev(ss);
						if (dev.getDeviceType() == 37 && !DataSet.pumpDevices.contains(dev)) {
							DataSet.pumpDevices.add(dev);
						}
						
						if (devList != null) {
							devList.add(dev);
						}

						break;
					case 6:
						try {
							String deviceName = new String(attrstring,"UTF-8").trim();
							String pinyinName = UtilTools.cn2Spell(deviceName);
							dev.setPinyinName(pinyinName);
							dev.setName(deviceName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 8:
						int actionDelay = attrstring[0] & 0xff;
						break;
					case 10:
						// The raw value is stored as parameter data first. For a pump with a
						// function number, functions 1 and 2 are read as bit flags, while 3 and 4
						// are read as address/length/value entries. Functions 3 and 4 are applied
						// to the pumpDevices entry equal to dev, so the readings land on the
						// shared pump instance.
						dev.setParalData(new Convertion().convertionToInt(attrstring));
						if (pumpFuncNo != -1 && dev.getDeviceType() == 37) {
							if (pumpFuncNo == 2 || pumpFuncNo == 1) {
								parseFunc1And2RegistValues(dev, pumpFuncNo, attrstring);
							}else{
								if (pumpFuncNo == 3 || pumpFuncNo == 4) {
									int index = DataSet.pumpDevices.indexOf(dev);
									if (index != -1) {
										dev = DataSet.pumpDevices.get(index);
									}
									parseTlvValue(dev, pumpFuncNo, attrstring);
								}
							}
						}
						break;
					case 257:
						pumpFuncNo = attrstring[0] & 0xff;
						break;
					case 11:
						dev.setStatus(attrstring[0] & 0xFF);
						break;
					case 60:
						dev.setConfigData(new Convertion().convertionToInt(attrstring));
						break;
					case 51:
						dev.setDeviceNum(attrstring[0] & 0xff);
						break;
					case 52:

						// Masking gives 0 to 255, so only 0 is lifted to 1; a device never ends up
						// with zero channels.
						int configChannel = (attrstring[0] & 0xff);
						if (configChannel <= 0) {
							configChannel = 1;
						}
						dev.setMultiChannel(configChannel);
						break;
					case 61:
						String learnKey = new String(attrstring);

						// Learn key names arrive separated by semicolons, so "on;off;up" gives
						// three names. An empty string leaves an empty list instead of the
						// previous one.
						dev.setLearnKeyName(new ArrayList<String>());
						if (!learnKey.equals("")) {
							String[] learnKeys = learnKey.split(";");
							for (int j = 0; j < learnKeys.length; j++) {
								dev.getLearnKeyName().add(learnKeys[j]);
							}
						}

						break;
					case 62:
						dev.setLearnKeyValue(new ArrayList<Integer>());
						// One key value is added per byte, each read as unsigned.
						for (int j = 0; j < attrstring.length; j++) {
							dev.getLearnKeyValue().add(attrstring[j] & 0xff);
						}
						break;
					case 57:
						dev.setTimerPin(new String(attrstring));
						break;
					case 58:
						dev.setPowerStr(new String(attrstring));
						break;
					case 96:
						// Only a first byte of exactly 1 means online; any other value means
						// offline.
						dev.setOnline(attrstring[0] == 1 ? true : false);
						break;
					case 38:
					{
						
						// Appends the marker value 58, then the new bytes, to the existing
						// parameter data: [1, 2] with {3, 4} becomes [1, 2, 58, 3, 4]. A field 10
						// has to come first so that getParalData has an array to extend.
						int[] cmddata = dev.getParalData();
						int[] temByte = new int[cmddata.length + attrstring.length + 1];
						System.arraycopy(cmddata, 0, temByte, 0, cmddata.length);
						temByte[cmddata.length] = 58;
						
						for (int j = 0; j < attrstring.length; j++) {
							temByte[cmddata.length + 1 + j] = attrstring[j] & 0xff;
						}
						dev.setParalData(temByte);
						
					} break;
					case 98:
					{
						// Field 98 opens a button group with its command. Fields 99, 101 and 100
						// fill the last group in the list, so a 98 has to come before them.
						DeviceBtnListBean listBean = new DeviceBtnListBean();
						listBean.setCmd(new String(attrstring));
						dev.getBtnGroupList().add(listBean);
					} break;
					case 99: 
					{
						dev.getBtnGroupList().get(dev.getBtnGroupList().size() - 1).setGroupName(new String(attrstring));
					} break;
					case 101: 
					{
						dev.getBtnGroupList().get(dev.getBtnGroupList().size() - 1).setKeyId(attrstring[0] & 0xff);
					} break;
					case 100: 
					{
						// Items are separated by semicolons, and each has the form
						// "cmd,values,delay" with the values separated by colons. For example,
						// "up,1:2,500;down,,0" gives up with values [1, 2] and delay 500, and down
						// with no values and delay 0. A non-numeric delay or value throws
						// NumberFormatException out of this method.
						ArrayList<DeviceBtnListItemBean> groupList = new ArrayList<DeviceBtnListItemBean>();
						String data = new String(attrstring);
						String[] datas = data.split(";");
						for (int j = 0; j < datas.length; j++) {
							DeviceBtnListItemBean btnBean = new DeviceBtnListItemBean();
							String btnData = datas[j];
							String[] btnDatas = btnData.split(",");
							btnBean.setCmd(new String(btnDatas[0]));
							btnBean.setDelayTime(Integer.valueOf(btnDatas[2]));
							
							if (btnDatas[1] != null && btnDatas[1].length() > 0) {
								String[] value = btnDatas[1].split(":");
								int[] btnValue = new int[value.length];
								for (int k = 0; k < btnValue.length; k++) {
									btnValue[k] = Integer.valueOf(value[k]);
								}
								btnBean.setValue(btnValue);
							}
							
							groupList.add(btnBean);
						}
						dev.getBtnGroupList().get(dev.getBtnGroupList().size() - 1).setGroupList(groupList);
					} break;
					case 114:
						dev.setVirtualDeviceMode(attrstring[0] == 1 ? true : false);
						break;
					case 13:
						// The auth password is kept only for pumps, so the description in field 5
						// has to come before it; otherwise the type is not yet known.
						if (dev.getDeviceType() == 37) {
							try {
								dev.setPumpAuthPassword(new String(attrstring, "UTF-8"));
							} catch (UnsupportedEncodingException e) {
								Debug.log.e("pump_auth_passwod", e.toString(), e);
							}
						}
						break;
					}
				}
			}else if(datareqtype==10){
				// User response: field 12 opens a user and adds it to DataSet.userList, field 13
				// sets the password and field 14 the admin flag. Values in this branch are not
				// checked for emptiness before use.
				UserBean userbean=null;
				ArrayList<DataFieldBean> fieldList=coder.getDataField();
				for(int i=0;i<fieldList.size();i++){
					DataFieldBean attr=fieldList.get(i);
					int attrType=attr.getDataType();
					byte[] attrstring=attr.getDataValue();
					switch (attrType) {
					case 12:
						userbean=new UserBean();
						try {
							String userName=new String(attrstring,"UTF-8").trim();
							String pinyinName=UtilTools.cn2Spell(userName);
							userbean.setUserName(userName);
							userbean.setUserNamePinyin(pinyinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						DataSet.userList.add(userbean);
						break;
					case 13:
						if(attrstring==null||attrstring.equals("")){
							break;
						}
						//解密
						if(MainAction.AES_KEY!=null&&MainAction.AES_KEY.length()==16){
							byte[] realPwd=AesEncrypt.decrypt(MainAction.AES_KEY.getBytes(), attrstring);
							attrstring=realPwd;
						}
						// Writes to the last user in the shared list, which is the user opened by
						// the latest field 12 when this message has opened one.
						DataSet.userList.get(DataSet.userList.size()-1).setPassword(new String(attrstring));
						
						break;
					case 14:
						if(attrstring!=null&&attrstring.length>0){
							if(userbean!=null){
								// The admin flag is the top bit of the first byte: 0x80 or 0xFF
								// gives admin, and 0x7F does not.
								userbean.setAdminUser(((attrstring[0]>>7)&0x01)==1?true:false);
							}
						}
						break;
					}
				}
			}else if(datareqtype==14){//安防应答处理
				// Security response: field 82 opens a security item and field 85 sets its sensor
				// count. While fewer sensors than that count are held, each field 4 adds a sensor;
				// after that, each field 4 adds a device item. For example, count 2 with macs A,
				// B, C gives sensors A and B and device item C.
				SecurityBean securityBean = null;
				SensorBean sensor = null;
				MainBean itemBean = null;
				ArrayList<DataFieldBean> fieldList=coder.getDataField();
				for(int i=0;i<fieldList.size();i++){
					DataFieldBean attr=fieldList.get(i);
					int datatype=attr.getDataType();
					byte[] attrstring=attr.getDataValue();
					switch(datatype){
					case 82: 
						securityBean = new SecurityBean();
						DataSet.securityList.add(securityBean);
						securityBean.setObjItemId(new String(attrstring));
						break;
					case 83: 
						try {
							String name = new String(attrstring,"UTF-8").trim();
							String namePinyin = UtilTools.cn2Spell(name);
							securityBean.setName(name);
							securityBean.setPinyinName(namePinyin);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 84: 
						// Only 0 and 1 change the on/off state; any other byte leaves it as it
						// was.
						if (attrstring[0] == 0) {
							securityBean.setOnoff(false);
						}else if (attrstring[0] == 1){
							securityBean.setOnoff(true);
						}
						break;
					case 85: 
						securityBean.setSensorCount(attrstring[0] & 0xff);
						break;
					case 4: 
						ArrayList<SensorBean> sensorList = securityBean.getSensorList();
						//所有的传感器
						if (securityBean.getSensorCount() > sensorList.size()) {
							sensor = new SensorBean();
							sensor.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
							sensorList.add(sensor);
						}else{
							ArrayList<MainBean> itemList = securityBean.getItemList();
							itemBean = new DeviceBean();
							itemBean.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
							itemList.add(itemBean);
						}
						break;
					case 86: 
						// Fields 86 to 88 set a condition on the sensor most recently added by
						// field 4 and keep its raw bytes.
						sensor.setValueEqual(true);
						sensor.setEqualValue(attrstring);
						break;
					case 87: 
						sensor.setValueLarger(true);
						sensor.setLargerValue(attrstring);
						break;
					case 88: 
						sensor.setValueSmaller(true);
						sensor.setSmallerValue(attrstring);
						break;
					case 2: 
					{
						ArrayList<MainBean> itemList = securityBean.getItemList();
						itemBean = new ScenceBean();
						itemBean.setObjItemId(new String(attrstring));
						itemList.add(itemBean);
					} break;
					case 9: 
						// Fields 9 and 10 expect the latest item to be a device from field 4.
						// After a field 2 scene item, the cast would throw ClassCastException.
						DeviceBean dev = (DeviceBean)itemBean;
						if (dev.getParal() != null) {
							dev.setParal(dev.getParal() + "," + new String(attrstring));
						} else {
							dev.setParal(new String(attrstring));
						}
						break;
					case 10:
 						DeviceBean device = (DeviceBean)itemBean;
						int[] cmddata = device.getParalData();
						if (cmddata != null && cmddata.length > 0) {
							int[] temData = new int[cmddata.length + 1];
							System.arraycopy(cmddata, 0, temData, 0, cmddata.length);
							temData[temData.length - 1] = attrstring[0] & 0xff;
							device.setParalData(temData);
						}else{
							device.setParalData(new Convertion().convertionToInt(attrstring));
						}
						
						break;
					}
				}
			}else if (datareqtype == 16){
				// Device config response: each field 4 starts a fresh DeviceBean without a DataSet
				// lookup, and the fields after it fill that device.
				DeviceBean dev = null;
				ArrayList<DataFieldBean> fieldList=coder.getDataField();
				for(int i=0;i<fieldList.size();i++){
					DataFieldBean attr=fieldList.get(i);
					int datatype=attr.getDataType();
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;
					}
					
					switch (datatype) {
					case 4:
						dev = new DeviceBean();
						dev.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
						break;
					case 6:
						try {
							String deviceName = new String(attrstring,"UTF-8").trim();
							String pinyinName = UtilTools.cn2Spell(deviceName);
							dev.setName(deviceName);
							dev.setPinyinName(pinyinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 48:
						dev.setRoom(new String(attrstring));
						// The device is kept only by being added to the config list of the room
						// found by its room text. If no room matches, nothing holds the device
						// after this method returns.
						RoomBean roomBean = DataSet.getRoomBeanByDesc(dev.getRoom());
						if (roomBean != null) {
							ArrayList<DeviceBean> devList = roomBean.getConfiglist();
							if (devList != null) {
								devList.add(dev);
							}
						}
						break;
					case 49:
						dev.setDeviceFunc(attrstring[0] & 0xff);
						break;
					case 50:
						dev.setDeviceSeq(attrstring[0] & 0xff);
						break;
					case 51:
						dev.setDeviceNum(attrstring[0] & 0xff);
						break;
					case 52:
						int configChannel = (attrstring[0] & 0xff);
						if (configChannel <= 0) {
							configChannel = 1;
						}
						dev.setMultiChannel(configChannel);
						break;
					case 97:
						dev.setMaxChannel(attrstring[0] & 0xff);
						break;
					case 114:
						dev.setVirtualDeviceMode(attrstring[0] == 1 ? true : false);
						break;
					}
					
				}
			}
		}
		return datareqtype;
	}
	
	/**
	 * Reads the value as byte 0, which is not read here, then a payload length in byte 1, then the
	 * payload from byte 2. The payload holds one bit per register in the function's register
	 * table, least significant bit first within each byte. Function 1 copies the bit for register
	 * 0x0066 into the power-saving status.
	 */
	private static void parseFunc1And2RegistValues(DeviceBean deviceBean, int pumpFunc, byte[] attrstring){
		if (deviceBean == null || attrstring == null) {
			return;
		}
		
		int len = 0;
		byte[] realPara = null;
		if (pumpFunc == 1) {
			if (attrstring.length > 1) {
				// The length byte is signed, so values of 0x80 and above become negative and
				// nothing is parsed.
				len = attrstring[1];
			}
			if (len > 0) {
				// If the buffer is shorter than the declared length plus the 2 header bytes,
				// realPara stays null and nothing is parsed.
				if (attrstring.length >= len + 2) {
					realPara = new byte[len];
					System.arraycopy(attrstring, 2, realPara, 0, len);
				}
				// The payload needs one byte per 8 registers, rounded up: 10 registers need (10 +
				// 7) / 8 = 2 bytes.
				if (realPara != null && realPara.length >= (DataSet.func1RegLists.length + 7) / 8) {
					int shiftIndex = 0;
					for(int i = 0; i < DataSet.func1RegLists.length; i++){
						// shiftIndex always equals i % 8, so register i is bit i % 8 of byte i /
						// 8. For example, register 10 is bit 2 of byte 1.
						if (i % 8 == 0) {
							shiftIndex = 0;
						}
						int regestValue = (realPara[i / 8] >> shiftIndex) & 0x01;
						
						if (DataSet.func1RegLists[i] == 0x0066) {
							deviceBean.setPumpPowerSavingStatus(regestValue);
						}
						shiftIndex++;
					}
				}
				
			}
		}else if (pumpFunc == 2) {
			if (attrstring.length > 1) {
				len = attrstring[1];
			}
			
			if (len > 0) {
				if (attrstring.length >= len + 2) {
					realPara = new byte[len];
					System.arraycopy(attrstring, 2, realPara, 0, len);
				}
				if (realPara != null && realPara.length >= (DataSet.func2RegLists.length + 7) / 8) {
					int shiftIndex = 0;
					for(int i = 0; i < DataSet.func2RegLists.length; i++){
						if (i % 8 == 0) {
							shiftIndex = 0;
						}
						
						shiftIndex ++;
					}
				}
			}
		}
	}
	
	/**
	 * Keeps one warning list per device in DataSet.pumpWarningInfos and creates it on first use.
	 * An item that the list already contains, by equals, is removed and appended again, so the
	 * most recent report ends up last.
	 */
	private static void addPumpWaringInfo(DeviceBean deviceBean, PumpValueItem info){
		ArrayList<PumpValueItem> values = DataSet.pumpWarningInfos.get(deviceBean);
		if (values == null) {
			values = new ArrayList<PumpValueItem>();
			DataSet.pumpWarningInfos.put(deviceBean, values);
		}
		
		if (info ==  null || values == null) {
			return;
		}
		
		// Function 2 items are kept only when their value is "1". Function 4 items are kept unless
		// their value is "0" or "0.0", which stands for no active code.
		if (info.getFuncNo() == 0x02) {
			if (info.getValue().equals("1")) {
				if (values.contains(info)) {
					values.remove(info);
					values.add(info);
				}else{
					values.add(info);
				}
			}
		}else if (info.getFuncNo() == 0x04) {
			String value = info.getValue();
			if (value.equalsIgnoreCase("0") || value.equalsIgnoreCase("0.0")) {
				
			}else{
				if (values.contains(info)) {
					values.remove(info);
					values.add(info);
				}else{
					values.add(info);
				}
			}
		}
	}
	
	/**
	 * Parses a run of entries, each made of an address byte, a length byte and that many UTF-8
	 * bytes holding a decimal number. For example, 0x10 0x04 "23.5" under function 4 sets the pump
	 * temperature to 23.5. The same address can mean different things under functions 3 and 4,
	 * such as 0x0082. Functions 1 and 2 and values of 2 bytes or fewer are ignored.
	 */
	public static void parseTlvValue(DeviceBean deviceBean, int pumpFuncNo, byte[] attrstring){
		if (pumpFuncNo == 1 || pumpFuncNo == 2) {
			return;
		}
		int registAddress;
		int registValueLength;
		byte[] values;
		float floatvalues;
		
		// These hold the alarm-code and error-code items from earlier in this same buffer so that
		// the time registers that follow can stamp them. Time registers that come before the codes
		// are ignored. The items are already in the warning list, so stamping them later updates
		// those list entries.
		PumpValueItem warningInfo140 = null;
		PumpValueItem warningInfo141 = null;
		if (attrstring.length > 2) {
			// The index moves forward inside the entry, so a number that fails to parse is logged
			// and decoding resumes at the next entry.
			for(int i = 0; i < attrstring.length;){
				try {
					registAddress = attrstring[i++] & 0xff;
					registValueLength = attrstring[i++] & 0xff;
					
					// A zero-length entry holds only its address and length bytes, and nothing is
					// set for it.
					if (registValueLength > 0) {
						values = new byte[registValueLength];
						System.arraycopy(attrstring, i, values, 0, registValueLength);
						i += registValueLength;
						floatvalues = Float.parseFloat(new String(values, "UTF-8"));
						if (registAddress == 0x0010 && pumpFuncNo == 4) {     // 泵的运行温度
							deviceBean.setPumpTemperature(floatvalues);
						}else if (registAddress == 0x0011 && pumpFuncNo == 4) {  // 生活用水实际温度
							deviceBean.setPumpLifeWaterRealTemperature(floatvalues);
						}else if (registAddress == 0x0082 && pumpFuncNo == 4) {   // 泵机组的运行状态
							deviceBean.setPumpStatusMode((int)floatvalues);
						}else if (registAddress == 0x0002 && pumpFuncNo == 3) {   // 制冷模式
							deviceBean.setPumpColdModeTemperator(floatvalues);
						}else if (registAddress == 0x0004 && pumpFuncNo == 3) {   // 制热模式
							deviceBean.setPumpHotModeTemperature(floatvalues);
						}else if (registAddress == 0x0006 && pumpFuncNo == 3) {   // 生活用水设定温度
							deviceBean.setPumpLifeWaterSetTemperator(floatvalues);
						}else if (registAddress == 0x0083 && pumpFuncNo == 3) {     // 设定模式
							// The register holds 1 for cold and 2 for hot (ShService.writePumpData options 3
							// and 4); the pump screens count 0 for cold and 1 for hot.
							deviceBean.setPumpMode((int)floatvalues - 1);
						}else if (registAddress == 0x0082 && pumpFuncNo == 3) {   // 设定泵功率
							deviceBean.setPumpPowerStatus((int)floatvalues);
						}else if (registAddress == 0x0084 && pumpFuncNo == 3) {   // 热水模式设置
							deviceBean.setPumpHotWaterMode((int)floatvalues);
						}else if (registAddress == 0x00a1 && pumpFuncNo == 4) {  // 二次泵状态
							deviceBean.setErciPumpState((int)floatvalues);
						}else if (pumpFuncNo == 4 && registAddress == 0x008c) {  // 警信息报警码
							warningInfo140 = new PumpValueItem(pumpFuncNo, registAddress, ((int)floatvalues) + "");
							addPumpWaringInfo(deviceBean, warningInfo140);
						}else if (pumpFuncNo == 4 && registAddress == 0x008d) {  // 错误信息报警码
							warningInfo141 = new PumpValueItem(pumpFuncNo, registAddress, ((int)floatvalues) + "");
							addPumpWaringInfo(deviceBean, warningInfo141);
						} // 以下数据是当前报警或错误码发生时的时间, 由于和实际时间格式有差异, 需要进行标准化处理
						else if (pumpFuncNo == 4 && registAddress == 0x0090) { // year
							if (warningInfo140 != null) {
								// The year register is an offset from 2000, so 24 gives 2024.
								warningInfo140.setHappenedYear((int)floatvalues + 2000);
							}
							if (warningInfo141 != null) {
								warningInfo141.setHappenedYear((int)floatvalues + 2000);
							}
						}else if (pumpFuncNo == 4 && registAddress == 0x0091) {  // month
							// Months 1 to 12 become 0 to 11; 0 stays 0, and 13 becomes 12 % 12 =
							// 0.
							int month = (int)floatvalues;
							if (month >= 1) {
								month --;
							}
							month = month % 12;
							if (warningInfo140 != null) {
								warningInfo140.setHappenedMonth(month);
							}
							if (warningInfo141 != null) {
								warningInfo141.setHappenedMonth(month);
							}
						}else if (pumpFuncNo == 4 && registAddress == 0x0092) { // day
							int day = (int)floatvalues;
							if (warningInfo140 != null) {
								warningInfo140.setHappenedDay(day);
							}
							if (warningInfo141 != null) {
								warningInfo141.setHappenedDay(day);
							}
						}else if (pumpFuncNo == 4 && registAddress == 0x008e) { // hour
							int hour = (int)floatvalues;
							// Hours are wrapped into 0 to 23, so 24 gives 0.
							hour = hour % 24;
							if (warningInfo140 != null) {
								warningInfo140.setHappenedHour(hour);
							}
							if (warningInfo141 != null) {
								warningInfo141.setHappenedHour(hour);
							}
						}else if (pumpFuncNo == 4 && registAddress == 0x008f) { // minute
							if (warningInfo140 != null) {
								warningInfo140.setHappenedMinutes((int)floatvalues);
							}
							if (warningInfo141 != null) {
								warningInfo141.setHappenedMinutes((int)floatvalues);
							}
						}
					}
				} catch (NumberFormatException e) {
					Debug.log.e("pump_temp", e.toString(), e);
				} catch (UnsupportedEncodingException e) {
					Debug.log.e("pump_temp", e.toString(), e);
				} catch (Exception e) {
					Debug.log.e("pump_temp", e.toString(), e);
				}
			}
		}
	}
	
	/**
	 * Returns the value of the first field with the given type, or null when there is none; later
	 * fields of the same type are ignored.
	 */
	public static byte[] getValueByTypeInMsg(ProtocolBean pBean,int attrtype){
		ArrayList<DataFieldBean> dataFieldList=pBean.getDataField();
		byte[] dataValue=null;
		for(int i=0;i<dataFieldList.size();i++){
			DataFieldBean dataBean=dataFieldList.get(i);
			if(dataBean.getDataType()==attrtype){
				dataValue=dataBean.getDataValue();
				break;
			}
		}
		return dataValue;
	}
	
	
	/**
	 * The update kind is the first byte of field 27, read as signed, so bytes of 0x80 and above
	 * give a negative number and return null, as missing or zero values do. The kinds are:
	 * 11/12/13 user add/update/delete; 15/14/16 room add/update/delete; 1/3/2 device
	 * add/update/delete; 20/21/22 config add/update/delete; 4/6/5 scene add/update/delete; 7/9/8
	 * timer add/update/delete; 17/19/18 security add/update/delete. Returns the bean built for the
	 * kind, or null for any other positive kind.
	 */
	public static Object decode_update_data(ShService m_service,ProtocolBean coder){
		Object resultObject=null;
		byte [] datavalue=getValueByTypeInMsg(coder, 27);
		if(datavalue!=null&&datavalue.length>0){
			int updateType=datavalue[0];
			if(updateType<=0){
				return null;
			}
			if(updateType==11||updateType==13||updateType==12){
				UserBean userbean = new UserBean();
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;
					}
					int attrType=attr.getDataType();
					switch (attrType) {
					case 12:
						try {
							String userName=new String(attrstring,"UTF-8").trim();
							String pinyinName=UtilTools.cn2Spell(userName);
							userbean.setUserName(userName);
							userbean.setUserNamePinyin(pinyinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 13:
						// Decrypts the password under the same 16-character key rule as the user
						// list response.
						if(MainAction.AES_KEY!=null&&MainAction.AES_KEY.length()==16){
							byte[] pwd_char=AesEncrypt.decrypt(MainAction.AES_KEY.getBytes(), attrstring);
							attrstring=pwd_char;
						}
						userbean.setPassword(new String(attrstring));
						break;
					case 14:
						if(attrstring!=null&&attrstring.length>0){
							if(userbean!=null){
								userbean.setAdminUser(((attrstring[0]>>7)&0x01)==1?true:false);
							}
						}
						break;
					}
				}
				if(updateType==11){
					DataSet.offerUser("add", userbean);
				}else if(updateType==13){
					DataSet.offerUser("delete", userbean);
				}else if(updateType==12){
					DataSet.offerUser("update", userbean);
				}
				resultObject=userbean;
			}else if(updateType==15||updateType==16||updateType==14){
				RoomBean roomBean=new RoomBean();
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;
					}
					int dataType=attr.getDataType();
					switch (dataType) {
					case 48:
						roomBean.setObjItemId(new String(attrstring).trim());
						break;
					case 54:
						try {
							String roomName=new String(attrstring,"UTF-8").trim();
							String roomNamePinYin=UtilTools.cn2Spell(roomName);
							roomBean.setName(roomName);
							roomBean.setPinyinName(roomNamePinYin);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 55:
						roomBean.setImagePath(new String(attrstring).trim());
						break;
					}
				}
				if(updateType==15){
					DataSet.offerRoom("add", roomBean);
				}else if(updateType==14){
					DataSet.offerRoom("update", roomBean);
				}else if(updateType==16){
					DataSet.offerRoom("delete", roomBean);
				}
				resultObject=roomBean;
			}else if(updateType==1||updateType==2||updateType==3){
				// Starts from a new device. Field 4 swaps in DataSet's existing device with the
				// same id, if there is one, so an update changes that object, and resultObject
				// follows the swap.
				DeviceBean dev = new DeviceBean();
				resultObject = dev;
				int pumpFuncNo = -1;
				int state = 1;
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;	
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 4:
						String mac = StringToByte16.toHexString(attrstring).toLowerCase();
						if(mac!=null){
							DeviceBean anotherDev=DataSet.get_device(mac);
							if(anotherDev!=null){
								dev=anotherDev;
							}else{
								dev=new DeviceBean();
							}
						}
						resultObject=dev;
						dev.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
						break;
					case 6:
						try {
							String deviceName=new String(attrstring,"UTF-8").trim();
							String devicePinyinName=UtilTools.cn2Spell(deviceName);
							dev.setName(deviceName);
							dev.setPinyinName(devicePinyinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 5:
						dev.setDeviceDesc(new String(attrstring));
						String deviceDesc = new String(attrstring);
						if (deviceDesc.length() >= 10) {
							// Here the room is taken from characters 5 to 9 of the decoded text
							// rather than from raw bytes; for single-byte text the two match.
							String room = new String(deviceDesc.substring(5, 10));
							dev.setRoom(room);
						}
						dev.setDeviceType(DeviceBean.filterDeviceBigType(dev.getDeviceDesc()));
						int num = 0;
						if (attrstring.length > 15) {
							// The byte widens to int as signed, so 0x80 gives -128, as in the list
							// response.
							num = Integer.valueOf(attrstring[15]);
						}
						dev.setDeviceNum(num);
						break;
					case 96:
						dev.setOnline(attrstring[0] == 1 ? true : false);
						break;
					case 11:
						dev.setStatus(attrstring[0] & 0xFF);
						break;
					case 13:
						if (dev.getDeviceType() == 37) {
							try {
								dev.setPumpAuthPassword(new String(attrstring, "utf-8"));
							} catch (UnsupportedEncodingException e) {
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						break;
					case 51:
						dev.setDeviceNum(attrstring[0] & 0xff);
						break;
					case 52:
						int configChannel = (attrstring[0] & 0xff);
						if (configChannel <= 0) {
							configChannel = 1;
						}
						
						dev.setMultiChannel(configChannel);
						break;
					case 60:
						dev.setConfigData(new Convertion().convertionToInt(attrstring));
						break;
					case 8:
						int actionDelay = attrstring[0] & 0xff;
						break;
					case 257:
						pumpFuncNo = attrstring[0] & 0xff;
						// the function number applies to the parameter field handled below
						break;
					case 10:
						dev.setParalData(new Convertion().convertionToInt(attrstring));
						if (pumpFuncNo != -1 && dev.getDeviceType() == 37) {
							if (pumpFuncNo == 2 || pumpFuncNo == 1) {
								parseFunc1And2RegistValues(dev, pumpFuncNo, attrstring);
							}else{
								// Any function number other than 1 and 2 goes to the register
								// parser. The pumpDevices instance equal to the current device
								// replaces it and also becomes the return value, so the caller
								// receives the shared pump object.
								int index1 = DataSet.pumpDevices.indexOf(resultObject);
								if (index1 != -1) {
									dev = DataSet.pumpDevices.get(index1);
									resultObject = dev;
								}
								parseTlvValue(dev, pumpFuncNo, attrstring);
							}
						}
						break;
					case 102:
						// State 2 turns a device update into a button-group deletion; the default
						// of 1 gives a plain update.
						state = attrstring[0];
						break;
					case 58:
						dev.setPowerStr(new String(attrstring));
						break;
					case 57:
						dev.setTimerPin(new String(attrstring));
						break;
					case 38:
					{
						int[] cmddata = dev.getParalData();
						int[] temByte = new int[cmddata.length + attrstring.length + 1];
						System.arraycopy(cmddata, 0, temByte, 0, cmddata.length);
						temByte[cmddata.length] = 58;
						for (int j = 0; j < attrstring.length; j++) {
							temByte[cmddata.length + 1 + j] = attrstring[j] & 0xff;
						}
						dev.setParalData(temByte);
						
					} break;
					case 61:
						String learnKey = new String(attrstring);
						
						dev.setLearnKeyName(new ArrayList<String>());
						if (!learnKey.equals("")) {
							String[] learnKeys = learnKey.split(";");
							ArrayList<String> keyName = dev.getLearnKeyName();
							for (int j = 0; j < learnKeys.length; j++) {
								keyName.add(learnKeys[j]);
							}
						}
						
						break;
					case 62:
						dev.setLearnKeyValue(new ArrayList<Integer>());
						ArrayList<Integer> keyValue = dev.getLearnKeyValue();
						for (int j = 0; j < attrstring.length; j++) {
							keyValue.add(attrstring[j] & 0xff);
						}
						break;
					case 98:
					{
						DeviceBtnListBean listBean = new DeviceBtnListBean();
						listBean.setCmd(new String(attrstring));
						dev.getBtnGroupList().add(listBean);
					} break;
					case 99: 
					{
						dev.getBtnGroupList().get(dev.getBtnGroupList().size() - 1).setGroupName(new String(attrstring));
					} break;
					case 101: 
					{
						dev.getBtnGroupList().get(dev.getBtnGroupList().size() - 1).setKeyId(attrstring[0] & 0xff);
					} break;
					case 100: 
					{
						ArrayList<DeviceBtnListItemBean> groupList = new ArrayList<DeviceBtnListItemBean>();
						String data = new String(attrstring);
						String[] datas = data.split(";");
						for (int j = 0; j < datas.length; j++) {
							DeviceBtnListItemBean btnBean = new DeviceBtnListItemBean();
							String btnData = datas[j];
							String[] btnDatas = btnData.split(",");
							btnBean.setCmd(new String(btnDatas[0]));
							btnBean.setDelayTime(Integer.valueOf(btnDatas[2]));
							
							if (btnDatas[1] != null && btnDatas[1].length() > 0) {
								String[] value = btnDatas[1].split(":");
								int[] btnValue = new int[value.length];
								for (int k = 0; k < btnValue.length; k++) {
									btnValue[k] = Integer.valueOf(value[k]);
								}
								
								btnBean.setValue(btnValue);
							}
							groupList.add(btnBean);
						}
						dev.getBtnGroupList().get(dev.getBtnGroupList().size() - 1).setGroupList(groupList);
					} break;
					case 114:
						dev.setVirtualDeviceMode((attrstring[0] == 1) ? true : false);
						break;
					}
				}
				if(updateType==1){
					DataSet.offerDev("add", dev);
				}else if(updateType==2){
					DataSet.offerDev("delete", dev);
					// After a device is deleted, a favourite whose item description equals the
					// device id is removed as well.
					delete_fav(m_service,dev.getObjItemId());
				}else if(updateType==3){
					if(state==2){
						DataSet.offerDev("btnGroup_delete", dev);
					}else{
						DataSet.offerDev("update", dev);
					}
				}
			}else if(updateType==20||updateType==21||updateType==22){
				// Builds a fresh config device with no DataSet lookup; the kinds 20, 21 and 22
				// decide whether it is offered as add, update or delete.
				DeviceBean dev = new DeviceBean();
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;	
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 4:
						dev.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
						break;
					case 6:
						try {
							String deviceName=new String(attrstring,"UTF-8").trim();
							String devicePinName=UtilTools.cn2Spell(deviceName);
							dev.setName(deviceName);
							dev.setPinyinName(devicePinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 48:
						dev.setRoom(new String(attrstring));
						break;
					case 49:
						dev.setDeviceFunc(attrstring[0] & 0xff);
						break;
					case 50:
						dev.setDeviceSeq(attrstring[0] & 0xff);
						break;
					case 51:
						dev.setDeviceNum(attrstring[0] & 0xff);
						break;
					case 52:
						int configChannel = (attrstring[0] & 0xff);
						if (configChannel <= 0) {
							configChannel = 1;
						}
						dev.setMultiChannel(configChannel);
						
						break;
					case 97:
						dev.setMaxChannel(attrstring[0] & 0xff);
						break;
					case 114:
						dev.setVirtualDeviceMode(attrstring[0] == 1 ? true : false);
						break;
					}
				}
				if(updateType==20){
					DataSet.offerDevConfig("add", dev);
				}else if(updateType==21){
					DataSet.offerDevConfig("update", dev);
				}else if(updateType==22){
					DataSet.offerDevConfig("delete", dev);
				}
				resultObject=dev;
			}else if(updateType==4||updateType==5||updateType==6){
				ScenceBean bean = new ScenceBean();
				resultObject = bean;
				DeviceBean dev=null;
				String curCmd = "";
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;	
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 56:
						bean.setCreateTime(new String(attrstring));
						break;
					case 1:
						try {
							String name = new String(attrstring,"UTF-8").trim();
							String pinyinName = UtilTools.cn2Spell(name);
							bean.setName(name);
							bean.setPinyinName(pinyinName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 2:
						bean.setObjItemId(new String(attrstring));
						String sceneName = new String(attrstring).trim();
						bean.setImagePath(SceneConstant.getSceneMaskArr(sceneName));
						break;
					case 94:
						bean.setImagePath(new String(attrstring));
						break;
					// Unlike the list response, this search covers the whole device list, so a
					// repeated mac anywhere reuses that entry. For example, macs A, B, A give two
					// entries, and the second A's fields go to the first entry.
					case 4:
						ArrayList<DeviceBean> deviceList = bean.getDeviceList();
						boolean hasMac = false;
						String mac = StringToByte16.toHexString(attrstring).toLowerCase();
						dev=new DeviceBean();
						for (int i = 0; i < deviceList.size(); i++) {
							DeviceBean dd = deviceList.get(i);
							if (mac.equals(dd.getObjItemId())) {
								hasMac = true;
								dev = dd;
								break;
							}
						}
						if (!hasMac) {
							bean.getDeviceList().add(dev);
							dev.setObjItemId(mac);
						}
					
						break;
					case 80:
						int actionDelay = attrstring[0] & 0xff;
						if (attrstring.length > 1) {
							actionDelay |= (attrstring[1] & 0xff)<<8;
						}
						dev.setActionDelay(actionDelay);
						break;
					case 9:
						if (dev.getParal()!=null) {
							curCmd = new String(attrstring);
							dev.setParal(dev.getParal() + "," + new String(attrstring));
						} else {
							curCmd = new String(attrstring);
							dev.setParal(new String(attrstring));
						}
						break;
					case 10:
						if (!TextUtils.isEmpty(curCmd) && (curCmd.equalsIgnoreCase("aircon-power-on") 
								|| curCmd.equalsIgnoreCase("aircon-power-off"))) {
							
						}else{
							int[] cmddata = dev.getParalData();
							if (cmddata != null && cmddata.length > 0) {
								int[] temData = new int[cmddata.length + 1];
								System.arraycopy(cmddata, 0, temData, 0, cmddata.length);
								temData[temData.length - 1] = attrstring[0] & 0xff;
								dev.setParalData(temData);
							}else{
								dev.setParalData(new Convertion().convertionToInt(attrstring));
							}
						}
						break;
					// A plain device becomes a player here by replacing the last entry of the
					// scene's device list. When dev is already a player, the list is left as it
					// is.
					case 64: {
						PlayerBean player = new PlayerBean();
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
							bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						}
						player.setMusicTotal(attrstring[0] & 0xff);
						dev = player;
					} break;
					case 65: {
						PlayerBean player;
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player = new PlayerBean();
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
							bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						}
						if (attrstring.length >= 4) {
							MusicBean music = new MusicBean();
							music.setMusicID(String.format("%02X%02X%02X%02X", attrstring[0], attrstring[1], attrstring[2], attrstring[3]));
							player.getMusicList().add(music);
						}
						dev = player;
					} break;
					case 66: {
						PlayerBean player;
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player = new PlayerBean();
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
							bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						}
						player.setPlayerVolume(attrstring[0] & 0xff);
						dev = player;
					} break;
					case 67: {
						PlayerBean player;
						if (dev instanceof PlayerBean) {
							player = (PlayerBean) dev;
						} else {
							player = new PlayerBean();
							player.setObjItemId(dev.getObjItemId());
							player.setParal(dev.getParal());
							player.setActionDelay(dev.getActionDelay());
							bean.getDeviceList().set(bean.getDeviceList().size() - 1, player);
						}
						player.setPlayMode(attrstring[0] & 0xff);
						dev = player;
					} break;
					}
				}
				if(updateType==4){
					DataSet.offerScene("add", bean);
				}else if(updateType==6){
					DataSet.offerScene("update", bean);
				}else if(updateType==5){
					DataSet.offerScene("delete", bean);
					delete_fav(m_service,bean.getObjItemId());
				}
			}else if(updateType==7||updateType==8||updateType==9){
				// All fields fill this single timer, and the kinds 7, 8 and 9 pick add, delete or
				// update.
				TimerBean bean=new TimerBean();
				resultObject=bean;
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;	
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 21:
						try {
							String timerName=new String(attrstring,"UTF-8").trim();
							bean.timername=timerName;
							bean.timernamepinyin= UtilTools.cn2Spell(timerName);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 20:
						bean.timermask=new String(attrstring);
						break;
					case 2:
						bean.scenemask=new String(attrstring);
						break;
					case 18:
						bean.scenenum=attrstring[0]&0xff;
						break;
					case 22:
						bean.startstop=attrstring[0]&0xff;
						break;
					case 23:
						bean.weekrepeat=attrstring[0]&0xff;
						break;
					case 25:
						bean.timerbegin=new String(attrstring);
						break;
					case 26:
						bean.timerend=new String(attrstring);
						break;
					case 56:
						bean.setCreateTime(new String(attrstring));
						break;
					}
				}
				if(updateType==7){
					DataSet.offerTimer("add", bean);
				}else if(updateType==9){
					DataSet.offerTimer("update", bean);
				}else if(updateType==8){
					DataSet.offerTimer("delete", bean);
				}
			}else if(updateType==17||updateType==18||updateType==19){
				// Fields are read as in the security list response, except that a field 82
				// replaces securityBean with a new item, so fields set before it in this message
				// are not kept.
				SecurityBean securityBean = new SecurityBean();
				SensorBean sensor = null;
				MainBean itemBean = null;
				for(int index=0;index<coder.getDataField().size();index++){
					DataFieldBean attr=coder.getDataField().get(index);
					byte[] attrstring=attr.getDataValue();
					if(attrstring==null||attrstring.length<=0){
						continue;	
					}
					int attrtype=attr.getDataType();
					switch (attrtype) {
					case 82: 
						securityBean = new SecurityBean();
						securityBean.setObjItemId(new String(attrstring));
						break;
					case 83: 
						try {
							String name = new String(attrstring,"UTF-8").trim();
							String namePinyin = UtilTools.cn2Spell(name);
							securityBean.setName(name);
							securityBean.setPinyinName(namePinyin);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
						break;
					case 84: 
						if (attrstring[0] == 0) {
							securityBean.setOnoff(false);
						}else if (attrstring[0] == 1){
							securityBean.setOnoff(true);
						}
						break;
					case 85: 
						securityBean.setSensorCount(attrstring[0] & 0xff);
						break;
					case 4: 
						ArrayList<SensorBean> sensorList = securityBean.getSensorList();
						//所有的传感器
						if (securityBean.getSensorCount() > sensorList.size()) {
							sensor = new SensorBean();
							sensor.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
							sensorList.add(sensor);
						}else{
							ArrayList<MainBean> itemList = securityBean.getItemList();
							itemBean = new DeviceBean();
							itemBean.setObjItemId(StringToByte16.toHexString(attrstring).toLowerCase());
							itemList.add(itemBean);
						}
						break;
					case 86: 
						sensor.setValueEqual(true);
						sensor.setEqualValue(attrstring);
						break;
					case 87: 
						sensor.setValueLarger(true);
						sensor.setLargerValue(attrstring);
						break;
					case 88: 
						sensor.setValueSmaller(true);
						sensor.setSmallerValue(attrstring);
						break;
					case 2: 
					{
						ArrayList<MainBean> itemList = securityBean.getItemList();
						itemBean = new ScenceBean();
						itemBean.setObjItemId(new String(attrstring));
						itemList.add(itemBean);
					} break;
					case 9: 
	 					DeviceBean dev = (DeviceBean)itemBean;
						if (dev.getParal() != null) {
							dev.setParal(dev.getParal() + "," + new String(attrstring));
						} else {
							dev.setParal(new String(attrstring));
						}
						break;
					case 10: 
 						DeviceBean device = (DeviceBean)itemBean;
 						int[] cmddata = device.getParalData();
						if (cmddata != null && cmddata.length > 0) {
							int[] temData = new int[cmddata.length + 1];
							System.arraycopy(cmddata, 0, temData, 0, cmddata.length);
							temData[temData.length - 1] = attrstring[0] & 0xff;
							device.setParalData(temData);
						}else{
							device.setParalData(new Convertion().convertionToInt(attrstring));
						}
						break;
					}
				}
				if(updateType==17){
					DataSet.offerSecurity("add", securityBean);
				}else if(updateType==19){
					DataSet.offerSecurity("update", securityBean);
				}else if(updateType==18){
					DataSet.offerSecurity("delete", securityBean);
				}
				resultObject=securityBean;
			}
		}
		return resultObject;
	}
	
	/**
	 * 当删除设备和场景时，需要判断此目标对象是否被自己加入收藏夹
	 * @param itemDesc 待删除目标
	 */
	public static void delete_fav(ShService m_service,String itemDesc){
		// Removes the first favourite whose item description equals itemDesc. Stopping right after
		// the removal means the index shift caused by remove never skips an element, and at most
		// one entry is removed.
		for(int i=0;i<m_service.myFavoritelist.size();i++){
			FavoriteBean fav=m_service.myFavoritelist.get(i);
			if(fav.getItemDesc().equals(itemDesc)){
				m_service.myFavoritelist.remove(i);
				break;
			}
		}
	}
				
}
