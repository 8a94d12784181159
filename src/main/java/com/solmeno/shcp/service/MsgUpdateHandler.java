/*
 * Handles the connection, sync and data status messages that the service sends to the screen in
 * front; screens subclass it and forward their messages to handleSysStatus. Each accepted message
 * first triggers a data sync and picks up the screen's service and handler. The message code then
 * selects an action: status flags, login, toasts, image loading and saving, or the reload flow. In
 * the reload flow, 162 shows a loading dialog and posts a 15 second timeout to this same handler
 * (165 after a wifi change, else 163). 258 marks success and cancels the timeouts, while 163 and
 * 167 stop the connection and offer a retry dialog.
 */
package com.solmeno.shcp.service;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.dragdrop.DragDSLV;
import com.solmeno.shcp.libs.app.ShActivityManager;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.constants.ServiceConst;
import com.solmeno.shcp.libs.data.DataSet;
import com.iosdialog.widget.ProgressDialog;
import com.lanratra.shcp.R;

public class MsgUpdateHandler extends Handler {

	private ShService m_service;
	/**
	 * Static, so every instance and every screen share one dialog; makeDialog hides the previous
	 * one before replacing it.
	 */
	private static ProgressDialog mPgd;
	Handler mhandler;

	/*
	 * 0: idle 1: reloading 2: reload failed
	 */
	private int reloading = 0;

