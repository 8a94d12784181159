/*
 * Implements Connection without any real transport: each method only logs its own name at warn
 * level under the "test" tag, then returns null, false or 0. No socket is ever opened, and write
 * discards its buffer.
 */
package com.solmeno.shcp.service.net;

import android.util.Log;

import com.solmeno.shcp.libs.app.socket.Connection;

import java.io.IOException;
import java.net.Socket;

public class DemoConnect implements Connection
{

	@Override
	public Socket creatConnect(String ip, int port)
	{
		Log.w("test", "DemoConnect creatConnect");
		return null;
	}

	@Override
	public void closeConnect()
	{
		Log.w("test", "DemoConnect closeConnect");
	}

	@Override
	public boolean SendALive(byte[] outmsg)
	{
		Log.w("test", "DemoConnect SendALive");
		return false;
	}

	@Override
	public int read(byte[] msgbuf) throws IOException
	{
		Log.w("test", "DemoConnect read");
		// Reports zero bytes read and leaves msgbuf untouched.
		return 0;
	}

	@Override
	public void write(byte[] outbuf) throws IOException
	{
		Log.w("test", "DemoConnect write");
	}

	@Override
	public boolean isConnAlive()
	{
		Log.w("test", "DemoConnect isConnAlive");
		return false;
	}

	@Override
	public String getS_charset()
	{
		Log.w("test", "DemoConnect getS_charset");
		return null;
	}

}
