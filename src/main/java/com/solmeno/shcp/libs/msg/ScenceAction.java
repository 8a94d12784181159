/*
 * Builds scene requests as ordered lists of typed data fields and hands each list to a message
 * executor, returning the bytes that executor produces. The constructor picks the executor once: a
 * CloudMsgExcute wrapping the local one when cloud is true, otherwise the local one itself. Every
 * public method clears and refills the one shared dataFieldList, so each call overwrites the
 * previous request, and two builds must not overlap on one instance. All requests go out through
 * doMessage(4, 9, ...) and differ in the one-byte code of the leading type-16 field and in the
 * fields after it.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.libs.util.Convertion;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class ScenceAction {
	/**
	 * Set once by the constructor; reassigning it changes where every later request goes.
	 */
	public MsgExecte msgAction;
	/**
	 * Reused by every call and passed as is to doMessage, so it holds the last request's fields
	 * until the next call clears it.
	 */
	public ArrayList<DataFieldBean> dataFieldList=new ArrayList<DataFieldBean>();
	
	public ScenceAction(boolean cloud,LocalMsgExcute msgExcute){
		if (cloud) {
			msgAction = new CloudMsgExcute(0, msgExcute);
		}else{
			msgAction =msgExcute;
		}
	}
	
	/**
	 * Sends code 5 with the scene id as a type-2 field in the platform default charset; scene_del
	 * builds the same request with code 7.
	 */
	public byte[] scene_exe(String group_description){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={0x05};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(2);
		dataFeild.setDataValue(group_description.getBytes());
		dataFieldList.add(dataFeild);
		return msgAction.doMessage(4,9, dataFieldList);
	}
	
	/**
	 * Same request as scene_exe(String) but takes the id from the bean; when isSingleExec is true
	 * a type-38 field with 0x10 is appended, the field type the add/edit builder fills with 0x01
	 * for all-device mode.
	 */
	public byte[] scene_exe_step(ScenceBean sBean){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={0x05};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(2);
		dataFeild.setDataValue(sBean.getObjItemId().getBytes());
		dataFieldList.add(dataFeild);
		if (sBean.isSingleExec()) {
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(38);
			byte[] buffer2={0x10};
			dataFeild.setDataValue(buffer2);
			dataFieldList.add(dataFeild);
		}
		return msgAction.doMessage(4,9, dataFieldList);
	}
	
	public byte[] scene_del(String group_description){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={0x07};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(2);
		dataFeild.setDataValue(group_description.getBytes());
		dataFieldList.add(dataFeild);
		return msgAction.doMessage(4,9, dataFieldList);
	}
	
	/**
	 * Add and edit share one builder and differ only in the code byte: 6 for add, 8 for edit.
	 */
	public byte[] scene_exe_add(ScenceBean one){
		return scene_exe(one,6);
	}
	
	public byte[] scene_exe_edit(ScenceBean one){
		return scene_exe(one,8);
	}

	/**
	 * Field order: code, id, name, optional image path, optional all-device flag, command count,
	 * then one group per counted command.
	 */
	private byte[] scene_exe(ScenceBean one,int exeType){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={(byte) exeType};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
	
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(2);
		dataFeild.setDataValue(one.getObjItemId().getBytes());
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(1);
		// UTF-8 is required on every Java platform, so the catch is not reached in practice; if it
		// were, the name field would still be added without a value.
		try {
			dataFeild.setDataValue(one.getName().trim().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		dataFieldList.add(dataFeild);
		
		// The image path field is written only when the system version is 300 or above and a path
		// is set.
		if (SysVersion.versionInt>=300&&one.getImagePath()!=null) {
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(94);
			dataFeild.setDataValue(one.getImagePath().getBytes());
			dataFieldList.add(dataFeild);
		}
		
		if (one.isAllDeviceMode()) {
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(38);
			byte[] buffer2={0x01};
			dataFeild.setDataValue(buffer2);
			dataFieldList.add(dataFeild);
		}
		
		// First pass only counts: a device adds one entry per comma-separated command in getParal,
		// a player with no command adds one, and any other device without a command adds none.
		// Example: "on,off" counts 2. The second loop must emit exactly this many groups for the
		// count to match.
		ArrayList<DeviceBean> deviceList=one.getDeviceList();
		int deviceCountInProto=0;
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceBean dInfo=deviceList.get(i);
			String paral=dInfo.getParal();
			if (paral != null) {
				String[] pp = paral.split(",");
				for (int j = 0; j < pp.length; j++) {
					deviceCountInProto++;
				}
			}else if (dInfo instanceof PlayerBean) {		
					deviceCountInProto++;
			}
		}
		dataFeild=new DataFieldBean();
		dataFeild.setDataType(17);
		// The cast keeps only the low 8 bits, so 256 entries would be sent as 0.
		byte[] countBuffer={(byte) deviceCountInProto};
		dataFeild.setDataValue(countBuffer);
		dataFieldList.add(dataFeild);
		
		for (int i = 0; i < deviceList.size(); i++) {
			DeviceBean dInfo=deviceList.get(i);
			String paral=dInfo.getParal();
			// A player with no command yet is counted above, so it goes out with an empty one.
			if (paral == null && dInfo instanceof PlayerBean) {
				paral = "";
			}
			if (paral != null) {
				// split drops trailing empty strings, so "a," yields one command; both passes
				// split the same way, which keeps them in step.
				String[] pp = paral.split(",");
				int[] paralData=dInfo.getParalData();
				for (int j = 0; j < pp.length; j++) {
					dataFeild=new DataFieldBean();
					dataFeild.setDataType(4);
					String mac=dInfo.getObjItemId();
					// The first 16 characters of the item id are read as hex for the address; an
					// id shorter than 16 throws StringIndexOutOfBoundsException. An 18-character
					// id carries its last two characters as a channel, parsed by Byte.valueOf as
					// decimal, so a trailing "03" gives 3.
					dataFeild.setDataValue(StringToByte16.HexStringtoBytes(mac.substring(0,16)));
					dataFieldList.add(dataFeild);
					if (mac.length() == 18) {
						byte[] channel={Byte.valueOf(mac.substring(16, 18))};
						dataFeild=new DataFieldBean();
						dataFeild.setDataType(95);
						dataFeild.setDataValue(channel);
						dataFieldList.add(dataFeild);
					}
					
					dataFeild=new DataFieldBean();
					dataFeild.setDataType(9);
					dataFeild.setDataValue(pp[j].getBytes());
					dataFieldList.add(dataFeild);

					// With several commands, command j>0 takes paralData[j-1] if that slot exists
					// and is not negative, and command 0 takes a 0 only when it is aircon-power-on
					// in any case; a single command sends the whole array through Convertion.
					// Example: "aircon-power-on,set-temp" with {24} sends 0, then 24.
					if (paralData != null && paralData.length > 0) {
						if (pp.length>1) {
							if (j>0) {
								if (paralData.length>j-1&&paralData[j-1]>=0) {
									dataFeild=new DataFieldBean();
									dataFeild.setDataType(10);
									byte[] Cmd={(byte) (paralData[j-1])};
									dataFeild.setDataValue(Cmd);
									dataFieldList.add(dataFeild);
								}	
							}else if(j==0&&pp[j].equalsIgnoreCase("aircon-power-on")){
								dataFeild=new DataFieldBean();
								dataFeild.setDataType(10);
								byte[] Cmd={0};
								dataFeild.setDataValue(Cmd);
								dataFieldList.add(dataFeild);
							}
						}else{
							dataFeild=new DataFieldBean();
							dataFeild.setDataType(10);
							dataFeild.setDataValue(new Convertion().convertionToByte(paralData));
							dataFieldList.add(dataFeild);
						}							
					}
					
					dataFeild=new DataFieldBean();
					dataFeild.setDataType(80);
					int delay=dInfo.getActionDelay();
					// Delay is two bytes, low byte first: 300 becomes {0x2C, 0x01}; bits above 16
					// are dropped.
					byte[] delayData={(byte) delay, (byte) (delay >> 8)};
					dataFeild.setDataValue(delayData);
					dataFieldList.add(dataFeild);
					
					if (dInfo instanceof PlayerBean) {
						// This match is case-sensitive, unlike the aircon check; volume and play
						// mode go out only when not negative, then a one-byte track count followed
						// by one hex-decoded id per track.
						if (pp[j].equals("music-play")) {
							//add music
							PlayerBean player=(PlayerBean) dInfo;
							int volume=player.getPlayerVolume();
							if (volume>=0) {
								dataFeild=new DataFieldBean();
								dataFeild.setDataType(66);
								byte[] volData={(byte) volume};
								dataFeild.setDataValue(volData);
								dataFieldList.add(dataFeild);
							}
							int mode=player.getPlayMode();
							if (mode>=0) {
								dataFeild=new DataFieldBean();
								dataFeild.setDataType(67);
								byte[] modeDat={(byte) mode};
								dataFeild.setDataValue(modeDat);
								dataFieldList.add(dataFeild);
							}
							ArrayList<MusicBean> musiclist=player.getMusicList();
							dataFeild=new DataFieldBean();
							dataFeild.setDataType(64);
							byte[] mData={(byte) musiclist.size()};
							dataFeild.setDataValue(mData);
							dataFieldList.add(dataFeild);
							for(MusicBean musicBean:musiclist){
								dataFeild=new DataFieldBean();
								dataFeild.setDataType(65);
								dataFeild.setDataValue(StringToByte16.HexStringtoBytes(musicBean.getMusicID()));
								dataFieldList.add(dataFeild);	
							}
						}
					}
				}
			}
		}
		return msgAction.doMessage(4,9, dataFieldList);	
	}
}
