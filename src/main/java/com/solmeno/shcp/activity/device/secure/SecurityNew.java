/*
 * Edits a security entry made of a name and at most three sensors, kept in the service's shared
 * tmp_SecurityBean. onCreate fills that bean in one of two ways: with a fresh bean, or, when
 * "startby" is "edit", with a copy of the stored entry looked up by "mask". Each onResume copies
 * the bean's name and sensor list into the screen and redraws the list. Sensors are added through
 * SensorSelect, tuned in a screen chosen by device type, and removed by a two-step delete tracked
 * in hs. The next button passes control to SecurityMainItemList, and this screen closes when that
 * returns RESULT_OK.
 */
package com.solmeno.shcp.activity.device.secure;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.SensorBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityNew extends BroadActivity {
	
	
	private String securityName;
	
	/**
	 * Replaced by securityBean.getSensorList() in every flashData, so the adapter, the add button
	 * and the delete handler all work on the bean's current list.
	 */
	private ArrayList<SensorBean> sensorList = new ArrayList<SensorBean>();
	
	private String m_startby;
	
	/**
	 * Ids of sensorList in list order, rebuilt by getSelectedItems. Empty until the first
	 * onResume.
	 */
	private String[] selectedItems = {};
	private SecurityBean securityBean;
	
	private EditText securityNameET;
	private ListView sensorListView;
	private Button addsecurityBtn;
	
	// per-sensor row state, keyed by sensor id
	private HashMap<String , String> hs = new HashMap<String ,String>();

	/**
	 * The two row states stored in hs. Rows compare them with startsWith.
	 */
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";

	@Override
	protected void onResume() {
		super.onResume();
		if(null != m_service){
			m_service.set_activity_handler(mhandler);
		}
		
		// Clearing hs puts every row back in view state, so a delete that was started does not
		// survive a trip to another screen.
		hs.clear();
		flashData();
		changeToListViewState();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		if(null == m_service)
			m_service = ((ShApplication) getApplication()).getShService();
		final Intent i = getIntent();
		Bundle b = i.getExtras();
		
		// The launching intent must carry extras. "startby" chooses edit or new, and "mask" is the
		// key given to m_service.getSecurity in edit mode only.
		m_startby = b.getString("startby");
		final String mask = b.getString("mask");
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

	
		setContentView(R.layout.security_edit_layout);
		// 标题栏
		initHead.initHead(mActivity, 53);
    	Button goNextBtn = initHead.getEditBtn();
    	goNextBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// 下一步
				String securityName = securityNameET.getText().toString();
				
				// Both a non-empty name and at least one sensor are required before moving on.
				// Otherwise a toast names whichever is missing.
				if(null!=securityName&&securityName.length()!=0){
					if(null!=sensorList&&sensorList.size()!=0){
					m_service.tmp_SecurityBean.setName(securityName);
					Intent intent = new Intent(SecurityNew.this , SecurityMainItemList.class);
					// Request code 1 is what onActivityResult checks before closing this screen.
					startActivityForResult(intent, 1);
					}
					else {
						Toast.makeText(SecurityNew.this, R.string.security_sensor_none, Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(SecurityNew.this, R.string.security_sence_noname, Toast.LENGTH_SHORT).show();
				}
				
				
			}
		});
    	
		
	    if(null != m_startby && m_startby.equals("edit")){
	    	// The stored entry must be loaded into securityBean first, because initTempBean reads
	    	// its fields. The copy it returns then replaces securityBean.
	    	securityBean = m_service.getSecurity(mask);
	    	
	    	/*************************************************************
	    	 * initialize before modify
	    	 ************************************************************/
	    	securityBean = initTempBean();
	    }
	    else{
	    	// The new bean is kept on the service, so later screens read and fill the same
	    	// instance.
	    	m_service.tmp_SecurityBean = new SecurityBean();
	    	securityBean = m_service.tmp_SecurityBean;
	    }
	    
		securityNameET = (EditText) findViewById(R.id.security_name);
		sensorListView = (ListView) findViewById(R.id.security_sensor_list);
		addsecurityBtn = (Button) findViewById(R.id.security_sensor_add_btn);
		
		addsecurityBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Three sensors is the cap. It matches the row limit in getCount.
				if(sensorList.size()>=3){
					Toast.makeText(SecurityNew.this, R.string.security_sensor_size, Toast.LENGTH_SHORT).show();
				}else {
				// Keeps the typed name, as the row click does, since onResume refills it from the bean.
				securityBean.setName(securityNameET.getText().toString());
				Intent intent = new Intent(SecurityNew.this , SensorSelect.class);
				Bundle b = new Bundle();
    			
				b.putStringArray("selectedItems", selectedItems);
    			intent.putExtras(b);
    			startActivity(intent);
    			
				}
			}
		});
		
		setListView();
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent datas){
		
		Log.w("dbg","TimerListOption onActivityResult (" + requestCode + ":" + resultCode + ")");
		super.onActivityResult(requestCode, resultCode, datas);
		if(1 == requestCode){
			if(Activity.RESULT_OK == resultCode){
				// SecurityNew退出
				mShActivityManager.popActivity(mActivity);
			}
		}
	}

	/**
	 * Runs from onResume, so sensors added or changed in other screens appear here. Because it
	 * overwrites the name field from the bean, the click handlers save the typed name into the
	 * bean before leaving.
	 */
	private void flashData(){
		securityName = securityBean.getName();
		sensorList = securityBean.getSensorList();
		getSelectedItems();
		securityName = securityBean.getName();
		
		securityNameET.setText(securityName);
	}
	
	private void setListView(){
		BaseAdapter listView_ba = new BaseAdapter(){

			LayoutInflater li;
			@Override
			public int getCount() {
				// There is one row per sensor plus one "Not Set" row, capped at three. With 0
				// sensors there is 1 row, with 2 there are 3, and with 3 there are still 3, so the
				// empty row vanishes once the cap is reached.
				int count = Math.min(sensorList.size() + 1, 3);
				return count;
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

					li = LayoutInflater.from(SecurityNew.this);
					convertView = li.inflate(R.layout.security_sensor_list_item, null);
				}

				ImageView ivremove = (ImageView)convertView.findViewById(R.id.btnRemove);
				ImageView iv = (ImageView)convertView.findViewById(R.id.scenenew_item_iv);
				TextView text1 = (TextView)convertView.findViewById(R.id.scenenew_item_tv);
				final TextView text2_state = (TextView)convertView.findViewById(R.id.scenenew_item_tv_state);
				
				Button btn_arrow_delete = (Button)convertView.findViewById(R.id.scenenew_item_arrow_delete);
				
				// This is the empty add row, labelled "Button " plus its position. With one sensor
				// it reads "Button 1".
				if(pos >= sensorList.size()){
					iv.setImageResource(R.drawable.setting_emitdev_unfource);
					text1.setText("");
					
					ivremove.setBackgroundResource(R.drawable.btn_remove_horizontal);
					ivremove.setVisibility(View.INVISIBLE);
					text2_state.setVisibility(View.VISIBLE);
					btn_arrow_delete.setVisibility(View.INVISIBLE);
					
					text1.setText("Not Set");

					text2_state.setText("Button " + pos);
					text1.setTextColor(getResources().getColorStateList(
							R.color.softblue));
					text2_state.setTextColor(getResources().getColorStateList(
							R.color.softblue));
					
				}
				else{
					final MainBean item = sensorList.get(pos);
					String itemID = item.getObjItemId();
					
					
					// The sensor refers to a device by item id. If the service has no such device,
					// the row is drawn like the empty row and gets no remove controls.
					DeviceBean realdev = m_service.get_device(itemID);
					
					if(null == realdev){
						iv.setImageResource(R.drawable.setting_emitdev_unfource);
						text1.setText("");
						ivremove.setVisibility(View.INVISIBLE);
						text2_state.setVisibility(View.VISIBLE);
						btn_arrow_delete.setVisibility(View.INVISIBLE);
						
						text1.setText("Not Set");

						text2_state.setText("Button " + pos);
						text1.setTextColor(getResources().getColorStateList(
								R.color.softblue));
						text2_state.setTextColor(getResources().getColorStateList(
								R.color.softblue));
					}else{
					
					iv.setImageResource(DeviceIconConstant.getDeviceIcon(realdev.getDeviceType()));
					text1.setText(realdev.getName());
					
					text2_state.setVisibility(View.INVISIBLE);
					
					String tmptxt = ListItemTest.displayStatusText(mActivity , realdev, "deviceStatus_room");
					
					text2_state.setText(tmptxt);
					text1.setTextColor(getResources().getColorStateList(R.color.white_color));
					text2_state.setTextColor(getResources().getColorStateList(R.color.white_color));
					
					ivremove.setVisibility(View.VISIBLE);

					// A sensor seen for the first time gets view state, so hs holds an entry for
					// every drawn sensor row.
					String s = hs.get(itemID);
					if (s == null) {
						s = viewState;
						hs.put(itemID, s);
					}
					
					if (s.startsWith(deleteState)) {
						ivremove.setBackgroundResource(R.drawable.btn_remove_vertical);
						btn_arrow_delete.setVisibility(View.VISIBLE);
						btn_arrow_delete
								.setBackgroundResource(R.drawable.btn_red_selector);
						btn_arrow_delete.setText(R.string.delete);
						btn_arrow_delete.setClickable(true);
						
					} else {
						ivremove.setBackgroundResource(R.drawable.btn_remove_horizontal);
						btn_arrow_delete.setVisibility(View.INVISIBLE);
						
					}

					/**
					 * 修改删除状态
					 * */
					ivremove.setTag(item);

					// The tag carries the row's item, so a recycled view acts on its current
					// sensor. Each tap toggles the state: the first tap moves view to delete and
					// shows the red button, and the second moves it back.
					ivremove.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							MainBean item = (MainBean) v.getTag();

							String itemID = item.getObjItemId();
							String s = hs.get(itemID);
							hs.remove(itemID);

							if (s != null && !s.startsWith(viewState)) {
								hs.put(itemID, viewState);
							} else {
								hs.put(itemID, deleteState);
							}

							changeToListViewState();
						}
					});
					
					/**
					 * 设置删除记录
					 * */
					btn_arrow_delete.setTag(item);
					btn_arrow_delete.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							final MainBean sensor = (MainBean)v.getTag();

							String s = hs.get(sensor.getObjItemId());

							// Acts only while the row is in delete state. It removes the sensor,
							// drops its hs entry, rebuilds selectedItems and redraws. Going from
							// three sensors to two brings the empty row back.
							if (s.startsWith(deleteState)) {
								sensorList.remove(sensor);
								hs.remove(sensor.getObjItemId());
								getSelectedItems();
								changeToListViewState();
							} 
							
						}	
					});
					
					}
				}
				return convertView;
			}
		};
		sensorListView.setAdapter(listView_ba);
		
		sensorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				// The typed name is saved first because flashData resets the field from the bean
				// on return.
				String securityName = securityNameET.getText().toString();
				securityBean.setName(securityName);
				
				ArrayList<SensorBean> list = securityBean.getSensorList();
				Bundle b = new Bundle();
				Intent intent = new Intent(SecurityNew.this , SensorSelect.class);
				
				// Taps on the empty row open SensorSelect with the current ids, just as the add
				// button does.
				if(position >= list.size()){
					//跳转到选择sensor的界面
					b.putStringArray("selectedItems", selectedItems);
					
					intent.putExtras(b);
				}
				else {
					SensorBean sensor = sensorList.get(position);
					
					String itemID = sensor.getObjItemId();
					
					DeviceBean realdev = m_service.get_device(itemID);
					// If the sensor's device no longer exists, this screen closes instead of
					// opening an editor.
					if(null == realdev){
						mShActivityManager.popActivity(mActivity);
						return;
					}
					// SecurityBooleanSensor is used when no case matches. In that case no
					// "viewtype" is sent.
					Class<?> secclass = SecurityBooleanSensor.class;
					
					// device types 50 and 51 carry a value range, the rest are on/off sensors
					switch (realdev.getDeviceType()) {
					case 42:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 42);
						break;
					case 43:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 43);
						break;
					case 44:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 44);
						break;
					case 45:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 45);
						break;
					case 46:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 46);
						break;
					case 47:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 47);
						break;
					case 48:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 48);
						break;
					case 49:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 49);
						break;
					// Types 50 and 51 open the range screen. They pass the first element of the
					// sensor's smaller and larger value arrays as its bounds.
					case 50:
						secclass = SecurityHuminitySensor.class;
						b.putInt("viewtype", 50);
						b.putInt("minValue",sensor.getSmallerValue()[0]);
						b.putInt("maxValue",sensor.getLargerValue()[0]);
						break;
					case 51:
						secclass = SecurityHuminitySensor.class;
						b.putInt("viewtype", 51);
						b.putInt("minValue",sensor.getSmallerValue()[0]);
						b.putInt("maxValue",sensor.getLargerValue()[0]);
						break;
					case 52:
						secclass = SecurityBooleanSensor.class;
						b.putInt("viewtype", 52);
						break;
					default:
						break;
					}
					
					// This replaces the SensorSelect intent made above, so sensor rows open the
					// type-specific screen.
					intent = new Intent(SecurityNew.this , secclass);
					
					b.putString("Devicemask", sensor.getObjItemId());

					// Every sensor screen gets the sensor id, "startby" equal to "security", the
					// selected flag and the device name as title.
					b.putString("startby", "security");
					b.putBoolean("isSelected", true);
					b.putString("titleName", realdev.getName());
				}
				
            	intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

