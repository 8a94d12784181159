/*
 * Lets the user enter an interval from 0 to 255 for one entry: it fills a numeric field with the
 * incoming "time", and on confirm returns "index" and the entered "time" with result code -1, then
 * closes itself. Values above 255 are refused with a toast and the screen stays open.
 */
package com.solmeno.shcp.activity.device.media;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.lanratra.shcp.R;

/**
 * 设置学习按键的间隔时间
 *
 */
public class DeviceBtnGroupEditTime extends BroadActivity
{
    private int index;
    private int time;
    private EditText deviceNameInput;

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        mActivity = this;
        // resId is set before super.onCreate and reused by setContentView below.
        resId = R.layout.device_edit_name;
        super.onCreate(savedInstanceState);

        // The service is fetched from the application only when the superclass left m_service
        // unset.
        if (m_service == null)
        {
        	m_service = ((ShApplication) getApplication()).getShService();
        }
        
        Intent i = getIntent();
        Bundle b = i.getExtras();
        index = b.getInt("index");
        time = b.getInt("time");
        // Incoming values above 255 are capped before display, so a stored 300 shows as 255.
        time = ((time > 255) ? 255 : time);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(resId);
        initHead.initHead(mActivity, 60);
        
        Button editOkBtn = initHead.getEditBtn(); 
        editOkBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent();
                Bundle b = new Bundle();
          
                String inputText = deviceNameInput.getText().toString();
                // An empty field returns a time of 0.
                int inValue = 0;
                if (inputText != null && inputText.length() > 0)
                {
                	// The field accepts only digits and at most 3 characters, so the parsed value
                	// is 0 to 999; for example 300 is refused here, while 255 is accepted.
                	inValue = Integer.valueOf(inputText);
	                if (inValue > 255)
	                {
	                	String t = String.format(getString(R.string.media_group_btn_maxtime), 255);
	                	Toast.makeText(mActivity, t, Toast.LENGTH_SHORT).show();
	                    return;
	                }
                }
                
                b.putInt("index", index);
                b.putInt("time", inValue);
                intent.putExtras(b);
                setResult(-1, intent); 
                mShActivityManager.popActivity(mActivity);
            }
        });
        
        initHead.getTitle().setText(R.string.media_settings_power_collect_interval); 
        ((TextView) findViewById(R.id.edit_name)).setText("");
        deviceNameInput = (EditText) findViewById(R.id.deviceeditname_input);
        deviceNameInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        deviceNameInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(3)});
        deviceNameInput.setText(time + "");
        deviceNameInput.requestFocus();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }
}
