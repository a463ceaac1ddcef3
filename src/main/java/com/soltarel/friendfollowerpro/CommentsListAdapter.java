/*
 * Adapts a list of comment maps to rows of a list view. Each getView fills the three text views of
 * a comment_row layout from the keys comment_name, comment_message and comment_time. The list is
 * kept by reference, so changes to it show once the adapter is told that its data changed.
 */
package com.soltarel.friendfollowerpro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Comment rows of StatusDetails: who wrote it, the text and the date.
 */
public class CommentsListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, String>> data;
	private LayoutInflater inflater;

	public CommentsListAdapter(Context context, ArrayList<HashMap<String, String>> d) {
		data = d;
		inflater = LayoutInflater.from(context);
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
		// The position serves as the id, so an id stays with its row only while the list order is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null)
			vi = inflater.inflate(R.layout.comment_row, null);
		HashMap<String, String> comment = data.get(position);
		((TextView) vi.findViewById(R.id.tvCommentName)).setText(comment.get("comment_name"));
		((TextView) vi.findViewById(R.id.tvCommentMessage)).setText(comment.get("comment_message"));
		((TextView) vi.findViewById(R.id.tvCommentTime)).setText(comment.get("comment_time"));
		return vi;
	}
}
