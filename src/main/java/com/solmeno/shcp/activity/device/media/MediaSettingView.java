/*
 * Builds the settings page of a media device and turns each button press into a device command.
 * initView inflates the layout, stores the service, device mask and inflater, fills the spinner
 * and gives each button a listener bound to a fixed function number. A click runs doFunction,
 * which maps that number to a command name and an optional byte payload and hands both to the
 * service. initView must run before any click, since doFunction reads the stored service, mask,
 * spinner and text fields.
 */
package com.solmeno.shcp.activity.device.media;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.solmeno.shcp.libs.app.ShService;
import com.lanratra.shcp.R;

public class MediaSettingView {

	/**
	 * Widget fields are only set inside initView and stay null until it has run.
	 */
	private Button powerOnMode_Btn , powerOffMode_Btn, powerOnTime_Btn, powerOffTime_Btn,collectOn_Btn,
	collectOff_Btn,learnNum_Btn,collectSetting_Btn,powerSwOn_Btn,powerSwOff_Btn;
	private Spinner learnNum_Text;
	private Button saveOn_Btn,saveOff_Btn;
	
	private EditText powerCollectNum_Text,powerCollectInterval_Text;
	
	/**
	 * Mask and service are passed unchanged to every device_cmd_exe call made from doFunction.
	 */
	String m_devicemask;
	ShService m_service;
	LayoutInflater inflater;
	
