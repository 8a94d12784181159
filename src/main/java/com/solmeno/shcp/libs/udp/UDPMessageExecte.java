/*
 * Builds the host lookup request and decodes replies. Both use 16-bit little-endian fields: a
 * 2-byte command type, then parameters, each a 2-byte type, a 2-byte length and that many value
 * bytes.
 */
package com.solmeno.shcp.libs.udp;

import java.util.ArrayList;

/** 解析和组合UDP数据包的类
 *
 */
public class UDPMessageExecte {
	
	/**
	 * Packs the ID as command 3 carrying one parameter of type 3, e.g. "AB" becomes
	 * {3,0,3,0,2,0,'A','B'}. The ID bytes use the platform default charset.
	 */
	public byte[] doUDPMessage(String registerID){

		/* 获取主机id */
		byte[] regId = registerID.getBytes(); 

		int dataLen = regId.length;

		byte[] msg = new byte[6+dataLen];
		msg[0] = 3 ;
		msg[1] = 0 ;
		msg[2] = 3 ;
		msg[3] = 0 ;
		msg[4] = (byte)(dataLen&0xFF);
		msg[5] = (byte)(regId.length>>8);
		System.arraycopy(regId, 0, msg, 6, regId.length);	
		return msg;
	}

	public  CloudUDPBean udpMsg(byte[] message){
		CloudUDPBean udpBean = new CloudUDPBean();
		int cmdtype,paramType,paramLen;
		// A message of 18 bytes or fewer returns a bean with command type 0 and a null parameter
		// list.
		if(message.length > 18){
			int index = 0;
			cmdtype = message[index] | (message[index+1]<<8);//广播类型
			udpBean.setCmdType(cmdtype);
			index += 2;
			boolean hasData = true;
			ArrayList<CloudUDPBean> valueBeanList = new ArrayList<CloudUDPBean>();
			// hasData never changes, so the loop ends only through a break. That happens with
			// under 4 bytes left for a header, a zero type, a zero length, or a length running
			// past the end of the message. E.g. {4,0, 4,0, 3,0, '1','2','3', 0,0, ...} gives
			// command 4 with one type-4 entry holding "123".
			while (hasData) {
				if (index + 4 > message.length) {
					break;
				}
				paramType = message[index] | (message[index+1]<<8);
				if (paramType == 0) {
					break;
				}
				CloudUDPBean udpDataBean = new CloudUDPBean();
				udpDataBean.setParamType(paramType);
				index += 2;
				paramLen = message[index] | (message[index+1]<<8);
				if (paramLen == 0) {
					break;
				}
				udpDataBean.setParamLength(paramLen);
				index += 2;
				if (paramLen < 0 || paramLen > message.length - index) {
					break;
				}
				byte[] paramValue = new byte[paramLen];
				System.arraycopy(message, index, paramValue, 0, paramLen);
				udpDataBean.setParamValue(paramValue);
				valueBeanList.add(udpDataBean);
				index += paramLen;
			}
			udpBean.setValueBeanList(valueBeanList);
			return udpBean;
		}
		return udpBean;
	}
}
