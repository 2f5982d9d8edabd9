package com.caldario.mobilelib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.caldario.libs.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Stand-in for the maker's shared library (mobilelib): bitmaps by URL, in memory and as PNG
 * files under {@link PathUtils#getImageCacheDir()}, named by {@link #getCacheName(String)}.
 */
public final class BitmapCache {

	private static final LruCache<String, Bitmap> MEMORY = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** The file name of the URL's bitmap in the image cache directory. */
	public static String getCacheName(String url) {
		return StringUtils.md5(url) + ".png";
	}

	/** The bitmap held in memory for the URL, or null. */
	public static Bitmap get(String url) {
		return url == null ? null : MEMORY.get(url);
	}

	/** Keeps the bitmap for the URL in memory and writes it to the disk cache. */
	public static void put(Bitmap bitmap, String url) {
		if (bitmap == null || url == null) {
			return;
		}
		MEMORY.put(url, bitmap);
		File file = cacheFile(url);
		File tmp = new File(file.getPath() + ".tmp");
		try (OutputStream out = new FileOutputStream(tmp)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			tmp.delete();
			return;
		}
		tmp.renameTo(file);
	}

	/** Whether a bitmap for the URL is in memory or on disk. */
	public static boolean hasCache(String url) {
		return url != null && (MEMORY.get(url) != null || cacheFile(url).exists());
	}

	/** The URL's bitmap from memory, else decoded from the disk cache; null when neither has it. */
	public static Bitmap getCacheBitmap(String url) {
		Bitmap bitmap = get(url);
		if (bitmap == null && url != null) {
			File file = cacheFile(url);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
				if (bitmap != null) {
					MEMORY.put(url, bitmap);
				}
			}
		}
		return bitmap;
	}

	private static File cacheFile(String url) {
		return new File(PathUtils.getImageCacheDir() + getCacheName(url));
	}
}
