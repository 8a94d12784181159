/*
 * Shows the alarm events of one device as a list and hands each event to AlarmDeviceEventOption
 * for editing. onCreate reads the room and device keys from the launching intent. initData then
 * fetches the device from the service and rebuilds its alarm event list. The adapter reads the
 * eventList field on every call, so a list swapped in by initData shows after
 * notifyDataSetChanged. An edited event comes back through onActivityResult and is written into
 * the matching bean in place, while mhandler, installed only while the screen is in the
 * foreground, rebuilds the list when the service reports on this device.
 */
package com.solmeno.shcp.activity.device.secure;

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
import android.widget.ToggleButton;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceEventBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class AlarmDeviceEventList extends BroadActivity {

    /**
     * Each eventID value is used as an index into eventID_Name, here and in
     * AlarmDeviceEventOption, so both arrays must keep the same length and order; an id of 3 shows
     * device_event_4.
     */
    public static final int[] eventID = new int[] {0, 1, 2, 3};
    public static final int[] eventID_Name = new int[] {R.string.device_event_1,
                                                        R.string.device_event_2,
                                                        R.string.device_event_3,
                                                        R.string.device_event_4};
    /**
     * Each eventType value indexes both eventType_Name and eventType_Image, so all three arrays
     * must stay aligned; AlarmDeviceEventOption compares against eventType[0], [1] and [2] to
     * decide which of toggleId, eventCmd and eventCmdData an event carries.
     */
    public static final int[] eventType = new int[] { 0, 1, 2 };
    public static final int[] eventType_Name = new int[] {R.string.event_type_device, R.string.event_type_scene, R.string.event_type_sms};
    public static final int[] eventType_Image = new int[] {R.drawable.room_beding, R.drawable.room_living, R.drawable.room_dining};

	/**
	 * Never assigned in this class, so item clicks start the option screen with request code 0.
	 */
	private int requestCode;
	private String roomDesc;
	private DeviceBean deviceBean;
	private String m_devicemask;
	private ListView m_listview;
	/**
	 * Replaced in initData by the device bean's own alarm event list, so edits to these beans
	 * change the device's list directly.
	 */
	ArrayList<DeviceEventBean> eventList = new ArrayList<DeviceEventBean>();
	int devicenum;

	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the handler here and setting it again in onResume means service messages reach
        // this screen only while it is in the foreground.
        m_service.set_activity_handler(null);
    }

	@Override
    protected void onResume() {
        super.onResume();
        m_service.set_activity_handler(mhandler);
        // Redrawing on every resume also covers the add path, which returns no result to
        // onActivityResult.
        devicenum = eventList.size();
        BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
        ba.notifyDataSetChanged();
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mActivity=this;

		// Must run before setContentView, because Android rejects window features requested after
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}

		// The extras must hold roomDesc and m_devicemask; initData needs both to find the device,
		// so it runs before the layout is set.
		Intent intent      = this.getIntent();
		Bundle b           =intent.getExtras();
		roomDesc           = b.getString("roomDesc");
		m_devicemask       = b.getString("m_devicemask");
        initData();

		setContentView(R.layout.alarm_device_event_list);

		initHead.initHead(mActivity, 44);
		Button editBtn = initHead.getEditBtn();
		editBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
                        // Opens the option screen for a new event with only m_startby set; it is
                        // started without a result, so nothing from this path reaches
                        // onActivityResult.
                        Intent it         = new Intent(AlarmDeviceEventList.this, AlarmDeviceEventOption.class);
                        Bundle b          = new Bundle();
                        b.putString("m_startby", "add");
                        it.putExtras(b);

                        startActivity(it);
					}
				});

		m_listview           = (ListView) findViewById(R.id.roomdevicelist);
		// getCount and getView read the eventList field at call time, so a list swapped in by
		// initData appears after the next notifyDataSetChanged; getItem and getItemId return
		// placeholders and rows are looked up by position instead.
		BaseAdapter ba       = new BaseAdapter() {
            LayoutInflater li;
            DeviceEventBean event;
            ImageView iv;
            TextView btn;
            TextView textview_state;

            final class ViewHolder {
                public ToggleButton togbtn;
            }
            ViewHolder holder;
            @Override
            public int getCount() {
                return eventList.size();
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
                // A recycled row is reused without inflating again; the icon and title are both
                // set below, so no earlier row's values remain in them.
                if (convertView == null) {
                    li = LayoutInflater.from(AlarmDeviceEventList.this);
                    convertView = li.inflate(R.layout.alarm_device_evnt_list_item, null);
                }
                event = eventList.get(position);

                iv = (ImageView) convertView.findViewById(R.id.roomdevicelist_item_iv);
                btn = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv);
                textview_state = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv_state);

                // The event's type and id are used directly as array indexes: type 0 with id 3
                // gives room_beding and device_event_4, and a value outside the arrays throws
                // ArrayIndexOutOfBoundsException.
                iv.setBackgroundResource(eventType_Image[event.getEventType()]);
                btn.setText(eventID_Name[event.getEventId()]);

                return convertView;
            }
        };
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) { }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RelativeLayout layout = (RelativeLayout) view;
                DeviceEventBean event = eventList.get(position);

                // Every field of the tapped event is passed so the option screen can show and edit
                // it; eventDesc is the key onActivityResult later uses to find this event again.
                Intent it         = new Intent(AlarmDeviceEventList.this, AlarmDeviceEventOption.class);
                Bundle b          = new Bundle();
                b.putString("m_startby", "set");
                b.putString("eventDesc", event.getEventDesc());
                b.putInt("eventId", event.getEventId());
                b.putInt("eventType", event.getEventType());
                b.putString("toggleId", event.getToggleId());
                b.putString("eventCmd", event.getEventCmd());
                b.putIntArray("eventCmdData", event.getEventCmdData());
                it.putExtras(b);

                startActivityForResult(it, requestCode);
            }
        });
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled edit leaves the list unchanged.
		if (resultCode == RESULT_OK) {
            Bundle bundle     = data.getExtras();
            String eventDesc  = bundle.getString("eventDesc");
            int eventId       = bundle.getInt("eventId");
            int eventType     = bundle.getInt("eventType");
            String toggleId   = bundle.getString("toggleId");
            String eventCmd   = bundle.getString("eventCmd");
            int[] eventCmdData   = bundle.getIntArray("eventCmdData");

            // Matches by description and updates only the first hit; if no event has that
            // description the result is dropped. Keys the option screen leaves out for the event's
            // type read as null here and overwrite the old values.
            for(int i=0; i<eventList.size(); i++) {
                DeviceEventBean event = eventList.get(i);
                if (event.getEventDesc().equals(eventDesc)) {
                    event.setEventId(eventId);
                    event.setEventType(eventType);
                    event.setToggleId(toggleId);
                    event.setEventCmd(eventCmd);
                    event.setEventCmdData(eventCmdData);

                    // refresh
                    BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
                    ba.notifyDataSetChanged();
                    return;
                }
            }
        }
	}

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Shared status handling runs first for every message; then codes 8194 and 8195
			// rebuild the list only when the message's DeviceBean has the item id held in
			// m_devicemask, while 8193 does nothing here.
			super.handleSysStatus(mActivity, msg);
			if (msg.what == 8193) {
								
			}
			else if( msg.what == 8195 ){
				DeviceBean dd = (DeviceBean) msg.obj;
				if(m_devicemask.equals(dd.getObjItemId()))
				{
					initData();
					BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
					ba.notifyDataSetChanged();
				}			
			}else if( msg.what == 8194 ){
				DeviceBean dd = (DeviceBean) msg.obj;
				if(m_devicemask.equals(dd.getObjItemId()))
				{
					initData();
					BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
					ba.notifyDataSetChanged();
				}
			}
		}
	};

	/**
	 * Looks up the device by room and mask and finishes the activity if it is not found. Otherwise
	 * the device's alarm event list is cleared and refilled with three fixed events, one of each
	 * type, so every call yields the same three rows.
	 */
	private void initData(){
	    deviceBean = m_service.get_device(roomDesc, m_devicemask);
		if(deviceBean==null){
			finish();
			return;
		}
		deviceBean.getAlarmEventList().clear();
		eventList = deviceBean.getAlarmEventList();

        // Test
        DeviceEventBean event1 = new DeviceEventBean();
        event1.setEventDesc("event1");
        event1.setEventId(eventID[1]);
        event1.setEventType(eventType[1]);
        event1.setToggleId("home7721");
        event1.setEventCmd("");

        DeviceEventBean event2 = new DeviceEventBean();
        event2.setEventDesc("event2");
        event2.setEventId(eventID[3]);
        event2.setEventType(eventType[0]);
        event2.setToggleId("0000000000000001");
        event2.setEventCmd("light-move");

        // Command data is set only on the device-type event, the one the option screen hands to
        // the device status text.
        event2.setEventCmdData(new int[] {90});

        DeviceEventBean event3 = new DeviceEventBean();
        event3.setEventDesc("event3");
        event3.setEventId(eventID[2]);
        event3.setEventType(eventType[2]);
        event3.setToggleId("");
        event3.setEventCmd("sdkfjslkjoo是缴费额");

        // Adding order sets row order: event1 is row 0, event3 row 2.
        eventList.add(event1);
        eventList.add(event2);
        eventList.add(event3);
	}
}
