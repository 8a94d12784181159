/*
 * Shows a single-choice list of channel values supplied by the caller and returns the one picked.
 * The values, list type, checked row and title resource all arrive as extras. The adapter renders
 * each value either as text or as a drawable resource and shows a check mark on the checked row.
 * Tapping a row sets an OK result carrying "dev_channel" and closes the screen.
 */
package com.solmeno.shcp.setting.decode;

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
import com.lanratra.shcp.R;

public class SettingDeviceChannel extends BroadActivity {
	Button btnback = null;
	Button btnok = null;
	/**
	 * Static, so the adapter rows read whatever the most recently created instance stored. In
	 * "text" mode the values are shown as numbers; otherwise they are used as drawable resource
	 * IDs.
	 */
	public static int[] typename = null;
	public String listType;
	/**
	 * Zero-based row that shows the check mark; a missing extra reads as 0, which marks the first
	 * row.
	 */
	public static int checkedItem ;
	
	/**
	 * String resource ID for the header, passed to setText as a resource rather than as text.
	 */
	int title ;
	
	private ListView m_listview;

	ShService m_service;

	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.room_list);
		m_service = ((ShApplication) getApplication()).getShService();
		m_listview = (ListView)this.findViewById(R.id.roomlist);
		
		Intent i=getIntent();   
		Bundle b=i.getExtras(); 
		listType = b.getString("listType");
		typename = b.getIntArray("typename") ;
		checkedItem = b.getInt("checkedItem");
		title = b.getInt("title") ;
		
		initHead.initHead(mActivity, 43 );
		TextView titleView = initHead.getTitle();
		titleView.setText(title);
		
		BaseAdapter ba = new BaseAdapter(){
			LayoutInflater li;
			@Override
			public int getCount() {
				return typename.length;
			}
			@Override
			public Object getItem(int arg0) {
				return null;
			}
			@Override
			public long getItemId(int arg0) {
				return 0;
			}
			@Override
			public View getView(int arg0, View convertView, ViewGroup arg2) {
				if(convertView==null){
					li=LayoutInflater.from(SettingDeviceChannel.this);
					convertView=li.inflate(R.layout.room_list_item, null);

				}
				
				ImageView iv=(ImageView)convertView.findViewById(R.id.roomlist_item_iv);                                                                                                        
				TextView btn=(TextView)convertView.findViewById(R.id.roomlist_item_tv);                        
				Button chek =(Button)convertView.findViewById(R.id.gofirst);
                // 4 is View.INVISIBLE, so in text mode the icon is hidden but keeps its space in
                // the row.
                if("text".equals(listType))
                {
                	iv.setVisibility(4);
                	btn.setText(""+typename[arg0]);
                }
                else
                {
                	iv.setVisibility(View.VISIBLE);
                	iv.setBackgroundResource(typename[arg0]);
                	btn.setText("");
                }
                chek.setText("");
                
                chek.setBackgroundResource(R.drawable.roomlist_item_select);
                // Rows are recycled for other positions, so visibility is set both ways on every
                // call.
                if(checkedItem==arg0){
                	chek.setVisibility(View.VISIBLE);
                }
                else {

                	chek.setVisibility(View.GONE);
                }
				return convertView;
			}
		};
		m_listview.setAdapter(ba);
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {				
				Intent intent=new Intent();
				Bundle b=new Bundle();
				// Text mode returns the value itself. Image mode returns the one-based position,
				// so the first row gives 1.
				if("text".equals(listType))
				{
					b.putInt("dev_channel", typename[position]);
				}
				else
				{
					b.putInt("dev_channel",position+1);
				}
				
				intent.putExtras(b);
				setResult(RESULT_OK,intent);
				finish();
			}
			
		});
		
	}

	
	/**
	 * Closes without setting a result, so the caller receives the default cancelled result.
	 */
	public void onclick(View v) {
		
		switch(v.getId())
		{
		case R.id.btncomplete :
			finish();
			break;
		}
	}

	
	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
