/*
 * Runs the app through Robolectric without a home box, from the splash screen to the login screen.
 * Each test starts a new Phone and settles 900 ms so the login screen is on top. It then checks
 * the host settings, which are stored in ShConfig and shown again when the settings reopen, and
 * the login form's length limit and empty-field toasts.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lanratra.shcp.R;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.setting.SettingsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start up to the login screen, the host setting, and the login form's own checks. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

	@Test
	public void splashGivesWayToLoginAfterASecond() {
		Phone phone = new Phone().start();
		assertTrue(phone.top() instanceof WelcomePagesActivity);
		// 900 ms of settling is enough for the splash to hand over to the login screen.
		phone.settle(900);
		assertTrue(phone.top() instanceof LoginActivity);
	}

	@Test
	public void settingsStoreHostAndPortInConfig() {
		Phone phone = new Phone().start();
		phone.settle(900);
		phone.tap("btnsetting");
		assertTrue(phone.top() instanceof SettingsHost);
		phone.type("setting_ip_name", "127.0.0.1");
		phone.type("setting_port_name", "9100");
		phone.tap("set_ip_ok");
		assertTrue(phone.top() instanceof LoginActivity);
		ShConfig config = ShConfig.loadConfig(phone.app);
		assertEquals("127.0.0.1", config.host);
		// The port typed as text is stored as the number 9100.
		assertEquals(9100, config.port);
		phone.tap("btnsetting");
		assertEquals("127.0.0.1", ((EditText) phone.find("setting_ip_name")).getText().toString());
		assertEquals("9100", ((EditText) phone.find("setting_port_name")).getText().toString());
	}

	@Test
	public void hostPartWithALeadingZeroIsStoredAsTyped() {
		Phone phone = new Phone().start();
		phone.settle(900);
		phone.tap("btnsetting");
		phone.type("setting_ip_name", "192.168.1.08");
		phone.type("setting_port_name", "9100");
		phone.tap("set_ip_ok");
		assertTrue(phone.top() instanceof LoginActivity);
		// The host is not normalised: the part 08 stays 08 rather than becoming 8.
		assertEquals("192.168.1.08", ShConfig.loadConfig(phone.app).host);
	}

	@Test
	public void overlongUserNameIsCutToTwentyCharacters() {
		Phone phone = new Phone().start();
		phone.settle(900);
		phone.type("user_edit", "abcdefghijklmnopqrstu.vwxyz");
		// The field keeps the first 20 of the 27 typed characters: 'abcdefghijklmnopqrst' remains
		// and 'u.vwxyz' is dropped.
		assertEquals("abcdefghijklmnopqrst", ((EditText) phone.find("user_edit")).getText().toString());
	}

	@Test
	public void emptyNameOrPasswordIsRefused() {
		Phone phone = new Phone().start();
		phone.settle(900);
		// The name is checked first: with both fields empty only the name toast appears, and with
		// a name the password toast; neither case leaves the login screen.
		phone.tap("btnlogin");
		assertEquals(phone.app.getString(R.string.isNameNull), phone.toast());
		phone.type("user_edit", "admin");
		phone.tap("btnlogin");
		assertEquals(phone.app.getString(R.string.isPswNull), phone.toast());
		assertTrue(phone.top() instanceof LoginActivity);
	}
}
