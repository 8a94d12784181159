/*
 * Stand-in for the iOS-style ProgressDialog of the outside library com.iosdialog.widget, which
 * cannot be had: a spinner with a title, a message and up to two buttons, with just the members
 * the app calls. Unlike AlertDialog, a button only runs its listener; the caller closes it.
 */
package com.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanratra.shcp.R;

public class ProgressDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private Button btnPos;
	private Button btnNeg;

	public ProgressDialog(Context context) {
		this.context = context;
	}

	public ProgressDialog builder() {
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.progress_dlg_layout);
		txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
		txtMsg = (TextView) dialog.findViewById(R.id.txt_msg);
		btnPos = (Button) dialog.findViewById(R.id.btn_pos);
		btnNeg = (Button) dialog.findViewById(R.id.btn_neg);
		btnPos.setVisibility(View.GONE);
		btnNeg.setVisibility(View.GONE);
		return this;
	}

	public ProgressDialog setTitle(String title) {
		txtTitle.setText(title);
		return this;
	}

	public ProgressDialog setMessage(String msg) {
		txtMsg.setText(msg);
		return this;
	}

	public ProgressDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ProgressDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ProgressDialog setOnCancelListener(DialogInterface.OnCancelListener listener) {
		dialog.setOnCancelListener(listener);
		return this;
	}

	public ProgressDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(btnPos, text, listener);
	}

	public ProgressDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(btnNeg, text, listener);
	}

	private ProgressDialog button(Button button, String text, View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(listener);
		return this;
	}

	public void show() {
		dialog.show();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void hide() {
		dialog.hide();
	}

	public void cancel() {
		dialog.cancel();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
