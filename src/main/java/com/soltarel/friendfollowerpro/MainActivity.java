package com.soltarel.friendfollowerpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Launcher. Opens the Facebook session, from the SDK's cached token when there is one, else
 * through the SDK's own login, and starts FriendPickerSampleActivity once it is open.
 */
public class MainActivity extends Activity {

	// The running instance; the next screens finish it once they are up.
	static MainActivity obj;

	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			if (session.isOpened()) {
				session.removeCallback(this);
				startActivity(new Intent(MainActivity.this, FriendPickerSampleActivity.class));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		obj = this;
		setContentView(R.layout.activity_main);
		Session.openActiveSession(this, true, callback);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}
}
