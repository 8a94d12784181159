/*
 * Lets the user edit a heating device's daily power curve on a chart and save it back as a hex
 * string. onCreate looks the device up through the application's ShService by the "Devicemask"
 * extra. getTest1Points turns the device's stored power string into chart points, one point per
 * byte. The save handler reads the edited points back from CoordinatesView and fills the gaps
 * between them with straight lines. It hex-encodes one power value per x step and sends them, with
 * the current time, through updateHearting.
 */
package com.solmeno.shcp.device;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.view.CoordinatesView;
import com.solmeno.shcp.view.Drawl;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.Date;

public class DeviceHeating2 extends BroadActivity{
	
	RelativeLayout layout;
	DeviceBean device	= null;
	Drawl view;
	Canvas canvas;
	Paint p3;
	
	private CoordinatesView mCoordinates;
	/**
	 * Scale factors for the two axes, passed to the chart through setScaleXY once the stored
	 * points are loaded.
	 */
	private int mXScale = 2;
	private int mYScale = 2;
	
	private String m_devicemask;
	private ShService m_service;
	private String cmddata;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		resId = R.layout.device_heating_xy_view;
		// 全屏，无标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature must run before setContentView, so the no-title and fullscreen
        // settings come before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(resId);
		
		m_service = ((ShApplication)getApplication()).getShService();
		Intent i = getIntent();
		Bundle bundel = i.getExtras();

		m_devicemask = bundel.getString("Devicemask");

		// An unknown mask gives no device, so the activity closes at once; the return keeps the
		// chart setup below from reading a null device.
		device = m_service.get_device(m_devicemask);
		if(null == device){
			finish();
			return;
		}
		
		cmddata = bundel.getString("cmd_data");
		
		layout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		
		mCoordinates = (CoordinatesView) findViewById(R.id.coordinates);

		// The chart starts from the stored schedule, or from no points when the stored string is
		// missing or malformed.
		mCoordinates.addPoints(getTest1Points());
		mCoordinates.setScaleXY(mXScale, mYScale);
		
		mCoordinates.setTitleHeight(20);
		mCoordinates.setTitleName("");
		mCoordinates.setAxisNamePrickleXY("24:00", "", "100%", "");
		
		mCoordinates.setCoordinatesPadding(0, 0, 0, 0);
		mCoordinates.isNew = true;
		
		Button resetView = (Button) findViewById(R.id.heating_time_add);
		resetView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resets the chart through the view's own reSetView.
				mCoordinates.reSetView();
			}
		});
		
		Button cancelBtn = (Button) findViewById(R.id.btnCancel);
		cancelBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		Button saveBtn = (Button) findViewById(R.id.btnSave);
		saveBtn.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View arg0) {
				int i;
				ArrayList<PointF> pointList = mCoordinates.getPointList();
				for(i=0; i<pointList.size(); i++){
					PointF p = pointList.get(i);
					Log.w("fanfan", "::::" + i + "----" + p.x + ":::" + p.y);
				}
				ArrayList<PointF> pList = new ArrayList<PointF>();
				// Walks neighbouring pairs with x rounded. Equal x adds nothing, and adjacent x
				// adds only the left point. A wider gap adds the left point plus interpolated
				// points up to, but not including, the right one, which the next pair adds.
				for(i=0;i<pointList.size()-1;i++){
					PointF p = pointList.get(i);
					PointF realP = new PointF(Math.round(p.x), p.y);
					PointF p1 = pointList.get(i+1);
					PointF realP2 = new PointF(Math.round(p1.x), p1.y);
					
					if(realP.x == realP2.x){
						continue;
					}
					else if(realP.x+1 == realP2.x){
						pList.add(realP);
						continue;
					}

					// 两点之间按直线插值
					int num = (new Float((realP2.x - realP.x))).intValue();
					float cm = (realP2.y - realP.y)/num;
					
					for(int j=0;j<num;j++){
						PointF pt = new PointF(realP.x+j, realP.y+j*cm);
						pList.add(pt);
					}
				}
				PointF lp = pList.get(pList.size()-1);
				// The loop never adds the final point itself, so it is appended unless the last
				// added x already equals 288.
				int result = Float.compare(lp.x, 288.0f);
				if(result != 0){
					PointF lp2 = pointList.get(pointList.size()-1);				
					pList.add(new PointF(Math.round(lp2.x), lp2.y));
				}
								
				StringBuffer powerStr = new StringBuffer();
				for(i=0;i<pList.size();i++){
					PointF p = pList.get(i);
					Log.w("fanfan", "pointList::::" + i + "----" + p.y + ":::" + Math.round(p.y));
					// Each y is rounded and written as two lowercase hex digits, for example 31
					// becomes "1f".
					powerStr.append(String.format("%02x", Math.round(p.y)));
				}

				Date time = new Date();
				// Hour and minute each become two hex digits, so 14:05 gives "0e05".
				String timePin = new StringBuilder(String.format("%02x", time.getHours())).append(
						String.format("%02x", time.getMinutes())).toString();
				m_service.updateHearting(m_devicemask, "heating-time-power", timePin, powerStr.toString());
				
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// 强制设置为横屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			// Only requests landscape when it is not already set, so a repeated resume does not
			// request it again.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		super.onResume();
	}

	private ArrayList<PointF> getTest1Points() {
		ArrayList<PointF> pointList = new ArrayList<PointF>();
		String powerStr = device.getPowerStr();
		// Needs exactly 288 two-character hex pairs; anything else yields an empty list.
		if(powerStr == null || powerStr.length() != 288*2)
			return pointList;
			
		int val = 0;

		for (int i = 0; i < powerStr.length()/2; i++) {
			String powerX = powerStr.substring(i*2, i*2+2);
			// Pair index i is the x value and the parsed byte is the y value, so "1f" at index 3
			// becomes (3,31).
			val = Integer.valueOf(powerX, 16);
			pointList.add(new PointF(i, val));
		}

		return pointList;
	}
}
