/*
 * Lets the user configure and drive one E-type skylight curtain, the device named by the
 * "devicemask" extra, by sending command strings with optional integer data through the shared
 * service m_service. onCreate reads the extras, inflates the layout and wires every button to
 * onClick. onClick checks the input fields that belong to the pressed button, picks a command
 * string from cmdStr and hands it to the service. initInfo holds the device snapshot in device and
 * finishes the activity when the service no longer returns the device or its room or description
 * has changed; onCreate, onResume and the handler from initMsgHandler all call it. cycleUnit keeps
 * the state of the unit toggle, and the cycle-set button later sends it as its first data value.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

/** 设置E型天窗窗帘：角度、参数、周期时间设置及控制命令；*/
public class CurtainETypeWindow_Setting extends BroadActivity implements android.view.View.OnClickListener{

    /**
     * Only the windowPeriod button changes this, and it flips between 2 and 1, so the value is
     * always 1 or 2. The cycle-set command sends it as cmddata[0].
     */
    private int cycleUnit = 1; // 1=天；2=小时；

    /**
     * onClick picks entries by index, so reordering this array changes which string each button
     * sends. Indexes 0, 1 and 8 go out with data; the others go out bare.
     */
    private String[] cmdStr = { // 窗帘的控制方式
            "curtain-angle", "curtain-config", "curtain-up",
            "curtain-stop", "curtain-down", "curtain-reverse",
            "curtain-setting", "curtain-cancel", "curtain-auto-adjust" };
    private String macAddr;
    /**
     * The device snapshot from the last accepted initInfo call. Later snapshots must match its
     * room and description, or the activity finishes.
     */
    private DeviceBean device;
    private String title;

    private TextView titleName;
    private ImageButton btn_close;

    private Button setBtn; // 天窗角度设置按钮；
    private EditText maxLight_Text; // 天窗角度设置的输入框；

    private EditText param1_Text;
    private EditText param2_Text;
    private EditText light_param;
    private Button setBigBtn; // 大参数设置按钮；
    
    private EditText cycle_Text;
    private Button setUnitBtn; // 周期时间单位选择按钮；
    private Button setCycleBtn; // 周期时间设置按钮；

