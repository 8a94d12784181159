/*
 * Builds the main settings menu, whose entries depend on the mode and the user. By default it
 * shows seven entries. Demo mode, Xuser equal to ShService.user1, or an admin user each get ten
 * entries, adding power center, device and scene settings. Each row view is tagged with its name
 * resource id, and the click handler dispatches on that tag, not on the position, so the same
 * handler serves both list sizes. A host-time tap asks the service for the host time, and the
 * reply in handleExtraMessage opens TimerWheel for a result. onActivityResult then sends the
 * chosen time back with set_hostime, or saves a returned host and port into ShConfig.
 */
package com.solmeno.shcp.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.UtilTools;
import com.solmeno.shcp.room.RoomConfig;
import com.solmeno.shcp.scence.ScenceSettings;
import com.solmeno.shcp.setting.Emitter.SettingEmitterActivity;
import com.solmeno.shcp.timer.TimerList;
import com.solmeno.shcp.timer.widget.TimerWheel;
import com.solmeno.shcp.user.UserList;
import com.lanratra.shcp.R;

public class ShSettings extends BroadActivity {
	
	private ListView m_listview;
	/**
	 * These are the seven default entries, used when none of the tests in onCreate pass. mIconArr
	 * must stay index-aligned with this array, because getView reads both at the same position.
	 */
	private int[] mNameArr = { R.string.wind_set,R.string.user_set,R.string.ip_set,
			R.string.host_time_set,R.string.room_set,R.string.kj_button_set,R.string.scence_timer_set};
	private int[] mIconArr = { R.drawable._2wind_158_152,R.drawable._3user_158_152,R.drawable._4_ip_158_152, R.drawable._5_time_158_152,
			R.drawable._6room_158_152,R.drawable._9kjbt_158_152,R.drawable._10sence_timer_158_152};
	
	@Override
	protected void onPause() {
		
		super.onPause();
		// Unregisters this screen's handler from the service while paused, which pairs with the
		// handler registration done elsewhere for the screen in front.
		m_service.set_activity_handler(null);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the soft keyboard hidden each time the screen returns to the front.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// The inherited m_service may already be set by BroadActivity.onCreate, so it is fetched
		// from the application only when still null.
		if(m_service == null)
			m_service = ((ShApplication) getApplication()).getShService();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_list);
		initHead.initHead(mActivity, 18);
		m_listview = (ListView) findViewById(R.id.settingslist);
		// demo mode and admin users get the full settings list
		if(ActivityManege.isDemoMode)
		{
			mNameArr = new int[] { R.string.power_center_set,R.string.wind_set,R.string.user_set,R.string.ip_set,
					R.string.host_time_set,R.string.room_set,R.string.device_set,R.string.scence_set,R.string.kj_button_set,
					R.string.scence_timer_set };
			mIconArr = new int[] { R.drawable._1power_center_158_152, R.drawable._2wind_158_152,R.drawable._3user_158_152,
					R.drawable._4_ip_158_152,R.drawable._5_time_158_152,R.drawable._6room_158_152,R.drawable._7device_158_152,
					R.drawable._8scence_158_152,R.drawable._9kjbt_158_152,R.drawable._10sence_timer_158_152};
		}
		else if (ActivityManege.Xuser.equals(ShService.user1)) {
			// Same ten-entry list as demo mode. The three branches assign identical arrays, so
			// which test passes does not change the menu.
			mNameArr = new int[] { R.string.power_center_set,R.string.wind_set,R.string.user_set,R.string.ip_set,
					R.string.host_time_set,R.string.room_set,R.string.device_set,R.string.scence_set,R.string.kj_button_set,
					R.string.scence_timer_set };
			mIconArr = new int[] { R.drawable._1power_center_158_152, R.drawable._2wind_158_152,R.drawable._3user_158_152,
					R.drawable._4_ip_158_152,R.drawable._5_time_158_152,R.drawable._6room_158_152,R.drawable._7device_158_152,
					R.drawable._8scence_158_152,R.drawable._9kjbt_158_152,R.drawable._10sence_timer_158_152};
		} else if (UtilTools.isAdminUser(ShService.user1)) {
			mNameArr = new int[] { R.string.power_center_set,R.string.wind_set,R.string.user_set,R.string.ip_set,
					R.string.host_time_set,R.string.room_set,R.string.device_set,R.string.scence_set,R.string.kj_button_set,
					R.string.scence_timer_set };
			mIconArr = new int[] { R.drawable._1power_center_158_152, R.drawable._2wind_158_152,R.drawable._3user_158_152,
					R.drawable._4_ip_158_152,R.drawable._5_time_158_152,R.drawable._6room_158_152,R.drawable._7device_158_152,
					R.drawable._8scence_158_152,R.drawable._9kjbt_158_152,R.drawable._10sence_timer_158_152};
		} 
		
