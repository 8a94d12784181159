/*
 * Builds security-rule requests as ordered typed data fields and sends them through the executor
 * chosen in the constructor, cloud-wrapped or local, returning what doMessage returns. Add and
 * edit share one builder that writes the rule's id, name and on/off flag, then its sensor
 * conditions, then the scenes and device commands it triggers; delete sends only the code and id.
 * Each call clears and refills the shared dataFieldList, overwriting the previous request.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.SensorBean;
import com.solmeno.shcp.libs.util.StringToByte16;

import java.util.ArrayList;

public class SecurityAction {
	public MsgExecte msgAction;
	public ArrayList<DataFieldBean> dataFieldList=new ArrayList<DataFieldBean>();
	
	public SecurityAction(boolean cloud,LocalMsgExcute msgExcute){
		if (cloud) {
			msgAction = new CloudMsgExcute(0, msgExcute);
		}else{
			msgAction =msgExcute;
		}
	}
	
	/**
	 * Add and edit differ only in the code byte: 20 for add, 22 for edit; security_del uses 21.
	 */
	public byte[] security_add(SecurityBean one){
		return security_excute(one,(byte) 20);
	}
	
	public byte[] security_edit(SecurityBean one){
		return security_excute(one,(byte) 22);
	}

	private byte[] security_excute(SecurityBean one,byte excuteType){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={excuteType};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(82);
		dataFeild.setDataValue(one.getObjItemId().getBytes());
		dataFieldList.add(dataFeild);
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(83);
		dataFeild.setDataValue(one.getName().getBytes());
		dataFieldList.add(dataFeild);
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(84);
		// On/off goes as a single byte, 1 or 0.
		int onoff=(one.isOnoff()?0x01:0x0);
		byte[] buffer2={(byte) onoff};
		dataFeild.setDataValue(buffer2);
		dataFieldList.add(dataFeild);
		
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(85);
		// The count is the sensor list size cast to a byte, so only its low 8 bits are kept.
		byte[] buffer3={(byte) one.getSensorList().size()};
		dataFeild.setDataValue(buffer3);
		dataFieldList.add(dataFeild);
		
		ArrayList<SensorBean> sensorList=one.getSensorList();
		// Each sensor writes its hex-decoded id and then, in fixed order, only the conditions it
		// has enabled: equal (86), larger (87), smaller (88).
		for(SensorBean sensorBean:sensorList){
			dataFeild = new DataFieldBean();
			dataFeild.setDataType(4);
			dataFeild.setDataValue(StringToByte16.HexStringtoBytes(sensorBean.getObjItemId()));
			dataFieldList.add(dataFeild);
			
			if (sensorBean.isValueEqual()) {
				dataFeild = new DataFieldBean();
				dataFeild.setDataType(86);
				dataFeild.setDataValue(sensorBean.getEqualValue());
				dataFieldList.add(dataFeild);	
			}
			
			if (sensorBean.isValueLarger()) {
				dataFeild = new DataFieldBean();
				dataFeild.setDataType(87);
				dataFeild.setDataValue(sensorBean.getLargerValue());
				dataFieldList.add(dataFeild);
			}
			if (sensorBean.isValueSmaller()) {
				dataFeild = new DataFieldBean();
				dataFeild.setDataType(88);
				dataFeild.setDataValue(sensorBean.getSmallerValue());
				dataFieldList.add(dataFeild);
			}		
		}
		
		ArrayList<MainBean> itemList=one.getItemList();
		// Scenes are sent by id alone. Devices send a hex-decoded id, their whole command string
		// as one type-9 field even if it holds commas, unlike scene requests, and their parameters
		// when present. Items of any other MainBean type are skipped.
		for(MainBean mainBean:itemList){
			if (mainBean instanceof ScenceBean) {
				dataFeild = new DataFieldBean();
				dataFeild.setDataType(2);
				dataFeild.setDataValue(mainBean.getObjItemId().getBytes());
				dataFieldList.add(dataFeild);
			}else if (mainBean instanceof DeviceBean) {
				DeviceBean dev=(DeviceBean) mainBean;
				dataFeild=new DataFieldBean();
				dataFeild.setDataType(4);			
				dataFeild.setDataValue(StringToByte16.HexStringtoBytes(mainBean.getObjItemId()));
				dataFieldList.add(dataFeild);
				
				dataFeild=new DataFieldBean();
				dataFeild.setDataType(9);
				dataFeild.setDataValue(dev.getParal().getBytes());
				dataFieldList.add(dataFeild);	
				
				int[] paramvalue=dev.getParalData();	
				if (paramvalue != null && paramvalue.length > 0) {
					dataFeild = new DataFieldBean();
					dataFeild.setDataType(10);	
					// Each parameter int is narrowed to its low byte, so 300 is sent as 44.
					byte[] cmddata = new byte[paramvalue.length];
					for (int i = 0; i < cmddata.length; i++) {
							cmddata[i] = (byte) paramvalue[i];
					}
					dataFeild.setDataValue(cmddata);
					dataFieldList.add(dataFeild);
				}
			}
		}
		return msgAction.doMessage(4, 9,dataFieldList);
	}
	
	public byte[] security_del(String descrip){
		dataFieldList.clear();
		DataFieldBean dataFeild=new DataFieldBean();
		dataFeild.setDataType(16);
		byte[] buffer={21};
		dataFeild.setDataValue(buffer);
		dataFieldList.add(dataFeild);
		dataFeild = new DataFieldBean();
		dataFeild.setDataType(82);
		dataFeild.setDataValue(descrip.getBytes());
		dataFieldList.add(dataFeild);
		return msgAction.doMessage(4, 9,dataFieldList);
	} 
}
