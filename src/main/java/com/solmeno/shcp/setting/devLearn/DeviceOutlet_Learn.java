/*
 * Sends a media-power on or off command to the device named by macAddr through the shared service,
 * and shows a progress dialog that a background thread cancels after eight seconds. onCreate reads
 * the address and title from the Intent and wires the close button and the two power buttons; each
 * power button sets cmdData and then calls tvFunction.
 */
package com.solmeno.shcp.setting.devLearn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.lanratra.shcp.R;

public class DeviceOutlet_Learn extends BroadActivity {
	private String macAddr,title;
	  
	private TextView tvTitle;
	private Button powerFactorOn,powerFactorOff;
	/**
	 * Holds -1 until a power button is pressed, then 1 for on or 0 for off; this is the value sent
	 * with media-power.
	 */
	private int cmdData = -1 ;
	private ProgressDialog progressDialog;
	
	@Override
    protected void onResume() {
        super.onResume();   
    }
	
	@Override  
	protected void onDestroy() {
		super.onDestroy();
	}
	  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate so the base class can use this activity during its own
    	// onCreate.
    	mActivity = this;
    	super.onCreate(savedInstanceState);
        m_service = ((ShApplication)getApplication()).getShService();
        Intent i = getIntent();
        Bundle b = i.getExtras();
        macAddr = b.getString("macAddr");
        title = b.getString("title");     
        // Must precede setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        this.setContentView(R.layout.device_outlet_learn);
        
        ImageButton tvCloseBtn = (ImageButton) findViewById(R.id.btn_close);
        tvCloseBtn.setOnClickListener(new OnClickListener()
        {
            public void onClick(View v)
            {
            	DeviceOutlet_Learn.this.finish();
            }
        });
        
        tvTitle = (TextView) findViewById(R.id.title_name);
        tvTitle.setText(title);
        
        powerFactorOn = (Button) findViewById(R.id.set_on_power);
        powerFactorOn.setOnClickListener(new OnClickListener() {
        	public void onClick(View v) {
        		cmdData = 1 ;
        		tvFunction();
        	}
        });
        
        powerFactorOff = (Button) findViewById(R.id.set_off_power);
        powerFactorOff.setOnClickListener(new OnClickListener(){
        	public void onClick(View v) {
        		cmdData = 0 ;
        		tvFunction();
        	}
        });
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * The user can dismiss the dialog only when SysVersion.version is null; otherwise it stays
	 * until the timer thread cancels it.
	 */
	private void tvFunction() {
		boolean cancelAble = true;
		if (SysVersion.version != null) {
			cancelAble = false;
		}
		progressDialog = ProgressDialog.show(DeviceOutlet_Learn.this, null,
				getString(R.string.media_learn_string), true, cancelAble);
		// closes the progress dialog after 8 seconds
		new Thread() {
			public void run() {
				long timeold, timenew;
				boolean flag = true;
				timeold = System.currentTimeMillis();
				while (flag) {
					timenew = System.currentTimeMillis();
					if (timeold < (timenew - 8000)) {
						progressDialog.cancel();
						flag = false;
					}
				}
			}
		}.start();

		// With no value chosen the plain operation is sent; otherwise media-power carries 1 or 0.
		if (cmdData == -1) {
			m_service.dev_oper_exe(macAddr, "media-power");
		} else {
			m_service.device_cmd_exe(macAddr, "media-power", cmdData);
		}
	}

}
