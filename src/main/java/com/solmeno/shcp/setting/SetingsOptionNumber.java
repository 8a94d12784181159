/*
 * Presents the digits 0 to 9 as a list and returns the tapped digit to the caller. The anonymous
 * BaseAdapter builds each row from numberarr with a fixed icon. The click listener takes numberarr
 * at the clicked position, puts it under "number_ret", sets RESULT_OK and finishes, so the caller
 * gets a one-character string.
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
public class SetingsOptionNumber extends BroadActivity{
	/**
	 * The array is both the row source and the result source: getCount returns its length, and
	 * position 7 both displays and returns "7".
	 */
	private String [] numberarr={"0","1","2","3","4","5","6","7","8","9"};
	ListView mListView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		Log.w("fanfan",">>>>>>MMI OnCreate Activity="+this);
		setContentView(R.layout.settings_option_number_list);
		mListView = (ListView)findViewById(R.id.settings_number_list); 
		BaseAdapter ba = new BaseAdapter(){
			LayoutInflater li;
			public View getView(int position, View convertView, ViewGroup parent) {
				// Only a null convertView is inflated and a recycled row is reused, so the icon
				// and text are reset every time to keep a row from showing an older digit.
				if(convertView==null){     		   
					li = LayoutInflater.from(SetingsOptionNumber.this);    			    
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
				b.putString("number_ret", numberarr[position]);
				intent.putExtras(b);
				SetingsOptionNumber.this.setResult(Activity.RESULT_OK, intent);
				SetingsOptionNumber.this.finish();
			}        	
		});     
		
	}
}
