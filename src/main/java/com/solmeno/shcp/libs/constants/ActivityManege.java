/*
 * Holds process-wide settings as public static fields: a demo-mode switch with its login and
 * data-file names, alert timing, connection flags, Wi-Fi tracking and two MAC byte arrays. Every
 * field except learnTimeOut_8000 can be reassigned by any code, so each reader sees whatever was
 * written last.
 */
package com.solmeno.shcp.libs.constants;

import java.util.HashMap;

public class ActivityManege
{
    public static boolean isDemoMode = false;

    public static String DemoUser = "demo";

    public static String DemoPwd = "130130";

    public static String demoDataDir_default = "DemoDefault";

    public static String demoDataDir = "";

    public static String demoDataDir_filter = "_Solmeno";

    /**
     * Evaluated once when the class loads, while demoDataDir is still empty, so the path ends in
     * databases/_Solmeno and does not follow later changes to demoDataDir.
     */
    public static String fileWriteTo = "/data/data/com.lanratra.shcp/databases/" + demoDataDir + demoDataDir_filter;

    public static String fileCopyTo = "";

    public static String demoMac = "0000000000000000";

    public static String demoRoomDesc = null; // 测试数据更新

    public static String Opreator = "ismart";

    public static String Xuser = "admin";

    public static String RoomsFileName = "DemoRooms.xml";

    public static String DevicesFileName = "DemoDevices.xml";

    public static String DeviceNameFileName = "DemoDevicesName.xml";

    public static String DevConfigFileName = "DemoDevConfig.xml";

    public static String SceneFileName = "DemoScenes.xml";

    public static String TimerFileName = "DemoTimers.xml";

    public static String FavoriteFileName = "DemoFavorties.xml";

    public static String UsersFileName = "DemoUsers.xml";

    public static boolean isAlert = true; // true表示正在延时，false表示延时完成

    public static long alertTime = -1l; // 点击进入情景，定时记录系统时间，定时结束时间

    public static int sysStatus = 0; // java后台系统状态

    public static final int learnTimeOut_8000 = 10350; // 学码延时10350

    public static boolean cloudFlag;

    public static boolean localConnect = true;

    public static String wifiSSID;

    /**
     * Left null here; using it before some code assigns a map throws.
     */
    public static HashMap<String, Boolean> ssidMap;

    /**
     * Six zero bytes until filled in.
     */
    public static byte[] appWifiMac = new byte[6];

    public static byte[] mainStationMac = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06};

    public static boolean isWifiChange = false; // false表示wifi未发生改变，true表示wifi发生改变。
    
    public static String ssid = "";
}
