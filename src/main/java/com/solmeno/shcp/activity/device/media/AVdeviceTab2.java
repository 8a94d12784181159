package com.solmeno.shcp.activity.device.media;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

/**
 * Second page of AVDevice/AVDevice_Learn: the source, play and listening-mode keys on the
 * device_av_two layout of DeviceAV_OTHER, sent by learned code through learnFunction (with
 * "-learn" while the "islearning" extra is set). Either label closes it.
 */
public class AVdeviceTab2 extends DeviceMeadia {
	private String[] keyList = { "audio-sleep", "audio-display", "audio-dvd", "audio-bd",
			"audio-cd", "audio-game", "audio-vcr", "audio-tuner", "audio-tuning-del",
			"audio-tuning-add", "audio-play", "audio-pause", "audio-stop" };
	private Button[] buttons;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Rid == 0) {
			Rid = R.layout.device_av_two;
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
		findViewById(R.id.device_av_label_left).setOnClickListener(close);
		findViewById(R.id.device_av_label_right).setOnClickListener(close);

		// Same order as keyList.
		buttons = new Button[] { (Button) findViewById(R.id.device_av_sleep),
				(Button) findViewById(R.id.device_av_display),
				(Button) findViewById(R.id.device_av_dvd),
				(Button) findViewById(R.id.device_av_bd),
				(Button) findViewById(R.id.device_av_cd),
				(Button) findViewById(R.id.device_av_game),
				(Button) findViewById(R.id.device_av_vcr),
				(Button) findViewById(R.id.device_av_tuner),
				(Button) findViewById(R.id.device_av_listening_mode_left),
				(Button) findViewById(R.id.device_av_listening_mode_right),
				(Button) findViewById(R.id.device_av_play),
				(Button) findViewById(R.id.device_av_pause),
				(Button) findViewById(R.id.device_av_stop) };
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					avFunction(index);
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

	private void avFunction(int id) {
		key = keyList[id];
		keyId = keyMap.get(key);
		learnFunction(mActivity, islearning, keyId != null, -1);
	}
}
