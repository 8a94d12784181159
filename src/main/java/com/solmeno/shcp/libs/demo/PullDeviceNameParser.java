/*
 * Reads and writes the XML file that pairs device MACs with device names. parse opens the file
 * located by PullRoomParser.findFile and walks the pull events. It builds one DeviceBean per
 * device element from its devMac and devName text, and appends it to the caller's list when the
 * closing device tag is reached. serialize rebuilds the same file from DataSet.demoDeviceList in
 * the devices/device/devMac/devName layout that parse reads, then hands the file name to
 * PullRoomParser.copyFile.
 */
package com.solmeno.shcp.libs.demo;

import android.util.Log;
import android.util.Xml;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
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
 * 设备名字所在xml文件的Pull解析与序列化。
 * <p>
 * 解析结果（设备MAC与名字）加入到传入的设备列表中。
 */
public class PullDeviceNameParser implements DemoDataParser {

	@Override
	public void parse(ShService service, ArrayList<?> data) throws Exception {
		/** 需要解析的数据 */
		ArrayList<DeviceBean> deviceList = (ArrayList<DeviceBean>) data;
		// Holds the bean for the device element being read; devMac and devName must appear inside
		// a device element, because device is null until the first device start tag.
		DeviceBean device = null;
		File file = PullRoomParser.findFile(ActivityManege.fileWriteTo,ActivityManege.DeviceNameFileName);
		// Opened before the try, so a missing file throws FileNotFoundException straight out of
		// parse; once open, the finally block closes it even when parsing throws.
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
				} else if (parser.getName().equals("devMac")) {
					/** 移动到标记的文本内容 */
					eventType = parser.next();
					device.setObjItemId(parser.getText());
				} else if (parser.getName().equals("devName")) {
					/** 移动到标记的文本内容 */
					eventType = parser.next();
					device.setName(parser.getText());
				} 
				break;
			/** 结束一个标记 */
			case XmlPullParser.END_TAG:
				/** 判断标记是否是现在需要解析的标记 */
				if (parser.getName().equals("device")) {
					/** 遇到device结束标记，说明已经扫描完成这一条节点,可以将这一条节点加入到设备列表中 */
					deviceList.add(device);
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
		file = PullRoomParser.findFile(ActivityManege.fileWriteTo, ActivityManege.DeviceNameFileName);
        try {
        	/** 重新创建文件并打开输出流 */
        	file.delete();
        	file.createNewFile();
        	fileOutputStream = new FileOutputStream(file);  
            
        	/** 将要写入的数据 */
			ArrayList<DeviceBean> devicelist = DataSet.demoDeviceList;
			
			/** Xml序列化器 */
			XmlSerializer serializer = Xml.newSerializer();
			// The whole document is built in memory and written to the file in one write, only
			// after endDocument succeeds.
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			/** 序列化一份xml数据 */
			serializer.startDocument("UTF-8", null);
			serializer.startTag("", "devices");
			
			for (DeviceBean devide : devicelist) {
				serializer.startTag("", "device");
				
				serializer.startTag("", "devMac");
				serializer.text(devide.getObjItemId());
				serializer.endTag("", "devMac");
				
				serializer.startTag("", "devName");
				serializer.text(devide.getName());
				serializer.endTag("", "devName");
				
				serializer.endTag("", "device");
			}
			serializer.endTag("", "devices");
			serializer.endDocument();
			
			// Encoded as UTF-8 to match both the declaration written by startDocument and the
			// "utf-8" input encoding parse uses.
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
        // Runs after the output stream is closed, whether or not writing succeeded.
        PullRoomParser.copyFile(ActivityManege.DeviceNameFileName);
	}

}
