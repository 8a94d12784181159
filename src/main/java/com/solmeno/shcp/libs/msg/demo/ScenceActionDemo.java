/*
 * Manages scenes locally on DataSet.sceneList, and on delete also on DataSet.timerList. After each
 * delete, add and edit it posts a fixed message code to the top activity's handler. A new scene's
 * id is its image path plus a random four-character suffix, regenerated until no existing scene
 * has it.
 */
package com.solmeno.shcp.libs.msg.demo;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.ScenceAction;
import com.solmeno.shcp.libs.util.UtilTools;

public class ScenceActionDemo extends ScenceAction{

	private ShService m_service;
	public ScenceActionDemo(ShService m_service) {
		super(false, null);
		this.m_service=m_service;
	}
	@Override
	public byte[] scene_exe(String group_description) {
		
		return null;
	}
	@Override
	public byte[] scene_exe_step(ScenceBean sBean) {
		return null;
	}
	@Override
	public byte[] scene_del(String group_description) {
		// The break right after remove stops the for-each before it moves on over the changed
		// list; timers linked to the deleted scene have their scene link cleared.
		for (ScenceBean scene : DataSet.sceneList) {
			if(scene.getObjItemId().equals(group_description)){
				DataSet.sceneList.remove(scene);
				for (TimerBean timerBean : DataSet.timerList) {
					String sceneDesc=timerBean.getScenemask();
					if(sceneDesc != null && sceneDesc.equals(group_description)){
						timerBean.setScenemask(null);
					}
				}
				break;
			}
		}
		// scene deleted
		m_service.mTopActivityHandler
		.sendEmptyMessage(8197);
		return null;
	}
	@Override
	public byte[] scene_exe_add(ScenceBean one) {
		String desc=createSceneDesc(one.getImagePath());
		one.setObjItemId(desc);
		DataSet.sceneList.add(one);
		// scene added
		m_service.mTopActivityHandler
		.sendEmptyMessage(8196);
		return null;
	}
	@Override
	public byte[] scene_exe_edit(ScenceBean one) {
		// set replaces the element without changing the list size; indexOf finds the position by
		// equality, and every scene with a matching id is replaced.
		for (ScenceBean scene : DataSet.sceneList) {
			if(scene.getObjItemId().equals(one.getObjItemId())){
				DataSet.sceneList.set(DataSet.sceneList.indexOf(scene), one);
			}
		}
		// scene edited
		m_service.mTopActivityHandler
		.sendEmptyMessage(8198);
		return null;
	}

	private String createSceneDesc(String desc) {
		// Example: image path "sofa" with suffix "abcd" gives "sofaabcd"; on a clash the method
		// calls itself for a new suffix.
		String random=UtilTools.generateRandomString(4);
		String senceDesc=desc+random;
		for (ScenceBean scene : DataSet.sceneList) {
			if(senceDesc.equals(scene.getObjItemId())){
				return createSceneDesc(desc);
			}
		}
		
		return desc+random;
	}

}
