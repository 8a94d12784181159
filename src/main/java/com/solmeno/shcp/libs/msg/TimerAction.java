/*
 * Builds timer requests as ordered typed data fields and sends them through the executor chosen in
 * the constructor, cloud-wrapped or local. Add and edit share one builder writing the code byte,
 * mask, name, start/stop, week repeat, begin time, scene count and scene mask; delete sends only
 * the code and the identifying value. Each call clears and refills the shared dataFieldList,
 * overwriting the previous request.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.TimerBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class TimerAction {
	public MsgExecte msgAction;
	public ArrayList<DataFieldBean> dataFieldList=new ArrayList<DataFieldBean>();
	
	public TimerAction(boolean cloud,LocalMsgExcute msgExcute){
		if (cloud) {
			msgAction = new CloudMsgExcute(0, msgExcute);
		}else{
			msgAction =msgExcute;
		}
	}
	
	/**
	 * Only the name is trimmed and encoded as UTF-8; the other strings use the platform default
	 * charset.
	 */
	private byte[] timer_excute(TimerBean one,byte excuteType){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={excuteType};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
	
		DataFieldBean dataFeild1 = new DataFieldBean();
		dataFeild1.setDataType(20);
		dataFeild1.setDataValue(one.getTimermask().getBytes());
		dataFieldList.add(dataFeild1);
		
		DataFieldBean dataFeild2 = new DataFieldBean();
		dataFeild2.setDataType(21);
		try {
			dataFeild2.setDataValue(one.getTimername().trim().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		dataFieldList.add(dataFeild2);
		
		DataFieldBean dataFeild3 = new DataFieldBean();
		dataFeild3.setDataType(22);
		// Start/stop, week repeat and scene number are each cast to one byte, keeping only their
		// low 8 bits.
		byte[] buffer3={(byte) one.getStartstop()};
		dataFeild3.setDataValue(buffer3);
		dataFieldList.add(dataFeild3);
		
		DataFieldBean dataFeild4 = new DataFieldBean();
		dataFeild4.setDataType(23);
		byte[] buffer4={(byte) one.getWeekrepeat()};
		dataFeild4.setDataValue(buffer4);
		dataFieldList.add(dataFeild4);
		
		DataFieldBean dataFeild5 = new DataFieldBean();
		dataFeild5.setDataType(25);
		dataFeild5.setDataValue(one.getTimerbegin().getBytes());
		dataFieldList.add(dataFeild5);
		
		DataFieldBean dataFeild6 = new DataFieldBean();
		dataFeild6.setDataType(18);
		byte[] buffer6={(byte) one.getScenenum()};
		dataFeild6.setDataValue(buffer6);
		dataFieldList.add(dataFeild6);
		
		DataFieldBean dataFeild7 = new DataFieldBean();
		dataFeild7.setDataType(2);
		dataFeild7.setDataValue(one.getScenemask().getBytes());
		dataFieldList.add(dataFeild7);
		
		return msgAction.doMessage(4,9, dataFieldList);
	}
	
	/**
	 * Codes: 9 for add, 11 for edit, 10 for delete.
	 */
	public byte[] timer_add(TimerBean one){
		return timer_excute(one,(byte) 9);
	}
	
	public byte[] timer_edit(TimerBean one){
		return timer_excute(one,(byte) 11);
	}
	
	/**
	 * The description goes in the type-20 field, the same field type that add and edit fill from
	 * getTimermask.
	 */
	public byte[] timer_del(String timer_description){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={10};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		
		DataFieldBean dataFeild2 = new DataFieldBean();
		dataFeild2.setDataType(20);
		dataFeild2.setDataValue(timer_description.getBytes());
		dataFieldList.add(dataFeild2);
	
		return msgAction.doMessage(4, 9,dataFieldList);
	}
}
