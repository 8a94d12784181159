/*
 * Shows a control screen for one air conditioner, found by the MAC address passed in the launch
 * intent. onCreate builds a two-page ViewPager: page one has power on/off buttons and six
 * power-level images, and page two has a grid of nine combination-key buttons drawn from
 * btnGroupMap. initData, run on each resume, and updateView, run on service messages, reload the
 * device from the shared service, rebuild btnGroupMap keyed by command and refresh the grid. Power
 * commands open a progress dialog that a background thread cancels after eight seconds unless it
 * is dismissed first, for example by message 8430 or the back key. A cursor image under the tabs
 * slides to the selected page.
 */
package com.solmeno.shcp.activity.device.media.aircon;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.DeviceBtnGroupEdit;
import com.solmeno.shcp.activity.device.media.DeviceMedia;
import com.solmeno.shcp.activity.device.media.MediaSettingView;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceAircon extends BroadActivity{

	private String m_devicemask;
	DeviceBean m_device = null;
	ScenceBean m_scene = null;
	
	Button airconSetOffBtn;
	Button airconSetOnBtn;
	
	public int m_status;
	
	private String title;
	
	public int devicetype;
	
	/**
	 * Taken from the "startby" extra; when it starts with "sceneDevice", grid taps pass the
	 * combination key to sceneOkBtnThing instead of opening the editor.
	 */
	public String m_startby;
	
	public ViewPager viewPager;
	public List<View> views;
	
	public View view1,view2;
	/**
	 * Command keys for the nine grid cells in display order; each cell looks up btnGroupMap with
	 * its string, so these must equal the cmd values of saved DeviceBtnListBean entries.
	 */
	public static final String[] groupBtnDescList = new String[] {
		"combkey1","combkey2","combkey3","combkey4","combkey5","combkey6","combkey7",
		"combkey8","combkey9"
	};
	public BaseAdapter ba;
	public View groupBtnView;
	public GridView m_gridView;
	public HashMap<String, Integer> keyMap;
	public MediaSettingView settingView;
	
	/**Tab button animation*/
	public ImageView imageView;// The cursor moves the image
	public int bmpW; // Width of the picture
	public int offset = 0; // Image offset
	public int currIndex = 0;// Current page number
	/**
	 * Incremented once per page in onCreate; InitImageView divides the screen width by it, so both
	 * increments must happen before that call or the division is by zero.
	 */
	public int pageCount = 0;
	
	/**
	 * Cleared and refilled from the device on each initData and updateView; a long press also
	 * removes its entry.
	 */
	public HashMap<String,DeviceBtnListBean> btnGroupMap = new HashMap<String,DeviceBtnListBean>();
	TextView airconTitle;
	public int btnGroupList_index;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning from DeviceBtnGroupEdit reloads the device and shows
		// edited groups in the grid.
		initData();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// resId and mActivity are assigned before super.onCreate runs; setContentView below uses
		// resId.
		resId = R.layout.device_tv_new;
		mActivity = this;
		super.onCreate(savedInstanceState);
		
		m_service = ((ShApplication)this.getApplication()).getShService();
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);    
		setContentView(resId);
		
		Intent intent = getIntent();
		// The bundle is used without a null check, so the launching intent must carry extras.
		Bundle b = intent.getExtras();
		m_devicemask = b.getString("macAddr");
		title = b.getString("title");
		m_startby = b.getString("startby");
		
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		
		// The order of views sets the ViewPager positions: 0 is the power page and 1 is the grid,
		// matching currIndex.
		view1 = inflater.inflate(R.layout.device_aircon_nomal_learn,null);
		views.add(view1);
		pageCount ++;
		
		groupBtnView = inflater.inflate(R.layout.device_btn_group_grid, null);
		views.add(groupBtnView);
		
		// groupBtnView must already be inflated, because initView5 looks up the grid inside it.
		initView5("tv");
		pageCount ++;
		
		// With pageCount 2, offset = (screenW/2 - bmpW)/2; for example, a 1080-pixel screen and a
		// 100-pixel cursor give (540-100)/2 = 220.
		InitImageView();  
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);
		// The listener is built after InitImageView, so its field initialisers read the final
		// offset and bmpW.
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		airconTitle = (TextView)findViewById(R.id.title_name);
		
		airconSetOnBtn = (Button)view1.findViewById(R.id.set_on_power);
		airconSetOnBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// Sends media-power with data 1; the off button sends 0.
				cmdExecute(1);
			}
		});
		
		airconSetOffBtn = (Button)view1.findViewById(R.id.set_off_power);
		airconSetOffBtn.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				cmdExecute(0);
			}
		});
		
		ImageView level1 = (ImageView)view1.findViewById(R.id.power_level1);
		ImageView level2 = (ImageView)view1.findViewById(R.id.power_level2);
		ImageView level3 = (ImageView)view1.findViewById(R.id.power_level3);
		ImageView level4 = (ImageView)view1.findViewById(R.id.power_level4);
		ImageView level5 = (ImageView)view1.findViewById(R.id.power_level5);
		ImageView level6 = (ImageView)view1.findViewById(R.id.power_level6);

		
		// Index i holds the image for level i+1, and setLevelAction relies on this order.
		levels = new ImageView[]{level1,level2,level3,level4,level5,level6};
		
		level1.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				powerLevel = 1;
				setLevelAction(powerLevel);
				
			}
			
		});
		
		level2.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				powerLevel = 2;
				setLevelAction(powerLevel);
				
			}
			
		});
		
		level3.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				powerLevel = 3;
				setLevelAction(powerLevel);
				
			}
			
		});
		
		level4.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				powerLevel = 4;
				setLevelAction(powerLevel);
				
			}
			
		});
		
		level5.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				powerLevel = 5;
				setLevelAction(powerLevel);
				
			}
			
		});
		
		level6.setOnClickListener(new OnClickListener(){

			public void onClick(View v) {
				powerLevel = 6;
				setLevelAction(powerLevel);
				
			}
			
		});
	}
	
	/**
	 * If the service no longer knows the device, the activity finishes and the fields keep their
	 * previous values.
	 */
	protected void initData(){
		m_device = m_service.get_device(m_devicemask);
		if(m_device == null){
			mActivity.finish();
			return;
		}
		title = m_device.getName();
		if(airconTitle!=null){
			airconTitle.setText(title);
		}
		devicetype = m_device.getDeviceType();
		m_status = m_device.getStatus();
		keyMap = DeviceMedia.getKeyMap(m_device);
		ArrayList<DeviceBtnListBean> btnGroupList = m_device.getBtnGroupList();	
		btnGroupMap.clear();
		// When two entries share a cmd, the later one replaces the earlier in the map.
		for(DeviceBtnListBean deviceBtnListBean:btnGroupList){
			btnGroupMap.put(deviceBtnListBean.getCmd(), deviceBtnListBean);
		}
		if(ba!=null){
			ba.notifyDataSetChanged();
		}
	}
	
	// 接收主控上传的消息更新界面

	Handler mhandler = new MsgUpdateHandler()
	{
		// Messages 8194 and 8195 carry a DeviceBean in obj and are ignored unless its id matches
		// m_devicemask. On 8195 a changed device type pops this activity, and otherwise the view
		// is refreshed. On 8194 a toast is shown and the activity is popped. On 258 the device is
		// re-read from the service and the activity finishes if it is missing or its type changed.
		// On 8430 only the dialog is dismissed.
		public void handleMessage(Message msg)
		{
			super.handleSysStatus(mActivity, msg);
			if(msg.what == 8194 || msg.what == 8195){
				DeviceBean dev = (DeviceBean)msg.obj;
				if(!m_devicemask.equals(dev.getObjItemId())){
					return;
				}
				if(msg.what == 8195){
					if(devicetype != dev.getDeviceType()){
						mShActivityManager.popActivity(mActivity);
					}else{
						updateView(dev);
					}
				}else if (msg.what == 8194){
					if(m_devicemask.equals(dev.getObjItemId())){
						Toast.makeText(mActivity,R.string.device_outline, Toast.LENGTH_SHORT).show();
						if(progressDialog!=null){
							progressDialog.dismiss();
						}
						mShActivityManager.popActivity(mActivity);
					}
				}
			}else if(msg.what == 258){
				DeviceBean dd = m_service.get_device(m_devicemask);
				if(dd != null && devicetype == dd.getDeviceType()){
					updateView(dd);
				}else{
					finish();
				}
			}else if(msg.what == 8430){
				if(progressDialog!=null){
					progressDialog.dismiss();
				}
			}
		}
	};
	
	/**
	 * The title comes from the message's bean, but all other state comes from a fresh service
	 * lookup by mask. Any pending progress dialog is closed at the end.
	 */
	protected void updateView(DeviceBean device){
		title = device.getName();
		if(airconTitle!=null){
			airconTitle.setText(title);
		}
		m_device = m_service.get_device(m_devicemask);
		if(m_device == null){
			mActivity.finish();
			return;
		}
		m_status = m_device.getStatus();
		keyMap = DeviceMedia.getKeyMap(m_device);
		ArrayList<DeviceBtnListBean> btnGroupList = m_device.getBtnGroupList();	
		btnGroupMap.clear();
		for(DeviceBtnListBean deviceBtnListBean:btnGroupList){
			btnGroupMap.put(deviceBtnListBean.getCmd(), deviceBtnListBean);
		}
		if(m_gridView!=null){
			// This is the same adapter object stored in ba by initView5.
			BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
			ba.notifyDataSetChanged();
		}
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}
	
	private ProgressDialog progressDialog;
	
	/**
	 * Each call replaces progressDialog and starts a new watchdog thread. Data -1 selects
	 * dev_oper_exe, while other values go to device_cmd_exe.
	 */
	private void cmdExecute(int cmddata){
		// The last two arguments make the dialog indeterminate and cancelable, so a user cancel
		// reaches dialogCancel.
		progressDialog = ProgressDialog.show(this,null,getString(R.string.media_learn_string), true, true);
		// Clearing dialogFlag ends the watchdog loop; cancel also dismisses, so both paths stop
		// the thread.
		progressDialog.setOnDismissListener(new OnDismissListener(){

			public void onDismiss(DialogInterface dialog) {
				dialogFlag=false;
			}
		});
		progressDialog.setOnCancelListener(dialogCancel);
		dialogFlag =true;
			
		//通过以下线程更新学习界面，当超过8s未收到穿透信息，则自动关闭
		new Thread(){
			// Captured when the anonymous thread is constructed, just before start; the loop
			// cancels the dialog once 8000 ms have passed since then.
			long timeold = System.currentTimeMillis();
			public void run(){
				while(dialogFlag)
					if(timeold<(System.currentTimeMillis()-8000))
					{
						progressDialog.cancel();
						dialogFlag=false;
					}
			}
		}.start();
		if(cmddata == -1)
			m_service.dev_oper_exe(m_devicemask, "media-power");// 设备命令执行 launch
		else
			m_service.device_cmd_exe(m_devicemask, "media-power", cmddata);
	}
	
	/**
	 * volatile so the watchdog thread sees the false written by the dismiss listener on the UI
	 * thread.
	 */
	public volatile boolean dialogFlag = true;
	
	/**
	 * Runs when the dialog is cancelled, whether by the user or by the watchdog, and clears the
	 * service's activity handler.
	 */
	private DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener(){

		public void onCancel(DialogInterface dialog) {
			m_service.set_activity_handler(null);
		}
	};
	// 点击事件
	public void onclick(View v) {
		
		switch (v.getId()) {
		//点击退出
		case R.id.btn_close:
			finish();
			break;

			default:
		}
	}
	
	private int powerLevel;
	private ImageView[] levels;
	
	/**
	 * Checks image level-1, unchecks the rest and sends aircon-power-level once with the level.
	 * For level 3, indices 0 and 1 are unchecked, index 2 is checked and sends the command, and
	 * indices 3 to 5 are unchecked. A level outside 1 to 6 unchecks all and sends nothing.
	 */
	private void setLevelAction(int level){
		for(int i=0;i<levels.length;i++){
			if(i+1 == level) {
				levels[i].setImageResource(R.drawable.check_50_50);
				m_service.device_cmd_exe(m_devicemask, "aircon-power-level", level);// 设备命令执行 launch
			}
			else{
				levels[i].setImageResource(R.drawable.uncheck_50_50);
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Dismissing here also clears dialogFlag through the dismiss listener, so the watchdog
		// stops; the key still goes on to super.
		if(keyCode == KeyEvent.KEYCODE_BACK){//如果是返回键
			Log.w("fanfan","非onKeyDown");
			if(progressDialog != null)
			progressDialog.dismiss();
		}
		
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The grid always has nine cells, one per groupBtnDescList entry, whatever the device has
	 * saved.
	 */
	public void initView5(String type) {
		m_gridView = (GridView)groupBtnView.findViewById(R.id.gridViewGroupBtn);
		ba = new BaseAdapter(){
			LayoutInflater li;
			@Override
			public int getCount() {
				return groupBtnDescList.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				
				// A new row is inflated only when none is recycled; listeners are set on every
				// bind, because a recycled row may now show another position.
				if(convertView==null){
					li = LayoutInflater.from(mActivity);
					convertView = li.inflate(R.layout.device_btn_group_grid_item, null);
				}
				Button btn = (Button)convertView.findViewById(R.id.iv_mmitem);
				
				String cmd = groupBtnDescList[position];
				DeviceBtnListBean btnList = btnGroupMap.get(cmd);
				if(btnList!=null){
					btn.setText(btnList.getGroupName());
				}else{
					// A combination key with no saved group shows a blank label.
					btn.setText("");
				}
				btn.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
						if(m_startby != null && m_startby.startsWith("sceneDevice")){
				        	String cmd = groupBtnDescList[position];
							sceneOkBtnThing(m_startby,m_devicemask,cmd,null);
				        }else{
				        	String cmd = groupBtnDescList[position];
							DeviceBtnListBean btnList = btnGroupMap.get(cmd);
							Intent intent = new Intent(mActivity, DeviceBtnGroupEdit.class);
							Bundle b = new Bundle();
							b.putString("dType", "aircon1");
							b.putString("deviceMac", m_device.getObjItemId());
							b.putSerializable("device", m_device);
							b.putSerializable("btnListBean", btnList);
							// The editor opens in "new" mode when no group is saved for this key,
							// and in "edit" mode otherwise.
							if(btnList == null){
								b.putString("m_startby", "new");
							}else{
								b.putString("m_startby", "edit");
							}
							intent.putExtras(b);
							startActivity(intent);
				        }
					}
					
				});
				// Deletes the key's group locally and in the service, then redraws. Returning true
				// consumes the long press, so the click listener does not also fire.
				btn.setOnLongClickListener(new OnLongClickListener(){

					@Override
					public boolean onLongClick(View v) {
						String cmd = groupBtnDescList[position];
						DeviceBtnListBean btnList = btnGroupMap.get(cmd);
						if(btnList!=null){
							btnGroupMap.remove(btnList.getCmd());
							m_service.device_group_btn_delete(
									m_devicemask, btnList.getCmd());
							
							BaseAdapter ba = (BaseAdapter) m_gridView
									.getAdapter();
							ba.notifyDataSetChanged();
						}
						return true;
					}
				});
				convertView.setTag(btnList);
				return convertView;
			}
		};
		m_gridView.setAdapter(ba);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/*
	 * 初始化头标
	 */
	public void InitImageView()
	{
		imageView = (ImageView) findViewById(R.id.cursor);
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.sound_line1).getWidth();// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the cursor inside one tab: half the space left after the image width.
		offset = (screenW / pageCount - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imageView.setImageMatrix(matrix);// 设置动画初始位置
	}
	
	/**
	 * 页卡切换监听
	 */
	public class MyOnPageChangeListener implements OnPageChangeListener
	{
		/**
		 * Equals one tab width up to rounding; with the example above, 220*2 + 100 = 540 pixels.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int state)
		{
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}

		@Override
		public void onPageSelected(int position)
		{
			// Moves the cursor from the old tab to the new one; going from page 0 to page 1 with
			// one = 540 moves it from 0 to 540.
			Animation animation = new TranslateAnimation(one*currIndex, one*position, 0, 0);
			// Updated after the animation is built, because the start position needs the old
			// index.
			currIndex = position;
			animation.setFillAfter(true);// True:图片停在动画结束位置
			animation.setDuration(300);
			imageView.startAnimation(animation);
		}

	}
	
	@Override
	public void onBackPressed()
	{
		// Back on the grid page returns to the power page; only on the first page does it finish.
		if (currIndex > 0)
		{
			currIndex = 0;
			viewPager.setCurrentItem(currIndex);
		}
		else
		{
			finish();
		}
	}
	
	/**
	 * ViewPager 适配器
	 */
	public class MyViewPagerAdapter extends PagerAdapter
	{
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews)
		{
			this.mListViews = mListViews;
		}

		public void destroyItem(View container, int position, Object object)
		{
			((ViewGroup) container).removeView(mListViews.get(position));
		}

		public void finishUpdate(View container)
		{
		}

		public int getCount()
		{
			return mListViews.size();
		}

		/**
		 * The prebuilt view is inserted at index 0 and returned as the page key, so
		 * isViewFromObject can compare by identity.
		 */
		public Object instantiateItem(View container, int position)
		{
			((ViewGroup) container).addView(mListViews.get(position), 0);

			return mListViews.get(position);
		}

		public boolean isViewFromObject(View view, Object object)
		{
			return view == object;
		}

		public void restoreState(Parcelable state, ClassLoader loader)
		{
		}

		public Parcelable saveState()
		{
			// Returns no state; the pages are rebuilt in onCreate.
			return null;
		}

		public void startUpdate(View container)
		{
		}
	}

}
