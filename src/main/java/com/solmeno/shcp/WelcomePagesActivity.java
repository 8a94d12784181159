/*
 * Shows a full-screen splash layout with no title bar. One second later its handler opens
 * LoginActivity and finishes. onDestroy removes the pending message, so leaving the splash early
 * does not open the login screen.
 */
package com.solmeno.shcp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;

import com.lanratra.shcp.R;

public class WelcomePagesActivity extends Activity {

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(WelcomePagesActivity.this,
					LoginActivity.class);// 注意本行的第一个参数，必须是先前的Activity
			WelcomePagesActivity.this.startActivity(intent);
			WelcomePagesActivity.this.finish();

		}
 
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		// 去除状态（电池，信号等）
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.welcome_pages);
		// Message 0 triggers the handler above after 1000 ms.
		handler.sendEmptyMessageDelayed(0, 1000);// 延迟一秒

	}

	@Override
	protected void onDestroy() {
		handler.removeMessages(0);
		super.onDestroy();
	}

}
