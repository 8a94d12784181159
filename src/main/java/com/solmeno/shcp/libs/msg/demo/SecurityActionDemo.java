package com.solmeno.shcp.libs.msg.demo;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.bean.SensorBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.SecurityAction;

import java.util.ArrayList;

/**
 * Demo-mode security entries: kept in DataSet.securityList only, with the notices the host would
 * send (8209 added, 8210 deleted, 8211 updated).
 */
public class SecurityActionDemo extends SecurityAction{

	private ShService m_service;
	public SecurityActionDemo(ShService m_service) {
		super(false, null);
		this.m_service=m_service;
	}

	@Override
	public byte[] security_add(SecurityBean one) {
		// a new entry gets the first free id sensor1, sensor2, ...
		int n = 1;
		while (m_service.getSecurity("sensor" + n) != null) {
			n++;
		}
		SecurityBean copy = copy(one);
		copy.setObjItemId("sensor" + n);
		DataSet.offerSecurity("add", copy);
		m_service.mTopActivityHandler.sendEmptyMessage(8209);
		return null;
	}

	@Override
	public byte[] security_edit(SecurityBean one) {
		DataSet.offerSecurity("update", copy(one));
		m_service.mTopActivityHandler.sendEmptyMessage(8211);
		return null;
	}

	@Override
	public byte[] security_del(String descrip) {
		SecurityBean one = m_service.getSecurity(descrip);
		if (one != null) {
			DataSet.offerSecurity("delete", one);
		}
		m_service.mTopActivityHandler.sendEmptyMessage(8210);
		return null;
	}

	/** The screens keep editing the bean they pass (the service's tmp_SecurityBean), so a copy is stored. */
	private SecurityBean copy(SecurityBean one) {
		SecurityBean copy = one.clone();
		copy.setSensorList(new ArrayList<SensorBean>(one.getSensorList()));
		copy.setItemList(new ArrayList<MainBean>(one.getItemList()));
		copy.setSensorCount(one.getSensorList().size());
		return copy;
	}
}
