/*
 * Gathers the app's shared device vocabulary as static constants: numeric status and device-type
 * codes, the command strings for each device family, and lookup tables of Android string and
 * drawable resource IDs. The tables work by position. typename and typecode pair by index.
 * bigTypeName, bigTypeImage, funcIndexList, funcList, funcImageList and funcNameList share one
 * first index across 13 device categories. Within a category, rows of funcIndexList hold positions
 * into the matching rows of funcList, funcImageList and funcNameList. An edit to one table
 * therefore has to be mirrored in its parallel tables to keep the pairs aligned; no methods are
 * declared, so everything here is a field.
 */
package com.solmeno.shcp.libs.constants;

import com.solmeno.shcp_lib.R;

/**
 * Declares no methods and no instance fields; every member is static, so callers read the values
 * through the class name.
 */
public class DeviceConstant {

	/**
	 * Status bytes: 0x00 and 0x01 are the two generic states, 0x10 is a separate device-off code,
	 * and 0x11 through 0x17 form a contiguous run of seven sensor codes, so that range covers
	 * every sensor status defined here.
	 */
	public final static int device_status_0 = 0x00;// 开,暂停,静音,停止
	public final static int device_status_1 = 0x01;// 关
	public final static int device_status_0x10 = 0x10;// 设备关
	public final static int device_status_s_0x11 = 0x11;// 传感器烟感
	public final static int device_status_s_0x12 = 0x12;// 传感器人体
	public final static int device_status_s_0x13 = 0x13;// 传感器开门
	public final static int device_status_s_0x14 = 0x14;// 传感器震动
	public final static int device_status_s_0x15 = 0x15;// 传感器移动
	public final static int device_status_s_0x16 = 0x16;// 传感器下雨
	public final static int device_status_s_0x17 = 0x17;// 传感器风速

	/**
	 * String keys whose values equal their own names, one each for room, security and scene
	 * status; readers and writers must use these exact strings to meet.
	 */
	public final static String deviceStatus_room = "deviceStatus_room";
	public final static String deviceStatus_security = "deviceStatus_security";
	public final static String deviceStatus_scene = "deviceStatus_scene";

	// 窗帘报警状态key
	public static final String ALARM_ON = "curtain_alarm_on";
	/**
	 * Paired with ALARM_ON for the off state; the two values are distinct strings, so the curtain
	 * alarm's on and off states live under separate keys.
	 */
	public static final String ALARM_OFF = "curtain_alarm_off";

	/**
	 * String resource IDs for 40 device types, kept in step with typecode below: typename[i] names
	 * the device whose code is typecode[i]. For example typename[29] (smoke sensor) pairs with
	 * typecode[29] = 129, and typename[15] (TV) pairs with 33. Inserting or removing an entry here
	 * without the matching change in typecode shifts every later pair.
	 */
	public static int typename[] = { R.string.light_common,// 0
			R.string.light_adjust,// 1
			R.string.light_fluore,// 2
			R.string.curtain_juan_normal,// 3
			R.string.curtain_kh_normal,// 4
			R.string.curtain_juan_ee_auto,// 5
			R.string.curtain_juan_e_shate,// 6
			R.string.curtain_juan_ee_manual,// 7
			R.string.curtain_kh_e,// 8
			R.string.curtain_venetian_s,// 9
			R.string.curtain_venetian_me_auto,// 10
			R.string.curtain_venetian_ee_auto,// 11
			R.string.curtain_window_s,// 12
			R.string.curtain_window_e,// 13
			R.string.curtain_transfer,// 14
			R.string.devicetype_tv,// 15
			R.string.devicetype_dvd,// 16
			R.string.devicetype_outlet,// 17
			R.string.devicetype_sound,// 18
			R.string.devicetype_projector,// 19
			R.string.devicetype_emitter_curtain,// 20
			R.string.devicetype_emitter_light,// 21
			R.string.devicetype_emitter_scene,// 22
			R.string.devicetype_emitter_allcurtain,// 23
			R.string.devicetype_emitter_alllight,// 24
			R.string.devicetype_heating,// 25
			R.string.devicetype_aircon,// 26
			R.string.devicetype_aircon_b,// 27
			R.string.device_color_light,// 28
			R.string.devicetype_sensor_smoke,// 29
			R.string.devicetype_sensor_human,// 30
			R.string.devicetype_sensor_door,// 31
			R.string.devicetype_sensor_shake,// 32
			R.string.devicetype_sensor_move,// 33
			R.string.devicetype_sensor_weather_wind,// 34
			R.string.devicetype_sensor_weather_light,// 35
			R.string.devicetype_sensor_weather_rain,// 36
			R.string.devicetype_sensor_temper,// 37
			R.string.devicetype_sensor_huminity,// 38
			R.string.devicetype_sensor_air,// 39
	};

	/**
	 * Numeric type codes, 40 entries matching typename by position. The codes fall into bands:
	 * lights 1 to 4, curtains 17 to 31 (partly written in hex, e.g. 0x1f = 31, 0x1a = 26, 0x1d =
	 * 29), media and outlet 33 to 37, air conditioners 0x51 = 81 and 0x52 = 82, emitters 0x71 to
	 * 0x75 = 113 to 117, and sensors 129 to 139. Position does not follow numeric order: the
	 * colour light's code 4 sits at index 28, and sensor codes 135 to 137 come after 138 and 139.
	 */
	public static int typecode[] = { 1, 2, 3, 17, 18, 25, 0x1f, 0x1a, 20, 21,
			28, 0x1d, 23, 24, 30, 33, 34, 35, 36, 37, 0x71, 0x72, 0x73, 0x74,
			0x75, -1, 0x51, 0x52, 4
			, 129, 130, 131, 132, 133, 134, 138, 139, 135, 136, 137, };

