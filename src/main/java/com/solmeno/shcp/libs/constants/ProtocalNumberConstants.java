/*
 * Defines the protocol numbers as two-digit strings "01" to "07", in the same phase order as the
 * MsgConst connection codes, so compare them with equals.
 */
package com.solmeno.shcp.libs.constants;

/**
 * 统一定义协议编号
 */
public class ProtocalNumberConstants
{
	public static final String PROT_CONNECT = "01";// 连接协议
	public static final String PROT_AUTHENTIC = "02";// 验证协议
	public static final String PROT_DATA = "03";// 数据协议
	public static final String PROT_EXECUTE = "04";// 执行协议
	public static final String PROT_DATA_UPDATE = "05";// 服务器端变化数据通知协议号
	public static final String PROT_ALIVE = "06";// 心跳协议
	public static final String PROT_Terminate = "07";// 终止协议
}
