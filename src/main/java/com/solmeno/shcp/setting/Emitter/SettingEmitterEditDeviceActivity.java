/*
 * Shows and edits the list of device slots held by one emitter, named by the "emitdevmask" extra.
 * The service returns the emitter's DeviceBean. initData turns its parameter data into a hex
 * string and cuts it into fixed-width slot entries in mDevices. MyAdapter draws one row per slot.
 * In edit mode, tapping a row opens a picker activity, and the result replaces that slot.
 * Confirming writes every slot back as bytes through device_cmd_exe. Service messages delivered
 * while resumed keep slots in step with devices that are updated or removed.
 */
package com.solmeno.shcp.setting.Emitter;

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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.bean.DeviceBean;
import com.solmeno.shcp.libs.constants.DeviceIconConstant;
import com.solmeno.shcp.libs.constants.SysVersion;
import com.solmeno.shcp.setting.SettingsRoomlistActivity;
import com.lanratra.shcp.R;

import java.util.HashMap;

public class SettingEmitterEditDeviceActivity extends BroadActivity implements View.OnClickListener {
	/**
	 * One hex-string entry per slot; null until initData parses data, and a slot may be null or
	 * noneMac when empty.
	 */
	private String[] mDevices = null ;
	/**
	 * Per-row toggle state keyed by list position, holding viewState or deleteState; it is cleared
	 * on every resume.
	 */
	private HashMap<Integer, String> hs = new HashMap<Integer, String>();
    private String noneMac = "0000000000000000" ;
    private int mTaskNum = -1 ;

