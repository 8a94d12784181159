/*
 * Defines the numeric codes for the message protocol. They cover message type codes for each
 * request, reply and notification, and connection phase codes. They also cover field type codes
 * that tag each data item, execution error codes, cloud message and server change codes, pool pump
 * operation codes and device state bytes. The class also holds the charset name and the largest
 * frame size for message bodies. There are only fields, all of them final, so there is nothing to
 * call and no state that changes. Values in different groups overlap, so a code only has meaning
 * inside its own group.
 */
package com.solmeno.shcp.libs.constants;

/**
 * Every field is a static final primitive or String set from a constant expression, so javac
 * copies the value into each class that reads it. After changing a value here, recompile those
 * classes too, or they keep the old number.
 */
public class MsgConst {
	/***************** 协议中的类型 **************************/
	public static final int TYPE_Connect_Req = 0x01;
	/**
	 * The message type codes run without gaps from 0x01 to 0x10. Connect and authenticate each
	 * have a request, a negative reply and a response. Data, keep-alive and terminate each have a
	 * request and a response. Execute adds an ack after its response, and Data_Update (0x0C)
	 * stands alone.
	 */
	public static final int TYPE_Connect_Nak = 0x02;
	public static final int TYPE_Connect_Rsp = 0x03;
	public static final int TYPE_Authentic_Req = 0x04;
	public static final int TYPE_Authentic_Failuer = 0x05;
	public static final int TYPE_Authentic_Rsp = 0x06;
	public static final int TYPE_Data_Req = 0x07;
	public static final int TYPE_Data_Rsp = 0x08;
	public static final int TYPE_Execute_Req = 0x09;
	public static final int TYPE_Execute_Rsp = 0x0A;
	public static final int TYPE_Execute_Ack = 0x0B;
	public static final int TYPE_Data_Update = 0x0C;
	public static final int TYPE_KeepAlive_Req = 0x0D;
	public static final int TYPE_KeepAlive_Rsp = 0x0E;
	public static final int TYPE_Terminate_Req = 0x0F;
	public static final int TYPE_Terminate_Rsp = 0x10;

	/***************** 连接类型 **************************/
	public static final int  Connect_type = 0x01;
	/**
	 * The connection phase codes 0x01 to 0x07 follow the same phase order as the message types
	 * above: connect, authenticate, data, execute, update, keep-alive, terminate. They reuse
	 * values from that group; for example, Authentic_type and TYPE_Connect_Nak are both 0x02.
	 */
	public static final int  Authentic_type = 0x02;
	public static final int  Data_type = 0x03;
	public static final int  Excute_type = 0x04;
	public static final int  Update_type = 0x05;
	public static final int  KeepAlive_type = 0x06;
	public static final int  Terminate_type = 0x07;

	/**************** 数据类型 ***************************/

	public static final int DATATYPE_Scene_Name = 0x01;// string
	/**
	 * The field codes are not declared in numeric order. Device_Mac (0x04) comes after Device_Desc
	 * (0x05), and Hosttime (0x1C) comes after Excute_faile (0x1D). Values such as 0x03, 0x07, 0x18
	 * and 0x1E have no name in this class, so look a code up by its value, not by where it sits.
	 */
	public static final int DATATYPE_Scene_Desc = 0x02;// string
	public static final int DATATYPE_Device_Desc = 0x05;// string
	/**
	 * The trailing notes give the form of each value: Device_Mac is a 6-element array, Device_Type
	 * is an int, and the scene name and description, device name and description, and auth info
	 * are strings.
	 */
	public static final int DATATYPE_Device_Mac = 0x04;// [6]
	public static final int DATATYPE_Device_Name = 0x06;// string
	public static final int DATATYPE_Device_Type = 0x08;// int
	public static final int DATATYPE_Device_Cmd = 0x09;
	public static final int DATATYPE_Device_CmdData = 0x0A;
	public static final int DATATYPE_Device_State = 0x0B;
	public static final int DATATYPE_USER_NAME = 0x0C;
	public static final int DATATYPE_USER_PSW = 0x0D;
	public static final int DATATYPE_Auth_Info = 0x0E;// string
	public static final int DATATYPE_Datareq_Type = 0x0F;

