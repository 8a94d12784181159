/*
 * Reads and writes device rows in the SQLite tables deviceInfo, scenceDevice and DeviceSetting
 * through the db handle inherited from DbDao, mapping each row to and from a DeviceBean. Devices
 * are keyed by devMac, which holds the bean's objItemId, and every update, delete and single-row
 * lookup matches on it. Reads fill beans through cursorToBean, and the devCmdPara blob passes
 * through Convertion in both directions. insertAll, insertAllSetting, delete and deleteAll each
 * run inside a transaction, so their changes are committed together.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.util.Convertion;

import java.util.ArrayList;
import java.util.List;

public class DeviceDao extends DbDao{
	public DeviceDao(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, factory);
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	/**
	 * Wrapping the loop in one transaction lets SQLite commit all rows at once at endTransaction,
	 * because setTransactionSuccessful has marked it; an empty list just opens and commits an
	 * empty transaction.
	 */
	public void insertAll(ArrayList<DeviceBean> devicelist) {
		db.beginTransaction();
		for (int i = 0; i < devicelist.size(); i++) {
			DeviceBean device = devicelist.get(i);
			this.insert(device);
		}
		db.setTransactionSuccessful();	//设置事务标志为成功，当结束事务时就会提交事务
		db.endTransaction();
	}
	
	/**
	 * Writes every mapped column, including devCmd even when it is null, and returns the row id
	 * from SQLiteDatabase.insert, or -1 on failure. devId is the null-column hack, and the name
	 * DeviceInfo reaches the same table as deviceInfo elsewhere because SQLite table names are
	 * case-insensitive.
	 */
	public long insert(DeviceBean deInfo) {
		Log.i("DB-Operate", "insert device info start which MacIP="+deInfo.getObjItemId());
		ContentValues cv = new ContentValues();
		cv.put("devName", deInfo.getName());
		cv.put("devDesc", deInfo.getDeviceDesc());
		cv.put("devMac", deInfo.getObjItemId());
		cv.put("devStatus", deInfo.getStatus());
		cv.put("devType", deInfo.getDeviceType());
		cv.put("isFavi", deInfo.getIsFavorite());
		cv.put("devRoom", deInfo.getRoom());
		cv.put("devCmd", deInfo.getParal());
		cv.put("devCmdPara", new Convertion().convertionToByte(deInfo.getParalData()));
		cv.put("devPowerStr", deInfo.getPowerStr());
		
		long ret = db.insert("DeviceInfo", "devId", cv);
		return ret;
	}
	
	/**
	 * Updates every row whose devMac equals the bean's objItemId. Unlike insert, devCmd,
	 * devCmdPara and devPowerStr are written only when the bean holds a non-null value, so a bean
	 * without command data leaves those stored columns unchanged.
	 */
	public void updateInfo(DeviceBean deInfo){
		Log.i("DB-Operate", "update device info start which MacIP=" + deInfo.getObjItemId());
		// db 操作数据库
		ContentValues values = new ContentValues();
		values.put("devName", deInfo.getName());
		values.put("devDesc", deInfo.getDeviceDesc());
		values.put("devMac", deInfo.getObjItemId());
		values.put("devStatus", deInfo.getStatus());
		values.put("devType", deInfo.getDeviceType());
		values.put("isFavi", deInfo.getIsFavorite());
		values.put("devRoom", deInfo.getRoom());
		if (deInfo.getParal() != null) {
			values.put("devCmd", deInfo.getParal());
		}
		if (deInfo.getParalData() != null) {
			values.put("devCmdPara", new Convertion().convertionToByte(deInfo.getParalData()));
		}
		if (deInfo.getPowerStr() != null) {
			values.put("devPowerStr", deInfo.getPowerStr());
		}

		db.update("deviceInfo", values, "devMac=?", new String[]{String.valueOf(deInfo.getObjItemId())});
	}
	
	/**
	 * Touches only the command parameters and, when non-null, the power string of the matching
	 * row; name, room, status and the other columns keep their stored values.
	 */
	public void update(DeviceBean deInfo){
		Log.i("DB-Operate", "update device info start which MacIP=" + deInfo.getObjItemId());
		// db 操作数据库
		ContentValues values = new ContentValues();
		values.put("devCmdPara", new Convertion().convertionToByte(deInfo.getParalData()));
		if (deInfo.getPowerStr() != null) {
			values.put("devPowerStr", deInfo.getPowerStr());
		}

		db.update("deviceInfo", values, "devMac=?", new String[]{String.valueOf(deInfo.getObjItemId())});
	}
	
	/**
	 * Changes only devName for the row with the bean's devMac.
	 */
	public void updateName(DeviceBean deInfo){
		Log.i("DB-Operate", "update device name info start which MacIP="+deInfo.getObjItemId());
		//db 操作数据库		
		ContentValues values = new ContentValues();
		values.put("devName", deInfo.getName());
		db.update("deviceInfo", values, "devMac=?", new String[]{String.valueOf(deInfo.getObjItemId())});
	}

	/**
	 * Returns an empty DeviceBean rather than null when no row has this devMac, so callers must
	 * check its fields, not the reference; if several rows match, only the first in devType,
	 * devMac order is read.
	 */
	public DeviceBean query(String macip) {
		DeviceBean di = new DeviceBean();
		String sql="select * from deviceInfo where devMac=? order by devType ,devMac";
		Cursor cursor = db.rawQuery(sql, new String[]{macip});
		if (cursor.moveToFirst()) {
			cursorToBean(cursor, di);
		}
		cursor.close();
		return di;
	}	
	
	/**
	 * Ordering by devType then devMac groups devices of one kind together. A null room becomes the
	 * text null through String.valueOf, and a room with no devices yields an empty list.
	 */
	public List<DeviceBean> findByRoom(String room) {
		List<DeviceBean> list = new ArrayList<DeviceBean>();
		String sql="select * from deviceInfo where devRoom=? order by devType ,devMac";
		Cursor cursor = db.rawQuery(sql,new String[]{String.valueOf(room)});
		if (cursor.moveToFirst()) {
			do {
				DeviceBean di = new DeviceBean();
				cursorToBean(cursor, di);
				list.add(di);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}	
	
	/**
	 * Joins deviceInfo to scenceDevice on devMac and keeps rows with the given scenceDesc,
	 * selecting only deviceInfo columns so cursorToBean finds the names it reads; a device listed
	 * twice in one scene appears twice.
	 */
	public List<DeviceBean> findByScenceDesc(String scenceDesc) {
		List<DeviceBean> list = new ArrayList<DeviceBean>();
		String sql="select deviceInfo.* from deviceInfo,scenceDevice where deviceInfo.devMac=scenceDevice.devMac and scenceDesc=? order by devType ,deviceInfo.devMac";
		Cursor cursor = db.rawQuery(sql,new String[]{scenceDesc});
		if (cursor.moveToFirst()) {
			do {
				DeviceBean di = new DeviceBean();
				cursorToBean(cursor, di);
				list.add(di);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	public ArrayList<DeviceBean> findAll() {
		ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
		String sql="select * from deviceInfo order by devType ,devMac";
		Cursor cursor = db.rawQuery(sql,null);
		if (cursor.moveToFirst()) {
			do {
				DeviceBean di = new DeviceBean();
				cursorToBean(cursor, di);
				list.add(di);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}

	/**
	 * Returns the number of rows removed; if the delete throws, the exception is swallowed, the
	 * transaction is not marked successful and so rolls back, and 0 is returned.
	 */
	public int delete(String macip) {
		Log.i("DB-Operate", "delete device info start which macip="+macip);
		db.beginTransaction();
		int ret = 0;
		try {
			ret = db.delete("deviceInfo", "devMac=?", new String[]{String.valueOf(macip)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * Clears scenceDevice before deviceInfo inside one transaction, so either both tables are
	 * emptied or, if a delete throws, neither change is committed.
	 */
	public void deleteAll() {
		db.beginTransaction();
		try {
			db.delete("scenceDevice", null, null);
			db.delete("deviceInfo", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}
	
	public void insertScenceDevice(String scenceDesc, List<DeviceBean> deviceList) {
		for(int i=0;i<deviceList.size();i++){
			DeviceBean device = deviceList.get(i);
			insertScenceDevice(scenceDesc,device);
		}
	}
	/**
	 * String.valueOf turns each value into text, so a null paral is stored as the string null
	 * rather than SQL NULL, and setCmdPara holds the text form of the paral data, not the blob
	 * form used for devCmdPara.
	 */
	public void insertScenceDevice(String scenceDesc, DeviceBean device) {
		db.execSQL("insert into scenceDevice (scenceDesc ,devMac ,setCmd,setCmdPara) values (?,?,?,?)",
				new Object[]{String.valueOf(scenceDesc), String.valueOf(device.getObjItemId()),
						String.valueOf(device.getParal()), String.valueOf(device.getParalData())});
	}

	/**
	 * Grouping by devRoom yields each distinct room once, sorted by name; rows with no room form
	 * their own group and come back as a null entry.
	 */
	public List<String> getRoomList() {
		List<String> list = new ArrayList<String>();
		String sql = "select devRoom from deviceInfo group by devRoom order by devRoom";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				String di = cursor.getString(cursor.getColumnIndex("devRoom"));
				list.add(di);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Columns are looked up by name, so the query must select all of them.
	 */
	private void cursorToBean(Cursor cursor, DeviceBean di) {
		di.setDeviceId(cursor.getInt(cursor.getColumnIndex("devId")));
		di.setDeviceDesc(cursor.getString(cursor.getColumnIndex("devDesc")));
		di.setObjItemId(cursor.getString(cursor.getColumnIndex("devMac")));
		di.setIsFavorite(cursor.getString(cursor.getColumnIndex("isFavi")));
		di.setName(cursor.getString(cursor.getColumnIndex("devName")));
		di.setRoom(cursor.getString(cursor.getColumnIndex("devRoom")));
		di.setDeviceType(cursor.getInt(cursor.getColumnIndex("devType")));
		di.setStatus(cursor.getInt(cursor.getColumnIndex("devStatus")));
		di.setParal(cursor.getString(cursor.getColumnIndex("devCmd")));
		// devCmdPara is read as a blob and turned back through convertionToInt, the reverse of the
		// convertionToByte step used when writing.
		di.setParalData(new Convertion().convertionToInt(cursor.getBlob(cursor.getColumnIndex("devCmdPara"))));
		di.setPowerStr(cursor.getString(cursor.getColumnIndex("devPowerStr")));
	}
	//设备配置信息的表
	public void insertAllSetting(ArrayList<DeviceBean> devicelist) {
		// Same single-transaction batching as insertAll, applied to DeviceSetting rows.
		db.beginTransaction();
		for (int i = 0; i < devicelist.size(); i++) {
			DeviceBean device = devicelist.get(i);
			this.insertSetting(device);
			
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}
	/**
	 * Stores only macAddr and devType, leaving devDesc null, so the new row is listed by
	 * findAllUnSet until updateSetting gives it a description.
	 */
	public long insertSetting(DeviceBean deInfo) {
		Log.i("DB-Operate", "insert DeviceSetting start which MacIP="+deInfo.getObjItemId());
		ContentValues cv = new ContentValues();
		cv.put("macAddr", deInfo.getObjItemId());
		cv.put("devType", deInfo.getDeviceType());
		long ret=0;
			ret = db.insert("DeviceSetting", "id", cv);
		return ret;
	}
	
	/**
	 * Writes the description and stamps settingTime with the current epoch milliseconds; once
	 * devDesc is non-null the row drops out of findAllUnSet, while a null description keeps it
	 * listed.
	 */
	public void updateSetting(DeviceBean deInfo){
		Log.i("DB-Operate", "update DeviceSetting start which MacIP="+deInfo.getObjItemId());
		//db 操作数据库		
		ContentValues values = new ContentValues();
		values.put("macAddr", deInfo.getObjItemId());
		values.put("devType", deInfo.getDeviceType());
		values.put("devDesc", deInfo.getDeviceDesc());
		values.put("settingTime", System.currentTimeMillis());
		db.update("DeviceSetting", values, "macAddr=?", new String[]{String.valueOf(deInfo.getObjItemId())});
	}
	
	/**
	 * Each bean carries only description, MAC, type and settingTime, the latter read back as text
	 * of the stored milliseconds.
	 */
	public List<DeviceBean> findAllUnSet() {
		List<DeviceBean> list = new ArrayList<DeviceBean>();
		String sql="select * from DeviceSetting where devDesc is null order by macAddr";
		Cursor cursor = db.rawQuery(sql,null);
		if (cursor.moveToFirst()) {
			do {
				DeviceBean di = new DeviceBean();
				di.setDeviceDesc(cursor.getString(cursor.getColumnIndex("devDesc")));
				di.setObjItemId(cursor.getString(cursor.getColumnIndex("macAddr")));      
				di.setDeviceType(cursor.getInt(cursor.getColumnIndex("devType")));          //具体type
				di.setSettingTime(cursor.getString(cursor.getColumnIndex("settingTime")));
				list.add(di);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	public int deleteSetting(String macip) {
		Log.i("DB-Operate", "delete DeviceSetting start which macAddr="+macip);
		// Returns the count removed; unlike delete, no transaction wraps this single statement.
		int ret = db.delete("DeviceSetting", " macAddr=?", new String[]{String.valueOf(macip)});
		return ret;
	}
	public void deleteAllSetting() {
		db.delete("DeviceSetting", null, null);
	}

	

}
