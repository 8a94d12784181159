/*
 * Shows a remote-control screen for a DVD device and turns its button presses into device
 * commands. Presses go through tvFunction, which looks up the command id in keyMap and sends it
 * through m_service.device_cmd_exe for the device in m_devicemask. Direction keys repeat while
 * held: a touch listener sets longGo, and a worker thread posts repeats back to actionhandler
 * until the finger lifts. flashButtonImage, run on resume and on each device update, picks each
 * button's active or dimmed image from whether its key is in keyMap, and attaches the listeners. A
 * swipe or either label button opens DVDDeviceTab2 with the device's extras.
 */
package com.solmeno.shcp.activity.device.media;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class DVDDevice extends DeviceMeadia implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {
	private Button powerBtn;
	private Button powerBtn0;
	Button buttons[] = new Button[8];
	Button buttonsL[] = new Button[8];
	private Button dvdUp;
	private Button dvdLeft;
	private Button dvdRight;
	private Button dvdOK;
	private Button dvdDown;
	private Button dvdEject;
	private Button powerBtn2;
	private Button powerBtn3;

	private Button labelLeftBtn;
	private Button labelRightBtn;
	/**
	 * Created in initView; onTouchEvent passes the activity's touch events to it so that onFling
	 * can detect swipes.
	 */
	private GestureDetector mGestureDetector;

	private String[] keyList;
	private ProgressDialog progressDialog;

	/**
	 * Index of the key being held, or -1 when none is held; it is written on the UI thread and
	 * polled by the repeat thread, hence volatile.
	 */
	private volatile int longGo = -1;

	/**
	 * Active images, in the same order as keyList and buttons: left, right, up, down, ok, eject.
	 */
	int buttonsImage[] = { R.drawable.device_tv_left_selector,
			R.drawable.device_tv_right_selector,
			R.drawable.device_dvd_up_selector,
			R.drawable.device_dvd_down_selector,
			R.drawable.device_dvd_ok_selector,
			R.drawable.device_dvd_warehouse_selector
	};

	/**
	 * Dimmed images for keys missing from keyMap, in the same order as buttonsImage.
	 */
	int buttonsImage2[] = { R.drawable.device_tv_left_un_selector,
			R.drawable.device_tv_right_un_selector,
			R.drawable.device_dvd_no_up_selector,
			R.drawable.device_dvd_no_down_selector,
			R.drawable.device_dvd_no_ok_selector,
			R.drawable.device_dvd_no_warehouse_selector
	};

	/**
	 * Runs tvFunction on the thread that created the activity for repeats posted by the longAction
	 * worker; a what of -1 means no key is held and is dropped.
	 */
	Handler actionhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what != -1) {
				tvFunction(msg.what);

			}
		}
	};

	/**
	 * Sends the key once at once, then the worker polls longGo and posts a repeat every time more
	 * than 1000 ms have passed. For example, holding for 2.5 s sends at 0 s and again near 1 s and
	 * 2 s. The loop ends once ACTION_UP or ACTION_CANCEL resets longGo to -1.
	 */
	private void longAction() {
		tvFunction(longGo);
		// Repeats the pressed key about once a second while it is held down
		new Thread() {
			@Override
			public void run() {
				long systime = System.currentTimeMillis();
				while (longGo != -1) {

					if (System.currentTimeMillis() - systime > 1000) {
						Message msg = new Message();
						msg.what = longGo;
						actionhandler.sendMessage(msg);
						systime = System.currentTimeMillis();
					}

				}
			}
		}.start();
	}

	/**
	 * Each call also sets m_status to 1. The listener returns false, so the touch is not consumed.
	 */
	@Override
	public View.OnTouchListener touchs(int id) {
		m_status = 1;
		final int ids = id;
		return new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int ea = event.getAction();
				switch (ea) {

				case MotionEvent.ACTION_DOWN:
					longGo = ids;

					longAction();
					break;
				case MotionEvent.ACTION_MOVE:
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					longGo = -1;
					break;
				}

				return false;
			}
		};
	}

	/**
	 * Ids 0 and up index keyList; -2 is the on/off power key and sends m_status (0 or 1) as data;
	 * -3 is "power-sw", with data 2 when m_status is 2 and 3 otherwise. Nothing is sent unless the
	 * looked-up keyId is positive. When keyData is -1, only the key byte is sent; otherwise the
	 * data byte is sent with it.
	 */
	private void tvFunction(int id) {
		int cmdData = -1;
		switch (id) {
		case -3:
			key = "power-sw";
			keyId = -1;

			if (m_status == 2) {
				cmdData = 2;
			} else {
				cmdData = 3;
			}
			break;
		case -2:
			key = "dvd-power";
			keyId = keyMap.get(key);
			cmdData = m_status;
			break;

		default:
			key = keyList[id];

			keyId = keyMap.get(key);
			break;
		}

		Log.w("fanfan", "keyId" + keyId + " cmdData:" + cmdData);
		if (keyId != null && keyId > 0) {
			if (keyData == -1) {
				m_service.device_cmd_exe(m_devicemask,
						new byte[] { keyId.byteValue() });
			} else {
				m_service.device_cmd_exe(m_devicemask,
						new byte[] { keyId.byteValue() },
						new byte[] { (byte) cmdData });
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Rid is set only while it is still 0, so a value already in place is kept.
		if (Rid == 0) {
			Rid = R.layout.device_dvd;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onclick(View v) {

		super.onclick(v);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		flashButtonImage();
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initView() {
		super.initView();
		/*** power ***/
		
		powerBtn = (Button) findViewById(R.id.tv_power1);
		powerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// m_status is set before the call because case -2 sends it as the command data: 1
				// here, 0 for powerBtn0.
				m_status = 1;
				tvFunction(-2);
			}
		});
		powerBtn0 = (Button) findViewById(R.id.tv_power0);
		powerBtn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_status = 0;
				tvFunction(-2);
			}
		});

		powerBtn2 = (Button) findViewById(R.id.tv_power2);
		powerBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Case -3 uses m_status to choose data 2 here and 3 for powerBtn3.
				m_status = 2;
				tvFunction(-3);
			}
		});

		powerBtn3 = (Button) findViewById(R.id.tv_power3);
		powerBtn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_status = 3;
				tvFunction(-3);
			}
		});

		powerBtn2.setTextColor(getResources().getColor(R.color.white_color));
		powerBtn3.setTextColor(getResources().getColor(R.color.white_color));

		dvdUp = (Button) findViewById(R.id.dvd_up);
		dvdLeft = (Button) findViewById(R.id.dvd_left);
		dvdRight = (Button) findViewById(R.id.dvd_right);
		dvdOK = (Button) findViewById(R.id.dvd_ok);
		dvdDown = (Button) findViewById(R.id.dvd_down);
		dvdEject = (Button) findViewById(R.id.dvd_eject);

		
		labelLeftBtn = (Button) findViewById(R.id.dvd_label_left);
		labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		labelRightBtn = (Button) findViewById(R.id.dvd_label_right);
		labelRightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});

		// The positions here match buttons, buttonsImage and buttonsImage2; flashButtonImage walks
		// them by the same index.
		keyList = new String[] { "dvd-left", "dvd-right", "dvd-up",
				"dvd-down", "dvd-ok", "dvd-popup" };

		buttons = new Button[] { dvdLeft, dvdRight, dvdUp, dvdDown, dvdOK,
				dvdEject };

		// Slots that are not null (left, right, up, down) get repeating touch listeners. Ok and
		// eject stay null so they get plain click listeners.
		buttonsL = new Button[] { dvdLeft, dvdRight, dvdUp, dvdDown, null,
				null, null };

		mGestureDetector = new GestureDetector(this);

	}

	@Override
	protected void updateView(DeviceBean device) {

		super.updateView(device);
		flashButtonImage();
		// The dialog is only dismissed if one was created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void flashButtonImage() {
		// If "dvd-power" is not in keyMap, the power buttons are drawn greyed out.
		if (keyMap.get("dvd-power") != null) {
			powerBtn.setBackgroundResource(R.drawable.device_air_on_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.white_color));
			powerBtn.setTextColor(getResources().getColor(R.color.white_color));
		} else {
			powerBtn.setBackgroundResource(R.drawable.device_air_off_selector);
			powerBtn0.setTextColor(getResources().getColor(R.color.gray_color));
			powerBtn.setTextColor(getResources().getColor(R.color.gray_color));
		}

		for (int i = 0; i < keyList.length; i++) {
			if (keyMap.get(keyList[i]) != null) {
				buttons[i].setBackgroundResource(buttonsImage[i]);
			} else {
				buttons[i].setBackgroundResource(buttonsImage2[i]);
			}

		}
		// Listeners are set again on every refresh. For i 0 to 3 a new touchs listener replaces
		// the old one; for 4 and 5 the click listener sends tvFunction(index).
		for (int i = 0; i < buttons.length; i++) {
			final int index = i;
			if (buttonsL[i] != null) {
				buttonsL[i].setOnTouchListener(touchs(i));
				continue;
			}

			buttons[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tvFunction(index);
				}
			});

		}

	}
	

	

	/***
	 * 滑动事件处理
	 * 
	 * @param motionEvent
	 * @return
	 */
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		return mGestureDetector.onTouchEvent(motionEvent);
	}

	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		Log.d("test", "...111...");
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent arg0) {
		Log.d("test", "...222...");
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		Log.d("test", "...333...");
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		Log.d("test", "...444...");
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		Log.d("test", "...555...");

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		Log.d("test", "...666...");
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		Log.d("test", "...777...");

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Log.d("test", "...888...");
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("test", "...onFling...");
		// A horizontal move of more than 50 px either way opens the panel. For example, a swipe
		// from x=300 to x=200 passes the first test, since 250 > 200. The fling is always reported
		// as handled.
		if (e1.getX() - 50 > e2.getX()) {

			turnToPanel();

		} else if (e2.getX() - 50 > e1.getX()) {

			turnToPanel();
		}

		return true;
	}

	/**
	 * The extras carry learning mode off, the device mask, the view type and the title into
	 * DVDDeviceTab2.
	 */
	private void turnToPanel() {
		Intent intent = new Intent(this, DVDDeviceTab2.class);
		Bundle b = new Bundle();

		b.putBoolean("islearning", false);
		b.putString("Devicemask", m_devicemask);
		b.putInt("viewtype", devicetype);
		b.putString("title", title);
		intent.putExtras(b);
		startActivity(intent);

	}
}
