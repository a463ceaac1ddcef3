/*
 * Wraps an SQLite database holding two tables: FriendsTable, with pairs of user id and user name,
 * and FriendListTable, with profiles made of id, name and picture URL. Callers must call open()
 * before any read or write and close() afterwards, because the database handle is only set by
 * open(). Each read builds a fresh list from a cursor. Bumping the schema version drops both
 * tables and recreates them empty.
 */
package com.soltarel.friendfollowerpro;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class DbClass 
{
   public static final String KEY_ROWID = "_id";
   public static final String KEY_USER_NAME = "user_name";
   public static final String KEY_USER_ID = "user_id";
   /**
    * Set by getAllUserId to the number of filled slots in the array it returns; it is static, so
    * every instance shares it.
    */
   static  int len=0; 

  private static final String DATABASE_NAME = "FaceBookDB";    // Database Name
  private static final String DATABASE_TABLE = "FriendsTable";       // Table Name
  private static final int DATABASE_VER = 2;    // Database Version
  
  private DbHelper ourHelper;
  private final Context ourContext;
  private SQLiteDatabase ourDatabase;
  /**
   * Replaced with a new list by each getData call.
   */
  ArrayList<HashMap<String, String>> popular_list_al;
  
  private static class DbHelper extends SQLiteOpenHelper
  {

	public DbHelper(Context context) 
	{
		super(context, DATABASE_NAME, null, DATABASE_VER);
		 		
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		// The UNIQUE pair with ON CONFLICT REPLACE means that inserting an existing user id and
		// name deletes the old row and adds a new one with a fresh _id.
		db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_USER_ID + " TEXT NOT NULL, " + KEY_USER_NAME + " TEXT NOT NULL, "+" UNIQUE( "+ KEY_USER_ID +" , "+ KEY_USER_NAME +" ) ON CONFLICT REPLACE"+ ");");
		// This table has no uniqueness constraint, so adding the same profile twice stores two
		// rows.
		db.execSQL("CREATE TABLE " + FRIENDS_LIST_TABLE + " (" + KEY_ROWID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_PROFILE_ID + " TEXT NOT NULL, " + KEY_PROFILE_NAME + " TEXT NOT NULL, " + KEY_PROFILE_PIC_URL + " TEXT NOT NULL);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		// Upgrading keeps no data: both tables are dropped and then rebuilt by onCreate.
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + FRIENDS_LIST_TABLE);
		onCreate(db);
		
	}
	 
	  
  }

  public DbClass(Context c)
  {
	  ourContext = c;
  }
	
  public DbClass open() throws SQLException
  {
	  ourHelper = new DbHelper(ourContext);
	  // Creates the tables on first use, or runs onUpgrade when the stored version is older than
	  // DATABASE_VER.
	  ourDatabase = ourHelper.getWritableDatabase();
	  
	  return this;
  }
  
  public void close()
  {
	  ourHelper.close();
  }
  
  public long creaateEntry(String uid, String uname) 
  {
		ContentValues cv= new ContentValues();
		cv.put(KEY_USER_ID, uid);
		cv.put(KEY_USER_NAME, uname);
		// Returns the new row id, or -1 if the insert fails.
		return ourDatabase.insert(DATABASE_TABLE, null, cv);
	}
  
  public void deleteFriendListTable() {
	  // A null where clause removes every row.
	  ourDatabase.delete(FRIENDS_LIST_TABLE, null, null);
}
  public void deleteFollowingFriendsTable() {
		  ourDatabase.delete(DATABASE_TABLE, null, null);
		  ourDatabase.delete(FRIENDS_LIST_TABLE, null, null);
	}
  public void addEntryToFriendList(ArrayList<ProfileDetailsClass> arraylist) {
	  // All inserts run in one transaction; setTransactionSuccessful must come before
	  // endTransaction, or every insert is rolled back.
	  ourDatabase.beginTransaction();
	  for(int i=0;i<arraylist.size();i++) {
		  ContentValues cv = new ContentValues();
		  cv.put(KEY_PROFILE_ID, arraylist.get(i).getProfileId());
		  cv.put(KEY_PROFILE_NAME, arraylist.get(i).getProfileName());
		  cv.put(KEY_PROFILE_PIC_URL, arraylist.get(i).getProfilePicUrl());
		  ourDatabase.insert(FRIENDS_LIST_TABLE, null, cv);
	  }
	  ourDatabase.setTransactionSuccessful();
	    ourDatabase.endTransaction();
}

