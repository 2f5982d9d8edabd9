package com.caldario.epaper.util;

import android.content.Context;

import com.caldario.epaper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Display options for image loading, and the state of the speech evaluation engine's start-up.
 */
public final class ImageOptions {

	/** 0 while the engine starts, 1 ready, 2 failed. */
	public static volatile int speechInitStatus;

	private static DisplayImageOptions defaultOptions;

	/** Covers and the avatar: the placeholder shows for no URL or a failure. */
	public static synchronized DisplayImageOptions getDefaultOptions() {
		if (defaultOptions == null) {
			defaultOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.mipmap.brand_loading)
					.showImageOnFail(R.mipmap.brand_loading)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}
		return defaultOptions;
	}

	/** Service icons: the placeholder also shows while loading; corners rounded by 6 dp. */
	public static DisplayImageOptions getDisplayOptions(Context context) {
		int radius = (int) (6 * context.getResources().getDisplayMetrics().density);
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.brand_loading)
				.showImageForEmptyUri(R.mipmap.brand_loading)
				.showImageOnFail(R.mipmap.brand_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.displayer(new RoundedBitmapDisplayer(radius))
				.build();
	}

	/** getDisplayOptions under the name ServiceLoadCallback uses. */
	public static DisplayImageOptions build(Context context) {
		return getDisplayOptions(context);
	}
}
