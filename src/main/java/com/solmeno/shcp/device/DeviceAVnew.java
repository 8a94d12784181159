/*
 * Android screen that remote-controls one AV device: it reads the room, device id, status and
 * title from the launching intent, wires eight control buttons, and sends named commands through
 * the application's shared ShService. Each onResume attaches mhandler to the service and calls
 * flashButtonImage, which reads the device's parameter data to enable buttons and pick their
 * backgrounds; onPause detaches the handler. Held arrow buttons resend their command about once a
 * second via a polling thread that posts to actionhandler, while other buttons send once per
 * click. Learning mode appends "-learn" to commands and shows a progress dialog that service
 * messages dismiss; horizontal flings or the label buttons open DeviceAV_OTHER.
 */
package com.solmeno.shcp.device;

import android.app.ProgressDialog;
import android.content.Intent;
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
 * Implements the gesture listener interfaces so that mGestureDetector can call back into this
 * activity; only onFling acts.
 */
public class DeviceAVnew extends BroadActivity implements GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {

	private ProgressDialog progressDialog;
	private String title, macAddr, cmd, roomName;
	private Button tvSettingBtn, tvFrameBtn, tvLeftBtn, tvRightBtn, tvUpBtn,
			tvDownBtn, tvOKBtn;
	private Button labelLeftBtn, labelRightBtn;
	private Button powerBtn, powerBtn0, powerBtn2, powerBtn3;
	private TextView tvTitle;
	/**
	 * Passed as command data by tvFunction: power buttons set it to 0, 2 or 3, other buttons set
	 * 1, and device status updates overwrite it.
	 */
	private int status;
	private Button learnBtn;
	boolean islearning = false;
	/**
	 * Suffix appended to every command while islearning is true; the learn button toggles both
	 * together.
	 */
	private String learnCmd = "";
	// 49 ('1') marks a button as available on this device
	int anNiu[] = { 48, 48, 48, 48, 48, 48, 48, 48 };
	/**
	 * Index i pairs with anNiu[i], buttonsImage[i] and buttonsImage2[i], and sends command id i +
	 * 1 to tvFunction.
	 */
	Button[] buttons = new Button[8];
	Button[] buttonsL = new Button[8];
	int buttonsImage[] = { R.drawable.device_air_on_selector,
			R.drawable.device_tv_left_selector,
			R.drawable.device_tv_right_selector,
			R.drawable.device_tv_up_selector,
			R.drawable.device_tv_down_selector,
			R.drawable.device_tv_ok_selector,
			R.drawable.device_av_menu_selector,
			R.drawable.device_av_sound_selector };
	int buttonsImage2[] = { R.drawable.device_air_off_selector,
			R.drawable.tv_left2, R.drawable.tv_right2, R.drawable.tv_up2,
			R.drawable.tv_down2, R.drawable.tv_ok2,
			R.drawable.device_av_menu_un_selector,
			R.drawable.device_av_sound_un_selector };
	private GestureDetector mGestureDetector;

	ShService m_service;

