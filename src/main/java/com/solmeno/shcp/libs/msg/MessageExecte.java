/*
 * Converts between MessageBean objects and the hex-string form of a frame. doMessage writes the
 * flag and a header of total length, protocol name and number, type, link code and serial. It then
 * writes the data-segment length, each field as type, length and value, and the flag again. Only
 * the header is AES-encrypted, and only while MainAction.AES_KEY holds 16 characters. splitMessage
 * reads a received hex string back by fixed byte offsets, and two-byte numbers go low byte first
 * via lowHighCg.
 */
package com.solmeno.shcp.libs.msg;

import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean2.MessageBean;
import com.solmeno.shcp.libs.bean2.MsgDataFieldBean;
import com.solmeno.shcp.libs.encrypt.AesEncrypt;
import com.solmeno.shcp.libs.util.SerialNumCreater;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.util.ArrayList;

public class MessageExecte {
	
	public String doMessage(String protoType,String linkCode){
		return doMessage(protoType,linkCode,new  ArrayList<MsgDataFieldBean>());
	}
	
	public  String doMessage(String protoType,String linkCode,ArrayList<MsgDataFieldBean> dataField){
		MessageBean msgBean = new MessageBean();
		msgBean.setProtoType(protoType);
		msgBean.setLinkCode(linkCode);
		int serialNum = SerialNumCreater.createSerialNum();
		msgBean.setSerialNum(serialNum);
		msgBean.setDataField(dataField);
		
		return doMessage(msgBean);
	}
	
	/**
	 * 转换要发的数据
	 * @param msgBean
	 * @return
	 */
	public String doMessage(MessageBean msgBean){
		// Locks the instance so frames are assembled one at a time.
		synchronized(this){
		int dataCountLen=0;//数据段的长度
		boolean hasPassword = false;
		StringBuffer dataSb = new StringBuffer();
		ArrayList<MsgDataFieldBean> dataFeild = msgBean.getDataField();
		if(dataFeild!=null&&dataFeild.size()>0){
			for(int i=0;i<dataFeild.size();i++){
				//数据段
				/*************** dataType dataLength dataValue *********/
				MsgDataFieldBean dataBean = dataFeild.get(i);
				String dt = dataBean.getDataType();
				String dv = dataBean.getDataValue();
				//此处先过滤掉不需要发送的数据包
				if(dv==null||dv.length()<=0||dv.trim().equals("null"))
					continue;
				if(dt.equalsIgnoreCase("000d"))
					hasPassword = true;
				
				// Types 0004 and 005d are appended as given, so their values must already be hex.
				// A 0011 value is read as decimal and written as hex ("255" to "ff"). Other
				// numeric types only get a leading zero when their length is odd ("abc" to
				// "0abc").
				if(!dt.equals("0004")&&!dt.equalsIgnoreCase("005d")){
					//对数字进行处理
					if(dataTypeCheak(dt)){
						if("0011".equals(dt)){
							//16进制 数
							int hex = Integer.parseInt(dv);
							dv=String.format("%02x", hex);
						}else if(dv.length()%2==1)
							dv = "0"+dv;	
					}else if(dt.equals("0001")||dt.equals("0006")||dt.equals("000c")||dt.equals("0015")||dt.equals("0036")){//ss转字符串
						dv = StringToByte16.toHexString2ss(dv);
						Log.w("test", "/////////////////////"+dv);
					}else if(dt.equalsIgnoreCase("000d")&&MainAction.AES_KEY!=null&&MainAction.AES_KEY.length()==16){
						//value is sent unchanged
					}else
						dv = StringToByte16.toHexString2(dv);//字符串转16进制
				}
				int dl = dv.length()/2;//dataLength
				
				// Type and length go low byte first: the value "0abc" gives dl 2, written as
				// "0200", and adds 4+2 bytes to dataCountLen.
				dataSb.append(lowHighCg(dt)).append(lowHighCg(String.format("%04x",dl))).append(dv);
				dataCountLen += 4+dl;//2*2 byte
			}
			msgBean.setDataLength(dataCountLen);
		}
		
		//需要加密的数据
		//length+protoname+protonum+prototype+linkcode+serialnum
		
		StringBuffer sb = new StringBuffer();
		sb.append(StringToByte16.toHexString2(msgBean.getMsgFlag()));
	
		StringBuffer packsb = new StringBuffer();
		// The length counts 17 bytes plus the data segment, so a 6-byte segment gives 23, sent as
		// "1700".
		packsb.append(lowHighCg(String.format("%04x",(17+msgBean.getDataLength()))))
		    .append(StringToByte16.toHexString2(msgBean.getProtoName()))
		    .append(msgBean.getProtoNum())
		    .append(msgBean.getProtoType())
		    .append(msgBean.getLinkCode())
		    .append(lowHighCg(String.format("%04x",msgBean.getSerialNum())))
		    ;
	
		try {
	        String text = packsb.toString();
	        
	        // The header hex is turned into bytes two digits at a time so it can be encrypted; the
	        // data segment is never encrypted here.
	        byte[] bt = new byte[text.length() / 2];

	        for (int i = 0, j = 0; i < bt.length; i++) {
	            bt[i] = (byte)Integer.valueOf(text.substring(j, j + 2), 16).intValue();
	            j += 2;
	        }
	        
	        if(MainAction.AES_KEY!=null&&MainAction.AES_KEY.length()==16){
	        	
	        	String encryptingCode = StringToByte16.toHexString(AesEncrypt.encrypt(MainAction.AES_KEY.getBytes(), bt));
	            sb.append(encryptingCode);
	        }else
	        	sb.append(packsb);
	        
		    sb.append(lowHighCg(String.format("%04x",msgBean.getDataLength())))
		    .append(dataSb);
		    
		    sb.append(StringToByte16.toHexString2(msgBean.getMsgFlag()));
	        
            if(!hasPassword)
                Log.w("test","   报文:"+sb.toString().toUpperCase());
        }
        catch (Exception e)
        {
            // After an exception the output holds only what was appended so far, at least the
            // start flag.
            e.printStackTrace();
        }
        
        return StringToByte16.hexStr2Str(sb.toString().toUpperCase());

		}
	}

