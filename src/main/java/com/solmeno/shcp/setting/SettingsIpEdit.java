/*
 * A smaller editor for just the server address and port in the shared config. onCreate builds the
 * view, then fills the two fields from app.config and leaves the port blank when it is 0. OK
 * writes both values back into that config object, saves it and closes. Cancel closes without
 * changes.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShConfig;
import com.lanratra.shcp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsIpEdit extends BroadActivity implements View.OnClickListener {

	private ShConfig m_config;

	protected EditText mRename;
	protected EditText mport;
	protected Button mOkButton;
	protected Button mCancelButton;
	
	@Override
	protected void onCreate(Bundle icicle) {
		mActivity=this;
		// Requested before super.onCreate and initView, so the feature is set before any content
		// view exists.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		initView();
		
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		ShApplication app = (ShApplication) getApplication();
		m_config=app.config;
		if (m_config.host != null) {
			mRename.setText(m_config.host);
		}
		if (m_config.port != 0) {
			mport.setText(""+m_config.port);
		}
	}
	
	private void initView(){
		setContentView(R.layout.setting_ip_reset);
		mOkButton = (Button) findViewById(R.id.ok);
		mCancelButton= (Button) findViewById(R.id.cancel);
		mOkButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);

		mRename=(EditText) findViewById(R.id.name);
		mport=(EditText)findViewById(R.id.port);
		mport.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The port field opens a number keyboard and accepts at most six characters.
		mport.setFilters(new InputFilter[] {new InputFilter.LengthFilter(6)});
		
	}

	@Override
	public void onClick(View v) {
		String s_ret = null;
		String s_retport = null;
		switch (v.getId()) {
		case R.id.ok:
			s_ret = mRename.getText().toString();
			s_retport = mport.getText().toString();
			// An empty port is stored as 0, which onCreate here and SettingsHost both read as no
			// port, leaving the field blank next time.
			if(s_retport==null || s_retport.equals("")){ 
				s_retport="0";
			}
			m_config.host=null;
			m_config.host=new String(s_ret);
			m_config.port=new Integer(s_retport);
			ShConfig.saveConfig(this, m_config);

			// The screen closes after the save call, whatever that call returns.
			finish();
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}
	
	public boolean isIp(String IpAddress) {
		String test = "([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])"
			+ "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";
		
		Pattern pattern = Pattern.compile(test);
		Matcher matcher = pattern.matcher(IpAddress);
		
		return matcher.matches();
	}

	private boolean checkIpAddValid(String ipStr) {
		String[] ss = ipStr.split("\\.");
		boolean ret = true;
		Log.w("fanfan","ipStr=" + ipStr + "ss.lenth=" + ss.length);
		if (4 == ss.length) {
			for (int i = 0; i < 4; i++) {
				Log.w("fanfan","ss" + i + "=" + ss[i]);
				int lenth = ss[i].length();

				if (ss[i] == null || lenth > 3 || lenth <= 0) {
					return false;
				}

				for (int j = 0; j < lenth; j++) {
					char c = ss[i].charAt(j);
					if (!((c >= 0x30) && (c <= 0x39))) {
						return false;
					}
				}

				int x = Integer.decode(ss[i]);
				if (x < 0 || x > 255) {
					return false;
				}
			}
		} else {
			ret = false;
		}
		return ret;
	}

}
