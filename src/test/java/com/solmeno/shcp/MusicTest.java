package com.solmeno.shcp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeno.shcp.activity.device.media.music.AllMusicList;
import com.solmeno.shcp.activity.device.media.music.MusicPlay;
import com.solmeno.shcp.dragdrop.DragDSLV;
import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.BackMusicMessageBean;
import com.solmeno.shcp.libs.backmusic.MusicConst;
import com.solmeno.shcp.libs.backmusic.MusicExecte;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.StringToByte16;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The background music through both stand-ins: a player opened from its room, its controls,
 * its playlist edited and added to; then the music frame codec and the music-box setting.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MusicTest extends BoxTest {
	/**
	 * Hex ID of the living-room player as DataSet keys it; the codec test also expects these bytes
	 * as the player ID decoded from a status frame.
	 */
	private static final String LIVING_ROOM_PLAYER = "0A0000000001";
	/**
	 * Set by phone() in each screen test; stays null in the codec and setting tests, which is why
	 * stopBox checks it.
	 */
	private Music music;

	/** The app's link ends first, then both stand-ins. */
	@After
	@Override
	public void stopBox() {
		super.stopBox();
		// Null when the test never called phone().
		if (music != null) {
			music.close();
		}
	}

	/** A phone whose settings point at a fresh home box and music box. */
	private Phone phone(boolean musicBoxSet) throws Exception {
		music = new Music();
		// V2Image's maps are static, so they keep whatever an earlier test in the same JVM put
		// there; emptying them makes each test start with no stored covers.
		V2Image.imageMap.clear();
		V2Image.imageNameMap = null;
		Phone phone = phoneAtBox();
		// With false the stored settings carry no music box, so the first test can enter it
		// through the settings screen as a user would.
		if (musicBoxSet) {
			ShConfig.saveConfig(phone.app, music.config(box.config("", "")));
		}
		return phone;
	}

	/** Logs in, waits for the music box's players and opens the living-room one from its room. */
	private void openPlayer(Phone phone) throws Exception {
		assertTrue(phone.login("admin", "123456"));
		// Waits until the music box has logged a 0502 exchange naming player 0A0000000002, so the
		// players are known before the room is opened.
		until(phone, () -> music.saw("0502", "player=0A0000000002"));
		phone.tap("main_room");
		// Position 2 is the living room in the order given.
		phone.item("roomlist", 2); // Bedroom, Kitchen, Living room, Study
		AdapterView<?> devices = (AdapterView<?>) phone.find("roomdevicelist");
		// The count is read at run time because the number of devices in the room is not fixed
		// here.
		phone.item("roomdevicelist", devices.getCount() - 1); // the player comes after the room's devices
		assertTrue(phone.top() instanceof MusicPlay);
	}

	/**
	 * Polls done at most 50 times with 100 ms of looper time between checks, then calls it once
	 * more inside assertTrue, so a timeout is reported as a failed assertion rather than passing
	 * silently.
	 */
	private static void until(Phone phone, Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 50 && !done.call(); i++) {
			phone.settle(100);
		}
		assertTrue(done.call());
	}

	private static String text(Phone phone, String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}

	@Test
	public void playerOpensFromItsRoomWithSongStatusAndCover() throws Exception {
		// Started with no music box in the settings, so the address typed at set_ip_ok below is
		// the only one the app gets.
		Phone phone = phone(false);
		phone.start();
		phone.settle(900);
		phone.tap("btnsetting");
		phone.type("setting_music_box", "127.0.0.1:" + music.udpPort);
		phone.tap("set_ip_ok");
		openPlayer(phone);
		assertEquals("Living room music", text(phone, "textView1"));
		assertEquals("Morning Light", text(phone, "music_name"));
		assertEquals("1 / 3", text(phone, "player_name"));
		assertEquals("01:13", text(phone, "has_played_time")); // 30% of 04:05
		assertEquals("04:05", text(phone, "duration_time"));
		// The music box was asked, with a 0204 frame, for the cover of song 00000001, the song now
		// playing.
		assertTrue(music.saw("0204", "id=00000001", "cover1.png"));
		// The cover arrives after the texts, so the test waits for the ImageView to get a
		// drawable.
		until(phone, () -> ((ImageView) phone.find("music_icon")).getDrawable() != null);
	}

	@Test
	public void playControlsAndVolumeReachTheBoxAndItsStatusComesBack() throws Exception {
		Phone phone = phone(true);
		openPlayer(phone);
		PlayerBean player = (PlayerBean) DataSet.get_device(LIVING_ROOM_PLAYER);
		phone.tap("backmusic_play");
		// Playback was running, so the play button sends a pause command.
		assertTrue(music.saw("0501", "pause"));
		// The codec test shows 2 as the playing status; after the pause the box's report brings
		// the bean to 1.
		until(phone, () -> player.getPlayStatus() == 1);
		phone.tap("backmusic_farforward");
		// Far forward moves to the second of three songs, which the counter below confirms.
		until(phone, () -> text(phone, "music_name").equals("Slow River"));
		assertEquals("2 / 3", text(phone, "player_name"));
		phone.tap("backmusic_rewind");
		until(phone, () -> text(phone, "music_name").equals("Morning Light"));
		// A drag along the bar's middle from its left edge to half its width; the resulting
		// progress is read back instead of assumed, since it depends on the bar's padding.
		phone.swipe("backmusic_seekbar", 0, 50, 50, 50);
		int rate = ((SeekBar) phone.find("backmusic_seekbar")).getProgress();
		assertTrue(music.saw("0501", "seek", "rate=" + rate));
		until(phone, () -> player.getPlayRate() == rate);
		phone.tap("controler_music_sound");
		// The volume popup's bar is dragged upward from half to a fifth of its height, which the
		// box must see as value 80 for param 3.
		phone.swipe("controler_music_sound_seekbar", 50, 50, 50, 20);
		assertTrue(music.saw("0109", "param=3", "value=80"));
		// Both the box's 0504 volume report and the bean must show 80, so the value went out and
		// came back.
		until(phone, () -> music.saw("0504", "volume=80") && player.getPlayerVolume() == 80);
		assertEquals("80", text(phone, "controler_music_sound_progress"));
		phone.tap("controler_music_mode");
		// Tapping mode once makes the box report mode 1, and the bean takes it.
		until(phone, () -> music.saw("0502", "mode=1") && player.getPlayMode() == 1);
	}

	@Test
	public void playlistSongsAreReorderedByDragAndRemovedByFling() throws Exception {
		Phone phone = phone(true);
		openPlayer(phone);
		phone.tap("controler_music_list");
		assertTrue(phone.top() instanceof DragDSLV);
		assertTrue(phone.texts().containsAll(Arrays.asList("Morning Light", "Slow River", "Copper Sky")));
		// rows are 56dp of the list's 1168px: the third row's handle is dragged to the top
		phone.swipe("test_bed", 5, 25, 5, 3);
		// After the drag, the full new order is sent in one 0303 frame.
		assertTrue(music.saw("0303", "songs=[00000003, 00000001, 00000002]"));
		phone.swipe("test_bed", 10, 14, 90, 14); // the second row flung sideways
		// The fling removes 00000001, then in second place, and again the whole remaining list is
		// sent.
		assertTrue(music.saw("0303", "songs=[00000003, 00000002]"));
		// The bean's list shrinks only when the box's reply has been decoded, so this waits.
		until(phone, () -> ((PlayerBean) DataSet.get_device(LIVING_ROOM_PLAYER)).getMusicList().size() == 2);
		List<String> texts = phone.texts();
		// Only the last two texts are compared, since the screen shows other texts above the rows.
		assertEquals(Arrays.asList("Copper Sky", "Slow River"), texts.subList(texts.size() - 2, texts.size()));
	}

	@Test
	public void songsAreAddedToThePlaylistFromAllMusic() throws Exception {
		Phone phone = phone(true);
		openPlayer(phone);
		phone.tap("controler_music_list");
		phone.tap("editbtn");
		assertTrue(phone.top() instanceof AllMusicList);
		assertTrue(phone.texts().containsAll(Arrays.asList("Evening Tram", "Paper Boats")));
		// All Music lists only songs not already on the playlist, so a current song must be
		// absent.
		assertFalse(phone.texts().contains("Morning Light"));
		phone.tap("layout_list_item_checkImg"); // the first row's Add
		// Adding sends the full playlist with the new song 00000004 appended, and the song then
		// leaves All Music.
		assertTrue(music.saw("0303", "songs=[00000001, 00000002, 00000003, 00000004]"));
		assertFalse(phone.texts().contains("Evening Tram"));
		phone.back();
		assertTrue(phone.top() instanceof DragDSLV);
		// Going back shows the playlist with the added song.
		assertTrue(phone.texts().contains("Evening Tram"));
	}

	@Test
	public void codecDecodesStatusSongAndVolumeReplies() {
		// The codec reads the static MusicConst.music_message_state; it is set to load-finished
		// first so decoding does not depend on what an earlier test left there.
		MusicConst.music_message_state = MusicConst.music_message_state_LoadFinish;
		MusicExecte codec = new MusicExecte();
		// 0x0502: player, playing, mode 1, 3 songs, the 2nd, 55% played
		BackMusicMessageBean status = codec.splitMessage(StringToByte16.HexStringtoBytes("000d0002050a00000000010201030237"));
		assertEquals(0x0502, status.getCmd());
		assertArrayEquals(StringToByte16.HexStringtoBytes(LIVING_ROOM_PLAYER), status.getPlayerID());
		assertEquals(2, status.getPlayStatus());
		assertEquals(1, status.getPlayMode());
		assertEquals(3, status.getPlaymusicTotal());
		assertEquals(2, status.getPlaymusicCurrent());
		assertEquals(55, status.getPlaymusicRate());
		// 0x0202: 5 songs, offset 1, ID 00000002, its 128-byte ID3v1 tag (length 198 s in the comment)
		byte[] tag = new byte[128];
		put(tag, 0, "TAG");
		put(tag, 3, "Slow River");
		put(tag, 33, "The Quiet Rooms");
		put(tag, 63, "First Hours");
		put(tag, 93, "2019");
		tag[97] = (byte) 198;
		// 145 bytes: the 17-byte header from the hex string, then the tag copied in at 17.
		byte[] song = new byte[1 + 2 + 2 + 12 + 128];
		System.arraycopy(StringToByte16.HexStringtoBytes("008e000202050000000100000000000002"), 0, song, 0, 17);
		System.arraycopy(tag, 0, song, 17, 128);
		BackMusicMessageBean reply = codec.splitMessage(song);
		assertEquals(0x0202, reply.getCmd());
		// Total and offset come back with the value in the first byte, while the song ID keeps its
		// bytes in the order sent.
		assertArrayEquals(new byte[] {5, 0, 0, 0}, reply.getMusicTotal());
		assertArrayEquals(new byte[] {1, 0, 0, 0}, reply.getMusicOffset());
		assertArrayEquals(new byte[] {0, 0, 0, 2}, reply.getMusicID());
		MusicV1Bean v1 = codec.splitV1(reply.getMusicV1());
		assertEquals("Slow River", v1.getTitle());
		assertEquals("The Quiet Rooms", v1.getArtist());
		assertEquals("First Hours", v1.getAlbum());
		assertEquals(198, v1.getMaxPlay());
		// 0x0504: one skipped byte, player, volume 80 taken as it is
		BackMusicMessageBean volume = codec.splitMessage(StringToByte16.HexStringtoBytes("000a000405000a000000000150"));
		// The volume byte is returned as the param with no scaling.
		assertEquals(80, volume.getParam());
	}

	/**
	 * Copies s's bytes in the platform charset; s.length() equals the byte count only for the
	 * plain ASCII texts used here.
	 */
	private static void put(byte[] tag, int at, String s) {
		System.arraycopy(s.getBytes(), 0, tag, at, s.length());
	}

	@Test
	public void musicBoxSettingNeedsHostAndPortElseDiscoveryBroadcasts() {
		ShService service = new Phone().service;
		ShConfig config = new ShConfig();
		config.host = "127.0.0.1";
		// The other login fields get empty values; only musicBox changes between the two calls.
		config.reminduser = "";
		config.remindpassword = "";
		config.remoteMac = "";
		config.musicBox = "music-box";
		service.set_LoginInfo(config);
		assertEquals("255.255.255.255", service.MUSIC_HOST);
		assertEquals(4999, service.MUSIC_PORT);
		// A host:port value is split into MUSIC_HOST and MUSIC_PORT.
		config.musicBox = "192.168.1.50:5999";
		service.set_LoginInfo(config);
		assertEquals("192.168.1.50", service.MUSIC_HOST);
		assertEquals(5999, service.MUSIC_PORT);
	}
}
