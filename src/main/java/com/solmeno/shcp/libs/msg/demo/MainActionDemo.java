/*
 * Acts in place of the host messaging layer: each override returns null instead of building a
 * packet. The only local effects are recording the host time in DataSet and notifying the top
 * activity's handler when data is requested.
 */
package com.solmeno.shcp.libs.msg.demo;

import android.os.Message;
import android.util.Log;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.MainAction;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainActionDemo extends MainAction {

	public ShService m_service;

	public MainActionDemo(ShService m_service) {
		super(false, null);
		this.m_service = m_service;
	}

	@Override
	public byte[] get_Byte_Authentic_Req(String user, String password) {
		return null;
	}

	@Override
	public byte[] keepAlive_Rsp() {
		return null;
	}

	@Override
	public byte[] logoutMaster() {
		Log.w("fanfan", "DEMO logoutMaster 此处保存系统数据");
		return null;
	}

	@Override
	public byte[] get_Byte_SetHostTime_Req(String solmenoFormatDateTime) {
		// The string is stored unchanged as the shared host time that later data requests read.
		DataSet.timeHost = solmenoFormatDateTime;
		return null;
	}

	@Override
	public byte[] get_Byte_Data_Req(int req_type) {
		// request type 7: host time query
		if (7 == req_type) {
			// Only an unset host time is filled, with minute precision and dash-separated fields,
			// so a time set earlier by get_Byte_SetHostTime_Req is kept.
			if (null == DataSet.timeHost) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
				Date date = new Date();
				DataSet.timeHost = sdf.format(date);
			}

		}

		// Every request type, not only 7, posts message 259 with no payload when a top activity
		// handler is registered.
		if (null != m_service.mTopActivityHandler) {
			Message msg = m_service.mTopActivityHandler.obtainMessage();
			msg.what = 259;
			msg.obj = null;
			if (null != m_service.mTopActivityHandler) {
				m_service.mTopActivityHandler.sendMessage(msg);
			}
		}

		return null;
	}

}
