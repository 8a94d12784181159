/*
 * Turns a device's raw state into the short localized status text shown for it, choosing the
 * wording from the device type and from the context string startby. The six-argument
 * displayStatusText does all the mapping. In room context it reads the numeric status and the int
 * payload, and in scene context it reads the command name and payload. For four sensor types a
 * security context indexes SensorWindList tables. When a scene command names a grouped or learned
 * button it returns null, and the DeviceBean overload, which unpacks the bean and calls it first,
 * then finds the label in the bean's learned key names or button group list.
 */
package com.solmeno.shcp.view;

import android.content.Context;
import android.text.TextUtils;

import com.solmeno.shcp.activity.device.media.DeviceMedia;
import com.solmeno.shcp.activity.device.media.aircon.BtnGroupView;
import com.solmeno.shcp.activity.device.secure.SensorWindList;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.lanratra.shcp.R;

import java.util.ArrayList;

/**
 * Holds only static methods and no fields, so it is used without an instance.
 */
public class ListItemTest {

    /**
     * Returns the status text for one device, or null for a scene command that names a grouped or
     * learned button and needs the DeviceBean overload to find its label. startby picks what is
     * read: "deviceStatus_room" reads status and cmddata, "deviceStatus_scene" reads cmd and
     * cmddata, and "deviceStatus_security" is read only by types 47, 48, 49 and 52. For any other
     * startby, types 2, 47, 48, 49 and 52 show the device_status_null string and the rest return
     * empty text. startby must be non-null once the switch is reached.
     */
    public static String displayStatusText(Context mContxt, int devtype, int status, String cmd, int[] cmddata, String startby){
        // Stays empty for any branch that sets no text, and that empty string is what the caller
        // then gets back.
        String statusText = "";

        // Start value for the lookup. Branches that call getString(resId) without picking an id
        // show the device_status_null string, for example a light whose scene command is empty, or
        // an aircon mode outside 1 to 4.
        int resId = R.string.device_status_null;

        // Statuses 22 and 23 win over every device type and return before startby is read, so they
        // work even when startby is null.
        if(status == 22){
            resId = R.string.device_status_setting;
            return mContxt.getString(resId);
        }

        if(status == 23){
            resId = R.string.device_status_heating;
            return mContxt.getString(resId);
        }

        // Each case maps one device type, or a group of types that share a text format, to its
        // status text.
        switch (devtype){
            case 1:
                // Room context: 2 and 3 are the media power strings, 0 is off, 1 shows mode and
                // temperature from cmddata, and 4 is the low-power text; any other status leaves
                // the text empty.
                if(startby.equals("deviceStatus_room")){
                    if(status == 2) {
                        resId = R.string.media_power_on;
                        statusText = mContxt.getString(resId);
                    }else if(status == 3){
                        resId = R.string.media_power_off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 0){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 1){
                        // Status 1 with no payload only says on.
                        if(cmddata == null || cmddata.length <= 0){
                            resId = R.string.on;
                            statusText = mContxt.getString(resId);
                        }else{
                            // cmddata[0] holds the mode and cmddata[1] the set temperature.
                            int mode = cmddata[0];
                            switch(mode){
                                case 1://空调制冷
                                    resId = R.string.aircon_mode_zhileng;
                                    break;
                                case 2://空调除湿
                                    resId = R.string.aircon_mode_chushi;
                                    break;
                                case 3://空调送风
                                    resId = R.string.aircon_mode_songfeng;
                                    break;
                                case 4://空调制热
                                    resId = R.string.aircon_mode_zhire;
                                    break;
                            }
                            statusText = mContxt.getString(resId);

                            if(cmddata.length >= 2){
                                int tempra = cmddata[1];
                                // Only temperatures from 16 to 32 are appended. For example, {1,
                                // 26} gives the aircon_mode_zhileng text plus " 26℃", while {1,
                                // 40} gives the mode text alone.
                                if(tempra >= 16 && tempra <= 32){
                                    statusText += " " + tempra + "℃";
                                }
                            }
                        }
                    }else if(status == 4){
                        resId = R.string.device_aircon_low_power;
                        statusText = mContxt.getString(resId);
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd != null && cmd.indexOf("aircon-power-off") != -1){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    } else if(cmd != null && !cmd.equals("")){
                        if(cmddata != null && cmddata.length > 0){
                            int mIndex=0;
                            // With five or more values, mode and temperature are read one place
                            // later. For example, {9, 4, 0, 0, 22} reads mode 4 from index 1 and
                            // 22 from index 4, giving the aircon_mode_zhire text plus " 22℃".
                            if(cmddata.length >= 5){
                                mIndex = 1;
                            }
                            int mode = cmddata[mIndex];
                            switch(mode){
                                case 1://空调制冷
                                    resId = R.string.aircon_mode_zhileng;
                                    break;
                                case 2://空调除湿
                                    resId = R.string.aircon_mode_chushi;
                                    break;
                                case 3://空调送风
                                    resId = R.string.aircon_mode_songfeng;
                                    break;
                                case 4://空调制热
                                    resId = R.string.aircon_mode_zhire;
                                    break;
                            }
                            // The temperature sits three places after the mode. With fewer values
                            // than that, for example {1, 0}, the mode is read but the text stays
                            // empty.
                            if(cmddata != null && cmddata.length >= (mIndex+4)){
                                String temp = mContxt.getString(resId);
                                statusText = temp + " " + cmddata[mIndex+3] + "℃";
                            }
                        } else {
                            // With no payload, a command equal to any
                            // BtnGroupView.groupBtnDescList entry returns null, so the DeviceBean
                            // overload can resolve it from the button group list; an unmatched
                            // command leaves the text empty.
                            for(int i=0;i<BtnGroupView.groupBtnDescList.length;i++){
                                String key = BtnGroupView.groupBtnDescList[i];
                                if(key.equals(cmd)){
                                    return null;
                                }
                            }
                        }
                    }
                }
                break;
            // Switch light: room statuses 0 to 3 map to off, on and the two broke strings, and
            // anything else to unknown. In a scene, only light-off (ignoring case) means off, and
            // any other non-empty command means on.
            case 2:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                    }else if(status == 1){
                        resId = R.string.on;
                    }else if(status == 2){
                        resId = R.string.device_status_broke;
                    }else if(status == 3){
                        resId = R.string.device_status_devbroke;
                    } else{
                        resId = R.string.device_status_unknow;
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd != null && !cmd.equals("")){
                        if(cmd.equalsIgnoreCase("light-off")){
                            resId = R.string.off;
                        }else{
                            resId = R.string.on;
                        }
                    }
                }
                if(resId == 0){
                    statusText = "";
                } else {
                    statusText = mContxt.getString(resId);
                }
                break;
            // Dimmable light: room status 1 shows cmddata[0] as a percentage, so {60} gives "60%".
            // The text stays empty when that payload is missing.
            case 3:
            case 20:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 1){
                        if(cmddata != null && cmddata.length >= 1){
                            int data = cmddata[0];
                            statusText = String.valueOf(data)+"%";
                        }
                    }else if(status == 2){
                        resId = R.string.device_status_broke;
                        statusText = mContxt.getString(resId);
                    }else if(status == 3){
                        resId = R.string.device_status_devbroke;
                        statusText = mContxt.getString(resId);
                    }else{
                        resId = R.string.device_status_unknow;
                        statusText = mContxt.getString(resId);
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    // In a scene, light-off and light-on are matched without case, and any other
                    // command shows cmddata[0] as a percentage.
                    if(cmd == null || cmd.equals("")){
                        statusText = "";
                    } else {
                        if(cmd.equalsIgnoreCase("light-off")){
                            statusText = mContxt.getString(R.string.off);
                        }else if(cmd.equalsIgnoreCase("light-on")){
                            statusText = mContxt.getString(R.string.on);
                        }else {
                            if(cmddata != null && cmddata.length >= 1){
                                int data = cmddata[0];
                                statusText = String.valueOf(data)+"%";
                            }
                        }
                    }
                }
                break;
            // Curtain-style types: statuses come in two triples, where 16 or 19 is off, 17 or 20
            // is on and 18 or 21 is stop. Any other status falls back to the device_status_null
            // string.
            case 4:
            case 12:
            case 31:
                if(startby.equals("deviceStatus_room")){
                    if(status == 16 || status == 19){
                        resId = R.string.off;
                    } else if(status == 17 || status == 20){
                        resId = R.string.on;
                    } else if(status == 18 || status == 21){
                        resId = R.string.stop;
                    }
                    statusText = mContxt.getString(resId);
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd == null || cmd.equals("")){
                        statusText = "";
                    } else {
                        if(cmd.equalsIgnoreCase("curtain-down")){
                            statusText = mContxt.getString(R.string.off);
                        } else if(cmd.equalsIgnoreCase("curtain-up")){
                            statusText = mContxt.getString(R.string.on);
                        } else {
                            statusText = mContxt.getString(R.string.stop);
                        }
                    }
                }
                break;
            // Same status triples as above, but a non-empty payload replaces the word with the
            // position. For example, status 17 with {40} gives " 40%" with a leading space.
            case 5:
            case 14:
            case 32:
                if(startby.equals("deviceStatus_room")){
                    if(status == 16 || status == 19){
                        resId = R.string.off;
                    } else if(status == 17 || status == 20){
                        resId = R.string.on;
                    } else if(status == 18 || status == 21){
                        resId = R.string.stop;
                    }
                    statusText = mContxt.getString(resId);

                    if(cmddata != null && cmddata.length > 0){
                        int data = cmddata[0];
                        statusText = " " + String.valueOf(data) + "%";
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd == null || cmd.equals("")){
                        statusText = "";
                    } else {
                        if(cmd.equalsIgnoreCase("curtain-down")){
                            statusText = mContxt.getString(R.string.off);
                        } else if(cmd.equalsIgnoreCase("curtain-up")){
                            statusText = mContxt.getString(R.string.on);
                        } else if(cmd.equalsIgnoreCase("curtain-stop")){
                            statusText = mContxt.getString(R.string.stop);
                        } else if(cmd.equalsIgnoreCase("curtain-point")){
                            if(cmddata != null && cmddata.length > 0){
                                int data = cmddata[0];
                                if(data == 0){
                                    statusText = mContxt.getString(R.string.on);
                                } else if(data == 100){
                                    statusText = mContxt.getString(R.string.off);
                                } else {
                                    statusText = String.valueOf(data) + "%";
                                }
                            }
                        }
                    }
                }
                break;
            // Same triples again. When the payload has exactly two values, the second is appended
            // as an angle, so status 18 with {50, 45} gives the stop text plus " 45°".
            case 6:
                if(startby.equals("deviceStatus_room")){
                    if(status == 16 || status == 19){
                        resId = R.string.off;
                    } else if(status == 17 || status == 20){
                        resId = R.string.on;
                    } else if(status == 18 || status == 21){
                        resId = R.string.stop;
                    }
                    statusText = mContxt.getString(resId);

                    if(cmddata != null && cmddata.length > 0){
                        if(cmddata.length == 2){
                            int data = cmddata[1];
                            statusText = statusText + " " + String.valueOf(data) + "°";
                        }
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd == null || cmd.equals("")){
                        statusText = "";
                    } else {
                        // Scene text needs exactly two values. cmddata[0] picks on for 0, off for
                        // 100 and stop for anything else, then cmddata[1] is appended in degrees.
                        if(cmddata != null && cmddata.length > 0){
                            if(cmddata.length == 2){
                                int data = cmddata[0];
                                if(data == 0){
                                    statusText = mContxt.getString(R.string.on);
                                } else if(data == 100){
                                    statusText = mContxt.getString(R.string.off);
                                } else {
                                    statusText = mContxt.getString(R.string.stop);
                                }
                                data = cmddata[1];
                                statusText = statusText + " " + String.valueOf(data) + "°";
                            }
                        }
                    }
                }
                break;
            // Media types: room status 0 is standby, 1 is on, 2 and 3 are the media power strings,
            // 4 is the learned-max text, and any other value is the media_power_x text.
            case 7:
            case 8:
            case 9:
            case 29:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.media_power_standby;
                    }else if(status == 1){
                        resId = R.string.on;
                    }else if(status == 2){
                        resId = R.string.media_power_on;
                    }else if(status == 3){
                        resId = R.string.media_power_off;
                    }else if(status == 4){
                        resId = R.string.device_learned_max;
                        statusText = mContxt.getString(resId);
                    }else {
                        resId = R.string.media_power_x;
                    }

                    statusText = mContxt.getString(resId);
                }else if(startby.equals("deviceStatus_scene")){
                    // Scene: with a payload, cmddata[0] picks the text on a 0 to 3 scale where 0
                    // means off; without a payload, the command name is used.
                    if(cmd != null && !cmd.equals("")){
                        if(cmddata != null && cmddata.length > 0){
                            if(cmddata[0] == 0){
                                resId = R.string.off;
                            }else if(cmddata[0] == 1){
                                resId = R.string.on;
                            }else if(cmddata[0] == 2){
                                resId = R.string.media_power_on;
                            }else if(cmddata[0] == 3){
                                resId = R.string.media_power_off;
                            }else {
                                resId = R.string.media_power_x;
                            }
                        } else {
                            // Power commands are recognised by substring, so any prefix before
                            // -power-on or -power-off still matches.
                            if(cmd.contains("-power-on")){
                                resId = R.string.on;
                            }else if(cmd.contains("-power-off")){
                                resId = R.string.off;
                            }else {
                                // Other commands are looked up among this type's keys. The index
                                // of the match in DeviceMedia.keyListMap picks the label id at the
                                // same index in btnNameInGroupMap, so the two arrays for a type
                                // must line up, and keyListMap must hold an array for every type
                                // handled here.
                                boolean hasLearn = false;
                                String[] keys = DeviceMedia.keyListMap.get(devtype);
                                for(int i=0;i<keys.length;i++){
                                    String key = keys[i];
                                    if(key.equals(cmd)){
                                        resId = DeviceMedia.btnNameInGroupMap.get(devtype)[i];
                                        hasLearn = true;
                                        break;
                                    }
                                }
                                // A command found in neither list but equal to a
                                // DeviceMedia.groupBtnDescList entry returns null, for the
                                // DeviceBean overload to resolve.
                                if(!hasLearn){
                                    for(int i=0;i<DeviceMedia.groupBtnDescList.length;i++){
                                        String key = DeviceMedia.groupBtnDescList[i];
                                        if(key.equals(cmd)){
                                            return null;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // A zero id, such as a btnNameInGroupMap entry may hold, gives empty text
                    // instead of a resource lookup.
                    if(resId == 0){
                        statusText = "";
                    } else {
                        statusText = mContxt.getString(resId);
                    }
                }
                break;
            // Room text needs exactly two values: cmddata[0] as a percentage, then cmddata[1] in
            // degrees. For example, status 17 with {30, 60} gives "30% 60°"; statuses 18 and 21
            // add a leading space, and any other status still shows both numbers.
            case 11:
            {
                StringBuffer sb = new StringBuffer();
                if(startby.equals("deviceStatus_room")){
                    if(cmddata != null && cmddata.length == 2){
                        int data = cmddata[0];
                        switch(status){
                            case 16:
                            case 19:
                                sb.append(data).append("%");
                                break;
                            case 17:
                            case 20:
                                sb.append(data).append("%");
                                break;
                            case 18:
                            case 21:
                                sb.append(" ").append(data).append("%");
                                break;
                            default:
                                sb.append(data).append("%");
                                break;
                        }

                        data = cmddata[1];
                        sb.append(" ").append(data).append("°");
                    }
                    statusText = sb.toString();
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd == null || cmd.equals("")){
                        statusText = "";
                    } else {
                        // The scene needs exactly two values and checks cmddata[0] in order: 0
                        // shows on, any other value below 100 shows both numbers, 100 shows off,
                        // and above 100 shows stop. Only the below-100 branch reads cmddata[1].
                        if(cmddata != null && cmddata.length > 0){
                            if(cmddata.length == 2){
                                int data = cmddata[0];
                                if(data == 0){
                                    resId = R.string.on;
                                    sb.append(mContxt.getString(resId));
                                } else if(data < 100){
                                    sb.append(data).append("%");
                                    data = cmddata[1];
                                    sb.append(" ").append(data).append("°");
                                }else if(data == 100){
                                    resId = R.string.off;
                                    sb.append(mContxt.getString(resId));
                                } else  {
                                    resId = R.string.stop;
                                    sb.append(mContxt.getString(resId));
                                }
                            }
                        }
                        statusText = sb.toString();
                    }
                }
                break;
            }
            // Outlet: room status 3 is off, and every other status, including unexpected ones, is
            // on. In a scene, only outlet-off is off, any other non-empty command is on, and an
            // empty command shows the device_status_null string.
            case 18:
                if(startby.equals("deviceStatus_room")){
                    if(status == 3) {
                        resId = R.string.outlet_power_off;
                    }else{
                        resId = R.string.outlet_power_on;
                    }
                    statusText = mContxt.getString(resId);
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd != null && !cmd.equals("")){
                        if(cmd.equalsIgnoreCase("outlet-off")){
                            resId = R.string.outlet_power_off;
                        }else{
                            resId = R.string.outlet_power_on;
                        }
                    }
                    if(resId == 0){
                        statusText = "";
                    } else {
                        statusText = mContxt.getString(resId);
                    }
                }
                break;
            case 33:
                if(!startby.equals("deviceStatus_room")){
                    startby.equals("deviceStatus_scene");
                }
                break;
            // Same room mapping as type 1. The scene side never decodes a payload; it only names
            // the off state or hands the command back as null.
            case 35:
                if(startby.equals("deviceStatus_room")){
                    if(status == 2) {
                        resId = R.string.media_power_on;
                        statusText = mContxt.getString(resId);
                    }else if(status == 3){
                        resId = R.string.media_power_off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 0){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 1){
                        if(cmddata == null || cmddata.length <= 0){
                            resId = R.string.on;
                            statusText = mContxt.getString(resId);
                        }else{
                            int mode = cmddata[0];
                            switch(mode){
                                case 1://空调制冷
                                    resId = R.string.aircon_mode_zhileng;
                                    break;
                                case 2://空调除湿
                                    resId = R.string.aircon_mode_chushi;
                                    break;
                                case 3://空调送风
                                    resId = R.string.aircon_mode_songfeng;
                                    break;
                                case 4://空调制热
                                    resId = R.string.aircon_mode_zhire;
                                    break;
                            }
                            statusText = mContxt.getString(resId);

                            if(cmddata.length >= 2){
                                int tempra = cmddata[1];
                                if(tempra >= 16 && tempra <= 32){
                                    statusText += " " + tempra + "℃";
                                }
                            }
                        }
                    }else if(status == 4){
                        resId = R.string.device_aircon_low_power;
                        statusText = mContxt.getString(resId);
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    // key-off anywhere in the command means off.
                    if(cmd != null && cmd.indexOf("key-off") != -1){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    } else if(cmd != null && !cmd.equals("")){
                        // A command list with a comma, or a single BtnGroupView group name,
                        // returns null so the DeviceBean overload can look it up among learned
                        // keys and button groups; any other command leaves the text empty.
                        if(cmd.indexOf(",") != -1){
                            return null;
                        }
                        for(int i=0;i<BtnGroupView.groupBtnDescList.length;i++){
                            String key = BtnGroupView.groupBtnDescList[i];
                            if(key.equals(cmd)){
                                return null;
                            }
                        }
                    }
                }
                break;
            // Room status 1 needs exactly five values: cmddata[0] is the mode, of which only 1, 3
            // or 4 add text, and cmddata[1] is the temperature.
            case 38:
                if(startby.equals("deviceStatus_room")){
                    if(status == 1){
                        if(cmddata != null && cmddata.length == 5){
                            if (cmddata[0] == 1){
                                statusText = mContxt.getString(R.string.aircon_mode_zhileng);
                            } else if (cmddata[0] == 3){
                                statusText = mContxt.getString(R.string.aircon_mode_songfeng);
                            } else if (cmddata[0] == 4){
                                statusText = mContxt.getString(R.string.aircon_mode_zhire);
                            }
                            // temperature is sent in half degrees
                            int tmp = cmddata[1];
                            // Halved, then clamped to 5..35, and printed as a float after three
                            // spaces. For example, 45 gives "22.5 ℃" and 80 gives "35.0 ℃", so
                            // whole numbers keep their .0.
                            float tmpFloat = tmp/2f;
                            if(tmpFloat > 35){
                                tmpFloat = 35;
                            } else if(tmpFloat < 5){
                                tmpFloat = 5;
                            }
                            statusText += "   " + tmpFloat + " ℃";
                        }
                    }else if(status == 0){
                        resId = R.string.temp_persist_off;
                        statusText = mContxt.getString(resId);
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    // Scene parts are collected separately and joined at the end in the order
                    // mode, temperature, wind speed, with three spaces after each of the first
                    // two.
                    String fensu = "";
                    String mode = "";
                    String tmpStr = "";
                    if(cmd != null && cmd.indexOf("aircon-power-off") != -1){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    } else {
                        if(!TextUtils.isEmpty(cmd)){
                            // The command is a comma-separated list whose tokens, other than
                            // aircon-power-on, pair in order with cmddata values.
                            String[] cmds = cmd.split(",");

                            // mIndex counts only tokens other than aircon-power-on, so a power-on
                            // token does not use up a payload slot; cmddata must be non-null once
                            // any other token appears.
                            int mIndex = -1;
                            for(String m:cmds){
                                if(m.equalsIgnoreCase("aircon-power-on")){
                                    statusText = mContxt.getString(R.string.on);
                                }else{
                                    mIndex += 1;
                                    // Any later token clears the on text, so on survives only when
                                    // nothing follows aircon-power-on. For example,
                                    // "aircon-power-on,aircon-mode,aircon-temp-add" with {4, 44}
                                    // ends as the aircon_mode_zhire text, three spaces, "22.0 ℃"
                                    // and three more spaces.
                                    if(statusText.equalsIgnoreCase(mContxt.getString(R.string.on))){
                                        statusText = "";
                                    }
                                    // Each length check skips a token whose payload slot is
                                    // missing instead of reading past the array.
                                    if(m.equalsIgnoreCase("aircon-mode") && cmddata.length > mIndex){
                                        if (cmddata[mIndex] == 1){
                                            mode = mContxt.getString(R.string.aircon_mode_zhileng);
                                        } else if (cmddata[mIndex] == 3){
                                            mode = mContxt.getString(R.string.aircon_mode_songfeng);
                                        } else if (cmddata[mIndex] == 4){
                                            mode = mContxt.getString(R.string.aircon_mode_zhire);
                                        }
                                    } else if(m.equalsIgnoreCase("aircon-wind-adjust") && cmddata.length > mIndex){
                                        int tmp = cmddata[mIndex];
                                        if(tmp == 1){
                                            fensu = mContxt.getString(R.string.wind_speed_auto);
                                        } else if(tmp == 2){
                                            fensu = mContxt.getString(R.string.wind_speed_low);
                                        } else if(tmp == 3){
                                            fensu = mContxt.getString(R.string.wind_speed_mid);
                                        } else if(tmp == 4){
                                            fensu = mContxt.getString(R.string.wind_speed_high);
                                        }
                                    } else if((m.equalsIgnoreCase("aircon-temp-add") || m.equalsIgnoreCase("aircon-temp-del")) && cmddata.length > mIndex){
                                        int tmp = cmddata[mIndex];
                                        float tmpFloat = tmp/2f;
                                        if(tmpFloat > 35){
                                            tmpFloat = 35;
                                        } else if(tmpFloat < 5){
                                            tmpFloat = 5;
                                        }
                                        tmpStr = tmpFloat + " " + "℃";
                                    }
                                }
                            }

                            if(!TextUtils.isEmpty(mode)){
                                statusText += mode + "   ";
                            }

                            if(!TextUtils.isEmpty(tmpStr)){
                                statusText += tmpStr + "   ";
                            }

                            if(!TextUtils.isEmpty(fensu)){
                                statusText += fensu;
                            }
                        }
                    }
                }
                break;
            // Room status 1 combines two values into the ppm reading, with cmddata[0] as the low
            // byte. For example, {0x20, 0x03} gives 0x0320 = 800; with fewer than two values, 0 is
            // shown.
            case 39:
                if(startby.equals("deviceStatus_room")){
                    if(status == 2) {
                        resId = R.string.media_power_on;
                        statusText = mContxt.getString(resId);
                    }else if(status == 3){
                        resId = R.string.media_power_off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 0){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 1){
                        short co2nd = 0;
                        if(cmddata.length >= 2){
                            int hd = (cmddata[0]&0xff);
                            int ld = (cmddata[1]&0xff);
                            // Masking keeps each value to one byte, and the cast to short makes a
                            // reading whose cmddata[1] has its top bit set come out negative.
                            co2nd = (short)(hd|(ld<<8));
                        }
                        statusText = String.format(mContxt.getString(R.string.ppm_format).toString(), co2nd);
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    // Scene commands are matched by substring, so freshair-close or freshair-open
                    // anywhere in the command counts.
                    if(cmd != null && cmd.indexOf("freshair-close") != -1){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    }else if(cmd != null && cmd.indexOf("freshair-open") != -1){
                        resId = R.string.on;
                        statusText = mContxt.getString(resId);
                    }
                }
                break;
            // RGB light: room status 1 with exactly three values shows them as "r:g:b", so {255,
            // 128, 0} gives "255:128:0"; any other payload size leaves the text empty.
            case 40:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                        statusText = mContxt.getString(resId);
                    }else if(status == 1){
                        if(cmddata != null && cmddata.length == 3){
                            int red = cmddata[0];
                            int green = cmddata[1];
                            int blue = cmddata[2];
                            statusText = new StringBuilder(String.format("%d:", red)).append(String.format("%d:", green)).append(String.format("%d", blue)).toString();
                        }
                    }else if(status == 2){
                        resId = R.string.device_status_broke;
                        statusText = mContxt.getString(resId);
                    }else if(status == 3){
                        resId = R.string.device_status_devbroke;
                        statusText = mContxt.getString(resId);
                    }else{
                        resId = R.string.device_status_unknow;
                        statusText = mContxt.getString(resId);
                    }
                }else if(startby.equals("deviceStatus_scene")){
                    if(cmd == null || cmd.equals("")){
                        statusText = "";
                    } else {
                        if(cmd.equalsIgnoreCase("light-on")){
                            statusText = mContxt.getString(R.string.on);
                        }else if(cmd.equalsIgnoreCase("light-off")){
                            statusText = mContxt.getString(R.string.off);
                        }else if(cmd.equalsIgnoreCase("light-color")){
                            int red = 0;
                            int green = 0;
                            int blue = 0;
                            if(cmddata != null && cmddata.length == 3){
                                red = cmddata[0];
                                green = cmddata[1];
                                blue = cmddata[2];
                            }
                            statusText = String.format("%d:%d:%d", red, green, blue);
                        }else{
                            if(cmddata != null && cmddata.length > 0){
                                int data = cmddata[0];
                                statusText = String.valueOf(data) + "%";
                            }
                        }
                    }
                }
                break;
            // Room-only types: 0 is off, 1 is on and anything else is unknown; other contexts
            // leave the text empty.
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 50:
            case 51:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                    }else if(status == 1){
                        resId = R.string.on;
                    } else{
                        resId = R.string.device_status_unknow;
                    }
                    if(resId == 0){
                        statusText = "";
                    } else {
                        statusText = mContxt.getString(resId);
                    }
                }
                break;
            // In security context, status is 1-based: status 1 reads the first entry of
            // SensorWindList.windListStr, so it must range from 1 to that table's length.
            case 47:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                    }else if(status == 1){
                        resId = R.string.on;
                    } else{
                        resId = R.string.device_status_unknow;
                    }
                }else if(startby.equals("deviceStatus_security")){
                    resId = SensorWindList.windListStr[status-1];
                }
                // The id chosen in either context is read here. A context that is neither one
                // leaves the device_status_null string, and a zero table entry gives empty text.
                if(resId == 0){
                    statusText = "";
                } else {
                    statusText = mContxt.getString(resId);
                }
                break;
            case 48:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                    }else if(status == 1){
                        resId = R.string.on;
                    } else{
                        resId = R.string.device_status_unknow;
                    }
                }else if(startby.equals("deviceStatus_security")){
                    // Same 1-based status lookup, into SensorWindList.lightListStr.
                    resId = SensorWindList.lightListStr[status-1];
                }
                if(resId == 0){
                    statusText = "";
                } else {
                    statusText = mContxt.getString(resId);
                }
                break;
            case 49:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                    }else if(status == 1){
                        resId = R.string.on;
                    } else{
                        resId = R.string.device_status_unknow;
                    }
                }else if(startby.equals("deviceStatus_security")){
                    // Same 1-based status lookup, into SensorWindList.rainListStr.
                    resId = SensorWindList.rainListStr[status-1];
                }
                if(resId == 0){
                    statusText = "";
                } else {
                    statusText = mContxt.getString(resId);
                }
                break;
            case 52:
                if(startby.equals("deviceStatus_room")){
                    if(status == 0){
                        resId = R.string.off;
                    }else if(status == 1){
                        resId = R.string.on;
                    } else{
                        resId = R.string.device_status_unknow;
                    }
                }else if(startby.equals("deviceStatus_security")){
                    // Same 1-based status lookup, into SensorWindList.airListStr.
                    resId = SensorWindList.airListStr[status-1];
                }
                if(resId == 0){
                    statusText = "";
                } else {
                    statusText = mContxt.getString(resId);
                }
                break;
            // Unlisted types return the empty start value.
            default:
                break;
        }
        return statusText;
    }
    
    /**
     * Unpacks type, status, command and payload from the bean and runs the main mapping. A null
     * result is then resolved against the bean's own learned keys and button groups, and becomes
     * empty text when nothing matches; startby is passed through unchanged.
     */
    public static String displayStatusText(Context mContxt, DeviceBean dev, String startby){
        int devtype = dev.getDeviceType();
        int status = dev.getStatus();
        String cmd = dev.getParal();
        int[] cmddata = dev.getParalData();
        String statusText = displayStatusText(mContxt, devtype, status, cmd, cmddata, startby);
        // Only the scene branches of types 1, 7, 8, 9, 29 and 35 return null, so this block serves
        // those types.
        if(statusText == null){
            // Set by any successful match; if it stays false, the text ends up empty.
            boolean hasLearn = false;
            switch(devtype){
                case 35:
                    if(cmd.equals("key-off")){
                        statusText = mContxt.getString(R.string.off);
                    }else{
                        // Drops the key-on, prefix so a command such as "key-on,k0100001a" can
                        // match a learned key name, compared without case.
                        String key = cmd.replace("key-on,", "");
                        ArrayList<String> learnList = dev.getLearnKeyName();
                        if(learnList != null && learnList.size() > 0){
                            String[] learnKeys = dev.getLearnKeyName().toArray(new String[0]);
                            for(int i=0;i<learnKeys.length;i++){
                                if(key.equalsIgnoreCase(learnKeys[i])){
                                    hasLearn = true;
        
                                    // learned key name holds the command bytes as hex pairs
                                    String k = key;
                                    // Every k is removed, and the first eight remaining characters
                                    // are read as four hex pairs, so k0100001a gives {1, 0, 0,
                                    // 26}. A matched name must therefore hold at least eight hex
                                    // digits besides the k.
                                    k = k.replace("k", "");
                                    cmddata = new int[4];
                                    for(int j=0;j<cmddata.length;j++){
                                        cmddata[j] = Integer.valueOf(k.substring(j*2, j*2+2), 16);
                                    }
        
                                    // With four parsed values, the mode is cmddata[0] and the
                                    // temperature cmddata[3], so the example gives the
                                    // aircon_mode_zhileng text plus " 26℃".
                                    if(cmddata != null && cmddata.length > 0){
                                        int mIndex=0;
                                        if(cmddata.length >= 5){
                                            mIndex = 1;
                                        }
                                        int mode = cmddata[mIndex];
                                        switch(mode){
                                            case 1://空调制冷
                                                statusText = mContxt.getString(R.string.aircon_mode_zhileng);
                                                break;
                                            case 2://空调除湿
                                                statusText = mContxt.getString(R.string.aircon_mode_chushi);
                                                break;
                                            case 3://空调送风
                                                statusText = mContxt.getString(R.string.aircon_mode_songfeng);
                                                break;
                                            case 4://空调制热
                                                statusText = mContxt.getString(R.string.aircon_mode_zhire);
                                                break;
                                        }
                                        if(cmddata != null && cmddata.length >= (mIndex+4)){
                                            statusText = statusText + " " + cmddata[mIndex+3] + "℃";
                                        }
                                    }
                                    // Stops at the first learned name that matches.
                                    break;
                                }
                            }
                        }
                
                        // Otherwise the full command is matched exactly against the bean's button
                        // groups, and the matching group name becomes the text; the bean must
                        // return a non-null list here.
                        if(!hasLearn){
                            ArrayList<DeviceBtnListBean> btnBeanList = dev.getBtnGroupList();
                            for(DeviceBtnListBean deviceBtnListBean:btnBeanList){
                                if(deviceBtnListBean.getCmd().equals(cmd)){
                                    hasLearn = true;
                                    statusText = deviceBtnListBean.getGroupName();
                                    break;
                                }
                            }
                        }
                    }
                    break;
                // These types match the command only against the bean's button group list, with no
                // learned-key parsing.
                case 1:
                case 7:
                case 8:
                case 9:
                case 29:
                {
                    ArrayList<DeviceBtnListBean> btnBeanList = dev.getBtnGroupList();
                    for(DeviceBtnListBean deviceBtnListBean:btnBeanList){
                        if(deviceBtnListBean.getCmd().equals(cmd)){
                            hasLearn = true;
                            statusText = deviceBtnListBean.getGroupName();
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Nothing matched, so the null from the main mapping becomes empty text.
            if(!hasLearn){
                statusText = "";
            }
        }
        return statusText;
    }
}
