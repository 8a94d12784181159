/*
 * Opens every sensor from the sensor kind list and switches one on the box, then checks the wind
 * sensor's level picker inside a security mode.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.solmeno.shcp.activity.device.secure.SecurityBooleanSensor;
import com.solmeno.shcp.activity.device.secure.SensorWindList;

import org.junit.Test;

/** The sensor screen from the sensors list, and its level list in a security mode. */
public class SensorTest extends BoxTest {
	@Test
	public void sensorScreensOpenForEveryKindAndSwitchTheSensor() throws Exception {
		Phone phone = loggedIn();
		phone.tap("mainmenu_myhome");
		// Entry 5 of the kind list holds the sensors.
		phone.item("device_type", 5);
		// Door, motion, smoke, wind and air quality: each kind's picture, and the on/off button.
		for (int i = 0; i < 5; i++) {
			phone.item("roomdevicelist", i);
			assertTrue(phone.top() instanceof SecurityBooleanSensor);
			assertEquals(View.VISIBLE, phone.find("sensor_onoff").getVisibility());
			// Closing returns to the list so the next row can be opened.
			phone.tap("btn_close");
		}
		phone.item("roomdevicelist", 0);
		phone.tap("sensor_onoff");
		// Row 0's on/off button sends sensor-off for item 7001.
		assertTrue(box.saw("04=0000000000007001", "09=sensor-off"));
	}

	@Test
	public void levelListSetsTheWindSensorsLevelInASecurityMode() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_security");
		phone.tap("editbtn");
		phone.item("timerlist_edit", 0);
		phone.tap("security_sensor_add_btn");
		// Position 3 is the wind sensor, shown at Level 1. Picking position 2 in the level list
		// returns to the sensor screen showing Level 3.
		phone.item("layout_list", 3);
		assertEquals("Wind sensor", ((TextView) phone.find("title_name")).getText().toString());
		assertEquals("Level 1", ((TextView) phone.find("sensor_status_tx")).getText().toString());
		phone.tap("sensor_setting_btn");
		assertTrue(phone.top() instanceof SensorWindList);
		assertTrue(phone.texts().contains("Wind Speed Setting"));
		phone.item("layout_list", 2);
		assertTrue(phone.top() instanceof SecurityBooleanSensor);
		assertEquals("Level 3", ((TextView) phone.find("sensor_status_tx")).getText().toString());
	}
}
