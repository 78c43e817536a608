/*
 * Reads and writes user settings in the app's default SharedPreferences, using keys taken from
 * string resources.
 */
package com.mp4.tube.video.downloader.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.mp4.tube.video.downloader.R;

public class SharedPreSettingHelper {

	/**
	 * Writes the location under the prefs_key_location string, and commit() finishes the write
	 * before returning.
	 */
	public static void setSavedLocation(Context context, String value){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		sharedPref.edit().putString(context.getString(R.string.prefs_key_location), value).commit();
	}

	/**
	 * Returns "" when no location has been saved.
	 */
	public static String getSavedLocation(Context context){

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

		String savedLocation = sharedPref.getString(context.getString(R.string.prefs_key_location), "");

		return savedLocation;
	}

	/**
	 * Returns false when the setting was never stored.
	 */
	public static boolean isAutoBackup(Context context){

		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);

		boolean autoBackup = sharedPref.getBoolean(context.getString(R.string.prefs_key_auto_backup), false);

		return autoBackup;
	}
}
