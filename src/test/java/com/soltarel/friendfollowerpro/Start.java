/*
 * Walks through a first run: sign in, the first launch into the friend list, check the first two
 * rows and press Done, then launch again and print each feed row's name, date and message to
 * standard output. Apart from the screen checks inside follow, it asserts nothing about the feed.
 */
package com.soltarel.friendfollowerpro;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;

/** The README's start: first launch, pick two friends, second launch, print the feed. */
public class Start extends AppTest {

	@Test
	public void run() {
		signIn("public_profile", "user_friends");
		launch();
		FriendsList friends = follow(FriendsList.class);
		// The rows are clicked only after the Done item is visible, so the friends have loaded
		// before any row is checked.
		waitFor(() -> friends.adapter != null && FriendsList.menuItemDone.isVisible());
		for (int row : new int[] { 0, 1 })
			friends.lv.performItemClick(friends.adapter.getView(row, null, friends.lv), row, row);
		shadowOf(friends).clickMenuItem(R.id.menu_done);

		FriendPickerSampleActivity feed = launch();
		waitFor(() -> feed.adapter != null);
		ListAdapter rows = feed.lv.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, feed.lv);
			System.out.println(text(row, R.id.tvName) + " | " + text(row, R.id.tvTime) + " | "
					+ text(row, R.id.tvMessageItem));
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
