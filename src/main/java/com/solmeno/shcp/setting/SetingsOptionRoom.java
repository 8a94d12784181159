/*
 * Lets the user pick a room from the shared room list, or create a new one, and returns the choice
 * to the calling screen. The list adapter reads DataSet.roomlist directly, and onResume registers
 * mhandler with the service so that four message codes make the handler refresh the list. Tapping
 * a room returns its id, name and image path. The add button opens RoomEdit, and onActivityResult
 * passes the new room's name and image straight back and closes this screen too.
 */
package com.solmeno.shcp.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.room.RoomEdit;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

/*
 *设置界面--选择房间
 */
public class SetingsOptionRoom extends BroadActivity {
	private ListView m_listview; 
	ShService  m_service; 
	String[] macString;
	String m_startby = null;
    Button btnadd = null;
    String m_scenemode;
    String m_scenemask;
    private static final int requestCode_room=1;
    /**
     * Assigned from DataSet.roomlist without copying, so it is the same list object, and changes
     * made to that list elsewhere appear after notifyDataSetChanged.
     */
    ArrayList<RoomBean> roomList;
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}
    @Override
	protected void onResume() {
		super.onResume();
		// Registering here means the service delivers its updates to this screen each time it
		// comes back to the foreground. The adapter is also refreshed at once in case the room
		// list changed while another screen was in front.
		m_service.set_activity_handler(mhandler);
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();  
		ba.notifyDataSetChanged();
	}
    Handler mhandler = new MsgUpdateHandler()
  	{
  		public void handleMessage(Message msg) {
  			super.handleSysStatus(mActivity, msg);
  			Log.w("fanfan","MMI mTopActivityHandler DeviceCommonLight=0x"+Integer.toHexString(msg.what));
  			StringBuilder sb = new StringBuilder();
  			// These are the four consecutive codes 0x2000 to 0x2003; any other message is only
  			// passed to handleSysStatus and logged.
  			if ((msg.what == 8192)||
  				(msg.what == 8193)||
  				(msg.what == 8194)||
  				(msg.what == 8195))
  			{
  				Log.w("fanfan","刷新房间列表");
				BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();  
				ba.notifyDataSetChanged();
  			}
  		}
  	};
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		m_service = ((ShApplication)getApplication()).getShService();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.settings_option_roomlist);
		((TextView)findViewById(R.id.textView1)).setText(R.string.mainmenu_myhome);
		btnadd = (Button) findViewById(R.id.btn_new_room);	
		btnadd.setOnClickListener(new Button.OnClickListener(){
			public void onClick(View v) {
					Intent intent = new Intent(SetingsOptionRoom.this,RoomEdit.class);		
			    	Bundle b = new Bundle();
			    	b.putString("m_startby", "setting"); //把字符串写进包中
			    	intent.putExtras(b); //再把包加入意图
					SetingsOptionRoom.this.startActivityForResult(intent, requestCode_room);
			}
		});
		m_listview = (ListView) findViewById(R.id.settings_option_room);
		roomList = DataSet.roomlist;
		BaseAdapter ba = new BaseAdapter(){
			LayoutInflater li;
			public int getCount() { 		
				return roomList.size();
			}				
			public Object getItem(int position) {
				return null;
			}	
			public long getItemId(int position) {
				return 0;
			}	    
			public View getView(int position, View convertView, ViewGroup parent) { 					   
				if(convertView==null){     		   
					 li = LayoutInflater.from(SetingsOptionRoom.this);    			    
				     convertView = li.inflate(R.layout.room_list_item, null); 
				}   					
				ImageView iv = (ImageView)convertView.findViewById(R.id.roomlist_item_iv);
				TextView btn = (TextView)convertView.findViewById(R.id.roomlist_item_tv);  		   
				RoomBean r = roomList.get(position);
				// identifier2type decides how the row looks: a type other than -1 shows the room's
				// own image and name, while -1 shows the generic other-room icon and label
				// whatever the room is called.
				int roomtype = identifier2type(r.getObjItemId());
				Log.w("fanfan","room type="+roomtype);
				
					if (roomtype != -1){
						iv.setBackgroundResource(RoomConstant.getRoomImageIcon(r.getImagePath()));
						btn.setText(r.getName());
					}
					else{
						iv.setBackgroundResource(R.drawable.room_other);
						btn.setText(R.string.room_other);
					}
				return convertView; 
			}
		};
		m_listview.setAdapter(ba); 
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {		
				RelativeLayout ll = (RelativeLayout) view;
				ImageView childAt = (ImageView) ll.getChildAt(0);
				TextView childAt1 = (TextView) ll.getChildAt(1);
			}
			public void onNothingSelected(AdapterView<?> parent) {							
			}    		        	
        });
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					RelativeLayout ll = (RelativeLayout) view;
					ImageView childAt = (ImageView) ll.getChildAt(0);
					TextView childAt1 =(TextView) ll.getChildAt(1);			
					RoomBean r = roomList.get(position);	
					Intent intent = new Intent();
					Bundle b = new Bundle();
					// The room's id goes out under "room_name_ret", while its display name goes
					// under "roomname".
					b.putString("room_name_ret", r.getObjItemId());
					b.putString("roomname", r.getName());
					b.putString("roomImage", r.getImagePath());
					intent.putExtras(b);
					SetingsOptionRoom.this.setResult(Activity.RESULT_OK, intent);
					SetingsOptionRoom.this.finish();
			}       	
		}); 	
	}
	/**
	 * Only a RESULT_OK from the RoomEdit request counts here. The new room's name and image are
	 * forwarded but no "room_name_ret" key is sent, so a caller must cope with that key being
	 * absent on this path.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode_room == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				Bundle bundle = data.getExtras();
				String roomname = bundle.getString("roomname");
				String roomImage = bundle.getString("roomImage");	
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putString("roomname", roomname);
				b.putString("roomImage", roomImage);
				intent.putExtras(b);
				SetingsOptionRoom.this.setResult(Activity.RESULT_OK, intent);
				SetingsOptionRoom.this.finish();
			}
		}  
	}
	/**
	 * Reads the room type from the identifier text after its first four characters. A suffix of
	 * "x" in either case, or a number above 7, gives -1; for example, a suffix of "5" gives 5 and
	 * "9" gives -1. A suffix that is neither "x" nor an integer makes Integer.valueOf throw
	 * NumberFormatException, and an identifier shorter than four characters makes substring throw.
	 */
	private int identifier2type(String identifier) {
		int type;
		if (identifier.substring(4).equalsIgnoreCase("x")){
			type = -1;
		}else{
			 type= Integer.valueOf(identifier.substring(4));		
			if (type > 7){
				type = -1;
			}
		}
		return type;
	}
}
