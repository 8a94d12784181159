/*
 * Shows the room icons named in RoomConstant.imagename in a grid and returns the tapped one to the
 * caller. A tap puts that icon's name in a result intent under "roomImage", sets RESULT_OK and
 * finishes. The cancel button finishes without calling setResult. Each cell's label holds the icon
 * name but stays hidden, and the click listener reads it back only for its log line.
 */
package com.solmeno.shcp.room;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.constants.RoomConstant;
import com.lanratra.shcp.R;

import java.util.HashMap;

public class RoomPhoto extends com.solmeno.shcp.BroadActivity {
	
	
	private GridView mGvScenePhoto; 

	HashMap<String, Integer> imageMap = RoomConstant.imageMap;

	String[] imagename = RoomConstant.imagename;  

	@Override
    public void onCreate(Bundle savedInstanceState) {
    	 
        mActivity = this;
    	super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scene_photo);

        Button btncancel=(Button) findViewById(R.id.btnCancel);
		btncancel.setOnClickListener(new  View.OnClickListener() {
			public void onClick(View v) {
				Log.w("fanfan","btncancel");
				RoomPhoto.this.finish();
				 
			}
		});  
        TextView tv = (TextView) findViewById(R.id.textView1);
        tv.setText(R.string.room_edit);

        mGvScenePhoto = (GridView) findViewById(R.id.scenephoto_gridView);
        BaseAdapter ba = new BaseAdapter() { 
        	// Created on the first inflate and reused for later cells.
        	LayoutInflater li;
        	
        	public int getCount() {return imagename.length; }
        	public Object getItem( int position) {  return null; }
        	public long getItemId( int position) {  return 0; }
        	public View getView(int position,  View convertView, ViewGroup parent) {
        		
		             if (convertView == null){
		            	 li = LayoutInflater.from(RoomPhoto.this);	            		  
		            	 convertView = li.inflate(R.layout.scene_photo_item, null);
		             }
	        		// Every bind runs again, so recycled cells get the current position's name and
	        		// icon. The label is hidden but still filled because the click listener reads
	        		// its text.
	        		TextView btn = ((TextView)convertView.findViewById(R.id.tv_item));
	           	 	btn.setVisibility(View.GONE);
		        	btn.setText(imagename[position] );       
		        	ImageView iv = ((ImageView)convertView.findViewById(R.id.iv_item));
		        	iv.setBackgroundResource(RoomConstant.getRoomImageIcon(imagename[position]));  
		             return convertView;
		        }
        } ;
        mGvScenePhoto.setAdapter(ba);
         
        mGvScenePhoto.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent,
					View view, int position, long id) {
			    RelativeLayout ll = (RelativeLayout) view; 
			    ImageView childAt = (ImageView) ll.getChildAt(0);
				TextView childAt1 = (TextView) ll.getChildAt(1);  
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
	    });
        
        mGvScenePhoto.setOnItemClickListener(onelistener); 
    }
   
    
    AdapterView.OnItemClickListener onelistener = new AdapterView.OnItemClickListener() {
		 public void onItemClick(AdapterView<?> parent,
				 View view, int position, long id) {
         
			 
			 	// Assumes each cell's root is a RelativeLayout whose child at index 1 is the label
			 	// TextView; another layout would make these casts fail.
			 	RelativeLayout ll = (RelativeLayout) view; 
			 	TextView tvn=(TextView) ll.getChildAt(1);
			 	

				Intent intent = new Intent(); 
				Bundle b = new Bundle();
				// The result holds only the icon name from imagename at the tapped position, not a
				// resource id.
				b.putString("roomImage",imagename[(int) position]);      
			  	intent.putExtras(b);

		 	 
			     Log.w("RoomList","Room photo RESULT_OK=" + RESULT_OK + " " + tvn.getText().toString() + " " + imagename[(int) position]);
			     setResult(RESULT_OK, intent);
			     		RoomPhoto.this.finish();
			   
			 
		 }
	};
  
}
