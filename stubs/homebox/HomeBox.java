/*
 * HomeBox: stand-in for the home-controller box, a device we do not have.
 *
 * It speaks the box side of the app's TCP protocol (the "dooyashcp" frames built and read by
 * libs/msg/LocalMsgExcute and ShService.splitMsg; see shared/notes/service-protocol.md section 7):
 * connect (1,1)->(1,3), authenticate (2,4)->(2,6)/(2,5), one (3,8) reply per data request (3,7),
 * execute ops (4,9) applied to its data and answered with change notices (5,12) or an error
 * (4,10), and a keep-alive (6,13) every 20 s. A second, optional port speaks the cloud-relay form
 * (20-byte wrapper, libs/msg/CloudMsgExcute and ShService.splitRemoteByte).
 *
 * Start it from /work/main (JDK 17, no build):
 *     java stubs/homebox/HomeBox.java PORT [CLOUDPORT] [DATAFILE]
 * PORT 0 picks a free port; the chosen ports are printed as "HomeBox listening local=N cloud=M".
 * DATAFILE defaults to stubs/homebox/homebox.txt (its top comment gives the format). A 16-character
 * "hostid" line there, or -Dhostid=... before the file name, turns on AES of the frame headers.
 * Changes made by the app live in memory for the run only. One log line per frame goes to stdout.
 */

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Holds the whole box state in static lists that load fills from the data file, then serves it
 * over TCP: main applies the hostid and version system properties over the file's values and calls
 * listen, whose daemon accept loop registers a Session thread per socket in sessions. Each Session
 * turns bytes into Msg objects with readFrame, which tries the 16-byte header plain, then under
 * the session key, then under the hostid key, and passes them to dispatch. dispatch holds the
 * HomeBox class lock, so frames from different connections read and change the lists one at a
 * time. A (1,1) connect must come first, since it sets the session key that later frames and
 * password fields use. Authentication sets authed, which data requests and execute ops need.
 * dataReply builds (3,8) replies, execute hands each op to a handler that changes the lists and
 * broadcasts notices to authed sessions, and a handler that returns false makes the box send its
 * OP_ERR code.
 */
public class HomeBox {

	static final Charset UTF8 = StandardCharsets.UTF_8, LATIN = StandardCharsets.ISO_8859_1;
	static final byte[] NAME = "dooyashcp".getBytes(LATIN);
	/** Registers whose bits pump function 1 and 2 replies carry, in the order DataSet lists them. */
	static final int[] FUNC1 = {2, 3, 4, 5, 52, 53, 54, 55, 100, 101, 102};
	static final int[] FUNC2 = {6, 7, 8, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28,
			29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 56, 57, 58, 59, 60, 61, 62,
			63, 64, 65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88,
			89, 90, 91, 92, 93, 94, 95, 103, 104, 105, 107, 108};
	/** Device-config function number (field 0x31) -> description code of the device it makes. */
	static final String FUNCS = "1:l10 2:l20 3:l30 4:l40 17:c10 18:c20 19:c30 20:c40 21:c50 22:c60 23:c70 24:c80 "
			+ "25:c31 26:c33 27:c34 28:c61 29:c62 30:c90 31:c32 33:m10 34:m20 35:o10 36:m40 37:m50 84:a40 85:a50 "
			+ "86:a60 97:a10 98:a20 113:r21 114:r22 115:r10 116:r41 117:r42 255:h10";
	/** Execute op -> error code (MsgConst err_exe_*) sent in (4,10) when the op names nothing held. */
	static final int[][] OP_ERR = {{1, 5}, {3, 2}, {4, 3}, {5, 9}, {6, 6}, {7, 7}, {8, 8}, {9, 10}, {10, 11},
			{11, 12}, {12, 13}, {13, 14}, {14, 15}, {15, 20}, {16, 4}, {17, 18}, {18, 16}, {19, 17}, {20, 23},
			{21, 24}, {22, 25}, {24, 4}};

	// ---------------------------------------------------------------- the box's data

	static String hostid = "";
	static String version = "ver1.2.3";
	static byte[] stationMac = {1, 2, 3, 4, 5, 6};
	static long clockOffset;
	static final List<User> users = new ArrayList<>();
	static final List<Room> rooms = new ArrayList<>();
	static final List<Dev> devs = new ArrayList<>();
	static final List<Config> configs = new ArrayList<>();
	static final List<Scene> scenes = new ArrayList<>();
	static final List<Sec> secs = new ArrayList<>();
	static final List<Timer> timers = new ArrayList<>();
	static final List<Session> sessions = new CopyOnWriteArrayList<>();

	static class User { String name, pass; boolean admin; }
	static class Room { String id, name, image; }
	static class Group { String cmd, name, list; int keyId; }
	static class Config { String id, room, name; int func, seq = 1, num = 1, ch = 1, maxch = 1; }
	static class Act { String mac, cmd; byte[] data; int delay; List<F> extra = new ArrayList<>(); }
	static class Scene { String id, name, icon, created; List<Act> acts = new ArrayList<>(); }
	static class Sensor { String mac; byte[] eq, gt, lt; }
	static class Item { String mac, scene, cmd; byte[] data; }
	static class Sec { String id, name; boolean on; List<Sensor> sensors = new ArrayList<>(); List<Item> items = new ArrayList<>(); }
	static class Timer { String id, name, scene, begin, end, created; int num = 1, startstop, week; }

	/** A device. code = kind letter, small type, sub type (e.g. "l20" dimmer, "c31" roller XC). */
	static class Dev {
		String id, room, code, name, pin, power, pwd;
		int num = 1, status;
		int[] data;
		byte[] modes;
		boolean online = true;
		LinkedHashMap<String, Integer> keys = new LinkedHashMap<>();
		List<Group> groups = new ArrayList<>();
		TreeMap<Integer, TreeMap<Integer, String>> pump = new TreeMap<>();

		int type() { return typeOf(code); }

		/** chars 0-4 "dooya", 5-9 room id, 10 kind, 11 '1', 12 small type, 13 sub type, 14 channel<<4, 15 number. */
		String desc() {
			return "dooya" + room + code.charAt(0) + '1' + code.charAt(1) + code.charAt(2) + (char) 0x10 + (char) num;
		}
	}

