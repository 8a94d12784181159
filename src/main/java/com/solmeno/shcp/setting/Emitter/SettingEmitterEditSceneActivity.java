/*
 * Edits which scenes an emitter device holds in its numbered slots. initData asks the service for
 * the emitter by mEmitDevMask and turns its parameter ints into two parallel arrays: mScenes
 * (scene id per slot, null when unset) and mScenesMode (one byte per slot). MyAdapter draws one
 * row per slot from those arrays. In edit mode, tapping a row opens
 * SettingEmitterListSceneActivity for a result, and deleting a row clears its slot. The second
 * press of the edit button joins the slots and sends them with the mode bytes through
 * device_emitter_setting; handleExtraMessage reloads or clears slots when scenes or the emitter
 * change elsewhere.
 */
package com.solmeno.shcp.setting.Emitter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.util.StringToByte16;
import com.solmeno.shcp.util.DevConfig;
import com.lanratra.shcp.R;

public class SettingEmitterEditSceneActivity extends BroadActivity implements
		View.OnClickListener {

	/**
	 * Key from the "emitscenemask" extra; it is used to fetch the emitter from the service and is
	 * matched against ids in incoming scene and device messages.
	 */
	private String mEmitDevMask;
	private String mEmitDevCmd;
	private ListView mListView;
	private TextView mTitleTv;
	private Button mBtnLeft;
	private Button mBtnRight;
	private RelativeLayout mTitleBar;

	private static final int REQ_DEVICE = 0;
	private static final int REQ_SCENE = 1;
	private MyAdapter mAdapter;

	/**
	 * Each element is one slot; null marks an unset slot, which is drawn as "unset N" and saved as
	 * an empty field.
	 */
	private String[] mScenes = null;
	/**
	 * Parallel to mScenes: set to 0x10 when a scene is picked and to 0xFF when a slot is deleted.
	 */
	private byte[] mScenesMode = null;
	private int mTaskNum = -1;
	/**
	 * Read in onActivityResult to know which slot receives the picked scene, so it must still hold
	 * the tapped row when the result arrives.
	 */
	private int mTaskSelect = 0; // 编辑时点击过的列表序列号
	private int delButtonWIdth ;
	private int marginDelta ;

	private DeviceBean deviceInfo;

	int m_LongPressItem = 0;

	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * mActivity is assigned before super.onCreate, so it already refers to this activity while the
	 * base class's onCreate runs.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		Log.w("fanfan", "MMI activity onCreate=" + this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mEmitDevMask = bundle.getString("emitscenemask");
		mEmitDevCmd = bundle.getString("emitscenecmd");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.w("fanfan", "deviceInfo.mEmitDevMask:" + mEmitDevMask);
		initData();
		// initData has already popped the activity when no emitter exists; returning here skips
		// initView, so no layout or adapter is created.
		if (deviceInfo == null)
			return;
		System.out.println("mScenes:" + deviceInfo.getParalData());
		initView();
	}

	private void initData() {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.del_1_horizontal_46_46);
		delButtonWIdth = opt.outHeight + 15;
		deviceInfo = m_service.get_emitter(mEmitDevMask);
		if (deviceInfo == null) {
			mShActivityManager.popActivity(mActivity);
			return;
		}
		Log.w("fanfan", "deviceInfo.zdcmddataString:" + deviceInfo.getParalData());
		// Each int becomes two upper-case hex digits and they are concatenated, e.g. {0x3a, 0x05}
		// gives "3A05".
		int[] paraldata = deviceInfo.getParalData();
		StringBuffer sb = new StringBuffer();
		for(int i =0;i<paraldata.length;i++){
			sb.append(String.format("%02x", paraldata[i]).toUpperCase());
		}
		// The converted text is split on ':'; the first part holds the ';'-separated scene ids,
		// and the optional second part holds the mode bytes.
		String[] cmd_data = (StringToByte16.hexStr2Strss(sb.toString())).split(":");	
		mScenes = DevConfig.splitChar(cmd_data[0], ';', 2);
		// Without a ':' part, every slot gets mode 0; with one, the array is replaced by the raw
		// bytes of that text.
		mScenesMode = new byte[mScenes.length];
		if(cmd_data.length>1)
			mScenesMode = cmd_data[1].getBytes();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.w("fanfan", "   onActivityResult  requestCode=" + requestCode + ";resultCode=" + resultCode);

		// Only a confirmed scene pick is applied; a cancelled picker leaves the slot unchanged.
		if (REQ_SCENE == requestCode && resultCode == Activity.RESULT_OK) {

			String ret = data.getExtras().getString("scenemask");
			Log.w("fanfan", " ret=" + ret);
			mScenes[mTaskSelect] = null;
			mScenes[mTaskSelect] = ret;
			mScenesMode[mTaskSelect] = (byte) 0x10;
			changeToListViewState();
		}

	}

	private void initView() {
		setContentView(R.layout.setting_user_edit);
		initTitleBar();
	}

	private boolean isEditMode = false;

	@Override
	public void onClick(View v) {
		// The edit button acts as a toggle: the first press enters edit mode and relabels it OK,
		// and the second press saves and closes.
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.editbtn:
			if (!isEditMode) {
				isEditMode = true;
				mBtnRight.setText(R.string.ok);
				changeToListViewState();

			} else {
				// Every slot adds one ';'-terminated field, e.g. {"A", null, "B"} becomes "A;;B;",
				// so slot positions survive an empty slot.
				String cmddataString = "";
				byte[] exeMode = new byte[mScenes.length];
				for (int i = 0; i < mScenes.length; i++) {
					if (mScenes[i] == null){
						cmddataString += ";";
						exeMode[i] = 0x00;
					}
					else
						cmddataString += (mScenes[i] + ";");
				}
				
				// The mode bytes sent are mScenesMode as edited by picks and deletions.
				m_service.device_emitter_setting(
						mEmitDevMask, "random-scene-set", cmddataString.getBytes(),
						mScenesMode);
				// The activity closes right after the call returns, without waiting for any reply
				// from the device.
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Clears the service's activity handler while this screen is not in front.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from the in-memory arrays each time the screen returns, e.g. after the scene
		// picker closes.
		changeToListViewState();
	}

	/**
	 * Only redraws from mScenes and mScenesMode; the emitter lookup's return value is not used. It
	 * needs initView to have run, because mListView and mAdapter are created there.
	 */
	void changeToListViewState() {
		m_service.get_emitter(mEmitDevMask);
		BaseAdapter listAdapter = (BaseAdapter) mListView.getAdapter();
		listAdapter.notifyDataSetChanged();
		mAdapter.notifyDataSetChanged();
	}

	private void initTitleBar() {
		initHead.initHead(mActivity, 24);
		mTitleTv = initHead.getTitle();
		// The emitter is looked up again here to show its name as the title.
		DeviceBean dev = m_service.get_emitter(mEmitDevMask);
		mTitleTv.setText(dev.getName());
		mBtnRight = initHead.getEditBtn();
		mBtnRight.setOnClickListener(this);
		mAdapter = new MyAdapter();
		mListView = (ListView) findViewById(R.id.setting_user_edit_list);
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
				// The index is stored on every tap, but the picker opens only in edit mode; it
				// receives all slot ids and the current slot's id.
				mTaskSelect = position;
				if (isEditMode) {
					Bundle bundle = new Bundle();
					bundle.putStringArray("mScenes", mScenes);
					bundle.putString("sel_scence_id", mScenes[mTaskSelect]);

					bundle.putString("devName", deviceInfo.getName());

					Intent intent = new Intent(SettingEmitterEditSceneActivity.this,
							SettingEmitterListSceneActivity.class);

					intent.putExtras(bundle);

					startActivityForResult(intent, REQ_SCENE);

				}

			}

		});
		mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Returning true consumes the long press, so no click is delivered after it.
				return true;
			}
		});
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this); 
		String[] ss = {getString(R.string.quick_mode),getString(R.string.quick_mode_cancel)};
		builder.setTitle(R.string.option);
	        
		return builder.create(); 
	}
	
	
	/**
	 * Clears the slot and marks its mode 0xFF; the redraw then shows it as an unset slot with the
	 * add icon.
	 */
	void deleteFavorite(int position, View v) {
		String tag = (String) v.getTag();
		mScenes[position] = null;
		 mScenesMode[position] = (byte) 0xFF;
		changeToListViewState();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until initData has produced the slot array.
			return null != mScenes ? mScenes.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return mScenes[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			LayoutInflater inflater = LayoutInflater
					.from(SettingEmitterEditSceneActivity.this);

			// Recycled row views are reused, so every widget state set below has to be reset on
			// each bind.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.setting_emitdev_edit_item, null);
			}
			final ImageView btnremove = (ImageView) convertView
					.findViewById(R.id.emitdev_edit_list_edit_btn);
			ImageView ivPic = (ImageView) convertView
					.findViewById(R.id.emitdev_edit_list_item_iv);
			TextView text = (TextView) convertView
					.findViewById(R.id.emitdev_edit_list_item_tv);
			CheckBox mode = (CheckBox) convertView
					.findViewById(R.id.checkbox_scencemode);
			ImageView modeImg = (ImageView) convertView
					.findViewById(R.id.quick_checkImg);
			TextView modeText = (TextView) convertView
					.findViewById(R.id.quick_checktext);
			// The quick-mode checkbox, image and label are always hidden on this screen.
			mode.setVisibility(View.GONE);
			modeImg.setVisibility(View.GONE);
			modeText.setVisibility(View.GONE);

			final Button btnDel = (Button) convertView
					.findViewById(R.id.emitdev_edit_list_item_btnDelete);
			// Unset slot: add icon, label numbered from 1 (slot 0 reads "unset 1"), icon shifted
			// by a 25 left margin, and no remove toggle.
			if (mScenes[position] == null) {
				ivPic.setImageResource(R.drawable.kjan_add_158_152);
				text.setText(getString(R.string.unset) + " " + (position+1));
				((RelativeLayout.LayoutParams) ivPic.getLayoutParams()).leftMargin = 25;
				btnremove.setVisibility(View.GONE);
			} else {

				// The remove toggle appears only for set slots while in edit mode.
				if (isEditMode)
					btnremove.setVisibility(View.VISIBLE);
				else
					btnremove.setVisibility(View.GONE);
				((RelativeLayout.LayoutParams) ivPic.getLayoutParams()).leftMargin = 0;

				String sceneDesc = mScenes[position];
				// If the service no longer knows the scene id, the icon is derived from the id
				// alone and the row shows the lost-scene text.
				ScenceBean scene = m_service.get_scene(sceneDesc);
				if (scene != null) {
					ivPic.setImageResource(SceneConstant.getSceneIconId(
							scene.getImagePath(), scene.getObjItemId()));
					text.setText(scene.getName());

				} else {
					ivPic.setImageResource(SceneConstant.getSceneIconId(
							null, sceneDesc));
					text.setText(R.string.set_emit_scene_lose);
				}

			}
			// The delete button starts hidden on every bind and carries the slot's scene id as its
			// tag.
			btnDel.setBackgroundResource(R.drawable.btn_red_selector);
			btnDel.setText(R.string.delete);
			btnDel.setTag(mScenes[position]);
			btnDel.setVisibility(View.GONE);

			btnDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Log.w("fanfan", "btn_arrow_delete: OnClickListener ...");
					deleteFavorite(position, v);
				}
			});

			btnremove.setOnClickListener(new View.OnClickListener() {

				// The flag lives in a listener created on each bind, so a redraw resets the toggle
				// to its first state, matching the hidden delete button.
				boolean del = true;

				@Override
				public void onClick(View arg0) {
					if (del) {
						btnremove
								.setImageResource(R.drawable.del_2_vertical_46_46);
						btnDel.setVisibility(View.VISIBLE);
						del = false;
					} else {
						btnremove
								.setImageResource(R.drawable.del_1_horizontal_46_46);
						btnDel.setVisibility(View.GONE);
						del = true;

					}
				}
			});
			return convertView;

		}
	}

	@Override
	public void handleExtraMessage(Message msg) {
		Log.w("fanfan", "MMI mTopActivityHandler DeviceCommonLight=0x"
				+ Integer.toHexString(msg.what));
		ScenceBean scence;
		// 8197: scene deleted, 8198: scene added or changed
		if (8197 == msg.what
				|| 8198 == msg.what) {
			int i;
			scence = (ScenceBean) msg.obj;
			String scenceDesc = scence.getObjItemId();
			if (8198 == msg.what) {

				// A change to an item with the emitter's own id reloads everything from the
				// service.
				if (mEmitDevMask.equals(scenceDesc)) {
					initData();
					changeToListViewState();

					return;
				} else {
					
					// Only a changed scene that sits in a slot triggers a reload; the first match
					// returns.
					for (i = 0; i < mScenes.length; i++) {

						if (scenceDesc.equals(mScenes[i])) {
							initData();
							changeToListViewState();
							return;
						}
					}
				}
			} else if (8197 == msg.what) {
				if (mEmitDevMask.equals(scenceDesc))
					finish();
				// A deleted scene clears only the first slot holding it, in memory; the mode byte
				// is left as it is.
				for (i = 0; i < mScenes.length; i++) {

					if (scenceDesc.equals(mScenes[i])) {
						mScenes[i] = null;
						changeToListViewState();
						return;
					}
				}

			}
		}
		// 8195: device updated
		if (msg.what == 8195) {
			DeviceBean device = (DeviceBean) msg.obj;
			if (device != null) {
				// Device ids are compared ignoring case, unlike the scene checks above.
				if (this.mEmitDevMask.equalsIgnoreCase(device.getObjItemId())) {
					initData();
					changeToListViewState();
				}

			}
		}
	}
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		initData();
		changeToListViewState();
	}
}
