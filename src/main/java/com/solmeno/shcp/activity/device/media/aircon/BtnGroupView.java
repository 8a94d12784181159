/*
 * Builds a grid of custom button groups for one device and wires its power buttons. Callers first
 * run setViewFunc to bind the service, activity and device, then initBtnGroupData to index the
 * device's groups by command, then initBtnGroupView to create or refresh the grid. Each cell looks
 * up its command in the shared btnGroupMap. A tap records a scene action, runs the combo key,
 * opens the editor or runs the key directly, depending on the m_startby prefix and the learning
 * state. initAirconX turns learned power keys gray and sends their taps to the scene handler.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.activity.device.media.DeviceBtnGroupEdit;
import com.solmeno.shcp.activity.device.media.DeviceMedia;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BtnGroupView {
	public BroadActivity activity;
	public DeviceBean device;
	/**
	 * Keyed by command string. Filled by initBtnGroupData and read by every cell and click
	 * handler, so it must be filled before the grid draws.
	 */
	public HashMap<String, DeviceBtnListBean> btnGroupMap = new HashMap<String, DeviceBtnListBean>();
	public GridView m_gridView;
	public BaseAdapter ba;
	/**
	 * One grid cell per entry, and the adapter position indexes this array.
	 */
	public static final String[] groupBtnDescList = DeviceMedia.groupBtnDescList;
	
	/**
	 * Prefix picks the tap behaviour: "sceneDevice" and "room" each have their own path,
	 * "settings" also adds long-press delete, and anything else (including null) goes to
	 * learn/edit or direct execution.
	 */
	public String m_startby;
	public int btnGroupList_index;
	public Button airconXpowerOnBtn;
	public Button airconXpowerOffBtn;
	ShService m_service;
