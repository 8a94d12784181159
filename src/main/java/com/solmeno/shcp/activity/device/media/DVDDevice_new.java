/*
 * Builds a swipeable remote-control screen for a DVD device: three fixed button pages, plus a
 * button-group page and a settings page that depend on the "startby" launch extra. All 24 buttons
 * are gathered into btnList, whose positions line up with keyList, longbtnList, btnTypeList and
 * the two style arrays, so every lookup by index relies on that shared order. What a tap does is
 * chosen once from "startby": add the learned key to a button group, add it to a scene, or run
 * devFunction, which sends or learns the key through learnFunction. setButtonStytle repaints every
 * button from keyMap whenever initData or updateView runs.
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

public class DVDDevice_new extends DeviceMedia
{
    /**
     * Backgrounds used when a button's key has been learned, and for the learn button while
     * learning mode is on; entry i belongs to btnList[i], so both style arrays must stay 24 long
     * and in the same order.
     */
    public static final int[] btnStyle_learn = new int[] { R.drawable.dvd_new_p1_blue_selector,
            R.drawable.dvd_new_p1_red_selector, R.drawable.dvd_new_p1_popup_selector,
            R.drawable.dvd_new_p1_black_selector, R.drawable.dvd_new_p1_black_selector,
            R.drawable.dvd_new_p1_black_selector, R.drawable.dvd_new_p1_black_selector,
            R.drawable.dvd_new_p1_blue_selector, R.drawable.dvd_new_p1_fav_l_selector,
            R.drawable.dvd_new_p2_up_selector, R.drawable.dvd_new_p2_left_selector,
            R.drawable.dvd_new_p2_center_selector, R.drawable.dvd_new_p2_right_selector,
            R.drawable.dvd_new_p2_down_selector, R.drawable.dvd_new_p3_menu_selector,
            R.drawable.dvd_new_p3_back_selector, R.drawable.dvd_new_p3_forward_selector,
            R.drawable.dvd_new_p3_play_selector, R.drawable.dvd_new_p3_pre_selector,
            R.drawable.dvd_new_p3_pause_selector, R.drawable.dvd_new_p3_next_selector,
            R.drawable.dvd_new_p3_slowback_selector, R.drawable.dvd_new_p3_stop_selector,
            R.drawable.dvd_new_p3_slowforward_selector };

    /**
     * Backgrounds for buttons whose key is not learned yet, indexed the same way as btnStyle_learn
     * and btnList.
     */
    private int[] btnStyle = new int[] { R.drawable.dvd_new_p1_black_selector,
            R.drawable.dvd_new_p1_black_selector, R.drawable.dvd_new_p1_popup_l_selector,
            R.drawable.dvd_new_p1_black_selector, R.drawable.dvd_new_p1_black_selector,
            R.drawable.dvd_new_p1_black_selector, R.drawable.dvd_new_p1_black_selector,
            R.drawable.dvd_new_p1_black_selector, R.drawable.dvd_new_p1_fav_selector,
            R.drawable.dvd_new_p2_up_l_selector, R.drawable.dvd_new_p2_left_l_selector,
            R.drawable.dvd_new_p2_center_l_selector, R.drawable.dvd_new_p2_right_l_selector,
            R.drawable.dvd_new_p2_down_l_selector, R.drawable.dvd_new_p3_menu_selector,
            R.drawable.dvd_new_p3_back_l_selector, R.drawable.dvd_new_p3_forward_l_selector,
            R.drawable.dvd_new_p3_play_l_selector, R.drawable.dvd_new_p3_pre_l_selector,
            R.drawable.dvd_new_p3_pause_l_selector, R.drawable.dvd_new_p3_next_l_selector,
            R.drawable.dvd_new_p3_slowback_l_selector, R.drawable.dvd_new_p3_stop_l_selector,
            R.drawable.dvd_new_p3_slowforward_l_selector };

    public View view1;
    public View view2;
    public View view3;

    private Button powerOnBtn_view1;  //开机
    private Button powerOffBtn_view1;
    private Button popupBtn_view1;
    private Button subtitleBtn_view1;
    private Button trackBtn_view1;
    private Button returnBtn_view1;
    private Button menuBtn_view1;
    private Button learnBtn_view1;
    private Button favBtn_view1;

    private Button upBtn_view2;
    private Button leftBtn_view2;
    private Button okBtn_view2;
    private Button rightBtn_view2;
    private Button downBtn_view2;

    private Button menuBtn_view3;
    private Button fastbackBtn_view2;
    private Button fastforwardBtn_view2;
    private Button playBtn_view2;
    private Button preBtn_view2;
    private Button pauseBtn_view2;
    private Button nextBtn_view2;
    private Button slowbackBtn_view2;
    private Button stopBtn_view2;
    private Button slowforwardBtn_view2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Rid falls back to a default layout only when nothing set it earlier; it and mActivity
        // are assigned before super.onCreate so they already hold their values while the
        // superclass's onCreate runs.
        if (Rid == 0)
        {
            Rid = R.layout.device_tv_new;
        }
        mActivity = this;

        super.onCreate(savedInstanceState);

        //启动时传入的参数
        Intent i = getIntent();
        // The launching Intent must carry an extras Bundle; "startby" itself may be missing, and
        // every later check treats that null as the plain remote-control mode.
        m_startby = i.getExtras().getString("startby");
        InitViewPager();
        InitHeadView();
    }
    
    private void InitHeadView()
    {
    	initHead.initHead(this, 91);
    }

    private void InitViewPager()
    {
        viewPager = (ViewPager) findViewById(R.id.vPager);
        views = new ArrayList<View>();

        LayoutInflater inflater = getLayoutInflater();
        view1 = inflater.inflate(R.layout.device_dvd_new_p1, null);
        view2 = inflater.inflate(R.layout.device_dvd_new_p2, null);
        view3 = inflater.inflate(R.layout.device_dvd_new_p3, null);

        views.add(view1);
        views.add(view2);
        views.add(view3);
        // pageCount starts at the three button pages and grows with each optional page; for
        // example a null "startby" gives 4 pages, one starting with "btnGroup" gives 3, and one
        // starting with "settings" gives 5, since it gets both the group page and the settings
        // page.
        pageCount = 3;

        // When opened to pick a key for a button group, the group's position comes from the
        // "index" extra and no group page is added.
        if (m_startby != null && m_startby.startsWith("btnGroup"))
        {
            Intent i = getIntent();
            btnGroupList_index = i.getExtras().getInt("index");
        }
        else
        {
            groupBtnView = inflater.inflate(R.layout.device_btn_group_grid, null);
            views.add(groupBtnView);
            initView5("dvd");
            pageCount++;
        }
		
        if (m_startby != null && m_startby.startsWith("settings"))
        {
            settingView = new MediaSettingView();
            views.add(settingView.initView(m_service, inflater, m_devicemask));
            pageCount++;
        }

        InitImageView();

        // Page order in the pager is the order of the views list: the three button pages first,
        // then the group page, then the settings page.
        viewPager.setAdapter(new MyViewPagerAdapter(views));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        powerOnBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_on);
        powerOffBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_off);
        popupBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_popup);
        subtitleBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_subtitle);
        trackBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_track);
        returnBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_return);
        menuBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_menu);
        learnBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_learn);
        favBtn_view1 = (Button) view1.findViewById(R.id.dvd_p1_fav);
        upBtn_view2 = (Button) view2.findViewById(R.id.dvd_p2_up);
        leftBtn_view2 = (Button) view2.findViewById(R.id.dvd_p2_left);
        okBtn_view2 = (Button) view2.findViewById(R.id.dvd_p2_ok);
        rightBtn_view2 = (Button) view2.findViewById(R.id.dvd_p2_right);
        downBtn_view2 = (Button) view2.findViewById(R.id.dvd_p2_down);
        menuBtn_view3 = (Button) view3.findViewById(R.id.dvd_p3_discmenu); //DVD菜单
        fastbackBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_fastback); //快退
        fastforwardBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_fastforward); //快进
        playBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_play); //播放
        preBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_pre); //上一曲
        pauseBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_pause); //暂停
        nextBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_next); //下一曲
        slowbackBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_slowback); //慢退
        stopBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_stop); //停止
        slowforwardBtn_view2 = (Button) view3.findViewById(R.id.dvd_p3_slowforward); //慢进

        // keyList maps each button position to its key name and must have at least 24 entries,
        // since the click handlers and devFunction index it by btnList position.
        btnNameInGroup = btnNameInGroupMap.get(8);
        keyList = keyListMap.get(8);
        btnList = new Button[] { powerOnBtn_view1, powerOffBtn_view1, popupBtn_view1, subtitleBtn_view1, 
                trackBtn_view1, returnBtn_view1, menuBtn_view1, learnBtn_view1, favBtn_view1,
                upBtn_view2, leftBtn_view2, okBtn_view2, rightBtn_view2, downBtn_view2,
                menuBtn_view3, fastbackBtn_view2, fastforwardBtn_view2, playBtn_view2, preBtn_view2,
                pauseBtn_view2, nextBtn_view2, slowbackBtn_view2, stopBtn_view2, slowforwardBtn_view2 };

        // Only the four direction buttons on the second page are non-null here; in the plain mode
        // these get a touch listener from touchs instead of a click listener.
        longbtnList = new Button[] { null, null, null, null, null, null, null, null, null,
                upBtn_view2, leftBtn_view2, null, rightBtn_view2, downBtn_view2,
                null, null, null, null, null, null, null, null, null, null };

        // Marks which buttons show text; setButtonStytle changes the text color only for the
        // "text" entries.
        btnTypeList = new String[] { "text", "text", "image", "text", "text", "text", "text",
                "text", "image", "image", "image", "text", "image", "image", "text", "text",
                "text", "image", "image", "image", "image", "image", "image", "image" };
        for (int i = 0; i < btnList.length; i++)
        {
            // Copied to a final local so each anonymous listener keeps its own position rather
            // than the loop variable.
            final int index = i;
            if (m_startby != null && m_startby.startsWith("btnGroup"))
            {
                btnList[i].setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        // key and keyId are shared fields, overwritten on each tap before
                        // addBtnToGroup runs; a key missing from keyMap has not been learned, so a
                        // toast is shown and nothing is added.
                        key = keyList[index];
                        keyId = keyMap.get(key);
                        if (keyId == null)
                        {
                            Toast.makeText(mActivity, R.string.media_learn_none,
                                    Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            addBtnToGroup(btnGroupList_index, index, null);
                        }
                    }
                });
            }
            else if (m_startby != null && m_startby.startsWith("sceneDevice"))
            {
                btnList[i].setOnClickListener(new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        key = keyList[index];
                        keyId = keyMap.get(key);
                        if (keyId == null)
                        {
                            Toast.makeText(mActivity, R.string.media_learn_none,
                                    Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // In scene mode the key name, not the position, is passed on, and
                            // again only for keys already present in keyMap.
                            addBtnToScene(key);
                        }
                    }
                });
            }
            else
            {
                if (longbtnList[i] == null)
                {
                    btnList[i].setOnClickListener(new View.OnClickListener()
                    {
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
        // The superclass runs its handling first; the switch below then picks this screen's
        // command data or handles the learn and favourite buttons locally.
        super.devFunction(num);

        // cmddata stays -1 for every button except power: position 0 passes 1 and position 1
        // passes 0. For example devFunction(0) sets cmddata to 1 and then sends keyList[0] through
        // learnFunction.
        int cmddata = -1;
        switch (num)
        {
        case 0:
            cmddata = 1;
            break;
        case 1:
            cmddata = 0;
            break;
        case 7:
            // The learn button only toggles learning mode and swaps its own background between
            // btnStyle_learn[7] and btnStyle[7]; it returns before learnFunction, so no key is
            // sent for it.
            islearning = !islearning;
            if (islearning)
            {
                btnList[num].setBackgroundResource(btnStyle_learn[num]);
            }
            else
            {
                btnList[num].setBackgroundResource(btnStyle[num]);
            }
            return;
        case 8:
            // The favourite button is handled by setFav with its normal and highlighted
            // backgrounds and likewise returns before learnFunction.
            setFav(favBtn_view1, R.drawable.dvd_new_p1_fav_selector,
                    R.drawable.dvd_new_p1_fav_l_selector);
            return;
        default:
            break;
        }

        key = keyList[num];
        keyId = keyMap.get(key);
        // learnFunction receives the current learning mode, a flag that is true only when keyMap
        // holds an id for this button's key, and cmddata.
        learnFunction(mActivity, islearning, keyId == null ? false : true, cmddata);
    }

    /**
     * Repaints all buttons from keyMap: a learned key gets its btnStyle_learn background and white
     * text, an unlearned one the btnStyle background and gray text, with the text color applied
     * only to "text" buttons.
     */
    private void setButtonStytle()
    {
        for (int i = 0; i < btnList.length; i++)
        {
            int style, color;
            if (keyMap.get(keyList[i]) != null)
            {
                style = btnStyle_learn[i];
                color = R.color.white_color;
            }
            else
            {
                style = btnStyle[i];
                color = R.color.gray_color;
            }
            // The button whose key is "learn" ignores learned state; its background follows
            // islearning so a refresh keeps showing whether learning mode is on.
            if (!"learn".equals(keyList[i]))
            {
                btnList[i].setBackgroundResource(style);
                if (btnTypeList[i].equals("text"))
                {
                    btnList[i].setTextColor(getResources().getColorStateList(color));
                }
            }
            else
            {
                btnList[i].setBackgroundResource(islearning ? btnStyle_learn[i] : btnStyle[i]);
            }
        }
        // The favourite button's look is then set by intFav, after the loop has already given it a
        // background.
        intFav(favBtn_view1, R.drawable.dvd_new_p1_fav_selector, R.drawable.dvd_new_p1_fav_l_selector);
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
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each time the screen comes back, the service's activity handler is pointed at this
        // screen's mhandler, and the grid adapter, when one exists, is told to redraw.
        m_service.set_activity_handler(mhandler);
        if (m_gridView != null)
        {
            BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
            ba.notifyDataSetChanged();
        }
    }

    @Override
    protected void initData()
    {
        super.initData();

        // Buttons are repainted after the superclass has loaded its data, so the colors match the
        // current keyMap.
        setButtonStytle();
    }

    @Override
    protected void initView()
    {
        super.initView();
    }

    @Override
	protected void updateView(DeviceBean d)
	{
    	super.updateView(d);
    	// The same repaint follows each device update passed to updateView.
    	setButtonStytle();
	}
}
