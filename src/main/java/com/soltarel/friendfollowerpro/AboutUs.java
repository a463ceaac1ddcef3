/*
 * Builds the about screen: it inflates the layout, colours the action bar and replaces the
 * built-in title with an inflated view whose text uses a font loaded from assets. The action bar's
 * home button acts as Back.
 */
package com.soltarel.friendfollowerpro;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

/**
 * The about screen, with the same action bar as the other screens.
 */
public class AboutUs extends SherlockActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#3B5998")));

		String fontPath = "fonts/facebookfont.ttf";
		Typeface tf = Typeface.createFromAsset(getAssets(), fontPath);

		ActionBar ab = getSupportActionBar();
		ab.setDisplayShowCustomEnabled(true);
		// The built-in title is hidden so only the custom title view set below shows, and that
		// view appears only because custom display was enabled on the line above.
		ab.setDisplayShowTitleEnabled(false);
		ab.setHomeButtonEnabled(true);
		ab.setDisplayHomeAsUpEnabled(true);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_title, null);
		((TextView) v.findViewById(R.id.title)).setText("About Us");
		((TextView) v.findViewById(R.id.title)).setTypeface(tf);
		((TextView) v.findViewById(R.id.title)).setTextColor(Color
				.parseColor("#ffffff"));
		ab.setCustomView(v);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			super.onBackPressed();
			break;
		}
		// Returns true for every item, so items other than home are also reported as handled and
		// go no further.
		return true;
	}
}
