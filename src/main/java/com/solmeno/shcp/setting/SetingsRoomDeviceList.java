/*
 * Shows the configured devices of one room as a list and opens a device's settings when a row is
 * tapped. Each row has an icon, a name, an offline marker and a delete button. The room is looked
 * up from the "Room" extra through DataSet on every resume, and again when the service handler
 * receives message 8212, 8213 or 8214; after each lookup the list is sorted and the adapter
 * notified. The handler is registered with ShService in onResume and cleared in onPause, so
 * updates are delivered only while this screen is in front. Delete only sends a request to the
 * service; the click does not change devicelist or the adapter itself.
 */
package com.solmeno.shcp.setting;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceConstant;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.room.MomoCommonDialog;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

// 设备列表界面
public class SetingsRoomDeviceList extends BroadActivity 
{

	/**
	 * Dialog id that onCreateDialog turns into the shutter dialog; any other id yields null.
	 */
	private static final int DLG_DEVICE_SHUTTER = 1;

	private ListView m_listview;
	private DeviceBean deviceBean;
	/**
	 * Starts empty so getCount works before the first onResume. It is replaced by the room's
	 * config list when the room is found, and keeps its previous content when it is not.
	 */
	ArrayList<DeviceBean> devicelist = new ArrayList<DeviceBean>();

	String m_startby=null;

	RoomBean room;
	String mRoom;
	// 定义对话框类型
	final int LIST_DIALOG = 2;
	// 定义对话框
	MomoCommonDialog m_dlg_device_shutter;
	/**
	 * Row index that addToFavorite reads; 0 selects the first device.
	 */
	private int m_LongPressItem = 0;

	String m_scenemask;
	String m_scenemode;
	String rname;
	int devicenum;

	// 设备管理器
	ShService m_service;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared on pause so service messages stop reaching this screen while it is hidden;
		// onResume registers it again.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		// Reloaded on every resume so the rows reflect changes made while another screen was in
		// front.
		room = DataSet.getRoomBeanByDesc(mRoom);
		if(null!=room)
		{
			devicelist = room.getConfiglist();			
		}
		 Log.w("ShService", "---------onResume="+System.currentTimeMillis());
		 devicenum=devicelist.size();
		// Sorting before notify keeps row positions in the same order that getView and onItemClick
		// index into.
		ListViewItemSort.configDevSort(devicelist);
		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		m_service = ((ShApplication) getApplication()).getShService();
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		mRoom = b.getString("Room");
		m_startby = b.getString("startby");
		m_scenemask = b.getString("Scenemask");

