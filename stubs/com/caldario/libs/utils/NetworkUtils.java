package com.caldario.libs.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the maker's shared library (libs): network state.
 */
public final class NetworkUtils {

	/** Whether the device has a connected network. */
	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) ActivityThread.currentApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
