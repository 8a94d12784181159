package com.solmeno.shcp.setting.decode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.lanratra.shcp.R;

/**
 * Stands in for the camera code scanner, which needs a camera and a barcode decoder this build
 * does not have. The code's text is typed into a field; OK returns it as "macAddr", the result
 * MacScan and MacInfoScan read (e.g. "mac:model:scanMac:wibreeKey" or "mac:big:small:maxCh").
 */
public class CaptureActivity extends Activity {
	EditText codeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_decode);
		codeText = (EditText) findViewById(R.id.decode_text);
		Button okBtn = (Button) findViewById(R.id.decode_ok);
		okBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("macAddr", codeText.getText().toString());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}
}
