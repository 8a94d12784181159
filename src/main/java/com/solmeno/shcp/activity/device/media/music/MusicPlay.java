/*
 * Shows and controls one background-music player, found in DataSet.musicServiceBean by the device
 * mask passed in the intent. The "startby" extra picks the mode: a value starting with "scene"
 * edits a PlayerBean that the OK button stores in the service's temporary scene, and any other
 * value sends live play, seek, mode and volume commands through m_service. onCreate reads the
 * extras and wires the views, then onResume and later handler messages call initData to resolve
 * the player again before setPlayMusicInfo and setPlayMusicBigInfo redraw the screen. The control
 * overlay hides itself through a delayed HIDE_CONTROLER message that each interaction restarts.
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.dragdrop.DragDSLV;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.view.VerticalSeekBar;
import com.lanratra.shcp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class MusicPlay extends BroadActivity {

	/**
	 * Both local message codes are negative, so they stay apart from the positive service codes
	 * handled in the same switch of mhandler.
	 */
	private static final int REFLASH_RATE = -0x02;
	private static final int HIDE_CONTROLER = -0x01;
	/**
	 * Delay in milliseconds before the control overlay hides again.
	 */
	private static final int TIME = 3000;

	/**
	 * Fallback covers used when no image is cached, indexed by the music ID read as hexadecimal
	 * modulo 10; for example the ID "1F" is 31, which picks index 1.
	 */
	public static final int defaultImage[] = { R.drawable.song_pic1, R.drawable.song_pic2, R.drawable.song_pic3,
			R.drawable.song_pic4, R.drawable.song_pic5, R.drawable.song_pic6, R.drawable.song_pic7, R.drawable.song_pic8,
			R.drawable.song_pic9, R.drawable.song_pic10 };

	private FrameLayout frame;

	private LinearLayout controlView;
	private ImageButton controlerMusicList;
	private ImageButton controlerMusicMode;
	private ImageButton controlerMusicSound;
	private LinearLayout controlSoundView;
	private VerticalSeekBar controlSoundSeekBar;
	private TextView controlSoundPeogress;

	private ImageView musicIcon;
	private TextView musicName;
	private TextView playerName;
	private TextView progressTime;
	private TextView progressMaxTime;
	private SeekBar playProgressBar;
	private Button btnRewind;
	private Button btnPlay;
	private Button btnFarforward;

	private String m_startby;
	private String m_devicemask;
	private String m_scenemask;
	private String title;

	/**
	 * 2 means playing and 1 means paused: the OK button maps 2 to "music-play" and anything else
	 * to "music-pause".
	 */
	private int playStatus;
	/**
	 * Kept in 0..3 so that it can index playModeIcon.
	 */
	private int playMode;
	/**
	 * 1-based index of the shown track; 0 means no track, and the large track info is redrawn only
	 * when the player reports a different value.
	 */
	private int currentPlay;
	private Timer timer;
	private Mytask task;

	/**
	 * False while the user drags the progress bar, so player updates do not move the thumb under
	 * the finger.
	 */
	private boolean canSeekRateBar = true;
	/**
	 * Elapsed milliseconds derived from a percentage: progress 25 with maxTime 200 seconds gives
	 * 25 * 1000 * 200 / 100 = 50000 ms, shown as 00:50.
	 */
	private int timeSec;
	private SimpleDateFormat format;
	private String formatStr = "HH:mm:ss";
	/**
	 * False while the volume bar is dragged; it also holds back play-mode icon updates.
	 */
	private boolean canSeekSoundBar = true;
	public ScenceBean m_scene = null;
	/**
	 * Length of the current track in seconds, taken from its MusicV1Bean.
	 */
	private int maxTime;
	private MusicBean music;
	private MusicV1Bean musicV1;
	private PlayerBean player;
	private int totalPlay;
	/**
	 * Set after the first scene-add copy, so later initData calls reuse m_service.player and keep
	 * edits made before a resume.
	 */
	private boolean sceneCopyMade;

	private int[] playModeIcon = { R.drawable.backmusic_play_mode_0, R.drawable.backmusic_play_mode_1, R.drawable.backmusic_play_mode_2,
			R.drawable.backmusic_play_mode_3 };

	@Override
	protected void onResume() {
		super.onResume();
		// Only live control registers mhandler with the service; scene editing passes null.
		if (m_startby != null && m_startby.startsWith("scene")) {
			m_service.set_activity_handler(null);
		} else {
			m_service.set_activity_handler(mhandler);
		}
		// The player is resolved again on every resume, then the overlay is shown and its
		// auto-hide is scheduled.
		initData();
		setPlayMusicInfo();
		controlView.setVisibility(View.VISIBLE);
		hideControllerDelay();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer started by message 1282, if one is running.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		resId = R.layout.back_ground_music_view;
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(resId);
		{
			Intent intent = this.getIntent();
			Bundle b = intent.getExtras();
			// "startby" is used later through startsWith without a null check, so the extra must
			// be present.
			m_startby = b.getString("startby");
			m_devicemask = b.getString("Devicemask");
			m_scenemask = b.getString("Scenemask");
			title = b.getString("title");
		}
		{
			initHead.initHead(mActivity, 50);
			TextView titleTv = initHead.getTitle();
			titleTv.setText(title);
			if (m_startby.startsWith("scene")) {
				Button editBtn = initHead.getEditBtn();
				editBtn.setVisibility(View.VISIBLE);
				editBtn.setText(R.string.ok);
				editBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The OK button refuses a player with no music; otherwise it stores the
						// edited player and closes the screen.
						if (player.getMusicList().size() == 0) {
							Toast.makeText(mActivity, R.string.backmusic_music_list_none, Toast.LENGTH_SHORT).show();
						} else {
							// 手机界面上修改完playmode和playstatus
							if (m_startby.startsWith("sceneDeviceAdd")) {
								// In add mode the paral string records play or pause, the player
								// is appended to myTempCreateScene, and that scene also becomes
								// myTempCreateScenenew.
								if (playStatus == 2) {
									player.setParal("music-play");
								} else {
									player.setParal("music-pause");
								}
								m_service.myTempCreateScene.getDeviceList().add(player);
								m_service.myTempCreateScenenew = m_service.myTempCreateScene;
							} else if (m_startby.startsWith("sceneDeviceEdit")) {
								// In edit mode the device whose ID matches the mask, ignoring
								// case, is replaced by the player; with no match nothing is
								// stored.
								ArrayList<DeviceBean> devlist = m_service.myTempCreateScenenew.getDeviceList();
								for (int j = 0; j < devlist.size(); j++) {
									DeviceBean dev = devlist.get(j);
									if (dev.getObjItemId().equalsIgnoreCase(m_devicemask)) {
										if (playStatus == 2) {
											player.setParal("music-play");
										} else {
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

		}
		initPlayMain();
		initControler();
		initSoundLoop();
		// Starts hidden; onResume shows the overlay again and schedules its hide.
		hideController();
	}

	private void initPlayMain() {
		frame = (FrameLayout) findViewById(R.id.play_main_frame);
		musicIcon = (ImageView) findViewById(R.id.music_icon);
		musicName = (TextView) findViewById(R.id.music_name);
		playerName = (TextView) findViewById(R.id.player_name);
		playProgressBar = (SeekBar) findViewById(R.id.backmusic_seekbar);
		progressTime = (TextView) findViewById(R.id.has_played_time);
		progressMaxTime = (TextView) findViewById(R.id.duration_time);
		btnRewind = (Button) findViewById(R.id.backmusic_rewind);
		btnPlay = (Button) findViewById(R.id.backmusic_play);
		btnFarforward = (Button) findViewById(R.id.backmusic_farforward);
		playProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				canSeekRateBar = true;
				// A scene stores the percentage on the player, while live control sends command 7
				// with it.
				if (m_startby.startsWith("scene")) {
					player.setPlayRate(seekBar.getProgress());
				} else {
					m_service.sendPlayControl(m_devicemask, 7, seekBar.getProgress());
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				canSeekRateBar = false;
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also fires on programmatic setProgress, so the elapsed-time label follows both
				// dragging and player updates.
				timeSec = progress * 1000 * maxTime / 100;
				reflashRate(timeSec);
			}
		});
		// Rewind and forward only send live commands, so scene editing hides them.
		if (m_startby.startsWith("scene")) {
			btnRewind.setVisibility(View.INVISIBLE);
			btnFarforward.setVisibility(View.INVISIBLE);
		}
		btnRewind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_service.sendPlayControl(m_devicemask, 4);
			}
		});
		btnPlay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 手机界面设置播放状态
				if (m_startby.startsWith("scene")) {
					// Toggles between 2 and 1; any other status, such as 0, becomes 2.
					playStatus = playStatus == 2 ? 1 : 2;
					player.setPlayStatus(playStatus);
					// 发送播放控制
				} else {
					// The command code sent equals the new status: pausing sends 1 and playing
					// sends 2.
					if (playStatus == 2) {
						playStatus = 1;
						m_service.sendPlayControl(m_devicemask, 1);
					} else {
						playStatus = 2;
						m_service.sendPlayControl(m_devicemask, 2);
					}

				}
				// Redraws the button from the updated playStatus.
				setPlayOrPause();
			}
		});
		btnFarforward.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_service.sendPlayControl(m_devicemask, 5);
			}
		});
		musicIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (controlView != null) {
					controlView.setVisibility(View.VISIBLE);
					hideControllerDelay();
				}
			}
		});
	}

	private void initControler() {
		controlView = (LinearLayout) findViewById(R.id.controler_linear);
		controlerMusicList = (ImageButton) findViewById(R.id.controler_music_list);
		controlerMusicList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the music list with the mode, the device mask and the current track
				// number.
				Intent intent = new Intent(MusicPlay.this, DragDSLV.class);
				Bundle b = new Bundle();
				b.putString("startby", m_startby);
				b.putString("mask", m_devicemask);
				b.putInt("currentPlay", currentPlay);
				intent.putExtras(b);
				MusicPlay.this.startActivity(intent);
			}
		});
		controlerMusicMode = (ImageButton) findViewById(R.id.controler_music_mode);

		controlerMusicMode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideControllerDelay();
				// Cycles 0, 1, 2, 3, then back to 0; any value outside 0..2, such as -1 or 5,
				// becomes 0, so the icon index stays in range.
				playMode = playMode < 3 ? playMode + 1 : 0;
				if (m_startby.startsWith("scene")) {
					player.setPlayMode(playMode);
				} else {
					m_service.sendPlayControl(m_devicemask, 8, playMode);
				}
				controlerMusicMode.setBackgroundResource(playModeIcon[playMode]);
			}
		});

		controlerMusicSound = (ImageButton) findViewById(R.id.controler_music_sound);
		controlerMusicSound.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (controlSoundView != null) {
					// Toggles the volume panel, and showing it restarts the hide countdown.
					if (controlSoundView.getVisibility() == View.VISIBLE) {
						hideControllerSound();
					} else {
						controlSoundView.setVisibility(View.VISIBLE);
						hideControllerDelay();
					}
				}
			}
		});
	}

	private void initSoundLoop() {
		controlSoundView = (LinearLayout) findViewById(R.id.controler_music_sound_layout);
		controlSoundSeekBar = (VerticalSeekBar) findViewById(R.id.controler_music_sound_seekbar);
		controlSoundPeogress = (TextView) findViewById(R.id.controler_music_sound_progress);
		controlSoundSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// A scene stores the volume on the player; live control sends parameter code 3
				// with it.
				canSeekSoundBar = true;
				if (m_startby.startsWith("scene")) {
					player.setPlayerVolume(seekBar.getProgress());
				} else {
					m_service.sendParameterControl(m_devicemask, 3,
							seekBar.getProgress());
				}
				hideControllerDelay();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				// Dragging cancels the auto-hide so the panel stays open; releasing the bar
				// schedules it again.
				canSeekSoundBar = false;
				cancelDelayHide();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				controlSoundPeogress.setText(progress + "");
			}
		});

	}

	private void setSoundLoop() {
		// Skipped while the user drags the volume bar.
		if (player == null || !canSeekSoundBar) {
			return;// 是否可以设置音量
		}
		int volume = player.getPlayerVolume();
		// A volume outside 0..100 is shown as 0.
		volume = volume < 0 || volume > 100 ? 0 : volume;
		hideControllerDelay();
		controlSoundPeogress.setText(volume + "");
		controlSoundSeekBar.setProgress(volume);
	}

	private void setPlayModeLoop() {
		// Shares the volume-drag flag; a mode outside 0..3 leaves the icon unchanged.
		if (player == null || !canSeekSoundBar) {
			return;// 是否可以设置音量
		}
		playMode = player.getPlayMode();
		Log.v("MusicExecte", "playMode " + playMode);
		hideControllerDelay();

		if (playMode >= 0 && playMode <= 3) {
			controlerMusicMode.setBackgroundResource(playModeIcon[playMode]);
		}
	}

	private void hideController() {
		if (controlView != null) {
			controlView.setVisibility(View.INVISIBLE);
		}
		hideControllerSound();
	}

	private void hideControllerSound() {
		if (controlSoundView != null) {
			controlSoundView.setVisibility(View.INVISIBLE);
		}
	}

	private void cancelDelayHide() {
		// Removing the pending message first keeps only one hide queued, so the overlay hides TIME
		// after the last interaction.
		mhandler.removeMessages(HIDE_CONTROLER);
	}

	private void hideControllerDelay() {
		cancelDelayHide();// 取消延迟隐藏
		mhandler.sendEmptyMessageDelayed(HIDE_CONTROLER, TIME);
	}

	private void initData() {
		// Finds the player by mask, ignoring case; when none matches a toast is shown and the
		// activity is popped, but the method still runs on.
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
		}
		if (m_startby.startsWith("scene")) {
			m_scene = m_service.myTempCreateScenenew;
			if (m_startby.startsWith("sceneDeviceAdd")) {
				// The first call copies the live player into a new PlayerBean set to track 1 and
				// rate 0, with the same MusicBean entries in a new list, and stores it as
				// m_service.player; later calls return that copy.
				if (sceneCopyMade && m_service.player != null) {
					player = m_service.player;
				} else if (player != null) {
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
					for (MusicBean musicBean : musicList) {
						list.add(musicBean);
					}
					m_service.player = tmp;
					player = tmp;
					sceneCopyMade = true;
				} else {
					Toast.makeText(mActivity, R.string.backmusic_music_err, Toast.LENGTH_SHORT).show();
					mShActivityManager.popActivity(mActivity);
				}
			} else if (m_startby.startsWith("sceneDeviceEdit")) {
				// This lookup compares IDs with case-sensitive equals, unlike the other mask
				// lookups.
				ArrayList<DeviceBean> devList = m_scene.getDeviceList();
				for (DeviceBean deviceBean : devList) {
					if (deviceBean.getObjItemId().equals(m_devicemask)) {
						PlayerBean tmp = new PlayerBean();
						// A stored PlayerBean is edited in place. Any other device type is rebuilt
						// from its ID and paral, with the live player's name and music list.
						if (deviceBean instanceof PlayerBean) {
							tmp = (PlayerBean) deviceBean;
						} else {
							tmp.setObjItemId(deviceBean.getObjItemId());
							tmp.setParal(deviceBean.getParal());
							tmp.setName(player.getName());
							tmp.setDeviceType(41);
							tmp.setMusicTotal(player.getMusicTotal());
							tmp.setMusicCurrent(1);
							for (MusicBean musicBean : player.getMusicList()) {
								tmp.getMusicList().add(musicBean);
							}
						}
						// A volume or play mode of -1 on the stored device takes the live player's
						// value.
						if (tmp.getPlayerVolume() == -1) {
							tmp.setPlayerVolume(player.getPlayerVolume());
						}
						String pStatus = tmp.getParal();
						// The status comes from paral: "music-play" gives 2, and any other value,
						// null included, gives 1.
						if ("music-play".equals(pStatus)) {
							tmp.setPlayStatus(2);
						} else {
							tmp.setPlayStatus(1);
						}
						if (tmp.getPlayMode() == -1) {
							tmp.setPlayMode(player.getPlayMode());
						}
						m_service.player = tmp;
						player = tmp;
						break;
					}
				}
			}
		}
	}

	private void reflashRate(int miniSec) {
		// format stays null until the first track info is drawn, so no elapsed time appears before
		// then.
		if (format != null) {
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
			// The large info is redrawn only when the track number changes.
			if (currentPlay != current) {
				setPlayMusicBigInfo();
			}
			// Computed after the redraw, so maxTime already belongs to the current track.
			timeSec = player.getPlayRate() * 1000 * maxTime / 100;
			reflashRate(timeSec);
			if (canSeekRateBar) {
				playProgressBar.setProgress(player.getPlayRate());
			}
			setPlayModeLoop();
			setSoundLoop();
		}
	}

	/** 设置播放信息 */
	private void setPlayMusicBigInfo() {
		// currentPlay is updated first, so the setPlayMusicInfo call below finds no change and
		// does not come back here.
		currentPlay = player.getMusicCurrent();
		if (currentPlay != 0) {
			MusicServiceBean bb = DataSet.musicServiceBean;
			ArrayList<MusicBean> musicList = player.getMusicList();
			// The index is 1-based; when the list is shorter, music keeps its previous value.
			if (musicList != null && musicList.size() >= currentPlay) {
				music = musicList.get(currentPlay - 1);
			}
			if (music != null) {
				{
					// The entry with the same ID in the full music list replaces it, and its
					// MusicV1Bean supplies title and length.
					ArrayList<MusicBean> allMusic = bb.getAllMusicList();
					for (MusicBean musicBean : allMusic) {
						if (musicBean.getMusicID().equalsIgnoreCase(music.getMusicID())) {
							music = musicBean;
							break;
						}
					}
				}
				musicV1 = music.getMusicV1();
				if (musicV1 != null) {
					String title = musicV1.getTitle();
					String artist = musicV1.getArtist();
					String album = musicV1.getAlbum();
					musicName.setText(title);
					playerName.setText(currentPlay + " / " + player.getMusicTotal());
					maxTime = musicV1.getMaxPlay();
					// Tracks up to 3599 seconds use minutes and seconds, so 3599 shows 59:59 and
					// 3600 shows 01:00:00.
					if (maxTime <= 3600 - 1) {// 3599
						formatStr = "mm:ss";
					} else {
						formatStr = "HH:mm:ss";
					}
					Date date = new Date(maxTime * 1000);
					// GMT keeps the epoch-based Date showing a plain duration, with no local
					// offset added.
					format = new SimpleDateFormat(formatStr);
					format.setTimeZone(TimeZone.getTimeZone("GMT"));// 时区
					progressMaxTime.setText(format.format(date));
					setPlayMusicInfo();
					String imageName = music.getImageName();
					// Each image name is requested from the service once; the map entry marks the
					// request as sent.
					if (V2Image.imageNameMap.get(imageName) == null) {
						m_service.sendMusicV2Req(music.getMusicID());
						V2Image.imageNameMap.put(imageName, 1);
					}
					Bitmap image = V2Image.getImageByName(this, imageName);
					if (image != null) {
						musicIcon.setImageBitmap(image);
					} else {
						// Until the image arrives, a default cover is picked from the hexadecimal
						// music ID.
						int index = (int) (Long.valueOf(music.getMusicID(), 16) % 10);
						musicIcon.setImageBitmap(null);
						musicIcon.setBackgroundResource(defaultImage[index]);
					}
				}
			}
		}
	}

	/** 设置播放图标状态 */
	private void setPlayOrPause() {
		// Only status 2 shows the pause icon; every other status shows the play icon.
		if (playStatus == 2) {
			btnPlay.setBackgroundResource(R.drawable.btn_backmusic_pause_102_60_draw);// 设置暂停按钮
		} else if (playStatus == 1) {
			btnPlay.setBackgroundResource(R.drawable.btn_backmusic_play_draw);// 设置播放按钮
		} else {
			btnPlay.setBackgroundResource(R.drawable.btn_backmusic_play_draw);
		}
	}

	class Mytask extends TimerTask {
		@Override
		public void run() {
		}
	};

	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(Message msg) {
			// System status is handled first, then the codes below, then the parent handler.
			super.handleSysStatus(mActivity, msg);
			switch (msg.what) {
			// The progress bar is set from the player's rate as a percentage.
			case REFLASH_RATE:
				reflashRate(timeSec);
				playProgressBar.setProgress(player.getPlayRate());
				break;
			case HIDE_CONTROLER:
				hideController();
				break;
			// 267 refreshes mode and volume, 514 and 516 re-resolve the player and redraw track
			// info, 774 does a full refresh, 1284 refreshes only volume, and 1544 only re-resolves
			// the player.
			case 267:
				setPlayModeLoop();
				setSoundLoop();
				break;
			case 514:
			case 516:
				initData();
				setPlayMusicBigInfo();
				break;
			case 774:
				initData();
				setPlayMusicInfo();
				break;
			case 1282:
				// Any earlier timer and task are cancelled before a new daemon timer runs Mytask
				// after one second and then every second.
				if (timer != null) {
					task.cancel();
					timer.cancel();
				}
				initData();
				setPlayMusicInfo();
				timer = new Timer(true);
				task = new Mytask();
				timer.schedule(task, 1000, 1000);
				break;
			case 1284:
				setSoundLoop();
				break;
			case 1544:
				initData();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
}
