/*
 * Venetian blind screen whose command data is a pair. The first value is set to 100 alongside
 * curtain-down and to 0 alongside curtain-up; the second is the angle on a vertical seek bar.
 * While the bar is dragged, a popup follows the thumb showing the angle, and the spool image
 * changes by band. On release, a room-started screen sends curtain-light with the angle, while a
 * scene screen stores curtain-venetian with both values for the save button to use later.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.solmeno.shcp.libs.widget.MyImageButton;
import com.solmeno.shcp.libs.util.Debug;
import com.lanratra.shcp.R;

public class CurtainBaiyeNormalActivity extends CurtainActivity {

	private int percent = 100;
	
	private PopupWindow seekBarPopWindow;	
	private View seekPopView;	
	private Button seekPercentText;	
	private int mProgress;	
	private SeekBar mSeekBar;
	private BitmapFactory.Options seekpopupOptions;
	private BitmapFactory.Options thumb;
	private MyImageButton mIbSpool;
	private ImageView blind_bg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Inflated first so it is ready when initAllViews reaches initBodyView and attaches it.
		bodyView = this.getLayoutInflater().inflate(R.layout.curtain_baiye_xc_view, null);
		super.onCreate(savedInstanceState);
		
		// Runs after super.onCreate has set the content view; initAllViews needs the title and
		// startby read here.
		getValueFromIntent();
		initAllViews();		
		
	}
	
	@Override
	protected void getValueFromIntent() {
		super.getValueFromIntent();
		
		// In scene mode the command is always curtain-venetian, replacing super's curtain-down
		// default. An edit whose data is not a pair is reset: a 100-element default array from
		// super fails the length check and becomes {100,180}.
		if(m_startby.startsWith("scene")){
			m_cmd = "curtain-venetian";
			if(m_startby.startsWith("sceneDeviceAdd")){			
				m_cmd_data = new int[]{100,180};			
			}else if(m_startby.startsWith("sceneDeviceEdit")){//编辑的时候，有可能数据没有提供			
				if(null == m_cmd_data || m_cmd_data.length != 2){
					m_cmd_data = new int[]{100,180};
				}				
			}	
			percent = m_cmd_data[0];
			mProgress = m_cmd_data[1];
		}
		
	}
	
	@Override
	protected void initBodyView() {
		// Must come first, because it attaches bodyView; the seek bar and spool lookups below only
		// find their views once bodyView is in the window.
		super.initBodyView();
		
		popup = BitmapFactory.decodeResource(getResources(), R.drawable.percent_1_77_130);
		seekPopView = this.getLayoutInflater().inflate(R.layout.device_panel_venetian_blind_popup, null);
		seekBarPopWindow = new PopupWindow(seekPopView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		
		seekpopupOptions  = new BitmapFactory.Options(); 
		// Bounds-only decoding fills outWidth and outHeight without allocating a bitmap; those
		// sizes are used to position the popup.
		seekpopupOptions.inJustDecodeBounds=true; 
		BitmapFactory.decodeResource(this.getResources(), R.drawable.percent_2_92_115, seekpopupOptions);

		thumb = new BitmapFactory.Options(); 
		thumb.inJustDecodeBounds=true; 
		BitmapFactory.decodeResource(this.getResources(), R.drawable.hk_43_42, thumb);
				

		seekPercentText = (Button) seekPopView.findViewById(R.id.btn_curtain_percent);
		// Bottom padding is a quarter of the popup background height, using integer division: a
		// height of 120 gives 30.
		seekPercentText.setPadding(0, 0, 0, seekpopupOptions.outHeight/4);
		seekPercentText.setBackgroundResource(R.drawable.percent_2_92_115);
		
		mSeekBar = (SeekBar) findViewById(R.id.seek_bar_baiye);	
		mSeekBar.setOnSeekBarChangeListener(seekListener);	
		blind_bg = (ImageView) findViewById(R.id.iv_muslin_blind_bg);
		blind_bg.setOnClickListener(clickLinstener);
		mIbSpool = (MyImageButton)findViewById(R.id.iv_curtain_muslin_blind);
		mIbSpool.setOnClickListener(clickLinstener);
		
		
	}


	@Override
	protected void updateBodyView() {
		super.updateBodyView();
		
		// Any data that is not a two-element array closes the screen.
		if(m_cmd_data == null || m_cmd_data.length != 2){
			showToast(R.string.device_data_error);
			Log.v("fanfan","设备数据异常");
			mShActivityManager.popActivity(mActivity);	
			return;
		}
		
		// Statuses 19 and 16 set the first value to 100 and show the spool. Statuses 20 and 17 set
		// it to 0 and hide the spool only when the angle is 0. Other statuses leave both
		// unchanged.
		if(canUpdate){
			mProgress = m_cmd_data[1];
			
			
			
			//帘布开关用percent来控制
			if(m_status == 19 || m_status == 16){
				percent = 100;
				mIbSpool.setVisibility(View.VISIBLE);
				
			}else if(m_status == 20 || m_status == 17){
				percent = 0;
					if(mProgress == 0){
						mIbSpool.setVisibility(View.INVISIBLE);
					}else{
						mIbSpool.setVisibility(View.VISIBLE);
					}
				
			}
			
			// setProgress notifies the listener when the value changes, which updates the spool
			// image, the popup text and mProgress.
			mSeekBar.setProgress(mProgress);	
		}		
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		
		// Shared between callbacks: onStartTrackingTouch measures the bar's window position, and
		// onProgressChanged reuses it. Before the first touch it is {0,0}, but the popup is not
		// showing yet, so nothing moves.
		private int y = 0;
		final int[] seekbarLocationInWindow = new int[2];
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
			// Any other start only stores the pair, which the save or edit button sends later.
			if(m_startby.startsWith("room")){
				sendCurtainCmd(macAddr,"curtain-light", mProgress);
			}else{
				m_cmd = "curtain-venetian";
				m_cmd_data = new int[]{percent,mProgress};
			}
			
			if (seekBarPopWindow.isShowing()) {
				seekBarPopWindow.dismiss();
			}
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			
			mSeekBar.getLocationInWindow(seekbarLocationInWindow);
			
			//计算坐标
			float curPos = (float)((seekBar.getHeight() - seekBar.getThumbOffset()) * (seekBar.getMax() - mProgress)) / seekBar.getMax();
			// Progress 0 sits at the bar's bottom. With height 500, thumb offset 20, max 180 and
			// progress 90, the distance is 480*90/180 = 240. The popup rises a thumb height plus
			// half its own height above that point, and sits left of the bar by the bar width plus
			// half the popup width.
			y = seekbarLocationInWindow[1] + Math.round(curPos) - thumb.outHeight - seekpopupOptions.outHeight / 2;
			if(!seekBarPopWindow.isShowing()){
				seekBarPopWindow.showAtLocation(mSeekBar, Gravity.NO_GRAVITY, seekbarLocationInWindow[0] - mSeekBar.getWidth() - seekpopupOptions.outWidth / 2, y);
			}
			Debug.log.i("seek_bar_metrics","width="+mSeekBar.getWidth()+"height="+mSeekBar.getHeight());

			seekBarPopWindow.update(seekbarLocationInWindow[0] - mSeekBar.getWidth() - seekpopupOptions.outWidth / 2, y, -1, -1, true);
			
		}
		
		// Bands are 16 wide and mirrored around the middle: 3 to 18 and 163 to 178 share one
		// image, and 67 to 114 share another.
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			//设置spool的view
			if(progress <= 2){
				mIbSpool.setImageResource(R.drawable._by_0_414_483);
			}else if(progress <= 18){
				mIbSpool.setImageResource(R.drawable._by_5_414_483);
			}else if(progress <= 34){
				mIbSpool.setImageResource(R.drawable._by_4_414_483);
			}else if(progress <= 50){
				mIbSpool.setImageResource(R.drawable._by_3_414_483);
			}else if(progress <= 66){
				mIbSpool.setImageResource(R.drawable._by_2_414_483);
			}else if(progress <= 82){
				mIbSpool.setImageResource(R.drawable._by_1_414_483);
			}else if(progress <= 98){
				mIbSpool.setImageResource(R.drawable._by_1_414_483);
			}else if(progress <= 114){
				mIbSpool.setImageResource(R.drawable._by_1_414_483);
			}else if(progress <= 130){
				mIbSpool.setImageResource(R.drawable._by_2_414_483);
			}else if(progress <= 146){
				mIbSpool.setImageResource(R.drawable._by_3_414_483);
			}else if(progress <= 162){
				mIbSpool.setImageResource(R.drawable._by_4_414_483);
			}else if(progress <= 178){
				mIbSpool.setImageResource(R.drawable._by_5_414_483);
			}else{
				mIbSpool.setImageResource(R.drawable._by_0_414_483);
			}
			
			
			
			mProgress = progress;
			seekPercentText.setText(progress+"°");
			//计算坐标
			float curPos = (float)((seekBar.getHeight() - seekBar.getThumbOffset()) * (seekBar.getMax() - mProgress)) / seekBar.getMax();
			y = seekbarLocationInWindow[1] + Math.round(curPos) - thumb.outHeight - seekpopupOptions.outHeight / 2;
			
			if (seekBarPopWindow.isShowing()) {

				seekBarPopWindow.update(seekbarLocationInWindow[0] - mSeekBar.getWidth() - seekpopupOptions.outWidth / 2, y, -1, -1, true);
			}
		

		}
	};
	
	@Override
	protected void clickSwitch(int id) {
		switch (id){
		case R.id.device_btn_ok:
		case R.id.editbtn:
			// Saves through the base, which passes m_cmd and m_cmd_data as they stand.
			super.clickSwitch(id);
		
			break;
		case R.id.iv_muslin_blind_bg:			
			// In scene mode this case and the next only change the first value, which reaches
			// m_cmd_data when the bar is next released.
			if(!m_startby.startsWith("scene")){
				m_cmd = "curtain-down";
				sendCurtainCmd(macAddr,m_cmd);
			}else{
				percent = 100;
			}
			
			mIbSpool.setVisibility(View.VISIBLE);	
			break;
		case R.id.iv_curtain_muslin_blind:

			if(!m_startby.startsWith("scene")){
				m_cmd = "curtain-up";
				sendCurtainCmd(macAddr,m_cmd);
			}else{
				percent = 0;
			}
			
			mIbSpool.setVisibility(View.INVISIBLE);	
			break;
			
		case R.id.device_current_open:

			// Live presses send the bare command and move the bar to one end (0 or 180). Scene
			// presses save at once as curtain-venetian with a fixed pair, while m_cmd itself keeps
			// up, down or stop.
			if(!m_startby.startsWith("scene")){
				m_cmd = "curtain-up";
				sendCurtainCmd(macAddr,m_cmd);			
				mSeekBar.setProgress(0);
				mIbSpool.setVisibility(View.INVISIBLE);
			}else{
				m_cmd = "curtain-up";
				m_cmd_data = new int[2];
				sceneOkBtnThing(m_startby, macAddr, "curtain-venetian", m_cmd_data);
			}
			
			break;
			
			
		case R.id.device_current_close:

			if(!m_startby.startsWith("scene")){
				m_cmd = "curtain-down";
				sendCurtainCmd(macAddr,m_cmd);			
				mSeekBar.setProgress(180);
				mIbSpool.setVisibility(View.VISIBLE);	
				
			}else{
				m_cmd = "curtain-down";
				m_cmd_data = new int[]{100,180};
				sceneOkBtnThing(m_startby, macAddr, "curtain-venetian", m_cmd_data);
			}
			
			break;
		case R.id.device_current_stop:

			if(!m_startby.startsWith("scene")){
			//发命令给设备
				m_cmd = "curtain-stop";
				sendCurtainCmd(macAddr,m_cmd);		
				setCacheView(R.id.device_current_stop);	
				
			}else{
				m_cmd = "curtain-stop";
				m_cmd_data = new int[]{101,180};
				sceneOkBtnThing(m_startby, macAddr, "curtain-venetian", m_cmd_data);
			}
			break;

		default:
			break;
		}
	}

}
