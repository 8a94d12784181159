/*
 * Lets the user choose which weekdays a timer repeats on. A seven-entry boolean array, received
 * and returned under "m_repeatMulFlags", is indexed Monday to Sunday in step with the weeks
 * labels. Each row shows its label with a checkbox and a check image that mirror its flag, and
 * tapping a row flips the flag and updates both widgets in place. The head bar's edit button
 * returns the array with RESULT_OK and finishes, so leaving any other way discards the changes.
 */
package com.solmeno.shcp.timer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

public class TimerOptionRepertDate extends BroadActivity {

	private String[] weeks;
	ListView mlistview = null;

	/**
	 * There is one flag per weekday, in the same order as weeks; true means the timer repeats on
	 * that day.
	 */
	private boolean m_repeatMulFlags[];

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_option_repert);
		mlistview = (ListView) findViewById(R.id.timerlist_option);

		initHead.initHead(mActivity, 34);
		Button savebtn = initHead.getEditBtn();

		savebtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putBooleanArray("m_repeatMulFlags", m_repeatMulFlags);
				intent.putExtras(b);

				setResult(RESULT_OK, intent);
				finish();
			}
		});

		weeks = new String[] { getString(R.string.week_Mon),
				getString(R.string.week_Tues), getString(R.string.week_Wed),
				getString(R.string.week_Thur), getString(R.string.week_Fri),
				getString(R.string.week_Sat), getString(R.string.week_Sun) };

		Intent intent = getIntent();
		m_repeatMulFlags = intent.getExtras().getBooleanArray("m_repeatMulFlags");
		// A missing array, or one of the wrong length, is replaced by seven false flags, which
		// keeps every row position a valid index for the click listener.
		if(m_repeatMulFlags == null || m_repeatMulFlags.length != weeks.length) {
			m_repeatMulFlags = new boolean[7];
		}
		BaseAdapter ba = new BaseAdapter() {

			LayoutInflater li;

			public int getCount() {
				return weeks.length;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					li =  LayoutInflater.from(TimerOptionRepertDate.this);
					convertView = li.inflate(R.layout.timer_option_repert_item, null);
				}
				ImageView iv = (ImageView)convertView.findViewById(R.id.timerlist_option_item_iv);
				// The per-row icon is hidden on every row.
				iv.setVisibility(View.INVISIBLE);
				TextView btn = (TextView)convertView.findViewById(R.id.timerlist_option_item_tv);
				String date = weeks[position];
				try {
					btn.setText(date);
				} catch (Exception e) {
					btn.setText("");
				}
				final ViewHolder holder = new ViewHolder();
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_date);				
				holder.checkImg= (ImageView) convertView.findViewById(R.id.repert_checkImg);
				// The checkbox and check image follow the flag: true checks the box and shows the
				// image, while false unchecks the box and hides the image.
				if(m_repeatMulFlags.length>position){
					holder.checkBox.setChecked(m_repeatMulFlags[position]);
					if(m_repeatMulFlags[position]) {
						holder.checkImg.setVisibility(View.VISIBLE);
					}else{
						holder.checkImg.setVisibility(View.INVISIBLE);
					}
				}
	
				return convertView;
			}
			
			final class ViewHolder {
				public CheckBox checkBox;
				public ImageView checkImg;
			}

		};
		
		mlistview.setAdapter(ba);
		mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				RelativeLayout ll = (RelativeLayout)view;
				// The tapped row is read by child index, so the item layout must keep the checkbox
				// at index 3 and the check image at index 4 of its RelativeLayout root.
				CheckBox cBox = (CheckBox) ll.getChildAt(3);
				ImageView cImg = (ImageView) ll.getChildAt(4);
				// Toggles the flag: tapping a row whose flag is false sets it true, checks the box
				// and shows the image, and tapping it again reverses all three.
				if(!m_repeatMulFlags[position]) {
					m_repeatMulFlags[position] = true;
					cBox.setChecked(true);
					cImg.setVisibility(View.VISIBLE);
				}else if(m_repeatMulFlags[position]){
					m_repeatMulFlags[position] = false;
					cBox.setChecked(false);
					cImg.setVisibility(View.INVISIBLE);
				}
			}

		});
	}
}
