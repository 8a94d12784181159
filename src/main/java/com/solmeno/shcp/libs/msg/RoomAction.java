/*
 * Builds the add, edit and delete requests for rooms, each a type 4, link code 9 message whose
 * '\020' field carries a sub-command byte: 18 to add, 17 to edit, 19 to delete. Rooms are picked
 * by the value in the '0' field. Names go as trimmed UTF-8 and image names in the platform default
 * charset. The executor is chosen the same way as in MainAction.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.bean.DataFieldBean;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class RoomAction
{

    public MsgExecte msgAction;
    public ArrayList<DataFieldBean> dataFieldList = new ArrayList<DataFieldBean>();

    public RoomAction(boolean cloud, LocalMsgExcute msgExcute) {
        if (cloud) {
            this.msgAction = new CloudMsgExcute(0, msgExcute);
        } else {
            this.msgAction = msgExcute;
        }
    }

    public byte[] room_add(String roomname, String imagename)
    {
        // Passing null leaves the description field out entirely.
        return room_add(roomname, imagename, null);
    }

    public byte[] room_add(String roomname, String imagename, String roomDesc)
    {
        // Cleared so each request carries only its own fields.
        this.dataFieldList.clear();

        // The description uses the same '0' field type that edit and delete use for the room mask,
        // and it goes ahead of the sub-command field.
        if (roomDesc != null)
        {
            DataFieldBean dataFeild = new DataFieldBean();
            dataFeild.setDataType('0');
            dataFeild.setDataValue(roomDesc.getBytes());
            this.dataFieldList.add(dataFeild);
        }

        DataFieldBean dataFeild = new DataFieldBean();
        dataFeild.setDataType('\020');
        dataFeild.setDataValue(new byte[]{18});
        this.dataFieldList.add(dataFeild);

        DataFieldBean dataFeild1 = new DataFieldBean();
        dataFeild1.setDataType('6');
        try {
            // Java requires every platform to support UTF-8, so this catch is not expected to run.
            dataFeild1.setDataValue(roomname.trim().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        this.dataFieldList.add(dataFeild1);

        DataFieldBean dataFeild2 = new DataFieldBean();
        dataFeild2.setDataType('7');
        dataFeild2.setDataValue(imagename.trim().getBytes());
        this.dataFieldList.add(dataFeild2);

        return this.msgAction.doMessage(4, 9, this.dataFieldList);
    }

    public byte[] room_edit(String roommask, String roomname, String imagename)
    {
        this.dataFieldList.clear();

        DataFieldBean dataFeild = new DataFieldBean();
        dataFeild.setDataType('\020');
        dataFeild.setDataValue(new byte[]{17});
        this.dataFieldList.add(dataFeild);

        DataFieldBean dataFeild1 = new DataFieldBean();
        dataFeild1.setDataType('0');
        // The mask is sent as the raw bytes of its trimmed text, not converted to a number.
        dataFeild1.setDataValue(roommask.trim().getBytes());
        this.dataFieldList.add(dataFeild1);

        DataFieldBean dataFeild2 = new DataFieldBean();
        dataFeild2.setDataType('6');
        try {
            dataFeild2.setDataValue(roomname.trim().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        this.dataFieldList.add(dataFeild2);

        DataFieldBean dataFeild3 = new DataFieldBean();
        dataFeild3.setDataType('7');
        dataFeild3.setDataValue(imagename.trim().getBytes());
        this.dataFieldList.add(dataFeild3);

        return this.msgAction.doMessage(4, 9, this.dataFieldList);
    }

    public byte[] room_del(String roommask)
    {
        this.dataFieldList.clear();

        DataFieldBean dataFeild = new DataFieldBean();
        dataFeild.setDataType('\020');
        dataFeild.setDataValue(new byte[]{19});
        this.dataFieldList.add(dataFeild);

        DataFieldBean dataFeild1 = new DataFieldBean();
        dataFeild1.setDataType('0');
        dataFeild1.setDataValue(roommask.trim().getBytes());
        this.dataFieldList.add(dataFeild1);

        return this.msgAction.doMessage(4, 9, this.dataFieldList);
    }
}
