/*
 * Gives an infrared learning screen for one device, whose mac address and title come from the
 * launching intent's extras. The on and off buttons send a "media-power" command with 1 or 0 and
 * show a cancelable progress dialog. A background thread cancels that dialog after 8 seconds. The
 * six level icons act as a single choice: the tapped one is checked and "aircon-power-level" is
 * sent with its number. dialogFlag is shared between the UI thread and the timeout thread and is
 * volatile so the thread sees it cleared. Leaving the screen or canceling the dialog clears the
 * service's activity handler.
 */
package com.solmeno.shcp.activity.device.media;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

/*
 * 红外学习
 */
public class AriconDevice_Normal extends BroadActivity {
    Button airconSetOnBtn;
    Button airconSetOffBtn;

    TextView airconTitle;
    private ImageView[] levels;
    private String macAddr;
    private int powerLevel;
    private String title;
    DeviceBean m_device = null;
    ScenceBean m_scene = null;
    private ProgressDialog progressDialog;
    public volatile boolean dialogFlag = true;
    
    /**
     * Passes every message to the shared handleSysStatus handling with this screen as its
     * activity.
     */
    Handler mhandler=new MsgUpdateHandler(){
        public void handleMessage(Message msg){
            super.handleSysStatus(AriconDevice_Normal.this.mActivity,msg);
        }
        
    };
    
    @Override
    protected void onDestroy() {
        // Clearing the flag ends the timeout thread's loop, so it does not outlive the screen and
        // cancel a dialog that is gone.
        dialogFlag = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
    
    public void onCreate(Bundle savedInstanceState) {
        // resId and mActivity are set before super.onCreate, so anything that runs there already
        // sees this screen's values.
        resId=R.layout.device_aircon1_learn;
        mActivity=this;
        super.onCreate(savedInstanceState);
        m_service =((ShApplication) getApplication()).getShService();
        // Android requires requestWindowFeature to run before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resId);
        // 获取mac和设备名称
        Intent intent = getIntent();
        // The launching intent must carry extras, since the string lookups below run on this
        // bundle without a null check.
        Bundle b = intent.getExtras();
        macAddr = b.getString("macAddr");
        title = b.getString("title");
        airconTitle = (TextView) findViewById(R.id.aircon_nomal_title);
        airconTitle.setText(title);
        airconSetOnBtn = (Button) findViewById(R.id.set_on_power);
        airconSetOnBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cmdExecute(1);
            }

        });
        airconSetOffBtn = (Button) findViewById(R.id.set_off_power);
        airconSetOffBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                cmdExecute(0);
            }

        });

        ImageView level1 = (ImageView) findViewById(R.id.power_level1);
        ImageView level2 = (ImageView) findViewById(R.id.power_level2);
        ImageView level3 = (ImageView) findViewById(R.id.power_level3);
        ImageView level4 = (ImageView) findViewById(R.id.power_level4);
        ImageView level5 = (ImageView) findViewById(R.id.power_level5);
        ImageView level6 = (ImageView) findViewById(R.id.power_level6);
        levels = new ImageView[] { level1, level2, level3, level4, level5,
                level6 };

        // Each icon passes its own number 1..6, which setLevelAction maps to index number-1 in
        // levels.
        level1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerLevel = 1;
                setLevelAction(powerLevel);
            }

        });
        level2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerLevel = 2;
                setLevelAction(powerLevel);

            }

        });

        level3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerLevel = 3;
                setLevelAction(powerLevel);
            }

        });

        level4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerLevel = 4;
                setLevelAction(powerLevel);
            }

        });

        level5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerLevel = 5;
                setLevelAction(powerLevel);
            }

        });

        level6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                powerLevel = 6;
                setLevelAction(powerLevel);

            }

        });

    }

    private void cmdExecute(final int cmddata) {
        progressDialog = ProgressDialog.show(this, null,
                getString(R.string.media_learn_string), true, true);
        // Dismissing the dialog for any reason (back key, timeout or destroy) clears the flag and
        // stops the timeout thread.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogFlag = false;
            }
        });
        progressDialog.setOnCancelListener(dialogCancel);
        // Set after the listeners are attached and before the thread starts, so the thread's loop
        // runs until the dialog is closed.
        dialogFlag = true;
        // 超过8秒未关闭则取消进度条
        new Thread() {
            // The start time is captured when the thread object is built, just before start, so
            // the 8000 ms are counted from the button press.
            long timeold = System.currentTimeMillis();

            public void run() {
                while (dialogFlag) {
                    if (timeold < (System.currentTimeMillis() - 8000)) {
                        // Canceling also fires dialogCancel, which clears the activity handler,
                        // and the dismiss listener then clears the flag.
                        progressDialog.cancel();
                        dialogFlag = false;
                    }
                }
            };
        }.start();
        // Both buttons pass 1 or 0, so they reach device_cmd_exe with that value.
        if (cmddata == -1) {
            // turn on or off
            m_service.dev_oper_exe(macAddr, "media-power");
        } else {
            m_service.device_cmd_exe(macAddr, "media-power", cmddata);
        }

    }

    private DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            m_service.set_activity_handler(null);
        }
    };

    public void onclick(View v) {
        if (v.getId() == R.id.btn_close) {
            finish();
        }
    }

    private void setLevelAction(int level) {

        for (int i = 0; i < levels.length; i++) {
            // For level 3, levels[2] is checked, the other five are unchecked, and exactly one
            // command carrying 3 is sent.
            if ((i + 1) == level) {
                levels[i].setImageResource(R.drawable.check_50_50);
                // 向设备发送所选择的等级
                m_service.device_cmd_exe(macAddr, "aircon-power-level", level);
            } else {
                levels[i].setImageResource(R.drawable.uncheck_50_50);
            }
        }

    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 按下返回按钮取消进度条
            Log.w("fanfan", "非onKeyDown");
            // Closing the dialog here ends the timeout thread through the dismiss listener. The
            // key is still passed to super, so the normal back handling follows.
            if (progressDialog != null) {
                progressDialog.dismiss();

            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause(){
    		super.onPause();
    		// Clears the service's activity handler whenever the screen is left, the same as a
    		// canceled dialog does.
    		m_service.set_activity_handler(null);
    	}
    
    protected void onResume(){
    		super.onResume();
    	}
    
}
