/*
 * Shows a two-page projector remote in a ViewPager and decides what each button press means from
 * how the screen was started. The m_startby prefix decides the rest: "btnGroup" presses add a
 * learned key to a button group, "sceneDevice" presses add a learned key to a scene, and otherwise
 * presses go to devFunction, or to a touch handler for the buttons that repeat. A third page
 * holding a button-group grid is added when the start source is not "btnGroup", and a settings
 * page when it starts with "settings". btnList, keyList, btnTypeList and the two style arrays all
 * share one index, so index i names the same button in each. setButtonStytle redraws every button
 * from keyMap and runs from initData and updateView.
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

public class PROJDevice_new extends DeviceMedia{

	private View view1, view2;
	private Button powerOnBtn_view1, powerOffBtn_view1, menuBtn_view1, quitBtn_view1,colorBtn_view1,searchBtn_view1,learnBtn_view1,
	favBtn_view1;
	
	private Button upBtn_view2, downBtn_view2, autoBtn_view2, addBtn_view2,delBtn_view2,zoominBtn_view2,zoomoutBtn_view2,
	okBtn_view2;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A layout id already set in Rid is kept; device_tv_new is only the default.
		if(Rid ==  0)
			Rid = R.layout.device_tv_new;
		mActivity=this;
		
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate, so the pages and btnList exist only once the inherited
		// creation has finished.
		InitViewPager();
	}
	
	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<View>();
        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.device_proj_new_p1, null);
        view2 = inflater.inflate(R.layout.device_proj_new_p2, null);
        views.add(view1);
        views.add(view2);
        // Counts pages as they are added: 2 fixed pages, plus one for the group grid and one for
        // settings, giving 2 to 4.
        pageCount = 2;
        if (m_startby != null && m_startby.startsWith("btnGroup")) {
			Intent intent = this.getIntent();
			// In group mode the group index comes from the "index" extra, and later presses add
			// buttons to that group.
			btnGroupList_index = intent.getExtras().getInt("index");
		} else {
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			// Fills the extra grid page; this branch runs for every start source except
			// "btnGroup", including a null one.
			initView5("proj");
			pageCount++;
		}

		if (m_startby != null && m_startby.startsWith("settings")) {
			settingView = new MediaSettingView();
			views.add(settingView.initView(m_service, inflater, m_devicemask));
			pageCount++;
		}

        InitImageView();
        
        MyViewPagerAdapter vpAdapter = new MyViewPagerAdapter(views);
        viewPager.setAdapter(vpAdapter);
        // 绑定回调
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        
        powerOnBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_on);
        powerOffBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_off);
        menuBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_menu);
        quitBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_quit);
        
        colorBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_color);
        searchBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_search);
        learnBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_learn);
        favBtn_view1 = (Button)view1.findViewById(R.id.proj_p1_fav);
        
        upBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_up);
        downBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_down);
        autoBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_auto);
        addBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_add);
        delBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_del);
        zoominBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_zoom_in);
        zoomoutBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_zoom_out);
        okBtn_view2 = (Button)view2.findViewById(R.id.proj_p2_ok);

		// Both tables are read under entry 29, and keyList must have at least 16 entries because
		// every btnList index is used to read it.
		btnNameInGroup = btnNameInGroupMap.get(29);
		keyList = keyListMap.get(29);
		
        // The eight view1 buttons fill indices 0 to 7 and the eight view2 buttons fill 8 to 15,
        // matching the style arrays and btnTypeList.
        btnList = new Button[]{
        		powerOnBtn_view1, powerOffBtn_view1, menuBtn_view1, quitBtn_view1,colorBtn_view1,searchBtn_view1,learnBtn_view1,
        		favBtn_view1, upBtn_view2, downBtn_view2, autoBtn_view2, addBtn_view2,delBtn_view2,zoominBtn_view2,zoomoutBtn_view2,
        		okBtn_view2};
        
        // Sparse table aligned with btnList: only up, down, add, del, zoom in and zoom out (8, 9,
        // 11 to 14) are filled, and in normal mode those get a touch handler instead of a click
        // handler.
        longbtnList =new Button[16];
    	longbtnList[8]=upBtn_view2;
    	longbtnList[9]=downBtn_view2;
    	longbtnList[11]=addBtn_view2;
		longbtnList[12]=delBtn_view2;
		longbtnList[13]=zoominBtn_view2;
		longbtnList[14]=zoomoutBtn_view2;
    	
    	// "text" entries get white or grey text in setButtonStytle; "image" entries only change
    	// background.
    	btnTypeList = new String[]{
    			"text", "text", "text", "text","text","text","text",
    			"image", "image", "image", "text", "image","image","image","image",
    			"text"};
        
        for (int i = 0; i < btnList.length; i++) {
			final int index = i;
			// In group and scene modes every button, long-press ones included, only adds its key,
			// and shows media_learn_none when the key has no learned code.
			if (m_startby != null && m_startby.startsWith("btnGroup")) {
				btnList[i].setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						key = keyList[index];
						keyId = keyMap.get(key);
						if(keyId == null){
							Toast.makeText(mActivity, R.string.media_learn_none, Toast.LENGTH_SHORT).show();
						}else{
							addBtnToGroup(btnGroupList_index, index,null);
						}
					}
				});
			}else if(m_startby != null && m_startby.startsWith("sceneDevice")){
				btnList[i].setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						key = keyList[index];
						keyId = keyMap.get(key);
						if(keyId == null){
							Toast.makeText(mActivity, R.string.media_learn_none, Toast.LENGTH_SHORT).show();
						}else{
							addBtnToScene(key);
						}
					}
				});
			}else {
				if(longbtnList[i]==null){
					btnList[i].setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							devFunction(index);
						}
					});
				}else{
					

					btnList[i].setOnTouchListener(touchs(i));
				
				}
			}
		}
	}
	
	/**
	 * Drawables for a button whose key is learned (also the learn button while learning is on),
	 * indexed like btnList.
	 */
	public static final int[] btnStyle_learn = {
		R.drawable.proj_new_p1_blue_selector, R.drawable.proj_new_p1_red_selector, R.drawable.proj_new_p1_black_selector, 
		R.drawable.proj_new_p1_black_selector, R.drawable.proj_new_p1_black_selector, R.drawable.proj_new_p1_black_selector,
		R.drawable.proj_new_p1_blue_selector, R.drawable.proj_new_p1_fav_l_selector, R.drawable.proj_new_p2_up_selector,
		R.drawable.proj_new_p2_down_selector, R.drawable.proj_new_p2_auto_selector, R.drawable.proj_new_p2_add_selector, 
		R.drawable.proj_new_p2_del_selector, R.drawable.proj_new_p2_zoomin_selector, R.drawable.proj_new_p2_zoomout_selector, 
		R.drawable.proj_new_p2_ok_selector
	};
	
	/**
	 * Drawables for an unlearned button, or the learn button while learning is off, indexed like
	 * btnList.
	 */
	private int[] btnStyle = {
			R.drawable.proj_new_p1_black_selector, R.drawable.proj_new_p1_black_selector, R.drawable.proj_new_p1_black_selector, 
			R.drawable.proj_new_p1_black_selector, R.drawable.proj_new_p1_black_selector, R.drawable.proj_new_p1_black_selector,
			R.drawable.proj_new_p1_black_selector, R.drawable.proj_new_p1_fav_selector, R.drawable.proj_new_p2_up_l_selector,
			R.drawable.proj_new_p2_down_l_selector, R.drawable.proj_new_p2_auto_l_selector, R.drawable.proj_new_p2_add_l_selector, 
			R.drawable.proj_new_p2_del_l_selector, R.drawable.proj_new_p2_zoomin_l_selector, R.drawable.proj_new_p2_zoomout_l_selector, 
			R.drawable.proj_new_p2_ok_l_selector
		};

	@Override
	public void devFunction(int num) {
		boolean hasKey = true;
		int cmdData = -1;
		// The inherited handling runs first for every index, including the learn and favourite
		// buttons that return early below.
		super.devFunction(num);
		switch (num) {
			case 0:
				// Index 0 is power on with cmdData 1 and index 1 power off with cmdData 0; other
				// sending indices keep -1, e.g. num 9 sends keyList[9] with cmdData -1.
				cmdData = 1;
				break;
			case 1:
				cmdData = 0;
				break;
			case 6:
				// The learn button only flips the mode and swaps its own drawable; nothing goes to
				// learnFunction.
				islearning=!islearning;
				if(islearning){
					btnList[num].setBackgroundResource(btnStyle_learn[num]);
					
				}else{
					btnList[num].setBackgroundResource(btnStyle[num]);
				}
				return;
			case 7:
				// The favourite button toggles through setFav and sends no key.
				setFav(favBtn_view1, R.drawable.proj_new_p1_fav_selector, R.drawable.proj_new_p1_fav_l_selector);
				return;
			default:
				break;
		}
		key=keyList[num];
		keyId = keyMap.get(key);
		learnFunction(mActivity, islearning, keyMap.get(key) == null?false:hasKey, cmdData);
	}

	/**
	 * Needs btnList, keyList and btnTypeList from InitViewPager. Example: with a code stored for
	 * keyList[2], index 2 gets btnStyle_learn[2] and white text; without one, btnStyle[2] and grey
	 * text.
	 */
	private void setButtonStytle()
	{
		int src,color;
		for (int i = 0; i < btnList.length; i++) {
			if (keyMap.get(keyList[i]) != null){
				src = btnStyle_learn[i];
				color = R.color.white_color;
			}else{
				src = btnStyle[i];
				color = R.color.gray_color;
			}
			// The entry whose key is "learn" shows the learn-mode state instead of whether a code
			// is stored.
			if(!("learn".equals(keyList[i]))){
				btnList[i].setBackgroundResource(src);
				if(btnTypeList[i].equals("text")){
					btnList[i].setTextColor(getResources().getColorStateList(color));
				}
			}else{
				btnList[i].setBackgroundResource(islearning?btnStyle_learn[i]:btnStyle[i]);
			}
		}
		// Runs after the loop, so its choice for the favourite button is applied last.
		intFav(favBtn_view1, R.drawable.proj_new_p1_fav_selector, R.drawable.proj_new_p1_fav_l_selector);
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
		
		// Hands this screen's handler back to m_service on every resume.
		m_service.set_activity_handler(mhandler);
		// The grid exists only when the group-grid page was built; its list is redrawn in case
		// groups changed while paused.
		if(m_gridView != null)
		{
			BaseAdapter groupAdapter = (BaseAdapter) m_gridView.getAdapter();
			groupAdapter.notifyDataSetChanged();
		}
	}

	protected void initData() {
		super.initData();
		
		setButtonStytle();
	}
	
	protected void initView() {
		super.initView();

	}
	
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		setButtonStytle();
	}
	
}
