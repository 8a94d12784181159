/*
 * Shows a fixed list of the digits 0 to 9 and returns the one tapped to the calling screen. An
 * anonymous BaseAdapter draws each row from numberarr with the same icon. The item click listener
 * reads numberarr at the clicked position, stores it as a string under "devnumber_ret", sets
 * RESULT_OK and finishes.
 */
package com.solmeno.shcp.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.lanratra.shcp.R;

/*
 * 添加设备--设置--选择设备序号
 */
public class SetingsOptionDeviceNumber extends BroadActivity{
	/**
	 * Row positions index straight into this array, so its length is the row count and the tapped
	 * digit is returned as text; for example, position 3 yields "3".
	 */
	private String [] numberarr={"0","1","2","3","4","5","6","7","8","9"};
	ListView mListView = null;
	TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.w("fanfan",">>>>>>MMI OnCreate Activity="+this);
		setContentView(R.layout.settings_option_number_list);
		title = (TextView) findViewById(R.id.n_textView1);
		title.setText(R.string.settings_number);
		mListView = (ListView)findViewById(R.id.settings_number_list); 
		BaseAdapter ba = new BaseAdapter(){
			LayoutInflater li;
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused as they come, so the icon and text are set on every
				// call, not only when a row is first inflated; otherwise a row could show a
				// previous position's digit.
				if(convertView==null){     		   
					li = LayoutInflater.from(SetingsOptionDeviceNumber.this);    			    
					convertView = li.inflate(R.layout.settings_list_item, null); 
				}
				ImageView iv = (ImageView)convertView.findViewById(R.id.settingslist_item_iv);
				TextView btn = (TextView)convertView.findViewById(R.id.settingslist_item_tv);
				iv.setBackgroundResource(R.drawable.time_tips);
				btn.setText(numberarr[position]);
				return convertView; 
			}	
			public long getItemId(int position) {	
				return 0;
			}	
			public Object getItem(int position) {
				return null;
			}	
			public int getCount() {
				return numberarr.length;
			}
		};        
		mListView.setAdapter(ba); 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("devnumber_ret", numberarr[position]);
				intent.putExtras(b);
				SetingsOptionDeviceNumber.this.setResult(Activity.RESULT_OK, intent);
				SetingsOptionDeviceNumber.this.finish();
			}        	
		});     
		
	}
}
