/*
 * Edits one alarm event: its name id, its type, and a target that depends on the type, namely a
 * device with a command, a scene, or SMS text. onCreate copies the event's fields from the
 * launching intent and builds a three-row list that draws from those fields. Each row tap opens a
 * picker activity, and onActivityResult writes the picker's answer back into the fields and
 * redraws. Changing the type or the target first clears the old target, so values from one type do
 * not carry into another, and the save button returns to the caller only the fields that belong to
 * the current type.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.setting.Emitter.SettingEmitterListSceneActivity;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

public class AlarmDeviceEventOption extends BroadActivity {
    /**
     * Rows 0 and 1 each have their own request code; all three pickers behind row 2 share
     * requestCode_2, and the current eventType decides how their result is read.
     */
    private static final int requestCode_0 = 0;
    private static final int requestCode_1 = 1;
    private static final int requestCode_2 = 2;

	private ListView       m_listview;
	ShService              m_service;
	Resources              m_resources;
	/**
	 * One entry per row; optionImage.length sets the row count, so optionName must be at least as
	 * long.
	 */
	private int[] optionImage = new int[] {R.drawable.device_tv,  R.drawable.device_dvd, R.drawable.device_av};
    private int[] optionName = new int[] {R.string.event_option_name, R.string.event_option_type, R.string.event_option_action};

	private String m_startby;
	private String eventDesc;
	private int eventId;
	private int eventType;
	private String toggleId;
	private String eventCmd;
    private int[] eventCmdData;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
        changeToListViewState();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity=this;
		super.onCreate(savedInstanceState);
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}

        // On the add path only m_startby is present, so eventId and eventType read as 0 and the
        // strings and array as null: a new event starts as device_event_1 with the device type and
        // no target.
        Intent intent      = this.getIntent();
        Bundle b           =intent.getExtras();
        m_startby          = b.getString("m_startby");
        eventDesc          = b.getString("eventDesc");
        eventId            = b.getInt("eventId");
        eventType          = b.getInt("eventType");
        toggleId           = b.getString("toggleId");
        eventCmd           = b.getString("eventCmd");
        eventCmdData       = b.getIntArray("eventCmdData");

		// Must come before setContentView, which follows, because Android rejects window features
		// requested once content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.alarm_device_event_option);

		initHead.initHead(mActivity, 45);
		Button btnsave = (Button) initHead.getEditBtn();
		btnsave.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) {
			    // Save does nothing while the event has no target, meaning no toggleId and no
			    // command; a fresh add event, with both null, cannot be saved until row 2 is
			    // filled.
			    if( ( toggleId == null || toggleId.equals("")) && ( eventCmd == null ) ) {
					return;
				}

                Intent it = new Intent();
                Bundle b = new Bundle();
                b.putString("eventDesc", eventDesc);
                b.putInt("eventId", eventId);
                b.putInt("eventType", eventType);
                // Device type returns toggleId, command and data, scene type only toggleId, and
                // SMS type only the text; the caller reads the omitted keys as null.
                if( eventType == AlarmDeviceEventList.eventType[0]) {
                    b.putString("toggleId", toggleId);
                    b.putString("eventCmd", eventCmd);
                    b.putIntArray("eventCmdData", eventCmdData);
                } else if( eventType == AlarmDeviceEventList.eventType[1]) {
                    b.putString("toggleId", toggleId);
                } else if( eventType == AlarmDeviceEventList.eventType[2]) {
                    b.putString("eventCmd", eventCmd);
                }
                it.putExtras(b);
                setResult(RESULT_OK, it);

                finish();
			}
		});

		m_listview = (ListView) findViewById(R.id.timerlist_option);
		// Rows are fixed: positions 0 to 2 map straight to optionImage and optionName, and the
		// state text is read from this activity's fields at draw time, so notifyDataSetChanged
		// after any field change shows the new values.
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;
			
			@Override
			public int getCount() {
				return optionImage.length;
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
				if (convertView == null) {
					li = LayoutInflater.from(AlarmDeviceEventOption.this);
					convertView = li.inflate(R.layout.alarm_device_event_option_item, null);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.timerlist_option_item_iv);
                TextView text1 = (TextView) convertView.findViewById(R.id.timerlist_option_item_tv);
                TextView text2_state = (TextView) convertView.findViewById(R.id.timerlist_option_item_tv_state);

                // Icon and title are reset from the arrays on every call before row 2 may override
                // them, so a recycled view never keeps another row's device or scene icon.
                iv.setBackgroundResource(optionImage[position]);
                text1.setText(optionName[position]);

                // For any other m_startby value only the icon and title are set and the state text
                // is not touched.
                if(m_startby.equals("add") || m_startby.equals("set")) {
                    if (position == 0) {
                        // eventId and eventType index the name arrays in AlarmDeviceEventList, so
                        // they must stay within those arrays' bounds.
                        text2_state.setText(AlarmDeviceEventList.eventID_Name[eventId]);
                    } else if (position == 1) {
                        text2_state.setText(AlarmDeviceEventList.eventType_Name[eventType]);

                    } else if (position == 2) {
                        if( eventType== AlarmDeviceEventList.eventType[0]) {
                            // If no device has that toggleId, the row keeps the generic device
                            // title and an empty state; otherwise the device's icon, its name and
                            // a status text built from eventCmd and eventCmdData replace them.
                            DeviceBean device = m_service.get_device(toggleId);
                            text1.setText(R.string.event_option_device);
                            text2_state.setText("");
                            if( null != device ) {
                                iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(device.getDeviceType()));
                                text1.setText(device.getName());
                                text2_state.setText(ListItemTest.displayStatusText(
                                        mActivity,
                                        device.getDeviceType(),
                                        device.getStatus(),
                                        eventCmd,
                                        eventCmdData,
                                        "deviceStatus_scene"
                                ));
                            }

                        }  else if( eventType== AlarmDeviceEventList.eventType[1]) {
                            // A missing scene leaves the generic scene title and an empty state; a
                            // found one supplies the icon and its name.
                            ScenceBean scene = m_service.get_scene(toggleId);
                            text1.setText(R.string.event_option_scene);

                            text2_state.setText("");
                            if( null != scene ) {
                                iv.setBackgroundResource(SceneConstant.getSceneIconId(scene.getImagePath(), scene.getObjItemId()));
                                text2_state.setText(scene.getName());
                            }

                        } else if( eventType== AlarmDeviceEventList.eventType[2]) {
                            text1.setText(R.string.event_option_sms);
                            text2_state.setText(eventCmd);
                        }
                    }
                }
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				RelativeLayout layout = (RelativeLayout) view;

                Intent it = new Intent();
                // Rows 0 and 1 open the same list screen and differ only in datatype, title and
                // request code; onActivityResult reads both answers under the key eventId.
                if(position == 0) {
                    it = new Intent(AlarmDeviceEventOption.this, AlarmEventList.class);
                    Bundle b = new Bundle();
                    b.putString("m_startby",  m_startby);
                    b.putInt("datatype", 0);
                    b.putInt("eventId", eventId);
                    b.putInt("titleText", R.string.event_option_name);
                    it.putExtras(b);
                    startActivityForResult(it, requestCode_0);
                } else if( position == 1 ) {
                    it = new Intent(AlarmDeviceEventOption.this, AlarmEventList.class);
                    Bundle b = new Bundle();
                    b.putString("m_startby",  m_startby);
                    b.putInt("datatype", 1);
                    b.putInt("eventId", eventId);
                    b.putInt("titleText", R.string.event_option_type);
                    it.putExtras(b);
                    startActivityForResult(it, requestCode_1);
                } else if( position == 2 ) {
                    // Row 2 opens a different picker for each type; the device picker receives the
                    // current toggleId, command and data.
                    if( eventType==AlarmDeviceEventList.eventType[0]) {
                        it = new Intent(AlarmDeviceEventOption.this, AlarmDeviceList.class);
                        Bundle b = new Bundle();
                        b.putString("m_startby",  "select");
                        b.putString("toggleId", toggleId);
                        b.putString("eventCmd", eventCmd);
                        b.putIntArray("eventCmdData", eventCmdData);
                        it.putExtras(b);
                        startActivityForResult(it, requestCode_2);
                    } else if( eventType==AlarmDeviceEventList.eventType[1]) {
                        // The scene picker gets no extras; its choice comes back under scenemask.
                        it = new Intent(AlarmDeviceEventOption.this, SettingEmitterListSceneActivity.class);
                        startActivityForResult(it, requestCode_2);
                    } else if( eventType==AlarmDeviceEventList.eventType[2]) {
                        it = new Intent(AlarmDeviceEventOption.this, AlarmEventSms.class);
                        Bundle b = new Bundle();
                        b.putString("smsText", eventCmd);
                        it.putExtras(b);
                        startActivityForResult(it, requestCode_2);
                    }
                }
			}
		});

	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only the name id changes; the type and target are kept.
            if(requestCode_0 == requestCode ) {
                Bundle bundle = data.getExtras();
                eventId = bundle.getInt("eventId");

            } else if( requestCode_1 == requestCode ) {
                Bundle bundle = data.getExtras();
                // The chosen type comes back under eventId. A different type clears the target:
                // toggleId becomes empty, eventCmd null and eventCmdData a one-element array
                // holding 0, so switching from device to SMS blocks save until SMS text is picked.
                if( eventType != bundle.getInt("eventId") ) {
                    toggleId = "";
                    eventCmd = null;
                    eventCmdData = new int[1];
                }
                eventType = bundle.getInt("eventId");

            } else if( requestCode_2 == requestCode ) {
                Bundle bundle = data.getExtras();
                // A target other than the current toggleId clears the old command and data before
                // the new values are stored. When the result has no toggleId key, getString gives
                // null and the clear always runs: for SMS, an empty toggleId does not equal null,
                // so it is reset and eventCmd then takes the new text.
                if( toggleId == null || !toggleId.equals(bundle.getString("toggleId")) ) {
                    toggleId = "";
                    eventCmd = null;
                    eventCmdData = new int[1];
                }
                if( eventType== AlarmDeviceEventList.eventType[0]) {
                    toggleId = bundle.getString("toggleId");
                    eventCmd = bundle.getString("eventCmd");
                    eventCmdData = bundle.getIntArray("eventCmdData");

                } else if( eventType== AlarmDeviceEventList.eventType[1]) {
                    // The scene mask is kept in toggleId, the field save returns for the scene
                    // type.
                    toggleId = bundle.getString("scenemask");

                } else if( eventType== AlarmDeviceEventList.eventType[2]) {
                    eventCmd = bundle.getString("eventCmd");

                }
            }

            // Redraws only after an accepted result; a cancelled picker leaves the rows as they
            // were.
            changeToListViewState();
        }
    }

    /**
     * Called from onResume and onActivityResult; the adapter reads the fields again on each draw,
     * so this is all a refresh needs.
     */
    void changeToListViewState() {
        BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
        ba.notifyDataSetChanged();
    }

	
}
