package com.solmeno.shcp.activity.device.media;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

/**
 * Second page of DVDDevice: the play and other keys not on the first page, on the
 * device_dvd_panel2 layout of DeviceDVDPanel2, sent by learned code through learnFunction (with
 * "-learn" while the "islearning" extra is set). Either label closes it. AVdeviceTab2 is the same
 * page with the AV keys.
 */
public class DVDDeviceTab2 extends DeviceMeadia {
	protected String[] keyList = { "dvd-play", "dvd-pause", "dvd-stop", "dvd-prev", "dvd-next",
			"dvd-backup", "dvd-forward", "dvd-slow-backup", "dvd-slow-forward",
			"dvd-volume-del", "dvd-volume-add", "dvd-mute", "dvd-channel", "dvd-subtitle", "dvd-loop" };
	/** The key buttons, in keyList's order, and the two labels that close the page. */
	protected int[] keyIds = { R.id.dvd_panel2_play, R.id.dvd_panel2_pause, R.id.dvd_panel2_stop,
			R.id.dvd_panel2_prev, R.id.dvd_panel2_next, R.id.dvd_panel2_backup, R.id.dvd_panel2_forward,
			R.id.dvd_panel2_slow_backup, R.id.dvd_panel2_slow_forward, R.id.dvd_panel2_volume_del,
			R.id.dvd_panel2_volume_add, R.id.dvd_panel2_mute, R.id.dvd_panel2_channel,
			R.id.dvd_panel2_subtitle, R.id.dvd_panel2_loop };
	protected int[] labelIds = { R.id.dvd_panel2_label_left, R.id.dvd_panel2_label_right };
	private Button[] buttons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Rid == 0) {
			Rid = R.layout.device_dvd_panel2;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
		islearning = getIntent().getExtras().getBoolean("islearning");
	}

	@Override
	protected void onResume() {
		super.onResume();
		flashButtonImage();
	}

	@Override
	protected void initView() {
		super.initView();
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.btn_close).setOnClickListener(close);
		for (int id : labelIds) {
			findViewById(id).setOnClickListener(close);
		}
		buttons = new Button[keyIds.length];
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i] = (Button) findViewById(keyIds[i]);
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dvdFunction(index);
				}
			});
		}
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		flashButtonImage();
	}

	/**
	 * Learned keys show white, the others gray.
	 */
	private void flashButtonImage() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setTextColor(keyMap.get(keyList[i]) != null ? Color.WHITE : Color.GRAY);
		}
	}

	private void dvdFunction(int id) {
		key = keyList[id];
		keyId = keyMap.get(key);
		learnFunction(mActivity, islearning, keyId != null, -1);
	}
}
