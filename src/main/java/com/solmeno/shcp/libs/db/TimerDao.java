/*
 * Stores timer beans in the timerInfo table. insert writes every column, including timermask.
 * update rewrites all the other columns for rows matching timermask. delete, by contrast, removes
 * rows by scenemask. query and findAll read rows ordered by createtime and fill beans through
 * cursorToBean, which relies on the same column names that insert writes.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmeno.shcp.libs.bean.TimerBean;

import java.util.ArrayList;
import java.util.List;

public class TimerDao extends DbDao{
	private static final String TABLE_TIMERINFO = "timerInfo";
	/**
	 * Passed to insert as the null-column hack. It is only used when the values are empty, and
	 * they never are here.
	 */
	private static final String TABLE_PRI_ID = "timeId";
	
	public TimerDao(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, factory);
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	public long insert(TimerBean timerInfo) {
		Log.i("DB-Operate","insert timerInfo start which scenemask=\'"+timerInfo.scenemask+"\'");
		ContentValues cv = new ContentValues();
		cv.put("timermask", timerInfo.timermask);
		cv.put("timername", timerInfo.timername);
		cv.put("timerbegin", timerInfo.timerbegin);
		cv.put("timerend",timerInfo.timerend);
		cv.put("scenenum", timerInfo.scenenum);
		cv.put("scenemask", timerInfo.scenemask);
		cv.put("startstop", timerInfo.startstop);
		cv.put("weekrepeat", timerInfo.weekrepeat);
		cv.put("createtime", timerInfo.getCreateTime());
		// Returns the new row id, or -1 if the insert fails.
		return db.insert(TABLE_TIMERINFO, TABLE_PRI_ID,cv);
	}
	
	public void update(TimerBean timerInfo) {
		Log.i("DB-Operate","update timerInfo start which scenemask=\'"+timerInfo.scenemask+"\'");
		ContentValues cv = new ContentValues();
		cv.put("timername", timerInfo.timername);
		cv.put("timerbegin", timerInfo.timerbegin);
		cv.put("timerend",timerInfo.timerend);
		cv.put("scenenum", timerInfo.scenenum);
		cv.put("scenemask", timerInfo.scenemask);
		cv.put("startstop", timerInfo.startstop);
		cv.put("weekrepeat", timerInfo.weekrepeat);
		cv.put("createtime", timerInfo.getCreateTime());
		// timermask is the match key, so it is left out of the values. Rows with any other
		// timermask are untouched, and no row is created when none matches.
		db.update(TABLE_TIMERINFO, cv, " timermask=?", new String[]{String.valueOf(timerInfo.timermask)});
	}
	
	/**
	 * Never returns null. When no row matches, the result is a freshly constructed TimerBean with
	 * no fields copied. When several rows share the mask, only the earliest by createtime is
	 * copied.
	 */
	public TimerBean query(String timermask) {
		TimerBean di = new TimerBean();
		String sql = "select * from "+TABLE_TIMERINFO+"  where timermask =? order by createtime";
		Cursor cursor = db.rawQuery(sql,new String[]{timermask});
		if (cursor.moveToFirst()) {
			cursorToBean(cursor,di);
		} 
		cursor.close();
		return di;
	}
	
	/**
	 * Returns an empty list when the table has no rows. Each row gets its own bean, ordered oldest
	 * first by createtime.
	 */
	public List<TimerBean> findAll() {
		List<TimerBean> list = new ArrayList<TimerBean>();
		String sql = "select * from "+TABLE_TIMERINFO+" order by createtime";
		Cursor cursor = db.rawQuery(sql,null);
		if (cursor.moveToFirst()) {
			do {
				TimerBean di = new TimerBean();
				cursorToBean(cursor,di);
				list.add(di);
			} while(cursor.moveToNext());
		} 
		cursor.close();
		return list;
	}
	
	/**
	 * Matches on scenemask rather than timermask, so every timer sharing that scene mask is
	 * removed at once. Returns the count of deleted rows.
	 */
	public int delete(String scenemask) {
		Log.i("DB-Operate","delete timerInfo start which scenemask=\'"+scenemask+"\'");
        int ret = db.delete(TABLE_TIMERINFO, "scenemask=?", new String[]{String.valueOf(scenemask)});
        return ret;
	}
	
	public void deleteAll() {
        // A null where clause clears the whole table.
        db.delete(TABLE_TIMERINFO, null, null);
	}
	
	/**
	 * Copies each column into the bean. cursor must already be positioned on a row, which both
	 * callers ensure by checking moveToFirst or moveToNext first.
	 */
	private void cursorToBean(Cursor cursor,TimerBean di){
		di.setScenemask(cursor.getString(cursor.getColumnIndex("scenemask")));
		di.setScenenum(cursor.getInt(cursor.getColumnIndex("scenenum")));
		di.setStartstop(cursor.getInt(cursor.getColumnIndex("startstop")));
		di.setTimerbegin(cursor.getString(cursor.getColumnIndex("timerbegin")));
		di.setTimerend(cursor.getString(cursor.getColumnIndex("timerend")));
		di.setTimermask(cursor.getString(cursor.getColumnIndex("timermask")));
		di.setTimername(cursor.getString(cursor.getColumnIndex("timername")));
		di.setWeekrepeat(cursor.getInt(cursor.getColumnIndex("weekrepeat")));
		di.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
	}
	
}
