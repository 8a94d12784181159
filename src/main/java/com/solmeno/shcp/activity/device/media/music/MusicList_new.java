/*
 * Displays one player's background-music library in four tabs: songs, artists, albums and
 * self-made playlists. onCreate reads the "mask" and "startby" extras and builds the views. Each
 * onResume registers mhandler and calls initData, which finds the player, rebuilds every tab's
 * rows from DataSet.musicServiceBean, filters them by the search keyword into dataAd and pushes
 * them to the adapter for the current tab. The shared index currIndex (0 to 3) picks the tab's
 * data source, title, list view and click behavior. Tapping a song opens a popup for adding it to
 * the main list or a self list, while other rows open MusicList_Topic.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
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
import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MusicList_new extends BroadActivity {
	private TextView title;
	private ListView listView;
	private Button btnSearch;
	private EditText searchText;
	private ImageView cursor;
	private int bmpW;
	private LinearLayout layouts;
	private LinearLayout layoutCursor;
	private LinearLayout layoutSearchText;
	private LinearLayout layoutList;
	private LinearLayout listViewLayout;
	private SwipeListView swipeListView;
	private LinearLayout layoutMusic;
	private LinearLayout layoutArtist;
	private LinearLayout layoutAlbum;
	private TextView musicount;
	private TextView artistCount;
	private TextView albumCount;
	private TextView listCount;
	private TextView headerNum;
	private PopupWindow mPopupWindow;
	private ListView popListView;
	private String mask;
	private String m_startby;
	/**
	 * Row maps built by setItemData and rebuilt by getTypeData; artistData and albumData hold one
	 * row per distinct name.
	 */
	ArrayList<HashMap<String, Object>> musicData = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> artistData = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> albumData = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();

	/**
	 * The filtered rows of the current tab, shared by both list views; swipe-list click positions
	 * index straight into this list.
	 */
	ArrayList<HashMap<String, Object>> dataAd = new ArrayList<HashMap<String, Object>>();
	/**
	 * The two fixed header rows (add list, main list), read once in initView to fill the header
	 * views.
	 */
	ArrayList<HashMap<String, Object>> headerData = new ArrayList<HashMap<String, Object>>();
	ArrayList<MusicBean> allMusicList = new ArrayList<MusicBean>();
	/**
	 * The song at the player's current position, marked with a different pointer icon in the song
	 * tab.
	 */
	private MusicBean currentMusic = null;
	
	private View popupLayout;
	ArrayList<HashMap<String, Object>> popList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Left margin in pixels that centers the cursor image inside one tab slot.
	 */
	private int offset = 0;
	/**
	 * Selected tab: 0 songs, 1 artists, 2 albums, 3 self-made playlists.
	 */
	private int currIndex = 0;
	private int one;
	/**
	 * Plain views placed above the swipe list only while tab 3 is shown; they are not ListView
	 * headers.
	 */
	private View[] headers;
	/**
	 * One-based position reported by the player; 0 or a value past the list size leaves
	 * currentMusic unchanged.
	 */
	int currentMusic_num;
	private PlayerBean player;
	private SwipeListAdapter musicListAdapter;
	private SwipeListAdapter popSwipeAdapter;
	private SwipeListAdapter swipeListAdapter;
	private View view1;
	private View view2;
	/**
	 * The "cursor" value of the last tapped song row, that is its music ID, which the popup's
	 * click handler adds to a list.
	 */
	private String chosedItemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Falls back to the application's service when the base class has not set one.
		if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		// requestWindowFeature has to run before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.back_music_list);

		Intent i = this.getIntent();
		Bundle b = i.getExtras();
		// The extras must be present; mask is matched against player IDs in findPlayer, and
		// startby picks how the player is found.
		mask = b.getString("mask");
		m_startby = b.getString("startby");
		Log.w("fanfan", System.currentTimeMillis() + "-------1");
		initView();
		Log.w("fanfan", System.currentTimeMillis() + "-------2");
	}

	private void initView() {
		initHead.initHead(mActivity, 61);
		title = initHead.getTitle();
		Button rightBtn = initHead.getEditBtn();
		rightBtn.setBackgroundResource(R.drawable.btn_music_play_now_draw);
		// Every clickable view gets a String tag so that clickListener can dispatch on it; this
		// button's tag leads to an immediate return.
		rightBtn.setTag("rightBtn");
		rightBtn.setOnClickListener(clickListener);

		layouts = (LinearLayout) this.findViewById(R.id.musiclist_layout);
		layoutMusic = (LinearLayout) this.findViewById(R.id.musiclist_music);
		layoutMusic.setTag("layoutMusic");
		layoutAlbum = (LinearLayout) this.findViewById(R.id.musiclist_album);
		layoutAlbum.setTag("layoutAlbum");
		layoutArtist = (LinearLayout) this.findViewById(R.id.musiclist_artist);
		layoutArtist.setTag("layoutArtist");
		layoutList = (LinearLayout) this.findViewById(R.id.musiclist_list);
		layoutList.setTag("layoutList");
		musicount = (TextView) this.findViewById(R.id.musiclist_music_count);
		artistCount = (TextView) this
				.findViewById(R.id.musiclist_artist_count);
		albumCount = (TextView) this.findViewById(R.id.musiclist_album_count);
		listCount = (TextView) this.findViewById(R.id.musiclist_list_count);

		layoutSearchText = (LinearLayout) findViewById(R.id.musiclist_search_text_layout);
		searchText = (EditText) findViewById(R.id.musiclist_search_text);
		searchText.addTextChangedListener(textSearchWatch);
		btnSearch = (Button) this.findViewById(R.id.musiclist_search_btn);
		btnSearch.setTag("btnSearch");
		layoutMusic.setOnClickListener(clickListener);
		layoutArtist.setOnClickListener(clickListener);
		layoutAlbum.setOnClickListener(clickListener);
		layoutList.setOnClickListener(clickListener);
		btnSearch.setOnClickListener(clickListener);

		layoutCursor = (LinearLayout) findViewById(R.id.music_list_cursor_layout);
		cursor = (ImageView) this.findViewById(R.id.music_list_cursor);

		// Places the cursor before layout, so it is sized from the screen width rather than the
		// tab bar's width.
		InitCursorView();

		listViewLayout = (LinearLayout) findViewById(R.id.layout_list_linear);
		LayoutInflater inflater = this.getLayoutInflater();
		// view1 holds the plain list for tabs 0 to 2, and view2 the swipe list for tab 3;
		// clickListener swaps them in listViewLayout.
		view1 = inflater.inflate(R.layout.back_music_list_normal, null);
		listViewLayout.addView(view1);

		listView = (ListView) view1.findViewById(R.id.layout_normal_list);

		view2 = inflater.inflate(R.layout.back_music_list_swipe,
				null);
		swipeListView = (SwipeListView) view2
				.findViewById(R.id.music_swipe_list);
		// Songs, artists and albums
		musicListAdapter = new SwipeListAdapter(mActivity,
				R.layout.back_ground_music_all_list_item);

		listView.setAdapter(musicListAdapter);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// For song rows "cursor" holds the music ID; for artist and album rows it holds
				// the name.
				HashMap<String, Object> item = musicListAdapter
						.getItem(position);
				chosedItemId = (String) item.get("cursor");
				// In the song tab a tap offers target lists; in the other tabs it opens the topic
				// screen with the row text as keyword and the tab's tag as list type.
				if (currIndex == 0) {
					getPopupWindowInstance();
					// Shown docked to the bottom, raised 50 pixels.
					mPopupWindow.showAtLocation(listView, Gravity.BOTTOM, 0, 50);
				} else {
					Intent intent = new Intent(MusicList_new.this,
							MusicList_Topic.class);
					Bundle b = new Bundle();
					b.putString("startby", m_startby);
					b.putString("mask", mask);
					String musicKeyWord = (String) item.get("text");
					String listType = "";
					if (currIndex == 1) {
						listType = "layoutArtist";
					} else if (currIndex == 2) {
						listType = "layoutAlbum";
					} else if (currIndex == 3) {
						listType = "layoutList";
					}
					b.putString("musicKeyWord", musicKeyWord);
					b.putString("listType", listType);
					intent.putExtras(b);
					// Request code 1 is what onActivityResult checks before closing this screen
					// too.
					startActivityForResult(intent, 1);
				}
			}

		});

		// Self-made playlists
		swipeListAdapter = new SwipeListAdapter(mActivity,
				R.layout.swipe_list_item);
		/** 先添加头部 */
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		HashMap<String, Object> itemMap;
		String mainName = getString(R.string.backmusic_musiclist_addlist);
		// The add row gets no pointer icon (null cursorImage), while the main-list row gets the
		// goto pointer.
		itemMap = setItemData(R.drawable.new_add_icon, null, mainName, "",
				mainName, null);
		headerData.add(itemMap);
		mainName = getString(R.string.backmusic_musiclist_mainlist);
		itemMap = setItemData(R.drawable.music_self_list, null, mainName, "",
				mainName, R.drawable.music_list_goto);
		headerData.add(itemMap);
		headers = new View[2];
		for (int i = 0; i < headers.length; i++) {
			headers[i] = layoutInflater.inflate(
					R.layout.back_ground_music_all_list_item, null);
			ImageView ivLogo = (ImageView) headers[i]
					.findViewById(R.id.music_list_image);
			TextView tvTitle = (TextView) headers[i]
					.findViewById(R.id.music_list_text);
			// Reassigned in each pass, so after the loop this is the second header's count field,
			// which getTypeData fills with the main list size.
			headerNum = (TextView) headers[i].findViewById(R.id.music_list_text2);
			ImageView btEdit = (ImageView) headers[i]
					.findViewById(R.id.music_list_item_pointer);
			HashMap<String, Object> item = headerData.get(i);
			ivLogo.setImageResource((Integer) item.get("image"));
			tvTitle.setText((String) item.get("text"));
			headerNum.setText((String) item.get(""));
			Object ci = item.get("cursorImage");
			// A null cursorImage clears the pointer image instead of casting null to a resource
			// ID.
			if (ci == null) {
				btEdit.setImageBitmap(null);
			} else {
				btEdit.setImageResource((Integer) item.get("cursorImage"));
			}
			// The index tag tells the shared listener which header was tapped; only header 1
			// navigates, opening the topic screen for layoutList with an empty keyword.
			headers[i].setTag(i);
			headers[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int in = (Integer) arg0.getTag();
					Toast.makeText(mActivity, "headers-----" + in, Toast.LENGTH_SHORT)
							.show();
					if (in == 1) {
						Intent intent = new Intent(MusicList_new.this,
								MusicList_Topic.class);
						Bundle b = new Bundle();
						b.putString("startby", m_startby);
						b.putString("mask", mask);
						String musicKeyWord = "";
						String listType = "layoutList";
						b.putString("musicKeyWord", musicKeyWord);
						b.putString("listType", listType);
						intent.putExtras(b);
						startActivityForResult(intent, 1);
						Toast.makeText(mActivity, "headers-----1", Toast.LENGTH_SHORT)
								.show();
					}else{
						Toast.makeText(mActivity, "headers-----0", Toast.LENGTH_SHORT)
						.show();
					}
				}
			});
		}

		swipeListView.setAdapter(swipeListAdapter);
		swipeListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions match dataAd because flashViewAdapter hands this same list to
				// swipeListAdapter.
				HashMap<String, Object> item = dataAd.get(position);
				if (item != null) {
					if (item != null) {
						Intent intent = new Intent(MusicList_new.this,
								MusicList_Topic.class);
						Bundle b = new Bundle();
						b.putString("startby", m_startby);
						b.putString("mask", mask);
						String musicKeyWord = (String) item.get("text");
						String listType = "layoutList";
						b.putString("musicKeyWord", musicKeyWord);
						b.putString("listType", listType);
						intent.putExtras(b);
						startActivityForResult(intent, 1);
						Toast.makeText(mActivity, "onItemClick-----" + position,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// Taps on a row's front view take the same route to the topic screen as a plain item
		// click.
		swipeListView.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public void onClickFrontView(int position) {
				HashMap<String, Object> item = dataAd.get(position);
				if (item != null) {
					Intent intent = new Intent(MusicList_new.this,
							MusicList_Topic.class);
					Bundle b = new Bundle();
					b.putString("startby", m_startby);
					b.putString("mask", mask);
					String musicKeyWord = (String) item.get("text");
					String listType = "layoutList";
					b.putString("musicKeyWord", musicKeyWord);
					b.putString("listType", listType);
					intent.putExtras(b);
					startActivityForResult(intent, 1);
					Toast.makeText(mActivity, "onClickFrontView-----" + position,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			String tag = (String) v.getTag();
			if (("rightBtn").equals(tag)) {
				return;
			} else if (("btnSearch").equals(tag)) {
				// Search mode hides the tab bar and cursor and shows the text field; cancel
				// restores them, and clearing the text fires afterTextChanged, which refilters
				// with no keyword.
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
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput flips the keyboard state, so the same call shows it when opening
				// the search and hides it when cancelling.
				m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				// Returns early so toggling search does not run the reload at the end.
				return;
			} else if (("layoutList").equals(tag)) {
				// The switch to tab 3 replaces view1 with the two header views and the swipe list,
				// and is skipped if tab 3 is already shown.
				if (currIndex != 3) {
					setCursorView(3);
					listViewLayout.removeAllViews();
					listViewLayout.addView(headers[0]);
					listViewLayout.addView(headers[1]);
					listViewLayout.addView(view2);
				}
			} else {
				// Checked before setCursorView, because setCursorView overwrites currIndex; this
				// restores view1 when leaving tab 3.
				if (currIndex == 3) {
					listViewLayout.removeAllViews();
					listViewLayout.addView(view1);
				}

				if ("layoutMusic".equals(tag)) {
					setCursorView(0);
				} else if ("layoutArtist".equals(tag)) {
					setCursorView(1);
				} else if ("layoutAlbum".equals(tag)) {
					setCursorView(2);
				}
			}
			// Tab clicks only arrive while the tab bar is visible, which is when the search field
			// has been cleared, so the empty keyword matches the field.
			getDataAd("");
			flashViewAdapter();
		}
	};

	private TextWatcher textSearchWatch = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Every edit refilters the current tab, matching the trimmed keyword as a
			// case-sensitive substring of each row's text.
			String keyword = s.toString();
			getDataAd(keyword);
			flashViewAdapter();
		}
	};

	private void initData() {
		Log.w("fanfan", System.currentTimeMillis() + "-------3");
		// findPlayer closes the screen and returns null when no player matches, and then nothing
		// is loaded.
		player = findPlayer();
		if (player != null) {
			currentMusic_num = player.getMusicCurrent();
			ArrayList<MusicBean> pMusicList = player.getMusicList();
			// Example: current 3 with five songs selects index 2; current 0 means there is no
			// current song.
			if (pMusicList != null && currentMusic_num > 0
					&& pMusicList.size() >= currentMusic_num) {
				currentMusic = pMusicList.get(currentMusic_num - 1);
			}

			// getTypeData runs first so that the counts and the filter below see fresh rows.
			getTypeData();
			musicount.setText("" + musicData.size());
			artistCount.setText("" + artistData.size());
			albumCount.setText("" + albumData.size());
			listCount.setText("" + listData.size());
			// The current search text is reapplied so that a service-driven reload keeps the
			// user's filter.
			String keyWord = searchText.getText().toString();
			getDataAd(keyWord);
			getPopData();
			Log.w("fanfan", System.currentTimeMillis() + "-------4");
			flashViewAdapter();
			Log.w("fanfan", System.currentTimeMillis() + "-------5");
		}
	}

	private void flashViewAdapter() {

		// Tab 3 feeds the swipe adapter; the other tabs feed the plain adapter and also refresh an
		// open popup's list counts.
		if (currIndex == 3) {
			swipeListAdapter.setData(dataAd);
			swipeListAdapter.notifyDataSetChanged();
			swipeListView.resetScrolling();
		} else {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
				popSwipeAdapter.setData(popList);
				popSwipeAdapter.notifyDataSetChanged();
			}
			musicListAdapter.setData(dataAd);
			musicListAdapter.notifyDataSetChanged();
		}
	}

	private PlayerBean findPlayer() {
		PlayerBean bean = null;
		// m_startby must be non-null. A "scene" start uses the service's own player; otherwise the
		// first player whose ID equals mask, ignoring case, is chosen.
		if (!m_startby.startsWith("scene")) {
			MusicServiceBean bb = DataSet.musicServiceBean;
			ArrayList<PlayerBean> playerList = bb.getPlayerList();
			for (PlayerBean playerBean : playerList) {
				String playerID = playerBean.getObjItemId();
				if (playerID.equalsIgnoreCase(mask)) {
					bean = playerBean;
					break;
				}
			}
		} else {
			bean = m_service.player;
		}

		// With no player the screen is popped, but null is still returned, and callers check for
		// it.
		if (bean == null) {
			mShActivityManager.popActivity(mActivity);
		}
		return bean;
	}

	private void getDataAd(String keyword) {
		ArrayList<HashMap<String, Object>> datalist = null;
		// Clears and refills dataAd from the list chosen by currIndex and sets the matching title;
		// for example, keyword " Lo " is trimmed to "Lo", which keeps "Love Song" but not "love".
		dataAd.clear();
		if (currIndex == 0) {
			datalist = musicData;
			title.setText(R.string.backmusic_musiclist_allmusic);
		} else if (currIndex == 1) {
			datalist = artistData;
			title.setText(R.string.backmusic_musiclist_allsinger);
		} else if (currIndex == 2) {
			datalist = albumData;
			title.setText(R.string.backmusic_musiclist_allalbum);
		} else if (currIndex == 3) {
			datalist = listData;
			title.setText(R.string.backmusic_musiclist_allself);
		}
		String text;
		for (HashMap<String, Object> item : datalist) {
			text = (String) item.get("text");
			if (text.contains(keyword.trim())) {
				dataAd.add(item);
			}
		}
	}

	private void getTypeData() {
		HashMap<String, Object> itemMap;
		MusicServiceBean bb = DataSet.musicServiceBean;
		// All row lists are cleared so that each call rebuilds them from the service data.
		musicData.clear();
		artistData.clear();
		albumData.clear();
		listData.clear();
		popList.clear();
		headerData.clear();
		ArrayList<MusicBean> mainList = player.getMusicList();
		headerNum.setText("" + mainList.size());

		HashMap<String, ArrayList<String>> selfMap = bb.getSelfMusicMap();
		// One row per self list: the name serves as text and cursor, and text2 shows its song
		// count.
		for (String listName : selfMap.keySet()) {
			ArrayList<String> selfList = selfMap.get(listName);
			itemMap = setItemData(R.drawable.music_self_list, null, listName,
					"" + selfList.size(), listName, R.drawable.music_list_goto);
			listData.add(itemMap);
		}

		allMusicList = bb.getAllMusicList();
		for (int i = 0; i < allMusicList.size(); i++) {
			MusicBean music = allMusicList.get(i);
			MusicV1Bean v1 = music.getMusicV1();
			// Songs without v1 metadata appear in no tab.
			if (v1 != null) {
				String title = v1.getTitle();
				String artist = v1.getArtist();
				String album = v1.getAlbum();
				Bitmap image = V2Image.getImageByName(this,
						music.getImageName());
				String musicId = music.getMusicID();
				// The music ID is parsed as hexadecimal and reduced modulo 10 into a small icon
				// number; for example "1f" is 31, giving 1.
				int iconNo = (int) (Long.valueOf(musicId, 16) % 10);

				// The current song gets the current-cursor icon and every other song the
				// add-cursor icon.
				if (currentMusic != null
						&& currentMusic.getMusicID().equals(musicId)) {
					itemMap = setItemData(image, iconNo, title, album, musicId,
							R.drawable.music_list_current_cursor);
				} else {
					itemMap = setItemData(image, iconNo, title, album, musicId,
							R.drawable.music_list_add_cursor);
				}

				musicData.add(itemMap);
				String text;
				boolean hasArtist = false;
				// A linear scan keeps artists unique by exact text, so the first song of each
				// artist supplies that row's image and icon number.
				for (HashMap<String, Object> tiem : artistData) {
					text = (String) tiem.get("text");
					if (text != null && text.equals(artist)) {
						hasArtist = true;
						break;
					}
				}
				if (!hasArtist) {
					itemMap = setItemData(image, iconNo, artist, "", artist,
							R.drawable.music_list_goto);
					artistData.add(itemMap);
				}
				boolean hasAlbum = false;
				for (HashMap<String, Object> tiem : albumData) {
					text = (String) tiem.get("text");
					if (text != null && text.equals(album)) {
						hasAlbum = true;
						break;
					}
				}
				if (!hasAlbum) {
					// Album rows carry the artist as text2, but are made unique by album name
					// only, so same-named albums by different artists share one row.
					itemMap = setItemData(image, iconNo, album, artist, album,
							R.drawable.music_list_goto);
					albumData.add(itemMap);
				}
			}
		}
	}

	private void getPopData() {
		// Row 0 is the main list and later rows are self lists keyed by name; the popup click
		// handler treats position 0 as the main list.
		popList.clear();
		if (player != null) {
			HashMap<String, Object> itemMap;
			ArrayList<MusicBean> mainList = player.getMusicList();
			String mainName = getString(R.string.backmusic_musiclist_mainlist);
			itemMap = setItemData(R.drawable.music_self_list, null, mainName,
					"" + mainList.size(), mainName, null);
			popList.add(itemMap);
			MusicServiceBean bb = DataSet.musicServiceBean;
			HashMap<String, ArrayList<String>> selfMap = bb.getSelfMusicMap();
			for (String listName : selfMap.keySet()) {
				HashMap<String, Object> tempMap = new HashMap<String, Object>();
				ArrayList<String> selfList = selfMap.get(listName);
				itemMap = setItemData(R.drawable.music_self_list, null,
						listName, "" + selfList.size(), listName, null);
				popList.add(itemMap);
			}
		}
	}

	private void getPopupWindowInstance() {
		// The first call builds the popup, and later calls dismiss it; the song-click caller shows
		// it right after, and the popup's own click handler uses this to close it.
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		} else {
			initPopuptWindow();
		}
	}

	/**
	 * 创建PopupWindow
	 */
	private void initPopuptWindow() {
		if (mPopupWindow == null) {
			popupLayout = LayoutInflater.from(this).inflate(
					R.layout.back_ground_music_popup, null);
			popListView = (ListView) popupLayout
					.findViewById(R.id.music_pop_list);
			popSwipeAdapter = new SwipeListAdapter(this,
					R.layout.swipe_list_item);
			popListView.setAdapter(popSwipeAdapter);
			popListView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					HashMap<String, Object> item = popSwipeAdapter
							.getItem(position);
					// Adding only happens in the song tab; tapping a row in another tab leaves the
					// popup open.
					if (currIndex == 0) {
						if (position == 0) {
							ArrayList<MusicBean> mlist = player.getMusicList();
							// Lists are capped at 25 songs; for example, 24 songs become 25 and
							// are sent, while 25 shows a toast instead.
							if (mlist.size() >= 25) {
								Toast.makeText(mActivity, R.string.backmusic_music_list_toobig,Toast.LENGTH_SHORT).show();
							} else {
								ArrayList<MusicBean> popItem = new ArrayList<MusicBean>();
								// The player's list is copied, then a new MusicBean carrying only
								// the chosen ID is appended, and the whole list is sent for the
								// player named by mask.
								popItem.addAll(mlist);
								MusicBean music = new MusicBean();
								music.setMusicID(chosedItemId);
								popItem.add(music);
								m_service.musicListEdit(mask, popItem);
							}
						} else {
							ArrayList<MusicBean> popItem = new ArrayList<MusicBean>();
							MusicServiceBean bb = DataSet.musicServiceBean;

							// A self-list row's cursor is its name, the key into the self-list
							// map.
							String popItemId = (String) item.get("cursor");
							HashMap<String, ArrayList<String>> selfMap = bb
									.getSelfMusicMap();
							ArrayList<String> itemList = selfMap.get(popItemId);
							// An unknown list name sends nothing, though the popup is still closed
							// below.
							if (itemList != null) {
								if (itemList.size() >= 25) {
									Toast.makeText(mActivity, R.string.backmusic_music_list_toobig,Toast.LENGTH_SHORT).show();
								} else {
									ArrayList<String> popItemArray = new ArrayList<String>();
									popItemArray.addAll(itemList);
									popItemArray.add(chosedItemId);
									m_service.selfListEdit(popItemId,
											popItemArray);
								}
							}
						}
						getPopupWindowInstance();
					}
				}
			});
			mPopupWindow = new PopupWindow(popupLayout);
			mPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
			mPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			// A semi-transparent black background dims the screen behind the popup.
			ColorDrawable dw = new ColorDrawable(0xb0000000);
			mPopupWindow.setBackgroundDrawable(dw);
			popupLayout.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On release, a touch above the top of pop_layout dismisses the popup;
					// returning true consumes every touch on the layout.
					int height = popupLayout.findViewById(R.id.pop_layout)
							.getTop();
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
		// Refreshes the list names and counts each time the popup is built.
		getPopData();
		popSwipeAdapter.setData(popList);
		popSwipeAdapter.notifyDataSetChanged();
		mPopupWindow.update();
	}

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Common system status handling runs before this screen's own message codes.
			super.handleSysStatus(mActivity, msg);
			switch (msg.what) {
			// This code reloads only when the player's current position changed; the codes listed
			// below always reload.
			case 1282:
				int current = player.getMusicCurrent();
				if (currentMusic_num != current) {
					initData();
				}
				break;
			case 514:
			case 516:
			case 774:
			case 1542:
			case 1544:
			case 1551:
			case 1553:
				initData();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the topic screen reports RESULT_OK for request 1, this screen closes as well.
		if (1 == requestCode && resultCode == RESULT_OK) {
			mShActivityManager.popActivity(mActivity);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering the handler on each resume routes service messages to this screen, and the
		// data is reloaded every time it returns to the front.
		this.m_service.set_activity_handler(mhandler);
		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the popup so that none stays open while the screen is paused.
		if (mPopupWindow != null)
			mPopupWindow.dismiss();
	}

	@Override
	public void onBackPressed() {
		// Back closes an open popup first and only leaves the screen when none is showing.
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		initData();
	}

	private void InitCursorView() {
		// Width in pixels of the cursor bitmap, used in both offset formulas.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.music_list_cursor).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		// 获取分辨率宽度
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);

		int screenW = dm.widthPixels;
		// Centers the cursor in a fifth of the screen width; for example, with width 1080 and bmpW
		// 60, (216 − 60) / 2 gives 78.
		offset = (screenW / 5 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	private void setCursorView(int index) {
		// Recomputed from the tab bar's measured width split into four slots; for example, width
		// 1000 and bmpW 60 give offset 95 and one 250, so moving from tab 0 to 2 slides from 0 to
		// 500.
		offset = (layouts.getWidth() / 4 - bmpW) / 2;
		one = offset * 2 + bmpW;
		Animation animation = new TranslateAnimation(one * currIndex, one
				* index, 0, 0);
		// currIndex is updated only after the start position is taken from the old value, and
		// callers that need the previous tab read it before calling.
		currIndex = index;
		// Keeps the cursor at its final slot once the 300 ms slide ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		cursor.startAnimation(animation);
	}

	/**
	 * Builds the row map read by the adapters and click handlers; image may be a drawable resource
	 * ID or a Bitmap, "cursor" is the value handed on when a row is tapped, and a null cursorImage
	 * means no pointer icon.
	 */
	public static HashMap<String, Object> setItemData(Object image,
			Integer imageNo, String text, String text2, String cursor,
			Integer cursorImage) {
		HashMap<String, Object> itemMap = new HashMap<String, Object>();
		itemMap.put("image", image);
		itemMap.put("imageNo", imageNo);
		itemMap.put("text", text);
		itemMap.put("text2", text2);
		itemMap.put("cursor", cursor);
		itemMap.put("cursorImage", cursorImage);
		return itemMap;
	}
}
