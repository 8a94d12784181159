/*
 * Lets the user view the current water temperature of a pump device and adjust its set-point in
 * steps of 0.1 between 40 and 60, writing the new value through the service. Taps go through
 * onClick, which steps once and writes only if more than 1500 ms have passed since the previous
 * click. Holds go through onTouch and the longPressedExcute runnable, which repeat the step every
 * 100 ms and write once on release. mSetTempValue is shared by both paths and by updateData, which
 * reloads it from the device when handleExtraMessage or reloadUpdate deliver fresh data.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.lanratra.shcp.R;

import java.math.BigDecimal;

/**
 * 设置水热水器
 * 
 * 
 */

public class AirShrsSettings extends BroadActivity implements View.OnClickListener, View.OnTouchListener {

	private Button upperBt;
	private Button lowerBt;
	private TextView realWaterTemperature;
	private TextView setingWaterTemperature;
	
	/**
	 * Set-point shown and sent; the buttons change it locally and updateData overwrites it.
	 */
	private float mSetTempValue;
	private float mReadlTempValue;
	
	private DeviceBean device;
	private DeviceBean oldDataBean;
	/**
	 * Becomes true once the finger lifts; it tells the running long-press loop to write the value
	 * and stop instead of stepping again.
	 */
	private boolean isPressedReleased = false;
	/**
	 * Button whose long press is running, set by onTouch so the runnable knows the step direction
	 * and which view to repost on.
	 */
	private int mLongPressedViewId = 0;
	private long mPressedStartTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_shrs_set);
		// 获取前一个界面的参数
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			// When the extras carry a device, the first entry of DataSet.pumpDevices takes its
			// place; without extras device stays null and the later update calls do nothing.
			device = (DeviceBean) b.getSerializable("device");
			if (device != null) {
				// 使用数据集中的第一个热泵设备
				device = DataSet.pumpDevices.get(0);
			}
		}
		initView();
		updateData();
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
		initHead.initHead(this, 78);
		initHead.getTitle().setText(R.string.shrs);
		initHead.getEditBtn().setOnClickListener(this);
		upperBt = (Button) findViewById(R.id.upper_bt);
		lowerBt = (Button) findViewById(R.id.lowwer_bt);
		upperBt.setOnClickListener(this);
		upperBt.setOnTouchListener(this);
		lowerBt.setOnClickListener(this);
		lowerBt.setOnTouchListener(this);
		realWaterTemperature = (TextView) findViewById(R.id.snwd_value);
		setingWaterTemperature = (TextView) findViewById(R.id.sdwd_value);

	}
	
	@Override
	public void handleExtraMessage(Message msg) {
		if(device == null ) return;
		if(msg.what == 8194 ||msg.what == 8195 ){
			DeviceBean dd = (DeviceBean) msg.obj;
			// Accepts a message whose device has no id or the same id as ours, compared ignoring
			// case.
			if( dd != null && (dd.getObjItemId() == null || dd.getObjItemId().equalsIgnoreCase(device.getObjItemId()))) {
				if(msg.what == 8194){
					// With a null incoming id equalsIgnoreCase is false, so nothing happens; only
					// a matching id closes the screen.
					if ((device != null) && !device.getObjItemId().equalsIgnoreCase(dd.getObjItemId())) { // 不是本设备，不提示
						
					} else {
						// 是在继续本设备
						mShActivityManager.popActivity(mActivity);
					}
				} else {
					// A changed device type closes the screen; otherwise the new bean replaces
					// ours and both temperatures are reloaded and redrawn.
					if((device != null) &&  device.getDeviceType() != dd.getDeviceType() ){
						mShActivityManager.popActivity(mActivity);
					} else {
						device = dd;
						updateData();
						updateView();
					}
				}
			} else {
				Log.w("pumplog", "非本设备，不提示");
			}
			
		}
	}

	@Override
	public void onClick(View v) {
		// -1 marks that no step happened, so the edit button and unknown views write nothing.
		float value =  -1;
		switch (v.getId()) {
		case R.id.upper_bt:
			if(device!=null){
			// Example: 59.95 + 0.1 gives 60.05, which is clamped to 60; a value below 40 is lifted
			// to 40 by either button.
			value = mSetTempValue + 0.1F;
			if(value>60.0F)
				value = 60.0F;
			else if(value<40.0F)
				value = 40.0F;
			mSetTempValue = value;
			}
			break;
		case R.id.lowwer_bt:
			if(device!=null){
			value = mSetTempValue - 0.1F;
			if(value>60.0F)
				value = 60.0F;
			else if(value<40.0F)
				value = 40.0F;
			mSetTempValue = value;
			}
			break;
		case R.id.editbtn:
			finish();
			break;
			
		default:
			break;
		}
		updateView();
		// Writes are throttled: a click within 1500 ms of the previous one only updates the
		// screen, and priOptTime is reset on every click, so rapid tapping sends nothing until a
		// pause.
		if(System.currentTimeMillis() - priOptTime > 1500L ) {
			if(m_service!=null && device!=null && value !=-1){
				BigDecimal bd = new BigDecimal(value);
				// Float steps drift (for example 45.29999...), so rounding to two places yields
				// 45.3 before the value becomes the string that is sent.
				value = bd.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				m_service.writePumpData(device.getObjItemId(), value+"",2);
			}
		}
		priOptTime = System.currentTimeMillis();
	}

	private void updateView() {
		if (null != device) {
			setTemperatureValueView(mSetTempValue, mReadlTempValue);
		}
	}

	private void updateData() {
		if (device == null) return;
		mReadlTempValue = device.getPumpLifeWaterRealTemperature();
		mSetTempValue = device.getPumpLifeWaterSetTemperator();
	}
	
	public void setTemperatureValueView(float setTemperature, float roomInTemperator) {
		// Both values are rounded to one decimal, so 45.26 shows as "45.3".
		BigDecimal bd = new BigDecimal(setTemperature);
		setTemperature = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		bd = new BigDecimal(roomInTemperator);
		roomInTemperator = bd.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
		String setWd = setTemperature + "";
		String roomInWd = roomInTemperator + "";
		// 字体大小，如果需要改变的话，直接改这里。
		SpannableStringBuilder spanableText = new SpannableStringBuilder(setWd);
		int textSize =  (int) (setingWaterTemperature.getTextSize()/2);
		AbsoluteSizeSpan fontSize = new AbsoluteSizeSpan(textSize);
		CharacterStyle boldStyle = new StyleSpan(Typeface.BOLD);
		// The last two characters, the dot and the tenths digit (".3" in "45.3"), are drawn bold
		// at half the view's text size.
		spanableText.setSpan(boldStyle, setWd.length() - 2, setWd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableText.setSpan(fontSize, setWd.length() - 2, setWd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		setingWaterTemperature.setText(spanableText);

		spanableText = new SpannableStringBuilder(roomInWd);
		textSize =  (int) (realWaterTemperature.getTextSize()/2);
		fontSize = new AbsoluteSizeSpan(textSize);
		boldStyle = new StyleSpan(Typeface.BOLD);
		spanableText.setSpan(boldStyle, roomInWd.length() - 2, roomInWd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableText.setSpan(fontSize, roomInWd.length() - 2, roomInWd.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		realWaterTemperature.setText(spanableText);
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		if (device != null) {
			// Re-fetches the device by id; if the service no longer has it, the screen closes
			// before any field is touched.
			device = m_service.get_device(device.getObjItemId());
			if (device == null) {
				mShActivityManager.popActivity(mActivity);
				return;
			}
			updateData();
			updateView();
		}
	}
	
	private Runnable longPressedExcute = new Runnable() {
		
		@Override
		public void run() {
			// Runs after the long-press timeout and then every 100 ms; the first run after release
			// writes the rounded set-point, redraws and clears the flag, and the loop ends because
			// it does not repost.
			if(isPressedReleased){
				float value = new BigDecimal(mSetTempValue).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
				if(null != m_service && null != device && value != -1) {
					m_service.writePumpData(device.getObjItemId(), value+"",2);
				}
				
				setTemperatureValueView(mSetTempValue, mReadlTempValue);
				isPressedReleased = false;
			} else {
				// Steps by 0.1 in the pressed button's direction and then clamps to 40..60, so a
				// held button stops moving at a bound but keeps reposting until release.
				if(mLongPressedViewId == R.id.upper_bt){
					float value = mSetTempValue + 0.1F;
					mSetTempValue = value;
				} else {
					float value = mSetTempValue - 0.1F;
					mSetTempValue = value;
				}
				
				float value = mSetTempValue;
				if(value>60.0F){ // 限制在40到60之间
					value = 60.0F;
				} else if(value<40.0F){
					value = 40.0F;
				}

				mSetTempValue = value;
				
				setTemperatureValueView(mSetTempValue, mReadlTempValue);

				if(mLongPressedViewId == R.id.upper_bt){
					upperBt.postDelayed(this, 100L);
				} else {
					lowerBt.postDelayed(this, 100L);
				}
			}
		}
	};
	/**
	 * Time of the last click, which onClick uses to allow a write only after a 1500 ms pause.
	 */
	private long priOptTime = 0;
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = false;
		switch (v.getId()) {
		case R.id.upper_bt:
		case R.id.lowwer_bt:
			mLongPressedViewId = v.getId();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			{
				mPressedStartTime = System.currentTimeMillis();
				// Schedules the repeat loop to start only after the system long-press timeout; a
				// shorter press removes it again on release.
				v.postDelayed(longPressedExcute,
						ViewConfiguration.getLongPressTimeout());
				isPressedReleased = false;
				break;
			}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				isPressedReleased = true;
				// A release before the timeout cancels the loop and leaves flag false, so the
				// normal click does one step. After a long press, returning true consumes the
				// touch, so no extra click step follows, and the still-posted loop performs the
				// final write.
				if (System.currentTimeMillis() - mPressedStartTime < ViewConfiguration
						.getLongPressTimeout()) {
					v.removeCallbacks(longPressedExcute);
				} else {
					v.setPressed(false);
					flag = true;
				}
				break;
			default:
				break;
			}
			break;

		default:
			break;
		}
		return flag;
	}
}
