/*
 * Lists the work modes available for one device category and returns the chosen mode's text to the
 * caller. onCreate reads the category code "devicetype" and the icon key "dtype" from the intent.
 * The adapter picks one of four string-resource arrays by matching the code against "l1", "c1",
 * "m1" or "a1", and the click handler sends back the label shown in the tapped row under
 * "funcionnumber_ret". Any other code yields a single row reading "未知设备".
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.lanratra.shcp.R;

/**
 * 添加设备--设置--选择工作模式
 *
 */
public class SetingsOptionDeviceType extends BroadActivity {
	private ListView m_listview; 
	ShService m_service;
	String devtype;
	int dtype;
	/**
	 * Each array holds string resource ids, one per mode. getCount and getView must choose the
	 * same array for a given code, otherwise getView would index past that array's end.
	 */
	private int [] curtain={
			R.string.curtain_juan,
			R.string.curtain_kaihe,
			R.string.curtain_shutter,
			R.string.curtain_mushutter,
		   }; 
	private int [] light={
			R.string.light_common,	
			R.string.light_adjust,
			}; 
	private int [] media={
			R.string.device_av_dvd,
			R.string.device_av_cd,
			R.string.tv,
			}; 
	private int [] air={
		R.string.aircondition,
	}; 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		Log.w("fanfan",">>>>>>MMI OnCreate Activity="+this);
		m_service = ((ShApplication)getApplication()).getShService();		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_option_device_type);
		Intent i = this.getIntent();
		Bundle b =i.getExtras(); 
		devtype = b.getString("devicetype");
		dtype = b.getInt("dtype");
		Log.i("bb", devtype+"*");
		m_listview = (ListView) findViewById(R.id.settings_option_devicetype);
		BaseAdapter ba = new BaseAdapter(){
			LayoutInflater li;
			// For example, "c1" gives four rows and "a1" gives one; an unmatched code still
			// reports one row so that the fallback label is shown.
			public int getCount() { 		
				if (devtype.equals("l1")) return light.length; 
				else if (devtype.equals("c1")) return curtain.length;
				else if (devtype.equals("m1")) return media.length;
				else if (devtype.equals("a1")) return air.length;
				else return 1;
			}				
			public Object getItem(int position) {
				return null;
			}	
			public long getItemId(int position) {
				return 0;
			}	    
			public View getView(int position, View convertView, ViewGroup parent) {
				 if(convertView==null){     		   
					 li = LayoutInflater.from(SetingsOptionDeviceType.this);    			    
				     convertView = li.inflate(R.layout.settings_list_item, null); 
				 }
				 ImageView iv = (ImageView)convertView.findViewById(R.id.settingslist_item_iv);
				 TextView btn = (TextView)convertView.findViewById(R.id.settingslist_item_tv);  		   
				 // Every row gets the same icon, looked up from dtype, whatever mode it shows.
				 iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(dtype));
				 if (devtype.equals("l1")){
					 btn.setText(light[position]);
				 }
				 else if (devtype.equals("c1")) {
					 btn.setText(curtain[position]);
				 }
				 else if (devtype.equals("m1")) {
					 btn.setText(media[position]);
				 }
				 else if (devtype.equals("a1")) {
					 btn.setText(air[position]);
				 }
				 else  {
					 btn.setText("未知设备");
				 }
				 return convertView; 
			}
		};
		m_listview.setAdapter(ba); 
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {							
			}
			public void onNothingSelected(AdapterView<?> parent) {							
			}   		        	
        });		
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The result is read back from the row's view, not from the arrays. This cast and
				// getChildAt(1) rely on settings_list_item having a RelativeLayout root with the
				// text view as its second child, and the caller receives the localized label text
				// rather than a resource id or a position.
				RelativeLayout rl = (RelativeLayout) view;				
				ImageView childAt = (ImageView) rl.getChildAt(0);
				TextView tvn =(TextView) rl.getChildAt(1);
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("funcionnumber_ret",tvn.getText().toString());
				intent.putExtras(b);
				SetingsOptionDeviceType.this.setResult(Activity.RESULT_OK, intent);
				SetingsOptionDeviceType.this.finish();
			}        	
		});      
	}
}
