package com.baidu.mobstat;

import android.app.Fragment;
import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the analytics SDK (com.baidu.mobstat): counts nothing remotely; it logs how long
 * each page was shown, from onResume to onPause.
 */
public final class StatService {

	private static final Map<Fragment, Long> RESUMED = new WeakHashMap<Fragment, Long>();

	public static synchronized void onResume(Fragment page) {
		RESUMED.put(page, SystemClock.elapsedRealtime());
	}

	public static synchronized void onPause(Fragment page) {
		Long start = RESUMED.remove(page);
		if (start != null) {
			Log.d("StatService", page.getClass().getSimpleName() + " shown "
					+ (SystemClock.elapsedRealtime() - start) + " ms");
		}
	}
}