		BaseAdapter ba = new BaseAdapter() {
			@Override
			public int getCount() {
				
				return mNameArr.length;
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
				// Inflates only when no recycled view is offered. The tag is reset on every call,
				// so a recycled row never keeps the resource id of its previous position.
				if (arg1 == null) {
					arg1 = LayoutInflater
							.from(ShSettings.this)
							.inflate(
									com.lanratra.shcp.R.layout.settings_list_item,
									null);	
					
				}
				ImageView iv = (ImageView) arg1
						.findViewById(com.lanratra.shcp.R.id.settingslist_item_iv);
				
				TextView btn = (TextView) arg1
						.findViewById(com.lanratra.shcp.R.id.settingslist_item_tv);
				
				iv.setBackgroundResource(mIconArr[arg0]);
				btn.setText(mNameArr[arg0]);					
				// the name resource id identifies the entry on click
				arg1.setTag(mNameArr[arg0]);
				return arg1;
			}
		};

		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				RelativeLayout ll = (RelativeLayout) arg1;
				ImageView iv = (ImageView) ll.getChildAt(0);
				TextView tv = (TextView) ll.getChildAt(1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The tag is always an Integer set in getView. Comparing it with resource ids
				// means that reordering or filtering the arrays does not change which screen an
				// entry opens.
				int tt = (Integer) arg1.getTag();
				if(tt == R.string.ip_set)
				{
					Intent intent = new Intent(ShSettings.this,SettingsHost.class);
					Bundle b = new Bundle();
					b.putBoolean("canUpdate", true);
					intent.putExtras(b);
					startActivity(intent);
				}
				else if(tt == R.string.user_set)
				{
					Intent intent = new Intent(ShSettings.this,UserList.class);
		        	startActivity(intent);
				}
				else if(tt ==R.string.host_time_set)
				{
					// Opens nothing here. The host's answer arrives as message 259 in
					// handleExtraMessage, which then opens the time picker.
					m_service.get_hosttime();
				}
				else if(tt ==R.string.room_set)
				{
					Intent intent = new Intent(ShSettings.this,RoomConfig.class);
					startActivity(intent);
				} 
				else if (tt == R.string.power_center_set) {
					// This needs at least one pump device and passes the first one as the
					// serializable "device" extra. With none, a short toast is shown, since 0 is
					// Toast.LENGTH_SHORT.
					if (!DataSet.pumpDevices.isEmpty()) {
						Intent intent = new Intent(ShSettings.this,PowerCenterSettings.class);
						Bundle data = new Bundle();
						data.putSerializable("device", DataSet.pumpDevices.get(0));
						intent.putExtras(data);
						startActivity(intent);
					} else {
						Toast.makeText(ShSettings.this,
								R.string.no_pump_tip, 0).show();
					}
				}else if (tt == R.string.wind_set) {
					// A wind tap opens WindSettings only in demo mode; otherwise it does nothing.
					// No "device" extra is passed, so WindSettings starts without a device.
					if(ActivityManege.isDemoMode)
					{
						Intent intent = new Intent(ShSettings.this,
								WindSettings.class);
						startActivity(intent);
					}
				}else if (tt == R.string.device_set) {
					Intent intent = new Intent(ShSettings.this,
							DeviceSettings.class);
					Bundle b = new Bundle();
					b.putInt("settingType", 1);
					intent.putExtras(b);
					startActivity(intent);
				} else if (tt == R.string.scence_set) {
					Intent intent = new Intent(ShSettings.this,
							ScenceSettings.class);
					Bundle b = new Bundle();
					b.putString("startby", "settings");
					b.putInt("settingType", 1);
					intent.putExtras(b);
					startActivity(intent);
				} else if (tt == R.string.kj_button_set) {
					Intent intent = new Intent(ShSettings.this,
							SettingEmitterActivity.class);
					Bundle b = new Bundle();
					b.putString("startby", "settings");
					// The title is passed as a resolved string, not as a resource id.
					b.putString("title", getString(R.string.kj_button_set));
					b.putInt("settingType", 3);
					intent.putExtras(b);
					startActivity(intent);
				} else if (tt == R.string.scence_timer_set) {
					Intent intent = new Intent(ShSettings.this,
							TimerList.class);
					Bundle b = new Bundle();
					b.putString("startby", "settings");
					b.putInt("settingType", 1);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}

	private static final int requestCode_ipaddress = 1;
	private static final int requestCode_datetime = 3;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result branches are told apart by request code. The time picker is started with
		// requestCode_datetime in handleExtraMessage.
		if(requestCode_ipaddress == requestCode)
		{
			if(resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				String s = bundle.getString("ipaddress_ret");
				int p = bundle.getInt("port_ret");
				
				ShConfig config = ((ShApplication) getApplication()).config;
				// Replaces host and port in the application-wide config object and then saves it.
				// Screens reading config afterwards see the new address.
				config.host = null;
				config.host = new String(s);
				config.port = new Integer(p);
				ShConfig.saveConfig(this, config);
			}
		}
		else if(requestCode_datetime == requestCode)
		{
			if(resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				String t = bundle.getString("timername_ret");
				Log.w("fanfan","onActivityResult time="+t);
				// Sends the string chosen in TimerWheel, under timername_ret, to the host
				// unchanged.
				m_service.set_hostime(t);
			}
		}
	}
	