	public static final int DATATYPE_Operate_Type = 0x10;
	public static final int DATATYPE_DeviceCount = 0x11;
	public static final int DATATYPE_SceneCount = 0x12;
	public static final int DATATYPE_TimerCount = 0x13;
	public static final int DATATYPE_TimerDesc = 0x14;
	public static final int DATATYPE_TimerName = 0x15;
	public static final int DATATYPE_TimerStartStop = 0x16;
	public static final int DATATYPE_TimerWeek = 0x17;
	public static final int DATATYPE_TimerBegin = 0x19;
	public static final int DATATYPE_TimerEnd = 0x1A;
	public static final int DATATYPE_Update_proc = 0x1B;
	public static final int DATATYPE_Excute_faile = 0x1D;
	public static final int DATATYPE_Hosttime = 0x1C;
	public static final int DATATYPE_Scene_Mode = 0x26;

	public static final int DATATYPE_DeviceFunc = 0x31;
	public static final int DATATYPE_DeviceSeries = 0x32;
	public static final int DATATYPE_DeviceNumber = 0x33;
	public static final int DATATYPE_DeviceMulti = 0x34;

	public static final int DATATYPE_RoomDesc = 0x30;
	public static final int DATATYPE_RoomCount = 0x35;
	public static final int DATATYPE_RoomName = 0x36;
	public static final int DATATYPE_RoomImage = 0x37;
	public static final int DATATYPE_Create_Time  = 0x38;
	public static final int DATATYPE_Hearting_timePin  = 0x39;
	public static final int DATATYPE_Hearting_powerPin  = 0x3A;
	public static final int DATATYPE_Device_Congif_data  = 0x3C;
	public static final int DATATYPE_Media_learn_Key  = 0x3D;
	public static final int DATATYPE_Media_learn_KeyId  = 0x3E;

	public static final int DATATYPE_BackMusic_list_count  = 0x40;
	public static final int DATATYPE_BackMusic_music_id  = 0x41;
	public static final int DATATYPE_BackMusic_music_volume  = 0x42;
	public static final int DATATYPE_BackMusic_music_mode  = 0x43;

	public static final int DATATYPE_Device_power = 0x1F;
	public static final int DATATYPE_Device_runTime = 0x20;
	public static final int DATATYPE_Device_powerCount = 0x21;
	/**
	 * DATATYPE_VIRTUAL_DEVICE is 0x72, one above DATATYPE_CLIENT_TYPE (0x71), which is declared
	 * further down under locally defined data.
	 */
	public static final int DATATYPE_VIRTUAL_DEVICE = 0x72;// 存放虚设备的子设备导

	public static final int DATATYPE_Device_GroupBtn_cmd = 0x62;
	public static final int DATATYPE_Device_GroupBtn_name = 0x63;
	public static final int DATATYPE_Device_GroupBtn_data = 0x64;
	public static final int DATATYPE_Device_GroupBtn_value = 0x65;
	public static final int DATATYPE_Device_GroupBtn_operate = 0x66;

	public static final int DATATYPE_Device_is_online = 0x60;
	public static final int DATATYPE_Device_max_channel = 0x61;

	public static final int DATATYPE_Scene_Icon = 0x5E;
	public static final int DATATYPE_Scene_Device_Delay = 0x50;
	public static final int DATATYPE_Scene_Device_channel = 0x5F;
	public static final int DATATYPE_SECURITY_COUNT_INIT = 0x5C;// 布防模式
	public static final int DATATYPE_ENCRYPT_RANDOM = 0x5D;

	/** 安防 */
	public static final int DATATYPE_SECURITY_DESCRIB = 0x52;// 安防模式：1.2.3.4:1 1.2:2
	public static final int DATATYPE_SECURITY_NAME = 0x53;// 安防模式名称（utf-8 格式）
	public static final int DATATYPE_SECURITY_ONOFF_FLAG = 0x54;// 安防开关标记
	public static final int DATATYPE_SECURITY_COUNT_NEED = 0x55;// 该模式打开的传感器数量
	public static final int DATATYPE_SENSOR_PARAM_EQUAL = 0x56;// 等于比较参数 1.2.3.4:1;
																// 1.2:2
	public static final int DATATYPE_SENSOR_PARAM_LARGER = 0x57;// 大于比较参数
																// 1.2.3.4:1;
																// 1.2:2
	public static final int DATATYPE_SENSOR_PARAM_SMALLER = 0x58;// 小于比较参数
																	// 1.2.3.4:1;
																	// 1.2:2
	public static final int DATATYPE_SENSOR_REPEAT_MODE = 0x59;// 安防执行次数(
																// 判断是一次性还是长期有效)

