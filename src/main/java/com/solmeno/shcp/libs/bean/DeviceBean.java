/*
 * Holds the state of one device (ids, type codes, description text, parameter arrays, alarm
 * events, button groups, learned keys, online flag and heat-pump readings) and offers static
 * helpers that translate between the description string and numeric type codes.
 * filterDeviceBigType and getTypeByDesc both read the characters at indexes 10, 12 and 13 of a
 * description. getDeviceTypeByFunc maps a getTypeByDesc code back to a four-character string whose
 * characters 0, 2 and 3 are those same three characters. clone replaces the list fields of the
 * copy with new lists, so the lists of the copy and of the source can be changed apart. Heat-pump
 * status fields start at -1, and their boolean readers treat any value other than the listed "on"
 * codes as off.
 */
package com.solmeno.shcp.libs.bean;

import android.util.Log;

import com.solmeno.shcp.libs.constants.DeviceConstant;

import java.io.Serializable;
import java.util.ArrayList;

public class DeviceBean extends MainBean implements Serializable, Cloneable {
	private static final long serialVersionUID = 1L;
	private int deviceId;// 设备Id
	private int deviceType;// 设备大类型
	private int status;
	private String isFavorite;
	private String paral;
	private String deviceDesc;
	private int[] paralData; // 设备特性取值
	private String room;
	private String settingTime;
	private int deviceFunc;
	private int deviceSeq;
	private int deviceNum;
	private int deviceBak;
	private String timerPin; // 定时脚本的PIN码
	private String powerStr; // 电量字符串
	private int actionDelay = 0;
	/**
	 * Starts as a three-element array of zeros, so getConfigData never returns null unless a
	 * caller sets null.
	 */
	private int[] configData = new int[3]; // 额外配置数据
	private ArrayList<String> learnKeyName;
	private ArrayList<Integer> learnKeyValue;
	public boolean antiLearn = false;
	private boolean alarmAble;
	private boolean alarmFlag; // 触发告警信号
	/**
	 * Starts empty rather than null, which clone relies on because it iterates this list without a
	 * null check.
	 */
	private ArrayList<DeviceEventBean> alarmEventList = new ArrayList<DeviceEventBean>(); // 告警触发事件列表
	private boolean isOnline = true;
	private int multiChannel;
	private int maxChannel;
	private ArrayList<DeviceBtnListBean> btnGroupList = new ArrayList<DeviceBtnListBean>();

	/**
	 * The pump status ints below use -1 before any setter runs; every is* reader compares against
	 * 1 (or 1 and 2), so -1 reads as false.
	 */
	private int pumpMode = -1;// 热泵模式
	private String pumpSqwhPassword = "";// 热泵授权唯一码
	private int pumpPowerOnStatus = -1;// 开关机状态
	private int pumpMdHotWaterStatus = -1;// 热水模式状态
	private int pumpPowerSavingStatus = -1;// 节能模式
	private int pumpStatusMode = -1;// 空气能主机状态
	private int erciPumpState = -1;// 二次泵状态
	// 热泵
	private float pumpLifeWaterRealTemperator;
	private float pumpLifeWaterSetTemperator;
	private float pumphotModeTemperature;
	private float pumpcoldModeTemperature;
	private float pumpTemperature;

	// 虚拟设备标志
	private boolean isVirtualDevice = false;

	/**
	 * mainType is inherited from MainBean; 0 marks this object as a device, and getMainType forces
	 * the same value again.
	 */
	public DeviceBean() {
		super();
		mainType = 0;
	}

	public void setPumpAuthPassword(String passw) {
		pumpSqwhPassword = passw;
	}

	public String getPumpAuthPassword() {
		return pumpSqwhPassword;
	}

	public void setPumpMode(int mode) {
		pumpMode = mode;
	}

	public int getPumpMode() {
		return pumpMode;
	}

	public void setPumpStatusMode(int b) {
		pumpStatusMode = b;
	}

	public int getPumpStatusMode() {
		return pumpStatusMode;
	}

	/**
	 * The host counts as open for status 1 or 2; 0, -1 or any other value gives false.
	 */
	public boolean isPumpAirHostOpen() {
		if (pumpStatusMode == 1
				|| pumpStatusMode == 2) {
			return true;
		}
		return false;
	}

	public void setPumpPowerStatus(int powerStatus) {
		pumpPowerOnStatus = powerStatus;
	}

