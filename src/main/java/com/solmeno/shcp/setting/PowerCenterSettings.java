/*
 * Shows a four-row settings screen for a pump device. Each row takes its icon and label from two
 * parallel arrays. Rows 0–2 carry a switch whose state is read from the current DeviceBean, and
 * row 3 shows a warning icon when DataSet reports new pump warnings. Flipping a switch sends a
 * command through m_service, and tapping a row opens a detail screen chosen by the row's label id.
 * Device updates arrive through handleExtraMessage, which either closes the screen or swaps in the
 * new bean and redraws the list.
 */
package com.solmeno.shcp.setting;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.Debug;
import com.solmeno.shcp.view.SlipButton;
import com.lanratra.shcp.R;

public class PowerCenterSettings extends BroadActivity {
	/**
	 * Request codes that onActivityResult compares against to tell which result came back.
	 */
	private static final int requestCode_ipaddress = 1;
	private static final int requestCode_datetime = 3;
	private DeviceBean device;
	/**
	 * Parallel to mIconArr: index i gives row i's label, and getCount uses this length, so both
	 * arrays must stay the same size.
	 */
	private int[] mNameArr = { R.string.ktzj,  R.string.shrs, R.string.sqwh, R.string.gzxx};
	private int[] mIconArr = { 
			R.drawable.power_set_2_158_152,
			R.drawable.power_set_3_158_152,
			R.drawable.power_set_4_158_152, R.drawable.power_set_5_158_152 };

