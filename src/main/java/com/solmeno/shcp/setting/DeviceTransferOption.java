/*
 * Option picker that DeviceSettingCurtainTransfer opens in one of two modes chosen by the option
 * extra. In mode 1 it lists three device types. A tap sends the caller's cmd to the device at
 * macAddr with the arguments {cmddata, type value, 0}, shows a toast and closes. In mode 2 it
 * lists channels 1 to 15 and returns the tapped 0-based position as the channel result. Any other
 * option value leaves both lists empty, so no rows are shown.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.lanratra.shcp.R;

public class DeviceTransferOption extends BroadActivity {
	private ListView m_listview;
	TextView titleView;
	ShService m_service;
	String macAddr;
	String cmd;
	/**
	 * Channel from the caller, sent as the first command argument in mode 1.
	 */
	int cmddata;
	Button btnback = null;
	Button btnok = null;
	/**
	 * 1 for device types and 2 for channels; getInt yields 0 when the extra is missing.
	 */
	int option=0;
	/**
	 * Labels and drawables are indexed together by row position, so both arrays must have the same
	 * length.
	 */
	String[] optList = new String[] {};
	int[] optImageList = new int[] {};
	String title;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.room_list);

		m_service = ((ShApplication) getApplication()).getShService();
		m_listview = (ListView) findViewById(R.id.roomlist);
		titleView = (TextView) findViewById(R.id.textView1);

		// Get the message from the intent
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// In mode 2 the caller sends no macAddr, cmd or cmddata, so these stay null or 0 and are
		// not used on that path.
		macAddr = b.getString("macAddr");
		cmd = b.getString("cmd");
		cmddata = b.getInt("cmddata");
		option = b.getInt("option");
		if(option==1)
		{
			// Row order opt_1, opt_2, opt_0 is tied to the value mapping in onItemClick.
			optList = new String[] {  
					getString(R.string.settings_transfer_opt_1),
					getString(R.string.settings_transfer_opt_2),  
					getString(R.string.settings_transfer_opt_0), 
			};
			
			optImageList = new int[] {
					R.drawable.device_curtain_juan,
					R.drawable.device_curtain_kaihe,
					R.drawable.solmeno_help, 
			};
		}
		else if(option ==2){
			String chnName = getString(R.string.settings_code_channel);
			// Row i is labelled i+1, while the result returned is i.
			optList = new String[] {  
					chnName+" 1",
					chnName+" 2",
					chnName+" 3", 
					chnName+" 4",
					chnName+" 5",
					chnName+" 6", 
					chnName+" 7",
					chnName+" 8",
					chnName+" 9", 
					chnName+" 10",
					chnName+" 11",
					chnName+" 12", 
					chnName+" 13",
					chnName+" 14",
					chnName+" 15",
			};
			
			optImageList = new int[] {
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource, 
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource, 
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource, 
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource, 
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource,
					R.drawable.setting_emitdev_unfource,
			};
		}
		
		initHead
				.initHead(
						mActivity,
						33);
		title = b.getString("title");
		titleView.setText(title);

		BaseAdapter ba = new BaseAdapter() {
			@Override
			public int getCount() {
				return optList.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			LayoutInflater li;

			@Override
			public View getView(int position, View convertView,
					ViewGroup parent) {
				// Inflater is created on first use; recycled rows keep their view and only get a
				// new image and text.
				if (convertView == null) {
					li = LayoutInflater.from(DeviceTransferOption.this);
					convertView = li.inflate(R.layout.room_list_item, null);
				}
				ImageView iv = (ImageView) convertView
						.findViewById(R.id.roomlist_item_iv);
				TextView nameView = (TextView) convertView
						.findViewById(R.id.roomlist_item_tv);
				iv.setBackgroundResource(optImageList[position]);
				nameView.setText(optList[position]);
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if(option==1){
					int optionValue = position;
					// Rows map to values 1, 2, 0: row 0 sends 1, row 1 sends 2, and the last row
					// sends 0, matching the numbers in the opt_ label names.
					if(position == 2){//0 position is 2, 0 used for exexution, others plus 1
						optionValue = 0;
					}else{
						optionValue = position+1;
					}
					// Argument array is {channel, device type value, 0}; for example, channel 3
					// (index 2) with the first row sends {2, 1, 0}.
					m_service.device_cmd_exe(macAddr, cmd, new int[]{cmddata,optionValue,0});
					Toast.makeText(DeviceTransferOption.this,R.string.settings_transfer_cmd, Toast.LENGTH_SHORT).show();  
				} 
				else if (option == 2){
					Intent intent = new Intent();  
                    Bundle bundle = new Bundle();  
                    // Position is 0-based, and the caller adds one when it shows the channel. A
                    // back press without a tap returns no result and leaves the caller's channel
                    // unchanged.
                    bundle.putInt("channel", position);  
                    intent.putExtras(bundle);  
                    DeviceTransferOption.this.setResult(RESULT_OK, intent);  
				}
				
				// Closes after a tap in either mode; in mode 2 the result was set just before, so
				// it reaches the caller.
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
