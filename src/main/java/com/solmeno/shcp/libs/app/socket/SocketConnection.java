/*
 * TCP implementation of Connection. creatConnect replaces any open socket, connects and wraps its
 * streams; read and write use those streams directly, so a successful creatConnect must come
 * first. SendByte and SendALive write while holding this object's lock, so a data message and a
 * keep-alive cannot interleave. SendByte reports each failure to the service as message 158 with a
 * text reason, while SendALive only prints its failures. Both return true whatever happens.
 */
package com.solmeno.shcp.libs.app.socket;

import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketConnection implements Connection {
	private final String tag = "SocketConnection";
	private DataInputStream din=null;
	private DataOutputStream dout=null;
	private Socket socket=null;
	public SocketConnection(){
	}
	
	public Socket creatConnect(String host,int port){
		try {
				InetSocketAddress isa=new InetSocketAddress(host, port);
				if(socket != null){
					if(socket.isClosed() == false) socket.close();}
				socket = new Socket();
				// Each read now blocks at most 30 seconds, then throws SocketTimeoutException.
				socket.setSoTimeout(30000);
				// Waits at most 2 seconds to connect; on failure the exception is printed and an
				// unconnected socket is returned, so callers should check isConnAlive.
				socket.connect(isa, 2000);
				din = new DataInputStream(socket.getInputStream());
				dout = new DataOutputStream(socket.getOutputStream());
			
		} catch (IOException e) {
			e.printStackTrace();
		}                           
		return socket;
	}
	
	public void closeConnect(){
		try {
			// Closes the wrapping streams before the socket.
			if(din != null) din.close();
			if(dout != null) dout.close();
			if(socket != null){
				if(socket.isClosed() == false) socket.close();}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	public boolean SendByte(ShService m_service, byte[] outmsg){
		synchronized (this) {
		// A null or empty message sends nothing and reports nothing.
		if( outmsg != null && outmsg.length > 0){
			if( socket != null && socket.isConnected() ){
				if( !socket.isOutputShutdown() ){
					try {
						StringBuffer sb = new StringBuffer();
						// Hex text for the log: the bytes {0x0a, (byte)0xff} give "0aff", since
						// Formatter prints a negative byte as its unsigned value.
						for(int i=0; i<outmsg.length;i++) sb.append(String.format("%02x", outmsg[i])); 
						write(outmsg);
						dout.flush();
						Log.w(tag,"send ok!"+sb);
					} catch (UnsupportedEncodingException e) {
						m_service.SendMsg_to_MainThread(158, "Socket UnsupportedEncodingException");

						e.printStackTrace();
					} catch (InterruptedIOException ioe) {
						// InterruptedIOException comes before IOException because it is a subclass
						// and would otherwise be caught by the wider clause.
						m_service.SendMsg_to_MainThread(158, "Socket InterruptedIOException");
						ioe.printStackTrace();
					} catch (IOException e) {
						m_service.SendMsg_to_MainThread(158, "Socket IOException");
						e.printStackTrace();
					}
				}else {
					m_service.SendMsg_to_MainThread(158, "Socket OutputShutdown");
				}
			} else  {
				m_service.SendMsg_to_MainThread(158, "Socketclosed");
			}
		}
		}
		return true;
	}

	public boolean SendALive(byte[] outmsg){
		synchronized (this) {
			byte[] outbuf;
			if( socket != null && socket.isConnected() ){
				if( !socket.isOutputShutdown() ){
					outbuf = outmsg;
					try {
						write(outbuf);
						dout.flush();
						Log.v(tag,"send keep live ok:"+ StringToByte16.toHexString(outmsg));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (InterruptedIOException ioe) {
						ioe.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			} 
		}
		return true;
	}
	@Override
	public int read(byte[] msgbuf)throws IOException{
		// Returns -1 at the end of the stream and throws SocketTimeoutException after 30 seconds
		// without data.
		return din.read(msgbuf);
	}
	@Override
	public void write(byte[] outbuf)throws IOException{
		dout.write(outbuf);
	}
	
	public boolean isConnAlive(){
    	// isConnected stays true after a close, so the isClosed and isInputShutdown checks are
    	// what detect a dead link.
    	return !(socket == null || socket.isClosed() || !socket.isConnected() || din ==null || socket.isInputShutdown());
    }
	@Override
	public String getS_charset() {
		// ISO-8859-1 maps each byte from 0 to 255 to one char, so bytes survive a round trip
		// through String unchanged.
		return "ISO-8859-1";
	}

}
