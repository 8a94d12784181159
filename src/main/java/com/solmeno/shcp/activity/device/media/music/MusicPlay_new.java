/*
 * Shows and drives the playback panel for one background-music player, picked by the Devicemask
 * extra, in one of two modes chosen by the startby extra. Outside scene mode, button and seek-bar
 * actions are sent to the device through m_service, and status messages arriving at mhandler
 * reload the player from DataSet.musicServiceBean and refresh the views. When startby begins with
 * "scene", edits go only to a PlayerBean copy kept in m_service.player, and the OK button writes
 * that copy into the temporary scene's device list. initData must run before the setPlay methods,
 * since they read the player it selects. The volume and mode panels hide 3 seconds after the last
 * interaction through a delayed HIDE_CONTROLER message.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 播放器面板
 */
public class MusicPlay_new extends BroadActivity {
	/**
	 * Fallback artwork used when a track has no stored image; setPlayMusicBigInfo indexes it with
	 * the track ID modulo 10, so it needs ten entries.
	 */
	public static final int[] defaultImage = {
		R.drawable.song_pic1,
		R.drawable.song_pic2,
		R.drawable.song_pic3,
		R.drawable.song_pic4,
		R.drawable.song_pic5,
		R.drawable.song_pic6,
		R.drawable.song_pic7,
		R.drawable.song_pic8,
		R.drawable.song_pic9,
		R.drawable.song_pic10
	};
	/**
	 * Each flag is false while the user drags the matching seek bar, so refreshes don't move the
	 * thumb under the finger; setPlayModeLoop also checks canUpdateSoundBar.
	 */
	private boolean canUpdateSoundBar = true,canUpdateRateBar = true;

	private Button btnRewind, btnPlay, btnFarforward;
	private ImageView musicIcon;
	private TextView musicName, playerName;
	private SeekBar playProgressBar;
	private SeekBar controlSoundSeekBar;
	private TextView progressTime, progressMaxTime;
	private ImageButton controlerMusicMode, controlerMusicList;
	/**
	 * playStatus 2 means playing (pause icon, "music-play" scene parameter); 1 and any other value
	 * show the play icon. playMode runs 0 to 3 and indexes playModeIcon.
	 */
	private int playMode, playStatus;
	/**
	 * currentPlay is the 1-based list position whose details are shown; its initial 0 makes the
	 * first non-zero current track load its details.
	 */
	private int currentPlay, totalPlay;
	private MusicBean music;
	private MusicV1Bean musicV1;
	private PlayerBean player;
	/**
	 * Formatter for elapsed and total times; null until a track's metadata is loaded, and
	 * reflashRate does nothing before then.
	 */
	private SimpleDateFormat format;
	private LinearLayout controlView, controlView2;
	private Animation showVoicePanelAnimation, hiddenVoicePanelAnimation;
	private Animation showControl2PanelAnimation, hiddenControl2PanelAnimation;
	private Timer timer;
	private Mytask task;
	private int[] playModeIcon = {
			R.drawable.backmusic_play_mode_0,
			R.drawable.backmusic_play_mode_1,
			R.drawable.backmusic_play_mode_2,
			R.drawable.backmusic_play_mode_3
	};
	/**
	 * Milliseconds the control panels stay up after the last interaction.
	 */
	private static final int TIME = 3000;// 3000
	private String formatStr = "HH:mm:ss";
	/**
	 * Set once the scene-add copy exists, so later initData calls reuse m_service.player instead
	 * of rebuilding it and losing edits.
	 */
	private boolean sceneCopyMade;
	/**
	 * Length of the current track in seconds, from its metadata.
	 */
	private int maxTime = 0;
	// 从何界面进入
	private String m_startby, m_devicemask,m_scenemask;
	public ScenceBean m_scene = null;
	/**
	 * Negative local message codes, kept apart from the positive service codes handled in the same
	 * switch.
	 */
	private static final int HIDE_CONTROLER = -1;
	private static final int REFLASH_RATE = -2;

	/**
	 * Playback position in milliseconds, derived from the rate percentage and maxTime.
	 */
	private int timeSec;

