/*
 * Shows a device's configuration as a list of rows (address, name, room, type, channel and, for
 * type codes 113 to 117, an emitter icon) and saves it through the shared ShService. Each row
 * opens a picker activity with startActivityForResult. onActivityResult writes the chosen value
 * into the config fields and redraws the list, and getView reads those same fields back. When
 * started with "startby" = "set", the fields are first filled from the intent extras. The header's
 * edit button sends everything to device_config_exe and closes the screen, but only once the
 * required fields are set.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceConstant;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.setting.decode.MacScan;
import com.solmeno.shcp.setting.decode.SettingDeviceChannel;
import com.solmeno.shcp.setting.decode.SettingDeviceName;
import com.solmeno.shcp.setting.decode.SettingDeviceRoom;
import com.solmeno.shcp.setting.decode.SettingDeviceType;
import com.lanratra.shcp.R;

public class SetingsDeviceConfig extends BroadActivity{

	/**
	 * Request codes tell onActivityResult which picker returned, so each of the six values must
	 * stay distinct.
	 */
	private static final int requestCode_functionnumber=1;
	private static final int requestCode_dev_mac=2;
	private static final int requestCode_room=3;
	private static final int requestCode_dev_name=4;
	private ListView m_listview;
	private static final int requestCode_channelnumber=5;
	private static final int requestCode_emitterWrapper=6;//遥控器唯一标识
	private String configMac;
	private String configName;
	private String configFuncName;
	private String configRoomName;
	private String configDeviceDesc;
	private String configRoomDesc;
	private String configRoomImage;
	/**
	 * Indexed by list position 0 to 5, so this order fixes the row order: address, name, room,
	 * type, channel, emitter icon. mIconArr uses the same positions.
	 */
	private int[] mNameArr = 						{R.string.settings_setdevmac,
													R.string.settings_setdevname,
													R.string.settings_setroom,
													R.string.settings_setfunction, 
													R.string.settings_function_channel_number, 
													R.string.emitter_small_icon
													};
	private int[] mIconArr = {R.drawable.room_study, R.drawable.ic_room, R.drawable.ic_room,
			R.drawable.tips,R.drawable.time_repeat,R.drawable.time_repeat};
	/**
	 * Row j belongs to the type code rtype[j] in the {113..117} arrays below, so the order of rows
	 * here must match that array. Each row holds four images, and the 1-based emitterWapper picks
	 * column emitterWapper-1.
	 */
	private int [][] emitterImages=new int[][]{
			{R.drawable.emitter_curtain_1,R.drawable.emitter_curtain_2,R.drawable.emitter_curtain_3, R.drawable.emitter_curtain_4},//窗帘4个emitterIcon
			{R.drawable.emitter_light_1,R.drawable.emitter_light_2,R.drawable.emitter_light_3, R.drawable.emitter_light_4},//灯光
			{R.drawable.emitter_scene_1,R.drawable.emitter_scene_2,R.drawable.emitter_scene_3, R.drawable.emitter_scene_4},//场景
			{R.drawable.emitter_curtain_1,R.drawable.emitter_curtain_2,R.drawable.emitter_curtain_3, R.drawable.emitter_curtain_4},
			{R.drawable.emitter_light_1,R.drawable.emitter_light_2,R.drawable.emitter_light_3, R.drawable.emitter_light_4},

	};
	/**
	 * configFunc is always DeviceConstant.typecode[configFuncIndex]; these defaults apply when the
	 * screen is not started with "set".
	 */
	private int configFunc=1;
	private int configFuncIndex=0;
	private int configChannel=1;
	private int emitterWapper=1;//遥控器上按键发射器唯一标识
	private String startby = null;
	ShService m_service;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		mActivity=this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_function_list);
		m_service = ((ShApplication) getApplication()).getShService();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		configMac = bundle.getString("macAddr");
		startby = bundle.getString("startby");
		if(startby != null && startby.equals("set")) {
			// Keeps only the first 16 characters of the address, so a shorter string makes
			// substring throw StringIndexOutOfBoundsException.
			configMac = configMac.substring(0, 16);
			configRoomDesc = bundle.getString("rname");
			configDeviceDesc = bundle.getString("devdesc");
			configName = bundle.getString("devicename");
			// The type index comes from the device description, and the type code is then looked
			// up through it, keeping configFunc and configFuncIndex paired.
			configFuncIndex=DeviceBean.getTypeByDesc(configDeviceDesc);
			configFunc = DeviceConstant.typecode[configFuncIndex];
			// emitter id is taken from position 15 of the device description
			emitterWapper=configDeviceDesc.charAt(15)-'0';
		}
		// Resets configChannel to the default for configFunc, so a device opened for editing
		// starts with 20 or 1 rather than any stored channel.
		getChannelText();
		
		initHead.initHead(mActivity, 7);
		Button editBtn=initHead.getEditBtn();
		editBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// configRoomName is only filled by getView for row 2, from the room found for
				// configRoomDesc. Saving also requires that name to differ from the "unassigned
				// room" string.
				if(configMac != null && configName != null && configRoomDesc != null
						&& !configRoomName.equals(getString(R.string.setingroom_un))){
					m_service.device_config_exe(configMac,
							configName,
							configRoomDesc,
							configFunc,
							0,
							emitterWapper,
							configChannel);
				}else{
					Toast.makeText(SetingsDeviceConfig.this, R.string.setting_device_info, Toast.LENGTH_SHORT).show();
					return;
				}
				// Reached only after device_config_exe is called, because the failure branch
				// returns after its toast and leaves the screen open.
				mShActivityManager.popActivity(mActivity);
			}
		});
		m_listview = (ListView) findViewById(R.id.settings_function_list);
		BaseAdapter ba = new BaseAdapter() {
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public int getCount() {
				// Five rows normally, six when the type has emitter images. For example,
				// configFunc 115 matches rtype[2] and gives 6, while configFunc 33 gives 5.
				int ret=5;
				int[] rtype={113,114,115,116,117};
				for(int j=0;j<rtype.length;j++){
					if(configFunc==rtype[j]){
						ret=6;
						break;
					}
				}
				return ret;
			}
			LayoutInflater li;
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled views keep the previous row's text and background, which is why every
				// branch below sets btn2 and the icon again.
				if(convertView == null) {
					li = LayoutInflater.from(SetingsDeviceConfig.this);
					convertView = li.inflate(R.layout.settings_option_item, null);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.settingslist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.settingslist_item_tv);
				TextView btn2 = (TextView)convertView.findViewById(R.id.settingslist_item_tv2);
				btn2.setTextSize(18);
				iv.setBackgroundResource(mIconArr[position]);
				btn.setText(mNameArr[position]);
				if (position == 0) {
					btn2.setText(configMac);
				} else if (position == 1) {
					btn2.setText(configName);
				} else if (position == 2) {
					// The room is looked up on every draw. If none matches configRoomDesc,
					// configRoomName and configRoomImage keep their earlier values.
					RoomBean room =  m_service.getRoomBeanByDesc(configRoomDesc);
					if (room != null) {
						configRoomName = room.getName();
						configRoomImage=room.getImagePath();
						
					}					
					btn2.setText(configRoomName);
					// A non-empty image path shows that room's icon through RoomConstant;
					// otherwise the row keeps the default icon from mIconArr.
					if(configRoomImage!=null&&!configRoomImage.equals("")){
						iv.setBackgroundResource( RoomConstant.getRoomImageIcon(configRoomImage));
						
					}else{
						iv.setBackgroundResource( mIconArr[position]);
						
					}
				} else if (position == 3) {
					// typename and settingdeivceIconArr are indexed by the same configFuncIndex as
					// typecode.
					btn2.setText(DeviceConstant.typename[configFuncIndex]);
					iv.setBackgroundResource(DeviceIconConstant.settingdeivceIconArr[configFuncIndex]);
				} else if (position == 4) {
					btn2.setText(""+configChannel);
				}else if(position ==5){

					int[] rtype={113,114,115,116,117};
					for(int j=0;j<rtype.length;j++){
						if(configFunc==rtype[j]){
							// emitterWapper counts from 1. For example, configFunc 114 with
							// emitterWapper 3 draws emitterImages[1][2], and a value of 0 or less
							// falls back to column 0.
							if(emitterWapper-1>=0){
								iv.setBackgroundResource(emitterImages[j][emitterWapper-1]);
							}else{
								iv.setBackgroundResource(emitterImages[j][0]);
							}

							break;
						}
					}
					btn2.setText("");
					
				}
				
				return convertView;
			}
		};
		
		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				switch (position) {
				case 0: {
					// The address can only be rescanned when the screen was started with "new"; in
					// "set" mode a tap on this row does nothing.
					if(startby != null && startby.equals("new")){
						Intent intent = new Intent(SetingsDeviceConfig.this, MacScan.class);
						Bundle bundle = new Bundle();
						bundle.putString("startby", "new");
						bundle.putString("macAddr", configMac);
						intent.putExtras(bundle);
						startActivityForResult(intent, requestCode_dev_mac);
					}
				}
					break;
				case 1: {
					Intent intent = new Intent(SetingsDeviceConfig.this, SettingDeviceName.class);
					Bundle bundle = new Bundle();
					bundle.putString("startby", "set");
					bundle.putString("devname", configName);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_dev_name);
				}
					break;
				case 2: {
					Intent intent = new Intent(SetingsDeviceConfig.this, SettingDeviceRoom.class);
					Bundle bundle = new Bundle();
					bundle.putString("viewType", "roomlist");
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_room);
				}
					break;
				case 3: {
					Intent intent = new Intent(SetingsDeviceConfig.this, SettingDeviceType.class);
					Bundle bundle = new Bundle();
					// Characters 10 and 12 of the description choose which types the picker
					// offers. A null or empty description uses 'X' and '0' instead.
					if((configDeviceDesc != null) && (!configDeviceDesc.equals(""))){
						bundle.putIntArray("btype", DeviceBean.getTypeListByBType(configDeviceDesc.charAt(10),
								configDeviceDesc.charAt(12)));
					}else{
						bundle.putIntArray("btype", DeviceBean.getTypeListByBType('X','0'));
					}
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_functionnumber);
				}
					break;
				case 4: {
					Intent intent = null;
					// Types 33, 34, 36 and 37 pick from a text list of 20, 30, 50 and 100. Other
					// types use a numeric picker from 1 to 16 for codes 113 to 117, or 1 to 4
					// otherwise. Both pickers return their result under the "dev_channel" key.
					if (configFunc == 33
							|| configFunc == 34
							|| configFunc == 36
							|| configFunc == 37) {
						Bundle bundle = new Bundle();
						bundle.putString("listType", "text");
						bundle.putIntArray("typename",new int[]{20, 30, 50, 100});
						bundle.putInt("title", R.string.media_cmddata_len);
						intent = new Intent(SetingsDeviceConfig.this, SettingDeviceChannel.class);
						intent.putExtras(bundle);
					} else {
						Bundle bundle = new Bundle();
						bundle.putInt("dev_channel", configChannel);
						if (configFunc == 113
								|| configFunc == 114
								|| configFunc == 115
								|| configFunc == 116
								|| configFunc == 117) {
							bundle.putInt("maxNum",16);
						} else {
							bundle.putInt("maxNum",4);
						}
						bundle.putInt("minNum",1);
						bundle.putString("title", getString(R.string.settings_function_channel_number));
						intent = new Intent(SetingsDeviceConfig.this, SetingsOptionDeviceChannel.class);
						intent.putExtras(bundle);

					}

					startActivityForResult(intent, requestCode_channelnumber);
				}
					break;
				case 5: {
					Bundle bundle = new Bundle();
					bundle.putString("listType", "image");
					bundle.putInt("title", R.string.emitter_small_icon);
					// Passes the image row for the current type. Row 5 only exists when getCount
					// found configFunc in this same set of codes.
					int[] rtype={113,114,115,116,117};
					for(int j=0;j<rtype.length;j++){
						if(configFunc==rtype[j]){
							bundle.putIntArray("typename",emitterImages[j]);
							break;
						}
					}

					Intent intent = new Intent(SetingsDeviceConfig.this, SettingDeviceChannel.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_emitterWrapper);
				}
				break;

				}
			}
		}
		);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	
	
	/**
	 * Makes the ListView call getView again, so every row re-reads the config fields updated in
	 * onActivityResult.
	 */
	private void changeToListViewState(){
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a real type change resets emitterWapper to 1 and the channel to the new type's
		// default. Choosing the same type again leaves both as they were.
		if (requestCode_functionnumber == requestCode) {
			if (resultCode == RESULT_OK) {
				configFuncIndex = data.getExtras().getInt("image");
				if(configFunc != (DeviceConstant.typecode[configFuncIndex])) {
					configFunc = DeviceConstant.typecode[configFuncIndex];
					emitterWapper=1;
					getChannelText();
					changeToListViewState();
				}
			}
		}else if(requestCode_room == requestCode) {
			if(resultCode == RESULT_OK) {
				configRoomDesc = data.getExtras().getString("desc");
				changeToListViewState();
			}
		}else if(requestCode_dev_name == requestCode) {
			if(resultCode == RESULT_OK) {
				configName = data.getExtras().getString("dev_name_ret");
				changeToListViewState();
			}
		}else if(requestCode_dev_mac == requestCode) {
			if(resultCode == RESULT_OK) {
				configMac = data.getExtras().getString("macAddr");
				changeToListViewState();
			}
		}else if(requestCode_channelnumber == requestCode) {
			if(resultCode == RESULT_OK) {
				configChannel=data.getExtras().getInt("dev_channel");
				changeToListViewState();
			}
		}else if(requestCode_emitterWrapper == requestCode) {
			if(resultCode == RESULT_OK) {
				// The emitter picker also returns its choice under "dev_channel", here a 1-based
				// image number.
				emitterWapper = data.getExtras().getInt("dev_channel");
				changeToListViewState();

			}
		}
	}
	
	/**
	 * Sets configChannel to 20 for types 33, 34, 36 and 37 and to 1 for all others, matching the
	 * first entries of the pickers opened from row 4. Returns 1 or 3 for those same two cases.
	 */
	private int getChannelText() {
		int ret = 1;
		
		if (configFunc == 33
			|| configFunc == 34
			|| configFunc == 36
			|| configFunc == 37) {
			configChannel = 20;
			ret = 1;
		} else {
			configChannel = 1;
			ret = 3;
		}
		return ret;
	}
	
}
