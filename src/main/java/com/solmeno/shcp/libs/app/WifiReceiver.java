/*
 * Ties screen and network broadcasts to ShService. Screen-off marks the service inactive and stops
 * its connection. Screen-on, or unlock after a locked screen-on, sends message 161 to the top
 * activity's handler. Every other action is treated as a connectivity change. It records the
 * network's type, name and state in the service's netInfo, and while the service is active it
 * reconnects on mobile data, or on Wi-Fi when the SSID differs from ActivityManege.ssid.
 */
package com.solmeno.shcp.libs.app;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.solmeno.shcp.libs.app.socket.NetInfo;
import com.solmeno.shcp.libs.constants.ActivityManege;

public class WifiReceiver extends BroadcastReceiver {
	public ShService m_service = null;
	/**
	 * Static, so each new receiver replaces the WifiManager used by all of them.
	 */
	protected static WifiManager mWifiMng = null;
	/**
	 * Set when the screen turns on behind the keyguard; ACTION_USER_PRESENT then sends 161 once
	 * the user unlocks.
	 */
	public boolean restrictedInputMode =false;
	public WifiReceiver(ShService service, WifiManager wifiMng) {
		m_service = service;
		mWifiMng = wifiMng;
	}

    @Override
    public void onReceive(Context context, Intent intent) {
    	KeyguardManager mKeyguardManager;
        String  action =  intent.getAction();  
        if(Intent.ACTION_SCREEN_OFF.equals(action)) {
        	if(m_service != null){
        		// While isActive is false, the connectivity branch below records the network but
        		// skips reconnecting.
        		m_service.isActive = false;
        		m_service.stopConnect();
        	}
        }else
        if (Intent.ACTION_USER_PRESENT.equals(action)){
        	if(restrictedInputMode && m_service.mTopActivityHandler != null) m_service.mTopActivityHandler.sendEmptyMessage(161);
            }else
        if(Intent.ACTION_SCREEN_ON.equals(action)) {
            mKeyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
            if(mKeyguardManager.inKeyguardRestrictedInputMode()){
            	restrictedInputMode = true;
            }else{
            	restrictedInputMode = false;
                if(m_service.mTopActivityHandler != null) 
                    m_service.mTopActivityHandler.sendEmptyMessage(161);
            }
        }else{
        	ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        	  NetworkInfo Mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        	  NetworkInfo netWifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        	  // When both networks are connected, Wi-Fi wins, because the inner test checks Wi-Fi
        	  // first.
        	  if((Mobile != null && Mobile.getState().equals(NetworkInfo.State.CONNECTED)) || 
        			  netWifiInfo.getState().equals(NetworkInfo.State.CONNECTED)){
        		  if(netWifiInfo.getState().equals(NetworkInfo.State.CONNECTED)){
        			  	WifiInfo wifi =mWifiMng.getConnectionInfo();
        			  	String ssid = wifi.getSSID();
        			  m_service.netInfo.setNetName(netWifiInfo.getExtraInfo());
        			  m_service.netInfo.setNetStatus(netWifiInfo.getState());
        			  m_service.netInfo.setNetType("wifi");
        			  Log.w("fanfan",ActivityManege.ssid +" --- " +ssid);
        			  // isWifiChange is set even while the service is inactive; only the reconnect
        			  // depends on isActive.
        			  if(!ActivityManege.ssid.equals(ssid)){
        				  if(m_service.isActive == true){ 
        					  m_service.reCreateSocketandLoginServer(false);
        					  Log.w("fanfan","reCreateSocketandLoginServer wifi CONNECTED");
        				  }
        				  ActivityManege.isWifiChange = true;
        			  }else 
        				  ActivityManege.isWifiChange = false;
        		  }else{
        			  // Reaching this branch means only mobile data is connected.
        			  m_service.netInfo.setNetName("3G");
        			  m_service.netInfo.setNetStatus(Mobile.getState());
        			  m_service.netInfo.setNetType("3G");
        			  if(m_service.isActive == true){
        				  m_service.reCreateSocketandLoginServer(false);
        				  Log.w("fanfan","reCreateSocketandLoginServer Mobile CONNECTED");
        			  }
        			 }
        	  }else m_service.netInfo = new NetInfo();
        }
    }
   
}
