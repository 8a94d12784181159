/*
 * Lets the user step a device channel number up or down within a range and hand it back to the
 * calling screen. onCreate reads the title, the starting channel and the bounds from the launching
 * intent's extras, then wires the header edit button and the two step buttons. onClick changes the
 * shared channelNumber field and redraws it, and the edit button returns whatever value the field
 * holds at that moment as "dev_channel" with RESULT_OK.
 */
package com.solmeno.shcp.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

/*
 * 设置设备的通道号
 *
 */
public class SetingsOptionDeviceChannel extends BroadActivity implements View.OnClickListener{
	private String title;
	private int channelNumber;
	private int maxNum;
	private int minNum;
	private Button btnDown = null; 
	private Button btnUp = null; 
	private TextView devChannel = null; 
	private TextView titlename = null; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_function_channel);
		Intent i = this.getIntent();
		Bundle b =i.getExtras();
		title = b.getString("title");
		channelNumber = b.getInt("dev_channel");
		maxNum = b.getInt("maxNum");
		minNum = b.getInt("minNum");
		initHead.initHead(mActivity, 39);
		Button editBtn = initHead.getEditBtn();
		// No other path in this class calls setResult, so leaving the screen without pressing this
		// button gives the caller no channel.
		editBtn.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putInt("dev_channel", channelNumber);
				intent.putExtras(b);
				SetingsOptionDeviceChannel.this.setResult(Activity.RESULT_OK, intent);
				SetingsOptionDeviceChannel.this.finish();
			}
		});	
		titlename = (TextView) findViewById(R.id.titlename);
		titlename.setText(title);
		btnDown = (Button) findViewById(R.id.setting_channel_down);
		btnDown.setOnClickListener(this);
		devChannel = (TextView) findViewById(R.id.setting_channel_number);
		devChannel.setText(""+channelNumber);
		btnUp = (Button) findViewById(R.id.setting_channel_up);
		btnUp.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.setting_channel_down:
			// Both directions wrap around: with minNum 1 and maxNum 16, pressing down at 1 gives
			// 16 and pressing up at 16 gives 1, while any other press moves the value by exactly
			// one.
			if (channelNumber <= minNum){
				channelNumber = maxNum;
			}else{
				channelNumber --;
			}
			break;
		case R.id.setting_channel_up:
			if (channelNumber >= maxNum ){
				channelNumber = minNum;
			}else{
				channelNumber ++;
			}
			break;
		default:
			break;
		
		}
		devChannel.setText(""+channelNumber);
	}

}
