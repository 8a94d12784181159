/*
 * Reads and writes the XML file of full device records and places the parsed devices into rooms.
 * parse builds a DeviceBean from each device element's children and takes the room id from a slice
 * of devDesc. It also keeps the lexicographically largest MAC in the static
 * ActivityManege.demoMac. On each closing device tag, the device is added to every room in the
 * given list with a matching id, in the sublist chosen through service.validDevType and
 * getDevListFromRoomByType. serialize concatenates each room's device, emitter and transfer lists
 * from DataSet.roomlist, writes every device, then calls PullRoomParser.copyFile. The rooms must
 * already be in the list passed to parse; a device whose room id matches none is not added
 * anywhere.
 */
package com.solmeno.shcp.libs.demo;

import android.util.Log;
import android.util.Xml;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.data.DataSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 设备信息xml文件的Pull解析与序列化，解析出的设备按房间加入对应的设备列表。
 */
public class PullDeviceParser implements DemoDataParser {

	@Override
	public void parse(ShService service, ArrayList<?> data) throws Exception {
		/** 需要解析的数据 */
		ArrayList<RoomBean> roomList = (ArrayList<RoomBean>) data;
		DeviceBean device = null;
		File file = PullRoomParser.findFile(ActivityManege.fileWriteTo,ActivityManege.DevicesFileName);
		FileInputStream inputStream = new FileInputStream(file);
		try {

		/** 创建一个xml解析器 */
		XmlPullParser parser = Xml.newPullParser();

		/** 初始化xml解析器,设置需要解析的文档 */
		parser.setInput(inputStream, "utf-8");
		/** 获得产生的事件 */
		int eventType = parser.getEventType();
		/** 循环开始解析 */
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			case XmlPullParser.START_DOCUMENT:
				break;
			/** 开始一个标记 */
			case XmlPullParser.START_TAG:
				/** 根据标记名字处理相应的标记 */
				if (parser.getName().equals("device")) {
					device = new DeviceBean();
				} else if (parser.getName().equals("devName")) {
					/** 移动到标记的文本内容 */
					eventType = parser.next();
					device.setName(parser.getText());
				} else if (parser.getName().equals("devDesc")) {
					/** 移动到标记的内容（CDATA） */
					eventType = parser.nextToken();
					String devDesc = parser.getText();
					// Characters at index 5 through 9 form the room id, so devDesc must be at
					// least 10 characters or substring throws out of parse.
					device.setRoom(devDesc.substring(5, 10));
					device.setDeviceType(DeviceBean.filterDeviceBigType(devDesc));
					device.setDeviceDesc(devDesc);
				} else if (parser.getName().equals("devStatus")) {
					/** 移动到标记的文本内容 */
					eventType = parser.next();
					// Must be a decimal integer, as serialize writes it with getStatus()+"".
					device.setStatus(Integer.parseInt(parser.getText()));
				} else if (parser.getName().equals("isFavi")) {
					/** 移动到标记的文本内容 */
					eventType = parser.next();
					device.setIsFavorite(parser.getText());
				} else if (parser.getName().equals("devMac")) {
					/** 移动到标记的文本内容，并记录最大的MAC */
					eventType = parser.next();
					String mac = parser.getText();
					// demoMac is static and never reset here, so it keeps the largest MAC across
					// all parse calls; String.compareTo is lexicographic, e.g. "0A" beats "09"
					// because 'A' (65) sorts after '9' (57).
					if (ActivityManege.demoMac == null) {
						ActivityManege.demoMac = mac;
					} else if (ActivityManege.demoMac.compareTo(mac) < 0) {
						ActivityManege.demoMac = mac;
					}
					device.setObjItemId(mac);
				} else if (parser.getName().equals("devCmd")) {
					/** 移动到标记的文本内容 */
					eventType = parser.next();
					device.setParal(parser.getText());
				} else if (parser.getName().equals("devCmdPara")) {
					/** 移动到标记的文本内容，按两位十六进制解析 */
					eventType = parser.next();
					String sdata = parser.getText();
					// An empty element gives no text event, so getText is null and paralData is
					// left unset; serialize writes an empty devCmdPara when paralData is null, so
					// the two round-trip.
					if (sdata != null) {
						// Two hex characters per value, e.g. "0aff" has length 4, giving [10,
						// 255]; an odd trailing character is dropped by the integer division.
						int[] idata = new int[sdata.length() / 2];
						for (int i = 0; i < idata.length; i++) {
							idata[i] = Integer.parseInt(
									sdata.substring(i * 2, i * 2 + 2), 16);
						}
						device.setParalData(idata);
					}
				} else if (parser.getName().equals("devKeyName")) {
					/** 移动到标记的文本内容，以分号分隔 */
					eventType = parser.next();
					String text = parser.getText();
					// split drops trailing empty strings, so serialize's trailing separator is
					// harmless, e.g. "On;Off;" gives ["On", "Off"].
					String[] ss = text.split(";");
					ArrayList<String> keyNameList = new ArrayList<String>();
					for (String string : ss)
						keyNameList.add(string);
					device.setLearnKeyName(keyNameList);

				} else if (parser.getName().equals("devkeyValue")) {
					/** 移动到标记的文本内容，以分号分隔的十六进制值 */
					eventType = parser.next();
					String text = parser.getText();
					// Same separator rule as the names, e.g. "0a;1f;" gives [10, 31]; the tag
					// name's lowercase k must match the one serialize writes.
					String[] ss = text.split(";");
					int[] idata = new int[ss.length];
					for (int i = 0; i < idata.length; i++) {
						idata[i] = Integer.parseInt(ss[i], 16);
					}
					ArrayList<Integer> keyValueList = new ArrayList<Integer>();
					for (int in : idata) {
						keyValueList.add(in);
					}
					device.setLearnKeyValue(keyValueList);
				}
				break;
			/** 结束一个标记 */
			case XmlPullParser.END_TAG:
				/** 判断标记是否是现在需要解析的标记 */
				if (parser.getName().equals("device")) {
					/** 遇到device结束标记，说明已经扫描完成这一条节点,将其加入到所属房间的设备列表中 */
					for (int i = 0; i < roomList.size(); i++) {
						RoomBean room = roomList.get(i);
						if (room.getObjItemId().equals(device.getRoom())) {
							int devListType = service.validDevType(device.getDeviceDesc());
							ArrayList<DeviceBean> devList = service.getDevListFromRoomByType(room,devListType);
							devList.add(device);
						}
					}
					// Cleared so that the next device's children cannot write into a bean already
					// placed in a room.
					device = null;
				}
				break;
			}
			eventType = parser.next();
		}
		} finally {
			inputStream.close();
		}
	}
	
	@Override
	public void serialize(ShService service) {
		
		FileOutputStream fileOutputStream=null;  
        File file = null;
		file = PullRoomParser.findFile(ActivityManege.fileWriteTo, ActivityManege.DevicesFileName);
        try {
        	/** 重新创建文件并打开输出流 */
        	file.delete();
        	file.createNewFile();
        	fileOutputStream = new FileOutputStream(file);  
        	/** 将要写入的数据 */
			ArrayList<RoomBean> roomlist = DataSet.roomlist;
			
			/** Xml序列化器 */
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			/** 序列化一份xml数据 */
			serializer.startDocument("UTF-8", null);
			serializer.startTag("", "devices");
			
			// The three lists are flattened into one stream of device elements; on reload, parse
			// redistributes them by the type derived from devDesc.
			for (RoomBean room : roomlist) {
				ArrayList<DeviceBean> list = new ArrayList<DeviceBean>(); 
				ArrayList<DeviceBean> deviceList = room.getDevicelist(); 
				ArrayList<DeviceBean> emitterList = room.getEmitterlist(); 
				ArrayList<DeviceBean> transferList = room.getTransferlist(); 
				list.addAll(deviceList);
				list.addAll(emitterList);
				list.addAll(transferList);
				for (DeviceBean devide : list) {
					serializer.startTag("", "device");
					
					serializer.startTag("", "devName");
					serializer.text(devide.getName());
					serializer.endTag("", "devName");
					
					serializer.startTag("", "devDesc");
					serializer.cdsect(devide.getDeviceDesc());
					serializer.endTag("", "devDesc");
					
					serializer.startTag("", "devStatus");
					serializer.text(devide.getStatus()+"");
					serializer.endTag("", "devStatus");
					
					serializer.startTag("", "devMac");
					serializer.text(devide.getObjItemId());
					serializer.endTag("", "devMac");
					
					// devCmddatalen is written for each device, but parse does not read it; the
					// length is recovered from the hex string itself.
					if (devide.getParalData() != null) {
						serializer.startTag("", "devCmddatalen");
						serializer.text(devide.getParalData().length + "");
						serializer.endTag("", "devCmddatalen");
						
						serializer.startTag("", "devCmdPara");
						int[] idata = devide.getParalData();
						String cmddata = "";
						for (int i = 0; i < idata.length; i++) {
							// Each value becomes two lowercase hex digits, e.g. 10 gives "0a",
							// matching parse's fixed two-character split.
							cmddata = cmddata+String.format("%02x", idata[i]);
						}
						serializer.text(cmddata);
						serializer.endTag("", "devCmdPara");
					} else {
						serializer.startTag("", "devCmddatalen");
						serializer.text("0");
						serializer.endTag("", "devCmddatalen");
						
						serializer.startTag("", "devCmdPara");
						serializer.text("");
						serializer.endTag("", "devCmdPara");
					}
					
					// Key names and values are written only when there is at least one name, so
					// parse never meets an empty devKeyName.
					if (devide.getLearnKeyName() != null && devide.getLearnKeyName().size()>0) {
						String keyName = "";
						String keyValue = "";
						for (String string : devide.getLearnKeyName()) {
							keyName = keyName+string+";";
						}
						for (int i : devide.getLearnKeyValue()) {
							// Each value gets two lowercase hex digits and a trailing separator,
							// e.g. [10, 31] gives "0a;1f;".
							keyValue = keyValue+String.format("%02x", i)+";";
						}
						serializer.startTag("", "devKeyName");
						serializer.text(keyName);
						serializer.endTag("", "devKeyName");
						
						serializer.startTag("", "devkeyValue");
						serializer.text(keyValue);
						serializer.endTag("", "devkeyValue");
					}
					serializer.endTag("", "device");
				}
			}
			serializer.endTag("", "devices");
			serializer.endDocument();
			
			byte[] b=writer.toString().getBytes("UTF-8");  
            fileOutputStream.write(b);
            
        } catch (FileNotFoundException e) {  
            Log.e("FileNotFoundException", "can't create FileOutputStream");
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (IllegalStateException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } finally {  
            if(fileOutputStream!=null) {  
                 try {
                	 fileOutputStream.close();
                 } catch (IOException e) {
                	 e.printStackTrace();
                 }  
            }  
        }
        // Called after the stream is closed, regardless of whether the write succeeded.
        PullRoomParser.copyFile(ActivityManege.DevicesFileName);
	}
}
