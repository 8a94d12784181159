/*
 * Settings screen for an electric push-rod curtain. It reads the device from the launching intent,
 * binds five number fields and turns button clicks into named curtain commands sent through
 * m_service. onCreate must call getPara before initView, because the title comes from the device.
 * Each click picks a command string; buttons that carry parameters first check the matching field
 * and build an int array, and a failed check shows a toast and leaves nothing to send. Commands
 * without data go through dev_oper_exe and commands with data through device_cmd_exe, and a
 * command is sent only when a command, a device and a service all exist.
 */
package com.solmeno.shcp.setting.curtain;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

/*
 *电动推杆窗帘
 */
public class _CurtainElectricTc extends BroadActivity implements View.OnClickListener{

	
	private DeviceBean device;
	private EditText daysEd;//天数
	private EditText timesEd;//次数
	private EditText ghEd;//过好感应时间
	private EditText onlineEd;//在线反馈时间,
	private EditText zdjdEd;//最大开度 阻拦角度
	/**
	 * Handed to the service in onResume; every message it receives is passed to handleSysStatus
	 * together with this activity.
	 */
	Handler mhandler=new MsgUpdateHandler(){
		public void handleMessage(Message msg) 
		{
			super.handleSysStatus(mActivity, msg);
		}  
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.curtain_setting_type_tc_new);	
		getPara();
		initView();
	}
	
	/**
	 * If the "device" extra is missing, device stays null: the title is then not set and onClick
	 * sends nothing.
	 */
	private void getPara() {
		device=(DeviceBean) getIntent().getSerializableExtra("device");
	}
	
	/**
	 * Text that is not an int maps to -1, so the callers' lower bounds reject it, e.g. "abc" gives
	 * -1, which fails both the 15..60 and the 1..255 checks.
	 */
	private static int parseValue(String s) {
		try{
			return Integer.parseInt(s);
		}catch(NumberFormatException e){
			return -1;
		}
	}
	
	private void initView() {
		initHead.initHead(this,73);
		if(device!=null){
			initHead.getTitle().setText(device.getName());
		}
		daysEd=(EditText) findViewById(R.id.ts_ed);
		timesEd=(EditText) findViewById(R.id.cs_ed);
		ghEd=(EditText) findViewById(R.id.gh_edit);
		onlineEd=(EditText) findViewById(R.id.zx_edit);
		zdjdEd=(EditText) findViewById(R.id.zdjd_edit);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The handler is passed on only if m_service is already set when the screen resumes.
		if(m_service!=null)
			m_service.set_activity_handler(mhandler);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler=null;
	}
	
	@Override
	public void onClick(View v) {
		// cmd stays null when the id matches no case or a check fails, and the final block then
		// sends nothing.
		String cmd=null;
		int[] cmdData = null;
		switch (v.getId()) {
		case R.id.setting_curtain_transfor://窗帘翻转
			cmd="curtain-reverse";
			break;
		case R.id.setting_curtain_up://窗帘向上控制
			cmd="curtain-up";
			break;
		case R.id.setting_curtain_stop://窗帘停止控制
			cmd="curtain-stop";
			break;
		case R.id.setting_curtain_down://窗帘向下控制
			cmd="curtain-down";
			break;
		case R.id.setting_curtain_set_zdjd://设置阻拦角度
			String maxLight=zdjdEd.getText().toString();
			// Empty text gets its own message; otherwise only 15..60 passes, e.g. "10" is refused
			// and "45" sends curtain-angle with [45]. A failure here breaks instead of returning,
			// so the null cmd is what stops the send.
			if(maxLight==null||maxLight.length()<=0){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
			}
			else if(parseValue(maxLight)<15||parseValue(maxLight)>60){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value, Toast.LENGTH_SHORT).show();
			}
			else{
				cmd="curtain-angle";
				cmdData=new int[1];
				cmdData[0]=Integer.valueOf(maxLight);
			}
			break;
		case R.id.setting_curtain_xc_cancel://窗帘步进设置取消
			cmd="curtain-cancel";
			break;
		// Both buttons validate the same fields and send the same curtain-config command.
		case R.id.setting_curtain_xc_auto://窗帘找边
		case R.id.setting_curtain_set://电推窗帘参数下发
			String lightStr=zdjdEd.getText().toString();
			String para1=ghEd.getText().toString();
			String para2=onlineEd.getText().toString();
			// Checked in order angle, para1, para2, each within 1..255. The first failure shows
			// its own message and returns, so later fields are not checked. The data order is
			// [angle, para1, para2].
			if(lightStr==null||lightStr.equals("")||parseValue(lightStr)<1||parseValue(lightStr)>255){
				Toast.makeText(this, R.string.curtain_setting_etype_set_value, Toast.LENGTH_SHORT).show();
				return;
			}else if(para1==null||para1.equals("")||parseValue(para1)<1||parseValue(para1)>255){
				Toast.makeText(this, R.string.curtain_setting_etype_set_para1_value, Toast.LENGTH_SHORT).show();
				return;
			}else if(para2==null||para2.equals("")||parseValue(para2)<1||parseValue(para2)>255){
				Toast.makeText(this, R.string.curtain_setting_etype_set_para2_value, Toast.LENGTH_SHORT).show();
				return;
			}else{
				cmd="curtain-config";
				cmdData=new int[3];
				cmdData[0]=Integer.valueOf(lightStr);
				cmdData[1]=Integer.valueOf(para1);
				cmdData[2]=Integer.valueOf(para2);
			}
			break;
		case R.id.setting_curtain_ts_auto://倒计天数
			// The leading value 1 marks the day count; the count-of-times case uses 2 instead.
			int ts=1;
			String tsStr=daysEd.getText().toString();
			if(tsStr==null||tsStr.equals("")){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
			}else if(parseValue(tsStr)<0){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
			}else{
				cmd="curtain-auto-adjust";
				int da = Integer.valueOf(tsStr);
				// Splits the count into its low byte and the higher bits, e.g. 300 gives dc=44 and
				// dd=1, sent as [1, 44, 1].
				int dc = da&0xff;
				int dd = da>>8;
				cmdData=new int[3];
				cmdData[0]=ts;
				cmdData[1]=dc;
				cmdData[2]=dd;
			}
			break;
		case R.id.setting_curtain_cs_auto:
			int cs=2;
			String csStr=timesEd.getText().toString();
			if(csStr==null||csStr.equals("")){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
			}else if(parseValue(csStr)<0){
				Toast.makeText(this, R.string.curtain_setting_rtype_set_value_null, Toast.LENGTH_SHORT).show();
			}else{
				cmd="curtain-auto-adjust";
				int da = Integer.valueOf(csStr);
				int dc = da&0xff;
				int dd = da>>8;
				cmdData=new int[3];
				cmdData[0]=cs;
				cmdData[1]=dc;
				cmdData[2]=dd;
			}
			break;
		}
		// A missing device or service silently drops the command, including one that has already
		// passed its checks.
		if(cmd!=null&&device!=null&&m_service!=null){
			if(cmdData==null)
				m_service.dev_oper_exe(device.getObjItemId(), cmd);
			else
				m_service.device_cmd_exe(device.getObjItemId(), cmd, cmdData);
		}
		
		
	}
}
