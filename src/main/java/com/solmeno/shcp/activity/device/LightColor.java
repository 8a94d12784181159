/*
 * Provides the control screen for an RGB light: red, green and blue sliders, a brightness slider,
 * a color picker and All, Open and Close buttons. Each change goes one of two ways, chosen by
 * m_startby. A "roomDevice" start sends the command to the device at once through m_service. Any
 * other start stores it in m_cmd and m_cmd_data for a scene. updateFlag is cleared while a slider
 * is being dragged, so device status pushed into updateView cannot move the bars under the user's
 * finger.
 */
package com.solmeno.shcp.activity.device;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solmeno.shcp.activity.DeviceActivity;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.ColorPickerDialog;
import com.solmeno.shcp.view.ColorView;
import com.lanratra.shcp.R;

public class LightColor extends DeviceActivity {
	ColorView colorView;
	SeekBar seekBarRed, seekBarGreen, seekBarBlue, seekBarBright;
	EditText redText, greenText, blueText;
	Button btnAll, btnOpen, btnClose, btnOK;
	/**
	 * Base color that the brightness slider scales and the color picker opens with. It is set in
	 * initView, updateView, and by the Close and All buttons only through the sliders.
	 */
	int redNumner, blueNumber, greenNumber;
	long lastExe;
	/**
	 * Command a newly added scene device starts with, paired with zeroed color data.
	 */
	static final String DEFAULT_CMD = "light-off";
	private SeekBar.OnSeekBarChangeListener seekColorListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Dragging has ended, so device status updates may refresh the sliders again.
			updateFlag = true;
			int red = seekBarRed.getProgress();
			int green = seekBarGreen.getProgress();
			int blue = seekBarBlue.getProgress();

