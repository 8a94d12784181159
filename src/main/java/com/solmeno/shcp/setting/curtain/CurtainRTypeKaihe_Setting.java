/*
 * Sends motion commands, a reverse command, limit-point settings and hand-pull settings to the
 * curtain device named by the "devicemask" extra through m_service. onCreate fetches the device,
 * inflates the layout and wires ten buttons plus the close button to onClick. onClick maps each
 * button to a cmdStr entry; the limit and hand-pull pairs also carry a one-byte flag, 1 or 0.
 * Every command goes through device_cmd_exe. initInfo keeps the device snapshot and, when the
 * device is missing or its room or description has changed, removes the screen with
 * mShActivityManager.popActivity rather than finish; onCreate, onResume and the handler from
 * initMsgHandler all call it.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

/** 设置开合型窗帘：控制、反向、最小点/最大点及手拉设置；*/
public class CurtainRTypeKaihe_Setting extends BroadActivity implements android.view.View.OnClickListener{

    /**
     * The order here is up, down, stop, and onClick indexes it directly, so down uses index 1 and
     * stop uses index 2.
     */
    private String[] cmdStr = { // 开合帘的控制方式
            "curtain-up", "curtain-down", "curtain-stop",
            "curtain-reverse", "curtain-set-min", "curtain-set-max",
            "curtain-by-hand" };
    private String macAddr;
    private DeviceBean device;
    private String title;

    private Button upBtn, downBtn, stopBtn, transforBtn, setMinBtn, setMinCancelBtn, setMaxforBtn, setMaxCancelBtn;
    private Button byhandEnableBtn, byhandDisableBtn;
    private TextView titleName;
    private ImageButton btn_close;

