package com.solmeno.shcp;

import static org.junit.Assert.assertTrue;

import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.data.DataSet;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the tests of the app against the home-box stand-in share: a phone logged in to a fresh box, and its end. */
@RunWith(RobolectricTestRunner.class)
public abstract class BoxTest {
	protected Box box;
	protected Phone phone;

	@Before
	public void freshLists() {
		DataSet.clearAllList();
	}

	/** The app's link ends before its box, so no reconnect or lost-link notice reaches the next test. */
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

	/** A phone whose settings point at a fresh box, started with these options. */
	protected Phone phoneAtBox(String... boxOptions) throws Exception {
		box = new Box(boxOptions);
		phone = new Phone();
		ShConfig.saveConfig(phone.app, box.config("", ""));
		return phone;
	}

	protected Phone loggedIn() throws Exception {
		return loggedIn("admin", "123456");
	}

	/** Logged in to a fresh box, started with these options, as this user. */
	protected Phone loggedIn(String user, String password, String... boxOptions) throws Exception {
		assertTrue(phoneAtBox(boxOptions).login(user, password));
		return phone;
	}

	/** Logged in to demo mode, with no box. */
	protected Phone demo() {
		phone = new Phone();
		assertTrue(phone.login("demo", "130130"));
		return phone;
	}
}
