/*
 * Shows a grid of scene icons and returns the one the user taps to the calling activity. The grid
 * has one cell per entry in SceneConstant.msceneMaskArr, and each cell draws the icon at the same
 * index of msceneIconArr, so the icon array needs at least as many entries. A tap puts that
 * index's mask into the result under "Scenemask" with RESULT_OK and finishes; Cancel finishes
 * without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.lanratra.shcp.R;

public class ScencePhoto extends BroadActivity {
	private GridView mGvScenePhoto;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.scene_photo);
		Button btncancel = (Button) findViewById(R.id.btnCancel);
		btncancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w("fanfan", "btncancel");
				finish();
			}

		});
		mGvScenePhoto = (GridView) findViewById(R.id.scenephoto_gridView);
		BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;

			@Override
			public int getCount() {
				// The mask array sets the cell count, and both getView and the click listener
				// index by this position.
				return SceneConstant.msceneMaskArr.length;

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
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null){
					li = LayoutInflater.from(ScencePhoto.this);
					convertView = li.inflate(R.layout.scene_photo_item, null);
				}

				TextView btn = (TextView) convertView.findViewById(R.id.tv_item);
				// The label is always blanked, so each cell shows only its icon, including
				// recycled ones.
				btn.setText("");  

				ImageView iv = (ImageView) convertView.findViewById(R.id.iv_item);
				iv.setBackgroundResource(SceneConstant.msceneIconArr[position]);
				return convertView;
			}

		};

		mGvScenePhoto.setAdapter(ba);
		mGvScenePhoto.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				RelativeLayout ll = (RelativeLayout) view;
				ImageView icon = (ImageView) ll.getChildAt(0);
				TextView label = (TextView) ll.getChildAt(1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mGvScenePhoto.setOnItemClickListener(onelistener); 
	}

	/**
	 * Created with the activity instance and attached to the grid at the end of onCreate.
	 */
	AdapterView.OnItemClickListener onelistener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			RelativeLayout ll = (RelativeLayout) view;
			ImageView icon = (ImageView) ll.getChildAt(0);
			TextView label = (TextView) ll.getChildAt(1);

			Intent intent = new Intent();
			Bundle b = new Bundle();
			// For a tap on cell 2 the result carries msceneMaskArr[2], the mask of the icon shown
			// there.
			b.putString("Scenemask", SceneConstant.msceneMaskArr[position]);
			intent.putExtras(b);

		Log.w("fanfan", "scene photo RESULT_OK="	+ RESULT_OK);
			setResult(RESULT_OK, intent);
			ScencePhoto.this.finish();
		}

	};
}