    @Override
    protected void onResume() {
        super.onResume();
        // The service and the device are fetched again each time the screen comes back, so a
        // device that was removed or changed while the screen was paused closes it through
        // initInfo.
        m_service = ((ShApplication) getApplication()).getShService();
        DeviceBean dev = m_service.get_device(macAddr);
        initInfo(dev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mActivity is already set while the base class's
        // onCreate runs and before the handler below can use it.
        mActivity = this;
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView; a call made afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        m_service = ((ShApplication) getApplication()).getShService();
        mhandler = initMsgHandler();
        Intent intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        // This screen expects the starting intent to carry extras holding "devicemask" and
        // "title"; getExtras returns null when an intent has no extras.
        macAddr = bundle.getString("devicemask");
        title = bundle.getString("title");
        resId = R.layout.curtain_setting_e_type_win;
        setContentView(resId);
        // 取消按钮
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // 名称
        titleName = (TextView) findViewById(R.id.textView1);
        // 设置设备对象
        DeviceBean dev = m_service.get_device(macAddr);
        // Runs after titleName is looked up, because initInfo writes the title into it. If the
        // device is missing, initInfo calls finish, but the rest of onCreate still runs and wires
        // the views.
        initInfo(dev);
        // 天窗角度设置
        maxLight_Text = (EditText) findViewById(R.id.windowMaxAngleEdit);
        setBtn = (Button) findViewById(R.id.windowMaxAngleSet);
        setBtn.setOnClickListener(this);
        // 参数设置
        light_param = (EditText) findViewById(R.id.windowMaxLightEdit);
        param1_Text = (EditText) findViewById(R.id.windowPower);
        param2_Text = (EditText) findViewById(R.id.windowOnline);
        setBigBtn = (Button) findViewById(R.id.windowBigSet);
        setBigBtn.setOnClickListener(this);
        // 周期时间设置
        cycle_Text = (EditText) findViewById(R.id.windowCycleUnit);// 周期时间
        setUnitBtn = (Button) findViewById(R.id.windowPeriod);
        setUnitBtn.setOnClickListener(this);
        setCycleBtn = (Button) findViewById(R.id.windowCycleSet);
        setCycleBtn.setOnClickListener(this);
        // 控制命令
        Button upBtn = (Button) findViewById(R.id.device_e_type_up);
        upBtn.setOnClickListener(this);
        Button stopBtn = (Button) findViewById(R.id.device_e_type_stop);
        stopBtn.setOnClickListener(this);
        Button downBtn = (Button) findViewById(R.id.device_e_type_down);
        downBtn.setOnClickListener(this);
        Button transforBtn = (Button) findViewById(R.id.setting_curtain_transfor);
        transforBtn.setOnClickListener(this);
        Button autoBtn = (Button) findViewById(R.id.device_e_type_auto);
        autoBtn.setOnClickListener(this);
        Button autoCancelBtn = (Button) findViewById(R.id.device_e_type_cancel);
        autoCancelBtn.setOnClickListener(this);

    }

    /**
     * Accepts dev as the current device when no snapshot is held yet, or when its room and
     * description equal the held ones, which must be non-null. A null dev or any mismatch calls
     * finish. For example, held room "A" and new room "B" finish the activity. finish does not
     * return from this method, so the title is still set after a mismatch.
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
                    this.finish();
                }
            } else {
                this.device = dev;
            }
            titleName.setText(title);
        } else {
            this.finish();
        }
    }

    @Override
    public void onClick(View v) {
        String cmd = null; // 指令字
        int[] cmddata = null; // 指令数据数组；
        // Each branch does one of three things: it returns early on an input error or the unit
        // toggle, it sets cmd (and possibly cmddata) for the shared dispatch at the end, or it
        // breaks with cmd still null, which sends nothing.
        switch (v.getId()) {
        case R.id.windowBigSet:
            String lightText = light_param.getText().toString();
            String para1Text = param1_Text.getText().toString();
            String para2Text = param2_Text.getText().toString();
            if (lightText == null || lightText.equals("")) {
                Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
                return;
            } else {
                // Text that does not parse maps to 0, so it gets the same out-of-range message as
                // a typed 0. For example, "abc" becomes 0 and is rejected, and "300" is rejected
                // for being above 255.
                int light;
                try {
                    light = Integer.valueOf(lightText);
                } catch (NumberFormatException e) {
                    light = 0;
                }
                if (light < 1 || light > 255) {
                    Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (para1Text == null || para1Text.equals("")) {
                Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
                return;
            } else {
                int para1;
                try {
                    para1 = Integer.valueOf(para1Text);
                } catch (NumberFormatException e) {
                    para1 = 0;
                }
                if (para1 < 1 || para1 > 255) {
                    Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (para2Text == null || para2Text.equals("")) {
                Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
                return;
            } else {
                int para2;
                try {
                    para2 = Integer.valueOf(para2Text);
                } catch (NumberFormatException e) {
                    para2 = 0;
                }
                if (para2 < 1 || para2 > 255) {
                    Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // All three fields passed the 1..255 check, so parsing them again here cannot throw.
            // For example, light "100", para1 "20" and para2 "5" send "curtain-config" with {100,
            // 20, 5}.
            cmd = cmdStr[1];
            cmddata = new int[3];
            cmddata[0] = Integer.valueOf(lightText);
            cmddata[1] = Integer.valueOf(para1Text);
            cmddata[2] = Integer.valueOf(para2Text);
            break;
        case R.id.windowPeriod: // 周期时间单位（天|小时）
            // Switches between hours (2) and days (1) and relabels the button to match. The return
            // means no command is sent.
            if (cycleUnit == 2) {
                cycleUnit = 1;
                setUnitBtn.setText(R.string.curtain_setting_etype_check_unit_day);
            }else{
                cycleUnit = 2;
                setUnitBtn.setText(R.string.curtain_setting_etype_check_unit_time);
            }
            return;
        case R.id.windowCycleSet:
            String cycleText = cycle_Text.getText().toString();
            if (cycleText == null || cycleText.equals("")) {
                Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null,  Toast.LENGTH_SHORT).show();
                // break leaves cmd null, so the dispatch below sends nothing.
                break;
            }
            cmd = cmdStr[8];
            cmddata = new int[3];
            cmddata[0] = cycleUnit;
            int cycle;
            try {
                cycle = Integer.valueOf(cycleText);
            } catch (NumberFormatException e) {
                Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null,  Toast.LENGTH_SHORT).show();
                // This must be a return, not a break, because cmd and cmddata were already set
                // above and would otherwise be sent.
                return;
            }
            // The cycle is split into its low byte and the bits above it. For example, 300 with
            // cycleUnit 2 gives {2, 44, 1}, since 300 & 0xff = 44 and 300 >> 8 = 1.
            cmddata[1] = cycle&0xff;
            cmddata[2] = cycle>>8;
            break;

        // The plain control buttons set only cmd. With cmddata null, they go out through
        // dev_oper_exe.
        case R.id.device_e_type_up:
            cmd = cmdStr[2];
            break;
        case R.id.device_e_type_stop:
            cmd = cmdStr[3];
            break;
        case R.id.device_e_type_down:
            cmd = cmdStr[4];
            break;
        case R.id.setting_curtain_transfor:
            cmd = cmdStr[5];
            break;
        case R.id.device_e_type_auto:
            cmd = cmdStr[6];
            break;
        case R.id.device_e_type_cancel:
            cmd = cmdStr[7];
            break;
        case R.id.windowMaxAngleSet:
            String maxLight = maxLight_Text.getText().toString();
            if (maxLight == null || maxLight.length() <= 0) {
                Toast.makeText(this,  R.string.curtain_setting_rtype_set_value_null,  Toast.LENGTH_SHORT).show();
                break;
            }
            // Only 15..60 is accepted. Outside that range a message is shown and nothing is sent.
            // A valid value goes out as cmdStr[0] with one data value.
            int max;
            try {
                max = Integer.valueOf(maxLight);
            } catch (NumberFormatException e) {
                max = 0;
            }
            if (max < 15 || max > 60) {
                Toast.makeText(this, R.string.curtain_setting_rtype_set_value,  Toast.LENGTH_SHORT).show();
                break;
            }
            cmd = cmdStr[0];
            cmddata = new int[1];
            // max passed the 15..60 check, so parsing maxLight again here cannot throw.
            cmddata[0] = Integer.valueOf(maxLight);
            break;
        case R.id.btn_close:
            // finish leaves cmd null, so closing the screen sends no command.
            finish();
            break;
        default:
            break;
        }
        // Logs every click, including "null = cmd" when nothing is sent.
        Log.w("fanfan", cmd+" = cmd");
        if (cmd != null) {
            // Commands without data go through dev_oper_exe; commands with data go through
            // device_cmd_exe.
            if (cmddata == null) {
                m_service.dev_oper_exe(macAddr, cmd);
            }else{
                m_service.device_cmd_exe(macAddr, cmd, cmddata);
            }
        }
    }

    /** 消息处理句柄 */
    private MsgUpdateHandler initMsgHandler() {
        return new MsgUpdateHandler() {
            @Override
            public void handleMessage(Message msg) {
                // The base class handles every message first, before the device-specific checks
                // below.
                super.handleSysStatus(mActivity, msg);
                // For these two codes, msg.obj is cast to DeviceBean and used only when its
                // getObjItemId equals macAddr, so events for other devices are ignored.
                if (msg.what == 8195
                        || msg.what == 8194) {
                    DeviceBean dd = (DeviceBean) msg.obj;
                    if (macAddr.equals(dd.getObjItemId())) {
                        if (msg.what == 8195) {
                            // Applies the same room and description check as onResume; a change
                            // closes the screen.
                            initInfo(dd);
                        } else if (msg.what == 8194) {
                            if (macAddr.equals(dd.getObjItemId())) { // 设备离线
                                Toast.makeText(mActivity,
                                        R.string.device_outline,
                                        Toast.LENGTH_SHORT).show();
                                // Shows the device_outline message, then closes the screen.
                                mActivity.finish();
                            }
                        }
                    }
                } else if (msg.what == 258) {
                    // Code 258 carries no device, so the device is read again from the service. If
                    // the service returns null, initInfo finishes the activity.
                    DeviceBean dd = m_service.get_device(macAddr);
                    initInfo(dd);
                }
            }
        };
    }

    @Override
    protected void onPause() {
        // Only delegates to the base class; this screen saves no state.
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
