/*
 * Shows a dialog with a title, a content area and up to three buttons, and drives a curtain view
 * in that content area from the dialog's own touch events. Setters store titles, texts and
 * listeners in fields and also apply them to the views once they exist; onCreate copies the values
 * stored earlier onto the views. updateButtons hides buttons without text, and updateViews picks
 * the content background and button bar from its result. Static factories build message and
 * confirm dialogs, and onTouchEvent hit-tests touches against rectangles the curtain view computed
 * in its last draw.
 */
package com.solmeno.shcp.room;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanratra.shcp.R;

public class MomoCommonDialog extends Dialog {

	private CharSequence mTitleText;
	private ImageView mTitleIcon;
	private TextView mTitleTextView;
	private int mTitleIconResource;

	private CharSequence mButton1Text;
	private CharSequence mButton2Text;
	private CharSequence mButton3Text;

	private Button mButton1;
	private Button mButton2;
	private Button mButton3;

	private OnClickListener mButton1OnClickListner;
	private OnClickListener mButton2OnClickListner;
	private OnClickListener mButton3OnClickListner;

	/**
	 * Set at the end of onCreate; before that the buttons and containers are still null, so
	 * updateViews does nothing.
	 */
	private boolean mHasDisplayed;

	private View mLeftSpacer;
	private View mRightSpacer;
	private View mButtonBar;

	private LinearLayout mContentViewContainer;
	private TextView mMessageTextView;
	private CharSequence mDialogMessage;
	private View mCustomContentView;

	/**
	 * Offsets added to touch coordinates before they are compared with the curtain view's drawing
	 * positions; both are 0, so the coordinates are used as they are.
	 */
	static final int X_MODIFY = 0;
	static final int Y_MODIFY = 0;
	
	Context mcontext;
	/**
	 * Created in onCreate; onTouchEvent reads and writes its fields directly rather than through
	 * methods.
	 */
	DeviceCurtainShutterView myView;

	public MomoCommonDialog(Context context) {
		super(context);
	}

	public MomoCommonDialog(Context context, int theme) {
		super(context, theme);
	}