	/** The device type the app derives from the description (same letters as DeviceBean.filterDeviceBigType). */
	static int typeOf(String code) {
		char k = Character.toLowerCase(code.charAt(0)), m = code.charAt(1), s = code.charAt(2);
		int i;
		switch (k) {
		case 'l': i = "1234".indexOf(m); return i < 0 ? 0 : new int[] {2, 3, 20, 40}[i];
		case 'c': i = "123456789".indexOf(m); return i < 0 ? 0 : new int[] {4, 12, 5, 14, 6, 11, 31, 32, 34}[i];
		case 'a': return m == '1' ? 1 : m == '4' ? 37 : m == '5' ? 38 : m == '6' ? 39 : 35;
		case 'h': return 33;
		case 'o': return 18;
		case 'm': i = "1245".indexOf(m); return i < 0 ? 0 : new int[] {7, 8, 9, 29}[i];
		case 'r': return m == '1' ? 16 : m == '2' ? (s == '1' ? 17 : 15) : m == '3' ? 17 : m == '4' ? (s == '1' ? 19 : 21) : 0;
		case 's': i = "123456789ab".indexOf(m); return i < 0 ? 0 : new int[] {42, 43, 44, 45, 46, 47, 50, 51, 52, 48, 49}[i];
		default: return 0;
		}
	}

	// ---------------------------------------------------------------- data file

	static void load(String path) throws Exception {
		Scene scene = null;
		Sec sec = null;
		int lineNo = 0;
		for (String raw : Files.readAllLines(Paths.get(path), UTF8)) {
			lineNo++;
			String line = raw.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			String[] p = line.split("\\s*\\|\\s*", -1);
			switch (p[0]) {
			case "hostid": hostid = at(p, 1); break;
			case "version": version = at(p, 1); break;
			case "station": stationMac = hex(at(p, 1)); break;
			case "time": clockOffset = parseTime(at(p, 1)) - System.currentTimeMillis(); break;
			case "user": {
				User u = new User();
				u.name = at(p, 1); u.pass = at(p, 2); u.admin = at(p, 3).equals("admin");
				users.add(u);
			} break;
			case "room": {
				Room r = new Room();
				r.id = at(p, 1); r.name = at(p, 2); r.image = at(p, 3);
				rooms.add(r);
			} break;
			case "device": {
				Dev d = new Dev();
				d.id = at(p, 1).toLowerCase(); d.room = at(p, 2); d.code = (at(p, 3) + "00").substring(0, 3);
				d.num = Integer.parseInt(at(p, 4)); d.name = at(p, 5);
				d.status = Integer.parseInt(at(p, 6)); d.data = ints(at(p, 7));
				for (int i = 8; i < p.length; i++)
					extra(d, p[i]);
				if (d.type() == 33 && d.power == null)
					d.power = heatingCurve();
				devs.add(d);
			} break;
			case "pump": dev(at(p, 1)).pump.computeIfAbsent(Integer.parseInt(at(p, 2)), k -> new TreeMap<>())
					.put(Integer.parseInt(at(p, 3)), at(p, 4)); break;
			case "config": {
				Config c = new Config();
				c.id = at(p, 1).toLowerCase(); c.room = at(p, 2); c.func = Integer.parseInt(at(p, 3));
				c.seq = Integer.parseInt(at(p, 4)); c.num = Integer.parseInt(at(p, 5)); c.ch = Integer.parseInt(at(p, 6));
				c.maxch = Integer.parseInt(at(p, 7)); c.name = at(p, 8);
				configs.add(c);
			} break;
			case "scene":
				scene = new Scene();
				scene.id = at(p, 1); scene.name = at(p, 2); scene.icon = at(p, 3); scene.created = at(p, 4);
				scenes.add(scene);
				break;
			case "act": {
				Act a = new Act();
				a.mac = at(p, 1).toLowerCase(); a.cmd = at(p, 2); a.data = bytes(ints(at(p, 3)));
				a.delay = at(p, 4).isEmpty() ? 0 : Integer.parseInt(at(p, 4));
				scene.acts.add(a);
			} break;
			case "security":
				sec = new Sec();
				sec.id = at(p, 1); sec.name = at(p, 2); sec.on = at(p, 3).equals("1");
				secs.add(sec);
				break;
			case "sensor": {
				Sensor s = new Sensor();
				s.mac = at(p, 1).toLowerCase(); s.eq = bytes(ints(at(p, 2))); s.gt = bytes(ints(at(p, 3))); s.lt = bytes(ints(at(p, 4)));
				sec.sensors.add(s);
			} break;
			case "item": {
				Item it = new Item();
				if (at(p, 1).equals("scene")) {
					it.scene = at(p, 2);
				} else {
					it.mac = at(p, 2).toLowerCase(); it.cmd = at(p, 3); it.data = bytes(ints(at(p, 4)));
				}
				sec.items.add(it);
			} break;
			case "timer": {
				Timer t = new Timer();
				t.id = at(p, 1); t.name = at(p, 2); t.scene = at(p, 3); t.startstop = Integer.parseInt(at(p, 4));
				t.week = Integer.parseInt(at(p, 5)); t.begin = at(p, 6); t.end = at(p, 7);
				timers.add(t);
			} break;
			default:
				throw new IOException(path + ":" + lineNo + ": unknown record '" + p[0] + "'");
			}
		}
	}

	/** Optional device fields written as key=value after the data column. */
	static void extra(Dev d, String kv) {
		int eq = kv.indexOf('=');
		String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
		switch (k) {
		case "": break;
		case "offline": d.online = false; break;
		case "keys":
			for (String e : v.split(","))
				d.keys.put(e.substring(0, e.lastIndexOf(':')), Integer.parseInt(e.substring(e.lastIndexOf(':') + 1)));
			break;
		case "group": {
			String[] g = v.split("/", 4);
			Group gr = new Group();
			gr.cmd = g[0]; gr.keyId = Integer.parseInt(g[1]); gr.name = g[2]; gr.list = g[3];
			d.groups.add(gr);
		} break;
		case "text": d.data = ints(v.getBytes(UTF8)); break;
		case "modes": d.modes = bytes(ints(v)); break;
		case "targets": {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			for (String t : v.split(",", -1)) {
				b.writeBytes(t.isEmpty() ? new byte[8] : hex(t));
				b.write(0x3B);
			}
			d.data = ints(b.toByteArray());
		} break;
		case "pin": d.pin = v; break;
		case "power": d.power = v; break;
		case "pwd": d.pwd = v; break;
		default: throw new IllegalArgumentException("unknown device field " + kv);
		}
	}

