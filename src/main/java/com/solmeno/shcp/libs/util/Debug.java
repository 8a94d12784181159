/*
 * Forwards log calls to android.util.Log at the matching level (info, debug, verbose, error,
 * warning), each with and without a Throwable. Every call is dropped while isDebugMode is false.
 */
package com.solmeno.shcp.libs.util;

import android.util.Log;

public class Debug {
	/**
	 * Public and static, so any caller can switch logging off or on for all later calls; it starts
	 * true.
	 */
	public static boolean isDebugMode = true;
	public static class log{
		public static void i(String TAG, String msg) {
			if(isDebugMode){
				Log.i(TAG, msg);
			}
		}

		public static void i(String TAG, String msg, Throwable tr) {
			if(isDebugMode){
				Log.i(TAG, msg, tr);
			}
		}

		public static void d(String TAG, String msg) {
			if(isDebugMode){
				Log.d(TAG, msg);
			}
		}

		public static void d(String TAG, String msg, Throwable tr) {
			if(isDebugMode){
				Log.d(TAG, msg, tr);
			}
		}

		public static void v(String TAG, String msg) {
			if(isDebugMode){
				Log.v(TAG, msg);
			}
		}

		public static void v(String TAG, String msg, Throwable tr) {
			if(isDebugMode){
				Log.v(TAG, msg, tr);
			}
		}

		public static void e(String TAG, String msg) {
			if(isDebugMode){
				Log.e(TAG, msg);
			}
		}

		public static void e(String TAG, String msg, Throwable tr) {
			if(isDebugMode){
				Log.e(TAG, msg, tr);
			}
		}

		public static void w(String TAG, String msg) {
			if(isDebugMode){
				Log.w(TAG, msg);
			}
		}

		public static void w(String TAG, String msg, Throwable tr) {
			if(isDebugMode){
				Log.w(TAG, msg, tr);
			}
		}
	}
}