		rname = b.getString("rname");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_device_list);
		initHead.initHead(mActivity, 8);
		
		TextView iv = initHead.getTitle();
		String roomName = b.getString("roomname");
		iv.setText(roomName);
		int x2 = iv.getLeft();
		int y2 = iv.getLeft();
		int w2 = iv.getWidth();
		int h2 = iv.getHeight();
		
 		Log.w("fanfan", "RoomDeviceList: "+x2+","+y2+";"+w2+";"+h2);
 		
		m_listview = (ListView) findViewById(R.id.set_roomdevicelist);
		BaseAdapter ba = new BaseAdapter() {
			TextView btn, textview_state;
			ImageView iv;
			LayoutInflater li;
			private StringBuilder sb;
			DeviceBean one;
			String cmddata;
			int date = 0;

			@Override
			public int getCount() {
				return devicelist.size();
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
			public boolean isEnabled(int position) {			     
				// Offline devices report disabled rows, which ListView does not pass to
				// onItemClick, so only online devices can be opened.
				return devicelist.get(position).isOnline();  
			}
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows skip inflation, but the child views are looked up again each call
				// because they are kept in shared adapter fields rather than per row.
				if (convertView == null) {
					li = LayoutInflater.from(SetingsRoomDeviceList.this);
					convertView = li.inflate(R.layout.roomdevice_list_item, null);
				}
				iv = (ImageView) convertView.findViewById(R.id.roomdevicelist_item_iv);
				btn = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv);
				textview_state=(TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv_state);
				if (devicelist != null) {
					if (devicelist.size() >= 1) {
						one = devicelist.get(position);
						//根据设备类型和子设备类型设置设备图标，
						int emitterWapper = one.getDeviceNum();						
						int functype = one.getDeviceFunc(); 
						// Function types funcList[7][0..4] map to rows 0..4 of emitterImages. The
						// device number is 1-based and 0 is clamped, so number 3 selects column 2,
						// and numbers 0 and 1 both select column 0.
						if(functype == DeviceConstant.funcList[7][0]){
							emitterWapper = emitterWapper == 0 ? 0 : emitterWapper - 1;
							iv.setBackgroundResource(DeviceConstant.emitterImages[0][emitterWapper]);
						}else if(functype == DeviceConstant.funcList[7][1]){
							emitterWapper = emitterWapper == 0 ? 0 : emitterWapper - 1;
							iv.setBackgroundResource(DeviceConstant.emitterImages[1][emitterWapper]);
						}else if(functype == DeviceConstant.funcList[7][2]){
							emitterWapper = emitterWapper == 0 ? 0 : emitterWapper - 1;
							iv.setBackgroundResource(DeviceConstant.emitterImages[2][emitterWapper]);
						}else if(functype == DeviceConstant.funcList[7][3]){
							emitterWapper = emitterWapper == 0 ? 0 : emitterWapper - 1;
							iv.setBackgroundResource(DeviceConstant.emitterImages[3][emitterWapper]);
						}else if(functype == DeviceConstant.funcList[7][4]){
							emitterWapper = emitterWapper == 0 ? 0 : emitterWapper - 1;
							iv.setBackgroundResource(DeviceConstant.emitterImages[4][emitterWapper]);
						}else{
							// For other types, findBigSmallType gives the [big, small] index pair
							// into funcImageList.
							int[] bs = DeviceBean.findBigSmallType(functype);
							iv.setBackgroundResource(DeviceConstant.funcImageList[bs[0]][bs[1]]);
						}

						String nn=(String) one.getName();
						// A null or empty name falls back to the device string plus the position,
						// so position 4 shows the device text followed by 4.
						if((null==nn)||(nn.equals("")))
						{
							nn=getString(R.string.device)+position;
						}
						btn.setText(nn);
						if(!one.isOnline()){
							 textview_state.setText(R.string.device_param_outline);
						 }else{
							 textview_state.setText("");
						 }
						
						Button deletBtn = (Button) convertView.findViewById(R.id.gofirst);
						deletBtn.setVisibility(View.VISIBLE);
						deletBtn.setText(R.string.delete);
						// The bean travels in the tag because the listener runs later, when the
						// adapter field one has been overwritten by other getView calls.
						deletBtn.setTag(one);
						deletBtn.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								DeviceBean dev=(DeviceBean)v.getTag();
								// Only asks the service to remove the config identified by the
								// item id.
								m_service.dev_config_del(dev.getObjItemId());
							}
						});
					}
				}

				return convertView;
			}

		};
		m_listview.setAdapter(ba);
		// 采用OnItemSelectedListener接口
		m_listview
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> adapterView,
							View view, int position, long id) {
					}

					public void onNothingSelected(AdapterView<?> adapterView) {

					}
				});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the tapped row's bean and sends its room, name, item id (as macAddr), type
				// indices, channels and emitter number to SetingsDeviceConfig2, with the name
				// marked as not editable.
				deviceBean = devicelist.get(position);
				Intent intent = new Intent(mActivity,SetingsDeviceConfig2.class);                
                int functype = deviceBean.getDeviceFunc();
                int[] bs = DeviceBean.findBigSmallType(functype);

                Bundle b = new Bundle();
                b.putString("startby", "set");
                b.putString("rname", deviceBean.getRoom());                
                b.putString("devicename", deviceBean.getName());
                b.putString("macAddr", deviceBean.getObjItemId());                
                b.putInt("bigTypeIndex", bs[0]);
                b.putInt("smallTypeIndex", bs[1]);
                b.putInt("configChannel", deviceBean.getMultiChannel());
                b.putInt("maxChannel", deviceBean.getMaxChannel());
                b.putInt("emitterWapper", deviceBean.getDeviceNum());
                b.putBoolean("nameAble", false);

                intent.putExtras(b);
                startActivity(intent);
              
			}
		});

	}

	/** Handler_COMMAND */
	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			Log.w("ShService", "----------handleMessage="+System.currentTimeMillis());
			super.handleSysStatus(mActivity,msg);
			if ((msg.what == 8212)||
					(msg.what == 8214)||
					(msg.what==8213)){
				if(msg.what==8213){
					 Log.w("ShService", "--------Config_UPDATE="+System.currentTimeMillis());
				}
				room = DataSet.getRoomBeanByDesc(mRoom);
				if(null!=room)
				{
					devicelist = room.getConfiglist();		 
					Log.w("MusicExecte", devicelist.size()+" mhandler");			
				}
				ListViewItemSort.configDevSort(devicelist);
				BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
				ba.notifyDataSetChanged();
			}
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {

		Dialog dialog = null;

		switch (id) {
		case DLG_DEVICE_SHUTTER:

			// Built on the first showDialog call for this id. The positive button uses
			// confirmListner and the back button uses cancelListner.
			m_dlg_device_shutter = new MomoCommonDialog(this);

			m_dlg_device_shutter.setTitle(R.string.title);
			m_dlg_device_shutter.setPositiveButton(R.string.app_name,
					confirmListner);
			m_dlg_device_shutter.setNegativeButton(R.string.back, cancelListner);

			dialog = m_dlg_device_shutter;
			break;

		}
		return dialog;
	}

	// 确认对话框按钮监听
	DialogInterface.OnClickListener confirmListner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface v, int which) {
		}
	};
	// 取消对话框按钮监听
	DialogInterface.OnClickListener cancelListner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface v, int which) {
			// Dismisses the stored instance, which is set when onCreateDialog builds the dialog.
			m_dlg_device_shutter.dismiss();
		}
	};

	/**
	 * Adds the device at m_LongPressItem to favorites for ShService.user1. It passes the item id,
	 * the name, an icon chosen by device type, and the room name from the service, which stays ""
	 * when the room is not found.
	 */
	void addToFavorite() {

		deviceBean = devicelist.get(m_LongPressItem);

		int functype = deviceBean.getDeviceFunc();
        DeviceBean.findBigSmallType(functype);
		String roomID = deviceBean.getRoom();
		RoomBean room = m_service.getRoomBeanByDesc(roomID);
		String roomName = "";
		if (room != null) {
			roomName = room.getName();
		}
		m_service.addFavorite(ShService.user1, deviceBean.getObjItemId(),
				1, deviceBean.getName(),
				DeviceIconConstant.getDeviceIcon(Integer.valueOf(deviceBean
								.getDeviceType())), roomName);
	}

}
