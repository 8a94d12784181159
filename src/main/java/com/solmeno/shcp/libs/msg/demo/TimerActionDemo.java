/*
 * Manages timers locally on DataSet.timerList, giving each new timer a generated mask. After every
 * add, edit and delete it posts a fixed message code to the top activity's handler.
 */
package com.solmeno.shcp.libs.msg.demo;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.TimerAction;
import com.solmeno.shcp.libs.util.UtilTools;

public class TimerActionDemo extends TimerAction{

	private ShService m_service;
	public TimerActionDemo(ShService m_service) {
		super(false, null);
		this.m_service=m_service;
	}

	@Override
	public byte[] timer_add(TimerBean one) {
		String desc=createTimerDesc();
		one.setTimermask(desc);
		DataSet.timerList.add(one);
		// timer added
		m_service.mTopActivityHandler
		.sendEmptyMessage(8199);
		return null;
	}

	@Override
	public byte[] timer_edit(TimerBean one) {
		for (TimerBean timer : DataSet.timerList) {
			// Each timer whose mask equals the edited one's is swapped in place with set, so the
			// list size does not change.
			if(timer.getTimermask().equals(one.getTimermask())){
				DataSet.timerList.set(DataSet.timerList.indexOf(timer), one);
			}
		}
		// timer edited
		m_service.mTopActivityHandler
		.sendEmptyMessage(8201);
		return null;
	}

	@Override
	public byte[] timer_del(String timer_description) {
		// The break right after remove stops the for-each before it steps over the changed list;
		// an unknown mask still sends the delete notice.
		for (TimerBean timer : DataSet.timerList) {
			if(timer.getTimermask().equals(timer_description)){
				DataSet.timerList.remove(timer);
				break;
			}
		}
		// timer deleted
		m_service.mTopActivityHandler
		.sendEmptyMessage(8200);
		return null;
	}
	
	private String createTimerDesc() {
		String random=UtilTools.generateRandomString(4);
		// On a clash, the recursive result already starts with "Timer" and gets a second prefix,
		// giving "TimerTimer" plus four new characters.
		String timerDesc="Timer"+random;
		for (TimerBean timer : DataSet.timerList) {
			if(timerDesc.equals(timer.getTimermask())){
				timerDesc="Timer"+createTimerDesc();
				break;
			}
		}
		return timerDesc;
	}
}
