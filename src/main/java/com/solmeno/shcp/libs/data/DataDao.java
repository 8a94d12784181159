/*
 * Looks up a device by its item id in the shared DataSet.roomlist. It walks the rooms in list
 * order and each room's device list in order, then returns a clone of the first match instead of
 * the stored bean; null means nothing matched.
 */
package com.solmeno.shcp.libs.data;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;

import java.util.ArrayList;

public class DataDao {

    /**
     * Compares ids case-insensitively across every room; a null id skips the search and returns
     * null.
     */
    public DeviceBean findNormalDevice(String macStr){
        if(macStr!=null){
            for (int j = 0; j < DataSet.roomlist.size(); j++){
                RoomBean roombean = DataSet.roomlist.get(j);
                ArrayList<DeviceBean> dlist = roombean.getDevicelist();
                for (int k = 0; k < dlist.size(); k++) {
                    DeviceBean devicebean = dlist.get(k);
                    if(macStr.equalsIgnoreCase(devicebean.getObjItemId())){
                        return devicebean.clone();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Searches only the first room whose id equals roomDesc exactly; a null roomDesc returns null.
     */
    public DeviceBean findNormalDevice(String macStr,String roomDesc){
        DeviceBean devicebean = null;
        if(roomDesc!=null){
            for (int j = 0; j < DataSet.roomlist.size(); j++){
                RoomBean roombean = DataSet.roomlist.get(j);
                if(roomDesc.equals(roombean.getObjItemId())){
                    ArrayList<DeviceBean> dlist = roombean.getDevicelist();
                    for (int k = 0; k < dlist.size(); k++) {
                        devicebean = dlist.get(k);
                        if(macStr.equalsIgnoreCase(devicebean.getObjItemId())){
                            return devicebean.clone();
                        }
                    }
                    // Stops at that room, so later rooms with the same id are not searched.
                    break;
                }
            }
        }

        if(devicebean!=null){
            findNormalDevice(macStr);
        }

        return null;
    }

}