	@Override
	protected void onDestroy() {
		// Resetting longGo ends any repeat thread still polling it.
		longGo = -1;
		if (progressDialog != null)
			progressDialog.dismiss();
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.device_av_one_new;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();

		Intent i = getIntent();
		Bundle b = i.getExtras();
		roomName = b.getString("room");
		macAddr = b.getString("Devicemask");
		status = b.getInt("status");
		title = b.getString("title");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		ImageButton tvCloseBtn = (ImageButton) findViewById(R.id.btn_close);
		tvCloseBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle = (TextView) findViewById(R.id.title_name);
		tvTitle.setText(title);
		learnBtn = (Button) findViewById(R.id.tv_learn);
		learnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!islearning) {
					learnBtn.setBackgroundResource(R.drawable.device_tv_no_learn_selector);
					islearning = true;
					learnCmd = "-learn";
				} else {
					learnBtn.setBackgroundResource(R.drawable.device_tv_learn_selector);
					islearning = false;
					learnCmd = "";
				}
			}
		});
		powerBtn = (Button) findViewById(R.id.tv_power1);
		powerBtn0 = (Button) findViewById(R.id.tv_power0);
		powerBtn0.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends command 1 ("audio-power") with data 0, only when the power slot is
				// available or learning is on.
				if (islearning || anNiu[0] == 49) {
					status = 0;
					tvFunction(1);
				}
			}
		});

		powerBtn2 = (Button) findViewById(R.id.tv_power2);
		powerBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Power buttons 2 and 3 send "power-sw" with data 2 or 3 and skip the availability
				// check.
				status = 2;
				tvFunction(0);
			}
		});
		powerBtn3 = (Button) findViewById(R.id.tv_power3);
		powerBtn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				status = 3;
				tvFunction(0);
			}
		});
		powerBtn2.setTextColor(getResources().getColor(R.color.white_color));
		powerBtn3.setTextColor(getResources().getColor(R.color.white_color));
		tvLeftBtn = (Button) findViewById(R.id.tv_left);
		tvRightBtn = (Button) findViewById(R.id.tv_right);
		tvUpBtn = (Button) findViewById(R.id.tv_up);
		tvDownBtn = (Button) findViewById(R.id.tv_down);
		tvOKBtn = (Button) findViewById(R.id.tv_ok);
		tvFrameBtn = (Button) findViewById(R.id.tv_frame);
		tvFrameBtn.setBackgroundResource(R.drawable.device_av_menu_un_selector);
		tvSettingBtn = (Button) findViewById(R.id.tv_setting);
		tvSettingBtn
				.setBackgroundResource(R.drawable.device_av_sound_un_selector);
		labelLeftBtn = (Button) findViewById(R.id.label_left);
		labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		labelRightBtn = (Button) findViewById(R.id.label_right);
		labelRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				turnToPanel();
			}
		});
		// Order fixes the command ids: power→1 audio-power, left→2 volume-del, right→3 volume-add,
		// up→4, down→5, ok→6, frame→7 menu, setting→8 mute.
		buttons = new Button[] { powerBtn, tvLeftBtn, tvRightBtn, tvUpBtn,
				tvDownBtn, tvOKBtn, tvFrameBtn, tvSettingBtn };

		// Buttons that repeat their command while held down
		buttonsL = new Button[] { null, tvLeftBtn, tvRightBtn, tvUpBtn,
				tvDownBtn, null, null, null };
		mGestureDetector = new GestureDetector(this);
	}

	private void flashButtonImage() {
		// If the service no longer knows this device, the screen closes instead of drawing
		// buttons.
		DeviceBean device = m_service.get_device(roomName, macAddr);
		if (device == null) {
			finish();
			return;
		}
		int[] cmddata = device.getParalData();

		Log.w("fanfan", "AV cmddata" + cmddata);
		if (cmddata != null) {
			// Picks odd entries of the device data in button order, e.g. power from cmddata[1],
			// left from cmddata[9], ok from cmddata[3], so cmddata needs at least 16 entries.
			anNiu = new int[] { cmddata[1], cmddata[9], cmddata[11],
					cmddata[5], cmddata[7], cmddata[3], cmddata[13],
					cmddata[15] };
		}
		if (anNiu[0] == 49) {
			powerBtn0.setTextColor(getResources().getColor(R.color.white_color));
			powerBtn.setTextColor(getResources().getColor(R.color.white_color));
		} else {
			powerBtn0.setTextColor(getResources().getColor(R.color.gray_color));
			powerBtn.setTextColor(getResources().getColor(R.color.gray_color));
		}
		// Runs on each resume, so listeners are replaced rather than added; held buttons get a
		// touch listener, the rest a click listener capturing index, e.g. i = 5 gives index 6,
		// which sends "audio-ok".
		for (int i = 0; i < anNiu.length; i++) {
			final int index = i + 1;
			if (buttonsL[i] != null) {
				buttonsL[i].setOnTouchListener(touchs(index));
			} else {
				buttons[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (islearning || anNiu[index - 1] == 49) {
							status = 1;
							tvFunction(index);
						}
					}
				});
			}
			if (anNiu[i] == 49) {
				buttons[i].setBackgroundResource(buttonsImage[i]);
			} else {
				buttons[i].setBackgroundResource(buttonsImage2[i]);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onResume attaches mhandler again.
		m_service.set_activity_handler(null);
	}

	protected void onResume() {
		super.onResume();

		m_service.set_activity_handler(mhandler);
		flashButtonImage();
	}

	private View.OnTouchListener touchs(final int id) {
		// Runs when the listener is built, not on each touch.
		status = 1;
		return new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction(), ids = id;
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// longGo must hold the id before longAction reads it.
					longGo = ids;
					longAction();
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					longGo = -1;
					Log.w("scencedevsele", "longGo = " + longGo);
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		};
	}

	/**
	 * Volatile because the repeat thread reads it while the UI thread writes it.
	 */
	private volatile int longGo = -1;

	/**
	 * Built in a field initializer on the UI thread, so tvFunction runs there; it uses the current
	 * longGo, not msg.what.
	 */
	Handler actionhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what != -1 && longGo != -1)
				tvFunction(longGo);
		}

	};

	private void longAction() {
		// Ids start at 1, so left (id 2) checks anNiu[1].
		if (islearning || anNiu[longGo - 1] == 49) {
			tvFunction(longGo);
			// In learning mode the command goes out once, with no repeat thread.
			if (!islearning) {
				// Resend the command every second until the button is released
				new Thread() {
					public void run() {
						long systime = System.currentTimeMillis();
						// Busy-waits until release, cancel or destroy sets longGo to -1; first
						// repeat fires after more than 1000 ms of holding.
						while (longGo != -1) {
							if (System.currentTimeMillis() - systime > 1000) {
								Log.w("scencedevsele", "" + longGo);
								Message msg = new Message();
								msg.what = longGo;
								actionhandler.sendMessage(msg);
								systime = System.currentTimeMillis();
							}
						}
					};
				}.start();
			}
		}
	}

	private void tvFunction(int id) {
		// Stays -1 for ids 2 to 8, which selects dev_oper_exe; ids 0 and 1 set data and use
		// device_cmd_exe.
		int cmddata = -1;
		switch (id) {
		case 0:
			cmd = "power-sw";
			if (status == 2) {
				cmddata = 2;
			} else {
				cmddata = 3;
			}
			break;
		case 1:
			cmd = "audio-power";
			cmddata = status;
			break;
		case 2:
			cmd = "audio-volume-del";
			break;
		case 3:
			cmd = "audio-volume-add";
			break;
		case 4:
			cmd = "audio-up";
			break;
		case 5:
			cmd = "audio-down";
			break;
		case 6:
			cmd = "audio-ok";
			break;
		case 7:
			cmd = "audio-menu";
			break;
		case 8:
			cmd = "audio-mute";
			break;
		}

		Log.w("fanfan", "aV cmd" + cmd + learnCmd + " cmdData:" + cmddata);
		final String _cmd = cmd;
		if (!cmd.equals("")) {
			// Learning sends the suffixed command on a background thread, ignoring cmddata; the
			// cancelable dialog stays until mhandler dismisses it.
			if (islearning) {
				progressDialog = ProgressDialog.show(this, null, "Learning...",
						true, true);
				new Thread() {
					public void run() {
						m_service.dev_oper_exe(macAddr, _cmd + learnCmd);
					};
				}.start();
			} else {
				if (cmddata == -1) {
					m_service.dev_oper_exe(macAddr, _cmd);
				} else {
					m_service.device_cmd_exe(macAddr, _cmd, cmddata);
				}
			}
		}
	}

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Shared system-status handling runs before the codes below.
			super.handleSysStatus(DeviceAVnew.this.mActivity, msg);
			// Device update: accepted when the item id matches macAddr ignoring case, or when
			// macAddr is null; while learning it also refreshes button availability.
			if (msg.what == 8195) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (dd != null && (null == macAddr
						|| macAddr.equalsIgnoreCase(dd.getObjItemId()))) {
					if (islearning) {
						flashButtonImage();
					}
					status = dd.getStatus();
					Log.w("fanfan", "状态已更新 power：" + status);
					Log.w("fanfan", "本设备，提示status " + status);
					if (progressDialog != null)
						progressDialog.dismiss();
				} else {
					Log.w("fanfan", "非本设备，不提示");
				}
			} else if (msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (!macAddr.equalsIgnoreCase(dd.getObjItemId())) {
					Log.w("fanfan", "非删除本设备，不提示");
				} else {
					Toast.makeText(DeviceAVnew.this, "设备已掉线或异常!",
							Toast.LENGTH_SHORT).show();
					Log.w("fanfan", " Error_Code_Excuete_Nak设备已掉线或异常!");
					finish();
				}
			} else if (msg.what == 5 || msg.what == 1
					|| msg.what == 4) {
				if (progressDialog != null)
					progressDialog.dismiss();
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Forwards touches on the activity to the detector so onFling can fire.
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("test", "...onFling...");
		// A horizontal move of more than 50 px either way opens the panel, e.g. from x=300 to
		// x=200, since 250 > 200.
		if (e1.getX() - 50 > e2.getX()) {
			turnToPanel();
		} else if (e2.getX() - 50 > e1.getX()) {
			turnToPanel();
		}
		return true;
	}

	private void turnToPanel() {
		// roomName is not passed on; the panel gets learning state, device id and title.
		Intent intent = new Intent(this, DeviceAV_OTHER.class);
		Bundle b = new Bundle();
		b.putBoolean("islearning", islearning);
		b.putString("macAddr", macAddr);
		b.putString("title", title);
		intent.putExtras(b);
		startActivity(intent);
	}

	/**
	 * Remaining gesture callbacks only log and report the event unhandled.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent arg0) {
		Log.d("test", "...111...");
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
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
}
