/*
 * Shows a pick list of levels for one sensor kind and returns the level the user taps. The
 * "viewtype" extra picks the title and a pair of matching text and icon arrays: 47 uses the wind
 * arrays, 48 light, 49 rain and 52 air. The "equalValue" extra is the current level, counted from
 * 1, and marks that row as checked. A tap hands back position + 1 under "equalValue" with
 * RESULT_OK through setResult and then pops the activity.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.lanratra.shcp.R;

public class SensorWindList extends BroadActivity {

	/**
	 * Titles in the same order as the branches in onCreate: index 0 for type 47, 1 for 48, 2 for
	 * 49 and 3 for 52.
	 */
	private int[] titleStr=new int[]{R.string.sensor_wind_setting,R.string.sensor_light_setting,R.string.sensor_rain_setting,R.string.sensor_air_setting};
	/**
	 * Each text array pairs index by index with the icon array of the same kind, and the lengths
	 * match: wind 4, light 4, rain 7, air 5; index i stands for level i + 1.
	 */
	public static int[] windListStr=new int[]{R.string.sensor_wind_level1,R.string.sensor_wind_level2,R.string.sensor_wind_level3,R.string.sensor_wind_level4};
	public static int[] windListPic=new int[]{R.drawable.sensor_wind_level_1,R.drawable.sensor_wind_level_2,R.drawable.sensor_wind_level_3,R.drawable.sensor_wind_level_4};
	
	public static int[] lightListStr=new int[]{R.string.sensor_light_level1,R.string.sensor_light_level2,R.string.sensor_light_level3,R.string.sensor_light_level4};
	public static int[] lightListPic=new int[]{R.drawable.sensor_light_sunshine,R.drawable.sensor_light_sunshine,R.drawable.sensor_light_sunshine,R.drawable.sensor_light_sunshine};

	public static int[] rainListStr=new int[]{R.string.sensor_rain_level1,R.string.sensor_rain_level2,R.string.sensor_rain_level3,R.string.sensor_rain_level4,R.string.sensor_rain_level5,R.string.sensor_rain_level6,R.string.sensor_rain_level7};
	public static int[] rainListPic=new int[]{R.drawable.sensor_rain_level_1,R.drawable.sensor_rain_level_2,R.drawable.sensor_rain_level_3,R.drawable.sensor_rain_level_4,R.drawable.sensor_rain_level_5,R.drawable.sensor_rain_level_6,R.drawable.sensor_rain_level_7};
	
	public static int[] airListStr=new int[]{R.string.sensor_air_level1,R.string.sensor_air_level2,R.string.sensor_air_level3,R.string.sensor_air_level4,R.string.sensor_air_level5};
	public static int[] airListPic=new int[]{R.drawable.sensor_air_level_1,R.drawable.sensor_air_level_2,R.drawable.sensor_air_level_3,R.drawable.sensor_air_level_4,R.drawable.sensor_air_level_5};
	
	private ListView m_listview;
	/**
	 * Empty by default, so a "viewtype" other than 47, 48, 49 or 52 gives an empty list and leaves
	 * the title as initHead set it.
	 */
	private int[] levelListStr=new int[]{};
	private int[] levelListStrPic=new int[]{};
	private int sensorType;
	private  int level;

	@Override
    protected void onResume() 
    { 
		super.onResume(); 
    }

	@Override
    protected void onDestroy() 
    { 
		super.onDestroy(); 
    }
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity =this;
		super.onCreate(savedInstanceState);
		if(m_service==null){
			m_service = (( ShApplication) this.getApplication()).getShService();
		}
		
		Intent i = getIntent();
		Bundle b = i.getExtras();
		sensorType = b.getInt("viewtype");//传感器类型，决定显示哪组等级列表
		// Counted from 1; Bundle.getInt gives 0 when the key is missing, and then no row is
		// marked.
		level = b.getInt("equalValue");

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_list_sample);
		
		////顶部title参数信息///
		initHead.initHead(mActivity,57);
		TextView title=initHead.getTitle();

		if(sensorType==47){
			title.setText(titleStr[0]);//设置主标题
			levelListStr=windListStr;
			levelListStrPic=windListPic;
			
		}else if(sensorType==48){
			title.setText(titleStr[1]);
			levelListStr=lightListStr;
			levelListStrPic=lightListPic;
		}else if(sensorType==49){
			title.setText(titleStr[2]);
			levelListStr=rainListStr;
			levelListStrPic=rainListPic;
		}else if(sensorType==52){
			title.setText(titleStr[3]);
			levelListStr=airListStr;
			levelListStrPic=airListPic;
		}
		

		m_listview = (ListView) findViewById(R.id.layout_list);
        BaseAdapter ba = new BaseAdapter() {
			LayoutInflater li;
			@Override
			public int getCount() {
				return levelListStr.length;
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
				ViewHolder holder;
				if (convertView == null) {
					li = LayoutInflater.from(SensorWindList.this);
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
				/////////////////////////
				iv.setBackgroundResource(levelListStrPic[position]);//加载自定义图标
				text.setText(levelListStr[position]);
				text_state.setVisibility(View.GONE);
				holder.checkBox.setChecked(false);
				holder.checkimg.setVisibility(View.INVISIBLE);
				///
				if(level-1==position){//标记当前选中的等级
					holder.checkBox.setChecked(true);
					holder.checkimg.setVisibility(View.VISIBLE);				
				}else{
					holder.checkBox.setChecked(false);
					holder.checkimg.setVisibility(View.INVISIBLE);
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
                 
                 Intent intent=new Intent();
                 Bundle b=new Bundle();
                 // Returns the 1-based level, matching how "equalValue" is read in onCreate;
                 // tapping the third row returns 3.
                 b.putInt("equalValue", position+1);//equalValue数据取值
                 intent.putExtras(b);
                 setResult(RESULT_OK, intent);
                 // setResult runs before the activity is popped, so the result is in place when
                 // the screen closes.
                 mShActivityManager.popActivity(mActivity);
			}
		});
		
		
	}

	@Override
    protected void onPause() 
    { 
		super.onPause(); 
    }

}
