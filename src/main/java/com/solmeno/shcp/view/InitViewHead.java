/*
 * Sets up the title bar shared by the app's screens. initHead takes an activity and one of the
 * integer page ids declared here. It looks up the home button, back button, title text and edit
 * button by resource id, then sets each view's visibility, label and click handling for that page.
 * After the switch it rebuilds the title's RelativeLayout params so the title sits between the
 * left button that is showing and the edit button. The activity and the four views are kept in
 * fields: the shared close listener reads the activity when a button is clicked, and the getters
 * hand the views to the calling screen so it can attach its own handlers. initHead must run after
 * the activity's layout has been set and before any getter is used.
 */
package com.solmeno.shcp.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratra.shcp.R;

/**
 * One instance serves one activity at a time. Each initHead call overwrites the stored activity
 * and views, so reusing an instance for another screen also changes which activity the close
 * listener finishes.
 */
public class InitViewHead {
	/**
	 * Page ids passed as viewID to initHead. Every value used as a case label must be distinct,
	 * which the compiler enforces for switch labels. In many names the numeric suffix repeats the
	 * value.
	 */
	public static final int viewID_FavoriteList_1 = 1;
	public static final int viewID_FavoriteListEdit_2 = 2;
	public static final int viewID_ScenceList_3 = 3;
	public static final int viewID_ScenceListEdit_4 = 4;
	public static final int viewID_ScenceNew_5 = 5;
	public static final int viewID_RoomEdit_6 = 6;
	public static final int viewID_SetingsDeviceAdd_7 = 7;
	public static final int viewID_SetingsRoomDeviceList_8 = 8;
	public static final int viewID_RoomList_9 = 9;
	public static final int viewID_RoomDeviceList_10 = 10;
	public static final int viewID_DeviceEditName_11 = 11;
	public static final int viewID_TimerList_12 = 12;
	public static final int viewID_TimerListEdit_13 = 13;
	public static final int viewID_TimerListOption_14 = 14;
	public static final int viewID_TimerOptionRename_15 = 15;
	public static final int viewID_TimerOptionScene_16 = 16;
	public static final int viewID_TimerOptionDateTime_17 = 17;
	public static final int viewID_ShSettings_18 = 18;
	public static final int viewID_SettingsHost_19 = 19;
	public static final int viewID_UserList_20 = 20;
	public static final int viewID_EditUserPwdActivity_21 = 21;
	public static final int viewID_SettingEmitterActivity_22 = 22;
	public static final int viewID_SettingEmitterEditDeviceActivity_23 = 23;
	public static final int viewID_SettingEmitterEditSceneActivity_24 = 24;
	public static final int viewID_SettingEmitterListDevActivity_25 = 25;
	public static final int viewID_SettingslistActivity_26 = 26;
	public static final int viewID_SettingsRoomlistActivity_27 = 27;
	public static final int viewID_SettingDeviceName_29 = 29;
	public static final int viewID_SettingDeviceRoom_30 = 30;
	public static final int viewID_SettingDeviceType_31 = 31;
	public static final int viewID_MacScan_32 = 32;
	public static final int viewID_ETypeList_33 = 33;
	public static final int viewID_TimerOptionRepertDate_34 = 34;
	public static final int viewID_ScenceDeviceListSelect_35 = 35;
	public static final int viewID_DeviceTypeList_36 = 36;
	/**
	 * Declared out of numeric order, 38 before 37. The switch treats them as separate pages with
	 * different titles, and 38 removes the edit button while 37 only hides it.
	 */
	public static final int viewID_RoomList_scene = 38;
	public static final int viewID_RoomList_sort_scene_room = 37;
	public static final int viewID_SetingsOptionDeviceChannel_39 = 39;
	public static final int viewID_DeviceTransferOption_40 = 40;
	public static final int viewID_DemoDataActivity_41 = 41;
	public static final int viewID_BackgroundList_42 = 42;
	public static final int viewID_SettingDeviceChannel_43 = 43;
	public static final int viewID_AlarmDeviceEventList_44 = 44;
	public static final int viewID_AlarmDeviceEventOption_45 = 45;
	public static final int viewID_AlarmEventList_46 = 46;
	public static final int viewID_AlarmEventSms_47 = 47;
	public static final int viewID_ScenceDeviceDelay_48 = 48;
	public static final int viewID_RoomConfig_49 = 49;
	public static final int viewID_Music_play_50 = 50;
	public static final int viewID_SecurityList_51 = 51;
	public static final int viewID_SecurityList_Edit_52 = 52;
	public static final int viewID_SecurityList_New_53 = 53;
	public static final int viewID_Sensor_Select_54 = 54;
	
