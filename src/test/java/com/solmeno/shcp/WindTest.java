/*
 * Settings entry 1 opens ShSettings for a box login but WindSettings for the demo account, whose
 * editbtn then leads on to ShSettings.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertTrue;

import com.solmeno.shcp.setting.ShSettings;
import com.solmeno.shcp.setting.WindSettings;

import org.junit.Test;

/** The fresh-air setting of the settings menu, which only demo mode opens. */
public class WindTest extends BoxTest {
	@Test
	public void freshAirEntryOpensInDemoModeOnly() throws Exception {
		loggedIn();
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
