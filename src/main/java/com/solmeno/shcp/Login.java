/*
 * Login screen for the home-control client: it starts the background services, loads or creates
 * the saved ShConfig, and fills the user, password and two checkbox fields from it. A login
 * request goes through ShService, either by button or automatically. Progress then arrives as
 * numbered messages on mhandler, which updates a shared ProgressDialog and shows toasts. A
 * successful data load opens MainListActivity. The demo path parses bundled demo data, replaces
 * the service's action objects with demo ones and opens the same screen. Checkbox state and
 * credentials are written to m_config as they change and saved to disk by storeSaveCbState.
 */
package com.solmeno.shcp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.backup.LanguageActivity;
import com.solmeno.shcp.libs.app.LogService;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.constants.ServiceConst;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.db.CopyDbOut;
import com.solmeno.shcp.libs.db.DeviceDao;
import com.solmeno.shcp.libs.db.FavoriteDao;
import com.solmeno.shcp.libs.db.RoomDao;
import com.solmeno.shcp.libs.db.ScenceDao;
import com.solmeno.shcp.libs.db.TimerDao;
import com.solmeno.shcp.libs.db.UserDao;
import com.solmeno.shcp.libs.demo.DemoDataParser;
import com.solmeno.shcp.libs.demo.PullDevConfigParser;
import com.solmeno.shcp.libs.demo.PullDeviceParser;
import com.solmeno.shcp.libs.demo.PullFavoritesParser;
import com.solmeno.shcp.libs.demo.PullRoomParser;
import com.solmeno.shcp.libs.demo.PullScenceParser;
import com.solmeno.shcp.libs.demo.PullTimerParser;
import com.solmeno.shcp.libs.demo.PullUsersParser;
import com.solmeno.shcp.libs.msg.demo.DeviceActionDemo;
import com.solmeno.shcp.libs.msg.demo.MainActionDemo;
import com.solmeno.shcp.libs.msg.demo.RoomActionDemo;
import com.solmeno.shcp.libs.msg.demo.ScenceActionDemo;
import com.solmeno.shcp.libs.msg.demo.TimerActionDemo;
import com.solmeno.shcp.libs.msg.demo.UserActionDemo;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.solmeno.shcp.setting.SettingsHost;
import com.lanratra.shcp.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * Holds one ShService reference, fetched lazily from ShApplication, that every handler, click
 * listener and lifecycle method below shares, along with the shared m_config object.
 */
public class Login extends Activity {
    protected EditText m_edituser;
    protected EditText m_editpassword;
    protected CheckBox m_saveCb;
    protected CheckBox m_autologinCb;
    private ShConfig m_config;
    protected String psw;
    /**
     * Set to true each time the password field gains focus.
     */
    protected boolean pswChange=false;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog.
     */
    private static final int DLG_PROGRESS=1;
    /**
     * Null until the first showDialog(DLG_PROGRESS) runs onCreateDialog, so the handler checks it
     * before hiding or dismissing.
     */
    private ProgressDialog mPgd;
    protected Button mSettingButton;
    protected Button mLoginButton;
    protected Button mDemoButton;
    private Button btnconvert;

    private DeviceDao deviceDao;
    private RoomDao roomDao;
    private ScenceDao scenceDao;
    private FavoriteDao favoriteDao;
    private TimerDao timerDao;
    private UserDao userDao;
    private Context m_context;
    /**
     * Request code for LanguageActivity, matched again in onActivityResult.
     */
    public static final int language_req=0;


    //=============================
    Handler mhandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Receives status codes from the service once this handler is registered in onCreate,
            // login() or the code-7 branch. A non-empty str at the end both toasts and closes the
            // progress dialog.
            Log.w("fanfan", "Login handler:"+msg.what);
            Log.w("fanfan", "Login handler:"+msg.obj);
            String str="";

