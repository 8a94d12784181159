package com.solmeno.shcp.activity.device.media;

import android.os.Bundle;

import com.lanratra.shcp.R;

/**
 * Second page of AVDevice/AVDevice_Learn: the source, play and listening-mode keys on the
 * device_av_two layout of DeviceAV_OTHER, sent by learned code through learnFunction (with
 * "-learn" while the "islearning" extra is set). Either label closes it.
 */
public class AVdeviceTab2 extends DVDDeviceTab2 {
	{
		keyList = new String[] { "audio-sleep", "audio-display", "audio-dvd", "audio-bd",
			"audio-cd", "audio-game", "audio-vcr", "audio-tuner", "audio-tuning-del",
			"audio-tuning-add", "audio-play", "audio-pause", "audio-stop" };
		keyIds = new int[] { R.id.device_av_sleep, R.id.device_av_display, R.id.device_av_dvd,
				R.id.device_av_bd, R.id.device_av_cd, R.id.device_av_game,
				R.id.device_av_vcr, R.id.device_av_tuner, R.id.device_av_listening_mode_left,
				R.id.device_av_listening_mode_right, R.id.device_av_play, R.id.device_av_pause,
				R.id.device_av_stop };
		labelIds = new int[] { R.id.device_av_label_left, R.id.device_av_label_right };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Rid = R.layout.device_av_two;
		super.onCreate(savedInstanceState);
	}
}
