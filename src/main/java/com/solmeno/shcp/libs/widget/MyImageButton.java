package com.solmeno.shcp.libs.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * ImageButton that can be pinned to bounds set by hand: while drawit is true every layout pass
 * places it at l, t, r, b, so a position moved by the code survives the parent's next layout.
 */
public class MyImageButton extends ImageButton {
	public int l, t, r, b;
	public boolean drawit = false;

	public MyImageButton(Context context) {
		super(context);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void layout(int left, int top, int right, int bottom) {
		if (drawit) {
			super.layout(l, t, r, b);
		} else {
			super.layout(left, top, right, bottom);
		}
	}
}
