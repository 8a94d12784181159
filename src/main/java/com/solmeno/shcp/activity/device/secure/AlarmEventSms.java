/*
 * Lets the user edit an SMS text: the "smsText" extra prefills the field, and the header edit
 * button returns the current field text under the "eventCmd" key as a RESULT_OK result, then
 * closes.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.lanratra.shcp.R;

public class AlarmEventSms extends BroadActivity {
	private EditText smsEdit;
	private String smsText;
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
		super.onCreate(savedInstanceState);
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.alarm_sms_edit);
		if(m_service == null){
			m_service = ((ShApplication)getApplication()).getShService() ;
		}
		initHead.initHead(mActivity, 47);
		Button editBtn = initHead.getEditBtn();
		
		// smsEdit is assigned later in onCreate, but a click can only arrive after onCreate
		// returns, so the field is set by then.
		editBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
			    Bundle b= new Bundle();
			    b.putString("eventCmd", smsEdit.getText().toString());
		    	intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();				
			}
		});
		Intent i= getIntent();
  	    // Extras are read without a null check, so the launching intent must carry them; a missing
  	    // "smsText" leaves the field empty.
  	    Bundle b= i.getExtras();
  	    smsText= b.getString("smsText");
  	    
  	    smsEdit= (EditText) findViewById(R.id.sms_text);
  	    smsEdit.setText(smsText);
  	    
	}	
	
	@Override
	protected void onPause() {
		super.onPause();
	}
}
