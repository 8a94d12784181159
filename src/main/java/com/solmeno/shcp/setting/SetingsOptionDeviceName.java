/*
 * Edits a single text value, either a device name or a MAC address depending on the "startby"
 * extra, and returns it to the caller. onCreate fills the field from the "devname" extra and picks
 * the label to match the mode. onclick handles the ok and cancel buttons, checking the text and
 * returning it under a key chosen by the same startby prefix.
 */
package com.solmeno.shcp.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

public class SetingsOptionDeviceName extends BroadActivity {
	Button btnon = null;
	Button btnoff = null;
	EditText devName = null;
	String startby;
	TextView txtvalues = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		mActivity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_option_device_name);
		// inittview has to run before the fields are used below, since it is what assigns devName
		// and txtvalues.
		inittview();
		Intent intent = this.getIntent();
		Bundle bundle = intent.getExtras();
		startby = bundle.getString("startby");//获得传递的参数
		String deviceName = bundle.getString("devname");
		devName.setText(deviceName);
		// The device name label is the default; a startby beginning with "new" replaces it with
		// the MAC address label.
		txtvalues.setText("设备名称：");
		if (startby.startsWith("new")){
			txtvalues.setText("mac地址：");
		}
	}
	public void inittview(){
		btnon = (Button) findViewById(R.id.dev_ok);
		btnoff = (Button) findViewById(R.id.dev_cancel);
		devName = (EditText) findViewById(R.id.dev_name);
		txtvalues = (TextView) findViewById(R.id.txtvalues);
	}
	
	public void onclick(View v) {
		switch (v.getId()) {
		case R.id.dev_ok:				
			// Empty input keeps the screen open and shows an error on the field, worded for the
			// current mode; non-empty input always finishes the activity.
			if (devName.getText().toString().length()!=0){
				String dev_name = (devName.getText()).toString();
				Log.i("vv", dev_name);
				if (startby.startsWith("set")){
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("dev_name_ret", dev_name);
					intent.putExtras(b);
					SetingsOptionDeviceName.this.setResult(Activity.RESULT_OK, intent);
				}
				// A startby starting with neither "set" nor "new" sets no result here, yet the
				// screen still finishes.
				if (startby.startsWith("new")){
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("dev_mac_ret", dev_name);
					intent.putExtras(b);
					SetingsOptionDeviceName.this.setResult(Activity.RESULT_OK, intent);
				}
				SetingsOptionDeviceName.this.finish();		
			}else{
				if (startby.startsWith("new")){
					devName.setError("请输入mac地址！");
					devName.requestFocus();
				}else{
					devName.setError("请输入设备名称！");
					devName.requestFocus();
				}
			}				
			break;
		case R.id.dev_cancel:
			SetingsOptionDeviceName.this.finish();
			break;
		}
	}
}
