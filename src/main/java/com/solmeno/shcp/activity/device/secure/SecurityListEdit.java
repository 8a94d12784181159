/*
 * Lists security entries for editing. The header button opens SecurityNew to create an entry, and
 * tapping a row opens SecurityNew in edit mode with that entry's id. Each row has a remove icon
 * that switches it into a delete mode showing a delete button, and confirming the delete asks the
 * service to delete that entry by id. Each row's mode is kept in hs, keyed by objItemId with value
 * viewState or deleteState, and the adapter reads it on every bind. refreshData runs on resume, on
 * reloadUpdate and for handler codes 8209, 8210 and 8211, and it resets every row to viewState.
 */
package com.solmeno.shcp.activity.device.secure;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SecurityListEdit extends BroadActivity {
	/**
	 * The two row modes stored in hs. The bind code compares them with startsWith.
	 */
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";
	 private ListView m_listview ;
     private ArrayList<SecurityBean> securityList;
     
     /**
      * Maps objItemId to the row's mode. Entries whose id is missing from it are drawn as
      * viewState.
      */
     private HashMap<String,String> hs = new HashMap<String,String>();
     private int itemCount = 0;
     /**
      * Set in onCreate from ShApplication. It registers the handler and receives delete requests.
      */
     ShService  m_service;
     
     /**
      * Registered with the service in onResume. Codes 8209, 8210 and 8211 call refreshData, which
      * also closes any open delete buttons.
      */
     Handler mhandler = new MsgUpdateHandler() {
        public void handleMessage(Message msg) {
              super.handleSysStatus(mActivity,msg);
              switch (msg.what) {
              	case 8209:
              	case 8211:
              	case 8210:
                       refreshData();
                        break;
              }
        }
     };
     
     @Override
	protected void onResume() {
  	   super.onResume();
  	  
  	   if (m_service != null)
		     m_service.set_activity_handler(mhandler);
  	   // Clearing first drops the modes of ids that no longer exist. refreshData then puts
  	   // viewState for every current entry.
  	   hs.clear();
  	   refreshData();
  	   
 	}
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	      mActivity = this;
	      super.onCreate(savedInstanceState);
	  	   if (m_service == null) {
	  			m_service = ((ShApplication) this.getApplication())
	  					.getShService();
                                                                                                        }
	      // Must come before setContentView, as Android requires.
	      requestWindowFeature( android.view.Window.FEATURE_NO_TITLE);
	      setContentView(R.layout.timer_list_edit);
	      
	      initHead.initHead(mActivity,52);
	      Button btnadd = initHead.getEditBtn();
         btnadd.setOnClickListener(new View.OnClickListener() {
     			public void onClick(View v) {
     			Intent intent = new Intent(SecurityListEdit.this , SecurityNew.class);
     			Bundle b = new Bundle();
     			// "new" tells SecurityNew to create an entry. Row taps instead pass "edit"
     			// together with a mask id.
     			b.putString("startby", "new");
     			intent.putExtras(b);
	        startActivity(intent);  
	       }
	       });
	    

	     m_listview = (ListView)findViewById(R.id.timerlist_edit);
	     BaseAdapter ba = new BaseAdapter() {
	         LayoutInflater li;

	         public int getCount() {
	                 // Set by refreshData, so the row count changes only after a refresh and
	                 // notify.
	                 return itemCount;
	         }
	         
	         public Object getItem(int position) {
	                 return null;
	         }
	         
	         public long getItemId(int position) {
	                 return 0;
	         }
	         
	         public View getView(int position, View convertView, ViewGroup parent) {
	                 if (convertView == null) {
	                	li = LayoutInflater.from(SecurityListEdit.this);
						convertView = li.inflate(R.layout.security_list_edit_item,
								null);
				}   
	                 
	                ImageView ivremove = (ImageView) convertView
                    .findViewById(R.id.btnRemove);
                ImageView iv = (ImageView) convertView
                                 .findViewById(R.id.timerlist_edit_item_iv);
                TextView text1 = (TextView) convertView
                                 .findViewById(R.id.timerlist_edit_item_tv);
                Button btn_arrow_delete             = (Button) convertView
                                            .findViewById(R.id.timerlist_edit_item_arrow_delete);
				SecurityBean one = securityList.get(position);
				
				iv.setBackgroundResource(R.drawable.ic_security);
				text1.setText(one.getName());
				
				String mac = one.getObjItemId();
				
				 // A missing entry or viewState gives the horizontal icon and hides the delete
				 // button, and only deleteState shows it. Because views are recycled, both
				 // branches set both widgets.
				 String s = hs.get(mac);
				
                 if (s!=null && s.startsWith(deleteState)) {
                	ivremove.setBackgroundResource(R.drawable.btn_remove_vertical);
                	btn_arrow_delete.setVisibility(View.VISIBLE);
                 } else {
                	ivremove.setBackgroundResource(R.drawable.btn_remove_horizontal);
                	btn_arrow_delete.setVisibility(View.INVISIBLE);
                 }
                    
				// The bean is stored on the view so that the click finds the entry of the row as
				// it is currently bound, not of an earlier one.
				ivremove.setTag(one);
                ivremove.setOnClickListener(new View.OnClickListener() {
        			public void onClick(View v) {
        			SecurityBean one =(SecurityBean) v.getTag();
        			
        			String itemId = one.getObjItemId();
        			
        			String s = hs.get(itemId);
        			
        			hs.remove(itemId);
        			
        			// Flips the row: viewState becomes deleteState and any other value becomes
        			// viewState. The whole list is then redrawn.
        			if (s.startsWith(viewState)) {
   	              		 hs.put(itemId, deleteState);
   	              	 } else {
   	              		 hs.put(itemId, viewState);
   	              	 }

        			changeToListViewState();
        	       }});
                
                btn_arrow_delete.setTag(one);
                btn_arrow_delete.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						// The delete is sent only from the OK button. Cancel, or dismissing the
						// dialog since it is cancelable, closes it with no action.
						AlertDialog.Builder builder = new AlertDialog.Builder(SecurityListEdit.this);

						builder.setTitle(R.string.prompt);
						builder.setMessage(R.string.sure_delete);
						builder.setPositiveButton(R.string.ok,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										// v is the tapped delete button, whose tag holds the row's
										// bean.
										deleteTimer(v);

									}
								});

						builder.setCancelable(true);
						builder.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

									}
								});

						builder.show();

					}
				});
                return convertView;
	     }};
	     
	     m_listview.setAdapter(ba);
	     m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row taps still open the editor while a row is in delete mode.
				SecurityBean one = securityList.get(position);
				
				Intent intent = new Intent(SecurityListEdit.this , SecurityNew.class);    
				Bundle b = new Bundle();
				b.putString("startby", "edit");
				b.putString("mask", one.getObjItemId());
				intent.putExtras(b);
		        startActivity(intent);   
			}});	
	    
	 }
	
	 /**
	  * Only asks the service to delete by id. It neither removes the row nor redraws the list, so
	  * the row stays until a later refresh reads DataSet again.
	  */
	 private void deleteTimer(View v){
		 SecurityBean one = (SecurityBean) v
			.getTag();
		 m_service
			.security_oper_del(one.getObjItemId());
	 }


	 private void  refreshData(){
		 
		 // Points at the shared DataSet list itself, so itemSort acts on that shared object.
		 securityList = DataSet.securityList;
		 
		ListViewItemSort.itemSort(securityList);
 		itemCount = securityList.size();
 		
 		// Example: for entries X and Y with X in deleteState, hs afterwards holds X=viewState and
 		// Y=viewState, so X's delete button is hidden again.
 		for(SecurityBean securityBean : securityList){
 			hs.put(securityBean.getObjItemId() , viewState);
 		}
 		
 		changeToListViewState();
 	 }

	 void changeToListViewState() {
			// Only redraws. Every binding reads its state from securityList, itemCount and hs.
			BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
			ba.notifyDataSetChanged();
		}
	 
	 @Override
		public void reloadUpdate() {
			super.reloadUpdate();
			// Refreshes like the handler path does, which also resets all rows to viewState.
			this.refreshData();
		}
	 	
	 	@Override
		protected void onPause() {
		   super.onPause();
		}

		protected void onDestroy() {
		   super.onDestroy();
		}
		
		
}