	/**
	 * Device kind numbers from a numbering separate from typecode, so the two are not
	 * interchangeable; the smoke sensor, for instance, is 42 here but 129 in typecode. Values
	 * across all DEVICE_ constants are distinct, with gaps at 10, 13, 22 to 28 and 30.
	 */
	public final static int DEVICE_ORDINARY_LIGHT = 2;// 普通灯
	public final static int DEVICE_ADJUST_LIGHT = 3;// 调光灯
	public final static int DEVICE_DAY_LIGHT = 20;

	/**
	 * Curtain direction variants come in N and X pairs whose numbers are not adjacent: JUAN 4 and
	 * 5, BAIYE 6 and 11, KAIHE 12 and 14. One variant's number therefore cannot be derived from
	 * the other by adding one.
	 */
	public final static int DEVICE_CURTAIN_JUAN_N = 4;// 卷帘正向
	public final static int DEVICE_CURTAIN_JUAN_X = 5;// 卷帘反向
	public final static int DEVICE_CURTAIN_BAIYE_N = 6;// 百叶正向
	public final static int DEVICE_CURTAIN_BAIYE_X = 11;// 百叶反向
	public final static int DEVICE_CURTAIN_KAIHE_X = 14;// 开合帘反向
	public final static int DEVICE_CURTAIN_KAIHE_N = 12;// 开合帘正向
	public final static int DEVICE_LIGHT_SUIXINTIE = 15;

	/**
	 * Media kinds use 7, 8 and 9, while the projector sits apart at 29.
	 */
	public final static int DEVICE_TV = 7;
	public final static int DEVICE_DVD = 8;
	public final static int DEVICE_SOUND = 9;
	public final static int DEVICE_PROJECTOR = 29;

	public final static int DEVICE_SOCKET = 18; // 插座

	public final static int DEVICE_CURTAIN_SUIXINTIE = 17;// 窗帘遥控器
	public final static int DEVICE_SCENE_SUIXINTIE = 16;// 场景遥控器

	public final static int DEVICE_LIGHT_GLOBAL_SUIXINTIE = 21;
	public final static int DEVICE_CURTAIN_GLOBAL_SUIXINTIE = 19;

	/**
	 * The air conditioner kind is 1, and the related air kinds occupy 35 to 39 contiguously.
	 */
	public final static int DEVICE_ARI = 1;// 空调
	public final static int DEVICE_ARI_X = 35;
	public final static int DEVICE_ARI_IS = 36;
	public final static int DEVICE_AIR_PUMP = 37;
	public final static int DEVICE_AIR_TEMP_PERSIST = 38;
	public final static int DEVICE_AIR_WIND = 39;

	/**
	 * Sensor kinds fill the contiguous range 42 to 52, eleven numbers for eleven sensors. That
	 * matches the count of sensor entries in funcNameList, though the numbers differ from the 129
	 * to 139 codes used there and in typecode.
	 */
	public final static int DEVICE_SENSOR_SMOKE = 42;// 烟雾/传感器
	public final static int DEVICE_SENSOR_HUMAN = 43;// 人体 0x2b/传感器
	public final static int DEVICE_SENSOR_DOOR = 44;// 门磁 /传感器
	public final static int DEVICE_SENSOR_SHAKE = 45;// 震动/传感器
	public final static int DEVICE_SENSOR_MOVE = 46;// 移动/传感器

	public final static int DEVICE_SENSOR_WEATHER_wind = 47;// 气象站风速/传感器
	public final static int DEVICE_SENSOR_WEATHER_light = 48;// 气象站光线/传感器
	public final static int DEVICE_SENSOR_WEATHER_rain = 49;// 气象站雨滴/传感器

	public final static int DEVICE_SENSOR_TEMPER = 50;// 温度感应器
	public final static int DEVICE_SENSOR_HUMIDITY = 51;// 湿度感应器
	public final static int DEVICE_SENSOR_AIR = 52;// 空气质量感应器
	/**
	 * Window, heating and transfer kinds fill 31 to 34; the two window variants, 31 and 32, follow
	 * the N and X naming used for curtains.
	 */
	public final static int DEVICE_CURTAIN_TRANSFER = 34;// 中转
	public final static int DEVICE_THE_WINDOW_X = 32;// 窗户
	public final static int DEVICE_THE_WINDOW_N = 31;// 窗户
	public final static int DEVICE_THE_HEATING = 33;// 地暖

	public final static int DEVICE_3COLOR_LIGHT = 40;// 幻彩灯

	public final static int DEVICE_BACKGROUD_MUSIC = 41;// 背景音乐

	/**
	 * Power data values 0 and 1; the TV pair and the media pair below use the same two numbers.
	 */
	public final static int CMDDATA_TV_POWER_0 = 0;
	public final static int CMDDATA_TV_POWER_1 = 1;

