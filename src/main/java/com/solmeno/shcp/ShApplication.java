/*
 * Sets up process-wide state when the app starts. It installs the crash handler, records the Wi-Fi
 * MAC bytes in ActivityManege.appWifiMac and loads one shared typeface. It binds to and unbinds
 * from ShService on request and hands out the bound service. A top-activity handler can be
 * registered before binding finishes; it is passed to the service once the connection arrives. It
 * also reports whether the app's process is in the foreground.
 */
package com.solmeno.shcp;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;

import com.solmeno.shcp.libs.app.ShConfig;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.util.CrashHandler;

import java.util.List;

public class ShApplication extends Application {
	public ShConfig config;
	private ShService mService = null;
	private boolean mBound = false;
	/**
	 * Kept so it can be passed to the service once the binding completes.
	 */
	private Handler mTopActivityHandler = null;
	public static Typeface DEFAULT_TEXT_FONT = null;

	private ServiceConnection mConnection = new ServiceConnection() {
    	@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
    		Log.w("mService","onServiceConnected");
			// We've bound to LocalService, cast the IBinder and get LocalService instance
			ShService.LocalBinder binder = (ShService.LocalBinder) service;
			mService = binder.getService();
			mBound = true;
			// A handler registered before the connection arrives is given to the service here and
			// sent message 7.
			if (mTopActivityHandler != null) {
				mService.set_activity_handler(mTopActivityHandler);
				mTopActivityHandler.sendEmptyMessage(7);
			}
		}
    	
    	@Override
		public void onServiceDisconnected(ComponentName arg0) {
    		Log.w("mService","0000000000000000000000onServiceDisconnected");
			// getShService returns null from now until the next connection.
			mService = null;
			mBound = false;
		}
    };

    /**
     * A single LayoutParams object shared by the whole app; getMywmParams returns this same
     * instance on every call.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

    public void onCreate() {
        super.onCreate();
        //更新全局异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		Log.w("mService", "application onCreate");
		WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo mWifiInfo = mWifiManager.getConnectionInfo();
		String mac = mWifiInfo.getMacAddress();
		// Parses up to six hex groups into bytes. For example, "1a" becomes 26, and "ff" becomes
		// 255, which is stored as (byte) -1.
		if (mac != null) {
			String macinfo[] = mac.split(":");
			for (int i=0; i<6 && i<macinfo.length; i++) {
				ActivityManege.appWifiMac[i] = (byte) Integer.parseInt(macinfo[i], 16);
			}		
		}
		// The font is static, so it is loaded at most once per process.
		if (DEFAULT_TEXT_FONT == null) {
			DEFAULT_TEXT_FONT = Typeface.createFromAsset(getAssets(), "font/msyh_font.ttf");
        }
    }
    
    public void onTerminate() {
    	super.onTerminate();
    	Log.w("mService", "application onTerminate");
    }
   
    public ShService getShService() {
		Log.w("mService", "getShService"+mService);
    	return mService;
    }
    
    public void CreateDatabase() {
    	
    }
    
    public void set_activity_handler(Handler topActHand) {
    	mTopActivityHandler = topActHand;
    }
    

    public void shStart_service(Context packageContext) {
		Log.w("mService", "shStart_service");
    	// Bind to LocalService
    	Intent intent = new Intent(packageContext, ShService.class);
    	// Binding through the application context ties the connection to the app rather than to
    	// the calling activity. The result is only logged.
    	if (packageContext.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE) == true) {
			Log.w("mService", "bindService ok");
    	} else {
			Log.w("mService", "bindService error");
    	}
    }
    
    public void shStop_service() {
		Log.w("mService", "shStop_service");
    	// Unbinds only while bound. mService itself is not cleared here.
    	if (mBound) {
    		unbindService(mConnection);
    		mBound = false;
    	}     
    }
    
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);  
        String packageName = getPackageName();  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        // Returns true only when a process with this package name has foreground importance. A
        // null process list returns false.
        if (appProcesses == null)  
            return false;  
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            // 判斷進程名是否是目前的包名，以及是否为前台进程  
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                return true;  
            }  
        }  
        return false;  
    }  
   
    public WindowManager.LayoutParams getMywmParams(){
    	return wmParams;
     }
}
