/*
 * Tests the floor-heating curve screen, which is reached only by adding the heating as a favourite
 * and opening it from the favourites list. shown turns the screen's points back into the device's
 * power string, so each test can compare the screen, the DataSet device and the box log. A swipe
 * edits the curve, btnSave sends and stores it, btnCancel sends nothing, and heating_time_add goes
 * back to the stored curve. The demo tests use the id with its channel appended.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.solmeno.shcp.device.DeviceHeating2;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.view.CoordinatesView;

import org.junit.Test;

import java.util.ArrayList;

/** Floor heating: the 24-hour power curve, edited, saved to the box and shown again. */
public class HeatingTest extends BoxTest {
	private static final String HEATING = "0000000000006001";
	/** The demo's id: the device's and its channel. */
	private static final String DEMO_HEATING = HEATING + "00";

	/** Floor heating is listed only in favourites, so the test adds it as the room list does. */
	private void openFromFavourites(Phone phone, String id) {
		phone.service.addFavorite(ShService.user1, id, 1, "Floor heating", 0, "");
		phone.tap("mainmenu_favorite");
		phone.item("scenelist", 0);
		assertTrue(phone.top() instanceof DeviceHeating2);
	}

	/** The curve on the screen as the power string the device keeps: a hex pair per slot. */
	private static String shown(Phone phone) {
		// Each point's y is rounded and written as two lower-case hex digits, so y 50.4 becomes 50
		// and then "32"; 288 points give the 576-character string the device keeps.
		StringBuilder b = new StringBuilder();
		for (PointF p : ((CoordinatesView) phone.find("coordinates")).getPointList()) {
			b.append(String.format("%02x", Math.round(p.y)));
		}
		return b.toString();
	}

	@Test
	public void editedCurveIsSavedAndShownOnReopen() throws Exception {
		Phone phone = loggedIn();
		String before = DataSet.get_device(HEATING).getPowerStr();
		openFromFavourites(phone, HEATING);
		assertEquals(before, shown(phone));
		// A drag across the curve from (10,30) to (60,30) on the view must change at least one
		// slot, as the next assertion demands.
		phone.swipe("coordinates", 10, 30, 60, 30);
		String edited = shown(phone);
		assertNotEquals(before, edited);
		phone.tap("btnSave");
		assertTrue(box.saw("04=" + HEATING + " 09=heating-time-power 39="));
		assertEquals(edited, DataSet.get_device(HEATING).getPowerStr());
		phone.item("scenelist", 0);
		assertEquals(edited, shown(phone));
	}

	@Test
	public void resetGoesBackToTheStoredCurveAndCancelSendsNothing() throws Exception {
		Phone phone = loggedIn();
		String before = DataSet.get_device(HEATING).getPowerStr();
		openFromFavourites(phone, HEATING);
		phone.swipe("coordinates", 10, 30, 60, 30);
		phone.tap("btnCancel");
		// Cancel must not send a curve at all; the reopened screen then starts again from the
		// stored one.
		assertFalse(box.saw("heating-time-power"));
		phone.item("scenelist", 0);
		phone.swipe("coordinates", 10, 30, 60, 30);
		// heating_time_add resets the edited points to the stored curve, so the save that follows
		// sends a curve equal to the one before, still 576 characters long.
		phone.tap("heating_time_add");
		phone.tap("btnSave");
		assertTrue(box.saw("09=heating-time-power"));
		assertEquals(576, DataSet.get_device(HEATING).getPowerStr().length());
		assertEquals(before, DataSet.get_device(HEATING).getPowerStr());
	}

	@Test
	public void demoKeepsTheSavedCurve() {
		Phone phone = demo();
		openFromFavourites(phone, DEMO_HEATING);
		phone.swipe("coordinates", 10, 30, 60, 30);
		String edited = shown(phone);
		phone.tap("btnSave");
		assertEquals(edited, DataSet.get_device(DEMO_HEATING).getPowerStr());
		phone.item("scenelist", 0);
		assertEquals(edited, shown(phone));
	}

	@Test
	public void curveOfAnotherLengthShowsAsZero() {
		Phone phone = demo();
		// A four-character power string holds two slots instead of 288; the screen still draws 288
		// points, and the first sits at 0.
		DataSet.get_device(DEMO_HEATING).setPowerStr("3232");
		openFromFavourites(phone, DEMO_HEATING);
		ArrayList<PointF> points = ((CoordinatesView) phone.find("coordinates")).getPointList();
		assertEquals(288, points.size());
		assertEquals(0f, points.get(0).y, 0f);
	}
}
