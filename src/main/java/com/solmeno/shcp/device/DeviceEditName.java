package com.solmeno.shcp.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.solmeno.shcp.view.InitViewHead;
import com.lanratra.shcp.R;

/**
 * Renames the device given by "deviceMac", starting from "deviceName". Saving sends the new
 * name to the host and closes; the lists refresh when the host reports the device updated.
 */
public class DeviceEditName extends BroadActivity {
	private String deviceName;
	private String deviceMac;
	EditText deviceNameInput;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_edit_name);

		Intent i = getIntent();
		Bundle b = i.getExtras();
		deviceName = b.getString("deviceName");
		deviceMac = b.getString("deviceMac");

		((TextView) findViewById(R.id.edit_name)).setText(R.string.timer_list_option_name);

		deviceNameInput = (EditText) findViewById(R.id.deviceeditname_input);
		deviceNameInput.addTextChangedListener(new EditTextFilterWatcher(this, 20, deviceNameInput));
		deviceNameInput.setText(deviceName);
		initHead.initHead(mActivity, InitViewHead.viewID_DeviceEditName_11);
		Button saveBtn = initHead.getEditBtn();
		saveBtn.setText(R.string.save);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String name = deviceNameInput.getText().toString();
				// An empty name is not sent; the screen stays open.
				if (!name.equals("")) {
					m_service.dev_update_name(deviceMac, name);
					finish();
				}
			}
		});
	}
}
