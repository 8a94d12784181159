package com.solmeno.shcp.libs.udp;

/** The cloud's answer to a host lookup: whether the host is known, and its address. */
public class CloudHostBean {

	/** true when the cloud knows the host */
	private boolean host;

	private String hostIP;

	private int hostPort;

	public boolean isHost() {
		return host;
	}

	public void setHost(boolean host) {
		this.host = host;
	}

	public String getHostIP() {
		return hostIP;
	}

	public void setHostIP(String hostIP) {
		this.hostIP = hostIP;
	}

	public int getHostPort() {
		return hostPort;
	}

	public void setHostPort(int hostPort) {
		this.hostPort = hostPort;
	}
}
