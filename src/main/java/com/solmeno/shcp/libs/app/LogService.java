package com.solmeno.shcp.libs.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Keeps the app's log: while it runs, logcat writes the log to log.txt in the app's files
 * directory. Started by Login; stopping the service stops the logcat process.
 */
public class LogService extends Service {
	private Process logcat;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (logcat == null) {
			File log = new File(getFilesDir(), "log.txt");
			try {
				logcat = Runtime.getRuntime().exec(new String[] { "logcat", "-f", log.getAbsolutePath() });
			} catch (IOException e) {
				Log.w("LogService", "no logcat: " + e.getMessage());
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (logcat != null) {
			logcat.destroy();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
