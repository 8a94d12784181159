/*
 * Drives the timer screens through a phone session and checks both the frames the box logs and
 * DataSet.timerList. In those frames field 10 holds the execute op, which HomeBox.execute reads as
 * 9 add, 11 change and 10 delete. Field 19 holds the begin date followed by seven two-digit
 * weekday slots. Each test first reaches TimerList through timers(), either logged in to the box
 * or in demo mode.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanratra.shcp.R;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.timer.TimerEdit;
import com.solmeno.shcp.timer.TimerList;

import org.junit.Test;

import java.util.Calendar;

/** Scene timers: switching, making, editing and deleting them on the box and in demo mode. */
public class TimerTest extends BoxTest {
	/**
	 * Settings entry 9 is the timer list in both modes, and the instanceof check stops the test at
	 * once if the menu order shifts.
	 */
	private void timers(boolean demo) throws Exception {
		if (demo) {
			demo();
		} else {
			loggedIn();
		}
		phone.tap("main_set");
		phone.item("settingslist", 9);
		assertTrue(phone.top() instanceof TimerList);
	}

	/** A new timer named Night on the Home scene, from the timer list. */
	private void newTimer() {
		// Two taps on editbtn reach an empty TimerEdit, as the assertion checks; after the name,
		// the scene picker opens and grid item 0 is chosen, which the saved frame shows as
		// 02=home_1.
		phone.tap("editbtn");
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof TimerEdit);
		phone.type("ETscenename", "Night");
		phone.tap("imgPhoto");
		phone.item("scenephoto_gridView", 0);
		phone.tap("imgPhoto");
	}

	@Test
	public void switchSendsTheTimerOffAndOnAgain() throws Exception {
		timers(false);
		phone.tap("ToggleButton01");
		phone.settle(300);
		// The first toggle switches the timer off: op 11 goes out with 16=0 and the rest of the
		// stored timer unchanged, and startstop becomes 0 locally; a second toggle sends 16=1.
		assertTrue(box.saw("10=11 14=timer1 15=Wake up 16=0 17=1 19=2024-05-01-07-00-00-01-02-03-04-05-00-00 12=1 02=home_1"));
		assertEquals(0, DataSet.timerList.get(0).startstop);
		phone.tap("ToggleButton01");
		phone.settle(300);
		assertTrue(box.saw("10=11 14=timer1 15=Wake up 16=1"));
		assertEquals(1, DataSet.timerList.get(0).startstop);
	}

	@Test
	public void newTimerIsSavedWithItsSceneTimeAndWeekdays() throws Exception {
		timers(false);
		newTimer();
		// These are wheel positions, not values: year position 20 gives 2030, month 0 gives
		// January and date 1 gives the 2nd, as the expected 19=2030-01-02-22-30 shows.
		phone.item("wheel_year", 2030 - 2010);
		phone.item("wheel_month", 0);
		phone.item("wheel_date", 1);
		phone.item("wheel_hour", 22);
		phone.item("wheel_minute", 30);
		// Days 1 and 7 fill the first and last weekday slots, giving -01-00-00-00-00-00-07 in
		// field 19 and the list's repeat text 1 7.
		phone.tap("channel_ch_1");
		phone.tap("channel_ch_7");
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof TimerList);
		phone.settle(500);
		assertTrue(box.saw("10=9 14=timer 15=Night 16=1 17=1 19=2030-01-02-22-30-00-01-00-00-00-00-00-07 12=1 02=home_1"));
		assertTrue(phone.texts().contains("2030-01-02 22:30"));
		assertTrue(phone.texts().contains(phone.app.getString(R.string.timer_list_option_repeat) + " 1 7"));
	}

	@Test
	public void editedTimerKeepsItsTimeAndSendsTheNewWeekdays() throws Exception {
		timers(false);
		phone.item("timerlist", 0);
		assertTrue(phone.top() instanceof TimerEdit);
		assertTrue(phone.texts().contains("Wake up"));
		// Tapping days 1 and 6 toggles them, so the slots 01-02-03-04-05-00-00 become
		// 00-02-03-04-05-06-00 while the date stays 2024-05-01 07:00.
		phone.tap("channel_ch_1");
		phone.tap("channel_ch_6");
		phone.tap("editbtn");
		phone.settle(500);
		assertTrue(box.saw("10=11 14=timer1 15=Wake up 16=1 17=1 19=2024-05-01-07-00-00-00-02-03-04-05-06-00 12=1 02=home_1"));
	}

	@Test
	public void deletingATimerAsksFirstThenRemovesItOnTheBox() throws Exception {
		timers(false);
		phone.tap("editbtn");
		phone.tap("btnRemove");
		// gofirst asks for confirmation; btn_neg cancels, so no op 10 may be logged until the
		// second try is confirmed with btn_pos.
		phone.tap("gofirst");
		phone.tap("btn_neg");
		assertFalse(box.saw("10=10"));
		phone.tap("gofirst");
		phone.tap("btn_pos");
		phone.settle(500);
		assertTrue(box.saw("10=10 14=timer1"));
		assertTrue(DataSet.timerList.isEmpty());
		assertFalse(phone.texts().contains("Wake up"));
	}

	@Test
	public void timerNeedsNameAndSceneAndWithoutWeekdaysDoesNotRepeat() throws Exception {
		timers(false);
		phone.tap("editbtn");
		phone.tap("editbtn");
		// Saving with neither a name nor a scene reports the missing name first; once a name is
		// typed, the missing scene is reported, and no add (10=9) has gone out.
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.timer_name_null), phone.toast());
		phone.type("ETscenename", "Once");
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.timer_scene_null), phone.toast());
		assertFalse(box.saw("10=9"));

		phone.tap("imgPhoto");
		phone.item("scenephoto_gridView", 1);
		phone.tap("editbtn");
		phone.settle(500);
		// No date was picked, so the begin date is today's and the expected string is built from
		// Calendar; with no weekdays, field 17 is 0 and all seven slots are 00, and grid item 1
		// gives leave_1.
		Calendar now = Calendar.getInstance();
		String day = String.format("%04d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
				now.get(Calendar.DATE));
		assertTrue(box.saw("10=9 14=timer 15=Once 16=1 17=0 19=" + day, "-00-00-00-00-00-00-00-00 12=1 02=leave_1"));
	}

	@Test
	public void demoTimerIsAddedSwitchedAndDeletedWithoutABox() throws Exception {
		timers(true);
		// In demo mode only DataSet.timerList changes, so counts are compared instead of box
		// frames.
		int count = DataSet.timerList.size();
		newTimer();
		phone.tap("channel_ch_3");
		phone.tap("editbtn");
		assertEquals(count + 1, DataSet.timerList.size());
		TimerBean night = null;
		for (TimerBean t : DataSet.timerList) {
			if ("Night".equals(t.timername)) {
				night = t;
			}
		}
		// Only day 3 was picked, so only the third slot is set.
		assertTrue(night.timerbegin.endsWith("-00-00-03-00-00-00-00"));

		// The toggle and the delete act on the first row; the count then returns to its starting
		// value.
		phone.tap("ToggleButton01");
		assertEquals(0, DataSet.timerList.get(0).startstop);
		phone.tap("btnRemove");
		phone.tap("gofirst");
		phone.tap("btn_pos");
		assertEquals(count, DataSet.timerList.size());
	}
}
