/*
 * Shows the tracks in the shared music catalog that are not yet in the chosen player's play list,
 * and lets the user append one with the button on its row. getBundleData reads the player id
 * ("mask") and the launch source ("startby") before the layout is built. initData runs on each
 * resume and on some service messages: it rebuilds musicList by filtering the catalog against the
 * player's list, or closes the screen if no player matches mask. The adapter reads musicList
 * directly, so every rebuild or removal is followed by notifyDataSetChanged.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.service.MsgUpdateHandler;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class AllMusicList extends BroadActivity {
	private ListView m_listview;
	private BaseAdapter musicAdapter;
	private ArrayList<MusicBean> musicList = new ArrayList<MusicBean>();
	private String mask;
	private String m_startby;
	private PlayerBean player;
	Handler mhandler = new MsgUpdateHandler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Each message goes through handleSysStatus first, then rebuilds the list for these
			// four codes only, and last reaches the base handleMessage.
			super.handleSysStatus(mActivity,msg);
			switch (msg.what) {
			case 514:
			case 516:
			case 774:
			case 1544:
				initData();
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on every resume points the service's messages at this screen, and initData
		// then rebuilds the list from the current shared data.
		m_service.set_activity_handler(mhandler);
		this.initData();
	}

	@Override
	protected void onCreate(Bundle arg0) {
		mActivity =this;
		super.onCreate(arg0);
		if(m_service == null){
			m_service = ((ShApplication) AllMusicList.this.getApplication()).getShService();
		}
		// This must run before onResume calls initData, because initData and the row button read
		// mask and m_startby.
		getBundleData();
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_list_sample);
		initHead.initHead(mActivity, 59);
		m_listview = (ListView)findViewById(R.id.layout_list);
		//设置数据源
		
		musicAdapter = new BaseAdapter(){
			LayoutInflater inflater = LayoutInflater.from(AllMusicList.this);
			class ViewHolder {
				public ImageView musicPic_IV;
				public TextView musicName_TV;
				public TextView playerName_TV;
				public Button musicDel_IV;
			}
		ViewHolder holder;
			@Override
			public int getCount() {
				return musicList.size();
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
			public View getView(int i, View v, ViewGroup arg2) {
				// A recycled row already holds its ViewHolder in its tag, so the child views are
				// looked up only when a row is first inflated.
				if(v == null){
					//如果list_item除了textView,没有别的view了~不用写hodler类,直接获得textview并setText（）就ok了
					//如果list_item有其他view,必须写个holder类,将其他控件getview出来并把该对象放在tag中
					//再重新加载方法中取出tag 设置个控件值（如：holder.tv.setText(取出的值)）
					 v = inflater.inflate(R.layout.layout_list_item_60, null);
					 holder = new ViewHolder();
					 //得到控件
					 holder.musicPic_IV = (ImageView)v.findViewById(R.id.layout_list_item_iv);
					 holder.musicName_TV = (TextView)v.findViewById(R.id.layout_list_item_tv);
					 holder.playerName_TV = (TextView)v.findViewById(R.id.layout_list_item_tv_state);
					 holder.musicDel_IV = (Button)v.findViewById(R.id.layout_list_item_checkImg);
					 ImageView drag = (ImageView)v.findViewById(R.id.layout_list_item_drag);
					 drag.setVisibility(View.GONE);
					 v.setTag(holder);
				}else{
					holder = (ViewHolder) v.getTag();
				}
				MusicBean musicBean= musicList.get(i);
				MusicV1Bean musicV1 = musicBean.getMusicV1();
				if(musicV1 != null){
					String title = musicV1.getTitle();
					String artist = musicV1.getArtist();
					String album = musicV1.getAlbum();
					holder.musicName_TV.setText(musicV1.getTitle());
					holder.playerName_TV.setText(musicV1.getArtist());
					
					
					// The artwork is requested once per image name: the first request is recorded
					// in V2Image.imageNameMap with the value 1.
					String imageName = musicBean.getImageName();
					if(V2Image.imageNameMap.get(imageName)==null){
						m_service.sendMusicV2Req(musicBean.getMusicID());
						V2Image.imageNameMap.put(imageName, 1);
					}
					Bitmap bm = V2Image.getImageByName(AllMusicList.this,imageName);	
					if(bm!=null){
						    holder.musicPic_IV.setImageBitmap(bm);
					}else{
						// With no bitmap yet, the default picture is chosen by the music ID read
						// as hex, modulo 10. For example, ID "1f" is 31, which gives index 1. The
						// artwork is then requested again.
						int Number = (int) (Long.valueOf(musicBean.getMusicID(),16)%10);
						holder.musicPic_IV.setImageBitmap(null);
						holder.musicPic_IV.setBackgroundResource(MusicPlay_new.defaultImage[Number]);
						m_service.sendMusicV2Req(musicBean.getMusicID());
					}
				}
				// The row position is kept in the button's tag so the click handler knows which
				// entry to move, even after the row view is recycled.
				holder.musicDel_IV.setTag(Integer.valueOf(i));

				holder.musicDel_IV.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = (Integer) view.getTag();
						MusicBean mbean = musicList.get(position);
						ArrayList<MusicBean> mlist = player.getMusicList();
						// The player's list is capped at 30 entries; when it is full, nothing
						// changes and only a toast is shown.
						if(mlist.size()>=30){
							Toast.makeText(mActivity, R.string.backmusic_music_list_toobig, Toast.LENGTH_SHORT).show();
						}else{
							// The player's own list is changed in place and the entry leaves this
							// list. Only launches not from a scene push the new list to the
							// service.
							mlist.add(mbean);
							musicList.remove(position);
							if(!m_startby.startsWith("scene")){
								m_service.musicListEdit(mask, mlist);
							}
							((BaseAdapter) m_listview.getAdapter()).notifyDataSetChanged();
						}
					}
				});

				return v;
			}};
			m_listview.setAdapter(musicAdapter);
	}
	
	private void getBundleData() {
		Intent intent = this.getIntent(); 
		Bundle extras = intent.getExtras(); 
		this.mask =	extras.getString("mask");
		this.m_startby =  extras.getString("startby");
	}
	
	
	
	private void initData(){
		MusicServiceBean musicServiceBean = DataSet.musicServiceBean;
		ArrayList<PlayerBean> playerList = musicServiceBean.getPlayerList();
		player = null;
		for(PlayerBean playerBean:playerList){
			// The player is matched by its item id, ignoring case.
			if(playerBean.getObjItemId().equalsIgnoreCase(mask)){
				player = playerBean;
				break;
			}
		}
		musicList = new ArrayList<MusicBean>();
		ArrayList<MusicBean> allMusicList = musicServiceBean.getAllMusicList();
		if(player!=null){
			// For scene launches, the service's player replaces the match, but only once a catalog
			// player with this mask exists.
			if(m_startby.startsWith("scene")) player = m_service.player;
			ArrayList<MusicBean> playerMusicList = player.getMusicList();
			for(MusicBean musicBean:allMusicList){
				boolean b= false;
				for (int i =0;i<playerMusicList.size();i++) {
					MusicBean pMusicBean = playerMusicList.get(i);
					// Tracks are compared by music ID alone; every catalog entry is checked
					// against every play list entry.
					if(musicBean.getMusicID().equals(pMusicBean.getMusicID()) ){
						b = true ;
						break;
					}
				}
				if(! b) musicList.add(musicBean);
			}
			musicAdapter.notifyDataSetChanged();
		}else{
			mShActivityManager.popActivity(mActivity);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();	
	}
}
