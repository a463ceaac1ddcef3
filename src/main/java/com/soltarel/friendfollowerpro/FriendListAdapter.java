/*
 * Binds a list of profiles to rows that show a name, an id, a picture and a checkbox, with name
 * filtering and a way to collect the checked profiles. The caller's list is what the view shows,
 * and filter rewrites it in place. A copy of all profiles taken at construction is the source for
 * filtering and for getCheckedProfile. Check state lives on the profile objects themselves, so it
 * survives filtering because both lists hold the same objects.
 */
package com.soltarel.friendfollowerpro;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows an adapter for the list of friends. Includes filter and search stuff.
 *
 */
public class FriendListAdapter extends BaseAdapter{

	Context mContext;
	private List<ProfileDetailsClass> friendList = null;
	ArrayList<ProfileDetailsClass> objects;
	/**
	 * It is static, so each new adapter replaces the inflater for all instances.
	 */
	private static LayoutInflater inflater = null;
	// ImageLoader class instance
	public ImageLoader imageLoader;
	Typeface tf;
	
	public FriendListAdapter(Context context,
		List<ProfileDetailsClass> profileList)
	{
		this.mContext = context;
		this.friendList = profileList;
		
		inflater = LayoutInflater.from(mContext);
		imageLoader = new ImageLoader(mContext.getApplicationContext());
		
		this.arraylist = new ArrayList<ProfileDetailsClass>();
		// A snapshot of every profile, kept so that filter can clear the shown list without losing
		// entries.
		this.arraylist.addAll(profileList);
		objects = this.arraylist;
	}
	
	@Override
	public int getCount() {
		return friendList.size();
	}

	@Override
	public ProfileDetailsClass getItem(int position) {
		return friendList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View vw, ViewGroup parent) {
		final ViewHolder holder;

		if (vw == null) {
			holder = new ViewHolder();
			vw = inflater.inflate(R.layout.frnd_list_item, null);

			holder.Name = (TextView) vw.findViewById(R.id.tvName);
			holder.ProfileId = (TextView) vw.findViewById(R.id.tvProfileId);
			holder.ProfielPic = (ImageView) vw.findViewById(R.id.ivPic);
			holder.checkBox = (CheckBox) vw.findViewById(R.id.checkBoxFriend);
			
			vw.setTag(holder);
		} else {
			holder = (ViewHolder) vw.getTag();
		}
		
		ProfileDetailsClass p = getProfile(position);
		
		holder.Name.setText(friendList.get(position).getProfileName());	
		holder.ProfileId.setText(friendList.get(position).getProfileId());
		
		holder.checkBox.setOnCheckedChangeListener(myCheckChangList);
		// The tag must be updated before setChecked, because on a recycled row the listener fires
		// and would otherwise write the state into the profile shown there before.
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(p.checked);
		
		imageLoader.DisplayImage(friendList.get(position).getProfilePicUrl(), holder.ProfielPic);
		return vw;
	}
	
	/********* Holder Class to contain inflated xml file elements *********/
	public class ViewHolder {
		TextView Name;
		TextView ProfileId;
		ImageView ProfielPic;
		CheckBox checkBox;
	}
	
	CompoundButton.OnCheckedChangeListener myCheckChangList = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The tag is a position in the current list, which may be filtered.
			getProfile((Integer) buttonView.getTag()).checked = isChecked;
		}
	};
	
	private ProfileDetailsClass getProfile(int position) {
		return getItem(position);
	}
	
	private ArrayList<ProfileDetailsClass> arraylist;

	public void filter(String charText) {
		// Matching is a case-insensitive substring test, so "an" keeps "Dan" and "Anna", and empty
		// text restores all profiles.
		charText = charText.toLowerCase(Locale.getDefault());
		friendList.clear();
		if (charText.length() == 0) {
			friendList.addAll(arraylist);
		} else {
			for (ProfileDetailsClass wp : arraylist) {
				if (wp.getProfileName().toLowerCase(Locale.getDefault()).contains(charText)) {
					friendList.add(wp);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	ArrayList<ProfileDetailsClass> getCheckedProfile() {
		ArrayList<ProfileDetailsClass> box = new ArrayList<ProfileDetailsClass>();
		// Scans the full snapshot, so checked profiles hidden by the filter are still returned.
		for (ProfileDetailsClass p : objects) {
			if (p.checked)
				box.add(p);
		}
		return box;
	}
	

}
