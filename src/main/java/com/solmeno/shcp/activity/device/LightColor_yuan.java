/*
 * Runs the control screen for a colour light, keeping the chosen colour in three 0–255 channel
 * fields that the colour wheel, the buttons, updateView and reView all read and write. When
 * m_startby begins with "roomDevice", picks and button presses go straight to the device through
 * m_service. Otherwise they only build m_cmd and m_cmd_data, which are handed to sceneOkBtnThing.
 * reView mirrors the current channels into the hex status text and the colour swatch, so any
 * change to the channels is followed by a call to it.
 */
package com.solmeno.shcp.activity.device;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.shcp.activity.DeviceActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.ColorView;
import com.solmeno.shcp.view.HSVColorWheel;
import com.lanratra.shcp.R;

public class LightColor_yuan  extends DeviceActivity{

	static final String DEFAULT_CMD="light-off";
	Button btnAll,btnOpen,btnClose,btnOK;
	HSVColorWheel colorPan;
	ColorView colorView;
	
	int redNumner,greenNumber,blueNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Rid is only filled while it is still zero, so a layout id assigned earlier, for example
		// by a subclass's onCreate, is kept.
		if(Rid==0)Rid=R.layout.light_color_yuan;
		mActivity=this;
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initData() {
	        super.initData();
			// For scene screens, "sceneDeviceAdd" always starts from "light-off" with a zeroed
			// three-slot array. "sceneDeviceEdit" keeps whatever command it already has and only
			// falls back to those defaults when m_cmd is null.
			if(m_startby.startsWith("scene")){
				m_scene=m_service.myTempCreateScenenew;
					if(m_startby.startsWith("sceneDeviceAdd")){
						m_cmd=DEFAULT_CMD;
						m_cmd_data=new int[3];
					}else if(m_startby.startsWith("sceneDeviceEdit")){
						if (m_cmd == null) {
							m_cmd = DEFAULT_CMD;
							m_cmd_data=new int[3];
						}
					}
			}
	}
	
	
	@Override
	public void initView() {
		super.initView();
		initHead.initHead(LightColor_yuan.this, 72);
		initHead.getTitle().setText(title);
		
		colorView=(ColorView) findViewById(R.id.color_view);
		colorPan = (HSVColorWheel) findViewById(R.id.color_pan);
		colorPan.setListener(new HSVColorWheel.OnColorSelectedListener() {
            @Override
            public void colorSelected(int red, int green,int blue) {
            	// A final pick is sent immediately in room mode but only recorded as a pending
            	// "light-color" command otherwise. In room mode the preview is not refreshed here.
            	redNumner = red;
            	greenNumber = green;
            	blueNumber = blue;
                   if(m_startby.startsWith("roomDevice")){
					m_service.device_cmd_exe(m_devicemask, "light-color", new int[]{redNumner,greenNumber,blueNumber});
            	}else{
            		m_cmd = "light-color";
           			m_cmd_data=new int[]{redNumner,greenNumber,blueNumber};
               			reView();
            	}
            }
			@Override
			public void colorChange(int red, int green, int blue) {
				// colorChange only updates the channels and the preview and never sends or records
				// a command.
				redNumner = red;
            	greenNumber = green;
            	blueNumber = blue;
				reView();
			}
        });


		btnAll = (Button) findViewById(R.id.device_btn_all);
		btnOpen = (Button) findViewById(R.id.device_btn_open);
		btnClose = (Button) findViewById(R.id.device_btn_close);
		btnOK = (Button) findViewById(R.id.device_btn_ok);
		device_status_tip = (TextView) findViewById(R.id.device_status_tip);
		device_status = (TextView) findViewById(R.id.device_status);
		// Outside scene mode the OK button and status text are hidden. reView still writes the hex
		// text into the hidden view.
		if(!m_startby.startsWith("scene")){
			btnOK.setVisibility(View.GONE);
			device_status.setVisibility(View.GONE);
			btnAll.setBackgroundResource(R.drawable.btn_124_71_blue_draw);
			btnOpen.setBackgroundResource(R.drawable.btn_124_71_blue_draw);
			btnClose.setBackgroundResource(R.drawable.btn_124_71_red_draw);
		}
		
		// Three stored values restore the wheel, e.g. {255,0,128} gives that pink. With no
		// three-slot data, "light-on" means white. Any other case leaves the channels as they
		// were, which is 0,0,0 on a fresh screen.
		if(m_cmd_data!=null&&m_cmd_data.length==3){
			redNumner = m_cmd_data[0];
			greenNumber = m_cmd_data[1];
			blueNumber = m_cmd_data[2];
		}else{
			if(m_cmd!=null&&m_cmd.equals("light-on")){
				redNumner = 255;
				greenNumber = 255;
            	blueNumber = 255;
			}
		}
		colorPan.setColor(Color.rgb(redNumner, greenNumber,blueNumber));
		reView();
	}

