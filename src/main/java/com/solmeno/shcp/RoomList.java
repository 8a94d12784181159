/*
 * Shows a list of rooms whose layout, header, click target and data source depend on the prefix of
 * the "startby" extra. In sort mode it shows the rooms of one scene and lets the user move them up
 * before saving. The rows come from the rooms field, which restart() fills in one of two ways. It
 * either takes DataSet.roomlist, or it groups the devices of the scene object held in
 * m_service.myTempCreateScene into one row per room. The adapter reads rooms directly, so every
 * reload is a restart() call followed by notifyDataSetChanged(). Service messages, reloadUpdate()
 * and onResume trigger these reloads, and onCreate must have set m_startby before any of them run.
 */
package com.solmeno.shcp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Toast;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.room.RoomEdit;
import com.solmeno.shcp.scence.ScenceDeviceListSelect;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomList extends BroadActivity {
	/**
	 * Holds the "startby" extra. Every branch tests it with startsWith, and "sort_scene_room" does
	 * not start with "scene", so the sort and scene branches never overlap.
	 */
	private String m_startby = null;
	/**
	 * Scene id used in sort mode, both to look the scene up in restart() and to filter scene
	 * messages in handleExtraMessage.
	 */
	private String m_scenemask;
	private String m_scenemode;
	private String[] macString;
	private RoomBean room;
	/**
	 * In sort mode this is the scene object stored in m_service.myTempCreateScene, which both the
	 * Save button and restart() edit.
	 */
	private ScenceBean scence = new ScenceBean();
	/**
	 * Rows backing the adapter. Outside sort mode it refers to DataSet.roomlist itself. In sort
	 * mode it is rebuilt in place and shared with m_service.t_Scence_Room.
	 */
	private ArrayList<RoomBean> rooms = new ArrayList<RoomBean>();
	private int optItem = 0;
	/**
	 * Dialog id handled by onCreateDialog.
	 */
	private final int LIST_DIALOG = 1;
	/**
	 * Maps a room's image path key to a drawable resource id.
	 */
	private HashMap<String, Integer> imageMap = RoomConstant.imageMap;
	private ListView m_listview;
	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	@Override
	protected void onDestroy() {
		// Gives the service a fresh empty list, so it no longer shares this screen's rows.
		if (m_service != null) {
			m_service.t_Scence_Room = new ArrayList<RoomBean>();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registers the handler again on every resume, so service messages reach this screen once
		// it is back in front.
		m_service.set_activity_handler(mhandler);
		// Outside sort mode, each resume reloads the rows, so changes made in child screens
		// appear.
		if (m_startby.startsWith("sort_scene_room") == false) {
			restart();
			BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
			ba.notifyDataSetChanged();
		} else {
			// Sort mode does not reload on resume, which keeps the order the user set. The screen
			// closes if the service no longer holds a scene object.
			if (m_service.myTempCreateScene == null) {
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		resId = R.layout.room_list;
		super.onCreate(savedInstanceState);
		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		// The launching intent must carry extras with "startby", because every later branch
		// dereferences m_startby.
		m_startby = b.getString("startby");
		m_scenemask = b.getString("Scenemask");
		macString = b.getStringArray("macString");
		requestWindowFeature(Window.FEATURE_NO_TITLE); // Title

		setContentView(resId);

		m_listview = (ListView) findViewById(R.id.roomlist);

		// In sort mode the header button becomes Save. It joins the devices of every room row, in
		// row order, into one list. Example: rows [B(d3), A(d1,d2)] save as [d3, d1, d2], so the
		// scene's device order follows the room order. Scene devices that are in no row follow
		// at the end, in their scene order.
		if (m_startby.startsWith("sort_scene_room")) { // 如果此Activity由排序情景面板開始
			// Saving edits the scene object the service already holds, then passes it to
			// scene_oper_edit.
			scence = m_service.myTempCreateScene;
			// Scene, sort and security modes use header variant 37, and every other mode uses 9.
			initHead.initHead(mActivity, 37);
			Button btnEdit = initHead.getEditBtn();
			btnEdit.setText(R.string.save);
			btnEdit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ArrayList<DeviceBean> tempList = new ArrayList<DeviceBean>();
					for (int j = 0; j < rooms.size(); j++) {
						RoomBean rom = rooms.get(j);
						tempList.addAll(rom.getDevicelist());
					}
					for (DeviceBean d : scence.getDeviceList()) {
						if (!tempList.contains(d)) {
							tempList.add(d);
						}
					}
					scence.setDeviceList(tempList);
					m_service.scene_oper_edit(scence);
					finish();
				}
			});
		} else if (m_startby.startsWith("scene")) {
			initHead.initHead(mActivity, 37);
		} else if (m_startby.startsWith("securityEdit")) {
			initHead.initHead(mActivity, 37);
		} else {
			initHead.initHead(mActivity, 9);
		}

		// Row count comes from rooms. getItem and getItemId return placeholders that nothing in
		// this class reads.
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li = null;

			{
				li = LayoutInflater.from(RoomList.this);
			}

			@Override
			public int getCount() {
				return rooms.size();
			}

			@Override
			public Object getItem(int arg0) {
				return null;
			}

			@Override
			public long getItemId(int arg0) {
				return 0;
			}

			public boolean isEnabled(int position) {
				RoomBean r = rooms.get(position);
				if (r.getDevicelist().size() >= 0) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				ViewHolder viewHolder;
				// Each new row view is inflated once and its child views are cached under the
				// R.id.view_holder tag. Recycled views skip the findViewById calls.
				if (arg1 == null) {
					viewHolder = new ViewHolder();
					arg1 = li.inflate(R.layout.room_list_item, null);
					viewHolder.roomIcon = (ImageView) arg1
							.findViewById(R.id.roomlist_item_iv);
					viewHolder.roomName = (TextView) arg1
							.findViewById(R.id.roomlist_item_tv);
					viewHolder.otherInfo = (TextView) arg1
							.findViewById(R.id.roomlist_item_text);
					viewHolder.goFirst = (Button) arg1
							.findViewById(R.id.gofirst);
					viewHolder.arrowRight = (ImageView) arg1
							.findViewById(R.id.arrow_right);
					arg1.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) arg1.getTag(R.id.view_holder);
				}
				// A final copy of the position lets the move-up listener capture the row index at
				// bind time. It hides the optItem field.
				final int optItem = arg0;
				RoomBean r = (RoomBean) rooms.get(arg0);

				if (r.getDevicelist().size() == 0) {
					viewHolder.otherInfo.setVisibility(View.GONE);
					viewHolder.arrowRight.setVisibility(View.VISIBLE);
				} else {
					viewHolder.otherInfo.setVisibility(View.GONE);
					viewHolder.arrowRight.setVisibility(View.VISIBLE);
				}
				int imageR;
				// An image path missing from imageMap falls back to R.drawable.room_other. A
				// mapped value of 0 falls back to the map's "room_other" entry.
				if (imageMap.get(r.getImagePath()) == null) {
					imageR = R.drawable.room_other;
				} else {
					imageR = imageMap.get(r.getImagePath());
				}
				if (imageR == 0) {
					viewHolder.roomIcon.setBackgroundResource(imageMap
							.get("room_other"));
				} else {
					viewHolder.roomIcon.setBackgroundResource(imageR);
				}

				// A null or empty name shows the room_other string.
				if ((r.getName() == null)||("".equals(r.getName()))) {
					viewHolder.roomName.setText(R.string.room_other);
				} else {
					viewHolder.roomName.setText(r.getName());
				}

				if (m_startby.startsWith("sort_scene_room")) {
					// The first row hides its up button with INVISIBLE, which keeps the row's
					// layout the same as the others.
					if (arg0 == 0) {
						viewHolder.goFirst.setVisibility(View.INVISIBLE);
					} else {
						viewHolder.goFirst.setVisibility(View.VISIBLE);
					}
					// The listener is bound again on every getView, so a recycled view acts on its
					// current position.
					viewHolder.goFirst.setOnClickListener(new View.OnClickListener() {
	                   @Override
	                   public void onClick(View v) {
	                	   // Swaps the row with the one above it. For example, tapping up on row 2
	                	   // of [A, B, C] gives [A, C, B].
	                	   if (optItem != 0) {
	                		   RoomBean r = rooms.get(optItem - 1);
	                		   RoomBean rr = rooms.get(optItem);
	                		   rooms.set(optItem - 1, rr);
	                		   rooms.set(optItem, r);
	                		   // Hands the reordered list to the service.
	                		   m_service.t_Scence_Room = rooms;
	                		   BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		                 	   ba.notifyDataSetChanged();
	            		   }
	                   }
	                });
				}

				return arg1;
			}

			final class ViewHolder {
				ImageView roomIcon;
				TextView roomName;
				TextView otherInfo;
				Button goFirst;
				ImageView arrowRight;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(RoomList.this, RoomDeviceList.class);
				Bundle b = new Bundle();
				RoomBean r = rooms.get(arg2);
				// Only the first row passes hasBackMusic as true.
				if (arg2 == 0) {
					b.putBoolean("hasBackMusic", true);
				} else {
					b.putBoolean("hasBackMusic", false);
				}
				// Every mode passes the room id and name. Scene mode opens
				// ScenceDeviceListSelect instead, and also passes the scene mask and the MAC
				// strings.
				if (m_startby.startsWith("mainmenu")) {
					// Main-menu mode appends "room" to the prefix, so "mainmenu" is passed on as
					// "mainmenuroom".
					b.putString("startby", m_startby + "room");
					b.putString("Room", r.getObjItemId());
					b.putString("roomname", r.getName());
					intent.putExtras(b);
					startActivity(intent);
				} else if (m_startby.startsWith("scene")) {
					Log.w("RoomList", "startby scene");
					intent = new Intent(RoomList.this,
							ScenceDeviceListSelect.class);
					b.putString("startby", m_startby);
					b.putString("Room", r.getObjItemId());
					b.putString("roomname", r.getName());
					b.putString("Scenemask", m_scenemask);
					b.putStringArray("macString", macString);
					intent.putExtras(b);
					startActivity(intent);
				} else if (m_startby.startsWith("consumption")) {
					b.putString("startby", m_startby);
					b.putString("Room", r.getObjItemId());
					b.putString("roomname", r.getName());
					intent.putExtras(b);
					startActivity(intent);
				} else if (m_startby.startsWith("sort_scene_room")) {
					b.putString("startby", m_startby);
					b.putString("Room", r.getObjItemId());
					b.putString("roomname", r.getName());
					b.putString("Scenemask", m_scenemask);
					intent.putExtras(b);
					startActivity(intent);
				}else if (m_startby.startsWith("securityEdit")) {
					b.putString("startby", m_startby);
					b.putString("Room", r.getObjItemId());
					b.putString("roomname", r.getName());
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// Only LIST_DIALOG builds a dialog; any other id returns null. The item index is passed on
		// as is: 0 is Edit and 1 is Delete.
		Dialog dialog = null;
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		switch (id) {
		case LIST_DIALOG:
			String[] ss = { getString(R.string.edit), getString(R.string.delete) };
			b.setTitle(R.string.option);
			b.setItems(ss, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					roomOptionHandle(which);
				}
			});
			dialog = b.create();
			break;

		default:
			break;
		}
		return dialog;
	}

	/**
	 * Both options act only when room and its id are non-null.
	 */
	void roomOptionHandle(int which) {
		if (which == 0) { // Edit
			if (room != null && room.getObjItemId() != null) {
				Intent intent = new Intent(this, RoomEdit.class);
				Bundle b = new Bundle();
				b.putString("roomMask", room.getObjItemId());// 房間mask
				b.putString("roomName", room.getName());
				b.putString("roomImage", room.getImagePath());
				intent.putExtras(b);
				startActivity(intent);
			}
		} else if (which == 1) { // Delete
			if (room != null && room.getObjItemId() != null) {

				// A room is deleted only when its device, emitter and transfer lists are all
				// empty. Otherwise a short toast is shown (duration 0 is LENGTH_SHORT).
				if (room.getDevicelist().size() > 0
						|| room.getEmitterlist().size() > 0
						|| room.getTransferlist().size() > 0) {
					Toast.makeText(this, R.string.room_del_failed_has_dev, 0)
							.show();
				} else {
					// The list is not changed here. It reloads when a later service message
					// reaches handleExtraMessage.
					m_service.room_oper_del(room.getObjItemId());
				}
			}
		}
	}

	public void restart() {
		// Security and the other non-sort modes do the same thing. They point rooms at the shared
		// DataSet.roomlist and pass that list to ListViewItemSort.itemSort.
		if (m_startby.startsWith("securityEdit")) {
			rooms = DataSet.roomlist;
			ListViewItemSort.itemSort(rooms);
		} else if (m_startby.startsWith("sort_scene_room") == false) {
			rooms = DataSet.roomlist;
			ListViewItemSort.itemSort(rooms);
		} else {
			// Sort mode fills a new ScenceBean from the service's scene with ScenceBean.shenCopy.
			// It stores that object as myTempCreateScene and works on it from then on.
			scence = m_service.get_scene(m_scenemask);
			if (scence == null) { // 如過此Activity開始後，選定的情景被删除
				mShActivityManager.popActivity(mActivity);
			}
			m_service.myTempCreateScene = new ScenceBean();
			ScenceBean.shenCopy(m_service.myTempCreateScene, scence); // 從父情景（或数据库）复制複製一份
			scence = m_service.myTempCreateScene;

			ArrayList<DeviceBean> devlist = scence.getDeviceList();
			// Refreshes each scene device's description, name, room and type from the service's
			// device record. This happens only when that record exists and has a description;
			// other devices keep their stored values.
			for (int j = 0; j < devlist.size(); j++) {
				DeviceBean device = devlist.get(j);
				DeviceBean dev = m_service.get_device(device.getObjItemId());
				if ((dev != null) && (dev.getDeviceDesc() != null)) {
					device.setDeviceDesc(dev.getDeviceDesc());
					device.setName(dev.getName());
					device.setRoom(dev.getRoom());
					device.setDeviceType(dev.getDeviceType());
				}
			}

			// Records the room ids already seen, each wrapped in quotes and ending in a comma. The
			// contains test therefore matches a whole id, so room "r" does not match "'r1',".
			String roomStr = "";
			rooms.clear();
			// Groups devices into rows in order of first appearance. For example, d1(r1), d2(r2),
			// d3(r1) gives roomStr "'r1','r2'," and rows [r1(d1,d3), r2(d2)].
			for (int i = 0; i < devlist.size(); i++) {
				DeviceBean dev = devlist.get(i);
				int j;

				if (!roomStr.contains("'" + dev.getRoom() + "'")) {
					roomStr += "'" + dev.getRoom() + "',";
					RoomBean scenceRoom = new RoomBean();
					// A row is created only if DataSet.roomlist contains the room id. Otherwise
					// the id is still recorded, so no device of that room gets a row.
					for (j = 0; j < DataSet.roomlist.size(); j++) {
						RoomBean r = DataSet.roomlist.get(j);
						if (r.getObjItemId().equals(dev.getRoom())) {
							scenceRoom.setObjItemId(r.getObjItemId());
							scenceRoom.setName(r.getName());
							scenceRoom.setImagePath(r.getImagePath());
							scenceRoom.getDevicelist().add(dev);
							rooms.add(scenceRoom);
							break;
						}
					}
				} else {
					for (j = 0; j < rooms.size(); j++) {
						RoomBean r = rooms.get(j);
						if (r.getObjItemId().equals(dev.getRoom())) {
							r.getDevicelist().add(dev);
						}
					}
				}
			}
			// Shares the rebuilt rows with the service.
			m_service.t_Scence_Room = rooms;
		}

	}

	@Override
	public void handleExtraMessage(Message msg) {
		Log.w("RoomList", "MMI mTopActivityHandler DeviceCommonLight=0x"
				+ Integer.toHexString(msg.what));
		// For messages 8206, 8207 and 8208, the screen closes once no rooms remain; otherwise it
		// reloads.
		if (msg.what == 8207
				|| msg.what == 8208
				|| msg.what == 8206) {
			if (DataSet.roomlist.size() == 0) {
				mShActivityManager.popActivity(mActivity);
			} else {
				restart();
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
				ba.notifyDataSetChanged();
			}
		} else if (msg.what == 8194
				|| msg.what == 8193) {
			restart();
			BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
			ba.notifyDataSetChanged();
		} else if ((msg.what == 8198)
				|| (msg.what == 8197)) {
			if (m_startby.startsWith("sort_scene_room") == true) { // 如果此Activity由排序情景面板開始
				ScenceBean scence = (ScenceBean) msg.obj;
				if (m_scenemask.equals(scence.getObjItemId())) {
					if (msg.what == 8198) {
						restart();
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					} else if (msg.what == 8197) {
						mShActivityManager.popActivity(mActivity);
					}
				}
			}
		}
	}

	@Override
	public void reloadUpdate() {
		// The base reload runs first, then the rows are rebuilt and redrawn.
		super.reloadUpdate();
		restart();
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
}
