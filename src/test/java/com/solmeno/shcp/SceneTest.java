/*
 * Covers running a scene from the scene list, and creating, editing and deleting scenes in scene
 * settings, checking the box log and DataSet.sceneList. The helpers chain in a fixed order:
 * sceneSettings opens the list, newScene fills in the name and icon in ScenceEdit, and
 * addTwoDevices picks two bedroom devices and comes back to ScenceEdit. The demo test runs the
 * same flow with no box, then round-trips the scenes through PullScenceParser to check a flag
 * survives.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.CheckBox;

import com.lanratra.shcp.R;
import com.solmeno.shcp.activity.device.LightSeek;
import com.solmeno.shcp.activity.device.curtain.CurtainJuanNormalActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.demo.PullScenceParser;
import com.solmeno.shcp.scence.ScenceDeviceListSelect;
import com.solmeno.shcp.scence.ScenceDevice_Heating;
import com.solmeno.shcp.scence.ScenceEdit;
import com.solmeno.shcp.scence.ScenceList;
import com.solmeno.shcp.scence.ScenceSettings;

import org.junit.Test;

/** Running scenes, and making, editing and deleting them on the box and in demo mode. */
public class SceneTest extends BoxTest {
	/** The scene settings list, from the settings menu. */
	private void sceneSettings(Phone phone) {
		phone.tap("main_set");
		// Entry 7 is scene settings, which SettingsMenuTest also checks.
		phone.item("settingslist", 7);
		assertTrue(phone.top() instanceof ScenceSettings);
	}

