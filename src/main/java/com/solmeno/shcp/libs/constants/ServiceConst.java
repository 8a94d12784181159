/*
 * Defines numeric codes, grouped by name prefix, for connection states, socket and login results,
 * handler messages, server push codes for added, deleted or updated records, data load results,
 * service restart messages and music replies. Two mutable statics, m_state and update_state, hold
 * values shared by every class that reads or writes them.
 */
package com.solmeno.shcp.libs.constants;

public class ServiceConst {
	/**
	 * States run as request/response pairs, with the request odd and the reply the next even
	 * number for connect, authentic, device, scene and time, then jump past 11 to pairs 12 to 19,
	 * where requests are even.
	 */
	public final static int STATE_NOMAL = 0;
	public final static int STATE_DISCONNECT = -1;
	public final static int STATE_CONNECT_REQ = 1;// 发送登录请求
	public final static int STATE_CONNECT_RSP = 2;// 收到登录回复

	public final static int STATE_AUTHENTIC_REQ = 3;// 权限认证1
	public final static int STATE_AUTHENTIC_RSP = 4;// 权限认证from 2

	/**
	 * STATE_INIT_Complete equals STATE_AUTHENTIC_RSP (4) and STATE_DATA_Complete equals
	 * STATE_TIME_RSP (10), so a value held in m_state cannot tell these pairs apart.
	 */
	public final static int STATE_INIT_Complete = 4;
	public final static int STATE_DATA_Complete = 10;
	
	public final static int STATE_DEVICE_REQ = 5;// 关于设备请求
	public final static int STATE_DEVICE_RSP = 6;//DEVICE 返回
	public final static int STATE_SCENE_REQ = 7;// 关于场景请求
	public final static int STATE_SCENE_RSP = 8;// 关于场景回复

	public final static int STATE_TIME_REQ = 9;// 关于时间器请求
	public final static int STATE_TIME_RSP = 10;//TIME 返回
		public final static int STATE_ROOM_REQ = 12;// 关于场景房间请求
		public final static int STATE_ROOM_RSP = 13;// 关于房间回复
		
		public final static int STATE_USER_REQ = 14;// 关于用户数据请求
		public final static int STATE_USER_RSP = 15;// 关于用户数据回复
		
		public final static int STATE_SECURITY_REQ = 16;// 关于security数据请求
		public final static int STATE_SECURITY_RSP = 17;// 关于security数据回复
		public final static int STATE_DEVICE_CONFIG_REQ = 18;// 关于device config 数据请求
		public final static int STATE_DEVICE_CONFIG_RSP = 19;// 关于device config 数据返回

	/**
	 * Holds the current STATE_ value, starting at STATE_NOMAL; as a static it is one value for the
	 * whole process, not per instance.
	 */
	public static int m_state = STATE_NOMAL;

	/**
	 * Socket and service result codes run 1 to 9, then 16 and 17 for the authentication reply,
	 * leaving 10 to 15 unused in this group.
	 */
	public final static int Error_Code_Socket_Disconnect = 1;// 断开连接
	public final static int Error_Code_Socket_Connected_Success = 2;// 连接成功
	public final static int Error_Code_Socket_ConnectTimeout = 3;// 连接超时
	public final static int Error_Code_Socket_ReConnect = 4;// 重连
	public final static int Error_Code_Socket_DisConnect = 5;
	public final static int Error_Code_Socket_none = 6;
	public static final int Error_Code_Service_CreateSuccess = 7;

	public static final int Error_Code_Connect_RspOK = 8;
	public static final int Error_Code_Connect_Nak = 9;

	public static final int Error_Code_Authentic_RspOK = 16;
	public static final int Error_Code_Authentic_Nak = 17;
	
	/**
	 * These are byte constants, so a new message code here must stay within -128 to 127; 120 to
	 * 123 are the highest in use.
	 */
	public static final byte MSG_CreateSocket_Success = 120;// 创建连接成功
	public static final byte MSG_Received_NewByte = 121;// 收到新数据 byte
	public static final byte MSG_Received_NewData = 122;// 收到新数据 1492
	public static final byte MSG_ConnectSocket_Timeout = 123;

	public static final byte MSG_Connect_Req = 1;
	public static final byte MSG_ReCreateSocket_Req = 21;

	/**
	 * Push codes step by one from the 0x2000 base up to 0x2016, and 0x20EE marks an error.
	 */
	public static final int Error_Code_SERVER_UPDATE_BASE = 0x2000;
	public static final int Error_Code_SERVER_Device_ADD = 0x2001;
	public static final int Error_Code_SERVER_Device_DEL = 0x2002;
	public static final int Error_Code_SERVER_Device_UPDATE = 0x2003;
	public static final int Error_Code_SERVER_Scene_ADD = 0x2004;
	public static final int Error_Code_SERVER_Scene_DEL = 0x2005;
	public static final int Error_Code_SERVER_Scene_UPDATE = 0x2006;

