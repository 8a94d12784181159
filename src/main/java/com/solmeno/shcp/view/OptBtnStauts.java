package com.solmeno.shcp.view;

import android.view.View;

import com.lanratra.shcp.R;

/**
 * Marks which of a curtain's up, down and stop buttons is in force: that one gets the pressed
 * red background, the other two the normal red selector. In room mode it follows the device
 * status (16/19 down, 17/20 up, 18/21 stop); when the status is -1 or a scene is shown it follows
 * the command instead.
 */
public class OptBtnStauts {

	public static void setButtonStatus(String startby, int status, String cmd,
			View upbtn, View downbtn, View stopbtn) {
		setButtonStatus(startby, status, cmd, null, upbtn, downbtn, stopbtn);
	}

	/**
	 * cmdData is read only for a positioning command (curtain-point, curtain-venetian): a first
	 * value of 0 is fully up, 100 fully down and above 100 stop.
	 */
	public static void setButtonStatus(String startby, int status, String cmd,
			int[] cmdData, View upbtn, View downbtn, View stopbtn) {
		View pressed = null;
		if (status == -1 || startby.startsWith("scene")) {
			if ("curtain-up".equals(cmd)) {
				pressed = upbtn;
			} else if ("curtain-down".equals(cmd)) {
				pressed = downbtn;
			} else if ("curtain-stop".equals(cmd)) {
				pressed = stopbtn;
			} else if (cmdData != null && cmdData.length > 0) {
				if (cmdData[0] == 0) {
					pressed = upbtn;
				} else if (cmdData[0] == 100) {
					pressed = downbtn;
				} else if (cmdData[0] > 100) {
					pressed = stopbtn;
				}
			}
		} else if (status == 16 || status == 19) {
			pressed = downbtn;
		} else if (status == 17 || status == 20) {
			pressed = upbtn;
		} else if (status == 18 || status == 21) {
			pressed = stopbtn;
		}
		upbtn.setBackgroundResource(pressed == upbtn ? R.drawable.btn_red_press
				: R.drawable.btn_red_selector);
		downbtn.setBackgroundResource(pressed == downbtn ? R.drawable.btn_red_press
				: R.drawable.btn_red_selector);
		stopbtn.setBackgroundResource(pressed == stopbtn ? R.drawable.btn_red_press
				: R.drawable.btn_red_selector);
	}
}