	/** 程序版本 */
	public static final int DATATYPE_SYS_VERSION = 0x51;// 系统版本号 程序升级用 比较
														// 1.3.5 or不到字段补0
	public static final int DATATYPE_SYS_PORT_F3 = 0xF3;// 升级服务端口 程序升级用
	/**
	 * The upgrade port and host codes, 0xF3 and 0xF4, sit well above every other field code that
	 * fits in a byte.
	 */
	public static final int DATATYPE_SYS_HOST_F4 = 0xF4;// 升级服务IP 程序升级用

	// 本地定义数据
	public static final int DATATYPE_CLIENT_TYPE = 0x71;

	// 泳池变量
	public static final int DATATYPE_AIR_PUMP_CAP_NO = 0x101;
	/**
	 * This code and DATATYPE_AIR_PUMP_CAP_NO (0x101) are the only DATATYPE codes above 0xFF, so
	 * neither fits in one unsigned byte.
	 */
	public static final int DATATYPE_AIR_PUMP_REGISTER_ADDRESS = 0x102;

	// 消息体
	public static final String s_charset = "ISO-8859-1";
	/**
	 * 64 * 1024 gives 65536. The charset named just above, ISO-8859-1, maps each byte 0x00 to 0xFF
	 * to exactly one char and back, so any byte sequence decoded into a String with it encodes
	 * back to the same bytes.
	 */
	public static final int MAX_FRAME_LENTH = 64 * 1024;

	/**
	 * 执行错误类型定义
	 */
	public static final int err_exe_err = 0xff;
	/**
	 * The specific execute errors run from 1 to 25 without gaps, one per failing add, delete,
	 * edit, execute, get or set. The general error value err_exe_err is 0xff (255).
	 */
	public static final int err_exe_device_add = 1;
	public static final int err_exe_device_del = 2;
	public static final int err_exe_devide_edit = 3;
	public static final int err_exe_device_config = 4;
	public static final int err_exe_device_execute = 5;
	public static final int err_exe_scene_add = 6;
	public static final int err_exe_scene_del = 7;
	public static final int err_exe_scene_edit = 8;
	public static final int err_exe_scene_execute = 9;
	public static final int err_exe_timer_add = 10;
	public static final int err_exe_timer_del = 11;
	public static final int err_exe_timer_edit = 12;
	public static final int err_exe_user_add = 13;
	public static final int err_exe_user_del = 14;
	public static final int err_exe_user_edit = 15;
	public static final int err_exe_room_add = 16;
	public static final int err_exe_room_del = 17;
	public static final int err_exe_room_edit = 18;
	public static final int err_exe_hosttime_get = 19;
	public static final int err_exe_hosttime_set = 20;
	public static final int err_exe_media_learn_faile = 21;
	public static final int err_exe_media_learning = 22;
	public static final int err_exe_sensor_add = 23;
	public static final int err_exe_sensor_del = 24;
	public static final int err_exe_sensor_edit = 25;

