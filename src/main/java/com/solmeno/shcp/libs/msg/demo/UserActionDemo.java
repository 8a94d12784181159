/*
 * Manages users locally on DataSet.userList, matching them by exact user name. Adding inserts a
 * new UserBean that stores its creation time as a string of epoch milliseconds. Editing updates
 * the password, and in one overload also the admin flag. Deleting removes the first match. Edits
 * and deletes post their message code to the top activity's handler even when no name matches,
 * while adds post it only when a new user is inserted.
 */
package com.solmeno.shcp.libs.msg.demo;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.msg.UserAction;

public class UserActionDemo extends UserAction{

	private ShService m_service;
	public UserActionDemo(ShService m_service) {
		super(false, null);
		this.m_service=m_service;
	}

	@Override
	public byte[] user_add(String username, String password) {
		// If the name is already present, only its password is replaced and the method returns
		// before notice 8203, so no duplicate name is inserted.
		for (int i = 0; i < DataSet.userList.size(); i++) {
			UserBean user = DataSet.userList.get(i);
			if(user.getUserName().equals(username)){
				user.setUserName(username);
				user.setPassword(password);
				return null;
			}
		}
		
		UserBean user = new UserBean();
		user.setUserName(username);
		user.setPassword(password);
		user.setCreateTime(System.currentTimeMillis()+"");
		DataSet.userList.add(user);
		// user added
		m_service.mTopActivityHandler
		.sendEmptyMessage(8203);
		return null;
	}

	/**
	 * Works like the two-argument add, except that a new user also records isAdmin; for a name
	 * already present the admin flag is left unchanged.
	 */
	@Override
	public byte[] user_add(String username, String password,boolean isAdmin) {
		for (int i = 0; i < DataSet.userList.size(); i++) {
			UserBean user = DataSet.userList.get(i);
			if(user.getUserName().equals(username)){
				user.setUserName(username);
				user.setPassword(password);
				return null;
			}
		}
		
		UserBean user = new UserBean();
		user.setUserName(username);
		user.setPassword(password);
		user.setCreateTime(System.currentTimeMillis()+"");
		user.setAdminUser(isAdmin);
		DataSet.userList.add(user);
		// user added
		m_service.mTopActivityHandler
		.sendEmptyMessage(8203);
		return null;
	}
	@Override
	public byte[] user_edit(String username, String password) {
		// Notice 8204 is sent whether or not a user with this name exists.
		for (int i = 0; i < DataSet.userList.size(); i++) {
			UserBean user = DataSet.userList.get(i);
			if(user.getUserName().equals(username)){
				user.setUserName(username);
				user.setPassword(password);
				break;
			}
		}
		// user edited
		m_service.mTopActivityHandler
		.sendEmptyMessage(8204);
		return null;
	}
	
	/**
	 * Unlike the two-argument edit, this one also overwrites the admin flag on the matched user.
	 */
	@Override
	public byte[] user_edit(String username, String password,boolean admin) {
		for (int i = 0; i < DataSet.userList.size(); i++) {
			UserBean user = DataSet.userList.get(i);
			if(user.getUserName().equals(username)){
				user.setUserName(username);
				user.setPassword(password);
				user.setAdminUser(admin);
				break;
			}
		}
		// user edited
		m_service.mTopActivityHandler
		.sendEmptyMessage(8204);
		return null;
	}

	@Override
	public byte[] user_del(String username) {
		// Removing by index and then breaking deletes only the first user with the name; 8205 is
		// sent even when none matched.
		for (int i = 0; i < DataSet.userList.size(); i++) {
			UserBean user = DataSet.userList.get(i);
			if(user.getUserName().equals(username)){
				DataSet.userList.remove(i);
				break;
			}
		}
		// user deleted
		m_service.mTopActivityHandler
		.sendEmptyMessage(8205);
		return null;
	}

}
