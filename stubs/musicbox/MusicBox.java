/*
 * MusicBox: stand-in for the background-music box, the device that serves the app's music players
 * (device type 41), a device we do not have.
 *
 * It speaks the box side of the app's music protocol (libs/backmusic: BackMusicUDPThread,
 * MusicExecte, libs/msg/BackMusicAction; see shared/notes/service-protocol.md section 7e):
 * discovery on UDP (0x0101 -> 0x0102 with its MAC and type, answered to the sender's address and
 * port), then on TCP port 8000 (fixed in the app) the channel handshake (0x0103 -> 0x0104), songs
 * with their ID3v1 tags (0x0201 -> 0x0202 a song), players (0x0604 -> 0x0606), player name, room and
 * volume (0x0107 -> 0x0108, 0x0109 -> 0x010a, volume also pushed as 0x0504), a player's song list
 * (0x0301 -> 0x0302, edited by 0x0303 -> 0x0306), custom lists (0x060a -> 0x060b), play control
 * (0x0501: pause, play, stop, back, next, song, seek, mode), each answered by a status push 0x0502,
 * and covers (0x0203 -> 0x0204 with an ID3v2 APIC frame). Frames: head byte (bit 0: 4-byte length,
 * >= 2: a handle follows the command, >= 4: a sequence number too), length LE counting the bytes
 * after it, command LE; no checksum. Its replies use head 0.
 *
 * Start it from the project root (JDK 17, no build):
 *     java stubs/musicbox/MusicBox.java UDPPORT [DATAFILE]
 * UDPPORT 0 picks a free port; the app binds UDP 4999 itself, so on the same machine use another.
 * It prints "MusicBox listening udp=N tcp=8000". Point the app at it in the host settings: music
 * box = 127.0.0.1:N. DATAFILE defaults to stubs/musicbox/musicbox.txt (its top comment gives the
 * format). Changes made by the app live in memory for the run only. One log line per frame.
 */

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

public class MusicBox {

	static final int TCP_PORT = 8000;
	static final String[] CONTROL = {"", "pause", "play", "stop", "back", "next", "song", "seek", "mode"};

	static class Song {
		String id, title, artist, album, year, cover;
		int seconds;
	}

	static class Player {
		String id, name, room;
		int volume, mode, status, current, rate;
		List<String> songs = new ArrayList<>();
	}

	static byte[] mac = new byte[6];
	static int type = 1;
	static File dir;
	static final List<Song> songs = new ArrayList<>();
	static final List<Player> players = new ArrayList<>();
	static final Map<String, List<String>> lists = new LinkedHashMap<>();
	static final List<OutputStream> clients = new CopyOnWriteArrayList<>();

