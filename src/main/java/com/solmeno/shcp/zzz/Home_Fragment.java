/*
 * Shows the rooms held in the static DataSet.roomlist as a scrolling list. onCreateView inflates
 * the moodhome layout, finds its roomlist ListView and attaches an anonymous adapter. That adapter
 * reads DataSet.roomlist on every count and row request, so the rows follow whatever the list
 * holds when the ListView asks. Each row shows a fixed room icon, the room's name or a default
 * label, and a "No Device" note when the room has no devices.
 */
package com.solmeno.shcp.zzz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.lanratra.shcp.R;

public class Home_Fragment extends Fragment{
	ListView m_listview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.moodhome, container, false);
		m_listview = (ListView)view.findViewById(R.id.roomlist);
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;
			
			@Override
			public int getCount() {
				return DataSet.roomlist.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView==null) {
					// A row layout is inflated only when the ListView offers no recycled view, so
					// every widget below is set again on each call.
					li = LayoutInflater.from(Home_Fragment.this.getActivity());
					convertView = li.inflate(R.layout.room_list_item, null);
				}
				ImageView iv = (ImageView)convertView.findViewById(R.id.roomlist_item_iv);
				TextView btn = (TextView)convertView.findViewById(R.id.roomlist_item_tv);
				TextView devText = (TextView) convertView.findViewById(R.id.roomlist_item_text);
				RoomBean r = DataSet.roomlist.get(position);
				// The else branch clears the text because a recycled row may still show "No
				// Device" from an earlier room.
				if(r.getDevicelist().size() ==0) {
					devText.setText("No Device");
				}else {
					devText.setText("");
				}
				iv.setBackgroundResource(R.drawable.room_other);
				// A null or empty name falls back to the room_other string resource.
				if(r.getName()!=null&&!"".equals(r.getName())) {
					btn.setText(r.getName());
				}else {
					btn.setText(R.string.room_other);
				}
				
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		return view;
	}
}
