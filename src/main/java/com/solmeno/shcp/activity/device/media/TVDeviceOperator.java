/*
 * Builds a TV remote from two pages, plus an optional group-grid page and an optional settings
 * page. Each of its 32 keys gets one of three actions chosen by the "startby" extra: add to a
 * button group, add to a scene, or send or learn through devFunction. onCreate reads that extra
 * before building the pager, because both the page list and the listeners depend on it. Arrows
 * outside the pager are hidden at the first and last page. setButtonStytle repaints the key
 * backgrounds from keyMap after initData and after every updateView.
 */
package com.solmeno.shcp.activity.device.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.activity.device.media.DeviceMeadia.MyViewPagerAdapter;
import com.lanratra.shcp.R;

import java.util.ArrayList;

/**
 * TV remote over a ViewPager, the TV counterpart of DVDDeviceOperator. Index i means the same key
 * in btnList, btnStyle, btnStyle_learn and keyList (keyListMap(7)), all 32 long. m_startby picks
 * the mode: "btnGroup..." adds the key to a button group, "sceneDevice..." adds it to a scene,
 * anything else sends or learns the key.
 */
public class TVDeviceOperator extends DeviceMedia {
	/**
	 * These are Views rather than Buttons, so keys are styled only by background, never by text
	 * colour.
	 */
	public View[] btnList;
	public View view1, view2;

	private View favBtn_view1;
	/**
	 * Same length as btnList; a non-null slot marks a key driven by touchs instead of a click
	 * listener.
	 */
	public View[] longbtnList;

	/**
	 * Look for a key that is not in keyMap yet, or for the learn button while learning is on.
	 */
	public static final int btnStyle_learn[] = { R.drawable.media_button_mid_len_reverse,
			R.drawable.media_button_mid_len_reverse,
			R.drawable.media_button_mid_len_reverse,
			R.drawable.tv_channel_up_selector_reverse,
			R.drawable.media_button_mid_len_reverse,
			R.drawable.tv_volume_down_selector_reverse,
			R.drawable.tv_dpad_ok_selector_reverse,
			R.drawable.tv_volume_plus_selector_reverse,
			R.drawable.media_button_mid_len_reverse,
			R.drawable.tv_channel_down_selector_reverse,
			R.drawable.media_button_mid_len_reverse,

			R.drawable.media_bnt_red_1_210_67,
			R.drawable.media_button_mid_len_reverse,

			R.drawable.tv_channel_up_selector_reverse,
			R.drawable.tv_volume_down_selector_reverse,
			R.drawable.media_button_mid_len_w_reverse,
			R.drawable.tv_volume_plus_selector_reverse,
			R.drawable.tv_channel_down_selector_reverse,
			R.drawable.media_button_mid_len_w_reverse,
			R.drawable.media_button_mid_len_w_reverse,

			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_button_red_len_selector_reverse };

	/**
	 * Drawables for keys present in keyMap, paired with btnStyle_learn index by index.
	 */
	private int btnStyle[] = { R.drawable.media_button_mid_len,
			R.drawable.media_button_mid_len,
			R.drawable.media_button_mid_len,
			R.drawable.tv_channel_up_selector,
			R.drawable.media_button_mid_len,
			R.drawable.tv_volume_down_selector,
			R.drawable.tv_dpad_ok_selector,
			R.drawable.tv_volume_plus_selector,
			R.drawable.media_button_mid_len,
			R.drawable.tv_channel_down_selector,
			R.drawable.media_button_mid_len,

			R.drawable.media_bnt_1_210_67,
			R.drawable.media_button_mid_len,

			R.drawable.tv_channel_up_selector,
			R.drawable.tv_volume_down_selector,
			R.drawable.media_button_mid_len_w,
			R.drawable.tv_volume_plus_selector,
			R.drawable.tv_channel_down_selector,
			R.drawable.media_button_mid_len_w,
			R.drawable.media_button_mid_len_w,

			R.drawable.media_number_selector, R.drawable.media_number_selector,
			R.drawable.media_number_selector, R.drawable.media_number_selector,
			R.drawable.media_number_selector, R.drawable.media_number_selector,
			R.drawable.media_number_selector, R.drawable.media_number_selector,
			R.drawable.media_number_selector, R.drawable.media_number_selector,
			R.drawable.media_number_selector,
			R.drawable.media_button_red_len_selector };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Rid is defaulted only when it is 0, keeping a layout set earlier. This start needs
		// extras, since the Bundle is used below with no null check.
		if (Rid == 0) {
			Rid = R.layout.device_tv_new;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// m_startby is taken from the intent before InitViewPager, which reads it to pick the
		// pages and listeners.
		m_startby = b.getString("startby");
		InitViewPager();
		InitHeadView();
	}