            // The service may not have existed when onCreate ran, so it is fetched again on every
            // message.
            if(m_service==null){
                m_service=((ShApplication)getApplication()).getShService();
            }
            // Code 7 starts auto-login: the stored host, port and credentials go to the service,
            // then the same demo, empty-name and empty-password checks as the login button run
            // before login_server is called.
            if(msg.what==7){
                m_service=((ShApplication)getApplication()).getShService();
                if(m_service==null){
                    Log.w("fanfan", "m_service ==null");
                }else{
                    // Without auto-login this message does nothing further, and the user must
                    // press the login button.
                    if(m_config.autologin){
                        m_service.set_activity_handler(mhandler);
                        m_service.set_LoginInfo(m_config.host,m_config.port, m_config.reminduser, m_config.remindpassword);

                        if(ActivityManege.DemoUser.equals(m_edituser.getText().toString())){
                            // A demo user name with the fixed demo password skips the server and
                            // loads demo data. A demo name with any other password shows the
                            // authentication error toast.
                            if("130130".equals(m_editpassword.getText().toString())){
                                gotoDemo();
                            }else{
                                Toast.makeText(Login.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                            }

                        }
                        else if("".equals(m_edituser.getText().toString())) {
                            if (mPgd != null) mPgd.hide();
                            Toast.makeText(m_context, R.string.isNameNull, Toast.LENGTH_SHORT).show();
                        } else if("".equals(m_editpassword.getText().toString())) {
                            if (mPgd != null) mPgd.hide();
                            Toast.makeText(m_context, R.string.isPswNull, Toast.LENGTH_SHORT).show();
                        }else{
                            // m_state is reset to 0 before each request; the 157 branch and
                            // onActivityResult read it later.
                            ServiceConst.m_state = 0;
                            m_service.login_server(true);
                        }
                    }

                }
            }
            // Marks the service disconnected and detaches this handler, so no further status
            // messages reach the screen until login() or code 7 registers it again; m_state -1
            // records the failure.
            if(msg.what==5 ){
                Log.w("fanfan", "2131231197");
                m_service.isConnected=false;
                m_service.isConnectedMsg="网络未连接在此处 login 收到 Error_Code_Socket_DisConnect消息";
                str+=getString(R.string.connect_error);
                m_service.set_activity_handler(null);
                ServiceConst.m_state=-1;
            }else if(msg.what==3){
                str+=getString(R.string.timeout_error);
            }
            else if (msg.what==2) {
                // Only changes the dialog text; str stays empty, so the dialog remains open.
                mPgd.setMessage(getString(R.string.loading));

            }else if(msg.what==9){
                str+=getString(R.string.request_error);
            }
            else if(msg.what==16){
                // Preferences and credentials are persisted at this step, so a rejected login
                // never overwrites the saved password.
                storeSaveCbState();
                mPgd.setMessage(getString(R.string.load_data));

            }else if(msg.what==17){
                str+=getString(R.string.auth_error);
                // Detaching the handler after the authentication error stops later messages from
                // this attempt updating the screen.
                m_service.set_activity_handler(null);
            }else if(msg.what==256){
                // Codes 256, 257 and 259 are accepted and ignored.
                ;
            }else if(msg.what==257){
                ;
            }
            else if(msg.what==258){
                // The load-finished text makes str non-empty, so the toast also closes the
                // progress dialog before the main list opens.
                str+=getString(R.string.load_finish);
                initDbData();
                gotoMainmenu();
            }
            else if(msg.what==259){
                ;
            }
            else if(msg.what==157 &&
                    ServiceConst.m_state == 3){ //身份验证失败

                // Code 157 counts as an authentication failure only while m_state is 3; in any
                // other state it is ignored.
                str+=getString(R.string.auth_error);
            }

            if(!str.isEmpty()){
                Toast.makeText(Login.this, str, Toast.LENGTH_SHORT).show();

                if(mPgd != null)
                mPgd.dismiss();
            }
        }

    };

    //--------------------------------
    @Override
    protected void onDestroy() {
        // Saves the checkbox state, clears the service's context and stops the service through the
        // application.
        super.onDestroy();
        Log.w("fanfan", "Login onDestroy<<<<< =");
        storeSaveCbState();
        if(m_service!=null)
            m_service.m_context=null;
        ((ShApplication)getApplication()).shStop_service();
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only logs the key; handling is left to the default Activity behaviour.
        Log.w("fanfan", "onKeyDown keyCode="+keyCode+" event="+event.getAction());

        return super.onKeyDown(keyCode, event);
    }

    //----------------------------------
    @Override
    protected void onPause() {
        super.onPause();
        // Detaching the handler while the screen is hidden keeps service messages from updating
        // this activity in the background.
        if(m_service!=null){
            m_service.set_activity_handler(null);
        }
    }
    private ShService m_service;
    @Override
    protected void onResume() {
        // A non-zero sysStatus, set by other screens, means the user came back after a stop. The
        // dialog is closed, and codes 157 or 158 outside demo mode show a disconnect toast. The
        // status is reset to 0 so the toast appears once.
        if(ActivityManege.sysStatus!=0){
            if(mPgd!=null)mPgd.dismiss();
            if((ActivityManege.sysStatus==157 || ActivityManege.sysStatus==158) && !ActivityManege.isDemoMode){
                Toast.makeText(this, R.string.net_disconnect, Toast.LENGTH_SHORT).show();
            }
        }
        ActivityManege.sysStatus=0;
        super.onResume();
        // Closes the service threads and the connection, so the next login() starts on a fresh
        // socket.
        if(m_service!=null){
            m_service.closeAllThread();
            m_service.conn.closeConnect();
        }
        // Refills the password from m_config, which holds the empty string when saving is off.
        m_editpassword.setText(m_config.remindpassword);
        // The logout flag is consumed here, and the screen closes instead of staying on the login
        // form.
        if(ShService.mIsLogout){
            ShService.mIsLogout=false;
            finish();
        }
    }



    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only favoriteDao is queried in this class, in initDbData.
        deviceDao=new DeviceDao(Login.this, null);
        roomDao=new RoomDao(Login.this, null);
        scenceDao=new ScenceDao(Login.this, null);
        favoriteDao=new FavoriteDao(Login.this, null);
        timerDao=new TimerDao(Login.this, null);
        userDao=new UserDao(Login.this, null);
        Intent myintent = new Intent(Login.this, LogService.class);
        startService(myintent);
        Log.w("fanfan", "startService222222222222222222");
        ((ShApplication)getApplication()).shStart_service(this);
        ((ShApplication)getApplication()).set_activity_handler(mhandler);
        if(m_service==null){
            m_service=((ShApplication)getApplication()).getShService();
        }
        m_context=this;
        // Loads the config into both the application and this activity, so other screens see the
        // same object.
        m_config=((ShApplication)getApplication()).config = ShConfig.loadConfig(m_context);
        // On first run there is no stored config. Defaults are built (fixed host, port 9000, empty
        // credentials, both options off) and saved at once.
        if(m_config==null){
            ((ShApplication)getApplication()).config=new ShConfig();
            m_config=((ShApplication)getApplication()).config;
            m_config.host=new String("192.168.1.246");
            m_config.port=9000;
            m_config.reminduser=new String("");
            m_config.remindpassword=new String("");
            m_config.hostID=new String("");
            m_config.saveuser=false;
            m_config.autologin=false;
            ShConfig.saveConfig(m_context, m_config);
        }

        // initView reads m_config, so it must run after the config is loaded or created.
        initView();

    }


    private void initView() {
        // requestWindowFeature must be called before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login);
        btnconvert = (Button)findViewById(R.id.btnconvert);
        btnconvert.setVisibility(View.GONE);
        m_edituser=(EditText)findViewById(R.id.user_edit);
        m_edituser.addTextChangedListener(new EditTextFilterWatcher(m_context, 20, m_edituser));
        m_editpassword=(EditText)findViewById(R.id.password_edit);

        // Focusing the password field clears it, so a remembered password is lost as soon as the
        // user taps the field.
        m_editpassword.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    m_editpassword.setText("");
                    pswChange =true;
                }
            }
        });
        // The user name is always restored; the password is restored only when saving is on.
        m_edituser.setText(m_config.reminduser);
        if(m_config.saveuser){
            m_editpassword.setText(m_config.remindpassword);
        }
        btnconvert.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(Login.this, LanguageActivity.class);
                startActivityForResult(i, language_req);
            }
        });

        Log.w("fanfan", "initview");

        mLoginButton=(Button)findViewById(R.id.btnlogin);
        mLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: service ready, name present, password present. Only then is
                // the demo user tested or login() called.
                if(m_service==null)
                    Toast.makeText(Login.this, R.string.login_init, Toast.LENGTH_SHORT).show();
                else if ("".equals(m_edituser.getText().toString())) {
                    Toast.makeText(m_context, R.string.isNameNull, Toast.LENGTH_SHORT).show();
                } else if("".equals(m_editpassword.getText().toString())) {
                    Toast.makeText(m_context, R.string.isPswNull, Toast.LENGTH_SHORT).show();
                }else{
                    // Reset before every attempt; gotoMainmenu, or the demo branch here, sets it
                    // true.
                    m_service.m_loginSuccess = false;
                    if(ActivityManege.DemoUser.equals(m_edituser.getText().toString())){
                        if("130130".equals(m_editpassword.getText().toString())){
                            m_service.m_loginSuccess = true;
                            gotoDemo();
                        }else{
                            Toast.makeText(Login.this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        login();
                    }
                }


            }
        });
        mDemoButton=(Button)findViewById(R.id.demobutton);
        // The demo button is hidden; demo mode is reached only through the demo user name.
        mDemoButton.setVisibility(View.GONE);

        mDemoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(m_service==null){
                    Toast.makeText(Login.this, getString(R.string.login_init), Toast.LENGTH_SHORT).show();
                }else{
                    gotoDemo();
                }
            }
        });
        mSettingButton=(Button)findViewById(R.id.btnsetting);
        mSettingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Login.this,SettingsHost.class);
                startActivity(intent);

            }
        });
        m_saveCb=(CheckBox) findViewById(R.id.CheckBox_saveuserinfo);
        m_autologinCb=(CheckBox) findViewById(R.id.CheckBox_autologin);

        // The images are set by hand because the checkboxes use custom drawables. The listeners
        // are not attached yet, so this does not change m_config.
        if(m_config.saveuser){
            m_saveCb.setButtonDrawable(R.drawable.check_50_50);
            if(m_config.autologin){
                m_autologinCb.setButtonDrawable(R.drawable.check_50_50);
            }else{
                m_autologinCb.setButtonDrawable(R.drawable.uncheck_50_50);
            }
            m_editpassword.setText(m_config.remindpassword);
        }else{
            m_autologinCb.setButtonDrawable(R.drawable.uncheck_50_50);
            m_saveCb.setButtonDrawable(R.drawable.uncheck_50_50);
            m_editpassword.setText("");
        }
        m_edituser.requestFocus();

        Log.w("fanfan", "m_config.saveuser="+m_config.saveuser+" m_config.autologin="+m_config.autologin);

        // Each toggle re-captures the current field text. Checked stores the user and password.
        // Unchecked stores the user and an empty password and turns auto-login off in m_config and
        // in its image, leaving the auto-login box's checked state as it is.
        m_saveCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                System.out.println("------isChecked-----" + isChecked);
                m_config.saveuser=isChecked;
                m_config.remindpassword = null;
                m_config.reminduser = null;
                if(isChecked){
                    m_saveCb.setButtonDrawable(R.drawable.check_50_50);
                    m_config.reminduser=new String(m_edituser.getText().toString());
                    m_config.remindpassword=new String(m_editpassword.getText().toString());
                }else{
                    m_config.autologin = false;
                    m_saveCb.setButtonDrawable(R.drawable.uncheck_50_50);
                    m_autologinCb.setButtonDrawable(R.drawable.uncheck_50_50);
                    m_config.reminduser=new String(m_edituser.getText().toString());
                    m_config.remindpassword=new String("");
                }
                Log.w("fanfan", "reminduser="+m_config.reminduser);
            }
        });

        // Checking auto-login also checks the save box. That fires the save listener above, so the
        // current credentials are captured as well.
        m_autologinCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {



            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                m_config.autologin=isChecked;
                System.out.println("---1-isChecked---" + isChecked);
                if(isChecked){
                    m_autologinCb.setButtonDrawable(R.drawable.check_50_50);
                    m_saveCb.setButtonDrawable(R.drawable.check_50_50);
                    m_config.saveuser=isChecked;
                    m_saveCb.setChecked(isChecked);

                }else{
                    m_autologinCb.setButtonDrawable(R.drawable.uncheck_50_50);
                }

                Log.w("fanfan", "reminduser="+m_config.reminduser);
            }
        });
        // The listeners are already attached, so any state change these calls make runs them and
        // copies the field text into m_config.
        m_saveCb.setChecked(m_config.saveuser);
        m_autologinCb.setChecked(m_config.autologin);
        // For auto-login the progress dialog opens at once, except for the demo user. The login
        // itself starts when code 7 arrives on the handler.
        if( m_config.autologin  ){
            ActivityManege.sysStatus =0;
            if(!ActivityManege.DemoUser.equals(m_edituser.getText().toString()))
                showDialog(DLG_PROGRESS);
        }
    }


    /**
     * Callers check that m_service is non-null, because this method uses it without a check.
     * Registering the handler first ensures the status messages from this attempt reach mhandler.
     */
    private void login(){
        if(m_service!=null)
            m_service.set_activity_handler(mhandler);

        getCbState();
        Log.w("fanfan",getString(R.string.dlg_msg_get_device));
        showDialog(DLG_PROGRESS);

        ServiceConst.m_state = 0;
        // If the service has logged in before, the socket is rebuilt before logging in again;
        // otherwise a first login is sent.
        if(m_service.m_Login){//断线后，重登录

            Log.w("fanfan", "mLoginButton 重新登录");
            m_service.reCreateSocketandLoginServer(true);
        }else{
            Log.w("fanfan", "mLoginButton 初次登录");
            ServiceConst.m_state = 0;
            m_service.login_server(true);
        }
    }

    /**
     * Copies the field text into m_config and the service's login info without writing to disk.
     * The empty-field toasts do not stop the caller.
     */
    public void getCbState() {
        String s_user= m_edituser.getText().toString();
        String s_password= m_editpassword.getText().toString();
        m_config.reminduser=s_user;
        m_config.remindpassword=s_password;
        m_service.set_LoginInfo(m_config.host,m_config.port, s_user, s_password);
        if ((s_user==null)||(s_user.equals(""))){
            Toast.makeText(this, getString(R.string.isNameNull), Toast.LENGTH_SHORT).show();
        }else if ((s_password==null)||(s_password.equals(""))){

                Toast.makeText(this, getString(R.string.isPswNull), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Auto-login is kept only when both boxes are checked. For example, save off and auto on gives
     * saveuser false, autologin false and an empty stored password. The user name is always
     * stored, and the result is written with saveConfig.
     */
    public void storeSaveCbState() {
        boolean s_saveuser= m_saveCb.isChecked();
        boolean s_autoLogin=m_autologinCb.isChecked();
        m_config.saveuser=s_saveuser;
        if(!s_saveuser){
            m_config.autologin = s_saveuser;
        }else{
            m_config.autologin=s_autoLogin;
        }
        m_config.remindpassword = null;
        m_config.reminduser = null;
        m_config.reminduser=new String(m_edituser.getText().toString());
        if(s_saveuser){
            m_config.remindpassword=new String(m_editpassword.getText().toString());
        }else{
            m_config.remindpassword=new String("");
        }


        ShConfig.saveConfig(m_context, m_config);

    }
    //====================================
    @Override
    protected Dialog onCreateDialog(int id) {
        // The local mPgd hides the field of the same name; the dialog is also stored in the field
        // so the handler can change its text and close it.
        Dialog mPgd;
        switch(id){
        // Android caches the dialog per id, so this runs once and later showDialog calls reuse the
        // same ProgressDialog.
        case DLG_PROGRESS:
            this.mPgd=new ProgressDialog(this);
            this.mPgd.setMessage(getString(R.string.dlg_msg_get_device));
            this.mPgd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    // Cancelling the dialog sets m_state to -1.
                    ServiceConst.m_state = -1;
                }
            });
            mPgd=this.mPgd;

            break;
            default:
                mPgd=super.onCreateDialog(id);
                break;
        }
    return mPgd;
    }

    //=======================================
    private void gotoMainmenu(){
        // Copies the database out with the app's resources before the main list opens. Login is
        // not finished, so it stays on the back stack and onResume runs when the user returns.
        CopyDbOut.doCopy(getResources());
        m_service.m_loginSuccess = true;
        ActivityManege.isDemoMode=false;
        Intent intent=new Intent(Login.this,MainListActivity.class);
        startActivity(intent);
    }

    private void gotoDemo(){
        // Demo mode is set first, and getCbState stores the typed credentials in m_config.
        ActivityManege.isDemoMode=true;
        getCbState();
        InputStream in=null;
        boolean flag=false;
        try{
            ActivityManege.demoDataDir=ActivityManege.demoDataDir_default;

            // Rooms are parsed first, then devices and device configuration into the same room
            // list, then scenes, timers, favorites and users.
            DemoDataParser roomParser=new PullRoomParser();
            roomParser.parse(m_service,DataSet.roomlist);

            DemoDataParser deviceParser=new PullDeviceParser();
            deviceParser.parse(m_service, DataSet.roomlist);

            DemoDataParser devConfigParser=new PullDevConfigParser();
            devConfigParser.parse(m_service, DataSet.roomlist);

            DemoDataParser scenceParser=new PullScenceParser();
            scenceParser.parse(m_service, DataSet.sceneList);

            DemoDataParser timerParser=new PullTimerParser();
            timerParser.parse(m_service,DataSet.timerList);

            DemoDataParser favoritesParser=new PullFavoritesParser();
            favoritesParser.parse(m_service, null);

            DemoDataParser usersParser=new PullUsersParser();
            usersParser.parse(m_service, DataSet.userList);
        }catch(IOException e){
            e.printStackTrace();
            // A parse failure only shows a toast. The demo actions are still installed and the
            // main list still opens with whatever data was loaded.
            Toast.makeText(Login.this, "Demo数据导入失败", Toast.LENGTH_SHORT).show();
        }catch(Exception e){
            e.printStackTrace();
            Toast.makeText(Login.this, "Demo数据导入失败", Toast.LENGTH_SHORT).show();
        }finally{
            if(flag)
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


        // Replacing every action object with its demo version sends later device, room, scene,
        // timer, user and main calls to demo handlers.
        m_service.deviceAction = new DeviceActionDemo(m_service);
        m_service.roomAction = new RoomActionDemo(m_service);
        m_service.scenceAction = new ScenceActionDemo(m_service);
        m_service.timerAction = new TimerActionDemo(m_service);
        m_service.userAction = new UserActionDemo(m_service);
        m_service.mainAction = new MainActionDemo(m_service);


        Intent intent=new Intent(Login.this,MainListActivity.class);
        startActivity(intent);
    }



    //===================================================
    private void initDbData() {
        // Replaces the favorites list with the rows stored for ShService.user1 and names the
        // system user after the login field.
        m_service.myFavoritelist.clear();
        m_service.myFavoritelist.addAll(favoriteDao.queryAll(ShService.user1));
        m_service.sysUser.setUserName(m_edituser.getText().toString());
    }


    //=================================
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when m_state is 10 and LanguageActivity returned RESULT_OK for language_req.
        // The activity then restarts itself so the layout is rebuilt with the new locale's
        // strings.
        if((ServiceConst.m_state == 10)&&requestCode==language_req&&resultCode==RESULT_OK){
            Bundle ret = data.getExtras();
            int lanuage_ret = ret.getInt("lanuage_ret");

            setLanguage(lanuage_ret);
            Intent intent=new Intent(Login.this, Login.class);
            startActivity(intent);
            finish();

        }
    }
    private void setLanguage(int lanuage_ret) {
        String language = null;
        // Maps the returned index to a language code: 0 gives zh, 1 gives fr, 2 gives en.
        if(lanuage_ret == 0){
            language = "zh";
        }else if(lanuage_ret == 1){
            language = "fr";
        }
        else if(lanuage_ret == 2){
            language = "en";
        }

        Resources resources = getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = new Locale(language);
        // Sets both the JVM default locale and the resources' configuration, so strings loaded
        // after the restart come from the chosen language.
        Locale.setDefault(locale);
        config.locale = locale;

        resources.updateConfiguration(config, null);// 完成设置，执行

    }

}
