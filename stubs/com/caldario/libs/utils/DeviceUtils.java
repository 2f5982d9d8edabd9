package com.caldario.libs.utils;

import android.content.res.Resources;

/**
 * Stand-in for the maker's shared library (libs): device measures.
 */
public final class DeviceUtils {

	/** Density-independent pixels to pixels on this device, rounded. */
	public static int dip2px(float dp) {
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