	public void handleSysStatus(final Activity act, Message msg) {

		// While the state is -1 or the user has logged out, every message is dropped, including
		// the timeouts this handler posts to itself. Cases 163 and 167 set the state to -1, so
		// later messages reach no case until the state changes.
		if (ServiceConst.m_state == -1
				|| ShService.mIsLogout) {
			return;
		}

		if (msg.what == 8213) {
			Log.w("ShService", "syncData" + act.hashCode());
		}
		// Runs for every message that passes the check above, before the switch.
		DataSet.syncData();

		// Screens of other types keep the service and handler from an earlier message, or null.
		if (act instanceof BroadActivity) {
			m_service = ((BroadActivity) act).m_service;
			mhandler = ((BroadActivity) act).mhandler;
		} else if (act instanceof DragDSLV) {
			m_service = ((DragDSLV) act).m_service;
			mhandler = ((DragDSLV) act).mhandler;
		}

		switch (msg.what) {
		case 2:
			ActivityManege.sysStatus = 0;
			break;
		case 7:
			// Taken from the application rather than the screen, so login also works for screens
			// of other types.
			m_service = ((ShApplication) act.getApplication()).getShService();
			if (m_service == null)
				Log.w("fanfan", "m_service ==null");
			else {
				m_service.set_activity_handler(mhandler);
				ServiceConst.m_state = 0;
				m_service.login_server(true);
			}
			break;
		case 157:
			if (!ActivityManege.isDemoMode) {
				ActivityManege.sysStatus = 157;
				// 157 toasts only when alerts are on, while 158 always toasts.
				if (ActivityManege.isAlert)
					makeToast(act, R.string.net_disconnect);
			}
			break;
		case 158:
			if (!ActivityManege.isDemoMode) {
				ActivityManege.sysStatus = 158;
				makeToast(act, R.string.net_disconnect);
			}
			break;
		case 162:
			if (!ActivityManege.isDemoMode) {
				reloading = 1;
				makeDialog(act, "sameNetLoading");
				// The timeout is posted to this handler and is handled here unless a 258 or 167
				// removes it first.
				if (ActivityManege.isWifiChange)
					sendEmptyMessageDelayed(165,
							15000);
				else
					sendEmptyMessageDelayed(163,
							15000);
			}
			break;
		case 163:
			if (!ActivityManege.isDemoMode) {
				reloading = 2;
				// Reached when 15 seconds pass after a 162 without a 258.
				m_service.stopConnect();
				ServiceConst.m_state = -1;
				makeDialog(act, "restartFaile");
			}
			break;
		case 165:
			if (!ActivityManege.isDemoMode) {
				reloading = 2;
				// Gives up only after a wifi change: it stops the connection and closes every
				// screen.
				if (ActivityManege.isWifiChange) {
					m_service.stopConnect();
					hideDialog();
					makeToast(act, R.string.restart_load_faile_wifi_change);
					ShActivityManager.getScreenManager().popAllActivity();
				}
			}
			break;
		case 167:
			if (!ActivityManege.isDemoMode) {
				// removeMessages only affects messages queued on this handler instance, so
				// timeouts posted through another screen's handler stay pending.
				removeMessages(162);
				removeMessages(163);
				removeMessages(165);
				m_service.stopConnect();
				ServiceConst.m_state = -1;
				makeDialog(act, "restartFaile");
				// The login is retried at once only if a reload was in progress when the
				// connection dropped.
				if (reloading == 1)
					m_service.reCreateSocketandLoginServer(false);
			}
			break;
		case 258:
			// A reload succeeded: the flow is reset and the screen refreshes its content.
			reloading = 0;
			Log.w("handleSysStatus", act.getLocalClassName());
			ShService.isReloading = false;
			removeMessages(162);
			removeMessages(163);
			removeMessages(165);
			hideDialog();
			ActivityManege.isWifiChange = false;
			makeToast(act, R.string.load_finish);
			if (act instanceof BroadActivity) {
				((BroadActivity) act).reloadUpdate();
			} else if (act instanceof DragDSLV) {
				((DragDSLV) act).reloadUpdate();
			}
			break;
		case 161:
			if (!ActivityManege.isDemoMode) {
			}
			break;
		case 8205:
			UserBean user = (UserBean) msg.obj;
			// Only an edit of the user named in ShService.user1 forces every screen closed.
			if (user != null && user.getUserName().equals(ShService.user1)) {
				makeToast(act, R.string.user_edit_admin);
				ShActivityManager.getScreenManager().popAllActivity();
			}
			break;
		case 8194:
			DeviceBean dd = (DeviceBean) msg.obj;
			if (dd != null)
				Log.w("fanfan", dd.getName() + "-----------"
						+ dd.getObjItemId());
			else
				Log.w("fanfan", "-----删除设备null------");
			break;
		case 514:
			String imageName = (String) msg.obj;
			if (imageName != null) {
				Log.v("fanfan", "++loadImage++  " + imageName);
				V2Image.loadImage(act, imageName);
			}
			break;
		case 516:
			if (msg.obj != null) {
				// The object must be an array holding the image name, then its bytes.
				Object obj[] = (Object[]) msg.obj;
				String name = (String) obj[0];
				byte[] bitmap = (byte[]) obj[1];
				Log.v("fanfan", "||save image||  " + name);
				V2Image.saveImage(act, name, bitmap);
				Log.v("fanfan", "||save image||  " + name);
			}
			break;
		case 166:
			if (!ActivityManege.isDemoMode) {
			}
			break;
		case 164:
			if (!ActivityManege.isDemoMode) {
				hideDialog();
			}
			break;
		default:
			break;
		}
	}