	private ListView m_listview;

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on return makes every row re-read the device bean and DataSet, so switches and
		// the warning icon show current values.
		if (m_listview != null) {
			BaseAdapter adapter = (BaseAdapter) m_listview.getAdapter();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// With no extras, device stays null and rows render without switch state. When a device is
		// passed and pumpDevices is non-empty, the first pump device replaces it.
		if (b != null) {
			device = (DeviceBean) b.getSerializable("device");
			if (device != null) {
				if (DataSet.pumpDevices.size() > 0) {
					device = DataSet.pumpDevices.get(0);
				}
			}
		}
		// Must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_list);
		// 初始化
		initHead.initHead(mActivity, 76);
		// 初始化标题
		initHead.getTitle().setText(R.string.power_center_set);

		m_listview = (ListView) findViewById(R.id.settingslist);
		BaseAdapter ba = new BaseAdapter() {
			private LayoutInflater li = LayoutInflater
					.from(PowerCenterSettings.this);

			@Override
			public int getCount() {
				return mNameArr.length;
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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder viewHolder;
				// The holder is stored under the R.id.view_holder key so that the plain tag stays
				// free for the label id used by onItemClick.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = li.inflate(R.layout.settings_list_item, null);
					viewHolder.togglebnt = (SlipButton) convertView
							.findViewById(R.id.ToggleButton01);
					viewHolder.arrawView = (ImageView) convertView
							.findViewById(R.id.arrow_right);
					viewHolder.deviceIcon = (ImageView) convertView
							.findViewById(R.id.settingslist_item_iv);
					viewHolder.deviceName = (TextView) convertView
							.findViewById(R.id.settingslist_item_tv);
					viewHolder.deviceInfo =(TextView)convertView.findViewById(R.id.settingslist_item_tv2);
					// Hidden by default; only row 0 turns it back on.
					viewHolder.deviceInfo.setVisibility(View.GONE);
					convertView.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView
							.getTag(R.id.view_holder);
				}
				// 设置背景

				viewHolder.deviceIcon
						.setBackgroundResource(mIconArr[position]);
				viewHolder.deviceName.setText(mNameArr[position]);
				convertView.setTag(mNameArr[position]);
				// Every branch sets visibility explicitly because a recycled view may still carry
				// another row's settings.
				if (position == 0) {
					viewHolder.togglebnt.setVisibility(View.VISIBLE);
					viewHolder.arrawView.setVisibility(View.VISIBLE);
					viewHolder.deviceInfo.setVisibility(View.VISIBLE);
					if (device != null) {
						int pumpMode = device.getPumpStatusMode();
						// The switch shows on for pump mode 0 or 1 and off for any other value.
						viewHolder.togglebnt.setChecked((pumpMode == 0 || pumpMode == 1) ? true:false);
						String erciBenState = getString(R.string.erci_pump_status, getString(device.isErciPumpOpen()? R.string.erci_pump_status_on:R.string.erci_pump_status_stop));
						Debug.log.d("pump_status_mode", pumpMode+"");
						SpannableStringBuilder spanBuilder = new SpannableStringBuilder(
						        erciBenState);
						// Colours the text after the first ':' black. If there is no ':', indexOf
						// gives -1, so the span starts at 0 and covers the whole string.
						spanBuilder.setSpan(new ForegroundColorSpan(Color.BLACK),
								erciBenState.indexOf(':') + 1,
								erciBenState.length(),
						        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
						viewHolder.deviceInfo.setText(spanBuilder);
					}
				} else if (position == 1) {
					viewHolder.togglebnt.setVisibility(View.VISIBLE);
					viewHolder.arrawView.setVisibility(View.VISIBLE);
					viewHolder.deviceInfo.setVisibility(View.GONE);
					if (device != null) {
						viewHolder.togglebnt.setChecked(device.isPumpHotWaterModeOn());
					}
					
				}else if(position == 2){
					viewHolder.togglebnt.setVisibility(View.VISIBLE);
					viewHolder.arrawView.setVisibility(View.GONE);
					viewHolder.deviceInfo.setVisibility(View.GONE);
					if (device != null) {
						// Reads bit 7 of the status. For example, status 0x80 gives 1 (on), and
						// 0x7F gives 0 (off).
						int state = (device.getStatus()>>7)&0x1;
						viewHolder.togglebnt.setChecked(state==1?true:false);
					}
				} else if (position == 3) {
					viewHolder.togglebnt.setVisibility(View.GONE);
					viewHolder.deviceInfo.setVisibility(View.GONE);
					viewHolder.arrawView.setVisibility(View.VISIBLE);	
					// Replaces the icon set earlier from mIconArr whenever DataSet reports new
					// warnings for this device.
					viewHolder.deviceIcon.setBackgroundResource(
							DataSet.isHasNewPumpWarnings(device)? R.drawable.pump_warning_158_154:R.drawable.power_set_5_158_152);
				}

				// A new listener is attached on each bind and captures the current position, so a
				// recycled switch sends commands for the row it now shows.
				viewHolder.togglebnt
						.setOnSwitchListener(new SlipButton.OnSwitchListener() {
							@Override
							public void onSwitched(boolean isSwitchOn) {
								// opt stays -1 unless row 0 or 1 sets it. Row 2 sends a string
								// command through device_cmd_exe instead, and row 3 sends nothing.
								int opt = -1;
								if (position == 0) {
									if (isSwitchOn) {
										opt = 12;
									} else {
										opt = 13;
									}
								} else if (position == 1) {
									if (isSwitchOn) {
										opt = 10;
									} else {
										opt = 11;
									}
								}else if(position == 2){
									if(m_service!=null)
									    m_service.device_cmd_exe(device.getObjItemId(),isSwitchOn?"pump-auth-open":"pump-auth-close", new int[0]);
								}
								// The numeric code is written only when both the service and the
								// device are present; otherwise the switch moves with no command
								// sent.
								if (opt != -1 && m_service != null
										&& device != null) {
									m_service.writePumpData(
											device.getObjItemId(), null, opt);
								}
							}
						});

				return convertView;
			}

			final class ViewHolder {
				ImageView arrawView;
				ImageView deviceIcon;
				SlipButton togglebnt;
				TextView deviceName;
				TextView deviceInfo;
			}
		};

		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tag is the label resource id set in getView, so rows are matched by label
				// rather than by position.
				int tt = (Integer) view.getTag();
				Intent intent = null;
				if (tt == R.string.nyzx) {
				} else if (tt == R.string.ktzj) {
					intent = new Intent(PowerCenterSettings.this,
							AirHostSettings.class);
				} 	
				else if (tt == R.string.shrs) {
					intent = new Intent(PowerCenterSettings.this,
							AirShrsSettings.class);
				}
				else if (tt == R.string.sqwh) {
					intent = new Intent(PowerCenterSettings.this, AirSqwhSettings.class);
				} 
				else if (tt == R.string.gzxx) {
					intent = new Intent(PowerCenterSettings.this,AirgzxxSettings.class);
				}else if (tt == R.string.mmsz) {
					intent = new Intent(PowerCenterSettings.this,AirMmxgSettings.class);
				}
				// A label with no matching branch leaves intent null, and nothing opens.
				if (intent != null) {
					Bundle dataBundle = new Bundle();
					// The first pump device is passed, not the device field. If the list is empty,
					// the target starts without extras.
					if (!DataSet.pumpDevices.isEmpty()) {
						DeviceBean pumpDevice = DataSet.pumpDevices.get(0);
						dataBundle.putSerializable("device", pumpDevice);
						intent.putExtras(dataBundle);
					}
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode_ipaddress == requestCode) {
			if (resultCode == RESULT_OK) {
				// 设置IP和端口
				Bundle bundle = data.getExtras();
				String ipAddress = bundle.getString("ipaddress_ret");
				int port = bundle.getInt("port_ret");

				// Overwrites host and port on the application-wide config, then persists them so
				// the new values outlive this screen.
				ShConfig config = ((ShApplication) getApplication()).config;

				config.host = null;
				config.host = new String(ipAddress);
				config.port = new Integer(port);
				// 保存信息到配置文件
				ShConfig.saveConfig(this, config);
			}
		} else if (requestCode_datetime == requestCode) {
			if (resultCode == RESULT_OK) {
				// The returned time string is forwarded to the service unchanged.
				String t = data.getExtras().getString("timername_ret");

				Log.w("PowerCenter", "onActivityResult time=" + t);

				// 设置主机时间
				m_service.set_hostime(t);
			}
		}
	}

