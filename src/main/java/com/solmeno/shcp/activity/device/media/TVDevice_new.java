/*
 * Builds a TV remote as three ViewPager pages, plus a button-group page or a settings page
 * depending on how the screen was started. There are thirty-two buttons in btnList, and index i in
 * btnList, keyList, btnStyle_learn, btnStyle and btnTypeList refers to the same key. The start
 * mode in m_startby decides what a press does: add the key to a button group, add it to a scene,
 * or run devFunction, which sends or learns the key through learnFunction. setButtonStytle
 * repaints every button from keyMap after data loads and after each device update. The service
 * handler is attached only while the screen is resumed.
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

public class TVDevice_new extends DeviceMedia
{	
	private Button powerOnBtn_view1, powerOffBtn_view1, menuBtn_view1,upBtn_view1, 
	               leftBtn_view1, okBtn_view1, rightBtn_view1, toolBtn_view1, downBtn_view1, 
	               quitBtn_view1, learnBtn_view1, favBtn_view1;
	
	private Button upBtn_view2,leftBtn_view2,rightBtn_view2,downBtn_view2,soundBtn_view2;
	
	private Button returnBtn_view1;
	private Button returnBtn_view3;
	
	private Button sourceBtn_view3,c1Btn_view3,c2Btn_view3,c3Btn_view3,c4Btn_view3,c5Btn_view3,
	               c6Btn_view3,c7Btn_view3,c8Btn_view3,c9Btn_view3,c0Btn_view3,
	               timerBtn_view3,cmBtn_view3;
	
	public View view1, view2, view3;
	
	/**
	 * Backgrounds for keys that keyMap holds, indexed like btnList; index 11 is also the learn
	 * button's look while learning is on.
	 */
	private int[] btnStyle_learn = {// 0
									R.drawable.btn_tv_new_p1_power_on_selector,
									// 1
									R.drawable.btn_tv_new_p1_power_off_selector,
									// 2
									R.drawable.btn_tv_new_btn_selector,
									// 3
									R.drawable.btn_tv_new_p1_up_selector,
									// 4
									R.drawable.btn_tv_new_btn_selector,
									// 5
									R.drawable.btn_tv_new_p1_left_selector,
									// 6
									R.drawable.btn_tv_new_btn_selector,
									// 7
									R.drawable.btn_tv_new_p1_right_selector,
									// 8
									R.drawable.btn_tv_new_btn_selector,
									// 9
									R.drawable.btn_tv_new_p1_down_selector,
									// 10
									R.drawable.btn_tv_new_btn_selector,
									// 11
									R.drawable.btn_tv_new_p1_learn_selector,
									// 12
									R.drawable.btn_tv_new_p1_fav_selector,
									// 13
									R.drawable.btn_tv_new_p2_up,
									// 14
									R.drawable.btn_tv_new_p2_left_selector,
									// 15
									R.drawable.btn_tv_new_p2_center_selector,
									// 16
									R.drawable.btn_tv_new_p2_right_selector,
									// 17
									R.drawable.btn_tv_new_p2_down_selector,
									// 18
									R.drawable.btn_tv_new_p1_power_on_selector,
									// 19
									R.drawable.btn_tv_new_power_off_l_selector,
									// 20
									R.drawable.btn_tv_new_btn_selector,
									// 21
									R.drawable.btn_tv_new_btn_selector,
									// 22
									R.drawable.btn_tv_new_btn_selector,
									// 23
									R.drawable.btn_tv_new_btn_selector,
									// 24
									R.drawable.btn_tv_new_btn_selector,
									// 25
									R.drawable.btn_tv_new_btn_selector,
									// 26
									R.drawable.btn_tv_new_btn_selector,
									// 27
									R.drawable.btn_tv_new_btn_selector,
									// 28
									R.drawable.btn_tv_new_btn_selector,
									// 29
									R.drawable.btn_tv_new_btn_selector,
									// 30
									R.drawable.btn_tv_new_btn_selector,
									// 31
									R.drawable.btn_tv_new_btn_selector
									};

	/**
	 * Backgrounds for keys that keyMap lacks, and for the learn button while learning is off; it
	 * must stay 32 entries long to match btnList.
	 */
	public static final int[] btnStyle = { 	// 0
											R.drawable.btn_tv_new_power_off_l_selector,
											// 1
											R.drawable.btn_tv_new_power_off_l_selector,
											// 2
											R.drawable.btn_tv_new_btn_selector,
											// 3
											R.drawable.btn_tv_new_p1_up_l_selector,
											// 4
											R.drawable.btn_tv_new_btn_selector,
											// 5
											R.drawable.btn_tv_new_p1_left_l_selector,
											// 6
											R.drawable.btn_tv_new_btn_selector,
											// 7
											R.drawable.btn_tv_new_p1_right_l_selector,
											// 8
											R.drawable.btn_tv_new_btn_selector,
											// 9
											R.drawable.btn_tv_new_p1_down_l_selector,
											// 10
											R.drawable.btn_tv_new_btn_selector,
											// 11
											R.drawable.btn_tv_new_btn_selector,
											// 12
											R.drawable.btn_tv_new_p1_fav_l_selector,
											// 13
											R.drawable.btn_tv_new_p2_up_l_selector,
											// 14
											R.drawable.btn_tv_new_p2_left_l_selector,
											// 15
											R.drawable.btn_tv_new_p2_center_l_selector,
											// 16
											R.drawable.btn_tv_new_p2_right_l_selector,
											// 17
											R.drawable.btn_tv_new_p2_down_l_selector,
											// 18
											R.drawable.btn_tv_new_power_off_l_selector,
											// 19
											R.drawable.btn_tv_new_power_off_l_selector,
											// 20
											R.drawable.btn_tv_new_btn_selector,
											// 21
											R.drawable.btn_tv_new_btn_selector,
											// 22
											R.drawable.btn_tv_new_btn_selector,
											// 23
											R.drawable.btn_tv_new_btn_selector,
											// 24
											R.drawable.btn_tv_new_btn_selector,
											// 25
											R.drawable.btn_tv_new_btn_selector,
											// 26
											R.drawable.btn_tv_new_btn_selector,
											// 27
											R.drawable.btn_tv_new_btn_selector,
											// 28
											R.drawable.btn_tv_new_btn_selector,
											// 29
											R.drawable.btn_tv_new_btn_selector,
											// 30
											R.drawable.btn_tv_new_btn_selector,
											// 31
											R.drawable.btn_tv_new_btn_selector
										};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The layout is set only if none was chosen earlier; the pager and header are built after
		// super.onCreate.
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
		view1 = inflater.inflate(R.layout.device_tv_new_p1, null);
		view2 = inflater.inflate(R.layout.device_tv_new_p2, null);
		view3 = inflater.inflate(R.layout.device_tv_new_p3, null);
		views.add(view1);
		views.add(view2);
		views.add(view3);
		// pageCount counts the pages actually added: 3 here, plus the group grid unless started
		// from a button group, plus settings. A normal start gives 4, a settings start gives 5,
		// and a button-group start gives 3.
		pageCount = 3;
		
		// When the screen is opened to pick a button for a group, the group's position comes from
		// the intent's index extra and no group page is added.
		if (m_startby != null && m_startby.startsWith("btnGroup")) {
			Intent i = this.getIntent(); 
			btnGroupList_index = i.getExtras().getInt("index");
		}else {
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid, null) ;
			views.add(groupBtnView) ; 
			initView5("tv") ;
			pageCount++;
		}
		
		if (m_startby != null && m_startby.startsWith("settings")) {
			settingView = new MediaSettingView();
			views.add(settingView.initView(m_service, inflater, m_devicemask));
			pageCount++;
		}
		
		InitImageView();
		// The adapter receives the finished list, so every page must be added to views before this
		// point.
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		
		// 初始化控件
		powerOnBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_on);
		powerOffBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_off);
		menuBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_menu);
		upBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_up);
		returnBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_return);
		leftBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_left);
		okBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_ok);
		rightBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_right);
		toolBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_tool);
		downBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_down);
		quitBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_quit);
		learnBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_learn);
		favBtn_view1 = (Button) view1.findViewById(R.id.tv_p1_fav);
		
		upBtn_view2 = (Button) view2.findViewById(R.id.tv_p2_up);
		leftBtn_view2 = (Button) view2.findViewById(R.id.tv_p2_left);
		soundBtn_view2 = (Button) view2.findViewById(R.id.tv_p2_sound);
		rightBtn_view2 = (Button) view2.findViewById(R.id.tv_p2_right);
		downBtn_view2 = (Button) view2.findViewById(R.id.tv_p2_down);
		
		
		sourceBtn_view3 = (Button) view3.findViewById(R.id.tv_p3_source);
		timerBtn_view3 = (Button) view3.findViewById(R.id.tv_p3_timer);
		c1Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c1);
		c2Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c2);
		c3Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c3);
		c4Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c4);
		c5Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c5);
		c6Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c6);
		c7Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c7);
		c8Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c8);
		c9Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c9);
		cmBtn_view3 = (Button) view3.findViewById(R.id.tv_p3_cm);
		c0Btn_view3 = (Button) view3.findViewById(R.id.tv_p3_c0);
		returnBtn_view3 = (Button) view3.findViewById(R.id.tv_p3_return);
		
		
		// Slot 7 of the shared maps holds this screen's key names, and keyList[i] must name the
		// key for btnList[i].
		btnNameInGroup = btnNameInGroupMap.get(7);
		keyList = keyListMap.get(7);
		// This order is the index contract used by keyList, both style arrays, btnTypeList and the
		// cases in devFunction (0 on, 1 off, 11 learn, 12 favourite).
		btnList = new Button[] { powerOnBtn_view1, powerOffBtn_view1, menuBtn_view1,
								  upBtn_view1, returnBtn_view1,
								  leftBtn_view1, okBtn_view1, rightBtn_view1,
								  toolBtn_view1, downBtn_view1,
								  quitBtn_view1, learnBtn_view1, favBtn_view1,
								  upBtn_view2, leftBtn_view2, soundBtn_view2, rightBtn_view2, downBtn_view2,
								  sourceBtn_view3, timerBtn_view3, 
								  c1Btn_view3, c2Btn_view3, c3Btn_view3,
								  c4Btn_view3, c5Btn_view3, c6Btn_view3,
								  c7Btn_view3, c8Btn_view3, c9Btn_view3, cmBtn_view3, c0Btn_view3,
								  returnBtn_view3};
		
		// Only the arrow, source and timer positions are filled; those buttons get a touch
		// listener from touchs instead of a click listener in normal mode, and every other slot
		// stays null.
		Button longbtnList[] = new Button[32];
		longbtnList[3] = upBtn_view1;
		longbtnList[5] = leftBtn_view1;
		longbtnList[7] = rightBtn_view1;
		longbtnList[9] = downBtn_view1;
		
		longbtnList[13] = upBtn_view2;
		longbtnList[14] = leftBtn_view2;
		longbtnList[16] = rightBtn_view2;
		longbtnList[17] = downBtn_view2;
		
		longbtnList[18] = sourceBtn_view3;
		longbtnList[19] = timerBtn_view3;
		this.longbtnList = longbtnList;
		
		// Marks which buttons show text, so setButtonStytle only recolours those.
		btnTypeList = new String[] {"text","text","text","image","text","image",
				                    "text","image","text","image","text","text","image","image","image","image","image","image",
				                    "text","text","text","text","text","text","text","text","text","text","text","text","text","text"};
		for (int i = 0; i < btnList.length; i++)
		{
			final int index = i;
			// In button-group mode a press adds the key to the group only if it has been learned;
			// otherwise a toast reports that nothing is learned.
			if (m_startby!=null && m_startby.startsWith("btnGroup")) {
				btnList[i].setOnClickListener(new View.OnClickListener()
				{					
					@Override
					public void onClick(View v)
					{
						key = keyList[index];
						keyId = keyMap.get(key) ; 
						if( keyId == null ){
							Toast.makeText(mActivity,R.string.media_learn_none, Toast.LENGTH_SHORT).show();
						}else{
							addBtnToGroup(btnGroupList_index, index, null);
						}							
					}
				});
			}else if(m_startby!=null && m_startby.startsWith("sceneDevice"))
			{
				// Scene mode applies the same learned check, then adds the key name to the scene.
				btnList[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v)
					{
						key = keyList[index];
						keyId = keyMap.get(key) ; 
						if( keyId == null ){
							Toast.makeText(mActivity,R.string.media_learn_none, Toast.LENGTH_SHORT).show();
						}else{
							addBtnToScene(key);
						}	
					}
				});
			}
			else 
			{
				// Normal mode: buttons without an entry in longbtnList send through devFunction on
				// click.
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
		// The base class handles the press first, then the cases below pick the command value.
		super.devFunction(num);
		int cmddata = -1;
		
		switch ( num )
		{
		// 0 and 1 send power with command values 1 and 0; every other sending key uses -1.
		case 0:
			cmddata = 1;
			break;
		case 1:
			cmddata = 0;
			break;
		// The learn button toggles the mode and swaps its background, then returns without sending
		// anything.
		case 11:		
			islearning = !islearning ; 
			if(islearning)
			{
				btnList[num].setBackgroundResource(btnStyle_learn[num]);
			}else
			{
				btnList[num].setBackgroundResource(btnStyle[num]);
			}
			
			return; 
		case 12:
			setFav(favBtn_view1, R.drawable.btn_tv_new_p1_fav_selector, R.drawable.btn_tv_new_p1_fav_l_selector);
			return ;
		default:
			break;
		}
		// For example, num 6 sends keyList[6] with cmddata -1, marked learned when keyMap has an
		// entry for it.
		key = keyList[num] ; 
		keyId = keyMap.get(key);
		learnFunction(mActivity, islearning, keyId == null ? false : true, cmddata);
	}

	/**
	 * 根据按键是否已学习设置按钮样式
	 */
	private void setButtonStytle()
	{
		for (int i = 0; i < btnList.length; i++)
		{
			int res = 0 ; 
			int c = 0;
			// A key counts as learned when keyMap has an entry for it; learned keys get the learn
			// style and white text, others the plain style and gray text.
			if(keyMap.get(keyList[i]) != null  )
			{
				res = btnStyle_learn[i] ; 
				c = R.color.white_color;
			}else {
				res = btnStyle[i];
				c = R.color.gray_color;
			}
			// The entry named learn skips the learned test and follows islearning instead, so its
			// active look shows only while learning.
			if(!"learn".equals(keyList[i]))
			{
				btnList[i].setBackgroundResource(res);
				// Only buttons marked text in btnTypeList get their text colour changed.
				if(btnTypeList[i].equals("text"))
				btnList[i].setTextColor(getResources().getColorStateList(c));
			}else{
				btnList[i].setBackgroundResource(islearning?btnStyle_learn[i]:btnStyle[i]);
			}
			
		}
		// The favourite button's background is then set by intFav from its two drawables.
		intFav(favBtn_view1, R.drawable.btn_tv_new_p1_fav_selector, R.drawable.btn_tv_new_p1_fav_l_selector);
	}
	

	@Override
	public void onclick(View v)
	{
		super.onclick(v);
	}

	

	@Override
	protected void onPause() 
	{
		super.onPause();
		// The activity handler is given to the service on resume and removed on pause.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		m_service.set_activity_handler(mhandler);
		// If a group grid exists, its adapter is told to redraw from its current data.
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
		
		// Buttons are repainted once the base data is loaded.
		setButtonStytle();		
	}

	@Override
	protected void initView()
	{
		super.initView();
		
		
	}


	@Override
	protected void updateView(DeviceBean device)
	{
		super.updateView(device);
		// Buttons are repainted after each device update so learned keys show their active look.
		setButtonStytle();	
	}
	
}