	private void makeDialog(final Activity m_activity, String dialog) {

		hideDialog();

		mPgd = new ProgressDialog(m_activity).builder();
		if ("sameNetLoading".equals(dialog)) {
			mPgd.setMessage(m_activity
					.getString(R.string.load_data));
			mPgd.setTitle("  ");
			mPgd.setNegativeButton(m_activity.getString(R.string.cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							m_service.stopConnect();
							hideDialog();
							ShActivityManager.getScreenManager()
									.popAllActivity();
						}
					});
		} else if ("restartFaileWifiChange".equals(dialog)) {
			mPgd.setMessage(m_activity
					.getString(R.string.restart_load_faile_wifi_change));
			sendEmptyMessageDelayed(166, 3000);
		} else if ("restartFaile".equals(dialog)) {
			String mes;
			ConnectivityManager connectivityManager = (ConnectivityManager) m_activity
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo Mobile = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo netWifiInfo = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// devices without a mobile or wifi radio report no network info
			if ((Mobile != null && Mobile.getState().equals(NetworkInfo.State.CONNECTED))
					|| (netWifiInfo != null && netWifiInfo.getState()
							.equals(NetworkInfo.State.CONNECTED))) {
				// A connected mobile or wifi network shows the plain failure text; otherwise the
				// no-network text is shown.
				mes = m_activity
						.getString(R.string.restart_load_faile);
			} else {
				mes = m_activity
						.getString(R.string.restart_load_faile_no_net);
			}
			mPgd.setTitle("  ");
			mPgd.setMessage(mes);
			mPgd.setPositiveButton(
					m_activity.getString(R.string.restart_load_retry),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideDialog();
							// The 164 and 162 are queued on the service's top screen handler and
							// reopen the loading dialog and its timeout on that screen. The socket
							// is rebuilt right away, before those messages are handled.
							m_service.mTopActivityHandler
									.sendEmptyMessage(164);
							m_service.mTopActivityHandler
									.sendEmptyMessage(162);
							m_service.reCreateSocketandLoginServer(false);
						}
					});
			mPgd.setNegativeButton(m_activity.getString(R.string.cancel),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideDialog();
							ShActivityManager.getScreenManager()
									.popAllActivity();
						}
					});
		}
		// The dialog can only be closed by its buttons or by hideDialog.
		mPgd.setCancelable(false);
		mPgd.setCanceledOnTouchOutside(false);
		// Shown only while the service is active and the state is not 10; otherwise it is built
		// but stays hidden.
		if (ShService.isActive && (ServiceConst.m_state != 10))
			mPgd.show();
	}

	private void hideDialog() {
		if (mPgd != null && mPgd.isShowing())
			mPgd.cancel();
	}

	private void makeToast(Activity act, int r) {
		// Toasts are suppressed in demo mode, also for cases that do not check demo mode
		// themselves, such as 258.
		if (!ActivityManege.isDemoMode)
			Toast.makeText(act, r, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Maps error types 1 to 25 and 255 to message resources; any other type gives 0, which is not
	 * a valid resource id.
	 */
	private int getErrorInfo(int errType) {
		int errInfo = 0;
		switch (errType) {
		case 1:
			errInfo = R.string.err_device_add;
			break;
		case 2:
			errInfo = R.string.err_device_del;
			break;
		case 3:
			errInfo = R.string.err_devide_edit;
			break;
		case 4:
			errInfo = R.string.err_device_config;
			break;
		case 5:
			errInfo = R.string.err_device_execute;
			break;
		case 6:
			errInfo = R.string.err_scene_add;
			break;
		case 7:
			errInfo = R.string.err_scene_del;
			break;
		case 8:
			errInfo = R.string.err_scene_edit;
			break;
		case 9:
			errInfo = R.string.err_scene_execute;
			break;
		case 10:
			errInfo = R.string.err_timer_add;
			break;
		case 11:
			errInfo = R.string.err_timer_del;
			break;
		case 12:
			errInfo = R.string.err_timer_edit;
			break;
		case 13:
			errInfo = R.string.err_user_add;
			break;
		case 14:
			errInfo = R.string.err_user_del;
			break;
		case 15:
			errInfo = R.string.err_user_edit;
			break;
		case 16:
			errInfo = R.string.err_room_add;
			break;
		case 17:
			errInfo = R.string.err_room_del;
			break;
		case 18:
			errInfo = R.string.err_room_edit;
			break;
		case 19:
			errInfo = R.string.err_hosttime_get;
			break;
		case 20:
			errInfo = R.string.err_hosttime_set;
			break;
		case 21:
			errInfo = R.string.err_media_learn_faile;
			break;
		case 22:
			errInfo = R.string.err_media_learning;
			break;
		case 23:
			errInfo = R.string.err_sensor_add;
			break;
		case 24:
			errInfo = R.string.err_sensor_del;
			break;
		case 25:
			errInfo = R.string.err_sensor_edit;
			break;
		case 255:
			errInfo = R.string.err_err;
			break;
		}
		return errInfo;
	}

}
