/*
 * Lists scenes in a ListView and lets the user open a scene for editing, create a new one, or
 * delete one after a two-step confirm. restart copies and sorts the global scene list, resets each
 * scene's row state in hs to view_state, and refreshes the adapter. onResume, reloadUpdate and
 * handleExtraMessage all call restart, so the list is rebuilt when the screen returns or one of
 * those messages arrives. The anonymous adapter reads the scences field, hs and isEditMode on each
 * getView call, so changes to them appear only after notifyDataSetChanged. A confirmed delete
 * sends the scene id to m_service.scene_oper_del.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.iosdialog.widget.AlertDialog;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScenceSettings extends BroadActivity implements OnClickListener {
    
	/**
	 * Values stored in hs. delete_state marks a row whose confirm button is showing, and
	 * view_state marks a row in its normal look; the checks use startsWith on these values.
	 */
	private static final String deleteState = "delete_state";
	private static final String viewState = "view_state";
	private ListView m_listview;
	private ArrayList<ScenceBean> scences = new ArrayList<ScenceBean>();
	/**
	 * Maps each scene id to delete_state or view_state. restart rebuilds it so every listed id
	 * starts as view_state.
	 */
	private HashMap<String, String> hs = new HashMap<String, String>();

	/**
	 * Starts false and becomes true on the first tap of the edit button; while it is true, every
	 * row shows its delete icon.
	 */
	private boolean isEditMode = false;
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		restart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		resId = R.layout.room_list;
		super.onCreate(savedInstanceState);

		mActivity = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);

		// 初始化头部模块
		initHead.initHead(mActivity, 90);

		// 编辑和新建按键
		initHead.getTitle().setText(R.string.scence_set);
		initHead.getEditBtn().setText(R.string.device_edit);
		initHead.getEditBtn().setOnClickListener(this);

		m_listview = (ListView) findViewById(R.id.roomlist);
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li = null;

			@Override
			public int getCount() {
				// The row count follows the scences field, which restart replaces with a fresh
				// sorted copy.
				return scences.size();
			}

			@Override
			public Object getItem(int item) {
				// Rows carry their ScenceBean as the view tag rather than through getItem, so the
				// click handlers read the tag.
				return null;
			}

			@Override
			public long getItemId(int id) {
				return 0;
			}
			
			@Override
			public boolean isEnabled(int id) {
				return true;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				ViewHolder viewHolder = null;
				if (li == null)
					li = LayoutInflater.from(ScenceSettings.this);

				if (view == null) {
					viewHolder = new ViewHolder();
					// A new row starts with its delete icon, confirm button and arrow hidden. Rows
					// are recycled, so the first two have their visibility set again below for
					// each position.
					view = li.inflate(R.layout.setting_device_set_item, null);
					viewHolder.delButton = (ImageView) view
							.findViewById(R.id.btnRemove);
					viewHolder.delButton.setVisibility(View.GONE);
					viewHolder.delOpButton = (Button) view
							.findViewById(R.id.gofirst);
					viewHolder.delOpButton.setVisibility(View.GONE);
					viewHolder.roomIcon = (ImageView) view
							.findViewById(R.id.roomlist_item_iv);
					viewHolder.roomName = (TextView) view
							.findViewById(R.id.roomlist_item_tv);
					viewHolder.roomInfo = (TextView) view
							.findViewById(R.id.roomlist_item_text);
					viewHolder.arrow = (ImageView) view
							.findViewById(R.id.arrow_right);
					viewHolder.arrow.setVisibility(View.GONE);
					// The holder is stored under the R.id.view_holder key, which leaves the plain
					// tag free for the ScenceBean set below.
					view.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) view.getTag(R.id.view_holder);
				}
				ScenceBean r = scences.get(position);
				// onItemClick reads this tag to find which scene was tapped.
				view.setTag(r);
				
				if (isEditMode) {
					viewHolder.delButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.delButton.setVisibility(View.GONE);
				}

				// With no devices, the info line shows settings_roomlist_dev_none. Otherwise it is
				// cleared, because a recycled row may still hold old text.
				if (r.getDeviceList().size() == 0) {
					viewHolder.roomInfo
							.setText(R.string.settings_roomlist_dev_none);
					viewHolder.arrow.setVisibility(View.GONE);
				} else {
					viewHolder.roomInfo.setText("");
				}

				int posImage = SceneConstant.getSceneIconId(r.getImagePath(),r.getObjItemId());
				viewHolder.roomIcon.setBackgroundResource(posImage);

				// A row whose hs entry starts with delete_state shows the confirm button and the
				// vertical delete icon. Any other value, including a missing id, shows the
				// horizontal icon and hides the button.
				String s = hs.get(r.getObjItemId());
				if (s != null && s.startsWith(deleteState)) {
					viewHolder.delOpButton.setVisibility(View.VISIBLE);
					viewHolder.delButton
							.setImageResource(R.drawable.del_2_vertical_46_46);
				} else {
					viewHolder.delButton
							.setImageResource(R.drawable.del_1_horizontal_46_46);
					viewHolder.delOpButton.setVisibility(View.GONE);
				}

				viewHolder.delButton.setTag(r);
				viewHolder.delButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Toggles the row. An entry that is not view_state goes back to
						// view_state, and view_state or a missing entry becomes delete_state. For
						// example, after restart the first tap gives delete_state and a second tap
						// gives view_state; the whole list is then redrawn to apply the change.
						ScenceBean one = (ScenceBean) v.getTag();
						String s = hs.get(one.getObjItemId());
						if (s != null && !s.startsWith(viewState)) {
							hs.put(one.getObjItemId(), viewState);
						} else {
							hs.put(one.getObjItemId(), deleteState);
						}

						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				});
				viewHolder.delOpButton.setTag(r);
				viewHolder.delOpButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(final View v) {
						Log.w("fanfan","btn_arrow_delete: OnClickListener ...");
						AlertDialog builder = new AlertDialog(ScenceSettings.this)
								.builder();
						builder.setTitle(getString(R.string.prompt));
						builder.setMessage(getString(R.string.sure_delete));
						builder.setPositiveButton(getString(R.string.ok),
								new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// v is the confirm button, whose tag was set to this row's
										// ScenceBean above.
										deleteScence(v); 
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
				
				// NAME
				if (r.getName() != null && !"".equals(r.getName())) {
					viewHolder.roomName.setText(r.getName());
				} else {
					viewHolder.roomName.setText(R.string.room_other);
				}

				return view;
			}

			final class ViewHolder {
				ImageView roomIcon, arrow,delButton;
				Button delOpButton;
				TextView roomName, roomInfo;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View v,
					int position, long id) {

			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		m_listview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 获取当前的场景
				ScenceBean  one = (ScenceBean)view.getTag();
				Intent intent = new Intent(ScenceSettings.this, ScenceEdit.class);;
				Bundle b=new Bundle();
				b.putBoolean("is_edit_mode", true);
				b.putString("scence_id", one.getObjItemId());
				intent.putExtras(b);
				ScenceSettings.this.startActivity(intent);
			}
		});
	}

	// 在编辑状态下在界面上显示删除图标
	private void changeListViewToDeteteMode() {
		// Redraws only when edit mode is on; getView then makes each delete icon visible.
		if (isEditMode) {
			BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
			ba.notifyDataSetChanged();
		}
	}
	
	void deleteScence(View v){
		// v must carry a ScenceBean as its tag; the delete request sends only the bean's id.
		ScenceBean one = (ScenceBean) v.getTag();
		 m_service.scene_oper_del(one.getObjItemId()); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		// 编辑按钮和完成时打开对应界面
		case R.id.editbtn:
			// The first tap switches to edit mode and relabels the button with device_newone.
			// isEditMode is only ever set to true here, so each later tap opens ScenceEdit with
			// is_edit_mode false and no scene id.
			if (!isEditMode) {
				isEditMode = true;
				initHead.getEditBtn().setText(R.string.device_newone);
				changeListViewToDeteteMode();
			} else {
				Intent intent = new Intent(ScenceSettings.this, ScenceEdit.class);
				Bundle b=new Bundle();
				b.putBoolean("is_edit_mode", false);
				intent.putExtras(b);
				ScenceSettings.this.startActivity(intent);
				 
			}
			break;

		default:
			break;
		}
	}

	public void restart() {
		// clone gives a shallow copy, so sorting does not reorder DataSet.sceneList itself; the
		// beans are still shared.
		scences = (ArrayList<ScenceBean>) DataSet.sceneList.clone();
		ListViewItemSort.itemSort(scences);
		
		// Clearing first drops the ids of scenes that are gone and cancels any pending delete
		// confirm.
		hs.clear();
		for (int i = 0; i < scences.size(); i++) {
			ScenceBean one = scences.get(i);
			hs.put(one.getObjItemId(), viewState);
		}

		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	void deleteRoom(View v) {
		// Expects a view tagged with a RoomBean and sends that room's id to room_oper_del.
		RoomBean one = (RoomBean) v.getTag();
		 m_service.room_oper_del(one.getObjItemId()); 
	}
	
	@Override
	public void handleExtraMessage(Message msg) {
		switch (msg.what) {
		// These three message codes reload the list; all other codes are ignored.
		case 8196:
		case 8197:
		case 8198:
			restart();
			break;
		default:
			break;
		}
	}
	
	public void reloadUpdate(){
		super.reloadUpdate();
		restart();
	}
}
