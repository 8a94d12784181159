/*
 * Adds a user or changes a user's password, with the mode chosen by the "startby" extra. onCreate
 * takes the name and password either from the extras or from the remembered login in ShConfig,
 * then initTitleBar fills in the name and hides fields according to the mode. getOk checks the
 * input, hashes passwords to MD5 hex when a 16-character AES key is present, and calls addUser or
 * updateUser on the service. Only when the edited user is the remembered login is the old password
 * checked and the saved config updated.
 */
package com.solmeno.shcp.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.encrypt.MD5Encrypt;
import com.solmeno.shcp.libs.msg.MainAction;
import com.solmeno.shcp.libs.util.StringToByte16;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class EditUserPwdActivity extends BroadActivity implements View.OnClickListener {
	private ShService mShService;
	private TextView mTitleTv;
	private Button mBtnLeft;
	private RelativeLayout mTitleBar;
	private Button mBtnRight;

	private Button mBtnOk;
	private Button mBtnClear;

	private String mUserName;
	private String mUserPwd;

	private ShConfig m_config;
	private Context m_context;
	private String m_startby;

	protected EditText m_edit_name;
	protected TextView m_edit_name_iv;
	protected EditText m_editold;
	protected EditText m_editnew;
	protected TextView m_editold_iv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		mActivity = this;
		super.onCreate(savedInstanceState);
		mShService = ((ShApplication) getApplication()).getShService();

		Intent i = getIntent();
		Bundle b = i.getExtras();
		m_startby = b.getString("startby");

		// A missing "startby" becomes "", so the later startsWith and equals calls cannot throw.
		m_startby = m_startby == null ? "" : m_startby;

		m_context = this;
		// Reloads the config from storage and also stores it on the application object.
		m_config = ((ShApplication) getApplication()).config = ShConfig.loadConfig(m_context);

		// The "userlist" prefix covers both "userlist_add" and the other "userlist_" modes.
		if (m_startby.startsWith("userlist")) {
			mUserName = b.getString("name");
			mUserPwd = b.getString("psw");
		} else {
			mUserName = m_config.reminduser;
			mUserPwd = m_config.remindpassword;
		}

		initView();

	}

	/** 设置初始控件状态 */
	private void initView() {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The window feature must be requested before setContentView.
		setContentView(R.layout.settings_edit_password2);

		initTitleBar();

	}

	/**
	 * 控件监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.editbtn:
			getOk();
			break;
		case R.id.setting_pwd_clean:
			m_editold.setText("");
			m_editnew.setText("");
			break;
		}
	}

	/** 提交按钮监听事件 */
	private void getOk() {
		// Only the name is trimmed, so spaces in a password count toward its length.
		String s_name = m_edit_name.getText().toString().trim();
		String s_old = m_editold.getText().toString();
		String s_new = m_editnew.getText().toString();

		if ("".equals(s_name)) {
			toastInfo(R.string.isNameNull);
			return;
		} else if ("dome".equals(s_name)) {
			toastInfo(R.string.add_user_forbid_name);
			return;
		} else if ("solmeno".equals(s_name)) {
			toastInfo(R.string.add_user_forbid_name);
			return;
		}

		if ("".equals(s_new.trim())) {
			toastInfo(R.string.isOldNewNull);
			return;
		}
		// Valid lengths run from 6 to 8 inclusive, so 5 characters is rejected and 8 is accepted.
		if (s_new.length() < 6 || s_new.length() > 8) {
			toastInfo(R.string.isPswLen);
			return;
		}

		// Add mode returns inside this branch, so it never asks for an old password.
		if (m_startby.startsWith("userlist_add")) {
			boolean hasUser = false;
			ArrayList<UserBean> userlist = DataSet.userList;
			for (int i = 0; i < userlist.size(); i++) {
				UserBean user = userlist.get(i);
				// The whole list is scanned for an exact, case-sensitive name match.
				if (user.getUserName().equals(s_name)) {
					hasUser = true;
				}
			}
			if (hasUser) {
				toastInfo(R.string.has_user);
				return;
			}

			// Without a 16-character AES key the password is sent to addUser as typed.
			if ((MainAction.AES_KEY != null) && (MainAction.AES_KEY.length() == 16)) {
				s_new = StringToByte16.toHexString1(MD5Encrypt.encrypt(s_new));
			}

			mShService.addUser(s_name, new String(s_new));
			toastInfo(R.string.isFinish);
			finish();
			return;
		}

		// The old password is checked only when the edited user is the remembered login. After the
		// same hashing it must equal remindpassword, so the stored value has to be in the same
		// form.
		if (m_config.reminduser.equals(mUserName)) {
			if ("".equals(s_old.trim())) {
				toastInfo(R.string.isOldNewNull);
				return;
			}

			if (s_old.length() < 6 || s_old.length() > 8) {
				toastInfo(R.string.isPswLen);
				return;
			}

			if ((MainAction.AES_KEY != null) && (MainAction.AES_KEY.length() == 16)) {
				s_old = StringToByte16.toHexString1(MD5Encrypt.encrypt(s_old));
				s_new = StringToByte16.toHexString1(MD5Encrypt.encrypt(s_new));
			}

			if (!s_old.equals(m_config.remindpassword)) {
				toastInfo(R.string.isOldError);
				return;
			}

			// Saved before updateUser, so the remembered password matches the new one.
			m_config.remindpassword = s_new;
			ShConfig.saveConfig(this, m_config);
		}
		// Users other than the remembered login reach this call with no old-password check.
		mShService.updateUser(s_name, new String(s_new));
		toastInfo(R.string.isFinish);
		finish();
	}

	/**
	 * 提示信息
	 * 
	 * @param infoId
	 *            提示内容id
	 */
	private void toastInfo(int infoId) {
		Toast.makeText(mActivity, infoId, Toast.LENGTH_LONG).show();

	}

	/** 初始化标题栏 */
	private void initTitleBar() {
		initHead.initHead(mActivity, 21);

		mBtnRight = initHead.getEditBtn();
		mBtnRight.setOnClickListener(this);

		m_edit_name = (EditText) findViewById(R.id.username__edit);
		m_edit_name.addTextChangedListener(new EditTextFilterWatcher(mActivity, 20, m_edit_name));

		m_edit_name.setText(mUserName);

		m_editold = (EditText) findViewById(R.id.settings_oldpassword_edit);
		m_editnew = (EditText) findViewById(R.id.settings_newpassword_edit);

		// Add mode shows the name field and hides the old-password field.
		if (m_startby.equals("userlist_add")) {
			m_edit_name_iv = (TextView) findViewById(R.id.username_iv);

			m_edit_name_iv.setVisibility(View.VISIBLE);
			m_edit_name.setVisibility(View.VISIBLE);

			m_editold_iv = (TextView) findViewById(R.id.settings_oldpassword_iv);

			m_editold_iv.setVisibility(View.GONE);
			m_editold.setVisibility(View.GONE);

		}

		// The old-password field is also hidden in any "userlist_" mode when the remembered user
		// is not "admin".
		if (m_startby.startsWith("userlist_") && !m_config.reminduser.equals("admin")) {// 不是admin用户
			m_editold_iv = (TextView) findViewById(R.id.settings_oldpassword_iv);

			m_editold_iv.setVisibility(View.GONE);
			m_editold.setVisibility(View.GONE);
		}

		mBtnClear = (Button) findViewById(R.id.setting_pwd_clean);
		mBtnClear.setOnClickListener(this);

		mBtnOk = (Button) findViewById(R.id.setting_pwd_ok);
		// The form's own OK button is hidden, so submitting goes through the title-bar button from
		// initHead.getEditBtn().
		mBtnOk.setVisibility(View.GONE);
	}

}
