/*
 * Opens the first outlet of the fifth device kind under My home and checks that each tap on its
 * icon sends on or off for device 0000000000003001 and flips the shown status.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solmeno.shcp.device.DeviceOutlet;

import org.junit.Test;

/** The outlet screen, opened from the outlets of the device-kind list. */
public class OutletTest extends BoxTest {
	@Test
	public void outletSwitchesAndItsScreenAndRowShowTheNotice() throws Exception {
		loggedIn();
		phone.tap("mainmenu_myhome");
		phone.item("device_type", 4);
		phone.item("roomdevicelist", 0);
		assertTrue(phone.top() instanceof DeviceOutlet);
		TextView status = (TextView) phone.find("device_status");
		assertEquals("Off", status.getText().toString());
		phone.tap("ib_lights_icon");
		assertTrue(box.saw("04=0000000000003001", "09=outlet-on"));
		assertEquals("On", status.getText().toString());
		phone.tap("ib_lights_icon");
		assertTrue(box.saw("04=0000000000003001", "09=outlet-off"));
		assertEquals("Off", status.getText().toString());
		phone.tap("btn_close");
		// After closing, the device-kind list's row for the outlet shows the last status, Off.
		assertTrue(phone.texts().contains("Off"));
	}
}
