/*
 * Shows the TV digit keys in a 12-cell grid, with separate audio and mute buttons. Every tap sends
 * keyList[i] through tvFunction, as a learn request when the "islearning" extra was set. Text
 * turns white for keys with a code in keyMap and gray otherwise, refreshed on resume and on each
 * updateView.
 */
package com.solmeno.shcp.activity.device.media;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.solmeno.shcp.libs.bean.DeviceBean;
import com.lanratra.shcp.R;

/**
 * Second page of TVDevice/TVDevice_Learn: the digit keys, audio and mute on the device_tv_num
 * layout of DeviceTV_Num, sent by learned code through learnFunction (with "-learn" while the
 * "islearning" extra is set). Either label closes it.
 */
public class TVDeviceTap2 extends DeviceMeadia {
	/**
	 * Grid positions 0-11, then the audio and mute keys.
	 */
	private String[] keyList = { "tv-key1", "tv-key2", "tv-key3", "tv-key4", "tv-key5",
			"tv-key6", "tv-key7", "tv-key8", "tv-key9", "tv-key-multi", "tv-key0",
			"tv-channelback", "tv-audio", "tv-mute" };
	/**
	 * Text for grid cells 0-11, paired with keyList by position; cells 9 and 11 also get their own
	 * backgrounds in getView.
	 */
	private String[] gridText = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "-/--", "0", "" };
	private GridView numGrid;
	private TextView audioBtn, muteBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Rid == 0) {
			Rid = R.layout.device_tv_num;
		}
		mActivity = this;
		super.onCreate(savedInstanceState);
		// The learn mode comes from the opener's extra, read after super.onCreate.
		islearning = getIntent().getExtras().getBoolean("islearning");
	}

	@Override
	protected void onResume() {
		super.onResume();
		flashButtonImage();
	}

	@Override
	protected void initView() {
		super.initView();
		View.OnClickListener close = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.btn_close).setOnClickListener(close);
		findViewById(R.id.device_tv_num_left).setOnClickListener(close);
		findViewById(R.id.device_tv_num_right).setOnClickListener(close);

		audioBtn = (TextView) findViewById(R.id.device_tv_num_audio);
		audioBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indices 12 and 13 of keyList are the audio and mute keys.
				tvFunction(12);
			}
		});
		muteBtn = (TextView) findViewById(R.id.device_tv_num_mute);
		muteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tvFunction(13);
			}
		});

		numGrid = (GridView) findViewById(R.id.device_tv_num_grid);
		numGrid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				// Only cells 0-11; audio and mute sit outside the grid.
				return 12;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mActivity).inflate(R.layout.device_tv_num_item, null);
					// The layout's own background is kept in the tag on first inflation, so a
					// recycled cell that showed position 9 or 11 gets it back. A view used for 9
					// and then reused for 4, for example, is reset from the tag.
					convertView.setTag(convertView.findViewById(R.id.device_tv_num_anniu).getBackground());
				}
				TextView btn = (TextView) convertView.findViewById(R.id.device_tv_num_anniu);
				if (position == 9) {
					btn.setBackgroundResource(R.drawable.device_num_dual);
				} else if (position == 11) {
					btn.setBackgroundResource(R.drawable.device_tv_update_selector);
				} else {
					btn.setBackgroundDrawable((Drawable) convertView.getTag());
				}
				btn.setText(gridText[position]);
				// Colour is recomputed on every bind, which the notifyDataSetChanged call in
				// flashButtonImage relies on.
				btn.setTextColor(keyMap.get(keyList[position]) != null ? Color.WHITE : Color.GRAY);
				// A fresh listener is set on every bind, so a recycled cell sends its current
				// position.
				btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						tvFunction(position);
					}
				});
				return convertView;
			}
		});
	}

	@Override
	protected void updateView(DeviceBean device) {
		super.updateView(device);
		flashButtonImage();
	}

	/**
	 * Learned keys show white, the others gray.
	 */
	private void flashButtonImage() {
		// audioBtn and muteBtn are set in initView, so this needs initView to have run first.
		audioBtn.setTextColor(keyMap.get(keyList[12]) != null ? Color.WHITE : Color.GRAY);
		muteBtn.setTextColor(keyMap.get(keyList[13]) != null ? Color.WHITE : Color.GRAY);
		((BaseAdapter) numGrid.getAdapter()).notifyDataSetChanged();
	}

	private void tvFunction(int id) {
		key = keyList[id];
		keyId = keyMap.get(key);
		// cmddata is -1 for every key on this page.
		learnFunction(mActivity, islearning, keyId != null, -1);
	}
}
