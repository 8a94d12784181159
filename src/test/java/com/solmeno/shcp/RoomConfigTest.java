/*
 * Drives the room settings screen through the UI and checks what the box log records and what the
 * room list shows. Each test starts from roomSettings, which logs in and opens the room entry of
 * the settings menu. The first test adds a room, renames it with a new icon and deletes it. The
 * second checks that rows offer no delete button and that an unnamed room never reaches the box.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.solmeno.shcp.room.RoomConfig;
import com.solmeno.shcp.room.RoomEdit;

import org.junit.Test;

/** Rooms in the settings: adding, renaming with another icon, deleting an empty one. */
public class RoomConfigTest extends BoxTest {
	/**
	 * Logs in, opens settings entry 5 (zero-based) and asserts RoomConfig is on top. It returns
	 * the shared phone field, not a new Phone.
	 */
	private Phone roomSettings() throws Exception {
		loggedIn();
		phone.tap("main_set");
		phone.item("settingslist", 5);
		assertTrue(phone.top() instanceof RoomConfig);
		return phone;
	}

	@Test
	public void roomIsAddedRenamedAndDeletedOnTheBox() throws Exception {
		Phone phone = roomSettings();
		// The first tap puts the list into edit mode, as the second test relies on; the second tap
		// opens an empty room editor.
		phone.tap("editbtn");
		phone.tap("editbtn");
		phone.type("ETscenename", "Attic");
		phone.tap("imgPhoto");
		phone.item("scenephoto_gridView", 2);
		phone.tap("editbtn");
		assertTrue(box.saw("<- (4,9) 10=18 36=Attic 37=kitchen"));
		// The new room is listed first and has no devices yet.
		assertEquals("Attic No devices", phone.rows("roomlist").get(0));

		phone.item("roomlist", 0);
		assertTrue(phone.top() instanceof RoomEdit);
		phone.type("ETscenename", "Loft");
		phone.tap("imgPhoto");
		phone.item("scenephoto_gridView", 3);
		phone.tap("editbtn");
		assertTrue(box.saw("<- (4,9) 10=17 30=room5 36=Loft 37=study"));
		assertTrue(phone.rows("roomlist").contains("Loft No devices"));

		// Deleting takes three taps, and only the final btn_pos sends anything; afterwards only
		// the four shipped rooms are left.
		phone.tap("btnRemove");
		phone.tap("gofirst");
		phone.tap("btn_pos");
		assertTrue(box.saw("<- (4,9) 10=19 30=room5"));
		assertEquals("[Bedroom, Kitchen, Living room, Study]", phone.rows("roomlist").toString());
	}

	@Test
	public void onlyEmptyRoomsOfferDeleteAndAnUnnamedRoomIsNotSaved() throws Exception {
		Phone phone = roomSettings();
		phone.tap("editbtn");
		ListView list = (ListView) phone.find("roomlist");
		// Only the rows currently laid out as children are checked, and none of them may show
		// btnRemove.
		for (int i = 0; i < list.getChildCount(); i++) {
			assertEquals(View.GONE, list.getChildAt(i).findViewById(com.lanratra.shcp.R.id.btnRemove).getVisibility());
		}
		phone.tap("editbtn");
		phone.tap("imgPhoto");
		phone.item("scenephoto_gridView", 2);
		phone.tap("editbtn");
		// Saving with no name keeps RoomEdit on top, and going back drops the draft, so the add
		// frame from the first test never appears.
		assertTrue(phone.top() instanceof RoomEdit);
		phone.type("ETscenename", "Attic");
		phone.back();
		assertTrue(phone.top() instanceof RoomConfig);
		assertFalse(box.saw("10=18"));
	}
}
