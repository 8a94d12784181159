/*
 * Lists the rooms held in DataSet.roomlist and lets the user open, create or delete them. restart
 * reloads and sorts the list, resets every room's per-row state in hs to view_state, and refreshes
 * the adapter. It runs on resume, on message codes 8206, 8207 and 8208, and on reloadUpdate. Each
 * row's view tag holds its RoomBean so the click handlers can find the room. The first click on
 * the head button only turns on edit mode; later clicks open RoomEdit as "new". Row clicks open
 * RoomEdit as "edit" with the room's id, name and image.
 */
package com.solmeno.shcp.room;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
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
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.iosdialog.widget.AlertDialog;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class RoomConfig extends com.solmeno.shcp.BroadActivity { 

	/**
	 * Prefixes stored in hs; rows are tested with startsWith against them, so a value counts as
	 * delete mode only when it begins with delete_state.
	 */
	private static final String deleteState = "delete_state";
	private static final String viewState = "view_state";

	private ListView m_listview;
	private ShService m_service;
	
	private ArrayList<RoomBean> rooms = new ArrayList<RoomBean>();
	private HashMap<String, Integer> imageMap = RoomConstant.imageMap; 
    
    /**
     * Maps each room's getObjItemId to deleteState or viewState. It decides whether a row shows
     * its confirm-delete button, and restart rebuilds it from scratch.
     */
    private HashMap<String,String> hs = new HashMap<String,String>(); 

    //点击编辑按钮进入编辑状态
    private boolean isEditMode = false;
    
	protected void onDestroy() {
		super.onDestroy();
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
    	restart();
    }

	@Override
    public void onCreate(Bundle savedInstanceState) {
		    // resId is assigned before super.onCreate and reused for setContentView below.
		    resId = R.layout.room_list;
	    	super.onCreate(savedInstanceState);
	    	mActivity = this;
	       	if (null == m_service)
	        {
	        	m_service = ((ShApplication)getApplication()).getShService();
	        }

	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(resId);
	        
	        initHead.initHead(mActivity, 49);
	        
			final Button editBtn = initHead.getEditBtn();
			editBtn.setText(R.string.device_edit);
			editBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The first press only switches the rows into edit mode and relabels the
					// button. Only a press made while already in edit mode starts RoomEdit with
					// m_startby "new" and no room id.
					if(!isEditMode){
						isEditMode = true;
						editBtn.setText(R.string.device_newone);
						changeViewToDeleteMode();
					}else{
						Intent intent = new Intent(RoomConfig.this,RoomEdit.class);
				   	    Bundle b = new Bundle();
				   	    b.putString("m_startby", "new");      
				   	    intent.putExtras(b);
			    		RoomConfig.this.startActivity(intent);
					}
				}
			});
 

	        m_listview = (ListView) findViewById(R.id.roomlist); 
	        final BaseAdapter ba = new BaseAdapter() { 
	        	LayoutInflater li = LayoutInflater.from(RoomConfig.this);

	        	public int getCount() { return rooms.size(); }
	        	public Object getItem( int position) { return null; }
	        	public long getItemId( int position) { return 0;}

	        	public View getView(final int position,  View convertView, ViewGroup parent) {
	        		ViewHolder viewHolder = null;
		        	
	        		if (convertView == null)
	        		{
	        			viewHolder = new ViewHolder();
	        			convertView = li.inflate(R.layout.room_list_edit_item, null);
	        			viewHolder.delButton = (ImageView) convertView.findViewById(R.id.btnRemove);
	        			viewHolder.roomIcon = (ImageView) convertView.findViewById(R.id.roomlist_item_iv);
	        			viewHolder.roomName = (TextView) convertView.findViewById(R.id.roomlist_item_tv);
	        			viewHolder.delOpButton = (Button) convertView.findViewById(R.id.gofirst);
	        			viewHolder.roomInfo = (TextView) convertView.findViewById(R.id.roomlist_item_text);
	        			// The holder is stored under the R.id.view_holder key so the plain tag
	        			// stays free for the RoomBean set below.
	        			convertView.setTag(R.id.view_holder, viewHolder);
	        		}
	        		else
	        		{
	        			viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
	        		}
	        		RoomBean r = rooms.get(position);
    				// The item click listener reads this tag back to know which room was tapped,
    				// so the tag must be refreshed on every bind of a recycled view.
    				convertView.setTag(r);
	        		
	        		// A room counts as empty only when its device, emitter and transfer lists are
	        		// all size 0. An empty room shows the delete icon and the "no devices" note
	        		// only while in edit mode. Any non-empty room hides both, so only empty rooms
	        		// can be deleted from here.
	        		if(r.getDevicelist().size()==0 && r.getEmitterlist().size()==0 && r.getTransferlist().size()==0){
	        			// 空
	        			if(isEditMode){
	    		        	viewHolder.delButton.setVisibility(View.VISIBLE);
		        			viewHolder.roomInfo.setVisibility(View.VISIBLE);
		        			viewHolder.roomInfo.setText(R.string.settings_roomlist_dev_none);
	        			}
	        		}else{
	        			// 隐藏
	        			viewHolder.delButton.setVisibility(View.GONE);
	    	        	viewHolder.roomInfo.setVisibility(View.GONE);
	        		}
	        		
					int imageR;
					// Icon fallback: an image path with no key in imageMap uses
					// R.drawable.room_other directly. A key mapped to 0 uses the drawable stored
					// under "room_other" in imageMap instead.
					if(imageMap.get(r.getImagePath())==null){
	    				imageR = R.drawable.room_other;
	    			}else{
	    				imageR = imageMap.get(r.getImagePath()); 
	    			}
					if(imageR==0){
						viewHolder.roomIcon.setBackgroundResource(imageMap.get("room_other"));
					}else{
						viewHolder.roomIcon.setBackgroundResource(imageR);
					}
					

    				// A null or empty name falls back to the room_other string.
    				if(r.getName()!=null && !"".equals(r.getName())){
	        			viewHolder.roomName.setText(r.getName());
	        		}else{
	        			viewHolder.roomName.setText(R.string.room_other);
	        		}
					
					String s = hs.get(r.getObjItemId());
					 // In delete state the row shows the alternate icon and the confirm-delete
					 // button. Any other value, including a missing entry, shows the normal icon
					 // and hides that button.
					 if( s != null && s.startsWith(deleteState)  ) {
						 viewHolder.delButton.setImageResource(R.drawable.del_2_vertical_46_46); 
						 viewHolder.delOpButton.setVisibility(View.VISIBLE);
					 }else{
						 viewHolder.delButton.setImageResource(R.drawable.del_1_horizontal_46_46); 
						 viewHolder.delOpButton.setVisibility(View.GONE);
						 
					}
					 
					// The RoomBean is put on the button itself because the listener is shared by
					// recycled rows and must not rely on the captured position.
					viewHolder.delButton.setTag(r);
					viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							RoomBean one = (RoomBean)v.getTag();
							String s = hs.get( one.getObjItemId() );
							// Toggles the row's state. A null entry or one starting with
							// view_state becomes delete_state, and anything else becomes
							// view_state. For example, after restart "view_state" becomes
							// "delete_state" on the first tap and returns to "view_state" on the
							// second. The adapter is then refreshed to redraw the row.
							if( s != null && !s.startsWith(viewState) ) 
							{
								hs.put(one.getObjItemId(), viewState);
	 						}
							else{
								hs.put(one.getObjItemId(), deleteState);
							}
							BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
				    		ba.notifyDataSetChanged();
						}
					});
	
					// deleteRoom reads the RoomBean from this tag, so the tag must be set before
					// the dialog's OK handler passes the same view on.
					viewHolder.delOpButton.setTag(r);
					viewHolder.delOpButton.setOnClickListener(new View.OnClickListener() {
						public void onClick(final View v) {
							 Log.w("fanfan","btn_arrow_delete: OnClickListener ..." );
							 // Nothing is deleted until the user confirms. Only the positive
							 // button calls deleteRoom, and cancel does nothing.
							 AlertDialog builder = new AlertDialog(RoomConfig.this).builder();
								builder.setTitle(getString(R.string.prompt));
								builder.setMessage(getString(R.string.sure_delete));
								builder.setPositiveButton(getString(R.string.ok),
										new View.OnClickListener() {
									public void onClick(View view) {
										deleteRoom(v);
									}
								});
								builder.setCancelable(true);
								builder.setNegativeButton(getString(R.string.cancel),
										new View.OnClickListener() {
									
									public void onClick(View v) {
									}
								});
								builder.show();     
							
						}
					});
	
					
					return convertView;
	        	}
	        	
	        	final class ViewHolder {
	        		ImageView delButton;
	        		ImageView roomIcon;
	        		TextView roomName;
	        		Button delOpButton;
	        		TextView roomInfo;
	        	}

		        } ;
		        
	        m_listview.setAdapter(ba);  
	        
	        m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
		    });
	        
	        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view, int position, long id) { 
					    // Relies on getView having tagged the row view with its RoomBean.
					    RoomBean room = (RoomBean)view.getTag();
		        	    Intent intent = new Intent(RoomConfig.this,RoomEdit.class);
		        	    Bundle b = new Bundle();
		        	    b.putString("m_startby", "edit");
		        	    b.putString("roomMask", room.getObjItemId());
		        	    b.putString("roomName", room.getName());
		        	    b.putString("roomImage", room.getImagePath());
		        	    intent.putExtras(b);
	        		    RoomConfig.this.startActivity(intent);
				}
	        });
    }
	
    public void restart() {
 
 
		// rooms now refers to the same list object as DataSet.roomlist. It is handed to
		// ListViewItemSort.itemSort before the state map is rebuilt.
		rooms = DataSet.roomlist;    	
		ListViewItemSort.itemSort(rooms); 

		
		// Clearing first drops entries for rooms no longer in the list. Each remaining room is
		// then reset to view_state, which also closes any open confirm-delete buttons.
		hs.clear();
		for (int i=0; i<rooms.size(); i++)
		{
			RoomBean one = rooms.get(i);
			hs.put(one.getObjItemId(),viewState) ;
		}

        // Requires m_listview and its adapter, which onCreate sets up before onResume first calls
        // this.
        BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();
    }
    
  
    /**
     * Only triggers a redraw; getView reads isEditMode to decide which empty rooms show the delete
     * icon.
     */
    private void changeViewToDeleteMode()
    { 
    	if(isEditMode){
    		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
    		ba.notifyDataSetChanged();
    	}
	} 

    /**
     * v must be a view whose tag is a RoomBean, as set on delOpButton. The list itself changes
     * only when restart runs again.
     */
    void deleteRoom(View v)
    {
		RoomBean one = (RoomBean) v.getTag();
		m_service.room_oper_del(one.getObjItemId());
    }

	public void handleExtraMessage(Message msg)
	{
		 // For these three message codes the list is reloaded from DataSet through restart; other
		 // codes are ignored here.
		 if ((msg.what == 8207) || (msg.what == 8208) ||
			 (msg.what == 8206))
		 {
			 restart(); 
		        BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
				ba.notifyDataSetChanged();
		 }
	}
	
	public void reloadUpdate() {
		super.reloadUpdate();
		restart(); 
		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();
}
}
