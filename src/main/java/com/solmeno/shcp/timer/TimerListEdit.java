/*
 * Lists the timers from DataSet.timerList with a remove icon per row that marks it for deletion, a
 * confirm-delete button that asks the service to delete it, and taps that open TimerListOption to
 * edit or add. onCreate gets ShService from ShApplication and builds the adapter in resh; onResume
 * registers mhandler with the service and clears and refills hs through refresh, and onPause
 * unregisters it, so handler-driven refreshes happen only while the screen is in front. hs maps
 * each timermask to viewState or deleteState and drives how getView draws a row. reloadUpdate and
 * four handler message codes also call refresh.
 */
package com.solmeno.shcp.timer;

import android.content.DialogInterface;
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
import com.solmeno.shcp.libs.bean.TimerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.iosdialog.widget.AlertDialog;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TimerListEdit extends BroadActivity{

	private ListView m_listview;

	private static final String deleteState = "delete_state";
	private static final String viewState = "view_state";

	private static final int [] weeks  ={R.string.week_Mon,R.string.week_Tues,R.string.week_Wed,R.string.week_Thur,R.string.week_Fri,R.string.week_Sat,R.string.week_Sun } ;
	/**
	 * Fetched from ShApplication once in onCreate.
	 */
	ShService m_service;
	final int COMMON_DIALOG = 1;
	/**
	 * Raw map whose values are read back as String; getView calls startsWith on the value, so each
	 * listed timermask needs an entry, which refresh supplies.
	 */
	private HashMap hs = new HashMap();
	int m_timernum;
	ArrayList<TimerBean>timerlist = null;

	DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	/**
	 * Runs the shared status handling first, then reloads the list for four message codes.
	 */
	Handler mhandler = new MsgUpdateHandler()
	{
		public void handleMessage(Message msg)
		{
			super.handleSysStatus(TimerListEdit.this.mActivity,msg);

			Log.w("fanfan", "TimerListEdit time refresh.");
			if(msg.what == 8199 || msg.what == 8200
					||msg.what == 8201||msg.what == 8202)
			{
				refresh();
			}
		}
	};



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {


		super.onResume();
		// While resumed the service delivers messages to mhandler; onPause removes it again.
		if(m_service!=null)
		{
			m_service.set_activity_handler(mhandler);
		}

		// Clearing before refresh drops stale masks and pending delete marks; refresh then sets
		// every current timer to viewState.
		hs.clear();
		refresh();
	}

	/**
	 * Reloads, sorts and recounts the shared list, then redraws with the existing adapter, so resh
	 * must already have set m_listview.
	 */
	private void refresh() {
		timerlist = DataSet.timerList;
		ListViewItemSort.itemSort(timerlist);

		m_timernum = timerlist.size();


		for(int i=0;i<m_timernum;i++)
		{
			TimerBean one = timerlist.get(i);
			Log.w("fanfan", "onResume "+i+" "+one.timermask);
			hs.put(one.timermask, viewState);
		}
		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(m_service!=null)
		{
			m_service.set_activity_handler(null);
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mActivity=TimerListEdit.this;
		super.onCreate(savedInstanceState);
		// m_service is fetched only when not yet set.
		if(m_service == null)
		{
			m_service = ((ShApplication) getApplication()).getShService();
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.timer_list_edit);
		// On a fresh instance m_timernum is still zero here, so this loop runs no iterations;
		// refresh in onResume fills hs.
		for(int i=0;i<m_timernum;i++)
		{
			TimerBean one = timerlist.get(i);
			hs.put(one.timermask, viewState);
		}
		initHead.initHead(mActivity,13);
		Button btnadd = initHead.getEditBtn();
		//添加定时
		btnadd.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				Intent intent=new Intent(TimerListEdit.this,TimerListOption.class);
				Bundle b =new Bundle();
				b.putString("startby", "new");
				intent.putExtras(b);
				startActivity(intent);
			}
		});


		// Must run before the listeners below because it assigns m_listview.
		resh();

		m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{

			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Log.w("fanfan", "m_listview setOnItemSelectedListener clicked!");
				RelativeLayout ll = (RelativeLayout)arg1;
				ImageView btnDelYellow = (ImageView)ll.getChildAt(0);

			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Log.w("fanfan", "m_listview setOnItemClickListener clicked!");
				RelativeLayout ll = (RelativeLayout)arg1;
				ImageView btnDelYellow = (ImageView)ll.getChildAt(0);
				ImageView btnEdit = (ImageView)ll.getChildAt(1);


				// arg2 indexes DataSet.timerList, which is the same sorted list the adapter draws
				// from.
				TimerBean one = DataSet.timerList.get(arg2);
				Intent intent=new Intent(TimerListEdit.this,TimerListOption.class);
				Bundle b =new Bundle();
				b.putString("startby", "edit");
				b.putString("timermask", one.timermask);
				Log.w("fanfan", "timermask =" + one.timermask);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		m_listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				// Returning true consumes the long press, so it does not go on to the click
				// handler.
				return true;
			}

		});
	}
	void changeToListViewState()
	{
		BaseAdapter ba = (BaseAdapter)m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
	/**
	 * v is the confirm-delete button whose tag holds the bean; the count is re-read from the
	 * shared list before redrawing.
	 */
	void deleteTimer(View v)
	{

		TimerBean one = (TimerBean)v.getTag();
		m_service.timer_oper_del( one.timermask);
		m_timernum = timerlist.size();
		changeToListViewState();

	}


	/**
	 * Loads and sorts the shared list, caches its size, finds the list view and installs a new
	 * adapter that reads timerlist, m_timernum and hs.
	 */
	public void resh()
	{
		timerlist = DataSet.timerList;
		ListViewItemSort.itemSort(timerlist);

		m_timernum = timerlist.size();
		m_listview = (ListView)findViewById(R.id.timerlist_edit);
		BaseAdapter ba = new BaseAdapter()
		{
			LayoutInflater li;
			public int getCount() {
				return m_timernum;
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// The inflater is created on first inflation; child views are looked up again on
				// each call because no holder is cached.
				if(convertView == null)
				{
					li = LayoutInflater.from(TimerListEdit.this);

					convertView = li.inflate(R.layout.timer_list_edit_item, null);
				}
				ImageView ivremove = (ImageView)convertView.findViewById(R.id.btnRemove);
				ImageView iv = (ImageView)convertView.findViewById(R.id.timerlist_edit_item_iv);
				TextView text1 = (TextView)convertView.findViewById(R.id.timerlist_edit_item_tv);
				TextView text2_state = (TextView)convertView.findViewById(R.id.timerlist_edit_item_tv_state);
				TextView repertTest = (TextView)convertView.findViewById(R.id.timerlist_edit_item_repert);
				repertTest.setVisibility(View.VISIBLE);
				Button btn_arrow_delete = (Button)convertView.findViewById(R.id.timerlist_edit_item_arrow_delete);


				
				

				TimerBean one = timerlist.get(position);
				iv.setBackgroundResource(R.drawable.timer_on);
				text1.setText(one.timername);

			text2_state.setText(TimerBean.getTimeStr(one.timerbegin));


				//设置Timer重复时间
				boolean[] m_repeatMulFlags = TimerBean.getRepeat(one.timerbegin);

				
					// The label is two characters, so a length of 2 below means no day was
					// appended; flags set at indexes 1 and 4 give the label plus " 2 5".
					StringBuilder sb = new StringBuilder();
					sb.append("每周");
					for (int i = 0; i <m_repeatMulFlags.length; i++) {
						if (m_repeatMulFlags[i]== true) {
							sb.append(" ");
							sb.append(Integer.toString(i + 1));
						}
					}
					if(sb.toString().length()==2)
					{
						repertTest.setText(" ");
					}else
					{
						repertTest.setText(sb.toString());
					}

				//设置Timer重复时间结束

				if (((String)hs.get(one.timermask)).startsWith(deleteState))
				{
					ivremove.setBackgroundResource(R.drawable.btn_remove_vertical);
					btn_arrow_delete.setVisibility(View.VISIBLE);
				}
				else
				{
					ivremove.setBackgroundResource(R.drawable.btn_remove_horizontal);
					btn_arrow_delete.setVisibility(View.INVISIBLE);
				}
				
				ivremove.setTag(one);
				ivremove.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						TimerBean one = (TimerBean)v.getTag();
						// Toggles between viewState and deleteState for this mask, then redraws
						// all rows.
						String s = (String) hs.get(one.timermask);
						Log.w("fanfan", "remove btn: "+one.timermask+"-"+s);
						hs.remove(one.timermask);
						if(s.startsWith(viewState))
						{
							hs.put(one.timermask, deleteState);
						}
						else
						{
							hs.put(one.timermask, viewState);
						}
						
						changeToListViewState();
					}
				});
				
				btn_arrow_delete.setTag(one);
				btn_arrow_delete.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v)
					{
						Log.w("fanfan", "btn_arrow_delete: OnClickListener ...");
						final AlertDialog builder = new AlertDialog(TimerListEdit.this).builder();
						builder.setTitle(getString(R.string.prompt));
						builder.setMessage(getString(R.string.sure_delete));
						// The positive button hands this click's v to deleteTimer, which reads the
						// bean from its tag.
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


				return convertView;
			}};
			m_listview.setAdapter(ba);
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		// Reloads the list after the base class handles the update.
		refresh();
	}
}
