/*
 * Looks up a host record for a register ID over UDP. It encodes the ID with
 * UDPMessageExecte.doUDPMessage, sends one datagram to a fixed server address and port, waits up
 * to three seconds for a single reply, decodes it with udpMsg and copies the parameters it
 * recognizes into a CloudHostBean. Only a reply with command type 4 fills the bean; any other
 * reply gives a bean with default values. Each call opens its own socket, and the finally block
 * closes it even when sending, receiving or parsing throws.
 */
package com.solmeno.shcp.libs.udp;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;

/** 获取主机别名IP的类
 *
 */
public class CloudHostFinder {

	/** 查找主机
	 * @param registerID 主机ID
	 * @throws IOException
	 */
	public static CloudHostBean hostFinder(String registerID) throws IOException{
		DatagramSocket ds = new DatagramSocket();
		try{
			ds.setSoTimeout(3000);
			UDPMessageExecte udpExe = new UDPMessageExecte();
			byte[] b = udpExe.doUDPMessage(registerID);
			DatagramPacket dp = new DatagramPacket(b, b.length,InetAddress.getByName("203.0.113.10"),9001);
			ds.send(dp);
			// The 50-byte buffer caps the reply, so a longer datagram is cut to 50 bytes.
			DatagramPacket dp1 = new DatagramPacket(new byte[50], 50);
			// Blocks until a datagram arrives. After the 3000 ms timeout set above it throws
			// SocketTimeoutException, an IOException, which leaves the method through the finally
			// block.
			ds.receive(dp1);
			// getData returns the whole 50-byte buffer, not just the received length. Unused tail
			// bytes stay zero, and the parser reads them as a zero parameter type and stops there.
			byte[] ret = dp1.getData();

			CloudUDPBean udpBean = udpExe.udpMsg(ret);
			CloudHostBean hostBean = new CloudHostBean();
			if(udpBean.getCmdType() == 4){
				ArrayList<CloudUDPBean> valueBeanList = udpBean.getValueBeanList();
				for(CloudUDPBean cloudUDPBean:valueBeanList){
					int param = cloudUDPBean.getParamType();
					switch (param) {
					case 1:
						byte[] errValue = cloudUDPBean.getParamValue();
						if(errValue == null || errValue.length < 2){
							break;
						}
						// Little-endian 16-bit value, low byte first. It is zero only when both
						// bytes are zero, and only then is the host flag set true.
						int err = (errValue[1]<<8)|errValue[0];
						if(err == 0){
							hostBean.setHost(true);
						}else{
							hostBean.setHost(false);
						}
						break;
					case 4:
						// Decoded with the platform default charset.
						hostBean.setHostIP(new String(cloudUDPBean.getParamValue()));
						break;
					case 5:
						byte[] paramValue = cloudUDPBean.getParamValue();
						if(paramValue == null || paramValue.length < 2){
							break;
						}

						// Port as an unsigned little-endian 16-bit value, e.g. bytes {0x34, 0x12}
						// give 0x1234 = 4660. Masking keeps a high byte from making the result
						// negative.
						hostBean.setHostPort((paramValue[1] & 0xFF)<<8 | (paramValue[0] & 0xFF));
						break;
					default:
						break;
					}
				}
			}
			return hostBean;
		}finally{
			ds.close();
		}
	}
}
