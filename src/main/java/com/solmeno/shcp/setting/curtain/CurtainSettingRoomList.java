/*
 * Lists every room in DataSet.roomlist, sorted, with an icon and a name. Tapping a room opens the
 * curtain device list, passing the room's id as "room" and "eTypeSet" as "startby". The list is
 * rebuilt on each resume and whenever the handler receives code 8193, 8194, 8206, 8207 or 8208.
 */
package com.solmeno.shcp.setting.curtain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class CurtainSettingRoomList extends BroadActivity {
	private ListView m_listview;
	/**
	 * Starts empty and is pointed at DataSet.roomlist on the first resume; until then the adapter
	 * shows no rows.
	 */
	ArrayList<RoomBean> roomList = new ArrayList<RoomBean>();

	@Override
	protected void onResume() {
		super.onResume();
		reflashRoomList();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resId = R.layout.room_list;
		super.onCreate(savedInstanceState);
		mActivity =this;
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		this.mhandler = this.initMsgHandler();
		// Called before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		initHead.initHead(mActivity, 33);

		BaseAdapter ba = new BaseAdapter() {

			LayoutInflater li;

			@Override
			public int getCount() {
				return roomList.size();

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
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				if (arg1 == null) {
					li = LayoutInflater.from(CurtainSettingRoomList.this);
					arg1 = li.inflate(R.layout.room_list_item, null);
				}
				ImageView iv = (ImageView) arg1.findViewById(R.id.roomlist_item_iv);
				TextView btn = (TextView) arg1.findViewById(R.id.roomlist_item_tv);
				RoomBean r = roomList.get(arg0);
				int imageR=0;
				// A room image key missing from RoomConstant.imageMap falls back to the room_other
				// drawable; a key mapped to 0 falls back to the map's own "room_other" entry.
				if(RoomConstant.imageMap.get(r.getImagePath())==null){
					imageR=R.drawable.room_other;
				}else {
					imageR=RoomConstant.imageMap.get(r.getImagePath());
				}
				if(imageR==0){
					iv.setBackgroundResource(RoomConstant.imageMap.get("room_other"));
				}else {
					iv.setBackgroundResource(imageR);
				}
				// Null or empty names show the generic room_other string.
				if(r.getName()==null||"".equals(r.getName())){
					btn.setText(R.string.room_other);
				}else {
					btn.setText(r.getName());
				}
				return arg1;

			}

		};

		m_listview = (ListView) findViewById(R.id.roomlist);
		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Ignores positions at or past the end of the list; a null room entry triggers a
				// reload instead of opening a screen.
				if(roomList!=null&&roomList.size()>arg2){
					RoomBean room=roomList.get(arg2);
					if(room!=null){
						Intent intent = new Intent(CurtainSettingRoomList.this,CurtainSettingDeviceList.class);
						Bundle b = new Bundle();
						b.putString("startby", "eTypeSet");
						b.putString("room", room.getObjItemId());
						intent.putExtras(b);
						startActivity(intent);
					}else {
						reflashRoomList();
					}
				}

			}

		});

	}

	private MsgUpdateHandler initMsgHandler() {
		return new MsgUpdateHandler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleSysStatus(mActivity,msg);
				// Both branches do the same full reload, so the codes only decide whether a reload
				// happens.
				if(msg.what==8207||msg.what==8208||msg.what==8206){
					reflashRoomList();
				}else if(msg.what==8194||msg.what== 8193){
					reflashRoomList();
				}
			}
		};
	}

	private void reflashRoomList() {
		// roomList becomes the same list object as DataSet.roomlist, so whatever itemSort does to
		// it applies to the shared list that CurtainSettingDeviceList also reads, and the adapter
		// shows that list from then on.
		roomList = DataSet.roomlist;
		ListViewItemSort.itemSort(roomList);
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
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
