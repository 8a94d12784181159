/*
 * Lets the user pick a year, month, day, hour and minute on five cyclic wheels and hands the
 * choice back to the calling activity. onCreate reads an optional "timerdatetime" extra.
 * prepareData turns it, or the current clock, into the mCur* fields and fills each wheel. The
 * shared scrollListener copies a wheel's settled item back into those fields through the set*
 * methods, and a year or month change rebuilds the day list for that month. The save button passes
 * the mCur* fields to saveDateTime, which formats them, sets RESULT_OK and finishes.
 */
package com.solmeno.shcp.timer.widget;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.Calendar;

public class TimerWheel extends BroadActivity {

	/**
	 * Days per month by zero-based index; February's entry is overridden in prepareDayData by the
	 * leap-year result.
	 */
	private static final int[] DAYS_PER_MONTH = { 31, 28, 31, 30, 31, 30, 31,
			31, 30, 31, 30, 31 };


	private static final String[] MONTH_NAME = { "1", "2", "3", "4", "5", "6",
			"7", "8", "9", "10", "11", "12" };


	private boolean timeChanged = false;
	private boolean timeScrolled = false;

	/**
	 * Wheel item lists whose mIndex holds the real value (day number, year, hour, minute or
	 * zero-based month), so scrollListener reads values through mIndex rather than from the wheel
	 * position.
	 */
	ArrayList<TextInfo> mMonths = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mYears = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mDates = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mHour = new ArrayList<TextInfo>();
	ArrayList<TextInfo> mMinute = new ArrayList<TextInfo>();

	TextView mSelDateTxt = null;
	WheelView mDateWheel = null;
	WheelView mMonthWheel = null;
	WheelView mYearWheel = null;
	WheelView mHourWheel = null;
	WheelView mMinuteWheel = null;

	/**
	 * Current selection; mCurMonth is zero-based (0 to 11) while mCurDate is one-based, which is
	 * why formatDate and the save button add 1 to the month only.
	 */
	int mCurYear = 0;
	int mCurMonth = 0;
	int mCurDate = 0;
	int mCurHour = 0;
	int mCurMinute = 0;


	/**
	 * One wheel entry pairing a value with its label; selected entries get blue in mColor, others
	 * keep black.
	 */
	protected class TextInfo {
		public int mIndex;
		public String mText;
		public boolean mIsSelected = false;
		public int mColor = Color.BLACK;

		public TextInfo(int idx, String txt, boolean selected) {
			this.mIndex = idx;
			this.mText = txt;
			this.mIsSelected = selected;
			if (mIsSelected) {
				mColor = Color.BLUE;
			}
		}

