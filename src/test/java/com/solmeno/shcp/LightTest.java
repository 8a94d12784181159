/*
 * Exercises the light screens against a logged-in box: the dimmer, the newer colour screen reached
 * from the light list, and the older colour and on/off screens reached from favourites. Plain taps
 * go through phone, while slider and colour-wheel presses go through touch, which sends raw motion
 * events to the view. Each sent command is checked in the box log by its device id and action, and
 * count tallies repeated sends.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeno.shcp.activity.device.LightColor_New;
import com.solmeno.shcp.activity.device.LightColor_yuan;
import com.solmeno.shcp.activity.device.LightCommon;
import com.solmeno.shcp.activity.device.LightSeek;
import com.solmeno.shcp.favorite.FavoriteList;
import com.solmeno.shcp.libs.app.ShService;

import org.junit.Test;

/** The light screens: on/off, dimmer and the two colour screens, against the home box. */
public class LightTest extends BoxTest {
	/** A finger put down on the view at (x, y) of its size and lifted again. */
	static void touch(Phone phone, View v, float x, float y) {
		// Down and up share one position, scaled from fractions of the view's size: x 0.25 on a
		// 400-pixel-wide bar gives 100. The up comes 50 ms after the down, and settle lets the
		// resulting message reach the box.
		long t = SystemClock.uptimeMillis();
		float px = v.getWidth() * x, py = v.getHeight() * y;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px, py, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, px, py, 0));
		phone.settle(400);
	}

	@Test
	public void dimmerSliderAndIconSendAndShowTheNotice() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_light");
		phone.item("roomdevicelist", 1);
		assertTrue(phone.top() instanceof LightSeek);
		SeekBar bar = (SeekBar) phone.find("seek_bar_light");
		// The dimmer slider opens at 60.
		assertEquals(60, bar.getProgress());
		touch(phone, bar, 0.25f, 0.5f);
		// The level is read back after the touch rather than fixed, because the progress that a
		// touch at a quarter of the bar gives depends on the bar's size.
		int level = bar.getProgress();
		assertTrue(box.saw("04=0000000000001002", "09=light-move", "0A=" + level));
		// The icon switches the dimmer off: light-off is sent, the slider drops to 0 and the label
		// to 0%.
		phone.tap("ib_lights_icon");
		assertTrue(box.saw("04=0000000000001002", "09=light-off"));
		assertEquals(0, bar.getProgress());
		assertEquals("0%", ((TextView) phone.find("light_brightness")).getText().toString());
	}

	@Test
	public void colourScreenSendsSavedAndPickedColours() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_light");
		phone.item("roomdevicelist", 3);
		assertTrue(phone.top() instanceof LightColor_New);
		phone.tap("save_curernt_color");
		assertEquals("Color saved.", phone.toast());
		// Saved slot 1 holds the colour just saved and sends it as [255,128,0].
		phone.tap("already_saved_color_1");
		assertTrue(box.saw("04=0000000000001004", "09=light-color", "0A=[255,128,0]"));

		// A swipe to the last page hides the right arrow; a pick on the wheel there is sent, and it
		// is the colour the next save keeps.
		((ViewPager) phone.find("viewPager")).setCurrentItem(2);
		phone.settle(300);
		assertEquals(View.GONE, phone.find("right_arrow").getVisibility());
		View wheel = phone.find("color_pan");
		touch(phone, wheel, 0.5f, 0.1f);
		SeekBar red = (SeekBar) phone.find("red_seek");
		SeekBar green = (SeekBar) phone.find("green_seekbar");
		SeekBar blue = (SeekBar) phone.find("blue_seekbar");
		// The expected payload is built from the three channel sliders, which the wheel pick sets.
		String picked = "0A=[" + red.getProgress() + "," + green.getProgress() + "," + blue.getProgress() + "]";
		assertTrue(box.saw("09=light-color", picked));
		phone.tap("save_curernt_color");
		phone.tap("already_saved_color_2");
		// The colour is sent once by the wheel pick and once by slot 2, so exactly two log lines
		// carry it.
		assertEquals(2, count(box, "09=light-color " + picked));
	}

	/**
	 * Counts the log lines that contain the words, holding the log's lock for the whole loop.
	 */
	private static int count(Box box, String words) {
		int n = 0;
		synchronized (box.log) {
			for (String line : box.log) {
				if (line.contains(words)) {
					n++;
				}
			}
		}
		return n;
	}

	@Test
	public void favouriteColourLightOpensTheOlderColourScreen() throws Exception {
		Phone phone = loggedIn();
		phone.service.addFavorite(ShService.user1, "0000000000001004", 1, "Colour strip", 0, "Living room");
		phone.tap("mainmenu_favorite");
		phone.item("scenelist", 0);
		assertTrue(phone.top() instanceof LightColor_yuan);
		// All sends full white and close sends light-off; back on the list, the row shows Off.
		phone.tap("device_btn_all");
		assertTrue(box.saw("04=0000000000001004", "09=light-color", "0A=[255,255,255]"));
		phone.tap("device_btn_close");
		assertTrue(box.saw("04=0000000000001004", "09=light-off"));
		phone.back();
		assertTrue(phone.top() instanceof FavoriteList);
		assertTrue(phone.texts().contains("Off"));
	}

	@Test
	public void favouriteOnOffLightSwitchesFromItsScreen() throws Exception {
		Phone phone = loggedIn();
		phone.service.addFavorite(ShService.user1, "0000000000001001", 1, "Ceiling light", 0, "Living room");
		phone.tap("mainmenu_favorite");
		phone.item("scenelist", 0);
		assertTrue(phone.top() instanceof LightCommon);
		// The icon on the on/off screen sends light-on, and the favourites row then reads On.
		phone.tap("ib_lights_icon");
		assertTrue(box.saw("04=0000000000001001", "09=light-on"));
		phone.back();
		assertTrue(phone.texts().contains("On"));
	}
}
