/*
 * Loads and saves the user list as an XML file located through PullRoomParser.findFile. parse
 * streams the file with a pull parser, clears the caller's list and refills it with one UserBean
 * per user element. serialize writes DataSet.userList back out as a users root holding user
 * elements, then calls PullRoomParser.copyFile for the same file name. The element names used by
 * both methods must match, or a saved file will not load back.
 */
package com.solmeno.shcp.libs.demo;

import android.util.Log;
import android.util.Xml;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.UserBean;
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

public class PullUsersParser implements DemoDataParser {

	@Override
	@SuppressWarnings("unchecked")
	public void parse(ShService m_service, ArrayList<?> list)
			throws Exception {
		// The caller must pass a list of UserBean objects; the cast is unchecked, so a wrong
		// element type only fails where elements are later read.
		ArrayList<UserBean> userList = (ArrayList<UserBean>) list;
		UserBean tempBean = null;
		File xmlFile = PullRoomParser.findFile(ActivityManege.fileWriteTo, ActivityManege.UsersFileName);
		// 获取要解析的文件
		FileInputStream is = new FileInputStream(xmlFile);
		try {
		// 获取pull解析器
		XmlPullParser parser = Xml.newPullParser();
		// 初始化pull解析器
		parser.setInput(is, "utf-8");
		// 获取事件类型
		int eventType = parser.getEventType();
		// 循环读取xml文件
		while (eventType != XmlPullParser.END_DOCUMENT) {
			switch (eventType) {
			// 如果事件类型是文档开始
			case XmlPullParser.START_DOCUMENT:
				// Clearing at document start means the list ends up holding only the users from
				// this file, not the earlier contents plus these.
				userList.clear();
				break;
			case XmlPullParser.START_TAG:
				// 判断读取的标签名是否和"user"相等
				if (parser.getName().equals("user")) {
					// Child tags are written only into the bean opened by the most recent user
					// start tag.
					tempBean = new UserBean();
				} else if (parser.getName().equals("userName")) {
					// Moves from the start tag to its text event so getText returns the element's
					// content; the loop's own next() then lands on the matching end tag.
					parser.next();
					tempBean.setUserName(parser.getText());
				} else if (parser.getName().equals("password")) {
					parser.next();
					tempBean.setPassword(parser.getText());
				} else if (parser.getName().equals("createTime")) {
					parser.next();
					tempBean.setCreateTime(parser.getText());
				} else if (parser.getName().equals("lastLogin")) {
					parser.next();
					tempBean.setLastLogin(parser.getText());
				}
				break;
			case XmlPullParser.END_TAG:
				// 如果结束标签的名字是"user"，说明已经读取了一个完整的用户信息，
				// 就可以添加到集合中
				if (parser.getName().equals("user")) {
					// A user is added only at its closing tag, so a file cut off inside a user
					// element leaves that user out.
					userList.add(tempBean);
					tempBean = null;
				}
				break;
			}
			// 手动进行下一个标签的解析，否则出现死循环
			eventType = parser.next();
		}
		} finally {
			is.close();
		}
	}

	@Override
	public void serialize(ShService m_service) {
		File mFile = PullRoomParser.findFile(ActivityManege.fileWriteTo, ActivityManege.UsersFileName);
		FileOutputStream fos = null;
		try {
			// The previous file contents are replaced entirely rather than merged with the current
			// list.
			mFile.delete();
			mFile.createNewFile();
			fos = new FileOutputStream(mFile);

			ArrayList<UserBean> userlist = DataSet.userList;
			// 获取一个xml序列化工具类型
			XmlSerializer serializer = Xml.newSerializer();
			// The whole document is built in memory first and then written in one call as UTF-8
			// bytes.
			StringWriter writer = new StringWriter();
			// 设置输出流
			serializer.setOutput(writer);
			// 开始元素
			serializer.startDocument("UTF-8", null); // 两个参数，first:编码方式
			serializer.startTag("", "users");
			for (UserBean user : userlist) {
				serializer.startTag("", "user");
				serializer.startTag("", "userName");
				serializer.text(user.getUserName());
				serializer.endTag("", "userName");
				serializer.startTag("", "password");
				serializer.text(user.getPassword());
				serializer.endTag("", "password");
				// Missing creation or last-login times are left out of the XML, and parse then
				// leaves those bean fields unset.
				if (user.getCreateTime() != null) {
					serializer.startTag("", "createTime");
					serializer.text(user.getCreateTime());
					serializer.endTag("", "createTime");
				}
				if (user.getLastLogin() != null) {
					serializer.startTag("", "lastLogin");
					serializer.text(user.getLastLogin());
					serializer.endTag("", "lastLogin");
				}
				serializer.endTag("", "user");
			}
			serializer.endTag("", "users");
			// 结束元素
			serializer.endDocument();
			byte[] data = writer.toString().getBytes("UTF-8");

			fos.write(data);
		} catch (FileNotFoundException notFound) {
			Log.e("FileNotFoundException", "can't create FileOutputStream");
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
		// Runs after the finally block whether or not the write succeeded, because the caught
		// exceptions are only logged.
		PullRoomParser.copyFile(ActivityManege.UsersFileName);
	}
}
