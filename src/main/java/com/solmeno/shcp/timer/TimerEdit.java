/*
 * Lets the user create or edit a timer that runs a chosen scene, picking the time on five wheels,
 * the repeat days on seven check boxes and the scene from an icon grid. onCreate runs the steps in
 * a fixed order. initData loads the timer and its scene from m_service, initSceneData fills the
 * grid's list, initView wires the widgets and calls prepareData to fill the wheels, and
 * initViewData copies the loaded values into the widgets. Wheel flings and box changes update the
 * mCur* fields and m_repeatMulFlags. The header's edit button assembles a dash-separated begin
 * string, validates it and sends a copy of the bean to m_service before finishing.
 */
package com.solmeno.shcp.timer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.timer.wheel.TosGallery;
import com.solmeno.shcp.timer.wheel.Utils;
import com.solmeno.shcp.timer.wheel.WheelView;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.Calendar;

public class TimerEdit extends BroadActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, AdapterView.OnItemClickListener, ViewTreeObserver.OnGlobalLayoutListener {

	/**
	 * Option labels; the add branch of onClick indexes this with m_saveErrorMessage - 1 when it
	 * builds its error toast.
	 */
	private static final int[] mNameArr = { R.string.timer_list_option_name, R.string.timer_list_option_scene, R.string.timer_list_option_datetime,
			R.string.timer_list_option_repeat };
	private static final int[] mIconArr = { R.drawable.time_tips, R.drawable.ic_scene, R.drawable.ic_timer, R.drawable.repeat };

