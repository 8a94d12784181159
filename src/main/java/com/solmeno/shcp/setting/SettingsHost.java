/*
 * Edits the connection settings kept in the shared config: server address and port, cloud host ID,
 * main-station MAC, cloud relay and music box. onCreate copies the current config values into
 * fields, reads the canUpdate flag from the launching intent and builds the view. initTitleBar
 * fills the inputs and installs the confirm handler, which validates them, writes them into the
 * same config object and saves it, closing only when the save succeeds. Validation uses the cloud
 * flag read from the config at start, not the checkbox.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.lanratra.shcp.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingsHost extends BroadActivity {
	private ShConfig m_config;

	private String m_ipaddress =null;
	private String mPort =null;
	private String mHostID = null;
	private String remoteMac = null;
	private ShService mService;
	private boolean cloudOnOff ;
	
	protected EditText mRename;
	private EditText mSetPortName;
	private EditText mSetHostID;
	private EditText mSetRegisterID;
	private EditText mSetHostMac;
	private EditText mSetCloudRelay;
	private EditText mSetMusicBox;
	private CheckBox checkCloud;

	private boolean canUpdate;
	
	/** TitleBar UI */
	private RelativeLayout mTitleBar;
	private Button mBtnLeft;
	private Button mBtnRight;
	private TextView mTitleTv;


	@Override
	protected void onCreate(Bundle icicle) {
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		
        ShApplication app = (ShApplication) getApplication();
        mService = app.getShService();
        // The config object is shared with the application, so values written on confirm are
        // visible to other screens right away.
        m_config=app.config;

        if (m_config.host != null) {
        	m_ipaddress = m_config.host;
		}
		// A port of 0 means none is set, so mPort stays null and the port field is left blank.
		if (m_config.port != 0) {
			mPort = "" + m_config.port;
		}
		if (m_config.hostID != null) {
			mHostID = m_config.hostID;
		}
		cloudOnOff = m_config.cloudOnOff;
		if (m_config.remoteMac != null) {
			remoteMac = m_config.remoteMac;
		}
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The launching intent must carry extras. canUpdate is false when the key is absent.
		canUpdate = bundle.getBoolean("canUpdate");
		setContentView(R.layout.setting_host);
		initTitleBar();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// When updates are not allowed, the service's activity handler is cleared every time this
		// screen comes back to the front.
		if (canUpdate == false) {
			mService.set_activity_handler(null);
		}
	}

	private void toastInfo(int infoString) {
		Toast.makeText(mActivity, infoString, Toast.LENGTH_LONG).show();
	}

	public boolean isIp(String IpAddress) {
		String test = "([1-9]|[1-9]\\d|1\\d{2}|2[0-1]\\d|22[0-3])"
				+ "(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";

		Pattern pattern = Pattern.compile(test);
		Matcher matcher = pattern.matcher(IpAddress);
		return matcher.matches();
	}

	private boolean checkIpAddValid(String ipStr) {
		// String.split drops trailing empty parts, so "1.2.3." gives three parts and is rejected.
		String[] ss = ipStr.split("\\.");
		boolean ret = true;
		Log.v("fanfan","ipStr=" + ipStr + "ss.lenth=" + ss.length);
		if (4 == ss.length) {
			for (int i = 0; i < 4; i++) {
				Log.v("fanfan","ss" + i + "=" + ss[i]);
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

				// Each part has at most three digits, so parsing cannot overflow here.
				int x = Integer.parseInt(ss[i]);
				if (x < 0 || x > 255) {
					return false;
				}
			}
		} else {
			ret = false;
		}
		return ret;
	}
	/**
	 * Accepts two to five ASCII digits with a value from 1 to 65535. 8080 passes, while 7 (too
	 * short), 70000 (too large) and the empty string fail.
	 */
	private boolean checkPort(String port){
		Integer p;
		for(int i=0;i<port.length();i++){
			char c=port.charAt(i);
			if(!((c>=0x30)&&(c<=0x39))){
				return false;
			}
		}
		if(port ==null || port.length()>5 || port.length()<2){
			return false;
		}

		p =Integer.valueOf(port);
		if(p!=null && (p>65535 || p<=0)){
			return false;
		}
		return true;
	}
	
	private void initTitleBar() {

		initHead.initHead(mActivity,19);
		
		Button mBtnRight=(Button)findViewById(R.id.set_ip_ok);
		// The listener uses input fields that are looked up further down in this method. This
		// works because clicks are only handled after initTitleBar has returned.
		mBtnRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String s_ret=mRename.getText().toString().trim();
				
				String string=mSetPortName.getText().toString().trim();
				mHostID = mSetHostID.getText().toString().trim();
				// With the cloud off, the IP and port must both be valid. With it on, the
				// port, if given, must be valid, and the host ID must be empty or exactly 16 characters.
				if(("".equals(s_ret) || "".equals(string)) && !cloudOnOff){
					toastInfo(R.string.isIpPort_or_remote);
				}else if(!cloudOnOff && !checkIpAddValid(s_ret)){
					toastInfo(R.string.isIpPortStr_no);
				}else if ((!cloudOnOff || !"".equals(string)) && !checkPort(string)) {
					toastInfo(R.string.isPortStr_no);
				}else if(cloudOnOff && !"".equals(mHostID) && mHostID.length() != 16){
					toastInfo(R.string.setting_host_host_id_len);
				}else{
					// Example: with the cloud on and the address, port and MAC empty, plus a
					// 16-character host ID, every check passes and the config is saved with an
					// empty host and port 0.
					m_config.host=null;
					m_config.host=new String(s_ret);
					// with the cloud on, the port may be left empty
					m_config.port="".equals(string) ? 0 : new Integer(string);
					m_config.hostID = mHostID;
					m_config.cloudOnOff = true;//云端开关强制为ON
					m_config.remoteMac = mSetHostMac.getText().toString().trim();
					m_config.cloudRelay = mSetCloudRelay.getText().toString().trim();
					m_config.musicBox = mSetMusicBox.getText().toString().trim();
					
					boolean success=ShConfig.saveConfig(mActivity,m_config);
					
					// Only a successful save returns to the caller. Otherwise a toast is shown and
					// the values stay on screen, though they are already in the shared config
					// object.
					if (success) {
						finish();
					}else{
						toastInfo(R.string.settings_ip_failed);;
					}
				}
			}
		});
		
		//服务器名称
		mRename=(EditText) findViewById(R.id.setting_ip_name);

		//服务器端口
		mSetPortName=(EditText)findViewById(R.id.setting_port_name);
		//云主机ID
		mSetHostID = (EditText)findViewById(R.id.setting_host_id);
		//领域名称
		mSetRegisterID =(EditText)findViewById(R.id.setting_host_domain);
		
		if(m_ipaddress!=null){
			mRename.setText(m_ipaddress);
		}
		
		if(mPort!=null){
			mSetPortName.setText(mPort);
			System.err.println("--------mPort---------"+mPort);
		}
		// The literal text "null" is treated like a missing value and is not shown.
		if (mHostID != null&& !mHostID.equals("null")) {
			mSetHostID.setText(mHostID);
		}
		
		//ishome 主站mac
		mSetHostMac = (EditText) findViewById(R.id.setting_host_mainstation_mac);
		if (remoteMac != null && !remoteMac.equals("null")) {
			mSetHostMac.setText(remoteMac);
		}
		
		mSetCloudRelay = (EditText) findViewById(R.id.setting_cloud_relay);
		mSetCloudRelay.setText(m_config.cloudRelay);
		mSetMusicBox = (EditText) findViewById(R.id.setting_music_box);
		mSetMusicBox.setText(m_config.musicBox);

		//云端复选框
		checkCloud = (CheckBox) findViewById(R.id.check_cloud);
		// The box only shows the saved cloud flag through its drawable. The confirm checks read
		// cloudOnOff as captured in onCreate.
		if (m_config.cloudOnOff) {
			checkCloud.setButtonDrawable(R.drawable.check_50_50);
		}else{
			checkCloud.setButtonDrawable(R.drawable.uncheck_50_50);
		}
		checkCloud.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
			}
		});
	}
}
