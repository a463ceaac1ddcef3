/*
 * Displays one Graph API status with its counts, its comments and like, unlike and comment
 * controls for the signed-in user. Loading is a chain: getUsername fetches the user's name, and
 * its callback calls doBatchRequest, which reads counts, likers and comments for statusId and then
 * sets the like button from whether that name is among the likers. Each write first checks for
 * publish_stream. Without it, the write records its code in action, sets
 * pendingPublishReauthorization and asks for the permission; onSessionStateChange replays the
 * write once the token is updated and carries it. UiLifecycleHelper receives the lifecycle calls
 * so that session changes reach callback.
 */
package com.soltarel.friendfollowerpro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestBatch;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one status with its like and comment counts, the comment list, and like, unlike and
 * comment controls. Every write action but a failed comment reloads the whole screen through
 * getUsername and then doBatchRequest.
 */
public class StatusDetails extends SherlockActivity{
	
	/**
	 * Derived on each reload by handleLikeButton; setLikeButton reads it to choose the button's
	 * label and handler.
	 */
	boolean isLiked=false;
	private static final String PENDING_PUBLISH_KEY = "pendingPublishReauthorization";
	/**
	 * The one permission every write needs; isSubsetOf checks the session's granted list against
	 * it.
	 */
	private static final List<String> PERMISSIONS = Arrays.asList("publish_stream");
	/**
	 * True from the moment a write asks for publish permission until onSessionStateChange replays
	 * it; it is saved across recreation in onSaveInstanceState.
	 */
	private boolean pendingPublishReauthorization = false;
	private UiLifecycleHelper uiHelper;
	/**
	 * Code of the write to replay after reauthorization: 1 comment, 2 like, 3 unlike, 0 none.
	 * Being static, it is shared by every instance and outlives a recreated activity while the
	 * process lives.
	 */
	static int action=0;
	ListView commentList;
	TextView statusMessage;
	String statusId, message,name;
	/**
	 * Names of the users in the likes data of the last load; replaced by an empty list at the
	 * start of each doBatchRequest.
	 */
	ArrayList<String> users;
	TextView commentCount,likeCount;
	Button likeButton;
	Button postComment;
	EditText commentText;
	FriendPickerSampleActivity friendPicker;
	/**
	 * The signed-in user's name from the "me" request, matched by name against users; the
	 * getUsername chain sets it before doBatchRequest runs.
	 */
	String userName;
	/**
	 * Receives every session change that the lifecycle helper reports and hands it to
	 * onSessionStateChange.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			onSessionStateChange(session, state, exception);
		}
	};
	/**
	 * One map per comment with the keys comment_name, comment_message and comment_time; these are
	 * the rows CommentsListAdapter shows.
	 */
	ArrayList<HashMap<String, String>> arrayList_Comment_list;
	CommentsListAdapter adapter;
	View mTop;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created before the active session is read, so the status callback is registered first.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		// A write still waiting for publish permission is replayed by the recreated screen too.
		if (savedInstanceState != null)
			pendingPublishReauthorization = savedInstanceState.getBoolean(PENDING_PUBLISH_KEY, false);

		// Has to come before setContentView, or Android throws when the feature is requested.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		
		
		// Launch extras: status_id names the Graph object to load and write to, name titles the
		// action bar, message fills the header and pic becomes the icon. getExtras() must not be
		// null, since pic is read from it.
		statusId=getIntent().getStringExtra("status_id");
		name=getIntent().getStringExtra("name");
		message=getIntent().getStringExtra("message");
		Bitmap bmp=getIntent().getExtras().getParcelable("pic");
		BitmapDrawable icon=new BitmapDrawable(bmp);
		getSupportActionBar().setIcon(icon);

		setContentView(R.layout.status_details);
		


		// Finds commentList, which the header below is attached to.
		initialize();
		
		// The header holds the message, both counts, the like button and the comment box, so those
		// views are looked up in mTop and not in the activity layout.
		mTop = LayoutInflater.from(getApplicationContext()).inflate(R.layout.comment_list_header, null);
		TextView headerMessage=(TextView)mTop.findViewById(R.id.tvStatusMessage);
		commentCount=(TextView)mTop.findViewById(R.id.tvStatusNumComments);
		likeCount=(TextView)mTop.findViewById(R.id.tvStatusNumLikes);
		likeButton=(Button)mTop.findViewById(R.id.bLikePost);
		postComment=(Button)mTop.findViewById(R.id.bCommentPost);
		commentText=(EditText)mTop.findViewById(R.id.etCommentText);
		headerMessage.setText(message);
		headerMessage.setTextColor(Color.BLACK);
		Session session = Session.getActiveSession();
		session.getPermissions();
		
