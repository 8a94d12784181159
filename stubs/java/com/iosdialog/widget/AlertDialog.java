/*
 * Stand-in for the iOS-style AlertDialog of the outside library com.iosdialog.widget, which
 * cannot be had: a confirm dialog with a title, a message and up to two buttons, with just the
 * members the app calls. A button runs its listener and closes the dialog.
 */
package com.iosdialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanratra.shcp.R;

public class AlertDialog {
	private final Context context;
	private Dialog dialog;
	private TextView txtTitle;
	private TextView txtMsg;
	private Button btnPos;
	private Button btnNeg;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		dialog.setContentView(R.layout.view_alertdialog);
		txtTitle = (TextView) dialog.findViewById(R.id.txt_title);
		txtMsg = (TextView) dialog.findViewById(R.id.txt_msg);
		btnPos = (Button) dialog.findViewById(R.id.btn_pos);
		btnNeg = (Button) dialog.findViewById(R.id.btn_neg);
		btnPos.setVisibility(View.GONE);
		btnNeg.setVisibility(View.GONE);
		return this;
	}

	public AlertDialog setTitle(String title) {
		txtTitle.setText(title);
		return this;
	}

	public AlertDialog setMessage(String msg) {
		txtMsg.setText(msg);
		return this;
	}

	public AlertDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		return button(btnPos, text, listener);
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		return button(btnNeg, text, listener);
	}

	private AlertDialog button(Button button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dialog.dismiss();
			}
		});
		return this;
	}

	public void show() {
		dialog.show();
	}
}