	public boolean isPumpPowerOn() {
		if (pumpPowerOnStatus == 1) {
			return true;
		}
		return false;

	}

	public void setPumpHotWaterMode(int mdHotWaterStatus) {
		pumpMdHotWaterStatus = mdHotWaterStatus;
	}

	public boolean isPumpHotWaterModeOn() {

		if (pumpMdHotWaterStatus == 1) {
			return true;
		}
		return false;
	}

	public void setPumpLifeWaterRealTemperature(float temp) {
		pumpLifeWaterRealTemperator = temp;
	}

	public float getPumpLifeWaterRealTemperature() {
		return pumpLifeWaterRealTemperator;
	}

	public void setPumpLifeWaterSetTemperator(float temp) {
		pumpLifeWaterSetTemperator = temp;
	}

	public float getPumpLifeWaterSetTemperator() {
		return pumpLifeWaterSetTemperator;
	}

	public void setPumpHotModeTemperature(float temp) {
		pumphotModeTemperature = temp;
	}

	public float getPumpHotModeTemperature() {
		return pumphotModeTemperature;
	}

	public void setPumpColdModeTemperator(float temp) {
		pumpcoldModeTemperature = temp;
	}

	public float getPumpColdModeTemperator() {
		return pumpcoldModeTemperature;
	}

	public void setPumpTemperature(float temp) {
		pumpTemperature = temp;
	}

	public float getPumpTemperature() {
		return pumpTemperature;
	}

	public void setPumpPowerSavingStatus(int status) {
		pumpPowerSavingStatus = status;
	}

	public boolean isPumpPowerSavingOn() {
		if (pumpPowerSavingStatus == 1) {
			return true;
		}
		return false;
	}

	public void setErciPumpState(int state) {
		erciPumpState = state;
	}

	public boolean isErciPumpOpen() {
		if (erciPumpState == 1) {
			return true;
		}
		return false;
	}

	@Override
	public DeviceBean clone() {
		// The cast holds because MainBean.clone returns an object of the runtime class, here
		// DeviceBean.
		DeviceBean deviceBean = (DeviceBean) super.clone();
		// clone() alarmEventList
		ArrayList<DeviceEventBean> alarmEventListCopy = deviceBean
				.getAlarmEventList();
		// A fresh list filled with clones of each event, so the copy's events can be edited
		// without touching the source's; a null list here would throw on iteration.
		ArrayList<DeviceEventBean> alarmEventList = new ArrayList<DeviceEventBean>();
		for (DeviceEventBean eBean : alarmEventListCopy) {
			DeviceEventBean eventBean = eBean.clone();
			alarmEventList.add(eventBean);
		}
		deviceBean.setAlarmEventList(alarmEventList);
		// clone() btnGroupList
		ArrayList<DeviceBtnListBean> btnListBeanListCopy = deviceBean
				.getBtnGroupList();
		ArrayList<DeviceBtnListBean> btnListBeanList = new ArrayList<DeviceBtnListBean>();
		// Same treatment for button groups: new list, each element cloned.
		for (DeviceBtnListBean bBean : btnListBeanListCopy) {
			DeviceBtnListBean btnListBean = bBean.clone();
			btnListBeanList.add(btnListBean);
		}
		deviceBean.setBtnGroupList(btnListBeanList);
		// clone() learnKeyList
		ArrayList<String> learnKeyNameCopy = deviceBean.getLearnKeyName();
		// Learned keys are optional; when names exist, the value list must also be non-null,
		// because it is iterated without a check.
		if (learnKeyNameCopy != null) {
			ArrayList<String> learnKeyName = new ArrayList<String>();
			for (String name : learnKeyNameCopy) {
				learnKeyName.add(name);
			}
			deviceBean.setLearnKeyName(learnKeyName);
			ArrayList<Integer> learnKeyValueCopy = deviceBean
					.getLearnKeyValue();
			ArrayList<Integer> learnKeyValue = new ArrayList<Integer>();
			for (Integer val : learnKeyValueCopy) {
				// Integers are rewrapped through intValue; the list itself is new, so adding or
				// removing keys on the copy leaves the source's list alone.
				learnKeyValue.add(val.intValue());
			}
			deviceBean.setLearnKeyValue(learnKeyValue);
		}
		return deviceBean;
	}

