/*
 * Runs the login screen: it loads the saved connection and credential settings into the form,
 * keeps the two checkboxes' state saved, and on Login either enters a local demo mode or asks the
 * shared ShService to connect and log in to the server. The service reports progress back through
 * mhandler, whose message codes update or dismiss a lazily built progress dialog, show error
 * toasts, and on success open MainListActivity. State is shared through the application's ShConfig
 * object and through static fields of ServiceConst and ActivityManege, chiefly
 * ServiceConst.m_state. The handler must be registered with the service before a login starts, and
 * lifecycle callbacks detach it, close connections and reset that state when the screen leaves or
 * returns.
 */
package com.solmeno.shcp;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.constants.ServiceConst;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.db.CopyDbOut;
import com.solmeno.shcp.libs.encrypt.MD5Encrypt;
import com.solmeno.shcp.libs.msg.demo.DeviceActionDemo;
import com.solmeno.shcp.libs.msg.demo.MainActionDemo;
import com.solmeno.shcp.libs.msg.demo.RoomActionDemo;
import com.solmeno.shcp.libs.msg.demo.ScenceActionDemo;
import com.solmeno.shcp.libs.msg.demo.TimerActionDemo;
import com.solmeno.shcp.libs.msg.demo.SecurityActionDemo;
import com.solmeno.shcp.libs.msg.demo.UserActionDemo;
import com.solmeno.shcp.libs.util.StringToByte16;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.solmeno.shcp.setting.SettingsHost;
import com.solmeno.shcp.util.DevConfig;
import com.iosdialog.widget.ProgressDialog;
import com.lanratra.shcp.R;

import java.util.Locale;

