/*
 * Shows one of two type lists and returns the tapped row as the result, finishing at once; btype
 * picks which list the adapter and the click handler use.
 */
package com.solmeno.shcp.setting.decode;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.constants.DeviceConstant;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.lanratra.shcp.R;

/**
 * Device type picker. With "btype" (indices into DeviceConstant.typecode/typename) it lists those
 * types and returns the chosen index as "image" and its name as "name"; without it, it lists the
 * big types of DeviceConstant.bigTypeName and returns the chosen one as "index".
 */
public class SettingDeviceType extends BroadActivity {
	private ListView m_listview;
	int[] btype;

	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_list);
		m_listview = (ListView) this.findViewById(R.id.roomlist);

		initHead.initHead(mActivity, 31);

		// getExtras() is null when the caller sent no extras at all, which throws here; extras
		// without "btype" give null and the big-type list.
		btype = getIntent().getExtras().getIntArray("btype");

		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {
				// Both modes use the same check, so the row count matches the array the rows read.
				if (btype != null)
					return btype.length;
				return DeviceConstant.bigTypeName.length;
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
				// Rows are inflated only when there is no view to reuse; icon and text are set on
				// every call.
				if (convertView == null) {
					li = LayoutInflater.from(SettingDeviceType.this);
					convertView = li.inflate(R.layout.room_list_item, null);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.roomlist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.roomlist_item_tv);
				if (btype != null) {
					// Each btype value indexes both the icon array and typename, so it must be
					// valid for both; with btype {3, 5}, row 1 shows typename[5].
					iv.setBackgroundResource(DeviceIconConstant.settingdeivceIconArr[btype[arg0]]);
					btn.setText(DeviceConstant.typename[btype[arg0]]);
				} else {
					iv.setBackgroundResource(DeviceConstant.bigTypeImage[arg0]);
					btn.setText(DeviceConstant.bigTypeName[arg0]);
				}
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				if (btype != null) {
					b.putInt("image", btype[position]);
					// typename holds string resource ids, so getString gives the shown text; row 1
					// of {3, 5} returns image 5 with that text.
					b.putString("name", getString(DeviceConstant.typename[btype[position]]));
				} else {
					b.putInt("index", position);
				}
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
