/*
 * Hosts the SDK friend picker fragment in the content view. Callers put the user id, multi-select
 * and title-bar options on the launching intent with populateParameters, and the fragment is built
 * from those extras. When Done is pressed, the selection is stored on the application object and
 * the activity finishes with RESULT_OK, so the caller reads the users from the application.
 */
package com.soltarel.friendfollowerpro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.facebook.widget.FriendPickerFragment;
import com.facebook.widget.PickerFragment;

/**
 * Shows the SDK's FriendPickerFragment; Done stores the picked users on FriendPickerApplication.
 */
public class PickFriendsActivity extends FragmentActivity {

	FriendPickerFragment friendPickerFragment;

	public static void populateParameters(Intent intent, String userId, boolean multiSelect,
			boolean showTitleBar) {
		intent.putExtra(FriendPickerFragment.USER_ID_BUNDLE_KEY, userId);
		intent.putExtra(FriendPickerFragment.MULTI_SELECT_BUNDLE_KEY, multiSelect);
		intent.putExtra(FriendPickerFragment.SHOW_TITLE_BAR_BUNDLE_KEY, showTitleBar);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager has already restored the fragment, so it is looked up
		// instead of added again, which would stack a second picker.
		if (savedInstanceState == null) {
			friendPickerFragment = new FriendPickerFragment(getIntent().getExtras());
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, friendPickerFragment).commit();
		} else {
			friendPickerFragment = (FriendPickerFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
		friendPickerFragment.setOnDoneButtonClickedListener(
				new PickerFragment.OnDoneButtonClickedListener() {
					@Override
					public void onDoneButtonClicked(PickerFragment<?> fragment) {
						((FriendPickerApplication) getApplication())
								.setSelectedUsers(friendPickerFragment.getSelection());
						setResult(RESULT_OK, null);
						finish();
					}
				});
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Loads the friends on every start, after onCreate has made sure the fragment exists.
		friendPickerFragment.loadData(false);
	}
}