public class LoginActivity extends Activity {
    protected EditText m_edituser;
    protected EditText m_editpassword;
    protected Button mLoginButton;
    protected Button mSettingButton;
    protected String psw = "";
    /**
     * Set only when the password field gains focus, which also clears it; while false, Login keeps
     * m_config.remindpassword as stored, so a remembered value that is already a digest is not
     * hashed a second time.
     */
    protected boolean pswChange = false;
    private ShService m_service;
    private Context m_context;
    private Button btnconvert;
    private ShConfig m_config;
    protected CheckBox m_autologinCb;
    protected CheckBox m_saveCb;
    private ProgressDialog mPgd;
    private static final int DLG_PROGRESS = 1;
    /**
     * Request code that onActivityResult checks before applying a language choice.
     */
    public static final int language_req = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ShApplication) getApplication()).shStart_service(this);
        ((ShApplication) getApplication()).set_activity_handler(mhandler);
        if (null == m_service)
        	m_service = ((ShApplication) getApplication()).getShService();
        m_context = this;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        Log.i("display_metrics", dm.toString());
        // Must run before setContentView in initLoginView, because Android rejects window features
        // requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        initLoginView();
    }

    private void initLoginView() {
        setContentView(R.layout.login);
        initView();
        initDataView();
    }

    private void initView() {
    	btnconvert = (Button)findViewById(R.id.btnconvert);
    	btnconvert.setVisibility(View.GONE);
    	
        m_edituser = (EditText) this.findViewById(R.id.user_edit);
        m_editpassword = (EditText) this.findViewById(R.id.password_edit);
        mLoginButton = (Button) this.findViewById(R.id.btnlogin);
        mSettingButton = (Button) this.findViewById(R.id.btnsetting);
        m_autologinCb = (CheckBox) findViewById(R.id.CheckBox_autologin);
        m_saveCb = (CheckBox) findViewById(R.id.CheckBox_saveuserinfo);
    }

    /**
     * Wires the buttons, text and focus listeners, then loads the config and fills the form; the
     * checkbox listeners are attached before the setChecked calls at the end, so restoring a
     * checked state also runs their logic and saves the config.
     */
    private void initDataView() {

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_editpassword.clearFocus();
                if (null == m_service)
                    m_service = ((ShApplication) getApplication()).getShService();

                if (null == m_service) {
                    Toast.makeText(LoginActivity.this, R.string.login_init, Toast.LENGTH_SHORT).show();
                } else {
                    // The username and, when pswChange is set, the password are written into the
                    // config and saved before the empty-field checks below, so an empty name is
                    // still persisted.
                    m_config.reminduser = m_edituser.getText().toString().trim();
                    String s_password = m_editpassword.getText().toString().trim();
                    if (pswChange) {
                        // A 16-character hostID selects storing the hex text of the MD5 digest of
                        // the typed password; any other hostID, including the empty default, keeps
                        // the password as typed.
                        if (m_config.hostID != null && m_config.hostID.length() == 16)
                            m_config.remindpassword = StringToByte16.toHexString1(MD5Encrypt
                                    .encrypt(s_password));
                        else
                            m_config.remindpassword = s_password;
                    }
                    pswChange = false;
                    ShConfig.saveConfig(m_context, m_config);
                    m_service.set_LoginInfo(m_config);

                    if ("".equals(m_config.reminduser)) {
                        Toast.makeText(m_context, R.string.isNameNull, Toast.LENGTH_SHORT).show();
                    } else if ("".equals(s_password)) {
                        Toast.makeText(m_context, R.string.isPswNull, Toast.LENGTH_SHORT).show();
                    } else {
                    	
                    	m_service.m_loginSuccess = false;
                    	
                        if (ActivityManege.DemoUser.equals(m_config.reminduser)) {
                            // Demo credentials are matched against remindpassword, so with a
                            // 16-character hostID it is the stored digest that gets compared with
                            // DemoPwd.
                            if (!ActivityManege.DemoPwd.equals(m_config.remindpassword)) {
                            	Toast.makeText(LoginActivity.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                            } else {
                                m_service.m_loginSuccess = true;
                                gotoDemo();
                            }
                        } else {
                            if (m_service != null) {
                                // Re-register the handler, since onPause or an earlier error
                                // branch may have cleared it and progress messages would otherwise
                                // not reach this screen.
                                m_service.set_activity_handler(mhandler);
                            }
                            // Reset the text because the reused dialog may still show a
                            // later-stage message that the handler set during a previous attempt.
                            if (mPgd != null) {
                                mPgd.setMessage(getString(R.string.dlg_msg_get_device));
                            }
                            showProgressDialog();
                            Log.w("STATE_NOMAL", "ServiceConst.STATE_NOMAL  1 2131231197");
                            ServiceConst.m_state = 0;
                            // An existing session (m_Login) makes the service rebuild its socket
                            // and log in again; otherwise a first login_server call is made.
                            if (m_service.m_Login) {
                                Log.w("fanfan", "mLoginButton 重新登录");
                                m_service.reCreateSocketandLoginServer(true);
                            } else {
                                Log.w("fanfan", "mLoginButton 初次登录");
                                ServiceConst.m_state = 0;
                                m_service.login_server(true);
                            }
                        }
                    }
                }
            }
        });

        mSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared state before opening SettingsHost with canUpdate false; any
                // config it changes is picked up again in onResume.
                ServiceConst.m_state = 0;
            	Bundle bundle = new Bundle();
            	bundle.putBoolean("canUpdate",false);
            	Intent intent = new Intent(LoginActivity.this, SettingsHost.class);
            	intent.putExtras(bundle);
            	LoginActivity.this.startActivity(intent);
            }
        });

        m_edituser.addTextChangedListener(new EditTextFilterWatcher(m_context, 20, m_edituser));

        m_editpassword
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        // Focusing the password field wipes it and marks it changed, so a
                        // remembered value is never edited in place, only retyped.
                        if (hasFocus) {
                            m_editpassword.setText("");
                            pswChange = true;
                        }
                    }
                });

        // When loadConfig returns null, a default config with a fixed host, port 9000 and empty
        // credentials is created, shared through the application and saved at once.
        m_config = ((ShApplication) getApplication()).config = ShConfig.loadConfig(m_context);
        if (null == m_config) {
            ((ShApplication) getApplication()).config = new ShConfig();
            m_config = ((ShApplication) getApplication()).config;

            this.m_config.host = new String("192.168.1.240");
            this.m_config.port = 9000;
            this.m_config.reminduser = new String("");
            this.m_config.remindpassword = new String("");
            this.m_config.hostID = new String("");
            this.m_config.saveuser = false;
            this.m_config.autologin = false;
            this.m_config.cloudOnOff = false;
            this.m_config.remoteMac = new String("");

            ShConfig.saveConfig(m_context, m_config);
        }

        this.m_edituser.setText(this.m_config.reminduser);
        // The password field is prefilled only when saving is on and a password exists; the
        // autologin checkmark can only be shown inside that case.
        if (this.m_config.saveuser && !this.m_config.remindpassword.equals("")) {
            this.m_editpassword.setText(this.m_config.remindpassword);
            this.m_saveCb.setButtonDrawable(R.drawable.check_50_50);
            if (this.m_config.autologin) {
                this.m_autologinCb.setButtonDrawable(R.drawable.check_50_50);
            } else
                this.m_autologinCb.setButtonDrawable(R.drawable.uncheck_50_50);
        } else {
            this.m_editpassword.setText("");
            this.m_autologinCb.setButtonDrawable(R.drawable.uncheck_50_50);
            this.m_saveCb.setButtonDrawable(R.drawable.uncheck_50_50);
        }

        m_autologinCb
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                            boolean isChecked) {
                        // Turning autologin on forces save-user on as well; setChecked(true) on
                        // m_saveCb then also runs that box's listener when its state actually
                        // changes.
                        m_config.autologin = isChecked;
                        if (isChecked) {
                            m_autologinCb
                                    .setButtonDrawable(R.drawable.check_50_50);
                            m_saveCb.setButtonDrawable(R.drawable.check_50_50);
                            m_config.saveuser = true;
                            m_saveCb.setChecked(true);
                        } else
                            m_autologinCb
                                    .setButtonDrawable(R.drawable.uncheck_50_50);
                        ShConfig.saveConfig(m_context, m_config);
                    }
                });

        m_saveCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                    boolean isChecked) {
                // Turning save-user off also turns autologin off in the config, so autologin is
                // never left on without save-user.
                m_config.saveuser = isChecked;
                if (isChecked) {
                    m_saveCb.setButtonDrawable(R.drawable.check_50_50);
                } else {
                    m_config.autologin = false;
                    m_saveCb.setButtonDrawable(R.drawable.uncheck_50_50);
                    m_autologinCb.setButtonDrawable(R.drawable.uncheck_50_50);
                }
                ShConfig.saveConfig(m_context, m_config);
            }
        });

        m_autologinCb.setChecked(m_config.autologin);
        m_saveCb.setChecked(m_config.saveuser);
        // Autologin does not log in here; it shows the progress dialog (except for the demo user),
        // and the login itself starts when the handler receives message 7.
        if (m_config.autologin) {
            ActivityManege.sysStatus = 0;
            
            if(!ActivityManege.DemoUser.equals(m_edituser.getText().toString())){
            	showProgressDialog();
            }
        }
    }

    /**
     * Builds the dialog once and reuses it afterwards; cancelling it detaches the handler, stops
     * the service connection and sets m_state to -1, which ends the attempt.
     */
    private void showProgressDialog() {
        if (mPgd == null) {
            mPgd = new ProgressDialog(this)
                    .builder()
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setTitle("  ")
                    .setMessage(getString(R.string.dlg_msg_get_device))
                    .setNegativeButton(getString(R.string.cancel),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    mPgd.cancel();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            if (m_service != null) {
                                m_service.set_activity_handler(null);
                                m_service.stopConnect();
                            }
                            ServiceConst.m_state = -1;
                        }
                    });
        }
        mPgd.show();
    }

    /**
     * Branches that append to sb end the attempt: the text is toasted and the dialog dismissed
     * after the if-chain. Branches 2 and 16 only change the dialog text, and 256, 257 and 259 are
     * ignored.
     */
    Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
            Log.w("fanfan", "Login handler:" + msg.what);
            Log.w("fanfan", "Login handler:" + msg.obj);
            StringBuilder sb = new StringBuilder();

            // Falls back to the application's service in case it was not yet available when this
            // activity was created.
            if (null == m_service)
                m_service = ((ShApplication) getApplication()).getShService();

            // service is ready: log in automatically if enabled
            if (msg.what == 7) {
                m_service = ((ShApplication) getApplication()).getShService();
                if (null == m_service) {
                    Log.w("fanfan", "m_service ==null");
                } else if (m_config.autologin) {
                    m_service.set_activity_handler(mhandler);
                    m_service.set_LoginInfo(m_config);

                    if (ActivityManege.DemoUser.equals(m_config.reminduser)) {
                        if (!ActivityManege.DemoPwd
                                .equals(m_config.remindpassword)) {
                            Toast.makeText(m_context, R.string.auth_error,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            gotoDemo();
                        }
                    } else {
                        // Emptiness is judged from the form fields rather than the config, and on
                        // failure the dialog is only hidden, not dismissed.
                        if ("".equals(m_edituser.getText().toString())) {
                        	if(mPgd != null)
                        		mPgd.hide();
                            Toast.makeText(m_context, R.string.isNameNull,
                                    Toast.LENGTH_SHORT).show();
                        } else if ("".equals(m_editpassword.getText()
                                .toString())) {
                        	if(mPgd != null)
                        		mPgd.hide();
                            Toast.makeText(m_context, R.string.isPswNull,
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Log.w("STATE_NOMAL",
                                    "ServiceConst.STATE_NOMAL  3 2131231197");
                            ServiceConst.m_state = 0;
                            m_service.login_server(true);
                        }
                    }
                }
            }

            // The handler is detached and m_state set to -1 before the shared toast-and-dismiss
            // step below.
            if (msg.what == 5) {
                Log.w("fanfan", "2131231197");
                m_service.isConnectedMsg = "网络未连接在此处 login 收到 Error_Code_Socket_DisConnect消息";
                sb.append(getString(R.string.connect_error));
                m_service.set_activity_handler(null);
                ServiceConst.m_state = -1;

            } else if (msg.what == 3) {
                sb.append(getString(R.string.timeout_error));
            } else if (msg.what == 2) {
            	if(mPgd != null)
            		mPgd.setMessage(getString(R.string.loading));
            } else if (msg.what == 9) {
                sb.append(getString(R.string.request_error));
            } else if (msg.what == 16) {
                if(mPgd != null)
                	mPgd.setMessage(getString(R.string.load_data));
            } else if (msg.what == 17) {
                sb.append(getString(R.string.auth_error));
                // After the auth error the handler is detached, so later messages for this attempt
                // are not handled here.
                m_service.set_activity_handler(null);
            } else if (msg.what == 256) {
                // nothing to do
            } else if (msg.what == 257) {
                // nothing to do
            } else if (msg.what == 262) {
                // Codes 262 and 167 toast and dismiss directly instead of going through sb.
                m_service.set_activity_handler(null);
                if(mPgd != null)
                	mPgd.dismiss();
                Toast.makeText(m_context, R.string.connect_error,
                        Toast.LENGTH_SHORT).show();
            } else if (msg.what == 167) {
                Toast.makeText(m_context, R.string.connect_error,
                        Toast.LENGTH_SHORT).show();
                if(mPgd != null)
                	mPgd.dismiss();
            } else if (msg.what == 258) {
                // On success load_finish is toasted and the dialog dismissed by the common step,
                // after MainListActivity has been started.
                sb.append(getString(R.string.load_finish));
                gotoMainmenu();
            } else if (msg.what == 259) {
                // nothing to do
            } else if (msg.what == 157) {
                // Code 157 counts as an auth error only while m_state is 3; otherwise nothing is
                // shown and the dialog stays up.
                if (ServiceConst.m_state == 3) {
                    sb.append(getString(R.string.auth_error));
                }
            }

            // Example: message 3 leaves sb holding the timeout text, so one toast shows and the
            // dialog is dismissed; message 2 leaves sb empty and the dialog stays open.
            if (!sb.toString().isEmpty()) {
                Toast.makeText(m_context, sb.toString(), Toast.LENGTH_SHORT)
                        .show();
                if(mPgd != null)
                	mPgd.dismiss();
            }
        }
    };

    /**
     * Copies the database out using the app resources, marks the login successful and leaves demo
     * mode before opening the main list; this activity is not finished, so returning to it runs
     * onResume.
     */
    private void gotoMainmenu() {
        CopyDbOut.doCopy(getResources());
        
        m_service.m_loginSuccess = true;
        ActivityManege.isDemoMode = false;
        Intent intent = new Intent(m_context, MainListActivity.class);
        startActivity(intent);
    }

    /**
     * Demo data comes from external storage first, and bundled data is loaded only when that left
     * no rooms; the service's action objects are then swapped for demo versions so later screens
     * act on local data.
     */
    private void gotoDemo() {
        ActivityManege.isDemoMode = true;
        
        DevConfig.loadDemoDataFromSdcard(this);
        if(DataSet.roomlist.isEmpty())
        		DevConfig.loadDemoData(this);
        m_service.deviceAction = new DeviceActionDemo(m_service);
        m_service.roomAction = new RoomActionDemo(m_service);
        m_service.scenceAction = new ScenceActionDemo(m_service);
        m_service.timerAction = new TimerActionDemo(m_service);
        m_service.userAction = new UserActionDemo(m_service);
        m_service.securityAction = new SecurityActionDemo(m_service);
        m_service.mainAction = new MainActionDemo(m_service);

        SysVersion.version = "demoVer";
        Intent intent = new Intent(m_context, MainListActivity.class);
        startActivity(intent);
    }

    /**
     * Acts only when m_state is 10, the request code matches and the result is OK; it then starts
     * Login and finishes this instance so the new locale applies to a fresh screen.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(ServiceConst.m_state == 10 
    			&& requestCode == language_req){
    		if(resultCode == RESULT_OK){
	    		Bundle extras = data.getExtras();
	            int lan = extras.getInt("lanuage_ret"); //需要设置language
	            this.setLanguage(lan);
	            
	            Intent intent = new Intent(m_context, Login.class);
	            this.startActivity(intent);
	            
	            this.finish();
    		}
    	}
    }

    /**
     * Maps the index to a language code, 0 to "zh", 1 to "fr", 2 to "en"; for example lan 1 sets
     * both the default Locale and the resources' configuration to French.
     */
    private void setLanguage(int lan){
    	String toLanguage = null;
    	if(lan == 0)
			toLanguage = "zh";
		else if(lan == 1)
			toLanguage = "fr";
		else if(lan == 2)
			toLanguage = "en";
    	
    	Resources resources = getResources();
		Configuration config = resources.getConfiguration();
		Locale locale = new Locale(toLanguage);
		Locale.setDefault(locale);
		config.locale = locale;
		resources.updateConfiguration(config, null);
    }
    
    protected void onResume() {
        // Reloads the config, since SettingsHost or another screen may have changed it while this
        // one was covered.
        m_config = ((ShApplication) getApplication()).config = ShConfig.loadConfig(m_context);
        
    	// A sysStatus of 157 or 158 outside demo mode produces a disconnect toast; any value is
    	// then reset to 0 below.
    	if(ActivityManege.sysStatus != 0){
    		if(ActivityManege.sysStatus == 157 || ActivityManege.sysStatus == 158){
            	if(!ActivityManege.isDemoMode){
            	Toast.makeText(m_context, R.string.net_disconnect,
                        Toast.LENGTH_SHORT).show();
            	}
            }
    	}

        ServiceConst.m_state = 0;
        ActivityManege.sysStatus = 0;
    	
        super.onResume();
        
        // Returning here closes the service's threads and connection, so a session opened from
        // this screen ends when the user comes back to it.
        if (m_service != null) {
            m_service.closeAllThread();
            m_service.conn.closeConnect();
        }
        
        // A logout flag set elsewhere makes this screen finish itself, clearing the flag first so
        // it acts only once.
        if(ShService.mIsLogout){
            ShService.mIsLogout = false;
            this.finish();
        }
        
        ActivityManege.isWifiChange = false;
        
        ShService.isReloading = false;
        
        V2Image.initV2ImageNameMap(this);
    }

    /**
     * Clears the service's context reference, stops the service started in onCreate and drops
     * mhandler.
     */
    protected void onDestroy() {
        super.onDestroy();
        Log.w("fanfan", "Login onDestroy<<<<< =");
        if (m_service != null)
            m_service.m_context = null;
        ((ShApplication) getApplication()).shStop_service();
        mhandler = null;
    }

    /**
     * Dismisses the dialog and clears the service's activity handler; the Login button and message
     * 7 register it again before a new attempt.
     */
    protected void onPause() {
        super.onPause();
        if(mPgd != null)
        	mPgd.dismiss();
        if (m_service != null) {
            m_service.set_activity_handler(null);
        }
    }

    /**
     * Stops the connection only when the whole app has left the foreground, not when another of
     * its own screens covers this one.
     */
    protected void onStop() {
        super.onStop();
        if (!((ShApplication) getApplication()).isAppOnForeground()) {
            if (m_service != null)
                m_service.stopConnect();
            if(mPgd != null)
            	mPgd.dismiss();
        }
    }
}
