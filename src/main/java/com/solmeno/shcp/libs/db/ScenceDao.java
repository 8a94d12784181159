/*
 * Stores scenes in scenceInfo and each scene's device settings in scenceDevice, both keyed by the
 * scene descriptor that ScenceBean carries as objItemId and the tables call scenceDesc. Writing a
 * scene deletes its old rows, then inserts one scenceDevice row per device, with the command
 * parameter converted by convertionToByte, plus the scene row. Reading goes the other way, and
 * findAll fills each scene's device list through findByScenceDesc. Most multi-row writes run
 * inside a transaction, and several catch exceptions so a failure rolls back without reaching the
 * caller.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.util.Convertion;

import java.util.ArrayList;
import java.util.List;

public class ScenceDao extends DbDao {
	
	
	public ScenceDao(Context context, SQLiteDatabase.CursorFactory factory) {
		super(context, factory);
	}
	
	@Override
	public void close() {
		super.close();
	}
	
	/**
	 * Each element of the raw list is cast to ScenceBean. Unlike insert, existing rows for the
	 * same descriptor are not deleted first.
	 */
	public void insertAll(ArrayList myScreenzglist) {
		db.beginTransaction();
		try {
			for(int i=0;i<myScreenzglist.size();i++){
				ScenceBean scenceBean = (ScenceBean)myScreenzglist.get(i);
				ContentValues cv = new ContentValues();
				cv.put("scenceName", scenceBean.getName());
				cv.put("scenceDesc", scenceBean.getObjItemId());
				cv.put("createtime", scenceBean.getCreateTime());
				// The scene's scenceDevice rows go in before its scenceInfo row, all inside the
				// batch transaction.
				for(int j = 0; j < scenceBean.getDeviceList().size(); j++) {
					DeviceBean device = (DeviceBean) scenceBean.getDeviceList().get(j);
					ContentValues cv2 = new ContentValues();
					cv2.put("scenceDesc", scenceBean.getObjItemId());
					cv2.put("devMac", device.getObjItemId());
					cv2.put("setCmd", device.getParal());
					cv2.put("setCmdPara", new Convertion().convertionToByte(device.getParalData()));
					db.insert("scenceDevice", null, cv2);
				}
				db.insert("scenceInfo", "scenceId", cv);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// a failed batch is rolled back and ignored
		} finally {
			db.endTransaction();
		}
	}

	public long insert(ScenceBean scenceBean) {
		Log.i("DB-Operate", "insert scence info start which name=" + scenceBean.getName());
		// Replaces a scene: old rows for this descriptor are deleted, then device rows and the
		// scene row are written. delete opens its own transaction, which nests inside this one.
		// Returns the scenceInfo row id, or -1 if that insert failed.
		db.beginTransaction();
		ContentValues cv = new ContentValues();
		cv.put("scenceName", scenceBean.getName());
		cv.put("scenceDesc", scenceBean.getObjItemId());
		cv.put("createtime", scenceBean.getCreateTime());
		delete(scenceBean.getObjItemId());
		insertScenceDevice(scenceBean.getObjItemId(), scenceBean.getDeviceList());
		long id = db.insert("scenceInfo", "scenceId", cv);
		db.setTransactionSuccessful();
		db.endTransaction();
		return id;
	}
	/**
	 * Appends a row for every device of every room under scenceDesc; existing rows for the scene
	 * are kept.
	 */
	public void insertRomDevOfScence(String scenceDesc,ArrayList<RoomBean> rooms){
		db.beginTransaction();
		try {
			for(int i=0;i<rooms.size();i++){
				RoomBean room = rooms.get(i);
				ArrayList<DeviceBean> devlist = room.getDevicelist();
				for(int j=0;j<devlist.size();j++){
					ContentValues cv = new ContentValues();
					DeviceBean dev = devlist.get(j);
					cv.put("scenceDesc", scenceDesc);
					cv.put("devMac", dev.getObjItemId());
					cv.put("setCmd", dev.getParal());
					cv.put("setCmdPara", new Convertion().convertionToByte(dev.getParalData()));
					db.insert("scenceDevice", null, cv);
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Log.e("momo", "insert error scenceDevice " + scenceDesc);
		} finally {
			db.endTransaction();
		}
		
	}
	/**
	 * Writes one row per device without a transaction of its own, so callers such as insert and
	 * scenceDeviceListSort supply it.
	 */
	public void insertScenceDevice(String scenceDesc, List<DeviceBean> deviceList) {
		for(int i = 0; i < deviceList.size(); i++) {
			DeviceBean device = deviceList.get(i);
			insertScenceDevice(scenceDesc, device);
		}
	}
	
	public void insertScenceDevice(String scenceDesc, DeviceBean device) {
		ContentValues cv = new ContentValues();
		cv.put("scenceDesc", scenceDesc);
		cv.put("devMac", device.getObjItemId());
		cv.put("setCmd", device.getParal());
		cv.put("setCmdPara", new Convertion().convertionToByte(device.getParalData()));
		// ll is the new row id or -1, and is only logged.
		long ll = db.insert("scenceDevice", null, cv);
		Log.e("momo", "insert scenceDevice " + ll);
	}
	
	/**
	 * Replaces the scene by deleting its rows by descriptor and inserting the bean again.
	 */
	public void update(ScenceBean scenceBean) {
		delete(scenceBean.getObjItemId());
		insert(scenceBean);
	}
	
	public List findAll() {
		List<ScenceBean> list = new ArrayList<ScenceBean>();
		// Newest first, by descending createtime as stored.
		String sql = "select * from scenceInfo order by createtime desc";
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor.moveToFirst()) {
			do {
				ScenceBean di = new ScenceBean();
				di.setScene_id(cursor.getInt(cursor.getColumnIndex("scenceId")));
				di.setName(cursor.getString(cursor.getColumnIndex("scenceName")));
				di.setObjItemId(cursor.getString(cursor.getColumnIndex("scenceDesc")));
				di.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				list.add(di);
			} while (cursor.moveToNext());
		}
		// Device lists are loaded with one findByScenceDesc query per scene, after the scene
		// cursor has been read.
		for(int i=0;i<list.size();i++){
			ScenceBean sBean = list.get(i);
			sBean.setDeviceList(findByScenceDesc(sBean.getObjItemId()));
		}
		cursor.close();
		return list;
	}
	
	/**
	 * The left join keeps scene devices missing from deviceInfo, and their name and room come back
	 * null.
	 */
	public ArrayList<DeviceBean> findByScenceDesc(String scenceDesc) {
		ArrayList<DeviceBean> list = new ArrayList<DeviceBean>();
		String sql = "select scenceDevice.scenceDesc as scenceDesc,"
				+ "scenceDevice.devMac as devMac,"
				+ "scenceDevice.setCmd as setCmd,"
				+ "scenceDevice.setCmdPara as setCmdPara,"
				+ "deviceInfo.devName as devName,"
				+ "deviceInfo.devType as devType,"
				+ "deviceInfo.devRoom as devRoom from "
				+ "scenceDevice"
				+ " left join deviceInfo"
				+ " on deviceInfo.devMac"
				+ "=scenceDevice.devMac"
				+ " where scenceDesc"
				+ "=?";
		
		Cursor cursor = db.rawQuery(sql, new String[]{scenceDesc});
		if (cursor.moveToFirst()) {
			do {
				DeviceBean di = new DeviceBean();
				di.setObjItemId(cursor.getString(cursor.getColumnIndex("devMac")));
				di.setName(cursor.getString(cursor.getColumnIndex("devName")));
				di.setDeviceType(cursor.getInt(cursor.getColumnIndex("devType")));
				di.setParal(cursor.getString(cursor.getColumnIndex("setCmd")));
				di.setParalData(new Convertion().convertionToInt(cursor.getBlob(cursor.getColumnIndex("setCmdPara"))));
				di.setRoom(cursor.getString(cursor.getColumnIndex("devRoom")));
				list.add(di);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return list;
	}
	
	/**
	 * Rewrites a scene's device rows in the order of rooms and their device lists: the old rows
	 * are removed first, then every device is inserted again.
	 */
	public void scenceDeviceListSort(String scenceDesc, ArrayList<RoomBean> rooms) {
		deleteScenceDeviceList(scenceDesc);
		db.beginTransaction();
		try {
			for(int i=0; i<rooms.size(); i++) {
				RoomBean room = rooms.get(i);
				ArrayList<DeviceBean> deviceList = room.getDevicelist();
				insertScenceDevice(scenceDesc, deviceList);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) 
		{
			Log.i("DB-Operate", "ssss=" + scenceDesc);
		} finally 
		{
			db.endTransaction();
		}
	}

	
	/**
	 * Removes only the device rows; the scenceInfo row stays.
	 */
	public void deleteScenceDeviceList(String scenceDesc) {
		db.delete("scenceDevice",
				"scenceDesc=?", new String[]{String.valueOf(scenceDesc)});
	}
	
	/**
	 * Removes the scene's device rows and its scenceInfo row together and returns the number of
	 * scenceInfo rows deleted.
	 */
	public int delete(String scenceDesc) {
		Log.i("DB-Operate", "update scence info start which scenceDesc=" + scenceDesc);
		db.beginTransaction();
		int ret = 0;
		try {
			deleteScenceDeviceList(scenceDesc);
			ret = db.delete("scenceInfo",
					"scenceDesc=?", new String[]{String.valueOf(scenceDesc)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// the transaction is rolled back; ret keeps its last value
		} finally {
			db.endTransaction();
		}
		return ret;
	}
	
	/**
	 * Removes the device with this devMac from every scene at once.
	 */
	public int deleteScenceDevice(String MacIp) {
		Log.i("DB-Operate", "delete scencedevice info start which MacIp=" + MacIp);
		db.beginTransaction();
		int ret = 0;
		try {
			db.delete("scenceDevice",
					"devMac=?", new String[]{String.valueOf(MacIp)});
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// the transaction is rolled back
		} finally {
			db.endTransaction();
		}
		return ret;
	}

	/**
	 * Empties both tables in one transaction, device rows first.
	 */
	public void deleteAll() {
		db.beginTransaction();
		try {
			db.delete("scenceDevice", null, null);
			db.delete("scenceInfo", null, null);
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// the transaction is rolled back
		}finally {
			db.endTransaction();
		}
	}

	private void cursorToBean(Cursor cursor, DeviceBean di) {
		di.setObjItemId(cursor.getString(cursor.getColumnIndex("devMac")));
		di.setIsFavorite(cursor.getString(cursor.getColumnIndex("isFavi")));
		di.setName(cursor.getString(cursor.getColumnIndex("devName")));
		di.setRoom(cursor.getString(cursor.getColumnIndex("devRoom")));
		di.setDeviceType(cursor.getInt(cursor.getColumnIndex("devType")));
		di.setStatus(cursor.getInt(cursor.getColumnIndex("devStatus")));
		di.setParal(cursor.getString(cursor.getColumnIndex("devCmd")));
		di.setParalData(new Convertion().convertionToInt(cursor.getString(cursor.getColumnIndex("devCmdPara")).getBytes()));
	}

}
