/*
 * Tests the box frame codec LocalMsgExcute directly, without the app's screens: building frames,
 * with AES over the header when a key is set, and splitting them back into fields. MsgDataRecode
 * is then fed decoded replies to check what lands in DataSet. fields builds a field list from
 * alternating type and value arguments. The static AES key and room list are reset after each
 * test, so later tests get plain frames and no rooms.
 */
package com.solmeno.shcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ProtocolBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.data.MsgDataRecode;
import com.solmeno.shcp.libs.encrypt.AesEncrypt;
import com.solmeno.shcp.libs.msg.LocalMsgExcute;
import com.solmeno.shcp.libs.msg.MainAction;
import com.solmeno.shcp.libs.msg.ScenceAction;
import com.solmeno.shcp.libs.util.StringToByte16;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/** The box frame codec and the decoding of a data reply into DataSet. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

	@After
	public void plain() {
		MainAction.AES_KEY = null;
		DataSet.roomlist.clear();
	}

	/**
	 * Arguments come in type, value pairs; a String value becomes its platform-charset bytes, any
	 * other value must be a byte[], and an odd count throws.
	 */
	private static ArrayList<DataFieldBean> fields(Object... typeAndValue) {
		ArrayList<DataFieldBean> list = new ArrayList<>();
		for (int i = 0; i < typeAndValue.length; i += 2) {
			DataFieldBean f = new DataFieldBean();
			f.setDataType((Integer) typeAndValue[i]);
			Object v = typeAndValue[i + 1];
			f.setDataValue(v instanceof String ? ((String) v).getBytes() : (byte[]) v);
			list.add(f);
		}
		return list;
	}

	@Test
	public void aesFrameHeaderDecryptsToTheSameFrame() {
		String key = "0123456789abcdef";
		MainAction.AES_KEY = key;
		// With AES_KEY set, doMessage encrypts the header; the frame still opens and closes with
		// 0x23.
		byte[] frame = new LocalMsgExcute().doMessage(3, 7, fields(0x0F, new byte[] { 4 }));
		assertEquals(0x23, frame[0]);
		assertEquals(0x23, frame[frame.length - 1]);
		// The marker text at bytes 3 to 11 is not readable, so the header was encrypted.
		assertFalse(new String(frame, 3, 9).equals("dooyashcp"));
		// The 16 bytes after the opening 0x23, one AES block, are decrypted and put back, after
		// which the marker reads plainly and the frame splits.
		byte[] head = AesEncrypt.decrypt(key.getBytes(), Arrays.copyOfRange(frame, 1, 17));
		System.arraycopy(head, 0, frame, 1, 16);
		assertEquals("dooyashcp", new String(frame, 3, 9));
		ProtocolBean bean = new LocalMsgExcute().splitMessage(frame);
		// The length field counts the frame minus 3 bytes.
		assertEquals(frame.length - 3, bean.getMsgLength());
		assertEquals(3, bean.getProtoType());
		assertEquals(7, bean.getLinkCode());
		assertEquals(0x0F, bean.getDataField().get(0).getDataType());
		assertArrayEquals(new byte[] { 4 }, bean.getDataField().get(0).getDataValue());
	}

	@Test
	public void deviceReplyPutsTheDeviceInItsRoomWithItsType() {
		LocalMsgExcute codec = new LocalMsgExcute();
		// The room reply is decoded first so that the device reply finds room1 in roomlist.
		MsgDataRecode.decode_data(codec.splitMessage(codec.doMessage(3, 8,
				fields(0x0F, new byte[] { 12 }, 0x30, "room1", 0x36, "Living room", 0x37, "parlor"))));
		// The device description carries the marker text and room id followed by two raw
		// characters; decoded, it gives room1 and device type 2, as asserted.
		String desc = "dooyaroom1l110" + (char) 0x10 + (char) 1;
		MsgDataRecode.decode_data(codec.splitMessage(codec.doMessage(3, 8,
				fields(0x0F, new byte[] { 4 }, 0x04, StringToByte16.HexStringtoBytes("0000000000001001"), 0x05, desc,
						0x06, "Ceiling light", 0x0B, new byte[] { 0 }, 0x60, new byte[] { 1 }))));
		DeviceBean light = DataSet.get_device("0000000000001001");
		assertEquals("room1", light.getRoom());
		assertEquals(2, light.getDeviceType());
		assertEquals("Ceiling light", light.getName());
		// The decoder added the device to its room's device list as well as to DataSet.
		assertTrue(DataSet.roomlist.get(0).getDevicelist().contains(light));
	}

	@Test
	public void sceneFrameHasAnEntryForEachDeviceItCounts() {
		ScenceBean scene = new ScenceBean();
		scene.setObjItemId("party_1");
		scene.setName("Party");
		DeviceBean light = new DeviceBean();
		light.setObjItemId("0000000000001001");
		light.setParal("light-on");
		PlayerBean player = new PlayerBean();
		player.setObjItemId("0A00000000020000");
		scene.getDeviceList().add(light);
		scene.getDeviceList().add(player);
		LocalMsgExcute codec = new LocalMsgExcute();
		int entries = 0;
		for (DataFieldBean f : codec.splitMessage(new ScenceAction(false, codec).scene_exe_add(scene)).getDataField()) {
			// The 0x11 field's first byte holds the number of devices in the scene.
			if (f.getDataType() == 0x11) {
				assertEquals(2, f.getDataValue()[0]);
			}
			// One 0x04 field per device: two here, the light and the player.
			entries += f.getDataType() == 0x04 ? 1 : 0;
		}
		assertEquals(2, entries);
	}
}
