/*
 * Drives the air-conditioner screens through Phone taps and checks the command lines the box
 * logged, through box.saw, along with on-screen text and, in demo mode, the device's stored data.
 * The room unit opens from the main air list after its power toggle. The other two units open
 * through a favourite that openFavourite adds. Each test starts from loggedIn() or demo() of
 * BoxTest, which clears the data set before each test and ends the link and the box after it.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lanratra.shcp.R;
import com.solmeno.shcp.activity.device.media.DeviceAirconKeyBean;
import com.solmeno.shcp.activity.device.media.aircon.AirconX_new;
import com.solmeno.shcp.activity.device.media.aircon.Aircon_new;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.data.DataSet;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;

/** Air conditioners: the room unit (type 38), the learned-code unit (type 35), the IR unit (type 1). */
public class AirconTest extends BoxTest {
	/**
	 * Each logged command names its target after 04=, so the assertions build their matches from
	 * these ids.
	 */
	private static final String AIRCON = "0000000000004001";
	private static final String AIRCON_IR = "0000000000004002";
	private static final String AIRCON_X = "0000000000004003";
	/** The demo's ids: the device's and its channel. */
	private static final String DEMO_AIRCON = AIRCON + "00";
	private static final String DEMO_AIRCON_X = AIRCON_X + "00";

	/** Types 1 and 35 are listed only in favourites, so the test adds one as the room list does. */
	private void openFavourite(Phone phone, String id) {
		DeviceBean d = DataSet.get_device(id);
		phone.service.addFavorite(ShService.user1, id, 1, d.getName(), 0, "");
		// Row 0 is taken to be the favourite just added, so each test adds one before opening it.
		phone.tap("mainmenu_favorite");
		phone.item("scenelist", 0);
	}

