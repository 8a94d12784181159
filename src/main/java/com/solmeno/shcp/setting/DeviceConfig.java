/*
 * Shows the devices configured in one room as a list on a settings screen, and lets the user open,
 * add or delete them. onCreate looks up the room named in the intent through the service and binds
 * an inline adapter that reads deviceItems directly. onResume, reloadUpdate and three handler
 * message codes all call restart, which refills that list from the room. Per-row delete toggles
 * live in deviceStates, keyed by item id. The header button first switches rows into delete mode,
 * then on later taps starts DeviceEdit to add a device.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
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
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.view.ViewUtils;
import com.iosdialog.widget.AlertDialog;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * @Description:(设置-房间设备列表。)
 */
public class DeviceConfig extends BroadActivity {

	private ListView m_listview;

	private RoomBean roomData;
	
	/**
	 * The adapter reads this list by position, so every change to it must be followed by
	 * notifyDataSetChanged, as restart does.
	 */
	ArrayList <DeviceBean> deviceItems = new ArrayList<DeviceBean>();
	
	private static final String deleteState = "delete_state";
	private static final String viewState = "view_state";
	/**
	 * Maps each device's item id to viewState or deleteState. getView tests the value with
	 * startsWith, so a row shows its confirm-delete button only while its entry begins with
	 * deleteState.
	 */
	private HashMap<String, String> deviceStates = new HashMap<String ,String>();		
	
	/**
	 * Once set to true by the header button, nothing in this class sets it back to false.
	 */
	private boolean isEdit = false;
	
	/**
	 * Parallel to funcIconResouceId: the icon at index i belongs to the function number
	 * functionList[i], so both resource arrays must list entries in the same order.
	 */
	private int[] functionList;
	
	private ArrayList<Integer> funcIconResouceId = new ArrayList<Integer>();
	
