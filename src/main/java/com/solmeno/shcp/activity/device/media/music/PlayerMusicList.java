/*
 * Shows the music queue of one player, chosen by the "mask" extra, as a drag-and-drop list with
 * per-row delete buttons. On each resume, initData reloads the queue from DataSet.musicServiceBean
 * and fills in track metadata from the full music library, then the adapter redraws. Deleting a
 * row or dropping a dragged row sends the whole list to m_service.musicListEdit under the same
 * mask. The header's edit button opens AllMusicList with the same extras, and returning from it
 * triggers another reload through onResume.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmeno.shcp.BroadActivity;
import com.solmeno.shcp.ShApplication;
import com.solmeno.shcp.libs.backmusic.V2Image;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicServiceBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.solmeno.shcp.libs.data.DataSet;
import com.solmeno.shcp.view.DragListAdapter;
import com.solmeno.shcp.view.DragListView;
import com.lanratra.shcp.R;

import java.util.ArrayList;

public class PlayerMusicList extends BroadActivity{
	private DragListView m_listview;
	private ArrayList<MusicBean> musicList = new ArrayList<MusicBean>();
	private String m_startby;
	private String mask;
	private DragListAdapter dragBa;
	private PlayerBean player;
	@Override
	protected void onResume() {
		super.onResume();
		// initData may replace musicList with a different list object, so the adapter's own
		// musicList field is pointed at it before the redraw.
		initData();
		
		dragBa.musicList = musicList;
		((DragListAdapter) m_listview.getAdapter()).notifyDataSetChanged();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mActivity = this;
		super.onCreate(savedInstanceState);
		// The service is taken from the application only when the base activity has not already
		// set it.
		if (m_service==null) {
			m_service = ((ShApplication) getApplication()).getShService();
		}
		// Reads the extras before the layout is built, because the header button and the adapter
		// both use mask and m_startby.
		getBundleData();
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_list_dragdrop);
		 initHead.initHead(mActivity, 58);
		      Button btnadd = initHead.getEditBtn();
		      btnadd.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(PlayerMusicList.this,AllMusicList.class);
					Bundle b=new Bundle();
					b.putString("startby", m_startby);
					b.putString("mask", mask);
					intent.putExtras(b);
					PlayerMusicList.this.startActivity(intent);
				}
			});
		m_listview = (DragListView)findViewById(R.id.other_drag_list);
		// Inside this anonymous adapter, musicList resolves to the field inherited from
		// DragListAdapter, which Java prefers over the activity's field of the same name. Each
		// call inflates a fresh row and does not reuse convertView.
		dragBa = new DragListAdapter(this, musicList){
			LayoutInflater li;
			public View getView(int position, View convertView, ViewGroup parent) {
					
				li = LayoutInflater.from(PlayerMusicList.this);
				View layout = li.inflate(R.layout.layout_list_item_dragdrop,
						null);

				ImageView musicPic_IV = (ImageView) layout.findViewById(R.id.layout_list_item_iv);
				TextView musicName_TV = (TextView) layout.findViewById(R.id.layout_list_item_tv);
				TextView playerName_TV = (TextView) layout.findViewById(R.id.layout_list_item_tv_state);
				Button musicDel_IV = (Button) layout.findViewById(R.id.layout_list_item_checkImg);
				ImageView dragImage = (ImageView) layout.findViewById(R.id.layout_list_item_drag);
				
				MusicBean music = musicList.get(position);
				MusicV1Bean musicV1 = music.getMusicV1();
				// Rows whose track was not matched in the library keep their default text and
				// image.
				if(musicV1!=null){
					String title = musicV1.getTitle();
					String artist = musicV1.getArtist();
					musicV1.getAlbum();
					musicName_TV.setText(title);
					playerName_TV.setText(artist);
					
					Bitmap image = V2Image.getImageByName(PlayerMusicList.this,music.getImageName());
					
					if (image!=null) {
						
						musicPic_IV.setImageBitmap(image);
						if (image.isRecycled()) {
							image.recycle();
						}
					}else{
						musicPic_IV.setImageBitmap(null);
					}
				}	
				// While a drag is in progress, the row at invisilePosition is hidden so it looks
				// like an empty slot. Other rows slide by one row height toward the gap: with
				// lastFlag 1, rows after it move up by -height, and with lastFlag 0, rows before
				// it move down by height.
				if (isChanged) {
					if (position == invisilePosition && !ShowItem) {
						layout.findViewById(R.id.layout_list_item_iv).setVisibility(View.INVISIBLE);
						layout.findViewById(R.id.layout_list_item_tv).setVisibility(View.INVISIBLE);
						layout.findViewById(R.id.layout_list_item_tv_state).setVisibility(View.INVISIBLE);
						layout.findViewById(R.id.layout_list_item_checkImg).setVisibility(View.INVISIBLE);
						layout.findViewById(R.id.layout_list_item_drag).setVisibility(View.INVISIBLE);
					}
					
					if (lastFlag != -1) {
						if (lastFlag == 1) {
							if (position > invisilePosition) {
								Animation animation = getFromSelfAnimation(0, -height);
								layout.startAnimation(animation);
							}

						} else if (lastFlag == 0) {
							if (position < invisilePosition) {
								Animation animation = getFromSelfAnimation(0,height);
								layout.startAnimation(animation);
							}
						}
					}
					// The delete handler is attached only in this isChanged branch, and the row's
					// position is stored in the button's tag.
					musicDel_IV.setTag(position);
					musicDel_IV.setOnClickListener(new View.OnClickListener() {
						
						public void onClick(View v) {
							int index = Integer.parseInt(v.getTag().toString());
							// Removing by index shifts the later rows up; the service then
							// receives the full edited list, not just the removed item.
							musicList.remove(index);
							m_service.musicListEdit(mask, musicList);
							((DragListAdapter) m_listview.getAdapter()).notifyDataSetChanged();
						}
					});
				}
				return layout;
			}
			@Override
			public void pastList() {
				super.pastList();
				// After the base pastList runs, the current list order is sent to the service for
				// this player.
				m_service.musicListEdit(mask, musicList);
			}
		};
		m_listview.setAdapter(dragBa);
		
	}

	private void getBundleData() {
		Intent i = getIntent();
		// The launching intent must carry extras; if it has none, b is null and this line throws.
		Bundle b = i.getExtras();
		this.mask=b.getString("mask");
		this.m_startby=b.getString("startby");
	}

	/**
	 * Finds the player whose item id equals mask, ignoring case, and uses that player's own list,
	 * so later edits change the shared data. If no player matches, musicList keeps its previous
	 * value. Each entry then copies its V1 and V2 metadata from the first library entry with the
	 * same music ID.
	 */
	private void initData() {// 初始化数据
		MusicServiceBean bb = DataSet.musicServiceBean;
		ArrayList<MusicBean> allMusicList = bb.getAllMusicList();
		ArrayList<PlayerBean> playerList = bb.getPlayerList();
		for(PlayerBean playerBean : playerList){
			if(playerBean.getObjItemId().equalsIgnoreCase(mask)){
				this.player = playerBean;
				musicList = player.getMusicList();
				break;
			}
		}
		if(musicList!=null && musicList.size()>0){
			for(MusicBean music : musicList){
				String musicID=music.getMusicID();
				for(MusicBean mm:allMusicList){
					if(mm.getMusicID().equals(musicID)){
						music.setMusicV1(mm.getMusicV1());
						music.setMusicV2(mm.getMusicV2());
						break;
					}
				}
			}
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