	class Mytask extends TimerTask {
		@Override
		public void run() {
		}
	}

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// Base status handling runs first for every message, and the base handleMessage still
			// runs after the switch.
			super.handleSysStatus(mActivity, msg);
			switch (msg.what) {
			case 1282:
				// Stops any running timer before scheduling a fresh one, so only one from this
				// handler is active; timer and task are always set and cleared together.
				if(timer != null){
					task.cancel();
					timer.cancel();
				}
				initData();
				setPlayMusicInfo();
				timer = new Timer(true);
				task = new Mytask();
				timer.schedule(task, 1000, 1000);
				
				break;
			// These codes reload the player and its track details unconditionally, whereas 774
			// reloads track details only when the current track index has changed.
			case 514:
			case 516:
				initData();
				setPlayMusicBigInfo();
				break;
			case 774:
				initData();
				setPlayMusicInfo();
				break;
			// Updates the mode icon and volume bar from the player bean already held, without
			// calling initData.
			case 267:
				setPlayModeLoop();
				setSoundLoop();
				break;
			
			case 1284:
				setSoundLoop();
				break;

			case 1542:
				initData();
				break;

			case 1544:
				initData();
				break;
				
			case HIDE_CONTROLER:
				hideController();
				break;
			case REFLASH_RATE:
				// Redisplays the last computed position and sets the bar from the player's rate,
				// even while the user is dragging it.
				reflashRate(timeSec);
				playProgressBar.setProgress(player.getPlayRate());
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// In scene mode the service's activity handler is set to null rather than to mhandler.
		if(m_startby != null && m_startby.startsWith("scene")){
       		m_service.set_activity_handler(null);
       	}
     	else{
       		m_service.set_activity_handler(this.mhandler);
       	}
		// initData must come first: it picks the player bean that the following view updates read.
		initData();
		setPlayMusicInfo();
		setSoundLoop();
		setContralView2();
		showControllerInDelay();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the timer started by message 1282 while paused; that message schedules a new one.
		if(task!=null){
			task.cancel();
			task = null;
		}
		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.resId = R.layout.back_ground_music_play;
		this.mActivity = this;
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(resId);
		Intent i = getIntent();
		Bundle b = i.getExtras();
		// The extras must contain "startby": m_startby is dereferenced without a null check here
		// and in every listener.
		m_startby = b.getString("startby");
		m_devicemask = b.getString("Devicemask");
		m_scenemask = b.getString("Scenemask");
		initHead.initHead(this.mActivity, 50);
		// The header's title view doubles as the song title display.
		musicName = initHead.getTitle();
		if(m_startby.startsWith("scene")){
			Button addBackGroundMusic = initHead.getEditBtn();
			addBackGroundMusic.setVisibility(View.VISIBLE);
			addBackGroundMusic.setText(R.string.ok);
			addBackGroundMusic.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// OK with an empty music list only shows a toast and keeps the panel open.
					if(player.getMusicList().size() == 0){
						Toast.makeText(mActivity, R.string.backmusic_music_list_none, Toast.LENGTH_SHORT).show();
					}else{				
						// Add mode stores the play state as the parameter string, appends the copy
						// to myTempCreateScene, then points myTempCreateScenenew at that same
						// scene.
						if(m_startby.startsWith("sceneDeviceAdd")){
							if(playStatus == 2){
								player.setParal("music-play");
							}else{
								player.setParal("music-pause");
							}
							m_service.myTempCreateScene.getDeviceList().add(player);
							m_service.myTempCreateScenenew = m_service.myTempCreateScene;
						}else if(m_startby.startsWith("sceneDeviceEdit")){
							ArrayList<DeviceBean> devlist = m_service.myTempCreateScenenew.getDeviceList();
							// Edit mode replaces the device whose ID matches ignoring case; if
							// none matches, the list stays unchanged but the panel still closes.
							for(int j = 0; j < devlist.size(); j++){
			 					DeviceBean dev = devlist.get(j);
			 					if(dev.getObjItemId().equalsIgnoreCase(m_devicemask)){
			 						if(playStatus == 2){
			 							player.setParal("music-play");
			 						}else{
			 							player.setParal("music-pause");
			 						}
									devlist.set(j, player);
				 					break;	
			 					}
			 				}	
						}
						mShActivityManager.popActivity(mActivity);
					}
				}
			});
		}
		
		showVoicePanelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.puch_up_in);
		hiddenVoicePanelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.puch_up_out);

		showControl2PanelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_up_in);
		hiddenControl2PanelAnimation = AnimationUtils.loadAnimation(this,
				R.anim.push_up_out);
		initPlayMain();
		initControler();
		// Starts with any visible panel hidden; onResume shows them again.
		hideController();
		
	}

	private void initPlayMain() {
		musicIcon = (ImageView) findViewById(R.id.music_icon);
		playerName = (TextView) findViewById(R.id.player_name);
		playProgressBar = (SeekBar) findViewById(R.id.backmusic_seekbar);
		progressTime = (TextView) findViewById(R.id.has_played_time);
		progressMaxTime = (TextView) findViewById(R.id.duration_time);
		btnRewind = (Button) findViewById(R.id.backmusic_rewind);
		btnPlay = (Button) findViewById(R.id.backmusic_play);
		btnFarforward = (Button) findViewById(R.id.backmusic_farforward);
		
		playProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Releasing the bar re-enables updates; in scene mode the percentage is only stored in
			// the copy, otherwise it is sent to the device as play control 7.
			public void onStopTrackingTouch(SeekBar seekBar) {
				canUpdateRateBar = true;
				if(m_startby.startsWith("scene")){
					player.setPlayRate(seekBar.getProgress());
				}else{
					m_service.sendPlayControl(m_devicemask,
							7,
							seekBar.getProgress());
				}
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
				canUpdateRateBar = false;
			}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Converts the percentage to milliseconds: progress 50 with maxTime 240 gives
				// 50*1000*240/100 = 120000, shown as 02:00. Multiplying before dividing keeps
				// small values, e.g. 1% of 30 s gives 300 rather than 0.
				timeSec = progress*1000*maxTime/100;
				reflashRate(timeSec);
			}
		});
		
		// Scene mode hides rewind and fast forward; their listeners below always send to the
		// device.
		if(m_startby.startsWith("scene")){
			btnRewind.setVisibility(View.INVISIBLE);
			btnFarforward.setVisibility(View.INVISIBLE);
		}

		btnRewind.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_service.sendPlayControl(m_devicemask,
						4);
			}
		});

		btnPlay.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(m_startby.startsWith("scene")){
					// Toggles between 2 and 1; any status other than 2, including 0, becomes 2.
					// Scene mode only records it in the copy; live mode sends code 1 when leaving
					// status 2 and code 2 otherwise. Either way the icon changes at once.
					playStatus = playStatus == 2 ? 1 : 2;
					player.setPlayStatus(playStatus);
				}else{
					if (playStatus == 2) {
						playStatus = 1;
						m_service.sendPlayControl(m_devicemask, 1);
					} else {
						playStatus = 2;
						m_service.sendPlayControl(m_devicemask, 2);
					}
				}
				setPlayOrPause();
			}
		});

		btnFarforward.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_service.sendPlayControl(m_devicemask,
						5);
			}
		});

		musicIcon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Tapping the artwork shows both panels and restarts the hide countdown.
				if (controlView != null) {
					showControllerInDelay();
					hideControllerDelay();
				}
			}
		});

	}

	private void initControler() {
		controlView = (LinearLayout) findViewById(R.id.controler_linear);
		controlSoundSeekBar = (SeekBar) findViewById(R.id.controler_music_sound_seekbar);
		controlSoundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// A drag cancels the pending hide when it starts and re-arms it when it ends; the
			// value goes to the copy in scene mode, otherwise to the device as parameter 3.
			public void onStopTrackingTouch(SeekBar seekBar) {
				canUpdateSoundBar = true;
				if(m_startby.startsWith("scene")){
					player.setPlayerVolume(seekBar.getProgress());
				}else{
					m_service.sendParameterControl(m_devicemask,
							3,
							seekBar.getProgress());
				}
				hideControllerDelay();
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				canUpdateSoundBar = false;
				cancelDelayHide();
			}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});

		controlView2 = (LinearLayout) findViewById(R.id.controler_linear2);
		controlerMusicMode = (ImageButton) findViewById(R.id.controler_music_mode);
		controlerMusicMode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideControllerDelay();
				// Cycles 0, 1, 2, 3 and back, e.g. 3 becomes 0, then updates the copy or sends
				// play control 8, and switches the icon at once.
				playMode = playMode < 3 ? (playMode + 1) : 0;
				if(m_startby.startsWith("scene")){
					player.setPlayMode(playMode);
				}else{
					m_service.sendPlayControl(m_devicemask,8,playMode);
				}
				controlerMusicMode.setImageResource(playModeIcon[playMode]);
			}
		});

		controlerMusicList = (ImageButton) findViewById(R.id.controler_music_list_add);
		controlerMusicList.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MusicPlay_new.this,MusicList_new.class);
				Bundle b = new Bundle();
				// The device mask is passed under the key "mask", not "Devicemask".
				b.putString("startby", m_startby);
				b.putString("mask", m_devicemask);
				intent.putExtras(b);
				MusicPlay_new.this.startActivity(intent);
			}
		});
	}

	private void setSoundLoop() {
		// Skipped while the volume bar is dragged. Values outside 0 to 100, such as the -1 that
		// initData treats as unset, show as 0. Each refresh restarts the hide countdown.
		if (player != null && canUpdateSoundBar) {
			int volume = player.getPlayerVolume();
			if (volume < 0 || volume > 100)
				volume = 0;
			hideControllerDelay();
			controlSoundSeekBar.setProgress(volume);
		}
	}

	private void setPlayModeLoop(){
		// Gated on the volume-drag flag; a mode outside 0 to 3 leaves the icon as it was, so
		// playModeIcon is never indexed out of range.
		if(player != null && canUpdateSoundBar){
			playMode = player.getPlayMode();
			Log.v("MusicExecte", "playMode " + playMode);
			hideControllerDelay();
			if (playMode >= 0  && playMode <= 3) {
				controlerMusicMode.setImageResource(playModeIcon[playMode]);
			}
		}
	}

	private void setContralView2() {
		setPlayModeLoop();
		if (musicV1 != null) {
			musicName.setText(musicV1.getTitle());
		}

	}

	private void showControllerInDelay() {
		// Both checks read controlView2's visibility, so both panels animate in only while
		// controlView2 is hidden; the hide countdown restarts in every case.
		if (controlView2.getVisibility() != View.VISIBLE) {
			controlView.startAnimation(showVoicePanelAnimation);
			controlView.setVisibility(View.VISIBLE);
		}

		if (controlView2.getVisibility() != View.VISIBLE) {
			controlView2.startAnimation(showControl2PanelAnimation);
			controlView2.setVisibility(View.VISIBLE);
		}
		hideControllerDelay();
	}

	private void hideController() {
		// Only panels that exist and are visible are animated out, so repeated calls do nothing.
		if (controlView != null && controlView.getVisibility() == View.VISIBLE) {
			controlView.startAnimation(hiddenVoicePanelAnimation);
			controlView.setVisibility(View.GONE);
		}

		if (controlView2 != null && controlView2.getVisibility() == View.VISIBLE) {
			controlView2.startAnimation(hiddenControl2PanelAnimation);
			controlView2.setVisibility(View.GONE);
		}
	}

	private void cancelDelayHide() {
		// Removes any pending hide so only the latest scheduled one can fire.
		mhandler.removeMessages(HIDE_CONTROLER);
	}

	private void hideControllerDelay() {
		// Each call pushes the hide back to 3000 ms from now.
		this.cancelDelayHide();
		mhandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void initData() {
		// Looks up the live player by device mask, ignoring case; if none is found, a toast is
		// shown and the activity closes, leaving player null for the callers' null checks.
		MusicServiceBean bb = DataSet.musicServiceBean;
		ArrayList<PlayerBean> playerList = bb.getPlayerList();
		player = null;
		for (PlayerBean playerBean : playerList) {
			if (playerBean.getObjItemId().equalsIgnoreCase(m_devicemask)) {
				player = playerBean;
				break;
			}
		}
		if (player == null) {
			Toast.makeText(mActivity, R.string.backmusic_music_err, Toast.LENGTH_SHORT).show();
			mShActivityManager.popActivity(mActivity);
		}else{
			if(m_startby.startsWith("scene")){
				m_scene = m_service.myTempCreateScenenew;
				if(m_startby.startsWith("sceneDeviceAdd")){
					// Once the copy exists it is reused, so edits survive reloads such as onResume
					// after returning from the music list.
					if(sceneCopyMade && m_service.player != null){
						player = m_service.player;
						return;
					}else if(player != null){
						// First pass in add mode: builds a new bean from the live one, starting at
						// track 1 and rate 0, and adds the music entries one by one, so the
						// MusicBean objects are shared.
						PlayerBean tmp = new PlayerBean();
						tmp.setObjItemId(m_devicemask);
						tmp.setName(player.getName());
						tmp.setDeviceType(41);
	 					tmp.setPlayerVolume(player.getPlayerVolume());
						tmp.setPlayMode(player.getPlayMode());
						tmp.setMusicTotal(player.getMusicTotal());
						tmp.setMusicCurrent(1);
						tmp.setPlayRate(0);
						tmp.setPlayStatus(player.getPlayStatus());
						tmp.setCanShow(true);
						ArrayList<MusicBean> musicList = player.getMusicList();
						ArrayList<MusicBean> list = tmp.getMusicList();
						for(MusicBean musicBean:musicList){
							list.add(musicBean);
						}
						
						m_service.player = tmp;
						player = tmp;
						sceneCopyMade = true;
						return;
					}else{
						Toast.makeText(mActivity, R.string.backmusic_music_err, Toast.LENGTH_SHORT).show();
						mShActivityManager.popActivity(mActivity);
					}
				}else if(m_startby.startsWith("sceneDeviceEdit")){
					// Edit mode matches the device ID exactly, unlike the other lookups. A
					// PlayerBean found there is edited directly; any other device is rebuilt as a
					// PlayerBean from its parameter and the live player's details. If nothing
					// matches, player stays the live bean.
					ArrayList<DeviceBean> devList = m_scene.getDeviceList();
					for(DeviceBean deviceBean:devList){
						if(deviceBean.getObjItemId().equals(m_devicemask)){
							PlayerBean tmp = new PlayerBean();
							if(deviceBean instanceof PlayerBean){
								tmp = (PlayerBean) deviceBean;
							}else{
								tmp.setObjItemId(deviceBean.getObjItemId());
								tmp.setParal(deviceBean.getParal());
								tmp.setName(player.getName());
								tmp.setDeviceType(41);
								tmp.setMusicTotal(player.getMusicTotal());
								tmp.setMusicCurrent(1);
								for(MusicBean musicBean:player.getMusicList()){
									tmp.getMusicList().add(musicBean);
								}
							}
							// -1 counts as unset, so volume and mode fall back to the live
							// player's. Status is derived again from the parameter on every call:
							// "music-play" gives 2, anything else 1.
							if(tmp.getPlayerVolume() == -1){
								tmp.setPlayerVolume(player.getPlayerVolume());
							}
							String pStatus = tmp.getParal();
							if("music-play".equals(pStatus)){
								tmp.setPlayStatus(2);
							}else{
								tmp.setPlayStatus(1);
							}
							if(tmp.getPlayMode() == -1){
								tmp.setPlayMode(player.getPlayMode());
							}
							m_service.player = tmp;
							player = tmp;
							return;
						}
					}
				}
			}
		}
	}
	
	private void reflashRate(int miniSec){
		// Formats milliseconds as a GMT time of day, which reads as elapsed time, e.g. 125000
		// becomes 02:05 with mm:ss.
		if(format != null){
			Date date = new Date(miniSec);
			progressTime.setText(format.format(date));
		}
	}

	private void setPlayMusicInfo() {
		if (player != null) {
			playStatus = player.getPlayStatus();
			setPlayOrPause();
			playMode = player.getPlayMode();
			int current = player.getMusicCurrent();
			// Details reload only when the index differs from the one shown; setPlayMusicBigInfo
			// sets currentPlay before calling back here, so the recursion stops after one round,
			// and maxTime is current before the position is computed below.
			if (currentPlay != current) {
				setPlayMusicBigInfo();
			}
			timeSec = player.getPlayRate()*1000*maxTime/100;
			reflashRate(timeSec);
			// The rate is a percentage of the track; the bar is left alone while the user drags
			// it.
			if (canUpdateRateBar) {
				playProgressBar.setProgress(player.getPlayRate());
			}
			setContralView2();
			setSoundLoop();
		}
	}
	
	private void setPlayMusicBigInfo(){
		if (player != null) {
			currentPlay = player.getMusicCurrent();
			// The index is 1-based and 0 means none. If the list is shorter than the index, music
			// keeps the previously shown track.
			if (currentPlay != 0) {
				MusicServiceBean bb = DataSet.musicServiceBean;
				ArrayList<MusicBean> musicList = player.getMusicList();
				if (musicList != null && musicList.size() >= currentPlay ) {
					music = musicList.get((currentPlay - 1));
				}
				if (music != null) {
					// Swaps the player's list entry for the catalogue entry with the same ID,
					// ignoring case, which carries the metadata.
					ArrayList<MusicBean> allMusic = bb.getAllMusicList();
					for (MusicBean musicBean : allMusic) {
						if (musicBean.getMusicID().equalsIgnoreCase(
								music.getMusicID())) {
							music = musicBean;
							break;
						}
					}

					musicV1 = music.getMusicV1();
					if (musicV1 != null) {
						String title = musicV1.getTitle();
						String artist = musicV1.getArtist();
						String album = musicV1.getAlbum();
						
						musicName.setText(title);
						playerName.setText(artist);
						
						maxTime = musicV1.getMaxPlay();
						// Up to 3599 s the format is mm:ss, e.g. 3599 shows 59:59; from 3600 it is
						// HH:mm:ss, e.g. 3600 shows 01:00:00.
						if (maxTime <= 59*60 + 59) {
							formatStr = "mm:ss";
						} else {
							formatStr = "HH:mm:ss";
						}
						Date date = new Date(maxTime*1000);
						format = new SimpleDateFormat(formatStr);
						format.setTimeZone(TimeZone.getTimeZone("GMT"));
						progressMaxTime.setText(format.format(date));
						
						setPlayMusicInfo();
						Bitmap image = V2Image.getImageByName(this, music.getImageName());
						if(image != null){
							musicIcon.setImageBitmap(image);
						}else{
							// Without stored artwork, the ID parsed as hexadecimal picks a default
							// picture: ID "1f" is 31, and 31 % 10 = 1 selects song_pic2.
							int i = (int) (Long.valueOf(music.getMusicID(),16) % 10);
							musicIcon.setBackgroundResource(defaultImage[i]);
						}
					}else{
						// A track without metadata shows a toast and closes the panel.
						Toast.makeText(mActivity, R.string.backmusic_music_data_err, Toast.LENGTH_SHORT).show();
						mShActivityManager.popActivity(mActivity);
					}
				}
			}
		}
	}
	
	private void setPlayOrPause(){
		// Status 2 shows the pause image; 1 and every other value show the play image.
		if (playStatus == 2) {
			btnPlay.setBackgroundResource(R.drawable.btn_backmusic_pause_102_60_draw);
		} else if(playStatus == 1){
			btnPlay.setBackgroundResource(R.drawable.btn_backmusic_play_draw);
		}else{
			btnPlay.setBackgroundResource(R.drawable.btn_backmusic_play_draw);
		}
	}
}
