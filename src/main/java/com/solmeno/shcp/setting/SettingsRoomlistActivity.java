/*
 * Shows the room list and opens the room the user taps. The list is the shared DataSet.roomlist,
 * which onResume picks up, sorts and redraws; it is also redrawn on certain service messages and
 * on reloadUpdate. The startby extra sets the mode. With "setEmitter", the device details from the
 * launching intent go, together with the tapped room, to the emitter device list, and its
 * devicemask result is passed back to this screen's caller before this screen is closed. Any other
 * value opens the room's device list and returns nothing.
 */
package com.solmeno.shcp.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.setting.Emitter.SettingEmitterListDevActivity;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SettingsRoomlistActivity extends BroadActivity {

	/**
	 * Request code for the emitter device list, checked in onActivityResult.
	 */
	private static final int REQ_DEVICE = 0;
	private ListView m_listview;
	/**
	 * Empty until onResume points it at DataSet.roomlist, so the first layout from onCreate shows
	 * no rows.
	 */
	ArrayList<RoomBean> rooms =new  ArrayList<RoomBean>();
	int devType;
	String m_startby=null;
	String m_scenemode;
	String m_scenemask;

	RelativeLayout defined_rl=null;
	String selectDeviceMac;
	String[] macString;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		//room list data
		rooms = DataSet.roomlist;
		// rooms is now the very list object held by DataSet.roomlist, not a copy, so later changes
		// to that list appear whenever the adapter is notified. It is sorted before the adapter is
		// told to redraw.
		ListViewItemSort.itemSort(rooms);
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	};
	String devName="";
	@Override
	public void onCreate(Bundle icicle) {
		mActivity=this;
		super.onCreate(icicle);
		ShApplication app = (ShApplication) getApplication();
		m_service = app.getShService();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_room_list);
        Intent intent = getIntent();
		// The intent and its extras may both be absent. Then startby stays null and the screen
		// runs in room-browsing mode.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				m_startby = bundle.getString("startby");
				// Device details are read only in emitter mode. Otherwise devName stays empty,
				// which also leaves the title blank.
				if(m_startby!=null && m_startby.equals("setEmitter")){
					devroom = bundle.getString("devRoom");	
					devmask = bundle.getString("devMask");	
					devType = bundle.getInt("devType");
					devName = bundle.getString("devName");
					selectDeviceMac = bundle.getString("smac");
				}
			}
		}
        
        initHead.initHead(mActivity, 27);
        initHead.getTitle().setText(devName);
        m_listview= (ListView) findViewById(R.id.set_room_list);
        // getItem and getItemId carry no data, so the click handler reads rooms by position
        // instead.
        BaseAdapter ba=new BaseAdapter(){
        	LayoutInflater li=LayoutInflater.from(SettingsRoomlistActivity.this);
			@Override
			public int getCount() {
				return rooms.size();
			}
			@Override
			public Object getItem(int position) {
				return null;
			}
			@Override
			public long getItemId(int position) {
				return 0;
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
	             // Recycled rows reuse the holder stored under R.id.view_holder, so child views
	             // are only looked up when a row is first inflated.
	             if (convertView == null) {
	            	 viewHolder=new ViewHolder();
	                 convertView = li.inflate(R.layout.room_list_item, null);
	                 viewHolder.otherInfo=(TextView) convertView.findViewById(R.id.roomlist_item_text);
	                 viewHolder.roomIcon=(ImageView)convertView.findViewById(R.id.roomlist_item_iv);
	                 viewHolder.roomName=(TextView) convertView.findViewById(R.id.roomlist_item_tv);
	                 convertView.setTag(R.id.view_holder, viewHolder);
	             } else {
	            	 viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
	             }
	             RoomBean r=rooms.get(position);
	             int devs= r.getConfiglist().size();
	             if(devs==0){
	            	 viewHolder.otherInfo.setText(R.string.settings_roomlist_dev_none);
	             }else{
	            	 viewHolder.otherInfo.setText(new StringBuilder(String.valueOf(devs)).append(" ").append(getString(R.string.settings_roomlist_dev_num)));
	             }
				viewHolder.otherInfo.setText("");
				// A room whose image path has no entry in RoomConstant.imageMap gets the generic
				// icon and the generic room label in place of its own name.
				Integer imageInt = RoomConstant.imageMap.get(r.getImagePath());
				if (imageInt != null) {
					viewHolder.roomIcon.setBackgroundResource(imageInt);
					viewHolder.roomName.setText(r.getName());
				}else {
					viewHolder.roomIcon.setBackgroundResource(R.drawable.room_other);
					viewHolder.roomName.setText(R.string.room_other);;
				}
				return convertView;
			}
			
			final class ViewHolder{
				ImageView roomIcon;
				TextView roomName;
				TextView otherInfo;
			}
		};
        m_listview.setAdapter(ba);
        
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> av, View ev, int position,
					long l) {

				Intent intent;
				Bundle bundle = new Bundle();
				// Example: when started with startby "setEmitter", tapping the third row sends
				// that room's id as devRoom, along with the incoming devName, devMask, smac and
				// devType, and waits for a result under REQ_DEVICE.
				if(m_startby!=null && m_startby.equals("setEmitter")){
					intent = new Intent(SettingsRoomlistActivity.this,SettingEmitterListDevActivity.class);
					RoomBean r=rooms.get(position);
					bundle.putString("devName",devName);	
					bundle.putString("devMask", devmask);
					bundle.putString("devRoom", r.getObjItemId());
					bundle.putString("smac", selectDeviceMac);	
					bundle.putInt("devType",devType);
					intent.putExtras(bundle);
					startActivityForResult(intent,REQ_DEVICE);
				}else{
					intent = new Intent(SettingsRoomlistActivity.this,SetingsRoomDeviceList.class);
					RoomBean r=rooms.get(position);
					// The room name is sent under both the roomname and rname keys.
					bundle.putString("startby", m_startby);
					bundle.putString("Room",r.getObjItemId());
					bundle.putString("roomname",r.getName());
					bundle.putString("rname", r.getName());
					bundle.putString("smac", selectDeviceMac);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
        });
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.w("setting","   onActivityResult  requestCode="+requestCode+";resultCode="+resultCode);
		// Only a successful reply to REQ_DEVICE is handled. Its data must then carry extras with
		// devicemask, which is copied into this screen's own result. The screen is then removed
		// from the activity stack through mShActivityManager, so the mask reaches whoever opened
		// this list.
		if (requestCode == REQ_DEVICE && resultCode == Activity.RESULT_OK) {
			String ret = data.getExtras().getString("devicemask");
			Intent intent=new Intent();
			Bundle b = new Bundle();
			b.putString("devicemask", ret);
			intent.putExtras(b);
			setResult(Activity.RESULT_OK,intent);
			mShActivityManager.popActivity(mActivity);
		}
	}	
	private int identifier2type( String identifier )
	 {
	     int type;
	     if( identifier. substring(4).equalsIgnoreCase("x") ) type = -1;
	     else
	     {
	         type = Integer.valueOf( identifier. substring(4) );
	         if( type > 7 ) type = -1;
	     }
	     return type;
	 }
	/**
	 * In emitter mode devmask comes from the launching intent and is forwarded as is. devroom is
	 * read there too, but the room sent on is the tapped one.
	 */
	String devmask="";
	String devroom="";
	@Override
    public void handleExtraMessage(Message msg) {
        Log.w("fanfan","MMI mTopActivityHandler DeviceCommonLight=0x"+Integer.toHexString(msg.what));		
        // room and config item updates refresh the list
        switch(msg.what){
			case 8192:
			case 8193:
			case 8194:
			case 8195:
			case 8207:
			case 8208:
			case 8206:
				// This only redraws, since rooms already is the shared list. Any other message
				// code is ignored here.
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
	           	break;
        }
    }
	@Override
	public void reloadUpdate(){
		// After the base reload, the list is redrawn from the same shared rooms list.
		super.reloadUpdate();	
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
}
