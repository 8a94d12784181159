package com.solmeno.shcp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.solmeno.shcp.activity.device.secure.SecurityList;
import com.solmeno.shcp.favorite.FavoriteList;
import com.solmeno.shcp.scence.ScenceList;
import com.solmeno.shcp.setting.ShSettings;
import com.lanratra.shcp.R;

/**
 * Main menu opened once all data has loaded: one tile per room, device kind, scene, security and
 * setting page. Leaving it returns to LoginActivity, which then drops the connection.
 */
public class MainListActivity extends BroadActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
	}

	/** Wired by android:onClick on each tile of the main layout. */
	public void onclick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.main_room:
			intent = new Intent(this, RoomList.class);
			intent.putExtra("startby", "mainmenu");
			break;
		case R.id.main_air:
			intent = deviceTypeList('a');
			break;
		case R.id.main_wind:
			intent = deviceTypeList('w');
			break;
		case R.id.main_light:
			intent = deviceTypeList('l');
			break;
		case R.id.main_curtain:
			intent = deviceTypeList('c');
			break;
		case R.id.main_media:
			intent = deviceTypeList('m');
			break;
		case R.id.main_scence:
			intent = new Intent(this, ScenceList.class);
			break;
		case R.id.main_security:
			intent = new Intent(this, SecurityList.class);
			break;
		case R.id.main_set:
			intent = new Intent(this, ShSettings.class);
			break;
		case R.id.mainmenu_favorite:
			intent = new Intent(this, FavoriteList.class);
			break;
		default:
			intent = new Intent(this, DeviceTypeList.class);
			break;
		}
		startActivity(intent);
	}

	/** RoomDeviceList over all rooms for one device kind; devtype picks its header page. */
	private Intent deviceTypeList(char devtype) {
		Intent intent = new Intent(this, RoomDeviceList.class);
		intent.putExtra("startby", "device_type_list");
		intent.putExtra("devtype", devtype);
		return intent;
	}
}
