/*
 * Hands out serial numbers from a static counter that cycles 1 to 96; after 96 the next number is
 * 1.
 */
package com.solmeno.shcp.libs.util;

public class SerialNumCreater {
	private static int serialNum = 0;

	public static int createSerialNum(){
		if(serialNum < 96)	
			serialNum ++;
		else
			serialNum = 1;
		return serialNum;
	}
	
	/**
	 * Sets the last number issued, e.g. 10 makes the next one 11, and any value of 96 or above
	 * makes it 1.
	 */
	public static void setSerialNum(int num){
		serialNum = num;
	}
	
	public static int getSerialNum(){
		return serialNum;
	}
}
