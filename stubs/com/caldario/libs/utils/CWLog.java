package com.caldario.libs.utils;

import android.util.Log;

/**
 * Stand-in for the maker's shared library (libs): the app's logging, written to android.util.Log.
 */
public final class CWLog {

	public static void d(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
