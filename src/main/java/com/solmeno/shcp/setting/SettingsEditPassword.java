/*
 * Lets the signed-in user change the password. The old password, the new one and its repeat come
 * from three fields, and the account name comes from a hidden field prefilled with the remembered
 * user from the config. onCreate loads the config, shares it through the application, takes the
 * service and then builds the view. onClick runs its checks in order and, only when all pass, asks
 * the service to update the user and closes the screen.
 */
package com.solmeno.shcp.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

public class SettingsEditPassword extends BroadActivity implements View.OnClickListener {

	private ShConfig m_config;
	private Context m_context;
	protected EditText  m_editUsername;
	protected EditText m_editold;
	protected EditText m_editnew;
	protected EditText m_editrenew;
	ShService m_service;
	protected Button mOkButton;
	protected Button mCancelButton;

	String m_oldpassword =null;
	String m_newpassword =null;
	
	@Override
	protected void onCreate(Bundle icicle) {
		mActivity=this;
		super.onCreate(icicle);
		Log.w("fanfan", ">>>>>>MMI OnCreate Activity=" + this);
		m_context=this;
		ShApplication app = (ShApplication) getApplication();
		// The freshly loaded config is also stored on the application, so other screens reading
		// app.config see this same object.
		m_config = app.config = ShConfig.loadConfig(m_context);
		m_service = app.getShService();
		initView();
	}
	private void initView(){
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_edit_password);
		m_editUsername = (EditText) findViewById(R.id.settings_username_edit);
		// The name comes from the remembered user and the field is hidden, so the user cannot
		// change which account is updated.
		m_editUsername.setText(m_config.reminduser);
		m_editUsername.setVisibility(View.GONE);
		mOkButton = (Button) findViewById(R.id.ok);
		mCancelButton= (Button) findViewById(R.id.cancel);
		
		mOkButton.setOnClickListener(this);
		mCancelButton.setOnClickListener(this);

		m_editold=(EditText)findViewById(R.id.settings_oldpassword_edit);
		
		m_editnew=(EditText)findViewById(R.id.settings_newpassword_edit);

		m_editrenew=(EditText)findViewById(R.id.settings_renewpassword_edit);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.ok:
			String s_old=m_editold.getText().toString();
			String s_new=m_editnew.getText().toString();
			String s_renew=m_editrenew.getText().toString();
			String userName=m_editUsername.getText().toString();
			
			// Each check ends the click with break, so only one error shows at a time. An empty
			// old password is reported even before the hidden account name is looked at.
			if (s_old.length() == 0) {
				m_editold.setError("请输入旧密码！");
				m_editold.requestFocus();
				break;
			}

			// With no remembered user there is no account to update, so the screen closes without
			// a message.
			if (userName.length() == 0) {
				finish();
				break;
			}
			
			if (s_new.length() == 0) {
				m_editnew.setError("请输入新密码！");
				m_editnew.requestFocus();
				break;
			}
			if (s_renew.length() == 0) {
				m_editrenew.setError("请输入新密码！");
				m_editrenew.requestFocus();
				break;
			}

			if(!s_new.equals(s_renew)){
				
				Toast.makeText(SettingsEditPassword.this,
						"两次输入的密码不一致！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// The typed old password must equal the one held by the service's current user. On a
			// mismatch the field is cleared, so it must be typed again.
			if (! s_old.equals(m_service.sysUser.getPassword())){

				m_editold.setError("密码验证失败！");
				m_editold.requestFocus();
				m_editold.setText("");
				break;
			}
			
			//修改登录用户
            m_service.updateUser(userName, s_renew);			
			// The screen closes right after the update call and does not check any result from it.
			finish();			
			break;
        case R.id.cancel:
        	finish();
        	break;
        default:
        	break;
		}

	}
	
	Handler mhandler=new MsgUpdateHandler(){
		@Override
    	public void handleMessage(android.os.Message msg) {
            // Status messages get the base handler's shared treatment for this activity. The
            // service is fetched again from the application while the field is still null.
            super.handleSysStatus(mActivity, msg);
            new StringBuilder();
			if(m_service==null)
			{
				ShApplication app = (ShApplication) getApplication();
				m_service = app.getShService();
			}
    		int what=msg.what;
     		
     	}		
	};
	
    

	//检验密码合法性
	private boolean checkPasswordValid(String password)
	{
		if (password != null && password.length() == 6) {
			for(int i=0;i<password.length();i++)
	    	{
				char c=password.charAt(i);
	    		if(((c>0x30) && (c<0x39)) || ((c>0x61) && (c<0x7a)))
	    		{
	    			return true;
	    		}
	    	}	
		}
		return false;
	}	
}