    @Override
    protected void onResume() {
        super.onResume();
        // Unlike onCreate, this does not fetch m_service again; the instance from onCreate is
        // reused. The device itself is read again on every resume.
        DeviceBean dev = m_service.get_device(macAddr);
        initInfo(dev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mActivity is already set while the base class's
        // onCreate runs.
        mActivity = this;
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_service = ((ShApplication) getApplication()).getShService();
        mhandler = initMsgHandler();
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        macAddr = bundle.getString("devicemask");
        title = bundle.getString("title");
        // The device is fetched before the layout is inflated, but it is passed to initInfo only
        // after titleName exists, because initInfo writes the title.
        DeviceBean dev = m_service.get_device(macAddr);
        resId = R.layout.curtain_setting_r_type_kaihe;
        setContentView(resId);
        // 取消按钮
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // 名称
        titleName = (TextView) findViewById(R.id.title_name);
        // 设置设备对象
        initInfo(dev);
        // 控制命令
        upBtn = (Button) findViewById(R.id.setting_curtain_up);
        upBtn.setOnClickListener(this);
        downBtn = (Button) findViewById(R.id.setting_curtain_down);
        downBtn.setOnClickListener(this);
        stopBtn = (Button) findViewById(R.id.setting_curtain_stop);
        stopBtn.setOnClickListener(this);
        transforBtn = (Button) findViewById(R.id.setting_curtain_transfor);
        transforBtn.setOnClickListener(this);

        setMinBtn = (Button) findViewById(R.id.setting_curtain_setmin);
        setMinBtn.setOnClickListener(this);
        setMinCancelBtn = (Button) findViewById(R.id.setting_curtain_setmin_cancle);
        setMinCancelBtn.setOnClickListener(this);

        setMaxforBtn = (Button) findViewById(R.id.setting_curtain_setmax);
        setMaxforBtn.setOnClickListener(this);
        setMaxCancelBtn = (Button) findViewById(R.id.setting_curtain_setmax_cancle);
        setMaxCancelBtn.setOnClickListener(this);
        // 手动拉窗帘设置
        byhandEnableBtn = (Button) findViewById(R.id.setting_curtain_byhand_enable);
        byhandEnableBtn.setOnClickListener(this);
        byhandDisableBtn = (Button) findViewById(R.id.setting_curtain_byhand_disable);
        byhandDisableBtn.setOnClickListener(this);
    }

    /**
     * Stores the first non-null dev. Afterwards, a dev whose room or description differs from the
     * held snapshot, or a null dev, pops this activity. The title is still set after a pop.
     */
    private void initInfo(DeviceBean dev) {
        if (dev != null) {
            if (device != null) {
                String deviceR = device.getRoom();
                String deviceD = device.getDeviceDesc();
                String devR = dev.getRoom();
                String devD = dev.getDeviceDesc();
                if (deviceR != null && deviceR.equals(devR) && deviceD != null
                        && deviceD.equals(devD)) {
                    this.device = dev;
                } else {
                    mShActivityManager.popActivity(mActivity);
                }
            } else {
                this.device = dev;
            }
            titleName.setText(title);
        } else {
            mShActivityManager.popActivity(mActivity);
        }
    }

    @Override
    public void onClick(View v) {
        String cmd = null; // 指令字
        // Here the data is a byte array, used only for one-element flags.
        byte[] cmddata = null; // 指令数据数组；

        switch (v.getId()) {
        case R.id.setting_curtain_transfor:
            cmd = cmdStr[3];
            break;
        // Set and cancel share one command string and differ only in the flag: 1 sets the point
        // and 0 cancels it. For example, setmax_cancle sends "curtain-set-max" with {0}.
        case R.id.setting_curtain_setmin:
            cmd = cmdStr[4];
            cmddata = new byte[1];
            cmddata[0] = 1;
            break;
        case R.id.setting_curtain_setmin_cancle:
            cmd = cmdStr[4];
            cmddata = new byte[1];
            cmddata[0] = 0;// 0x00
            break;
        case R.id.setting_curtain_setmax:
            cmd = cmdStr[5];
            cmddata = new byte[1];
            cmddata[0] = 1;
            break;
        case R.id.setting_curtain_setmax_cancle:
            cmd = cmdStr[5];
            cmddata = new byte[1];
            cmddata[0] = 0;// 0x00
            break;
        // Hand-pull uses the same pattern: enable sends "curtain-by-hand" with {1}, and disable
        // sends it with {0}.
        case R.id.setting_curtain_byhand_enable:
            cmd = cmdStr[6];
            cmddata = new byte[1];
            cmddata[0] = 1;
            break;
        case R.id.setting_curtain_byhand_disable:
            cmd = cmdStr[6];
            cmddata = new byte[1];
            cmddata[0] = 0;// 0x00
            break;

        // The motion buttons leave cmddata null.
        case R.id.setting_curtain_up:
            cmd = cmdStr[0];
            break;
        case R.id.setting_curtain_stop:
            cmd = cmdStr[2];
            break;
        case R.id.setting_curtain_down:
            cmd = cmdStr[1];
            break;
        case R.id.btn_close:
            // The screen is popped with cmd still null, so no command is sent.
            mShActivityManager.popActivity(mActivity);
            break;
        default:
            break;
        }
        // Logs every click, including "null = cmd" when nothing is sent.
        Log.w("fanfan", cmd+" = cmd");
        if (cmd != null) {
            // Every command goes through device_cmd_exe, whether or not it has data; cmddata is
            // null for up, down, stop and reverse.
            m_service.device_cmd_exe(macAddr, cmd, cmddata);
        }
    }

    /** 消息处理句柄 */
    private MsgUpdateHandler initMsgHandler() {
        return new MsgUpdateHandler() {
            @Override
            public void handleMessage(Message msg) {
                // The base class handles every message first, before the device checks below.
                super.handleSysStatus(mActivity, msg);
                if (msg.what == 8195
                        || msg.what == 8194) {
                    DeviceBean dd = (DeviceBean) msg.obj;
                    // Acts only when the device in msg.obj has the id macAddr, so events for other
                    // devices are ignored.
                    if (macAddr.equals(dd.getObjItemId())) {
                        if (msg.what == 8195) {
                            initInfo(dd);
                        } else if (msg.what == 8194) {
                            if (macAddr.equals(dd.getObjItemId())) { // 设备离线
                                Toast.makeText(mActivity,
                                        R.string.device_outline,
                                        Toast.LENGTH_SHORT).show();
                                // Shows the device_outline message, then pops the screen in the
                                // same way as the close button.
                                mShActivityManager.popActivity(mActivity);
                            }
                        }
                    }
                } else if (msg.what == 258) {
                    // Code 258 carries no device, so the device is read again from the service. A
                    // null result makes initInfo pop the activity.
                    DeviceBean dd = m_service.get_device(macAddr);
                    initInfo(dd);
                }
            }
        };
    }

    @Override
    protected void onPause() {
        // Only delegates to the base class.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
