/*
 * Edits one security setup: when started with "startby" equal to "edit" it loads the SecurityBean
 * for the "mask" extra from the service, otherwise it starts from a new bean. It then sets up a
 * three-cell sensor grid and a list of devices and scenes. On every resume it re-attaches the
 * service handler, clears the per-row states in hs, copies the name and lists from the bean with
 * flashData and redraws the list. The list adapter reads itemList and hs directly, so row clicks
 * change hs or itemList and then call changeToListViewState to redraw. A first tap puts a row in
 * delete state; a tap on the delete button then drops that item.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.SensorBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Security_New extends BroadActivity {

	/**
	 * State values kept in hs for each item id; getView and the click handlers test them with
	 * startsWith, and only a deleteState value shows the red delete button.
	 */
	private static final String viewState="view_state";
	private static final String deleteState="delete_state";
	
	private String m_startby;
	private SecurityBean securityBean;
	private EditText securityNameET;
	private String securityName;
	private GridView sensorGrid;
	private ListView itemListView;
	private TextView titleView;
	
	private ArrayList<SensorBean> sensorList=new ArrayList<SensorBean>();
	private ArrayList<MainBean> itemList=new ArrayList<MainBean>();
	/**
	 * Keys are the ids from getObjItemId, so two entries with the same id share one state.
	 */
	private HashMap<String, String> hs=new HashMap<String, String>();//每一项的状态HashMap


	@Override
    protected void onResume() 
    { 
		super.onResume(); 
		
		// The handler is attached on every resume so the service reports to whichever screen is in
		// front; it is skipped when no service was obtained in onCreate.
		if(m_service!=null){
			m_service.set_activity_handler(mhandler);
		}
		
		// Clearing before the refresh returns every row to view state; getView puts missing keys
		// back one by one as rows are drawn.
		hs.clear();
		flashData();
		changeToListViewState();
    }

	@Override
    protected void onDestroy() 
    { 
		super.onDestroy(); 
    }

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity =this;
		super.onCreate(savedInstanceState);
		if(m_service==null){
			m_service= ((ShApplication) getApplication()).getShService();
		}

		Intent i = getIntent();
		Bundle b = i.getExtras();

		// Needs an extras bundle, which is read without a null check; any "startby" value other
		// than "edit", or none, gives an empty SecurityBean and "mask" is then ignored.
		m_startby = b.getString("startby");	
		String mask = b.getString("mask");
		// requestWindowFeature has to run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_edit_layout);
		initHead.initHead(mActivity, 52);
		titleView=initHead.getTitle();
		if(m_startby!=null&&m_startby.equals("edit")){
			securityBean = m_service.getSecurity(mask);
		}else{
			securityBean=new SecurityBean();
		}
		securityNameET=(EditText) findViewById(R.id.security_name);
		sensorGrid=(GridView) findViewById(R.id.security_sensor_grid);
		itemListView=(ListView) findViewById(R.id.security_sensor_list);
		// Both adapters are set once here, before any data is loaded; the list only fills when
		// onResume runs flashData and then notifies the adapter.
		setGridView();
		setListView();
	}

	/**
	 * Replaces the fields with the bean's name, sensor list and item list; the list adapter reads
	 * itemList on each call, so the change only shows after changeToListViewState.
	 */
	private void flashData(){
		securityName=securityBean.getName();
		sensorList=securityBean.getSensorList();
		itemList=securityBean.getItemList();
		securityName=securityBean.getName();
		securityNameET.setText(securityName);
	}
		
	/**
	 * The grid always has three cells of the same inflated layout with nothing bound to them;
	 * sensorList is not read here.
	 */
	private void setGridView(){
		BaseAdapter gridAdapter=new BaseAdapter() {
			LayoutInflater li;
			@Override
			public int getCount() {
				return 3;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if( convertView ==null ){
					li =LayoutInflater.from(Security_New.this);
					convertView =li.inflate(R.layout.security_sensor_list_item, null);
				}
				return convertView;
			}
		};
		sensorGrid.setAdapter(gridAdapter);
	}
	
	private void setListView(){
		BaseAdapter listAdapter=new BaseAdapter() {
			LayoutInflater li;
			@Override
			public int getCount() {
				return itemList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}
			
			// A row can be clicked only when the service returns a device for its item id;
			// get_device is called for every entry, scenes included.
			@Override
			public boolean isEnabled(int position) {
				MainBean dev= (MainBean)itemList.get(position);
				DeviceBean realdev = m_service.get_device(dev.getObjItemId());	
				if( realdev !=null ) return true;
				else return false;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if( convertView ==null ){
					li =LayoutInflater.from(Security_New.this);
					convertView =li.inflate(R.layout.scene_new_list_item, null);
				}
				////判断显示图标//
				ImageView ivremove=(ImageView) convertView.findViewById(R.id.btnRemove);
				ImageView iv=(ImageView) convertView.findViewById(R.id.scenenew_item_iv);
				TextView text1=(TextView) convertView.findViewById(R.id.scenenew_item_tv);
				TextView text2_state=(TextView) convertView.findViewById(R.id.scenenew_item_tv_state);
		
				Button btn_arrow_delete = (Button) convertView.findViewById(R.id.scenenew_item_arrow_delete);
				
				//设备、场景列表参数信息//
				String itemName;
				
				MainBean item = itemList.get(position);
				String itemID=item.getObjItemId();

				// mainType 0 is drawn as a device; any other value is cast to ScenceBean and drawn
				// as a scene.
				if(item.getMainType()==0){//判断显示是设备还是场景
					//设备
					DeviceBean dev = (DeviceBean) item;
					final DeviceBean realdev = m_service.get_device(itemID);//获取设备详情
					if( realdev ==null ) {
						itemName = dev.getName();
					}else{
						itemName = realdev.getName();
					}
					
					/////转换实时设备图表////
					int devType = realdev != null ? realdev.getDeviceType() : dev.getDeviceType();
					DeviceBean tembean=new DeviceBean();
					tembean.setDeviceType(devType);
					tembean.setStatus(dev.getStatus());
					tembean.setParal(dev.getParal());
					tembean.setParalData(dev.getParalData());
					
					text2_state.setText(ListItemTest.displayStatusText(mActivity, tembean,"deviceStatus_scene"));//状态转换文字
				    iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(devType));//获取设备图标
				}else{
					//场景
					ScenceBean bean= (ScenceBean)item;
					ScenceBean realScene = m_service.get_scene(itemID);
					// Live scene name and image are preferred, with the values stored in the item
					// as fallback when the service has no such scene.
					itemName = realScene != null ? realScene.getName() : bean.getName();
					text2_state.setText("");//状态转换文字
					iv.setBackgroundResource(SceneConstant.getSceneIconId(realScene != null ? realScene.getImagePath() : bean.getImagePath(), itemID));
				}
				
				// 给项显示实时名称//
				if(itemName==null){
					text1.setText(R.string.dev_none);
				}else{
					text1.setText(itemName);
				}
				
				// ----------给每一项为编辑状态赋初值-----------------
				String pos = hs.get(itemID);
				if (pos == null) {
					pos = viewState;
					hs.put(itemID, pos);
				}

				// ----------判断给删除按钮是否显示-----------------
				if (pos.startsWith(deleteState)) {
					ivremove.setBackgroundResource(R.drawable.btn_remove_vertical);
					btn_arrow_delete.setVisibility(View.VISIBLE);
					btn_arrow_delete.setBackgroundResource(R.drawable.btn_red_selector);
					btn_arrow_delete.setText(R.string.delete);
					btn_arrow_delete.setClickable(true);
				}else {
					ivremove.setBackgroundResource(R.drawable.btn_remove_horizontal);
					btn_arrow_delete.setVisibility(View.INVISIBLE);
					
				}

				// 为每一移除按钮添加事件，监听用户点击左键事件
				ivremove.setTag(item);
				// Toggles the row: a state that does not start with viewState becomes viewState,
				// anything else becomes deleteState. A fresh row holds view_state, so the first
				// tap gives delete_state and shows the delete button, and a second tap hides it
				// again.
				ivremove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainBean item =(MainBean)v.getTag();
						String	itemID= item.getObjItemId();
						// 获取相应项的状态值
						String pos = hs.get(itemID);
						hs.remove(itemID);
						// 如果当前状态为适合编辑状态，则将当前项的状态设置成视图状态，反之也成立
						if (pos != null && !pos.startsWith(viewState)) {
							hs.put(itemID, viewState);
						} else {
							hs.put(itemID, deleteState);
						}
						// 通知数据改变，执行getView()方法
						changeToListViewState();
					}
				});

				// 为每一删除按钮添加事件，监听用户点击删除事件
				btn_arrow_delete.setTag(item);
				// Removal happens only when the row is in delete state; the item is taken from the
				// button's tag and removed from itemList by equals, and its hs entry stays in
				// place.
				btn_arrow_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MainBean dev = (MainBean) v.getTag();
						String pos = hs.get(dev.getObjItemId());
						if(pos.startsWith(deleteState)){
							itemList.remove(dev);//从集合中移除
							changeToListViewState();//刷新数据
						}	
					}
				});
				
				return convertView;
			}
		};
		itemListView.setAdapter(listAdapter);
	}
	
	// 当改变场景编辑状态时，在此方法刷新
	private void changeToListViewState() {
		BaseAdapter ba = (BaseAdapter) itemListView.getAdapter();
		ba.notifyDataSetChanged();
	}

	@Override
    protected void onPause() 
    { 
		super.onPause(); 
    }	
}
