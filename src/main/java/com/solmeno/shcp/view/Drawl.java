package com.solmeno.shcp.view;

import android.content.Context;
import android.view.View;

/**
 * Free-hand drawing view. DeviceHeating2 only declares a field of this type and never creates
 * one; the heating curve is drawn and edited by CoordinatesView.
 */
public class Drawl extends View {

	public Drawl(Context context) {
		super(context);
	}
}
