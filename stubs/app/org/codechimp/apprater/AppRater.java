/*
 * Stand-in for the AppRater library, which no registry serves: a small working replacement
 * written from this app's calls. Each launch is counted; once enough launches and days have
 * passed it asks for a rating. "Later" starts the count again with the remind-later values,
 * and a new version code starts it afresh when the check is on.
 */
package org.codechimp.apprater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class AppRater {

	private static final String PREFS = "apprater";
	private static final int DAYS_UNTIL_PROMPT = 3;
	private static final int LAUNCHES_UNTIL_PROMPT = 7;
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private static int daysForRemindLater = DAYS_UNTIL_PROMPT;
	private static int launchesForRemindLater = LAUNCHES_UNTIL_PROMPT;
	private static boolean versionCodeCheck;

	public static void setNumDaysForRemindLater(int days) {
		daysForRemindLater = days;
	}

	public static void setNumLaunchesForRemindLater(int launches) {
		launchesForRemindLater = launches;
	}

	public static void setVersionCodeCheckEnabled(boolean enabled) {
		versionCodeCheck = enabled;
	}

	public static void app_launched(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, 0);
		if (versionCodeCheck) {
			int versionCode = versionCode(context);
			if (prefs.getInt("versioncode", versionCode) != versionCode)
				prefs.edit().clear().commit();
			prefs.edit().putInt("versioncode", versionCode).commit();
		}
		if (prefs.getBoolean("dontshowagain", false))
			return;

		long now = System.currentTimeMillis();
		long launches = prefs.getLong("launch_count", 0) + 1;
		long firstLaunch = prefs.getLong("date_firstlaunch", now);
		prefs.edit().putLong("launch_count", launches).putLong("date_firstlaunch", firstLaunch).commit();

		boolean later = prefs.getBoolean("remindmelater", false);
		int launchesNeeded = later ? launchesForRemindLater : LAUNCHES_UNTIL_PROMPT;
		int daysNeeded = later ? daysForRemindLater : DAYS_UNTIL_PROMPT;
		if (launches >= launchesNeeded && now >= firstLaunch + daysNeeded * DAY_MILLIS)
			showRateDialog(context, prefs);
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	private static void showRateDialog(final Context context, final SharedPreferences prefs) {
		new AlertDialog.Builder(context)
				.setTitle("Rate this app")
				.setMessage("If you enjoy using this app, please take a moment to rate it. Thanks for your support!")
				.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNeutralButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("remindmelater", true).putLong("launch_count", 0)
								.putLong("date_firstlaunch", System.currentTimeMillis()).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs.edit().putBoolean("dontshowagain", true).commit();
					}
				})
				.show();
	}
}
