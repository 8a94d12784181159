/*
 * Holds the database location, name and version, plus one nested class per table with its table
 * and column name constants, which DBOpenHelper uses to build its create statements.
 */
package com.solmeno.shcp.libs.db;

/**
 * CopyDbOut reads DB_PATH plus DB_NAME as its copy source; DBOpenHelper passes DB_NAME and
 * DB_VERSION to SQLiteOpenHelper.
 */
public class BaseDao {
    // 数据库文件的路径
    public static final String DB_PATH = "/data/data/com.lanratra.shcp/databases/";
    // 数据库名称
    public static final String DB_NAME = "12sh.db";
    // 数据库版本
    public static final int DB_VERSION = 1;

    /**
     * 设备信息表
     */
    public class Deviceinfo
    {
        // 表的名字
        public static final String DECICE_TABLE = "deviceInfo";
        // 表的字段，即表的列
        public static final String DEVICE_ID = "devId";
        /**
         * DBOpenHelper creates these columns after devId in this order, all without declared
         * types.
         */
        public static final String DEVICE_NAME = "devName";
        public static final String DEVICE_DESC = "devDesc";
        public static final String DEVICE_TYPE = "devType";
        public static final String DEVICE_STATUS = "devStatus";
        public static final String ROOM = "devRoom";            //房间名称
        public static final String ISFAVIRITE = "isFavi";       //设备是否被添加到收藏夹
        public static final String MACIP = "devMac";            //设备MAC+IP
        public static final String PARAL = "devCmd";            //设备支持功能集
        public static final String PARAL_DATA = "devCmdPara";   //设备支持功能集数据
        public static final String TIMEPIN = "devTimePin";      //子设备分配的时间
        public static final String POWERSTR = "devPowerStr";      //子设备的功率值
    }

    /**
     * 房间信息表
     */
    public class Roominfo
    {
        /**
         * The created table also has a roomId autoincrement key that is not named here.
         */
        public static final String ROOM_TABLE = "RoomInfo";
        public static final String ROOM_Name = "RoomName";
        public static final String IMAGE_PATH = "ImagePath";
        public static final String DESCRIB = "Describ";
        public static final String DISPLAY = "display";

    }

    /**
     * 场景信息。不包括场景里面的设备
     */
    public class Scenceinfo{
        // 表的名字
        public static final String SCENCE_TABLE = "scenceInfo";
        // 表的字段，即表的列
        public static final String SCENCE_ID = "scenceId";
        public static final String SCENCENAME = "scenceName"; //用户自定义名
        public static final String SCENCEDESC = "scenceDesc"; //默认name;
        public static final String CREATETIME = "createtime";
        public static final String OPTSTATUS = "optStatus";

    }

    /**
     * 保存每个场景中的设备及其命令
     */
    public class Scence_Device
    {
        // 表的名字
        public static final String SCENCE_DEVICE_TABLE = "scenceDevice";
        // 表的字段，即表的列
        public static final String SCENCEDESC = "scenceDesc"; //场景名(默认名)
        /**
         * Same column name, devMac, as Deviceinfo.MACIP.
         */
        public static final String MACIP = "devMac";            //设备MAC+IP
        public static final String CMD  = "setCmd";
        public static final String CMDPARA  = "setCmdPara";  //命令参数值
    }


    /**
     *最爱的表;
     */
    public class FavoriteInfo
    {
        // 表的名字
        public static final String FAVORITE_INFO_TABLE = "FavoriteInfo";
        // 表的字段，即表的列
        public static final String ITEMDESC = "itemDesc";//表项默认desc
        /**
         * DBOpenHelper's table also has id, itemUser, itemName, itemIcon and roomName columns,
         * written as literals and not named here.
         */
        public static final String ITEMTYPE = "itemType";//表项类型，设备or场景
        public static final String ITEMTIME = "itemTime";//表项时间
    }

}