	/**
	 * Values 55 to 59 continue the numbered series. The numbers 60 to 63 are declared further
	 * down, after 93.
	 */
	public static final int viewID_Security_MainBean_list_55 = 55;
	public static final int viewID_Security_MainBean_type_56 = 56;
	public static final int viewID_Sensor_wind_level_57 = 57;
	public static final int viewID_PlayerMusicList_58 = 58;
	public static final int viewID_AllMusicList_59 = 59;
	
	/**
	 * Ids 64 to 70 are declared out of numeric order. Together with 71 and 93, these are the pages
	 * whose title initHead takes from getPageTitleResource instead of a fixed string.
	 */
	public static final int viewID_LightControlPage = 66;
	public static final int viewID_WindControlPage = 65;
	public static final int viewID_AirControlPage = 64;
	public static final int viewID_CurtainControlPage = 67;
	public static final int viewID_RoomControlPage = 68;
	public static final int viewID_ScenceControlPage = 69;
	public static final int viewID_SecurityControlPage = 70;
	
	/**
	 * Of 71 to 81, 71 shares the control-page header above. 72 to 74 are operator pages whose OK
	 * button closes the activity. 75 and 77 to 80 show an OK button with no listener attached
	 * here. 76 and 81 hide the edit button.
	 */
	public static final int viewID_ParamsSetPage = 71;
	public static final int viewID_LightOperatorPage = 72;
	public static final int viewID_AirConditionOperatorPage = 73;
	public static final int viewID_CurtainOperatorPage = 74;
	public static final int viewID_WindSetPages = 75;
	public static final int viewID_PowerCenterSetPages = 76;
	public static final int viewID_AirHostSetPages = 77;
	public static final int viewID_AirShrsSetPages = 78;
	public static final int viewID_AirSqwhPages = 79;
	public static final int viewID_AirXgmmPages = 80;
	public static final int viewID_AirgzxxPages = 81;
	
	/**
	 * Of 82 to 85, only 82 has a case in initHead. With 83, 84 or 85 the header keeps the layout's
	 * own state, apart from the default home listener and the title layout params.
	 */
	public static final int viewID_DeviceSetPages = 82;
	public static final int viewID_HostIpSetPages = 83;
	public static final int viewID_UserSetPages = 84;
	public static final int viewID_HostTimeSetPages = 85;
	
	/**
	 * 86, 87 and 88 hide the edit button, while 89 and 90 show it labelled OK. 86 and 90 are
	 * distinct constants whose names differ only in the case of one letter, so pick carefully.
	 */
	public static final int viewID_ScenceSetPages = 86;
	public static final int viewID_KuaiJieButtonPages = 87;
	public static final int viewID_ScenceTimerSetPages = 88;
	public static final int viewID_DeviceEditPages = 89;
	public static final int viewID_ScenceSetPAges = 90;
	
