/*
 * initData runs once in onCreate and copies the device and scene entries of tmp_SecurityBean into
 * new beans in mainBeanList. It then publishes that list as m_service.tmp_MainBeanList, and
 * refresh picks it up in the following onResume. The add button opens SecurityMainItemType with
 * startby "securityEdit" to choose more items. A row's remove icon switches it into a delete mode
 * with a delete button, and that button removes the item from the working list only. The OK button
 * writes the list back into the bean and sends it to the service as an add or an edit before
 * closing the screen.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.MainBean;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.SecurityBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.scence.ScenceList;
import com.solmeno.shcp.view.ListItemTest;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Edits the device and scene items of m_service.tmp_SecurityBean. The working list is shared
 * through m_service.tmp_MainBeanList, and refresh re-reads it on every resume. Changes made to
 * that list while the scene list is open therefore show up on return.
 */
public class SecurityMainItemList extends BroadActivity {
	
	private ListView mainListView;

	/**
	 * refresh replaces this with whatever m_service.tmp_MainBeanList holds. After initData both
	 * name the same object, so deleteTemp's removals also change the shared list.
	 */
	private ArrayList<MainBean>  mainBeanList = new ArrayList<MainBean>();
	/**
	 * Maps item id to row mode. refresh resets every entry to viewState.
	 */
	private HashMap<String,String> hs = new HashMap<String,String>();

	private Button addBtn;
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";
	@Override
     protected void onResume() {
  	   super.onResume();
  	 
  	 // Runs after onCreate's initData on first start, and again on each return to the screen.
  	 refresh();
	}
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
       mActivity = this;
       super.onCreate(savedInstanceState);
	   if (m_service == null) {
			m_service = ((ShApplication) this.getApplication())
					.getShService();
	    }
       requestWindowFeature( android.view.Window.FEATURE_NO_TITLE);
       setContentView(R.layout.security_mainbean_list);
       initHead.initHead(mActivity,55);
       Button okBtn = initHead.getEditBtn();
       
