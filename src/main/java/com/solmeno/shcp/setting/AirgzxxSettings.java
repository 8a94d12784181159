/*
 * Shows a pump's fault history as a list sorted oldest first. Fault codes from the device's
 * warning list in DataSet are turned into readable text using two code tables parsed from string
 * resources, one for register 140 and one for 141. The results are then flattened into maps that
 * the list adapter reads. The refresh button asks the service for fresh fault data and is disabled
 * for ten seconds; handleExtraMessage re-enables it and also rebuilds the list when device updates
 * arrive, as reloadUpdate does.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.data.PumpValueItem;
import com.solmeno.shcp.util.ResourcesUtil;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * 故障信息
 *
 */
public class AirgzxxSettings extends BroadActivity implements View.OnClickListener {

	private DeviceBean device ;
	private Button refreshButton;

	private BaseAdapter gzxxAdapter;
	private ListView gzxxListView;
	
	/**
	 * Code-to-text tables for registers 140 and 141, filled by initGzInfoData before the list is
	 * first built.
	 */
	private HashMap<String, String> info140Value = new HashMap<String, String>();
	private HashMap<String, String> info141Value = new HashMap<String, String>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.air_gzx);
		//getIntent() 获取前一个界面的参数
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		if(b != null){
			device = (DeviceBean) b.getSerializable("device");
			// Called with the opened device before any list is built.
			DataSet.markCurrentPumpWarningCounts(device);
		}
		initGzInfoData();
		initView();
		updateData();
		// Asks for fresh fault data right away; the answer arrives later through
		// handleExtraMessage or reloadUpdate.
		inqGzInfo();
	}
	
	private void inqGzInfo() {
		if(null != device) {
			if( null != m_service){
				// Two requests with an empty value, using write types 16 and 17.
				m_service.writePumpData( device.getObjItemId(), "", 16);
				m_service.writePumpData( device.getObjItemId(), "", 17);
			}
		}
	}
	private void initGzInfoData() {
		 int info140ID =ResourcesUtil.getStringResoueceIDByName("para_4_140_E");
		 int info141ID =ResourcesUtil.getStringResoueceIDByName("para_4_141_E");
		// Only a positive resource id is read. The string is split on ';' into entries and each
		// entry on ':' into code and text, so "a:x;b:y" maps a to x and b to y; an entry without
		// exactly one colon is skipped.
		if(info140ID > 0) {
			String[] tempsStr = getString(info140ID).split(";");
			for(String s:tempsStr){
				String[] strTemp2 = s.split(":");
				if(strTemp2.length==2) {
					info140Value.put(strTemp2[0], strTemp2[1]);
				}
			}
		}
		if(info141ID > 0) {
			String[] tempsStr = getString(info141ID).split(";");
			for(String s:tempsStr){
				String[] strTemp2 = s.split(":");
				if(strTemp2.length==2) {
					info141Value.put(strTemp2[0], strTemp2[1]);
				}
			}
		}
		
	}
	private void initView() {
		initHead.initHead(this, 81);
		initHead.getTitle().setText(R.string.gzxx);
		refreshButton = initHead.getEditBtn();
		refreshButton.setVisibility(View.VISIBLE);
		refreshButton.setText(R.string.gzxx_refresh);
		refreshButton.setOnClickListener(this);
		gzxxListView = (ListView) findViewById(R.id.gzxx_list);
		gzxxAdapter = new BaseAdapter() {
			
			private LayoutInflater ly = LayoutInflater.from(AirgzxxSettings.this);
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHodler = null;
				if(null == convertView ) {
					// A new row view gets a ViewHolder stored under the view_holder tag; recycled
					// rows reuse it, so the child lookups run once per row view.
					convertView = ly.inflate(R.layout.air_gzx_item, null);
					viewHodler = new ViewHolder();
					viewHodler.dateString = (TextView) convertView.findViewById(R.id.date_time_tv);
					viewHodler.registNo	= (TextView) convertView.findViewById(R.id.regist_address_tv);
					viewHodler.gzInfo	= (TextView) convertView.findViewById(R.id.gzxx_tv);
					convertView.setTag(R.id.view_holder, viewHodler);
				} else {
					viewHodler = (ViewHolder) convertView.getTag(R.id.view_holder);
				}
				HashMap<String, String> gzInfo = items.get(position);
				viewHodler.dateString.setText(gzInfo.get("date"));
				// The number column shows the row position counted from 1, not the register
				// address kept in the map.
				viewHodler.registNo.setText((position+1)+"");
				viewHodler.gzInfo.setText(gzInfo.get("info"));
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return items.get(position);
			}
			
			@Override
			public int getCount() {
				return items.size();
			}
			
			final class ViewHolder {
				TextView dateString;
				TextView registNo;
				TextView gzInfo;
			}
		};
		gzxxListView.setAdapter(gzxxAdapter);
	}
	
	
	@Override
	public void handleExtraMessage(Message msg) {
		if(device == null) return;
		switch (msg.what) {
		// Message 1000 is the delayed one posted by onClick; it ends the ten-second refresh
		// lockout.
		case 1000:
			refreshButton.setEnabled(true);
			break;
		case 8195:
		case 8194:
			DeviceBean dd = (DeviceBean) msg.obj;
			if( dd != null && (dd.getObjItemId() == null || dd.getObjItemId().equalsIgnoreCase(device.getObjItemId()))) {
				if(msg.what == 8194){
					// With a null incoming id nothing happens; a matching id closes the screen.
					if ((device != null) && !device.getObjItemId().equalsIgnoreCase(dd.getObjItemId()))  { // 不是本设备，不提示
					
					} else {
						// 是在继续本设备
						mShActivityManager.popActivity(mActivity);
					}
				} else {
					// A changed device type closes the screen; otherwise the new bean replaces
					// ours and the list is rebuilt.
					if((device != null) &&  device.getDeviceType() != dd.getDeviceType() ){
						mShActivityManager.popActivity(mActivity);
					} else {
						device = dd;
						updateData();
					}
				}
			} else {
				Log.w("pumplog", "非本设备，不提示");
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Rows handed to the adapter, one map per fault with the keys "regist", "date" and "info";
	 * updateData replaces them as a whole.
	 */
	private List<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();

	private void updateData() {
		// This local list shadows the field of the same name and collects PumpValueItem objects
		// before they are turned into maps.
		ArrayList<PumpValueItem> items = new ArrayList<PumpValueItem>();
		
		if(null != device){
			ArrayList<PumpValueItem> pumpValues = DataSet.pumpWarningInfos.get(device);
			//非演示模式下，如果没有数据，则返回不刷新UI
			if(ActivityManege.isDemoMode == false && pumpValues == null){
				return;
			}
			if(null == pumpValues ) {
				pumpValues = new ArrayList<PumpValueItem>();
			}
			// The local list is always empty at this point, so demo mode adds sample faults on
			// every call: four function-4 entries go into the warning list and three function-2
			// entries go straight into the local list.
			if(ActivityManege.isDemoMode && items.isEmpty()) { //加入测试数据
				PumpValueItem value = new PumpValueItem(4, 140, "1");
				value.setHappenedYear(1900);
				value.setHappenedMonth(9);
				value.setHappenedDay(10);
				value.setHappenedHour(15);
				value.setHappenedMinutes(20);
				PumpValueItem value1 = new PumpValueItem(4, 141, "2");
				value1.setHappenedYear(2010);
				value1.setHappenedMonth(9);
				value1.setHappenedDay(10);
				value1.setHappenedHour(21);
				value1.setHappenedMinutes(20);
				PumpValueItem value2 = new PumpValueItem(4, 140, "3");
				value2.setHappenedYear(2012);
				value2.setHappenedMonth(9);
				value2.setHappenedDay(10);
				value2.setHappenedHour(15);
				value2.setHappenedMinutes(20);
				PumpValueItem value3 = new PumpValueItem(4, 141, "4");
				value3.setHappenedYear(2010);
				value3.setHappenedMonth(10);
				value3.setHappenedDay(10);
				value3.setHappenedHour(21);
				value3.setHappenedMinutes(20);
				pumpValues.add(value);
				pumpValues.add(value1);
				pumpValues.add(value2);
				pumpValues.add(value3);
				
				
				items.add(new PumpValueItem(2,33,"上帝还是看到和抗生素,圣诞节给偶加速度JOJO是"));
				items.add(new PumpValueItem(2,45,"上帝还是看到和抗生素,受打击了经理介绍的了解了"));
				items.add(new PumpValueItem(2,46,"上帝还是看到和抗生素,的数据记录数据的了解了解了解"));
			
			}
			if(null != pumpValues){
				for(PumpValueItem value : pumpValues){
					// Only function-4 entries are taken from the warning list; the function-2 demo
					// rows bypass this loop.
					if(value.getFuncNo() == 4) {
						String valueStr = value.getValue();
						if(!TextUtils.isEmpty(valueStr)){
							int regist = value.getRegistAddress();
							 // A zero value, in either of the two written forms, is dropped
							 // entirely and never shown.
							 if(valueStr.equalsIgnoreCase("0") || valueStr.equalsIgnoreCase("0。0") ){
								 continue;
							 }
							 String vStr = "";
							 // A code missing from its table becomes "Unknown error", and
							 // registers other than 140 and 141 get an empty explanation. Example:
							 // register 141 with value "2" shows the text stored for code 2 in the
							 // 141 table.
							 if(regist == 140){
								 vStr = info140Value.get(valueStr);
								 if(TextUtils.isEmpty(vStr)){   //没有该寄存器值的说明时，写入未知错误
									 vStr = "Unknown error";
								 }
							 } else if(regist == 141){
								 vStr = info141Value.get(valueStr);
								 if(TextUtils.isEmpty(vStr)){   //没有该寄存器值的说明时，写入未知错误
									 vStr = "Unknown error";
								 }
							 }
							 value.setExPlanaitionValue(vStr);
						}
						
						// Equality is decided by PumpValueItem.equals; a match is removed and
						// appended again, so the later duplicate wins and moves to the end before
						// sorting.
						if(!items.contains(value)){ //如果是新加入的数据，则直接添加进集合
							items.add(value);
						} else {
							items.remove(value); //如果已经加入，则先删除，在重新添加进去
							items.add(value);
						}
					}
				}
			}
		}

		Collections.sort(items, new Comparator<PumpValueItem>() {
			
			@Override
			public int compare(PumpValueItem lhs, PumpValueItem rhs) {
				// Compares rather than subtracting, so a large difference between the long values
				// cannot overflow an int result. The order is ascending, oldest first, and
				// Collections.sort keeps equal dates in their current order.
				long thisDate = lhs.getDateLong();   
				long thatDate = rhs.getDateLong();
				return thisDate < thatDate ? -1 : (thisDate == thatDate ? 0 : 1);
			}
		});
		this.items.clear();
		for(PumpValueItem value : items) {
			HashMap<String, String> hashTable = new HashMap<String, String>();
			this.items.add(hashTable);
			hashTable.put("regist", value.getRegistAddress()+"");
			hashTable.put("date", value.getDateString());
			hashTable.put("info", value.getExPlanaitionValue());
		}
		// Tells the list to redraw from the rebuilt rows.
		gzxxAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		if (device != null) {
			// Re-fetches the device by id; if the service no longer has it, the screen closes.
			device = m_service.get_device(device.getObjItemId());
			if (device == null) {
				mShActivityManager.popActivity(mActivity);
				return;
			}
			updateData();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editbtn:
			inqGzInfo();
			// The button stays disabled until message 1000 arrives 10000 ms later, which allows at
			// most one refresh per ten seconds.
			refreshButton.setEnabled(false);
			mhandler.sendEmptyMessageDelayed(1000, 10000L);
			Toast.makeText(this, R.string.refresh_interval_time, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
