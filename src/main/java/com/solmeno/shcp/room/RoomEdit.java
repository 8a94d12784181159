/*
 * Form for creating or editing one room's name and icon. onCreate reads m_startby, roomMask,
 * roomName and roomImage from the intent extras, then initView shows the current icon, a hidden
 * grid of icons toggled by tapping it, and the name field. Picking a grid item sets roomImage. The
 * save button sends an add or edit request to ShService, then finishes only when both an icon and
 * a non-empty trimmed name are present. The screen pops itself when message 8197 carries the
 * edited room, or when reloadUpdate finds no id for it.
 */
package com.solmeno.shcp.room;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.widget.EditTextFilterWatcher;
import com.lanratra.shcp.R;

public class RoomEdit extends BroadActivity {
	private EditText editname ; 
	private ShService m_service; 
	
	private String m_startby; 
 
	/**
	 * Tracks whether roomImage holds a chosen icon; it picks which of the two background variants
	 * imgphoto shows.
	 */
	private static final int imgPhotoRequest = 1;
	private GridView mGvScenePhoto;
	private String[] imagename = RoomConstant.imagename;  
	
	private ImageView imgphoto;
	private String roomMask;
	private String roomName;
	private String roomImage;
	
	private int[] imagenameIDs = RoomConstant.roomNameIds;
	private boolean isRoomIconSelected = false;
	
	/**退到后台时候取消消息监听**/
    @Override
    protected void onPause()
    {
    	super.onPause();
        // Clears the service's activity handler while the screen is in the background.
        if (null != m_service)
        {
        	m_service.set_activity_handler(null);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    }

	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
    public void onCreate(Bundle savedInstanceState) {

        mActivity = this;
    	super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.room_update);
	        
	        if (null == m_service)
	        {
	        	m_service = ((ShApplication)getApplication()).getShService();
	        }
	        
   	        Intent i = getIntent();
   	        Bundle b = i.getExtras();    
   	        // When started as "new" from the room list only m_startby is supplied, so roomMask,
   	        // roomName and roomImage stay null.
   	        m_startby   = b.getString("m_startby");  
   	        roomMask   = b.getString("roomMask");
   	        roomName   = b.getString("roomName");
   	        roomImage   = b.getString("roomImage");
   	        
 	        initView();

    } 
	
