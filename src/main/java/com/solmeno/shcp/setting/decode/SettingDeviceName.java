/*
 * Edits a device name and returns it to the caller. The current name arrives in the "devname"
 * extra and is placed in an input watched by an EditTextFilterWatcher built with 20. The header
 * edit button returns the text as "dev_name_ret".
 */
package com.solmeno.shcp.setting.decode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.lanratra.shcp.R;

public class SettingDeviceName extends BroadActivity {
	private String deviceName;
	// UI
	EditText deviceNameInput;

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_edit_name);
		
		
		 
		Intent i=getIntent();   
		Bundle b=i.getExtras(); 
		deviceName= b.getString("devname"); 

		((TextView)findViewById(R.id.edit_name)).setText(R.string.timer_list_option_name);
		
		deviceNameInput = (EditText) findViewById(R.id.deviceeditname_input);
		// The watcher is attached before the text is set, so the preloaded name also passes
		// through it.
		deviceNameInput.addTextChangedListener(new EditTextFilterWatcher(this, 20, deviceNameInput));
		deviceNameInput.setText("") ; 
		deviceNameInput.setText(deviceName) ; 
		initHead.initHead(mActivity, 29);
		Button editOkBtn = initHead.getEditBtn();
		
		editOkBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				String name = deviceNameInput.getText().toString();
				// An empty name is ignored and the screen stays open.
				if( name != null && !name.equals("") ){
					Intent intent = new Intent();
					Bundle b = new Bundle();
					b.putString("dev_name_ret", name) ;
					intent.putExtras(b);
					setResult(RESULT_OK,intent);
					finish();
				}
			}
		});
	}
	 
	 

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
