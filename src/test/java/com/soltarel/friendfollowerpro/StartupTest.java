/*
 * Covers the path from launch to the feed and the feed's side menu: the login when no token is
 * cached, the first launch that stores the profile and moves on to the friend list, an unreachable
 * Graph, share, about, like page, logout, the rate prompt and the SDK friend picker. prefs reads
 * the SharedString preferences that hold the app's flags. feed sets up a later launch with a
 * stored profile and nobody followed.
 */
package com.soltarel.friendfollowerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SharedPreferencesTokenCachingStrategy;
import com.facebook.TokenCachingStrategy;
import com.facebook.model.GraphUser;
import com.facebook.widget.FriendPickerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Sign-in, first launch, side menu, rate prompt, Graph friend picker. */
public class StartupTest extends AppTest {

	static SharedPreferences prefs() {
		// Mode 0 is MODE_PRIVATE. The other test classes also reach the app's flags through this
		// helper.
		return RuntimeEnvironment.getApplication().getSharedPreferences("SharedString", 0);
	}

	/** Signed in and past the first launch: the feed as every later start shows it. */
	FriendPickerSampleActivity feed() {
		// Calling following with no ids signs in and marks the first launch as done, while
		// following nobody.
		FeedTest.following();
		prefs().edit().putString("profile_name", "Alex Morgan")
				.putString("profile_pic", "https://graph.facebook.com/1000/picture").commit();
		return launch();
	}

	@Test
	public void withoutCachedTokenTheSdkLoginStarts() {
		Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		// With no token cached, opening the session starts the SDK login screen and nothing after
		// it, so the feed is never reached.
		assertEquals("com.facebook.LoginActivity", nextStarted().getComponent().getClassName());
		assertNull(nextStarted());
	}

	@Test
	public void firstLaunchStoresProfileThenSideMenuShowsIt() {
		signIn("public_profile", "user_friends");
		FriendPickerSampleActivity first = launch();
		waitFor(() -> prefs().contains("profile_pic"));
		assertEquals("Alex Morgan", prefs().getString("profile_name", null));
		// The first launch closes the feed and opens the friend list. A second launch then shows
		// the stored name and picture in the side menu.
		assertTrue(first.isFinishing());
		follow(FriendsList.class);

		FriendPickerSampleActivity next = launch();
		assertEquals("Alex Morgan", ((TextView) next.findViewById(R.id.tvFavtitle)).getText().toString());
		ImageView pic = (ImageView) next.findViewById(R.id.ivMyProfilePic);
		waitFor(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.no_image);
		assertEquals(View.VISIBLE, pic.getVisibility());
	}

	@Test
	public void firstLaunchWithGraphUnreachableStoresNothingAndCrashesNot() {
		signIn("public_profile", "user_friends");
		graph.stop();
		launch();
		FriendsList friends = follow(FriendsList.class);
		// Both first-launch requests fail; each callback logs its response first.
		waitFor(() -> ShadowLog.getLogsForTag("TAG").stream()
				.filter(log -> log.msg.startsWith("{Response")).count() == 2);
		// The failed profile request leaves no profile_name, and the friend list keeps no adapter
		// and a loaded flag of 0.
		assertFalse(prefs().contains("profile_name"));
		assertNull(friends.lv.getAdapter());
		assertEquals(0, prefs().getInt("friend_list_loaded", 0));
	}

	@Test
	public void sideMenuSharesAboutAndLikePage() {
		FriendPickerSampleActivity feed = feed();
		// Discards one started intent left from launch, so the next intent read belongs to the
		// click.
		nextStarted();
		feed.findViewById(R.id.lll2).performClick();
		Intent chooser = nextStarted();
		// Sharing goes out as a chooser that wraps an ACTION_SEND carrying the app's message text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("follow the status updates"));

		feed.findViewById(R.id.lll3).performClick();
		follow(AboutUs.class);

		feed.findViewById(R.id.lll6).performClick();
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://www.facebook.com/examplepage", page.getDataString());
	}

