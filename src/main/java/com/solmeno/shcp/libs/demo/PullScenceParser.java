/*
 * Reads and writes the scene list as XML. parse streams the scene file through a pull parser into
 * ScenceBean objects, each holding DeviceBean entries. serialize writes DataSet.sceneList back in
 * the same element layout. Both locate the file through PullRoomParser.findFile with the same
 * folder and name, so what serialize writes is what parse reads next. Within a scene, parse needs
 * scene before its fields, devMac before devCmd, and devCmd before devCmdPara, which is the order
 * serialize emits.
 */
package com.solmeno.shcp.libs.demo;

import android.util.Log;
import android.util.Xml;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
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

public class PullScenceParser implements DemoDataParser {

	@Override
	public void parse(ShService service,ArrayList<?> dataList)throws Exception{
		// The caller's list is filled in place, and the unchecked cast assumes it is meant to hold
		// ScenceBean objects.
		ArrayList<ScenceBean> scencelist = (ArrayList<ScenceBean>) dataList;
		 //解析的服务器的场景文件中所包含的共同场景
		 ScenceBean scence=null;
 
		 DeviceBean device=null;
		 
		 File file = PullRoomParser.findFile(ActivityManege.fileWriteTo,
 				ActivityManege.SceneFileName);
		 // The stream is opened before the try, so a missing file throws straight out of parse and
		 // the finally block only ever closes an opened stream.
		 FileInputStream fis = new FileInputStream(file);
		 try {
		 XmlPullParser parser = Xml.newPullParser();
		 parser.setInput(fis, "utf-8");
		 
		 int type = parser.getEventType();
			
		 while(type != XmlPullParser.END_DOCUMENT){
			 
			 switch (type) {
			 case XmlPullParser.START_DOCUMENT:
				 // Clearing at document start makes each parse replace the list's contents rather
				 // than append to an earlier load.
				 scencelist.clear();
				 break;
			 case XmlPullParser.START_TAG:
				 
				 if (parser.getName().equals("scene")) {
					 scence = new ScenceBean();
				 }
				 else if (parser.getName().equals("sceneName")) {
					 // next moves from the start tag onto its text content, so getText returns the
					 // element's value.
					 parser.next();
	                 scence.setName(parser.getText());
				 }
				 else if (parser.getName().equals("sceneDesc")) {
					 parser.next();
	                 scence.setObjItemId(parser.getText());
				 }
				 else if (parser.getName().equals("isSingleExec")) {
					 parser.next();
					 scence.setSingleExec(Boolean.parseBoolean(parser.getText()));
				 }
				 else if (parser.getName().equals("devMac")) {
					 // A new device begins at each devMac and stays current until the next one, so
					 // the devCmd and devCmdPara that follow apply to it.
					 device = new DeviceBean();
					 parser.next();
					 device.setObjItemId(parser.getText());//Mac
					 // The device type is copied from the service's device found by this text only
					 // when that lookup returns non-null; otherwise the type is left unset.
					 if(service.get_device(parser.getText())!=null){
						 device.setDeviceType(service.get_device(parser.getText()).getDeviceType());
					 }
				 }
				 else if (parser.getName().equals("devCmd")) {
					 parser.next();
					 device.setParal(parser.getText());//cmd
					 // The device joins the scene's list here, so a later devCmdPara fills in data
					 // on an object already in the list.
					 scence.getDeviceList().add(device);
				 }
				 else if (parser.getName().equals("devCmdPara")) {
					 parser.next();
					 String sdata = parser.getText();
					 // Each two hex characters become one int: "0aff" gives an array of length 2,
					 // holding 0x0a = 10 and 0xff = 255; an odd trailing character is dropped by
					 // the division.
					 int[] idata = new int[sdata.length()/2];
					 for (int i=0;i<idata.length;i++) {
						 idata[i]=Integer.parseInt(sdata.substring(i*2, i*2+2), 16);
					 }
					 device.setParalData(idata);//cmddata
				 }
					 
				 break;
			case XmlPullParser.END_TAG:
				 
				
				 // Only the closing scene tag adds the bean, so each scene enters the list once,
				 // with all its devices; the case then falls through to default, which does
				 // nothing.
				 if (parser.getName().equals("scene")) {
					 scencelist.add(scence);
					 scence=null;
				 }
			 default:
				 break;
			 }
			 type = parser.next();
		 }
		 } finally {
			 fis.close();
		 }
	}
	
	@Override
	public void serialize(ShService service) {
		File files = PullRoomParser.findFile(ActivityManege.fileWriteTo,
				ActivityManege.SceneFileName);
		FileOutputStream fos1 = null;
		try {
			// The old file is removed and recreated so the new XML fully replaces its contents.
			files.delete();
			files.createNewFile();
			fos1 = new FileOutputStream(files);
			
			
			
			ArrayList<ScenceBean> scencelist = DataSet.sceneList;
			XmlSerializer serializer = Xml.newSerializer();
			// The whole document is built in memory and written to the file as UTF-8 bytes in one
			// write after endDocument.
			StringWriter sw = new StringWriter();
			// 指定序列化的输出流
			serializer.setOutput(sw);
			serializer.startDocument("UTF-8", null);
			serializer.startTag("", "scenes");
			for (ScenceBean scencebean : scencelist) {					
				serializer.startTag("", "scene");
				
				serializer.startTag("", "sceneName");					
				serializer.text(scencebean.getName());
				serializer.endTag("", "sceneName");
				
				serializer.startTag("", "sceneDesc");				
				serializer.text(scencebean.getObjItemId());
				serializer.endTag("", "sceneDesc");
				
				serializer.startTag("", "isSingleExec");				
				serializer.text(scencebean.isSingleExec()+"");
				serializer.endTag("", "isSingleExec");
				
				ArrayList<DeviceBean> deviceList = scencebean.getDeviceList();					
				for (DeviceBean devide : deviceList) {
					
					
					serializer.startTag("", "devMac");				
					serializer.text(devide.getObjItemId());
					serializer.endTag("", "devMac");
					
					serializer.startTag("", "devCmd");				
					serializer.text(devide.getParal());
					serializer.endTag("", "devCmd");
					
					// Devices without parameter data get no devCmdPara or devCmddatalen element,
					// and parse then leaves their data unset.
					if (devide.getParalData()!=null) {
						serializer.startTag("", "devCmdPara");					
						int[] idata = devide.getParalData();
						String cmddata="";
						for (int i=0;i<idata.length;i++) {
							// Each int becomes two lowercase hex digits, the inverse of parse:
							// [10, 255] gives "0aff".
							cmddata = cmddata + "" + String.format("%02x", idata[i]);
						}				
						serializer.text(cmddata);
						serializer.endTag("", "devCmdPara");	
						
						serializer.startTag("", "devCmddatalen");					
						// The array length is written in hex too, so 16 values give "10".
						serializer.text(String.format("%02x", devide.getParalData().length));
						serializer.endTag("", "devCmddatalen");
					}
				}
				
				serializer.endTag("", "scene");
			}
			
			serializer.endTag("", "scenes");
			serializer.endDocument();
			
			fos1.write(sw.toString().getBytes("UTF-8"));
			
			
		} catch (FileNotFoundException e) {
			// Errors are only logged; serialize returns normally and the copy below still runs.
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (fos1 != null) {
				try {
					fos1.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// copyFile runs after the stream is closed, whether or not the write succeeded.
		PullRoomParser.copyFile(ActivityManege.SceneFileName);
	}
	
}
