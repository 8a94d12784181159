/*
 * Lets the user set three parameters on the curtain device named by the "devicemask" extra and
 * send it up, stop, down and reverse commands through the shared service m_service. onCreate reads
 * the extras, inflates the layout and wires the buttons to onClick. onClick uses parseValue to
 * check that each parameter field holds 1..255, then sends the command with or without data.
 * initInfo keeps the device snapshot in device and finishes the activity when the device is gone
 * or its room or description has changed; onCreate, onResume and the handler from initMsgHandler
 * all call it.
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

/** 设置百叶帘：参数设置及控制命令；*/
public class CurtainRTypeBaiye_Setting extends BroadActivity implements android.view.View.OnClickListener{

    /**
     * onClick indexes this array directly, and only index 0 goes out with data. The order differs
     * from the E-type screen, so indexes from one screen do not carry over to the other.
     */
    private String[] cmdStr = { // 百叶帘的控制方式
            "curtain-config", "curtain-up",
            "curtain-stop", "curtain-down", "curtain-reverse"};
    private String macAddr;
    /**
     * The snapshot that initInfo compares by room and description on each refresh.
     */
    private DeviceBean device;
    private String title;

    private TextView titleName;
    private ImageButton btn_close;

    private EditText param1_Text;
    private EditText param2_Text;
    private EditText light_param;
    private Button setBigBtn; // 大参数设置按钮；

    @Override
    protected void onResume() {
        super.onResume();
        // The service and the device are fetched again on every resume, so a device that was
        // removed or changed meanwhile closes the screen through initInfo.
        m_service = ((ShApplication) getApplication()).getShService();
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
        // This screen expects the starting intent to carry extras holding "devicemask" and
        // "title".
        macAddr = bundle.getString("devicemask");
        title = bundle.getString("title");
        resId = R.layout.curtain_setting_r_type_baiye;
        setContentView(resId);
        // 取消按钮
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);
        // 名称
        titleName = (TextView) findViewById(R.id.textView1);
        // 设置设备对象
        DeviceBean dev = m_service.get_device(macAddr);
        // Runs after titleName is looked up, because initInfo sets its text. A finish inside
        // initInfo does not stop the rest of onCreate.
        initInfo(dev);
        // 参数设置
        light_param = (EditText) findViewById(R.id.windowMaxLightEdit);
        param1_Text = (EditText) findViewById(R.id.windowPower);
        param2_Text = (EditText) findViewById(R.id.windowOnline);
        setBigBtn = (Button) findViewById(R.id.windowBigSet);
        setBigBtn.setOnClickListener(this);
        // 控制命令
        Button upBtn = (Button) findViewById(R.id.device_e_type_up);
        upBtn.setOnClickListener(this);
        Button stopBtn = (Button) findViewById(R.id.device_e_type_stop);
        stopBtn.setOnClickListener(this);
        Button downBtn = (Button) findViewById(R.id.device_e_type_down);
        downBtn.setOnClickListener(this);
        Button transforBtn = (Button) findViewById(R.id.setting_curtain_transfor);
        transforBtn.setOnClickListener(this);
    }

    /**
     * A null dev, or a room or description that differs from the held snapshot, calls finish. The
     * first non-null dev is simply stored. finish does not return from this method, so the title
     * is still set.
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

    /**
     * Returns -1 for any text that Integer.parseInt rejects, including numbers beyond int range,
     * so callers reject it along with other values below 1. For example, "12a" gives -1 and fails
     * the 1..255 check.
     */
    private static int parseValue(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onClick(View v) {
        String cmd = null; // 指令字
        int[] cmddata = null; // 指令数据数组；
        switch (v.getId()) {
        // Stops at the first empty or out-of-range field and shows a message for that field; the
        // command is sent only when all three values are in 1..255.
        case R.id.windowBigSet:
            String lightText = light_param.getText().toString();
            String para1Text = param1_Text.getText().toString();
            String para2Text = param2_Text.getText().toString();
            if (lightText == null || lightText.equals("")) {
                Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
                return;
            } else {
                int light = parseValue(lightText);
                if (light < 1 || light > 255) {
                    Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (para1Text == null || para1Text.equals("")) {
                Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
                return;
            } else {
                int para1 = parseValue(para1Text);
                if (para1 < 1 || para1 > 255) {
                    Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            if (para2Text == null || para2Text.equals("")) {
                Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
                return;
            } else {
                int para2 = parseValue(para2Text);
                if (para2 < 1 || para2 > 255) {
                    Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // All three fields were validated, so parsing them again cannot throw. For example,
            // "100", "20" and "5" send "curtain-config" with {100, 20, 5}.
            cmd = cmdStr[0];
            cmddata = new int[3];
            cmddata[0] = Integer.valueOf(lightText);
            cmddata[1] = Integer.valueOf(para1Text);
            cmddata[2] = Integer.valueOf(para2Text);
            break;

        // The motion and reverse buttons set only cmd, so they go out through dev_oper_exe.
        case R.id.device_e_type_up:
            cmd = cmdStr[1];
            break;
        case R.id.device_e_type_stop:
            cmd = cmdStr[2];
            break;
        case R.id.device_e_type_down:
            cmd = cmdStr[3];
            break;
        case R.id.setting_curtain_transfor:
            cmd = cmdStr[4];
            break;
        case R.id.btn_close:
            // finish leaves cmd null, so closing the screen sends nothing.
            finish();
            break;
        default:
            break;
        }
        // Logs every click, including "null = cmd" when nothing is sent.
        Log.w("fanfan", cmd+" = cmd");
        if (cmd != null) {
            // Commands without data go through dev_oper_exe; the parameter command goes through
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
                                // Shows the device_outline message, then closes the screen.
                                mActivity.finish();
                            }
                        }
                    }
                } else if (msg.what == 258) {
                    // Code 258 carries no device, so the device is read again from the service. A
                    // null result makes initInfo finish the activity.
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
