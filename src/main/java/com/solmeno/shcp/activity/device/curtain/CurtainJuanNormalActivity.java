/*
 * Shows a roll curtain as two tappable images: tapping the background issues a down command and
 * shows the spool, while tapping the spool issues an up command and hides it. isShow holds which
 * state is shown. It is set on launch from the scene command or device status, and afterwards from
 * status updates while canUpdate is true. Commands are sent only when launched from a room device.
 */
package com.solmeno.shcp.activity.device.curtain;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.lanratra.shcp.R;

public class CurtainJuanNormalActivity extends CurtainActivity {
	private ImageButton mIbSpool;
	private ImageView mIbSpoolBG;

	private boolean isShow = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		bodyView = getLayoutInflater().inflate(R.layout.curtain_juan_normal_view, null);
		mActivity = this;

		super.onCreate(savedInstanceState);

		getValueFromIntent();

		initAllViews();
	}

	@Override
	protected void getValueFromIntent() {
		super.getValueFromIntent();

		// A scene edit whose saved command is "curtain-up" starts hidden; a scene add or any other
		// edit starts shown.
		if (m_startby.startsWith("scene")) {
			if (m_startby.startsWith("sceneDeviceAdd")) {
				isShow = true;
			} else if (m_startby.startsWith("sceneDeviceEdit") ) {
				if(m_cmd.equals("curtain-up")){
					isShow = false;
				}else{
					isShow = true;
				}
			}
		} else {
			// Outside scenes, status 20 starts with the spool hidden.
			if (m_status == 20) {
				isShow = false;
			} else {
				isShow = true;
			}
		}
	}

	@Override
	protected void initBodyView() {
		super.initBodyView();

		mIbSpoolBG = (ImageView) findViewById(R.id.iv_muslin_blind_bg);
		mIbSpoolBG.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				m_cmd = "curtain-down";
				if (m_startby.startsWith("roomDevice")) {
					sendCurtainCmd(macAddr, m_cmd, null);
				} else if (m_startby.startsWith("scene")) {

				}
				isShow = true;
				mIbSpool.setVisibility(View.VISIBLE);
			}
		});

		mIbSpool = (ImageButton) findViewById(R.id.iv_curtain_muslin_blind);
		mIbSpool.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				m_cmd = "curtain-up";
				if (m_startby.startsWith("roomDevice")) {
					sendCurtainCmd(macAddr, m_cmd, null);
				} else if (m_startby.startsWith("scene")) {
					
				}
				isShow = false;
				mIbSpool.setVisibility(View.INVISIBLE);
			}
		});

		if (isShow) {
			mIbSpool.setVisibility(View.VISIBLE);
		} else {
			mIbSpool.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected void updateBodyView() {
		super.updateBodyView();

		if (canUpdate) {
			// Statuses 20 and 17 set the up command and hide the spool, 19 and 16 set down and
			// show it, and any other status leaves both unchanged.
			if (m_status==20 || m_status == 17) {
				m_cmd = "curtain-up";
				isShow = false;
				mIbSpool.setVisibility(View.INVISIBLE);
			} else if(m_status == 19 || m_status == 16) {
				m_cmd = "curtain-down";
				isShow = true;
				mIbSpool.setVisibility(View.VISIBLE);
			}
		}
	}

}
