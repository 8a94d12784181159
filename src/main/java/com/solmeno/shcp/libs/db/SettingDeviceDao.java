/*
 * Keeps one row per device in the DeviceSetting table, keyed by the macAddr column, which holds
 * the bean's item id, and works through the db handle inherited from DbDao. insertSetting fills
 * only macAddr and devType, and updateSetting later adds devDesc and settingTime. findAllUnSet
 * therefore returns the rows that were inserted but never updated. insertAllSetting runs many
 * inserts inside one transaction.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmeno.shcp.libs.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class SettingDeviceDao extends DbDao{
	
	public SettingDeviceDao(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, factory);
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	/**
	 * Each insertSetting call joins the transaction begun here. The batch is committed only once
	 * the loop finishes and setTransactionSuccessful is reached.
	 */
	public void insertAllSetting(ArrayList<DeviceBean> devicelist) {
		db.beginTransaction();
		for (int i = 0;i<devicelist.size();i++){
			DeviceBean device = devicelist.get(i);
			insertSetting(device);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	
	/**
	 * 新增一条配置信息
	 */
	public long insertSetting(DeviceBean deInfo) {
		Log.i("DB-Operate","insert DeviceSetting start which MacIP="+deInfo.getObjItemId());
		ContentValues cv = new ContentValues();
		cv.put("macAddr",deInfo.getObjItemId());
		cv.put("devType",deInfo.getDeviceType());
		// Returns the new row id, or -1 if SQLite rejects the row. The "id" null-column hack never
		// applies, because cv always holds two values.
		return db.insert("DeviceSetting", "id",cv);
	}
	
	public void updateSetting(DeviceBean deInfo) {
		Log.i("DB-Operate","update DeviceSetting start which MacIP="+deInfo.getObjItemId());
		ContentValues values = new ContentValues();
		values.put("macAddr",deInfo.getObjItemId());
		values.put("devType",deInfo.getDeviceType());
		values.put("devDesc", deInfo.getDeviceDesc());
		// settingTime is stored as epoch milliseconds.
		values.put("settingTime", System.currentTimeMillis());
		// Every row whose macAddr equals the bean's item id is rewritten. If no row matches,
		// nothing changes.
		db.update("DeviceSetting", values , "macAddr=?", new String[]{String.valueOf(deInfo.getObjItemId())});
	}
	
	public List<DeviceBean> findAllUnSet() {
		List<DeviceBean> list = new ArrayList<DeviceBean>();
		String sql = "select * from DeviceSetting where devDesc is null order by devMac";
		Cursor cursor = db.rawQuery(sql, null);
		// The where clause guarantees devDesc is null in every row read here. settingTime is read
		// as text.
		if (cursor.moveToFirst()) {
			do {
				DeviceBean di = new DeviceBean();
				di.setDeviceDesc(cursor.getString(cursor.getColumnIndex("devDesc")));
				di.setObjItemId(cursor.getString(cursor.getColumnIndex("macAddr")));
				di.setDeviceType(cursor.getInt(cursor.getColumnIndex("devType")));
				di.setSettingTime(cursor.getString(cursor.getColumnIndex("settingTime")));
				list.add(di);
			} while(cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	public int deleteSetting(String macip) {
		Log.i("DB-Operate","delete DeviceSetting start which macip="+macip);
		// Returns the number of rows removed, which is 0 when the address is unknown.
		int ret = db.delete("DeviceSetting", " macAddr=?", new String[]{String.valueOf(macip)});
		return ret;
	}
	
	public void deleteAllSetting() {
        // A null where clause removes every row in the table.
        db.delete("DeviceSetting", null, null);
	}
	
}
