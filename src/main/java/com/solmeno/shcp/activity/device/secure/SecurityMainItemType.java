/*
 * Shows a fixed two-row menu: scenes in the first row and rooms in the second. Tapping a row opens
 * ScenceList or RoomList with "startby" set to "securityEdit". It then removes this menu through
 * mShActivityManager, so the menu is a one-shot step between screens.
 */
package com.solmeno.shcp.activity.device.secure;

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
import android.widget.ToggleButton;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.RoomList;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.scence.ScenceList;
import com.lanratra.shcp.R;

public class SecurityMainItemType extends BroadActivity{

		@Override
		protected void onResume() {
			super.onResume();


		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
		}



		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			mActivity = SecurityMainItemType.this;


			// The no-title feature is requested before setContentView because Android refuses
			// window features once content has been set.
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			//获取service
			if(null == m_service)
				m_service = ((ShApplication) getApplication()).getShService();


			setContentView(R.layout.timer_list);
			initHead.initHead(mActivity, 56);

			ListView m_listview = (ListView)findViewById(R.id.timerlist);



			// The adapter has no backing data. Its two rows exist only in getView, so getItem
			// returns null and every id is 0.
			BaseAdapter ba = new BaseAdapter(){

				LayoutInflater li;
				@Override
				public int getCount() {
					return 2;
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
				public View getView(int pos, View view, ViewGroup arg2) {

					View convertView = view;

					if(null == convertView){

						li = LayoutInflater.from(SecurityMainItemType.this);
						// Inflation happens only when no recycled view is passed in. A reused row
						// may have shown either entry before, so the icon and text are set again
						// on every call.
						convertView = li.inflate(R.layout.security_list_item, null);
					}

					ImageView iv = (ImageView)convertView.findViewById(R.id.timerlist_item_iv);
					TextView btn = (TextView)convertView.findViewById(R.id.timerlist_item_tv);

					ToggleButton tb = (ToggleButton)convertView.findViewById(R.id.ToggleButton01);

					// The row layout includes a toggle that this menu never uses, so it is hidden
					// on each bind.
					tb.setVisibility(View.GONE);
					if(0 == pos){
						iv.setBackgroundResource(R.drawable.ic_scene);
						btn.setText(R.string.mainmenu_scene);
					}
					else{
						iv.setBackgroundResource(R.drawable.ic_room);
						btn.setText(R.string.mainmenu_myhome);
					}

					return convertView;
				}

			};


			m_listview.setAdapter(ba);


			m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {


					final Intent intent;

					// Position 0 matches the scene row drawn in getView. Any other position opens
					// rooms.
					if (position == 0) {
						intent = new Intent(SecurityMainItemType.this,
								ScenceList.class);
					} else {
						intent = new Intent(SecurityMainItemType.this,
								RoomList.class);
					}

					Bundle b = new Bundle();

					b.putString("startby", "securityEdit");
					intent.putExtras(b);
					startActivity(intent);


					// This menu is removed right after the next screen starts, so going back skips
					// it.
					mShActivityManager.popActivity(mActivity);
				}
			});

		}

		@Override
		protected void onPause() {
			super.onPause();
		}


}
