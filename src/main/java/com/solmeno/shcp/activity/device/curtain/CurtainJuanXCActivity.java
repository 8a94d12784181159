/*
 * Shows a roller curtain whose spool button is dragged up and down to set an open percentage from
 * 0 to 100. getValueFromIntent picks the starting percent from the intent. The pre-draw listener
 * measures the travel distance once and places the spool. The touch listener moves the spool and a
 * percent bubble during a drag. On release it either sends a curtain-point command for a room
 * device or stores the percent as the scene command. canUpdate is false during a drag, so
 * updateBodyView does not move the spool under the finger.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.lanratra.shcp.R;

public class CurtainJuanXCActivity extends CurtainActivity {
    private ImageView mIvBlindBg;
    private ImageButton mIbSpool;
    private int totalDistance; // 可移动的总距离
    private int currentY; // 上次触摸点的纵坐标
    private int percent = 100; // 当前窗帘行走的百分比
    /**
     * Set after the first pre-draw, so totalDistance is read and the spool is placed only once.
     */
    private boolean hasMeasured = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    // bodyView and mActivity are assigned before super.onCreate, so both are already set while
	    // the parent's onCreate runs.
	    bodyView = getLayoutInflater().inflate(R.layout.curtain_juan_normal_view, null);
	    mActivity = this; //TAG 每个功能的 Activity 都需定义此赋值
	    super.onCreate(savedInstanceState); // 此方法时 super 执行 function 中的 onCreate 方法
	    getValueFromIntent(); // 获取从上个 Activity 传递过来的值
	    initAllViews(); // 初始化 View，body 中具体的事件
	}

	@Override
    protected void getValueFromIntent()
    {
        super.getValueFromIntent(); // 获取从上个 Activity 传递过来的值
        // Scene editing turns the stored command into a percent: curtain-up gives {0} (a new
        // int[1] holds zero), curtain-down gives {100}, and any other command keeps its data or
        // falls back to {100}.
        if(m_startby.startsWith("sceneDeviceEdit")){
			if(m_cmd != null && !m_cmd.equals("")){
				if(m_cmd.equals("curtain-up")){
					m_cmd_data = new int[1];
				}else if(m_cmd.equals("curtain-down")){
					m_cmd_data = new int[]{100};
				}else if(m_cmd_data == null){//preset,point
					m_cmd_data = new int[]{100};
				}
			}else{
				// With no stored command, editing starts the same way as adding a scene:
				// curtain-down at 100 percent.
				m_cmd = "curtain-down";
				m_cmd_data = new int[]{100};
			}
		}else if(m_startby.startsWith("sceneDeviceAdd")){
			m_cmd = "curtain-down";
			m_cmd_data = new int[]{100};
		}

		// For a room device, m_cmd_data is whatever the parent read from the intent, and its first
		// element becomes the starting percent.
		percent = m_cmd_data[0];
    }

	/**
	 * 初始化 Body 部分
	 */
	@Override
	protected void initBodyView()
	{
	    super.initBodyView(); // 此方法时 super 执行Activity 中的 initBodyView 方法
	    // 注意：此方法中的其他设备的 Title 、底部菜单等都已初始化，如无需求，具体的事件在下面实现即可
		//根据要显示设备的项目内容进行具体的 UI 事件编程
		popup = BitmapFactory.decodeResource(this.getResources(),
		        R.drawable.ic_curtain_percent);
		extralView = this.getLayoutInflater().inflate(
		        R.layout.device_panel_venetian_blind_popup, null);
		extralWindow = new PopupWindow(extralView, LayoutParams.WRAP_CONTENT,
		        LayoutParams.WRAP_CONTENT);
		mTvPercent = (Button) extralView.findViewById(R.id.btn_curtain_percent);
		mIvBlindBg = (ImageView) findViewById(R.id.iv_muslin_blind_bg);

		mIbSpool = (ImageButton) findViewById(R.id.iv_curtain_muslin_blind);
		mIbSpool.setOnTouchListener(new View.OnTouchListener() {
		    int[] location =new int[2];
		    int intHeight = 0; // 点击时按钮距离底部的高度，为了实现弹窗效果
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		        switch (event.getAction()) {
		        case MotionEvent.ACTION_DOWN:
		            // canUpdate is false while the finger is down, which keeps updateBodyView from
		            // resetting percent mid-drag.
		            canUpdate = false;
		            currentY =(int) event.getRawY();
		            mIbSpool.getLocationInWindow(location);
		            // intHeight is the bubble's top when the spool is at 100 percent: the button's
		            // bottom in the window minus the bubble bitmap's height. The bubble is then
		            // raised by the same offset the spool is scrolled.
		            intHeight = location[1] + mIbSpool.getHeight() - popup.getHeight();
		            extralWindow.showAtLocation(mIbSpool, Gravity.TOP, 0,
		                    intHeight - totalDistance * (100 - percent) / 100);
		            mTvPercent.setText(new StringBuilder().append(percent).append("%").toString());
		            break;
		        case MotionEvent.ACTION_MOVE:
		            int nowY = (int) event.getRawY();
		            int movedDistance = nowY - currentY; // 移动的距离
		            // Drags past either end are ignored: moving down at 100 or up at 0 changes
		            // nothing.
		            if (!((movedDistance > 0 && percent >= 100) || (movedDistance < 0 && percent <= 0))) { // 判断是否可移动，此处只需判断百分比即可
		                // The division is on ints, so only whole percents result: with
		                // totalDistance 400, a 10 px drag gives 2 and a 3 px drag gives 0.
		                float movedPercent = movedDistance * 100 / totalDistance;
		                // A move under one percent leaves currentY unchanged, so small steps add
		                // up until they reach a whole percent.
		                if (movedPercent >= 1.0F || movedPercent <= -1.0F) {
		                    percent += movedPercent; // 改变百分比
		                    currentY = nowY; // 改变起始位置坐标，为下次移动做准备
		                    if (percent < 0) percent = 0;
		                    else if (percent > 100) percent = 100;
		                    // The scroll offset is the closed share of the travel: totalDistance
		                    // 400 at 75 percent gives 400*25/100 = 100.
		                    mIbSpool.scrollTo(mIbSpool.getLeft(), totalDistance * (100 - percent) / 100); // 移动窗帘按钮
		                    extralWindow.update(0, intHeight - totalDistance * (100 - percent) / 100, -1, -1, true); // 移动气泡
		                    mTvPercent.setText(new StringBuilder().append(percent).append("%").toString()); // 改变气泡文字
		                }
		            }
		            break;
		        case MotionEvent.ACTION_UP:
		            canUpdate = true;
		            extralWindow.dismiss();
		            // For a room device, statuses 19, 20 and 21 show the device_travel_set toast
		            // and restore the last reported position through updateBodyView. Any other
		            // status sends the dragged percent as a curtain-point command.
		            if (m_startby.startsWith("roomDevice")) {
		                if(m_status == 19 ||
		                        m_status == 20 ||
		                        m_status == 21) {
		                    showToast(R.string.device_travel_set);
		                    updateBodyView();
		                } else {
		                    sendCurtainCmd(macAddr, "curtain-point", new int[]{percent}, true);
		                }
		            } else if (m_startby.startsWith("scene")) {
		                if(m_status == 19 ||
		                        m_status == 20 ||
		                        m_status == 21)
		                    showToast(R.string.device_travel_set);
		                m_cmd = "curtain-point";
		                m_cmd_data = new int[]{percent}; //不用sendCurtainCmd一切状态都变成point，后面设置
		            }
		            break;
		        // A cancelled gesture sends nothing and restores the spool from m_cmd_data.
		        case MotionEvent.ACTION_CANCEL:
		            canUpdate = true;
		            extralWindow.dismiss();
		            updateBodyView();
		            break;
		        default:
		            break;
		        }
		        return true;
		    }
		});

		// Sizes are known only once layout is done, so totalDistance is taken from the background
		// image's bottom on the first pre-draw. Returning true lets every draw go ahead.
		bodyView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener(){
			@Override
			public boolean onPreDraw() {
				  if(!hasMeasured){
					  totalDistance =mIvBlindBg.getBottom();
					  mIbSpool.scrollTo(mIbSpool.getLeft(), totalDistance * (100 - percent) / 100);
				  }
			 hasMeasured = true;
			return true;
			}
		});
	}


	@Override
    protected void updateBodyView()
    {
        super.updateBodyView(); // 此方法时 super 执行Activity 中的 updateBodyView 方法
        // 注意：此方法中的其他设备的 Title 、底部菜单等都已更新，如无需求，具体的事件在下面实现即可
		//根据要显示设备的项目内容进行具体的 UI 事件编程
		if(m_cmd_data != null && m_cmd_data.length == 1) {
			// While a drag is in progress canUpdate is false, and the reported percent is not
			// applied.
			if (canUpdate) {
				percent = m_cmd_data[0];
				mIbSpool.scrollTo(mIbSpool.getLeft(), totalDistance * (100 - percent) / 100);
			}
		} else {
			showToast(R.string.device_data_error);
			Log.v("fanfan","设备数据异常");
			mShActivityManager.popActivity(mActivity);
		}


    }
}
