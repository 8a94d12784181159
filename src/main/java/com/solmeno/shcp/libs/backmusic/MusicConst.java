/*
 * Holds the shared constants of the background-music protocol: session phases, buffer limits,
 * timing and retry counts, command codes, player control codes, parameter ids and the cover image
 * file prefix. Command codes are grouped by their high byte (0x01 session and channel, 0x02 song
 * list and cover, 0x03 V1 playback, 0x05 V3 playback, 0x06 player lists), and a response is mostly
 * its request code plus one. The only mutable member is music_message_state, a static holding the
 * current session phase.
 */
package com.solmeno.shcp.libs.backmusic;

public class MusicConst {
    /**
     * 回话状态-建立通道
     */
    public static final int music_message_state_CreateChannel =   0x111;
    /**
     * 回话状态-寻找主机
     */
    public static final int music_message_state_FindHost =   	  0x110;
    /**
     * 回话状态-保活
     */
    public static final int music_message_state_KeepChannel =     0x112;
    public static final int music_message_state_LoadFinish =     0x112;
    /**
     * Not final, so any code in the process reads and writes this one value, which starts in the
     * find-host phase; nothing here guards it against concurrent access.
     */
    public static int music_message_state = music_message_state_FindHost;
    /**
     * 发送内容最大值
     */
    public static final int music_msg_send_max_length = 1024;
    /**
     * 接收内容最大值
     */
    public static final int music_msg_receive_max_length = 1024*1024;

    /**
     * TCP发送间隔时间
     */
    public static final int music_msg_tcp_delay = 10*1000;
    /**
     * UDP寻找主机次数
     */
    public static final int music_msg_udp_find_count = 10;
    /**
     * UDP寻找主机间隔时间
     */
    public static final int music_msg_udp_host_delay = 5*1000;
    
    /**
     * 获得歌曲列表请求
     */
    public static final int music_cmd_musiclist_download =   	  0x0201;
    /**
     * 获得歌曲列表响应
     */
    public static final int music_cmd_musiclist_download_resp =   0x0202;
    /**
     * 获得歌曲封面（V2）请求
     */
    public static final int music_cmd_musicV2_download =   	  	  0x0203;
    /**
     * 获得歌曲封面（V2）响应
     */
    public static final int music_cmd_musicV2_resp =   	  		 0x0204;
    /**
     * 寻找主机请求
     */
    public static final int music_cmd_host_find =   			    0x0101;
    /**
     * 寻找主机响应
     */
    public static final int music_cmd_host_find_resp =   		   0x0102;
    /**
     * 建立连接请求
     */
    public static final int music_cmd_channel_create =   		0x0103;
    /**
     * 建立连接响应
     */
    public static final int music_cmd_channel_create_resp =   	0x0104;

    /**
     * 设备号保活请求
     */
    public static final int music_cmd_channel_continued =   	0x0105;
    /**
     * 设备号保活响应
     */
    public static final int music_cmd_channel_continued_resp =   	0x0106;

    public static final int music_cmd_params_search =   		0x0107;
    public static final int music_cmd_params_search_resp =   	0x0108;
    public static final int music_cmd_params_set =   			0x0109;
    public static final int music_cmd_params_set_resp =   		0x010a;
    /**
     * Unlike the request and response pairs above, this response has no request constant and takes
     * the code right after 0x010a.
     */
    public static final int music_cmd_params_notice_resp =   		0x010b;
    /**
     * 播放流程
     */
    /**
     * 播放操作命令请求-V1
     */
    public static final int music_cmd_player_musicList_search =   		   0x0301;
    /**
     * 播放操作命令响应-V1
     */
    public static final int music_cmd_player_musicList_search_resp =   	   0x0302;
    /**
     * 修改播放歌曲请求-V1
     */
    public static final int music_cmd_player_musicList_update =   		   0x0303;
    /**
     * 修改播放歌曲响应-V1
     */
    public static final int music_cmd_player_musicList_update_resp =   	   0x0304;
    /**
     * 列表改变响应-V1
     */
    public static final int music_cmd_player_musicList_change_resp =   	   0x0306;
    /**
     * 播放操作命令响应-V3
     */
    public static final int music_cmd_player_status_resp =   			 	0x0502;
    /**
     * 播放操作命令请求-V3
     */
    public static final int music_cmd_play_mode_control =   			 	0x0501;
    /**
     * 播放音量调节-V3
     */
    public static final int music_cmd_player_volume_control =              0x0504;
    
    /**
     * Here request and response differ by two (0x0604 and 0x0606) rather than by one.
     */
    public static final int music_cmd_playerlist_search =                  0x0604;
    public static final int music_cmd_playerlist_search_resp =             0x0606;
    /**
     * 播放器控制命令-暂停
     */
    public static final int player_control_cmd_pause =   			 	1;
    /**
     * 播放器控制命令-播放
     */
    public static final int player_control_cmd_play =   			 	2;
    /**
     * 播放器控制命令-停止
     */
    public static final int player_control_cmd_stop =   			 	3;
    /**
     * 播放器控制命令-下一首
     */
    public static final int player_control_cmd_next =   			 	5;
    /**
     * 播放器控制命令-上一首
     */
    public static final int player_control_cmd_backward =   			 	4;
    /**
     * 播放器控制命令-并列1
     */
    public static final int player_control_cmd_paral1 =   			6;
    /**
     * 播放器控制命令-并列2
     */
    public static final int player_control_cmd_paral2 =   			7;
    /**
     * 播放器控制命令-并列3
     */
    public static final int player_control_cmd_paral3 =   			8;
    /**
     * The ID3v2 frame id of an attached picture, the frame that carries cover art in an ID3v2 tag.
     */
    public static final String ID3V2_PARAM_APIC = "APIC";
    /**
     * File name prefix for cached covers: V2Image seeds its name map only with private app files
     * that start with it, and clearUp deletes exactly those files.
     */
    public static final String music_v2_image_name_filter = "solmeno_music_";
    /**
     * Player parameter ids, numbered 1 to 3, for name, room and volume.
     */
    public static final int param_player_name = 1;
    public static final int param_player_room = 2;
    public static final int param_player_volume = 3;
    /**
     * These decimal codes belong to the 0x06xx group: 1546 is 0x060A (6*256 + 10), and request and
     * response again differ by one, up to 1553 = 0x0611.
     */
    public static final int music_cmd_player_self_list_req =  1546;
    public static final int music_cmd_player_self_list_resp =  1547;
    public static final int music_cmd_player_self_list_create =  1548;
    public static final int music_cmd_player_self_list_create_resp =  1549;
    public static final int music_cmd_player_self_list_edit =  1550;
    public static final int music_cmd_player_self_list_edit_resp =  1551;
    public static final int music_cmd_player_self_list_del =  1552;
    public static final int music_cmd_player_self_list_del_resp =  1553;
    /**
     * 1543 = 0x0607 and 1544 = 0x0608 fall between the list search response 0x0606 and the
     * self-list codes that start at 0x060A.
     */
    public static final int music_cmd_player_add_resp =  1543;
    public static final int music_cmd_player_del_resp =  1544;
}
