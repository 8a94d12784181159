/*
 * Drives an air-conditioner remote panel that either teaches keys to the device or replays keys it
 * has already learned. Call setViewFunc first, because later steps use the service, activity and
 * device it stores; call initLearnView before setKeyLearnDataState, because that method repaints
 * the views it finds. setKeyLearnDataState loads the learned key lists and the device state, and
 * setLearnClickLestener routes every button to devFunction. devFunction changes the shared power,
 * mode, windSpeed, windOr and degree fields and redraws the panel, then tvFunction turns that
 * state into a key name and sends it as a learn request or as a stored key id.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.activity.device.media.DeviceAirconKeyBean;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class AirconXLearnView {
	/**
	 * Indexed by mode minus one, so its order must match modeBtnList: cold, heat, humidity, wind.
	 */
	private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
	
	private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
	
	BroadActivity activity;
	
	/**
	 * 空调设备对象
	 */
	DeviceBean device;
	
	ShService m_service;
	
	/**
	 * Flipped by the learn button; while true, key presses skip the power check and send key names
	 * with "-learn" added.
	 */
	boolean islearning = false;
	
	/**
	 * Must be non-null before on or off is pressed, since startsWith is called on it; the
	 * "btnGroup" and "sceneDevice" prefixes make on/off redraw the panel even when not learning.
	 */
	String m_startby;
	
	private Button powerFactorOn,powerFactorOff;
	private ImageView iv_heat,iv_cold,iv_humidity,iv_wind;
	private ImageView wind_speed;
	private TextView iv_degree,iv_degree_C;
	private ImageView wind_direction;
	private Button offBtn,onBtn,minusBtn,plusBtn,modeBtn,speedBtn,directionBtn,learnBtn;
	private ImageView[] modeBtnList;
	
	/**
	 * Parallel to learnKeyValue: the name at index i maps to the key id at the same index, so both
	 * lists must be the same length.
	 */
	private ArrayList<String> learnKeyName;
	
	private ArrayList<Integer> learnKeyValue;
	
	/**
	 * 风速
	 */
	private int[] speedList = DeviceAirconKeyBean.windsClass;
	/**
	 * 风向
	 */
	private int[] directionList = DeviceAirconKeyBean.directionClass;
	
	/**
	 * false停止 true开启
	 */
	private boolean power = false;
	
	/**
	 * 模式 1 制冷 2 制热 3除湿 4送风
	 */
	private int mode = 1;
	
	/**
	 * 风速 0低风 1中风 2 高风 3自动
	 */
	private int windSpeed = 0;
	
	/**
	 * 风向 0正向 1 反向
	 */
	private int windOr = 0;
	
	/**
	 * 温度
	 */
	private int degree = 21;
	
	public ProgressDialog progressDialog;
	
	/**
	 * Volatile because the timeout thread in tvFunction polls it while the dismiss and cancel
	 * listeners clear it on the UI thread.
	 */
	public volatile boolean dialogFlag = true;
	public void setViewFunc(ShService m_service,BroadActivity activity,DeviceBean device,String m_startby){
		this.m_service = m_service;
		this.activity = activity;
		this.device = device;
		this.m_startby = m_startby;
	}
	
	/**
	 * 查找控件
	 */
	public void initLearnView(View viewOperate){
		powerFactorOn = (Button) viewOperate.findViewById(R.id.set_on_power);
		powerFactorOff = (Button) viewOperate.findViewById(R.id.set_off_power);
		// Hidden from view, yet they still get click listeners and map to the media-power key in
		// tvFunction.
		powerFactorOn.setVisibility(View.GONE);
		powerFactorOff.setVisibility(View.GONE);
		iv_heat = (ImageView) viewOperate.findViewById(R.id.device_air_iv_heat);
		iv_cold = (ImageView) viewOperate.findViewById(R.id.device_air_iv_cold);
		iv_humidity = (ImageView) viewOperate.findViewById(R.id.device_air_iv_humidity);
		iv_wind = (ImageView) viewOperate.findViewById(R.id.device_air_iv_wind);
		// Array position i stands for mode i+1, so mode 1 is cold, 2 heat, 3 humidity and 4 wind.
		modeBtnList = new ImageView[]{iv_cold,iv_heat,iv_humidity,iv_wind};
		
		wind_speed = (ImageView) viewOperate.findViewById(R.id.device_air_wind_speed);
		wind_direction = (ImageView) viewOperate.findViewById(R.id.device_ari_iv_oc_display);
			//温度
			iv_degree = (TextView) viewOperate.findViewById(R.id.device_air_tv_degree);
			//℃
			iv_degree_C = (TextView) viewOperate.findViewById(R.id.device_air_iv_du);
		//相应的按钮
		offBtn = (Button) viewOperate.findViewById(R.id.device_air_off);
		onBtn = (Button) viewOperate.findViewById(R.id.device_air_on);
		minusBtn = (Button) viewOperate.findViewById(R.id.device_air_minus);
		plusBtn = (Button) viewOperate.findViewById(R.id.device_air_plus);
		modeBtn = (Button) viewOperate.findViewById(R.id.device_air_weather);
		speedBtn = (Button) viewOperate.findViewById(R.id.device_air_wind);
		directionBtn = (Button) viewOperate.findViewById(R.id.device_air_oc);
		learnBtn = (Button) viewOperate.findViewById(R.id.device_air_ok);
	}
	
	/**
	 * 设置温度进数
	 */
	private void setTemperText(){
		setTemperStatus();
		iv_degree.setText(""+degree);
	}
	
	private void setTemperStatus(){
		// Shows the temperature in white only when the key for the current state is in the learned
		// list, and in gray otherwise, so the user can see whether this combination has been
		// learned.
		String key = DeviceAirconKeyBean.getKeyName(mode, windSpeed, windOr, degree);
		boolean haskey = false;
		if (learnKeyName != null) {
			for (String  learnKey : learnKeyName) {
				if(learnKey.equals(key)){
					haskey = true;
					break;
				}
			}
		}
		if(!haskey){
			iv_degree.setTextColor(activity.getResources().getColorStateList(R.color.grayness_color));
			iv_degree_C.setTextColor(activity.getResources().getColorStateList(R.color.grayness_color));
		}else{
			iv_degree.setTextColor(activity.getResources().getColorStateList(R.color.white_color));
			iv_degree_C.setTextColor(activity.getResources().getColorStateList(R.color.white_color));
		}
	}
	
	/**
	 * 设置模式图片
	 */
	private void setModeImage(){
		// For example, mode 3 gives i=2, so iv_humidity gets its "on" image and the other three
		// get "off" images.
		for (int i = 0; i < modeBtnList.length; i++) {
			if(mode == (i+1)){
				modeBtnList[i].setBackgroundResource(moudleClassOn[i]);
			}else{
				modeBtnList[i].setBackgroundResource(moudleClassOff[i]);
			}
		}
	}
	
	/**
	 * 设置风速图片
	 */
	private void setSpeedImage(){
		// Depends on windSpeed staying in the 0–3 range that setKeyLearnDataState and devFunction
		// keep it in.
		wind_speed.setBackgroundResource(speedList[windSpeed]);
	}
	
	/**
	 * 设置风向图片
	 */
	private void setDirectionImage(){
		wind_direction.setBackgroundResource(directionList[windOr]);
	}
	
	/**
	 * 设置空调的开关状态
	 */
	private void setPowerSelect(){
		// Uses INVISIBLE rather than GONE, so the hidden widgets keep their space in the layout.
		if(power){
			iv_heat.setVisibility(View.VISIBLE);
			iv_cold.setVisibility(View.VISIBLE);
			iv_humidity.setVisibility(View.VISIBLE);
			iv_wind.setVisibility(View.VISIBLE);
			
			wind_speed.setVisibility(View.VISIBLE);
			wind_direction.setVisibility(View.VISIBLE);
				iv_degree.setVisibility(View.VISIBLE);
				iv_degree_C.setVisibility(View.VISIBLE);
		}
		else{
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
	public void setKeyLearnDataState(){
		learnKeyName = device.getLearnKeyName();
		learnKeyValue = device.getLearnKeyValue();
		int m_status = device.getStatus();
		// Statuses other than 0, 1 and 4 leave power as it was; the panel is still repainted
		// below.
		if(m_status == 1 || m_status == 4){			//0:stop, 1:prepare, 4:run
			power = true;
			int[] m_cmd_data = device.getParalData();
			// The state is taken from the data only when it has exactly four entries, in the order
			// mode, degree, speed, direction. Out-of-range values are reset: [5, 40, -1, 2]
			// becomes mode 1, degree 16, speed 0, direction 0.
			if (m_cmd_data != null && m_cmd_data.length == 4) {
				int tmp = m_cmd_data[0];
				if(tmp>4 || tmp <=0){
					tmp = 1;
				}
				mode = tmp;
				int tmp1 = m_cmd_data[1];
				if(tmp1>31 || tmp1 <16){
					tmp1 = 16;
				}
				degree = tmp1;
				int tmp2 = m_cmd_data[2];
				if(tmp2>3 || tmp2 <0){
					tmp2 = 0;
				}
				windSpeed = tmp2;
				int tmp3 = m_cmd_data[3];
				if(tmp3>1 || tmp3 <0){
					tmp3 = 0;
				}
				windOr = tmp3;
			}
		}
		else if(m_status == 0){
			power = false;
		}
		setPowerSelect();
		setModeImage();
		setTemperText();
		setSpeedImage();
		setDirectionImage();
	}
	
	public void setLearnClickLestener(){
		powerFactorOn.setOnClickListener(operateViewClick);
		powerFactorOff.setOnClickListener(operateViewClick);
		offBtn.setOnClickListener(operateViewClick);
		onBtn.setOnClickListener(operateViewClick);
		minusBtn.setOnClickListener(operateViewClick);
		plusBtn.setOnClickListener(operateViewClick);
		modeBtn.setOnClickListener(operateViewClick);
		speedBtn.setOnClickListener(operateViewClick);
		directionBtn.setOnClickListener(operateViewClick);
		learnBtn.setOnClickListener(operateViewClick);
	}
	
	/**
	 * One listener serves every button, and devFunction tells them apart by view id.
	 */
	private View.OnClickListener operateViewClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int id = v.getId();
			devFunction(id);
		}
	};
	
	public void devFunction(int id){
		switch (id) {
		case R.id.set_on_power:
			tvFunction(R.id.set_on_power);
			break;
		case R.id.set_off_power:
			tvFunction(R.id.set_off_power);
			break;
		case R.id.device_air_ok:
			// Tells the activity about the new learning state; the activity must be an AirconX_new
			// or the cast throws.
			islearning = !islearning ? true : false;
			((AirconX_new)activity).setIslearning(islearning);
			if(islearning){
				learnBtn.setBackgroundResource(R.drawable.device_projector_ok_selector);
			}else{
				learnBtn.setBackgroundResource(R.drawable.device_projector_ok_no_selector);
			}
			break;
		//空调关
		case R.id.device_air_off:
			power = false;
			// Outside learning, btnGroup and sceneDevice, only the power field changes here and
			// the panel is not redrawn.
			if(islearning || m_startby.startsWith("btnGroup") || m_startby.startsWith("sceneDevice")){
				setPowerSelect();
				setTemperText();
			}
			tvFunction(R.id.device_air_off);
			break;
		//空调开
		case R.id.device_air_on:
			power = true;
			if(islearning || m_startby.startsWith("btnGroup") || m_startby.startsWith("sceneDevice")){
				setPowerSelect();
				setTemperText();
			}
			tvFunction(R.id.device_air_on);
			break;
		//温度下降
		case R.id.device_air_minus:
			// Any adjustment made while on or learning switches power on. The temperature stays
			// within 16–31, so pressing minus at 16 leaves it at 16.
			if(power || islearning){
				power = true;
				setPowerSelect();
				degree = degree > 16 ? (degree - 1) : 16;
				setTemperText();
				tvFunction(R.id.device_air_minus);
			}else{
				Toast.makeText(activity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		//温度上升
		case R.id.device_air_plus:
			if(power || islearning){
			power = true;
			setPowerSelect();
			degree = degree >= 31 ? 31 : (degree + 1) ;
			setTemperText();
			tvFunction(R.id.device_air_plus);
			}else{
				Toast.makeText(activity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		//	模式转换
		case R.id.device_air_weather:
			if(power || islearning){
			power = true;
			setPowerSelect();
			// Cycles through the modes 1→2→3→4→1.
			mode = mode >= 4 ? 1 : mode + 1;
			setModeImage();
			setTemperText();
			tvFunction(R.id.device_air_weather);
			}else{
				Toast.makeText(activity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		//风速转换
		case R.id.device_air_wind:
			if(power || islearning){
			power = true;
			setPowerSelect();
			// Cycles through the speeds 0→1→2→3→0.
			windSpeed = windSpeed >= 3 ? 0 : windSpeed + 1;
			setSpeedImage();
			setTemperText();
			tvFunction(R.id.device_air_wind);
			}else{
				Toast.makeText(activity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		//风向转换
		case R.id.device_air_oc:
			if(power || islearning){
			power = true;
			setPowerSelect();
			windOr = windOr != 1 ? 1 : 0;
			setDirectionImage();
			setTemperText();
			tvFunction(R.id.device_air_oc);
			}else{
				Toast.makeText(activity, R.string.aircon_sure_open, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_close:
			activity.mShActivityManager.popActivity(activity);
			break;
		}
	}
	
	/**
	 * Picks the key name: fixed names for the power and on/off buttons, and the state-derived name
	 * for the rest. A cmdData of -1 means no data byte is sent with the key.
	 */
	private void tvFunction(int id){
		String key = "";
		int cmdData = -1;
		switch (id) {
		case R.id.set_on_power:
			key = "media-power";
			cmdData = 1;
			break;
		case R.id.set_off_power:
			key = "media-power";
			cmdData = 0;
			break;
		case R.id.device_air_off:
			key = "key-off";
			break;
		case R.id.device_air_on:
			key = "key-on";
			break;
		default:
			key = DeviceAirconKeyBean.getKeyName(mode, windSpeed, windOr, degree);
			break;
		}
		// The wait dialog appears only for learning or for a media-power key; it is not cancelable
		// and closes when something dismisses it or when it times out.
		if(islearning || key.equals("media-power")){
			progressDialog = ProgressDialog.show(activity,
					null, activity.getString(R.string.media_learn_string), true, false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					dialogFlag = false;
				}
			});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
	            @Override
	            public void onCancel(DialogInterface dialog) {
	                dialogFlag = false;
	            }
	        });
			// Set to true before the thread starts so its loop runs; the listeners above clear it
			// when the dialog closes.
			dialogFlag = true;
			// 超时后自动关闭等待框
			new Thread() {
				long timeold = System.currentTimeMillis();

				@Override
				public void run() {
					// A busy loop with no sleep, which cancels the dialog once about 10.35 s have
					// passed since the thread was created.
					while (dialogFlag) {
						if (timeold < System.currentTimeMillis() - 10350) {
							progressDialog.cancel();
							dialogFlag = false;
						}
					}
				}
			}.start();
		}
		//学习状态
		if(islearning){
			// For example, "key-on" is sent as "key-on-learn". The media-power key keeps its name
			// and goes out with its 0/1 data byte.
			if(!key.equals("media-power")){
				key += "-learn";
			}
			if(cmdData == -1){
				m_service.dev_oper_exe(device.getObjItemId(), key);
			}else{
				m_service.device_cmd_exe(device.getObjItemId(), key, cmdData);
			}
		}else{
			// Replays a key by searching the learned names in order and sending the id at the same
			// index. byteValue keeps only the low 8 bits, so an id of 300 is sent as 44. Nothing
			// is sent if the key was never learned.
			if(learnKeyName!= null){
				for (int i = 0; i < learnKeyName.size(); i++) {
					if(key.equals(learnKeyName.get(i))){
						Integer keyId = learnKeyValue.get(i);
						if(cmdData == -1){
							m_service.device_cmd_exe(device.getObjItemId(), new byte[]{keyId.byteValue()});
						}else{
							m_service.device_cmd_exe(device.getObjItemId(), new byte[]{keyId.byteValue()}, new byte[]{(byte)cmdData});
						}
						break;
					}
				}
			}
			if(!key.equals("media-power")){
			}
		}
	}
}
