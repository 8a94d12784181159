/*
 * Shows one player's music library as four tabs (all songs, artists, albums and playlists) and
 * lets a search box filter the rows of the tab in view. initData finds the player through
 * findPlayer, rebuilds the four tab lists in getTypeData, and updates the tab counts. getDataAd
 * then copies the rows of the current tab (currIndex) whose "text" contains the keyword into
 * dataAd, which feeds swipeAdapter, the adapter shared by both list views. The handler installed
 * in onResume re-runs initData on status messages and when the player's current track changes. A
 * popup of playlists, whose rows come from updatePopData, opens from rows of the all-songs tab.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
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
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.lanratra.shcp.R;
import com.makeramen.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicList extends BroadActivity {

	private LinearLayout layouts;
	private LinearLayout layoutSearchText;
	private EditText searchText;
	private Button btnSearch;
	private LinearLayout layoutMusic;
	private LinearLayout layoutArtist;
	private LinearLayout layoutAlbum;
	private LinearLayout layoutList;
	private LinearLayout layoutPlayAll;
	
	private TextView musicount;
	private TextView artistCount;
	private TextView albumCount;
	private TextView listCount;
	private ImageView cursor;
	private ListView popListView;
	private String m_startby;
	private String mask;
	private TextView title;
	/**
	 * Selected tab, 0 to 3, in the same order as the tab layouts. getDataAd and the view binder
	 * branch on it, and setCursorView is the only method that changes it.
	 */
	private int currIndex = 0;
	/**
	 * Left margin that centres the cursor bitmap inside one tab slot. It is recomputed by
	 * InitCursorView and again by setCursorView.
	 */
	private int offset = 0;
	private int bmpW;
	/**
	 * Distance in pixels between the cursor positions of two neighbouring tabs: one slot width,
	 * made of two margins plus the bitmap width.
	 */
	private int one;
	private PlayerBean player;
	private View popupLayout;
	private ListView normalListView;
	private int mScreenWidth;
	private int mScreenHeight;
	private int mPopupWindowWidth;
	private int mPopupWindowHeight;
	private PopupWindow mPopupWindow;
	/**
	 * Popup rows. Each map uses the keys image (a drawable resource id), text, text2 and cursor.
	 */
	ArrayList<HashMap<String, Object> > popList = new ArrayList<HashMap<String, Object>>();
	private LinearLayout layoutCursor;
	
	private SimpleAdapter popAdapter;
	
	private SwipeListView musicListView;
	private SwipeListAdapter swipeAdapter;
	private SwipeListAdapter popSwipeAdapter;
	private SimpleAdapter musicAdapter;
	
	/**
	 * Each tab row map holds image, text, text2, cursor and cursorImage. For songs, artists and
	 * albums the image is a Bitmap; for playlists it is a resource id.
	 */
	ArrayList<HashMap<String, Object> > musicData = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object> > artistData = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object> > albumData = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object> > listData = new ArrayList<HashMap<String, Object>>();
	/**
	 * Filtered view of the current tab. It holds the same map objects as the tab list, and
	 * getDataAd clears and refills it on each call.
	 */
	ArrayList<HashMap<String, Object> > dataAd = new ArrayList<HashMap<String, Object>>();
	ArrayList<MusicBean> allMusicList = new ArrayList<MusicBean>();
	
	/**
	 * 1-based index of the player's current track, captured at the last initData. The 1282 message
	 * compares against it.
	 */
	int currentMusic_num;
	MusicBean currentMusic = null;
	/**
	 * "cursor" value of the row last picked, either a music ID or a list name.
	 */
	private String chosedItemId;
	
	/**
	 * Dispatches on the String tag that initView sets on each clickable view.
	 */
	View.OnClickListener clickListener = new View.OnClickListener(){
		
		@Override
		public void onClick(View arg0) {
			
			String tag = (String) arg0.getTag();
			if("rightBtn".equals(tag)) {
				
			}
			else if("btnSearch".equals(tag)) {
				
				// Search mode hides the tabs and the cursor, shows the text box and turns the
				// button into cancel. Cancelling clears the text, and textSearchWatch then
				// refilters with an empty keyword.
				if (layoutSearchText.getVisibility() == View.GONE) {
					layouts.setVisibility(View.GONE);
					layoutCursor.setVisibility(View.INVISIBLE);
					layoutSearchText.setVisibility(View.VISIBLE);
					btnSearch.setText(R.string.cancel);
					searchText.requestFocus();
				} else {
					layouts.setVisibility(View.VISIBLE);
					layoutCursor.setVisibility(View.VISIBLE);
					layoutSearchText.setVisibility(View.GONE);
					btnSearch.setText(R.string.backmusic_music_search);
					searchText.setText("");
					searchText.clearFocus();
					
				}
			}
			else if ("layoutPlayAll".equals(tag)) {
				
				
			}
			else {
				// setCursorView stores the new tab in currIndex before getDataAd runs, so the
				// filter reads the new tab's list.
				musicListView.setVisibility(View.VISIBLE);
				if ("layoutMusic".equals(tag)) {
					setCursorView(0);
					title.setText(R.string.backmusic_musiclist_allmusic);
					layoutPlayAll.setVisibility(View.VISIBLE);
					layoutPlayAll.setVisibility(View.GONE);
					normalListView.setVisibility(View.VISIBLE);
					musicListView.setVisibility(View.GONE);
					getDataAd("");
				} else if ("layoutArtist".equals(tag)) {
					setCursorView(1);
					title.setText(R.string.backmusic_musiclist_allsinger);
					layoutPlayAll.setVisibility(View.GONE);
					normalListView.setVisibility(View.VISIBLE);
					musicListView.setVisibility(View.GONE);
					getDataAd("");
				} else if ("layoutAlbum".equals(tag)) {
					setCursorView(2);
					title.setText(R.string.backmusic_musiclist_allalbum);
					layoutPlayAll.setVisibility(View.GONE);
					normalListView.setVisibility(View.VISIBLE);
					musicListView.setVisibility(View.GONE);
					getDataAd("");
				} else if ("layoutList".equals(tag)) {
					setCursorView(3);
					title.setText(R.string.backmusic_musiclist_allself);
					layoutPlayAll.setVisibility(View.VISIBLE);
					layoutPlayAll.setVisibility(View.GONE);
					// The playlists tab shows the swipe list, and the other tabs show the plain
					// list. Both use swipeAdapter, so the refresh below updates whichever list is
					// visible.
					normalListView.setVisibility(View.GONE);
					musicListView.setVisibility(View.VISIBLE);
					getDataAd("");
				}
				swipeAdapter.setData(dataAd);
				swipeAdapter.notifyDataSetChanged();
			}
		}
		
	};
	
	private TextWatcher textSearchWatch = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			
		}
		
		@Override
		public void afterTextChanged(Editable arg0) {
			
			// Each edit refilters the current tab. An empty keyword keeps every row, because
			// contains("") is true.
			String keyword = arg0.toString();
			getDataAd(keyword);
			
			swipeAdapter.setData(dataAd);
			swipeAdapter.notifyDataSetChanged();
		}
	};
	
	Handler mhandler = new MsgUpdateHandler() {

		@Override
		public void handleMessage(Message msg) {
			
			// System status is handled first. The message then falls through to the
			// screen-specific cases and finally to the base handler.
			super.handleSysStatus(mActivity, msg);
			
			switch (msg.what) {
				// device status
				case 514:// 0x202 status update
				case 516:
				case 774:
				case 1542:
				case 1544:
				case 1551:
				case 1553:
					initData();
					break;
				// Rebuilds only when the track number changed. For example, if 3 was stored and
				// the player now reports 4, initData runs; if it still reports 3, nothing happens.
				case 1282:
					int current = player.getMusicCurrent();
					if (currentMusic_num != current) {
						
						initData();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		} 
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Routes service messages to this screen while it is in front, and refreshes the data on
		// every resume.
		m_service.set_activity_handler(mhandler);
		initData();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// mActivity is assigned before super.onCreate, so it is already set while the base class's
		// onCreate runs.
		mActivity = this;
		super.onCreate(savedInstanceState);
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.back_ground_music_list);
		getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
						WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		// The launching intent must carry extras. mask selects the player, and startby decides in
		// findPlayer how the player is looked up; without extras, b is null and the next line
		// throws.
		Intent i = getIntent();
        Bundle b = i.getExtras();
        mask = b.getString("mask");
		m_startby = b.getString("startby");
		initView();
	}
	
	private void initView(){
		initHead.initHead(mActivity, 61);
		title = initHead.getTitle();
		
		Button rightBtn = initHead.getEditBtn();
		rightBtn.setBackgroundResource(R.drawable.btn_music_play_now_draw);
		rightBtn.setTag("rightBtn");
		rightBtn.setOnClickListener(clickListener);

		layouts = (LinearLayout) findViewById(R.id.musiclist_layout);
		layoutSearchText = (LinearLayout) findViewById(R.id.musiclist_search_text_layout);
		
		layoutMusic = (LinearLayout)findViewById(R.id.musiclist_music);
		layoutMusic.setTag("layoutMusic");
		layoutMusic.setOnClickListener(clickListener);
		musicount = (TextView)findViewById(R.id.musiclist_music_count);
		artistCount = (TextView)findViewById(R.id.musiclist_artist_count);
		albumCount = (TextView)findViewById(R.id.musiclist_album_count);
		listCount = (TextView)findViewById(R.id.musiclist_list_count);
		layoutArtist = (LinearLayout)findViewById(R.id.musiclist_artist);
		layoutArtist.setTag("layoutArtist");
		layoutArtist.setOnClickListener(clickListener);
		layoutAlbum = (LinearLayout)findViewById(R.id.musiclist_album);
		layoutAlbum.setTag("layoutAlbum");
		layoutAlbum.setOnClickListener(clickListener);
		layoutList = (LinearLayout)findViewById(R.id.musiclist_list);
		layoutList.setTag("layoutList");
		layoutList.setOnClickListener(clickListener);
		searchText = (EditText)findViewById(R.id.musiclist_search_text);
		searchText.addTextChangedListener(textSearchWatch);
		btnSearch = (Button)findViewById(R.id.musiclist_search_btn);
		btnSearch.setTag("btnSearch");
		btnSearch.setOnClickListener(clickListener);
		layoutCursor = (LinearLayout)findViewById(R.id.music_list_cursor_layout);
		cursor = (ImageView) this.findViewById(R.id.music_list_cursor);
		
		// Needs cursor, which is assigned just above.
		InitCursorView();
		
		layoutPlayAll = (LinearLayout)findViewById(R.id.music_list_play_all_tiem);
		layoutPlayAll.setTag("layoutPlayAll");
		layoutPlayAll.setOnClickListener(clickListener);
		layoutPlayAll.setVisibility(View.GONE);
		
		
		// One adapter serves both normalListView and musicListView, so every setData on it changes
		// what both lists show.
		swipeAdapter = new SwipeListAdapter(mActivity,R.layout.swipe_list_item);
		normalListView = (ListView)findViewById(R.id.layout_normal_list);
		normalListView.setAdapter(swipeAdapter);
		normalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Only the all-songs tab reacts. It stores the row's music ID and shows the popup
				// at the bottom of the screen, 50 pixels up.
				HashMap<String, Object> item = swipeAdapter.getItem(arg2);
				if (currIndex == 0) {
					
					chosedItemId = (String) item.get("cursor");
					getPopupWindowInstance();
					
					mPopupWindow.showAtLocation(musicListView, Gravity.BOTTOM, 0, 50); 
					
				}
			}
		});
		
		musicListView = (SwipeListView) findViewById(R.id.music_list);
		musicListView.setSwipeMode(3);;
		musicListView.setSwipeOpenOnLongPress(false);

		musicListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			//is about to open
			@Override
			public void onStartOpen(int position, int action, boolean right) {
				// getChildAt indexes only the visible children, so the adapter position is shifted
				// by the first visible position. For example, position 12 with 10 as the first
				// visible row gives child 2. The row pointer is hidden while the back view opens
				// and is shown again on close.
				musicListView.getChildAt(position - musicListView.getFirstVisiblePosition()).findViewById(R.id.music_list_item_pointer).setVisibility(View.INVISIBLE);
			}
			//is about to close
			@Override
			public void onStartClose(int position, boolean right) {
				Log.d("SwipeListView", "--onStartClose---- ");
				musicListView.getChildAt(position - musicListView.getFirstVisiblePosition()).findViewById(R.id.music_list_item_pointer).setVisibility(View.VISIBLE);
			}
			//click forward view
			@Override
			public void onClickFrontView(int position) {
				Log.d("SwipeListView", "--onClickFrontView---- ");
			}
			//click backward view
			@Override
			public void onClickBackView(int position) {
				Log.d("SwipeListView", "--onClickBackView---- ");
			}
			//items dismissed
			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				Log.d("SwipeListView", "--onDismiss----");
			}
			
		});
		
		musicListView.setAdapter(swipeAdapter);
		
		
	}
	
	private void initData(){
		
		// If no player is found, findPlayer has already popped the activity and nothing below
		// runs.
		player = findPlayer();
		if (player != null) {
			currentMusic_num = player.getMusicCurrent();
			ArrayList<MusicBean> pMusicList = player.getMusicList();
			// The track number is 1-based: 3 in a list of 5 songs selects index 2. Zero or an
			// out-of-range number leaves currentMusic as it was set by an earlier call.
			if (pMusicList != null && currentMusic_num > 0 && pMusicList.size() >= currentMusic_num) {
				currentMusic = pMusicList.get(currentMusic_num - 1);
			}
			// The tab lists must be rebuilt before their sizes are written into the count labels.
			getTypeData();
			musicount.setText(""+musicData.size());
			artistCount.setText(""+artistData.size());
			albumCount.setText(""+albumData.size());
			listCount.setText(""+listData.size());
			
			// Reapplies the text already in the search box, so a refresh keeps the current filter.
			String keyWord = searchText.getText().toString();
			getDataAd(keyWord);
			swipeAdapter.setData(dataAd);
			swipeAdapter.notifyDataSetChanged();
			musicListView.invalidateViews();
			musicListView.resetScrolling();
			// The popup adapter exists only after the popup has been built once. Until then, only
			// popList is refreshed.
			updatePopData();
			if (popSwipeAdapter != null) {
				popSwipeAdapter.setData(popList);
				popSwipeAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * currIndex must be 0 to 3. Any other value leaves datalist null, and the loop throws. The
	 * match is a case-sensitive substring test on "text".
	 */
	private void getDataAd(String keyword) {
		ArrayList<HashMap<String, Object> > datalist = null;
		dataAd.clear();
		if (currIndex == 0) {
			datalist = musicData;
		} else if (currIndex == 1) {
			datalist = artistData;
		} else if (currIndex == 2) {
			datalist = albumData;
		} else if (currIndex == 3) {
			datalist = listData;
		}
		for (HashMap<String, Object> item : datalist) {
			String text = (String) item.get("text");
			if (text.contains(keyword.trim())) {
				dataAd.add(item);
			}
		}
	}
	
	private void getTypeData(){
		// Clearing all four lists first makes repeated calls rebuild them rather than append to
		// them.
		MusicServiceBean bb = DataSet.musicServiceBean;
		musicData.clear();
		artistData.clear();
		albumData.clear();
		listData.clear();
		// 播放列表
		ArrayList<MusicBean> mainList = player.getMusicList();
		// 添加播放列表
		
		HashMap<String, Object> itemMap = new HashMap<String, Object>();
		// This row is appended to popList, not to a tab list. initData then calls updatePopData,
		// which clears and rebuilds popList.
		String mainName = getString(R.string.backmusic_musiclist_addlist);
		itemMap.put("image", R.drawable.new_add_icon);
		itemMap.put("text", mainName);
		itemMap.put("text2", "");
		itemMap.put("cursor", mainName);
		popList.add(itemMap);
		//主播放列表
		HashMap<String, Object> itemMap1 = new HashMap<String, Object>();
		mainName = getString(R.string.backmusic_musiclist_mainlist);
		itemMap1.put("image", R.drawable.music_self_list);
		itemMap1.put("text", mainName);
		// The main list's count comes from the player's own music list; the counts of the
		// playlists below come from the service's map.
		itemMap1.put("text2", ""+mainList.size());
		itemMap1.put("cursor", mainName);
		itemMap1.put("cursorImage", R.drawable.music_list_goto);
		listData.add(itemMap1);
		
		// One row per named playlist, in the HashMap's key iteration order, which is unspecified.
		HashMap<String,ArrayList<String>> selfMap = bb.getSelfMusicMap();
		for (String listName : selfMap.keySet()) {
			HashMap<String, Object> itemMap2 = new HashMap<String, Object>();
			ArrayList<String> selfList = selfMap.get(listName);
			itemMap2.put("image", R.drawable.music_self_list);
			itemMap2.put("text", listName);
			itemMap2.put("text2", ""+selfList.size());
			itemMap2.put("cursor", listName);
			itemMap2.put("cursorImage", R.drawable.music_list_goto);
			listData.add(itemMap2);
		}
		
		allMusicList = bb.getAllMusicList();
		for(int i=0;i<allMusicList.size();i++){
			
			MusicBean music = allMusicList.get(i);
			MusicV1Bean v1 = music.getMusicV1();
			// Songs without V1 data are skipped entirely, so they appear in no tab and are not
			// counted.
			if (v1 != null) {
				String title = v1.getTitle();
				String artist = v1.getArtist();
				String album = v1.getAlbum();
				Bitmap image = V2Image.getImageByName(this,music.getImageName());
				HashMap<String, Object> itemMap2 = new HashMap<String, Object>();
				itemMap2.put("image", image);
				itemMap2.put("text", title);
				itemMap2.put("text2", album);
				// The music ID stored as cursor is what the view binder compares with currentMusic
				// to mark the playing song.
				itemMap2.put("cursor", music.getMusicID());
				itemMap2.put("cursorImage", R.drawable.music_list_add_cursor);
				musicData.add(itemMap2);
				
				// Artists are deduplicated by a linear scan of the rows already built. Songs by A,
				// B and A give the artist rows A and B, and the first song of each artist supplies
				// its image and cursor.
				boolean hasArtist = false;
				for (HashMap<String, Object> tiem : artistData) {
					String art = (String) tiem.get("text");
					if (art != null && art.equals(artist)) {
						hasArtist = true;
						break;
					}
					
				}
				if (!hasArtist) {
					HashMap<String, Object> itemMap3 = new HashMap<String, Object>();
					itemMap3.put("image", image);
					itemMap3.put("text", artist);
					itemMap3.put("text2", "");
					itemMap3.put("cursor", music.getMusicID());
					itemMap3.put("cursorImage", R.drawable.music_list_goto);
					artistData.add(itemMap3);
				}
				
				// Albums are deduplicated the same way. text2 takes the artist of the first song
				// seen on that album.
				boolean hasAlbum = false;
				for (HashMap<String, Object> tiem : albumData) {
					String text = (String) tiem.get("text");
					if (text != null && text.equals(album)) {
						hasAlbum = true;
						break;
					}
					
				}
				
				if (!hasAlbum) {
					HashMap<String, Object> itemMap3 = new HashMap<String, Object>();
					itemMap3.put("image", image);
					itemMap3.put("text", album);
					itemMap3.put("text2", artist);
					itemMap3.put("cursor", music.getMusicID());
					itemMap3.put("cursorImage", R.drawable.music_list_goto);
					albumData.add(itemMap3);
				}
			}
		}
	}
	
	/**
	 * A startby beginning with "scene" uses the service's own player. Otherwise the first player
	 * whose item id equals mask, ignoring case, wins. With no match, the activity is popped and
	 * null is returned.
	 */
	private PlayerBean findPlayer() {
		PlayerBean bean = null;
		if (m_startby.startsWith("scene")) {
			bean = m_service.player;
		}else {
			MusicServiceBean bb = DataSet.musicServiceBean;
			ArrayList<PlayerBean> playerList = bb.getPlayerList();
			for (PlayerBean playerBean : playerList) {
				if (playerBean.getObjItemId().equalsIgnoreCase(mask)) {
					bean = playerBean;
					break;
				}
			}
		}
		
		if(bean == null)
			mShActivityManager.popActivity(mActivity);
		
		return bean;
	}
	
	
	private SimpleAdapter initAdapter(ArrayList<HashMap<String, Object> > dataAd,final boolean pop) {
		
		SimpleAdapter adapter = new SimpleAdapter(this, dataAd,
				R.layout.swipe_list_item,
                new String[] {"image", "text", "text2","cursor","remove"},
                new int[] {R.id.music_list_image, R.id.music_list_text,R.id.music_list_text2,R.id.music_list_item_pointer,R.id.remove});
		// Returning true from setViewValue tells SimpleAdapter that the view is bound, so its
		// default binding is skipped.
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
			
			@Override
			public boolean setViewValue(View view, final Object data,
					String textRepresentation) {
				 switch(view.getId()) {
				 case R.id.music_list_image:
					 RoundedImageView roundeImage = (RoundedImageView)view;
					 // Popup rows and playlist rows store a drawable resource id and get a square
					 // image. Song, artist and album rows store a Bitmap and get an oval image,
					 // matching what getTypeData puts in "image".
					 if (pop) {
						 roundeImage.setOval(false);
						 roundeImage.setImageResource((Integer) data);
					 } else if (currIndex == 3) {
						 roundeImage.setOval(false);
						 roundeImage.setImageResource((Integer) data);
					 } else {
						 roundeImage.setOval(true);
						 roundeImage.setImageBitmap((Bitmap) data); 
					 }
					 
					 return true;
				 case R.id.music_list_text:
					 TextView textView = (TextView) view;
					 textView.setText((String)data);
					 return true;
				 case R.id.music_list_text2:
					 TextView textView2 = (TextView) view;
					 textView2.setText((String)data);
					 return true;
				 // In the all-songs tab, the row's cursor (a music ID) is compared with the
				 // current song's ID to pick the current or the add icon. The other tabs show the
				 // goto arrow.
				 case R.id.music_list_item_pointer:
					 if (currIndex == 0) {
						 if (currentMusic != null) {
							 if ((currentMusic.getMusicID()).equals(data)) {
								 ((ImageView)view).setImageResource(R.drawable.music_list_current_cursor);
							 } else {
								 ((ImageView)view).setImageResource(R.drawable.music_list_add_cursor);
							 }
						 }
					 } else {
						 ((ImageView)view).setImageResource(R.drawable.music_list_goto);
					 }
					 // The tag keeps the bound value on the view so the click handler below can
					 // reach it.
					 view.setTag(data);
					 view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								String s = (String)data;
								if (!pop) {
									if (currIndex == 0) {
										
										getPopupWindowInstance();
										
										mPopupWindow.showAtLocation(musicListView, Gravity.BOTTOM, 0, 50); 
										
									}
								}
								
							}
						});
					 return true;
					 
				 case R.id.remove:
					 
					 view.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Toast.makeText(mActivity, "Back remove"+data,
										Toast.LENGTH_SHORT).show();
								
							}
						});
					 return true;
					 
					
				 }
				// Views with other ids are also reported as handled, so SimpleAdapter leaves them
				// untouched.
				return true;
			}
		});
		
		return adapter;
	}
	
	private void InitCursorView() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.music_list_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor in a fifth of the screen width. A 1080-pixel screen and a 60-pixel
		// bitmap give (216 - 60) / 2 = 78.
		offset = (screenW / 5 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// setting the initial matrix
	}
	
	private void setCursorView(int arg0){
		// Recomputes with a quarter of the tab bar's width. A width of 1000 and a bitmap of 60
		// give an offset of 95 and a step of 250, so moving from tab 1 to tab 3 animates x from
		// 250 to 750. The animation reads the old currIndex, so the order of these two lines
		// matters.
		offset = (layouts.getWidth() / 4 - bmpW) / 2;
		one = offset * 2 + bmpW;
		Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
		currIndex = arg0;
		// Fill-after keeps the cursor at the end position once the animation stops.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation); 
	}
	
	/**
	 * Builds the popup only on first use. If a popup already exists it is dismissed instead, and
	 * callers that then call showAtLocation show it again.
	 */
	private void getPopupWindowInstance() { 
		if (null != mPopupWindow) { 
			mPopupWindow.dismiss();	
			return; 
		} else { 
			initPopuptWindow(); 
		} 
	}
	
	private void initPopuptWindow() {
		
		// The layout, list, adapter and window are created once and reused. Later calls only
		// reload the rows.
		if (mPopupWindow == null) {
			popupLayout = LayoutInflater.from(this).inflate(R.layout.back_ground_music_popup, null);
			popListView = (ListView)popupLayout.findViewById(R.id.music_pop_list);

			popSwipeAdapter = new SwipeListAdapter(this,R.layout.swipe_list_item);
			popListView.setAdapter(popSwipeAdapter);
			popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					// In the all-songs tab, picking a list stores its name and closes the popup,
					// because the popup already exists at this point.
					HashMap<String, Object> item = popSwipeAdapter.getItem(arg2);
					if (currIndex == 0) {
						
						chosedItemId = (String) item.get("cursor");
						getPopupWindowInstance();
						
					}
				}
			});
			
			mPopupWindow = new PopupWindow(popupLayout); 
			
			//设置popupWindow的大小 
	        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT); 
	        
	        //能否获取焦点 
	        mPopupWindow.setFocusable(true);
	        
	        //设置popupWindow的背景颜色，透明度 
	        ColorDrawable dw = new ColorDrawable(0xb0000000);
	        mPopupWindow.setBackgroundDrawable(dw);
	        
	        
			popupLayout.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					// A release above the top of pop_layout, in the dimmed area, closes the popup.
					// Every touch is consumed.
					int height = popupLayout.findViewById(R.id.pop_layout).getTop();
					int y = (int) event.getY();
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (y < height) {
							mPopupWindow.dismiss();
						}
					}
					return true;
				}
			});
		}	
		
		// Reloads the rows each time, so the popup reflects the latest updatePopData.
		popSwipeAdapter.setData(popList);
		popSwipeAdapter.notifyDataSetChanged();
		
		mPopupWindow.update();
	}
	
	private void updatePopData(){
		
		// Cleared before the player check, so a missing player leaves the popup empty. Rows are
		// ordered with the main list first, then the named playlists, then the add-list row last.
		popList.clear();
		if (player == null) {
			return;
		}
		// 播放列表
		ArrayList<MusicBean> mainList = player.getMusicList();
		
		HashMap<String, Object> itemMap1 = new HashMap<String, Object>();
		String mainName = getString(R.string.backmusic_musiclist_mainlist);
		itemMap1.put("image", R.drawable.music_self_list);
		itemMap1.put("text", mainName);
		itemMap1.put("text2", ""+mainList.size());
		itemMap1.put("cursor", mainName);
		popList.add(itemMap1);
		
		MusicServiceBean bb = DataSet.musicServiceBean;

		HashMap<String,ArrayList<String>> selfMap = bb.getSelfMusicMap();
		for (String listName : selfMap.keySet()) {
			HashMap<String, Object> itemMap = new HashMap<String, Object>();
			ArrayList<String> selfList = selfMap.get(listName);
			itemMap.put("image", R.drawable.music_self_list);
			itemMap.put("text", listName);
			itemMap.put("text2", ""+selfList.size());
			itemMap.put("cursor", listName);
			popList.add(itemMap);
		}
		// 添加号列表
		
		HashMap<String, Object> itemMap2 = new HashMap<String, Object>();
		mainName = getString(R.string.backmusic_musiclist_addlist);
		itemMap2.put("image", R.drawable.new_add_icon);
		itemMap2.put("text", mainName);
		itemMap2.put("text2", "");
		itemMap2.put("cursor", mainName);
		popList.add(itemMap2);
		
	}
	
	
	@Override
	public void onBackPressed() {
		
		// The first back press closes an open popup. Only the next one leaves the screen.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			super.onBackPressed();
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();

		// Dismissing on pause keeps the popup from staying attached while the screen is in the
		// background.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
	}
}
