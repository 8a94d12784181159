package com.solmeno.shcp.device;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

/**
 * Second DVD panel (play and the other keys not on the first page), the DVD twin of DeviceTV_Num
 * and DeviceAV_OTHER. Extras islearning, macAddr and title. A key is sent when the device's
 * parameter data marks it learned ('1'), or with "-learn" appended in learn mode. A label or a
 * horizontal fling closes the panel.
 */
public class DeviceDVDPanel2 extends BroadActivity implements GestureDetector.OnGestureListener
{
	private String macAddr;
	private String title;
	ShService m_service;
	boolean islearning = false;
	private String learnCmd = "-learn";
	private ProgressDialog progressDialog;
	private GestureDetector mGestureDetector;

	/**
	 * Commands in button order; key i is learned when cmddata[2t-1] is '1', t being its
	 * DeviceConstant CMD_DVD_*_TYPE (flagIndex).
	 */
	private String[] cmdList = { "dvd-play", "dvd-pause", "dvd-stop", "dvd-prev", "dvd-next",
			"dvd-backup", "dvd-forward", "dvd-slow-backup", "dvd-slow-forward",
			"dvd-volume-del", "dvd-volume-add", "dvd-mute", "dvd-channel", "dvd-subtitle", "dvd-loop" };
	private int[] flagIndex = { 23, 29, 31, 25, 27, 21, 19, 35, 33, 45, 43, 3, 37, 39, 41 };
	int[] anNiu = new int[15];
	Button[] buttons;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		mActivity = this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		Bundle bundle = getIntent().getExtras();
		macAddr = bundle.getString("macAddr");
		islearning = bundle.getBoolean("islearning");
		title = bundle.getString("title");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_dvd_panel2);

		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView dvdTitle = (TextView) findViewById(R.id.title_name);
		dvdTitle.setText(title);

		buttons = new Button[] { (Button) findViewById(R.id.dvd_panel2_play),
				(Button) findViewById(R.id.dvd_panel2_pause),
				(Button) findViewById(R.id.dvd_panel2_stop),
				(Button) findViewById(R.id.dvd_panel2_prev),
				(Button) findViewById(R.id.dvd_panel2_next),
				(Button) findViewById(R.id.dvd_panel2_backup),
				(Button) findViewById(R.id.dvd_panel2_forward),
				(Button) findViewById(R.id.dvd_panel2_slow_backup),
				(Button) findViewById(R.id.dvd_panel2_slow_forward),
				(Button) findViewById(R.id.dvd_panel2_volume_del),
				(Button) findViewById(R.id.dvd_panel2_volume_add),
				(Button) findViewById(R.id.dvd_panel2_mute),
				(Button) findViewById(R.id.dvd_panel2_channel),
				(Button) findViewById(R.id.dvd_panel2_subtitle),
				(Button) findViewById(R.id.dvd_panel2_loop) };
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			buttons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (islearning || anNiu[index] == '1') {
						dvdFunction(index);
					}
				}
			});
		}

		Button labelLeftBtn = (Button) findViewById(R.id.dvd_panel2_label_left);
		labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button labelRightBtn = (Button) findViewById(R.id.dvd_panel2_label_right);
		labelRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mGestureDetector = new GestureDetector(this, this);
	}

	private void flashButtonImage()
	{
		DeviceBean device = m_service.get_device(macAddr);
		if (device == null) {
			finish();
			return;
		}
		int[] cmddata = device.getParalData();
		if (cmddata != null) {
			for (int i = 0; i < flagIndex.length; i++) {
				anNiu[i] = cmddata[flagIndex[i]];
			}
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setTextColor(anNiu[i] == '1' ? Color.WHITE : Color.GRAY);
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_service.set_activity_handler(mhandler);
		flashButtonImage();
	}

	private void dvdFunction(int index)
	{
		final String cmd = cmdList[index];
		Log.w("fanfan", "DVD panel2 cmd " + cmd + (islearning ? learnCmd : ""));
		if (islearning) {
			progressDialog = ProgressDialog.show(DeviceDVDPanel2.this, null, "Learning...", true, true);
			new Thread() {
				public void run() {
					m_service.dev_oper_exe(macAddr, cmd + learnCmd);
				}
			}.start();
		} else {
			m_service.dev_oper_exe(macAddr, cmd);
		}
	}

	Handler mhandler = new MsgUpdateHandler()
	{
		public void handleMessage(Message msg)
		{
			super.handleSysStatus(mActivity, msg);
			if (msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (dd != null && (macAddr == null || macAddr.equalsIgnoreCase(dd.getObjItemId()))) {
					flashButtonImage();
					if (progressDialog != null) progressDialog.dismiss();
				}
			} else if (msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (macAddr.equalsIgnoreCase(dd.getObjItemId())) {
					Toast.makeText(DeviceDVDPanel2.this, R.string.device_outline, Toast.LENGTH_SHORT).show();
					if (progressDialog != null) progressDialog.dismiss();
					finish();
				}
			} else if (msg.what == 5 || msg.what == 1 || msg.what == 4) {
				if (progressDialog != null) progressDialog.dismiss();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (e1.getX() - 50 > e2.getX()) {
			finish();
		} else if (e2.getX() - 50 > e1.getX()) {
			finish();
		}
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
