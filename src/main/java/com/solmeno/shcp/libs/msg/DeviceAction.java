/*
 * Builds device-control requests as ordered lists of typed fields and hands each list to the
 * MsgExecte chosen in the constructor, returning whatever bytes it produces. Every request starts
 * with a type-0x10 field holding a one-byte operation value (0x01, 0x03, 0x04, 0x10 or 0x18). Most
 * requests follow it with a type-0x04 field converted from the device_mac hex string, then
 * command-specific fields. All builders clear and refill the one shared dataFieldList and always
 * call doMessage with 0x04 and 0x09, so calls on one instance must not overlap.
 */
package com.solmeno.shcp.libs.msg;

import android.text.TextUtils;
import android.util.Log;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class DeviceAction {
	private final String tag = "DeviceAction";
	public MsgExecte msgAction;
	/**
	 * Shared scratch list rebuilt by every builder; it is only meaningful for the request
	 * currently being built.
	 */
	public ArrayList<DataFieldBean> dataFieldList = new ArrayList<DataFieldBean>();
	/**
	 * When isNetAction is true the given LocalMsgExcute is wrapped in a CloudMsgExcute built with
	 * 0 as its first argument; otherwise it is used directly.
	 */
	public DeviceAction(boolean isNetAction,LocalMsgExcute msgAction){
		if(isNetAction){
			this.msgAction=new CloudMsgExcute(0,msgAction);
		}else{
			this.msgAction=msgAction;	
		}
	}
 
	/**
	 * Sends a command with no payload, so the three-argument overload leaves out the 0x0A field.
	 */
	public byte[] device_exe(String device_mac, String cmd) throws UnsupportedEncodingException {
		return device_exe(device_mac, cmd, null);
	}

	/**
	 * cmd is encoded with the platform default charset before delegating.
	 */
	public byte[] device_exe(String device_mac, String cmd, byte[] cmddata) throws UnsupportedEncodingException {
		return device_exe(device_mac,cmd.getBytes(),cmddata);
	}
	
	/**
	 * Produces fields 0x10=0x01, 0x04=device_mac bytes and 0x09=cmd, plus 0x0A=cmddata only when
	 * cmddata has at least one byte, so an empty array is treated like null.
	 */
	public byte[] device_exe(String device_mac, byte[] cmd, byte[] cmddata) throws UnsupportedEncodingException {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x01 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac);		
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x09);
		dataFeild.setDataValue(cmd);
		dataFieldList.add(dataFeild);
		
		if(cmddata!=null && cmddata.length>0){
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x0A);
			dataFeild.setDataValue(cmddata);
			dataFieldList.add(dataFeild);

			// Logs the payload as signed decimal bytes, each followed by a comma, e.g. {1, -2}
			// becomes "1,-2,"; only payload-bearing commands are logged.
			StringBuffer sb = new StringBuffer();
			for(int i=0;i<cmddata.length;i++){
				sb.append(cmddata[i]).append(",");
			}
			Log.w(tag, "DeviceAction 生成msg cmd="+new String(cmd) + " cmddata="+sb.toString());
		}
		// The result is whatever the configured executor returns; with LocalMsgExcute this is the
		// framed bytes, or null if framing failed.
		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}
	
	/**
	 * Sends operation 0x10 with no device field; onoff only picks which fixed command string goes
	 * into field 0x09.
	 */
	public byte[] device_config_onoff_exe(boolean onoff) {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x10 });
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x09);
		if(onoff)
			dataFeild.setDataValue("device-config-on".getBytes());
		else
			dataFeild.setDataValue("device-config-off".getBytes());

		dataFieldList.add(dataFeild);
		
		byte[] sceneData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return sceneData;
	}
	
	/**
	 * Sends operation 0x10 with a full device configuration: devicename is trimmed and UTF-8
	 * encoded, roomDesc is sent untrimmed in the default charset, and the int settings become
	 * one-byte fields 0x31, 0x33, 0x34 and 0x61 in that order (devtype, devnumber, multigang,
	 * maxChannel), which differs from the parameter order.
	 */
	public byte[] device_config_exe(String mac, String devicename, String roomDesc, int devtype,int maxChannel, int devnumber, int multigang) throws UnsupportedEncodingException {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x10 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] device_mac = StringToByte16.HexStringtoBytes(mac);
		dataFeild.setDataValue(device_mac);
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x06);
		dataFeild.setDataValue(devicename.trim().getBytes("UTF-8"));
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x30);
		dataFeild.setDataValue(roomDesc.getBytes());
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x31);
		// The (byte) casts keep only the low 8 bits, so values above 255 wrap, e.g. 300 becomes 44
		// and 256 becomes 0.
		byte[] dt=new byte[1];
		dt[0]=(byte)devtype;
		dataFeild.setDataValue(dt);
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x33);
		byte[] dn=new byte[1];
		dn[0]=(byte)devnumber;
		dataFeild.setDataValue(dn);
		dataFieldList.add(dataFeild);		

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x34);
		byte[] mg=new byte[1];
		mg[0]=(byte)multigang;
		dataFeild.setDataValue(mg);
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x61);
		byte[] channel=new byte[1];
		channel[0]=(byte)maxChannel;
		dataFeild.setDataValue(channel);
		dataFieldList.add(dataFeild);		
		
		byte[] sceneData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return sceneData;
	}
	
	
	/**
	 * Returns null without touching dataFieldList when either argument is null or empty; otherwise
	 * sends operation 0x04 with the trimmed room text in field 0x30.
	 */
	public byte[] device_change_room(String device_mac,String roomDescription) {
		byte[] deviceData=null;
		if(!TextUtils.isEmpty(device_mac) && !TextUtils.isEmpty(roomDescription)){
			dataFieldList.clear();
			DataFieldBean dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x10);
			dataFeild.setDataValue(new byte[] { 0x04 });
			dataFieldList.add(dataFeild);

			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x04);
			// Only the first 16 characters of device_mac are converted, so any trailing characters
			// are ignored, and a string shorter than 16 throws StringIndexOutOfBoundsException.
			byte[] mac=StringToByte16.HexStringtoBytes(device_mac.substring(0, 16));
			dataFeild.setDataValue(mac);
			dataFieldList.add(dataFeild);

			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x30);
			dataFeild.setDataValue(roomDescription.trim().getBytes());
			dataFieldList.add(dataFeild);

			deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		}
		return deviceData;
	}
	
	/**
	 * Renames with operation 0x04, the new name trimmed and UTF-8 encoded into field 0x06;
	 * device_mac needs at least 16 characters, as in device_change_room.
	 */
	public byte[] device_edit_name(String device_mac,String name) throws UnsupportedEncodingException {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x04 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac.substring(0, 16));
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);
		
		
		// An 18-character device_mac carries a channel suffix whose last two characters are parsed
		// as a decimal byte and sent in field 0x5F before the name, e.g. "03" yields 3. A suffix
		// outside -128..127 or not a number makes Byte.valueOf throw NumberFormatException; a
		// length of 17, or more than 18, adds no channel field.
		if(device_mac.length()==18){
			dataFeild = new DataFieldBean();
			byte[] channel = new byte[] { (byte)Byte.valueOf(device_mac.substring(16, 18)) };
			dataFeild.setDataType(0x5F);
			dataFeild.setDataValue(channel);
			dataFieldList.add(dataFeild);
		}
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x06);
		dataFeild.setDataValue(name.trim().getBytes("UTF-8"));
		dataFieldList.add(dataFeild);
		
		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}
	
	
	/**
	 * Deletes with operation 0x03 and only the device field; unlike the rename and room methods,
	 * the whole device_mac string is converted.
	 */
	public byte[] device_del(String device_mac) throws UnsupportedEncodingException {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] {0x03});
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);
		
		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}
	
	/**
	 * Same shape as device_del but with operation 0x18.
	 */
	public byte[] device_config_del(String device_mac) throws UnsupportedEncodingException {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x18 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);
		
		
		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}
	
	/**
	 * Field 0x0A is added unconditionally with cmddataStr as given, while scene field 0x26 is
	 * added only when sceneModeStr is non-null and non-empty; cmd uses the default charset.
	 */
	public byte[] emitter_setting(String device_mac, String cmd, byte[] cmddataStr, byte[] sceneModeStr) throws UnsupportedEncodingException {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x01 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x09);
		dataFeild.setDataValue(cmd.getBytes());
		dataFieldList.add(dataFeild);	
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x0A);
		dataFeild.setDataValue(cmddataStr);
		dataFieldList.add(dataFeild);	
		
		if(sceneModeStr!=null && sceneModeStr.length>0){
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x26);
			dataFeild.setDataValue(sceneModeStr);
			dataFieldList.add(dataFeild);
		}
		
		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}
	
	/**
	 * Sends the fixed command "combkey-del" with groupDesc, untrimmed and in the default charset,
	 * in field 0x62.
	 */
	public byte[] device_group_btn_delete(String device_mac,String groupDesc) {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x01 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x09);
		dataFeild.setDataValue("combkey-del".getBytes());
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x62);
		dataFeild.setDataValue(groupDesc.getBytes());
		dataFieldList.add(dataFeild);
		
		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}	
	
	/**
	 * groupDesc (0x62) is trimmed in the default charset, groupName (0x63) is trimmed and UTF-8
	 * encoded, and cmddate (0x64) is sent as given; because device_group_btn_delete does not trim,
	 * a description with surrounding spaces encodes differently between the two.
	 */
	public byte[] device_group_btn_learn(String device_mac,String cmd,String groupDesc,String groupName,String cmddate) throws UnsupportedEncodingException {
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x01 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x09);
		dataFeild.setDataValue(cmd.getBytes());
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x62);
		dataFeild.setDataValue(groupDesc.trim().getBytes());
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x63);
		dataFeild.setDataValue(groupName.trim().getBytes("UTF-8"));
		dataFieldList.add(dataFeild);		

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x64);
		dataFeild.setDataValue(cmddate.getBytes());
		dataFieldList.add(dataFeild);	
		
		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}
	
	
	/**
	 * Floor-heating curve: the time pin and the power string go in the fields the host reports
	 * them in (0x39 and 0x3A, read back by MsgDataRecode into DeviceBean timerPin/powerStr).
	 */
	public byte[] updateHearting(String device_mac, String cmd, String timePin, String powerStr) {
		// Operation 0x01 with cmd in 0x09; timePin and powerStr use the default charset, and a
		// null cmd, timePin or powerStr throws NullPointerException from getBytes.
		dataFieldList.clear();
		DataFieldBean dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x10);
		dataFeild.setDataValue(new byte[] { 0x01 });
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x04);
		byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
		dataFeild.setDataValue(mac);
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x09);
		dataFeild.setDataValue(cmd.getBytes());
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x39);
		dataFeild.setDataValue(timePin.getBytes());
		dataFieldList.add(dataFeild);

		dataFeild = new DataFieldBean();
		dataFeild.setDataType(0x3A);
		dataFeild.setDataValue(powerStr.getBytes());
		dataFieldList.add(dataFeild);

		byte[] deviceData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		return deviceData;
	}
	
	/**
	 * Returns null without building anything when device_mac is null or empty or either number is
	 * negative; otherwise sends the fixed command "pump-read" with funcNo and registAddress as
	 * one-byte fields.
	 */
	public byte[] readPumpDeviceData(String device_mac, int funcNo,int registAddress) {
		byte[] sceneData=null;
		if(device_mac!=null && device_mac.length()!=0 && funcNo>=0 && registAddress>=0){		
			dataFieldList.clear();
			DataFieldBean dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x10);
			dataFeild.setDataValue(new byte[] { 0x01 });
			dataFieldList.add(dataFeild);

			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x04);
			byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
			dataFeild.setDataValue(mac);
			dataFieldList.add(dataFeild);
			
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x09);
			dataFeild.setDataValue("pump-read".getBytes());
			dataFieldList.add(dataFeild);
			
			dataFeild = new DataFieldBean();
			// These field types need both bytes of the type slot, which the frame writer emits low
			// byte first, so 0x0101 goes out as 01 01 and 0x0102 as 02 01; the value casts keep
			// the low 8 bits, e.g. funcNo 257 is sent as 1.
			dataFeild.setDataType(0x0101);
			dataFeild.setDataValue(new byte[]{(byte)funcNo});	
			dataFieldList.add(dataFeild);
			
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x0102);
			dataFeild.setDataValue(new byte[]{(byte)registAddress});	
			dataFieldList.add(dataFeild);
			
			sceneData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		}
		return sceneData;
	}
	
	/**
	 * Same guard as readPumpDeviceData plus a non-null, non-empty registValue; sends "pump-write"
	 * with funcNo in 0x0101 and the address and value packed together in one 0x0A field.
	 */
	public byte[] writePumpDeviceData(String device_mac, int funcNo,int registAddr,String registValue) {
		byte[] sceneData=null;
		if(device_mac!=null && device_mac.length()!=0 && funcNo>=0 && registAddr>=0 && registValue!=null && registValue.length()!=0){	
			dataFieldList.clear();
			DataFieldBean dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x10);
			dataFeild.setDataValue(new byte[] { 0x01 });
			dataFieldList.add(dataFeild);

			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x04);
			byte[] mac=StringToByte16.HexStringtoBytes(device_mac);
			dataFeild.setDataValue(mac);
			dataFieldList.add(dataFeild);
			
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x09);
			dataFeild.setDataValue("pump-write".getBytes());
			dataFieldList.add(dataFeild);
			
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(0x0101);
			dataFeild.setDataValue(new byte[]{(byte)funcNo});	
			dataFieldList.add(dataFeild);
			
			// The packed value is [address byte][value length byte][value bytes], e.g. registAddr
			// 5 and "12" give {5, 2, 49, 50}; a value longer than 255 bytes gets a wrapped length
			// byte (300 becomes 44) while all its bytes are still copied.
			byte[] tlv=registValue.getBytes();
			byte[] tlvBuf=new byte[tlv.length+2];
			tlvBuf[0]=(byte)registAddr;
			tlvBuf[1]=(byte)tlv.length;
			System.arraycopy(tlv, 0, tlvBuf, 2, tlv.length);
			
			dataFeild = new DataFieldBean();
			// 0x000A is the same type number as the 0x0A payload field used by device_exe.
			dataFeild.setDataType(0x000A);
			dataFeild.setDataValue(tlvBuf);	
			dataFieldList.add(dataFeild);
			
			sceneData=msgAction.doMessage(0x04, 0x09, dataFieldList);
		}
		return sceneData;
	}
	  
}
