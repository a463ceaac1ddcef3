/*
 * Adapts the list of status maps to feed rows. Each getView fills the four text views of a
 * list_row layout from the keys that FriendPickerSampleActivity defines, then passes the picture
 * url to its ImageLoader. The loader shows a placeholder straight away and fills in the picture
 * later from a background thread.
 */
package com.soltarel.friendfollowerpro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Feed rows: friend's name, date, message, status id and picture, from the maps that
 * FriendPickerSampleActivity builds.
 */
public class LazyAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;
	/**
	 * There is one loader per adapter, but the loader's bitmap cache and thread pool are static
	 * and so shared by all loaders.
	 */
	public ImageLoader imageLoader;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = LayoutInflater.from(a);
		imageLoader = new ImageLoader(a.getApplicationContext());
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.list_row, null);
		HashMap<String, String> status = data.get(position);
		((TextView) vi.findViewById(R.id.tvName)).setText(status.get(FriendPickerSampleActivity.KEY_NAME));
		((TextView) vi.findViewById(R.id.tvTime)).setText(status.get(FriendPickerSampleActivity.KEY_TIME));
		((TextView) vi.findViewById(R.id.tvMessageItem)).setText(status.get(FriendPickerSampleActivity.KEY_MESSAGE));
		((TextView) vi.findViewById(R.id.tvStatusId)).setText(status.get(FriendPickerSampleActivity.KEY_STATUS_ID));
		// This runs on every bind, recycled rows included, so the loader records each view's
		// newest url and never puts an earlier row's picture on it.
		imageLoader.DisplayImage(status.get(FriendPickerSampleActivity.KEY_PIC),
				(ImageView) vi.findViewById(R.id.ivProfilePic));
		return vi;
	}
}
