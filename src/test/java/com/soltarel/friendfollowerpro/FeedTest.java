/*
 * Exercises the feed screen against the Graph server that AppTest starts. Each test first seeds
 * state: a cached token, the shared preference flags and the followed friends in the app database.
 * It then launches and waits for the feed's adapter. Rows are read through the list's own adapter.
 * The tests cover merged ordering, refresh by pull, an empty follow list, the status-count setting
 * and the no-connection path.
 */
package com.soltarel.friendfollowerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The feed, pull to refresh, statuses per friend, no connection. */
public class FeedTest extends AppTest {

	/** Signed in, past the first launch, following the given friends. */
	static void following(String... uids) {
		signIn("public_profile", "user_friends");
		// firstTym 0 marks the first launch as done, so launch reaches the feed and not the
		// first-run friend list.
		StartupTest.prefs().edit().putInt("firstTym", 0).commit();
		DbClass db = new DbClass(RuntimeEnvironment.getApplication()).open();
		for (String uid : uids)
			db.creaateEntry(uid, "friend " + uid);
		db.close();
	}

	FriendPickerSampleActivity loadedFeed() {
		FriendPickerSampleActivity feed = launch();
		// The feed sets adapter once its background fetch has answered, so waiting on it keeps the
		// assertions from racing the request.
		waitFor(() -> feed.adapter != null);
		return feed;
	}

	static List<String> column(FriendPickerSampleActivity feed, int id) {
		List<String> values = new ArrayList<String>();
		// The list's adapter wraps the feed's own adapter in an animation adapter, so rows come
		// out as the list shows them.
		ListAdapter rows = feed.lv.getAdapter();
		for (int i = 0; i < rows.getCount(); i++)
			values.add(((TextView) rows.getView(i, null, feed.lv).findViewById(id)).getText().toString());
		return values;
	}

	static void pull(View list) {
		long now = SystemClock.uptimeMillis();
		// A down near the top, a move and an up far below make one downward drag, which the list
		// takes as a pull.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	@Test
	public void feedShowsFollowedStatusesNewestFirstAndPullRefreshes() {
		following("2003", "2001");
		FriendPickerSampleActivity feed = loadedFeed();
		assertTrue(feed.lv.getAdapter() instanceof SwingBottomInAnimationAdapter);
		// Statuses of both followed friends are merged into a single list, newest first, whatever
		// the order in which the friends were followed.
		assertEquals(List.of("30014", "30012", "30031", "30011", "30032", "30013"), column(feed, R.id.tvStatusId));
		assertEquals("Ben Carter", column(feed, R.id.tvName).get(0));
		assertEquals("15/12/2013", column(feed, R.id.tvTime).get(0));
		assertEquals("Snow in the hills this morning.", column(feed, R.id.tvMessageItem).get(0));

		int before = requests("GET /fql?");
		pull(feed.lv);
		waitFor(() -> requests("GET /fql?") == before + 1);
		// A pull while that refresh is under way does nothing; once it completes, a pull fetches again.
		waitFor(() -> {
			// Pulling on every pass of the wait, not just once, means that whichever pull lands
			// after the first refresh completes is the one counted.
			pull(feed.lv);
			return requests("GET /fql?") >= before + 2;
		});
	}

	@Test
	public void dateIsNewYorkTime() {
		FriendPickerSampleActivity feed = new FriendPickerSampleActivity();
		// Stamps are in seconds and are shown as day/month/year without zero padding, in New York
		// time. New York is behind UTC, so second 0 falls on the day before the epoch day.
		assertEquals("31/12/1969", feed.convertStamp2Date("0"));
		assertEquals("5/3/2013", feed.convertStamp2Date("1362484800"));
	}

	@Test
	public void withNoFollowedFriendTheListStaysEmpty() {
		following();
		FriendPickerSampleActivity feed = launch();
		// Launch makes two fql requests even when nobody is followed. The sleep and the empty wait
		// let any late answer land before the check.
		waitFor(() -> requests("GET /fql?") == 2);
		SystemClock.sleep(300);
		waitFor(() -> true);
		assertNull(feed.lv.getAdapter());

		// With no pair in the answer the pull still completes, so the next pull fetches again.
		pull(feed.lv);
		waitFor(() -> requests("GET /fql?") == 3);
		waitFor(() -> {
			pull(feed.lv);
			return requests("GET /fql?") >= 4;
		});
	}

	@Test
	public void settingsChoiceLimitsTheNextFetch() {
		following("2001");
		FriendPickerSampleActivity feed = loadedFeed();
		// Four rows is the default of the select preference. Picking six stores 6 there, and the
		// next fetch then sends LIMIT 6.
		assertEquals(4, feed.adapter.getCount());
		feed.findViewById(R.id.lll5).performClick();
		Settings settings = follow(Settings.class);
		settings.findViewById(R.id.rbStatus6).performClick();
		assertEquals(6, StartupTest.prefs().getInt("select", 4));

		FriendPickerSampleActivity next = loadedFeed();
		assertTrue(graph.requests.get(graph.requests.size() - 1).contains("LIMIT%206"));
		assertEquals(6, next.adapter.getCount());
		next.findViewById(R.id.lll5).performClick();
		assertTrue(((RadioButton) follow(Settings.class).findViewById(R.id.rbStatus6)).isChecked());
	}

	@Test
	public void noConnectionAlertsAndRequestsNothing() {
		following("2001");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes ConnectionDetector report no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		launch();
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.reset();

		StartupTest.prefs().edit().putInt("friend_list_loaded", 0).commit();
		show(FriendsList.class, new Intent());
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		ShadowAlertDialog.reset();

		Intent details = new Intent().putExtra("status_id", "30014").putExtra("name", "Ben Carter")
				.putExtra("message", "Snow in the hills this morning.").putExtra("pic", (android.os.Parcelable) null);
		show(StatusDetails.class, details);
		assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		waitFor(() -> true);
		// None of the three screens sent a fql, profile or status request.
		for (String request : graph.requests)
			assertFalse(request, request.matches("GET /(fql|me|30014)\\?.*"));
	}
}
