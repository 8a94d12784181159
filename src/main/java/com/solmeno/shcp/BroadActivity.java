/*
 * Base activity that ties each screen's lifecycle to the shared ShService and the
 * ShActivityManager stack. onCreate fetches the service from the application and pushes the
 * activity, and onDestroy pops it. onResume registers a MsgUpdateHandler that passes each message
 * to handleSysStatus and then to the handleExtraMessage hook, and onPause detaches the top
 * handler. onStop marks the service inactive when the app leaves the foreground, and onPostResume
 * reconnects it on return if a mobile or Wi-Fi network is connected.
 */
package com.solmeno.shcp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.solmeno.shcp.libs.app.ShActivityManager;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.constants.ServiceConst;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.view.InitViewHead;
import com.lanratra.shcp.R;

public class BroadActivity extends Activity {
	protected int resId;
	/**
	 * Subclasses may declare their own field of this name, which hides this one.
	 */
	public Handler mhandler;
	public ShService m_service;
	protected BroadActivity mActivity;
	public ShActivityManager mShActivityManager;
	public InitViewHead initHead = new InitViewHead();
	protected static WifiManager mWifiMng;

	@Override
	protected void onStop() {
		super.onStop();
		// Only a move to the background drops the connection; switching between the app's own
		// screens keeps it, and isActive set to false is what lets onPostResume reconnect later.
		if (!((ShApplication) this.getApplication()).isAppOnForeground()) {
			m_service.stopConnect();
			m_service.isActive = false;
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (m_service != null && m_service.mTopActivityHandler != null) {
			if (!m_service.isActive) {
				m_service.isActive = true;
				ConnectivityManager connectivityManager = (ConnectivityManager) this
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo Mobile = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo Wifi = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if ((Mobile != null && Mobile.getState().equals(NetworkInfo.State.CONNECTED))
						|| (Wifi != null && Wifi.getState().equals(NetworkInfo.State.CONNECTED))) {
					// 164: service restart succeeded, 162: initial device list
					m_service.mTopActivityHandler
							.sendEmptyMessage(164);
					m_service.mTopActivityHandler
							.sendEmptyMessageDelayed(
									162,
									700);
					m_service.reCreateSocketandLoginServer(false);
					Log.w("fanfan", "reCreateSocketandLoginServer onPostResume");
				} else {
					// 163: service restart failed
					m_service.mTopActivityHandler
							.sendEmptyMessage(163);
					Log.w("fanfan", "MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 no netinfo");
				}
			}
		}
	}

	@Override
	protected void onResume() {
		if(m_service.mIsLogout)
		{
			mShActivityManager.popActivity(mActivity);
			super.onResume();
			return;
		}
		if (m_service == null) {
			m_service = ((ShApplication) this.getApplication()).getShService();
		}
		if (m_service == null) {
			mShActivityManager.popActivity(mActivity);
			return;
		}
		super.onResume();
		if (mhandler == null) {
			Log.w("fanfan", "mhandler===null onResume");
			mhandler = new MsgUpdateHandler() {
				public void handleMessage(Message msg) {
					super.handleSysStatus(mActivity, msg);
					handleExtraMessage(msg);
				}
			};
		}
		m_service.set_activity_handler(mhandler);	
		
	   ActivityManege.isAlert = true;
	   
	    // 157/158: no network connection
	    if (ActivityManege.sysStatus == 157
				|| ActivityManege.sysStatus == 158) {
	    	if (!ActivityManege.isDemoMode)
			{
			   // The no-network toast shows at most once per five seconds across all screens,
			   // because alertTime is kept in ActivityManege; e.g. if it was last shown at 20000
			   // ms, a resume at 23000 stays silent and one at 25001 shows it.
			   if (ActivityManege.alertTime < System.currentTimeMillis()
						- 5000L)
			   {
				   Toast.makeText(mActivity, R.string.net_disconnect, Toast.LENGTH_SHORT).show();
				   ActivityManege.alertTime = System.currentTimeMillis();
			   }
			}
		}
		
	    // A pending update flag triggers one DataSet.syncData call and is then cleared, so later
	    // resumes skip it.
	    if(ServiceConst.update_state)
	    {
	    	DataSet.syncData();
	    	ServiceConst.update_state = false;
	    }
	}

	/**
	 * Hook for subclasses, called with every message after handleSysStatus has processed it.
	 */
	protected void handleExtraMessage(Message msg) {
	}

	@Override
	protected void onDestroy() {
		if (mActivity != null) {
			mShActivityManager.popActivity(mActivity);
		}
		if (m_service == null) {
			this.finish();
		}
			mhandler = null;	
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		if (m_service == null) {
			m_service = ((ShApplication) this.getApplication()).getShService();
		}
		if (m_service == null) {
			this.finish();
		} else {
			m_service.isActive = true;
		}
		super.onCreate(savedInstanceState);
		if(mShActivityManager==null)
			mShActivityManager = ShActivityManager.getScreenManager(); 
		if(mActivity!=null)
			mShActivityManager.pushActivity(mActivity);
	}

	@Override
	protected void onPause() {
		if (m_service == null) {
			this.finish();
		}
		super.onPause();
		// Pending 162 and 163 messages are dropped so they are not handled after this screen
		// leaves, and clearing mTopActivityHandler makes onPostResume skip the reconnect branch
		// until the handler is set again.
		if (m_service.mTopActivityHandler != null) {
			m_service.mTopActivityHandler
					.removeMessages(162);
			m_service.mTopActivityHandler
					.removeMessages(163);
			m_service.mTopActivityHandler
					.sendEmptyMessage(164);
			m_service.mTopActivityHandler = null;
		}
		ActivityManege.isAlert = false;
		//close softkeyboard
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// getCurrentFocus can be null when no view holds focus, so it is checked before its window
		// token is requested.
		if(imm.isActive()&&mActivity!=null&&mActivity.getCurrentFocus()!=null)
			imm.hideSoftInputFromWindow(mActivity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	/**
	 * Hook with no base behaviour; DeviceTypeList overrides it to recount and redraw its list.
	 */
	public void reloadUpdate() {

	}

	public void sceneOkBtnThing(String m_startby, String m_devicemask,
			String m_cmd, int[] m_cmddata) {
		// The prefix picks the action: sceneDeviceAdd adds to myTempCreateScene, any
		// sceneDeviceEdit prefix updates myTempCreateScenenew, and sceneDeviceEdit_alarm also
		// returns toggle id, command and data as the result. The activity is popped in every case,
		// including an unmatched prefix.
		if (m_startby.startsWith("sceneDeviceAdd")) {
			m_service.add_scenedevice_Ex(m_service.myTempCreateScene,
					m_devicemask, m_cmd, m_cmddata);
		} else if (m_startby.startsWith("sceneDeviceEdit")) {

			if (m_startby.startsWith("sceneDeviceEdit_alarm")) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("toggleId", m_devicemask);
				b.putString("eventCmd", m_cmd);
				b.putIntArray("eventCmdData", m_cmddata);
				intent.putExtras(b);
				BroadActivity.this.setResult(RESULT_OK, intent);
			}

			m_service.update_scenedevice_cmd_Ex(m_service.myTempCreateScenenew,
					m_devicemask, m_cmd, m_cmddata);
		}
		mShActivityManager.popActivity(mActivity);
	}

	private Toast toast;
	private long toastShowTime = 0;

	public void showToast(int textId) {
		showToast(this.getString(textId));
	}

	protected void showToast(String text) {
		// Toasts are throttled to one per 1600 ms per activity; e.g. after one at 10000 ms, a call
		// at 11000 is dropped and one at 11601 shows.
		if (toastShowTime == 0
				|| toastShowTime < System.currentTimeMillis()
						- 1600L) {
			toastShowTime = System.currentTimeMillis();
			toast = Toast.makeText(mActivity, text, Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
