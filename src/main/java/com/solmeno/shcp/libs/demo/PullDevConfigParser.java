/*
 * Loads and saves device configuration as an XML file located through PullRoomParser.findFile with
 * names from ActivityManege. parse streams that file, builds one DeviceBean per device element,
 * and attaches it to each room in the given list whose item id equals the device's roomDesc text.
 * serialize walks DataSet.roomlist and writes every room's config list in the same element layout,
 * with numeric fields in hex. Both methods must agree on tag names and on base 16, so that a saved
 * file reads back into the same values.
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

public class PullDevConfigParser implements DemoDataParser{

	@Override
	public void parse(ShService mService,ArrayList<?> dataList) throws Exception {
		// Unchecked cast: the caller must pass a list of RoomBean, or the room lookup below fails
		// with a ClassCastException.
		ArrayList<RoomBean> roomlist = (ArrayList<RoomBean>)dataList;
		DeviceBean device = null;
		File fromfile = PullRoomParser.findFile(ActivityManege.fileWriteTo,ActivityManege.DevConfigFileName);
		FileInputStream inputStream = new FileInputStream(fromfile);
		try {
		XmlPullParser parser = Xml.newPullParser(); 
		parser.setInput(inputStream, "utf-8");
		int eventType = parser.getEventType();
		String devMac;
		while (eventType != XmlPullParser.END_DOCUMENT) {  
			switch (eventType) {
				case XmlPullParser.START_TAG:
					// A device tag starts a new bean. The child tags below write into that current
					// bean, so they are only valid inside a device element.
					if (parser.getName().equals("device")) {
						device = new DeviceBean();
					}else if (parser.getName().equals("devMac")) {  
						// Advancing to the TEXT event makes getText return the element's content.
						// The matching END_TAG is then consumed by the next() at the bottom of the
						// loop.
						eventType = parser.next();
						devMac = parser.getText();
						device.setObjItemId(devMac);
			        }else if (parser.getName().equals("devName")) {  
			        	eventType = parser.next();
			        	device.setName(parser.getText());
			        }else if (parser.getName().equals("roomDesc")) {  
			        	eventType = parser.next();
			        	device.setRoom(parser.getText());
			        }else if (parser.getName().equals("devFunc")) {  
			        	eventType = parser.next();
			        	// Read as hex, so "0a" gives 10. Text that is not hex throws
			        	// NumberFormatException out of parse.
			        	device.setDeviceFunc(Integer.valueOf(parser.getText(),16));
			        }else if (parser.getName().equals("devChannel")) {  
			        	eventType = parser.next();
			        	device.setMultiChannel(Integer.valueOf(parser.getText(),16));
			        }else if (parser.getName().equals("devSeq")) {  
			        	eventType = parser.next();
			        	device.setDeviceSeq(Integer.valueOf(parser.getText(),16));
			        }else if (parser.getName().equals("devNum")) {  
			        	eventType = parser.next();
			        	device.setDeviceNum(Integer.valueOf(parser.getText(),16));
			        }else if (parser.getName().equals("devMaxChannel")) {  
			        	eventType = parser.next();
			        	device.setMaxChannel(Integer.valueOf(parser.getText(),16));
			        }
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equals("device")) {
						for (int i=0;i<roomlist.size();i++){
							RoomBean room = roomlist.get(i);
							// A device whose roomDesc matches no room is dropped. One matching
							// several rooms is added to each of them.
							if (room.getObjItemId().equals(device.getRoom())){
								ArrayList<DeviceBean> devList = room.getConfiglist();
								devList.add(device);
							}
						}
						// Cleared so that each device element starts from a new bean.
						device = null;
		            }
					break;  
			}  
			eventType = parser.next();
		}
		} finally {
			// The input stream is closed even when parsing throws.
			inputStream.close();
		}
	}

	@Override
	public void serialize(ShService mService) {
		FileOutputStream fos = null;
		try {
			File tofile = PullRoomParser.findFile(ActivityManege.fileWriteTo, ActivityManege.DevConfigFileName);
			// Deleting and recreating the file means it starts empty before the new document is
			// written.
			tofile.delete();
			tofile.createNewFile();
			fos = new FileOutputStream(tofile);
			ArrayList<RoomBean> roomlist = DataSet.roomlist;
			String encoder = "UTF-8";
			XmlSerializer serializer = Xml.newSerializer();
			// The document is built in memory and only written to the file after endDocument, as
			// UTF-8 bytes.
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument(encoder, null);
			serializer.startTag("", "devices");
			for (RoomBean room: roomlist){
				ArrayList<DeviceBean> deviceList = room.getConfiglist();
				for (DeviceBean devide:deviceList){
					serializer.startTag("", "device");
					serializer.startTag("", "devMac");
					serializer.text(devide.getObjItemId());
					serializer.endTag("", "devMac");
					serializer.startTag("", "devName");
					serializer.text(devide.getName());
					serializer.endTag("", "devName");
					serializer.startTag("", "roomDesc");
					serializer.text(devide.getRoom());
					serializer.endTag("", "roomDesc");	
					serializer.startTag("", "devFunc");
					// %02x pads to at least two hex digits. For example, 10 becomes "0a" and 300
					// becomes "12c", which parse reads back with radix 16.
					serializer.text(String.format("%02x", devide.getDeviceFunc()));
					serializer.endTag("", "devFunc");
					serializer.startTag("", "devChannel");
					serializer.text(String.format("%02x", devide.getMultiChannel()));
					serializer.endTag("", "devChannel");
					serializer.startTag("", "devSeq");
					serializer.text(String.format("%02x", devide.getDeviceSeq()));
					serializer.endTag("", "devSeq");
					serializer.startTag("", "devNum");
					serializer.text(String.format("%02x", devide.getDeviceNum()));
					serializer.endTag("", "devNum");
					serializer.startTag("", "devMaxChannel");
					serializer.text(String.format("%02x", devide.getMaxChannel()));
					serializer.endTag("", "devMaxChannel");
					serializer.endTag("", "device");
				}
			}
			serializer.endTag("", "devices");
			serializer.endDocument();
			byte[] utfbytes = writer.toString().getBytes("UTF-8");
			fos.write(utfbytes);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException","can't create FileOutputStream");
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}catch (IllegalStateException e){
			e.printStackTrace();
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Sits outside the try, so it runs even when writing the file failed.
		PullRoomParser.copyFile(ActivityManege.DevConfigFileName);
	}

}
