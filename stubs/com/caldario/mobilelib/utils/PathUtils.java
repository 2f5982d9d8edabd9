package com.caldario.mobilelib.utils;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;

/**
 * Stand-in for the maker's shared library (mobilelib): the directories the library keeps its
 * files in, under the app's cache directory.
 */
public final class PathUtils {

	/**
	 * The image cache directory, created when missing, ending with a separator so that a cache
	 * name can be appended.
	 */
	public static String getImageCacheDir() {
		Context context = ActivityThread.currentApplication();
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}
}