    private void initView() {

	    	imgphoto = (ImageView) findViewById(R.id.imgPhoto);
	        mGvScenePhoto = (GridView) findViewById(R.id.scenephoto_gridView);
	        mGvScenePhoto.setSelector(new ColorDrawable(0));
	        
	        // The start-mode background is provisional; the roomImage check below always sets the
	        // background again. A non-empty image gives the selected style and marks the icon
	        // chosen, and an empty one gives the add style.
	        if ("new".equals(m_startby)) { 
	        	imgphoto.setBackgroundResource(R.drawable.room_icon_add_choice_selector);
	        }else if ("edit".equals(m_startby)){
	        	imgphoto.setBackgroundResource(R.drawable.room_icon_selector); 
	        }
	        if (roomImage != null && !roomImage.equals("")) {
	        	imgphoto.setBackgroundResource(R.drawable.room_icon_selector);
	            imgphoto.setImageResource(RoomConstant.getRoomImageBigIcon(roomImage));
	            isRoomIconSelected = true;
	        }else{
	        	imgphoto.setBackgroundResource(R.drawable.room_icon_add_choice_selector);
	         }

	        imgphoto.setOnClickListener(new View.OnClickListener() { 
	            public void onClick(View v) {
	            	// Each tap flips the grid's visibility. The background reflects both states:
	            	// open or closed, and icon chosen or not. That gives four drawables.
	            	if(mGvScenePhoto.getVisibility() == View.VISIBLE){
	            		mGvScenePhoto.setVisibility(View.GONE);
	            		imgphoto.setBackgroundResource(isRoomIconSelected ? R.drawable.room_icon_selector : R.drawable.room_icon_add_choice_selector);
	            	}else{
	            		mGvScenePhoto.setVisibility(View.VISIBLE);
	            		imgphoto.setBackgroundResource(isRoomIconSelected ? R.drawable.room_icon_c_selector : R.drawable.room_icon_add_status_choice_selector);
	            		
	            	} 
	             }
	        });
 

	        editname= (EditText) findViewById(R.id.ETscenename); 
	        editname.setText(roomName);
	        editname.addTextChangedListener(new EditTextFilterWatcher(RoomEdit.this, 
					20, editname));

	        initHead.initHead(mActivity, 6);
			Button rightbtn = initHead.getEditBtn();
			rightbtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The trimmed name replaces roomName. Saving needs a non-empty roomImage and a
					// non-empty trimmed name; for example, "  " trims to "" and the tap does
					// nothing, leaving the screen open.
					roomName = editname.getText().toString().trim();
					Log.w("RoomList", roomMask + "   " + roomName + "   " + roomImage);
			 
					if (null != roomImage && !roomImage.equals("") && !roomName.equals("")) {  
							// "new" and "setting" add a room from the name and image. Any other
							// value, including null, edits the room identified by roomMask.
							if (null != m_startby && (m_startby.equals("new") || m_startby.equals("setting"))) {
							   m_service.room_oper_add(roomName,roomImage);
							} else {
								m_service.room_oper_edit(roomMask,roomName,roomImage);
							}
							RoomEdit.this.finish();
					}
				}
			});


	        BaseAdapter ba = new BaseAdapter() { 
	        	LayoutInflater li = LayoutInflater.from(RoomEdit.this);
	        	
	        	// Grid positions index imagename and imagenameIDs in parallel. The count comes
	        	// from imagename, so imagenameIDs must be at least as long.
	        	public int getCount() {return imagename.length; }
	        	public Object getItem( int position) {  return null; }
	        	public long getItemId( int position) {  return 0; }
	        	public View getView(int position,  View convertView, ViewGroup parent) {
		             ViewHolder viewHolder = null;
		             if (convertView == null){ 
		            	 convertView = li.inflate(R.layout.scene_photo_item, null);
		            	 viewHolder = new ViewHolder();
		            	 viewHolder.iconName = (TextView)convertView.findViewById(R.id.tv_item);
		            	 viewHolder.imgView = (ImageView)convertView.findViewById(R.id.iv_item);
		            	 convertView.setTag(viewHolder);
		             }else{
		            	 viewHolder = (ViewHolder)convertView.getTag();
		             }
		        	 viewHolder.iconName.setText(imagenameIDs[position]);
		        	 viewHolder.imgView.setImageResource(RoomConstant.getRoomImageMidIcon(imagename[position]));  
		             return convertView;
		        }
		        	final class ViewHolder {
		        		TextView iconName;
		        		ImageView  imgView;
					}
        } ;

       
        mGvScenePhoto.setAdapter(ba);
        
        mGvScenePhoto.setOnItemClickListener(onelistener);

	        
    }
    
	public void handleExtraMessage(Message msg)
	{
		 Log.w("fanfan","room (del)Edit refresh." );
		   // Only code 8197 is handled. The screen closes when the RoomBean in msg.obj has the id
		   // being edited, and never when roomMask is null, as in "new" mode.
		   if (msg.what == 8197)
		   {
			    RoomBean room   = (RoomBean)msg.obj; 
			    if( roomMask != null && roomMask.equals( room.getObjItemId()) )
			    { 
					mShActivityManager.popActivity(mActivity);
			    }
			    
		 }
	}
	
	public void reloadUpdate() {
		super.reloadUpdate();
		// The room is looked up again by roomMask, and roomMask takes the id it returns. A null or
		// empty id means the room is gone, so the screen is popped.
		RoomBean room   = m_service.getRoomBeanByDesc(roomMask);
		roomMask = room.getObjItemId();
		if((roomMask != null) && !roomMask.equals("") )
		{ 
		}else{
			// 没有这个房间，直接退出修改界面.
			mShActivityManager.popActivity(mActivity);	
		}
	}
	
	/**
	 * Created with the activity, but only reads imgphoto on a click, after initView has set it.
	 * The chosen name becomes roomImage, which the save button sends.
	 */
	AdapterView.OnItemClickListener onelistener = new AdapterView.OnItemClickListener() {
		 public void onItemClick(AdapterView<?> parent,
				 View view, int position, long id) {
			 	roomImage = imagename[position];
			 	imgphoto.setImageResource(RoomConstant.getRoomImageBigIcon(roomImage));
                isRoomIconSelected = true;
			 	imgphoto.setBackgroundResource(R.drawable.room_icon_c_selector);
		 }
	};
    
   
}