		// shown by ArrayWheelAdapter
		@Override
		public String toString() {
			return mText;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.wheel_date;
		// requestWindowFeature has to run before setContentView, so it is called ahead of it
		// together with the mActivity and resId assignments.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		setContentView(R.layout.timer_wheel);
		Intent it = getIntent();
		Bundle b = it.getExtras();
		// Read as dash-separated year-month-day-hour-minute with a one-based month, the layout
		// saveDateTime writes; a null value makes prepareData use the current time.
		String s = b.getString("timerdatetime");
		int title = b.getInt("title");
		initHead.initHead(mActivity, 17);
		initHead.getTitle().setText(title);

		Button btnsave = initHead.getEditBtn();
		btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.w("TimerWheel", "btnsave onClick");
				// The zero-based month is turned back into a one-based month for saving.
				saveDateTime(mCurYear, mCurMonth + 1, mCurDate, mCurHour, mCurMinute);
			}
		});
		
		mSelDateTxt = (TextView) findViewById(R.id.sel_date);
		mDateWheel = (WheelView) findViewById(R.id.wheel_date);
		mDateWheel.setCyclic(true);
		mMonthWheel = (WheelView) findViewById(R.id.wheel_month);
		mMonthWheel.setCyclic(true);
		mYearWheel = (WheelView) findViewById(R.id.wheel_year);
		mYearWheel.setCyclic(true);
		mHourWheel = (WheelView) findViewById(R.id.wheel_hour);
		mHourWheel.setCyclic(true);
		mMinuteWheel = (WheelView) findViewById(R.id.wheel_minute);
		mMinuteWheel.setCyclic(true);

		mDateWheel.addScrollingListener(scrollListener);
		mMonthWheel.addScrollingListener(scrollListener);
		mYearWheel.addScrollingListener(scrollListener);
		mHourWheel.addScrollingListener(scrollListener);
		mMinuteWheel.addScrollingListener(scrollListener);

		mDateWheel.setSoundEffectsEnabled(true);
		mMonthWheel.setSoundEffectsEnabled(true);
		mYearWheel.setSoundEffectsEnabled(true);
		mHourWheel.setSoundEffectsEnabled(true);
		mMinuteWheel.setSoundEffectsEnabled(true);

		// Must follow the findViewById calls, since prepareData sets adapters and positions on all
		// five wheels.
		prepareData(s);

		mSelDateTxt.setText(formatDate());

		Button today = (Button) findViewById(R.id.btn_now);
		today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Calendar.MONTH is zero-based and matches mMonthWheel positions directly, while
				// days start at 1, hence d - 1 for the day wheel.
				Calendar calendar = Calendar.getInstance();
				int d = calendar.get(Calendar.DATE);
				int startYear = 2010;
				int y = calendar.get(Calendar.YEAR);
				int m = calendar.get(Calendar.MONTH);
				int h = calendar.get(Calendar.HOUR_OF_DAY);
				int mi = calendar.get(Calendar.MINUTE);

				mMonthWheel.setCurrentItem(m);
				// Year positions are offsets from 2010, the first entry in mYears; a year 7 past
				// it selects item 7.
				mYearWheel.setCurrentItem(y - startYear);
				mDateWheel.setCurrentItem(d - 1);
				mHourWheel.setCurrentItem(h);
				mMinuteWheel.setCurrentItem(mi);

				// setYear and setMonth rebuild the day list for the new month before setDate
				// stores the day.
				setYear(y);
				setMonth(m);
				setDate(d);
				setHour(h);
				setMinute(mi);

				mSelDateTxt.setText(formatDate());
			}
		});

	}

	private boolean isLeapYear(int year) {
		// Gregorian rule: divisible by 4 but not by 100, or divisible by 400; 2012 gives true,
		// 2100 gives false.
		return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0);
	}

	private void prepareData(String s) {

		if(null == s)
		{
			Calendar calendar = Calendar.getInstance();
			mCurYear = calendar.get(Calendar.YEAR);
			mCurMonth = calendar.get(Calendar.MONTH);
			mCurDate = calendar.get(Calendar.DATE);
			mCurHour = calendar.get(Calendar.HOUR_OF_DAY);
			mCurMinute = calendar.get(Calendar.MINUTE);
		}
		else
		{
			// Fields after the fifth are ignored, so the trailing seconds field from saveDateTime
			// does no harm; a non-numeric field makes Integer.valueOf throw NumberFormatException.
			String dateTimes[] = s.split("-");
			mCurYear = Integer.valueOf(dateTimes[0]);
			mCurMonth = Integer.valueOf(dateTimes[1]) - 1;
			mCurDate = Integer.valueOf(dateTimes[2]);
			mCurHour = Integer.valueOf(dateTimes[3]);
			mCurMinute = Integer.valueOf(dateTimes[4]);
		}
		// The year wheel lists 2010 to 2049 inclusive, 40 entries, and a year's position is year
		// minus startYear.
		int startYear = 2010;
		int interval = 39;
		int endYear = startYear + interval;

		for (int i = 0; i < MONTH_NAME.length; i++)

		{
			mMonths.add(new TextInfo(i, MONTH_NAME[i], i == mCurMonth));
		}

		mMonthWheel.setAdapter(new ArrayWheelAdapter<TextInfo>(mMonths));

		for (int i = startYear; i <= endYear; i++) {
			mYears.add(new TextInfo(i, String.valueOf(i), i == mCurYear));
		}

		mYearWheel.setAdapter(new ArrayWheelAdapter<TextInfo>(mYears));

		// Runs only after mCurYear and mCurMonth are set, because the day count depends on both.
		prepareDayData();

		// mHour and mMinute serve only the index lookup in scrollListener; the wheels show
		// NumericWheelAdapter ranges that also start at 0, so positions and list indices coincide.
		for (int i = 0; i < 24; i++) {
			mHour.add(new TextInfo(i, i + "", i == mCurHour));
		}

		for (int i = 0; i < 60; i++) {
			mMinute.add(new TextInfo(i, i + "", i == mCurMinute));
		}
		// "%02d" pads minutes to two digits, so 5 shows as 05.
		mMinuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
		mHourWheel.setAdapter(new NumericWheelAdapter(0, 23));

		mMonthWheel.setCurrentItem(mCurMonth);
		mYearWheel.setCurrentItem(mCurYear - startYear);
		mDateWheel.setCurrentItem(mCurDate - 1);
		mHourWheel.setCurrentItem(mCurHour);
		mMinuteWheel.setCurrentItem(mCurMinute);
	}

	private void prepareDayData() {
		// Cleared first because setMonth calls this on every month or year change, and appending
		// would duplicate the days.
		mDates.clear();
		int d = DAYS_PER_MONTH[mCurMonth];
		if (1 == mCurMonth) {
			if (this.isLeapYear(mCurYear)) {
				d = 29;
			} else {
				d = 28;
			}
		}
		// Clamps the day to the month's length; day 31 followed by a switch to April (30 days)
		// leaves mCurDate at 30.
		if (d < mCurDate) {
			mCurDate = d;
		}
		for (int i = 1; i <= d; i++) {
			mDates.add(new TextInfo(i, String.valueOf(i), i == mCurDate));
		}
		mDateWheel.setAdapter(new ArrayWheelAdapter<TextInfo>(mDates));

	}

	private String formatDate() {
		// Month index 2 with day 5 at 9:07 prints as year/03/05 09:07.
		return String.format("%d/%02d/%02d %02d:%02d", mCurYear, mCurMonth + 1,
				mCurDate, mCurHour, mCurMinute);

	}

	private void setDate(int d) {
		if (d != mCurDate) {
			mCurDate = d;
		}
	}

	private void setYear(int y) {
		if (y != mCurYear) {
			mCurYear = y;
			// Running setMonth with the unchanged month rebuilds the day list, so February gains
			// or drops its 29th day when the leap status changes.
			this.setMonth(mCurMonth);
		}
	}

	private void setHour(int h) {
		if (h != mCurHour) {
			mCurHour = h;
		}
	}
	private void setMinute(int m) {
		if (m != mCurMinute) {
			mCurMinute = m;
		}
	}
	
	/**
	 * Unlike the other setters there is no equality check, so the day list is rebuilt even for the
	 * same month, which setYear relies on.
	 */
	private void setMonth(int m) {
		mCurMonth = m;
		this.prepareDayData();
	}

	/**
	 * Acts only when scrolling settles, so the fields and the label update once per gesture.
	 */
	OnWheelScrollListener scrollListener = new OnWheelScrollListener() {

		@Override
		public void onScrollingStarted(WheelView wheel) {

		}

		@Override
		public void onScrollingFinished(WheelView wheel) {
			if (wheel == mDateWheel) {
				// The wheel position indexes the list behind the wheel's current adapter, so
				// mDates has to be the list last given to mDateWheel.
				TextInfo txt = mDates.get(mDateWheel.getCurrentItem());
				setDate(txt.mIndex);
			} else if (wheel == mMonthWheel) {
				TextInfo txt = mMonths.get(mMonthWheel.getCurrentItem());
				setMonth(txt.mIndex);
			} else if (wheel == mYearWheel) {
				TextInfo txt = mYears.get(mYearWheel.getCurrentItem());
				setYear(txt.mIndex);
			} else if (wheel == mHourWheel) {
				TextInfo txt = mHour.get(mHourWheel.getCurrentItem());
				setHour(txt.mIndex);
			} else if (wheel == mMinuteWheel) {
				TextInfo txt = mMinute.get(mMinuteWheel.getCurrentItem());
				setMinute(txt.mIndex);
			}
			mSelDateTxt.setText(formatDate());
		}

	};

	/**
	 * Builds Year-MM-DD-HH-mm-00 with each part after the year padded to two digits, such as Month
	 * 3 giving "-03" and Minute 45 giving "-45"; Month is expected one-based. The string goes back
	 * under "timername_ret" with RESULT_OK and the activity ends.
	 */
	public void saveDateTime(int Year, int Month, int Day, int Hour, int Minute)
	{
		StringBuilder sbTimeName = new StringBuilder();
		sbTimeName.append(Year);
		if (Month < 10)
		{
			sbTimeName.append("-0");
			sbTimeName.append(Month);
		}
		else
		{
			sbTimeName.append("-");
			sbTimeName.append(Month);
		}

		if (Day < 10)
		{
			sbTimeName.append("-0");
		}
		else
		{
			sbTimeName.append("-");
		}

		sbTimeName.append(Day);

		if (Hour < 10)
		{
			sbTimeName.append("-0");
		}
		else
		{
			sbTimeName.append("-");
		}

		sbTimeName.append(Hour);

		if (Minute < 10)
		{
			sbTimeName.append("-0");
		}
		else
		{
			sbTimeName.append("-");
		}

		sbTimeName.append(Minute);

		sbTimeName.append("-00");	//秒为0
		
		Log.w("TimerWheel", "date and time picker=" + sbTimeName.toString());
		
		Intent intent = new Intent();
		Bundle bun = new Bundle();
		bun.putString("timername_ret", sbTimeName.toString());
		intent.putExtras(bun);
		setResult(RESULT_OK, intent);
		finish();
	}

}
