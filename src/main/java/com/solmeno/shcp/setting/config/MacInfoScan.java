/*
 * Collects a 16-character device address, either typed in or taken from the colon-separated string
 * that CaptureActivity returns. The type indices and channel count come from the "config" extras
 * or a scan and sit in shared fields until OK is pressed. If the service returns a device for the
 * address, that device's settings are forwarded to SetingsDeviceConfig2. Otherwise, if startby
 * begins with "new", SetingsDeviceConfig2 is opened for a new device. In every other case the
 * address, type indices and channel count go back to the caller as the result.
 */
package com.solmeno.shcp.setting.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.DeviceConstant;
import com.solmeno.shcp.setting.SetingsDeviceConfig2;
import com.solmeno.shcp.setting.decode.CaptureActivity;
import com.lanratra.shcp.R;

public class MacInfoScan extends BroadActivity implements View.OnClickListener {
	EditText macText;
	/**
	 * Request code passed to CaptureActivity and checked in onActivityResult.
	 */
	private final static int mac_scan = 1;
	String startby;
	String macAddr = "";
	/**
	 * Type indices and channel count stay 0 unless the "config" extras or a scan set them.
	 */
	int devBigTypeIndex = 0;
	int smallTypeIndex = 0;
	int maxChannel = 0;

	EditText maxChannelText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// 不显示title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_mac_scan);
		initHead.initHead(mActivity, 32);
		Button mBtnRight = initHead.getEditBtn();
		mBtnRight.setVisibility(View.VISIBLE);
		mBtnRight.setText(R.string.ok);
		mBtnRight.setOnClickListener(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			startby = bundle.getString("startby");
			// Only startby "config" reads the type indices and channel count; other callers keep
			// the zero defaults until a scan fills them.
			if (startby != null && startby.equals("config")) {
				devBigTypeIndex = bundle.getInt("devBigTypeIndex");
				smallTypeIndex = bundle.getInt("smallTypeIndex");
				maxChannel = bundle.getInt("maxChannel");
			}
		}
		macText = (EditText) findViewById(R.id.settings_mac);
		TextView view = (TextView) findViewById(R.id.maxChannel_iv);
		maxChannelText = (EditText) findViewById(R.id.maxChannel_et);

		final Button scanBtn = (Button) findViewById(R.id.mac_scan_btn);
		scanBtn.setOnClickListener(this);
	}

	/**
	 * 单击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editbtn: {
			// 如果是现有设备
			macAddr = macText.getText().toString().toLowerCase();
			if (macAddr != null && macAddr.length() == 16) {
				// A device returned here has its own room, name, channels and types forwarded with
				// nameAble false, and the typed channel field is ignored.
				DeviceBean dev = m_service.get_ConfigDevice(macAddr
						.toLowerCase());
				if (dev != null) {
					int functype = dev.getDeviceFunc();
					// bs[0] and bs[1] come from the device's function code and are passed on as
					// the big and small type indices.
					int[] bs = DeviceBean.findBigSmallType(functype);
					Intent intent = new Intent(mActivity,
							SetingsDeviceConfig2.class);
					Bundle b = new Bundle();
					b.putString("startby", "set");
					b.putString("rname", dev.getRoom());
					b.putString("devicename", dev.getName());
					b.putString("macAddr", dev.getObjItemId());
					b.putInt("bigTypeIndex", bs[0]);
					b.putInt("smallTypeIndex", bs[1]);
					b.putInt("configChannel", dev.getMultiChannel());
					b.putInt("maxChannel", dev.getMaxChannel());
					b.putInt("emitterWapper", dev.getDeviceNum());
					b.putBoolean("nameAble", false);
					intent.putExtras(b);
					startActivity(intent);
					finish();
				} else {
					// An empty channel field resets maxChannel to 0. Otherwise the field text is
					// parsed as a decimal number; if it is not a number, the value from the
					// extras or the last scan is kept.
					String maxChannelStr = maxChannelText.getText().toString();
					if (maxChannelStr == null || maxChannelStr.length() == 0)
						maxChannel = 0;
					else {
						try {
							maxChannel = Integer.parseInt(maxChannelStr.trim());
						} catch (NumberFormatException e) {
							// keep the current maxChannel
						}
					}

					// A startby beginning with "new" goes straight to the config screen; null,
					// "config" or any other value returns the data to the caller instead.
					if (startby != null && startby.startsWith("new")) {
						Intent intent = new Intent(this,
								SetingsDeviceConfig2.class);
						Bundle bundle = new Bundle();
						bundle.putString("startby", "new");
						bundle.putString("macAddr", macAddr);
						bundle.putInt("bigTypeIndex", devBigTypeIndex);
						bundle.putInt("smallTypeIndex", smallTypeIndex);
						bundle.putInt("maxChannel", maxChannel);
						bundle.putBoolean("nameAble", true);
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else {
						// The returned bundle also carries startby "new" but no nameAble flag.
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putString("startby", "new");
						b.putString("macAddr", macAddr);
						b.putInt("bigTypeIndex", devBigTypeIndex);
						b.putInt("smallTypeIndex", smallTypeIndex);
						b.putInt("maxChannel", maxChannel);
						intent.putExtras(b);
						setResult(Activity.RESULT_OK, intent);
						finish();
					}
				}

			} else {
				// An address that is not exactly 16 characters only shows a toast and leaves the
				// screen open.
				Toast.makeText(mActivity, R.string.mac_addr_failed,
						Toast.LENGTH_SHORT).show();
			}

			break;
		}

		case R.id.mac_scan_btn:
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, mac_scan);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case mac_scan:
			if (Activity.RESULT_OK == resultCode) {
				String scanInfo = data.getExtras().getString("macAddr");
				if (scanInfo != null) {
					// mac:bigType:smallType:maxChannel, type and channel fields in hex
					String[] infos = scanInfo.split(":");
					if (infos.length == 4) {
						try {
							macAddr = infos[0];
							devBigTypeIndex = Integer.valueOf(infos[1], 16);
							smallTypeIndex = Integer.valueOf(infos[2], 16);
							// The scanned small type is shifted down by one, and 0 and 1 both map
							// to 0.
							smallTypeIndex	= smallTypeIndex > 1 ? smallTypeIndex -1 :0;
							maxChannel = Integer.valueOf(infos[3], 16);
							
							if(maxChannel == 0X0F){
								maxChannel = 0x10;
							}
							
							maxChannelText.setText(maxChannel + "");
							// The address must be 16 characters, and both indices must fall inside
							// DeviceConstant.funcIndexList. If this check fails, only the address
							// field is cleared; the parsed types and channel count stay stored for
							// the next OK.
							if (macAddr != null
									&& macAddr.length() == 16
									&& devBigTypeIndex < DeviceConstant.funcIndexList.length
									&& smallTypeIndex < DeviceConstant.funcIndexList[devBigTypeIndex].length)
								macText.setText(macAddr.toUpperCase());
							else {
								macText.setText("");
								Toast.makeText(mActivity,
										R.string.mac_addr_scan_faile,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ee) {
							Toast.makeText(mActivity,
									R.string.mac_addr_scan_faile,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(mActivity, R.string.mac_addr_scan_faile,
								Toast.LENGTH_SHORT).show();
					}
				}
				// When the scan result is not OK, control falls through to default, which only
				// breaks.
				break;
			}
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 销毁时调用
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 暂停时调用
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}
}
