/*
 * Binds rows of a swipe list from a list of string-keyed maps, one map per row. A row's image
 * comes from "image", which may be a Bitmap or a drawable resource id; when "image" is missing,
 * "imageNo" is used as an index into MusicPlay_new.defaultImage. "text" and "text2" fill the two
 * labels, an optional "cursorImage" sets the pointer icon, and "cursor" is attached to the delete
 * button. Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.solmeno.shcp.activity.device.media.music;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.lanratra.shcp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SwipeListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater minInflater;

	private int layoutId;

	private ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	public SwipeListAdapter(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;
		minInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// ListView中的条目数
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so it changes when the data is reordered.
		return position;
	}

	/**
	 * Caches the row's child views so reused rows skip the findViewById lookups.
	 */
	static class ViewHolder {
		ImageView ivLogo;
		TextView tvTitle, tvDescription;
		ImageView btEdit;
		Button btDelete;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 得到条目对应的数据
		HashMap<String, Object> item = getItem(position);

		ViewHolder holder;

		if (convertView == null) {

			convertView = minInflater.inflate(layoutId, parent, false);
			holder = new ViewHolder();

			holder.ivLogo = (ImageView) convertView.findViewById(R.id.music_list_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.music_list_text);
			holder.tvDescription = (TextView) convertView.findViewById(R.id.music_list_text2);
			holder.btEdit = (ImageView) convertView.findViewById(R.id.music_list_item_pointer);
			holder.btDelete = (Button) convertView.findViewById(R.id.remove);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// When the parent is a SwipeListView, the reused row is passed to its recycle method along
		// with the new position.
		if (parent instanceof SwipeListView) {
			((SwipeListView) parent).recycle(convertView, position);
		}
		// 设置数据
		Object im = item.get("image");
		if (im == null) {
			// When "image" is absent, "imageNo" must be present and inside the bounds of
			// defaultImage, or unboxing or indexing throws.
			Integer imageNo = (Integer) item.get("imageNo");
			holder.ivLogo.setImageResource(MusicPlay_new.defaultImage[imageNo]);
		} else if (im instanceof Bitmap) {
			holder.ivLogo.setImageBitmap((Bitmap) item.get("image"));
		} else {
			holder.ivLogo.setImageResource((Integer) im);
		}

		holder.tvTitle.setText((String) item.get("text"));
		holder.tvDescription.setText((String) item.get("text2"));

		Integer cursorImage = (Integer) item.get("cursorImage");
		// The icon is cleared when the key is missing, so a reused row does not keep the icon from
		// its earlier item.
		if (cursorImage == null) {
			holder.btEdit.setImageDrawable(null);
		} else {
			holder.btEdit.setImageResource(cursorImage);
		}

		// The delete button exists only in layouts that contain R.id.remove, so it is checked for
		// null.
		if (holder.btDelete != null) {
			String id = (String) item.get("cursor");
			holder.btDelete.setTag(id);
			holder.btDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String hid = (String) v.getTag();
					// Clicking delete only shows the row's "cursor" value in a toast; it changes
					// no data.
					Toast.makeText(context, hid, Toast.LENGTH_SHORT).show();
				}
			});
		}

		return convertView;
	}

	public void setData(ArrayList<HashMap<String, Object>> data) {
		// Replaces the list reference without notifying the list, so callers must call
		// notifyDataSetChanged for the rows to redraw.
		this.data = data;
	}

}