	@Test
	public void powerModeTemperatureAndWindReachTheBoxAndShow() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_air");
		phone.tap("ToggleButton01");
		assertTrue(box.saw("04=" + AIRCON + " 09=aircon-power-on"));
		phone.item("roomdevicelist", 0);
		assertTrue(phone.top() instanceof Aircon_new);
		phone.tap("cold_md");
		phone.tap("upper_bt");
		phone.tap("wind_label");
		// The box gets 53 for one raise while the screen shows 26.5, so both the raw value and its
		// display are pinned.
		assertTrue(box.saw("04=" + AIRCON + " 09=aircon-mode 0A=1"));
		assertTrue(box.saw("04=" + AIRCON + " 09=aircon-temp-add 0A=53"));
		assertTrue(box.saw("04=" + AIRCON + " 09=aircon-wind-adjust 0A=2"));
		assertTrue(phone.texts().contains("26.5"));
		assertTrue(phone.texts().contains(phone.app.getString(R.string.wind_speed_low)));
		phone.back();
		// The list row repeats mode and temperature as the cooling label, three spaces, 26.5 and
		// the Celsius sign, matched as one exact string.
		assertTrue(phone.texts().contains(phone.app.getString(R.string.aircon_mode_zhileng) + "   26.5 \u2103"));
	}

	@Test
	public void commandsGoOnlyToARunningUnitAndFanModeSkipsAutoWind() throws Exception {
		Phone phone = loggedIn();
		openFavourite(phone, AIRCON_IR);
		assertTrue(phone.top() instanceof Aircon_new);
		phone.tap("cold_md");
		phone.tap("upper_bt");
		// This unit was never powered on, so no command for it may reach the box; the bare 09=
		// prefix matches any command.
		assertFalse(box.saw("04=" + AIRCON_IR + " 09="));
		phone.back();
		phone.back();

		phone.tap("main_air");
		phone.tap("ToggleButton01");
		phone.item("roomdevicelist", 0);
		phone.tap("wind_md");
		// After fan mode (mode 3), three taps of the wind label must send wind values 3, 4 and 2
		// between them, and 1 must never be sent.
		phone.tap("wind_label");
		phone.tap("wind_label");
		phone.tap("wind_label");
		assertTrue(box.saw("09=aircon-mode 0A=3"));
		assertTrue(box.saw("09=aircon-wind-adjust 0A=3"));
		assertTrue(box.saw("09=aircon-wind-adjust 0A=4"));
		assertTrue(box.saw("09=aircon-wind-adjust 0A=2"));
		assertFalse(box.saw("09=aircon-wind-adjust 0A=1"));
	}

	@Test
	public void learnedCodesOfAirconXReachTheBox() throws Exception {
		Phone phone = loggedIn();
		openFavourite(phone, AIRCON_X);
		assertTrue(phone.top() instanceof AirconX_new);
		phone.tap("device_air_on");
		assertTrue(box.saw("04=" + AIRCON_X + " 09=1"));
		phone.tap("device_air_plus");
		assertTrue(box.saw("04=" + AIRCON_X + " 09=3"));
		assertEquals("22", ((TextView) phone.find("device_air_tv_degree")).getText().toString());
		// The minus key must send nothing here; counting every command for the unit before and
		// after catches a send with any code.
		int sent = sentTo(AIRCON_X);
		phone.tap("device_air_minus");
		assertEquals(sent, sentTo(AIRCON_X));
		// Closing the box drops the link; within 1.5 s the retry notice must show, and after its
		// positive button the user must still be on this screen.
		box.close();
		phone.settle(1500);
		assertTrue(phone.texts().contains(phone.app.getString(R.string.restart_load_retry)));
		phone.tap("btn_pos");
		phone.settle(3000);
		assertTrue(phone.top() instanceof AirconX_new);
	}

	/** Commands the box got for this device so far. */
	private int sentTo(String id) {
		int n = 0;
		// Only lines with the received-command mark and this id count, read under the log's own
		// lock.
		synchronized (box.log) {
			for (String line : box.log) {
				if (line.contains("<- (4,9)") && line.contains("04=" + id)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void airconXSceneKeyIsReadInTheOrderItIsWritten() {
		// The expected strings read as k, then 01, 02 and 00 for the first three arguments and 1a,
		// which is 26 in hex; with -1 in the second and third places only k02 remains.
		assertEquals("k0102001a", DeviceAirconKeyBean.getKeyName(1, 2, 0, 26));
		assertEquals("k02", DeviceAirconKeyBean.getKeyName(2, -1, -1, 10));

		Phone phone = demo();
		String key = DeviceAirconKeyBean.getKeyName(1, 2, 1, 25);
		DeviceBean inScene = new DeviceBean();
		inScene.setObjItemId(DEMO_AIRCON_X);
		inScene.setParal("key-on," + key);
		ScenceBean scene = new ScenceBean();
		scene.setDeviceList(new ArrayList<DeviceBean>(Arrays.asList(inScene)));
		phone.service.myTempCreateScenenew = scene;

		// the extras ScenceNew gives an air conditioner X of the scene being edited
		DeviceBean temp = new DeviceBean();
		temp.setObjItemId(DEMO_AIRCON_X);
		temp.setRoom(DataSet.get_device(DEMO_AIRCON_X).getRoom());
		temp.setParal("key-on," + key);
		// Learned names pair with codes by position: key-on 1, key-off 2, the temperature key 3.
		temp.setLearnKeyName(new ArrayList<String>(Arrays.asList("key-on", "key-off", key)));
		temp.setLearnKeyValue(new ArrayList<Integer>(Arrays.asList(1, 2, 3)));
		Bundle b = new Bundle();
		b.putInt("viewtype", 35);
		b.putString("startby", "sceneDeviceEdit");
		b.putString("Devicemask", DEMO_AIRCON_X);
		b.putString("title", "Air conditioner X");
		b.putSerializable("device", temp);
		AirconX_new screen = Robolectric.buildActivity(AirconX_new.class,
				new Intent(phone.app, AirconX_new.class).putExtras(b)).setup().get();
		// 25 is the last value packed into the key, so the degree shown means the screen read it
		// back out of the paral string.
		assertEquals("25", ((TextView) screen.findViewById(R.id.device_air_tv_degree)).getText().toString());
		screen.findViewById(R.id.device_air_ok).performClick();
		assertEquals("key-on," + key, inScene.getParal());
	}

	@Test
	public void demoUnitFollowsTheCommands() {
		Phone phone = demo();
		phone.tap("main_air");
		phone.tap("ToggleButton01");
		phone.item("roomdevicelist", 0);
		phone.tap("cold_md");
		phone.tap("upper_bt");
		phone.tap("wind_label");
		// With no box, the demo device's own data must hold 1, 55 and 2 in its first three places
		// after the mode, raise and wind taps.
		assertEquals(Arrays.asList(1, 55, 2), Arrays.asList(DataSet.get_device(DEMO_AIRCON).getParalData()[0],
				DataSet.get_device(DEMO_AIRCON).getParalData()[1], DataSet.get_device(DEMO_AIRCON).getParalData()[2]));
		assertTrue(phone.texts().contains(phone.app.getString(R.string.wind_speed_low)));
	}
}
