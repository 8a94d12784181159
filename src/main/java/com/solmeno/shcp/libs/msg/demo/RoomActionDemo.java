/*
 * Manages rooms locally on the shared DataSet.roomlist. Each room gets an id of "room" plus one
 * character from a fixed 30-entry table, and a static flag array records which slots are taken.
 * Adding claims the first free slot, and deleting frees the slot read from the id's fifth
 * character and notifies the top activity handler.
 */
package com.solmeno.shcp.libs.msg.demo;

import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.RoomAction;

public class RoomActionDemo extends RoomAction {

	private ShService m_service;

	public RoomActionDemo(ShService m_service) {
		super(false, null);
		this.m_service = m_service;
	}

	/**
	 * The table runs over the consecutive characters from '1' to 'N', so an id's last character
	 * minus '1' (49) gives its slot index.
	 */
	private static final char roomDescList[] = { '1', '2', '3', '4', '5', '6',
			'7', '8', '9', ':', ';', '<', '=', '>', '?', '@', 'A', 'B', 'C',
			'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N' };
	public static boolean roomDescUsed[] = new boolean[30];

	@Override
	public byte[] room_add(String roomname, String imagename) {
		Log.w("fanfan", "DEMO room_oper_add");
		String roomDesc = createRoomDesc();
		// createRoomDesc returns null once all 30 slots are taken, and then no room is added; its
		// ids start at "room1", so they never equal "room0".
		if (roomDesc != null && !roomDesc.equals("room0")) {
			RoomBean room = new RoomBean();
			room.setName(roomname);
			room.setImagePath(imagename);
			room.setObjItemId(roomDesc);
			DataSet.roomlist.add(room);
		}
		return null;
	}

	@Override
	public byte[] room_add(String roomname, String imagename,String roomDesc) {
		return null;
	}
	@Override
	public byte[] room_edit(String roommask, String roomname, String imagename) {
		Log.w("fanfan", "DEMO room_oper_edit");
		for (int i = 0; i < DataSet.roomlist.size(); i++) {
			RoomBean room = DataSet.roomlist.get(i);
			if (room.getObjItemId().equals(roommask)) {
				room.setName(roomname);
				room.setImagePath(imagename);
				break;
			}
		}
		return null;
	}

	@Override
	public byte[] room_del(String roommask) {
		Log.w("fanfan", "DEMO room_oper_del");
		for (int i = 0; i < DataSet.roomlist.size(); i++) {
			RoomBean room = DataSet.roomlist.get(i);
			if (room.getObjItemId().equals(roommask)) {
				char roomNum = roommask.charAt(4);
				// Example: for "room:", the character ':' (58) at index 4 gives slot 58 - 49 = 9.
				roomDescUsed[((int) roomNum - 49)] = false;
				DataSet.roomlist.remove(i);
				break;
			}
		}
		// room deleted
		m_service.mTopActivityHandler
				.sendEmptyMessage(8208);
		return null;
	}

	private String createRoomDesc() {
		for (int i = 0; i < roomDescUsed.length; i++) {
			// A slot is flagged as used before the list check, so a slot whose id is already in
			// the list stays flagged and the scan moves on to the next one.
			if (!roomDescUsed[i]) {
				int nextNum = roomDescList[i];
				roomDescUsed[i] = true;
				String roomDes = new String(new char[] { 'r', 'o', 'o', 'm',
						(char) nextNum });
				RoomBean tempRoombean = new RoomBean();
				tempRoombean.setObjItemId(roomDes);
				if (!DataSet.roomlist.contains(tempRoombean)) {
					return roomDes;
				}
			}
		}
		return null;
	}


}
