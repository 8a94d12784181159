/*
 * Lists the scenes in the static DataSet.sceneList, reusing the moodhome layout and its roomlist
 * ListView from the room screen. An anonymous adapter reads that list on each count and row
 * request and builds scene_list_item rows. Each row shows a visible favourite star set to its off
 * image and an icon chosen by SceneConstant.getSceneIconId from the scene's image path and item
 * id. It also shows the scene name and a start button whose click handler only writes a warning
 * log.
 */
package com.solmeno.shcp.zzz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.lanratra.shcp.R;

public class Wall_Fragment extends Fragment {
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
				return DataSet.sceneList.size();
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
				// Inflation happens only without a recycled row, so the star, icon, name and
				// button are all reset below for the current scene.
				if (convertView==null) {
					li = LayoutInflater.from(Wall_Fragment.this.getActivity());
					convertView = li.inflate(R.layout.scene_list_item, null);
				}
				ImageView favIcon = (ImageView)convertView.findViewById(R.id.scenelist_item_fav);
				// The star is forced visible and set to the off image on every call, so no row
				// keeps the state of the scene it showed before.
				favIcon.setVisibility(View.VISIBLE);
				ImageView iv = (ImageView)convertView.findViewById(R.id.scenelist_item_iv);
				TextView btn = (TextView)convertView.findViewById(R.id.scenelist_item_tv);
				Button btnStart = (Button) convertView.findViewById(R.id.btnstart);
				ScenceBean one = DataSet.sceneList.get(position);
				favIcon.setImageResource(com.lanratra.shcp.R.drawable.fav_star_off);
				iv.setBackgroundResource(SceneConstant.getSceneIconId(one.getImagePath(),one.getObjItemId()));
				// If building a new String from the name throws, the catch sets the name value
				// directly instead.
				try {
					btn.setText(new String(one.getName()));
				} catch (Exception e) {
					btn.setText(one.getName());
				}
				
				// The tag ties the button to its scene bean, and each call installs a new listener
				// that replaces the one on a recycled button.
				btnStart.setTag(one);
				btnStart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Log.w("wallfrag", "startBtn: OnClickListener ...");
					}
				});
				
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		return view;
	}

}
