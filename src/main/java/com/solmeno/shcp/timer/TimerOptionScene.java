/*
 * Lists the scenes held in DataSet.sceneList and returns the tapped scene's object item id under
 * "timerscene_ret" with RESULT_OK. The adapter draws rows from scenelist and counts them with
 * m_scenenum. onCreate, onResume and the message handler each reset both of these before asking
 * the adapter to redraw. onResume registers the handler with the service fetched in onCreate, so
 * messages from that service reach this screen's list.
 */
package com.solmeno.shcp.timer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class TimerOptionScene extends BroadActivity {
	ArrayList<ScenceBean> scenelist;
	ListView mlistview = null;
	
	int m_scenenum ;
	ShService m_service;

	/**
	 * Runs the shared status handling first, then rebuilds the list only for the what codes 8192,
	 * 8196, 8197 and 8198; any other code changes nothing here.
	 */
	Handler mhandler = new MsgUpdateHandler ()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(TimerOptionScene.this.mActivity, msg);			
			Log.w("fanfan", "MMI mTopActivityHandler DeviceCommonLight=0x"+Integer.toHexString(msg.what));
			StringBuilder sb = new StringBuilder();
			if(msg.what == 8192
					|| msg.what == 8196
					|| msg.what == 8197
					|| msg.what == 8198){
				// The handler takes a fresh copy of DataSet.sceneList, while onCreate and onResume
				// assign the shared list itself.
				scenelist = new ArrayList<ScenceBean>();
				scenelist.addAll(DataSet.sceneList);
				m_scenenum = scenelist.size();
				BaseAdapter ba = (BaseAdapter) mlistview.getAdapter();
				ba.notifyDataSetChanged();
			
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// m_service is set in onCreate, which runs before onResume.
		m_service.set_activity_handler(mhandler);
		scenelist = DataSet.sceneList;
		int num = scenelist.size();
		m_scenenum = num;
		BaseAdapter bas = (BaseAdapter) mlistview.getAdapter();
		bas.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_option_scene);
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		scenelist = DataSet.sceneList;
		int num = scenelist.size();
		m_scenenum = num; 
		mlistview = (ListView) findViewById(R.id.timerlist_scene);

		initHead.initHead(mActivity, 16);

		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			public int getCount() {
				// getCount reads m_scenenum, which onCreate, onResume and the handler set.
				return m_scenenum;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					li = LayoutInflater.from(TimerOptionScene.this);
					convertView = li.inflate(R.layout.timer_option_scene_item, null);
				}
				ImageView iv = (ImageView) convertView.findViewById(R.id.timer_scenelist_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.timer_scenelist_item_tv);
				ScenceBean one = scenelist.get(position);
				// The row icon is looked up from the scene's image path and its object item id.
				iv.setBackgroundResource(SceneConstant.getSceneIconId(one.getImagePath(), one.getObjItemId()));
				// If building a new String from the name throws, the name is set as it is.
				try {
					btn.setText(new String(one.getName()));
				} catch (Exception e) {
					btn.setText(one.getName());
				}
				return convertView;
			}
		};
		mlistview.setAdapter(ba);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The scene is taken from DataSet.sceneList at the clicked position rather than
				// from the adapter's scenelist, so the returned id comes from the shared list as
				// it stands at click time.
				ScenceBean scene =DataSet.sceneList.get(position);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("timerscene_ret", scene.getObjItemId());
				intent.putExtras(b);
				setResult(RESULT_OK, intent);
				finish();

			}

		});
	}

}
