/*
 * Shows the rooms in DataSet.roomlist and returns the one tapped. onCreate picks the title and
 * list from the "viewType" extra, builds the room adapter and wires the header button to RoomEdit.
 * onResume re-reads DataSet.roomlist, refreshes the adapter and registers mhandler with the
 * service; onPause unregisters it. While the screen is in front, room-change messages from the
 * service reload the list. A tap returns the room's name, image path and item ID as "name",
 * "image" and "desc".
 */
package com.solmeno.shcp.setting.decode;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.room.RoomEdit;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SettingDeviceRoom extends BroadActivity {
	Button btnback = null;
	Button btnok = null;
	
	TextView titleView;
	/**
	 * viewType "roomlist" fills rows from RoomBeans. Any other value leaves each row's name and
	 * image empty, so the row falls back to the default icon and text.
	 */
	String title;	String viewType;

	private static final int requestCode_room = 1;
	private ListView m_listview;

	ShService m_service;
	/**
	 * Holds a reference to the shared DataSet.roomlist, not a copy. It is reassigned on resume and
	 * on room messages before the adapter is notified.
	 */
	ArrayList<RoomBean> list ;
	
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_list);
		m_service = ((ShApplication) getApplication()).getShService();
		m_listview = (ListView)this.findViewById(R.id.roomlist);
		
		initHead.initHead(mActivity, 30 );

		titleView = initHead.getTitle();
		Button btnOK = initHead.getEditBtn() ;
   	    // Opens RoomEdit with a plain startActivity and "m_startby" set to "setting"; the list is
   	    // refreshed when onResume runs on return.
   	    btnOK.setOnClickListener(new View.OnClickListener() {
   	    	public void onClick(View arg0) {
				Intent intent = new Intent(SettingDeviceRoom.this, RoomEdit.class);
				Bundle b = new Bundle();
				b.putString("m_startby", "setting") ; 
				intent.putExtras(b);
				startActivity(intent);

   	    	}
   	    });
		

		
		Intent i = getIntent();
		viewType = i.getExtras().getString("viewType");
			
		// The "viewType" extra must be present, since equals is called on it directly.
		if (viewType.equals("roomlist")) {
			title = getString(R.string.mainmenu_myhome);
			list = DataSet.roomlist ;
		} else {
			title = getString(R.string.settings_option_function) ;
		}
		titleView.setText(title);
		
		BaseAdapter ba = new BaseAdapter(){
			LayoutInflater li;
			
			@Override
			public int getCount() {
				return list.size();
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
			public View getView(int arg0, View convertView, ViewGroup arg2) {
				if(convertView==null){
					li=LayoutInflater.from(SettingDeviceRoom.this);
					convertView=li.inflate(R.layout.room_list_item, null);
				}
				
				ImageView iv=(ImageView)convertView.findViewById(R.id.roomlist_item_iv);                                                                                                        
				TextView btn=(TextView)convertView.findViewById(R.id.roomlist_item_tv); 
				
				String image = "";
				String name = "";
				int imageR = 0;
				if( viewType.equals("roomlist") ){
					 
					RoomBean r = list.get(arg0);
					image = r.getImagePath() ; 
					name = r.getName();
					r.getObjItemId();
				}

				// Default Image
				if( RoomConstant.imageMap.get(image) == null ){
					imageR = R.drawable.room_other;
				}else{
					imageR = RoomConstant.imageMap.get(image);
				}
				// Default Image
				if( imageR == 0 ){
					iv.setBackgroundResource(RoomConstant.imageMap.get("room_other") ); 
				}else{
					iv.setBackgroundResource(imageR); 
				}
				
				// A null or empty name shows the room_other string instead.
				if( name == null || "".equals(name) ){
					btn.setText(R.string.room_other);
				}else{
					btn.setText(name);
				}
				
                
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
			
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				RelativeLayout layout = (RelativeLayout) view ;
				ImageView iconView = (ImageView) layout.getChildAt(0);
				TextView nameView = (TextView) layout.getChildAt(1);
				String image = "";
				String name = "";
				String desc = "";
				
				// Outside "roomlist" mode, all three returned extras stay empty strings.
				if( viewType.equals("roomlist") ){
					RoomBean r = list.get(position);
					image = r.getImagePath() ; 
					name = r.getName();
					desc = r.getObjItemId();
				}
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("desc",desc);
				b.putString("name",name);
				b.putString("image",image);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}
			
		});
		
	}
	public void onclick(View v) {
		
		switch(v.getId()){
		
		case R.id.btncomplete : 
			finish();
			break;
		
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the name and image from a request-code-1 result to this screen's own caller,
		// then closes, so the pick passes straight through.
		if( requestCode_room == requestCode && resultCode == RESULT_OK ){
			Bundle bundle = data.getExtras();
			String roomname = bundle.getString("name"); 
			String roomImage = bundle.getString("image"); 
			Intent intent = new Intent();
			Bundle b = new Bundle();
			b.putString("name",roomname);
			b.putString("image",roomImage);
			intent.putExtras(b);
			setResult(RESULT_OK, intent);
			finish();
		} 
	}
		

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered on pause, so service messages reach this screen only while it is in front.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);

		// Re-read on every resume so that rooms added or changed elsewhere show up.
		list = DataSet.roomlist ;
		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();
		
	}
	

	Handler mhandler = new MsgUpdateHandler(){

		@Override
		public void handleMessage(Message msg) {
			// The shared system-status handling runs first for every message, before the room-list
			// codes below are checked.
			super.handleSysStatus(SettingDeviceRoom.this.mActivity, msg);

			// room list changes: reload the list
			switch (msg.what) {
			case 8207:
			case 8208:
			case 8206: 
				list = DataSet.roomlist ;
				BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
				ba.notifyDataSetChanged();
				break;
			 
			default:
			} 
		}
	
	}; 
	
}
