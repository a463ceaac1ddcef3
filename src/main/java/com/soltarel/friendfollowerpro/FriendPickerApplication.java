package com.soltarel.friendfollowerpro;

import android.app.Application;

import com.facebook.model.GraphUser;

import java.util.List;

/**
 * The application; holds the users last picked in PickFriendsActivity.
 */
public class FriendPickerApplication extends Application {

	private List<GraphUser> selectedUsers;

	public List<GraphUser> getSelectedUsers() {
		return selectedUsers;
	}

	public void setSelectedUsers(List<GraphUser> selectedUsers) {
		this.selectedUsers = selectedUsers;
	}
}
