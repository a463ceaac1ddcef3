/*
 * Holds one friend's Graph id, display name and picture URL, plus a checked flag that can be
 * changed after creation through setChecked. FriendsList builds these from Graph data and saves
 * the checked ones.
 */
package com.soltarel.friendfollowerpro;

public class ProfileDetailsClass {
	
	String profileId;
	String profileName;
	String profilePicUrl;
	boolean checked=false;
	
	public ProfileDetailsClass(String profileId, String profileName,String profilePicUrl,boolean check) {
		
		super();
		this.profileId = profileId;
		this.profileName = profileName;
		this.profilePicUrl=profilePicUrl;
		this.checked = check;
		
	}
	//getters
	public String getProfileId() {
		return profileId;
	}

	public String getProfileName() {
		return profileName;
	}

	public String getProfilePicUrl() {
		return profilePicUrl;
	}

	public boolean isChecked() {
		return checked;
	}
	//setters
	
	public void setChecked(boolean checked) {
		this.checked = checked;
	}
	

}
