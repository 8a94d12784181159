/*
 * Holds the app's connection, login and cloud settings and stores them in the private file
 * config.txt as "key:value" lines separated by CRLF. saveConfig writes every field in a fixed
 * order. loadConfig reads the whole file, splits it into lines, matches each line by its prefix
 * and sets that field. Unknown lines are ignored, and missing keys keep the field defaults.
 * loadConfig returns null when the file is absent, empty or unreadable, so callers must handle
 * null.
 */
package com.solmeno.shcp.libs.app;

import android.content.Context;

import com.solmeno.shcp.libs.constants.SysVersion;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class ShConfig {
	public String host;
    public int port;

    public String hostID;
	public String registerID;
	
	public String reminduser;
	public String remindpassword;

	public boolean saveuser;
	public boolean cloudOnOff;
	public boolean autologin;
	
	public String remoteMac;
	/** The cloud relay the app falls back to when the box cannot be reached, as host:port. */
	public String cloudRelay = SysVersion.cloud_remote_ip + ":" + SysVersion.cloud_remote_port;
	/** Where the background-music discovery datagram goes, as host:port. */
	public String musicBox = "255.255.255.255:4999";
	
	public static ShConfig loadConfig(Context ctx){
    	ShConfig config =null;
        try (FileInputStream infile = ctx.openFileInput("config.txt")) {
			// Uses available() as the file length and assumes one read fills the buffer.
			int len =infile.available();
			// An empty file leaves config null, the same result as a missing file.
			if (len >0 ) {
				byte[] inbuf = new byte[len];
				infile.read(inbuf);
				// Splits on "\r\n" to match saveConfig; a file that uses bare "\n" endings yields
				// one line, and only its first key is matched.
				String[] StrSplit = new String(inbuf,"UTF-8").split("\r\n");
				config = new ShConfig();
				for(int j=0;j<StrSplit.length;j++){
					String StrTmp = StrSplit[j];
					if(StrTmp.startsWith("host:")){
						// The prefixes do not overlap: "hostid:1" does not start with "host:",
						// because the fifth character is 'i', not ':'.
						config.host = new String(StrTmp.substring(5));}
					else
					if(StrTmp.startsWith("port:")){
		                // Integer.decode also accepts hex and octal, so "port:0x1F90" gives 8080.
		                // A value that is not a number throws NumberFormatException, which reaches
		                // the caller.
		                config.port = Integer.decode(StrTmp.substring(5));}
					else
					if(StrTmp.startsWith("hostid:")){
						config.hostID = new String(StrTmp.substring("hostid:".length()));}
					else
					if(StrTmp.startsWith("registerid:")){
						config.registerID = new String(StrTmp.substring("registerid:".length()));}
					else
					if(StrTmp.startsWith("reminduser:")){
						config.reminduser = new String(StrTmp.substring("reminduser:".length()));}
					else
					if(StrTmp.startsWith("remindpassword:")){
						config.remindpassword = new String(StrTmp.substring("remindpassword:".length()));}
					else
					if(StrTmp.startsWith("saveuser:")){
						// Any case of "true" sets the flag, so "TRUE" gives true; anything else,
						// including "null", gives false.
						if(StrTmp.substring("saveuser:".length()).compareToIgnoreCase("true")==0){
							config.saveuser = true;
						}else{
							config.saveuser = false;
						}
						}
					else
						if(StrTmp.startsWith("autologin:")){
							if(StrTmp.substring("autologin:".length()).compareToIgnoreCase("true")==0){
								config.autologin = true;
							}else{
								config.autologin = false;
							}
							}
					else
						if(StrTmp.startsWith("cloudOnOff:")){
							if(StrTmp.substring("cloudOnOff:".length()).compareToIgnoreCase("true")==0){
								config.cloudOnOff = true;
							}else{
								config.cloudOnOff = false;
							}
							}								
					else
						if(StrTmp.startsWith("remoteMac:")){
							// A field saved while null is written as "null" and loads back as the
							// four-letter string, not as null.
							config.remoteMac = new String(StrTmp.substring("remoteMac:".length()));
						}
					else
						if(StrTmp.startsWith("cloudRelay:")){
							config.cloudRelay = StrTmp.substring("cloudRelay:".length());
						}
					else
						if(StrTmp.startsWith("musicBox:")){
							config.musicBox = StrTmp.substring("musicBox:".length());
						}
				}
			}
        } catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
       return config;
    }
    
    public static boolean saveConfig(Context ctx,ShConfig config){
    	String StrText;
    	boolean rst = false;
        // MODE_PRIVATE replaces the whole file, so every field must be written on each save.
        try (FileOutputStream outfile = ctx.openFileOutput("config.txt",Context.MODE_PRIVATE)) {
        	StrText="host:"+config.host+"\r\n"+
                     "port:"+config.port+"\r\n"+
        			 "hostid:"+config.hostID+ "\r\n"+
                     "registerid:"+config.registerID + "\r\n"+
                     "reminduser:"+config.reminduser + "\r\n"+
                     "remindpassword:"+config.remindpassword + "\r\n"+
                     "saveuser:"+config.saveuser + "\r\n"+
                     "autologin:"+config.autologin + "\r\n"+
            		 "cloudOnOff:"+config.cloudOnOff + "\r\n"+
                     "remoteMac:"+config.remoteMac + "\r\n"+
                     "cloudRelay:"+config.cloudRelay + "\r\n"+
                     "musicBox:"+config.musicBox + "\r\n";
        	byte[] outbuf = StrText.getBytes("UTF-8");
			outfile.write(outbuf);
	    	// Set only after the write returns without an exception, so false means the file may
	    	// be missing or partly written.
	    	rst = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (UnsupportedEncodingException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return rst;
    	
    }

}
