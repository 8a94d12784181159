/*
 * Drives the security modes through the UI: switching a mode, editing its sensors and action
 * items, adding and deleting modes, and the checks for name and sensor count. Each test starts
 * from securityList, either against the box or in demo mode. The mode editor is a two-step flow,
 * SecurityNew for name and sensors and then SecurityMainItemList for items, and addNight and
 * nextAndAddScene walk it in that order. Box tests compare frames in the box log; the demo test
 * compares only the list rows.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanratra.shcp.R;
import com.solmeno.shcp.activity.device.secure.SecurityBooleanSensor;
import com.solmeno.shcp.activity.device.secure.SecurityHuminitySensor;
import com.solmeno.shcp.activity.device.secure.SecurityList;
import com.solmeno.shcp.activity.device.secure.SecurityListEdit;
import com.solmeno.shcp.activity.device.secure.SecurityMainItemList;
import com.solmeno.shcp.activity.device.secure.SecurityMainItemType;
import com.solmeno.shcp.activity.device.secure.SecurityNew;
import com.solmeno.shcp.activity.device.secure.SensorSelect;
import com.solmeno.shcp.activity.device.secure.SensorWindList;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.scence.ScenceList;

import org.junit.Test;

/** Security modes: switching, editing their sensors and what they do, adding and deleting them. */
public class SecurityTest extends BoxTest {
	/** The security list of the box (Away, off, sensors 7001/7002), or of demo mode with no box. */
	private Phone securityList(boolean demo) throws Exception {
		if (demo) {
			// Both branches leave the shared phone field logged in or in demo mode; the code below
			// uses that field.
			demo();
		} else {
			loggedIn();
		}
		phone.tap("main_security");
		assertTrue(phone.top() instanceof SecurityList);
		return phone;
	}

