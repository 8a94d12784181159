package com.solmeno.shcp;

import com.solmeno.shcp.libs.app.ShConfig;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.InputStreamReader;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The music-box stand-in, stubs/musicbox/MusicBox.java, run in its own process on a free UDP port
 * (TCP 8000, fixed in the app). Its log lines are kept so a test can see what reached the box.
 */
public class Music implements Closeable {
	public final int udpPort;
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Process process;

	public Music() throws Exception {
		// the app's discovery socket (UDP 4999) of an earlier login may still be open for a few seconds
		for (int i = 0; i < 50; i++) {
			try (DatagramSocket s = new DatagramSocket(4999)) {
				break;
			} catch (java.net.SocketException e) {
				Thread.sleep(200);
			}
		}
		process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"stubs/musicbox/MusicBox.java", "0").redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String first;
		while ((first = out.readLine()) != null && !first.contains("listening")) {
			log.add(first);
		}
		Matcher m = Pattern.compile("udp=(\\d+)").matcher(String.valueOf(first));
		if (!m.find()) {
			throw new IllegalStateException("music box did not start: " + log);
		}
		udpPort = Integer.parseInt(m.group(1));
		Thread reader = new Thread() {
			public void run() {
				try {
					String line;
					while ((line = out.readLine()) != null) {
						log.add(line);
					}
				} catch (Exception e) {
					// the box has stopped
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/** True when a log line of the box holds every one of these words. */
	public boolean saw(String... words) {
		synchronized (log) {
			for (String line : log) {
				boolean all = true;
				for (String w : words) {
					all &= line.contains(w);
				}
				if (all) {
					return true;
				}
			}
		}
		return false;
	}

	/** Points the app's music discovery at this box, as the host settings would. */
	public ShConfig config(ShConfig config) {
		config.musicBox = "127.0.0.1:" + udpPort;
		return config;
	}

	@Override
	public void close() {
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			// gone anyway
		}
	}
}
