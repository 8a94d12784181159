/*
 * Lets the user switch pump authorization on or off after typing a password. The trimmed input is
 * compared with the device's stored authorization password. On a match the open or close command
 * is sent through the service and the screen closes; otherwise a short toast reports the wrong
 * password.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

/**
 * 授权维护界面
 */
public class AirSqwhSettings extends BroadActivity implements View.OnClickListener {
	private DeviceBean device;
	private EditText passwordEdTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_power_center_sqwh);
		// 获取前一个界面的参数
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if (b != null) {
			// The device read from the launching intent supplies the password and id that onClick
			// needs.
			device = (DeviceBean) b.getSerializable("device");
		}
		initView();
	}

	private void initView() {
		initHead.initHead(this, 79);
		initHead.getTitle().setText(R.string.sqwh);
		initHead.getEditBtn().setVisibility(View.INVISIBLE);

		passwordEdTv = (EditText) findViewById(R.id.sqwh_password);
		View view = findViewById(R.id.open);
		view.setOnClickListener(this);

		view = findViewById(R.id.close);
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.open:
		case R.id.close:
			boolean isOpen = false;
			if (v.getId() == R.id.open) {
				isOpen = true;
			}
			String passWd = passwordEdTv.getText().toString();
			if (passWd.trim().equals(device.getPumpAuthPassword())) {
				if (m_service != null) {
					// The command carries an empty argument array; if the service is missing,
					// nothing is sent and the screen stays open.
					m_service.device_cmd_exe(device.getObjItemId(), isOpen ? "pump-auth-open" : "pump-auth-close", new int[0]);
					finish();
				}
			} else {
				Toast.makeText(this, R.string.sqwh_passwd_wrong, Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

}
