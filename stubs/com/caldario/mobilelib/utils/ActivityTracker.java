package com.caldario.mobilelib.utils;

import android.app.Activity;

/**
 * Stand-in for the maker's shared library (mobilelib): where screens say which one is in front.
 * Nothing in this app asks, so it keeps nothing.
 */
public class ActivityTracker {

	private static final ActivityTracker INSTANCE = new ActivityTracker();

	public static ActivityTracker getInstance() {
		return INSTANCE;
	}

	public void setCurrentActivity(Activity activity) {
	}
}
