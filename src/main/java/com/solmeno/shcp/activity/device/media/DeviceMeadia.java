/*
 * Base screen for controlling one media device. onCreate reads the device mask and other extras
 * from the launching Intent and gets ShService from the application. Each onResume clears the
 * per-row delete state, reloads the DeviceBean, its learned key map and its button groups, and
 * then runs initView. Service messages handled by initMsgHandler refresh or close the screen.
 * Touch listeners from touchs report button ids to devFunction, repeating them during a long
 * press. learnFunction sends either a learn command string or a one-byte key id through ShService.
 * A ViewPager with a sliding cursor image switches between pages.
 */
package com.solmeno.shcp.activity.device.media;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.DeviceBtnListBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.MsgDataRecode;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeviceMeadia extends BroadActivity 
{
	public String title;
	public static String[] keyList;
	/**
	 * longGo holds the id of the button being held, or -1 for none; it is volatile because the
	 * repeat thread in longAction reads it while the UI thread sets it.
	 */
	public MediaSettingView settingView;
	public List<View> views;
	public ViewPager viewPager;
	public View viewWindow;
	public int offset = 0;
	public int currIndex = 0;
	public int bmpW;
	public int pageCount = 0; 
	public ImageView imageView;
	
	public FavoriteBean fav;
	
	public HashMap<String, Integer> keyMap;
	/**
	 * iskeylearned is not read anywhere in this class; islearning switches touches, list clicks
	 * and learnFunction between learning and sending.
	 */
	public boolean iskeylearned = false;//命令字已经被学习
	boolean islearning = false;//正在或准备被学习
	public ArrayList<DeviceBtnListBean> btnGroupList = new ArrayList<DeviceBtnListBean>();
	public String key, m_cmd, m_startby, m_devicemask, m_scenemask, room;
	private String dtype;
	public Integer keyId;
	public ProgressDialog progressDialog;
	public int keyData, devicetype, m_status, Rid;
	public int m_cmd_data[], btnGroupList_index;
	public ShService m_service   = null;
	public ImageButton btn_close = null;
	public TextView title_name   = null;
	public Button btn_ok         = null;
	public DeviceBean m_device   = null;
	public ScenceBean m_scene    = null;
	public int windowTitle  = Window.FEATURE_NO_TITLE;
	public Button[] btnList;
	public Button[] longbtnList;
	public volatile int longGo       = -1;
	/**
	 * stateMap maps a group's cmd to viewState or deleteState; a cmd with no entry counts as
	 * viewState, and rows whose groups share a cmd share one state.
	 */
	private static final String viewState   = "view_state";
	private static final String deleteState = "delete_state";
	private HashMap<String, String> stateMap = new HashMap<String, String>();
	// view5
	public BaseAdapter ba;
	public ListView m_listview;
	public View groupBtnView;
	public String[] btnTypeList;
	
	/**
	 * dialogFlag keeps the progress-dialog timeout thread in learnFunction looping; the dialog's
	 * dismiss and cancel listeners clear it.
	 */
	public volatile boolean dialogFlag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// The message handler is assigned before super.onCreate runs.
		mhandler = initMsgHandler();
		// requestWindowFeature must come before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(windowTitle);
		super.onCreate(savedInstanceState);
		// Rid set to 0 means no layout resource was chosen, so the prebuilt viewWindow view is
		// used instead; one of the two must be set before onCreate.
		if (Rid == 0) {
			setContentView(viewWindow);
		} else {
			setContentView(Rid);
		}
		getService();
		getValueFromIntent();
	}
	
	private void getService()
	{
		// The service is fetched from the application only once, and later calls keep the cached
		// reference.
		if(m_service == null)
			m_service = ((ShApplication)getApplication()).getShService();
	}
	
	private void getValueFromIntent()
	{
		// Bundle.getString returns null and getInt returns 0 for a missing key, so absent extras
		// leave null strings and zero ints.
		Intent i        = getIntent();
		Bundle b        = i.getExtras();
		title           = b.getString("title");
		m_startby       = b.getString("startby");
		room            = b.getString("room");
		m_devicemask    = b.getString("Devicemask");//获取设备掩码
		devicetype		= b.getInt("viewtype");
		m_scenemask     = b.getString("Scenemask");//获取场景掩码
		m_status		= b.getInt("status");
		m_cmd			= b.getString("cmd");
		m_cmd_data      = b.getIntArray("cmd_data");
	}
	
	
	public void onclick(View v)
	{
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		}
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
		stateMap.clear();
		initData();
		initView();
	}
	
	private MsgUpdateHandler initMsgHandler()
	{
		return new MsgUpdateHandler(){
			@Override
			public void handleMessage(Message msg) {
				// For 8195 and 8194, msg.obj is cast to a DeviceBean, and messages about other
				// devices are ignored by comparing its item id with m_devicemask.
				super.handleSysStatus(mActivity, msg);
				if (msg.what == 8195 || msg.what == 8194) {
					DeviceBean dd = (DeviceBean) msg.obj;
					if ( m_devicemask.equals(dd.getObjItemId()) ) {	
						if (msg.what == 8195) {
							// A device whose type no longer matches the type this screen was
							// opened for closes the screen, because the layout was chosen for the
							// old type.
							if (devicetype != dd.getDeviceType()) {
								mActivity.finish();
							} else {
								// updateView ignores dd and reads the device again from the
								// service by mask.
								updateView(dd);
							}
						} else if (msg.what == 8194
								&& m_devicemask.equals(dd.getObjItemId())) {
							// 设备离线
							Toast.makeText(mActivity, R.string.device_outline, Toast.LENGTH_SHORT).show();
							if (progressDialog!=null) progressDialog.dismiss();
							mActivity.finish();
						}
					}
				} else if ( msg.what == 258 ) {
					// Here the device is looked up by room and mask, and the screen closes when
					// the device is gone or its type has changed.
					DeviceBean dd = m_service.get_device(room, m_devicemask);
					if (dd == null || devicetype != dd.getDeviceType()) {
						finish();
					} else {
						updateView(dd);
					}
				} else if ( msg.what == 8430 ) {
					// Dismissing the dialog also fires its dismiss listener, which clears
					// dialogFlag and stops the timeout thread.
					if (progressDialog!=null) progressDialog.dismiss();
				}
			}
		};
	}
	
	protected void initData()
	{
		m_device = m_service.get_device(m_devicemask);
		// finish does not end onResume, so initView still runs after this return; the return only
		// skips reading fields from a null device.
		if (m_device == null) {
			mActivity.finish();
			return;
		}
		m_status = m_device.getStatus();
		keyMap = getKeyMap(m_device);
		btnGroupList = m_device.getBtnGroupList();
	}

    protected void initView()
    {
    	title_name = (TextView) findViewById(R.id.title_name);
    	if ( title_name != null) 
    		title_name.setText(title);
    }
    
    /**
     * Reloads status, key map and groups from the service, refreshes the group list if one was
     * built, and closes any progress dialog.
     */
    protected void updateView(DeviceBean device)
    {
    	if (title_name != null) title_name.setText(title);
		m_device = m_service.get_device(m_devicemask);
		if (m_device == null) {
			mActivity.finish();
			return;
		}
		m_status = m_device.getStatus();
		keyMap = getKeyMap(m_device);
		btnGroupList = m_device.getBtnGroupList();
		if (m_listview != null) {
		    BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
			ba.notifyDataSetChanged();
		}
		if (progressDialog != null) progressDialog.dismiss();
    }
    
    
    /**
	 * 根据设备信息填充命令字Map
	 * 数据类型为HashMap<String,Integer>,即命令字名称以及其对应的值
	 */
	public static HashMap<String, Integer> getKeyMap(DeviceBean device) {
		HashMap<String, Integer> keyMap = new HashMap<String, Integer>();
		if (device.getLearnKeyValue() != null) {
			// Names and values are paired by index, with learnKeyValue setting the count; for
			// example names [a, b] and values [1, 2] give {a=1, b=2}. A repeated name keeps the
			// value with the higher index, and a null value list gives an empty map.
			for (int i = 0; i < device.getLearnKeyValue().size(); i++) {
				keyMap.put((String) device.getLearnKeyName().get(i),
						(Integer) device.getLearnKeyValue().get(i));
			}
			return keyMap;
		}
		return keyMap;
	}
    
    /**
	 * 添加按钮到分组
	 */
	public void addBtnToGroup(int index,int nameIndex){
		Intent intent = new Intent();
		Bundle b = new Bundle();
		b.putInt("index", index);
		b.putInt("nameIndex", nameIndex);
		intent.putExtras(b);
		// The caller receives index and nameIndex through onActivityResult, and the screen is then
		// popped through the activity manager instead of finish.
		setResult(RESULT_OK, intent);
		mShActivityManager.popActivity(mActivity);
	}
    
	/**
	 * 判断是否为学习模式
	 * 执行功能
	 * @param islearning 是否为学习模式
	 * @param hasKeyId 是否有学习的命令码，没有则不发送
	 * @param cmdData 附加命令数据，-1表示无
	 */
	public void learnFunction(final Activity contxt, boolean islearning, boolean hasKeyId,  int cmdData)
	{
		// The progress dialog appears when learning and also for the media-power key outside
		// learning mode.
		if (islearning||key.equals("media-power") )
		{
			progressDialog = ProgressDialog.show(contxt, null, getString(R.string.media_learn_string), true, false);
			progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				public void onDismiss(DialogInterface dialog) {
					dialogFlag = false;
				}
			});
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					dialogFlag = false;
				}
			});
			dialogFlag = true;
			
			// 超时后自动取消进度框
			new Thread() {
				// timeold is captured when the thread object is created, which happens just before
				// start, so the timeout counts from here.
				long timeold = System.currentTimeMillis();

				public void run() {
					while (dialogFlag) {
						// The loop spins without sleeping; after 10350 ms it cancels the dialog,
						// and the cancel listener clears dialogFlag as well.
						if (timeold < (System.currentTimeMillis() - 10350)) {
							progressDialog.cancel();
							dialogFlag = false;
						}
					}
				}
			}.start();
	
		}

			
		// Learning and the two power keys send the key name as text. Other keys get a "-learn"
		// suffix, for example "play" becomes "play-learn". The suffix is appended to the key field
		// itself, so callers set key before each call.
		if( ( islearning||key.equals("media-power") || key.equals("power-sw") ) )
		{
			if(!key.equals("media-power")&&!key.equals("power-sw"))
				key+="-learn";
			// A cmdData of -1 sends only the key string bytes; any other value is sent together
			// with the key string.
			if(cmdData==-1)
				m_service.device_cmd_exe(m_devicemask,key.getBytes());
			else
				m_service.device_cmd_exe(m_devicemask, key, cmdData);
		}else if( hasKeyId ){//否则发送命令字
			// Only the low byte of keyId is sent, so a keyId of 300 goes out as 44. When hasKeyId
			// is false outside learning, nothing is sent.
			char cmdByte = (char) keyId.intValue();
			if(cmdData==-1)
				m_service.device_cmd_exe(m_devicemask, new byte[] { (byte) keyId.intValue() });
			else
				m_service.device_cmd_exe(m_devicemask, new byte[] { (byte) keyId.intValue() }, new byte[] { (byte) cmdData });
		}
	}

	/**
	 * 初始化收藏按钮
	 */
	public void intFav(Button favBtn,int favIcon,int unFavIcon){
		// The button shows favIcon when the service already holds a favorite for this device mask,
		// and unFavIcon otherwise.
		fav = m_service.has_fav(m_devicemask);
		if (fav != null) {
			favBtn.setBackgroundResource(favIcon);
		} else {
			favBtn.setBackgroundResource(unFavIcon);
		}
	}

	/**
	 * 切换收藏状态
	 */
	public void setFav(Button favBtn,int favIcon,int unFavIcon){
		// Toggles the favorite state: an existing favorite is deleted, otherwise one is added with
		// order 1, the device name, the icon for its device type and its room name.
		fav = m_service.has_fav(m_devicemask);
		if (fav != null) {
			MsgDataRecode.delete_fav(m_service, m_devicemask);
			favBtn.setBackgroundResource(unFavIcon);
		} else {
			int favOrder = 1;
			int functype = m_device.getDeviceFunc();
			DeviceBean.findBigSmallType(functype);
			String roomID = m_device.getRoom();
			RoomBean room = m_service.getRoomBeanByDesc(roomID);
			String roomName = "";
			// The room name stays empty when the device's room id matches no RoomBean.
			if (room != null)
			{
				roomName = room.getName();
			}
			m_service.addFavorite(ShService.user1, m_devicemask, favOrder, m_device.getName(), DeviceIconConstant.getDeviceIcon(Integer.valueOf(m_device.getDeviceType())), roomName);
			favBtn.setBackgroundResource(favIcon);
		}
	}
	
	/**
	 * 初始化流媒体分组界面
	 */
	public void initView5(String type)
	{
		// groupBtnView must be set before this call. dtype is kept so that the add button and the
		// list clicks can pass it on to DeviceBtnGroupEdit.
		dtype = type;
		Button groupAddBtn = (Button) groupBtnView
				.findViewById(R.id.btn_group_list_add);
		// The add button shows only in learning mode when the screen was started from a "settings"
		// entry.
		if(islearning && m_startby != null && m_startby.startsWith("settings"))
			groupAddBtn.setVisibility(View.VISIBLE);
		else
			groupAddBtn.setVisibility(View.INVISIBLE);
		groupAddBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// New groups can be added only while there are fewer than 10; at 10 the click does
				// nothing.
				if(btnGroupList.size()<10){
					Intent intent = new Intent(mActivity,
							DeviceBtnGroupEdit.class);
					Bundle b = new Bundle();
					b.putString("dType", dtype);
					b.putString("m_startby", "new");
					b.putString("deviceMac", m_device.getObjItemId());
					b.putSerializable("device", m_device);
					b.putSerializable("btnListBean", new DeviceBtnListBean());
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		m_listview = (ListView) groupBtnView.findViewById(R.id.layout_list);
		m_listview = (ListView) groupBtnView.findViewById(R.id.layout_list);
		// The adapter reads btnGroupList live, so any change to the list followed by
		// notifyDataSetChanged redraws the rows.
		ba = new BaseAdapter() {
			LayoutInflater li;

			public int getCount() {
				return btnGroupList.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					// inflate the layout
					li = LayoutInflater.from(mActivity);
					convertView = li.inflate(
							R.layout.device_btn_group_item_layout, null);

				}
				

				// 得到各个要更改数据的控件
				ImageView btnRemove = (ImageView) convertView.findViewById(R.id.btnRemove);
				ImageView view = (ImageView) convertView	.findViewById(R.id.list_edit_item_iv);
				TextView text = (TextView) convertView.findViewById(R.id.list_edit_item_tv);
				Button delBtn = (Button)convertView.findViewById(R.id.list_edit_item_delete);
				// 针对某个位置position得到该列表的数据源
				DeviceBtnListBean btnList = btnGroupList.get(position);
		
				text.setText(btnList.getGroupName());//名称
				String s = stateMap.get(btnList.getCmd());
				// A row is in view state when its cmd has no entry or is marked viewState. It then
				// shows the edit icon and hides delete; deleteState shows the delete icon and
				// button.
				if (s == null || s.startsWith(viewState)) {
					// 视图状态
					btnRemove.setBackgroundResource(R.drawable.btn_remove_horizontal);// 编辑按钮图标
					delBtn.setVisibility(View.GONE);
				} else {
					// 删除状态
					btnRemove.setBackgroundResource(R.drawable.del_2_vertical_46_46);// 删除按钮图标
					delBtn.setVisibility(View.VISIBLE);
				}
				
				btnRemove.setTag(btnList);
				btnRemove.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DeviceBtnListBean item = (DeviceBtnListBean) v.getTag();
						String s = stateMap.get(item.getCmd());
						// Each tap on btnRemove flips this group's cmd between deleteState and
						// viewState, then redraws the list.
						if (s != null && !s.startsWith(viewState)) {
							stateMap.put(item.getCmd(), viewState);
						} else {
							stateMap.put(item.getCmd(), deleteState);
						}
						BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
						ba.notifyDataSetChanged();
					}
				});
				// 设置各个带布局的tag，以便其他控件使用,这个tag决定列表的数据源
				delBtn.setTag(btnList);
				delBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						DeviceBtnListBean item = (DeviceBtnListBean) v.getTag();
						// The group is removed from the local list and deleted on the service by
						// its cmd before the rows are redrawn.
						btnGroupList.remove(item);
						m_service.device_group_btn_delete(m_devicemask,item.getCmd());
						BaseAdapter ba = (BaseAdapter) m_listview
								.getAdapter();
						ba.notifyDataSetChanged();
					}
				});
				// Outside learning from settings, both row controls are hidden whatever state the
				// group is in.
				if(!islearning || m_startby == null || !m_startby.startsWith("settings")){
					btnRemove.setVisibility(View.GONE);
					delBtn.setVisibility(View.GONE);
				}
				// The row's tag carries its DeviceBtnListBean, which clickListener reads because
				// getItem returns null.
				convertView.setTag(btnList);
				return convertView;
			}
		};
		m_listview.setAdapter(ba);

		m_listview.setOnItemClickListener(clickListener);
	}
	//执行功能
	public AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener(){
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			DeviceBtnListBean item = (DeviceBtnListBean) view.getTag();
			// In learning mode a tap opens the group for editing. Otherwise the group's cmd is
			// sent with islearning false, so it goes as a key byte when keyId is present, or as
			// text when the cmd is media-power or power-sw.
			if(islearning){
				Intent intent = new Intent(mActivity,
						DeviceBtnGroupEdit.class);
				Bundle b = new Bundle();
				b.putString("dType", dtype);
				b.putString("m_startby", "edit");
				b.putString("deviceMac", m_device.getObjItemId());
				b.putSerializable("device", m_device);
				b.putSerializable("btnListBean", item);
				intent.putExtras(b);
				startActivity(intent);
			}
			else{
				key = item.getCmd();
				keyId = item.getKeyId();
				learnFunction(mActivity, islearning, keyId != null, -1);
			}
		}
	};
	
	public void InitImageView() {
	        imageView = (ImageView)findViewById(R.id.cursor);
	        // bmpW is the cursor image width, used to center the cursor within each tab slot.
	        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.sound_line1).getWidth();// 获取图片宽度
	        DisplayMetrics dm = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int screenW = dm.widthPixels;// 获取分辨率宽度
	        // pageCount must be positive before this call. For example, a 1080 px screen with 3
	        // pages and a 200 px cursor gives (360 - 200) / 2 = 80 px.
	        offset = (screenW / pageCount - bmpW) / 2;// 计算偏移量

	        Matrix matrix = new Matrix();
	        matrix.postTranslate(offset, 0);
	        imageView.setImageMatrix(matrix);// 设置动画初始位置
		}
	
	/**
	 * Each page is the view at its position. instantiateItem returns that view as the page key, so
	 * isViewFromObject compares by identity.
	 */
	public static class MyViewPagerAdapter extends PagerAdapter{
		private List<View> mListViews;
		
		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewGroup)container).removeView(mListViews.get(position));
		}
		@Override
		public void finishUpdate(View container) {
		}
		@Override
		public int getCount() {
			return mListViews.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewGroup)container).addView(mListViews.get(position), 0);
			return mListViews.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}
		@Override
		public Parcelable saveState() {
			return null;
		}
		@Override
		public void startUpdate(View container) {
		}
	}
	
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener{
		
		/**
		 * one is the width of one tab slot, for example 80*2 + 200 = 360 px, equal to screen width
		 * divided by pageCount. It is computed when the listener is built, so InitImageView must
		 * run first.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one*2;// 页卡1 -> 页卡3 偏移量
		@Override
		public void onPageScrollStateChanged(int position) {
			// Any paging movement clears longGo, which ends a running long-press repeat.
			longGo = -1;
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			longGo = -1;
		}
		@Override
		public void onPageSelected(int position) {
			// The cursor slides from the old slot to the new one; setFillAfter keeps it at the end
			// position once the 300 ms animation finishes.
			Animation animation = new TranslateAnimation(one*currIndex, one*position, 0, 0);
			currIndex = position;
			animation.setFillAfter(true);
			animation.setDuration(300);
			imageView.startAnimation(animation);
			// Selecting the second-to-last page rebinds the group list, so changes made by the
			// edit screen show up there.
			if(m_listview != null && position == pageCount - 2){
				ba.notifyDataSetChanged();
				m_listview.setAdapter(ba);
				m_listview.setOnItemClickListener(clickListener);
			}
			longGo = -1;
		}
	}
	

	/**
	 * ids is passed to devFunction as the button number when this view is tapped or held.
	 */
	public View.OnTouchListener touchs(final int id) {
		final int ids = id;
		                                                                   
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int ea = event.getAction();

				long downtime = System.currentTimeMillis();
				switch (ea) {
				case MotionEvent.ACTION_DOWN:
					// The pressed id is kept in longGo. Outside learning, a repeat thread starts
					// and keeps sending the id while the button is held.
					longGo = ids;
					if (!islearning) {
						longAction(downtime);
					}
					break;
				case MotionEvent.ACTION_UP:
					if (!islearning) {
						// Outside learning, a press shorter than 500 ms sends the id once, and
						// longer presses rely only on the repeats. In learning mode every release
						// sends the id, and longGo is left unchanged.
						if ((event.getEventTime() - event.getDownTime()) < 500) {
							devFunction(longGo);
						}
						longGo = -1;
					} else {
							devFunction(longGo);
					}
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_OUTSIDE:
					if (!islearning) {
						longGo = -1;
					}
					break;
				default:
					break;

				}
				// Returning false leaves the event unconsumed, so the view's own touch handling
				// still runs.
				return false;
			}
		};
	}

	/** 长按时每隔500ms重复发送按键 */
	public void longAction(final long downtime) {
		new Thread() {
			@Override
			public void run() {
				// The thread checks every 100 ms and posts the id once more than 500 ms have
				// passed since the last post. A 1.2 s hold therefore gives about two repeats.
				long systime = downtime;
				while (longGo != -1) {
					if (System.currentTimeMillis() - systime > 500) {
						Message msg = new Message();
						msg.what = longGo;
						actionhandler.sendMessage(msg);
						systime = System.currentTimeMillis();
					}
					try {
						sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
		}
	
	/**
	 * The handler is created with the activity on the main thread, so devFunction runs on the UI
	 * thread. It checks longGo again because the button may have been released after the message
	 * was posted.
	 */
	public Handler actionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != -1 && longGo != -1) {
				Log.w("fanfan","handleMessage = "+longGo);
				devFunction(longGo);
			}
		}
	};
	// 由子类实现具体按键功能
	public void devFunction(int num){
		
	};
	
	/** 返回时先回到第一页，已在第一页则关闭 */
	@Override
	public void onBackPressed() {
		if (currIndex > 0) {
			currIndex = 0;
			viewPager.setCurrentItem(currIndex);
		} else {
			finish();
		}
	}
}
