/*
 * Lists devices that the service returns for the room key "roomx", each with a type icon and name.
 * Tapping a device opens SetingsFunction with startby "unset", the device's item id as "mac" and
 * its type as "devtype". The list is fetched once in onCreate and shown through an anonymous
 * BaseAdapter. The back button finishes the screen.
 */
package com.solmeno.shcp.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SetingsWaitDevice extends BroadActivity 
{	
	 Button btnback = null;
	 ShService mService;
	 DeviceBean deviBean;
	 ListView  mListView = null;
	 
	 ArrayList<DeviceBean> waitdevicelist; 
	 
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
		 	mActivity = this;
	        super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.settings_waiting_device);
	        
	        btnback = (Button)findViewById(R.id.w_btnback);
	        mListView = (ListView)findViewById(R.id.set_device_wait);
	        
	        mService = ((ShApplication)getApplication()).getShService();
	        // Fetched once here; nothing in this screen fetches it again or notifies the adapter.
	        waitdevicelist=mService.get_device_by_room("roomx");
	        
	        btnback.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					finish();
				}
			});
	        
	        
	        BaseAdapter ba = new BaseAdapter() {
	            LayoutInflater li;

	            @Override
	            public int getCount() {
	                return waitdevicelist.size();
	            }

	            @Override
	            public Object getItem(int position) {
	                return null;
	            }

	            @Override
	            public long getItemId(int position) {
	                return 0;
	            }

	            @Override
	            public View getView(int position, View convertView,
	                    ViewGroup parent) {
	                // Inflates only when there is no recycled row; the icon and text are rebound
	                // on every call.
	                if (convertView == null) {
	                    li = LayoutInflater.from(SetingsWaitDevice.this);
	                    convertView = li.inflate(R.layout.roomdevice_list_item, null);
	                }
	                ImageView  iv = (ImageView) convertView.findViewById(R.id.roomdevicelist_item_iv);
	                TextView btn = (TextView) convertView.findViewById(R.id.roomdeivcelist_item_tv);   
	                // deviBean is a shared field that both getView and the click listener
	                // overwrite; each reads by position, so neither depends on which row was drawn
	                // last.
	                deviBean = waitdevicelist.get(position);
	                // The icon is chosen from the device type through DeviceIconConstant.
	                iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(
	                		Integer.valueOf(deviBean.getDeviceType())));
	                
	                btn.setText(deviBean.getName());
	                
	                return convertView;
	            }

	        };
	  mListView.setAdapter(ba);
	  
	  	//采用OnItemClickListener接口
	  	mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	  	{
	  			@Override
	  			public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
	  				deviBean = waitdevicelist.get(position);
	  				
	  				
	  				Intent intent=new Intent(SetingsWaitDevice.this,SetingsFunction.class);
	  				//把需要传送的数据保存在Bundle中
	  				Bundle b=new Bundle();
	  				// "unset" together with the mac and device type tells SetingsFunction which
	  				// device to configure.
	  				b.putString("startby", "unset");
	  				b.putString("mac", deviBean.getObjItemId());
	  				b.putInt("devtype", deviBean.getDeviceType());
	  				intent.putExtras(b);
	  				startActivity(intent);
					
				}
    	});
	        
	 }

}
