/*
 * Shared constants: two charset names, a long-press delay of 500 and a suffix marking
 * learned-command IDs.
 */
package com.solmeno.shcp.libs.constants;

public class Constants
{
    public static final String SYS_CHARSET = "ISO-8859-1";
    
    public static final int MEDIA_LONGTOUCH_DELAY=500;
    
    public static final String UTF8_CHARSET = "UTF-8";
    
    /**
     * 示教指令拓展ID
     */
    public static final String DEVICE_LEARN_STING = "-learn";
	
	
}
