/*
 * Shows one player's playlist in a drag-sort list fragment and keeps that list in step with the
 * service. onCreate reads the intent extras, finds the player whose item id matches the mask in
 * DataSet's music data, and builds musicList before handing it and the settings to a new fragment.
 * The dialog callbacks either rebuild the fragment or change its live controller. Each resume
 * registers a handler with the service, so list-change messages rebuild musicList and refresh the
 * fragment's adapter. The pause, post-resume and stop hooks manage the service connection through
 * its top-activity handler and the static isActive flag.
 */
package com.solmeno.shcp.dragdrop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.activity.device.media.music.AllMusicList;
import com.solmeno.shcp.libs.app.ShActivityManager;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.view.InitViewHead;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class DragDSLV extends FragmentActivity implements RemoveModeDialog.RemoveOkListener, DragInitModeDialog.DragOkListener, EnablesDialog.EnabledOkListener {
	/**
	 * Fragment last built by getNewDslvFragment; onResume, the message handler and reloadUpdate
	 * write musicList into it and call its adapter ba, so they rely on onCreate having built it
	 * first.
	 */
	DSLVFragmentClicks f;
	private int mNumHeaders = 0;
	private int mNumFooters = 0;
	/**
	 * These settings are copied into every new fragment, and the dialog callbacks update them so a
	 * rebuilt fragment keeps the user's choice.
	 */
	private int mDragStartMode = 1;
	private boolean mRemoveEnabled = true;
	private int mRemoveMode = 1;
	private boolean mSortEnabled = true;
	private boolean mDragEnabled = true;

	private String mTag = "dslvTag";
	public ShService m_service;
	private String m_startby;
	public Handler mhandler;
	protected WifiManager mWifiMng;
	public ShActivityManager mShActivityManager;

	protected Activity mActivity;
	private ListView m_listview;
	private String mask;

	protected int resId;

	/**
	 * getMusicListInfo clears and refills this one list object, and the fragment is given the same
	 * reference.
	 */
	private ArrayList<MusicBean> musicList = new ArrayList<MusicBean>();
	private PlayerBean player;
	/**
	 * Compared with the player's getMusicCurrent on message 1282 and used as current-1 into
	 * musicList, so it is one-based.
	 */
	private int currentPlay;  //当前播放的索引位置

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		if (mWifiMng == null) {
			mWifiMng = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		}
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		// finish is requested when there is no service, but the rest of onCreate still runs.
		if (m_service == null) {
			this.finish();
		}
		super.onCreate(savedInstanceState);
		if (mShActivityManager == null) {
			mShActivityManager = ShActivityManager.getScreenManager();
		}
		if (mActivity != null) {
			mShActivityManager.pushActivity(mActivity);
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.test_bed_main);


		//这个为自定义的顶部标题栏
		InitViewHead initHead = new InitViewHead();
		initHead.initHead(this, 58);
		Button btnadd = initHead.getEditBtn();
		//编辑播放列表，可以添加单曲
		btnadd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DragDSLV.this, AllMusicList.class);
				Bundle b =new Bundle();
				// startby and mask are passed on unchanged; on return onResume reloads the list,
				// so songs added there appear.
				b.putString("startby",m_startby);
				b.putString("mask",mask);
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		getBundleData();
		initData();
		// After recreation a fragment may already sit under the same tag, so replace swaps it for
		// a fresh one built from the current fields.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.test_bed, getNewDslvFragment(), mTag).commit();
		} else {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.test_bed, getNewDslvFragment(), mTag).commit();
		}
	}

	public void uninstallAPK(String packageName){
		Uri uri = Uri.parse("package:" + packageName);
		Intent intent = new Intent(Intent.ACTION_DELETE, uri);
		mActivity.startActivity(intent);
	}

	/**
	 * 收集跳转时传过来的值
	 */
	private void getBundleData() {
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// mask must equal a PlayerBean's object item id, ignoring case, for initData to find a
		// player.
		mask = extras.getString("mask");   // 用于查找对应的播放器
		m_startby = extras.getString("startby");
		currentPlay = extras.getInt("currentPlay");
	}

	/**
	 * 初始化列表播放的数据,同时得到播放的播放器
	 */
	private void initData() {
		MusicServiceBean serviceBean = DataSet.musicServiceBean;
		ArrayList<PlayerBean> playerList = serviceBean.getPlayerList();

		// The first match wins; with no match player keeps its previous value, which is null on
		// the first call.
		for (PlayerBean playerBean : playerList) {
			if (playerBean.getObjItemId().equalsIgnoreCase(mask)) {
				player = playerBean;
				break;
			}
		}
		getMusicListInfo();
	}

	/**
	 * 将播放列表的歌曲id得到，去查找列表中该id对应的MusicBean数据对象，同时加入musicList集合中
	 */
	private void getMusicListInfo() {
		if (null != player) {
			// For a startby beginning with "scene" the service's player replaces the one found by
			// mask, though the mask lookup must still succeed to reach this branch.
			if(m_startby.startsWith("scene")){  //场景模式下使用服务中的播放器
				player=m_service.player;
			}
			musicList.clear();
			ArrayList<MusicBean> playerMusicList = player.getMusicList();
			MusicServiceBean serviceBean = DataSet.musicServiceBean;
			ArrayList<MusicBean> allMusicList = serviceBean.getAllMusicList();
			// 当播放列表中有好几首歌曲时进行遍历
			if (playerMusicList!= null && playerMusicList.size() > 0) {
				for (MusicBean music : playerMusicList) {
					String musicID = music.getMusicID();
					for (MusicBean mm : allMusicList) {  //找到对应的歌曲后就比较下一首
						if(musicID.equals(mm.getMusicID())){
							music.setMusicV1(mm.getMusicV1());  //将找到的歌曲中的信息全部设置到当前歌曲的对象中
							music.setMusicV2(mm.getMusicV2());
							music.setImageName(mm.getImageName());  //对应该音乐的图片名称
							musicList.add(music);
							break;
						}
					}
				}
			}
		} else {
			// With no player the user is told the data is wrong and the activity is popped from
			// the manager.
			Toast.makeText(mActivity, R.string.backmusic_music_data_err, Toast.LENGTH_SHORT).show();
			mShActivityManager.popActivity(mActivity);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onRemoveOkClick(int removeMode) {
		// Only a changed mode rebuilds the fragment, because remove mode is read when the fragment
		// is built.
		if (removeMode != mRemoveMode) {
			mRemoveMode = removeMode;
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.test_bed, getNewDslvFragment(), mTag).commit();
		}
	}

	@Override
	public void onDragOkClick(int dragStartMode) {
		mDragStartMode = dragStartMode;
		DSLVFragment fragment = (DSLVFragment) getSupportFragmentManager()
				.findFragmentByTag(mTag);
		// Drag start mode is applied to the live controller without rebuilding the fragment.
		fragment.getController().setDragInitMode(dragStartMode);
	}

	@Override
	public void onEnabledOkClick(boolean drag, boolean sort, boolean remove) {
		mSortEnabled = sort;
		mRemoveEnabled = remove;
		mDragEnabled = drag;
		DSLVFragment fragment = (DSLVFragment) getSupportFragmentManager()
				.findFragmentByTag(mTag);
		DragSortListView dslv = (DragSortListView) fragment.getListView();
		// The flags are stored in the fields as well, so a later rebuild keeps them.
		fragment.getController().setRemoveEnabled(remove);
		fragment.getController().setSortEnabled(sort);
		dslv.setDragEnabled(drag);
	}

	private Fragment getNewDslvFragment() {
		// Header and footer counts are both zero here; the settings and shared data are then set
		// straight on the fragment's fields.
		f = DSLVFragmentClicks.newInstance_2(mNumHeaders, mNumFooters);
		f.removeMode = mRemoveMode;
		f.removeEnabled = mRemoveEnabled;
		f.dragStartMode = mDragStartMode;
		f.sortEnabled = mSortEnabled;
		f.dragEnabled = mDragEnabled;
		f.m_service = m_service;
		f.mask = mask;
		f.m_startby=m_startby;
		f.player = player;
		f.musicList = musicList;
		f.context = this;
		return f;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		DSLVFragment fragment = (DSLVFragment) getSupportFragmentManager()
				.findFragmentByTag(mTag);
		DragSortListView listView = (DragSortListView) fragment.getListView();
		fragment.getController();

		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The handler is built once and reused; it is handed to the service again on each resume.
		if (mhandler == null) {
			Log.w("msgdebug", "mhandler===null onResume");
			mhandler = new MsgUpdateHandler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleSysStatus(mActivity, msg);
					switch (msg.what) {
						/**
						 * 以下情况修改了歌曲列表有关的数据
						 */
						case 514:
						case 516:
						case 774:
						case 1542:
						case 1544:
						case 1551:
						// Each of these codes rebuilds musicList and refreshes the adapter.
						case 1553: {
							initData();
							//下面更新列表
							f.musicList = musicList;
							BaseAdapter ba=f.ba;
							ba.notifyDataSetChanged(); //完成更新
						}
						break;
						case 1282: {
							// Example: current 3 with five songs shows the title of
							// musicList.get(2) and stores 3; with only two songs it breaks before
							// storing, so the next 1282 tries again.
							int current = player.getMusicCurrent();   //播放的索引发生变化时才更新列表
							if (currentPlay != current) {
								initData();
								f.musicList = musicList;
								//下面更新列表
								f.ba.notifyDataSetChanged(); //完成更新
								if(musicList==null||musicList.size()<current){ //不要用currentPlay
									break;
								}
								MusicBean music = musicList.get(current-1);
								if (music != null) {
									MusicV1Bean musicV1 = music.getMusicV1();
									if (musicV1 != null) {
										String title = musicV1.getTitle();
										currentPlay = current;    //记录当前播放的索引,后面判断是否发生变化了要比较这个index
										Toast.makeText(mActivity, getString(R.string.music_play_playing) + title, Toast.LENGTH_SHORT).show();
									}
								}
							}
						}
						break;
						default:break;
					}
					// The base handler sees every message after the switch.
					super.handleMessage(msg);
				}
			};
		}
		// The list is rebuilt on every resume, not only when a message arrives.
		m_service.set_activity_handler(mhandler);
		initData();
		f.musicList = musicList;
		f.ba.notifyDataSetChanged(); // songs added on AllMusicList show on return
	}

	public void reloadUpdate() {
		initData();
		f.musicList = musicList;
		BaseAdapter ba=f.ba;
		ba.notifyDataSetChanged(); //完成更新
	}

	@Override
	protected void onPause() {
		if (m_service == null) {
			this.finish();
		}
		super.onPause();
		// Pending 162 and 163 messages are dropped and 164 is sent as the activity leaves the
		// foreground.
		if (m_service.mTopActivityHandler != null) {
			m_service.mTopActivityHandler.removeMessages(162);
			m_service.mTopActivityHandler.removeMessages(163);
			m_service.mTopActivityHandler.sendEmptyMessage(164);
		}

	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		if (m_service != null&&m_service.mTopActivityHandler != null){
			// Reconnection runs only while isActive is false, which onStop sets when the app
			// leaves the foreground; setting it true first makes later resumes skip this.
			if (ShService.isActive == false) {
				ShService.isActive = true;
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo Mobileinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				NetworkInfo Wifiinfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				// 没有可用的网络时通知重连失败
				if((Mobileinfo == null || !Mobileinfo.getState().equals(NetworkInfo.State.CONNECTED)) && (Wifiinfo == null || !Wifiinfo.getState().equals(NetworkInfo.State.CONNECTED))) {
					m_service.mTopActivityHandler.sendEmptyMessage(163);
					Log.w("msgdebug", "MSG_SYSTEM_SERVICE_RESTART_FAILE_A3 no netinfo");
				}
				else{
							m_service.mTopActivityHandler.sendEmptyMessage(164);
							m_service.mTopActivityHandler.sendEmptyMessageDelayed(162, 700);
							m_service.reCreateSocketandLoginServer(false);
							Log.w("msgdebug", "reCreateSocketandLoginServer onPostResume");
				}
			}
		}
	}
	@Override
	protected void onStop() {
		super.onStop();
		// The connection is stopped only when the whole app is in the background, not when moving
		// to another of its activities.
		if (((ShApplication) getApplication()).isAppOnForeground() == false) {
			m_service.stopConnect();
			ShService.isActive = false;
		}

	}
}