private void changeToListViewState() {
		
		// Only the adapter is notified. Each row then reads sensorList and hs again in getView.
		BaseAdapter ba = (BaseAdapter) sensorListView.getAdapter();
		ba.notifyDataSetChanged();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}
	
	private SecurityBean initTempBean(){
		// Writes into the service's temporary bean, which is the same object returned at the end.
		// It copies the loaded entry's fields one by one and builds a new SensorBean for each
		// sensor.
		SecurityBean tempBean = m_service.tmp_SecurityBean;
		tempBean.setImagePath(securityBean.getImagePath());
		tempBean.setName(securityBean.getName());
		tempBean.setObjItemId(securityBean.getObjItemId());
		tempBean.setOnoff(securityBean.isOnoff());
		tempBean.setSensorCount(securityBean.getSensorCount());
				
		ArrayList<SensorBean> list = new ArrayList<SensorBean>();
			
		
		for (SensorBean sensor : securityBean.getSensorList()) {
			SensorBean sensorBean = new SensorBean();
			
			sensorBean.setEqualValue(sensor.getEqualValue());
			sensorBean.setImagePath(sensor.getImagePath());
			sensorBean.setLargerValue(sensor.getLargerValue());
			sensorBean.setName(sensor.getName());
			sensorBean.setObjItemId(sensor.getObjItemId());
			sensorBean.setDeviceType(sensor.getDeviceType());
			sensorBean.setSmallerValue(sensor.getSmallerValue());
			sensorBean.setValueEqual(sensor.isValueEqual());
			sensorBean.setValueLarger(sensor.isValueLarger());
			sensorBean.setValueSmaller(sensor.isValueSmaller());
			
			list.add(sensorBean);
		}
		
		tempBean.setSensorList(list);
		
		// Only items of main type 0 and 2 are kept. Devices keep their id and their paral data,
		// scenes keep only their id, and any other type is dropped.
		ArrayList<MainBean> itemList = new ArrayList<MainBean>();
		for(MainBean mainBean: securityBean.getItemList()){
			// main type 0: device, 2: scene
			if(mainBean.getMainType() == 0){
				DeviceBean device = (DeviceBean) mainBean;
				DeviceBean deviceBean = new DeviceBean();
				deviceBean.setObjItemId(device.getObjItemId());
				deviceBean.setParal(device.getParal());
				deviceBean.setParalData(device.getParalData());
				itemList.add(deviceBean);
			}
			else if(mainBean.getMainType() == 2){
				ScenceBean scene = (ScenceBean) mainBean;
				ScenceBean sceneBean = new ScenceBean();
				sceneBean.setObjItemId(scene.getObjItemId());
				itemList.add(sceneBean);
			}
		}
		tempBean.setItemList(itemList);
		
		return m_service.tmp_SecurityBean;
	}
	/**
	 * 获取列表中全体sensor的id
	 */
	private void getSelectedItems(){
		// Rebuilds the id array to match sensorList position by position. An empty list gives a
		// zero-length array.
		int size = sensorList.size();
		selectedItems = new String[size];
		for(int j = 0; j < selectedItems.length; j++){
			selectedItems[j] = sensorList.get(j).getObjItemId();
		}
	}
	
}