	public final static int CMDDATA_MEDIA_POWER_0 = 0;
	public final static int CMDDATA_MEDIA_POWER_1 = 1;
	public final static int EVENT_OBJ_TYPE_0 = 0;
	public final static int EVENT_OBJ_TYPE_1 = 1;
	public final static int EVENT_OBJ_TYPE_2 = 2;
	// TV CMD
	public final static String CMD_TV_MODE = "tv-mode";
	/**
	 * TV commands have no numeric _TYPE partner, unlike the DVD, projector, video and audio groups
	 * below, so a TV command is identified by its string alone.
	 */
	public final static String CMD_TV_UP = "tv-up";
	public final static String CMD_TV_DOWN = "tv-down";
	public final static String CMD_TV_LEFT = "tv-left";
	public final static String CMD_TV_RIGHT = "tv-right";
	public final static String CMD_TV_TOOL = "tv-tool";
	public final static String CMD_TV_OK = "tv-ok";
	public final static String CMD_TV_VOL_ADD = "tv-volume-add";
	public final static String CMD_TV_VOL_DEL = "tv-volume-del";
	public final static String CMD_TV_CH_ADD = "tv-channel-add";
	public final static String CMD_TV_CH_DEL = "tv-channel-del";
	public final static String CMD_TV_MENU = "tv-menu";
	public final static String CMD_TV_EXIT = "tv-exit";
	public final static String CMD_TV_IMAGE = "tv-image";
	public final static String CMD_TV_KEY_ONE = "tv-key1";
	public final static String CMD_TV_KEY_TWO = "tv-key2";
	public final static String CMD_TV_KEY_THREE = "tv-key3";
	public final static String CMD_TV_KEY_FOUR = "tv-key4";
	public final static String CMD_TV_KEY_FIVE = "tv-key5";
	public final static String CMD_TV_KEY_SIX = "tv-key6";
	public final static String CMD_TV_KEY_SEVEN = "tv-key7";
	public final static String CMD_TV_KEY_EIGHT = "tv-key8";
	public final static String CMD_TV_KEY_NINE = "tv-key9";
	public final static String CMD_TV_KEY_ZERO = "tv-key0";
	public final static String CMD_TV_KEY_MULTI = "tv-key-multi";
	public final static String CMD_TV_KEY_LEARN = "tv-key-learn";
	public final static String CMD_TV_BACK = "tv-back";
	/**
	 * Named SOUND, but its value is the mute string tv-mute; the audio group follows the same
	 * pattern with CMD_AV_SOUND.
	 */
	public final static String CMD_TV_SOUND = "tv-mute";

	public final static String CMD_TV_POWER_ON = "tv-power-on";
	public final static String CMD_TV_POWER_OFF = "tv-power-off";
	public final static String CMD_TV_POWER = "tv-power";

	public final static String CMD_DEVICE_SWITCH = "power-sw";

	public final static String CMD_DEVICE_CONFIG_ON = "device-config-on";
	public final static String CMD_DEVICE_CONFIG_OFF = "device-config-off";

	// 调光灯命令:light
	public final static String CMD_LIGHT_ON = "light-on";
	public final static String CMD_LIGHT_OFF = "light-off";
	public final static String CMD_LIGHT_COLOR = "light-color";
	public final static String CMD_LIGHT_MOVE = "light-move";

	// 窗帘命令:curtain
	public final static String CMD_CURTAIN_UP = "curtain-up";
	/**
	 * Nineteen curtain strings, all sharing the curtain- prefix, which is distinct from the other
	 * families' prefixes (tv-, dvd-, proj-, vcc-, audio-, aircon-).
	 */
	public final static String CMD_CURTAIN_DOWN = "curtain-down";
	public final static String CMD_CURTAIN_LIGHT = "curtain-light";
	public final static String CMD_CURTAIN_SETTING = "curtain-setting";
	public final static String CMD_CURTAIN_POINT = "curtain-point";
	public final static String CMD_CURTAIN_SET_MAX = "curtain-set-max";
	public final static String CMD_CURTAIN_SET_MIN = "curtain-set-min";
	public final static String CMD_CURTAIN_STOP = "curtain-stop";
	public final static String CMD_CURTAIN_REVERSE = "curtain-reverse";
	public final static String CMD_CURTAIN_BY_HAND = "curtain-by-hand";
	public final static String CMD_CURTAIN_SETTING_CANCEL = "curtain-cancel";
	public final static String CMD_CURTAIN_ANGLE = "curtain-angle";
	public final static String CMD_CURTAIN_VENETIAN = "curtain-venetian";
	public final static String CMD_CURTAIN_ALARM = "curtain-alarm";
	public final static String CMD_CURTAIN_LITTLE_UP = "curtain-little-up";
	public final static String CMD_CURTAIN_LITTLE_DOWN = "curtain-little-down";
	public final static String CMD_CURTAIN_AUTO_ADJUST = "curtain-auto-adjust";
	public final static String CMD_CURTAIN_CONFIG = "curtain-config";
	public final static String CMD_CURTAIN_HINDER = "curtain-hinder";

	// 传感器:sensor
	public final static String CMD_SENSOR_ON = "sensor-on";
	public final static String CMD_SENSOR_OFF = "sensor-off";

	// 插座
	public final static String CMD_SOCKET_ON = "outlet-on";
	/**
	 * Socket constants carry strings spelled outlet, consistent with the devicetype_outlet
	 * resource used for the socket entry in typename and funcNameList.
	 */
	public final static String CMD_SOCKET_OFF = "outlet-off";

	// DVD命令:dvd

	public final static String CMD_DVD_POWER_ON = "dvd-power-on";
	/**
	 * The explicit on and off strings have no _TYPE number; DVD numbering starts with
	 * CMD_DVD_POWER_TYPE = 1 for the plain dvd-power string.
	 */
	public final static String CMD_DVD_POWER_OFF = "dvd-power-off";

