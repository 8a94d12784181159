/*
 * Shows one air conditioner device in a swipeable pager whose pages depend on the launch mode in
 * the "startby" extra: key learning, button groups and level setup in settings mode, or an operate
 * page plus an optional button-group page otherwise. onCreate reads the device from the intent,
 * inflates the pages and binds a helper object to each one. onResume then hands each helper the
 * service, the activity and the current device, and loads its data. Device updates that arrive
 * through mhandler or reloadUpdate replace the held device and push it back into the helpers
 * through updateView. A cursor image slides sideways to follow the selected page.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.MediaSettingView;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.activity.device.media.DeviceMeadia.MyViewPagerAdapter;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.List;

public class AirconX_new extends BroadActivity {

	/**
	 * The device on screen. Handler updates and reloadUpdate replace it, and onResume and the
	 * later calls expect it to be non-null.
	 */
	private DeviceBean device;
	/**
	 * Read from the "index" extra only in btnGroup mode, then passed to the operate helper in
	 * resumeViewPager.
	 */
	public int btnGroupList_index;

	public View viewOperate, viewKeyLearn, viewLevel;
	public View groupBtnView;

	AirconXLearnView keyLearnFunc;
	BtnGroupView groupFunc;
	AirconLevelView levelFunc;
	AirconXOperateView operateFunc;
	public MediaSettingView settingView;

	/**
	 * InitCursorView sets bmpW and offset only when there is more than one page. currIndex tracks
	 * the selected page for the cursor animation and for back handling, and loadViewPager sets
	 * pageCount.
	 */
	public int bmpW, offset = 0, currIndex = 0, pageCount = 0;
	public ImageView imageView;
	public List<View> views;
	public ViewPager viewPager;

	public String title;
	public String m_startby;

	public ImageButton btn_close = null;
	public TextView title_name = null;

	/**
	 * Learning flag, read and written here only through isIslearning and setIslearning.
	 */
	boolean islearning = false;

	/**
	 * Closes a progress dialog the level page may have left open, so it is not left showing after
	 * the activity stops.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (levelFunc != null && levelFunc.progressDialog != null)
			levelFunc.progressDialog.dismiss();
	}

	// 消息回调处理
	public Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Base status handling runs for every message, before the scene-mode check below skips
			// the rest.
			super.handleSysStatus(mActivity, msg);
			if (m_startby.startsWith("scene"))
				return;
			// Both codes carry a DeviceBean in msg.obj. Either one is dropped when the bean is
			// null or its id differs from the shown device's id, ignoring case. A null id in the
			// message is not rejected.
			if (msg.what == 8195 || msg.what == 8194) {
				DeviceBean dd = ((DeviceBean) msg.obj);
				if (dd == null
						|| (dd.getObjItemId() != null && !dd.getObjItemId()
								.equalsIgnoreCase(device.getObjItemId()))) {
					Log.w("fanfan", "非本设备，不提示");
					return;
				}
				// For 8194 the screen is popped when the ids match, and the message goes no
				// further.
				if (msg.what == 8194) {
					if (null == device
							|| device.getObjItemId().equalsIgnoreCase(
									dd.getObjItemId()))
						mShActivityManager.popActivity(mActivity);
					return;
				}
				// A changed device type pops the screen instead of updating it in place.
				if (null != device && device.getDeviceType() != dd.getDeviceType()) {
					mShActivityManager.popActivity(mActivity);
					return;
				}
				// Otherwise the incoming bean becomes the shown device and every existing helper
				// is refreshed from it.
				device = dd;
				updateView();
			} else if (msg.what == 5
					|| msg.what == 1
					|| msg.what == 4) {
				// Codes 5, 1 and 4 only close the key-learning progress dialog, if one is open.
				if (keyLearnFunc != null && keyLearnFunc.progressDialog != null)
					keyLearnFunc.progressDialog.dismiss();
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Only settings and roomDevice modes register mhandler with the service, so the other
		// modes get no pushed updates. onPause clears it only for roomDevice.
		if (m_startby.startsWith("settings")) {
			m_service.set_activity_handler(mhandler);
		} else if (m_startby.startsWith("btnGroup")) {

		} else if (m_startby.startsWith("roomDevice")) {
			m_service.set_activity_handler(mhandler);
		} else if (m_startby.startsWith("sceneDevice")) {

		}

		// Runs on every resume, including the first one right after onCreate, so the helpers get
		// the current service and device before they show data.
		resumeViewPager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resId = R.layout.device_tv_new;
		mActivity = this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication) getApplication()).getShService();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		title = b.getString("title");
		m_startby = b.getString("startby");
		device = (DeviceBean) b.getSerializable("device");
		// With no device, nothing is inflated and the screen is popped.
		if (device == null) {
			mShActivityManager.popActivity(mActivity);
		} else {
			// The header first shows the "title" extra. updateView later replaces it with the
			// device name.
			initHead.initHead(this, 73);
			initHead.getTitle().setText(title);
			if (m_startby.startsWith("settings")) {

			} else if (m_startby.startsWith("btnGroup")) {
				btnGroupList_index = b.getInt("index");
			} else if (m_startby.startsWith("roomDevice")) {

			} else if (m_startby.startsWith("sceneDevice")) {

			}

			// The pages must be inflated before initViewPager binds helpers to them.
			loadViewPager();
			initViewPager();
		}
	}

	/**
	 * Builds the page list by launch mode. settings gives 3 pages (learn, button groups, level),
	 * btnGroup gives 1 (operate), and roomDevice and sceneDevice give 2 (operate, button groups).
	 * pageCount matches views.size() and InitCursorView divides the screen width by it.
	 */
	private void loadViewPager() {
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		if (m_startby.startsWith("settings")) {
			viewOperate = inflater.inflate(R.layout.device_aircon_x_learn,
					null);
			views.add(viewOperate);
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			viewLevel = inflater.inflate(R.layout.device_aircon_nomal_learn,
					null);
			views.add(viewLevel);
			pageCount = 3;
		} else if (m_startby.startsWith("btnGroup")) {
			viewOperate = inflater.inflate(R.layout.media_aircon_x, null);
			views.add(viewOperate);
			pageCount = 1;
		} else if (m_startby.startsWith("roomDevice")) {
			viewOperate = inflater.inflate(R.layout.media_aircon_x, null);
			views.add(viewOperate);
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			pageCount = 2;
		} else if (m_startby.startsWith("sceneDevice")) {
			viewOperate = inflater.inflate(R.layout.media_aircon_x, null);
			views.add(viewOperate);
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			pageCount = 2;
		}

		// 初始化图标指示器
		InitCursorView();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is built after InitCursorView, so its step width uses the offset and bmpW
		// just computed.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Creates the helper for each inflated page and binds it to its view and click listeners.
	 * Loading data is left to resumeViewPager.
	 */
	private void initViewPager() {
		if (device == null
				|| m_service.get_device(device.getObjItemId()) == null)
			mActivity.finish();
		if (m_startby.startsWith("settings")) {
			// 按键学习初始化
			keyLearnFunc = new AirconXLearnView();
			keyLearnFunc.initLearnView(viewOperate);
			keyLearnFunc.setLearnClickLestener();
			// 自定义按键分组
			groupFunc = new BtnGroupView();
			groupFunc.initBtnGroupView(groupBtnView);
			// 空调等级设置
			if (levelFunc == null)
				levelFunc = new AirconLevelView();
			levelFunc.setViewFunc(m_service, mActivity, device, m_startby);
			levelFunc.initLevelView(viewLevel);
		} else if (m_startby.startsWith("btnGroup")) {
			operateFunc = new AirconXOperateView();
			operateFunc.initOperateView(viewOperate);
			operateFunc.setOperateClickLestener();
		} else if (m_startby.startsWith("roomDevice")) {
			operateFunc = new AirconXOperateView();
			operateFunc.initOperateView(viewOperate);
			operateFunc.setOperateClickLestener();
			// 自定义按键分组
			groupFunc = new BtnGroupView();
			groupFunc.initBtnGroupView(groupBtnView);
		} else if (m_startby.startsWith("sceneDevice")) {
			operateFunc = new AirconXOperateView();
			operateFunc.initOperateView(viewOperate);
			operateFunc.setOperateClickLestener();
			// 自定义按键分组
			groupFunc = new BtnGroupView();
			groupFunc.initBtnGroupView(groupBtnView);
		}
	}

	/**
	 * Gives each helper the service, activity, current device and startby, then loads its state.
	 * The null checks create a helper when initViewPager did not. Settings mode also passes
	 * "aircon_x" to the button-group helper, which updateView does not.
	 */
	private void resumeViewPager() {
		if (m_service.get_device(device.getObjItemId()) == null)
			mActivity.finish();
		if (m_startby.startsWith("settings")) {
			// 按键学习初始化
			if (keyLearnFunc == null)
				keyLearnFunc = new AirconXLearnView();
			keyLearnFunc
					.setViewFunc(m_service, mActivity, device, m_startby);
			keyLearnFunc.setKeyLearnDataState();
			// 自定义按键分组
			if (groupFunc == null)
				groupFunc = new BtnGroupView();
			groupFunc
					.setViewFunc(m_service, mActivity, device.getObjItemId(),
							m_startby, "aircon_x");
			groupFunc.initBtnGroupData();
		} else if (m_startby.startsWith("btnGroup")) {
			if (operateFunc == null)
				operateFunc = new AirconXOperateView();
			operateFunc
					.setViewFunc(m_service, mActivity, device, m_startby);
			// btnGroup mode loads the group chosen by btnGroupList_index before it draws the
			// device status.
			operateFunc.setBtnGroupDataState(btnGroupList_index);
			operateFunc.refreshViewState(device.getStatus(),
					device.getParalData());
		} else if (m_startby.startsWith("roomDevice")) {
			if (operateFunc == null)
				operateFunc = new AirconXOperateView();
			operateFunc
					.setViewFunc(m_service, mActivity, device, m_startby);
			operateFunc.setOperateDataState(device);
			operateFunc.refreshViewState(device.getStatus(),
					device.getParalData());
			// 自定义按键分组
			if (groupFunc == null)
				groupFunc = new BtnGroupView();
			groupFunc
					.setViewFunc(m_service, mActivity, device.getObjItemId(),
							m_startby);
			groupFunc.initBtnGroupData();
		} else if (m_startby.startsWith("sceneDevice")) {
			if (operateFunc == null)
				operateFunc = new AirconXOperateView();
			operateFunc
					.setViewFunc(m_service, mActivity, device, m_startby);
			operateFunc.setOperateDataState(device);
			// Scene mode loads scene data and redraws the scene view instead of the live status.
			operateFunc.setSceneDataState();
			operateFunc.flashSceneView();
			// 自定义按键分组
			if (groupFunc == null)
				groupFunc = new BtnGroupView();
			groupFunc
					.setViewFunc(m_service, mActivity, device.getObjItemId(),
							m_startby);
			groupFunc.initBtnGroupData();
		}
	}

	/**
	 * Hides the cursor when there is only one page. Otherwise it centres the cursor in the first
	 * page's slot: with a 1080 px screen, 3 pages and a 120 px image, (360 - 120) / 2 = 120 px
	 * offset.
	 */
	public void InitCursorView() {
		imageView = (ImageView) findViewById(R.id.cursor);

		if (pageCount == 1)
			imageView.setVisibility(View.INVISIBLE);
		else {
			bmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.sound_line1).getWidth();// 获取图片宽度
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;// 获取分辨率宽度
			offset = (screenW / pageCount - bmpW) / 2;// 计算偏移量
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);// 设置动画初始位置
		}
	}

	/**
	 * Reads the device again from the service by id. If it is gone the screen is popped, otherwise
	 * the helpers are refreshed. The field is overwritten before the null check.
	 */
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		device = m_service.get_device(device.getObjItemId());
		if (null == device) {
			mShActivityManager.popActivity(mActivity);
			return;
		}
		updateView();
	}

	/**
	 * Pushes the current device into whichever helpers exist. The operate helper gets live status
	 * only in roomDevice and scene data in scene modes, the key-learn helper also closes its
	 * dialog, and the button-group helper is reloaded and rebound to its view.
	 */
	private void updateView() {
		if (viewOperate != null) {
			initHead.getTitle().setText(device.getName());
			if (operateFunc != null) {
				operateFunc.setOperateDataState(device);
				if (m_startby.startsWith("scene")) {
					operateFunc.setSceneDataState();
				} else if (m_startby.startsWith("roomDevice")) {
					operateFunc.refreshViewState(device.getStatus(),
							device.getParalData());
				}
			}
		}
		if (keyLearnFunc != null) {
			keyLearnFunc.setViewFunc(m_service, mActivity, device, m_startby);
			keyLearnFunc
					.setKeyLearnDataState();
			if (keyLearnFunc.progressDialog != null)
				keyLearnFunc.progressDialog.dismiss();
		}
		if (groupBtnView != null) {
			groupFunc.setViewFunc(m_service, mActivity, device.getObjItemId(),
					m_startby);
			groupFunc.initBtnGroupData();
			groupFunc.initBtnGroupView(groupBtnView);
		}
	}

	/**
	 * Only roomDevice mode unregisters the handler here.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (m_startby.startsWith("settings")) {

		} else if (m_startby.startsWith("btnGroup")) {

		} else if (m_startby.startsWith("roomDevice")) {
			m_service.set_activity_handler(null);
		} else if (m_startby.startsWith("sceneDevice")) {

		}
	}

	/**
	 * Back returns to the first page when another page is shown, and closes the activity only from
	 * the first page.
	 */
	@Override
	public void onBackPressed() {
		if (currIndex > 0) {
			currIndex = 0;
			viewPager.setCurrentItem(currIndex);
		} else
			finish();
	}

	public boolean isIslearning() {
		return islearning;
	}

	public void setIslearning(boolean islearning) {
		this.islearning = islearning;
	}

	// 页卡切换监听
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Distance between neighbouring page slots, 2 * offset + bmpW. With the numbers above, 2 *
		 * 120 + 120 = 360, the screen width divided by pageCount. It is 0 when there is only one
		 * page.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageSelected(int arg0) {
			// Animates from the old slot to the new one, for example page 0 to 2 moves from 0 to
			// 720 px. currIndex is updated only after the start point has been taken from it.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}
}
