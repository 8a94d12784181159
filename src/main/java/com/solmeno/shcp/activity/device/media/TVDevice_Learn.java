/*
 * Drives a TV remote screen with eight remote keys, media power on and off buttons, and a learn
 * toggle. Each key button is paired by index with a key name in keyList and with two backgrounds:
 * one shown when keyMap holds that key and one shown when it does not. A press goes through
 * tvFunction, which sets the shared key, keyId and a command value, then passes the learn flag,
 * the learned state and that value to learnFunction. The two label buttons and a horizontal fling
 * open TVDeviceTap2 with the learn flag and the device details.
 */
package com.solmeno.shcp.activity.device.media;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

public class TVDevice_Learn  extends  DeviceMeadia implements GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener
{
	private String learnCmd = "-learn" ; 
	/**
	 * Toggled by the learn button and read by tvFunction on each press, so the mode only affects
	 * later presses; turnToPanel also passes it on to TVDeviceTap2.
	 */
	boolean islearning = false;	
	private String [] keyList =null;
	Button buttons [] = new Button[7];
	private Button learnBtn,powerBtn,tvLeftBtn , tvRightBtn , tvUpBtn , tvDownBtn , tvOKBtn , tvFrameBtn , tvSettingBtn,
		       labelLeftBtn , labelRightBtn ; 
	private Button powerFactorOn , powerFactorOff ; 
	private GestureDetector mGestureDetector;
	private int longGo = -1;
	int [] buttonsImage = {R.drawable.device_dvd_on_off_selector, R.drawable.device_tv_left_selector,
			R.drawable.device_tv_right_selector, R.drawable.device_tv_up_selector, R.drawable.device_tv_down_selector,
			R.drawable.device_tv_ok_selector, R.drawable.device_tv_picter_selector,
			R.drawable.device_tv_setting_selector};
	int [] buttonsImage2 = {R.drawable.device_dvd_no_on_off_selector, R.drawable.device_tv_left_un_selector,
			R.drawable.device_tv_right_un_selector, R.drawable.device_tv_up_un_selector,
			R.drawable.device_tv_down_un_selector, R.drawable.device_tv_ok_un_un_selector,
			R.drawable.device_tv_picter_un_selector, R.drawable.device_tv_setting_un_selector};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Keeps a layout chosen earlier and falls back to the learn layout only when none is set;
		// both fields are assigned before super.onCreate runs.
		if(Rid == 0 ) Rid = R.layout.device_tv_learn ; 
		mActivity = this ;	
		super.onCreate(savedInstanceState);		
	}

	@Override
	public void onclick(View v)
	{
		super.onclick(v);
	}




	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Backgrounds are recomputed from keyMap, then the learn button is set to match the
		// current islearning value.
		flashButtonImage();

		if(islearning)
			learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
		else 
			learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
	}
	
	@Override
	protected void initData() 
	{
		super.initData();
		
	}

	@Override
	protected void initView()
	{
		super.initView();
		learnBtn = (Button)this.findViewById(R.id.tv_learn);
		learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
		learnBtn.setVisibility(View.VISIBLE);
		learnBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the mode flag and the learn button's look change here; no command is sent.
				if( !islearning)  //如果为false 
				{
					// 点击前是非学习状态， 
					learnBtn.setBackgroundResource(R.drawable.device_dvd_learn_selector);
					islearning = true ;  
				}else{
					learnBtn.setBackgroundResource(R.drawable.device_dvd_no_learn_selector);
					islearning = false ;

				}
				
			}
		});
		learnCmd = "-learn" ; 
		powerFactorOn = (Button)this.findViewById(R.id.set_on_power) ; 
		// tvFunction maps -3 to media-power with command value 1, and -2 to media-power with
		// command value 0.
		powerFactorOn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int num = -3 ; 
				tvFunction(num);
			}
		});		
		powerFactorOff = (Button)this.findViewById(R.id.set_off_power) ; 
		powerFactorOff.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int num = -2 ; 
				tvFunction(num);
			}
		});		
		
		powerBtn = (Button)this.findViewById(R.id.tv_power) ;  
		// -1 selects tv-power with a command value taken from m_status; flashButtonImage later
		// sets a listener calling tvFunction(0) on this same button, which replaces this one.
		powerBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int num = -1 ; 
				tvFunction(num);
			}
		});
		tvLeftBtn = (Button)this.findViewById(R.id.tv_left) ;    
		tvRightBtn = (Button)this.findViewById(R.id.tv_right) ;    
		tvUpBtn = (Button)this.findViewById(R.id.tv_up) ;        
		tvDownBtn = (Button)this.findViewById(R.id.tv_down) ;   
		tvOKBtn = (Button)this.findViewById(R.id.tv_ok) ;    
		tvFrameBtn = (Button)this.findViewById(R.id.tv_frame) ;     
		tvSettingBtn = (Button)this.findViewById(R.id.tv_setting) ; 

		labelLeftBtn = (Button)this.findViewById(R.id.label_left);
		labelLeftBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				turnToPanel();
			}
		});
		labelRightBtn = (Button)this.findViewById(R.id.label_right);
		labelRightBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				turnToPanel();
			}
		});
		
		// Order must match keyList and both image arrays, so index i of each describes the same
		// key; for example, index 3 is tvUpBtn with key tv-channel-add.
		buttons = new Button[] {powerBtn  ,tvLeftBtn ,tvRightBtn ,
				                tvUpBtn ,tvDownBtn ,tvOKBtn ,tvFrameBtn , tvSettingBtn };
		keyList = new String[]{ "tv-power" , "tv-volume-del", "tv-volume-add" ,"tv-channel-add","tv-channel-del","tv-ok","tv-image","tv-mode"};

		// The activity itself receives the gesture callbacks, and onTouchEvent feeds touches into
		// this detector.
		mGestureDetector=new GestureDetector(this);
		
	}
	@Override
	protected void updateView(DeviceBean device)
	{
		super.updateView(device);
		flashButtonImage();
		// Any open progress dialog is closed once device data has been applied.
		if(progressDialog!=null)
			progressDialog.dismiss();
	}
    private void flashButtonImage()
    {
    	// Chooses the normal background when keyMap has an entry for the key and the grey variant
    	// otherwise; with tv-ok missing, tvOKBtn gets device_tv_ok_un_un_selector.
    	for (int i = 0; i < keyList.length; i++)
		{
			if(keyMap.get(keyList[i])!= null)
			{
				buttons[i].setBackgroundResource(buttonsImage[i]);
			}else {
				buttons[i].setBackgroundResource(buttonsImage2[i]);
			}
		}
		// Listeners are set again on every refresh, and index is copied to a final local so each
		// closure keeps its own position.
		for (int i = 0; i < buttons.length; i++)
		{
			final int index = i ; 
			buttons[i].setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					tvFunction(index);
				}
			});
		}
    }
	
    private void tvFunction(int id)
    {
    	// Ordinary keys keep -1 as the command value; only the power cases set 0 or 1.
    	int cmddata =-1; 
    	switch (id)
		{
		case -3:
		{
			key = "media-power";
			keyId = -1;
			cmddata = 1 ; 
		}
			break;
		case -2:
		{
			key = "media-power";
			keyId = -1;
			cmddata =0 ; 
		}
			break; 
		case -1:
		{
			key = "tv-power" ;
			keyId = keyMap.get(key) ; 
			// m_status 1 gives cmddata 1, and any other status gives 0.
			if(m_status == 1) cmddata =1 ;  else cmddata =0 ; 
			}
			break ;  
		default:
		{
			key = keyList[id];
			keyId = keyMap.get(key) ; 			
			}
		break; 
		}
    	// The learned flag comes from keyMap.get(key) rather than keyId, so for the media-power
    	// cases it shows whether media-power is in keyMap even though keyId is -1.
    	learnFunction(mActivity, islearning, keyMap.get(key)==null?false:true , cmddata );
    }
    
	// GestureDetector.OnGestureListener && GestureDetector.OnDoubleTapListener 的触屏事件实现
		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			return mGestureDetector.onTouchEvent(event);
		}
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY)
		{
			Log.d("test", "...onFling...");
			// A fling that moves more than 50 pixels either way opens the panel; shorter flings do
			// nothing but still return true.
			if((e1.getX() - 50) > e2.getX())
			{
				turnToPanel();
			}else if((e2.getX() - 50) > e1.getX())
			{
				turnToPanel();
			}
			return true;
		}
		private void turnToPanel()
		{
			// Carries the learn mode, device mask, view type and title to the next screen.
			Intent i= new Intent(this,TVDeviceTap2.class);
			Bundle b = new Bundle();
			b.putBoolean("islearning",islearning);
			b.putString("Devicemask", m_devicemask);
			b.putInt("viewtype", devicetype);
			b.putString("title", title);
			i.putExtras(b);
			startActivity(i);
		}
		
		/**
		 * This and the remaining gesture callbacks only log and return false, so they do not
		 * consume the event.
		 */
		@Override
		public boolean onDoubleTap(MotionEvent arg0)
		{
			Log.d("test", "...111...");
			return false;
		}
		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			Log.d("test", "...222...");
			return false;
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			Log.d("test", "...333...");
			return false;
		}
		@Override
		public boolean onDown(MotionEvent e)
		{
			Log.d("test", "...444...");
			return false;
		}
		@Override
		public void onLongPress(MotionEvent e)
		{
			Log.d("test", "...555...");	
		}
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			Log.d("test", "...666...");
			return false;
		}
		@Override
		public void onShowPress(MotionEvent e)
		{
			Log.d("test", "...777...");
		}
		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			Log.d("test", "...888...");
			return false;
		}



}
