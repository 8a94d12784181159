/*
 * Exercises the main menu's room list, device-kind list, the per-row switch and demo mode by
 * tapping views by id and reading back texts or list rows. Box-backed tests start from loggedIn
 * and check the box log after settling. The two demo tests reset ServiceConst.m_state, start demo
 * mode and wait for its data before navigating. The last two tests call
 * DeviceBean.filterDeviceBigType and ListItemTest.displayStatusText directly with table-driven
 * cases, so they need no navigation.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.ServiceConst;
import com.solmeno.shcp.view.ListItemTest;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** The main menu's room and device-kind lists, the row switch, and demo mode. */
public class RoomTest extends BoxTest {
	/** The text shown two places after a row's name: its room, then its status. */
	private static String statusOf(Phone phone, String name) {
		List<String> texts = phone.texts();
		// This relies on texts() being in screen order. For example, ["Ceiling light", room,
		// "Off"] gives "Off".
		return texts.get(texts.indexOf(name) + 2);
	}

	@Test
	public void roomListOpensTheDevicesOfTheTappedRoom() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_room");
		assertTrue(phone.top() instanceof RoomList);
		assertTrue(phone.texts().containsAll(Arrays.asList("Bedroom", "Kitchen", "Living room", "Study")));
		phone.item("roomlist", 0);
		assertTrue(phone.top() instanceof RoomDeviceList);
		List<String> texts = phone.texts();
		// The bedroom shows its dimmer with its level and the blind, while the ceiling light is
		// listed elsewhere.
		assertTrue(texts.containsAll(Arrays.asList("Bedroom", "Bedside dimmer", "60%", "Roller blind")));
		assertFalse(texts.contains("Ceiling light"));
	}

	@Test
	public void phoneWithoutMobileNetworkReconnectsOnReturn() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_room");
		ConnectivityManager manager = (ConnectivityManager) phone.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no mobile network info and the service marked inactive, going back to the main list
		// must start the service again; isActive shows that it did.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		ShService.isActive = false;
		phone.back();
		assertTrue(phone.top() instanceof MainListActivity);
		assertTrue(ShService.isActive);
	}

	@Test
	public void listSwitchSendsTheCommandAndTheRowShowsTheNotice() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_light");
		assertEquals("Off", statusOf(phone, "Ceiling light"));
		// with no arrow in its row, the switch still stands at the right of the text
		View toggle = phone.find("ToggleButton01");
		// Compares the switch's left edge with half its parent's width.
		assertTrue(toggle.getLeft() > ((View) toggle.getParent()).getWidth() / 2);
		phone.tap("ToggleButton01");
		// Gives the command time to go out and the reply to update the row before the status is
		// read.
		phone.settle(300);
		assertTrue(box.saw("04=0000000000001001", "09=light-on"));
		assertEquals("On", statusOf(phone, "Ceiling light"));
	}

	@Test
	public void deviceTypeListOpensTheDevicesOfOneKindAndGoesHome() throws Exception {
		Phone phone = loggedIn();
		phone.tap("mainmenu_myhome");
		assertTrue(phone.top() instanceof DeviceTypeList);
		List<String> texts = phone.texts();
		assertEquals("1", texts.get(texts.indexOf("Outlets") + 1));
		// Entry 4 is the outlet kind counted above, with one device.
		phone.item("device_type", 4);
		assertTrue(phone.top() instanceof RoomDeviceList);
		assertEquals(1, ((ListView) phone.find("roomdevicelist")).getAdapter().getCount());
		assertTrue(phone.texts().contains("Coffee outlet"));
		phone.back();
		phone.tap("homebtn");
		assertTrue(phone.top() instanceof MainListActivity);
	}

	@Test
	@Config(qualifiers = "h640dp")
	public void demoAnswersColourLightSlatsOutletAndSensor() {
		// Same reset as in the next test. settle(1500) waits for the demo data before the first
		// tap.
		ServiceConst.m_state = ServiceConst.STATE_NOMAL;
		demo();
		phone.settle(1500);
		phone.tap("main_light");
		phone.tap("ToggleButton01", 3);
		phone.tap("ToggleButton01", 3);
		// After two taps on the fourth row's switch, the colour strip's status reads as three
		// colon-separated values.
		assertEquals("255:128:0", statusOf(phone, "Colour strip"));
		phone.back();

		phone.tap("main_curtain");
		phone.item("roomdevicelist", 5);
		SeekBar slats = (SeekBar) phone.find("seek_bar_baiye");
		// A touch at 90% of the bar's width must move the slats past 127. After going back, the
		// row ends with the 40% position and that angle in degrees.
		LightTest.touch(phone, slats, 0.9f, 0.5f);
		assertTrue(slats.getProgress() > 127);
		phone.back();
		assertTrue(phone.rows("roomdevicelist").get(5).endsWith(" 40% " + slats.getProgress() + "\u00b0"));
		phone.back();

		phone.tap("mainmenu_myhome");
		phone.item("device_type", 4);
		phone.item("roomdevicelist", 0);
		// Two icon taps on the outlet leave its status text at Off.
		phone.tap("ib_lights_icon");
		phone.tap("ib_lights_icon");
		assertEquals("Off", ((TextView) phone.find("device_status")).getText().toString());
		phone.back();
		phone.back();
		// Entry 5 is the sensor kind; switching the door sensor and closing its screen leaves its
		// row at Off.
		phone.item("device_type", 5);
		phone.item("roomdevicelist", 0);
		phone.tap("sensor_onoff");
		phone.tap("btn_close");
		assertEquals("Off", statusOf(phone, "Door sensor"));
	}

	@Test
	public void demoSwitchAndScreenChangeTheShippedDevices() {
		// A new process: no box session left from an earlier test for demo mode to reconnect.
		ServiceConst.m_state = ServiceConst.STATE_NOMAL;
		demo();
		phone.settle(1500);
		phone.tap("main_light");
		assertEquals("Off", statusOf(phone, "Ceiling light"));
		phone.tap("ToggleButton01");
		assertEquals("On", statusOf(phone, "Ceiling light"));
		// Row 2 is the day light; its icon tap turns it off, and the change shows in the list
		// after going back.
		phone.item("roomdevicelist", 2);
		phone.tap("ib_lights_icon");
		phone.back();
		assertEquals("Off", statusOf(phone, "Day light"));
	}

	@Test
	public void roomsListOnlyTheirSwitchableDevicesAndKindsSplitTheAirDevices() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_room");
		// Kitchen holds an outlet, a heat pump and two sensors: none is listed in a room.
		phone.item("roomlist", 1);
		// The adapter is empty, so the room list shows no rows at all.
		assertEquals(0, ((ListView) phone.find("roomdevicelist")).getAdapter().getCount());
		phone.back();
		phone.back();
		phone.tap("main_air");
		// The air and wind entries each list exactly one device, so the two air devices land in
		// different kinds.
		assertEquals(1, ((ListView) phone.find("roomdevicelist")).getAdapter().getCount());
		assertTrue(phone.texts().contains("Air conditioner"));
		phone.back();
		phone.tap("main_wind");
		assertEquals(1, ((ListView) phone.find("roomdevicelist")).getAdapter().getCount());
		assertTrue(phone.texts().contains("Fresh air"));
	}

	@Test
	public void descriptionGivesTheTypeEachScreenIsChosenBy() {
		String[] codes = { "l10", "l20", "l30", "l40", "c10", "c20", "c30", "c40", "c50", "c60", "c70", "c80",
				"o10", "a50", "a60", "s10", "s60", "s90" };
		// Parallel to codes: the expected type for each code at the same index.
		int[] types = { 2, 3, 20, 40, 4, 12, 5, 14, 6, 11, 31, 32, 18, 38, 39, 42, 47, 52 };
		for (int i = 0; i < codes.length; i++) {
			// Splices the code's letter, a '1' and its digits into a description. For example,
			// "l10" gives "dooyaroom2l110" followed by chars 0x10 and 0x01, which must map to type
			// 2.
			String desc = "dooyaroom2" + codes[i].charAt(0) + '1' + codes[i].substring(1) + (char) 0x10 + (char) 1;
			assertEquals(codes[i], types[i], DeviceBean.filterDeviceBigType(desc));
		}
	}

	@Test
	public void rowStatusTextFollowsTypeStatusAndData() {
		Phone phone = new Phone();
		String[][] cases = {
				// type, status, data, text
				{ "2", "0", "", "Off" }, { "2", "1", "", "On" },
				{ "3", "1", "60", "60%" }, { "3", "0", "60", "Off" },
				{ "4", "16", "", "Off" }, { "4", "17", "", "On" }, { "4", "18", "", "Stopped" },
				{ "5", "17", "30", " 30%" }, { "6", "16", "100,180", "Off 180°" },
				{ "18", "2", "", "On" }, { "18", "3", "", "Off" } };
		for (String[] c : cases) {
			DeviceBean dev = new DeviceBean();
			dev.setDeviceType(Integer.parseInt(c[0]));
			dev.setStatus(Integer.parseInt(c[1]));
			// The isEmpty check matters: splitting "" yields one empty string that parseInt would
			// reject. "100,180" becomes {100, 180}.
			String[] parts = c[2].isEmpty() ? new String[0] : c[2].split(",");
			int[] data = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				data[i] = Integer.parseInt(parts[i]);
			}
			dev.setParalData(data);
			// The failure message names the case, such as "6/16", so a broken row is easy to spot.
			assertEquals(c[0] + "/" + c[1], c[3], ListItemTest.displayStatusText(phone.app, dev, "deviceStatus_room"));
		}
	}
}