			// A room device gets the final color right away; in a scene it is only remembered
			// until OK is pressed.
			if (m_startby.startsWith("roomDevice")) {
				int[] data = { red, green, blue };
				m_service.device_cmd_exe(m_devicemask, "light-color",
						data);
			} else {
				m_cmd = "light-color";
				m_cmd_data = new int[] { red, green, blue };
			}
		}
		
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Blocks updateView while the user drags.
			updateFlag = false;
		}

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// This listener is shared by all three bars, so it rereads each one rather than using
			// progress.
			int red = seekBarRed.getProgress();
			int green = seekBarGreen.getProgress();
			int blue = seekBarBlue.getProgress();
			reView(red, green, blue);
		}
	};
	private SeekBar.OnSeekBarChangeListener seekBrightListener = new SeekBar.OnSeekBarChangeListener() {
		  public void onStopTrackingTouch(SeekBar seekBar){
			  // Re-enables status updates once the brightness drag ends.
			  updateFlag = true;
			  // the brightness bar snaps back to its neutral middle position
			  seekBarBright.setProgress(100);
              // Sends the color the brightness drag left on the RGB bars, not the stored base
              // values.
              int red = seekBarRed.getProgress();
              int green = seekBarGreen.getProgress();
              int blue = seekBarBlue.getProgress();
              
              if (m_startby.startsWith("roomDevice")) {
                  int[] data = { red, green, blue };
                  m_service.device_cmd_exe(m_devicemask, "light-color",
                          data);
              } else {
                  m_cmd = "light-color";
                  m_cmd_data = new int[] { red, green, blue };
              }
			  
		  }
		  
	      public void onStartTrackingTouch(SeekBar seekBar){
	    	  updateFlag = false;
	      }
		
		public void onProgressChanged(SeekBar seekBar, int progress,
        boolean fromUser) {
          // The reset to 100 in onStopTrackingTouch also fires this callback with fromUser false,
          // and this guard stops that reset from recomputing the color.
          if(fromUser){
            int red, green, blue;
			// Below 100 darkens. The step per unit is the largest channel divided by 100. Example:
			// base 200,100,50 at progress 50 gives ff 2.0, so red 200-100=100, green 100-100=0 and
			// blue 50-100 clamps to 0.
			if (progress < 100) {
				double ff = (double)Math.max(Math.max(redNumner, greenNumber), blueNumber) / 100;
			    red = redNumner - (int) ((100 - progress) * ff);
			    // Negative or near-zero results clamp to 0, so channels never go below the bar's
			    // range.
			    if (red <= 1) {
			      red = 0;
			    }
			    green = greenNumber - (int) ((100 - progress) * ff);
			    if (green <= 1) {
			      green = 0;
			    }
			    blue = blueNumber - (int) ((100 - progress) * ff);
			    if (blue <= 1) {
			      blue = 0;
			    }
			} else {
				// Above 100 brightens. The step per unit is the headroom of the smallest channel
				// (255 minus that channel) divided by 100. Example: base 200,100,50 at progress
				// 150 gives ff 2.05 and a 102 increment, so red 302 clamps to 255, green becomes
				// 202 and blue 152.
				double ff = (double)(255 - Math.min(Math.min(redNumner, greenNumber), blueNumber)) / 100;
				red = redNumner + (int) ((progress - 100) * ff);
				// Values of 254 and over clamp to 255, the top of the color range.
				if (red >= 254) {
					red = 255;
				}
				green = greenNumber + (int) ((progress - 100) * ff);
				if (green >= 254) {
					green = 255;
				}
				blue = blueNumber + (int) ((progress - 100) * ff);
				if (blue >= 254) {
					blue = 255;
				}
			}
			// Moving the RGB bars here does not change the stored base values, so the scaling
			// always starts from the same base.
			seekBarRed.setProgress(red);
			seekBarGreen.setProgress(green);
			seekBarBlue.setProgress(blue);
			reView(red, green, blue);
        }
	   }
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
            // Uses the default layout only if no layout id was set, and it must run before
            // super.onCreate.
            if (Rid == 0) {
               Rid = R.layout.light_color;
           }
           mActivity = this;
		super.onCreate(savedInstanceState);
	}
	
    @Override
    protected void onPause() {
        super.onPause();
    }
	
	 @Override
     protected void onResume() {
		 super.onResume();
     }

	public void initData() {
		super.initData();

		// Scene modes edit the scene being created in the service instead of driving the device.
		if (m_startby.startsWith("scene")) {
			m_scene = m_service.myTempCreateScenenew;
			if (m_startby.startsWith("sceneDeviceAdd")) {
				// A newly added scene device starts as off with a zeroed color.
				m_cmd = DEFAULT_CMD;
				m_cmd_data = new int[3];
			} else if (m_startby.startsWith("sceneDeviceEdit")) {
				// When editing, an existing command is kept; the defaults apply only if none was
				// set.
				if (m_cmd == null) {
					m_cmd = DEFAULT_CMD;
					m_cmd_data = new int[3];
				}
			}
		}
	}

	public void initView() {
		super.initView();

		colorView = (ColorView) findViewById(R.id.color_view);
		seekBarRed = (SeekBar) findViewById(R.id.seek_bar_light_red);
		seekBarGreen = (SeekBar) findViewById(R.id.seek_bar_light_green);
		seekBarBlue = (SeekBar) findViewById(R.id.seek_bar_light_blue);
		seekBarBright = (SeekBar) findViewById(R.id.seek_bar_light_bright);

		seekBarRed.setOnSeekBarChangeListener(seekColorListener);
		seekBarGreen.setOnSeekBarChangeListener(seekColorListener);
		seekBarBlue.setOnSeekBarChangeListener(seekColorListener);
		seekBarBright.setOnSeekBarChangeListener(seekBrightListener);

		redText = (EditText) findViewById(R.id.light_red);
		greenText = (EditText) findViewById(R.id.light_green);
		blueText = (EditText) findViewById(R.id.light_blue);
		btnAll = (Button) findViewById(R.id.device_btn_all);
		btnOpen = (Button) findViewById(R.id.device_btn_open);
		btnClose = (Button) findViewById(R.id.device_btn_close);
		btnOK = (Button) findViewById(R.id.device_btn_ok);
		device_status_tip = (TextView) findViewById(R.id.device_status_tip);
		device_status = (TextView) findViewById(R.id.device_status);
		// Outside scene editing there is nothing to confirm, so the OK button and status text are
		// hidden.
		if (!m_startby.startsWith("scene")) {
			btnOK.setVisibility(View.GONE);
			device_status.setVisibility(View.GONE);

			btnAll.setBackgroundResource(R.drawable.btn_124_71_blue_draw);
			btnOpen.setBackgroundResource(R.drawable.btn_124_71_blue_draw);
			btnClose.setBackgroundResource(R.drawable.btn_124_71_red_draw);
		}

		// Three-element data is read as R,G,B. With no data, "light-on" means full white, and any
		// other case leaves the fields at their current values.
		if (m_cmd_data != null && m_cmd_data.length == 3) {
			redNumner = m_cmd_data[0];
			greenNumber = m_cmd_data[1];
			blueNumber = m_cmd_data[2];
		} else if (m_cmd != null && m_cmd.equals("light-on")) {
			redNumner = 255;
			greenNumber = 255;
			blueNumber = 255;
		}

		seekBarRed.setProgress(redNumner);
		seekBarGreen.setProgress(greenNumber);
		seekBarBlue.setProgress(blueNumber);
		reView(redNumner, greenNumber, blueNumber);
	}

	public void updateView(DeviceBean device) {
		Log.v("fanfan", "updateFlag:"+updateFlag);
		// Skipped entirely while a slider is held, so a status refresh during a drag is dropped
		// rather than queued.
		if(updateFlag){
		Log.w("fanfan", "updateFlag:"+updateFlag);
		super.updateView(device);
				m_status = device.getStatus();
				// Status 0 shows the light as off with all channels at 0. Status 1 takes its color
				// from the device's parameter data, reading indexes 0 to 2. Statuses 2 and 3 only
				// change the status text.
				if(m_status == 0){
					redNumner = 0;
					greenNumber = 0;
					blueNumber = 0;
					seekBarRed.setProgress(redNumner);
					seekBarGreen.setProgress(greenNumber);
					seekBarBlue.setProgress(blueNumber);
					reView(redNumner, greenNumber, blueNumber);
					device_status.setText(R.string.device_status_close);
				} else if(m_status == 1) {
					m_cmd_data = device.getParalData();
					
					redNumner = m_cmd_data[0];
					greenNumber = m_cmd_data[1];
					blueNumber = m_cmd_data[2];
					seekBarRed.setProgress(redNumner);
					seekBarGreen.setProgress(greenNumber);
					seekBarBlue.setProgress(blueNumber);
					reView(redNumner, greenNumber, blueNumber);
				} else if (m_status == 2) {
                	device_status.setText(R.string.device_status_broke);
                } else if (m_status == 3) {
                    device_status.setText(R.string.device_status_devbroke);
                }
       }
	}

	public void onclick(View v) {

		switch (v.getId()) {
		// OK stores the current slider color as the scene command.
		case R.id.device_btn_ok:
			m_cmd = "light-color";
			m_cmd_data = new int[] { seekBarRed.getProgress(),
					seekBarGreen.getProgress(), seekBarBlue.getProgress() };
			sceneOkBtnThing(m_startby, m_devicemask, m_cmd, m_cmd_data);
			break;
		case R.id.color_view: {
			// Packs the base color into an opaque ARGB int for the picker. For example, 200,100,50
			// becomes 0xFFC86432.
			int color = 0xff000000 | (redNumner << 16) | (greenNumber << 8)
					| blueNumber;
			ColorPickerDialog cpd = new ColorPickerDialog(this, color,
					"Enter your name", new ColorPickerDialog.OnColorChangedListener() {
						public void colorChanged(int color) {
							int red, green, blue;
							// Unpacks the picked ARGB color into channels. For example, 0xFFC86432
							// gives red 200, green 100 and blue 50.
							red = (color & 0x00ff0000) >> 16;
							green = (color & 0x0000ff00) >> 8;
							blue = color & 0x000000ff;
							seekBarRed.setProgress(red);
							seekBarGreen.setProgress(green);
							seekBarBlue.setProgress(blue);
							reView(red, green, blue);
							
							if (m_startby.startsWith("roomDevice")) {
			                     int[] data = { red, green, blue };
			                     m_service.device_cmd_exe(m_devicemask, "light-color",
			                             data);
			                 } else {
			                	 m_cmd = "light-color";
			                	 m_cmd_data = new int[] { red, green, blue };
			                 }
							
						}
					});
			cpd.show();
			break;
		}
		case R.id.device_btn_all:
			// On a room device, All shows and sends full white. In a scene it saves full white as
			// the command straight away.
			if (m_startby.startsWith("roomDevice")) {
				seekBarRed.setProgress(255);
				seekBarGreen.setProgress(255);
				seekBarBlue.setProgress(255);
				reView(255, 255, 255);
				m_service.device_cmd_exe(m_devicemask, "light-color", new int[]{255, 255, 255});
			} else {
				m_cmd = "light-color";
				m_cmd_data = new int[] { 255, 255, 255 };
				sceneOkBtnThing(m_startby, m_devicemask, m_cmd, m_cmd_data);
			}

			break;
		case R.id.device_btn_open:
			if (m_startby.startsWith("roomDevice")) {
				// Open sends "light-on" without changing the sliders, so the shown color stays
				// until a status update arrives.
				m_service.dev_oper_exe(m_devicemask, "light-on");
			} else {
				m_cmd = "light-on";
				m_cmd_data = new int[] {};
				sceneOkBtnThing(m_startby, m_devicemask, m_cmd, m_cmd_data);
			}

			break;
		case R.id.device_btn_close:
			// Close zeroes the sliders locally before sending "light-off", or stores "light-off"
			// with empty data in a scene.
			if (m_startby.startsWith("roomDevice")) {
				seekBarRed.setProgress(0);
				seekBarGreen.setProgress(0);
				seekBarBlue.setProgress(0);
				reView(0, 0, 0);
				m_service.dev_oper_exe(m_devicemask, "light-off");
			} else {
				m_cmd = "light-off";
				m_cmd_data = new int[] {};
				sceneOkBtnThing(m_startby, m_devicemask, m_cmd, m_cmd_data);
			}
			break;
		default:
			// Any other id is passed to the base activity's click handling.
			super.onclick(v);
			break;
		}
	}

	/**
	 * Mirrors one color into the three text fields, the status text and the preview, and
	 * invalidate makes the preview redraw.
	 */
	private void reView(int red, int green, int blue) {
		redText.setText("" + red);
		greenText.setText("" + green);
		blueText.setText("" + blue);
		device_status.setText("R:" + red + " G:" + green + " B:" + blue);
		colorView.setColor(red, green, blue);
		colorView.invalidate();
	}

}
