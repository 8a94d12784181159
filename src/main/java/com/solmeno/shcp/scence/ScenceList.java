/*
 * Shows the shared scene list as a sorted list whose rows run a scene when tapped, or, when opened
 * with "startby" set to "securityEdit", hand the tapped scene back to the caller and close. The
 * adapter always reads the scenelist field at call time, so each refresh path just reassigns that
 * field and calls notifyDataSetChanged. ShService is fetched once in onCreate, gets this screen's
 * handler in onResume and loses it in onPause. Running a scene goes through startScene, which acts
 * only while the service reports a connection, followed by a two-second highlight of the tapped
 * row.
 */
package com.solmeno.shcp.scence;

import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.lanratra.shcp.R;

import java.util.ArrayList;

/**
 * Lists the scenes in DataSet.sceneList; tapping a row runs that scene through ShService. When
 * started with the extra "startby" set to "securityEdit", the edit button is hidden and a tap
 * picks the scene for the security entry being edited instead.
 */
public class ScenceList extends BroadActivity{
    private ListView m_listview;
    ShService m_service;
    ArrayList<ScenceBean> scenelist;
    final int COMMON_DIALOG = 1;
    final int Connect_DIALOG = 2;
    
    /**
     * Public flag that nothing in this class reads or changes.
     */
    public boolean threadon = true;
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears ShService's static threadRun flag whenever this screen is destroyed.
        ShService.threadRun = false;
    }

    /**
     * Defaults to empty so the "securityEdit" checks are false when the activity is started
     * without extras.
     */
    private String m_startby = "";
    
    @Override
    protected void onPause() {
        super.onPause();
        // Detaches this screen's handler so the service stops delivering update messages while it
        // is paused; onResume attaches it again.
        m_service.set_activity_handler(null);
    }

    @Override
    protected void onResume() {
        super.onResume();        
        m_service.set_activity_handler(mhandler);
        
        // Points back at the shared DataSet list itself, not a copy, so any changes made while
        // paused show up on the next redraw.
        scenelist = DataSet.sceneList;
        BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
        ba.notifyDataSetChanged();
        Log.w("ShcpLog", "SceneList onResume size=" + scenelist.size());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate, and passed to initHead further down.
    	mActivity = this;
        super.onCreate(savedInstanceState);
        if (m_service == null)
        {
            m_service = ((ShApplication)getApplication()).getShService();
        }
        Intent i = getIntent();
        Bundle b = i.getExtras();
        if (null != b) {
            m_startby = b.getString("startby");
        }

        scenelist = DataSet.sceneList;
        // scenelist is the same object as DataSet.sceneList here, so this sorts the shared list in
        // place.
        ListViewItemSort.itemSort(scenelist);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scene_list);
        
        /*初始化列表*/
        m_listview = (ListView) findViewById(R.id.scenelist);
        

    	/*初始化标题栏*/
        initHead.initHead(mActivity, 3);
        
        Button btnedit = initHead.getEditBtn();
        if (m_startby.equals("securityEdit")) {
            btnedit.setVisibility(Button.INVISIBLE);
        }

        
        // Rows come straight from scenelist by position, so getItem and getItemId return fixed
        // placeholders.
        BaseAdapter ba = new BaseAdapter() {
            LayoutInflater li = LayoutInflater.from(ScenceList.this);

            public int getCount() {

                return scenelist.size();
            }

            public Object getItem(int position) {

                return null;
            }

            public long getItemId(int position) {

                return 0;
            }
            
            // Caches the three row views so recycled rows skip the findViewById lookups.
            final class ViewHolder{
            	ImageView scenceIcon;
            	TextView scenceName;
            	TextView startBt;
            }

            public android.view.View getView(int position,
                    android.view.View convertView, android.view.ViewGroup parent) {
            	ViewHolder viewHolder;
            	if(convertView == null)
            	{
            		viewHolder = new ViewHolder();
            		convertView = li.inflate(R.layout.scene_list_item, null);
            		viewHolder.scenceIcon = (ImageView)convertView.findViewById(R.id.scenelist_item_iv);
            	    viewHolder.scenceName = (TextView)convertView.findViewById(R.id.scenelist_item_tv);
            	    viewHolder.startBt = (TextView)convertView.findViewById(R.id.btnstart);
            	    // Stored under the R.id.view_holder key, which leaves the view's plain tag
            	    // unused.
            	    convertView.setTag(R.id.view_holder, viewHolder);
            	}else
            	{
            		viewHolder = (ViewHolder) convertView.getTag(R.id.view_holder);
            	}
            	
                ScenceBean one = (ScenceBean) scenelist.get(position);
                
                if (m_startby.equals("securityEdit")) {
                	viewHolder.startBt.setVisibility(TextView.INVISIBLE);
                }
                // The start label stays hidden until startSceneFadeoutAnimation shows it for a
                // tapped row.
                viewHolder.startBt.setVisibility(TextView.GONE);
                
                // The icon resource is chosen from both the scene's image path and its object item
                // id.
                viewHolder.scenceIcon.setBackgroundResource(SceneConstant.getSceneIconId(one.getImagePath(), one.getObjItemId()));
                viewHolder.scenceName.setText(new String(one.getName()));

                return convertView;
            }
        };
        m_listview.setAdapter(ba);
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                ScenceBean one = (ScenceBean) scenelist.get(position);
                // Picked for the security entry being edited (SecurityMainItemList reads it back).
                if (m_startby.equals("securityEdit")) {
                    // In this mode the scene is not run; it is queued on the service and the
                    // screen closes at once.
                    m_service.tmp_MainBeanList.add(one);
                    finish();
                    return;
                }
                // Marks the scene for a single run before it is sent to the service.
                one.setSingleExec(true);
                startScene(one);
                startSceneFadeoutAnimation(view);
            }
        });

    }

    /**
     * Gives the tapped row a pressed background and shows its start label, then restores
     * list_selector and hides the label after 2000 ms. A null view does nothing.
     */
    private void startSceneFadeoutAnimation( final View v){
    	if(v!=null){
            final TextView startText = (TextView)v.findViewById(R.id.btnstart);
            startText.setVisibility(View.VISIBLE);
            
        	final Drawable endDrawable = (Drawable) getResources().getDrawable(R.drawable.list_selector);
        	Drawable startDrawable =  (Drawable) getResources().getDrawable(R.drawable.list_sel_720_152_p);
        	v.setBackground(startDrawable);
        	v.postDelayed(new Runnable()
	        {
	            public void run()
	            {
	            	v.setBackground(endDrawable);
	            	startText.setVisibility(View.GONE);
	            }
	        }, 2000);
    	}
    }
    
    /**
     * Reads the scene from the view's plain tag and runs it only while connected.
     */
    void startScene(View v) {
        ScenceBean one = (ScenceBean) v.getTag();
        if (m_service.isConnected) {
            m_service.scene_oper_exe_bystep(one);
            Toast.makeText(this, R.string.scene_action, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * A null scene or a disconnected service does nothing, and no toast is shown; otherwise the
     * service runs the scene step by step.
     */
    void startScene(ScenceBean scene) {
        if (scene != null) {
            if (m_service.isConnected) {
                m_service.scene_oper_exe_bystep(scene);
                Toast.makeText(this, R.string.scene_action, Toast.LENGTH_SHORT).show();
            }
        }
    }

	@Override
	public void handleExtraMessage(Message msg) {
        // For any of these three message codes, the list is rebuilt as a new copy of
        // DataSet.sceneList, so sorting does not reorder the shared list; the size is logged
        // before and after sorting.
        if (msg.what == 8196 || msg.what == 8197 || msg.what == 8198) {
            scenelist = new ArrayList<ScenceBean>();
            scenelist.addAll(DataSet.sceneList);
            Log.w("ShcpLog", "scenelist.size()=" + scenelist.size());
            ListViewItemSort.itemSort(scenelist);
            Log.w("ShcpLog", "scenelist.size()=" + scenelist.size());
            BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
            ba.notifyDataSetChanged();
        }
	}
	
	 @Override
	    public void reloadUpdate() {
	        super.reloadUpdate();
	        // Same rebuild as handleExtraMessage, run after the base class has finished its own
	        // reload.
	        scenelist = new ArrayList<ScenceBean>();
	        scenelist.addAll(DataSet.sceneList);
	        Log.w("ShcpLog", "scenelist.size()=" + scenelist.size());
	        ListViewItemSort.itemSort(scenelist);
	        Log.w("ShcpLog", "scenelist.size()=" + scenelist.size());
	        BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
	        ba.notifyDataSetChanged();
	    }
}
