/*
 * Builds an AV receiver remote from three pages, plus an optional group-grid page and an optional
 * settings page. Each of its 24 keys gets one of three actions, chosen by m_startby: add the key
 * to a button group, add it to a scene, or send or learn it through devFunction. initData and
 * updateView both end in setButtonStytle, which repaints every key from keyMap. The service
 * handler is attached only between onResume and onPause.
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
import com.solmeno.shcp.activity.device.media.DeviceMeadia.MyViewPagerAdapter;
import com.lanratra.shcp.R;

import java.util.ArrayList;

/**
 * AV receiver remote over three pager pages, built like TVDevice_new. btnList, keyList
 * (keyListMap(9)), btnTypeList, btnStyle and btnStyle_learn each hold 24 entries in the same
 * order. The static keyList and btnNameInGroup read by DeviceBtnGroupEdit are DeviceMedia's.
 */
public class AVDevice_new extends DeviceMedia
{
	private Button powerOnBtn_view1, powerOffBtn_view1, dvdBtn_view1, bdBtn_view1, cdBtn_view1,
	               gameBtn_view1, vcrBtn_view1, tunerBtn_view1, learnBtn_view1, favBtn_view1,
	               tuningDelBtn_view1, tuningAddBtn_view1;

	private Button upBtn_view2, leftBtn_view2, okBtn_view2, rightBtn_view2, downBtn_view2;

	private Button displayBtn_view3, menuBtn_view3, pauseBtn_view3, playBtn_view3, stopBtn_view3,
	               modebackBtn_view3, modenextBtn_view3;

	public View view1, view2, view3;

	/**
	 * Backgrounds for keys that have a learned code. Index 8 is also used for the learn button
	 * while learn mode is on.
	 */
	private int[] btnStyle_learn = { R.drawable.btn_tv_new_p1_power_on_selector,
									R.drawable.btn_tv_new_power_off_l_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_p1_learn_selector,
									R.drawable.btn_tv_new_p1_fav_selector,
									R.drawable.btn_tv_new_p2_up,
									R.drawable.btn_tv_new_p2_left_selector,
									R.drawable.btn_tv_new_p2_center_selector,
									R.drawable.btn_tv_new_p2_right_selector,
									R.drawable.btn_tv_new_p2_down_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector,
									R.drawable.btn_tv_new_btn_selector };

	/**
	 * Backgrounds for keys with no learned code. Index 8 is also used for the learn button while
	 * learn mode is off.
	 */
	public static final int[] btnStyle = { R.drawable.btn_tv_new_power_off_l_selector,
										R.drawable.btn_tv_new_power_off_l_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_p1_fav_l_selector,
										R.drawable.btn_tv_new_p2_up_l_selector,
										R.drawable.btn_tv_new_p2_left_l_selector,
										R.drawable.btn_tv_new_p2_center_l_selector,
										R.drawable.btn_tv_new_p2_right_l_selector,
										R.drawable.btn_tv_new_p2_down_l_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector,
										R.drawable.btn_tv_new_btn_selector };