	public static final int Error_Code_SERVER_Time_ADD = 0x2007;//定时器修改及添加走的是这条
	public static final int Error_Code_SERVER_Time_DEL = 0x2008;
	public static final int Error_Code_SERVER_Time_UPDATE = 0x2009;
	public static final int Error_Code_SERVER_Time_SETTING = 0x200A;
	public static final int Error_Code_SERVER_User_ADD = 0x200B;
	public static final int Error_Code_SERVER_User_UPDATE = 0x200C;
	public static final int Error_Code_SERVER_User_DEL = 0x200D;
	public static final int Error_Code_SERVER_Room_UPDATE = 0x200E;
	/**
	 * Room_DEL is 0x2010 and Room_ADD below is 0x200F, the reverse of their declaration order.
	 */
	public static final int Error_Code_SERVER_Room_DEL = 0x2010;
	public static final int Error_Code_SERVER_Room_ADD = 0x200F;
	public static final int Error_Code_SERVER_Security_ADD = 0x2011;
	public static final int Error_Code_SERVER_Security_DEL = 0x2012;
	public static final int Error_Code_SERVER_Security_UPDATE = 0x2013;
	public static final int Error_Code_SERVER_Device_Config_ADD = 0x2014;
	public static final int Error_Code_SERVER_Device_Config_UPDATE = 0x2015;
	public static final int Error_Code_SERVER_Device_Config_DEL = 0x2016;
	public static final int Error_Code_SERVER_ERROR = 0x20EE;

	/**
	 * Data load results span 0x0100 to 0x0106, decimal 256 to 262.
	 */
	public static final int Error_Code_Data_Device_Rsp = 0x0100;// 读取device列表
	public static final int Error_Code_Data_Scene_Rsp = 0x0101;// 读取scene列表
	public static final int Error_Code_Data_Time_Rsp = 0x0102;// 读取时间器数据
	public static final int Error_Code_Host_DateTime_Rsp = 0x0103;// 读取getHostTime数据
	public static final int Error_Code_Date_Room_Rsp = 0x0104;//读取房间信息
	public static final int Error_Code_Date_Config_Rsp = 0x0105;//读取配置信息
	public static final int Error_Code_Date_Cancel_Load = 0x0106;//取消读取配置信息

	/**
	 * The hex suffix of each name matches its value: 160 is 0xA0 through 167 as 0xA7, and the 9C
	 * to 9F names below are 156 to 159.
	 */
	public final static int MSG_SYSTEM_SERVICE_STOP_A0 = 160;
	public final static int MSG_SYSTEM_SERVICE_RESTART_A1 = 161;// 切换用户后重新启动
	public final static int MSG_SYSTEM_SERVICE_RESTART_A2 = 162;// 切换用户后重新启动 成功 连接
	public final static int MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 = 163;// 切换用户后重新启动
																		// 登录失败
																		// 这样需要将loadingDialog关掉
	public final static int MSG_SYSTEM_SERVICE_RESTART_HIDE_DIALOG_A4 = 164;// 连接失败

	public final static int MSG_SYSTEM_SERVICE_RESTART_FAILE_WIFI_CHANGE_A5 = 165;

	public final static int MSG_SYSTEM_SERVICE_RESTART_FAILE_LOGOUT_A6 = 166;
	public final static int MSG_SYSTEM_remote_faile_a7 = 167;
	
	
	public final static int MSG_SYSTEM_WIFI_CHANGE_9F = 159;// 网络切换 关闭scoket
																// from
																// ConnectStateReceiver
	public final static int MSG_SYSTEM_SOCKET_CLOSED_9E = 158;// 关闭scoket from
																// ConnectStateReceiver
																// 进入appPause
	public final static int MSG_SYSTEM_SOCKET_CLOSED_9D = 157;
	public final static int Re_CreateSocket_And_LoginServer_9C = 156;
	
	/**
	 * Music codes are written in decimal and are not in numeric order.
	 */
	public final static int MSG_music_player_self_list_del_resp = 1553;// 列表编辑后删除的回复
	public final static int MSG_music_player_self_list_edit_resp = 1551;// 列表编辑回复
	public final static int MSG_music_player_self_list_create_resp = 1549;// 列表创建回复
	public final static int MSG_music_player_self_list_resp = 1547;// 查询列表回复
	public final static int MSG_music_player_del_resp = 1544;// 删除一首歌回复
	public final static int MSG_music_player_add_resp = 1543;// 添加一首歌回复
	public final static int MSG_music_playerlist_search_resp = 1542;// 播放列表查询回复
	public final static int MSG_music_player_musicList_change_resp = 774;// 播放列表变更回复
	
	public final static int MSG_music_musicV2_resp = 516;// 音乐列表回复
	public final static int MSG_music_musiclist_download_resp = 514;
	/**
	 * 260 equals Error_Code_Date_Room_Rsp (0x0104) and 258 on the next line equals
	 * Error_Code_Data_Time_Rsp (0x0102), so these cannot share one switch with the data load
	 * codes, since Java rejects duplicate case labels.
	 */
	public final static int MSG_music_channel_create_resp = 260;// 创建频道回复
	public final static int MSG_music_host_find_resp = 258;// 搜索音乐主机回复
	public final static int MSG_music_player_status_resp = 1282;// 播放器状态回复
	public final static int MSG_music_params_set_resp = 266;// 设置音乐参数回复
	public final static int MSG_music_params_notice_resp = 267;// 音量变更通知
	public final static int MSG_music_player_volume_control = 1284;// 音量控制
	
	/**
	 * Mutable flag, false until some class sets it; unlike the constants above it is not final.
	 */
	public static  boolean update_state = false; 
	
}