	/** A day of 5-minute power readings in percent as 288 hex pairs, the form DeviceHeating2 draws. */
	static String heatingCurve() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < 288; i++)
			b.append(String.format("%02x", (int) (50 + 40 * Math.sin(i * 2 * Math.PI / 288))));
		return b.toString();
	}

	// ---------------------------------------------------------------- frames

	/** One TLV field: 2-byte type, 2-byte length, value (all little-endian). */
	static final class F {
		final int t;
		final byte[] v;
		F(int t, byte[] v) { this.t = t; this.v = v; }
	}

	static final class Msg {
		final int type, link;
		final List<F> f = new ArrayList<>();
		Msg(int type, int link) { this.type = type; this.link = link; }
		Msg add(int t, byte[] v) { f.add(new F(t, v)); return this; }
		Msg add(int t, String s) { return add(t, s.getBytes(UTF8)); }
		Msg add(int t, int b) { return add(t, new byte[] {(byte) b}); }
		byte[] val(int t) { for (F x : f) if (x.t == t) return x.v; return null; }
		String str(int t) { byte[] v = val(t); return v == null ? null : new String(v, UTF8).trim(); }
		int num(int t, int def) { byte[] v = val(t); return v == null || v.length == 0 ? def : v[0] & 0xff; }
	}

	/** 0x23, LEN=17+N, "dooyashcp", 1, type, link, serial, N, fields, 0x23; bytes 1..16 AES'd under key. */
	static byte[] encode(Msg m, byte[] key, int serial) {
		ByteArrayOutputStream d = new ByteArrayOutputStream();
		for (F x : m.f) {
			d.write(x.t); d.write(x.t >> 8); d.write(x.v.length); d.write(x.v.length >> 8);
			d.writeBytes(x.v);
		}
		byte[] data = d.toByteArray();
		int len = 17 + data.length;
		byte[] out = new byte[len + 3];
		out[0] = 0x23; out[1] = (byte) len; out[2] = (byte) (len >> 8);
		System.arraycopy(NAME, 0, out, 3, 9);
		out[12] = 1; out[13] = (byte) m.type; out[14] = (byte) m.link;
		out[15] = (byte) serial; out[16] = (byte) (serial >> 8);
		out[17] = (byte) data.length; out[18] = (byte) (data.length >> 8);
		System.arraycopy(data, 0, out, 19, data.length);
		out[out.length - 1] = 0x23;
		if (key != null)
			System.arraycopy(aes(true, key, Arrays.copyOfRange(out, 1, 17)), 0, out, 1, 16);
		return out;
	}

	static byte[] aes(boolean encrypt, byte[] key, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("AES/ECB/NoPadding");
			c.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
			return c.doFinal(data);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static byte[] hostKey() { return hostid.length() == 16 ? hostid.getBytes(LATIN) : null; }

	static String md5hex(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The lower-case MD5 hex of a user's password (stored passwords may already be one). */
	static String pwHash(User u) { return u.pass.matches("[0-9a-fA-F]{32}") ? u.pass.toLowerCase() : md5hex(u.pass); }

	// ---------------------------------------------------------------- one connection

	static class Session extends Thread {
		final Socket sock;
		final boolean cloud;
		final String tag;
		OutputStream out;
		byte[] key;              // session AES key, once the app sent field 0x5D
		byte[] appMac;           // cloud: the app's MAC, taken from its wrapped frames
		volatile boolean connected, authed;
		int serial;

		Session(Socket sock, boolean cloud, String tag) { this.sock = sock; this.cloud = cloud; this.tag = tag; }

		public void run() {
			log(tag + " connected from " + sock.getRemoteSocketAddress());
			try {
				InputStream in = new BufferedInputStream(sock.getInputStream());
				out = sock.getOutputStream();
				if (cloud) {
					readCloud(in);
				} else {
					Msg m;
					while ((m = readFrame(in)) != null)
						handle(m);
				}
			} catch (IOException e) {
				log(tag + " " + e.getMessage());
			} finally {
				sessions.remove(this);
				try { sock.close(); } catch (IOException e) { }
				log(tag + " closed");
			}
		}

		/** Cloud form: 20-byte header (00 01, app MAC, 2, station MAC, type, LE length) + payload. */
		void readCloud(InputStream in) throws IOException {
			byte[] h;
			while ((h = readN(in, 20)) != null) {
				if (appMac == null)
					log(tag + " app MAC " + hexs(appMac = Arrays.copyOfRange(h, 2, 8)));
				byte[] p = readN(in, (h[18] & 0xff) | (h[19] & 0xff) << 8);
				if (p == null)
					return;
				if (h[16] == 1 && h[17] == 0) {
					log(tag + " <- cloud event " + hexs(Arrays.copyOf(p, Math.min(4, p.length))) + " (" + p.length + " bytes)");
					continue;
				}
				InputStream pin = new ByteArrayInputStream(p);
				Msg m;
				while ((m = readFrame(pin)) != null)
					handle(m);
			}
		}

		/** Reads one local frame; the header may be plain, under the session key, or under the hostid. */
		Msg readFrame(InputStream in) throws IOException {
			int b;
			while ((b = in.read()) != 0x23)
				if (b < 0)
					return null;
			byte[] h = readN(in, 16);
			if (h == null)
				return null;
			byte[][] keys = {null, key, hostKey()};
			byte[] p = null;
			for (int i = 0; i < keys.length && p == null; i++) {
				if (i > 0 && keys[i] == null)
					continue;
				byte[] t = i == 0 ? h : aes(false, keys[i], h);
				if (Arrays.equals(Arrays.copyOfRange(t, 2, 11), NAME))
					p = t;
			}
			int len = p == null ? 0 : (p[0] & 0xff) | (p[1] & 0xff) << 8;
			if (p == null || len < 17)
				throw new IOException("frame header unreadable (hostid differs from the app's?)");
			byte[] rest = readN(in, len - 14);
			if (rest == null)
				return null;
			Msg m = new Msg(p[12] & 0xff, p[13] & 0xff);
			for (int i = 2; i + 4 <= rest.length - 1; ) {
				int t = (rest[i] & 0xff) | (rest[i + 1] & 0xff) << 8, l = (rest[i + 2] & 0xff) | (rest[i + 3] & 0xff) << 8;
				if (i + 4 + l > rest.length - 1)
					break;
				m.add(t, Arrays.copyOfRange(rest, i + 4, i + 4 + l));
				i += 4 + l;
			}
			return m;
		}

		void send(Msg m) {
			byte[] f;
			synchronized (this) {
				serial = serial % 96 + 1;
				f = encode(m, key, serial);
				if (cloud) {
					byte[] w = new byte[20 + f.length];
					w[1] = 1;
					System.arraycopy(stationMac, 0, w, 2, 6);
					System.arraycopy(appMac != null ? appMac : new byte[] {-1, -1, -1, -1, -1, -1}, 0, w, 10, 6);
					w[18] = (byte) f.length; w[19] = (byte) (f.length >> 8);
					System.arraycopy(f, 0, w, 20, f.length);
					f = w;
				}
				try {
					out.write(f);
					out.flush();
				} catch (IOException e) {
					log(tag + " send failed: " + e.getMessage());
					return;
				}
			}
			log(tag + " -> " + describe(m));
		}

		void err(int code) { send(new Msg(4, 10).add(0xEE, code)); }

		void handle(Msg m) {
			log(tag + " <- " + describe(m));
			try {
				dispatch(m);
			} catch (RuntimeException e) {
				log(tag + "    failed: " + e);
				if (m.type == 4)
					err(0xFF);
			}
		}

		void dispatch(Msg m) {
			synchronized (HomeBox.class) {
				switch (m.type << 8 | m.link) {
				case 0x0101: connect(m); break;
				case 0x0204: authenticate(m); break;
				case 0x0307:
					if (!authed) { log(tag + "    not logged in: ignored"); break; }
					Msg r = dataReply(this, m.num(0x0F, -1));
					if (r != null) send(r); else log(tag + "    unknown data request: ignored");
					break;
				case 0x0409:
					if (authed) execute(this, m); else log(tag + "    not logged in: ignored");
					break;
				case 0x060E: break;                       // keep-alive answer
				case 0x0710: authed = false; break;       // logout
				default: log(tag + "    ignored");
				}
			}
		}

		void connect(Msg m) {
			byte[] k = m.val(0x5D);
			if (k != null && hostKey() == null) {
				log(tag + "    the app sends a session key but the box has no 16-character hostid");
				key = null;
			} else {
				key = k == null ? null : aes(false, hostKey(), k);
			}
			log(tag + "    session " + (key == null ? "plain" : "AES, key " + new String(key, LATIN)));
			connected = true;
			authed = false;
			send(empty(version) ? new Msg(1, 3) : new Msg(1, 3).add(0x51, version));
		}

		void authenticate(Msg m) {
			String name = m.str(0x0C), pw = password(this, m.val(0x0D));
			User u = user(name);
			boolean ok = u != null && pw != null && (pw.equals(u.pass) || pw.equalsIgnoreCase(pwHash(u)) || md5hex(pw).equals(pwHash(u)));
			log(tag + "    user '" + name + "' " + (ok ? "accepted" : "refused"));
			authed = ok;
			send(new Msg(2, ok ? 6 : 5));
		}
	}

	/** Field 0x0D as the app sends it: AES(session key, MD5 hex) when 32+ bytes under a key, else plain. */
	static String password(Session s, byte[] v) {
		if (v == null)
			return null;
		if (s.key != null && v.length >= 32 && v.length % 16 == 0)
			return new String(aes(false, s.key, v), LATIN).trim();
		return new String(v, UTF8);
	}

	/** Field 0x0D as the app reads it: decrypted with the session key when there is one. */
	static byte[] passwordField(Session s, User u) {
		return s.key != null ? aes(true, s.key, pwHash(u).getBytes(LATIN)) : u.pass.getBytes(UTF8);
	}

	static void broadcast(Msg m) {
		for (Session s : sessions)
			if (s.authed)
				s.send(m);
	}

	// ---------------------------------------------------------------- data replies (3,8)

	static Msg dataReply(Session s, int req) {
		Msg r = new Msg(3, 8);
		switch (req) {
		case 9:
			r.add(0x0F, 10);
			for (User u : users)
				r.add(0x0C, u.name).add(0x0D, passwordField(s, u)).add(0x0E, u.admin ? 0x80 : 0);
			return r;
		case 11:
			r.add(0x0F, 12);
			for (Room x : rooms)
				roomFields(r, x);
			return r;
		case 1:
			r.add(0x0F, 4);
			for (Dev d : devs)
				devFields(r, d, true);
			return r;
		case 15:
			r.add(0x0F, 16);
			for (Config c : configs)
				configFields(r, c);
			return r;
		case 2:
			r.add(0x0F, 5);
			for (Scene sc : scenes)
				sceneFields(r, sc);
			return r;
		case 13:
			r.add(0x0F, 14);
			for (Sec x : secs)
				secFields(r, x);
			return r;
		case 3:
			r.add(0x0F, 6);
			for (Timer t : timers)
				timerFields(r, t);
			return r;
		case 7:
			return r.add(0x0F, 8).add(0x1C, now());
		default:
			return null;
		}
	}

	static void roomFields(Msg r, Room x) { r.add(0x30, x.id).add(0x36, x.name).add(0x37, x.image); }

	static void devFields(Msg r, Dev d, boolean groups) {
		r.add(0x04, hex(d.id)).add(0x05, d.desc().getBytes(LATIN)).add(0x06, d.name).add(0x0B, d.status);
		if (d.data != null && d.data.length > 0) {
			r.add(0x0A, bytes(d.data));
			if (d.modes != null && d.modes.length > 0)
				r.add(0x26, d.modes);
		}
		r.add(0x60, d.online ? 1 : 0);
		if (!d.keys.isEmpty()) {
			byte[] v = new byte[d.keys.size()];
			int i = 0;
			for (int k : d.keys.values())
				v[i++] = (byte) k;
			r.add(0x3D, String.join(";", d.keys.keySet())).add(0x3E, v);
		}
		if (d.pin != null)
			r.add(0x39, d.pin);
		if (d.power != null)
			r.add(0x3A, d.power);
		if (d.pwd != null && d.type() == 37)
			r.add(0x0D, d.pwd);
		if (groups)
			for (Group g : d.groups)
				groupFields(r, g);
	}

	static void groupFields(Msg r, Group g) { r.add(0x62, g.cmd).add(0x63, g.name).add(0x65, g.keyId).add(0x64, g.list); }

	static void configFields(Msg r, Config c) {
		r.add(0x04, hex(c.id)).add(0x06, c.name).add(0x30, c.room).add(0x31, c.func).add(0x32, c.seq)
				.add(0x33, c.num).add(0x34, c.ch).add(0x61, c.maxch);
	}

	static void sceneFields(Msg r, Scene sc) {
		r.add(0x02, sc.id).add(0x01, sc.name);
		if (!empty(sc.created))
			r.add(0x38, sc.created);
		if (!empty(sc.icon))
			r.add(0x5E, sc.icon);
		for (Act a : sc.acts) {
			r.add(0x04, hex(a.mac)).add(0x50, new byte[] {(byte) a.delay, (byte) (a.delay >> 8)}).add(0x09, a.cmd);
			if (a.data != null && a.data.length > 0)
				r.add(0x0A, a.data);
			r.f.addAll(a.extra);
		}
	}

	static void secFields(Msg r, Sec x) {
		r.add(0x52, x.id).add(0x53, x.name).add(0x54, x.on ? 1 : 0).add(0x55, x.sensors.size());
		for (Sensor s : x.sensors) {
			r.add(0x04, hex(s.mac));
			if (s.eq != null && s.eq.length > 0) r.add(0x56, s.eq);
			if (s.gt != null && s.gt.length > 0) r.add(0x57, s.gt);
			if (s.lt != null && s.lt.length > 0) r.add(0x58, s.lt);
		}
		for (Item it : x.items) {
			if (it.scene != null) {
				r.add(0x02, it.scene);
			} else {
				r.add(0x04, hex(it.mac)).add(0x09, it.cmd);
				if (it.data != null && it.data.length > 0)
					r.add(0x0A, it.data);
			}
		}
	}

	static void timerFields(Msg r, Timer t) {
		r.add(0x14, t.id).add(0x15, t.name).add(0x02, t.scene).add(0x12, t.num).add(0x16, t.startstop)
				.add(0x17, t.week).add(0x19, t.begin);
		if (!empty(t.end))
			r.add(0x1A, t.end);
		if (!empty(t.created))
			r.add(0x38, t.created);
	}

	static Msg notice(int code) { return new Msg(5, 12).add(0x1B, code); }

	static Msg devNotice(Dev d) {
		Msg n = notice(3);
		devFields(n, d, false);
		return n;
	}

	// ---------------------------------------------------------------- execute ops (4,9)

	static void execute(Session s, Msg m) {
		int op = m.num(0x10, -1);
		boolean done;
		switch (op) {
		case 1: done = deviceCommand(m); break;
		case 3: done = deleteDevice(m); break;
		case 4: done = renameOrMove(m); break;
		case 5: done = runScene(m); break;
		case 6: case 8: done = saveScene(m, op == 6); break;
		case 7: done = deleteScene(m); break;
		case 9: case 11: done = saveTimer(m, op == 9); break;
		case 10: done = deleteTimer(m); break;
		case 12: case 14: done = saveUser(s, m, op == 12); break;
		case 13: done = deleteUser(m); break;
		case 15: done = setTime(m); if (done) s.send(new Msg(4, 11)); break;
		case 16:
			if (m.val(0x09) != null) {      // device-config-on / -off: the box's setting mode
				log(s.tag + "    setting mode " + m.str(0x09));
				s.send(new Msg(4, 11));
				done = true;
			} else {
				done = saveConfig(m);
			}
			break;
		case 17: case 18: done = saveRoom(m, op == 18); break;
		case 19: done = deleteRoom(m); break;
		case 20: case 22: done = saveSecurity(m, op == 20); break;
		case 21: done = deleteSecurity(m); break;
		case 24: done = deleteConfig(m); break;
		default: s.err(0xFF); return;
		}
		if (!done)
			for (int[] e : OP_ERR)
				if (e[0] == op)
					s.err(e[1]);
	}

	/** Op 1: a command to one device; its new state goes out as a device update notice. */
	static boolean deviceCommand(Msg m) {
		List<Dev> ds = findDevs(m);
		byte[] cmd = m.val(0x09);
		if (ds.isEmpty() || cmd == null || cmd.length == 0)
			return false;
		Dev d = ds.get(0);
		String c = new String(cmd, LATIN);
		if (cmd.length == 1) {               // a learned key sent by its key id
			c = "key#" + (cmd[0] & 0xff);
			for (Map.Entry<String, Integer> e : d.keys.entrySet())
				if ((e.getValue() & 0xff) == (cmd[0] & 0xff))
					c = e.getKey();
		}
		Msg n = apply(d, c, m.val(0x0A) == null ? new byte[0] : m.val(0x0A), m);
		if (n == null)
			return false;
		broadcast(n);
		return true;
	}

	/** Applies one command to a device; returns the notice to send, or null when it cannot apply. */
	static Msg apply(Dev d, String c, byte[] raw, Msg m) {
		int t = d.type();
		int[] v = ints(raw);
		int v0 = v.length > 0 ? v[0] : -1;
		if (c.endsWith("-learn")) {
			String k = c.substring(0, c.length() - 6);
			if (!d.keys.containsKey(k)) {
				int id = 1;
				while (d.keys.containsValue(id))
					id++;
				d.keys.put(k, id);
			}
			return devNotice(d);
		}
		switch (c) {
		case "light-on":
			d.status = 1;
			if (t == 40 && (d.data == null || d.data.length != 3))
				d.data = new int[] {255, 255, 255};
			else if ((t == 3 || t == 20) && (d.data == null || d.data.length == 0 || d.data[0] == 0))
				d.data = new int[] {100};
			break;
		case "light-move":
			if (v0 < 0)
				return null;
			d.status = v0 > 0 ? 1 : 0;
			if (t != 40)
				d.data = new int[] {v0};
			break;
		case "light-color":
			if (v.length < 3)
				return null;
			d.data = Arrays.copyOf(v, 3);
			d.status = v[0] + v[1] + v[2] > 0 ? 1 : 0;
			break;
		case "curtain-up": curtain(d, 17, 0, 0); break;
		case "curtain-down": curtain(d, 16, 100, 180); break;
		case "curtain-stop": d.status = 18; break;
		case "curtain-point": if (v0 < 0) return null; curtain(d, v0 >= 100 ? 16 : 17, v0, -1); break;
		case "curtain-light": case "curtain-angle": if (v0 < 0) return null; curtain(d, d.status, -1, v0); break;
		case "curtain-venetian": if (v.length < 2) return null; curtain(d, v[0] >= 100 ? 16 : 17, v[0], v[1]); break;
		case "outlet-on": d.status = 2; break;
		case "outlet-off": d.status = 3; break;
		case "aircon-power-on": case "key-on": case "freshair-open": case "sensor-on": case "heating-on": d.status = 1; break;
		case "light-off": case "aircon-power-off": case "key-off": case "freshair-close": case "sensor-off":
		case "heating-off": case "pump-auth-close": d.status = 0; break;
		case "aircon-mode": aircon(d, 0, v0); break;
		case "aircon-temp-add": case "aircon-temp-del": aircon(d, 1, v0); break;
		case "aircon-wind-adjust": case "aircon-wind": aircon(d, 2, v0); break;
		case "media-power": d.status = v0 == 0 ? 3 : 2; break;
		case "heating-time-power": if (m == null) return null; d.pin = m.str(0x39); d.power = m.str(0x3A); break;
		case "pump-auth-open": d.status = 0x80; break;
		case "pum-auth-set": d.pwd = new String(raw, UTF8); break;
		case "random-device-set": d.data = v; break;
		case "random-scene-set": d.data = v; d.modes = m == null ? null : m.val(0x26); break;
		case "pump-read": return m == null ? null : pumpNotice(d, m.num(0x0101, -1), m.num(0x0102, 255));
		case "pump-write": return m == null ? null : pumpWrite(d, m.num(0x0101, -1), v);
		case "combkey-set": return m == null ? null : combkeySet(d, m);
		case "combkey-del": return m == null ? null : combkeyDel(d, m);
		case "combkey-exe":
			for (Group g : d.groups)
				if (g.keyId == v0)
					return devNotice(d);
			return null;
		default:
			if (c.endsWith("-power-on"))
				d.status = 1;
			else if (c.endsWith("-power-off"))
				d.status = 0;
			else if (c.matches("(tv|dvd|audio|proj)-power|power-sw"))
				d.status = d.status == 1 ? 0 : 1;
			// other keys (tv-volume-add, curtain-config, freshair-set, ...) leave the state as it is
		}
		return devNotice(d);
	}

	/** Curtain state: 16 closed, 17 open, 18 stopped; data [position %] or [position, angle] (types 6, 11). */
	static void curtain(Dev d, int status, int pos, int angle) {
		boolean two = d.type() == 6 || d.type() == 11;
		int[] x = d.data == null ? new int[two ? 2 : 1] : Arrays.copyOf(d.data, two ? 2 : 1);
		if (pos >= 0)
			x[0] = pos;
		if (two && angle >= 0)
			x[1] = angle;
		d.status = status;
		d.data = x;
	}

	/** Aircon data: [mode 1-4, set temperature in half degrees, wind 1-4, level, room temperature in half degrees]. */
	static void aircon(Dev d, int index, int value) {
		int[] x = d.data == null ? new int[5] : Arrays.copyOf(d.data, Math.max(5, d.data.length));
		if (value >= 0)
			x[index] = value;
		d.data = x;
	}

	/** Pump registers as the app reads them: function 1/2 as [register, length, bits], 3/4 as [register, length, ASCII value]... */
	static Msg pumpNotice(Dev d, int func, int reg) {
		if (func < 1 || func > 4)
			return null;
		TreeMap<Integer, String> regs = d.pump.computeIfAbsent(func, k -> new TreeMap<>());
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if (func <= 2) {
			int[] list = func == 1 ? FUNC1 : FUNC2;
			byte[] bits = new byte[(list.length + 7) / 8];
			for (int i = 0; i < list.length; i++)
				if ("1".equals(regs.get(list[i])))
					bits[i / 8] |= 1 << (i % 8);
			b.write(reg);
			b.write(bits.length);
			b.writeBytes(bits);
		} else {
			for (Map.Entry<Integer, String> e : regs.entrySet()) {
				if (reg != 255 && reg != e.getKey())
					continue;
				byte[] x = e.getValue().getBytes(LATIN);
				b.write(e.getKey());
				b.write(x.length);
				b.writeBytes(x);
			}
		}
		return notice(3).add(0x04, hex(d.id)).add(0x05, d.desc().getBytes(LATIN)).add(0x06, d.name)
				.add(0x0B, d.status).add(0x0101, func).add(0x0A, b.toByteArray());
	}

	/** pump-write: function 6 writes a function-3 register, 5 a function-1 bit; data [register, length, ASCII]. */
	static Msg pumpWrite(Dev d, int func, int[] v) {
		if (v.length < 2 || v.length < 2 + v[1] || (func != 5 && func != 6))
			return null;
		String value = new String(bytes(Arrays.copyOfRange(v, 2, 2 + v[1])), LATIN);
		int target = func == 6 ? 3 : 1;
		d.pump.computeIfAbsent(target, k -> new TreeMap<>()).put(v[0], value);
		return pumpNotice(d, target, 255);
	}

	static Msg combkeySet(Dev d, Msg m) {
		String cmd = m.str(0x62);
		if (empty(cmd))
			return null;
		Group g = null;
		for (Group x : d.groups)
			if (x.cmd.equals(cmd))
				g = x;
		if (g == null) {
			g = new Group();
			g.cmd = cmd;
			g.keyId = 0x81;
			for (Group x : d.groups)
				g.keyId = Math.max(g.keyId, x.keyId + 1);
			d.groups.add(g);
		}
		g.name = m.str(0x63) == null ? "" : m.str(0x63);
		g.list = m.str(0x64) == null ? "" : m.str(0x64);
		Msg n = devNotice(d);
		groupFields(n, g);
		return n;
	}

	static Msg combkeyDel(Dev d, Msg m) {
		String cmd = m.str(0x62);
		if (cmd == null || !d.groups.removeIf(g -> g.cmd.equals(cmd)))
			return null;
		return notice(3).add(0x04, hex(d.id)).add(0x05, d.desc().getBytes(LATIN)).add(0x66, 2).add(0x62, cmd);
	}

	static boolean deleteDevice(Msg m) {
		List<Dev> ds = findDevs(m);
		for (Dev d : ds) {
			devs.remove(d);
			broadcast(notice(2).add(0x04, hex(d.id)).add(0x05, d.desc().getBytes(LATIN)));
		}
		return !ds.isEmpty();
	}

	/** Op 4: new name (0x06) or new room (0x30) for the device(s) with that id. */
	static boolean renameOrMove(Msg m) {
		List<Dev> ds = findDevs(m);
		String name = m.str(0x06), room = m.str(0x30);
		if (ds.isEmpty() || (name == null && room == null) || (room != null && room(room) == null))
			return false;
		for (Dev d : ds) {
			if (name != null)
				d.name = name;
			if (room != null)
				d.room = room;
			broadcast(devNotice(d));
		}
		return true;
	}

	static boolean runScene(Msg m) {
		Scene sc = scene(m.str(0x02));
		if (sc == null)
			return false;
		for (Act a : sc.acts) {
			Dev d = dev(a.mac);
			Msg n = d == null || a.cmd == null ? null : apply(d, a.cmd, a.data == null ? new byte[0] : a.data, null);
			if (n != null)
				broadcast(n);
		}
		return true;
	}

	static boolean saveScene(Msg m, boolean add) {
		String id = m.str(0x02);
		Scene sc = scene(id);
		if (add) {
			String base = empty(id) ? "scene" : id;
			int n = 1;
			while (scene(base + "_" + n) != null)
				n++;
			sc = new Scene();
			sc.id = base + "_" + n;
			sc.created = now();
			scenes.add(sc);
		} else if (sc == null) {
			return false;
		}
		sc.name = m.str(0x01) == null ? "" : m.str(0x01);
		if (m.str(0x5E) != null)
			sc.icon = m.str(0x5E);
		sc.acts.clear();
		Act a = null;
		for (F x : m.f) {
			switch (x.t) {
			case 0x04: a = new Act(); a.mac = hexs(x.v); sc.acts.add(a); break;
			case 0x5F: if (a != null && x.v.length > 0) a.mac += String.format("%02d", x.v[0]); break;
			case 0x09: if (a != null) a.cmd = new String(x.v, LATIN); break;
			case 0x0A: if (a != null) a.data = x.v; break;
			case 0x50: if (a != null && x.v.length > 0) a.delay = (x.v[0] & 0xff) | (x.v.length > 1 ? (x.v[1] & 0xff) << 8 : 0); break;
			case 0x40: case 0x41: case 0x42: case 0x43: if (a != null) a.extra.add(x); break;
			default:
			}
		}
		Msg n = notice(add ? 4 : 6);
		sceneFields(n, sc);
		broadcast(n);
		return true;
	}

	static boolean deleteScene(Msg m) {
		Scene sc = scene(m.str(0x02));
		if (sc == null)
			return false;
		scenes.remove(sc);
		broadcast(notice(5).add(0x02, sc.id));
		return true;
	}

	static boolean saveTimer(Msg m, boolean add) {
		String id = m.str(0x14);
		Timer t = timer(id);
		if (scene(m.str(0x02)) == null || (!add && t == null))
			return false;
		if (add) {
			String base = empty(id) ? "timer" : id;
			int n = 1;
			while (timer(base + n) != null)
				n++;
			t = new Timer();
			t.id = base + n;
			t.created = now();
			timers.add(t);
		}
		t.name = m.str(0x15) == null ? "" : m.str(0x15);
		t.scene = m.str(0x02);
		t.startstop = m.num(0x16, t.startstop);
		t.week = m.num(0x17, t.week);
		t.num = m.num(0x12, 1);
		if (m.str(0x19) != null)
			t.begin = m.str(0x19);
		Msg n = notice(add ? 7 : 9);
		timerFields(n, t);
		broadcast(n);
		return true;
	}

	static boolean deleteTimer(Msg m) {
		Timer t = timer(m.str(0x14));
		if (t == null)
			return false;
		timers.remove(t);
		broadcast(notice(8).add(0x14, t.id));
		return true;
	}

	static boolean saveUser(Session s, Msg m, boolean add) {
		String name = m.str(0x0C), pw = password(s, m.val(0x0D));
		User u = user(name);
		if (empty(name) || (add ? u != null : u == null))
			return false;
		if (add) {
			u = new User();
			u.name = name;
			u.admin = m.num(0x0E, 0) >= 0x80;   // role byte, bit 7: administrator
			users.add(u);
		}
		if (!empty(pw))
			u.pass = pw;
		for (Session x : sessions)
			if (x.authed)
				x.send(notice(add ? 11 : 12).add(0x0C, u.name).add(0x0D, passwordField(x, u)).add(0x0E, u.admin ? 0x80 : 0));
		return true;
	}

	static boolean deleteUser(Msg m) {
		User u = user(m.str(0x0C));
		if (u == null)
			return false;
		users.remove(u);
		broadcast(notice(13).add(0x0C, u.name));
		return true;
	}

	/** Op 15: field 0x1C "yyyy-MM-dd-HH-mm-ss" becomes the box clock. */
	static boolean setTime(Msg m) {
		try {
			clockOffset = parseTime(m.str(0x1C)) - System.currentTimeMillis();
			log("    box time now " + now());
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Op 16 with 0x04: configure a module; makes or updates its config entry and its device. */
	static boolean saveConfig(Msg m) {
		String id = m.val(0x04) == null ? null : hexs(m.val(0x04)), room = m.str(0x30);
		if (id == null || room == null || room(room) == null)
			return false;
		Config c = null;
		for (Config x : configs)
			if (x.id.equals(id))
				c = x;
		boolean add = c == null;
		if (add) {
			c = new Config();
			c.id = id;
			configs.add(c);
		}
		c.room = room;
		c.name = m.str(0x06) == null ? "" : m.str(0x06);
		c.func = m.num(0x31, c.func);
		c.num = m.num(0x33, c.num);
		c.ch = m.num(0x34, c.ch);
		c.maxch = m.num(0x61, c.maxch);
		Msg n = notice(add ? 20 : 21);
		configFields(n, c);
		broadcast(n);
		Dev d = dev(id);
		String code = null;
		for (String e : FUNCS.split(" "))
			if (e.startsWith(c.func + ":"))
				code = e.substring(e.indexOf(':') + 1);
		boolean newDev = d == null;
		if (newDev) {
			d = new Dev();
			d.id = id;
			d.code = code == null ? "l10" : code;
			d.status = d.type() == 18 ? 3 : 0;
			devs.add(d);
		} else if (code != null) {
			d.code = code;
		}
		d.room = room;
		d.name = c.name;
		d.num = Math.max(1, c.num);
		Msg dn = notice(newDev ? 1 : 3);
		devFields(dn, d, newDev);
		broadcast(dn);
		return true;
	}

	static boolean deleteConfig(Msg m) {
		String id = m.val(0x04) == null ? "" : hexs(m.val(0x04));
		for (Config c : configs) {
			if (c.id.equals(id)) {
				configs.remove(c);
				broadcast(notice(22).add(0x04, hex(c.id)).add(0x06, c.name).add(0x30, c.room));
				return true;
			}
		}
		return false;
	}

	static boolean saveRoom(Msg m, boolean add) {
		String id = m.str(0x30);
		Room r = empty(id) ? null : room(id);
		if (add) {
			if (r != null)
				return false;
			if (empty(id))
				for (char c : "123456789abcdefghijklmnopqrstuvwyz".toCharArray())
					if (room(id = "room" + c) == null)
						break;
			r = new Room();
			r.id = id;
			rooms.add(r);
		} else if (r == null) {
			return false;
		}
		if (m.str(0x36) != null)
			r.name = m.str(0x36);
		if (m.str(0x37) != null)
			r.image = m.str(0x37);
		Msg n = notice(add ? 15 : 14);
		roomFields(n, r);
		broadcast(n);
		return true;
	}

	/** Op 19: refused while devices are still in the room (the app's RoomList refuses that too). */
	static boolean deleteRoom(Msg m) {
		Room r = room(m.str(0x30));
		if (r == null)
			return false;
		for (Dev d : devs)
			if (d.room.equals(r.id))
				return false;
		rooms.remove(r);
		broadcast(notice(16).add(0x30, r.id));
		return true;
	}

	static boolean saveSecurity(Msg m, boolean add) {
		String id = m.str(0x52);
		Sec x = sec(id);
		if (add) {
			String base = empty(id) || id.equals("sensor") ? "sensor" : id;
			String nid = base;
			for (int n = 1; sec(nid) != null || (nid.equals("sensor")); n++)
				nid = base + n;
			x = new Sec();
			x.id = nid;
			secs.add(x);
		} else if (x == null) {
			return false;
		}
		x.name = m.str(0x53) == null ? "" : m.str(0x53);
		x.on = m.num(0x54, 0) == 1;
		int count = m.num(0x55, 0);
		x.sensors.clear();
		x.items.clear();
		Sensor s = null;
		Item it = null;
		for (F f : m.f) {
			switch (f.t) {
			case 0x04:
				if (x.sensors.size() < count) {
					s = new Sensor();
					s.mac = hexs(f.v);
					x.sensors.add(s);
				} else {
					it = new Item();
					it.mac = hexs(f.v);
					x.items.add(it);
				}
				break;
			case 0x56: if (s != null) s.eq = f.v; break;
			case 0x57: if (s != null) s.gt = f.v; break;
			case 0x58: if (s != null) s.lt = f.v; break;
			case 0x09: if (it != null) it.cmd = new String(f.v, LATIN); break;
			case 0x0A: if (it != null) it.data = f.v; break;
			case 0x02: {
				Item si = new Item();
				si.scene = new String(f.v, UTF8);
				x.items.add(si);
			} break;
			default:
			}
		}
		x.items.removeIf(i -> i.scene == null && i.cmd == null);
		Msg n = notice(add ? 17 : 19);
		secFields(n, x);
		broadcast(n);
		return true;
	}

	static boolean deleteSecurity(Msg m) {
		Sec x = sec(m.str(0x52));
		if (x == null)
			return false;
		secs.remove(x);
		broadcast(notice(18).add(0x52, x.id));
		return true;
	}

	// ---------------------------------------------------------------- lookups and helpers

	/** Devices named by field 0x04 (plus channel 0x5F): exact id first, else all sharing the 8-byte id. */
	static List<Dev> findDevs(Msg m) {
		List<Dev> r = new ArrayList<>();
		byte[] v = m.val(0x04);
		if (v == null || v.length == 0)
			return r;
		String id = hexs(v);
		byte[] ch = m.val(0x5F);
		Dev d = ch != null && ch.length > 0 ? dev(id + String.format("%02d", ch[0])) : null;
		if (d == null)
			d = dev(id);
		if (d != null) {
			r.add(d);
			return r;
		}
		for (Dev x : devs)
			if (x.id.startsWith(id) || id.startsWith(x.id))
				r.add(x);
		return r;
	}

	static Dev dev(String id) { for (Dev d : devs) if (d.id.equalsIgnoreCase(id)) return d; return null; }
	static User user(String name) { for (User u : users) if (u.name.equals(name)) return u; return null; }
	static Room room(String id) { for (Room r : rooms) if (r.id.equals(id)) return r; return null; }
	static Scene scene(String id) { for (Scene s : scenes) if (s.id.equals(id)) return s; return null; }
	static Timer timer(String id) { for (Timer t : timers) if (t.id.equals(id)) return t; return null; }
	static Sec sec(String id) { for (Sec s : secs) if (s.id.equals(id)) return s; return null; }

	static String at(String[] p, int i) { return i < p.length ? p[i] : ""; }
	static boolean empty(String s) { return s == null || s.isEmpty(); }

	static int[] ints(String csv) {
		if (csv.trim().isEmpty())
			return null;
		String[] p = csv.split(",");
		int[] r = new int[p.length];
		for (int i = 0; i < p.length; i++)
			r[i] = Integer.decode(p[i].trim());
		return r;
	}

	static int[] ints(byte[] b) {
		int[] r = new int[b.length];
		for (int i = 0; i < b.length; i++)
			r[i] = b[i] & 0xff;
		return r;
	}

	static byte[] bytes(int[] v) {
		if (v == null)
			return null;
		byte[] r = new byte[v.length];
		for (int i = 0; i < v.length; i++)
			r[i] = (byte) v[i];
		return r;
	}

	static byte[] hex(String s) {
		byte[] r = new byte[s.length() / 2];
		for (int i = 0; i < r.length; i++)
			r[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		return r;
	}

	static String hexs(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	static byte[] readN(InputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		for (int i = 0; i < n; ) {
			int r = in.read(b, i, n - i);
			if (r < 0)
				return null;
			i += r;
		}
		return b;
	}

	static long parseTime(String s) throws Exception {
		String[] p = s.split("-");
		return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").parse(p[0] + "-" + p[1] + "-" + p[2] + "-" + p[3] + "-" + p[4] + "-" + (p.length > 5 ? p[5] : "00")).getTime();
	}

	static String now() { return new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date(System.currentTimeMillis() + clockOffset)); }

	static void log(String s) {
		System.out.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + s);
	}

	/** One frame as "(type,link) FIELD=value ..." with long values and passwords shortened. */
	static String describe(Msg m) {
		StringBuilder b = new StringBuilder("(" + m.type + "," + m.link + ")");
		int shown = 0;
		for (F x : m.f) {
			if (shown++ == 14) {
				b.append(" ... ").append(m.f.size()).append(" fields");
				break;
			}
			String v;
			if (x.t == 0x0D)
				v = "***";
			else if (x.t == 0x04 || x.t == 0x5D)
				v = hexs(x.v);
			else if (x.t == 0x05 && x.v.length == 16)
				v = new String(x.v, 0, 14, LATIN) + "/" + x.v[15];
			else if (x.v.length > 1 && new String(x.v, UTF8).chars().allMatch(ch -> ch >= 0x20 && ch != 0xFFFD))
				v = new String(x.v, UTF8);
			else if (x.v.length == 1)
				v = String.valueOf(x.v[0] & 0xff);
			else
				v = Arrays.toString(ints(x.v)).replace(" ", "");
			b.append(' ').append(String.format("%02X", x.t)).append('=').append(v.length() > 40 ? v.substring(0, 40) + "~" : v);
		}
		return b.toString();
	}

	// ---------------------------------------------------------------- start

	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: java stubs/homebox/HomeBox.java PORT [CLOUDPORT] [DATAFILE]");
			System.exit(2);
		}
		load(args.length > 2 ? args[2] : "stubs/homebox/homebox.txt");
		if (System.getProperty("hostid") != null)
			hostid = System.getProperty("hostid");
		if (System.getProperty("version") != null)
			version = System.getProperty("version");
		int local = listen(Integer.parseInt(args[0]), false);
		int cloud = args.length > 1 && Integer.parseInt(args[1]) >= 0 ? listen(Integer.parseInt(args[1]), true) : -1;
		log("HomeBox listening local=" + local + (cloud >= 0 ? " cloud=" + cloud : "") + "; " + users.size() + " users, "
				+ rooms.size() + " rooms, " + devs.size() + " devices, " + scenes.size() + " scenes; headers "
				+ (hostKey() != null ? "AES (hostid set)" : "plain") + ", version " + version);
		while (true) {
			Thread.sleep(20000);
			for (Session s : sessions)
				if (s.connected)
					s.send(new Msg(6, 13));
		}
	}

	static int listen(int port, boolean cloud) throws IOException {
		ServerSocket ss = new ServerSocket(port);
		Thread t = new Thread(() -> {
			for (int n = 1; ; n++) {
				try {
					Session s = new Session(ss.accept(), cloud, (cloud ? "cloud#" : "local#") + n);
					sessions.add(s);
					s.start();
				} catch (IOException e) {
					log("accept failed: " + e.getMessage());
					return;
				}
			}
		});
		t.setDaemon(true);
		t.start();
		return ss.getLocalPort();
	}
}