	/**
	 * DVD _TYPE numbers run 1 to 24, each value used once in this group. The projector, video and
	 * audio groups restart at 1, so a type number identifies a command only together with its
	 * family: 4 is dvd-ok here, but proj-up, vcc-down and audio-down elsewhere.
	 */
	public static final int CMD_DVD_POWER_TYPE = 1;
	public final static String CMD_DVD_POWER = "dvd-power";

	/**
	 * The value uses an underscore where the other DVD strings use hyphens, so it has to be
	 * matched exactly as written.
	 */
	public final static String CMD_DVD_mode = "dvd_mode";
	public static final int CMD_DVD_MODE_TYPE = 3;
	public final static String CMD_DVD_MUTE = "dvd-mute";
	public static final int CMD_DVD_MUTE_TYPE = 2;
	public final static String CMD_DVD_OK = "dvd-ok";
	public static final int CMD_DVD_OK_TYPE = 4;
	public final static String CMD_DVD_UP = "dvd-up";
	public static final int CMD_DVD_UP_TYPE = 5;
	public final static String CMD_DVD_DOWN = "dvd-down";
	public static final int CMD_DVD_DOWN_TYPE = 6;
	public final static String CMD_DVD_LEFT = "dvd-left";
	public static final int CMD_DVD_LEFT_TYPE = 7;
	public final static String CMD_DVD_RIGHT = "dvd-right";
	public static final int CMD_DVD_RIGHT_TYPE = 8;
	public final static String CMD_DVD_POPUP = "dvd-popup";
	public static final int CMD_DVD_POPUP_TYPE = 9;
	public final static String CMD_DVD_FORWARD = "dvd-forward";
	public static final int CMD_DVD_FORWARD_TYPE = 10;
	public final static String CMD_DVD_BACKUP = "dvd-backup";
	public static final int CMD_DVD_BACKUP_TYPE = 11;

	public final static String CMD_DVD_PLAY = "dvd-play";
	public static final int CMD_DVD_PLAY_TYPE = 12;
	public final static String CMD_DVD_PREV = "dvd-prev";
	public static final int CMD_DVD_PREV_TYPE = 13;
	public final static String CMD_DVD_NEXT = "dvd-next";
	public static final int CMD_DVD_NEXT_TYPE = 14;
	public final static String CMD_DVD_PAUSE = "dvd-pause";
	public static final int CMD_DVD_PAUSE_TYPE = 15;
	public final static String CMD_DVD_STOP = "dvd-stop";
	public static final int CMD_DVD_STOP_TYPE = 16;

	public final static String CMD_DVD_SLOW_FORWARD = "dvd-slow-forward";
	public static final int CMD_DVD_SLOW_FORWARD_TYPE = 17;
	public final static String CMD_DVD_SLOW_BACKUP = "dvd-slow-backup";
	public static final int CMD_DVD_SLOW_BACKUP_TYPE = 18;

	public final static String CMD_DVD_CHANEL = "dvd-channel";
	public static final int CMD_DVD_CHANEL_TYPE = 19;
	public final static String CMD_DVD_SUBTITLE = "dvd-subtitle";
	public static final int CMD_DVD_SUBTITLE_TYPE = 20;
	public final static String CMD_DVD_LOOP = "dvd-loop";
	public static final int CMD_DVD_LOOP_TYPE = 21;

	public final static String CMD_DVD_VOLUME_ADD = "dvd-volume-add";
	public static final int CMD_DVD_VOLUME_ADD_TYPE = 22;
	public final static String CMD_DVD_VOLUME_DEL = "dvd-volume-del";
	public static final int CMD_DVD_VOLUME_DEL_TYPE = 23;

	public final static String CMD_DVD_LEARN = "dvd-learn";
	public static final int CMD_DVD_LEARN_TYPE = 24;

	// 投影仪控制命令projector
	public final static String CMD_PROJECTOR_POWER_ON = "proj-power-on";
	/**
	 * Projector type numbers run from 1 to 14; the plain proj-power string has no number of its
	 * own, and 1 belongs to the explicit power-on string.
	 */
	public static final int CMD_PROJECTOR_POWER_ON_TYPE = 1;
	public final static String CMD_PROJECTOR_POWER = "proj-power";
	public final static String CMD_PROJECTOR_MENU = "proj-menu";
	public static final int CMD_PROJECTOR_MENU_TYPE = 2;
	public final static String CMD_PROJECTOR_SOURCE_SEARCH = "proj-sourcesearch";
	public static final int CMD_PROJECTOR_SOURCE_SEARCH_TYPE = 3;
	public final static String CMD_PROJECTOR_UP = "proj-up";
	public static final int CMD_PROJECTOR_UP_TYPE = 4;
	public final static String CMD_PROJECTOR_DOWN = "proj-down";
	public static final int CMD_PROJECTOR_DOWN_TYPE = 5;
	public final static String CMD_PROJECTOR_LEFT = "proj-left";
	public static final int CMD_PROJECTOR_LEFT_TYPE = 6;
	public final static String CMD_PROJECTOR_RIGHT = "proj-right";
	public static final int CMD_PROJECTOR_RIGHT_TYPE = 7;
	public final static String CMD_PROJECTOR_ENTER_AUTO = "proj-enter";
	public static final int CMD_PROJECTOR_ENTER_AUTO_TYPE = 8;
	public final static String CMD_PROJECTOR_FANGDA = "proj-zoomout";
	public static final int CMD_PROJECTOR_FANGDA_TYPE = 9;
	public final static String CMD_PROJECTOR_SUOXIAO = "proj-zoomin";
	public static final int CMD_PROJECTOR_SUOXIAO_TYPE = 10;
	public final static String CMD_PROJECTOR_COLOR_MODE = "proj-colormode";
	public static final int CMD_PROJECTOR_COLOR_MODE_TYPE = 11;
	public final static String CMD_PROJECTOR_ESC = "proj-aspect";
	public static final int CMD_PROJECTOR_ESC_TYPE = 12;

