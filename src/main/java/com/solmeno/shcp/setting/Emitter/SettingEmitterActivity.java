/*
 * Lists the emitter devices gathered from every room in DataSet.roomlist, leaving out offline ones
 * and sorting the rest, and lets the user open an editor for each one. A tap opens a scene editor
 * or a device editor, chosen by device type, and a long press opens the rename screen. In edit
 * mode each row can switch between a view state and a delete state, and confirming a delete sends
 * it to the service. onCreate must run initTitleBar, which attaches the adapter, before onResume
 * rebuilds the list and notifies that adapter. The list is rebuilt again on three handled messages
 * and on reloadUpdate.
 */
package com.solmeno.shcp.setting.Emitter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.device.DeviceEditName;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceConstant;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.room.MomoCommonDialog;
import com.iosdialog.widget.AlertDialog;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SettingEmitterActivity extends BroadActivity implements
		View.OnClickListener {

	private static final int DLG_DEVICE_SHUTTER = 1;
	private static final int LIST_DIALOG = 2;
	private RelativeLayout mTitleBar;
	private TextView mTitleTv;
	private ListView mListView;
	private String pageTitle;
	private ArrayList<DeviceBean> mDeviceInfosList = null;
	private ArrayList<DeviceBean> mDeviceInfos = new ArrayList<DeviceBean>();
	private Button mBtnLeft;
	private Button mBtnRight;
	private static int[][] emitterImage = DeviceConstant.emitterImages;
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";
	/**
	 * Maps each device's getObjItemId() to viewState or deleteState, so a row's delete toggle
	 * survives list refreshes and row recycling.
	 */
	private HashMap<String, String> deviceStates = new HashMap<String, String>();
	private DeviceBean deviceBean;
	MomoCommonDialog m_dlg_device_shutter;
	private String startBy; // 记录是从那个界面进入的
	/**
	 * Set to true by the edit button; nothing in this class sets it back to false.
	 */
	private boolean isEditMode = false;
	private int setType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_user);

		getIntentData();
		initTitleBar();
	}

	/**
	 * Reads the caller's title and the "startby" and "settingType" extras; Bundle.getInt gives 0
	 * when "settingType" is absent.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras(); // 获取Bundle
		startBy = bundle.getString("startby");
		pageTitle = bundle.getString("title");
		setType = bundle.getInt("settingType");

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
		changeToListViewState();
	}

	/**
	 * Rebuilds the list from scratch by concatenating each room's emitter list in room order. Each
	 * device's row state is then reset to viewState, so any pending delete toggles are lost.
	 */
	private void initData() {

		ArrayList<RoomBean> roomlist = DataSet.roomlist;
		mDeviceInfos = new ArrayList<DeviceBean>();
		for (int i = 0; i < roomlist.size(); i++) {
			RoomBean room = roomlist.get(i);

			mDeviceInfos.addAll(room.getEmitterlist());

		}
		// States are filled before offline devices are removed, so the map also holds keys for
		// devices that will not be shown.
		deviceStates.clear();
		for (int i = 0; i < mDeviceInfos.size(); i++) {
			DeviceBean one = mDeviceInfos.get(i);
			deviceStates.put(one.getObjItemId(), viewState);
		}

		// 去掉离线设备
		for (Iterator<DeviceBean> it = mDeviceInfos.iterator(); it.hasNext();) {
			DeviceBean device = it.next();
			if (!device.isOnline())
				it.remove();
		}

		// Sorting happens after filtering so list positions match what the adapter and the click
		// listeners index into.
		ListViewItemSort.itemSort(mDeviceInfos);

	}

	/**
	 * Only asks the adapter to redraw from the current mDeviceInfos and flags. It depends on
	 * mListView already having its adapter, which initTitleBar sets up.
	 */
	void changeToListViewState() {
		BaseAdapter ba = (BaseAdapter) mListView.getAdapter();
		ba.notifyDataSetChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.editbtn:
			// Entering edit mode needs a redraw so getView can show the delete toggle on every
			// visible row.
			if (!isEditMode) {
				isEditMode = true;
				changeToListViewState();
			}
			break;
		default:
			break;
		}
	}

	private void initTitleBar() {
		initHead.initHead(mActivity, 22);
		initHead.getTitle().setText(pageTitle);
		initHead.getEditBtn().setOnClickListener(this);

		// The adapter reads mDeviceInfos at draw time. initData swaps in a new list object and the
		// adapter picks it up on the next notify.
		MyAdapter mAdapter = new MyAdapter();
		mListView = (ListView) findViewById(R.id.setting_user_list);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list the adapter draws, so the clicked row and the
				// device match.
				DeviceBean deviceInfo = mDeviceInfos.get(position);
				System.out.println("deviceInfo.mic:"
						+ deviceInfo.getObjItemId());

				Intent intent;
				// Type 16 goes to the scene editor with the scene mask and code. Every other type
				// goes to the device editor with the device mask and code.
				if (deviceInfo.getDeviceType() == 16) {

					intent = new Intent(SettingEmitterActivity.this,
							SettingEmitterEditSceneActivity.class);

					Bundle bundle = new Bundle();
					System.out.println("deviceInfo.getObjItemId():"
							+ deviceInfo.getObjItemId());// 场景掩码
					System.out.println("deviceInfo.getParal():"
							+ deviceInfo.getParal());// 场景码
					bundle.putString("emitscenemask", deviceInfo.getObjItemId());
					bundle.putString("emitscenecmd", deviceInfo.getParal());
					intent.putExtras(bundle);

				} else {

					System.out.println("deviceInfo.getObjItemId():"
							+ deviceInfo.getObjItemId());// 掩码
					System.out.println("deviceInfo.getParal():"
							+ deviceInfo.getParal());// 函码
					intent = new Intent(SettingEmitterActivity.this,
							SettingEmitterEditDeviceActivity.class);

					Bundle bundle = new Bundle();
					bundle.putString("emitdevmask", deviceInfo.getObjItemId());
					bundle.putString("emitdevcmd", deviceInfo.getParal());
					intent.putExtras(bundle);
				}
				startActivity(intent);
			}
		});

		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Log.w("fanfan", "setOnItemLongClickListener");

				// The device is kept in the deviceBean field, and its name and id are passed to
				// the rename screen.
				deviceBean = mDeviceInfos.get(arg2);
				Intent intent = new Intent(SettingEmitterActivity.this,
						DeviceEditName.class);
				Bundle b = new Bundle();
				b.putString("deviceName", deviceBean.getName());
				b.putString("deviceMac", deviceBean.getObjItemId());
				intent.putExtras(b);
				startActivity(intent);
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});

	}

	class MyAdapter extends BaseAdapter {
		LayoutInflater inflater;

		MyAdapter() {
			inflater = LayoutInflater.from(SettingEmitterActivity.this);
		}

		@Override
		public int getCount() {
			return (mDeviceInfos != null) ? mDeviceInfos.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return mDeviceInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View rlview, ViewGroup group) {

			ViewHolder viewHolder = null;

			// A new row is inflated only when there is no recycled view. Its holder is stored
			// under the R.id.view_holder tag key so later binds skip the findViewById calls.
			if (rlview == null) {
				rlview = inflater.inflate(R.layout.setting_user_item, null);
				viewHolder = new ViewHolder();
				viewHolder.delButton = (ImageView) rlview
						.findViewById(R.id.removeImage);
				viewHolder.delButton.setVisibility(View.GONE);
				viewHolder.delOptBtton = (Button) rlview
						.findViewById(R.id.btnDelete);

				viewHolder.emitterIcon = (ImageView) rlview
						.findViewById(R.id.user_list_item_iv);
				viewHolder.emitterName = (TextView) rlview
						.findViewById(R.id.user_list_item_tv);
				viewHolder.arrowRight = (ImageView) rlview
						.findViewById(R.id.arrow_right);
				viewHolder.arrowRight.setVisibility(View.VISIBLE);

				rlview.setTag(R.id.view_holder, viewHolder);
			} else {
				viewHolder = (ViewHolder) rlview.getTag(R.id.view_holder);
			}

			// Visibility is set on every bind because a recycled row may carry the last device's
			// state.
			if (isEditMode) {
				viewHolder.delButton.setVisibility(View.VISIBLE);
			} else {
				viewHolder.delButton.setVisibility(View.GONE);
			}

			DeviceBean dev = mDeviceInfos.get(position);

			// The device rides on the view's tag, so the shared listener acts on the device bound
			// now, not on one captured when the row was first made.
			viewHolder.delButton.setTag(dev);

			viewHolder.delButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					DeviceBean dev = (DeviceBean) v.getTag();
					String s = deviceStates.get(dev.getObjItemId());
					deviceStates.remove(dev.getObjItemId());
					// Toggle: a missing or view-state entry becomes deleteState and a deleteState
					// entry becomes viewState. For example, the first tap on a fresh row goes from
					// viewState to deleteState, and a second tap goes back to viewState.
					if (s != null && !s.startsWith(viewState)) {
						deviceStates.put(dev.getObjItemId(), viewState);
					} else {
						deviceStates.put(dev.getObjItemId(), deleteState);
					}
					changeToListViewState();
				}
			});

			String s = deviceStates.get(dev.getObjItemId());
			// Only rows in deleteState show the red delete button and the other toggle image.
			if (s != null && s.startsWith(deleteState)) {
				viewHolder.delButton
						.setImageResource(R.drawable.del_2_vertical_46_46);
				viewHolder.delOptBtton.setVisibility(View.VISIBLE);
				viewHolder.delOptBtton
						.setBackgroundResource(R.drawable.btn_red_selector);
				viewHolder.delOptBtton.setText(R.string.delete);
				viewHolder.delOptBtton.setClickable(true);
			} else {
				viewHolder.delButton
						.setImageResource(R.drawable.del_1_horizontal_46_46);
				viewHolder.delOptBtton.setVisibility(View.GONE);
			}

			viewHolder.delOptBtton.setTag(dev);

			viewHolder.delOptBtton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					AlertDialog builder = new AlertDialog(
							SettingEmitterActivity.this).builder();
					builder.setTitle(getString(R.string.prompt));
					builder.setMessage(getString(R.string.sure_delete));
					builder.setPositiveButton(getString(R.string.ok),
							new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									// Reads the device from the delete button's tag, the captured
									// v, not from the dialog button that was pressed.
									DeviceBean dev = (DeviceBean) v.getTag();
									String mac = dev.getObjItemId();
									deviceStates.remove(mac);
									// The delete request goes to the service by id. The row stays
									// in mDeviceInfos until initData rebuilds the list, for
									// example when one of the handled messages arrives.
									m_service.dev_oper_del(mac);
									changeToListViewState();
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

			dev.getDeviceNum();
			dev.getDeviceType();

			int devType = dev.getDeviceType();

			// The icon comes from the device type alone, so all devices of one type share an icon.
			viewHolder.emitterIcon
					.setBackgroundResource(DeviceIconConstant
							.getDeviceIcon(devType));
			viewHolder.emitterName.setText(dev.getName());

			return rlview;
		}

		final class ViewHolder {
			ImageView delButton;
			Button delOptBtton;
			ImageView emitterIcon;
			TextView emitterName;
			ImageView arrowRight;
		}
	}

	@Override
	public void handleExtraMessage(Message msg) {
		// Any of these three message codes triggers a full rebuild and redraw. All other codes are
		// ignored here.
		if (msg.what == 8193
				|| msg.what == 8194
				|| msg.what == 8195) {
			initData();
			changeToListViewState();
		}
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		initData();
		changeToListViewState();
	}

	DialogInterface.OnClickListener confirmListner = new DialogInterface.OnClickListener() {
		// 确定
		public void onClick(DialogInterface dialog, int id) {

		}
	};

	/**
	 * Cancelling only dismisses the m_dlg_device_shutter dialog and makes no other change.
	 */
	DialogInterface.OnClickListener cancelListner = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			m_dlg_device_shutter.dismiss();

		}
	};

}
