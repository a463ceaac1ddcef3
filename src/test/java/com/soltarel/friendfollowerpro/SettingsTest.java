package com.soltarel.friendfollowerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingsTest extends AppTest {

	@Test
	public void choiceIsStoredAndShownOnReopen() {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.rbStatus6).performClick();
		assertEquals(6, settings.getSharedPreferences("SharedString", 0).getInt("select", 4));
		Settings again = Robolectric.buildActivity(Settings.class).setup().get();
		assertTrue(((RadioButton) again.findViewById(R.id.rbStatus6)).isChecked());
	}

	@Test
	public void firstLaunchStoresProfileAndOpensFriendList() {
		signIn("public_profile");
		FriendPickerSampleActivity feed = launch();
		waitFor(() -> feed.getSharedPreferences("SharedString", 0).contains("profile_name"));
		assertEquals("Alex Morgan", feed.getSharedPreferences("SharedString", 0).getString("profile_name", null));
		assertTrue(feed.isFinishing());
		follow(FriendsList.class);
	}
}
