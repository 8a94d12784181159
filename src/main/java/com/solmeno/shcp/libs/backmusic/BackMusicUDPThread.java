/*
 * Finds a background-music host by UDP, opens a TCP connection to it, and turns the host's byte
 * stream into updates of the shared DataSet.musicServiceBean. run() sends a five-byte request once
 * a second until a reply passes isHost or about five seconds pass. An accepted reply moves
 * MusicConst.music_message_state from 0x0110 to 0x0111, connects musicConn to the sender on
 * servTCPPort and starts the inner reader thread. The reader cuts TCP reads into packets and hands
 * each to code_musice_data, which acts only in states 0x0111 and 0x0112 and reports each change to
 * the main thread through ShService message codes.
 */
package com.solmeno.shcp.libs.backmusic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV2Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.data.DataSet;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;

public class BackMusicUDPThread extends Thread {

	/**
	 * Bound to servUDPPort in run() and closed in its finally block, so each run owns the socket
	 * only while discovery lasts.
	 */
	private static DatagramSocket ds;
	private static int servUDPPort = 4999;
	/**
	 * The TCP port is fixed here; the discovery reply supplies only the host address.
	 */
	private static int servTCPPort = 8000;
	/**
	 * Receive buffer size for discovery replies; DatagramPacket drops any bytes of a longer
	 * datagram past this length.
	 */
	private static final int rec_len_max = 50;
	private ShService shService;
	/**
	 * Cleared when the deadline passes, when a host is accepted, or in run()'s finally block;
	 * volatile so other threads see the change.
	 */
	public static volatile boolean udpRun = false;

	/**
	 * Only one reader reference is kept; a later successful discovery overwrites it.
	 */
	public static BackMusicTcpThread tcpThread;
	MusicExecte musicExecte = new MusicExecte();
	/**
	 * Gives the width of a packet's length field from its head byte; the reader treats 4 as a
	 * four-byte field and any other value as a two-byte field.
	 */
	private MusicProtolcolFunc pFunc = new MusicProtolcolFunc();
	
	
	/**
	 * Reads the TCP connection until stopped or the connection dies, keeping partial packets
	 * between reads.
	 */
	class BackMusicTcpThread extends Thread {
		
