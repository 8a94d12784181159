/*
 * Edits a timer name: the text box starts with the "timername" extra, or stays empty when that
 * extra is absent, and the head bar's edit button returns the current text under "timername_ret"
 * with RESULT_OK before finishing.
 */
package com.solmeno.shcp.timer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.lanratra.shcp.R;

public class TimerOptionRename extends BroadActivity {
	protected EditText mRename;
	String m_name = null;

	protected Button mOkButton;
	protected Button mCancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// getExtras() is dereferenced directly, so the launching intent must carry a bundle even
		// when the name is absent.
		m_name = intent.getExtras().getString("timername");

		initView();
	}

	
	private void initView() {

		setContentView(R.layout.timer_list_option_rename);
		initHead.initHead(mActivity, 15);

		mOkButton = initHead.getEditBtn();

		mOkButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String s_ret = mRename.getText().toString();
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("timername_ret", s_ret);
				intent.putExtras(b);

				setResult(RESULT_OK, intent);
				finish();
			}
		});

		mRename = (EditText) findViewById(R.id.name);
		// The watcher is attached before the initial text is set, so the prefilled name also
		// passes through it.
		mRename.addTextChangedListener(new EditTextFilterWatcher(this, 20,mRename));
		mRename.setText("");
		if (m_name != null) {
			mRename.setText(m_name);
		}

	}

}
