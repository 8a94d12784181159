/*
 * An empty light view that passes its context and resource id to BaseView.
 */
package com.solmeno.shcp.activity.device;

import android.content.Context;

import com.solmeno.shcp.activity.BaseView;

public class CommonLightView extends BaseView{
	public CommonLightView(Context context, int Rid) {
		super(context, Rid);
	}

}