	public final static String CMD_PROJECTOR_POWER_OFF = "proj-power-off";
	public static final int CMD_PROJECTOR_OK_TYPE = 13;
	public static final int CMD_PROJECTOR_POWER_OFF_TYPE = 14;

	/**
	 * Shares the plain value learn with CMD_VIDEO_LEARN, so the string alone does not tell a
	 * projector learn request from a video one. The audio and DVD learn strings carry their own
	 * prefixes.
	 */
	public final static String CMD_PROJECTOR_LEARN = "learn";

	// 视频会议命令:video
	public final static String CMD_VIDEO_POWER = "vcc-power";
	/**
	 * Video conference types run 1 to 27 without gaps. Digit keys 0 to 9 take 15 to 24, so key n
	 * has type 15 + n; for example, key 7 gives 22.
	 */
	public static final int CMD_VIDEO_POWER_TYPE = 1;
	public final static String CMD_VIDEO_OK = "vcc-ok";
	public static final int CMD_VIDEO_OK_TYPE = 2;
	public final static String CMD_VIDEO_UP = "vcc-up";
	public static final int CMD_VIDEO_UP_TYPE = 3;
	public final static String CMD_VIDEO_DOWN = "vcc-down";
	public static final int CMD_VIDEO_DOWN_TYPE = 4;
	public final static String CMD_VIDEO_LEFT = "vcc-left";
	public static final int CMD_VIDEO_LEFT_TYPE = 5;
	public final static String CMD_VIDEO_RIGHT = "vcc-right";
	public static final int CMD_VIDEO_RIGHT_TYPE = 6;
	public final static String CMD_VIDEO_VOLUME_DEL = "vcc-volume-del";
	public static final int CMD_VIDEO_VOLUME_DEL_TYPE = 7;
	public final static String CMD_VIDEO_VOLUME_ADD = "vcc-volume-add";
	public static final int CMD_VIDEO_VOLUME_ADD_TYPE = 8;
	public final static String CMD_VIDEO_FANGDA = "vcc-zoomout";
	public static final int CMD_VIDEO_FANGDA_TYPE = 9;
	public final static String CMD_VIDEO_SUOXIAO = "vcc-zoomin";
	public static final int CMD_VIDEO_SUOXIAO_TYPE = 10;
	public final static String CMD_VIDEO_MULTICALL = "vcc-multicall";
	public static final int CMD_VIDEO_MULTICALL_TYPE = 11;
	public final static String CMD_VIDEO_TET_SEND = "vcc-send";
	public static final int CMD_VIDEO_TET_SEND_TYPE = 12;
	public final static String CMD_VIDEO_CLEAR = "vcc-clear";
	public static final int CMD_VIDEO_CLEAR_TYPE = 13;
	public final static String CMD_VIDEO_TET_END = "vcc-end";
	public static final int CMD_VIDEO_TET_END_TYPE = 14;
	public final static String CMD_VIDEO_KEY_ZERO = "vcc-key0";
	public static final int CMD_VIDEO_KEY_ZERO_TYPE = 15;
	public final static String CMD_VIDEO_KEY_ONE = "vcc-key1";
	public static final int CMD_VIDEO_KEY_ONE_TYPE = 16;
	public final static String CMD_VIDEO_KEY_TWO = "vcc-key2";
	public static final int CMD_VIDEO_KEY_TWO_TYPE = 17;
	public final static String CMD_VIDEO_KEY_THREE = "vcc-key3";
	public static final int CMD_VIDEO_KEY_THREE_TYPE = 18;
	public final static String CMD_VIDEO_KEY_FOUR = "vcc-key4";
	public static final int CMD_VIDEO_KEY_FOUR_TYPE = 19;
	public final static String CMD_VIDEO_KEY_FIVE = "vcc-key5";
	public static final int CMD_VIDEO_KEY_FIVE_TYPE = 20;
	public final static String CMD_VIDEO_KEY_SIX = "vcc-key6";
	public static final int CMD_VIDEO_KEY_SIX_TYPE = 21;
	public final static String CMD_VIDEO_KEY_SEVEN = "vcc-key7";
	public static final int CMD_VIDEO_KEY_SEVEN_TYPE = 22;
	public final static String CMD_VIDEO_KEY_EIGHT = "vcc-key8";
	public static final int CMD_VIDEO_KEY_EIGHT_TYPE = 23;
	public final static String CMD_VIDEO_KEY_NINE = "vcc-key9";
	public static final int CMD_VIDEO_KEY_NINE_TYPE = 24;
	public final static String CMD_VIDEO_KEYSTAR = "vcc-keystar";
	public static final int CMD_VIDEO_KEYSTAR_TYPE = 25;
	public final static String CMD_VIDEO_KEYPOUND = "vcc-keypound";
	public static final int CMD_VIDEO_KEYPOUND_TYPE = 26;
	public final static String CMD_VIDEO_LEARN = "learn";
	public static final int CMD_VIDEO_LEARN_TYPE = 27;