	/** A new scene named Evening with the Away icon, from the scene settings list. */
	private void newScene(Phone phone) {
		// As with rooms, the first tap enters edit mode and the second must land on ScenceEdit.
		phone.tap("editbtn");
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof ScenceEdit);
		phone.type("ETscenename", "Evening");
		phone.tap("imgPhoto");
		phone.item("scenephoto_gridView", 2);
		phone.tap("imgPhoto");
	}

	/** Adds the bedside dimmer (on) and the roller blind (up) from the bedroom, back to ScenceEdit. */
	private void addTwoDevices(Phone phone, int bedroom) {
		// The room list index differs between callers: 0 on the box and 1 in demo mode.
		phone.tap("btnAddDevice");
		phone.item("roomlist", bedroom);
		assertTrue(phone.top() instanceof ScenceDeviceListSelect);
		phone.item("scencedeviceselect", 0);
		assertTrue(phone.top() instanceof LightSeek);
		// The icon tap sets the dimmer and editbtn confirms it, which returns to the selection
		// list for the next pick.
		phone.tap("ib_lights_icon");
		phone.tap("editbtn");
		phone.item("scencedeviceselect", 1);
		assertTrue(phone.top() instanceof CurtainJuanNormalActivity);
		// Choosing the open action returns straight to the selection list without a confirm tap.
		phone.tap("device_current_open");
		assertTrue(phone.top() instanceof ScenceDeviceListSelect);
		phone.tap("editbtn");
		// editbtn confirms the picks and back leaves the room list, ending on ScenceEdit as
		// addTwoDevices promises.
		phone.back();
		assertTrue(phone.top() instanceof ScenceEdit);
	}

	@Test
	public void tappingASceneRunsItOnTheBox() throws Exception {
		Phone phone = loggedIn();
		phone.tap("main_scence");
		assertTrue(phone.top() instanceof ScenceList);
		phone.item("scenelist", 0);
		// The toast appears as soon as the row is tapped; settle then lets the messages reach the
		// box.
		assertEquals(phone.app.getString(R.string.scene_action), phone.toast());
		phone.settle(300);
		// The log must hold the run request for home_1 and a command for the ceiling light.
		assertTrue(box.saw("10=5 02=home_1 26=16"));
		assertTrue(box.saw("04=0000000000001001", "06=Ceiling light 0B=1"));
	}

	@Test
	public void newSceneWithTwoDevicesIsAddedListedAndRun() throws Exception {
		Phone phone = loggedIn();
		sceneSettings(phone);
		newScene(phone);
		addTwoDevices(phone, 0);
		assertTrue(phone.texts().containsAll(java.util.Arrays.asList("Bedside dimmer", "Roller blind")));
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof ScenceSettings);
		phone.settle(500);
		// Both devices go out in the order they were picked, dimmer first and blind second, each
		// with its command.
		assertTrue(box.saw("10=6 02=new_created 01=Evening 5E=leave 11=2 04=0000000000001002 09=light-on 0A=100 50=[0,0]"
				+ " 04=0000000000002001 09=curtain-up 50=[0,0]"));
		assertTrue(phone.texts().contains("Evening"));

		phone.back();
		phone.back();
		phone.tap("main_scence");
		phone.item("scenelist", 0);
		phone.settle(300);
		// Once created, the scene is run as new_created_1, not the new_created id it was sent
		// with.
		assertTrue(box.saw("10=5 02=new_created_1 26=16"));
	}

	@Test
	public void boxOfADeviceNotYetSetStaysUnticked() throws Exception {
		Phone phone = loggedIn();
		sceneSettings(phone);
		newScene(phone);
		phone.tap("btnAddDevice");
		phone.item("roomlist", 0);
		// Tapping the box of a device that has not been set leaves the selection list on top and
		// the box unticked.
		phone.tap("checkbox_scencedevice");
		assertTrue(phone.top() instanceof ScenceDeviceListSelect);
		assertFalse(((CheckBox) phone.find("checkbox_scencedevice")).isChecked());
	}

	@Test
	public void editingASceneRenamesItAndSetsTheHeatingOnTheBox() throws Exception {
		Phone phone = loggedIn();
		sceneSettings(phone);
		// Row 1 of the scene settings list is the Leave scene.
		phone.item("roomlist", 1);
		assertTrue(phone.texts().contains("Leave"));
		phone.type("ETscenename", "Away");
		phone.item("scene_device_list", 4);
		assertTrue(phone.top() instanceof ScenceDevice_Heating);
		int white = phone.app.getColor(R.color.white_color);
		// White text marks the stored command: power off before the change, and power on when
		// reopened at the end.
		assertEquals(white, ((Button) phone.find("tv_power_off")).getCurrentTextColor());
		phone.tap("tv_power_on");
		phone.tap("tv_scence_ok");
		phone.tap("editbtn");
		phone.settle(500);
		assertTrue(box.saw("10=8 02=leave_1 01=Away 5E=leave 11=5"));
		DeviceBean heating = null;
		// Finds the heating by item id in the service's copy of leave_1.
		for (DeviceBean d : phone.service.get_scene("leave_1").getDeviceList()) {
			if (d.getObjItemId().equals("0000000000006001")) {
				heating = d;
			}
		}
		assertEquals("aircon-power-on", heating.getParal());

		// a device's delay goes back to the box with the scene
		phone.item("roomlist", 1);
		phone.tap("editbtn");
		phone.settle(500);
		assertTrue(box.saw("10=8 02=home_1", "09=light-on 50=[0,0]"));
		for (DeviceBean d : phone.service.get_scene("home_1").getDeviceList()) {
			// Only the light with item 5001 has a delay of 2; every other device in home_1 keeps
			// 0.
			assertEquals(d.getObjItemId().equals("0000000000005001") ? 2 : 0, d.getActionDelay());
		}

		// opened again, the heating shows the stored command
		phone.item("roomlist", 0);
		phone.item("scene_device_list", 4);
		assertEquals(white, ((Button) phone.find("tv_power_on")).getCurrentTextColor());
	}

	@Test
	public void deletingASceneAsksFirstThenRemovesItOnTheBox() throws Exception {
		Phone phone = loggedIn();
		sceneSettings(phone);
		phone.tap("editbtn");
		phone.tap("btnRemove");
		phone.tap("gofirst");
		// The first confirmation is cancelled, so nothing is sent; the second one shows the
		// sure_delete text and is accepted.
		phone.tap("btn_neg");
		assertFalse(box.saw("10=7"));
		phone.tap("gofirst");
		assertTrue(phone.texts().contains(phone.app.getString(R.string.sure_delete)));
		phone.tap("btn_pos");
		phone.settle(500);
		assertTrue(box.saw("10=7 02=home_1"));
		assertFalse(phone.texts().contains("Home"));
		// Only one scene is left in DataSet after Home is deleted.
		assertEquals(1, DataSet.sceneList.size());
	}

	@Test
	public void sceneIsSavedOnlyWithNameIconAndDevices() throws Exception {
		Phone phone = loggedIn();
		sceneSettings(phone);
		phone.tap("editbtn");
		phone.tap("editbtn");
		// Saving is checked in order: name, then icon, then devices, each failure with its own
		// toast.
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.scene_name_null), phone.toast());
		phone.type("ETscenename", "Evening");
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.scene_icon_null), phone.toast());
		phone.item("scenephoto_gridView", 2);
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.scene_device_null), phone.toast());

		// a device ticked and then unticked again is not added
		phone.tap("btnAddDevice");
		phone.item("roomlist", 0);
		phone.item("scencedeviceselect", 0);
		phone.tap("ib_lights_icon");
		phone.tap("editbtn");
		// Unticking the dimmer after setting it drops it, so the scene still has no devices and
		// saving is refused again.
		phone.tap("checkbox_scencedevice");
		phone.tap("editbtn");
		phone.back();
		assertFalse(phone.texts().contains("Bedside dimmer"));
		phone.tap("editbtn");
		assertEquals(phone.app.getString(R.string.scene_device_null), phone.toast());
		assertTrue(phone.top() instanceof ScenceEdit);
		assertFalse(box.saw("10=6"));
	}

	@Test
	public void demoSceneIsAddedAndDeletedWithoutABox() throws Exception {
		Phone phone = demo();
		// The new scene will sit at index scenes, right after the demo data's scenes.
		int scenes = DataSet.sceneList.size();
		sceneSettings(phone);
		newScene(phone);
		addTwoDevices(phone, 1);
		phone.tap("editbtn");
		assertEquals(scenes + 1, DataSet.sceneList.size());
		assertEquals("Evening", DataSet.sceneList.get(scenes).getName());
		assertEquals(2, DataSet.sceneList.get(scenes).getDeviceList().size());
		assertTrue(phone.texts().contains("Evening"));

		// a run-once scene stays run-once in the saved demo data
		DataSet.sceneList.get(scenes).setSingleExec(true);
		// serialize then parse rebuilds DataSet.sceneList from the saved demo data, so the
		// single-exec flag has to survive the write and the read.
		PullScenceParser parser = new PullScenceParser();
		parser.serialize(phone.service);
		parser.parse(phone.service, DataSet.sceneList);
		assertTrue(DataSet.sceneList.get(scenes).isSingleExec());

		// still in delete mode
		phone.tap("btnRemove");
		phone.tap("gofirst");
		// gofirst followed by btn_pos confirms the delete, and the list shrinks back to its old
		// size.
		phone.tap("btn_pos");
		assertEquals(scenes, DataSet.sceneList.size());
	}
}
