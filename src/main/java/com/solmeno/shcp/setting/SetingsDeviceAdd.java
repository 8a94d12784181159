/*
 * Shows a five-row editor for a device's MAC, name, room, type and channel. It is opened either to
 * add a device (startby "new") or to edit one (startby "set"); in edit mode the room, type and
 * channel are decoded from the device's description string. Each row launches a picker with
 * startActivityForResult, and onActivityResult writes the choice into this activity's fields.
 * notifyDataSetChanged then makes the adapter redraw every row from those fields. getChannelText
 * ties row 4 to the device type, and the header's edit button validates the fields, sends the
 * configuration through ShService when room, type or channel changed, and closes the screen.
 */
package com.solmeno.shcp.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

public class SetingsDeviceAdd extends BroadActivity {
	Button btnback = null;
	Button btnok = null;
	private ListView m_listview;
	ShService m_service ;
	
	/**
	 * Request codes passed to startActivityForResult in onItemClick; onActivityResult routes each
	 * result by them, so they must stay distinct.
	 */
	private final static int requestCode_functionnumber=1;
	private final static int requestCode_dev_mac=2;	
	private final static int requestCode_room=3;
	private final static int requestCode_dev_name=4;
	private final static int requestCode_channelnumber=5;
	
	DeviceBean devBean;
	/**
	 * Label for each list row, indexed by row position in getView and onItemClick; getCount
	 * returns this length, so the arrays must keep five entries in this order.
	 */
	private int[] mNameArr = { 
			R.string.settings_setdevmac,
			R.string.settings_setdevname,
			R.string.settings_setroom,
			R.string.settings_setfunction,
			R.string.settings_function_channel_number
	};
	/**
	 * Default icon per row, indexed like mNameArr; rows 2, 3 and 4 may replace it with a room,
	 * type or emitter icon.
	 */
	private int[] mIconArr = {
			R.drawable.room_study,
			R.drawable.ic_room,
			R.drawable.tips,
			R.drawable.tips,
			R.drawable.time_repeat
	};
	
	/**
	 * Row j holds the four icon choices for emitter type 0x71 + j, and the column is dev_channel -
	 * 1; e.g. type 0x73 with channel 2 shows emitter_scene_2.
	 */
	private int[][] emitterImages = new int[][]{
			{
				R.drawable.emitter_curtain_1,
				R.drawable.emitter_curtain_2,
				R.drawable.emitter_curtain_3,
				R.drawable.emitter_curtain_4,
			},
			{
				R.drawable.emitter_light_1,
				R.drawable.emitter_light_2,
				R.drawable.emitter_light_3,
				R.drawable.emitter_light_4,
			},
			{
				R.drawable.emitter_scene_1,
				R.drawable.emitter_scene_2,
				R.drawable.emitter_scene_3,
				R.drawable.emitter_scene_4,
			},
			{
				R.drawable.emitter_curtain_1,
				R.drawable.emitter_curtain_2,
				R.drawable.emitter_curtain_3,
				R.drawable.emitter_curtain_4,
			},
			{
				R.drawable.emitter_light_1,
				R.drawable.emitter_light_2,
				R.drawable.emitter_light_3,
				R.drawable.emitter_light_4,
			}};
	
	String devdesc = null;
	int funcImage;
	String rname = null;
	String devname = null;
	String desc = null;
	String mac = null;
	String function = null;
	String roomname = null;
	String roomImage = null;
	String devnumber = null;
	String order = null;
	/**
	 * The _old fields snapshot the values loaded in "set" mode so the edit button can tell whether
	 * room, type or channel changed; in "new" mode they stay null.
	 */
	String rname_old = null;
	String roomname_old = null;
	String roomImage_old = null;
	String function_old = null;
	int devtype;
	int dev_channel_old;
	int dev_channel;
	/**
	 * Label resource for row 4, rewritten by getChannelText to match devtype.
	 */
	int channelText=R.string.settings_function_channel_number;
	int cmddataLen=20;
	String devmac = null;
	String startby = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
								mActivity=this;
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.w("fanfan",">>>>>>Activity="+this);
		setContentView(R.layout.settings_function_list);
		m_service = ((ShApplication)getApplication()).getShService();
		
		
		Intent i = getIntent();
		// The extras are read without a null check, so the caller must always pass a bundle with
		// at least macAddr and startby.
		Bundle b = i.getExtras();
		
