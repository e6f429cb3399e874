/*
 * Each appLaunched counts one launch and keeps the first launch's time. Debug shows the dialog on
 * every launch; otherwise it needs enough launches, enough days since the first launch, no earlier
 * "rate" or "no" answer, and the remind-later interval elapsed.
 */
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Working replacement for the Appirater rate-us library, which no registry serves: it counts
 * launches and keeps the first launch's date in SharedPreferences, and asks the user to rate the
 * app once enough uses and days have passed.
 */
public class Appirater {
	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
	private static final String PREF_LAUNCHES = "launches";
	private static final String PREF_FIRST_LAUNCH = "first_launch";
	private static final String PREF_REMIND_LATER = "remind_later";
	private static final String PREF_DONT_SHOW = "dont_show";

	private static String s_appName = "";
	private static int s_daysUntilPrompt = 3;
	private static int s_usesUntilPrompt = 7;
	private static int s_timeBeforeReminding = 2;
	private static boolean s_debug = false;
	private static Context s_context;

	public static void setAppName(String appName) {
		s_appName = appName;
	}

	public static void setDaysUntilPrompt(int days) {
		s_daysUntilPrompt = days;
	}

	public static void setUsesUntilPrompt(int uses) {
		s_usesUntilPrompt = uses;
	}

	public static void setTimeBeforeReminding(int days) {
		s_timeBeforeReminding = days;
	}

	public static void setDebug(boolean debug) {
		s_debug = debug;
	}

	private static SharedPreferences prefs() {
		return s_context.getSharedPreferences("appirater", Context.MODE_PRIVATE);
	}

	public static void appLaunched(Context context) {
		s_context = context;
		SharedPreferences prefs = prefs();
		long now = System.currentTimeMillis();
		long firstLaunch = prefs.getLong(PREF_FIRST_LAUNCH, now);
		int launches = prefs.getInt(PREF_LAUNCHES, 0) + 1;
		prefs.edit().putLong(PREF_FIRST_LAUNCH, firstLaunch).putInt(PREF_LAUNCHES, launches).commit();

		if (s_debug || (launches >= s_usesUntilPrompt
				&& now - firstLaunch >= s_daysUntilPrompt * DAY_MILLIS
				&& !prefs.getBoolean(PREF_DONT_SHOW, false)
				&& now - prefs.getLong(PREF_REMIND_LATER, 0) >= s_timeBeforeReminding * DAY_MILLIS))
			showRateDialog();
	}

	public static void showRateDialog() {
		new AlertDialog.Builder(s_context)
				.setTitle("Rate " + s_appName)
				.setMessage("If you enjoy playing " + s_appName + ", would you mind taking a moment to rate it?")
				.setPositiveButton("Rate " + s_appName, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs().edit().putBoolean(PREF_DONT_SHOW, true).commit();
						showReviev();
					}
				})
				.setNeutralButton("Remind me later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs().edit().putLong(PREF_REMIND_LATER, System.currentTimeMillis()).commit();
					}
				})
				.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						prefs().edit().putBoolean(PREF_DONT_SHOW, true).commit();
					}
				})
				.show();
	}

	public static void showReviev() {
		s_context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + s_context.getPackageName())));
	}
}
