/*
 * Shows a three-row language picker, returns the tapped row's index to the calling activity as the
 * int extra "lanuage_ret", then closes. Row order is fixed (0 simplified Chinese, 1 French, 2
 * English), so a caller reads the result by that position.
 */
package com.solmeno.backup;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

public class LanguageActivity extends BroadActivity {
	ListView lan_list = null;
	/**
	 * Only its length is used, to size the list at three rows; the row labels come from literals
	 * in getView.
	 */
	private int[] languagearr = new int[] { R.string.chinese, R.string.french,
			R.string.english };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.language);
		
		lan_list = (ListView) findViewById(R.id.lan_list);
		
		BaseAdapter ba = new BaseAdapter() {
			@Override
			public int getCount() {
				return languagearr.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			LayoutInflater li;

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					li = LayoutInflater.from(LanguageActivity.this);
					convertView = li.inflate(R.layout.settings_list_item, null);
				}

				TextView btn = (TextView) convertView
						.findViewById(R.id.settingslist_item_tv);

				// Labels must stay in the same order as the indexes the click listener returns.
				if (position==0) {
					btn.setText("简体中文");
				} 
				else if (position==1) {
					btn.setText("French");
				} 
				else if (position==2) {
					btn.setText("English");
				}

				return convertView;
			}
		};
		
		lan_list.setAdapter(ba);
		lan_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				// arg2 is the clicked row position, 0 to 2.
				b.putInt("lanuage_ret", arg2);
				intent.putExtras(b);
				LanguageActivity.this.setResult(RESULT_OK, intent);
				LanguageActivity.this.finish();
			}
		});
	}

}
