/*
 * Collects the settings for configuring one device and sends them to the ShService. onCreate reads
 * the starting values from the intent extras, and the list shows them one row each: MAC, room,
 * name, channel, big type and function, plus an extra row for types 2 and 7. Tapping a row opens a
 * picker activity under its own request code. onActivityResult writes the picked value back into
 * the fields and redraws the list. The header edit button checks the fields, calls
 * device_config_exe and pops this activity.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.setting.config.MacInfoScan;
import com.solmeno.shcp.setting.decode.SettingDeviceChannel;
import com.solmeno.shcp.setting.decode.SettingDeviceFunc;
import com.solmeno.shcp.setting.decode.SettingDeviceName;
import com.solmeno.shcp.setting.decode.SettingDeviceRoom;
import com.solmeno.shcp.setting.decode.SettingDeviceType;
import com.lanratra.shcp.R;

public class SetingsDeviceConfig2 extends BroadActivity {
	/**
	 * Row titles, indexed by list position; the seventh entry is only reached when getCount
	 * returns 7.
	 */
	private int[] mNameArr = new int[] { R.string.settings_setdevmac, R.string.settings_setroom, R.string.settings_setdevname, R.string.settings_function_channel_number, R.string.settings_setdevicetype, R.string.settings_setfunction,R.string.emitter_small_icon};
	/**
	 * Default row icons, read by position, but only for rows 0 to 3; the other rows take their
	 * images from DeviceConstant or the room.
	 */
	private int[] mIconArr = new int[] { R.drawable.room_study, R.drawable.ic_room, R.drawable.ic_room, R.drawable.time_repeat, R.drawable.tips, R.drawable.time_repeat};
	
	private static final int requestCode_functionnumber = 1;
	private static final int requestCode_room = 3;
	private static final int requestCode_dev_mac = 2;
	private static final int requestCode_dev_name = 4;
	private static final int requestCode_channelnumber = 5;
	private static final int requestCode_emitterWrapper=6;
    private static final int requestCode_devtypenumber=7;
	private ListView m_listview;
	ShService m_service;

	private String configMac;
	private String configName;
	private String configRoomDesc;
	private String configRoomName;
	private String configRoomImage;
	/**
	 * 0 when editing an existing device ("startby" is "set"), 1 when the scan gave a function, 2
	 * when the function still has to be chosen; it gates the MAC and type rows.
	 */
	private int macFrom=0;
	private boolean nameAble=true;
	/**
	 * Keeps the big type the screen started with, so changeMaxChannelFrom can tell whether the
	 * user has since picked another type.
	 */
	private int bigIndex=0;
	private int bigTypeIndex=0;
	private int smallTypeIndex=0;
	/**
	 * Raw max channel from the extras or the last scan; maxChannel is the value actually offered,
	 * with 0 replaced by 16.
	 */
	private int maxChan=0;
	private int maxChannel=0;
	private int configChannel=1;
	/**
	 * 1-based column into DeviceConstant.emitterImages[smallTypeIndex]; reset to 1 whenever the
	 * type or function changes.
	 */
	private int emitterWapper=1;
	private String startby="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this; // must have
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_function_list);
		m_service = ((ShApplication) getApplication()).getShService();
		Intent intent = getIntent();
	    Bundle bundle = intent.getExtras();
	    startby=bundle.getString("startby");
	    configMac=bundle.getString("macAddr");
	    // Only the first 16 characters are kept, so the extra must hold at least that many or
	    // substring throws.
	    configMac = configMac.substring(0, 16);
	    nameAble= bundle.getBoolean("nameAble");
	    configRoomDesc=bundle.getString("rname");
        bigIndex=bundle.getInt("bigTypeIndex");
        bigTypeIndex=bundle.getInt("bigTypeIndex");
        smallTypeIndex= bundle.getInt("smallTypeIndex");
        // *比较smallTypeIndex<=0,需要选择或设置功能
  		if(smallTypeIndex<=0){
  			 smallTypeIndex=0;
  			 macFrom=2;			
  		}else{
  			macFrom=1;
  		}
	    maxChan=bundle.getInt("maxChannel");
	    maxChannel=bundle.getInt("maxChannel");
        // With from 1 the type is ignored: an extra of 0 gives 16 channels, and 4 gives 4.
        maxChannel=changeMaxChannelFrom(1,bigTypeIndex);
	    // Editing overrides the macFrom chosen above with 0, which disables the MAC row and, for
	    // type 7, the type row.
	    if(startby!=null&&startby.equals("set")){
	    	macFrom=0;//设置，标记为0
	         configName=bundle.getString("devicename");
	            // Room name and image come from the service by description; if no room matches,
	            // both stay null and the edit button refuses to save.
	            RoomBean room = m_service.getRoomBeanByDesc(configRoomDesc);
	            if(room!=null){
	            	configRoomName=room.getName();
	            	configRoomImage=room.getImagePath();
	            }
	         configChannel=bundle.getInt("configChannel");
	         emitterWapper=bundle.getInt("emitterWapper");
	    }else{
	    	    // A new device defaults to the highest channel, e.g. 16 when the extras gave no
	    	    // max channel.
	    	    configChannel=maxChannel;
	    }

		initHead.initHead(mActivity, 7);
		Button editBtn = initHead.getEditBtn();
		editBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
			    // Any missing field, or the "no room" placeholder, only shows a toast and keeps the
			    // screen open for a retry.
			    if (configMac == null
						|| configName == null 
						|| configRoomDesc == null
						|| configRoomName == null
						||configRoomName.equals(getString(R.string.setingroom_un))) {//房间为没有选择
					Toast.makeText(SetingsDeviceConfig2.this,
							R.string.setting_device_info, Toast.LENGTH_SHORT)
							.show();
					return;
				} else {
					// The function code comes from the current big and small type indexes; a code
					// of 0 or less means no usable function has been chosen.
					int func = DeviceConstant.funcList[bigTypeIndex][smallTypeIndex];
								if (func <=0) {
									Toast
											.makeText(SetingsDeviceConfig2.this,
													R.string.setting_device_info,
													Toast.LENGTH_SHORT).show();
									return;
								} else {
									// The MAC is trimmed and lowercased before it is sent; this
									// call is reached only after both checks pass.
									m_service.device_config_exe(configMac.trim().toLowerCase(), configName,
											configRoomDesc, func, maxChannel,emitterWapper,configChannel);
								}
				}
				
				// Closing happens only after a successful submit, because every failed check
				// returns earlier.
				mShActivityManager.popActivity(mActivity);
			}
		});
		
		m_listview = (ListView) findViewById(R.id.settings_function_list);

		BaseAdapter ba = new BaseAdapter() {

			LayoutInflater li;

			// Both item stubs are unused by this screen: the click listener works from the row
			// position alone.
			public long getItemId(int position) {
				return 0;
			}

			public Object getItem(int position) {
				return null;
			}

			public int getCount() {
				// There are six fixed rows. Type 7 adds an emitter icon row. For type 2 the count
				// grows with configChannel, but never beyond the entries of mNameArr.
				if(bigTypeIndex!=7){
				if(bigTypeIndex==2){
					return Math.min(6+configChannel, mNameArr.length);
				}
				   return 6;
				}else{
					   return 7;
				}
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled, so every branch below sets both the text and the icon, or a
				// reused view would show an old row's values.
				if (null == convertView) {
					li = LayoutInflater.from(SetingsDeviceConfig2.this);
					convertView = li.inflate(R.layout.settings_option_item, null);
				}

				ImageView iv = (ImageView) convertView.findViewById(R.id.settingslist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.settingslist_item_tv);
				TextView btn2 = (TextView) convertView.findViewById(R.id.settingslist_item_tv2);
				btn2.setTextSize(22);
				btn.setText(mNameArr[position]);
				btn.setTextSize(18);

				if (position == 0) {
					iv.setBackgroundResource(mIconArr[position]);
					btn2.setText(configMac);
				} else if (position == 1) {
					btn2.setText(configRoomName);
					// A room with no image path falls back to the default room icon.
					if(configRoomImage!=null&&!configRoomImage.equals("")){
					iv.setBackgroundResource(RoomConstant.getRoomImageIcon(configRoomImage));
					   }else{
		   					iv.setBackgroundResource(mIconArr[position]);
		   			}
				} else if (position == 2) {
					iv.setBackgroundResource(mIconArr[position]);
					btn2.setText(configName);
				} else if (position == 3) {
					iv.setBackgroundResource(mIconArr[position]);
					btn2.setText(""+configChannel);
				} else if (position == 4) {
					btn2.setText(DeviceConstant.bigTypeName[bigTypeIndex]);
					iv.setBackgroundResource(DeviceConstant.bigTypeImage[bigTypeIndex]);
				} else if (position == 5) {
					btn2.setText(DeviceConstant.funcNameList[bigTypeIndex][smallTypeIndex]);
					iv.setBackgroundResource(DeviceConstant.funcImageList[bigTypeIndex][smallTypeIndex]);
				} else if (bigTypeIndex == 7 && position==6) {
			    	// emitterWapper is 1-based: a value of 3 shows column 2, and anything below 1
			    	// falls back to column 0.
			    	if(emitterWapper-1>=0){
			    		iv.setBackgroundResource(DeviceConstant.emitterImages[smallTypeIndex][emitterWapper-1]);
			    	}else{
			    		iv.setBackgroundResource(DeviceConstant.emitterImages[smallTypeIndex][0]);
			    	}
					btn2.setText("");
				} else if (bigTypeIndex == 2) {
					btn2.setText(DeviceConstant.bigTypeName[bigTypeIndex]);
					iv.setBackgroundResource(DeviceConstant.bigTypeImage[bigTypeIndex]);
				}
				return convertView;
			}
		};
		m_listview.setAdapter(ba);

		m_listview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {

				if (position == 0) {
					// The MAC can be rescanned only for a new device; it stays fixed when editing.
					if(macFrom!=0){
						Intent intent = new Intent(SetingsDeviceConfig2.this, MacInfoScan.class);
						 Bundle bundle = new Bundle();
						 intent.putExtras(bundle);
						 startActivityForResult(intent, requestCode_dev_mac);
					}
				} else if (position == 1) {
					Intent intent = new Intent(SetingsDeviceConfig2.this, SettingDeviceRoom.class);
					Bundle bundle = new Bundle();
					bundle.putString("viewType", "roomlist");
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_room);
				} else if (position == 2) {//可以重命名
					if(nameAble){
					  Intent intent = new Intent(SetingsDeviceConfig2.this, SettingDeviceName.class);
					  Bundle bundle = new Bundle();
					  bundle.putString("startby", "set");
					  bundle.putString("devname",configName);
					  intent.putExtras(bundle);
					  startActivityForResult(intent, requestCode_dev_name);
					}
				}else if (position == 3) {//通道
 					// Builds the choices 1..maxChannel, e.g. {1, 2, 3, 4} for a max of 4; the
 					// checked item is passed as a 0-based index.
 					int[] channels = new int[maxChannel];
					for (int j = 1; j <= maxChannel; j++) {
 						channels[j - 1] = j;
					}
 					Bundle bundle = new Bundle();
 					bundle.putString("listType", "text");
 					bundle.putIntArray("typename", channels);
 					bundle.putInt("checkedItem",configChannel - 1);  
 					bundle.putInt("title", R.string.settings_function_channel_number);
 					 Intent intent = new Intent(SetingsDeviceConfig2.this, SettingDeviceChannel.class);
				        intent.putExtras(bundle);
					 startActivityForResult(intent,requestCode_channelnumber );
 
				} else if (position == 4) {
					// The type picker is blocked only for type 7 devices whose function is already
					// set or that are being edited.
					if(macFrom==2||bigTypeIndex!=7){
					Intent intent = new Intent(SetingsDeviceConfig2.this, SettingDeviceType.class);
					Bundle bundle = new Bundle();
					bundle.putInt("macFrom",macFrom);
					intent.putExtras(bundle);
					startActivityForResult(intent, requestCode_devtypenumber);
					}
				} else if (position==5) {
							// A big type with no function entries shows a toast instead of opening
							// the function picker.
							if(DeviceConstant.funcList[bigTypeIndex]==null||DeviceConstant.funcList[bigTypeIndex].length==0){
								Toast.makeText(SetingsDeviceConfig2.this, R.string.setting_device_dev_nonetype, Toast.LENGTH_SHORT)
							.show();
							}else{
							Intent intent = new Intent(SetingsDeviceConfig2.this, SettingDeviceFunc.class);
							Bundle bundle = new Bundle();
							bundle.putInt("btype", bigTypeIndex);
							intent.putExtras(bundle);
							startActivityForResult(intent, requestCode_functionnumber);
							}
				}else if (bigTypeIndex == 7 && position==6 ) {
					// The channel picker is reused in image mode, offering the emitter images for
					// the current function and checking the 0-based form of emitterWapper.
					Bundle bundle = new Bundle();
					bundle.putString("listType", "image");
					bundle.putInt("title", R.string.emitter_small_icon);
					if(bigTypeIndex == 7){
						bundle.putIntArray("typename", DeviceConstant.emitterImages[smallTypeIndex]);
						bundle.putInt("checkedItem", emitterWapper - 1);
					}
 					 Intent intent = new Intent(SetingsDeviceConfig2.this, SettingDeviceChannel.class);
				        intent.putExtras(bundle);
					 startActivityForResult(intent,requestCode_emitterWrapper );
  				}
			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
	     // Each result is applied only on RESULT_OK; a cancelled picker leaves the fields
	     // unchanged.
	     if(requestCode_devtypenumber==requestCode){
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					// A new type invalidates the function and emitter choices, so both are reset.
					// Picking the same type again changes nothing.
					if(bigTypeIndex!=bundle.getInt("index")){
 						bigTypeIndex = bundle.getInt("index");
	    				smallTypeIndex=0;
	    				// From 2 restores the original max only if the type is back to the
	    				// starting one. For example, starting at type 3 with maxChan 4, picking 5
	    				// gives 16 and picking 3 again gives 4.
	    				maxChannel=changeMaxChannelFrom(2,bigTypeIndex);
	    				emitterWapper=1;
 						changeToListViewState();
					}
 				}
			}else if (requestCode_functionnumber == requestCode) {
				if (resultCode == RESULT_OK) {
					Bundle bundle = data.getExtras();
					  if(smallTypeIndex!=bundle.getInt("stype")){
 						smallTypeIndex = bundle.getInt("stype");
 	    				// Emitter images are listed per function, so the old column no longer
 	    				// applies.
 	    				emitterWapper=1;
						changeToListViewState();
					  }
 				}
			} else if (requestCode_room == requestCode) {
				if (resultCode == RESULT_OK) {
					 configRoomDesc = data.getExtras().getString("desc");
					 RoomBean room = m_service.getRoomBeanByDesc(configRoomDesc);
			            // If the description matches no room, the previous room name and image are
			            // kept while the description changes.
			            if(room!=null){
			            	configRoomName=room.getName();
			            	configRoomImage=room.getImagePath();
			            }
 					changeToListViewState();
				}
			}else if (requestCode_dev_name== requestCode) {//设备重命名，同一个房间
				if (resultCode == RESULT_OK) {
					configName = data.getExtras().getString("dev_name_ret");
					changeToListViewState();
 				}
			}else if (requestCode_dev_mac== requestCode) {//编号
				if (resultCode == RESULT_OK) {
                     Bundle bundle = data.getExtras();
                     configMac=bundle.getString("macAddr");
                   	 configMac = configMac.substring(0, 16);  // 只取前16字符
                   	 // A scanned MAC that is already known brings its stored name and locks
                   	 // renaming. An unknown MAC after a locked one unlocks renaming and clears the
                   	 // name.
                   	 DeviceBean dev=m_service.get_device(null, configMac);
                   	 if(dev!=null){
             				configName = dev.getName();
                    	   nameAble=false;
                   	 }else{
                   		 if(!nameAble){
                   			nameAble=true;
                   			configName = "";
                  	     }
                   	 }
                   	 
                     bigTypeIndex = bundle.getInt("bigTypeIndex");
 	                 smallTypeIndex= bundle.getInt("smallTypeIndex");
	               	// Unlike onCreate, which keeps 0, a missing function from a scan defaults to
	               	// index 1 while still marking it as needing a choice.
	               	if(smallTypeIndex<=0){
	               		 smallTypeIndex=1;
	              			 macFrom=2;			
	              	}else{
	              			macFrom=1;
	              	}
 	                // The channel goes back to 1 because the new device's channel range may be
 	                // smaller.
 	                configChannel=1;
	                maxChan=bundle.getInt("maxChannel");
 	                maxChannel=bundle.getInt("maxChannel");
                    maxChannel=changeMaxChannelFrom(1,bigTypeIndex);
                     
   					changeToListViewState();
				}
			}else if (requestCode_channelnumber == requestCode) {
				if (resultCode == RESULT_OK) {
					 configChannel = data.getExtras().getInt("dev_channel");
 					changeToListViewState();
				}
			}else if (requestCode_emitterWrapper == requestCode) {
				if (resultCode == RESULT_OK) {
 					// The emitter picker answers under the same "dev_channel" key as the channel
 					// picker, since both are SettingDeviceChannel.
 					emitterWapper = data.getExtras().getInt("dev_channel");
 					changeToListViewState();
				}
			}
		 }
	 //大型变化，最大通道随之改变
	  private int changeMaxChannelFrom(int from,int bigTypeIndex){
		    if(from==1){//大类没有变化
 		    	if(maxChan==0){
		    		maxChannel=16;
		    	}else{
		    		maxChannel=maxChan;
		    	}
		    }else{
		    	// From 2 means the type may have changed: any type other than the starting one
		    	// gets the default of 16 channels.
		    	if(bigIndex!=bigTypeIndex){
		    		maxChannel=16;
		    	}else{
 			    	if(maxChan==0){
			    		maxChannel=16;
			    	}else{
			    		maxChannel=maxChan;
			    	}
		    	}
		    }
		    
		    return maxChannel;
	  }

	private void changeToListViewState() {
		// Notifying the adapter reruns getCount and getView, so a type change also adds or removes
		// the extra row.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}


	/**
	 * The lifecycle overrides below only delegate to BroadActivity.
	 */
	protected void onResume() {
		super.onResume();

	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
	}
}
