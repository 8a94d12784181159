/*
 * Lists the alarm devices the service reports, in one of two modes chosen by the "m_startby"
 * extra. In "select" mode one device is marked as chosen, tapping a row moves that choice, and the
 * header button returns toggleId, eventCmd and eventCmdData as the activity result. In any other
 * mode each row has a toggle that sends an on or off command, and tapping a row opens
 * AlarmDeviceEventList for that device. initData rebuilds devicelist from the service, and the
 * adapter reads that field on every call, so each reload is followed by notifyDataSetChanged. The
 * service handler is set in onResume and cleared in onPause.
 */
package com.solmeno.shcp.activity.device.secure;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.device.DeviceEditName;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.MsgDataRecode;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.room.MomoCommonDialog;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class AlarmDeviceList extends BroadActivity { 
	private ListView m_listview;
	/**
	 * Dialog ids handled by onCreateDialog.
	 */
	private static final int DLG_DEVICE_SHUTTER = 1;
	private static final int LIST_DIALOG=2;
	private DeviceBean deviceBean;
	MomoCommonDialog m_dlg_device_shutter;
	/**
	 * Rows shown by the adapter; initData swaps in a whole new list rather than clearing this one,
	 * and the adapter always reads whatever list the field holds at the time.
	 */
	ArrayList<DeviceBean> devicelist= new ArrayList<DeviceBean>() ;
	int devicenum;
	/**
	 * Mode flag from the launching intent; only the exact value "select" turns on selection mode,
	 * and any other value, including null, gives toggle mode.
	 */
	String m_startby= "";
	String m_scenemask="";
	String m_scenemode="";
	ScenceBean scence= new ScenceBean();
	ArrayList<RoomBean> rooms= new ArrayList<RoomBean>(); 
	/**
	 * Object id of the chosen device in select mode; together with eventCmd and eventCmdData it
	 * forms the selection returned to the caller.
	 */
	String toggleId;
	private String eventCmd;
	private int[] eventCmdData;
	/**
	 * Row index read by the no-argument addToFavorite; this class only initializes it to 0.
	 */
	private int m_LongPressItem=0;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Detach from the service so status messages are not delivered to this activity while it
		// is in the background.
		m_service.set_activity_handler(null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		
		// Reload on every resume so changes made while another screen was on top, such as a rename
		// in DeviceEditName, show in the list.
		initData();
		devicenum = devicelist.size();
		Log.w("fanfan","onResume devicenum: "+devicenum);
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
		// Scroll to the selected device; onActivityResult runs before onResume, so a selection
		// returned from a child screen is already in toggleId here.
		if(toggleId!=null && !toggleId.equals("")){
    		for(DeviceBean dev: devicelist){
    			if(dev.getObjItemId().equals(toggleId)){
    				m_listview.setSelection(devicelist.indexOf(dev));
    			}
    		}
    	}
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(m_service == null){
			m_service = ((ShApplication)getApplication()).getShService() ;
		}
		// Extras are optional: without them m_startby stays "" and the activity opens in toggle
		// mode with no selection.
		Intent i= getIntent();
   	    Bundle b= i.getExtras();
   	    if(b!=null){
   	    	m_startby = b.getString("m_startby");
   	    	toggleId = b.getString("toggleId");
   	    	eventCmd = b.getString("eventCmd");
   	    	eventCmdData = b.getIntArray("eventCmdData");
		}
		// Load the devices before the adapter is attached so the first layout already has rows.
		initData();
		setContentView(R.layout.alarm_device_list);
		initHead.initHead(mActivity, 10);
		TextView iv=initHead.getTitle();
		iv.setText(R.string.mainmenu_secure);
		int x2 =iv.getLeft();
		int y2=iv.getLeft();
		int w2=iv.getWidth();
		int h2=iv.getHeight();
		Log.w("fanfan", "RoomDeviceList: " + x2 + "," + y2 + ";" + w2 +";"+ h2);
		
		Button btnback = initHead.getEditBtn();
		  // Outside select mode the header button is hidden; in select mode it becomes the OK
		  // button that hands the current selection back.
		  if(!"select".equals(m_startby)){
			  btnback.setVisibility(View.INVISIBLE);
		  }else{
			  btnback.setText(R.string.ok);
		      btnback.setVisibility(View.VISIBLE);
		      btnback.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    // Returns whatever is selected at the moment of the tap; toggleId can still be
				    // null if no row was chosen and none came in with the intent.
				    Intent intent=new Intent();
				    Bundle b= new Bundle();
				    b.putString("toggleId", toggleId);
				    b.putString("eventCmd", eventCmd);
				    b.putIntArray("eventCmdData", eventCmdData);
			    	intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		  }
		m_listview = (ListView) findViewById(R.id.roomdevicelist);
		// getItem and getItemId return placeholders, so the listeners below index devicelist by
		// position instead.
		BaseAdapter ba = new BaseAdapter() {
			
			LayoutInflater li;
			DeviceBean one;
			ImageView iv;
			TextView btn;
			int date=0;
			TextView textview_state;
			ViewHolder holder;
			String cmddata;
			@Override
			public int getCount() {
				return devicelist.size();
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			public View getView(final int position, View convertView, ViewGroup parent) {
				// A recycled row is reused when the list passes one in, and inflation happens only
				// for new rows; the child views are still looked up on every call.
				if (convertView == null) {
					li = LayoutInflater.from(AlarmDeviceList.this);
					convertView = li.inflate(R.layout.alarm_device_list_item, null);
				}
				iv = (ImageView) convertView.findViewById(R.id.roomdevicelist_item_iv);
				btn = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv);
				textview_state = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv_state);
				if (devicelist != null && devicelist.size() >= 1) {
					one = devicelist.get(position);
					
					iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(one.getDeviceType()));
					String nn = one.getName();
					// Unnamed devices show the R.string.device text followed by the position, e.g.
					// the row at position 3 shows that text with "3" appended.
					if (nn == null||nn.equals(""))
						nn = getString(R.string.device) + position ;
					btn.setText(nn);
					
					// A new holder is built on each call and never stored as a tag, so it only
					// groups the two views for this pass.
					holder = new ViewHolder();
					holder.togbtn = (ToggleButton) convertView.findViewById(R.id.ToggleButton01);
					holder.selectImg = (ImageView) convertView.findViewById(R.id.checkImg_alarmdevice);
					// Only the row whose object id equals toggleId shows the check mark and a
					// status text built from eventCmd and eventCmdData; every other row is
					// cleared, which matters because a recycled row may still show an earlier
					// device's state.
					if("select".equals(m_startby)) {
						holder.selectImg.setImageResource(R.drawable.roomlist_item_select);
						if(one.getObjItemId().equals(toggleId)){
    						if("select".equals(m_startby)) {
    							holder.selectImg.setVisibility(View.VISIBLE);
									textview_state.setText(ListItemTest.displayStatusText(mActivity, one.getDeviceType(), one.getStatus(), eventCmd, eventCmdData, "deviceStatus_scene"));
    						}
    					}else{
    						holder.selectImg.setVisibility(View.INVISIBLE);
    						textview_state.setText("");
    					}
					}else{
						// The button is checked when status is 1, and the device goes into the tag
						// so the click handler acts on this row's device even after the view is
						// recycled for another position.
						holder.togbtn.setVisibility(View.VISIBLE);
						holder.togbtn.setTag(one);
						holder.togbtn.setChecked(one.getStatus()==1?true:false);
						holder.togbtn.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								ToggleButton vv=(ToggleButton)v;
								// use the status of the device bound to this row
								SetOnOffDevice(vv, ((DeviceBean) vv.getTag()).getStatus());
							}
						});
					}
				
				}
				
				return convertView;
			}
			final class ViewHolder {
				public ImageView selectImg;
				public ToggleButton togbtn;
			}
		};
		
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					RelativeLayout layout = (RelativeLayout) view;
					deviceBean = devicelist.get(position);
					// Tapping the device already chosen keeps its command, while tapping another
					// device moves the selection to it and drops the command, so a command from
					// the previous device is not returned with the new one.
					if("select".equals(m_startby)){
						DeviceBean dev=new DeviceBean();
						dev.setObjItemId(deviceBean.getObjItemId());
						dev.setDeviceType(deviceBean.getDeviceType());
						if(deviceBean.getObjItemId().equals(toggleId)){
							dev.setParal(eventCmd);
							dev.setParalData(eventCmdData);
						}else{
							toggleId = deviceBean.getObjItemId();
							eventCmd = null;
							eventCmdData = null;
						}
						((BaseAdapter) m_listview.getAdapter()).notifyDataSetChanged();
					}else{
					// Toggle mode opens the event list for the tapped device, passing its room and
					// object id.
					Bundle b = new Bundle();
					Intent intent = new Intent(AlarmDeviceList.this,AlarmDeviceEventList.class);
					b.putString("roomDesc", deviceBean.getRoom());			
					b.putString("m_devicemask", deviceBean.getObjItemId());
					intent.putExtras(b);
					startActivity(intent);
					}
					 
				}
		});
	}	
	@Override   
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {   
        super.onActivityResult(requestCode, resultCode, data);   
        // Only RESULT_OK replies update the selection, and data is used without a null check, so
        // such a reply must carry extras.
        if (resultCode == RESULT_OK) {  // 此处的 RESULT_OK 是系统自定义得一个常量  
        	Bundle bundle = data.getExtras();   
            toggleId= (String) bundle.getString("toggleId");
            eventCmd= (String) bundle.getString("eventCmd");
            eventCmdData = bundle.getIntArray("eventCmdData");
	    }   
	}  

    Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
    		// Service messages are handled only in select mode; in other modes they are ignored
    		// entirely, including the system status handling.
    		if("select".equals(m_startby)){
			super.handleSysStatus(mActivity,msg);
			// 8193/8195: device added or updated, 8194: device deleted
			if (msg.what == 8193 || msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				devicelist = new ArrayList<DeviceBean>();
				Log.w("fanfan","设备add or update "+dd.getRoom()+" "+dd.getName());
				initData();
				devicenum = devicelist.size();
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
			} else if (msg.what == 8194) {
				
				devicelist = new ArrayList<DeviceBean>();
				initData();
				// When the last alarm device is deleted there is nothing left to select, so the
				// screen closes.
				if (devicelist.size() == 0) {
					finish();
				}else{
					Log.w("fanfan","mhandler devicenum: "+devicelist.size());
					devicenum = devicelist.size();
					BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
					ba.notifyDataSetChanged();
				}
		
			}
    		}
		}
	};

	/**
	 * Positive button of the DLG_DEVICE_SHUTTER dialog; it takes no action.
	 */
	DialogInterface.OnClickListener confirmListner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			

		}
	};
	DialogInterface.OnClickListener cancelListner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Uses the field set in onCreateDialog, so this listener works only after that dialog
			// has been created.
			m_dlg_device_shutter.dismiss();
		}
	};
	/**
	 * Called on the first showDialog for an id; ids other than the two constants return null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DLG_DEVICE_SHUTTER:
			m_dlg_device_shutter = new MomoCommonDialog(this);
			m_dlg_device_shutter.setTitle(R.string.title);
			m_dlg_device_shutter.setPositiveButton(R.string.app_name, confirmListner);
			m_dlg_device_shutter.setNegativeButton(R.string.back, cancelListner);
			
			dialog = m_dlg_device_shutter;
			break;
		case LIST_DIALOG:
	        // Item order matches the switch below: index 0 renames, index 1 adds to favorites.
	        String[] ss= new String[]{
	        		getString(R.string.devide_rename),
	        		getString(R.string.add_to_fav),        			
	        };
	        AlertDialog.Builder b= new AlertDialog.Builder(this);
	        b.setTitle(R.string.option);		  
	        b.setItems(ss, new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface dialog, int which) {
					switch(which){
					case 0:
						// Rename uses deviceBean, the row last tapped, while the favorite action
						// reads the row at m_LongPressItem.
						Intent intent= new Intent(AlarmDeviceList.this,DeviceEditName.class);
						Bundle b= new Bundle();
						b.putString("deviceName", deviceBean.getName());
						b.putString("deviceMac", deviceBean.getObjItemId());
						intent.putExtras(b);
						startActivity(intent);						
						break;
					case 1:
						addToFavorite();
						break;					
					}
				}
			});
	        dialog= b.create();	  
			
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Sends the opposite of the given status: 1 sends "curtain_alarm_off", and any other value,
	 * e.g. 0, sends "curtain_alarm_on"; the target device comes from the button tag set in
	 * getView.
	 */
	private void SetOnOffDevice(ToggleButton view,int status) {
		DeviceBean light =(DeviceBean) view.getTag();
		String s;
		if(status==1){
			s= "curtain_alarm_off";
		}else {
			s= "curtain_alarm_on";
		}
		m_service.dev_oper_exe(light.getObjItemId(), s);
		Log.w("fanfan123", "SetOnOffDevice "+s);
	}
	/**
	 * A null fav adds the device in the view tag to the favorites of ShService.user1 with its icon
	 * and room name; a non-null fav deletes the existing entry by object id.
	 */
	void addToFavorite(View v,FavoriteBean fav){
		
		DeviceBean one = (DeviceBean) v.getTag();
		if(fav==null){
			int functype = one.getDeviceFunc();
			DeviceBean.findBigSmallType(functype);
			String roomID = one.getRoom();
    		// The room lookup can fail, and the favorite is then stored with an empty room name.
    		RoomBean room = m_service.getRoomBeanByDesc(roomID);
    		String roomName = "";
    		if(room != null)
    			roomName = room.getName();
			m_service.addFavorite(ShService.user1, one.getObjItemId(), 1, one.getName(),DeviceIconConstant.getDeviceIcon(one.getDeviceType()),roomName);
		}else
			MsgDataRecode.delete_fav(m_service, one.getObjItemId());
		
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	void addToFavorite(){
		
		// Same add path as the two-argument version, but for the row at m_LongPressItem and
		// without a delete branch.
		deviceBean = devicelist.get(m_LongPressItem);
		int functype = deviceBean.getDeviceFunc();
		DeviceBean.findBigSmallType(functype);
		String roomID = deviceBean.getRoom();
		RoomBean room = m_service.getRoomBeanByDesc(roomID);
		String roomName = "";
		if(room != null)
			roomName = room.getName();
		m_service.addFavorite(ShService.user1, deviceBean.getObjItemId(), 1, deviceBean.getName(),DeviceIconConstant.getDeviceIcon(deviceBean.getDeviceType()),roomName);
	
		
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	
	/**
	 * Copies the service's alarm devices into a new list and sorts it with ListViewItemSort, so
	 * adapter positions index this sorted order.
	 */
	private void initData() {
		
		devicelist=new ArrayList<DeviceBean>();
		
		devicelist.addAll(m_service.get_alarmDevice_by_room(null));
		devicenum = devicelist.size();
		
		ListViewItemSort.itemSort(devicelist);
	
	}

		

}