		// Added before any adapter is set; doBatchRequest sets the adapter later, and older
		// ListView versions reject a header added after setAdapter.
		commentList.addHeaderView(mTop);
		
		setupActionBar();
		

		// Check if Internet present
		ConnectionDetector connectionDetector = new ConnectionDetector(
			getApplicationContext());
		// The load chain starts only with a connection. Otherwise a dialog is shown, the list
		// stays empty and the like button gets no handler.
		if (connectionDetector.isConnectingToInternet()) {

			getUsername();
		} else {
			
			friendPicker=new FriendPickerSampleActivity();
			friendPicker.showAlertDialog(StatusDetails.this,	"No Internet Connection",	"You don't have internet connection.", false);
			
		setSupportProgressBarIndeterminateVisibility(false);
		}

		// The comment button is wired once here, while setLikeButton rewires the like button on
		// every reload.
		postComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				postComment();

			}

			
		});
	}
	
	/**
	 * Replaces the button's text and listener on each call, so after a like the same button turns
	 * into unlike once the reload finds the user among the likers.
	 */
	private void setLikeButton(){
		
		if(isLiked){
			likeButton.setText("unlike");
			likeButton.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					unlikePost();
					
					
				}
				
			});
			
		}
		else{
			likeButton.setText("like");
			likeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					likePost();
					
				}
			});
		}
		
	}
	
	/**
	 * Example: users holds two names and userName equals the second, so isLiked becomes true. With
	 * userName still null after a failed "me" request, isLiked is false.
	 */
	private void handleLikeButton(){
		
		if(users.contains(userName))
			isLiked=true;
		else
			isLiked=false;
		
		
	}
	
	/**
	 * First step of every load and reload. It clears the comment box, asks Graph for the current
	 * user and, whatever the answer, chains to doBatchRequest so the like state is computed with
	 * the fresh name.
	 */
	private void getUsername(){
		setSupportProgressBarIndeterminateVisibility(true);
		commentText.setText("");
		String[] graphPath={"me"};
		
		RequestBatch requestBatch = new RequestBatch();
		
		// The loop runs once, for the single path me, so the batch holds one request.
		for (String graphPath1 : graphPath) {
		  Request request1 = new Request(Session.getActiveSession(),  graphPath1,  null,  null, new Request.Callback() {
		    public void onCompleted(Response response) {
		      Log.d("TAG", response.toString());

					GraphObject graphObject = response.getGraphObject();
			    	JSONObject innerJSONObject = graphObject == null ? new JSONObject() : graphObject.getInnerJSONObject();
			    	Log.d("TAG", innerJSONObject.toString());

					// If the request failed or the name is missing, userName keeps its earlier
					// value, null on first load, and the refresh still goes on.
					try {
						Log.d("user name", innerJSONObject.getString("name"));
						userName=innerJSONObject.getString("name");
				

					} catch (Exception e) {
						e.printStackTrace();
						
						Log.d("e", "error");

					}
					
					
					// Progress is off only briefly here, because doBatchRequest turns it back on
					// at once.
					setSupportProgressBarIndeterminateVisibility(false);
			    	doBatchRequest();
			    	
		    }


		  });
		  
		  
		  requestBatch.add(request1);
		}

		requestBatch.executeAsync();
	}

	private void doBatchRequest() {
		setSupportProgressBarIndeterminateVisibility(true);
		
		// Cleared before the request is sent, so the liker list stays empty until the answer
		// arrives.
		users=new ArrayList<String>();
		
		String[] graphPath={this.statusId};
		Bundle bundle=new Bundle();
		// summary(1) asks for the total_count read below; the data arrays return at most 1000
		// likers and 1000 comments.
		bundle.putString("fields", "likes.limit(1000).summary(1),comments.limit(1000).summary(1)");
		
		RequestBatch requestBatch = new RequestBatch();

		for (String graphPath1 : graphPath) {
		  Request request1 = new Request(Session.getActiveSession(),  graphPath1,  bundle,  null, new Request.Callback() {
		    public void onCompleted(Response response) {
		      Log.d("TAG", response.toString());
		  		String likes="",comments="";
		    	GraphObject graphObject = response.getGraphObject();
		    	// A failed request has no graph object: the counts, comments and button stay as they are.
		    	if (graphObject == null) {
		    		setSupportProgressBarIndeterminateVisibility(false);
		    		return;
		    	}
		    	JSONObject innerJSONObject = graphObject.getInnerJSONObject();
		    	Log.d("TAG", innerJSONObject.toString());
		    	// Rebuilt on every answer; if parsing fails it stays empty and the list shows no
		    	// comments.
		    	arrayList_Comment_list=new ArrayList<HashMap<String,String>>();
				
				// Each field is parsed in its own try block. A missing likes object, for example,
				// leaves likes as "", later shown as 0, while the comments still load.
				try {
				
					likes=innerJSONObject.getJSONObject("likes").getJSONObject("summary").getString("total_count");
				
				} catch (Exception e) {
					e.printStackTrace();
			
				}
				try {
					
					comments=innerJSONObject.getJSONObject("comments").getJSONObject("summary").getString("total_count");
				
				} catch (Exception e) {
					e.printStackTrace();
				
				}
				
				// Exceptions here are dropped silently; users keeps the names read before the
				// failing entry.
				try{
					
			    	JSONArray likeduser=innerJSONObject.getJSONObject("likes").getJSONArray("data");
			    	for(int likedUserCounter=0;likedUserCounter<likeduser.length();likedUserCounter++){
			    
			    		users.add(likeduser.getJSONObject(likedUserCounter).getString("name"));
			    		
			    	}
			    }
			    
			    catch(Exception e){
			    	
			    }
				try {

					JSONArray comments_array=innerJSONObject.getJSONObject("comments").getJSONArray("data");
				
					// If a comment lacks from, message or created_time, the JSONException ends the
					// loop, and the rows added before it are still shown.
					for (int commentArrayCounter = 0; commentArrayCounter < comments_array .length(); commentArrayCounter++) {
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();
						
						String comment_name = comments_array.getJSONObject(commentArrayCounter).getJSONObject("from").getString("name");
						String comment_message=comments_array.getJSONObject(commentArrayCounter).getString("message");
						String comment_time=comments_array.getJSONObject(commentArrayCounter).getString("created_time");
						// Turns the timestamp into a day/month/year string; see formatCreateTime.
						comment_time=formatCreateTime(comment_time);
					map.put("comment_name", comment_name);
						map.put("comment_message",comment_message);
						map.put("comment_time", comment_time);
						arrayList_Comment_list.add(map);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					Log.d("e", "error");

				}
				
	
				// Each load builds a new adapter over the freshly built rows and sets it in place
				// of the old one.
				adapter = new CommentsListAdapter(StatusDetails.this, arrayList_Comment_list);
				// Empty means the summary was missing or unreadable, so 0 is shown instead of a
				// blank.
				if(likes.length()==0)
					likes="0";
				if(comments.length()==0)
					comments="0";
				likeCount.setText(likes);
				commentCount.setText(comments);
				
				commentList.setAdapter(adapter);
				Log.d("d", "listadapter set");
				// Order matters: handleLikeButton sets isLiked from users and userName, and
				// setLikeButton then reads it.
				handleLikeButton();
				setLikeButton();

				
				setSupportProgressBarIndeterminateVisibility(false);
		    }

		  });
		  requestBatch.add(request1);
		}

		requestBatch.executeAsync();

	}
	/**
	 * Deletes the user's like on statusId. If publish_stream is missing, it instead records action
	 * 3 and asks for the permission, so onSessionStateChange can call this again.
	 */
	private void unlikePost() {
		Session session = Session.getActiveSession();
		// Without an active session nothing happens.
		if (session != null) {
		        
		        List<String> permissions = session.getPermissions();
		        if (!isSubsetOf(PERMISSIONS, permissions)) {
		            pendingPublishReauthorization = true;
		            Session.NewPermissionsRequest newPermissionsRequest = new Session
		                    .NewPermissionsRequest(this, PERMISSIONS);
		            // SSO_WITH_FALLBACK lets the permission request use the native app login and
		            // fall back to a web dialog.
		            newPermissionsRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		            action=3;
		            // The result comes back through onActivityResult and uiHelper to callback.
		            session.requestNewPublishPermissions(newPermissionsRequest);
		        }
		        else {
		        	
		    		final Request myrequest = new Request(
		    			    Session.getActiveSession(),
		    			    this.statusId+"/likes",
		    			    new Bundle(),
		    			    HttpMethod.DELETE,
		    			    new Request.Callback() {
		    			        public void onCompleted(Response response) {
		    			        	Log.d("delete like", response.toString());
		    				
		    						GraphObject graphObject = response.getGraphObject();
		    						if (graphObject != null) {
		    				    	JSONObject innerJSONObject = graphObject.getInnerJSONObject();
		    				    	
		    				    	try {
		    					         innerJSONObject.getString("id");
		    					      } catch (JSONException e) {
		    					         Log.i("TAG","JSON error "+ e.getMessage());
		    					      }
		    						}
		    				    	
		    				    	// An error shows its message, but the reload below still runs,
		    				    	// so the counts reflect the server's state either way.
		    				    	FacebookRequestError error = response.getError();
		    				        if (error != null) {
		    				        	
		    					Toast.makeText(getApplicationContext(),
		    					             error.getErrorMessage(),
		    					             Toast.LENGTH_SHORT).show();
		    				        }
		    						
		    						getUsername();
		    			        }
		    			    });

		    		
		    		myrequest.executeAsync();
		    		
		        }
		}
	}
	
	/**
	 * Works like unlikePost, but sends POST to statusId/likes and records action 2.
	 */
	private void likePost(){
		Session session = Session.getActiveSession();
		if (session != null) {
		        
		        List<String> permissions = session.getPermissions();
		        if (!isSubsetOf(PERMISSIONS, permissions)) {
		            pendingPublishReauthorization = true;
		            Session.NewPermissionsRequest newPermissionsRequest = new Session
		                    .NewPermissionsRequest(this, PERMISSIONS);
		            newPermissionsRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		            action=2;
		            session.requestNewPublishPermissions(newPermissionsRequest);
		        }
		        else {

		        	
		        	final Request myrequest = new Request(
		    			    Session.getActiveSession(),
		    			    this.statusId+"/likes",
		    			    new Bundle(),
		    			    HttpMethod.POST,
		    			    new Request.Callback() {
		    			        public void onCompleted(Response response) {
		    			        	Log.d("post like", response.toString());
		    				
		    						GraphObject graphObject = response.getGraphObject();
		    						if (graphObject != null) {
		    				    	JSONObject innerJSONObject = graphObject.getInnerJSONObject();
		    				    	
		    				    	try {
		    					         innerJSONObject.getString("id");
		    					      } catch (JSONException e) {
		    					         Log.i("TAG","JSON error "+ e.getMessage());
		    					      }
		    						}
		    				    	
		    				    	FacebookRequestError error = response.getError();
		    				        if (error != null) {
		    				        	
		    					Toast.makeText(getApplicationContext(),
		    					             error.getErrorMessage(),
		    					             Toast.LENGTH_SHORT).show();
		    				        }
		    						
		    						getUsername();
		    			        }
		    			    });

		    		
		    		myrequest.executeAsync();
		        }
		    }
		
		
	}

	/**
	 * Posts the comment box text to statusId/comments, and an empty box sends nothing. A replayed
	 * call reads the box again, so text lost with a recreated activity sends nothing.
	 */
	public void postComment(){
		Session session = Session.getActiveSession();
		if (session != null) {
		        
		        List<String> permissions = session.getPermissions();
		        if (!isSubsetOf(PERMISSIONS, permissions)) {
		            pendingPublishReauthorization = true;
		            Session.NewPermissionsRequest newPermissionsRequest = new Session
		                    .NewPermissionsRequest(this, PERMISSIONS);
		            newPermissionsRequest.setLoginBehavior(SessionLoginBehavior.SSO_WITH_FALLBACK);
		            action=1;
		            session.requestNewPublishPermissions(newPermissionsRequest);
		        }
		        else {
		        	if(commentText.getText().toString().length()>0){
			        	
			        		Bundle postParams = new Bundle();
			        		postParams.putString("message", commentText.getText().toString());
			        		
			        		final Request myrequest = new Request(
			    			    Session.getActiveSession(),
			    			    this.statusId+"/comments",
			    			    postParams,
			    			    HttpMethod.POST,
			    			    new Request.Callback() {
			    			        public void onCompleted(Response response) {
			    			        	Log.d("postRes", response.toString());
			    				
			    						GraphObject graphObject = response.getGraphObject();
			    						if (graphObject != null) {
			    				    	JSONObject innerJSONObject = graphObject.getInnerJSONObject();
			    				    	
			    				    	try {
			    					         innerJSONObject.getString("id");
			    					      } catch (JSONException e) {
			    					         Log.i("TAG","JSON error "+ e.getMessage());
			    					      }
			    						}
			    				    	
			    				    	FacebookRequestError error = response.getError();
			    				        if (error != null) {
			    				        	
			    					Toast.makeText(getApplicationContext(),
			    					             error.getErrorMessage(),
			    					             Toast.LENGTH_SHORT).show();
			    					// No reload, which would clear the box: the text was not posted.
			    					return;
			    				        }
			    				        else{
			    				        	
			    				        	Toast.makeText(getApplicationContext(),"Comment added.",Toast.LENGTH_SHORT).show();
			    				        }
			    						
			    						// Reached only on success; the reload through getUsername
			    						// also clears the box.
			    						getUsername();
			    			        }
			    			    });
			        		
			        	
			    		
			    		myrequest.executeAsync();
			    		
			    		
		        	}
		        	
		        }
		    }
	}
	private void setupActionBar() {
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#3B5998"))); 
		String fontPath = "fonts/facebookfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

		// create a custom view
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setHomeButtonEnabled(true);
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_title, null);
		((TextView) v.findViewById(R.id.title))
		.setText(this.name);
		((TextView) v.findViewById(R.id.title)).setTypeface(tf);
		((TextView) v.findViewById(R.id.title)).setTextColor(Color
				.parseColor("#ffffff"));
		actionBar.setCustomView(v);
		
	}


	private void initialize() {
		statusMessage=(TextView)findViewById(R.id.tvStatusMessage);
		commentList=(ListView)findViewById(R.id.commentList);
	
		commentList.setScrollContainer(false);
	}


	/**
	 * Expects at least ten characters in yyyy-mm-dd form at the start, as created_time has, and
	 * drops the time. Example: yyyy-mm-ddThh:mm:ss splits into [yyyy, mm, dd], the reverse loop
	 * builds dd/mm/yyyy/, and the last slash is cut to give dd/mm/yyyy.
	 */
	private String formatCreateTime(String comment_time) {
		String []result=comment_time.substring(0, 10).split("-");
		String formated_time="";
		for(int i=result.length-1;i>=0;i--){
			formated_time+=result[i]+"/";
		}
		formated_time=formated_time.substring(0, formated_time.length()-1);
		return formated_time;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home in the action bar goes back. Every item, handled or not, is reported as consumed by
		// returning true.
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			finish();
			break;
		default:

			break;
		}
		return true;
	
	}
	/**
	 * True when every string in subset is in superset, and true for an empty subset. Example:
	 * publish_stream checked against a granted list of only basic_info returns false on the first
	 * element.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	
	@SuppressWarnings("deprecation")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // The session learns the permission dialog's result through this call, which lets it reach
	    // callback.
	    uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
	    super.onResume();

	    Session session =Session.getActiveSession();
	    // Catches session changes made while the screen was paused, such as a permission grant, by
	    // running the state handler with the current state.
	    if (session!= null &&
	           (session.isOpened() || session.isClosed()) ) {
	        onSessionStateChange(session, session.getState(), null);
	    }

	    uiHelper.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
	    super.onPause();
	    uiHelper.onPause();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    uiHelper.onDestroy();
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    // Keeps a pending write across recreation, and onCreate reads it back. action is static
	    // and is not saved here.
	    outState.putBoolean(PENDING_PUBLISH_KEY, pendingPublishReauthorization);
	    uiHelper.onSaveInstanceState(outState);
	}
	

	/**
	 * Replays the recorded write only when a write is pending, the token was just updated and
	 * publish_stream is now granted. action is reset to 0 before the call, so a replay that again
	 * lacks the permission records its code afresh.
	 */
	private void onSessionStateChange(Session session, SessionState state, Exception exception) {
	    if (state.isOpened()) {

	        
	        List<String> permissions = session.getPermissions();
	        if (pendingPublishReauthorization && 
	            state.equals(SessionState.OPENED_TOKEN_UPDATED) &&
	            isSubsetOf(PERMISSIONS, permissions)) {
	            pendingPublishReauthorization = false;
	            switch(action){
	            case 1:action=0;
	            	postComment();
	            break;
	            case 2:action=0;
	        		likePost();
	        		break;
	            case 3:
	            	action=0;
	            	unlikePost();
	            break;
	        }
	        }
	        
	    } 
	     else if (state.isClosed() && action!=0 && !state.equals(SessionState.OPENED_TOKEN_UPDATED)) {
	        pendingPublishReauthorization = true;
	    }
	}
	
}
