/*
 * Drives the media remotes against the test box: mediaList logs in with optional box options and
 * opens the media list, whose rows 0 to 3 are the TV, DVD, AV and projector. A box given an empty
 * version option opens the older remote screens instead of the newer operators. Outside learn mode
 * the newer TV remote sends a code such as 09=1 or 09=5; in learn mode it sends the key's name
 * with -learn, and keys with nothing learned send nothing. Key groups are built on
 * DeviceBtnGroupEdit, sent as combkey-set and run as combkey-exe, and getKeyMap is tested directly
 * on DeviceBean values.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.ProgressDialog;

import com.lanratra.shcp.R;
import com.solmeno.shcp.activity.device.media.DVDDeviceOperator;
import com.solmeno.shcp.activity.device.media.DeviceBtnGroupEdit;
import com.solmeno.shcp.activity.device.media.DeviceBtnGroupEditTime;
import com.solmeno.shcp.activity.device.media.DeviceMedia;
import com.solmeno.shcp.activity.device.media.TVDeviceOperator;
import com.solmeno.shcp.activity.device.media.TVDevice_new;
import com.solmeno.shcp.device.DeviceAV_OTHER;
import com.solmeno.shcp.device.DeviceAVnew;
import com.solmeno.shcp.device.DeviceDVD;
import com.solmeno.shcp.device.DeviceDVDPanel2;
import com.solmeno.shcp.device.DeviceProjector;
import com.solmeno.shcp.device.DeviceTV;
import com.solmeno.shcp.device.DeviceTV_Num;
import com.solmeno.shcp.libs.bean.DeviceBean;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/** Media remotes: keys, learning, key groups, the older remotes of a box without version, demo. */
public class MediaTest extends BoxTest {
	private static final String TV = "0000000000005001";

	/** Logs in to a fresh stand-in and opens the media list (TV, DVD, AV, projector). */
	private Phone mediaList(String... boxOptions) throws Exception {
		loggedIn("admin", "123456", boxOptions);
		phone.tap("main_media");
		return phone;
	}

	@Test
	public void keyOnTheRemoteReachesTheBox() throws Exception {
		Phone phone = mediaList();
		phone.item("roomdevicelist", 0);
		assertTrue(phone.top() instanceof TVDeviceOperator);
		phone.tap("tv_p1_on");
		// The power key sends code 1 with 0A=1, and the TV's row in the list then shows the on
		// text.
		assertTrue(box.saw("04=" + TV + " 09=1 0A=1"));
		phone.back();
		assertTrue(phone.texts().contains(phone.app.getString(R.string.on)));
	}

	@Test
	public void learnSendsTheLearnCommandAndWaitsForTheBox() throws Exception {
		Phone phone = mediaList();
		phone.item("roomdevicelist", 0);
		phone.tap("tv_p1_learn");
		phone.tap("tv_p1_menu");
		assertTrue(box.saw("04=" + TV + " 09=tv-menu-learn"));
		// The learn wait is a ProgressDialog that is already closed when checked, after the box
		// has answered.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog);
		assertFalse(dialog.isShowing());

		// Tapping learn again leaves learn mode, and the same key then sends its learned code 5
		// instead of its name.
		phone.tap("tv_p1_learn");
		phone.tap("tv_p1_menu");
		assertTrue(box.saw("04=" + TV + " 09=5"));
	}

	@Test
	public void keyGroupIsMadeSavedAndRun() throws Exception {
		Phone phone = mediaList();
		phone.item("roomdevicelist", 0);
		phone.tap("tv_p1_learn");
		// Two right-to-left swipes move the pager two pages on, to the key groups; in learn mode,
		// item 1 there opens the group editor.
		phone.swipe("vPager", 90, 50, 10, 50);
		phone.swipe("vPager", 90, 50, 10, 50);
		phone.tap("iv_mmitem", 1);
		assertTrue(phone.top() instanceof DeviceBtnGroupEdit);
		phone.tap("btn_group_delete");
		phone.tap("btn_group_time", 0);
		assertTrue(phone.top() instanceof DeviceBtnGroupEditTime);
		phone.type("deviceeditname_input", "5");
		phone.tap("editbtn");
		phone.tap("btn_group_key", 1);
		assertTrue(phone.top() instanceof TVDevice_new);
		// Back on the remote, tv_p2_right is picked as the group's new key; the saved list names
		// it tv-volume-add.
		phone.tap("tv_p2_right");
		phone.type("groupename", "Evening");
		phone.tap("editbtn");
		assertTrue(box.saw("combkey-set 62=combkey2 63=Evening 64=tv-power-on,,1;tv-volume-add,,5;"));
		assertTrue(phone.top() instanceof TVDeviceOperator);
		assertTrue(phone.texts().contains("Evening"));

		phone.back();
		// After this learn tap, item 1 on the groups page runs the saved group instead of opening
		// the editor.
		phone.tap("tv_p1_learn");
		phone.swipe("vPager", 90, 50, 10, 50);
		phone.swipe("vPager", 90, 50, 10, 50);
		phone.tap("iv_mmitem", 1);
		assertTrue(box.saw("04=" + TV + " 09=combkey-exe 0A=130"));
	}

