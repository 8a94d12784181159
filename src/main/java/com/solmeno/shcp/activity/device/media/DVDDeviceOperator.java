/*
 * Builds a paged DVD remote from two inflated layouts, plus a button-group grid page and a
 * settings page when the launch extras and SysVersion allow them. InitViewPager fills btnList with
 * 24 slots and gives each slot a listener chosen by the "startby" extra: add the key to a button
 * group, add it to a scene, or run it through devFunction. All slots line up by index with
 * keyList, btnTypeList, btnStyle and btnStyle_learn. setButtonStytle, run from initData and after
 * each device update, draws learned keys in the normal style and unlearned keys in the reversed
 * learn style.
 */
package com.solmeno.shcp.activity.device.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Toast;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.activity.device.media.DeviceMeadia.MyViewPagerAdapter;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class DVDDeviceOperator extends DeviceMedia {
	public View[] btnList;
	public View view1, view2;

	private View favBtn_view1;
	public View[] longbtnList;

	public String[] btnTypeList;

	/**
	 * Reversed styles, one per btnList slot (24 entries), used for unlearned keys and for the
	 * learn button while learning mode is on.
	 */
	public static final int btnStyle_learn[] = { R.drawable.media_button_mid_len_reverse,
			R.drawable.media_button_mid_len_reverse,
			R.drawable.media_button_mid_len_reverse,
			R.drawable.media_button_mid_len_w_reverse,

			R.drawable.media_button_mid_len_reverse,
			R.drawable.media_button_mid_len_w_reverse,
			R.drawable.media_button_mid_len_reverse,

			R.drawable.media_bnt_red_1_210_67,

			R.drawable.media_button_mid_len_reverse,

			R.drawable.tv_channel_up_selector_reverse,
			R.drawable.tv_volume_down_selector_reverse,
			R.drawable.tv_dpad_ok_selector_reverse,
			R.drawable.tv_volume_plus_selector_reverse,
			R.drawable.tv_channel_down_selector_reverse,

			R.drawable.media_button_mid_len_reverse,
			R.drawable.media_button_mid_len_w_reverse,
			R.drawable.media_button_mid_len_w_reverse,
			R.drawable.media_button_red_len_selector_reverse,

			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse,
			R.drawable.media_number_selector_reverse };

	/**
	 * Normal styles, one per btnList slot, in the same order as btnStyle_learn.
	 */
	private int btnStyle[] = { R.drawable.media_button_mid_len,
			R.drawable.media_button_mid_len,
			R.drawable.media_button_mid_len,
			R.drawable.media_button_mid_len_w,

			R.drawable.media_button_mid_len,
			R.drawable.media_button_mid_len_w,
			R.drawable.media_button_mid_len,

			R.drawable.media_bnt_1_210_67,

			R.drawable.media_button_mid_len,

			R.drawable.tv_channel_up_selector,
			R.drawable.tv_volume_down_selector,
			R.drawable.tv_dpad_ok_selector,
			R.drawable.tv_volume_plus_selector,
			R.drawable.tv_channel_down_selector,

			R.drawable.media_button_mid_len,
			R.drawable.media_button_mid_len_w,
			R.drawable.media_button_mid_len_w,
			R.drawable.media_button_red_len_selector,

			R.drawable.media_number_selector, R.drawable.media_number_selector,
			R.drawable.media_number_selector, R.drawable.media_number_selector,
			R.drawable.media_number_selector, R.drawable.media_number_selector };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Rid == 0) {
			Rid = R.layout.device_tv_new;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// getExtras must not be null here. m_startby is read before InitViewPager because page and
		// listener setup branch on it.
		m_startby = b.getString("startby");
		InitViewPager();
		InitHeadView();
	}

	private void InitHeadView() {
		initHead.initHead(this, 91);
		if (m_device != null) {
			initHead.getTitle().setText(m_device.getName());
		}
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();

		view1 = inflater.inflate(R.layout.media_dvd_layout_firstpage, null);
		view2 = inflater.inflate(R.layout.media_dvd_layout_secondpage, null);
		views.add(view1);
		views.add(view2);

		final View arrowLeft = findViewById(R.id.left_arrow);
		final View arrowRight = findViewById(R.id.right_arrow);

		// Page count starts at two. It gains one for the group grid when not started from
		// "btnGroup" and versionInt is at least 10100, and one more when started from "settings".
		// For example, a "settings" launch on version 10100 gives 4 pages.
		pageCount = 2;
		if (m_startby != null && m_startby.startsWith("btnGroup")) {
			Bundle b = getIntent().getExtras();
			btnGroupList_index = b.getInt("index");
		} else if (SysVersion.versionInt >= 10100) {
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			initView5("dvd");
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
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				super.onPageSelected(index);
				// The right arrow hides on the last page and the left arrow on the first, using
				// the pageCount worked out above.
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

		View powerOnBtn_view1 = view1.findViewById(R.id.power_on);
		View powerOffBtn_view1 = view1.findViewById(R.id.power_off);
		View popupBtn_view1 = view1.findViewById(R.id.tv_set);
		View subtitleBtn_view1 = view2.findViewById(R.id.media_button_info);
		View trackBtn_view1 = view1.findViewById(R.id.tv_picture);
		View returnBtn_view1 = view2.findViewById(R.id.media_button_refresh);

		View learnBtn_view1 = view1.findViewById(R.id.tv_learn);
		favBtn_view1 = view1.findViewById(R.id.tv_favorate);

		View upBtn_view2 = view1.findViewById(R.id.dvd_p2_up);
		View leftBtn_view2 = view1.findViewById(R.id.dvd_p2_left);
		View okBtn_view2 = view1.findViewById(R.id.dvd_p2_ok);
		View rightBtn_view2 = view1.findViewById(R.id.dvd_p2_right);
		View downBtn_view2 = view1.findViewById(R.id.dvd_p2_down);

		View fastbackBtn_view2 = view2
				.findViewById(R.id.media_button_7);
		View fastforwardBtn_view2 = view2
				.findViewById(R.id.media_button_9);
		View playBtn_view2 = view2.findViewById(R.id.media_button_play);
		View preBtn_view2 = view2
				.findViewById(R.id.media_button_1);
		View pauseBtn_view2 = view2
				.findViewById(R.id.media_button_2);
		View nextBtn_view2 = view2
				.findViewById(R.id.media_button_3);
		View slowbackBtn_view2 = view2
				.findViewById(R.id.media_button_4);
		View stopBtn_view2 = view2.findViewById(R.id.media_button_5);
		View slowforwardBtn_view2 = view2
				.findViewById(R.id.media_button_6);


		
		// The btnList slots follow the keyList order taken from keyListMap under 8. Slots 6 and 14
		// are null and get no listener.
		btnNameInGroup = btnNameInGroupMap.get(8);
		keyList = keyListMap.get(8);
		btnList = new View[] { powerOnBtn_view1, powerOffBtn_view1,
				popupBtn_view1, subtitleBtn_view1, trackBtn_view1,
				returnBtn_view1, null, learnBtn_view1, favBtn_view1,
				upBtn_view2, leftBtn_view2, okBtn_view2, rightBtn_view2,
				downBtn_view2, null, fastbackBtn_view2, fastforwardBtn_view2,
				playBtn_view2, preBtn_view2, pauseBtn_view2, nextBtn_view2,
				slowbackBtn_view2, stopBtn_view2, slowforwardBtn_view2 };
		// Every element stays null, so in the default mode each present button gets a click
		// listener and not the touchs listener.
		longbtnList = new Button[24];

		btnTypeList = new String[] { "text", "text", "image", "text", "text",
				"text", "text", "text", "image", "image", "image", "text",
				"image", "image", "text", "text", "text", "image", "image",
				"image", "image", "image", "image", "image" };

		for (int i = 0; i < btnList.length; i++) {
			final int index = i;
			if (m_startby != null && m_startby.startsWith("btnGroup")) {
				if (btnList[i] != null) {
					// In group mode a click adds the button's index to the group only if its key
					// has been learned; otherwise a toast reports it.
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
				}
			} else if (m_startby != null
					&& m_startby.startsWith("sceneDevice")) {
				if (btnList[i] != null) {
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
								// In scene mode the key name is passed, not the slot index.
								addBtnToScene(key);
							}
						}
					});
				}
			} else if (longbtnList[i] == null) {
				if (btnList[i] != null) {
					btnList[i].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							devFunction(index);
						}
					});
				}

			} else {
				if (btnList[i] != null) {
					btnList[i].setOnTouchListener(touchs(i));
				}
			}
		}
	}


	@Override
	public void devFunction(int num) {
		super.devFunction(num);
		int cmddata = -1;
		switch (num) {
		case 0:
			cmddata = 1;
			break;
		case 1:
			cmddata = 0;
			break;
		case 7:// learn
			// The learn button shows the reversed style while learning mode is on and the normal
			// style once it is off.
			islearning = !islearning;
			if (islearning) {
				if (btnList[num] != null)
					btnList[num].setBackgroundResource(btnStyle_learn[num]);
			} else {
				if (btnList[num] != null)
					btnList[num].setBackgroundResource(btnStyle[num]);
			}
			return;
		case 8:
			setFav(favBtn_view1, R.drawable.dvd_new_p1_fav_selector,
					R.drawable.dvd_new_p1_fav_l_selector);
			return;
		default:
			break;
		}

		key = keyList[num];
		keyId = keyMap.get(key);
		learnFunction(mActivity, islearning,
				keyMap.get(key) == null ? false : true, cmddata);

	}

	/**
	 * For each slot, a key found in keyMap gets btnStyle[i] and a missing key gets
	 * btnStyle_learn[i]. A "learn" key instead follows islearning. The favourite button is then
	 * drawn by intFav.
	 */
	private void setButtonStytle() {
		for (int i = 0; i < btnList.length; i++) {
			int src;
			if (keyMap.get(keyList[i]) != null) {
				src = btnStyle[i];
			} else {
				src = btnStyle_learn[i];
			}
			if (!"learn".equals(keyList[i])) {
				if (btnList[i] != null)
					btnList[i].setBackgroundResource(src);

			} else {
				if (btnList[i] != null)
					btnList[i].setBackgroundResource(islearning ? btnStyle_learn[i]
							: btnStyle[i]);
			}

		}
		intFav(favBtn_view1, R.drawable.dvd_new_p1_fav_selector,
				R.drawable.dvd_new_p1_fav_l_selector);
	}

	@Override
	public void onclick(View v) {
		super.onclick(v);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The activity's handler is registered with the service again each time the activity
		// resumes.
		m_service.set_activity_handler(mhandler);
		// Refreshes the button-group grid, if it was built, so that it shows changes made while
		// the activity was paused.
		if (m_gridView != null) {
			BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
			ba.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		setButtonStytle();

	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		setButtonStytle();
	}

}
