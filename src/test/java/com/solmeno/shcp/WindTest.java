package com.solmeno.shcp;

import static org.junit.Assert.assertTrue;

import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.setting.ShSettings;
import com.solmeno.shcp.setting.WindSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fresh-air setting of the settings menu, which only demo mode opens. */
@RunWith(RobolectricTestRunner.class)
public class WindTest {
	private Box box;
	private Phone phone;

	@Before
	public void freshLists() {
		DataSet.clearAllList();
	}

	@After
	public void stopBox() {
		if (phone != null) {
			phone.service.stopConnect();
		}
		if (box != null) {
			box.close();
		}
	}

	@Test
	public void freshAirEntryOpensInDemoModeOnly() throws Exception {
		box = new Box();
		phone = new Phone();
		ShConfig.saveConfig(phone.app, box.config("", ""));
		assertTrue(phone.login("admin", "123456"));
		phone.tap("main_set");
		phone.item("settingslist", 1);
		assertTrue(phone.top() instanceof ShSettings);
		phone.back();
		phone.back();

		assertTrue(phone.login("demo", "130130"));
		phone.tap("main_set");
		phone.item("settingslist", 1);
		assertTrue(phone.top() instanceof WindSettings);
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof ShSettings);
	}
}
