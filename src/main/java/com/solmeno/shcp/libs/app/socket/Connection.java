/*
 * Describes a byte-stream link to the server. It can open by host and port, read and write raw
 * bytes, send keep-alives, report whether it is alive and which charset to use, and close.
 */
package com.solmeno.shcp.libs.app.socket;

import java.io.IOException;
import java.net.Socket;

public interface Connection {
	public Socket creatConnect(String host,int port);
	public void closeConnect();
	public boolean SendALive(byte[] outmsg);
	public int read(byte[] msgbuf)throws IOException;
	public void write(byte[] outmsg)throws IOException;
	public String getS_charset();
	public boolean isConnAlive();
}
