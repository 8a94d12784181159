/*
 * Builds user-account requests as ordered typed data fields and sends them through the executor
 * chosen in the constructor, cloud-wrapped or local. Add and edit each have two overloads: one
 * sends code, username and password, the other also a role byte; delete sends only the code and
 * username. Each call clears and refills the shared dataFieldList, overwriting the previous
 * request.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.encrypt.AesEncrypt;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class UserAction {
	public ArrayList<DataFieldBean> dataFieldList=new ArrayList<DataFieldBean>();
	public MsgExecte msgAction;
	public UserAction(boolean cloud,LocalMsgExcute msgExcute){
		if (cloud) {
			msgAction=new CloudMsgExcute(0,msgExcute);
		}else{
			msgAction=msgExcute;
		}
	}
	
	/**
	 * Password rule, shared with the overload below: if MainAction.AES_KEY is null or its length
	 * is not 16 characters, or the password is under 32 characters, the raw bytes are sent;
	 * otherwise the key and password bytes go to AesEncrypt.encrypt. Example: with a 16-character
	 * key, "abc" goes raw while a 40-character password is encrypted.
	 */
	private byte[] user_excute(String username,String password,byte excuteType,boolean isAdmin){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={excuteType};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		
		DataFieldBean dataFeild1 = new DataFieldBean();
		dataFeild1.setDataType(12);
		try {
			dataFeild1.setDataValue(username.trim().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		dataFieldList.add(dataFeild1);
		dataFeild1=new DataFieldBean();
		dataFeild1.setDataType(13);
		if (MainAction.AES_KEY==null||MainAction.AES_KEY.length()!=16) {
			dataFeild1.setDataValue(password.getBytes());
		}else {
			if (password!=null&&password.length()<32) {
				dataFeild1.setDataValue(password.getBytes());
			}else {
				dataFeild1.setDataValue(AesEncrypt.encrypt(MainAction.AES_KEY.getBytes(), password.getBytes()));
			}
		}
		dataFieldList.add(dataFeild1);
		
		dataFeild1 = new DataFieldBean();
		dataFeild1.setDataType(14);
		// The role byte is 0x80 for an admin and 0 otherwise.
		byte[] roleData={(byte) (isAdmin ? 0x80 : 0)};
		dataFeild1.setDataValue(roleData);
		dataFieldList.add(dataFeild1);
				
		return msgAction.doMessage(4, 9,dataFieldList);
	}

	/**
	 * Same request as the overload above, without the role field.
	 */
	private byte[] user_excute(String username,String password,byte excuteType){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={excuteType};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		
		DataFieldBean dataFeild1 = new DataFieldBean();
		dataFeild1.setDataType(12);
		try {
			dataFeild1.setDataValue(username.trim().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		dataFieldList.add(dataFeild1);
		dataFeild1=new DataFieldBean();
		dataFeild1.setDataType(13);
		if (MainAction.AES_KEY==null||MainAction.AES_KEY.length()!=16) {
			dataFeild1.setDataValue(password.getBytes());
		}else {
			if (password!=null&&password.length()<32) {
				dataFeild1.setDataValue(password.getBytes());
			}else {
				dataFeild1.setDataValue(AesEncrypt.encrypt(MainAction.AES_KEY.getBytes(), password.getBytes()));
			}
		}
		dataFieldList.add(dataFeild1);
		return msgAction.doMessage(4, 9,dataFieldList);
	}
	
	/**
	 * Codes: 12 for add, 14 for edit, 13 for delete.
	 */
	public byte[] user_add(String username,String password){
		return user_excute(username, password, (byte) 12);
	}
	
	public byte[] user_add(String username,String password,boolean isAdmin){
		return user_excute(username, password, (byte) 12,isAdmin);
	}
	
	public byte[] user_edit(String username,String password){
		return user_excute(username, password, (byte) 14);
	}
	
	public byte[] user_edit(String username,String password,boolean isAdmin){
		return user_excute(username, password, (byte) 14,isAdmin);
	}
	
	public byte[] user_del(String username){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={13};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		
		DataFieldBean dataFeild1 = new DataFieldBean();
		dataFeild1.setDataType(12);
		try {
			// Unlike add and edit, the name is not trimmed here, so surrounding spaces are sent as
			// they are.
			dataFeild1.setDataValue(username.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		dataFieldList.add(dataFeild1);
		return msgAction.doMessage(4, 9,dataFieldList);
	}
	
}