		private volatile boolean tcpRun = true;
		/**
		 * The flag is checked only at the top of the read loop, so clearing it takes effect after
		 * the current read returns.
		 */
		public void setRuns(boolean isRun) {
	        tcpRun = isRun;
	    }
		public void run() {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			// Holds the bytes of an incomplete packet left at the end of the previous read.
			byte[] oldbuf = new byte[0];
			byte[] msgbuf = new byte[1024 * 1024 +1];
			while (tcpRun && shService.musicConn.isConnAlive()) {
				try {Log.v("backmusic", "reading");
					int count = shService.musicConn.read(msgbuf);Log.v("backmusic", "read back ok :" + count);
					if (count > 0) {
						// append the new bytes to whatever was left over from the last read
						byte[] newBuf = new byte[oldbuf.length + count];
						System.arraycopy(oldbuf, 0, newBuf, 0, oldbuf.length);
						System.arraycopy(msgbuf, 0, newBuf, oldbuf.length,
								count);
						// Under five bytes the data is held for the next read; five bytes cover a
						// head byte plus the widest length field.
						if (newBuf.length < 5) {
							oldbuf = newBuf;
							continue;
						}
						// split the buffer into complete packets: head byte, length field, payload
						int index = 0;
						while (newBuf.length > index) {
							int lengthOfLen = pFunc
									.getlengthOfLenByHead((byte) (newBuf[index]));
							int length;
							// Length fields are little-endian; for example head, 0x10, 0x00 gives
							// length 16, and with a two-byte field the packet spans 16 + 1 + 2 =
							// 19 bytes.
							if (lengthOfLen == 4) {
								// A length field cut off by the end of the buffer stops parsing;
								// the bytes from index onward are kept for the next read.
								if (newBuf.length <= index + 4) {
									break;
								}
								length = ((newBuf[index + 1] & 0xff)
										| ((newBuf[index + 2] & 0xff) << 8)
										| ((newBuf[index + 3] & 0xff) << 16) | ((newBuf[index + 4] & 0xff) << 24));
							} else {
								if (newBuf.length <= index + 2) {
									break;
								}
								length = (newBuf[index + 1] & 0xff)
										| ((newBuf[index + 2] & 0xff) << 8);
							}
							// A four-byte field with its top bit set reads as negative, and the
							// upper bound keeps pakeLen below int overflow; in either case every
							// byte from index on is thrown away.
							if (length < 0 || length > Integer.MAX_VALUE - 1 - lengthOfLen) {
								// the length field cannot describe a packet; drop what is buffered
								index = newBuf.length;
								break;
							}
							// The length counts payload bytes only, so the packet adds one head
							// byte and the length field itself.
							int pakeLen = length + 1 + lengthOfLen;
							// A packet not yet fully received stays in the buffer until later
							// reads complete it.
							if (newBuf.length - index < pakeLen) {
								break;
							}
							byte[] tem = new byte[pakeLen];
							System.arraycopy(newBuf, index, tem, 0, tem.length);
							index += pakeLen;
							// code_musice_data returns at once when splitMessage yields null.
							BackMusicMessageBean mBean = musicExecte.splitMessage(tem);
							code_musice_data(mBean);
						}
						// keep an incomplete trailing packet for the next read
						int len = newBuf.length - index;
						if (len > 0) {
							oldbuf = new byte[len];
							System.arraycopy(newBuf, index, oldbuf, 0,
									oldbuf.length);
						} else {
							oldbuf = new byte[0];
						}
					}else if(count == -1){
						tcpRun = false;
						shService.musicConn.closeConnect();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	};

	public BackMusicUDPThread(ShService shService) {
		this.shService = shService;
	}

	public void run() {
		try {
			ds = new DatagramSocket(servUDPPort);
			// A receive that waits longer than five seconds throws SocketTimeoutException, an
			// IOException, which the inner catch logs before the loop sends again.
			ds.setSoTimeout(5000);
			// broadcast a discovery request and wait for the music host to answer
			InetAddress ip = InetAddress.getByName(shService.MUSIC_HOST);
			// Five-byte request with bytes 1, 3 and 4 set and the rest left zero.
			byte[] msg = new byte[5];
			msg[1] = 0x02;
			msg[3] = 1;
			msg[4] = 1;
			DatagramPacket dp_send = new DatagramPacket(msg, msg.length, ip,
					shService.MUSIC_PORT);
			udpRun = true;
			// The bean is reset and the state set to 0x0110 before any reply is read, because
			// isHost accepts replies only in that state.
			V2Image.initV2ImageNameMap(shService);
			DataSet.musicServiceBean = new MusicServiceBean();
			MusicConst.music_message_state = 0x0110;
			long systime = System.currentTimeMillis();
			while (udpRun) {
				// The deadline is checked at the top of each pass, so the pass that clears the
				// flag still sends and receives once.
				if (System.currentTimeMillis() > 5000 + systime) {
					udpRun = false;
				}
				try {
					// Spaces requests about one second apart.
					sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try {
					ds.send(dp_send);
					DatagramPacket dp_rec = new DatagramPacket(new byte[rec_len_max], rec_len_max);
					ds.receive(dp_rec);
					// The replying datagram's source address becomes the TCP host.
					String servTcpIP = dp_rec.getAddress().getHostAddress();
					new String(" from " + servTcpIP + ":" + dp_rec.getPort());
					StringBuffer sb = new StringBuffer();
					for (int i = 0; i < dp_rec.getData().length; i++) {
						sb.append(String.format("%02X",
								dp_rec.getData()[i]));
					}
					
					boolean isHost = isHost(dp_rec.getData());
					if (isHost) {
						udpRun = false;
						DataSet.musicServiceBean.setIpAddr(servTcpIP);
						DataSet.musicServiceBean.setPortNum(servTCPPort);
						// The reader starts and message 258 is posted after 150 ms only when the
						// connection comes up; otherwise discovery still ends because udpRun is
						// already false.
						shService.musicConn.creatConnect(servTcpIP, servTCPPort);
						if (shService.musicConn.isConnAlive()) {
							tcpThread = new BackMusicTcpThread();
							tcpThread.setRuns(true);
							tcpThread.start();
							shService.SendMsg_to_MainThread_Delay(258, 150);
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		} catch (SocketException e) {
			e.printStackTrace();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} finally {
			udpRun = false;
			if (ds != null) {
				ds.close();
			}
		}
	}

	/**
	 * Accepts a reply only in state 0x0110 when its message length is 9 and its command is 0x0102;
	 * acceptance moves to 0x0111, clears the V2 image map and stores the host MAC and type in a
	 * fresh bean.
	 */
	private boolean isHost(byte[] msg) {
		boolean isHost = false;
		Object obj = musicExecte.splitMessage(msg);
		if (MusicConst.music_message_state == 0x0110) {
			BackMusicMessageBean mBean = ((BackMusicMessageBean) obj);
			if (mBean.getMsgLen() == 9) {
				if (mBean.getCmd() == 0x0102) {
					MusicConst.music_message_state = 0x0111;
					MusicV2Bean.getV2ImageMap().clear();
					DataSet.musicServiceBean = new MusicServiceBean();
					byte[] mac = mBean.getServMac();
					// Each MAC byte becomes two uppercase hex digits, with negative bytes shown
					// unsigned, so -1 gives FF and the whole MAC is 12 characters.
					String servMac = String.format("%02X%02X%02X%02X%02X%02X", mac[0],mac[1],mac[2],mac[3],mac[4],mac[5]);
					DataSet.musicServiceBean.setServiceMac(servMac);
					DataSet.musicServiceBean.setServiceType(mBean.getServType());
					isHost = true;
				}
			}
		}
		return isHost;
	}

	
	/**
	 * In state 0x0111 only a 21-byte 0x0104 message is handled: it moves to 0x0112, records link
	 * time and status, posts 260, and requests 0x0201, 0x0604 and 0x060a. In state 0x0112 the
	 * command picks the branch, and commands with no branch are ignored.
	 */
	private void code_musice_data(BackMusicMessageBean mBean) {
		if(mBean == null){
			return;
		}
		if (MusicConst.music_message_state == 0x0111) {
			if (mBean.getMsgLen() == 21) {
				if (mBean.getCmd() == 0x0104) {
					if (null != DataSet.musicServiceBean) {
						MusicConst.music_message_state = 0x0112;
						byte[] t = mBean.getChannelTime();
						// The link time is stored only when exactly six bytes arrive, as "XX-XX-XX
						// XX:XX:XX" in hex.
						if (null != t && t.length == 6) {
							DataSet.musicServiceBean
									.setLinkTime(String.format(
											"%02X-%02X-%02X %02X:%02X:%02X",
											t[0], t[1], t[2], t[3], t[4], t[5]));
						}
						DataSet.musicServiceBean.setStatus(mBean
								.getChannelStatus());
						this.shService.SendMsg_to_MainThread(260,null);
						BackMusicMessageBean mBean1 = new BackMusicMessageBean();
						mBean1.setCmd(0x0201);
						byte[] msg = musicExecte.doMessage(mBean1);
						this.shService.musicConn.SendByte(shService, msg);
						BackMusicMessageBean mBean2 = new BackMusicMessageBean();
						mBean2.setCmd(0x0604);
						msg = musicExecte.doMessage(mBean2);
						this.shService.musicConn.SendByte(shService, msg);

						BackMusicMessageBean mBean3 = new BackMusicMessageBean();
						mBean3.setCmd(0x060a);
						msg = musicExecte.doMessage(mBean3);
						this.shService.musicConn.SendByte(shService, msg);
					}
				}
			}
		} else if (MusicConst.music_message_state == 0x0112) {
			// Each six-byte player ID is added as a new PlayerBean and gets a parameter request,
			// with 0x0606 posted once per player.
			if (mBean.getCmd() == 0x0606) {
				ArrayList<PlayerBean> playList = DataSet.musicServiceBean
						.getPlayerList();
				ArrayList<byte[]> list = mBean.getPlayerList();
				for (byte[] p : list) {
					PlayerBean player = new PlayerBean();
					player.setObjItemId(String.format("%02X%02X%02X%02X%02X%02X", p[0],p[1],p[2],p[3],p[4],p[5]));
					player.setDeviceType(0x29);
					playList.add(player);
					shService.SendMsg_to_MainThread(0x0606, null);
					sendPlayerParameterReq(p);
				}
			} else if (mBean.getCmd() == 0x0202) {
				ArrayList<MusicBean> musicList = DataSet.musicServiceBean
						.getAllMusicList();
				byte[] musicTotal = mBean.getMusicTotal();
				byte[] musicOffset = mBean.getMusicOffset();
				byte[] musicID = mBean.getMusicID();
				byte[] musicV1 = mBean.getMusicV1();

				// Total and offset are little-endian; bytes 0x0A, 0, 0, 0 give a total of 10.
				int total = (musicTotal[0] & 0xFF) | ((musicTotal[1] & 0xFF) << 8)
						| ((musicTotal[2] & 0xFF) << 16)
						| ((musicTotal[3] & 0xFF) << 24);
				int offset = (musicOffset[0] & 0xFF) | ((musicOffset[1] & 0xFF) << 8)
						| ((musicOffset[2] & 0xFF) << 16)
						| ((musicOffset[3] & 0xFF) << 24);
				String id = String.format("%02X%02X%02X%02X", musicID[0],musicID[1],musicID[2],musicID[3]);

				// Messages with a non-positive total or an offset outside 0..total-1 are dropped.
				if (total > 0 && offset >= 0 && offset < total) {
					// The first accepted message sets up one empty MusicBean per track; later
					// messages fill the slot at their offset and never resize the list, so an
					// offset past its size returns at once.
					if (null == musicList || musicList.size() == 0) {
						musicList = new ArrayList<MusicBean>(total - 1);
						for (int i = 0; i < total; i++) {
							musicList.add(new MusicBean());
						}
						DataSet.musicServiceBean.setAllMusicList(musicList);
					}
					if (offset >= musicList.size()) {
						return;
					}
					MusicBean music = musicList.get(offset);
					music.setMusicID(id);
					MusicV1Bean musicV1Bean = musicExecte.splitV1(musicV1);
					music.setMusicV1(musicV1Bean);
					String title = musicV1Bean.getTitle();
					String artist = musicV1Bean.getArtist();
					String album = musicV1Bean.getAlbum();
					// The image name joins title, artist, album and ID and serves as the key into
					// V2Image's maps; the name is posted only when imageNameMap already has an
					// entry for it.
					music.setImageName("solmeno_music_" + title + "_" + artist
							+ "_" + album + "_" + id);
					if (null == V2Image.imageNameMap.get(music.getImageName())) {
						shService.SendMsg_to_MainThread(0x0202, null);
					} else {
						shService.SendMsg_to_MainThread(0x0202,
								music.getImageName());
					}
				}
			} else if (mBean.getCmd() == 0x0204) {
				// Only the first track whose ID matches gets the image, and only after a 0x0202
				// message has set its V1 data; a decoded bitmap is cached under the track's image
				// name and posted with the raw bytes.
				byte[] musicID = mBean.getMusicID();
				byte[] musicV2 = mBean.getMusicV2();
				String id = String.format("%02X%02X%02X%02X", musicID[0],musicID[1],musicID[2],musicID[3]);
				for (MusicBean music : DataSet.musicServiceBean
						.getAllMusicList()) {
					if (null == id || !id.equals(music.getMusicID())) {
						continue;
					}
					try {
						if (music.getMusicV1() != null) {
							String fileName = music.getImageName();
							byte[] imageBytes = musicExecte.splitV2(musicV2);
							StringBuffer sb = new StringBuffer();
							for(int i = 0;imageBytes != null && i<imageBytes.length;i++){
								sb.append("(byte)").append(String.format("%02x", imageBytes[i])).append(",");
							}
							Log.v("backmusic", sb.toString());
							if (imageBytes != null) {
								Bitmap bitout = BitmapFactory.decodeByteArray(
										imageBytes, 0, imageBytes.length);
								V2Image.imageMap.put(fileName, bitout);
								V2Image.imageNameMap.put(fileName, 1);
								shService.SendMsg_to_MainThread(0x0204, new Object[] { fileName,imageBytes });
							} else {
								shService.SendMsg_to_MainThread(0x0204, null);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			} else if (mBean.getCmd() == 0x0302
					|| mBean.getCmd() == 0x0306) {
				// Both commands replace the matching player's list with beans that carry only
				// track IDs, and both post 0x0306.
				byte[] p = mBean.getPlayerID();
				String playerID = String.format("%02X%02X%02X%02X%02X%02X", p[0],p[1],p[2],p[3],p[4],p[5]);
				ArrayList<byte[]> musicList = mBean.getMusicList();
				ArrayList<MusicBean> list = new ArrayList<MusicBean>();
				for (byte[] musicID : musicList) {
					MusicBean music = new MusicBean();
					music.setMusicID(String.format("%02X%02X%02X%02X", musicID[0],musicID[1],musicID[2],musicID[3]));
					list.add(music);
				}
				for (PlayerBean ap : DataSet.musicServiceBean.getPlayerList()) {
					if (ap.getObjItemId().equals(playerID)) {
						ap.setMusicList(list);
					}
				}
				shService.SendMsg_to_MainThread(0x0306, null);
			} else if (mBean.getCmd() == 0x0108
					|| mBean.getCmd() == 0x010a
					|| mBean.getCmd() == 0x010b) {
				// Parameter 1 sets the name, 2 sets the room and makes the player showable, 3
				// takes the volume from the first value byte; 0x010b is posted even when no player
				// matches.
				byte[] p = mBean.getPlayerID();
				String playerID = String.format("%02X%02X%02X%02X%02X%02X", p[0],p[1],p[2],p[3],p[4],p[5]);
				for (PlayerBean pp : DataSet.musicServiceBean.getPlayerList()) {
					if (!playerID.equals(pp.getObjItemId())) {
						continue;
					}
					int param = mBean.getParam();
					byte[] paramValue = mBean.getParamValue();
					try {
						if (param == 0x01) {
							String playerName = new String(paramValue, "utf-8");
							pp.setName(playerName);
						} else if (param == 0x02) {
							String playerRoom = new String(paramValue, "utf-8");
							pp.setRoom(playerRoom);
							pp.setCanShow(true);
						} else if (param == 0x03) {
							pp.setPlayerVolume(paramValue[0]);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					break;
				}
				shService.SendMsg_to_MainThread(0x010b, null);
			} else if (mBean.getCmd() == 0x0607) {
				// Added players get the same parameter requests as players from 0x0606.
				for (byte[] p : mBean.getPlayerList()) {
					String playerID = String.format("%02X%02X%02X%02X%02X%02X", p[0],p[1],p[2],p[3],p[4],p[5]);
					PlayerBean pl = new PlayerBean();
					pl.setObjItemId(playerID);
					DataSet.musicServiceBean.getPlayerList().add(pl);
					sendPlayerParameterReq(p);
				}
				shService.SendMsg_to_MainThread(0x0607, null);
			} else if (mBean.getCmd() == 0x0608) {
				// For each ID the first matching player is removed, and the break right after the
				// removal stops iterating the list just changed, which would otherwise throw
				// ConcurrentModificationException.
				ArrayList<byte[]> playerList = mBean.getPlayerList();
				for (byte[] p : playerList) {
					String playerID = String.format("%02X%02X%02X%02X%02X%02X", p[0],p[1],p[2],p[3],p[4],p[5]);
					for (PlayerBean ap : DataSet.musicServiceBean
							.getPlayerList()) {
						if (ap.getObjItemId().equals(playerID)) {
							DataSet.musicServiceBean.getPlayerList().remove(ap);
							break;
						}
					}
				}
				shService.SendMsg_to_MainThread(0x0608, null);
			} else if (mBean.getCmd() == 0x0502) {
				// Copies playback totals, position, rate, mode and status into the first player
				// with a matching ID.
				byte[] p = mBean.getPlayerID();
				String playerID = String.format("%02X%02X%02X%02X%02X%02X", p[0],p[1],p[2],p[3],p[4],p[5]);
				for (PlayerBean pp : DataSet.musicServiceBean.getPlayerList()) {
					if (!playerID.equals(pp.getObjItemId())) {
						continue;
					}
					pp.setMusicTotal(mBean.getPlaymusicTotal());
					pp.setMusicCurrent(mBean.getPlaymusicCurrent());
					pp.setPlayRate(mBean.getPlaymusicRate());
					pp.setPlayMode(mBean.getPlayMode());
					pp.setPlayStatus(mBean.getPlayStatus());
					break;
				}
				shService.SendMsg_to_MainThread(0x0502, null);
			} else if (mBean.getCmd() == 0x0504) {
				// The volume arrives in the message's param field rather than its value bytes.
				byte[] p = mBean.getPlayerID();
				String playerID = String.format("%02X%02X%02X%02X%02X%02X", p[0],p[1],p[2],p[3],p[4],p[5]);
				for (PlayerBean pp : DataSet.musicServiceBean.getPlayerList()) {
					if (playerID.equals(pp.getObjItemId())) {
						pp.setPlayerVolume((mBean.getParam()));
						break;
					}
				}
				shService.SendMsg_to_MainThread(0x0504, null);
			} else if (mBean.getCmd() == 0x060b
					|| mBean.getCmd() == 0x060d
					|| mBean.getCmd() == 0x060f) {
				// All three commands rebuild the whole playlist map from the message and replace
				// the old one: names are decoded as UTF-8, IDs become eight hex digits, and names
				// that fail to decode are left out.
				if (null != DataSet.musicServiceBean) {
					HashMap<String, ArrayList<String>> selfMap = new HashMap<String, ArrayList<String>>();
					HashMap<byte[], ArrayList<byte[]>> listlist = mBean
							.getListList();
					for (byte[] listNameByte : listlist.keySet()) {
						String listName = null;
						try {
							listName = new String(listNameByte, "utf-8");
						} catch (UnsupportedEncodingException e1) {
							e1.printStackTrace();
						}
						ArrayList<byte[]> musicListByteList = listlist
								.get(listNameByte);
						ArrayList<String> musicListList = new ArrayList<String>();
						for (byte[] musicIdByte : musicListByteList) {
							String musicId = String.format("%02X%02X%02X%02X", musicIdByte[0],musicIdByte[1],musicIdByte[2],musicIdByte[3]);
							musicListList.add(musicId);
						}
						if (null != listName) {
							selfMap.put(listName, musicListList);
						}
					}
					DataSet.musicServiceBean.setSelfMusicMap(selfMap);
					shService.SendMsg_to_MainThread(0x060f, null);
				}
			} else if (mBean.getCmd() == 0x0611) {
				// Removes the playlist named by the UTF-8 value bytes from the current map.
				byte[] listNameByte = mBean.getParamValue();
				String listName = null;
				try {
					listName = new String(listNameByte, "utf-8");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				if (null != listName) {
					HashMap<String, ArrayList<String>> selfMap = DataSet.musicServiceBean
							.getSelfMusicMap();
					selfMap.remove(listName);
				}
				shService.SendMsg_to_MainThread(0x0611, null);
			}
		}
	}

	/**
	 * Sends 0x0107 with params 1, 2 and 3, the numbers the 0x0108/0x010a/0x010b branch reads as
	 * name, room and volume, followed by 0x0301, all for the same player ID.
	 */
	private void sendPlayerParameterReq(byte[] p) {
		BackMusicMessageBean mBean = new BackMusicMessageBean();
		mBean.setCmd(0x0107);
		mBean.setPlayerID(p);
		mBean.setParam(1);
		byte[] msg = musicExecte.doMessage(mBean);
		shService.musicConn.SendByte(shService, msg);
		BackMusicMessageBean mBean1 = new BackMusicMessageBean();
		mBean1.setCmd(0x0107);
		mBean1.setPlayerID(p);
		mBean1.setParam(2);
		msg = musicExecte.doMessage(mBean1);
		shService.musicConn.SendByte(shService, msg);
		BackMusicMessageBean mBean2 = new BackMusicMessageBean();
		mBean2.setCmd(0x0107);
		mBean2.setPlayerID(p);
		mBean2.setParam(3);
		msg = musicExecte.doMessage(mBean2);
		shService.musicConn.SendByte(shService, msg);
		BackMusicMessageBean mBean3 = new BackMusicMessageBean();
		mBean3.setCmd(0x0301);
		mBean3.setPlayerID(p);
		msg = musicExecte.doMessage(mBean3);
		shService.musicConn.SendByte(shService, msg);
	}

	/**
	 * The reader ends at its next flag check; the static reference is cleared, so calling again
	 * does nothing until a new reader starts.
	 */
	public void stopTcpThreads(){
		if(tcpThread!= null){
			tcpThread.setRuns(false);
			tcpThread.interrupt();
			tcpThread = null;
		}
	}
}
