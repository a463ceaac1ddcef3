/*
 * Shows the main screen: a pull-to-refresh list of recent status updates from the friends stored
 * in the local database, plus a sliding side menu and a custom action bar. onCreate wires the
 * menu, action bar, list and a session callback. On the very first launch it instead saves the
 * user's own name and picture and hands off to FriendsList. fetchdata builds one FQL multi-query
 * from the stored user ids and sends it as a single async GET. feedCallback turns the paired
 * result sets into sorted row maps and rebuilds the list adapter. The "firstTym" and "select"
 * preferences in the shared "SharedString" file decide whether loading happens and how many
 * statuses each friend contributes.
 */
package com.soltarel.friendfollowerpro;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.markupartist.android.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.TimeZone;

import org.codechimp.apprater.AppRater;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendPickerSampleActivity extends SlidingFragmentActivity  implements View.OnClickListener{
	LinearLayout unfollow, aboutUs, Logout, share,settingsL,fbLikeApp;
	/**
	 * Row maps for the list, replaced by a new empty list on each fetchdata call and refilled by
	 * feedCallback; each map holds message, name, pic, status_id, the formatted time, and "stamp"
	 * with the raw seconds for sorting.
	 */
	ArrayList<HashMap<String, String>> arrayList_Status_list;
	public static String sharedString = "SharedString";
	ImageView pic, settings;
	static final String KEY_MESSAGE = "message";
	static final String KEY_TIME = "time";
	static final String KEY_NAME = "name";
	static final String KEY_PIC = "pic";
	static final String KEY_STATUS_ID = "status_id";
	JSONArray jArrayMain = null;
	LazyAdapter adapter;
	/**
	 * Overwritten by the array from DbClass.getAllUserId on each fetch; only the first DbClass.len
	 * entries are read.
	 */
	String[] uid = new String[1000];
	ProgressDialog pd;
	/**
	 * 1 on a launch where the "firstTym" preference was unset or reset by logout, otherwise 0;
	 * onResume reloads only when it is 0.
	 */
	static int firstTym;
	/**
	 * Per-friend LIMIT for the status query, from the "select" preference with a default of 4.
	 */
	static int rbSelect;
	SharedPreferences sharedPreferences;
	public String VALUE = null;
	SharedPreferences.Editor editor;

	private static final int PICK_FRIENDS_ACTIVITY = 1;

	boolean pickFriendsWhenSessionOpened;

	static int r = 0;
	PullToRefreshListView lv;
	AlertDialog alert;

	/**
	 * Registered on the active session in onCreate and removed in onDestroy, so session changes
	 * reach onSessionStateChanged while this screen exists.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			onSessionStateChanged(session, state, exception);
			Log.d("Friendpickersample", "callbak");
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set; it enables the title-bar spinner that fetchdata toggles.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.main);
		appRaterMethod();
		
		initializeSideMenu();
		
		sharedPreferences = getSharedPreferences(sharedString,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();

		// Read here as well as in fetchdata, so a change made in Settings takes effect on the next
		// fetch.
		rbSelect = sharedPreferences.getInt("select", 4);

		// The flag is read and then cleared at once, so only the first launch after install or
		// logout sees 1; every later onCreate sees 0.
		firstTym = sharedPreferences.getInt("firstTym", 1);
		editor.putInt("firstTym", 0);
		editor.commit();
		loadProfileDetails();

		r = 1;
		// Finishes the MainActivity instance held in its static obj field, if one is set.
		if (MainActivity.obj != null)
			MainActivity.obj.finish();
		// ////////// Custom actionbar //////////////
		customeActionBar();
		// /////// List View //////////////////
		initializeListView();

		// lv and sharedPreferences are already set up by this point, which fetchdata and
		// feedCallback both need.
		Session.getActiveSession().addCallback(callback);

		/******** First time loading *********/

		if (firstTym != 1) {
			try {

				fetchdata();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// First launch: the profile request runs async and stores its result for later loads,
			// while this activity hands over to FriendsList and finishes.
			getUsername();
			startActivity(new Intent(FriendPickerSampleActivity.this,
					FriendsList.class));
			finish();
		}

	}

	private void appRaterMethod() {
		AppRater.app_launched(this);
		AppRater.setNumDaysForRemindLater(3);
		AppRater.setNumLaunchesForRemindLater(4);
		AppRater.setVersionCodeCheckEnabled(true);
	}

	private void loadProfileDetails() {
		sharedPreferences = getSharedPreferences(sharedString,
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// "null" is the default string and acts as the "not yet fetched" marker; with no saved
		// name the picture view is hidden and the title keeps its layout text.
		String profileName = sharedPreferences.getString("profile_name", "null");
		String profilePic = sharedPreferences.getString("profile_pic", "null");
		ImageView ivProfilePic = (ImageView) findViewById(R.id.ivMyProfilePic);
		TextView tvProfileName = (TextView) findViewById(R.id.tvFavtitle);
		if (profileName.contentEquals("null")) {
			ivProfilePic.setVisibility(View.INVISIBLE);
		} else {
			ImageLoader imgLoader = new ImageLoader(FriendPickerSampleActivity.this);
			imgLoader.DisplayImage(profilePic, ivProfilePic);
			tvProfileName.setText(profileName);
		}

	}

	/**
	 * Sends one batched Graph request for "me" that asks only for the picture and name fields. It
	 * stores them as profile_name and profile_pic, which loadProfileDetails shows on a later call
	 * such as onResume.
	 */
	private void getUsername() {

		Bundle bun = new Bundle();
		bun.putString("fields", "picture,name");

		String[] requestIds = { "me" };
		RequestBatch requestBatch = new RequestBatch();
		for (String requestId : requestIds) {
			requestBatch.add(new Request(Session.getActiveSession(), requestId,
					bun, null, new Request.Callback() {
						public void onCompleted(Response response) {
							Log.d("TAG", response.toString());

							GraphObject go = response.getGraphObject();
							// A failed request has no graph object; the profile stays unset.
							if (go == null)
								return;
							JSONObject json = go.getInnerJSONObject();
							Log.d("TAG", json.toString());
							try {
								Log.d("user name", json.getString("name"));
								String userName = json.getString("name");
								String url = json.getJSONObject("picture")
										.getJSONObject("data")
										.getString("url");
								// The name and URL are saved together, so loadProfileDetails never
								// finds a name without its picture.
								if (url != null) {
									sharedPreferences = getSharedPreferences(
											sharedString, Context.MODE_PRIVATE);
									editor = sharedPreferences.edit();
									editor.putString("profile_name", userName);
									editor.putString("profile_pic", url);
									editor.commit();
								}
							} catch (Exception e) {
								e.printStackTrace();
								Log.d("e", "error");
							}

						}
					}));
		}
		// Execute all requests
		requestBatch.executeAsync();

	}

	private void initializeListView() {
		lv = (PullToRefreshListView) findViewById(R.id.statusList);

		// ListView on item click listener
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The row's values are read back from its views rather than from
				// arrayList_Status_list, so they come from whatever the adapter bound to that row.
				String statusID = ((TextView) v.findViewById(R.id.tvStatusId))
						.getText().toString();
				String name = ((TextView) v.findViewById(R.id.tvName)).getText()
						.toString();
				String message = ((TextView) v.findViewById(R.id.tvMessageItem))
						.getText().toString();
				// The picture is passed as a Bitmap from the view's drawing cache, not as its URL.
				pic = (ImageView) v.findViewById(R.id.ivProfilePic);
				pic.buildDrawingCache();
				Bitmap bmap = pic.getDrawingCache();

				Intent i = new Intent(getApplicationContext(),
						StatusDetails.class);
				i.putExtra("status_id", statusID);
				i.putExtra("name", name);
				i.putExtra("message", message);
				i.putExtra("pic", bmap);
				startActivity(i);

			}
		});
		// listener for refresh
		lv.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				try {
					fetchdata();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	private void customeActionBar() {
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#3B5998")));
		String fontPath = "fonts/facebookfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);
		// ActionBar
		ActionBar ab = getSupportActionBar();
		// Enabling Custom View
		ab.setDisplayShowCustomEnabled(true);
		// Disabling the Title
		ab.setDisplayShowTitleEnabled(false);
		// Enabling the Home Button
		ab.setHomeButtonEnabled(true);
		// Adding the custom title view to the ActionBar
		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_title, null);
		((TextView) v.findViewById(R.id.title)).setText("friend follower");
		((TextView) v.findViewById(R.id.title)).setTypeface(tf);
		((TextView) v.findViewById(R.id.title)).setTextColor(Color
				.parseColor("#ffffff"));
		ab.setCustomView(v);
		
	}

	private void initializeSideMenu() {
		setBehindContentView(R.layout.side_menu);
		// Leaves 75 pixels of the main content showing when the side menu is open.
		getSlidingMenu().setBehindOffset(75);
		unfollow = (LinearLayout) findViewById(R.id.lll1);
		unfollow.setOnClickListener(this);
		Logout = (LinearLayout) findViewById(R.id.lll4);
		Logout.setOnClickListener(this);
		aboutUs = (LinearLayout) findViewById(R.id.lll3);
		aboutUs.setOnClickListener(this);
		share = (LinearLayout) findViewById(R.id.lll2);
		share.setOnClickListener(this);
		settingsL=(LinearLayout)findViewById(R.id.lll5);
		settingsL.setOnClickListener(this);
		fbLikeApp = (LinearLayout) findViewById(R.id.lll6);
		fbLikeApp.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to a screen past first launch reloads the profile header and fetches the
		// feed again.
		if (firstTym == 0)
			try {
				loadProfileDetails();
				fetchdata();
			} catch (Exception e) {
				e.printStackTrace();
			}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.add_friend, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			getSlidingMenu().toggle();
			break;
		case R.id.mAddFreind:
			startActivity(new Intent(FriendPickerSampleActivity.this,
					FriendsList.class));
			break;
		}
		return true;
	}

	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		// The status argument is not read; the OK button has an empty listener and only dismisses
		// the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		// Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);
		// Setting OK Button
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results from the pick-friends request code rerun onCreate with a null bundle, which
		// rebuilds this screen's setup and loading.
		switch (requestCode) {
		case PICK_FRIENDS_ACTIVITY:
			try {
				onCreate(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private void onSessionStateChanged(Session session, SessionState state,
			Exception exception) {
		if (pickFriendsWhenSessionOpened && state.isOpened()) {
			pickFriendsWhenSessionOpened = false;

		}
		// Any closed session, including the one closed by logout, finishes this screen.
		if (state.isClosed() || session.isClosed()) {

			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The callback added in onCreate goes with this screen, so the session keeps no finished one.
		Session.getActiveSession().removeCallback(callback);
	}

	public void onClickPickFriends() {
		startPickFriendsActivity();
	}

	/**
	 * Clears the application-wide selection before opening the picker, then finishes this activity
	 * right after starting it.
	 */
	public void startPickFriendsActivity() {
		FriendPickerApplication application = (FriendPickerApplication) getApplication();
		application.setSelectedUsers(null);

		Intent intent = new Intent(FriendPickerSampleActivity.this,
				PickFriendsActivity.class);
		PickFriendsActivity.populateParameters(intent, null, true, true);
		startActivityForResult(intent, PICK_FRIENDS_ACTIVITY);

		finish();
	}

	Request.Callback feedCallback = new Request.Callback() {
		@Override
		public void onCompleted(Response response) {
			// The list was just created by fetchdata, so clearing it here matters only if the same
			// list is reused.
			arrayList_Status_list.clear();
			try {
				Log.i("response", response.toString());
				GraphObject go = response.getGraphObject();
				JSONObject json = go.getInnerJSONObject();
				Log.i("TAG", json.toString());

				try {
					// "data" holds one entry per named query, and the loop below reads two entries
					// per pass.
					jArrayMain = json.getJSONArray("data");

					// each status result set is followed by its user result set
					for (int i = 0; i < jArrayMain.length(); i = i + 2) {

						// For uids 7 and 9 the array holds the status set for 7, the user set for
						// 7, the status set for 9 and the user set for 9, so i takes the values 0
						// and 2.
						JSONArray jArrayInner = jArrayMain.getJSONObject(i)
								.getJSONArray("fql_result_set");

						JSONArray jArrayUsername = jArrayMain.getJSONObject(
								i + 1).getJSONArray("fql_result_set");

						for (int j = 0; j < jArrayInner.length(); j++) {

							JSONObject c = jArrayInner.getJSONObject(j);
							// Row 0 of the user set is the single user for that uid; if it is
							// empty, getJSONObject throws and the JSONException stops all
							// remaining pairs.
							JSONObject d = jArrayUsername.getJSONObject(0);

							// Storing each json item in variable
							HashMap<String, String> map = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							map.put(KEY_MESSAGE, c.getString(KEY_MESSAGE));
							map.put(KEY_NAME, d.getString(KEY_NAME));
							// The raw seconds are kept under "stamp" because the formatted
							// day/month/year string does not sort in time order.
							String time = convertStamp2Date(c
									.getString(KEY_TIME));
							map.put("stamp", c.getString(KEY_TIME));
							map.put(KEY_TIME, time);
							map.put(KEY_PIC, d.getString(KEY_PIC));
							map.put(KEY_STATUS_ID,
									c.getString(KEY_STATUS_ID));

							// adding HashList to ArrayList
							arrayList_Status_list.add(map);
						}
						// The full list built so far is sorted after each pair and wrapped in a
						// fresh adapter with the bottom-in animation, so the last pair's pass
						// decides what the list finally shows.
						Collections.sort(arrayList_Status_list,
								new ArrayListSortDate("stamp"));

						adapter = new LazyAdapter(FriendPickerSampleActivity.this,
								arrayList_Status_list);
						SwingBottomInAnimationAdapter swingBottomInAnimationAdapter = new SwingBottomInAnimationAdapter(
								adapter);
						swingBottomInAnimationAdapter
								.setInitialDelayMillis(300);
						swingBottomInAnimationAdapter.setAbsListView(lv);
						lv.setAdapter(swingBottomInAnimationAdapter);
						lv.onRefreshComplete();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} catch (Exception Ex) {
				Ex.printStackTrace();
			}
			// Reached after both success and failure, so the title bar spinner and the pull-to-refresh
			// header always stop, also when no pair came back.
			setSupportProgressBarIndeterminateVisibility(false);
			lv.onRefreshComplete();

		}
	};

	/**
	 * When offline it only shows an alert and stops both progress indicators; otherwise it starts
	 * a request whose result arrives in feedCallback.
	 */
	public void fetchdata() {

		ConnectionDetector cd = new ConnectionDetector(
				getApplicationContext());
		if (cd.isConnectingToInternet()) {
			setSupportProgressBarIndeterminateVisibility(true);

			rbSelect = sharedPreferences.getInt("select", 4);

			// A fresh list for this fetch, which feedCallback clears and fills.
			arrayList_Status_list = new ArrayList<HashMap<String, String>>();
			jArrayMain = null;

			DbClass info = new DbClass(this);
			try {
				info.open();
				uid = info.getAllUserId();
				// The loop bound comes from DbClass's static len field, set by the getAllUserId
				// call above, not from uid.length.
				int l = DbClass.len;
				info.close();

				String queryString = "{";
				Session session = Session.getActiveSession();
				for (int i = 0; i < l; i++) {

					Log.d("FQL", uid[i]);

					// Each uid adds two named queries. For uid 42 with rbSelect 4 this gives
					// '42':'SELECT status_id, uid, message, time FROM status WHERE uid = 42 LIMIT
					// 4','42q':'SELECT name, pic FROM user WHERE uid = 42', plus a trailing comma.
					queryString += "'" + uid[i]
							+ "':'SELECT status_id, uid, message, time FROM status WHERE uid = "
							+ uid[i] + " LIMIT " + rbSelect + "',";

					queryString += "'" + uid[i]
							+ "q':'SELECT name, pic FROM user WHERE uid = "
							+ uid[i] + "'";

					queryString += ",";

					Log.d("FQL12", queryString);
				}
				// Drops the comma left after the last pair before closing the brace; with no pair
				// there is none, and the query is {}.
				if (queryString.endsWith(","))
					queryString = queryString.substring(0,
							queryString.length() - 1);
				queryString += "}";

				Log.d("queryString", queryString);

				// This is the Request to the server.
				Bundle params = new Bundle();
				params.putString("q", queryString);
				// All friends are fetched in a single GET to /fql; feedCallback splits the result by
				// pair.
				Request request = new Request(session, "/fql", params,
						HttpMethod.GET, feedCallback);
				// Runs off the UI thread; feedCallback runs when the response arrives.
				Request.executeBatchAsync(request);
			} catch (Exception e) {
				e.printStackTrace();
				setSupportProgressBarIndeterminateVisibility(false);
			}

		} else {
			// The refresh header is stopped here because no request is sent to stop it later.
			showAlertDialog(FriendPickerSampleActivity.this,
					"No Internet Connection",
					"You don't have internet connection.", false);
			setSupportProgressBarIndeterminateVisibility(false);
			lv.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.lll1:
			startActivity(new Intent(FriendPickerSampleActivity.this,
					DeleteUserListActivity.class));
			getSlidingMenu().toggle();
			break;

		case R.id.lll2:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			sharingIntent.setType("text/plain");

			String shareBody = "Try this latest Facebook App, Facebook Friend Follower. Now"
					+ " you choose what you see on "
					+ "facebook. Facebook Friend Follower gives you the ability to follow "
					+ "the status updates of your choosen facebook friends.  http://play.google.com/"
					+ "store/apps/details?id=com.soltarel.friendfollowerpro";

			sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
					"Latest Facebook Application :'Facebook Friend Follower'");

			sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

			startActivity(Intent.createChooser(sharingIntent, "Share via"));

			break;

		case R.id.lll3:
			startActivity(new Intent(FriendPickerSampleActivity.this,
					AboutUs.class));
			getSlidingMenu().toggle();
			break;

		case R.id.lll6:
			Intent fb_intent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://www.facebook.com/examplepage"));
			startActivity(fb_intent);
			break;

		case R.id.lll5:
			getSlidingMenu().toggle();
			startActivity(new Intent(FriendPickerSampleActivity.this,
					Settings.class));
			break;

		case R.id.lll4:
			// logout confirmation dialog
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Do you really want Logout ?");
			builder.setCancelable(false);
			builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// Closing the session also notifies callback, which finishes this screen
					// through onSessionStateChanged.
					Session s = Session.getActiveSession();
					s.closeAndClearTokenInformation();

					// The following-friends table is emptied before the whole "FaceBookDB"
					// database file is deleted.
					DbClass db = new DbClass(FriendPickerSampleActivity.this);
					db.open();
					db.deleteFollowingFriendsTable();
					db.close();
					deleteDatabase("FaceBookDB");

					// Resetting firstTym to 1 makes the next launch of this screen take the
					// first-launch path again; friend_list_loaded is reset to 0 as well.
					editor.putInt("firstTym", 1);
					editor.putInt("friend_list_loaded", 0);
					editor.commit();

					startActivity(new Intent(FriendPickerSampleActivity.this,
							MainActivity.class));

					getSlidingMenu().toggle();
				}
			});

			builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();

					getSlidingMenu().toggle();
				}
			});

			alert = builder.create();
			alert.show();
			break;
		}

	}

	/**
	 * timeStamp is whole seconds since the epoch and is multiplied by 1000 for Calendar; a
	 * non-numeric value throws NumberFormatException.
	 */
	public String convertStamp2Date(String timeStamp) {
		long ts = Long.parseLong(timeStamp);

		Calendar calendar = Calendar.getInstance();
		// The date is always computed in the America/New_York zone, not the device zone, so a
		// status near midnight can show the neighbouring day.
		TimeZone tz = TimeZone.getTimeZone("America/New_York");

		calendar.setTimeZone(tz);

		calendar.setTimeInMillis(ts * 1000);

		// Parts are not zero-padded and MONTH is zero-based, so the 5th of January comes out as
		// "5/1/" followed by the year.
		String day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
		int mon = calendar.get(Calendar.MONTH);
		String month = String.valueOf(mon + 1);
		String year = String.valueOf(calendar.get(Calendar.YEAR));

		return day + "/" + month + "/" + year;

	}

}
