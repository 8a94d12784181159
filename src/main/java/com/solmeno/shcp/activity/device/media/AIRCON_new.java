/*
 * Air-conditioner control screen built on DeviceMedia. onCreate picks a layout, then InitViewPager
 * builds the pages from m_startby. Started from a button group, it shows one operate page whose
 * buttons change the local mode, temperature, wind speed and swing state through devFunction.
 * Started from settings, it shows a grid page plus a learning page with power levels and on/off
 * buttons that open a timed progress dialog. devFunction records the last command name, index and
 * values, and the OK button (case 8) adds them to the group slot at btnGroupList_index. The
 * service handler is attached in onResume and cleared in onPause or when the dialog is cancelled.
 */
package com.solmeno.shcp.activity.device.media;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.activity.device.media.DeviceMeadia.MyViewPagerAdapter;
import com.lanratra.shcp.R;

import java.util.ArrayList;

//空调
public class AIRCON_new extends DeviceMedia {


	// 风速级别
	private static final int[] windsClass = DeviceAirconKeyBean.windsClass;

	// 风向
	private static final int[] directionClass = DeviceAirconKeyBean.directionClass;

	// 模式
	private static final int[] moudleClassOn = DeviceAirconKeyBean.moudleClassOn;
	/**
	 * Pairs with moudleClassOn by position: entry i is the drawable for mode i + 1 when it is not
	 * selected.
	 */
	private static final int[] moudleClassOff = DeviceAirconKeyBean.moudleClassOff;
	// 风速模式按键分组
	public static final int[][] btnNameOp = { {}, {}, {}, {},
			{ R.string.aircon_mode_zhileng, R.string.aircon_mode_chushi,
					R.string.aircon_mode_songfeng, R.string.aircon_mode_zhire }, // 模式
			{ R.string.aircon_speed_one, R.string.aircon_speed_two,
					R.string.aircon_speed_three, R.string.aircon_speed_four },// 风速
			{ R.string.aircon_direction_updown, R.string.aircon_direction_leftright } // 俯仰角、向左向右
	};
	
	// 风速级别
	ImageView windsImage;
	/**
	 * Range 0 to 3, used directly as an index into windsClass. Case 6 cycles it and
	 * initOperateViewState clamps incoming values to this range.
	 */
	int windsSpeed = 0;

	// 模式
	int airconMoudle = 1;

	// 控制底部按钮
	Button airconUpBtn;
	Button airconDownBtn;
	/**
	 * Starts at 21. Cases 2 and 3 step it by one and stop at 35 and 5. Incoming cmd_data is
	 * clamped to 16..31, and anything outside becomes 16.
	 */
	private int airTempera = 21;
	TextView airconTempera;
	TextView airconTempera_C;

	Button airconAutoBtn;
	Button airconRefriBtn;
	Button airconNaturBtn;

	ImageView aircon_auto;// 自动
	ImageView aircon_refrigeration; // 制冷
	ImageView aircon_deccicant;// 除湿
	ImageView aircon_natural; // 送风
	ImageView aircon_heating; // 制热
	Button airconpowerOnBtn;
	Button airconpowerOffBtn;

	Button airconSetOnBtn;
	Button airconSetOffBtn;


	/**
	 * Swing flag, 0 or 1, toggled by case 4 and used as an index into directionClass.
	 */
	int AutoStatus = 0;
	// 各种状态变量

	private int powerLevel; // 小功率、中功率、大功率
	/**
	 * 1 means on. It is read from m_device in initData and updateView, and it decides whether
	 * initOperateViewState shows or hides the controls.
	 */
	private int powerStatus;// 开机、关机

	ImageButton airconCloseBtn;
	Button airconOK;
	// 空调档位
	private ImageView[] levels;

	public View viewLevel;// 级别View
	public View viewOperate;// 操作View
	private ImageView[] moudleClass;

	// 模式、温度、风速、摆风
	private int[] cmd_data;

	/**
	 * Name of the last command pressed. Case 8 treats the empty string as "nothing chosen yet" and
	 * shows a toast.
	 */
	String cmd = "";

	/**
	 * Passed to devFunction by actionhandler for every message whose what is not -1.
	 */
	private int longGo = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout only gets a default when Rid is still 0. Both Rid and mActivity are assigned
		// before super.onCreate runs.
		if (Rid == 0) {
			Rid = R.layout.device_tv_new;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate because it reads m_startby and the key maps held by the base
		// class.
		InitViewPager();
	}

