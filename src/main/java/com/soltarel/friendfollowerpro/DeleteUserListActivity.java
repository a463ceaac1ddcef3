/*
 * Lists the stored user id and name rows from DbClass and lets the user remove one with a long
 * press. onCreate loads the rows through an open, getData, close sequence and binds them with a
 * SimpleAdapter. A long press reads the row id from the item's tvId text, asks for confirmation,
 * deletes that row, reloads the list and binds a new adapter. The activity finishes itself
 * whenever it is paused.
 */
package com.soltarel.friendfollowerpro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;

public class DeleteUserListActivity extends SherlockActivity implements
        AdapterView.OnItemLongClickListener {
    ListView selectedFriends;
    AlertDialog alert;
    ListAdapter adapter;
    ArrayList<HashMap<String, String>> data;

    /**
     * These keys must match the map keys that DbClass.getData uses, since SimpleAdapter looks up
     * each row's values by them.
     */
    public static final String KEY_ROWID = "_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_ID = "user_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_friends);

        initializeActionBar();

        selectedFriends = (ListView) findViewById(R.id.lvFriendsList);

        Toast.makeText(this,
                "Long press a list item to Unfollow user. ", Toast.LENGTH_SHORT).show();

        DbClass info = new DbClass(this);
        info.open();
        data = info.getData();
        info.close();

        // Each key feeds the view at the same index: _id goes to tvId, user_name to tvUserName and
        // user_id to tvUserId.
        adapter = new SimpleAdapter(this, data, R.layout.list_item,
                new String[]{KEY_ROWID, KEY_USER_NAME, KEY_USER_ID},
                new int[]{R.id.tvId, R.id.tvUserName, R.id.tvUserId});
        selectedFriends.setAdapter(adapter);
        selectedFriends.setOnItemLongClickListener(this);

    }

    private void initializeActionBar() {

        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#3B5998")));

        String fontPath = "fonts/facebookfont.ttf";
        Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowCustomEnabled(true);
        ab.setDisplayShowTitleEnabled(false);
        ab.setHomeButtonEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);

        // The title is a custom inflated view so that it can use the asset font and white text.
        View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.actionbar_title, null);
        ((TextView) v.findViewById(R.id.title)).setText("Selected Friends");
        ((TextView) v.findViewById(R.id.title)).setTypeface(tf);
        ((TextView) v.findViewById(R.id.title)).setTextColor(Color
                .parseColor("#ffffff"));
        ab.setCustomView(v);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position,
                                   long id) {

        // The row id comes from the tvId text that was bound from _id, and text that is not a
        // number would throw NumberFormatException. It is final so the dialog listener can capture
        // it.
        final Long Entryid = Long.parseLong(((TextView) v
                .findViewById(R.id.tvId)).getText().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Do you really want to remove "
                + ((TextView) v.findViewById(R.id.tvUserName)).getText()
                .toString() + " from the Freinds List ?");
        // The back button cannot dismiss the dialog; the user must pick Yes or No.
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                DbClass ex1 = new DbClass(DeleteUserListActivity.this);
                ex1.open();
                ex1.deleteEntry(Entryid);
                ex1.close();

                // Reloads after deleting so the list shows the current table.
                DbClass ex12 = new DbClass(DeleteUserListActivity.this);
                ex12.open();
                data = ex12.getData();
                ex12.close();

                // A new adapter is needed because data now points to a new list that the old
                // adapter never saw.
                adapter = new SimpleAdapter(DeleteUserListActivity.this, data,
                        R.layout.list_item, new String[]{KEY_ROWID,
                        KEY_USER_NAME, KEY_USER_ID}, new int[]{
                        R.id.tvId, R.id.tvUserName, R.id.tvUserId});
                selectedFriends.setAdapter(adapter);


                Toast.makeText(getBaseContext(), "deleted", Toast.LENGTH_SHORT)
                        .show();

                // Resets the static r field of FriendPickerSampleActivity after each deletion.
                FriendPickerSampleActivity.r = 0;
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });

        alert = builder.create();
        alert.show();

        // Returning true consumes the long press, so no normal item click follows.
        return true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The action bar's home button behaves like the back button.
                super.onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Finishing here means leaving the screen closes it, and coming back rebuilds it from the
        // database.
        this.finish();
    }

}
