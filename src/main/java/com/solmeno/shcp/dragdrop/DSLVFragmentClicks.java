package com.solmeno.shcp.dragdrop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmeno.shcp.libs.app.ShService;
import com.solmeno.shcp.libs.backmusic.bean.MusicBean;
import com.solmeno.shcp.libs.backmusic.bean.MusicV1Bean;
import com.solmeno.shcp.libs.backmusic.bean.PlayerBean;
import com.lanratra.shcp.R;

import java.util.ArrayList;

/**
 * The player's playlist in a drag-sort list: a song dragged to another row or removed changes
 * musicList and the player's own list, and outside a scene the new list is sent to the music
 * server with musicListEdit.
 */
public class DSLVFragmentClicks extends DSLVFragment {
	public ShService m_service;
	public String mask;
	public String m_startby;
	public PlayerBean player;
	public ArrayList<MusicBean> musicList;
	public Context context;

	public BaseAdapter ba = new BaseAdapter() {
		@Override
		public int getCount() {
			return musicList.size();
		}

		@Override
		public Object getItem(int position) {
			return musicList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(removeMode == DragSortController.CLICK_REMOVE
						? R.layout.list_item_click_remove : R.layout.list_item_handle_left, parent, false);
			}
			MusicV1Bean musicV1 = musicList.get(position).getMusicV1();
			((TextView) convertView.findViewById(R.id.text)).setText(musicV1 == null ? "" : musicV1.getTitle());
			return convertView;
		}
	};

	/** Header and footer rows are not made: DragDSLV asks for none. */
	public static DSLVFragmentClicks newInstance_2(int headers, int footers) {
		return new DSLVFragmentClicks();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mDslv.setAdapter(ba);
		mDslv.setDropListener(new DragSortListView.DropListener() {
			@Override
			public void drop(int from, int to) {
				musicList.add(to, musicList.remove(from));
				listChanged();
			}
		});
		mDslv.setRemoveListener(new DragSortListView.RemoveListener() {
			@Override
			public void remove(int which) {
				musicList.remove(which);
				listChanged();
			}
		});
		return v;
	}

	private void listChanged() {
		ba.notifyDataSetChanged();
		player.setMusicList(new ArrayList<MusicBean>(musicList));
		// a scene keeps the edit in its player copy only
		if (!m_startby.startsWith("scene")) {
			m_service.musicListEdit(mask, musicList);
		}
	}
}
