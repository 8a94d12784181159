/*
 * Turns a ProtocolBean into a framed, partly encrypted byte array and parses received frames back
 * into a ProtocolBean. A frame is a flag byte, a two-byte total length, the protocol name bytes,
 * one byte each for protocol number, type and link code, a two-byte serial, a two-byte data
 * length, the typed fields as (2-byte type, 2-byte length, value), and a closing copy of the flag.
 * Every two-byte number is low byte first. The int-taking overloads fill a new ProtocolBean and
 * all end in doMessage(ProtocolBean).
 */
package com.solmeno.shcp.libs.msg;

import android.util.Log;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.ProtocolBean;
import com.solmeno.shcp.libs.encrypt.AesEncrypt;
import com.solmeno.shcp.libs.util.SerialNumCreater;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class LocalMsgExcute implements MsgExecte{

	/**
	 * Reads the frame as given without decrypting, and passes over nine bytes between the length
	 * and the protocol number.
	 */
	public ProtocolBean splitMessage(byte[] message) {
		int len = 0;
		ProtocolBean pBean = new ProtocolBean();
		ByteArrayInputStream is = new ByteArrayInputStream(message);
		DataInputStream dataIn = new DataInputStream(is);
		byte[] buffer = new byte[1];
		try {
			dataIn.read(buffer);
			pBean.setMsgFlag(buffer[0]);

			// Any first byte other than 0x23 returns a bean with only the flag set and no fields.
			if (pBean.getMsgFlag() != 0x23) {
				return pBean;
			}

			buffer = new byte[2];
			dataIn.read(buffer);
			// Low byte first: {0x1B, 0x00} gives 27 and {0x00, 0x01} gives 256.
			len = (buffer[1] << 8 & 0xffff) | (buffer[0] & 0xff);
			pBean.setMsgLength(len);

			dataIn.skipBytes(9);

			buffer = new byte[1];
			dataIn.read(buffer);
			pBean.setProtoNum(buffer[0]);

			buffer = new byte[1];
			dataIn.read(buffer);
			pBean.setProtoType(buffer[0] & 0xff);

			buffer = new byte[1];
			dataIn.read(buffer);
			pBean.setLinkCode(buffer[0]);

			buffer = new byte[2];
			dataIn.read(buffer);
			len = (buffer[1] << 8 & 0xffff) | (buffer[0] & 0xff);
			pBean.setSerialNum(len);

			buffer = new byte[2];
			dataIn.read(buffer);
			len = (buffer[1] << 8 & 0xffff) | (buffer[0] & 0xff);
			pBean.setDataLength(len);

			ArrayList<DataFieldBean> allData = pBean.getDataField();
			// More than one byte must remain to start a field, so the single trailing flag byte is
			// never read as a field; a field whose length or value would run past the end stops
			// parsing and is dropped, keeping the fields read before it.
			while (dataIn.available() > 1) {
				DataFieldBean dataBean = new DataFieldBean();

				buffer = new byte[2];
				dataIn.read(buffer);
				len = (buffer[1] << 8 & 0xffff) | (buffer[0] & 0xff);
				dataBean.setDataType(len);

				if (dataIn.available() < 2) {
					break;
				}
				buffer = new byte[2];
				dataIn.read(buffer);
				len = (buffer[1] << 8 & 0xffff) | (buffer[0] & 0xff);
				dataBean.setDataLength(len);

				len = dataBean.getDataLength();
				if (len < 0 || len > dataIn.available()) {
					break;
				}
				buffer = new byte[len];
				dataIn.read(buffer);
				dataBean.setDataValue(buffer);

				allData.add(dataBean);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				dataIn.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return pBean;
	}

	public byte[] doMessage(int protoType, int linkCode) {
		return doMessage(protoType, linkCode, new ArrayList<DataFieldBean>());
	}

	public byte[] doMessage(int protoType, int linkCode, ArrayList<DataFieldBean> dataField) { 
		ProtocolBean msgBean = new ProtocolBean();

		msgBean.setProtoType(protoType);
		msgBean.setLinkCode(linkCode);

		int serialNum = SerialNumCreater.createSerialNum();
		msgBean.setSerialNum(serialNum);

		msgBean.setDataField(dataField);

		byte[] message = doMessage(msgBean);
		return message;
	}

	/**
	 * Builds the frame in a 64 KiB buffer and then copies out exactly the bytes used; fields that
	 * push past that size throw, and the method returns null.
	 */
	public byte[] doMessage(ProtocolBean msgBean) {
		byte[] bs = null;
		try {
			synchronized (this) {
				byte[] message = new byte[64 * 1024];
				int i = 0;
				message[i] = msgBean.getMsgFlag();
				i++;

				int msgIndex = i;
				i += 2;

				byte[] pname = msgBean.getProtoName();
				System.arraycopy(pname, 0, message, i, pname.length);
				i += pname.length;

				message[i] = (byte) msgBean.getProtoNum();
				i++;
				message[i] = (byte) msgBean.getProtoType();
				i++;

				message[i] = (byte) msgBean.getLinkCode();
				i++;

				// The serial written here comes from a fresh createSerialNum call, not from
				// msgBean, and is stored low byte first.
				int serialNum = SerialNumCreater.createSerialNum();
				message[i] = (byte) (serialNum & 0xff);
				i++;
				message[i] = (byte) (serialNum >> 8);
				i++;

				int dataIndex = i;
				i += 2;

				ArrayList<DataFieldBean> df = msgBean.getDataField();
				if (df != null && df.size() > 0) {
					for (int k = 0; k < df.size(); k++) {
						DataFieldBean db = df.get(k);

						int dt = db.getDataType();
						message[i] = (byte) (dt & 0xff);
						i++;
						message[i] = (byte) (dt >> 8);
						i++;

						byte[] dv = db.getDataValue();
						int dl = dv.length;
						message[i] = (byte) (dl & 0xff);
						i++;
						message[i] = (byte) (dl >> 8);
						i++;

						System.arraycopy(dv, 0, message, i, dv.length);
						i += dv.length;
					}
				}

				// dataLength counts only the field bytes; e.g. two fields with one-byte values
				// take 5 bytes each, so 10 is stored here and 27 in the length slot after the
				// flag.
				int dataLength = i - (dataIndex + 2);
				message[dataIndex] = (byte) (dataLength & 0xff);
				message[dataIndex + 1] = (byte) (dataLength >> 8);

				dataLength += 17;
				message[msgIndex] = (byte) (dataLength & 0xff);
				message[2] = (byte) (dataLength >> 8);

				message[i] = msgBean.getMsgFlag();
				i++;

				bs = new byte[i];
				System.arraycopy(message, 0, bs, 0, bs.length);

				// the 16 bytes after the leading flag are AES-encrypted in place
				byte[] EncryptFeild = new byte[16];
				Log.v("fanfan", "/////////////////////MainAction.AES_KEY set:" + (MainAction.AES_KEY != null));
				// A frame shorter than 17 bytes makes this copy throw, so doMessage returns null.
				System.arraycopy(bs, 1, EncryptFeild, 0, EncryptFeild.length);
				// Encryption runs only when MainAction.AES_KEY is non-null and exactly 16
				// characters long, using its bytes as the key; otherwise the frame is returned
				// unencrypted.
				if (MainAction.AES_KEY != null && MainAction.AES_KEY.length() == 16) {
					EncryptFeild = AesEncrypt.encrypt(MainAction.AES_KEY.getBytes(), EncryptFeild);
					System.arraycopy(EncryptFeild, 0, bs, 1, EncryptFeild.length);
				}
			}
		}catch(Exception e){
			// Any exception during framing or encryption is printed and reaches the caller only as
			// a null result.
			e.printStackTrace();
			return null;
		}
		return bs;
	}
}
