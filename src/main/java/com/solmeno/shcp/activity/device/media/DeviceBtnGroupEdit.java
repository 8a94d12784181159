/*
 * Edits a combined-key group for one media or air-conditioner device: a list of button commands,
 * each with a delay, sent to the service as one "combkey-set" request. onCreate reads the device
 * and an optional existing group from the intent extras, fills groupBtn, and binds a ListView
 * adapter over it; packed "k" air-conditioner keys become one editable row and three fixed rows.
 * Rows change through in-row add and delete buttons and through a delay picker and a device key
 * picker started for result, whose answers onActivityResult writes back. groupBtn and itemStates
 * are parallel lists, so each insert or removal touches both or rebuilds itemStates afterwards.
 * The header edit button checks the rows, serialises them and closes the activity.
 */
package com.solmeno.shcp.activity.device.media;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.aircon.AirconOperateView;
import com.solmeno.shcp.activity.device.media.aircon.AirconXOperateView;
import com.solmeno.shcp.activity.device.media.aircon.AirconX_new;
import com.solmeno.shcp.activity.device.media.aircon.Aircon_new;
import com.solmeno.shcp.activity.device.media.aircon.BtnGroupView;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListItemBean;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceBtnGroupEdit extends BroadActivity {
	
	/**
	 * Command names for the current dType, paired by index with the name resources in
	 * btnCmdNameList. Both are static, so the last instance to run onCreate sets them.
	 */
	public static String[] btnCmdList;
	public static int[] btnCmdNameList;
	/**
	 * Per device type, the command list and the matching name list, keyed by the same dType
	 * strings that onCreate reads from the intent.
	 */
	private static final HashMap<String,String[]> btnCmdMap = new HashMap<String, String[]>();
	private static final HashMap<String,int[]> btnCmdNameMap = new HashMap<String, int[]>();

	/**
	 * onActivityResult uses these request codes to tell a delay result from a key result.
	 */
	private static final int requestCode_time = 1;
	private static final int requestCode_key = 2;
	
	private ListView m_listview;
	private DeviceBean m_device;
	private EditText groupName;
	
	private String dType = "";
	private String deviceMac;
	private String groupCmd;
	/**
	 * Learned keys of the device by command. A command with no entry is not learned, which blocks
	 * saving and makes changeBtn and addBtn leave a row's fields unset.
	 */
	private HashMap<String,Integer> keyMap;
	private DeviceBtnListBean btnListBean;
	private String m_startby = "";
	/**
	 * Rows of the group in display order. Row 0 is the starting key, and the list hides its delay.
	 */
	private ArrayList<DeviceBtnListItemBean> groupBtn;
	
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";
	
	/**
	 * One entry per groupBtn row, either viewState or deleteState; the remove icon toggles it and
	 * the add/delete button reads it.
	 */
	private ArrayList<String> itemStates;
	
	/**
	 * Runs before onCreate, so the static maps are filled before dType picks the arrays. Later
	 * instances put the same keys again, replacing the earlier entries.
	 */
	public DeviceBtnGroupEdit(){
		btnListBean = new DeviceBtnListBean();
		groupBtn = new ArrayList<DeviceBtnListItemBean>();
		itemStates = new ArrayList<String>();
		
		btnCmdMap.put("tv", TVDevice_new.keyList);
		btnCmdMap.put("dvd", DVDDevice_new.keyList);
		btnCmdMap.put("av", AVDevice_new.keyList);
		btnCmdMap.put("proj", PROJDevice_new.keyList);
		btnCmdMap.put("aircon_nomal", AirconOperateView.keyList);
		btnCmdMap.put("aircon_x", AirconXOperateView.keyList);
		
		btnCmdNameMap.put("tv", TVDevice_new.btnNameInGroup);
		btnCmdNameMap.put("dvd", DVDDevice_new.btnNameInGroup);
		btnCmdNameMap.put("av", AVDevice_new.btnNameInGroup);
		btnCmdNameMap.put("proj", PROJDevice_new.btnNameInGroup);
		btnCmdNameMap.put("aircon_nomal", AirconOperateView.btnNameInGroup);
		btnCmdNameMap.put("aircon_x", AirconXOperateView.btnNameInGroup);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Returns every row to view state, so a row left marked for deletion shows normally after
		// another activity closes.
		itemStates.clear();
		for (int i = 0; i < groupBtn.size(); i++) 
			itemStates.add(viewState);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity=this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		// Android requires the window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.device_btn_group);
		
		groupName = (EditText) findViewById(R.id.groupename);
		m_listview = (ListView) findViewById(R.id.layout_list);
		initHead.initHead(mActivity, 60);
		Button btnedit = initHead.getEditBtn();
		btnedit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Save needs a name and at least two rows. It then builds one "cmd,values,delay;"
				// entry per row and sends them with groupCmd to the service before closing.
				String gName = groupName.getText().toString();
				if (gName == null || gName.equals("")) {
					Toast.makeText(mActivity, R.string.security_sence_noname, Toast.LENGTH_SHORT).show();
					return;
				}
				if (groupBtn.size() <= 1) {
					Toast.makeText(mActivity, R.string.media_group_btn_tow, Toast.LENGTH_SHORT).show();
					return;
				}
				String exeCmd = "combkey-set";
				StringBuffer data = new StringBuffer();
				String cmd;
				boolean noLearn = false;
				// Example for a row that is not aircon_x, with value {2,3} and delay 5: it appends
				// "cmd,2:3,5;". For aircon_x the values are never written and non-editable rows
				// are skipped, so an expanded key is sent as its editable row only.
				for (DeviceBtnListItemBean bean : groupBtn) {
					if (dType.equals("aircon_x")&&bean.isEditFlag() == false) {
						continue;
					}
					cmd = bean.getCmd();
					// A command with no learned key stops the loop; the toast below is shown and
					// nothing is sent.
					if (keyMap.get(cmd) == null) {
						noLearn = true;
						break;
					}
					data.append(cmd).append(",");
					if (!dType.equals("aircon_x")) {
						int[] bb = bean.getValue();
						
						if (bb!=null) {
							for (int i = 0; i < bb.length; i++) {
								data.append(bb[i]);
								if (i+1 != bb.length) {
									data.append(":");
								}
							}
						}
					}	
					// A delay above 255 aborts the whole save, even after earlier rows were
					// appended.
					if(bean.getDelayTime() > 255){
						
						String t = String.format(getString(R.string.media_group_btn_maxtime), 255);
						
						Toast.makeText(mActivity, t, Toast.LENGTH_SHORT).show();
						return;
					}
					data.append(",").append(bean.getDelayTime()).append(";");
				}
				if (noLearn) {
					Toast.makeText(mActivity, R.string.device_btn_group_learn_none, Toast.LENGTH_SHORT).show();
					return;
				}
				m_service.device_group_btn_learn(deviceMac, exeCmd, groupCmd,gName,data.toString());

				mShActivityManager.popActivity(mActivity);
			}
		});
		
        // dType selects the command arrays and the key picker. m_startby "edit" means btnListBean
        // holds an existing group to load.
        Bundle b = getIntent().getExtras();
        dType = b.getString("dType");       
        deviceMac = b.getString("deviceMac");
        m_startby = b.getString("m_startby");
        groupCmd = b.getString("groupCmd");
        m_device = (DeviceBean) b.getSerializable("device");
        btnListBean = (DeviceBtnListBean) b.getSerializable("btnListBean");

        if (btnListBean == null)
        	 btnListBean = new DeviceBtnListBean();
        btnCmdList = btnCmdMap.get(dType);
        btnCmdNameList = btnCmdNameMap.get(dType);
        keyMap = DeviceMedia.getKeyMap(m_device);
        
        if ("edit".equals(m_startby)) {
        	// The watcher is added before setText, so the loaded group name also passes through
        	// it.
        	groupName.addTextChangedListener(new EditTextFilterWatcher(mActivity, 20, groupName));
        	groupName.setText(btnListBean.getGroupName());
        	// The rows are rewritten in place: each editable row gets its current learned key and
        	// a display name.
        	groupBtn = btnListBean.getGroupList();
        	for (int i = 0; i < groupBtn.size(); i++) {
				DeviceBtnListItemBean btn = groupBtn.get(i);
				btn.getKey();
				if (btn.isEditFlag()) {
					String cmd = btn.getCmd();
					Integer key2 = keyMap.get(cmd);
					if (key2 != null) {
						btn.setKey(key2);
					}
					
					
					// For aircon_x, a command found in btnCmdList is named by its index; otherwise
					// a "k" command is expanded below.
					if (dType.startsWith("aircon_x")) {
						boolean hasCmd = false;
						for (int k = 0; k < btnCmdList.length; k++) {
							String command = btnCmdList[k];
							if (command.equals(cmd)) {
								hasCmd = true;
								setBtnName(k,btn);
								break;
							} 						
						}
						// combined key "k" + four hex bytes: expand into one editable row and three fixed rows
						if (!hasCmd&&cmd.startsWith("k")&&cmd.length() == 9) {
							// Example: "k0102031A" gives the values 1, 2, 3 and 26 from its hex
							// pairs. The row keeps value 1 and is named as index 4. Rows for
							// btnCmdList[5], [6] and [2], with the values 2, 3 and 26, are
							// inserted right after it. When the key is known they are marked
							// non-editable, so later passes of this loop skip them.
							cmd = cmd.substring(1);
							int[] value = new int[4];
							for (int j = 0; j < value.length; j++) {
								value[j] = Integer.valueOf(cmd.substring(j*2, j*2+2),16);
							}
							btn.setValue(new int[]{value[0]});
							
							int[] nameIndex = new int[4];
							nameIndex[0] = 4;
							nameIndex[1] = 5;
							nameIndex[2] = 6;
							nameIndex[3] = 2;
							setBtnName(nameIndex[0],btn);
							for (int j = 1; j < nameIndex.length; j++) {
								DeviceBtnListItemBean btnX = new DeviceBtnListItemBean();
								String cmdX = btnCmdList[nameIndex[j]];
								Integer keyX = btn.getKey();
								if (keyX != null) {
									btnX.setKey(keyX);	
									btnX.setCmd(cmdX);
									btnX.setValue(new int[]{value[j]});
									setBtnName(nameIndex[j], btnX);
									btnX.setEditFlag(false);	
								}								
								groupBtn.add(i+j, btnX);
							}
						}
					
					} else {
						// Rows with these commands become non-editable, so getView hides their
						// controls.
						if (cmd.equals("aircon-wind") || cmd.equals("aircon-wind-adjust") || 
								cmd.equals("aircon-temp-add") || cmd.equals("aircon-temp-del")) {
							btn.setEditFlag(false);
						}
						
						for (int k = 0; k < btnCmdList.length; k++) {
							String command = btnCmdList[k];
							if (command.equals(cmd)) {
								setBtnName(k,btn);
								break;
							} 						
						}
					}
					
				}				
			}
		} else {
			// A new group starts with one row for the first command of the device type.
			groupBtn.add(createNewBtn(0));
		}
        // itemStates is built only after all expansions above, so both lists have the same length.
        itemStates.clear();
		for (int i = 0; i < groupBtn.size(); i++) 
			itemStates.add(viewState);
       
        
		// The adapter reads groupBtn directly; each change to the list is followed by
		// notifyDataSetChanged.
		final BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {
				
				return groupBtn.size();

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
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				// Recycled views keep their old listeners and visibility, so the binding below
				// sets or clears them again for this position.
				if (convertView == null) {
					li = LayoutInflater.from(DeviceBtnGroupEdit.this);
					convertView = li.inflate(R.layout.device_btn_group_key_layout, null);
				}
				
				ImageView ivremove = (ImageView) convertView.findViewById(R.id.btnRemove);
				Button timeET =  (Button)convertView.findViewById(R.id.btn_group_time);
				TextView lable = (TextView) convertView.findViewById(R.id.btn_group_mi);
				Button keyNameBtn = (Button) convertView.findViewById(R.id.btn_group_key);
				Button del = (Button) convertView.findViewById(R.id.btn_group_delete);
				
				// Row 0 is the starting key: its delay button is hidden and its label differs.
				if (position == 0) {
					timeET.setVisibility(View.GONE);
					lable.setText(R.string.device_btn_group);
					lable.setTextSize(18.0f);
				} else {
					timeET.setVisibility(View.VISIBLE);					
					lable.setText(R.string.device_btn_group_item_100ms);
					lable.setTextSize(16.0f);
				}
				
				// Toggles this row between view and delete state and rebinds the list.
				ivremove.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (itemStates.get(position).startsWith(viewState)) {
							itemStates.set(position, deleteState);
						} else {
							itemStates.set(position, viewState);
						}
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				});
				
				final DeviceBtnListItemBean btn = groupBtn.get(position);
				timeET.setText(new StringBuilder().append(btn.getDelayTime()).toString());
				
				Integer key = btn.getKey();
				// A key that is null or below zero, such as the -1 placeholder from createNewBtn,
				// means not learned and is drawn gray.
				if (key == null || key < 0) {
					keyNameBtn.setTextColor(Color.GRAY);
				} else {
					keyNameBtn.setTextColor(Color.WHITE);
				}
				btn.getKey();
				keyNameBtn.setText(btn.getName());
				
				// In delete state the action button becomes a red Delete; otherwise it is an Add
				// button.
				if (itemStates.get(position).startsWith(deleteState)) {
					ivremove.setImageResource(R.drawable.del_2_vertical_46_46);
					del.setBackgroundResource(R.drawable.btn_red_selector);
					del.setText(R.string.delete);
					del.setVisibility(View.VISIBLE);
				} else {					
					ivremove.setImageResource(R.drawable.btn_remove_horizontal);					
					del.setBackgroundResource(R.drawable.btn_back_selector);
					del.setText(R.string.add);	
					del.setVisibility(View.VISIBLE);
				}
				
				
				// Fixed rows after position 0 lose their controls and listeners, so a recycled
				// view keeps no handlers from another row.
				if (!btn.isEditFlag()&&position != 0) {
					ivremove.setVisibility(View.INVISIBLE);					
					del.setVisibility(View.INVISIBLE);
					timeET.setOnClickListener(null);
					keyNameBtn.setOnClickListener(null);
				} else {
					ivremove.setVisibility(View.VISIBLE);		
					del.setVisibility(View.VISIBLE);
					// The position is stored in the tag and read back on click to tell the delay
					// screen which row to update.
					timeET.setTag(position);
					timeET.setOnClickListener(new OnClickListener() {
				
						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							Intent intent = new Intent(DeviceBtnGroupEdit.this,DeviceBtnGroupEditTime.class);
							Bundle b = new Bundle();
							b.putInt("time", groupBtn.get(index).getDelayTime());
							b.putInt("index",index);
							intent.putExtras(b);
							startActivityForResult(intent, requestCode_time);
						}
					});
					
					keyNameBtn.setTag(position);
					keyNameBtn.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							int index = (Integer) v.getTag();
							
							// Picks the key picker for the device type; an unknown dType starts
							// nothing.
							Class cls = null;
							if (dType != null) {
								if (dType.equals("tv")) {
									cls = TVDevice_new.class;
								} else if (dType.equals("av")) {
									cls = AVDevice_new.class;
								} else if (dType.equals("dvd")) {
									cls = DVDDevice_new.class;
								} else if (dType.equals("proj")) {
									cls = PROJDevice_new.class;
								} else if (dType.equals("aircon_nomal")) {
									cls = Aircon_new.class;
								} else if (dType.equals("aircon_x")) {	
									cls = AirconX_new.class;
								}
							}
							
							if (cls != null) {
								Intent intent = new Intent(DeviceBtnGroupEdit.this, cls);
							    Bundle b = new Bundle();							               
								// onActivityResult reads a row index from the result extras to
								// find the row to change.
								b.putInt("index", index);
								b.putString("startby", "btnGroup");
								b.putString("Devicemask", m_device.getObjItemId());
								b.putInt("viewtype", m_device.getDeviceType());
								b.putString("title", m_device.getName());
								b.putInt("status", m_device.getStatus());
								b.putIntArray("cmd_data", m_device.getParalData());
								b.putSerializable("device", m_device);
								intent.putExtras(b);
								startActivityForResult(intent, requestCode_key);
							}
						}
					});
					
				}
				
				del.setTag(position);
				del.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// In delete state this removes the row and its fixed rows. In view state
						// it inserts a new row for the first command after it.
						int index = (Integer) v.getTag();
						if (!itemStates.get(position).startsWith(viewState)) {
							// also remove the non-editable rows that belong to this one
							for (int i = 3; i > 0; i--) {
								// Counting down from 3 removes the highest index first, so lower
								// indices do not shift. Example: fixed rows at position+1 to +3
								// are removed at +3, then +2, then +1, and then the row itself.
								if (groupBtn.size() > position + i) {
									if (!groupBtn.get(position+1).isEditFlag() && groupBtn.get(position+i).isEditFlag() == false) {
										groupBtn.remove(position + i);
										itemStates.remove(position + i);
									}
								}	
							}							
							groupBtn.remove(position);
							itemStates.remove(position);
							// An empty group gets the undefined placeholder with key -1, so the
							// list still shows one row.
							if (groupBtn.size() == 0) {
								groupBtn.add(createNewBtn(-1));
								itemStates.clear();
								itemStates.add(viewState);
							}
							
						} else {
							// Adding is refused once the group has six rows.
							if (groupBtn.size() >= 6) {
								Toast.makeText(mActivity, R.string.media_group_btn_maxcount, Toast.LENGTH_SHORT).show();
								return;
							}
							// After an expanded key the next row is fixed, so the new row goes
							// past its three fixed rows. Example: with the key at 1 and fixed rows
							// at 2 to 4, the new row goes to 5.
							if (groupBtn.size() > index + 1) {
								DeviceBtnListItemBean btnNext = groupBtn.get(index + 1);	
								if (!btnNext.isEditFlag()) {									
									groupBtn.add(index + 4, createNewBtn(0));
									itemStates.add(index + 4, viewState);
								} else {
									groupBtn.add(index + 1, createNewBtn(0));
									itemStates.add(index + 1, viewState);
								}
							} else {
								groupBtn.add(groupBtn.size(), createNewBtn(0));
								itemStates.add(itemStates.size(), viewState);
							}
						}					
						
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				});
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
	}
	
	/**
	 * An index below zero gives the undefined placeholder: empty command and key -1. Otherwise the
	 * row uses btnCmdList[index] and its learned key if there is one. Each new row has delay 1 and
	 * is editable.
	 */
	private DeviceBtnListItemBean createNewBtn(int index){
		DeviceBtnListItemBean btn = new DeviceBtnListItemBean();
		
		if (index<0) {
			btn.setName(getString(R.string.device_btn_group_undefined));
			btn.setCmd("");
			btn.setKey(-1);
		} else {
			String cmd = btnCmdList[index];		
			
			btn.setCmd(cmd);
			setBtnName(index, btn);
			if (keyMap != null || keyMap.size() > 0) {
				Integer key = keyMap.get(cmd);
				if (key != null) {
					btn.setKey(key);
				}
			}
		}			
		btn.setDelayTime(1);
		
		btn.setEditFlag(true);
		return btn;
	}
	
	/**
	 * Non-aircon types name every index from btnCmdNameList. For aircon types, indexes 0 and 1
	 * also use that list. Indexes 2 and 3 show the row's first value with a degree Celsius sign,
	 * or 21 when there is no value. Higher indexes look up BtnGroupView.btnNameOp[index][v].
	 */
	private void setBtnName(int index,DeviceBtnListItemBean btn) {
		if (dType.startsWith("aircon_")) {
			if (index == 0 || index == 1) {
				int ret = btnCmdNameList[index];
				btn.setName(getString(ret));	
			} else {
				int[] value = btn.getValue();
				int v = 1;
				if (index == 2 || index == 3) {
					if (value == null) {
						v = 21;
					} else {
						v = value[0];
					}
					btn.setName(new StringBuilder().append(v).append('\u2103').toString());
				} else {
					if (value == null) {
						v = 1;
					} else {
						v = value[0];
					}
					// Example: index 4 with value 3 reads btnNameOp[4][2]; with no value, v goes
					// from 1 to column 0.
					if (index == 4) {
						v--;
					}
					
					int ret = BtnGroupView.btnNameOp[index][v];
					btn.setName(getString(ret));
				}
			}			
		} else {
			int ret = btnCmdNameList[index];
			btn.setName(getString(ret));	
		}	
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both kinds of result rebuild itemStates to all view state, since rows may have been
		// added or removed.
		if (requestCode_time == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				Bundle b = data.getExtras();
				// index is the row that was passed to DeviceBtnGroupEditTime when its delay button
				// was clicked.
				int index = b.getInt("index");
				int time = b.getInt("time");
				groupBtn.get(index).setDelayTime(time);
				itemStates.clear();
				for (int i = 0; i < groupBtn.size(); i++) 
					itemStates.add(viewState);
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();				
			}
		} else if (requestCode_key == requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				 Bundle b = data.getExtras();
				 String retFrom =  b.getString("retFrom");
				 // When retFrom is present, the picker sent several parts: nameIndex, value and
				 // editFlag arrays read in parallel by position. Without it, one nameIndex and
				 // value replace the row.
				 if (retFrom != null) {
					int index =  b.getInt("index");
					int[] nameIndex = b.getIntArray("nameIndex");
					int[] value = b.getIntArray("value");
					boolean[] editAble = b.getBooleanArray("editFlag");
					
					int btnCount = groupBtn.size();
					int retSize = nameIndex.length;
					
					// When several parts return, the fixed rows after this row are due to be
					// replaced, so they are taken off the count.
					if (retSize > 1) {
						for (int i = index + 1; i < groupBtn.size(); i++) {
							DeviceBtnListItemBean btn = groupBtn.get(i);
							if (!btn.isEditFlag()) {
								btnCount--;
							} else {
								break;
							}
						}	
					}
					
					// The row itself is in both counts, so this rejects a result that would leave
					// more than six rows. Example: 4 rows and 4 returned parts give 8 and are
					// rejected, since the list would have 7 rows.
					if ((nameIndex.length +btnCount)> 7) {
						Toast.makeText(mActivity, R.string.media_group_btn_maxcount, Toast.LENGTH_SHORT).show();
						return;
					}
					
					// For multi, the row takes the first part and the others are inserted after it
					// in order.
					if (retFrom.equals("multi")) {
						changeBtn(index, nameIndex[0], new int[] {value[0]},editAble[0]);
						
						for (int i = 1; i < nameIndex.length; i++) {
							addBtn(index + i,nameIndex[i], new int[] {value[i]},editAble[i]);
						}	
					} else if (retFrom.equals("multi_x")) {
						// A row other than the first two commands that is followed by a fixed row
						// is an expanded key, so its three fixed rows are dropped before the new
						// ones are added.
						DeviceBtnListItemBean btn = groupBtn.get(index);
						String cmd = btn.getCmd();
						
						// A row that is not one of the first two commands and is followed by a
						// fixed row is an expanded key with three fixed rows. They are removed
						// from the highest index down before the new ones are added.
						if (!cmd.equals(btnCmdList[0])&&!cmd.equals(btnCmdList[1])
								&& groupBtn.size() > index + 3 && !groupBtn.get(index + 1).isEditFlag()) {
							groupBtn.remove(index + 3);
							groupBtn.remove(index + 2);
							groupBtn.remove(index + 1);
						}
						
						// getKeyName builds the command from the four values. The row is updated
						// only when that command has a learned key, but the three following rows
						// are inserted either way.
						cmd = DeviceAirconKeyBean.getKeyName(value[0], value[1], value[2], value[3]);
						Integer key = keyMap.get(cmd);
						if (key != null) {
							btn.setKey(key);	
							btn.setCmd(cmd);
							btn.setValue(new int[] { value[0] });
							setBtnName(nameIndex[0], btn);
							btn.setEditFlag(true);
						}
						for (int i = 1; i < nameIndex.length; i++) {
							DeviceBtnListItemBean btnX = new DeviceBtnListItemBean();
							String cmdX = btnCmdList[nameIndex[i]];
							Integer keyX = key;
							if (keyX != null) {
								btnX.setKey(keyX);	
								btnX.setCmd(cmdX);
								btnX.setValue(new int[]{value[i]});
								setBtnName(nameIndex[i], btnX);
								btnX.setEditFlag(false);	
							}								
							groupBtn.add(index+i, btnX);
						}
					}
				} else {
					// A single result replaces the row and keeps it editable.
					int index =  b.getInt("index");
					int nameIndex = b.getInt("nameIndex");
					int[] value = b.getIntArray("value");
					changeBtn(index, nameIndex, value, true);
				}				
				itemStates.clear();
				for (int i = 0; i < groupBtn.size(); i++) 
					itemStates.add(viewState);
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();	
			}
		}
	}
	
	/**
	 * An "aircon-mode" row counts as an expanded key, so its three following rows are removed
	 * first, highest index first. The row then takes btnCmdList[nameIndex] only if that command
	 * has a learned key; otherwise it keeps its old values.
	 */
	private void changeBtn(int index,int nameIndex,int[] value,boolean editable){
		DeviceBtnListItemBean btn = groupBtn.get(index);
		if (btn.getCmd().equals("aircon-mode")) {
			groupBtn.remove(index + 3);
			groupBtn.remove(index + 2);
			groupBtn.remove(index + 1);
		}
		String cmd = btnCmdList[nameIndex];
		Integer key = keyMap.get(cmd);
		if (key != null) {
			btn.setKey(key);	
			btn.setCmd(cmd);
			btn.setValue(value);
			setBtnName(nameIndex, btn);
			btn.setEditFlag(editable);
		}
	}
	/**
	 * Inserts a new row at index. Its fields are filled only when the command has a learned key.
	 */
	private void addBtn(int index,int nameIndex,int[] value,boolean editable){
		DeviceBtnListItemBean btn = new DeviceBtnListItemBean();
		String cmd = btnCmdList[nameIndex];
		Integer key = keyMap.get(cmd);
		if (key != null) {
			btn.setKey(key);	
			btn.setCmd(cmd);
			btn.setValue(value);
			setBtnName(nameIndex, btn);
			btn.setEditFlag(editable);
		}
		groupBtn.add(index, btn);
	}
	@Override
	protected void onPause() {
		// Nothing is saved here; row states are rebuilt in onResume.
		super.onPause();	
	}

	@Override
	protected void onDestroy() {	
		super.onDestroy();
	}

}
