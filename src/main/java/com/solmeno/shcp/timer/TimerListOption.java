/*
 * Edits one timer, either new or loaded from the service, through a four-row list whose rows open
 * sub-screens for the name, the scene, the start time and the weekly repeat. Each sub-screen
 * returns through onActivityResult, which writes into the working TimerBean and redraws the list.
 * The save button checks the fields and sends a fresh bean to the service as an edit or an add.
 * The time row takes a detour: it first asks the service for the host time, and only the handler
 * reply opens the wheel picker. The handler is attached in onResume and cleared in onPause, so
 * replies arrive only while this screen is in front.
 */
package com.solmeno.shcp.timer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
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
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.solmeno.shcp.timer.widget.TimerWheel;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class TimerListOption extends BroadActivity{
	/**
	 * Working copy that every row and dialog edits; the service sees none of these changes until
	 * save copies them into a new bean.
	 */
	private TimerBean timerdata = null;
	/**
	 * Row labels; a row's position is its request code minus one, and the same index picks the
	 * icon in mIconArr.
	 */
	private static final int[]mNameArr={R.string.timer_list_option_name,R.string.timer_list_option_scene,R.string.timer_list_option_datetime,R.string.timer_list_option_repeat};
	private static final int[] mIconArr={ R.drawable.time_tips, R.drawable.ic_scene,R.drawable.ic_timer,R.drawable.repeat};
	/**
	 * Static and shared by all instances; its slots stay null until refsh or the repeat dialog
	 * fills them, which is why refsh tests weeks[0] for null.
	 */
	private static String [] weeks = new String [7];
	final int COMMON_DIALOG =1;
	/**
	 * Holds the request code of the first field that failed the save check, or
	 * requestCode_repeat+1 (5) after an add; the COMMON_DIALOG text is chosen from this value.
	 */
	private int m_saveErrorMessage =0;
	private static final  int requestCode_rename = 1;
	private static final  int requestCode_scene = 2;
	private static final  int requestCode_datetime = 3;
	private static final  int requestCode_repeat = 4;
	private static final int DLG_PROGRESS = 10;
	ShService m_service;
	private ListView m_listview;
	Resources m_resources;
	private String m_startby;

	final int LIST_DIALOG_MULTIPLE=4;
	final int LIST_DIALOG_MULTIPLE_SCENE=2;
	Dialog m_dialog = null;
	String[] m_sceneItems;
	/**
	 * One flag per scene in scenelist, in the same order; the scene dialog reads and writes this
	 * array in place.
	 */
	boolean[] m_scenemulFlags;
	/**
	 * Seven weekday flags, indexed like weeks with index 0 matching the week_Mon label; save folds
	 * them into the bean through setRepeat.
	 */
	boolean[] m_repeatMulFlags;
	int m_totalSceneNum;
	ArrayList<ScenceBean> scenelist ;
	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener()
    {
		public void onClick(DialogInterface dialog, int whichButton)
		{
			dialog.dismiss();
		}
    };
	private String scenename = null;
	/**
	 * Scene id of the loaded timer; it stays null for a new timer or when the stored scene no
	 * longer exists.
	 */
	String m_sceneMask;
	private ProgressDialog mPgd;
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		// Detaching the handler stops service replies from reaching this screen while it is
		// hidden; onResume attaches it again.
		m_service.set_activity_handler(null);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		// Rebuilds the adapter so rows show any values the sub-screens changed while this screen
		// was paused.
		refsh();
		m_service.set_activity_handler(mhandler);
        BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
        ba.notifyDataSetChanged();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		mActivity = this;
		super.onCreate(savedInstanceState);
		
		if (m_service == null)
		{
			m_service = ((ShApplication)getApplication()).getShService();
		}
		
		m_resources = getResources();
		
		Intent i = getIntent();
        Bundle b=i.getExtras();
        // The intent must carry a "startby" extra, or this call dereferences null; "new" starts a
        // blank timer, and any other value loads the timer named by "timermask".
        m_startby = b.getString("startby");
        if (m_startby.compareToIgnoreCase("new")==0)
        {
    		timerdata = new TimerBean();
     	   	m_repeatMulFlags = new boolean[7];
        }
        else
        {
	        String key = b.getString("timermask");
	        Log.w("fanfan","TimerListOption onCreate key="+key);
	        timerdata = m_service.get_timer(key);
	        // The repeat flags are read back out of timerbegin, so they start in step with the
	        // stored schedule.
	        m_repeatMulFlags=TimerBean.getRepeat(timerdata.timerbegin);
	        m_sceneMask = timerdata.scenemask;
	        ScenceBean scence = m_service.get_scene(m_sceneMask);
	        // A timer whose scene has been deleted loses its scene id here, so save refuses it
	        // until the user picks another scene.
	        if(scence == null)
	        {
	        	timerdata.scenemask=null;
	        	m_sceneMask = null;
	        	scenename = "";
	        }
	        else
	        {
	        	scenename = scence.getName();
	        }
        }

// 获取所有的情景
        scenelist = DataSet.sceneList;
        // The arrays are sized from the scene list as it is at this moment; scenes added later do
        // not appear in the scene dialog.
        m_totalSceneNum=scenelist.size();
        m_sceneItems= new String[m_totalSceneNum];
        m_scenemulFlags= new boolean[m_totalSceneNum];
        
        for (int j=0;j<m_totalSceneNum;j++)
        {
        	ScenceBean one = scenelist.get(j);
        	m_sceneItems[j] = one.getName();
        	m_scenemulFlags[j]=false;
        	// 对情景单选处理
            if(m_sceneMask!=null&&one.getObjItemId().compareToIgnoreCase(m_sceneMask)==0)
            {
            	m_scenemulFlags[j]=true;
            	break;
            }
        }

		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.timer_list_option);
		
		initHead.initHead(mActivity,14);
		
		Button btnsave = initHead.getEditBtn();
		btnsave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order (name, then scene, then start time), so only the first
				// missing field is reported, and its request code also names the row.
				if (timerdata.timername==null||timerdata.timername.trim().equals(""))
		        {
		        	m_saveErrorMessage = requestCode_rename;
		        	Toast.makeText(TimerListOption.this, R.string.timer_name_null, android.widget.Toast.LENGTH_SHORT).show();
		        }
				else if (timerdata.scenemask==null||timerdata.scenemask.equals(""))
		        {
		        	m_saveErrorMessage = requestCode_scene;
		        	Toast.makeText(TimerListOption.this, R.string.timer_scene_null, android.widget.Toast.LENGTH_SHORT).show();
		        }
				else if (timerdata.timerbegin==null||timerdata.timerbegin.equals(""))
		        {
		        	m_saveErrorMessage = requestCode_datetime;
		        	Toast.makeText(TimerListOption.this, R.string.timer_time_null, android.widget.Toast.LENGTH_SHORT).show();
		        }
				else
		        {
			        //关于重复的处理
		        	timerdata.setRepeat(m_repeatMulFlags);
		        	if (m_startby.compareToIgnoreCase("edit")==0)
			        {
			        	// 编辑
			        	TimerBean one = new TimerBean();
			        	
			        	one.timermask = timerdata.timermask;
			        	one.timername = timerdata.timername.trim();
			        	one.timerbegin = timerdata.timerbegin;
			        	one.timerend = timerdata.timerend;
			        	one.startstop = timerdata.startstop;
			        	one.weekrepeat = timerdata.weekrepeat;
			        	
			        	Log.i("cc",one.timerbegin);	
			        	
			        	one.scenenum = 1;
						one.scenemask = timerdata.scenemask;
	                    m_service.timer_oper_edit2(one);
              
	                    finish();
			        }
			        else
			        {
			        	//新建
			        	TimerBean one = new TimerBean();
			        	// The new id "timer" is written to both the outgoing bean and timerdata,
			        	// so reloadUpdate later looks the timer up under that id.
			        	one.timermask = timerdata.timermask = new String("timer");
			        	Log.w("fanfan","creat timer  mask ="+one.timermask);
			        	one.timername = timerdata.timername.trim();
			        	one.startstop = 1; //新建默认是启用的
  	                    // The first 19 characters of timerbegin hold the date and time, and any
  	                    // later characters hold the repeat part; weekrepeat is 1 only when that
  	                    // part exists and is not seven "-00" groups.
  	                    if(timerdata.timerbegin.length()>19&&!timerdata.timerbegin.substring(19).equalsIgnoreCase("-00-00-00-00-00-00-00"))
			            {
			        		one.weekrepeat =1;
			            }
			        	else
			        	{
			        		one.weekrepeat =0;
			            }
  	                    // A 19-character start time with no repeat part gets the all-zero suffix
  	                    // of 21 characters, so the service always receives a 40-character value on
  	                    // add.
  	                    if(timerdata.timerbegin.length()>19)
  	                    {
  	    	        		one.timerbegin = timerdata.timerbegin;
  	    	            }
  	                    else
  	                    {
  	    	        		one.timerbegin = timerdata.timerbegin + "-00-00-00-00-00-00-00";
  	    	            }
  	                    
			        	one.timerend = timerdata.timerend;
						one.scenenum = 1;
						one.scenemask = timerdata.scenemask;
	        			m_service.timer_oper_add2(one);
	        			// After an add this value is always 5, so the branch below finishes the
	        			// screen; the toast branch would build its text from mNameArr[value-1].
	        			m_saveErrorMessage = requestCode_repeat+1;
       			        if(m_saveErrorMessage == requestCode_repeat+1)
    			        {
    	                	finish();
    			        }
    			        else
    			        {
    			        	Toast.makeText(TimerListOption.this, m_resources.getText(mNameArr[m_saveErrorMessage-1]).toString()+m_resources.getText(
    			    				R.string.timer_option_null), android.widget.Toast.LENGTH_SHORT).show();
    			        }
	                   
			        }
        		}
				
			}
		});
		
		
		refsh();
		
		// Selection events only log; clicks are handled by the listener below.
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Log.w("fanfan","m_listview setOnItemSelectedListener clicked!");
				RelativeLayout ll= (RelativeLayout)view;
				ImageView childAt = (ImageView)ll.getChildAt(0);
				TextView childAt1= (TextView)ll.getChildAt(1);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				Log.w("fanfan","m_listview setOnItemClickListener clicked!");
				
				// getItem returns null and getItemId returns 0, so the row is known only by its
				// position.
				RelativeLayout layout = (RelativeLayout) view;
				
				if (position ==requestCode_rename-1)
                 {
                 	Intent intent = new Intent(TimerListOption.this, TimerOptionRename.class);
                 	Bundle b = new Bundle();
     				b.putString("timername", timerdata.timername);
     				intent.putExtras(b);
                 	startActivityForResult(intent, requestCode_rename);
                 }
                 else if (position ==requestCode_scene-1)
                 {
					Intent intent = new Intent(TimerListOption.this, TimerOptionScene.class);
                 	Bundle b = new Bundle();
     				b.putString("timername", timerdata.timername);
     				intent.putExtras(b);
                 	startActivityForResult(intent, requestCode_scene);
                 	
                 }
                 else if (position ==requestCode_datetime-1)
                 {
                 	//调用时钟同步接口
                 	m_service.get_hosttime();
                     
                 }
                 else if (position ==requestCode_repeat-1)
                 {
                 	Intent intent = new Intent(TimerListOption.this, TimerOptionRepertDate.class);
					Bundle b = new Bundle();
					// The repeat screen gets the current flag array and returns a new one under
					// the same key.
					b.putBooleanArray("m_repeatMulFlags", m_repeatMulFlags);
					intent.putExtras(b);
                 	startActivityForResult(intent, requestCode_repeat);
                 }
			}
		});
		
		m_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// Returning true consumes long presses, so they do nothing and no click follows.
				return true;
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
		Log.w("fanfan","TimerListOption onActivityResult (" + requestCode+":"+resultCode+ ")");
		super.onActivityResult(requestCode, resultCode, data);
    	
		if (requestCode_rename == requestCode)
		{
			if (resultCode == RESULT_OK)
		    {
				// Only RESULT_OK results are applied, so backing out of a sub-screen leaves
				// timerdata unchanged.
				Bundle bundle=data.getExtras();	
			    timerdata.timername = bundle.getString("timername_ret");  
			    changeToListViewState();
		    }
		}
		else if (requestCode_datetime== requestCode)
		{
			if (resultCode == RESULT_OK)
		    {
				Bundle bundle=data.getExtras();	
				StringBuilder sb = new StringBuilder();
				// The wheel returns its value under "timername_ret", the same key the rename
				// screen uses; characters 19 onward of the old value are then appended, so the
				// repeat suffix survives a new date and time.
				sb.append(bundle.getString("timername_ret"));
				Log.w("fanfan","old timerbegin="+timerdata.timerbegin);
				// With a null or short old value nothing is appended; a 40-character old value
				// gives the returned text followed by its last 21 characters.
				if (timerdata.timerbegin != null && timerdata.timerbegin.length() >= 19)
				{
					sb.append(timerdata.timerbegin.substring(19));
				}
				timerdata.timerbegin =sb.toString();
			    Log.w("fanfan", "ret ="+timerdata.timerbegin);
			    changeToListViewState();
			    // mPgd exists only once DLG_PROGRESS has been created, so it can still be null
			    // here.
			    if(mPgd!=null)
				{
					mPgd.dismiss();
				}
		    }
		}
		else if (requestCode_scene== requestCode)
		{
			if (resultCode == RESULT_OK)
		    {
				Bundle b=data.getExtras();	
				timerdata.scenemask = b.getString("timerscene_ret");  
				// If the chosen id matches no scene, the mask is still stored but the row shows an
				// empty name.
				ScenceBean scence = m_service.get_scene(timerdata.scenemask);
				if(scence!=null)
				{
				scenename = scence.getName();
				}
				else
				{
					scenename = "";
				}
				int sceneid = b.getInt("scene_id");  
				// The scene id from the result is kept in scenenum, but both save paths send
				// scenenum 1.
				timerdata.scenenum = sceneid;
				changeToListViewState();
		    }
		}
		else if (requestCode_repeat== requestCode)
		{
			if (resultCode == RESULT_OK)
			{
				Bundle bundle = data.getExtras();
				m_repeatMulFlags = bundle.getBooleanArray("m_repeatMulFlags");
				changeToListViewState();
			}
		}
    }
	/**
	 * Redraws the current adapter without rebuilding it; called after every change made from a
	 * result or a dialog.
	 */
	void  changeToListViewState()
	{
		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id) 
        {       
	        case COMMON_DIALOG:
	        {
	        	// 输入完成后只弹出报错消息                                        
	        	AlertDialog.Builder b = new AlertDialog.Builder(this);
	        	Log.w("fanfan","onCreateDialog m_saveErrorMessage="+m_saveErrorMessage);
                // 5 is the add-success value; any other value must be 1 to 4, because it indexes
                // mNameArr after subtracting one.
                if(m_saveErrorMessage == 5)
                {
	        		b.setTitle(R.string.prompt);                                                               
					b.setMessage(R.string.save);
                }
                else
                {
	        		b.setTitle(R.string.prompt);                                                               
					b.setMessage(m_resources.getText(mNameArr[m_saveErrorMessage-1]).toString()+m_resources.getText(
            				R.string.timer_option_null));
                }
		        
				b.setPositiveButton(R.string.ok, 
						new DialogInterface.OnClickListener() {
				        	// The OK button only closes the dialog.
				        	public void onClick(DialogInterface dialoginterface, int i) {
								}

							});
	        	m_dialog = b.create();
	        	break;
	        }
	        case LIST_DIALOG_MULTIPLE_SCENE:
	        {
		        	AlertDialog.Builder b = new AlertDialog.Builder(this);                                          
		        	b.setTitle(R.string.timer_list_option_scene);
		        	b.setMultiChoiceItems(m_sceneItems,m_scenemulFlags,new DialogInterface.OnMultiChoiceClickListener()
		        	{
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
					
						// Writes straight into m_scenemulFlags, so ticks stay in the array even if
						// the user then cancels.
						m_scenemulFlags[which] = isChecked;
					}
		        	});
		        	
	        		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
	        		{
	        		public void onClick(DialogInterface dialog, int which)
	        			{
	        				Log.w("fanfan","onClick setPositiveButton");
	                		// 根据标志位来获取哪些情景
	        				ArrayList<String> as = new ArrayList<String>() ;
	                		// Only the first checked scene in list order becomes the mask; if
	                		// nothing is checked the old mask is kept.
	                		for (int i=0;i<m_scenemulFlags.length;i++)
	                		{
	                			if(m_scenemulFlags[i])
	                				as.add(scenelist.get(i).getObjItemId());
	                		}
	                		if (as.size() > 0)
	                		{
	                			timerdata.scenemask = new String(as.get(0));
	                			Log.w("fanfan","onClick setPositiveButton newmasks="+timerdata.scenemask);
	        		    		changeToListViewState();
	                		}
	                	}
	               });
	        		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() 
	        		{
						public void onClick(DialogInterface dialog, int which) {
							Log.w("fanfan","onClick setNegativeButton");
		             }
	          });
	        	  m_dialog=b.create();
		
	        	break;
	        }
	        case LIST_DIALOG_MULTIPLE:
	        {
	        	// With no start time this case toasts and creates nothing, so the method returns
	        	// whatever m_dialog already holds, which may be null.
	        	if (timerdata.timerbegin==null||timerdata.timerbegin.equals(""))
	            {
	            	Toast.makeText(TimerListOption.this, R.string.timer_time_null, android.widget.Toast.LENGTH_SHORT).show();
	            	break;
	            }
	            weeks =  new String []{getString(R.string.week_Mon),getString(R.string.week_Tues),getString(R.string.week_Wed),getString(R.string.week_Thur),getString(R.string.week_Fri),getString(R.string.week_Sat),
            		getString(R.string.week_Sun)};
	        	AlertDialog.Builder b = new AlertDialog.Builder(this);                                          
	        	b.setTitle(R.string.timer_list_option_repeat);
	        	b.setMultiChoiceItems(weeks,m_repeatMulFlags,new DialogInterface.OnMultiChoiceClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
						// Like the scene dialog, this edits the shared flag array in place, so OK
						// only has to redraw.
						m_repeatMulFlags[which] = isChecked;
					}
	        		
	        	});
	        	
        		b.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
        			public void onClick(DialogInterface dialog, int which){
        				Log.w("fanfan","onClick setPositiveButton timerbegin="+timerdata.timerbegin);
        		    	changeToListViewState();
                	}
               });
        		b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						Log.w("fanfan","onClick setNegativeButton");
	             }
          });
        	  m_dialog=b.create();
        	break;
	        }
        	case DLG_PROGRESS:
	        {
		  		// The progress dialog is kept in mPgd so the result and handler paths can dismiss
		  		// it.
		  		mPgd = new ProgressDialog(this);
		  		mPgd.setMessage(getString(R.string.hosttime_load));	  		
		  		return mPgd;
		  		
        	}
         }                                                                                               
		
		return m_dialog;
	}
	
	 Handler mhandler = new MsgUpdateHandler()      
     {
       	 @Override       
        public void handleMessage(Message msg)       
        {
        		// The base handler always sees the message first, before the specific cases below.
        		super.handleSysStatus(mActivity,msg);   
        	if (msg.what==259)
        	{
        		Log.w("fanfan","ShSettings Error_Code_Host_DateTime_Rsp");
        		if(mPgd!=null)
    			{
    				mPgd.dismiss();
    			}
    			
				Intent intent = new Intent(TimerListOption.this, TimerWheel.class);
				Bundle b = new Bundle();
				// The wheel starts from the timer's current value, or from DataSet.timeHost for a
				// timer that has no start time yet.
				if(timerdata != null && timerdata.timerbegin != null)
					b.putString("timerdatetime",timerdata.timerbegin);
				else
					b.putString("timerdatetime",DataSet.timeHost);
				b.putInt("title", R.string.timer_list_option_datetime);
				intent.putExtras(b);
				startActivityForResult(intent, requestCode_datetime);
        	}
    		else if (msg.what==8201)
    		{
        		// Message 8201 only redraws the rows, while 8200 closes the screen.
        		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
        		ba.notifyDataSetChanged();
    		}
    		else if (msg.what==8200)
    		{
    				finish();
    		}
    		else if (msg.what == 8197 || msg.what == 8198)
    		{
    			// Messages 8197 and 8198 must carry a ScenceBean in obj, or this cast fails.
    			ScenceBean scence = (ScenceBean) msg.obj;
    			// A timer without a scene ignores these messages. The name is refreshed only when
    			// the updated scene is the timer's own.
    			if(timerdata.scenemask != null && timerdata.scenemask.equals(scence.getObjItemId()))
    			{
    				scenename = scence.getName();    
    				refsh();
    			}
    		}
          }
     };
     public void refsh()
     {
    	   // Each call looks up the list view and installs a fresh adapter, so onCreate must call
    	   // this before it attaches the list listeners.
    	   m_listview = (ListView) findViewById(R.id.timerlist_option);

           BaseAdapter ba = new BaseAdapter()
           {
        	   LayoutInflater li;
               @Override
               public int getCount()
               {
            	   return mNameArr.length;
               }

               @Override
               public Object getItem(int position)
               {
                   return null;
               }

               @Override
               public long getItemId(int position)
               {
                   return 0;
               }

               @Override
               public View getView(int position, View convertView, ViewGroup parent)
               {
            	   // Recycled row views are reused, so each field below is set on every call to
            	   // clear values left from other rows.
            	   if (convertView == null)         
            	   {
        			   li = LayoutInflater.from(TimerListOption.this);
        			   convertView = li.inflate(R.layout.timer_list_option_item, null);
        		   }
        			ImageView iv = (ImageView) convertView.findViewById(R.id.timerlist_option_item_iv);
	        		TextView text1 = (TextView) convertView.findViewById(R.id.timerlist_option_item_tv);
	        		TextView text2_state = (TextView)convertView.findViewById(R.id.timerlist_option_item_tv_state);
                   
	        		iv.setBackgroundResource(mIconArr[position]);
                   
	        		text1.setText(mNameArr[position]);
                   
	        		// A row whose value is missing skips its setText, so a recycled view can keep
	        		// text from the row it showed before.
	        		if (position ==requestCode_rename-1&&timerdata.timername!=null)
	                 {
	        			text2_state.setText(timerdata.timername);
	                 }
	                 else if (position ==requestCode_scene-1&&timerdata.scenemask!=null)
	                 {
	                	 text2_state.setText(scenename);	
	                 }
	                 else if (position ==requestCode_datetime-1&&timerdata.timerbegin!=null)
	                 {
	                	 text2_state.setText(TimerBean.getTimeStr(timerdata.timerbegin));	
	                 }
	                 else if (position ==requestCode_repeat-1)
	                 {
	                	 if (TimerListOption.weeks[0] == null)
	                	 {
	                		 TimerListOption.weeks = new String []{getString(R.string.week_Mon),getString(R.string.week_Tues),getString(R.string.week_Wed),getString(R.string.week_Thur),getString(R.string.week_Fri),getString(R.string.week_Sat),
	                      		getString(R.string.week_Sun)};
	                	 }
	                	 StringBuilder stb = new StringBuilder();
	                	 // The prefix is two characters, and each checked day adds a space and the
	                	 // day label minus its first character.
	                	 stb.append("每周");
	                	 // The loop runs over m_repeatMulFlags.length rather than seven, while
	                	 // weeks always holds seven labels.
	                	 for (int j=0;j<m_repeatMulFlags.length;j++)
	                   		{
	                   			if(m_repeatMulFlags[j])
	                   			{
	                   				stb.append(" ");
	                   				stb.append(weeks[j].substring(1));
	                   			}
	                   		}
	                	 // only the prefix means no day was selected
	                	 if (stb.toString().length() <= 2)
	                	 {
	                		text2_state.setText("");
	                	 }
	                	 else
	                	 {
	                	 text2_state.setText(stb.toString());
	                	 }
	                	 
	                 }
                   
                   return convertView;
               }
           };
           m_listview.setAdapter(ba);
     }

     @Override
     public void reloadUpdate()
     {
     	super.reloadUpdate();
     	// Reloads the timer by its id after a data reload; if the service no longer has it, the
     	// screen is removed from the activity stack instead of being redrawn.
     	if(timerdata != null)
     	{
     		timerdata = m_service.get_timer(timerdata.timermask);
     		if(timerdata == null)
	         {
	     		mShActivityManager.popActivity(mActivity);
	     		return;
	         }
	     	refsh();
     	}
     }
}
