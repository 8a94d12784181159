package com.solmeno.shcp.view;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;

import com.solmeno.shcp.libs.backmusic.bean.MusicBean;

import java.util.ArrayList;

/**
 * Adapter of a DragListView over a song list. The list sets the drag fields while a row is
 * dragged, for getView (written by the subclass) to show, and calls pastList on the drop, which
 * moves the song to the drop position.
 */
public abstract class DragListAdapter extends BaseAdapter {
	protected Context context;
	public ArrayList<MusicBean> musicList;

	/** Rows show the drag fields below (and get their buttons) while this is set, as from the start. */
	public boolean isChanged = true;
	/** False while the dragged row (at invisilePosition) is lifted and its place is to stay empty. */
	public boolean ShowItem = true;
	public int invisilePosition = -1;
	/** 1 while the drag is below its start, 0 while above, -1 otherwise. */
	public int lastFlag = -1;
	/** Height of the dragged row. */
	public int height;
	/** Where the dragged row was let go. */
	public int dropPosition = -1;

	public DragListAdapter(Context context, ArrayList<MusicBean> musicList) {
		this.context = context;
		this.musicList = musicList;
	}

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

	/** A short slide of a row from its place by (x, y), staying there. */
	public Animation getFromSelfAnimation(int x, int y) {
		TranslateAnimation animation = new TranslateAnimation(0, x, 0, y);
		animation.setDuration(100);
		animation.setFillAfter(true);
		return animation;
	}

	/** Moves the dragged song from invisilePosition to dropPosition. */
	public void pastList() {
		musicList.add(dropPosition, musicList.remove(invisilePosition));
		notifyDataSetChanged();
	}
}