	private void initData() {
		Intent intent = getIntent();
		String room_id = intent.getStringExtra("room_id");
		// If the service is absent or no room_id was passed, roomData stays null; the list then
		// stays empty and the title is left unchanged.
		if (m_service != null && !TextUtils.isEmpty(room_id)) {
			roomData = m_service.getRoomBeanByDesc(room_id);
		}
		functionList = this.getResources().getIntArray(R.array.device_func_list);
		TypedArray iconResource = this.getResources().obtainTypedArray(R.array.device_function_drawbale);
		int length = iconResource.length();
		for(int i=0;i<length;i++){
			// Entries that are not resources yield 0, which getFunctionDrawableResId treats as "no
			// icon", so those rows get the default drawable.
			funcIconResouceId.add(iconResource.getResourceId(i, 0));
		}
		// The ids have already been copied into the list, so the TypedArray can be released here.
		iconResource.recycle();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler = null;	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume makes devices added or changed in DeviceEdit appear on return.
		restart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// resId is assigned before super.onCreate, so it is already set while the base class's
		// onCreate runs.
		resId = R.layout.room_list;
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(resId);
		
		initData();
		initHead.initHead(mActivity,49);

		if (roomData != null) {
			initHead.getTitle().setText(roomData.getName());
		}

		final Button editBtn = this.initHead.getEditBtn();
		editBtn.setText(R.string.device_edit);
		editBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap only enters delete mode and relabels the button; every later tap
				// opens DeviceEdit.
				if (isEdit == false) {
					isEdit = true;
					changeToDeleteView();			
					editBtn.setText(R.string.device_newone);
				}
				else {
					Intent intent = new Intent(DeviceConfig.this,DeviceEdit.class);
					intent.putExtra("room", roomData);
					// Passing the room with is_edit_mode false asks DeviceEdit to create a new
					// device; an item click passes the device with true instead.
					intent.putExtra("is_edit_mode", false);
					startActivity(intent);	
					
				}
			}});
		
		m_listview = (ListView) findViewById(R.id.roomlist);
		BaseAdapter ba = new BaseAdapter() {
			
			final class ViewHolder {
				ImageView roomIcon;
				TextView roomName;
				TextView roomInfo;		
				ImageView delButton;
				Button delOpButton;
				ImageView arrow;
			}
			
			LayoutInflater li = LayoutInflater.from(DeviceConfig.this);
			
			@Override
			public int getCount() {
				return deviceItems.size();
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
			public boolean isEnabled (int position) {
				// Offline devices report disabled, so the ListView ignores clicks on them and
				// onItemClick only ever sees online devices.
				DeviceBean deviceBean = deviceItems.get(position);
				return deviceBean.isOnline();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = li.inflate(R.layout.setting_device_set_item,
							null);
					viewHolder.delButton = (ImageView) convertView
							.findViewById(R.id.btnRemove);
					viewHolder.delButton.setVisibility(View.GONE);

					viewHolder.roomIcon = (ImageView) convertView
							.findViewById(R.id.roomlist_item_iv);

					viewHolder.roomName = (TextView) convertView
							.findViewById(R.id.roomlist_item_tv);

					viewHolder.delOpButton = (Button)convertView
							.findViewById(R.id.gofirst);
					viewHolder.delOpButton.setVisibility(View.GONE);

					viewHolder.roomInfo = (TextView) convertView
							.findViewById(R.id.roomlist_item_text);
					viewHolder.roomInfo.setVisibility(View.GONE);

					viewHolder.arrow = (ImageView) convertView
							.findViewById(R.id.arrow_right);
					viewHolder.arrow.setVisibility(View.GONE);
					// The holder is stored under a key because the plain tag is set to the row's
					// DeviceBean below, which onItemClick reads back.
					convertView.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView
							.getTag(R.id.view_holder);
				}

				DeviceBean r = deviceItems.get(position);
				// Recycled rows keep their old visibility, so each visibility is set again for
				// every bind.
				viewHolder.delButton.setVisibility(isEdit ? View.VISIBLE : View.GONE);
				convertView.setTag(r);
				int iconRes = getFunctionDrawableResId(r.getDeviceFunc());
				if (iconRes > 0)
					viewHolder.roomIcon.setBackgroundResource(iconRes);
				else
					viewHolder.roomIcon.setBackgroundResource(R.drawable.general_10_158_152); //默认图标。

				Drawable draw = viewHolder.roomIcon.getBackground();
				if (draw != null) {
					if(r.isOnline()){
						// mutate keeps the colour filter from reaching other drawables that share
						// state loaded from the same resource.
						draw.mutate();
						draw.setColorFilter(ViewUtils.onLineColorFilter);
						viewHolder.roomIcon.setBackgroundDrawable(draw);
						viewHolder.roomInfo.setVisibility(View.GONE);
					}else{
						draw.mutate();
						draw.setColorFilter(ViewUtils.offLineColorFilter);
						viewHolder.roomIcon.setBackgroundDrawable(draw);
						viewHolder.roomInfo.setVisibility(View.VISIBLE);
						viewHolder.roomInfo.setText(R.string.device_param_outline);
					}
				}
				// A null or empty device name is shown as the room_other string.
				if (r.getName() == null || "".equals(r.getName())) {
					viewHolder.roomName.setText(R.string.room_other);
				} else {
					viewHolder.roomName.setText(r.getName());
				}

				String s = deviceStates.get(r.getObjItemId());
				if (s != null && s.startsWith(deleteState)) {
					viewHolder.delOpButton.setVisibility(View.VISIBLE);
					viewHolder.delButton.setImageResource(R.drawable.del_2_vertical_46_46);
				} else {
					viewHolder.delButton.setImageResource(R.drawable.del_1_horizontal_46_46);
					viewHolder.delOpButton.setVisibility(View.GONE);
				}

				viewHolder.delButton.setTag(r);
				viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DeviceBean one = (DeviceBean) v.getTag();
						String s = deviceStates.get(one.getObjItemId());
						// Toggles the row's state. Right after restart all rows hold viewState, so
						// the first tap stores deleteState and reveals the confirm button, and a
						// second tap restores viewState.
						if(s != null && !s.startsWith(viewState))
							deviceStates.put(one.getObjItemId(),viewState);
						else
							deviceStates.put(one.getObjItemId(),deleteState);
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				});

				viewHolder.delOpButton.setTag(r);
				viewHolder.delOpButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {

						Log.w("shcp_debug", "btn_arrow_delete: OnClickListener ...");

						// Confirming calls deleteDevice with the row's delete button, whose tag is
						// the device; Cancel only closes the dialog.
						AlertDialog builder = new AlertDialog(DeviceConfig.this).builder();
						builder.setTitle(getString(R.string.prompt));
						builder.setMessage(getString(R.string.sure_delete));
						builder.setPositiveButton(getString(R.string.ok),
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										deleteDevice(v);
									}
								});
						builder.setCancelable(true);
						builder.setNegativeButton(getString(R.string.cancel),
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									}
								});

						builder.show();
					}
				});

				return convertView;
			}

		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// listview item点击事件
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DeviceConfig.this,DeviceEdit.class);
				intent.putExtra("device", (DeviceBean) view.getTag());
				intent.putExtra("is_edit_mode", true);
				startActivity(intent);	
			} // end of onItemClick
		});
	}

	private void restart() {
		// Rebuilds from scratch: copy the room's config list, sort it, then give every device
		// viewState, which also closes any open delete confirmations.
		deviceItems.clear();
		
		if(roomData != null){
			ArrayList<DeviceBean> configroomDevice = roomData.getConfiglist();
			deviceItems.addAll(configroomDevice);
			
		}
		
		deviceStates.clear();

		//排序
		ListViewItemSort.configDevSort(deviceItems);

		for (int i=0; i<deviceItems.size(); i++)
		{
			DeviceBean one = deviceItems.get(i);
			deviceStates.put(one.getObjItemId(),viewState);
		}
		// Needs the adapter to be set already; onResume runs after onCreate, so it is.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	private void changeToDeleteView() {
		// Only redraws the rows; getView reads isEdit to show the delete toggles.
		if (isEdit == true)
		{
			BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
			ba.notifyDataSetChanged();
		}
	}

	// 删除View标记对应的设备配置
	void deleteDevice(View v) {
		DeviceBean one = (DeviceBean) v.getTag();
		// Only asks the service to delete the device. The list itself changes once
		// handleExtraMessage receives one of its refresh codes and calls restart.
		m_service.dev_config_del(one.getObjItemId());
	}

	@Override
	public void handleExtraMessage(Message msg) {
		// These three message codes reload the list; every other message is ignored.
		if (msg.what == 8212 ||
			msg.what == 8213 ||
			msg.what == 8214) {
			restart();
		}
	}
	
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		restart();
	}
	
	/**
	 * 根据功能号获得功能号对应的图标
	 */
	private int getFunctionDrawableResId(int funcNo){
		// Walks functionList, counting up to the matching index. With {3,7,9}, funcNo 7 stops at
		// position 1 and takes icon 1. funcNo 5 ends at position 2, where 9≠5, so 0 is returned.
		// Negative numbers and an empty or null list also give 0.
		int d = 0;
		int position = -1;
		if(funcNo>=0){
			if(functionList!=null){
				for(int i:functionList){
					position++;
					if(funcNo==i)
						break;				
				}
			}
			if(position >-1 && functionList[position]==funcNo){
				if(funcIconResouceId!=null){
					// An index with no matching icon entry leaves 0, so getView falls back to the
					// default icon.
					if(position<funcIconResouceId.size())
						d = funcIconResouceId.get(position);
				}
			}
			
		}		
		return d;
	}
	
}
