/*
 * Lists the devices of one scene and lets the user remove them. initData takes a clone of the
 * service's scene and also stores it in the service's myTempCreateScene. restart rebuilds
 * deviceItems from that clone's device list on each resume, on reloadUpdate and on messages 8196
 * or 8198. The adapter draws rows from deviceItems and keeps a delete state for each device in hs.
 * In edit mode, tapping a row's delete icon shows a delete button, and confirming it removes the
 * device from the clone and passes the clone to scene_oper_edit.
 */
package com.solmeno.shcp.scence;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.view.ViewUtils;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScenceDeviceListConfig extends BroadActivity {

	private ListView m_listview;
	private ScenceBean sceneData;

	/**
	 * Holds the service's own beans for the scene's entries, filtered and sorted by restart.
	 */
	private ArrayList<DeviceBean> deviceItems = new ArrayList<DeviceBean>();

	/**
	 * Row state by device id: viewState shows only the delete icon, and deleteState also shows the
	 * confirm button. restart resets every row to viewState.
	 */
	private HashMap<String, String> hs = new HashMap<String, String>();

	private String scenceID;

	/**
	 * The edit button sets this, and nothing in this class clears it; deletes are ignored until it
	 * is set.
	 */
	private boolean isEdit = false;

	private static final String deleteState = "delete_state";

	private static final String viewState = "view_state";

	private void initData() {

		// If the service or the scene is missing, sceneData stays null and the list stays empty.
		scenceID = getIntent().getStringExtra("scence_id");
		if (m_service != null) {
			sceneData = m_service.get_scene(scenceID);
			if (sceneData != null) {
				// Edits on this screen go to the clone, not to the bean the service returned.
				sceneData = sceneData.clone();
				m_service.myTempCreateScene = sceneData;
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mhandler = null;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rebuilding on each resume picks up device changes made while another screen was on top.
		restart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_list);
		initData();

		initHead.initHead(mActivity, 49);

		if (sceneData != null) {
			initHead.getTitle().setText(sceneData.getName());
		}

		final Button editBtn = initHead.getEditBtn();
		editBtn.setText(R.string.device_edit);

		editBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the first press does anything: it enters edit mode and redraws the rows
				// with delete icons.
				if (!isEdit) {
					isEdit = true;
					editBtn.setText(R.string.device_edit);
					changeToDeleteView();

				}

			}
		});

		m_listview = (ListView) findViewById(R.id.roomlist);

		BaseAdapter ba = new BaseAdapter() {

			LayoutInflater li = LayoutInflater
					.from(ScenceDeviceListConfig.this);

			final class ViewHolder {
				ImageView delButton;
				Button delOpButton;
				ImageView roomIcon;
				TextView roomName;
				TextView roomInfo;
				ImageView arrow;
			}

			@Override
			public int getCount() {
				return deviceItems.size();
			}

			public Object getItem(int arg0) {
				return null;
			}

			public long getItemId(int arg0) {
				return 0;
			}

			// Offline devices are still drawn but cannot be selected.
			@Override
			public boolean isEnabled(int position) {
				DeviceBean deviceBean = deviceItems.get(position);
				return deviceBean.isOnline();
			}

			public View getView(int arg0, View arg1, ViewGroup arg2) {
				final ViewHolder viewHolder;
				if (arg1 == null) {
					viewHolder = new ViewHolder();

					arg1 = li.inflate(R.layout.setting_device_set_item, null);

					viewHolder.delButton = (ImageView) arg1
							.findViewById(R.id.btnRemove);
					viewHolder.delButton.setVisibility(View.GONE);

					viewHolder.roomIcon = (ImageView) arg1
							.findViewById(R.id.roomlist_item_iv);
					viewHolder.roomName = (TextView) arg1
							.findViewById(R.id.roomlist_item_tv);
					viewHolder.delOpButton = (Button) arg1
							.findViewById(R.id.gofirst);
					viewHolder.delOpButton.setVisibility(View.GONE);
					viewHolder.roomInfo = (TextView) arg1
							.findViewById(R.id.roomlist_item_text);
					viewHolder.roomInfo.setVisibility(View.GONE);

					viewHolder.arrow = (ImageView) arg1
							.findViewById(R.id.arrow_right);
					viewHolder.arrow.setVisibility(View.GONE);

					// The holder is kept under a keyed tag because the plain tag is used for the
					// row's DeviceBean just below.
					arg1.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) arg1
							.getTag(R.id.view_holder);
				}

				DeviceBean r = deviceItems.get(arg0);
				arg1.setTag(r);
				viewHolder.roomIcon.setBackgroundResource(DeviceIconConstant
						.getDeviceIcon(r.getDeviceType()));
				Drawable draw = viewHolder.roomIcon.getBackground();

				if (draw != null) {
					if (r.isOnline()) {
						// mutate gives this row its own drawable state, so the online or offline
						// color filter does not tint other rows that share the icon resource.
						draw.mutate();
						draw.setColorFilter(ViewUtils.onLineColorFilter);
						viewHolder.roomIcon.setBackgroundDrawable(draw);
						viewHolder.roomInfo.setVisibility(View.GONE);
					} else {
						draw.mutate();
						draw.setColorFilter(ViewUtils.offLineColorFilter);
						viewHolder.roomIcon.setBackgroundDrawable(draw);
						viewHolder.roomInfo.setVisibility(View.VISIBLE);
						viewHolder.roomInfo.setText(R.string.device_param_outline);
					}
				}

				// A null or empty name shows the room_other string instead.
				if (r.getName() != null && !"".equals(r.getName())) {
					viewHolder.roomName.setText(r.getName());
				} else {
					viewHolder.roomName.setText(R.string.room_other);
				}

				if (isEdit) {
					viewHolder.delButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.delButton.setVisibility(View.GONE);
				}

				// A device that is missing from hs is drawn in viewState.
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

				viewHolder.delButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						DeviceBean one = (DeviceBean) v.getTag();
						String s = hs.get(one.getObjItemId());
						// Toggles the row between viewState and deleteState, then redraws the list
						// so the confirm button appears or hides.
						if (s == null || s.startsWith(viewState)) {
							hs.put(one.getObjItemId(), deleteState);
						} else {
							hs.put(one.getObjItemId(), viewState);
						}
						BaseAdapter ba = ((BaseAdapter) m_listview.getAdapter());
						ba.notifyDataSetChanged();
					}
				});

				viewHolder.delOpButton.setTag(r);
				viewHolder.delOpButton
						.setOnClickListener(new View.OnClickListener() {

							public void onClick(final View v) {
								Log.w("shcpdebug",
										"btn_arrow_delete: OnClickListener ...");
								AlertDialog.Builder builder = new AlertDialog.Builder(
										ScenceDeviceListConfig.this);
								builder.setTitle(R.string.prompt);
								builder.setMessage(R.string.sure_delete);
								builder.setPositiveButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

												// The DeviceBean comes from the button's tag, which
												// is set each time the row is bound, so a recycled
												// row deletes the device it currently shows.
												deleteScenceDevice((DeviceBean) v
														.getTag());

											}
										});

								builder.setCancelable(true);
								builder.setNegativeButton(R.string.cancel,
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										});
								builder.show();
							}
						});
				return arg1;
			}
		};

		m_listview.setAdapter(ba);
		m_listview
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

	}

	private void restart() {

		DeviceBean dev = null;
		deviceItems.clear();

		if (sceneData != null) {

			// Each scene entry is swapped for the service's bean with the same id, and entries the
			// service returns null for are skipped.
			for (DeviceBean device : sceneData.getDeviceList()) {

				dev = null;
				if (m_service != null) {
					dev = m_service.get_device(device.getObjItemId());
				}
				if (dev != null) {
					// the 11th character of the description selects the device kind
					char typeChar = dev.getDeviceDesc().charAt(10);
					// L, C and M kinds are listed in either letter case; an A kind is listed only
					// when its device type is 38 or 39; every other kind is left out.
					switch (typeChar) {
					case 'L':
					case 'l':
					case 'C':
					case 'c':
						deviceItems.add(dev);
						break;
					case 'A':
					case 'a':
						if (dev.getDeviceType() == 38
								|| dev.getDeviceType() == 39) {
							deviceItems.add(dev);

						}
						break;
					case 'M':
					case 'm':
						deviceItems.add(dev);
						break;
					default:
						break;
					}
				}
			}

		}

		// Resetting hs closes every open delete confirmation, and the sort runs before the adapter
		// is told to redraw.
		hs.clear();
		ListViewItemSort.itemSort(deviceItems);
		DeviceBean one;
		for (int i = 0; i < deviceItems.size(); i++) {
			one = deviceItems.get(i);
			hs.put(one.getObjItemId(), viewState);
		}
		BaseAdapter ba = ((BaseAdapter) m_listview.getAdapter());
		ba.notifyDataSetChanged();
	}

	private void deleteScenceDevice(DeviceBean deviceBean) {

		if (isEdit) {

			if (sceneData != null) {
				// deviceItems is not changed here, so the row stays until restart runs again on
				// resume, on reloadUpdate or on a 8196 or 8198 message.
				sceneData.getDeviceList().remove(deviceBean);
			}

			if (m_service != null) {
				m_service.scene_oper_edit(sceneData);
			}

			BaseAdapter ba = ((BaseAdapter) m_listview.getAdapter());
			ba.notifyDataSetChanged();

		}
	}

	private void changeToDeleteView() {

		if (isEdit) {

			BaseAdapter ba = ((BaseAdapter) m_listview.getAdapter());
			ba.notifyDataSetChanged();

		}
	}

	public void handleExtraMessage(Message msg) {
		// A 8197 message whose scene id matches this one, ignoring case, clears myTempCreateScene
		// and closes the screen; a message for any other scene is ignored.
		if (msg.what == 8197) {
			ScenceBean bean = (ScenceBean) msg.obj;
			if (bean.getObjItemId().equalsIgnoreCase(sceneData.getObjItemId())) {
				m_service.myTempCreateScene = null;
				finish();
			}
		} else if (msg.what == 8196
				|| msg.what == 8198) {

			restart();
		}
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		restart();
	}

}