	/**
	 * 91 and 92 are handled with the operator pages, where OK closes the activity. 93 is handled
	 * with the control pages, whose title comes from getPageTitleResource.
	 */
	public static final int viewID_DVDOperatorPages = 91;
	public static final int viewID_TVOperatorPages = 92;
	public static final int viewID_MediaControlPages = 93;
	/**
	 * 60 to 63 fill the numbers below 64. Two of these names lack the viewID_ prefix, but the
	 * switch matches them like the rest.
	 */
	public static final int DeviceBtnGroupEdit_60 =60;
	public static final int viewID_Music_List_61 = 61;
	public static final int SceneDeviceDelaySetting_62 = 62;
	public static final int viewID_SoftwareAbout = 63;

	
	/**
	 * The activity must already show a layout containing homebtn, btncomplete, textView1 and
	 * editbtn. findViewById returns null for a missing id, and the first setOnClickListener would
	 * then throw a NullPointerException. Each call looks the views up again, replacing anything
	 * passed to the setters.
	 */
	public void initHead(Activity content, int viewID) {
		// Stored first because contentFinish reads this field when a button is clicked, not when
		// the listener is attached.
		this.mContent = content;
		homeBtn = (Button) mContent.findViewById(R.id.homebtn);
		backBtn = (Button) mContent.findViewById(R.id.btncomplete);
		title = (TextView) mContent.findViewById(R.id.textView1);
		editBtn = (Button) mContent.findViewById(R.id.editbtn);

		// The default home handler is set before the switch, so an id with no matching case still
		// gets one. The two cases that show the home button, 1 and 36, replace it with
		// contentFinish.
		homeBtn.setOnClickListener(gotoFirstPage);

		// Each case sets only what its page needs. Whatever a case leaves alone keeps the value
		// from the inflated layout, for example the title text in 10, 11 and 17, or the edit
		// button in 8 and 25. An id with no case changes nothing in this switch.
		switch (viewID) {
		// Top-level page: home is shown and closes the activity, and back is removed. The layout
		// block below therefore anchors the title to homebtn.
		case viewID_FavoriteList_1:
			homeBtn.setVisibility(View.VISIBLE);
			homeBtn.setOnClickListener(contentFinish);
			backBtn.setVisibility(View.GONE);
			title.setText(R.string.mainmenu_favorite);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.edit);
			break;
		case viewID_FavoriteListEdit_2:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_favorite);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_ScenceList_3:
			homeBtn.setVisibility(View.GONE);
			backBtn.setOnClickListener(contentFinish);
			backBtn.setVisibility(View.VISIBLE);
			title.setText(R.string.scence_cnt);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		// The edit button's label changes from page to page, but this method attaches no listener
		// to it here. The screen reaches the button through getEditBtn to handle the click.
		case viewID_ScenceListEdit_4:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.scene_edit);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.add);
			break;
		case viewID_ScenceNew_5:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.scene_new);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok_ok);
			break;
		// The back button's label is changed only here (to cancel) and in 7, 31, 33, 43 and 44 (to
		// back). Every other case keeps the layout's label.
		case viewID_RoomEdit_6:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText(R.string.cancel);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.room_edit);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.save);
			break;
		// Nine control pages share one header, differing only in the title. getPageTitleResource
		// has a case for each of these nine ids. For example, 66 yields R.string.light_cnt.
		case viewID_ScenceControlPage:
		case viewID_SecurityControlPage:
		case viewID_LightControlPage:
		case viewID_RoomControlPage:
		case viewID_CurtainControlPage:
		case viewID_AirControlPage:
		case viewID_WindControlPage:
		case viewID_ParamsSetPage:
		case viewID_MediaControlPages:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(getPageTitleResource(viewID));
			editBtn.setVisibility(View.INVISIBLE);
			break;
		// Here the edit button also gets contentFinish, so both OK and back close the activity. No
		// title is set, so the layout's text remains.
		case viewID_LightOperatorPage:
		case viewID_CurtainOperatorPage:
		case viewID_AirConditionOperatorPage:
		case viewID_DVDOperatorPages:
		case viewID_TVOperatorPages:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setOnClickListener(contentFinish);
			editBtn.setText(R.string.ok_ok);
			break;
		// Same header as the group above, but the OK button gets no listener. For OK to act, the
		// screen must attach one through getEditBtn.
		case viewID_WindSetPages:
		case viewID_AirHostSetPages:
		case viewID_AirShrsSetPages:
		case viewID_AirSqwhPages:
		case viewID_AirXgmmPages:
		case viewID_ScenceSetPAges:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok_ok);
			break;
		case viewID_DeviceSetPages:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		// The edit button is hidden with INVISIBLE rather than GONE. It still takes up its space,
		// so the title stays bounded on the right by it.
		case viewID_ScenceSetPages:
		case viewID_ScenceTimerSetPages:
		case viewID_KuaiJieButtonPages:
		case viewID_PowerCenterSetPages:
		case viewID_AirgzxxPages:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_DeviceEditPages:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok_ok);
			break;
		// Home stays hidden even though it receives contentFinish. That listener only matters if
		// the screen later makes the button visible; case 49 does the same.
		case viewID_RoomList_9:
			homeBtn.setVisibility(View.GONE);
			homeBtn.setOnClickListener(contentFinish);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.room_cnt);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_RoomDeviceList_10:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			break;
		// Only home and back are set. The title and edit button keep their layout state.
		case viewID_SetingsRoomDeviceList_8:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			break;
		case viewID_DeviceEditName_11:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			break;
		case viewID_SetingsDeviceAdd_7:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText(R.string.back);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.settings_function);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.save);
			break;
		// The edit button is shown with whatever label the layout gives it.
		case viewID_TimerList_12:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.scene_timer_set);
			editBtn.setVisibility(View.VISIBLE);
			break;
		case viewID_TimerListEdit_13:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.timer_edit);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok_ok);
			break;
		case viewID_TimerListOption_14:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.timer_edit);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.save);
			break;
		case viewID_TimerOptionRename_15:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.timer_list_option_name);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_TimerOptionScene_16:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.timer_list_option_scene);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_TimerOptionDateTime_17:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_ShSettings_18:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_setting);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_SettingsHost_19:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.settings_ipaddress);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_UserList_20:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.user_set);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.add);
			break;
		case viewID_EditUserPwdActivity_21:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.user_set);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_SettingEmitterActivity_22:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.settings_suixintie);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.edit);
			break;
		case viewID_SettingEmitterEditDeviceActivity_23:
		case viewID_SettingEmitterEditSceneActivity_24:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.edit);
			break;
		case viewID_SettingEmitterListDevActivity_25:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			break;
		case viewID_SettingslistActivity_26:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.settings_function);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_SettingsRoomlistActivity_27:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_myhome);
			editBtn.setVisibility(View.INVISIBLE);
			break;

		// Reuses the title string of case 15.
		case viewID_SettingDeviceName_29:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.timer_list_option_name);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		// The edit button's label here is add_room rather than a confirm label.
		case viewID_SettingDeviceRoom_30:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_myhome);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.add_room);
			break;
		case viewID_SettingDeviceType_31:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText(R.string.back);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.settings_option_function);
			break;
		case viewID_MacScan_32:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.setting_mac_addr);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_ETypeList_33:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText(R.string.back);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.settings_etype_curtain);
			break;
		case viewID_TimerOptionRepertDate_34:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.timer_list_option_repeat);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		// As on the operator pages, OK calls finish through contentFinish, so this selection
		// screen closes on either button.
		case viewID_ScenceDeviceListSelect_35:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			editBtn.setOnClickListener(contentFinish);
			break;
		// The second top-level case besides 1: home is visible and closes the activity, back is
		// removed, and the title is anchored to homebtn. The edit button is not touched.
		case viewID_DeviceTypeList_36:
			homeBtn.setVisibility(View.VISIBLE);
			homeBtn.setOnClickListener(contentFinish);
			backBtn.setVisibility(View.GONE);
			title.setText(R.string.settings_device_type);
			break;
		case viewID_RoomList_sort_scene_room:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.scenedevice_add);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		// The only case that sets the edit button to GONE rather than INVISIBLE, so it takes no
		// space in the bar.
		case viewID_RoomList_scene:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_myhome);
			editBtn.setVisibility(View.GONE);
			break;
		// The title is removed. The layout params below are still applied to it but have no
		// visible effect while it is GONE.
		case viewID_SetingsOptionDeviceChannel_39:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setVisibility(View.GONE);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_DeviceTransferOption_40:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_DemoDataActivity_41:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.demo_dataset);
			editBtn.setVisibility(View.VISIBLE);
			break;
		case viewID_BackgroundList_42:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_SettingDeviceChannel_43:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText(R.string.back);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.media_cmddata_len);
			break;
		// The back label is set to back and the edit label to add. The title is set last, though
		// order does not matter here.
		case viewID_AlarmDeviceEventList_44:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setText(R.string.back);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.add);
			title.setText(R.string.device_event_list);
			break;

		case viewID_AlarmDeviceEventOption_45:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.device_event_edit);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.save);
			break;
		case viewID_AlarmEventList_46:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_AlarmEventSms_47:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.event_option_sms);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.save);
			break;
		case viewID_ScenceDeviceDelay_48:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.scene_device_delay);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		// The title matches case 6, but here back keeps its layout label and the edit button keeps
		// its layout text.
		case viewID_RoomConfig_49:
			homeBtn.setVisibility(View.GONE);
			homeBtn.setOnClickListener(contentFinish);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.room_edit);
			editBtn.setVisibility(View.VISIBLE);
			break;
		case viewID_Music_play_50:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.backmusic_playview_title);
			editBtn.setVisibility(View.INVISIBLE);
			break;
		case viewID_SecurityList_51:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_secure);
			editBtn.setVisibility(View.VISIBLE);
			break;
		case viewID_SecurityList_Edit_52:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_secure);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.add);
			break;
		// The edit button carries a next label instead of a confirm label.
		case viewID_SecurityList_New_53:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_secure);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.security_edit_next);
			break;
		case viewID_Sensor_Select_54:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.security_sensor);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.save);
			break;
		case viewID_Security_MainBean_list_55:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_secure);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_Security_MainBean_type_56:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.mainmenu_secure);
			break;
		case viewID_Sensor_wind_level_57:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.sensor_wind_setting);
			break;
		case viewID_PlayerMusicList_58:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.backmusic_music_list);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.add);
			break;
		case viewID_AllMusicList_59:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.backmusic_music_list_all);
			break;
		// Matched like the other ids despite lacking the viewID_ prefix.
		case DeviceBtnGroupEdit_60:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.device_btn_group_item_edit);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_Music_List_61:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.backmusic_musiclist_allmusic);
			break;
		case SceneDeviceDelaySetting_62:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.scene_device_delay);
			editBtn.setVisibility(View.VISIBLE);
			editBtn.setText(R.string.ok);
			break;
		case viewID_SoftwareAbout:
			homeBtn.setVisibility(View.GONE);
			backBtn.setVisibility(View.VISIBLE);
			backBtn.setOnClickListener(contentFinish);
			title.setText(R.string.about);
			editBtn.setVisibility(View.INVISIBLE);
			break;

		}
		// Keep the title between the visible left-hand button and the edit button
		RelativeLayout.LayoutParams titilePara = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A RIGHT_OF rule is added only in two states. Home GONE with back VISIBLE anchors the
		// title to btncomplete; for example, 66 leaves it right of the back button. Home VISIBLE
		// with back GONE anchors it to homebtn, as in 1 and 36. Any other combination, such as one
		// left unchanged by an unmatched id, adds no left anchor.
		if (homeBtn.getVisibility() == View.GONE
				&& backBtn.getVisibility() == View.VISIBLE) {
			titilePara.addRule(RelativeLayout.RIGHT_OF, R.id.btncomplete);
		} else if (homeBtn.getVisibility() == View.VISIBLE
				&& backBtn.getVisibility() == View.GONE) {
			titilePara.addRule(RelativeLayout.RIGHT_OF, R.id.homebtn);
		}
		// These rules are added on every path, together with LEFT_OF editbtn below, so the edit
		// button always sets the title's right bound.
		titilePara.addRule(RelativeLayout.CENTER_HORIZONTAL);
		titilePara.addRule(RelativeLayout.CENTER_VERTICAL);
		titilePara
				.addRule(RelativeLayout.LEFT_OF, R.id.editbtn);
		// The params wrap the title's content, and gravity centres the text within the TextView.
		title.setGravity(Gravity.CENTER);
		// A fresh params object is built on each call and replaces the previous one, so rules from
		// an earlier initHead call do not build up.
		title.setLayoutParams(titilePara);
	}

	/**
	 * Maps the nine control-page ids to their title strings. Any other id returns 0. initHead
	 * calls this only from the case group whose nine ids all appear here.
	 */
	private int getPageTitleResource(int pageId) {
		int ret = 0;
		switch (pageId) {
		case viewID_LightControlPage:
			ret = R.string.light_cnt;
			break;
		case viewID_WindControlPage:
			ret = R.string.wind_cnt;
			break;
		case viewID_AirControlPage:
			ret = R.string.air_cnt;
			break;
		case viewID_CurtainControlPage:
			ret = R.string.curtain_cnt;
			break;
		case viewID_RoomControlPage:
			ret = R.string.room_cnt;
			break;
		case viewID_ScenceControlPage:
			ret = R.string.scence_cnt;
			break;
		case viewID_SecurityControlPage:
			ret = R.string.security_cnt;
			break;
		case viewID_ParamsSetPage:
			ret = R.string.params_setting;
			break;
		case viewID_MediaControlPages:
			ret = R.string.family_media_cnt;
			break;
		}
		return ret;
	}
	/**
	 * The activity from the latest initHead call. contentFinish reads it at click time.
	 */
	private Activity mContent;
	/**
	 * The four views are null until initHead runs, so the getters return null before then.
	 */
	private Button homeBtn;
	private Button backBtn;
	private TextView title;
	private Button editBtn;

	/**
	 * One listener instance is shared by every button any case wires to close. It finishes
	 * whichever activity mContent holds when the click happens.
	 */
	private OnClickListener contentFinish = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mContent.finish();
		}
	};
	/**
	 * Installed on homeBtn at the start of every initHead call. Cases 1 and 36 replace it with
	 * contentFinish.
	 */
	private OnClickListener gotoFirstPage = new OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};

	/**
	 * Returns the view found by the last initHead call. Screens use these getters to attach their
	 * own handlers.
	 */
	public Button getHomeBtn() {
		return homeBtn;
	}

	/**
	 * The next initHead call overwrites this field with a fresh findViewById result. Setting a
	 * view here does not move the listeners or layout already applied to the old one.
	 */
	public void setHomeBtn(Button homeBtn) {
		this.homeBtn = homeBtn;
	}

	public Button getBackBtn() {
		return backBtn;
	}

	public void setBackBtn(Button backBtn) {
		this.backBtn = backBtn;
	}

	/**
	 * Returns the title TextView itself, not its text. Screens whose case sets no title can fill
	 * it in through this.
	 */
	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	/**
	 * Mainly how screens handle the edit button, which initHead wires only on the operator pages
	 * and in case 35.
	 */
	public Button getEditBtn() {
		return editBtn;
	}

	/**
	 * Replaces the stored view only. Nothing set up by initHead is moved to the new button.
	 */
	public void setEditBtn(Button editBtn) {
		this.editBtn = editBtn;
	}
}
