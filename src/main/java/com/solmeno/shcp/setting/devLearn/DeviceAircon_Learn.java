/*
 * Drives an air conditioner from an on-screen remote in two ways. In learning mode, each press
 * sends a key name to the service so the device records it. Otherwise the key name is looked up in
 * learned name/value lists from the launching intent, and the matching value is sent. The local
 * power, mode, speed, direction and temperature state is combined into that key name. The handler
 * registered in onResume closes the progress dialog or the screen on device messages, and a
 * background thread cancels the dialog after a timeout.
 */
package com.solmeno.shcp.setting.devLearn;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.DeviceAirconKeyBean;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class DeviceAircon_Learn extends BroadActivity implements
		View.OnClickListener {
	/**
	 * Indexed by mode - 1 in setModeImage, so each array needs at least as many entries as
	 * modeBtnList (four).
	 */
	private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
	private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
	//控制数据
	private boolean power;// false关闭电源，true打开电源

	/**
	 * Cycles 1→2→3→4→1 on the mode button; value n lights modeBtnList[n - 1].
	 */
	private int mode;// 1-4

	/**
	 * Index into speedList; wraps from 3 back to 0.
	 */
	private int windSpeed;// 0-3

	private int windOr;// 0,1

	/**
	 * Starts at 21 and is clamped to 16..31 by the plus and minus buttons.
	 */
	private int degree;// 16-31
	//控制值
	private String cmd ;
	private ImageView wind_speed;
	private ImageView wind_direction;
	private TextView iv_degree;
	private TextView iv_degree_C;

	private Button offBtn;
	private Button onBtn;
	private Button minusBtn;
	private Button plusBtn;
	private Button modeBtn;
	private Button speedBtn;
	private Button directionBtn;
	private Button powerFactorOn;
	private Button powerFactorOff;

	private Button learnBtn;

	private ImageView iv_heat;
	private ImageView iv_cold;
	private ImageView iv_humidity;
	private ImageView iv_wind;
	private TextView titlename;
	/**
	 * Order matters: mode 1 lights iv_cold, 2 iv_heat, 3 iv_humidity and 4 iv_wind.
	 */
	private ImageView[] modeBtnList;

	ShService m_service;
	private String macAddr;
	private int status;
	private String title;
	/**
	 * Key name built by the last tvFunction call; in learning mode "-learn" is appended unless it
	 * is "media-power".
	 */
	private String key = "";
	private String keyId = "";
	/**
	 * Reset on each non-learning press and set only when the key name is found in learnKeyName.
	 */
	private boolean haskey = false;
    boolean islearning = false;
	/**
	 * Parallel lists: the name at index i maps to the value at index i. Either may be null if the
	 * extra was absent.
	 */
	private ArrayList<String> learnKeyName;
	private ArrayList<String> learnKeyValue;

	private int[] speedList = DeviceAirconKeyBean.windsClass;
	private int[] directionList = DeviceAirconKeyBean.directionClass;

	/**
	 * Volatile because the timeout thread compares it with the dialog it captured.
	 */
	private volatile ProgressDialog progressDialog;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.device_aircon_learn;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		ImageButton tvCloseBtn = (ImageButton) findViewById(R.id.btn_close);
		tvCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceAircon_Learn.this.finish();
			}
		});
		// The order matters: setViewInfo needs the views from initView and the state from
		// initData.
		initView();
		initData();
		setViewInfo();
	}

	private void flashButtonImage() {
	}

	/**
	 * Runs on the thread the handler was created on, so it may touch views and the dialog
	 * directly.
	 */
	Handler mhandler = new MsgUpdateHandler() {
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);
			// 8195: 设备状态更新
			if (msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (dd != null
						&& (macAddr == null || macAddr.equalsIgnoreCase(dd
								.getObjItemId()))) {
					// Any nonzero status is reduced to 1.
					status = dd.getStatus() == 0 ? 0 : 1;
					Log.w("devlearn", "状态已更新 power：" + status);
					Log.w("devlearn", "本设备，提示status " + status);
					if(progressDialog != null){
						progressDialog.dismiss();
					}
				} else {
					Log.w("devlearn", "非本设备，不提示");
				}
			// 8194: 设备已删除
			} else if (msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (!macAddr.equalsIgnoreCase(dd.getObjItemId())) {
					Log.w("devlearn", "非删除本设备，不提示");
				} else {
					Toast.makeText(mActivity, R.string.device_outline,
							Toast.LENGTH_SHORT).show();
					Log.w("devlearn", " Error_Code_Excuete_Nak设备已掉线或异常!");
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					finish();
				}
			} else if (msg.what == 5
					|| msg.what == 1
					|| msg.what == 4) {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistered while paused so service messages stop reaching this screen; onResume
		// registers it again.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		flashButtonImage();
	}

	private void initView() {
		// 返回
		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(this);
		titlename = (TextView) findViewById(R.id.title_name);

		powerFactorOn = (Button) findViewById(R.id.set_on_power);
		powerFactorOff = (Button) findViewById(R.id.set_off_power);
		// 状态图片
		iv_heat = (ImageView) findViewById(R.id.device_air_iv_heat);
		iv_cold = (ImageView) findViewById(R.id.device_air_iv_cold);
		iv_humidity = (ImageView) findViewById(R.id.device_air_iv_humidity);
		iv_wind = (ImageView) findViewById(R.id.device_air_iv_wind);

		modeBtnList = new ImageView[] { iv_cold, iv_heat, iv_humidity, iv_wind };

		wind_speed = (ImageView) findViewById(R.id.device_air_wind_speed);
		wind_direction = (ImageView) findViewById(R.id.device_ari_iv_oc_display);
		iv_degree = (TextView) findViewById(R.id.device_air_tv_degree);
		iv_degree_C = (TextView) findViewById(R.id.device_air_iv_du);
		// 电源
		offBtn = (Button) findViewById(R.id.device_air_off);
		onBtn = (Button) findViewById(R.id.device_air_on);
		minusBtn = (Button) findViewById(R.id.device_air_minus);
		plusBtn = (Button) findViewById(R.id.device_air_plus);
		modeBtn = (Button) findViewById(R.id.device_air_weather);
		speedBtn = (Button) findViewById(R.id.device_air_wind);
		directionBtn = (Button) findViewById(R.id.device_air_oc);

		learnBtn = (Button) findViewById(R.id.device_air_ok);

	}

	private void initData() {
		// The extras bundle must exist, since its fields are read without a null check.
		Intent i = getIntent();
		Bundle b = i.getExtras();
		macAddr = b.getString("macAddr");
		status = b.getInt("status");
		title = b.getString("title");
		learnKeyName = b.getStringArrayList("learnKeyName");
		learnKeyValue = b.getStringArrayList("learnKeyValue");
		// The remote starts powered off in mode 1, speed 0, direction 0 and 21 degrees.
		power = false;
		mode = 1;
		windSpeed = 0;
		windOr = 0;
		degree = 21;
	}

	private void setViewInfo() {
		titlename.setText(title);
		// 控制图片
		setModeImage();
		setSpeedImage();
		setDirectionImage();

		iv_degree.setText("" + degree);
		setPowerSelect();
		
		powerFactorOn.setOnClickListener(this);
		powerFactorOff.setOnClickListener(this);
		offBtn.setOnClickListener(this);
		onBtn.setOnClickListener(this);
		minusBtn.setOnClickListener(this);
		plusBtn.setOnClickListener(this);
		modeBtn.setOnClickListener(this);
		speedBtn.setOnClickListener(this);
		directionBtn.setOnClickListener(this);
		learnBtn.setOnClickListener(this);

	}

	private void setModeImage() {
		// Example: mode = 2 gives moudleClassOn[1] to iv_heat and the off drawables to the other
		// three.
		for (int i = 0; i < modeBtnList.length; i++) {
			if (mode == i + 1) {
				modeBtnList[i].setBackgroundResource(moudleClassOn[i]);
			} else {
				modeBtnList[i].setBackgroundResource(moudleClassOff[i]);
			}
		}
	}

	private void setSpeedImage() {
		wind_speed.setBackgroundResource(speedList[windSpeed]);
	}

	private void setDirectionImage() {
		wind_direction.setBackgroundResource(directionList[windOr]);
	}

	/**
	 * INVISIBLE rather than GONE, so the layout keeps its size while the controls are hidden.
	 */
	private void setPowerSelect(){
		if (power) {
			iv_heat.setVisibility(View.VISIBLE);
			iv_cold.setVisibility(View.VISIBLE);
			iv_humidity.setVisibility(View.VISIBLE);
			iv_wind.setVisibility(View.VISIBLE);
			wind_speed.setVisibility(View.VISIBLE);
			wind_direction.setVisibility(View.VISIBLE);
			iv_degree.setVisibility(View.VISIBLE);
			iv_degree_C.setVisibility(View.VISIBLE);
		} else {
			iv_heat.setVisibility(View.INVISIBLE);
			iv_cold.setVisibility(View.INVISIBLE);
			iv_humidity.setVisibility(View.INVISIBLE);
			iv_wind.setVisibility(View.INVISIBLE);
			wind_speed.setVisibility(View.INVISIBLE);
			wind_direction.setVisibility(View.INVISIBLE);
			iv_degree.setVisibility(View.INVISIBLE);
			iv_degree_C.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Maps a button id to a key name. The two power-factor buttons carry cmdData 1 or 0 with
	 * "media-power". Every other id except on/off is named from the current mode, speed, direction
	 * and degree, so callers must update that state before calling.
	 */
	private void tvFunction(int id) {
		int cmdData = -1;
		switch (id) {
		case R.id.set_on_power:
			cmdData = 1;
			key = "media-power";
			break;
		case R.id.set_off_power:
			cmdData = 0;
			key = "media-power";
			break;
		case R.id.device_air_off:
			key = "key-off";
			break;
		case R.id.device_air_on:
			key = "key-on";
			break;
		default:
			key = DeviceAirconKeyBean.getKeyName(mode, windSpeed, windOr, degree);
		}
		// A waiting dialog appears for every learning press and for any power-factor press, even
		// outside learning mode.
		if(islearning || key.equals("media-power")){
			progressDialog = ProgressDialog.show(mActivity, null,
					getString(R.string.media_learn_string), true, true);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Clearing the flag ends the timeout thread's loop.
					dialogFlag  = false;
				}
			});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					dialogFlag  = false;
				}
			});
			// Set after the listeners are attached, so the new thread's loop starts running.
			dialogFlag = true;
			// 超时后自动关闭进度框
			final ProgressDialog dialog = progressDialog;
			new Thread(){
				long timeold = System.currentTimeMillis();
				public void run() {
					while(dialogFlag && dialog == progressDialog){
					// Polls until a dismiss or cancel clears dialogFlag or a newer dialog replaces
					// this one. If neither happens within
					// 10350 ms of the press, the dialog is cancelled here, so a press at t=0
					// closes the dialog at about t=10.35 s.
					if(timeold < System.currentTimeMillis() - 10350 ){
						dialog.cancel();
						break;
					}
					}
				};
			}.start();
		}
		// Example: in learning mode the on button sends "key-on-learn" via dev_oper_exe, while
		// "set on power" sends "media-power" with 1 via device_cmd_exe.
		if (islearning) {
			if(!key.equals("media-power"))
				key = key + "-learn";
			if(cmdData == -1){
				m_service
					.dev_oper_exe(macAddr, key);
			}else{
				m_service
				.device_cmd_exe(macAddr, key, cmdData);
			}
		} else {
			// Linear search; with duplicate names the first match wins. learnKeyValue must be at
			// least as long as learnKeyName.
			if (learnKeyName != null) {
				haskey = false;
				for (int i = 0; i < learnKeyName.size(); i++) {
					if (key.equals(learnKeyName.get(i))) {
						haskey = true;
						keyId = learnKeyValue.get(i);
						if(cmdData == -1){
							m_service
								.dev_oper_exe(macAddr, keyId);
						}else{
							m_service
							.device_cmd_exe(macAddr, keyId, cmdData);
						}
						break;
					}
				}
			}
			// No toast for "media-power", since no message is wanted when that key is absent.
			if (!haskey&& !key.equals("media-power")) {
				Toast.makeText(mActivity, R.string.aircon_exe_failed, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
	public void changeBitmap(int devType,byte devchar){
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_on_power:
			tvFunction(R.id.set_on_power);
			break;
		case R.id.set_off_power:
			tvFunction(R.id.set_off_power);
			break;
		case R.id.device_air_ok:
            // Only toggles the mode and its drawable; nothing is sent.
            islearning = !islearning;
			if (islearning)
				learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
			else
				learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
			break;
		case R.id.device_air_off:
			// The state and visibility change before sending, so "key-off" is sent even when
			// already off.
			power = false;
			setPowerSelect();
			tvFunction(R.id.device_air_off);
			break;
		case R.id.device_air_on:
			power = true;
			setPowerSelect();
			tvFunction(R.id.device_air_on);
			break;
		case R.id.device_air_minus:
			if (power) {
				// Example: at 16 the value stays 16, but the key is still sent.
				degree = degree > 16 ? degree - 1 : 16;
				iv_degree.setText("" + degree);
				tvFunction(R.id.device_air_minus);
			} else {
				Toast.makeText(mActivity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.device_air_plus:
			if (power) {
				degree = degree >= 31 ? 31 : degree + 1;
				iv_degree.setText("" + degree);
				tvFunction(R.id.device_air_plus);
			} else {
				Toast.makeText(mActivity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.device_air_weather:
			if (power) {
				// Example: mode 4 becomes 1.
				mode = mode >= 4 ? 1 : mode + 1;
				setModeImage();
				tvFunction(R.id.device_air_weather);
			} else {
				Toast.makeText(mActivity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.device_air_wind:
			if (power) {
				// Example: speed 3 becomes 0.
				windSpeed = windSpeed >= 3 ? 0 : windSpeed + 1;
				setSpeedImage();
				tvFunction(R.id.device_air_wind);
			} else {
				Toast.makeText(mActivity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.device_air_oc:
			if (power) {
				// Toggles between 0 and 1.
				windOr = windOr == 1 ? 0 : 1;
				setDirectionImage();
				tvFunction(R.id.device_air_oc);
			} else {
				Toast.makeText(mActivity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_close:
			finish();
			break;
		default:
		}
	}

	/**
	 * tvFunction sets it to true just before starting each timeout thread, and the dialog's
	 * dismiss and cancel listeners clear it.
	 */
	public volatile boolean dialogFlag = true;
	


}
