/*
 * Shows the favorites held by the service as one list of devices and scenes, and opens a control
 * screen or runs a scene when a row is tapped. initData rebuilds favlist from
 * m_service.myFavoritelist, putting every device favorite first and every scene the service can
 * resolve after it, then tells the adapter to redraw. It runs on resume, on reloadUpdate, and when
 * the registered handler receives one of a set of message codes. The adapter draws each row by the
 * runtime type of its entry: an unresolved FavoriteBean, a DeviceBean or a ScenceBean. The handler
 * is registered with the service only between onResume and onPause.
 */
package com.solmeno.shcp.favorite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.LightColor_yuan;
import com.solmeno.shcp.activity.device.LightCommon;
import com.solmeno.shcp.activity.device.LightDay;
import com.solmeno.shcp.activity.device.LightSeek;
import com.solmeno.shcp.activity.device.curtain.CurtainBaiyeNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainBaiyeXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainJuanNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainJuanXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainKaiHeNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainKaiHeXCActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainWindowNormalActivity;
import com.solmeno.shcp.activity.device.curtain.CurtainWindowXCActivity;
import com.solmeno.shcp.activity.device.media.AVDevice_new;
import com.solmeno.shcp.activity.device.media.AriconDevice;
import com.solmeno.shcp.activity.device.media.DVDDevice_new;
import com.solmeno.shcp.activity.device.media.PROJDevice_new;
import com.solmeno.shcp.activity.device.media.TVDevice_new;
import com.solmeno.shcp.activity.device.media.aircon.AirconX_new;
import com.solmeno.shcp.activity.device.media.aircon.Aircon_new;
import com.solmeno.shcp.activity.device.media.music.MusicPlay;
import com.solmeno.shcp.activity.device.secure.SecurityBooleanSensor;
import com.solmeno.shcp.device.DeviceAVnew;
import com.solmeno.shcp.device.DeviceAircon;
import com.solmeno.shcp.device.DeviceDVD;
import com.solmeno.shcp.device.DeviceHeating2;
import com.solmeno.shcp.device.DeviceOutlet;
import com.solmeno.shcp.device.DeviceProjector;
import com.solmeno.shcp.device.DeviceTV;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.FavoriteBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class FavoriteList extends BroadActivity {

	
	private ListView m_listview;
	private Button btnedit;
	/**
	 * Row count reported by getCount; it is reset from favlist.size() on each rebuild, so getView
	 * and isEnabled are only asked for positions inside favlist.
	 */
	int m_favoritenum;
	final int COMMON_DIALOG = 1;
	final int Connect_DIALOG = 2;
	
	/**
	 * Points at the service's own list rather than a copy; initData reads it again on every
	 * rebuild.
	 */
	ArrayList<FavoriteBean> favoritelist = null;
	/**
	 * Holds mixed row types: DeviceBean, a FavoriteBean placeholder for a device the service can't
	 * find, and ScenceBean. Each initData replaces it with a new list.
	 */
	ArrayList favlist = new ArrayList();

	@Override
	protected void onPause() {
		super.onPause();
		// Unregisters the handler so messages from the service stop reaching this screen while it
		// is paused; onResume registers it again.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		// Rebuilds on every resume, so the list matches the service's current favorites whenever
		// the screen comes back, for example after returning from FavoriteListEdit.
		initData();
	}

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message goes through the shared system-status handling before the
			// list-specific check below.
			super.handleSysStatus(mActivity,msg);
			Log.w("devlog","MMI mTopActivityHandler DeviceCommonLight=0x"+Integer.toHexString(msg.what));
			//列表相关消息到达时刷新
			switch (msg.what) {
			// Only these message codes rebuild the list; any other code gets the status handling
			// above and nothing more.
			case 8194:
			case 8195:
			case 8197:
			case 8198:
			case 1543:
			case 1544:
			case 267:
			case 1282:
				initData();
				break;
			}
		}
	};
	/**
	 * Must run after onCreate, since it uses btnedit and the adapter set there. It makes two
	 * passes over the same favorites, so devices always come before scenes whatever their order in
	 * the service list; for example, favorites [scene A, device B] become rows [B, A].
	 */
	private void initData() {
		favlist = new ArrayList();
		
		favoritelist = m_service.myFavoritelist;
		for(int i=0;i<favoritelist.size();i++){
			FavoriteBean fav = favoritelist.get(i);
			if(fav.getItemType()==1){
			     // A device favorite is looked up by its item description; when the service has no
			     // such device, the FavoriteBean itself is kept so the row still shows, drawn as
			     // offline.
			     DeviceBean devicedata = m_service.get_device(fav.getItemDesc());
			     if(devicedata!=null) favlist.add(devicedata);
			     else favlist.add(fav);
			}
		}
		
		for(int i=0;i<favoritelist.size();i++){
			FavoriteBean fav = favoritelist.get(i);
			if(fav.getItemType()==2){
			     ScenceBean scenedata = m_service.get_scene(fav.getItemDesc());
			     // A scene favorite whose scene can't be found is dropped rather than shown as a
			     // placeholder, so the row count can be lower than the number of favorites.
			     if(scenedata!=null) favlist.add(scenedata);
			}
		}
		m_favoritenum = favlist.size();
		
		
		m_favoritenum = favlist.size();
		// Hides the edit button when no row is shown.
		if (m_favoritenum == 0){
			btnedit.setVisibility(View.GONE);
		} else {
			btnedit.setVisibility(View.VISIBLE);
		}
		
		// The adapter reads favlist and m_favoritenum directly, so notifying it is enough to
		// redraw and no new adapter is needed.
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
    	mActivity=this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication)getApplication()).getShService();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scene_list);

		m_listview = (ListView) findViewById(R.id.scenelist);

		initHead.initHead(mActivity, 1);
		btnedit = initHead.getEditBtn();
		btnedit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FavoriteList.this, FavoriteListEdit.class);
				startActivity(intent);

			}
		});

		// Holds no data of its own: getCount, isEnabled and getView all read the activity's
		// fields, which initData replaces.
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;
			@Override
			public int getCount() {
				return m_favoritenum;
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			// A disabled row ignores taps, so an offline device can't open a control screen;
			// placeholders and scenes stay enabled and are handled in the click listener.
			public boolean isEnabled(int position) {
				//离线设备不能被选中
				boolean enabled;
				Object item = favlist.get(position);
				if(item instanceof DeviceBean){
					DeviceBean curDevice = (DeviceBean)item;
					enabled = curDevice.isOnline();
				}else{
					enabled = true;
				}
				return enabled;
			}

			@Override
			public View getView(int position, View arg1, ViewGroup arg2) {
				View v = arg1;
				// Inflates a new row only when no recycled view is passed in.
				if (v == null) {
					li = LayoutInflater.from(FavoriteList.this);
					v = li.inflate(R.layout.scene_list_item, null);
				}
				
				ImageView scenelist_item_fav = (ImageView) v.findViewById(R.id.scenelist_item_fav);
				scenelist_item_fav.setVisibility(View.GONE);
				ImageView iv = (ImageView) v.findViewById(R.id.scenelist_item_iv);
				TextView tv = (TextView) v.findViewById(R.id.scenelist_item_tv);
				TextView itemstate  =(TextView) v.findViewById(R.id.scenenew_item_state);
				// Reset to visible because the scene branch hides it, and a recycled row would
				// otherwise keep that hidden state.
				itemstate.setVisibility(View.VISIBLE);
				Button startBtn = (Button) v.findViewById(R.id.btnstart);
				DeviceBean device = new DeviceBean();
				ScenceBean scene = new ScenceBean();
				
				
				Object item = favlist.get(position);
				if (item instanceof FavoriteBean) {
					FavoriteBean favBean = (FavoriteBean)item;
					iv.setBackgroundResource(favBean.getItemIcon());
					tv.setText(favBean.getItemName());
					itemstate.setText(R.string.fav_offline);
					// mutate() gives this row's drawable its own state, so the color filter does
					// not carry over to other views drawing the same resource. The offline filter
					// sets R, G and B each to 0.308R+0.609G+0.082B and keeps alpha, which turns
					// the icon gray; pure red 255,0,0 becomes about 79,79,79.
					Drawable draw = iv.getBackground();
					if(draw != null){
						draw.mutate();
						draw.setColorFilter(offLineColorFilter); 
						iv.setBackgroundDrawable(draw); 
					}
					startBtn.setVisibility(View.GONE);
				}else if (item instanceof DeviceBean) {
					DeviceBean deviceFormFav = (DeviceBean)item;
					// The device is looked up again by object item id, so online state and status
					// text come from the service's current copy; if that lookup fails, the row is
					// drawn as offline.
					DeviceBean realone = m_service.get_device(deviceFormFav.getObjItemId());
					if(realone == null){
						iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(deviceFormFav.getDeviceType()));
						tv.setText(deviceFormFav.getName());
						itemstate.setText(R.string.fav_offline);
						Drawable draw = iv.getBackground();
						if(draw != null){
							draw.mutate();
							draw.setColorFilter(offLineColorFilter); 
							iv.setBackgroundDrawable(draw); 
						}
					}else{
						device = (DeviceBean)item;
						iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(device.getDeviceType()));
						tv.setText(device.getName());
						Drawable draw = iv.getBackground(); 
						// Online devices get the identity filter, which leaves icon colors
						// unchanged, plus a status line built from the live device.
						if(realone.isOnline()){
							itemstate.setText(ListItemTest.displayStatusText(mActivity,realone, "deviceStatus_room"));
							if(draw != null){
								draw.mutate();
								draw.setColorFilter(onLineColorFilter); 
								iv.setBackgroundDrawable(draw); 
							}
						}else{
							itemstate.setText(R.string.device_param_outline);
							if(draw != null){
								draw.mutate();
								draw.setColorFilter(offLineColorFilter); 
								iv.setBackgroundDrawable(draw); 
							}
						}
					}
					
					startBtn.setVisibility(View.GONE);
				}else{
					scene = (ScenceBean)item;
					iv.setBackgroundResource(SceneConstant.getSceneIconId(scene.getImagePath(), scene.getObjItemId()));
					tv.setText(scene.getName());
					startBtn.setVisibility(View.VISIBLE);
					// The listener reads the scene back from this tag when clicked.
					startBtn.setTag(scene);
					startBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final ScenceBean one = (ScenceBean) v.getTag();
							// Marks the scene for single execution before startScene; the row-tap
							// path below instead calls scene_oper_exe with the scene's id.
							one.setSingleExec(true);
							startScene(one);
						}
					});
					itemstate.setVisibility(View.GONE);
				}
				return v;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Log.w("devlog","favorite clicked!");
				FavoriteBean bean = favoritelist.get(arg2);
				DeviceBean device = new DeviceBean();
				ScenceBean scene = new ScenceBean();
				
				// Dispatches on the favlist entry: a placeholder only shows the offline toast.
				Object item = favlist.get(arg2);
				if (item instanceof FavoriteBean) {
					Toast.makeText(mActivity, R.string.fav_offline, Toast.LENGTH_SHORT).show();
				}else if (item instanceof DeviceBean) {
					DeviceBean curDevice = (DeviceBean)item;
					curDevice.isOnline();
		    		Intent intent = null;
	    			Bundle b = new Bundle();
	    			int deviceType = curDevice.getDeviceType();
	    			// The type code picks the control screen. A type with no matching branch
	    			// leaves intent null, and the tap then does nothing. Types 42 through 52
	    			// inclusive all open the same sensor screen.
	    			b.putInt("viewtype", deviceType);	
					/************* 空调 *************/
					if (deviceType == 1) {
						Intent intentdeviceaircon = new Intent(FavoriteList.this, DeviceAircon.class);
						intent = new Intent(FavoriteList.this, Aircon_new.class);
					}
					/************* 空调X *************/
					else if(deviceType == 35){
						Intent intentdeviceaircon = new Intent(FavoriteList.this, AriconDevice.class);
						intent = new Intent(FavoriteList.this, AirconX_new.class);
					}
					/************* 灯光 *************/
					else if (deviceType == 2) {
						intent = new Intent(FavoriteList.this, LightCommon.class);
					}else if (deviceType == 3) {
						intent = new Intent(FavoriteList.this, LightSeek.class);
					}else if (deviceType == 40) {
						intent = new Intent(FavoriteList.this, LightColor_yuan.class);
					}else if (deviceType == 20) {
						intent = new Intent(FavoriteList.this, LightDay.class);
					}
					/************* 卷帘类型 *************/
					else if (deviceType == 4) {
						intent = new Intent(FavoriteList.this, CurtainJuanNormalActivity.class);
					} else if (deviceType == 5) {
						intent = new Intent(FavoriteList.this, CurtainJuanXCActivity.class);
					}
					/************* 百叶类型 *************/
					else if (deviceType == 6) {
						intent = new Intent(FavoriteList.this, CurtainBaiyeNormalActivity.class);
					} 
					/************* 开合帘类型 *************/
					else if (deviceType == 12) {
						intent = new Intent(FavoriteList.this, CurtainKaiHeNormalActivity.class);
					} else if (deviceType == 14) {
						intent = new Intent(FavoriteList.this, CurtainKaiHeXCActivity.class);
					} 
					/************* 百叶X *************/
					else if (deviceType == 11) {
						intent = new Intent(FavoriteList.this, CurtainBaiyeXCActivity.class);
					} 
					
					/************* 电视 -AV -DVD类型 -投影仪 *************/
					else if (deviceType == 7) {
						// For TV, AV, DVD and projector types, a non-null SysVersion.version
						// selects the newer screen; otherwise the older device class opens.
						if(SysVersion.version!=null)
							intent = new Intent(FavoriteList.this, TVDevice_new.class);
						else
						    intent = new Intent(FavoriteList.this, DeviceTV.class);
					} else if (deviceType == 9) {
						if(SysVersion.version!=null)
							intent = new Intent(FavoriteList.this, AVDevice_new.class);
						else
						   intent = new Intent(FavoriteList.this, DeviceAVnew.class);
					} else if (deviceType == 8) {
						if(SysVersion.version!=null)
							intent = new Intent(FavoriteList.this, DVDDevice_new.class);
						else
						   intent = new Intent(FavoriteList.this, DeviceDVD.class);
					} else if (deviceType == 29) {
						if(SysVersion.version!=null)
							intent = new Intent(FavoriteList.this, PROJDevice_new.class);
						else
						   intent = new Intent(FavoriteList.this, DeviceProjector.class);
					} 
					/************* 插座 *************/
					else if (deviceType == 18) {
						intent = new Intent(FavoriteList.this, DeviceOutlet.class);
					} 
					/************* 窗类型 *************/
					else if (deviceType == 31) {
						intent = new Intent(FavoriteList.this, CurtainWindowNormalActivity.class);
					}else if (deviceType == 32) {
						intent = new Intent(FavoriteList.this, CurtainWindowXCActivity.class);
					} 
					/************* 地暖类型 *************/
					else if (deviceType == 33) {
						intent = new Intent(FavoriteList.this, DeviceHeating2.class);
					}
					/************* 背景音乐类 *************/
					else if (deviceType == 41) {
						intent = new Intent(FavoriteList.this, MusicPlay.class);
					}
					/**************环境监测类传感器, 布尔传感器类**************/
					else if(deviceType >= 42 && deviceType <= 52){
						intent = new Intent(FavoriteList.this, SecurityBooleanSensor.class);
					}
					if (intent != null) {
						// Extras carry the device's id, room, status, parameter data and name;
						// viewtype is written again here with the same value.
						b.putString("startby", "roomDevice");
						b.putString("room", curDevice.getRoom());
						b.putString("Devicemask", curDevice.getObjItemId());
						b.putInt("status", curDevice.getStatus());
						b.putIntArray("cmd_data", curDevice.getParalData());
						b.putString("title", curDevice.getName());
						b.putInt("viewtype", deviceType);
						// Only devices that aren't PlayerBean are also attached whole under
						// "device".
						if(!(curDevice instanceof PlayerBean))
								b.putSerializable("device", curDevice);
						intent.putExtras(b);
						startActivity(intent);
					}
		    		
    			} else {
					scene = (ScenceBean)item;
					// Tapping a scene row runs it by id straight away, without the connection
					// check that the start button goes through.
					m_service.scene_oper_exe(scene.getObjItemId());
				}
			}
    	});

	}

	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * Runs the scene step by step only while the service reports a connection; otherwise it logs
	 * the two connection messages and shows the disconnect dialog.
	 */
	void startScene(ScenceBean one){
		if (m_service.isConnected) {
			m_service.scene_oper_exe_bystep(one);
		} else {
			Log.w("devlog",m_service.isConnectedMsg+" "+m_service.isConnectedMsg2);
			showDialog(Connect_DIALOG);
		}
	}
	
	@Override
	public void reloadUpdate() {
		// Rebuilds the list after the base reload work finishes.
		super.reloadUpdate();
		initData();
	}

	/**
	 * Called through showDialog. Both known ids build a prompt with a single OK button that
	 * m_listner dismisses; any other id returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		AlertDialog.Builder b = new AlertDialog.Builder(this);

		switch (id) {
		case COMMON_DIALOG:
			b.setTitle(R.string.prompt).setMessage(R.string.start).setPositiveButton(
					R.string.ok, m_listner);
			dialog = b.create();
			break;
		case Connect_DIALOG:
			b.setTitle(R.string.prompt).setMessage(R.string.net_disconnect).setPositiveButton(
					R.string.ok, m_listner);
			dialog = b.create();
			break;
		}
		return dialog;
	}
	//在线状态矩阵
	final float[] BT_ONLINE = new float[] { 
    	  1, 0, 0, 0, 0,  
          0, 1, 0, 0, 0,  
          0, 0, 1, 0, 0,  
          0, 0, 0, 1, 0 };
	//离线状态矩阵
	final float[] BT_NOT_ONLINE = new float[] { 
	    0.308f, 0.609f, 0.082f, 0, 0,    
	    0.308f, 0.609f, 0.082f, 0, 0,    
	    0.308f, 0.609f, 0.082f, 0, 0,    
	    0, 0, 0, 1, 0 };
	
	//在线状态过滤器
	private ColorMatrixColorFilter onLineColorFilter = new ColorMatrixColorFilter(BT_ONLINE);
	//离线状态过滤器
	private ColorMatrixColorFilter offLineColorFilter = new ColorMatrixColorFilter(BT_NOT_ONLINE);

}
