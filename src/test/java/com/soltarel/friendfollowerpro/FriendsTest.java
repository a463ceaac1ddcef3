/*
 * Exercises the friend list screen: choosing whom to follow, the search box, refreshing from
 * Graph, and unfollowing from the delete list. Most tests reach the first-run friend list through
 * firstFriendList and act through row clicks and menu items. Afterwards they read the followed ids
 * and the stored friends straight from the database with followed and storedFriends. The picture
 * loader is also checked on its own, with a download that fails.
 */
package com.soltarel.friendfollowerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** Pick friends, search, refresh the friend list, unfollow. */
public class FriendsTest extends AppTest {

	/** The first launch, up to the friend list loaded from Graph and stored. */
	FriendsList firstFriendList() {
		signIn("public_profile", "user_friends");
		launch();
		FriendsList friends = follow(FriendsList.class);
		// friend_list_loaded becomes 1 once the Graph friends have been stored, so waiting on it
		// means both the list and the database are filled.
		waitFor(() -> StartupTest.prefs().getInt("friend_list_loaded", 0) == 1);
		return friends;
	}

	/**
	 * Clicks each row whose name matches, through the list's item-click listener, which is the
	 * same path a tap takes.
	 */
	static void check(FriendsList friends, String name) {
		for (int row = 0; row < friends.adapter.getCount(); row++)
			if (friends.adapter.getItem(row).getProfileName().equals(name))
				friends.lv.performItemClick(friends.adapter.getView(row, null, friends.lv), row, row);
	}

	static List<String> names(FriendsList friends) {
		List<String> names = new ArrayList<String>();
		for (int row = 0; row < friends.adapter.getCount(); row++)
			names.add(friends.adapter.getItem(row).getProfileName());
		return names;
	}

	static List<String> followed() {
		DbClass db = new DbClass(org.robolectric.RuntimeEnvironment.getApplication()).open();
		List<String> ids = new ArrayList<String>();
		for (HashMap<String, String> row : db.getData())
			ids.add(row.get(DbClass.KEY_USER_ID));
		db.close();
		return ids;
	}

	static int storedFriends() {
		DbClass db = new DbClass(org.robolectric.RuntimeEnvironment.getApplication()).open();
		int count = db.getFriendList().size();
		db.close();
		return count;
	}

	/** The window's options menu, that ActionBarSherlock wraps. */
	static Menu optionsMenu(FriendsList friends) throws Exception {
		// The window's private getPanelState is called by reflection to reach the options panel
		// state; its menu field holds the menu that contains the search item.
		Method panel = friends.getWindow().getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
		panel.setAccessible(true);
		Object state = panel.invoke(friends.getWindow(), android.view.Window.FEATURE_OPTIONS_PANEL, false);
		java.lang.reflect.Field menu = state.getClass().getDeclaredField("menu");
		menu.setAccessible(true);
		return (Menu) menu.get(state);
	}

	@Test
	public void pickTwoFriendsStoresThemAndNextOpenReadsTheDatabase() {
		FriendsList friends = firstFriendList();
		assertEquals(List.of("Ben Carter", "Chloe Adams", "Dana Whitfield", "Erin Novak", "Farid Haddad"), names(friends));
		View row = friends.adapter.getView(0, null, friends.lv);
		assertEquals("2001", ((TextView) row.findViewById(R.id.tvProfileId)).getText().toString());
		ImageView pic = (ImageView) row.findViewById(R.id.ivPic);
		// Waits until the row's picture is no longer the no_image placeholder, which means the
		// downloaded bitmap has been set.
		waitFor(() -> shadowOf(pic.getDrawable()).getCreatedFromResId() != R.drawable.no_image);
		assertEquals(5, storedFriends());
		assertTrue(FriendsList.menuItemDone.isVisible());

		check(friends, "Ben Carter");
		check(friends, "Dana Whitfield");
		shadowOf(friends).clickMenuItem(R.id.menu_done);
		// Done writes only the checked friends to the database, here the ids of the first and
		// third rows.
		assertEquals(List.of("2001", "2004"), followed());
		assertTrue(friends.isFinishing());

		FriendPickerSampleActivity feed = launch();
		shadowOf(feed).clickMenuItem(R.id.mAddFreind);
		FriendsList again = follow(FriendsList.class);
		// friend_list_loaded is still 1, so the reopened list fills from the database: all five
		// rows, while friends.fields was requested only once.
		assertEquals(5, again.adapter.getCount());
		assertEquals(1, requests("friends.fields"));
	}