public ArrayList<ProfileDetailsClass> getFriendList() {
	String[] columns = new String[]{KEY_ROWID, KEY_PROFILE_ID, KEY_PROFILE_NAME, KEY_PROFILE_PIC_URL};  
	Cursor c = ourDatabase.query(FRIENDS_LIST_TABLE, columns, null, null, null, null, null);
	int iRow = c.getColumnIndex(KEY_ROWID);
	int iProfileName = c.getColumnIndex(KEY_PROFILE_NAME);
	int iProfileId = c.getColumnIndex(KEY_PROFILE_ID);
	int iProfilePicUrl = c.getColumnIndex(KEY_PROFILE_PIC_URL);
	ArrayList<ProfileDetailsClass> temp = new ArrayList<ProfileDetailsClass>();
	for(c.moveToFirst(); (!c.isAfterLast()); c.moveToNext())
	{
		// Loaded profiles always start unchecked.
		ProfileDetailsClass wp = new ProfileDetailsClass(c.getString(iProfileId),c.getString(iProfileName),c.getString(iProfilePicUrl),false);
		temp.add(wp);
	}
	c.close();
	return temp;
}

  public ArrayList<HashMap<String, String>> getData()
  {
	Log.d("user_id", "Hello00"); 
	String[] columns = new String[]{KEY_ROWID, KEY_USER_ID, KEY_USER_NAME};  
	Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
	int iRow = c.getColumnIndex(KEY_ROWID); 
	int iUserId = c.getColumnIndex(KEY_USER_ID);
	int iUserName = c.getColumnIndex(KEY_USER_NAME);
	
	popular_list_al = new ArrayList<HashMap<String, String>>();
	HashMap<String, String> map;
	
	for(c.moveToFirst(); (!c.isAfterLast()); c.moveToNext())
	{
		map = new HashMap<String, String>();
		map.put(KEY_ROWID, c.getString(iRow));
		map.put(KEY_USER_ID, c.getString(iUserId));
		map.put(KEY_USER_NAME, c.getString(iUserName));
		popular_list_al.add(map);
	}
	c.close();
	return popular_list_al;
}
public void deleteEntry(long lRow1)
{
	Log.d("hello", String.valueOf(lRow1));
	// The row id is concatenated as a number into the where clause, so 7 gives "_id=7".
	ourDatabase.delete(DATABASE_TABLE, KEY_ROWID + "=" + lRow1, null);
}


public String []  getAllUserId() {
	// Starts with 1000 slots and grows to the row count when that is larger. For example, 3 rows
	// return a 1000-slot array with slots 0 to 2 filled and the rest null, and len becomes 3.
	String[] uid = new String[1000];
	String query = "SELECT * FROM FriendsTable";
	Cursor c = ourDatabase.rawQuery(query, null);
	if (c.getCount() > uid.length)
		uid = new String[c.getCount()];
	int iUserId = c.getColumnIndex(KEY_USER_ID);
    
	int l = 0;

	for(c.moveToFirst();!c.isAfterLast();c.moveToNext())
	{
		uid[l] = c.getString(iUserId);
		Log.d("uid", c.getString(iUserId));		
		l++;
	}

	c.close();
	len = l;
	return uid;
}
public static final String KEY_PROFILE_ID = "profile_id";
private static final String FRIENDS_LIST_TABLE = "FriendListTable";
public static final String KEY_PROFILE_NAME = "profile_name";
public static final String KEY_PROFILE_PIC_URL = "profile_pic_url";



}
