/*
 * Reads and writes boolean and string settings in the private "cw_sys" shared preferences; writes
 * use apply(), which saves asynchronously.
 */
package com.caldario.libs.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's shared library (libs): the app's small settings, kept in its shared
 * preferences.
 */
public final class CWSys {

	private static final String PREFS_NAME = "cw_sys";

	private static SharedPreferences prefs() {
		return ActivityThread.currentApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean getSharedBoolean(String key, boolean defValue) {
		return prefs().getBoolean(key, defValue);
	}

	public static void setSharedBoolean(String key, boolean value) {
		prefs().edit().putBoolean(key, value).apply();
	}

	public static String getSharedString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void setSharedString(String key, String value) {
		prefs().edit().putString(key, value).apply();
	}
}
