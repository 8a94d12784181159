/*
 * Lets the user pick a date and a 24-hour time for a timer and hands the choice back to the
 * calling activity. onCreate fills five int fields from the "timerdatetime" extra or from the
 * current clock. It loads them into a DatePicker and a TimePicker, and installs listeners that
 * write each change back into those fields and redraw a preview line through flushDatetime. The
 * head bar's edit button calls saveDateTime, which turns the same fields into a dash-separated
 * string, returns it with RESULT_OK and finishes.
 */
package com.solmeno.shcp.timer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

import java.util.Calendar;

public class TimerOptionDateTime extends BroadActivity {

	TextView timeText;

	/**
	 * These are the picked values; m_month runs 1 to 12, unlike the 0-based month that DatePicker
	 * and Calendar use.
	 */
	private int m_year;
	private int m_month;
	private int m_day;
	private int m_hour;
	private int m_minute;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.timer_list_option_datatime;
		// The no-title feature has to be requested before any content is set, so it comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(resId);

		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry a bundle; only
		// a missing "timerdatetime" entry falls back to the current clock.
		String str = intent.getExtras().getString("timerdatetime");
		Log.w("fanfan", "TimerOptionDateTime =" + str);

		if (str == null) {
			final Calendar c = Calendar.getInstance();
			m_year = c.get(Calendar.YEAR);
			// m_month is kept 1-based, Calendar.MONTH is 0-based
			m_month = c.get(Calendar.MONTH) + 1;
			m_day = c.get(Calendar.DAY_OF_MONTH);
			m_hour = c.get(Calendar.HOUR_OF_DAY);
			m_minute = c.get(Calendar.MINUTE);
		} else {
			// Expects at least five dash-separated numbers, year-month-day-hour-minute, with a
			// 1-based month. The string saveDateTime builds has a sixth seconds field, which is
			// ignored here, so a saved value can be passed back in.
			String[] strs = str.split("-");
			m_year = Integer.valueOf(strs[0]);
			m_month = Integer.valueOf(strs[1]);
			m_day = Integer.valueOf(strs[2]);
			m_hour = Integer.valueOf(strs[3]);
			m_minute = Integer.valueOf(strs[4]);

		}
		// Make the text fields inside the pickers neither clickable nor focusable.

		DatePicker dp = (DatePicker) findViewById(R.id.datepicker);
		ViewGroup group = (ViewGroup) dp.getChildAt(0);
		ViewGroup group2 = (ViewGroup) group.getChildAt(0);
		// If the second child of the first inner group is an EditText, the second child of every
		// child of group is made neither focusable nor clickable and the loop ends. Otherwise each
		// child of group2 is treated as a group whose second child gets the same treatment.
		for (int j = 0; j < group2.getChildCount(); j++) {
			if (group2.getChildAt(1) instanceof EditText) {
				for (int h = 0; h < group.getChildCount(); h++) {
					group2 = (ViewGroup) group.getChildAt(h);
					group2.getChildAt(1).setFocusable(false);
					group2.getChildAt(1).setClickable(false);
				}
				break;
			}
			ViewGroup group21 = (ViewGroup) group2.getChildAt(j);
			group21.getChildAt(1).setClickable(false);
			group21.getChildAt(1).setFocusable(false);
		}

		TimePicker tp = (TimePicker) findViewById(R.id.timepicker);
		ViewGroup groups = (ViewGroup) tp.getChildAt(0);
		ViewGroup groups2 = (ViewGroup) groups.getChildAt(0);
		for (int i = 0; i < groups2.getChildCount(); i++) {
			if (groups2.getChildAt(1) instanceof EditText) {
				// Unlike the date loop, this one stops one short and leaves the last child of
				// groups untouched.
				for (int j = 0; j < groups.getChildCount() - 1; j++) {
					groups2 = (ViewGroup) groups.getChildAt(j);
					groups2.getChildAt(1).setFocusable(false);
					groups2.getChildAt(1).setClickable(false);
				}
				break;
			}

			ViewGroup groups21 = (ViewGroup) groups2.getChildAt(i);
			groups21.getChildAt(1).setClickable(false);
			groups21.getChildAt(1).setFocusable(false);
		}

		// DatePicker takes a 0-based month, hence m_month - 1; the listener adds 1 back before
		// storing.
		dp.init(m_year, m_month - 1, m_day,
				new DatePicker.OnDateChangedListener() {

					public void onDateChanged(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						m_year = year;
						m_month = monthOfYear + 1;
						m_day = dayOfMonth;
						flushDatetime(m_year, m_month, m_day, m_hour, m_minute);
					}
				});

		// The pickers are loaded before the time listener is attached, and the first preview is
		// drawn explicitly at the end of onCreate.
		tp.setIs24HourView(true);
		tp.setCurrentHour(m_hour);
		tp.setCurrentMinute(m_minute);
		tp.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

			public void onTimeChanged(TimePicker view, int hourOfDay,
					int minute) {
				m_hour = hourOfDay;
				m_minute = minute;
				flushDatetime(m_year, m_month, m_day, m_hour, m_minute);
			}
		});

		initHead.initHead(mActivity, 17);

		Button btnsave = initHead.getEditBtn();

		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.w("fanfan", "btnsave onClick");
				saveDateTime();
			}
		});
		
		// flushDatetime writes to timeText, so the view must be found before flushDatetime first
		// runs.
		timeText = (TextView) findViewById(R.id.textTime);
		flushDatetime(m_year, m_month, m_day, m_hour, m_minute);
	}

	/**
	 * The parameters shadow the fields, so the preview shows whatever values are passed in. Month,
	 * day, hour and minute are zero-padded to two digits, with two spaces before the time: month
	 * 3, day 5, hour 9, minute 7 show as year-03-05  09:07.
	 */
	public void flushDatetime(int m_year, int m_month, int m_day, int m_hour,
			int m_minute) {
		timeText.setText(new StringBuilder().append(m_year).append("-")
				.append(String.format("%02d", m_month)).append("-")
				.append(String.format("%02d", m_day)).append("  ")
				.append(String.format("%02d", m_hour)).append(":")
				.append(String.format("%02d", m_minute)).toString());
	}

	/**
	 * Builds year-MM-dd-HH-mm-00 by hand, writing "-0" instead of "-" before any value under 10,
	 * and returns it under "timername_ret" with RESULT_OK. For example, month 3, day 5, hour 9,
	 * minute 7 become year-03-05-09-07-00; the year itself is written unpadded.
	 */
	public void saveDateTime() {
		StringBuilder tString = new StringBuilder();
		tString.append(m_year);
		if (m_month < 10) {
			tString.append("-0");
			tString.append(m_month);
		} else {
			tString.append("-");
			tString.append(m_month);
		}
		if (m_day < 10) {
			tString.append("-0");
		} else {
			tString.append("-");
		}
		tString.append(m_day);
		
		if (m_hour < 10) {
			tString.append("-0");
		} else {
			tString.append("-");
		}
		tString.append(m_hour);
		
		if (m_minute < 10) {
			tString.append("-0");
		} else {
			tString.append("-");
		}
		tString.append(m_minute);
		
		// Seconds are always appended as zero.
		tString.append("-00");
		Log.w("fanfan", "date and time picker=" + tString.toString());

		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putString("timername_ret", tString.toString());
		intent.putExtras(b);

		setResult(RESULT_OK, intent);
		finish();
	}

}