	public View initView(ShService service, LayoutInflater inflater, String m_devicemask){
		
		this.m_service = service;
		this.m_devicemask = m_devicemask;
		this.inflater = inflater;
		
		View view = (View) inflater.inflate(R.layout.device_dvd_new_p4, null);
		
		powerOnMode_Btn = (Button) view.findViewById(R.id.btn_power_on_mode);
		powerOffMode_Btn = (Button) view.findViewById(R.id.btn_power_off_mode);
		powerOnTime_Btn = (Button) view.findViewById(R.id.btn_power_on_time);
		powerOffTime_Btn = (Button) view.findViewById(R.id.btn_power_off_time);
		powerSwOn_Btn=(Button) view.findViewById(R.id.btn_power_sw_on);
		powerSwOff_Btn=(Button) view.findViewById(R.id.btn_power_sw_off);
		
		collectOn_Btn=(Button)view.findViewById(R.id.power_collect_on);
		collectOff_Btn=(Button)view.findViewById(R.id.power_collect_off);
		learnNum_Btn=(Button)view.findViewById(R.id.btn_learn_max_set);
		learnNum_Text=(Spinner)view.findViewById(R.id.text_learn_btn_count);
		collectSetting_Btn=(Button)view.findViewById(R.id.btn_power_collect_set);
		powerCollectNum_Text=(EditText)view.findViewById(R.id.text_power_collect_count);
		powerCollectInterval_Text=(EditText)view.findViewById(R.id.text_power_collect_interval);
		
		
		// These three strings are the only spinner choices, and they match exactly the values the
		// function 150 branch accepts.
		String[] learnNumarray = new String[]{"20","30","40"};
		ArrayAdapter<CharSequence> adapterArea = new ArrayAdapter(inflater.getContext(), android.R.layout.simple_spinner_item, learnNumarray);
		adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		learnNum_Text.setAdapter(adapterArea);
		// The selection listener does nothing; the chosen value is read only when the learn-count
		// button is pressed.
		learnNum_Text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
		});
		
		saveOn_Btn=(Button)view.findViewById(R.id.power_save_on);
		saveOff_Btn=(Button)view.findViewById(R.id.power_save_off);
		
		// Each button gets its own function number, which doFunction turns into a command; e.g.
		// power-on mode uses 145, which sends "media-power" with the single byte 1.
		powerOnMode_Btn.setOnClickListener(getClickListener(145));
		powerOffMode_Btn.setOnClickListener(getClickListener(144));
		
		powerSwOn_Btn.setOnClickListener(getClickListener(154));
		powerSwOff_Btn.setOnClickListener(getClickListener(155));
		powerOnTime_Btn.setOnClickListener(getClickListener(146));
		powerOffTime_Btn.setOnClickListener(getClickListener(147));
		
		collectOn_Btn.setOnClickListener(getClickListener(148));
		collectOff_Btn.setOnClickListener(getClickListener(149));
		learnNum_Btn.setOnClickListener(getClickListener(150));
		collectSetting_Btn.setOnClickListener(getClickListener(151));
		
		saveOn_Btn.setOnClickListener(getClickListener(152));
		saveOff_Btn.setOnClickListener(getClickListener(153));
		
		return view;
	}
	
	/**
	 * funcNum is final so each returned listener keeps the number it was created with.
	 */
	private View.OnClickListener getClickListener(final int funcNum) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				doFunction(funcNum);

			}
		};
	}

	// Builds the media command for the given function number and sends it to the device
	private void doFunction(int funcNum)
	{
		int functionId = funcNum;
		String cmd="";
		byte[] cmddata=null;
		// For "media-set" the first payload byte picks the setting (1 collect, 2 learn count, 3
		// collect count and interval, 4 save), and the second byte is the value where there is
		// one.
		switch (functionId) {
		case 144:
			cmd = "media-power";
			cmddata = new byte[1];
			cmddata[0] = 0;
			break;
		case 145:
			cmd = "media-power";
			cmddata = new byte[1];
			cmddata[0] = 1;
			break;
			
			
		case 154:
			cmd = "power-sw";
			cmddata = new byte[1];
			cmddata[0] = 2;
			break;
			
		case 155:
			cmd = "power-sw";
			cmddata = new byte[1];
			cmddata[0] = 3;
			break;
			
			
		// The on and off time commands send no payload; cmddata stays null.
		case 146:
			cmd = "media-on-time";
			break;
		case 147:
			cmd = "media-off-time";
			break;
		case 148:
			
			cmd = "media-set";
			cmddata = new byte[2];
			cmddata[0] = 1;
			cmddata[1] = 1;
			break;
		case 149:
			
			cmd = "media-set";
			cmddata = new byte[2];
			cmddata[0] = 1;
			cmddata[1] = 0;
			break;
		case 150:
			
			cmd = "media-set";
			
			// The spinner text is parsed back to a number; e.g. picking "30" sends {2, 30}.
			Integer learnNum = Integer.valueOf(learnNum_Text.getSelectedItem().toString());
			if(learnNum!=null && (learnNum==40 || learnNum==30|| learnNum==20)){
				cmddata = new byte[2];
				cmddata[0] = 2;
				cmddata[1] = (byte) learnNum.intValue();
			}else{
				return;
			}
			break;
		case 151:
			
			cmd = "media-set";
			
			Integer collnum;
			Integer collinterval;
			// An empty or non-numeric field throws NumberFormatException, and the method returns
			// without sending anything.
			try {
				collnum = Integer.valueOf(powerCollectNum_Text.getText().toString());
				collinterval = Integer.valueOf(powerCollectInterval_Text.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}
			// The count must be at least 1; the interval is only capped from above.
			if(collnum!=null && collnum>0 && collinterval!=null){
				cmddata = new byte[3];
				cmddata[0] = 3;
				// With a count of 1 the interval is forced to 0, e.g. count 1, interval 10 sends
				// {3, 1, 0}, while count 5, interval 300 sends {3, 5, 255}.
				if(collnum==1){
					collinterval=0; 
				}else if(collinterval>=255){
					collinterval=255;
				}
				
				// The count is capped the same way, e.g. 300 is sent as 255 (0xFF).
				cmddata[1] = (byte) Math.min(collnum.intValue(), 255);
				cmddata[2] = (byte) collinterval.intValue();;
			}else{
				return;
			}
			break;
		case 152:
			
			cmd = "media-set";
			cmddata = new byte[2];
			cmddata[0] = 4;
			cmddata[1] = 1;
			break;
		case 153:
			
			cmd = "media-set";
			cmddata = new byte[2];
			cmddata[0] = 4;
			cmddata[1] = 0;
			break;
			
		}

		// Reached by every branch that did not return early; for the time commands the payload is
		// null.
		m_service.device_cmd_exe(m_devicemask, cmd, cmddata);
	}

}
