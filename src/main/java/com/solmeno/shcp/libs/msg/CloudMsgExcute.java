/*
 * Wraps protocol messages for cloud delivery by decorating another MsgExecte. splitMessage is
 * passed through unchanged. The doMessage overloads build a ProtocolBean with a fresh serial
 * number; in remote-control mode (cloudType 0) they put a header in front of the inner encoder's
 * bytes. For the two recognised non-zero type codes, the body is instead a fixed template filled
 * with the app and station MACs. doCloudMessage builds the same templates, chosen by its event
 * argument. Each packet is a header of 2+6+2+6+2+2 bytes followed by the body.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.ProtocolBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.util.SerialNumCreater;

import java.util.ArrayList;

/**
 * 服务器消息校验
 */
public class CloudMsgExcute implements MsgExecte {
	/**
	 * Chooses both the body that doMessage builds and whether the header carries the main station
	 * MAC.
	 */
	private int cloudType; // 0代表远程控制
	private MsgExecte msgExcute;

	/**
	 * 
	 * @param cloudType 消息类型，远程或任务
	 * @param msgExcute 子类消息实现类
	 */
	public CloudMsgExcute(int cloudType, MsgExecte msgExcute) {
		this.cloudType = cloudType;
		this.msgExcute = msgExcute;
	}

	@Override
	public ProtocolBean splitMessage(byte[] message) {
		return msgExcute.splitMessage(message);
	}

	@Override
	public byte[] doMessage(int protoType, int linkCode) {
		// Delegates with an empty data-field list, so both overloads share one build path.
		return doMessage(protoType, linkCode, new ArrayList<DataFieldBean>());
	}

	@Override
	public byte[] doMessage(int protoType, int linkCode, ArrayList<DataFieldBean> dataField) {

		ProtocolBean msgBean = new ProtocolBean();
		msgBean.setProtoType(protoType);
		msgBean.setLinkCode(linkCode);
		// Each call takes a new serial number, so two calls with equal arguments still produce
		// different packets.
		int serialNum = SerialNumCreater.createSerialNum();
		msgBean.setSerialNum(serialNum);
		msgBean.setDataField(dataField);
		return doMessage(msgBean);
	}

	/**
	 * 创建带远程验证的消息
	 * @param eventType
	 * @return
	 */
	public byte[] doCloudMessage(int eventType) {
		byte[] remoteMsg = new byte[0];
		int msgDataLen = 14;

		byte[] msgData = new byte[0];
		// Here the event code, not cloudType, chooses the body; cloudType still decides the
		// destination MAC in the header.
		if (eventType == 0x01010000) {
			// 创建远程消息
			remoteMsg = new byte[2 + 6 + 2 + 6 + 2 + 2 + 14];
			msgDataLen = 14;
			msgData = new byte[msgDataLen];
			msgData[0] = 0x01;// 版本号
			msgData[1] = 0x01;// service_id
			msgData[4] = 0x08;// method_id
			msgData[7] = 0x01;// metadata_type
			// Bytes 8 to 13 are preset before the app MAC is copied over them at offset 8, so any
			// byte the MAC does not reach keeps its preset value.
			msgData[8] = 0x0A;
			msgData[9] = 0x0A;
			msgData[10] = 0x0A;
			msgData[11] = 0x0A;
			msgData[12] = 0x0A;
			msgData[13] = 0x0A;
			byte[] appMac = ActivityManege.appWifiMac;
			System.arraycopy(appMac, 0, msgData, 8, appMac.length);

		} else if (eventType == 0x02010000) {
			// 创建任务消息
			remoteMsg = new byte[2 + 6 + 2 + 6 + 2 + 2 + 22];
			msgDataLen = 14 + 8;
			msgData = new byte[msgDataLen];
			msgData[0] = 0x02;// cmd_id
			msgData[1] = 0x01;// version

			msgData[4] = 0x10;// app_cmd
			msgData[7] = 0x01;// metadata_type
			msgData[8] = 0x0A;
			msgData[9] = 0x0A;
			msgData[10] = 0x0A;
			msgData[11] = 0x0A;
			msgData[12] = 0x0A;
			msgData[13] = 0x0A;
			// In the task body, the station MAC is copied over the preset bytes at offset 16,
			// after the app MAC at offset 8.
			msgData[15] = 0x01;
			msgData[16] = 0x0F;
			msgData[17] = 0x0F;
			msgData[18] = 0x0F;
			msgData[19] = 0x0F;
			msgData[20] = 0x0F;
			msgData[21] = 0x0F;
			byte[] appMac = ActivityManege.appWifiMac;
			System.arraycopy(appMac, 0, msgData, 8, appMac.length);
			byte[] remoteMac = ActivityManege.mainStationMac;
			System.arraycopy(remoteMac, 0, msgData, 16, remoteMac.length);

		}
		// 以下是头部信息，使用网关WIFI的MAC地址
		int headIndex = 0;
		remoteMsg[headIndex] = (byte) 0x00;
		headIndex += 1;
		remoteMsg[headIndex] = (byte) 0x01;
		headIndex += 1;
		byte[] appMac = ActivityManege.appWifiMac;// app mac
		System.arraycopy(appMac, 0, remoteMsg, headIndex, appMac.length);
		headIndex += appMac.length;
		// Unlike in doMessage, these two header bytes and the pair after the destination MAC are
		// fixed constants here rather than derived from cloudType.
		remoteMsg[headIndex] = (byte) 0x00;
		headIndex += 1;
		remoteMsg[headIndex] = (byte) 0x00;
		headIndex += 1;
		// For a non-zero cloudType, the destination slot stays six zero bytes.
		byte[] remoteMac = new byte[6];// to station mac
		if (cloudType == 0) {
			remoteMac = ActivityManege.mainStationMac;

		}
		System.arraycopy(remoteMac, 0, remoteMsg, headIndex, remoteMac.length);
		headIndex += remoteMac.length;
		remoteMsg[headIndex] = (byte) 0x01;
		headIndex += 1;
		remoteMsg[headIndex] = (byte) 0x00;
		headIndex += 1;
		// The body length is stored low byte first: 22 gives 0x16 and then 0x00.
		remoteMsg[headIndex] = (byte) (msgDataLen & 0xFF);
		headIndex += 1;
		remoteMsg[headIndex] = (byte) ((msgDataLen >> 8) & 0xFF);
		headIndex += 1;

		System.arraycopy(msgData, 0, remoteMsg, headIndex, msgData.length);

		headIndex += msgData.length;
		return remoteMsg;
	}