	private static final int DLG_PROGRESS = 1;

	private ProgressDialog mPgd;

	@Override
	protected Dialog onCreateDialog(int id) {
		// DLG_PROGRESS builds a progress dialog and keeps it in mPgd; any other id is left to the
		// superclass.
		Dialog xx = null;
		switch (id) {
		case DLG_PROGRESS:
			mPgd = new ProgressDialog(PowerCenterSettings.this);
			mPgd.setMessage(getString(R.string.hosttime_load));
			xx = mPgd;
			break;
		default:
			xx = super.onCreateDialog(id);
		}

		return xx;
	}

	@Override
	public void handleExtraMessage(Message msg) {
		// When the message carries this screen's device (ids compared case-insensitively), the
		// activity is popped through mShActivityManager.
		if (msg.what == 8194) {
			Object obj = msg.obj;
			if (obj != null && (obj instanceof DeviceBean)) {
				DeviceBean dev = (DeviceBean) obj;
				if (dev.getObjItemId().equalsIgnoreCase(device.getObjItemId())) {
					mShActivityManager.popActivity(mActivity);
				}
			}
		} else if (msg.what == 8195
				|| msg.what == 8212) {
			// For 8195 or 8212 with a matching device id, the bean is replaced and the list
			// redrawn, so getView reads the new state.
			Object obj = msg.obj;
			if (obj != null && (obj instanceof DeviceBean)) {
				DeviceBean dev = (DeviceBean) obj;
				if (dev.getObjItemId().equalsIgnoreCase(device.getObjItemId())) {
					device = dev;
					if (m_listview != null) {
						BaseAdapter adapter = (BaseAdapter) m_listview.getAdapter();
						adapter.notifyDataSetChanged();
					}						
				}
			}
		}
	}
}