	public int getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}

	public int getDeviceType() {

		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getParal() {
		return paral;
	}

	public void setParal(String paral) {
		this.paral = paral;
	}

	public String getDeviceDesc() {
		return deviceDesc;
	}

	public void setDeviceDesc(String deviceDesc) {
		this.deviceDesc = deviceDesc;
	}

	public int[] getParalData() {
		return paralData;
	}

	public void setParalData(int[] paralData) {
		this.paralData = paralData;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getSettingTime() {
		return settingTime;
	}

	public void setSettingTime(String settingTime) {
		this.settingTime = settingTime;
	}

	public int getDeviceFunc() {
		return deviceFunc;
	}

	public void setDeviceFunc(int deviceFunc) {
		this.deviceFunc = deviceFunc;
	}

	public int getDeviceSeq() {
		return deviceSeq;
	}

	public void setDeviceSeq(int deviceSeq) {
		this.deviceSeq = deviceSeq;
	}

	public int getDeviceNum() {
		return deviceNum;
	}

	public void setDeviceNum(int deviceNum) {
		this.deviceNum = deviceNum;
	}

	public int getDeviceBak() {
		return deviceBak;
	}

	public void setDeviceBak(int deviceBak) {
		this.deviceBak = deviceBak;
	}

	public String getTimerPin() {
		return timerPin;
	}

	public void setTimerPin(String timerPin) {
		this.timerPin = timerPin;
	}

	public String getPowerStr() {
		return powerStr;
	}

	public void setPowerStr(String powerStr) {
		this.powerStr = powerStr;
	}

	public int getActionDelay() {
		return actionDelay;
	}

	public void setActionDelay(int actionDelay) {
		this.actionDelay = actionDelay;
	}

	public int[] getConfigData() {
		return configData;
	}

	public void setConfigData(int[] configData) {
		this.configData = configData;
	}

	public ArrayList<String> getLearnKeyName() {
		return learnKeyName;
	}

	public void setLearnKeyName(ArrayList<String> learnKeyName) {
		this.learnKeyName = learnKeyName;
	}

	public ArrayList<Integer> getLearnKeyValue() {
		return learnKeyValue;
	}

	public void setLearnKeyValue(ArrayList<Integer> learnKeyValue) {
		this.learnKeyValue = learnKeyValue;
	}

	public boolean isAlarmAble() {
		return alarmAble;
	}

	public void setAlarmAble(boolean alarmAble) {
		this.alarmAble = alarmAble;
	}

	public boolean isAlarmFlag() {
		return alarmFlag;
	}

	public void setAlarmFlag(boolean alarmFlag) {
		this.alarmFlag = alarmFlag;
	}

	public ArrayList<DeviceEventBean> getAlarmEventList() {
		return alarmEventList;
	}

	public void setAlarmEventList(ArrayList<DeviceEventBean> alarmEventList) {
		this.alarmEventList = alarmEventList;
	}

	public void setVirtualDeviceMode(boolean virtualMode) {
		isVirtualDevice = virtualMode;
	}

	public boolean isVirtualDevice() {
		return isVirtualDevice;
	}

	/**
	 * 根据设备描述的第10、12、13位字符获取设备大类型
	 * 
	 * @param desc
	 *            设备描述
	 * @return 设备大类型，无法识别时为0
	 */
	public static int filterDeviceBigType(String desc) {
		int type = 0;
		char[] buf = new char[33];
		// The description must have at least 15 characters, or getChars throws; only the first 15
		// of the 33-slot buffer are filled.
		desc.getChars(0, 15, buf, 0);
		char ln = buf[10];
		char m = buf[12];
		char s = buf[13];
		// Index 10 picks the family, case-insensitive; index 12 refines it, and only the R family
		// also reads index 13. A letter not listed gives 0, and a listed letter with an unlisted
		// digit also gives 0, except A, which falls back to 35, and H and O, which ignore the
		// digit.
		switch (ln) {
		case 'A':
		case 'a':
			if (m == '1') {
				type = 1;
			} else if (m == '4') {
				type = 37;
			} else if (m == '5') {
				type = 38;
			} else if (m == '6') {
				type = 39;
			} else {
				type = 35;
			}
			break;
		case 'C':
		case 'c':
			if (m == '1') {
				type = 4;
			} else if (m == '2') {
				type = 12;
			} else if (m == '3') {
				type = 5;
			} else if (m == '4') {
				type = 14;
			} else if (m == '5') {
				type = 6;
			} else if (m == '6') {
				type = 11;
			} else if (m == '7') {
				type = 31;
			} else if (m == '8') {
				type = 32;
			} else if (m == '9') {
				type = 34;
			}
			break;
		case 'H':
		case 'h':
			type = 33;
			break;
		case 'L':
		case 'l':
			if (m == '2') {
				type = 3;
			} else if (m == '1') {
				type = 2;
			} else if (m == '3') {
				type = 20;
			} else if (m == '4') {
				type = 40;
			}
			break;
		case 'M':
		case 'm':
			if (m == '1') {
				type = 7;
			} else if (m == '2') {
				type = 8;
			} else if (m == '4') {
				type = 9;
			} else if (m == '5') {
				type = 29;
			}
			break;
		case 'O':
		case 'o':
			type = 18;
			break;
		case 'R':
		case 'r':
			if (m == '1') {
				type = 16;
			} else if (m == '2') {
				// For example, 'R','2','1' at indexes 10, 12, 13 gives 17, while 'R','2' with any
				// other index-13 character gives 15.
				if (s == '1') {
					type = 17;
				} else {
					type = 15;
				}
			} else if (m == '4') {
				if (s == '1') {
					type = 19;
				} else {
					type = 21;
				}
			} else if (m == '3') {
				type = 17;
			}
			break;
		case 'S':
		case 's':
			if (m == '1') {
				type = 42;
			} else if (m == '2') {
				type = 43;
			} else if (m == '3') {
				type = 44;
			} else if (m == '4') {
				type = 45;
			} else if (m == '5') {
				type = 46;
			} else if (m == '6') {
				type = 47;
			} else if (m == '7') {
				type = 50;
			} else if (m == '8') {
				type = 51;
			} else if (m == '9') {
				// Only lowercase 'a' and 'b' are checked here, so an uppercase letter at index 12
				// leaves the type at 0.
				type = 52;
			} else if (m == 'a') {
				type = 48;
			} else if (m == 'b') {
				type = 49;
			}
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * getTypeList by bigtype and smalltype
	 * 
	 * @param t
	 *            bigType
	 * @param s
	 *            smallType
	 * @return typeList
	 */
	public static int[] getTypeListByBType(char t, char s) {
		// Each call builds a new array, so callers may change it freely. The codes match the
		// values getTypeByDesc can return for the same family letter, and the default case returns
		// all 40 codes 0 to 39.
		int[] typeList;
		switch (t) {
		case 'L':
		case 'l': {
			typeList = new int[] { 0, 1, 2, 28 };
		}
			break;
		case 'C':
		case 'c': {
			// Only the C family looks at the second argument: '9' narrows the list to 14 alone.
			if (s == '9') {
				typeList = new int[] { 14 };
			} else {
				typeList = new int[] { 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13 };
			}
		}
			break;
		case 'M':
		case 'm': {
			// M and O share one list, since getTypeByDesc yields 15, 16, 18, 19 for M and 17 for
			// O.
			typeList = new int[] { 15, 16, 17, 18, 19 };
		}
			break;
		case 'O':
		case 'o': {
			typeList = new int[] { 15, 16, 17, 18, 19 };
		}
			break;
		case 'R':
		case 'r': {
			typeList = new int[] { 20, 21, 22, 23, 24 };
		}
			break;
		case 'H':
		case 'h': {
			typeList = new int[] { 25 };
		}
			break;
		case 'A':
		case 'a': {
			typeList = new int[] { 26, 27 };
		}
			break;
		case 'S':
		case 's': {
			typeList = new int[] { 29, 30, 31, 32, 33, 34, 35, 36, 37, 38,
					39 };
		}
			break;
		default:
			typeList = new int[] { 0, 1, 2, 28, 3, 4, 5, 6, 7, 8, 9, 10, 11,
					12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
					26, 27, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39 };
			break;
		}
		return typeList;
	}

	public static int[] findBigSmallType(int functype) {
		// Returns {row, column} of functype inside DeviceConstant.funcList. If it is absent the
		// result stays {0, 0}, the same as a real match at the first slot.
		int[] bs = new int[2];
		for (int j = 0; j < DeviceConstant.funcList.length; j++) {
			int[] smallList = DeviceConstant.funcList[j];
			for (int k = 0; k < smallList.length; k++) {
				if (functype == smallList[k]) {
					bs[0] = j;
					bs[1] = k;
					// This break leaves only the inner loop, so scanning goes on and a value found
					// in several rows ends with the last matching row.
					break;
				}
			}
		}
		return bs;
	}

	/**
	 * 根据设备描述信息获取设备type
	 * 
	 * @param devdesc
	 *            设备描述
	 * @return 对应的设备类型
	 */
	public static int getTypeByDesc(String devdesc) {
		// -1 is returned when the family letter or its sub-type digit is not matched.
		int devtypeNum = -1;
		// charAt(13) is read, so the description needs at least 14 characters or a
		// StringIndexOutOfBoundsException is thrown.
		char btype = devdesc.charAt(10);
		char stype = devdesc.charAt(12);
		char num = devdesc.charAt(13);
		switch (btype) {
		case 'l':
		case 'L':
			if (stype == '1') {
				devtypeNum = 0;
			} else if (stype == '2') {
				devtypeNum = 1;
			} else if (stype == '3') {
				devtypeNum = 2;
			} else if (stype == '4') {
				devtypeNum = 28;
			}
			break;
		case 'c':
		case 'C':
			if (stype == '1') {
				devtypeNum = 3;
			} else if (stype == '2') {
				devtypeNum = 4;
			} else if (stype == '3') {
				// Sub-types 3 and 6 also split on index 13. For example, 'c','3','2' gives 6,
				// while 'c','3' followed by a character that is not '1', '2' or '3' stays -1.
				if (num == '1') {
					devtypeNum = 5;
				} else if (num == '2') {
					devtypeNum = 6;
				} else if (num == '3') {
					devtypeNum = 7;
				}
			} else if (stype == '4') {
				devtypeNum = 8;
			} else if (stype == '5') {
				devtypeNum = 9;
			} else if (stype == '6') {
				if (num == '1') {
					devtypeNum = 10;
				} else if (num == '2') {
					devtypeNum = 11;
				}
			} else if (stype == '7') {
				devtypeNum = 12;
			} else if (stype == '8') {
				devtypeNum = 13;
			} else if (stype == '9') {
				devtypeNum = 14;
			}
			break;
		case 'm':
		case 'M':
			if (stype == '1') {
				devtypeNum = 15;
			} else if (stype == '2') {
				devtypeNum = 16;
			} else if (stype == '4') {
				devtypeNum = 18;
			} else if (stype == '5') {
				devtypeNum = 19;
			}
			break;
		case 'o':
		case 'O':
			devtypeNum = 17;
			break;
		case 'r':
		case 'R':
			if (stype == '1') {
				devtypeNum = 22;
			} else if (stype == '2') {
				if (num == '1') {
					devtypeNum = 20;
				} else {
					devtypeNum = 21;
				}
			} else if (stype == '4') {
				if (num == '1') {
					devtypeNum = 23;
				} else {
					devtypeNum = 24;
				}
			} else if (stype == '3') {
				// Both 'r','3',any and 'r','2' with a non-'1' index-13 character give 21, so
				// getDeviceTypeByFunc(21) can only return one of them, "r122".
				devtypeNum = 21;
			}
			break;
		case 'h':
		case 'H':
			devtypeNum = 25;
			break;
		case 's':
		case 'S':
			if (stype == '1') {
				devtypeNum = 29;
			} else if (stype == '2') {
				devtypeNum = 30;
			} else if (stype == '3') {
				devtypeNum = 31;
			} else if (stype == '4') {
				devtypeNum = 32;
			} else if (stype == '5') {
				devtypeNum = 33;
			} else if (stype == '6') {
				devtypeNum = 34;
			} else if (stype == '7') {
				devtypeNum = 37;
			} else if (stype == '8') {
				devtypeNum = 38;
			} else if (stype == '9') {
				devtypeNum = 39;
			} else if (stype == 'a') {
				devtypeNum = 35;
			} else if (stype == 'b') {
				devtypeNum = 36;
			}
			break;
		case 'a':
		case 'A':
			// Any index-12 character other than '1', including one that is not a digit, gives 27.
			if (stype == '1') {
				devtypeNum = 26;
			} else {
				devtypeNum = 27;
			}
			break;
		default:
			break;
		}

		// Logs the three characters and the result on every call, at warning level.
		Log.w("fanfan", "" + btype + " " + stype + " " + num + " " + devtypeNum);
		return devtypeNum;
	}

	/**
	 * Inverse of getTypeByDesc: code 6 gives "c132", whose characters 0, 2 and 3 ('c', '3', '2')
	 * are the index 10, 12, 13 characters that produce 6. Codes outside 0 to 39, including the -1
	 * that getTypeByDesc returns for unmatched input, keep the initial string.
	 */
	public static String getDeviceTypeByFunc(int mFunc) {
		String devTypeStr = "T1XY";
		switch (mFunc) {
		case 0:
			devTypeStr = "l110";
			break;
		case 1:
			devTypeStr = "l120";
			break;
		case 2:
			devTypeStr = "l130";
			break;
		case 3:
			devTypeStr = "c110";
			break;
		case 4:
			devTypeStr = "c120";
			break;
		case 5:
			devTypeStr = "c131";
			break;
		case 6:
			devTypeStr = "c132";
			break;
		case 7:
			devTypeStr = "c133";
			break;
		case 8:
			devTypeStr = "c140";
			break;
		case 9:
			devTypeStr = "c150";
			break;
		case 10:
			devTypeStr = "c161";
			break;
		case 11:
			devTypeStr = "c162";
			break;
		case 12:
			devTypeStr = "c170";
			break;
		case 13:
			devTypeStr = "c180";
			break;
		case 14:
			devTypeStr = "c190";
			break;
		case 15:
			devTypeStr = "m110";
			break;
		case 16:
			devTypeStr = "m120";
			break;
		case 17:
			devTypeStr = "o110";
			break;
		case 18:
			devTypeStr = "m140";
			break;
		case 19:
			devTypeStr = "m150";
			break;
		case 20:
			devTypeStr = "r121";
			break;
		case 21:
			devTypeStr = "r122";
			break;
		case 22:
			devTypeStr = "r110";
			break;
		case 23:
			devTypeStr = "r141";
			break;
		case 24:
			devTypeStr = "r142";
			break;
		case 25:
			devTypeStr = "h110";
			break;
		case 26:
			devTypeStr = "a110";
			break;
		case 27:
			devTypeStr = "a120";
			break;
		case 28:
			devTypeStr = "l140";
			break;
		case 29:
			devTypeStr = "s110";
			break;
		case 30:
			devTypeStr = "s120";
			break;
		case 31:
			devTypeStr = "s130";
			break;
		case 32:
			devTypeStr = "s140";
			break;
		case 33:
			devTypeStr = "s150";
			break;
		case 34:
			devTypeStr = "s160";
			break;
		case 35:
			devTypeStr = "s1a0";
			break;
		case 36:
			devTypeStr = "s1b0";
			break;
		case 37:
			devTypeStr = "s170";
			break;
		case 38:
			devTypeStr = "s180";
			break;
		case 39:
			devTypeStr = "s190";
			break;
		default:
			break;
		}
		return devTypeStr;
	}

	/**
	 * Looks only at the learned key names, not their values; a device with no name list gives
	 * false. mediaKey must be non-null when any name is present, because equals is called on it.
	 */
	public static boolean isMediaKeyLearned(DeviceBean device, String mediaKey) {
		ArrayList<String> keys = device.getLearnKeyName();
		if (keys != null) {
			for (String key : keys) {
				if (mediaKey.equals(key)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public int getMultiChannel() {
		return multiChannel;
	}

	public void setMultiChannel(int multiChannel) {
		this.multiChannel = multiChannel;
	}

	public int getMaxChannel() {
		return maxChannel;
	}

	public void setMaxChannel(int maxChannel) {
		this.maxChannel = maxChannel;
	}

	public ArrayList<DeviceBtnListBean> getBtnGroupList() {
		return btnGroupList;
	}

	public void setBtnGroupList(ArrayList<DeviceBtnListBean> btnGroupList) {
		this.btnGroupList = btnGroupList;
	}

	@Override
	public int getMainType() {
		// Reassigned on each call, so the result is 0 whatever value another writer left in
		// mainType.
		mainType = 0;
		return mainType;
	}

	@Override
	public String toString() {
		// Format is objItemId:deviceDesc:deviceFunc, with "null" printed for a missing
		// description.
		return getObjItemId() + ":" + deviceDesc + ":" + deviceFunc;
	}

}
