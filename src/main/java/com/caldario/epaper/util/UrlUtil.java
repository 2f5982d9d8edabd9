package com.caldario.epaper.util;

public final class UrlUtil {

	/**
	 * The part after the last "/" and before "?" or "#": http://h/a/b.zip?x=1 gives b.zip.
	 * Null for null.
	 */
	public static String getFileName(String url) {
		if (url == null) {
			return null;
		}
		String path = url;
		int end = path.indexOf('?');
		if (end != -1) {
			path = path.substring(0, end);
		}
		end = path.indexOf('#');
		if (end != -1) {
			path = path.substring(0, end);
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}
}
