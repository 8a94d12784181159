/*
 * Filters rooms and their devices, either by the group letter at index 10 of each device
 * descriptor or by whether a room has devices. Each method builds a new list in input order and
 * leaves the inputs unchanged. Every descriptor read must be at least 11 characters long, since
 * substring(10, 11) throws on shorter ones.
 */
package com.solmeno.shcp.libs.util;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;

import java.util.ArrayList;

public class RoomFilter {
	public static ArrayList<DeviceBean> getDeviceList_bigType(RoomBean room,String bigType){
		ArrayList<DeviceBean> resultList = new ArrayList<DeviceBean>();
		// Unlike the room filters below, this needs the room's device list to be non-null.
		ArrayList<DeviceBean> deviceList = room.getDevicelist();
		for(DeviceBean deviceBean:deviceList){
			String desc = deviceBean.getDeviceDesc();
			String bigT = desc.substring(10, 11);
			// Case is ignored, e.g. 'c' at index 10 matches bigType "C".
			if(bigType.equalsIgnoreCase(bigT)){
				resultList.add(deviceBean);
			}
		}
		return resultList;
	}
	
	public static ArrayList<RoomBean> getRoomList_hasDev(ArrayList<RoomBean> allrooms){
		ArrayList<RoomBean> resultList = new ArrayList<RoomBean>();
		for(int i=0;i < allrooms.size();i++){
			RoomBean room = allrooms.get(i);
			ArrayList<DeviceBean> deviceList = room.getDevicelist();
			if (deviceList!= null && deviceList.size() > 0){
				resultList.add(room);
			}
		}
		return resultList;
	}
	
	public static ArrayList<RoomBean> getRoomList_hasEType(ArrayList<RoomBean> allrooms){
		ArrayList<RoomBean> resultList = new ArrayList<RoomBean>();
		for(int i=0;i < allrooms.size();i++){
			boolean hasE = false;
			RoomBean room = allrooms.get(i);
			ArrayList<DeviceBean> deviceList = room.getDevicelist();
			ArrayList<DeviceBean> transferList = room.getTransferlist();
			if (deviceList!= null && deviceList.size() > 0){
				for(int j=0;j < deviceList.size();j++){
					DeviceBean dev = deviceList.get(j);
					String desc = dev.getDeviceDesc();
					String bigT = desc.substring(10, 11);
					// In the device list, groups C, M or A qualify the room.
					if("C".equalsIgnoreCase(bigT) || "M".equalsIgnoreCase(bigT) || 
							"A".equalsIgnoreCase(bigT)){
						resultList.add(room);
						hasE = true;
						break;
					}
				}
			}
			  
			// The transfer list is checked only when no device qualified, so a room is added at
			// most once. There only groups C or M count, not A.
			if((!hasE) && (transferList!= null && transferList.size() > 0)){
				for(int j=0;j < transferList.size();j++){
					DeviceBean dev = transferList.get(j);
					String desc = dev.getDeviceDesc();
					String bigT = desc.substring(10, 11);
					if("C".equalsIgnoreCase(bigT) || "M".equalsIgnoreCase(bigT)){
						resultList.add(room);
						break;
					}
				}
			}
		}
		return resultList;
	}
	
	public static ArrayList<RoomBean> filterRoom(ArrayList<RoomBean> allrooms){
		ArrayList<RoomBean> resultList = new ArrayList<RoomBean>();
		for(int i=0;i < allrooms.size();i++){
			RoomBean room = allrooms.get(i);
			ArrayList<DeviceBean> deviceList = room.getDevicelist();
			if (deviceList!= null && deviceList.size() > 0){
				resultList.add(room);
			}
		}
		return resultList;
	}
}
