/*
 * Bound Android service that keeps one TCP connection to a home-control host, trying the local
 * address first and then, when enabled, a cloud relay; app requests become protocol frames built
 * by the action objects and written through conn. A ReceiveThread reads the socket and splits the
 * byte stream into frames. Local frames are split directly, while cloud payloads are first
 * unwrapped into remoteBytelist and then reassembled on the main thread; each complete frame is
 * posted to mainthreadHandler as message 122. The handler drives the login sequence in
 * Dooyashcp1_handle_receiveMsg_ex, advancing ServiceConst.m_state from connect request through
 * authentication and a chain of data requests, and forwards status codes to the Handler given to
 * set_activity_handler. The remaining methods query and edit the lists held in DataSet, the
 * favourites list and scene and timer beans. set_LoginInfo must run before login_server, since the
 * connect thread reads HOST, PORT and the cloud fields.
 */
package com.solmeno.shcp.libs.app;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.solmeno.shcp.libs.app.socket.NetInfo;
import com.solmeno.shcp.libs.app.socket.SocketConnection;
import com.solmeno.shcp.libs.backmusic.BackMusicUDPThread;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.ProtocolBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.bean2.MessageBean;
import com.solmeno.shcp.libs.bean2.MsgDataFieldBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.constants.ServiceConst;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.data.MsgDataRecode;
import com.solmeno.shcp.libs.encrypt.AesEncrypt;
import com.solmeno.shcp.libs.msg.BackMusicAction;
import com.solmeno.shcp.libs.msg.CloudMsgExcute;
import com.solmeno.shcp.libs.msg.DeviceAction;
import com.solmeno.shcp.libs.msg.LocalMsgExcute;
import com.solmeno.shcp.libs.msg.MainAction;
import com.solmeno.shcp.libs.msg.MsgExecte;
import com.solmeno.shcp.libs.msg.RoomAction;
import com.solmeno.shcp.libs.msg.ScenceAction;
import com.solmeno.shcp.libs.msg.SecurityAction;
import com.solmeno.shcp.libs.msg.TimerAction;
import com.solmeno.shcp.libs.msg.UserAction;
import com.solmeno.shcp.libs.util.Debug;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ShService extends Service{

	/**
	 * Obtained in onBind; createConnectSuccess reads the current SSID from it, so a connection
	 * must not be attempted before the service has been bound.
	 */
	public WifiManager mWifiMng;
	/**
	 * Static, so only the receiver registered by the latest onBind is held; onUnbind unregisters
	 * that one.
	 */
	protected static BroadcastReceiver br;
	private final String tag = "ShService";
	public Context m_context;
	/**
	 * Shared by the receive thread, the connect thread's success path and the main-thread handler;
	 * clearing it ends ReceiveThread's read loop and handleMsg's drain loop.
	 */
	volatile boolean runflag = false;
	/**
	 * Hash of the receive thread started last; case 157 in mainthreadHandler compares it with the
	 * arg1 that SendMsg_to_MainThread stamps, so reports from older threads are ignored.
	 */
	int receiveThread_id = 0;

	/**
	 * Static and sent with password1 when the host asks for authentication in
	 * Dooyashcp1_handle_receiveMsg_ex; both are set only by the set_LoginInfo overloads.
	 */
	public static String user1 = null;
	private String password1;

	public static boolean mIsLogout = false;
	
	private final class SendHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				default:
					return;
			}
		}
	}

	public boolean m_Login = false;

	protected NetInfo netInfo;

	/**
	 * Setup is done in onBind rather than here, so the receiver and WifiManager exist only while a
	 * client is bound.
	 */
	@Override
	public void onCreate() {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; since onCreate
		// does nothing, a recreated service holds no connection until a client binds and logs in
		// again.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Every bind, including rebinds routed through onRebind, creates a new NetInfo and
		// registers a fresh WifiReceiver for Wi-Fi state, network state, user-present and screen
		// on/off broadcasts.
		netInfo = new NetInfo();
		mWifiMng = (WifiManager) getSystemService(Context.WIFI_SERVICE);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		mFilter.addAction(Intent.ACTION_USER_PRESENT);
		mFilter.addAction(Intent.ACTION_SCREEN_ON);
		mFilter.addAction(Intent.ACTION_SCREEN_OFF);
		br = new WifiReceiver(ShService.this,mWifiMng);
		registerReceiver(br, mFilter);

		return mBinder;
	}

	/**
	 * Posts message 1 so the connect request is built and sent on the main thread, where
	 * Dooyashcp1_handle_receiveMsg_ex runs with a null bean.
	 */
	public void send_connect_req_server() {
		Message msg = mainthreadHandler.obtainMessage();
		msg.what=1;
		mainthreadHandler.sendMessage(msg);
	}

	/**
	 * Clients in the same process get the service instance directly from the binder, so every call
	 * is a plain method call rather than IPC.
	 */
	public class LocalBinder extends Binder {
		public ShService getService(){
			return ShService.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public boolean onUnbind(Intent intent) {
		// Tears down in order: receiver, threads (which clears runflag), then both sockets; goConn
		// false keeps a connect thread from trying again. Returning true makes the system call
		// onRebind on the next bind, which registers the receiver again.
		unregisterReceiver(br);
		closeAllThread();
		conn.closeConnect();
		musicConn.closeConnect();
		goConn=false;
		return true;
	}
	@Override
	public void onRebind(Intent intent) {
		onBind(intent);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void closeAllThread(){
		// runflag is cleared first so the receive loop stops at its next check; references are
		// nulled so startAllThreads creates a new receive thread next time.
		runflag = false;
		protocolBeanlist.clear();
		if (createSocketThread != null) {
			createSocketThread.runflag = false;
			createSocketThread.interrupt();
			createSocketThread=null;
		}
		if(m_ReceivedThread != null) {
			m_ReceivedThread.interrupt();
			m_ReceivedThread= null;
		}
		if (backMusicUDPThread != null) {
			backMusicUDPThread.stopTcpThreads();
			backMusicUDPThread.interrupt();
			backMusicUDPThread = null;
		}
		
		protocolBeanlist.clear();
	}
	void startAllThreads(){
		runflag = true;
		// A receive thread is only created when none is installed; receiveThread_id is taken
		// before start so any 157 report the new thread posts already matches it.
		if(m_ReceivedThread == null) {
			m_ReceivedThread = new ReceiveThread();
			receiveThread_id = m_ReceivedThread.hashCode();
			m_ReceivedThread.start();
		}
	}

	public static boolean threadRun = true;
	/**
	 * Read only by the createSocket loop condition, and only matters when once is false.
	 */
	public static boolean isActive = false;
	public static boolean isReloading = false;

	private volatile ReceiveThread m_ReceivedThread;


	public void reCreateSocketandLoginServer(boolean once){

		isReloading = true;
		stopConnect();
		// The current connection is always torn down first. A new login starts only when once is
		// true or the login sequence had moved past state 0; a redirect passes once = true through
		// case 21, so the new HOST is always tried.
		if(once || ServiceConst.m_state != 0){
			//这是要连接
			runflag = true;
			login_server(once);
		}
	}

	/**
	 * Runs on the createSocket thread. Local connections get action builders with the flag false;
	 * cloud connections use CloudMsgExcute for msgAction and pass true to each builder. It then
	 * records the SSID, starts the receive thread and posts 120, whose handler tells the screen 2
	 * and sends the login request.
	 */
	private void createConnectSuccess(boolean isLocal){
		ActivityManege.localConnect = isLocal;
		if(isLocal){
            msgAction = new LocalMsgExcute();
			deviceAction = new DeviceAction(false, new LocalMsgExcute());
			roomAction = new RoomAction(false, new LocalMsgExcute());
			scenceAction = new ScenceAction(false, new LocalMsgExcute());
			timerAction = new TimerAction(false, new LocalMsgExcute());
			securityAction = new SecurityAction(false, new LocalMsgExcute());
			userAction = new UserAction(false, new LocalMsgExcute());
			mainAction = new MainAction(false, new LocalMsgExcute());
			musicAction = new BackMusicAction();
		}else{
			msgAction = new CloudMsgExcute(0x01010000, new LocalMsgExcute());
			deviceAction = new DeviceAction(true, new LocalMsgExcute());
			roomAction = new RoomAction(true, new LocalMsgExcute());
			scenceAction = new ScenceAction(true, new LocalMsgExcute());
			timerAction = new TimerAction(true, new LocalMsgExcute());
			securityAction = new SecurityAction(true, new LocalMsgExcute());
			userAction = new UserAction(true, new LocalMsgExcute());
			mainAction = new MainAction(true, new LocalMsgExcute());
			musicAction = new BackMusicAction();
		}
		ActivityManege.ssid = mWifiMng.getConnectionInfo().getSSID();
		ActivityManege.sysStatus = 0;
		
		startAllThreads();
		SendMsg_to_MainThread(120, null);
	}

	/**
	 * Both branches set sysStatus to -1 and post 123; a repeating attempt (once false) posts it
	 * 200 ms later, a single attempt at once. Case 123 sends the screen 5 unless a redirect has
	 * set reSetSocket to "reStart".
	 */
	private void createConnectfaile(boolean once){
		if(!once){
			ActivityManege.sysStatus = -1;
			isConnectedMsg2="6()处";
			SendMsg_to_MainThread_Delay(123, 200);
		}else{
			ActivityManege.sysStatus = -1;
			isConnectedMsg2="7()处";
			SendMsg_to_MainThread(123, null);
		}
	}
	
	/**
	 * Connect worker started by login_server; its own runflag shadows the service's field. Each
	 * branch of the loop body clears either runflag or goConn, so the body runs at most once per
	 * thread; when goConn is already false, or once is false and isActive is false, no attempt is
	 * made.
	 */
	class createSocket extends Thread{
		private boolean once = true;
		public volatile boolean runflag=true;
		public createSocket(boolean once){
			this.once = once;
		}

		@Override
		public void run() {
			// Any partial remote frame and both status fields are reset before trying, so leftover
			// bytes from the previous connection are not joined to new data.
			theByte = null;
			ActivityManege.sysStatus = 0;
			ServiceConst.m_state = 0;

			while(goConn && runflag && (once||isActive)){
				// The local HOST and PORT are tried first; the relay is tried only after that
				// fails and when ActivityManege.cloudFlag is set, which set_LoginInfo clears when
				// the station MAC is not 6 bytes.
				conn.creatConnect(HOST, PORT);
				if(conn.isConnAlive()){
					createConnectSuccess(true);

					runflag=false;
				}else{
					conn.closeConnect();
					if(ActivityManege.cloudFlag){
						conn.creatConnect(CLOUD_HOST, CLOUD_PORT);
						if(conn.isConnAlive()){
							createConnectSuccess(false);
	
							runflag=false;
						}else{
							createConnectfaile(once);
	
							runflag=!once;
							goConn = false;
						}
					}else{
						createConnectfaile(once);

						runflag=!once;
						goConn = false;
					}
				}

			}
		}
	}

	private createSocket createSocketThread;

	public void login_server(boolean once) {
		if (createSocketThread != null){
			createSocketThread.interrupt();
			createSocketThread=null;
		}
		// goConn must be true before the thread starts, or its loop exits without an attempt;
		// m_Login records that a login was started, not that it succeeded.
		goConn = true;
		createSocketThread =new createSocket(once);
		createSocketThread.start();
		m_Login = true;
	}

	/**
	 * Unwraps cloud frames from the buffered receive stream. Each frame has a 20-byte header
	 * (2-byte protocol number, 6-byte station MAC, 2 skipped bytes, 6-byte app MAC, 2-byte type,
	 * 2-byte little-endian payload length) followed by the payload. Complete frames are consumed
	 * recursively and the unconsumed tail is returned for the next read; null is returned for an
	 * event frame whose first ID byte is 3, which ReceiveThread treats as a transfer failure.
	 */
	private byte[] splitRemoteByte(byte[] allB){
		// Fewer than 38 bytes are kept whole for the next read, even when they already hold a
		// complete short frame.
		if(allB.length<38){
			return allB;
		}
		byte[] protoNum = new byte[2];
		int index = 0;
		System.arraycopy(allB, index, protoNum, 0, protoNum.length);
		if(protoNum[0] != 0x00 && protoNum[1] != 0x01){
			return new byte[]{};
		}
		index += protoNum.length;
		byte[] stationMac = new byte[6];
		System.arraycopy(allB, index, stationMac, 0, stationMac.length);
		index = index+stationMac.length;
		index+=2;
		byte[] appMac = new byte[6];
		System.arraycopy(allB, index, appMac, 0, appMac.length);
		index = index+appMac.length;
		byte[] protoType = new byte[2];
		System.arraycopy(allB, index, protoType, 0, protoType.length);
		index = index+protoType.length;
		byte[] protolen = new byte[2];
		System.arraycopy(allB, index, protolen, 0, protolen.length);
		index+=2;
		// The length is little-endian: bytes 0x10, 0x00 give t_len 16, and pLen = 20 + 16 = 36,
		// the offset where the next frame starts.
		int t_len = (0xff&protolen[0])|((0xff&protolen[1])<<8);
		int pLen = index + t_len;
		// A frame whose payload has not fully arrived stays in the buffer and is returned
		// unchanged.
		if(allB.length < pLen){
			return allB;
		}
		// A type 0x01 0x00 frame carries a 4-byte event ID instead of data, and its payload is
		// never queued.
		if (protoType[0] == 0x01 && protoType[1] == 0x00) {//说明是远程控制上传主板时的回调EventID
			byte[] eventID = new byte[4];
			System.arraycopy(allB, index, eventID, 0, eventID.length);
			index=index+eventID.length;
			if(eventID[0] == (byte)0x03){
				return null;
			}
		}else{
			// Other frames are accepted only when sent from the configured station MAC and
			// addressed to this app's Wi-Fi MAC or to the all-0xFF address; rejected frames are
			// still consumed.
			String fromMac = new String(ActivityManege.mainStationMac);
			String toMac = new String(ActivityManege.appWifiMac);
			boolean realFrom = fromMac.equals(new String(stationMac));
			boolean realTo = toMac.equals(new String(appMac));
			boolean isUpdate = true;
			for(int i=0;i<appMac.length;i++){
				if(appMac[i] != (byte)0xFF){
					isUpdate = false;
					break;
				}
			}
			// Accepted payloads go to remoteBytelist, and message 121 makes the main thread run
			// handleMsg, which reassembles the inner frames.
			if(realFrom && (realTo || isUpdate)){//主机地址吻合
				byte[] tempByte = new byte[t_len];
				System.arraycopy(allB, index, tempByte, 0, t_len);
				remoteBytelist.offer(tempByte);
				SendMsg_to_MainThread2(121, null);
			}
		}
		// The consumed frame is cut off and the rest is parsed the same way, so one read can yield
		// several frames; recursion ends when fewer than 38 bytes or an incomplete frame remain.
		byte[] restByte = new byte[allB.length - pLen];
		System.arraycopy(allB, pLen, restByte, 0, allB.length - pLen);
		allB = restByte;
		allB = splitRemoteByte(allB);
		return allB;
	}

	/**
	 * Partial inner frame kept between handleMsg calls on the main thread; cleared when a connect
	 * thread starts, when a local connect request is sent, and when handleMsg finds runflag
	 * cleared.
	 */
	private byte[] theByte;
	/**
	 * Drains remoteBytelist, appending each payload to theByte and letting splitMsg post every
	 * complete inner frame as message 122. It locks the service, the same monitor that
	 * Dooyashcp1_handle_receiveMsg_ex holds.
	 */
	private void handleMsg(){
		synchronized (this){
			byte[] usedBuf;
			while (runflag) {
				Log.v("ShService","remoteBytelist.isEmpty() " + remoteBytelist.isEmpty());
				if (remoteBytelist.isEmpty()) {
					break;
				}
				usedBuf = remoteBytelist.poll();
				if (usedBuf != null) {
					byte[] temp = null;
					// A payload chunk can end mid-frame, so the leftover from earlier chunks is
					// placed in front of the new one.
					if(theByte != null && theByte.length > 0){
						temp = new byte[theByte.length + usedBuf.length];
						System.arraycopy(theByte, 0, temp, 0, theByte.length);
						System.arraycopy(usedBuf, 0, temp, theByte.length, usedBuf.length);
					}else{
						temp = new byte[usedBuf.length];
						System.arraycopy(usedBuf, 0, temp, 0, usedBuf.length);
					}
					theByte = new byte[temp.length];
					System.arraycopy(temp, 0, theByte, 0, theByte.length);
				}

				theByte = splitMsg(theByte);
			}
			// After a stop the leftover is dropped so it cannot be joined to bytes of a later
			// connection.
			if(!runflag){
				theByte = null;
			}
		}

	}
	/**
	 * Splits inner frames from the start of allB: byte 0, a 2-byte little-endian length in bytes 1
	 * and 2, then that many bytes. When a 16-character AES key is set, bytes 1 to 16 are an
	 * encrypted block that is decrypted before the length is read. Each complete frame is posted
	 * as message 122; the result is the unconsumed remainder, or allB itself when the first frame
	 * is incomplete.
	 */
	private byte[] splitMsg(byte[] allB){
		byte[] buf_old = (byte[])allB.clone();
		int lenth = buf_old.length;
		byte[] result = new byte[lenth];
		// Without a 16-character key the bytes are read as they arrived.
		if (MainAction.AES_KEY==null || MainAction.AES_KEY.length()!=16) {
			System.arraycopy(buf_old, 0, result, 0, result.length);
		}else{
			// An encrypted frame needs all of its first 17 bytes before the length can be read, so
			// shorter input is kept as is.
			if(lenth <= 17){
				return allB;
			}
			byte[] bt = new byte[16];
			System.arraycopy(buf_old, 1, bt, 0, bt.length);
			try {
				bt = AesEncrypt.decrypt(MainAction.AES_KEY.getBytes("ISO-8859-1"), bt);
			} catch (UnsupportedEncodingException e) {
				runflag = false;
				SendMsg_to_MainThread(157, "UnsupportedEncodingException");
			}
			System.arraycopy(buf_old, 0, result, 0, result.length);
			System.arraycopy(bt, 0, result, 1, bt.length);
		}
		if (lenth > 3){
			// bLen is the length field plus the 3 prefix bytes: result[1] = 0x20 and result[2] =
			// 0x01 give 0x0120 + 3 = 291 bytes.
			int bLen = (0xffff & (result[2] << 8) | (result[1]) &(0x00ff) )+3;
			if(lenth < bLen){
				Log.w("fanfan","已收报文长度 不够 lenth:"+lenth+" bLen:"+bLen);
				// For an incomplete frame the original, still encrypted bytes are returned, so
				// decryption starts again from the frame start once more data arrives.
				return allB;
			}else if(lenth >= bLen){
				byte[] newMsg = new byte[bLen];
				System.arraycopy(result, 0, newMsg, 0, newMsg.length);
				byte[] msg = (byte[])newMsg.clone();
				SendMsg_to_MainThread2(122, msg);
				if(lenth == bLen){
					buf_old = new byte[0];
				}else{
					// Bytes after this frame are split again recursively; what the deepest call
					// leaves over is the remainder the caller keeps.
					lenth = lenth - bLen;
					buf_old = new byte[lenth];
					System.arraycopy(result, bLen, buf_old, 0, lenth);
					buf_old = splitMsg(buf_old);
				}
				return buf_old;
			}
		}
		return allB;
	}

	/**
	 * Local host and port; filled by set_LoginInfo and replaced by a redirect reply (protocol 2,
	 * link 5) before reconnecting.
	 */
	public String HOST=null;
	public int PORT=0;
	/**
	 * Relay defaults come from SysVersion and are replaced by a valid host:port in
	 * ShConfig.cloudRelay.
	 */
	public String CLOUD_HOST = SysVersion.cloud_remote_ip;
	public int CLOUD_PORT = SysVersion.cloud_remote_port;
	public String MUSIC_HOST = "255.255.255.255";
	public int MUSIC_PORT = 4999;
	
	
	/**
	 * Copies credentials and endpoints from config and sets the cloud flag. Relay and music values
	 * are taken only when portColon finds a port: a value ending in ":7000" yields the text before
	 * the last colon and port 7000, anything else keeps the previous values. Cloud mode is turned
	 * off when the station MAC does not decode to 6 bytes, because splitRemoteByte compares every
	 * cloud frame against it.
	 */
	public void set_LoginInfo(ShConfig config){
		HOST = null;
		user1 = null;
		password1 = null;
		HOST = new String(config.host);
		PORT = config.port;
		user1 = new String(config.reminduser);
		password1 = new String(config.remindpassword);
		SysVersion.encryptID = config.hostID;
		ActivityManege.cloudFlag = config.cloudOnOff;
		int colon = portColon(config.cloudRelay);
		if (colon > 0) {
			CLOUD_HOST = config.cloudRelay.substring(0, colon);
			CLOUD_PORT = Integer.parseInt(config.cloudRelay.substring(colon + 1));
		}
		colon = portColon(config.musicBox);
		if (colon > 0) {
			MUSIC_HOST = config.musicBox.substring(0, colon);
			MUSIC_PORT = Integer.parseInt(config.musicBox.substring(colon + 1));
		}
		ActivityManege.mainStationMac =  StringToByte16.HexStringtoBytes(config.remoteMac);
		if(ActivityManege.mainStationMac == null || ActivityManege.mainStationMac.length != 6){
			ActivityManege.cloudFlag = false;
		}
	}
	/** Where the port starts in a "host:port" setting, or -1 when it has none. */
	private static int portColon(String hostPort) {
		int colon = hostPort.lastIndexOf(':');
		// The colon must not be the first character, so an empty host is rejected, and the port
		// must be 1 to 5 digits, which keeps Integer.parseInt in set_LoginInfo within int range.
		return colon > 0 && hostPort.substring(colon + 1).matches("\\d{1,5}") ? colon : -1;
	}

	/**
	 * Sets only host, port and credentials; cloud, relay, music and MAC settings keep their
	 * earlier values.
	 */
	public void set_LoginInfo(String host, int port, String a_user, String a_password){
		HOST = null;
		user1 = null;
		password1 = null;
		HOST = new String(host);
		PORT = port;
		user1 = new String(a_user);
		password1 = new String(a_password);
	}

	public byte type_datareq=0;
	/**
	 * Sends data request 7. mainAction and the other action builders exist only after
	 * createConnectSuccess, so this and every other sender below need a connection made first.
	 */
	public void get_hosttime() {
		byte[] msg = mainAction.get_Byte_Data_Req(7);
		conn.SendByte(ShService.this,msg);
	}
	public void set_hostime(String solmenoFormatDateTime) {
		byte[] msg = mainAction.get_Byte_SetHostTime_Req(solmenoFormatDateTime);
		conn.SendByte(ShService.this,msg);
	}



	public void timer_oper_add2(TimerBean one) {
		byte[] msg = timerAction.timer_add(one);
		conn.SendByte(ShService.this,msg);
	}

	public void timer_oper_edit2(TimerBean one) {
		byte[] msg = timerAction.timer_edit(one);
		conn.SendByte(ShService.this,msg);
	}

	public void timer_oper_del(String timer_description) {
		byte[] msg = timerAction.timer_del(timer_description);
		conn.SendByte(ShService.this,msg);
	}

	public void security_oper_add(SecurityBean security) {
		//安防名称和区域可以为空。相当于默认值   SensorID1 需要传 "sensor"
		String desc = security.getObjItemId();
		// The default is written into the caller's bean itself before the frame is built.
		if(desc == null || desc.length() == 0){
			security.setObjItemId("sensor");
		}
		byte[] msg = securityAction.security_add(security);
		conn.SendByte(ShService.this,msg);
	}

	public void security_oper_del(String desc) {
		byte[] msg = securityAction.security_del(desc);
		conn.SendByte(ShService.this,msg);
	}

	public void security_oper_edit(SecurityBean security) {
		byte[] msg = securityAction.security_edit(security);
		conn.SendByte(ShService.this,msg);
	}


	public void scene_oper_add(ScenceBean one) {
		byte[] msg = scenceAction.scene_exe_add(one);
		conn.SendByte(ShService.this,msg);
	}

	public void scene_oper_edit(ScenceBean one) {
		byte[] msg = scenceAction.scene_exe_edit(one);
		conn.SendByte(ShService.this,msg);
	}

	public void scene_oper_exe(String group_description) {
		byte[] msg = scenceAction.scene_exe(group_description);
		conn.SendByte(ShService.this,msg);
	}
	
	public void scene_oper_exe_bystep(ScenceBean sBean){
		byte[] msg = scenceAction.scene_exe_step(sBean);
		conn.SendByte(ShService.this,msg);
	}

	public void scene_oper_del(String group_description) {
		byte[] msg = scenceAction.scene_del(group_description);
		conn.SendByte(ShService.this,msg);
	}

	/**
	 * An encoding failure while building the frame is printed and nothing is sent.
	 */
	public void dev_oper_exe(String device_mac, String cmd) {
		try {
			byte[] msg = deviceAction.device_exe(device_mac, cmd);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the low 8 bits of cmddata are sent: 300 becomes 44 and -1 becomes 0xFF.
	 */
	public void device_cmd_exe(String device_mac, String cmd, int cmddata) {
		device_cmd_exe(device_mac, cmd, new byte[]{(byte)cmddata});
	}
	
	/**
	 * Each value is cut to its low byte the same way; a null array is passed on as null.
	 */
	public void device_cmd_exe(String device_mac, String cmd, int[] cmddata) {
		byte[] values = null;
		if(cmddata != null){
			values = new byte[cmddata.length];
			for(int i=0;i<cmddata.length;i++){
				values[i] = (byte) cmddata[i];
			}
		}
		device_cmd_exe(device_mac, cmd, values);
	}
	
	/**
	 * 发送设备控制指令。
	 * @param device_mac    device物理地址
	 * @param cmd           指令
	 * @param cmddata       cmd指令对应的值
	 */
	public void device_cmd_exe(String device_mac, String cmd, byte[] cmddata) {
		try {
			byte[] msg = deviceAction.device_exe(device_mac, cmd, cmddata);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	/**
	 * In demo mode nothing is sent; otherwise functions 3 and then 4 are read, as two separate
	 * frames.
	 */
	public void readPumpData(String mac){
		if(!ActivityManege.isDemoMode){
			byte[] msg = deviceAction.readPumpDeviceData(mac, 3, 255);
			conn.SendByte(ShService.this,msg);

			msg = deviceAction.readPumpDeviceData(mac, 4, 255);
			conn.SendByte(ShService.this,msg);
		}
	}

	public void readPumpData(String mac, int funcNo){
		if(!ActivityManege.isDemoMode) {
			byte[] msg = deviceAction.readPumpDeviceData(mac, funcNo, 255);
			conn.SendByte(ShService.this, msg);
		}
	}

	/**
	 * Options 3 to 5 first switch pump-mod to 0, then write register 131. Option 6 switches
	 * pump-mod to 1 and writes 131 only if the register holds 0 (cached mode -1, see
	 * MsgDataRecode). Options 12 and any other unknown value send nothing, and errors are only
	 * logged.
	 */
	public void writePumpData(String mac, String value, int valueOption){
		byte[] msg = null;
		try {
			switch (valueOption){
				case 0:
					msg = deviceAction.writePumpDeviceData(mac, 6, 2, value);
					break;
				case 1:
					msg = deviceAction.writePumpDeviceData(mac, 6, 4, value);
					break;
				case 2:
					msg = deviceAction.writePumpDeviceData(mac, 6, 6, value);
					break;
				case 3:
				case 4:
				case 5:
					// The mode command is written to conn at once through device_cmd_exe, before
					// the register write sent after the switch.
					device_cmd_exe(mac, "pump-mod", 0);
					byte[] msgbuf = null;
					if(valueOption == 4){
						msgbuf = deviceAction.writePumpDeviceData(mac, 6, 131, "2");
					}else if(valueOption == 3){
						msgbuf = deviceAction.writePumpDeviceData(mac, 6, 131, "1");
					}else if(valueOption == 5){
						msgbuf = deviceAction.writePumpDeviceData(mac, 6, 131, "0");
					}
					msg = msgbuf;
					break;
				case 6:
					device_cmd_exe(mac, "pump-mod", 1);
					// The bean is looked up by MAC among the rooms' device lists and the music
					// players; when no bean is found, no register write follows the mode command.
					DeviceBean deviceBean = get_device(mac);
					if(deviceBean != null && deviceBean.getPumpMode() == -1){
						msg = deviceAction.writePumpDeviceData(mac, 6, 131, "1");
					}
					break;
				case 7:
					msg = deviceAction.writePumpDeviceData(mac, 5, 102, value);
					break;
				case 8:
					msg = deviceAction.writePumpDeviceData(mac, 6, 130, "1");
					break;
				case 9:
					msg = deviceAction.writePumpDeviceData(mac, 6, 130, "0");
					break;
				case 10:
					msg = deviceAction.writePumpDeviceData(mac, 6, 132, "1");
					break;
				case 11:
					msg = deviceAction.writePumpDeviceData(mac, 6, 132, "0");
					break;
				case 13:
					msg = deviceAction.writePumpDeviceData(mac, 6, 131, "0");
					break;
				case 14:
					msg = deviceAction.writePumpDeviceData(mac, 5, 102, "1");
					break;
				case 15:
					msg = deviceAction.writePumpDeviceData(mac, 5, 102, "0");
					break;
				case 16:
					msg = deviceAction.writePumpDeviceData(mac, 5, 111, "1");
					break;
				case 17:
					msg = deviceAction.writePumpDeviceData(mac, 5, 112, "1");
					break;
				default:
					break;
			}
			if (msg != null) {
				conn.SendByte(ShService.this, msg);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	
	public void device_cmd_exe(String device_mac, byte[] cmd) {
		device_cmd_exe(device_mac, cmd, null);
	}
	
	public void device_cmd_exe(String device_mac, byte[] cmd, byte[] cmddata) {
		try {
			byte[] msg = deviceAction.device_exe(device_mac, cmd, cmddata);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void device_emitter_setting(String device_mac, String cmd, byte[] cmddataStr, byte[] sceneModeStr) {
		try {
			byte[] msg = deviceAction.emitter_setting(device_mac, cmd, cmddataStr, sceneModeStr);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void dev_setting_exe(boolean onoff) {
		byte[] msg = deviceAction.device_config_onoff_exe(onoff);
		conn.SendByte(ShService.this,msg);
	}

	public void device_config_exe(String mac, String devicename, String roomDesc, int devtype, int maxChannel, int devnumber, int multigang) {
		try {
			byte[] msg = deviceAction.device_config_exe(mac, devicename, roomDesc, devtype, maxChannel, devnumber, multigang);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void dev_change_room(String device_mac, String roomDescript) {
		// An empty MAC or room makes the call a no-op.
		if(TextUtils.isEmpty(device_mac) || TextUtils.isEmpty(roomDescript))return;
		byte[] msg = deviceAction.device_change_room(device_mac, roomDescript);
		conn.SendByte(ShService.this,msg);
	}

	public void dev_update_name(String device_mac, String name) {
		try {
			byte[] msg = deviceAction.device_edit_name(device_mac, name);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void dev_oper_del(String device_mac) {
		try {
			byte[] msg = deviceAction.device_del(device_mac);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void dev_config_del(String device_mac) {
		try {
			byte[] msg = deviceAction.device_config_del(device_mac);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void device_group_btn_delete(String device_mac, String groupDesc) {
		byte[] msg = deviceAction.device_group_btn_delete(device_mac, groupDesc);
		conn.SendByte(ShService.this,msg);
	}

	public void device_group_btn_learn(String device_mac, String cmd, String groupDesc, String groupName, String data) {
		try {
			byte[] msg = deviceAction.device_group_btn_learn(device_mac, cmd, groupDesc, groupName, data);
			conn.SendByte(ShService.this,msg);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void updateHearting(String device_mac, String cmd, String timePin, String powerStr) {
		byte[] msg = deviceAction.updateHearting(device_mac, cmd, timePin, powerStr);
		conn.SendByte(ShService.this,msg);
	}

	public void room_oper_add(String roomname, String imagename) {
		byte[] msg = roomAction.room_add(roomname, imagename);
		conn.SendByte(ShService.this,msg);
	}

	public void room_oper_add(String roomname, String imagename, String roomDesc) {
		byte[] msg = roomAction.room_add(roomname, imagename, roomDesc);
		conn.SendByte(ShService.this,msg);
	}

	public void room_oper_edit(String roommask, String roomname, String imagename) {
		byte[] msg = roomAction.room_edit(roommask, roomname, imagename);
		conn.SendByte(ShService.this,msg);
	}

	public void room_oper_del(String roommask) {
		byte[] msg = roomAction.room_del(roommask);
		conn.SendByte(ShService.this,msg);
	}

	public void addUser(String username, String password) {
		byte[] msg = userAction.user_add(username, password);
		conn.SendByte(ShService.this,msg);
	}

	public void addUser(String username, String password, boolean isAdmin) {
		byte[] msg = userAction.user_add(username, password, isAdmin);
		conn.SendByte(ShService.this,msg);
	}

	public void updateUser(String username, String password) {
		byte[] msg = userAction.user_edit(username, password);
		conn.SendByte(ShService.this,msg);
	}

	public void deleteUser(String username) {
		byte[] msg = userAction.user_del(username);
		conn.SendByte(ShService.this,msg);
	}

	private void sendMusicChannelCreateReq() {
		byte[] msg = musicAction.channelCreateReq();
		musicConn.SendByte(ShService.this,msg);
	}

	public void sendMusicV2Req(String musicID) {
		byte[] msg = musicAction.musicV2Req(StringToByte16.HexStringtoBytes(musicID));
		musicConn.SendByte(ShService.this,msg);
	}

	public void sendPlayControl(String playerID, int playCmd) {
		sendPlayControl(playerID, playCmd, 0);
	}

	public void sendPlayControl(String playerID, int playCmd, int param) {
		byte[] msg = musicAction.playControl(playerID, playCmd, param);
		musicConn.SendByte(ShService.this,msg);
	}

	public void sendParameterControl(String playerID, int param, String value) {
		byte[] msg = musicAction.parameterControl(playerID, param, value.getBytes());
		musicConn.SendByte(ShService.this,msg);
	}

	public void sendParameterControl(String playerID, int param, int value) {
		byte[] msg = musicAction.parameterControl(playerID, param, new byte[]{(byte)value});
		musicConn.SendByte(ShService.this,msg);
	}

	public void musicListEdit(String playerID, ArrayList<MusicBean> musicList) {
		byte[] msg = musicAction.musicListEdit(playerID, musicList);
		musicConn.SendByte(ShService.this,msg);
	}

	/**
	 * The caller's IDs are copied into a new list before building; true marks an add, and
	 * selfListEdit passes false to the same builder.
	 */
	public void selfListAdd(String selfName, ArrayList<String> musicList) {
		ArrayList<String> list = new ArrayList<String>();
		for(String musicId : musicList){
			list.add(musicId);
		}
		byte[] msg = musicAction.selfListAdd(selfName, list, true);
		musicConn.SendByte(ShService.this,msg);
	}

	public void selfListEdit(String selfName, ArrayList<String> musicList) {
		ArrayList<String> list = new ArrayList<String>();
		for(String musicId : musicList){
			list.add(musicId);
		}
		byte[] msg = musicAction.selfListAdd(selfName, list, false);
		musicConn.SendByte(ShService.this,msg);
	}

	public void selfListDel(String selfName) {
		byte[] msg = musicAction.selfListDel(selfName);
		musicConn.SendByte(ShService.this,msg);
	}

	/**
	 * Chosen in createConnectSuccess; case 122 parses frames with it, and the null-bean login
	 * branch casts it to CloudMsgExcute only in cloud mode, where it was created as one.
	 */
	private MsgExecte msgAction;
	public DeviceAction deviceAction;
	public RoomAction roomAction;
	public ScenceAction scenceAction;
	public TimerAction timerAction;
	public SecurityAction securityAction;
	public UserAction userAction;
	public MainAction mainAction;
	BackMusicAction musicAction;
	public BackMusicUDPThread backMusicUDPThread;

	/**
	 * Main connection to the host or relay; every sender writes through it, passing the service as
	 * context. musicConn is used only by the music senders, and onUnbind and stopConnect close
	 * both.
	 */
	public SocketConnection conn = new SocketConnection();//主连接
	public SocketConnection musicConn = new SocketConnection();//背景音乐连接
	/**
	 * Cleared by stopConnect, onUnbind and a failed attempt; the connect thread's loop needs it
	 * true.
	 */
	public boolean goConn = true;

	public final int Error_Code_Excuete_Rsp = 4096;
	public final int Error_Code_Excuete_Nak = 4097;
	public final int Error_Code_Excuete_Ack = 4098;

	/**
	 * Set to "reStart" while a redirect reconnects; case 123 then skips telling the screen about
	 * the drop, and case 120 clears it once the new socket is up.
	 */
	private String reSetSocket ="";
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * constructs the service; all frame handling and login steps run there one at a time, while
	 * worker threads only post to it.
	 */
	Handler mainthreadHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Dooyashcp1_handle_receiveMsg_ex(null);//发送登陆请求
					break;
				// Message 21 comes from a redirect; when its text is "reStart" the screen is not
				// sent 4, and the connection is rebuilt towards the new HOST and PORT.
				case 21:
					if (mTopActivityHandler != null) {
						String msgStatus = (String)msg.obj;
						if (msgStatus == null || !msgStatus.equals("reStart")) {
							mTopActivityHandler.sendEmptyMessage(4);
						}
					}
					reCreateSocketandLoginServer(true);
					break;
				// Message 120 follows a successful socket connect: the screen is sent 2 and the
				// login request is queued as message 1.
				case 120:
					if (mTopActivityHandler != null) {
						mTopActivityHandler.sendEmptyMessage(2);
					}
					send_connect_req_server();
					reSetSocket = "";
					break;
				// Message 121 means splitRemoteByte queued a cloud payload.
				case 121:{
					handleMsg();
					break;
				}
				// Message 122 carries one complete inner frame. Keep-alive requests (type 6, link
				// 13) are answered at once with SendALive; other frames with a positive type go to
				// the login and data state machine.
				case 122:{
					byte[] newMsg = (byte[])msg.obj;
					ProtocolBean pBean = msgAction.splitMessage(newMsg);
					if(pBean.getProtoType() == 6 && pBean.getLinkCode() == 13){
						conn.SendALive(mainAction.keepAlive_Rsp());
					}else{
						Log.w("ReceiveThread", "ReceiveThread -----> CoderThread");
						if(pBean != null && pBean.getProtoType() > 0){
							Log.w("ReceiveThread", "CoderThread Start" + pBean.toString());
							Dooyashcp1_handle_receiveMsg_ex(pBean);
							Log.w("ReceiveThread", "CoderThread finish");
						}
					}

					break;
				}
				// Message 123 reports a failed connect attempt.
				case 123:{
					if (mTopActivityHandler != null && (reSetSocket == null || !reSetSocket.equals("reStart"))) {
						Log.w("fanfan","reStart\u3000----");
						mTopActivityHandler.sendEmptyMessage(5);
					}
					reSetSocket = "";
					break;
				}
				case 157:{
					// Acts only on reports of the receive thread currently installed. Late 157
					// reports from a thread closed before are ignored.
					if(m_ReceivedThread != null && msg.arg1 == receiveThread_id){
						String str = (String)msg.obj;
						// State 10 is set when the timer data (decode type 6) arrives, so a loss
						// after the full load reports 163; state 3, set after the authentication
						// request is sent, reports nothing, and every other state reports 5.
						if(ServiceConst.m_state == 10) {
							if(mTopActivityHandler!= null){
								mTopActivityHandler.sendEmptyMessage(163);
								Log.w("fanfan","MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 MSG_SYSTEM_SOCKET_CLOSED_9D　" + str);
							}

						} else {
							if (ServiceConst.m_state != 3) {
								if (mTopActivityHandler != null) {
									Log.w("fanfan","SOCKET_CLOSED_9D　" + str);
									mTopActivityHandler.sendEmptyMessage(5);
								}
							}
						}
					}
					break;
				}
				case 158:{
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(163);
						Log.w("fanfan","MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 MSG_SYSTEM_SOCKET_CLOSED_9E" );
					}
					break;
				}
				case 167:{
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(167);
						Log.w("fanfan","MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 MSG_SYSTEM_remote_faile_a7" );
					}
					break;
				}
				case 258:{
					sendMusicChannelCreateReq();
					break;
				}
				// Some codes are merged before reaching the screen: 266 and 267 both arrive as
				// 267, 1542 and 1543 as 1543, and 1547, 1549 and 1551 as 1551.
				case 266:
				case 267:{
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(267);
					}
					break;
				}
				// 514 and 516 are forwarded with their payload object; the other forwarded codes
				// go out as empty messages.
				case 514:{
					if(mTopActivityHandler != null){
						Message tMsg = mTopActivityHandler.obtainMessage();
						tMsg.what = 514;
						tMsg.obj = msg.obj;
						mTopActivityHandler.sendMessage(tMsg);
					}
					break;
				}
				case 516:{
					if(mTopActivityHandler != null){
						Message tMsg = mTopActivityHandler.obtainMessage();
						tMsg.what = 516;
						tMsg.obj = msg.obj;
						mTopActivityHandler.sendMessage(tMsg);
					}
					break;
				}
				case 774:
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(774);
					}
					break;
				case 1282:
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(1282);
					}
					break;
				case 1284:
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(1284);
					}
					break;
				case 1542:
				case 1543:
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(1543);
					}
					break;
				case 1544:
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(1544);
					}
					break;
				case 1547:
				case 1549:
				case 1551:
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(1551);
					}
					break;
				case 1553:
					if(mTopActivityHandler != null){
						mTopActivityHandler.sendEmptyMessage(1553);
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Handler of the current screen; every notification checks it for null, since finishService
	 * clears it and screens may leave it unset.
	 */
	public Handler mTopActivityHandler;

	public void set_activity_handler(Handler topActHand){
		// Pending 162 and 163 are removed from the old handler before switching, so those queued
		// codes are not delivered to the screen being left.
		if(mTopActivityHandler != null){
			mTopActivityHandler.removeMessages(162);
			mTopActivityHandler.removeMessages(163);
		}
		mTopActivityHandler = topActHand;
	}
	
	public Boolean m_loginSuccess = false;


	public ArrayList<FavoriteBean> myFavoritelist = new ArrayList<FavoriteBean>();
	public boolean isConnected = true;
	public String isConnectedMsg="";
	public String isConnectedMsg2="";

	public ScenceBean myTempCreateScenenew = null;
	public ScenceBean myTempCreateScene = null;
	public PlayerBean player = null;

	public  ArrayList<RoomBean> t_Scence_Room = new ArrayList<RoomBean>();
	public SecurityBean tmp_SecurityBean = new SecurityBean();
	public  ArrayList<MainBean> tmp_MainBeanList = new ArrayList<MainBean>();
	public UserBean sysUser = new UserBean();

	/**
	 * Filled by splitRemoteByte on the receive thread and drained by handleMsg on the main thread;
	 * the concurrent queue lets both threads use it without a lock.
	 */
	public  ConcurrentLinkedQueue<byte[]> remoteBytelist = new ConcurrentLinkedQueue<byte[]>();
	public ConcurrentLinkedQueue<ProtocolBean>protocolBeanlist = new ConcurrentLinkedQueue<ProtocolBean>();

	public void logoutMaster(){
		// A logout is sent only when the action builders exist and the connection is alive, so
		// calling this while disconnected does nothing; stopConnect calls it before closing the
		// socket.
		if(mainAction != null && conn.isConnAlive()){
			byte[] msg = mainAction.logoutMaster();
			conn.SendByte(ShService.this,msg);
		}
	}

	/**
	 * For characters below 0x100, writes two uppercase hex digits per character, high nibble
	 * first, and returns only the 2 × length chars filled: "A" (0x41) gives "41". Null input gives
	 * null.
	 */
	public synchronized String String2HexString(String src)
	{

		if(src!=null){

			char[] hexbuf = new char[src.length()*3+1];
			int index;
			for (index=0; index<src.length(); index++)
			{
				char c = src.charAt(index);
				char high = (char)(c >> 4);
				if (high >= 0 && high <= 9)
					high += '0';
				else if (high >= 10 && high < 16)
					high += 'A' - 10;
				hexbuf[index*2] = high;
				char low = (char)(c & 0x0F);
				if (low >= 0 && low <= 9)
					low += '0';
				else if (low >= 10 && low < 16)
					low += 'A' - 10;
				hexbuf[index*2+1] = low;
			}

			return new String(hexbuf, 0, index*2);
		}
		return null;
	}


	/**
	 * Builds a little-endian type-length-value string: type low and high, length low and high,
	 * then one value char when datalenth is 1 and two otherwise. Type 0x0102, length 2 and value
	 * 0x0304 give the chars 0x02, 0x01, 0x02, 0x00, 0x04, 0x03.
	 */
	public String Dooyashcp1_encode_get_attr_int(short datatype, short datalenth, int value){
		char[] buf = new char[4+datalenth];
		int index=0;
		buf[index++] = (char)(datatype & 0xff);
		buf[index++] = (char)(datatype >> 8);
		buf[index++] = (char)(datalenth & 0xff);
		buf[index++] = (char)(datalenth >> 8);
		if(datalenth == 1){
			buf[index++] = (char)(value);
		}else{
			buf[index++] = (char)(value & 0xff);
			buf[index++] = (char)((value&0xff00) >> 8);
		}
		String result =  new String(buf);
		return result;
	}

	/**
	 * The length field is written from datalenth as given, while the chars that follow are all of
	 * s.
	 */
	public String Dooyashcp1_encode_get_attr_string(short datatype, short datalenth, String s){
		char[] buf = new char[4+s.length()];
		int index=0;
		buf[index++] = (char)(datatype & 0xff);
		buf[index++] = (char)(datatype >> 8);
		buf[index++] = (char)(datalenth & 0xff);
		buf[index++] = (char)(datalenth >> 8);

		int n = s.length();
		s.getChars(0, n, buf, index);
		index += n;
		String result =  new String(buf);
		return result;
	}

	public int Dooyashcp1_decode_get_attr_int(MessageBean coder, int attrtype){
		// The numeric type is formatted as four lowercase hex digits (27 becomes "001b") and
		// matched ignoring case by the string overload.
		return Dooyashcp1_decode_get_attr_int(coder, String.format("%04x", attrtype));
	}

	/**
	 * Returns the first field whose type matches, with its value parsed as hexadecimal ("1f" gives
	 * 31); 0 when none matches, which looks the same as a stored 0.
	 */
	public int Dooyashcp1_decode_get_attr_int(MessageBean coder, String attrtype) {

		for(int i=0;i<coder.getDataField().size();i++){
			MsgDataFieldBean attr = (MsgDataFieldBean) coder.getDataField().get(i); 
			if(attrtype.equalsIgnoreCase( attr.getDataType())){
				return Integer.valueOf( attr.getDataValue(), 16);
			}
		}
		return 0;
	}

	/**
	 * Same search, returning the raw value text, or null when no field matches.
	 */
	public String Dooyashcp1_decode_get_attr_string(MessageBean coder, String attrtype) {
		for(int i=0;i<coder.getDataField().size();i++){
			MsgDataFieldBean attr = (MsgDataFieldBean) coder.getDataField().get(i); 
			if(attrtype.equalsIgnoreCase( attr.getDataType())){
				return attr.getDataValue();
			}
		}
		return null;
	}

	public void SendMsg_to_SendThread(byte msgId) {
		if(m_SendHandler != null)
			m_SendHandler.sendEmptyMessage(msgId);
	}

	public void SendMsg_to_SendThread(byte msgId, int arg1) {
		if(m_SendHandler != null)
		{
			Message msg = m_SendHandler.obtainMessage();
			msg.what = msgId;
			msg.arg1 = arg1;
			m_SendHandler.sendMessage(msg);
		}
	}

	public void SendMsg_to_SendThread(byte msgId, Object obj) {
		if(m_SendHandler != null)
		{
			Message msg = m_SendHandler.obtainMessage();
			msg.what = msgId;
			msg.obj = obj;
			m_SendHandler.sendMessage(msg);
		}
	}

	private SendHandler m_SendHandler;

	/**
	 * Reads the main connection until runflag drops or the connection dies, keeping undelivered
	 * bytes in buf_old across reads and splitting frames with splitRemoteByte (cloud) or splitMsg
	 * (local). Failures are posted as message 157, stamped with this thread's hash so the handler
	 * can ignore threads already replaced.
	 */
	class ReceiveThread extends Thread {
		byte[] msgbuf;

		@Override
		public void run() {
			byte[] buf_old = new byte[0];

			while(runflag && conn.isConnAlive()) {
				// A fresh 65537-byte buffer for each read; only the bytes actually read are copied
				// out.
				msgbuf = new byte[65537];
				try {
					Log.w("ReceiveThread", "reading wait...");
					int count = conn.read(msgbuf);
					Log.w("ReceiveThread", "reading ok..." + count);
					if (count > 0) {

						byte[] usedBuf = new byte[count];
						System.arraycopy(msgbuf, 0, usedBuf, 0, count);
						if (usedBuf != null) {
							byte[] result;
							// Bytes left from the previous read form the start of the stream,
							// since a read can end in the middle of a frame.
							if (buf_old.length > 0) {
								result = new byte[buf_old.length + usedBuf.length];
								System.arraycopy(buf_old, 0, result, 0, buf_old.length);
								System.arraycopy(usedBuf, 0, result, buf_old.length, usedBuf.length);
							} else {
								result = new byte[usedBuf.length];
								System.arraycopy(usedBuf, 0, result, 0, usedBuf.length);
							}
							buf_old = new byte[result.length];
							System.arraycopy(result, 0, buf_old, 0, buf_old.length);
						}

						// localConnect was set by createConnectSuccess for this connection and
						// decides the framing.
						if(!ActivityManege.localConnect){
							Log.w("ReceiveThread", "splitRemoteByte消息------- " + count);
							buf_old = splitRemoteByte(buf_old);
						}else{
							Log.w("ReceiveThread", "splitMsg消息------- " + count);
							buf_old = splitMsg(buf_old);
						}
						// Only splitRemoteByte returns null (event ID 3), which ends the loop as a
						// failure.
						if(buf_old == null){
							runflag = false;
							SendMsg_to_MainThread(157, "count =-1,传输失败");
						}
					} else if (count == -1) {
						// A count of -1 ends the loop and is reported as 157.
						runflag = false;
						SendMsg_to_MainThread(157, "count =-1,对端已经关闭");
					}else if(count ==0){
						Log.w(tag, "啥都没读到。。。");
					}
				} catch (IOException e) {
					// Only the installed thread clears the shared runflag, so an exception in a
					// replaced thread cannot stop its successor; it still posts 157, which the
					// handler filters by hash, and then ends.
					if (m_ReceivedThread == this) {
						runflag = false;
					}
					SendMsg_to_MainThread(157, "IOException" + e.getMessage());
					Debug.log.e("tcp_receive",e.toString(),e);
					return;
				} catch (Exception e) {
					// Other exceptions are logged and reading continues with the same buf_old.
					Debug.log.e("tcp_receive",e.toString(),e);
				}

			}
			// The loop ending with runflag still set means the connection died by itself and is
			// reported as 157; a stop through closeAllThread, with runflag already false, posts
			// nothing.
			if(runflag){
				runflag=false;
				SendMsg_to_MainThread(157, "runflag=" + runflag + "; socket.isConnected() is false");
			}
		}

	}

	/**
	 * No payload and no thread stamp; used for the delayed 123 after a failed repeating attempt.
	 */
	public void SendMsg_to_MainThread_Delay(int msgId, int delay) {
		Message msg = mainthreadHandler.obtainMessage();
		msg.what = msgId;
		mainthreadHandler.sendMessageDelayed(msg, delay);
	}

	public void SendMsg_to_MainThread(int msgId, Object content) {
		Message msg = mainthreadHandler.obtainMessage();
		msg.what = msgId;
		// arg1 carries the posting thread's hash for case 157; SendMsg_to_MainThread2 below leaves
		// arg1 at 0 and carries frame bytes.
		msg.arg1 = Thread.currentThread().hashCode();
		msg.obj = content;
		mainthreadHandler.sendMessage(msg);
	}
	public void SendMsg_to_MainThread2(int msgId, byte[] content) {
		Message msg = mainthreadHandler.obtainMessage();
		msg.what = msgId;
		msg.obj = content;
		mainthreadHandler.sendMessage(msg);
	}


	/**
	 * Login and initial-load state machine, run on the main thread. A null bean starts it by
	 * sending the connect request; the host's reply (1,3) leads to authentication, (2,6) to a
	 * chain of data requests each set off by the previous reply, (2,5) to a redirect, (7,15) to
	 * shutdown and (5,12) to update notices for the screen. ServiceConst.m_state records each step
	 * and is read by case 157.
	 */
	private synchronized void Dooyashcp1_handle_receiveMsg_ex(ProtocolBean pBean){
		int protoType ;
		int linkCode ;
		if (pBean == null) {
			// Cloud mode sends two cloud messages before the connect request, over the same
			// connection.
			if (ActivityManege.cloudFlag && !ActivityManege.localConnect) {
				CloudMsgExcute msgCute = (CloudMsgExcute) msgAction;
				byte[] msg = msgCute.doCloudMessage(0x01010000);
				conn.SendByte(ShService.this, msg);
				msg = msgCute.doCloudMessage(0x02010000);
				conn.SendByte(ShService.this, msg);
				msg = mainAction.get_Dooyashcp1_Connect_Req_byte();
				conn.SendByte(ShService.this, msg);
			} else {
				// In local mode a leftover remote buffer is discarded before the new session
				// starts.
				theByte = null;
				byte[] msg = mainAction.get_Dooyashcp1_Connect_Req_byte();
				conn.SendByte(ShService.this, msg);
			}
			ServiceConst.m_state = 1;
		} else if (pBean.getProtoType() == 7 && pBean.getLinkCode() == 15) {
			Log.w("server", "收到服务器关闭请求.");
			// The close request is obeyed only after authentication has succeeded (state above 3)
			// and is ignored before that.
			if (ServiceConst.m_state > 3) {
				finishService();
			}
		}else {
			protoType = pBean.getProtoType();
			linkCode = pBean.getLinkCode();
			if (protoType == 1 && linkCode == 3)
			{
				ServiceConst.m_state = 2;
				boolean hasVer = false;
				ArrayList<DataFieldBean> dataAttrList = pBean.getDataField();
				// Field type 81 holds the version text. Characters from index 3 on are split at
				// dots and packed two decimal digits per part: "1.2.3" gives 1*10000 + 2*100 + 3 =
				// 10203, and a missing part counts as 0, so "1.2" gives 10200.
				for (DataFieldBean dataAttr : dataAttrList) {
					if (81 == dataAttr.getDataType())
					{
						SysVersion.version =  new String(dataAttr.getDataValue());
						SysVersion.versionInt = 0;
						String[] vStr = SysVersion.version.substring(3).split("\\.");
						int[] aStr = new int[3];
						for(int i=0;i<vStr.length;i++){
							aStr[i] = Integer.valueOf(vStr[i]);
						}
						int ps = 1;
						for(int j=0;j<aStr.length;j++){
							ps = 1;
							for(int i=(aStr.length-j-1);i>0;i--){
								ps = ps*100;
							}
							SysVersion.versionInt += aStr[j]*ps;
						}
						hasVer = true;
						break;
					}
				}
				// Without a version field SysVersion.version is cleared, yet authentication still
				// goes ahead.
				if(!hasVer)
					SysVersion.version = null;
				// Credentials from the last set_LoginInfo are sent; state 3 marks waiting for the
				// authentication reply.
				byte[] msg = mainAction.get_Byte_Authentic_Req(user1, password1);
				conn.SendByte(ShService.this, msg);
				ServiceConst.m_state = 3;
			} else if (protoType == 2 && linkCode == 6) {
				Log.w("test", "认证请求通过！");
				ServiceConst.m_state = 4;
				if (mTopActivityHandler != null)
					mTopActivityHandler.sendEmptyMessage(16);

				// The cached lists are emptied before data request 9, the first step of the
				// reload, so items from an earlier session do not remain.
				DataSet.userList.clear();
				DataSet.roomlist.clear();
				DataSet.sceneList.clear();
				DataSet.securityList.clear();
				DataSet.timerList.clear();
				DataSet.pumpDevices.clear();
				DataSet.pumpWarningInfos.clear();
				DataSet.pumpWarningsCounts.clear();

				byte[] msg = mainAction.get_Byte_Data_Req(9);
				conn.SendByte(ShService.this,msg);
				ServiceConst.m_state = 14;
			}else if (protoType == 2 && linkCode == 5) {
				// Redirect: field 243 holds a little-endian port (bytes 0x50, 0x1F give 8016) and
				// field 244 the host text; an empty host logs out and sends the screen 17 instead.
				ArrayList<DataFieldBean> msgBean = pBean.getDataField();
				String HOST2 = "";int PORT2 = 0;
				for (int i=0;i<msgBean.size();++i) {
					DataFieldBean msgdata = msgBean.get(i);
					if (msgdata.getDataType() == 243)
					{
						byte[] p = msgdata.getDataValue();
						if (p != null && p.length >= 2) {
							PORT2 = (0xff&p[0])|((0xff&p[1])<<8);
						}
					}else if (msgdata.getDataType() == 244) {
						HOST2 =  new String(msgdata.getDataValue());
					}
				}
				if (HOST2 == null || "".equals(HOST2)) {
					logoutMaster();
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendEmptyMessage(17);
					return;
				}
				HOST = HOST2;
				PORT = PORT2;
				// The "reStart" mark keeps cases 21 and 123 from reporting a drop while the
				// service reconnects to the new address.
				reSetSocket = "reStart";
				SendMsg_to_MainThread(21, reSetSocket);
				return;
			}else if (protoType == 3 && linkCode == 8) {
				// Each data reply type sets off the next request: 10 requests 11, 12 requests 1, 4
				// requests 15 then 2, 14 requests 3 and 5 requests 13, while 16 and 8 only notify
				// the screen and 6 ends the chain. The states set around each send are what case
				// 157 reads.
				int decodeType = MsgDataRecode.decode_data(pBean);
				if (decodeType == 10) {
					Log.w("test", "数据(账户) 收到！");
					ServiceConst.m_state = 15;
					byte[] msg = mainAction.get_Byte_Data_Req(11);
					conn.SendByte(ShService.this,msg);
					ServiceConst.m_state = 12;
				} else if (decodeType == 12) {
					Log.w("test", "数据(房间) 收到！");
					ServiceConst.m_state = 13;
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendEmptyMessage(260);
					byte[] msg = mainAction.get_Byte_Data_Req(1);
					conn.SendByte(ShService.this,msg);
					ServiceConst.m_state = 5;
				}else if (decodeType == 4) {
					Log.w("test", "数据(设备) 收到！");
					ServiceConst.m_state = 6;
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendEmptyMessage(256);
					byte[] msg = mainAction.get_Byte_Data_Req(15);
					conn.SendByte(ShService.this, msg);
					msg = mainAction.get_Byte_Data_Req(2);
					conn.SendByte(ShService.this, msg);
					ServiceConst.m_state = 7;
				} else if(decodeType == 16) {
					Log.w("test", "数据(设备配置) 收到！");
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendEmptyMessage(261);
					ServiceConst.m_state = 7;
				} else if (decodeType == 14) {
					Log.w("test", "数据(安防) 收到！");
					ServiceConst.m_state = 17;
					byte[] msg = mainAction.get_Byte_Data_Req(3);
					conn.SendByte(ShService.this,msg);
					ServiceConst.m_state = 9;
				} else if (decodeType == 5) {
					Log.w("test", "数据(场景) 收到！");
					ServiceConst.m_state = 8;
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendEmptyMessage(257);
					byte[] msg = mainAction.get_Byte_Data_Req(13);
					conn.SendByte(ShService.this,msg);
					ServiceConst.m_state = 16;
				} else if (decodeType == 6) {
					Log.w("test", "数据(定时器) 收到！");
					ServiceConst.m_state = 10;
					ActivityManege.sysStatus = 0;
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendEmptyMessage(258);
					// Type 6 completes the load: the music UDP thread is started if none runs,
					// then each known pump is queried with functions 1 to 4.
					if (backMusicUDPThread == null) {
						backMusicUDPThread = new BackMusicUDPThread(ShService.this);
						backMusicUDPThread.start();
					}
					for (DeviceBean device : DataSet.pumpDevices) {
						byte[] inqPump = deviceAction.readPumpDeviceData(device.getObjItemId(), 1, 255);
						conn.SendByte(ShService.this,inqPump);

						inqPump = deviceAction.readPumpDeviceData(device.getObjItemId(), 2, 255);
						conn.SendByte(ShService.this,inqPump);

						inqPump = deviceAction.readPumpDeviceData(device.getObjItemId(), 3, 255);
						conn.SendByte(ShService.this,inqPump);

						inqPump = deviceAction.readPumpDeviceData(device.getObjItemId(), 4, 255);
						conn.SendByte(ShService.this,inqPump);
					}
				} else if (decodeType == 8) {
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendEmptyMessage(259);
				}
			} else if (protoType == 4 && linkCode == 10) {
				// Only the first byte of field 238 is forwarded, as arg1 of 8430; the byte is
				// sign-extended, so 0xFF arrives as -1.
				byte[] paratype = MsgDataRecode.getValueByTypeInMsg(pBean, 238);
				if (mTopActivityHandler != null && paratype != null) {
					Message msg = mTopActivityHandler.obtainMessage();
					msg.what = 8430;
					msg.arg1 = paratype[0];
					if (mTopActivityHandler != null)
						mTopActivityHandler.sendMessage(msg);
				}
			} else if (protoType == 4 && linkCode == 11) {
				if (mTopActivityHandler != null)
					mTopActivityHandler.sendEmptyMessage(4098);
			} else if (protoType == 5 && linkCode == 12)
			{
				// The first byte of field 27 selects the update kind, and the screen message is
				// 0x2000 plus it: 0x03 gives 0x2003 (8195). The switch below only builds the log
				// text.
				byte[] dataValue = MsgDataRecode.getValueByTypeInMsg(pBean, 27);
				if(dataValue != null && dataValue.length > 0){
					int updatetype = dataValue[0];
					StringBuilder sb = new StringBuilder();
					switch (updatetype) {
						case 0x01:
							sb.append("设备添加");
							break;
						case 0x02:
							sb.append("设备删除");
							break;
						case 0x03:
							sb.append("设备更新");
							break;
						case 0x04:
							sb.append("场景添加");
							break;
						case 0x05:
							sb.append("场景删除");
							break;
						case 0x06:
							sb.append("场景更新");
							break;
						case 0x07:
							sb.append("定时器添加");
							break;
						case 0x08:
							sb.append("定时删除");
							break;
						case 0x09:
							sb.append("定时器更新");
							break;
						case 0x0a:
							sb.append("定时器失效");
							break;
						case 0x0b:
							sb.append("用户添加成功");
							break;
						case 0x0c:
							sb.append("用户修改成功");
							break;
						case 0x0d:
							sb.append("用户删除成功");
							break;
						case 0x0e:
							sb.append("房间修改成功");
							break;
						case 0x0f:
							sb.append("房间添加成功");
							break;
						case 0x10:
							sb.append("房间删除成功");
							break;
						case 0x11:
							sb.append("安防添加成功");
							break;
						case 0x12:
							sb.append("安防删除成功");
							break;
						case 0x13:
							sb.append("安防修改成功");
							break;
						case 0x14:
							sb.append("设备配置添加");
							break;
						case 0x15:
							sb.append("设备配置更新");
							break;
						case 0x16:
							sb.append("设备配置删除");
							break;

					}
					Log.w("ShService", "服务器update收到！====" + sb.toString());

					int msgId = 0x2000 + updatetype;
					Object one = MsgDataRecode.decode_update_data(this, pBean);
					// Nothing is forwarded when decode_update_data returns null; with no screen
					// handler the decoded result is not kept and only ServiceConst.update_state is
					// set.
					if (one != null) {
						if (mTopActivityHandler != null){
							Message msg = mTopActivityHandler.obtainMessage();
							msg.what = msgId;
							msg.obj = pBean;
							if (one != null) {
								msg.obj = one;
							}
							mTopActivityHandler.sendMessage(msg);
						}else{
							Log.w("fanfan", "mTopActivityHandler==================="+"null");
							ServiceConst.update_state = true;
						}
					}
				}
			}
		}
	}

	public void ClearToMainLoginActivity(){
		Intent startmain = new Intent(Intent.ACTION_MAIN);
		// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
		// context, which has no task of its own.
		startmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startmain);
	}


	/**
	 * Searches the device, emitter and transfer lists, in that order, of each room whose ID equals
	 * roomDesc, or of every room when roomDesc is null; MACs compare ignoring case. With a
	 * roomDesc the search stops after the first matching room even without a hit; with null it
	 * stops at the first hit.
	 */
	public DeviceBean get_device(String roomDesc, String macip) {
		DeviceBean dev = null;
		if(macip != null){
			for(int i=0;i<DataSet.roomlist.size();i++){
				RoomBean room = DataSet.roomlist.get(i);
				if(roomDesc == null || roomDesc.equals(room.getObjItemId())){
					ArrayList<DeviceBean> devList = room.getDevicelist();
					for(int j=0;j<devList.size();j++){
						DeviceBean device = devList.get(j);
						if(macip.equalsIgnoreCase(device.getObjItemId()))
						{
							dev = device;
							break;
						}
					}
					if(dev == null){
						devList = room.getEmitterlist();
						for(int j=0;j<devList.size();j++){
							DeviceBean device = devList.get(j);
							if(macip.equalsIgnoreCase(device.getObjItemId()))
							{
								dev = device;
								break;
							}
						}
					}
					if(dev == null){
						devList = room.getTransferlist();
						for(int j=0;j<devList.size();j++){
							DeviceBean device = devList.get(j);
							if(macip.equalsIgnoreCase(device.getObjItemId()))
							{
								dev = device;
								break;
							}
						}
					}
					if(roomDesc != null || dev != null)break;
				}
			}
		}

		return dev;
	}

	/**
	 * Looks only in each room's device list and then among the music players, so emitters,
	 * transfers and config devices are not found here; a null MAC or no match gives null.
	 */
	public DeviceBean get_device(String macip) {
		if(macip != null){
			for(int i=0;i<DataSet.roomlist.size();i++){
				RoomBean room = DataSet.roomlist.get(i);
				ArrayList<DeviceBean> devList = room.getDevicelist();
				for(int j=0;j<devList.size();j++){
					DeviceBean bean = devList.get(j);
					if(macip.equalsIgnoreCase(bean.getObjItemId()))
					{
						return bean;
					}
				}
			}

			ArrayList<PlayerBean> playerList = DataSet.musicServiceBean.getPlayerList();
			for(PlayerBean playerBean: playerList){
				if(macip.equalsIgnoreCase(playerBean.getObjItemId()))
				{
					return playerBean;
				}
			}
		}

		return null;
	}

	/**
	 * Searches only the config lists of all rooms, ignoring case.
	 */
	public DeviceBean get_ConfigDevice(String macip) {
		if(macip != null){
			for(int i=0;i<DataSet.roomlist.size();i++){
				RoomBean room = DataSet.roomlist.get(i);
				ArrayList<DeviceBean> devList = room.getConfiglist();
				for(int j=0;j<devList.size();j++){
					DeviceBean device = devList.get(j);
					if(macip.equalsIgnoreCase(device.getObjItemId()))
					{
						return device;
					}
				}
			}
		}

		return null;
	}

	public DeviceBean get_emitter(String macip) {
		if(macip != null){
			for(int i=0;i<DataSet.roomlist.size();i++){
				RoomBean room = DataSet.roomlist.get(i);
				ArrayList<DeviceBean> devList = room.getEmitterlist();
				for(int j=0;j<devList.size();j++){
					DeviceBean device = devList.get(j);
					if(macip.equalsIgnoreCase(device.getObjItemId()))
					{
						return device;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the room's own list rather than a copy, so changes reach DataSet; null when no room
	 * ID matches exactly.
	 */
	public ArrayList<DeviceBean> get_device_by_room(String room) {
		for(int i=0;i<DataSet.roomlist.size();i++){
			RoomBean roomBean = DataSet.roomlist.get(i);

			if(roomBean.getObjItemId().equals(room))
			{
				return roomBean.getDevicelist();
			}
		}
		return null;
	}

	/**
	 * Type 4 collects transfer lists; types 1 to 3 filter device lists by the character at index
	 * 10 of the description: c for 1, m or o for 2, a for 3, in either case. Any other type gives
	 * an empty list, and descriptions need at least 11 characters.
	 */
	public ArrayList<DeviceBean> get_allsettingdevice_by_type (int devType) {
		ArrayList<DeviceBean> allSettingDevice = new ArrayList<DeviceBean>();
		for(int i=0;i<DataSet.roomlist.size();i++){
			RoomBean roomBean = DataSet.roomlist.get(i);
			if(devType == 4){
				allSettingDevice.addAll(roomBean.getTransferlist());
			} else {
				ArrayList<DeviceBean> tem = roomBean.getDevicelist();
				for  (int j=0; j<tem.size(); j++){
					DeviceBean dev = tem.get(j);
					char c = dev.getDeviceDesc().charAt(10);
					if(devType == 1){
						if(c == 'c' || c == 'C') {
							allSettingDevice.add(dev);
						}
					} else if (devType == 2) {
						if(c == 'm' || c == 'M' || c == 'o' || c == 'O') {
							allSettingDevice.add(dev);
						}
					} else if (devType == 3) {
						if(c == 'a' || c == 'A') {
							allSettingDevice.add(dev);
						}
					}
				}
			}
		}
		return allSettingDevice;
	}
	// allsettingdevice = device+transer
	public ArrayList<DeviceBean> get_allsettingdevice_by_room (String room) {
		// Only the first room with an exactly equal ID is used; no match gives an empty list.
		ArrayList<DeviceBean> allSettingDevice = new ArrayList<DeviceBean>();
		for(int i=0;i<DataSet.roomlist.size();i++){
			RoomBean roomBean = DataSet.roomlist.get(i);
			if(roomBean.getObjItemId().equals(room))
			{
				allSettingDevice.addAll(roomBean.getDevicelist());
				allSettingDevice.addAll(roomBean.getTransferlist());
				break;
			}
		}
		return allSettingDevice;
	}

	/**
	 * Like the method above, with the emitter list added between devices and transfers.
	 */
	public ArrayList<DeviceBean> get_settingdevice_by_room(String room) {
		ArrayList<DeviceBean> allSettingDevice = new ArrayList<DeviceBean>();
		for(int i=0;i<DataSet.roomlist.size();i++){
			RoomBean roomBean = DataSet.roomlist.get(i);
			if(roomBean.getObjItemId().equals(room))
			{
				allSettingDevice.addAll(roomBean.getDevicelist());
				allSettingDevice.addAll(roomBean.getEmitterlist());
				allSettingDevice.addAll(roomBean.getTransferlist());
				break;
			}
		}
		return allSettingDevice;
	}

	public ArrayList<DeviceBean> get_alarmDevice_by_room(String room) {
		ArrayList<DeviceBean> allSettingDevice = new ArrayList<DeviceBean>();
		for(int i=0;i<DataSet.roomlist.size();i++) {
			RoomBean roomBean = DataSet.roomlist.get(i);
			// A null or empty room collects the device lists of every room; otherwise only the
			// first matching room.
			if (room == null || room.equals("")) {
				allSettingDevice.addAll(roomBean.getDevicelist());
			} else {
				if (roomBean.getObjItemId().equals(room)) {
					allSettingDevice.addAll(roomBean.getDevicelist());
					break;
				}
			}
		}

		return allSettingDevice;
	}

	public ArrayList<DeviceBean> get_tmpdevice_by_room(String room) {
		ArrayList<DeviceBean> tempdeviceList = new ArrayList<DeviceBean>();
		for(int i=0;i<DataSet.roomlist.size();i++){
			RoomBean roomBean = DataSet.roomlist.get(i);
			if(roomBean.getObjItemId().equals(room))
			{
				ArrayList<DeviceBean> devList = roomBean.getDevicelist();
				for(DeviceBean tmp:devList){
					int deviceType = tmp.getDeviceType();
					// Device types 42 to 52 are left out; each remaining device is copied into a
					// new bean carrying only the fields set below.
					switch (deviceType){
						case 42: case 43: case 44: case 45:
						case 46: case 47: case 48: case 49:
						case 50: case 51: case 52:
							continue;
					}
					DeviceBean dev = new DeviceBean();
					dev.setDeviceDesc(tmp.getDeviceDesc());
					dev.setName(tmp.getName());
					dev.setPinyinName(tmp.getPinyinName());
					dev.setDeviceType(tmp.getDeviceType());
					dev.setIsFavorite(tmp.getIsFavorite());
					dev.setObjItemId(tmp.getObjItemId());
					dev.setParal(tmp.getParal());
					dev.setParalData(tmp.getParalData());
					dev.setRoom(tmp.getRoom());
					dev.setStatus(tmp.getStatus());
					dev.setLearnKeyName(tmp.getLearnKeyName());
					dev.setLearnKeyValue(tmp.getLearnKeyValue());
					dev.setBtnGroupList(tmp.getBtnGroupList());
					dev.setOnline(tmp.isOnline());
					tempdeviceList.add(dev);
				}
				break;
			}
		}
		return tempdeviceList;
	}

	public void setting_device_success_new(DeviceBean dev) {
		// Moves a configured device: the first entry with the same MAC, ignoring case, is removed
		// from the "roomx" native list, and the bean is appended to the device list of its own
		// room.
		ArrayList<DeviceBean> nativeDev = getRoomBeanByDesc("roomx").getNativeDevicelist();
		for(int i = 0; i < nativeDev.size(); i++) {
			DeviceBean device = nativeDev.get(i);
			if (device.getObjItemId().equalsIgnoreCase(dev.getObjItemId())) {
				nativeDev.remove(i);
				break;
			}
		}
		RoomBean mRoom = getRoomBeanByDesc(dev.getRoom());
		mRoom.getDevicelist().add(dev);
	}

	/**
	 * Classifies a description by its characters: chars 5 to 9 equal to "roomx" give 3; otherwise
	 * char 10 'r' gives 2, char 10 'c' with char 12 '9' gives 4, and anything else 1. The codes
	 * match the cases of getDevListFromRoomByType, so a 'c' description with '9' at index 12 maps
	 * to the transfer list.
	 */
	public int validDevType(String desc) {
		int devtype = 1;
		String roomStr = new String(desc.substring(5,10));
		if (roomStr.equals("roomx")) {
			devtype = 3; // 本地设备
		} else {
			char devType = desc.charAt(10);
			if(devType == 'r' || devType == 'R'){
				devtype = 2; // 按键
			}else{
				if(devType == 'c' || devType == 'C'){
					if(desc.charAt(12) == '9'){
						devtype = 4;
					}
					else{
						devtype = 1;
					}
				}
			}
		}
		return devtype;
	}

	public RoomBean getRoomBeanByDesc(String roomDesc) {
		// Never returns null: with no exact match a new RoomBean that is not held in
		// DataSet.roomlist is returned, so additions to it are not kept.
		RoomBean roomBean = new RoomBean();
		for (int i = 0; i < DataSet.roomlist.size(); i++){
			RoomBean room = DataSet.roomlist.get(i);
			if (room.getObjItemId().equals(roomDesc)) {
				roomBean = room;
				break;
			}
		}
		return roomBean;
	}

	/**
	 * Chars 5 to 9 of the description name the room, and validDevType picks which of its lists is
	 * returned.
	 */
	public ArrayList<DeviceBean> getDevListInRoomByDev(String desc) {
		RoomBean roomBean = getRoomBeanByDesc(desc.substring(5, 10));
		int devListType = validDevType(desc);
		return getDevListFromRoomByType(roomBean,devListType);
	}

	/**
	 * Codes 1 to 4 select the device, emitter, native and transfer lists; any other code gives a
	 * new empty list.
	 */
	public ArrayList<DeviceBean> getDevListFromRoomByType(RoomBean roomBean, int devListType) {
		ArrayList<DeviceBean> deviceList = new ArrayList<DeviceBean>();
		switch(devListType) {
			case 1 : // 普通设备 窗帘&之类
				deviceList = roomBean.getDevicelist();
				break;
			case 2 : // 按键
				deviceList = roomBean.getEmitterlist();
				break;
			case 4 :
				deviceList = roomBean.getTransferlist();
				break;
			case 3 :
				deviceList = roomBean.getNativeDevicelist();
				break;
			default:
				break;
		}
		return deviceList;
	}


	public void add_device_new(DeviceBean dev) {
		ArrayList<DeviceBean> deviceList = getDevListInRoomByDev(dev.getDeviceDesc());
		deviceList.add(dev);
	}

	/**
	 * Removes the first device with this exact, case-sensitive MAC, checking the device, emitter,
	 * native and transfer lists of each room in turn, and stops after one removal.
	 */
	public void delete_device_new(String macip) {
		boolean hasDel = false;
		for(int j=0;j<DataSet.roomlist.size();j++) {
			RoomBean room = DataSet.roomlist.get(j);
			ArrayList<DeviceBean> deviceList = room.getDevicelist();
			for(int i=0;i<deviceList.size();i++) {
				DeviceBean device = deviceList.get(i);
				if(device.getObjItemId().equals(macip))
				{
					deviceList.remove(i);
					hasDel = true;
					break;
				}
			}
			if (!hasDel) {
				deviceList = room.getEmitterlist();
				for(int i=0;i<deviceList.size();i++) {
					DeviceBean device = deviceList.get(i);
					if(device.getObjItemId().equals(macip))
					{
						deviceList.remove(i);
						hasDel = true;
						break;
					}
				}
			}
			if (!hasDel) {
				deviceList = room.getNativeDevicelist();
				for(int i=0;i<deviceList.size();i++) {
					DeviceBean device = deviceList.get(i);
					if(device.getObjItemId().equals(macip))
					{
						deviceList.remove(i);
						hasDel = true;
						break;
					}
				}
			}
			if (!hasDel) {
				deviceList = room.getTransferlist();
				for(int i=0;i<deviceList.size();i++) {
					DeviceBean device = deviceList.get(i);
					if(device.getObjItemId().equals(macip))
					{
						deviceList.remove(i);
						hasDel = true;
						break;
					}
				}
			}
			if(hasDel) break;
		}
	}

	public ScenceBean get_scene(String mask) {
		for(ScenceBean scene : DataSet.sceneList) {
			if(scene.getObjItemId().equalsIgnoreCase(mask)) {
				return scene;
			}
		}
		return null;
	}

	/**
	 * Only the first scene device with this MAC is changed; a null cmd keeps the old command,
	 * while cmd_data is always replaced, even by null. The scene is remembered in
	 * myTempCreateScenenew even when no device matched.
	 */
	public void update_scenedevice_cmd_Ex(ScenceBean scene, String macip, String cmd, int[] cmd_data) {
		if(scene != null) {
			for(DeviceBean dev : scene.getDeviceList()) {
				if(dev.getObjItemId().equalsIgnoreCase(macip)) {
					if(cmd != null) {
						dev.setParal(cmd);
					}
					dev.setParalData(cmd_data);
					break;
				}
			}
			myTempCreateScenenew = scene;
		}
	}

	public void add_scenedevice_Ex(ScenceBean scene, String macip, String cmd, int[] cmd_data) {
		if(macip != null) {
			DeviceBean dev = new DeviceBean();
			dev.setObjItemId(new String(macip));
			if(cmd != null) {
				dev.setParal(cmd);
			}
			if(cmd_data != null && cmd_data.length > 0) {
				dev.setParalData(cmd_data);
			}
			ArrayList<DeviceBean> scencesDevice = scene.getDeviceList();
			// indexOf uses DeviceBean.equals; an equal entry is replaced at the same position,
			// otherwise the new entry is appended.
			int index = scencesDevice.indexOf(dev);
			if (index > -1) {
				scencesDevice.remove(index);
				scencesDevice.add(index, dev);
			} else {
				scencesDevice.add(dev);
			}
		}
	}

	/**
	 * Removes the first match and breaks at once, so the for-each loop never continues over the
	 * changed list.
	 */
	public void delete_scenedevice_Ex(ScenceBean scene, String macip) {
		if(macip != null) {
			for(DeviceBean dev : scene.getDeviceList()) {
				if(dev.getObjItemId().equalsIgnoreCase(macip)) {
					scene.getDeviceList().remove(dev);
					break;
				}
			}
		}
	}

	/**
	 * Only the first scene with this ID, ignoring case, is changed.
	 */
	public void delete_scenedevice(String mask, String macip) {
		if(macip != null) {
			for(ScenceBean scene : DataSet.sceneList) {
				if(scene.getObjItemId().equalsIgnoreCase(mask)) {
					delete_scenedevice_Ex(scene, macip);
					break;
				}
			}
		}
	}

	public SecurityBean getSecurity(String mask) {
		for(SecurityBean securityBean:DataSet.securityList) {
			if(securityBean.getObjItemId().equalsIgnoreCase(mask)) {
				return securityBean;
			}
		}
		return null;
	}

	/**
	 * Null is ignored; an existing entry with the same ID is not checked for.
	 */
	public void add_Security(SecurityBean securityBean) {
		if(securityBean != null) {
			DataSet.securityList.add(securityBean);
		}
	}


	public void delete_Security(SecurityBean security) {
		for(SecurityBean securityBean:DataSet.securityList) {
			if(securityBean.getObjItemId().equalsIgnoreCase(security.getObjItemId())) {
			}
		}
	}

	public void update_Security(String mask) {
		for(SecurityBean securityBean:DataSet.securityList) {
			if(securityBean.getObjItemId().equalsIgnoreCase(mask)) {
				DataSet.securityList.remove(securityBean);
			}
		}
	}

	public TimerBean get_timer(String mask) {
		for(TimerBean timer:DataSet.timerList) {
			if(timer.timermask.equalsIgnoreCase(mask)) {
				return timer;
			}
		}

		return null;
	}

	/**
	 * Timers without a mask are not added; an existing timer with the same mask is not checked
	 * for.
	 */
	public void add_timer(TimerBean timer) {
		if(timer.timermask != null) {
			DataSet.timerList.add(timer);
		}
	}

	public void delete_timer(String mask) {
		Iterator<TimerBean> iter = DataSet.timerList.iterator();
		while(iter.hasNext()) {
			TimerBean one = iter.next();
			if (one.timermask != null && one.timermask.equalsIgnoreCase(mask)) {
				DataSet.timerList.remove(one);
				// Removal goes through the list rather than the iterator, which is why the loop
				// ends right after it.
				break;
			}
		}
	}

	/**
	 * Null text arguments and negative startstop or weekrepeat keep the stored values; every timer
	 * with the mask is updated, not just the first.
	 */
	public void update_timer(String mask,String name,String timerbegin,String scenemask,int startstop, int weekrepeat) {
		for(TimerBean timer:DataSet.timerList) {
			if(timer.timermask.equalsIgnoreCase(mask)) {
				if(name != null) {
					timer.timername = null;
					timer.timername = new String(name);
				}
				if(timerbegin != null) {
					timer.timerbegin = null;
					timer.timerbegin = new String(timerbegin);
				}
				if(scenemask != null) {
					timer.scenemask = null;
					timer.scenemask = new String(scenemask);
				}
				if(startstop >= 0) {
					timer.startstop = startstop;
				}
				if(weekrepeat >= 0) {
					timer.weekrepeat = weekrepeat;
				}
			}
		}
	}

	public void update_timer(TimerBean one) {
		for(int i=0; i < DataSet.timerList.size(); i++) {
			TimerBean timer = DataSet.timerList.get(i);
			if(timer.timermask.equalsIgnoreCase(one.getTimermask())) {
				// Every entry whose mask matches is replaced by the same bean one.
				DataSet.timerList.set(i, one);
			}
		}
	}

	/**
	 * 往收藏列表添加数据。
	 * @param user  添加收藏的账户
	 * @param itemDesc 设备或是场景的mask
	 * @param itemType 收藏项的类型
	 * @param itemName 设备或是场景的name。目前没用。
	 * @param itemIcon 设备或是场景的图标。目前没用。
	 * @param roomName 设备或是场景的房间名。目前没用。
	 * @return 已收藏过时返回false
	 */
	public boolean addFavorite(String user,String itemDesc,int itemType,String itemName,int itemIcon,String roomName) {
		// Duplicates compare user and itemDesc exactly, so the same item can be a favourite of
		// several users.
		for(FavoriteBean fav: myFavoritelist){
			String favuser = fav.getUser();
			String desc = fav.getItemDesc();
			if(user.equals(favuser) && itemDesc.equals(desc)) {
				return false;
			}
		}
		FavoriteBean fbean = new FavoriteBean();
		fbean.setUser(user);
		fbean.setItemDesc(itemDesc);
		fbean.setItemType(itemType);
		myFavoritelist.add(fbean);
		return true;
	}

	public FavoriteBean has_fav(String itemDesc){
		for(int i=0; i< myFavoritelist.size(); ++i) {
			FavoriteBean fav = myFavoritelist.get(i);
			// Matches on description only, whatever the user.
			if(fav.getItemDesc().equals(itemDesc)) {
				return fav;
			}
		}

		return null;
	}

	public void stopConnect(){
		// Logs out while the socket is still open, then clears the flags so no connect thread
		// tries again, closes both connections and stops all threads.
		logoutMaster();
		threadRun = false;
		goConn = false;
		conn.closeConnect();
		musicConn.closeConnect();
		closeAllThread();
	}

	public void finishService(){
		ShService.mIsLogout = true;
		// Pending 162 and 163 are removed from the screen handler and it is detached before the
		// teardown, so messages posted while stopping find no screen handler.
		set_activity_handler(null);
		mTopActivityHandler = null;
		stopConnect();
	}

}
