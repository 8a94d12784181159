package com.solmeno.shcp;

import com.solmeno.shcp.libs.app.ShConfig;

import java.net.DatagramSocket;
import java.util.Arrays;

/**
 * The music-box stand-in, stubs/musicbox/MusicBox.java, run in its own process on a free UDP port
 * (TCP 8000, fixed in the app).
 */
public class Music extends StandIn {
	public final int udpPort;

	public Music() throws Exception {
		// the app's discovery socket (UDP 4999) of an earlier login may still be open for a few seconds
		for (int i = 0; i < 50; i++) {
			try (DatagramSocket s = new DatagramSocket(4999)) {
				break;
			} catch (java.net.SocketException e) {
				Thread.sleep(200);
			}
		}
		udpPort = Integer.parseInt(start("udp=(\\d+)", Arrays.asList("stubs/musicbox/MusicBox.java", "0")).group(1));
	}

	/** Points the app's music discovery at this box, as the host settings would. */
	public ShConfig config(ShConfig config) {
		config.musicBox = "127.0.0.1:" + udpPort;
		return config;
	}
}
