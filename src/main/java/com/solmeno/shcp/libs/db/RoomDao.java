/*
 * Reads and writes the RoomInfo table through the inherited db handle, and joins it with
 * scenceDevice and deviceInfo to attach a scene's devices to each room. A room is keyed by its
 * Describ value, which RoomBean carries as objItemId. The display column holds "yes" or "none" and
 * works as visibility: hiding a room (delete, updateAll, updateRoomDisplay) keeps its row, while
 * deleteAll and initRoomsInfo really remove rows. The batch writes insertAll, updateAll and
 * initRoomsInfo each run in one transaction. Query methods build fresh RoomBean and DeviceBean
 * objects from cursors and close each cursor they open.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.util.Convertion;

import java.util.ArrayList;

public class RoomDao extends DbDao {

	public RoomDao(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, factory);
	}

	/**
	 * Only forwards to the inherited close.
	 */
	public void colse() {
		super.close();
	}
	

	public void insertAll(ArrayList<RoomBean> roomlist) {
		// One transaction around the loop makes the batch a single commit; each row still goes
		// through insert, so every room lands with display set to yes.
		db.beginTransaction();
		for (int i = 0; i < roomlist.size(); i++) {
			RoomBean room = roomlist.get(i);
			insert(room);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	/**
	 * Inserts a room, marked as displayed.
	 */
	public long insert(RoomBean roomBean) {
		ContentValues cv = new ContentValues();
		cv.put("RoomName", roomBean.getName());
		cv.put("Describ", roomBean.getObjItemId());
		cv.put("ImagePath", roomBean.getImagePath());
		cv.put("display", "yes");
		// Returns the new row id, or -1 if the insert failed, as SQLiteDatabase.insert reports.
		return db.insert("RoomInfo", null, cv);
	}

	/**
	 * With no where clause every RoomInfo row gets the given display value, so "none" hides all
	 * rooms at once.
	 */
	public void updateAllDisplay(String display) {
		ContentValues cv = new ContentValues();
		cv.put("display",display);
		db.update("RoomInfo", cv, null, null);
	}
	/**
	 * Only rows whose Describ equals roomdesc change; a descriptor with no row updates nothing and
	 * raises no error.
	 */
	public void updateRoomDisplay(String roomdesc,String display) {
		ContentValues cv = new ContentValues();
		cv.put("display",display);
		db.update("RoomInfo", cv, "Describ=?", new String[]{String.valueOf(roomdesc)});
	}
	
	/**
	 * Each listed room is written with display "none", so this hides the rooms while refreshing
	 * their name and image.
	 */
	public void updateAll(ArrayList<RoomBean> roomlist) {
		db.beginTransaction();
		for (int i = 0; i < roomlist.size(); i++) {
			RoomBean roomBean = roomlist.get(i);
			update(roomBean,"none");
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	public void update(RoomBean roomBean,String display) {
		ContentValues cv = new ContentValues();
		String name = roomBean.getName();
		// Null, empty or the literal text "(null)" count as no value, so the stored column is kept
		// instead of being blanked; the same test guards ImagePath below.
		if(name != null && !name.equals("") && !name.equals("(null)")){
			cv.put("RoomName", roomBean.getName());
		}
		
		String image = roomBean.getImagePath();
		if(image != null && !image.equals("") && !image.equals("(null)")){
			cv.put("ImagePath", roomBean.getImagePath());
		}
		// display is always written, even when name and image were both skipped.
		cv.put("display",display);
		db.update("RoomInfo", cv, "Describ=?", new String[]{String.valueOf(roomBean.getObjItemId())});
	}
	
	/**
	 * Upsert keyed on Describ: an existing row gets the same partial update as update with display
	 * forced to yes, and a missing one goes through insert, so either way the room ends up
	 * displayed.
	 */
	public void updateOrInsert(RoomBean roomBean) {
		String roomDesc = roomBean.getObjItemId();
		boolean hasroom = hasThisRoomOfDesc(roomDesc);
		if(hasroom){
			ContentValues cv = new ContentValues();
			String name = roomBean.getName();
			if(name != null && !name.equals("") && !name.equals("(null)")){
				cv.put("RoomName", roomBean.getName());
			}
			
			String image = roomBean.getImagePath();
			if(image != null && !image.equals("") && !image.equals("(null)")){
				cv.put("ImagePath", roomBean.getImagePath());
			}
			cv.put("display","yes");
			db.update("RoomInfo", cv, "Describ=?", new String[]{String.valueOf(roomBean.getObjItemId())});
		}else{
			insert(roomBean);
		}
	}
	
	public boolean hasThisRoomOfDesc(String roomDesc){
		boolean hasroomofdesc = false;
		// Any matching row, displayed or hidden, makes this true; only the first row is looked at.
		Cursor cursor = db.rawQuery("select * from RoomInfo where Describ=?", new String[]{String.valueOf(roomDesc)});
		if(cursor.moveToFirst()) {
			hasroomofdesc = true;
		}
		cursor.close();
		return hasroomofdesc;
	}

	/**
	 * A RoomBean is returned even when no displayed room has roomDesc; then none of the setters
	 * run, so it holds only what RoomBean's constructor leaves.
	 */
	public RoomBean qurryRoomInScence(String scenceDesc,String roomDesc) {
		RoomBean roomBean = new RoomBean();
		Cursor cursor = db.rawQuery("select * from RoomInfo where Describ=? and display='yes'", new String[]{String.valueOf(roomDesc)});
		if(cursor.moveToFirst()) {
			// If several displayed rows share the descriptor, each pass overwrites the same bean,
			// so the last row read wins.
			do {
				roomBean.setObjItemId(cursor.getString(cursor.getColumnIndex("Describ")));
				roomBean.setName(cursor.getString(cursor.getColumnIndex("RoomName")));
				roomBean.setImagePath(cursor.getString(cursor.getColumnIndex("ImagePath")));
				roomBean.setDisplay(cursor.getString(cursor.getColumnIndex("display")));
				
				// Devices of this room in the given scene: scenceDevice rows for the scene are
				// joined to deviceInfo on devMac and kept when devRoom equals this room's Describ.
				// Unlike the other two room queries, devRoom is selected too.
				Cursor cursorDev = db.rawQuery(
						"select s.scenceDesc as scenceDesc,"
								+ "s.devMac as devMac,"
								+ "s.setCmd as setCmd,"
								+ "s.setCmdPara as setCmdPara,"
								+ "d.devName as devName,"
								+ "d.devType as devType,"
								+ "d.devRoom as devRoom"
								+ " from scenceDevice"
								+ " s,deviceInfo"
								+ " d where s.scenceDesc=?"
										+ " and s.devMac=d. devMac"
										+ " and d.devRoom=?",
						new String[]{String.valueOf(scenceDesc), String.valueOf(roomBean.getObjItemId())});
				ArrayList<DeviceBean> devList = new ArrayList<DeviceBean>();
				if (cursorDev.moveToFirst()) {
					do {
						DeviceBean dev = new DeviceBean();
						dev.setObjItemId(cursorDev.getString(cursorDev.getColumnIndex("devMac")));
						dev.setParal(cursorDev.getString(cursorDev.getColumnIndex("setCmd")));
						// setCmdPara is read as a blob and handed to convertionToInt, reading back
						// what ScenceDao stores with convertionToByte.
						dev.setParalData(new Convertion().convertionToInt(cursorDev.getBlob(cursorDev.getColumnIndex("setCmdPara"))));
						dev.setName(cursorDev.getString(cursorDev.getColumnIndex("devName")));
						dev.setDeviceType(cursorDev.getInt(cursorDev.getColumnIndex("devType")));
						dev.setRoom(cursorDev.getString(cursorDev.getColumnIndex("devRoom")));
						devList.add(dev);
					} while (cursorDev.moveToNext());
				}
				cursorDev.close();
				roomBean.setDevicelist(devList);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return roomBean;
	}
	
	public ArrayList<RoomBean> queryRooms(String scenceDesc,String roomDescs) {
		ArrayList<RoomBean> list = new ArrayList<RoomBean>();
		// roomDescs is an already quoted, comma separated list of room descriptors
		ArrayList<String> descs = splitQuotedList(roomDescs);
		// One ? per parsed descriptor, so each value is bound as a parameter rather than pasted
		// into the SQL; for example "'room1','room2'" gives descs [room1, room2] and the clause
		// Describ in (?,?).
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < descs.size(); i++) {
			if (i > 0) {
				placeholders.append(',');
			}
			placeholders.append('?');
		}
		// Only displayed rooms come back, in the order SQLite returns them, not the order of
		// roomDescs.
		Cursor cursor = db.rawQuery("select * from RoomInfo where Describ in (" + placeholders + ") and display='yes'", descs.toArray(new String[descs.size()]));
		if(cursor.moveToFirst()) {
			do {
				RoomBean roomBean = new RoomBean();
				roomBean.setObjItemId(cursor.getString(cursor.getColumnIndex("Describ")));
				roomBean.setName(cursor.getString(cursor.getColumnIndex("RoomName")));
				roomBean.setImagePath(cursor.getString(cursor.getColumnIndex("ImagePath")));
				roomBean.setDisplay(cursor.getString(cursor.getColumnIndex("display")));
				
				// Same scene-and-room device join as in qurryRoomInScence but without devRoom, so
				// these DeviceBeans get no room set.
				Cursor cursorDev = db.rawQuery(
						"select s.scenceDesc as scenceDesc,"
								+ "s.devMac as devMac,"
								+ "s.setCmd as setCmd,"
								+ "s.setCmdPara as setCmdPara,"
								+ "d.devName as devName,"
								+ "d.devType as devType"
								+ " from scenceDevice"
								+ " s,deviceInfo"
								+ " d where s.scenceDesc=?"
										+ " and s.devMac=d. devMac"
										+ " and d.devRoom=?",
						new String[]{String.valueOf(scenceDesc), String.valueOf(roomBean.getObjItemId())});
				ArrayList<DeviceBean> devList = new ArrayList<DeviceBean>();
				if (cursorDev.moveToFirst()) {
					do {
						DeviceBean dev = new DeviceBean();
						dev.setObjItemId(cursorDev.getString(cursorDev.getColumnIndex("devMac")));
						dev.setParal(cursorDev.getString(cursorDev.getColumnIndex("setCmd")));
						dev.setParalData(new Convertion().convertionToInt(cursorDev.getBlob(cursorDev.getColumnIndex("setCmdPara"))));
						dev.setName(cursorDev.getString(cursorDev.getColumnIndex("devName")));
						dev.setDeviceType(cursorDev.getInt(cursorDev.getColumnIndex("devType")));
						devList.add(dev);
					} while (cursorDev.moveToNext());
				}
				cursorDev.close();
				roomBean.setDevicelist(devList);
				list.add(roomBean);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Splits a comma separated list into values, removing one level of single or double quotes;
	 * null input gives an empty list.
	 */
	private static ArrayList<String> splitQuotedList(String list) {
		ArrayList<String> values = new ArrayList<String>();
		if (list == null) {
			return values;
		}
		int i = 0;
		int n = list.length();
		while (i < n) {
			char c = list.charAt(i);
			// Commas and whitespace between values are skipped, so "a,,b" yields a and b, never an
			// empty string.
			if (c == ',' || Character.isWhitespace(c)) {
				i++;
				continue;
			}
			StringBuilder sb = new StringBuilder();
			// Quoted value: read up to the matching quote character, where a doubled quote stands
			// for one, so 'it''s' gives it's. Without a closing quote the rest of the string is
			// taken.
			if (c == '\'' || c == '"') {
				i++;
				while (i < n) {
					char ch = list.charAt(i);
					if (ch == c) {
						if (i + 1 < n && list.charAt(i + 1) == c) {
							sb.append(c);
							i += 2;
							continue;
						}
						i++;
						break;
					}
					sb.append(ch);
					i++;
				}
				// Anything between the closing quote and the next comma is dropped, so 'a'x,'b'
				// gives a and b.
				while (i < n && list.charAt(i) != ',') {
					i++;
				}
			} else {
				// Unquoted value: everything up to the next comma or the end, trimmed, so inner
				// spaces stay; " a b ,c" gives "a b" and "c".
				int end = list.indexOf(',', i);
				if (end < 0) {
					end = n;
				}
				sb.append(list.substring(i, end).trim());
				i = end;
			}
			values.add(sb.toString());
		}
		return values;
	}

	/**
	 * Displayed rooms only, without device lists.
	 */
	public ArrayList<RoomBean> queryAllDisplay() {
		ArrayList<RoomBean> list = new ArrayList<RoomBean>();
		Cursor cursor = db.rawQuery("select * from RoomInfo where display='yes'", null);
		if(cursor.moveToFirst()) {
			do {
				RoomBean roomBean = new RoomBean();
				roomBean.setObjItemId(cursor.getString(cursor.getColumnIndex("Describ")));
				roomBean.setName(cursor.getString(cursor.getColumnIndex("RoomName")));
				roomBean.setImagePath(cursor.getString(cursor.getColumnIndex("ImagePath")));
				roomBean.setDisplay(cursor.getString(cursor.getColumnIndex("display")));
				list.add(roomBean);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Every room whatever its display value; display itself is not copied into the beans.
	 */
	public ArrayList<RoomBean> queryAll() {
		ArrayList<RoomBean> list = new ArrayList<RoomBean>();
		Cursor cursor = db.rawQuery("select * from RoomInfo", null);
		if(cursor.moveToFirst()) {
			do {
				RoomBean roomBean = new RoomBean();
				roomBean.setObjItemId(cursor.getString(cursor.getColumnIndex("Describ")));
				roomBean.setName(cursor.getString(cursor.getColumnIndex("RoomName")));
				roomBean.setImagePath(cursor.getString(cursor.getColumnIndex("ImagePath")));
				list.add(roomBean);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the rooms that hold at least one device of the scene, each with that scene's devices
	 * in the room; display is neither filtered nor copied. A null or empty scenceDesc returns an
	 * empty list without touching the database.
	 */
	public ArrayList<RoomBean> queryRoomsInScence(String scenceDesc) {
		ArrayList<RoomBean> list = new ArrayList<RoomBean>();
		if(scenceDesc == null || scenceDesc.equals("")){
			return list;
		}
		
		// The subquery collects the devRoom of each device linked to the scene, group by drops
		// duplicates, and rooms whose Describ never appears as such a devRoom are left out.
		Cursor cursor = db.rawQuery("select * from RoomInfo r"
				+ " where r.Describ in("
				+ " select d.devRoom"
				+ " from deviceInfo d"
				+ ",scenceDevice s"
				+ " where s.scenceDesc=?"
				+ " and d.devMac=s.devMac"
				+ " group by d.devRoom)", new String[]{scenceDesc});
		if (cursor.moveToFirst()) {
			do {
				RoomBean roomBean = new RoomBean();
				roomBean.setObjItemId(cursor.getString(cursor.getColumnIndex("Describ")));
				roomBean.setName(cursor.getString(cursor.getColumnIndex("RoomName")));
				roomBean.setImagePath(cursor.getString(cursor.getColumnIndex("ImagePath")));
				Cursor cursorDev = db.rawQuery(
						"select s.scenceDesc as scenceDesc,"
								+ "s.devMac as devMac,"
								+ "s.setCmd as setCmd,"
								+ "s.setCmdPara as setCmdPara,"
								+ "d.devName as devName,"
								+ "d.devType as devType"
								+ " from scenceDevice"
								+ " s,deviceInfo"
								+ " d where s.scenceDesc=?"
										+ " and s.devMac=d. devMac"
										+ " and d.devRoom=?",
						new String[]{scenceDesc, String.valueOf(roomBean.getObjItemId())});
				ArrayList<DeviceBean> devList = new ArrayList<DeviceBean>();
				if (cursorDev.moveToFirst()) {
					do {
						DeviceBean dev = new DeviceBean();
						dev.setObjItemId(cursorDev.getString(cursorDev.getColumnIndex("devMac")));
						dev.setParal(cursorDev.getString(cursorDev.getColumnIndex("setCmd")));
						dev.setParalData(new Convertion().convertionToInt(cursorDev.getBlob(cursorDev.getColumnIndex("setCmdPara"))));
						dev.setName(cursorDev.getString(cursorDev.getColumnIndex("devName")));
						dev.setDeviceType(cursorDev.getInt(cursorDev.getColumnIndex("devType")));
						devList.add(dev);
					} while (cursorDev.moveToNext());
				}
				cursorDev.close();
				roomBean.setDevicelist(devList);
				list.add(roomBean);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	// hides the room instead of removing its row
	public int delete(String describ) {
		Log.i("DB-Operate", "delete room info start which describ=" + describ);
		ContentValues cv = new ContentValues();
		cv.put("display", "none");
		// Returns the number of rows changed, 0 when no room has this descriptor.
		return db.update("RoomInfo", cv, "Describ=?", new String[]{String.valueOf(describ)});
	}
	
	public int deleteAll() {
		Log.i("DB-Operate", "delete all room info");
		// Unlike delete, this removes every row and returns how many went.
		return db.delete("RoomInfo", null, null);
	}
	

	/**
	 * Resets RoomInfo to seven fixed rooms, room1 to room6 and roomx, all hidden with display
	 * none; the delete and the inserts share one transaction.
	 */
	public void initRoomsInfo() {
		db.beginTransaction();
		deleteAll();
		// One ContentValues is reused: each block overwrites the same four keys, so every insert
		// carries only the current room's values.
		ContentValues cv = new ContentValues();
		cv.put("Describ", "room1");
		cv.put("RoomName", "卧室");
		cv.put("ImagePath", "living");
		cv.put("display", "none");
		// "id" is the null-column hack argument of SQLiteDatabase.insert, used only when the
		// values are empty.
		db.insert("RoomInfo", "id", cv);

		cv.put("Describ", "room2");
		cv.put("RoomName", "客厅");
		cv.put("ImagePath", "keting");
		cv.put("display", "none");
		db.insert("RoomInfo", "id", cv);

		cv.put("Describ", "room3");
		cv.put("RoomName", "厨房");
		cv.put("ImagePath", "kitchen");
		cv.put("display", "none");
		db.insert("RoomInfo", "id", cv);

		cv.put("Describ", "room4");
		cv.put("RoomName", "书房");
		cv.put("ImagePath", "study");
		cv.put("display", "none");
		db.insert("RoomInfo", "id", cv);

		cv.put("Describ", "room5");
		cv.put("RoomName", "婴儿室");
		cv.put("ImagePath", "toy");
		cv.put("display", "none");
		db.insert("RoomInfo", "id", cv);

		cv.put("Describ", "room6");
		cv.put("RoomName", "盥洗室");
		cv.put("ImagePath", "bath");
		cv.put("display", "none");
		db.insert("RoomInfo", "id", cv);

		cv.put("Describ", "roomx");
		cv.put("RoomName", "其他房间");
		cv.put("ImagePath", "other");
		cv.put("display", "none");
		db.insert("RoomInfo", "id", cv);
		
		db.setTransactionSuccessful();
		db.endTransaction();
	}

}