		devmac = b.getString("macAddr");
		startby = b.getString("startby");
		funcImage = b.getInt("funcImage");
		if(startby!=null&&startby.equals("set")){
			rname=rname_old = b.getString("rname");
			// The room is looked up by its description; if none matches, roomname and roomImage
			// stay null and the edit button later rejects the save.
			RoomBean room = m_service.getRoomBeanByDesc(rname);
			if(room != null){
				roomname = roomname_old = room.getName();
				roomImage = roomImage_old = room.getImagePath();
			}
			devdesc = b.getString("devdesc");
			devname = b.getString("devicename");
			// From here funcImage is an index into DeviceConstant.typecode,
			// DeviceConstant.typename and DeviceIconConstant.settingdeivceIconArr, replacing the
			// funcImage extra; -1 means the description matched no type.
			funcImage = DeviceBean.getTypeByDesc(devdesc);
			if(funcImage == -1){
				devtype = -1;
				function = function_old = null;
			}else{
				devtype=DeviceConstant.typecode[funcImage];
				function = function_old = getString(DeviceConstant.typename[funcImage]);
			}
		}
		// In "new" mode devdesc is null, so this yields 1; any decoded value outside 1..16 also
		// falls back to 1.
		dev_channel=dev_channel_old=splitChannelFromDesc(devdesc);
		if(dev_channel<1||dev_channel>16)
			dev_channel = dev_channel_old = 1;
		// getChannelText also resets dev_channel to the default for devtype (20 or 1); except for
		// a command data length, the value decoded from devdesc is put back afterwards.
		if(getChannelText() != 1)
			dev_channel = dev_channel_old;
		m_listview = (ListView) findViewById(R.id.settings_function_list);
		devBean=new DeviceBean();
        initHead.initHead(mActivity, 7);        
        Button editBtn = initHead.getEditBtn();
        editBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				//rname,roomname,roomImage,function,devicename
				if(devmac == null
					||(rname == null&&roomImage == null)
					||devname == null
					||function == null
					||roomname == null
					||roomname.equals(getString(R.string.setingroom_un))){
					Toast.makeText(SetingsDeviceAdd.this,
							R.string.setting_device_info,
							Toast.LENGTH_SHORT).show();
					return;
				}
				Log.w("fanfan",devtype+" "+String.format("%02x", devtype));
				// Name and MAC are not compared, so a change to only those skips device_config_exe
				// and just closes the screen, as the log message says.
				if(rname.equals(rname_old)
						&&roomname.equals(roomname_old)
						&&(roomImage == null ? roomImage_old == null : roomImage.equals(roomImage_old))
						&&function.equals(function_old)
						&&dev_channel==dev_channel_old){
					Log.w("fanfan","除设备名称和mac之外的属性未修改，设备配置未下发");
				}else{
					// Emitter types send dev_channel as the sixth argument and a fixed 16 last;
					// other types send 0 there and dev_channel last, which for command-length
					// types holds 20, 30, 50 or 100.
					if(devtype == 0x71||devtype == 0x72||devtype == 0x73||devtype == 0x74||devtype == 0x75){
						m_service.device_config_exe(devmac,
								devname,
								rname,
								devtype,
								0,
								dev_channel,
								16);
					}else{
						m_service.device_config_exe(devmac,
								devname,
								rname,
								devtype,
								0,
								0,
								dev_channel);
					}
				}
				finish();
			}});
        
		// 初始化ListView
		BaseAdapter ba = new BaseAdapter() {
			// 适配器
			LayoutInflater li;

			@Override
			public int getCount() {
				return mNameArr.length;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// ListView recycles row views, so each branch below sets text and icon again
				// instead of relying on what the view last showed.
				if (convertView == null) {
					li = LayoutInflater.from(SetingsDeviceAdd.this);
					convertView = li.inflate(R.layout.settings_option_item, null);
				}

				ImageView iv = (ImageView) convertView.findViewById(R.id.settingslist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.settingslist_item_tv);
				TextView btn2 = (TextView) convertView.findViewById(R.id.settingslist_item_tv2);
				btn2.setTextSize(18);
				iv.setBackgroundResource(mIconArr[position]);
				btn.setText(mNameArr[position]);
				if(position == 0){
					btn2.setText(devmac);
				}else if(position == 1){
					btn2.setText(devname);
				}else if(position == 2){
					btn2.setText(roomname);
					// A null or empty image path keeps the default room icon.
					if(roomImage != null && !(roomImage.equals(""))){
						iv.setBackgroundResource(RoomConstant.getRoomImageIcon(roomImage));
					}else{
						iv.setBackgroundResource(mIconArr[position]);
					}
				}else if(position == 3){
					btn2.setText(function);
					if(funcImage == -1){
						iv.setBackgroundResource(mIconArr[position]);
					}else{
						iv.setBackgroundResource(
								DeviceIconConstant.settingdeivceIconArr[funcImage]);
					}
				}else if(position == 4){
					btn.setText(channelText);
					boolean isEmitter = false;
					// Emitter types show an icon instead of text: the index j of devtype in this
					// list picks the emitterImages row.
					int[] rtype = new int[]{0x71,0x72,0x73,0x74,0x75};
					for(int j=0;j<rtype.length;j++){
						if(devtype == rtype[j]){
							isEmitter = true;
							btn2.setText("");
							if(dev_channel-1>=0)
								iv.setBackgroundResource(emitterImages[j][dev_channel-1]);
							else
								iv.setBackgroundResource(emitterImages[j][0]);
							break;
						}
					}
					// Every other type shows the channel or command length as a number with the
					// default icon.
					if(!isEmitter){
						btn2.setText(dev_channel+"");
						iv.setBackgroundResource(mIconArr[position]);
					}
				}
				return convertView;
			}
		};

		// 为listview设置适配器
		m_listview.setAdapter(ba);

		m_listview.setOnItemClickListener(listItemOnClick);
	}
	/**
	 * Redraws all rows from the current fields; called after each picker result that changes them.
	 */
	void changeToListViewState()
	{
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();		
	}
	private AdapterView.OnItemClickListener listItemOnClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {			
			Intent intent;
			Bundle bundle;
			switch (position) {
			case 0:

				// The MAC can be picked only when adding a device; in "set" mode a tap on row 0
				// does nothing.
				if(startby!=null&&startby.equals("new")){
					intent = new Intent(SetingsDeviceAdd.this,MacScan.class);
					bundle = new Bundle();
					bundle.putString("startby", "new");
					bundle.putString("macAddr", devmac);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_dev_mac);
				}
				break;
			case 1:
				intent = new Intent(SetingsDeviceAdd.this, SettingDeviceName.class);
				bundle = new Bundle();
				bundle.putString("startby", "set");
				bundle.putString("devname", devname);
				intent.putExtras(bundle);
				SetingsDeviceAdd.this.startActivityForResult(intent, requestCode_dev_name);
				break;
			case 2:
				intent = new Intent(SetingsDeviceAdd.this, SettingDeviceRoom.class);
				bundle = new Bundle();
				bundle.putString("viewType", "roomlist");
				intent.putExtras(bundle);
				SetingsDeviceAdd.this.startActivityForResult(intent, requestCode_room);
				break;
			case 3:
				intent = new Intent(SetingsDeviceAdd.this, SettingDeviceType.class);
				bundle = new Bundle();
				// The offered types depend on the characters at index 10 and 12 of the
				// description; without a description, 'X' and '0' are passed instead.
				if(devdesc==null||devdesc.equals("")){
					bundle.putIntArray(
							"btype", 
							DeviceBean.getTypeListByBType('X', '0'));
				}else{
					bundle.putIntArray(
							"btype", 
							DeviceBean.getTypeListByBType(devdesc.charAt(10), devdesc.charAt(12)));
				}
				
				intent.putExtras(bundle);
				SetingsDeviceAdd.this.startActivityForResult(intent, requestCode_functionnumber);
				break;
			case 4:
				// getChannelText is called here only for its kind code, so the current channel is
				// saved around it to undo the reset it performs.
				int keepChannel = dev_channel;
				int deType = getChannelText();
				dev_channel = keepChannel;
				if(deType == 1){
					bundle = new Bundle();
					bundle.putString("listType", "text");
					// Command-length types choose from these four lengths.
					bundle.putIntArray("typename", new int[]{20,30,50,100});	
					bundle.putInt("title", R.string.media_cmddata_len);
					intent = new Intent(SetingsDeviceAdd.this, SettingDeviceChannel.class);
					intent.putExtras(bundle);
				}else if(deType == 2){
					bundle = new Bundle();
					bundle.putString("listType", "image");
					bundle.putInt("title", R.string.emitter_small_icon);
					// Passes the emitterImages row whose type matches devtype, so the picker
					// offers that type's four icons.
					int[] rtype = new int[]{0x71,0x72,0x73,0x74,0x75};
					for(int j=0;j<rtype.length;j++){
						if(devtype == rtype[j]){
							bundle.putIntArray("typename", emitterImages[j]);
						}
					}
					intent = new Intent(SetingsDeviceAdd.this, SettingDeviceChannel.class);
					intent.putExtras(bundle);
				}else{
					// Plain channel numbers use a 1..4 picker that starts at the current channel.
					bundle = new Bundle();
					bundle.putInt("dev_channel", dev_channel);
					bundle.putInt("maxNum", 4);
					bundle.putInt("minNum", 1);
					bundle.putString("title", getString(R.string.settings_function_channel_number));
					intent = new Intent(SetingsDeviceAdd.this, SetingsOptionDeviceChannel.class);
					intent.putExtras(bundle);
				}
				// All three pickers answer through the same request code with an int extra
				// "dev_channel".
				SetingsDeviceAdd.this.startActivityForResult(intent, requestCode_channelnumber);
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode_functionnumber == requestCode){
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle=data.getExtras(); 
				function = bundle.getString("name");
				funcImage = bundle.getInt("image");
				// A new type resets the channel and row 4's label to that type's defaults; e.g.
				// switching to type 0x21 sets dev_channel to 20.
				if(devtype != DeviceConstant.typecode[funcImage]){
					devtype = DeviceConstant.typecode[funcImage];
					getChannelText();
					changeToListViewState();
				}
			}
		}
		else if(requestCode_room == requestCode){
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle=data.getExtras(); 
				// rname keeps the room's description, which device_config_exe receives; roomname
				// and roomImage feed the row display and the edit button's checks.
				rname = bundle.getString("desc");
				roomname = bundle.getString("name");
				roomImage = bundle.getString("image");
				changeToListViewState();
			}
		}else if(requestCode_dev_name == requestCode){
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle=data.getExtras(); 
				devname = bundle.getString("dev_name_ret");
				changeToListViewState();
			}
		}else if(requestCode_dev_mac == requestCode){
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle=data.getExtras(); 
				devmac = bundle.getString("macAddr");
				changeToListViewState();
			}
		}else if(requestCode_channelnumber== requestCode){
			if(resultCode == Activity.RESULT_OK){
				Bundle bundle=data.getExtras(); 
				dev_channel = bundle.getInt("dev_channel");
				changeToListViewState();
			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}	
    @Override
    protected void onDestroy() {
        super.onDestroy();		
    }
    /**
     * Decodes the channel from a device description; null gives 1. The character at index 10
     * selects the rule, so a non-null desc must be at least 11 characters, and at least 15 for the
     * second rule.
     */
    public static int splitChannelFromDesc(String desc){
		int channel=1;
		if(desc==null){
			channel= 1;
		}else if(desc.charAt(10) == 'r'
				||desc.charAt(10) == 'R'
				||desc.charAt(10) == 's'
				||desc.charAt(10) == 'S'){
			// Uses the char code of the last character, not a parsed digit; e.g. a final character
			// with code 0x03 gives 3.
			channel=desc.charAt(desc.length()-1);
		}else{
			// Takes the high four bits of the char code at index 14, e.g. code 0x35 gives 3; a
			// result of 0 becomes 1.
			channel=desc.charAt(14)>>4;
			if(channel==0)
				channel=1;
		}
		return channel;
	}
    /**
     * Classifies devtype into kind 1 (command-length types), 2 (emitter types 0x71 to 0x75) or 3
     * (all others), sets row 4's label and resets dev_channel to that kind's default (20 for kind
     * 1, otherwise 1). Callers that only need the kind must save and restore dev_channel.
     */
    private int getChannelText(){
		int deType = 3;
		if(devtype == 0x21 
				||devtype == 0x22
				||devtype == 0x24
				||devtype == 0x25){
			channelText = R.string.media_cmddata_len;
			dev_channel = 20;
			deType = 1;
		}else if(devtype == 0x71||devtype == 0x72||devtype == 0x73||devtype == 0x74||devtype == 0x75){
			channelText = R.string.emitter_small_icon;
			dev_channel = 1;
			deType = 2;
		}else{
			channelText = R.string.settings_function_channel_number;
			dev_channel = 1;
		}
		return deType;	
    }
}
