/*
 * Tests the status details screen through the app's own flow. details() follows a friend, signs in
 * with the given permissions, taps that friend's feed row and waits for the comment list. Each
 * test then uses the like button or comment box and checks the views and the requests the server
 * logged. A write tried without publish_stream must wait for the grant and a session refresh
 * before it is replayed.
 */
package com.soltarel.friendfollowerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Status details, like and unlike, comment, publish permission. */
public class StatusDetailsTest extends AppTest {

	/** Following Ben, a tap on the feed's row of his status 30012 (two likes, two comments). */
	StatusDetails details(String... permissions) {
		FeedTest.following("2001");
		signIn(permissions);
		FriendPickerSampleActivity feed = launch();
		waitFor(() -> feed.adapter != null);
		// Position 1 is the row for status 30012. The click passes the same position and id, so
		// the feed's item listener opens StatusDetails for that status.
		View row = feed.lv.getAdapter().getView(1, null, feed.lv);
		feed.lv.performItemClick(row, 1, 1);
		StatusDetails details = follow(StatusDetails.class);
		waitFor(() -> details.adapter != null);
		return details;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tapOnFeedRowShowsCountsCommentsAndLikeState() {
		StatusDetails details = details("public_profile", "user_friends");
		assertEquals("30012", details.statusId);
		assertEquals("New bike, who wants to ride on Sunday?", details.message);
		assertEquals("2", details.likeCount.getText().toString());
		assertEquals("2", details.commentCount.getText().toString());
		assertEquals(2, details.adapter.getCount());
		View comment = details.adapter.getView(0, null, details.commentList);
		assertEquals("Chloe Adams", text(comment, R.id.tvCommentName));
		assertEquals("Count me in!", text(comment, R.id.tvCommentMessage));
		assertEquals("08/12/2013", text(comment, R.id.tvCommentTime));
		assertEquals("like", details.likeButton.getText().toString());
	}

	@Test
	public void likeThenUnlike() {
		StatusDetails details = details("public_profile", "user_friends", "publish_stream");
		details.likeButton.performClick();
		// Each tap flips the button label and moves the count by one, 2 to 3 and back to 2.
		// Exactly one POST and one DELETE must reach the server.
		waitFor(() -> details.likeCount.getText().toString().equals("3"));
		assertEquals("unlike", details.likeButton.getText().toString());
		details.likeButton.performClick();
		waitFor(() -> details.likeCount.getText().toString().equals("2"));
		assertEquals("like", details.likeButton.getText().toString());
		assertEquals(1, requests("POST /30012/likes"));
		assertEquals(1, requests("DELETE /30012/likes"));
	}

	@Test
	public void commentIsPostedAndEmptyTextSendsNothing() {
		StatusDetails details = details("public_profile", "user_friends", "publish_stream");
		details.commentText.setText("Sunday works for me.");
		details.postComment.performClick();
		// The posted comment becomes the third entry (index 2), after the two loaded ones, and the
		// text field is cleared.
		waitFor(() -> details.adapter.getCount() == 3);
		assertEquals("Comment added.", ShadowToast.getTextOfLatestToast());
		assertEquals("", details.commentText.getText().toString());
		View comment = details.adapter.getView(2, null, details.commentList);
		assertEquals("Alex Morgan", text(comment, R.id.tvCommentName));
		assertEquals("Sunday works for me.", text(comment, R.id.tvCommentMessage));

		// The field is now empty, so a second tap must add nothing to the request log.
		int sent = graph.requests.size();
		details.postComment.performClick();
		waitFor(() -> true);
		assertEquals(sent, graph.requests.size());
	}

	@Test
	public void withoutPublishPermissionTheWriteWaitsForTheGrantThenReplays() throws Exception {
		StatusDetails details = details("public_profile", "user_friends");
		// This first result is discarded so the check below sees only what the like tap starts:
		// the SDK's login activity, with no request sent.
		nextStarted();
		details.likeButton.performClick();
		assertEquals("com.facebook.LoginActivity", nextStarted().getComponent().getClassName());
		// The waiting write is kept in the static StatusDetails.action, which reads 0 again once
		// replayed. Being static, it outlives the activity instance, which the next test relies
		// on.
		assertEquals(2, StatusDetails.action);
		assertEquals(0, requests("POST"));

		graph.grant("publish_stream");
		Session.getActiveSession().refreshPermissions();
		waitFor(() -> details.likeCount.getText().toString().equals("3"));
		assertEquals(1, requests("POST /30012/likes"));
		assertEquals(0, StatusDetails.action);
	}

	@Test
	public void aWriteWaitingForTheGrantIsReplayedByTheRecreatedScreen() throws Exception {
		FeedTest.following("2001");
		launch();
		Intent intent = new Intent().putExtra("status_id", "30012").putExtra("name", "Ben Carter")
				.putExtra("message", "New bike, who wants to ride on Sunday?").putExtra("pic", (Parcelable) null);
		// The screen is built straight from intent extras and recreated after the like tap, so the
		// replay has to come from the new instance.
		ActivityController<StatusDetails> screen = Robolectric.buildActivity(StatusDetails.class, intent).setup();
		waitFor(() -> screen.get().adapter != null);
		screen.get().likeButton.performClick();
		StatusDetails details = screen.recreate().get();

		graph.grant("publish_stream");
		Session.getActiveSession().refreshPermissions();
		waitFor(() -> details.likeCount.getText().toString().equals("3"));
		assertEquals(1, requests("POST /30012/likes"));
	}
}