	public MomoCommonDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView, because Android requires window features to be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.momo_common_dialog);

		mTitleTextView = (TextView) findViewById(R.id.tv_common_dlg_title);
		// Empty text is skipped so that the layout's own title stays; a title passed to setTitle
		// before onCreate waits in mTitleText.
		if (!TextUtils.isEmpty(mTitleText)) {
			mTitleTextView.setText(mTitleText);
		}

		mButton1 = (Button) findViewById(R.id.btn_common_dlg_button1);
		if (!TextUtils.isEmpty(mButton1Text)) {
			mButton1.setText(mButton1Text);
		}
		// All three buttons share one listener, which tells them apart by view id.
		mButton1.setOnClickListener(mOnButtonClickListener);

		mButton2 = (Button) findViewById(R.id.btn_common_dlg_button2);
		if (!TextUtils.isEmpty(mButton2Text)) {
			mButton2.setText(mButton2Text);
		}
		mButton2.setOnClickListener(mOnButtonClickListener);

		mButton3 = (Button) findViewById(R.id.btn_common_dlg_button3);
		if (!TextUtils.isEmpty(mButton3Text)) {
			mButton3.setText(mButton3Text);
		}
		mButton3.setOnClickListener(mOnButtonClickListener);

		mLeftSpacer = findViewById(R.id.ll_common_dlg_left_spacer);
		mRightSpacer = findViewById(R.id.ll_common_dlg_right_spacer);

		mButtonBar = findViewById(R.id.ll_common_dlg_button_bar);

		mContentViewContainer = (LinearLayout) findViewById(R.id.ll_common_dlg_content);

		myView = new DeviceCurtainShutterView(this.getContext());
		if (myView != null) {
			mContentViewContainer.addView(myView);
		}
		// insertContentView clears the container first, so when a custom content view is set, as
		// the message factories do, the curtain view added just above is removed and only the
		// custom view remains.
		if (mCustomContentView != null) {
			insertContentView(mCustomContentView);
		}

		// mMessageTextView is set only by setupCommonMessageDialog, so dialogs built another way
		// skip this step.
		if (!TextUtils.isEmpty(mDialogMessage) && mMessageTextView != null) {
			mMessageTextView.setText(mDialogMessage);
		}

		mHasDisplayed = true;

		// This must run after mHasDisplayed is set; otherwise updateViews returns at once.
		updateViews();

		int x1 = mContentViewContainer.getLeft();
		int y1 = mContentViewContainer.getTop();
		int w = mContentViewContainer.getWidth();

		int h = mContentViewContainer.getHeight();

		Log.w("fanfan", "MomoCommonDialog: " + x1 + "," + y1 + ";" + w + ";"
				+ h);

	}

	@Override
	protected void onStart() {
		super.onStart();
		int[] location = new int[2];

		mContentViewContainer.getLocationOnScreen(location);
		Log.w("fanfan", "onStart location: " + location[0] + "," + location[1]);

	}

	/**
	 * Before onCreate the container is null, so the view is only stored and onCreate adds it.
	 */
	public void insertContentView(View contentView) {
		mCustomContentView = contentView;

		if (mContentViewContainer != null) {
			// removeAllViews makes each call replace whatever the container held, including the
			// curtain view.
			mContentViewContainer.removeAllViews();
			ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mContentViewContainer.addView(contentView, layoutParams);
		}
	}

	private void updateViews() {
		if (!mHasDisplayed) {
			return;
		}

		// With any visible button, the content uses bg_dialog_content and the bar shows. Otherwise
		// the bar is set to GONE and takes no space.
		boolean hasButton = updateButtons();

		if (hasButton) {
			mContentViewContainer
					.setBackgroundResource(R.drawable.bg_dialog_content);
			mButtonBar.setVisibility(View.VISIBLE);

		} else {
			mContentViewContainer
					.setBackgroundResource(R.drawable.bg_dialog_bottom_bar_no_button);
			mButtonBar.setVisibility(View.GONE);
		}

	}

	private boolean updateButtons() {
		// Bit mask of the buttons that have text; for example, buttons 1 and 3 give 1 | 4 = 5.
		int whichButtons = 0;

		final int BIT_BUTTON_1 = 1;
		final int BIT_BUTTON_2 = 1 << 1;
		final int BIT_BUTTON_3 = 1 << 2;

		if (TextUtils.isEmpty(mButton1.getText())) {
			mButton1.setVisibility(View.GONE);
			// A hidden button also loses its click listener.
			mButton1.setOnClickListener(null);
		} else {
			mButton1.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_1;
		}

		if (TextUtils.isEmpty(mButton2.getText())) {
			mButton2.setVisibility(View.GONE);
			mButton2.setOnClickListener(null);
		} else {
			mButton2.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_2;
		}

		if (TextUtils.isEmpty(mButton3.getText())) {
			mButton3.setVisibility(View.GONE);
			mButton3.setOnClickListener(null);
		} else {
			mButton3.setVisibility(View.VISIBLE);
			whichButtons = whichButtons | BIT_BUTTON_3;
		}

		// Exactly one visible button is centered with the spacers shown. A mask of 5, as in the
		// example above, matches no single bit, so both spacers are hidden instead.
		if (whichButtons == BIT_BUTTON_1) {
			centerButton(mButton1);
		} else if (whichButtons == BIT_BUTTON_2) {
			centerButton(mButton2);
		} else if (whichButtons == BIT_BUTTON_3) {
			centerButton(mButton3);
		} else {
			mLeftSpacer.setVisibility(View.GONE);
			mRightSpacer.setVisibility(View.GONE);
		}

		// True when at least one button has text.
		return whichButtons != 0;
	}

	public void setTitle(CharSequence title) {
		mTitleText = title;
		if (mTitleTextView != null) {
			mTitleTextView.setText(title);
		}
	}

	public void setTitleIconResource(int titleIconRes) {
		mTitleIconResource = titleIconRes;
		if (mTitleIcon != null) {
			mTitleIcon.setImageResource(titleIconRes);
		}
	}

	public void setPositiveButton(CharSequence text, OnClickListener listener) {
		mButton1Text = text;
		mButton1OnClickListner = listener;
		// Before onCreate, mButton1 is null and only the fields are kept for onCreate to apply.
		// After onCreate, the text and the shared listener go straight onto the button, but
		// updateButtons is not run again here.
		if (mButton1 != null) {
			mButton1.setText(text);
			mButton1.setOnClickListener(mOnButtonClickListener);
		}
	}

	/**
	 * Resolves the string resource through the dialog's context and then delegates to the
	 * CharSequence overload.
	 */
	public void setPositiveButton(int textRes, OnClickListener listener) {
		setPositiveButton(getContext().getText(textRes), listener);
	}

	public void setNegativeButton(CharSequence text, OnClickListener listener) {
		mButton2Text = text;
		mButton2OnClickListner = listener;
		if (mButton2 != null) {
			mButton2.setText(text);
			mButton2.setOnClickListener(mOnButtonClickListener);
		}
	}

	public void setNegativeButton(int textRes, OnClickListener listener) {
		setNegativeButton(getContext().getText(textRes), listener);
	}

	public void setNeutralButton(CharSequence text, OnClickListener listener) {
		mButton3Text = text;
		mButton3OnClickListner = listener;
		if (mButton3 != null) {
			mButton3.setText(text);
			mButton3.setOnClickListener(mOnButtonClickListener);
		}
	}

	public void setNeutralButton(int textRes, OnClickListener listener) {
		setNeutralButton(getContext().getText(textRes), listener);
	}

	private View.OnClickListener mOnButtonClickListener = new View.OnClickListener() {

		public void onClick(View v) {

			boolean bottomBtnClicked = false;
			int which = 0;
			// Maps the clicked view's id to DialogInterface.BUTTON1, BUTTON2 or BUTTON3; any other
			// id leaves bottomBtnClicked false, and no listener is called.
			switch (v.getId()) {
			case R.id.btn_common_dlg_button1:
				bottomBtnClicked = true;
				which = DialogInterface.BUTTON1;
				break;
			case R.id.btn_common_dlg_button2:
				bottomBtnClicked = true;
				which = DialogInterface.BUTTON2;
				break;
			case R.id.btn_common_dlg_button3:
				bottomBtnClicked = true;
				which = DialogInterface.BUTTON3;
				break;

			}

			// Only the listener stored for the clicked button runs, and it receives this dialog
			// and the which value. A null listener makes the click do nothing, and the dialog is
			// not dismissed here.
			if (bottomBtnClicked) {
				if (mButton1OnClickListner != null
						&& which == DialogInterface.BUTTON1) {
					mButton1OnClickListner.onClick(MomoCommonDialog.this, which);

				}

				if (mButton2OnClickListner != null
						&& which == DialogInterface.BUTTON2) {
					mButton2OnClickListner
					.onClick(MomoCommonDialog.this, which);

				}

				if (mButton3OnClickListner != null
						&& which == DialogInterface.BUTTON3) {
					mButton3OnClickListner
					.onClick(MomoCommonDialog.this, which);

				}

			}
		}
	};

	private void centerButton(Button button) {
		// The cast requires the button's parent to be a LinearLayout; the button then gets
		// horizontal centering with weight 0.5, and both spacers are shown.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) button
				.getLayoutParams();
		params.gravity = Gravity.CENTER_HORIZONTAL;
		params.weight = 0.5f;
		button.setLayoutParams(params);
		mLeftSpacer.setVisibility(View.VISIBLE);
		mRightSpacer.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds a message dialog whose only button, the positive one labelled from R.string.hello,
	 * dismisses it.
	 */
	public static MomoCommonDialog createAlertMessageDialog(Context context,
			CharSequence titleText, CharSequence messageText) {
		MomoCommonDialog dlg = new MomoCommonDialog(context);

		setupCommonMessageDialog(context, titleText, messageText, dlg);

		dlg.setPositiveButton(R.string.hello, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss();
			}
		});

		return dlg;
	}

	protected static void setupCommonMessageDialog(Context context,
			CharSequence titleText, CharSequence messageText,
			MomoCommonDialog dialog) {
		// The TextView is assigned to mMessageTextView before setDialogMessage so that the text
		// lands on it. Before onCreate, insertContentView only stores it, and onCreate adds it to
		// the container later.
		dialog.setTitle(titleText);

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		TextView messageView = new TextView(context);
		dialog.mMessageTextView = messageView;
		dialog.setDialogMessage(messageText);
		dialog.insertContentView(messageView);
	}

	public static MomoCommonDialog createAlertMessageDialog(Context context,
			int titleTextRes, int messageTextRes) {
		return createAlertMessageDialog(context,
				context.getString(titleTextRes),
				context.getString(messageTextRes));
	}

	public static MomoCommonDialog createConfirmDialog(Context context,
			CharSequence titleText, CharSequence messageText) {
		MomoCommonDialog dialog = new MomoCommonDialog(context);

		setupCommonMessageDialog(context, titleText, messageText, dialog);

		// With a null listener, the shared click handler skips this button, so pressing it does
		// nothing; only the negative button dismisses.
		dialog.setPositiveButton(R.string.app_name, null);

		dialog.setNegativeButton(R.string.back,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
					}
				});

		return dialog;
	}

	public static MomoCommonDialog createConfirmDialog(Context context,
			int titleTextRes, int messageTextRes) {
		return createConfirmDialog(context, context.getString(titleTextRes),
				context.getString(messageTextRes));
	}

	public void setDialogMessage(int messageTextRes) {
		setDialogMessage(getContext().getString(messageTextRes));
	}

	public void setDialogMessage(CharSequence messageText) {
		mDialogMessage = messageText;
		if (mMessageTextView != null) {
			mMessageTextView.setText(messageText);
		}
	}

	/**
	 * A Dialog gets touch events that no view in its window consumed. ACTION_DOWN records the
	 * point and marks which area was hit, and ACTION_MOVE drags the curtain. ACTION_UP acts on a
	 * button released inside the area where it was pressed and then clears every flag.
	 */
	public boolean onTouchEvent(MotionEvent event)// override the
	// onTouchEvent
	{

		float p_y;
		int postion_x, postion_y;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			myView.down_x = (int) (event.getX() + X_MODIFY);
			myView.down_y = (int) (event.getY() + Y_MODIFY);

			Log.w("fanfan", "ACTION_DOWN x=" + myView.down_x + " y="
					+ myView.down_y);

			// The curtain rectangle is checked first, then OK, then Back, all with strict bounds,
			// so a touch exactly on an edge pixel matches none of them.
			if (myView.down_y > myView.s_y1 && myView.down_y < myView.s_y2
					&& myView.down_x > myView.s_x1
					&& myView.down_x < myView.s_x2) {
				myView.is_shutterPress = true;
			} else if (myView.down_x > myView.btnOk_x1
					&& myView.down_x < (myView.btnOk_x1 + myView.btnOk_w)
					&& myView.down_y > myView.btnOk_y1
					&& myView.down_y < (myView.btnOk_y1 + myView.btnOk_h)) {
				myView.is_btnOkPress = true;
				// postInvalidate requests a redraw so that onDraw shows the pressed bitmap.
				myView.postInvalidate();
			} else if (myView.down_x > myView.btnBack_x1
					&& myView.down_x < (myView.btnBack_x1 + myView.btnBack_w)
					&& myView.down_y > myView.btnBack_y1
					&& myView.down_y < (myView.btnBack_y1 + myView.btnBack_h)) {
				myView.is_btnBackPress = true;
				myView.postInvalidate();
			}
			break;
		case MotionEvent.ACTION_UP:
			int x1 = (int) (event.getX() + X_MODIFY);
			int y1 = (int) (event.getY() + Y_MODIFY);

			// Saves the dragged length as the base for the next drag.
			myView.shutter_lenth0 = myView.shutter_lenth;
			// Releasing on OK only redraws the normal bitmap, while releasing on Back also
			// dismisses the dialog. A release outside the pressed button does neither, but the
			// flags below are still cleared.
			if (myView.is_btnOkPress && x1 > myView.btnOk_x1
					&& x1 < (myView.btnOk_x1 + myView.btnOk_w)
					&& y1 > myView.btnOk_y1
					&& y1 < (myView.btnOk_y1 + myView.btnOk_h)) {
				myView.is_btnOkPress = false;
				myView.postInvalidate();
			} else if (myView.is_btnBackPress && x1 > myView.btnBack_x1
					&& x1 < (myView.btnBack_x1 + myView.btnBack_w)
					&& y1 > myView.btnBack_y1
					&& y1 < (myView.btnBack_y1 + myView.btnBack_h)) {
				myView.is_btnBackPress = false;
				myView.postInvalidate();

				dismiss();
			}

			// The flags are cleared unconditionally so that no press carries over into the next
			// gesture.
			myView.is_shutterPress = false;
			myView.is_btnOkPress = false;
			myView.is_btnBackPress = false;

			break;
		case MotionEvent.ACTION_MOVE:

			p_y = event.getY() + Y_MODIFY;

			postion_x = (int) (event.getX() - Y_MODIFY);
			postion_y = (int) (event.getY() - Y_MODIFY);

			int dely = postion_y - myView.down_y;

			Log.w("fanfan", "ACTION_MOVE x=" + postion_x + " y=" + postion_y
					+ ";DELY=" + dely);

			// The length changes only while the pointer stays inside the curtain rectangle; for
			// example, base 235, touch-down at y 100 and the pointer at y 130 give 265. Leaving
			// the rectangle keeps the last value until the pointer returns.
			if (myView.is_shutterPress && postion_y > myView.s_y1
					&& postion_y < myView.s_y2 && postion_x > myView.s_x1
					&& postion_x < myView.s_x2) {

				// length at touch-down plus the drag distance
				myView.shutter_lenth = myView.shutter_lenth0 + ((int) (p_y) - myView.down_y);
				Log.w("fanfan", "   ###inarea shutter_lenth="
						+ myView.shutter_lenth);

				myView.postInvalidate();
			}
			break;

		default:
			break;

		}
		// Every action, handled or not, is also passed on to Dialog's default touch handling.
		return super.onTouchEvent(event);
	}

}
