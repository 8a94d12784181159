/*
 * Checks the favourites list against a logged-in box. A favourite is made either through a device
 * screen's toggle or directly with service.addFavorite. The list then opens its device screen,
 * runs its scene or removes it in edit mode. Scene runs are checked by counting lines in the box's
 * log.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.solmeno.shcp.activity.device.media.TVDevice_new;
import com.solmeno.shcp.favorite.FavoriteList;
import com.solmeno.shcp.favorite.FavoriteListEdit;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.data.DataSet;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;

/** Favourites: added from a device screen's toggle, opened, run (scenes) and removed. */
public class FavoriteTest extends BoxTest {
	@Test
	public void deviceScreenToggleAddsAFavouriteTheListOpens() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_media");
		phone.item("roomdevicelist", 0);
		// Taps the favourite toggle on the TV screen; two backs return to the main menu, where the
		// favourites button opens the list that must now hold TV.
		phone.tap("tv_p1_fav");
		phone.back();
		phone.back();
		phone.tap("mainmenu_favorite");
		assertTrue(phone.top() instanceof FavoriteList);
		assertTrue(phone.texts().contains("TV"));
		phone.item("scenelist", 0);
		assertTrue(phone.top() instanceof TVDevice_new);
		phone.back();
		phone.tap("homebtn");
		assertTrue(phone.top() instanceof MainListActivity);
	}

	@Test
	public void favouriteSceneRunsFromItsButtonAndItsRow() throws Exception {
		Phone phone = loggedIn();
		phone.service.addFavorite(ShService.user1, "home_1", 2, "Home", 0, "");
		phone.tap("mainmenu_favorite");
		assertTrue(phone.texts().contains("Home"));
		// The row's start button runs the scene; settle gives the box time to answer before its
		// log and the status of device 0000000000001001 are read.
		phone.tap("btnstart");
		phone.settle(300);
		assertTrue(box.saw("<- (4,9) 10=5 02=home_1"));
		assertEquals(1, DataSet.get_device("0000000000001001").getStatus());
		// Tapping the row itself runs the scene a second time, so the log must hold exactly two
		// run lines.
		phone.item("scenelist", 0);
		int runs = 0;
		// Reads the log under its own lock, the same lock LightTest.count takes.
		synchronized (box.log) {
			for (String line : box.log) {
				runs += line.contains("10=5 02=home_1") ? 1 : 0;
			}
		}
		assertEquals(2, runs);
	}

	@Test
	public void editRemovesAFavourite() throws Exception {
		Phone phone = loggedIn();
		phone.service.addFavorite(ShService.user1, "0000000000003001", 1, "Coffee outlet", 0, "Kitchen");
		phone.tap("mainmenu_favorite");
		phone.tap("editbtn");
		// out of touch mode, as with a keypad, the list selects its first row by itself
		phone.settle(100);
		assertTrue(phone.top() instanceof FavoriteListEdit);
		phone.back();
		// A finger-driven phone is in touch mode, where the list selects no row by itself.
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof FavoriteListEdit);
		assertEquals(View.GONE, phone.find("timerlist_edit_item_arrow_delete").getVisibility());
		// The delete arrow starts hidden; a row is selected, btnRemove is tapped, and the arrow
		// tap then removes the favourite from the service list and from the screen.
		phone.item("timerlist_edit", 0);
		phone.tap("btnRemove");
		phone.tap("timerlist_edit_item_arrow_delete");
		assertTrue(phone.service.myFavoritelist.isEmpty());
		assertFalse(phone.texts().contains("Coffee outlet"));
		phone.back();
		assertFalse(phone.texts().contains("Coffee outlet"));
		// With no favourites left, the list hides its edit button.
		assertEquals(View.GONE, phone.find("editbtn").getVisibility());
	}
}