	// 音响命令
	public final static String CMD_AV_POWER = "audio-power";
	/**
	 * Audio types run 1 to 25; the explicit on and off strings below have no number, and only
	 * audio-power takes 1.
	 */
	public static final int CMD_AV_POWER_TYPE = 1;
	public final static String CMD_AV_POWER_ON = "audio-power-on";
	public final static String CMD_AV_POWER_OFF = "audio-power-off";
	public final static String CMD_AV_OK = "audio-ok";
	public static final int CMD_AV_OK_TYPE = 2;
	/**
	 * Despite the CHADD and CHDEL names, the values are audio-up and audio-down, with types 3 and
	 * 4.
	 */
	public final static String CMD_AV_CHADD = "audio-up";
	public static final int CMD_AV_CHADD_TYPE = 3;
	public final static String CMD_AV_CHDEL = "audio-down";
	public static final int CMD_AV_CHDEL_TYPE = 4;
	public final static String CMD_AV_VOLDEL = "audio-volume-del";
	public static final int CMD_AV_VOLDEL_TYPE = 5;
	public final static String CMD_AV_VOLADD = "audio-volume-add";
	public static final int CMD_AV_VOLADD_TYPE = 6;
	public final static String CMD_AV_MENU = "audio-menu";
	public static final int CMD_AV_MENU_TYPE = 7;
	public final static String CMD_AV_SOUND = "audio-mute";
	public static final int CMD_AV_SOUND_TYPE = 8;
	public final static String CMD_AV_INPUT_DEL = "audio-input-del";
	public static final int CMD_AV_INPUT_DEL_TYPE = 9;
	public final static String CMD_AV_INPUT_ADD = "audio-input-add";
	public static final int CMD_AV_INPUT_ADD_TYPE = 10;
	public final static String CMD_AV_SLEEP = "audio-sleep";
	public static final int CMD_AV_SLEEP_TYPE = 11;
	public final static String CMD_AV_DISPLAY = "audio-display";
	public static final int CMD_AV_DISPLAY_TYPE = 12;
	public final static String CMD_AV_DVD = "audio-dvd";
	public static final int CMD_AV_DVD_TYPE = 13;
	public final static String CMD_AV_BD = "audio-bd";
	public static final int CMD_AV_BD_TYPE = 14;
	public final static String CMD_AV_CD = "audio-cd";
	public static final int CMD_AV_CD_TYPE = 15;
	public final static String CMD_AV_GAME = "audio-game";
	public static final int CMD_AV_GAME_TYPE = 16;
	public final static String CMD_AV_VCR = "audio-vcr";
	public static final int CMD_AV_VCR_TYPE = 17;
	public final static String CMD_AV_TUNER = "audio-tuner";
	public static final int CMD_AV_TUNER_TYPE = 18;
	public final static String CMD_AV_TUNER_DEL = "audio-tuning-del";
	public static final int CMD_AV_TUNER_DEL_TYPE = 19;
	public final static String CMD_AV_TUNER_ADD = "audio-tuning-add";
	/**
	 * The type constant is spelled TUNER_Add in mixed case and pairs with CMD_AV_TUNER_ADD as
	 * number 20.
	 */
	public static final int CMD_AV_TUNER_Add_TYPE = 20;

	public final static String CMD_AV_PLAY = "audio-play";
	public static final int CMD_AV_PLAY_TYPE = 21;

	public final static String CMD_AV_PAUSE = "audio-pause";
	public static final int CMD_AV_PAUSE_TYPE = 22;

	public final static String CMD_AV_STOP = "audio-stop";
	public static final int CMD_AV_STOP_TYPE = 23;
	public final static String CMD_AV_MODE = "audio-mode";
	public static final int CMD_AV_MODE_TYPE = 24;

	public final static String CMD_AV_LEARN = "audio-learn";
	public static final int CMD_AV_LEARN_TYPE = 25;

	// 新风命令
	public final static String CMD_AIR_FRESH_AIR_OPEN = "freshair-open";
	public final static String CMD_AIR_FRESH_AIR_CLOSE = "freshair-close";
	public final static String CMD_AIR_FRESH_AIR_SET = "freshair-set";
	// 热泵命令
	public final static String CMD_AIR_PUMP_AUTH_CLOSE = "pump-auth-close";
	public final static String CMD_AIR_PUMP_AUTH_OPEN = "pump-auth-open";
	public final static String CMD_AIR_PUMP_AUTH_PASSWORD_SET = "pum-auth-set";
	public final static String CMD_AIR_PUMP_READ = "pump-read";
	public final static String CMD_AIR_PUMP_WRITE = "pump-write";
	public final static String CMD_AIR_PUMPM_MODE = "pump-mod";

	// 空调命令
	public final static String CMD_ARI_POWER_OFF = "aircon-power-off";
	public final static String CMD_ARI_POWER_ON = "aircon-power-on";

	/**
	 * Numbered key strings key0 to key4, which by their constant names stand for power, mode,
	 * temperature add, temperature delete and wind, in that order.
	 */
	public final static String CMD_ARI_POWER_NEW = "key0";
	public final static String CMD_ARI_MODE_NEW = "key1";
	public final static String CMD_ARI_TEMP_ADD_NEW = "key2";
	public final static String CMD_ARI_TEMP_DEL_NEW = "key3";
	public final static String CMD_ARI_WIND_NEW = "key4";

	public final static String CMD_ARI_MODE = "aircon-mode";
	public final static String CMD_ARI_TEMP_ADD = "aircon-temp-add";
	public final static String CMD_ARI_TEMP_DEL = "aircon-temp-del";
	public final static String CMD_ARI_WIND = "aircon-wind";
	public final static String CMD_ARI_MODE_EXE = "aircon-mode-exe";
	public final static String CMD_ARI_MODE_LEARN = "aircon-mode-learn";
	public final static String CMD_ARI_WIDE_ADJUST = "aircon-wind-adjust";
	public final static String CMD_ARI_TIMER_START = "aircon-timer-start";
	public final static String CMD_ARI_TIMER_STOP = "aircon-timer-stop";
	public final static String CMD_ARI_READ = "aircon-read";

