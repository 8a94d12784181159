/*
 * Contract for the executors MainAction and RoomAction hold: build frame bytes from a ProtocolBean
 * or from type, link code and optional fields, and parse received bytes into a ProtocolBean.
 */
package com.solmeno.shcp.libs.msg;

import com.solmeno.shcp.libs.bean.DataFieldBean;
import com.solmeno.shcp.libs.bean.ProtocolBean;

import java.util.ArrayList;

public abstract interface MsgExecte
{
	public abstract byte[] doMessage(ProtocolBean proto);
	public abstract byte[] doMessage(int protoType, int linkCode, ArrayList<DataFieldBean> dataField);
	public abstract byte[] doMessage(int protoType, int linkCode);
	public abstract ProtocolBean splitMessage(byte[] message);
}
