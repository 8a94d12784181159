package com.solmeno.shcp.libs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Base of the DAOs: opens the app database through DBOpenHelper as db, and closes it.
 */
public class DbDao {
	private DBOpenHelper helper;
	protected SQLiteDatabase db;

	public DbDao(Context context, SQLiteDatabase.CursorFactory factory) {
		helper = new DBOpenHelper(context, factory);
		db = helper.getWritableDatabase();
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
		helper.close();
	}
}
