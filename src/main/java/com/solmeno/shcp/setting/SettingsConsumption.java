/*
 * Shows one device's energy figures: its name with on/off state, power, runtime, consumption, an
 * editable price and the resulting cost. The device is found through ShService by the "Devicemask"
 * extra. The cost is recomputed as consumption × price each time the price text changes. A service
 * handler, registered in onResume and cleared in onPause, redraws the screen on message 8195 while
 * keeping the price and cost already shown.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class SettingsConsumption extends BroadActivity implements View.OnClickListener {
	/**
	 * Same text as the fallback cost that onTextChanged shows when parsing fails.
	 */
	public static final String DATA_ERROR = "000.00";
	ShService m_service;
	//. device mask;
	String m_devicemask;
	DeviceBean device = null;
	String m_power;
	String m_runtime;
	String m_consumption;
	String m_price;
	String m_cost;
	
	protected EditText m_edit_price;
	TextView m_text_title;
	protected TextView m_text_power;
	protected TextView m_text_runtime;
	protected TextView m_text_consumption;
	protected TextView m_text_cost;
	/**
	 * Computes cost the same way as the text watcher and returns false, so the key event still
	 * goes on to normal handling.
	 */
	private  View.OnKeyListener myOnKeyListener = new View.OnKeyListener(){
		public boolean onKey (View v, int keyCode, KeyEvent event)	{
			
		    	Log.w("fanfan", "myOnKeyListener ");
		    	
				float consumption = Float.valueOf(m_consumption);
				float price =  Float.valueOf(m_edit_price.getText().toString());
				String s = String.valueOf(consumption*price);
				Log.w("fanfan", "cost="+s);
				
				m_text_cost.setText(s);
		
			return false;
		}
	};
	//. 保存，完成键
	protected Button mOkButton;
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		}
	}
	
	 Handler mhandler = new MsgUpdateHandler() {
			
			@Override
			public void handleMessage(Message msg) {
				super.handleSysStatus(mActivity,msg);
				Log.w("fanfan", "MMI SettingsConsumption =0x"+ Integer.toHexString(msg.what));
				
				StringBuilder sb = new StringBuilder();
				// Price and cost are saved from the views first because setDeviceConsumption
				// writes the fields back into them; otherwise an entered price would be replaced
				// by the earlier m_price.
				if(msg.what == 8195){
					m_price = m_edit_price.getText().toString();
					m_cost = m_text_cost.getText().toString();
					setDeviceConsumption();				
		    		sb.append("设备状态数据已经更新!");
				}
				
				// The builder is filled only for 8195, so only that message shows a toast.
				if (!sb.toString().isEmpty()) {
					Toast.makeText(SettingsConsumption.this, sb.toString(), Toast.LENGTH_SHORT).show();
				}
			}
		}; 
		/** 
		 * On resume.
		 */
		@Override
		protected void onResume() {
			super.onResume();
			if (m_service != null) {
				m_service.set_activity_handler(mhandler);
			}
		}
		/** 
		 * On pause.
		 */
		@Override
		protected void onPause() {
			super.onPause();
			if (m_service != null) {
				m_service.set_activity_handler(null);
			}
		}

	/**
	 * On create.
	 * @param savedInstanceState
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Looked up only if not already set; onResume and onPause also check for null.
		if (m_service == null) {
			m_service = ((ShApplication)getApplication()).getShService();
		}
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		m_devicemask = b.getString("Devicemask");
		initView();
	}


	private void setDeviceConsumption() {
		// Looked up again on each call so the status is current. Status 0 shows off, 1 shows on,
		// and any other value shows the non-executable text.
		device = m_service.get_device(m_devicemask);	
		Log.w("fanfan", " ("+device.getStatus()+")");
		m_text_title = (TextView) findViewById(R.id.textView1);
		StringBuilder sb1 = new StringBuilder();
		sb1.append(device.getName());
		sb1.append(" 状态:");
		if (device.getStatus() == 0) {
			sb1.append("关");
		} else if (device.getStatus() == 1) {
			sb1.append("开");
		} else {
			sb1.append("不可执行状态");
		} 
		m_text_title.setText(sb1.toString());
		
		// The views are looked up again on every call because the handler calls this method as
		// well as initView.
		m_text_power = (TextView) findViewById(R.id.consumption_power_value);
		m_text_runtime = (TextView) findViewById(R.id.consumption_runtime_value);
		m_text_consumption = (TextView) findViewById(R.id.consumption_consumption_value);
		m_edit_price = (EditText) findViewById(R.id.consumption_price_value);
		m_text_cost = (TextView) findViewById(R.id.consumption_cost_value);
		m_text_power.setText(m_power);
		m_text_runtime.setText(m_runtime);
		m_text_consumption.setText(m_consumption);
		// After the watcher is attached, this setText triggers onTextChanged, which writes a
		// computed cost. The next line then restores the saved cost text.
		m_edit_price.setText(m_price);
		m_text_cost.setText(m_cost);
	}
	/**
	 * requestWindowFeature must come before setContentView. setDeviceConsumption must run before
	 * the watcher is attached, because it is what assigns m_edit_price.
	 */
	private void initView() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_consumption);
		
		setDeviceConsumption();
		
		Button btnback = (Button) findViewById(R.id.btnback);
		btnback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		
		m_edit_price.addTextChangedListener(new TextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Log.w("fanfan", "onTextChanged ");
				
				// For example, consumption "2" and price "0.5" give "1.0". An empty or non-numeric
				// price, or a null m_consumption, leaves "000.00".
				String sinput = m_edit_price.getText().toString();
				String s1 = "000.00";
				try{
					float price = Float.parseFloat(sinput);
					float consumption = Float.parseFloat(m_consumption);
					s1 = String.valueOf(consumption*price);
				}catch(NumberFormatException | NullPointerException ignored){
			    }
				Log.w("fanfan", "cost="+s1);
				m_text_cost.setText(s1);
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	
	}

	
}
