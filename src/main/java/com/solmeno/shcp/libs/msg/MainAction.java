/*
 * Builds request frames for a session (connect, authenticate, data query, host time, keep-alive
 * and logout) by filling the shared dataFieldList and handing it to the MsgExecte picked at
 * construction. The connect request sends a random 16-character string, AES-encrypted under
 * SysVersion.encryptID, and then makes that string the static AES_KEY. Authentication here and
 * MessageExecte later read that key.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.libs.encrypt.AesEncrypt;
import com.solmeno.shcp.libs.util.UtilTools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class MainAction {

    public MsgExecte msgAction;
    public ArrayList<DataFieldBean> dataFieldList = new ArrayList<DataFieldBean>();
    /**
     * Static, so it is shared by every instance and read by MessageExecte; a key is only used when
     * it is exactly 16 characters long.
     */
    public static String AES_KEY;
    public String randomString;

    /**
     * In cloud mode the local executor is wrapped in a CloudMsgExcute built with 0; otherwise the
     * local executor builds the frames itself.
     */
    public MainAction(boolean cloud, LocalMsgExcute msgExcute) {
        if (cloud) {
            this.msgAction = new CloudMsgExcute(0, msgExcute);
        } else {
            this.msgAction = msgExcute;
        }
    }

    public byte[] logoutMaster() {
        return this.msgAction.doMessage(7, 16, this.dataFieldList);
    }

    public byte[] keepAlive_Rsp() {
        return this.msgAction.doMessage(6, 14, this.dataFieldList);
    }

    public byte[] get_Dooyashcp1_Connect_Req_byte() {
        byte[] outMsg = (byte[]) null;

        this.dataFieldList.clear();

        try {AES_KEY = SysVersion.encryptID;
        	// Field 93 is added only when encryptID is exactly 16 characters; otherwise only the
        	// field below is sent and randomString is not regenerated.
        	if(AES_KEY != null && AES_KEY.length()==16){
	       		 DataFieldBean dataFeild = new DataFieldBean();
	             dataFeild.setDataType(93);
	             this.randomString = UtilTools.generateRandomString(16);
	
	             byte[] encryptByte = AesEncrypt.encrypt(AES_KEY.getBytes(), this.randomString.getBytes());
		         dataFeild.setDataLength(encryptByte.length);
		         dataFeild.setDataValue(encryptByte);
		         this.dataFieldList.add(dataFeild);
        	}
            DataFieldBean dataFeild = new DataFieldBean();
            dataFeild.setDataType('q');
            dataFeild.setDataLength(1);

            byte[] dataValue = new byte[1];
            dataValue[0] = 3;
            dataFeild.setDataValue(dataValue);
            this.dataFieldList.add(dataFeild);

            outMsg = this.msgAction.doMessage(1, 1, this.dataFieldList);
        	// The key switches only after the frame is built, so this frame still sees encryptID.
        	// If the check above failed, randomString keeps its earlier value (null before any
        	// successful call) and AES_KEY takes it. If anything throws first, AES_KEY is left as
        	// encryptID and null is returned.
        	AES_KEY = this.randomString;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return outMsg;
    }

    public byte[] get_Byte_Authentic_Req(String user, String password) {

        this.dataFieldList.clear();

        try {
            DataFieldBean dataFeild = new DataFieldBean();
            dataFeild.setDataType('\f');
            dataFeild.setDataLength(user.length());
            dataFeild.setDataValue(user.trim().getBytes("UTF-8"));
            this.dataFieldList.add(dataFeild);

            DataFieldBean dataFeild1 = new DataFieldBean();
            dataFeild1.setDataType('\r');
            dataFeild1.setDataLength(password.length());

            // With a 16-character key in place, the key is first replaced by randomString; a
            // password under 32 characters is then sent as its plain bytes and a longer one is
            // AES-encrypted with that key. Without such a key the plain bytes are always sent.
            if(AES_KEY != null && AES_KEY.length()==16){
            	 AES_KEY = this.randomString;
            	 if(password != null && password.length()<32)
            		 dataFeild1.setDataValue(password.getBytes());
            	 else
            		 dataFeild1.setDataValue(AesEncrypt.encrypt(AES_KEY.getBytes(), password.getBytes()));
            	
            }else{
            	dataFeild1.setDataValue(password.getBytes());
            }
            this.dataFieldList.add(dataFeild1);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return this.msgAction.doMessage(2, 4, this.dataFieldList);
    }

    public byte[] get_Byte_Data_Req(int req_type) {

        this.dataFieldList.clear();

        DataFieldBean dataFeild = new DataFieldBean();
        dataFeild.setDataType(15);
        dataFeild.setDataLength(1);

        byte[] dataValue = new byte[1];
        // The cast keeps only the low 8 bits, so req_type 300 (0x12C) goes out as 44 (0x2C).
        dataValue[0] = (byte)req_type;
        dataFeild.setDataValue(dataValue);
        this.dataFieldList.add(dataFeild);

        return this.msgAction.doMessage(3, 7, this.dataFieldList);
    }

    public byte[] get_Byte_SetHostTime_Req(String solmenoFormatDateTime) {

        this.dataFieldList.clear();

        // Uses the same type 4, link code 9 message as the room requests in RoomAction, with the
        // byte in the '\020' field set to 15 here.
        DataFieldBean dataFeild = new DataFieldBean();
        dataFeild.setDataType('\020');
        dataFeild.setDataLength(1);

        byte[] dataValue = new byte[1];
        dataValue[0] = 15;
        dataFeild.setDataValue(dataValue);
        this.dataFieldList.add(dataFeild);

        DataFieldBean dataFeild1 = new DataFieldBean();
        dataFeild1.setDataType('\034');//TIME
        dataFeild1.setDataLength(1);
        dataFeild1.setDataValue(solmenoFormatDateTime.getBytes());;

        this.dataFieldList.add(dataFeild1);

        return this.msgAction.doMessage(4, 9, this.dataFieldList);
    }
}
