/*
 * Lets the user choose one of three values, 4, 6 or 10, stored as the int "select" in the
 * "SharedString" preferences file that FriendsList also opens. The screen restores the saved
 * choice when it opens and saves each tap at once with commit. It closes itself when paused or
 * when the home arrow is pressed.
 */
package com.soltarel.friendfollowerpro;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

public class Settings extends SherlockActivity {

	int rbSelect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#3B5998")));

		String fontPath = "fonts/facebookfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);
		

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_title, null);
		((TextView) v.findViewById(R.id.title)).setText("Settings");
		((TextView) v.findViewById(R.id.title)).setTypeface(tf);
		((TextView) v.findViewById(R.id.title)).setTextColor(Color
				.parseColor("#ffffff"));
		ab.setCustomView(v);

		String sharedString = "SharedString";
		SharedPreferences sharedPreferences = getSharedPreferences(
				sharedString, Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// Defaults to 4 when nothing is saved; a stored value other than 4, 6 or 10 matches no
		// case and leaves the three buttons as the layout sets them.
		rbSelect = sharedPreferences.getInt("select", 4);

		final RadioButton four = (RadioButton) findViewById(R.id.rbStatus4);
		final RadioButton six = (RadioButton) findViewById(R.id.rbStatus6);
		final RadioButton ten = (RadioButton) findViewById(R.id.rbStatus10);

		switch (rbSelect) {
		case 4:
			four.setChecked(true);
			six.setChecked(false);
			ten.setChecked(false);
			break;

		case 6:
			six.setChecked(true);
			ten.setChecked(false);
			four.setChecked(false);
			break;

		case 10:
			ten.setChecked(true);
			four.setChecked(false);
			six.setChecked(false);
			break;
		}

		// Each listener checks its own button and clears the other two by hand, so exactly one
		// stays checked without relying on a RadioGroup. It then commits the value synchronously
		// before returning.
		four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				four.setChecked(true);
				six.setChecked(false);
				ten.setChecked(false);
				rbSelect = 4;
				editor.putInt("select", rbSelect);
				editor.commit();

			}
		});

		six.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				six.setChecked(true);
				ten.setChecked(false);
				four.setChecked(false);
				rbSelect = 6;
				editor.putInt("select", rbSelect);
				editor.commit();
			}
		});

		ten.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ten.setChecked(true);
				four.setChecked(false);
				six.setChecked(false);
				rbSelect = 10;
				editor.putInt("select", rbSelect);
				editor.commit();
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home arrow, enabled as Up above, acts as Back.
		case android.R.id.home:
			super.onBackPressed();
			finish();
			break;
		}
		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}
}