    /**
     * Index of the row last tapped; onActivityResult writes the picked device into this slot.
     */
    private int mTaskSelect =  0 ;
    private boolean isEditMode = false ;
    private String mRoomRep;
    private TextView mTitleTv;
	private Button mBtnLeft;
	private Button mBtnRight;
	private String mEmitDevMask;
	private static final int REQ_DEVICE = 0 ;
	private static final int REQ_SCENE = 1 ;
	private DeviceBean deviceInfo;
	private RelativeLayout mTitleBar;
	private ListView mListView;
	private String mEmitDevCmd;
	private static final String viewState = "view_state";
	private static final String deleteState = "delete_state";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
    	Log.w("setting", "MMI activity onCreate="+this);
		m_service = ((ShApplication) getApplication()).getShService();
		Intent intent=getIntent();
		mEmitDevMask=intent.getExtras().getString("emitdevmask");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    	initData();
    	initView();
	}
	
	/**
	 * Each int of paralData becomes two uppercase hex chars. Each entry is len chars: the device
	 * id plus a 2-char separator that is dropped. Example with len 18: 18 ints give 36 chars,
	 * which is 2 entries of 16 chars each. A trailing partial entry is discarded because the array
	 * size uses integer division. The demoVer build widens entries to 20 chars and the placeholder
	 * to 18. If no emitter matches, the activity is popped.
	 */
	private void initData(){
		deviceInfo = m_service.get_emitter(mEmitDevMask);
		if(deviceInfo != null){
			int[] paraldata = deviceInfo.getParalData();
			StringBuffer  sb =new  StringBuffer();
		    for (int i = 0; i < paraldata.length; i++)
		    {
		    	sb.append(String.format("%02x", paraldata[i]).toUpperCase());
		    }
		    String pp = sb.toString();
		    if(pp !=null ){
		    	Log.w("setting", "deviceInfo.getParalData():"+pp);
		    	if( pp.indexOf(":") != -1 )
		    		pp = pp.substring(0,pp.indexOf(":"));
		    	
		    	int len = 18 ;
		        if( SysVersion.version !=null   && SysVersion.version.equals( "demoVer" ) ){
		        	noneMac ="000000000000000000" ;
		        	len = 20 ;
		        }
		    	
		    	mDevices = new String[ pp.length()/len ];
		    	int ind = 0 ;
		    	// each entry is a device mac followed by a 2-char separator
		    	for(int i = 0 ; i< pp.length() && ind<mDevices.length ; i+=len){
		    		mDevices[ind++] = pp.substring(i, i+len-2);
		    	}
		    }
		}else{
			mShActivityManager.popActivity(mActivity);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.w("setting", "   onActivityResult  requestCode="+requestCode+";resultCode="+resultCode);
		// Only device picks that returned RESULT_OK are applied, and they go to the slot chosen at
		// item-click time.
		if( requestCode == REQ_DEVICE && resultCode  == RESULT_OK ){
			String ret = data.getExtras().getString("devicemask");
			Log.w("setting", " ret="+ret);
			mDevices[mTaskSelect] = null ;
			mDevices[mTaskSelect] = ret ;
			changeToListViewState();
		}
	}
	private void initView() {
		setContentView(R.layout.setting_user_edit);
		initTitleBar();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left: {
			finish();
		}
			break;
		// The first press only enters edit mode and relabels the button as OK. The second press
		// saves and closes.
		case R.id.editbtn: {
			if (!isEditMode) {
				isEditMode = true;
				mBtnRight.setText(R.string.ok);
				changeToListViewState();
			} else {
				// Each slot is followed by "3B", and a null slot contributes only "3B". Example
				// with slots {null, "0102"}: "3B01023B" becomes the bytes 0x3B, 0x01, 0x02, 0x3B.
				// Every entry must be even-length hex, or parseInt throws NumberFormatException.
				String cmddataString = "" ;
				for(int i=0;i<mDevices.length;i++){
					if( mDevices[i] == null ){
						cmddataString += "3B" ;
					}else{
						cmddataString += mDevices[i]+"3B" ;
					}
				}
				Log.w("setting"," cmddataString="+cmddataString );
				
				byte[] cmddata = new byte[cmddataString.length()/2] ;
				for(int i =0; i< cmddata.length ; i++){
					cmddata[i] =(byte) Integer.parseInt(cmddataString.substring(i*2 , i*2+2), 16);
				}
				
				m_service.device_cmd_exe(mEmitDevMask,
						"random-device-set", cmddata );
				finish();
			}
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The handler is registered only between onResume and onPause, so handleExtraMessage runs
		// only while this screen is in front.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_service.set_activity_handler(mhandler);
		// Resetting hs returns every row to its non-delete look before the list is redrawn.
		hs.clear();
		changeToListViewState();
	}

	/**
	 * Only asks the adapter to redraw from mDevices, so initView must have set mListView first.
	 */
	void changeToListViewState() {
		BaseAdapter ba = (BaseAdapter) mListView.getAdapter();
		ba.notifyDataSetChanged();
	}

	private void initTitleBar() {
		initHead.initHead(mActivity, 23);
		mTitleTv = initHead.getTitle();
		mTitleTv.setText(deviceInfo.getName());
		mBtnRight = initHead.getEditBtn();
		mBtnRight.setOnClickListener(this);

		MyAdapter mAdapter = new MyAdapter();
		mListView = (ListView) findViewById(R.id.setting_user_edit_list);
		mListView.setAdapter(mAdapter);
		// Item selection is ignored; only clicks act.
		mListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is stored even outside edit mode, but a picker is launched only in
				// edit mode.
				mTaskSelect = position;
				if (isEditMode) {
					int devType = deviceInfo.getDeviceType();
					Bundle bundle = new Bundle();
					bundle.putString("devName", deviceInfo.getName());
					bundle.putString("devMask", deviceInfo.getDeviceDesc());
					bundle.putString("devRoom", deviceInfo.getRoom());
					bundle.putInt("devType", devType);
					bundle.putString("smac", mDevices[mTaskSelect]);
					Intent intent;
					// Device types 0x13 and 0x15 pick through the room list, tagged with startby
					// "setEmitter". Every other type uses the emitter device list. Both return
					// through REQ_DEVICE.
					if (devType == 0x13 || devType == 0x15) {
						bundle.putString("startby", "setEmitter");
						intent = new Intent(
								SettingEmitterEditDeviceActivity.this,
								SettingsRoomlistActivity.class);
					} else {
						intent = new Intent(
								SettingEmitterEditDeviceActivity.this, SettingEmitterListDevActivity.class);
					}

					intent.putExtras(bundle);
					startActivityForResult(intent, REQ_DEVICE);
				}
			}
		});
	}
	  /**
	   * Marks the slot empty with the placeholder instead of null, so a saved slot still sends its
	   * placeholder bytes.
	   */
	  void deleteFavorite(int position, View v){
	        mDevices[position] = noneMac ;
            changeToListViewState();
	  }
	  class MyAdapter extends BaseAdapter {
			private LayoutInflater li = LayoutInflater.from(SettingEmitterEditDeviceActivity.this);
			@Override
			public int getCount() {
				return mDevices != null ? mDevices.length : 0;
			}
			@Override
			public Object getItem(int position) {
				return mDevices[position];
			}
			@Override
			public long getItemId(int position) {
				return position;
			}
			@Override
			public boolean isEnabled(int position) {
				DeviceBean dev = m_service.get_emitter( mDevices[position]);
				return dev == null ? true : dev.isOnline() ;
			}
			@Override
			public View getView(final int position, View rlview, ViewGroup group) {
				if ( rlview == null){
					rlview = li.inflate(R.layout.setting_emitdev_edit_item, null);
				}
				final ImageView btnremove = (ImageView) rlview.findViewById(R.id.emitdev_edit_list_edit_btn);
				final ImageView ivPic = (ImageView) rlview.findViewById(R.id.emitdev_edit_list_item_iv);
				final TextView text = (TextView) rlview
						.findViewById(R.id.emitdev_edit_list_item_tv);
				CheckBox mode = (CheckBox) rlview
						.findViewById(R.id.checkbox_scencemode);
				TextView modeText = (TextView) rlview
						.findViewById(R.id.quick_checktext);
				ImageView modeImg = (ImageView) rlview
						.findViewById(R.id.quick_checkImg);
				final Button btnDel = (Button) rlview
						.findViewById(R.id.emitdev_edit_list_item_btnDelete);
				// The checkbox and quick-mode views of the shared item layout are never used here.
				mode.setVisibility(View.GONE);
				modeImg.setVisibility(View.GONE);
				modeText.setVisibility(View.GONE);
				// Empty slots show an add icon and a 1-based "unset N" label, for example position
				// 0 shows "unset 1". They have no remove toggle.
				if (mDevices[position] == null || mDevices[position].equals( noneMac )) {
					ivPic.setVisibility(View.VISIBLE);
					ivPic.setImageResource(R.drawable.kjan_add_133_126);
					((RelativeLayout.LayoutParams) ivPic.getLayoutParams()).leftMargin = 25 ;
					text.setText(getString(R.string.unset) + " " + (position+1));
					btnremove.setVisibility(View.GONE);
				} else {
					if (isEditMode) {
						btnremove.setVisibility(View.VISIBLE);
					} else {
						btnremove.setVisibility(View.GONE);
					}
					((RelativeLayout.LayoutParams) ivPic.getLayoutParams()).leftMargin = 0 ;
					// The name is looked up first as an emitter, then as a plain device. If
					// neither is found, the row shows the dev_del text and no icon.
					DeviceBean dev = m_service.get_emitter( mDevices[position]);
					if(dev == null ){
						dev = m_service.get_device( mDevices[position]);
					}
					if(dev != null ){
						ivPic.setVisibility(View.VISIBLE);
						ivPic.setImageResource(DeviceIconConstant.getDeviceIcon(dev.getDeviceType()));
						text.setText(dev.getName());
					}else{
						ivPic.setVisibility(View.GONE);
						text.setText(R.string.dev_del) ;
					}
					btnDel.setBackgroundResource(R.drawable.btn_red_selector);
					btnDel.setText(R.string.delete);
					btnDel.setTag(mDevices[position]);
					btnDel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Log.w("setting","btn_arrow_delete: OnClickListener ...");
							// Resets the row's toggle to view before the slot is emptied, so the
							// redraw hides the delete button.
							hs.put(position, viewState);
							deleteFavorite(position, v);
						}
					});
				}
				// Because rows are recycled, the delete-button state is reapplied from hs on every
				// bind rather than left from the previous row.
				String s = hs.get(position);
				if (s != null && s.startsWith("delete_state")) {
					btnremove.setImageResource(R.drawable.del_2_vertical_46_46);
					btnDel.setVisibility(View.VISIBLE);
				} else {
					btnremove.setImageResource(R.drawable.del_1_horizontal_46_46);
					btnDel.setVisibility(View.INVISIBLE);
				}
				btnremove.setTag(position);
				btnremove.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The position comes from the tag set on this bind. The listener flips the
						// row between showing and hiding its delete button and records the new
						// state in hs.
						Integer position = (Integer) v.getTag();
						String s = hs.get(position);
						if (s == null || s.startsWith("view_state")) {
							hs.put(position, deleteState);
							btnremove
									.setImageResource(R.drawable.del_2_vertical_46_46);
							btnDel.setVisibility(View.VISIBLE);
						} else {
							hs.put(position, viewState);
							btnremove
									.setImageResource(R.drawable.del_1_horizontal_46_46);
							btnDel.setVisibility(View.GONE);
						}
					}
				});
				return rlview;
			}
		}
	  @Override
	    public void handleExtraMessage(Message msg){
	    	// Only message codes 8195 and 8194 are handled, and msg.obj must be a DeviceBean for
	    	// both.
	    	if( msg.what == 8195 || msg.what == 8194){
	    		DeviceBean dd = ((DeviceBean)msg.obj);
		    	String mac = dd.getObjItemId( );
	    		if( msg.what == 8195){
	    			// For 8195, an update about some other device rewrites the first slot that
	    			// matches case-insensitively with the message's spelling of the id, then
	    			// refreshes the list.
	    			if( !mEmitDevMask.equalsIgnoreCase( mac )){
	    				for(int i =0 ; i< mDevices.length ; i++){
	    					if(mac.equalsIgnoreCase(mDevices[i]) ){
	    						mDevices[i] = mac ;
	    						changeToListViewState( );
	    						return ;
	    					}
	    				}
	    			}
	    		}else if( msg.what == 8194 ){
	    			// If the message names this emitter, the screen closes; the first slot
	    			// matching the mac is also reset to noneMac.
	    			if( mEmitDevMask.equalsIgnoreCase( mac ) ){
	    				finish() ;
	    			}
	    			// The loop still runs after finish(). Only the first matching slot is reset.
	    			for(int i =0 ; i< mDevices.length ; i++){
	    				if(mac.equalsIgnoreCase(mDevices[i]) ){
	    					mDevices[i] = noneMac ;
    						changeToListViewState( );
	    					return ;
	    				}
	    			}
	    		}
	    	}
	    }
	
	  @Override
	    public void reloadUpdate() {
	    	super.reloadUpdate();
	    	// Re-parsing rebuilds mDevices from the service, so any slot edits that were not yet
	    	// saved are lost.
	    	initData();
	    	changeToListViewState();
	    }
	  
}
