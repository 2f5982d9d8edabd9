package com.caldario.mobilelib.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Stand-in for the maker's shared library (mobilelib): a click listener that drops a second tap
 * coming sooner than {@link #INTERVAL} ms after the last one it let through.
 */
public abstract class AvertRepeatOnClickListener implements View.OnClickListener {

	private static final long INTERVAL = 800;

	private long lastClickTime = -INTERVAL;

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if (now - lastClickTime < INTERVAL) {
			return;
		}
		lastClickTime = now;
		avertRepeatOnClick(v);
	}

	public abstract void avertRepeatOnClick(View v);
}
