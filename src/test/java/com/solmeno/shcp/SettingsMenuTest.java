/*
 * Checks the settings menu: how many entries each login gets, which screens some entries open, and
 * reading and setting the box time. Most tests call entries first to open the menu.
 * boxTimeIsReadShownAndSet parses the time read from the box log, drags the hour wheel with drag
 * and expects the box to get the hour moved two steps. In demo mode the chosen time is only stored
 * in DataSet.timeHost.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.scence.ScenceSettings;
import com.solmeno.shcp.setting.SettingsHost;
import com.solmeno.shcp.setting.ShSettings;
import com.solmeno.shcp.timer.TimerList;
import com.solmeno.shcp.timer.widget.TimerWheel;

import org.junit.Test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The settings menu: its entries for each kind of user, the screens they open, and the box time. */
public class SettingsMenuTest extends BoxTest {
	private int entries(Phone phone) {
		phone.tap("main_set");
		assertTrue(phone.top() instanceof ShSettings);
		// Returns the adapter's row count, which includes any rows not laid out on screen.
		return ((ListView) phone.find("settingslist")).getAdapter().getCount();
	}

	@Test
	public void menuHasTenEntriesForAdminAndDemoAndSevenForOthers() throws Exception {
		Phone phone = loggedIn("admin", "123456");
		assertEquals(10, entries(phone));
		phone.back();
		// Two backs return to login so another user can sign in.
		phone.back();
		assertTrue(phone.login("guest", "888888"));
		assertEquals(7, entries(phone));
		phone.back();
		phone.back();
		assertTrue(phone.login("demo", "130130"));
		assertEquals(10, entries(phone));
	}

	@Test
	public void entriesOpenTheirScreens() throws Exception {
		Phone phone = loggedIn("admin", "123456");
		entries(phone);
		phone.item("settingslist", 7);
		assertTrue(phone.top() instanceof ScenceSettings);
		phone.back();
		phone.item("settingslist", 9);
		assertTrue(phone.top() instanceof TimerList);
		phone.back();
		phone.item("settingslist", 3);
		assertTrue(phone.top() instanceof SettingsHost);
		phone.type("setting_port_name", "9200");
		phone.tap("set_ip_ok");
		assertTrue(phone.top() instanceof ShSettings);
		// The port is read back from the saved config, not from the screen.
		assertEquals(9200, ShConfig.loadConfig(phone.app).port);
	}

	@Test
	public void boxTimeIsReadShownAndSet() throws Exception {
		Phone phone = loggedIn("admin", "123456");
		entries(phone);
		phone.item("settingslist", 4);
		// The wheel shows only after the box time has been read, so the test waits up to 3000 ms
		// for it.
		assertTrue(phone.waitFor(TimerWheel.class, 3000));
		// Five number groups are taken from the read reply in the joined log; the screen shows
		// them as g1/g2/g3 g4:g5.
		Matcher read = Pattern.compile("0F=8 1C=(\\d+)-(\\d+)-(\\d+)-(\\d+)-(\\d+)").matcher(String.join("\n", box.log));
		assertTrue(read.find());
		assertTrue(phone.texts().contains(read.group(1) + "/" + read.group(2) + "/" + read.group(3) + " "
				+ read.group(4) + ":" + read.group(5)));

		// two items down on the hour wheel
		View hour = phone.find("wheel_hour");
		// Assumes the wheel shows five rows, so a drag of -2 * step moves it by two items.
		int step = hour.getHeight() / 5;
		drag(phone, hour, -2 * step);
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof ShSettings);
		phone.settle(500);
		// For example, a read hour of 23 gives (23 + 2) % 24 = 1, sent as "01", with the minutes
		// unchanged and seconds as "-00".
		int h = (Integer.parseInt(read.group(4)) + 2) % 24;
		assertTrue(box.saw("10=15 1C=" + read.group(1) + "-" + read.group(2) + "-" + read.group(3) + "-"
				+ String.format("%02d", h) + "-" + read.group(5) + "-00"));
	}

	@Test
	public void demoModeKeepsTheChosenTimeAsTheBoxTime() {
		Phone phone = demo();
		entries(phone);
		phone.item("settingslist", 4);
		assertTrue(phone.top() instanceof TimerWheel);
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof ShSettings);
		// 19 chars fits six dash-joined fields, a four-digit first one and five two-digit ones, as
		// in the frame above, ending in "-00" seconds.
		assertEquals(19, DataSet.timeHost.length());
		assertTrue(DataSet.timeHost.endsWith("-00"));
	}

	private void drag(Phone phone, View v, int dy) {
		// Down at the centre, then four moves each a quarter of dy at 300 ms steps, then up at
		// 2000 ms with the full offset.
		long t = 0;
		int x = v.getWidth() / 2;
		int y = v.getHeight() / 2;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 4; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 300, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x, y + dy, 0));
		// the wheel settles as it is drawn
		View parent = (View) v.getParent();
		// The bitmap matches the parent's size. Ten rounds of settle(50) and drawing let the wheel
		// finish before editbtn reads it.
		Canvas canvas = new Canvas(Bitmap.createBitmap(parent.getWidth(), parent.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 10; i++) {
			phone.settle(50);
			parent.draw(canvas);
		}
	}
}
