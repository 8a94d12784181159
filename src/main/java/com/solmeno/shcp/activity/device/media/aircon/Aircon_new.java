/*
 * Shows one air conditioner device in a pager whose pages depend on the "startby" extra: a
 * button-group page and a level page in settings mode, or a single operator page in btnGroup,
 * roomDevice and sceneDevice modes. onCreate reads the device and inflates the pages.
 * initViewPager then runs on every onResume, handing each helper the service, the activity, the
 * device and the mode, and binding its view and listeners. Device messages reaching
 * handleExtraMessage, and reloadUpdate, replace the held device and refresh the helpers through
 * updateView. A cursor image follows the selected page when there is more than one.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.activity.device.media.MediaSettingView;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.activity.device.media.DeviceMeadia.MyViewPagerAdapter;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.List;

public class Aircon_new extends BroadActivity {

	/**
	 * The device on screen. It is replaced only by a matching update message or a successful
	 * reload.
	 */
	private DeviceBean device;
	public int btnGroupList_index;

	public View viewOperate, viewLevel;
	public View groupBtnView;

	AirconLevelView levelFunc;
	BtnGroupView groupFunc;
	AirConditionOperatorView operateFunc;
	public MediaSettingView settingView;

	/**
	 * Cursor state. bmpW and offset stay 0 unless there are two pages, which only settings mode
	 * has. currIndex is the selected page.
	 */
	public int bmpW, offset = 0, currIndex = 0, pageCount = 0;
	public ImageView imageView;
	public List<View> views;
	public ViewPager viewPager;

	public String title;
	public String m_startby;

	@Override
	protected void onStop() {
		super.onStop();
		// Closes any level-page progress dialog left open when the activity stops.
		if (levelFunc != null && levelFunc.progressDialog != null)
			levelFunc.progressDialog.dismiss();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// settings and roomDevice register mhandler with the service. onPause clears it for every
		// mode except settings and btnGroup.
		if (m_startby.startsWith("settings")) {
			m_service.set_activity_handler(mhandler);
		} else if (m_startby.startsWith("btnGroup")) {

		} else if (m_startby.startsWith("roomDevice")) {
			m_service.set_activity_handler(mhandler);
		} else if (m_startby.startsWith("sceneDevice")) {

		}

		// Helpers are bound on every resume, not once in onCreate. The null checks inside reuse
		// helper objects that already exist.
		this.initViewPager();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resId = R.layout.device_tv_new;
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);

		Intent intent = getIntent();
		Bundle b = intent.getExtras();

		title = b.getString("title");
		m_startby = b.getString("startby");
		device = (DeviceBean) b.getSerializable("device");
		if (device == null) {
			mShActivityManager.popActivity(mActivity);
		} else {
			initHead.initHead(this, 73);
			initHead.getTitle().setText(title);
			// Both arrows in the layout are hidden.
			View arrawLeft = findViewById(R.id.left_arrow);
			arrawLeft.setVisibility(View.GONE);
			View arrowRight = findViewById(R.id.right_arrow);
			arrowRight.setVisibility(View.GONE);

			if (m_startby.startsWith("settings")) {

			} else if (m_startby.startsWith("btnGroup")) {
				btnGroupList_index = b.getInt("index");
			} else if (m_startby.startsWith("roomDevice")) {

			} else if (m_startby.startsWith("sceneDevice")) {

			}
			// Only the pages are inflated here. Helpers are bound later, in onResume.
			this.loadViewPager();
		}
	}

	/**
	 * Settings gives 2 pages (button groups, level). Every other known mode gives the single
	 * operator page, so the cursor is hidden there.
	 */
	private void loadViewPager() {
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		if (m_startby.startsWith("settings")) {
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			viewLevel = inflater.inflate(R.layout.device_aircon_nomal_learn,
					null);
			views.add(viewLevel);
			pageCount = 2;
		} else if (m_startby.startsWith("btnGroup")) {
			viewOperate = inflater
					.inflate(R.layout.aircondition_operator_view, null);
			views.add(viewOperate);
			pageCount = 1;
		} else if (m_startby.startsWith("roomDevice")) {
			viewOperate = inflater
					.inflate(R.layout.aircondition_operator_view, null);
			views.add(viewOperate);
			pageCount = 1;
		} else if (m_startby.startsWith("sceneDevice")) {
			viewOperate = inflater
					.inflate(R.layout.aircondition_operator_view, null);
			views.add(viewOperate);
			pageCount = 1;
		}

		// 初始化图标指示器
		this.InitCursorView();
		viewPager = (ViewPager) findViewById(R.id.vPager);
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * Each mode wires a different click listener on the same operator layout: group buttons for
	 * btnGroup, operate buttons for roomDevice, scene buttons for sceneDevice. Each is followed by
	 * loading that mode's data. Settings mode passes "aircon_nomal" to the button-group helper.
	 */
	private void initViewPager() {
		if (device == null
				|| m_service.get_device(device.getObjItemId()) == null)
			mActivity.finish();
		if (m_startby.startsWith("settings")) {
			if (groupFunc == null)
				groupFunc = new BtnGroupView();
			groupFunc.setViewFunc(m_service, mActivity, device.getObjItemId(),
					m_startby, "aircon_nomal");
			groupFunc.initBtnGroupData();
			groupFunc.initBtnGroupView(groupBtnView);
			if (levelFunc == null)
				levelFunc = new AirconLevelView();
			levelFunc.setViewFunc(m_service, mActivity, device, m_startby);
			levelFunc.initLevelView(viewLevel);
		} else if (m_startby.startsWith("btnGroup")) {
			if (operateFunc == null)
				operateFunc = new AirConditionOperatorView();
			operateFunc.setViewFunc(m_service, mActivity, device, m_startby);
			operateFunc.initOperateView(viewOperate);
			operateFunc.setGroupBtnClickLestener();
			// Loads the group chosen by the "index" extra.
			operateFunc.setBtnGroupDataState(btnGroupList_index);
		} else if (m_startby.startsWith("roomDevice")) {
			if (operateFunc == null)
				operateFunc = new AirConditionOperatorView();
			operateFunc.setViewFunc(m_service, mActivity, device, m_startby);
			operateFunc.initOperateView(viewOperate);
			operateFunc.setOperateClickLestener();
			operateFunc.setOperateDataState();
		} else if (m_startby.startsWith("sceneDevice")) {
			if (operateFunc == null)
				operateFunc = new AirConditionOperatorView();
			operateFunc.setViewFunc(m_service, mActivity, device, m_startby);
			operateFunc.initOperateView(viewOperate);
			operateFunc.setSceneClickLestener();
			operateFunc.setSceneDataState();
		}
	}

	/**
	 * Only forwards to the base class.
	 */
	@Override
	public void sceneOkBtnThing(String m_startby, String m_devicemask,
			String m_cmd, int[] m_cmddata) {
		super.sceneOkBtnThing(m_startby, m_devicemask, m_cmd, m_cmddata);
	}

	/**
	 * offset centres the cursor image in the first page's slot. For example, a 1080 px screen, 2
	 * pages and a 120 px image give (540 - 120) / 2 = 210 px.
	 */
	public void InitCursorView() {
		imageView = (ImageView) findViewById(R.id.cursor);

		if (pageCount == 1)
			imageView.setVisibility(View.INVISIBLE);
		else {
			bmpW = BitmapFactory.decodeResource(getResources(),
					R.drawable.sound_line1).getWidth();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenW = dm.widthPixels;
			offset = (screenW / pageCount - bmpW) / 2;
			Matrix matrix = new Matrix();
			matrix.postTranslate(offset, 0);
			imageView.setImageMatrix(matrix);
		}
	}

	/**
	 * Scene modes ignore all messages. 8195 and 8194 carry a DeviceBean, and a null bean or one
	 * whose id differs from this device's id, ignoring case, is dropped, while a null id passes. A
	 * matching 8194 pops the screen. 8195 pops it on a device type change, otherwise it adopts the
	 * bean and refreshes.
	 */
	@Override
	public void handleExtraMessage(Message msg) {
		if (m_startby.startsWith("scene"))
			return;
		if (msg.what == 8195
				|| msg.what == 8194) {
			DeviceBean dd = ((DeviceBean) msg.obj);
			if (dd == null
					|| (dd.getObjItemId() != null && !dd.getObjItemId()
							.equalsIgnoreCase(device.getObjItemId()))) {
				Log.w("fanfan", "非本设备，不提示");
				return;
			}
			if (msg.what == 8194) {
				if (null == device
						|| device.getObjItemId().equalsIgnoreCase(
								dd.getObjItemId()))
					mShActivityManager.popActivity(mActivity);
				return;
			}
			if (null != device && device.getDeviceType() != dd.getDeviceType()) {
				mShActivityManager.popActivity(mActivity);
				return;
			}
			device = dd;
			updateView();
		}
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		// The reloaded bean is held in a local first, so device keeps its old value when the
		// service no longer has it.
		DeviceBean dd = m_service.get_device(device.getObjItemId());
		if (dd == null) {
			mShActivityManager.popActivity(mActivity);
			return;
		}
		device = dd;
		updateView();
	}

	/**
	 * The operate helper gets the new device through setViewFunc first, because
	 * setOperateDataState takes no device argument. groupBtnView exists only in settings mode,
	 * where viewOperate is null, so at most one branch runs in any mode.
	 */
	private void updateView() {
		if (viewOperate != null) {
			this.initHead.getTitle().setText(device.getName());
			if (operateFunc != null) {
				operateFunc.setViewFunc(m_service, mActivity, device, m_startby);
				operateFunc.setOperateDataState();
			}
		}
		if (groupBtnView != null) {
			groupFunc.setViewFunc(m_service, mActivity, device.getObjItemId(),
					m_startby);
			groupFunc.initBtnGroupData();
			groupFunc.initBtnGroupView(groupBtnView);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (m_startby.startsWith("settings")) {

		} else if (m_startby.startsWith("btnGroup")) {

		} else {
			m_service.set_activity_handler(null);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back goes to page 0 first. With one page currIndex stays 0, so back closes the activity at
	 * once, and only settings mode has a second page.
	 */
	@Override
	public void onBackPressed() {
		if (currIndex > 0) {
			currIndex = 0;
			viewPager.setCurrentItem(currIndex);
		} else
			finish();
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Step between page slots, 2 * offset + bmpW. With the example above, 2 * 210 + 120 = 540,
		 * half the screen width. It is 0 when the cursor is hidden.
		 */
		int one = offset * 2 + bmpW;
		int two = one * 2;

		@Override
		public void onPageSelected(int arg0) {
			// Slides the cursor from the old slot to the new one over 300 ms, and setFillAfter
			// keeps it at the end position.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			animation.setFillAfter(true);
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
