/*
 * Keeps one process-wide stack of live activities so that screens can be closed from anywhere.
 * pushActivity adds to the top and currentActivity reads it. popActivity finishes an activity and
 * removes it, and the two bulk methods keep taking the top until the stack is empty or a chosen
 * class is on top. The stack is only created by the first push, so pushActivity must run before
 * any pop or remove.
 */
package com.solmeno.shcp.libs.app;

import android.app.Activity;
import android.util.Log;

import java.util.Stack;

/**
 * 管理所有Activity
 * 
 * 
 */
public class ShActivityManager {

	/**
	 * Shared by every caller through the static field; the top is the last element, and it stays
	 * null until the first push.
	 */
	public static Stack<Activity> activityStack;
	private static ShActivityManager instance;

	private ShActivityManager() {

	}

	/**
	 * Creates the single instance on the first call; the stack itself is static, so it does not
	 * depend on this instance.
	 */
	public static ShActivityManager getScreenManager() {
		if (instance == null) {
			instance = new ShActivityManager();
		}
		return instance;
	}
	
	/**
	 * Drops the activity from the stack without calling finish, for an activity that is already
	 * closing itself.
	 */
	public void popActivity_notfinish(Activity activity) {
		if (activity != null) {
			activityStack.remove(activity);
		}
	}
	
	/**
	 * 结束指定Activity并将其移出栈
	 * 
	 * @param activity
	 */
	public void popActivity(Activity activity) {
		if (activity != null) {
			String activityName = activity.getClass().getSimpleName();
			System.out.println("popActivity_activityName:"+activityName);
			activity.finish();
			// Stack.remove(Object) removes only the first matching entry, so an activity pushed
			// twice leaves one copy behind.
			activityStack.remove(activity);
		}
	}

	/**
	 * 获得当前栈顶Activity
	 * 
	 * @return
	 */
	public Activity currentActivity() {
		Activity activity = null;
		if (activityStack != null)
			if (!activityStack.empty())
				activity = activityStack.lastElement();
		return activity;
	}

	/**
	 * 将当前Activity推入栈中
	 * 
	 * @param activity
	 */
	public void pushActivity(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// add appends at the end, which is the element lastElement returns as the top.
		activityStack.add(activity);
	}

	/**
	 * 退出栈中所有Activity
	 */
	public void popAllActivity() {
		Log.v("fanfan", "popAllActivity");
		while (true) {
			// Each pass finishes and removes the current top, so the stack shrinks until it is
			// empty and the loop ends.
			if (activityStack.empty() != true) {
				Activity activity = currentActivity();
				if (activity != null){
			        Log.v("fanfan", "popActivity = "+activity.toString());
					popActivity(activity);} else {
						Log.v("fanfan", "activity null");
						break;
					}
			} else {
				break;
			}
		}
	}

	/**
	 * 从栈顶依次退出Activity，直到栈顶为指定类的Activity
	 */
	public void popAllActivityExceptOne(Class cls) {
		Log.v("fanfan", "popAllActivityExceptOne");
		while (true) {
			Activity activity = currentActivity();
			if (activity == null) {
				Log.v("fanfan", "activity null");
				break;
			}
			
			// Needs an exact class match, so a subclass of cls does not stop the loop; if cls is
			// not on the stack, every activity is closed.
			if (activity.getClass().equals(cls)) {
				Log.v("fanfan", "activity equals Login!");
				break;
			}
			
			Log.v("fanfan", "popActivity = "+activity.toString());
			activity.finish();
			popActivity(activity);
		}
	}
	
	
	
	
}
