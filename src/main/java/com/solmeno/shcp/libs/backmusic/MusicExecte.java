/*
 * Builds outgoing frames for a background-music protocol from a BackMusicMessageBean and parses
 * incoming frames back into one. A frame opens with a head byte whose flags mark a 4-byte length
 * (0x1), a handle (0x2) and a sequence number (0x4). The length field follows, then a
 * little-endian 2-byte command, the optional handle and sequence bytes, and a payload chosen by
 * command. doMessage writes through doHeadAndLen and doCmd, each returning the next write index;
 * splitMessage reads the same layout back. splitV1 and splitV2 decode ID3v1 and ID3v2-style tag
 * blocks, with splitV2 returning the embedded APIC picture bytes.
 */
package com.solmeno.shcp.libs.backmusic;

import android.util.Log;

import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV2Bean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MusicExecte {
	/**
	 * Used only by splitMessage, to read the length field and to tell from the head byte how many
	 * bytes that field takes.
	 */
	private MusicProtolcolFunc pFunc = new MusicProtolcolFunc();

	public MusicExecte() {
	}

	/**
	 * Fills a 1024-byte scratch buffer, or a larger one for the list commands, then returns a copy
	 * cut to the bytes written. The length written for each command counts every byte after the
	 * length field: the command, any handle and sequence bytes, and the payload. An unknown
	 * command writes nothing, so the result is an empty array.
	 */
	public byte[] doMessage(BackMusicMessageBean msgBean) {
		byte[] message = new byte[1024];
		int index = 0;

		byte[] len = null;
		byte[] hand = null;
		byte[] seq = null;
		int cmdType = msgBean.getCmd();
		switch (cmdType) {
			// 15 = command (2) + auth bytes + client type (1), so the fixed length matches only a
			// 12-byte auth array; no handle or sequence flags are set.
			case 259:
				len = new byte[]{15, 0};
				index = doHeadAndLen(message, false, false, len, index);
				index = doCmd(message, cmdType, index);

				byte[] auth = msgBean.getAuthInfo();
				System.arraycopy(auth, 0, message, index, auth.length);
				index += auth.length;

				int cilentType = msgBean.getCilentType();
				message[index] = (byte) cilentType;
				index++;
				break;
			case 263:
				// 9 = command (2) + 6-byte player ID + one parameter byte.
				len = new byte[]{9, 0};
				index = doHeadAndLen(message, false, false, len, index);
				index = doCmd(message, cmdType, index);

				byte playerID[] = msgBean.getPlayerID();
				System.arraycopy(playerID, 0, message, index, playerID.length);
				index += playerID.length;

				int param = msgBean.getParam();
				message[index] = (byte) param;
				index++;
				break;
			case 265:
				// The length is stored in a single byte with the high byte fixed at 0, so it is
				// correct only while 9 plus the value length stays below 256.
				byte param_value[] = msgBean.getParamValue();
				int totalLen = 9 + param_value.length;
				len = new byte[]{(byte) totalLen, 0};
				index = doHeadAndLen(message, false, false, len, index);
				index = doCmd(message, cmdType, index);

				byte playerID_SetData[] = msgBean.getPlayerID();
				System.arraycopy(playerID_SetData, 0, message, index,
						playerID_SetData.length);
				index += playerID_SetData.length;

				int param_SetData = msgBean.getParam();
				message[index] = (byte) param_SetData;
				index++;

				System.arraycopy(param_value, 0, message, index,
						param_value.length);
				index += param_value.length;
				break;
			case 513:
				// 6 = command (2) + handle (2) + sequence (2); both are sent as zero here and in
				// every later case that writes them.
				len = new byte[]{6, 0};
				index = doHeadAndLen(message, true, true, len, index);
				index = doCmd(message, cmdType, index);
				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;
				break;
			case 515:
				// 10 = the 6 fixed bytes + a 4-byte music ID. The head byte set just below is
				// overwritten by doHeadAndLen, which starts at index 0.
				len = new byte[]{10, 0};
				message[0] = 6;
				index = doHeadAndLen(message, true, true, len, index);
				index = doCmd(message, cmdType, index);
				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;

				byte[] mac_add_user = msgBean.getMusicID();
				System.arraycopy(mac_add_user, 0, message, index,
						mac_add_user.length);
				index += mac_add_user.length;
				break;
			case 769:
				// 13 = 6 fixed bytes + group byte + 6-byte player ID.
				len = new byte[]{13, 0};
				index = doHeadAndLen(message, true, true, len, index);
				index = doCmd(message, cmdType, index);

				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;

				byte groupID = 0;
				message[index] = groupID;
				index++;

				byte[] playerID_REGIST = msgBean.getPlayerID();
				System.arraycopy(playerID_REGIST, 0, message, index,
						playerID_REGIST.length);
				index += playerID_REGIST.length;
				break;
			case 771:
				// 13 = 6 fixed bytes + group byte + 6-byte player ID, plus 4 per track ID; every
				// ID in the list is taken to be 4 bytes long.
				int totLen = 13;

				ArrayList<byte[]> music_list = msgBean.getMusicList();
				for (int i = 0; i < music_list.size(); i++) {
					totLen += 4;
				}

				// Above 65535 the length field grows to 4 little-endian bytes, and doHeadAndLen
				// sets head flag 0x1 from that array length.
				if (totLen > 65535) {
					len = new byte[]{(byte) (totLen & 0xff),
							(byte) (totLen >> 8 & 0xff),
							(byte) (totLen >> 16 & 0xff),
							(byte) (totLen >> 24 & 0xff)};
				} else {
					len = new byte[]{(byte) (totLen & 0xff),
							(byte) (totLen >> 8)};
				}
				// Grows the buffer when the track list outgrows 1024 bytes; e.g. 300 tracks give
				// totLen 13 + 1200 = 1213 and a buffer of 1 + 2 + 1213 = 1216.
				message = new byte[Math.max(message.length,
						1 + len.length + totLen)];

				index = doHeadAndLen(message, true, true, len, index);
				index = doCmd(message, cmdType, index);
				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;

				byte groupID_TRACK = 0;
				message[index] = groupID_TRACK;
				index++;

				byte[] playerID_TRACK = msgBean.getPlayerID();
				System.arraycopy(playerID_TRACK, 0, message, index,
						playerID_TRACK.length);
				index += playerID_TRACK.length;

				for (byte[] musicid : music_list) {
					System.arraycopy(musicid, 0, message, index, musicid.length);
					index += musicid.length;
				}
				break;
			case 1281:
				int playContral = msgBean.getPlayControl();
				// Base 14 = 6 fixed + group + 6-byte player + control byte. Control 6 adds a
				// 2-byte start place (16), 7 adds two zero bytes plus an offset byte (17), and 8
				// adds three zero bytes plus a play-mode byte (18).
				len = new byte[]{14, 0};
				if (playContral == 6) {
					len = new byte[]{16, 0};
				} else if (playContral == 7) {
					len = new byte[]{17, 0};
				} else if (playContral == 8) {
					len = new byte[]{18, 0};
				}
				index = doHeadAndLen(message, true, true, len, index);
				index = doCmd(message, cmdType, index);

				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;

				byte groupID_play = 0;
				message[index] = groupID_play;
				index++;

				byte playerID_Play[] = msgBean.getPlayerID();
				System.arraycopy(playerID_Play, 0, message, index,
						playerID_Play.length);
				index += playerID_Play.length;

				message[index] = (byte) playContral;
				index++;

				if (playContral == 6) {
					int startPlace = msgBean.getPlayControlParam1();
					message[index] = (byte) (startPlace & 0xff);
					index++;
					message[index] = (byte) (startPlace >> 8);
					index++;
				} else if (playContral == 7) {
					message[index] = 0;
					index++;
					message[index] = 0;
					index++;

					int musicOffset = msgBean.getPlayControlParam2();
					message[index] = (byte) (musicOffset & 0xff);
					index++;
				} else if (playContral == 8) {
					message[index] = 0;
					index++;
					message[index] = 0;
					index++;
					message[index] = 0;
					index++;

					int playMode = msgBean.getPlayMode();
					message[index] = (byte) (playMode & 0xff);
					index++;
				}
				break;
			case 1540:
				len = new byte[]{6, 0};
				index = doHeadAndLen(message, false, false, len, index);
				index = doCmd(message, cmdType, index);

				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;
				break;
			case 1546:
				len = new byte[]{6, 0};
				index = doHeadAndLen(message, false, false, len, index);
				index = doCmd(message, cmdType, index);

				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;
				break;
			case 1548:
			case 1550:
				// The payload is staged in a 64 KiB buffer, since its size is known only after
				// walking the map. Each entry is a name-length byte, the name, a little-endian
				// 2-byte ID count, then the IDs. Keys are byte arrays, so the HashMap matches them
				// by identity and their order follows the map's iteration.
				byte[] tmp = new byte[0xffff];
				int tmpIndex = 0;
				int tmpLen = 0;
				HashMap<byte[], ArrayList<byte[]>> listList = msgBean
						.getListList();
				Set<byte[]> keySet = listList.keySet();
				for (byte[] key : keySet) {
					tmpLen += key.length + 1;
					tmp[tmpIndex] = (byte) key.length;
					tmpIndex++;
					System.arraycopy(key, 0, tmp, tmpIndex, key.length);
					tmpIndex += key.length;

					ArrayList<byte[]> MusicIDList = listList.get(key);
					tmpLen += 2;
					if (MusicIDList != null) {
						tmp[tmpIndex] = (byte) ((MusicIDList.size()) & 0xff);
						tmpIndex++;
						tmp[tmpIndex] = (byte) ((MusicIDList.size()) >> 8);
						tmpIndex++;

						for (byte[] musicid : MusicIDList) {
							tmpLen += musicid.length;
							System.arraycopy(musicid, 0, tmp, tmpIndex,
									musicid.length);
							tmpIndex += musicid.length;
						}
					}
				}
				// Adds the 6 bytes for command, handle and sequence. Example: one 3-byte name with
				// two 4-byte IDs gives tmpIndex 1 + 3 + 2 + 8 = 14 and tmpLen 20.
				tmpLen += 6;
				byte[] whole_len_get_song_list =
						(tmpIndex + 8) >= 0xffff ?
								new byte[]{(byte) tmpLen,
										(byte) (tmpLen >> 8),
										(byte) (tmpLen >> 16),
										(byte) (tmpLen >> 24)} :
								new byte[]{(byte) tmpLen, (byte) (tmpLen >> 8)};

				// 7 = head (1) + command (2) + handle (2) + sequence (2); with the example above
				// the frame is 14 + 2 + 7 = 23 bytes.
				message = new byte[tmpIndex + whole_len_get_song_list.length +
						7];
				index = doHeadAndLen(message, true, true,
						whole_len_get_song_list, index);

				index = doCmd(message, cmdType, index);
				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;

				System.arraycopy(tmp, 0, message, index, tmpIndex);
				index += tmpIndex;
				break;
			case 1552:
				byte[] paramListName = msgBean.getParamValue();
				// 6 fixed bytes + one name-length byte + the name itself; the length byte written
				// below keeps only the low 8 bits of the name length.
				int name_len = paramListName.length + 6 + 1;
				len = new byte[]{(byte) name_len, (byte) (name_len >> 8)};

				index = doHeadAndLen(message, true, true, len, index);
				index = doCmd(message, cmdType, index);

				hand = new byte[]{0, 0};
				message[index] = hand[0];
				index++;
				message[index] = hand[1];
				index++;

				seq = new byte[]{0, 0};
				message[index] = seq[0];
				index++;
				message[index] = seq[1];
				index++;

				message[index] = (byte) paramListName.length;
				index++;

				System.arraycopy(paramListName, 0, message, index,
						paramListName.length);
				index += paramListName.length;
				break;
		}

		// The exact-length copy drops the unused tail of the scratch buffer, so callers can send
		// the array as it is.
		byte[] data = new byte[index];
		System.arraycopy(message, 0, data, 0, data.length);

		message = null;
		return data;
	}

	/**
	 * Reads the head, length, command and optional handle and sequence, then parses the payload by
	 * command. lenAll is the frame end, capped at the array length, and the variable-length
	 * payloads stop reading there. Fixed-size fields are read without bounds checks, so a short
	 * array throws ArrayIndexOutOfBoundsException.
	 */
	public BackMusicMessageBean splitMessage(byte[] message) {
		BackMusicMessageBean msgBean = new BackMusicMessageBean();
		int index = 0;

		byte head = message[index];
		// These are threshold tests, not bit tests: any head of 2 or more is read as carrying a
		// handle, and any head of 4 or more as carrying both handle and sequence.
		boolean handle = head >= 0x2 ? true : false;
		boolean seq = head >= 0x4 ? true : false;

		msgBean.setHead(head);
		index++;
		int len = pFunc.getlengthInfo(message);
		int lengthOfLen = pFunc.getlengthOfLenByHead(head);
		msgBean.setMsgLen(len);
		index += lengthOfLen;
		// Example: a 2-byte length field holding 20 gives lenAll = 1 + 2 + 20 = 23, or less if
		// fewer bytes arrived.
		int lenAll = Math.min(1 + lengthOfLen + len, message.length);

		// 消息ID
		int tmpID = message[index] & 0xff;
		// The low byte is masked but the high byte is shifted with sign extension.
		tmpID |= (message[index + 1] << 8);
		int cmd = tmpID;
		msgBean.setCmd(cmd);
		index += 2;

		if (handle) {
			byte[] hand = new byte[]{message[index], message[index + 1]};
			msgBean.setHandle(hand);
			index += 2;
		}

		if (seq) {
			byte[] oldSeq = new byte[2];
			oldSeq[0] = message[index];
			oldSeq[1] = message[index + 1];
			msgBean.setSeq(oldSeq);
			index += 2;
		}

		// While the shared state equals 272, only command 258 is decoded and every other command
		// returns with just the header fields set.
		if (MusicConst.music_message_state == 272) { // 查询服务器
			switch (cmd) {
				// 查询服务器
				case 258:
					byte[] mac = new byte[6];
					System.arraycopy(message, index, mac, 0, mac.length);
					msgBean.setServMac(mac);
					index += mac.length;

					int type = message[index] & 0xff;
					msgBean.setServType(type);
					index += 1;
					break;
			}
			return msgBean;
		}

		switch (cmd) {
			case 258:
				byte[] mac1 = new byte[6];
				System.arraycopy(message, index, mac1, 0, mac1.length);
				msgBean.setServMac(mac1);
				index += mac1.length;

				int type = message[index] & 0xff;
				msgBean.setServType(type);
				index += 1;
				break;
			case 260:
				// The server MAC, channel time and status are filled only when the length field is
				// exactly 0x15; any other length leaves them unset.
				if (len == 0x15) {
					byte[] mac2 = new byte[6];
					System.arraycopy(message, index, mac2, 0, mac2.length);
					msgBean.setServMac(mac2);
					index += mac2.length;

					byte[] time = new byte[6];
					System.arraycopy(message, index, time, 0, time.length);
					msgBean.setChannelTime(time);
					index += time.length;

					int status = message[index] & 0xff;
					msgBean.setChannelStatus(status);
					index += 1;
				}
				break;
			case 267:
				byte[] playerID = new byte[]{message[index + 0],
						message[index + 1], message[index + 2],
						message[index + 3], message[index + 4],
						message[index + 5],};
				msgBean.setPlayerID(playerID);
				index += playerID.length;

				int param = message[index] & 0xff;
				msgBean.setParam(param);
				index += 1;

				// The warning with a hex dump fires when nothing remains for the value; Math.max
				// below then yields an empty array instead of a negative size.
				if (lenAll <= index) {
					Log.w("fanfan",
							lenAll + "  " + index + "   " + StringToByte16
									.toHexString(message));
				}

				byte[] param_value = new byte[Math.max(0, lenAll - index)];
				System.arraycopy(message, index, param_value, 0,
						param_value.length);
				msgBean.setParamValue(param_value);
				index += param_value.length;
				break;
			case 264:
			case 266:
				byte[] playerID_Add = new byte[]{message[index + 0],
						message[index + 1], message[index + 2],
						message[index + 3], message[index + 4],
						message[index + 5],};
				msgBean.setPlayerID(playerID_Add);
				index += playerID_Add.length;

				int param_Add = message[index] & 0xff;
				msgBean.setParam(param_Add);
				index += 1;

				byte[] paramValue_Add = new byte[Math.max(0, lenAll - index)];
				System.arraycopy(message, index, paramValue_Add, 0,
						paramValue_Add.length);
				msgBean.setParamValue(paramValue_Add);
				index += paramValue_Add.length;
				break;
			case 770:
				// This leading byte is read, but the loop below is bounded by lenAll, not by this
				// count.
				int list_len = message[index] & 0xff;
				index += 1;

				byte[] playerIDPlayList = new byte[]{message[index + 0],
						message[index + 1], message[index + 2],
						message[index + 3], message[index + 4],
						message[index + 5],};
				msgBean.setPlayerID(playerIDPlayList);
				index += playerIDPlayList.length;

				ArrayList<byte[]> musicListt = msgBean.getMusicList();
				// Takes whole 4-byte track IDs until fewer than 4 bytes remain before lenAll; a
				// trailing partial ID is ignored.
				while (index + 4 <= lenAll) {
					byte[] musicid = new byte[]{message[index + 0],
							message[index + 1], message[index + 2],
							message[index + 3],};
					index += musicid.length;
					musicListt.add(musicid);
				}
				break;
			case 774:
				int list_len_Person = message[index] & 0xff;
				index += 1;

				byte[] playerIDPlayList1 = new byte[]{message[index + 0],
						message[index + 1], message[index + 2],
						message[index + 3], message[index + 4],
						message[index + 5],};
				msgBean.setPlayerID(playerIDPlayList1);
				index += playerIDPlayList1.length;

				ArrayList<byte[]> musicListMine = msgBean.getMusicList();
				while (index + 4 <= lenAll) {
					byte[] musicid = new byte[]{message[index + 0],
							message[index + 1], message[index + 2],
							message[index + 3],};
					index += musicid.length;
					musicListMine.add(musicid);
				}
				break;
			case 1284:
				// One byte before the player ID is skipped without being stored.
				index += 1;

				byte[] playerID_Set = new byte[]{message[index + 0],
						message[index + 1], message[index + 2],
						message[index + 3], message[index + 4],
						message[index + 5],};
				msgBean.setPlayerID(playerID_Set);
				index += playerID_Set.length;

				int param_Set = message[index] & 0xff;
				msgBean.setParam(param_Set);
				index += 1;
				break;
			case 1542:
				// Player IDs are collected only when DataSet.musicServiceBean is set; otherwise
				// the bean's player list stays empty.
				if (DataSet.musicServiceBean != null) {
					ArrayList<byte[]> playerIDList = msgBean.getPlayerList();
					while (index + 6 <= lenAll) {
						playerID = new byte[6];
						playerID[0] = message[index + 0];
						playerID[1] = message[index + 1];
						playerID[2] = message[index + 2];
						playerID[3] = message[index + 3];
						playerID[4] = message[index + 4];
						playerID[5] = message[index + 5];
						index += playerID.length;
						playerIDList.add(playerID);
					}
				}
				break;

			case 1543:
			case 1544:
				ArrayList<byte[]> playerIDList = msgBean.getPlayerList();
				while (index + 6 <= lenAll) {
					playerID = new byte[]{message[index + 0],
							message[index + 1], message[index + 2],
							message[index + 3], message[index + 4],
							message[index + 5],};
					index += playerID.length;
					playerIDList.add(playerID);
				}
				break;
			case 1547:
				// The count byte is not masked, so counts of 128 to 255 come out negative and the
				// loop body does not run.
				int paramListName_1 = message[index];
				index += 1;

				HashMap<byte[], ArrayList<byte[]>> musicListBytes = msgBean.getListList();
				for (int i = 0; i < paramListName_1 && index < lenAll; i++) {
					int name_len = message[index] & 0xff;
					index += 1;
					// Stops before a name plus its 2-byte ID count would run past lenAll; entries
					// already parsed are kept.
					if (name_len + 2 > lenAll - index) {
						break;
					}
					byte[] namebyte = new byte[name_len];
					System.arraycopy(message, index, namebyte, 0,
							namebyte.length);
					index += namebyte.length;

					ArrayList<byte[]> listMusic = new ArrayList<>();
					int music_len = message[index] & 0xff |
							((message[index + 1] & 0xff) << 8);
					index += 2;
					// Reads at most music_len IDs, and fewer if lenAll comes first.
					for (int j = 0; j < music_len && index + 4 <= lenAll; j++) {
						byte[] musicbyte = new byte[4];
						System.arraycopy(message, index, musicbyte, 0,
								musicbyte.length);
						index += 4;
						listMusic.add(musicbyte);
					}

					musicListBytes.put(namebyte, listMusic);
				}
				break;
			case 1549:
			case 1551:
				// Same entry layout as one entry of command 1547, but the frame carries a single
				// list with no leading count.
				musicListBytes = msgBean.getListList();

				int name_len = message[index] & 0xff;
				index += 1;
				if (name_len + 2 > lenAll - index) {
					break;
				}
				byte[] namebyte_1 = new byte[name_len];
				System.arraycopy(message, index, namebyte_1, 0,
						namebyte_1.length);
				index += namebyte_1.length;

				ArrayList<byte[]> listMusic = new ArrayList<>();
				int music_len = message[index] & 0xff |
						((message[index + 1] & 0xff) << 8);
				index += 2;
				for (int j = 0; j < music_len && index + 4 <= lenAll; j++) {
					byte[] musicbyte = new byte[4];
					System.arraycopy(message, index, musicbyte, 0,
							musicbyte.length);
					index += 4;
					listMusic.add(musicbyte);
				}

				musicListBytes.put(namebyte_1, listMusic);
				break;
			case 1553:
				musicListBytes = msgBean.getListList();

				name_len = message[index] & 0xff;
				index += 1;
				// Only the name is decoded, and it is stored as the parameter value rather than in
				// the list map.
				if (name_len > lenAll - index) {
					break;
				}
				namebyte_1 = new byte[name_len];
				System.arraycopy(message, index, namebyte_1, 0,
						namebyte_1.length);
				msgBean.setParamValue(namebyte_1);
				index += namebyte_1.length;
				break;

			case 514:
				// Three 4-byte fields (total, offset, music ID) are kept as raw byte arrays; the
				// rest of the frame up to lenAll becomes the data chunk.
				byte[] totalLen = new byte[4];
				totalLen[0] = message[index];
				totalLen[1] = message[index + 1];
				totalLen[2] = message[index + 2];
				totalLen[3] = message[index + 3];
				msgBean.setMusicTotal(totalLen);
				index += 4;

				byte[] offsetLen = new byte[4];
				offsetLen[0] = message[index];
				offsetLen[1] = message[index + 1];
				offsetLen[2] = message[index + 2];
				offsetLen[3] = message[index + 3];
				msgBean.setMusicOffset(offsetLen);
				index += 4;

				byte[] mac_music_id = new byte[4];
				mac_music_id[0] = message[index];
				mac_music_id[1] = message[index + 1];
				mac_music_id[2] = message[index + 2];
				mac_music_id[3] = message[index + 3];
				msgBean.setMusicID(mac_music_id);
				index += 4;

				byte[] musicDataV1 = new byte[Math.max(0, lenAll - index)];
				System.arraycopy(message, index, musicDataV1, 0,
						musicDataV1.length);
				msgBean.setMusicV1(musicDataV1);
				index += musicDataV1.length;
				break;
			case 516:
				byte[] music_id = new byte[4];
				music_id[0] = message[index];
				music_id[1] = message[index + 1];
				music_id[2] = message[index + 2];
				music_id[3] = message[index + 3];
				index += 4;
				msgBean.setMusicID(music_id);

				// Everything after the 4-byte music ID, up to lenAll, is kept as the data chunk.
				byte[] musicDataV2 = new byte[Math.max(0, lenAll - index)];
				System.arraycopy(message, index, musicDataV2, 0,
						musicDataV2.length);
				msgBean.setMusicV2(musicDataV2);
				index += musicDataV2.length;
				String musicId = String
						.format("%02X%02X%02X%02X", music_id[0], music_id[1],
								music_id[2], music_id[3]);
				break;

			case 1282:
				// A 6-byte player ID followed by five single unsigned bytes: status, mode, total,
				// current and rate.
				byte[] playerIDStatus = new byte[]{message[index + 0],
						message[index + 1], message[index + 2],
						message[index + 3], message[index + 4],
						message[index + 5],};
				msgBean.setPlayerID(playerIDStatus);
				index += playerIDStatus.length;

				int playStatus = message[index] & 0xff;
				msgBean.setPlayStatus(playStatus);
				index += 1;

				int playMode = message[index] & 0xff;
				msgBean.setPlayMode(playMode);
				index += 1;

				int playmusicTotal = message[index] & 0xff;
				msgBean.setPlaymusicTotal(playmusicTotal);
				index += 1;

				int playmusicCurrent = message[index] & 0xff;
				msgBean.setPlaymusicCurrent(playmusicCurrent);
				index += 1;

				int playmusicRate = message[index] & 0xff;
				msgBean.setPlaymusicRate(playmusicRate);
				index += 1;
				break;
		}
		return msgBean;
	}

	/**
	 * Returns the index just past the length field. The length array's size picks the field width:
	 * 2 bytes leave bit 0x1 clear and 4 bytes set it. The bytes are copied in the order given, so
	 * callers pass them low byte first.
	 */
	private int doHeadAndLen(byte[] message, boolean handle, boolean seq,
							 byte[] len, int index) {
		message[index] = 0;
		if (handle) {
			message[index] |= 0x2;
		}
		if (seq) {
			message[index] |= 0x4;
		}

		if (len.length == 2) {
			message[index] |= 0x0;
			index++;
			message[index] = len[0];
			index++;
			message[index] = len[1];
			index++;
		} else if (len.length == 4) {
			message[index] |= 0x1;
			index++;
			message[index] = len[0];
			index++;
			message[index] = len[1];
			index++;
			message[index] = len[2];
			index++;
			message[index] = len[3];
			index++;
		}
		return index;
	}

	/**
	 * Little-endian; e.g. 1281 (0x0501) is written as 0x01 then 0x05.
	 */
	private int doCmd(byte[] message, int cmd, int index) {
		message[index] = (byte) (cmd & 0xff);
		index++;
		message[index] = (byte) (cmd >> 8);
		index++;
		return index;
	}

	/**
	 * Decodes a 128-byte ID3v1-style block laid out as 3 + 30 + 30 + 30 + 4 + 30 + 1 = 128 bytes.
	 * Any other length returns an empty bean. Title, artist and album are trimmed; comment, year
	 * and genre are not.
	 */
	public MusicV1Bean splitV1(byte[] info) {
		MusicV1Bean Bean = new MusicV1Bean();
		if (info.length != 128)
			return Bean;
		byte[] data;
		int index = 0;
		try {
			data = new byte[3];
			System.arraycopy(info, index, data, 0, data.length);
			index += data.length;
			Bean.setHeader(new String(data));

			data = new byte[30];
			System.arraycopy(info, index, data, 0, data.length);
			index += data.length;
			Bean.setTitle(new String(data, "utf-8").trim());

			data = new byte[30];
			System.arraycopy(info, index, data, 0, data.length);
			index += data.length;
			Bean.setArtist(new String(data, "utf-8").trim());

			data = new byte[30];
			System.arraycopy(info, index, data, 0, data.length);
			index += data.length;
			Bean.setAlbum(new String(data, "utf-8").trim());

			data = new byte[4];
			System.arraycopy(info, index, data, 0, data.length);
			index += data.length;

			Bean.setYear(new String(data));

			data = new byte[30];
			System.arraycopy(info, index, data, 0, data.length);
			index += data.length;
			Bean.setComment(new String(data, "utf-8"));

			// The play count comes from the first two comment bytes, read little-endian, with the
			// high byte sign-extended.
			int max = data[0] & 0xff;
			max |= (data[1] << 8);
			Bean.setMaxPlay(max);

			data = new byte[1];
			System.arraycopy(info, index, data, 0, data.length);
			index += data.length;

			Bean.setGenre(new String(data, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return Bean;
	}

	/**
	 * Walks ID3v2-style frames: 4-byte ID, 4-byte big-endian size, 2 flag bytes, then an encoding
	 * byte that counts inside the size. It returns the picture bytes of the last APIC frame read,
	 * or null if there is none. A bad size or any exception ends the walk.
	 */
	public byte[] splitV2(byte[] data) {
		MusicV2Bean Bean;
		byte[] tmp = null, imageBite = null;
		int index = 0, len, flag, flagMime;

		while (index < data.length) {
			try {
				Bean = new MusicV2Bean();
				// frame id
				tmp = new byte[4];
				System.arraycopy(data, index, tmp, 0, tmp.length);
				String frameID = new String(tmp);
				Bean.setFrameID(frameID);
				index += tmp.length;

				// frame data len
				tmp = new byte[4];
				System.arraycopy(data, index, tmp, 0, tmp.length);
				len = (tmp[0] & 0xff) << 24 | (tmp[1] & 0xff) << 16 |
						(tmp[2] & 0xff) << 8 | (tmp[3] & 0xff);
				// A zero, negative or larger-than-buffer size ends the walk, which covers padding
				// and corrupt headers.
				if (len <= 0 || len > data.length) {
					break;
				}
				Bean.setDataLen(len);
				index += tmp.length;

				// frame type
				tmp = new byte[2];
				System.arraycopy(data, index, tmp, 0, tmp.length);
				Bean.setFrameType(tmp);
				index += tmp.length;

				// frame code
				tmp = new byte[1];
				tmp[0] = data[index];
				Bean.setDataCode(tmp[0]);
				byte code = tmp[0];
				index += tmp.length;

				// frame mime
				Log.w("fanfan",
						"splitV2 frameID:" + frameID + " v2.length:" + data.length);
				if (frameID.equalsIgnoreCase("APIC")) {
					flagMime = 0;
					// Counts the MIME string together with its zero terminator, so flagMime
					// includes that terminator.
					for (int i = index; i < index + Bean.getDataLen(); i++) {
						flagMime += 1;
						if (data[i] == 0) {
							tmp = new byte[flagMime];
							System.arraycopy(data, index, tmp, 0, tmp.length);
							Bean.setMimeType(new String(tmp));
							index += tmp.length;
							break;
						}
					}

					// imagetype
					tmp = new byte[1];
					tmp[0] = data[index];
					Bean.setImageType(tmp[0]);
					index += tmp.length;

					// description
					flag = 0;
					// Encodings 0 and 3 end the description with one zero byte, other encodings
					// with two. When the first byte is already zero, only one byte is consumed.
					if (code == 0 || code == 3) {
						while (data[index] != 0) {
							flag += 1;
							index += 1;
						}
						flag += 1;
						index += 1;
					} else if (data[index] != 0) {
						while (!((data[index] == 0) &&
								(data[index + 1] == 0))) {
							flag += 2;
							index += 2;
						}
						flag += 2;
						index += 2;
					} else {
						flag += 1;
						index += 1;
					}

					//  slice fram data
					imageBite = new byte[
							len - (flag + tmp.length + flagMime + 1)];
					// When the image would run past the buffer, the array stays zero-filled rather
					// than throwing.
					if (imageBite.length + index <= data.length) {
						System.arraycopy(data, index, imageBite, 0,
								imageBite.length);
					}
				} else {
					// len - 1, because the encoding byte inside the frame size was already
					// consumed.
					index += len - 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				break;
			}
		}
		return imageBite;
	}
}
