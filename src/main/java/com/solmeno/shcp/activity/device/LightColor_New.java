/*
 * Lets the user choose an RGB color for a light device on three swipeable pages: a power toggle,
 * three 0–255 channel seek bars with saved-color swatches, and an HSV color wheel with an OK
 * button. The red, green and blue levels and lightDeviceColorValue are shared state, kept in step
 * by seek-bar release, wheel selection, swatch taps and device status updates. When m_startby
 * begins with "roomDevice", each change is sent at once through m_service. Otherwise it is held in
 * m_cmd/m_cmd_data for the scene flow, which passes it to sceneOkBtnThing. Up to three recent
 * colors per device mask are stored as a colon-separated preference string and drawn as round
 * swatches.
 */
package com.solmeno.shcp.activity.device;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.activity.DeviceActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.util.Debug;
import com.solmeno.shcp.activity.device.media.DeviceMeadia.MyViewPagerAdapter;
import com.solmeno.shcp.view.HSVColorWheel;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.List;

public class LightColor_New extends DeviceActivity implements
		SeekBar.OnSeekBarChangeListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Brightness progress recorded by the light_level_seekbar case; on release it is sent as
	 * "light-move" only in room-device mode.
	 */
	private int mProgress = 0;
	private List<View> views;
	private Button currentSavedColorBt;
	private Button senceEditOkButton;
	/**
	 * Packed color built from the three levels and rebuilt whenever they change; this is the value
	 * the save button stores.
	 */
	private int lightDeviceColorValue = Color.rgb(175, 97, 101);
	private ViewPager viewPager;
	private SeekBar redLevelSeekbar, greenLevelSeekBar, blueLevelSeekBar,
			brightNessSeekBar;// 3种颜色的进度条和亮度
	private HSVColorWheel colorPanel;// 调色盘
	private int redLevel = 175, greenLevel = 97,
			blueLevel = 101;// 颜色等级--保存红绿蓝
	/**
	 * Progress of the channel being dragged, used to place and label the value popup.
	 */
	private int colorLevel;// 颜色等级--当前值
	private PopupWindow extralWindow;// 提示框
	private TextView colorValueTv;// 提示框中显示的当前的值

	/**
	 * Window coordinates of the touched seek bar; intWidth is its left edge and intHeight its top
	 * minus the popup bitmap height, so the popup sits above the bar.
	 */
	private int[] location = new int[2];
	private int intHeight = 0, intWidth = 0;
	/**
	 * Only this bitmap's width and height are read, to centre the popup over the thumb and lift it
	 * above the bar.
	 */
	private Bitmap popup;

	private ImageView lightNessLevelView;

	private Bitmap colorChoiceBimap;// 颜色选择的背景bitmap
	private int lightcolorChoiceTapWidth;
	private int lightColorChoiceViewWidth;
	private int lightColorChoiceViewHeight;
	/**
	 * Mutable template that createColorBitmapDrawable repaints for each swatch before copying it.
	 */
	private Bitmap savedColorBitmap;
	private ImageView saveColorImageView1;
	private ImageView saveColorImageView2;
	private ImageView saveColorImageView3;

	/**
	 * Messages whose obj is not an int[] are dropped before any further handling.
	 */
	private Handler thisPageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Object obj = msg.obj;
			if (obj == null || !(obj instanceof int[])) {
				return;
			}
			int[] postion = (int[]) obj;
			if (postion != null) {
				int length = postion.length;
			}
		}
	};

	private Thread colorToPointerThread = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before the super call, so anything the base class does with it during creation
		// sees this layout.
		Rid = R.layout.light_color_yuan_new;
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		// Runs after the base teardown and frees the bitmaps decoded in initView.
		super.onDestroy();
		if (popup != null)
			popup.recycle();

		if (colorChoiceBimap != null) {
			colorChoiceBimap.recycle();
		}
		if (savedColorBitmap != null) {
			savedColorBitmap.recycle();
		}
		if (colorToPointerThread != null) {
			colorToPointerThread.interrupt();
			colorToPointerThread = null;
		}

		thisPageHandler = null;
	}

	@Override
	public void initView() {

		// The options object is reused for three decodes, so each flag is set again before every
		// call.
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inJustDecodeBounds = false;
		colorChoiceBimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.ligth_color_choice_pannel, ops);
		lightColorChoiceViewHeight = colorChoiceBimap.getHeight();
		lightColorChoiceViewWidth = colorChoiceBimap.getWidth();

		// 获取颜色小点的宽度
		ops.inJustDecodeBounds = true;
		// Bounds-only decode returns no pixels; only outWidth is read, as the width of the color
		// dot.
		BitmapFactory.decodeResource(getResources(),
				R.drawable.color_choice_round, ops);
		lightcolorChoiceTapWidth = ops.outWidth;

		// Reset so the next decode yields pixels. inMutable is needed because eraseColor and
		// setPixel in createColorBitmapDrawable throw on an immutable bitmap.
		ops.inJustDecodeBounds = false;
		if (Build.VERSION.SDK_INT > 11) {
			// 设置bitmap可编辑--这只是API11之后的属性
			ops.inMutable = true;
		}
		savedColorBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.light_color_already_saved_color, ops);

		initHead.initHead(this, 72);
		initHead.getTitle().setText(title);
		if (m_startby.startsWith("sceneDeviceAdd")
				|| m_startby.startsWith("sceneDeviceEdit")) {
			// The title-bar edit button is wired only in scene add/edit modes, where onClick sends
			// it to the same scene handler as the OK buttons.
			initHead.getEditBtn().setOnClickListener(this);
		}

		viewPager = (ViewPager) super.findViewById(R.id.viewPager);

		views = new ArrayList<View>();

		// 加载三个页面并加入到ViewPager
		LayoutInflater inflater = getLayoutInflater();
		// Page order matters to the arrow logic below: power toggle, then seek bars with swatches,
		// then the color wheel.
		View view1 = inflater.inflate(R.layout.light_color_yuan_firstpage, null);
		View view2 = inflater
				.inflate(R.layout.light_color_yuan_secondpage, null);
		View view3 = inflater.inflate(R.layout.light_color_yuan_thirdpage, null);

		views.add(view1);
		views.add(view2);
		views.add(view3);

		final View arrowLeft = super.findViewById(R.id.left_arrow);
		final View arrowRight = super.findViewById(R.id.right_arrow);

		viewPager.setAdapter(new MyViewPagerAdapter(views));

		viewPager.setCurrentItem(0);

		// Page 0 hides the left arrow and page 2 hides the right one; the middle page shows both.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int pos) {
				if (pos == 2) {
					arrowRight.setVisibility(View.GONE);
				} else {
					arrowRight.setVisibility(View.VISIBLE);
				}

				if (pos == 0) {
					arrowLeft.setVisibility(View.GONE);
				} else {
					arrowLeft.setVisibility(View.VISIBLE);
				}

			}

			@Override
			public void onPageScrolled(int pos, float vol, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

		currentSavedColorBt = (Button) view2.findViewById(R.id.save_curernt_color);
		currentSavedColorBt.setOnClickListener(this);

		senceEditOkButton = (Button) view3.findViewById(R.id.device_btn_ok);
		senceEditOkButton.setOnClickListener(this);

		lightNessLevelView = (ImageView) view1
				.findViewById(R.id.light_levels);
		lightNessLevelView.setOnClickListener(this);

		redLevelSeekbar = (SeekBar) view2.findViewById(R.id.red_seek);
		redLevelSeekbar.setOnSeekBarChangeListener(this);

		greenLevelSeekBar = (SeekBar) view2.findViewById(R.id.green_seekbar);
		greenLevelSeekBar.setOnSeekBarChangeListener(this);

		blueLevelSeekBar = (SeekBar) view2.findViewById(R.id.blue_seekbar);
		blueLevelSeekBar.setOnSeekBarChangeListener(this);

		colorPanel = (HSVColorWheel) view3.findViewById(R.id.color_pan);
		// colorSelected commits a color. colorChange only tracks the levels and leaves
		// lightDeviceColorValue unchanged, so saving during a drag stores the last selected color.
		colorPanel.setListener(new HSVColorWheel.OnColorSelectedListener() {
			@Override
			public void colorSelected(int r, int g, int b) {
				redLevel = r;
				greenLevel = g;
				blueLevel = b;
				lightDeviceColorValue = Color.rgb(r, g, b);
				if (m_startby.startsWith("roomDevice")) {
					m_service.device_cmd_exe(m_devicemask, "light-color",
							new int[] { redLevel, greenLevel, blueLevel });
				} else {
					m_cmd = "light-color";
					m_cmd_data = new int[] { redLevel, greenLevel, blueLevel };
				}
				// setProgress also fires onProgressChanged; with the popup hidden, that only
				// updates colorLevel.
				redLevelSeekbar.setProgress(redLevel);
				greenLevelSeekBar.setProgress(greenLevel);
				blueLevelSeekBar.setProgress(blueLevel);
			}

			@Override
			public void colorChange(int r, int g, int b) {
				redLevel = r;
				greenLevel = g;
				blueLevel = b;
			}
		});

		// 显示当前值的popuWindow
		popup = BitmapFactory.decodeResource(getResources(),
				R.drawable.percent_1_77_130);

		View extralView = getLayoutInflater().inflate(
				R.layout.device_panel_venetian_blind_popup, null);
		extralWindow = new PopupWindow(extralView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// The popup's value label is a Button in its layout, held here as a TextView.
		colorValueTv = (Button) extralView.findViewById(R.id.btn_curtain_percent);

		saveColorImageView1 = (ImageView) view2.findViewById(R.id.already_saved_color_1);
		saveColorImageView1.setOnClickListener(this);
		saveColorImageView2 = (ImageView) view2.findViewById(R.id.already_saved_color_2);
		saveColorImageView2.setOnClickListener(this);
		saveColorImageView3 = (ImageView) view2.findViewById(R.id.already_saved_color_3);
		saveColorImageView3.setOnClickListener(this);

		// 初始化页面上的值
		if (m_cmd_data != null && m_cmd_data.length > 2) {
			redLevel = m_cmd_data[0];
			greenLevel = m_cmd_data[1];
			blueLevel = m_cmd_data[2];
			lightDeviceColorValue = Color.rgb(redLevel, greenLevel, blueLevel);
		}
		redLevelSeekbar.setProgress(redLevel);
		greenLevelSeekBar.setProgress(greenLevel);
		blueLevelSeekBar.setProgress(blueLevel);
		colorPanel.setColor(lightDeviceColorValue);

		// In scene add/edit, the save button is restyled as OK because onClick routes it to
		// sceneOkBtnThing. The power icon follows the pending m_cmd and is left unchanged for null
		// or "light-color". Other scene modes change nothing here.
		if (m_startby.startsWith("scene")) {
			if (m_startby.startsWith("sceneDeviceAdd")
					|| m_startby.startsWith("sceneDeviceEdit")) {
				senceEditOkButton.setVisibility(View.VISIBLE);
				currentSavedColorBt.setBackgroundResource(R.drawable.add_device_selector);
				currentSavedColorBt.setText(R.string.ok_ok);
				if (m_cmd != null) {
					if (m_cmd.equalsIgnoreCase("light-on")) {
						lightNessLevelView.setBackgroundResource(R.drawable.light_color_10);
					} else if (m_cmd.equalsIgnoreCase("light-off")) {
						lightNessLevelView.setBackgroundResource(R.drawable.light0_468_521);
					}
				}
			}
		} else {
			// Outside scenes the icon follows device status: 0 shows off, and any other value
			// shows on.
			if (m_status == 0) {
				lightNessLevelView.setBackgroundResource(R.drawable.light0_468_521);
			} else {
				lightNessLevelView.setBackgroundResource(R.drawable.light_color_10);
			}
		}

		initSavedColorToView();
	}

	/**
	 * Example: the stored string "-5283483" is one packed color, rgb(175,97,101), so swatch 1 is
	 * painted with it and tagged, and swatches 2 and 3 get the placeholder. An empty string splits
	 * to one empty part, so all three show the placeholder. saveLightColor keeps at most three
	 * parts, which is what the three-slot array relies on.
	 */
	private void initSavedColorToView() {
		// 从sharedpreference中获取到已经设置过的颜色值
		String saved_color = getSavedLightColor();		
		String[] colorStrs = saved_color.split(":");
		Drawable[] colorDraws = new Drawable[3];

		for (int i = 0; i < colorStrs.length; i++) {
			if (!TextUtils.isEmpty(colorStrs[i])) {
				colorDraws[i] = createColorBitmapDrawable(Integer
						.parseInt(colorStrs[i]));
			}
		}

		if (colorDraws[0] == null) {
			saveColorImageView1
					.setBackgroundResource(R.drawable.light_color_choice_color);
		} else {
			saveColorImageView1.setBackgroundDrawable(colorDraws[0]);
			saveColorImageView1.setTag(colorStrs[0]);
		}

		if (colorDraws[1] == null) {
			saveColorImageView2
					.setBackgroundResource(R.drawable.light_color_choice_color);
		} else {
			saveColorImageView2.setBackgroundDrawable(colorDraws[1]);
			saveColorImageView2.setTag(colorStrs[1]);
		}

		if (colorDraws[2] == null) {
			saveColorImageView3
					.setBackgroundResource(R.drawable.light_color_choice_color);
		} else {
			saveColorImageView3.setBackgroundDrawable(colorDraws[2]);
			saveColorImageView3.setTag(colorStrs[2]);
		}

	}

	/**
	 * Popup x = bar left − half popup width + thumb offset + track length × level / 255. With left
	 * 40, popup 60, offset 10, width 300 and level 255, that gives 40 − 30 + 10 + 280 = 300; level
	 * 0 gives 20. Multiplying before dividing keeps integer precision.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		switch (seekBar.getId()) {
		case R.id.light_level_seekbar:
			mProgress = progress;
			setLightText();
			setLight(mProgress);
			break;
		case R.id.red_seek:
		case R.id.green_seekbar:
		case R.id.blue_seekbar:
			colorLevel = progress;
			if (extralWindow.isShowing()) {
				extralWindow.update(
						intWidth
								- popup.getWidth()
								/ 2
								+ seekBar.getThumbOffset()
								+ ((seekBar.getWidth() - seekBar
										.getThumbOffset() * 2) * colorLevel)
								/ 255, intHeight, -1, -1, true);
				colorValueTv.setText(colorLevel + "");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// The popup is shown at 0,0 and then moved by update; width and height −1 keep its size,
		// and true forces the update.
		switch (seekBar.getId()) {
		case R.id.red_seek:
		case R.id.green_seekbar:
		case R.id.blue_seekbar:
			// 获取当前的位置
			seekBar.getLocationInWindow(location);
			intWidth = location[0];
			intHeight = location[1] - popup.getHeight();

			// 获取当前值
			colorLevel = seekBar.getProgress();

			int x = intWidth
					- popup.getWidth()
					/ 2
					+ seekBar.getThumbOffset()
					+ ((seekBar.getWidth() - seekBar.getThumbOffset() * 2) * colorLevel)
					/ 255;
			extralWindow.showAtLocation(seekBar, Gravity.LEFT
					| Gravity.TOP, 0, 0);
			extralWindow.update(x, intHeight, -1, -1, true);
			colorValueTv.setText(colorLevel + "");
			break;
		default:
			break;
		}
	}

	/**
	 * All three bars are read, not just the dragged one, so the stored levels always match what is
	 * displayed.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.light_level_seekbar:
			if (m_startby.startsWith("roomDevice")) {
				m_service.device_cmd_exe(m_devicemask, "light-move", mProgress);
			}
			break;
		case R.id.red_seek:
		case R.id.green_seekbar:
		case R.id.blue_seekbar:

			// 隐藏提示数值
			if (extralWindow != null)
				extralWindow.dismiss();

			// 重新设置维护的颜色值
			int red = redLevelSeekbar.getProgress();
			redLevel = red;
			int green = greenLevelSeekBar.getProgress();
			greenLevel = green;
			int blue = blueLevelSeekBar.getProgress();
			blueLevel = blue;

			lightDeviceColorValue = Color.rgb(red, green, blue);
			if (m_startby.startsWith("roomDevice")) {
				int[] color = { red, green, blue };
				m_service.device_cmd_exe(m_devicemask, "light-color",
						color);
			} else {
				m_cmd = "light-color";
				m_cmd_data = new int[] { red, green, blue };
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void updateView(DeviceBean device) {
		// A null bean is ignored before super.updateView runs.
		if (device == null)
			return;

		super.updateView(device);
		m_status = device.getStatus();
		// Status 0 zeroes every channel. Status 1 applies only exactly three values; otherwise the
		// previous levels stay. Other status values leave the levels alone, but the wheel is still
		// synced below.
		if (m_status == 0) {
			redLevel = 0;
			greenLevel = 0;
			blueLevel = 0;
			redLevelSeekbar.setProgress(redLevel);
			greenLevelSeekBar.setProgress(greenLevel);
			blueLevelSeekBar.setProgress(blueLevel);
			lightDeviceColorValue = Color.rgb(redLevel, greenLevel, blueLevel);
			lightNessLevelView.setBackgroundResource(R.drawable.light0_468_521);
		} else if (m_status == 1) {
			m_cmd_data = device.getParalData();
			if (m_cmd_data != null && m_cmd_data.length == 3) {
				redLevel = m_cmd_data[0];
				greenLevel = m_cmd_data[1];
				blueLevel = m_cmd_data[2];
				lightDeviceColorValue = Color.rgb(redLevel, greenLevel,
						blueLevel);
				redLevelSeekbar.setProgress(redLevel);
				greenLevelSeekBar.setProgress(greenLevel);
				blueLevelSeekBar.setProgress(blueLevel);
				lightNessLevelView.setBackgroundResource(R.drawable.light_color_10);
			}
		}
		// 同步调色盘颜色
		colorPanel.setColor(lightDeviceColorValue);
	}

	private void setLight(int progress) {
	}

	private void setLightText() {
	}

	/**
	 * Returning true reports every touch as consumed for any view this listener is attached to.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		event.getAction();
		return true;
	}

	/**
	 * Appends the color, then keeps the newest three. Example: "a:b:c" plus d becomes "a:b:c:d";
	 * four parts start the loop at index 1, giving "b:c:d:", and the trailing colon is then
	 * removed. Duplicates are kept. The key is the device mask, and commit writes synchronously.
	 */
	private boolean saveLightColor(int colorValue) {
		SharedPreferences preferences = getSharedPreferences("jaga_color",
				MODE_PRIVATE);
		String saved_color = preferences.getString(m_devicemask, "");
		SharedPreferences.Editor edit = preferences.edit();
		if (TextUtils.isEmpty(saved_color)) {
			saved_color = colorValue + "";
		} else {
			saved_color = saved_color + ":" + colorValue;
		}

		// 先判断长度，大于3只取后面3个
		String[] colors = saved_color.split(":");
		String newColorStr = "";
		if (colors.length > 3) {
			for (int i = colors.length - 3; i < colors.length; i++) {
				newColorStr += colors[i] + ":";
			}
		} else {
			newColorStr = saved_color;
		}
		// 再将最后一位的：去掉
		if (newColorStr.charAt(newColorStr.length() - 1) == ':') {
			newColorStr = newColorStr.substring(0, newColorStr.length() - 1);
		}

		edit.putString(m_devicemask, newColorStr);
		edit.commit();
		return true;
	}

	private String getSavedLightColor() {
		SharedPreferences preferences = getSharedPreferences("jaga_color",
				MODE_PRIVATE);
		// Returns an empty string when nothing has been saved for this device.
		String saved_color = preferences.getString(m_devicemask, "");

		return saved_color;
	}

	/**
	 * Paints a disc whose radius is half the width, centred in the template, over a transparent
	 * background. With a 40×40 bitmap, pixel (0,20) is 20 from the centre and is painted, while
	 * (0,0) is about 28.3 away and stays clear.
	 */
	private Drawable createColorBitmapDrawable(int color) {
		if (savedColorBitmap != null) {
			int bitmapWidth = savedColorBitmap.getWidth();
			int bitmapHeight = savedColorBitmap.getHeight();
			savedColorBitmap.eraseColor(Color.TRANSPARENT);
			int cx = bitmapWidth / 2, cy = bitmapHeight / 2; // 圆心

			// 设置bitmap形状
			for (int i = 0; i < bitmapWidth; i++) {
				for (int j = 0; j < bitmapHeight; j++) {
					double distance = Math.sqrt((cx - i) * (cx - i)
							+ (cy - j) * (cy - j));
					if (distance <= cx) {
						savedColorBitmap.setPixel(i, j, color);
					}
				}
			}
		}

		// Copying the template lets each swatch keep its own pixels while the template is
		// repainted for the next one.
		return new BitmapDrawable(getResources(), Bitmap.createBitmap(savedColorBitmap));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// In scene add/edit, all three buttons hand the pending command to the scene handler;
		// otherwise the current color is saved and the swatches are redrawn. A Toast duration of 0
		// is LENGTH_SHORT.
		case R.id.device_btn_ok:
		case R.id.editbtn:
		case R.id.save_curernt_color:
			if (m_startby.startsWith("sceneDeviceAdd")
					|| m_startby.startsWith("sceneDeviceEdit")) {
				sceneOkBtnThing(m_startby, m_devicemask, m_cmd, m_cmd_data);
			} else {
				// 将当前颜色值存起来
				if (saveLightColor(lightDeviceColorValue)) {
					Toast.makeText(LightColor_New.this, R.string.color_saved_ok, 0).show();
					initSavedColorToView();
				}
			}
			break;
		case R.id.light_levels:
			// Room mode flips m_status and sends on/off right away. In scene mode, any pending
			// command other than "light-on", including "light-color", becomes "light-on", and the
			// color data is cleared.
			if (m_startby.startsWith("roomDevice")) {
				if (m_status == 0) {
					m_status = 1;
					m_cmd = "light-on";
					lightNessLevelView.setBackgroundResource(R.drawable.light_color_10);
					// 调用service远程操作
					m_service.dev_oper_exe(m_devicemask, m_cmd);
				} else  {
					m_status = 0;
					m_cmd = "light-off";
					lightNessLevelView.setBackgroundResource(R.drawable.light0_468_521);
					// 调用service远程操作
					m_service.dev_oper_exe(m_devicemask, m_cmd);
				}
			} else {
				if (m_cmd != null && m_cmd.equals("light-on")) {
					m_cmd = "light-off";
					m_cmd_data = null;
					lightNessLevelView.setBackgroundResource(R.drawable.light0_468_521);
				} else {
					m_cmd = "light-on";
					m_cmd_data = null;
					lightNessLevelView.setBackgroundResource(R.drawable.light_color_10);
				}
			}
			break;
		case R.id.already_saved_color_1:
		case R.id.already_saved_color_2:
		case R.id.already_saved_color_3:
			// The tag is the decimal packed color set by initSavedColorToView; untagged
			// placeholder swatches are ignored. Color.rgb drops the stored alpha, and a parse
			// failure is only logged.
			Object obj = view.getTag();
			if (obj != null && obj instanceof String) {
				try {
					int color = Integer.parseInt((String)obj);
					// 重新设置维护的颜色值
					redLevel = Color.red(color);
					greenLevel = Color.green(color);
					blueLevel = Color.blue(color);
					redLevelSeekbar.setProgress(redLevel);
					greenLevelSeekBar.setProgress(greenLevel);
					blueLevelSeekBar.setProgress(blueLevel);
					lightDeviceColorValue = Color.rgb(redLevel,
							greenLevel, blueLevel);
					if (m_startby.startsWith("roomDevice")) {
						m_service.device_cmd_exe(m_devicemask,
								"light-color", new int[] {
										redLevel, greenLevel, blueLevel });
					} else {
						m_cmd = "light-color";
						m_cmd_data = new int[] { redLevel, greenLevel,
								blueLevel };
					}
				} catch (NumberFormatException e) {
					Debug.log.e("saved_color", e.toString());
				}
			}
			break;
		default:
			break;
		}
	}

}
