/*
 * Reads and writes login accounts in the users table. find, insert and update trim each username
 * and password and strip single quotes before using them, so stored values and lookups are
 * normalized the same way. updateLastLogin and delete use the name exactly as passed. insertAll
 * routes each bean through insert inside one transaction.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solmeno.shcp.libs.bean.UserBean;

import java.util.ArrayList;

public class UserDao extends DbDao {

	public UserDao(Context context,SQLiteDatabase.CursorFactory factory) {
		super(context,factory);
	}
	
	/**
	 * Delegates to DbDao.close under this spelling.
	 */
	public void colse() {
		super.close();
	}
	
	/**
	 * Returns null when no row matches both values. If several rows match, each iteration replaces
	 * user, so the last row wins.
	 */
	public UserBean find(String username,String password) {
		UserBean user = null;
		String sql = "select * from users where username=? and passwrd=?";
		
		// For example, " bob's " becomes "bobs" before the lookup. A null argument throws at trim.
		Cursor cursor = db.rawQuery(sql,new String[]{username.trim().replaceAll("\'", ""),password.trim().replaceAll("\'", "")});
		if (cursor.moveToFirst()) {
			do {
				user = new UserBean();
				user.setUserName(cursor.getString(cursor.getColumnIndex("username")));
				user.setPassword(cursor.getString(cursor.getColumnIndex("passwrd")));
				user.setLastLogin(cursor.getString(cursor.getColumnIndex("lastLogin")));
			} while(cursor.moveToNext());
		} 
		cursor.close();
		return user;
	}
	
	/**
	 * Returns an empty list, not null, when the table is empty.
	 */
	public ArrayList<UserBean> findAll() {
		ArrayList<UserBean> userList = new ArrayList<UserBean>();
		String sql = "select * from users";
		
		Cursor cursor = db.rawQuery(sql,null);
		if (cursor.moveToFirst()) {
			do {
				UserBean user = new UserBean();
				user.setUserName(cursor.getString(cursor.getColumnIndex("username")));
				user.setPassword(cursor.getString(cursor.getColumnIndex("passwrd")));
				user.setLastLogin(cursor.getString(cursor.getColumnIndex("lastLogin")));
				userList.add(user);
			} while(cursor.moveToNext());
		} 
		cursor.close();
		return userList;
	}
	
	public void insert(String username,String password) {
		username = username.trim().replaceAll("\'", "");
		password = password.trim().replaceAll("\'", "");
		// createTime gets epoch milliseconds. lastLogin stays unset until updateLastLogin runs.
		db.execSQL("insert into users(username,passwrd,createTime) values (?,?,?)",
				new Object[]{username, password, System.currentTimeMillis()});
	}
	
	/**
	 * Every user passes through insert, so names and passwords are normalized exactly as in single
	 * inserts. The commit happens only after the whole list is inserted.
	 */
	public void insertAll(ArrayList<UserBean> myUserlist){
		db.beginTransaction();
		for (int i =0;i<myUserlist.size();i++){
			UserBean userBean = myUserlist.get(i);
			insert(userBean.getUserName(),userBean.getPassword());
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	public void update(String username,String password) {
		username = username.trim().replaceAll("\'", "");
		password = password.trim().replaceAll("\'", "");
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("passwrd", password);
		// username is written back with the same value it is matched on, so in effect only the
		// password changes.
		db.update("users", values , " username = ?", new String[]{username});
	}
	
	public void updateLastLogin(String username,String loginTime) {
		ContentValues values = new ContentValues();
		values.put("username", username);
		values.put("lastLogin", loginTime);
		// Matches the name as given, without the trimming and quote stripping that find and insert
		// apply.
		db.update("users", values , " username = ?", new String[]{String.valueOf(username)});
	}
	
	public void delete(String username) {
		db.execSQL("delete from users where username=?", new Object[]{String.valueOf(username)});
	}

	public void deleteAll() {
		// A null where clause deletes every account.
		db.delete("users", null, null);
	}

}
