/*
 * Reads and writes the timer list as XML in the same way as the scene parser. parse fills the
 * caller's list with TimerBean objects from the timer file, and serialize writes DataSet.timerList
 * to the file found through PullRoomParser.findFile. Each timer is built between its opening and
 * closing timer tags and is added only at the close. Most fields are written as text, while
 * startTime and createTime are written as CDATA sections and read back with nextToken.
 */
package com.solmeno.shcp.libs.demo;

import android.util.Log;
import android.util.Xml;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.TimerBean;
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

public class PullTimerParser implements DemoDataParser{

	@Override
	public void parse(ShService service, ArrayList<?> dataList)
			throws Exception {
		ArrayList<TimerBean> timerlist = (ArrayList<TimerBean>) dataList;
		TimerBean timer = null; 
		
		File file = PullRoomParser.findFile(ActivityManege.fileWriteTo,
 				ActivityManege.TimerFileName);
		// Opened before the try, so a missing file is thrown to the caller and the finally block
		// only closes an open stream.
		FileInputStream fis = new FileInputStream(file);
		try {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(fis, "utf-8");
		int type = parser.getEventType();
		while(type != XmlPullParser.END_DOCUMENT){
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
   			 	// Clearing at document start means the list holds only this file's timers after
   			 	// parse.
   			 	timerlist.clear();
				break;
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("timer")) {
       			 	timer = new TimerBean();
				}
				else if (parser.getName().equals("timeName")) {
					parser.next();
					timer.timername = parser.getText();
				} 
				else if (parser.getName().equals("timeDesc")) {
					parser.next();
					timer.timermask = parser.getText();
				}
				else if(parser.getName().equals("startTime")){
					// nextToken steps onto the CDATA section that serialize wrote with cdsect, and
					// getText returns its content.
					parser.nextToken();
					timer.setTimerbegin(parser.getText());
				}
				else if(parser.getName().equals("createTime")){
					parser.nextToken();
					timer.setCreateTime(parser.getText());
				}
				else if(parser.getName().equals("sceneDesc")){
					parser.next();
       			 	timer.scenemask = parser.getText();
				}
				else if(parser.getName().equals("sceneNum")){
					parser.next();
					// Integer.valueOf throws NumberFormatException on non-numeric text, which
					// leaves parse while the finally block still closes the stream.
					timer.scenenum = Integer.valueOf(parser.getText());
				}
				else if(parser.getName().equals("startstop")){
					parser.next();
					timer.setStartstop(Integer.valueOf(parser.getText()));
				}
				 
				break;
			case XmlPullParser.END_TAG:
				
				// Adding on the closing tag keeps each timer complete before it enters the list;
				// the case falls through to default, which does nothing.
				if (parser.getName().equals("timer")) {
					timerlist.add(timer);
					timer=null;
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
				ActivityManege.TimerFileName);
		FileOutputStream fos = null;
		try {
			// Deleting and recreating the file makes the new document replace the old contents
			// entirely.
			files.delete();
			files.createNewFile();
			fos = new FileOutputStream(files);
			ArrayList<TimerBean> timerlist = DataSet.timerList;
			XmlSerializer serializer = Xml.newSerializer();
			// The XML is built in a StringWriter and written to the file in one UTF-8 write after
			// endDocument.
			StringWriter sw = new StringWriter();
			// 指定序列化的输出流
			serializer.setOutput(sw);
			serializer.startDocument("UTF-8", null);
			serializer.startTag("", "timers");
			for (TimerBean timerbean : timerlist) {					
				serializer.startTag("", "timer");
				
				serializer.startTag("", "timeName");					
				serializer.text(timerbean.getTimername());
				serializer.endTag("", "timeName");
				
				serializer.startTag("", "timeDesc");				
				serializer.text(timerbean.getTimermask());
				serializer.endTag("", "timeDesc");
				
				// createTime is optional: a null value writes no element, and parse then leaves
				// the bean's createTime unset.
				if (timerbean.getCreateTime()!=null) {
					serializer.startTag("", "createTime");				
					serializer.cdsect(timerbean.getCreateTime());
					serializer.endTag("", "createTime");
				}
				
				serializer.startTag("", "sceneDesc");				
				serializer.text(timerbean.getScenemask());
				serializer.endTag("", "sceneDesc");
				
				serializer.startTag("", "sceneNum");				
				// Numbers are written as decimal text so parse can read them back with
				// Integer.valueOf; for example, 3 becomes "3".
				serializer.text(timerbean.getScenenum()+"");
				serializer.endTag("", "sceneNum");
				
				
				serializer.startTag("", "startstop");				
				serializer.text(timerbean.getStartstop()+"");
				serializer.endTag("", "startstop");
				
				// startTime is always written as CDATA, unlike createTime, so parse always has a
				// CDATA token to read for it.
				serializer.startTag("", "startTime");				
				serializer.cdsect(timerbean.getTimerbegin());
				serializer.endTag("", "startTime");
				serializer.endTag("", "timer");
			}
			
			serializer.endTag("", "timers");
			serializer.endDocument();
			fos.write(sw.toString().getBytes("UTF-8"));
			
			
		} catch (FileNotFoundException e) {
			// Failures are only logged; the method still returns normally and copyFile below runs.
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		// The copy runs after the stream is closed, whether or not the write succeeded.
		PullRoomParser.copyFile(ActivityManege.TimerFileName);
	}
	
}
