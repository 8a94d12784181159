/*
 * Inflates the given layout resource straight into this LinearLayout when constructed and keeps
 * the result in view, which is this layout itself because it is passed as root.
 */
package com.solmeno.shcp.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

public class BaseView extends LinearLayout{

	private Context context;
	private LayoutInflater inflater;
	public View bodyView;
	public View view;
	public View headView;
	public View bodyChildView;
	public View footWiew;
	public BaseView(Context context,int Rid){
		super(context);
		this.context =context;
		inflater  = LayoutInflater.from(context);
		view = inflater.inflate(Rid, this);
	}
}