	/**
	 * 字符串转成16进制字符串
	 * @param msgStr 不经转换就能发送的字符串
	 * @param formatType 要转换的数字格式，例："%02x"
	 * @return
	 */
	public static String dealStrForDoMessage(String msgStr,String formatType){
		// With "ascii" the text is hex-encoded. Any other formatType is applied as a format
		// pattern to the string parsed as a decimal int, so "10" with "%02x" gives "0a". A
		// non-numeric string throws NumberFormatException.
		if(formatType.equals("ascii"))
			return StringToByte16.toHexString2(msgStr);
		else{
			int hex = Integer.parseInt(msgStr);
			return String.format(formatType, hex).toString();
		}
	}
	
	/**
	 * Swaps the two bytes of a four-digit hex value, "1234" to "3412"; any other length, or null,
	 * comes back unchanged.
	 */
	private String lowHighCg(String l_h){
		if(l_h!=null&&l_h.length()==4){
			String l = l_h.substring(0,2);
			String h = l_h.substring(2, 4);
			l_h = h+l;
		}
		return l_h;
	}
	
	
	/**
	 * 接收到的数据的分割处理
	 * @param message 	接收到的
	 * @return 分割好的数据
	 */
	public MessageBean splitMessage(String message){
		
		// Offsets count hex characters, two per byte. Bytes 1-2 hold the length low byte first,
		// byte 13 the type, byte 14 the link code and bytes 15-16 the serial.
		String msg = new String(message.substring(2, 2+4));
		MessageBean msgBean = new MessageBean();
		
		int dataLength = 0;
		int point = 0;
		ArrayList<MsgDataFieldBean> al = new ArrayList<MsgDataFieldBean>();
		try {
			int datasLen = Integer.parseInt(lowHighCg(msg), 16);
			msgBean.setDataLength(datasLen);
			
			msg = new String(message.substring(13*2, 14*2));
			msgBean.setProtoType(msg);
			
			msg = new String(message.substring(14*2, 15*2));
			msgBean.setLinkCode(msg);
			
			msg = new String(message.substring(15*2, 15*2+4));
			msgBean.setSerialNum(Integer.valueOf(lowHighCg(msg), 16));//序列号
			
			Log.w("msgThread", "协议"+(3*2+datasLen*2)+",messagelength"+message.length()+","+message);
			// Fields run from byte 19 up to byte 3 plus the length, so a length of 20 gives hex
			// characters 38 to 46, i.e. bytes 19 to 22.
			msg = new String(message.substring(19*2, 3*2+datasLen*2));
		
	
			// Needs more than 8 hex characters left (type, length and some value), so a
			// zero-length field at the very end is not read.
			while (point+8 < msg.length()) {//dtype (2 byte) + dlength(2 byte) + datavalue（dlength byte）
				MsgDataFieldBean msgData = new MsgDataFieldBean();
				String dataType = lowHighCg(msg.substring(point, point+4));
				msgData.setDataType(dataType);
				
				
				point += 4;
				dataLength = Integer.parseInt(lowHighCg(msg.substring(point, point+4)), 16);
				msgData.setDataLength(dataLength);
				
				point += 4;
				String dataValue = new String(msg.substring(point, point+dataLength*2));
				if(dataType.equals("0001")||dataType.equals("0006")||dataType.equals("000C")||dataType.equals("0015")||dataType.equals("0036"))
					dataValue = StringToByte16.hexStr2Strss(dataValue);
				else if(dataType.equalsIgnoreCase("000d")&&MainAction.AES_KEY!=null&&MainAction.AES_KEY.length()==16){
					//value is kept unchanged
				}else if(dataTypeCheak(dataType))
					;
				else
					dataValue = StringToByte16.hexStr2Str(dataValue);
				
				msgData.setDataValue(dataValue);
				
				point += dataLength*2;
				al.add(msgData);
			}
			msgBean.setDataField(al);
		} catch (Exception e1) {
			try {
				// Any parse failure clears ShService.threadRun and logs the input, and the
				// returned bean keeps only what was set before the failure.
				ShService.threadRun=false;
				Log.w("msgThread", ""+message);
				Log.w("msgThread", "baowen协议"+msg);
				Log.w("msgThread", "baowen协议"+point+" "+(point+dataLength*2));
				
				throw e1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Log.w("test3", "协议2"+msgBean.getProtoType()+",链接"+msgBean.getLinkCode()+",序列"+msgBean.getSerialNum());
		
		StringBuffer sb = new StringBuffer();
		ArrayList<MsgDataFieldBean> msglist = msgBean.getDataField();
		for(int n=0;n<msglist.size();n++){
			MsgDataFieldBean mb = msglist.get(n);
			sb.append("| "+mb.getDataType()+","+mb.getDataLength()+","+mb.getDataValue());
		}
		Log.w("test3", sb.toString());
		
		return msgBean;
	}

	
	public void logout(String message){
	
	}
	
	private boolean dataTypeCheak(String dataType){
		// The type is read as hex and matched as decimal, so "0011" (17) and "001b" (27) count as
		// numeric while "000d" (13) does not; a non-hex type throws NumberFormatException.
		int dt = Integer.parseInt(dataType, 16);
		switch (dt) {
		case 3:
		case 4:
		case 10:
		case 11:
		case 16:
		case 18:
		case 57:
		case 58:
		case 49:
		case 50:
		case 8:
		case 7:
		case 22:
		case 23:
		case 24:
		case 15:
		case 17:
		case 19:
		case 27:
		case 38:
		case 37:
		case 36:
		case 29:
		case 30:
		case 51:
		case 52:
		case 60:
		case 62:
			return true;
		}
		return false;
	}

}