	@Override
	public byte[] doMessage(ProtocolBean msgBean) {
		byte[] remoteMsg = new byte[0];
		int remoteItem;
		int msgType;// 是否是广域网消息
		int msgDataLen = 14;

		byte[] msgData = new byte[0];
		if (cloudType == 0) { // 远程控制
			remoteItem = 1;
			msgType = 0;
			// The inner encoder builds the full protocol message, which becomes the body as it is;
			// for example, a 30-byte message yields a 50-byte packet with length bytes 0x1E and
			// 0x00.
			byte[] msg = msgExcute.doMessage(msgBean);// 调用子类生成msgData
			remoteMsg = new byte[2 + 6 + 2 + 6 + 2 + 2 + msg.length];
			msgDataLen = msg.length;
			msgData = msg;

		} else {
			remoteItem = 0;
			msgType = 1;
			if (cloudType == 0x01010000) { // 创建远程消息
				remoteMsg = new byte[2 + 6 + 2 + 6 + 2 + 2 + 14];
				msgDataLen = 14;
				msgData = new byte[msgDataLen];
				msgData[0] = 0x01;// 版本号
				msgData[1] = 0x01;// service_id
				msgData[4] = 0x08;// method_id
				msgData[7] = 0x01;// metadata_type
				msgData[8] = 0x0A;
				msgData[9] = 0x0A;
				msgData[10] = 0x0A;
				msgData[11] = 0x0A;
				msgData[12] = 0x0A;
				msgData[13] = 0x0A;
				byte[] appMac = ActivityManege.appWifiMac;
				System.arraycopy(appMac, 0, msgData, 8, appMac.length);

			} else if (cloudType == 0x02010000) {  // 创建任务消息
				remoteMsg = new byte[2 + 6 + 2 + 6 + 2 + 2 + 22];
				msgDataLen = 14 + 8;
				msgData = new byte[msgDataLen];
				msgData[0] = 0x02;// cmd_id
				msgData[1] = 0x01;// version

				msgData[4] = 0x10;// app_cmd
				msgData[7] = 0x01;// metadata_type
				msgData[8] = 0x0A;
				msgData[9] = 0x0A;
				msgData[10] = 0x0A;
				msgData[11] = 0x0A;
				msgData[12] = 0x0A;
				msgData[13] = 0x0A;
				msgData[15] = 0x01;
				msgData[16] = 0x0F;
				msgData[17] = 0x0F;
				msgData[18] = 0x0F;
				msgData[19] = 0x0F;
				msgData[20] = 0x0F;
				msgData[21] = 0x0F;
				byte[] appMac = ActivityManege.appWifiMac;
				System.arraycopy(appMac, 0, msgData, 8, appMac.length);
				byte[] remoteMac = ActivityManege.mainStationMac;
				System.arraycopy(remoteMac, 0, msgData, 16, remoteMac.length);

			}
		}
		// 以下是头部信息，使用网关WIFI的MAC地址
		int headIndex = 0;
		remoteMsg[headIndex] = (byte) 0x00;
		headIndex += 1;
		remoteMsg[headIndex] = (byte) 0x01;
		headIndex += 1;
		byte[] appMac = ActivityManege.appWifiMac;// app mac
		System.arraycopy(appMac, 0, remoteMsg, headIndex, appMac.length);
		headIndex += appMac.length;
		// remoteItem is written high byte first, unlike the little-endian length below: 1 gives
		// 0x00 and then 0x01.
		remoteMsg[headIndex] = (byte) ((remoteItem >> 8) & 0xFF);
		headIndex += 1;
		remoteMsg[headIndex] = (byte) (remoteItem & 0xFF);
		headIndex += 1;
		byte[] remoteMac = new byte[6];// to station mac
		if (cloudType == 0) {
			remoteMac = ActivityManege.mainStationMac;

		}
		System.arraycopy(remoteMac, 0, remoteMsg, headIndex, remoteMac.length);
		headIndex += remoteMac.length;
		remoteMsg[headIndex] = (byte) (msgType & 0xFF);
		headIndex += 1;
		// msgType is only 0 or 1, and shifting either left by 8 leaves zero once cast to a byte,
		// so this byte is 0x00.
		remoteMsg[headIndex] = (byte) (msgType << 8);
		headIndex += 1;
		remoteMsg[headIndex] = (byte) (msgDataLen & 0xFF);
		headIndex += 1;
		remoteMsg[headIndex] = (byte) ((msgDataLen >> 8) & 0xFF);
		headIndex += 1;

		System.arraycopy(msgData, 0, remoteMsg, headIndex, msgData.length);

		headIndex += msgData.length;
		return remoteMsg;
	}
}
