/*
 * Enum of link command codes, each carrying an int value, plus a main that prints every constant
 * with its value in declaration order.
 */
package com.solmeno.shcp.libs.constants;

/**
 * 链路命令码枚举方式.
 */
public class LinkCodeEnum
{

	public enum LinkEnum
	{
		Dooyashcp_Connect_Req(0x0001), Dooyashcp_Connect_Nak(0x0002), Dooyashcp_Connect_Ack(0x0003), Dooyashcp_Authentic_Req(
				0x0004), Dooyashcp_Authentic_Failuer(0x0005), Dooyashcp_Authentic_Successful(0x0006),
		/**
		 * After Dooyashcp_Excute_Rsp (0x000A) the values jump to 0x0011, so from
		 * Dooyashcp_Excute_Ack on they no longer match the string codes in LinkCodeConstants (0B
		 * there, 0x11 here).
		 */
		Dooyashcp_Data_Req(0x0007), Dooyashcp_Data_Rsp(0x0008), Dooyashcp_Excute_Req(0x0009), Dooyashcp_Excute_Rsp(
				0x000A), Dooyashcp_Excute_Ack(0x0011), Dooyashcp_Data_Update(0x0012), Dooyashcp_KeepAlive_Req(0x0013), Dooyashcp_KeepAlive_Rsp(
				0x0014),
		Dooyashcp_Terminate_Req(0x0015), Dooyashcp_Terminate_Rsp(0x0016);

		private final int value;

		public int getValue()
		{
			return value;
		}

		LinkEnum(int value)
		{
			this.value = value;
		}
	}

	/**
	 * The concatenation prints values in decimal, so Dooyashcp_Excute_Ack prints as
	 * Dooyashcp_Excute_Ack的值是17.
	 */
	public static void main(String[] args)
	{
		for (LinkEnum t : LinkEnum.values())
		{
			System.out.println(t + "的值是" + t.getValue());
		}

	}
}
