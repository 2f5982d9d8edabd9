package com.caldario.mobilelib.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the maker's shared library (mobilelib): remembers the screen in front, without
 * keeping a closed one alive.
 */
public class ActivityTracker {

	private static final ActivityTracker INSTANCE = new ActivityTracker();

	private WeakReference<Activity> current = new WeakReference<Activity>(null);

	public static ActivityTracker getInstance() {
		return INSTANCE;
	}

	public void setCurrentActivity(Activity activity) {
		current = new WeakReference<Activity>(activity);
	}
}
