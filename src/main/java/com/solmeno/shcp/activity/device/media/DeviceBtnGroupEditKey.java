/*
 * Lists one button per entry of DeviceBtnGroupEdit.btnCmdNameList and, when one is tapped, returns
 * the chosen position as "nameIndex" together with the unchanged "index" extra, then closes itself
 * through mShActivityManager.
 */
package com.solmeno.shcp.activity.device.media;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

/**
 * 选择IR学习的按键
 *
 */
public class DeviceBtnGroupEditKey extends BroadActivity
{
	private int index;
	private GridView mGvBtn;

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mActivity = this;
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_btn_group_key_grid);

		Intent i = getIntent();
		// The Intent must carry extras; "index" is only passed back to the caller and is not used
		// here otherwise.
		index = i.getExtras().getInt("index");
		initHead.initHead(mActivity, 60);
		// The header's edit button is hidden; choosing is done by tapping a grid button, which
		// finishes the screen.
		initHead.getEditBtn().setVisibility(View.INVISIBLE);

		mGvBtn = (GridView) findViewById(R.id.btn_key_gridView);
		BaseAdapter ba = new BaseAdapter()
		{
			LayoutInflater li;

			@Override
			public int getCount()
			{

				return DeviceBtnGroupEdit.btnCmdNameList.length;
			}

			@Override
			public Object getItem(int arg0)
			{
				return null;
			}

			@Override
			public long getItemId(int arg0)
			{
				return 0;
			}

			@Override
			public View getView(final int arg0, View arg1, ViewGroup arg2)
			{
				// Recycled item views are reused and only new ones are inflated, but the text and
				// click listener are set on every call so a recycled view reports its current
				// position arg0.
				if (arg1 == null)
				{
					li = LayoutInflater.from(DeviceBtnGroupEditKey.this);
					arg1 = li.inflate(R.layout.device_btn_group_key_grid_item, null);
				}
				Button btn = (Button) arg1.findViewById(R.id.btn_group_key);
				btn.setText(DeviceBtnGroupEdit.btnCmdNameList[arg0]);
				btn.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent intent = new Intent();
						Bundle b = new Bundle();
						b.putInt("index", index);
						b.putInt("nameIndex", arg0);
						intent.putExtras(b);
						// -1 is the value of Activity.RESULT_OK.
						setResult(-1, intent); 
						mShActivityManager.popActivity(mActivity);
					}
				});

				return arg1;
			}

		};

		mGvBtn.setAdapter(ba);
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