	private void InitHeadView() {
		initHead.initHead(this, 91);
		// When m_device is null, the title keeps whatever initHead set.
		if (m_device != null) {
			initHead.getTitle().setText(m_device.getName());
		}
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		view1 = inflater.inflate(R.layout.media_tv_layout_firstpage, null);
		view2 = inflater.inflate(R.layout.media_tv_layout_secondpage, null);
		views.add(view1);
		views.add(view2);

		// The arrows are looked up in the activity layout, not in a page, and are captured for the
		// page listener.
		final View arrowLeft = findViewById(R.id.left_arrow);
		final View arrowRight = findViewById(R.id.right_arrow);

		// Same page rule as DVDDeviceOperator: 2 pages, the group grid on version 10100 or later
		// unless picking for a group, and the settings page for a settings start.
		pageCount = 2;
		// Page count example: a normal start on version 10100 or later has 2 + 1 = 3 pages, and
		// before 10100 it has 2. A "settings" start adds one more, for example 4.
		if (m_startby != null && m_startby.startsWith("btnGroup")) {
			Bundle b = getIntent().getExtras();
			// getInt gives 0 if "index" is missing.
			btnGroupList_index = b.getInt("index");
		} else if (SysVersion.versionInt >= 10100) {
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			initView5("tv");
			pageCount++;
		}

		if (m_startby != null && m_startby.startsWith("settings")) {
			settingView = new MediaSettingView();
			views.add(settingView.initView(m_service, inflater, m_devicemask));
			pageCount++;
		}

		InitImageView();
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The anonymous listener keeps the base onPageSelected behaviour and then sets the arrows.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				super.onPageSelected(index);
				// With 3 pages, index 2 hides the right arrow, index 0 hides the left one, and a
				// middle page shows both. Until the first page change, the arrows keep the
				// visibility the layout gives them.
				if (index == pageCount - 1) {
					arrowRight.setVisibility(View.GONE);
				} else {
					arrowRight.setVisibility(View.VISIBLE);
				}

				if (index == 0) {
					arrowLeft.setVisibility(View.GONE);
				} else {
					arrowLeft.setVisibility(View.VISIBLE);
				}
			}
		});

		View powerOnBtn_view1 = view1.findViewById(R.id.tv_p1_on);
		View powerOffBtn_view1 = view1.findViewById(R.id.tv_p1_off);
		View menuBtn_view1 = view1.findViewById(R.id.tv_p1_menu);
		View upBtn_view1 = view1.findViewById(R.id.tv_p1_up);
		View returnBtn_view1 = view1.findViewById(R.id.tv_p1_return);
		View leftBtn_view1 = view1.findViewById(R.id.tv_p1_left);
		View okBtn_view1 = view1.findViewById(R.id.tv_p1_ok);
		View rightBtn_view1 = view1.findViewById(R.id.tv_p1_right);
		View toolBtn_view1 = view1.findViewById(R.id.tv_p1_tool);
		View downBtn_view1 = view1.findViewById(R.id.tv_p1_down);
		View quitBtn_view1 = view1.findViewById(R.id.tv_p1_quit);
		View learnBtn_view1 = view1.findViewById(R.id.tv_p1_learn);
		favBtn_view1 = view1.findViewById(R.id.tv_p1_fav);

		View upBtn_view2 = view2.findViewById(R.id.tv_p2_up);
		View leftBtn_view2 = view2.findViewById(R.id.tv_p2_left);
		View soundBtn_view2 = view2.findViewById(R.id.tv_p2_sound);
		View rightBtn_view2 = view2.findViewById(R.id.tv_p2_right);
		View downBtn_view2 = view2.findViewById(R.id.tv_p2_down);
		View sourceBtn_view2 = view2.findViewById(R.id.tv_p3_source);
		View timerBtn_view2 = view2.findViewById(R.id.tv_p3_timer);
		View c1Btn_view2 = view2.findViewById(R.id.tv_p3_c1);
		View c2Btn_view2 = view2.findViewById(R.id.tv_p3_c2);
		View c3Btn_view2 = view2.findViewById(R.id.tv_p3_c3);
		View c4Btn_view2 = view2.findViewById(R.id.tv_p3_c4);
		View c5Btn_view2 = view2.findViewById(R.id.tv_p3_c5);
		View c6Btn_view2 = view2.findViewById(R.id.tv_p3_c6);
		View c7Btn_view2 = view2.findViewById(R.id.tv_p3_c7);
		View c8Btn_view2 = view2.findViewById(R.id.tv_p3_c8);
		View c9Btn_view2 = view2.findViewById(R.id.tv_p3_c9);
		View cmBtn_view2 = view2.findViewById(R.id.tv_p3_cm);
		View c0Btn_view2 = view2.findViewById(R.id.tv_p3_c0);
		View returnBtn_view2 = view2.findViewById(R.id.tv_p3_return);

		// keyList must line up index-for-index with btnList.
		btnNameInGroup = btnNameInGroupMap.get(7);
		keyList = keyListMap.get(7);
		// Index map: 0-1 power, 2-10 the other page 1 keys, 11 learn, 12 favourite, 13-19 the page
		// 2 pad plus sound, source and timer, 20-30 the c1-c9, cm and c0 keys, 31 return.
		// devFunction's cases 0, 1, 11 and 12 rely on these positions.
		btnList = new View[] { powerOnBtn_view1, powerOffBtn_view1,
				menuBtn_view1, upBtn_view1, returnBtn_view1, leftBtn_view1,
				okBtn_view1, rightBtn_view1, toolBtn_view1, downBtn_view1,
				quitBtn_view1, learnBtn_view1, favBtn_view1,
				upBtn_view2, leftBtn_view2, soundBtn_view2, rightBtn_view2,
				downBtn_view2, sourceBtn_view2, timerBtn_view2,
				c1Btn_view2, c2Btn_view2, c3Btn_view2, c4Btn_view2,
				c5Btn_view2, c6Btn_view2, c7Btn_view2, c8Btn_view2,
				c9Btn_view2, cmBtn_view2, c0Btn_view2, returnBtn_view2 };
		// Non-null slots (arrows, channel/volume, source, timer) repeat while held, as on
		// TVDevice_new.
		longbtnList = new View[32];
		// Ten slots are set. Among the pad keys, 6 (OK) and 15 (sound) stay null and act on click.
		longbtnList[3] = upBtn_view1;
		longbtnList[5] = leftBtn_view1;
		longbtnList[7] = rightBtn_view1;
		longbtnList[9] = downBtn_view1;
		longbtnList[13] = upBtn_view2;
		longbtnList[14] = leftBtn_view2;
		longbtnList[16] = rightBtn_view2;
		longbtnList[17] = downBtn_view2;
		longbtnList[18] = sourceBtn_view2;
		longbtnList[19] = timerBtn_view2;

		for (int i = 0; i < btnList.length; i++) {
			final int index = i;
			// Group mode adds the key's btnList index to group btnGroupList_index, and only when
			// keyMap has a code for it; otherwise media_learn_none is shown.
			if (m_startby != null && m_startby.startsWith("btnGroup")) {
				btnList[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						key = keyList[index];
						keyId = keyMap.get(key);
						if (keyId == null) {
							Toast.makeText(mActivity,
									R.string.media_learn_none,
									Toast.LENGTH_SHORT).show();
						} else {
							addBtnToGroup(btnGroupList_index, index, null);
						}
					}
				});
			} else if (m_startby != null
					&& m_startby.startsWith("sceneDevice")) {
				// Scene mode passes the key name, with the same learned-code check.
				btnList[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						key = keyList[index];
						keyId = keyMap.get(key);
						if (keyId == null) {
							Toast.makeText(mActivity,
									R.string.media_learn_none,
									Toast.LENGTH_SHORT).show();
						} else {
							addBtnToScene(key);
						}
					}
				});
			} else if (longbtnList[i] == null) {
				// Normal mode: keys without a long-press slot call devFunction on click.
				btnList[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						devFunction(index);
					}
				});
			} else {
				btnList[i].setOnTouchListener(touchs(i));
			}
		}
	}

	@Override
	public void devFunction(int num) {
		// cmddata is 1 for power on (index 0), 0 for power off (index 1), and -1 for every other
		// sent key, for example menu (index 2).
		super.devFunction(num);
		int cmddata = -1;
		switch (num) {
		case 0:
			cmddata = 1;
			break;
		case 1:
			cmddata = 0;
			break;
		case 11:// learn
			// Toggling learn only repaints index 11 and returns; islearning then applies to the
			// next key sent through learnFunction.
			islearning = !islearning;
			if (islearning) {
				btnList[num].setBackgroundResource(btnStyle_learn[num]);
			} else {
				btnList[num].setBackgroundResource(btnStyle[num]);
			}
			return;
		case 12:
			// Favourite is handled by setFav and returns before learnFunction.
			setFav(favBtn_view1, R.drawable.btn_tv_new_p1_fav_selector,
					R.drawable.btn_tv_new_p1_fav_l_selector);
			return;
		default:
			break;
		}

		key = keyList[num];
		keyId = keyMap.get(key);
		// The third argument is true exactly when keyMap already has a code for this key.
		learnFunction(mActivity, islearning, keyId == null ? false : true,
				cmddata);
	}

	/**
	 * A key present in keyMap gets btnStyle, a missing one gets btnStyle_learn. The "learn" entry
	 * instead follows islearning.
	 */
	private void setButtonStytle() {
		for (int i = 0; i < btnList.length; i++) {
			int src;
			// Example: an unlearned key at index 3 gets tv_channel_up_selector_reverse, and once
			// learned it gets tv_channel_up_selector.
			if (keyMap.get(keyList[i]) != null) {
				src = btnStyle[i];
			} else {
				src = btnStyle_learn[i];
			}
			if (!"learn".equals(keyList[i])) {
				btnList[i].setBackgroundResource(src);
			} else {
				// While learning, index 11 shows media_bnt_red_1_210_67; otherwise it shows
				// media_bnt_1_210_67.
				btnList[i].setBackgroundResource(islearning ? btnStyle_learn[i]
						: btnStyle[i]);
			}
		}
		// intFav comes last, after index 12 has received its loop background.
		intFav(favBtn_view1, R.drawable.btn_tv_new_p1_fav_selector,
				R.drawable.btn_tv_new_p1_fav_l_selector);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is attached on every resume so that service messages reach this activity
		// again.
		m_service.set_activity_handler(mhandler);
		// An existing group grid is redrawn to pick up changes made while away.
		if (m_gridView != null) {
			BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
			ba.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Keys are repainted after the first load and after each device update.
		setButtonStytle();
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		setButtonStytle();
	}

}
