/*
 * Creates and seeds the app's SQLite database through SQLiteOpenHelper, under BaseDao's name and
 * version. When the database is first created, onCreate stores the handle it receives in a field.
 * It then creates each table with one create statement apiece and fills the device type and
 * sub-type dictionary tables inside one transaction. Most columns are declared without types,
 * which SQLite allows. onUpgrade only logs, and the two temp scene methods are not called from
 * onCreate.
 */
package com.solmeno.shcp.libs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.UnsupportedEncodingException;

public class DBOpenHelper extends SQLiteOpenHelper {

    /**
     * Set only in onCreate; every create and seed method below writes through it, so they work
     * only after onCreate has assigned it.
     */
    private SQLiteDatabase db;

    /*
     * context 任务的上下文
     * factory 游标工厂，默认用null即可
     */
    public DBOpenHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        //注意这里是调用的SQLiteOpenHelper 的构造方法
        super(context, BaseDao.DB_NAME, factory, BaseDao.DB_VERSION);

    }

    //当数据库版本升级时调用
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Nothing is migrated, so raising DB_VERSION leaves an existing database's tables as they
        // are.
        Log.w("dbtrace11", "onUpgrade ");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {  //创建表
        // Must come first, because every helper call below uses this field rather than a
        // parameter.
        this.db = db;
        UserOnCreate();
        DecivceOnCreate();
        RoomInfoOnCreate();
        ScenceOnCreate();
        ScenceDecivceOnCreate();
        TimerOnCreate();
        FavoriteOnCreate();
        RoomDictOnCreate();
        DeviceSettingOnCreate();
        DeviceTypeDictOnCreate();
        DeviceFuncDictOnCreate();
        // Runs last because it inserts into DeviceTypeDict and DeviceFuncDict, which must already
        // exist.
        initDictData();
    }

    public void UserOnCreate() {  //创建用户表
        // Columns have no types, so SQLite accepts any value in them.
        String sql = "create table users (username,passwrd,lastLogin,createTime)";
        db.execSQL(sql);
    }


    public void DecivceOnCreate() {
        // devId is the only typed column; the rest take their names from BaseDao.Deviceinfo in the
        // order listed there.
        String sql = "create table " + BaseDao.Deviceinfo.DECICE_TABLE + " (" + BaseDao.Deviceinfo.DEVICE_ID + " integer primary key autoincrement NOT NULL," +
                BaseDao.Deviceinfo.DEVICE_NAME + "," + BaseDao.Deviceinfo.DEVICE_DESC + "," + BaseDao.Deviceinfo.DEVICE_TYPE + "," + BaseDao.Deviceinfo.DEVICE_STATUS +
                "," + BaseDao.Deviceinfo.ROOM + "," + BaseDao.Deviceinfo.ISFAVIRITE + "," + BaseDao.Deviceinfo.MACIP +
                "," + BaseDao.Deviceinfo.PARAL + "," + BaseDao.Deviceinfo.PARAL_DATA + "," + BaseDao.Deviceinfo.TIMEPIN + "," + BaseDao.Deviceinfo.POWERSTR + ")";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql); //打印创建sql语句;
    }

    public void RoomInfoOnCreate() {
        // The roomId key name is a literal; the other columns come from BaseDao.Roominfo, with
        // Describ placed before RoomName.
        String sql = "create table " + BaseDao.Roominfo.ROOM_TABLE + " (roomId integer primary key autoincrement NOT NULL," +
                BaseDao.Roominfo.DESCRIB + "," + BaseDao.Roominfo.ROOM_Name + "," +
                BaseDao.Roominfo.IMAGE_PATH + "," + BaseDao.Roominfo.DISPLAY + ")";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void ScenceOnCreate() {
        // SQLite does not enforce VARCHAR lengths, so longer scene names and descriptions are
        // still stored.
        String sql = "create table " + BaseDao.Scenceinfo.SCENCE_TABLE + "(" + BaseDao.Scenceinfo.SCENCE_ID + " integer primary key autoincrement NOT NULL," +
                BaseDao.Scenceinfo.SCENCENAME + " VARCHAR(100)," + BaseDao.Scenceinfo.SCENCEDESC + " VARCHAR(20)," +
                BaseDao.Scenceinfo.CREATETIME + ")";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void TempScenceOnCreate() {
        // Not called from onCreate; this table has no createtime column, unlike scenceInfo.
        String sql = "create table tempScenceInfo(" + BaseDao.Scenceinfo.SCENCE_ID + " integer primary key autoincrement NOT NULL," +
                BaseDao.Scenceinfo.SCENCENAME + " VARCHAR(100)," + BaseDao.Scenceinfo.SCENCEDESC + " VARCHAR(20)" + ")";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void tempScenceDecivceOnCreate() {
        // Same columns as scenceDevice under the name tempScenceDevice; also not called from
        // onCreate.
        String sql = "create table tempScenceDevice(" + BaseDao.Scence_Device.SCENCEDESC + " NOT NULL," + BaseDao.Scence_Device.MACIP + " NOT NULL," +
                BaseDao.Scence_Device.CMD + "," + BaseDao.Scence_Device.CMDPARA + ")";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void ScenceDecivceOnCreate() {
        // No primary key, so the same scene and device pair can be stored more than once; both key
        // columns reject null.
        String sql = "create table " + BaseDao.Scence_Device.SCENCE_DEVICE_TABLE + "(" + BaseDao.Scence_Device.SCENCEDESC + " NOT NULL," + BaseDao.Scence_Device.MACIP + " NOT NULL," +
                BaseDao.Scence_Device.CMD + "," + BaseDao.Scence_Device.CMDPARA + ")";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void TimerOnCreate() {
        // Timer column names are literals here, not constants from BaseDao.
        String sql = "create table timerInfo" + "(" + "timeId" + " integer primary key autoincrement NOT NULL," +
                "timermask,timername,timerbegin,timerend,scenenum,scenemask,startstop,weekrepeat,createtime" + ")";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void FavoriteOnCreate() {
        // Besides BaseDao's itemDesc, itemType and itemTime, this table adds literal columns for
        // user, name, icon and room.
        String sql = "create table " + BaseDao.FavoriteInfo.FAVORITE_INFO_TABLE + "(id integer primary key autoincrement NOT NULL," +
                "itemUser,itemDesc,itemType,itemTime,itemName,itemIcon,roomName)";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void DeviceSettingOnCreate() {
        String sql = "create table DeviceSetting(id integer primary key autoincrement NOT NULL,macAddr,devType,devDesc,settingTime)";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void RoomDictOnCreate() {
        String sql = "create table RoomDict (id integer primary key autoincrement NOT NULL,roomDesc,roomName,imageName)";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void DeviceTypeDictOnCreate() {
        String sql = "create table DeviceTypeDict(id integer primary key autoincrement NOT NULL,dictNum,dictType,dictValue,bak)";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void DeviceFuncDictOnCreate() {
        // dictBType holds a DeviceTypeDict dictType code such as C1, and dictType here is the
        // sub-type number within it.
        String sql = "create table DeviceFuncDict(id integer primary key autoincrement NOT NULL,dictBType,dictType,dictValue,bak)";
        db.execSQL(sql);
        Log.w("dbtrace11", "db.execSQL " + sql);
    }

    public void initDictData() {
        // All seed rows go in one transaction, so endTransaction below commits them together.
        db.beginTransaction();
        try {
            // One ContentValues is reused: each put replaces the previous value under the same
            // key, so every insert sends the three current values.
            ContentValues cvRTD;

            //设备大类型字典表数据
            cvRTD = new ContentValues();
            cvRTD.put("dictNum", 1);
            cvRTD.put("dictType", "C1");
            cvRTD.put("dictValue", "窗帘");
            // The id hack column only matters for empty ContentValues, which never occur here; a
            // failed insert returns -1 rather than throwing.
            db.insert("DeviceTypeDict", "id", cvRTD);
            cvRTD.put("dictNum", 2);
            cvRTD.put("dictType", "L1");
            cvRTD.put("dictValue", "灯光");
            db.insert("DeviceTypeDict", "id", cvRTD);
            cvRTD.put("dictNum", 3);
            cvRTD.put("dictType", "M1");
            cvRTD.put("dictValue", "多媒体");
            db.insert("DeviceTypeDict", "id", cvRTD);
            cvRTD.put("dictNum", 4);
            cvRTD.put("dictType", "A1");
            cvRTD.put("dictValue", "空调");
            db.insert("DeviceTypeDict", "id", cvRTD);
            cvRTD.put("dictNum", 5);
            cvRTD.put("dictType", "S1");
            cvRTD.put("dictValue", "随心贴");
            db.insert("DeviceTypeDict", "id", cvRTD);
            cvRTD.put("dictNum", 6);
            cvRTD.put("dictType", "O1");
            cvRTD.put("dictValue", "插座");
            db.insert("DeviceTypeDict", "id", cvRTD);

            //设备子类型字典表数据
            cvRTD = new ContentValues();
            cvRTD.put("dictBType", "C1");
            cvRTD.put("dictType", 1);
            cvRTD.put("dictValue", "R型卷帘");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "C1");
            cvRTD.put("dictType", 2);
            cvRTD.put("dictValue", "R型开合帘");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "C1");
            cvRTD.put("dictType", 3);
            cvRTD.put("dictValue", "E型卷帘");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "C1");
            cvRTD.put("dictType", 4);
            cvRTD.put("dictValue", "电子行程开合帘");
            db.insert("DeviceFuncDict", "id", cvRTD);

            cvRTD.put("dictBType", "L1");
            cvRTD.put("dictType", 1);
            cvRTD.put("dictValue", "普通灯");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "L1");
            cvRTD.put("dictType", 2);
            cvRTD.put("dictValue", "调节灯");
            db.insert("DeviceFuncDict", "id", cvRTD);

            cvRTD.put("dictBType", "M1");
            cvRTD.put("dictType", 1);
            cvRTD.put("dictValue", "电视机");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "M1");
            cvRTD.put("dictType", 2);
            cvRTD.put("dictValue", "DVD");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "M1");
            // M1 sub-types are numbered 1, 2 and 4; no row uses 3.
            cvRTD.put("dictType", 4);
            cvRTD.put("dictValue", "音响");
            db.insert("DeviceFuncDict", "id", cvRTD);

            cvRTD.put("dictBType", "A1");
            cvRTD.put("dictType", 1);
            cvRTD.put("dictValue", "模式学习型");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "A1");
            cvRTD.put("dictType", 2);
            cvRTD.put("dictValue", "单键控制型");
            db.insert("DeviceFuncDict", "id", cvRTD);

            cvRTD.put("dictBType", "S1");
            cvRTD.put("dictType", 1);
            cvRTD.put("dictValue", "场景随心贴");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "S1");
            cvRTD.put("dictType", 2);
            cvRTD.put("dictValue", "设备随心贴");
            db.insert("DeviceFuncDict", "id", cvRTD);
            cvRTD.put("dictBType", "S1");
            cvRTD.put("dictType", 3);
            // Encodes with the platform default charset and decodes as UTF-8, which gives the same
            // text when the default is UTF-8; this constructor's checked exception is why the
            // catch exists.
            cvRTD.put("dictValue", new String("传感器随心贴".getBytes(), "utf-8"));
            db.insert("DeviceFuncDict", "id", cvRTD);

            cvRTD.put("dictBType", "O1");
            cvRTD.put("dictType", 1);
            cvRTD.put("dictValue", "outlet插座设备");
            db.insert("DeviceFuncDict", "id", cvRTD);
        } catch (UnsupportedEncodingException e1) {
            // After a failure the remaining inserts are skipped, but the transaction is still
            // marked successful below, so rows inserted before it are kept.
            e1.printStackTrace();
        }
        // Without this call, endTransaction would roll back every seed insert.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

}