	/**
	 * Day counts for a non-leap year, indexed by zero-based month; prepareDayData replaces
	 * February's value according to the year.
	 */
	private static final int[] DAYS_PER_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
	/**
	 * Month wheel labels; position i holds month index i, so 0 is the first month, matching
	 * Calendar.MONTH numbering.
	 */
	private static final String[] MONTH_NAME = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };

	/**
	 * The seven weekday boxes in the order initView adds them; a box's position in this list is
	 * its index into m_repeatMulFlags.
	 */
	private ArrayList<CheckBox> checkBoxs = new ArrayList<CheckBox>();
	private GridView sceneGridView;
	private ImageButton addImageButton;
	/**
	 * One flag per weekday box; new timers start all false, and edit mode decodes them from
	 * timerbegin via TimerBean.getRepeat.
	 */
	boolean[] m_repeatMulFlags;
	private TimerBean timerdata;
	private ScenceBean scence;

	private View dateSelectCon;
	private View weekCheckCon;
	private TextView sceneNameLabel;
	private View sceneNameCon;
	private EditText timerNameEt;
	private String[] m_sceneItems;
	private String m_sceneMask;
	/**
	 * initData treats any value other than "new" as edit mode, while onClick takes the edit branch
	 * only for "edit" and otherwise adds.
	 */
	private String m_startby;

	/**
	 * One wheel entry: mIndex is the real value (year, zero-based month, day, hour or minute) that
	 * onEndFling reads back, mText is the label, and an entry built as selected gets blue instead
	 * of black.
	 */
	protected class TextInfo {
		public TextInfo(int index, String text, boolean isSelected) {
			mIndex = index;
			mText = text;
			mIsSelected = isSelected;

			if (isSelected) {
				mColor = Color.BLUE;
			}
		}

		public int mIndex;
		public String mText;
		public boolean mIsSelected = false;
		public int mColor = Color.BLACK;
	}

	private ArrayList<TextInfo> mMonths = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mYears = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mDates = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mHour = new ArrayList<TextInfo>();
	private ArrayList<TextInfo> mMinute = new ArrayList<TextInfo>();

	private WheelView mDateWheel = null;
	private WheelView mMonthWheel = null;
	private WheelView mYearWheel = null;
	private WheelView mHourWheel = null;
	private WheelView mMinuteWheel = null;

	/**
	 * Picked values: month is zero-based (0 to 11), date runs from 1, hour is 0 to 23 and minute
	 * is 0 to 59.
	 */
	private int mCurYear = 0;
	private int mCurMonth = 0;
	private int mCurDate = 0;
	private int mCurHour = 0;
	private int mCurMinute = 0;
	private boolean isEditMode;

	/**
	 * Set by onClick to 1 for a missing name, 2 for a missing scene, 3 for a missing time and 5 on
	 * the add path.
	 */
	private int m_saveErrorMessage = 0;
	final int LIST_DIALOG_MULTIPLE_SCENE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timer_edit);
		initData();
		initSceneData();
		initView();
		initViewData();
	}

	/**
	 * The intent must carry extras with "startby"; a null there makes compareToIgnoreCase throw.
	 * Edit mode also needs "timermask" to resolve to a timer, since the result is dereferenced at
	 * once.
	 */
	private void initData() {
		Intent intent = getIntent();
		Bundle b = intent.getExtras();
		m_startby = b.getString("startby");
		if (m_startby.compareToIgnoreCase("new") == 0) {
			timerdata = new TimerBean();
			m_repeatMulFlags = new boolean[7];
			isEditMode = false;
		} else {
			isEditMode = true;
			String key = b.getString("timermask");
			Log.w("timerdev", "TimerListOption onCreate key=" + key);
			timerdata = m_service.get_timer(key);
			m_repeatMulFlags = TimerBean.getRepeat(timerdata.timerbegin);
			m_sceneMask = timerdata.scenemask;
			scence = m_service.get_scene(m_sceneMask);
			// If the timer's scene no longer resolves, the mask is cleared so a save stops at the
			// missing-scene toast until the user picks another scene.
			if (scence == null) {
				timerdata.scenemask = null;
				m_sceneMask = null;
				scenename = "";
			} else {
				scenename = scence.getName();
			}

		}
	}

	/**
	 * Copies DataSet.sceneList into scenelist, which backs the icon grid; clearing first keeps a
	 * repeated call from doubling the entries.
	 */
	private void initSceneData() {
		
		scenelist.clear();
		for (ScenceBean sceneBean : DataSet.sceneList) {
			scenelist.add(sceneBean);
		}

	}

	private void initView() {
		Intent it = getIntent();
		// Optional "timerdatetime" extra; prepareData falls back to the current time when it is
		// null.
		String s = it.getExtras().getString("timerdatetime");

		initHead.initHead(mActivity, 13);
		initHead.getEditBtn().setOnClickListener(this);

		mDateWheel = (WheelView) findViewById(R.id.wheel_date);
		mMonthWheel = (WheelView) findViewById(R.id.wheel_month);
		mYearWheel = (WheelView) findViewById(R.id.wheel_year);
		mHourWheel = (WheelView) findViewById(R.id.wheel_hour);
		mMinuteWheel = (WheelView) findViewById(R.id.wheel_minute);

		// Scroll cycling lets each wheel wrap around, so minute 59 can be followed by minute 0.
		mDateWheel.setScrollCycle(true);
		mMonthWheel.setScrollCycle(true);
		mYearWheel.setScrollCycle(true);
		mHourWheel.setScrollCycle(true);
		mMinuteWheel.setScrollCycle(true);
		mDateWheel.setOnEndFlingListener(mListener);
		mMonthWheel.setOnEndFlingListener(mListener);
		mYearWheel.setOnEndFlingListener(mListener);
		mHourWheel.setOnEndFlingListener(mListener);
		mMinuteWheel.setOnEndFlingListener(mListener);
		mDateWheel.setSoundEffectsEnabled(true);
		mMonthWheel.setSoundEffectsEnabled(true);
		mYearWheel.setSoundEffectsEnabled(true);
		mHourWheel.setSoundEffectsEnabled(true);
		mMinuteWheel.setSoundEffectsEnabled(true);

		// Each wheel gets its own adapter; prepareData casts getAdapter() back to
		// WheelTextAdapter, so these must be set before the prepareData call below.
		mYearWheel.setAdapter(new WheelTextAdapter(this));
		mMonthWheel.setAdapter(new WheelTextAdapter(this));
		mDateWheel.setAdapter(new WheelTextAdapter(this));
		mHourWheel.setAdapter(new WheelTextAdapter(this));
		mMinuteWheel.setAdapter(new WheelTextAdapter(this));

		addImageButton = (ImageButton) findViewById(R.id.imgPhoto);
		addImageButton.setOnClickListener(this);

		timerNameEt = (EditText) findViewById(R.id.ETscenename);
		dateSelectCon = findViewById(R.id.time_con);
		weekCheckCon = findViewById(R.id.week_check_con);
		sceneNameLabel = (TextView) findViewById(R.id.sceneLabel);
		sceneNameCon = findViewById(R.id.scene_name_con);

		CheckBox channel_check1 = (CheckBox) findViewById(R.id.channel_ch_1);
		CheckBox channel_check2 = (CheckBox) findViewById(R.id.channel_ch_2);
		CheckBox channel_check3 = (CheckBox) findViewById(R.id.channel_ch_3);
		CheckBox channel_check4 = (CheckBox) findViewById(R.id.channel_ch_4);
		CheckBox channel_check5 = (CheckBox) findViewById(R.id.channel_ch_5);
		CheckBox channel_check6 = (CheckBox) findViewById(R.id.channel_ch_6);
		CheckBox channel_check7 = (CheckBox) findViewById(R.id.channel_ch_7);

		channel_check1.setOnCheckedChangeListener(this);
		channel_check2.setOnCheckedChangeListener(this);
		channel_check3.setOnCheckedChangeListener(this);
		channel_check4.setOnCheckedChangeListener(this);
		channel_check5.setOnCheckedChangeListener(this);
		channel_check6.setOnCheckedChangeListener(this);
		channel_check7.setOnCheckedChangeListener(this);

		// Add order fixes the weekday mapping: channel_ch_1 is flag 0 and channel_ch_7 is flag 6.
		checkBoxs.add(channel_check1);
		checkBoxs.add(channel_check2);
		checkBoxs.add(channel_check3);
		checkBoxs.add(channel_check4);
		checkBoxs.add(channel_check5);
		checkBoxs.add(channel_check6);
		checkBoxs.add(channel_check7);

		sceneGridView = (GridView) findViewById(R.id.scenephoto_gridView);
		sceneGridView.setAdapter(new IconDataAdapter());
		sceneGridView.setOnItemClickListener(this);

		// Runs last because it needs the wheels and their adapters created above.
		prepareData(s);
	}

	/**
	 * Maps a wheel's settled position to the mIndex of the entry in that wheel's list; for
	 * example, year position 5 gives mYears.get(5).mIndex, which is 2015. A month or year change
	 * rebuilds the day list.
	 */
	private TosGallery.OnEndFlingListener mListener = new TosGallery.OnEndFlingListener() {

		@Override
		public void onEndFling(TosGallery v) {
			int pos = v.getSelectedItemPosition();
			if (v == mDateWheel) {
				TextInfo info = mDates.get(pos);
				setDate(info.mIndex);
			} else if (v == mMonthWheel) {
				TextInfo info = mMonths.get(pos);
				setMonth(info.mIndex);
			} else if (v == mYearWheel) {
				TextInfo info = mYears.get(pos);
				setYear(info.mIndex);
			} else if (v == mHourWheel) {
				TextInfo info = mHour.get(pos);
				setHour(info.mIndex);
			} else if (v == mMinuteWheel) {
				TextInfo info = mMinute.get(pos);
				setMinute(info.mIndex);
			}
		}
	};

	/**
	 * Places the scene label 10 pixels below the scene button, then removes itself from
	 * sceneNameCon's observer so the adjustment happens once per registration.
	 */
	@Override
	public void onGlobalLayout() {

		// place the scene name label below the scene icon
		RelativeLayout.LayoutParams laypara = (RelativeLayout.LayoutParams) sceneNameLabel.getLayoutParams();
		laypara.topMargin = 10;
		laypara.addRule(RelativeLayout.BELOW, R.id.imgPhoto);
		sceneNameLabel.setLayoutParams(laypara);

		sceneNameCon.getViewTreeObserver().removeOnGlobalLayoutListener(this);

	}

	/**
	 * In edit mode setChecked fires onCheckedChanged, which writes the same value back into
	 * m_repeatMulFlags. The button shows the scene's big icon, or the add background when no scene
	 * resolved.
	 */
	private void initViewData() {
		if (isEditMode) {
			initHead.getTitle().setText(R.string.edit_scene_timer);
			int i = 0;
			for (CheckBox box : checkBoxs) {
				box.setChecked(m_repeatMulFlags[i]);
				i++;
			}
			if (scence != null) {
				addImageButton.setBackgroundResource(R.drawable.room_icon_selector);
				addImageButton.setImageResource(SceneConstant.getSceneBigIconId(scence.getImagePath(), scence.getObjItemId()));
				sceneNameLabel.setText(scence.getName());
			} else {
				addImageButton.setBackgroundResource(R.drawable.room_icon_add_choice_selector);
			}
			if (timerdata != null) {
				timerNameEt.setText(timerdata.timername);
			}
		} else {

			initHead.getTitle().setText(R.string.new_scene_timer);
		}
	}

	/**
	 * Gregorian rule: a year divisible by 4 is leap unless it is divisible by 100, and divisible
	 * by 400 restores it.
	 */
	private boolean isLeapYear(int year) {
		return ((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0);
	}

	/**
	 * s must be "year-month-day-hour-minute" with a one-based month, so a month field of 3 gives
	 * mCurMonth 2. Fields after the fifth are ignored, fewer than five throw an index exception,
	 * and non-numeric fields throw NumberFormatException.
	 */
	private void prepareData(String s) {

		if (s == null) {
			Calendar calendar = Calendar.getInstance();
			mCurYear = calendar.get(Calendar.YEAR);
			mCurMonth = calendar.get(Calendar.MONTH);
			mCurDate = calendar.get(Calendar.DATE);
			mCurHour = calendar.get(Calendar.HOUR_OF_DAY);
			mCurMinute = calendar.get(Calendar.MINUTE);
		} else {
			String[] ss = s.split("-");
			mCurYear = Integer.valueOf(ss[0]);
			mCurMonth = Integer.valueOf(ss[1]) - 1;
			mCurDate = Integer.valueOf(ss[2]);
			mCurHour = Integer.valueOf(ss[3]);
			mCurMinute = Integer.valueOf(ss[4]);
		}

		// The year wheel holds 2010 through 2049, 40 entries; setSelection(mCurYear - StartYear)
		// assumes the year lies in that span, since outside it the position falls beyond the list.
		final int StartYear = 2010;
		final int EndYear = StartYear + 39;

		// fill months data
		for (int i = 0; i < MONTH_NAME.length; i++) {
			mMonths.add(new TextInfo(i, MONTH_NAME[i], (i == mCurMonth)));
		}

		// fill year data
		for (int i = StartYear; i <= EndYear; i++) {
			mYears.add(new TextInfo(i, String.valueOf(i), (i == mCurYear)));
		}

		((WheelTextAdapter) mMonthWheel.getAdapter()).setData(mMonths);
		((WheelTextAdapter) mYearWheel.getAdapter()).setData(mYears);

		// Needs mCurMonth and mCurYear already set; it may lower mCurDate to fit the month before
		// the date wheel is selected.
		prepareDayData();

		for (int i = 0; i < 24; i++) {
			mHour.add(new TextInfo(i, "" + i, (i == mCurHour)));
		}

		for (int i = 0; i < 60; i++) {
			mMinute.add(new TextInfo(i, "" + i, (i == mCurMinute)));
		}

		((WheelTextAdapter) mHourWheel.getAdapter()).setData(mHour);
		((WheelTextAdapter) mMinuteWheel.getAdapter()).setData(mMinute);

		// Positions equal values except year (offset by StartYear) and date (day 1 is position 0).
		mYearWheel.setSelection(mCurYear - StartYear);
		mMonthWheel.setSelection(mCurMonth);
		mDateWheel.setSelection(mCurDate - 1);
		mHourWheel.setSelection(mCurHour);
		mMinuteWheel.setSelection(mCurMinute);
	}

	private void setDate(int date) {
		if (date != mCurDate) {
			mCurDate = date;
		}
	}

	/**
	 * Rebuilding through setMonth makes February follow the new year, so day 29 becomes 28 when
	 * moving to a non-leap year.
	 */
	private void setYear(int year) {
		if (year != mCurYear) {
			mCurYear = year;
			setMonth(mCurMonth);
		}
	}

	private void setHour(int hour) {
		if (hour != mCurHour) {
			mCurHour = hour;
		}
	}

	private void setMinute(int minute) {
		if (minute != mCurMinute) {
			mCurMinute = minute;
		}
	}

	/**
	 * Always rebuilds the day list, even for the same month; moving from day 31 to month index 3
	 * (30 days) lowers mCurDate to 30.
	 */
	private void setMonth(int month) {
		mCurMonth = month;
		prepareDayData();
	}

	/**
	 * Rebuilds mDates for mCurMonth and mCurYear, clamps mCurDate to the month length and hands
	 * the new list to the date wheel.
	 */
	private void prepareDayData() {
		mDates.clear();
		int days = DAYS_PER_MONTH[mCurMonth];

		if (Calendar.FEBRUARY == mCurMonth) {
			if (isLeapYear(mCurYear)) {
				days = 29;
			} else {
				days = 28;
			}
		}

		if (days < mCurDate) {
			mCurDate = days;
		}

		for (int i = 1; i <= days; i++) {
			mDates.add(new TextInfo(i, String.valueOf(i), (i == mCurDate)));
		}

		((WheelTextAdapter) mDateWheel.getAdapter()).setData(mDates);
	}

	/**
	 * Text adapter shared by the five wheels; getCount returns 0 until setData supplies a list.
	 */
	private class WheelTextAdapter extends BaseAdapter {
		ArrayList<TextInfo> mData = null;
		int mWidth = -1;
		int mHeight = 50;
		Context mContext = null;

		public WheelTextAdapter(Context context) {
			mContext = context;
			// The 50 is passed through Utils.pixelToDp before being used as the item height.
			mHeight = (int) Utils.pixelToDp(context, mHeight);
		}

		public void setData(ArrayList<TextInfo> data) {
			mData = data;
			notifyDataSetChanged();
		}

		public void setItemSize(int width, int height) {
			mWidth = width;
			mHeight = (int) Utils.pixelToDp(mContext, height);
		}

		@Override
		public int getCount() {
			return (mData != null) ? mData.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView textView = null;

			if (convertView == null) {
				convertView = new TextView(mContext);
				convertView.setLayoutParams(new TosGallery.LayoutParams(mWidth, mHeight));

				textView = (TextView) convertView;
				textView.setGravity(android.view.Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
				textView.setTextColor(Color.BLACK);
			}

			if (textView == null)
				textView = (TextView) convertView;

			TextInfo info = mData.get(position);
			textView.setText(info.mText);

			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.editbtn:
			// The name is stored before validation, so an empty name is already in timerdata when
			// the toast shows.
			timerdata.timername = timerNameEt.getText().toString();

			StringBuilder sb1 = new StringBuilder();
			// Adds 1 to turn the zero-based month back into one-based; saveDateTime gives 19
			// characters when the year has four digits.
			sb1.append(saveDateTime(mCurYear, mCurMonth + 1, mCurDate, mCurHour, mCurMinute));
			// Keeps everything after the first 19 characters of the previous begin string, so the
			// part following the time survives a time change.
			if (timerdata.timerbegin != null && timerdata.timerbegin.length() >= 19) {
				sb1.append(timerdata.timerbegin.substring(19));
			}
			timerdata.timerbegin = sb1.toString();

			if (timerdata.timername == null || timerdata.timername.trim().equals("")) {
				m_saveErrorMessage = 1;
				Toast.makeText(this, R.string.timer_name_null, Toast.LENGTH_SHORT).show();
			} else if (timerdata.scenemask == null || timerdata.scenemask.equals("")) {
				m_saveErrorMessage = 2;
				Toast.makeText(this, R.string.timer_scene_null, Toast.LENGTH_SHORT).show();
			} else if (timerdata.timerbegin == null || timerdata.timerbegin.equals("")) {
				m_saveErrorMessage = 3;
				Toast.makeText(this, R.string.timer_time_null, Toast.LENGTH_SHORT).show();
			} else {
				timerdata.setRepeat(m_repeatMulFlags);
				// Builds a fresh bean with copied fields and scenenum 1 for timer_oper_edit2, then
				// closes the screen.
				if (m_startby.compareToIgnoreCase("edit") == 0) {
					TimerBean one = new TimerBean();
					one.timermask = timerdata.timermask;
					one.timername = timerdata.timername.trim();
					one.timerbegin = timerdata.timerbegin;
					one.timerend = timerdata.timerend;
					one.startstop = timerdata.startstop;
					one.weekrepeat = timerdata.weekrepeat;
					Log.i("cc", one.timerbegin);
					one.scenenum = 1;
					one.scenemask = timerdata.scenemask;
					m_service.timer_oper_edit2(one);
					finish();
				} else {
					TimerBean one = new TimerBean();
					// New timers get the mask "timer", set on both beans, and start enabled.
					one.timermask = timerdata.timermask = new String("timer");
					Log.w("timerdev", "creat timer  mask =" + one.timermask);
					one.timername = timerdata.timername.trim();
					one.startstop = 1;
					// weekrepeat is 1 only when a suffix follows the time and differs from the
					// all-zero suffix.
					if (timerdata.timerbegin.length() > 19 && !timerdata.timerbegin.substring(19).equalsIgnoreCase("-00-00-00-00-00-00-00")) {
						one.weekrepeat = 1;

					} else {
						one.weekrepeat = 0;
					}
					// A bare 19-character time gets the all-zero suffix appended, so every added
					// begin string carries a suffix.
					if(timerdata.timerbegin.length() <= 19)
					{
						one.timerbegin = timerdata.timerbegin +"-00-00-00-00-00-00-00";
					}else
					{
						one.timerbegin = timerdata.timerbegin;
					}

			
					one.timerend = timerdata.timerend;
					one.scenenum = 1;
					one.scenemask = timerdata.scenemask;
					m_service.timer_oper_add2(one);
					// Set to 5 just before the test, so this path calls finish() rather than the
					// toast.
					m_saveErrorMessage = 5;
					if (m_saveErrorMessage == 5)
						finish();
					else
						Toast.makeText(this, getText(mNameArr[m_saveErrorMessage - 1]).toString() + getText(R.string.timer_option_null),
								Toast.LENGTH_SHORT).show();
				}
			}
			break;

		// Toggles between scene picking and time picking: showing the grid hides the date and week
		// containers, and hiding it restores them. The button background reflects whether a scene
		// is chosen.
		case R.id.imgPhoto:
			if (sceneGridView.getVisibility() == View.GONE) {
				sceneGridView.setVisibility(View.VISIBLE);
				if (scence == null) {
					addImageButton.setBackgroundResource(R.drawable.room_icon_add_status_choice_selector);
				} else {
					addImageButton.setBackgroundResource(R.drawable.room_icon_c_selector);
				}

				dateSelectCon.setVisibility(View.GONE);
				weekCheckCon.setVisibility(View.GONE);
			} else {
				sceneGridView.setVisibility(View.GONE);
				if (scence == null) {
					addImageButton.setBackgroundResource(R.drawable.room_icon_add_choice_selector);
				} else {
					addImageButton.setBackgroundResource(R.drawable.room_icon_selector);
				}
				dateSelectCon.setVisibility(View.VISIBLE);
				weekCheckCon.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Zero-pads month, day, hour and minute to two digits and fixes seconds at "-00"; hour 9 and
	 * minute 5 give "-09-05-00" at the end. The year is appended unpadded.
	 */
	private String saveDateTime(int year, int month, int day, int hour, int minute) {
		StringBuilder sb = new StringBuilder();
		sb.append(year);
		if (month < 10) {
			sb.append("-0");
			sb.append(month);
		} else {
			sb.append("-");
			sb.append(month);
		}
		if (day < 10) {
			sb.append("-0");
		} else {
			sb.append("-");
		}
		sb.append(day);
		if (hour < 10) {
			sb.append("-0");
		} else {
			sb.append("-");
		}
		sb.append(hour);
		if (minute < 10) {
			sb.append("-0");
		} else {
			sb.append("-");
		}
		sb.append(minute);
		sb.append("-00");
		return sb.toString();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Boxes not in checkBoxs give -1 and are ignored.
		int index = checkBoxs.indexOf(buttonView);
		if (index > -1) {
			m_repeatMulFlags[index] = isChecked;
		}

	}

	/**
	 * Backs IconDataAdapter; initSceneData fills it, and grid positions index it directly.
	 */
	private ArrayList<ScenceBean> scenelist = new ArrayList<ScenceBean>();
	private String scenename = null;

	/**
	 * Relies on IconDataAdapter.getView having set the row's plain tag to its ScenceBean. The
	 * scene's object item id becomes scenemask, which the save validation checks.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {

		Object obj = view.getTag();
		scence = (com.solmeno.shcp.libs.bean.ScenceBean) obj;
		timerdata.scenemask = scence.getObjItemId();
		scenename = scence.getName();
		sceneNameLabel.setText(scenename);
		addImageButton.setBackgroundResource(R.drawable.room_icon_c_selector);
		addImageButton.setImageResource(SceneConstant.getSceneBigIconId(scence.getImagePath(), scence.getObjItemId()));
	}

	private class IconDataAdapter extends BaseAdapter {
		LayoutInflater li = LayoutInflater.from(TimerEdit.this);
		public static final int DATETYPE_DEVICE_TYPE = 0;
		public static final int DATETYPE_ROOM_TYPE = 1;

		private int dataType = -1;

		public void setDataType(int dataType) {
			this.dataType = dataType;
			notifyDataSetChanged();
		}

		public int getDataType() {
			return this.dataType;
		}

		@Override
		public int getCount() {
			return scenelist.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The holder is stored under the R.id.view_holder key so the plain tag stays free for the
		 * ScenceBean that onItemClick reads. The grid uses the small scene icon, while the button
		 * uses the big one.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = li.inflate(R.layout.scene_photo_item, null);
				viewHolder = new ViewHolder();
				viewHolder.iconName = (TextView) convertView.findViewById(R.id.tv_item);
				viewHolder.imgView = (ImageView) convertView.findViewById(R.id.iv_item);
				convertView.setTag(R.id.view_holder, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
			}
			ScenceBean one = scenelist.get(position);
			convertView.setTag(one);
			viewHolder.iconName.setText(one.getName());
			viewHolder.imgView.setImageResource(SceneConstant.getSceneIconId(one.getImagePath(), one.getObjItemId()));
			return convertView;
		}

		final class ViewHolder {
			TextView iconName;
			ImageView imgView;

		}
	}

}
