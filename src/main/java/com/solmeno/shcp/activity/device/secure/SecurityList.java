/*
 * Shows the security entries from DataSet.securityList as rows with a name and an on/off toggle,
 * and flipping a toggle sends an edit carrying the new on/off value to the service. The list is
 * re-read and redrawn on resume, on reloadUpdate, and when the service handler gets codes 8209,
 * 8210 or 8211. A startby extra beginning with "scene" puts the screen into a scene mode for its
 * whole life. In that mode the edit button and the toggles are hidden, handler messages do not
 * refresh the list, and flashData fills hs with the entries that match devices of the scene being
 * built.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityList extends BroadActivity {
	 private ArrayList<SecurityBean> securityList;
     private ListView m_listview ;
     /**
      * Row count that the adapter reports. It stays 0 until flashData runs, so no row reads
      * securityList before that list has been assigned.
      */
     private int itemCount = 0;
     /**
      * The empty default lets the startsWith checks run when the intent has no extras. Any value
      * starting with "scene" selects scene mode.
      */
     private String m_startby = "";
     /**
      * Keyed by objItemId. In scene mode flashData puts true for each security entry whose id
      * matches a device in m_service.myTempCreateScene.
      */
     public HashMap<String, Boolean> hs = new HashMap<String, Boolean>();
    
  	 /**
  	  * The service posts to this handler once onResume registers it. After the base status
  	  * handling, codes 8209, 8210 and 8211 reload the list, but only outside scene mode.
  	  */
  	 Handler mhandler = new MsgUpdateHandler() {
         public void handleMessage(Message msg) {
                 super.handleSysStatus(mActivity,msg);
                 switch (msg.what) {
                 case 8209:
                 case 8211:
                 case 8210:
                         if(!m_startby.startsWith("scene")){
                         	flashData();
                         }
                         
                         break;
                 }
         }
	  };
	     
	 @Override
	protected void onResume() {

		super.onResume();
		   // SecurityListEdit registers its own handler the same way, so registering again on each
		   // resume sends updates back to this screen when it returns to the front.
		   if (m_service != null)
			   m_service.set_activity_handler(mhandler);
		 flashData();
	}
    
 	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	mActivity = this; 
	// Android requires window features to be requested before setContentView.
	requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
	if (m_service == null) {
		m_service = ((ShApplication) this.getApplication()).getShService();
	}
	
	setContentView(R.layout.timer_list);
	
	Intent i = this.getIntent();
	Bundle b = i.getExtras();
	if (null != b) {
		// Must be read before the header is set up, because the edit button's visibility below
		// depends on it.
		m_startby = b.getString("startby");
	}
	
	initHead.initHead(mActivity,51);
	Button btnedit = initHead.getEditBtn();
	if(m_startby.startsWith("scene")){
		btnedit.setVisibility(Button.INVISIBLE);
	}
	btnedit.setOnClickListener(new View.OnClickListener() {
     		   
			public void onClick(View v) {
			// This screen only toggles entries on and off. When the editor closes, onResume
			// reloads from DataSet.
			Intent intent = new Intent(SecurityList.this , SecurityListEdit.class);    	
	        startActivity(intent);                
	       }
 	 	});
	
		
     m_listview = (ListView)findViewById(R.id.timerlist);
     BaseAdapter ba = new BaseAdapter() {
         LayoutInflater li;

         // Uses itemCount, which flashData sets, so the row count only changes when flashData runs
         // and notifies.
         public int getCount() {
                 return itemCount;
         }
         
         // getItem and getItemId are placeholders. Rows read their bean straight from securityList
         // by position.
         public Object getItem(int position) {
                 return null;
         }
         
         public long getItemId(int position) {
                 return 0;
         }
         
         public View getView(int position, View convertView, ViewGroup parent) {
                 // Rows are recycled: a layout is inflated only when there is no view to reuse,
                 // and every child is bound again below.
                 if (convertView == null) {
                	li = LayoutInflater.from(SecurityList.this);
                	convertView = li.inflate(R.layout.security_list_item, null);
                 } 
                 
                ImageView iv = (ImageView) convertView
                                 .findViewById(R.id.timerlist_item_iv);
                TextView btn = (TextView) convertView
                                 .findViewById(R.id.timerlist_item_tv);
                ToggleButton togbtn = (ToggleButton) convertView
                		.findViewById(R.id.ToggleButton01);
				
				
                ImageView view = (ImageView) convertView.findViewById(R.id.checkImg_scencesecurity);
                SecurityBean one = securityList.get(position);
                iv.setBackgroundResource(R.drawable.ic_security);
                btn.setText(one.getName());
                // This only hides the toggle. The mode is fixed after onCreate, so no row needs to
                // be switched back to visible.
                if(m_startby.startsWith("scene")){
                	togbtn.setVisibility(ToggleButton.INVISIBLE);
                }
                
				// On a recycled row the previous binding's listener is removed before setChecked,
				// so binding the row does not send an edit for its bean.
				togbtn.setTag(one);
				togbtn.setOnCheckedChangeListener(null);
				togbtn.setChecked(one.isOnoff());
				
				togbtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						setOnOff(buttonView, isChecked);

					}
				});
                return convertView;
     }
     };
     
     m_listview.setAdapter(ba);
     
     if(!m_startby.startsWith("scene")){
    	 m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

 			public void onItemClick(AdapterView<?> parent, View view,
 					int position, long id) {
 				
 			}

 		});
     }
     
 	}
 	
 	 /**
 	  * Builds a new SecurityBean from the tapped row's tagged bean, copying name, id, item list,
 	  * sensor count and sensor list but using the new on/off value, and passes it to
 	  * security_oper_edit. The shown bean is left unchanged, so its state comes back through
 	  * DataSet on the next refresh.
 	  */
 	 private void setOnOff(View view,boolean onoff){
		SecurityBean securityBean = (SecurityBean) view.getTag();
		
		SecurityBean sBean = new SecurityBean();
		
		sBean.setItemList(securityBean.getItemList());
		sBean.setName(securityBean.getName());
		sBean.setObjItemId(securityBean.getObjItemId());
		sBean.setOnoff(onoff);
		sBean.setSensorCount(securityBean.getSensorCount());
		sBean.setSensorList(securityBean.getSensorList());
		
		m_service.security_oper_edit(sBean);
	 }
 	 private void flashData(){
 		// securityList is the same object as DataSet.securityList, not a copy, so the sort below
 		// works on the shared list.
 		securityList = DataSet.securityList;
 		ListViewItemSort.itemSort(securityList);
 		itemCount = securityList.size();
        
    	if(m_startby.startsWith("scene")){
    			// Example: with entries A and B, where the scene's device list holds A, hs ends as
    			// {A=true}. B gets no key at all rather than false.
    			hs.clear();
    			ArrayList<DeviceBean> selectedDevicelist = m_service
    					.myTempCreateScene.getDeviceList();

    			for (SecurityBean sBean : securityList) {

    				String mac = sBean.getObjItemId();

    				for (DeviceBean dBean : selectedDevicelist) {
    					if (mac.equals(dBean.getObjItemId())) {
    						hs.put(mac, true);
    					}
    				}

    			}
    	}
       
 		// notifyDataSetChanged makes the list call getCount again and redraw the rows with the new
 		// itemCount.
 		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
 		ba.notifyDataSetChanged();
 	 }
 	 
 	@Override
	public void reloadUpdate() {
		// Unlike the handler path, this refresh also runs in scene mode.
		super.reloadUpdate();
		this.flashData();
	}
 	
	protected void onPause() {
	   super.onPause();
	}

	protected void onDestroy() {
	   super.onDestroy();
	}
}
