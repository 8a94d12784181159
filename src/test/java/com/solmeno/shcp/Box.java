package com.solmeno.shcp;

import com.solmeno.shcp.libs.app.ShConfig;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The home-box stand-in, stubs/homebox/HomeBox.java, run in its own process on free ports (or
 * the given ones). Its log lines are kept so a test can see what reached the box.
 */
public class Box implements Closeable {
	public final int port;
	public final int cloudPort;
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Process process;

	public Box(String... jvmOptions) throws Exception {
		this(0, 0, jvmOptions);
	}

	public Box(int port, int cloudPort, String... jvmOptions) throws Exception {
		List<String> cmd = new ArrayList<>();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		Collections.addAll(cmd, jvmOptions);
		Collections.addAll(cmd, "stubs/homebox/HomeBox.java", "" + port, "" + cloudPort);
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String first;
		while ((first = out.readLine()) != null && !first.contains("listening")) {
			log.add(first);
		}
		Matcher m = Pattern.compile("local=(\\d+) cloud=(\\d+)").matcher(String.valueOf(first));
		if (!m.find()) {
			throw new IllegalStateException("home box did not start: " + log);
		}
		this.port = Integer.parseInt(m.group(1));
		this.cloudPort = Integer.parseInt(m.group(2));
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

	/** Points the app's stored settings at this box, as SettingsHost would, with a login. */
	public ShConfig config(String user, String password) {
		ShConfig config = new ShConfig();
		config.host = "127.0.0.1";
		config.port = port;
		config.hostID = "";
		config.remoteMac = "";
		config.reminduser = user;
		config.remindpassword = password;
		return config;
	}

	@Override
	public void close() {
		process.destroy();
	}
}
