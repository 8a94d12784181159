/*
 * Shows rooms in a DragListView under the sort_by_room title, using DragListAdapter over the
 * static rooms list. onCreate reads the startby, Scenemask and macString extras and wires both
 * header buttons to finish the activity. onResume registers mhandler with m_service and then calls
 * restart. mhandler forwards each incoming message to handleSysStatus.
 */
package com.solmeno.shcp.scence;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.view.DragListView;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScenceSortRoom extends BroadActivity{
    
	/**
	 * Static, so the static adapter's getView and getList can read this same list without an
	 * activity instance.
	 */
	static ArrayList<RoomBean> rooms;
	static HashMap<String, Integer> imageMap = RoomConstant.imageMap;
	private DragListView m_listview;
	
	ScenceBean m_scene;
	private DragListAdapter adapter = null;
	ShService    m_service;
	String m_scenemask;
	String m_startby= null;
	String []macString ;
	String m_scenemode;
	
	/**
	 * Passes each message to handleSysStatus along with this activity. onResume installs it on
	 * m_service.
	 */
	Handler mhandler = new MsgUpdateHandler(){
		public void handleMessage(Message msg) {
			super.handleSysStatus(ScenceSortRoom.this.mActivity, msg);
        }
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		restart();	
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
        
		// Takes the service from ShApplication when it is not already set.
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}		
		Intent i = getIntent();
		// Extras are required: with no Bundle, the getString calls below throw
		// NullPointerException.
		Bundle b= i.getExtras();
		m_startby =  b.getString("startby");			
		m_scenemask = b.getString("Scenemask");
		macString = b.getStringArray("macString");
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.roomsort_scence);
        
		// 返回首页键和返回按键
		Button btnhomepage = (Button) this.findViewById(R.id.btnhomepage);
		btnhomepage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button btnback = (Button) this.findViewById(R.id.btnback);
		btnback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		m_listview = (DragListView) findViewById(R.id.roomlist);
		TextView text = (TextView) findViewById(R.id.textView1);
		text.setText(R.string.sort_by_room);
		adapter = new DragListAdapter(this, rooms);
		m_listview.setAdapter(adapter);
	}

	 
	
	public void restart(){
		 	
	}
   
	public void reloadUpdate(){
		super.reloadUpdate();
		restart();
	}
	
	public static class DragListAdapter extends ArrayAdapter<RoomBean> {
		 
		public DragListAdapter(Context context, List<RoomBean> objects) {
			// Resource 0 is passed because getView inflates room_list_item itself.
			super(context, 0, objects); 
		}

		

		public List<RoomBean> getList() {
			return rooms;
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.room_list_item, null);
			}
			
			TextView btn = (TextView) view.findViewById(R.id.roomlist_item_tv);

			// Reads rows from the static rooms list by position. This is the same list passed to
			// the constructor in onCreate, and it supplies the adapter's count.
			RoomBean r = rooms.get(position);
			if (imageMap.get(r.getImagePath()) != null) {
				int posImage = imageMap.get(r.getImagePath()).intValue();
			}
			// Null or empty names show the room_other string.
			if (r.getName() != null && !"".equals(r.getName())) {
				btn.setText(r.getName());
			} else {
				btn.setText(R.string.room_other);
			}
			return view;
		}
	}
	 
}
