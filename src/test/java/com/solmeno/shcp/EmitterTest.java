/*
 * Drives the quick-button settings screen from end to end. Each test logs in (or starts the demo),
 * opens the list through the settings menu with quickButtons, picks a row and a key, and checks
 * both the rows the screen then shows and the message the box logged. The assertions pair rows
 * with box ids: row 0 with 0000000000008004, row 1 with 8002, row 2 with 8003 and row 3 with 8001.
 * The tests share the box's log and the static DataSet, so what one step saves is what the next
 * row tap reads back.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.solmeno.shcp.device.DeviceEditName;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.setting.SettingsRoomlistActivity;
import com.solmeno.shcp.setting.Emitter.SettingEmitterActivity;
import com.solmeno.shcp.setting.Emitter.SettingEmitterListDevActivity;
import com.solmeno.shcp.setting.Emitter.SettingEmitterListSceneActivity;

import org.junit.Test;

/** Quick buttons: the devices and scenes on their keys, renaming (on DeviceEditName) and deleting them. */
public class EmitterTest extends BoxTest {
	/** The quick-button list: Quick button 2, Device keypad, Quick button, Scene keypad. */
	private Phone quickButtons() throws Exception {
		return quickButtons(loggedIn());
	}

	/**
	 * Both the live and the demo tests enter here: the main settings button, then settings row 8,
	 * which must land on SettingEmitterActivity or every later tap would hit the wrong screen.
	 */
	private Phone quickButtons(Phone phone) {
		phone.tap("main_set");
		phone.item("settingslist", 8);
		assertTrue(phone.top() instanceof SettingEmitterActivity);
		return phone;
	}

	@Test
	public void deviceKeysArePickedFromTheDeviceListOrThroughTheRooms() throws Exception {
		Phone phone = quickButtons();
		// Row 1 is the device keypad; each of its four keys shows a device name or the placeholder
		// 'Unassigned n', with n counted from 1.
		phone.item("setting_user_list", 1);
		assertEquals("[Bedside dimmer, Roller blind, Unassigned 3, Unassigned 4]", phone.rows("setting_user_edit_list").toString());
		// Keys are tapped in edit mode; key index 2 is the third key, 'Unassigned 3', and it opens
		// the device picker.
		phone.tap("editbtn");
		phone.item("setting_user_edit_list", 2);
		assertTrue(phone.top() instanceof SettingEmitterListDevActivity);
		phone.item("time_scene_list", 1);
		phone.tap("editbtn");
		// Saving sends random-device-set for keypad 0000000000008002, and reopening row 1 then
		// shows the pick, Venetian blind, on the third key.
		assertTrue(box.saw("<- (4,9) 10=1 04=0000000000008002 09=random-device-set"));
		phone.item("setting_user_list", 1);
		assertEquals("[Bedside dimmer, Roller blind, Venetian blind, Unassigned 4]", phone.rows("setting_user_edit_list").toString());
		phone.back();

		// Row 2 reaches devices through the rooms instead: room 0, then its device 0, which lands
		// on the first key and turns it into 'Venetian blind XC' while the second key keeps Roller
		// blind.
		phone.item("setting_user_list", 2);
		phone.tap("editbtn");
		phone.item("setting_user_edit_list", 1);
		assertTrue(phone.top() instanceof SettingsRoomlistActivity);
		phone.item("set_room_list", 0);
		phone.item("time_scene_list", 0);
		assertEquals("[Venetian blind XC, Roller blind]", phone.rows("setting_user_edit_list").toString());
		phone.tap("editbtn");
		// Only the start of the key list is matched, so the check holds whatever follows for the
		// remaining keys.
		assertTrue(box.saw("04=0000000000008003 09=random-device-set 0A=[0,0,0,0,0,0,32,4,59,0,0,0,0,0,0,32,1,59"));
	}

	/** The demo's keys hold its own ids: each a device's id and its channel. */
	@Test
	public void demoKeysShowTheirDevicesAndKeepAPickedOne() throws Exception {
		// The same path runs without a box: the demo's data alone must show the names and keep the
		// pick, so nothing here checks the log.
		Phone phone = quickButtons(demo());
		phone.item("setting_user_list", 2);
		assertEquals("[Venetian blind XC, Unassigned 2]", phone.rows("setting_user_edit_list").toString());
		phone.back();
		phone.item("setting_user_list", 1);
		assertEquals("[Bedside dimmer, Roller blind, Unassigned 3, Unassigned 4]", phone.rows("setting_user_edit_list").toString());
		phone.tap("editbtn");
		phone.item("setting_user_edit_list", 2);
		phone.item("time_scene_list", 1);
		phone.tap("editbtn");
		phone.item("setting_user_list", 1);
		assertEquals("[Bedside dimmer, Roller blind, Venetian blind, Unassigned 4]", phone.rows("setting_user_edit_list").toString());
	}

	@Test
	public void sceneKeysAreSentWithTheirModes() throws Exception {
		Phone phone = quickButtons();
		// Row 3 is the scene keypad, whose keys show scene names.
		phone.item("setting_user_list", 3);
		assertEquals("[Home, Leave, Unassigned 3, Unassigned 4]", phone.rows("setting_user_edit_list").toString());
		phone.tap("editbtn");
		phone.item("setting_user_edit_list", 2);
		assertTrue(phone.top() instanceof SettingEmitterListSceneActivity);
		phone.item("time_scene_list", 0);
		phone.tap("editbtn");
		// The sent list gives each key's scene id, separated by semicolons: keys 1 to 3 read
		// home_1, leave_1, home_1 and key 4 is empty.
		assertTrue(box.saw("<- (4,9) 10=1 04=0000000000008001 09=random-scene-set 0A=home_1;leave_1;home_1;; 26=[16,16,16,0]"));
		phone.item("setting_user_list", 3);
		assertEquals("[Home, Leave, Home, Unassigned 4]", phone.rows("setting_user_edit_list").toString());

		// a keypad gone from the box meanwhile closes its screen again
		phone.back();
		// Drops keypad 8001 from every room's emitter list in the shared DataSet, so the screen
		// opened next finds no keypad behind row 3.
		for (RoomBean room : DataSet.roomlist) {
			room.getEmitterlist().removeIf(d -> d.getObjItemId().equals("0000000000008001"));
		}
		phone.item("setting_user_list", 3);
		assertTrue(phone.top() instanceof SettingEmitterActivity);
	}

	@Test
	public void quickButtonIsRenamedAndDeleted() throws Exception {
		Phone phone = quickButtons();
		// Text index 3 is taken as the first row's name, which the rename screen must show already
		// filled in.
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
		assertTrue(box.saw("<- (4,9) 10=4 04=0000000000008004 06=Hall button"));
		assertTrue(phone.top() instanceof SettingEmitterActivity);
		assertTrue(phone.texts().contains("Hall button"));
		assertEquals("[Hall button, Device keypad, Quick button, Scene keypad]", phone.rows("setting_user_list").toString());

		phone.tap("editbtn");
		phone.tap("removeImage");
		phone.tap("btnDelete");
		phone.tap("btn_pos");
		// Deleting takes edit mode, the row's remove icon, the delete button and the dialog's
		// confirm, in that order; only then is the delete for 8004 sent and the first row dropped.
		assertTrue(box.saw("<- (4,9) 10=3 04=0000000000008004"));
		assertEquals("[Device keypad, Quick button, Scene keypad]", phone.rows("setting_user_list").toString());
	}
}
