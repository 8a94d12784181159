/*
 * Lists the tracks that match one keyword, which is a custom list name, a title, an artist or an
 * album as chosen by listType. The user can play them all, or add a tapped track to the main list
 * or to a custom list through a popup. onCreate reads the extras, builds the play-all row and both
 * list variants but attaches only one, and creates popupWindowCreater last. initData runs on
 * resume, on reload and on some service messages: it finds the player, marks the current track,
 * and refills adapterData and the popup entries. A row tap stores its ID in chosedItemId, which
 * popItemClick then appends to the chosen target list.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class MusicList_Topic extends BroadActivity {
	private PopupWindow mPopupWindow;
	private View playAllView;
	private LinearLayout layoutPlayAll;
	private LinearLayout layoutMusicList;
	private View normalistLayout;
	private ListView normalistView;
	private SwipeListAdapter normalListAdapter;
	private View swipelistLayout;
	private SwipeListView swipeListView;
	private SwipeListAdapter swipeListAdapter;
	private PopupWindowCreater popupWindowCreater;
	private String mask;
	private String m_startby;
	private PlayerBean player;
	private String musicKeyWord;
	private TextView title ;
	private MusicBean currentMusic = null;
	private String chosedItemId;
	int currentMusic_num;
	private String listType;
	ArrayList<HashMap<String, Object>> adapterData = new ArrayList<HashMap<String, Object>>();

	/**
	 * Popup row 0 is the main list, because initPopData always adds it first. Every other row is a
	 * custom list whose key sits in "cursor". The popup is dismissed whatever the outcome.
	 */
	private AdapterView.OnItemClickListener popItemClick = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			HashMap<String, Object> item = popupWindowCreater.popSwipeAdapter.getItem(position);
			if(position == 0){
				//主列表
				ArrayList<MusicBean> mlist = player.getMusicList();
				// The main list is capped at 25. A copy of it, with a bean carrying only the
				// chosen ID appended, is sent to the service; the player's own list is not touched
				// here.
				if(mlist.size()>=25){
					Toast.makeText(mActivity, R.string.backmusic_music_list_toobig, Toast.LENGTH_SHORT).show();
				}else{
					ArrayList<MusicBean> popItem = new ArrayList<MusicBean>();
					popItem.addAll(mlist);
					MusicBean mbean =new MusicBean();
					mbean.setMusicID(chosedItemId);
					popItem.add(mbean);
					m_service.musicListEdit(mask, popItem);
				}
				
			}else{
				//自定义列表
				ArrayList<String> popItem = new ArrayList<String>();
				MusicServiceBean serviceBean = DataSet.musicServiceBean;
				String popItemId = (String) item.get("cursor");
				HashMap<String, ArrayList<String>> selfMusicMap = serviceBean.getSelfMusicMap();
				ArrayList<String> selfItem = selfMusicMap.get(popItemId);
				// If no custom list exists under that key, nothing is sent.
				if(selfItem!=null){
					if(selfItem.size()>=25){
						Toast.makeText(mActivity, R.string.backmusic_music_list_toobig, Toast.LENGTH_SHORT).show();
					}else{
						popItem.addAll(selfItem);
						popItem.add(chosedItemId);
						m_service.selfListEdit(popItemId, popItem);
					}
				}
			}
			mPopupWindow.dismiss();
		}
	};

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleSysStatus(mActivity,msg);
			switch (msg.what) {
			case 514:
			case 516:
			case 774:
			case 1542:
			case 1544:
			case 1551:
			case 1553:
				initData();
				break;
			case 1282:
				// This code rebuilds the list only when the player's current-track number differs
				// from the one saved by the last initData.
				int musicCurrent = player.getMusicCurrent();
				if(currentMusic_num != musicCurrent){
					initData();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		this.initData();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		if(m_service == null){
			m_service = ((ShApplication) MusicList_Topic.this.getApplication()).getShService();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.back_music_topic_list);
		Intent intent = this.getIntent(); 
		Bundle extras = intent.getExtras(); 
		musicKeyWord = extras.getString("musicKeyWord");
		mask =	extras.getString("mask");
		m_startby =  extras.getString("startby");
		listType = extras.getString("listType");
		initHead.initHead(mActivity,61);
		title = initHead.getTitle();
		title.setText(musicKeyWord);
		initHead.getEditBtn().setBackgroundResource(R.drawable.btn_music_play_now_draw);
		layoutPlayAll = (LinearLayout)this.findViewById(R.id.layout_playall_linear);
		layoutMusicList = (LinearLayout)this.findViewById(R.id.layout_list_linear);
	    LayoutInflater inflater = this.getLayoutInflater();
		playAllView = inflater.inflate(R.layout.back_ground_music_all_list_item, null);
		ImageView imageView = (ImageView)playAllView.findViewById(R.id.music_list_image); 
		imageView.setImageResource(R.drawable.music_item_play_all);
		TextView name = (TextView)playAllView.findViewById(R.id.music_list_text); 
		name.setText(R.string.backmusic_musiclist_playall);
		TextView count = (TextView)playAllView.findViewById(R.id.music_list_text2); 
		count.setText("");
		ImageView btEdit = (ImageView)playAllView.findViewById(R.id.music_list_item_pointer);
		btEdit.setImageBitmap(null);
		layoutPlayAll.addView(playAllView);
		layoutPlayAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 // Rebuilds the main list from the shown rows in display order as ID-only beans.
				 // An empty result sends nothing.
				 if (player != null) {
					 ArrayList<MusicBean> list = new ArrayList<MusicBean>();
					 for (HashMap<String, Object> map : adapterData) {
						String musicId = (String) map.get("cursor");
						MusicBean mbean = new MusicBean();
						mbean.setMusicID(musicId);
						list.add(mbean);
					}
					 
					if (list != null && list.size() > 0) {
						m_service.musicListEdit(mask, list);
					}
				} else {
					mShActivityManager.popActivity(mActivity );
				}
			}
		});
		//显示普通列表
		normalistLayout = inflater.inflate(R.layout.back_music_list_normal, null);
		normalistView = (ListView)normalistLayout.findViewById(R.id.layout_normal_list); 
		normalListAdapter = new SwipeListAdapter(mActivity, R.layout.back_ground_music_all_list_item);
		normalistView.setAdapter(normalListAdapter);
		normalistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Toast.makeText(mActivity, position+"-----chosedItemId", Toast.LENGTH_SHORT).show();
				HashMap<String, Object> chosedItem = normalListAdapter.getItem(position);
				// chosedItemId has to be set before the popup opens, since popItemClick reads it
				// when the user picks a target list.
				chosedItemId = (String) chosedItem.get("cursor");

				mPopupWindow = popupWindowCreater.getPopupWindow();
				// The popup entries are refilled on each tap, so the list sizes shown are current.
				initPopData();
				popupWindowCreater.popSwipeAdapter.setData(popupWindowCreater.popList);
				popupWindowCreater.popSwipeAdapter.notifyDataSetChanged();
				mPopupWindow.update();
				mPopupWindow.showAtLocation(normalistView, Gravity.BOTTOM, 0, 50);
			}
			
		});
		
		//显示侧滑列表
		swipelistLayout = inflater.inflate(R.layout.back_music_list_swipe, null);
		swipeListView = (SwipeListView)swipelistLayout.findViewById(R.id.music_swipe_list); 
		swipeListAdapter = new SwipeListAdapter(mActivity, R.layout.swipe_list_item);
		swipeListView.setAdapter(swipeListAdapter);
		swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Toast.makeText(mActivity, position+"-----chosedItemId", Toast.LENGTH_SHORT).show();
				HashMap<String, Object> chosedItem = swipeListAdapter.getItem(position);
				chosedItemId = (String) chosedItem.get("cursor");

				mPopupWindow = popupWindowCreater.getPopupWindow();
				initPopData();
				popupWindowCreater.popSwipeAdapter.setData(popupWindowCreater.popList);
				popupWindowCreater.popSwipeAdapter.notifyDataSetChanged();
				mPopupWindow.update();
				mPopupWindow.showAtLocation(swipeListView, Gravity.BOTTOM, 0, 50);
			}
			
		});
		
		//判断是哪一种形式
		
		if("layoutList".equals(listType)){
			layoutMusicList.addView(swipelistLayout);
		}else{
			layoutMusicList.addView(normalistLayout);
		}
		
		// onResume runs after onCreate, so initPopData, reached through initData, always finds
		// popupWindowCreater built.
		popupWindowCreater = new PopupWindowCreater(mActivity,popItemClick);
	}

	private void initData() {
		// findPlayer already closes the screen when no player is found, so a null here just skips
		// the rebuild.
		player = findPlayer();
		if(player != null){
			currentMusic_num = player.getMusicCurrent();
			currentMusic = null;
			ArrayList<MusicBean> pMusicList = player.getMusicList();
			if(pMusicList!=null){
				// currentMusic_num counts from 1. With 0, or a value past the list size, no track
				// is marked. For example, 3 with five tracks selects index 2.
				if(currentMusic_num>0 && pMusicList.size()>=currentMusic_num){
					currentMusic = pMusicList.get(currentMusic_num-1);
				}
			}
			MusicServiceBean serviceBean = DataSet.musicServiceBean;
			ArrayList<MusicBean> allMusicList = serviceBean.getAllMusicList();
			ArrayList<MusicBean> dataList = new ArrayList<MusicBean>();
			// For "layoutList", the keyword names a custom list, and its IDs are resolved against
			// the catalog in the list's own order. The other types keep catalog entries whose
			// title, artist or album exactly equals the keyword.
			if("layoutList".equals(listType)){
				HashMap<String, ArrayList<String>> selfMusicMap = serviceBean.getSelfMusicMap();
				ArrayList<String> selfList = selfMusicMap.get(musicKeyWord);
				if(selfList!=null){
					for(String musicId:selfList){
						for(MusicBean musicBean:allMusicList){
							if(musicBean.getMusicID().equals(musicId) ){
								dataList.add(musicBean);
							}
						}
					}
				}
			}else if("layoutMusic".equals(listType)){
				for(MusicBean musicBean:allMusicList){
					MusicV1Bean musicV1 = musicBean.getMusicV1();
					String title = musicV1.getTitle();
					if(musicKeyWord.equals(title)){
						dataList.add(musicBean);
					}
				}
			}else if("layoutArtist".equals(listType)){
				for(MusicBean musicBean:allMusicList){
					MusicV1Bean musicV1 = musicBean.getMusicV1();
					String artist = musicV1.getArtist();
					if(musicKeyWord.equals(artist)){
						dataList.add(musicBean);
					}
				}
			}else if("layoutAlbum".equals(listType)){
				for(MusicBean musicBean:allMusicList){
					MusicV1Bean musicV1 = musicBean.getMusicV1();
					String album = musicV1.getAlbum();
					if(musicKeyWord.equals(album)){
						dataList.add(musicBean);
					}
				}
			}
			// adapterData is refilled in place. The play-all click reads this same object, and it
			// is handed to the active adapter. Tracks without MusicV1 data are skipped.
			adapterData.clear();
			for(MusicBean music:dataList){
				MusicV1Bean musicV1 = music.getMusicV1();
				if(musicV1 != null ){
					String title = musicV1.getTitle();
					String artist = musicV1.getArtist();
					String album = musicV1.getAlbum();
					String musicId = music.getMusicID();
					Bitmap image = V2Image.getImageByName(this,music.getImageName());
					// The fallback icon index is the music ID read as hex, modulo 10. The row of
					// the playing track gets the current-cursor image instead of the add image.
					int iconNo = (int) (Long.valueOf(musicId,16)%10);
					int corsurImage = R.drawable.music_list_add_cursor;
					if(currentMusic!=null &&  currentMusic.getMusicID().equals(musicId)) corsurImage = R.drawable.music_list_current_cursor;
					HashMap<String, Object> itemMap = MusicList_new.setItemData(image, iconNo, title, album, musicId,corsurImage);
					adapterData.add(itemMap);
				}
			}
			if("layoutList".equals(listType)){
				swipeListAdapter.setData(adapterData);
				swipeListAdapter.notifyDataSetChanged();
			}else{
				normalListAdapter.setData(adapterData);
				normalListAdapter.notifyDataSetChanged();
			}
			initPopData();
		}
	}

	private PlayerBean findPlayer() {
		PlayerBean playerBean = null;
		// Non-scene launches look the player up by mask, ignoring case; scene launches use the
		// service's player.
		if (!m_startby.startsWith("scene")) {
			MusicServiceBean musicServiceBean = DataSet.musicServiceBean;
			ArrayList<PlayerBean> playerList = musicServiceBean
					.getPlayerList();
			for (PlayerBean pBean : playerList) {
				if (pBean.getObjItemId().equalsIgnoreCase(mask)) {
					playerBean = pBean;
					break;
				}
			}
		}else {
			playerBean = m_service.player;
		}
		if(playerBean==null){
			mShActivityManager.popActivity(mActivity);
		}
		return playerBean;
	}

	private void initPopData(){
		// popList is cleared and rebuilt: the main list first with its track count, then one row
		// per custom list key with its count. Custom rows follow the HashMap's key order, which is
		// not fixed.
		popupWindowCreater.popList.clear();
		//加入主列表
		if(player!=null){
			ArrayList<MusicBean> mainList = player.getMusicList();
			String mainName = getString(R.string.backmusic_musiclist_mainlist);
			HashMap<String, Object> itemMap = MusicList_new.setItemData(R.drawable.music_self_list, null, mainName, ""+mainList.size(),mainName,null);
			popupWindowCreater.popList.add(itemMap);
			//加入自定义列表
			MusicServiceBean serviceBean = DataSet.musicServiceBean;
			HashMap<String, ArrayList<String>> selfMusicMap = serviceBean.getSelfMusicMap();
			Set<String> selfkey = selfMusicMap.keySet();
			for(String key:selfkey){
				HashMap<String, Object> selfMap = new HashMap<String, Object>();
				ArrayList<String> selfList = selfMusicMap.get(key);
				HashMap<String, Object> listItemMap = MusicList_new.setItemData(R.drawable.music_self_list, null, key, ""+selfList.size(),key,null);
				popupWindowCreater.popList.add(listItemMap);
			}

			// The adapter is notified here only while the popup is open; the row-tap path calls
			// setData and notifies by itself.
			if (mPopupWindow!= null && mPopupWindow.isShowing()){
				popupWindowCreater.popSwipeAdapter.notifyDataSetChanged();
			}
		}

	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		// A reload also rebuilds the track list and the popup entries from the shared data.
		this.initData();
	}

}
