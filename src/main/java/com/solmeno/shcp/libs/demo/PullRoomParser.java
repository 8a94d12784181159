/*
 * Loads the room list from an XML file into a list the caller supplies, writes DataSet.roomlist
 * back to that file, and provides two static file helpers that the favorites parser also uses.
 * parse clears the RoomActionDemo.roomDescUsed flags. For each roomDesc it reads, it marks a flag
 * slot as used and keeps the greatest description seen in ActivityManege.demoRoomDesc. serialize
 * stores each description as CDATA, which parse reads back with nextToken, and then mirrors the
 * file to external storage with copyFile. findFile makes sure the folder and the file exist before
 * either side opens a stream.
 */
package com.solmeno.shcp.libs.demo;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.demo.RoomActionDemo;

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
 *  Reads and writes the demo room list as XML.
 */
public class PullRoomParser implements DemoDataParser {
	@Override
	public void parse(ShService service,ArrayList<?> list) throws Exception {
		// The cast is unchecked, so the caller must pass a list that holds RoomBean objects.
		ArrayList<RoomBean> mlist=(ArrayList<RoomBean>) list;
		RoomBean bean = null;
		// All flags are reset so that only descriptions in this file end up marked.
		for(int i=0;i<RoomActionDemo.roomDescUsed.length;i++){
			RoomActionDemo.roomDescUsed[i]=false;
		}
		String RoomsFileName=ActivityManege.RoomsFileName;
		String demoDataDir=ActivityManege.fileWriteTo;
		File file=findFile(demoDataDir, RoomsFileName);
		
		FileInputStream in =new FileInputStream(file);
		try {
		XmlPullParser mPullParser = Xml.newPullParser();
		mPullParser.setInput(in,"utf-8");
		int type= mPullParser.getEventType();
		while (type!= XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				// The caller's list is emptied at the start of the document, so parse replaces its
				// contents.
				mlist.clear();
				break;
			case XmlPullParser.START_TAG:
				if (mPullParser.getName().equals("room")) {
					bean = new RoomBean();
				} else if (mPullParser.getName().equals("roomName")) {
					mPullParser.next();
					bean.setName(mPullParser.getText());
				} else if (mPullParser.getName().equals("roomDesc")) {
					// nextToken so that the CDATA section is returned as such
					mPullParser.nextToken();
					String roomDesc=mPullParser.getText();
					// demoRoomDesc is never reset here, so it keeps the greatest description by
					// String.compareTo across calls: with "A3" stored and "A5" read, compareTo is
					// negative and "A5" replaces it.
					if(ActivityManege.demoRoomDesc==null){
						ActivityManege.demoRoomDesc=roomDesc;
					}else{
						int order=ActivityManege.demoRoomDesc.compareTo(roomDesc);
						if(order<0){
							ActivityManege.demoRoomDesc=roomDesc;
						}
					}
					// The room's item id is the same description text.
					bean.setObjItemId(mPullParser.getText());
					// The fifth character selects the flag: '1' gives index 0 and '3' gives index
					// 2. A description shorter than five characters, or a character outside the
					// array's range, throws out of parse.
					char c=roomDesc.charAt(4);
					RoomActionDemo.roomDescUsed[c-'1']=true;
				} else if (mPullParser.getName().equals("roomImage")) {
					mPullParser.next();
					bean.setImagePath(mPullParser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				if (mPullParser.getName().equals("room")) {
					mlist.add(bean);
					bean = null;
				}
				break;
			}
			type = mPullParser.next();
		}
		} finally {
			in.close();
		}
	}

	@Override
	public void serialize(ShService service) {
		File file=findFile(ActivityManege.fileWriteTo, ActivityManege.RoomsFileName);
		FileOutputStream fos=null;
		try{
			file.delete();
			file.createNewFile();
			fos=new FileOutputStream(file);
			// Writes DataSet.roomlist, not the list that parse filled.
			ArrayList<RoomBean> list=DataSet.roomlist;
			XmlSerializer serializer=Xml.newSerializer();
			StringWriter writer=new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag("","rooms");
			for(RoomBean bean:list){
				serializer.startTag("","room");
				
				serializer.startTag("","roomName");
				serializer.text(bean.getName());
				serializer.endTag("", "roomName");
				
				serializer.startTag("", "roomDesc");
				// CDATA here matches the nextToken read in parse.
				serializer.cdsect(bean.getObjItemId());
				serializer.endTag("", "roomDesc");
				
				serializer.startTag("", "roomImage");
				serializer.text(bean.getImagePath());
				serializer.endTag("", "roomImage");
				
				serializer.endTag("","room");
			}
			serializer.endTag("", "rooms");
			serializer.endDocument();
			fos.write(writer.toString().getBytes("UTF-8"));
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		}catch (IllegalArgumentException e) {
			e.printStackTrace();
		}catch (IllegalStateException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(fos!=null)
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		copyFile(ActivityManege.RoomsFileName);
	}
	
	/**
	 * Copies FileName from a fixed internal directory, built from the ActivityManege constants, to
	 * a fixed external folder, and only when external storage is mounted. Stream errors are
	 * printed and swallowed, so callers get no failure signal.
	 */
	public static void copyFile(String FileName){
		final String demoDataDir_filter=ActivityManege.demoDataDir_filter;
		final String demoDataDir=ActivityManege.demoDataDir;
		FileInputStream in = null;
		FileOutputStream fos = null;
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				String sdpath="/sdcard/SHCPDEMO/";
				String pkgname="/data/data/com.lanratra.shcp/databases/";
				String pkgname1=pkgname+demoDataDir+demoDataDir_filter;
				// findFile creates a missing source as an empty file, so the copy then produces an
				// empty destination instead of failing.
				File source = PullRoomParser.findFile(pkgname1, FileName);
				File dest = PullRoomParser.findFile(sdpath, FileName);
				in=new FileInputStream(source);
				fos=new FileOutputStream(dest);
				byte[] buffer=new byte[4096];
				int len=0;
				// Copies in 4096-byte chunks until read returns -1 at end of stream.
				while ((len = in.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			finally{
				if (in != null) {
					try {in.close();} catch (IOException e) {}
				}
				if (fos != null) {
					try {fos.close();} catch (IOException e) {}
				}
			}
		}
	}
	
	/**
	 * Joins pathfile and fileName by plain concatenation, so pathfile must end with a separator:
	 * "dir/" and "a.xml" give "dir/a.xml". It creates missing folders and an empty file, logs an
	 * IOException from file creation, and still returns the File.
	 */
	public static File findFile(String pathfile,String fileName){
    	File file=new File(pathfile);
    	if(!file.exists()){
    		file.mkdirs();
    	}
    	Log.w("demodata", "copy路径："+pathfile+fileName);
    	file=new File(pathfile+fileName);
		try {
			if(!file.exists())file.createNewFile();
		} catch (IOException e) {
			Log.e("IOException", "exception in createNewFile() method");		
		}
    	return file;
    }

}
