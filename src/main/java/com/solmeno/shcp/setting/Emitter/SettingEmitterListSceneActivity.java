/*
 * Shows the shared scene list as a single-choice list and ticks the scene whose id came in the
 * "sel_scence_id" extra. When a row is tapped, it returns that scene's id to the caller as
 * "scenemask" and closes. onCreate reads the extras, and both onCreate and onResume rebuild the
 * title bar and the adapter. handleExtraMessage and reloadUpdate then keep mSceneInfoList and its
 * adapter in step with scene add, delete and update messages.
 */
package com.solmeno.shcp.setting.Emitter;

import android.app.Activity;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SettingEmitterListSceneActivity extends BroadActivity implements
		View.OnClickListener {

	BaseAdapter bAdapter;
	private ListView mListView;

	private ArrayList<ScenceBean> mSceneInfoList;
	private String deviceName;
	private String selectSceneId;
	private ShService mShService;

	@Override
	protected void onPause() {
		super.onPause();
		mShService.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initTitleBar();
		// This assigns a reference, not a copy, so mSceneInfoList and DataSet.sceneList are one
		// list object; removals and replacements in handleExtraMessage change DataSet.sceneList
		// itself.
		mSceneInfoList = DataSet.sceneList;
		initData();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mShService = ((ShApplication) this.getApplication()).getShService();
		Log.w("fanfan", "MMI activity onCreate=" + this);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// devName becomes the title text, and sel_scence_id is compared case-insensitively with
		// each scene's id to decide which row is ticked.
		deviceName = bundle.getString("devName");
		selectSceneId = bundle.getString("sel_scence_id");

		setContentView(R.layout.emitter_view);
		mSceneInfoList = DataSet.sceneList;

		initTitleBar();
		initData();

	}

	private void initData() {

		mListView = (ListView) findViewById(R.id.time_scene_list);
		// A new adapter is built on every initData call (onCreate and onResume), replacing the
		// previous one held in bAdapter.
		bAdapter = new BaseAdapter() {

			LayoutInflater li = LayoutInflater.from(SettingEmitterListSceneActivity.this);

			final class ViewHolder {
				ImageView sceneIcon;
				CheckBox checkBox;
				TextView sceneName;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = li.inflate(R.layout.emitter_item_list, null);
					viewHolder.sceneIcon = (ImageView) convertView
							.findViewById(R.id.time_scene_photo);
					viewHolder.sceneName = (TextView) convertView
							.findViewById(R.id.time_scene_name);
					viewHolder.checkBox = (CheckBox) convertView
							.findViewById(R.id.checkbox_scencedevice);

					// The holder is stored under the R.id.view_holder key so that recycled rows
					// reuse their looked-up child views instead of searching again.
					convertView.setTag(R.id.view_holder, viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView
							.getTag(R.id.view_holder);
				}
				ScenceBean one = mSceneInfoList.get(position);
				viewHolder.sceneIcon.setImageResource(SceneConstant
						.getSceneIconId(one.getImagePath(),one.getObjItemId()));
				viewHolder.sceneName.setText(one.getName());
				// Both branches set the checkbox because a recycled row keeps its old state;
				// without the else, a row reused from the selected scene would stay ticked for
				// another scene.
				if (selectSceneId != null
						&& selectSceneId.equalsIgnoreCase(one.getObjItemId()))
					viewHolder.checkBox.setChecked(true);
				else
					viewHolder.checkBox.setChecked(false);
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// This returns the position as an Integer, not the ScenceBean; callers needing the
				// bean read mSceneInfoList directly.
				return position;
			}

			@Override
			public int getCount() {
				// A null list yields zero rows instead of a failure.
				return mSceneInfoList != null ? mSceneInfoList.size() : 0;
			}
		};
		mListView.setAdapter(bAdapter);
		mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// A tap sends back only the scene id and finishes, so the single-choice mode never shows a
		// changed tick on this screen.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				ScenceBean one = mSceneInfoList.get(position);

				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("scenemask", one.getObjItemId());
				intent.putExtras(b);
				setResult(Activity.RESULT_OK, intent);
				Log.w("fanfan", "   setResult  selectMask=" + one.getObjItemId());
				finish();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		}
	}

	private void initTitleBar() {
		initHead.initHead(mActivity, 25);
		initHead.getTitle().setText(deviceName);
	}

	@Override
	public void handleExtraMessage(Message msg) {
		Log.w("fanfan", "MMI mTopActivityHandler DeviceCommonLight=0x"
				+ Integer.toHexString(msg.what));
		// 8196: scene added, 8197: scene deleted, 8198: scene updated
		if (msg.what == 8196
				|| msg.what == 8197
				|| msg.what == 8198) {
			// For all three codes msg.obj is cast to a ScenceBean, although the add case never
			// reads it.
			ScenceBean dd = (ScenceBean) msg.obj;
			if (msg.what == 8197) {
				// Rows are matched by exact, case-sensitive id equality; the loop returns after
				// the first match, so removing index i never skips an element, and an unknown id
				// changes nothing.
				for (int i = 0; i < mSceneInfoList.size(); i++) {
					ScenceBean sce = mSceneInfoList.get(i);
					if (sce.getObjItemId().equals(dd.getObjItemId())) {
						mSceneInfoList.remove(i);
						bAdapter.notifyDataSetChanged();
						return;
					}
				}

			} else if (msg.what == 8196) {
				// An add does not insert dd; it rebinds to DataSet.sceneList and redraws whatever
				// that list holds.
				mSceneInfoList = DataSet.sceneList;
				bAdapter.notifyDataSetChanged();
			} else if (msg.what == 8198) {
				for (int i = 0; i < mSceneInfoList.size(); i++) {
					ScenceBean sce = mSceneInfoList.get(i);
					if (sce.getObjItemId().equals(dd.getObjItemId())) {
						// The matching entry is replaced in place, which also replaces it in
						// DataSet.sceneList while both names refer to one list.
						mSceneInfoList.set(i, dd);
						bAdapter.notifyDataSetChanged();
						return;
					}
				}
			}
		}
	}
	
	@Override
	public void reloadUpdate()
	{
		super.reloadUpdate();
		// This relies on bAdapter having been created by onCreate; after the base reload it
		// rebinds to DataSet.sceneList and redraws.
		mSceneInfoList = DataSet.sceneList;
		bAdapter.notifyDataSetChanged();
	}

}
