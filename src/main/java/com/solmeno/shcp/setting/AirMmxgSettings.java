/*
 * Changes a pump device's authentication password. onCreate reads the device from the intent
 * extras. The head's edit button then checks the three fields and, if they pass, sends the new
 * password to the device through m_service.device_cmd_exe with the "pum-auth-set" command and
 * closes the screen.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class AirMmxgSettings extends BroadActivity implements View.OnClickListener {

	private DeviceBean device;

	private EditText oldPasswordEd, newPasswordEd, reNewPasswordEd;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_power_center_chpassword);
		initView();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		// Without extras or a device entry, device stays null and the edit button does nothing.
		if (b != null) {
			device = (DeviceBean) b.getSerializable("device");
		}
	}

	private void initView() {

		initHead.initHead(this, 80);
		initHead.getTitle().setText(R.string.mmsz);
		initHead.getEditBtn().setOnClickListener(this);

		oldPasswordEd = (EditText) findViewById(R.id.password_old);
		newPasswordEd = (EditText) findViewById(R.id.password_new);
		reNewPasswordEd = (EditText) findViewById(R.id.password_bew_re);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editbtn:
			String oldPas = oldPasswordEd.getText().toString();
			String newPas = newPasswordEd.getText().toString();
			String newReP = reNewPasswordEd.getText().toString();

			if (device != null) {
				// Checks run in order and only the first failure is shown: wrong old password,
				// then an empty new password, then a confirmation that differs from the new
				// password.
				if (!oldPas.equals(device.getPumpAuthPassword())) {
					Toast.makeText(this, R.string.old_password_wrong_tip,
							Toast.LENGTH_SHORT).show();
				} else if (TextUtils.isEmpty(newPas)) {
					Toast.makeText(this, R.string.new_password_empty_tip,
							Toast.LENGTH_SHORT).show();
				} else if (!newPas.equals(newReP)) {
					Toast.makeText(this, R.string.new_password_wrong_tip,
							Toast.LENGTH_SHORT).show();
				} else {
					// With no service bound the tap is silently dropped and the screen stays open.
					if(m_service != null){
						try {
							// The password goes out as UTF-8 bytes. The screen closes only if the
							// call returns without throwing; otherwise the exception is printed
							// and the entries stay for another try.
							m_service.device_cmd_exe(device.getObjItemId(),
									"pum-auth-set",
									newReP.getBytes("UTF-8"));		
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
			break;
		}
	}
}
