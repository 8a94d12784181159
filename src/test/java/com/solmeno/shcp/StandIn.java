package com.solmeno.shcp;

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
 * A stand-in of stubs/ run as a java source file in its own process. Its log lines are kept so a
 * test can see what reached it.
 */
public abstract class StandIn implements Closeable {
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private Process process;

	/** Runs java with these arguments and reads the ports out of the line that says it is listening. */
	protected Matcher start(String ports, List<String> args) throws Exception {
		List<String> cmd = new ArrayList<>(args);
		cmd.add(0, new File(System.getProperty("java.home"), "bin/java").getPath());
		process = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()));
		String first;
		while ((first = out.readLine()) != null && !first.contains("listening")) {
			log.add(first);
		}
		Matcher m = Pattern.compile(ports).matcher(String.valueOf(first));
		if (!m.find()) {
			throw new IllegalStateException(getClass().getSimpleName() + " did not start: " + log);
		}
		Thread reader = new Thread() {
			public void run() {
				try {
					String line;
					while ((line = out.readLine()) != null) {
						log.add(line);
					}
				} catch (Exception e) {
					// the stand-in has stopped
				}
			}
		};
		reader.setDaemon(true);
		reader.start();
		return m;
	}

	/** True when a log line holds every one of these words. */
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
