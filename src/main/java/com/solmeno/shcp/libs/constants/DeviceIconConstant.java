package com.solmeno.shcp.libs.constants;

import com.solmeno.shcp_lib.R;

/**
 * Turns a numeric device type into an Android drawable resource ID for the room screens.
 * getDeviceIcon looks the type up in a private 52-entry table indexed from 1. A second, public
 * table for the settings screen sits beside it and is not read by getDeviceIcon. In both tables
 * the position of an entry encodes the device type, so inserting or removing one entry moves every
 * later type onto a different icon.
 */
public class DeviceIconConstant
{
	/** 房间节点添加、编辑的设备类型*/
	private static final int[] mroomdeivceIconArr = {R.drawable.main_air_158_152,R.drawable.light_other_158_152,R.drawable.dev_light_color_xc_158_152,R.drawable.cur_bl_158_152, R.drawable.cur_bl_xc_158_152,
		                                     R.drawable.cur_by_158_152, R.drawable.tv_158_152, R.drawable.dvd_158_152, R.drawable.av_158_152, R.drawable.cur_by_xc_158_152, R.drawable.cur_by_xc_158_152,
		                                     R.drawable.cur_sc_158_152, R.drawable.cur_sc_158_152, R.drawable.cur_sc_xc_158_152, R.drawable.kjan_light_158_152, R.drawable.kjan_scene_158_152,
		                                     R.drawable.kjan_curtain_158_152, R.drawable.outlit_icon, R.drawable.kjan_curtain_158_152, R.drawable.light_bc_158_152,
		                                     R.drawable.kjan_light_158_152, 0, 0, 0, 0, 0, 0, 0,R.drawable.solmeno_projector,R.drawable.solmeno_video, R.drawable.cur_tc_158_152,R.drawable.cur_tc_xc_158_152,R.drawable.hearting,
		                                     R.drawable.device_transfer92,R.drawable.main_air_158_152,R.drawable.device_aircondition,R.drawable.device_aircondition,R.drawable.main_air_158_152,R.drawable.main_wind_158_152,
		                                     R.drawable.dev_type_l_color_158_152,R.drawable.device_sounds_music,R.drawable.sensor_smork,R.drawable.sensor_human,
		                                     R.drawable.sensor_door,R.drawable.sensor_shake,R.drawable.sensor_move,R.drawable.sensor_wind,R.drawable.sensor_light,
		                                     R.drawable.sensor_rain,R.drawable.sensor_temper,R.drawable.sensor_huminity,R.drawable.sensor_air
	                                         };
	/** 设置界面的设备类型*/
	public static final int[] settingdeivceIconArr = {R.drawable.device_light_common, R.drawable.device_light_lamp,R.drawable.solmeno_lamp_light, R.drawable.device_curtain_juan, R.drawable.device_curtain_kaihe, R.drawable.device_curtain_xh_juan,
                                                R.drawable.device_curtain_xh_juan, R.drawable.device_curtain_xh_juan, R.drawable.device_curtain_xh_kaihe, R.drawable.device_curtain_shutter,
                                                R.drawable.device_curtain_xh_shutter, R.drawable.device_curtain_xh_shutter, R.drawable.solmeno_the_window, R.drawable.solmeno_the_window_xc,
                                                R.drawable.device_transfer92, R.drawable.device_tv, R.drawable.device_dvd, R.drawable.outlit_icon,R.drawable.device_av, R.drawable.solmeno_projector,
                                                R.drawable.kjan_curtain_158_152,R.drawable.kjan_light_158_152,R.drawable.kjan_scene_158_152,R.drawable.kjan_curtain_158_152,
                                                R.drawable.kjan_light_158_152,R.drawable.hearting,R.drawable.device_aircondition,R.drawable.device_aircondition,R.drawable.solmeno_color_light,
                                                R.drawable.sensor_smork,R.drawable.sensor_human,R.drawable.sensor_door,R.drawable.sensor_shake,
                                                R.drawable.sensor_move,R.drawable.sensor_wind,R.drawable.sensor_light,R.drawable.sensor_rain,
                                                R.drawable.sensor_temper,R.drawable.sensor_huminity,R.drawable.sensor_air
	                                            };
	
	/**
	 * Returns the room-table icon for types 1 to 52 and a home icon for anything else, so it never
	 * throws for an out-of-range type.
	 */
	public static int getDeviceIcon(int deviceType)
	{
	  // Type 0, negative types and types above the table length all fall through to the default.
	  // For example, 53 with a 52-entry table takes the else branch.
	  if((deviceType > 0)&&(deviceType <= mroomdeivceIconArr.length))
	  {
	    // Types are one-based, so type 1 reads index 0 (the air-conditioner icon). Types 22 to 28
	    // land on the zero entries and return 0 rather than a drawable ID.
	    return mroomdeivceIconArr[deviceType-1];
	  }else
	  {
	    // The fallback icon for unknown types.
	    return R.drawable.home92;
	  }
	}
}
