/*
 * Shows a TV number pad for one device and sends the pressed key's operation code through the
 * shared ShService. Which keys are enabled comes from the device's parameter data. setAnnius maps
 * it into setAnniu, and both the grid adapter and the audio and mute buttons draw from setAnniu. A
 * key press goes to tvFunction, which turns the 1-based key id into an optCode. In learning mode
 * it sends the code with a learn suffix on a background thread. Otherwise it sends the bare code,
 * and only for an enabled key. Service messages reach mhandler only between onResume and onPause;
 * they refresh the keys, dismiss the progress dialog or close the screen.
 */
package com.solmeno.shcp.device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class DeviceTV_Num extends BroadActivity implements GestureDetector.OnGestureListener{
	private String title;
	private String optCode;
	private TextView tvTitle;
	private TextView tvAudioBtn;
	private TextView tvMuteBtn;
	private Button labelLeftBtn;
	private Button labelRightBtn;
	private GridView device_tv_num_grid;
	private GestureDetector mGestureDetector;
	private String macAddr;// 设备地址
	private ProgressDialog progressDialog;
	/**
	 * When true, a key press sends optCode plus learnCmd and skips the enabled check.
	 */
	private boolean islearning;
	private String learnCmd = "-learn";
	ShService m_service;
	/**
	 * Views for the 14 keys: indices 0–11 are grid positions, 12 is audio and 13 is mute;
	 * tvFunction ids are these indices plus one.
	 */
	private Object[] objItem = new Object[14];
	private int[] anniuStatus = new int[14];
	/**
	 * Enabled resources per key index: colors for digit text, drawables for dual (9), channel back
	 * (11), audio (12) and mute (13).
	 */
	private int[] _anNiu = { R.color.white_color,R.color.white_color,R.color.white_color, R.color.white_color, 
			R.color.white_color,R.color.white_color, R.color.white_color,R.color.white_color, R.color.white_color, 
			R.drawable.device_num_dual,R.color.white_color,
			R.drawable.device_tv_update_selector, R.drawable.device_tv_music_selector,
			R.drawable.device_tv_t_s_selector};
	
	/**
	 * Disabled resources, index for index with _anNiu; setAnniu starts as a copy, so keys show
	 * disabled until device data arrives.
	 */
	private int[] anNiu = { R.color.gray_color, R.color.gray_color,R.color.gray_color, R.color.gray_color, 
			R.color.gray_color, R.color.gray_color,R.color.gray_color, R.color.gray_color,R.color.gray_color, 
			R.drawable.device_tv_minus_un_selector, R.color.gray_color,
			R.drawable.device_tv_update_un_selector, R.drawable.device_tv_music_un_selector,
			R.drawable.device_tv_t_s_un_selector };
	/**
	 * A copy of anNiu holding each key's current resource. setAnnius sets every entry to the
	 * enabled or the disabled resource.
	 */
	private int[] setAnniu = anNiu.clone();
	
	private int[] anniuColor = {R.color.white_color,R.color.gray_color};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Detaches the handler so service messages stop arriving while paused; onResume attaches
		// it again.
		m_service.set_activity_handler(null);
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Rereads the extras and refreshes key states, since device data may have changed while
		// the screen was away.
		m_service.set_activity_handler(mhandler);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		macAddr = b.getString("macAddr");
		title = b.getString("title");
		islearning = b.getBoolean("islearning");
		flashButtonImage();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.device_tv_num;
		super.onCreate(savedInstanceState);
		
		// The service must be set before setAnnius and onResume use it.
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		
		Intent i = getIntent();
		Bundle b = i.getExtras();
		title = b.getString("title");
		islearning = b.getBoolean("islearning");
		macAddr = b.getString("macAddr");
		
		tvTitle = (TextView) findViewById(R.id.title_name);
		tvTitle.setText(title);
		
		ImageButton tvCloseBtn = (ImageButton) findViewById(R.id.btn_close);
		tvCloseBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});
		
		tvAudioBtn = (TextView) findViewById(R.id.device_tv_num_audio);
		tvAudioBtn.setBackgroundResource(setAnniu[12]);
		
		objItem[12] = tvAudioBtn;
		
		tvAudioBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvFunction(13);
			}

		});
		
		tvMuteBtn = (TextView) findViewById(R.id.device_tv_num_mute);
		tvMuteBtn.setBackgroundResource(setAnniu[13]);
		
		objItem[13] = tvMuteBtn;
		
		tvMuteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				tvFunction(14);
			}

		});
		
		labelLeftBtn = (Button) findViewById(R.id.device_tv_num_left);
		labelLeftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		labelRightBtn = (Button) findViewById(R.id.device_tv_num_right);
		labelRightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		device_tv_num_grid = (GridView) findViewById(R.id.device_tv_num_grid);
		// Runs after the audio and mute views are found, because it sets their backgrounds;
		// running before setAdapter means the first getView already sees current states.
		setAnnius();
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;
			
			@Override
			public int getCount() {
				// Positions 0–8 are digits 1–9, 9 is dual, 10 is zero and 11 is channel back.
				return 12;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return arg0;
			}

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				// A recycled view is reused; its button is rebound below on every call.
				if (arg1 == null) {
					li = LayoutInflater.from(DeviceTV_Num.this);
					arg1 = li.inflate(R.layout.device_tv_num_item, null);
				}
				TextView btn = (TextView) arg1.findViewById(R.id.device_tv_num_anniu);
				// One-based key id for tvFunction; grid position 10 ("0") gives id 11, which sends
				// "tv-key0".
				final int callNum = arg0 + 1;
				// Positions 9 and 11 are drawable keys, so their resource is a background rather
				// than a text color.
				if (arg0 == 9) {
					btn.setBackgroundResource(setAnniu[arg0]);
				} else if (arg0 == 11) {
					btn.setBackgroundResource(setAnniu[arg0]);
				} else if (arg0 == 10) {
					// Position 10 shows "0" instead of its position-based number 11.
					btn.setText("0");
					Resources resource = (Resources) getResources();
					ColorStateList csl = (ColorStateList) resource
							.getColorStateList(setAnniu[arg0]);
					btn.setTextColor(csl);
				} else {
					// Position 0 shows "1", position 8 shows "9".
					btn.setText(String.valueOf(arg0 + 1));
					Resources resource = (Resources) getResources();
					ColorStateList csl = (ColorStateList) resource
							.getColorStateList(setAnniu[arg0]);
					btn.setTextColor(csl);
				}
				Log.d("test", "...fffff..." +btn.getText()+" setAnniu[arg0] " + setAnniu[arg0]);
				
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tvFunction(callNum);
					}

				});
				objItem[arg0] = btn;
				return arg1;
			}
		};
		device_tv_num_grid.setAdapter(ba);
		mGestureDetector = new GestureDetector(this);
	}
	/**
	 * Recomputes setAnniu, then makes the grid call getView again so each cell picks up its new
	 * resource.
	 */
	private void flashButtonImage(){
		setAnnius();
		BaseAdapter ba = (BaseAdapter) device_tv_num_grid.getAdapter();
		ba.notifyDataSetChanged();
	}
	private void setAnnius(){
		DeviceBean device = m_service.get_device(macAddr);
		int[] cmddata = device.getParalData();
		// With no parameter data, setAnniu keeps its previous resources.
		if (cmddata != null)
		{
			Log.w("fanfan", "TV_num cmddata" + cmddata);
			// per-button state taken from the device parameter data; '1' marks an enabled key
			anniuStatus = new int[] { cmddata[19], cmddata[21], cmddata[23],
					cmddata[25], cmddata[27], cmddata[29], cmddata[31],cmddata[33],cmddata[35], 
					cmddata[15], cmddata[17], cmddata[41], cmddata[43], cmddata[3] };
			
			// Each key index is enabled only when its status equals the character '1'. For
			// example, key "0" (index 10) reads cmddata[17]. cmddata must hold at least 44 entries
			// for these reads.
			for (int i = 0; i < anniuStatus.length; i++) {
				if (anniuStatus[i] == '1') {
					setAnniu[i] = _anNiu[i];
				} else {
					setAnniu[i] = anNiu[i];
				}
			}
			// Audio and mute are not grid cells, so their backgrounds are set here directly.
			tvAudioBtn.setBackgroundResource(setAnniu[12]);
			tvMuteBtn.setBackgroundResource(setAnniu[13]);
		}
	}
	private void tvFunction(int id) {
		AlertDialog.Builder b = new  AlertDialog.Builder(this);  
		// Cleared first, so an id outside 1–14 leaves it empty and nothing is sent.
		optCode = "";
		switch (id) {
		case 1:
			optCode ="tv-key1";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"1");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 2:
			optCode ="tv-key2";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"2");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 3:
			optCode ="tv-key3";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"3");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 4:
			optCode ="tv-key4";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"4");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 5:
			optCode ="tv-key5";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"5");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 6:
			optCode ="tv-key6";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"6");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 7:
			optCode ="tv-key7";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"7");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 8:
			optCode ="tv-key8";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"8");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 9:
			optCode ="tv-key9";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"9");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 10:
			optCode ="tv-key-multi";
			b.setTitle("TV");
			b.setMessage("dual");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 11:
			optCode ="tv-key0";
			b.setTitle("TV");
			b.setMessage(getString(R.string.tv_chanel)+"0");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 12:
			optCode ="tv-channelback";
			b.setTitle("TV");
			b.setMessage("transformaton");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 13:
			optCode ="tv-audio";
			b.setTitle("TV");
			b.setMessage("Audio");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		case 14:
			optCode ="tv-mute";
			b.setTitle("TV");
			b.setMessage("Mute");  
			b.setPositiveButton(R.string.ok, null);
			b.create();
			break;
		}
		
		if(!optCode.equals("")){
			if(islearning){
				// The progress dialog is cancelable; mhandler dismisses it on a matching device
				// update or on message 1, 4 or 5. The send runs on a new thread, off the UI
				// thread.
				progressDialog = ProgressDialog.show(this, null,"Learning...", true, true);
				new Thread() {
					public void run() {
						Log.d("fanfan", "...dev_oper_exe...macAddr:"+ macAddr + " optCode:" + optCode+ learnCmd);
						m_service.dev_oper_exe(macAddr,optCode+learnCmd);
					}
				}.start();
			}else{
				// Resource ids are compared, so only a key currently shown as enabled sends;
				// pressing audio (id 13) checks setAnniu[12].
				if(setAnniu[id-1] == _anNiu[id-1]){
					Log.d("fanfan", "...dev_oper_exe...macAddr:"+ macAddr + " optCode:" + optCode);
					m_service.dev_oper_exe(macAddr,optCode);
				}
				
			}	
		}
	}
	Handler mhandler = new MsgUpdateHandler()
	{
		public void handleMessage(Message msg)
		{
			// The base handler processes system status before the device-specific codes below.
			super.handleSysStatus(DeviceTV_Num.this.mActivity,msg);
			// Device update: applies when the id matches macAddr ignoring case, or when macAddr is
			// null.
			if (msg.what == 8195)
			{
				DeviceBean dd = (DeviceBean) msg.obj;
				if (dd != null && (macAddr == null || (macAddr.equalsIgnoreCase(dd.getObjItemId())))) {
					//改变字体颜色
					flashButtonImage();
					
					if(progressDialog != null) progressDialog.dismiss();
				}else{
					Log.w("fanfan", "非本设备，不提示");
				}
			}
			else if (msg.what == 8194) {
				DeviceBean dd = (DeviceBean) msg.obj;
				if (!macAddr.equalsIgnoreCase(dd.getObjItemId())) 
				{
					Log.w("fanfan", "非删除本设备，不提示");
				} else {
					Toast.makeText(DeviceTV_Num.this, R.string.device_outline, Toast.LENGTH_SHORT).show();
					Log.w("fanfan", " Error_Code_Excuete_Nak设备已掉线或异常!");
					if(progressDialog != null) progressDialog.dismiss();
					finish();
				}
			}
			else if (msg.what == 5 || msg.what == 1 || msg.what == 4)
			{	
				if(progressDialog != null) 
					progressDialog.dismiss();
			}
		}
	};
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumed go to the gesture detector, which calls onFling
		// below.
		return mGestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.d("test", "...onFling...");
		// A horizontal move of more than 50 pixels in either direction closes the screen. For
		// example, a move from x=300 to x=200 passes the first test because 250 > 200. A move of
		// 50 pixels or less keeps the screen open.
		if ((e1.getX() - 50 > e2.getX())) {
			finish();
		} else if ((e2.getX() - 50 > e1.getX())) {
			finish();
		}
		// Reports the fling as handled whether or not the screen closed.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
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
