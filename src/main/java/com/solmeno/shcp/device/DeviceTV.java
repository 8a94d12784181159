/*
 * Shows a TV remote screen for one device, picked by the "Devicemask" extra, and turns key presses
 * into command strings sent through the shared ShService. onResume registers mhandler with the
 * service and calls flashButtonImage, which reads the device's parameter array to decide which of
 * eight keys are available, colors them and wires click or hold listeners; onPause detaches the
 * handler again. Every key path ends in tvFunction, which picks a command name and value from the
 * key index and the status field, and adds "-learn" while learning mode is on. Holding an arrow
 * key starts a thread that posts repeat messages to actionhandler until the release sets longGo
 * back to -1.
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

public class DeviceTV extends BroadActivity implements GestureDetector.OnGestureListener,  
GestureDetector.OnDoubleTapListener{
	
	private Button powerBtn;
	private Button powerBtn0;
	private Button powerBtn2;
	private Button powerBtn3;
	private Button tvOKBtn;
	private Button tvSettingBtn;
	private Button tvLeftBtn;
	private Button tvRightBtn;
	private Button tvUpBtn;
	private Button tvDownBtn;
	private Button tvFrameBtn;
	private TextView tvTitle;
	private Button learnBtn;
	/**
	 * Learning mode, toggled by learnBtn; while on, keys send even when marked unavailable, and
	 * the command goes out with learnCmd appended.
	 */
	boolean islearning = false;
	private Button labelLeftBtn;
	private Button labelRightBtn;
	ShService m_service;
	
	private String cmd;
	private String macAddr;
	private String title;
	private String learnCmd = "";
	/**
	 * Value sent with the power commands; each power button sets it before calling tvFunction, and
	 * device updates in mhandler overwrite it.
	 */
	private int status;
	// '1' (49) marks a key as available, '0' (48) as not available
	int[] anNiu = {48,48,48,48,48,48,48,48};
	/**
	 * Slot i drives tvFunction(i + 1), so this order must match anNiu, buttonsImage and
	 * buttonsImage2.
	 */
	Button[] buttons = new Button[8]; 
	Button[] buttonsL = new Button[8]; 
	/**
	 * Key index being held, or -1 for none; volatile because the repeat thread reads it while the
	 * UI thread writes it.
	 */
	private volatile int longGo = -1;
	/**
	 * Backgrounds for available keys; buttonsImage2 holds the unavailable ones in the same order.
	 */
	int[]  buttonsImage = {R.drawable.device_air_on_selector,
			       R.drawable.device_tv_left_selector,
				   R.drawable.device_tv_right_selector,
				   R.drawable.device_tv_up_selector,
				   R.drawable.device_tv_down_selector,
				   R.drawable.device_tv_ok_selector,
			       R.drawable.device_tv_picter_selector,
				   R.drawable.device_tv_setting_selector};
	int[]  buttonsImage2 = {R.drawable.device_air_off_selector,
			       R.drawable.device_tv_left_un_selector,
				   R.drawable.device_tv_right_un_selector,
				   R.drawable.device_tv_up_un_selector,
				   R.drawable.device_tv_down_un_selector,
				   R.drawable.device_tv_ok_un_un_selector,
			       R.drawable.device_tv_picter_un_selector,
				   R.drawable.device_tv_setting_un_selector};
	private GestureDetector mGestureDetector;
	private ProgressDialog progressDialog;	
    Handler actionhandler = new Handler ()
    {
        @Override
        public void handleMessage(Message msg)
        {        	
            // Messages stamped -1, or handled after the key is released, are dropped. The command
            // sent is taken from longGo as it stands when the message is handled, not from msg.what.
            if ( msg.what != -1	&& longGo != -1)	{
            	tvFunction(longGo);
            }
        }
    };
	
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		
		resId = R.layout.device_tv;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		Intent i = getIntent();
		Bundle b = i.getExtras();
		macAddr = b.getString("Devicemask");
		status = b.getInt("status");
		title = b.getString("title");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		ImageButton tvCloseBtn = (ImageButton) findViewById(R.id.btn_close);
		tvCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DeviceTV.this.finish();
			}
		});
		tvTitle = (TextView)findViewById(R.id.title_name);
		tvTitle.setText(title);
		learnBtn = (Button)findViewById(R.id.tv_learn);
		learnBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(!islearning){
					learnBtn.setBackgroundResource(R.drawable.device_tv_no_learn_selector);
					islearning = true;
					learnCmd = "-learn";
				}else{
					learnBtn.setBackgroundResource(R.drawable.device_tv_learn_selector);
					islearning = false;
					learnCmd = "";
				}
			}
		});
		powerBtn = (Button)findViewById(R.id.tv_power1);	
		
		powerBtn0 = (Button)findViewById(R.id.tv_power0);	
		powerBtn0.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Sends "tv-power" with value 0, gated on the first availability flag unless
				// learning.
				if (islearning || anNiu[0] == 49) {
					status = 0;
					tvFunction(1);
				}
			}

		});
		powerBtn2 = (Button)findViewById(R.id.tv_power2);	
		powerBtn2.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				// powerBtn2 and powerBtn3 send "power-sw" with value 2 or 3, with no availability
				// check.
				status = 2;	
				tvFunction(0);
			}
		});	
		powerBtn3 = (Button)findViewById(R.id.tv_power3);	
		powerBtn3.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View view) {
				status = 3;	
				tvFunction(0);
			}
		});
		powerBtn2.setTextColor(getResources().getColor(R.color.white_color));
		powerBtn3.setTextColor(getResources().getColor(R.color.white_color));
		tvLeftBtn = (Button)findViewById(R.id.tv_left);
		tvRightBtn = (Button)findViewById(R.id.tv_right);	
		tvUpBtn = (Button)findViewById(R.id.tv_up);
		tvDownBtn = (Button)findViewById(R.id.tv_down);	
		tvOKBtn = (Button)findViewById(R.id.tv_ok);
		tvFrameBtn = (Button)findViewById(R.id.tv_frame);	
		tvSettingBtn = (Button)findViewById(R.id.tv_setting);
		labelLeftBtn = (Button)findViewById(R.id.label_left);	
		labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToPanel();
				
			}
		});
		labelRightBtn = (Button)findViewById(R.id.label_right);	
		labelRightBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				turnToPanel();				
			}
		});
		buttons = new Button[]{powerBtn,tvLeftBtn,tvRightBtn,tvUpBtn,tvDownBtn,tvOKBtn,tvFrameBtn,tvSettingBtn};
		// buttons that repeat while held down
		buttonsL = new Button[]{null,tvLeftBtn,tvRightBtn,tvUpBtn,tvDownBtn,null,null,null};
		// Fed from onTouchEvent; only onFling acts, opening the number panel.
		mGestureDetector = new GestureDetector(this);
	}

	private void flashButtonImage() {
		DeviceBean device = m_service.get_device(macAddr);
		// The screen closes when the service no longer knows this address.
		if (device == null) {
			finish();
		} else {
			int[] cmddata = device.getParalData();
			Log.w("fanfan", "TV cmddata" + cmddata);
			if (cmddata != null) {
				// Takes eight entries of the parameter data in button order, so cmddata needs at
				// least 40 entries; each is compared with '1'.
				anNiu = new int[] { cmddata[1], cmddata[13], cmddata[11],
						cmddata[7], cmddata[9], cmddata[37], cmddata[39],
						cmddata[5] };
			}

			// The power labels follow the first flag: white when available, gray otherwise.
			if (anNiu[0] == '1') {
				powerBtn0.setTextColor(getResources()
						.getColor(R.color.white_color));
				powerBtn.setTextColor(getResources()
						.getColor(R.color.white_color));
			} else {
				powerBtn0
						.setTextColor(getResources().getColor(R.color.gray_color));
				powerBtn.setTextColor(getResources().getColor(R.color.gray_color));
			}
			for (int i = 0; i < anNiu.length; i++) {
				// Keys start at 1 because tvFunction uses 0 for "power-sw"; for example slot 0
				// sends tvFunction(1), "tv-power", and slot 5 sends tvFunction(6), "tv-ok".
				final int index = i + 1;
				if (buttonsL[i] != null) {
					buttonsL[i].setOnTouchListener(touchs(index));
				}else{
					// Keys without a hold listener send once per click, with status forced to 1 so
					// the power key sends "tv-power" with value 1.
					buttons[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (islearning || anNiu[index - 1] == '1') {
								status = 1;
								tvFunction(index);
							}
						}
					});
				}
				if (anNiu[i] == '1') {
					buttons[i].setBackgroundResource(buttonsImage[i]);
				} else {
					buttons[i].setBackgroundResource(buttonsImage2[i]);
				}
			}
		}
	}
	
    Handler mhandler = new MsgUpdateHandler()
    {
        @Override
        public void handleMessage(Message msg)
        {
        	
            // The superclass handler sees every message before the codes below are checked.
            super.handleSysStatus(mActivity, msg);
            
            if (msg.what == 8195)
            {
            	DeviceBean dd = (DeviceBean) msg.obj;
                
				// A null macAddr accepts an update for any device; a match refreshes the keys,
				// takes the new status and closes a pending learning dialog.
				if (dd != null
						&& (macAddr == null
							|| macAddr.equalsIgnoreCase(dd
									.getObjItemId()))) {
						flashButtonImage();
						status = dd.getStatus();
						Log.w("fanfan", "状态已更新 power："+status);
						Log.w("fanfan", "本设备，提示"+"status "+status);
						if(progressDialog != null) progressDialog.dismiss();
				} else {
						Log.w("fanfan", "非本设备，不提示");
				}
            }else if(msg.what == 8194){
            	
    			DeviceBean dd = (DeviceBean) msg.obj;
    			// Only a message about this device shows the toast and closes the screen; others
    			// return early.
    			if(!macAddr.equalsIgnoreCase(dd.getObjItemId())){
    				Log.w("fanfan", "非删除本设备，不提示");
    				return;
    			}
				Toast.makeText(DeviceTV.this , R.string.device_outline,Toast.LENGTH_SHORT).show();
				Log.w("fanfan", " Error_Code_Excuete_Nak设备已掉线或异常!");
				if(progressDialog != null) progressDialog.dismiss();
				DeviceTV.this.finish();
            }
            else if(msg.what == 5 || msg.what == 1 || msg.what == 4){
    			if(progressDialog != null) progressDialog.dismiss();
    		}
        }
    };
    
	@Override
	protected void onPause() {
		super.onPause();
		// While paused the service has no handler for this screen; onResume attaches it again and
		// refreshes the keys.
		m_service.set_activity_handler(null);	

	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		flashButtonImage();
	}
	private View.OnTouchListener touchs(int id) {
		// Runs when the listener is built during flashButtonImage, not on each touch.
		status = 1;
		final int ids = id;
		View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
	        public boolean onTouch(View view, MotionEvent event) {
	        	int ea = event.getAction();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// The first command goes out at once from longAction; repeats follow only
					// while longGo stays set.
					longGo = ids;
					longAction();
					break;
				case MotionEvent.ACTION_UP:
					longGo = -1;
					Log.w("scencedevsele","longGo = "+ longGo);
					break;	
				case MotionEvent.ACTION_CANCEL:		
					longGo = -1;
					break;
				default:
					break;
				}
		        // Returning false leaves the event unconsumed, so the button's own touch handling
		        // still runs.
		        return false;
	        }
		};
		return mOnTouchListener;
	}
	private void longAction(){
		// In learning mode the key is sent once with no repeat thread.
		if(islearning || anNiu[longGo-1] == '1'){
			tvFunction(longGo);
			if (!islearning)
				// repeat the command every second while the key is held
				new Thread() {
					public void run() {
						long systime = System.currentTimeMillis();
						// Polls longGo and posts one message after each full second; actionhandler
						// rereads longGo, so a release between posting and handling drops the
						// repeat.
						while (longGo != -1) {
							if (System.currentTimeMillis() - systime > 1000) {
								Log.w("scencedevsele", "" + longGo);
								Message msg = new Message();
								msg.what = longGo;
								actionhandler.sendMessage(msg);
								systime = System.currentTimeMillis();
							}
						}
					}
				}.start();
		}
	}
	private void tvFunction(int id) {
		final int cmdData;
		switch (id) {
		case 0:
			cmd = "power-sw";
			// Status 2 sends 2, any other status sends 3.
			cmdData = status==2?2:3;
			break;
		case 1:
			cmd = "tv-power";
			cmdData  = status;
			break;
		case 2:
			cmd = "tv-volume-del";
			cmdData = -1;
			break;
			
		case 3:
			cmd = "tv-volume-add";
			cmdData = -1;
			break;
			
		case 4:
			cmd = "tv-channel-add";
			cmdData = -1;
			break;
			
		case 5:
			cmd = "tv-channel-del";
			cmdData = -1;
			break;
			
		case 6:
			cmd = "tv-ok";
			cmdData = -1;
			break;
			
		case 7:
			cmd = "tv-image";
			cmdData = -1;
			break;
			
		case 8:
			cmd = "tv-mode";
			cmdData = -1;
			break;
			
		case -1:
			cmd = "tv-key-learn";
			cmdData = -1;
			break;
			
		default:
			cmdData = -1;
			break;
		}
		Log.w("fanfan", "TV cmd"+cmd + learnCmd + " cmdData:"+cmdData);
		final String _cmd = cmd;
		if(!cmd.equals("")){
			// Learning sends on a background thread behind a cancelable dialog, which mhandler
			// closes when a device update, offline message or code 5, 1 or 4 arrives; cmdData is
			// not sent on this path.
			if(islearning) { 
				progressDialog = ProgressDialog.show(DeviceTV.this,  null,"Learning...", true, true);
				new Thread(){
					public void run() {
						m_service.dev_oper_exe(macAddr, _cmd+learnCmd);
					}
				}.start();
			}
			else{
				// A cmdData of -1 means the command has no value and goes by name only; otherwise
				// the value goes with it.
				if(cmdData == -1) m_service.dev_oper_exe(macAddr, _cmd);
				else m_service.device_cmd_exe(macAddr, _cmd, cmdData);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not taken by a button reach the gesture detector.
		return mGestureDetector.onTouchEvent(event);
	}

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
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("test", "...onFling...");
		// A horizontal fling of more than 50 pixels either way opens the panel; for example e1 at
		// x=300 and e2 at x=200 gives 250 > 200.
		if ((e1.getX() - 50) > e2.getX()){
			turnToPanel();
		} else if ((e2.getX() - 50) > e1.getX()) {
			turnToPanel();
		}
		return true;
	}
	private void turnToPanel(){
		// The number panel gets the learning state, address and title, so learning carries over.
		Intent intent = new Intent(DeviceTV.this,DeviceTV_Num.class);
		Bundle b = new Bundle();
		b.putBoolean("islearning", islearning);
		b.putString("macAddr", macAddr);
		b.putString("title", title);
		intent.putExtras(b);
		startActivity(intent);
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