       okBtn.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v) {
			// An empty list shows a toast and sends nothing.
			if(mainBeanList.size() == 0){
				Toast.makeText(SecurityMainItemList.this, R.string.security_sence_noname, Toast.LENGTH_SHORT).show();
			}
			else{
				SecurityBean one = m_service.tmp_SecurityBean;
				
				// The bean receives the working list object as shown here.
				one.setItemList(mainBeanList);
				
				// A null or empty id marks a new entry: it is given the id "sensor" and goes
				// through security_oper_add. Any other id goes through security_oper_edit.
				if(one.getObjItemId() == null ||  one.getObjItemId().equals("")){
					one.setObjItemId("sensor");
					m_service.security_oper_add(one);
				}
				else{
					m_service.security_oper_edit(one);
				}
				
				// RESULT_OK is set before the screen is popped through mShActivityManager.
				setResult(RESULT_OK);
				mShActivityManager.popActivity(mActivity);
			}
		}});
       
       addBtn =  (Button) findViewById(R.id.security_main_add_btn);
       
       addBtn.setOnClickListener(new View.OnClickListener(){

		public void onClick(View v) {
			
			// At most 5 items. At 5, a toast is shown instead of opening the scene-or-room choice.
			if(mainBeanList.size() == 5){
				Toast.makeText(SecurityMainItemList.this, R.string.security_sence_listfull, Toast.LENGTH_SHORT).show();
			}
			else{
				Intent intent = new Intent(SecurityMainItemList.this , SecurityMainItemType.class);
    			Bundle b = new Bundle();
    			// Tells SecurityMainItemType which flow it was started from.
    			b.putString("startby", "securityEdit");
    			intent.putExtras(b);
		        startActivity(intent);   
			}	
		}});
       
       mainListView = (ListView) findViewById(R.id.security_main_list);
       BaseAdapter listView_ba = new BaseAdapter() {
            LayoutInflater li;
            @Override
                    public int getCount() {
                      // Reads mainBeanList directly, so any change to it shows on the next notify.
                      return mainBeanList.size();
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
			public boolean isEnabled(int position) {
				// A row whose id matches an offline device is disabled. Online devices, scenes and
				// ids that match nothing stay enabled.
				MainBean item = mainBeanList.get(position);
				String itemID = item.getObjItemId();

				DeviceBean realdev = m_service.get_device(itemID);
				if (realdev != null) {
					boolean isOnline = realdev.isOnline();
					return isOnline;
				}
				else{
					return true;
				}
			}
             
             @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                             // Views are recycled, so every child below is bound again on each
                             // call.
                             if (convertView == null) {
                                li = LayoutInflater.from(SecurityMainItemList.this);
                                convertView = li.inflate(R.layout.security_sensor_list_item, null);
                             }
                     ImageView btnremove = (ImageView) convertView
                        .findViewById(R.id.btnRemove);
                     ImageView iv    = (ImageView) convertView
                                .findViewById(R.id.scenenew_item_iv);
                    TextView text1           = (TextView) convertView
                                .findViewById(R.id.scenenew_item_tv);
                    TextView text_state      = (TextView) convertView
                                .findViewById(R.id.scenenew_item_tv_state);
                    Button btn_arrow_delete             = (Button) convertView
                                .findViewById(R.id.scenenew_item_arrow_delete);
                              
                    MainBean item = mainBeanList.get(position);
                    String itemID = item.getObjItemId();
                    // Tries a device first, then a scene. An id that matches neither gets a hidden
                    // icon and the text "Offline".
                    DeviceBean realdev = m_service.get_device(itemID);
                    if (realdev != null) {
                              iv.setVisibility(View.VISIBLE);
                              iv.setBackgroundResource(DeviceIconConstant
                                                                                                       .getDeviceIcon(realdev.getDeviceType()));
                              text1.setText(realdev.getName());
                              text_state.setVisibility(View.VISIBLE);
                              
                              // Online devices show a status text from
                              // ListItemTest.displayStatusText with "deviceStatus_scene", and
                              // offline ones show device_param_outline.
                              if (realdev.isOnline()) {
                                      text_state.setText(ListItemTest.displayStatusText(mActivity,
                                               realdev, "deviceStatus_scene"));
                              } else {
                                      text_state.setText(R.string.device_param_outline);
                              }
                    } else {
                              ScenceBean scene = m_service.get_scene(itemID);
                              if (scene != null) {
                                    iv.setVisibility(View.VISIBLE);
                                    iv.setBackgroundResource(SceneConstant.getSceneIconId(scene.getImagePath(), scene.getObjItemId()));
                                    text1.setText(scene.getName());
                                    text_state.setVisibility(View.INVISIBLE);
                                    
                              } else {
                                            iv.setVisibility(View.INVISIBLE);
                                            text1.setText("Offline");
                                            text_state.setVisibility(View.INVISIBLE);
                              }
                      }

                      btnremove.setTag(item);
                      btn_arrow_delete.setTag(item);
                      // deleteState shows a red, clickable delete button. Anything else hides it,
                      // makes it unclickable and clears its text. Both branches set every property
                      // because rows are recycled.
                      String s = hs.get(item.getObjItemId());
                      if (s.startsWith(deleteState)) {
                              btnremove.setImageResource(R.drawable.btn_remove_vertical);
                              btn_arrow_delete.setBackgroundResource(R.drawable.btn_red_selector);
                              btn_arrow_delete.setText(R.string.delete);
                              btn_arrow_delete.setClickable(true);
                              btn_arrow_delete.setVisibility(View.VISIBLE);

                         } else {
                             btnremove.setImageResource(R.drawable.btn_remove_horizontal);
                             btn_arrow_delete.setBackgroundResource(R.drawable.list_arrow);
                             btn_arrow_delete.setText("");
                             btn_arrow_delete.setClickable(false);
                             btn_arrow_delete.setVisibility(View.INVISIBLE);
                      }

                      btnremove.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                              MainBean one =(MainBean) v.getTag();
					
    						  String desc = one.getObjItemId();
    						  String s = hs.get(desc);
                                        hs.remove(desc);
                                        // viewState becomes deleteState and any other value
                                        // becomes viewState, and the list is then redrawn.
                                        if (s.startsWith(viewState)) {
                                                             hs.put(desc, deleteState);
                                        } else {
                                                             hs.put(desc, viewState);
                                        }
							BaseAdapter ba = (BaseAdapter) mainListView.getAdapter();
							ba.notifyDataSetChanged();
                     }});

                      btn_arrow_delete.setOnClickListener(new View.OnClickListener() {
                              public void onClick(View v) {
                             	 // The clicked button's tag holds the row's MainBean.
                             	 deleteTemp(v);
                      }});

                 return convertView;
             }};

           mainListView.setAdapter(listView_ba);
           // Fills mainBeanList after the adapter is attached. No notify is needed here because
           // onResume, which follows onCreate, calls refresh.
           this.initData();
	}
	
	
	
	
	/**
	 * Items of main type 0x0 are cast to DeviceBean and copied with their id, paral and paralData.
	 * Type 0x2 items are cast to ScenceBean and copied with their id only, and other types are
	 * dropped. Example: [device D, scene S, type-1 item] becomes [copy of D, copy of S]. Because
	 * these are new beans, tmp_SecurityBean's own items stay unchanged until OK calls setItemList.
	 */
	private void initData(){
		ArrayList<MainBean> itemList = m_service.tmp_SecurityBean.getItemList();
		for( MainBean mainBean : itemList ){
			if( mainBean.getMainType()==0x0){
				DeviceBean device=(DeviceBean)mainBean;
				DeviceBean deviceBean = new DeviceBean();
				deviceBean.setObjItemId(device.getObjItemId());
				deviceBean.setParal(device.getParal());
				deviceBean.setParalData(device.getParalData());
				mainBeanList.add(deviceBean);
			} else if( mainBean.getMainType() == 0x2) {
				ScenceBean scene=(ScenceBean)mainBean;
				ScenceBean sceneBean = new ScenceBean();
				sceneBean.setObjItemId(scene.getObjItemId());
				mainBeanList.add(sceneBean);
			}
		}
		
		// Shares this same object, so the refresh in onResume finds these items.
		m_service.tmp_MainBeanList = mainBeanList;
	}
	
	private void refresh(){
		mainBeanList = m_service.tmp_MainBeanList;
		hs.clear();
		
		// Every row starts in viewState, so coming back to the screen closes any open delete
		// button. Items with the same id share one hs entry.
		for(int i = 0; i < mainBeanList.size(); i++) {
			MainBean one = mainBeanList.get(i);
			String s = viewState;
			hs.put(one.getObjItemId(), s);
		}
		
		BaseAdapter ba = (BaseAdapter) mainListView.getAdapter();
		ba.notifyDataSetChanged();

	}
	
	private void deleteTemp(View v){
		MainBean one = (MainBean) v
		.getTag();
		
		// Removes only the first item whose id matches, so with duplicate ids the later copies
		// stay. Nothing reaches the service until OK is pressed.
		for(int i = 0; i < mainBeanList.size(); i++) {
			if(one.getObjItemId().equals(mainBeanList.get(i).getObjItemId())){
				mainBeanList.remove(i);
				break;
			}
		}
		
		BaseAdapter ba = (BaseAdapter) mainListView.getAdapter();
		ba.notifyDataSetChanged();

		
	}
	
	@Override
	protected void onPause() {
	   super.onPause();
	}

	protected void onDestroy() {
		// Swaps in a new empty list, so the working items are no longer reachable through
		// m_service once this screen is gone.
		m_service.tmp_MainBeanList = new ArrayList<MainBean>();
	   super.onDestroy();
	}
}
