/*
 * Lists the functions available for one device type and returns the one picked. The "btype" extra
 * selects a row in each DeviceConstant table. funcIndexList[btype] gives the function indexes to
 * show, in order. Each of those indexes then looks up the icon in funcImageList and the name in
 * funcNameList. A tap returns that function index as "stype".
 */
package com.solmeno.shcp.setting.decode;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.constants.DeviceConstant;
import com.lanratra.shcp.R;

public class SettingDeviceFunc extends BroadActivity {
	Button btnback = null;
	Button btnok = null;

	int btype;
	String title;
	private static final int requestCode_room = 1;
	private ListView m_listview;

	ShService m_service;

	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_list);
		m_service = ((ShApplication) getApplication()).getShService();
		m_listview = (ListView) this.findViewById(R.id.roomlist);

		initHead.initHead(mActivity, 31);

		Intent i = getIntent();
		// btype must be a valid first index into all three DeviceConstant tables; a missing extra
		// reads as 0.
		btype = i.getExtras().getInt("btype");

		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {
				return DeviceConstant.funcIndexList[btype].length;
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			@Override
			public View getView(int arg0, View convertView, ViewGroup arg2) {
				if (convertView == null) {
					li = LayoutInflater.from(SettingDeviceFunc.this);
					convertView = li.inflate(R.layout.room_list_item, null);

				}

				ImageView iv = (ImageView) convertView.findViewById(R.id.roomlist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.roomlist_item_tv);

				// Row position picks a function index, and that index picks the icon and name. For
				// example, if funcIndexList[btype] is {0, 3}, row 1 shows image and name entry 3.
				iv.setBackgroundResource(DeviceConstant.funcImageList[btype][DeviceConstant.funcIndexList[btype][arg0]]);

				Log.v("MusicExecte", "btype:" + btype + " arg0:" + arg0);

				btn.setText(DeviceConstant.funcNameList[btype][DeviceConstant.funcIndexList[btype][arg0]]);
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// Returns the function index rather than the row position, so the caller gets the
				// same value whatever order the list uses.
				b.putInt("stype", DeviceConstant.funcIndexList[btype][position]);
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}

		});

	}

	/**
	 * Closes without a result, so the caller receives the default cancelled result.
	 */
	public void onclick(View v) {

		switch (v.getId()) {
		case R.id.btncomplete:
			finish();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
