/*
 * Shows a two-row settings menu and two buttons that switch device setting mode on or off through
 * the service. Each row takes its text and icon from the parallel arrays mroomNameArr and
 * mroomIconArr. Tapping a row opens either the room list or MacInfoScan. The list redraws itself
 * in three cases: on resume, when reloadUpdate runs, and when mhandler gets one of the listed
 * message codes.
 */
package com.solmeno.shcp.setting;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.setting.config.MacInfoScan;
import com.lanratra.shcp.R;

public class SettingslistActivity extends BroadActivity{
		
	private ListView m_listview;
	/**
	 * Row i shows mroomNameArr[i] with mroomIconArr[i], and getCount uses this array's length, so
	 * the icon array must be at least as long as this one.
	 */
	private int[] mroomNameArr = {R.string.setingroom, R.string.setingroom_new};
	
	private int[] mroomIconArr = {R.drawable.deviceset,R.drawable.deviceset};
	
	
	private LinearLayout config_btn;
	private Button config_open;
	private Button config_close;
	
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

		// Re-registers mhandler with the service on every resume, so messages from the service are
		// routed to this screen's handler.
		m_service.set_activity_handler(mhandler);
		// The cast holds because onCreate installs an anonymous BaseAdapter before any resume, and
		// notifyDataSetChanged makes the list re-run getView for the visible rows.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Both are assigned before super.onCreate, so they are already set if BroadActivity reads
		// them during its own onCreate.
		mActivity = this;
		resId = R.layout.settings_room_list;
		super.onCreate(savedInstanceState);
		
		
		m_service =  ((ShApplication) getApplication()).getShService();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		initHead.initHead(mActivity, 26);
		
		config_btn = (LinearLayout) findViewById(R.id.config_layout);
		m_listview = (ListView) findViewById(R.id.set_room_list);
		
		config_open = (Button)findViewById(R.id.config_open);
		config_open.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				m_service.dev_setting_exe(true);
			}
		});
		
		config_close = (Button)findViewById(R.id.config_close);
		config_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				m_service.dev_setting_exe(false);
			}
		});
		
		
		BaseAdapter ba = new BaseAdapter() {
			
			LayoutInflater li;
	
			@Override
			public int getCount() {
				return mroomNameArr.length;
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
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				// Inflates a row only when the list offers no recycled view. A recycled row still
				// shows an old position's text and icon, so both are always rebound below.
				if (arg1 == null) {
					li = LayoutInflater.from(SettingslistActivity.this);
					arg1 = li.inflate(R.layout.room_list_item, null);
				}
				ImageView iv = (ImageView) arg1.findViewById(R.id.roomlist_item_iv);
				TextView btn = (TextView) arg1.findViewById(R.id.roomlist_item_tv);
				
				btn.setText(mroomNameArr[arg0]);		
				iv.setBackgroundResource(mroomIconArr[arg0]);
				return arg1;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Position 0 opens SettingsRoomlistActivity and position 1 opens MacInfoScan with
				// startby set to "new". No other positions exist, because getCount returns 2.
				if (arg2 == 0) {
					Intent intent = new Intent(SettingslistActivity.this, SettingsRoomlistActivity.class);
					startActivity(intent);
				}else if(arg2 == 1)
				{
					Bundle bundle = new Bundle();
					bundle.putString("startby", "new");
					Intent intent = new Intent(SettingslistActivity.this,MacInfoScan.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
				
			}
			
		});
	}
	
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	
	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// The shared status handling runs first for every message. Only the codes tested below
			// also redraw the list.
			super.handleSysStatus(mActivity,msg);
			
			Log.w("fanfan","MMI mTopActivityHandler DeviceCommonLight=0x"+Integer.toHexString(msg.what));
			
			// device/room change notifications refresh the list
			if(msg.what == 8192 || msg.what == 8193 
					|| msg.what == 8194 || msg.what == 8195
					|| msg.what == 8207 || msg.what == 8208 
					|| msg.what == 8206)
			{
				Log.w("fanfan","\u5237\u65b0\u623f\u95f4\u5217\u8868");
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
			} 

		}
	};
	
	String[] macString;
	String m_startby;
	String m_scenemask;
	String m_scenemode;
	/**
	 * This field hides any inherited field named m_service, so onCreate fills this one from the
	 * application.
	 */
	ShService m_service;
	RelativeLayout defined_rl;
}