	/** From the mode editor: the next step, then a scene added through the scene-or-room choice. */
	private void nextAndAddScene(Phone phone, int scene) {
		// Moves from SecurityNew to the item list. Entry 0 of the type list picks a scene, and the
		// chosen scene row returns to the item list.
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof SecurityMainItemList);
		phone.tap("security_main_add_btn");
		assertTrue(phone.top() instanceof SecurityMainItemType);
		phone.item("timerlist", 0);
		assertTrue(phone.top() instanceof ScenceList);
		phone.item("scenelist", scene);
	}

	/** A new mode "Night" with the smoke sensor (left off) and the Leave scene. */
	private void addNight(Phone phone) {
		phone.tap("editbtn");
		phone.type("security_name", "Night");
		phone.tap("security_sensor_add_btn");
		// Position 2 is the smoke sensor, accepted as it stands.
		phone.item("layout_list", 2);
		phone.tap("sensor_setting_ok");
		nextAndAddScene(phone, 1);
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof SecurityListEdit);
	}

	@Test
	public void modeIsSwitchedOnAndItsSensorsAndItemsEditedOnTheBox() throws Exception {
		Phone phone = securityList(false);
		phone.tap("ToggleButton01");
		// The toggle sends the mode switch at once, without a save step.
		assertTrue(box.saw("<- (4,9) 10=22 52=sensor1 53=Away 54=1 55=2"));
		phone.tap("editbtn");
		phone.item("timerlist_edit", 0);
		assertTrue(phone.top() instanceof SecurityNew);
		phone.type("security_name", "Away2");
		phone.tap("security_sensor_add_btn");
		assertTrue(phone.top() instanceof SensorSelect);
		// Position 4 opens the on/off sensor screen, and its setting button leads to the level
		// list.
		phone.item("layout_list", 4);
		assertTrue(phone.top() instanceof SecurityBooleanSensor);
		phone.tap("sensor_setting_btn");
		assertTrue(phone.top() instanceof SensorWindList);
		phone.item("layout_list", 2);
		phone.tap("sensor_setting_ok");
		assertEquals("[Door sensor, Motion sensor, Air quality sensor]", phone.rows("security_sensor_list").toString());
		nextAndAddScene(phone, 0);
		assertEquals("[Ceiling light --, Leave, Home]", phone.rows("security_main_list").toString());
		phone.tap("editbtn");
		// The mode is sent with three sensors, and the added sensor 7005 carries 56=3, matching
		// level position 2, which shows as Level 3 in SensorTest.
		assertTrue(box.saw("10=22 52=sensor1 53=Away2 54=1 55=3", "04=0000000000007005 56=3"));

		// Reopening the mode shows the stored name, sensors and items.
		phone.item("timerlist_edit", 0);
		assertEquals("Away2", ((TextView) phone.find("security_name")).getText().toString());
		assertEquals("[Door sensor, Motion sensor, Air quality sensor]", phone.rows("security_sensor_list").toString());
		phone.tap("editbtn");
		assertEquals("[Ceiling light --, Leave, Home]", phone.rows("security_main_list").toString());
	}

	@Test
	public void modeIsAddedAndDeletedOnTheBox() throws Exception {
		Phone phone = securityList(false);
		phone.tap("editbtn");
		addNight(phone);
		assertTrue(box.saw("<- (4,9) 10=20 52=sensor 53=Night 54=0 55=1 04=0000000000007003 56=0 02=leave_1"));
		// Night is added to the box's existing Away mode.
		assertEquals("[Away, Night]", phone.rows("timerlist_edit").toString());

		phone.tap("btnRemove");
		phone.tap("timerlist_edit_item_arrow_delete");
		// The delete arrow opens a confirmation, and button1 accepts it.
		phone.tap("button1");
		assertTrue(box.saw("<- (4,9) 10=21 52=sensor1"));
		assertEquals("[Night]", phone.rows("timerlist_edit").toString());
		phone.back();
		// Only Night is left, and it is not switched on.
		assertEquals("[Night OFF]", phone.rows("timerlist").toString());
	}

	@Test
	public void demoModeKeepsAddedAndSwitchedModes() throws Exception {
		Phone phone = securityList(true);
		phone.tap("ToggleButton01");
		phone.tap("editbtn");
		addNight(phone);
		phone.back();
		// Demo mode keeps Away switched on by the toggle and lists the added Night as off.
		assertEquals("[Away ON, Night OFF]", phone.rows("timerlist").toString());
	}

	@Test
	public void modeNeedsANameAndOneToThreeSensors() throws Exception {
		Phone phone = securityList(true);
		phone.tap("editbtn");
		phone.tap("editbtn");
		phone.tap("editbtn");
		// With no name the first step refuses to continue; with a name but no sensor it refuses
		// again.
		assertEquals(phone.app.getString(R.string.security_sence_noname), phone.toast());
		phone.type("security_name", "Night");
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.security_sensor_none), phone.toast());
		// Positions 2, 3 and 4 add three sensors, the most allowed.
		for (int sensor = 2; sensor < 5; sensor++) {
			phone.tap("security_sensor_add_btn");
			phone.item("layout_list", sensor);
			phone.tap("sensor_setting_ok");
		}
		assertEquals(3, phone.rows("security_sensor_list").size());
		phone.tap("security_sensor_add_btn");
		// A fourth add is refused with a toast, and the editor stays on top.
		assertEquals(phone.app.getString(R.string.security_sensor_size), phone.toast());
		assertTrue(phone.top() instanceof SecurityNew);
		phone.tap("editbtn");
		phone.tap("editbtn");
		// With no items added, saving from the item list shows this toast and stays on that
		// screen.
		assertEquals(phone.app.getString(R.string.security_sence_noname), phone.toast());
		assertTrue(phone.top() instanceof SecurityMainItemList);
	}

	@Test
	public void humidityLimitsStayWithinZeroToHundredAndGoOutAsBounds() throws Exception {
		Phone phone = securityList(false);
		DeviceBean humidity = new DeviceBean();
		humidity.setObjItemId("0000000000007009");
		humidity.setName("Humidity sensor");
		humidity.setRoom("room1");
		humidity.setDeviceType(51);
		humidity.setOnline(true);
		// A type-51 sensor is added straight to the first room's devices so the sensor picker
		// offers it.
		DataSet.roomlist.get(0).getDevicelist().add(humidity);
		phone.tap("editbtn");
		phone.item("timerlist_edit", 0);
		phone.tap("security_sensor_add_btn");
		// Picked by name, since its position in the picker depends on the other devices.
		phone.item("layout_list", phone.rows("layout_list").indexOf("Humidity sensor"));
		assertTrue(phone.top() instanceof SecurityHuminitySensor);
		assertEquals("Humidity sensor", ((TextView) phone.find("title_name")).getText().toString());
		View lower = phone.find("min_dec_btn");
		// 25 steps down and 65 steps up are more than the range needs; the labels show the limits
		// are clamped to 0% and 100%.
		for (int i = 0; i < 25; i++) {
			lower.performClick();
		}
		View upper = phone.find("max_add_btn");
		for (int i = 0; i < 65; i++) {
			upper.performClick();
		}
		assertEquals("0%", ((TextView) phone.find("min_value_btn")).getText().toString());
		assertEquals("100%", ((TextView) phone.find("max_value_btn")).getText().toString());
		phone.tap("sensor_setting_ok");
		nextAndAddScene(phone, 0);
		phone.tap("editbtn");
		assertTrue(box.saw("10=22 52=sensor1", "55=3"));
		// The humidity sensor goes out with 57=100 and 58=0, the two clamped limits.
		assertTrue(box.saw("<- (4,9) 10=22", "04=0000000000007009 57=100 58=0"));
	}
}