	/** 云模块信息接收类型定义 */
	public static final int cloud_message_to_terminal = 0x01;
	/**
	 * Each pair of cloud constants has one member at zero: to_middle is 0x00 beside to_terminal
	 * 0x01, and type_data is 0x0000 beside type_event 0x0100. The two event types, 0x01010000 and
	 * 0x02010000, differ only in their top byte.
	 */
	public static final int cloud_message_to_middle = 0x00;
	public static final int cloud_message_type_event = 0x0100;
	public static final int cloud_message_type_data = 0x0000;
	public static final int cloud_event_type_point = 0x01010000;
	public static final int cloud_event_type_broadcast = 0x02010000;
	/**
	 * The server change codes run from 1 to 22 in groups of three per kind of item, but the order
	 * within a group varies. Devices, scenes and sensors go add, delete, update, while users go
	 * add 11, update 12, delete 13. Rooms go update 14, add 15, delete 16, and timers take a
	 * fourth code, unuse, at 10.
	 */
	public static final int SERVER_DEVICE_ADD = 1;
	public static final int SERVER_DEVICE_DEL = 2;
	public static final int SERVER_DEVICE_UPDATE = 3;
	public static final int SERVER_SCENE_ADD = 4;
	public static final int SERVER_SCENE_DEL = 5;
	public static final int SERVER_SCENE_UPDATE = 6;
	public static final int SERVER_TIMER_ADD = 7;
	public static final int SERVER_TIMER_DEL = 8;
	public static final int SERVER_TIMER_UPDATE = 9;
	public static final int SERVER_TIMER_UNUSE = 10;
	public static final int SERVER_USER_ADD = 11;
	public static final int SERVER_USER_UPDATE = 12;
	public static final int SERVER_USER_DEL = 13;
	public static final int SERVER_ROOM_UPDATE = 14;
	public static final int SERVER_ROOM_ADD = 15;
	public static final int SERVER_ROOM_DEL = 16;
	public static final int SERVER_SENSOR_ADD = 17;
	public static final int SERVER_SENSOR_DEL = 18;
	public static final int SERVER_SENSOR_UPDATE = 19;
	public static final int SERVER_CONFIG_UPDATE_NEW = 20;
	public static final int SERVER_CONFIG_UPDATE_EDIT = 21;
	public static final int SERVER_CONFIG_UPDATE_DEL = 22;
	/**
	 * The pump update options run from 0 to 17 without gaps. Unlike the server change codes, they
	 * start at 0, so a zero here is a real option and not an empty value.
	 */
	public static final int PUMP_DATA_UPDATE_OPT_COLD_TEMP_VALUE = 0;
	public static final int PUMP_DATA_UPDATE_OPT_HOT_TEMP_VALUE = 1;
	public static final int PUMP_DATA_UPDATE_OPT_LIFE_WATER_TEMP_VALUE = 2;
	public static final int PUMP_DATA_UPDATE_OPT_COLD_MODE = 3;
	public static final int PUMP_DATA_UPDATE_OPT_HOT_MODE = 4;
	public static final int PUMP_DATA_UPDATE_OPT_NONE_MODE = 5;
	public static final int PUMP_DATA_UPDATE_OPT_AUTO_MODE = 6;
	public static final int PUMP_DATA_UPDATE_OPT_JN_MODE = 7;
	public static final int PUMP_DATA_UPDATE_OPT_PUMP_ON = 8;
	public static final int PUMP_DATA_UPDATE_OPT_PUMP_OFF = 9;
	public static final int PUMP_DATA_UPDATE_OPT_HOT_MODE_ON = 10;
	public static final int PUMP_DATA_UPDATE_OPT_HOT_MODE_OFF = 11;
	public static final int PUMP_DATA_UPDATE_AIR_HOST_ON = 12;
	public static final int PUMP_DATA_UPDATE_AIR_HOST_CLOSE = 13;
	public static final int PUMP_DATA_UPDATE_POWER_SAVING_ON = 14;
	public static final int PUMP_DATA_UPDATE_POWER_SAVING_CLOSE = 15;
	public static final int PUMP_DATA_REFRESH_MALDOWN_INFO_1 = 16;
	public static final int PUMP_DATA_REFRESH_MALDOWN_INFO_2 = 17;

	/** 场景执行错误信息*/
	public static final int DATATYPE_EXE_ERROR_RESP = 0xee;
	/** 发送命令执行结果 **/
	public static final int CMDDATA_DEVICE_SWITCH_UP = 0x02;
	/**
	 * SWITCH_UP (0x02) and SWITCH_CUT (0x03) share their values with codes in the message type and
	 * field groups, so they only mean something when read from a command data field.
	 */
	public static final int CMDDATA_DEVICE_SWITCH_CUT = 0x03;

	/**
	 * 场景定义类型
	 */
	public static final int Scene_Mode_none = 0;
	/**
	 * The scene mode values are 0, 1 and 16 (0x10), so they do not form a contiguous range.
	 */
	public static final int Scene_Mode_global = 1;
	public static final int Scene_Mode_single = 16;

	/**
	 * 玻纤帘定义状态
	 */
	public final static byte Device_light_State_Close = 0x00;
	/**
	 * The light states are the bytes 0x00 and 0x01, so they do not clash with the curtain states,
	 * which start at 0x10.
	 */
	public final static byte Device_light_State_Open = 0x01;

	/**
	 * 窗帘状态定义
	 */
	public final static byte Device_State_Close = 0x10;
	/**
	 * The curtain base states are 0x10 close, 0x11 open and 0x12 stop. The _unset variants after
	 * them put close at 0x13 and open at 0x14, the reverse of the base order, and stop stays last
	 * at 0x15.
	 */
	public final static byte Device_State_Open = 0x11;
	public final static byte Device_State_Stop = 0x12;

	/** plc的全关，全开状态修复,修复为开关操作 **/
	public final static byte Device_State_Open_unset = 0x14;// 修复后的全开
	public final static byte Device_State_Close_unset = 0x13;// 修复后的全关
	public final static byte Device_State_Stop_unset = 0x15;// 修复后的停

	/**
	 * Travel setting (0x16) and heartbeat (0x17) continue the same byte sequence, so every curtain
	 * state from 0x10 to 0x17 is distinct.
	 */
	public final static byte Device_State_Travel_setting = 0x16;// 设置行程
	public final static byte Device_State_Hearting = 0x17;
}
