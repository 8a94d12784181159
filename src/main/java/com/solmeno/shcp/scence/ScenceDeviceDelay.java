/*
 * Asks for a delay for one device and returns it with the device's macAddr to the caller as
 * RESULT_OK extras; the field is prefilled from the delay passed in.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

public class ScenceDeviceDelay extends BroadActivity {
	EditText deviceNameInput;
	private int delay;

	private String macAddr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scene_device_delay);
		Intent i = getIntent();
		Bundle b = i.getExtras();

		macAddr = b.getString("macAddr");
		delay = b.getInt("delay");

		deviceNameInput = (EditText) findViewById(R.id.deviceeditname_input);

		// A delay of 0 leaves the field empty.
		if (delay != 0) {
			deviceNameInput.setText(delay + "");
		}

		initHead.initHead(mActivity, 48);

		Button editOkBtn = initHead.getEditBtn();
		editOkBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String secend = deviceNameInput.getText().toString();
				int delay = 0;
				// Empty input returns a delay of 0. Text that is not an integer returns without
				// closing the screen, so the user can correct it.
				if (secend != null && !secend.equals("")) {
					try {
						delay = Integer.valueOf(secend);
					} catch (NumberFormatException e) {
						return;
					}
				}

				Intent intent = new Intent();
				Bundle b = new Bundle();

				b.putString("macAddr", macAddr);
				b.putInt("delay", delay);
				intent.putExtras(b);

				setResult(RESULT_OK, intent);
				finish();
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
