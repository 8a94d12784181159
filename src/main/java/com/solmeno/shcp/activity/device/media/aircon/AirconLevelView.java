/*
 * Binds an on/off button pair and six level images in a given view to device commands sent through
 * ShService. setViewFunc must run before any click, since every handler uses the service, activity
 * and device it stores. A power click shows a cancelable progress dialog and starts a thread that
 * cancels it once 8 seconds pass. dialogFlag, cleared by the dialog's dismiss listener or by that
 * thread, ends the thread's loop. A level click marks only the chosen image as checked and sends
 * its 1-based level.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class AirconLevelView {

	public BroadActivity activity;
	public DeviceBean device;
	public String m_startby;
	public String dtype;
	ShService m_service;
	Button airconSetOnBtn, airconSetOffBtn;
	private int powerLevel;
	private ImageView[] levels;
	public ProgressDialog progressDialog;
	/**
	 * Volatile because the dismiss listener writes it on the UI thread while the timeout thread
	 * reads it in its loop.
	 */
	public volatile boolean dialogFlag = true;

	private DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
		}
	};

	public void setViewFunc(ShService m_service, BroadActivity activity,
			DeviceBean device, String m_startby) {
		this.m_service = m_service;
		this.activity = activity;
		this.device = device;
		this.m_startby = m_startby;
	}

	public void initLevelView(View viewLevel) {
		airconSetOnBtn = (Button) viewLevel.findViewById(R.id.set_on_power);
		airconSetOnBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cmdExecute(1);
			}
		});

		airconSetOffBtn = (Button) viewLevel.findViewById(R.id.set_off_power);
		airconSetOffBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cmdExecute(0);
			}
		});

		ImageView level1 = (ImageView) viewLevel
				.findViewById(R.id.power_level1);
		ImageView level2 = (ImageView) viewLevel
				.findViewById(R.id.power_level2);
		ImageView level3 = (ImageView) viewLevel
				.findViewById(R.id.power_level3);
		ImageView level4 = (ImageView) viewLevel
				.findViewById(R.id.power_level4);
		ImageView level5 = (ImageView) viewLevel
				.findViewById(R.id.power_level5);
		ImageView level6 = (ImageView) viewLevel
				.findViewById(R.id.power_level6);
		levels = new ImageView[] { level1, level2, level3, level4, level5,
				level6 };
		for (int i = 0; i < levels.length; i++) {
			// The tag carries the 1-based level so all six images can share one listener shape:
			// levels[0] gets 1 and levels[5] gets 6.
			levels[i].setTag((i + 1));
			levels[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int ii = (Integer) v.getTag();
					AirconLevelView.this.powerLevel = ii;
					setLevelAction(AirconLevelView.this.powerLevel);
				}
			});
		}

	}

	private void cmdExecute(int cmddata) {
		progressDialog = ProgressDialog.show(activity, null,
				activity.getString(R.string.media_learn_string), true, true);
		progressDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {// 销毁后
						dialogFlag = false;
					}
				});
		progressDialog.setOnCancelListener(dialogCancel);
		// Set back to true after the listeners are attached, so the new thread loops even if an
		// earlier dialog's dismissal left the flag false.
		dialogFlag = true;
		new Thread() {
			long timeold = System.currentTimeMillis();

			@Override
			public void run() {
				while (dialogFlag) {
					// True once more than 8000 ms have passed since the thread object was built.
					// If it was built at 1000 ms, the dialog is cancelled once the clock passes
					// 9000.
					if (timeold < System.currentTimeMillis() - 8000) {
						progressDialog.cancel();
						dialogFlag = false;
					}
				}
			}
		}.start();
		if (cmddata == -1) {
			m_service.dev_oper_exe(device.getObjItemId(), "media-power");
		} else {
			m_service.device_cmd_exe(device.getObjItemId(), "media-power",
					cmddata);
		}
	}

	private void setLevelAction(int level) {
		for (int i = 0; i < levels.length; i++) {
			// Only the matching entry sends the command, so one click sends one
			// "aircon-power-level" command. For level 3, levels[2] is checked and the other five
			// are unchecked.
			if ((i + 1) == level) {
				levels[i].setImageResource(R.drawable.check_50_50);
				m_service.device_cmd_exe(device.getObjItemId(),
						"aircon-power-level", level);
			} else {
				levels[i].setImageResource(R.drawable.uncheck_50_50);
			}
		}
	}
}
