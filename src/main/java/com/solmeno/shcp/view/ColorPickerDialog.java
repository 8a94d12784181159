/*
 * Builds its layout in code in onCreate, stacking the wheel, a swatch and an OK button vertically.
 * mColor starts as the given colour, is replaced by each colorSelected from the wheel, and is what
 * OK delivers; colorChange only repaints the swatch, so a colour that is merely previewed is not
 * returned.
 */
package com.solmeno.shcp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Dialog to pick a colour on an HSVColorWheel. The swatch below the wheel follows the finger;
 * OK hands the chosen colour (opaque ARGB) to the listener and closes.
 */
public class ColorPickerDialog extends Dialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private OnColorChangedListener mListener;
	private int mColor;
	private String mTitle;

	public ColorPickerDialog(Context context, int initialColor, String title,
			OnColorChangedListener listener) {
		super(context);
		mColor = initialColor;
		mTitle = title;
		mListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(mTitle);
		// The sizes below are dp values scaled by density; 240dp at density 2 gives a 480px wheel.
		float density = getContext().getResources().getDisplayMetrics().density;

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (8 * density);
		layout.setPadding(pad, pad, pad, pad);

		HSVColorWheel wheel = new HSVColorWheel(getContext());
		final ColorView swatch = new ColorView(getContext());
		Button okBtn = new Button(getContext());
		okBtn.setText(android.R.string.ok);

		layout.addView(wheel, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (240 * density)));
		layout.addView(swatch, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (40 * density)));
		layout.addView(okBtn, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(layout);

		// Wheel and swatch start on the given colour, so pressing OK without touching the wheel
		// returns initialColor unchanged.
		wheel.setColor(mColor);
		swatch.setColor(Color.red(mColor), Color.green(mColor), Color.blue(mColor));
		wheel.setListener(new HSVColorWheel.OnColorSelectedListener() {
			@Override
			public void colorSelected(int red, int green, int blue) {
				// Color.rgb sets alpha to 255, so any selected colour is returned opaque.
				mColor = Color.rgb(red, green, blue);
				swatch.setColor(red, green, blue);
			}

			@Override
			public void colorChange(int red, int green, int blue) {
				swatch.setColor(red, green, blue);
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener gets the last selected colour before the dialog closes.
				mListener.colorChanged(mColor);
				dismiss();
			}
		});
	}
}
