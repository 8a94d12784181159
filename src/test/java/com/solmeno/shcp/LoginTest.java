/*
 * Logs in against the test box and checks what the session leaves behind: the lists loaded into
 * the static DataSet, the saved config, and the box's log of accepted users and connection events.
 * The tests cover wrong and right passwords, a saved user logging in by itself on the next start,
 * a lost link and its retry, and logout on leaving the main menu. They also cover a fall-back to
 * the cloud relay and the demo, which swaps in DeviceActionDemo.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.lanratra.shcp.R;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.demo.DeviceActionDemo;

import org.junit.Test;

/** Logging in to the home box (plain, encrypted, through the relay), losing it, and demo mode. */
public class LoginTest extends BoxTest {
	@Test
	public void logInLoadsAllDataAndOpensTheMainMenu() throws Exception {
		Phone phone = loggedIn();
		assertEquals(phone.app.getString(R.string.load_finish), phone.toast());
		// The counts match the box's data: two users, four rooms, two scenes, one security entry
		// and one timer.
		assertEquals(2, DataSet.userList.size());
		assertEquals(4, DataSet.roomlist.size());
		assertEquals(2, DataSet.sceneList.size());
		assertEquals(1, DataSet.securityList.size());
		assertEquals(1, DataSet.timerList.size());
		assertNotNull(DataSet.get_device("0000000000001001"));
	}

	@Test
	public void logInWithHostIdSendsMd5PasswordUnderAesHeaders() throws Exception {
		Phone phone = loggedIn("admin", "123456", "-Dhostid=ABCDEFGHIJKLMNOP");
		assertTrue(box.saw("session AES"));
		// The remembered password is kept only as the MD5 hex digest of 123456, not as the typed
		// text.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", ShConfig.loadConfig(phone.app).remindpassword);
	}

	@Test
	public void wrongPasswordShowsTheAuthErrorAndTheRightOneThenLogsIn() throws Exception {
		Phone phone = phoneAtBox();
		assertFalse(phone.login("admin", "wrong"));
		assertEquals(phone.app.getString(R.string.auth_error), phone.toast());
		assertTrue(phone.top() instanceof LoginActivity);
		assertTrue(phone.login("admin", "123456"));
	}

	@Test
	public void savedUserLogsInByItselfOnTheNextStart() throws Exception {
		Phone phone = phoneAtBox();
		phone.start();
		phone.settle(900);
		// Ticking auto login also ticks save-user-info, so the name and password are kept for the
		// next start.
		phone.tap("CheckBox_autologin");
		assertTrue(((CheckBox) phone.find("CheckBox_saveuserinfo")).isChecked());
		assertTrue(phone.login("admin", "123456"));
		phone.back();
		phone.back();
		// Two backs leave no activity at all, so the next Phone starts the app anew.
		assertEquals(null, phone.top());

		Phone next = this.phone = new Phone().start();
		// The saved user logs in within 15 seconds without a tap; back from the main menu then
		// shows the login form with the saved name.
		assertTrue(next.waitFor(MainListActivity.class, 15000));
		next.back();
		assertEquals("admin", ((EditText) next.find("user_edit")).getText().toString());
	}

	@Test
	public void lostLinkOffersRetryThatLogsInAgain() throws Exception {
		Phone phone = loggedIn();
		// The port is kept so that a new box can listen where the app reconnects.
		int port = box.port;
		box.close();
		phone.settle(1500);
		assertTrue(phone.texts().contains(phone.app.getString(R.string.restart_load_retry)));
		box = new Box(port, 0);
		// The retry dialog's confirm button logs in again to the new box, which must accept admin.
		phone.tap("btn_pos");
		phone.settle(3000);
		assertTrue(box.saw("user 'admin' accepted"));
		assertTrue(box.saw("-> (3,8) 0F=6"));
		assertTrue(phone.top() instanceof MainListActivity);
	}

	@Test
	public void leavingTheMainMenuLogsOut() throws Exception {
		Phone phone = loggedIn();
		phone.back();
		assertTrue(phone.top() instanceof LoginActivity);
		phone.settle(500);
		assertTrue(box.saw("closed"));
	}

	@Test
	public void unreachableBoxFallsBackToTheCloudRelay() throws Exception {
		Phone phone = phoneAtBox();
		ShConfig config = box.config("", "");
		// Port 1 replaces the box's port, so the accepted login has to come through the relay on
		// box.cloudPort, which the box logs as cloud.
		config.port = 1;
		config.cloudOnOff = true;
		config.remoteMac = "010203040506";
		config.cloudRelay = "127.0.0.1:" + box.cloudPort;
		ShConfig.saveConfig(phone.app, config);
		assertTrue(phone.login("admin", "123456"));
		assertTrue(box.saw("cloud", "user 'admin' accepted"));
	}

	@Test
	public void demoLoginOpensTheMainMenuWithShippedData() {
		Phone phone = demo();
		// The demo routes device actions through DeviceActionDemo and fills rooms and scenes from
		// the app's own data.
		assertTrue(phone.service.deviceAction instanceof DeviceActionDemo);
		assertFalse(DataSet.roomlist.isEmpty());
		assertFalse(DataSet.sceneList.isEmpty());
	}
}