	private void InitViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		views = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// ===view1 commond======
		if (m_startby.startsWith("btnGroup")) {// 从简易面板启动
			// 添加Pager1
			viewOperate = inflater.inflate(R.layout.device_aircon_new, null);
			views.add(viewOperate);
			pageCount = 1;
			btnNameInGroup = btnNameInGroupMap.get(1);
			keyList = keyListMap.get(1);
			initOperateView();
			Intent i = getIntent();
			// Group slot that case 8 passes to addBtnToGroup or addBtnListToGroup.
			btnGroupList_index = i.getExtras().getInt("index");

		} else if (m_startby.startsWith("settings")) {// 从设置启动
			// 添加Pager1
			groupBtnView = inflater.inflate(R.layout.device_btn_group_grid,
					null);
			views.add(groupBtnView);
			initView5("aircon_nomal");
			btnNameInGroup = btnNameInGroupMap.get(1);
			keyList = keyListMap.get(1);
			// 添加Pager2
			islearning = true;
			viewLevel = inflater.inflate(R.layout.device_aircon_nomal_learn,
					null);
			views.add(viewLevel);
			initLevelView();
			pageCount = 2;
		}

		// ========Set initial position=========
		InitImageView();
		viewPager.setAdapter(new MyViewPagerAdapter(views));
		viewPager.setCurrentItem(0);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	/**
	 * 初始化级别View
	 */
	private void initLevelView() {
		// Both power buttons only open the waiting dialog through cmdExecute.
		airconSetOnBtn = (Button) viewLevel.findViewById(R.id.set_on_power);
		airconSetOnBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				cmdExecute(1);
			}
		});

		airconSetOffBtn = (Button) viewLevel.findViewById(R.id.set_off_power);
		airconSetOffBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				cmdExecute(0);
			}
		});
		ImageView level1 = (ImageView) viewLevel.findViewById(R.id.power_level1);
		ImageView level2 = (ImageView) viewLevel.findViewById(R.id.power_level2);
		ImageView level3 = (ImageView) viewLevel.findViewById(R.id.power_level3);
		
		ImageView level4 = (ImageView) viewLevel.findViewById(R.id.power_level4);
		ImageView level5 = (ImageView) viewLevel.findViewById(R.id.power_level5);
		ImageView level6 = (ImageView) viewLevel.findViewById(R.id.power_level6);
		
		levels = new ImageView[] { level1, level2, level3, level4, level5, level6 };
		for (int i = 0; i < levels.length; i++) {
			// Tags run 1..6 so the click handler can read the level back. Example: tapping the
			// third image gives tag 3, so powerLevel becomes 3 and setLevelAction checks index 2.
			levels[i].setTag(i + 1);
			levels[i].setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					int i = Integer.parseInt(v.getTag() + "");
					powerLevel = i;
					setLevelAction(powerLevel);
				}
			});
		}
	}

	/**
	 * initOperateView
	 */
	private void initOperateView() {

		// 获取 空闲状态下的 图标集状态
		windsImage = (ImageView) viewOperate.findViewById(R.id.aircon_winds);
		// windsSpeed is 0 here, so the first wind drawable is shown until a state refresh.
		windsImage.setBackgroundResource(windsClass[windsSpeed]);

		airconTempera = (TextView) viewOperate.findViewById(R.id.aircon_tempera);
		airconTempera.setText(String.valueOf(airTempera));
		airconTempera_C = (TextView) viewOperate
				.findViewById(R.id.aircon_tempera_c);

		aircon_auto = (ImageView) viewOperate.findViewById(R.id.aircon_auto);
		// The swing icon starts with a fixed drawable. initOperateViewState later replaces it with
		// directionClass[AutoStatus].
		aircon_auto.setBackgroundResource(R.drawable.device_ari_iv_oc_updown);

		aircon_refrigeration = (ImageView) viewOperate.findViewById(R.id.aircon_refrigeration);
		aircon_refrigeration.setBackgroundResource(moudleClassOff[0]);

		aircon_deccicant = (ImageView) viewOperate.findViewById(R.id.aircon_deccicant);
		aircon_deccicant.setBackgroundResource(moudleClassOff[1]);

		aircon_natural = (ImageView) viewOperate.findViewById(R.id.aircon_natural);
		aircon_natural.setBackgroundResource(moudleClassOff[2]);

		aircon_heating = (ImageView) viewOperate.findViewById(R.id.aircon_heating);
		aircon_heating.setBackgroundResource(moudleClassOff[3]);
		// Order is cooling, dehumidifying, fan, heating, so array index i stands for airconMoudle
		// value i + 1.
		moudleClass = new ImageView[] { aircon_refrigeration, aircon_deccicant,
				aircon_natural, aircon_heating };

		airconpowerOnBtn = (Button) viewOperate
				.findViewById(R.id.aircon_power_on);
		airconpowerOnBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// powerStatus must be set before devFunction(1), because case 1 builds the on or
				// off command from it.
				powerStatus = 1;
				devFunction(1);
			}
		});

		airconpowerOffBtn = (Button) viewOperate
				.findViewById(R.id.aircon_power_off);
		airconpowerOffBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				powerStatus = 0;
				devFunction(1);
			}
		});

		// 定义底部控制按钮
		airconUpBtn = (Button) viewOperate.findViewById(R.id.aircon_up);
		// The touch arguments 2 and 3 are the devFunction case numbers for raising and lowering
		// the temperature.
		airconUpBtn.setOnTouchListener(touchs(2));
		airconDownBtn = (Button) viewOperate.findViewById(R.id.aircon_down);
		airconDownBtn.setOnTouchListener(touchs(3));

		airconAutoBtn = (Button) viewOperate.findViewById(R.id.aircon_mode_auto);
		airconAutoBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Going by the calls: this button toggles swing (case 4), the next cycles the mode
				// (case 7), and the third cycles the wind speed (case 6).
				devFunction(4);
			}
		});

		airconRefriBtn = (Button) viewOperate.findViewById(R.id.aircon_mode_refrigerantion);
		airconRefriBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				devFunction(7);
			}
		});

		airconNaturBtn = (Button) viewOperate.findViewById(R.id.aircon_mode_natural);
		airconNaturBtn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				devFunction(6);
			}
		});
		// The OK button exists only on the button-group path, where case 8 can save into a group
		// slot.
		if (m_startby.startsWith("btnGroup")) {// 从简易面板启动
			airconOK = (Button) viewOperate.findViewById(R.id.device_air_ok);
			airconOK.setVisibility(View.VISIBLE);
			airconOK.setOnClickListener(new Button.OnClickListener() {
				@Override
				public void onClick(View v) {
					devFunction(8);
				}
			});
		}
	}

	protected void initOperateViewState() {
		// 1 判断是否开机
		if (powerStatus == 1) {
			moudleClass[0].setVisibility(View.VISIBLE);
			moudleClass[1].setVisibility(View.VISIBLE);
			moudleClass[2].setVisibility(View.VISIBLE);
			moudleClass[3].setVisibility(View.VISIBLE);
			
			windsImage.setVisibility(View.VISIBLE);
			aircon_auto.setVisibility(View.VISIBLE);
			airconTempera.setVisibility(View.VISIBLE);
			airconTempera_C.setVisibility(View.VISIBLE);
			// 目前状态：模式、温度、风速、摆风
			if (cmd_data != null && cmd_data.length == 4) {
				int tmp = cmd_data[0];
				if (tmp > 4 || tmp < 1) {
					tmp = 1;
				}
				airconMoudle = tmp;
				int tmp1 = cmd_data[1];
				if (tmp1 > 31 || tmp1 < 16) {
					tmp1 = 16;
				}
				airTempera = tmp1;
				
				int tmp2 = cmd_data[2];
				if (tmp2 > 3 || tmp2 < 0) {
					tmp2 = 0;
				}
				windsSpeed = tmp2;
				int tmp3 = cmd_data[3];
				if (tmp3 > 1 || tmp3 < 0) {
					tmp3 = 0;
				}
				AutoStatus = tmp3;
			}
			airconTempera.setText(String.valueOf(airTempera));
			
			// 空调模式 美工图片
			for (int i = 0; i < moudleClass.length; i++) {
				// Example: with airconMoudle 3, only index 2 (fan) gets its "on" drawable.
				if (airconMoudle == i + 1) { // 选中
					moudleClass[i].setBackgroundResource(moudleClassOn[i]);
				} else {
					moudleClass[i]
							.setBackgroundResource(moudleClassOff[i]);
				}
			}
			windsImage.setBackgroundResource(windsClass[windsSpeed]);
			// 自动摆风
			aircon_auto.setBackgroundResource(directionClass[AutoStatus]);
		} else {
			// 隐藏所有控件
			
			moudleClass[0].setVisibility(View.INVISIBLE);
			moudleClass[1].setVisibility(View.INVISIBLE);
			moudleClass[2].setVisibility(View.INVISIBLE);
			moudleClass[3].setVisibility(View.INVISIBLE);
			
			windsImage.setVisibility(View.INVISIBLE);
			aircon_auto.setVisibility(View.INVISIBLE);
			airconTempera.setVisibility(View.INVISIBLE);
			airconTempera_C.setVisibility(View.INVISIBLE);
		}
	}

	int index = 0;
	int[] value = null;
	boolean singleBtn = false;

	/**
	 * 设备功能
	 * 
	 * @param id
	 */
	@Override
	public void devFunction(int id) {

		// Every adjusting case updates its field and sets cmd, index and value. Cases 2, 3, 4, 6
		// and 7 also force powerStatus to 1, so the refreshed view shows the controls.
		switch (id) {
		case 1:
			cmd =  powerStatus == 1 ? "aircon-power-on"
					: "aircon-power-off";
			
			// index 0 means on and 1 means off. The value is null because a power key carries no
			// parameter.
			index = powerStatus == 1 ? 0 : 1;
			value = null;
			singleBtn = true;
			setButtonStytle();

			if (m_startby.startsWith("btnGroup")) {
				// For power, keyId is looked up right away. Case 8 looks it up again from cmd.
				keyId = keyMap.get(cmd);
			}
			break;

		case 2:// 加温度
			// At 35 the temperature stays 35, but cmd still becomes "aircon-temp-add".
			if (airTempera < 35) {
				airTempera += 1;
			}
			cmd = "aircon-temp-add";
			int[] values = new int[] { airTempera };

			index = 2;
			singleBtn = false;
			int[] indexList = new int[] { 4, 6, 5, index };
			value = new int[] { airTempera };
			powerStatus = 1;
			setButtonStytle();
			break;

		case 3:// 减温度
			if (airTempera > 5) {
				airTempera = airTempera - 1;
			}
			cmd = "aircon-temp-del";
			values = new int[] { airTempera };
			index = 3;
			singleBtn = false;
			indexList = new int[] { 4, 6, 5, index };
			value = new int[] { airTempera };
			powerStatus = 1;
			setButtonStytle();
			break;

		case 4: // 设置 自动摆风
			AutoStatus = AutoStatus == 1 ? 0 : 1;
			cmd = "aircon-wind";
			values = new int[] { AutoStatus };
			index = 6;
			singleBtn = false;
			value = new int[] { AutoStatus };
			powerStatus = 1;
			setButtonStytle();
			break;
			
		case 5:// 设置 左右摆风
			cmd = "aircon-wind";
			values = new int[] { 1 };
			break;
			
		case 6:// 调节风力

			// Wraps 3 back to 0, so the speeds run 0, 1, 2, 3, 0.
			if (windsSpeed == 3) {
				windsSpeed = 0;
			} else {
				windsSpeed = windsSpeed+1;
			}
			cmd = "aircon-wind-adjust";
			values = new int[] { windsSpeed };

			index = 5;
			singleBtn = false;
			value = new int[] { windsSpeed };
			powerStatus = 1;
			setButtonStytle();
			break;

		case 7:// 设置模式
			// Wraps 4 back to 1, so the modes run 1 to 4 and then start again.
			if (airconMoudle == 4) {
				airconMoudle = 1;
			} else {
				airconMoudle += 1;
			}
			cmd = "aircon-mode";
			values = new int[] { airconMoudle };

			index = 4;
			singleBtn = false;
			value = new int[] { airconMoudle };
			powerStatus = 1;
			setButtonStytle();
			break;


		case 8:// 按钮组
			if (m_startby.startsWith("btnGroup")) {
				// Two toasts cover the two failure cases: no command chosen yet, or cmd has no
				// entry in keyMap.
				if (cmd.equals("")) {
					Toast.makeText(mActivity, R.string.media_learn_nobtn,
							Toast.LENGTH_SHORT).show();
				} else {
					keyId = keyMap.get(cmd);
					if (keyId == null) {
						Toast.makeText(mActivity, R.string.media_learn_none,
								Toast.LENGTH_SHORT).show();
					} else {
						// singleBtn is true only after a power press. Every other command saves
						// the whole state: indexList {4,6,5,2} pairs with mode, swing, speed and
						// temperature, and kinds marks only the mode entry as true.
						if (singleBtn) {
							addBtnToGroup(btnGroupList_index, index, value);
						} else {
							indexList = new int[]{4,6,5,2};
							int[] values1 = new int[] { airconMoudle, AutoStatus, windsSpeed, airTempera };
							boolean[] kinds = new boolean[] { true, false, false, false };
							addBtnListToGroup(btnGroupList_index, indexList,
									values1, kinds);
						}

					}
				}
				// The button-group path ends here, so nothing after the switch runs for the OK
				// button.
				return;
			}
		}
		if (m_startby.startsWith("btnGroup")) {
			return;
		}
	}

	/**
	 * The refresh is limited to the button-group path, because only that path builds viewOperate
	 * and moudleClass. On the settings path they stay null.
	 */
	private void setButtonStytle() {
		if (m_startby.startsWith("btnGroup")) {
			initOperateViewState();
		}
	}

	/**
	 * 级别命令 1 开机， 0 关机
	 * 
	 * @param cmddata
	 */
	
	private void cmdExecute(int cmddata) {
		// The dialog is indeterminate and cancelable. Its dismiss listener clears dialogFlag,
		// which ends the watcher thread below.
		progressDialog = ProgressDialog.show(AIRCON_new.this, null,
				getString(R.string.media_learn_string), true, true);
		progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				dialogFlag = false;
			}
		});

		progressDialog.setOnCancelListener(dialogCancel);
		dialogFlag = true;

		// 8秒后自动取消对话框
		new Thread() {
			// Captured when the thread object is created, so the 8000 ms count starts when the
			// dialog opens.
			long timeold = System.currentTimeMillis();

			@Override
			public void run() {
				// The loop keeps checking until dialogFlag clears, either because the user
				// dismissed the dialog or because 8000 ms passed and the thread cancelled it.
				// Cancelling also fires dialogCancel.
				while (dialogFlag) {
					if (timeold < System.currentTimeMillis() - 8000) {
						progressDialog.cancel();
						dialogFlag = false;
					}
				}
			}
		}.start();
	}

	// 处理 档位 选择 展示
	private void setLevelAction(int level) {
		// Exactly one image is checked, the one whose position plus 1 equals level. A level
		// outside 1..6 leaves all six unchecked.
		for (int i = 0; i < levels.length; i++) {
			if ((i + 1) == level) {
				levels[i].setImageResource(R.drawable.check_50_50);
			} else {
				levels[i].setImageResource(R.drawable.uncheck_50_50);
			}
		}
	}

	// 监听Handler

	Handler actionhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any message except what == -1 replays devFunction with longGo.
			if (msg.what != -1) {
				devFunction(longGo);
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is the Android back key. The dialog is dismissed before the default back
		// handling runs.
		if (keyCode == 4) {
			Log.w("fanfan", "非onKeyDown");
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onclick(View v) {

		super.onclick(v);
	}

	// 取消对话框时解除Handler
	private DialogInterface.OnCancelListener dialogCancel = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Detaches this screen from the service, so replies stop reaching mhandler after a
			// cancel.
			m_service.set_activity_handler(null);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Reattached on every resume, because onPause and dialog cancels set the handler to null.
		m_service.set_activity_handler(mhandler);
		// The grid exists only on the settings path, so its adapter is refreshed only when
		// m_gridView is set.
		if (m_gridView != null) {
			BaseAdapter ba = (BaseAdapter) m_gridView.getAdapter();
			ba.notifyDataSetChanged();
		}
	}

	@Override
	protected void initData() {
		super.initData();
		// Loads the device's power state before the first refresh of the operate page.
		powerStatus = m_device.getStatus();
		setButtonStytle();
	}

	@Override
	protected void initView() {
		super.initView();
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		// Picks up the device's new power state and redraws the operate page.
		powerStatus = m_device.getStatus();
		setButtonStytle();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume, so the service holds this screen's handler only while the screen
		// is in the foreground.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel also triggers dialogCancel, which clears the service handler.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}
}