	/**
	 * Set only when onCreateDialog builds DLG_PROGRESS, so it can be null when a host-time reply
	 * arrives.
	 */
	private ProgressDialog mPgd;
	private static final int DLG_PROGRESS = 1;
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// Any other id falls through to the framework's default dialog handling.
		case DLG_PROGRESS:
			mPgd = new ProgressDialog(this);
			mPgd.setMessage(getString(R.string.hosttime_load));
			dialog = mPgd;
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}
	
	@Override
	public void handleExtraMessage(Message msg) {
		Log.w("fanfan","MMI mTopActivityHandler ShSettings=0x"+Integer.toHexString(msg.what));
		StringBuilder reason = new StringBuilder();
		// host date/time response: open the date picker with the host time
		if(msg.what == 259)
		{
			Log.w("fanfan","ShSettings Error_Code_Host_DateTime_Rsp");
			// The null check covers a reply that arrives when the progress dialog was never
			// created.
			if(mPgd != null)
				mPgd.dismiss();
			
			Intent intent = new Intent(ShSettings.this,TimerWheel.class);
        	Bundle b = new Bundle();
        	// The host time stored in DataSet.timeHost seeds the picker. The picker is started
        	// with requestCode_datetime so that its result reaches the set_hostime branch.
        	b.putString("timerdatetime", DataSet.timeHost);
        	b.putInt("title", R.string.settings_hosttime);
			intent.putExtras(b);
			startActivityForResult(intent, requestCode_datetime);
		}
	}
	
}
