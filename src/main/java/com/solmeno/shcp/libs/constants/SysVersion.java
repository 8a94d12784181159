/*
 * Holds version and identity fields that stay null or 0 until assigned, fixed cloud endpoint and
 * register codes, and user names that may not be chosen.
 */
package com.solmeno.shcp.libs.constants;

public class SysVersion {
	public static String encryptID;
	public static String version;
	public static int versionInt = 0;
	
	/**
	 * Equals cloud_remote_register_ip (4).
	 */
	public final static int cloud_remote_resp = 4;
	
	public final static String cloud_remote_ip = "203.0.113.10";
	public final static int cloud_remote_port = 9001;
	public final static int cloud_remote_register_err = 1;
	public final static int cloud_remote_register_id = 3;
	public final static int cloud_remote_register_ip = 4;
	public final static int cloud_remote_register_port = 5;
	
	
	
	public final static String sys_admin = "admin";
	//系统默认用户不能用的用户名
	public final static String[] sysUserName_forbid = { "demo","brandco","ismart","admin"};
}
