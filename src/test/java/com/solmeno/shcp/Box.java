package com.solmeno.shcp;

import com.solmeno.shcp.libs.app.ShConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;

/**
 * The home-box stand-in, stubs/homebox/HomeBox.java, run in its own process on free ports (or
 * the given ones).
 */
public class Box extends StandIn {
	public final int port;
	public final int cloudPort;
	private String hostID = "";

	public Box(String... jvmOptions) throws Exception {
		this(0, 0, jvmOptions);
	}

	public Box(int port, int cloudPort, String... jvmOptions) throws Exception {
		List<String> args = new ArrayList<>(Arrays.asList(jvmOptions));
		for (String o : jvmOptions) {
			if (o.startsWith("-Dhostid=")) {
				hostID = o.substring("-Dhostid=".length());
			}
		}
		args.addAll(Arrays.asList("stubs/homebox/HomeBox.java", "" + port, "" + cloudPort));
		Matcher m = start("local=(\\d+) cloud=(\\d+)", args);
		this.port = Integer.parseInt(m.group(1));
		this.cloudPort = Integer.parseInt(m.group(2));
	}

	/** Points the app's stored settings at this box (its host ID too), as SettingsHost would, with a login. */
	public ShConfig config(String user, String password) {
		ShConfig config = new ShConfig();
		config.host = "127.0.0.1";
		config.port = port;
		config.hostID = hostID;
		config.remoteMac = "";
		config.reminduser = user;
		config.remindpassword = password;
		return config;
	}
}
