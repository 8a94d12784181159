package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.solmeno.shcp.device.DeviceOutlet;
import com.solmeno.shcp.libs.app.ShConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The outlet screen, opened from the outlets of the device-kind list. */
@RunWith(RobolectricTestRunner.class)
public class OutletTest {
	private Box box;
	private Phone phone;

	/** The phone's connection ends with the test, so no reconnect of it reaches the next test. */
	@After
	public void stopBox() {
		if (phone != null) {
			phone.service.set_activity_handler(null);
			phone.service.stopConnect();
		}
		if (box != null) {
			box.close();
		}
	}

	@Test
	public void outletSwitchesAndItsScreenAndRowShowTheNotice() throws Exception {
		box = new Box();
		phone = new Phone();
		ShConfig.saveConfig(phone.app, box.config("", ""));
		assertTrue(phone.login("admin", "123456"));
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
		assertTrue(phone.texts().contains("Off"));
	}
}
