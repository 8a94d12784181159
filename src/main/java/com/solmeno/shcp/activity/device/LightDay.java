/*
 * Extends the on/off light screen into a dimmer. A 0–100 seek bar sets the brightness in
 * mProgress, and the icon shows one of eleven images chosen by ten-point bands. While the thumb is
 * dragged, a popup with the percentage follows it. On release in room mode a "light-move" command
 * with the percentage is sent, while in scene mode the percentage is stored in m_cmd_data[0] when
 * OK or edit is pressed. mProgress is shared by the seek listener, setLight, icon taps and the
 * submit buttons.
 */
package com.solmeno.shcp.activity.device;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.MyFloatView;
import com.lanratra.shcp.R;

public class LightDay extends LightCommon{
	private WindowManager wm=null;
	private MyFloatView myFV=null;
	private SeekBar mSeekBar;


	protected Bitmap popup;
	public int mProgress;
	private Bitmap mBmBg;
	private int totalDistance;
	int[] location = new int[2];
	protected View extralView = null;
	protected PopupWindow extralWindow = null;
	protected Button mTvPercent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Rid is set before super.onCreate, so LightCommon's zero check keeps this layout.
		Rid = R.layout.light_seek;
		mActivity=this;
		super.onCreate(savedInstanceState);
	}
	@Override
	public void initData() {
		super.initData();
		// In room mode a light that is not in status 1 starts at 0, and a lit one starts from its
		// first data value.
		if(m_startby.startsWith("room")){
			  if(m_status!=1){
				  mProgress=0;
			  }else{
				  if(m_cmd_data!= null && !m_cmd_data.equals("")){
					  mProgress=m_cmd_data[0];
				  }
			  }
		  }else{
				if(m_startby.startsWith("sceneDeviceAdd")){
					m_cmd=DEFAULT_CMD;
					mProgress=0;
				}else if(m_startby.startsWith("sceneDeviceEdit")){
					// An edited scene step maps "light-off" to 0 and "light-on" to 100. Any other
					// command, such as "light-move", reads the stored percentage.
					if(m_cmd.equals("light-off")){
						mProgress=0;
					}else if(m_cmd.equals("light-on")){
						mProgress=100;
					}else if(m_cmd_data!=null){
						mProgress=m_cmd_data[0];
					}
				}
		  }
	}
	@Override
	public void initView() {
		super.initView();
		// device_status is repointed at the brightness label, since LightCommon's initView hid the
		// original status view.
		device_status=(TextView) findViewById(R.id.light_brightness);
		device_status.setVisibility(View.VISIBLE);
		popup = BitmapFactory.decodeResource(this.getResources(), R.drawable.percent_1_77_130);
		LayoutInflater mLayoutInflater =getLayoutInflater();
	    extralView =mLayoutInflater.inflate(R.layout.device_panel_venetian_blind_popup, null);
	    extralWindow=new PopupWindow(extralView,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
	    mTvPercent=(Button) extralView.findViewById(R.id.btn_curtain_percent);
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_light);
		mSeekBar.setVisibility(View.VISIBLE);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			private boolean seeking=false;
			int intWidth=0,intHeight=0;
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Readings of 3 or less snap to 0, e.g. 2 becomes 0 while 4 stays 4.
				mProgress = (progress<=3? 0:progress);
				Log.v("LightCommon",mProgress+"");
				device_status.setText(mProgress+"%");
				setLight(mProgress);
	               if(extralWindow.isShowing()){
	                   // The popup x is the bar's window x, minus half the popup width, plus the
	                   // thumb offset, plus the usable track width times progress/100. For
	                   // example, x 100, popup 80, offset 20, width 600 at 50% gives
	                   // 100-40+20+560*50/100=360. Multiplying before dividing avoids losing the
	                   // fraction in integer math.
	                   extralWindow.update(intWidth-popup.getWidth()/2 +mSeekBar.getThumbOffset()+(mSeekBar.getWidth()-mSeekBar.getThumbOffset()*2)
	                		   		*mProgress/100, intHeight, -1, -1, true);
	                   mTvPercent.setText(mProgress+"%");
	               }
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// The bar's window position is captured once per drag, and y is placed one
				// popup-bitmap height above the bar. The window is shown at 0,0 and then moved
				// with the same formula used during the drag.
				mSeekBar.getLocationInWindow(location);
	            intWidth = location[0];
	            intHeight = location[1] - popup.getHeight();
	            extralWindow.showAtLocation(mSeekBar, Gravity.LEFT | Gravity.TOP, 0, 0);
	            extralWindow.update(intWidth-popup.getWidth()/2 +mSeekBar.getThumbOffset()+(mSeekBar.getWidth()-mSeekBar.getThumbOffset()*2)
                		   		*mProgress/100, intHeight, -1, -1, true);
	            mTvPercent.setText(mProgress+"%");
	            seeking=true;
			}
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				extralWindow.dismiss();
				if (m_startby.startsWith("roomDevice")) {
					m_service.device_cmd_exe(m_devicemask, "light-move", mProgress);
				}
				// The command becomes "light-move" in both modes, so a later OK submits the
				// dragged percentage.
				m_cmd = "light-move";
				if (myFV != null) {
					myFV.setVisibility(View.INVISIBLE);
				}
				seeking=false;
			}
		});
		mSeekBar.setProgress(mProgress);
		setLight(mProgress);
		setLightText();
	}
	
	@Override
    public void updateView(DeviceBean device) {
		super.updateView(device);
		m_status = device.getStatus();
		if (m_status == 1) {
			m_cmd_data = device.getParalData();
			if (m_cmd_data != null && m_cmd_data.length > 0) {
				// Only status 1 takes a brightness from the device data; every other status shows
				// 0.
				mProgress = m_cmd_data[0];
			}
		} else {
			mProgress = 0;
		}
		// setProgress calls onProgressChanged when the value changes, which applies the 3% snap
		// and updates the icon again.
		mSeekBar.setProgress(mProgress);
		setLight(mProgress);
		setLightText();
    }
	@Override
    public void onclick(View v) {
    	switch (v.getId()) {
		case R.id.ib_lights_icon:
			if(m_startby.startsWith("roomDevice")){
				// Room mode toggles on status 1 only and leaves the seek bar where it is.
				if (m_status == 1) {
					m_cmd = "light-off";
					btn_lights.setBackgroundResource(R.drawable.light_0_527_215);
					m_service.dev_oper_exe(m_devicemask, "light-off");
					m_status = 0;
				} else {
					m_cmd = "light-on";
					m_service.dev_oper_exe(m_devicemask, "light-on");
					m_status = 1;
				}
			}else{
				// In scene mode a dragged level above 3 or "light-on" switches to off at 0.
				// Anything else turns fully on at 100. Setting the bar then redraws the icon and
				// text through the seek listener.
				if (m_cmd.equals("light-move")&&mProgress>3) {
					m_cmd = "light-off";
					mProgress = 0;
				}else if (m_cmd.equals("light-on")) {
					m_cmd = "light-off";
					mProgress = 0;
				} else{
					m_cmd = "light-on";
					mProgress = 100;
				}
				mSeekBar.setProgress(mProgress);
			}
			break;
		case R.id.device_btn_ok:
			// At least one slot is ensured so the percentage can always be written to index 0.
			if(m_cmd_data==null||m_cmd_data.length==0){
				m_cmd_data=new int[1];
			}
			m_cmd_data[0]=mProgress;
			sceneOkBtnThing(m_startby,m_devicemask,m_cmd,m_cmd_data);
			break;
			
		case R.id.editbtn:
			if(m_startby.startsWith("sceneDeviceAdd")||m_startby.startsWith("sceneDeviceEdit")){
				if(m_cmd_data==null||m_cmd_data.length==0){
					m_cmd_data=new int[1];
				}
				m_cmd_data[0]=mProgress;
				sceneOkBtnThing(m_startby,m_devicemask,m_cmd,m_cmd_data);
			}
			break;
		default:
			super.onclick(v);
			break;
		}
    } 
	
	private void setLight(int progress) {
		mProgress = progress;
		// Statuses 0 and 1 pick the band image, e.g. 35 gives light_3 and 100 gives light_10. Any
		// other status forces 0 and the dark image. A value above 100 leaves the icon unchanged.
		if(m_status==1||m_status==0){
			if(progress<=0){
				mProgress=0;
				btn_lights.setBackgroundResource(R.drawable.light_0_527_215);
			}else{
				if (progress <= 10) {
					btn_lights.setBackgroundResource(R.drawable.light_1_527_215);
				} else if (progress <= 20) {
					btn_lights.setBackgroundResource(R.drawable.light_2_527_215);
				} else if (progress <= 30) {
					btn_lights.setBackgroundResource(R.drawable.light_3_527_215);
				} else if (progress <= 40) {
					btn_lights.setBackgroundResource(R.drawable.light_4_527_215);
				}  else if (progress <= 50) {
					btn_lights.setBackgroundResource(R.drawable.light_5_527_215);
				}   else if (progress <= 60) {
					btn_lights.setBackgroundResource(R.drawable.light_6_527_215);
				}   else if (progress <= 70) {
					btn_lights.setBackgroundResource(R.drawable.light_7_527_215);
				}   else if (progress <= 80) {
					btn_lights.setBackgroundResource(R.drawable.light_8_527_215);
				}   else if (progress <= 90) {
					btn_lights.setBackgroundResource(R.drawable.light_9_527_215);
				}   else if (progress <= 100) {
					btn_lights.setBackgroundResource(R.drawable.light_10_527_215);
				}
			}
		}else{
			mProgress=0;
			btn_lights.setBackgroundResource(R.drawable.light_0_527_215);
		}
	}
	private void setLightText() {
		// The percentage label is rewritten only for status 1; otherwise it keeps its previous
		// text.
		if(m_status==1){
			device_status.setText(mProgress+"%");
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// The float view is removed from the window manager first, when one was set, and then
		// released through its own remove call.
		if(wm!=null){
			wm.removeView(myFV);			
		}
		if (myFV!=null) {
			myFV.remove(myFV);
		}
		super.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void createSubView(){
		mBmBg=BitmapFactory.decodeResource(this.getResources(),R.drawable.device_curtain_text);
		// The float view is placed at the bar's left edge, one bitmap height above its top, and
		// sized to the bitmap.
		myFV = new MyFloatView(mActivity,mSeekBar.getLeft(),mSeekBar.getTop()-mBmBg.getHeight(),mBmBg.getWidth(),mBmBg.getHeight());
	}
}
