/*
 * Shows the shared scene list in an editable ListView where each row toggles between a view state
 * and a delete state, and a confirmed delete is sent to the service by the scene's id. refresh()
 * re-reads DataSet.sceneList, sorts it, marks every row as viewing and redraws; it runs on resume,
 * on reload, and when the service handler delivers codes 8196, 8197 or 8198. The handler is
 * registered with the service only between onResume and onPause. Tapping a row opens ScenceNew in
 * "edit" mode, the head button opens it in "new" mode, and a long press offers room sorting or
 * adding to favorites.
 */
package com.solmeno.shcp.scence;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.RoomList;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ScenceListEdit extends BroadActivity {
	private static final String deleteState = "delete_state";
	private static final String viewState = "view_state";
	private ListView m_listview;
	String m_deleteDesc = "";
	final int COMMON_DIALOG = 1;
	final int Connect_DIALOG = 3;
	int m_LongPressItem = 0;
	final int LIST_DIALOG = 2;
	Dialog dialog = null;
	ArrayList<ScenceBean> scenelist = null;
	ArrayList<RoomBean> rooms = new ArrayList<RoomBean>();
	/**
	 * Maps each scene id to deleteState or viewState; getView reads the entry for every row it
	 * draws, so the id must already be present, which refresh guarantees when onResume calls it.
	 */
	private HashMap<String,String> hs = new HashMap<String,String>();

	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			// -1 is the positive (OK) button, so only OK sends the deletion of the scene whose id
			// deleteScene stored in m_deleteDesc; Cancel just closes the dialog.
			if (which == -1)
				m_service.scene_oper_del(m_deleteDesc);
		}
	};
	ShService m_service;

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleSysStatus(mActivity, msg);
			Log.w("fanfan", "SceneListEdit scene refresh.");
			// scene list change notifications
			if (msg.what == 8196 || msg.what == 8197 || msg.what == 8198) {
				refresh();
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Snapshot of the list size taken in onCreate and refresh; getCount returns it, so rows added
	 * to the shared list later stay hidden until the next refresh.
	 */
	int m_scenenum;

	void refresh() {
		int num = DataSet.sceneList.size();
		Log.w("fanfan", "SceneListEdit refesh  size changed!");
		m_scenenum = num;
		// This is the same list object as DataSet.sceneList, not a copy.
		scenelist = DataSet.sceneList;
		ListViewItemSort.itemSort(scenelist);
		
		// Puts every row back into view state; a put overwrites, so scenes with the same id share
		// one entry, and ids of removed scenes stay until onResume clears the map.
		for(int i=0;i<m_scenenum;i++) {
			ScenceBean one = scenelist.get(i);
			hs.put(one.getObjItemId(), viewState);
		}
		
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
		Log.w("fanfan", "SceneListEdit refesh size=" + m_scenenum);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unregistering here means scene-change messages only trigger refresh while this screen is
		// in the foreground.
		if (m_service != null)
			m_service.set_activity_handler(null);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_service != null)
			m_service.set_activity_handler(mhandler);
		// Clearing first drops ids of scenes removed while away, then refresh refills the map with
		// the current ones.
		hs.clear();
		refresh();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		if (m_service == null)
			m_service = ((ShApplication) getApplication()).getShService();
		scenelist = DataSet.sceneList;
		ListViewItemSort.itemSort(scenelist);
		m_scenenum = scenelist.size();

		Log.w("fanfan", "SceneList onCreate =" + m_scenenum);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scene_list_edit);

		m_listview = (ListView) findViewById(R.id.scenelist_edit);
		initHead.initHead(mActivity, 4);
		Button btnadd = initHead.getEditBtn();
		// Opens the scene editor with startby "new", without any scene id.
		btnadd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ScenceListEdit.this, ScenceNew.class);
				Bundle b = new Bundle();
				b.putString("startby", "new");
				intent.putExtras(b);
				ScenceListEdit.this.startActivity(intent);
			}
		});
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {
				return m_scenenum;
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
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled row keeps its old images and button state, which is why both branches
				// below set every attribute.
				if (convertView == null) {
					li = LayoutInflater.from(ScenceListEdit.this);
					convertView = li.inflate(R.layout.scene_list_edit_item, null);

				}
				ImageView btnremove = (ImageView) convertView.findViewById(R.id.btnRemove);
				ImageView iv = (ImageView) convertView.findViewById(R.id.scenelist_edit_item_iv);
				TextView btn = (TextView) convertView.findViewById(R.id.scenelist_edit_item_tv);
				Button iv_arrow = (Button) convertView.findViewById(R.id.scenelist_edit_item_arrow);

				ScenceBean one = scenelist.get(position);
				// The bean travels on the view's tag so the click listener reads the row's scene,
				// not a position that may be stale.
				btnremove.setTag(one);
				
				
				if (((String) hs.get(one.getObjItemId())).startsWith(deleteState)) {
					btnremove.setImageResource(R.drawable.del_2_vertical_46_46);
					iv_arrow.setBackgroundResource(R.drawable.btn_red_selector);
					iv_arrow.setText(R.string.delete);
					iv_arrow.setClickable(true);
					iv_arrow.setVisibility(View.VISIBLE);
				} else {
					btnremove.setImageResource(R.drawable.del_1_horizontal_46_46);
					iv_arrow.setBackgroundResource(R.drawable.list_arrow);
					iv_arrow.setText("");
					iv_arrow.setClickable(false);
					iv_arrow.setVisibility(View.INVISIBLE);
				}
				btnremove.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.w("fanfan", "btnremove: OnClickListener ...");

						ScenceBean one = (ScenceBean) v.getTag();
						String sceneDesc = one.getObjItemId();
						String s = (String) hs.get(sceneDesc);

						Log.w("fanfan", "remove btn: " + sceneDesc + "-" + s);
						hs.remove(sceneDesc);
						// Toggles the row: "view_state" becomes "delete_state", which shows the
						// red clickable Delete button; a second tap returns it to view state and
						// hides the button.
						if (s.startsWith(viewState)) {
							hs.put(sceneDesc, deleteState);
						} else {
							hs.put(sceneDesc, viewState);
						}
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				});
				iv_arrow.setTag(one);
				iv_arrow.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteScene(v);
					}
				});

				iv.setBackgroundResource(SceneConstant.getSceneIconId(one.getImagePath(), one.getObjItemId()));

				String nn = one.getName();
				if (nn == null || nn.equals("")) {
					// A scene with no name at position 3 shows as "Unknown 3".
					nn = "Unknown " + position;
				}
				btn.setText(nn);
				return convertView;

			}
		};

		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				Log.w("fanfan", "m_listview setOnItemSelectedListener clicked!");
				RelativeLayout layout = (RelativeLayout) view;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		m_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.w("fanfan", "m_listview setOnItemClickListener clicked!");
				RelativeLayout ll = (RelativeLayout) view;
				ImageView icon = (ImageView) ll.getChildAt(0);
				ImageView second_icon = (ImageView) ll.getChildAt(1);
				TextView label = (TextView) ll.getChildAt(2);
				// The position can exceed the list if it shrank after the count snapshot; the list
				// is then reloaded instead of opening a scene.
				if (scenelist.size() <= position) {
					refresh();
				} else {
					ScenceBean one = scenelist.get(position);

					Intent intent = new Intent(ScenceListEdit.this, ScenceNew.class);
					Bundle b = new Bundle();
					// Opens the editor for this scene, passed by its id under "Scenemask".
					b.putString("startby", "edit");
					b.putString("Scenemask", one.getObjItemId());
					intent.putExtras(b);

					ScenceListEdit.this.startActivity(intent);
				}

			}
		});

		m_listview.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				m_LongPressItem = position;
				showDialog(LIST_DIALOG);
				// Returning true consumes the long press, so onItemClick does not also fire for
				// it.
				return true;
			}
		});
	}

	/**
	 * Only records which scene to delete and asks for confirmation; the actual request is sent by
	 * m_listner.
	 */
	void deleteScene(View v) {
		ScenceBean one = (ScenceBean) v.getTag();
		m_deleteDesc = one.getObjItemId();
		showDialog(COMMON_DIALOG);
	}

	/**
	 * Note that this method will be called the first time your Dialog is shown.
	 */
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		switch (id) {
			case COMMON_DIALOG:
				b.setTitle(R.string.scene_delete);
				b.setMessage(R.string.scene_delete_submit);
				b.setCancelable(true);
				b.setNegativeButton(R.string.cancel, m_listner);
				b.setPositiveButton(R.string.ok, m_listner);
				// The dialog field keeps the last dialog built here so reloadUpdate can cancel it.
				dialog = b.create();
				break;
			case LIST_DIALOG: {
				String ss[] = new String[] { getString(R.string.scene_device_sort), getString(R.string.add_to_fav) };
				b.setTitle(R.string.option);
				b.setItems(ss, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is the sort option and item 1 is add-to-favorites, matching the
						// order of ss.
						sceneOptionHandle(which);
					}
				});
				dialog = b.create();
			}
				break;
			case Connect_DIALOG:
				b.setTitle(R.string.error);
				b.setMessage(R.string.net_disconnect);
				b.setPositiveButton(R.string.ok, m_listner);
				dialog = b.create();
				break;
		}
		return dialog;
	}

	/**
	 * Acts on the row saved by the long press; the index is read against scenelist as it is now,
	 * so it assumes the list has not changed since.
	 */
	void sceneOptionHandle(int which) {
		
		if (which == 0) {
			ScenceBean scence = (ScenceBean) scenelist.get(m_LongPressItem);
			if (scence != null) {
				Intent intent = new Intent(this, RoomList.class);
				Bundle b = new Bundle();
				b.putString("Scenemask", scence.getObjItemId());
				b.putString("startby", "sort_scene_room");
				// Opens the room list for this scene with startby "sort_scene_room".
				intent.putExtras(b);
				startActivity(intent);
			}
		} else if (which == 1) {
			addToFavorite();
		}
		return;

	}

	void addToFavorite() {
		
		ScenceBean one = scenelist.get(m_LongPressItem);
		// Records the scene as a favorite for ShService.user1, with its id, name and the same icon
		// id the list row shows.
		m_service.addFavorite(ShService.user1, one.getObjItemId(), 2, one.getName(), SceneConstant.getSceneIconId(one.getImagePath(), one.getObjItemId()), "");

	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		// Closes any open dialog so it does not act on a scene list that is about to be replaced.
		if (dialog != null)
			dialog.cancel();
		refresh();
	}
}
