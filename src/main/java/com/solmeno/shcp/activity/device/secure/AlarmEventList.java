/*
 * Shows a fixed list of alarm event names and returns the tapped entry's id to the caller. The
 * "datatype" extra picks one of two id/name array pairs held statically by AlarmDeviceEventList.
 * The adapter draws the name at each position, and a tap puts the id at the same position into the
 * result as "eventId" and finishes.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.os.Bundle;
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
import com.lanratra.shcp.R;

public class AlarmEventList extends BroadActivity {
	private ListView m_listview;
	private int datatype;
	/**
	 * Ids and names are parallel arrays; getCount uses the id array's length, so the name array
	 * needs at least as many entries.
	 */
	private int[] eventIds;
	private int[] eventID_Name;
	private int eventId;
	private String titleText="";
	private String m_startby;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		m_service.set_activity_handler(null);
	}
	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(m_service == null){
			m_service = ((ShApplication)getApplication()).getShService() ;
		}
		setContentView(R.layout.alarm_device_event_list);
		Intent i= getIntent();
   	    Bundle b= i.getExtras();
   	    // Extras are read without a null check, so the launching intent must carry them.
   	    eventId= b.getInt("eventId");
   	    titleText = b.getString("titleText");	
   	    m_startby = b.getString("m_startby");
   	    datatype = b.getInt("datatype");
   	    // datatype 0 selects the event-id arrays and 1 the event-type arrays; any other value
   	    // leaves both arrays null.
   	    if(datatype==0){
	   	    eventIds =AlarmDeviceEventList.eventID;
	        eventID_Name= AlarmDeviceEventList.eventID_Name;
   	    }else if(datatype==1){
   	    	eventIds =AlarmDeviceEventList.eventType;
    		eventID_Name=AlarmDeviceEventList.eventType_Name;
   	    }
		initHead.initHead(mActivity, 46);
		TextView title = initHead.getTitle();
		title.setText(titleText);
		
		
		m_listview = (ListView) findViewById(R.id.roomdevicelist);
		BaseAdapter ba = new BaseAdapter() {
			
			LayoutInflater li;
			ImageView iv;
			TextView btn;
			@Override
			public int getCount() {
				return eventIds.length;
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
				if (convertView == null) {
					li = LayoutInflater.from(AlarmEventList.this);
					convertView = li.inflate(R.layout.alarm_device_evnt_list_item, null);
				}
				iv = (ImageView) convertView.findViewById(R.id.roomdevicelist_item_iv);
				btn = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv);
				    
					    // Every row uses the same icon; only the name text differs.
					    iv.setBackgroundResource(R.drawable.device_tv);
						btn.setText(eventID_Name[position]);
				
				return convertView;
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
					// Return the id from the same position as the tapped name and close the
					// screen.
					Intent intent=new Intent();
				    Bundle b= new Bundle();
				    b.putInt("eventId", eventIds[position]);
			    	intent.putExtras(b);
					setResult(RESULT_OK, intent);
					finish();
				 
				}
		});
	}	

}