public String dtype;
	/**
	 * Rows 4 to 6 hold mode, speed and direction label ids; the first four rows are empty.
	 */
	public static final  int[][] btnNameOp = new int[][]{
		{},{},{},{},{R.string.aircon_mode_zhileng,R.string.aircon_mode_chushi,R.string.aircon_mode_songfeng,R.string.aircon_mode_zhire},
		{R.string.aircon_speed_one,R.string.aircon_speed_two,R.string.aircon_speed_three,R.string.aircon_speed_four},
		{R.string.aircon_direction_updown,R.string.aircon_direction_leftright}
	};
	
	public void setViewFunc(ShService service,BroadActivity tmpActivity, String devicemask,String startby) {
		this.m_service = service;
		this.activity=tmpActivity;
		device=m_service.get_device(devicemask);
		// A null device means it was removed, so the activity is popped off the stack.
		if(device == null){
			//设备已被删除，跳回上级页面
			tmpActivity.mShActivityManager.popActivity(tmpActivity);
		}
		this.m_startby = startby;
	}
	/**
	 * Same as the four-argument form but also stores dtype, which is sent as "dType" to the edit
	 * screen; the other form leaves dtype unset.
	 */
	public void setViewFunc(ShService service,BroadActivity tmpActivity, String devicemask,String startby,String dtype) {
		this.m_service = service;
		this.activity=tmpActivity;
		device=m_service.get_device(devicemask);
		if(device == null){
			//设备已被删除，跳回上级页面
			tmpActivity.mShActivityManager.popActivity(tmpActivity);
		}
		this.m_startby = startby;
		this.dtype = dtype;
	}
	/**
	 * 初始化面板按钮数据
	 */
	public void initBtnGroupData() {
		ArrayList<DeviceBtnListBean> btnGroupList=this.device.getBtnGroupList();
		// Cleared first so groups deleted since the last load don't linger; if two groups share a
		// command, the later one in the list wins.
		btnGroupMap.clear();
		DeviceBtnListBean deviceBtnListBean;
		for (int i = 0; i < btnGroupList.size(); i++) {
			deviceBtnListBean = btnGroupList.get(i);
			btnGroupMap.put(deviceBtnListBean.getCmd(), deviceBtnListBean);
			}
	}
	/**
	 * 初始化自定义面板初始化
	 * @param viewBtnGroup 布局文件
	 */
	public void initBtnGroupView(View viewBtnGroup) {
		// Only the first call builds the adapter; later calls just notify it so cells re-read
		// btnGroupMap.
		if(m_gridView==null){
			m_gridView=(GridView) viewBtnGroup.findViewById(R.id.gridViewGroupBtn);
			
			ba=new BaseAdapter() {
				LayoutInflater li;
				
				
				@Override
				public int getCount() {
					return groupBtnDescList.length;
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
				public View getView(final int position, View convertView, ViewGroup parent) {
					// Recycled views are reused as they are, but the text and listeners below are
					// reset on every bind so they match the new position.
					if(convertView==null){
						li=LayoutInflater.from(activity);
						convertView=li.inflate(R.layout.device_btn_group_grid_item, null);
					}
					Button btn = (Button) convertView.findViewById(R.id.iv_mmitem);
					final String cmd=groupBtnDescList[position];
					final DeviceBtnListBean btnList=btnGroupMap.get(cmd);
					// A defined group shows its name in white; an undefined slot shows a
					// placeholder in gray.
					if (btnList!=null) {
						btn.setText(btnList.getGroupName());
						btn.setTextColor(Color.WHITE);
					} else {
						btn.setText(R.string.device_btn_group_undefined);
						btn.setTextColor(Color.GRAY);
					}
					
					btn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							
							// Handlers look up the map again at click time, so they act on the
							// current data rather than on what was bound.
							if(m_startby!=null && m_startby.startsWith("sceneDevice")){
								String cmd = groupBtnDescList[position];
								DeviceBtnListBean btnList = btnGroupMap.get(cmd);
								if(btnList!=null){
									activity.sceneOkBtnThing(m_startby, device.getObjItemId(), cmd, null);
								}
							}else if(m_startby!=null && m_startby.startsWith("room")){
								final DeviceBtnListBean btnList = btnGroupMap.get(groupBtnDescList[position]);
								if(btnList!=null){
									m_service.device_cmd_exe(device.getObjItemId(), "combkey-exe", btnList.getKeyId());
								}
							}else{
								// Defaults to true, so activities other than AirconX_new always
								// open the editor.
								boolean isLearn = true;
								if(activity instanceof AirconX_new){
									isLearn=((AirconX_new)activity).isIslearning();
								}
								if(isLearn){
									//点击时弹出动作编辑框,新增或者编辑动作
									String cmd=groupBtnDescList[position];
									DeviceBtnListBean btnList=btnGroupMap.get(cmd);
									Intent intent = new Intent(activity, DeviceBtnGroupEdit.class);
									Bundle b = new Bundle();
									b.putString("dType", dtype);
									b.putString("deviceMac", device.getObjItemId());
									b.putString("groupCmd", cmd);
									b.putSerializable("device", device);
									b.putSerializable("btnListBean", btnList);
									// Tells the editor whether to create or update; btnListBean is
									// null in the "new" case.
									if(btnList==null){
										b.putString("m_startby", "new");
									}else{
										b.putString("m_startby", "edit");
									}
									intent.putExtras(b);
									activity.startActivity(intent);
								}
								else{
									//点击时直接控制发射器
									final DeviceBtnListBean btnList = btnGroupMap.get(groupBtnDescList[position]);
									if(btnList!=null){
										m_service.device_cmd_exe(device.getObjItemId(), "combkey-exe", btnList.getKeyId());
									}
									
								}
							}
						}
					});
					
					// Long-press delete is attached only when m_startby starts with "settings".
					if(m_startby!=null && m_startby.startsWith("settings")){
						btn.setOnLongClickListener(new View.OnLongClickListener() {
							
							@Override
							public boolean onLongClick(View v) {
											boolean isLearn = true;
											if(activity instanceof AirconX_new){
												isLearn=((AirconX_new)activity).isIslearning();
											}
											if(isLearn){
												//长按时直接删除一个按钮
												final String cmd=groupBtnDescList[position];
												final DeviceBtnListBean btnList=btnGroupMap.get(cmd);
												if(btnList!=null){
													m_service.device_group_btn_delete(device.getObjItemId(), btnList.getCmd());
												}
												// Consumes the long press even when the slot was
												// undefined and nothing was deleted; false when not
												// learning lets the event pass on.
												return true;
												
											}
											else return false;
							}
						});
					}
					// Tag holds the bean found at bind time, possibly null.
					convertView.setTag(btnList);
					return convertView;
				}
			};
			m_gridView.setAdapter(ba);
		}else{
			//适配器刷新控件
			BaseAdapter gridAdapter=(BaseAdapter) m_gridView.getAdapter();
			gridAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 初始化空调X开关按钮
	 */
	public void initAirconX(View viewBtnGroup) {
		airconXpowerOnBtn =  (Button) viewBtnGroup.findViewById(R.id.device_air_on);
		airconXpowerOffBtn =  (Button) viewBtnGroup.findViewById(R.id.device_air_off);
		
		// Learned key names; for example, a list containing "key-on" turns the on button's text
		// gray while the off button keeps its color.
		String[]  learnKeyIds = device.getLearnKeyName().toArray(new String[0]);
		
		for(int i=0;i<learnKeyIds.length;i++){
			if("key-on".equals(learnKeyIds[i])){
				airconXpowerOnBtn.setTextColor(activity.getResources().getColorStateList(R.color.gray_color));
			}
			if("key-off".equals(learnKeyIds[i])){
				airconXpowerOffBtn.setTextColor(activity.getResources().getColorStateList(R.color.gray_color));
			}
		}
		
		airconXpowerOnBtn.setVisibility(View.VISIBLE);
		airconXpowerOffBtn.setVisibility(View.VISIBLE);
		
		airconXpowerOnBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				// Both power buttons report through sceneOkBtnThing whatever the m_startby value.
				activity.sceneOkBtnThing(m_startby, device.getObjItemId(), "key-on", null);
			}
		});
		airconXpowerOffBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View view) {
				activity.sceneOkBtnThing(m_startby, device.getObjItemId(), "key-off", null);
			}
		});
		
	}
}