	@Override
	public void updateView(DeviceBean device) {
		Log.v("fanfan","updateFlag:"+updateFlag);
		// Nothing is refreshed unless updateFlag is set.
		if(updateFlag){
		Log.w("fanfan","updateFlag:"+updateFlag);
		super.updateView(device);
		initHead.getTitle().setText(title);
		m_status=device.getStatus();
		if(m_status==0){//关
			redNumner = 0;
			greenNumber = 0;
			blueNumber =0;
			colorPan.setColor(Color.rgb(redNumner, greenNumber, blueNumber));
			reView();
			device_status.setText(R.string.device_status_close);
		}else if(m_status==1){//开
			// This branch expects the device's parameter data to hold at least three values, in
			// red, green, blue order.
			m_cmd_data=device.getParalData();
			redNumner = m_cmd_data[0];
			greenNumber = m_cmd_data[1];
			blueNumber = m_cmd_data[2];
			colorPan.setColor(Color.rgb(redNumner, greenNumber, blueNumber));
			reView();
		
		}else if(m_status==2){//故障
			device_status.setText(R.string.device_status_broke);
		}else if(m_status==3){//离线
			device_status.setText(R.string.device_status_devbroke);
		}
		}
	}

	@Override
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.device_btn_ok:
			// OK captures whatever the wheel currently shows as a "light-color" command.
			m_cmd="light-color";
			m_cmd_data=new int[]{redNumner,greenNumber,blueNumber};
			sceneOkBtnThing(m_startby,m_devicemask,m_cmd,m_cmd_data);
			break;
		case R.id.device_btn_all:
			// In room mode, "all" sets white locally and sends it at once. In scene mode it
			// submits white through sceneOkBtnThing immediately, without waiting for OK.
			if(m_startby.startsWith("roomDevice")){
				redNumner = 255;
				greenNumber = 255;
				blueNumber =255;
				colorPan.setColor(Color.rgb(redNumner, greenNumber, blueNumber));
				reView();
				m_service.device_cmd_exe(m_devicemask, "light-color",new int[]{255,255,255});
			}else{
				m_cmd="light-color";
				m_cmd_data=new int[]{255,255,255};
				sceneOkBtnThing(m_startby,m_devicemask,m_cmd,m_cmd_data);
				
			}
			break;
		case R.id.device_btn_open:
			if(m_startby.startsWith("roomDevice")){
				// Turning on in room mode leaves the wheel and preview unchanged until updateView
				// reports the device's colour.
				m_service.dev_oper_exe(m_devicemask,"light-on");
			}else{
				m_cmd="light-on";
				// On and off commands carry an empty data array rather than null.
				m_cmd_data=new int[0];
				sceneOkBtnThing(m_startby,m_devicemask,m_cmd,m_cmd_data);
			}
			break;
		case R.id.device_btn_close:
			   if(m_startby.startsWith("roomDevice")){
				   // The preview is reset to black before "light-off" is sent, so the screen does
				   // not wait for the device's answer.
				   redNumner = 0;
				   greenNumber = 0;
				   blueNumber =0;
				   colorPan.setColor(Color.rgb(redNumner, greenNumber, blueNumber));
				   reView();
				   m_service.dev_oper_exe(m_devicemask, "light-off");
			   }else{
					m_cmd="light-off";
					m_cmd_data=new int[0];
					sceneOkBtnThing(m_startby,m_devicemask,m_cmd,m_cmd_data);
			   }
			break;
			
		default:
			super.onclick(v);
			break;
		}
	}
    
	private void reView(){
        
	        // Each channel becomes two upper-case hex digits, e.g. 255,128,0 gives "#FF8000". A
	        // value above 255 would print more than two digits.
	        device_status.setText("#"+String.format("%02X%02X%02X", redNumner,greenNumber,blueNumber));

		colorView.setColor(redNumner, greenNumber, blueNumber);
		colorView.invalidate();
	}
}