	/**
	 * Rid falls back to device_tv_new only while it is still 0, so a layout set beforehand is
	 * kept. mActivity is set before super.onCreate runs. The pager is built after it, because
	 * InitViewPager finds R.id.vPager through findViewById.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		if (Rid == 0)
			Rid = R.layout.device_tv_new;
		mActivity = this;
		super.onCreate(savedInstanceState);
		InitViewPager();
		InitHeadView();
	}

	private void InitHeadView() {
		initHead.initHead(this, 91);
	}

	private void InitViewPager()
	{
		viewPager = (ViewPager)this.findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		view1 = inflater.inflate(R.layout.device_av_new_p1, null);
		view2 = inflater.inflate(R.layout.device_av_new_p2, null);
		view3 = inflater.inflate(R.layout.device_av_new_p3, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		// Page count example: a normal start gives 3 + 1 grid page = 4, and a start whose
		// m_startby begins with "settings" gives 5. A "btnGroup" start stays at 3, since it gets
		// neither the grid nor the settings page.
		pageCount = 3;

		// Picking a key for a group leaves out the grid page and reads the target group index.
		if (m_startby != null && m_startby.startsWith("btnGroup")) {
			Intent i = this.getIntent();
			// getInt yields 0 when the extras hold no "index", so the picked key would go to group
			// 0.
			btnGroupList_index = i.getExtras().getInt("index");
		} else {
			// The grid page is added here with no SysVersion check, unlike TVDeviceOperator.
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid, null);
			views.add(groupBtnView);
			initView5("av");
			pageCount++;
		}

		if (m_startby != null && m_startby.startsWith("settings")) {
			settingView = new MediaSettingView();
			views.add(settingView.initView(m_service, inflater, m_devicemask));
			pageCount++;
		}

		// InitImageView runs once every page has been added and pageCount is final, before the
		// adapter is set.
		InitImageView();
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		// Each id must exist in its inflated page, since the listener loop below calls a setter on
		// every btnList entry and a null entry throws NullPointerException.
		powerOnBtn_view1 = (Button) view1.findViewById(R.id.av_p1_on);
		powerOffBtn_view1 = (Button) view1.findViewById(R.id.av_p1_off);
		dvdBtn_view1 = (Button) view1.findViewById(R.id.av_p1_dvd);
		bdBtn_view1 = (Button) view1.findViewById(R.id.av_p1_bd);
		cdBtn_view1 = (Button) view1.findViewById(R.id.av_p1_cd);
		gameBtn_view1 = (Button) view1.findViewById(R.id.av_p1_game);
		vcrBtn_view1 = (Button) view1.findViewById(R.id.av_p1_vcr);
		tunerBtn_view1 = (Button) view1.findViewById(R.id.av_p1_tuner);
		learnBtn_view1 = (Button) view1.findViewById(R.id.av_p1_learn);
		favBtn_view1 = (Button) view1.findViewById(R.id.av_p1_fav);
		tuningDelBtn_view1 = (Button) view1.findViewById(R.id.av_p1_tuning_del);
		tuningAddBtn_view1 = (Button) view1.findViewById(R.id.av_p1_tuning_add);

		upBtn_view2 = (Button) view2.findViewById(R.id.av_p2_up);
		leftBtn_view2 = (Button) view2.findViewById(R.id.av_p2_left);
		okBtn_view2 = (Button) view2.findViewById(R.id.av_p2_ok);
		rightBtn_view2 = (Button) view2.findViewById(R.id.av_p2_right);
		downBtn_view2 = (Button) view2.findViewById(R.id.av_p2_down);

		displayBtn_view3 = (Button) view3.findViewById(R.id.av_p3_display);
		menuBtn_view3 = (Button) view3.findViewById(R.id.av_p3_menu);
		pauseBtn_view3 = (Button) view3.findViewById(R.id.av_p3_pause);
		playBtn_view3 = (Button) view3.findViewById(R.id.av_p3_play);
		stopBtn_view3 = (Button) view3.findViewById(R.id.av_p3_stop);
		modebackBtn_view3 = (Button) view3.findViewById(R.id.av_p3_modeback);
		modenextBtn_view3 = (Button) view3.findViewById(R.id.av_p3_modenext);

		// keyList must line up with btnList below, entry for entry.
		btnNameInGroup = btnNameInGroupMap.get(9);
		keyList = keyListMap.get(9);
		// Index map: 0-1 power on and off, 2-7 sources, 8 learn, 9 favourite, 10-14 the page 2
		// pad, 15-16 tuning, 17-23 page 3. devFunction's special cases 0, 1, 8 and 9 depend on
		// these positions.
		btnList = new Button[] { powerOnBtn_view1, powerOffBtn_view1,
								 dvdBtn_view1, bdBtn_view1, cdBtn_view1,
								 gameBtn_view1, vcrBtn_view1,
								 tunerBtn_view1, learnBtn_view1,
								 favBtn_view1, upBtn_view2,
								 leftBtn_view2, okBtn_view2,
								 rightBtn_view2, downBtn_view2,
								 tuningDelBtn_view1, tuningAddBtn_view1,
								 displayBtn_view3, menuBtn_view3,
								 pauseBtn_view3, playBtn_view3,
								 stopBtn_view3, modebackBtn_view3, modenextBtn_view3 };

		// Non-null slots (the page 2 pad) take a touch listener from touchs(i) in normal mode.
		Button longbtnList[] = new Button[24];
		// Index 12 (OK) is left null, so it is handled as a plain click while the four arrows go
		// through touchs.
		longbtnList[10] = upBtn_view2;
		longbtnList[11] = leftBtn_view2;
		longbtnList[13] = rightBtn_view2;
		longbtnList[14] = downBtn_view2;
		this.longbtnList = longbtnList;

		// Only "text" entries get a text colour in setButtonStytle; the favourite key and the pad
		// (indices 9-14) are "image" and keep their own.
		btnTypeList = new String[] {"text","text","text","text","text","text","text","text","text","image",
				                    "image","image","image","image","image",
				                    "text","text","text","text","text","text","text","text","text"};
		for (int i = 0; i < btnList.length; i++)
		{
			final int index = i;
			// The mode is tested once per key as its listener is made, so a later change to
			// m_startby does not alter these listeners.
			if (m_startby!=null && m_startby.startsWith("btnGroup")) {
				btnList[i].setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// key and keyId are shared fields set here before the call. A key with no
						// learned code shows media_learn_none and is not added.
						key = keyList[index];
						keyId = keyMap.get(key) ;
						if( keyId == null ){
							Toast.makeText(mActivity,R.string.media_learn_none, Toast.LENGTH_SHORT).show();
						}else{
							// The group receives the key's btnList index, not its name.
							addBtnToGroup(btnGroupList_index, index, null);
						}
					}
				});
			}else if(m_startby!=null && m_startby.startsWith("sceneDevice"))
			{
				btnList[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v)
					{
						key = keyList[index];
						keyId = keyMap.get(key) ;
						if( keyId == null ){
							Toast.makeText(mActivity,R.string.media_learn_none, Toast.LENGTH_SHORT).show();
						}else{
							// Scenes receive the key name rather than its index.
							addBtnToScene(key);
						}
					}
				});
			}
			else
			{
				// Outside group and scene modes, a key acts through devFunction on click unless it
				// has a long-press slot.
				if(longbtnList[i] == null)
				{
					btnList[i].setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							 devFunction(index);
						}
					});
				}
				else
				{
					btnList[i].setOnTouchListener(touchs(i));
				}
			}
		}
	}

	@Override
	public void devFunction(int num)
	{
		// The base devFunction runs first for every key, including learn and favourite.
		super.devFunction(num);
		// cmddata stays -1 except for power: index 0 (on) passes 1 and index 1 (off) passes 0.
		// Tapping the BD key (index 3), for example, calls learnFunction with -1.
		int cmddata = -1;

		switch ( num )
		{
		case 0:
			cmddata = 1;
			break;
		case 1:
			cmddata = 0;
			break;
		case 8:
			// The learn key only flips islearning and repaints itself; it never reaches
			// learnFunction, and the new mode applies to the next key pressed.
			islearning = !islearning ;
			if(islearning)
			{
				btnList[num].setBackgroundResource(btnStyle_learn[num]);
			}else
			{
				btnList[num].setBackgroundResource(btnStyle[num]);
			}
			return;
		case 9:
			// Favourite is handled by setFav with its selected and unselected drawables, and it
			// also returns before learnFunction.
			setFav(favBtn_view1, R.drawable.btn_tv_new_p1_fav_selector, R.drawable.btn_tv_new_p1_fav_l_selector);
			return ;
		default:
			break;
		}
		key = keyList[num] ;
		keyId = keyMap.get(key);
		// The third argument tells learnFunction whether keyMap already holds a code for this key.
		learnFunction(mActivity, islearning, keyId == null ? false : true, cmddata);
	}

	/**
	 * Learned keys get btnStyle_learn and white text; unlearned keys get btnStyle and gray text.
	 * The "learn" key follows islearning.
	 */
	private void setButtonStytle()
	{
		for (int i = 0; i < btnList.length; i++)
		{
			int res = 0 ;
			int c = 0;
			// The background and text colour are chosen by whether keyMap holds a code for
			// keyList[i].
			if(keyMap.get(keyList[i]) != null  )
			{
				res = btnStyle_learn[i] ;
				c = R.color.white_color;
			}else {
				res = btnStyle[i];
				c = R.color.gray_color;
			}
			// The learn key skips the keyMap test and shows its mode instead, so after each
			// refresh it stays in step with islearning.
			if(!"learn".equals(keyList[i]))
			{
				btnList[i].setBackgroundResource(res);
				if(btnTypeList[i].equals("text"))
				btnList[i].setTextColor(getResources().getColorStateList(c));
			}else{
				btnList[i].setBackgroundResource(islearning?btnStyle_learn[i]:btnStyle[i]);
			}
		}
		// intFav runs after the loop, so it acts on favBtn_view1 after index 9 has already been
		// given its background.
		intFav(favBtn_view1, R.drawable.btn_tv_new_p1_fav_selector, R.drawable.btn_tv_new_p1_fav_l_selector);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Detaching here and reattaching in onResume means the service has no handler from this
		// activity while it is paused.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_service.set_activity_handler(mhandler);
		// When a group grid exists, it is redrawn so that group changes made while away show up.
		if(m_gridView != null)
		{
			BaseAdapter groupAdapter = (BaseAdapter) m_gridView.getAdapter();
			groupAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData()
	{
		super.initData();
		// Both the first data load and later device updates end by repainting the keys, so their
		// look follows keyMap.
		setButtonStytle();
	}

	@Override
	protected void updateView(DeviceBean device)
	{
		super.updateView(device);
		setButtonStytle();
	}

}
