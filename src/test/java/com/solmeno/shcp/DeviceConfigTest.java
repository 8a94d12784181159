/*
 * Walks the device-configuration settings: the Bedroom's configs, the editor's saves, moves and
 * deletes, the motor set-up screens a function leads to, and a rename from a room's device list.
 * Each check pairs a command line the box logged with what the lists or the data set show
 * afterwards. bedroomConfigs and motorScreenFor open screens by list and grid positions. The tests
 * therefore rely on the box's starting rooms and devices.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanratra.shcp.R;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.setting.DeviceConfig;
import com.solmeno.shcp.setting.DeviceEdit;
import com.solmeno.shcp.setting.curtain._CurtainElectricTc;
import com.solmeno.shcp.setting.curtain._CurtainOrdinaryJuanLian;
import com.solmeno.shcp.setting.curtain._CurtainOrdinaryTc;

import org.junit.Test;

/** Device configurations by room, the device editor, its motor set-up screens, and renaming in a room. */
public class DeviceConfigTest extends BoxTest {
	/** Device settings, then the configurations of the Bedroom (room2): Bedside dimmer, Roller blind. */
	private Phone bedroomConfigs() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_set");
		phone.item("settingslist", 6);
		phone.item("roomlist", 0);
		assertTrue(phone.top() instanceof DeviceConfig);
		assertEquals("[Bedside dimmer, Roller blind]", phone.rows("roomlist").toString());
		return phone;
	}

	/** Picks another function for the Roller blind config, saves it, and opens its motor screen. */
	private void motorScreenFor(Phone phone, int functionPosition) {
		phone.item("roomlist", 1);
		phone.tap("device_type_select");
		phone.item("scenephoto_gridView", functionPosition);
		// Saving returns to the config list, so the row is opened again before the motor button.
		phone.tap("editbtn");
		phone.item("roomlist", 1);
		phone.tap("config_device");
	}

	@Test
	public void configIsChangedMovedAndDeletedOnTheBox() throws Exception {
		Phone phone = bedroomConfigs();
		phone.item("roomlist", 1);
		assertTrue(phone.top() instanceof DeviceEdit);
		phone.tap("config_device_kq");
		assertTrue(box.saw("04=0000000000002001 09=device-config-on"));
		phone.tap("channel_ch_2");
		phone.tap("room_select");
		phone.item("scenephoto_gridView", 1);
		phone.tap("editbtn");
		// The save must send a 10=16 line for the blind naming room3 and 31=17, with 34=2
		// alongside; having left the Bedroom, the blind drops from this list.
		assertTrue(box.saw("<- (4,9) 10=16 04=0000000000002001 06=Roller blind 30=room3 31=17", "34=2"));
		assertEquals("[Bedside dimmer]", phone.rows("roomlist").toString());

		phone.tap("editbtn");
		phone.tap("btnRemove");
		phone.tap("gofirst");
		phone.tap("btn_pos");
		// The removal passes a confirming btn_pos before the box gets 10=24 for id 1002, the
		// dimmer, which empties the list.
		assertTrue(box.saw("<- (4,9) 10=24 04=0000000000001002"));
		assertEquals("[]", phone.rows("roomlist").toString());
		phone.back();
		phone.item("roomlist", 1);
		// Row 1 of the room list now holds the moved blind; reopening it shows channel 2 still
		// ticked, so the choice came back with the stored config.
		assertEquals("[Roller blind, Coffee outlet]", phone.rows("roomlist").toString());
		phone.item("roomlist", 0);
		assertTrue(((android.widget.CheckBox) phone.find("channel_ch_2")).isChecked());
	}

	@Test
	public void newConfigNeedsMacNameAndRoomAndSendsAllItsFields() throws Exception {
		Phone phone = bedroomConfigs();
		phone.tap("editbtn");
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof DeviceEdit);
		phone.tap("device_type_select");
		phone.item("scenephoto_gridView", 1);
		// A 15-character address is refused; the 16-character one passes, but with no name the
		// save stops at a notice and sends nothing.
		phone.type("ed_device_mac", "00000000000010a");
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.mac_addr_failed), phone.toast());
		phone.type("ed_device_mac", "00000000000010aa");
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.setting_device_info), phone.toast());
		assertFalse(box.saw("10=16"));
		phone.type("ed_device_name", "Reading lamp");
		phone.tap("editbtn");
		// The expected text lists the fields in order, so a changed or reordered field fails the
		// match; the new row then shows between the other two.
		assertTrue(box.saw("<- (4,9) 10=16 04=00000000000010aa 06=Reading lamp 30=room2 31=2 33=1 34=1 61=16"));
		assertEquals("[Bedside dimmer, Reading lamp, Roller blind]", phone.rows("roomlist").toString());
	}

	@Test
	public void motorButtonOpensTheSetUpScreenOfTheFunction() throws Exception {
		Phone phone = bedroomConfigs();
		phone.item("roomlist", 1);
		phone.tap("config_device");
		assertTrue(phone.top() instanceof _CurtainOrdinaryJuanLian);
		phone.tap("setting_curtain_up");
		assertTrue(box.saw("04=0000000000002001 09=curtain-up"));
		phone.back();
		phone.back();

		motorScreenFor(phone, 13);
		// Grid position 13 saves the config with 31=24 and leads to _CurtainElectricTc.
		assertTrue(box.saw("10=16 04=0000000000002001", "31=24"));
		assertTrue(phone.top() instanceof _CurtainElectricTc);
		phone.tap("setting_curtain_set_zdjd");
		assertEquals(phone.app.getString(R.string.curtain_setting_rtype_set_value_null), phone.toast());
		// 99999999999 is beyond the int range; it must bring the range notice, not the empty-value
		// one.
		phone.type("zdjd_edit", "99999999999");
		phone.tap("setting_curtain_set_zdjd");
		assertEquals(phone.app.getString(R.string.curtain_setting_rtype_set_value), phone.toast());
		phone.type("zdjd_edit", "45");
		phone.tap("setting_curtain_set_zdjd");
		assertTrue(box.saw("09=curtain-angle 0A=45"));
		phone.back();
		phone.back();

		motorScreenFor(phone, 12);
		assertTrue(phone.top() instanceof _CurtainOrdinaryTc);
		phone.type("zdjd_ed", "70");
		// On this screen 70 is out of range and nothing may be sent, while 30 goes out as
		// curtain-config.
		phone.tap("setting_curtain_set");
		assertEquals(phone.app.getString(R.string.curtain_setting_rtype_set_value), phone.toast());
		assertFalse(box.saw("09=curtain-config"));
		phone.type("zdjd_ed", "30");
		phone.tap("setting_curtain_set");
		assertTrue(box.saw("09=curtain-config 0A=30"));
	}

	@Test
	public void longPressInARoomRenamesTheDeviceWithoutReconfiguringIt() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_room");
		phone.item("roomlist", 0);
		phone.longPress("roomdevicelist", 0);
		assertTrue(phone.top() instanceof DeviceEdit);
		phone.type("ed_device_name", "Lamp");
		phone.tap("editbtn");
		// A rename from the room list goes out as a 10=4 line with the new name, and no 10=16
		// config save follows.
		assertTrue(box.saw("<- (4,9) 10=4 04=0000000000001002 06=Lamp"));
		assertFalse(box.saw("10=16"));
		assertTrue(phone.top() instanceof RoomDeviceList);
		assertTrue(phone.texts().contains("Lamp"));
		// Both the data set and a second long press show the new name, so the rename reaches more
		// than the list row's text.
		assertEquals("Lamp", DataSet.get_device("0000000000001002").getName());
		phone.longPress("roomdevicelist", 0);
		assertEquals("Lamp", ((android.widget.EditText) phone.find("ed_device_name")).getText().toString());
	}
}
