/*
 * Walks the user screens in a phone session and checks the execute frames the box logs, the rows
 * of the user list and the toasts. In those frames field 10 holds the op (12 add, 14 change, 13
 * delete, as HomeBox.execute dispatches them), 0C the user name and 0E the role byte, where 128
 * means administrator and 0 an ordinary user.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.lanratra.shcp.R;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.util.UtilTools;
import com.solmeno.shcp.user.UserEdit;
import com.solmeno.shcp.user.UserList;

import org.junit.Test;

/** Users: the list, adding, changing a password and deleting, and the rules the form keeps. */
public class UserTest extends BoxTest {
	/** Settings, then its user entry (the second of the short menu, the third of the full one). */
	private void openUsers(Phone phone, int position) {
		phone.tap("main_set");
		phone.item("settingslist", position);
		assertTrue(phone.top() instanceof UserList);
	}

	/**
	 * Fills the three fields and taps save; the caller then reads the toast or the screen that
	 * follows.
	 */
	private void fillNewUser(Phone phone, String name, String password, String again) {
		phone.type("username_edit", name);
		phone.type("settings_newpassword_edit", password);
		phone.type("settings_newpassword_edit2", again);
		phone.tap("editbtn");
	}

	@Test
	public void addedUserIsEditedAndDeletedOnTheBox() throws Exception {
		Phone phone = loggedIn();
		openUsers(phone, 2);
		// Two taps on editbtn open the add form, and admin_user picks the administrator role,
		// which goes out as 0E=128 (bit 7 set).
		phone.tap("editbtn");
		phone.tap("editbtn");
		phone.tap("admin_user");
		fillNewUser(phone, "abby", "654321", "654321");
		phone.settle(500);
		assertTrue(box.saw("<- (4,9) 10=12 0C=abby", "0E=128"));
		assertTrue(phone.rows("timerlist_edit").contains("abby"));
		assertTrue(UtilTools.isAdminUser("abby"));

		// Row 0 is the new user here; only the new password and its repeat are typed before saving
		// as op 14.
		phone.item("timerlist_edit", 0);
		assertTrue(phone.top() instanceof UserEdit);
		phone.type("settings_newpassword_edit", "111222");
		phone.type("settings_newpassword_edit2", "111222");
		phone.tap("editbtn");
		assertTrue(box.saw("<- (4,9) 10=14 0C=abby"));

		// btnRemove shows the delete arrows, the arrow asks, and btn_pos confirms op 13.
		phone.tap("btnRemove");
		phone.tap("timerlist_edit_item_arrow_delete");
		phone.tap("btn_pos");
		phone.settle(500);
		assertTrue(box.saw("<- (4,9) 10=13 0C=abby"));
		// Going back and reopening entry 2 rebuilds the list, which must hold only the two
		// starting accounts again.
		phone.back();
		phone.item("settingslist", 2);
		assertEquals("[admin, guest]", phone.rows("timerlist_edit").toString());
	}

	@Test
	public void theRoleGivenOnAddDecidesTheFullSettingsMenu() throws Exception {
		Phone phone = loggedIn();
		openUsers(phone, 2);
		phone.tap("editbtn");
		phone.tap("editbtn");
		phone.tap("admin_user");
		fillNewUser(phone, "boss", "111111", "111111");
		phone.tap("editbtn");
		// The second user gets ordinary_user, sent as 0E=0.
		phone.tap("ordinary_user");
		fillNewUser(phone, "joe", "222222", "222222");
		phone.settle(500);
		assertTrue(box.saw("10=12 0C=joe", "0E=0"));
		for (int i = 0; i < 3; i++) {
			phone.back();
		}

		assertTrue(phone.login("boss", "111111"));
		phone.tap("main_set");
		// The administrator sees the full menu of 10 entries, while the ordinary user gets the
		// short menu, where users are entry 1, and sees only his own account.
		assertEquals(10, ((ListView) phone.find("settingslist")).getAdapter().getCount());
		phone.back();
		phone.back();
		assertTrue(phone.login("joe", "222222"));
		openUsers(phone, 1);
		assertEquals("[joe]", phone.rows("timerlist_edit").toString());
	}

	@Test
	public void ownPasswordNeedsTheOldOneAndGoesAsMd5UnderAHostId() throws Exception {
		// A 16-character hostid turns on AES of the frame headers in HomeBox, and the password
		// field then travels under the session key.
		loggedIn("guest", "888888", "-Dhostid=ABCDEFGHIJKLMNOP");
		openUsers(phone, 1);
		phone.item("timerlist_edit", 0);
		phone.type("settings_newpassword_edit", "112233");
		phone.type("settings_newpassword_edit2", "112233");
		// Without the old password the change is refused with isOldError, and no op 14 goes out.
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.isOldError), phone.toast());
		assertFalse(box.saw("10=14"));

		phone.type("settings_oldpassword_edit", "888888");
		phone.tap("editbtn");
		assertTrue(box.saw("<- (4,9) 10=14 0C=guest"));
		// The remembered password is stored as 32 hex digits, not as typed.
		assertEquals("d06aeba8c2cb47e45538caf6292b8c77", ShConfig.loadConfig(phone.app).remindpassword);
		phone.back();
		phone.back();
		phone.back();
		// Logging in again with the new password shows that the box took it.
		assertTrue(phone.login("guest", "112233"));
	}

	@Test
	public void formRefusesBadNamesAndPasswords() {
		// Demo mode is used, so only toasts and screens are checked.
		Phone phone = demo();
		openUsers(phone, 2);
		phone.tap("editbtn");
		phone.tap("editbtn");
		// Each refused form stays open, so every fillNewUser call overwrites the same fields: an
		// empty name, a reserved name, an existing name, 5 and then 9 digits (both too long or
		// short), and a repeat that differs.
		fillNewUser(phone, "", "123456", "123456");
		assertEquals(phone.app.getString(R.string.isNameNull), phone.toast());
		fillNewUser(phone, "Demo", "123456", "123456");
		assertEquals(phone.app.getString(R.string.add_user_forbid_name), phone.toast());
		fillNewUser(phone, "guest", "123456", "123456");
		assertEquals(phone.app.getString(R.string.has_user), phone.toast());
		fillNewUser(phone, "zoe", "12345", "12345");
		assertEquals(phone.app.getString(R.string.isPswLen), phone.toast());
		fillNewUser(phone, "zoe", "123456789", "123456789");
		assertEquals(phone.app.getString(R.string.isPswLen), phone.toast());
		fillNewUser(phone, "zoe", "123456", "654321");
		assertEquals(phone.app.getString(R.string.isPsw2check), phone.toast());
		assertTrue(phone.top() instanceof UserEdit);
		// Six matching digits are accepted, and the list shows zoe.
		fillNewUser(phone, "zoe", "123456", "123456");
		assertTrue(phone.top() instanceof UserList);
		assertTrue(phone.rows("timerlist_edit").contains("zoe"));

		// the admin account cannot be changed here
		phone.item("timerlist_edit", 0);
		phone.type("settings_newpassword_edit", "123456");
		phone.type("settings_newpassword_edit2", "123456");
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.add_user_forbid_name_pw), phone.toast());
		assertTrue(phone.top() instanceof UserEdit);
	}
}