	// 联动场景
	public final static String RANDOM_SCENE_SET = "random-scene-set";
	public final static String RANDOM_DEVICE_SET = "random-device-set";

	// 媒体播放器
	public static final String CMD_MEDIA_POWER = "media-power";
	public static final String CMD_MEDIA_ON_TIME = "media-on-time";
	public static final String CMD_MEDIA_OFF_TIME = "media-off-time";
	public static final String CMD_MEDIA_SET = "media-set";

	// 场景遥控器/按键组合
	public final static String CMD_DEVICE_GROUP_BTN_SET = "combkey-set";
	/**
	 * The set, execute and delete strings share the combkey- prefix, although the constants are
	 * named DEVICE_GROUP_BTN.
	 */
	public final static String CMD_DEVICE_GROUP_BTN_EXE = "combkey-exe";
	public final static String CMD_DEVICE_GROUP_BTN_DEL = "combkey-del";

	public static final int FAVORITE_TYPE_DEVICE = 1;
	public static final int FAVORITE_TYPE_SCENE = 2;

	/**
	 * Background music states 0 to 3; the four values line up with the four entries of
	 * back_music_sence_cmd below.
	 */
	public static final int back_music_status_idle = 0;
	public static final int back_music_status_pause = 1;
	public static final int back_music_status_playing = 2;
	public static final int back_music_status_wait = 3;
	public static final String back_music_sence_stop = "music-stop";
	public static final String back_music_sence_pause = "music-pause";
	public static final String back_music_sence_play = "music-play";
	/**
	 * Repeats the literals above, in status order. Status 0 (idle) and status 3 (wait) both give
	 * music-stop, 1 gives music-pause and 2 gives music-play. The strings are written out again
	 * rather than referencing those constants, so changing a constant above does not change this
	 * array.
	 */
	public static final String[] back_music_sence_cmd = { "music-stop", "music-pause", "music-play", "music-stop" };

	/**
	 * Thirteen category names whose order fixes the first index of bigTypeImage, funcIndexList,
	 * funcList, funcImageList and funcNameList; index 8, for example, is the sensor category in
	 * every one of them.
	 */
	public static final int bigTypeName[] = {

	R.string.dev_big_type_light,

	R.string.dev_big_type_curtain,

	R.string.dev_big_type_media,

	R.string.dev_big_type_normal,

	R.string.dev_big_type_relay,

	R.string.dev_big_type_aircon,

	R.string.dev_big_type_camera,

	R.string.dev_big_type_emitter,

	R.string.dev_big_type_sensor,

	R.string.dev_big_type_socket,

	R.string.dev_big_type_scene_control,

	R.string.dev_big_type_transfer,

	R.string.dev_big_type_electric, };

	/**
	 * Category icons, parallel to bigTypeName. Six of the 13 categories, at indices 3, 4, 6, 10,
	 * 11 and 12, share the device_transfer92 drawable.
	 */
	public static final int bigTypeImage[] = {

	R.drawable.device_light_common,

	R.drawable.device_curtain_juan,

	R.drawable.device_tv,

	R.drawable.device_transfer92,

	R.drawable.device_transfer92,

	R.drawable.device_aircondition,

	R.drawable.device_transfer92,

	R.drawable.solmeno_emitter_blindmounted,

	R.drawable.sensor_smork,

	R.drawable.outlit_icon,

	R.drawable.device_transfer92,

	R.drawable.device_transfer92,

	R.drawable.device_transfer92, };

	// 以下二维数组的第一维与 bigTypeName 的大类顺序一致
	public static final int[][] funcIndexList = { { 0, 1, 2, 3 } // 灯光

			, { 0, 1, 4, 6, 12, 8, 2, 3, 5, 9, 7, 10, 11 } // 窗帘

			, { 0, 1, 2, 3 } // 影音

			, new int[] {}

			, new int[] {}

			, { 0, 1 } // 空调
			, new int[] {}
			, { 0, 1, 2, 3, 4 } // 遥控器
			, { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 } // 传感器
			, { 0 } // 插座
			, new int[] {} // 场景控制
			, { 0, 1, 2 } // 中转
			, new int[] {}

	};

	/**
	 * Per-category device codes taken from typecode values. funcList[c][k] is the code of the
	 * device named by funcNameList[c][k] and drawn by funcImageList[c][k], and funcIndexList[c]
	 * holds k positions into those rows. Example for curtains (c = 1): funcIndexList[1][2] = 4
	 * selects funcList[1][4] = 21, the curtain_venetian_s code also found in typecode, with its
	 * name at funcNameList[1][4]. The curtain row holds 30 twice, for the 433 and 868 transfer
	 * names, so a lookup by code cannot tell those two apart.
	 */
	public static final int[][] funcList = { { 1, 2, 3, 4 },

		{ 17, 18, 26, 20, 21, 28, 23, 24, 31, 29, 30, 30, 25 }

		, { 33, 34, 36, 37, -1, -1, -1, -1 }

		, new int[] {}

		, new int[] {}

		, new int[] { 81, 82 }

		, new int[] {}

		, { 113, 114, 115, 116, 117 }

		, { 130, 129, 131, 132, 133, 134, 138, 139, 135, 136, 137 }

		, new int[] { 35 }

		, new int[] {}

		, new int[] { 177, 178, 179 }

		, new int[] {}

	};

