/*
 * Lists the shared scenes with a delete button on each row, and a Complete button closes the
 * screen. A delete tap finds its scene through the button's tag and, while connected, asks
 * ShService to delete it by object item id, then shows a confirmation dialog; when disconnected it
 * shows an error dialog instead. While the screen is resumed, an update handler registered with
 * the service rereads and re-sorts DataSet.sceneList when one of three message codes arrives.
 */
package com.solmeno.shcp.scence;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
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
import com.solmeno.shcp.libs.bean.ScenceBean;
import com.solmeno.shcp.libs.constants.SceneConstant;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.libs.util.ListViewItemSort;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class ScenceListDelete extends BroadActivity {
    private ListView m_listview; 
    ShService m_service;
    final int COMMON_DIALOG = 1;
    final int Connect_DIALOG = 2;
    ArrayList<ScenceBean> scenelist = null;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
    }
    public void onCreate(Bundle savedInstanceState) {
    	mActivity = this;
        super.onCreate(savedInstanceState);
        if (m_service == null)
        {
            m_service = ((ShApplication)getApplication()).getShService();
        }

        // scenelist is the shared DataSet list itself, so this sort reorders it in place.
        scenelist = DataSet.sceneList;
        ListViewItemSort.itemSort(scenelist);
        Log.w("ShcpLog", "SceneListDelete onCreate =" + scenelist.size());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.scene_list_delete);
        
        /*初始化按钮*/
        m_listview = (ListView) findViewById(R.id.scenelist_delete);
        Button btncomplete = (Button)findViewById(R.id.btnComplete);
        btncomplete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ScenceListDelete.this.finish();
            }
        });
        
        
        
        // getItem and getItemId return placeholders because rows read scenelist by position
        // directly.
        BaseAdapter ba = new BaseAdapter() {
            LayoutInflater li;

            public int getCount() {

                return scenelist.size();
            }

            public Object getItem(int position) {

                return null;
            }

            public long getItemId(int position) {

                return 0;
            }

            public android.view.View getView(int position,
                    android.view.View convertView, android.view.ViewGroup parent) {
                if (convertView == null) {
                    // The inflater is created only when a row has to be inflated, then reused
                    // through the field.
                    li = LayoutInflater.from(ScenceListDelete.this);
                    convertView = li.inflate(R.layout.scene_list_delete_item, null);
                }
                ImageView iv = (ImageView)convertView.findViewById(R.id.scenelist_delete_item_iv);
                TextView btn = (TextView)convertView.findViewById(R.id.scenelist_delete_item_tv);
                Button btndelete = (Button)convertView.findViewById(R.id.btnDelete);
                
                ScenceBean one = (ScenceBean) scenelist.get(position);
                iv.setBackgroundResource(SceneConstant.getSceneIconId(one.getImagePath(),one.getObjItemId()));
                btn.setText(one.getName());
                // The scene travels on the button's tag, so deleteScene can recover the row's
                // scene from the clicked view alone; a recycled row's button is retagged and gets
                // a fresh listener on every bind.
                btndelete.setTag(one);
                btndelete.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.w("ShcpLog", "btndelete: OnClickListener ...");
                        deleteScene(v);
                    }
                });

                return convertView;
            }
        };
        m_listview.setAdapter(ba);
        m_listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                Log.w("ShcpLog", "m_listview setOnItemSelectedListener clicked!");
                RelativeLayout layout = (RelativeLayout)view;
                 
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                 
            }
            
        });
        m_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                Log.w("ShcpLog", "m_listview setOnItemClickListener clicked!");
                RelativeLayout row = (RelativeLayout)view;
                ImageView icon = (ImageView)row.getChildAt(0);
                ImageView secondIcon = (ImageView)row.getChildAt(1);
                TextView name = (TextView)row.getChildAt(2);
                ScenceBean bean = (ScenceBean) scenelist.get(position);
                
            }
        });
    }

    void deleteScene(View v) {
        ScenceBean one = (ScenceBean) v.getTag();
        if (m_service.isConnected) {
            // The row is redrawn at once, but the list is only read again from DataSet.sceneList
            // when the handler receives an update code and calls refresh.
            m_service.scene_oper_del(one.getObjItemId());
            BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
            ba.notifyDataSetChanged();
            // showDialog/onCreateDialog build each dialog once per id and reuse it on later calls.
            showDialog(COMMON_DIALOG);
        }
        else
        {

            // Logs the service's two connection status messages before showing the not-connected
            // dialog.
            Log.w("ShcpLog",m_service.isConnectedMsg + " " + m_service.isConnectedMsg2);
            showDialog(Connect_DIALOG); 
        }

    }

    /**
     * Shared by both dialogs: the single positive button only dismisses.
     */
    DialogInterface.OnClickListener m_listner = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    };

    /**
     * COMMON_DIALOG builds the "delete completed" notice and Connect_DIALOG the "network not
     * connected" notice. Any other id returns null.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        AlertDialog.Builder b = new AlertDialog.Builder(this);

        switch (id) {
        case COMMON_DIALOG:
            b.setTitle("场景");
            b.setMessage("删除完成！");
            b.setPositiveButton("确定", m_listner);
            dialog = b.create();
            break;
        case Connect_DIALOG:
            b.setTitle("异常");
            b.setMessage("网络未连接！");
            b.setPositiveButton("确定", m_listner);
            dialog = b.create();
        }
        return dialog;
    }

    /*
     * 更新UI事件处理
     */

    @Override
    protected void onResume() {
        super.onResume();
        // Registers the handler each time the screen resumes, so service updates reach this
        // screen.
        m_service.set_activity_handler(mhandler);
    }

    /**
     * Every message first goes through the base handler's system-status handling; only the three
     * scene update codes trigger a list refresh.
     */
    Handler mhandler = new MsgUpdateHandler() {
        @Override
        public void handleMessage(Message msg) {
        	super.handleSysStatus(mActivity, msg);
            Log.w("ShcpLog", "SceneListEdit scene refresh.");
            if (msg.what == 8196 || msg.what == 8197 || msg.what == 8198) {
                refresh();
            }
        }
    };

    void refresh() {
        // Unlike ScenceList's message handling, this takes the shared list instead of copying it,
        // so the sort reorders DataSet.sceneList for everyone.
        scenelist = DataSet.sceneList;
        ListViewItemSort.itemSort(scenelist);
        BaseAdapter ba = (BaseAdapter) m_listview.getAdapter();
        ba.notifyDataSetChanged();
    }

}
