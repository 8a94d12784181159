/*
 * Loads the favorites list from an XML file into the service's myFavoritelist and writes that list
 * back out. parse ignores its list argument: it sets the service field to null, creates a fresh
 * list when the document starts, builds one FavoriteBean from the child elements of each favorite
 * element, and appends it when that element closes. serialize builds the whole document in memory,
 * replaces the file's contents, and then mirrors the file through PullRoomParser.copyFile. Both
 * methods find the file through PullRoomParser.findFile, which creates the folder and an empty
 * file when they are missing.
 */
package com.solmeno.shcp.libs.demo;

import android.util.Log;
import android.util.Xml;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.constants.ActivityManege;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

public class PullFavoritesParser implements DemoDataParser{

	@Override
	public void parse(ShService service,ArrayList<?> list) throws Exception {
		// The field is set to null first, so if parsing throws before the document starts, the
		// service holds null rather than the old favorites.
		service.myFavoritelist=null;
		FavoriteBean bean = null;
		String FavoriteFileName=ActivityManege.FavoriteFileName;
		File file=PullRoomParser.findFile(ActivityManege.fileWriteTo, FavoriteFileName);
		FileInputStream in =new FileInputStream(file);
		try {
		XmlPullParser mPullParser = Xml.newPullParser();
		mPullParser.setInput(in,"utf-8");
		int type= mPullParser.getEventType();
		while (type!= XmlPullParser.END_DOCUMENT) {
			switch (type) {
			case XmlPullParser.START_DOCUMENT:
				service.myFavoritelist=new ArrayList<FavoriteBean>();
				break;
			case XmlPullParser.START_TAG:
				// itemDesc, itemType and itemTime assume an enclosing favorite tag has already set
				// bean; the user tag that serialize writes is skipped here.
				if (mPullParser.getName().equals("favorite")) {
					bean = new FavoriteBean();
				} else if (mPullParser.getName().equals("itemDesc")) {
					// Moves to the text event so getText returns the element's content; for an
					// empty element such as <itemTime/>, the parser is on END_TAG and getText
					// gives null, so a null time written by serialize reads back as null.
					mPullParser.next();
					bean.setItemDesc(mPullParser.getText());
				} else if (mPullParser.getName().equals("itemType")) {
					mPullParser.next();
					// The text must be a decimal integer; anything else throws
					// NumberFormatException out of parse.
					bean.setItemType(Integer.parseInt(mPullParser.getText()));
				} else if (mPullParser.getName().equals("itemTime")) {
					mPullParser.next();
					bean.setItemTime(mPullParser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				// A bean is added only when its favorite element closes, then cleared for the next
				// one.
				if (mPullParser.getName().equals("favorite")) {
					service.myFavoritelist.add(bean);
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
		File file=PullRoomParser.findFile(ActivityManege.fileWriteTo, ActivityManege.FavoriteFileName);
		FileOutputStream fos=null;
		try{
			// Deleting and recreating the file truncates it before anything is written, so a
			// serializer failure below leaves an empty file.
			file.delete();
			file.createNewFile();
			fos=new FileOutputStream(file);
			ArrayList<FavoriteBean> list=service.myFavoritelist;
			XmlSerializer serializer=Xml.newSerializer();
			// The XML is built in a StringWriter and written to the file in one call at the end.
			StringWriter writer=new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("UTF-8", null);
			serializer.startTag("","favorites");
			for(FavoriteBean bean:list){
				serializer.startTag("","favorite");
				
				serializer.startTag("","user");
				// Each favorite gets the same ShService.user1 value, whatever the bean holds.
				serializer.text(ShService.user1);
				serializer.endTag("", "user");
				
				serializer.startTag("", "itemDesc");
				serializer.text(bean.getItemDesc());
				serializer.endTag("", "itemDesc");

				serializer.startTag("", "itemType");
				// The int itemType is written as decimal text, the form parse expects when reading
				// it back.
				serializer.text(bean.getItemType()+"");
				serializer.endTag("", "itemType");

				serializer.startTag("", "itemTime");
				// A null time gives an empty itemTime element rather than a missing one.
				if(bean.getItemTime()!=null){
				serializer.text(bean.getItemTime());
				}
				serializer.endTag("", "itemTime");

				serializer.endTag("","favorite");
			}
			serializer.endTag("", "favorites");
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
		// Runs whether or not the write above succeeded, so whatever the file now holds is copied.
		PullRoomParser.copyFile(ActivityManege.FavoriteFileName);
	}
}
