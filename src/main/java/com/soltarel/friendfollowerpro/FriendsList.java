/*
 * Shows the signed-in user's Facebook friends in a searchable, checkable list and saves the
 * friends the user picks. On first use the list comes from a Graph API request, is sorted by name
 * and passed to writeFriendListToDbAsync. When the stored "friend_list_loaded" preference is
 * nonzero, the list is read back through DbClass instead. Both paths replace the shared adapter
 * field; the search box filters that adapter, and the Done action reads it to write each checked
 * friend to DbClass. The Done item starts hidden and is shown once a fresh list arrives, or when
 * the flag equals 1.
 */
package com.soltarel.friendfollowerpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.Window;
import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsList extends SherlockActivity {
	ListView lv;
	JSONArray frndsListJsonArray;
	ArrayList<HashMap<String, String>> friendList;
	/**
	 * Holds the rows from the latest network fetch. It is cleared at the start of each request,
	 * refilled by the request's callback and then sorted in place.
	 */
	ArrayList<ProfileDetailsClass> arraylist = new ArrayList<ProfileDetailsClass>();
	ImageView pic;
	/**
	 * Name of the preferences file; Settings opens the same file by a literal copy of this string.
	 */
	public static String sharedString = "SharedString";
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Static so the request callback can show it once friends load; it is assigned in
	 * onCreateOptionsMenu, so it stays null until the menu has been built.
	 */
	public static MenuItem menuItemDone;
	/**
	 * Read once in onCreate from "friend_list_loaded": 0 means fetch from the network and any
	 * other value means read the stored list, while only exactly 1 makes onPrepareOptionsMenu show
	 * Done.
	 */
	int frindListLoadedFlag;
	EditText editsearch;
	/**
	 * The current adapter, replaced by each load; it stays null until a load sets it, so the text
	 * watcher skips filtering before then.
	 */
	FriendListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The progress feature has to be requested before setContentView, or requestWindowFeature
		// fails and the spinner shown during the fetch cannot exist.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#3B5998")));
		actionbarSetup();
		setContentView(R.layout.friends_list);

		sharedPreferences = getSharedPreferences(sharedString, Context.MODE_PRIVATE);
		frindListLoadedFlag = sharedPreferences.getInt("friend_list_loaded", 0);
		
		// Finishes the activity held in MainActivity.obj, so Back from this screen does not return
		// to it.
		MainActivity.obj.finish();
		lv = (ListView) findViewById(R.id.statusList);

		// Tapping anywhere on a row ticks that row's checkbox; a tap never unticks it.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long id) {

				TextView pId = (TextView) arg1.findViewById(R.id.tvProfileId);
				String profileId = pId.getText().toString();

				TextView pName = (TextView) arg1.findViewById(R.id.tvName);
				String profileName = pName.getText().toString();

				CheckBox cBox = (CheckBox) arg1
						.findViewById(R.id.checkBoxFriend);
				cBox.setChecked(true);
				Log.d("listClicked", "listCicked");
			}
		});

		// With no stored list, fetch from Graph when ConnectionDetector reports a connection;
		// otherwise show a no-connection alert and leave the list empty.
		if (frindListLoadedFlag == 0) {
			// Created only to reach its showAlertDialog helper, which is given this activity as
			// the context.
			FriendPickerSampleActivity obj = new FriendPickerSampleActivity();
			ConnectionDetector cd = new ConnectionDetector(
					getApplicationContext());
			if (cd.isConnectingToInternet()) {
				try {
					requestFriendList();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				obj.showAlertDialog(FriendsList.this, "No Internet Connection",
						"You don't have internet connection.", false);
			}

		} else {

			// A nonzero flag reads the stored list instead of making a network call.
			loadFriendsToListView(adapter);
		}
	}

	/**
	 * Asks Graph for the user's friends, expanded to picture and name, and builds the list from
	 * the answer. The spinner is switched on before executeAsync and switched off on both exits of
	 * the callback.
	 */
	private void requestFriendList() {
		// Cleared here rather than in the callback, so a repeated refresh starts from an empty
		// list that the callback then appends to.
		arraylist.clear();
		Bundle bun = new Bundle();
		// Nested field expansion, so a single call on "me" returns friends.data with each item
		// holding picture.data.url and name; the code also reads each item's id.
		bun.putString("fields", "friends.fields(picture,name)");
		Request r = new Request(Session.getActiveSession(), "me", bun, null,
				new Request.Callback() {

					@Override
					public void onCompleted(Response response) {

						friendList = new ArrayList<HashMap<String, String>>();
						Log.d("TAG", response.toString());
						GraphObject go = response.getGraphObject();
						// A failed request has no graph object: the list and the stored copy stay
						// as they are.
						if (go == null) {
							setSupportProgressBarIndeterminateVisibility(false);
							return;
						}
						JSONObject json = go.getInnerJSONObject();

						try {
							frndsListJsonArray = json.getJSONObject("friends")
									.getJSONArray("data");

						} catch (JSONException e1) {

							e1.printStackTrace();
							// No friends field: this answer holds no friends, not the last one's.
							frndsListJsonArray = new JSONArray();
						}

						// Each friend is parsed on its own, so an entry missing its picture URL,
						// name or id is dropped while the rest still load. For example, 3 entries
						// where one lacks picture give 2 rows.
						for (int i = 0; i < frndsListJsonArray.length(); i++) {
							try {

								String pic = frndsListJsonArray.getJSONObject(i)
										.getJSONObject("picture")
										.getJSONObject("data").getString("url");

								String name = frndsListJsonArray
										.getJSONObject(i).getString("name");

								String profileId = frndsListJsonArray.getJSONObject(i)
										.getString("id");

								ProfileDetailsClass wp = new ProfileDetailsClass(profileId,name,pic,false);
								arraylist.add(wp);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Sorted in place by name with ArrayListSort before the list is both shown
						// and handed off for storage.
						Collections.sort(arraylist, new ArrayListSort("name"));
						adapter = new FriendListAdapter(
								FriendsList.this, arraylist);

						lv.setAdapter(adapter);

						// The same list object the adapter shows is passed to
						// writeFriendListToDbAsync.
						writeFriendListToDbAsync obj = new writeFriendListToDbAsync(FriendsList.this);
						obj.execute(arraylist);
						setSupportProgressBarIndeterminateVisibility(false);
						// Depends on onCreateOptionsMenu having already run, since menuItemDone is
						// only assigned there.
						menuItemDone.setVisible(true);

					}
				});
		setSupportProgressBarIndeterminateVisibility(true);
		r.executeAsync();
	}

	/**
	 * Opens DbClass, copies out the whole stored list, closes it, then builds a fresh adapter; the
	 * rows are not re-sorted here, so they keep the order getFriendList returns.
	 */
	public void loadFriendsToListView(FriendListAdapter adapter1) {
		DbClass db = new DbClass(this);
		db.open();
		ArrayList<ProfileDetailsClass> temp = db.getFriendList();
		db.close();
		adapter=new FriendListAdapter(FriendsList.this,temp);
		lv.setAdapter(adapter);
	}

	/**
	 * Replaces the plain title with a custom view that shows "Pick Friends" in white, in the asset
	 * font fonts/facebookfont.ttf.
	 */
	private void actionbarSetup() {

		String fontPath = "fonts/facebookfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);

		LayoutInflater inflator = (LayoutInflater) this
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_title, null);
		((TextView)v.findViewById(R.id.title)).setText("Pick Friends");
		((TextView)v.findViewById(R.id.title)).setTypeface(tf);
		((TextView)v.findViewById(R.id.title)).setTextColor(Color.parseColor("#ffffff"));
		ab.setCustomView(v);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu, menu);
        // Done stays hidden until a fresh list arrives or onPrepareOptionsMenu sees a flag of 1.
        menuItemDone = menu.findItem(R.id.menu_done);
        menuItemDone.setVisible(false);
        
        // The search item's action view is the EditText that the text watcher reads; collapsing
        // the item clears it, which makes the watcher call adapter.filter with an empty string.
        editsearch = (EditText) menu.findItem(R.id.menu_search).getActionView();
		editsearch.addTextChangedListener(textWatcher);
		MenuItem menuSearch = menu.findItem(R.id.menu_search);
		menuSearch.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
		    @Override
		    public boolean onMenuItemActionCollapse(MenuItem item) {
		    	
		    	editsearch.setText("");
		    	
		    	editsearch.clearFocus();
		        
		        return true;
		    }

		    @Override
		    public boolean onMenuItemActionExpand(MenuItem item) {
		    	
		    	editsearch.requestFocus();
		    	
		    	// SHOW_FORCED toggles the soft keyboard so it opens as the search field expands.
		    	InputMethodManager inputMethodManager = (InputMethodManager)  getSystemService(Context.INPUT_METHOD_SERVICE);
		    	inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		        return true;
		    }
		});
        
		return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		
		// Runs each time the menu is prepared, showing Done again for a stored list, since no
		// fetch callback will reveal it on that path.
		if(frindListLoadedFlag==1){
			menuItemDone = menu.findItem(R.id.menu_done);
			menuItemDone.setVisible(true);
		}
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
        case R.id.menu_done:
      
        	DbClass entry = new DbClass(this);
    		entry.open();
    		// Only profiles whose checked flag is set are written, one creaateEntry per friend
    		// with its id and name. For example, 5 profiles returned with 2 ticked make 2 entries.
    		ArrayList<ProfileDetailsClass> checked = adapter.getCheckedProfile();
        	for(ProfileDetailsClass p : checked){
        		if(p.checked){
        			entry.creaateEntry(p.profileId,p.profileName);
        		}
        	}
        	
        	entry.close();
    		
    		// Toggles the keyboard before going back and finishing this activity.
    		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			super.onBackPressed();
			finish();
        	
             return true;
        // Refresh repeats the onCreate network path whatever the stored flag says, rebuilding the
        // list and adapter when the answer arrives.
        case R.id.menu_refresh_friendlist:
        	
        	FriendPickerSampleActivity obj = new FriendPickerSampleActivity();
 			ConnectionDetector cd = new ConnectionDetector(
 					getApplicationContext());
 			if (cd.isConnectingToInternet()) {
 				try {
 					requestFriendList();
 				} catch (Exception e) {
 				}
 			} else {
 				obj.showAlertDialog(FriendsList.this, "No Internet Connection",
 						"You don't have internet connection.", false);
 			}
             return true;
        }
		return true;
	}

	/**
	 * Posts an Open Graph object and an action in one batch. The action's profile_picture property
	 * uses the batch reference {result=objectCreate:$.id}, so the server fills in the id of the
	 * object created by the entry named objectCreate.
	 */
	private void publish() {
		RequestBatch requestBatch = new RequestBatch();

		// Create an Open Graph Object that represents the data we want to
		// store.
		OpenGraphObject speed = OpenGraphObject.Factory
				.createForPost("ciprofilepicrating:profile_picture");

		speed.setTitle("52");

		Request.Callback objectCallback = new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error != null) {
					Log.w("FBShare", "error");
				}
			}
		};

		Request objectRequest = Request.newPostOpenGraphObjectRequest(
				Session.getActiveSession(), speed, objectCallback);
		// This is the name that the action's result reference below points at.
		objectRequest.setBatchEntryName("objectCreate");

		requestBatch.add(objectRequest);
		requestBatch.executeAsync();

		// Use the id from our first request to hook up our request to the new
		// Object
		OpenGraphAction playAction = OpenGraphAction.Factory
				.createForPost("ciprofilepicrating:rated");
		playAction.setProperty("profile_picture", "{result=objectCreate:$.id}");

		Request.Callback actionCallback = new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				if (error == null) {

					try {
						String shareId = response.getGraphObject()
								.getInnerJSONObject().getString("id");
					} catch (JSONException e) {
					}
				}
			}
		};

		Request actionRequest = Request.newPostOpenGraphActionRequest(
				Session.getActiveSession(), playAction, actionCallback);
		requestBatch.add(actionRequest);
		requestBatch.executeAsync();
	}
	
	 /**
	  * Filters on every edit, using the whole field text lowercased in the default locale; before
	  * any load the adapter is null and typing does nothing.
	  */
	 private TextWatcher textWatcher=new TextWatcher(){
			
			@Override
			public void afterTextChanged(Editable s) {
				if(adapter!=null){
					String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
					adapter.filter(text);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}	
	
		};
	
}
