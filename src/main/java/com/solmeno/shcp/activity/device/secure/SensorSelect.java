/*
 * Lists every sensor device from the rooms in DataSet.roomlist, meaning device types 42 to 52, and
 * opens the settings screen for the one the user taps. The caller passes "selectedItems", an array
 * of item ids, and rows whose id is in it show as checked. On each resume flashData rebuilds and
 * sorts sensorList and changeToListViewState redraws the list. A tap sends the device and its
 * checked state to SecurityBooleanSensor or SecurityHuminitySensor, chosen by device type, and
 * then pops this activity.
 */
package com.solmeno.shcp.activity.device.secure;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.bean.RoomBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class SensorSelect extends BroadActivity {

	private ListView m_listview;
	/**
	 * Ids of the devices already chosen by the caller; onCreate replaces this empty default with
	 * the "selectedItems" extra, and getView loops over it for every row.
	 */
	private String[] selectedItems = new String[] {};
   ShService m_service ;
   /**
    * Rebuilt from scratch by flashData on every resume, so devices added to or removed from rooms
    * appear after returning to this screen.
    */
   private ArrayList<DeviceBean> sensorList=new ArrayList<DeviceBean>();
	
    @Override
    protected void onResume() 
    { 
    	super.onResume(); 
    	if(m_service!=null){
    		m_service.set_activity_handler(mhandler);
    	}
    	// The list must be rebuilt before the adapter is notified, or the redraw would use the old
    	// contents.
    	flashData();
		changeToListViewState();
    } 

	private void changeToListViewState() {
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
    
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity =this;
		super.onCreate(savedInstanceState);
		if(m_service==null){
			m_service = (( ShApplication) this.getApplication()).getShService();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_list_sample);

    	Intent i = getIntent();
		Bundle b = i.getExtras();
		
		// The extras bundle and this array are read without null checks, so a caller must always
		// supply both.
		selectedItems = b.getStringArray("selectedItems");
		
		////顶部title参数信息///
		//////配置顶部信息//////////////////////
		initHead.initHead(mActivity, 54);
		Button btnadd=initHead.getEditBtn();
		btnadd.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				
			}});
		///////////////////////////
		m_listview = (ListView) findViewById(R.id.layout_list);
        BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;
			@Override
			public int getCount() {
				return sensorList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			// The ViewHolder keeps the checkbox and check image of a recycled row. Every bind
			// clears both first, so a reused row never keeps an old check, and then a linear scan
			// over selectedItems marks a match. With selectedItems {"A","C"}, the row for id "C"
			// is checked on the second comparison.
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				if (convertView == null) {
					li = LayoutInflater.from(SensorSelect.this);
					convertView = li.inflate(R.layout.layout_list_item_sample, null);
					holder = new ViewHolder();
					holder.checkBox = (CheckBox) convertView.findViewById(R.id.layout_list_item_checkbox);
					holder.checkimg = (ImageView) convertView.findViewById(R.id.layout_list_item_checkImg);
					holder.checkimg.setImageResource(R.drawable.roomlist_item_select);
					holder.checkimg.setVisibility(View.INVISIBLE);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				
				ImageView iv=(ImageView) convertView.findViewById(R.id.layout_list_item_iv);
				TextView text=(TextView) convertView.findViewById(R.id.layout_list_item_tv);
				TextView text_state=(TextView) convertView.findViewById(R.id.layout_list_item_tv_state);
				////////////////////////////
				DeviceBean one=sensorList.get(position);
				iv.setBackgroundResource(DeviceIconConstant.getDeviceIcon(one.getDeviceType()));
				text.setText(one.getName());
				text_state.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
				holder.checkimg.setVisibility(View.INVISIBLE);
				
				DeviceBean dev = sensorList.get(position);
				for( int j=0 ; j < selectedItems.length ; j++ ){
					if( dev.getObjItemId().equals(selectedItems[j]))//如果有，这个dev 是 selected 的项目。
					{
						holder.checkBox.setChecked(true);
						holder.checkimg.setVisibility(View.VISIBLE);
						break;
					}
				}
				return convertView;
			}

			final class ViewHolder {
				public CheckBox checkBox;
				public ImageView checkimg;
			}
		};

		m_listview.setAdapter(ba);
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // The row's children are taken by index, so the order in layout_list_item_sample
				 // must hold; index 3 must be the checkbox whose state is passed on.
				 RelativeLayout   ll = (RelativeLayout) view;
				 ImageView iv = (ImageView) ll.getChildAt(0);
				 TextView state_name = (TextView) ll.getChildAt(1);
				 TextView state_text = (TextView) ll.getChildAt(2);
                 CheckBox  cBox = (CheckBox) ll.getChildAt(3);
                 ImageView im = (ImageView) ll.getChildAt(4);
                 
                 DeviceBean dev = sensorList.get(position);
                 
                 // The checked state set in getView tells the opened screen whether the device was
                 // among the caller's selection; this list is then popped, so going back does not
                 // return here.
                 startActivityByDevType(dev,cBox.isChecked());
                 mShActivityManager.popActivity(mActivity);
			}
		});
		
	}

	/**
	 * Walks every device in every room and keeps those with types 42 to 52, then sorts the result
	 * with ListViewItemSort.itemSort.
	 */
	private void flashData(){
		sensorList.clear();
		for(RoomBean room: DataSet.roomlist){
			ArrayList<DeviceBean> devList=room.getDevicelist();
			for(DeviceBean deviceBean:devList){
				int devType=deviceBean.getDeviceType();
				// The inclusive range 42 to 52 matches the cases in startActivityByDevType, so
				// every device in this list reaches one of them.
				if(devType>=42&&devType<=52){
					sensorList.add(deviceBean);
				}
			}
		}
		 ListViewItemSort.itemSort(sensorList);//调用排序方法
		
		Bundle b=new Bundle();
	}


	 /**
	  * Sends the device mask, startby "security", the selection flag, the name as titleName and
	  * viewtype equal to the device type. Types 50 and 51 open SecurityHuminitySensor; 42 to 49
	  * and 52 open SecurityBooleanSensor.
	  */
	 private void startActivityByDevType(DeviceBean devBean , boolean isSelected)
    {
	 	Intent i = null;
	 	Bundle b = new Bundle();
	 	
	 	b.putString("Devicemask", devBean.getObjItemId() );
	 	b.putString("startby", "security");//设备编辑，绑定设备编辑状态（新建/编辑）的接收标识
	 	b.putBoolean("isSelected", isSelected);//设备编辑，选中状态的接收标识
	 	b.putString("titleName", devBean.getName());
	 	int deviceType = devBean.getDeviceType();
	 	// Each case stores its own number as "viewtype", so the opened screen gets the raw device
	 	// type. Only the target class differs between cases.
	 	switch( deviceType ){
	 	case 42 :
        	b.putInt("viewtype", 42 );
			i = new Intent( mActivity, SecurityBooleanSensor.class );
        	break;   	
        case 43 :
        	b.putInt("viewtype", 43 );
			i = new Intent( mActivity, SecurityBooleanSensor.class );
        	break;   	        	
        case 44 :
        	b.putInt("viewtype", 44 );
			i = new Intent( mActivity, SecurityBooleanSensor.class );
        	break; 
        case 45 :
        	b.putInt("viewtype", 45 );
			i = new Intent( mActivity, SecurityBooleanSensor.class );
        	break;                	
        case 46 :
        	b.putInt("viewtype", 46 );
			i = new Intent( mActivity, SecurityBooleanSensor.class );
        	break;             	
        case 47 :
        	b.putInt("viewtype", 47 );
			i = new Intent( mActivity, SecurityBooleanSensor.class );
        	break; 
        case 48 :
        	b.putInt("viewtype", 48 );
			i = new Intent( mActivity,SecurityBooleanSensor.class );
        	break; 
        case 49 :
        	b.putInt("viewtype", 49 );
			i = new Intent( mActivity, SecurityBooleanSensor.class );
        	break; 
        case 50 :
        	b.putInt("viewtype", 50 );
			i = new Intent(mActivity, SecurityHuminitySensor.class );
        	break; 
        case 51:
        	b.putInt("viewtype", 51 );
			i = new Intent(mActivity, SecurityHuminitySensor.class );
        	break; 
        case 52:
        	b.putInt("viewtype", 52 );
			i = new Intent(mActivity, SecurityBooleanSensor.class );
        	break; 
        default:
        	break;
	 	}
        i.putExtras( b );
		// Started with plain startActivity, so no result comes back to this screen.
		startActivity( i );	
	 	
    }  
	@Override
    protected void onPause() 
    { 
		super.onPause(); 
    }
	@Override
    protected void onDestroy() 
    { 
		super.onDestroy(); 
    }
    
}
