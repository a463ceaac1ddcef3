/*
 * Replaces the stored friend list with the given one on a background thread. Then, on the main
 * thread, it stores friend_list_loaded as 1 in the SharedString preferences and shows
 * FriendsList.menuItemDone.
 */
package com.soltarel.friendfollowerpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.util.ArrayList;

/**
 * AsyncTask to write friend list to db
 * 
 */
public class writeFriendListToDbAsync extends
		AsyncTask<ArrayList<ProfileDetailsClass>, String, ArrayList<ProfileDetailsClass>> {

	private Context mContext;

	public writeFriendListToDbAsync(Context context) {
		this.mContext = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@SuppressWarnings("unchecked")
	
	@Override
	protected ArrayList<ProfileDetailsClass> doInBackground(ArrayList<ProfileDetailsClass>... params) {
		
		DbClass db = new DbClass(mContext);
		// Delete the existing table and insert the new values
		db.open();
	
			db.deleteFriendListTable();
		
	
		 // Only the first list passed to execute is written, and that same list is returned to
		 // onPostExecute.
		 ArrayList<ProfileDetailsClass> arraylist = params[0];
		db.addEntryToFriendList(arraylist);
		db.close();
		
		
		return params[0];
	}

	@Override
	protected void onPostExecute(ArrayList<ProfileDetailsClass> result) {

		String shared_string = "SharedString";
		SharedPreferences _preferences = mContext.getSharedPreferences(
				shared_string, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor2 = _preferences.edit();
		editor2.putInt("friend_list_loaded", 1);
		editor2.commit();
		// FriendsList.menuItemDone must already be assigned when the task finishes.
		FriendsList.menuItemDone.setVisible(true);
	}
}