	@Test
	public void boxWithoutVersionGetsTheOlderRemotes() throws Exception {
		// With an empty version, the rows open the older screens; the TV, DVD and AV ones page on
		// to a second panel through their right label.
		Phone phone = mediaList("-Dversion=");
		phone.item("roomdevicelist", 0);
		assertTrue(phone.top() instanceof DeviceTV);
		phone.tap("tv_power1");
		assertTrue(box.saw("04=" + TV + " 09=tv-power 0A=1"));
		phone.tap("label_right");
		assertTrue(phone.top() instanceof DeviceTV_Num);
		phone.back();
		phone.back();

		phone.item("roomdevicelist", 1);
		assertTrue(phone.top() instanceof DeviceDVD);
		phone.tap("dvd_label_right");
		assertTrue(phone.top() instanceof DeviceDVDPanel2);
		phone.tap("dvd_panel2_play");
		assertTrue(box.saw("04=0000000000005002 09=dvd-play"));
		phone.back();
		phone.back();

		phone.item("roomdevicelist", 2);
		assertTrue(phone.top() instanceof DeviceAVnew);
		phone.tap("label_right");
		assertTrue(phone.top() instanceof DeviceAV_OTHER);
		phone.back();
		phone.back();

		phone.item("roomdevicelist", 3);
		assertTrue(phone.top() instanceof DeviceProjector);
	}

	@Test
	public void olderRemoteSendsOnlyKeysFlaggedLearnedOrWhileLearning() throws Exception {
		Phone phone = mediaList("-Dversion=");
		phone.item("roomdevicelist", 0);
		// On this older remote, tv_ok sends nothing outside learn mode; in learn mode it sends
		// tv-ok-learn and the wait dialog closes again.
		phone.tap("tv_ok");
		assertFalse(box.saw("09=tv-ok"));
		phone.tap("tv_learn");
		phone.tap("tv_ok");
		assertTrue(box.saw("04=" + TV + " 09=tv-ok-learn"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void demoRemoteAnswersLearningWithoutABox() {
		Phone phone = demo();
		phone.tap("main_media");
		phone.item("roomdevicelist", 0);
		phone.tap("tv_p1_learn");
		phone.tap("tv_p1_menu");
		// Without a box, the demo still answers the learn request, so its wait dialog is closed as
		// well.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void keyMapHoldsLearnedKeysAndAirconDefaults() {
		DeviceBean tv = new DeviceBean();
		tv.setDeviceType(7);
		// Device type 7 with no learned keys maps nothing. Learned names and values pair up by
		// position, so tv-menu maps to 5, and a key that was not learned gives null.
		assertTrue(DeviceMedia.getKeyMap(tv).isEmpty());
		tv.setLearnKeyName(new ArrayList<String>(Arrays.asList("tv-power-on", "tv-menu")));
		tv.setLearnKeyValue(new ArrayList<Integer>(Arrays.asList(1, 5)));
		HashMap<String, Integer> keys = DeviceMedia.getKeyMap(tv);
		assertEquals(Integer.valueOf(5), keys.get("tv-menu"));
		assertNull(keys.get("tv-exit"));

		DeviceBean aircon = new DeviceBean();
		aircon.setDeviceType(1);
		aircon.setLearnKeyName(new ArrayList<String>(Arrays.asList("aircon-power-on")));
		aircon.setLearnKeyValue(new ArrayList<Integer>(Arrays.asList(1)));
		// Type 1 also gets defaults: aircon-power-off is present with 68 though only
		// aircon-power-on was learned.
		keys = DeviceMedia.getKeyMap(aircon);
		assertEquals(Integer.valueOf(1), keys.get("aircon-power-on"));
		assertEquals(Integer.valueOf(68), keys.get("aircon-power-off"));
	}

	@Test
	public void unlearnedKeysSendNothingAndDvdSlowKeysKeepTheirNames() throws Exception {
		Phone phone = mediaList();
		phone.item("roomdevicelist", 0);
		// tv_p1_quit has no learned code, so no command at all for the TV reaches the box.
		phone.tap("tv_p1_quit");
		assertFalse(box.saw("04=" + TV + " 09="));
		phone.back();
		phone.item("roomdevicelist", 1);
		assertTrue(phone.top() instanceof DVDDeviceOperator);
		phone.tap("tv_learn");
		// In learn mode, button 4 of the DVD remote sends the slow-backup name, not slow-forward.
		phone.tap("media_button_4");
		assertTrue(box.saw("09=dvd-slow-backup-learn"));
		assertFalse(box.saw("09=dvd-slow-forward-learn"));
	}

	@Test
	public void groupNeedsANameTwoLearnedKeysAndShortDelays() throws Exception {
		Phone phone = mediaList();
		phone.item("roomdevicelist", 0);
		phone.tap("tv_p1_learn");
		phone.swipe("vPager", 90, 50, 10, 50);
		phone.swipe("vPager", 90, 50, 10, 50);
		phone.tap("iv_mmitem", 1);
		// The checks fire in order: no name first, then fewer than two learned keys, then a delay
		// over 255, each shown as a toast.
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.security_sence_noname), phone.toast());
		phone.type("groupename", "Evening");
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.media_group_btn_tow), phone.toast());
		phone.tap("btn_group_delete");
		phone.tap("btn_group_time", 0);
		phone.type("deviceeditname_input", "300");
		phone.tap("editbtn");
		assertEquals(String.format(phone.app.getString(R.string.media_group_btn_maxtime), 255), phone.toast());
		phone.back();
		// Picking a key that was never learned is refused with a toast and leaves the remote open,
		// so nothing is saved and no combkey-set is sent.
		phone.tap("btn_group_key", 1);
		phone.tap("tv_p1_menu");
		assertEquals(phone.app.getString(R.string.media_learn_none), phone.toast());
		assertTrue(phone.top() instanceof TVDevice_new);
		assertFalse(box.saw("combkey-set"));
	}
}