	public static void main(String[] args) throws Exception {
		File data = new File(args.length > 1 ? args[1] : "stubs/musicbox/musicbox.txt");
		dir = data.getAbsoluteFile().getParentFile();
		load(data);
		final DatagramSocket udp = new DatagramSocket(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		ServerSocket tcp = new ServerSocket();
		tcp.setReuseAddress(true);
		tcp.bind(new InetSocketAddress(TCP_PORT));
		log("MusicBox listening udp=" + udp.getLocalPort() + " tcp=" + TCP_PORT + "; " + songs.size() + " songs, "
				+ players.size() + " players");
		new Thread() {
			public void run() {
				discovery(udp);
			}
		}.start();
		while (true) {
			final Socket s = tcp.accept();
			new Thread() {
				public void run() {
					serve(s);
				}
			}.start();
		}
	}

	// ---------------------------------------------------------------- data file

	static void load(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++) {
				f[i] = f[i].trim();
			}
			switch (f[0]) {
			case "box":
				mac = hex(f[1]);
				type = Integer.parseInt(f[2]);
				break;
			case "song":
				Song s = new Song();
				s.id = f[1].toUpperCase();
				s.title = f[2];
				s.artist = f[3];
				s.album = f[4];
				s.year = f[5];
				s.seconds = Integer.parseInt(f[6]);
				s.cover = f.length > 7 && !f[7].isEmpty() ? f[7] : null;
				songs.add(s);
				break;
			case "player":
				Player p = new Player();
				p.id = f[1].toUpperCase();
				p.name = f[2];
				p.room = f[3];
				p.volume = Integer.parseInt(f[4]);
				p.mode = Integer.parseInt(f[5]);
				p.status = Integer.parseInt(f[6]);
				p.current = Integer.parseInt(f[7]);
				p.rate = Integer.parseInt(f[8]);
				p.songs = ids(f[9]);
				players.add(p);
				break;
			case "list":
				lists.put(f[1], ids(f[2]));
				break;
			default:
				throw new IOException("unknown record: " + line);
			}
		}
	}

	static List<String> ids(String s) {
		List<String> out = new ArrayList<>();
		for (String id : s.split(",")) {
			if (!id.trim().isEmpty()) {
				out.add(id.trim().toUpperCase());
			}
		}
		return out;
	}

	// ---------------------------------------------------------------- discovery

	static void discovery(DatagramSocket udp) {
		byte[] buf = new byte[512];
		while (true) {
			try {
				DatagramPacket in = new DatagramPacket(buf, buf.length);
				udp.receive(in);
				int cmd = in.getLength() >= 5 ? (buf[3] & 0xff) | (buf[4] & 0xff) << 8 : -1;
				String from = in.getAddress().getHostAddress() + ":" + in.getPort();
				if (cmd != 0x0101) {
					log("udp <- " + String.format("%04x", cmd) + " from " + from + " (not a discovery, ignored)");
					continue;
				}
				log("udp <- 0101 find host from " + from);
				// head 0, LEN 9: command, MAC, type
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(new byte[] {0, 9, 0, 2, 1});
				b.write(mac);
				b.write(type);
				byte[] out = b.toByteArray();
				udp.send(new DatagramPacket(out, out.length, in.getAddress(), in.getPort()));
				log("udp -> 0102 host mac=" + hex(mac) + " type=" + type + " to " + from);
			} catch (IOException e) {
				log("udp error " + e);
			}
		}
	}

	// ---------------------------------------------------------------- TCP link

	static void serve(Socket s) {
		String who = s.getInetAddress().getHostAddress() + ":" + s.getPort();
		log("tcp connect " + who);
		OutputStream out = null;
		try {
			DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
			out = s.getOutputStream();
			clients.add(out);
			while (true) {
				int head = in.read();
				if (head < 0) {
					break;
				}
				int len;
				if ((head & 1) == 1) {
					len = in.read() | in.read() << 8 | in.read() << 16 | in.read() << 24;
				} else {
					len = in.read() | in.read() << 8;
				}
				byte[] body = new byte[len];
				in.readFully(body);
				int cmd = (body[0] & 0xff) | (body[1] & 0xff) << 8;
				int off = 2 + (head >= 2 ? 2 : 0) + (head >= 4 ? 2 : 0);
				handle(out, cmd, Arrays.copyOfRange(body, Math.min(off, len), len));
			}
		} catch (IOException | RuntimeException e) {
			log("tcp error " + e);
		} finally {
			clients.remove(out);
			log("tcp closed " + who);
			try {
				s.close();
			} catch (IOException e) {
				// already gone
			}
		}
	}

	static void handle(OutputStream out, int cmd, byte[] p) throws IOException {
		synchronized (MusicBox.class) {
			switch (cmd) {
			case 0x0103: {
				boolean ok = Arrays.equals(Arrays.copyOf(p, 6), mac);
				log("tcp <- 0103 channel create auth=" + hex(Arrays.copyOf(p, 6)) + " client=" + (p.length > 12 ? p[12] : -1)
						+ (ok ? "" : " (not this box's MAC, no answer)"));
				if (ok) {
					// LEN 21: command, MAC, time (BCD yy mm dd hh mm ss), status, 6 bytes padding
					String t = new SimpleDateFormat("yyMMddHHmmss").format(new Date());
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					b.write(mac);
					for (int i = 0; i < 12; i += 2) {
						b.write(Integer.parseInt(t.substring(i, i + 2), 16));
					}
					b.write(1);
					b.write(new byte[6]);
					send(out, 0x0104, b.toByteArray(), "channel created time=" + t + " status=1");
				}
				break;
			}
			case 0x0201:
				log("tcp <- 0201 songs");
				for (int i = 0; i < songs.size(); i++) {
					Song s = songs.get(i);
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					b.write(le(songs.size(), 4));
					b.write(le(i, 4));
					b.write(hex(s.id));
					b.write(id3v1(s));
					send(out, 0x0202, b.toByteArray(), "song " + (i + 1) + "/" + songs.size() + " id=" + s.id + " " + s.title);
				}
				break;
			case 0x0604: {
				log("tcp <- 0604 players");
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				StringBuilder ids = new StringBuilder();
				for (Player pl : players) {
					b.write(hex(pl.id));
					ids.append(' ').append(pl.id);
				}
				send(out, 0x0606, b.toByteArray(), "players" + ids);
				break;
			}
			case 0x060a: {
				log("tcp <- 060a custom lists");
				ByteArrayOutputStream b = new ByteArrayOutputStream();
				b.write(lists.size());
				for (Map.Entry<String, List<String>> e : lists.entrySet()) {
					byte[] name = e.getKey().getBytes(StandardCharsets.UTF_8);
					b.write(name.length);
					b.write(name);
					b.write(le(e.getValue().size(), 2));
					for (String id : e.getValue()) {
						b.write(hex(id));
					}
				}
				send(out, 0x060b, b.toByteArray(), "custom lists " + lists.keySet());
				break;
			}
			case 0x0107: {
				Player pl = player(p, 0);
				int param = p[6];
				log("tcp <- 0107 parameter player=" + hex(Arrays.copyOf(p, 6)) + " param=" + param);
				if (pl != null) {
					byte[] v = param == 1 ? pl.name.getBytes(StandardCharsets.UTF_8)
							: param == 2 ? pl.room.getBytes(StandardCharsets.UTF_8) : new byte[] {(byte) pl.volume};
					send(out, 0x0108, param(pl, param, v), "parameter player=" + pl.id + " param=" + param + " value="
							+ (param == 3 ? "" + pl.volume : new String(v, StandardCharsets.UTF_8)));
				}
				break;
			}
			case 0x0109: {
				Player pl = player(p, 0);
				int param = p[6];
				byte[] v = Arrays.copyOfRange(p, 7, p.length);
				log("tcp <- 0109 set parameter player=" + hex(Arrays.copyOf(p, 6)) + " param=" + param + " value="
						+ (param == 3 && v.length > 0 ? "" + (v[0] & 0xff) : new String(v, StandardCharsets.UTF_8)));
				if (pl != null) {
					if (param == 1) {
						pl.name = new String(v, StandardCharsets.UTF_8);
					} else if (param == 2) {
						pl.room = new String(v, StandardCharsets.UTF_8);
					} else if (param == 3 && v.length > 0) {
						pl.volume = Math.min(100, v[0] & 0xff);
						v = new byte[] {(byte) pl.volume};
					}
					send(out, 0x010a, param(pl, param, v), "parameter set player=" + pl.id + " param=" + param);
					if (param == 3) {
						ByteArrayOutputStream b = new ByteArrayOutputStream();
						b.write(0);
						b.write(hex(pl.id));
						b.write(pl.volume);
						push(0x0504, b.toByteArray(), "volume player=" + pl.id + " volume=" + pl.volume);
					}
				}
				break;
			}
			case 0x0301: {
				Player pl = player(p, 1);
				log("tcp <- 0301 song list player=" + hex(Arrays.copyOfRange(p, 1, 7)));
				if (pl != null) {
					send(out, 0x0302, songList(pl), "song list player=" + pl.id + " songs=" + pl.songs);
					pushStatus(pl);
				}
				break;
			}
			case 0x0303: {
				Player pl = player(p, 1);
				List<String> ids = new ArrayList<>();
				for (int i = 7; i + 4 <= p.length; i += 4) {
					ids.add(hex(Arrays.copyOfRange(p, i, i + 4)));
				}
				log("tcp <- 0303 edit song list player=" + hex(Arrays.copyOfRange(p, 1, 7)) + " songs=" + ids);
				if (pl != null) {
					// the playing song keeps playing where it now stands in the list
					String playing = pl.current > 0 && pl.current <= pl.songs.size() ? pl.songs.get(pl.current - 1) : null;
					pl.songs = ids;
					pl.current = playing != null && ids.contains(playing) ? ids.indexOf(playing) + 1
							: Math.min(pl.current, ids.size());
					push(0x0306, songList(pl), "song list changed player=" + pl.id + " songs=" + pl.songs);
					pushStatus(pl);
				}
				break;
			}
			case 0x0501: {
				Player pl = player(p, 1);
				int c = p.length > 7 ? p[7] : 0;
				String name = c > 0 && c < CONTROL.length ? CONTROL[c] : "?";
				int n = pl == null ? 0 : pl.songs.size();
				String arg = "";
				if (pl != null) {
					if (c == 1) {
						pl.status = 1;
					} else if (c == 2) {
						pl.status = 2;
						pl.current = pl.current == 0 && n > 0 ? 1 : pl.current;
					} else if (c == 3) {
						pl.status = 3;
						pl.rate = 0;
					} else if (c == 4 && n > 0) {
						pl.current = pl.current <= 1 ? n : pl.current - 1;
						pl.rate = 0;
					} else if (c == 5 && n > 0) {
						pl.current = pl.current >= n ? 1 : pl.current + 1;
						pl.rate = 0;
					} else if (c == 6) {
						int song = (p[8] & 0xff) | (p[9] & 0xff) << 8;
						arg = " song=" + song;
						if (song >= 1 && song <= n) {
							pl.current = song;
							pl.status = 2;
							pl.rate = 0;
						}
					} else if (c == 7) {
						pl.rate = Math.min(100, p[10] & 0xff);
						arg = " rate=" + pl.rate;
					} else if (c == 8) {
						pl.mode = p[11] & 0xff;
						arg = " mode=" + pl.mode;
					}
				}
				log("tcp <- 0501 play control player=" + hex(Arrays.copyOfRange(p, 1, 7)) + " cmd=" + c + " " + name + arg);
				if (pl != null) {
					pushStatus(pl);
				}
				break;
			}
			case 0x0203: {
				String id = hex(Arrays.copyOf(p, 4));
				Song s = song(id);
				log("tcp <- 0203 cover id=" + id + (s == null || s.cover == null ? " (no cover, no answer)" : ""));
				if (s != null && s.cover != null) {
					byte[] image = Files.readAllBytes(new File(dir, s.cover).toPath());
					byte[] mime = ("image/" + (s.cover.endsWith(".png") ? "png" : "jpeg")).getBytes(StandardCharsets.ISO_8859_1);
					// ID3v2.3 APIC frame: id, size (BE, after the 10-byte header), flags, then
					// encoding 0, MIME type and its 0, picture type 3 (front cover), empty description
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					b.write(hex(id));
					b.write("APIC".getBytes(StandardCharsets.ISO_8859_1));
					int size = 1 + mime.length + 1 + 1 + 1 + image.length;
					b.write(new byte[] {(byte) (size >> 24), (byte) (size >> 16), (byte) (size >> 8), (byte) size, 0, 0});
					b.write(0);
					b.write(mime);
					b.write(0);
					b.write(3);
					b.write(0);
					b.write(image);
					send(out, 0x0204, b.toByteArray(), "cover id=" + id + " " + s.cover + " " + image.length + " bytes");
				}
				break;
			}
			default:
				log("tcp <- " + String.format("%04x", cmd) + " " + hex(p) + " (not served)");
			}
		}
	}

	static byte[] param(Player pl, int param, byte[] v) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(hex(pl.id));
		b.write(param);
		b.write(v);
		return b.toByteArray();
	}

	/** count, player ID, song IDs: the body of 0x0302 and 0x0306. */
	static byte[] songList(Player pl) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(pl.songs.size());
		b.write(hex(pl.id));
		for (String id : pl.songs) {
			b.write(hex(id));
		}
		return b.toByteArray();
	}

	/** 0x0502 to every app linked: player ID, status, mode, songs in the list, current song, percent played. */
	static void pushStatus(Player pl) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		b.write(hex(pl.id));
		b.write(new byte[] {(byte) pl.status, (byte) pl.mode, (byte) pl.songs.size(), (byte) pl.current, (byte) pl.rate});
		push(0x0502, b.toByteArray(), "status player=" + pl.id + " status=" + pl.status + " mode=" + pl.mode + " total="
				+ pl.songs.size() + " current=" + pl.current + " rate=" + pl.rate);
	}

	/** The 128-byte ID3v1 tag as the app reads it: the length in seconds in the comment's first two bytes (LE). */
	static byte[] id3v1(Song s) {
		byte[] tag = new byte[128];
		put(tag, 0, "TAG", 3);
		put(tag, 3, s.title, 30);
		put(tag, 33, s.artist, 30);
		put(tag, 63, s.album, 30);
		put(tag, 93, s.year, 4);
		tag[97] = (byte) s.seconds;
		tag[98] = (byte) (s.seconds >> 8);
		tag[127] = 12;
		return tag;
	}

	static void put(byte[] tag, int at, String s, int max) {
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(b, 0, tag, at, Math.min(max, b.length));
	}

	static Player player(byte[] p, int at) {
		String id = p.length >= at + 6 ? hex(Arrays.copyOfRange(p, at, at + 6)) : "";
		for (Player pl : players) {
			if (pl.id.equals(id)) {
				return pl;
			}
		}
		log("   no player " + id);
		return null;
	}

	static Song song(String id) {
		for (Song s : songs) {
			if (s.id.equals(id)) {
				return s;
			}
		}
		return null;
	}

	static void send(OutputStream out, int cmd, byte[] p, String what) throws IOException {
		synchronized (out) {
			out.write(frame(cmd, p));
			out.flush();
		}
		log("tcp -> " + String.format("%04x", cmd) + " " + what);
	}

	static void push(int cmd, byte[] p, String what) {
		byte[] f = frame(cmd, p);
		for (OutputStream out : clients) {
			try {
				synchronized (out) {
					out.write(f);
					out.flush();
				}
			} catch (IOException e) {
				clients.remove(out);
			}
		}
		log("tcp -> " + String.format("%04x", cmd) + " " + what);
	}

	/** head 0 with a 2-byte length, or head 1 with a 4-byte one for a long body. */
	static byte[] frame(int cmd, byte[] p) {
		int len = 2 + p.length;
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if (len > 0xffff) {
			b.write(1);
			b.writeBytes(le(len, 4));
		} else {
			b.write(0);
			b.writeBytes(le(len, 2));
		}
		b.writeBytes(le(cmd, 2));
		b.writeBytes(p);
		return b.toByteArray();
	}

	static byte[] le(int v, int n) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) {
			b[i] = (byte) (v >> 8 * i);
		}
		return b;
	}

	static byte[] hex(String s) {
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02X", x & 0xff));
		}
		return sb.toString();
	}

	static void log(String s) {
		System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
		System.out.flush();
	}
}
