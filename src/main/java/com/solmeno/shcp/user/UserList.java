/*
 * Shows the users that the logged-in account may see, lets the head button switch the list into
 * edit mode and then open the add screen, and opens the edit screen for a tapped row. refresh()
 * rebuilds userlist from DataSet.userList, filtered by who is logged in, then sorts it, resets
 * every row to the view state and notifies the adapter. It runs on resume, on reloadUpdate and on
 * certain service messages. The adapter reads userlist, m_usernum, isEditMode and userStates each
 * time it binds a row, so these must be set before notifyDataSetChanged. Deleting takes two taps:
 * the row icon toggles the user into the delete state, which reveals a delete button that confirms
 * and then calls the service.
 */
package com.solmeno.shcp.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.solmeno.shcp.libs.bean.UserBean;
import com.solmeno.shcp.libs.constants.ActivityManege;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.libs.util.UtilTools;
import com.iosdialog.widget.AlertDialog;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UserList extends BroadActivity{

	/**
	 * Per-user row states kept in userStates; the adapter compares against these values with
	 * startsWith.
	 */
	private final static String viewState = "view_state";
	private final static String deleteState = "delete_state";	
	
	ShService m_service;	
	private ListView m_listview;
	/**
	 * Row count returned by the adapter's getCount, so it has to match userlist.size() whenever
	 * the adapter is notified.
	 */
	int m_usernum;
	ArrayList<UserBean> userlist=new ArrayList<UserBean>();	
	
	/**
	 * Keyed by user name, so two users with the same name share one state.
	 */
	private HashMap<String, String> userStates = new HashMap<String, String>();
	private boolean isEditMode = false;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	// Assigned before super.onCreate so the field is already set while the parent's onCreate
    	// runs.
    	mActivity=this;
        super.onCreate(savedInstanceState);
        if (m_service == null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.user_list);
        
        initHead.initHead(mActivity, 20);
        initHead.getEditBtn().setText(R.string.edit);
        Button btnadd = initHead.getEditBtn();
        btnadd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The first tap only enters edit mode and relabels the button; only later taps
				// launch UserEdit in add mode.
				if (!isEditMode) {
					isEditMode = true;
					initHead.getEditBtn().setText(R.string.add);
					notifyToEditMode();
				} else {
					Intent intent = new Intent(UserList.this, UserEdit.class);					
					Bundle b = new Bundle();
					b.putString("startby", "userlist_add");
					intent.putExtras(b);					
					startActivity(intent);
				}
			}
		});
        
        m_listview = (ListView)findViewById(R.id.timerlist_edit);
        
        // getItem and getItemId return fixed values; the item click handler reads userlist
        // directly by position instead.
        BaseAdapter ba = new BaseAdapter(){
        	LayoutInflater li=LayoutInflater.from(UserList.this);
			@Override
			public int getCount() {
				return m_usernum;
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
			public View getView(int arg0, View arg1, ViewGroup arg2) {
				
				ViewHolder viewHolder;
				// A recycled row reuses the holder stored under the R.id.view_holder tag key, so
				// findViewById runs once per inflated row.
				if(arg1==null){
					viewHolder=new ViewHolder();
					arg1=li.inflate(R.layout.user_list_item,null);
					
					viewHolder.userImageIv=(ImageView)arg1.findViewById(R.id.timerlist_edit_item_iv);
					viewHolder.userNameTv=(TextView)arg1.findViewById(R.id.timerlist_edit_item_tv);
					viewHolder.delButton=(ImageView)arg1.findViewById(R.id.btnRemove);
					viewHolder.delOptButton=(Button)arg1.findViewById(R.id.timerlist_edit_item_arrow_delete);
					viewHolder.delOptButton.setText(R.string.delete);
					
					arg1.setTag(R.id.view_holder, viewHolder);
				}else{
					viewHolder=(ViewHolder)arg1.getTag(R.id.view_holder);
				}

				final UserBean one=userlist.get(arg0);
								
				// Baseline visibility; in edit mode the checks below may change it to INVISIBLE,
				// which keeps the icon's space so rows stay aligned.
				viewHolder.delButton.setVisibility(isEditMode? View.VISIBLE : View.GONE);
				
				if (isEditMode) {
					// When the logged-in user is Xuser, every row except Xuser's own gets a delete
					// icon.
					if (ActivityManege.Xuser.equals(ShService.user1)) {
						// host login
						
						if (ActivityManege.Xuser.equals(one.getUserName())) {
							// host user
							viewHolder.delButton.setVisibility(View.INVISIBLE);
						} else{
							viewHolder.delButton.setVisibility(View.VISIBLE);
						}
					} else {
						// This admin check is followed by the self check, which sets visibility
						// again, so the self check decides what is finally shown.
						if (one.isAdminUser()) {
							// other admin can not edit admin
							viewHolder.delButton.setVisibility(View.INVISIBLE);
						} else {
							viewHolder.delButton.setVisibility(View.VISIBLE);
						}
						
						if(ShService.user1.equals(one.getUserName())) {
							// the current user can not delete itself
							viewHolder.delButton.setVisibility(View.INVISIBLE);
						} else{
							viewHolder.delButton.setVisibility(View.VISIBLE);
						}
					}
				}
				
				viewHolder.userNameTv.setText(one.getUserName());

				// Icon choice: the Xuser row gets the super icon, other admins the admin icon, and
				// everyone else the ordinary icon.
				if (ActivityManege.Xuser.equals(one.getUserName())) {
					viewHolder.userImageIv.setBackgroundResource(R.drawable.user_super_158_152);
				} else {
					if (one.isAdminUser()) {
						viewHolder.userImageIv.setBackgroundResource(R.drawable.user_admin_1_158_152);
					} else {
						viewHolder.userImageIv.setBackgroundResource(R.drawable.user_ordinary_158_152);
					}
				}

				String s = userStates.get(one.getUserName());

				// True when the stored state is "delete_state": the row then shows the vertical
				// icon and the extra delete button.
				if (deleteState.startsWith(s)) {
					viewHolder.delButton.setImageResource(R.drawable.del_2_vertical_46_46);
					viewHolder.delOptButton.setVisibility(View.VISIBLE);
				} else {
					viewHolder.delButton.setImageResource(R.drawable.del_1_horizontal_46_46);
					viewHolder.delOptButton.setVisibility(View.INVISIBLE);
				}

				// The bean rides on the view's tag, so a recycled row's listener acts on the user
				// currently bound, not the one captured when it was created.
				viewHolder.delButton.setTag(one);
				viewHolder.delButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						UserBean one = (UserBean) v.getTag();

						String s = userStates.get(one.getUserName());

						userStates.remove(one.getUserName());

						// Toggles the row: a user in view state moves to delete state unless the
						// name is "admin"; any other state returns to view. For example, tapping
						// "bob" once shows his delete button, and tapping again hides it.
						if (viewState.startsWith(s) && !one.getUserName().equals("admin")) {							
							userStates.put(one.getUserName(), deleteState);						
						} else {
							userStates.put(one.getUserName(), viewState);							
						}

						changeToListViewState();
					}

				});
				
				viewHolder.delOptButton.setTag(one);
				viewHolder.delOptButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(final View v) {
						
						// Only the positive button deletes; v is delOptButton, whose tag carries
						// the user that deleteTimer reads.
						AlertDialog builder = new AlertDialog(UserList.this).builder();
						builder.setTitle(getString(R.string.prompt));
						builder.setMessage(getString(R.string.sure_delete));
						builder.setPositiveButton(getString(R.string.ok),  new View.OnClickListener() {
							
							@Override
							public void onClick(View arg0) {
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
				
				return arg1;
			}
			
			final class ViewHolder{
				ImageView userImageIv,delButton;
				TextView userNameTv;
				Button delOptButton;
			}
           	
        };
        m_listview.setAdapter(ba);

        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // The position indexes userlist directly, which matches the rows because getView
                // binds the same list.
                UserBean user = userlist.get(arg2);
                
                Intent intent = new Intent(UserList.this, UserEdit.class);               
                Bundle b = new Bundle();
                b.putString("startby", "userlist_edit");
                b.putSerializable("user", user);
                intent.putExtras(b);                
                UserList.this.startActivity(intent);
            }
        });
 	}

	private void notifyToEditMode() {
		if (isEditMode) {
			BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
			ba.notifyDataSetChanged();
		}
	}

	private void refresh() {
		userlist.clear();	
		
	    ArrayList<UserBean> users = DataSet.userList;
		// check current user
	    
		if (ActivityManege.Xuser.equals(ShService.user1) || ActivityManege.isDemoMode) {
			userlist.addAll(users);
		} else {		 	  
			boolean isAdminUser = UtilTools.isAdminUser(ShService.user1);
			
			if (isAdminUser) {
				// logged in as admin
				for (UserBean user : users) {
					if (user.isAdminUser() == false && !user.getUserName().equals(ActivityManege.Xuser)) {
						userlist.add(user);
					}
					if (user.getUserName().equalsIgnoreCase(ShService.user1)) {
						// add user to list
						userlist.add(user);
					}
				}		
			} else {
				// show user self.
				for (UserBean user : users) {
					if (user.getUserName().equalsIgnoreCase(ShService.user1)) {
						// add user to list
						userlist.add(user);
					}
				}
			}				
		}
		
		
		// Sorting keeps the size, so taking the count before the sort is fine.
		m_usernum= userlist.size();	
		
		ListViewItemSort.itemSort(userlist);
		
		// Clearing and refilling the states returns every row to view, so no delete button stays
		// open after a rebuild.
		userStates.clear();

		for (int i = 0; i < m_usernum; i++) {
			UserBean one = userlist.get(i);			
			userStates.put(one.getUserName(), viewState);
		}

		BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
		ba.notifyDataSetChanged();
	}
    
    
	/**
	 * Only asks the service to delete by name; userlist itself is not changed here and is rebuilt
	 * when refresh() runs.
	 */
	void deleteTimer(View v) {	
					
		UserBean one = (UserBean) v.getTag();
		// delete user
		m_service.deleteUser(one.getUserName());				
		
        m_usernum= userlist.size();         		
        changeToListViewState();
	}
	
	
	void changeToListViewState() {
		
        BaseAdapter ba=(BaseAdapter) m_listview.getAdapter();
        ba.notifyDataSetChanged();
		
	}

	@Override
	public void handleExtraMessage(Message msg) {
		// user added, deleted or edited
		switch (msg.what) {
		// Each of these three message codes rebuilds the list from DataSet.
		case 8203:
		case 8204:
		case 8205:
			refresh();
			break;
		}
	}

	@Override
	public void reloadUpdate() {
		super.reloadUpdate();
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilding on resume makes changes made in UserEdit appear when the user returns to this
		// screen.
		refresh();
	}
}
