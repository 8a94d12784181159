/*
 * Mutable record of the current network as set by WifiReceiver: its type ("wifi" or "3G"), its
 * connection state, and its name, which is the Wi-Fi extra info or "3G". A new instance has all
 * three fields null.
 */
package com.solmeno.shcp.libs.app.socket;

import android.net.NetworkInfo;

public class NetInfo {
	private  String netType; //"wifi" or "3G"
	private  NetworkInfo.State netStatus;
	private String netName = null;
	
	public NetInfo() {
		
	}

	public String getNetType() {
		return netType;
	}
	
	public void setNetType(String netType) {
		this.netType = netType;
	}
	
	public NetworkInfo.State getNetStatus() {
		return netStatus;
	}
	
	public void setNetStatus(NetworkInfo.State netStatus) {
		this.netStatus = netStatus;
	}
	
	public String getNetName() {
		return netName;
	}
	
	public void setNetName(String netName) {
		this.netName = netName;
	}
	
	
}
