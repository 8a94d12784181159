package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solmeno.shcp.device.DeviceEditName;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.setting.Emitter.SettingEmitterActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Renaming a device on DeviceEditName, opened by a long press in the quick-button list. */
@RunWith(RobolectricTestRunner.class)
public class RenameTest {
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
	public void longPressRenamesTheDeviceAndTheListShowsIt() throws Exception {
		box = new Box();
		phone = new Phone();
		ShConfig.saveConfig(phone.app, box.config("", ""));
		assertTrue(phone.login("admin", "123456"));
		phone.tap("main_set");
		phone.item("settingslist", 8);
		assertTrue(phone.top() instanceof SettingEmitterActivity);
		String old = phone.texts().get(3);
		phone.longPress("setting_user_list", 0);
		assertTrue(phone.top() instanceof DeviceEditName);
		assertEquals(old, ((EditText) phone.find("deviceeditname_input")).getText().toString());

		// An empty name is not sent and the screen stays.
		phone.type("deviceeditname_input", "");
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof DeviceEditName);

		phone.type("deviceeditname_input", "Hall button");
		phone.tap("editbtn");
		phone.settle(300);
		assertTrue(box.saw("10=4", "06=Hall button"));
		assertTrue(phone.top() instanceof SettingEmitterActivity);
		assertTrue(phone.texts().contains("Hall button"));
	}
}