	@Test
	public void homeTogglesMenuAndAddFriendOpensFriendList() {
		FriendPickerSampleActivity feed = feed();
		assertFalse(feed.getSlidingMenu().isMenuShowing());
		shadowOf(feed).clickMenuItem(android.R.id.home);
		assertTrue(feed.getSlidingMenu().isMenuShowing());
		shadowOf(feed).clickMenuItem(android.R.id.home);
		assertFalse(feed.getSlidingMenu().isMenuShowing());
		nextStarted();
		shadowOf(feed).clickMenuItem(R.id.mAddFreind);
		follow(FriendsList.class);
	}

	@Test
	public void logoutYesSignsOutAndClearsEverything() {
		FriendPickerSampleActivity feed = feed();
		DbClass db = new DbClass(feed).open();
		db.creaateEntry("2001", "Ben Carter");
		db.close();
		nextStarted();
		feed.findViewById(R.id.lll4).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Logout finishes asynchronously, so the test waits for the feed to finish before checking
		// what was cleared.
		waitFor(feed::isFinishing);

		// Together these leave the app as on a fresh install, so the next start needs sign-in
		// again and goes through the first-launch flow.
		assertTrue(Session.getActiveSession().isClosed());
		assertFalse(TokenCachingStrategy.hasTokenInformation(
				new SharedPreferencesTokenCachingStrategy(feed).load()));
		assertFalse(feed.getDatabasePath("FaceBookDB").exists());
		assertEquals(1, prefs().getInt("firstTym", 0));
		assertEquals(0, prefs().getInt("friend_list_loaded", 1));
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void logoutNoOnlyClosesTheDialog() {
		FriendPickerSampleActivity feed = feed();
		nextStarted();
		feed.findViewById(R.id.lll4).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(Session.getActiveSession().isOpened());
		assertFalse(feed.isFinishing());
		assertNull(nextStarted());
	}

	@Test
	public void ratePromptAfterThresholdsAndLaterRestartsCount() {
		SharedPreferences rater = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
		long fourDaysAgo = System.currentTimeMillis() - 4 * 86400000L;
		// Seeds the rater preferences with a launch count and an old first-launch date, so that
		// the second feed launch here, not the first, brings up the prompt.
		rater.edit().putLong("launch_count", 5).putLong("date_firstlaunch", fourDaysAgo).commit();
		feed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		feed();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The neutral button, Later, resets launch_count to 0, so the counting starts over.
		prompt.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(0, rater.getLong("launch_count", -1));

		// Later: four launches and three days, as the feed sets them.
		rater.edit().putLong("date_firstlaunch", fourDaysAgo).commit();
		// reset clears the earlier prompt, so the null check below sees only dialogs from the new
		// launches.
		ShadowAlertDialog.reset();
		for (int i = 0; i < 3; i++)
			feed();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		feed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void graphFriendPickerStoresPickedUsers() {
		FriendPickerSampleActivity feed = feed();
		FriendPickerApplication app = (FriendPickerApplication) feed.getApplication();
		nextStarted();
		// startPickFriendsActivity only starts the picker; the application holds no selection
		// until Done is pressed.
		feed.startPickFriendsActivity();
		assertNull(app.getSelectedUsers());
		Intent intent = nextStarted();
		// The picker is launched in multi-select mode, and the intent is then shown by hand, as
		// the system would show it.
		assertTrue(intent.getBooleanExtra(FriendPickerFragment.MULTI_SELECT_BUNDLE_KEY, false));
		PickFriendsActivity picker = show(PickFriendsActivity.class, intent);
		ListView list = (ListView) picker.findViewById(R.id.com_facebook_picker_list_view);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
		int row = 0;
		// Skips any item that is not a GraphUser, then stops at the wanted name.
		while (!(list.getAdapter().getItem(row) instanceof GraphUser)
				|| !((GraphUser) list.getAdapter().getItem(row)).getName().equals("Chloe Adams"))
			row++;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		picker.findViewById(R.id.com_facebook_picker_done_button).performClick();
		// Done stores exactly the one picked user, with its Graph id, on the application, and
		// finishes the picker.
		assertEquals(1, app.getSelectedUsers().size());
		assertEquals("2003", app.getSelectedUsers().get(0).getId());
		assertTrue(picker.isFinishing());
	}
}
