package com.caldario.epaper.util;

import android.content.Context;

import com.caldario.epaper.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 图片加载的显示选项，以及语音评测引擎的初始化状态。
 */
public final class ImageOptions {

	/** 语音评测引擎的初始化状态：0 初始化中，1 就绪，2 失败 */
	public static volatile int speechInitStatus;

	private static DisplayImageOptions defaultOptions;

	private ImageOptions() {
	}

	/** 封面、头像：缓存在内存和磁盘，无地址或失败时显示占位图 */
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

	/** 服务图标：加载中、无地址、失败时显示占位图，圆角 6dp */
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

	/** 同 getDisplayOptions */
	public static DisplayImageOptions build(Context context) {
		return getDisplayOptions(context);
	}
}
