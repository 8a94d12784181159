/*
 * Opens curtain screens by their position in the curtain list of a logged-in box. It checks the
 * commands the box logged, the spool's visibility, and seek-bar values after synthetic touches.
 * box.saw is given several fragments, so one call checks the device id and the command together.
 * Rows are chosen by index, so every test relies on the list order that the first test spells out.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.lanratra.shcp.R;
import com.solmeno.shcp.activity.device.curtain.CurtainBaiyeNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainBaiyeXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainJuanNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainJuanXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainKaiHeNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainKaiHeXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainWindowNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainWindowXCActivity;
import com.solmeno.shcp.libs.data.DataSet;

import org.junit.Test;

/** The eight curtain screens, opened from the curtain list and driven against the home box. */
public class CurtainTest extends BoxTest {
	private Phone curtainList() throws Exception {
		loggedIn();
		phone.tap("main_curtain");
		return phone;
	}

	@Test
	public void everyCurtainScreenSendsUpStopAndDown() throws Exception {
		Phone phone = curtainList();
		// The list's order: by type, as ListViewItemSort puts them.
		Object[][] rows = { { CurtainJuanNormalActivity.class, "2001" }, { CurtainKaiHeNormalActivity.class, "2005" },
				{ CurtainBaiyeNormalActivity.class, "2003" }, { CurtainWindowNormalActivity.class, "2007" },
				{ CurtainJuanXCActivity.class, "2002" }, { CurtainBaiyeXCActivity.class, "2004" },
				{ CurtainKaiHeXCActivity.class, "2006" }, { CurtainWindowXCActivity.class, "2008" } };
		// Each pass opens one row, checks its screen class and taps open, stop and close; the id
		// is the common zero prefix plus the row's four digits.
		for (int i = 0; i < rows.length; i++) {
			phone.item("roomdevicelist", i);
			assertEquals(rows[i][0], phone.top().getClass());
			String mac = "04=000000000000" + rows[i][1];
			phone.tap("device_current_open");
			phone.tap("device_current_stop");
			phone.tap("device_current_close");
			assertTrue(mac, box.saw(mac, "09=curtain-up"));
			assertTrue(mac, box.saw(mac, "09=curtain-stop"));
			assertTrue(mac, box.saw(mac, "09=curtain-down"));
			// The class is checked again to show the taps left the screen open, so back returns to
			// the list for the next row.
			assertEquals(rows[i][0], phone.top().getClass());
			phone.back();
		}
	}

	@Test
	public void rollerBlindShowsTheStateTheBoxReports() throws Exception {
		Phone phone = curtainList();
		phone.item("roomdevicelist", 0);
		View spool = phone.find("iv_curtain_muslin_blind");
		assertEquals(View.VISIBLE, spool.getVisibility());
		phone.tap("device_current_open");
		// The settle gives the box's report time to arrive; the spool hides only then, and the
		// list row reads On.
		phone.settle(300);
		assertEquals(View.INVISIBLE, spool.getVisibility());
		phone.back();
		assertTrue(phone.texts().contains("On"));
	}

	@Test
	public void dragsSendPositionAndSlatAngle() throws Exception {
		Phone phone = curtainList();
		phone.item("roomdevicelist", 4);
		View spool = phone.find("iv_curtain_muslin_blind");
		long t = SystemClock.uptimeMillis();
		int h = spool.getHeight();
		// The drag runs up by half the spool's height: with h 200, from y 10 to -90, above the
		// view, and the point command must still go out.
		spool.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		spool.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 - h / 2, 0));
		spool.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 10 - h / 2, 0));
		phone.settle(400);
		assertTrue(box.saw("04=0000000000002002", "09=curtain-point"));
		phone.back();

		phone.item("roomdevicelist", 2);
		SeekBar slats = (SeekBar) phone.find("seek_bar_baiye");
		LightTest.touch(phone, slats, 0.5f, 0.5f);
		// Whatever value the half-way touch gives, 0A must equal the bar's progress.
		assertTrue(box.saw("04=0000000000002003", "09=curtain-light", "0A=" + slats.getProgress()));
		phone.back();

		// a slow drag, a pixel a move, still opens the window
		phone.item("roomdevicelist", 7);
		View window = phone.find("iv_window_icon");
		SeekBar bar = (SeekBar) phone.find("seek_bar_window");
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int x = 11; x <= 40; x++) {
			window.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 10, 0));
		}
		// Progress is read before the finger lifts, and the curtain-point sent on release must
		// carry that same value.
		int opened = bar.getProgress();
		assertTrue(opened > 50);
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 40, 10, 0));
		phone.settle(400);
		assertTrue(box.saw("04=0000000000002008", "09=curtain-point 0A=" + opened));
	}

	@Test
	public void curtainBusySettingUpRefusesCommandsWithANotice() throws Exception {
		Phone phone = curtainList();
		// The status is set only in the app's own data after the list loaded, so the screen sees
		// 22 without the box reporting it, and curtain-up must not be sent.
		DataSet.get_device("0000000000002001").setStatus(22);
		phone.item("roomdevicelist", 0);
		Activity screen = phone.top();
		phone.tap("device_current_open");
		assertEquals(screen.getString(R.string.device_status_setting_tip), phone.toast());
		assertFalse(box.saw("04=0000000000002001", "09=curtain-up"));
	}
}
