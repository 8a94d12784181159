/*
 * Adds a user or changes an existing user's password, depending on the "startby" extra. onCreate
 * loads the config and, for a "userlist_edit" start, the UserBean being edited. initView then
 * shows or hides the name, old-password and label views for that mode. The header edit button runs
 * getOk, which rejects forbidden names, hashes the passwords when a 16-character AES key is set,
 * validates, and calls m_service.addUser or updateUser before finishing. The radio group keeps
 * isAdminUser, which only the add path passes on.
 */
package com.solmeno.shcp.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.encrypt.MD5Encrypt;
import com.solmeno.shcp.libs.msg.MainAction;
import com.solmeno.shcp.libs.util.StringToByte16;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.solmeno.shcp.util.ABTextUtil;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class UserEdit extends BroadActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {

	protected TextView m_edit_name_iv;
	protected EditText m_edit_name;
	protected TextView m_edit_oldpsw_iv;
	protected EditText m_edit_oldpsw;
	protected TextView m_edit_newpsw_iv;
	protected EditText m_edit_newpsw;
	protected TextView m_edit_newpsw2_iv;
	protected EditText m_edit_newpsw2;
	private Button mBtnClear;
	private String m_startby;

	private String mUserName;
	private String mUserPwd;
	private ShConfig m_config;

	private UserBean editUser;
	private View userNameEdirPan;
	private RadioGroup userRightSelector;
	private boolean isAdminUser;
	private ImageView userRightHint;
	
	private String newPassword;
	private String newPassword2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);

		m_service = ((ShApplication) getApplication()).getShService();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_edit);
		// Loads the config and also stores that same object in the application's config field.
		m_config = ((ShApplication) UserEdit.this.getApplication()).config = ShConfig
				.loadConfig(mActivity);

		Intent i = getIntent();
		Bundle b = i.getExtras();

		m_startby = b.getString("startby");

		// A missing extra becomes an empty string, so the startsWith and equals calls on m_startby
		// below do not throw.
		m_startby = m_startby == null ? "" : m_startby;

		if (m_startby.startsWith("userlist_edit")) {
			editUser = (UserBean)b.getSerializable("user");
			mUserName = editUser.getUserName();
			mUserPwd = editUser.getPassword();
		}

		initView();

	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		initHead.initHead(mActivity, 21);
		Button mBtnRight = initHead.getEditBtn();
		mBtnRight.setOnClickListener(this);
		m_edit_name_iv = (TextView) findViewById(R.id.username_iv);
		m_edit_name = (EditText) findViewById(R.id.username_edit);
		m_edit_name.addTextChangedListener(new EditTextFilterWatcher(mActivity,
				20, m_edit_name));
		m_edit_name.setText(mUserName);
		m_edit_oldpsw_iv = (TextView) findViewById(R.id.settings_oldpassword_iv);
		m_edit_oldpsw = (EditText) findViewById(R.id.settings_oldpassword_edit);
		m_edit_newpsw_iv = (TextView) findViewById(R.id.settings_newpassword_iv);
		m_edit_newpsw = (EditText) findViewById(R.id.settings_newpassword_edit);
		m_edit_newpsw2_iv = (TextView) findViewById(R.id.settings_newpassword_iv2);
		m_edit_newpsw2 = (EditText) findViewById(R.id.settings_newpassword_edit2);
		userNameEdirPan = findViewById(R.id.user_name_edit_pan);
		userRightSelector = (RadioGroup)findViewById(R.id.user_rigth_pan);
		userRightSelector.setOnCheckedChangeListener(this);
		userRightHint = (ImageView)findViewById(R.id.imgPhoto);
		// Add mode: the old-password views are hidden and the new-password label is shown, with
		// top margins converted from 5 and 30 dip.
		if (m_startby.equals("userlist_add")) {
			m_edit_oldpsw_iv.setVisibility(View.GONE);
			m_edit_oldpsw.setVisibility(View.GONE);
			((LinearLayout.LayoutParams) m_edit_newpsw.getLayoutParams()).topMargin = ABTextUtil
					.dip2px(this, 5.0F);
			m_edit_newpsw_iv.setVisibility(View.VISIBLE);
			((LinearLayout.LayoutParams) m_edit_newpsw_iv.getLayoutParams()).topMargin = ABTextUtil
					.dip2px(this, 30.0F);

		} else {
			// In edit mode only the account equal to ShService.user1 gets the old-password field;
			// getOk checks the old password for that account alone.
			if (mUserName.equals(ShService.user1)) {
				m_edit_oldpsw_iv.setVisibility(View.GONE);
				m_edit_oldpsw.setVisibility(View.VISIBLE);
			} else {
				m_edit_oldpsw_iv.setVisibility(View.GONE);
				m_edit_oldpsw.setVisibility(View.GONE);
			}

			// The name cannot change while editing, so its panel is hidden and the name is shown
			// as the title.
			userNameEdirPan.setVisibility(View.GONE);
			
			m_edit_newpsw_iv.setVisibility(View.GONE);

			TextView title = (TextView) findViewById(R.id.textView1);
			title.setText(mUserName);
		}

		mBtnClear = (Button) findViewById(R.id.setting_pwd_clean);
		mBtnClear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.finish();
			break;
		case R.id.editbtn:
			getOk();
			break;
		case R.id.setting_pwd_clean:
			m_edit_oldpsw.setText("");
			m_edit_newpsw.setText("");
			m_edit_newpsw2.setText("");
			break;
		default:
			break;
		}
	}

	private void getOk() {
		String s_name = m_edit_name.getText().toString().trim();
		String s_old = m_edit_oldpsw.getText().toString();
		String s_new = m_edit_newpsw.getText().toString();
		String s_new2 = m_edit_newpsw2.getText().toString();

		// equalsIgnoreCase makes a name that differs from a forbidden one only in letter case
		// still match; the toast text differs between add and edit modes.
		for (int i = 0; i < SysVersion.sysUserName_forbid.length; i++) {
			if (SysVersion.sysUserName_forbid[i]
					.equalsIgnoreCase(s_name)) {
				if (m_startby.startsWith("userlist_add")) {
					toastInfo(R.string.add_user_forbid_name);
				} else {
					toastInfo(R.string.add_user_forbid_name_pw);
				}
				return;
			}
		}

		// With the key present, all three passwords become hex strings of their MD5 digest, so the
		// old-password and confirmation comparisons below work on hashes, and the hash is what
		// goes to the service.
		if (MainAction.AES_KEY != null && MainAction.AES_KEY.length() == 16) {
			s_old = StringToByte16.toHexString1(MD5Encrypt.encrypt(s_old));
			s_new = StringToByte16.toHexString1(MD5Encrypt.encrypt(s_new));
			s_new2 = StringToByte16.toHexString1(MD5Encrypt.encrypt(s_new2));
		}

		if (m_startby.startsWith("userlist_add"))//添加用户
		{
			if (!"".equals(s_name)) {
				ArrayList<UserBean> userlist = DataSet.userList;
				int UsersNum = userlist.size();
				// The duplicate check uses case-sensitive equals, unlike the forbidden-name check
				// above.
				for (int i = 0; i < UsersNum; i++) {
					UserBean user = userlist.get(i);
					if (user.getUserName().equals(s_name)) {
						toastInfo(R.string.has_user);
						return;
					}

				}
				// Length is measured on the raw field text, since after hashing every value has
				// the same length; 6 to 8 characters pass.
				if (m_edit_newpsw.getText().toString().length() < 6
						|| m_edit_newpsw.getText().toString().length() > 8) {
					toastInfo(R.string.isPswLen);
				} else if (!s_new2.equals(s_new)) {
					toastInfo(R.string.isPsw2check);
				} else {
					m_service.addUser(s_name, new String(s_new), isAdminUser);
					toastInfo(R.string.isFinish);
					finish();
				}
			} else {
				toastInfo(R.string.isNameNull);
			}
		} else {
			// The old password is only verified for ShService.user1, by comparing the stored
			// mUserPwd with s_old, which is hashed when hashing applied.
			if (mUserName.equals(ShService.user1)
					&& !mUserPwd.equals(s_old.trim())) {
				toastInfo(R.string.isOldError);
			} else if ("".equals(s_new.trim())) {
				toastInfo(R.string.isOldNewNull);
			} else if (m_edit_newpsw.getText().toString().length() < 6
					|| m_edit_newpsw.getText().toString().length() > 8) {
				toastInfo(R.string.isPswLen);
			} else if (!s_new2.equals(s_new)) {
				toastInfo(R.string.isPsw2check);
			} else {
				m_service.updateUser(mUserName, new String(s_new));

				// If this user is the one remembered in the config, the remembered password is
				// replaced with the same value given to updateUser and the config is saved.
				if (m_config.reminduser.equals(mUserName)) {
					m_config.remindpassword = s_new;
					ShConfig.saveConfig(this, m_config);
				}
				toastInfo(R.string.isFinish);
				finish();
			}
		}
	}

	private void toastInfo(int infoId) {
		Toast.makeText(mActivity, infoId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves isAdminUser unchanged; the field starts false, so add mode creates
		// an ordinary user unless the admin button is checked.
		if(R.id.admin_user == checkedId)
		{
			isAdminUser = true;
		}else if(R.id.ordinary_user == checkedId)
		{
			isAdminUser = false;
		}
		
		// The hint image follows isAdminUser, showing the admin picture when true and the ordinary
		// one otherwise.
		userRightHint.setImageResource(isAdminUser?R.drawable.user_admin:R.drawable.user_ordinery);
	}

}
