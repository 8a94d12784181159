/*
 * Stores favourite items per user in the FavoriteInfo table through the inherited db handle. The
 * filtered read and the existence check build a where clause that starts from 1=1 and appends one
 * placeholder condition per supplied filter, where a null user or description, or an itemType of
 * 0, means that filter is skipped. Each insert stamps itemTime with the current time, which
 * queryAll uses to list newest first.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmeno.shcp.libs.bean.FavoriteBean;

import java.util.ArrayList;

public class FavoriteDao extends DbDao {
	public FavoriteDao(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, factory);
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	/**
	 * Returns the new row id, or -1 on failure. Nothing here rejects a duplicate; hasAdded is the
	 * lookup for one.
	 */
	public long insert(String user, String favItemDesc, int itemType, String itemName, int itemIcon, String roomName) {
		ContentValues cv = new ContentValues();
		cv.put("itemUser", user);
		cv.put("itemDesc", favItemDesc);
		cv.put("itemType", itemType);
		cv.put("itemTime", System.currentTimeMillis());
		cv.put("itemName", itemName);
		cv.put("itemIcon", itemIcon);
		cv.put("roomName", roomName);

		return db.insert("FavoriteInfo", "id", cv);
	}

	public ArrayList<FavoriteBean> queryAll(String user) {
		// itemType 0 and a null description drop those filters, so every favourite of the user is
		// returned; a null user returns all users' rows.
		return queryAll(user, 0, null);
	}

	public ArrayList<FavoriteBean> queryAll(String user, int itemType, String itemDes) {
		ArrayList<FavoriteBean> list = new ArrayList<FavoriteBean>();
		db.beginTransaction();
		// 1=1 lets each optional filter be appended with and: user a and itemType 2 give where 1=1
		// and itemUser=? and itemType=? with args [a, 2].
		String where = " where 1=1 ";
		ArrayList<String> args = new ArrayList<String>();
		if (user != null) {
			where += " and itemUser=?";
			args.add(user);
		}
		if (itemType != 0) {
			where += " and itemType=?";
			args.add(String.valueOf(itemType));
		}
		if (itemDes != null) {
			where += " and itemDesc=?";
			args.add(itemDes);
		}
		Cursor cursor = db.rawQuery("select * from FavoriteInfo " + where + " order by itemTime desc",
				args.toArray(new String[0]));
		if (cursor.moveToFirst()) {
			do {
				FavoriteBean favBean = new FavoriteBean();
				favBean.setItemDesc(cursor.getString(cursor.getColumnIndex("itemDesc")));
				favBean.setItemType(cursor.getInt(cursor.getColumnIndex("itemType")));
				// itemTime was stored as epoch milliseconds and is read back as its text.
				favBean.setItemTime(cursor.getString(cursor.getColumnIndex("itemTime")));
				favBean.setItemName(cursor.getString(cursor.getColumnIndex("itemName")));
				favBean.setItemIcon(cursor.getInt(cursor.getColumnIndex("itemIcon")));
				favBean.setRoomName(cursor.getString(cursor.getColumnIndex("roomName")));

				list.add(favBean);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.setTransactionSuccessful();
		db.endTransaction();
		return list;
	}

	/**
	 * Applies the same filters as queryAll and returns true when at least one matching row exists;
	 * with every filter skipped it is true whenever the table has any row.
	 */
	public boolean hasAdded(String user, String favItemDesc, int itemType) {
		String where = " where 1=1 ";
		ArrayList<String> args = new ArrayList<String>();
		if (user != null) {
			where += " and itemUser=?";
			args.add(user);
		}
		if (itemType != 0) {
			where += " and itemType=?";
			args.add(String.valueOf(itemType));
		}
		if (favItemDesc != null) {
			where += " and itemDesc=?";
			args.add(favItemDesc);
		}
		Cursor cursor = db.rawQuery("select * from FavoriteInfo " + where, args.toArray(new String[0]));
		boolean result;
		if (cursor.moveToFirst()) {
			cursor.close();
			result = true;
		} else {
			cursor.close();
			result = false;
		}
		return result;
	}

	public int delete(String user, String itemDesc) {
		Log.i("DB-Operate", "delete room info start which itemDesc="+itemDesc);
		// user is always a condition, and String.valueOf turns a null user into the text null. A
		// null or empty itemDesc deletes every favourite of that user; the return is the number of
		// rows removed.
		String where = "itemUser=?";
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(user));
		if (itemDesc != null && !itemDesc.equals("")) {
			where += " and itemDesc=?";
			args.add(itemDesc);
		}
		return db.delete("FavoriteInfo", where, args.toArray(new String[0]));
	}
}
