/*
 * Edits a delay for one device in a scene and returns it to the caller as an activity result.
 * onCreate reads time and macAdd from the extras, caps time at 65535, and shows it in a numeric
 * field limited to five characters. The header button checks the entry, puts macAddr and delay
 * into the result Intent, sets RESULT_OK, and then hands the activity to
 * mShActivityManager.popActivity.
 */
package com.solmeno.shcp.scence;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.lanratra.shcp.R;

public class SceneDeviceDelaySetting extends BroadActivity{
	private String macAdd;
	private EditText deviceNameInput;
	/**
	 * Five digits allow values up to 99999, so the 65535 limit is checked on submit rather than by
	 * this filter.
	 */
	private int limitLength = 5;
	private int time;
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.device_edit_name;
		super.onCreate(savedInstanceState);
		
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		
		Intent i = getIntent();
		Bundle b= i.getExtras();
		time=b.getInt("time");
		// For example, an incoming 70000 becomes 65535; values of 65535 or less stay as given.
		time = (time>65535?65535:time);
		macAdd = b.getString("macAdd");
        
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);

		//初始化头部模块
	    initHead.initHead(mActivity,62);

		//完成键，并设置其事件
		Button editOkBtn = initHead.getEditBtn();
	    editOkBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {  
				Intent intent = new Intent();
				Bundle b = new Bundle();
				String inputText = deviceNameInput.getText().toString();
				int inValue =0;
				// An empty field submits a delay of 0. With at most five digits, Integer.valueOf
				// cannot overflow int. An entry from 65536 to 99999 shows the max-time toast and
				// keeps the screen open without setting a result.
				if( inputText!=null && inputText.length()>0  ){
					 inValue = Integer.valueOf(inputText); 
					 if( inValue>65535){ 
				        String t = String.format(getString(R.string.media_group_btn_maxtime), 65535); 
			            Toast.makeText(mActivity, t, Toast.LENGTH_SHORT).show();  
					    return ;
				     }
				}
				b.putString("macAddr", macAdd);
				b.putInt("delay", inValue);
				intent.putExtras(b);	
				setResult(Activity.RESULT_OK,intent);  
				mShActivityManager.popActivity(mActivity);
			}
		});
	    
		//标题设置
		initHead.getTitle().setText(R.string.scene_device_delay);

		//内容部分 Start
		//文字提示
		((TextView) findViewById(R.id.edit_name))
		.setText(R.string.scene_device_delay_minmiao);
		
		//输入框内容设置
		deviceNameInput = ((EditText) findViewById(R.id.deviceeditname_input));
		deviceNameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		deviceNameInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(limitLength) });
		// A zero delay is shown as an empty field rather than as 0.
		if( time ==0 ){
			deviceNameInput.setText("");
		}else{
			deviceNameInput.setText(time + "");
		}
		deviceNameInput.requestFocus(); // 设置焦点
		//内容部分 End
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
