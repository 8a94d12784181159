package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.lanratra.shcp.R;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.setting.AirHostSettings;
import com.solmeno.shcp.setting.AirShrsSettings;
import com.solmeno.shcp.setting.AirSqwhSettings;
import com.solmeno.shcp.setting.AirgzxxSettings;
import com.solmeno.shcp.setting.PowerCenterSettings;

import org.junit.Test;

/** The heat pump in the settings: its switches, set points, hot water and faults, on the box's registers. */
public class PowerCenterTest extends BoxTest {
	private Phone powerCenter() throws Exception {
		// loggedIn prepares the inherited phone field, which is returned for convenience.
		loggedIn();
		phone.tap("main_set");
		phone.item("settingslist", 0);
		assertTrue(phone.top() instanceof PowerCenterSettings);
		return phone;
	}

	/** The maintenance authorization row, from the power centre list. */
	private void authorization(Phone phone) {
		phone.item("settingslist", 2);
		assertTrue(phone.top() instanceof AirSqwhSettings);
	}

	private String setPoint(Phone phone) {
		return ((TextView) phone.find("sdwd_value")).getText().toString();
	}

	@Test
	public void switchesAndSetPointsAreWrittenToThePumpRegisters() throws Exception {
		Phone phone = powerCenter();
		ListView rows = (ListView) phone.find("settingslist");
		// A row's second text sits below its first, not beside it.
		assertTrue(phone.find("settingslist_item_tv2").getTop() >= phone.find("settingslist_item_tv").getBottom());
		// The toggle sits inside the second list row, so it is clicked there directly; the 300 ms
		// settle lets the write go out.
		rows.getChildAt(1).findViewById(R.id.ToggleButton01).performClick();
		phone.settle(300);
		assertTrue(box.saw("pump-write 101=6 0A=[132,1,49]"));

		phone.item("settingslist", 0);
		assertTrue(phone.top() instanceof AirHostSettings);
		// Opening the host settings makes the app read the pump's registers.
		assertTrue(box.saw("pump-read 101=1"));
		phone.tap("upper_bt");
		assertTrue(box.saw("pump-write 101=6 0A=[2,4,49,53,46,48]"));
		phone.back();
		// Leaving and reopening shows 15.0, so the raised value was kept and is not only drawn on
		// the old screen.
		phone.item("settingslist", 0);
		assertEquals("15.0", setPoint(phone));
		phone.back();

		phone.item("settingslist", 1);
		assertTrue(phone.top() instanceof AirShrsSettings);
		assertEquals("50.0", setPoint(phone));
		phone.tap("upper_bt");
		assertTrue(box.saw("pump-write 101=6 0A=[6,4,53,48,46,49]"));
		phone.back();
		phone.item("settingslist", 1);
		assertEquals("50.1", setPoint(phone));
		phone.back();

		phone.item("settingslist", 3);
		assertTrue(phone.top() instanceof AirgzxxSettings);
		// Opening the fault screen writes two registers before its list is filled.
		assertTrue(box.saw("pump-write 101=5 0A=[111,1,49]"));
		assertTrue(box.saw("pump-write 101=5 0A=[112,1,49]"));
		// One fault row, its date and time joined by a tab, then its code and text.
		assertEquals("[2024-05-01\t08:30 1 Unknown error]", phone.rows("gzxx_list").toString());
	}

	@Test
	public void setPointsKeepToTheModesRangeAndQuickTapsAreNotSent() throws Exception {
		Phone phone = powerCenter();
		phone.item("settingslist", 0);
		// register 131 holds 1: cold mode, whose set point 26.0 is out of its 5-15 range
		assertEquals("26.0", setPoint(phone));
		phone.tap("upper_bt");
		// Raising from an out-of-range 26.0 jumps to the range's top, 15.0, not to 26.1.
		assertEquals("15.0", setPoint(phone));
		phone.tap("lowwer_bt");
		assertEquals("14.9", setPoint(phone));
		// Taps this close together send nothing: no write with this value is seen.
		assertFalse(box.saw("0A=[2,4,49,52,46,57]"));

		// After 1.6 s of quiet the next tap is written.
		phone.settle(1600);
		phone.tap("hot_md");
		// Switching to hot mode writes register 131 and shows that mode's set point, 45.0.
		assertTrue(box.saw("pump-write 101=6 0A=[131,1,50]"));
		assertEquals("45.0", setPoint(phone));
		phone.settle(1600);
		phone.tap("lowwer_bt");
		assertTrue(box.saw("pump-write 101=6 0A=[4,4,52,52,46,57]"));
		assertEquals("44.9", setPoint(phone));
	}

	@Test
	public void authorizationOpensAndClosesThePumpWithItsPassword() throws Exception {
		Phone phone = powerCenter();
		authorization(phone);
		phone.type("sqwh_password", "654321");
		phone.tap("open");
		// A wrong password only shows a toast; the screen stays open.
		assertEquals(phone.app.getString(R.string.sqwh_passwd_wrong), phone.toast());
		assertTrue(phone.top() instanceof AirSqwhSettings);

		phone.type("sqwh_password", "123456");
		phone.tap("open");
		phone.settle(300);
		assertTrue(box.saw("04=0000000000004005 09=pump-auth-open"));
		assertTrue(phone.top() instanceof PowerCenterSettings);
		// The right password returns to the list and sets the pump device's status to 0x80;
		// closing later brings it back to 0.
		assertEquals(0x80, phone.service.get_device("0000000000004005").getStatus());

		authorization(phone);
		phone.type("sqwh_password", "123456");
		phone.tap("close");
		phone.settle(300);
		assertTrue(box.saw("04=0000000000004005 09=pump-auth-close"));
		assertEquals(0, phone.service.get_device("0000000000004005").getStatus());
	}

	@Test
	public void demoAuthorizationOpensThePump() {
		// demo() works without a box, so success shows only in DataSet's pump status.
		demo();
		phone.tap("main_set");
		phone.item("settingslist", 0);
		authorization(phone);
		phone.type("sqwh_password", "123456");
		phone.tap("open");
		assertTrue(phone.top() instanceof PowerCenterSettings);
		String pump = DataSet.pumpDevices.get(0).getObjItemId();
		assertEquals(0x80, phone.service.get_device(pump).getStatus());
	}
}
