/*
 * Holds one user account record: a name and its pinyin, a password, last-login and creation time
 * strings, and an admin flag. Equality and hashing use the user name alone, compared
 * case-sensitively.
 */
package com.solmeno.shcp.libs.bean;

import java.io.Serializable;

public class UserBean implements Serializable {
	/**
	 * 用户信息表
	 */
	private static final long serialVersionUID = 1L;
	private String userName;			//用户名
	private String userNamePinYin;
	private String password;			//密码
	private String lastLogin;			//最近登陆时间
	private String createTime;			//创建时间
	private boolean isAdminUser;		//标记是否为管理员用户
	
	public String getUserName() {
		return userName;
	}
	public String getUserNamePinyin() {
		return userNamePinYin;
	}
	public void setUserNamePinyin(String userNamePinyin) {
		this.userNamePinYin = userNamePinyin;
	}
	public void setUserName( String userName ) {
		this.userName = userName;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword( String password ) {
		this.password = password;
	}
	public String getLastLogin() {
		return lastLogin;
	}
	public void setLastLogin( String lastLogin ) {
		this.lastLogin = lastLogin;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime( String createTime ) {
		this.createTime = createTime;
	}
	public boolean isAdminUser() {
		return isAdminUser;
	}
	public void setAdminUser( boolean isAdminUser ) {
		this.isAdminUser = isAdminUser;
	}
	/**
	 * Builds a new bean from the argument, not from this object. The pinyin name and admin flag
	 * are not copied, so the result has a null pinyin name and an admin flag of false.
	 */
	public UserBean copyBean(UserBean copy){
		UserBean user = new UserBean();
		user.setCreateTime(copy.getCreateTime());
		user.setLastLogin(copy.getLastLogin());
		user.setPassword(copy.getPassword());
		user.setUserName(copy.getUserName());
		return user;
	}
	
	@Override
	public boolean equals(Object o) {
		boolean isEquals = false;
		// The other bean's user name must be non-null or this throws; a null name on this bean
		// just compares unequal.
		if(o != null && o instanceof UserBean){
			UserBean user = (UserBean)o;
			isEquals = user.getUserName().equals(userName);
		}
		return isEquals;
	}
	
	@Override
	public int hashCode() {
		// Throws NullPointerException while userName is null, so set the name before putting the
		// bean in a hash-based collection.
		return userName.hashCode();
	}
}