	/**
	 * Icons per category, in the same positions as funcList. Some rows are longer than the
	 * positions funcIndexList reaches. Media has eight entries, four of them 0, while its index
	 * row is 0 to 3. The air conditioner's third entry (0) and the electric category's single 0
	 * are likewise outside their index rows, which are 0 to 1 and empty.
	 */
	public static final int[][] funcImageList = {

	{ R.drawable.light_other_158_152, R.drawable.dev_light_color_xc_158_152, R.drawable.light_bc_158_152, R.drawable.dev_type_l_color_158_152 },

	{ R.drawable.cur_bl_158_152, R.drawable.cur_sc_158_152, R.drawable.cur_bl_xc_158_152, R.drawable.cur_sc_xc_158_152, R.drawable.cur_by_158_152, R.drawable.cur_by_xc_158_152, R.drawable.cur_tc_158_152, R.drawable.cur_tc_xc_158_152, R.drawable.cur_bl_xc_158_152, R.drawable.cur_by_xc_158_152, R.drawable.device_transfer92, R.drawable.device_transfer92, R.drawable.cur_bl_xc_158_152 },

	{ R.drawable.tv_158_152, R.drawable.dvd_158_152, R.drawable.av_158_152, R.drawable.solmeno_projector, 0, 0, 0, 0 },

	new int[] {},

	new int[] {},

	{ R.drawable.device_aircondition, R.drawable.device_aircondition, 0 },

	new int[] {},

	{ R.drawable.solmeno_emitter_blindmounted, R.drawable.solmeno_emitter, R.drawable.solmeno_scene_emitter, R.drawable.solmeno_emitter_blindmounted, R.drawable.solmeno_emitter },

	{ R.drawable.sensor_human, R.drawable.sensor_smork, R.drawable.sensor_door, R.drawable.sensor_shake, R.drawable.sensor_move, R.drawable.sensor_wind, R.drawable.sensor_light, R.drawable.sensor_rain, R.drawable.sensor_temper, R.drawable.sensor_huminity, R.drawable.sensor_air },

	{ R.drawable.outlit_icon },

	new int[] {},

	{ R.drawable.device_transfer92, R.drawable.device_transfer92, R.drawable.device_transfer92 },

	{ 0 },

	};

	/**
	 * Device name resources per category, aligned with funcList and funcImageList. Row order can
	 * differ from typename: sensors list human before smoke, which is why funcList[8] begins 130,
	 * 129. The transfer category adds simplex and duplex names beside the plain transfer name. The
	 * media row has seven entries against eight in funcList and funcImageList, and its index row 0
	 * to 3 does not reach past the fourth.
	 */
	public static final int[][] funcNameList = {

	{ R.string.light_common, R.string.light_adjust, R.string.light_fluore, R.string.device_color_light },

	{ R.string.curtain_juan_normal, R.string.curtain_kh_normal, R.string.curtain_juan_ee_manual, R.string.curtain_kh_e, R.string.curtain_venetian_s, R.string.curtain_venetian_me_auto, R.string.curtain_window_s, R.string.curtain_window_e, R.string.curtain_juan_e_shate, R.string.curtain_venetian_ee_auto, R.string.curtain_transfer_433, R.string.curtain_transfer_868, R.string.curtain_juan_ee_auto },

	{ R.string.devicetype_tv, R.string.devicetype_dvd, R.string.devicetype_sound, R.string.devicetype_projector, 0, 0, 0 },

	new int[] {},

	new int[] {},

	{ R.string.devicetype_aircon, R.string.devicetype_aircon_b, 0 },

	new int[] {},

	{ R.string.devicetype_emitter_curtain, R.string.devicetype_emitter_light, R.string.devicetype_emitter_scene, R.string.devicetype_emitter_allcurtain, R.string.devicetype_emitter_alllight },

	{ R.string.devicetype_sensor_human, R.string.devicetype_sensor_smoke

	, R.string.devicetype_sensor_door, R.string.devicetype_sensor_shake, R.string.devicetype_sensor_move,
			R.string.devicetype_sensor_weather_wind, R.string.devicetype_sensor_weather_light,
			R.string.devicetype_sensor_weather_rain, R.string.devicetype_sensor_temper, R.string.devicetype_sensor_huminity, R.string.devicetype_sensor_air },

	{ R.string.devicetype_outlet },

	new int[] {},

	{ R.string.curtain_transfer, R.string.curtain_transfer_simplex, R.string.curtain_transfer_duplex },

	{ 0 },

	};

	/**
	 * Four images per emitter kind, in five rows ordered curtain, light, scene, all-curtain and
	 * all-light, as in funcNameList[7]; the last two rows reuse the curtain and light drawables of
	 * rows 0 and 1.
	 */
	public static int[][] emitterImages = { { R.drawable.emitter_curtain_1, R.drawable.emitter_curtain_2, R.drawable.emitter_curtain_3, R.drawable.emitter_curtain_4 }, { R.drawable.emitter_light_1, R.drawable.emitter_light_2, R.drawable.emitter_light_3, R.drawable.emitter_light_4 }, { R.drawable.emitter_scene_1, R.drawable.emitter_scene_2, R.drawable.emitter_scene_3, R.drawable.emitter_scene_4 },

	{ R.drawable.emitter_curtain_1, R.drawable.emitter_curtain_2, R.drawable.emitter_curtain_3, R.drawable.emitter_curtain_4 }, { R.drawable.emitter_light_1, R.drawable.emitter_light_2, R.drawable.emitter_light_3, R.drawable.emitter_light_4 }, };
}
