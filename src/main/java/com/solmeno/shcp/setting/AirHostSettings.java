/*
 * Shows and edits the state of one heat-pump device. onCreate takes a DeviceBean from the intent;
 * updateDate copies its mode, room and set-point temperatures and power-saving flag into fields,
 * and updateView draws them. Taps on the mode, power-saving and up/down buttons change those
 * fields locally and send a code and value through m_service.writePumpData, with a send skipped if
 * the previous tap came within 1.5 s. Holding up or down instead runs longPressedExecute, which
 * steps the set-point every 100 ms and sends once after release. Service messages and reloads
 * either replace the device and redraw, or close the screen for message 8194, a changed device
 * type, or a device the service no longer returns.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.Debug;
import com.lanratra.shcp.R;

import java.math.BigDecimal;

public class AirHostSettings extends BroadActivity implements View.OnClickListener , View.OnTouchListener{

	private Button tmpLower,
			jnBt,
			tmpUpper,
			mdAutoBt,
			mdHotBt,
			mdColdBt;
	private TextView realTempTv,
			setTempTv;
	private DeviceBean device = null;

	/**
	 * Cached copies of the device readings, filled by updateDate; clicks and long presses change
	 * the two set-points here before the device reports back.
	 */
	private float mRoomInTemp = 0,   //设备室内温度
			mHotModTemp = 0,     //制热模式温度
			mColdModeTemp = 0;    //制冷模式温度
	private boolean mPowerSavingMode = false;  //节能模式
	/**
	 * pumpMode 0 selects the cold set-point and 1 the hot one for display and stepping.
	 */
	private int pumpMode = 0;
	/**
	 * Bit 0 of the device status; when 1, updateView highlights the auto button whatever pumpMode
	 * is.
	 */
	private int pumpAutoMode = 0; 
	/**
	 * Code and value built by longPressedExecute; -1 means no step has been made yet. They are not
	 * reset after a send, so they keep the last step's values.
	 */
	private int mUpdateOption = -1;
	private float mUpdateTempValue = -1;
	/**
	 * Touch position at ACTION_DOWN, compared against later moves using the touch slop.
	 */
	private float mPressedStartX;
	private float mPressedStartY;
	/**
	 * Written by onTouch on release or cancel and read by longPressedExecute to decide between
	 * stepping again and sending; both run on the UI thread.
	 */
	private boolean isLongPressedReleased = false;
	private boolean isLongPressedMoved = false;
	/**
	 * Start of the press, used on release to tell a short tap from a long press.
	 */
	private long mLongPressedStartTime = 0;
	private int mLongPressedViewId = 0;
	/**
	 * Time of the last click, stamped whether or not that click sent a command.
	 */
	private long priOptTime=0l;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_host_set);
		// The device is read and its data requested only when extras exist; with no extras device
		// stays null and both views show 00.0.
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			device = (DeviceBean) b.getSerializable("device");
			if(device!=null)
				device = DataSet.pumpDevices.get(0);
			if (m_service != null) {
				m_service.readPumpData(device.getObjItemId(), 1);
			}
		}
		// initView must run before updateView, which writes to the buttons and text views that
		// initView looks up.
		initView();
		updateDate();
		updateView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {

		initHead.initHead(this, 77);
		initHead.getTitle().setText(R.string.ktzj);
		// In this screen the head's edit button just finishes the activity (see onClick).
		initHead.getEditBtn().setOnClickListener(this);

		tmpLower = (Button) findViewById(R.id.lowwer_bt);
		jnBt = (Button) findViewById(R.id.jn_bt);
		tmpUpper = (Button) findViewById(R.id.upper_bt);
		mdAutoBt = (Button) findViewById(R.id.air_auto);
		mdHotBt = (Button) findViewById(R.id.hot_md);
		mdColdBt = (Button) findViewById(R.id.cold_md);
		realTempTv = (TextView) findViewById(R.id.snwd_value);
		setTempTv = (TextView) findViewById(R.id.sdwd_value);

		// Only the up and down buttons also get the touch listener, so only they support
		// press-and-hold stepping.
		tmpLower.setOnClickListener(this);
		tmpLower.setOnTouchListener(this);
		jnBt.setOnClickListener(this);
		tmpUpper.setOnClickListener(this);
		tmpUpper.setOnTouchListener(this);
		mdAutoBt.setOnClickListener(this);
		mdHotBt.setOnClickListener(this);
		mdColdBt.setOnClickListener(this);
	}

	@Override
	public void handleExtraMessage(Message msg) {
		// Messages are ignored until a device is loaded.
		if (device != null) {
			if(msg.what == 8195 || msg.what == 8194){
				DeviceBean dd = (DeviceBean) msg.obj;
				// A message device with a null id is treated as belonging to this screen.
				if (dd != null && (dd.getObjItemId() == null || dd.getObjItemId().equalsIgnoreCase(device.getObjItemId()))) {
					// For 8194 the screen closes; for 8195 it closes if the device type changed,
					// otherwise the message's device replaces the current one and the view is
					// redrawn.
					if (msg.what == 8194) {
						if (device == null 
								|| device.getObjItemId().equalsIgnoreCase(dd.getObjItemId())) {
							mShActivityManager.popActivity(mActivity);
						}
					} else {
						// 更新设备
						if(device!=null && device.getDeviceType() != dd.getDeviceType())
						{
							mShActivityManager.popActivity(mActivity);
						}
						else if (device == null 
								|| device.getObjItemId().equalsIgnoreCase(dd.getObjItemId())) {
							device = dd;
							updateDate();
							updateView();
						}
					}
				} else {
					Log.w("fanfan", "非本设备，不提示");
				}
			}
		}
	}
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		if(device != null){
			// Re-reads the device by id. If the service no longer has it the screen is popped,
			// device becomes null, and updateView then shows zeros.
			DeviceBean newDevice = m_service.get_device(device.getObjItemId());
			if (newDevice == null) {
				mShActivityManager.popActivity(mActivity);
			}
			device = newDevice;
			updateDate();
			updateView();
		}
	}

	public void setTemperatureValueView(float setTemperature,
			float roomInTemperator) {
		// Each float is rounded to one decimal with HALF_UP on its exact binary value, e.g. 7.25f
		// becomes 7.3 and is then formatted as "07.3".
		BigDecimal temp0 = new BigDecimal(setTemperature);
		BigDecimal temp1 = new BigDecimal(roomInTemperator);

		float setWdFloat = temp0.setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		float roomInWdFloat = temp1.setScale(1, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		String setWd = String.format("%1$04.1f", setWdFloat); // 前面设置为最小长度04位，不足的补0
		String roomInWd = String.format("%1$04.1f", roomInWdFloat);
		SpannableStringBuilder spanableText = new SpannableStringBuilder(setWd);
		int textSize1 = (int) (setTempTv.getTextSize() / 2);
		AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(textSize1);
		CharacterStyle bold = new StyleSpan(android.graphics.Typeface.BOLD); // 粗体
		// The last two characters, the point and the tenths digit, are drawn bold at half the
		// view's text size, so "07.3" shows ".3" small.
		spanableText.setSpan(bold, setWd.length() - 2, setWd.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableText.setSpan(fontSize, setWd.length() - 2, setWd.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		setTempTv.setText(spanableText);

		// The room temperature gets the same formatting, sized from its own view.
		SpannableStringBuilder spanableText1 = new SpannableStringBuilder(roomInWd);
		int textSize2 = (int) (realTempTv.getTextSize() / 2);
		AbsoluteSizeSpan fontSize1 = new AbsoluteSizeSpan(textSize2);
		CharacterStyle bold1 = new StyleSpan(android.graphics.Typeface.BOLD); // 粗体
		spanableText1.setSpan(bold1, roomInWd.length() - 2, roomInWd.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableText1.setSpan(fontSize1, roomInWd.length() - 2, roomInWd.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		realTempTv.setText(spanableText1);
	}

	private void updateDate() {
		if (device != null) {
			pumpMode = device.getPumpMode();
			mRoomInTemp = device.getPumpTemperature();
			mHotModTemp = device.getPumpHotModeTemperature();
			mColdModeTemp = device.getPumpColdModeTemperator();
			mPowerSavingMode = device.isPumpPowerSavingOn();
			// Only bit 0 of the status is used, so a status of 3 gives pumpAutoMode 1.
			pumpAutoMode = device.getStatus()&0x01;
		}
	}
	
	private void updateView(){
		if (device != null) {
			// Reversed drawables mark the selected mode, and auto takes precedence over pumpMode.
			// With auto off and a pumpMode other than 0 or 1, the mode buttons keep their previous
			// backgrounds.
			if(pumpAutoMode == 1){
				mdAutoBt.setBackgroundResource(R.drawable.air_auto_selector_reverse);
				mdColdBt.setBackgroundResource(R.drawable.cold_md_selector);
				mdHotBt.setBackgroundResource(R.drawable.hot_md_selector);
			}else if(pumpMode == 0){
				mdColdBt.setBackgroundResource(R.drawable.cold_md_selector_reverse);
				mdAutoBt.setBackgroundResource(R.drawable.air_auto_selector);
				mdHotBt.setBackgroundResource(R.drawable.hot_md_selector);
			}else if(pumpMode == 1){
				mdColdBt.setBackgroundResource(R.drawable.cold_md_selector);
				mdAutoBt.setBackgroundResource(R.drawable.air_auto_selector);
				mdHotBt.setBackgroundResource(R.drawable.hot_md_selector_reverse);
			}
			
			// The set-point shown follows pumpMode even in auto mode; any other pumpMode leaves
			// the temperature text as it was.
			if(pumpMode==0)
				setTemperatureValueView(mColdModeTemp, mRoomInTemp);
			else if(pumpMode==1)
				setTemperatureValueView(mHotModTemp, mRoomInTemp);
			
			if(mPowerSavingMode){
				jnBt.setBackgroundResource(R.drawable.air_host_jn_selector_reverse);
			}else{
				jnBt.setBackgroundResource(R.drawable.air_host_jn_selector);
			}
		}else{
			setTemperatureValueView(0,0);
		}
	}

	@Override
	public void onClick(View v) {
		// -1 in either local means there is nothing to send. The edit button leaves them so, as do
		// up/down when there is no device or the mode is unknown.
		float updateTempValue = -1.0f;
		int updateOption = -1;
		
		switch (v.getId()) {
		// Mode buttons send fixed pairs: auto code 6 with 1.0, hot 4 with 1.0, cold 3 with 0.0.
		// The local mode changes at once, so updateView highlights it before the device confirms.
		case R.id.air_auto:
			updateTempValue = 1.0f;
			updateOption = 6;
			pumpAutoMode = 1;
			break;
		case R.id.hot_md:
			updateOption = 4;
			updateTempValue = 1.0f;
			pumpMode = 1;
			break;
		case R.id.cold_md:
			updateOption = 3;
			updateTempValue = 0.0f;
			pumpMode = 0;
			break;
		case R.id.lowwer_bt:
			if (device != null) {
				// The cold set-point steps down by 0.1 within 5 to 15 and uses code 0; from 5.0 it
				// would reach 4.9 and is clamped back to 5.0.
				if (pumpMode == 0) {
					updateTempValue = mColdModeTemp;
					updateOption = 0;
					updateTempValue = updateTempValue - 0.1f;
					if (updateTempValue < 5.0f) updateTempValue = 5.0f;
					else if(updateTempValue > 15.0f) updateTempValue = 15.0f;
					BigDecimal tempValue = new BigDecimal(updateTempValue);
					// Rounding to two decimals trims float noise from the step, so 7.0f - 0.1f is
					// sent as "6.9".
					updateTempValue = tempValue.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					mColdModeTemp = updateTempValue;
				} else if (pumpMode == 1) {
					// The hot set-point uses code 1 and the 25 to 50 range.
					updateTempValue = mHotModTemp;
					updateOption = 1;
					updateTempValue = updateTempValue - 0.1f;
					if (updateTempValue < 25.0f) updateTempValue = 25.0f;
					else if(updateTempValue > 50.0f) updateTempValue = 50.0f;
					BigDecimal tempValue = new BigDecimal(updateTempValue);
					updateTempValue = tempValue.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					mHotModTemp = updateTempValue;
				}
			}
			break;
		case R.id.upper_bt:
			if (device != null) {
				// Steps upward with the same codes and clamps; for example, cold 15.0 + 0.1 is
				// clamped back to 15.0.
				if (pumpMode == 0) {
					updateTempValue = mColdModeTemp;
					updateOption = 0;
					updateTempValue = updateTempValue + 0.1f;
					if (updateTempValue < 5.0f) updateTempValue = 5.0f;
					else if(updateTempValue > 15.0f) updateTempValue = 15.0f;
					BigDecimal tempValue = new BigDecimal(updateTempValue);
					updateTempValue = tempValue.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					mColdModeTemp = updateTempValue;
				} else if (pumpMode == 1) {
					updateTempValue = mHotModTemp;
					updateOption = 1;
					updateTempValue = updateTempValue + 0.1f;
					if (updateTempValue < 25.0f) updateTempValue = 25.0f;
					else if(updateTempValue > 50.0f) updateTempValue = 50.0f;
					BigDecimal tempValue = new BigDecimal(updateTempValue);
					updateTempValue = tempValue.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					mHotModTemp = updateTempValue;
				}
			}
			break;
		case R.id.jn_bt:
			// Power saving toggles with value 0.0: code 14 turns it on and 15 turns it off, and
			// the local flag flips at once.
			updateTempValue = 0.0f;
			if (mPowerSavingMode) {
				updateOption = 15;
				mPowerSavingMode = false;
			} else {
				updateOption = 14;
				mPowerSavingMode = true;
			}
			break;
		case R.id.editbtn:
			finish();
			break;
		}
		
		// The view is redrawn from the locally changed fields even when the send below is skipped,
		// so the screen can run ahead of the device.
		updateView();
		long curOptTime = System.currentTimeMillis();
		// ignore commands sent within 1.5 s of the previous one
		if( (curOptTime-priOptTime > 1500l) && (m_service != null) && (device!=null) && (updateTempValue != -1) && (updateOption != -1) )
			m_service.writePumpData(device.getObjItemId(), ""+updateTempValue, updateOption);
		// Stamped after every click, so taps less than 1.5 s apart keep suppressing sends until
		// the user pauses.
		priOptTime = System.currentTimeMillis();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result = false;
		
		int x = (int) event.getX();
		int y = (int) event.getY();
		// Records which button is held, for longPressedExecute to read.
		mLongPressedViewId = v.getId();
		
		switch (v.getId()) {
		case R.id.upper_bt:
		case R.id.lowwer_bt:
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mPressedStartX = x;
				mPressedStartY = y;
				isLongPressedReleased = false;
				
				mLongPressedStartTime = System.currentTimeMillis();
				// The runnable first fires after the system long-press timeout; a shorter press is
				// left to onClick.
				v.postDelayed(longPressedExecute,
						ViewConfiguration.getLongPressTimeout());
				break;
			}
			case MotionEvent.ACTION_MOVE:
				if (!isLongPressedMoved
						&& ((Math.abs(mPressedStartX - x) > ViewConfiguration
								.getTouchSlop())
						|| (Math.abs(mPressedStartY - y) > ViewConfiguration
								.getTouchSlop()))) {
					isLongPressedMoved = true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				// Setting the flag makes a pending or repeating longPressedExecute send on its
				// next run.
				isLongPressedReleased = true;
				// Released before the timeout, the pending runnable is dropped and returning false
				// lets onClick step once. Released after it, the press state is cleared and
				// returning true consumes the event, so onClick adds no extra step.
				if ((System.currentTimeMillis() - mLongPressedStartTime) < ViewConfiguration
						.getLongPressTimeout()) {
					v.removeCallbacks(longPressedExecute);
				}else{
					v.setPressed(false);
					result = true;
				}
				break;
			default:
				break;
			}
			break;
		}
		
		return result;
	}
	
	// repeats the temperature step every 100 ms while a button is held, sends the value on release
	private Runnable longPressedExecute = new Runnable() {
		@Override
		public void run() {
			// This is the first run after release: it clears the flag, sends once and stops by not
			// reposting itself.
			if (isLongPressedReleased) {
				isLongPressedReleased = false;
				// Nothing is sent if no step was ever made, because the mUpdate fields are still
				// -1.
				if (m_service != null && device!=null && mUpdateTempValue != -1 && mUpdateOption != -1){
					// Steps below are not rounded, so float error can build up over many 100 ms
					// steps; rounding to two decimals here trims it before the value becomes the
					// sent string. This send does not pass through onClick's 1.5 s check.
					mUpdateTempValue = new BigDecimal(mUpdateTempValue).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
					m_service.writePumpData(device.getObjItemId(), ""+mUpdateTempValue, mUpdateOption);
					Debug.log.d("air_host", "write:"+mUpdateTempValue);
				}
					
				if (pumpMode == 0)
					setTemperatureValueView(mColdModeTemp, mRoomInTemp);
				else if (pumpMode == 1)
					setTemperatureValueView(mHotModTemp, mRoomInTemp);
				else
					setTemperatureValueView(0, 0);
				return;
			} else {
				if (device != null && mLongPressedViewId == R.id.lowwer_bt) {
					// Stepping follows the mode the device reports, not the local pumpMode that a
					// mode click may already have changed.
					if (device.getPumpMode() == 0) {
						mUpdateTempValue = mColdModeTemp;
						mUpdateOption = 0;
						mUpdateTempValue = mUpdateTempValue - 0.1f;
						if (mUpdateTempValue < 5.0f)
							mUpdateTempValue = 5.0f;
						else if (mUpdateTempValue > 15.0f)
							mUpdateTempValue = 15.0f;
						mColdModeTemp = mUpdateTempValue;
					} else if (device.getPumpMode() == 1) {
						mUpdateTempValue = mHotModTemp;
						mUpdateOption = 1;
						mUpdateTempValue = mUpdateTempValue - 0.1f;
						if (mUpdateTempValue < 25.0f)
							mUpdateTempValue = 25.0f;
						else if (mUpdateTempValue > 50.0f)
							mUpdateTempValue = 50.0f;
						mHotModTemp = mUpdateTempValue;
					}
					// Reposts on the held button every 100 ms until the release flag is seen.
					tmpLower.postDelayed(this, 100);
				} else if (device != null
						&& mLongPressedViewId == R.id.upper_bt) {
					if (device.getPumpMode() == 0) {
						mUpdateTempValue = mColdModeTemp;
						mUpdateOption = 0;
						mUpdateTempValue = mUpdateTempValue + 0.1f;
						if (mUpdateTempValue < 5.0f) mUpdateTempValue = 5.0f;
						else if(mUpdateTempValue > 15.0f) mUpdateTempValue = 15.0f;
						mColdModeTemp = mUpdateTempValue;
					} else if (device.getPumpMode() == 1) {
						mUpdateTempValue = mHotModTemp;
						mUpdateOption = 1;
						mUpdateTempValue = mUpdateTempValue + 0.1f;
						if (mUpdateTempValue < 25.0f) mUpdateTempValue = 25.0f;
						else if(mUpdateTempValue > 50.0f) mUpdateTempValue = 50.0f;
						mHotModTemp = mUpdateTempValue;
					}
					// For example, holding up from cold 10.0 for about 2 s adds roughly 20 steps,
					// reaching about 12.0, and cannot pass the 15.0 cap.
					tmpUpper.postDelayed(this, 100);
				}

				// The text tracks every step; with no device it shows 00.0.
				int mHomeMode = device != null ? device.getPumpMode() : -1;
				if (mHomeMode == 0)
					setTemperatureValueView(mColdModeTemp, mRoomInTemp);
				else if (mHomeMode == 1)
					setTemperatureValueView(mHotModTemp, mRoomInTemp);
				else
					setTemperatureValueView(0, 0);
			}
		}
	};
}
