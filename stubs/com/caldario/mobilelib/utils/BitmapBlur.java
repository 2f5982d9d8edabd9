package com.caldario.mobilelib.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the maker's shared library (mobilelib): blurs a bitmap. Three passes of a box blur
 * in each direction (close to a Gaussian blur), in plain Java, so no RenderScript is needed;
 * {@code com.caldario.mobilelib.util.BitmapBlur} is this class under its other name.
 */
public class BitmapBlur {

	/**
	 * A new blurred copy of the source with the given radius in pixels; null for a missing or
	 * recycled source. The context is not needed by this implementation.
	 */
	public static Bitmap blur(Context context, Bitmap source, int radius) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		source.getPixels(pixels, 0, w, 0, 0, w, h);
		if (radius > 0) {
			for (int pass = 0; pass < 3; pass++) {
				blurLines(pixels, tmp, w, h, radius, true);
				blurLines(tmp, pixels, w, h, radius, false);
			}
		}
		Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		result.setPixels(pixels, 0, w, 0, 0, w, h);
		return result;
	}

	/** Averages each pixel with r neighbours on either side along rows or columns. */
	private static void blurLines(int[] src, int[] dst, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		int div = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int start = horizontal ? line * w : line;
			int a = 0, red = 0, green = 0, blue = 0;
			for (int i = -r; i <= r; i++) {
				int p = src[start + clamp(i, len) * step];
				a += p >>> 24;
				red += (p >> 16) & 0xff;
				green += (p >> 8) & 0xff;
				blue += p & 0xff;
			}
			for (int i = 0; i < len; i++) {
				dst[start + i * step] = ((a / div) << 24) | ((red / div) << 16) | ((green / div) << 8) | (blue / div);
				int out = src[start + clamp(i - r, len) * step];
				int in = src[start + clamp(i + r + 1, len) * step];
				a += (in >>> 24) - (out >>> 24);
				red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
				green += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
				blue += (in & 0xff) - (out & 0xff);
			}
		}
	}

	private static int clamp(int i, int len) {
		return i < 0 ? 0 : (i >= len ? len - 1 : i);
	}
}
