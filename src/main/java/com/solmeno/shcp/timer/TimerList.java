/*
 * Shows the timers held in DataSet.timerList as a list where each row can be switched on or off,
 * marked for deletion and then deleted after a confirmation, and where tapping a row or the head
 * button opens TimerEdit to edit or add a timer. Each onResume builds a fresh adapter and
 * listeners in initView and then loads data in initViewData; handleExtraMessage and reloadUpdate
 * also reload through initViewData. Per-row delete marking lives in hs, keyed by timermask, which
 * getView reads and the remove icon flips. Changes go to m_service, and the row count comes from
 * m_timernum, so that field must be updated before notifyDataSetChanged.
 */
package com.solmeno.shcp.timer;

import android.app.Dialog;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.view.SlipButton;
import com.iosdialog.widget.AlertDialog;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TimerList extends BroadActivity{
	private ListView m_listview;
	/**
	 * Set to true by the first tap on the head button; nothing in this class sets it back to
	 * false.
	 */
	private boolean isEditMode = false;
	private static final String deleteState = "delete_state";
	private static final String viewState = "view_state";
	/**
	 * Maps a timermask to deleteState or viewState; a missing key is treated as viewState by both
	 * getView and the remove-icon handler.
	 */
	private HashMap<String,String> hs = new HashMap<String,String>();
	private static final int [] weeks  ={R.string.week_Mon,R.string.week_Tues,R.string.week_Wed,R.string.week_Thur,R.string.week_Fri,R.string.week_Sat,R.string.week_Sun } ;

	/**
	 * Ids handled by onCreateDialog, which shows a toast for each and returns no dialog.
	 */
	final int COMMON_DIALOG = 1; 
	final int COMMON_DIALOG_CLOSE = 0; 
	/**
	 * Row count returned by getCount; it is copied from timerlist.size() only on load and after a
	 * delete, so the adapter sees list changes only at those points.
	 */
	int m_timernum;
	/**
	 * References DataSet.timerList itself, not a copy, so itemSort is applied to the shared list.
	 */
	ArrayList<TimerBean>timerlist = null;

	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		// initView must run first because initViewData calls getAdapter on the list view that
		// initView finds and fills.
		super.onResume();
		
			initView();
			initViewData();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mActivity is assigned before anything else; initHead.initHead later receives it.
		mActivity=TimerList.this;
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_list);
	}
	/**
	 * v is the row's confirm-delete button, whose tag holds the TimerBean; m_timernum is re-read
	 * from the shared list, so the row disappears now only if the bean has already left
	 * DataSet.timerList, otherwise at the next reload.
	 */
	void deleteTimer(View v)
	{

			TimerBean one = (TimerBean)v.getTag();
			m_service.timer_oper_del( one.timermask);
			m_timernum = timerlist.size();
			refreshListView();
	}
	private void refreshListView() {
		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	/**
	 * Sends an edited copy of the tagged bean with startstop taken from the switch and scenenum
	 * fixed at 1; the tagged bean keeps its old startstop, so a redraw shows the old state until
	 * the data is reloaded.
	 */
	void SetOnOffTimer(View v,boolean is_on)
	{
		TimerBean timerdata = (TimerBean)v.getTag();
		TimerBean one = new TimerBean();
		one.timermask = timerdata.timermask;
		one.timername = timerdata.timername;
		one.timerbegin = timerdata.timerbegin;
		one.timerend = timerdata.timerend;
		one.startstop = is_on ? 1 : 0;
		one.weekrepeat = timerdata.weekrepeat;
		one.scenenum = 1;
		one.scenemask = timerdata.scenemask;
		
		
		m_service.timer_oper_edit2( one);
	Log.i("cc", "//"+one.timerbegin+"///++"+one.startstop);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch(id)
		{
		case COMMON_DIALOG_CLOSE:
			Toast.makeText(TimerList.this, R.string.timer_close, Toast.LENGTH_SHORT).show();		
			break;
		case COMMON_DIALOG:
			Toast.makeText(TimerList.this, R.string.start, Toast.LENGTH_SHORT).show();		
			break;
		}
		// Always null; the toast is the only visible effect for either id.
		return dialog;
	}

	/**
	 * Reloads and sorts the shared list, then resets every row to viewState, which drops any
	 * pending delete marks.
	 */
	private void initViewData() {
		 timerlist = DataSet.timerList;
		 ListViewItemSort.itemSort(timerlist);
		 
		m_timernum = timerlist.size();
		hs.clear();
		for(int i=0;i<timerlist.size();i++)
		{
			TimerBean one = timerlist.get(i);
			hs.put(one.timermask, viewState);
		}
		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}

	private void initView() {

	
		m_listview = (ListView)findViewById(R.id.timerlist);
		initHead.initHead(mActivity,12);
		final View btnedit = initHead.getEditBtn();
		//添加定时
		btnedit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The first tap enters edit mode, showing every row's remove icon and relabelling
				// the button; each later tap opens TimerEdit with startby "new".
				if(!isEditMode)
				{
					isEditMode = true;
					refreshListView();
					((Button)btnedit).setText(R.string.add);
				}
				else
				{
					Intent intent=new Intent(TimerList.this,TimerEdit.class);
					Bundle b =new Bundle();
					b.putString("startby", "new");
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// position indexes timerlist directly because getItem returns null.
					TimerBean one = timerlist.get(position);
					Intent intent=new Intent(TimerList.this,TimerEdit.class);
					Bundle b =new Bundle();
					b.putString("timerdatetime", one.timerbegin);
					b.putString("startby", "edit");
					intent.putExtras(b);
					// timermask is added after the first putExtras copied the bundle, so the
					// second putExtras is what puts it into the intent.
					b.putString("timermask", one.timermask);	
					intent.putExtras(b);
					startActivity(intent);
				}
		});

		BaseAdapter ba = new BaseAdapter()
		{
			LayoutInflater li = LayoutInflater.from(TimerList.this);
			// Uses the cached count, not timerlist.size().
			public int getCount() {
				return m_timernum;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;  
				// A new row inflates its views and stores a ViewHolder under R.id.view_holder; a
				// recycled row reuses that holder, so every widget below is re-set for the current
				// position.
				if(convertView == null)
				{
					convertView = li.inflate(R.layout.timer_list_item, null);
					
					viewHolder = new ViewHolder();  
					viewHolder.delButton = (ImageView)convertView.findViewById(R.id.btnRemove);
					viewHolder.delOptButton = (Button)convertView.findViewById(R.id.gofirst);
					viewHolder.arrowView = (ImageView)convertView.findViewById(R.id.arrow_right);
					
					viewHolder.timerIcon = (ImageView)convertView.findViewById(R.id.timerlist_item_iv);
					viewHolder.timerNane = (TextView)convertView.findViewById(R.id.timerlist_item_tv);
					viewHolder.startTime = (TextView)convertView.findViewById(R.id.timerlist_item_tv_state);
					viewHolder.repeatedWeekdays = (TextView)convertView.findViewById(R.id.timerlist_item_repert);
					viewHolder.toogleButton = (SlipButton)convertView.findViewById(R.id.ToggleButton01);
					
					//设置控件集到convertView  
					convertView.setTag(R.id.view_holder,viewHolder);  
				}else
				{
					//取出holder  
					viewHolder = (ViewHolder)convertView.getTag(R.id.view_holder);  
				}
				
				if(isEditMode)
				{
					viewHolder.delButton.setVisibility(View.VISIBLE);
				}else
				{
					viewHolder.delButton.setVisibility(View.GONE);
				}
				final TimerBean one = timerlist.get(position);
			
				viewHolder.timerIcon.setBackgroundResource(R.drawable.timer_158_152);
				viewHolder.timerNane.setText(one.timername);
				viewHolder.startTime.setText(TimerBean.getTimeStr(one.timerbegin));
				// The bean on the tag is what SetOnOffTimer copies when the switch moves.
				viewHolder.toogleButton.setTag(one);
				viewHolder.toogleButton.setChecked(one.startstop==1);
				final ViewHolder holder = viewHolder;
				viewHolder.toogleButton.setOnSwitchListener(new SlipButton.OnSwitchListener() {
					         public void onSwitched(boolean isSwitchOn) {
					               SetOnOffTimer(holder.toogleButton,isSwitchOn);
					       }

				         });
				final String s = hs.get(one.timermask) ;
				// A row marked for deletion shows the confirm-delete button and hides the switch,
				// with INVISIBLE keeping its space in the layout.
				if (s!=null&&s.startsWith(deleteState))
				{
					viewHolder.delOptButton.setVisibility(View.VISIBLE);
					viewHolder.toogleButton.setVisibility(View.INVISIBLE);
					viewHolder.delButton.setImageResource(R.drawable.del_2_vertical_46_46);
				}
				else
				{
					viewHolder.delButton.setImageResource(R.drawable.del_1_horizontal_46_46);
					viewHolder.delOptButton.setVisibility(View.GONE);
					viewHolder.toogleButton.setVisibility(View.VISIBLE);
				}
				
				viewHolder.delButton.setTag(one);
				viewHolder.delButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						TimerBean one = (TimerBean)v.getTag();
						String s = hs.get(one.timermask);
						// Flips the row: absent or viewState becomes deleteState, deleteState
						// becomes viewState, then all rows redraw.
						if(s==null || s.startsWith(viewState))
						{
							hs.put(one.timermask, deleteState);
						}
						else
						{
							hs.put(one.timermask, viewState);
						}

						BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
						ba.notifyDataSetChanged();
						
					}
				});

				//删除开始按钮
				viewHolder.delOptButton.setTag(one);
				viewHolder.delOptButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						Log.w("fanfan", "btn_arrow_delete: OnClickListener ...");
						// The positive button passes this click's v, the confirm-delete button, to
						// deleteTimer, which reads the bean from its tag.
						final AlertDialog builder = new AlertDialog(TimerList.this).builder();
						builder.setTitle(getString(R.string.prompt));
						builder.setMessage(getString(R.string.sure_delete));
						builder.setPositiveButton(getString(R.string.ok), new View.OnClickListener() {
							@Override
							public void onClick(View view) {
						
								deleteTimer(v);
								
							}
						});
						builder.setCancelable(true);
						builder.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
						
							}
						});
						
						builder.show();


					}
				});
				//删除结束按钮
				
				//设置Timer重复时间
				boolean[] m_repeatMulFlags = TimerBean.getRepeat(one.timerbegin);

					// Appends the 1-based index of each set flag after the repeat label; for
					// example, flags set at indexes 0 and 2 give the label followed by " 1 3".
					final StringBuilder sb = new StringBuilder();
					sb.append(getString(R.string.timer_list_option_repeat));
					for (int i = 0; i <m_repeatMulFlags.length; i++) {
						if (m_repeatMulFlags[i]== true) {
							sb.append(" ");
							sb.append(Integer.toString(i + 1));
						}
					}
					// With no flag set the text equals the bare label, so the row shows nothing.
					if(sb.toString().equals(getString(R.string.timer_list_option_repeat)))
					{
						viewHolder.repeatedWeekdays.setText("");
					}else
					{
						viewHolder.repeatedWeekdays.setText(sb.toString());
					}

				//设置Timer重复时间结束
				
				
				
				return convertView;
			}
			// Caches the row's child views so recycled rows skip findViewById.
			final class ViewHolder { 
				ImageView arrowView;
				ImageView delButton;
				Button delOptButton;
				TextView timerNane;
				ImageView timerIcon;
				TextView repeatedWeekdays;
				TextView startTime;
				SlipButton toogleButton;
	        }  
		};
		m_listview.setAdapter(ba);
	}
	
	@Override
	public void handleExtraMessage(Message msg)
	{
		Log.w("fanfan", "TimerListEdit time refresh.");
		// Only these four message codes reload the list; any other message is just logged.
		if(msg.what == 8199 ||
		                msg.what == 8200||msg.what == 8201 ||msg.what == 8202)
		{
			initViewData();
		}
	}
	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		// Reloads the list data after the base class handles the update.
		initViewData();
	}
}