	@Test
	public void searchFiltersByNameAndCollapseRestores() throws Exception {
		FriendsList friends = firstFriendList();
		check(friends, "Ben Carter");
		android.view.MenuItem search = optionsMenu(friends).findItem(R.id.menu_search);
		search.expandActionView();
		// Matching ignores case: the uppercase text still finds a name that has a lowercase letter
		// in that place.
		friends.editsearch.setText("CH");
		assertEquals(List.of("Chloe Adams"), names(friends));
		check(friends, "Chloe Adams");
		// Collapsing the search brings back every row, and Done keeps the checks made both before
		// and during the search.
		search.collapseActionView();
		assertEquals(5, friends.adapter.getCount());
		shadowOf(friends).clickMenuItem(R.id.menu_done);
		assertEquals(List.of("2001", "2003"), followed());
	}

	@Test
	public void refreshFetchesAgainAndStoresEachFriendOnce() throws Exception {
		FriendsList friends = firstFriendList();
		// The flag is reset so that the refresh's completion shows as it turns 1 again.
		StartupTest.prefs().edit().putInt("friend_list_loaded", 0).commit();
		shadowOf(friends).clickMenuItem(R.id.menu_refresh_friendlist);
		waitFor(() -> StartupTest.prefs().getInt("friend_list_loaded", 0) == 1);
		assertEquals(2, requests("friends.fields"));
		assertEquals(5, friends.adapter.getCount());
		// After a second fetch the database still holds five friends, so a refresh replaces the
		// stored friends and does not append to them.
		assertEquals(5, storedFriends());

		// An answer without the friends field holds no friends, not those of the last one.
		graph.revoke("user_friends");
		// With the permission revoked, the answer holds no friends, and both the list and the
		// stored friends empty out.
		shadowOf(friends).clickMenuItem(R.id.menu_refresh_friendlist);
		waitFor(() -> requests("friends.fields") == 3 && friends.adapter.getCount() == 0);
		waitFor(() -> storedFriends() == 0);
	}

	@Test
	public void unfollowYesDeletesThatRowOnlyAndNoKeepsAll() {
		signIn("public_profile", "user_friends");
		StartupTest.prefs().edit().putInt("firstTym", 0).commit();
		DbClass db = new DbClass(org.robolectric.RuntimeEnvironment.getApplication()).open();
		db.creaateEntry("2001", "Ben Carter");
		db.creaateEntry("2003", "Chloe Adams");
		db.close();
		FriendPickerSampleActivity feed = launch();
		feed.findViewById(R.id.lll1).performClick();
		DeleteUserListActivity unfollow = follow(DeleteUserListActivity.class);
		ListView list = unfollow.selectedFriends;
		assertEquals(2, list.getAdapter().getCount());

		// The long-click listener is called directly for row 1, so the dialog names that friend;
		// No leaves both rows in the database.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("Chloe Adams"));
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(List.of("2001", "2003"), followed());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(1, null, list), 1, 1);
		// Yes deletes only the long-pressed friend, and the list drops that row at once.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(List.of("2001"), followed());
		assertEquals(1, unfollow.selectedFriends.getAdapter().getCount());
	}

	@Test
	public void pictureThatFailsKeepsThePlaceholder() {
		ImageView view = new ImageView(org.robolectric.RuntimeEnvironment.getApplication());
		// The server gets the request but no bitmap results, so the placeholder set before the
		// download stays.
		new ImageLoader(view.getContext()).DisplayImage("https://graph.facebook.com/nobody/photo.png", view);
		waitFor(() -> graph.requests.size() == 1);
		assertEquals(R.drawable.no_image, shadowOf(view.getDrawable()).getCreatedFromResId());
	}
}
